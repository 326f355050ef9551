package com.jalvanor.pawz.realtime;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.DriverManager;

import org.h2.tools.RunScript;

import stubs.agent.Agent;

/**
 * The real-time server for rtm's tests, built behind its licence check as Server.main builds it (no
 * licence is made), with the stand-in agent's real-time collector and an in-memory PAWZ database;
 * each accepted client socket goes to its ConnectionManager, as Listener hands it on.
 */
public class LoopbackServer {
	public static int clientPort, agentPort;
	public static File archiveDir;

	public static synchronized void start() throws Exception {
		if (clientPort != 0)
			return;
		File webRoot = Files.createTempDirectory("rtm001").toFile();
		agentPort = freePort();
		Agent.main(new String[] { "" + freePort(), webRoot.getPath(), "" + agentPort });
		System.setProperty("pawz.db.url", "jdbc:h2:mem:rtm001;DB_CLOSE_DELAY=-1");
		RunScript.execute(DriverManager.getConnection("jdbc:h2:mem:rtm001;DB_CLOSE_DELAY=-1;MODE=MSSQLServer", "sa", ""),
			new FileReader("../db/pawz.sql"));

		// Server.main's settings for: PAWZRTSERVER lic intervals 100 port agentPort log webRoot
		Server.serverName = "PAWZRTSERVER";
		Server.intvlFileName = new File(webRoot, "intervals.dat").getPath();
		Server.agentPort = agentPort;
		archiveDir = new File(webRoot, "res" + File.separator + "realtimearchive");
		archiveDir.mkdirs();
		Server.archiveDir = archiveDir + File.separator;
		Server.realtime_web_path = webRoot + File.separator;
		Server.pawzDBServername = "localhost";
		Server server = new Server(null, 100);
		final Listener listener = new Listener(server.threadGroup, 0);
		clientPort = listener.listen_socket.getLocalPort();
		Thread accept = new Thread() {
			public void run() {
				try {
					while (true)
						Server.connectionManager.addConnection(listener.listen_socket.accept());
				} catch (IOException e) {
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	public static int freePort() throws IOException {
		ServerSocket s = new ServerSocket(0);
		s.close();
		return s.getLocalPort();
	}
}

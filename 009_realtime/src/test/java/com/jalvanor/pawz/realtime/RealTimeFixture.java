package com.jalvanor.pawz.realtime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.h2.tools.RunScript;

import stubs.agent.Agent;

/**
 * The real-time server started behind its licence check, as Server.main builds it (the licence
 * stays in force: no licence is made), with the stand-in agent on loopback and an in-memory PAWZ
 * database holding one ESX node. Accepted client sockets go to its ConnectionManager as the
 * Listener hands them on.
 */
class RealTimeFixture {
	static int clientPort, agentPort, esxPort, controlPort;
	static File webRoot;

	static synchronized void start() throws Exception {
		if (clientPort != 0)
			return;
		webRoot = Files.createTempDirectory("rt009").toFile();
		agentPort = freePort();
		esxPort = freePort();
		// RTACommand's control port is fixed (1661): taken when free
		try {
			new ServerSocket(1661).close();
			controlPort = 1661;
		} catch (IOException e) {
			controlPort = freePort();
		}
		Agent.main(new String[] { "" + controlPort, webRoot.getPath(), "" + agentPort, "" + esxPort });

		System.setProperty("pawz.db.url", "jdbc:h2:mem:rt009;DB_CLOSE_DELAY=-1");
		Connection c = DriverManager.getConnection("jdbc:h2:mem:rt009;DB_CLOSE_DELAY=-1;MODE=MSSQLServer", "sa", "");
		RunScript.execute(c, new FileReader("../db/pawz.sql"));
		PreparedStatement node = c.prepareStatement("INSERT INTO nodepolicy (nodepolicyid, nodename, rtaport, rtascanrate) VALUES (90, 'esxnode1', ?, 1)");
		node.setInt(1, esxPort);
		node.executeUpdate();
		c.createStatement().execute("INSERT INTO esx_host_info VALUES (90, '127.0.0.1', 'false', 'true', NULL)");

		// Server.main's settings for: PAWZRTSERVER lic intervals 100 port agentPort log webRoot localhost
		Server.serverName = "PAWZRTSERVER";
		Server.intvlFileName = new File(webRoot, "intervals.dat").getPath();
		Server.agentPort = agentPort;
		Server.archiveDir = new File(webRoot, "res" + File.separator + "realtimearchive") + File.separator;
		Server.realtime_web_path = new File(webRoot, "res" + File.separator + "realtime_vmware") + File.separator;
		Server.pawzDBServername = "localhost";
		new File(Server.archiveDir).mkdirs();
		new File(Server.realtime_web_path).mkdirs();
		new File(Server.realtime_web_path, "stale.xml").createNewFile();
		Server s = new Server(null, 100000);
		Server.listener = new Listener(s.threadGroup, 0);
		clientPort = Server.listener.listen_socket.getLocalPort();
		Thread accept = new Thread() {
			public void run() {
				try {
					while (true)
						Server.connectionManager.addConnection(Server.listener.listen_socket.accept());
				} catch (IOException e) {
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	static int freePort() throws IOException {
		ServerSocket s = new ServerSocket(0);
		s.close();
		return s.getLocalPort();
	}

	/** Started in its own process by the SHUTDOWN test: prints the client port. */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println(clientPort);
	}

	/** A client of the server's client port. */
	static class Client {
		Socket socket;
		BufferedReader in;
		PrintWriter out;

		Client(String... lines) throws IOException {
			socket = new Socket("127.0.0.1", clientPort);
			socket.setSoTimeout(20000);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			out = new PrintWriter(socket.getOutputStream(), true);
			send(lines);
		}

		void send(String... lines) {
			for (String l : lines)
				out.println(l);
		}

		/** The lines up to and with the one that starts with end (all, if end is null). */
		List<String> readUntil(String end) throws IOException {
			List<String> lines = new ArrayList<String>();
			String l;
			while ((l = in.readLine()) != null) {
				lines.add(l);
				if (end != null && l.startsWith(end))
					break;
			}
			return lines;
		}

		void close() throws IOException {
			socket.close();
		}
	}
}

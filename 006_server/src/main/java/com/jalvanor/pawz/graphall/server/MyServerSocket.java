package com.jalvanor.pawz.graphall.server;

import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * The GraphAll server's request loop. Requests come as rows of the PAWZ table GRAPHALL_REQUEST,
 * inserted with STATUS 0 by the client (or the web page graphallrequest.asp). Each new row is
 * marked 2 (in progress) and run by a ClientWorker, which sets STATUS to 1 or -1, STATUS_DESC and
 * FILE_NAME (the answer file in miniCpcDir). Port GFServer.serverPort takes StopGfServer's "Stop".
 */
public class MyServerSocket {
	public static final int POLL_MILLIS = 1000;

	String cpcDir, encDir, miniCpcDir;
	int agentPort;
	volatile boolean stopped = false;
	ServerSocket stopSocket = null;

	String DriverName = "sun.jdbc.odbc.JdbcOdbcDriver";
	String url = "jdbc:odbc:PAWZ";
	String username = System.getProperty("pawz.dsn.user", "PAWZDSN");
	String password = System.getProperty("pawz.dsn.password", "");

	/**
	 * @param cpcDir the raw data folder
	 * @param encDir the export folder
	 * @param agentPort the agents' port, from which missing data files are fetched
	 * @param request unused
	 * @param miniCpcDir the folder of the answer files
	 */
	MyServerSocket(String cpcDir, String encDir, int agentPort, String request, String miniCpcDir) {
		this.cpcDir = cpcDir;
		this.encDir = encDir;
		this.agentPort = agentPort;
		this.miniCpcDir = miniCpcDir;
	}

	/**
	 * Deletes the chart images (ClientWorker.saveGraph's chartN.png) an earlier run left in dir.
	 */
	public void deleteChart(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			if (name.startsWith("chart") && name.endsWith(".png"))
				files[i].delete();
		}
	}

	/**
	 * Runs the new request rows, polling the table every POLL_MILLIS, until "Stop" arrives on
	 * GFServer.serverPort.
	 */
	public void listenClientRequest() throws IOException {
		// StopGfServer asks on localhost, so the stop port takes local connections only
		stopSocket = new ServerSocket(GFServer.serverPort, 50, InetAddress.getLoopbackAddress());
		Thread stopListener = new Thread("GFServer stop listener") {
			public void run() {
				listenStop();
			}
		};
		stopListener.setDaemon(true);
		stopListener.start();
		try {
			while (!stopped) {
				processRequests();
				Thread.sleep(POLL_MILLIS);
			}
		} catch (InterruptedException e) {
		}
		stopSocket.close();
		Log.appendTolog("GraphAll Server stopped");
	}

	/**
	 * Takes one serialized String per connection; "Stop" ends listenClientRequest. A stream that
	 * names any class is refused, as a String names none. The stream header is written first,
	 * since the stopper opens its input stream after its output stream.
	 */
	void listenStop() {
		while (!stopped) {
			try {
				Socket s = stopSocket.accept();
				try {
					ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
					out.flush();
					ObjectInputStream in = new ObjectInputStream(s.getInputStream()) {
						protected Class resolveClass(ObjectStreamClass desc) throws IOException {
							throw new InvalidClassException(desc.getName(), "the stop port reads a String only");
						}
					};
					if ("Stop".equals(in.readObject())) {
						Log.appendTolog("Stop request received");
						stopped = true;
					}
				} finally {
					s.close();
				}
			} catch (Exception e) {
				if (!stopped)
					Log.appendTolog("Stop listener: " + e);
			}
		}
	}

	/**
	 * Marks every row at STATUS 0 as in progress and runs it, oldest first.
	 * @return how many rows were run
	 */
	int processRequests() {
		ArrayList rows = new ArrayList();
		try {
			Class.forName(DriverName);
			Connection con = DriverManager.getConnection(url, username, password);
			try {
				ResultSet rs = con.createStatement().executeQuery(
						"SELECT ID, CLIENT, REQUEST_TYPE, REQUEST FROM GRAPHALL_REQUEST WHERE STATUS = 0 ORDER BY ID");
				while (rs.next())
					rows.add(new Object[] { new Integer(rs.getInt(1)), rs.getString(2), rs.getString(3), rs.getString(4) });
				rs.close();
				PreparedStatement take = con.prepareStatement("UPDATE GRAPHALL_REQUEST SET STATUS = 2 WHERE ID = ? AND STATUS = 0");
				for (int i = rows.size() - 1; i >= 0; i--) {
					take.setInt(1, ((Integer) ((Object[]) rows.get(i))[0]).intValue());
					if (take.executeUpdate() != 1)
						rows.remove(i);
				}
				take.close();
			} finally {
				con.close();
			}
		} catch (Exception e) {
			Log.appendTolog("GRAPHALL_REQUEST: " + e);
			return 0;
		}
		for (int i = 0; i < rows.size(); i++) {
			Object[] row = (Object[]) rows.get(i);
			int id = ((Integer) row[0]).intValue();
			String client = (String) row[1], type = (String) row[2];
			Log.appendTolog("Request " + id + " from " + client + ": " + type);
			ClientWorker worker = new ClientWorker(true, cpcDir, encDir, miniCpcDir, agentPort,
					row[3] + "*" + type + "*" + client + "*" + id, id, type);
			try {
				worker.run();
			} catch (RuntimeException e) {
				e.printStackTrace(Log.getWriter());
				worker.updateStatus(id, false, e.toString());
			}
		}
		return rows.size();
	}
}

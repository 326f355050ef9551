package com.jalvanor.pawz.graphall.server;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * A class that opens a socket connection to the GraphallServer.
 * 
 */
public class GFServer {
	// /The Server
	private Socket server = null;
	// / The output stream
	public ObjectOutputStream out = null;
	// The input stream
	public ObjectInputStream in = null;
	// / Whether this program is connected to the server
	public boolean connectedToGFS = false;
	// / The machine to connect to
	public String serverName = null;
	public static final int serverPort = 2105;

	/**
	 * Creates a blank Server instance.
	 */
	public GFServer() {
	}

	/**
	 * Creates an instance for the server <code>serverName</code>; the connection is opened by connectToGFS().
	 * @param serverName - Host name of the server.
	 */
	public GFServer(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * Creates links from this program to the server via <code>serverPort</code>.
	 * @return true if connection(streams) are successfully established between this program and the server.
	 */
	public boolean connectToGFS() {
		try {
			// open connection to server
			server = SocketOpener.openSocket(serverName, serverPort, 30000);
			if (server == null)
				return false;
			// open streams over the socket
			out = new ObjectOutputStream(server.getOutputStream());
			in = new ObjectInputStream(server.getInputStream());
			connectedToGFS = true;

		} catch (IOException e) {
			try {
				if (server != null)
					server.close();
			} catch (IOException ignored) {
			}
			return false;
		} catch (SecurityException e) {
			return false;
		}
		return connectedToGFS;
	}

	/**
	 * Closes the streams and the socket to the server.
	 */
	public void disconnect() throws IOException {
		out.flush();
		out.close();
		in.close();
		server.close();
		connectedToGFS = false;
	}

	@Override
	public void finalize() {
		try {
			if (connectedToGFS)
				disconnect();
		} catch (IOException e) {
		}
	}
}

package com.jalvanor.pawz.graphall.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens a client socket within a time limit.
 */
public class SocketOpener {
	/**
	 * @return the connected socket, or null when host:port can't be reached within timeoutMs.
	 */
	public static Socket openSocket(String host, int port, int timeoutMs) {
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, port), timeoutMs);
			return s;
		} catch (IOException e) {
			return null;
		}
	}
}

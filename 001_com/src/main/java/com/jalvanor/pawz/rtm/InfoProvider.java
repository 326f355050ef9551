/*
 * Browses a node's tree of objects and counters over a line-based socket protocol. fetchChildren
 * connects on first use and sends a <DESC> header once per connection. It then sends one request
 * line, and processReply turns each reply line into a child Node until a closing tag arrives. A
 * reply cut short marks the node with connectionStatus -1 and disconnects, which clears connected
 * so the next fetch reconnects and resends the header.
 */
package com.jalvanor.pawz.rtm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.StringTokenizer;

public class InfoProvider {
	private String serverName = null;
	private int serverPort = 0;
	private Socket server = null;
	private PrintWriter out = null;
	private BufferedReader in = null;

	public boolean connected = false;

	public InfoProvider(String serverName, int serverPort) {
		this.serverName = serverName;
		this.serverPort = serverPort;
	}

	/**
	 * connected becomes true only once both streams are built; a failure is logged and leaves it
	 * false, so fetchChildren sends nothing.
	 */
	private void connect() {
		try {
			System.out.println("connect:  ServerName = " + serverName);
			System.out.println("connect:  ServerPort = " + serverPort);
			server = new Socket(serverName, serverPort);
			out = new PrintWriter(new OutputStreamWriter(server.getOutputStream()));
			in = new BufferedReader(new InputStreamReader(server.getInputStream()));
			connected = true;
		} catch (IOException e) {
			System.out.println(
				"( IO Exception : Unable to reach "
					+ serverName
					+ " on port "
					+ serverPort
					+ "("
					+ e.getMessage()
					+ ")");
		} catch (SecurityException e) {
			System.out.println(
				"( Security Exception : Unable to reach "
					+ serverName
					+ " on port "
					+ serverPort
					+ "("
					+ e.getMessage()
					+ ")");
		}
	}

	/**
	 * Used when the node has RTA options, all of which are joined with '=' on the IPADDRESS line.
	 * Neither header form flushes; the flush in makeRequest sends header and request together.
	 */
	private void sendHeader(String from, String rta_port, String rta_scan, String rta_process) {
		out.println("<DESC>");
		out.println("IPADDRESS=" + from + "=RTA_OPT=" + rta_port + "=" + rta_scan + "=" + rta_process);
	}

	private void sendHeader(String from) {
		out.println("<DESC>");
		out.println("IPADDRESS=" + from);
	}

	/**
	 * The request is trimmed, and a blank request is sent as "<#>" so the server still receives a
	 * line.
	 */
	private void makeRequest(String what) {
		String temp = new String(what.trim());
		if (temp.length() == 0) temp = "<#>";

		out.println(temp);
		out.flush();
		temp = null;
	}

	/**
	 * The fourth '::' field is a comma list: an instance flag, then either a plot flag starting
	 * with 0 or 1, or a display suffix followed by the plot flag, then a static value for counters
	 * that are not plotable. For example, "1,%,1" gives suffix "%" and plotable, while "0,0,42"
	 * gives not plotable with static value "42".
	 */
	private void addCounter(String line, Node parentnode) {
		String counterName = null;
		String counterHelp = null;
		String tmp = null;
		String displaySuffix = null;
		String staticValue = null;

		boolean plotable = false;
		boolean instance = false;

		String counterId = null;
		strtok st = new strtok(line, "::");
		counterName = st.nextToken();
		counterId = st.nextToken();
		counterHelp = st.nextToken();  // just get the counter description
		tmp = st.nextToken();
		StringTokenizer st1 = new StringTokenizer(tmp, ",");
		int nTokens = st1.countTokens();
		instance = (1 == Integer.parseInt(st1.nextToken()));
		tmp = st1.nextToken();
		if (tmp.startsWith("0") || tmp.startsWith("1")) {
			plotable = (Integer.parseInt(tmp) != 0);
		} else {
			displaySuffix = tmp;
			plotable = Integer.parseInt(st1.nextToken()) != 0;
		}
		if (!plotable && st1.hasMoreTokens()) staticValue = st1.nextToken();
		parentnode.addChild(new Node(counterName, counterId, displaySuffix, plotable, staticValue));
	}

	/**
	 * Any nonzero integer after "~^" marks an instance; the parent is flagged explored once a
	 * child object has been added.
	 */
	private void addObject(String line, Node node) {
		String objName = null;
		boolean instance = false;
		strtok st = new strtok(line, "~^");
		objName = st.nextToken();
		instance = (Integer.parseInt(st.nextToken()) != 0);
		node.addChild(new Node(objName, instance));
		node.isExplored = true;
	}

	/**
	 * Reads until a line starting with "</". Lines with "::" are counters (checked first), lines
	 * with "~^" are objects, and any other untagged line is a plain child. If the stream ends or
	 * fails first, connectionStatus is set to -1 and the socket is closed, so the next fetch
	 * connects again.
	 */
	private void processReply(Node node) {
		String line = new String("");
		boolean dataReceived = false;
		node.connectionStatus = 0;

		try {
			while ((line = in.readLine()) != null) {
				System.out.println("(IP) rcvd : " + line);
				// Tag lines, including the closing one, are never added as children.
				if (!line.startsWith("<")) {
					if (-1 == line.indexOf("::")) {
						if (-1 == line.indexOf("~^")) {
							node.addChild(new Node(line, false));
						} else {
							addObject(line, node);
						}
					} else addCounter(line, node);
				}
				if (line.startsWith("</")) {
					dataReceived = true;
					break;
				}
			}
		} catch (IOException e) {
			System.out.println(
				"( IO Exception : Unable to receive data from "
					+ serverName
					+ " on port "
					+ serverPort
					+ "("
					+ e.getMessage()
					+ ")");

		}

		if (!dataReceived) {
			node.connectionStatus = -1;
			disconnect();
		}
	}

	/**
	 * where is sent as the address in the header, and what is the request line.
	 */
	public void fetchChildren(Node node, String where, String what) {
		if (!connected) {
			connect();
			if (connected) {
				if (node.rta_port != null) sendHeader(where, node.rta_port, node.rta_scan, node.rta_process);
				else sendHeader(where);
			}
		}
		if (connected) {
			makeRequest(what);
			processReply(node);
		}
	}

	/**
	 * <EXIT> is flushed before the socket closes; connected is cleared only if the close succeeds.
	 */
	public void disconnect() {
		out.println("<EXIT>");
		out.flush();

		try {
			server.close();
			connected = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void finalize() {
		disconnect();
	}

}

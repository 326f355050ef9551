package com.jalvanor.pawz.graphall.server;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The GraphAll server's log: the file that ServerMain opens as ServerMain.out (its third
 * argument), or standard error while that is not open.
 */
public class Log {
	private static final PrintWriter console = new PrintWriter(System.err, true);

	public static PrintWriter getWriter() {
		return ServerMain.out != null ? ServerMain.out : console;
	}

	public static synchronized void appendTolog(String msg) {
		appendTologNoTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "  " + msg);
	}

	public static synchronized void appendTologNoTime(String msg) {
		PrintWriter w = getWriter();
		w.println(msg);
		w.flush();
	}
}

package com.jalvanor.pawz.createimage;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * The program's debug log: one logger for the whole program, which appends each message to its
 * log file while logging is enabled, and writes nothing while it is not.
 */
public class FileLogger {
	private static FileLogger logger = new FileLogger();
	private boolean bEnableLogging = false;
	private String strLogFileName = "createimage.log";

	public static FileLogger getLogger() {
		return logger;
	}

	public void setEnableLogging(boolean bEnable) {
		bEnableLogging = bEnable;
	}

	public void setLogFileName(String fileName) {
		strLogFileName = fileName;
	}

	public synchronized void logMessage(String message) {
		if (!bEnableLogging)
			return;
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(strLogFileName, true));
			pw.println(new Date() + " " + message);
			pw.close();
		} catch (IOException e) {
			System.err.println("log file " + strLogFileName + " not opened");
		}
	}

	public synchronized void logError(Throwable error) {
		if (!bEnableLogging)
			return;
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(strLogFileName, true));
			pw.println(new Date() + " " + error);
			error.printStackTrace(pw);
			pw.close();
		} catch (IOException e) {
			System.err.println("log file " + strLogFileName + " not opened");
		}
	}
}

package com.jalvanor.pawz.purge.Process;

import com.jalvanor.pawz.purge.Logger.DebugPrintSwitch;
import com.jalvanor.pawz.purge.ThreadPool.PurgeFunctions;
import com.jalvanor.pawz.purge.ThreadPool.ThreadPoolMain;
import com.jalvanor.pawz.purge.db.Conn;
import com.jalvanor.pawz.purge.version.Version;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Start of the purge service. Arguments: the database URL, user and password, then the log file
 * (default PawzPurge.log). Whenever the schedule in pawzsettings fires, or a purge is asked for on
 * demand (Purge Control 1), it reads the purge settings there and runs
 * ThreadPoolMain.doProcessing; Purge Control goes back to 0 when the purge is done.
 */
public class PurgeMain {

	public static boolean logPurgeDetails = true;
	/** Seconds between the checks of the schedule, the pause and the busy threads. */
	public static int sleepTimerThreadExhaust = 5;
	/** Connections kept beyond the purge threads. */
	public static int bufferPurgeThread = 2;
	public static int perfThreadThrottleLimit = 0;
	public static int purgeEndHour = -1;
	public static int purgeEndMinute = -1;
	private static int maxThreads = 8;

	public static int getMaxThreads() {
		return maxThreads;
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.out.println("Usage: PurgeMain <database URL> <user> <password> [log file]");
			return;
		}
		ThreadPoolMain.URL = args[0];
		ThreadPoolMain.USERNAME = args[1];
		ThreadPoolMain.PASSWORD = args[2];
		String logFile = args.length > 3 ? args[3] : "PawzPurge.log";
		System.out.println(Version.product);
		System.out.println(Version.version + ", log : " + logFile);
		new DebugPrintSwitch(true);
		DebugPrintSwitch.OpenFile(logFile);

		Connection con = Conn.createConnection(ThreadPoolMain.URL, ThreadPoolMain.USERNAME, ThreadPoolMain.PASSWORD);
		maxThreads = Integer.parseInt(PurgeFunctions.getThreadCount(con));
		Conn pawzConnPool = new Conn(ThreadPoolMain.URL, ThreadPoolMain.USERNAME, ThreadPoolMain.PASSWORD, maxThreads);
		DebugPrintSwitch.Debugln("PAWZ-Info", "", "", "Purge schedule : " + PurgeFunctions.getPurgeDay(getSetting(con, "Purge Days"))
				+ " at " + getSetting(con, "Purge Hour") + ":" + getSetting(con, "Purge Minute"), "");
		while (true) {
			if (PurgeFunctions.isScheduleKickedIn(con) || PurgeFunctions.getPauseRequest(con).equals("1")) {
				maxThreads = Integer.parseInt(PurgeFunctions.getThreadCount(con));
				Conn.setMaxConnections(maxThreads + bufferPurgeThread);
				perfThreadThrottleLimit = Integer.parseInt(getSetting(con, "Purge Throttle Limit"));
				purgeEndHour = Integer.parseInt(getSetting(con, "Purge End Hour"));
				purgeEndMinute = Integer.parseInt(getSetting(con, "Purge End Minute"));
				PurgeFunctions.sendSignal(con, "RESUME");
				setSetting(con, "Purge Status", "In Process");
				ThreadPoolMain.doProcessing(pawzConnPool, Integer.parseInt(getSetting(con, "Max Purge Days")), 1);
				// any signal other than PAUSE and RESUME writes 0: no purge asked for
				PurgeFunctions.sendSignal(con, "DONE");
				setSetting(con, "Purge Status", "Completed");
				DebugPrintSwitch.Debugln("PAWZ-Info", "", "", "Purge finished", "Completed");
				while (PurgeFunctions.isScheduleKickedIn(con)) {
					Thread.sleep(sleepTimerThreadExhaust * 1000);
				}
			}
			Thread.sleep(sleepTimerThreadExhaust * 1000);
		}
	}

	private static String getSetting(Connection con, String label) throws SQLException {
		PreparedStatement ps = con.prepareStatement("select value from pawzsettings where label = ?");
		try {
			ps.setString(1, label);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1).trim() : "";
		} finally {
			ps.close();
		}
	}

	private static void setSetting(Connection con, String label, String value) throws SQLException {
		PreparedStatement ps = con.prepareStatement("update pawzsettings set value = ? where label = ?");
		try {
			ps.setString(1, value);
			ps.setString(2, label);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}

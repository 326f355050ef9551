/*
 * Reads the audit log retention setting, then queues two cleanup tasks, one for PAWZLOG and one
 * for PERFLOG, on the shared ThreadPoolMain pool. Both tasks get the same retention value, node
 * policy id -1 and an empty node name. Before each submission the Purge Control value, fetched
 * once on its own connection, goes through PurgeFunctions.commonProcessing.
 * ThreadPoolMain.isAllThreads_AuditLogDeleteDone is set only when the pool reports every worker
 * idle.
 */
package com.jalvanor.pawz.purge.ThreadPool;

import com.jalvanor.pawz.purge.Logger.DebugPrintSwitch;
import com.jalvanor.pawz.purge.Process.PurgeMain;
import com.jalvanor.pawz.purge.db.Conn;
import com.jalvanor.pawz.purge.db.Util;

import java.sql.Connection;

public class AuditLogPurge {
	/**
	 * Always returns true; whether the run succeeded is reported only through the log messages in
	 * the finally block.
	 */
	public static boolean doAuditLogDeletePurgeProcessing(Conn pawzConnPool, int maxPurgeDays) {
		boolean isSafelyDone = false;
		try {
			DebugPrintSwitch.DebuglnStartMsg("PAWZ-Info", "", "", "AuditLogDelete Purge : starting up", "");
			Connection sc = null;
			int retainLogValue = -1;
			String isPauseRequested = "";
			try {
				Connection requestPauseConAuditLog = null;
				PurgeFunctions.waitForConnectionToBeAvailable();
				sc = pawzConnPool.getConnection("AuditLogPurgeThread");
				String Sql = "select value from pawzsettings where label = 'retain audit log'";
				// If the setting is missing or not a number, the exception skips straight to the
				// catch below, so neither task is queued and no pause-check connection is taken.
				retainLogValue = Integer.parseInt(new Util().getStringVal(Sql, sc, false));
				Sql = "select value from  pawzsettings where label = 'Purge Control'";
				try {
					PurgeFunctions.waitForConnectionToBeAvailable();
					// A failure here is logged and swallowed, leaving the connection null and the
					// pause value empty, and both submissions below still go ahead with those
					// values.
					requestPauseConAuditLog = pawzConnPool.getConnection("GetPauseRequestAuditLog");
					isPauseRequested = new Util().getStringVal(Sql, requestPauseConAuditLog, false);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "",
							"Exception while getting PurgeControl status from pawzsettings : " + e.toString(),
							"Error");
				}
				try {
					PurgeFunctions.commonProcessing(requestPauseConAuditLog, isPauseRequested,pawzConnPool);
					// Task name, a 1000 argument, the pool, node policy id -1 (no node), the max
					// purge days, an empty name and the retention days are passed to makeRunnable.
					Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("AuditLogPurgeDelete_PAWZLOG_TableCleanup", 1000,
							pawzConnPool, -1, maxPurgeDays, "", retainLogValue, "");
					ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("AuditLogPurgeDelete_PAWZLOG_TableCleanup", "", "",
							" interrupted with error " + e.toString(), "Error");
				}
				try {
					PurgeFunctions.commonProcessing(requestPauseConAuditLog, isPauseRequested,pawzConnPool);
					Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("AuditLogPurgeDelete_PERFLOG_TableCleanup", 1000,
							pawzConnPool, -1, maxPurgeDays, "", retainLogValue, "");
					ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("AuditLogPurgeDelete_PERFLOG_TableCleanup", "", "",
							"interrupted with error " + e.toString(), "Error");
				}
				try {
					// Released only after both submissions, since both commonProcessing calls
					// share this connection.
					pawzConnPool.releaseConnection(requestPauseConAuditLog);
				} catch (Exception e) {
					DebugPrintSwitch.Debug("PAWZ-Error", "", "",
							"Exception while releasing connection..requestPauseConAuditLog " + e.toString(), "Error");
				}
			} catch (Exception e) {
				DebugPrintSwitch.Debugln("PAWZ-Error", "", "",
						"AuditLogPurgeThread : Exception while getting Retain Audit Log value from pawzsettings.." + e.toString(),
						"Error");
			} finally {
				try {
					// The settings connection is released even when reading the retention value
					// failed.
					pawzConnPool.releaseConnection(sc);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "",
							"AudutLogPurgeThread : Exception while cleaning up Objects" + e.toString(), "Error");
				}
			}
			// Reached even when the inner handlers caught errors, because they swallow them.
			isSafelyDone = true;
		} catch (Exception e) {
			DebugPrintSwitch.Debugln("PAWZ-Error", "", "",
					"AuditLogDelete Purge: Exception while processing : " + e.toString(), "Error");
			isSafelyDone = false;
		} finally {
			// Busy workers leave the done flag unset; when all are idle the code waits three
			// seconds before setting it and logging the result.
			if (ThreadPoolMain.pool.isAllWorkerIdle(PurgeMain.getMaxThreads())) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
				}
				ThreadPoolMain.isAllThreads_AuditLogDeleteDone = true;
				if (isSafelyDone) {
					DebugPrintSwitch.Debugln("PAWZ-Info", "", "", "AuditLogDelete Purging completed successfully",
							"Completed");
				} else {
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "",
							"AuditLogDelete Purging completed with error", "Error");
				}
			}
		}
		return true;
	}	
}

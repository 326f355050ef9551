/*
 * Gathers every node not of type 2, with its performance-data retention, from one pooled
 * connection. Then, node by node, it reads the pause request once and queues two table-cleanup
 * tasks on ThreadPoolMain.pool, each behind a PurgeFunctions.commonProcessing call that can hold
 * the queueing back. The finally block waits for the shared pool to drain before raising
 * isAllThreads_RTEventDeleteDone and logging the outcome. PurgeMain.getMaxThreads is passed to
 * that wait.
 */
package com.jalvanor.pawz.purge.ThreadPool;

import com.jalvanor.pawz.purge.Logger.DebugPrintSwitch;
import com.jalvanor.pawz.purge.Process.PurgeMain;
import com.jalvanor.pawz.purge.db.Conn;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class RTEventPurge {

	/**
	 * Queues the real-time event cleanup tasks for every node, with the node's performance data
	 * retention, on the shared pool, like AppPurge. Returns true on every path; the outcome shows
	 * in the log and through isAllThreads_RTEventDeleteDone.
	 */
	public static boolean doRTEventDeletePurgeProcessing(Conn pawzConnPool, int maxPurgeDays) {
		// Set true only once the loop over the nodes has finished. An exception escaping the outer
		// block leaves it false for the log in finally.
		boolean isSafelyDone = false;
		try {
			DebugPrintSwitch.DebuglnStartMsg("PAWZ-Info", "", "", "RTEventDelete Purge : starting up", "");
			ArrayList nodes = new ArrayList();
			Connection sc = null;
			try {
				PurgeFunctions.waitForConnectionToBeAvailable();
				sc = pawzConnPool.getConnection("RTEventPurgeThread");
				Statement stmt = sc.createStatement();
				// Nodes of type 2 are left out. Each row gives the node id, its name and the
				// number of days of performance data it keeps.
				ResultSet rs = stmt.executeQuery("select n.nodepolicyid, n.nodename, n.numsavedaysperfdata from nodepolicy n where n.nodetype <> 2");
				while (rs.next()) {
					nodes.add(new Object[] { new Integer(rs.getInt(1)), rs.getString(2), new Integer(rs.getInt(3)) });
				}
				rs.close();
				stmt.close();
			} catch (Exception e) {
				DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "RTEventPurgeThread : Exception while getting nodelist & retention days.." + e.toString(), "Error");
			} finally {
				// The connection goes back to the pool on both the normal and the failing path.
				pawzConnPool.releaseConnection(sc);
			}
			String[] tasks = { "RTEventPurgeDelete_RTEVENT_RESULTS_TableCleanup", "RTEventPurgeDelete_RTEVENT_REPORTLOG_TableCleanup" };
			for (int i = 0; i < nodes.size(); i++) {
				Object[] node = (Object[]) nodes.get(i);
				Connection requestPauseConRTEvent = null;
				// The status is read once per node and reused for both tasks; it stays empty if
				// the read fails.
				String isPauseRequested = "";
				try {
					PurgeFunctions.waitForConnectionToBeAvailable();
					requestPauseConRTEvent = pawzConnPool.getConnection("GetPauseRequestRTEvent");
					isPauseRequested = PurgeFunctions.getPauseRequest(requestPauseConRTEvent);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "Exception while getting PurgeControl status from pawzsettings : " + e.toString(), "Error");
				}
				for (int t = 0; t < tasks.length; t++) {
					try {
						// Can block before each queueing while a pause, the throttle or the end
						// time holds, as the pause and throttle tests in PurgeTest show.
						PurgeFunctions.commonProcessing(requestPauseConRTEvent, isPauseRequested, pawzConnPool);
						// The arguments carry the node id, the purge days, the node name and its
						// retention. execute only queues, so the task runs later on a pool worker.
						ThreadPoolMain.pool.execute(ThreadPoolMain.makeRunnable(tasks[t], 1000, pawzConnPool,
								((Integer) node[0]).intValue(), maxPurgeDays, (String) node[1], ((Integer) node[2]).intValue(), ""));
					} catch (Exception e) {
						// A failure for one task is logged, and the remaining task and nodes still
						// go ahead.
						DebugPrintSwitch.Debugln(tasks[t], "Node : " + node[1], "", " interrupted with error " + e.toString(), "Error");
					}
				}
				pawzConnPool.releaseConnection(requestPauseConRTEvent);
			}
			isSafelyDone = true;
		} catch (Exception e) {
			DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "RTEventDelete Purge: Exception while processing : " + e.toString(), "Error");
		} finally {
			// Blocks until the queue is empty and all workers are idle, so the flag is raised only
			// after every queued cleanup has run. If the wait is interrupted, it returns false and
			// neither the flag nor the closing log is written.
			if (ThreadPoolMain.pool.isAllWorkerIdle(PurgeMain.getMaxThreads())) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
				}
				ThreadPoolMain.isAllThreads_RTEventDeleteDone = true;
				if (isSafelyDone) {
					DebugPrintSwitch.Debugln("PAWZ-Info", "", "", "RTEvent Purging completed successfully", "Completed");
				} else {
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "RTEvent Purging completed with error", "Error");
				}
			}
		}
		// Always true; only the log tells success from failure.
		return true;
	}
}

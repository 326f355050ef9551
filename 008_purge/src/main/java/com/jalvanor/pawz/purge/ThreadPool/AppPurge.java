/*
 * Reads every node policy except those of node type 2, along with the risk exception retention
 * setting, then queues two per-node purge tasks on the shared ThreadPoolMain pool for each node.
 * The node data is gathered first on a single pooled connection, which is released before any task
 * is queued. Each loop pass fetches the Purge Control value on a fresh connection and hands it to
 * PurgeFunctions.commonProcessing before each submission. The
 * ThreadPoolMain.isAllThreads_AppDeleteDone flag is set only once the pool reports every worker
 * idle.
 */
package com.jalvanor.pawz.purge.ThreadPool;

import com.jalvanor.pawz.purge.Logger.DebugPrintSwitch;
import com.jalvanor.pawz.purge.Process.PurgeMain;
import com.jalvanor.pawz.purge.db.Conn;
import com.jalvanor.pawz.purge.db.Util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

public class AppPurge {

	/**
	 * Returns true in every case, so success or failure shows only in the log; isSafelyDone
	 * becomes false only when an exception escapes the inner handlers.
	 */
	public static boolean doAppDeletePurgeProcessing(Conn pawzConnPool, int maxPurgeDays) {
		boolean isSafelyDone = false;
		try {
			DebugPrintSwitch.DebuglnStartMsg("PAWZ-Info", "", "", "AppDelete Purge : starting up", "");
			Connection sc = null;
			Statement stmt = null;
			ResultSet rs = null;
			// These three collections run in parallel: the list keeps the query's row order, and
			// both maps are keyed by the same boxed nodepolicyid, so lookups in the loop rely on
			// every listed id having been put into both maps.
			ArrayList nodeIdList = new ArrayList();
			HashMap hm_numSaveDaysPerfData = new HashMap();
			HashMap hm_nodename = new HashMap();
			int nodepolicyid = -1;
			String nodename = "";
			int numSaveDaysPerfData = -1;
			int riskRetentionPeriod = -1;
			try {
				PurgeFunctions.waitForConnectionToBeAvailable();
				sc = pawzConnPool.getConnection("AppPurgeThread");
				stmt = sc.createStatement();
				rs = stmt.executeQuery(
						"select n.nodepolicyid, n.nodename, n.numsavedaysperfdata from nodepolicy n where n.nodetype <> 2");
				if (rs != null) {
					while (rs.next()) {
						nodepolicyid = rs.getInt(1);
						nodename = rs.getString(2);
						numSaveDaysPerfData = rs.getInt(3);
						hm_nodename.put(new Integer(nodepolicyid), nodename);						
						hm_numSaveDaysPerfData.put(new Integer(nodepolicyid), new Integer(numSaveDaysPerfData));
						nodeIdList.add(new Integer(nodepolicyid));
					}
				}
				// risk exception results are retained for the number of days set in
				// pawzsettings label 'Retain Risk Exception Results'
				riskRetentionPeriod = Integer.parseInt(new Util()
						.getStringVal("select value from pawzsettings where label = 'Retain Risk Exception Results'", sc,
								false));
			} catch (Exception e) {
				// A failure here leaves nodeIdList holding whatever rows were read so far,
				// possibly none, and riskRetentionPeriod at -1; the loop below still runs over
				// that partial list.
				DebugPrintSwitch.Debugln("PAWZ-Error", "", "",
						"AppPurgeThread : Exception while getting nodelist & retention days.." + e.toString(),
						"Error");
			} finally {
				try {
					if (rs != null) {
						rs.close();
						rs = null;
					}
					if (stmt != null) {
						stmt.close();
						stmt = null;
					}
					// The connection is released whether or not the query or the parse failed.
					pawzConnPool.releaseConnection(sc);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "",
							"AppPurgeThread : Exception while cleaning up Objects" + e.toString(), "Error");
				}
			}
			Connection requestPauseConApp = null;
			for (int i = 0; i < nodeIdList.size(); i++) {
				// A null node name throws here, and the outer catch then ends the loop, so later
				// nodes get no tasks.
				String currentNodeName = hm_nodename.get(nodeIdList.get(i)).toString();
				int currentNodePolicyId = ((Integer) nodeIdList.get(i)).intValue();
				int retentionPeriod_data = ((Integer) hm_numSaveDaysPerfData.get(nodeIdList.get(i))).intValue();
				String isPauseRequested = "";
				String sql = "select value from  pawzsettings where label = 'Purge Control'";
				// Each node gets its own pause-check connection; it is reset to null so a failed
				// fetch never passes on the previous node's released connection.
				requestPauseConApp = null;
				try {
					PurgeFunctions.waitForConnectionToBeAvailable();
					requestPauseConApp = pawzConnPool.getConnection("GetPauseRequestApp");
					isPauseRequested = new Util().getStringVal(sql, requestPauseConApp, false);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "",
							"Exception while getting PurgeControl status from pawzsettings : " + e.toString(),
							"Error");
				}
				try {
					// This still runs when the fetch above failed, in which case it gets a null
					// connection and an empty pause value.
					PurgeFunctions.commonProcessing(requestPauseConApp, isPauseRequested,pawzConnPool);
					Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("AppPurgeDelete_APPDATA_TableCleanup", 1000, pawzConnPool,
							currentNodePolicyId, maxPurgeDays, currentNodeName, retentionPeriod_data, "");
					ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("AppPurgeDelete_APPDATA_TableCleanup",
							"Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
				}
				// node name and risk retention period are passed together, separated by '^'
				try {
					PurgeFunctions.commonProcessing(requestPauseConApp, isPauseRequested,pawzConnPool);
					// The DATAQUALITYSTATUS task gets the node name joined with the risk retention
					// value, for example node web01 with 30 days gives "web01^30", or "web01^-1"
					// if the setting could not be read.
					Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable(
							"DataQualityStatusPurgeDelete_DATAQUALITYSTATUS_TableCleanup", 1000, pawzConnPool, currentNodePolicyId, maxPurgeDays,
							currentNodeName + "^" + riskRetentionPeriod,
							retentionPeriod_data, "");
					ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("DataQualityStatusPurgeDelete_DATAQUALITYSTATUS_TableCleanup",
							"Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "");
				}
				try {
					// Released only after both tasks for this node are submitted, since both
					// commonProcessing calls use this connection.
					pawzConnPool.releaseConnection(requestPauseConApp);
				} catch (Exception e) {
					DebugPrintSwitch.Debug("PAWZ-Error", "", "",
							"Exception while releasing connection..requestPauseConApp " + e.toString(), "");
				}
			} // for loop
			isSafelyDone = true;
		} catch (Exception e) {
			DebugPrintSwitch.Debugln("PAWZ-Error", "", "",
					"AppDelete Purge: Exception while processing : " + e.toString(), "Error");
			isSafelyDone = false;
		} finally {
			// once all worker threads are idle, mark app delete purging as done
			if (ThreadPoolMain.pool.isAllWorkerIdle(PurgeMain.getMaxThreads())) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
				}
				ThreadPoolMain.isAllThreads_AppDeleteDone = true;
				if (isSafelyDone) {
					DebugPrintSwitch.Debugln("PAWZ-Info", "", "", "App Purging completed successfully",
							"Completed");
				} else {
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "",
							"App Purging completed with error", "Error");
				}
			}
		}
		return true;
	}	
}

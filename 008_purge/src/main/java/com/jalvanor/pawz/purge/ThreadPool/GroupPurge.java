/*
 * Queues background purge tasks for every tracking group listed in the trackit table. It first
 * reads every group's id, retention period and name over one pooled connection and releases it.
 * Then, for each group, it fetches the 'Purge Control' setting and hands it, with a fresh
 * connection, to PurgeFunctions.commonProcessing before each of six table cleanup tasks is built
 * by ThreadPoolMain.makeRunnable and executed on the shared ThreadPoolMain.pool. Finally it sets
 * the shared ThreadPoolMain.isAllThreads_GroupDeleteDone flag once the pool's workers are all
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

/**
 * Holds no state; all shared state is the static pool and flag on ThreadPoolMain.
 */
public class GroupPurge {

	/**
	 * Runs the whole group purge pass on the caller's thread, returning after tasks are queued
	 * rather than after they finish.
	 */
	public static boolean doGroupDeletePurgeProcessing(Conn pawzConnPool, int maxPurgeDays) {
		Connection conn = null;
		boolean isSafelyDone = false;
		Statement statement = null;
		ResultSet resultSet = null;
		String sql = "";

		// The id list keeps query order while the two maps give each id's retention period and
		// name; the loop below reads all three by the same Integer key.
		ArrayList trackitIdList = new ArrayList();
		HashMap retentionPeriodById = new HashMap();
		HashMap trackitNameById = new HashMap();

		int trackitId = 0;
		int retentionPeriod = 0;
		String trackitName = "";

		try {
			DebugPrintSwitch.DebuglnStartMsg("PAWZ-Info", "", "", "GroupDelete Purge : starting up", "");
			conn = null;
			statement = null;
			resultSet = null;

			trackitIdList = new ArrayList();
			retentionPeriodById = new HashMap();
			trackitNameById = new HashMap();

			trackitId = 0;
			retentionPeriod = 0;

			trackitName = "";

			try {
				PurgeFunctions.waitForConnectionToBeAvailable();
				conn = pawzConnPool.getConnection("GroupPurgeThread");
				statement = conn.createStatement();
				// Distinct applies to the whole row, so an id stored with two retention periods
				// appears twice in the list and both passes use the values from the later row,
				// since the later put overwrites the maps.
				resultSet = statement.executeQuery("select distinct trackitid, retentionperiod, groupname from trackit order by trackitid");
				if (resultSet != null) {
					while (resultSet.next()) {
						trackitId = resultSet.getInt(1);
						retentionPeriod = resultSet.getInt(2);
						trackitName = resultSet.getString(3);
						retentionPeriodById.put(new Integer(trackitId), new Integer(retentionPeriod));
						trackitNameById.put(new Integer(trackitId), trackitName);
						trackitIdList.add(new Integer(trackitId));
					}
				}
			} catch (Exception e) {
				// A query failure is rethrown, so the run ends through the outer catch and no group
				// from a partial list is queued.
				DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "GroupPurgeThread : Exception while getting TrackitId & retention days.." + e.toString(), "Error");
				throw e;
			} finally {
				try {
					if (resultSet != null) {
						resultSet.close();
						resultSet = null;
					}
					if (statement != null) {
						statement.close();
						statement = null;
					}
					// Runs on success and failure alike, so the read connection is returned before
					// any task is queued.
					pawzConnPool.releaseConnection(conn);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "GroupPurgeThread : Exception while cleaning up Objects" + e.toString(), "Error");
				}
			}

			// One connection per group is taken for the pause check, shared by that group's six
			// commonProcessing calls, and released at the end of the group's pass.
			Connection requestPauseConTrackit = null;

			for (int i = 0; i < trackitIdList.size(); i++) {
				int currentretentionPeriodTrackit = ((Integer) retentionPeriodById.get(trackitIdList.get(i))).intValue();

				// Converting the Integer through its string form gives back the same int value.
				int currentTrackitId = Integer.parseInt("" + trackitIdList.get(i));

				String currentTrackitName = (String) trackitNameById.get(trackitIdList.get(i));

				String isPauseRequestedTrackit = "";
				sql = "select value from  pawzsettings where label = 'Purge Control'";

				requestPauseConTrackit = null;
				try {
					PurgeFunctions.waitForConnectionToBeAvailable();
					requestPauseConTrackit = pawzConnPool.getConnection("GetPauseRequestGroup");
					// If fetching the setting fails, the empty default and whatever connection was
					// obtained are still passed to commonProcessing below.
					isPauseRequestedTrackit = new Util().getStringVal(sql, requestPauseConTrackit, false);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "Exception while getting PurgeControl status from pawzsettings [Group] : " + e.toString(), "Error");
				}

				try {
					// Each of the six tasks has its own try, so an exception from commonProcessing
					// or from queuing one table's task skips only that task; the group's remaining
					// tables are still tried.
					PurgeFunctions.commonProcessing(requestPauseConTrackit, isPauseRequestedTrackit, pawzConnPool);
					// Tasks are submitted in a fixed table order per group, but they run on pool
					// threads, so completion order is not tied to this order.
					Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("GroupPurgeDelete_TRACKITDETAIL_TableCleanup", 1000, pawzConnPool, currentTrackitId, maxPurgeDays, currentTrackitName, currentretentionPeriodTrackit, "");
					ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("GroupPurgeDelete_TRACKITDETAIL_TableCleanup", "Group :" + currentTrackitName, "", " interrupted with error " + e.toString(), "Error");
				}

				try {
					PurgeFunctions.commonProcessing(requestPauseConTrackit, isPauseRequestedTrackit, pawzConnPool);
					Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("GroupPurgeDelete_TRACKITWEEKLYDETAIL_TableCleanup", 1000, pawzConnPool, currentTrackitId, maxPurgeDays, currentTrackitName, currentretentionPeriodTrackit, "");
					ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("GroupPurgeDelete_TRACKITWEEKLYDETAIL_TableCleanup", "Group : " + currentTrackitName, "", " interrupted with error " + e.toString(), "Error");
				}

				try {
					PurgeFunctions.commonProcessing(requestPauseConTrackit, isPauseRequestedTrackit, pawzConnPool);
					Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("GroupPurgeDelete_TRACKITMONTHLYDETAIL_TableCleanup", 1000, pawzConnPool, currentTrackitId, maxPurgeDays, currentTrackitName, currentretentionPeriodTrackit, "");
					ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("GroupPurgeDelete_TRACKITMONTHLYDETAIL_TableCleanup", "Group : " + currentTrackitName, "", " interrupted with error " + e.toString(), "Error");
				}

				try {
					PurgeFunctions.commonProcessing(requestPauseConTrackit, isPauseRequestedTrackit, pawzConnPool);
					Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("GroupPurgeDelete_TRACKITMONTHLYDETAIL_NOWE_TableCleanup", 1000, pawzConnPool, currentTrackitId, maxPurgeDays, currentTrackitName, currentretentionPeriodTrackit, "");
					ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("GroupPurgeDelete_TRACKITMONTHLYDETAIL_NOWE_TableCleanup", "Group : " + currentTrackitName, "", " interrupted with error " + e.toString(), "Error");
				}

				try {
					PurgeFunctions.commonProcessing(requestPauseConTrackit, isPauseRequestedTrackit, pawzConnPool);
					Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("GroupPurgeDelete_TRACKITMONTHLYGROUPDETAIL_TableCleanup", 1000, pawzConnPool, currentTrackitId, maxPurgeDays, currentTrackitName, currentretentionPeriodTrackit, "");
					ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("GroupPurgeDelete_TRACKITMONTHLYGROUPDETAIL_TableCleanup", "Group : " + currentTrackitName, "", " interrupted with error " + e.toString(), "Error");
				}

				try {
					PurgeFunctions.commonProcessing(requestPauseConTrackit, isPauseRequestedTrackit, pawzConnPool);
					Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("GroupPurgeDelete_TRACKITMONTHLYGROUPDETAIL_NOWE_TableCleanup", 1000, pawzConnPool, currentTrackitId, maxPurgeDays, currentTrackitName, currentretentionPeriodTrackit, "");
					ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
				} catch (Exception e) {
					DebugPrintSwitch.Debugln("GroupPurgeDelete_TRACKITMONTHLYGROUPDETAIL_NOWE_TableCleanup", "Group : " + currentTrackitName, "", " interrupted with error " + e.toString(), "Error");
				}

				try {
					// Failure to release is only logged, so the loop continues to the next group.
					pawzConnPool.releaseConnection(requestPauseConTrackit);
				} catch (Exception e) {
					DebugPrintSwitch.Debug("PAWZ-Error", "", "", "Exception while releasing connection.requestPauseConGroup " + e.toString(), "Error");
				}
			}
			// Reached only if the id query succeeded and the loop ended; per-task errors caught
			// above do not clear it.
			isSafelyDone = true;
		} catch (Exception e) {
			DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "GroupDelete Purge: Exception while processing : " + e.toString(), "Error");

		} finally {
			// Flag group deletion as finished only once every worker thread is idle
			if (ThreadPoolMain.pool.isAllWorkerIdle(PurgeMain.getMaxThreads())) {
				try {
					// The 3000 ms pause comes before the flag is set; an interruption is ignored
					// and the flag is still set.
					Thread.sleep(3000);
				} catch (InterruptedException ex) {
				}
				ThreadPoolMain.isAllThreads_GroupDeleteDone = true;
				if (isSafelyDone) {
					DebugPrintSwitch.Debugln("PAWZ-Info", "", "", "Group Purging completed successfully", "Completed");
				} else {
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "Group Purging completed with error", "Error");
				}
			}
		}
		// Returns true whatever happened, so success can only be told from the log and the done
		// flag.
		return true;
	}
}

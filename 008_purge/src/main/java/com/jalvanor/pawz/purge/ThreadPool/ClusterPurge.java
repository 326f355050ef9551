/*
 * Reads every cluster's id, retention period and name from the cluster table, then, for each
 * cluster, asks PurgeFunctions for the ctime ids due for purge and queues ten table-cleanup
 * runnables per ctime on the shared ThreadPoolMain pool. Before each submission,
 * PurgeFunctions.commonProcessing is called with the Purge Control value, which is read once per
 * cluster from pawzsettings. A failure while loading clusters ends the run with the success flag
 * false, while a failure in one submission is logged and only that task is skipped. At the end, if
 * all pool workers are idle, it sets ThreadPoolMain.isAllThreads_ClusterDeleteDone and logs
 * success or error.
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
import java.util.Iterator;

public class ClusterPurge
{
	/**
	 * The return value is true on every path, so callers learn the outcome only from the log and
	 * the done flag set in the finally block. maxPurgeDays is passed both to getCTimeIds and to
	 * every runnable.
	 */
	public static boolean doClusterDeletePurgeProcessing(Conn pawzConnPool, int maxPurgeDays)
	{
		// Set to true only after the cluster load and the whole per-cluster loop finish without an
		// exception escaping to the outer catch.
		boolean isSafelyDone 									= false;

		try
		{
			DebugPrintSwitch.DebuglnStartMsg("PAWZ-Info", "", "", "ClusterDelete Purge : starting up", "");

			Connection clusterConn 						= null;
			Statement clusterPS 							= null;
			ResultSet clusterRS 							= null;

			// alCluster holds cluster ids in the query's clusterid order, and the two maps give
			// each id's retention period and name. Because distinct covers all three columns, one
			// id with two different retention or name values yields two rows: the id is listed
			// twice and the later row's values overwrite the map entries.
			ArrayList alCluster 							= new ArrayList();
			HashMap hmClusterRetentionPeriod	= new HashMap();
			HashMap hmClusterName							= new HashMap();
			int ClusterTempID 								= 0;
			int ClusterTempRetentionPeriod		= 0;
			String ClusterTempName 						= "";

			try
			{
				// Every getConnection in this method is preceded by
				// waitForConnectionToBeAvailable.
				PurgeFunctions.waitForConnectionToBeAvailable();
				clusterConn = pawzConnPool.getConnection("ClusterPurgeThread");	// get connection

				// New load per cluster
				String sqlCluster	= "select distinct clusterid, retentionperiod, clustername from cluster order by clusterid";
				clusterPS = clusterConn.createStatement();
				clusterRS = clusterPS.executeQuery(sqlCluster);
				// If the query returns no rows, alCluster stays empty, the loop below does
				// nothing, and the run still ends with isSafelyDone true.
				if(clusterRS != null)
				{
					while(clusterRS.next())
					{
						ClusterTempID 							= clusterRS.getInt(1);
						ClusterTempRetentionPeriod	= clusterRS.getInt(2);
						ClusterTempName							= clusterRS.getString(3);

						hmClusterRetentionPeriod.put(new Integer(ClusterTempID), new Integer(ClusterTempRetentionPeriod));
						hmClusterName.put(new Integer(ClusterTempID), ClusterTempName);

						alCluster.add(new Integer(ClusterTempID));
					}
				}
			}
			catch(Exception e)
			{
				// A failed load is logged and rethrown, so the run ends through the outer catch
				// with isSafelyDone false.
				DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "ClusterPurgeThread : Exception while getting CTimeId & retention days.." + e.toString(), "Error");
				throw e;
			}
			finally
			{
				// Runs whether or not the load succeeded; if getConnection threw, clusterConn is
				// still null when it is passed to releaseConnection.
				try
				{
					if(clusterRS != null)
					{
						clusterRS.close();
						clusterRS = null;
					}

					if(clusterPS != null)
					{
						clusterPS.close();
						clusterPS = null;
					}

					pawzConnPool.releaseConnection(clusterConn);
				}
				catch(Exception e)
				{
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "ClusterPurgeThread : Exception while cleaning up Objects" + e.toString(), "Error");
				}
			}

			// Lets now collect cluster one by one & start cleanup for each of them
			Connection requestPauseConCluster	= null;

			String requestPauseStatusCluster	= "";
			String requestPauseSQLCluster 		= "";

			String ClusterNameCluster 				= "";
			String purgingForDateCluster 			= "";
			int ctimeIdCluster 								= -1;
			int clusterIdCluster							= -1;
			int ClusterTempRetentionPeriodCluster	= 0;

			// Clusters are handled one after another in list order, each with its own pause-status
			// connection.
			for(int i = 0; i<alCluster.size(); i++)
			{
				// Every id in alCluster was put into hmClusterRetentionPeriod in the same loop
				// pass, so this lookup finds a value.
				ClusterTempRetentionPeriodCluster	= ((Integer)hmClusterRetentionPeriod.get(alCluster.get(i))).intValue();

				// Turns the boxed id into an int through its string form, e.g. Integer 7 becomes
				// "7" and then 7.
				clusterIdCluster	 					= Integer.parseInt((new StringBuilder()).append(alCluster.get(i)).toString());

				requestPauseSQLCluster 		= "select value from  pawzsettings where label = 'Purge Control'";

				// Pause status is read once per cluster and reused for every ctime below; if the
				// read fails, the status is left as "".
				requestPauseConCluster		= null;
				requestPauseStatusCluster	= "";
				// The connection obtained here stays held for all ctimes of this cluster, is
				// passed to every commonProcessing call, and is released in the finally block
				// below.
				try
				{
					PurgeFunctions.waitForConnectionToBeAvailable();
					requestPauseConCluster = pawzConnPool.getConnection("GetPauseRequestCluster");	// get connection

					Util ru = new Util();
					requestPauseStatusCluster = ru.getStringVal(requestPauseSQLCluster,requestPauseConCluster,false);
				}
				catch(Exception e)
				{
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "Exception while getting PurgeControl status from pawzsettings [Cluster] : " + e.toString(), "");
				}

				try
				{
				// Load the map of ctime values for which purge has to be triggered
				HashMap hmCtime			= PurgeFunctions.getCTimeIds(clusterIdCluster, maxPurgeDays, ClusterTempRetentionPeriodCluster, pawzConnPool);

				int counter = -1;

				// HashMap iteration order is unspecified, so ctimes are not necessarily submitted
				// in id or date order.
				Iterator it = hmCtime.keySet().iterator();

				while(it.hasNext())
				{
					ctimeIdCluster = Integer.parseInt(it.next().toString());
					// Keeps only the first 11 characters of the map value; for example, a
					// 19-character value becomes its first 11. A value shorter than 11 characters
					// throws StringIndexOutOfBoundsException, which has no catch here and ends the
					// whole run with isSafelyDone false.
					purgingForDateCluster = ((String)hmCtime.get(new Integer(ctimeIdCluster))).substring(0, 11);
					counter ++;

					// The name is looked up again for every ctime, but it depends only on the
					// current cluster.
					ClusterNameCluster = (String)hmClusterName.get(alCluster.get(i));
					// Each of the ten blocks follows the same pattern: commonProcessing, build the
					// runnable by task name, then execute. An exception from any of those three
					// steps is logged under that task name, and the next block still runs.
					try{
						PurgeFunctions.commonProcessing(requestPauseConCluster,requestPauseStatusCluster,pawzConnPool);
						// The task name selects the cleanup work inside makeRunnable. The
						// arguments 1000 and -1 are passed unchanged to every one of the ten
						// tasks.
						Runnable cleanupTable = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_CLUSTERAGGREGATE_TableCleanup", 1000, pawzConnPool, ctimeIdCluster, maxPurgeDays, ClusterNameCluster, -1, purgingForDateCluster);
						ThreadPoolMain.pool.execute(cleanupTable);
					}
					catch(Exception ee)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_CLUSTERAGGREGATE_TableCleanup", "Cluster : " + ClusterNameCluster, "", " interrupted with error " + ee.toString(), "Error");
					}

					try{
						PurgeFunctions.commonProcessing(requestPauseConCluster,requestPauseStatusCluster,pawzConnPool);
						Runnable cleanupTable = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_TRUCLUSTERDISKRAGGREGATE_TableCleanup", 1000, pawzConnPool, ctimeIdCluster, maxPurgeDays, ClusterNameCluster, -1, purgingForDateCluster);
						ThreadPoolMain.pool.execute(cleanupTable);
					}
					catch(Exception ee)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_TRUCLUSTERDISKRAGGREGATE_TableCleanup", "Cluster : " + ClusterNameCluster, "", " interrupted with error " + ee.toString(), "Error");
					}

					try{
						PurgeFunctions.commonProcessing(requestPauseConCluster,requestPauseStatusCluster,pawzConnPool);
						Runnable cleanupTable = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_VMSCLUSTERDISKRAGGREGATE_TableCleanup", 1000, pawzConnPool, ctimeIdCluster, maxPurgeDays, ClusterNameCluster, -1, purgingForDateCluster);
						ThreadPoolMain.pool.execute(cleanupTable);
					}
					catch(Exception ee)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_VMSCLUSTERDISKRAGGREGATE_TableCleanup", "Cluster : " + ClusterNameCluster, "", " interrupted with error " + ee.toString(), "Error");
					}

					try{
						PurgeFunctions.commonProcessing(requestPauseConCluster,requestPauseStatusCluster,pawzConnPool);
						Runnable cleanupTable = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_NTCLUSTERDISKRAGGREGATE_TableCleanup", 1000, pawzConnPool, ctimeIdCluster, maxPurgeDays, ClusterNameCluster, -1, purgingForDateCluster);
						ThreadPoolMain.pool.execute(cleanupTable);
					}
					catch(Exception ee)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_NTCLUSTERDISKRAGGREGATE_TableCleanup", "Cluster : " + ClusterNameCluster, "", " interrupted with error " + ee.toString(), "Error");
					}

					try{
						PurgeFunctions.commonProcessing(requestPauseConCluster,requestPauseStatusCluster,pawzConnPool);
						Runnable cleanupTable = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_SUNCLUSTERDISKRAGGREGATE_TableCleanup", 1000, pawzConnPool, ctimeIdCluster, maxPurgeDays, ClusterNameCluster, -1, purgingForDateCluster);
						ThreadPoolMain.pool.execute(cleanupTable);
					}
					catch(Exception ee)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_SUNCLUSTERDISKRAGGREGATE_TableCleanup", "Cluster : " + ClusterNameCluster, "", " interrupted with error " + ee.toString(), "Error");
					}

					try{
						PurgeFunctions.commonProcessing(requestPauseConCluster,requestPauseStatusCluster,pawzConnPool);
						Runnable cleanupTable = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_HPCLUSTERDISKRAGGREGATE_TableCleanup", 1000, pawzConnPool, ctimeIdCluster, maxPurgeDays, ClusterNameCluster, -1, purgingForDateCluster);
						ThreadPoolMain.pool.execute(cleanupTable);
					}
					catch(Exception ee)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_HPCLUSTERDISKRAGGREGATE_TableCleanup", "Cluster : " + ClusterNameCluster, "", " interrupted with error " + ee.toString(), "Error");
					}

					try{
						PurgeFunctions.commonProcessing(requestPauseConCluster,requestPauseStatusCluster,pawzConnPool);
						Runnable cleanupTable = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_AIXCLUSTERDISKRAGGREGATE_TableCleanup", 1000, pawzConnPool, ctimeIdCluster, maxPurgeDays, ClusterNameCluster, -1, purgingForDateCluster);
						ThreadPoolMain.pool.execute(cleanupTable);
					}
					catch(Exception ee)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_AIXCLUSTERDISKRAGGREGATE_TableCleanup", "Cluster : " + ClusterNameCluster, "", " interrupted with error " + ee.toString(), "Error");
					}

					try{
						PurgeFunctions.commonProcessing(requestPauseConCluster,requestPauseStatusCluster,pawzConnPool);
						Runnable cleanupTable = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_LINUXCLUSTERDISKRAGGREGATE_TableCleanup", 1000, pawzConnPool, ctimeIdCluster, maxPurgeDays, ClusterNameCluster, -1, purgingForDateCluster);
						ThreadPoolMain.pool.execute(cleanupTable);
					}
					catch(Exception ee)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_LINUXCLUSTERDISKRAGGREGATE_TableCleanup", "Cluster : " + ClusterNameCluster, "", " interrupted with error " + ee.toString(), "Error");
					}

					try{
						PurgeFunctions.commonProcessing(requestPauseConCluster,requestPauseStatusCluster,pawzConnPool);
						Runnable cleanupTable = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_ESXCLUSTERDISKRAGGREGATE_TableCleanup", 1000, pawzConnPool, ctimeIdCluster, maxPurgeDays, ClusterNameCluster, -1, purgingForDateCluster);
						ThreadPoolMain.pool.execute(cleanupTable);
					}
					catch(Exception ee)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_ESXCLUSTERDISKRAGGREGATE_TableCleanup", "Cluster : " + ClusterNameCluster, "", " interrupted with error " + ee.toString(), "Error");
					}

  				try{
						PurgeFunctions.commonProcessing(requestPauseConCluster,requestPauseStatusCluster,pawzConnPool);
  					// The CLUSTERTIME cleanup is submitted last of the ten for each ctime, after
  					// the nine aggregate-table tasks.
  					Runnable cleanupTable = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_CLUSTERTIME_TableCleanup", 1000, pawzConnPool, ctimeIdCluster, maxPurgeDays, ClusterNameCluster, -1, purgingForDateCluster);
  					ThreadPoolMain.pool.execute(cleanupTable);
  				}
  				catch(Exception ee)
  				{
  					DebugPrintSwitch.Debugln("ClusterPurgeDelete_CLUSTERTIME_TableCleanup", "Cluster : " + ClusterNameCluster, "", " interrupted with error " + ee.toString(), "Error");
  				}

				}

				}
				finally
				{
				// release connection
				try
				{
					// Reached after all ctimes of the cluster, or when getCTimeIds or the ctime
					// loop throws. requestPauseConCluster is still null if getConnection failed
					// above.
					pawzConnPool.releaseConnection(requestPauseConCluster);
				}
				catch(Exception e)
				{
					DebugPrintSwitch.Debug("PAWZ-Error", "", "", "Exception while releasing connection.requestPauseConCluster "  + e.toString(), "Error");
				}
				}
			}

			// Reached only when the cluster list was loaded.
			isSafelyDone = true;
		}
		catch(Exception e)
		{
			// Catches the rethrown load failure and any exception escaping the per-cluster loop;
			// processing of any remaining clusters stops.
			DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "ClusterDelete Purge: Exception while processing : " + e.toString(), "Error");
			isSafelyDone = false;
		}
		finally
		{
			// Runs on both success and error. If any worker is still busy, the done flag is not
			// set and no completion message is logged here.
			if(ThreadPoolMain.pool.isAllWorkerIdle(PurgeMain.getMaxThreads()))
			{
				// The 3-second pause comes before the flag is set; an interrupt cuts the pause
				// short and is ignored.
				try{Thread.sleep(3000);} catch(InterruptedException e){}
				ThreadPoolMain.isAllThreads_ClusterDeleteDone = true;
				if(isSafelyDone)
					DebugPrintSwitch.Debugln("PAWZ-Info", "", "", "Cluster Purging completed successfully", "Completed");
				else
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "Cluster Purging completed with error", "Error");
			}
		}

		// Returned regardless of isSafelyDone, so an error is visible only through the log message
		// above.
		return true;
	}
}

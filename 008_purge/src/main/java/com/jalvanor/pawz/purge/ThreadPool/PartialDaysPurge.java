/*
 * Finds node policies and clusters whose configured time ranges cover less than a full day, and
 * queues purge tasks for them on the shared worker pool in ThreadPoolMain.
 * doPartialDaysPurgeProcessing runs the standard (node) pass and then the cluster pass. Each pass
 * first loads its id list over one pooled connection. Then, for each id, it reads the 'Purge
 * Control' setting, fetches time ids through PurgeFunctions, and submits one runnable per cleanup
 * task per time id, calling PurgeFunctions.commonProcessing before each submission. After each
 * pass, if the pool reports its workers idle, the pass sets its completion flag in ThreadPoolMain
 * and logs its outcome.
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

/**
 * All three methods are static and take the shared Conn pool as a parameter, so no instance of the
 * class is needed to run either pass.
 */
public class PartialDaysPurge
{
	int cTimeId = 0;
	String aggNode = "";
	boolean isTestingPurpose = false;

	/**
	 * Driver method. Starting up the PartialData Purge
	 * 
	 */

	public static boolean doPartialDaysPurgeProcessing(Conn pawzConnPool, int maxPurgeDays)
	{
		// Stays false only if an exception escapes one of the two calls below. Both passes catch
		// their own processing errors internally, so in the normal path this becomes true even
		// when a pass logged a failure.
		boolean isSafelyDone = false;
		DebugPrintSwitch.DebuglnStartMsg("PAWZ-Info", "", "", "Partial Days Purge : starting up", "");
		try
		{
			// Separate delete processing for Standard Delete and Cluster Delete
			doStandardDeletePurgeProcessing(pawzConnPool);
			// The cluster pass starts as soon as the standard method returns. That method submits
			// its tasks to the pool and checks worker idleness only in its finally block, so
			// standard tasks queued earlier can still be in the pool when cluster tasks are added.
			doClusterDeletePurgeProcessing(pawzConnPool);
			isSafelyDone = true;
		}
		catch (Exception e)
		{
			isSafelyDone = false;
		}
		return isSafelyDone;
	}

	/**
	 * Standard (per-node) pass. It loads qualifying node policies, then for each node and each of
	 * its time ids submits one OS-specific cleanup runnable chosen by os id, followed by the
	 * per-table cleanup runnables. Success or failure is reported only through the log lines in
	 * the finally block, and only when the pool is idle at that point.
	 */
	public static boolean doStandardDeletePurgeProcessing(Conn pawzConnPool)
	{
		boolean isSafelyDone = false;
		Connection sc = null;
		Statement stmt = null;
		ResultSet rs = null;
		// nodeIdList keeps query order and drives the node loop below. The maps are keyed by the
		// same Integer node policy id, so each column of a row can be looked up from a list entry.
		ArrayList nodeIdList = new ArrayList();
		HashMap hm_numSaveDaysPerfData = new HashMap();
		HashMap hm_osId = new HashMap();
		HashMap hm_nodename = new HashMap();
		HashMap hm_clusterId = new HashMap();
		// These locals hold only the row currently being read; the values used later come from the
		// maps.
		int nodepolicyid = -1;
		String nodename = "";
		int numSaveDaysPerfData = -1;
		int osId = -1;
		int clusterId = -1;
		// Every runnable built in this pass receives this -1 as its maxPurgeDays argument.
		int maxPurgeDays = -1;
		try
		{

			DebugPrintSwitch.DebuglnStartMsg("PAWZ-Info", "", "", "PartialDays_StandardDelete Purge: starting up", "");
			// A failure while reading the node list is logged and rethrown, so the run ends
			// through the outer catch and no node from a partial list is processed.
			try
			{
				// Each getConnection call in this class is preceded by this wait, including the
				// per-node pause-flag connection.
				PurgeFunctions.waitForConnectionToBeAvailable();
				sc = pawzConnPool.getConnection("StandardPurgeThread");
				// The query below selects nodes whose nodetype is not 2 and whose policy has at
				// least one time row that is not the full day 00:00 to 23:59. For example, a row
				// starting 08:00 and ending 17:30 qualifies, while 00:00 to 23:59 does not. NOLOCK
				// is a SQL Server table hint on the os table that reads it without taking shared
				// locks.
				stmt = sc.createStatement();
				// getting list of nodes having partial-day time ranges
				rs = stmt.executeQuery("select n.nodepolicyid, n.nodename, n.numsavedaysperfdata, n.clusterid, o.osid from nodepolicy n, os o with (NOLOCK) where n.os = o.os and n.nodetype <> 2" +
						"and nodepolicyid in (select distinct nodepolicyid from time where start_hour <> 0 or start_minute <> 0 or end_hour <> 23 or end_minute <> 59 )");

				// A row set with no rows leaves the list empty, so the node loop does nothing and
				// the pass still reaches isSafelyDone = true.
				if (rs != null)
				{
					while (rs.next())
					{
						nodepolicyid = rs.getInt(1);
						nodename = rs.getString(2);
						numSaveDaysPerfData = rs.getInt(3);
						clusterId = rs.getInt(4);
						osId = rs.getInt(5);
						// Map keys are boxed node policy ids. If the same id came back twice, the
						// maps would keep the last row's values while nodeIdList would hold the id
						// twice, so that node's time ids would be submitted twice.
						hm_nodename.put(new Integer(nodepolicyid), nodename);
						hm_numSaveDaysPerfData.put(new Integer(nodepolicyid), new Integer(numSaveDaysPerfData));
						hm_osId.put(new Integer(nodepolicyid), new Integer(osId));
						hm_clusterId.put(new Integer(nodepolicyid), new Integer(clusterId));
						nodeIdList.add(new Integer(nodepolicyid));
					}
				}
			}
			catch (Exception e)
			{
				DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "PartialDays_StandardPurgeThread : Exception while getting nodelist & retention days.."
						+ e.toString(), "Error");
				throw e;
			}
			finally
			{
				// One try covers all the cleanup. If rs.close throws, the statement close and the
				// connection release are skipped and only the error is logged. Because this is a
				// finally block, the release still runs when the query itself failed.
				try
				{
					if (rs != null)
					{
						rs.close();
						rs = null;
					}
					if (stmt != null)
					{
						stmt.close();
						stmt = null;
					}
					pawzConnPool.releaseConnection(sc);
				}
				catch (Exception e)
				{
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "PartialDays_StandardPurgeThread : Exception while cleaning up Objects" + e.toString(), "Error");
				}

			}

			// Prepare runnables and
			// submit separate tasks for handling each NodePolicyID
			Connection requestPauseCon = null;
			// requestPauseCon is fetched again for each node and released after that node's time
			// ids. If getConnection throws, the variable is null.
			for (int i = 0; i < nodeIdList.size(); i++)
			{
				// rs.getString returns null for a NULL nodename, and toString on that would throw
				// here, ending the pass through the outer catch with the remaining nodes
				// unprocessed.
				String currentNodeName = hm_nodename.get(nodeIdList.get(i)).toString();
				int currentNodePolicyId = ((Integer) nodeIdList.get(i)).intValue();
				// The stored os id picks the switch branch below. hm_osId has an entry for every
				// id in nodeIdList because both were filled from the same row.
				int currentOsId = ((Integer) hm_osId.get(nodeIdList.get(i))).intValue();

				// If reading the setting fails, commonProcessing receives this empty string for
				// the node.
				String isPauseRequested = "";
				String sql = "select value from  pawzsettings where label = 'Purge Control'";

				try
				{
					PurgeFunctions.waitForConnectionToBeAvailable();
					requestPauseCon = null;
					// The flag string is read once per node. A change to 'Purge Control' while
					// this node's time ids are being submitted is therefore not reflected in
					// isPauseRequested until the next node.
					requestPauseCon = pawzConnPool.getConnection("GetPauseRequest");
					isPauseRequested = new Util().getStringVal(sql, requestPauseCon, false);
				}
				catch (Exception e)
				{
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "Exception while getting PurgeControl status from pawzsettings : " + e.toString(), "Error");
				}
				sql = "select value from  pawzsettings where label = 'Retain Risk Exception Results'";
				// Runs once per node and returns a map from time id to a string. Only the first 11
				// characters of each value are used, as the purge date passed to every runnable
				// for that time id. An exception thrown here propagates to the outer catch and
				// ends the pass.
				HashMap timeIdPerNode = PurgeFunctions.getPartialTimeIds(currentNodePolicyId, pawzConnPool);

				// HashMap key order is unspecified, so one node's time ids are submitted in no
				// particular order.
				Iterator hashIterator = timeIdPerNode.keySet().iterator();
				int j = -1;
				while (hashIterator.hasNext())
				{
					// The key is parsed from its string form, but the lookup below uses an Integer
					// key, so it finds only values stored under Integer keys. A missing value
					// gives null and substring then throws. substring(0, 11) also throws when the
					// value is shorter than 11 characters. Either failure ends the pass through
					// the outer catch.
					int currentTimeId = Integer.parseInt(hashIterator.next().toString());
					// Get Data for time Id here
					String purgingForDate = ((String) timeIdPerNode.get(new Integer(currentTimeId))).substring(0, 11);
					j = j + 1;
					// Branch out on each OSID
					switch (currentOsId)
					{
					case 1:
						// For Tru64
						try
						{
							// commonProcessing receives the node's pause connection and flag
							// string before each submission. An InterruptedException from this
							// block is logged with the node name, and the loop moves on to the
							// table tasks.
							PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
							// All runnables in this method are built with the same arguments apart
							// from the task name string: the literal 1000, the pool, the time id,
							// the local maxPurgeDays, the node name, -1 and the purge date.
							Runnable standardDelete_tru64cleanup = ThreadPoolMain.makeRunnable("StandardPurgeDeleteTru64Cleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
							// The runnable is handed to the shared pool, and the loop continues
							// with the next submission without waiting for it.
							ThreadPoolMain.pool.execute(standardDelete_tru64cleanup);
						}
						catch (InterruptedException e)
						{
							DebugPrintSwitch.Debugln("StandardPurgeDelete_Tru64Cleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
						}
						break;
					case 2:
						// OpenVMS
						try
						{
							PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
							Runnable standardDelete_openvmscleanup = ThreadPoolMain.makeRunnable("StandardPurgeDeleteOpemVMSCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
							ThreadPoolMain.pool.execute(standardDelete_openvmscleanup);
						}
						catch (InterruptedException e)
						{
							DebugPrintSwitch.Debugln("StandardPurgeDelete_OpenVMSCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
						}

						break;
					case 3:
						// For Windows
						try
						{
							PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
							Runnable standardDelete_windowscleanup = ThreadPoolMain.makeRunnable("StandardPurgeDeleteWindowsCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
							ThreadPoolMain.pool.execute(standardDelete_windowscleanup);
						}
						catch (InterruptedException e)
						{
							DebugPrintSwitch.Debugln("StandardPurgeDelete_WindowsCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
						}
						break;
					case 4:
						// For SunOS
						try
						{
							PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
							Runnable standardDelete_solariscleanup = ThreadPoolMain.makeRunnable("StandardPurgeDeleteSunSolarisCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
							ThreadPoolMain.pool.execute(standardDelete_solariscleanup);
						}
						catch (InterruptedException e)
						{
							DebugPrintSwitch.Debugln("StandardPurgeDelete_SunSolarisCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
						}
						break;
					case 5:
						// For HP-UX
						try
						{
							PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
							Runnable standardDelete_hpuxcleanup = ThreadPoolMain.makeRunnable("StandardPurgeDeleteHP-UXCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
							ThreadPoolMain.pool.execute(standardDelete_hpuxcleanup);
						}
						catch (InterruptedException e)
						{
							DebugPrintSwitch.Debugln("StandardPurgeDelete_HP-UXCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
						}
						break;
					case 6:
						// For AIX
						try
						{
							PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
							Runnable standardDelete_aixcleanup = ThreadPoolMain.makeRunnable("StandardPurgeDeleteIBMAIXCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
							ThreadPoolMain.pool.execute(standardDelete_aixcleanup);
						}
						catch (InterruptedException e)
						{
							DebugPrintSwitch.Debugln("StandardPurgeDelete_IBMAIXCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
						}
						break;
					case 7:
						// For LINUX
						try
						{
							PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
							Runnable standardDelete_linuxcleanup = ThreadPoolMain.makeRunnable("StandardPurgeDeleteLinuxOSCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
							ThreadPoolMain.pool.execute(standardDelete_linuxcleanup);
						}
						catch (InterruptedException e)
						{
							DebugPrintSwitch.Debugln("StandardPurgeDelete_LinunxOSCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
						}
						break;
					case 8:
						// For Solaris x86
						try
						{
							PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
							Runnable standardDelete_solarisx86cleanup = ThreadPoolMain.makeRunnable("StandardPurgeDeleteSunSolaris-x86Cleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
							ThreadPoolMain.pool.execute(standardDelete_solarisx86cleanup);
						}
						catch (InterruptedException e)
						{
							DebugPrintSwitch.Debugln("StandardPurgeDelete_SunSolaris-x86Cleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
						}
						break;
					case 9:
						// For VMware ESX
						try
						{
							PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
							Runnable standardDelete_esxcleanup = ThreadPoolMain.makeRunnable("StandardPurgeDeleteVMWareESXCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
							ThreadPoolMain.pool.execute(standardDelete_esxcleanup);
						}
						catch (InterruptedException e)
						{
							DebugPrintSwitch.Debugln("StandardPurgeDelete_VMWareESXCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "");
						}
						break;
					case 10:
						// For EMC
						try
						{
							PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
							Runnable standardDelete_emccleanup = ThreadPoolMain.makeRunnable("StandardPurgeDeleteEMCCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
							ThreadPoolMain.pool.execute(standardDelete_emccleanup);
						}
						catch (InterruptedException e)
						{
							DebugPrintSwitch.Debugln("StandardPurgeDelete_EMCCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
						}
						break;
					default:
						// An unrecognised os id submits no OS-specific runnable and is only
						// logged. The table cleanup runnables below are still submitted for this
						// time id.
						DebugPrintSwitch.Debugln("PAWZ-Error", "Node : " + currentNodeName, "", "Unknown OS found : " + currentOsId, "Error");
					}

					// For other processing
					try
					{
						// These table cleanup blocks run for every time id regardless of os id.
						// Each catches Exception, so a failure in commonProcessing or submission
						// skips only that one table task, and the loop continues with the next
						// block.
						PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("StandardPurgeDelete_DISK_TableCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("StandardPurgeDelete_DISK_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
					}
					try
					{
						PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("StandardPurgeDelete_DISKIOTYPE_TableCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("StandardPurgeDelete_DISKIOTYPE_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
					}
					try
					{
						PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("StandardPurgeDelete_EXCEPTIONRESULTS_TableCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("StandardPurgeDelete_EXCEPTIONRESULTS_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
					}
					try
					{
						PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("StandardPurgeDelete_PAWZSTATS_TableCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("StandardPurgeDelete_PAWZSTATS_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
					}
					try
					{
						PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("StandardPurgeDelete_PROCESSOR_TableCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("StandardPurgeDelete_PROCESSOR_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
					}
					try
					{
						PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("StandardPurgeDelete_PROCESSORUTILIZATION_TableCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("StandardPurgeDelete_PROCESSORUTILIZATION_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
					}
					try
					{
						PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("StandardPurgeDelete_SYSTEMSTATISTICS_TableCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("StandardPurgeDelete_SYSTEMSTATISTICS_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
					}
					try
					{
						PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("StandardPurgeDelete_PEAKSYSTEMSTATISTIC_TableCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("StandardPurgeDelete_PEAKSYSTEMSTATISTIC_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
					}
					try
					{
						PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("StandardPurgeDelete_FILESYSTEMIO_TableCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("StandardPurgeDelete_FILESYSTEMIO_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
					}
					try
					{
						PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("StandardPurgeDelete_GRAPHDATA_TableCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("StandardPurgeDelete_GRAPHDATA_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
					}
					try
					{
						PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("StandardPurgeDelete_INTERVAL_TableCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("StandardPurgeDelete_INTERVAL_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
					}
					try
					{
						PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("StandardPurgeDelete_CONFIG_TableCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("StandardPurgeDelete_CONFIG_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
					}
					try
					{
						PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("StandardPurgeDelete_CONFIG_TableCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("StandardPurgeDelete_CONFIG_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
					}
					try
					{
						PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("StandardPurgeDelete_MOVINGAVERAGE_TableCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("StandardPurgeDelete_MOVINGAGERAGE_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
					}
					try
					{
						PurgeFunctions.commonProcessing(requestPauseCon,isPauseRequested, pawzConnPool);
						// The TIME table task is the last one submitted for each time id. Tasks
						// run on pool workers, so submission order alone does not fix the order in
						// which they finish.
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("StandardPurgeDelete_TIME_TableCleanup", 1000, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("StandardPurgeDelete_TIME_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
					}
				}
				try
				{
					// Released once per node, after all of its time ids have been submitted, so
					// commonProcessing uses the same connection for every submission of that node.
					// A release failure is logged and the next node still runs.
					pawzConnPool.releaseConnection(requestPauseCon);
				}
				catch (Exception e)
				{
					DebugPrintSwitch.Debug("PAWZ-Error", "", "", "Exception while releasing connection.requestPauseCon " + e.toString(), "Error");
				}

			}
			// Reached only when the node list was loaded.
			isSafelyDone = true;
		}
		catch (Exception e)
		{

			// Any exception escaping the node list read, getPartialTimeIds, the date extraction or
			// a non-interrupt failure in an OS case lands here and stops the pass. Runnables
			// already handed to the pool are not withdrawn here.
			DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "StandardDelete Purge: got interrupted. " + e.toString(), "Error");
			e.printStackTrace();
			isSafelyDone = false;
		}
		finally
		{
			// The completion flag and outcome log depend on the pool reporting its workers idle at
			// this moment, checked by passing PurgeMain.getMaxThreads(). If workers are still
			// busy, this method sets no flag and logs no outcome.
			if (ThreadPoolMain.pool.isAllWorkerIdle(PurgeMain.getMaxThreads()))
			{
				try
				{
					// The three-second pause runs before the flag is set. An interrupt during it
					// is ignored, and the flag is still set afterwards.
					Thread.sleep(3000);
				}
				catch (InterruptedException e1)
				{
				}
				// Shared static flag on ThreadPoolMain marking the standard partial pass as done.
				ThreadPoolMain.isAllThreads_PartialStandardDeleteDone = true;

				// isSafelyDone is true only when the node loop completed without an exception
				// reaching the outer catch.
				if (isSafelyDone == true)
				{
					DebugPrintSwitch.Debugln("PAWZ-Info", "", "", "Partial Days Standard Data Purging completed successfully", "Completed");
				}
				else
				{
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "Partial Days Standard Data Purging completed with error", "Error");
				}
			}
		}
		// The return value is true whichever way isSafelyDone ended; the outcome shows only in the
		// log lines above.
		return true;
	}

	/**
	 * Cluster pass. It loads clusters with partial-day cluster time rows, then for each cluster
	 * and each time id returned by getPartialCTimeIds submits the cluster table cleanup runnables.
	 * It has no OS branching. Its end handling mirrors the standard pass and sets the cluster
	 * completion flag only when the pool is idle.
	 */
	public static boolean doClusterDeletePurgeProcessing(Conn pawzConnPool)
	{
		boolean isSafelyDone = false;
		Connection cc = null;
		Statement st = null;
		ResultSet rs = null;
		// clusterIdList drives the loop in query order. hm_clusterName supplies the name passed to
		// each runnable, looked up by the same Integer cluster id.
		ArrayList clusterIdList = new ArrayList();
		HashMap hm_retentionPeriod = new HashMap();
		HashMap hm_clusterName = new HashMap();

		int clusterId = 0;
		int retentionPeriod = 0;
		// As in the standard pass, every cluster runnable gets -1 for maxPurgeDays from this
		// local.
		int maxPurgeDays = -1;
		String clusterName = "";

		try
		{
			DebugPrintSwitch.DebuglnStartMsg("PAWZ-Info", "", "", "PartialDays_ClusterDelete Purge : starting up", "");
			// A failure while reading the cluster list is logged and rethrown, so the run ends
			// through the outer catch.
			try
			{
				PurgeFunctions.waitForConnectionToBeAvailable();
				cc = pawzConnPool.getConnection("ClusterPurgeThread");
				// Cluster time bounds are compared as text: a row qualifies when starttime does
				// not end in 00:00 or endtime does not end in 23:59, so a starttime ending in
				// 08:00 selects its cluster. Rows come ordered by cluster id, so clusters are
				// processed in ascending id order.
				st = cc.createStatement();
				rs = st.executeQuery("select distinct clusterid, retentionperiod, clustername from cluster " +
						" where clusterid in (select distinct clusterid from clustertime where starttime not like '%00:00' or endtime not like '%23:59') order by clusterid");
				if (rs != null)
				{
					while (rs.next())
					{
						// distinct applies to all three columns, so a cluster id repeats only if
						// its retention period or name differs between rows. In that case the maps
						// keep the last row and the list holds the id more than once.
						clusterId = rs.getInt(1);
						retentionPeriod = rs.getInt(2);
						clusterName = rs.getString(3);
						hm_retentionPeriod.put(new Integer(clusterId), new Integer(retentionPeriod));
						hm_clusterName.put(new Integer(clusterId), clusterName);
						clusterIdList.add(new Integer(clusterId));
					}
				}
			}
			catch (Exception e)
			{
				DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "PartialDays_ClusterPurgeThread : Exception while getting CTimeId & retention days.." + e.toString(), "Error");
				throw e;
			}
			finally
			{
				// As in the standard pass, one try covers the closes and the release, so a close
				// failure skips the release and is only logged.
				try
				{
					if (rs != null)
					{
						rs.close();
						rs = null;
					}
					if (st != null)
					{
						st.close();
						st = null;
					}
					pawzConnPool.releaseConnection(cc);
				}
				catch (Exception e)
				{

					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "PartialDays_ClusterPurgeThread : Exception while cleaning up Objects" + e.toString(), "Error");
				}

			}

			// Prepare runnables and
			// submit separate tasks for handling each cluster ID

			Connection requestPauseConCluster = null;
			for (int i = 0; i < clusterIdList.size(); i++)
			{
				// The list holds Integer values, so converting through a string and back yields
				// the same id.
				int currentClusterId = Integer.parseInt(clusterIdList.get(i) + "");
				String isPauseRequestedCluster = "";
				String sql = "select value from  pawzsettings where label = 'Purge Control'";

				try
				{
					PurgeFunctions.waitForConnectionToBeAvailable();
					requestPauseConCluster = null;
					// 'Purge Control' is read once per cluster on a fresh connection. A failure
					// leaves the flag as an empty string and the connection variable null.
					requestPauseConCluster = pawzConnPool.getConnection("GetPauseRequestCluster");
					isPauseRequestedCluster = new Util().getStringVal(sql, requestPauseConCluster, false);
				}
				catch (Exception e)
				{
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "Exception while getting PurgeControl status from pawzsettings [Cluster] : " + e.toString(), "");
				}

				// now handling the purge for cluster partial days
				HashMap cTimeIdPerNode = PurgeFunctions.getPartialCTimeIds(currentClusterId, pawzConnPool);

				// getPartialCTimeIds on the line above sits outside any inner try, so an exception
				// from it ends the cluster pass through the outer catch.
				int j = -1;
				Iterator hashIterator = cTimeIdPerNode.keySet().iterator();

				while (hashIterator.hasNext())
				{
					// As in the standard pass, the lookup uses an Integer key and keeps the first
					// 11 characters of the string as the purge date. A missing or shorter value
					// throws and ends the cluster pass.
					int currentCTimeId = Integer.parseInt(hashIterator.next().toString());

					String purgingForDate = ((String) cTimeIdPerNode.get(new Integer(currentCTimeId))).substring(0, 11);
					j = j + 1;
					// The name depends only on the cluster, so every time id of one cluster gets
					// the same value. It is also used in the log lines below.
					String currentClusterName = (String) hm_clusterName.get(clusterIdList.get(i));
					// For Other processing
					try
					{
						// Each of these blocks catches Exception, so a failing commonProcessing
						// call or submission skips only that table task. Unlike the OS cases of
						// the standard pass, no exception thrown inside these try blocks can end
						// the cluster pass.
						PurgeFunctions.commonProcessing(requestPauseConCluster,isPauseRequestedCluster, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_CLUSTERAGGREGATE_TableCleanup", 1000, pawzConnPool, currentCTimeId, maxPurgeDays, currentClusterName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_CLUSTERAGGREGATE_TableCleanup", "Cluster : " + currentClusterName, "", " interrupted with error " + e.toString(), "Error");
					}

					try
					{
						PurgeFunctions.commonProcessing(requestPauseConCluster,isPauseRequestedCluster, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_TRUCLUSTERDISKRAGGREGATE_TableCleanup", 1000, pawzConnPool, currentCTimeId, maxPurgeDays, currentClusterName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_TRUCLUSTERDISKRAGGREGATE_TableCleanup", "Cluster : " + currentClusterName, "", " interrupted with error " + e.toString(), "Error");
					}

					try
					{
						PurgeFunctions.commonProcessing(requestPauseConCluster,isPauseRequestedCluster, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_VMSCLUSTERDISKRAGGREGATE_TableCleanup", 1000, pawzConnPool, currentCTimeId, maxPurgeDays, currentClusterName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_VMSCLUSTERDISKRAGGREGATE_TableCleanup", "Cluster : " + currentClusterName, "", " interrupted with error " + e.toString(), "Error");
					}

					try
					{
						PurgeFunctions.commonProcessing(requestPauseConCluster,isPauseRequestedCluster, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_NTCLUSTERDISKRAGGREGATE_TableCleanup", 1000, pawzConnPool, currentCTimeId, maxPurgeDays, currentClusterName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_NTCLUSTERDISKRAGGREGATE_TableCleanup", "Cluster : " + currentClusterName, "", " interrupted with error " + e.toString(), "Error");
					}

					try
					{
						PurgeFunctions.commonProcessing(requestPauseConCluster,isPauseRequestedCluster, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_SUNCLUSTERDISKRAGGREGATE_TableCleanup", 1000, pawzConnPool, currentCTimeId, maxPurgeDays, currentClusterName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_SUNCLUSTERDISKRAGGREGATE_TableCleanup", "Cluster : " + currentClusterName, "", " interrupted with error " + e.toString(), "Error");
					}

					try
					{
						PurgeFunctions.commonProcessing(requestPauseConCluster,isPauseRequestedCluster, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_HPCLUSTERDISKRAGGREGATE_TableCleanup", 1000, pawzConnPool, currentCTimeId, maxPurgeDays, currentClusterName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_HPCLUSTERDISKRAGGREGATE_TableCleanup", "Cluster : " + currentClusterName, "", " interrupted with error " + e.toString(), "Error");
					}

					try
					{
						PurgeFunctions.commonProcessing(requestPauseConCluster,isPauseRequestedCluster, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_AIXCLUSTERDISKRAGGREGATE_TableCleanup", 1000, pawzConnPool, currentCTimeId, maxPurgeDays, currentClusterName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_AIXCLUSTERDISKRAGGREGATE_TableCleanup", "Cluster : " + currentClusterName, "", " interrupted with error " + e.toString(), "Error");
					}

					try
					{
						PurgeFunctions.commonProcessing(requestPauseConCluster,isPauseRequestedCluster, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_LINUXCLUSTERDISKRAGGREGATE_TableCleanup", 1000, pawzConnPool, currentCTimeId, maxPurgeDays, currentClusterName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_LINUXCLUSTERDISKRAGGREGATE_TableCleanup", "Cluster : " + currentClusterName, "", " interrupted with error " + e.toString(), "Error");
					}

					try
					{
						PurgeFunctions.commonProcessing(requestPauseConCluster,isPauseRequestedCluster, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_ESXCLUSTERDISKRAGGREGATE_TableCleanup", 1000, pawzConnPool, currentCTimeId, maxPurgeDays, currentClusterName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_ESXCLUSTERDISKRAGGREGATE_TableCleanup", "Cluster : " + currentClusterName, "", " interrupted with error " + e.toString(), "Error");
					}

					try
					{
						PurgeFunctions.commonProcessing(requestPauseConCluster,isPauseRequestedCluster, pawzConnPool);
						// The CLUSTERTIME table task is the last one submitted for each cluster
						// time id.
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ClusterPurgeDelete_CLUSTERTIME_TableCleanup", 1000, pawzConnPool, currentCTimeId, maxPurgeDays, currentClusterName, -1, purgingForDate);
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);
					}
					catch (Exception e)
					{
						DebugPrintSwitch.Debugln("ClusterPurgeDelete_CLUSTERTIME_TableCleanup", "Cluster : " + currentClusterName, "", " interrupted with error " + e.toString(), "Error");
					}
				}
				try
				{
					// Released once per cluster after all its time ids are submitted; a release
					// failure is only logged.
					pawzConnPool.releaseConnection(requestPauseConCluster);
				}
				catch (Exception e)
				{
					DebugPrintSwitch.Debug("PAWZ-Error", "", "", "Exception while releasing connection.requestPauseConCluster " + e.toString(), "Error");
				}
			}
			// Reached only when every cluster was handled without an exception reaching the outer
			// catch.
			isSafelyDone = true;
		}
		catch (Exception e)
		{
			// Exceptions from the cluster list read, getPartialCTimeIds or the date extraction
			// land here. Runnables already handed to the pool are not withdrawn.
			DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "ClusterDelete Purge: Exception while processing : " + e.toString(), "Error");
			isSafelyDone = false;
		}
		finally
		{
			// Same idle check as the standard pass. The cluster completion flag and outcome log
			// appear only if the pool reports its workers idle at this moment, and that check
			// covers standard tasks queued earlier as well.
			if (ThreadPoolMain.pool.isAllWorkerIdle(PurgeMain.getMaxThreads()))
			{
				try
				{
					Thread.sleep(3000);
				}
				catch (InterruptedException e1)
				{
				}
				// Shared static flag marking the cluster partial pass as done, set after the
				// three-second pause. An interrupt during the pause is ignored.
				ThreadPoolMain.isAllThreads_PartialClusterDeleteDone = true;
				if (isSafelyDone == true)
				{
					DebugPrintSwitch.Debugln("PAWZ-Info", "", "", "Partial Days Cluster Purging completed successfully", "Completed");
				}
				else
				{
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "Partial Days Cluster Purging completed with error", "Error");
				}
			}
		}
		// Returns true whichever way isSafelyDone ended, so the cluster outcome is visible only
		// through the log lines in the finally block.
		return true;
	}
}

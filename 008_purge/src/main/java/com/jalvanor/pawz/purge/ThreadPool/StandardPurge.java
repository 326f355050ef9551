/*
 * Purges aged data for every node returned by the node query by handing cleanup tasks to the
 * shared ThreadPoolMain pool; it deletes no rows itself. One query builds the node list and
 * per-node lookups, then nodes are handled one at a time. For each node, two pawzsettings values
 * are read on a per-node connection, time IDs from PurgeFunctions drive the per-time-ID tasks,
 * planner time IDs drive the planner tasks, and three node-level tasks follow. Every submission is
 * preceded by PurgeFunctions.commonProcessing with that node's connection and pause status.
 * ThreadPoolMain.isAllThreads_StandardDeleteDone is set only when the pool reports all workers
 * idle after queuing ends.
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
 * Holds only the static entry point and keeps no instance or static fields, so all state for a run
 * lives in the method's locals.
 */
public class StandardPurge {


    /**
     * Queues the standard delete purge for all listed nodes and returns after queuing finishes or
     * fails, without waiting for any queued task to run. maxPurgeDays is passed unchanged to both
     * PurgeFunctions lookups and to every task. The method returns true whenever it returns
     * normally, whether or not it succeeded; isSafelyDone only chooses which final message is
     * logged, and only when the pool is idle.
     */
    public static boolean doStandardDeletePurgeProcessing(Conn pawzConnPool, int maxPurgeDays) {

        // Becomes true only when the node loop finishes without an exception reaching the outer
        // catch; failures caught and logged inside the loop do not clear it.
        boolean isSafelyDone = false;
        // Declared outside the outer try so the outer catch can release it when an exception
        // escapes mid-node; it is reset to null after each normal release, so that catch never
        // releases it a second time.
        Connection requestPauseCon = null;

        try {
            DebugPrintSwitch.DebuglnStartMsg("PAWZ-Info", "", "", "StandardDelete Purge: starting up", "");
            //Read all nodes with their retention days and OS
            Connection sc = null;
            // Declared outside the inner try so the finally block can close them after both
            // success and failure.
            Statement stmt = null;
            ResultSet rs = null;
            // Node policy IDs in the query's row order; the maps below are keyed by equal Integer
            // values and read back with entries from this list. A policy ID returned twice would
            // appear twice here while each map keeps only the last row's values, so that node
            // would be processed twice with the same settings.
            ArrayList nodeIdList = new ArrayList();
            HashMap hm_numSaveDaysPerfData = new HashMap();
            HashMap hm_osId = new HashMap();
            HashMap hm_nodename = new HashMap();

            HashMap hm_clusterId = new HashMap();
            int nodepolicyid = -1;
            String nodename = "";
            int numSaveDaysPerfData = -1;
            int osId = -1;
            int clusterId = -1;
            try {
                // Called before every pool checkout in this method, here and again at the per-node
                // checkout.
                PurgeFunctions.waitForConnectionToBeAvailable();
                sc = pawzConnPool.getConnection("StandardPurgeThread");
                stmt = sc.createStatement();
                // Joins each node to its os row to get the numeric OS ID used by the dispatch
                // switch; nodes of type 2, and nodes whose os value matches no os row, are left
                // out. The NOLOCK hint follows the os alias, so it applies to that table only.
                rs = stmt.executeQuery("select n.nodepolicyid, n.nodename, n.numsavedaysperfdata, n.clusterid, o.osid from nodepolicy n, os o with (NOLOCK) where n.os = o.os and n.nodetype <> 2");

                if (rs != null) {
                    // getInt returns 0 for SQL NULL, so a NULL retention or OS ID is stored as 0,
                    // and an OS ID of 0 lands in the switch's default branch. getString can return
                    // null, and a null name later fails at toString and ends the run.
                    while (rs.next()) {
                        nodepolicyid = rs.getInt(1);

                        nodename = rs.getString(2);
                        numSaveDaysPerfData = rs.getInt(3);
                        clusterId = rs.getInt(4);
                        osId = rs.getInt(5);
                        hm_nodename.put(new Integer(nodepolicyid), nodename);
                        hm_numSaveDaysPerfData.put(new Integer(nodepolicyid), new Integer(numSaveDaysPerfData));
                        hm_osId.put(new Integer(nodepolicyid), new Integer(osId));
                        hm_clusterId.put(new Integer(nodepolicyid), new Integer(clusterId));
                        nodeIdList.add(new Integer(nodepolicyid));
                    }
                }
            } catch (Exception e) {
                // A failure ends the run through the outer catch, so no node from a partial list
                // is processed and the run does not count as successful.
                DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "StandardPurgeThread : Exception while getting nodelist & retention days.." + e.toString(), "Error");
                throw e;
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
                    pawzConnPool.releaseConnection(sc);
                } catch (Exception e) {
                    DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "StandardPurgeThread : Exception while cleaning up Objects" + e.toString(), "Error");
                }
            }

            //For each node read the TIMEIDs to be purged and queue the cleanup tasks
            int retentionPeriodForRisks = -1;
            // Nodes are processed one at a time on the calling thread; only the cleanup work goes
            // to pool threads, so tasks from several nodes can be queued before earlier ones have
            // run.
            for (int i = 0; i < nodeIdList.size(); i++) {

                // A null node name throws NullPointerException here; nothing inside the loop
                // catches it, so it reaches the outer catch and the remaining nodes are skipped.
                String currentNodeName = hm_nodename.get(nodeIdList.get(i)).toString();
                int currentNodePolicyId = ((Integer) nodeIdList.get(i)).intValue();
                // This retention value is used for two things: selecting the node's time IDs and
                // planner time IDs, and feeding the real-time exception results task.
                int retentionPeriod_data = ((Integer) hm_numSaveDaysPerfData.get(nodeIdList.get(i))).intValue();
                int currentOsId = ((Integer) hm_osId.get(nodeIdList.get(i))).intValue();
                // Stays empty when the lookup below fails, and every commonProcessing call for
                // this node then receives the empty string. The setting is read once per node, so
                // this string is not refreshed until the next node starts.
                String isPauseRequested ="";
                String sql = "select value from  pawzsettings where label = 'Purge Control'";
                // get purge control status from pawzSettings table
                try {
                    PurgeFunctions.waitForConnectionToBeAvailable();
                    // If the checkout throws, requestPauseCon stays null, because it starts as
                    // null and is reset after each node. The risk lookup and every
                    // commonProcessing call for this node then receive that null.
                    requestPauseCon = pawzConnPool.getConnection("GetPauseRequest");
                    isPauseRequested = new Util().getStringVal(sql, requestPauseCon, false);
                } catch (Exception e) {
                    DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "Exception while getting PurgeControl status from pawzsettings : " + e.toString(), "Error");
                }
                // get retention period for Risks from pawzsettings table
                sql = "select value from  pawzsettings where label = 'Retain Risk Exception Results'";
                try{
                    // Uses the connection opened for the pause lookup, so that connection has to
                    // stay open until it is released at the end of this node. A failed read keeps
                    // the previous node's value, or -1 for the first node, and the node-level
                    // tasks below then receive that value.
                    retentionPeriodForRisks = Integer.parseInt(new Util().getStringVal(sql, requestPauseCon, false));
                }catch(Exception e){
                    DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "Exception while getting Risk Retention Period from pawzsettings : " + e.toString(), "Error");
                }
                // Default Purge process for Pawz tables
                HashMap timeIdPerNode = PurgeFunctions.getTimeIds((Integer) nodeIdList.get(i), maxPurgeDays, retentionPeriod_data, pawzConnPool);

                // HashMap key order is unspecified, so time IDs are not submitted in ascending
                // order; all tasks for one time ID are queued before the next key is read.
                Iterator hashIterator = timeIdPerNode.keySet().iterator();
                int timeIdIndex = -1;
                int currentTimeId = 0;
                int currentPlanTimeId = 0;
                String purgingForDate = "";
                while (true) {
                    if (!hashIterator.hasNext()) {
                        break;
                    }
                    // The key is converted to a string and parsed back to an int, so a key whose
                    // string form is not a plain integer throws NumberFormatException, which the
                    // loop does not catch and which ends the run.
                    currentTimeId = Integer.parseInt(hashIterator.next().toString());
                    // Keeps the first 11 characters of the mapped string; for example,
                    // "ABCDEFGHIJKLMNOPQRS" becomes "ABCDEFGHIJK". A value shorter than 11
                    // characters throws StringIndexOutOfBoundsException, and a missing value
                    // throws NullPointerException; either one ends the whole run through the outer
                    // catch.
                    purgingForDate = ((String) timeIdPerNode.get(new Integer(currentTimeId))).substring(0, 11);
                    timeIdIndex++;
                    Runnable r;
                    // Exactly one OS-specific cleanup is queued per time ID, chosen by the numeric
                    // OS ID. IDs outside 1 to 10 queue nothing here, and the table cleanups after
                    // the switch are still queued for that node.
                    switch (currentOsId) {
                        case 1:
                            // These branches catch only InterruptedException. Any other exception
                            // from commonProcessing, makeRunnable or execute leaves the node loop
                            // through the outer catch and ends the run, whereas the table cleanups
                            // after the switch catch every Exception and carry on.
                            try {

                                PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                                // Per-time-ID tasks receive the time ID and -1 in the seventh
                                // argument; the real-time and node-level tasks instead pass a node
                                // policy ID and a retention value in those positions. Every
                                // submission in this method uses the same argument order.
                                r = ThreadPoolMain.makeRunnable("StandardPurgeDeleteTru64Cleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
                                // execute hands the task to the pool and returns, and this method
                                // never waits on it, so a task may still be running after later
                                // tasks have been queued.
                                ThreadPoolMain.pool.execute(r);
                            } catch (InterruptedException e) {
                                DebugPrintSwitch.Debugln("StandardPurgeDelete_Tru64Cleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                            }
                            break;
                        case 2:
                            try {

                                PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                                r = ThreadPoolMain.makeRunnable("StandardPurgeDeleteOpemVMSCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
                                ThreadPoolMain.pool.execute(r);
                            } catch (InterruptedException e) {
                                DebugPrintSwitch.Debugln("StandardPurgeDelete_OpenVMSCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                            }
                            break;
                        case 3:
                            try {

                                PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                                r = ThreadPoolMain.makeRunnable("StandardPurgeDeleteWindowsCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
                                ThreadPoolMain.pool.execute(r);
                            } catch (InterruptedException e) {
                                DebugPrintSwitch.Debugln("StandardPurgeDelete_WindowsCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                            }
                            break;
                        case 4:
                            try {

                                PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                                r = ThreadPoolMain.makeRunnable("StandardPurgeDeleteSunSolarisCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
                                ThreadPoolMain.pool.execute(r);
                            } catch (InterruptedException e) {
                                DebugPrintSwitch.Debugln("StandardPurgeDelete_SunSolarisCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                            }
                            break;
                        case 5:
                            try {

                                PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                                r = ThreadPoolMain.makeRunnable("StandardPurgeDeleteHP-UXCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
                                ThreadPoolMain.pool.execute(r);
                            } catch (InterruptedException e) {
                                DebugPrintSwitch.Debugln("StandardPurgeDelete_HP-UXCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                            }
                            break;
                        case 6:
                            try {

                                PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                                r = ThreadPoolMain.makeRunnable("StandardPurgeDeleteIBMAIXCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
                                ThreadPoolMain.pool.execute(r);
                            } catch (InterruptedException e) {
                                DebugPrintSwitch.Debugln("StandardPurgeDelete_IBMAIXCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                            }
                            break;
                        case 7:
                            try {

                                PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                                r = ThreadPoolMain.makeRunnable("StandardPurgeDeleteLinuxOSCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
                                ThreadPoolMain.pool.execute(r);
                            } catch (InterruptedException e) {
                                DebugPrintSwitch.Debugln("StandardPurgeDelete_LinunxOSCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                            }
                            break;
                        case 8:
                            try {

                                PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                                r = ThreadPoolMain.makeRunnable("StandardPurgeDeleteSunSolaris-x86Cleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
                                ThreadPoolMain.pool.execute(r);
                            } catch (InterruptedException e) {
                                DebugPrintSwitch.Debugln("StandardPurgeDelete_SunSolaris-x86Cleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                            }
                            break;
                        case 9:
                            try {

                                PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                                r = ThreadPoolMain.makeRunnable("StandardPurgeDeleteVMWareESXCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
                                ThreadPoolMain.pool.execute(r);
                            } catch (InterruptedException e) {
                                DebugPrintSwitch.Debugln("StandardPurgeDelete_VMWareESXCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "");
                            }
                            break;
                        case 10:
                            try {
                                PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                                r = ThreadPoolMain.makeRunnable("StandardPurgeDeleteEMCCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
                                ThreadPoolMain.pool.execute(r);
                            } catch (InterruptedException e) {
                                DebugPrintSwitch.Debugln("StandardPurgeDelete_EMCCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                            }
                            break;
                        default:
                            // Runs once for every time ID of the node, so a node with 30 time IDs
                            // and an unknown OS logs 30 such lines.
                            DebugPrintSwitch.Debugln("PAWZ-Error", "Node : " + currentNodeName, "", "Unknown OS found : " + currentOsId, "Error");
                            break;
                    }
                    // The table cleanups from here on are queued for every time ID whatever the OS
                    // ID, including unknown ones. Each sits in its own try, so one failed
                    // submission is logged and the next table is still queued.
                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_DISK_TableCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);

                        ThreadPoolMain.pool.execute(r);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_DISK_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }
                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_DISKIOTYPE_TableCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
                        ThreadPoolMain.pool.execute(r);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_DISKIOTYPE_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }
                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_EXCEPTIONRESULTS_TableCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);

                        ThreadPoolMain.pool.execute(r);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_EXCEPTIONRESULTS_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }
                    //PAWZ STATS
                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_PAWZSTATS_TableCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);

                        ThreadPoolMain.pool.execute(r);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_PAWZSTATS_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }


                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_PROCESSOR_TableCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);

                        ThreadPoolMain.pool.execute(r);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_PROCESSOR_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }

                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_PROCESSORUTILIZATION_TableCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);

                        ThreadPoolMain.pool.execute(r);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_PROCESSORUTILIZATION_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }

                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_SYSTEMSTATISTICS_TableCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);

                        ThreadPoolMain.pool.execute(r);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_SYSTEMSTATISTICS_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }

                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_PEAKSYSTEMSTATISTIC_TableCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);

                        ThreadPoolMain.pool.execute(r);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_PEAKSYSTEMSTATISTIC_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }

                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_FILESYSTEMIO_TableCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);

                        ThreadPoolMain.pool.execute(r);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_FILESYSTEMIO_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }

                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_GRAPHDATA_TableCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);


                        ThreadPoolMain.pool.execute(r);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_GRAPHDATA_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }


                    //TIME TABLES
                    //Interval
                    try {

                        // The interval, configuration, moving average and time tasks are queued
                        // after the data-table tasks for the same time ID. Submission order is the
                        // only ordering this method imposes; it does not wait for one task to
                        // finish before queuing the next.
                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_INTERVAL_TableCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);

                        ThreadPoolMain.pool.execute(r);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_INTERVAL_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }

                    //Configuration
                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_CONFIG_TableCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);

                        ThreadPoolMain.pool.execute(r);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_CONFIG_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }

                    //Configuration
                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_CONFIG_TableCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);

                        ThreadPoolMain.pool.execute(r);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_CONFIG_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }

                    //Moving Average
                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_MOVINGAVERAGE_TableCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);

                        ThreadPoolMain.pool.execute(r);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_MOVINGAGERAGE_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }

                    //Time
                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_TIME_TableCleanup", 1000L, pawzConnPool, currentTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
                        ThreadPoolMain.pool.execute(r);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_TIME_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }

                    //EXCEPTION REAL TIME RESULTS TABLE
                    try {

                        // Queued once per time ID, so a node with five time IDs queues five of
                        // these tasks; they carry the same policy ID and retention and differ only
                        // in purgingForDate.
                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        // Unlike the other per-time-ID tasks, which pass the time ID and -1, this one
                        // receives the node policy ID and the node's performance data retention days.
                        r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_EXCEPTIONREALTIMERESULTS_TableCleanup", 1000L, pawzConnPool, currentNodePolicyId, maxPurgeDays, currentNodeName, retentionPeriod_data, purgingForDate);

                        ThreadPoolMain.pool.execute(r);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_EXCEPTIONREALTIMERESULTS_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }

                }

                //planner tables
                HashMap planTimeIdPerNode = PurgeFunctions.getPlannerTimeIds((Integer) nodeIdList.get(i), maxPurgeDays, retentionPeriod_data, pawzConnPool);
                hashIterator = planTimeIdPerNode.keySet().iterator();
                while (true) {
                    if (!hashIterator.hasNext()) {
                        break;
                    }
                    currentPlanTimeId = Integer.parseInt(hashIterator.next().toString());
                    // A value that is not a String throws ClassCastException, which ends the run;
                    // a missing value passes through as a null date.
                    purgingForDate = (String) planTimeIdPerNode.get(new Integer(currentPlanTimeId));
                    timeIdIndex++;
                    Runnable r2;
                    // Four planner tasks are queued per planner time ID, each in its own try like
                    // the table cleanups above, so one failure does not stop the others.
                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r2 = ThreadPoolMain.makeRunnable("StandardPurgeDelete_PLANNERDEVICE_TableCleanup", 1000L, pawzConnPool, currentPlanTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
                        ThreadPoolMain.pool.execute(r2);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_PLANNERDEVICE_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }
                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r2 = ThreadPoolMain.makeRunnable("StandardPurgeDelete_PLANNERHEADROOM_TableCleanup", 1000L, pawzConnPool, currentPlanTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
                        ThreadPoolMain.pool.execute(r2);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_PLANNERHEADROOM_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }
                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r2 = ThreadPoolMain.makeRunnable("StandardPurgeDelete_PLANNERRESPONSETIME_TableCleanup", 1000L, pawzConnPool, currentPlanTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
                        ThreadPoolMain.pool.execute(r2);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_PLANNERRESPONSETIME_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }
                    try {

                        PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                        r2 = ThreadPoolMain.makeRunnable("StandardPurgeDelete_PLANNERTIME_TableCleanup", 1000L, pawzConnPool, currentPlanTimeId, maxPurgeDays, currentNodeName, -1, purgingForDate);
                        ThreadPoolMain.pool.execute(r2);
                    } catch (Exception e) {
                        DebugPrintSwitch.Debugln("StandardPurgeDelete_PLANNERTIME_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                    }
                }

                //Tables with NODEPOLICYID Data
                //RISK exception results
                try {

                    // The three node-level tasks are queued once per node, after all time-ID and
                    // planner tasks. They receive the node policy ID instead of a time ID, the
                    // risk retention value, and an empty date string.
                    PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                    Runnable r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_RISKEXCEPTIONRESULTS_TableCleanup", 1000L, pawzConnPool, currentNodePolicyId, maxPurgeDays, currentNodeName, retentionPeriodForRisks, "");
                    ThreadPoolMain.pool.execute(r);
                } catch (Exception e) {
                    DebugPrintSwitch.Debugln("StandardPurgeDelete_RISKEXCEPTIONRESULTS_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                }

                //DAILY AVERAGES
                try {

                    PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                    // Also receives the risk retention value, so a failed setting lookup passes
                    // the same value here too.
                    Runnable r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_DAILYAVERAGE_TableCleanup", 1000L, pawzConnPool, currentNodePolicyId, maxPurgeDays, currentNodeName, retentionPeriodForRisks, "");
                    ThreadPoolMain.pool.execute(r);
                } catch (Exception e) {
                    DebugPrintSwitch.Debugln("StandardPurgeDelete_DAILYAVERAGE_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                }

                //DAILY PROFILES
                try {

                    PurgeFunctions.commonProcessing(requestPauseCon, isPauseRequested, pawzConnPool);
                    Runnable r = ThreadPoolMain.makeRunnable("StandardPurgeDelete_DAILYPROFILE_NODEPOLICYID_TableCleanup", 1000L, pawzConnPool, currentNodePolicyId, maxPurgeDays, currentNodeName, retentionPeriodForRisks, "");
                    ThreadPoolMain.pool.execute(r);
                } catch (Exception e) {
                    DebugPrintSwitch.Debugln("StandardPurgeDelete_DAILYPROFILE_NODEPOLICYID_TableCleanup", "Node : " + currentNodeName, "", " interrupted with error " + e.toString(), "Error");
                }

                // Released only after the last node-level task is queued, because every
                // commonProcessing call for this node uses this connection; a failure to release
                // is only logged.
                try {
                    pawzConnPool.releaseConnection(requestPauseCon);
                } catch (Exception e) {
                    DebugPrintSwitch.Debug("PAWZ-Error", "", "", "Exception while releasing connection..requestPauseCon " + e.toString(), "Error");
                }
                // Cleared so the outer catch cannot release this connection again, and so the next
                // node's checkout starts from null.
                requestPauseCon = null;
            }
            // Reached only when no exception escaped the node loop; submission failures caught
            // inside the loop do not prevent it.
            isSafelyDone = true;

        } catch (Exception e) {
            // Any exception escaping the node-list read or the node loop lands here and ends the
            // run, leaving the remaining nodes unprocessed; tasks already queued stay with the
            // pool.
            DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "StandardDelete Purge: got interrupted. " + e.toString(), "Error");

            e.printStackTrace();
            isSafelyDone = false;
            // Non-null only when the failure happened mid-node after a successful checkout, since
            // the connection is cleared after each normal release.
            if (requestPauseCon != null) {
                try {
                    pawzConnPool.releaseConnection(requestPauseCon);
                } catch (Exception e2) {
                    DebugPrintSwitch.Debug("PAWZ-Error", "", "", "Exception while releasing connection..requestPauseCon " + e2.toString(), "Error");
                }
                requestPauseCon = null;
            }
        } finally {

            // Checked once, after queuing ends or fails. If any worker is still busy at that
            // moment, this method neither sets the done flag nor logs a final message.
            if (ThreadPoolMain.pool.isAllWorkerIdle(PurgeMain.getMaxThreads())) {

                try {
                    // Waits three seconds after the idle check; an interrupt cuts the wait short,
                    // is ignored, and the flag is still set.
                    Thread.sleep(3000);
                } catch (InterruptedException e1) {
                }

                // Set on both the success and the failure path, so it marks that this pass is
                // over; only the log message below tells success from failure.
                ThreadPoolMain.isAllThreads_StandardDeleteDone = true;
                if (isSafelyDone) {
                    DebugPrintSwitch.Debugln("PAWZ-Info", "", "", "Standard Data Purging completed successfully", "Completed");
                } else {
                    DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "Standard Data Purging completed with error", "Error");
                }

            }
        }
        // Constant result, so callers cannot learn through it whether the node list was read or
        // the loop completed.
        return true;
    }

}

/*
 * Purges data tied to models. It reads every model id and name from modeltime, then for each model
 * reads the Purge Control setting and queues one cleanup task per node for the ModelDevice,
 * ModelHeadroom and Model_Responsetime tables, using that node's retention days and name from
 * nodepolicy. If the model then has no active nodes, it also queues cleanups for the consolidated
 * tables and the modeltime row. Tasks are built by ThreadPoolMain.makeRunnable and handed to
 * ThreadPoolMain.pool, and each hand-off is preceded by PurgeFunctions.commonProcessing. At the
 * end, ThreadPoolMain.isAllThreads_ModelDeleteDone is set only if all workers are idle.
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
 * Holds no state of its own; the state it shares with the rest of the purge lives in
 * ThreadPoolMain's pool and done flag.
 */
public class ModelPurge {
	
	
	/**
	 * maxPurgeDays is passed unchanged into every task queued here; connections are taken from
	 * pawzConnPool after waitForConnectionToBeAvailable and released in finally blocks.
	 */
	public static boolean doModelDeletePurgeProcessing(Conn pawzConnPool, int maxPurgeDays) {

		// Becomes true only if every model is walked without an exception reaching the outer
		// catch; failures of single task submissions are caught and logged inside the loop and do
		// not clear it.
		boolean isSafelyDone = false;


		try {

			DebugPrintSwitch.DebuglnStartMsg("PAWZ-Info", "", "", "ModelDelete Purge : starting up", "");		

			Connection sc = null;	
			Statement stmt = null;
			ResultSet rs = null;

			// The list keeps query order and the map gives each id its name. With rows (5,"A") and
			// (5,"B"), the list is [5,5] and the map is {5:"B"}, so model 5 is processed twice
			// under name "B".
			ArrayList modelIdList = new ArrayList();
			HashMap hm_Modelname = new HashMap();
			int modelTimeId = -1;
			String modelName = "";

			// If this query fails, the error is rethrown, so the run ends through the outer catch
			// and is not counted as safely done.
			try {

				PurgeFunctions.waitForConnectionToBeAvailable();
				sc = pawzConnPool.getConnection("ModelPurgeThread");	

				stmt=sc.createStatement();
				rs=stmt.executeQuery("select modeltimeid, modelname from modeltime");

				// An empty modeltime table leaves both collections empty, so the model loop below
				// does nothing.
				if(rs != null) {				
					while(rs.next())
					{
						modelTimeId = rs.getInt(1);
						modelName   = rs.getString(2);		    					    
						hm_Modelname.put(new Integer(modelTimeId), modelName);		    
						modelIdList.add(new Integer(modelTimeId));
					}
				}


			}
			catch(Exception e) {

				DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "ModelPurgeThread : Exception while getting modeltimeid & modelname .." +e.toString(), "Error");
				// Rethrowing skips the model loop entirely; the finally below still closes the
				// result set and statement and releases the connection.
				throw e;

			}
			finally {
				try {
					if(rs != null) {
						rs.close();
						rs=null;}
					if(stmt != null) {
						stmt.close();
						stmt=null;}		
					pawzConnPool.releaseConnection(sc);	
				}
				catch(Exception e) {

					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "ModelPurgeThread : Exception while cleaning up Objects" +e.toString(), "Error");

				}	
			}



			// A new connection is taken for each model and released in that model's finally block;
			// it serves the setting read, the nodepolicy lookups and the active-node count.
			Connection requestPauseConModel = null;
			String currentModelName = "";
			int currentModelTimeId = 0;

			// For each model, every node found in the ModelDevice, ModelHeadroom and Model_Responsetime tables
			// gets its own cleanup task, using the node's retention period and name from nodepolicy.
			// Once no active nodes remain in the model, the consolidated tables and the modeltime row are cleaned up.
			for(int i=0; i<modelIdList.size(); i++)  {		    


				// A NULL modelname stored in the map makes toString throw here, and this ends the
				// whole run through the outer catch.
				currentModelName 	  = hm_Modelname.get(modelIdList.get(i)).toString();
				currentModelTimeId = ((Integer)modelIdList.get(i)).intValue();

				int totalRowsAfterPurge = 0;

				// Setting up this value based on which the pauseRequest has been received , this method will run
				String isPauseRequested = "";

				// nodetimeid
				ArrayList Nodelist = new ArrayList();

				// The setting is read once per model, so a change made while a model is being
				// processed takes effect only from the next model. If the read fails, the error is
				// logged and isPauseRequested stays empty.
				String sql = "select value from  pawzsettings where label = 'Purge Control'";
				try {
					PurgeFunctions.waitForConnectionToBeAvailable();
					requestPauseConModel = pawzConnPool.getConnection("GetPauseRequestModel");
					Util util = new Util();
					isPauseRequested = util.getStringVal(sql, requestPauseConModel, false);
				}
				catch(Exception e) {
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "Exception while getting PurgeControl status from pawzsettings : " + e.toString(), "Error");
				}


				try {
				// 3 separate loops for the MODELDEVICE, MODELHEADROOM, MODEL_RESPONSETIME tables
				Nodelist = PurgeFunctions.getNodeIdPerModelTimeId(currentModelTimeId, "ModelDevice", pawzConnPool);

				for(int j=0; j<Nodelist.size(); j++) {

					// The element is parsed through its string form. A non-numeric value throws
					// outside the inner try, so the model's finally releases the connection and
					// the run ends in the outer catch.
					int currentNodeId = Integer.parseInt(Nodelist.get(j)+"");

					//  get the retention period from the nodepolicy table
					String innerSql = "select numsavedaysperfdata from nodepolicy where nodepolicyid = " + currentNodeId;
					Util util = new Util();
					// Retention days and node name come from two separate queries on the same
					// nodepolicy row, each through a fresh Util.
					int currentRetentionPeriod = util.getIntVal(innerSql, requestPauseConModel);
				    
					//  get the nodename from the nodepolicy table
					innerSql = "select nodename from nodepolicy where nodepolicyid = " + currentNodeId;
					util = new Util();
					String currentNodeName = util.getStringVal(innerSql, requestPauseConModel, false);

					try {

						// Any exception from commonProcessing, makeRunnable or execute is caught
						// just below, so only this node's task is skipped and the loop moves on.
						PurgeFunctions.commonProcessing(requestPauseConModel, isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ModelDelete_MODELDEVICE_TableCleanup", 1000, pawzConnPool, currentModelTimeId, maxPurgeDays, currentNodeName, currentRetentionPeriod, "");
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);

					} catch (Exception e) {
					  DebugPrintSwitch.Debugln("ModelDelete_MODELDEVICE_TableCleanup", "Model : " + currentModelName, "", " interrupted with error " + e.toString(), "Error");
					}

				}


				// Same steps for ModelHeadroom; a node that appears in several tables gets one
				// task per table, and nodepolicy is queried again each time.
				Nodelist = PurgeFunctions.getNodeIdPerModelTimeId(currentModelTimeId, "ModelHeadroom", pawzConnPool);

				for(int j=0; j<Nodelist.size(); j++) {

					int currentNodeId = Integer.parseInt(Nodelist.get(j)+"");

					//  get the retention period from the nodepolicy table
					String innerSql = "select numsavedaysperfdata from nodepolicy where nodepolicyid = " + currentNodeId;
					Util util = new Util();
					int currentRetentionPeriod = util.getIntVal(innerSql, requestPauseConModel);
				    
					//  get the nodename from the nodepolicy table
					innerSql = "select nodename from nodepolicy where nodepolicyid = " + currentNodeId;
					util = new Util();
					String currentNodeName = util.getStringVal(innerSql, requestPauseConModel, false);

					try {

						PurgeFunctions.commonProcessing(requestPauseConModel, isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ModelDelete_MODELHEADROOM_TableCleanup", 1000, pawzConnPool, currentModelTimeId, maxPurgeDays, currentNodeName, currentRetentionPeriod, "");
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);

					} catch (Exception e) {
					  DebugPrintSwitch.Debugln("ModelDelete_MODELHEADROOM_TableCleanup", "Model : " + currentModelName, "", " interrupted with error " + e.toString(), "Error");
					}

				}

			    
				// Same steps for Model_Responsetime.
				Nodelist = PurgeFunctions.getNodeIdPerModelTimeId(currentModelTimeId, "Model_Responsetime", pawzConnPool);

				for(int j=0; j<Nodelist.size(); j++) {

					int currentNodeId = Integer.parseInt(Nodelist.get(j)+"");

					//  get the retention period from the nodepolicy table
					String innerSql = "select numsavedaysperfdata from nodepolicy where nodepolicyid = " + currentNodeId;
					Util util = new Util();
					int currentRetentionPeriod = util.getIntVal(innerSql, requestPauseConModel);
				    
					//  get the nodename from the nodepolicy table
					innerSql = "select nodename from nodepolicy where nodepolicyid = " + currentNodeId;
					util = new Util();
					String currentNodeName = util.getStringVal(innerSql, requestPauseConModel, false);

					try {

						PurgeFunctions.commonProcessing(requestPauseConModel, isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ModelDelete_MODEL_RESPONSETIME_TableCleanup", 1000, pawzConnPool, currentModelTimeId, maxPurgeDays, currentNodeName, currentRetentionPeriod, "");
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);

					} catch (Exception e) {
					  DebugPrintSwitch.Debugln("ModelDelete_MODEL_RESPONSETIME_TableCleanup", "Model : " + currentModelName, "", " interrupted with error " + e.toString(), "Error");
					}

				}

			    
				// The count is read right after the per-node tasks are handed to the pool, and it
				// decides whether the model-wide cleanups below are queued.
				totalRowsAfterPurge = PurgeFunctions.getTotalActiveNodesInModel(currentModelTimeId, requestPauseConModel);

				// The consolidated-table tasks get "0" as node name and -1 as retention, since
				// they are not tied to one node.
				if(totalRowsAfterPurge == 0) {

					try {

						PurgeFunctions.commonProcessing(requestPauseConModel, isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ModelDelete_MODELDEVICE_TableCleanup_CONS", 1000, pawzConnPool, currentModelTimeId, maxPurgeDays, "0", -1, "");
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);

					} catch (Exception e) {
					  DebugPrintSwitch.Debugln("ModelDelete_MODELDEVICE_TableCleanup_CONS", "Model : " + currentModelName, "", " interrupted with error " + e.toString(), "Error");
					}


					try {

						PurgeFunctions.commonProcessing(requestPauseConModel, isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ModelDelete_MODELHEADROOM_TableCleanup_CONS", 1000, pawzConnPool, currentModelTimeId, maxPurgeDays, "0", -1, "");
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);

					} catch (Exception e) {
					  DebugPrintSwitch.Debugln("ModelDelete_MODELHEADROOM_TableCleanup_CONS", "Model : " + currentModelName, "", " interrupted with error " + e.toString(), "Error");
					}


					try {

						PurgeFunctions.commonProcessing(requestPauseConModel, isPauseRequested, pawzConnPool);
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ModelDelete_MODEL_RESPONSETIME_TableCleanup_CONS", 1000, pawzConnPool, currentModelTimeId, maxPurgeDays, "0", -1, "");
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);

					} catch (Exception e) {
					  DebugPrintSwitch.Debugln("ModelDelete_MODEL_RESPONSETIME_TableCleanup_CONS", "Model : " + currentModelName, "", " interrupted with error " + e.toString(), "Error");
					}


					try {

						PurgeFunctions.commonProcessing(requestPauseConModel, isPauseRequested, pawzConnPool);
						// The modeltime task receives the model name in the node-name argument.
						Runnable standardDelete_Othercleanup = ThreadPoolMain.makeRunnable("ModelDelete_MODELTIME_TableCleanup", 1000, pawzConnPool, currentModelTimeId, maxPurgeDays, currentModelName, -1, "");
						ThreadPoolMain.pool.execute(standardDelete_Othercleanup);

					} catch (Exception e) {
					  DebugPrintSwitch.Debugln("ModelDelete_MODELTIME_TableCleanup", "Model : " + currentModelName, "", " interrupted with error " + e.toString(), "Error");
					}

				}


				} finally {
				try {
					// Runs even if getConnection failed above, in which case requestPauseConModel
					// still holds the previous model's connection or null.
					pawzConnPool.releaseConnection(requestPauseConModel);
				}
				catch(Exception e) {
					DebugPrintSwitch.Debug("PAWZ-Error", "", "", "Exception while releasing connection requestPauseConModel " + e.toString(), "Error");
				}
				}


			}


			// Reached only after every model has been walked; exceptions that escape are caught
			// below and leave this false.
			isSafelyDone = true;
		    	 
		}

		catch(Exception e)
		{
			DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "ModelDelete Purge: Exception while processing : " +e.toString(), "Error");
			isSafelyDone = false;
		} 
		finally 
		{

			// If some worker is still busy, the done flag is left as it is and no completion
			// message is logged.
			if(ThreadPoolMain.pool.isAllWorkerIdle(com.jalvanor.pawz.purge.Process.PurgeMain.getMaxThreads())) {
				// The 3 second pause happens before the flag is set; an interrupt only cuts the
				// pause short.
				try {Thread.sleep(3000);}catch(InterruptedException e) {}
				// making this Model, node specific thereads done. 
				ThreadPoolMain.isAllThreads_ModelDeleteDone = true;		

				if(isSafelyDone)
					DebugPrintSwitch.Debugln("PAWZ-Info", "", "", "Model Purging completed successfully", "Completed");				
				else
					DebugPrintSwitch.Debugln("PAWZ-Error", "", "", "Model Purging completed with error", "Error");
			}	    
		}
		return true;


	}

}

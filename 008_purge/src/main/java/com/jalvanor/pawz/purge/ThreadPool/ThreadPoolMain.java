/*
 * Runs one database purge pass on a worker pool and builds the table-level delete tasks used
 * during that pass. doProcessing first submits the partial-days purge and polls shared static
 * flags until it and its related work report done. Then, if a database purge is requested, it
 * submits the standard, cluster, group, app, real-time event, audit log and model purges, polls
 * again, and finally stops the pool. makeRunnable builds every task: the task name selects one
 * branch, which requests a connection from the shared Conn object, runs one or more DELETE
 * statements through deleteOsSpecificData or deleteOtherData, and releases the connection. The
 * volatile flags carry completion from the worker threads back to the thread waiting in
 * doProcessing.
 */
package com.jalvanor.pawz.purge.ThreadPool;

import com.jalvanor.pawz.purge.Logger.DebugPrintSwitch;
import com.jalvanor.pawz.purge.Process.PurgeMain;
import com.jalvanor.pawz.purge.db.Conn;
import com.jalvanor.pawz.purge.db.Util;

import java.sql.Connection;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All state is static, so there is one purge pass per class loader. A second concurrent
 * doProcessing call would replace the pool and reset the same flags that the first call is
 * polling.
 */
public class ThreadPoolMain {
	/**
	 * Each flag is set from the boolean returned by the matching top-level purge task in
	 * makeRunnable's run. doProcessing resets them to false before submitting anything and then
	 * spins until they turn true. They are volatile so that a write from a pool thread becomes
	 * visible to the polling thread without further locking.
	 */
	public static volatile boolean StandardDeleteDone=false;
	public static volatile boolean ClusterDeleteDone=false;
	public static volatile boolean GroupDeleteDone=false;
	public static volatile boolean AppDeleteDone=false;
	public static volatile boolean RTEventDeleteDone=false;
	public static volatile boolean AuditLogDeleteDone=false;
	public static volatile boolean ModelDeleteDone=false;
	public static volatile boolean PartialDeleteDone=false;
	
	/**
	 * doProcessing waits on these as well as the task flags. A task flag only shows that its
	 * top-level method returned, and the waiting loop also requires the matching flag here.
	 * doProcessing resets them but never sets them to true, so the writes that end the wait must
	 * come from elsewhere.
	 */
	public static volatile boolean isAllThreads_StandardDeleteDone=false;
	public static volatile boolean isAllThreads_ClusterDeleteDone=false;
	public static volatile boolean isAllThreads_GroupDeleteDone=false;
	public static volatile boolean isAllThreads_AppDeleteDone=false;
	public static volatile boolean isAllThreads_RTEventDeleteDone=false;
	public static volatile boolean isAllThreads_AuditLogDeleteDone=false;
	public static volatile boolean isAllThreads_ModelDeleteDone=false;

	/**
	 * Together with PartialDeleteDone, these two flags gate the whole main purge. The first wait
	 * loop in doProcessing does not exit until all three are true.
	 */
	public static volatile boolean isAllThreads_PartialStandardDeleteDone=false;
	public static volatile boolean isAllThreads_PartialClusterDeleteDone=false;
	
	/**
	 * Used as the first argument to DebugPrintSwitch.Debugln. PAWZINFOTHRREAD tags progress
	 * messages and PAWZERROR tags failures, so the log can be filtered by thread or level.
	 */
	public final static String PAWZINFOTHRREAD="PAWZ-Info";
	public final static String PAWZERROR="PAWZ-Error";
	public static int isOkayToUpdateThreadsOnFly=0;
	/**
	 * Passed as the thread count to both preRequisiteCheck calls, once with "PRE" before the main
	 * tasks are submitted and once with "POST" after.
	 */
	private static final int minimumIntialThreads=8;
	
	/**
	 * Reset to false at the start of each doProcessing call, along with the task flags.
	 */
	public static boolean AllThreadProecssFinished =false;
	public static boolean isStandardDownloadInProcess=false;
	
	public static String URL = "jdbc:odbc:PAWZ";
	public static String USERNAME = "PAWZDSN";
	public static String PASSWORD = "CHANGE_ME";
	
	/**
	 * When true, both delete helpers skip executeUpdate. numRows then stays 0, so the success
	 * message is not logged either, and a dry run produces no "purged" lines.
	 */
	static boolean isTestingPurpose=false;

	/**
	 * Replaced by a new ThreadPool on every doProcessing call. Every task in a pass, including
	 * those submitted from other classes through this field, shares that instance until
	 * stopRequestAllWorkers is called.
	 */
	public static ThreadPool pool = null;

	/**
	 * The parameters mean different things in different branches. timeid may be a time or system
	 * id, a node policy id, a cluster time id, a group id, a node id or a model time id.
	 * nodepolicyid is usually a node, cluster, group or model name used only in log lines. The
	 * model branches also put it in a WHERE clause, and the data-quality branch expects
	 * "name^days" in it. PurgingForDate is only a log label, and the windowed branches replace it
	 * with a label they compute themselves.
	 */
	public static Runnable makeRunnable(final String name, final long firstDelay, final Conn pawzConnPool, final int timeid, final int maxPurgeDays, final String nodepolicyid, final int riskRetentionPeriod, final String PurgingForDate) {
		Runnable runnable = new Runnable() {
			// Each branch compares the whole task name, ignoring case, against a distinct literal.
			// The Windows/EMC and both Solaris branches list two names each. So at most one branch
			// runs per task, and an unknown name does nothing and sets no flag.
			@Override
			public void run() {
				try {
					// Runs the partial-days purge. doProcessing will not submit any other purge
					// until this returns true and the two partial isAllThreads flags are set.
					if (name.equalsIgnoreCase("PartialDaysDelete")){
						PartialDeleteDone = PartialDaysPurge.doPartialDaysPurgeProcessing(pawzConnPool, maxPurgeDays);
					}

					// The seven top-level branches all follow this pattern. They pass the shared
					// connection pool and maxPurgeDays on, and they publish the result in the flag
					// that doProcessing is polling. If the call throws, the flag stays false, and
					// the outer catch at the end of run only logs the failure.
					if (name.equalsIgnoreCase("StandardDelete")){
						StandardDeleteDone = StandardPurge.doStandardDeletePurgeProcessing(pawzConnPool, maxPurgeDays);
					}
					if (name.equalsIgnoreCase("ClusterDelete")){
						ClusterDeleteDone = ClusterPurge.doClusterDeletePurgeProcessing(pawzConnPool, maxPurgeDays);
					}
					if (name.equalsIgnoreCase("GroupDelete")){
						GroupDeleteDone = GroupPurge.doGroupDeletePurgeProcessing(pawzConnPool, maxPurgeDays);
					}
					if (name.equalsIgnoreCase("AppDelete")){
						AppDeleteDone = AppPurge.doAppDeletePurgeProcessing(pawzConnPool, maxPurgeDays);
					}
					if (name.equalsIgnoreCase("RTEventDelete")){
						RTEventDeleteDone = RTEventPurge.doRTEventDeletePurgeProcessing(pawzConnPool, maxPurgeDays);
					}
					if (name.equalsIgnoreCase("AuditLogDelete")){
						AuditLogDeleteDone = AuditLogPurge.doAuditLogDeletePurgeProcessing(pawzConnPool, maxPurgeDays);
					}

					if (name.equalsIgnoreCase("ModelDelete")){
						ModelDeleteDone = ModelPurge.doModelDeletePurgeProcessing(pawzConnPool, maxPurgeDays);
					}					
					
					// OS-specific cleanup uses one connection for all of its tables, deleting them
					// one after another in the listed order. deleteOsSpecificData catches its own
					// SQL errors, so a failing table does not stop the ones after it. This catch
					// only sees failures while waiting for or requesting the connection.
					if(name.equalsIgnoreCase("StandardPurgeDeleteTru64Cleanup")){
						Connection con = null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							con = pawzConnPool.getConnection(name);
							// Each call deletes rows whose timeid or sysid equals timeid. After
							// each table the helper pauses for one second, so a branch with eight
							// tables takes at least eight seconds.
							deleteOsSpecificData(name, nodepolicyid,"TRU64_IP", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"TRU64_TCP", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"TRUDISKDETAIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"TRUPROCESSDETAIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"UNIX_UDP", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"UNIXDISKSTATISTICS", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"UNIXMEMUTIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"UNIXPGFAULT", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"UNIXUTILBREAKDOWN", timeid, con, PurgingForDate);
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{
							// The finally block releases the connection even when requesting it or
							// a delete fails. If the request threw, con is still null when it is
							// passed here.
							pawzConnPool.releaseConnection(con);		
						}
					}
					// OpenVMS has the longest table list, thirteen tables, all cleared on one
					// connection under this task's name.
					if(name.equalsIgnoreCase("StandardPurgeDeleteOpemVMSCleanup")){
						Connection con = null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							con = pawzConnPool.getConnection("StandardPurgeDeleteOpemVMSCleanup");
							deleteOsSpecificData(name, nodepolicyid,"VMS_DECNET", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"VMS_IP", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"VMS_LOCK", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"VMS_SCS", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"VMS_TCP", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"VMS_UDP", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"VMSDISKDETAIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"VMSDISKSTATISTICS", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"VMSMEMUTIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"VMSPGFAULT", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"VMSPROCESSDETAIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"VMSUTILBREAKDOWN", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"VMSSYSTEMDETAIL", timeid, con, PurgingForDate);

						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{
							pawzConnPool.releaseConnection(con);

						}
					}					
					// EMC nodes send their data in the Windows form, so they share its tables.
					if(name.equalsIgnoreCase("StandardPurgeDeleteWindowsCleanup") || name.equalsIgnoreCase("StandardPurgeDeleteEMCCleanup")){
						Connection con=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							con = pawzConnPool.getConnection(name);
							deleteOsSpecificData(name, nodepolicyid,"NT_IP", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"NT_MEMORY", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"NT_OBJECTS", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"NT_TCP", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"NTDISKDETAIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"NTPROCESSDETAIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"NTDISKSTATISTICS", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"NTMEMUTIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"NTPGFAULT", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"NTUTILBREAKDOWN", timeid, con, PurgingForDate);
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{
							pawzConnPool.releaseConnection(con);
						}		
					}
					// The SPARC and x86 Solaris task names purge the same eight tables.
					if(name.equalsIgnoreCase("StandardPurgeDeleteSunSolarisCleanup") || name.equalsIgnoreCase("StandardPurgeDeleteSunSolaris-x86Cleanup")){
						Connection con=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							con = pawzConnPool.getConnection(name);
							deleteOsSpecificData(name, nodepolicyid,"SUN_TCP", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"SUNPROCESSDETAIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"SUNDISKDETAIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"SUN_IP", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"SUNDISKSTATISTICS", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"SUNMEMUTIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"SUNPGFAULT", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"SUNUTILBREAKDOWN", timeid, con, PurgingForDate);
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{
							pawzConnPool.releaseConnection(con);
						}		
					}
					// HP-UX cleanup covers eight tables, including its IP and TCP tables.
					if(name.equalsIgnoreCase("StandardPurgeDeleteHP-UXCleanup")){
						Connection con=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							con = pawzConnPool.getConnection(name);
							deleteOsSpecificData(name, nodepolicyid,"HPDISKDETAIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"HPDISKSTATISTICS", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"HPMEMUTIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"HPPGFAULT", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"HPPROCESSDETAIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"HPUTILBREAKDOWN", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"HPUX_IP", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"HPUX_TCP", timeid, con, PurgingForDate);
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{
							pawzConnPool.releaseConnection(con);
						}	
					}
					// AIX cleanup follows the same single-connection, sequential pattern as the
					// other OS branches.
					if(name.equalsIgnoreCase("StandardPurgeDeleteIBMAIXCleanup")){
						Connection con=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							con = pawzConnPool.getConnection(name);
							deleteOsSpecificData(name, nodepolicyid,"AIX_IP", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"AIXPROCESSDETAIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"AIXDISKDETAIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"AIX_TCP", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"AIXDISKSTATISTICS", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"AIXMEMUTIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"AIXPGFAULT", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"AIXUTILBREAKDOWN", timeid, con, PurgingForDate);
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{
							pawzConnPool.releaseConnection(con);
						}	
					}
					// The Linux table names mix case. This branch passes them to the SQL text
					// exactly as written.
					if(name.equalsIgnoreCase("StandardPurgeDeleteLinuxOSCleanup")){
						Connection con=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							con = pawzConnPool.getConnection(name);
							deleteOsSpecificData(name, nodepolicyid,"Linux_TCP", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"LinuxPROCESSDETAIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"LinuxDISKDETAIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"Linux_IP", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"LinuxDISKSTATISTICS", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"LinuxMEMUTIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"LinuxPGFAULT", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"LinuxUTILBREAKDOWN", timeid, con, PurgingForDate);							
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{
							pawzConnPool.releaseConnection(con);

						}	
					}

					// ESX cleanup covers four tables.
					if(name.equalsIgnoreCase("StandardPurgeDeleteVMWareESXCleanup")){
						Connection con=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							con = pawzConnPool.getConnection(name);
							deleteOsSpecificData(name, nodepolicyid,"ESX_IP", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"ESXDISKDETAIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"ESXPROCESSDETAIL", timeid, con, PurgingForDate);
							deleteOsSpecificData(name, nodepolicyid,"ESXMEMUTIL", timeid, con, PurgingForDate);
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{
							pawzConnPool.releaseConnection(con);
						}	
					}

					// The "TableCleanup" branches each delete from one table using a statement
					// built here. The column name and timeid given to deleteOtherData are used
					// only in its log message. The "Node" and nodepolicyid arguments likewise only
					// label the log line.
					if(name.equalsIgnoreCase("StandardPurgeDelete_DISK_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							// The Disks table is keyed by SysId rather than TimeId, so timeid is
							// matched against sysid here.
							deleteOtherData(name,"Node",nodepolicyid,"Disks","SysId",timeid,"delete from disks where sysid = "+timeid,conOtherPurge,PurgingForDate);
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					if(name.equalsIgnoreCase("StandardPurgeDelete_DISKIOTYPE_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							// Rows are deleted by timeid alone, with no date window, so every
							// DiskIOType row for this id is removed at once.
							deleteOtherData(name,"Node",nodepolicyid,"DiskIOType","TimeId",timeid,"delete from diskiotype where timeid = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					if(name.equalsIgnoreCase("StandardPurgeDelete_EXCEPTIONRESULTS_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Node",nodepolicyid,"ExceptionResults","TimeId",timeid,"delete from exceptionresults where timeid = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					if(name.equalsIgnoreCase("StandardPurgeDelete_PAWZSTATS_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Node",nodepolicyid,"PAWZStats","TimeId",timeid,"delete from PAWZSTATS where timeid = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					if(name.equalsIgnoreCase("StandardPurgeDelete_PROCESSOR_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							// Like Disks and Config, Processor is keyed by system id, and the log
							// line reports SysId.
							deleteOtherData(name,"Node",nodepolicyid,"Processor","SysId",timeid,"delete from PROCESSOR where SYSID = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					if(name.equalsIgnoreCase("StandardPurgeDelete_PROCESSORUTILIZATION_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Node",nodepolicyid,"ProcessorUtilization","TimeId",timeid,"delete from PROCESSORUTILIZATION where timeid = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					if(name.equalsIgnoreCase("StandardPurgeDelete_SYSTEMSTATISTICS_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Node",nodepolicyid,"SystemStatistics","TimeId",timeid,"delete from SYSTEMSTATISTICS where timeid = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					if(name.equalsIgnoreCase("StandardPurgeDelete_PEAKSYSTEMSTATISTIC_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Node",nodepolicyid,"PeakSystemStatistics","TimeId",timeid,"delete from PEAKSYSTEMSTATISTICS where timeid = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					if(name.equalsIgnoreCase("StandardPurgeDelete_FILESYSTEMIO_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Node",nodepolicyid,"FileSystemIO","TimeId",timeid,"delete from FILESYSTEMIO where timeid = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					if(name.equalsIgnoreCase("StandardPurgeDelete_GRAPHDATA_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Node",nodepolicyid,"GraphData","TimeId",timeid,"delete from GRAPHDATA where timeid = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					if(name.equalsIgnoreCase("StandardPurgeDelete_INTERVAL_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							// These single-id deletes have no retention check of their own. Any
							// age limit must already be reflected in the timeid chosen when the
							// task was created.
							deleteOtherData(name,"Node",nodepolicyid,"Interval","TimeId",timeid,"delete from INTERVAL where timeid = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					if(name.equalsIgnoreCase("StandardPurgeDelete_CONFIG_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							// Config rows are matched by SYSID.
							deleteOtherData(name,"Node",nodepolicyid,"Config","SysId",timeid,"delete from CONFIG where SYSID = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					if(name.equalsIgnoreCase("StandardPurgeDelete_MOVINGAVERAGE_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Node",nodepolicyid,"MovingAverage","TimeId",timeid,"delete from MOVINGAVERAGE where timeid = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					if(name.equalsIgnoreCase("StandardPurgeDelete_TIME_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							// The Time table is cleared on its own connection, in a task separate
							// from the data tables keyed by the same timeid. This code places no
							// order between this task and the others.
							deleteOtherData(name,"Node",nodepolicyid,"Time","TimeId",timeid,"delete from TIME where timeid = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					if(name.equalsIgnoreCase("StandardPurgeDelete_EXCEPTIONREALTIMERESULTS_TableCleanup")){
						Connection conOtherPurge=null;

						// Here timeid holds the node policy id and is quoted as a string. A row is
						// deleted only if it is older than today minus riskRetentionPeriod days,
						// and it also falls inside the oldest maxPurgeDays of this node's rows.
						// Example: the oldest row is 100 days old, maxPurgeDays is 7 and
						// riskRetentionPeriod is 30. Rows aged 93 to 100 days are removed. If the
						// oldest row is only 20 days old, nothing is deleted.
						String Sql = "delete from ExceptionRealTimeResults where nodepolicyid = '"+timeid+"'  and ";
						Sql = Sql+" time_of_occur < (cast(convert(varchar(8),getdate(),1) as datetime)-"+riskRetentionPeriod+") and";
						// BETWEEN includes both ends, so rows exactly at the oldest time and
						// exactly at oldest plus maxPurgeDays are both inside the window.
						Sql = Sql+" time_of_occur between (select min(time_of_occur) from ExceptionRealTimeResults where nodepolicyid='"+timeid+"') and";
						Sql = Sql+" (select min(time_of_occur)+"+maxPurgeDays+" from ExceptionRealTimeResults where nodepolicyid='"+timeid+"')";

						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							// This query only builds the "oldest - oldest+maxPurgeDays" label for
							// the log line. If the query or makeGlobalDate throws, the label is
							// left blank and the delete below still runs.
							String Sql1="select cast(cast(min(time_of_occur) as varchar)+' - '+cast(min(time_of_occur)+"+maxPurgeDays+" as varchar) as varchar(50)) as newDate from ExceptionRealTimeResults where nodepolicyid='"+timeid+"'";
							String dateForPurging = "";
							try{
								dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),riskRetentionPeriod);  
							}catch(Exception e){
								dateForPurging = "";
							}
							// The computed label replaces PurgingForDate, so the log shows the
							// date range this run actually covered.
							deleteOtherData(name,"Node",nodepolicyid,"ExceptionRealTimeResults","NodePolicyId",timeid,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					if(name.equalsIgnoreCase("StandardPurgeDelete_PLANNERDEVICE_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							// The four planner tables are keyed by plantimeid, and each is cleared
							// in its own task by that id.
							deleteOtherData(name,"Node",nodepolicyid,"PlannerDevice","PlanTimeId",timeid,"delete from plannerdevice where plantimeid = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					if(name.equalsIgnoreCase("StandardPurgeDelete_PLANNERHEADROOM_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Node",nodepolicyid,"PlannerHeadroom","PlanTimeId",timeid,"delete from plannerheadroom where plantimeid = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					if(name.equalsIgnoreCase("StandardPurgeDelete_PLANNERRESPONSETIME_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Node",nodepolicyid,"PlannerResponseTime","PlanTimeId",timeid,"delete from PLANNERRESPONSETIME where plantimeid = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					if(name.equalsIgnoreCase("StandardPurgeDelete_PLANNERTIME_TableCleanup")){
						Connection conOtherPurge=null;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Node",nodepolicyid,"PlannerTime","PlanTimeId",timeid,"delete from PLANNERTIME where plantimeid = "+timeid,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					if(name.equalsIgnoreCase("StandardPurgeDelete_RISKEXCEPTIONRESULTS_TableCleanup")){
						Connection conOtherPurge=null;

						// This uses the same age-and-window rule as ExceptionRealTimeResults, on
						// the date column. Unlike that branch, makeGlobalDate is not wrapped in
						// its own try here. If the label query throws, control goes straight to
						// the catch and this table's delete does not run in this task.
						String Sql = "delete from riskexceptionresults where nodepolicyid = '"+timeid+"'  and ";
						Sql = Sql+" date < (cast(convert(varchar(8),getdate(),1) as datetime)-"+riskRetentionPeriod+") and";
						Sql = Sql+" date between (select min(date) from riskexceptionresults where nodepolicyid='"+timeid+"') and";
						Sql = Sql+" (select min(date)+"+maxPurgeDays+" from riskexceptionresults where nodepolicyid='"+timeid+"')";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1="select cast(cast(min(date) as varchar)+' - '+cast(min(date)+"+maxPurgeDays+" as varchar) as varchar(50))  as newDate from riskexceptionresults where nodepolicyid = '"+timeid+"'";
							// The label is the oldest date and oldest plus maxPurgeDays, joined by
							// " - " in SQL and then passed through makeGlobalDate together with
							// the retention period.
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),riskRetentionPeriod);
							deleteOtherData(name,"Node",nodepolicyid,"RiskExceptionResults","NodePolicyId",timeid,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					if(name.equalsIgnoreCase("StandardPurgeDelete_DAILYAVERAGE_TableCleanup")){
						Connection conOtherPurge=null;

						// DailyAverage applies the windowed rule to enddate, keyed by
						// nodepolicyid.
						String Sql = "delete from dailyaverage where nodepolicyid = '"+timeid+"'  and ";
						Sql = Sql+" enddate < (cast(convert(varchar(8),getdate(),1) as datetime)-"+riskRetentionPeriod+") and";
						Sql = Sql+" enddate between (select min(enddate) from dailyaverage where nodepolicyid='"+timeid+"') and";
						Sql = Sql+" (select min(enddate)+"+maxPurgeDays+" from dailyaverage where nodepolicyid='"+timeid+"')";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1="select cast(cast(min(enddate) as varchar)+' - '+cast(min(enddate)+"+maxPurgeDays+" as varchar) as varchar(50)) as newDate from dailyaverage where nodepolicyid = '"+timeid+"'";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),riskRetentionPeriod);  
							deleteOtherData(name,"Node",nodepolicyid,"DailyAverage","NodePolicyId",timeid,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					if(name.equalsIgnoreCase("StandardPurgeDelete_DAILYPROFILE_NODEPOLICYID_TableCleanup")){
						Connection conOtherPurge=null;

						// Each id has its own dailyprofile_<timeid> table, so no id filter is
						// needed. Both the table name and the window subqueries use the suffixed
						// name.
						String Sql = "delete from dailyprofile_"+timeid+" where ";
						Sql = Sql+" date < (cast(convert(varchar(8),getdate(),1) as datetime)-"+riskRetentionPeriod+") and";
						Sql = Sql+" date between (select min(date) from dailyprofile_"+timeid+") and";
						Sql = Sql+" (select min(date)+"+maxPurgeDays+" from dailyprofile_"+timeid+")";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1="select cast(cast(min(date) as varchar)+' - '+cast(min(date)+"+maxPurgeDays+" as varchar) as varchar(50)) as newDate from dailyprofile_"+timeid+"";

							String dateForPurging =""; 

							try{
								// As in the ExceptionRealTimeResults branch, a failed label only
								// blanks the log date. The delete below still runs.
								dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),riskRetentionPeriod);								
							}catch(Exception e){
								dateForPurging = "";
							}

							// NodePolicyId and timeid are passed only for the log line. The
							// statement itself filters by table name.
							deleteOtherData(name,"Node",nodepolicyid,"DailyProfile_"+timeid+"","NodePolicyId",timeid,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					// The cluster branches delete every row of one aggregate table whose ctimeid
					// matches timeid. There is no date window, and nodepolicyid carries the
					// cluster name for the log.
					if(name.equalsIgnoreCase("ClusterPurgeDelete_CLUSTERAGGREGATE_TableCleanup")){
						Connection conOtherPurge=null;

						String currentClusterName = nodepolicyid;
						String tableName = "ClusterAggregate";

						// ctimeid is compared with a quoted literal built from the integer timeid.
						String Sql = "delete from "+tableName+" where ctimeid =  '"+timeid+"'";

						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Cluster",currentClusterName,tableName,"CTimeId",timeid,Sql,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					if(name.equalsIgnoreCase("ClusterPurgeDelete_TRUCLUSTERDISKRAGGREGATE_TableCleanup")){
						Connection conOtherPurge=null;

						String currentClusterName = nodepolicyid;
						String tableName = "TruClusterDiskAggregate";

						String Sql = "delete from "+tableName+" where ctimeid =  '"+timeid+"'";

						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Cluster",currentClusterName,tableName,"CTimeId",timeid,Sql,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}				
					}

					if(name.equalsIgnoreCase("ClusterPurgeDelete_VMSCLUSTERDISKRAGGREGATE_TableCleanup")){
						Connection conOtherPurge=null;

						String currentClusterName = nodepolicyid;
						String tableName = "VMSClusterDiskAggregate";

						String Sql = "delete from "+tableName+" where ctimeid =  '"+timeid+"'";

						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Cluster",currentClusterName,tableName,"CTimeId",timeid,Sql,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}				
					}

					if(name.equalsIgnoreCase("ClusterPurgeDelete_NTCLUSTERDISKRAGGREGATE_TableCleanup")){
						Connection conOtherPurge=null;

						String currentClusterName = nodepolicyid;
						String tableName = "NTClusterDiskAggregate";

						String Sql = "delete from "+tableName+" where ctimeid =  '"+timeid+"'";

						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Cluster",currentClusterName,tableName,"CTimeId",timeid,Sql,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}				
					}

					if(name.equalsIgnoreCase("ClusterPurgeDelete_SUNCLUSTERDISKRAGGREGATE_TableCleanup")){
						Connection conOtherPurge=null;
						String currentClusterName = nodepolicyid;
						String tableName = "SunClusterDiskAggregate";
						String Sql = "delete from "+tableName+" where ctimeid =  '"+timeid+"'";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Cluster",currentClusterName,tableName,"CTimeId",timeid,Sql,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}				
					}

					if(name.equalsIgnoreCase("ClusterPurgeDelete_HPCLUSTERDISKRAGGREGATE_TableCleanup")){
						Connection conOtherPurge=null;
						String currentClusterName = nodepolicyid;
						String tableName = "HPClusterDiskAggregate";
						String Sql = "delete from "+tableName+" where ctimeid =  '"+timeid+"'";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Cluster",currentClusterName,tableName,"CTimeId",timeid,Sql,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}				
					}

					if(name.equalsIgnoreCase("ClusterPurgeDelete_AIXCLUSTERDISKRAGGREGATE_TableCleanup")){
						Connection conOtherPurge=null;
						String currentClusterName = nodepolicyid;
						String tableName = "AixClusterDiskAggregate";
						String Sql = "delete from "+tableName+" where ctimeid =  '"+timeid+"'";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Cluster",currentClusterName,tableName,"CTimeId",timeid,Sql,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}				
					}

					if(name.equalsIgnoreCase("ClusterPurgeDelete_LINUXCLUSTERDISKRAGGREGATE_TableCleanup")){
						Connection conOtherPurge=null;
						String currentClusterName = nodepolicyid;
						String tableName = "LinuxClusterDiskAggregate";

						String Sql = "delete from "+tableName+" where ctimeid =  '"+timeid+"'";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Cluster",currentClusterName,tableName,"CTimeId",timeid,Sql,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}				
					}

					if(name.equalsIgnoreCase("ClusterPurgeDelete_ESXCLUSTERDISKRAGGREGATE_TableCleanup")){
						Connection conOtherPurge=null;
						String currentClusterName = nodepolicyid;
						String tableName = "ESXClusterDiskAggregate";
						String Sql = "delete from "+tableName+" where ctimeid =  '"+timeid+"'";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Cluster",currentClusterName,tableName,"CTimeId",timeid,Sql,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}				
					}

					// ClusterTime is cleared in a separate task from the aggregate tables that
					// share the same ctimeid.
					if(name.equalsIgnoreCase("ClusterPurgeDelete_CLUSTERTIME_TableCleanup")){
						Connection conOtherPurge=null;
						String currentClusterName = nodepolicyid;
						String tableName = "ClusterTime";
						String Sql = "delete from "+tableName+" where ctimeid =  '"+timeid+"'";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							deleteOtherData(name,"Cluster",currentClusterName,tableName,"CTimeId",timeid,Sql,conOtherPurge,PurgingForDate);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}				
					}

					// The Trackit detail tables are group-level, and this branch has no id filter.
					// The window starts at the oldest date in the whole table and spans
					// maxPurgeDays days via DATEADD. Rows must also be older than
					// riskRetentionPeriod days, which is copied into trackitRetentionPeriod.
					if(name.equalsIgnoreCase("GroupPurgeDelete_TRACKITDETAIL_TableCleanup")){
						Connection conOtherPurge=null;
						String currentGroupName = nodepolicyid;
						String tableName = "TrackitDetail";
						int trackitRetentionPeriod=riskRetentionPeriod;
						String Sql = "delete from "+tableName+" where date between (select min(date) from "+tableName+") ";
						Sql = Sql+" and (select DATEADD(day,"+maxPurgeDays+",min(date)) from "+tableName+")";
						Sql = Sql+" and date < cast(convert(varchar(8),getdate(),1) as datetime) - "+trackitRetentionPeriod;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1 = "select cast(cast(min(date) as varchar)+' - '+cast(min(date)+"+maxPurgeDays+" as varchar) as varchar(50)) as newDate from "+tableName+"";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),trackitRetentionPeriod);
							// An empty column name together with -1 tells deleteOtherData to write
							// the shorter message, without a "for column : id" part.
							deleteOtherData(name,"Group",currentGroupName,tableName,"",-1,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}				
					}

					if(name.equalsIgnoreCase("GroupPurgeDelete_TRACKITWEEKLYDETAIL_TableCleanup")){
						Connection conOtherPurge=null;
						String currentGroupName = nodepolicyid;
						String tableName = "TrackitWeeklyDetail";
						int trackitRetentionPeriod=riskRetentionPeriod;
						String Sql = "delete from "+tableName+" where date between (select min(date) from "+tableName+") ";
						Sql = Sql+" and (select DATEADD(day,"+maxPurgeDays+",min(date)) from "+tableName+")";
						Sql = Sql+" and date < cast(convert(varchar(8),getdate(),1) as datetime) - "+trackitRetentionPeriod;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1 = "select cast(cast(min(date) as varchar)+' - '+cast(min(date)+"+maxPurgeDays+" as varchar) as varchar(50)) as newDate from "+tableName+"";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),trackitRetentionPeriod);
							deleteOtherData(name,"Group",currentGroupName,tableName,"",-1,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}				
					}

					if(name.equalsIgnoreCase("GroupPurgeDelete_TRACKITMONTHLYDETAIL_TableCleanup")){
						Connection conOtherPurge=null;
						String currentGroupName = nodepolicyid;
						String tableName = "TrackitMonthlyDetail";
						int trackitRetentionPeriod=riskRetentionPeriod;
						String Sql = "delete from "+tableName+" where date between (select min(date) from "+tableName+") ";
						Sql = Sql+" and (select DATEADD(day,"+maxPurgeDays+",min(date)) from "+tableName+")";
						Sql = Sql+" and date < cast(convert(varchar(8),getdate(),1) as datetime) - "+trackitRetentionPeriod;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1 = "select cast(cast(min(date) as varchar)+' - '+cast(min(date)+"+maxPurgeDays+" as varchar) as varchar(50)) as newDate from "+tableName+"";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),trackitRetentionPeriod);
							deleteOtherData(name,"Group",currentGroupName,tableName,"",-1,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}				
					}

					if(name.equalsIgnoreCase("GroupPurgeDelete_TRACKITMONTHLYDETAIL_NOWE_TableCleanup")){
						Connection conOtherPurge=null;
						String currentGroupName = nodepolicyid;
						String tableName = "TrackitMonthlyDetail_NOWE";
						int trackitRetentionPeriod=riskRetentionPeriod;
						String Sql = "delete from "+tableName+" where date between (select min(date) from "+tableName+") ";
						Sql = Sql+" and (select DATEADD(day,"+maxPurgeDays+",min(date)) from "+tableName+")";
						Sql = Sql+" and date < cast(convert(varchar(8),getdate(),1) as datetime)-"+trackitRetentionPeriod;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1 = "select cast(cast(min(date) as varchar)+' - '+cast(min(date)+"+maxPurgeDays+" as varchar) as varchar(50)) as newDate from "+tableName+"";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),trackitRetentionPeriod);
							deleteOtherData(name,"Group",currentGroupName,tableName,"",-1,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}				
					}

					// Only rows of this group (groupid = timeid) are deleted, but the window
					// starts at the oldest date of the whole table. A group whose own rows all
					// start later than oldest plus maxPurgeDays loses nothing in this pass.
					if(name.equalsIgnoreCase("GroupPurgeDelete_TRACKITMONTHLYGROUPDETAIL_TableCleanup")){
						Connection conOtherPurge=null;
						String currentGroupName = nodepolicyid;
						int currentTrackitId = timeid;
						String tableName = "TrackitMonthlyGroupDetail";
						int trackitRetentionPeriod= riskRetentionPeriod;
						String Sql = "delete from "+tableName+" where groupid = "+currentTrackitId+" and  date between (select min(date) from "+tableName+") ";
						Sql = Sql+" and (select DATEADD(day,"+maxPurgeDays+",min(date)) from "+tableName+")";
						Sql = Sql+" and date < cast(convert(varchar(8),getdate(),1) as datetime) - "+trackitRetentionPeriod;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1 = "select cast(cast(min(date) as varchar)+' - '+cast(min(date)+"+maxPurgeDays+" as varchar) as varchar(50)) as newDate from "+tableName+"";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),trackitRetentionPeriod);
							deleteOtherData(name,"Group",currentGroupName,tableName,"GroupId",currentTrackitId,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}				
					}

					if(name.equalsIgnoreCase("GroupPurgeDelete_TRACKITMONTHLYGROUPDETAIL_NOWE_TableCleanup")){
						Connection conOtherPurge=null;
						String currentGroupName = nodepolicyid;
						int currentTrackitId = timeid;
						String tableName = "TrackitMonthlyGroupDetail_NOWE";
						int trackitRetentionPeriod=riskRetentionPeriod ;
						// The _NOWE variant takes both the window start and its end from this
						// group's own rows, so each group advances through its own history.
						String Sql = "delete from "+tableName+" where groupid = "+currentTrackitId+" and date between (select min(date) from "+tableName+" where groupid = "+currentTrackitId+") ";
						Sql = Sql+" and (select DATEADD(day,"+maxPurgeDays+",min(date)) from "+tableName+" where groupid = "+currentTrackitId+")";
						Sql = Sql+" and date < cast(convert(varchar(8),getdate(),1) as datetime) - "+trackitRetentionPeriod;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1 = "select cast(cast(min(date) as varchar)+' - '+cast(min(date)+"+maxPurgeDays+" as varchar)  as varchar(50)) as newDate from "+tableName+" where groupid = "+currentTrackitId+"";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),trackitRetentionPeriod);
							deleteOtherData(name,"Group",currentGroupName,tableName,"GroupId",currentTrackitId,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}				
					}

					// AppData is filtered by node policy id, and the window is computed per node.
					// The delete compares nodepolicyid as a number, while the label query quotes
					// the same id as a string.
					if(name.equalsIgnoreCase("AppPurgeDelete_APPDATA_TableCleanup")){
						Connection conOtherPurge=null;
						String currentNodeName = nodepolicyid;
						int currentNodeId = timeid;
						String tableName = "AppData";
						int nodeRetentionPeriod= riskRetentionPeriod;
						String Sql = "delete from "+tableName+" where ";
						Sql=Sql+" nodepolicyid = "+currentNodeId+" and ";
						Sql = Sql+" date between (select min(date) from "+tableName+" where nodepolicyid = "+currentNodeId+")";
						Sql = Sql+" and (select DATEADD(day,"+maxPurgeDays+",min(date)) from "+tableName+" where nodepolicyid = "+currentNodeId+")";
						Sql = Sql+" and date < cast(convert(varchar(8),getdate(),1) as datetime)-"+nodeRetentionPeriod;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1 = "select cast(cast(min(date) as varchar)+' - '+cast(min(date)+"+maxPurgeDays+" as varchar) as varchar(50)) as newDate from "+tableName+" where nodepolicyid = '"+currentNodeId+"'";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),nodeRetentionPeriod);
							deleteOtherData(name,"Node",currentNodeName,tableName,"NodePolicyId",currentNodeId,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					// This branch runs two separate deletes, each on its own connection. The first
					// applies the window and age rule across all nodes. The second repeats it
					// limited to this node's rows, with a per-node window. Each has its own try,
					// so the second runs even if the first failed.
					if(name.equalsIgnoreCase("RTEventPurgeDelete_RTEVENT_RESULTS_TableCleanup")){
						Connection conOtherPurge=null;
						Connection conOtherPurge_1=null;
						String currentNodeName = nodepolicyid;
						int currentNodeId = timeid;
						String tableName = "RTevent_Results";
						int nodeRetentionPeriod= riskRetentionPeriod;
						String Sql ="";

						Sql = "delete from "+tableName+" where ";
						Sql = Sql+" eventDate between (select min(eventDate) from "+tableName+" )";
						Sql = Sql+" and (select DATEADD(day,"+maxPurgeDays+",min(eventdate)) from "+tableName+" )";
						Sql = Sql+" and eventdate < cast(convert(varchar(8),getdate(),1) as datetime)-"+nodeRetentionPeriod;
						// Declared outside the first try so that the second pass can reuse the
						// label. If the first pass failed before computing it, the second pass
						// logs an empty date.
						String dateForPurging = "";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1 = "select cast(cast(min(eventDate) as varchar)+' - '+cast(min(eventDate)+"+maxPurgeDays+" as varchar) as varchar(50)) as newDate from "+tableName;
							dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),nodeRetentionPeriod);
							deleteOtherData(name,"Node",currentNodeName,tableName,"NodePolicyId",currentNodeId,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}

						Sql = "delete from "+tableName+" where ";
						Sql = Sql+" nodepolicyid = "+currentNodeId+" and ";
						Sql = Sql+" eventdate between (select min(eventdate) from "+tableName+" where nodepolicyid = "+currentNodeId+")";
						Sql = Sql+" and (select DATEADD(day,"+maxPurgeDays+",min(eventdate)) from "+tableName+" where nodepolicyid = "+currentNodeId+")";
						Sql = Sql+" and eventdate < cast(convert(varchar(8),getdate(),1) as datetime)-"+nodeRetentionPeriod;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							// The "_1" suffix gives the second connection request a different name
							// from the first. The first connection has already been released by
							// the time this one is requested.
							conOtherPurge_1 = pawzConnPool.getConnection(name+"_1");
							deleteOtherData(name,"Node",currentNodeName,tableName,"NodePolicyId",currentNodeId,Sql,conOtherPurge_1,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge_1);}		
					}

					// The report log is purged by tstamp across the whole table, and -1 selects
					// the short log message.
					if(name.equalsIgnoreCase("RTEventPurgeDelete_RTEVENT_REPORTLOG_TableCleanup")){
						Connection conOtherPurge=null;
						String currentNodeName = nodepolicyid;
						String tableName = "RTevent_ReportLog";
						int nodeRetentionPeriod= riskRetentionPeriod;
						String Sql ="";

						Sql = "delete from "+tableName+" where ";
						Sql = Sql+" tstamp between (select min(tstamp) from "+tableName+" )";
						Sql = Sql+" and (select DATEADD(day,"+maxPurgeDays+",min(tstamp)) from "+tableName+" )";
						Sql = Sql+" and tstamp < cast(convert(varchar(8),getdate(),1) as datetime)-"+nodeRetentionPeriod;
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1 = "select cast(cast(min(tstamp) as varchar)+' - '+cast(min(tstamp)+"+maxPurgeDays+" as varchar) as varchar(50)) as newDate from "+tableName+"";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),nodeRetentionPeriod);
							deleteOtherData(name,"Node",currentNodeName,tableName,"",-1,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					// Audit log tables have no owner, so the owner kind and owner name passed to
					// the log are empty and the message begins " : ".
					if(name.equalsIgnoreCase("AuditLogPurgeDelete_PAWZLOG_TableCleanup")){
						Connection conOtherPurge=null;
						String tableName = "PawzLog";
						int LogRetentionPeriod= riskRetentionPeriod;
						String Sql ="";
						Sql = "delete from "+tableName+" where ";
						Sql = Sql+" tstamp between (select min(tstamp) from "+tableName+" )";
						Sql = Sql+" and (select DATEADD(day,"+maxPurgeDays+",min(tstamp)) from "+tableName+" )";
						Sql = Sql+" and tstamp < cast(convert(varchar(8),getdate(),1) as datetime)-"+LogRetentionPeriod;

						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1  = "select cast(cast(min(tstamp) as varchar)+' - '+cast(min(tstamp)+"+maxPurgeDays+" as varchar) as varchar(50)) as newDate from "+tableName+"";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),LogRetentionPeriod);
							deleteOtherData(name,"","",tableName,"",-1,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					// PerfLog is windowed on logdate, using the same age and span rule as PawzLog.
					if(name.equalsIgnoreCase("AuditLogPurgeDelete_PERFLOG_TableCleanup")){
						Connection conOtherPurge=null;
						String tableName = "PerfLog";
						int LogRetentionPeriod= riskRetentionPeriod;
						String Sql ="";

						Sql = "delete from "+tableName+" where ";
						Sql = Sql+" logdate between (select min(logdate) from "+tableName+" )";
						Sql = Sql+" and (select DATEADD(day,"+maxPurgeDays+",min(logdate)) from "+tableName+" )";
						Sql = Sql+" and logdate < cast(convert(varchar(8),getdate(),1) as datetime)-"+LogRetentionPeriod;

						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);

							String Sql1  = "select cast(min(logdate) as varchar)+' - '+cast(min(logdate)+"+maxPurgeDays+" as varchar) from "+tableName+"";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),LogRetentionPeriod);
							deleteOtherData(name,"","",tableName,"",-1,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					// Model tables are deleted per node name and model time id. The age cutoff
					// uses riskRetentionPeriod, and the window runs from the oldest modeldatetime
					// in the whole table to that plus maxPurgeDays. The label query, however,
					// reads only this node's rows for this model time id.
					if(name.equalsIgnoreCase("ModelDelete_MODELDEVICE_TableCleanup")){
						Connection conOtherPurge=null;
						String tableName = "ModelDevice";
						int PlannerRetentionPeriod= riskRetentionPeriod;
						int currentModelTimeId = timeid;
						String currentNodeName = nodepolicyid;
						String Sql ="";

						// escapeSqlLiteral doubles each single quote, so a node name such as
						// O'Brien becomes O''Brien and stays inside the quoted literal.
						Sql = "delete from "+tableName+" where nodename = '"+escapeSqlLiteral(currentNodeName)+"' and modeltimeid = "+currentModelTimeId+" and";
						Sql = Sql+" modeldatetime < cast(convert(varchar(8),getdate(),1) as datetime)-"+PlannerRetentionPeriod;
						Sql = Sql+" and modeldatetime between (select min(modeldatetime) from "+tableName+" )";
						Sql = Sql+" and (select DATEADD(day,"+maxPurgeDays+",min(modeldatetime)) from "+tableName+" )";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1 = "select cast(cast(min(modeldatetime) as varchar)+' - '+cast(min(modeldatetime)+"+maxPurgeDays+" as varchar) as varchar(50)) as newDate from "+tableName+" where nodename = '"+escapeSqlLiteral(currentNodeName)+"' and modeltimeid = "+currentModelTimeId+"";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),PlannerRetentionPeriod);
							deleteOtherData(name,"Node",currentNodeName,tableName,"ModelTimeId",currentModelTimeId,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					if(name.equalsIgnoreCase("ModelDelete_MODELHEADROOM_TableCleanup")){
						Connection conOtherPurge=null;
						String tableName = "ModelHeadroom";
						int PlannerRetentionPeriod= riskRetentionPeriod;
						int currentModelTimeId = timeid;
						String currentNodeName = nodepolicyid;
						String Sql ="";

						Sql = "delete from "+tableName+" where nodename = '"+escapeSqlLiteral(currentNodeName)+"' and modeltimeid = "+currentModelTimeId+" and";
						Sql = Sql+" modeldatetime < cast(convert(varchar(8),getdate(),1) as datetime)-"+PlannerRetentionPeriod;
						Sql = Sql+" and modeldatetime between (select min(modeldatetime) from "+tableName+" )";
						Sql = Sql+" and (select DATEADD(day,"+maxPurgeDays+",min(modeldatetime)) from "+tableName+" )";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1 = "select cast(cast(min(modeldatetime) as varchar)+' - '+cast(min(modeldatetime)+"+maxPurgeDays+" as varchar) as varchar(50)) as newDate from "+tableName+" where nodename = '"+escapeSqlLiteral(currentNodeName)+"' and modeltimeid = "+currentModelTimeId+"";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),PlannerRetentionPeriod);
							deleteOtherData(name,"Node",currentNodeName,tableName,"ModelTimeId",currentModelTimeId,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					if(name.equalsIgnoreCase("ModelDelete_MODEL_RESPONSETIME_TableCleanup")){
						Connection conOtherPurge=null;
						String tableName = "Model_Responsetime";
						int PlannerRetentionPeriod= riskRetentionPeriod;
						int currentModelTimeId = timeid;
						String currentNodeName = nodepolicyid;
						String Sql ="";

						Sql = "delete from "+tableName+" where nodename = '"+escapeSqlLiteral(currentNodeName)+"' and modeltimeid = "+currentModelTimeId+" and";
						Sql = Sql+" modeldatetime < cast(convert(varchar(8),getdate(),1) as datetime)-"+PlannerRetentionPeriod;
						Sql = Sql+" and modeldatetime between (select min(modeldatetime) from "+tableName+" )";
						Sql = Sql+" and (select DATEADD(day,"+maxPurgeDays+",min(modeldatetime)) from "+tableName+" )";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1 = "select cast(cast(min(modeldatetime) as varchar)+' - '+cast(min(modeldatetime)+"+maxPurgeDays+" as varchar) as varchar(50)) as newDate from "+tableName+" where nodename = '"+escapeSqlLiteral(currentNodeName)+"' and modeltimeid = "+currentModelTimeId+"";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),PlannerRetentionPeriod);
							deleteOtherData(name,"Node",currentNodeName,tableName,"ModelTimeId",currentModelTimeId,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					// CONS
					if(name.equalsIgnoreCase("ModelDelete_MODELDEVICE_TableCleanup_CONS")){
						// The _CONS branches delete every row for the model time id, with no node,
						// age or window condition. nodepolicyid is used only to label the log.
						Connection conOtherPurge=null;
						String tableName = "ModelDevice";
						int currentModelTimeId = timeid;
						String currentNodeName = nodepolicyid;
						String Sql ="";
						Sql = "delete from "+tableName+" where modeltimeid = "+currentModelTimeId+"";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							// The label spans the oldest to the newest modeldatetime for this id,
							// not a maxPurgeDays window, and -1 is passed as the retention period
							// to makeGlobalDate.
							String Sql1 = "select cast(cast(min(modeldatetime) as varchar)+' - '+cast(max(modeldatetime) as varchar) as varchar(50)) as newDate from "+tableName+" where modeltimeid = "+currentModelTimeId+"";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),-1);
							deleteOtherData(name,"Node",currentNodeName,tableName,"ModelTimeId",currentModelTimeId,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					if(name.equalsIgnoreCase("ModelDelete_MODELHEADROOM_TableCleanup_CONS")){
						Connection conOtherPurge=null;
						String tableName = "ModelHeadroom";
						int currentModelTimeId = timeid;
						String currentNodeName = nodepolicyid;
						String Sql ="";
						Sql = "delete from "+tableName+" where modeltimeid = "+currentModelTimeId+"";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1 = "select cast(cast(min(modeldatetime) as varchar)+' - '+cast(max(modeldatetime) as varchar) as varchar(50)) as newDate from "+tableName+" where modeltimeid = "+currentModelTimeId+"";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),-1);
							deleteOtherData(name,"Node",currentNodeName,tableName,"ModelTimeId",currentModelTimeId,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					if(name.equalsIgnoreCase("ModelDelete_MODEL_RESPONSETIME_TableCleanup_CONS")){
						Connection conOtherPurge=null;
						String tableName = "Model_ResponseTime";
						int currentModelTimeId = timeid;
						String currentNodeName = nodepolicyid;
						String Sql ="";
						Sql = "delete from "+tableName+" where modeltimeid = "+currentModelTimeId+"";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1 = "select cast(cast(min(modeldatetime) as varchar)+' - '+cast(max(modeldatetime) as varchar) as varchar(50))  as newDate from "+tableName+" where modeltimeid = "+currentModelTimeId+"";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),-1);
							deleteOtherData(name,"Node",currentNodeName,tableName,"ModelTimeId",currentModelTimeId,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
					// ModelTime is the only table logged under the "Model" owner kind. The model
					// name arrives in nodepolicyid.
					if(name.equalsIgnoreCase("ModelDelete_MODELTIME_TableCleanup")){
						Connection conOtherPurge=null;
						String tableName = "ModelTime";
						int currentModelTimeId = timeid;
						String currentModelname = nodepolicyid;
						String Sql ="";
						Sql = "delete from "+tableName+" where modeltimeid = "+currentModelTimeId+"";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1 = "select cast(cast(min(modeldatetime) as varchar)+' - '+cast(max(modeldatetime) as varchar) as varchar(50)) as newDate from "+tableName+" where modeltimeid = "+currentModelTimeId+"";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),-1);
							deleteOtherData(name,"Model",currentModelname,tableName,"ModelTimeId",currentModelTimeId,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in "+name+" : "+e.toString(),"Error");
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}

					// The data-quality delete checks two retention periods. One is parsed from
					// nodepolicyid and the other comes from the riskRetentionPeriod parameter.
					if(name.equalsIgnoreCase("DataQualityStatusPurgeDelete_DATAQUALITYSTATUS_TableCleanup")){
						Connection conOtherPurge=null;
						String tableName = "DataQualityStatus";
						int currentnodeId = timeid;
						// nodepolicyid carries "nodeName^riskRetentionPeriod"
						StringTokenizer st = new StringTokenizer(nodepolicyid,"^");   
						// If nodepolicyid has no "^", the second nextToken throws, and a
						// non-numeric period makes parseInt throw. Both happen outside the inner
						// try, so they reach the catch at the end of run.
						String currentNodeName = st.nextToken();
						int RiskRetentionperiod = Integer.parseInt(st.nextToken());
						int NodeRetentionPeriod= riskRetentionPeriod;
						String Sql ="";

						Sql = "delete from "+tableName+" where nodeid = "+currentnodeId+" and";
						// Because of the "or", a row goes once it is older than either cutoff,
						// which in effect means the shorter one. With 30 and 90 days, any row
						// older than 30 days that falls in the window is removed.
						Sql = Sql+"( date < cast(convert(varchar(8),getdate(),1) as datetime)-"+RiskRetentionperiod+" or date < cast(convert(varchar(8),getdate(),1) as datetime)-"+NodeRetentionPeriod+")";
						Sql = Sql+" and date between (select min(date) from dataqualitystatus where nodeid = "+currentnodeId+")";
						Sql = Sql+" and (select DATEADD(day,"+maxPurgeDays+",min(date)) from dataqualitystatus where nodeid = "+currentnodeId+")";
						try{
							PurgeFunctions.waitForConnectionToBeAvailable();
							conOtherPurge = pawzConnPool.getConnection(name);
							String Sql1 = "select cast(cast(min(date) as varchar)+' - '+cast(min(date)+"+maxPurgeDays+" as varchar) as varchar(50))  as newDate from "+tableName+" where nodeid = '"+currentnodeId+"'";
							String dateForPurging = PurgeFunctions.makeGlobalDate(new Util().getStringVal(Sql1,conOtherPurge,true),RiskRetentionperiod);
							deleteOtherData(name,"Node",currentNodeName,tableName,"NodeId",currentnodeId,Sql,conOtherPurge,dateForPurging);	
						}catch(Exception e){
							// Returning from here still runs the finally block, so the connection
							// is released. No error line is written for this table.
							return;
						}finally{pawzConnPool.releaseConnection(conOtherPurge);}		
					}
				} catch (Exception e) {
					// Catches anything the branches did not handle themselves, such as a top-level
					// purge method throwing. The message does not include the exception, and the
					// matching done flag is left false.
					DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception in run","Error");
				}
			}

			// The pool and its workers can show the task name wherever they print the Runnable.
			@Override
			public String toString() { return name; }
		};

		return runnable;
	}

	/**
	 * Runs one complete purge pass and returns only after the pool's workers have been asked to
	 * stop, or after an interrupt. maxPurgeDays limits how many days from the oldest data each
	 * windowed delete covers. isDBPurge equal to 1 enables the main purge. Any other value runs
	 * only the partial-days step and then shuts the pool down.
	 */
	public static void doProcessing(Conn pawzConnPool, int maxPurgeDays, int isDBPurge) {
		try {
			// Sized by PurgeMain.getMaxThreads(). This pool replaces any pool left from an earlier
			// pass, and the task factories rely on that static field.
			pool = new ThreadPool(PurgeMain.getMaxThreads(), false);

			// Every flag is cleared before any task is submitted. Otherwise a value left true from
			// the previous pass would let the wait loops below exit immediately.
			StandardDeleteDone=false;
			ClusterDeleteDone=false;
			GroupDeleteDone=false;
			AppDeleteDone=false;
			RTEventDeleteDone=false;
			AuditLogDeleteDone=false;
			ModelDeleteDone=false;

			PartialDeleteDone=false;

			AllThreadProecssFinished=false;


			isAllThreads_StandardDeleteDone=false;
			isAllThreads_ClusterDeleteDone=false;
			isAllThreads_GroupDeleteDone=false;
			isAllThreads_AppDeleteDone=false;
			isAllThreads_RTEventDeleteDone=false;
			isAllThreads_AuditLogDeleteDone=false;
			isAllThreads_ModelDeleteDone=false;

			isAllThreads_PartialStandardDeleteDone=false;
			isAllThreads_PartialClusterDeleteDone=false;

			//PartialDaysDelete
			Runnable PartialDaysDelete =ThreadPoolMain.makeRunnable("PartialDaysDelete", 3000, pawzConnPool, 0 , maxPurgeDays, "",-1,"");
			// The partial-days task runs alone first. The 3000 and the empty strings only fill
			// makeRunnable's parameters, which its top-level branches do not read.
			pool.execute(PartialDaysDelete);
			// Polls every sleepTimerThreadExhaust seconds. For example, a value of 5 sleeps 5000
			// ms per check. There is no timeout, so if any of the three flags never becomes true,
			// this call does not return.
			while (!PartialDeleteDone || !isAllThreads_PartialStandardDeleteDone || !isAllThreads_PartialClusterDeleteDone) {
				Thread.sleep(PurgeMain.sleepTimerThreadExhaust*1000);
			}
			// Before starting main purge threads, making sure. PartialDaysPurge is done 
			if(PartialDeleteDone && isAllThreads_PartialStandardDeleteDone && isAllThreads_PartialClusterDeleteDone){
				// isDBPurge chooses between running the full purge and going straight to the
				// shutdown below.
				if(isDBPurge == 1){
					DebugPrintSwitch.Debugln(PAWZINFOTHRREAD,"","","Starting Purge Processing","");

					// The PRE and POST checks surround the submission of the seven main tasks,
					// each with minimumIntialThreads (8).
					PurgeFunctions.preRequisiteCheck(pawzConnPool,  minimumIntialThreads, "PRE");

					// The seven top-level purges are queued one after another without waiting.
					// With a pool smaller than seven threads, some tasks wait in the queue behind
					// the others.
					Runnable standardDelete =ThreadPoolMain.makeRunnable("StandardDelete", 3000, pawzConnPool, 0 , maxPurgeDays, "",-1,"");
					pool.execute(standardDelete);

					Runnable ClusterDelete =ThreadPoolMain.makeRunnable("ClusterDelete", 3000, pawzConnPool, 0 , maxPurgeDays, "",-1,"");
					pool.execute(ClusterDelete);

					Runnable GroupDelete =ThreadPoolMain.makeRunnable("GroupDelete", 3000, pawzConnPool, 0 , maxPurgeDays, "",-1,"");
					pool.execute(GroupDelete);

					Runnable AppDelete =ThreadPoolMain.makeRunnable("AppDelete", 3000, pawzConnPool, 0 , maxPurgeDays, "",-1,"");
					pool.execute(AppDelete);

					Runnable RTEventDelete =ThreadPoolMain.makeRunnable("RTEventDelete", 3000, pawzConnPool, 0 , maxPurgeDays, "",-1,"");
					pool.execute(RTEventDelete);

					Runnable AuditLogDelete =ThreadPoolMain.makeRunnable("AuditLogDelete", 3000, pawzConnPool, 0 , maxPurgeDays, "",-1,"");
					pool.execute(AuditLogDelete);

					Runnable ModelDelete =ThreadPoolMain.makeRunnable("ModelDelete", 3000, pawzConnPool, 0 , maxPurgeDays, "",-1,"");
					pool.execute(ModelDelete);

					PurgeFunctions.preRequisiteCheck(pawzConnPool,  minimumIntialThreads, "POST");

					// Wait for the threads to finished, before stopping the threads

					// run the loop till all threads are purged or till the
					// threads are purged found in idle state
					while (!StandardDeleteDone || !ClusterDeleteDone || !GroupDeleteDone || !AppDeleteDone || !RTEventDeleteDone || !AuditLogDeleteDone || !ModelDeleteDone 
							|| !isAllThreads_StandardDeleteDone || !isAllThreads_ClusterDeleteDone || !isAllThreads_GroupDeleteDone || !isAllThreads_AppDeleteDone || !isAllThreads_RTEventDeleteDone
							|| !isAllThreads_AuditLogDeleteDone || !isAllThreads_ModelDeleteDone
							|| !PartialDeleteDone || !isAllThreads_PartialStandardDeleteDone|| !isAllThreads_PartialClusterDeleteDone) {
						// This loop waits for every task flag and every isAllThreads flag, the
						// partial ones included, and sleeps sleepTimerThreadExhaust seconds
						// between checks. Like the first loop it has no timeout.
						Thread.sleep(PurgeMain.sleepTimerThreadExhaust*1000);
					}

					// The loop above exits only when every one of these flags is true, so this
					// check holds whenever it is reached.
					if(PartialDeleteDone && StandardDeleteDone && ClusterDeleteDone && GroupDeleteDone 
							&& AppDeleteDone && RTEventDeleteDone && AuditLogDeleteDone && ModelDeleteDone
							&& isAllThreads_StandardDeleteDone && isAllThreads_ClusterDeleteDone && isAllThreads_GroupDeleteDone && isAllThreads_AppDeleteDone && isAllThreads_RTEventDeleteDone
							&& isAllThreads_AuditLogDeleteDone && isAllThreads_ModelDeleteDone && isAllThreads_PartialStandardDeleteDone&& isAllThreads_PartialClusterDeleteDone){
						try {
							// A short fixed pause before shutdown is requested. An interrupt here
							// is ignored rather than ending the pass.
							Thread.sleep(3000);
						} catch (InterruptedException e) { }

						DebugPrintSwitch.Debugln(PAWZINFOTHRREAD,"","","Stopping all threads request...","In Process");
						try {
							// Idle workers are stopped first and then all workers, with a pause of
							// sleepTimerThreadExhaust seconds before and after each step.
							// Resetting the worker id counter last means the next pass numbers its
							// workers from the start again.
							Thread.sleep(PurgeMain.sleepTimerThreadExhaust*1000);
							// Signal the thread pool to stop idle worker threads
							pool.stopRequestIdleWorkers();
							Thread.sleep(PurgeMain.sleepTimerThreadExhaust*1000);
							// Signal the thread pool to stop workers threads
							pool.stopRequestAllWorkers();
							Thread.sleep(PurgeMain.sleepTimerThreadExhaust*1000);
							// Reset the internal thread worker id counter
							ThreadPoolWorker.resetNextWorkerID();						
						} catch (Exception e) {
							DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception while stopping threads : "+e.toString(),"Error");
						} finally {
							// This "All thread stopped" line is written even when one of the stop
							// calls threw.
							DebugPrintSwitch.Debugln(PAWZINFOTHRREAD,"","","All thread stopped","Completed");
						}		
					}
				}else if(PartialDeleteDone && isAllThreads_PartialStandardDeleteDone && isAllThreads_PartialClusterDeleteDone){
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) { }
					DebugPrintSwitch.Debugln(PAWZINFOTHRREAD,"","","Stopping all threads request...","In Process");
					try {
						Thread.sleep(PurgeMain.sleepTimerThreadExhaust*1000);
						// Signal the thread pool to stop idle worker threads
						pool.stopRequestIdleWorkers();
						Thread.sleep(PurgeMain.sleepTimerThreadExhaust*1000);
						// Signal the thread pool to stop workers threads
						pool.stopRequestAllWorkers();
						Thread.sleep(PurgeMain.sleepTimerThreadExhaust*1000);
						// Reset the internal thread worker id counter
						ThreadPoolWorker.resetNextWorkerID();						
					} catch (Exception e) {
						DebugPrintSwitch.Debugln(PAWZERROR,"","","Exception while stopping threads : "+e.toString(),"Error");
					} finally {
						DebugPrintSwitch.Debugln(PAWZINFOTHRREAD,"","","All thread stopped","Completed");
					}
				}
			} 
		} catch (InterruptedException ix) {
			// Only an interrupt during one of the sleeps that are not individually caught ends up
			// here. The stack trace goes to standard error and a log line is written, but the pool
			// is not stopped.
			ix.printStackTrace();
			DebugPrintSwitch.Debugln(PAWZINFOTHRREAD,"","","Exception in doProcessing "+ix.toString(),"Error");
		}
	}

	//This function starts delete process of tables Node for perticular threadname and tables related to the mentioned os. 
	public static void deleteOsSpecificData(String ThreadName,String ActionOn, String tableName, int timeid, Connection con1, String PurgingForDate){
		// Deletes the rows for one id from one OS-specific table on the connection passed in. The
		// caller owns the connection and releases it. Every failure is caught, and logged only
		// when logPurgeDetails is on, so the caller continues with its next table. ActionOn
		// carries the node label, and PurgingForDate is shown in the log.
		Statement st = null;
		Pattern p = null;
		// The same value is matched against both timeid and sysid, because some of these tables
		// are keyed by one and some by the other. The integer is quoted as a string literal.
		String sql ="delete from "+tableName+" where timeid = '"+timeid+"' or sysid = '"+timeid+"'";
		int numRows =0;
		try{
			st = con1.createStatement();
			if(!isTestingPurpose){
				numRows = st.executeUpdate(sql);
			}
			// Success is logged only when detailed logging is on and at least one row was removed,
			// so tables with nothing to purge stay silent.
			if(PurgeMain.logPurgeDetails && numRows>0){
				DebugPrintSwitch.Debugln(ThreadName,"Node : "+ActionOn," Date : "+PurgingForDate,"Table : "+tableName+" is purged for Timeid : "+timeid,"Completed");
			}
		}
		catch(Exception e){
			// The greedy pattern matches from the first "[" to the last "]", and the loop keeps
			// the end of the last match. Example: "[Driver][Server]Invalid object name 'X'."
			// yields "Invalid object name 'X'.". With no brackets, end stays 0 and the full
			// message is logged.
			p = Pattern.compile("\\[.*\\]");
			Matcher m = p.matcher(e.getMessage());
			int end=0;
			while(m.find()){end=m.end();}
			if(PurgeMain.logPurgeDetails){
				DebugPrintSwitch.Debugln(ThreadName,ActionOn," Date : "+PurgingForDate,"Table : "+tableName+"  is not purged for Timeid : "+timeid+" ( Exception : "+e.getMessage().substring(end)+")","Error");
			}
		}
		finally {
			try{
				if(st != null) { st.close(); st = null;}
				// The statement is closed, then the thread sleeps one second before returning.
				// This spaces the deletes that one task runs in sequence. Errors from close or
				// sleep are ignored.
				Thread.sleep(1000);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Doubles single quotes so the value can sit inside a SQL string literal. A null input is
	 * returned as null.
	 */
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Runs a caller-built DELETE on the caller's connection and logs the outcome. The owner and
	 * condition arguments serve only the log text. ActionOn and ActionOnVariable form the owner
	 * part, and ConditionOn with ConditionOnVariable form the optional "for column : id" part.
	 * Failures are caught here, so the caller's own catch sees only connection errors.
	 */
	public static void deleteOtherData(String ThreadName,String ActionOn, String ActionOnVariable,String tableName, String ConditionOn, int ConditionOnVariable,String sql, Connection con1, String PurgingForDate){
		Statement st = null;
		Pattern p = null;
		int numRows =0;
		try{
			st = con1.createStatement();
			if(!isTestingPurpose){
				numRows =st.executeUpdate(sql);
			}
			if(PurgeMain.logPurgeDetails && numRows>0){
				// The callers that want the short message pass the literal "" together with -1,
				// and this reference comparison matches that literal. Any other pair adds " for
				// <column> : <id>" to the message.
				if(ConditionOn =="" && ConditionOnVariable==-1)
					DebugPrintSwitch.Debugln(ThreadName,ActionOn+" : "+ActionOnVariable," Date : "+PurgingForDate,"Table : "+tableName+" is purged","Completed");
				else
					DebugPrintSwitch.Debugln(ThreadName,ActionOn+" : "+ActionOnVariable," Date : "+PurgingForDate,"Table : "+tableName+" is purged for "+ConditionOn+" : "+ConditionOnVariable,"Completed");
			}
		}
		catch(Exception e){
			// The pattern is compiled every time, but the message is parsed only when detailed
			// logging is on. The bracket stripping works as in deleteOsSpecificData.
			p = Pattern.compile("\\[.*\\]");

			if(PurgeMain.logPurgeDetails){
				Matcher m = p.matcher(e.getMessage());
				int end=0;
				while(m.find()){end=m.end();}
				if(ConditionOn =="" && ConditionOnVariable==-1)
					DebugPrintSwitch.Debugln(ThreadName,ActionOn+" : "+ActionOnVariable," Date : "+PurgingForDate,"Table : "+tableName+" is not purged (Exception : "+e.getMessage().substring(end)+")","Error");
				else
					DebugPrintSwitch.Debugln(ThreadName,ActionOn+" : "+ActionOnVariable," Date : "+PurgingForDate,"Table : "+tableName+" is not purged for "+ConditionOn+" : "+ConditionOnVariable+" (Exception : "+e.getMessage().substring(end)+")","Error");
			}
		}
		finally {
			try{
				// The statement is closed, then the thread waits one second before the next table.
				// The pause happens whether the delete succeeded, failed or was skipped in testing
				// mode.
				if(st != null) { st.close(); st = null;}
				Thread.sleep(1000);
			} catch (Exception ex) {
			}
		}		
	}
}

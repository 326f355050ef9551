-- The PAWZ database: the tables and columns the project's code touches, in plain SQL
-- (T-SQL types that H2 in MSSQLServer mode takes). Load it with H2's RunScript, e.g.
--   java -cp stubs/target/lib/h2-2.3.232.jar org.h2.tools.RunScript -url "jdbc:h2:~/pawz-db/pawz;AUTO_SERVER=TRUE;MODE=MSSQLServer" -user sa -script db/pawz.sql

-- 003_createimage: the rows its graph jobs read (standard, trend, custom, cluster, multi-day and
-- stacked export graphs).
CREATE TABLE IF NOT EXISTS nodepolicy (nodepolicyid int, nodename varchar(64), OS varchar(64));
CREATE TABLE IF NOT EXISTS time (timeid int, nodename varchar(64), start_minute int, start_hour int, start_day int, start_month int, start_year int,
	end_minute int, end_hour int, end_day int, end_month int, end_year int, poll_seconds int);
CREATE TABLE IF NOT EXISTS "INTERVAL" (intvid int, TimeId int, offsetString varchar(max), offsetcount int);
CREATE TABLE IF NOT EXISTS metriccounter (counterid int, objectid int, subclassid int, graphid int, graphtitle varchar(128));
CREATE TABLE IF NOT EXISTS GraphData (Id int, TimeId int, GraphId int, LineId int, Name varchar(128), PointCount int, Total float, graphdata varchar(max));
CREATE TABLE IF NOT EXISTS exceptioncustom (nodepolicyid int, counterid int, "VALUE" varchar(32));
CREATE TABLE IF NOT EXISTS cluster (clusterid int, clustername varchar(64), OS varchar(64));
-- starttime and endtime as mm-dd-yyyy:hh:mm
CREATE TABLE IF NOT EXISTS clustertime (ctimeid int, clusterid int, starttime varchar(20), endtime varchar(20));
CREATE TABLE IF NOT EXISTS clusteraggregate (aggid int, ctimeid int, nodename varchar(64), metric varchar(64), "VALUE" varchar(max));
-- info and value hold @-separated fields
CREATE TABLE IF NOT EXISTS ExportGraph (username varchar(64), graphtype varchar(16), pointcount int, seriescount int, length int, info varchar(1000), "VALUE" varchar(max));
CREATE TABLE IF NOT EXISTS Stacked_Export_Graph (id int, info varchar(1000), linecount int, numpoints int, basedata varchar(max), overlaydata varchar(max), tstamp datetime);
-- SQL Server's catalog of tables, which the trend graph asks whether a trend table exists
CREATE VIEW IF NOT EXISTS SYSOBJECTS AS SELECT TABLE_NAME AS name, CASE TABLE_TYPE WHEN 'BASE TABLE' THEN 'U' ELSE 'V' END AS xtype
	FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC';
-- Tables made per node and period, named at run time:
-- trend tables TD<type>_<nodepolicyid><yyyy> (type 02..10, one a year) and TD01_<nodepolicyid><yyyy><m> (hourly, one a month):
--   (node int, Metric int, SubMetric int, Type int, Date datetime, "INTERVAL" int, Average real, Hi real, Low real, Frequency int, Total real, Description varchar(128))
-- custom graph tables (-gtable; dname instead of iname in a table whose name holds DISK; pie graphs sum the -strsubmetric column):
--   (TimeId int, iname varchar(64), metric varchar(64), "VALUE" varchar(max), <metric columns> float)
-- cluster disk tables (-gtable, -dtype 4): (CTimeId int, diskname varchar(64), "OFFSET" int, <metric columns> float)

-- 002_CreateCustomGif: besides 003's tables, its comparison graph finds each node's metric by name
-- for the node's OS, and the metric's sub-metric by name (its trend graph reads the trend tables).
CREATE TABLE IF NOT EXISTS os (osid int, OS varchar(64));
CREATE TABLE IF NOT EXISTS metricobject (objectid int, osid int, name varchar(64));
CREATE TABLE IF NOT EXISTS metricsubclass (subclassid int, objectid int, name varchar(64));

-- 006_server (and 005_client): GraphAll requests, which the client inserts with STATUS 0 and the
-- server marks 2 (in progress), then 1 (done) or -1 (failed) with STATUS_DESC and FILE_NAME; and
-- the detail-graph favourites with the nodes each user may see.
CREATE TABLE IF NOT EXISTS GRAPHALL_REQUEST (ID int IDENTITY PRIMARY KEY, CLIENT varchar(128), HOST varchar(128), STATUS int,
	REQUEST_TYPE varchar(32), REQUEST varchar(2000), STATUS_DESC varchar(255), FILE_NAME varchar(255));
CREATE TABLE IF NOT EXISTS favoritedetail_names (favorite_id int IDENTITY PRIMARY KEY, name varchar(128), username varchar(64));
CREATE TABLE IF NOT EXISTS favoritedetail_data (fav_id int, nodename varchar(64), metric varchar(128), submetric varchar(128), counter varchar(128));
CREATE TABLE IF NOT EXISTS puser (username varchar(64), nodename varchar(64));

-- 009_realtime: the ESX hosts whose real-time collection MonitorRT starts and stops (flags 'true' /
-- 'false'), and the agent port and scan rate of each node.
CREATE TABLE IF NOT EXISTS nodepolicy (nodepolicyid int, nodename varchar(64));
ALTER TABLE nodepolicy ADD COLUMN IF NOT EXISTS rtaport int;
ALTER TABLE nodepolicy ADD COLUMN IF NOT EXISTS rtascanrate int;
CREATE TABLE IF NOT EXISTS esx_host_info (esx_nodepolicyid int, host_ip varchar(64), realtime_collection_on varchar(8),
  realtime_collection_start varchar(8), realtime_lastupdatetime datetime);

-- 008_purge: what the purge service reads and deletes. pawzsettings holds the purge schedule (Purge
-- Days, Sunday 1 up to Saturday 7; Purge Hour, Purge Minute), its end (Purge End Hour and Minute,
-- -1: none), Purge Control (0 idle, 1 run or resume, 2 pause), Purge Status and the limits; its
-- labels compare without regard to case, as in SQL Server. pawzserver_settings holds the PAWZ
-- server's running downloads, which pause the purge above Purge Throttle Limit.
CREATE TABLE IF NOT EXISTS pawzsettings (label varchar_ignorecase(64), "VALUE" varchar(255));
INSERT INTO pawzsettings (label, "VALUE") SELECT * FROM (VALUES ('Purge Days', '1,2,3,4,5,6,7'), ('Purge Hour', '1'),
	('Purge Minute', '0'), ('Purge End Hour', '-1'), ('Purge End Minute', '-1'), ('Purge Control', '0'), ('Purge Status', ''),
	('Max Purge Threads', '8'), ('Max Purge Days', '30'), ('Purge Throttle Limit', '10'),
	('Retain Risk Exception Results', '90'), ('Retain Audit Log', '90')) AS s (label, v)
	WHERE NOT EXISTS (SELECT 1 FROM pawzsettings p WHERE p.label = s.label);
CREATE TABLE IF NOT EXISTS pawzserver_settings (current_perf_threadcount int);
INSERT INTO pawzserver_settings SELECT 0 WHERE NOT EXISTS (SELECT 1 FROM pawzserver_settings);
-- nodes (nodetype 2 is left out) with their retention in days, OS and cluster
CREATE TABLE IF NOT EXISTS nodepolicy (nodepolicyid int, nodename varchar(64), OS varchar(64));
ALTER TABLE nodepolicy ADD COLUMN IF NOT EXISTS numsavedaysperfdata int;
ALTER TABLE nodepolicy ADD COLUMN IF NOT EXISTS clusterid int;
ALTER TABLE nodepolicy ADD COLUMN IF NOT EXISTS nodetype int;
-- osid 1 Tru64, 2 OpenVMS, 3 Windows, 4 Solaris, 5 HP-UX, 6 AIX, 7 Linux, 8 Solaris x86, 9 VMware ESX, 10 EMC
CREATE TABLE IF NOT EXISTS os (osid int, OS varchar(64));
CREATE TABLE IF NOT EXISTS time (timeid int, nodepolicyid int, start_minute int, start_hour int, start_day int, start_month int,
	start_year int, end_minute int, end_hour int);
ALTER TABLE time ADD COLUMN IF NOT EXISTS nodepolicyid int;
-- the data of one time id, per OS and for all
CREATE TABLE IF NOT EXISTS TRU64_IP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS TRU64_TCP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS TRUDISKDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS TRUPROCESSDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS UNIX_UDP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS UNIXDISKSTATISTICS (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS UNIXMEMUTIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS UNIXPGFAULT (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS UNIXUTILBREAKDOWN (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS VMS_DECNET (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS VMS_IP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS VMS_LOCK (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS VMS_SCS (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS VMS_TCP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS VMS_UDP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS VMSDISKDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS VMSDISKSTATISTICS (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS VMSMEMUTIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS VMSPGFAULT (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS VMSPROCESSDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS VMSUTILBREAKDOWN (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS VMSSYSTEMDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS NT_IP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS NT_MEMORY (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS NT_OBJECTS (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS NT_TCP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS NTDISKDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS NTPROCESSDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS NTDISKSTATISTICS (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS NTMEMUTIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS NTPGFAULT (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS NTUTILBREAKDOWN (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS SUN_TCP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS SUNPROCESSDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS SUNDISKDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS SUN_IP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS SUNDISKSTATISTICS (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS SUNMEMUTIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS SUNPGFAULT (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS SUNUTILBREAKDOWN (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS HPDISKDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS HPDISKSTATISTICS (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS HPMEMUTIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS HPPGFAULT (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS HPPROCESSDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS HPUTILBREAKDOWN (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS HPUX_IP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS HPUX_TCP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS AIX_IP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS AIXPROCESSDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS AIXDISKDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS AIX_TCP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS AIXDISKSTATISTICS (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS AIXMEMUTIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS AIXPGFAULT (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS AIXUTILBREAKDOWN (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS Linux_TCP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS LinuxPROCESSDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS LinuxDISKDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS Linux_IP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS LinuxDISKSTATISTICS (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS LinuxMEMUTIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS LinuxPGFAULT (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS LinuxUTILBREAKDOWN (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS ESX_IP (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS ESXDISKDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS ESXPROCESSDETAIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS ESXMEMUTIL (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS Disks (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS DiskIOType (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS ExceptionResults (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS PAWZSTATS (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS PROCESSOR (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS PROCESSORUTILIZATION (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS SYSTEMSTATISTICS (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS PEAKSYSTEMSTATISTICS (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS FILESYSTEMIO (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS GraphData (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS "INTERVAL" (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS CONFIG (timeid int, sysid int);
CREATE TABLE IF NOT EXISTS MOVINGAVERAGE (timeid int, sysid int);
-- planner_starttime as dd-Mon-yyyy hh:mm
CREATE TABLE IF NOT EXISTS plannertime (plantimeid int, nodeid int, planner_starttime varchar(20));
CREATE TABLE IF NOT EXISTS plannerdevice (plantimeid int);
CREATE TABLE IF NOT EXISTS plannerheadroom (plantimeid int);
CREATE TABLE IF NOT EXISTS plannerresponsetime (plantimeid int);
CREATE TABLE IF NOT EXISTS ExceptionRealTimeResults (nodepolicyid int, time_of_occur datetime);
CREATE TABLE IF NOT EXISTS riskexceptionresults (nodepolicyid int, date datetime);
CREATE TABLE IF NOT EXISTS dailyaverage (nodepolicyid int, enddate datetime);
-- and one table a node, made with the node: dailyprofile_<nodepolicyid> (date datetime)
CREATE TABLE IF NOT EXISTS cluster (clusterid int, clustername varchar(64), OS varchar(64));
ALTER TABLE cluster ADD COLUMN IF NOT EXISTS retentionperiod int;
CREATE TABLE IF NOT EXISTS clustertime (ctimeid int, clusterid int, starttime varchar(20), endtime varchar(20));
CREATE TABLE IF NOT EXISTS ClusterAggregate (ctimeid int);
CREATE TABLE IF NOT EXISTS TruClusterDiskAggregate (ctimeid int);
CREATE TABLE IF NOT EXISTS VMSClusterDiskAggregate (ctimeid int);
CREATE TABLE IF NOT EXISTS NTClusterDiskAggregate (ctimeid int);
CREATE TABLE IF NOT EXISTS SunClusterDiskAggregate (ctimeid int);
CREATE TABLE IF NOT EXISTS HPClusterDiskAggregate (ctimeid int);
CREATE TABLE IF NOT EXISTS AixClusterDiskAggregate (ctimeid int);
CREATE TABLE IF NOT EXISTS LinuxClusterDiskAggregate (ctimeid int);
CREATE TABLE IF NOT EXISTS ESXClusterDiskAggregate (ctimeid int);
-- groups (trackit) and their data
CREATE TABLE IF NOT EXISTS trackit (trackitid int, groupname varchar(64), retentionperiod int);
CREATE TABLE IF NOT EXISTS TrackitDetail (date datetime);
CREATE TABLE IF NOT EXISTS TrackitWeeklyDetail (date datetime);
CREATE TABLE IF NOT EXISTS TrackitMonthlyDetail (date datetime);
CREATE TABLE IF NOT EXISTS TrackitMonthlyDetail_NOWE (date datetime);
CREATE TABLE IF NOT EXISTS TrackitMonthlyGroupDetail (groupid int, date datetime);
CREATE TABLE IF NOT EXISTS TrackitMonthlyGroupDetail_NOWE (groupid int, date datetime);
CREATE TABLE IF NOT EXISTS AppData (nodepolicyid int, date datetime);
CREATE TABLE IF NOT EXISTS DataQualityStatus (nodeid int, date datetime);
CREATE TABLE IF NOT EXISTS RTevent_Results (nodepolicyid int, eventdate datetime);
CREATE TABLE IF NOT EXISTS RTevent_ReportLog (tstamp datetime);
CREATE TABLE IF NOT EXISTS PawzLog (tstamp datetime);
CREATE TABLE IF NOT EXISTS PerfLog (logdate datetime);
-- models; a node's rows (nodeid 0: the model's own)
CREATE TABLE IF NOT EXISTS modeltime (modeltimeid int, modelname varchar(64), modeldatetime datetime);
CREATE TABLE IF NOT EXISTS ModelDevice (modeltimeid int, nodeid int, nodename varchar(64), modeldatetime datetime);
CREATE TABLE IF NOT EXISTS ModelHeadroom (modeltimeid int, nodeid int, nodename varchar(64), modeldatetime datetime);
CREATE TABLE IF NOT EXISTS Model_ResponseTime (modeltimeid int, nodeid int, nodename varchar(64), modeldatetime datetime);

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

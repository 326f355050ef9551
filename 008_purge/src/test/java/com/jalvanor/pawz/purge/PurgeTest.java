/*
 * Tests each purge coordinator against a fresh in-memory database built from the schema script.
 * Every test gets a new database name, a log file and a silent thread pool of the default size.
 * The table tests seed rows with seed, oldAndRecent and time, call one coordinator directly, then
 * compare the surviving keys read through ids. The pause, throttle and end-time tests block the
 * test thread in PurgeFunctions.commonProcessing while later() changes a setting from another
 * thread after two seconds. They then check the status that was stored while blocked and the time
 * that passed.
 */
package com.jalvanor.pawz.purge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvanor.pawz.purge.Logger.DebugPrintSwitch;
import com.jalvanor.pawz.purge.Process.PurgeMain;
import com.jalvanor.pawz.purge.ThreadPool.AppPurge;
import com.jalvanor.pawz.purge.ThreadPool.AuditLogPurge;
import com.jalvanor.pawz.purge.ThreadPool.ClusterPurge;
import com.jalvanor.pawz.purge.ThreadPool.GroupPurge;
import com.jalvanor.pawz.purge.ThreadPool.ModelPurge;
import com.jalvanor.pawz.purge.ThreadPool.PartialDaysPurge;
import com.jalvanor.pawz.purge.ThreadPool.PurgeFunctions;
import com.jalvanor.pawz.purge.ThreadPool.RTEventPurge;
import com.jalvanor.pawz.purge.ThreadPool.StandardPurge;
import com.jalvanor.pawz.purge.ThreadPool.ThreadPool;
import com.jalvanor.pawz.purge.ThreadPool.ThreadPoolMain;
import com.jalvanor.pawz.purge.db.Conn;

import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.h2.tools.RunScript;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each purge kind on the PAWZ database (db/pawz.sql) in memory, seeded with one row older than its
 * retention (100 days; nodes, clusters and groups keep 30, risks and logs 90) and one of yesterday;
 * then the schedule, pause and throttle rules.
 */
public class PurgeTest {
	/**
	 * Static so the count survives JUnit's new instance per test, which gives each test its own
	 * database name.
	 */
	static int databases = 0;
	/**
	 * A long, because 100 * DAY is 8,640,000,000 ms, beyond the int range.
	 */
	static final long DAY = 24L * 3600 * 1000;
	/**
	 * Both are fixed once when the class loads, relative to that moment. OLD lies past every 30-
	 * and 90-day retention, and RECENT within all of them.
	 */
	static final Timestamp OLD = new Timestamp(System.currentTimeMillis() - 100 * DAY);
	static final Timestamp RECENT = new Timestamp(System.currentTimeMillis() - DAY);

	Connection con;
	Conn pawzConnPool;

	@Before
	public void database() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps an H2 in-memory database alive after its last connection closes,
		// so it lasts while connections come and go during the test.
		System.setProperty("pawz.db.url", "jdbc:h2:mem:purge" + databases++ + ";DB_CLOSE_DELAY=-1");
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		con = DriverManager.getConnection("jdbc:odbc:PAWZ");
		// Builds the tables before any seeding; the pawzsettings rows the tests read and update
		// come from this script as well.
		RunScript.execute(con, new FileReader("../db/pawz.sql"));
		pawzConnPool = new Conn("jdbc:odbc:PAWZ", "PAWZDSN", "");
		new DebugPrintSwitch(true);
		DebugPrintSwitch.OpenFile("target/purge-test.log");
		// One-second checks make the pause and throttle waits end soon after later() changes the
		// settings.
		PurgeMain.sleepTimerThreadExhaust = 1;
		// A fresh pool of PurgeMain's default eight workers for each test, silent so no start line
		// is logged. The coordinators queue their tasks on this static field.
		ThreadPoolMain.pool = new ThreadPool(PurgeMain.getMaxThreads(), true);
		// Node 1 keeps 30 days of performance data; most tests hang their rows on it.
		seed("nodepolicy (nodepolicyid, nodename, OS, numsavedaysperfdata, clusterid, nodetype)", 1, "node1", "Windows", 30, 0, 1);
		seed("os (osid, OS)", 3, "Windows");
	}

	@After
	public void stopPool() throws Exception {
		// Ends this test's workers before the next test installs its own pool; queued tasks are
		// left behind.
		ThreadPoolMain.pool.stopRequestAllWorkers();
		con.close();
	}

	void seed(String tableAndColumns, Object... values) throws Exception {
		// One placeholder per value: three values give ?,?,?.
		StringBuilder marks = new StringBuilder("?");
		for (int i = 1; i < values.length; i++)
			marks.append(",?");
		// Where only the table is named, the values fill its columns in table order.
		PreparedStatement ps = con.prepareStatement("insert into " + tableAndColumns + " values (" + marks + ")");
		for (int i = 0; i < values.length; i++)
			ps.setObject(i + 1, values[i]);
		ps.executeUpdate();
		ps.close();
	}

	/** Seeds a row older than its retention and one within it: the values given, then the date. */
	void oldAndRecent(String table, Object... values) throws Exception {
		// OLD first, then RECENT: oldAndRecent("AppData", 1) inserts (1, OLD) and then (1,
		// RECENT).
		for (Timestamp date : new Timestamp[] { OLD, RECENT }) {
			Object[] row = Arrays.copyOf(values, values.length + 1);
			row[values.length] = date;
			seed(table, row);
		}
	}

	/** Seeds a time id of node 1 on a day, from hh:mm to 23:59. */
	void time(int timeid, Timestamp day, int hour, int minute) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(day);
		// Calendar months count from 0, hence the +1, so May is stored as 5.
		seed("time (timeid, nodepolicyid, start_year, start_month, start_day, start_hour, start_minute, end_hour, end_minute)", timeid, 1,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), hour, minute, 23, 59);
	}

	String ids(String column, String table) throws Exception {
		// Rows are ordered by the first column and joined with commas; an empty table gives "".
		ResultSet rs = con.createStatement().executeQuery("select " + column + " from " + table + " order by 1");
		StringBuilder out = new StringBuilder();
		while (rs.next())
			out.append(out.length() == 0 ? "" : ",").append(rs.getString(1));
		return out.toString();
	}

	String setting(String label) throws Exception {
		PreparedStatement ps = con.prepareStatement("select value from pawzsettings where label = ?");
		ps.setString(1, label);
		ResultSet rs = ps.executeQuery();
		rs.next();
		return rs.getString(1);
	}

	void setSetting(String label, String value) throws Exception {
		PreparedStatement ps = con.prepareStatement("update pawzsettings set value = ? where label = ?");
		ps.setString(1, value);
		ps.setString(2, label);
		ps.executeUpdate();
	}

	@Test
	public void standardPurgeDeletesTheOldTimeIdsPlannerRowsAndRisks() throws Exception {
		seed("nodepolicy (nodepolicyid, nodename, OS, numsavedaysperfdata, clusterid, nodetype)", 2, "array2", "EMC", 30, 0, 1);
		seed("os (osid, OS)", 10, "EMC");
		time(10, OLD, 0, 0);
		time(11, RECENT, 0, 0);
		// Node 2's time id 12 dates from July 2010, so it goes too, and only 11, from yesterday,
		// remains in each table.
		seed("time (timeid, nodepolicyid, start_year, start_month, start_day, start_hour, start_minute, end_hour, end_minute)", 12, 2, 2010, 7, 1, 0, 0, 23, 59);
		for (int timeid = 10; timeid <= 12; timeid++) {
			seed("NTMEMUTIL (timeid)", timeid);
			seed("INTERVAL (timeid)", timeid);
		}
		oldAndRecent("ExceptionRealTimeResults", 1);
		// Locale.US keeps the month abbreviation in English for the dd-MMM-yyyy HH:mm form stored
		// here.
		seed("plannertime", 20, 1, new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US).format(OLD));
		seed("plannerdevice", 20);
		oldAndRecent("riskexceptionresults", 1);

		StandardPurge.doStandardDeletePurgeProcessing(pawzConnPool, 30);

		assertEquals("11", ids("timeid", "NTMEMUTIL"));
		assertEquals("11", ids("timeid", "INTERVAL"));
		assertEquals("11", ids("timeid", "time"));
		assertEquals(RECENT.toString(), ids("time_of_occur", "ExceptionRealTimeResults"));
		// Planner id 20 is old, so its rows in both tables go and the joined result is empty.
		assertEquals("", ids("plantimeid", "plannertime") + ids("plantimeid", "plannerdevice"));
		assertEquals(RECENT.toString(), ids("date", "riskexceptionresults"));
	}

	@Test
	public void partialDaysPurgeDeletesTheTimeIdsThatMissPartOfTheirDay() throws Exception {
		// Time id 30 starts at 08:30 and so misses part of its day; 31 covers 00:00 to 23:59.
		time(30, RECENT, 8, 30);
		time(31, RECENT, 0, 0);
		seed("NTMEMUTIL (timeid)", 30);
		seed("NTMEMUTIL (timeid)", 31);
		seed("cluster (clusterid, clustername, retentionperiod)", 1, "c1", 30);
		// Cluster times read MM-dd-yyyy:HH:mm. 40 starts late and 41 covers the whole day; 41 is
		// from 2010 yet stays, so only the partial day decides here.
		seed("clustertime", 40, 1, "07-01-2010:08:30", "07-01-2010:23:59");
		seed("clustertime", 41, 1, "07-02-2010:00:00", "07-02-2010:23:59");
		seed("ClusterAggregate (ctimeid)", 40);
		seed("ClusterAggregate (ctimeid)", 41);

		assertTrue(PartialDaysPurge.doPartialDaysPurgeProcessing(pawzConnPool, 30));

		assertEquals("31", ids("timeid", "NTMEMUTIL"));
		assertEquals("31", ids("timeid", "time"));
		assertEquals("41", ids("ctimeid", "ClusterAggregate"));
		assertEquals("41", ids("ctimeid", "clustertime"));
	}

	@Test
	public void clusterPurgeDeletesTheOldClusterTimeIds() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
		seed("cluster (clusterid, clustername, retentionperiod)", 1, "c1", 30);
		seed("clustertime", 50, 1, day.format(OLD) + ":00:00", day.format(OLD) + ":23:59");
		seed("clustertime", 51, 1, day.format(RECENT) + ":00:00", day.format(RECENT) + ":23:59");
		for (int ctimeid = 50; ctimeid <= 51; ctimeid++) {
			seed("ClusterAggregate (ctimeid)", ctimeid);
			seed("NTClusterDiskAggregate", ctimeid);
		}

		ClusterPurge.doClusterDeletePurgeProcessing(pawzConnPool, 30);

		assertEquals("51", ids("ctimeid", "ClusterAggregate"));
		assertEquals("51", ids("ctimeid", "NTClusterDiskAggregate"));
		assertEquals("51", ids("ctimeid", "clustertime"));
	}

	@Test
	public void groupPurgeDeletesTheOldGroupRows() throws Exception {
		seed("trackit", 1, "g1", 30);
		oldAndRecent("TrackitDetail");
		oldAndRecent("TrackitMonthlyGroupDetail", 1);

		GroupPurge.doGroupDeletePurgeProcessing(pawzConnPool, 30);

		assertEquals(RECENT.toString(), ids("date", "TrackitDetail"));
		assertEquals(RECENT.toString(), ids("date", "TrackitMonthlyGroupDetail"));
	}

	@Test
	public void appPurgeDeletesTheOldAppDataAndQualityRows() throws Exception {
		oldAndRecent("AppData", 1);
		oldAndRecent("DataQualityStatus", 1);

		AppPurge.doAppDeletePurgeProcessing(pawzConnPool, 30);

		assertEquals(RECENT.toString(), ids("date", "AppData"));
		assertEquals(RECENT.toString(), ids("date", "DataQualityStatus"));
	}

	@Test
	public void rtEventPurgeDeletesTheOldEventsAndReports() throws Exception {
		oldAndRecent("RTevent_Results", 1);
		oldAndRecent("RTevent_ReportLog");

		// The coordinator's finally waits for the pool to go idle, so its tasks have run by the
		// time the assertions read the tables.
		RTEventPurge.doRTEventDeletePurgeProcessing(pawzConnPool, 30);

		assertEquals(RECENT.toString(), ids("eventdate", "RTevent_Results"));
		assertEquals(RECENT.toString(), ids("tstamp", "RTevent_ReportLog"));
	}

	@Test
	public void auditLogPurgeDeletesTheLogRowsOlderThanRetainAuditLog() throws Exception {
		oldAndRecent("PawzLog");
		oldAndRecent("PerfLog");

		AuditLogPurge.doAuditLogDeletePurgeProcessing(pawzConnPool, 30);

		assertEquals(RECENT.toString(), ids("tstamp", "PawzLog"));
		assertEquals(RECENT.toString(), ids("logdate", "PerfLog"));
	}

	@Test
	public void modelPurgeDeletesOldNodeRowsAndModelsLeftWithoutNodes() throws Exception {
		// Model 1 has an old and a recent device row for node1, while model 2 has only an old row
		// with no node. The old rows go, and model 2, left without rows, goes with them.
		seed("modeltime", 1, "m1", OLD);
		oldAndRecent("ModelDevice", 1, 1, "node1");
		seed("modeltime", 2, "m2", OLD);
		seed("ModelDevice", 2, 0, "0", OLD);

		ModelPurge.doModelDeletePurgeProcessing(pawzConnPool, 30);

		assertEquals("1", ids("modeltimeid", "ModelDevice"));
		assertEquals(RECENT.toString(), ids("modeldatetime", "ModelDevice"));
		assertEquals("1", ids("modeltimeid", "modeltime"));
	}

	@Test
	public void scheduleFiresOnThePurgeDayHourAndMinute() throws Exception {
		Calendar now = Calendar.getInstance();
		setSetting("Purge Hour", "" + now.get(Calendar.HOUR_OF_DAY));
		// Purge Days holds Calendar day-of-week numbers, 1 being Sunday, as the getPurgeDay check
		// below shows.
		setSetting("Purge Minute", "" + now.get(Calendar.MINUTE));
		setSetting("Purge Days", "" + now.get(Calendar.DAY_OF_WEEK));
		boolean fired = PurgeFunctions.isScheduleKickedIn(con);
		// The next weekday, with 7 (Saturday) wrapping round to 1 (Sunday).
		setSetting("Purge Days", "" + (now.get(Calendar.DAY_OF_WEEK) % 7 + 1));
		boolean firedOtherDay = PurgeFunctions.isScheduleKickedIn(con);
		// Asserted only if the minute has not turned since now was read; otherwise the schedule
		// may have been checked against a different minute.
		if (Calendar.getInstance().get(Calendar.MINUTE) == now.get(Calendar.MINUTE)) {
			assertTrue(fired);
			assertFalse(firedOtherDay);
		}
		assertEquals("Sunday,Saturday", PurgeFunctions.getPurgeDay("1,7"));
	}

	@Test
	public void pauseHoldsTheQueueingUntilPurgeControlIsOne() throws Exception {
		// 2 is the pause value. later() writes 1 after two seconds, and commonProcessing, told a
		// pause is on, must block until then.
		setSetting("Purge Control", "2");
		final String[] statusWhilePaused = new String[1];
		later(new Runnable() {
			public void run() {
				try {
					statusWhilePaused[0] = setting("Purge Status");
					setSetting("Purge Control", "1");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		long start = System.currentTimeMillis();
		PurgeFunctions.commonProcessing(con, "2", pawzConnPool);
		assertTrue(System.currentTimeMillis() - start >= 2000);
		// The status was read while the call was still blocked, so it must be the user-pause one.
		assertEquals("Suspended by User", statusWhilePaused[0]);
	}

	@Test
	public void throttlePausesWhileTheServerDownloadsAboveTheLimitAndResumes() throws Exception {
		PurgeMain.perfThreadThrottleLimit = 5;
		// 10 running downloads exceed the limit of 5, so commonProcessing pauses. Purge Control
		// goes to 2 with the activity status, then back to 1 and In Process once later() drops the
		// count to 0.
		con.createStatement().executeUpdate("update pawzserver_settings set current_perf_threadcount = 10");
		final String[] statusWhilePaused = new String[2];
		later(new Runnable() {
			public void run() {
				try {
					statusWhilePaused[0] = setting("Purge Control");
					statusWhilePaused[1] = setting("Purge Status");
					con.createStatement().executeUpdate("update pawzserver_settings set current_perf_threadcount = 0");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		long start = System.currentTimeMillis();
		PurgeFunctions.commonProcessing(con, "", pawzConnPool);
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertEquals("2", statusWhilePaused[0]);
		assertEquals("Suspended due to high PAWZServer activity", statusWhilePaused[1]);
		assertEquals("1", setting("Purge Control"));
		assertEquals("In Process", setting("Purge Status"));
	}

	@Test
	public void aUserPauseAfterAnEndTimePauseIsStoredAsSuspendedByUser() throws Exception {
		Calendar now = Calendar.getInstance();
		// An end time of the current minute makes the first call pause until later() writes 1.
		PurgeMain.purgeEndHour = now.get(Calendar.HOUR_OF_DAY);
		PurgeMain.purgeEndMinute = now.get(Calendar.MINUTE);
		final String[] statusWhilePaused = new String[1];
		later(new Runnable() {
			public void run() {
				try {
					setSetting("Purge Control", "1");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		PurgeFunctions.commonProcessing(con, "", pawzConnPool);
		// Back to -1, their initial value, so only the user pause below holds the second call.
		PurgeMain.purgeEndHour = -1;
		PurgeMain.purgeEndMinute = -1;
		setSetting("Purge Control", "2");
		later(new Runnable() {
			public void run() {
				try {
					statusWhilePaused[0] = setting("Purge Status");
					setSetting("Purge Control", "1");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		PurgeFunctions.commonProcessing(con, "2", pawzConnPool);
		// The stored status must be the user one, not the one the end-time pause left behind.
		assertEquals("Suspended by User", statusWhilePaused[0]);
	}

	@Test
	public void anEmptyMaxPurgeThreadsWaitsForAFreeThreadInsteadOfFailing() throws Exception {
		ThreadPoolMain.pool.stopRequestAllWorkers();
		// A single worker, kept busy for two seconds by the sleeper below, so no thread is free.
		ThreadPoolMain.pool = new ThreadPool(1, true);
		ThreadPoolMain.pool.execute(new Runnable() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
			}
		});
		// Spins until the worker has taken the task, so commonProcessing really meets a busy pool.
		while (ThreadPoolMain.pool.getIdleThredCount() > 0)
			Thread.sleep(10);
		// An empty thread setting must not make the call fail. It waits for the worker instead,
		// and the pool is idle again once it returns.
		setSetting("Max Purge Threads", "");
		PurgeFunctions.commonProcessing(con, "", pawzConnPool);
		assertEquals(1, ThreadPoolMain.pool.getIdleThredCount());
	}

	/** Runs r on its own thread after 2 seconds. */
	void later(final Runnable r) {
		// Runs on its own thread because the test thread is blocked inside commonProcessing when
		// the change is due.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				r.run();
			}
		}.start();
	}
}

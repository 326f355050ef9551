/*
 * Runs createimage.main end to end against one seeded database and checks the files each job
 * writes into a shared temporary folder: the .dat series text, the _Overlay.dat text, the CSV and
 * the GIF. seed runs once before all tests, loading the schema script and the rows each test
 * relies on, then installs a security manager so that an exit from main becomes an exception that
 * run absorbs. Tests share the database and the output folder, so each passes its own -filename to
 * keep its files apart. The GIF checks read pixels back through lineHeight rather than comparing
 * whole images.
 */
package com.jalvanor.pawz.createimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.h2.tools.RunScript;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each graph job of createimage.main on a seeded in-memory H2 database (reached through the
 * JDBC-ODBC stand-in). main ends with System.exit, which a security manager turns into an
 * exception here. main opens a Frame, so these tests need a display (xvfb-run).
 */
public class createimageTest {
	/**
	 * One folder serves the whole class; its path becomes out, which the jobs receive as -outdir.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Opened once in seed; it seeds the rows, and the stacked test queries it again after main has
	 * run.
	 */
	static Connection db;
	static String out;

	@BeforeClass
	public static void seed() throws Exception {
		// The property names the same in-memory database as the connection below, so a connection
		// opened from it reaches the rows seeded here; DB_CLOSE_DELAY=-1 keeps an H2 in-memory
		// database's contents after its last connection closes.
		System.setProperty("pawz.db.url", "jdbc:h2:mem:createimage;DB_CLOSE_DELAY=-1");
		// MODE=MSSQLServer makes H2 read the script and the statements below in its SQL Server
		// compatibility mode.
		db = DriverManager.getConnection("jdbc:h2:mem:createimage;DB_CLOSE_DELAY=-1;MODE=MSSQLServer", "sa", "");
		// The path is relative to the working directory, so the tests must run from the module's
		// directory for ../db/pawz.sql to be found.
		RunScript.execute(db, new FileReader("../db/pawz.sql"));
		// One day of per-minute values for the cluster rows: 1440 entries, each the minute number
		// modulo 60 with a leading space, so minute 1439 holds 1439 % 60 = 59, the last value the
		// cluster CSV checks.
		StringBuilder day = new StringBuilder();
		for (int i = 0; i < 1440; i++)
			day.append(' ').append(i % 60);
		// Rows for each job: three Linux nodes, two timed intervals on node1 (timeid 1 with five
		// offsets, timeid 2 with four), a CPU graph with User and System lines and a threshold of
		// 80 for node1, two tables of daily rows for host 7, per-process custom rows, a cluster
		// with its time range, and the rows of a multi-day export and of stacked export 5.
		// INTERVAL and VALUE are quoted because H2 treats them as keywords.
		sql("insert into nodepolicy (nodepolicyid, nodename, OS) values (1, 'node1', 'Linux'), (7, 'node7', 'Linux'), (8, 'node8', 'Linux')",
			"insert into time (timeid, nodename, start_minute, start_hour, start_day, start_month, start_year,"
				+ " end_minute, end_hour, end_day, end_month, end_year) values (1, 'node1', 0, 10, 5, 3, 2024, 4, 10, 5, 3, 2024),"
				+ " (2, 'node1', 0, 11, 5, 3, 2024, 3, 11, 5, 3, 2024)",
			"insert into \"INTERVAL\" (intvid, TimeId, offsetString, offsetcount) values (1, 1, '0,1,2,3,4', 5), (2, 2, '0,1,2,3', 4)",
			"insert into metriccounter (counterid, objectid, subclassid, graphid, graphtitle) values (11, 50001, 1, 10, 'CPU Utilization')",
			"insert into GraphData (Id, TimeId, GraphId, LineId, Name, PointCount, Total, graphdata) values (1, 1, 10, 1, 'User', 5, 150, '''User'' 10 20 30 40 50'),"
				+ " (2, 1, 10, 2, 'System', 5, 25, '''System'' 5 5 5 5 5')",
			"insert into exceptioncustom (nodepolicyid, counterid, \"VALUE\") values (1, 11, '80')",
			"create table TD02_72023 (node int, Metric int, SubMetric int, Type int, Date datetime, \"INTERVAL\" int,"
				+ " Average real, Hi real, Low real, Frequency int, Total real, Description varchar(128))",
			"create table TD02_72024 as select * from TD02_72023",
			"insert into TD02_72023 values (7, 1, 1, 2, '2023-12-30', 1, 10, 12, 8, 1, 10, 'CPU'), (7, 1, 1, 2, '2023-12-31', 1, 20, 22, 18, 1, 20, 'CPU')",
			"insert into TD02_72024 values (7, 1, 1, 2, '2024-01-01', 1, 30, 32, 28, 1, 30, 'CPU'), (7, 1, 1, 2, '2024-01-02', 1, 40, 42, 38, 1, 40, 'CPU')",
			"create table CPUCUSTOM (TimeId int, iname varchar(64), metric varchar(64), \"VALUE\" varchar(max))",
			"insert into CPUCUSTOM values (2, 'proc1', 'user', '0 1 2 3'), (2, 'proc2', 'user', '9 8 7 6')",
			"insert into cluster (clusterid, clustername, OS) values (4, 'cl1', 'Linux')",
			"insert into clustertime (ctimeid, clusterid, starttime, endtime) values (3, 4, '03-05-2024:00:00', '03-05-2024:23:59')",
			"insert into ExportGraph (username, graphtype, pointcount, seriescount, length, info, \"VALUE\") values ('user1', 'base', 3, 2, 0, 'TITLE@Two days@TIME@3@5@2024@10@0@3@6@2024@10@2', '@0 60 120@Mon@1 2 3@Tue@4 5 6'),"
				+ " ('user1', 'overlay', 3, 1, 0, 'TITLE@Two days@TIME@3@5@2024@10@0@3@6@2024@10@2', '@0 60 120@Threshold@5 5 5')",
			"insert into Stacked_Export_Graph (id, info, linecount, numpoints, basedata, overlaydata, tstamp) values (5, '5@3@2024@10@0@5@3@2024@10@2', 2, 3,"
				+ " '0 60 120@''Mon'' 1 2 3@''Tue'' 4 5 6', '0 60 120@''Threshold'' 5 5 5', CURRENT_TIMESTAMP)");
		// Bound parameters carry the long day string; both nodes get the same values, so the
		// cluster CSV's last row shows 59 twice.
		PreparedStatement cluster = db.prepareStatement("insert into clusteraggregate (aggid, ctimeid, nodename, metric, \"VALUE\") values (?, 3, ?, 'cpu', ?)");
		for (int i = 1; i <= 2; i++) {
			cluster.setInt(1, i);
			cluster.setString(2, i == 1 ? "nodeA" : "nodeB");
			cluster.setString(3, day.toString());
			cluster.executeUpdate();
		}
		out = tmp.getRoot().getPath();
		// checkPermission is overridden to allow everything, so the only change this manager makes
		// is to exit: checkExit throws, with the exit status in the message for run to check.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
	}

	/**
	 * Removes the manager so that later code in the same JVM can exit normally again.
	 */
	@AfterClass
	public static void allowExit() {
		System.setSecurityManager(null);
	}

	static void sql(String... statements) throws Exception {
		Statement st = db.createStatement();
		for (String s : statements)
			st.execute(s);
		st.close();
	}

	/**
	 * A SecurityException from main stands for its exit and must carry status 1; if main returns
	 * without exiting, nothing is asserted here and the test's own checks decide.
	 */
	static void run(String... args) {
		try {
			createimage.main(args);
		} catch (SecurityException exit) {
			assertEquals("exit 1", exit.getMessage());
		}
	}

	/**
	 * Reads a whole output file as text in the platform's default charset.
	 */
	static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(out, name).toPath()));
	}

	/** The rows after the CSV's header lines, the column titles first. */
	static List<String> csvRows(String name) throws Exception {
		// Skips the header lines by finding the first one that starts with Time or DATE; a file
		// with neither runs past its end and throws IndexOutOfBoundsException.
		List<String> lines = Files.readAllLines(new File(out, name).toPath());
		int i = 0;
		while (!lines.get(i).startsWith("Time") && !lines.get(i).startsWith("DATE"))
			i++;
		return lines.subList(i, lines.size());
	}

	static BufferedImage gif(String name) throws Exception {
		BufferedImage img = ImageIO.read(new File(out, name));
		assertNotNull(name, img);
		return img;
	}

	/** Where the line of colour rgb crosses the GIF's plot, the fraction fx of the way across: 0 on the x axis, 1 at the y axis's top. */
	static double lineHeight(BufferedImage img, double fx, int rgb) {
		// The frame is found from black pixels, with alpha masked off each pixel: bottom is the
		// first black row from the top in the middle column, taken as the x axis.
		int bottom = 0, left = 0, right, top = 0;
		while ((img.getRGB(img.getWidth() / 2, bottom) & 0xffffff) != 0)
			bottom++;
		// left is the first column on that row where both it and the pixel 50 to its right are
		// black, so a black pixel with no black 50 pixels further on is passed over.
		while ((img.getRGB(left, bottom) & 0xffffff) != 0 || (img.getRGB(left + 50, bottom) & 0xffffff) != 0)
			left++;
		// right follows the black row until the next pixel is not black.
		for (right = left; (img.getRGB(right + 1, bottom) & 0xffffff) == 0; right++)
			;
		// top is the first black pixel from the top in column left, taken as the top of the y
		// axis.
		while ((img.getRGB(left, top) & 0xffffff) != 0)
			top++;
		// Averages the rows in column x whose colour matches rgb exactly, so a line several pixels
		// thick yields its centre.
		int x = left + (int) Math.round(fx * (right - left)), rows = 0, sum = 0;
		for (int y = top; y < bottom; y++)
			if ((img.getRGB(x, y) & 0xffffff) == rgb) {
				rows++;
				sum += y;
			}
		assertTrue(rows > 0);
		// Measures up from the x axis as a fraction of the axis height: with bottom 400, top 100
		// and a mean line row of 160, the result is (400 - 160) / 300 = 0.8.
		return (bottom - sum / (double) rows) / (bottom - top);
	}

	/**
	 * The middle field of -gtype picks the outputs: 3 here gives .dat, .csv and .gif, and the next
	 * test shows 2 and 1.
	 */
	@Test
	public void standardGraph() throws Exception {
		run("-timeid", "1", "-metric", "50001", "-submetric", "1", "-host", "node1", "-gtitle", "CPU",
			"-gtype", "4:3:0", "-outdir", out, "-filename", "std");
		assertEquals("ARRAY '' 2 5\n0 1 2 3 4\n'User' 10 20 30 40 50\n'System' 5 5 5 5 5\n", read("std.dat"));
		// The overlay repeats node1's threshold of 80 once for each of the five offsets.
		assertEquals("ARRAY '' 1 5\n0 1 2 3 4\n'THRESHOLD'80 80 80 80 80 \n", read("std_Overlay.dat"));
		List<String> rows = csvRows("std.csv");
		assertEquals("Time,User,System", rows.get(0));
		// A title row plus one row per offset: 1 + 5, one minute apart from the interval's start.
		assertEquals(6, rows.size());
		assertTrue(rows.get(1), rows.get(1).matches("Tue Mar 05 10:00:00 \\w+ 2024,10,5"));
		assertTrue(rows.get(5), rows.get(5).matches("Tue Mar 05 10:04:00 \\w+ 2024,50,5"));
		BufferedImage img = gif("std.gif");
		assertEquals(800, img.getWidth());
		// the red THRESHOLD line at 80 on the 0 to 100 axis of the CPU lines
		assertEquals(0.8, lineHeight(img, 0.5, 0xff0000), 0.01);
	}

	/**
	 * With 2 only the CSV is written; with 1 the .dat pair and the GIF are written but no CSV.
	 */
	@Test
	public void exportTypeChoosesTheFiles() throws Exception {
		run("-timeid", "1", "-metric", "50001", "-submetric", "1", "-host", "node1", "-gtype", "4:2:0",
			"-outdir", out, "-filename", "csvonly");
		assertTrue(new File(out, "csvonly.csv").exists());
		assertFalse(new File(out, "csvonly.dat").exists());
		assertFalse(new File(out, "csvonly.gif").exists());
		run("-timeid", "1", "-metric", "50001", "-submetric", "1", "-host", "node1", "-gtype", "4:1:0",
			"-outdir", out, "-filename", "gifonly");
		assertFalse(new File(out, "gifonly.csv").exists());
		assertTrue(new File(out, "gifonly.dat").exists());
		assertTrue(new File(out, "gifonly_Overlay.dat").exists());
		gif("gifonly.gif");
	}

	@Test
	public void trendGraphAcrossAYear() throws Exception {
		// Trend type 2 over four days that cross a year end reads two rows from each table, giving
		// the values 10, 20, 30 and 40 at x positions 0 to 3.
		run("-trend", "1", "-trendtype", "2", "-host", "7", "-metric", "1", "-submetric", "1",
			"-fromdate", "12/30/2023", "-todate", "1/2/2024", "-gtype", "4:3:0", "-outdir", out, "-filename", "trend");
		assertEquals("ARRAY '' 1 4\n'' 0 1 2 3\n'CPU' 10.0 20.0 30.0 40.0\n", read("trend.dat"));
		// The overlay text is expected on a single line, unlike the main .dat.
		assertEquals("ARRAY '' 1 4 '' 0 1 2 3 'TREND' 10.0 20.0 30.0 40.0", read("trend_Overlay.dat"));
		List<String> rows = csvRows("trend.csv");
		assertEquals("DATE,CPU", rows.get(0));
		// The title row plus one row per day.
		assertEquals(5, rows.size());
		assertTrue(rows.get(4), rows.get(4).matches("Tue Jan 02 00:00:00 \\w+ 2024,40.0"));
		// the blue TREND line lies on the CPU line (25 halfway) against the 0 to 100 axis
		assertEquals(0.25, lineHeight(gif("trend.gif"), 0.5, 0x0000ff), 0.01);
	}

	@Test
	public void trendGraphWithoutTrendTables() throws Exception {
		// Host 8 has no rows in either seeded table, so the .dat holds zero series and a no-data
		// line.
		run("-trend", "1", "-trendtype", "2", "-host", "8", "-metric", "1", "-submetric", "1",
			"-fromdate", "1/1/2024", "-todate", "1/3/2024", "-gtype", "4:1:0", "-outdir", out, "-filename", "nodata");
		assertEquals("ARRAY '' 0 0 \nNo Data Found\n", read("nodata.dat"));
	}

	@Test
	public void trendMonthsAcrossAYear() {
		// Date takes the year minus 1900 and a zero-based month, so this pair runs from the middle
		// of one year's last month to the start of the next year's second month and counts 2; the
		// second pair, within one year, counts 3.
		trenddata td = new trenddata();
		assertEquals(2, td.DiffMonths(new Date(123, 11, 15), new Date(124, 1, 1)));
		assertEquals(3, td.DiffMonths(new Date(124, 2, 1), new Date(124, 5, 30)));
	}

	@Test
	public void trendWeeksAcrossAYear() {
		trenddata td = new trenddata();
		// The pair crosses the year end seven days apart and counts one week.
		assertEquals(1, td.DiffWeeks(new Date(123, 11, 28), new Date(124, 0, 4)));
	}

	@Test
	public void customGraph() throws Exception {
		// The custom table's rows for timeid 2 become one series per iname; the expected text
		// keeps the last three of each row's four values, so proc2's 9 8 7 6 becomes 8 7 6.
		run("-dtype", "3", "-timeid", "2", "-host", "node1", "-gtitle", "Processes", "-gtable", "cpucustom",
			"-itemname", "ALL", "-strmetric", "CPU", "-strsubmetric", "user", "-gtype", "4:3:0", "-outdir", out, "-filename", "custom");
		assertEquals("ARRAY '' 2 3\n1 2 3\n'proc1' 1 2 3\n'proc2' 8 7 6\n", read("custom.dat"));
		List<String> rows = csvRows("custom.csv");
		assertEquals("Time,proc1,proc2", rows.get(0));
		assertEquals(4, rows.size());
		assertTrue(rows.get(3), rows.get(3).endsWith(",3,6"));
		gif("custom.gif");
	}

	@Test
	public void clusterGraph() throws Exception {
		// The two nodes' day strings give 1440 points each; the CSV lists nodeB before nodeA and
		// starts with the cluster's name and OS instead of a node's.
		run("-dtype", "4", "-timeid", "3", "-host", "cl1", "-gtitle", "Cluster~CPU", "-gtable", "clusteraggregate",
			"-itemname", "ALL", "-strmetric", "CPU", "-strsubmetric", "cpu", "-gtype", "4:3:0", "-outdir", out, "-filename", "cluster");
		assertTrue(read("cluster.dat").startsWith("ARRAY '' 2 1440\n 0 60 120"));
		List<String> rows = csvRows("cluster.csv");
		assertEquals("Time,nodeB,nodeA", rows.get(0));
		// The title row plus 1440 minutes; the last row is the day's final minute, where both
		// nodes hold 59.
		assertEquals(1441, rows.size());
		assertTrue(rows.get(1440), rows.get(1440).matches("Tue Mar 05 23:59:00 \\w+ 2024,59,59"));
		assertTrue(read("cluster.csv").startsWith("Cluster Name: cl1\nOS: Linux"));
		gif("cluster.gif");
	}

	@Test
	public void multiDayExport() throws Exception {
		// The -gtitle packs the user, a number and the title; the job reads that user's base and
		// overlay rows from ExportGraph. The last CSV row lands at 10:02 for x = 120 after a 10:00
		// start, so x counts seconds.
		run("-host", "node1", "-gtitle", "user1:3:Two~days", "-gtype", "4", "-outdir", out, "-filename", "md");
		assertEquals("ARRAY '' 2 3\n0 60 120\n'Mon' 1 2 3\n'Tue' 4 5 6\n", read("md.dat"));
		assertEquals("ARRAY '' 1 3\n0 60 120\n'Threshold' 5 5 5\n", read("md_Overlay.dat"));
		List<String> rows = csvRows("md.csv");
		assertEquals("Time,Mon,Tue", rows.get(0));
		assertEquals(4, rows.size());
		assertTrue(rows.get(3), rows.get(3).matches("Tue Mar 05 10:02:00 \\w+ 2024,3,6"));
		gif("md.gif");
	}

	@Test
	public void stackedExport() throws Exception {
		// The $5 suffix selects row 5 of Stacked_Export_Graph, whose text quotes its labels, yet
		// the job writes the same .dat pair as the multi-day export.
		run("-host", "node1", "-gtitle", "user1:3:Stacked:STANDARDSTACKED$5", "-gtype", "4", "-outdir", out, "-filename", "stacked");
		assertEquals("ARRAY '' 2 3\n0 60 120\n'Mon' 1 2 3\n'Tue' 4 5 6\n", read("stacked.dat"));
		assertEquals("ARRAY '' 1 3\n0 60 120\n'Threshold' 5 5 5\n", read("stacked_Overlay.dat"));
		assertEquals(4, csvRows("stacked.csv").size());
		gif("stacked.gif");
		// After the run that row must be gone.
		ResultSet rs = db.createStatement().executeQuery("select count(*) from Stacked_Export_Graph where id = 5");
		rs.next();
		assertEquals(0, rs.getInt(1));
	}

	@Test
	public void imageExport() throws Exception {
		// These bytes go through base64 and must come back unchanged.
		byte[] gif = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, -1, -1, -1, 0, 0, 0, ';' };
		File text = new File(out, "image.b64");
		FileWriter w = new FileWriter(text);
		w.write(Base64.encodeBase64String(gif));
		w.close();
		// No -outdir is given, so image.gif is expected in the folder of the base64 input file.
		run("-gtitle", "IMAGE_EXPORT:1:" + text.getPath());
		assertArrayEquals(gif, Files.readAllBytes(new File(out, "image.gif").toPath()));
	}
}

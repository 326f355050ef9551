/*
 * Seeds one in-memory H2 database with the PAWZ schema and rows for two nodes, then runs
 * CreateCustomGif.main for a two-day comparison, a three-day trend and a one-day trend, checking
 * the .dat, .csv and GIF files in a shared temporary folder, and also drives GraphData step by
 * step on uneven samples. The pawz.db.url property names the same in-memory database the seed
 * connection opens, so the jdbc:odbc:PAWZ connections reach the seeded rows. Time ids 1, 2, 11 and
 * 12 carry full days for the comparison; ids 3 to 5 carry short uneven rows used only by the
 * arrangement test.
 */
package com.jalvanor.pawz.CreateCustomGif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;

import javax.imageio.ImageIO;

import org.h2.tools.RunScript;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The comparison and trend graphs through CreateCustomGif.main, and the multi-day arrangement, on a
 * seeded in-memory H2 database reached through the JDBC-ODBC stand-in.
 */
public class CreateCustomGifTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static Connection db;
	static String out;

	/** A day of samples, one a minute: offsets when base is negative, else base + minute % 10. */
	static String day(int base, String sep) {
		StringBuilder s = new StringBuilder();
		for (int m = 0; m < 1440; m++)
			s.append(m == 0 ? "" : sep).append(base < 0 ? m : base + m % 10);
		return s.toString();
	}

	@BeforeClass
	public static void seed() throws Exception {
		System.setProperty("pawz.db.url", "jdbc:h2:mem:customgif;DB_CLOSE_DELAY=-1");
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, and
		// MSSQLServer mode accepts the schema's SQL Server syntax.
		db = DriverManager.getConnection("jdbc:h2:mem:customgif;DB_CLOSE_DELAY=-1;MODE=MSSQLServer", "sa", "");
		// The schema script path is relative to the module's working directory.
		RunScript.execute(db, new FileReader("../db/pawz.sql"));
		// The trend table holds three days for node 1, metric 1, submetric 1, whose averages are
		// 20, 25 and 30.
		String[] statements = {
			"insert into nodepolicy (nodepolicyid, nodename, OS) values (1, 'alpha', 'Linux'), (2, 'beta', 'Linux')",
			"insert into os (osid, OS) values (7, 'Linux')",
			"insert into metricobject (objectid, osid, name) values (50001, 7, 'CPU')",
			"insert into metricsubclass (subclassid, objectid, name) values (1, 50001, 'Utilization')",
			"insert into metriccounter (counterid, objectid, subclassid, graphid, graphtitle) values (11, 50001, 1, 10, 'CPU Utilization')",
			"insert into time (timeid, nodename, start_day, start_month, start_year) values (1, 'alpha', 5, 3, 2024), (2, 'alpha', 6, 3, 2024),"
				+ " (11, 'beta', 5, 3, 2024), (12, 'beta', 6, 3, 2024)",
			"insert into \"INTERVAL\" (intvid, TimeId, offsetString) values (3, 3, '0,1,2'), (4, 4, '0,3'), (5, 5, '0,2,3')",
			"insert into GraphData (Id, TimeId, GraphId, LineId, PointCount, Total, graphdata) values (3, 3, 10, 1, 3, 1, '''User'' 10 20 30'),"
				+ " (4, 4, 10, 1, 2, 1, '''User'' 70 80'), (5, 5, 10, 1, 3, 1, '''User'' 40 50 60')",
			"create table TD02_12024 (node int, Metric int, SubMetric int, Type int, Date datetime, \"INTERVAL\" int,"
				+ " Average real, Hi real, Low real, Frequency int, Total real, Description varchar(128))",
			"insert into TD02_12024 values (1, 1, 1, 2, '2024-03-01', 1, 20, 22, 18, 1, 20, 'CPU'), (1, 1, 1, 2, '2024-03-02', 1, 25, 27, 23, 1, 25, 'CPU'),"
				+ " (1, 1, 1, 2, '2024-03-03', 1, 30, 32, 28, 1, 30, 'CPU')" };
		Statement st = db.createStatement();
		for (String s : statements)
			st.execute(s);
		st.close();
		// a whole day of samples a node-day: alpha 10 and 20, beta 30 and 40
		PreparedStatement offsets = db.prepareStatement("insert into \"INTERVAL\" (intvid, TimeId, offsetString) values (?, ?, ?)");
		PreparedStatement samples = db.prepareStatement("insert into GraphData (Id, TimeId, GraphId, LineId, PointCount, Total, graphdata) values (?, ?, 10, 1, 1440, 1, ?)");
		// Time ids 1, 2, 11 and 12 get bases 10, 20, 30 and 40 in that order, from 10 * (i + 1).
		int[] timeIds = { 1, 2, 11, 12 };
		for (int i = 0; i < timeIds.length; i++) {
			offsets.setInt(1, timeIds[i]);
			offsets.setInt(2, timeIds[i]);
			offsets.setString(3, day(-1, ","));
			offsets.executeUpdate();
			samples.setInt(1, timeIds[i]);
			samples.setInt(2, timeIds[i]);
			samples.setString(3, "'User' " + day(10 * (i + 1), " "));
			samples.executeUpdate();
		}
		out = tmp.getRoot().getPath();
	}

	static List<String> lines(String name) throws Exception {
		return Files.readAllLines(new File(out, name).toPath());
	}

	@Test
	public void comparisonGraph() throws Exception {
		CreateCustomGif.main(new String[] { "-host", "alpha,beta", "-fromdate", "3/5/2024", "-todate", "3/6/2024", "-strmetric", "CPU",
			"-outdir", out, "-filename", "compare" });
		List<String> dat = lines("compare.dat");
		// One line per node, each of 2880 points, two days of 1440 minutes.
		assertEquals("ARRAY '' 2 2880", dat.get(0));
		assertTrue(dat.get(1).startsWith("0 1 2 ") && dat.get(1).endsWith(" 2879 "));
		// A node's line is its days joined in date order.
		assertEquals("'alpha' " + day(10, " ") + " " + day(20, " ") + " ", dat.get(2));
		assertEquals("'beta' " + day(30, " ") + " " + day(40, " ") + " ", dat.get(3));
		List<String> csv = lines("compare.csv");
		// The column header sits 2881 lines from the end, above one row per minute.
		assertEquals("Time,alpha,beta", csv.get(csv.size() - 2881));
		// Minute 0 of the first day: 10 + 0 for alpha and 30 + 0 for beta.
		assertTrue(csv.get(csv.size() - 2880), csv.get(csv.size() - 2880).matches("Tue Mar 05 00:00:00 \\w+ 2024,10,30"));
		// Minute 1439 of the second day: 1439 % 10 is 9, so alpha has 20 + 9 = 29 and beta 40 + 9
		// = 49.
		assertTrue(csv.get(csv.size() - 1), csv.get(csv.size() - 1).matches("Wed Mar 06 23:59:00 \\w+ 2024,29,49"));
		assertEquals(800, ImageIO.read(new File(out, "compare.gif")).getWidth());
	}

	@Test
	public void trendGraph() throws Exception {
		CreateCustomGif.main(new String[] { "-trend", "1", "-host", "1", "-metric", "1", "-submetric", "1", "-trendtype", "2",
			"-fromdate", "3/1/2024", "-todate", "3/3/2024", "-outdir", out, "-filename", "trend" });
		// Trend type 2 gives a point a day: three days give x values 0, 1, 2 and the averages 20,
		// 25, 30.
		assertEquals("[ARRAY '' 1 3, '' 0 1 2, 'CPU' 20.0 25.0 30.0]", lines("trend.dat").toString());
		List<String> csv = lines("trend.csv");
		assertEquals("Node Name: alpha", csv.get(0));
		assertEquals("DATE,CPU", csv.get(csv.size() - 4));
		assertTrue(csv.get(csv.size() - 1), csv.get(csv.size() - 1).matches("Sun Mar 03 00:00:00 \\w+ 2024,30.0"));
		assertEquals(800, ImageIO.read(new File(out, "trend.gif")).getWidth());
	}

	/** A trend from a day to the same day reads that day. */
	@Test
	public void trendGraphOfOneDay() throws Exception {
		CreateCustomGif.main(new String[] { "-trend", "1", "-host", "1", "-metric", "1", "-submetric", "1", "-trendtype", "2",
			"-fromdate", "3/2/2024", "-todate", "3/2/2024", "-outdir", out, "-filename", "oneday" });
		// An equal from and to date still yields that one day's point.
		assertEquals("[ARRAY '' 1 1, '' 0, 'CPU' 25.0]", lines("oneday.dat").toString());
	}

	/** Uneven offsets: a minute between two samples takes their mean; a node-day without rows is zero. */
	@Test
	public void arrangeDataOnUnevenOffsets() throws Exception {
		GraphData gd = new GraphData();
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		gd.con = DriverManager.getConnection("jdbc:odbc:PAWZ", "sa", "");
		gd.DAYS = 2;
		gd.NODES = 2;
		gd.graphIds = new int[] { 10, 10 };
		// Indexed by day, then node: day one has time id 0, with no rows, for beta and 3 for
		// alpha; day two has 4 for beta and 5 for alpha, in the order of the names passed to
		// arrangeData.
		int[][] timeIds = { { 0, 3 }, { 4, 5 } };
		gd.getOS(timeIds[0][0]);
		// Time id 0 has no time row, so no OS is found.
		assertNull(gd.strOS);
		gd.getOffsets(timeIds);
		gd.getData(timeIds, gd.graphIds, 0, 0);
		gd.arrangeData(new String[] { "beta", "alpha" });
		gd.writeData(out + "/arranged.dat");
		List<String> dat = lines("arranged.dat");
		assertEquals("ARRAY '' 2 2880", dat.get(0));
		String[] beta = dat.get(2).split(" "), alpha = dat.get(3).split(" ");
		// Index 1 is minute 0 of day one and 1441 minute 0 of day two; beta's offsets 0 and 3 with
		// 70 and 80 fill minutes 1 and 2 with their mean 75.0, and its empty first day reads as
		// zeros.
		assertEquals("'beta' 0 0.0 | 70 75.0 75.0 80", beta[0] + " " + beta[1] + " " + beta[2] + " | " + beta[1441] + " " + beta[1442] + " " + beta[1443] + " " + beta[1444]);
		// Alpha's second day has offsets 0, 2 and 3, so only minute 1 is filled, with 45.0 between
		// 40 and 50.
		assertEquals("'alpha' 10 20 30 | 40 45.0 50 60", alpha[0] + " " + alpha[1] + " " + alpha[2] + " " + alpha[3] + " | " + alpha[1441] + " " + alpha[1442] + " " + alpha[1443] + " " + alpha[1444]);
	}
}

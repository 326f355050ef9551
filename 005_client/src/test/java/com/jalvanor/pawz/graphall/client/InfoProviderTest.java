/*
 * Drives GraphClient end to end. start() loads the schema and one user into the database, starts
 * the GraphAll server and the web server over temporary folders, shows the client in an applet
 * host with both dates on 2024 Mar 5, and keeps the host node. The tests run in name order on the
 * one shared client, so each builds on the state the earlier ones leave: test3 plots two Memory
 * counters, test4 adds a favourite series, and test5 and test6 export what is then plotted. The
 * helpers expand tree nodes and wait for the fetch, find children by name, and run the favourite
 * thread.
 */
package com.jalvanor.pawz.graphall.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.tree.TreePath;

import org.h2.tools.RunScript;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.jalvanor.pawz.graphall.server.ServerBehindLicence;

import stubs.host.AppletHost;
import stubs.web.WebServer;

/**
 * Each request kind through InfoProvider, from GraphClient run as an applet in the host example,
 * against the GraphAll server on loopback: the requests as GRAPHALL_REQUEST rows, by the web
 * pages or (standalone) by JDBC, the answers fetched from the web stand-in. The raw-data folder
 * holds host WINHOST's Windows file of 2024Mar05: Memory (4) with Available MBytes 100+i and
 * Pages/sec 200+i at interval i, Processor (238) with instances 0 and _Total.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InfoProviderTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static File export;
	static GraphClient client;
	static Node host;

	@BeforeClass
	public static void start() throws Exception
	{
		// Names an in-memory H2 database that DB_CLOSE_DELAY=-1 keeps for the whole JVM rather
		// than only while a connection is open; it is set before the first connection is made.
		System.setProperty("pawz.db.url", "jdbc:h2:mem:graphallclient;DB_CLOSE_DELAY=-1");
		try (Connection c = connect())
		{
			// The script path is relative to the working directory, so the tests must run from the
			// client module's folder.
			RunScript.execute(c, new FileReader("../db/pawz.sql"));
			// A puser row pairing admin with WINHOST; admin is the user test4 saves its favourite
			// under.
			c.createStatement().execute("INSERT INTO puser VALUES ('admin', 'WINHOST')");
		}
		File raw = tmp.newFolder("rawdata");
		export = tmp.newFolder("export");
		File data = new File(raw, "ecp_WINHOST_2024Mar05.cpc");
		// The data file is named after the host and the date the tests ask for.
		Files.copy(InfoProviderTest.class.getResourceAsStream("/ecp_WINHOST_2024Mar05.cpc"), data.toPath());
		data.setLastModified(new GregorianCalendar(2024, Calendar.MARCH, 5, 23, 58).getTimeInMillis());
		// Binding port 0 and closing it yields a port with no listener, given to the server as the
		// agents' port, so any connection to an agent there fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		new ServerBehindLicence(raw, export, closed.getLocalPort());
		// The node list the web server serves from the export folder; its single entry is what
		// puts a WINHOST node in the tree.
		Files.write(new File(export, "nodenames.asp").toPath(), "lab$WINHOST$Windows$127.0.0.1$1$admin;".getBytes());
		// Port 0 lets the system pick a free port, and the applet's document base is built from
		// getPort().
		WebServer web = new WebServer(export, 0);

		client = new GraphClient();
		AppletHost page = new AppletHost(client, new URL("http://127.0.0.1:" + web.getPort() + "/"));
		page.params.put("appWidth", "900");
		page.params.put("appHeight", "600");
		page.show();
		// The start and end dates are both set to Mar 5 2024, the day of the data file, so
		// requests carry 2024Mar05, as test7 checks.
		for (javax.swing.JComboBox[] row : new javax.swing.JComboBox[][] {
			{client.datePanel.mnthCombobox1, client.datePanel.dayCombobox1, client.datePanel.yrCombobox1},
			{client.datePanel.mnthCombobox2, client.datePanel.dayCombobox2, client.datePanel.yrCombobox2}})
		{
			row[0].setSelectedItem("Mar");
			row[1].setSelectedItem("5");
			row[2].setSelectedItem("2024");
		}
		// The host node sits two levels under the root; the tests expand it and look up its
		// children by name.
		host = (Node) ((Node) client.rootNode.getChildAt(0)).getChildAt(0);
	}

	static Connection connect() throws Exception
	{
		// Opens the PAWZ data source with the same driver and URL as MyServerSocket, but with an
		// empty user and password.
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		return DriverManager.getConnection("jdbc:odbc:PAWZ", "", "");
	}

	/** Expands a node of the tree, as a click does, and waits for its fetch. */
	static Node expand(Node node) throws Exception
	{
		// The path runs from the root down to node, built by prepending each parent until
		// parentNode is null.
		Vector path = new Vector();
		for (Node n = node; n != null; n = n.parentNode)
			path.add(0, n);
		client.treePanel.expandPath(new TreePath(path.toArray()));
		// Joining the integrator's info thread makes expand return only after the fetch thread has
		// finished.
		client.integrator.infoThread.join();
		return node;
	}

	static Node child(Node node, String name)
	{
		for (int i = 0; i < node.getChildCount(); i++)
			if (node.getChildAt(i).toString().equals(name))
				return (Node) node.getChildAt(i);
		// A missing child fails the test with both names instead of returning null.
		throw new AssertionError(name + " not under " + node);
	}

	static String names(Node node)
	{
		String s = "";
		// Each child's text is followed by ';', so Memory and Processor give "Memory;Processor;"
		// and no children give "".
		for (int i = 0; i < node.getChildCount(); i++)
			s += node.getChildAt(i) + ";";
		return s;
	}

	/** Runs the date panel's favourite thread, closing the dialog it may show, and waits for it. */
	static void favourite() throws Exception
	{
		// The tests set infoProvider's fields before the call, and those fields choose what this
		// run does.
		Thread t = new Thread(client.datePanel.infoProvider);
		t.start();
		while (t.isAlive())
		{
			// Any showing dialog is disposed on each 200 ms poll, so a dialog waiting for a click
			// cannot hold the thread until the timeout.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					w.dispose();
			t.join(200);
		}
	}

	static int favourites() throws Exception
	{
		try (Connection c = connect())
		{
			// Counts the saved favourite names.
			ResultSet r = c.createStatement().executeQuery("SELECT COUNT(*) FROM favoritedetail_names");
			r.next();
			return r.getInt(1);
		}
	}

	@Test(timeout = 60000)
	public void test1GetObjectsThroughThePages() throws Exception
	{
		// isStandalone is false here, so the request goes through the web pages.
		expand(host);
		assertEquals("Memory;Processor;", names(host));
	}

	@Test(timeout = 60000)
	public void test2GetInstances() throws Exception
	{
		// Expanding host first loads Processor, whose own expansion then loads its instances 0 and
		// _Total.
		assertEquals("0;_Total;", names(expand(child(expand(host), "Processor"))));
	}

	@Test(timeout = 60000)
	public void test3GetCountersStandaloneAndPlotThem() throws Exception
	{
		// isStandalone is static, so the finally block resets it and later tests go back through
		// the pages.
		GraphClient.isStandalone = true;
		Node memory;
		try
		{
			memory = expand(child(expand(host), "Memory"));
		}
		finally
		{
			GraphClient.isStandalone = false;
		}
		assertEquals("Available MBytes;Pages/sec;", names(memory));
		Node mbytes = child(memory, "Available MBytes");
		double[] values = mbytes.pCounter.getValueList();
		// Available MBytes is 100+i at interval i: 100 at interval 0 and 102 at interval 2.
		assertEquals(100, values[0], 0);
		assertEquals(102, values[2], 0);
		mbytes.setSelected(true);
		child(memory, "Pages/sec").setSelected(true);
		// Both selected counters are plotted as main series, and each gets a row in the table.
		assertEquals(2, client.chartData.numMain);
		assertEquals(2, client.infoTabPane.getTableModel().getRowCount());
	}

	@Test(timeout = 60000)
	public void test4FavouriteAddPlotDelete() throws Exception
	{
		InfoProvider favs = client.datePanel.infoProvider;
		Vector tokens = new Vector();
		// The first token joins the favourite name and the user with '^'; each later token is one
		// counter path, with '=>' between host, object and counter.
		tokens.add("mem^admin");
		tokens.add("WINHOST=>Memory=>Available MBytes");
		favs.tokens = tokens;
		favs.usrName = "admin";
		favs.favSave = true;
		favourite();
		assertEquals(1, favourites());

		// The series count before plotting, so the favourite's new series is the one at index
		// series.
		int series = client.chartData.seriesData.size();
		favs.favSelected = "mem";
		favs.favPlot = true;
		favourite();
		assertEquals(series + 1, client.chartData.seriesData.size());
		assertEquals(100, ((EcpgfCounter) client.chartData.seriesData.get(series)).getValueList()[0], 0);

		// Removes the favourite saved above, which leaves no names row.
		favs.favDelete = true;
		favourite();
		assertEquals(0, favourites());
	}

	@Test(timeout = 60000)
	public void test5ChartExport() throws Exception
	{
		// Exports the chart as test3 and test4 left it.
		client.chartPanel.encButton.doClick();
		File png = new File(export, "res/graphall/chart0.png");
		assertTrue(png.isFile());
		assertEquals(700, ImageIO.read(png).getWidth());
	}

	@Test(timeout = 60000)
	public void test6CsvExport() throws Exception
	{
		client.chartPanel.excsvButton.doClick();
		File[] csv = new File(export, "res/graphs").listFiles();
		assertEquals(1, csv.length);
		String text = new String(Files.readAllBytes(csv[0].toPath()));
		// Interval 0 gives Available MBytes 100 and then Pages/sec 200, and interval 2 gives 102
		// and 202; contains lets other columns stand around them.
		assertTrue(text, text.contains(",100.0,200.0"));
		assertTrue(text, text.contains(",102.0,202.0"));
	}

	@Test(timeout = 60000)
	public void test7InstanceNameWithAHashReachesTheServerWhole() throws Exception
	{
		// A Process instance whose name holds '#', built by hand, so no Process data has to be
		// fetched.
		Node svchost = new Node(new EcpgfInstance("svchost#1", 1));
		svchost.parentNode = new Node(new EcpgfObject("Process", 230, true));
		InfoProvider info = client.datePanel.infoProvider;
		info.node = svchost;
		// requestServer returns the ID of the GRAPHALL_REQUEST row it inserted, which the query
		// below looks up.
		int row = info.requestServer("Get Counters", host);
		try (Connection c = connect())
		{
			ResultSet r = c.createStatement().executeQuery("SELECT REQUEST FROM GRAPHALL_REQUEST WHERE ID = " + row);
			assertTrue(r.next());
			// Fields are joined by '*', and the object ID, the 1 and the instance name by '~'; the
			// '#' and what follows it must survive intact.
			assertEquals("WINHOST*127.0.0.1*2024Mar05*Windows*230~1~svchost#1", r.getString(1));
		}
	}
}

/*
 * Drives each client command of the real-time server over a local socket, after
 * RealTimeFixture.start has brought up the server, the agent and the in-memory database once for
 * the JVM. Most tests open a RealTimeFixture.Client, write request lines and read replies with
 * readUntil up to a closing tag. Data tests first go through dataClient, which subscribes ids 1
 * and 3 and drains the first packet. The shutdown test runs the fixture in a separate JVM so that
 * the shared server stays up for the other tests.
 */
package com.jalvanor.pawz.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.jalvanor.pawz.realtime.RealTimeFixture.Client;

/**
 * One test a client command, through the server's own classes on loopback, against the stand-in
 * agent that reports this machine's figures.
 */
public class ClientCommandsTest {
	/**
	 * DESC adds RTA_OPT, the agent port and two more fields after this value; the other requests
	 * send it as it is.
	 */
	static final String NODE = "IPADDRESS=127.0.0.1";

	@BeforeClass
	public static void startServer() throws Exception {
		// start is synchronized and returns at once once clientPort is set, so both test classes
		// share one server.
		RealTimeFixture.start();
	}

	/** A data client on 127.0.0.1 with ids 1 and 3, its first packet read. */
	static Client dataClient(String... request) throws Exception {
		Client c = new Client(request);
		// The ADD list inside a COMMAND block subscribes ids 1 and 3; the packet it triggers is
		// read off here so the test's next readUntil starts on a fresh packet.
		c.send("<COMMAND>", "<ADD>", "1,3", "</ADD>", "</COMMAND>");
		c.readUntil("</START>");
		return c;
	}

	@Test
	public void descGivesTheMetricTree() throws Exception {
		Client c = new Client("<DESC>", NODE + "=RTA_OPT=" + RealTimeFixture.agentPort + "=1=-1", "<#>");
		// The first reply is the top of the tree, headed by an empty branch name; each branch name
		// sent afterwards gets its own INFO block headed with that name.
		List<String> top = c.readUntil("</INFO>");
		assertEquals("<INFO>::", top.get(0));
		assertTrue(top.contains("Processor") && top.contains("Memory"));
		c.send("Memory");
		List<String> memory = c.readUntil("</INFO>");
		assertEquals("<INFO>::Memory", memory.get(0));
		// Leaf lines read name::id::description::fields, so Available MBytes carries id 3 and %
		// Used carries id 4.
		assertTrue(memory.contains("Available MBytes::3::Free physical memory::0,MB,1"));
		assertTrue(memory.contains("% Used::4::Physical memory in use::0,%,1"));
		c.send("<EXIT>");
		c.close();
	}

	@Test
	public void dataGivesLiveValuesEachInterval() throws Exception {
		Client c = dataClient("<DATA>", "NOSAVE", NODE);
		long last = 0;
		for (int i = 0; i < 3; i++) {
			// An empty COMMAND block asks for the next packet; its sequence number must rise each
			// time.
			c.send("<COMMAND>", "</COMMAND>");
			List<String> p = c.readUntil("</START>");
			long seq = Long.parseLong(p.get(p.indexOf("<PACKET>") + 1));
			assertTrue(seq > last);
			last = seq;
			// Only the lines between the DATA tags are kept: one id=value line for each of the two
			// subscribed ids.
			List<String> data = p.subList(p.indexOf("<DATA>") + 1, p.indexOf("</DATA>"));
			assertEquals(2, data.size());
			assertTrue(data.get(0).matches("[13]=[0-9.]+") && data.get(1).matches("[13]=[0-9.]+"));
		}
		c.close();
	}

	@Test
	public void saveWritesAnArchiveThatArchiveReplays() throws Exception {
		// With SAVE and the name run9, the server writes run9_1.archiveRT under Server.archiveDir.
		Client c = dataClient("<DATA>", "SAVE", "run9", NODE);
		c.send("<COMMAND>", "</COMMAND>");
		c.readUntil("</START>");
		c.send("<EXIT>");
		c.close();
		List<String> file = Files.readAllLines(new File(Server.archiveDir, "run9_1.archiveRT").toPath());
		// The archive holds a HEADER line ending with the node, an INFO line with the interval and
		// the metric header, then rows of sequence|value|value.
		assertTrue(file.get(0).startsWith("HEADER|") && file.get(0).endsWith("|127.0.0.1"));
		assertTrue(file.get(1), file.get(1).matches("INFO\\|INTERVAL\\|1\\|STARTTIME\\|.*\\|METRIC\\|.*Available MBytes.*"));
		assertTrue(file.get(2).matches("\\d+\\|[0-9.]+\\|[0-9.]+"));

		// ARCHIVE replays the saved file line for line and then sends ENDDATA.
		Client a = new Client("ARCHIVE", "run9", NODE);
		List<String> replay = a.readUntil("ENDDATA");
		assertEquals(file, replay.subList(0, replay.size() - 1));
		assertEquals("ENDDATA", replay.get(replay.size() - 1));
		a.close();
	}

	@Test
	public void adescGivesTheAlertTreeFromTheAgent() throws Exception {
		Client c = new Client("<ADESC>", NODE, "<#>");
		// readUntil(null) reads until the server closes, so ADESC answers one request per
		// connection.
		assertEquals(java.util.Arrays.asList("<INFO>::", "Memory", "Processor", "</INFO>"), c.readUntil(null));
		c = new Client("<ADESC>", NODE, "Processor");
		assertEquals(java.util.Arrays.asList("<INFO>::Processor", "% Processor Time::leaf", "Load Average::leaf", "</INFO>"),
			c.readUntil(null));
	}

	@Test
	public void listGivesTheHeaderOfTheLatestPacket() throws Exception {
		Client data = dataClient("<DATA>", "NOSAVE", NODE);
		// LIST takes host,id and returns that id's header line from the latest packet, so a data
		// connection has to be open first.
		Client c = new Client("<LIST>", "127.0.0.1,3");
		assertEquals(java.util.Arrays.asList("<HEADER>", "Memory->Available MBytes::3::Free physical memory::0,MB,1", "</HEADER>"),
			c.readUntil("</HEADER>"));
		c.send("127.0.0.9,*");
		// An unknown host gets a one-line message, and EXIT makes the server close the socket,
		// which readLine reports as null.
		assertEquals("No active data connection for 127.0.0.9,* currently", c.in.readLine());
		c.send("EXIT");
		assertNull(c.in.readLine());
		data.close();
	}

	@Test
	public void intervalIsForwardedToTheAgent() throws Exception {
		Client data = dataClient("<DATA>", "NOSAVE", NODE);
		// The new interval reaches the agent only after a short delay, so up to four packets are
		// checked for 2. It is set back to 1 before the assert so that later tests still get
		// one-second packets.
		new Client("<INTERVAL>", "127.0.0.1=2").readUntil(null);
		boolean two = false;
		for (int i = 0; i < 4 && !two; i++) {
			data.send("<COMMAND>", "</COMMAND>");
			List<String> p = data.readUntil("</START>");
			two = p.get(p.indexOf("<INTERVAL>") + 1).trim().equals("2");
		}
		new Client("<INTERVAL>", "127.0.0.1=1").readUntil(null);
		assertTrue(two);
		data.close();
	}

	@Test
	public void connectionsAndDatasourcesListWhatIsServed() throws Exception {
		Client data = dataClient("<DATA>", "NOSAVE", NODE);
		// A connection is listed as Data, the client's host and local port, then the server port.
		// It is matched by its ending after ". ".
		String me = "Data127.0.0.1:" + data.socket.getLocalPort() + " : " + RealTimeFixture.clientPort;
		boolean listed = false;
		for (String l : new Client("<CONNECTIONS>").readUntil(null))
			listed |= l.endsWith(". " + me);
		assertTrue(listed);
		assertTrue(new Client("<DATASOURCES>").readUntil(null).contains("Data Source connection alive for 127.0.0.1"));
		data.close();
	}

	@Test
	public void rungcEndsTheConnectionAndTheManagerCollects() throws Exception {
		assertTrue(new Client("<RUNGC>").readUntil(null).isEmpty());
		ConnectionManager m = Server.connectionManager;
		// The manager sees runGC only when woken, so it is asked while it waits, and again if it waits with the flag still set.
		boolean asked = false;
		// The loop ends once the manager has been asked and has cleared runGC, or after ten
		// seconds.
		for (long end = System.currentTimeMillis() + 10000; (!asked || m.runGC) && System.currentTimeMillis() < end; Thread.sleep(100))
			if (m.getState() == Thread.State.WAITING) {
				m.runJREGarbageCollector();
				asked = true;
			}
		assertTrue(asked);
		assertFalse(m.runGC);
	}

	@Test
	public void shutdownNowStopsTheServer() throws Exception {
		// The child JVM runs RealTimeFixture.main; output lines are skipped until one holds only
		// digits, which is the client port.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			RealTimeFixture.class.getName()).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String port;
		while (!(port = out.readLine()).matches("\\d+"))
			;
		java.net.Socket c = new java.net.Socket("127.0.0.1", Integer.parseInt(port));
		new java.io.PrintWriter(c.getOutputStream(), true).println("<SHUTDOWN>\nNOW");
		// SHUTDOWN with NOW must end the child process within 20 seconds, with exit code 0.
		assertTrue(p.waitFor(20, java.util.concurrent.TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}

	@Test
	public void aStoppedAgentIsRestartedThroughItsControlPort() throws Exception {
		// The test runs only when the fixture got the fixed control port, because that is the only
		// port RTACommand can reach.
		Assume.assumeTrue(RealTimeFixture.controlPort == 1661);
		assertTrue(RTACommand.stoprta("127.0.0.1"));
		// Once stoprta succeeds, the data source disappears. A later dataClient that gets a packet
		// shows the agent was started again through the control port.
		while (Server.datasourceManager.checkSource("127.0.0.1") != null)
			Thread.sleep(50);
		Client c = dataClient("<DATA>", "NOSAVE", NODE);
		c.close();
	}

	@Test
	public void monitorWritesTheEsxNodesRealTimeFile() throws Exception {
		// The fixture created stale.xml, so its absence shows the monitor cleared the directory
		// before writing.
		assertFalse(new File(Server.realtime_web_path, "stale.xml").exists());
		File xml = new File(Server.realtime_web_path, "esxnode1.xml");
		List<String> lines = null;
		// The file is polled for up to 20 seconds until it has its full seven lines.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && (lines == null || lines.size() != 7); Thread.sleep(200))
			lines = xml.exists() ? Files.readAllLines(xml.toPath()) : null;
		assertEquals(7, lines.size());
		assertEquals("</realtime>", lines.get(6));
		assertTrue(lines.get(2).contains("name=\"Processor->% Processor Time\""));
		ResultSet r = DriverManager.getConnection("jdbc:h2:mem:rt009", "sa", "").createStatement()
			.executeQuery("SELECT realtime_collection_on, realtime_collection_start FROM esx_host_info");
		r.next();
		// The node's row in esx_host_info must show collection on and start off once the monitor
		// has run.
		assertEquals("true", r.getString(1));
		assertEquals("false", r.getString(2));
	}
}

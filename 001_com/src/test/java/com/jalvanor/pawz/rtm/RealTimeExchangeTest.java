/*
 * Drives one rtm, built once for the class against the loopback real-time server, through its tree
 * and info table as a user would, and also calls DataProvider and InfoProvider directly. The class
 * setup starts the server first, so its client and agent ports exist before the serverPort and
 * nodes properties are set and init runs. Helpers expand and select tree paths on the Swing event
 * thread, then waitFor polls until the asynchronous figures arrive. The monitor and host are
 * static and shared by every test, so a test that adds rows removes them again before it ends.
 */
package com.jalvanor.pawz.rtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import com.jalvanor.pawz.realtime.LoopbackServer;

/**
 * rtm against the real-time server on loopback (the stand-in agent reports this machine's
 * figures): the host's metric tree through InfoProvider, live rows through DataProvider.
 */
public class RealTimeExchangeTest {
	static rtm monitor;
	static Node host;

	@BeforeClass
	public static void startServerAndMonitor() throws Exception {
		// Later calls return at once, because LoopbackServer keeps its clientPort once set and
		// starts only on the first call.
		LoopbackServer.start();
		System.setProperty("serverPort", "" + LoopbackServer.clientPort);
		// The node entry carries the loopback agent's port, so the host's objects and counters
		// come from the agent the server talks to.
		System.setProperty("nodes", "lab:loophost:Linux:127.0.0.1:" + LoopbackServer.agentPort + ":1:0,");
		monitor = new rtm();
		monitor.isStandalone = true;
		monitor.init();
		// The host sits two levels below the root, as the first child of the root's first child.
		host = (Node) monitor.rootNode.getChildAt(0).getChildAt(0);
	}

	/**
	 * Polls up to 300 times at 100 ms, about 30 seconds, then checks once more so that a timeout
	 * fails with the given message instead of hanging.
	 */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(what, condition.getAsBoolean());
	}

	/**
	 * Compares each child's label exactly and throws rather than returning null, so a missing node
	 * fails the test at the lookup.
	 */
	static Node child(Node parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++)
			if (parent.getChildAt(i).toString().equals(name))
				return (Node) parent.getChildAt(i);
		throw new AssertionError(name + " not under " + parent);
	}

	/** Expands the host, then its object, as a user does in the tree; answers the object's path. */
	static TreePath expand(final String object) throws Exception {
		// JTree expands only the exact path given, so it must list every node from the root down.
		final TreePath hostPath = new TreePath(new Object[] { monitor.rootNode, host.getParent(), host });
		SwingUtilities.invokeAndWait(() -> monitor.nodeTree.expandPath(hostPath));
		// The host's children arrive after the expansion call returns, so their count is polled
		// rather than read at once.
		waitFor("the host's objects", () -> host.getChildCount() > 0);
		final TreePath objectPath = hostPath.pathByAddingChild(child(host, object));
		SwingUtilities.invokeAndWait(() -> monitor.nodeTree.expandPath(objectPath));
		return objectPath;
	}

	static void click(TreePath objectPath, String counter) throws Exception {
		TreePath path = objectPath.pathByAddingChild(child((Node) objectPath.getLastPathComponent(), counter));
		// Selecting a counter on the event thread toggles its monitoring: the first selection adds
		// a row and a second removes it again.
		SwingUtilities.invokeAndWait(() -> monitor.nodeTree.setSelectionPath(path));
	}

	@Test
	public void expandingTheHostShowsTheAgentsObjectsAndCounters() throws Exception {
		TreePath memory = expand("Memory");
		// The agent reports two objects, with Processor second.
		assertEquals(2, host.getChildCount());
		assertEquals("Processor", host.getChildAt(1).toString());
		Node free = child((Node) memory.getLastPathComponent(), "Available MBytes");
		assertEquals("3", free.counterId);
		assertTrue(free.isPlotable && free.isLeaf());
		assertEquals("MB", free.counterDisplaySuffix());
	}

	@Test
	public void twoClickedCountersFillTwoRowsWhoseValuesChangeEachInterval() throws Exception {
		final InfoTableModel model = monitor.infoTable.getTableModel();
		click(expand("Processor"), "% Processor Time");
		click(expand("Memory"), "% Used");
		// Rows exist as soon as the selection returns; their figures arrive from DataProvider only
		// later.
		assertEquals(2, model.getRowCount());
		assertEquals("loophost->Memory->% Used", model.getValueAt(1, 3));
		// Column 7 is Time and stays empty until the first figures reach that row.
		waitFor("a time in both rows", () -> !"".equals(model.getValueAt(0, 7)) && !"".equals(model.getValueAt(1, 7)));
		final Object firstTime = model.getValueAt(1, 7);
		// A changed time in the second row shows a fresh interval, not only the first packet.
		waitFor("the next interval's figures", () -> !firstTime.equals(model.getValueAt(1, 7)));
		for (int row = 0; row < 2; row++) {
			// Columns 4, 8 and 10 hold Value, Min and Max as strings; both counters are
			// percentages, so max stays at or below 100.
			double value = Double.parseDouble((String) model.getValueAt(row, 4));
			double min = Double.parseDouble((String) model.getValueAt(row, 8));
			double max = Double.parseDouble((String) model.getValueAt(row, 10));
			assertTrue(min <= value && value <= max && max <= 100);
		}
		// ChartData.status is indexed by series id and must be true for the plotted first row.
		assertTrue(monitor.chartData.status[model.getSeriesId(0)]);

		// a second click stops the counter: its row goes, the other keeps changing
		click(expand("Processor"), "% Processor Time");
		// The removed row was row 0, so the Memory row moves up to index 0.
		assertEquals(1, model.getRowCount());
		final Object lastTime = model.getValueAt(0, 7);
		// Its time must keep changing, so deleting one counter leaves the other's feed running.
		waitFor("figures after the delete", () -> !lastTime.equals(model.getValueAt(0, 7)));
		click(expand("Memory"), "% Used");
		assertEquals(0, model.getRowCount());
	}

	@Test
	public void saveWritesTheValuesToAnArchive() throws Exception {
		// With the save flag on and the name rtm11, the server is expected to write
		// rtm11_1.archiveRT in its archive directory, as checked below.
		DataProvider provider = new DataProvider("127.0.0.1", LoopbackServer.clientPort, "127.0.0.1", true, "rtm11");
		// The queue and table model are supplied before start, so packets and rows have somewhere
		// to go.
		provider.dataPacketQue = new DataPacketQue();
		provider.infoTableModel = new InfoTableModel();
		provider.addPlotLine("4", 0);
		provider.start();
		waitFor("a packet", () -> !provider.dataPacketQue.isEmpty());
		File archive = new File(LoopbackServer.archiveDir, "rtm11_1.archiveRT");
		waitFor("the archive", () -> archive.length() > 0);
		List<String> lines = Files.readAllLines(archive.toPath());
		assertTrue(lines.get(0).startsWith("HEADER|") && lines.get(0).endsWith("|127.0.0.1"));
		// The queued packet holds the value under the counter id 4 given to addPlotLine.
		Double value = provider.dataPacketQue.remove().getPoint("4");
		assertTrue(value.doubleValue() > 0 && value.doubleValue() <= 100);
	}

	@Test
	public void aProviderThatCannotConnectEnds() throws Exception {
		// freePort closes the socket it opened, so nothing listens on that port and the connection
		// is refused.
		DataProvider provider = new DataProvider("127.0.0.1", LoopbackServer.freePort(), "127.0.0.1", false, null);
		provider.start();
		// Waits at most 5 seconds for the thread to end after its failed connect.
		provider.join(5000);
		assertFalse(provider.isAlive());
		assertFalse(provider.socketAlive);
	}

	@Test
	public void aHostWhoseSocketClosedIsFetchedAgainOnANewOne() {
		InfoProvider provider = new InfoProvider("127.0.0.1", LoopbackServer.clientPort);
		Node node = new Node("loophost", "Linux", "127.0.0.1", "" + LoopbackServer.agentPort, "1", "0");
		// the server ends the session on <EXIT>, as when its socket closes
		provider.fetchChildren(node, "127.0.0.1", "<EXIT>");
		assertEquals("loophost ( Unreachable ) ", node.toString());
		assertFalse(provider.connected);
		// A second fetch opens a new socket, restoring the plain label and fetching both objects.
		provider.fetchChildren(node, "127.0.0.1", "");
		assertEquals("loophost", node.toString());
		assertEquals(2, node.getChildCount());
	}
}

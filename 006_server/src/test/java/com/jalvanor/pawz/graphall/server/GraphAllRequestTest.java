/*
 * Checks the server's answers one request type at a time. Each test writes data files with
 * ServerFixture's helpers, inserts a GRAPHALL_REQUEST row and has processRequests run it, then
 * reads the answer file or the row's status, description and file name. WIN and LIN are the
 * request prefixes for one Windows and one Linux host on 2024Mar05. The part after the last '*'
 * names what is asked: an object list, an object with its instance, or an object whose instances
 * are listed.
 */
package com.jalvanor.pawz.graphall.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import stubs.agent.Agent;

/**
 * Each request type, as a GRAPHALL_REQUEST row that the server picks up and answers.
 */
public class GraphAllRequestTest extends ServerFixture {
	static final String WIN = "WINHOST*127.0.0.1*2024Mar05*Windows*";
	static final String LIN = "linhost*127.0.0.1*2024Mar05*Linux*";

	@Test
	public void getObjects() throws Exception {
		windowsFile(raw, 5, 0, 2);
		linuxFile(raw, 5, 2);
		// Objects come as name~ID~flag lines; the flag is 1 for Processor (238), which
		// getInstances shows has instances, and 0 for Memory (4).
		assertEquals("<Objects>\nProcessor~238~1\nMemory~4~0\n</Objects>\n",
				answer("ann", "Get Objects", WIN + "0").replace("\r", ""));
		String linux = answer("ann", "Get Objects", LIN + "0");
		assertTrue(linux, linux.contains("\nCpu~1~0\nDisk~2~1\nMemory~3~0\n"));
	}

	@Test
	public void getCounters() throws Exception {
		windowsFile(raw, 5, 0, 2);
		linuxFile(raw, 5, 2);
		// Counters are listed as name~ ~ID, and each interval then gives ID~value: 6~100 and
		// 142~200 at interval 0, then 6~101 and 142~201 at interval 1.
		String memory = answer("ann", "Get Counters", WIN + "4~0").replace("\r", "");
		assertTrue(memory, memory.startsWith("<Counters>\nAvailable MBytes~ ~6\nPages/sec~ ~142\n</Counters>\n"
				+ "<Header>\n1439~1\n</Header>\n<Counter Values>\n<Interval>\n0\n</Interval>\n6~100\n142~200\n"
				+ "<Interval>\n1\n</Interval>\n6~101\n142~201\n</Counter Values>"));
		// An instance name follows a second '~' after the object ID.
		String total = answer("ann", "Get Counters", WIN + "238~1~_Total").replace("\r", "");
		assertTrue(total, total.contains("<Interval>\n1\n</Interval>\n6~21\n142~7\n</Counter Values>"));
		String cpu = answer("ann", "Get Counters", LIN + "1~0").replace("\r", "");
		assertTrue(cpu, cpu.contains("<Interval>\n601\n</Interval>\n101~31.0\n102~0.0\n103~10.0\n104~59.0\n105~0.0\n115~41.0\n"));
	}

	@Test
	public void getInstances() throws Exception {
		windowsFile(raw, 5, 0, 2);
		linuxFile(raw, 5, 2);
		assertEquals("<Instances>\n0\n_Total\n</Instances>\n",
				answer("ann", "Get Instances", WIN + "238").replace("\r", ""));
		assertEquals("<Instances>\nsda\nsdb\n</Instances>\n",
				answer("ann", "Get Instances", LIN + "2").replace("\r", ""));
	}

	@Test
	public void badRequestStringFails() throws Exception {
		// Two fields where five are expected make the request fail with STATUS -1.
		int id = request("ann", "Get Objects", "WINHOST*2024Mar05");
		server.processRequests();
		assertEquals("-1", row(id)[0]);
		// Only rows at STATUS 0 are taken, so the failed row is not run again and the second pass
		// runs nothing.
		assertEquals(0, server.processRequests());
	}

	@Test
	public void missingDataFileIsFetchedFromTheAgent() throws Exception {
		File agentFolder = tmp.newFolder("agent");
		byte[] data = Files.readAllBytes(linuxFile(agentFolder, 5, 2).toPath());
		// The agent serves agentFolder on a free port that the server is then pointed at; no Linux
		// file is written to raw, so the answer depends on the fetch.
		ServerSocket port = new ServerSocket(0);
		new Agent(agentFolder).serve(port);
		server.agentPort = port.getLocalPort();
		try {
			assertTrue(answer("ann", "Get Objects", LIN + "0").contains("Cpu~1~0"));
		} finally {
			port.close();
		}
		// The fetched file lands in raw byte for byte as the agent holds it.
		assertArrayEquals(data, Files.readAllBytes(new File(raw, "ecpl_linhost_2024Mar05.cpc").toPath()));
	}

	@Test
	public void favouritesAddPlotDelete() throws Exception {
		sql("INSERT INTO puser VALUES ('alice', 'WINHOST'), ('alice', 'linhost')");
		// Fields sit between '#': the favourite name and user joined by '^', then one counter path
		// per field, with an instance between object and counter where there is one.
		String fav = "<ADDFAV>#cpu and memory^alice#WINHOST=>Memory=>Available MBytes#linhost=>Processor=>0=>% User Time#</ADDFAV>";
		answer("ann", "<ADDFAV>", fav);
		// Saving the same name a second time is refused, with the message in the row's
		// description.
		int again = request("ann", "<ADDFAV>", fav);
		server.processRequests();
		assertEquals("-1", row(again)[0]);
		assertEquals("Favorite name already exists! Please choose another", row(again)[1]);

		String plot = answer("ann", "<PLOTFAV>", "<PLOTFAV>#alice#cpu and memory#</PLOTFAV>").replace("\r", "");
		// RC counts the paths, and a path without an instance answers null in its place.
		assertEquals("<FAVDATA>\n<RC>\n2\n</RC>\n<FAV>\nWINHOST\nMemory\nnull\nAvailable MBytes\n</FAV>\n"
				+ "<FAV>\nlinhost\nProcessor\n0\n% User Time\n</FAV>\n</FAVDATA>\n", plot);

		answer("ann", "<DELFAV>", "<DELFAV>#alice#cpu and memory#</DELFAV>");
		try (Connection c = connect()) {
			ResultSet r = c.createStatement().executeQuery(
					"SELECT (SELECT COUNT(*) FROM favoritedetail_names) + (SELECT COUNT(*) FROM favoritedetail_data)");
			r.next();
			assertEquals(0, r.getInt(1));
		}
	}

	@Test(timeout = 30000)
	public void favouriteRequestsWithoutTheirEndTagOrFavouriteAreAnswered() throws Exception {
		// Leaving out the closing </ADDFAV> makes the save fail.
		int add = request("ann", "<ADDFAV>", "<ADDFAV>#cpu^alice#WINHOST=>Memory=>Available MBytes#");
		server.processRequests();
		assertEquals("-1", row(add)[0]);
		String none = "<FAVDATA>\n<RC>\n0\n</RC>\n</FAVDATA>\n";
		// A favourite that was never saved answers RC 0, and the same block ends the answer when
		// the end tag is missing; the timeout catches a read that never ends.
		assertEquals(none, answer("ann", "<PLOTFAV>", "<PLOTFAV>#alice#cpu#</PLOTFAV>").replace("\r", ""));
		assertTrue(answer("ann", "<PLOTFAV>", "<PLOTFAV>#alice#cpu#").replace("\r", "").endsWith(none));
	}

	@Test
	public void chartImageIsSaved() throws Exception {
		// The request names a file in the answer folder; its numbers, split by '*' on each line,
		// are written as bytes to the file named in the row.
		Files.write(new File(mini, "ann_chart.txt").toPath(), "137*80*78*71*13\n10*26*10\n".getBytes());
		int id = request("ann", "CHART", "ann_chart.txt");
		server.processRequests();
		String[] row = row(id);
		// STATUS 1 marks success.
		assertEquals("1", row[0]);
		assertArrayEquals(new byte[] { (byte) 137, 80, 78, 71, 13, 10, 26, 10 },
				Files.readAllBytes(new File(mini, row[2]).toPath()));
	}

	@Test(timeout = 30000)
	public void servesRowsUntilStopped() throws Exception {
		windowsFile(raw, 5, 0, 1);
		Thread serving = new Thread() {
			public void run() {
				try {
					server.listenClientRequest();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		serving.start();
		int id = request("ann", "Get Objects", WIN + "0");
		// Waits until the polling loop has answered the row.
		while (!"1".equals(row(id)[0]))
			Thread.sleep(100);
		// Sends Stop to the stop port; the loop sleeps up to POLL_MILLIS between checks, well
		// within the 5 s join.
		StopGfServer.main(new String[0]);
		serving.join(5000);
		assertFalse(serving.isAlive());
	}
}

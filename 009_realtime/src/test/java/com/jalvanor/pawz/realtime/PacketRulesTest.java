/*
 * Checks which agent packets DataSource accepts or drops, and how DataSourceVM exchanges commands
 * and files with an ESX collector socket. scriptedSource points Server.agentPort at a temporary
 * ServerSocket just long enough for the server to connect, then answers the DATA handshake and
 * waits for the source to register. send writes raw text and expects an OK line back, and
 * sequences waits for a given sequence number before listing the snapshots kept. packet builds the
 * fixed tag layout, and mtu prefixes it with a BUFFERSIZE line.
 */
package com.jalvanor.pawz.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.jalvanor.pawz.realtime.RealTimeFixture.Client;

/**
 * The packet rules DataSource enforces on what an agent sends (here a scripted agent), and the
 * ESX collector's packets as DataSourceVM takes them.
 */
public class PacketRulesTest {
	/**
	 * Agent-side streams and the data client of the current test, all set by scriptedSource.
	 */
	BufferedReader fromServer;
	PrintWriter toServer;
	Client client;

	@BeforeClass
	public static void startServer() throws Exception {
		RealTimeFixture.start();
	}

	static String packet(String seq, String time, String header, String data) {
		return "<START>\n<PACKET>\n" + seq + "\n</PACKET>\n<TIME>\n" + time + "\n</TIME>\n<INTERVAL>\n1\n</INTERVAL>\n<HEADER>\n"
			+ header + "</HEADER>\n<DATA>\n" + data + "</DATA>\n</START>\n";
	}

	static String mtu(String s) {
		// The size is a count of characters, which here equals the byte count because the text is
		// ASCII.
		return "BUFFERSIZE=" + s.length() + "\n" + s;
	}

	/** A data client for host, whose data source the test's scripted agent then feeds. */
	DataSource scriptedSource(String host) throws Exception {
		ServerSocket agent = new ServerSocket(0);
		Server.agentPort = agent.getLocalPort();
		client = new Client("<DATA>", "NOSAVE", "IPADDRESS=" + host);
		Socket s = agent.accept();
		// The port is restored right after the accept, so later sources connect to the fixture's
		// agent again.
		Server.agentPort = RealTimeFixture.agentPort;
		agent.close();
		fromServer = new BufferedReader(new InputStreamReader(s.getInputStream()));
		toServer = new PrintWriter(s.getOutputStream(), true);
		// The server opens with <DATA> and 1, and it needs OK before it takes packets.
		assertEquals("<DATA>", fromServer.readLine());
		assertEquals("1", fromServer.readLine());
		toServer.println("OK");
		DataSource d;
		while ((d = Server.datasourceManager.checkSource(host)) == null)
			Thread.sleep(50);
		return d;
	}

	void send(String text) throws Exception {
		toServer.print(text);
		toServer.flush();
		assertEquals("OK", fromServer.readLine());
	}

	static List<Long> sequences(DataSource d, long last) throws Exception {
		// Waits until the last sent sequence is stored, so the list includes every snapshot up to
		// that point.
		while (d.getData().getCurrentSequenceNumber() != last)
			Thread.sleep(50);
		List<Long> seqs = new ArrayList<Long>();
		for (Object s : d.getData().getSnapshots())
			seqs.add(((Snapshot) s).getSequenceNumber());
		return seqs;
	}

	@Test
	public void packetsOutOfSequenceOrWithBadSizesAreDropped() throws Exception {
		DataSource d = scriptedSource("localhost");
		String first = packet("1", "t1", "Cpu->Busy::c::Busy::0,%,1\n", "c=10\n");
		// A non-numeric size and a negative size come first. The first packet is then split into
		// two sized buffers at character 30, and it must still arrive whole as sequence 1.
		send("BUFFERSIZE=x12\nBUFFERSIZE=-3\n" + mtu(first.substring(0, 30)) + mtu(first.substring(30)));
		// The PACKET and TIME tags are swapped, so sequence 2 must be dropped.
		send(mtu(packet("2", "t2", "Cpu->Busy::c::Busy::0,%,1\n", "c=20\n").replace("<PACKET>\n2\n</PACKET>\n<TIME>\nt2\n</TIME>\n",
			"<TIME>\nt2\n</TIME>\n<PACKET>\n2\n</PACKET>\n")));
		// The value for x, an id missing from the header, is dropped, but the packet itself is
		// kept.
		send(mtu(packet("3", "t3", "Cpu->Busy::c::Busy::0,%,1\n", "c=30\nx=99\n")));
		assertEquals(Arrays.asList(1L, 3L), sequences(d, 3));
		assertEquals("30", ((Metric) d.getData().getLatestSnapshot().getRtData().get("c")).getValue());
		assertNull(d.getData().getLatestSnapshot().getRtData().get("x"));

		// A non-numeric sequence ends the source, and the loop waits for it to be removed.
		send(mtu(packet("four", "t4", "Cpu->Busy::c::Busy::0,%,1\n", "c=40\n")));
		while (Server.datasourceManager.checkSource("localhost") != null)
			Thread.sleep(50);
	}

	@Test
	public void repeatedHeaderIdsReplaceAndMissingIdsAreReaped() throws Exception {
		DataSource d = scriptedSource("127.0.0.2");
		String both = "Mem->A::a::A::0,1\nMem->B::b::B::0,1\n";
		for (int i = 1; i <= 3; i++)
			send(mtu(packet("" + i, "t" + i, both, "a=" + i + "\nb=" + i + "\n")));
		// Id a appears twice in the header, and the later description replaces the earlier one.
		send(mtu(packet("4", "t4", both + "Mem->A::a::A again::0,1\n", "a=4\nb=4\n")));
		// Id b is left out of the header here, so its metric is reaped.
		send(mtu(packet("5", "t5", "Mem->A::a::A again::0,1\n", "a=5\n")));
		sequences(d, 5);
		assertEquals("A again", ((Metric) d.getData().getLatestSnapshot().getRtData().get("a")).getDescription());
		assertNull(d.getData().getLatestSnapshot().getRtData().get("b"));
		// DELIDS lists the reaped metric by its branch name.
		Client c = new Client("<DELIDS>", "127.0.0.2,*");
		assertEquals(Arrays.asList("<START>", "Mem->B", "</START>"), c.readUntil("</START>"));
		c.send("EXIT");
	}

	@Test
	public void esxFilesStayWholeWhenCommandsAreQueued() throws Exception {
		ServerSocket collector = new ServerSocket(0);
		File dir = Files.createTempDirectory("vm009").toFile();
		DataSourceVM vm = new DataSourceVM("127.0.0.1", collector.getLocalPort(), dir.getPath() + File.separator);
		// A command queued before start is the first thing sent, wrapped in a CMD block.
		vm.commandQueue.add("START n1 1");
		vm.start();
		Socket s = collector.accept();
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
		PrintWriter out = new PrintWriter(s.getOutputStream(), true);
		assertEquals(Arrays.asList("<CMD>", "START n1 1", "</CMD>"), Arrays.asList(in.readLine(), in.readLine(), in.readLine()));
		vm.commandQueue.add("STOP n1");
		out.print("OK\n<DATA>\n<FILE n1.xml>\n<n1>\n<cpu>5</cpu>\n</n1>\n</FILE>\n</DATA>\n");
		out.flush();
		// After the collector's OK and a FILE block, the thread answers RC and then the next
		// queued command.
		assertEquals(Arrays.asList("RC", "<CMD>", "STOP n1", "</CMD>"), Arrays.asList(in.readLine(), in.readLine(), in.readLine(), in.readLine()));
		Thread.sleep(500);
		// The sleep gives the file time to be written. It must hold only the lines between the
		// FILE tags.
		assertEquals(Arrays.asList("<n1>", "<cpu>5</cpu>", "</n1>"), Files.readAllLines(new File(dir, "n1.xml").toPath()));
		s.close();
	}

	@Test
	public void sequenceZeroIsSentOnceThenTheNextPacket() throws Exception {
		DataSource d = scriptedSource("127.0.0.3");
		send(mtu(packet("0", "t0", "Cpu->Busy::c::Busy::0,%,1\n", "c=10\n")));
		sequences(d, 0);
		// Adding id c returns the stored packet 0. The next request must then get packet 1, not 0
		// again.
		client.send("<COMMAND>", "<ADD>", "c", "</ADD>", "</COMMAND>");
		List<String> p = client.readUntil("</START>");
		assertEquals("0", p.get(p.indexOf("<PACKET>") + 1));
		send(mtu(packet("1", "t1", "Cpu->Busy::c::Busy::0,%,1\n", "c=20\n")));
		sequences(d, 1);
		client.send("<COMMAND>", "</COMMAND>");
		p = client.readUntil("</START>");
		assertEquals("1", p.get(p.indexOf("<PACKET>") + 1));
		toServer.close();
		client.close();
	}

	@Test
	public void esxThreadStopsWhileWaitingForItsFirstCommand() throws Exception {
		ServerSocket collector = new ServerSocket(0);
		DataSourceVM vm = new DataSourceVM("127.0.0.1", collector.getLocalPort(), Files.createTempDirectory("vm009").toFile().getPath() + File.separator);
		vm.start();
		Socket s = collector.accept();
		// termin8 is called while the thread is still waiting for its first command, and join
		// gives it five seconds to stop.
		vm.termin8();
		vm.join(5000);
		assertFalse(vm.isAlive());
		s.close();
		collector.close();
	}
}

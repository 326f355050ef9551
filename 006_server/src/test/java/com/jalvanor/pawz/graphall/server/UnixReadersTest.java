/*
 * Builds raw data files for AIX, HP-UX, Solaris, Tru64, VMware ESX and Linux collectors in memory,
 * plus one OpenVMS text report. It saves them in the fixture's raw folder and checks the server's
 * Get Objects, Get Instances and Get Counters answers. Raw writes values of a chosen width in one
 * byte order, counted strings, and length-prefixed typed records. Per-platform helpers write an
 * optional version record (type 99) and the configuration record that opens each file, and each
 * test then appends two interval records with their data records. ask builds the request string,
 * and values splits a Get Counters answer into the value lines of intervals 600 and 601 through
 * ReaderRulesTest.intervals.
 */
package com.jalvanor.pawz.graphall.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;

/**
 * The raw-data readers of AIX, HP-UX, Solaris, Tru64, VMware ESX, OpenVMS (.rpt) and Linux
 * answering the server's requests for data files of 5 March 2024 that the tests write: one
 * interval at 10:00 and one at 10:01 UTC (intervals 600 and 601), GMT offset 0, a 60 s dump
 * interval.
 */
public class UnixReadersTest extends ServerFixture {

	/** A data file being written, in one byte order. */
	static class Raw {
		/**
		 * Bytes of the file or record body built so far.
		 */
		final ByteArrayOutputStream b = new ByteArrayOutputStream();
		/**
		 * Byte order of every value n writes: true means little-endian.
		 */
		final boolean little;

		Raw(boolean little) {
			this.little = little;
		}

		/**
		 * An empty builder in the same order, for a record body that rec can measure before
		 * copying it in.
		 */
		Raw body() {
			return new Raw(little);
		}

		/** Values of width bytes each. */
		Raw n(int width, long... values) {
			// Each value keeps its low width bytes: little-endian writes byte 0 first and
			// big-endian the top byte first, so n(4, 600) big-endian writes 00 00 02 58.
			for (long v : values)
				for (int i = 0; i < width; i++)
					b.write((int) (v >> (8 * (little ? i : width - 1 - i))));
			return this;
		}

		/** Counted strings: a length byte, then the characters. */
		Raw s(String... strings) {
			for (String s : strings) {
				// The length takes one byte, so names must stay under 256 characters.
				b.write(s.length());
				b.write(s.getBytes(), 0, s.length());
			}
			return this;
		}

		/** A record: its length (the 8 header bytes included), its type, its body. */
		Raw rec(int type, Raw body) {
			// Length and type take 4 bytes each in the file's order; a 12-byte body gives a length
			// of 20.
			n(4, 8 + body.b.size(), type);
			b.write(body.b.toByteArray(), 0, body.b.size());
			return this;
		}

		/** A record holding one counted name and then values of width bytes. */
		Raw named(int type, String name, int width, long... values) {
			return rec(type, body().s(name).n(width, values));
		}

		/** An interval record holding its timestamp, minute i of 10:00, in width bytes. */
		Raw at(int type, int width, int i) {
			// Midnight UTC of 5 March plus 36000 s (10:00) plus 60 s per minute.
			return rec(type, body().n(width, utcMarch2024(5) + 36000 + 60 * i));
		}
	}

	File save(String name, Raw f) throws Exception {
		// complete sets the modification time to 23:58 of day 5, marking the file as finished.
		return complete(Files.write(new File(raw, name).toPath(), f.b.toByteArray()).toFile(), 5);
	}

	String ask(String type, String host, String os, String details) throws Exception {
		return answer("ann", type, host + "*127.0.0.1*2024Mar05*" + os + "*" + details).replace("\r", "");
	}

	/** The value lines of intervals 600 and 601 of a Get Counters answer. */
	static List<String>[] values(String answer) {
		TreeMap<Integer, List<String>> map = ReaderRulesTest.intervals(answer);
		// The answer must hold exactly minutes 600 and 601, which are 10:00 and 10:01.
		assertEquals(answer, "[600, 601]", map.keySet().toString());
		@SuppressWarnings("unchecked")
		List<String>[] two = new List[] { map.get(600), map.get(601) };
		return two;
	}

	static void has(String answer, String... parts) {
		// A failure names the missing part and shows the whole answer.
		for (String part : parts)
			assertTrue(part + " in\n" + answer, answer.contains(part));
	}

	// AIX: big-endian, longs 4 bytes wide or 8 for the *_64 collectors; INTVL 6, CPU 1, DSK 2

	Raw aix(Raw f, String version, String collector, int width, String osVersion) {
		// A version record comes first, but only when a version is given.
		if (version != null)
			f.rec(99, f.body().s(version));
		// Collector name, a memory value of the collector's width, then counted strings and 4-byte
		// ints ending with the 60 s dump interval.
		Raw cfg = f.body().s(collector, "pawz").n(width, 4194304).n(4, 1).s("rs6000", "aixhost", "x")
				.n(4, 0).s("AIX", osVersion, "x").n(4, 0, 1, 60);
		// P730 configs end with one more int, 300, the peak interval.
		return f.rec(5, "P730".equals(version) ? cfg.n(4, 300) : cfg);
	}

	@Test
	public void aixAnswersCpuCountersAndDisks() throws Exception {
		Raw f = aix(new Raw(false), null, "P300", 4, "5.3");
		for (int i = 0; i < 2; i++)
			f.at(6, 4, i).rec(1, f.body().n(4, 30 + 10 * i, 10, 50 - 10 * i, 10, 600, 300, 60, 120, 1200))
					.named(2, "hdisk0", 4, 120, 60, 61440, 122880).named(2, "hdisk1", 4, 0, 0, 0, 0);
		save("ecpa_aixhost_2024Mar05.cpc", f);
		has(ask("Get Objects", "aixhost", "IBM AIX", "0"), "Cpu~1~0\nDisk~2~1\n");
		String cpu = ask("Get Counters", "aixhost", "IBM AIX", "1~0");
		// Counters are listed as name~unit~id, and the header gives 1439, the last minute of the
		// day.
		has(cpu, "<Counters>\n% Utilization~ ~117\nMode: % user~ ~101\n", "<Header>\n1439~1\n</Header>");
		List<String>[] v = values(cpu);
		// At minute 0 the first four fields pass as 101 to 104; the counts 600, 300, 60, 120 and
		// 1200 over 60 s become 10, 5, 1, 2 and 20, and 117 comes out as 40.
		assertEquals("[101~30.0, 102~10.0, 103~50.0, 104~10.0, 105~10.0, 106~5.0, 107~1.0, 108~2.0, 109~20.0, 117~40.0]",
				v[0].subList(0, 10).toString());
		// At minute 1 the first field is 30 + 10 = 40.
		assertEquals("101~40.0", v[1].get(0));
		has(ask("Get Instances", "aixhost", "IBM AIX", "2"), "<Instances>\nhdisk0\nhdisk1\n</Instances>");
		// For hdisk0, 120 and 60 over 60 s give 2 and 1 a second; 61440 and 122880 give 1024 and
		// 2048 a second, divided by 1024 to 1 and 2.
		assertEquals("[202~2.0, 203~1.0, 204~1.0, 205~2.0]",
				values(ask("Get Counters", "aixhost", "IBM AIX", "2~1~hdisk0"))[0].toString());
	}

	/**
	 * P730 files: 8-byte longs, a peak interval and 17 CPU values; the disk layout by the file's
	 * version and the AIX level (5.2 and before keep the old one).
	 */
	@Test
	public void aixLayoutsFollowEachFilesVersion() throws Exception {
		Raw f = aix(new Raw(false), "P730", "P730_64", 8, "5.3");
		// With no version record this file uses the older 4-byte layout.
		Raw f2 = aix(new Raw(false), null, "P300", 4, "5.3");
		// A P720 file on AIX 5.2 keeps the old disk layout.
		Raw f3 = aix(new Raw(false), "P720", "P720", 4, "5.2");
		for (int i = 0; i < 2; i++) {
			f.at(6, 8, i).rec(1, f.body().n(8, 30, 10, 50, 10, 600, 300, 60, 120, 1200, 250, 0, 98304, 0, 0, 0, 0, 0))
					.named(2, "hdisk0", 8, 120, 0, 0, 0, 2, 2048, 1024, 512, 120, 60, 30, 0, 0, 0, 0, 0, 0);
			f2.at(6, 4, i).named(2, "hdisk0", 4, 120, 60, 61440, 122880);
			// 60, 60, 61440 and 61440 give 1 in each of the four old counters.
			f3.at(6, 4, i).named(2, "hdisk0", 4, 60, 60, 61440, 61440);
		}
		save("ecpa_aixnew_2024Mar05.cpc", f);
		save("ecpa_aixold_2024Mar05.cpc", f2);
		save("ecpa_aix52_2024Mar05.cpc", f3);
		String cpu = ask("Get Counters", "aixnew", "IBM AIX", "1~0");
		// The new CPU record adds counters 110 to 112 after 117.
		has(values(cpu)[1].toString(), "101~30.0", "117~40.0, 110~2.5, 111~0.0, 112~1.5");
		String disk = ask("Get Counters", "aixnew", "IBM AIX", "2~1~hdisk0");
		// The new disk layout starts with a path count.
		has(disk, "<Counters>\nPath count~ ~206\n");
		assertEquals("[206~2.0, 207~2.0, 208~1.0, 209~512.0, 210~2.0, 211~1.0, 212~0.5, 213~0.0, 217~0.0, 219~0.0]",
				values(disk)[0].toString());
		disk = ask("Get Counters", "aixold", "IBM AIX", "2~1~hdisk0");
		has(disk, "<Counters>\nTransfers~/sec~202\n");
		assertEquals("[202~2.0, 203~1.0, 204~1.0, 205~2.0]", values(disk)[1].toString());
		disk = ask("Get Counters", "aix52", "IBM AIX", "2~1~hdisk0");
		has(disk, "<Counters>\nTransfers~/sec~202\n");
		assertEquals("[202~1.0, 203~1.0, 204~1.0, 205~1.0]", values(disk)[1].toString());
	}

	/** PROC records (user, then command): the last interval's records end the file. */
	@Test
	public void aixProcessCountersReadProcRecordsToTheEndOfTheFile() throws Exception {
		Raw f = aix(new Raw(false), null, "P300", 4, "5.3");
		// One CPU and two PROC records each minute; no interval record follows the last minute, so
		// the reader must stop at end of file.
		for (int i = 0; i < 2; i++)
			f.at(6, 4, i).rec(1, f.body().n(4, 30, 10, 50, 10, 600, 300, 60, 120, 1200))
					.rec(4, f.body().n(4, 1, 0, 0, 0, 30, 0, 120, 60, 0, 0, 0, 0, 0, 0, 0, 0).s("root", "sh"))
					.rec(4, f.body().n(4, 2, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0).s("ann", "vi"));
		save("ecpa_aixproc_2024Mar05.cpc", f);
		// cpuUtil 40 shared by CPU time: sh has 30 of 40
		List<String>[] v = values(ask("Get Counters", "aixproc", "IBM AIX", "4~1~sh"));
		// sh's 120 and 60 over 60 s give 2 and 1 a second.
		has(v[0].toString(), "407~2.0, 408~1.0", "419~30.0");
		// Both minutes hold the same records, so the last minute, read up to end of file, must
		// match the first.
		assertEquals(v[0], v[1]);
	}

	// HP-UX: big-endian, longs 4 bytes wide or 8 for the *_64 collectors; INTVL 6, CPU 1, DSK 2

	Raw hpux(Raw f, String version, String collector, String osVersion) {
		if (version != null)
			f.rec(99, f.body().s(version));
		// The memory value is 8 bytes wide in every HP-UX config here.
		Raw cfg = f.body().s(collector, "pawz").n(8, 4194304).n(4, 1).s("9000", "hphost", "x").n(4, 0)
				.s("HP-UX", osVersion, "x").n(4, 0, 1, 60);
		return f.rec(5, "P730".equals(version) ? cfg.n(4, 300) : cfg);
	}

	@Test
	public void hpuxAnswersCpuCountersAndDisks() throws Exception {
		Raw f = hpux(new Raw(false), null, "P300", "B.11.11");
		for (int i = 0; i < 2; i++)
			f.at(6, 4, i).rec(1, f.body().n(4, 30, 10, 50 - 10 * i, 0, 10 + 10 * i, 600, 300, 60, 120, 60, 0, 0, 0))
					.named(2, "c0t0d0", 4, 600, 960, 0, 0, 0, 0, 0, 0, 30000).named(2, "c0t1d0", 4, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		save("ecph_hphost_2024Mar05.cpc", f);
		String cpu = ask("Get Counters", "hphost", "HP-UX", "1~0");
		List<String>[] v = values(cpu);
		// At minute 0, 114 is 100 - idle 50 = 50, and 600, 300, 60, 120 and 60 over 60 s give 10,
		// 5, 1, 2 and 1.
		assertEquals("[101~30.0, 102~10.0, 103~50.0, 105~10.0, 114~50.0, 106~10.0, 107~5.0, 110~1.0, 108~1.0, 109~2.0]",
				v[0].toString());
		// At minute 1 idle is 40 and the fifth field is 20, so 114 rises to 60.
		assertEquals("[101~30.0, 102~10.0, 103~40.0, 105~20.0, 114~60.0, 106~10.0, 107~5.0, 110~1.0, 108~1.0, 109~2.0]",
				v[1].toString());
		has(ask("Get Instances", "hphost", "HP-UX", "2"), "<Instances>\nc0t0d0\nc0t1d0\n</Instances>");
		assertEquals("[202~10.0, 203~1.0, 207~0.0, 209~50.0, 210~0.0]",
				values(ask("Get Counters", "hphost", "HP-UX", "2~1~c0t0d0"))[0].toString());
	}

	/** HP-UX 10.20 keeps UDP in the NET record (type 7), 11.x in the NET11 record (type 11). */
	@Test
	public void hpux1020AndHpux11UdpComeFromTheirOwnRecords() throws Exception {
		Raw f = hpux(new Raw(false), null, "P300", "B.10.20");
		Raw f2 = hpux(new Raw(false), null, "P300", "B.11.11");
		for (int i = 0; i < 2; i++) {
			// 240 zero bytes, then five UDP ints from 60 to 300, which give 1 to 5 a second.
			f.at(6, 4, i).rec(7, f.body().n(1, new long[240]).n(4, 60, 120, 180, 240, 300));
			// 252 zero bytes, four ints, then 132 zero bytes to end the body.
			f2.at(6, 4, i).rec(11, f2.body().n(1, new long[252]).n(4, 60, 120, 180, 240).n(1, new long[132]));
		}
		save("ecph_hp1020_2024Mar05.cpc", f);
		save("ecph_hp11_2024Mar05.cpc", f2);
		String udp = ask("Get Counters", "hp1020", "HP-UX", "18~0");
		has(udp, "<Counters>\nPackets shorter than header~/sec~761\n");
		assertEquals("[761~1.0, 762~2.0, 763~3.0, 764~4.0, 765~5.0]", values(udp)[1].toString());
		udp = ask("Get Counters", "hp11", "HP-UX", "18~0");
		has(udp, "<Counters>\nPackets in~/sec~1064\n");
		assertEquals("[1064~1.0, 1065~2.0, 1066~3.0, 1067~4.0]", values(udp)[1].toString());
	}

	/** P730_64: 8-byte timestamps, a peak interval, 16 CPU fields; HBA records and counters. */
	@Test
	public void hpux64BitFilesReadTheirWideTimestamps() throws Exception {
		Raw f = hpux(new Raw(false), "P730", "P730_64", "B.11.23");
		// The interval timestamps are 8 bytes wide, and the HBA record (type 13) holds 8-byte
		// values.
		for (int i = 0; i < 2; i++)
			f.at(6, 8, i).rec(1, f.body().n(4, 30, 10, 50, 0, 10, 600, 300, 60, 120, 60, 0, 0, 0, 0, 0, 0))
					.named(13, "fcd0", 8, 60, 61440, 61440, 120, 122880, 122880);
		save("ecph_hp64_2024Mar05.cpc", f);
		assertEquals("101~30.0", values(ask("Get Counters", "hp64", "HP-UX", "1~0"))[1].get(0));
		has(ask("Get Instances", "hp64", "HP-UX", "13"), "<Instances>\nfcd0\n</Instances>");
		String hba = ask("Get Counters", "hp64", "HP-UX", "13~1~fcd0");
		has(hba, "<Counters>\nInbound packet rate~/sec~2\n");
		// 60 and 120 give 1 and 2 a second; 61440 and 122880 give 1024 and 2048, divided by 1024
		// to 1 and 2.
		assertEquals("[2~1.0, 3~1.0, 4~1.0, 5~2.0, 6~2.0, 7~2.0]", values(hba)[1].toString());
	}

	/** P300_64 PROC records: 8-byte longs; the last interval's records end the file. */
	@Test
	public void hpux64UserCountersReadWideProcRecordsToTheEndOfTheFile() throws Exception {
		Raw f = hpux(new Raw(false), null, "P300_64", "B.11.23");
		for (int i = 0; i < 2; i++)
			f.at(6, 8, i).rec(1, f.body().n(4, 30, 10, 50, 0, 10, 600, 300, 60, 120, 60, 0, 0, 0))
					.rec(4, f.body().n(4, 1, 0, 0, 0, 0).n(8, 30, 0, 0, 120, 60, 0, 0, 0, 0).n(4, 0).n(8, 0).s("sh", "root"))
					.rec(4, f.body().n(4, 2, 0, 0, 0, 0).n(8, 10, 0, 0, 60, 0, 0, 0, 0, 0).n(4, 0).n(8, 0).s("vi", "ann"));
		save("ecph_hpusr_2024Mar05.cpc", f);
		// cpuUtil 50 shared by CPU time: root has 30 of 40
		List<String>[] v = values(ask("Get Counters", "hpusr", "HP-UX", "21~1~root"));
		// root's 120 and 60 give 2 and 1 a second, and its share is 50 * 30 / 40 = 37.5.
		assertEquals("[1402~2.0, 1403~1.0, 1401~37.5]", v[0].toString());
		assertEquals(v[0], v[1]);
	}

	// Solaris: SPARC big-endian, x86 little-endian; V520 collectors write 4-byte values, the
	// others 8-byte ones; timestamps are 4 bytes; INTVL 7, CPU 1, DSK 2

	Raw sun(Raw f, String version, String collector) {
		if (version != null)
			f.rec(99, f.body().s(version));
		// V520 writes the memory value in 4 bytes, and the other collectors in 8.
		Raw cfg = f.body().s(collector, "pawz").n("V520".equals(collector) ? 4 : 8, 4194304).n(4, 1)
				.s("sun4u", "sunhost").n(4, 0).s("SunOS", "5.10", "x", "127.0.0.1").n(4, 0, 1, 60);
		return f.rec(5, "P730".equals(version) ? cfg.n(4, 300) : cfg);
	}

	@Test
	public void sparcAnswersCpuCountersAndDisks() throws Exception {
		Raw f = sun(new Raw(false), null, "V520");
		for (int i = 0; i < 2; i++)
			f.at(7, 4, i).rec(1, f.body().n(4, 30 + 10 * i, 10, 60 - 10 * i, 600, 300, 60, 60, 1200, 10))
					.rec(2, f.body().s("sd0").n(8, 614400, 1228800).n(4, 600, 1800).n(8, 0, 10000000000L, 1, 15000000000L, 20000000000L, 0).n(4, 0, 0))
					.rec(2, f.body().s("sd1").n(1, new long[80]));
		save("ecps_sunsparc_2024Mar05.cpc", f);
		// over the 60 s interval: Kb read and written, reads and writes a second, queue length, response time (ms), busy %
		assertEquals("[202~10.0, 203~20.0, 204~10.0, 205~30.0, 214~0.5, 216~12.5, 215~25.0]",
				values(ask("Get Counters", "sunsparc", "Sun Solaris", "2~1~sd0"))[1].toString());
		List<String>[] v = values(ask("Get Counters", "sunsparc", "Sun Solaris", "1~0"));
		// At minute 0, 110 is 100 - idle 60 = 40, and 600, 300, 60, 60 and 1200 over 60 s give 10,
		// 5, 1, 1 and 20.
		assertEquals("[101~30.0, 102~10.0, 103~60.0, 109~10.0, 110~40.0, 104~10.0, 105~5.0, 106~1.0, 107~1.0, 108~20.0]",
				v[0].toString());
		// At minute 1 idle 50 gives 50.
		assertEquals("110~50.0", v[1].get(4));
		has(ask("Get Instances", "sunsparc", "Sun Solaris", "2"), "<Instances>\nsd0\nsd1\n</Instances>");
	}

	/** x86 files are little-endian; P730 files carry a peak interval and 14 CPU values. */
	@Test
	public void x86FilesOfEachVersionAnswerCpuCounters() throws Exception {
		// Little-endian P730 file whose CPU record holds 14 8-byte values.
		Raw f = sun(new Raw(true), "P730", "P730");
		Raw f2 = sun(new Raw(true), null, "P300");
		for (int i = 0; i < 2; i++) {
			f.at(7, 4, i).rec(1, f.body().n(8, 30, 10, 60, 600, 300, 60, 60, 1200, 10, 1, 2, 3, 4, 5));
			f2.at(7, 4, i).rec(1, f2.body().n(8, 20, 20, 60, 600, 300, 60, 60, 1200, 10));
		}
		save("ecpsx_sun730_2024Mar05.cpc", f);
		save("ecpsx_sunx86_2024Mar05.cpc", f2);
		assertEquals("110~40.0", values(ask("Get Counters", "sun730", "Sun Solaris x86", "1~0"))[1].get(4));
		List<String>[] v = values(ask("Get Counters", "sunx86", "Sun Solaris x86", "1~0"));
		// The P300 x86 fields 20, 20 and 60 pass as 101 to 103, and 110 is 100 - 60 = 40.
		assertEquals("[101~20.0, 102~20.0, 103~60.0, 109~10.0, 110~40.0]", v[1].subList(0, 5).toString());
	}

	// Tru64: little-endian, 4-byte timestamps; INTVL 9, CPU 1, DSK 2

	Raw tru64(Raw f, String version, String collector) {
		if (version != null)
			f.rec(99, f.body().s(version));
		// The Tru64 config starts with two ints, then the architecture, host and collector names.
		Raw cfg = f.body().n(4, 4194304, 1).s("alpha", "truhost", collector, "pawz").n(4, 0)
				.s("OSF1", "V5.1", "x").n(4, 0, 1, 60);
		return f.rec(5, "P730".equals(version) ? cfg.n(4, 300) : cfg);
	}

	@Test
	public void tru64AnswersCpuCountersAndDisks() throws Exception {
		Raw f = tru64(new Raw(true), null, "P300");
		for (int i = 0; i < 2; i++)
			f.at(9, 4, i).rec(1, f.body().n(4, 30 + 10 * i, 10, 50 - 10 * i, 600, 300, 60, 0, 10))
					.named(2, "dsk0", 8, 120, 0, 5, 6, 7, 0).named(2, "dsk1", 8, 0, 0, 0, 0, 0, 0);
		save("ecp_truhost_2024Mar05.cpc", f);
		List<String>[] v = values(ask("Get Counters", "truhost", "Tru64 UNIX", "1~0"));
		// 109 is 100 - idle 50 = 50, and 600, 300 and 60 over 60 s give 10, 5 and 1.
		assertEquals("[101~30.0, 102~10.0, 103~50.0, 108~10.0, 109~50.0, 104~10.0, 105~5.0, 106~1.0]", v[0].toString());
		// At minute 1 idle 40 gives 60.
		assertEquals("109~60.0", v[1].get(4));
		// The instance request names the OS as Compaq Tru64 UNIX and is answered the same way.
		has(ask("Get Instances", "truhost", "Compaq Tru64 UNIX", "2"), "<Instances>\ndsk0\ndsk1\n</Instances>");
		// 120 over 60 s is 2 a second, and 5, 6 and 7 pass unscaled.
		assertEquals("[202~2.0, 204~5.0, 205~6.0, 206~7.0]",
				values(ask("Get Counters", "truhost", "Tru64 UNIX", "2~1~dsk0"))[1].toString());
	}

	/** P730 files carry a peak interval; V50 collectors write 4-byte disk fields. */
	@Test
	public void tru64LayoutsFollowEachFilesVersion() throws Exception {
		Raw f = tru64(new Raw(true), "P730", "P730");
		Raw f2 = tru64(new Raw(true), null, "V50");
		for (int i = 0; i < 2; i++) {
			f.at(9, 4, i).named(2, "dsk0", 8, 120, 0, 5, 6, 7, 0);
			// A V50 file uses 4-byte fields: 60 gives 1, and 1, 2 and 3 pass as is.
			f2.at(9, 4, i).named(2, "dsk0", 4, 60, 0, 1, 2, 3, 0);
		}
		save("ecp_tru730_2024Mar05.cpc", f);
		save("ecp_truv50_2024Mar05.cpc", f2);
		assertEquals("[202~2.0, 204~5.0, 205~6.0, 206~7.0]",
				values(ask("Get Counters", "tru730", "Tru64 UNIX", "2~1~dsk0"))[1].toString());
		assertEquals("[202~1.0, 204~1.0, 205~2.0, 206~3.0]",
				values(ask("Get Counters", "truv50", "Tru64 UNIX", "2~1~dsk0"))[1].toString());
	}

	// VMware ESX: little-endian, 8-byte values and timestamps; CFG 1, INTVL 2, CPU 3, DSK 6

	Raw esx(Raw f, String version) {
		if (version != null)
			f.rec(99, f.body().s(version));
		// The ESX config is record type 1 and ends with the 300 peak interval whatever the
		// version.
		return f.rec(1, f.body().n(8, 4194304).n(4, 2).s("esx", "pawz", "P930", "x").n(4, 0).s("ESX", "3.5", "x")
				.n(4, 0, 1, 60, 300));
	}

	@Test
	public void esxAnswersObjectsCpuCountersAndDisks() throws Exception {
		Raw f = esx(new Raw(true), "P930");
		for (int i = 0; i < 2; i++)
			f.at(2, 8, i).rec(3, f.body().n(8, 300 + 100 * i, 700 - 100 * i, 1500, 1000, 2000, 3000))
					.named(6, "vmhba0", 8, new long[14]).named(6, "vmhba1", 8, new long[14]);
		save("ecpv_esxhost_2024Mar05.cpc", f);
		// P930 files add the Processor and Guests objects.
		has(ask("Get Objects", "esxhost", "VMware ESX", "0"), "<Objects>\nCpu~3~0\nDisk~6~1\nProcessor~4~1\nGuests~7~1\n");
		String cpu = ask("Get Counters", "esxhost", "VMware ESX", "3~0");
		has(cpu, "<Counters>\n% Utilization~ ~7\n% Idle~ ~2\n</Counters>");
		List<String>[] v = values(cpu);
		assertEquals("[7~30.0, 2~70.0]", v[0].toString());
		assertEquals("[7~40.0, 2~60.0]", v[1].toString());
		// Instances are also answered when the OS is given as ESX.
		has(ask("Get Instances", "esxhost", "ESX", "6"), "<Instances>\nvmhba0\nvmhba1\n</Instances>");
	}

	/** Files before version 910 hold the Memory and protocol objects and seven CPU counters. */
	@Test
	public void esxVersion730FilesHaveTheirOwnObjectsAndCounters() throws Exception {
		Raw f = esx(new Raw(true), "P730");
		Raw f2 = esx(new Raw(true), null);
		for (int i = 0; i < 2; i++) {
			// For P730 the values 1500, 1000, 2000 and 3000 come back as 1.5, 1, 2 and 3.
			f.at(2, 8, i).rec(3, f.body().n(8, 300, 700, 1500, 1000, 2000, 3000));
			// With no version record only utilization and idle are answered, 20 and 80.
			f2.at(2, 8, i).rec(3, f2.body().n(8, 200, 800, 0, 0, 0, 0));
		}
		save("ecpv_esx730_2024Mar05.cpc", f);
		save("ecpv_esxnew_2024Mar05.cpc", f2);
		has(ask("Get Objects", "esx730", "VMware ESX", "0"), "<Objects>\nCpu~3~0\nDisk~6~1\nMemory~5~0\n");
		String cpu = ask("Get Counters", "esx730", "VMware ESX", "3~0");
		has(cpu, "<Counters>\n% Utilization~ ~7\nMode: % used~ ~1\n");
		assertEquals("[7~30.0, 1~30.0, 2~70.0, 3~1.5, 4~1.0, 5~2.0, 6~3.0]", values(cpu)[1].toString());
		assertEquals("[7~20.0, 2~80.0]", values(ask("Get Counters", "esxnew", "VMware ESX", "3~0"))[1].toString());
	}

	/** 910 guest records: a name and 30 values each. */
	@Test
	public void esx910GuestsAreListedAndReadPastEachOther() throws Exception {
		Raw f = esx(new Raw(true), "P910");
		long[] vm1 = new long[30], vm2 = new long[30];
		// vm1 is filled with 4096, so a read of vm2 that is off by any field would pick up 4096
		// instead of 25.
		java.util.Arrays.fill(vm1, 4096);
		vm2[1] = 25;
		for (int i = 0; i < 2; i++)
			f.at(2, 8, i).named(7, "vm1", 8, vm1).named(7, "vm2", 8, vm2);
		save("ecpv_esx910_2024Mar05.cpc", f);
		has(ask("Get Instances", "esx910", "VMware ESX", "7"), "<Instances>\nvm1\nvm2\n</Instances>");
		// vm2's second value, 25, is counter 2.
		assertEquals("2~25.0", values(ask("Get Counters", "esx910", "VMware ESX", "7~1~vm2"))[1].get(0));
	}

	// OpenVMS .rpt: text lines "time,x,x,TAG,fields..."

	@Test
	public void vmsReportAnswersCpuCountersAndDisks() throws Exception {
		// The header lines name the node and the 60 s interval; each later line starts with
		// time,1,1 and a tag.
		StringBuilder s = new StringBuilder("05-MAR-2024 00:00:00,1,1,VMSSYS,VMSNODE\n05-MAR-2024 00:00:00,1,1,VMSCFG,60\n");
		for (int i = 0; i < 2; i++) {
			String t = "05-MAR-2024 10:0" + i + ":00,1,1,";
			s.append(t + "VMSCPU,0,0," + (40 + 10 * i) + ",1,10,5,5,20,0,0,0\n" + t + "VMSCPU,0,1,60,3,30,5,5,20,0,0,0\n");
			s.append(t + "VMSDSK,0,DKA0,12,3\n" + t + "VMSDSK,0,DKA1,0,0\n");
		}
		Files.write(new File(raw, "VMSNODE_2024Mar05.rpt").toPath(), s.toString().getBytes());
		has(ask("Get Objects", "VMSNODE", "OpenVMS", "0"), "<Objects>\nCPU~1~0\nPhysical disks~9~1\n");
		List<String>[] v = values(ask("Get Counters", "VMSNODE", "OpenVMS", "1~0"));
		// Minute 0 averages the two CPUs: (40+60)/2 = 50, (1+3)/2 = 2, (10+30)/2 = 20, and 110
		// matches 101 at 50.
		assertEquals("[101~50.0, 102~2.0, 103~20.0, 104~5.0, 105~5.0, 106~20.0, 107~0.0, 108~0.0, 109~0.0, 110~50.0]",
				v[0].toString());
		// At minute 1, (50+60)/2 = 55.
		assertEquals("101~55.0", v[1].get(0));
		has(ask("Get Instances", "VMSNODE", "OpenVMS", "9"), "<Instances>\nDKA0\nDKA1\n</Instances>");
		String disk = ask("Get Counters", "VMSNODE", "OpenVMS", "9~1~DKA0");
		// DKA0's 12 and 3 pass unscaled.
		assertEquals("[901~12.0, 902~3.0]", values(disk)[1].toString());
	}

	// Linux: little-endian, longs 4 bytes wide or 8 for the *_64 collectors; INTVL 9, CPU 1, HBA 13

	Raw linux(Raw f, String version, String collector) {
		if (version != null)
			f.rec(99, f.body().s(version));
		// Memory and a count, then the host, OS, collector and kernel names, the architecture, two
		// time zone names and the 60 s interval.
		Raw cfg = f.body().n(4, 8388608, 1).s("linhost", "Linux", collector, "2.6").n(4, 0).s("x86_64", "UTC", "UTC")
				.n(4, 0, 1, 60);
		return f.rec(5, "P730".equals(version) ? cfg.n(4, 300) : cfg);
	}

	/** P730 CPU records hold 9 values; iowait is a share of them all. */
	@Test
	public void linuxVersion730CpuGivesIowaitAsAPercentage() throws Exception {
		Raw f = linux(new Raw(true), "P730", "P730_64");
		for (int i = 0; i < 2; i++)
			f.at(9, 8, i).rec(1, f.body().n(8, 60, 0, 20, 100, 20, 0, 0, 0, 0))
					.named(2, "sda", 8, 4500, 120, 1200, 0, 3000, 60, 2400, 0, 0, 30000, 60000);
		save("ecpl_lin730_2024Mar05.cpc", f);
		// 30 s busy in 60 s and 125 I/Os a second: service time 4 ms
		assertEquals("[206~75.0, 207~2.0, 208~10.0, 210~50.0, 211~1.0, 212~20.0, 215~4.0, 216~1.0, 217~50.0, 218~8.0]",
				values(ask("Get Counters", "lin730", "Linux", "2~1~sda"))[1].toString());
		// 60, 0, 20, 100 and 20 of 200 give 30, 0, 10, 50 and 10 %, and 115 is 40.
		assertEquals("[101~30.0, 102~0.0, 103~10.0, 104~50.0, 105~10.0, 115~40.0]",
				values(ask("Get Counters", "lin730", "Linux", "1~0"))[1].toString());
		// The fixture's P300_64 file for linhost has four CPU fields that sum to 100.
		linuxFile(raw, 5, 2);
		// At minute 1: user 31, sys 10, idle 59, no iowait field so 105 is 0, and 115 is 100 - 59
		// = 41.
		assertEquals("[101~31.0, 102~0.0, 103~10.0, 104~59.0, 105~0.0, 115~41.0]",
				values(ask("Get Counters", "linhost", "Linux", "1~0"))[1].toString());
	}

	@Test
	public void linux64BitHbaInstancesAndCounters() throws Exception {
		Raw f = linux(new Raw(true), null, "P300_64");
		for (int i = 0; i < 2; i++)
			f.at(9, 8, i).named(13, "host0", 8, 60, 61440, 61440, 120, 122880, 122880);
		save("ecpl_linhba_2024Mar05.cpc", f);
		has(ask("Get Instances", "linhba", "Linux", "13"), "<Instances>\nhost0\n</Instances>");
		String hba = ask("Get Counters", "linhba", "Linux", "13~1~host0");
		has(hba, "<Counters>\nInbound packet rate~/sec~2\n");
		// At minute 0, 60 and 120 give 1 and 2 a second, and 61440 and 122880 give 1 and 2 after
		// dividing by 60 and by 1024.
		assertEquals("[2~1.0, 3~1.0, 4~1.0, 5~2.0, 6~2.0, 7~2.0]", values(hba)[0].toString());
	}
}

/*
 * Writes synthetic OpenVMS .pmd day files into the fixture's raw-data folder and checks the
 * server's Get Objects, Get Instances and Get Counters answers against values worked out from the
 * bytes written. Each test builds its files through pmdFile, which places a Records callback's
 * bytes between per-minute interval records. rec, words, seq, concat and the body builders
 * (memory, process, disk, scs) lay out the little-endian records. answer, inherited from the
 * fixture, inserts a request row, runs the server once and returns the answer file text, and
 * values parses one interval's id~value lines out of that text.
 */
package com.jalvanor.pawz.graphall.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * OpenVMS .pmd data files read through the server's request rows: the objects, counter values and
 * instances of a file, then one layout of record body each.
 */
public class ReaderVMS_PMDTest extends ServerFixture {
	/**
	 * Request prefix of host, address, date and OS joined by '*'; each request appends the object
	 * id, and for an instance object also ~1~ and the instance name, as in 10~1~CPU-1.
	 */
	static final String VMS = "vmshost*127.0.0.1*2024Mar05*OpenVMS*";

	@Test
	public void serverAnswersFromPmdFile() throws Exception {
		// Per minute i from 10:00: CPU-0 (kernel 10, user 30+i, idle 60-i), CPU-1 (kernel 10,
		// user 10, idle 80) and memory in 1 MB pages (MPL 100, FPL 200, VIOC 50, system working
		// set 150 with the VIOC, 600+60i page faults, total 1024, balance set count 7).
		pmdFile(5, 2, i -> concat(rec(10, words(0, 0, 10, 0, 0, 30 + i, 0, 0, 60 - i)),
				rec(10, words(1, 0, 10, 0, 0, 10, 0, 0, 80)), rec(12, memory(600 + 60 * i))));

		// Each object comes back as name~id~flag; the objects flagged 1 are the ones this class
		// asks for instances (Disks 9, Processors 10, Processes 7, SCS 8, Users 12, Images 20,
		// Disk Volumes 21). Removing \r makes the comparison ignore Windows line ends.
		assertEquals("<Objects>\nCPU~1~0\nDisks~9~1\nMemory~2~0\nProcessors~10~1\nProcesses~7~1\nSystem~4~0\n"
				+ "XQP~5~0\nXFCache~19~0\nVIOCache~18~0\nLock~6~0\nSCS~8~1\nUsers~12~1\nTCP~13~0\nIP~14~0\n"
				+ "UDP~15~0\nICMP~16~0\nDecnet~17~0\nImages~20~1\nDisk Volumes~21~1\n</Objects>\n",
				answer("ann", "Get Objects", VMS + "0").replace("\r", ""));

		String cpu = answer("ann", "Get Counters", VMS + "1~0").replace("\r", "");
		// Counters are listed as name~unit~id before the header and values.
		assertTrue(cpu, cpu.startsWith("<Counters>\nUtilization~%~101\nUser mode~%~102\n"));
		// 1439 is the last minute of one day (24*60 - 1), and interval 600 is 10:00 counted in
		// minutes from midnight. Minute 0 averages the two CPUs: user (30+10)/2 = 20, idle
		// (60+80)/2 = 70, kernel 10, utilization 100 - 70 = 30; at minute 1 user is (31+10)/2 =
		// 20.5 and utilization 100 - (59+80)/2 = 30.5.
		assertTrue(cpu, cpu.contains("</Counters>\n<Header>\n1439~1\n</Header>\n<Counter Values>\n<Interval>\n600\n"
				+ "</Interval>\n101~30.0\n102~20.0\n103~0.0\n104~0.0\n105~10.0\n106~0.0\n107~0.0\n108~70.0\n"
				+ "<Interval>\n601\n</Interval>\n101~30.5\n102~20.5\n"));

		// Minute 1 carries 600 + 60 = 660 page faults.
		Map<Integer, Double> memory = values(answer("ann", "Get Counters", VMS + "2~0"), 601);
		assertEquals(41, memory.size());
		assertEquals(100.0, memory.get(201), 0);
		assertEquals(100.0, memory.get(205), 0);
		// 660 page faults over the 60 s interval make 11 a second.
		assertEquals(11.0, memory.get(210), 0);
		assertEquals(7.0, memory.get(239), 0);
		// Total 1024 MB less MPL 100, VIOC 50, the system working set without the VIOC (150 - 50 =
		// 100) and FPL 200 leaves 574.
		assertEquals(1024 - 100 - 50 - 100 - 200, memory.get(240), 0);
		// A percentage of the 1024 MB total: (1024 - 200 - 100) / 1024 * 100, about 70.7.
		assertEquals(100.0 * (1024 - 200 - 100) / 1024, memory.get(241), 0);

		// The two CPU records start with words 0 and 1, and the instances are named CPU-0 and
		// CPU-1.
		assertEquals("<Instances>\nCPU-0\nCPU-1\n</Instances>\n",
				answer("ann", "Get Instances", VMS + "10").replace("\r", ""));
		String cpu1 = answer("ann", "Get Counters", VMS + "10~1~CPU-1").replace("\r", "");
		// At minute 1 CPU-1 has utilization 100 - 80 = 20 and a 10 in counter 1002.
		assertTrue(cpu1, cpu1.contains("<Interval>\n601\n</Interval>\n1001~20.0\n1002~10.0\n"));
	}

	@Test
	public void secondDayIsReadFromItsOwnFile() throws Exception {
		// Idle 75 on day 5 and 50 on day 6 give utilizations of 25 and 50, so each value shows
		// which file it came from.
		pmdFile(5, 1, i -> rec(10, words(0, 0, 0, 0, 0, 25, 0, 0, 75)));
		pmdFile(6, 1, i -> rec(10, words(0, 0, 0, 0, 0, 50, 0, 0, 50)));
		// Two dates joined by '^' ask for both days in one answer.
		String cpu = answer("ann", "Get Counters", "vmshost*127.0.0.1*2024Mar05^2024Mar06*OpenVMS*1~0");
		// With two days the last minute is 2 * 1440 - 1 = 2879.
		assertTrue(cpu, cpu.contains("2879~1"));
		assertEquals(25.0, values(cpu, 600).get(101), 0);
		// The minute count runs on into day 6, so its 10:00 is 1440 + 600 = 2040.
		assertEquals(50.0, values(cpu, 24 * 60 + 600).get(101), 0);
	}

	@Test
	public void processUserAndImageRecords() throws Exception {
		pmdFile(5, 1, i -> concat(process("BATCH_1", "SYSTEM", "LOGINOUT.EXE", 120),
				process("NETACP", "SYSTEM", "NETACP.EXE", 60), process("WEB", "WWW", "HTTPD.EXE", 600)));
		assertEquals("<Instances>\nBATCH_1\nNETACP\nWEB\n</Instances>\n",
				answer("ann", "Get Instances", VMS + "7").replace("\r", ""));
		// SYSTEM owns two processes but is listed once.
		assertEquals("<Instances>\nSYSTEM\nWWW\n</Instances>\n",
				answer("ann", "Get Instances", VMS + "12").replace("\r", ""));
		assertEquals("<Instances>\nLOGINOUT.EXE\nNETACP.EXE\nHTTPD.EXE\n</Instances>\n",
				answer("ann", "Get Instances", VMS + "20").replace("\r", ""));
		// The two SYSTEM processes are summed: direct I/Os (120+60)/60 s, think and response time
		// 1 s each, so 0.5 transactions a second each.
		Map<Integer, Double> user = values(answer("ann", "Get Counters", VMS + "12~1~SYSTEM"), 600);
		assertEquals(3.0, user.get(USER_DIR_IO), 1e-9);
		assertEquals(2.0, user.get(USER_THINK_TIME), 0);
		assertEquals(1.0, user.get(USER_TRANS_RATE), 0);
		// Each process has priority 70, and the answer expects 70 - 63 = 7 per process, summed to
		// 14 over SYSTEM's two.
		assertEquals(2 * (70 - 63), user.get(USER_PRIO_AVE), 0);
		// HTTPD.EXE's 600 direct I/Os over 60 s make 10 a second.
		assertEquals(10.0, values(answer("ann", "Get Counters", VMS + "20~1~HTTPD.EXE"), 600).get(1204), 1e-9);
	}

	@Test
	public void diskAndVolumeRecords() throws Exception {
		pmdFile(5, 1, i -> concat(disk("DKA0", "SYSDISK", 100), disk("DKA100", "USERDISK", 250)));
		assertEquals("<Instances>\nDKA0\nDKA100\n</Instances>\n",
				answer("ann", "Get Instances", VMS + "9").replace("\r", ""));
		// Volume instances take the volume names in record order, not the device names.
		assertEquals("<Instances>\nSYSDISK\nUSERDISK\n</Instances>\n",
				answer("ann", "Get Instances", VMS + "21").replace("\r", ""));
		Map<Integer, Double> volume = values(answer("ann", "Get Counters", VMS + "21~1~USERDISK"), 600);
		assertEquals(23, volume.size());
		// 120 reads over 60 s make 2 a second.
		assertEquals(2.0, volume.get(951), 1e-9);
		// Busy in 30 of 100 samples gives 30 %.
		assertEquals(30.0, volume.get(967), 1e-9);
		assertEquals(250.0, volume.get(970), 0);
		// Used blocks are 1000 - 250 = 750, which is 75 % of the volume.
		assertEquals(750.0, volume.get(972), 0);
		assertEquals(75.0, volume.get(973), 0);
	}

	@Test
	public void scsRecords() throws Exception {
		// Each instance is named node-port from the two names in its SCS record.
		pmdFile(5, 1, i -> concat(scs("PA0", "NODEB"), scs("PB0", "NODEC")));
		assertEquals("<Instances>\nNODEB-PA0\nNODEC-PB0\n</Instances>\n",
				answer("ann", "Get Instances", VMS + "8").replace("\r", ""));
		Map<Integer, Double> scs = values(answer("ann", "Get Counters", VMS + "8~1~NODEC-PB0"), 600);
		// The record carries 13 counter words, and the answer holds 12 counters.
		assertEquals(12, scs.size());
		assertEquals(1.0, scs.get(801), 1e-9);
		// Word 4 is 300, or 5 a second, which is then divided by 1024.
		assertEquals(5.0 / 1024, scs.get(805), 1e-9);
		// Word 11 is 720, or 12 a second.
		assertEquals(12.0, scs.get(812), 1e-9);
	}

	/** Word k of each body is 60(k+1), a rate of k+1 a second over the 60 s interval. */
	@Test
	public void cacheSystemAndLockRecords() throws Exception {
		byte[] xqp = words(seq(25));
		// Word 0 becomes 2: it is answered as is and divides word 18 for counter 518.
		ByteBuffer.wrap(xqp).order(ByteOrder.LITTLE_ENDIAN).putInt(0, 2);
		// Five records of 13, 19, 34, 25 and 37 words. A value v that is a rate comes from word
		// v-1 (60v over 60 s), and a value that is itself a multiple of 60, such as 900 or 1740,
		// is a word taken unscaled.
		pmdFile(5, 1, i -> concat(rec(15, words(seq(13))), rec(16, words(seq(19))), rec(5, words(seq(34))),
				rec(6, xqp), rec(8, words(seq(37)))));
		Map<Integer, Double> vioc = values(answer("ann", "Get Counters", VMS + "18~0"), 600);
		// 240 is word 3 taken as is and divided by 1024.
		assertEquals(240.0 / 1024, vioc.get(301), 0);
		assertEquals(6.0, vioc.get(303), 0);
		assertEquals(1.0, vioc.get(311), 0);
		Map<Integer, Double> xfc = values(answer("ann", "Get Counters", VMS + "19~0"), 600);
		assertEquals(8.0, xfc.get(1805), 0);
		assertEquals(14.0, xfc.get(1811), 0);
		assertEquals(900.0, xfc.get(1812), 0);
		assertEquals(19.0, xfc.get(1814), 0);
		assertEquals(-2.0, xfc.get(1815), 0);
		Map<Integer, Double> system = values(answer("ann", "Get Counters", VMS + "4~0"), 600);
		assertEquals(5.0, system.get(401), 1e-9);
		assertEquals(17.0, system.get(412), 1e-9);
		// A ratio of two words, 1320 / 1140, with no per-second division.
		assertEquals(60 * 22 / 1140.0, system.get(413), 0);
		assertEquals(60 * 34 / 1140.0, system.get(423), 0);
		Map<Integer, Double> xqpValues = values(answer("ann", "Get Counters", VMS + "5~0"), 600);
		assertEquals(2.0, xqpValues.get(501), 0);
		// Word 18, 1140, divided by word 0, 2.
		assertEquals(1140 / 2.0, xqpValues.get(518), 0);
		assertEquals(25.0, xqpValues.get(524), 0);
		Map<Integer, Double> lock = values(answer("ann", "Get Counters", VMS + "6~0"), 600);
		assertEquals(1.0, lock.get(601), 1e-9);
		assertEquals(1740.0, lock.get(629), 0);
		assertEquals(35.0, lock.get(634), 1e-9);
		assertEquals(37.0, lock.get(636), 1e-9);
	}

	@Test
	public void networkRecords() throws Exception {
		// Records of 6, 22, 10, 46 and 33 words, each word 60(k+1).
		pmdFile(5, 1, i -> concat(rec(9, words(seq(6))), rec(21, words(seq(22))), rec(22, words(seq(10))),
				rec(23, words(seq(46))), rec(24, words(seq(33)))));
		Map<Integer, Double> tcp = values(answer("ann", "Get Counters", VMS + "13~0"), 600);
		assertEquals(40, tcp.size());
		// A difference of two rates, 6 - 4 a second.
		assertEquals(6.0 - 4.0, tcp.get(1506), 1e-9);
		assertEquals(11.0, tcp.get(1507), 1e-9);
		assertEquals(13.0, tcp.get(1508), 1e-9);
		assertEquals(18.0 / 1024, tcp.get(1513), 1e-9);
		assertEquals(25.0, tcp.get(1520), 1e-9);
		// Counter 1521 is not in the TCP answer's 40 counters.
		assertFalse(tcp.containsKey(1521));
		assertEquals(26.0 / 1024, tcp.get(1523), 1e-9);
		assertEquals(43.0 / 1024, tcp.get(1540), 1e-9);
		assertEquals(45.0, tcp.get(1542), 1e-9);
		Map<Integer, Double> ip = values(answer("ann", "Get Counters", VMS + "14~0"), 600);
		assertEquals(20, ip.size());
		// A sum of two rates, 10 + 15 a second.
		assertEquals(10.0 + 15.0, ip.get(1401), 0);
		assertEquals(10.0 + 11.0 + 13.0 + 14.0, ip.get(1402), 0);
		assertEquals(2.0, ip.get(1403), 0);
		assertEquals(7.0, ip.get(1406), 0);
		assertEquals(21.0, ip.get(1420), 0);
		Map<Integer, Double> udp = values(answer("ann", "Get Counters", VMS + "15~0"), 600);
		assertEquals(3.0, udp.get(1603), 1e-9);
		assertEquals(10.0, udp.get(1604), 1e-9);
		Map<Integer, Double> icmp = values(answer("ann", "Get Counters", VMS + "16~0"), 600);
		assertEquals(28, icmp.size());
		assertEquals(4.0, icmp.get(1701), 1e-9);
		assertEquals(19.0, icmp.get(1715), 1e-9);
		assertEquals(22.0, icmp.get(1717), 1e-9);
		assertEquals(33.0, icmp.get(1728), 1e-9);
		Map<Integer, Double> decnet = values(answer("ann", "Get Counters", VMS + "17~0"), 600);
		// Decnet answers 120 and 360, multiples of 60 left unscaled rather than rates.
		assertEquals(120.0, decnet.get(1301), 0);
		assertEquals(360.0, decnet.get(1305), 0);
	}

	/**
	 * Counter ids of the Users object checked in processUserAndImageRecords.
	 */
	static final int USER_THINK_TIME = 1251, USER_DIR_IO = 1254, USER_PRIO_AVE = 1262, USER_TRANS_RATE = 1278;

	/**
	 * Supplies the record bytes written after interval record i, where i counts minutes from 0 at
	 * 10:00.
	 */
	interface Records {
		byte[] of(int interval);
	}

	/**
	 * Writes vmshost_2024MarDD.pmd: the file ID record (dump interval 60 s, Alpha), then from
	 * 10:00 UTC one interval record a minute, each followed by the records of that interval, and
	 * the next minute's interval record (the records that list instances read one header ahead).
	 */
	File pmdFile(int day, int intervals, Records records) throws Exception {
		// 244-byte file ID body; the short at offset 30 and the int at 216 carry the Alpha setting
		// and the 60 s dump interval named in the method doc, and every other byte stays zero.
		ByteBuffer fid = ByteBuffer.allocate(244).order(ByteOrder.LITTLE_ENDIAN);
		fid.putShort(30, (short) 1024);
		fid.putInt(216, 60);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(rec(0xFF, fid.array()));
		// Writes intervals + 1 interval records, so the last minute's records are closed by one
		// more header with nothing after it.
		for (int i = 0; i <= intervals; i++) {
			byte[] interval = rec(17, new byte[24]);
			// The time goes at record offset 16, the last four bytes of the extended header:
			// midnight of the day plus 36000 s (10:00) plus 60 s per interval.
			ByteBuffer.wrap(interval).order(ByteOrder.LITTLE_ENDIAN).putInt(16, (int) (utcMarch2024(day) + 36000 + 60 * i));
			b.write(interval);
			if (i < intervals)
				b.write(records.of(i));
		}
		// The day follows a fixed 0, so days 1 to 9 give names such as vmshost_2024Mar05.pmd.
		File f = new File(raw, "vmshost_2024Mar0" + day + ".pmd");
		Files.write(f.toPath(), b.toByteArray());
		return f;
	}

	/** A record: source, type, size, then the extended header (time 0 here) and the body. */
	static byte[] rec(int type, byte[] body) {
		ByteBuffer r = ByteBuffer.allocate(4 + 16 + body.length).order(ByteOrder.LITTLE_ENDIAN);
		// Source byte 0, the type byte, then the full record length as a short with the 20 header
		// bytes included; a 24-byte interval body gives 44.
		r.put((byte) 0).put((byte) type).putShort((short) r.capacity());
		// The 16-byte extended header stays zero, and the body starts at byte 20.
		return put(r, 20, body).array();
	}

	static ByteBuffer put(ByteBuffer b, int at, byte[] bytes) {
		// Moves to the offset before writing; returning the buffer lets callers chain array().
		b.position(at);
		return b.put(bytes);
	}

	static byte[] words(int... values) {
		ByteBuffer b = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
		for (int v : values)
			b.putInt(v);
		return b.array();
	}

	static int[] seq(int n) {
		int[] s = new int[n];
		for (int k = 0; k < n; k++)
			s[k] = 60 * (k + 1);
		return s;
	}

	static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (byte[] p : parts)
			b.write(p, 0, p.length);
		return b.toByteArray();
	}

	/** Memory record, 1 MB pages, one sample. */
	static byte[] memory(int pageFaults) {
		// Starts with 53 zeroed words and sets only the ones below.
		int[] w = new int[53];
		w[0] = 1;
		w[1] = 1024 * 1024;
		w[2] = 100;
		w[3] = 200;
		w[4] = 50;
		w[6] = 150;
		w[11] = pageFaults;
		w[30] = 1024;
		w[42] = 1;
		w[43] = 7;
		return words(w);
	}

	/** Process record: think and response time 1 s, direct I/Os dio, priority 70 before the Alpha offset. */
	static byte[] process(String name, String user, String image, int dio) {
		// 260-byte body with fields at fixed offsets; unset bytes stay zero.
		ByteBuffer p = ByteBuffer.allocate(260).order(ByteOrder.LITTLE_ENDIAN);
		// The two 10000000 values give the 1 s think and response times named in the method doc.
		p.putShort(12, (short) 1).putShort(14, (short) 1).putInt(16, 10000000).putInt(20, 10000000);
		// Direct I/Os go at 36, priority 70 at 72, and the name's length byte at 136.
		p.putShort(30, (short) 1).putInt(36, dio).putInt(72, 70).put(136, (byte) name.length());
		// The name follows its length byte; user at 160 and image at 180 are zero-padded fields
		// without a length.
		put(p, 137, name.getBytes());
		put(p, 160, user.getBytes());
		return rec(1, put(p, 180, image.getBytes()).array());
	}

	/** Disk record: 120 reads, busy 30 of 100 samples, avail free of 1000 blocks. */
	static byte[] disk(String name, String volume, int avail) {
		ByteBuffer d = ByteBuffer.allocate(152).order(ByteOrder.LITTLE_ENDIAN);
		// 120 reads at 0, 100 samples at 96 with 30 busy at 100, and free and total blocks at 144
		// and 148.
		d.putInt(0, 120).putInt(96, 100).putInt(100, 30).putInt(144, avail).putInt(148, 1000);
		// Device name at 64 and volume name at 132, both zero-padded.
		put(d, 64, name.getBytes());
		return rec(3, put(d, 132, volume.getBytes()).array());
	}

	/** SCS record: one sample, word k of the 13 counters 60(k+1), port and remote node. */
	static byte[] scs(String port, String node) {
		ByteBuffer s = ByteBuffer.allocate(76).order(ByteOrder.LITTLE_ENDIAN);
		// Sample count word, 52 bytes of counters, then the port name from byte 56; the node
		// follows at 60.
		s.put(words(1)).put(words(seq(13))).put(port.getBytes());
		return rec(11, put(s, 60, node.getBytes()).array());
	}

	/** The id~value lines of one interval of an answer. */
	static Map<Integer, Double> values(String answer, int interval) {
		Map<Integer, Double> values = new HashMap<Integer, Double>();
		String[] lines = answer.replace("\r", "").split("\n");
		// Finds the first line equal to the interval number; value lines contain '~', so only
		// interval markers can match.
		int i = java.util.Arrays.asList(lines).indexOf("" + interval);
		// The match must follow an <Interval> line, and a failure prints the whole answer.
		assertTrue(answer, i > 0 && lines[i - 1].equals("<Interval>"));
		// Skips the number and </Interval>, then reads id~value lines until the next line that
		// opens a tag.
		for (i += 2; !lines[i].startsWith("<"); i++)
			values.put(Integer.valueOf(lines[i].split("~")[0]), Double.valueOf(lines[i].split("~")[1]));
		return values;
	}
}

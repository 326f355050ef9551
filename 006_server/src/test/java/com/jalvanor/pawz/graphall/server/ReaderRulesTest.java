/*
 * Checks the reader rules that answers depend on, using Get Counters answers parsed by
 * intervals(), and BinFile's number reading on byte arrays. An interval index counts minutes from
 * midnight of the first day asked for, so 10:00 is 600 and the next day starts at 1440.
 */
package com.jalvanor.pawz.graphall.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;

/**
 * The readers' rules that the answers rest on: interval indices, zero-fill before the day's first
 * data, reads over two days' files, errors in the answer, and BinFile's numbers.
 */
public class ReaderRulesTest extends ServerFixture {

	/** The Counter Values of an answer: interval index -> its value lines. */
	static TreeMap<Integer, List<String>> intervals(String answer) {
		TreeMap<Integer, List<String>> map = new TreeMap<Integer, List<String>>();
		// Parsing starts at the Counter Values tag, which must be present, and splits on both
		// line-end styles.
		String[] lines = answer.substring(answer.indexOf("<Counter Values>")).split("\r?\n");
		List<String> current = null;
		for (int i = 1; i < lines.length && !lines[i].equals("</Counter Values>"); i++) {
			if (lines[i].equals("<Interval>")) {
				current = new ArrayList<String>();
				// The line after <Interval> is the index, and the one after that is the closing
				// tag, which i++ skips; a repeated index fails the assert.
				assertEquals(null, map.put(Integer.valueOf(lines[++i]), current));
				i++;
			} else
				current.add(lines[i]);
		}
		return map;
	}

	@Test
	public void intervalsFollowTheClockAndZerosFillTheDayBeforeTheData() throws Exception {
		// The data starts at hour 10 with two intervals, 600 and 601.
		windowsFile(raw, 5, 10, 2);
		TreeMap<Integer, List<String>> map = intervals(answer("ann", "Get Counters", "WINHOST*127.0.0.1*2024Mar05*Windows*4~0"));
		assertEquals("[6~100, 142~200]", map.get(600).toString());
		assertEquals("[6~101, 142~201]", map.get(601).toString());
		// 302 is the two data intervals plus 300 zero entries, one for every second minute from 0
		// to 598.
		assertEquals(302, map.size());
		for (int minute = 0; minute < 600; minute += 2)
			assertEquals("[6~0, 142~0]", map.get(minute).toString());
	}

	@Test
	public void windowsReadsGoOnIntoTheNextDaysFile() throws Exception {
		windowsFile(raw, 5, 10, 2);
		windowsFile(raw, 6, 0, 2);
		TreeMap<Integer, List<String>> map = intervals(answer("ann", "Get Counters",
				"WINHOST*127.0.0.1*2024Mar05^2024Mar06*Windows*4~0"));
		assertEquals("[6~101, 142~201]", map.get(601).toString());
		// Day 6 starts at 1440 plus its own minute, with no zero entries before it, so the count
		// is 302 + 2 = 304.
		assertEquals("[6~100, 142~200]", map.get(1440).toString());
		assertEquals("[6~101, 142~201]", map.get(1441).toString());
		assertEquals(304, map.size());
	}

	@Test
	public void vmsReadsGoOnIntoTheNextDaysFileWhenOneEndsInsideABlock() throws Exception {
		String[] day = { "05-MAR-2024", "06-MAR-2024" };
		for (int d = 0; d < 2; d++) {
			StringBuilder s = new StringBuilder();
			s.append(day[d] + " 00:00:00,1,1,VMSSYS,VMSHOST\n" + day[d] + " 00:00:00,1,1,VMSCFG,60\n");
			// The CPU value 40 + d tells the two days' intervals apart.
			s.append(day[d] + " 10:00:00,1,1,VMSCPU,0,0," + (40 + d) + ",1,10,5,5,20,0,0,0\n");
			s.append(day[d] + " 10:00:00,1,1,VMSMEM,0\n");
			s.append(day[d] + " 10:01:00,1,1,VMSCPU,0,0,50,1,10,5,5,20,0,0,0\n");
			Files.write(new File(raw, "VMSHOST_2024Mar0" + (5 + d) + ".rpt").toPath(), s.toString().getBytes());
		}
		TreeMap<Integer, List<String>> map = intervals(answer("ann", "Get Counters",
				"VMSHOST*127.0.0.1*2024Mar05^2024Mar06*OpenVMS*1~0"));
		// 10:00 is 600 on the first day and 1440 + 600 = 2040 on the second.
		assertEquals("101~40.0", map.get(600).get(0));
		assertEquals("101~41.0", map.get(2040).get(0));
	}

	@Test
	public void aCorruptValueLineEndsTheReadWithAnErrorInTheAnswer() throws Exception {
		File f = windowsFile(raw, 5, 0, 2);
		Files.write(f.toPath(), new String(Files.readAllBytes(f.toPath())).replace("6~101~201", "7~101~201").getBytes());
		String answer = answer("ann", "Get Counters", "WINHOST*127.0.0.1*2024Mar05*Windows*4~0").replace("\r", "");
		// Interval 1 then holds only an Error block, and the values end there.
		assertTrue(answer, answer.contains("<Interval>\n1\n</Interval>\n<Error>\nCPC FILE CORRUPTED\n</Error>\n</Counter Values>"));
	}

	@Test
	public void readLongTakesEveryByte() throws Exception {
		byte[] le = { 5, 0, 0, 0, 1, 0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };
		BinFile little = new BinFile(new BufferedInputStream(new ByteArrayInputStream(le)), true);
		// Little-endian 5,0,0,0,1,0,0,0 is 1·2^32 + 5 = 4294967301; four 0xff bytes read as
		// 4294967295, not as -1.
		assertEquals(4294967301L, little.readLong(8));
		assertEquals(4294967295L, little.readLong(4));
		byte[] be = { 0, 0, 0, 1, 0, 0, 0, 5 };
		// The same value in big-endian order.
		assertEquals(4294967301L, new BinFile(new BufferedInputStream(new ByteArrayInputStream(be)), false).readLong(8));
	}

	@Test(expected = EOFException.class)
	public void readFullyReportsTheEndOfTheStream() throws Exception {
		// Two bytes can't fill four, so readFully throws EOFException.
		new BinFile(new BufferedInputStream(new ByteArrayInputStream(new byte[] { 1, 2 })), true).readFully(new byte[4], 0, 4);
	}
}

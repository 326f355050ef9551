package com.jalvanor.pawz.graphall.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.h2.tools.RunScript;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * The PAWZ database (db/pawz.sql) in memory, a raw-data folder, the export folder and the server
 * built as ServerMain builds it; writers of raw data files in the Windows (text) and Linux
 * (binary) layouts.
 */
public abstract class ServerFixture {
	static int databases = 0;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File raw, mini;
	int agentPort;
	MyServerSocket server;

	@Before
	public void startServer() throws Exception {
		System.setProperty("pawz.db.url", "jdbc:h2:mem:graphall" + databases++ + ";DB_CLOSE_DELAY=-1");
		try (Connection c = connect()) {
			RunScript.execute(c, new FileReader("../db/pawz.sql"));
		}
		raw = tmp.newFolder("rawdata");
		File enc = tmp.newFolder("export");
		mini = new File(enc, "res/graphall");
		mini.mkdirs();
		ServerSocket closed = new ServerSocket(0);
		agentPort = closed.getLocalPort();
		closed.close();
		server = new MyServerSocket(raw + "/", enc + "/", agentPort, "", mini + "/");
	}

	Connection connect() throws Exception {
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		return DriverManager.getConnection("jdbc:odbc:PAWZ", "PAWZDSN", "");
	}

	void sql(String statement) throws Exception {
		try (Connection c = connect()) {
			c.createStatement().execute(statement);
		}
	}

	/** Inserts a request row as the client does and returns its ID. */
	int request(String client, String type, String request) throws Exception {
		try (Connection c = connect()) {
			PreparedStatement insert = c.prepareStatement(
					"INSERT INTO GRAPHALL_REQUEST (CLIENT, HOST, STATUS, REQUEST_TYPE, REQUEST) VALUES(?,'', 0,?,?)",
					Statement.RETURN_GENERATED_KEYS);
			insert.setString(1, client);
			insert.setString(2, type);
			insert.setString(3, request);
			insert.executeUpdate();
			ResultSet keys = insert.getGeneratedKeys();
			keys.next();
			return keys.getInt(1);
		}
	}

	/** STATUS, STATUS_DESC and FILE_NAME of a request row. */
	String[] row(int id) throws Exception {
		try (Connection c = connect()) {
			PreparedStatement select = c.prepareStatement(
					"SELECT STATUS, STATUS_DESC, FILE_NAME FROM GRAPHALL_REQUEST WHERE ID = ?");
			select.setInt(1, id);
			ResultSet r = select.executeQuery();
			r.next();
			return new String[] { r.getString(1), r.getString(2), r.getString(3) };
		}
	}

	/** Runs one request through the server and returns its answer file, which must be done. */
	String answer(String client, String type, String request) throws Exception {
		int id = request(client, type, request);
		assertEquals(1, server.processRequests());
		String[] row = row(id);
		assertEquals(row[1], "1", row[0]);
		return new String(Files.readAllBytes(new File(mini, row[2]).toPath()));
	}

	/** Seconds at 00:00 UTC of a day of March 2024. */
	static long utcMarch2024(int day) {
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(2024, Calendar.MARCH, day);
		return c.getTimeInMillis() / 1000;
	}

	/** Marks a data file complete: modified at 23:58 of its day. */
	static File complete(File f, int day) {
		f.setLastModified(new GregorianCalendar(2024, Calendar.MARCH, day, 23, 58).getTimeInMillis());
		return f;
	}

	/**
	 * A Windows data file of host WINHOST for day d of March 2024: objects Processor (238,
	 * instances "0" and "_Total") and Memory (4), counters 6 and 142 each, one interval a minute
	 * from hour:00. At interval i Memory holds 100+i and 200+i, Processor "0" 10+i and 5,
	 * "_Total" 20+i and 7.
	 */
	File windowsFile(File dir, int d, int hour, int intervals) throws Exception {
		StringBuilder s = new StringBuilder();
		s.append("<HEADER>~PAWZ~WINHOST~6.0~60~60000~2~2024~3~" + d + "~" + hour + "~0\n");
		s.append("<META>~238~Processor~2~1\n6~% Processor Time\n142~% User Time\n<ENDMETA>\n");
		s.append("<META>~4~Memory~2~0\n6~Available MBytes\n142~Pages/sec\n<ENDMETA>\n");
		s.append("<CONFIG>\n<ENDCONFIG>\n");
		for (int i = 0; i < intervals; i++) {
			s.append("1~" + hour + ":" + i + "\n");
			s.append("2~4\n5~6~142\n6~" + (100 + i) + "~" + (200 + i) + "\n3\n");
			s.append("2~238\n5~6~142\n");
			s.append("4~0~1\n6~" + (10 + i) + "~5\n9~" + (10 + i) + "~5\n");
			s.append("4~_Total~1\n6~" + (20 + i) + "~7\n9~" + (20 + i) + "~7\n3\n");
		}
		File f = new File(dir, "ecp_WINHOST_2024Mar" + (d < 10 ? "0" : "") + d + ".cpc");
		Files.write(f.toPath(), s.toString().getBytes());
		return complete(f, d);
	}

	/**
	 * A Linux (P300_64) data file of host linhost for day d of March 2024, GMT offset 0: one
	 * interval a minute from 10:00 UTC, each with a CPU record (user 30+i, nice 0, sys 10, idle
	 * 60-i), a MET record (8 GB total, 2 GB free) and DSK records of sda and sdb (120 reads).
	 */
	File linuxFile(File dir, int d, int intervals) throws Exception {
		ByteArrayOutputStream cfg = new ByteArrayOutputStream();
		le(cfg, 8388608, 4);
		le(cfg, 1, 4);
		str(cfg, "linhost");
		str(cfg, "Linux");
		str(cfg, "P300_64");
		str(cfg, "2.6");
		le(cfg, 0, 4);
		str(cfg, "x86_64");
		str(cfg, "UTC");
		str(cfg, "UTC");
		le(cfg, 0, 4);
		le(cfg, 1, 4);
		le(cfg, 60, 4);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		record(b, 5, cfg.toByteArray());
		for (int i = 0; i < intervals; i++) {
			record(b, 9, longs(utcMarch2024(d) + 36000 + 60 * i));
			record(b, 1, longs(30 + i, 0, 10, 60 - i));
			record(b, 3, longs(8388608, 2097152, 0, 0, 0, 0, 0, 0, 0, 0, 0));
			for (String disk : new String[] { "sda", "sdb" }) {
				ByteArrayOutputStream dsk = new ByteArrayOutputStream();
				str(dsk, disk);
				dsk.write(longs(120, 60, 0, 0));
				record(b, 2, dsk.toByteArray());
			}
		}
		File f = new File(dir, "ecpl_linhost_2024Mar" + (d < 10 ? "0" : "") + d + ".cpc");
		Files.write(f.toPath(), b.toByteArray());
		return complete(f, d);
	}

	static void record(ByteArrayOutputStream b, int type, byte[] body) {
		le(b, 8 + body.length, 4);
		le(b, type, 4);
		b.write(body, 0, body.length);
	}

	static byte[] longs(long... values) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (long v : values)
			le(b, v, 8);
		return b.toByteArray();
	}

	static void le(ByteArrayOutputStream b, long value, int nBytes) {
		for (int i = 0; i < nBytes; i++)
			b.write((int) (value >> (8 * i)));
	}

	static void str(ByteArrayOutputStream b, String s) {
		b.write(s.length());
		b.write(s.getBytes(), 0, s.length());
	}
}

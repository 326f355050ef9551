/*
 * Reads binary performance data files collected on Linux hosts and writes text listings for a
 * client: the available objects, an object's counters, its instances, and its counter values per
 * interval. The send methods each open the current file and run skipHeader then readCFGRecord,
 * which set the file version, the long width and the dump interval. The counter and instance scans
 * then walk intervals: a timestamp, then typed records up to the next interval marker. Record
 * handlers read one record body, turn raw counts into rates or percentages, and print "id~value"
 * lines to the shared PrintWriter pw. When a file ends mid-scan, openNextFile continues with the
 * next name in fileNameList.
 */
package com.jalvanor.pawz.graphall.server;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReaderLinux extends Reader {

	// --Constants
	public static final int SIZEOFINT = 4;
	/**
	 * Width used for long fields when bIs64 is false. CPU and per-CPU records in version 720 and
	 * 730 files use SIZEOFLLONG whatever bIs64 says.
	 */
	public static final int SIZEOFLONG = 4;
	public static final int SIZEOFLLONG = 8;
	public static final int SIZEOFDOUBLE = 8;
	/**
	 * Record type codes, compared with the second int of each record header. skipHeader handles
	 * VERSION_RECTYPE and CFG_RECTYPE, and INTVL_RECTYPE separates intervals. The data types are
	 * routed by sendCounter and the instance scans, and any type without a handler is skipped by
	 * its length.
	 */
	public static final int VERSION_RECTYPE = 99;
	public static final int CPU_RECTYPE = 1;
	public static final int DSK_RECTYPE = 2;
	public static final int MET_RECTYPE = 3;
	public static final int PROC_RECTYPE = 4;
	public static final int CFG_RECTYPE = 5;
	public static final int CTLR_RECTYPE = 6;
	public static final int DEV_RECTYPE = 7;
	public static final int MAC_RECTYPE = 8;
	public static final int INTVL_RECTYPE = 9;
	public static final int NET_RECTYPE = 11;
	public static final int USR_RECTYPE = 12;
	public static final int FS_RECTYPE = 14;
	public static final int NIC_RECTYPE = 15;
	public static final int HBA_RECTYPE = 13;
	public static final int SYSSTAT_RECTYPE = 16;
	public static final int CPU_PEAK_RECTYPE = 17;
	public static final int DISK_PEAK_RECTYPE = 18;
	public static final int MET_PEAK_RECTYPE = 19;
	public static final int PROC_PEAK_RECTYPE = 21;
	public static final int NET_PEAK_RECTYPE = 22;
	public static final int MAC_PEAK_RECTYPE = 23;
	public static final int FS_PEAK_RECTYPE = 24;
	public static final int NIC_PEAK_RECTYPE = 25;
	public static final int SYSSTAT_PEAK_RECTYPE = 26;

	/**
	 * These values match the object ids used by sendObjects, sendCounters and sendCounter. The
	 * data for these objects is not read from records of these types: IP, ICMP, UDP and TCP values
	 * come from NET_RECTYPE records, and paging values come from MET_RECTYPE records.
	 */
	public static final int TCP_RECTYPE = 20;
	public static final int IP_RECTYPE = 16;
	public static final int ICMP_RECTYPE = 17;
	public static final int UDP_RECTYPE = 18;
	public static final int PAG_RECTYPE = 19;

	/**
	 * Counter ids for the CPU object. Each id is registered with rawCounter in initCpuObject and
	 * printed as the text before '~' in a value line. The printed literals, such as 115 for
	 * utilization, must stay equal to these values.
	 */
	public static final int CPU_USER_TIME = 101;
	public static final int CPU_NICE_TIME = 102;
	public static final int CPU_SYS_TIME = 103;
	public static final int CPU_IDLE_TIME = 104;
	public static final int CPU_IOWAIT = 105;
	public static final int CPU_IRQ = 106;
	public static final int CPU_SOFT_IRQ = 107;
	public static final int CPU_STEAL = 108;
	public static final int CPU_QLEN = 109;
	public static final int CPU__CPU = 110;
	public static final int CPU__CPU_TICKS = 111;
	public static final int CPU__QLEN = 112;
	public static final int CPU_UTIL = 115;

	/**
	 * Disk counter ids. Files of version 300 use 202-205, while versions 720 and 730 use 206-218,
	 * as chosen in both initDiskObject and sendDskCounters.
	 */
	public static final int DSK_NAME = 201;
	public static final int DSK_RIO = 202;
	public static final int DSK_WIO = 203;
	public static final int DSK_RBLK = 204;
	public static final int DSK_WBLK = 205;
	public static final int DSK_READIO = 206;
	public static final int DSK_READMERG = 207;
	public static final int DSK_READSECTORS = 208;
	public static final int DSK_READ_CUM = 209;
	public static final int DSK_WRITEIO = 210;
	public static final int DSK_WRITEMERG = 211;
	public static final int DSK_WRITESECTORS = 212;
	public static final int DSK_WRITE_CUM = 213;
	public static final int DSK_IOPROG = 214;
	public static final int DSK_SERV = 215;
	public static final int DSK_QLEN = 216;
	public static final int DSK_UTIL = 217;
	public static final int DSK_RESP_TIME = 218;

	/**
	 * Ids 301-307, 312 and 313 belong to the Memory object and 308-311 to the Paging object,
	 * though both groups are read from the same MET record.
	 */
	public static final int MET_MEM_TOTAL = 301;
	public static final int MET_MEM_FREE = 302;
	public static final int MET_MEM_SHARED = 303;
	public static final int MET_BUFFERS = 304;
	public static final int MET_CACHED = 305;
	public static final int MET_SWAP_TOTAL = 306;
	public static final int MET_SWAP_FREE = 307;
	public static final int MET_PAGE_IN = 308;
	public static final int MET_PAGE_OUT = 309;
	public static final int MET_SWAP_IN = 310;
	public static final int MET_SWAP_OUT = 311;
	public static final int MET_UTIL = 312;
	public static final int MET_UNMAPPED = 313;

	/**
	 * Process counter ids. initProcessObject and sendProcCounters use only 413, 414, 419, 420 and
	 * 428.
	 */
	public static final int PROC_STATE = 401;
	public static final int PROC_PID = 402;
	public static final int PROC_UID = 403;
	public static final int PROC_GID = 404;
	public static final int PROC_PPID = 405;
	public static final int PROC_TTYD = 406;
	public static final int PROC_USR_TIME = 407;
	public static final int PROC_SYS_TIME = 408;
	public static final int PROC_CUSR_TIME = 408;
	public static final int PROC_CSYS_TIME = 409;
	public static final int PROC_PRIORITY = 410;
	public static final int PROC_CMD = 411;
	public static final int PROC_USER = 412;
	public static final int PROC_MIN_FLT = 413;
	public static final int PROC_MAJ_FLT = 414;
	public static final int PROC_CMIN_FLT = 415;
	public static final int PROC_CMAJ_FLT = 416;
	public static final int PROC_COUNTER = 417;
	public static final int PROC_ITREALVALUE = 418;
	public static final int PROC_VSIZE = 419;
	public static final int PROC_RSS = 420;
	public static final int PROC_RLIM = 421;
	public static final int PROC_KSTKESP = 422;
	public static final int PROC_KSTKEIP = 423;
	public static final int PROC_SIGNAL = 424;
	public static final int PROC_BLOCKED = 425;
	public static final int PROC_SIGIGNORE = 426;
	public static final int PROC_SIGCATCH = 427;
	public static final int PROC_UTIL = 428;

	public static final int CFG_PHY_MEM = 501;
	public static final int CFG_PLATFORM = 502;
	public static final int CFG_NCPUS = 503;
	public static final int CFG_SYSNAME = 504;
	public static final int CFG_COLL_VER = 505;
	public static final int CFG_COLL_NAME = 506;
	public static final int CFG_GMTOFF = 507;
	public static final int CFG_OSNAME = 508;
	public static final int CFG_OSVER = 509;
	public static final int CFG_NETNAME = 510;
	public static final int CFG_ISDST = 511;
	public static final int CFG_SCAN_INTVL = 512;
	public static final int CFG_DUMP_INTVL = 513;

	public static final int DEVICE_MajNum = 700;
	public static final int DEVICE_TYPE = 701;
	public static final int DEVICE_GROUP = 702;

	/**
	 * Per-CPU ids used by the Processor object (id 8) with MAC records. 820 is printed as
	 * utilization plus I/O wait.
	 */
	public static final int MAC_ID = 801;
	public static final int MAC_USER_TIME = 802;
	public static final int MAC_NICE_TIME = 803;
	public static final int MAC_SYS_TIME = 804;
	public static final int MAC_IDLE_TIME = 805;
	public static final int MAC_CLOCK_FREQ = 806;
	public static final int MAC_IOWAIT_TIME = 807;
	public static final int MAC_STEEL_TIME = 810;
	public static final int MAC_UTIL = 820;

	public static final int INTVL_TIMESTAMP = 901;

	public static final int TCP_RTOALGORITHM = 1146;
	public static final int TCP_RTOMAIN = 1147;
	public static final int TCP_RTO = 1148;
	public static final int TCP_CONN = 1149;
	public static final int TCP_ACTIVEOPENS = 1150;
	public static final int TCP_PASSIVEOPENS = 1151;
	public static final int TCP_ATTEMPTFAILS = 1152;
	public static final int TCP_ESTABRESETS = 1153;
	public static final int TCP_CURRESTAB = 1154;
	public static final int TCP_INSEGS = 1155;
	public static final int TCP_OUTSEGS = 1156;
	public static final int TCP_RETRANSSEGS = 1157;

	public static final int IP_FORWARDING = 1101;
	public static final int IP_DEFAULTTTL = 1102;
	public static final int IP_INRECEIVES = 1103;
	public static final int IP_INHDRERRORS = 1104;
	public static final int IP_INADDRERRORS = 1105;
	public static final int IP_FORWDATAGRAMS = 1106;
	public static final int IP_INUNKNOWNPROTOS = 1107;
	public static final int IP_INDISCARDS = 1108;
	public static final int IP_INDELIVERS = 1109;
	public static final int IP_OUTREQUESTS = 1110;
	public static final int IP_OUTDISCARDS = 1111;
	public static final int IP_OUTNOROUTES = 1112;
	public static final int IP_REASMTIMEOUT = 1113;
	public static final int IP_REASMREQDS = 1114;
	public static final int IP_REASMOKS = 1115;
	public static final int IP_REASMFAILS = 1116;
	public static final int IP_FRAGOKS = 1117;
	public static final int IP_FRAGFAILS = 1118;
	public static final int IP_FRAGCREATES = 1119;

	public static final int ICMP_INMSGS = 1120;
	public static final int ICMP_INERRORS = 1121;
	public static final int ICMP_INDESTUNREACHS = 1122;
	public static final int ICMP_INTIMEEXCDS = 1123;
	public static final int ICMP_INPARMPROBS = 1124;
	public static final int ICMP_INSRCQUENCHS = 1125;
	public static final int ICMP_INREDIRECTS = 1126;
	public static final int ICMP_INECHOS = 1127;
	public static final int ICMP_INECHOREPS = 1128;
	public static final int ICMP_INTIMESTAMPS = 1129;
	public static final int ICMP_INTIMESTAMPREPS = 1130;
	public static final int ICMP_INADDRMASKS = 1131;
	public static final int ICMP_INADDRMASKREPS = 1132;
	public static final int ICMP_OUTMSGS = 1133;
	public static final int ICMP_OUTERRORS = 1134;
	public static final int ICMP_OUTDESTUNREACHS = 1135;
	public static final int ICMP_OUTTIMEEXCDS = 1136;
	public static final int ICMP_OUTPARMPROBS = 1137;
	public static final int ICMP_OUTSRCQUENCHS = 1138;
	public static final int ICMP_OUTREDIRECTS = 1139;
	public static final int ICMP_OUTECHOS = 1140;
	public static final int ICMP_OUTECHOREPS = 1141;
	public static final int ICMP_OUTTIMESTAMPS = 1142;
	public static final int ICMP_OUTTIMESTAMPREPS = 1143;
	public static final int ICMP_OUTADDRMASKS = 1144;
	public static final int ICMP_OUTADDRMASKREPS = 1145;

	public static final int UDP_INDATAGRAMS = 1158;
	public static final int UDP_NOPORTS = 1159;
	public static final int UDP_INERRORS = 1160;
	public static final int UDP_OUTDATAGRAMS = 1161;

	/**
	 * File system ids, written by sendFsCounters in two groups: the space figures 1401-1404 and
	 * the inode figures 1405-1408.
	 */
	public static final int FS_SPACE_USED = 1401;
	public static final int FS_SPACE_FREE = 1402;
	public static final int FS_SPACE_TOTAL = 1403;
	public static final int FS_SPACE_UTIL = 1404;
	public static final int FS_INODES_USED = 1405;
	public static final int FS_INODES_FREE = 1406;
	public static final int FS_INODES_TOTAL = 1407;
	public static final int FS_INODES_UTIL = 1408;

	/**
	 * User object ids. sendUsrCounters prints 1203, 1204 and 1206, each summed over the processes
	 * whose user string equals the instance.
	 */
	public static final int USR_IN = 1201;
	public static final int USR_OUT = 1202;
	public static final int USR_MINFLT = 1203;
	public static final int USR_MAJFLT = 1204;
	public static final int USR_NSWAP = 1205;
	public static final int USR_UTIL = 1206;

	/**
	 * NIC ids 1502-1508 follow the order of the seven values after the name in a NIC record; the
	 * name itself is not printed as a value.
	 */
	public static final int NIC_NAME = 1501;
	public static final int NIC_IN_PACKETS = 1502;
	public static final int NIC_IN_BYTES = 1503;
	public static final int NIC_IN_ERRORS = 1504;
	public static final int NIC_OUT_PACKETS = 1505;
	public static final int NIC_OUT_BYTES = 1506;
	public static final int NIC_OUT_ERRORS = 1507;
	public static final int NIC_COLLISIONS = 1508;

	/**
	 * HBA counter ids are small numbers that share values with record type codes. Here they are
	 * only used as counter ids, in init_hba_object and as the literals printed by
	 * send_hba_counters.
	 */
	public static final int HBA_NAME = 1;
	public static final int HBA_IN_PACKETS = 2;
	public static final int HBA_IN_BYTES = 3;
	public static final int HBA_IN_ERRORS = 4;
	public static final int HBA_OUT_PACKETS = 5;
	public static final int HBA_OUT_BYTES = 6;
	public static final int HBA_OUT_ERRORS = 7;

	/**
	 * Reader for the current file. It is null before openReader and after closeReader, so every
	 * read must happen between those two calls.
	 */
	private BinFile binFile = null;
	/**
	 * Third string of the CFG record; readCFGRecord uses it to set bIs64.
	 */
	private String dcVersion = null;
	/**
	 * Scan interval taken from the CFG record.
	 */
	private int scanInterval;
	private int itemCount = 0;
	private int dataPoints = 0;
	/**
	 * First int of the CFG record divided by 1024 with integer division, so 8388608 gives 8192.
	 */
	private long physicalMemory = 0;
	/**
	 * True after openReader and false after closeReader.
	 */
	private boolean bIsOpen = false;
	private int numDataPoints = 0;
	private int totalCpuTime = 0;
	/**
	 * Last CPU utilization percentage computed by calculateCpuUtil. sendProcCounters and
	 * sendUsrCounters scale each process's CPU share by it, so it reflects the most recent CPU
	 * record read. It stays 0.0 until a CPU record is read.
	 */
	private double cpuUtil = 0.0;

	/**
	 * The version of the file being read: 300, or 720 or 730 from its version record.
	 */
	int data_file_version = 300;
	/**
	 * Whether long fields are 8 bytes wide; readCFGRecord sets it from the version string. Being
	 * static, it is shared by every ReaderLinux instance and holds the value from the last CFG
	 * record read by any of them.
	 */
	static boolean bIs64 = true;

	/**
	 * Creates a reader with no file, time range or output settings. The file-reading methods
	 * depend on the fields that the other constructor fills.
	 */
	public ReaderLinux() {
		binFile = null;
	}

	/**
	 * Stores the connection and output settings, resolves the time range and the file list, and
	 * selects the first file. No file is opened until openReader runs.
	 */
	public ReaderLinux(String strDirectory, String mcpc, String strHost, String[] dateString, String ipAddress, int os,
			ObjectOutputStream out, boolean getFiles, int ftp_port, String cname) throws MyException {
		// Byte order flag passed to every BinFile created by openReader, including those opened
		// through openNextFile.
		endianness = true;
		bIsOpen = false;
		cpcDirectory = new String(strDirectory);
		hostName = new String(strHost);
		ipAddr = new String(ipAddress);
		nIntervals = 0;
		miniCpcDir = mcpc;
		sClientName = cname;
		this.out = out;
		setTimeRange(dateString);
		osid = os;
		getFileList(getFiles, ftp_port);
		// Reading starts with the first name in fileNameList. fileNo is advanced by openNextFile
		// when a scan runs past the end of a file.
		strFileName = (String) fileNameList.get(0);
		binFile = null;
		// Number of one-minute slots between lStart and lEnd; for example, a span of 86400 seconds
		// gives 1440. The cast is applied to the difference before the division. readCFGRecord
		// later recomputes lStart and lEnd from calendar[s] and calendar[e], but nDataPoints keeps
		// the value set here.
		nDataPoints = (int) (lEnd - lStart) / 60;
	}

	@Override
	public void openReader(boolean bEndian) throws MyException, LicenseException {
		binFile = new BinFile(strFileName, bEndian);
		binFile.openBinFile();
		bIsOpen = true;
		Log.appendTolog(new StringBuilder("Reading Data File ").append(strFileName).toString());
	}

	@Override
	public void closeReader() throws IOException {
		binFile.closeBinFile();
		binFile = null;
		bIsOpen = false;
	}

	@Override
	public boolean sendObjects() throws MyException {
		// name~object id~multiple instances (1) or single (0)
		String[] strObjects = { "Cpu~1~0", "Disk~2~1", "Memory~3~0", "Paging~19~0", "Processor~8~1",
				"Process~4~1", "Tcp~20~0", "Ip~16~0", "Udp~18~0", "Hba~13~1", "File system~14~1", "User~12~1",
				"Nic~15~1" };

		try {
			openReader(endianness);

			skipHeader();
			readCFGRecord();
			closeReader();

			// The date is formatted as a four-digit year, an abbreviated month name in the default
			// locale, and a two-digit day.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);
			String objFileName = new StringBuilder(String.valueOf(sClientName)).append("_").append(date)
					.append("_obj.txt").toString();
			// miniCpcDir is joined to the file name with no separator added, so it must already
			// end with one.
			File f = new File(
					new StringBuilder(String
							.valueOf(miniCpcDir)).append(objFileName).toString());
			// If the name is taken, the suffixes _1, _2 and so on are tried in turn, and the first
			// name with no existing file is used.
			int fileno = 1;
			while (f.exists()) {
				objFileName = new StringBuilder(String.valueOf(sClientName)).append("_").append(date)
						.append("_obj").append("_").append(fileno++).append(".txt")
						.toString();

				f = new File(new StringBuilder(String
						.valueOf(miniCpcDir)).append(objFileName)
						.toString());
			}

			// append is false, though the loop above has already ensured the name is free.
			pw = new PrintWriter(new FileWriter(f, false));
			pw.println("<Objects>");
			for (int i = 0; i < strObjects.length; ++i) {
				pw.println(strObjects[i]);
			}
			pw.println("</Objects>");
			pw.close();
			// Set only after the file has been fully written and closed.
			ClientWorker.MiniCpcFileName = objFileName;
			return true;
		} catch (Exception e) {
			throw new MyException(new StringBuilder(
					"SendObjects: ").append(e.getMessage())
					.toString());
		}
	}

	@Override
	public boolean sendCounters(int objId, String instance) throws MyException {
		rawObject pObject = null;

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);
			String objFileName = new StringBuilder(String.valueOf(sClientName)).append("_").append(date)
					.append("_ctr.txt").toString();
			File f = new File(
					new StringBuilder(String
							.valueOf(miniCpcDir)).append(objFileName).toString());
			int fileno = 1;
			while (f.exists()) {
				objFileName = new StringBuilder(String.valueOf(sClientName)).append("_").append(date)
						.append("_ctr").append("_").append(fileno++).append(".txt")
						.toString();

				f = new File(new StringBuilder(String
						.valueOf(miniCpcDir)).append(objFileName)
						.toString());
			}

			// pw is a field shared with sendCounter and every record handler; all of them print
			// into this file.
			pw = new PrintWriter(new FileWriter(f, false));
			pw.println("<Counters>");
			// The counter lists depend on the file's version and long width, so its header is
			// read first. An object id with no case here produces an empty Counters block.
			// sendCounter still scans the values for it.
			openReader(endianness);
			skipHeader();
			readCFGRecord();
			closeReader();
			// Object ids match the list in sendObjects, plus 17 for ICMP. Each init method returns
			// a new rawObject whose counters are listed in display order.
			switch (objId) {
			case 1:
				pObject = initCpuObject();
				break;
			case 2:
				pObject = initDiskObject();
				break;
			case 3:
				pObject = initMemoryObject();
				break;
			case 4:
				pObject = initProcessObject();
				break;
			case 8:
				pObject = initPerCpuObject();
				break;
			case 12:
				pObject = initUsrObject();
				break;
			case 14:
				pObject = initFSObject();
				break;
			case 13:
				pObject = init_hba_object();
				break;
			case 15:
				pObject = initPerNicObject();
				break;
			case 16:
				pObject = initIPObject();
				break;
			case 17:
				pObject = initICMPObject();
				break;
			case 18:
				pObject = initUDPObject();
				break;
			case 19:
				pObject = initPagingObject();
				break;
			case 20:
				pObject = initTCPObject();
				break;
			default:
				break;
			}

			// Each counter is printed with rawCounter.toString, one per line.
			if (pObject != null) {
				for (int i = 0; i < pObject.getNCounters(); ++i) {
					rawCounter pCounter = pObject.getCounter(i);

					pw.println(pCounter.toString());
				}
			}
			pw.println("</Counters>");
			// Appends the Header and Counter Values sections to the same pw, so pw must stay open
			// until this call returns.
			sendCounter(objId, instance);

			pw.close();
			ClientWorker.MiniCpcFileName = objFileName;
		} catch (Exception e) {
			// pw is null only if no earlier call created one; otherwise the writer is closed
			// before the error is rethrown.
			if (pw != null) {
				pw.close();
			}
			throw new MyException(e.getMessage());
		}

		return true;
	}

	@Override
	public void sendCounter(int objId, String instance) throws MyException {
		try {
			openReader(endianness);

			// readCFGRecord stops right after the first INTVL_RECTYPE header, so the stream is
			// left at the first interval timestamp.
			skipHeader();
			readCFGRecord();

			pw.println("<Header>");
			// The header line holds nDataPoints and nDumpRate joined by '~', for example 1440~5
			// when a dump interval of 300 gives nDumpRate 5.
			pw.println(new StringBuilder(String.valueOf(nDataPoints))
					.append("~").append(nDumpRate).toString());
			pw.println("</Header>");

			int offset = 0, rectype = 0, intervalIndex = 0;
			long lCurrent;

			// Interval timestamps are longs whose width follows bIs64: 8 bytes for _64 data and 4
			// bytes otherwise.
			int LONGSIZE_THIS_DATA = SIZEOFLONG;
			if (bIs64) {
				LONGSIZE_THIS_DATA = SIZEOFLLONG;
			} else {
				LONGSIZE_THIS_DATA = SIZEOFLONG;
			}

			boolean bMore = true;
			boolean bReadInterval = true;

			pw.println("<Counter Values>");

			// Each pass reads one interval: its timestamp, then records up to the next
			// INTVL_RECTYPE header. After that header the stream sits at the next timestamp.
			while (bMore) {
				lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);

				// A timestamp at or after lEnd ends the scan, and nothing after it in the files is
				// read.
				if (lCurrent >= lEnd) {
					bMore = false;
					closeReader();
				} else {
					++nIntervals;
					// Minutes since lStart; a timestamp 3600 past lStart gives index 60.
					// nIntervals counts the intervals seen across all files.
					intervalIndex = (int) (lCurrent - lStart) / 60;

					// A timestamp before lStart makes the index negative. Here that aborts the
					// scan, whereas the instance scans write an Error block and carry on.
					if (intervalIndex < 0) {
						throw new MyException("CPC File Corrupted");
					}
					pw.println("<Interval>");
					pw.println(new StringBuilder(String.valueOf(intervalIndex))
							.toString());

					pw.println("</Interval>");
					bReadInterval = true;
					while (bReadInterval) {
						try {
							// Record header: the record's total length in bytes, then its type.
							offset = binFile.readInt(SIZEOFINT);
							rectype = binFile.readInt(SIZEOFINT);

							// The interval marker's body is the next timestamp, so leaving the
							// inner loop here puts the stream where the next readLong expects it.
							if (rectype == INTVL_RECTYPE) {
								bReadInterval = false;
								continue;
							}

							// Each handler must read exactly the body of the record it is given,
							// so that the next readInt lands on a header. Several objects share
							// one record type: MET feeds Memory (3) and Paging (19); NET feeds
							// TCP, IP, UDP and ICMP; PROC feeds Process (4) and User (12).
							if ((objId == 1)
									&& (rectype == CPU_RECTYPE)) {
								sendCpuCounters();
							} else if ((objId == 3)
									&& (rectype == MET_RECTYPE)) {
								sendMetCounters();
							} else if ((objId == 19)
									&& (rectype == MET_RECTYPE)) {
								sendPagCounters();
							} else if ((objId == 20)
									&& (rectype == NET_RECTYPE)) {
								sendTcpCounters();
							} else if ((objId == 16)
									&& (rectype == NET_RECTYPE)) {
								sendIpCounters();
							} else if ((objId == 18)
									&& (rectype == NET_RECTYPE)) {
								sendUdpCounters();
							} else if ((objId == 17)
									&& (rectype == NET_RECTYPE)) {
								sendICMPCounters();
							} else if ((objId == 14)
									&& (rectype == FS_RECTYPE)) {
								sendFsCounters(instance);
							} else if ((objId == 15)
									&& (rectype == NIC_RECTYPE)) {
								sendPerNicCounters(instance);
							} else if ((objId == 13)
									&& (rectype == HBA_RECTYPE)) {
								send_hba_counters(instance);
							} else if ((objId == 2)
									&& (rectype == DSK_RECTYPE)) {
								sendDskCounters(instance);
							} else if ((objId == 8)
									&& (rectype == MAC_RECTYPE)) {
								sendMacCounters(instance);
							} else if ((objId == 4)
									&& (rectype == PROC_RECTYPE)) {
								sendProcCounters(instance);
							} else if ((objId == 12)
									&& (rectype == PROC_RECTYPE)) {
								sendUsrCounters(instance);
							} else if (((objId == 12) || (objId == 4))
									&& (rectype == CPU_RECTYPE)) {
								calculateCpuUtil();
							} else {
								// Any other record is passed over using its length, which includes
								// the 8 header bytes already read.
								binFile.skip(offset - 8);
							}
						} catch (MyException e) {
							// errCode 1 is handled as the end of the current file. With no file
							// left, the reader is closed and the scan ends. Otherwise openNextFile
							// reopens, skips the header and reads the CFG record, leaving the
							// stream at the next file's first timestamp. Other error codes are
							// rethrown.
							if (e.errCode == 1) {
								bReadInterval = false;
								try {
									if (fileNo >= fileNameList.size()) {
										closeReader();
										bMore = false;
									} else {
										openNextFile(fileNo);
									}
								} catch (MyException ex) {
									ex.printStackTrace(Log.getWriter());
									bMore = false;
								} catch (IOException ex2) {
									ex2.printStackTrace(Log.getWriter());
									bMore = false;
								}
							} else {
								throw e;
							}
						}
					}
				}
			}
			// Written only when the loop ends normally; if an exception is thrown, the section is
			// left open.
			pw.println("</Counter Values>");
		} catch (LicenseException lex) {
			try {
				pw.println("<Error>");
				Log.appendTolog(new StringBuilder(
						"Invalid License in data file...").toString());
				pw.println("Invalid License in RAW Data File");
				pw.println("</Error>");
			} catch (Exception e) {
			}
		} catch (NullPointerException ex) {
			throw new MyException(new StringBuilder(
					String.valueOf(strFileName)).append(" File Corrupted")
					.toString());
		} catch (Exception e) {
			throw new MyException(e.getMessage());
		}
	}

	@Override
	public boolean sendInstances(int objId) throws MyException {
		try {
			openReader(endianness);

			skipHeader();
			readCFGRecord();

			// initialize Mini Cpc File
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);
			String objFileName = new StringBuilder(String.valueOf(sClientName)).append("_").append(date)
					.append("_ins.txt").toString();
			File f = new File(
					new StringBuilder(String
							.valueOf(miniCpcDir)).append(objFileName).toString());
			int fileno = 1;
			while (f.exists()) {
				objFileName = new StringBuilder(String.valueOf(sClientName)).append("_").append(date)
						.append("_ins").append("_").append(fileno++)
						.append(".txt").toString();

				f = new File(new StringBuilder(String
						.valueOf(miniCpcDir)).append(objFileName)
						.toString());
			}

			pw = new PrintWriter(new FileWriter(f, false));
			// The name is published before the scan runs, so it is set even if the scan then
			// fails.
			ClientWorker.MiniCpcFileName = objFileName;
			// Ids without a case, including every single-instance object, leave the new file
			// empty.
			switch (objId) {
			case 2:
				sendDskInstance();
				break;
			case 14:
				sendFsInstance();
				break;
			case 13:
				send_hba_instance();
				break;
			case 4:
				sendProcessInstance();
				break;
			case 15:
				send_nic_instance();
				break;
			case 12:
				sendUsrInstance();
				break;
			case 8:
				sendMacInstance();
				break;
			}

			pw.close();
		} catch (Exception e) {
			throw new MyException(e.getMessage());
		}

		return true;
	}

	/**
	 * Collects NIC names in the order first seen, over all intervals before lEnd, continuing into
	 * later files when one ends. Each NIC record body is read as a length byte, the name, and
	 * seven 8-byte values that are skipped. The list is written even when the scan fails, and the
	 * error is then rethrown with a prefix.
	 */
	private void send_nic_instance() throws MyException, IOException {
		int offset = 0, rectype = 0;
		long lCurrent;

		boolean bMore = true;
		boolean bReadInterval = true;

		int intervalIndex = 0;

		// An ArrayList with a contains check keeps the names unique and in first-seen order; each
		// check is a linear search over the names found so far.
		ArrayList instList = new ArrayList(1);

		int LONGSIZE_THIS_DATA = SIZEOFLONG;
		if (bIs64) {
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
		} else {
			LONGSIZE_THIS_DATA = SIZEOFLONG;
		}

		try {
			while (bMore) {
				// Same interval loop as sendCounter: a timestamp, then typed records up to the
				// next interval marker.
				lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);

				if (lCurrent >= lEnd) {
					bMore = false;
				} else {
					++nIntervals;
					intervalIndex = (int) (lCurrent - lStart) / 60;

					// A negative index is reported in pw and in the log, but the scan continues.
					if (intervalIndex < 0) {
						pw.println("<Error>");
						Log.appendTolog(new StringBuilder(
								String.valueOf(strFileName))
								.append(" File Corrupted").toString());
						pw.println(new StringBuilder(String.valueOf(strFileName))
								.append(" File Corrupted").toString());
						pw.println("</Error>");
					}

					int percent = (int) ((double) intervalIndex / (double) nDataPoints * 100.0D);
					new StringBuilder(String.valueOf(percent))
							.append("% Completed").toString();

					bReadInterval = true;
					while (bReadInterval) {
						try {
							offset = binFile.readInt(SIZEOFINT);
							rectype = binFile.readInt(SIZEOFINT);

							if (rectype == INTVL_RECTYPE) {
								bReadInterval = false;
								continue;
							}

							if (rectype == NIC_RECTYPE) {
								int strLength = binFile.read();
								String fsName = binFile.readString(strLength);

								// The seven counters are 8 bytes each whatever bIs64 says, the
								// same fixed width that sendPerNicCounters reads.
								binFile.skip(7 * SIZEOFLLONG);

								String strInst = fsName;
								if (!instList.contains(strInst)) {
									instList.add(strInst);
								}
							} else {
								binFile.skip(offset - 8);
							}
						} catch (MyException e) {
							// The end of a file moves the scan to the next entry in fileNameList
							// through openNextFile. With no file left, the reader is closed and
							// the scan ends.
							if (e.errCode == 1) {
								bReadInterval = false;
								try {
									if (fileNo >= fileNameList.size()) {
										closeReader();
										bMore = false;
									} else {
										openNextFile(fileNo);
									}
								} catch (MyException ex) {
									ex.printStackTrace(Log.getWriter());
									bMore = false;
								} catch (IOException ex2) {
									ex2.printStackTrace(Log.getWriter());
									bMore = false;
								}
							}
						}
					}
				}
			}

			// Instances block: one name per line.
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); ++i)
				pw.println(instList.get(i));
			pw.println("</Instances>");
		} catch (Exception e) {
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); ++i) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
			throw new MyException(new StringBuilder(
					"sendFileSysInstance: ").append(e.getMessage())
					.toString());
		}
	}

	/**
	 * Same scan as send_nic_instance, applied to HBA records, whose body is a name followed by six
	 * 8-byte values.
	 */
	private void send_hba_instance() throws MyException, IOException {
		int offset = 0, rectype = 0;
		long lCurrent;

		boolean bMore = true;
		boolean bReadInterval = true;

		int intervalIndex = 0;

		ArrayList instList = new ArrayList(1);

		try {
			while (bMore) {
				// The timestamp width follows bIs64, as in the other scans.
				lCurrent = binFile.readLong(bIs64 ? SIZEOFLLONG : SIZEOFLONG);

				if (lCurrent >= lEnd) {
					bMore = false;
				} else {
					++nIntervals;
					intervalIndex = (int) (lCurrent - lStart) / 60;

					if (intervalIndex < 0) {
						pw.println("<Error>");
						Log.appendTolog(new StringBuilder(
								String.valueOf(strFileName))
								.append(" File Corrupted").toString());
						pw.println(new StringBuilder(String.valueOf(strFileName))
								.append(" File Corrupted").toString());
						pw.println("</Error>");
					}

					int percent = (int) ((double) intervalIndex / (double) nDataPoints * 100.0D);
					new StringBuilder(String.valueOf(percent))
							.append("% Completed").toString();

					bReadInterval = true;
					while (bReadInterval) {
						try {
							offset = binFile.readInt(SIZEOFINT);
							rectype = binFile.readInt(SIZEOFINT);

							if (rectype == INTVL_RECTYPE) {
								bReadInterval = false;
								continue;
							}

							if (rectype == HBA_RECTYPE) {
								int strLength = binFile.read();
								String fsName = binFile.readString(strLength);

								// Six 8-byte values follow the name, the same amount that
								// send_hba_counters skips for a record that does not match.
								binFile.skip(6 * SIZEOFLLONG);

								String strInst = fsName;
								if (!instList.contains(strInst)) {
									instList.add(strInst);
								}
							} else {
								binFile.skip(offset - 8);
							}
						} catch (MyException e) {
							if (e.errCode == 1) {
								bReadInterval = false;
								try {
									if (fileNo >= fileNameList.size()) {
										closeReader();
										bMore = false;
									} else {
										openNextFile(fileNo);
									}
								} catch (MyException ex) {
									ex.printStackTrace(Log.getWriter());
									bMore = false;
								} catch (IOException ex2) {
									ex2.printStackTrace(Log.getWriter());
									bMore = false;
								}
							}
						}
					}
				}
			}

			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); ++i)
				pw.println(instList.get(i));
			pw.println("</Instances>");
		} catch (Exception e) {
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); ++i) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
			throw new MyException(new StringBuilder(
					"sendHBAInstance: ").append(e.getMessage())
					.toString());
		}
	}

	/**
	 * Collects distinct process names from PROC records. Each body is walked field by field rather
	 * than skipped by length: six ints and four longs, the name string, fourteen longs and one
	 * int, then the user string. With 8-byte longs that is 56 bytes before the name and 116 bytes
	 * between the two strings.
	 */
	private void sendProcessInstance() throws MyException, IOException {
		int offset = 0;
		long lCurrent;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;

		ArrayList instList = new ArrayList(1);

		int LONGSIZE_THIS_DATA = SIZEOFLONG;
		if (bIs64) {
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
		} else {
			LONGSIZE_THIS_DATA = SIZEOFLONG;
		}

		try {
			while (bMore) {
				lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);

				if (lCurrent >= lEnd) {
					bMore = false;
				} else {
					++nIntervals;
					intervalIndex = (int) (lCurrent - lStart) / 60;

					if (intervalIndex < 0) {
						pw.println("<Error>");
						Log.appendTolog(new StringBuilder(
								String.valueOf(strFileName))
								.append(" File Corrupted").toString());
						pw.println(new StringBuilder(String.valueOf(strFileName))
								.append(" File Corrupted").toString());
						pw.println("</Error>");
					}

					int percent = (int) ((double) intervalIndex / (double) nDataPoints * 100.0D);
					new StringBuilder(String.valueOf(percent))
							.append("% Completed").toString();

					bReadInterval = true;
					while (bReadInterval) {
						try {
							offset = binFile.readInt(SIZEOFINT);
							rectype = binFile.readInt(SIZEOFINT);

							if (rectype == INTVL_RECTYPE) {
								bReadInterval = false;
							} else if (rectype == PROC_RECTYPE) {
								int intValue;
								int skip = 24 + 4 * LONGSIZE_THIS_DATA;
								binFile.skip(skip);
								intValue = binFile.read();
								String process = binFile.readString(intValue);

								// This is the same run of fields that sendProcCounters reads after
								// the name: minor and major faults, two longs, an int, then ten
								// longs.
								skip = 14 * LONGSIZE_THIS_DATA + 4;
								binFile.skip(skip);
								intValue = binFile.read();
								// The user string is read only to reach the end of the record.
								binFile.readString(intValue);
								if (!instList.contains(process)) {
									instList.add(process);
								}

							} else {
								binFile.skip(offset - 8);
							}
						} catch (MyException e) {
							if (e.errCode == 1) {
								bReadInterval = false;
								try {
									if (fileNo >= fileNameList.size()) {
										closeReader();
										bMore = false;
									} else {
										openNextFile(fileNo);
									}
								} catch (MyException ex) {
									ex.printStackTrace(Log.getWriter());
									bMore = false;
								} catch (IOException ex2) {
									ex2.printStackTrace(Log.getWriter());
									bMore = false;
								}
							}
						}
					}
				}
			}

			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); ++i) {
				pw.println(instList.get(i));
			}

			pw.println("</Instances>");
		} catch (Exception e) {
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); ++i) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
			throw new MyException(new StringBuilder(
					"SendProcessInstance: ").append(e.getMessage())
					.toString());
		}
	}

	/**
	 * Same walk as sendProcessInstance, but each PROC record's second string is kept and its first
	 * is discarded.
	 */
	private void sendUsrInstance() throws MyException, IOException {
		int offset = 0;
		long lCurrent;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		ArrayList instList = new ArrayList(1);
		int LONGSIZE_THIS_DATA = SIZEOFLONG;
		if (bIs64)
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
		else {
			LONGSIZE_THIS_DATA = SIZEOFLONG;
		}
		try {
			while (bMore) {
				lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);

				if (lCurrent >= lEnd) {
					bMore = false;
				} else {
					++nIntervals;
					intervalIndex = (int) (lCurrent - lStart) / 60;

					if (intervalIndex < 0) {
						pw.println("<Error>");
						Log.appendTolog(new StringBuilder(
								String.valueOf(strFileName))
								.append(" File Corrupted").toString());
						pw.println(new StringBuilder(String.valueOf(strFileName))
								.append(" File Corrupted").toString());
						pw.println("</Error>");
					}

					int percent = (int) ((double) intervalIndex / (double) nDataPoints * 100.0D);
					new StringBuilder(String.valueOf(percent))
							.append("% Completed").toString();

					bReadInterval = true;
					while (bReadInterval) {
						try {
							offset = binFile.readInt(SIZEOFINT);
							rectype = binFile.readInt(SIZEOFINT);

							if (rectype == INTVL_RECTYPE) {
								bReadInterval = false;
							} else if (rectype == PROC_RECTYPE) {
								int intValue;
								int skip = 24 + 4 * LONGSIZE_THIS_DATA;

								binFile.skip(skip);
								intValue = binFile.read();
								// The first string is read only to advance to the fields that
								// follow it.
								binFile.readString(intValue);

								skip = 14 * LONGSIZE_THIS_DATA + 4;

								binFile.skip(skip);
								intValue = binFile.read();
								// The second string is the one that sendUsrCounters compares with
								// the requested instance.
								String user = binFile.readString(intValue);
								if (!instList.contains(user)) {
									instList.add(user);
								}

							} else {
								binFile.skip(offset - 8);
							}
						} catch (MyException e) {
							if (e.errCode == 1) {
								bReadInterval = false;
								try {
									if (fileNo >= fileNameList.size()) {
										closeReader();
										bMore = false;
									} else {
										openNextFile(fileNo);
									}
								} catch (MyException ex) {
									ex.printStackTrace(Log.getWriter());
									bMore = false;
								} catch (IOException ex2) {
									ex2.printStackTrace(Log.getWriter());
									bMore = false;
								}
							}
						}
					}
				}
			}

			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); ++i) {
				pw.println(instList.get(i));
			}

			pw.println("</Instances>");
		} catch (Exception e) {
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); ++i) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
			throw new MyException(new StringBuilder(
					"SendUserInstance: ").append(e.getMessage())
					.toString());
		}
	}

	/**
	 * Collects disk names from DSK records. After the name, version 720 and 730 bodies carry
	 * eleven 8-byte values, while other versions carry four longs of the bIs64 width, matching
	 * what sendDskCounters reads.
	 */
	private void sendDskInstance() throws MyException, IOException {
		int offset = 0;
		long lCurrent;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;

		ArrayList instList = new ArrayList(1);

		int LONGSIZE_THIS_DATA = SIZEOFLONG;
		if (bIs64) {
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
		} else {
			LONGSIZE_THIS_DATA = SIZEOFLONG;
		}
		try {
			while (bMore) {
				lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);

				if (lCurrent >= lEnd) {
					bMore = false;
				} else {
					++nIntervals;
					intervalIndex = (int) (lCurrent - lStart) / 60;

					if (intervalIndex < 0) {
						pw.println("<Error>");
						Log.appendTolog(new StringBuilder(
								String.valueOf(strFileName))
								.append(" File Corrupted").toString());
						pw.println(new StringBuilder(String.valueOf(strFileName))
								.append(" File Corrupted").toString());
						pw.println("</Error>");
					}

					int percent = (int) ((double) intervalIndex / (double) nDataPoints * 100.0D);
					new StringBuilder(String.valueOf(percent))
							.append("% Completed").toString();

					bReadInterval = true;
					while (bReadInterval) {
						try {
							offset = binFile.readInt(SIZEOFINT);
							rectype = binFile.readInt(SIZEOFINT);

							if (rectype == INTVL_RECTYPE) {
								bReadInterval = false;
								continue;
							}

							if (rectype == DSK_RECTYPE) {
								int strLength = binFile.read();
								String dskName = binFile.readString(strLength);

								// The skip size has to agree with sendDskCounters, or the next
								// readInt would not land on a record header.
								if ((data_file_version == 720)
										|| (data_file_version == 730))
									binFile.skip(11 * SIZEOFLLONG);
								else {
									binFile.skip(4 * LONGSIZE_THIS_DATA);
								}
								if (!instList.contains(dskName))
									instList.add(dskName);
							} else {
								binFile.skip(offset - 8);
							}
						} catch (MyException e) {
							if (e.errCode == 1) {
								bReadInterval = false;
								try {
									if (fileNo >= fileNameList.size()) {
										closeReader();
										bMore = false;
									} else {
										openNextFile(fileNo);
									}
								} catch (MyException ex) {
									ex.printStackTrace(Log.getWriter());
									bMore = false;
								} catch (IOException ex2) {
									ex2.printStackTrace(Log.getWriter());
									bMore = false;
								}
							}
						}
					}
				}
			}

			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); ++i)
				pw.println(instList.get(i));
			pw.println("</Instances>");
		} catch (Exception e) {
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); ++i) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
			throw new MyException(new StringBuilder(
					"SendDiskInstance: ").append(e.getMessage())
					.toString());
		}
	}

	/**
	 * Collects file system instances from FS records. Each is named devName + " on " + fsName,
	 * putting the record's second string first; sendFsCounters compares the instance against the
	 * same form.
	 */
	private void sendFsInstance() throws MyException, IOException {
		int offset = 0;
		long lCurrent;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;

		ArrayList instList = new ArrayList(1);

		int LONGSIZE_THIS_DATA = SIZEOFLONG;
		if (bIs64) {
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
		} else {
			LONGSIZE_THIS_DATA = SIZEOFLONG;
		}
		try {
			while (bMore) {
				lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);

				if (lCurrent >= lEnd) {
					bMore = false;
				} else {
					++nIntervals;
					intervalIndex = (int) (lCurrent - lStart) / 60;

					if (intervalIndex < 0) {
						pw.println("<Error>");
						Log.appendTolog(new StringBuilder(
								String.valueOf(strFileName))
								.append(" File Corrupted").toString());
						pw.println(new StringBuilder(String.valueOf(strFileName))
								.append(" File Corrupted").toString());
						pw.println("</Error>");
					}

					int percent = (int) ((double) intervalIndex / (double) nDataPoints * 100.0D);
					new StringBuilder(String.valueOf(percent))
							.append("% Completed").toString();

					bReadInterval = true;
					while (bReadInterval) {
						try {
							offset = binFile.readInt(SIZEOFINT);
							rectype = binFile.readInt(SIZEOFINT);

							if (rectype == INTVL_RECTYPE) {
								bReadInterval = false;
								continue;
							}
							if (rectype == FS_RECTYPE) {
								int strLength = binFile.read();
								String fsName = binFile.readString(strLength);
								strLength = binFile.read();
								String devName = binFile.readString(strLength);
								// Seven longs follow the two strings.
								binFile.skip(7 * LONGSIZE_THIS_DATA);
								String strInst = new StringBuilder(
										String.valueOf(devName)).append(" on ")
										.append(fsName).toString();

								if (!instList.contains(strInst))
									instList.add(strInst);
							} else {
								binFile.skip(offset - 8);
							}
						} catch (MyException e) {
							if (e.errCode == 1) {
								bReadInterval = false;
								try {
									if (fileNo >= fileNameList.size()) {
										closeReader();
										bMore = false;
									} else {
										openNextFile(fileNo);
									}
								} catch (MyException ex) {
									ex.printStackTrace(Log.getWriter());
									bMore = false;
								} catch (IOException ex2) {
									ex2.printStackTrace(Log.getWriter());
									bMore = false;
								}
							}
						}
					}
				}
			}

			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); ++i)
				pw.println(instList.get(i));
			pw.println("</Instances>");
		} catch (Exception e) {
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); ++i) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
			throw new MyException(new StringBuilder(
					"SendFileSysInstance: ").append(e.getMessage())
					.toString());
		}
	}

	/**
	 * Collects per-CPU instances, named CPU-<id>, from MAC records. Each body is an int id
	 * followed by NSIZE bytes of times, and NSIZE must agree with the fields that sendMacCounters
	 * reads.
	 */
	private void sendMacInstance() throws MyException, IOException {
		int offset = 0;
		long lCurrent;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		ArrayList instList = new ArrayList(1);
		int LONGSIZE_THIS_DATA = SIZEOFLONG;
		int NFIELDS_THIS_DATA = 5;
		int NSIZE = 0;

		if (bIs64) {
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
		} else
			LONGSIZE_THIS_DATA = SIZEOFLONG;
		// size of the per-cpu fields after the cpu id
		if (data_file_version == 730) {
			// Version 730 has nine 8-byte fields, 72 bytes.
			NFIELDS_THIS_DATA = 9;
			NSIZE = NFIELDS_THIS_DATA * SIZEOFLLONG;
		} else if (data_file_version == 720) {
			// Version 720 has eleven 8-byte fields, 88 bytes.
			NFIELDS_THIS_DATA = 11;
			NSIZE = NFIELDS_THIS_DATA * SIZEOFLLONG;
		} else {
			// Other versions have five fields of the bIs64 long width, 40 or 20 bytes.
			NFIELDS_THIS_DATA = 5;
			NSIZE = NFIELDS_THIS_DATA * LONGSIZE_THIS_DATA;
		}
		try {
			while (bMore) {
				lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);

				if (lCurrent >= lEnd) {
					bMore = false;
				} else {
					++nIntervals;
					intervalIndex = (int) (lCurrent - lStart) / 60;

					if (intervalIndex < 0) {
						pw.println("<Error>");
						Log.appendTolog(new StringBuilder(
								String.valueOf(strFileName))
								.append(" File Corrupted").toString());
						pw.println(new StringBuilder(String.valueOf(strFileName))
								.append(" File Corrupted").toString());
						pw.println("</Error>");
					}

					int percent = (int) ((double) intervalIndex / (double) nDataPoints * 100.0D);
					new StringBuilder(String.valueOf(percent))
							.append("% Completed").toString();

					bReadInterval = true;
					while (bReadInterval) {
						try {
							offset = binFile.readInt(SIZEOFINT);
							rectype = binFile.readInt(SIZEOFINT);
							if (rectype == INTVL_RECTYPE) {
								bReadInterval = false;
								continue;
							}
							if (rectype == MAC_RECTYPE) {
								int cpuId = binFile.readInt(SIZEOFINT);

								binFile.skip(NSIZE);
								String strInst = new StringBuilder("CPU-").append(cpuId).toString();

								if (!instList.contains(strInst))
									instList.add(strInst);
							} else {
								binFile.skip(offset - 8);
							}
						} catch (MyException e) {
							if (e.errCode == 1) {
								bReadInterval = false;
								try {
									if (fileNo >= fileNameList.size()) {
										closeReader();
										bMore = false;
									} else {
										openNextFile(fileNo);
									}
								} catch (MyException ex) {
									ex.printStackTrace(Log.getWriter());
									bMore = false;
								} catch (IOException ex2) {
									ex2.printStackTrace(Log.getWriter());
									bMore = false;
								}
							}
						}
					}
				}
			}

			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); ++i)
				pw.println(instList.get(i));
			pw.println("</Instances>");
		} catch (Exception e) {
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); ++i) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
			throw new MyException(new StringBuilder(
					"SendPerCpuInstance: ").append(e.getMessage())
					.toString());
		}
	}

	/**
	 * Counter list for the single-instance CPU object. The boolean passed to rawObject matches the
	 * multiple-instance flag in sendObjects' list: false for CPU, Memory, Paging and the protocol
	 * objects, true for the per-instance ones. A single space is given as the unit for
	 * percentages.
	 */
	private rawObject initCpuObject() throws MyException {
		rawObject pObject = new rawObject("CPU",
				1, false);
		rawCounter counter = new rawCounter("% Utilization",
				115, " ");
		pObject.addCounter(counter);
		counter = new rawCounter("Mode: % user",
				101, " ");
		pObject.addCounter(counter);
		counter = new rawCounter("Mode: % nice",
				102, " ");
		pObject.addCounter(counter);
		counter = new rawCounter("Mode: % sys",
				103, " ");
		pObject.addCounter(counter);
		counter = new rawCounter("% Idle",
				104, " ");
		pObject.addCounter(counter);
		counter = new rawCounter("% I/O wait time",
				105, " ");
		pObject.addCounter(counter);

		return pObject;
	}

	/**
	 * Memory counters. sendMetCounters prints the seven sizes divided by 1024, plus the two
	 * derived values 312 and 313.
	 */
	private rawObject initMemoryObject() throws MyException {
		rawObject pMemObject = new rawObject("Memory",
				3, false);

		rawCounter pCounter = new rawCounter("Total",
				301, "MB");
		pMemObject.addCounter(pCounter);

		pCounter = new rawCounter("Free",
				302, "MB");
		pMemObject.addCounter(pCounter);

		pCounter = new rawCounter("Shared",
				303, "MB");
		pMemObject.addCounter(pCounter);

		pCounter = new rawCounter("System Buffers",
				304, "MB");
		pMemObject.addCounter(pCounter);

		pCounter = new rawCounter("Cached",
				305, "MB");
		pMemObject.addCounter(pCounter);

		pCounter = new rawCounter("Swap Total",
				306, "MB");
		pMemObject.addCounter(pCounter);

		pCounter = new rawCounter("Swap Free",
				307, "MB");
		pMemObject.addCounter(pCounter);

		pCounter = new rawCounter("% Utilization",
				312, " ");
		pMemObject.addCounter(pCounter);

		// Applications is the remainder: total minus free, shared, buffers and cached.
		pCounter = new rawCounter("Applications",
				313, "MB");
		pMemObject.addCounter(pCounter);

		return pMemObject;
	}

	/**
	 * Paging counters; sendPagCounters divides each one by nDumpIntvl.
	 */
	private rawObject initPagingObject() throws MyException {
		rawObject pPagObject = new rawObject("Paging",
				19, false);
		rawCounter pCounter = new rawCounter("Pages in",
				308, "/sec");
		pPagObject.addCounter(pCounter);

		pCounter = new rawCounter("Pages out",
				309, "/sec");
		pPagObject.addCounter(pCounter);

		pCounter = new rawCounter("Swap in",
				310, "/sec");
		pPagObject.addCounter(pCounter);

		pCounter = new rawCounter("Swap out",
				311, "/sec");
		pPagObject.addCounter(pCounter);

		return pPagObject;
	}

	/**
	 * TCP counters, in the order sendTcpCounters reads them from the NET record; every one is
	 * divided by nDumpIntvl.
	 */
	private rawObject initTCPObject() throws MyException {
		rawObject pObject = new rawObject("TCP",
				20, false);

		rawCounter pCounter = new rawCounter("RTO algorithm",
				1146, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("RTO main",
				1147, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("RTO max",
				1148, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Maximum connections",
				1149, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Active connections",
				1150, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Passive connections",
				1151, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Attempt fails",
				1152, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Established resets",
				1153, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Connection established",
				1154, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Segments received",
				1155, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Segments sent",
				1156, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Segments retransmitted",
				1157, "/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}

	/**
	 * IP counters in NET record order. sendIpCounters prints the first two as read and divides the
	 * other ten by nDumpIntvl.
	 */
	private rawObject initIPObject() throws MyException {
		rawObject pObject = new rawObject("IP",
				16, false);
		rawCounter pCounter = new rawCounter("Forwarding",
				1101, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Default TTL",
				1102, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets received",
				1103, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Header errors received",
				1104, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Address errors received",
				1105, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Datagrams forwarded",
				1106, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets received with unknown protocol",
				1107, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets discarded",
				1108, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets delivered",
				1109, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Out requests",
				1110, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Out discards",
				1111, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets with no route",
				1112, "/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}

	/**
	 * UDP counters: the last four values that sendUdpCounters reads from the NET record.
	 */
	private rawObject initUDPObject() throws MyException {
		rawObject pObject = new rawObject("UDP",
				18, false);

		rawCounter pCounter = new rawCounter("Datagrams received",
				1158, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("No ports",
				1159, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Errors received",
				1160, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Datagrams sent",
				1161, "/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}

	/**
	 * ICMP counters 1120-1145: the twenty-six consecutive NET record values that sendICMPCounters
	 * reads.
	 */
	private rawObject initICMPObject() throws MyException {
		rawObject pObject = new rawObject("ICMP",
				17, false);
		rawCounter pCounter = new rawCounter("InMsgs",
				1120, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("InErrors",
				1121, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("InDestUnreachs",
				1122, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("InTimeExcds",
				1123, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("InParmProbs",
				1124, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("InSrcQuenchs",
				1125, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("InRedirects",
				1126, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("InEchos",
				1127, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("InEchoReps",
				1128, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("InTimestamps",
				1129, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("InTimestampReps",
				1130, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("InAddrMasks",
				1131, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("InAddrMaskReps",
				1132, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("OutMsgs",
				1133, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("OutErrors",
				1134, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("OutDestunReachs",
				1135, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("OutTimeExcds",
				1136, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("OutParmProbs",
				1137, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("OutSrcQuenchs",
				1138, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("OutRedirects",
				1139, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("OutEchos",
				1140, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("OutEchoReps",
				1141, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("OutTimeStamps",
				1142, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("OutTimeStampReps",
				1143, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("OutAddrMasks",
				1144, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("OutAddrMaskReps",
				1145, "/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}

	/**
	 * User object counters, aggregated over every process whose user string matches.
	 */
	private rawObject initUsrObject() throws MyException {
		rawObject pObject = new rawObject("User",
				12, true);

		rawCounter pCounter = new rawCounter("Minor faults",
				1203, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Major faults",
				1204, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("% Utilization",
				1206, " ");
		pObject.addCounter(pCounter);

		return pObject;
	}

	/**
	 * The counter set depends on data_file_version, so skipHeader must already have run. Versions
	 * 720 and 730 get ten extended counters and other versions get four basic rates. The ids must
	 * match the branch taken in sendDskCounters.
	 */
	private rawObject initDiskObject() throws MyException {
		rawObject pObject = new rawObject("Disk",
				2, true);
		if ((data_file_version == 720) || (data_file_version == 730)) {
			rawCounter pCounter = new rawCounter("Read I/Os",
					206, "/sec");
			pObject.addCounter(pCounter);

			pCounter = new rawCounter("Read merges",
					207, "/sec");
			pObject.addCounter(pCounter);

			pCounter = new rawCounter("Read data rate", 208, " (Kb/sec)");
			pObject.addCounter(pCounter);

			pCounter = new rawCounter("Write I/Os",
					210, "/sec");
			pObject.addCounter(pCounter);

			pCounter = new rawCounter("Write merges",
					211, "/sec");
			pObject.addCounter(pCounter);

			pCounter = new rawCounter("Write data rate", 212, "(Kb/sec)");
			pObject.addCounter(pCounter);

			pCounter = new rawCounter("Service time", 215, " (ms)");
			pObject.addCounter(pCounter);

			pCounter = new rawCounter("Queue length", 216, " ");
			pObject.addCounter(pCounter);

			pCounter = new rawCounter("% Utilization", 217, " ");
			pObject.addCounter(pCounter);

			pCounter = new rawCounter("Response time", 218, " (ms)");
			pObject.addCounter(pCounter);
		}

		else {
			// Version 300 layout: operation rates and block rates only.
			rawCounter pCounter = new rawCounter("Read operations",
					202, "/sec");
			pObject.addCounter(pCounter);

			pCounter = new rawCounter("Write operations",
					203, "/sec");
			pObject.addCounter(pCounter);

			pCounter = new rawCounter("Blocks read",
					204, "/sec");
			pObject.addCounter(pCounter);

			pCounter = new rawCounter("Blocks written",
					205, "/sec");
			pObject.addCounter(pCounter);
		}

		return pObject;
	}

	/**
	 * Process counters. sendProcCounters prints Vss and Rss in MB, and % CPU Utilization is the
	 * process's share of the interval's process CPU time, scaled by cpuUtil.
	 */
	private rawObject initProcessObject() throws MyException {
		rawObject pObject = new rawObject("Process",
				4, true);

		rawCounter pCounter = new rawCounter("Minor faults",
				413, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Major faults",
				414, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Vss (MB)",
				419, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Rss (MB)",
				420, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("% CPU Utilization",
				428, " ");
		pObject.addCounter(pCounter);

		return pObject;
	}

	/**
	 * File system counters: space in MB and inode counts, each group with a utilization
	 * percentage.
	 */
	private rawObject initFSObject() throws MyException {
		rawObject pObject = new rawObject("File system",
				14, true);

		rawCounter pCounter = new rawCounter("Space: used",
				1401, "Mb");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Space: available (MB)",
				1402, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Space: total (MB)",
				1403, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Space: % utilized",
				1404, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Inodes: used",
				1405, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Inodes: available",
				1406, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Inodes: total",
				1407, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Inodes: % utilized",
				1408, " ");
		pObject.addCounter(pCounter);

		return pObject;
	}

	/**
	 * HBA counters. The object id is HBA_RECTYPE (13), which matches the case in sendCounters and
	 * the entry in sendObjects.
	 */
	private rawObject init_hba_object() throws MyException {
		rawObject pObject = new rawObject("HBA", HBA_RECTYPE, true);
		rawCounter counter;

		counter = new rawCounter("Inbound packet rate", HBA_IN_PACKETS, "/sec");
		pObject.addCounter(counter);

		counter = new rawCounter("Outbound packet rate", HBA_OUT_PACKETS, "/sec");
		pObject.addCounter(counter);

		counter = new rawCounter("Inbound data rate", HBA_IN_BYTES, "(Kb/sec)");
		pObject.addCounter(counter);

		counter = new rawCounter("Outbound data rate", HBA_OUT_BYTES, "(Kb/sec)");
		pObject.addCounter(counter);

		counter = new rawCounter("Inbound error rate", HBA_IN_ERRORS, "/sec");
		pObject.addCounter(counter);

		counter = new rawCounter("Outbound error rate", HBA_OUT_ERRORS, "/sec");
		pObject.addCounter(counter);

		return pObject;
	}

	/**
	 * NIC counters. The two data rates are divided by 1024 in sendPerNicCounters.
	 */
	private rawObject initPerNicObject() throws MyException {
		rawObject pObject = new rawObject("NIC",
				15, true);

		rawCounter counter = new rawCounter("Inbound packet rate",
				1502, "/sec");
		pObject.addCounter(counter);

		counter = new rawCounter("Outbound packet rate",
				1505, "/sec");
		pObject.addCounter(counter);

		counter = new rawCounter("Inbound data rate", 1503, "(Kb/sec)");
		pObject.addCounter(counter);

		counter = new rawCounter("Outbound data rate", 1506, "(Kb/sec)");
		pObject.addCounter(counter);

		counter = new rawCounter("Inbound error rate",
				1504, "/sec");
		pObject.addCounter(counter);

		counter = new rawCounter("Outbound error rate",
				1507, "/sec");
		pObject.addCounter(counter);

		counter = new rawCounter("Collision rate",
				1508, "/sec");
		pObject.addCounter(counter);

		return pObject;
	}

	/**
	 * Per-CPU counters for MAC records; instances are named CPU-<id>.
	 */
	private rawObject initPerCpuObject() throws MyException {
		rawObject pObject = new rawObject("Processor",
				8, true);

		rawCounter counter = new rawCounter("% Utilization",
				820, "%");
		pObject.addCounter(counter);

		counter = new rawCounter("% Idle",
				805, "%");
		pObject.addCounter(counter);

		counter = new rawCounter("Mode: % sys ",
				804, "%");
		pObject.addCounter(counter);

		counter = new rawCounter("Mode: % nice",
				803, "%");
		pObject.addCounter(counter);

		counter = new rawCounter("Mode: % user",
				802, "%");
		pObject.addCounter(counter);

		counter = new rawCounter("% IO Wait",
				807, "%");
		pObject.addCounter(counter);

		return pObject;
	}

	/**
	 * Prints CPU mode percentages for one CPU record. The field width is 8 bytes for 720 and 730
	 * files and otherwise follows bIs64. User, nice, system and idle come first. In 720 and 730
	 * records, the later fields include I/O wait first and steal fourth; the rest are read only to
	 * reach the end of the record.
	 */
	private void sendCpuCounters() throws MyException {
		try {
			int nsize = SIZEOFINT;

			double usrtime = 0, systime = 0, idletime = 0, nicetime = 0, totaltime = 0, iowait = 0, steel = 0;

			// nsize starts at SIZEOFINT, but every branch below replaces it.
			if ((data_file_version == 720) || (data_file_version == 730))
				nsize = SIZEOFLLONG;
			else if (bIs64) {
				nsize = SIZEOFLLONG;
			} else {
				nsize = SIZEOFLONG;
			}
			usrtime = binFile.readLong(nsize);
			nicetime = binFile.readLong(nsize);
			systime = binFile.readLong(nsize);
			idletime = binFile.readLong(nsize);

			// 720 bodies hold twelve fields and 730 bodies nine. Files of other versions hold only
			// the first four, so iowait and steel stay 0.
			if (data_file_version == 720) {
				iowait = binFile.readLong(nsize);
				binFile.readLong(nsize);
				binFile.readLong(nsize);
				steel = binFile.readLong(nsize);
				binFile.readLong(nsize);
				binFile.readLong(nsize);
				binFile.readLong(nsize);
				binFile.readLong(nsize);
			} else if (data_file_version == 730) {
				iowait = binFile.readLong(nsize);
				binFile.readLong(nsize);
				binFile.readLong(nsize);
				steel = binFile.readLong(nsize);
				binFile.readLong(nsize);
			}

			// Example: user 300, nice 0, sys 100, idle 500, iowait 100 and steal 0 give a total of
			// 1000. That prints user 30, sys 10, idle 50, I/O wait 10 and utilization 40.
			totaltime = usrtime + systime + idletime + nicetime + iowait
					+ steel;
			// A zero or negative total is replaced by 1, so an all-zero record prints every
			// percentage as 0.
			if (totaltime <= 0.0D) {
				totaltime = 1.0D;
			}

			double iowait_perc = 0.0;
			iowait_perc = iowait / totaltime * 100.0;
			double cutil = 0.0;
			// Utilization counts user, system and nice only; I/O wait and steal add to the total
			// but not to the busy time.
			cutil = (usrtime + systime + nicetime) / totaltime * 100.0D;

			pw.println(new StringBuilder("101")
					.append("~").append(usrtime / totaltime * 100.0D)
					.toString());
			pw.println(new StringBuilder("102")
					.append("~").append(nicetime / totaltime * 100.0D)
					.toString());
			pw.println(new StringBuilder("103")
					.append("~").append(systime / totaltime * 100.0D)
					.toString());
			pw.println(new StringBuilder("104")
					.append("~").append(idletime / totaltime * 100.0D)
					.toString());
			pw.println(new StringBuilder("105")
					.append("~").append(iowait_perc).toString());
			pw.println(new StringBuilder("115")
					.append("~").append(cutil).toString());

		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException(new StringBuilder("SendCpuCounters: ")
					.append(e1.getMessage()).toString());
		}
	}

	/**
	 * Prints memory sizes from a MET record. The body is eleven longs: seven sizes, each read here
	 * and divided by 1024, then four paging counts that are skipped. sendPagCounters reads the
	 * same record the other way round.
	 */
	private void sendMetCounters() throws MyException {
		int LONGSIZE_THIS_DATA = SIZEOFLONG;
		if (bIs64) {
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
		} else {
			LONGSIZE_THIS_DATA = SIZEOFLONG;
		}
		try {
			double memtotal = binFile.readLong(LONGSIZE_THIS_DATA) / 1024.0D;

			double memfree = binFile.readLong(LONGSIZE_THIS_DATA) / 1024.0D;

			double memshared = binFile.readLong(LONGSIZE_THIS_DATA) / 1024.0D;

			double membuffers = binFile.readLong(LONGSIZE_THIS_DATA) / 1024.0D;

			double cached = binFile.readLong(LONGSIZE_THIS_DATA) / 1024.0D;

			double swaptotal = binFile.readLong(LONGSIZE_THIS_DATA) / 1024.0D;

			double swapfree = binFile.readLong(LONGSIZE_THIS_DATA) / 1024.0D;

			binFile.skip(4 * LONGSIZE_THIS_DATA);

			// Example: a total of 8192 and free of 2048, after division, give 100 × (1 − 0.25) =
			// 75. A zero total yields NaN or an infinity instead of an exception, because the
			// arithmetic is done in double.
			double memutil = 100.0D * (1.0D - memfree / memtotal);
			// Memory not counted as free, shared, buffers or cache; for example 8192 − 2048 − 100
			// − 500 − 3000 = 2544.
			double unmapped = memtotal - memfree - memshared - membuffers
					- cached;

			pw.println(new StringBuilder("301").append("~")
					.append(memtotal).toString());
			pw.println(new StringBuilder("302").append("~")
					.append(memfree).toString());
			pw.println(new StringBuilder("303").append("~")
					.append(memshared).toString());
			pw.println(new StringBuilder("304").append("~")
					.append(membuffers).toString());
			pw.println(new StringBuilder("305").append("~")
					.append(cached).toString());
			pw.println(new StringBuilder("306").append(
					"~").append(swaptotal).toString());
			pw.println(new StringBuilder("307").append("~")
					.append(swapfree).toString());
			pw.println(new StringBuilder("312").append("~")
					.append(memutil).toString());
			pw.println(new StringBuilder("313").append(
					"~").append(unmapped).toString());
		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException(new StringBuilder("SendMetCounters: ")
					.append(e1.getMessage()).toString());
		}
	}

	/**
	 * Prints paging rates from a MET record. The seven memory sizes are skipped and the last four
	 * longs are divided by nDumpIntvl; for example, 6000 over an interval of 300 prints 20.0.
	 */
	private void sendPagCounters() throws MyException {
		int LONGSIZE_THIS_DATA = SIZEOFLONG;
		if (bIs64) {
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
		} else {
			LONGSIZE_THIS_DATA = SIZEOFLONG;
		}
		try {
			binFile.skip(7 * LONGSIZE_THIS_DATA);

			double pagein = (double) binFile
					.readLong(LONGSIZE_THIS_DATA)
					/ this.nDumpIntvl;

			double pageout = (double) binFile
					.readLong(LONGSIZE_THIS_DATA)
					/ this.nDumpIntvl;

			double swapin = (double) binFile
					.readLong(LONGSIZE_THIS_DATA)
					/ this.nDumpIntvl;

			double swapout = (double) binFile
					.readLong(LONGSIZE_THIS_DATA)
					/ this.nDumpIntvl;

			pw.println(new StringBuilder("308").append("~")
					.append(pagein).toString());
			pw.println(new StringBuilder("309").append("~")
					.append(pageout).toString());
			pw.println(new StringBuilder("310").append("~")
					.append(swapin).toString());
			pw.println(new StringBuilder("311").append("~")
					.append(swapout).toString());
		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException(new StringBuilder("SendPagCounters: ")
					.append(e1.getMessage()).toString());
		}
	}

	/**
	 * Prints NIC rates for the record whose name equals instance. Other NIC records have their
	 * seven 8-byte values skipped, so the stream stays aligned on the next header. Every value is
	 * divided by nDumpIntvl, and the two byte counts are also divided by 1024.
	 */
	private void sendPerNicCounters(String instance) throws MyException {
		try {
			int strLength = binFile.read();
			String nicName = binFile.readString(strLength);
			if (nicName.compareTo(instance) != 0) {
				binFile.skip(7 * 8);
				return;
			}
			// Values are printed as ids 1502 to 1508 in the order they are read.
			double value = (double) binFile.readLong(8)
					/ this.nDumpIntvl;

			pw.println(new StringBuilder("1502").append(
					"~").append(value).toString());

			// Example: 3072000 over an interval of 300 gives 10240, which becomes 10.0 after
			// dividing by 1024.
			value = (double) binFile.readLong(8) / this.nDumpIntvl;
			value /= 1024.0;

			pw.println(new StringBuilder("1503").append("~")
					.append(value).toString());

			// A zero interval gives infinity or NaN, not an exception, because the numerator is a
			// double.
			value = (double) binFile.readLong(8) / this.nDumpIntvl;

			pw.println(new StringBuilder("1504").append("~")
					.append(value).toString());

			value = (double) binFile.readLong(8) / this.nDumpIntvl;

			pw.println(new StringBuilder("1505").append("~")
					.append(value).toString());

			value = (double) binFile.readLong(8) / this.nDumpIntvl;
			value /= 1024.0;

			pw.println(new StringBuilder("1506").append("~")
					.append(value).toString());

			value = (double) binFile.readLong(8) / this.nDumpIntvl;

			pw.println(new StringBuilder("1507").append("~")
					.append(value).toString());

			value = (double) binFile.readLong(8) / this.nDumpIntvl;

			pw.println(new StringBuilder("1508").append("~")
					.append(value).toString());
		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException(new StringBuilder("sendNicCounters: ")
					.append(e1.getMessage()).toString());
		}
	}

	/**
	 * Same pattern as sendPerNicCounters, for HBA records that carry six 8-byte values after the
	 * name.
	 */
	private void send_hba_counters(String instance) throws MyException {
		try {
			int strLength = binFile.read();
			String hbaName = binFile.readString(strLength);
			if (hbaName.compareTo(instance) != 0) {
				binFile.skip(6 * SIZEOFLLONG);
				return;
			}

			double value = (double) binFile.readLong(SIZEOFLLONG)
					/ this.nDumpIntvl;

			pw.println(new StringBuilder("2").append(
					"~").append(value).toString());

			value = (double) binFile.readLong(SIZEOFLLONG)
					/ this.nDumpIntvl;
			value /= 1024.0;
			pw.println(new StringBuilder("3")
					.append("~").append(value).toString());

			// The in-error and out-error counts are divided by nDumpIntvl × 1024, unlike the
			// packet counts.
			value = (double) binFile.readLong(SIZEOFLLONG)
					/ (this.nDumpIntvl * 1024);
			pw.println(new StringBuilder("4")
					.append("~").append(value).toString());

			value = (double) binFile.readLong(SIZEOFLLONG)
					/ this.nDumpIntvl;
			pw.println(new StringBuilder("5")
					.append("~").append(value).toString());

			value = (double) binFile.readLong(SIZEOFLLONG)
					/ this.nDumpIntvl;
			value /= 1024.0;
			pw.println(new StringBuilder("6").append("~")
					.append(value).toString());

			value = (double) binFile.readLong(SIZEOFLLONG)
					/ (this.nDumpIntvl * 1024);
			pw.println(new StringBuilder("7")
					.append("~").append(value).toString());
		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException(new StringBuilder("sendHbaCounters: ")
					.append(e1.getMessage()).toString());
		}
	}

	/**
	 * Prints TCP rates from a NET record. The body is sixty-one longs: forty-five skipped, twelve
	 * TCP values, then four skipped. The IP, UDP and ICMP handlers read the same record at other
	 * offsets, and each must consume all 61 longs for the next header to line up.
	 */
	private void sendTcpCounters() throws MyException {
		int LONGSIZE_THIS_DATA = SIZEOFLONG;
		if (bIs64) {
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
		} else {
			LONGSIZE_THIS_DATA = SIZEOFLONG;
		}
		try {
			// An offset of 45 longs is 360 bytes with 8-byte longs, or 180 bytes with 4-byte ones.
			binFile.skip(45 * LONGSIZE_THIS_DATA);

			long longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			double doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1146" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1147" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1148" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1149" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1150" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1151" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1152" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1153" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1154" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1155" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1156" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1157" + "~").append(doubleValue)
					.toString());

			// The trailing four longs bring the total read to 61.
			binFile.skip(4 * LONGSIZE_THIS_DATA);
		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException(new StringBuilder("SendTcpCounters: ")
					.append(e1.getMessage()).toString());
		}
	}

	/**
	 * Prints IP values from the first twelve longs of a NET record and skips the remaining
	 * forty-nine.
	 */
	private void sendIpCounters() throws MyException {
		int LONGSIZE_THIS_DATA = SIZEOFLONG;
		if (bIs64) {
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
		} else {
			LONGSIZE_THIS_DATA = SIZEOFLONG;
		}
		try {
			// Forwarding and default TTL are printed as read; the remaining ten values are divided
			// by nDumpIntvl.
			long longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			double doubleValue = longValue;
			pw.println(new StringBuilder("1101" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = longValue;
			pw.println(new StringBuilder("1102" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1103" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1104" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1105" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1106" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1107" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1108" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1109" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1110" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1111" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1112" + "~").append(doubleValue)
					.toString());

			// 12 + 49 = 61 longs, the full NET body.
			binFile.skip(49 * LONGSIZE_THIS_DATA);
		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException(new StringBuilder("SendIpCounters: ")
					.append(e1.getMessage()).toString());
		}
	}

	/**
	 * Prints the UDP values: the four longs that follow the first fifty-seven of a NET record,
	 * each divided by nDumpIntvl. 57 + 4 = 61 consumes the whole body.
	 */
	private void sendUdpCounters() throws MyException {
		int LONGSIZE_THIS_DATA = SIZEOFLONG;
		if (bIs64) {
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
		} else {
			LONGSIZE_THIS_DATA = SIZEOFLONG;
		}
		try {
			binFile.skip(57 * LONGSIZE_THIS_DATA);

			long longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			double doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1158" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1159" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1160" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1161" + "~").append(doubleValue)
					.toString());
		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException(new StringBuilder("SendUdpCounters: ")
					.append(e1.getMessage()).toString());
		}
	}

	/**
	 * Prints ICMP values: nineteen longs skipped, twenty-six read, sixteen skipped, again 61 in
	 * all.
	 */
	private void sendICMPCounters() throws MyException {
		int LONGSIZE_THIS_DATA = SIZEOFLONG;
		if (bIs64) {
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
		} else {
			LONGSIZE_THIS_DATA = SIZEOFLONG;
		}
		try {
			// These are the nineteen longs ahead of the ICMP values; sendIpCounters prints the
			// first twelve of them.
			binFile.skip(19 * LONGSIZE_THIS_DATA);

			long longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			double doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1120" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1121" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1122" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1123" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1124" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1125" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1126" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1127" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1128" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1129" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1130" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1131" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1132" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1133" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1134" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1135" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1136" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1137" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1138" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1139" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1140" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1141" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1142" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1143" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1144" + "~").append(doubleValue)
					.toString());

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double) longValue / this.nDumpIntvl;
			pw.println(new StringBuilder("1145" + "~").append(doubleValue)
					.toString());

			// Skipping the last sixteen longs completes the 61-long NET body.
			binFile.skip(16 * LONGSIZE_THIS_DATA);
		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException(new StringBuilder("SendIcmpCounters: ")
					.append(e1.getMessage()).toString());
		}
	}

	/**
	 * Prints disk values for the record whose name equals instance. Versions 720 and 730 use a
	 * layout of eleven 8-byte fields and older versions four longs. Records that do not match are
	 * skipped by the same amount, so the next header is found.
	 */
	private void sendDskCounters(String instance) throws MyException {
		try {
			int LONGSIZE_THIS_DATA = SIZEOFLONG;
			if (bIs64) {
				LONGSIZE_THIS_DATA = SIZEOFLLONG;
			} else {
				LONGSIZE_THIS_DATA = SIZEOFLONG;
			}
			int strLength = binFile.read();
			String dskName = binFile.readString(strLength);
			if (dskName.compareTo(instance) != 0) {
				if ((data_file_version == 720) || (data_file_version == 730))
					binFile.skip(11 * SIZEOFLLONG);
				else {
					binFile.skip(4 * LONGSIZE_THIS_DATA);
				}
				return;
			}
			if ((data_file_version == 720) || (data_file_version == 730)) {
				// totalops is the sum of the read and write operation rates; it is the divisor for
				// service and response time.
				double totalops = 0.0;
				double value = (double) binFile
						.readLong(SIZEOFLLONG)
						/ this.nDumpIntvl;
				totalops = value;
				pw.println(new StringBuilder("206")
						.append("~").append(value).toString());
				value = (double) binFile.readLong(SIZEOFLLONG)
						/ this.nDumpIntvl;
				pw.println(new StringBuilder("207")
						.append("~").append(value).toString());
				// Sectors times 512 bytes over the interval, then divided by 1024; for example,
				// 1200 sectors over 60 give 10240, which becomes 10.0.
				value = binFile.readLong(SIZEOFLLONG)
						* 512.0D
						/ this.nDumpIntvl;
				value /= 1024.0D;
				pw.println(new StringBuilder("208")
						.append("~").append(value).toString());
				// The fourth field is read only to advance the stream; 210 is printed from the
				// fifth field.
				value = (double) binFile.readLong(SIZEOFLLONG)
						/ this.nDumpIntvl;

				value = (double) binFile.readLong(SIZEOFLLONG)
						/ this.nDumpIntvl;

				totalops += value;
				pw.println(new StringBuilder("210").append(
						"~").append(value).toString());

				value = (double) binFile.readLong(SIZEOFLLONG)
						/ this.nDumpIntvl;

				pw.println(new StringBuilder("211")
						.append("~").append(value).toString());
				value = binFile.readLong(SIZEOFLLONG)
						* 512.0D
						/ this.nDumpIntvl;
				value /= 1024.0D;
				pw.println(new StringBuilder("212").append(
						"~").append(value).toString());
				// These two fields are read only to advance the stream.
				binFile.readLong(SIZEOFLLONG);
				binFile.readLong(SIZEOFLLONG);
				// Busy time is divided by nDumpIntvl × 1000 and then scaled to a percentage: 30000
				// over 60 gives 0.5, printed as 50.
				double busy_value = binFile
						.readLong(SIZEOFLLONG)
						/ (this.nDumpIntvl * 1000.0D);
				// The queue field is divided by nDumpIntvl and then by 1000.
				double que_value = (double) binFile
						.readLong(SIZEOFLLONG)
						/ this.nDumpIntvl / 1000.0D;

				// as a percentage
				busy_value *= 100.0D;
				// With no read or write operations service and response time stay 0.
				double serv_value = 0.0D;
				double resp_value = 0.0D;
				if (totalops > 0.0D) {
					// Example: busy 50 with 100 operations gives a service time of 50 × 10 / 100 =
					// 5; a queue of 2 gives a response time of 1000 × 2 / 100 = 20.
					serv_value = busy_value * 10.0D / totalops;
					resp_value = 1000.0D * que_value / totalops;
				}

				pw.println(new StringBuilder("215").append("~")
						.append(serv_value).toString());
				pw.println(new StringBuilder("216").append(
						"~").append(que_value).toString());
				pw.println(new StringBuilder("217").append("~")
						.append(busy_value).toString());
				pw.println(new StringBuilder("218").append(
						"~").append(resp_value).toString());
			} else {
				// Older layout: read and write counts are divided by nDumpIntvl, and block counts
				// by nDumpIntvl × 1024.
				double value = (double) binFile
						.readLong(LONGSIZE_THIS_DATA)
						/ this.nDumpIntvl;
				pw.println(new StringBuilder("202")
						.append("~").append(value).toString());
				value = (double) binFile
						.readLong(LONGSIZE_THIS_DATA)
						/ this.nDumpIntvl;
				pw.println(new StringBuilder("203").append(
						"~").append(value).toString());
				value = (double) binFile
						.readLong(LONGSIZE_THIS_DATA)
						/ (this.nDumpIntvl * 1024);
				pw.println(new StringBuilder("204")
						.append("~").append(value).toString());
				value = (double) binFile
						.readLong(LONGSIZE_THIS_DATA)
						/ (this.nDumpIntvl * 1024);
				pw.println(new StringBuilder("205")
						.append("~").append(value).toString());
			}
		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException(new StringBuilder("sendDiskCounters: ")
					.append(e1.getMessage()).toString());
		}
	}

	/**
	 * Walks consecutive PROC records. For those whose user string equals instance, it sums minor
	 * faults, major faults and CPU time; it also sums the CPU time of all of them. It then prints
	 * the user's fault rates and CPU share. sendCounter has already read the first record's
	 * header.
	 */
	private void sendUsrCounters(String instance) throws MyException {
		double procCpu;
		double aggrgateOfProcCpu;
		int intValue;
		double prc_minflt = 0.0;
		double prc_majflt = 0.0;
		double prc_util = 0.0;
		procCpu = 0.0;
		aggrgateOfProcCpu = 0.0;
		boolean readPrc = true;
		int LONGSIZE_THIS_DATA = SIZEOFLONG;
		if (bIs64) {
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
		} else {
			LONGSIZE_THIS_DATA = SIZEOFLONG;
		}
		try {
			while (readPrc) {
				// Six ints are read to advance the stream.
				binFile.readInt(SIZEOFINT);
				binFile.readInt(SIZEOFINT);
				binFile.readInt(SIZEOFINT);
				binFile.readInt(SIZEOFINT);
				binFile.readInt(SIZEOFINT);
				binFile.readInt(SIZEOFINT);

				// The process's user and system times, kept unscaled; only their ratio to the
				// total is used.
				double usrtime = binFile.readLong(LONGSIZE_THIS_DATA);
				double systime = binFile.readLong(LONGSIZE_THIS_DATA);
				binFile.readLong(LONGSIZE_THIS_DATA); // cusr time
				binFile.readLong(LONGSIZE_THIS_DATA); // csys time

				// First string, the one that sendProcessInstance collects; it is read and dropped
				// here.
				int intValue1 = binFile.read();
				binFile.readString(intValue1);
				double minflt = (double) binFile.readLong(LONGSIZE_THIS_DATA)
						/ this.nDumpIntvl;

				double majflt = (double) binFile.readLong(LONGSIZE_THIS_DATA)
						/ this.nDumpIntvl;

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readInt(SIZEOFINT);

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				// Second string, compared with instance; it is the same one that sendUsrInstance
				// collects.
				intValue1 = binFile.read();
				String inst = binFile.readString(intValue1);

				// Every process record adds to the total, so that the matching records' share can
				// be computed.
				aggrgateOfProcCpu += usrtime + systime;
				// compareTo returns an int, which is widened to compare with 0.0, so this tests
				// string equality.
				if (inst.compareTo(instance) == 0.0) {
					prc_minflt += minflt;
					prc_majflt += majflt;
					procCpu += usrtime + systime;
				}

				// peek at the next record type; stop after the last process record
				binFile.mark();
				intValue = binFile.readNextRecordType();

				// When the next record is another PROC record, its header has already been
				// consumed and the next pass starts at the body. Otherwise reset rewinds to the
				// mark, so that sendCounter reads that header itself.
				if (intValue != PROC_RECTYPE) {
					binFile.reset();
					readPrc = false;
				}
			}

			// With no process CPU time, the total is set to 1, which makes the utilization 0.
			if (aggrgateOfProcCpu == 0.0) {
				aggrgateOfProcCpu = 1.0;
			}
			// Example: matching CPU time 20 out of a total of 80, with cpuUtil 40, gives 20 × 40 /
			// 80 = 10.
			prc_util = procCpu * cpuUtil / aggrgateOfProcCpu;

			pw.println(new StringBuilder("1203").append("~")
					.append(prc_minflt).toString());
			pw.println(new StringBuilder("1204").append("~")
					.append(prc_majflt).toString());
			pw.println(new StringBuilder("1206").append("~")
					.append(prc_util).toString());
		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException(new StringBuilder("sendUserCounters: ")
					.append(e1.getMessage()).toString());
		}
	}

	/**
	 * Same walk as sendUsrCounters, but records are matched on their first string, and virtual and
	 * resident sizes are summed as well.
	 */
	private void sendProcCounters(String instance) throws MyException {
		double procCpu;
		double aggrgateOfProcCpu;
		int intValue;
		double prc_minflt = 0.0;
		double prc_majflt = 0.0;
		double prc_util = 0.0;
		double prc_rss = 0.0;
		double prc_vsize = 0.0;
		procCpu = 0.0;
		aggrgateOfProcCpu = 0.0;
		boolean readPrc = true;
		int LONGSIZE_THIS_DATA = SIZEOFLONG;
		if (bIs64) {
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
		} else {
			LONGSIZE_THIS_DATA = SIZEOFLONG;
		}
		try {
			while (readPrc) {
				binFile.readInt(SIZEOFINT);
				binFile.readInt(SIZEOFINT);
				binFile.readInt(SIZEOFINT);
				binFile.readInt(SIZEOFINT);
				binFile.readInt(SIZEOFINT);
				binFile.readInt(SIZEOFINT);

				// Times are divided by 100. Only the ratio of matching to total time is used, so
				// this scale does not change the result.
				double usrtime = binFile.readLong(LONGSIZE_THIS_DATA) / 100.0;
				double systime = binFile.readLong(LONGSIZE_THIS_DATA) / 100.0;
				binFile.readLong(LONGSIZE_THIS_DATA); // cusr time
				binFile.readLong(LONGSIZE_THIS_DATA); // csys time

				int intValue1 = binFile.read();
				String inst = binFile.readString(intValue1);
				double minflt = (double) binFile.readLong(LONGSIZE_THIS_DATA)
						/ this.nDumpIntvl;

				double majflt = (double) binFile.readLong(LONGSIZE_THIS_DATA)
						/ this.nDumpIntvl;

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readInt(SIZEOFINT);

				binFile.readLong(LONGSIZE_THIS_DATA);

				// vsize is divided by 1024 here and again at output; for example, 104857600
				// becomes 100.0.
				double vsize = binFile.readLong(LONGSIZE_THIS_DATA);
				vsize /= 1024.0;

				// rss is multiplied by 4096 and divided by 1024 here, then divided by 1024 again
				// at output, so 25600 becomes 100.0.
				double rss = binFile.readLong(LONGSIZE_THIS_DATA);
				rss *= 4096.0D;
				rss /= 1024.0;

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				binFile.readLong(LONGSIZE_THIS_DATA);

				intValue1 = binFile.read();
				binFile.readString(intValue1);

				aggrgateOfProcCpu += usrtime + systime;
				if (inst.compareTo(instance) == 0.0) {
					prc_minflt += minflt;
					prc_majflt += majflt;
					prc_vsize += vsize;
					prc_rss += rss;
					procCpu += usrtime + systime;
				}

				// peek at the next record type; stop after the last process record
				binFile.mark();
				intValue = binFile.readNextRecordType();

				if (intValue != PROC_RECTYPE) {
					binFile.reset();
					readPrc = false;
				}
			}

			if (aggrgateOfProcCpu == 0.0) {
				aggrgateOfProcCpu = 1.0;
			}
			// The same scaling as in sendUsrCounters: the matching share of process CPU time times
			// the last cpuUtil.
			prc_util = procCpu * cpuUtil / aggrgateOfProcCpu;

			pw.println(new StringBuilder("413").append("~")
					.append(prc_minflt).toString());
			pw.println(new StringBuilder("414").append("~")
					.append(prc_majflt).toString());
			pw.println(new StringBuilder("419").append("~")
					.append(prc_vsize / 1024.0).toString());
			pw.println(new StringBuilder("420").append("~")
					.append(prc_rss / 1024.0).toString());
			pw.println(new StringBuilder("428").append(
					"~").append(prc_util).toString());
		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException(new StringBuilder("sendProcessCounters: ")
					.append(e1.getMessage()).toString());
		}
	}

	/**
	 * Sets cpuUtil from a CPU record without printing anything. It reads user, nice, system and
	 * idle, then skips the remaining fields: eight for 720 and five for 730, the same as
	 * sendCpuCounters, so the stream ends at the next header.
	 */
	private void calculateCpuUtil() throws MyException {
		int nsize = SIZEOFINT;
		if ((data_file_version == 730) || (data_file_version == 720))
			nsize = SIZEOFLLONG;
		else if (bIs64) {
			nsize = SIZEOFLLONG;
		} else {
			nsize = SIZEOFLONG;
		}
		try {
			double usrtime = 0, systime = 0, idletime = 0, nicetime = 0, totaltime = 0;

			usrtime = binFile.readLong(nsize);
			nicetime = binFile.readLong(nsize);
			systime = binFile.readLong(nsize);
			idletime = binFile.readLong(nsize);

			if (data_file_version == 720)
				binFile.skip(8 * nsize);
			else if (data_file_version == 730) {
				binFile.skip(5 * nsize);
			}
			// Unlike sendCpuCounters, this total leaves out I/O wait and steal. For example, user
			// 300, nice 0, sys 100 and idle 600 give 40.
			totaltime = usrtime + systime + idletime + nicetime;

			// A zero total gives 0 utilization.
			if (totaltime == 0.0) {
				totaltime = 1.0;
			}
			cpuUtil = (usrtime + systime + nicetime) / totaltime * 100.0D;
		} catch (MyException e) {
			throw e;
		}
	}

	/**
	 * Prints space and inode figures for the FS record whose name, devName + " on " + fsName,
	 * equals instance. Other records have their seven longs skipped.
	 */
	private void sendFsCounters(String instance) throws MyException {
		try {
			String fsName = null;
			String devName = null;
			int LONGSIZE_THIS_DATA = SIZEOFLONG;
			if (bIs64)
				LONGSIZE_THIS_DATA = SIZEOFLLONG;
			else {
				LONGSIZE_THIS_DATA = SIZEOFLONG;
			}

			int strLength = binFile.read();
			fsName = binFile.readString(strLength);

			strLength = binFile.read();
			devName = binFile.readString(strLength);
			String inst = new StringBuilder(String.valueOf(devName)).append(" on ").append(fsName).toString();
			if (instance.compareTo(inst) != 0) {
				binFile.skip(7 * LONGSIZE_THIS_DATA);
				return;
			}
			double dBlocks = 0.0D;
			double dFree = 0.0D;
			double dAvail = 0.0D;
			double dFiles = 0.0D;
			double dFFree = 0.0D;
			double dUtil = 0.0D;
			double dUsed = 0.0D;

			// Seven longs: block size, block count, free blocks, available blocks, file count,
			// free files, and a seventh that is read only to advance the stream.
			double bSize = binFile.readLong(LONGSIZE_THIS_DATA);
			double blocks = binFile.readLong(LONGSIZE_THIS_DATA);
			double bFree = binFile.readLong(LONGSIZE_THIS_DATA);
			double bAvail = binFile.readLong(LONGSIZE_THIS_DATA);
			double files = binFile.readLong(LONGSIZE_THIS_DATA);
			double fFree = binFile.readLong(LONGSIZE_THIS_DATA);

			double fSize = binFile.readLong(LONGSIZE_THIS_DATA);

			// Block counts are multiplied by block size and divided by 1048576; 262144 blocks of
			// 4096 bytes give 1024.0.
			dBlocks = blocks * bSize / 1048576.0D;
			dFree = bFree * bSize / 1048576.0D;
			dAvail = bAvail * bSize / 1048576.0D;
			dFiles = files;
			dFFree = fFree;

			// Used space is total minus free, and utilization divides it by used plus available.
			// For example, total 1000, free 400 and available 300 give 600 / 900 = 66.7. A zero
			// denominator is reported as 100.
			dUsed = dBlocks - dFree;
			if (dUsed + dAvail == 0.0D)
				dUtil = 100.0D;
			else
				dUtil = dUsed / (dUsed + dAvail) * 100.0D;
			pw.println(new StringBuilder("1401").append(
					"~").append(dUsed).toString());
			// 1402 carries the free figure; dAvail is used only in the utilization.
			pw.println(new StringBuilder("1402").append("~")
					.append(dFree).toString());
			pw.println(new StringBuilder("1403").append("~")
					.append(dBlocks).toString());
			pw.println(new StringBuilder("1404")
					.append("~").append(dUtil).toString());

			// Inodes follow the same rules: used is total minus free, and the percentage divides
			// by used plus free, which equals the total.
			dUsed = dFiles - dFFree;
			if (dUsed + dFFree == 0.0D)
				dUtil = 100.0D;
			else
				dUtil = dUsed / (dUsed + dFFree) * 100.0D;
			pw.println(new StringBuilder("1405").append(
					"~").append(dUsed).toString());
			pw.println(new StringBuilder("1406").append("~")
					.append(dFFree).toString());
			pw.println(new StringBuilder("1407").append(
					"~").append(dFiles).toString());
			pw.println(new StringBuilder("1408")
					.append("~").append(dUtil).toString());
		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException(new StringBuilder("sendFileSysCounters: ")
					.append(e1.getMessage()).toString());
		}
	}

	/**
	 * Prints per-CPU percentages for the MAC record whose id forms the instance name CPU-<id>. The
	 * fields read for a match must add up to NFIELDS_THIS_DATA, which is also the count skipped
	 * for a non-match and in sendMacInstance: five for older files, nine for 730, eleven for 720.
	 */
	private void sendMacCounters(String instance) throws MyException {
		int nsize = SIZEOFINT;
		int NFIELDS_THIS_DATA = 5;
		if (data_file_version == 730) {
			nsize = SIZEOFLLONG;
			NFIELDS_THIS_DATA = 9;
		} else if (data_file_version == 720) {
			nsize = SIZEOFLLONG;
			NFIELDS_THIS_DATA = 11;
		} else {
			if (bIs64)
				nsize = SIZEOFLLONG;
			else {
				nsize = SIZEOFLONG;
			}
			NFIELDS_THIS_DATA = 5;
		}

		try {
			int cpuId = binFile.readInt(SIZEOFINT);
			String cpuInst = new StringBuilder("CPU-").append(cpuId).toString();
			if (cpuInst.compareTo(instance) != 0) {
				binFile.skip(NFIELDS_THIS_DATA * nsize);
				return;
			}
			double usrtime = 0.0D;
			double nicetime = 0.0D;
			double systime = 0.0D;
			double idletime = 0.0D;
			double iowaittime = 0.0D;
			double stealtime = 0.0D;
			double totaltime = 0.0D;

			double value = 0.0D;
			double usr = 0.0D;
			double nice = 0.0D;
			double sys = 0.0D;
			double idle = 0.0D;
			double iowait = 0.0D;
			double util = 0.0D;
			iowaittime = 0.0D;
			stealtime = 0.0D;
			usrtime = binFile.readLong(nsize);
			nicetime = binFile.readLong(nsize);
			systime = binFile.readLong(nsize);
			idletime = binFile.readLong(nsize);
			// The fifth field is read only to advance the stream.
			binFile.readLong(nsize);

			// For 730, four more fields follow, with I/O wait first and steal fourth, 9 in all.
			// For 720, six more follow and only I/O wait is kept, 11 in all.
			if (data_file_version == 730) {
				iowaittime = binFile.readLong(nsize);
				binFile.readLong(nsize);
				binFile.readLong(nsize);
				stealtime = binFile.readLong(nsize);
			} else if (data_file_version == 720) {
				iowaittime = binFile.readLong(nsize);
				binFile.readLong(nsize);
				binFile.readLong(nsize);
				binFile.readLong(nsize);
				binFile.readLong(nsize);
				binFile.readLong(nsize);
			}

			// For 720 and 730 the total includes I/O wait and steal; for older files both are 0.
			totaltime = usrtime + systime + idletime + nicetime + iowaittime
					+ stealtime;
			if (totaltime == 0.0D) {
				totaltime = 1.0D;
			}

			usr = usrtime / totaltime * 100.0D;
			nice = nicetime / totaltime * 100.0D;
			sys = systime / totaltime * 100.0D;
			idle = idletime / totaltime * 100.0D;
			util = (usrtime + systime + nicetime) / totaltime * 100.0D;
			iowait = iowaittime / totaltime * 100.0D;

			pw.println(new StringBuilder("802").append(
					"~").append(usr).toString());
			pw.println(new StringBuilder("803").append(
					"~").append(nice).toString());
			pw.println(new StringBuilder("804").append(
					"~").append(sys).toString());
			pw.println(new StringBuilder("805").append(
					"~").append(idle).toString());
			// 820 adds I/O wait to the busy percentage; busy 40 with I/O wait 10 prints 50.
			pw.println(new StringBuilder("820").append(
					"~").append(util + iowait).toString());
			pw.println(new StringBuilder("807")
					.append("~").append(iowait).toString());
		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException(new StringBuilder("sendMacCounters: ")
					.append(e1.getMessage()).toString());
		}
	}

	/**
	 * Reads record headers from the start of the file, recording the version and skipping other
	 * records, until it reaches the CFG header. The stream is then at the CFG body, where
	 * readCFGRecord expects it. data_file_version is reset to 300 on each call, so a later file
	 * without a version record does not keep the earlier value.
	 */
	private void skipHeader() throws MyException {
		int nextOff = 0;
		int recType = 0;
		boolean skip = true;
		data_file_version = 300;
		while (skip) {
			nextOff = binFile.readInt(SIZEOFINT);
			recType = binFile.readInt(SIZEOFINT);

			// The version record body is taken to be just a length byte and a string. Only "P720"
			// and "P730" change data_file_version; any other value leaves it at 300.
			if (recType == VERSION_RECTYPE) {
				String strValue = null;
				int strLength = binFile.read();
				strValue = binFile.readString(strLength);
				if (strValue.compareTo("P720") == 0) {
					data_file_version = 720;
					continue;
				}
				if (strValue.compareTo("P730") == 0) {
					data_file_version = 730;
				}
			} else if (recType == CFG_RECTYPE) {
				// Stops with the CFG header consumed and its body unread.
				skip = false;
			} else {
				// Skips by the record length minus the 8 header bytes.
				binFile.skip(nextOff - 8);
			}
		}
	}

	@Override
	public int processThroughMeta() throws MyException {
		boolean bProcessMeta = true;
		try {
			skipHeader();
			readCFGRecord();
		} catch (MyException e) {
			try {
				if (e.errCode == 1) {
					if (fileNo < fileNameList.size()) {
						try {
							// If the next file cannot be opened, the reader is closed and the
							// original end-of-file error is rethrown.
							openNextFile(fileNo);
						} catch (MyException ex) {
							closeReader();
							throw e;
						}
					} else {
						closeReader();
						// No file is left to try.
						throw new MyException("Unable to Get Data");
					}
				} else
					throw e;
			} catch (IOException ex1) {
				throw new MyException(new StringBuilder(
						"processthroughMeta: ").append(ex1.getMessage())
						.toString());
			}
		}

		return 1;
	}

	/**
	 * Reads the CFG record body field by field, so the read order must match the record layout
	 * exactly; the record length is not used. It then sets the time range in seconds and skips
	 * records until the first interval marker, leaving the stream at the first timestamp.
	 * skipHeader must run first, because the version decides whether a peak interval field is
	 * present.
	 */
	private void readCFGRecord() throws MyException {
		boolean bReadConfig = true;

		int intValue = 0, skipBytes = 0, strLength = 0;
		long longValue = 0;
		String strValue = null;
		// The loop body runs only once; the break ends it after the next record's header has been
		// read.
		while (bReadConfig) {
			intValue = binFile.readInt(SIZEOFINT);
			physicalMemory = intValue / 1024;

			intValue = binFile.readInt(SIZEOFINT);

			strLength = binFile.read();
			// Most strings are read only to advance the stream; only the third one is kept.
			strValue = binFile.readString(strLength);

			strLength = binFile.read();

			strValue = binFile.readString(strLength);

			strLength = binFile.read();

			strValue = binFile.readString(strLength);
			dcVersion = new String(strValue);
			// A _64 suffix selects 8-byte longs; any other string, including unknown ones, selects
			// 4-byte longs.
			if (dcVersion.compareTo("P300") == 0) {
				bIs64 = false;
			} else if (dcVersion.compareTo("P300_64") == 0) {
				bIs64 = true;
			} else if (dcVersion.compareTo("P720") == 0) {
				bIs64 = false;
			} else if (dcVersion.compareTo("P720_64") == 0) {
				bIs64 = true;
			} else if (dcVersion.compareTo("P730") == 0) {
				bIs64 = false;
			} else if (dcVersion.compareTo("P730_64") == 0) {
				bIs64 = true;
			} else
				bIs64 = false;
			strLength = binFile.read();

			strValue = binFile.readString(strLength);

			intValue = binFile.readInt(SIZEOFINT);
			gmtOff = intValue;

			strLength = binFile.read();

			strValue = binFile.readString(strLength);

			strLength = binFile.read();

			strValue = binFile.readString(strLength);

			strLength = binFile.read();

			strValue = binFile.readString(strLength);

			intValue = binFile.readInt(SIZEOFINT);
			isdst = intValue;

			intValue = binFile.readInt(SIZEOFINT);
			scanInterval = intValue;

			intValue = binFile.readInt(SIZEOFINT);
			// nDumpRate is nDumpIntvl / 60 with integer division, so 300 gives 5. nDumpIntvl is
			// the divisor that every rate handler uses.
			nDumpRate = intValue / 60;
			nDumpIntvl = intValue;

			// Only 730 records carry the peak interval.
			if (data_file_version == 730) {
				intValue = binFile.readInt(SIZEOFINT);
				nPeakIntvl = intValue;
				nPeakRate = nPeakIntvl / 60;
			}
			// These two ints are the header of the record that follows CFG.
			skipBytes = binFile.readInt(SIZEOFINT);

			intValue = binFile.readInt(SIZEOFINT);
			break;
		}

		// gmtOff is multiplied by 1000 and isdst by 3600000 before fields 15 and 16 are set, so a
		// gmtOff of 3600 sets 3600000, and an isdst of 1 also sets 3600000.
		calendar[s].set(15, gmtOff * 1000);
		calendar[s].set(16, isdst * 3600 * 1000);

		calendar[e].set(15, gmtOff * 1000);
		calendar[e].set(16, isdst * 3600 * 1000);

		// Millisecond times are divided by 1000, so lStart and lEnd are in seconds and can be
		// compared with interval timestamps.
		lStart = calendar[s].getTime().getTime() / 1000L;
		lEnd = calendar[e].getTime().getTime() / 1000L;

		// Records between the CFG record and the first interval marker are skipped by their
		// lengths.
		while (intValue != INTVL_RECTYPE) {
			binFile.skip(skipBytes - 8);

			skipBytes = binFile.readInt(SIZEOFINT);

			intValue = binFile.readInt(SIZEOFINT);
		}
	}

	/**
	 * Switches to entry fileNumber of fileNameList, increments fileNo, and parses the new file's
	 * header through processThroughMeta. Callers pass fileNo, so afterwards fileNo is one past the
	 * file now open, and fileNo >= fileNameList.size() means no file is left. IO and license
	 * failures are rethrown as MyException.
	 */
	private void openNextFile(int fileNumber) throws MyException {
		try {
			closeReader();

			strFileName = (String) fileNameList.get(fileNumber);
			++fileNo;
			openReader(endianness);
		} catch (IOException e) {
			throw new MyException(new StringBuilder("openNextFile: ")
					.append(e.getMessage()).toString());
		} catch (LicenseException l) {
			throw new MyException(new StringBuilder("LicenseException: ")
					.append(l.getMessage()).toString());
		}

		try {
			// On return the stream is at the new file's first timestamp.
			processThroughMeta();
		} catch (MyException e) {
			throw e;
		}
	}
}

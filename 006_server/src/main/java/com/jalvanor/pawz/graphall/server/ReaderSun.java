package com.jalvanor.pawz.graphall.server;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Keeps one BinFile at a time in binFile and moves through fileNameList with the inherited fileNo,
 * so a read that ends one file with errCode 1 carries on in the next one as if the files formed a
 * single stream of intervals.
 */
public class ReaderSun extends Reader{
	/**
	 * Width of the record length and type fields, of interval timestamps and of 32-bit counters;
	 * it is passed as the byte count to readInt and readLong.
	 */
	public static final int SIZEOFINT = 4;
	/**
	 * Used only as SIZEOFLONG*2, an 8-byte skip in the 4-byte process record layout.
	 */
	public static final int SIZEOFLONG = 4;
	public static final int SIZEOFDOUBLE = 8;
	/**
	 * Besides the width of 8-byte fields, this is the size of every record header (4-byte length
	 * plus 4-byte type), which is why records are skipped with offset - SIZEOFLLONG: a record with
	 * length 96 has 88 body bytes after its header.
	 */
	public static final int SIZEOFLLONG = 8;

	/**
	 * Only skipHeader looks for this type; the body it reads is a single length-prefixed version
	 * string.
	 */
	public static final int VERSION_RECTYPE = 99;
	/**
	 * Record type codes found in the type field of each record header. Several of them also serve
	 * as object ids in sendObjects, sendInstances and sendCounters, where the object id and the
	 * record type carrying its data are the same number.
	 */
	public static final int CPU_RECTYPE = 1;
	public static final int DSK_RECTYPE = 2;
	public static final int MET_RECTYPE = 3;
	public static final int PROC_RECTYPE = 4;
	/**
	 * Ends skipHeader's scan; readCFGRecord then parses this record's body.
	 */
	public static final int CFG_RECTYPE = 5;
	public static final int MAC_RECTYPE = 6;
	/**
	 * Each interval starts with a record of this type whose body is the 4-byte timestamp read at
	 * the top of every outer loop; the inner loops stop when they read this type, leaving the
	 * timestamp as the next 4 bytes.
	 */
	public static final int INTVL_RECTYPE = 7;
	/**
	 * One NET record holds the TCP, IP, UDP and ICMP fields together; the readers below treat its
	 * body as 480 bytes and each consumes all of it, skipping the parts they do not report.
	 */
	public static final int NET_RECTYPE = 8;
	public static final int FS_RECTYPE = 12;
	public static final int HBA_RECTYPE = 13;
	public static final int NIC_RECTYPE = 15;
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
	public static final int HBA_PEAK_RECTYPE = 29;


	/**
	 * Used only as object ids: sendCounter takes TCP, IP and UDP values from NET_RECTYPE records,
	 * and no comparison in the class tests a record's type against these values.
	 */
	public static final int TCP_RECTYPE = 9;
	public static final int IP_RECTYPE = 14;
	public static final int UDP_RECTYPE = 11;

	/**
	 * Object ids only. USR_RECTYPE has the same value as SYSSTAT_RECTYPE and PAG_RECTYPE the same
	 * as CPU_PEAK_RECTYPE, so the code compares them with objId and never with a record type: User
	 * values come from PROC records and Paging values from MET records.
	 */
	public static final int USR_RECTYPE = 16;
	public static final int PAG_RECTYPE = 17;

	/**
	 * Counter ids, written before the '~' of each value line and given to rawCounter for the
	 * definitions. Most are the record type times 100 plus an index (CPU 1 gives 101, FS 12 gives
	 * 1201, NIC 15 gives 1501); the network ids run on from 801 to 920 across TCP, IP, UDP and
	 * ICMP, and the HBA ids start at 1.
	 */
	public static final int CPU_USER_TIME = 101;
	public static final int CPU_KERNEL_TIME = 102;
	public static final int CPU_IDLE_TIME = 103;
	public static final int CPU_READ_SYSCALLS = 104;
	public static final int CPU_WRITE_SYSCALLS = 105;
	public static final int CPU_FORK_SYSCALLS = 106;
	public static final int CPU_EXEC_SYSCALLS = 107;
	public static final int CPU_ALL_SYSCALLS = 108;
	public static final int CPU_WAIT_TIME = 109;
	public static final int CPU_UTIL = 110;

	public static final int CPU_RUNQUE = 111;
	public static final int CPU_SWPQUE = 112;
	public static final int CPU_LOADAVG1 = 113;
	public static final int CPU_LOADAVG5 = 114;
	public static final int CPU_LOADAVG10 = 115;

	/**
	 * send_disk_counters writes only DSK_NREAD, DSK_NWRITTEN, DSK_READS, DSK_WRITES, DSK_QLEN,
	 * DSK_RESP_TIME and DSK_UTIL from this group.
	 */
	public static final int DSK_NAME = 201;
	public static final int DSK_NREAD = 202;
	public static final int DSK_NWRITTEN = 203;
	public static final int DSK_READS = 204;
	public static final int DSK_WRITES = 205;
	public static final int DSK_WTIME = 206;
	public static final int DSK_WLENTIME = 207;
	public static final int DSK_WLASTUPDATE = 208;
	public static final int DSK_RTIME = 209;
	public static final int DSK_RLENTIME = 210;
	public static final int DSK_RLASTUPDATE = 211;
	public static final int DSK_WAITCNT = 212;
	public static final int DSK_RUNCNT = 213;
	public static final int DSK_QLEN = 214;
	public static final int DSK_UTIL = 215;
	public static final int DSK_RESP_TIME = 216;

	/**
	 * MET_FREEMEM, MET_MEMUTIL and MET_MEMUSED are written by send_metric_counters; MET_PHY_READ
	 * through MET_SWAPOUT, except MET_IDLETHREAD, are the Paging object's counters written by
	 * send_paging_counters in this same order.
	 */
	public static final int MET_TOTAL_SWAP = 301;
	public static final int MET_FREE_SWAP = 302;
	public static final int MET_PAGESIZE = 303;
	public static final int MET_PHY_READ = 304;
	public static final int MET_PHY_WRITE = 305;
	public static final int MET_LOG_READ = 306;
	public static final int MET_LOG_WRITE = 307;
	public static final int MET_READ_REQ = 308;
	public static final int MET_WRITE_REQ = 309;
	public static final int MET_PSWITCH = 310;
	public static final int MET_TRAP = 311;
	public static final int MET_INTR = 312;
	public static final int MET_MODLOAD = 313;
	public static final int MET_MODUNLOAD = 314;
	public static final int MET_MSG = 315;
	public static final int MET_SEMA = 316;
	public static final int MET_INODEOVF = 317;
	public static final int MET_FILEOVF = 318;
	public static final int MET_PROCOVF = 319;
	public static final int MET_IDLETHREAD = 320;
	public static final int MET_INV_SWTCH = 321;
	public static final int MET_NTHREADS = 322;
	public static final int MET_RW_RDFAIL = 323;
	public static final int MET_RW_WRFAIL = 324;
	public static final int MET_PAG_RECLAIM = 325;
	public static final int MET_PAG_FRECLAIM = 326;
	public static final int MET_PAG_IN = 327;
	public static final int MET_PAG_OUT = 328;
	public static final int MET_PG_PGIN = 329;
	public static final int MET_PG_PGOUT = 330;
	public static final int MET_MAJ_FAULT = 331;
	public static final int MET_COW_FAULT = 332;
	public static final int MET_PROT_FAULT = 333;
	public static final int MET_SOFTLOCK = 334;
	public static final int MET_KERN_ASFAULT = 335;
	public static final int MET_ZFOD = 336;
	public static final int MET_HAT_FAULT = 337;
	public static final int MET_AS_FAULT = 338;
	public static final int MET_SWAPIN = 339;
	public static final int MET_SWAPOUT = 340;
	public static final int MET_FREEMEM = 341;
	public static final int MET_MEMUTIL = 342;
	public static final int MET_MEMUSED = 343;


	/**
	 * send_process_counters writes ten of these ids, each a sum over the process records whose
	 * command equals the requested instance.
	 */
	public static final int PROC_STATE = 401;
	public static final int PROC_PID = 402;
	public static final int PROC_UID = 403;
	public static final int PROC_GID = 404;
	public static final int PROC_RGID = 405;
	public static final int PROC_PPID = 406;
	public static final int PROC_RSSIZE = 407;
	public static final int PROC_PRI_VAL = 408;
	public static final int PROC_TTYD = 409;
	public static final int PROC_USR_TIME = 410;
	public static final int PROC_SYS_TIME = 411;
	public static final int PROC_SYS_TRAP_TIME = 412;
	public static final int PROC_IN = 413;
	public static final int PROC_OUT = 414;
	public static final int PROC_CMD = 415;
	public static final int PROC_MIN_FLT = 416;
	public static final int PROC_MAJ_FLT = 417;
	public static final int PROC_IO_CHARS = 418;
	public static final int PROC_SYS_CALLS = 419;
	public static final int PROC_NSWAP = 420;
	public static final int PROC_USER = 421;
	public static final int PROC_MS_ALIVE = 422;
	public static final int PROC_PRIORITY = 423;
	public static final int PROC_TTYNAME = 424;
	public static final int PROC_UTIL = 425;
	public static final int PROC_VSSIZE = 426;

	public static final int CFG_COLL_VER = 501;
	public static final int CFG_COLL_NAME = 502;
	public static final int CFG_PHY_MEM = 503;
	public static final int CFG_NCPUS = 504;
	public static final int CFG_PLATFORM = 505;
	public static final int CFG_SYSNAME = 506;
	public static final int CFG_GMTOFF = 507;
	public static final int CFG_OSNAME = 508;
	public static final int CFG_OSVERS = 509;
	public static final int CFG_NETNAME = 510;
	public static final int CFG_IPADDR = 511;
	public static final int CFG_ISDST = 512;
	public static final int CFG_SCAN_INTVL = 513;
	public static final int CFG_DUMP_INTVL = 514;
	public static final int CFG_PEAK_INTVL = 515;

	/**
	 * send_processor_counters writes MAC_USER_TIME, MAC_KERNEL_TIME, MAC_IDLE_TIME and MAC_UTIL
	 * from this group.
	 */
	public static final int MAC_ID = 601;
	public static final int MAC_STATUS = 602;
	public static final int MAC_FPU_TYPES = 603;
	public static final int MAC_PROC_TYPE = 604;
	public static final int MAC_USER_TIME = 605;
	public static final int MAC_KERNEL_TIME = 606;
	public static final int MAC_IDLE_TIME = 607;
	public static final int MAC_READ_SYSCALLS = 608;
	public static final int MAC_WRITE_SYSCALLS = 609;
	public static final int MAC_FORK_SYSCALLS = 610;
	public static final int MAC_EXEC_SYSCALLS = 611;
	public static final int MAC_ALL_SYSCALLS = 612;
	public static final int MAC_WAIT_TIME = 613;
	public static final int MAC_CLOCK_FREQ = 614;
	public static final int MAC_UTIL = 615;

	public static final int INTVL_TIMESTAMP = 701;

	/**
	 * Ids 801 to 851 number the 51 TCP fields in the order send_tcp_counters reads them; it writes
	 * 31 of them.
	 */
	public static final int TCPS_RTOALGORITHM = 801;
	public static final int TCPS_RTOMIN = 802;
	public static final int TCPS_RTOMAX = 803;
	public static final int TCPS_MAXCONN = 804;
	public static final int TCPS_ACTIVEOPENS = 805;
	public static final int TCPS_PASSIVEOPENS = 806;
	public static final int TCPS_ATTEMPTFAILS = 807;
	public static final int TCPS_ESTABRESETS = 808;
	public static final int TCPS_CURRESTAB = 809;
	public static final int TCPS_INSEGS = 810;
	public static final int TCPS_OUTSEGS = 811;
	public static final int TCPS_RETRANSSEGS = 812;
	public static final int TCPS_CONNTABLESIZE = 813;
	public static final int TCPS_OUTRSTS = 814;
	public static final int TCPS_OUTDATASEGS = 815;
	public static final int TCPS_OUTDATABYTES = 816;
	public static final int TCPS_RETRANSBYTES = 817;
	public static final int TCPS_OUTACK = 818;
	public static final int TCPS_OUTACKDELAYED = 819;
	public static final int TCPS_OUTURG = 820;
	public static final int TCPS_OUTWINUPDATE = 821;
	public static final int TCPS_OUTWINPROBE = 822;
	public static final int TCPS_OUTCONTROL = 823;
	public static final int TCPS_OUTFASTRETRANS = 824;
	public static final int TCPS_INACKSEGS = 825;
	public static final int TCPS_INACKBYTES = 826;
	public static final int TCPS_INDUPACK =  827;
	public static final int TCPS_INACKUNSENT = 828;
	public static final int TCPS_INDATAINORDERSEGS = 829;
	public static final int TCPS_INDATAINORDERBYTES = 830;
	public static final int TCPS_INDATAUNORDERSEGS = 831;
	public static final int TCPS_INDATAUNORDERBYTES = 832;
	public static final int TCPS_INDATADUPSEGS = 833;
	public static final int TCPS_INDATADUPBYTES = 834;
	public static final int TCPS_INDATAPARTDUPSEGS = 835;
	public static final int TCPS_INDATAPARTDUPBYTES = 836;
	public static final int TCPS_INDATAPASTWINSEGS = 837;
	public static final int TCPS_INDATAPASTWINBYTES = 838;
	public static final int TCPS_INWINPROBE = 839;
	public static final int TCPS_INWINUPDATE = 840;
	public static final int TCPS_INCLOSED = 841;
	public static final int TCPS_RTTNOUPDATE = 842;
	public static final int TCPS_RTTUPDATE = 843;
	public static final int TCPS_TIMRETRANS = 844;
	public static final int TCPS_TIMRETRANSDROP = 845;
	public static final int TCPS_TIMKEEPALIVE = 846;
	public static final int TCPS_TIMKEEPALIVEPROBE = 847;
	public static final int TCPS_TIMKEEPALIVEDROP = 848;
	public static final int TCPS_LISTENDROP = 849;
	public static final int TCPS_LISTENDROPQ0 = 850;
	public static final int TCPS_HALFOPENDROP = 851;

	/**
	 * Ids 852 to 880 number the 29 IP fields in the order send_ip_counters reads them, including
	 * TCPS_INERRS and UDPS_NOPORTS, which sit inside the IP part of the record.
	 */
	public static final int IPS_FORWARDING = 852;
	public static final int IPS_DEFAULTTTL = 853;
	public static final int IPS_INRECEIVES = 854;
	public static final int IPS_INHDRERRORS = 855;
	public static final int IPS_INADDRERRORS = 856;
	public static final int IPS_FORWDATAGRAMS = 857;
	public static final int IPS_INUNKNOWNPROTOS = 858;
	public static final int IPS_INDISCARDS = 859;
	public static final int IPS_INDELIVERS = 860;
	public static final int IPS_OUTREQUESTS = 861;
	public static final int IPS_OUTDISCARDS = 862;
	public static final int IPS_OUTNOROUTES = 863;
	public static final int IPS_REASMTIMEOUT = 864;
	public static final int IPS_REASMREQDS = 865;
	public static final int IPS_REASMOKS = 866;
	public static final int IPS_REASMFAILS = 867;
	public static final int IPS_FRAGOKS = 868;
	public static final int IPS_FRAGFAILS = 869;
	public static final int IPS_FRAGCREATES = 870;
	public static final int IPS_ADDRENTRYSIZE = 871;
	public static final int IPS_ROUTEENTRYSIZE = 872;
	public static final int IPS_NETTOMEDIAENTRYSIZE = 873;
	public static final int IPS_ROUTINGDISCARDS = 874;
	public static final int TCPS_INERRS = 875;
	public static final int UDPS_NOPORTS = 876;
	public static final int IPS_INCKSUMERRS = 877;
	public static final int IPS_REASMDUPLICATES = 878;
	public static final int IPS_REASMPARTDUPS = 879;
	public static final int IPS_FORWPROHIBITS = 880;

	/**
	 * The seven UDP fields, 881 to 887, in the order send_udp_counters reads them.
	 */
	public static final int UDPS_INCKSUMERRS = 881;
	public static final int UDPS_INOVERFLOWS = 882;
	public static final int RAWIPINOVERFLOWS = 883;
	public static final int UDPS_INDATAGRAMS = 884;
	public static final int UDPS_INERRORS = 885;
	public static final int UDPS_OUTDATAGRAMS = 886;
	public static final int UDPS_ENTRYSIZE = 887;

	/**
	 * The 33 ICMP ids, matching the 33 fields of the 132 bytes that end a NET body.
	 */
	public static final int ICMPS_INMSGS = 888;
	public static final int ICMPS_INERRORS = 889;
	public static final int ICMPS_INDESTUNREACHS = 890;
	public static final int ICMPS_INPARMPROBS = 891;
	public static final int ICMPS_INTIMEEXCDS = 892;
	public static final int ICMPS_INSRCQUENCHS = 893;
	public static final int ICMPS_INREDIRECTS = 894;
	public static final int ICMPS_INECHOS = 895;
	public static final int ICMPS_INECHOREPS = 896;
	public static final int ICMPS_INTIMESTAMPS = 897;
	public static final int ICMPS_INTIMESTAMPREPS = 898;
	public static final int ICMPS_INADDRMASKS = 899;
	public static final int ICMPS_INADDRMASKREPS = 900;
	public static final int ICMPS_OUTMSGS = 901;
	public static final int ICMPS_OUTERRORS = 902;
	public static final int ICMPS_OUTDESTUNREACHS = 903;
	public static final int ICMPS_OUTTIMEEXCDS = 904;
	public static final int ICMPS_OUTPARMPROBS = 905;
	public static final int ICMPS_OUTSRCQUENCHS = 906;
	public static final int ICMPS_OUTREDIRECTS = 907;
	public static final int ICMPS_OUTECHOS = 908;
	public static final int ICMPS_OUTECHOREPS = 909;
	public static final int ICMPS_OUTTIMESTAMPS = 910;
	public static final int ICMPS_OUTTIMESTAMPREPS = 911;
	public static final int ICMPS_OUTADDRMASKS = 912;
	public static final int ICMPS_OUTADDRMASKREPS = 913;
	public static final int ICMPS_INCKSUMERRS = 914;
	public static final int ICMPS_INUNKNOWNS = 915;
	public static final int ICMPS_INFRAGNEEDED = 916;
	public static final int ICMPS_OUTFRAGNEEDED = 917;
	public static final int ICMPS_OUTDROPS = 918;
	public static final int ICMPS_INOVERFLOWS = 919;
	public static final int ICMPS_INBADREDIRECTS = 920;

	/**
	 * Written by send_filesystem_counters, four for space and four for inodes.
	 */
	public static final int FS_SPACE_USED = 1201;
	public static final int FS_SPACE_FREE = 1202;
	public static final int FS_SPACE_TOTAL = 1203;
	public static final int FS_SPACE_UTIL = 1204;
	public static final int FS_INODES_USED = 1205;
	public static final int FS_INODES_FREE = 1206;
	public static final int FS_INODES_TOTAL = 1207;
	public static final int FS_INODES_UTIL = 1208;

	/**
	 * NIC_NAME is not written; the other seven match the seven 8-byte counters of a NIC record.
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
	 * HBA ids start at 1 rather than following the record-type-times-100 pattern, so they share
	 * values with unrelated constants such as CPU_RECTYPE; they appear only as counter ids in HBA
	 * output.
	 */
	public static final int HBA_NAME = 1;
	public static final int HBA_IN_PACKETS = 2;
	public static final int HBA_IN_BYTES = 3;
	public static final int HBA_IN_ERRORS = 4;
	public static final int HBA_OUT_PACKETS = 5;
	public static final int HBA_OUT_BYTES = 6;
	public static final int HBA_OUT_ERRORS = 7;

	/**
	 * All ten are written by send_user_counters and defined by initUsrObject.
	 */
	public static final int USR_IN = 1601;
	public static final int USR_OUT = 1602;
	public static final int USR_MINFLT = 1603;
	public static final int USR_MAJFLT = 1604;
	public static final int USR_NSWAP = 1605;
	public static final int USR_UTIL = 1606;
	public static final int USR_IOCHARS = 1607;
	public static final int USR_SYSCALLS = 1608;
	public static final int USR_RSSIZE = 1609;
	public static final int USR_VSSIZE = 1610;


	/**
	 * The open data file, or null when no file is open; the constructors, openReader and
	 * closeReader are the places in the class that assign it.
	 */
	private BinFile binFile = null;
	/**
	 * Collector version string from the CFG record; readCFGRecord compares it to pick is64 and the
	 * width of the physical memory field.
	 */
	private String dcVersion = null;
	private int scanInterval;
	private int itemCount = 0;
	private int dataPoints = 0;
	/**
	 * The CFG memory value divided by 1024, set by readCFGRecord; send_metric_counters uses it as
	 * the total for used memory and utilization.
	 */
	private long physicalMemory = 0;

	/**
	 * True between openReader and closeReader; sendInstances' finally block checks it so a file
	 * already closed by a scan loop is not closed a second time.
	 */
	private boolean bIsOpen = false;

	private int numDataPoints = 0;
	private int totalCpuTime = 1;
	/**
	 * Whole-system CPU utilization percent from the most recent CPU record, set by
	 * calculateCpuUtil. send_process_counters and send_user_counters scale process CPU time by it,
	 * so a CPU record has to come before the PROC records of an interval for that interval's value
	 * to be used; otherwise the previous value, or 0.0 before any CPU record, applies.
	 */
	private double cpuUtil = 0.0;

	/**
	 * The version of the file being read: 300, or 720 or 730 from its version record.
	 */
	private int data_file_version = 300;
	/**
	 * Static and shared. 1 selects the 8-byte field layouts, 0 the 4-byte ones. skipHeader sets it
	 * first and readCFGRecord then decides the final value from the collector version.
	 */
	private static int is64 = 0;

	/**
	 * Leaves every inherited field at its default; a reader built this way has no file list or
	 * time range for the send methods to use.
	 */
	public ReaderSun()
	{
		binFile = null;
	}

	/**
	 * Copies the connection and directory settings into inherited fields, fetches the data file
	 * list and selects its first entry; no data file is opened here.
	 */
	public ReaderSun( String strDirectory, String mcpc,String strHost,
						String[] dateString,String ipAddress,
						int os,ObjectOutputStream out,boolean getFiles,
						int ftp_port, boolean endian_value,String cname)
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		this.endianness = endian_value;
		this.bIsOpen = false;
		this.cpcDirectory = new String(strDirectory);
		this.hostName = new String(strHost);
		this.ipAddr = new String(ipAddress);
		this.nIntervals = 0;
		this.sClientName = cname;
		this.miniCpcDir = mcpc;
		setTimeRange(dateString);
		this.osid = os;
		this.out=out;


		// The list built here is what openNextFile walks through later, one entry per errCode 1.
		getFileList(getFiles,ftp_port);

		// Entry 0 is read unconditionally, so getFileList has to leave at least one name in
		// fileNameList.
		this.strFileName = (String)fileNameList.get(0);

		this.binFile = null;
		// The cast applies before the division by 60, and the result counts minutes: a range of
		// 7200 s gives 120. It is the denominator of the progress percentage in the scanners and
		// the first value of sendCounter's Header line.
		this.nDataPoints  = (int)(this.lEnd - this.lStart)/60;
	}

	/**
	 * Opens strFileName with the byte order flag passed in; callers then run skipHeader and
	 * readCFGRecord, directly or through processThroughMeta, before reading any interval
	 * timestamp.
	 */
	@Override
	public void openReader(boolean endian_value)
	throws com.jalvanor.pawz.graphall.server.MyException,LicenseException
	{
		this.binFile = new BinFile(strFileName,endian_value);
		this.binFile.openBinFile();
		this.bIsOpen = true;
		Log.appendTolog("Reading Data File " + strFileName);
	}

	/**
	 * binFile is nulled here, so a second call without an openReader in between throws
	 * NullPointerException at closeBinFile.
	 */
	@Override
	public void closeReader()
	throws IOException
	{
		this.binFile.closeBinFile();
		this.binFile = null;
		this.bIsOpen = false;
	}

	/***************************************************************************/
	// Fetch the instances for the  type of Objects
	/***************************************************************************/
	@Override
	public boolean sendInstances( int objId )
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Writes the distinct instance names of one object to a new file in miniCpcDir: it opens
		// the current data file, reads past the header and CFG record, then lets the object's
		// scanner walk every interval before lEnd. An objId with no scanner leaves the output file
		// empty. Any failure is rethrown as MyException with a "sendInstances:" prefix, and the
		// finally block closes the writer and, if still open, the data file.
		try
		{
			// The date part uses the yyyyMMMdd pattern, so each calendar day gets its own name
			// series.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);

			// If <client>_<date>_ins.txt exists, _ins_1.txt, _ins_2.txt and so on are tried in
			// turn, so an existing file is not overwritten.
			String objFileName = this.sClientName+"_"+date+"_ins.txt";
			File f = new File(this.miniCpcDir+objFileName);
			int fileno =1;
			while(f.exists()){
				objFileName = this.sClientName+"_"+date+"_ins"+"_"+(fileno++)+".txt";
				f = new File(this.miniCpcDir+objFileName);
			}

			// pw is the shared writer; every scanner and counter method prints into whichever file
			// was opened last.
			pw = new PrintWriter(new FileWriter(f, false));
			// Published before reading starts, so the name is set even when the scan later fails.
			ClientWorker.MiniCpcFileName = objFileName;

			// These three calls must run in this order: readCFGRecord starts at the CFG body where
			// skipHeader stops, and leaves the file right after the first interval header, where
			// each scanner begins by reading a timestamp.
			openReader(endianness);

			skipHeader();

			readCFGRecord();

			// Scanners exist for MAC, PROC, DSK, HBA, FS, NIC and USR, the same objects flagged 1
			// in sendObjects.
			switch (objId) {
			case MAC_RECTYPE:
				send_processor_instance();
				break;

			case PROC_RECTYPE:
				send_process_instance();
				break;

			case DSK_RECTYPE:
				send_disk_instance();
				break;

			case HBA_RECTYPE:
				send_hba_instance();
				break;

			case FS_RECTYPE:
				send_filesystem_instance();
				break;

			case NIC_RECTYPE:
				send_nic_instance();
				break;

			case USR_RECTYPE:
				send_user_instance();
				break;
			}

			pw.close();
		}
		catch(Exception e)
		{
			// Every exception type, including the MyException a scanner throws, is flattened here
			// into one message with this prefix.
			throw new MyException("sendInstances: " + e.getMessage());
		}
		finally
		{
			// pw may already be closed by the try block; closing a PrintWriter a second time has
			// no effect.
			if(pw != null)
				pw.close();
			// Skipped when a scan loop already called closeReader; a failure to close is logged
			// and does not replace the result.
			if(bIsOpen)
			{
				try
				{
					closeReader();
				}
				catch(IOException e)
				{
					e.printStackTrace(Log.getWriter());
				}
			}
		}
		// Reached whenever no exception escaped, whether or not any instance was found.
		return true;
	}

	/***************************************************************************/
	// Fetch the instances of the Process object
	/***************************************************************************/
	private void send_process_instance( )
	 throws com.jalvanor.pawz.graphall.server.MyException, IOException
	{
		// Collects the distinct command names of the PROC records in every interval before lEnd,
		// across the remaining files, and writes them in one Instances block after the progress
		// lines. Names keep the order they were first seen in; duplicates are dropped with
		// ArrayList.contains, a linear search per record.
		int offset = 0;
		int rectype = 0;
		int intervalIndex = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		ArrayList instList = new ArrayList(1);

		int nSize;
		if (is64 == 1)
			nSize = SIZEOFLLONG;
		else
			nSize = SIZEOFINT;

		try
		{
			// One pass per interval: the loop begins with the interval's 4-byte timestamp, in the
			// same seconds scale as lStart and lEnd.
			while (bMore)
			{
				long lCurrent = binFile.readInt(SIZEOFINT);
				// The first timestamp at or after lEnd ends the scan, even if more files remain in
				// the list.
				if(lCurrent >= lEnd)
				{
					bMore = false;
					continue;
				}

				// nIntervals is set to 0 only by the constructor, so it keeps counting across
				// calls on the same reader.
				nIntervals +=1;

				// Timestamps before the start of the range are reported as corruption
				intervalIndex = (int)(lCurrent - lStart)/60;
				// The cast and integer division truncate toward zero, so a timestamp up to 59 s
				// before lStart gives index 0 and is not flagged, while 60 s before gives -1. A
				// flagged interval is still read; only an Error block is added.
				if(intervalIndex < 0){
					pw.println("<Error>");
					Log.appendTolog(strFileName+" File Corrupted");
					pw.println(strFileName+" File Corrupted");
					pw.println("</Error>");
				}

				// Report progress
				int percent = (int)(((double)intervalIndex/(double)nDataPoints)*100);
				// With nDataPoints 120 and an interval index of 30 the line reads "25% Completed".
				// If nDataPoints is 0 the double division gives Infinity or NaN and the int cast
				// yields Integer.MAX_VALUE or 0 rather than throwing.
				String progress = percent+"% Completed";
				pw.println("<Progress>");
				pw.println(progress);
				pw.println("</Progress>");

				bReadInterval = true;

				// Reads the headers of the current interval's records until the next INTVL header;
				// that header's body, the next timestamp, is left for the outer loop.
				while (bReadInterval)
				{
					try
					{
						// offset is the whole record length including this 8-byte header, so after
						// both header fields the body is offset - 8 bytes long.
						offset = binFile.readInt(SIZEOFINT);
						rectype = binFile.readInt(SIZEOFINT);
						if (rectype == INTVL_RECTYPE)
						{
							bReadInterval = false;
							continue;
						}
						else
							if (rectype == PROC_RECTYPE)
							{
							   String strInst;
							   // Version 720 and 730 bodies start with two length-prefixed
							   // strings, the one send_user_instance reports and then the command,
							   // followed by 132 fixed bytes that send_process_counters reads as
							   // nine 4-byte and twelve 8-byte fields.
							   if ((data_file_version == 720)||(data_file_version == 730))
							   {

								   int len = binFile.read();
								   binFile.readString(len);
								   len = binFile.read();
								   String cmd = binFile.readString(len);

								   // Skipping a fixed 132 rather than using offset means this
								   // count has to match the collector's record exactly, or the
								   // next header is read from the wrong place.
								   binFile.skip(132);

								   strInst = cmd;

							   }
							   else
								   if(is64==1)
							   {
								   // 8-byte layout: 76 fixed bytes, the command string, 40 bytes
								   // of counters, the user string, 8 bytes and one more string,
								   // the same sequence send_user_counters reads field by field.
								   binFile.skip(76);
								   int len = binFile.read();
								   String cmd = getImageName(binFile.readString(len));
								   binFile.skip(40);
								   int userlen = binFile.read();
								   binFile.readString(userlen);
								   binFile.skip(SIZEOFLLONG);
								   binFile.readString(binFile.read());

								   strInst = cmd;

							   }
								   else
							   {
								   // 4-byte layout: 68 and 20 bytes take the place of 76 and 40
								   // because the I/O and fault counters are 4 bytes wide;
								   // SIZEOFLONG*2 is the same 8 bytes as in the other branch.
								   binFile.skip(68);
								   int len = binFile.read();
								   String cmd = getImageName(binFile.readString(len));
								   binFile.skip(20);
								   int userlen = binFile.read();
								   binFile.readString(userlen);
								   binFile.skip(SIZEOFLONG*2);
								   binFile.readString(binFile.read());
								   strInst = cmd;

							   }

								// Exact, case-sensitive string match; a command seen in many
								// intervals is listed once.
								if(!instList.contains(strInst)){
									instList.add(strInst);
									}
							}
						else
						{
							// Records of other types are passed over by length, so their contents
							// never affect the scan.
							binFile.skip(offset - SIZEOFLLONG);
						}
					}
					catch(com.jalvanor.pawz.graphall.server.MyException e)
					{
						// Only errCode 1 is acted on: it ends the current file, and the scan
						// either moves to the next file or stops. Any other MyException is dropped
						// here and the loop reads the next header from wherever the file position
						// stands.
						if(e.errCode == 1)
						{
							bReadInterval = false;
							try
							{
								// fileNo is the index of the next file to open; once it reaches
								// the list size the reader is closed, and setting bMore false
								// after bReadInterval is already false ends both loops.
								if ((this.fileNo >= this.fileNameList.size()))
								{
									closeReader();
									bMore = false;
									continue;
								}
								// openNextFile also reads the new file's header and CFG record, so
								// the outer loop resumes at that file's first timestamp.
								openNextFile(this.fileNo);
							}
							catch(com.jalvanor.pawz.graphall.server.MyException ex)
							{
								// A failure to open the next file is logged and ends the scan; the
								// names gathered so far are still written below.
								ex.printStackTrace(Log.getWriter());
								bMore = false;
							}
							catch(IOException cc)
							{
								cc.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			}

			//send instances
			pw.println("<Instances>");
				// Written once after all intervals, so every Progress block comes before the
				// instance list in the output file.
				for(int i=0;i<instList.size();i++){
					pw.println(instList.get(i));
				}
			pw.println("</Instances>");
		}
		catch(Exception ex)
		{
			// On any other failure the names collected so far are still written before the
			// exception is rethrown, which lets the client read a partial list.
			pw.println("<Instances>");
				for(int i=0;i<instList.size();i++){
					pw.println(instList.get(i));
				}
			pw.println("</Instances>");
			throw new com.jalvanor.pawz.graphall.server.MyException("sendProcessInstance: " + ex.getMessage());
		}
	}
	/***************************************************************************/
	// Fetch the data for NIC instances
	/***************************************************************************/
	private void send_nic_instance( )
		 throws com.jalvanor.pawz.graphall.server.MyException, IOException
	{

		// Same interval walk and file switching as send_process_instance, collecting NIC record
		// names. A NIC body is the length-prefixed name followed by 56 bytes, the seven 8-byte
		// counters that send_nic_counters reads.
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		ArrayList instList = new ArrayList(1);

		try
		{
			while (bMore)
			{
				// The timestamp is taken with readLong and a width of SIZEOFINT where other
				// scanners use readInt; both ask for the same 4 bytes.
				long lCurrent = binFile.readLong(SIZEOFINT);
				if(lCurrent >= lEnd)
				{
					bMore = false;
					continue;
				}

				nIntervals +=1;

				// Timestamps before the start of the range are reported as corruption
				intervalIndex = (int)(lCurrent - lStart)/60;
				if(intervalIndex < 0){
					pw.println("<Error>");
					Log.appendTolog(strFileName+" File Corrupted");
					pw.println(strFileName+" File Corrupted");
					pw.println("</Error>");
				}

				// Report progress
				int percent = (int)(((double)intervalIndex/(double)nDataPoints)*100);
				String progress = percent+"% Completed";
				pw.println("<Progress>");
				pw.println(progress);
				pw.println("</Progress>");

				bReadInterval = true;
				while (bReadInterval)
				{
					try
					{
						offset = binFile.readInt(SIZEOFINT);
						rectype = binFile.readInt(SIZEOFINT);
						// An INTVL header ends the interval; its timestamp body is read by the
						// outer loop, not here.
						if (rectype == INTVL_RECTYPE)
						{
							bReadInterval = false;
							continue;
						}
						else
							if (rectype == NIC_RECTYPE)
							{

								int strLength;
								strLength = binFile.read();
								String fsName = binFile.readString(strLength);
								// 56 = 7 × 8; the counters are passed over because only the name
								// is needed, and a smaller skip would misalign the next header.
								binFile.skip(56);
								String strInst = fsName ;
								if(!instList.contains(strInst)){
									instList.add(strInst);
								}

							}
						else
						{
							binFile.skip(offset - SIZEOFLLONG);
						}
					}
					catch(com.jalvanor.pawz.graphall.server.MyException e)
					{
						// errCode 1 switches to the next file as in send_process_instance; other
						// codes are ignored and the loop reads on.
						if(e.errCode == 1)
						{
							bReadInterval = false;
							try
							{
								if ((this.fileNo >= this.fileNameList.size()))
								{
									closeReader();
									bMore = false;
									continue;
								}
								openNextFile(this.fileNo);
							}
							catch(com.jalvanor.pawz.graphall.server.MyException ex)
							{
								ex.printStackTrace(Log.getWriter());
								bMore = false;
							}
							catch(IOException cc)
							{
								cc.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			}

			//send instances
			pw.println("<Instances>");
				// Distinct NIC names in first-seen order, written after all intervals or, on
				// failure, before the rethrow below.
				for(int i=0;i<instList.size();i++){
					pw.println(instList.get(i));
				}
			pw.println("</Instances>");
		}
		catch(Exception e)
		{
			pw.println("<Instances>");
				for(int i=0;i<instList.size();i++){
					pw.println(instList.get(i));
				}
			pw.println("</Instances>");
			throw new MyException("sendNicInstance: " + e.getMessage());
		}
	}
	/***************************************************************************/
	// Fetch the data for HBA instances
	/***************************************************************************/
	private void send_hba_instance( )
  	throws com.jalvanor.pawz.graphall.server.MyException, IOException
	{
		// Same interval walk as send_process_instance for HBA records. An HBA body is the name
		// followed by 48 bytes, the six 8-byte counters that send_hba_counters reads.
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		ArrayList instList = new ArrayList(1);

		try
		{
			while (bMore)
			{
				long lCurrent = binFile.readLong(SIZEOFINT);
				if(lCurrent >= lEnd)
				{
					bMore = false;
					continue;
				}

				nIntervals +=1;

				// Timestamps before the start of the range are reported as corruption
				intervalIndex = (int)(lCurrent - lStart)/60;
				// Checked per interval, so a file with several early intervals writes one Error
				// block for each.
				if(intervalIndex < 0){
					pw.println("<Error>");
				Log.appendTolog(strFileName+" File Corrupted");
					pw.println(strFileName+" File Corrupted");
					pw.println("</Error>");
				}

				// Report progress
				int percent = (int)(((double)intervalIndex/(double)nDataPoints)*100);
				String progress = percent+"% Completed";
				pw.println("<Progress>");
				pw.println(progress);
				pw.println("</Progress>");

				bReadInterval = true;
				while (bReadInterval)

				{
					try
					{
						offset = binFile.readInt(SIZEOFINT);
						rectype = binFile.readInt(SIZEOFINT);
						if (rectype == INTVL_RECTYPE)
						{
							bReadInterval = false;
							continue;
						}
						else
							if (rectype == HBA_RECTYPE)
							{

								int strLength;
								strLength = binFile.read();
								String fsName = binFile.readString(strLength);
								// 48 = 6 × 8 bytes of counters, skipped because only the name is
								// listed.
								binFile.skip(48);
								String strInst = fsName ;

								if(!instList.contains(strInst)){
									instList.add(strInst);
								}
							}
						else
						{
							binFile.skip(offset - SIZEOFLLONG);
						}
					}
					catch(com.jalvanor.pawz.graphall.server.MyException e)
					{
						if(e.errCode == 1)
						{
							bReadInterval = false;
							try
							{
								// When the list is exhausted the reader is closed here, which is
								// why sendInstances' finally block tests bIsOpen before closing
								// again.
								if ((this.fileNo >= this.fileNameList.size()))
								{
									closeReader();
									bMore = false;
									continue;
								}
								openNextFile(this.fileNo);
							}
							catch(com.jalvanor.pawz.graphall.server.MyException ex)
							{
								ex.printStackTrace(Log.getWriter());
								bMore = false;
							}
							catch(IOException cc)
							{
								cc.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			}

			//send instances
			pw.println("<Instances>");
				for(int i=0;i<instList.size();i++){
					pw.println(instList.get(i));
				}
			pw.println("</Instances>");
		}
		catch(Exception e)
		{
			pw.println("<Instances>");
				for(int i=0;i<instList.size();i++){
					pw.println(instList.get(i));
				}
			pw.println("</Instances>");
			throw new MyException("sendHBAInstance: " + e.getMessage());
		}
	}

	/***************************************************************************/
	// Fetch the data for a User instances
	/***************************************************************************/
	private void send_user_instance( )
	 throws com.jalvanor.pawz.graphall.server.MyException, IOException
	{
		// Collects distinct user names from PROC records, using the same record walk and file
		// switching as send_process_instance but keeping the other string of each record.
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		ArrayList instList = new ArrayList(1);

		try
		{
			while (bMore)
			{
				long lCurrent = binFile.readInt(SIZEOFINT);
				if(lCurrent >= lEnd)
				{
					bMore = false;
					continue;
				}

				nIntervals +=1;

				// Timestamps before the start of the range are reported as corruption
				intervalIndex = (int)(lCurrent - lStart)/60;
				if(intervalIndex < 0){
					Log.appendTolog(strFileName+" File Corrupted");
					pw.println("<Error>");
					pw.println(strFileName+" File Corrupted");
					pw.println("</Error>");
				}

				// Report progress
				int percent = (int)(((double)intervalIndex/(double)nDataPoints)*100);
				String progress = percent+"% Completed";
				pw.println("<Progress>");
				pw.println(progress);
				pw.println("</Progress>");

				bReadInterval = true;
				while (bReadInterval)
				{
					try
					{
						offset = binFile.readInt(SIZEOFINT);
						rectype = binFile.readInt(SIZEOFINT);
						if (rectype == INTVL_RECTYPE)
						{
							bReadInterval = false;
							continue;
						}
						else
							if (rectype == PROC_RECTYPE)
							{
							   String strInst ;
							   // In version 720 and 730 bodies the first string is the user name
							   // and the second the command; the 132 fixed bytes after them are
							   // skipped.
							   if ((data_file_version == 730)||(data_file_version == 720))
							   {

								   int len = binFile.read();
								   String user = binFile.readString(len);
								   len = binFile.read();
								   binFile.readString(len);
								   binFile.skip(132);
								   strInst = user;

							   }
							   else if (data_file_version == 300) {
								   // data_file_version 300, the value skipHeader keeps when the
								   // file has no P720 or P730 version record, takes the 8-byte
								   // layout here whatever is64 says.
								   binFile.skip(76);
								   int len = binFile.read();
								   binFile.readString(len);
								   binFile.skip(40);
								   int userlen = binFile.read();
								   String user = binFile.readString(userlen);
								   binFile.skip(SIZEOFLLONG);
								   len = binFile.read();
								   binFile.readString(len);
								   strInst = user;
							   }
							   else if(is64==1)
							   {
								   // Same byte sequence as the version 300 branch: the command
								   // string after 76 bytes, the user string after 40 more.
								   binFile.skip(76);
								   int len = binFile.read();
								   binFile.readString(len);
								   binFile.skip(40);
								   int userlen = binFile.read();
								   String user = binFile.readString(userlen);
								   binFile.skip(SIZEOFLLONG);
								   len = binFile.read();
								   binFile.readString(len);
								   strInst = user;

							   }
							   else
							   {
								   // 4-byte layout: the command after 68 bytes and the user after
								   // 20 more; SIZEOFLLONG here covers the same 8 bytes as
								   // SIZEOFLONG*2 in send_process_instance.
								   binFile.skip(68);
								   int len = binFile.read();
								   binFile.readString(len);
								   binFile.skip(20);
								   int userlen = binFile.read();
								   String user = binFile.readString(userlen);
								   binFile.skip(SIZEOFLLONG);
								   len = binFile.read();
								   binFile.readString(len);
								   strInst = user;

							   }

								// A user appearing in many records or intervals is listed once, in
								// first-seen order.
								if(!instList.contains(strInst)){
									instList.add(strInst);
									}

							}
						else
						{
							binFile.skip(offset - SIZEOFLLONG);
						}
					}
					catch(com.jalvanor.pawz.graphall.server.MyException e)
					{
						if(e.errCode == 1)
						{
							bReadInterval = false;
							try
							{
								if ((this.fileNo >= this.fileNameList.size()))
								{
									closeReader();
									bMore = false;
									continue;
								}
								openNextFile(this.fileNo);
							}
							catch(com.jalvanor.pawz.graphall.server.MyException ex)
							{
								ex.printStackTrace(Log.getWriter());
								bMore = false;
							}
							catch(IOException cc)
							{
								cc.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			}

			//send instances
			pw.println("<Instances>");
				for(int i=0;i<instList.size();i++){
					pw.println(instList.get(i));
				}
			pw.println("</Instances>");
		}
		catch(Exception ex)
		{
			pw.println("<Instances>");
				for(int i=0;i<instList.size();i++){
					pw.println(instList.get(i));
				}
			pw.println("</Instances>");
			// The partial list is written before this rethrow, so the output keeps whatever was
			// found.
			throw new com.jalvanor.pawz.graphall.server.MyException("sendUserInstance: " + ex.getMessage());
		}
	}

	/***************************************************************************/
	// Fetch the data for FileSystem instances
	/***************************************************************************/
	private void send_filesystem_instance( )
	  throws com.jalvanor.pawz.graphall.server.MyException, IOException
	{
		// Same interval walk as send_process_instance for FS records. An FS body holds two
		// length-prefixed strings and then 56 bytes, the seven 8-byte values
		// send_filesystem_counters reads.
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		ArrayList instList = new ArrayList(1);

		try
		{
			while (bMore)
			{
				long lCurrent = binFile.readInt(SIZEOFINT);
				if(lCurrent >= lEnd)
				{
					bMore = false;
					continue;
				}

				nIntervals +=1;

				// Timestamps before the start of the range are reported as corruption
				intervalIndex = (int)(lCurrent - lStart)/60;
				if(intervalIndex < 0){
					pw.println("<Error>");
					Log.appendTolog(strFileName+" File Corrupted");
					pw.println(strFileName+" File Corrupted");
					pw.println("</Error>");
				}

				// Report progress
				int percent = (int)(((double)intervalIndex/(double)nDataPoints)*100);
				String progress = percent+"% Completed";
				pw.println("<Progress>");
				pw.println(progress);
				pw.println("</Progress>");
			    bReadInterval = true;
				while (bReadInterval)
				{
					try
					{
						offset = binFile.readInt(SIZEOFINT);
						rectype = binFile.readInt(SIZEOFINT);
						if (rectype == INTVL_RECTYPE)
						{
							bReadInterval = false;
							continue;
						}
						else
							if (rectype == FS_RECTYPE)
							{

								int strLength;
								strLength = binFile.read();
								String fsName = binFile.readString(strLength);
								strLength = binFile.read();
								String devName = binFile.readString(strLength);
								binFile.skip(56);

								// The instance is devName + " on " + fsName, the second string
								// first; send_filesystem_counters builds the same text to match a
								// requested instance.
								String strInst = devName +" on "+ fsName;
								if(!instList.contains(strInst)){
									instList.add(strInst);
								}

							}
						else
						{
							// Non-FS records are skipped by their length from the header.
							binFile.skip(offset - SIZEOFLLONG);
						}
					}
					catch(com.jalvanor.pawz.graphall.server.MyException e)
					{
						if(e.errCode == 1)
						{
							bReadInterval = false;
							try
							{
								if ((this.fileNo >= this.fileNameList.size()))
								{
									closeReader();
									bMore = false;
									continue;
								}
								openNextFile(this.fileNo);
							}
							catch(com.jalvanor.pawz.graphall.server.MyException ex)
							{
								ex.printStackTrace(Log.getWriter());
								bMore = false;
							}
							catch(IOException cc)
							{
								cc.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			}

			//send instances
			pw.println("<Instances>");
				for(int i=0;i<instList.size();i++){
					pw.println(instList.get(i));
				}
			pw.println("</Instances>");
		}
		catch(Exception ex)
		{
			pw.println("<Instances>");
				for(int i=0;i<instList.size();i++){
					pw.println(instList.get(i));
				}
			pw.println("</Instances>");
			throw new com.jalvanor.pawz.graphall.server.MyException("sendFileSysInstance: " + ex.getMessage());
		}
	}

	/***************************************************************************/
	// Fetch the data for Disk instances
	/***************************************************************************/
	private void send_disk_instance()
	throws com.jalvanor.pawz.graphall.server.MyException, IOException
	{
		// Same interval walk as send_process_instance for DSK records. A disk body is the name and
		// 80 fixed bytes: two 8-byte byte counts, two 4-byte operation counts, six 8-byte times
		// and two 4-byte counts, as send_disk_counters reads them.
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		ArrayList instList = new ArrayList(1);

		try
		{
			while (bMore)
			{
				long lCurrent = binFile.readInt(SIZEOFINT);
				if(lCurrent >= lEnd)
				{
					bMore = false;
					continue;
				}

				nIntervals +=1;

				// Timestamps before the start of the range are reported as corruption
				intervalIndex = (int)(lCurrent - lStart)/60;
				if(intervalIndex < 0){
					pw.println("<Error>");
					Log.appendTolog(strFileName+" File Corrupted");
					pw.println(strFileName+" File Corrupted");
					pw.println("</Error>");
				}

				// Report progress
				int percent = (int)(((double)intervalIndex/(double)nDataPoints)*100);
				String progress = percent+"% Completed";
				pw.println("<Progress>");
				pw.println(progress);
				pw.println("</Progress>");

				bReadInterval = true;
				while (bReadInterval)
				{
					try
					{
						offset = binFile.readInt(SIZEOFINT);
						rectype = binFile.readInt(SIZEOFINT);
						if (rectype == INTVL_RECTYPE)
						{
							bReadInterval = false;
							continue;
						}
						else
							if (rectype == DSK_RECTYPE)
							{
								// The name is read before the fixed part, so its length byte
								// decides where the 80 bytes begin.
								int strLength = binFile.read();
								String dskName = binFile.readString(strLength);
								binFile.skip(80);
								// Unlike the other scanners, empty names are left out of the list.
								if(dskName.length()>0 && !instList.contains(dskName)){
									instList.add(dskName);
									}

							}
						else
						{
							binFile.skip(offset - SIZEOFLLONG);
						}
					}
					catch(com.jalvanor.pawz.graphall.server.MyException e)
					{
						if(e.errCode == 1)
						{
							bReadInterval = false;
							try
							{
								if ((this.fileNo >= this.fileNameList.size()))
								{
									closeReader();
									bMore = false;
									continue;
								}
								openNextFile(this.fileNo);
							}
							catch(com.jalvanor.pawz.graphall.server.MyException ex)
							{
								ex.printStackTrace(Log.getWriter());
								bMore = false;
							}
							catch(IOException cc)
							{
								cc.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			}

			//send instances
			pw.println("<Instances>");
				for(int i=0;i<instList.size();i++){
					pw.println(instList.get(i));
				}
			pw.println("</Instances>");
		}
		catch(Exception ex)
		{
			pw.println("<Instances>");
				for(int i=0;i<instList.size();i++){
					pw.println(instList.get(i));
				}
			pw.println("</Instances>");
			throw new com.jalvanor.pawz.graphall.server.MyException("sendDiskInstance: " + ex.getMessage());
		}
	}

	/***************************************************************************/
	// Fetch the data for a Processor instance
	/***************************************************************************/
	private void send_processor_instance()
	 throws com.jalvanor.pawz.graphall.server.MyException, IOException
	{
		// Lists the processors found in MAC records as "CPU-" followed by the numeric id, e.g.
		// CPU-3, using the same interval walk as send_process_instance.
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		ArrayList instList = new ArrayList(1);

		try
		{
			while (bMore)
			{
				long lCurrent = binFile.readInt(SIZEOFINT);
				if(lCurrent >= lEnd)
				{
					bMore = false;
					continue;
				}

				nIntervals +=1;

				// Timestamps before the start of the range are reported as corruption
				intervalIndex = (int)(lCurrent - lStart)/60;
				if(intervalIndex < 0){
					pw.println("<Error>");
					Log.appendTolog(strFileName+" File Corrupted");
					pw.println(strFileName+" File Corrupted");
					pw.println("</Error>");
				}

				// Report progress
				int percent = (int)(((double)intervalIndex/(double)nDataPoints)*100);
				String progress = percent+"% Completed";
				pw.println("<Progress>");
				pw.println(progress);
				pw.println("</Progress>");
				bReadInterval = true;

				String strInst;
				while (bReadInterval)
				{
					try
					{
						offset = binFile.readInt(SIZEOFINT);
						rectype = binFile.readInt(SIZEOFINT);
						if (rectype == INTVL_RECTYPE)
						{
							bReadInterval = false;
							continue;
						}
						else
							if (rectype == MAC_RECTYPE)
							{
							   // Version 730 bodies are read field by field: the id, a 4-byte
							   // field, two strings, nine 8-byte values and a final 4-byte field.
							   if (data_file_version == 730)
							   {
								   int cpuid = binFile.readInt(SIZEOFINT);
								   binFile.readInt(SIZEOFINT);
								   int len = binFile.read();
								   binFile.readString(len);
								   len = binFile.read();
								   binFile.readString(len);
								   binFile.readLong(8);
								   binFile.readLong(8);
								   binFile.readLong(8);
								   binFile.readLong(8);
								   binFile.readLong(8);
								   binFile.readLong(8);
								   binFile.readLong(8);
								   binFile.readLong(8);
								   binFile.readLong(8);
								   binFile.readInt(SIZEOFINT);
								   strInst =  "CPU-"+cpuid;
							   }
							   else
							   {
								   // Other versions read only the id and skip the rest by length:
								   // 8 header bytes plus the 4-byte id leave offset - 12, e.g. 88
								   // bytes for an offset of 100.
								   int cpuid = binFile.readInt(SIZEOFINT);
								   binFile.skip(offset-SIZEOFLLONG-SIZEOFINT);
								   strInst =  "CPU-"+cpuid;

							   }

								// Each CPU id appears once in the list however many intervals
								// contain it.
								if(!instList.contains(strInst)){
									instList.add(strInst);
									}

							}
						else
						{
							binFile.skip(offset - SIZEOFLLONG);
						}
					}
					catch(com.jalvanor.pawz.graphall.server.MyException e)
					{
						if(e.errCode == 1)
						{
							bReadInterval = false;
							try
							{
								if ((this.fileNo >= this.fileNameList.size()))
								{
									closeReader();
									bMore = false;
									continue;
								}
								openNextFile(this.fileNo);
							}
							catch(com.jalvanor.pawz.graphall.server.MyException ex)
							{
								ex.printStackTrace(Log.getWriter());
								bMore = false;
							}
							catch(IOException cc)
							{
								cc.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			}

			//send instances
			pw.println("<Instances>");
				for(int i=0;i<instList.size();i++){
					pw.println(instList.get(i));
				}
			pw.println("</Instances>");
		}
		catch(Exception ex)
		{
			pw.println("<Instances>");
				for(int i=0;i<instList.size();i++){
					pw.println(instList.get(i));
				}
			pw.println("</Instances>");
			throw new com.jalvanor.pawz.graphall.server.MyException("sendPerCpuInstance: " + ex.getMessage());
		}
	}

	/*************************************************************************************/
	// Send the coutners and var type
	/**************************************************************************************/
	@Override
	public boolean sendCounters(int objId, String instance)
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Writes one output file holding the counter definitions of one object followed by its
		// values for one instance. The Counters block lists each counter of the rawObject built
		// for objId; sendCounter then reopens the data file and appends the Header and Counter
		// Values blocks. The file name is published only after both parts succeed; on failure the
		// writer is closed and the message rethrown without a prefix.
		rawCounter pCounter;
		rawObject  pObject = null;

		try
		{
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);

			// Names follow the same pattern as sendInstances with _ctr: an existing name gets _1,
			// _2 and so on appended until a free one is found.
			String objFileName = this.sClientName+"_"+date+"_ctr.txt";
			File f = new File(this.miniCpcDir+objFileName);
			int fileno =1;
			while(f.exists()){
				objFileName = this.sClientName+"_"+date+"_ctr"+"_"+(fileno++)+".txt";
				f = new File(this.miniCpcDir+objFileName);
			}

			pw = new PrintWriter(new FileWriter(f, false));

			// The definitions come first so the value lines that follow can be read against them
			// by id.
			pw.println("<Counters>");
			// An objId with no case leaves pObject null: the Counters block stays empty while
			// sendCounter still walks the file, writing only interval markers.
			switch(objId)
			{
				case PAG_RECTYPE:
					pObject = initPagingObject();
					break;

				case CPU_RECTYPE:
					pObject = initCpuObject();
					break;

				case DSK_RECTYPE:
					pObject = initDiskObject();
					break;

				case HBA_RECTYPE:
					pObject = init_hba_object();
					break;

				case MET_RECTYPE:
					pObject = initMemoryObject();
					break;

				case PROC_RECTYPE:
					pObject = initProcessObject();
					break;

				case MAC_RECTYPE:
					pObject = initPerCpuObject();
					break;

				case NIC_RECTYPE:
					pObject = initNicObject();
					break;

				case TCP_RECTYPE:
					pObject = initTCPObject();
					break;

				case IP_RECTYPE:
					pObject = initIPObject();
					break;

				case UDP_RECTYPE:
					pObject = initUDPObject();
					break;

				case FS_RECTYPE:
					pObject = initFSObject();
					break;
				case USR_RECTYPE:
					pObject = initUsrObject();
					break;
			}

			// Counters are written in the order the init method added them.
			if (pObject != null)
			{
				for(int i=0; i<pObject.getNCounters(); i++)
				{
					pCounter   = pObject.getCounter(i);

					pw.println(pCounter.toString());
				}
			}

			pw.println("</Counters>");
			// Writes into the same pw, so values follow definitions in one file; the instance
			// string is ignored by objects without instances such as CPU or Memory.
			sendCounter(objId, instance);
			pw.close();

			// Set only after pw is closed, so a client never gets the name of a half-written
			// counter file from this method.
			ClientWorker.MiniCpcFileName=objFileName;
		}
		catch(Exception e)
		{
			// pw may be null only if the failure came before it was first assigned on this reader;
			// otherwise the partial file is closed before rethrowing.
			if(pw != null)
				pw.close();
			throw new MyException(e.getMessage());
		}
		return true;
	}
	/**************************************************************************************************/
	// Send the counter value
	/**************************************************************************************************/
	@Override
	public void sendCounter(int objId, String instance)
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Reads from the start of the data file through every interval before lEnd and, for each
		// interval, writes its index and then id~value lines from whichever records belong to
		// objId. Each handler called below must consume exactly its record body, because the next
		// header is read from wherever it stops. Unlike the instance scanners, a timestamp before
		// lStart or a MyException other than errCode 1 aborts the read.
		int offset = 0;
		int rectype = 0;
		int intervalIndex = 0;
		try
		{
			// Same opening order as sendInstances: header, CFG record, then the first interval
			// timestamp.
			openReader(endianness);
			skipHeader();
			readCFGRecord();
			pw.println("<Header>");
			// nDataPoints~nDumpRate, e.g. 120~5 for a two-hour range with a 300 s dump interval.
			pw.println(nDataPoints+"~"+nDumpRate);
			pw.println("</Header>");

			boolean bMore = true;
			boolean bReadInterval = true;

			pw.println("<Counter Values>");
			while (bMore)
			{
				long lCurrent = binFile.readInt(SIZEOFINT);
				if(lCurrent >= lEnd)
				{
					bMore = false;
					// The reader is closed as soon as a timestamp reaches lEnd, before the loops
					// end.
					closeReader();
					continue;
				}

				// Counted for every interval read, including ones whose records match nothing.
				nIntervals +=1;

				// Timestamps before the start of the range mean a corrupted file
				intervalIndex = (int)(lCurrent - lStart)/60;
				// Integer truncation means only timestamps at least 60 s before lStart give a
				// negative index.
				if(intervalIndex < 0){
					// In the scanners this case only adds an Error block; here it ends the read,
					// and the Exception catch below passes the message on unchanged.
					throw  new com.jalvanor.pawz.graphall.server.MyException("CPC File Corrupted");
				}

				pw.println("<Interval>");
				// The client gets the minute offset from lStart, not the timestamp: a timestamp
				// 900 s after lStart gives 15.
				pw.println(intervalIndex);
				pw.println("</Interval>");

				bReadInterval = true;
				while (bReadInterval)
				{
					try
					{
						offset = binFile.readInt(SIZEOFINT);
						rectype = binFile.readInt(SIZEOFINT);
						// Each branch below pairs an objId with the record type that carries its
						// data; several objects share a record type, and every record not claimed
						// by a branch is skipped by its length.
						if (rectype == INTVL_RECTYPE)
						{
							bReadInterval = false;
							continue;
						}
						else
							if ((objId == CPU_RECTYPE) && (rectype == CPU_RECTYPE))
						{
							send_cpu_counters();
						}
						else
							if ((objId == MET_RECTYPE) && (rectype == MET_RECTYPE))
						{
							send_metric_counters();
						}
						else
						if ((objId == PAG_RECTYPE) && (rectype == MET_RECTYPE))
						{
							// Memory and Paging both come from MET records; either method consumes
							// the whole body, so only one of them runs per record.
							send_paging_counters();
						}
						else
							if ((objId == TCP_RECTYPE) && (rectype == NET_RECTYPE))
						{
							// TCP, IP and UDP all come from NET records; each of these methods
							// reads or skips all 480 body bytes.
							send_tcp_counters();
						}
						else
							if ((objId == IP_RECTYPE) && (rectype == NET_RECTYPE))
						{
							send_ip_counters();
						}
						else
							if ((objId == UDP_RECTYPE) && (rectype == NET_RECTYPE))
						{
							send_udp_counters();
						}
						else
							if ((objId == FS_RECTYPE) && (rectype == FS_RECTYPE))
						{
							send_filesystem_counters(instance);
						}
						else
							if ((objId == DSK_RECTYPE) && (rectype == DSK_RECTYPE))
						{
							send_disk_counters(instance);
						}
						else
							if ((objId == MAC_RECTYPE) && (rectype == MAC_RECTYPE))
						{
							send_processor_counters(instance);
						}
						else
							if ((objId == NIC_RECTYPE) && (rectype == NIC_RECTYPE))
						{
							send_nic_counters(instance);
						}
						else
							if ((objId == HBA_RECTYPE) && (rectype == HBA_RECTYPE))
						{
							send_hba_counters(instance);
						}
						else
							if ((objId == PROC_RECTYPE) && (rectype == PROC_RECTYPE))
						{
							// Reads this record and every PROC record directly after it in one
							// call, leaving the next non-PROC header for this loop.
							send_process_counters(instance);
						}
						else
							if ((objId == USR_RECTYPE) && (rectype == PROC_RECTYPE))
						{
							send_user_counters(instance);
						}
						else
							if (((objId == USR_RECTYPE) || (objId == PROC_RECTYPE)) && (rectype == CPU_RECTYPE))
						{

							// For User and Process the CPU record is read only to refresh cpuUtil,
							// which the PROC records later in the interval are scaled by.
							calculateCpuUtil();
						}
						else
						{
							binFile.skip(offset - SIZEOFLLONG);
						}
					}
					catch(com.jalvanor.pawz.graphall.server.MyException e)
					{
						// errCode 1 moves to the next file exactly as in the scanners; any other
						// code is rethrown and ends the whole read.
						if(e.errCode == 1)
						{
							bReadInterval = false;
							try
							{
								if ((this.fileNo >= this.fileNameList.size()))
								{
									closeReader();
									bMore = false;
									continue;
								}
								openNextFile(this.fileNo);
							}
							catch(com.jalvanor.pawz.graphall.server.MyException ex)
							{
								ex.printStackTrace(Log.getWriter());
								bMore = false;
							}
							catch(IOException cc)
							{
								cc.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
						else
							throw e;
					}
				}
			}

			pw.println("</Counter Values>");

		}
		catch(LicenseException le)
		{
			try
			{
				// Only the openReader call at the top can raise LicenseException here, since
				// openNextFile converts it to MyException; it becomes an Error block and the
				// method returns without an exception.
				pw.println("<Error>");
				Log.appendTolog(("Invalid License in data file..."));
				pw.println("Invalid License in RAW Data File");
				pw.println("</Error>");
			}
			catch(Exception e)
			{
			}
		}
		catch(NullPointerException ex)
		{
			// A NullPointerException during the read is reported as a corrupted file, naming the
			// file that was being read.
			throw new com.jalvanor.pawz.graphall.server.MyException( strFileName +" File Corrupted");
		}
		catch(Exception e)
		{
			throw new com.jalvanor.pawz.graphall.server.MyException( e.getMessage() );
		}
	}

	/***************************************************************************/
	// Copy values for Cpu object counters
	/***************************************************************************/
	private void send_cpu_counters()
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Reads one CPU record body and writes time shares and system call rates. With is64 the
		// body holds nine 8-byte values, plus five more in version 730 that are read only to keep
		// the position aligned; otherwise it holds nine 4-byte values.
		try
		{
			double usrtime = 0;
			double kerneltime = 0;
			double idletime = 0;
			double waittime = 0;
			double totaltime = 0;

			double forkcalls = 0;
			double execcalls = 0;
			double allcalls = 0;
			double readcalls = 0;
			double writecalls = 0;

			double runque = 0;
			double swpque = 0;
			double loadavg1 = 0;
			double loadavg5 = 0;
			double loadavg10 = 0;

			int nSize;
			// is64 and data_file_version come from the header and CFG record, so this choice is
			// made per file, not per record.
			if (is64 == 1)
			{
				nSize = SIZEOFLLONG;

				usrtime = binFile.readLong(nSize);
				kerneltime = binFile.readLong(nSize);
				idletime = binFile.readLong(nSize);
				// Call counts for the dump interval become rates per second: 3000 reads with
				// nDumpIntvl 300 give 10.
				readcalls = (double)binFile.readLong(nSize)/nDumpIntvl;
				writecalls = (double)binFile.readLong(nSize)/nDumpIntvl;
				forkcalls = (double)binFile.readLong(nSize)/nDumpIntvl;
				execcalls = (double)binFile.readLong(nSize)/nDumpIntvl;
				allcalls = (double)binFile.readLong(nSize)/nDumpIntvl;
				waittime = binFile.readLong(nSize);

				// The five extra 8-byte fields exist only in version 730; calculateCpuUtil skips
				// 88 rather than 48 bytes for the same reason.
				if (data_file_version == 730)
				{
					runque = binFile.readLong(nSize);
					swpque = binFile.readLong(nSize);
					loadavg1 = binFile.readLong(nSize);
					loadavg5 = binFile.readLong(nSize);
					loadavg10 = binFile.readLong(nSize);
				}
			}
			else
			{
				nSize = SIZEOFINT;
				usrtime = binFile.readInt(nSize);
				kerneltime = binFile.readInt(nSize);
				idletime = binFile.readInt(nSize);
				readcalls = (double)binFile.readInt(nSize)/nDumpIntvl;
				writecalls = (double)binFile.readInt(nSize)/nDumpIntvl;
				forkcalls = (double)binFile.readInt(nSize)/nDumpIntvl;
				execcalls = (double)binFile.readInt(nSize)/nDumpIntvl;
				allcalls = (double)binFile.readInt(nSize)/nDumpIntvl;
				waittime = binFile.readInt(nSize);
			}

			totaltime = usrtime+kerneltime+idletime;
			// All-zero times would divide by zero; a total of 1 makes every share 0 instead.
			if (totaltime == 0)
				totaltime = 1;

			// Shares of user + kernel + idle: 300, 100 and 600 give 30, 10 and 60 percent and a
			// utilization of 40.
			double value = (usrtime/totaltime)*100;
			pw.println(CPU_USER_TIME+"~"+value);

			value = (kerneltime/totaltime)*100;
			pw.println(CPU_KERNEL_TIME+"~"+value);

			value = (idletime/totaltime)*100;
			pw.println(CPU_IDLE_TIME+"~"+value);

			// Wait time is divided by the same total, so it is reported on top of the three shares
			// that make up 100.
			value = (waittime/totaltime)*100;
			pw.println(CPU_WAIT_TIME+"~"+value);

			value = ((usrtime+kerneltime)/totaltime)*100;
			pw.println(CPU_UTIL+"~"+value);

			pw.println(CPU_READ_SYSCALLS+"~"+readcalls);
			pw.println(CPU_WRITE_SYSCALLS+"~"+writecalls);
			pw.println(CPU_FORK_SYSCALLS+"~"+forkcalls);
			pw.println(CPU_EXEC_SYSCALLS+"~"+execcalls);
			pw.println(CPU_ALL_SYSCALLS+"~"+allcalls);

		}
		catch(com.jalvanor.pawz.graphall.server.MyException ex)
		{
			throw ex;
		}
		catch(Exception e)
		{
			throw new com.jalvanor.pawz.graphall.server.MyException("sendCpuCounters: " + e.getMessage());
		}

	}

	/***************************************************************************/
	//  Write the values of Operating System Memory
	/***************************************************************************/
	private void send_metric_counters()
	 throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Derives free and used memory from one MET record. Both MET readers consume the same
		// bytes: two 4-byte fields, the page size, 37 counters of nSize bytes and an 8-byte free
		// page count.
		try
		{
			double used = 0;
			double memutil = 0;

			double freeswap = 0;
			double pagesize = 0;
			double freemem = 0;
			int nSize;

			// The two leading 4-byte fields are read and dropped.
			binFile.readInt(SIZEOFINT);
			binFile.readInt(SIZEOFINT);

			if (is64 == 1)
			{
				nSize = SIZEOFLLONG;
				pagesize = binFile.readLong(nSize);
			}
			else
			{
				nSize = SIZEOFINT;
				pagesize = binFile.readInt(nSize);
			}

			// Steps over the 37 counters that send_paging_counters reports, so the next field is
			// the free page count.
			binFile.skip(37 * nSize);
			freemem = binFile.readLong(8);
			// Free pages times page size, in MB: 262144 pages of 8192 bytes give 2048.
			freemem = (freemem * pagesize)/(1024 * 1024);

			used = physicalMemory - freemem;
			// With physicalMemory 8192 that is 6144 used and 75 percent. A physicalMemory of 0
			// divides in double arithmetic and gives an infinite or NaN result instead of an
			// exception.
			memutil = 100 * (1- (freemem/physicalMemory) );

			pw.println(MET_FREEMEM +"~"+freemem);
			pw.println(MET_MEMUTIL +"~"+memutil);
			pw.println(MET_MEMUSED +"~"+used);

		}
		catch(com.jalvanor.pawz.graphall.server.MyException ex)
		{
			throw ex;
		}
		catch(Exception e)
		{
			throw new com.jalvanor.pawz.graphall.server.MyException("sendMetCounters: " + e.getMessage());
		}
	}

	/***************************************************************************/
	//  Write the values of Operating System Memory - An exclusive function for paging
	/***************************************************************************/
	private void send_paging_counters()
			 throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Writes the Paging object's counters from a MET record, each divided by nDumpIntvl to
		// give a rate per second. Fields are read in the order of the MET_PHY_READ to MET_SWAPOUT
		// ids, and the trailing 8-byte free page count is read last so the record is fully
		// consumed.
		try
		{
			double value = 0;
			int nSize;

			binFile.readInt(SIZEOFINT);
			binFile.readInt(SIZEOFINT);

			if (is64 == 1)
			{
				nSize = SIZEOFLLONG;
				// The page size comes before the counters and is not needed for rates, so it is
				// read and dropped.
				binFile.readLong(nSize);
				// E.g. 1500 physical reads with nDumpIntvl 300 give 5 per second.
				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_PHY_READ +"~"+value);

				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_PHY_WRITE +"~"+value);

				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_LOG_READ +"~"+value);

				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_LOG_WRITE +"~"+value);

				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_READ_REQ +"~"+value);

				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_WRITE_REQ +"~"+value);

				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_PSWITCH +"~"+value);

				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_TRAP +"~"+value);

				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_INTR +"~"+value);

				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_MODLOAD +"~"+value);

				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_MODUNLOAD +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_MSG +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_SEMA +"~"+value);

				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_INODEOVF +"~"+value);



				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_FILEOVF +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_PROCOVF +"~"+value);

				// idle thread value is read but not reported
				value =  (double)binFile.readLong(nSize)/nDumpIntvl;

				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_INV_SWTCH +"~"+value);

				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_NTHREADS +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_RW_RDFAIL +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_RW_WRFAIL +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_PAG_RECLAIM +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_PAG_FRECLAIM +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_PAG_IN +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_PAG_OUT +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_PG_PGIN +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_PG_PGOUT +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_MAJ_FAULT +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_COW_FAULT +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_PROT_FAULT +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_SOFTLOCK +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_KERN_ASFAULT +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_ZFOD +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_HAT_FAULT +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_AS_FAULT +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_SWAPIN +"~"+value);


				value =  (double)binFile.readLong(nSize)/nDumpIntvl;
				pw.println(MET_SWAPOUT +"~"+value);


				// The free page count that send_metric_counters uses; it is 8 bytes in both
				// layouts.
				binFile.readLong(8);
			}



			else
			{
				nSize = SIZEOFINT;
				// 4-byte layout: same field order, each counter read with readInt.
				binFile.readInt(nSize);

				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_PHY_READ +"~"+value);

				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_PHY_WRITE +"~"+value);

				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_LOG_READ +"~"+value);

				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_LOG_WRITE +"~"+value);

				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_READ_REQ +"~"+value);

				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_WRITE_REQ +"~"+value);

				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_PSWITCH +"~"+value);

				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_TRAP +"~"+value);

				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_INTR +"~"+value);

				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_MODLOAD +"~"+value);

				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_MODUNLOAD +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_MSG +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_SEMA +"~"+value);

				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_INODEOVF +"~"+value);



				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_FILEOVF +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_PROCOVF +"~"+value);

				// idle thread value is read but not reported
				value =  (double)binFile.readInt(nSize)/nDumpIntvl;

				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_INV_SWTCH +"~"+value);

				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_NTHREADS +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_RW_RDFAIL +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_RW_WRFAIL +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_PAG_RECLAIM +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_PAG_FRECLAIM +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_PAG_IN +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_PAG_OUT +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_PG_PGIN +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_PG_PGOUT +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_MAJ_FAULT +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_COW_FAULT +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_PROT_FAULT +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_SOFTLOCK +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_KERN_ASFAULT +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_ZFOD +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_HAT_FAULT +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_AS_FAULT +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_SWAPIN +"~"+value);


				value =  (double)binFile.readInt(nSize)/nDumpIntvl;
				pw.println(MET_SWAPOUT +"~"+value);


				binFile.readLong(8);
			}

		}
		catch(com.jalvanor.pawz.graphall.server.MyException ex)
		{
			throw ex;
		}
		catch(Exception e)
		{
			throw new com.jalvanor.pawz.graphall.server.MyException("sendPagCounters: " + e.getMessage());
		}

	}

	/***************************************************************************/
	//  Write the values of TCP counters
	/***************************************************************************/
	private void send_tcp_counters()
	 throws com.jalvanor.pawz.graphall.server.MyException
	{
		// TCP part of a NET record: 51 4-byte fields in the order of ids 801 to 851, 204 bytes in
		// all; 31 are written as rates per second and the rest are read and dropped.
		try
		{
			// Fields that are not rates are still read one by one so the position reaches the next
			// counter.
			binFile.readInt (SIZEOFINT);  //rtoalgorithm;
			binFile.readInt (SIZEOFINT);  //rtomin;
			binFile.readInt (SIZEOFINT);  //rtomax;
			binFile.readInt (SIZEOFINT);  //maxconn;
			binFile.readInt (SIZEOFINT);  //activeopens;
			binFile.readInt (SIZEOFINT);  //passiveopens;
			binFile.readInt (SIZEOFINT);  //attemptfails;
			binFile.readInt (SIZEOFINT);  //estabresets;
			binFile.readInt (SIZEOFINT);  //currestab;

			// 12000 segments over nDumpIntvl 300 give 40 per second.
			double value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //insegs;
			pw.println(TCPS_INSEGS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //outsegs;
			pw.println(TCPS_OUTSEGS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //retranssegs;
			pw.println(TCPS_RETRANSSEGS+"~"+value);

			binFile.readInt (SIZEOFINT);  //conntablesize;


			binFile.readInt (SIZEOFINT);  //outrsts;

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //outdatasegs;
			pw.println(TCPS_OUTDATASEGS+"~"+value);

			binFile.readInt (SIZEOFINT);  //outdatabytes;
			binFile.readInt (SIZEOFINT);  //retransbytes;

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //outack;
			pw.println(TCPS_OUTACK+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //outackdelayed;
			pw.println(TCPS_OUTACKDELAYED+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //outurg;
			pw.println(TCPS_OUTURG+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //outwinupdate;
			pw.println(TCPS_OUTWINUPDATE+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //outwinprobe;
			pw.println(TCPS_OUTWINPROBE+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //outcontrol;
			pw.println(TCPS_OUTCONTROL+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //outfastretrans;
			pw.println(TCPS_OUTFASTRETRANS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //inackSegs;
			pw.println(TCPS_INACKSEGS+"~"+value);

			binFile.readInt (SIZEOFINT);  //inackBytes;

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //indupack;
			pw.println(TCPS_INDUPACK+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //inackunsent;
			pw.println(TCPS_INACKUNSENT+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //indatainordersegs;
			pw.println(TCPS_INDATAINORDERSEGS+"~"+value);

			binFile.readInt (SIZEOFINT);  //indatainorderbytes;

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //indataunordersegs;
			pw.println(TCPS_INDATAUNORDERSEGS+"~"+value);

			binFile.readInt (SIZEOFINT);  //indataunorderbytes;

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //indatadupsegs;
			pw.println(TCPS_INDATADUPSEGS+"~"+value);

			binFile.readInt (SIZEOFINT);  //indatadupbytes;

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //indatapartdupsegs;
			pw.println(TCPS_INDATAPARTDUPSEGS+"~"+value);

			binFile.readInt (SIZEOFINT);  //indatapartdupbytes;

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //indatapastwinsegs;
			pw.println(TCPS_INDATAPASTWINSEGS+"~"+value);

			binFile.readInt (SIZEOFINT);  //indatapastwinbytes;

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //inwinprobe;
			pw.println(TCPS_INWINPROBE+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //inwinupdate;
			pw.println(TCPS_INWINUPDATE+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //inclosed;
			pw.println(TCPS_INCLOSED+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //rttnoupdate;
			pw.println(TCPS_RTTNOUPDATE+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //rttupdate;
			pw.println(TCPS_RTTUPDATE+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //timretrans;
			pw.println(TCPS_TIMRETRANS+"~"+value);

			binFile.readInt (SIZEOFINT);  //timretransdrop;

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //timkeepalive;
			pw.println(TCPS_TIMKEEPALIVE+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //timkeepaliveprobe;
			pw.println(TCPS_TIMKEEPALIVEPROBE+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //timkeepalivedrop;
			pw.println(TCPS_TIMKEEPALIVEDROP+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //listendrop;
			pw.println(TCPS_LISTENDROP+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //listendropq0;
			pw.println(TCPS_LISTENDROPQ0+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //halfopendrop;
			pw.println(TCPS_HALFOPENDROP+"~"+value);

			// 204 bytes read plus 276 skipped make the 480-byte NET body shared with
			// send_ip_counters and send_udp_counters.
			binFile.skip(276);
		}
		catch(com.jalvanor.pawz.graphall.server.MyException ex)
		{
			throw ex;
		}
		catch(Exception e)
		{
			throw new com.jalvanor.pawz.graphall.server.MyException("sendTcpCounters: " + e.getMessage());
		}
	}

	/***************************************************************************/
	//  Write the values of IP counters
	/***************************************************************************/
	private void send_ip_counters()
	 throws com.jalvanor.pawz.graphall.server.MyException
	{
		// IP part of a NET record: 29 4-byte fields after the TCP part, in the order of ids 852 to
		// 880; 21 are written as rates per second.
		try
		{

			// 204 = the 51 TCP fields of 4 bytes each.
			binFile.skip(204);

			binFile.readInt (SIZEOFINT);  //ipForwarding;
			binFile.readInt (SIZEOFINT);  //ipDefaultTTL;

			double value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipInReceives;
			pw.println(IPS_INRECEIVES+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipInHdrErrors;
			pw.println(IPS_INHDRERRORS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipInAddrErrors;
			pw.println(IPS_INADDRERRORS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipForwDatagrams;
			pw.println(IPS_FORWDATAGRAMS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipInUnknownProtos;
			pw.println(IPS_INUNKNOWNPROTOS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipInDiscards;
			pw.println(IPS_INDISCARDS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipInDelivers;
			pw.println(IPS_INDELIVERS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipOutRequests;
			pw.println(IPS_OUTREQUESTS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipOutDiscards;
			pw.println(IPS_OUTDISCARDS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipOutNoRoutes;
			pw.println(IPS_OUTNOROUTES+"~"+value);

			binFile.readInt (SIZEOFINT);  //ipReasmTimeout;


			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipReasmReqds;
			pw.println(IPS_REASMREQDS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipReasmOKs;
			pw.println(IPS_REASMOKS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipReasmFails;
			pw.println(IPS_REASMFAILS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipFragOKs;
			pw.println(IPS_FRAGOKS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipFragFails;
			pw.println(IPS_FRAGFAILS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipFragCreates;
			pw.println(IPS_FRAGCREATES+"~"+value);

			binFile.readInt (SIZEOFINT);  //ipAddrEntrySize;
			binFile.readInt (SIZEOFINT);  //ipRouteEntrySize;
			binFile.readInt (SIZEOFINT);  //ipNetToMediaEntrySize;

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipRoutingDiscards;
			pw.println(IPS_ROUTINGDISCARDS+"~"+value);

			// These two belong to the TCP and UDP counter sets but sit inside the IP part; they
			// are read to stay aligned.
			binFile.readInt (SIZEOFINT);  //tcpInErrs;
			binFile.readInt (SIZEOFINT);  //udpNoPorts;

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipInCksumErrs;
			pw.println(IPS_INCKSUMERRS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipReasmDuplicates;
			pw.println(IPS_REASMDUPLICATES+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipReasmPartDups;
			pw.println(IPS_REASMPARTDUPS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //ipForwProhibits;
			pw.println(IPS_FORWPROHIBITS+"~"+value);

			// 204 + 116 + 160 = 480, the end of the NET body.
			binFile.skip(160);
		}
		catch(com.jalvanor.pawz.graphall.server.MyException ex)
		{
			throw ex;
		}
		catch(Exception e)
		{
			throw new com.jalvanor.pawz.graphall.server.MyException("sendIpCounters: " + e.getMessage());
		}
	}

	/***************************************************************************/
	//  Write the values of UDP counters
	/***************************************************************************/
	private void send_udp_counters()
	 throws com.jalvanor.pawz.graphall.server.MyException
	{
		try
		{
			// 320 = 204 TCP bytes plus 116 IP bytes; the seven UDP fields follow.
			binFile.skip(320);

			double value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //udpInCksumErrs;
			pw.println(UDPS_INCKSUMERRS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //udpInOverflows;
			pw.println(UDPS_INOVERFLOWS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //rawipInOverflows;
			pw.println(RAWIPINOVERFLOWS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //udpInDatagrams;
			pw.println(UDPS_INDATAGRAMS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //udpInErrors;
			pw.println(UDPS_INERRORS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //udpOutDatagrams;
			pw.println(UDPS_OUTDATAGRAMS+"~"+value);

			binFile.readInt (SIZEOFINT);  //udpEntrySize;

			// The 132 ICMP bytes finish the body: 320 + 28 + 132 = 480.
			binFile.skip(132);
		}
		catch(com.jalvanor.pawz.graphall.server.MyException ex)
		{
			throw ex;
		}
		catch(Exception e)
		{
			throw new com.jalvanor.pawz.graphall.server.MyException("sendUdpCounters: " + e.getMessage());
		}
	}



	private void send_icmp_counters()
	 throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Reads the 33 ICMP fields, the last 132 bytes of a NET body, writing most of them as
		// rates per second.
		try
		{


			// 348 = 204 TCP + 116 IP + 28 UDP bytes, so reading starts at the first ICMP field.
			binFile.skip(348);


			double value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //icmpInMsgs;
			pw.println(ICMPS_INMSGS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //icmpInErrors;
			pw.println(ICMPS_INERRORS+"~"+value);

			// One field after the input error count is read and not written.
			binFile.readInt (SIZEOFINT);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_INTIMEEXCDS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_INPARMPROBS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_INSRCQUENCHS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_INREDIRECTS+"~"+value);


			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_INECHOS+"~"+value);


			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_INECHOREPS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_INTIMESTAMPS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_INTIMESTAMPREPS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_INADDRMASKS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_INADDRMASKREPS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //icmpOutMsgs;
			pw.println(ICMPS_OUTMSGS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //icmpOutErrors;
			pw.println(ICMPS_OUTERRORS+"~"+value);

			binFile.readInt (SIZEOFINT);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_OUTTIMEEXCDS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_OUTPARMPROBS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_OUTSRCQUENCHS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_OUTREDIRECTS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_OUTECHOS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_OUTECHOREPS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_OUTTIMESTAMPS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_OUTTIMESTAMPREPS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_OUTADDRMASKS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;;
			pw.println(ICMPS_OUTADDRMASKREPS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //icmpInCksumErrs;
			pw.println(ICMPS_INCKSUMERRS+"~"+value);

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //icmpInUnknowns;
			pw.println(ICMPS_INUNKNOWNS+"~"+value);

			binFile.readInt (SIZEOFINT);  //icmpInFragNeeded;
			binFile.readInt (SIZEOFINT);  //icmpOutFragNeeded;

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //icmpOutDrops;
			pw.println(ICMPS_OUTDROPS+"~"+value);

			binFile.readInt (SIZEOFINT);  //icmpInOverflows;

			value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;; //icmpInBadRedirects;
			pw.println(ICMPS_INBADREDIRECTS+"~"+value);
		}
		catch(com.jalvanor.pawz.graphall.server.MyException ex)
		{
			throw ex;
		}
		catch(Exception e)
		{
			throw new com.jalvanor.pawz.graphall.server.MyException("sendIcmpCounters: " + e.getMessage());
		}
	}

	/***************************************************************************/
	//  Write the values of FileSystem counters
	/***************************************************************************/
	private void send_filesystem_counters(String instance)
	 throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Matches an FS record against the instance string built as in send_filesystem_instance. A
		// record for another file system is skipped by its 56 fixed bytes; a matching one is read
		// as seven 8-byte values of which five are used.
		try
		{
			String fsName = null;
			String devName = null;
			int strLength;
			strLength = binFile.read();
			fsName = binFile.readString(strLength);
			strLength = binFile.read();
			devName = binFile.readString(strLength);

			// Same devName + " on " + fsName form as the instance list, so an instance chosen from
			// that list matches here.
			String inst = devName +" on "+ fsName;

			// Returning after the 56-byte skip leaves the position at the next header, as
			// sendCounter expects.
			if (inst.compareTo(instance) != 0)
			{
				binFile.skip(56);
				return;
			}

			double dBlocks = 0;
			double dFree = 0;
			double dAvail = 0;
			double dTotalInodes = 0;
			double dUsedInodes = 0;
			double dFreeInodes = 0;
			double dFFree = 0;
			double dUtil = 0;
			double dUsed = 0;

			// The first and last of the seven 8-byte values are read only to stay aligned.
			binFile.readLong(8);

			long blocks =  binFile.readLong(8);
			long bFree =  binFile.readLong(8);
			long bAvail = binFile.readLong(8);
			long files = binFile.readLong(8);
			long fFree = binFile.readLong(8);
			binFile.readLong(8);

			// Calculate the values and percentages to send

			dBlocks = blocks/1024.0;
			dFree = bFree/1024.0;
			dAvail = bAvail/1024.0;
			dTotalInodes = files;
			dFreeInodes = fFree;
			dUsedInodes = dTotalInodes - dFreeInodes;
			// Block counts are divided by 1024 and used is total minus free: totals of 10240 and
			// 2048 give 10 and 2, so 8 used.
			dUsed = dBlocks - dFree ;

			// Utilization uses used plus available, not the total: 8 used and 1 available give
			// 88.9 percent; a zero denominator reports 100.
			if(dUsed+dAvail == 0)
			{
				dUtil = 100;
			}
			else
			{
			 dUtil =(dUsed/(dUsed+dAvail))*100 ;
			}

			pw.println(FS_SPACE_USED+"~"+dUsed);
			pw.println(FS_SPACE_FREE+"~"+dFree);
			pw.println(FS_SPACE_TOTAL+"~"+dBlocks);
			pw.println(FS_SPACE_UTIL+"~"+dUtil);

			// Used plus free inodes equals the total, so this is used over total: 1000 inodes with
			// 250 free give 75 percent.
			if(dUsedInodes+dFreeInodes == 0)
			{
				dUtil = 100;
			}
			else
			{
			 dUtil =(dUsedInodes/(dUsedInodes+dFreeInodes))*100 ;
			}

			pw.println(FS_INODES_USED+"~"+dUsedInodes);
			pw.println(FS_INODES_FREE+"~"+dFreeInodes);
			pw.println(FS_INODES_TOTAL+"~"+dTotalInodes);
			pw.println(FS_INODES_UTIL+"~"+dUtil);

		}
		catch(com.jalvanor.pawz.graphall.server.MyException ex)
		{
			throw ex;
		}
		catch(Exception e)
		{
			throw new com.jalvanor.pawz.graphall.server.MyException("sendFsCounters: " + e.getMessage());
		}
	}
	/**************************************************************************/
	// Write the values for Disk counters
	/****************************************************************************/
	private void send_disk_counters(String instance)
	 throws com.jalvanor.pawz.graphall.server.MyException
	{
		// For a disk record whose name equals instance, writes KB per second, I/O rates, queue
		// length, response time and utilization; other disks are skipped by their 80 fixed bytes.
		// Every rate is divided by nDumpIntvl.
		try
		{

		double totalops = 0;
		double rtime = 0;
		double rlen_time = 0;
		double wlentime = 0;
		double wtime = 0;
		double hr_etime = 0;

		// Read Name
		int strLength = binFile.read();
		String dskName = binFile.readString(strLength);


		// Exact string match with the name from send_disk_instance; skipping 80 bytes puts the
		// position at the next header.
		if(dskName.compareTo(instance) != 0)
		{
			binFile.skip(80);
			return;
		}

		// Byte counts are divided by nDumpIntvl (seconds), then by 1024: 1536000 bytes with
		// nDumpIntvl 300 gives 5.
		double value = (double)binFile.readLong(8)/nDumpIntvl; //dk_ndbytesr
		value = value/1024;
		pw.println(DSK_NREAD+"~"+value);

		value = (double)binFile.readLong(8)/nDumpIntvl; //dk_ndbytesw
		value = value/1024;
		pw.println(DSK_NWRITTEN+"~"+value);

		// totalops sums reads and writes per second for the response time below.
		value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl; //dk_noreads;
		pw.println(DSK_READS+"~"+value);
		totalops = value;

		value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl; //dk_now;
		pw.println(DSK_WRITES+"~"+value);
		totalops +=value;

		wtime = binFile.readLong(8); //dk_stime
		// A negative time is moved up by 2^32: -1 becomes 4294967295. The same is done for the
		// read time below.
		if(wtime < 0){
			wtime += 4294967296L;
		}
		wlentime = binFile.readLong(8); // write Queue length Time
		hr_etime = binFile.readLong(8); // write last update

		rtime = binFile.readLong(8);//dk_rtime
		if(rtime < 0){
			rtime += 4294967296L;
		}

		rlen_time = binFile.readLong(8); // read Queue length Time
		binFile.readLong(8); // read last update

		// The wait and run counts are read only to consume the last 8 bytes; their values are not
		// written.
		value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl; //dk_nwait;

          value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl; // run count

		  if(hr_etime == 0){
			hr_etime = 1;
		  }

		// rtime in nanoseconds becomes seconds per second of nDumpIntvl: 2,000,000,000 with
		// nDumpIntvl 300 gives 0.00667, reported below as 0.67.
		double busy = (rtime/1000000000)/nDumpIntvl;
		// Read and write queue-length times added: 3,000,000,000 with nDumpIntvl 300 gives 0.01.
		double qlen = ((rlen_time+wlentime)/1000000000)/nDumpIntvl;
		double resp;

		// Response time in ms is queue length over operations per second: qlen 0.01 with 5
		// operations per second gives 2; no operations give 0 instead of a division by zero.
		if(totalops > 0)
			resp = (1000 * qlen)/ totalops ;
		else
			resp = 0;

		double servt = (1000 * busy)/ totalops  ;

		// busy is a fraction of the interval until here; it is written as a percent.
		busy = 100 * busy;

		pw.println(DSK_QLEN+"~"+qlen);
		pw.println(DSK_RESP_TIME+"~"+resp);
		pw.println(DSK_UTIL+"~"+busy);
		}
		catch(com.jalvanor.pawz.graphall.server.MyException ex)
		{
			throw ex;
		}
		catch(Exception e)
		{
			throw new com.jalvanor.pawz.graphall.server.MyException("sendDiskCounters: " + e.getMessage());
		}
	}

	/***************************************************************************/
		// Copy values for HBA object counters
	/***************************************************************************/
	private void send_hba_counters(String instance)
		throws com.jalvanor.pawz.graphall.server.MyException
		{
			  // Matches an HBA record by name; a record for another HBA is skipped by its 48
			  // bytes, a matching one gives six rates from six 8-byte counters.
			  try
			  {
			int strLength;
			strLength = binFile.read();
			String hbaName = binFile.readString(strLength);

			if(hbaName.compareTo(instance) != 0)
			{
				binFile.skip(48);
				return;
			}


			double value = (double)binFile.readLong(8)/nDumpIntvl; //InPackets
			pw.println(HBA_IN_PACKETS+"~"+value);

			value = (double)binFile.readLong(8)/nDumpIntvl; //InBytes
			value = value/1024;
			pw.println(HBA_IN_BYTES+"~"+value);

			// Error counts are divided by nDumpIntvl × 1024, not by nDumpIntvl alone: 307200
			// errors over 300 s give 1.
			value = (double)binFile.readLong(8)/(nDumpIntvl*1024); //InError
			pw.println(HBA_IN_ERRORS+"~"+value);

			value = (double)binFile.readLong(8)/nDumpIntvl; //OutPackets
			pw.println(HBA_OUT_PACKETS+"~"+value);

			value = (double)binFile.readLong(8)/nDumpIntvl; //OutBytes
			value = value/1024;
			pw.println(HBA_OUT_BYTES+"~"+value);

			value = (double)binFile.readLong(8)/(nDumpIntvl*1024); //OutError
			pw.println(HBA_OUT_ERRORS+"~"+value);

		  }
		  catch(com.jalvanor.pawz.graphall.server.MyException ex)
		  {
			throw ex;
		  }
		  catch(Exception e)
		  {
			throw new com.jalvanor.pawz.graphall.server.MyException("sendHbaCounters: " + e.getMessage());
		  }
		}
	/***************************************************************************/
	// Copy values for Processor object counters
	/***************************************************************************/
	private void send_processor_counters(String instance)
		throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Matches a MAC record to an instance "CPU-<id>" and writes the same time shares as
		// send_cpu_counters for that one processor. The two branches differ in the fixed bytes
		// after the strings: 76 for versions 300, 720 and 730, 40 for any other version.
		try
		{
			double usrtime = 0;
			double kerneltime = 0;
			double idletime = 0;
			double totaltime = 0;

			double value = 0;
			int cpuid, len;
			int nSize;

			if (is64 == 1)
				nSize = SIZEOFLLONG;
			else
				nSize = SIZEOFINT;
			String inst;
			// Here the fixed part is three times of nSize bytes and 52 more; with 8-byte times
			// that is 24 + 52 = 76, the same total skipped for another CPU.
			if ((data_file_version == 720)||(data_file_version == 730)||(data_file_version == 300))

			{
				cpuid = binFile.readInt(SIZEOFINT);
				binFile.readInt(SIZEOFINT);
				len = binFile.read(); // chuser
				binFile.readString(len);
				len = binFile.read(); // devicename
				binFile.readString(len);
				inst = "CPU-"+cpuid;
			   if(inst.compareTo(instance) != 0)
			     {
				  // 72 + 4 = 76 bytes left after the strings of a non-matching record.
				  binFile.skip(72);
				  binFile.skip(4);
				  return;
			     }
				usrtime = binFile.readLong(nSize);
				kerneltime = binFile.readLong(nSize);
				idletime = binFile.readLong(nSize);
				binFile.skip(52);
			}
			else
			{
				cpuid = binFile.readInt(SIZEOFINT);
				binFile.readInt(SIZEOFINT);
				len = binFile.read(); // chuser
				binFile.readString(len);
				len = binFile.read(); // devicename
				binFile.readString(len);
				inst = "CPU-"+cpuid;
			   if(inst.compareTo(instance) != 0)
			     {
				  // 40 bytes: three 4-byte times plus the 28 skipped below when is64 is 0.
				  binFile.skip(40);
				  return;
			     }
				usrtime = binFile.readInt(nSize);
				kerneltime = binFile.readInt(nSize);
				idletime = binFile.readInt(nSize);
				// With is64 set, 52 bytes follow the times instead of 28.
				if (is64 == 1)
					binFile.skip(52);
				else
					binFile.skip(28);
			}

			// Same zero guard as send_cpu_counters: all-zero times give 0 for every share.
			totaltime = usrtime+kerneltime+idletime;
			if (totaltime == 0)
				totaltime = 1;

			value = (usrtime/totaltime)*100;
			pw.println(MAC_USER_TIME+"~"+value);

			value = (kerneltime/totaltime)*100;
			pw.println(MAC_KERNEL_TIME+"~"+value);

			value = (idletime/totaltime)*100;
			pw.println(MAC_IDLE_TIME+"~"+value);

			value = ((usrtime+kerneltime)/totaltime)*100;
			pw.println(MAC_UTIL+"~"+value);
		}
		catch(com.jalvanor.pawz.graphall.server.MyException ex)
		{
			throw ex;
		}
		catch(Exception e)
		{
			throw new com.jalvanor.pawz.graphall.server.MyException("sendMacCounters: " + e.getMessage());
		}

	}

		/***************************************************************************/
	// Copy values for Process object counters
	/***************************************************************************/
	private void send_process_counters(String instance)
		 throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Reads the current PROC record and every PROC record directly after it, summing the
		// statistics of those whose command equals instance and the CPU time of all of them.
		// Utilization is the matching share of total process CPU time scaled by cpuUtil; sizes are
		// written in MB.
		double prc_in = 0;
		double prc_out = 0;
		double prc_minflt = 0;
		double prc_majflt = 0;
		double prc_iochars = 0;
		double prc_syscalls = 0;
		double prc_nswaps = 0;
		double prc_rss = 0;
		double prc_vss = 0;
		double prc_util = 0;

		double procCpu = 0;
		double aggrgateOfProcCpu = 0;
		int pid = 0;

		boolean readPrc = true;
		double rss=0;
		double vss=0;
		try
		{
			// One pass per PROC record; the look-ahead at the end decides whether the next record
			// is read here too.
			while (readPrc)
			{
				double usrtime,systime,p_in,p_out,minflt,majflt,iochars,syscalls,nswaps;
				String cmd;
				// Version 720 and 730 body: two strings, then the 132 fixed bytes that
				// send_process_instance skips.
				if ((data_file_version == 720)||(data_file_version == 730))
				{
					int len = binFile.read();
					binFile.readString(len);

					len = binFile.read();
					cmd = binFile.readString(len);
					getImageName(cmd);
					// After the strings come a 4-byte field, the pid, seven more 4-byte fields,
					// then 8-byte user and system times.
					binFile.readInt(4);
					pid = binFile.readInt(4);
					binFile.readInt(4);
					binFile.readInt(4);
					binFile.readInt(4);
					binFile.readInt(4);
					binFile.readInt(4);
					binFile.readInt(4);
					binFile.readInt(4);
					usrtime = (double)binFile.readLong(8);
					systime = (double)binFile.readLong(8);

					// Times are divided by 1e9: 2,500,000,000 becomes 2.5. Negative values count
					// as 0.
					usrtime = usrtime/1000000000.0;
					systime = systime/1000000000.0;

					if (usrtime < 0)
						usrtime = 0;
					if (systime < 0)
						systime = 0;

					binFile.readLong(8);

					p_in = (double)binFile.readLong(8)/nDumpIntvl;
					p_out = (double)binFile.readLong(8)/nDumpIntvl;

					// Memory statistics
					minflt = (double)binFile.readLong(8)/nDumpIntvl;
					majflt = (double)binFile.readLong(8)/nDumpIntvl;
					iochars = (double)binFile.readLong(8)/nDumpIntvl;
					syscalls = (double)binFile.readLong(8)/nDumpIntvl;
					nswaps = (double)binFile.readLong(8)/nDumpIntvl;
					// Resident and virtual sizes are page counts times 8192, kept in KB: 1000
					// pages give 8000 KB, written below as 7.8125 MB.
					rss = binFile.readLong(8);
					rss = rss*8192;
					rss = rss/1024.0;


					vss = binFile.readLong(8);
					vss = vss*8192;
					vss = vss/1024.0;
				}
				else
				{
					// Older layout: 24 bytes, a 4-byte resident size, 8 bytes, then 8-byte times;
					// the command string follows the I/O counts and the user string follows the
					// fault counts, as in send_process_instance.
					binFile.skip(24);
					rss = binFile.readInt(4);
		            rss = rss*8192;
		            rss = rss/1024.0;
					binFile.skip(8);

					// Processor parameters
					usrtime = binFile.readLong(8);
					systime = binFile.readLong(8);
					binFile.readLong(8);

					// The I/O counts are 8 or 4 bytes wide by is64; the times before them are 8
					// bytes in both cases.
					if (is64 == 1)
					{
						p_in = (double)binFile.readLong(8)/nDumpIntvl;
						p_out = (double)binFile.readLong(8)/nDumpIntvl;
					}
					else
					{
						p_in = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
						p_out = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
					}

					int len = binFile.read();
					cmd = binFile.readString(len);
					getImageName(cmd);

					int nsize;
					if (is64 == 1)
						nsize = SIZEOFLLONG;
					else
						nsize = SIZEOFINT;

				    // Memory statistics
					minflt = (double)binFile.readLong(nsize)/nDumpIntvl;
					majflt = (double)binFile.readLong(nsize)/nDumpIntvl;
					iochars = (double)binFile.readLong(nsize)/nDumpIntvl;
					syscalls = (double)binFile.readLong(nsize)/nDumpIntvl;
					nswaps = (double)binFile.readLong(nsize)/nDumpIntvl;

					// The user string, two 4-byte fields and a final string complete the record;
					// they are read to reach the next header.
					len = binFile.read();
					binFile.readString(len);
					binFile.readInt(SIZEOFINT);
					binFile.readInt(SIZEOFINT);
					binFile.readString(binFile.read());
				}

				// Every process record counts toward the total, matching or not, which makes the
				// result a share of all process CPU time.
				aggrgateOfProcCpu += usrtime+systime;
				// Exact match on the command; several processes with the same command are added
				// together.
				if (cmd.compareTo(instance) == 0)
				{
					prc_in += p_in;
					prc_out += p_out;
					prc_minflt += minflt;
					prc_majflt += majflt;
					prc_iochars += iochars;
					prc_syscalls += syscalls;
					prc_nswaps += nswaps;
					prc_rss += rss;
					prc_vss += vss;
					procCpu += (usrtime) + (systime);
				}

				// Keep reading while the next record is another process record
				binFile.mark();
                // mark before the look-ahead lets reset put the header back, so sendCounter's loop
                // reads it as the next record; when it is PROC_RECTYPE, this loop goes straight on
                // to that record's body.
                int intValue = binFile.readNextRecordType();

				if (intValue != PROC_RECTYPE)
                {
                    binFile.reset();
                    readPrc = false;
                }
			}

			// With no process CPU time the total becomes 1 to avoid dividing by zero.
			if (aggrgateOfProcCpu == 0)
				aggrgateOfProcCpu = 1;

			// E.g. cpuUtil 40 with matching processes taking 2 s of 8 s in total: 40 × 2 / 8 = 10
			// percent.
			prc_util = (procCpu * cpuUtil)/aggrgateOfProcCpu;

			pw.println(PROC_IN+"~"+prc_in);
			pw.println(PROC_OUT+"~"+prc_out);
			pw.println(PROC_MIN_FLT+"~"+prc_minflt);
			pw.println(PROC_MAJ_FLT+"~"+prc_majflt);
			pw.println(PROC_IO_CHARS+"~"+prc_iochars);
			pw.println(PROC_SYS_CALLS+"~"+prc_syscalls);
			pw.println(PROC_NSWAP+"~"+prc_nswaps);
			pw.println(PROC_UTIL+"~"+prc_util);
			// prc_rss and prc_vss are in KB, so /1024 gives MB.
			pw.println(PROC_RSSIZE+"~"+prc_rss/1024.0);
			pw.println(PROC_VSSIZE+"~"+prc_vss/1024.0);
		}
		catch(com.jalvanor.pawz.graphall.server.MyException ex)
		{
			throw ex;
		}
		catch(Exception e)
		{
			throw new com.jalvanor.pawz.graphall.server.MyException("sendProcCounters: " + e.getMessage());
		}
	}

	/***************************************************************************/
	// Copy values for User object counters
	/***************************************************************************/
	private void send_user_counters(String instance)
		 throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Same aggregation as send_process_counters, matched on the user string instead of the
		// command. Every PROC record is read with the older layout, with is64 choosing 8-byte or
		// 4-byte counters.
		double prc_in = 0;
		double prc_out = 0;
		double prc_minflt = 0;
		double prc_majflt = 0;
		double prc_iochars = 0;
		double prc_syscalls = 0;
		double prc_nswaps = 0;
		double prc_rss = 0;
		double prc_vss = 0;
		double prc_util = 0;

		double procCpu = 0;
		double aggrgateOfProcCpu = 0;

		double vss=0;
		boolean readPrc = true;
		try
		{
			while (readPrc)
			{
				// 24 bytes, the 4-byte resident size and 8 more bytes come before the 8-byte
				// times, as in send_process_counters' older branch.
				binFile.skip(24);
				double rss=0;
				rss = binFile.readInt(4);
		        rss = rss*8192;
		        rss = rss/1024.0;
				binFile.skip(8);

				double usrtime = binFile.readLong(8);

				double systime = binFile.readLong(8);

				binFile.readLong(8);

				double in,pout;

				// 8 or 4 bytes by is64; the offsets match send_user_instance, which finds the user
				// string 76 or 68 bytes in plus the command and 40 or 20 bytes more.
				if (is64 == 1) {
					in = (double)binFile.readLong(8)/(double)nDumpIntvl;
					pout = (double)binFile.readLong(8)/(double)nDumpIntvl;
				}
				else {
					in = (double)binFile.readInt(SIZEOFINT)/(double)nDumpIntvl;
					pout = (double)binFile.readInt(SIZEOFINT)/(double)nDumpIntvl;
				}

				int len = binFile.read();
				binFile.readString(len);

				double minflt,majflt,iochars,syscalls,nswaps;

				if (is64 == 1) {
					minflt = (double)binFile.readLong(8)/(double)nDumpIntvl;
					majflt = (double)binFile.readLong(8)/(double)nDumpIntvl;
					iochars = (double)binFile.readLong(8)/(double)nDumpIntvl;
					syscalls = (double)binFile.readLong(8)/(double)nDumpIntvl;
					nswaps = (double)binFile.readLong(8)/(double)nDumpIntvl;
				}
				else {
					minflt = (double)binFile.readInt(SIZEOFINT)/(double)nDumpIntvl;
					majflt = (double)binFile.readInt(SIZEOFINT)/(double)nDumpIntvl;
					iochars = (double)binFile.readInt(SIZEOFINT)/(double)nDumpIntvl;
					syscalls = (double)binFile.readInt(SIZEOFINT)/(double)nDumpIntvl;
					nswaps = (double)binFile.readInt(SIZEOFINT)/(double)nDumpIntvl;
				}

				// The second string of the record, the one send_user_instance lists and the one
				// compared with instance.
				String inst = binFile.readString(binFile.read());



				binFile.readInt(SIZEOFINT);
				binFile.readInt(SIZEOFINT);
				binFile.readString(binFile.read());


				// All records add to the total CPU time, so the user's share is measured against
				// every process.
				aggrgateOfProcCpu += usrtime+systime;
				if (inst.compareTo(instance) == 0)
				{
					prc_in += in;
					prc_out += pout;
					prc_minflt += minflt;
					prc_majflt += majflt;
					prc_iochars += iochars;
					prc_syscalls += syscalls;
					prc_nswaps += nswaps;
					prc_rss += rss;
					prc_vss += vss;

					procCpu += (usrtime) + (systime);
				}

				// Keep reading while the next record is another process record
				binFile.mark();

				// Same look-ahead as send_process_counters: reset returns a non-PROC header to
				// sendCounter's loop.
				int intValue = binFile.readNextRecordType();

				if (intValue != PROC_RECTYPE) {
					binFile.reset();
					readPrc = false;
				}
			}

			if (aggrgateOfProcCpu == 0)
				aggrgateOfProcCpu = 1;

			// Same scaling as for processes: cpuUtil times this user's share of all process CPU
			// time.
			prc_util = (procCpu * cpuUtil)/aggrgateOfProcCpu;

			pw.println(USR_IN+"~"+prc_in);
			pw.println(USR_OUT+"~"+prc_out);
			pw.println(USR_MINFLT+"~"+prc_minflt);
			pw.println(USR_MAJFLT+"~"+prc_majflt);
			pw.println(USR_IOCHARS+"~"+prc_iochars);
			pw.println(USR_SYSCALLS+"~"+prc_syscalls);
			pw.println(USR_NSWAP+"~"+prc_nswaps);
			pw.println(USR_UTIL+"~"+prc_util);
			pw.println(USR_RSSIZE+"~"+prc_rss/1024.0);
			pw.println(USR_VSSIZE+"~"+prc_vss/1024.0);
		}
		catch(com.jalvanor.pawz.graphall.server.MyException ex)
		{
			throw ex;
		}
		catch(Exception e)
		{
			throw new com.jalvanor.pawz.graphall.server.MyException("sendUsrCounters: " + e.getMessage());
		}
	}

		/***************************************************************************/
	// Copy values for NIC object counters
	/***************************************************************************/
	private void send_nic_counters(String instance)
		 throws com.jalvanor.pawz.graphall.server.MyException
	{
		  // Matches a NIC record by name; a record for another interface is skipped by its 56
		  // bytes, a matching one gives seven rates.
		  try
		 {
			 int strLength;
			 strLength = binFile.read();
			 String nicName = binFile.readString(strLength);

			if(nicName.compareTo(instance) != 0)
			{
				binFile.skip(56);
				return;
			}

			double value = (double)binFile.readLong(8)/nDumpIntvl; //InPackets
			pw.println(NIC_IN_PACKETS+"~"+value);

			 // Byte counts become KB per second: 3072000 bytes over 300 s give 10.
			 value = (double)binFile.readLong(8)/nDumpIntvl; //InBytes
			 value = value/1024;
			 pw.println(NIC_IN_BYTES+"~"+value);

			 value = (double)binFile.readLong(8)/nDumpIntvl; //InError
			 pw.println(NIC_IN_ERRORS+"~"+value);

			 value = (double)binFile.readLong(8)/nDumpIntvl; //OutPackets
			 pw.println(NIC_OUT_PACKETS+"~"+value);

			 value = (double)binFile.readLong(8)/nDumpIntvl; //OutBytes
		     value = value/1024;
			 pw.println(NIC_OUT_BYTES+"~"+value);

			 value = (double)binFile.readLong(8)/nDumpIntvl; //OutError
			 pw.println(NIC_OUT_ERRORS+"~"+value);

			 value = (double)binFile.readLong(8)/nDumpIntvl; //Collisions
			 pw.println(NIC_COLLISIONS+"~"+value);
		 }
		  catch(com.jalvanor.pawz.graphall.server.MyException ex)
		  {
			throw ex;
		  }
		  catch(Exception e)
		  {
			throw new com.jalvanor.pawz.graphall.server.MyException("sendNicCounters: " + e.getMessage());
		  }
	}
	/***************************************************************************/
	//  Calculate CPU System and User Utilization
	/***************************************************************************/
	private void calculateCpuUtil()
	 throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Reads a CPU record only for user, kernel and idle time and stores their utilization in
		// cpuUtil for the PROC records that follow. The skipped remainder has to match
		// send_cpu_counters' reads: 48 bytes for six more 8-byte fields, 88 for eleven in version
		// 730, or 24 for six 4-byte fields.
		try
		{
			double usrtime, kerneltime, idletime, totaltime;
			int nSize;
			if (is64 == 1)
			{
				nSize = SIZEOFLLONG;
				usrtime = binFile.readLong(nSize);
				kerneltime = binFile.readLong(nSize);
				idletime = binFile.readLong(nSize);
				// 88 = 11 × 8 (six fields plus the five version 730 extras); 48 = 6 × 8.
				if (data_file_version == 730)
					binFile.skip(88);
				else
					binFile.skip(48);
			}
			else
			{
				nSize = SIZEOFINT;
				usrtime = binFile.readInt(nSize);
				kerneltime = binFile.readInt(nSize);
				idletime = binFile.readInt(nSize);
				binFile.skip(24);
			}

			totaltime = usrtime+kerneltime+idletime;
			if (totaltime == 0)
				totaltime = 1;

			// E.g. user 300 and kernel 100 out of 1000 give 40.
			cpuUtil = ((usrtime+kerneltime)/totaltime)*100;
		}
		catch(com.jalvanor.pawz.graphall.server.MyException ex)
		{
			throw ex;
		}
	}
	/***************************************************************************/
	// Build an XML String for a list of objects
	/***************************************************************************/
	@Override
	public boolean sendObjects()
	throws com.jalvanor.pawz.graphall.server.MyException
	{

		// One line per object: display name, object id, and 1 when the object has instances, 0
		// otherwise. The 1 entries are the objects sendInstances can scan and whose rawObject is
		// built with true.
		String[] strObjects = {
			"Cpu~"+CPU_RECTYPE+"~0",
			"Disk~"+DSK_RECTYPE+"~1",
			"Memory~"+MET_RECTYPE+"~0",
			"Paging~"+PAG_RECTYPE+"~0",
			"Processor~"+MAC_RECTYPE+"~1",
			"Process~"+PROC_RECTYPE+"~1",
			"Nic~"+NIC_RECTYPE+"~1",
			"Tcp~"+TCP_RECTYPE+"~0",
			"Ip~"+IP_RECTYPE+"~0",
			"Udp~"+UDP_RECTYPE+"~0",
			"Hba~"+HBA_RECTYPE+"~1",
			"File system~"+FS_RECTYPE+"~1",
			"User~"+USR_RECTYPE+"~1"

				};
		try
		{

			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);

			// Same naming scheme as the other outputs with _obj, suffixed _1, _2 and so on when
			// the name is taken.
			String objFileName = this.sClientName+"_"+date+"_obj.txt";
			File f = new File(this.miniCpcDir+objFileName);
			int fileno =1;
			while(f.exists()){
				objFileName = this.sClientName+"_"+date+"_obj"+"_"+(fileno++)+".txt";
				f = new File(this.miniCpcDir+objFileName);
			}

			pw = new PrintWriter(new FileWriter(f, false));

			pw.println("<Objects>");

			for (int i = 0; i < strObjects.length; i++)
			{
				pw.println(strObjects[i]);
			}

			pw.println("</Objects>");
			pw.close();

			// Published only after the file is written and closed.
			ClientWorker.MiniCpcFileName=objFileName;
		}
		catch(Exception e)
		{
			throw new MyException("SendObjects: " + e.getMessage());
		}
		return true;
	}


	/***************************************************************************/
	// Initialize various objects and counters
	/***************************************************************************/
	private rawObject initCpuObject()
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Definitions are written by sendCounters in this order; each id is one that
		// send_cpu_counters writes, which ties a value line to its definition.
		rawObject  pObject = new rawObject("CPU", CPU_RECTYPE,false);
		rawCounter pCounter;

		// The third argument is the unit text; a blank is used for percentages.
		pCounter = new rawCounter("% Utilization", CPU_UTIL," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Mode: % user ", CPU_USER_TIME," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Mode: % sys", CPU_KERNEL_TIME," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("% Idle", CPU_IDLE_TIME," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("% I/O Wait", CPU_WAIT_TIME," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("System calls: read()", CPU_READ_SYSCALLS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("System calls: write()", CPU_WRITE_SYSCALLS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("System calls: fork()", CPU_FORK_SYSCALLS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("System calls: exec()", CPU_EXEC_SYSCALLS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("System calls: all", CPU_ALL_SYSCALLS,"/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}

	/***************************************************************************/
	// Initialize various objects and counters
	/***************************************************************************/
	private rawObject initDiskObject()
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// The true flag marks an object with instances, the same flag as the 1 in sendObjects.
		rawObject  pObject = new rawObject("Disk", DSK_RECTYPE,true);
		rawCounter pCounter;

		pCounter = new rawCounter("Read data rate", DSK_NREAD,"(Kb/sec)");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Write data rate", DSK_NWRITTEN,"(Kb/sec)");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Read I/Os", DSK_READS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Write I/Os", DSK_WRITES,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Queue length", DSK_QLEN," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Response time", DSK_RESP_TIME," (ms)");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("% Utilization", DSK_UTIL," ");
		pObject.addCounter(pCounter);

		return pObject;
	}

	/***************************************************************************/
	// Initialize  HBA counters
	/***************************************************************************/
	private rawObject init_hba_object()
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Ids 1 to 7 are HBA counter ids, not record types, even where the numbers coincide.
		rawObject  pObject = new rawObject("HBA", HBA_RECTYPE,true);
		rawCounter pCounter;

		pCounter = new rawCounter("Inbound packet rate", HBA_IN_PACKETS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Outbound packet rate", HBA_OUT_PACKETS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Inbound data rate", HBA_IN_BYTES,"(Kb/sec)");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Outbound data rate", HBA_OUT_BYTES,"(Kb/sec)");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Inbound error rate", HBA_IN_ERRORS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Outbound error rate", HBA_OUT_ERRORS,"/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}

	/***************************************************************************/
	// Initialize various objects and counters
	/***************************************************************************/
	private rawObject initMemoryObject()
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Free and used are in MB as computed by send_metric_counters.
		rawObject  pObject = new rawObject("Memory", MET_RECTYPE,false);
		rawCounter pCounter;

		pCounter = new rawCounter("Free (MB)", MET_FREEMEM," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("% Utilization", MET_MEMUTIL," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Used (MB)", MET_MEMUSED," ");
		pObject.addCounter(pCounter);

		return pObject;
	}

	private rawObject initPagingObject()
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Paging has no record type of its own; its 36 counters are written by
		// send_paging_counters from MET records.
		rawObject  pObject = new rawObject("Paging", PAG_RECTYPE,false);
		rawCounter pCounter;

		pCounter = new rawCounter("Physical block reads", MET_PHY_READ,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Physical block writes", MET_PHY_WRITE,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Logical block reads", MET_LOG_READ,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Logical block writes", MET_LOG_WRITE,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Raw I/O reads", MET_READ_REQ,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Raw I/O writes", MET_WRITE_REQ,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Context switches", MET_PSWITCH,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Traps", MET_TRAP,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Device interrupts", MET_INTR,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Kernel modules loaded", MET_MODLOAD,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Kernel modules unloaded", MET_MODUNLOAD,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("System calls: msgsnd(), msgrcv()", MET_MSG,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("System calls: semop()", MET_SEMA,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Table overflows: Inode", MET_INODEOVF,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Table overflows: File", MET_FILEOVF,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Process creation failures: process table full", MET_PROCOVF,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Context switches: involuntary", MET_INV_SWTCH,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Threads created ", MET_NTHREADS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("lockstat RW reader failures", MET_RW_RDFAIL,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("lockstat RW writer failures", MET_RW_WRFAIL,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Page reclaims", MET_PAG_RECLAIM,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Page reclaims from free list", MET_PAG_FRECLAIM,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Page ins", MET_PAG_IN,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Page outs", MET_PAG_OUT,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Pages paged in", MET_PG_PGIN,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Pages paged out", MET_PG_PGOUT,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Major faults", MET_MAJ_FAULT,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("COW faults", MET_COW_FAULT,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Protection faults", MET_PROT_FAULT,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Softlock faults", MET_SOFTLOCK,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Kernel AS faults", MET_KERN_ASFAULT,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("ZFOD faults", MET_ZFOD,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Hat faults", MET_HAT_FAULT,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("AS faults", MET_AS_FAULT,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Swap ins", MET_SWAPIN,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Swap outs", MET_SWAPOUT,"/sec");
		pObject.addCounter(pCounter);
		return pObject;
	}

	/***************************************************************************/
	// Initialize various objects and counters
	/***************************************************************************/
	private rawObject initProcessObject()
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Ten counters, one for each value send_process_counters writes.
		rawObject  pObject = new rawObject("Process", PROC_RECTYPE,true);
		rawCounter pCounter;

		pCounter = new rawCounter("Input blocks", PROC_IN,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Output blocks", PROC_OUT,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Minor faults", PROC_MIN_FLT,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Major faults", PROC_MAJ_FLT,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("I/O chars", PROC_IO_CHARS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("System calls", PROC_SYS_CALLS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Swaps", PROC_NSWAP,"/sec");
		pObject.addCounter(pCounter);

		// The process's share of total process CPU time scaled by system utilization.
		pCounter = new rawCounter("% CPU Utilization", PROC_UTIL," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("RSS (MB)", PROC_RSSIZE," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("VSS (MB)", PROC_VSSIZE," ");
		pObject.addCounter(pCounter);

		return pObject;
	}

	/***************************************************************************/
	// Initialize various objects and counters
	/***************************************************************************/
	private rawObject initUsrObject()
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Uses the USR_ ids, written by send_user_counters.
		rawObject  pObject = new rawObject("User", USR_RECTYPE,true);
		rawCounter pCounter;

		pCounter = new rawCounter("Input blocks", USR_IN,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Output blocks", USR_OUT,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Minor faults", USR_MINFLT,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Major faults", USR_MAJFLT,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("I/O chars", USR_IOCHARS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("System calls", USR_SYSCALLS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Swaps", USR_NSWAP,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("% Utilization", USR_UTIL," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("RSS (MB)", USR_RSSIZE," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("VSS (MB)", USR_VSSIZE," ");
		pObject.addCounter(pCounter);

		return pObject;
	}

	/***************************************************************************/
	// Initialize various objects and counters
	/***************************************************************************/
	private rawObject initPerCpuObject()
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Four per-processor counters written by send_processor_counters.
		rawObject  pObject = new rawObject("Processor", MAC_RECTYPE,true);
		rawCounter pCounter;

		pCounter = new rawCounter("Mode: % user", MAC_USER_TIME," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Mode: % sys", MAC_KERNEL_TIME," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("% Idle", MAC_IDLE_TIME," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("% Utilization", MAC_UTIL," ");
		pObject.addCounter(pCounter);

		return pObject;
	}
	/***************************************************************************/
	// Initialize Network Interface counters
	/***************************************************************************/
	private rawObject initNicObject()
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Seven counters, one for each 8-byte value in a NIC record.
		rawObject  pObject = new rawObject("NIC", NIC_RECTYPE,true);
		rawCounter counter;

		counter = new rawCounter("Inbound packet rate", NIC_IN_PACKETS,"/sec");
		pObject.addCounter(counter);

		counter = new rawCounter("Outbound packet rate", NIC_OUT_PACKETS,"/sec");
		pObject.addCounter(counter);

		counter = new rawCounter("Inbound data rate", NIC_IN_BYTES,"(Kb/sec)");
		pObject.addCounter(counter);

		counter = new rawCounter("Outbound data rate", NIC_OUT_BYTES,"(Kb/sec)");
		pObject.addCounter(counter);

		counter = new rawCounter("Inbound error rate", NIC_IN_ERRORS,"/sec");
		pObject.addCounter(counter);

		counter = new rawCounter("Outbound error rate", NIC_OUT_ERRORS,"/sec");
		pObject.addCounter(counter);

		counter = new rawCounter("Collision rate", NIC_COLLISIONS,"/sec");
		pObject.addCounter(counter);

		return pObject;
	}
	/***************************************************************************/
	// Initialize various objects and counters
	/***************************************************************************/
	private rawObject initTCPObject()
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// The 31 counters match the 31 fields send_tcp_counters writes.
		rawObject  pObject = new rawObject("Tcp", TCP_RECTYPE,false);

		rawCounter pCounter = new rawCounter("Segments received", TCPS_INSEGS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Segments sent", TCPS_OUTSEGS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Segments retransmitted", TCPS_RETRANSSEGS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Data segments sent", TCPS_OUTDATASEGS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("ACKs sent", TCPS_OUTACK,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Delayed ACKs sent", TCPS_OUTACKDELAYED,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("URG flag segments sent", TCPS_OUTURG,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Window updates sent", TCPS_OUTWINUPDATE,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Window probes sent", TCPS_OUTWINPROBE,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Control segments sent", TCPS_OUTCONTROL,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Segments sent due to fast retransmit", TCPS_OUTFASTRETRANS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("ACK segments received", TCPS_INACKSEGS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Duplicate ACKs received", TCPS_INDUPACK,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("ACKs for unsent data", TCPS_INACKUNSENT,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Data segments received in order", TCPS_INDATAINORDERSEGS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Out of order segments received", TCPS_INDATAUNORDERSEGS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Duplicate segments received", TCPS_INDATADUPSEGS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Paritial duplicate segments received", TCPS_INDATAPARTDUPSEGS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Segments received past the window", TCPS_INDATAPASTWINSEGS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Window problems received", TCPS_INWINPROBE,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Window updates received", TCPS_INWINUPDATE,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Segments received after connection has closed", TCPS_INCLOSED,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("RTT estimate update failure", TCPS_RTTNOUPDATE,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("RTT estimate update successes", TCPS_RTTUPDATE,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Retransmit timeouts", TCPS_TIMRETRANS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Keep-alive timeouts", TCPS_TIMKEEPALIVE,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Keep-alive timeouts sending a problem", TCPS_TIMKEEPALIVEPROBE,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Keep-alive timeouts dropping the connection", TCPS_TIMKEEPALIVEDROP,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Connections refused due to backlog full on listen", TCPS_LISTENDROP,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Connections refused due to half open queue (q0) full", TCPS_LISTENDROPQ0,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Connections dropped from a full half open queue (q0)", TCPS_HALFOPENDROP,"/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}

	/***************************************************************************/
	// Initialize various objects and counters
	/***************************************************************************/
	private rawObject initIPObject()
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// The 21 counters match the 21 fields send_ip_counters writes.
		rawObject  pObject = new rawObject("IP", IP_RECTYPE,false);

		rawCounter pCounter = new rawCounter("Input datagrams", IPS_INRECEIVES,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Header errors", IPS_INHDRERRORS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Bad address errors", IPS_INADDRERRORS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Datagrams forwarded", IPS_FORWDATAGRAMS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Unknown protocol datagrams", IPS_INUNKNOWNPROTOS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Datagram discards", IPS_INDISCARDS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Datagrams sent upstream", IPS_INDELIVERS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Datagrams received from upstream", IPS_OUTREQUESTS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Output datagram discards", IPS_OUTDISCARDS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Datagram discards due to no route", IPS_OUTNOROUTES,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Fragments reassembled", IPS_REASMREQDS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Datagrams reassembled", IPS_REASMOKS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Reassemble failures", IPS_REASMFAILS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Datagrams fragmented", IPS_FRAGOKS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Datagram discards for no frag set", IPS_FRAGFAILS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Datagram fragments created", IPS_FRAGCREATES,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Valid route entry discards", IPS_ROUTINGDISCARDS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Bad IP header checksums", IPS_INCKSUMERRS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Complete duplicates in reassembly", IPS_REASMDUPLICATES,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Partial duplicates in reassembly", IPS_REASMPARTDUPS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets not forwarded due to admin reasons", IPS_FORWPROHIBITS,"/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}
	/***************************************************************************/
	// Initialize various objects and counters
	/***************************************************************************/
	private rawObject initUDPObject()
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// The 6 counters match the six rates send_udp_counters writes.
		rawObject  pObject = new rawObject("UDP", UDP_RECTYPE,false);

		rawCounter pCounter = new rawCounter("Packets dropped due to checksum errors", UDPS_INCKSUMERRS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets dropped due to queue overflow", UDPS_INOVERFLOWS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Raw IP packets dropped due to queue overflow", RAWIPINOVERFLOWS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Datagrams received", UDPS_INDATAGRAMS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Datagrams received with errors", UDPS_INERRORS,"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Datagrams sent", UDPS_OUTDATAGRAMS,"/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}
	/***************************************************************************/
	// Initialize various objects and counters
	/***************************************************************************/

	private rawObject initFSObject() throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Four space and four inode counters, as written by send_filesystem_counters.
		rawObject  pObject = new rawObject("File system", FS_RECTYPE,true);

		rawCounter pCounter = new rawCounter("Space: used (MB)", FS_SPACE_USED," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Space: available (MB)", FS_SPACE_FREE," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Space: total (MB)", FS_SPACE_TOTAL," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Space: % utilized", FS_SPACE_UTIL," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Inodes: used", FS_INODES_USED," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Inodes: available", FS_INODES_FREE," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Inodes: total", FS_INODES_TOTAL," ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Inodes: % utilized", FS_INODES_UTIL," ");
		pObject.addCounter(pCounter);

		return pObject;
	}

	/*************************************************************************/
	// Skip the contents
	/*************************************************************************/
	private void skipHeader()
	 throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Reads record headers from the start of the file until the CFG header, leaving the
		// position at the CFG body for readCFGRecord. A version record sets data_file_version and
		// is64; every other record before CFG is skipped by its length.
		int nextOff = 0;
		int recType = 0;
		boolean skip = true;
		// Reset so a file without a version record does not keep the previous file's version.
		data_file_version = 300;
		while (skip)
		{
			nextOff = binFile.readInt(SIZEOFINT);
			recType = binFile.readInt(SIZEOFINT);
			if (recType == VERSION_RECTYPE)
			{
				int len;
				String strValue = null;
				// Only the length-prefixed string is read from a version record, so the loop
				// expects that string to fill its body exactly.
				len = binFile.read();
				strValue = binFile.readString(len);
				// Only "P720" and "P730" change data_file_version. Any other string, or a file
				// with no version record, leaves it at 300.
				if (strValue.compareTo("P720")==0)
				{
					data_file_version= 720;
					is64 = 1;
				}
				else if (strValue.compareTo("P730")==0)
				{
					data_file_version = 730;
					is64 = 1;
				}
			}
			else
			   if (recType == CFG_RECTYPE)
			     skip = false;
			   else
			     binFile.skip(nextOff - SIZEOFLLONG);
		}
	}

	@Override
	public int processThroughMeta()
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Positions a freshly opened file at its first interval by running skipHeader and
		// readCFGRecord. If that hits errCode 1, the next file is opened through openNextFile,
		// which calls back here, so files are tried in turn until one has a complete header; with
		// none left the reader is closed and "Unable to get data" is thrown.
		boolean bProcessMeta = true;
		try
		{
			skipHeader();
			readCFGRecord();
		}
		catch(com.jalvanor.pawz.graphall.server.MyException e)
		{
			try
			{
				// Any other error code goes straight back to the caller unchanged.
				if (e.errCode != 1)
				{
					throw e;
				}

				// fileNo equal to the list size means every file has been opened once.
				if ((this.fileNo >= this.fileNameList.size()))
				{
					closeReader();
					throw new com.jalvanor.pawz.graphall.server.MyException("ProcessThroughMeta: Unable to get data");
				}

				try
				{
					openNextFile(this.fileNo);
				}
				catch(com.jalvanor.pawz.graphall.server.MyException e2)
				{
					// When the next file cannot be opened, the original exception e is rethrown,
					// not e2.
					closeReader();
					throw e;
				}
			}
			catch(IOException ex)
			{
				// Wraps the IOException from closeReader.
				throw new com.jalvanor.pawz.graphall.server.MyException("processThroughMeta: " + ex.getMessage());
			}
		}
		// Returns 1 in every case that does not throw.
		return 1;
	}







	private void readCFGRecord()
	throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Parses the CFG body field by field in a fixed order, then skips records until the first
		// interval header. It sets is64 from the collector version (overriding skipHeader),
		// physicalMemory, gmtOff, isdst and the dump interval, plus the peak interval for version
		// 730, and recomputes lStart and lEnd with the file's time zone. On return the next 4
		// bytes are the first interval's timestamp.
		boolean bReadConfig = true;
		int intValue = 0;
		long longValue = 0;
		int skipBytes = 0;
		int strLength = 0;
		String strValue = null;


		// Data collector Version
		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		dcVersion = new String(strValue);

		// P300, P720, P730, P720_64 and P730_64 select the 8-byte layouts; any other string, V520
		// included, selects the 4-byte ones.
		if (dcVersion.compareTo("P300")==0)
			is64 = 1;
		else if (dcVersion.compareTo("P720")==0)
			is64 = 1;
		else if (dcVersion.compareTo("P730")==0)
			is64 = 1;
		else if (dcVersion.compareTo("P720_64")==0)
			is64 = 1;
		else if (dcVersion.compareTo("P730_64")==0)
			is64 = 1;
		else
			is64=0;

		// Collection name
		strLength = binFile.read();
		strValue = binFile.readString(strLength);


		// Physical memory, kept in MB
		if (dcVersion.compareTo("V520") == 0)
		{
			// V520 collectors store the size in 4 bytes, all others in 8; either way it is divided
			// by 1024, e.g. 8388608 becomes 8192.
			intValue = binFile.readInt(SIZEOFINT);
			physicalMemory = intValue/1024;
		}
		else
		{
			longValue = binFile.readLong(8);
			physicalMemory = longValue/1024;
		}

		// Number of CPUs
		intValue = binFile.readInt(SIZEOFINT);

		// Platform
		strLength = binFile.read();
		strValue = binFile.readString(strLength);


		// System name
		strLength = binFile.read();
		strValue = binFile.readString(strLength);


		// GMT Offset
		intValue = binFile.readInt(SIZEOFINT);
		// Kept in an inherited field and used below to set the calendar zone offset.
		gmtOff = intValue;


		// OS name
		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		// OS version
		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		// Network name
		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		// IP Address...
		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		intValue = binFile.readInt(SIZEOFINT);
		isdst = intValue;
		intValue = binFile.readInt(SIZEOFINT);
		scanInterval = intValue;
		// nDumpIntvl is the divisor of every per-second rate; a 0 here makes those rates infinite
		// or NaN, since they divide in double arithmetic.
		nDumpIntvl = binFile.readInt(SIZEOFINT);
		// Dump interval in seconds and in whole minutes: 300 gives nDumpRate 5.
		nDumpRate  = nDumpIntvl / 60;

		if (data_file_version == 730)
		{
			// Only version 730 CFG bodies carry this field; for other versions the next read is
			// already the following record's header.
			nPeakIntvl = binFile.readInt(SIZEOFINT);
			nPeakRate = nPeakIntvl / 60;
		}
        
		// These two reads are the header of the record after CFG, so the CFG body is taken to end
		// right after the dump or peak interval.
		skipBytes = binFile.readInt(SIZEOFINT);
		intValue = binFile.readInt(SIZEOFINT);

		//Take care of start and end time
		calendar[s].set(Calendar.ZONE_OFFSET, (gmtOff*1000));
		// The offsets are in milliseconds: a gmtOff of 3600 becomes 3,600,000, and an isdst of 1
		// adds one hour.
		calendar[s].set(Calendar.DST_OFFSET,(isdst*3600*1000));
		calendar[e].set(Calendar.ZONE_OFFSET, (gmtOff*1000));
		calendar[e].set(Calendar.DST_OFFSET,(isdst*3600*1000));

		// Both bounds are in seconds, the scale of the interval timestamps compared with them.
		this.lStart = calendar[s].getTime().getTime()/1000;
		this.lEnd = calendar[e].getTime().getTime()/1000;


		// Skip records until the first interval record
		while (intValue != INTVL_RECTYPE)
		{
			// Records between CFG and the first interval are skipped by length; the loop ends with
			// the INTVL header consumed.
			binFile.skip(skipBytes - SIZEOFLLONG);
			skipBytes = binFile.readInt(SIZEOFINT);
			intValue = binFile.readInt(SIZEOFINT);
		}
	}

	private void openNextFile(int fileNumber)
		throws com.jalvanor.pawz.graphall.server.MyException
	{
		// Closes the current file, opens fileNameList entry fileNumber, moves fileNo past it and
		// positions the new file at its first interval through processThroughMeta. Callers pass
		// fileNo itself, so fileNo keeps naming the next file to try. IOException and
		// LicenseException become MyException.
		try
		{
			// closeReader dereferences binFile, so a file has to be open when this is called.
			closeReader();

			this.strFileName = (String)fileNameList.get(fileNumber);

			// fileNo is moved on before opening, so a file that fails to open is not tried again.
			this.fileNo ++;

			openReader(endianness);
		}
		catch(IOException e)
		{
			throw new com.jalvanor.pawz.graphall.server.MyException("openNextFile: " + e.getMessage());

		}
		catch(LicenseException l)
		{
			   throw new com.jalvanor.pawz.graphall.server.MyException("LicenseException: "+l.getMessage());

		}
		try
		{
			// Any MyException from the new file's header, including "Unable to get data" when the
			// list is exhausted, reaches the caller unchanged.
			processThroughMeta();
		}
		catch(com.jalvanor.pawz.graphall.server.MyException e)
		{
			throw e;
		}
	}



}

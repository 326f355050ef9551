/*
 * Reads binary AIX performance data files and writes text files for a client: the list of objects,
 * the distinct instances of one object, or counter definitions followed by per-interval counter
 * values. Each pass opens the current file through BinFile and calls skipHeader and then
 * readCFGRecord. Those two leave the stream just past the first interval header and set the
 * per-file layout state in LONGSIZE_THIS_DATA, data_file_version, pre_perflib_system and
 * nDumpIntvl. The main loops then read an interval timestamp and walk records, each framed by a
 * length and a type, until the next interval record; records that are not wanted are skipped by
 * their stored length. At the end of a file, openNextFile moves to the next name in fileNameList
 * and repeats the header steps, so one pass spans several files. All output goes through the
 * shared PrintWriter pw, and the finished file's name is published in
 * ClientWorker.MiniCpcFileName.
 */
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

public class ReaderAix extends Reader 
{
	/**
	 * Byte widths passed as the size argument of BinFile reads and used as units for skips. Fields
	 * whose width changes from file to file use LONGSIZE_THIS_DATA instead, which readCFGRecord
	 * sets to 4 or 8 for each file.
	 */
	public static final int SIZEOFINT = 4;
    public static final int SIZEOFLONG = 4;
    public static final int SIZEOFLONG64 = 8;
	public static final int SIZEOFLLONG = 8;
	public static final int SIZEOFDOUBLE = 8;
	/*
	 * AIX data file record types
	 */
    public static final int VERSION_RECTYPE = 99;
	/**
	 * Record type codes, compared against the second int of every record header by sendCounter,
	 * the instance scanners, skipHeader and readCFGRecord.
	 */
	public static final int CPU_RECTYPE     = 1;
	public static final int DSK_RECTYPE     = 2;
	public static final int MET_RECTYPE     = 3;
	public static final int PROC_RECTYPE    = 4;
	public static final int CFG_RECTYPE     = 5;
	public static final int INTVL_RECTYPE	 = 6;
	public static final int NET_RECTYPE     = 7;
	public static final int MAC_RECTYPE     = 8;
	public static final int FS_RECTYPE      = 9;
	public static final int MEMORY_RECTYPE  = 12;
	public static final int HBA_RECTYPE     = 13;
    public static final int LPAR_RECTYPE    = 14;
	public static final int NIC_RECTYPE     = 15;
	public static final int SYSSTAT_RECTYPE = 16;
	public static final int CPU_PEAK_RECTYPE= 17;
	public static final int DISK_PEAK_RECTYPE = 18;
	public static final int MET_PEAK_RECTYPE = 19;
	public static final int PROC_PEAK_RECTYPE = 21;
	public static final int NET_PEAK_RECTYPE = 22;
	public static final int MAC_PEAK_RECTYPE  = 23;
	public static final int FS_PEAK_RECTYPE  = 24;
	public static final int NIC_PEAK_RECTYPE  = 25;
	public static final int SYSSTAT_PEAK_RECTYPE  = 26;
	/**
	 * PAG_RECTYPE is only an object id for requests: sendCounter fills the paging object from
	 * MET_RECTYPE records, using sendPagCounters instead of sendMetCounters.
	 */
	public static final int PAG_RECTYPE  = 30;
	public static final int LPAR_PEAK_RECTYPE  = 31;
	/**
	 * USR_RECTYPE is likewise served from PROC_RECTYPE records, keyed by the user string rather
	 * than the command string.
	 */
	public static final int USR_RECTYPE  = 32;
	/**
	 * TCP, IP and UDP are request ids only; all three are read from the one NET_RECTYPE record,
	 * each handler taking its own slice of the same 97 longs.
	 */
	public static final int TCP_RECTYPE = 10;
	public static final int IP_RECTYPE = 11;
	public static final int UDP_RECTYPE = 33;

	
	/*
	 * CPU fields
	 */	
	public static final int CPU_USER_TIME	 = 101;
	public static final int CPU_SYS_TIME = 102;
	public static final int CPU_IDLE_TIME = 103;
	public static final int CPU_WAIT_TIME = 104;
	public static final int CPU_READ_SYSCALLS = 105;
	public static final int CPU_WRITE_SYSCALLS = 106;
	public static final int CPU_FORK_SYSCALLS = 107;
	public static final int CPU_EXEC_SYSCALLS = 108;
	/**
	 * sendCpuCounters loops from CPU_USER_TIME up to this id, so ids 101 through 109 must stay
	 * consecutive; CPU_UTIL and the ids from 110 on are written after that loop.
	 */
	public static final int CPU_ALL_SYSCALLS = 109;
	public static final int CPU_RUNQUE = 110;
	public static final int CPU_SWPQUE = 111;
	public static final int CPU_LOADAVG1 = 112;
	public static final int CPU_LOADAVG5 = 113;
	public static final int CPU_LOADAVG15 = 114;
	public static final int CPU_SOFT_INTER = 115;
	public static final int CPU_DEV_INTER = 116;
	public static final int CPU_UTIL = 117;
	
	
	/*
	 * Disk fields
	 */		
	public static final int DSK_NAME = 201;
	public static final int DSK_XFER = 202;
	public static final int DSK_TIME = 203;
	public static final int DSK_READ_BYTES = 204;
	public static final int DSK_WRITE_BYTES = 205;
	public static final int DSK_PATH_COUNT = 206;
	public static final int DSK_TOTALSIZE = 207;
	public static final int DSK_FREESIZE = 208;
	public static final int DSK_BLOCKSIZE = 209;
	public static final int DSK_XFERS  = 210;
	public static final int DSK_READ_BLOCKS = 211;
	public static final int DSK_WRITE_BLKS = 212;
	public static final int DSK_QDEPTH = 213;
	public static final int DSK_RSERV = 214;
	public static final int DSK_WSERV = 215;
	public static final int DSK_WAIT_QDEPTH = 216;
	public static final int DSK_ACTIVE_TIME = 217;
	public static final int DSK_WAIT_QTIME = 218;
	public static final int DSK_RESPONSE_TIME = 219;
	
	
	/*
	 * Memory fields
	 */
	public static final int MET_FREE_MEM = 301;
	public static final int MET_PROCS_MEM = 302;
	public static final int MET_FILES_MEM = 303;
	public static final int MET_PAGEIN = 304;
	public static final int MET_PAGEOUT = 305;
	public static final int MET_FAULTS = 306;
	public static final int MET_ZERO_FILL_CNT = 307;
	public static final int MET_EXEC_FILL_CNT = 308;
	public static final int MET_OTHER_FLT = 309;
	public static final int MET_PAGESIZE = 310;
	public static final int MET_PHY_READ = 311;
	public static final int MET_PHY_WRITE = 312;
	public static final int MET_LOG_READ = 313;
	public static final int MET_LOG_WRITE = 314;
	public static final int MET_READ_REQ = 315;
	public static final int MET_WRITE_REQ = 316;
	public static final int MET_UTIL = 317;
	public static final int MET_UNMAPPED = 318; 
	
	
	/*
	 * Memory new (rec type 12) fields
	 */
	public static final int MEMORY_VIRT_TOTAL = 1;
	public static final int MEMORY_VIRT_ACTIVE = 2;
	public static final int MEMORY_REAL_TOTAL = 3;
	public static final int MEMORY_REAL_FREE = 4;
	public static final int MEMORY_REAL_PINNED = 5;
	public static final int MEMORY_REAL_INUSE = 6;
	public static final int MEMORY_REAL_PROCESS = 7;
	public static final int MEMORY_REAL_SYSTEM = 8;
	public static final int MEMORY_REAL_USER = 9;
	public static final int MEMORY_PGBAD = 10;
	public static final int MEMORY_PGEXCT = 11;
	public static final int MEMORY_PGINS = 12;
	public static final int MEMORY_PGOUTS = 13;
	public static final int MEMORY_PGSPIN = 14;
	public static final int MEMORY_PGSPOUT = 15;
	public static final int MEMORY_PGSTEALS = 16;
	public static final int MEMORY_SCANS = 17;
	public static final int MEMORY_CYCLES = 18;
	public static final int MEMORY_NUMPERM = 19;
	public static final int MEMORY_PGSP_TOTAL = 20;
	public static final int MEMORY_PGSP_FREE = 21;
	public static final int MEMORY_PGSP_RSVD = 22;
	public static final int MEMORY_IOME = 23;
	public static final int MEMORY_IOMU = 24;
	public static final int MEMORY_IOHWM = 25;
	public static final int MEMORY_PMEM = 26;
	
	/*
	 * Process fields
	 */
	public static final int PROC_STATE 	= 401;
	public static final int PROC_PID 	= 402;
	public static final int PROC_PPID 	= 403;
	public static final int PROC_TTYD 	= 404;
	public static final int PROC_USR_TIME = 405;
	public static final int PROC_SYS_TIME = 406;
	public static final int PROC_IN 	= 407;
	public static final int PROC_OUT 	= 408;
	public static final int PROC_MIN_FLT = 409;
	public static final int PROC_MAJ_FLT		= 410;
	public static final int PROC_IXRSS 		= 411;
	public static final int PROC_IDRSS		 = 412;
	public static final int PROC_ISRSS 		= 413;
	public static final int PROC_NSWAP 		= 414;
	public static final int PROC_MS_ALIVE 	= 415;
	public static final int PROC_PRIORITY   = 416;
	public static final int PROC_USER 		= 417;
	public static final int PROC_CMD 		= 418;
	public static final int PROC_UTIL 		= 419;
	public static final int PROC_RSS      = 420;
    

    
	
	/*
	 * Configuration fields	
	 */
	public static final int CFG_COLL_VER = 501;
	public static final int CFG_COLL_NAME = 502;
	public static final int CFG_PHY_MEM = 503;
	public static final int CFG_PLATFORM = 504;
	public static final int CFG_IP_ADDR = 505;
	public static final int CFG_NCPUS = 506;
	public static final int CFG_SYSNAME = 507;
	public static final int CFG_GMTOFF = 508;
	public static final int CFG_OSNAME = 509;
	public static final int CFG_OSVER = 510;
	public static final int CFG_NETNAME = 511;
	public static final int CFG_ISDST = 512;
	public static final int CFG_SCAN_INTVL = 513;
	public static final int CFG_DUMP_INTVL = 514;
	
	/*
	 * Interval record fields
	 */
	public static final int INTVL_TIMESTAMP = 601;
	
	/*
	 * TCP fields
	 */
	public static final int TCP_CONNATTEMPT = 701;
	public static final int TCP_ACCEPTS = 702;
	public static final int TCP_CONNECTS = 703;
	public static final int TCP_DROPS = 704;
	public static final int TCP_CONNDROPS = 705;
	public static final int TCP_CLOSED = 706;
	public static final int TCP_SEGSTIMED = 707;
	public static final int TCP_RTTUPDATED = 708;
	public static final int TCP_DELACK = 709;
	public static final int TCP_TIMEOUTDROP = 710;
	public static final int TCP_REXMITTIMEOUT = 711;
	public static final int TCP_PERSISTTIMEOUT = 712;
	public static final int TCP_KEEPTIMEOUT = 713;
	public static final int TCP_KEEPPROBE = 714;
	public static final int TCP_KEEPDROPS = 715;
	public static final int TCP_SNDTOTAL = 716;
	public static final int TCP_SNDPACK = 717;
	public static final int TCP_SNDBYTE = 718;
	public static final int TCP_SNDREXMITPACK = 719;
	public static final int TCP_SNDREXMITBYTE = 720;
	public static final int TCP_SNDACKS = 721;
	public static final int TCP_SNDPROBE = 722;
	public static final int TCP_SNDURG = 723;
	public static final int TCP_SNDCTRL = 724;
	public static final int TCP_RCVTOTAL = 725;
	public static final int TCP_RCVPACK = 726;
	public static final int TCP_RCVBYTE = 727;
	public static final int TCP_RCVBADSUM = 728;
	public static final int TCP_RCVBADOFFSET = 729;
	public static final int TCP_RCVSHORT = 730;
	public static final int TCP_RCVDUPPACK = 731;
	public static final int TCP_RCVDUPBYTE = 732;
	public static final int TCP_RCVPARTDUPPACK = 733;
	public static final int TCP_RCVPARTDUPBYTE = 734;
	public static final int TCP_RCVOOPACK = 735;
	public static final int TCP_RCVOOBYTE = 736;
	public static final int TCP_RCVPACKAFTERWIN = 737;
	public static final int TCP_RCVBYTEAFTERWIN = 738;
	public static final int TCP_RCVAFTERCLOSE = 739;
	public static final int TCP_RCVWINPROBE = 740;
	public static final int TCP_RCVDUPACK = 741;
	public static final int TCP_RCVACKTOOMUCH = 742;
	public static final int TCP_RCVACKPACK = 743;
	public static final int TCP_RCVACKBYTE = 744;
	public static final int TCP_RCVWINUPD = 745;
	public static final int TCP_PAWSDROP = 746;
	public static final int TCP_PMTURESEND = 747;
	public static final int TCP_PMTUHALTS = 748;
	public static final int TCP_TIMEWAITREUSE = 749;
	public static final int TCP_RCVBADHWSUM = 750;
	public static final int TCP_DELAYACKSYN = 751;
	public static final int TCP_DELAYACKFIN = 752;
	public static final int TCP_SENDANDDISC = 753;
	
	/*
	 * IP fields
	 */
	public static final int IP_TOTAL = 754;
	public static final int IP_BADSUM = 755;
	public static final int IP_TOOSHORT = 756;
	public static final int IP_TOOSMALL = 757;
	public static final int IP_BADHLEN = 758;
	public static final int IP_BADLEN = 759;
	public static final int IP_FRAGMENTS = 760;
	public static final int IP_FRAGDROPPED = 761;
	public static final int IP_FRAGTIMEOUT = 762;
	public static final int IP_FORWARD = 763;
	public static final int IP_CANTFORWARD = 764;
	public static final int IP_REDIRECTSENT = 765;
	public static final int IP_NOPROTO = 766;
	public static final int IP_DELIVERED = 767;
	public static final int IP_LOCALOUT = 768;
	public static final int IP_ODROPPED = 769;
	public static final int IP_REASSEMBLED = 770;
	public static final int IP_FRAGMENTED = 771;
	public static final int IP_OFRAGMENTS = 772;
	public static final int IP_CANTFRAG = 773;
	public static final int IP_BADOPTIONS = 774;
	public static final int IP_NOROUTE = 775;
	public static final int IP_BADVERS = 776;
	public static final int IP_RAWOUT = 777;
	public static final int IP_IPINHDRERRORS = 778;
	public static final int IP_IPINADDRERRORS = 779;
	public static final int IP_IPINDISCARDS = 780;
	public static final int IP_PMTUDISC = 781;
	public static final int IP_PMTUREDISC = 782;
	public static final int IP_PMTUGUESSES = 783;
	public static final int IP_PMTUTIMEOUTS = 784;
	public static final int IP_PMTUDECREASES = 785;
	public static final int IP_PMTUPACKETS = 786;
	public static final int IP_PMTUNOMEM = 787;
	public static final int IP_BADSOURCE = 788;
	
	
	/*
	 * UDP FIELDS
	 */
	
	public static final int UDP_IPACKETS = 789;
	public static final int UDP_HDROPS = 790;
	public static final int UDP_BADSUM = 791;
	public static final int UDP_BADLEN = 792;
	public static final int UDP_NOPORT = 793;
	public static final int UDP_NOPORTBCAST = 794;
	public static final int UDP_FULLSOCK = 795;
	public static final int UDP_PCBCACHEMISS = 796;
	public static final int UDP_OPACKETS = 797;
	
	/*
	 * NIC fields
	 */
	public static final int NIC_NAME = 1501;
	public static final int NIC_IN_PACKETS = 1502;
	public static final int NIC_IN_BYTES = 1503;
	public static final int NIC_IN_ERRORS = 1504;
	public static final int NIC_OUT_PACKETS = 1505;
	public static final int NIC_OUT_BYTES = 1506;
	public static final int NIC_OUT_ERRORS = 1507;
	public static final int NIC_COLLISIONS = 1508;
	
	/*
	 * HBA fields
	 */
	public static final int HBA_NAME = 1;
	public static final int HBA_IN_PACKETS = 2;
	public static final int HBA_IN_BYTES = 3;
	public static final int HBA_IN_ERRORS = 4;
	public static final int HBA_OUT_PACKETS = 5;
	public static final int HBA_OUT_BYTES = 6;
	public static final int HBA_OUT_ERRORS = 7;
	
	
	/*
	 * LPAR fields
	 */
	public static final int LPAR_NAME = 1;
	public static final int LPAR_VERSION = 2;
	public static final int LPAR_MODE_SHARED = 3;
	public static final int LPAR_MODE_DONATING = 4;
	public static final int LPAR_MODE_CAPPED = 5;
	public static final int LPAR_MODE_POOL_UTIL_AUTH = 6;
	public static final int LPAR_SMT_THREADS = 7;
	public static final int LPAR_ID = 8;
	public static final int LPAR_PART_GID = 9;
	public static final int LPAR_SHARED_POOL_ID = 10;
	/**
	 * The line with this id carries lprapp, which in shared mode is replaced by pool idle ticks
	 * divided by the timebase before output.
	 */
	public static final int LPAR_POOL_IDLE_TIME = 11;
	public static final int LPAR_DISPATCH_TOTAL_TIME = 12;
	public static final int LPAR_DISPATCH_WHEEL_TIME = 13;
	public static final int LPAR_DISPATCH_LATENCY = 14;
	public static final int LPAR_ENTITLED_CAPACITY = 15;
	public static final int LPAR_ONLINE_VIRT_CPUS = 16;
	public static final int LPAR_MAX_VIRT_CPUS = 17;
	public static final int LPAR_MIN_VIRT_CPUS = 18;
	public static final int LPAR_ONLINE_MEMORY = 19;
	public static final int LPAR_MAX_MEMORY = 20;
	public static final int LPAR_MIN_MEMORY = 21;
	public static final int LPAR_VARIABLE_CAPACITY_WEIGHT = 22;
	public static final int LPAR_MAX_CAPACITY = 23;
	public static final int LPAR_MIN_CAPACITY = 24;
	public static final int LPAR_CAPACITY_INCREMENT = 25;
	public static final int LPAR_MAX_PHYS_CPUS = 26;
	public static final int LPAR_ACTIVE_PHYS_CPUS = 27;
	public static final int LPAR_ACTIVE_CPUS_IN_POOL = 28;
	public static final int LPAR_UNALLOCATED_CAPACITY = 29;
	public static final int LPAR_UNALLOCATED_WEIGHT = 30;
	public static final int LPAR_ENTITLED_PROC_CAPACITY = 31;
	public static final int LPAR_LOADAVG = 32;
	public static final int LPAR_UTILAVG = 33;
	public static final int LPAR_DONATED_CPU_IDLE = 34;
	public static final int LPAR_DONATED_CPU_BUSY = 35;
	public static final int LPAR_STOLEN_CPU_BUSY = 36;
	public static final int LPAR_LCPU_USER = 37;
	public static final int LPAR_LCPU_SYS = 38;
	public static final int LPAR_LCPU_WAIT = 39;
	public static final int LPAR_LCPU_IDLE = 40;
	public static final int LPAR_PCPU_USER = 41;
	public static final int LPAR_PCPU_SYS = 42;
	public static final int LPAR_PCPU_WAIT = 43;
	public static final int LPAR_PCPU_IDLE = 44;
	public static final int LPAR_ENTITLED_CPU = 45;
	public static final int LPAR_APP = 46;
	public static final int LPAR_VIRT_VOL_CSWITCH = 47;
	public static final int LPAR_VIRT_INVOL_CSWITCH = 48;
	public static final int LPAR_PHANTOM_INTER = 49;
	public static final int LPAR_TIMEBASE = 50;
	public static final int LPAR_VMEM_UTIL = 60;
	public static final int LPAR_PHYS_PROC_CONSUMED = 61;
	
	
	/*
	 * MAC fields
	 */
	public static final int MAC_CPU_ID = 801;
	public static final int MAC_USER_TICK = 802;
	public static final int MAC_SYS_TICK = 803;
	public static final int MAC_IDLE_TICK = 804;
	public static final int MAC_WAIT_TICK = 805;
	public static final int MAC_SYSREAD = 806;
	public static final int MAC_SYSWRITE = 807;
	public static final int MAC_SYSFORK = 808;
	public static final int MAC_SYSEXEC = 809;
	public static final int MAC_SYSALL = 810;
	public static final int MAC_FREQUENCY = 811;
	public static final int MAC_UTIL = 812;
	

	/*
	 * FS fields
	 */
	public static final int FS_SPACE_USED = 901;
	public static final int FS_SPACE_FREE = 902;
	public static final int FS_SPACE_TOTAL = 903;
	public static final int FS_SPACE_UTIL	= 904;
	public static final int FS_INODES_USED = 905;
	public static final int FS_INODES_FREE = 906;
	public static final int FS_INODES_TOTAL = 907;
	public static final int FS_INODES_UTIL = 908;
	
	
	/*
	 * User Fields
	 */
	public static final int USR_IN = 1401;
	public static final int USR_OUT = 1402;
	public static final int USR_MINFLT = 1403;
	public static final int USR_MAJFLT  = 1404;
	public static final int USR_NSWAP = 1405;
	public static final int USR_UTIL = 1406;
	
	/**
	 * Handle on the data file being read; openReader creates it and closeReader sets it back to
	 * null, so every parse step needs an open reader.
	 */
	private BinFile binFile = null;
	/**
	 * Collector version string from the CFG record; the four '_64' variants checked in
	 * readCFGRecord select 8-byte longs.
	 */
	private String dcVersion=null;
	private int scanInterval;
	private int itemCount=0;
	private int dataPoints=0;
	/**
	 * Width in bytes, 4 or 8, of the variable-size long fields in the current file, set by
	 * readCFGRecord; every read and skip counted in longs depends on it being set before a record
	 * body is parsed.
	 */
	public int LONGSIZE_THIS_DATA;
	/**
	 * True exactly when readCFGRecord set LONGSIZE_THIS_DATA to 8.
	 */
	public boolean bIs64;
	/**
	 * The VERSION record of the file being read decides the record layouts assumed; 300 without
	 * one.
	 */
	private int data_file_version = 300;
	/**
	 * The CFG record's memory figure divided by 1024; sendMetCounters uses it as the whole when
	 * deriving unmapped memory and utilization.
	 */
	private long physicalMemory = 0;
	/**
	 * Lets the cleanup in sendInstances close the reader only when a scan has not already closed
	 * it at the end of the last file.
	 */
	private boolean bIsOpen = false;
	/**
	 * Busy percentage from the most recent CPU record parsed by calculateCpuUtil; process and user
	 * utilization are scaled by it, and it is 0 until a CPU record has been read.
	 */
	private double cpuUtil = 0;
	
	/**
	 * Set by readCFGRecord from the OS version string of each file; together with
	 * data_file_version it selects the disk record layout.
	 */
	public boolean pre_perflib_system = false;
	
	/**
	 * Clears only binFile; no file list, time range, output directory or writer is set by this
	 * constructor.
	 */
	public ReaderAix() 
	{
		binFile = null;
	}
	

	/**
	 * Copies the connection and path settings into the inherited fields, fixes the time range and
	 * builds the file list, starting with its first name. The file is not opened here; each public
	 * entry point opens it through openReader.
	 */
	public ReaderAix(String strDirectory, String mcpc,
			String strHost,String dateString[], String ipAddress, int os,ObjectOutputStream out,
			boolean getFiles, int port, String cname) throws MyException 
	{
		// The byte order passed to every openReader call in this class, including those made by
		// openNextFile.
		endianness = false;
		bIsOpen = false;
		cpcDirectory = new String(strDirectory);
		hostName = new String(strHost);
		ipAddr=new String(ipAddress);
		miniCpcDir = mcpc;
		sClientName = cname;
		nIntervals=0;
		this.out=out;
		setTimeRange(dateString);
		osid= os;
		getFileList(getFiles,port);
		// Reading starts with the first listed file; fileNo and openNextFile take over from there.
		strFileName= (String)fileNameList.get(0);
		binFile = null;
		// Minutes in the requested range, used as the denominator of progress and written in the
		// <Header> block. The int cast applies before the division, and a range of 86400 seconds
		// gives 1440.
		nDataPoints = (int)(lEnd-lStart)/60;
	}


	/**
	 * Opens strFileName with the given byte order. A LicenseException from openBinFile passes
	 * straight to the caller, and bIsOpen turns true only after the open has succeeded.
	 */
	public void openReader(boolean endian_value) throws MyException,LicenseException
	{
		binFile =  new BinFile(strFileName,endian_value);	
		binFile.openBinFile();
		Log.appendTolog("Reading Data file "+strFileName);
		bIsOpen = true;
	}
	
	/**
	 * Closes the file and clears the handle and flag; callers call it only while a file is open,
	 * since binFile is null afterwards.
	 */
	public void closeReader() throws IOException
	{
		binFile.closeBinFile();
		binFile = null;
		bIsOpen = false;
	}
	
	/**
	 * Lists the distinct instance names of one object over the time range into a new '_ins' file.
	 * The header is read first so each scanner starts at the first interval with this file's
	 * layout. A scanner writes a progress block per interval and then one <Instances> block. Any
	 * exception is rethrown as a MyException carrying only its message, and the finally block
	 * closes the writer and, when still open, the reader.
	 */
	public boolean sendInstances(int objId) throws MyException 
	{
		try
		{
			// The order open, skipHeader, readCFGRecord is required: the CFG body can only be read
			// once the records before it are passed, and it sets the long width that every scanner
			// uses.
			openReader(endianness);
			skipHeader();
            readCFGRecord();
            // The date in the output name is today's date in year, short month name and day form,
            // so files written on the same day share a stem.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
            Date today = new Date();
            String date = df.format(today);

            String objFileName = sClientName+"_"+date+"_ins.txt";
            
            File f = new File(miniCpcDir+objFileName);
            int fileno = 1;
            // Existing files are never overwritten: the first clash tries the suffix _ins_1, then
            // _ins_2 and so on, as fileno is post-incremented.
            while(f.exists() == true)
            {
            	objFileName = sClientName+"_"+date+"_ins"+"_"+fileno++  +".txt";
            	f = new File(miniCpcDir+objFileName);
            }
           
            pw = new PrintWriter(new FileWriter(f,false));
            
            // The name is published before scanning, so it is already set if the scan then fails.
            ClientWorker.MiniCpcFileName = objFileName;
		   
			switch(objId)
			{
			case PROC_RECTYPE:
                sendPerProcessInstance();
				break;
			case DSK_RECTYPE:
				sendPerDiskInstance();
				break;
			case MAC_RECTYPE:

				sendPerCpuInstance();
				break;
			case FS_RECTYPE:
				sendPerFileSystemInstance();
				break;
			case HBA_RECTYPE:
				send_hba_instance();
				break;
			case NIC_RECTYPE:
				send_nic_instance();
				break;
			case USR_RECTYPE:
				sendPerUsrInstance();
				break;
			// Object ids without instances, such as CPU or memory, return at once and leave the
			// new file empty.
			default:
				return true;
			}
			pw.close();
			return true;
		}
		catch (Exception e)
		{
			throw new MyException(e.getMessage());
		}
		finally
		{
			if(pw != null)
				pw.close();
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
	}

    /**
     * Collects command names from PROC records of every interval before lEnd, keeping first-seen
     * order and dropping duplicates. Each interval first writes a progress block; the list is
     * written once at the end, and also from the catch block, so a failure still leaves the names
     * found so far in the file before the error is rethrown.
     */
    private void sendPerProcessInstance() throws MyException, IOException 
    {	
           int offset=0;
           int rectype=0;
           boolean bMore=true;
           boolean bReadInterval=true;
           long lCurrent;
           int intervalIndex = 0;
           int percent ;
           String progress;
           ArrayList<String> instList = new ArrayList<String>(1);
           String cmd =null;
           
           try
           {
	           while(bMore)
	           {
		           	// The stream stands just after an interval header here, so the next long is
		           	// that interval's timestamp; it is compared directly with lEnd, which
		           	// readCFGRecord keeps in seconds.
		           	lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);
		           	// Reaching lEnd stops the scan without closing the reader; sendInstances
		           	// closes it afterwards.
		           	if(lCurrent >= lEnd)
		           		bMore = false;
		           	else
		           	{
				           	nIntervals++;
				           	// Minutes since lStart: a timestamp 300 seconds after lStart gives
				           	// index 5. A timestamp before lStart gives a negative index, which is
				           	// treated as a corrupt file.
				           	intervalIndex = (int)(lCurrent-lStart)/60;
				           	if(intervalIndex<0)
				           	{
				           		throw new MyException("Data File Corrupted");
				           	}
				           	// Progress is the index over nDataPoints in percent, truncated to an
				           	// int: index 5 of 1440 gives 0 and index 720 gives 50.
				           	percent = (int)(((double)intervalIndex)/(double)nDataPoints*100);
				           	progress = percent+"% Completed";
				           	pw.println("<Progress>");
					           	pw.println(progress);
				           	pw.println("</Progress>");
				           	bReadInterval = true;
				           	while(bReadInterval)
				           	{
				           		try
				           		{
					           		// Every record starts with its total length and then its type;
					           		// the length counts these 8 header bytes, which is why an
					           		// unwanted record is skipped by offset-8.
					           		offset = binFile.readInt(SIZEOFINT); 
									rectype = binFile.readInt(SIZEOFINT);
									// An interval record ends the inner walk; only its header has
									// been read, so the outer loop's next read is that interval's
									// timestamp.
									if(rectype==INTVL_RECTYPE)
									{
										bReadInterval=false;
									}
									else if(rectype==PROC_RECTYPE)
									{
										// A PROC body starts with 6 ints and 10 longs before its
										// two strings: 6*4+10*4 = 64 bytes in a file with 4-byte
										// longs and 104 bytes with 8-byte longs.
										int skip = 6*SIZEOFINT + 10*LONGSIZE_THIS_DATA;
										binFile.skip(skip);
										// Each string is a length from read() followed by the
										// string itself; the first string, the user, is read only
										// to reach the command.
										int intValue = binFile.read();
										binFile.readString(intValue);
										intValue = binFile.read();
										cmd = binFile.readString(intValue);
										// contains is a linear check, so each command appears
										// once, in the order of its first PROC record.
										if(instList.contains(cmd)==false)
										{
											instList.add(cmd);
										}
									}
									else
									{
										// Records of other types are passed over whole, relying on
										// their stored length being correct.
										binFile.skip(offset-8);
									}
				           		}
				           		catch(MyException e)
								{
									// Only END_OF_FILE is handled: it ends the interval walk and
									// either opens the next file or, once fileNo has passed the
									// last name, closes the reader and stops. Other MyException
									// codes are caught here and the walk reads on.
									if(e.errCode==BinFile.END_OF_FILE)
									{
										bReadInterval = false;
										try
										{
											if(fileNo >= fileNameList.size())
											{
												closeReader();
												bMore = false;
											}
											else
											{
												// openNextFile also reads the new file's header, so
												// the outer loop resumes at the first interval
												// timestamp of that file.
												openNextFile(fileNo);
											}
										}
										catch(MyException e1)
										{
											// A failure to close or open ends the scan; the names
											// collected so far are still written below.
											e1.printStackTrace(Log.getWriter());
											bMore=false;
										}
										catch(IOException e1)
										{
											e1.printStackTrace(Log.getWriter());
											bMore=false;
										}
									}
								}
							}
						}
		           }
	           // The instance block follows all progress blocks, one name per line.
	           pw.println("<Instances>");
	           for(int i=0;i<instList.size();i++)
	           {
	        	   pw.println(instList.get(i));
	           }	
	           pw.println("</Instances>");
       	   }
       	  catch (Exception e)
       	  {
       		  // The partial list is closed off so the file keeps the same tag structure before the
       		  // error propagates.
       		  pw.println("<Instances>");
	           for(int i=0;i<instList.size();i++)
	           {
	        	   pw.println(instList.get(i));
	           }	
	           pw.println("</Instances>");
	           throw new MyException("sendProcessInstance: "+e.getMessage());
       	  }
	}
    
    /**
     * Same walk as sendPerProcessInstance, but keeps the first PROC string, the user name, and
     * drops the command, so each user appears once however many processes it owns.
     */
    private void sendPerUsrInstance() throws MyException, IOException 
    {	
           int offset=0;
           int rectype=0;
           boolean bMore=true;
           boolean bReadInterval=true;
           long lCurrent;
           int intervalIndex = 0;
           int percent ;
           String progress;
           ArrayList<String> instList = new ArrayList<String>(1);
           
           try
           {
	           while(bMore)
	           {
		           	lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);
		           	if(lCurrent >= lEnd)
		           		bMore = false;
		           	else
		           	{
				           	nIntervals++;
				           	intervalIndex = (int)(lCurrent-lStart)/60;
				           	if(intervalIndex<0)
				           	{
				           		throw new MyException("Data File Corrupted");
				           	}
				           	percent = (int)(((double)intervalIndex)/(double)nDataPoints*100);
				           	progress = percent+"% Completed";
				           	pw.println("<Progress>");
					           	pw.println(progress);
				           	pw.println("</Progress>");
				           	bReadInterval = true;
				           	while(bReadInterval)
				           	{
				           		try
				           		{
					           		offset = binFile.readInt(SIZEOFINT); 
									rectype = binFile.readInt(SIZEOFINT);
									if(rectype==INTVL_RECTYPE)
									{
										bReadInterval=false;
									}
									else if(rectype==PROC_RECTYPE)
									{
										// The same 6 ints and 10 longs precede the strings as in
										// the process scan; both scans and the two PROC counter
										// methods must agree on this layout.
										int skip = 6*SIZEOFINT + 10*LONGSIZE_THIS_DATA;
										binFile.skip(skip);
										int intValue = binFile.read();
										// The user name comes first in the PROC body; the command
										// after it is read only to move past it.
										String user = binFile.readString(intValue);
										intValue = binFile.read();
										binFile.readString(intValue);
										if(instList.contains(user)==false)
										{
											instList.add(user);
										}
									}
									else
									{
										binFile.skip(offset-8);
									}
				           		}
				           		catch(MyException e)
								{
									if(e.errCode==BinFile.END_OF_FILE)
									{
										bReadInterval = false;
										try
										{
											if(fileNo >= fileNameList.size())
											{
												closeReader();
												bMore = false;
											}
											else
											{
												openNextFile(fileNo);
											}
										}
										catch(MyException e1)
										{
											e1.printStackTrace(Log.getWriter());
											bMore=false;
										}
										catch(IOException e1)
										{
											e1.printStackTrace(Log.getWriter());
											bMore=false;
										}
									}
								}
							}
						}
		           }
	           pw.println("<Instances>");
	           for(int i=0;i<instList.size();i++)
	           {
	        	   pw.println(instList.get(i));
	           }	
	           pw.println("</Instances>");
       	   }
       	  catch (Exception e)
       	  {
       		  pw.println("<Instances>");
	           for(int i=0;i<instList.size();i++)
	           {
	        	   pw.println(instList.get(i));
	           }	
	           pw.println("</Instances>");
	           throw new MyException("sendUserInstance: "+e.getMessage());
       	  }
	}
    
    /**
     * Collects 'device on mount' strings from FS records using the same interval walk, progress
     * output and end-of-file hand-over as the other scanners.
     */
    private void sendPerFileSystemInstance() throws MyException, IOException
    {
		int offset=0;
    	int rectype=0;
		boolean bMore=true;
		boolean bReadInterval=true;
		long lCurrent;
		int intervalIndex = 0;
		int percent, strLength;
		String progress;
		ArrayList<String> instList = new ArrayList<String>(1);
		String devName, fsName;
		try
		{
			while(bMore)
			{
	           	lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);
	           	if(lCurrent >= lEnd)
	           		bMore = false;
	           	else
	           	{
			           	nIntervals++;
			           	intervalIndex = (int)(lCurrent-lStart)/60;
			           	if(intervalIndex<0)
			           	{
			           		throw new MyException("Data File Corrupted");
			           	}
			           	percent = (int)(((double)intervalIndex)/(double)nDataPoints*100);
			           	progress = percent+"% Completed";
			           	pw.println("<Progress>");
				           	pw.println(progress);
			           	pw.println("</Progress>");
			           	bReadInterval = true;
			           	while(bReadInterval)
			           	{
			           		try
			           		{
				           		offset = binFile.readInt(SIZEOFINT); 
								rectype = binFile.readInt(SIZEOFINT);
								if(rectype==INTVL_RECTYPE)
								{
									bReadInterval=false;
								}
								else if(rectype==FS_RECTYPE)
								{
									// An FS body is the file system name, the device name and then
									// 7 ints (28 bytes), the same layout sendFsCounters reads.
									strLength = binFile.read();
									fsName = binFile.readString(strLength);
									strLength = binFile.read(); 
									devName = binFile.readString(strLength);
									binFile.skip(7*SIZEOFINT); 
									// The instance string puts the device first: devName 'd1' and
									// fsName '/data' give 'd1 on /data'. sendFsCounters builds the
									// string the same way to match a request.
									String strInst = devName + " on " + fsName;
									if(instList.contains(strInst)==false)
									{
										instList.add(strInst);
									}
								}
								else
								{
									binFile.skip(offset-8);
								}
			           		}
			           		catch(MyException e)
							{
								if(e.errCode==BinFile.END_OF_FILE)
								{
									bReadInterval = false;
									try
									{
										if(fileNo >= fileNameList.size())
										{
											closeReader();
											bMore = false;
										}
										else
										{
											openNextFile(fileNo);
										}
									}
									catch(MyException e1)
									{
										e1.printStackTrace(Log.getWriter());
										bMore=false;
									}
									catch(IOException e1)
									{
										e1.printStackTrace(Log.getWriter());
										bMore=false;
									}
								}
							}
						}
	           }
	        }
			pw.println("<Instances>");
	           for(int i=0;i<instList.size();i++)
	           {
	        	   pw.println(instList.get(i));
	           }	
	        pw.println("</Instances>");
	   	  }
	   	  catch (Exception e)
	   	  {
	   		 pw.println("<Instances>");
		           for(int i=0;i<instList.size();i++)
		           {
		        	   pw.println(instList.get(i));
		           }	
		        pw.println("</Instances>");
		           throw new MyException("sendFileSysInstance: "+e.getMessage());
	   	  }
	}
    
/**
 * Collects NIC names with the same walk; after the name each NIC body is passed over by a fixed
 * length.
 */
private void send_nic_instance() throws MyException, IOException
{
	int offset=0;
	int rectype=0;
	boolean bMore=true;
	boolean bReadInterval=true;
	long lCurrent;
	int intervalIndex = 0;
	int percent, strLength;
	String progress;
	ArrayList<String> instList = new ArrayList<String>(1);
	String instName = null;
	try
	{
		while(bMore)
		{
           	lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);
           	if(lCurrent >= lEnd)
           		bMore = false;
           	else
           	{
		           	nIntervals++;
		           	intervalIndex = (int)(lCurrent-lStart)/60;
		           	if(intervalIndex<0)
		           	{
		           		throw new MyException("Data File Corrupted");
		           	}
		           	percent = (int)(((double)intervalIndex)/(double)nDataPoints*100);
		           	progress = percent+"% Completed";
		           	pw.println("<Progress>");
			           	pw.println(progress);
		           	pw.println("</Progress>");
		           	bReadInterval = true;
		           	while(bReadInterval)
		           	{
		           		try
		           		{
			           		offset = binFile.readInt(SIZEOFINT); 
							rectype = binFile.readInt(SIZEOFINT);
							if(rectype==INTVL_RECTYPE)
							{
								bReadInterval=false;
							}
							else if(rectype==NIC_RECTYPE)
							{
								strLength = binFile.read();
								String strInst = binFile.readString(strLength);
								instName = strInst;
								// 14 ints are 56 bytes, the same length send_nic_counters skips
								// for a name that does not match.
								binFile.skip(14*SIZEOFINT); 
								if(instList.contains(instName)==false)
								{
									instList.add(instName);
								}
							}
							else
							{
								binFile.skip(offset-8);
							}
		           		}
		           		catch(MyException e)
						{
							if(e.errCode==BinFile.END_OF_FILE)
							{
								bReadInterval = false;
								try
								{
									if(fileNo >= fileNameList.size())
									{
										closeReader();
										bMore = false;
									}
									else
									{
										openNextFile(fileNo);
									}
								}
								catch(MyException e1)
								{
									e1.printStackTrace(Log.getWriter());
									bMore=false;
								}
								catch(IOException e1)
								{
									e1.printStackTrace(Log.getWriter());
									bMore=false;
								}
							}
						}
					}
           	}
        }
		pw.println("<Instances>");
           for(int i=0;i<instList.size();i++)
           {
        	   pw.println(instList.get(i));
           }	
		pw.println("</Instances>");
   	}
   	catch (Exception e)
   	{
   		pw.println("<Instances>");
           for(int i=0;i<instList.size();i++)
           {
        	   pw.println(instList.get(i));
           }	
		pw.println("</Instances>");
        throw new MyException("sendFileSysInstance: "+e.getMessage());
   	}
}

/**
 * Same walk for HBA records; the name is the instance and the rest of the body is passed over.
 */
private void send_hba_instance() throws MyException, IOException
{
	int offset=0;
	int rectype=0;
	boolean bMore=true;
	boolean bReadInterval=true;
	long lCurrent;
	int intervalIndex = 0;
	int percent, strLength;
	String progress;
	ArrayList<String> instList = new ArrayList<String>(1);
	String instName = null;
	try
	{
		while(bMore)
		{
           	lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);
           	if(lCurrent >= lEnd)
           		bMore = false;
           	else
           	{
		           	nIntervals++;
		           	intervalIndex = (int)(lCurrent-lStart)/60;
		           	if(intervalIndex<0)
		           	{
		           		throw new MyException("Data File Corrupted");
		           	}
		           	percent = (int)(((double)intervalIndex)/(double)nDataPoints*100);
		           	progress = percent+"% Completed";
		           	pw.println("<Progress>");
			           	pw.println(progress);
		           	pw.println("</Progress>");
		           	bReadInterval = true;
		           	while(bReadInterval)
		           	{
		           		try
		           		{
			           		offset = binFile.readInt(SIZEOFINT); 
							rectype = binFile.readInt(SIZEOFINT);
							if(rectype==INTVL_RECTYPE)
							{
								bReadInterval=false;
							}
							else if(rectype==HBA_RECTYPE)
							{
								strLength = binFile.read();
								String strInst = binFile.readString(strLength);
								instName = strInst;
								// 12 ints are 48 bytes, matching the skip in send_hba_counters for
								// a name that does not match.
								binFile.skip(12*SIZEOFINT);
								if(instList.contains(instName)==false)
								{
									instList.add(instName);
								}
							}
							else
							{
								binFile.skip(offset-8);
							}
		           		}
		           		catch(MyException e)
						{
							if(e.errCode==BinFile.END_OF_FILE)
							{
								bReadInterval = false;
								try
								{
									if(fileNo >= fileNameList.size())
									{
										closeReader();
										bMore = false;
									}
									else
									{
										openNextFile(fileNo);
									}
								}
								catch(MyException e1)
								{
									e1.printStackTrace(Log.getWriter());
									bMore=false;
								}
								catch(IOException e1)
								{
									e1.printStackTrace(Log.getWriter());
									bMore=false;
								}
							}
						}
					}
           	}
        }
		pw.println("<Instances>");
           for(int i=0;i<instList.size();i++)
           {
        	   pw.println(instList.get(i));
           }	
		pw.println("</Instances>");
   	}
   	catch (Exception e)
   	{
   		pw.println("<Instances>");
           for(int i=0;i<instList.size();i++)
           {
        	   pw.println(instList.get(i));
           }	
		pw.println("</Instances>");
        throw new MyException("sendHBAInstance: "+e.getMessage());
   	}
}

/**
 * Collects disk names, skipping the rest of each DSK body by the layout that sendPerDiskCounters
 * reads.
 */
private void sendPerDiskInstance() throws MyException,IOException
{
	int offset=0;
	int rectype=0;
	boolean bMore=true;
	boolean bReadInterval=true;
	long lCurrent;
	int intervalIndex = 0;
	int percent, strLength;
	String progress;
	ArrayList<String> instList = new ArrayList<String>(1);
	try
	{
		while(bMore)
		{
           	lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);
           	if(lCurrent >= lEnd)
           		bMore = false;
           	else
           	{
		           	nIntervals++;
		           	intervalIndex = (int)(lCurrent-lStart)/60;
		           	if(intervalIndex<0)
		           	{
		           		throw new MyException("Data File Corrupted");
		           	}
		           	percent = (int)(((double)intervalIndex)/(double)nDataPoints*100);
		           	progress = percent+"% Completed";
		           	pw.println("<Progress>");
			           	pw.println(progress);
		           	pw.println("</Progress>");
		           	bReadInterval = true;
		           	while(bReadInterval)
		           	{
		           		try
		           		{
			           		offset = binFile.readInt(SIZEOFINT); 
							rectype = binFile.readInt(SIZEOFINT);
							if(rectype==INTVL_RECTYPE)
							{
								bReadInterval=false;
							}
							else if(rectype==DSK_RECTYPE)
							{
								strLength = binFile.read();
								String strInst = binFile.readString(strLength);
								// In the newer layout the body after the name is 13 eight-byte
								// values plus 4 longs, 120 bytes with 4-byte longs and 136 with
								// 8-byte ones; older files and pre-perflib systems have only the 4
								// longs.
								if(pre_perflib_system==false)
								{
									// Must match the layout test in sendPerDiskCounters.
									if(data_file_version>=720 && pre_perflib_system==false)
										binFile.skip(13*SIZEOFLLONG+4*LONGSIZE_THIS_DATA);
									else
										binFile.skip(4*LONGSIZE_THIS_DATA);
								}
								else
									binFile.skip(4*LONGSIZE_THIS_DATA);
								if(instList.contains(strInst)==false)
								{
									instList.add(strInst);
								}
							}
							else
							{
								binFile.skip(offset-8);
							}
		           		}
		           		catch(MyException e)
						{
							if(e.errCode==BinFile.END_OF_FILE)
							{
								bReadInterval = false;
								try
								{
									if(fileNo >= fileNameList.size())
									{
										closeReader();
										bMore = false;
									}
									else
									{
										openNextFile(fileNo);
									}
								}
								catch(MyException e1)
								{
									e1.printStackTrace(Log.getWriter());
									bMore=false;
								}
								catch(IOException e1)
								{
									e1.printStackTrace(Log.getWriter());
									bMore=false;
								}
							}
						}
					}
           	}
        }
		pw.println("<Instances>");
           for(int i=0;i<instList.size();i++)
           {
        	   pw.println(instList.get(i));
           }	
		pw.println("</Instances>");
   	}
   	catch (Exception e)
   	{
   		pw.println("<Instances>");
           for(int i=0;i<instList.size();i++)
           {
        	   pw.println(instList.get(i));
           }	
		pw.println("</Instances>");
           throw new MyException("sendPerDiskInstance: "+e.getMessage());
   	}
}

/*
 * Sending cpu instances
 */
private void sendPerCpuInstance() throws MyException,IOException
{
	// Same walk for per-CPU records; instance names are built from the CPU id rather than read as
	// strings.
	int offset=0;
	int rectype=0;
	boolean bMore=true;
	boolean bReadInterval=true;
	long lCurrent;
	int intervalIndex = 0;
	int percent;
	String progress;
	ArrayList<String> instList = new ArrayList<String>(1);
	int cpuId;
	String strInst;
	// A per-CPU body is the CPU id int and then 12 eight-byte values from version 730 on, or 9
	// longs of LONGSIZE_THIS_DATA before that; dsize fixes the element width once for the whole
	// scan.
	int dsize=0;
	if(data_file_version >= 730)
		dsize = SIZEOFDOUBLE;
	else
		dsize = LONGSIZE_THIS_DATA;
	try
	{
		while(bMore)
		{
           	lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);
           	if(lCurrent >= lEnd)
           		bMore = false;
           	else
           	{
		           	nIntervals++;
		           	intervalIndex = (int)(lCurrent-lStart)/60;
		           	if(intervalIndex<0)
		           	{
		           		throw new MyException("Data File Corrupted");
		           	}
		           	percent = (int)(((double)intervalIndex)/(double)nDataPoints*100);
		           	progress = percent+"% Completed";
		           	pw.println("<Progress>");
			           	pw.println(progress);
		           	pw.println("</Progress>");
		           	bReadInterval = true;
		           	while(bReadInterval)
		           	{
		           		try
		           		{
			           		offset = binFile.readInt(SIZEOFINT); 
							rectype = binFile.readInt(SIZEOFINT);
							if(rectype==INTVL_RECTYPE)
							{
								bReadInterval=false;
							}
							else if(rectype==MAC_RECTYPE)
							{
								cpuId = binFile.readInt(SIZEOFINT);
								if(data_file_version >= 730)
									binFile.skip(12*dsize);
								else
									binFile.skip(9*dsize);
								// CPU id 3 gives 'CPU-3', the exact form sendMacCounters compares
								// against.
								strInst = "CPU-"+cpuId;
								if(instList.contains(strInst)==false)
								{
									instList.add(strInst);
								}
							}
							else
							{
								binFile.skip(offset-8);
							}
		           		}
		           		catch(MyException e)
						{
							if(e.errCode==BinFile.END_OF_FILE)
							{
								bReadInterval = false;
								try
								{
									if(fileNo >= fileNameList.size())
									{
										closeReader();
										bMore = false;
									}
									else
									{
										openNextFile(fileNo);
									}
								}
								catch(MyException e1)
								{
									e1.printStackTrace(Log.getWriter());
									bMore=false;
								}
								catch(IOException e1)
								{
									e1.printStackTrace(Log.getWriter());
									bMore=false;
								}
							}
						}
					}
           	}
        }
		pw.println("<Instances>");
           for(int i=0;i<instList.size();i++)
           {
        	   pw.println(instList.get(i));
           }	
		pw.println("</Instances>");
   	}
   	catch (Exception e)
   	{
   		pw.println("<Instances>");
           for(int i=0;i<instList.size();i++)
           {
        	   pw.println(instList.get(i));
           }	
		pw.println("</Instances>");
           throw new MyException("sendPerCpuInstance: "+e.getMessage());
   	}
}	

	

	 /*
	  * Writes the counter definitions of the selected object followed by
	  * the counter values of the requested instance.
	  */
	 public boolean sendCounters(int objId, String instance) throws MyException
	 {
		 // Stays null for object ids with no definition builder, which leaves an empty <Counters>
		 // block before the values.
		 rawObject pObject = null;
		 
		 try
		 {
			 SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
	         Date today = new Date();
	         String date = df.format(today);

	         String objFileName = sClientName+"_"+date+"_ctr.txt";
	         
	         File f = new File(miniCpcDir+objFileName);
	         int fileno = 1;
	         // Same collision rule as the instance file, with suffixes _ctr_1, _ctr_2 and so on.
	         while(f.exists() == true)
	         {
	         	objFileName = sClientName+"_"+date+"_ctr"+"_"+fileno++ +".txt";
	         	f = new File(miniCpcDir+objFileName);
	         }
	         
	         pw = new PrintWriter(new FileWriter(f,false));
	         pw.println("<Counters>");
			 // The disk definitions depend on data_file_version and pre_perflib_system, so the
			 // file's header is read before they are written.
			 openReader(endianness);
			 skipHeader();
			 readCFGRecord();
			 // The reader is closed again because sendCounter reopens the file and reads it from
			 // the start.
			 closeReader();
			 switch(objId)
			 {
			 	case CPU_RECTYPE:
			 	{
			 		pObject = initCpuObject();
		 			break;
			 	}
			 	case PROC_RECTYPE:
			 	{
			 		pObject = initProcessObject();
			 		break;
			 	}
			 	case DSK_RECTYPE:
			 	{
			 		pObject = initDiskObject();
			 		break;
			 	}
			 	case FS_RECTYPE:
				{
			 		pObject = initFSObject();
			 		break;
				}
			 	case TCP_RECTYPE:
			 	{
			 		pObject = initTCPObject();
		 			break;
			 	}
			 	case UDP_RECTYPE:
			 	{
			 		pObject = initUDPObject();
		 			break;
			 	}
			 	case IP_RECTYPE:
			 	{
			 		pObject = initIPObject();
			 		break;
			 	}
			 	case MEMORY_RECTYPE:
			 	{
			 		pObject = init_memory_object();
			 		break;
			 	}
			 	case HBA_RECTYPE:
			 	{
			 		pObject = init_hba_object();
		 			break;
			 	}
			 	case NIC_RECTYPE:
			 	{
			 		pObject = init_nic_object();
		 			break;
			 	}
			 	case LPAR_RECTYPE:
			 	{
			 		pObject = init_lpar_object();
			 		break;
			 	}
			 	case MET_RECTYPE:
			 	{
			 		pObject = initMemoryObject();
		 			break;
			 	}
			 	case MAC_RECTYPE:
			 	{
			 		pObject = initPerCpuObject();
		 			break;
			 	}
			 	case PAG_RECTYPE:
			 	{
			 		pObject = initPagingObject();
			 		break;
			 	}
			 	case USR_RECTYPE:
			 	{
			 		pObject = initUsrObject();
		 			break;
			 	}
			 	
			 }
			 if(pObject!=null)
			 {
				 // One definition line per counter, written with rawCounter.toString in the order
				 // the builder added them.
				 for(int i=0;i<pObject.getNCounters();i++)
				 {
					 rawCounter pCounter = pObject.getCounter(i);
					 pw.println(pCounter.toString());
				 }
			 }
			 pw.println("</Counters>");
			 // The values follow the definitions in the same writer, so one file holds both parts.
			 sendCounter(objId,instance);
			 pw.close();
			 // The name is published only after the file is complete and closed; on failure this
			 // call leaves the previous name in place.
			 ClientWorker.MiniCpcFileName = objFileName;
			 return true;
		 }
		 catch (Exception e)
		 {
			 // Every failure, including a MyException from sendCounter, is rethrown with its
			 // message only.
			 throw new MyException(e.getMessage());
		 }
	 }
	 
	 /**
	  * Writes the counter values of one object for every interval before lEnd. After the header it
	  * writes a <Header> block with nDataPoints and nDumpRate, then inside <Counter Values> one
	  * <Interval> block per timestamp, each followed by the id~value lines that the record
	  * handlers print. Records are chosen by the pair of requested object and record type, so one
	  * record kind can feed several objects: NET feeds TCP, IP and UDP, MET feeds Memory and
	  * Paging, PROC feeds Process and User. A LicenseException writes an <Error> block instead of
	  * throwing, and a NullPointerException is reported as a corrupted file.
	  */
	 public void sendCounter(int objId, String instance) throws MyException
	 {
		 try
		 {
			 openReader(endianness);
			 int offset;
			 int rectype=0;
			 skipHeader();
			 
			readCFGRecord();
			
			// Written after readCFGRecord, so nDumpRate reflects this file's CFG record.
			pw.println("<Header>");
	    		pw.println(nDataPoints+"~"+nDumpRate);
    		pw.println("</Header>");
			
			offset = 0;
			rectype = 0;
			int intervalIndex = 0;
			boolean bMore = true; 
			boolean bReadInterval = true;
			long lCurrent;
			pw.println("<Counter Values>");
			while(bMore)
           	{
           		/*
           		 * Check whether we are at the end of 
           		 * time range we selected
           		 */
		           	lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);
		           	// Reaching the end of the range closes the reader here, unlike the instance
		           	// scanners, which leave that to sendInstances.
		           	if(lCurrent>=lEnd)
		           	{
		           		bMore = false;
		           		closeReader();
		           	}
		           	else
		           	{
		           		nIntervals++;
						// Same minute index as the scanners; the index rather than the timestamp
						// is written, 5 for a timestamp at lStart+300.
						intervalIndex = (int)(lCurrent-lStart)/60;
						if(intervalIndex<0)
						{
							throw new MyException("CPC File Corrupted");
						}
						pw.println("<Interval>");
							pw.println(""+intervalIndex);
						pw.println("</Interval>");
		           	
			           	bReadInterval = true;
			           	while(bReadInterval)
			           	{
			           		try
			           		{
			           			offset = binFile.readInt(SIZEOFINT); 
			           			rectype = binFile.readInt(SIZEOFINT);
			           			if(rectype==INTVL_RECTYPE)
			           			{
			           				bReadInterval=false;
			           			}
			           			/*
			           			 * What we want to check is 
			           			 * whether we should send counter values from this 
			           			 * recordtype or not. We should send only 
			           			 * when the required object recordtype is same
			           			 * as current recordtype
			           			 */
			           			else if(objId == CPU_RECTYPE && rectype == CPU_RECTYPE)
			           			{
			           				// Each handler must consume exactly its record body, so the
			           				// next read lands on a header; a handler that reads too little
			           				// or too much misaligns every later record in the file.
			           				sendCpuCounters();
			           			}
			           			else if(objId == MET_RECTYPE && rectype == MET_RECTYPE)
			           			{
			           				sendMetCounters();
			           			}
			           			else if(objId== PAG_RECTYPE && rectype == MET_RECTYPE)
			           			{
			           				// Paging values come from the same MET record layout as
			           				// Memory, read by a different handler that writes different
			           				// ids.
			           				sendPagCounters();
			           			}
			           			else if(objId == MEMORY_RECTYPE && rectype == MEMORY_RECTYPE)
			           			{
			           				sendMemoryCounters();
			           			}
			           			else if(objId == TCP_RECTYPE && rectype == NET_RECTYPE)
			           			{
			           				// Each of the three NET handlers reads or skips all 97 longs
			           				// of the NET body, so whichever one runs leaves the stream at
			           				// the next header.
			           				sendTcpCounters();
			           			}
			           			else if(objId == IP_RECTYPE && rectype == NET_RECTYPE)
			           			{
			           				sendIpCounters();
			           			}
			           			else if(objId == UDP_RECTYPE && rectype == NET_RECTYPE)
			           			{
			           				sendUdpCounters();
			           			}
			           			else if(objId == FS_RECTYPE && rectype == FS_RECTYPE)
			           			{
			           				// Instance handlers read the name first and skip the rest of
			           				// the body when it differs from instance, so only the
			           				// requested instance produces lines.
			           				sendFsCounters(instance);
			           			}
			           			else if(objId == DSK_RECTYPE && rectype == DSK_RECTYPE)
			           			{
			           				sendPerDiskCounters(instance);
			           			}
			           			else if(objId == NIC_RECTYPE && rectype == NIC_RECTYPE)
			           			{
			           				send_nic_counters(instance);
			           			}
			           			else if(objId == HBA_RECTYPE && rectype == HBA_RECTYPE)
			           			{
			           				send_hba_counters(instance);
			           			}
			           			else if(objId == LPAR_RECTYPE && rectype == LPAR_RECTYPE)
			           			{
			           				// LPAR has no instance; every LPAR record in the interval
			           				// writes a full set of lines.
			           				send_lpar_counters();
			           			}
			           			else if(objId == MAC_RECTYPE && rectype == MAC_RECTYPE)
			           			{
			           				sendMacCounters(instance);
			           			}
			           			else if(objId == PROC_RECTYPE && rectype == PROC_RECTYPE)
			           			{
			           				
			           				// sendProcCounters may consume several consecutive PROC
			           				// records in one call, adding up those whose command matches.
			           				sendProcCounters(instance);
			           			}
			           			else if(objId == USR_RECTYPE && rectype == PROC_RECTYPE)
			           			{
			           				
			           				sendUsrCounters(instance);
			           			}
			           			else if((objId== USR_RECTYPE || objId  == PROC_RECTYPE) && rectype == CPU_RECTYPE)
			           			{
			           				// For Process and User requests, CPU records are parsed only
			           				// to refresh cpuUtil; PROC records read before the CPU record
			           				// of an interval use the value left by the previous one.
			           				calculateCpuUtil();
			           			}
			           			else
			           			{
			           				/*
			           				 * Skip over this record.
			           				 */
			           				binFile.skip(offset-8);
			           			}
			           		}
			           		catch(MyException e)
							{
								// Same end-of-file hand-over as the scanners: the next file's
								// header is read and the walk continues at its first interval.
								if(e.errCode==BinFile.END_OF_FILE)
								{
									bReadInterval = false;
									try
									{
										if(fileNo >= fileNameList.size())
										{
											closeReader();
											bMore = false;
										}
										else
										{
											openNextFile(fileNo);
										}
									}
									catch(MyException e1)
									{
										e1.printStackTrace(Log.getWriter());
										bMore=false;
									}
									catch(IOException e1)
									{
										e1.printStackTrace(Log.getWriter());
										bMore=false;
									}
								}
							}
						}
		           	}	           		
					
           	}
			// Written only when the loop ends normally, including the case where the last file ran
			// out before lEnd.
			pw.println("</Counter Values>");
		}
		catch(LicenseException le)
		{
			try
			{
				// The license failure is recorded in the output file and the log, and the method
				// returns normally instead of throwing.
				pw.println("<Error>");
				Log.appendTolog("Invalid License in data file...");
				pw.println("Invalid License in RAW Data File");
				pw.println("</Error>");
			}
			catch(Exception e)
			{
			}
		}
		catch(NullPointerException ex)
		{
		    // A null dereference during parsing is reported with the file's name as a corrupted
		    // file.
		    throw new MyException(strFileName+" File corrupted");
		}
		catch(Exception e)
		{
			throw new MyException(e.getMessage());
		}
    }
	 
	 /**
	  * Reads a CPU record only to set cpuUtil = (user+sys)/(user+sys+idle+wait)*100; 30 and 10
	  * ticks out of 100 give 40. It skips 13 more values from version 730 on (17 in all) or 5
	  * before (9 in all), the same totals sendCpuCounters consumes, and a zero total counts as 1,
	  * so the result is 0.
	  */
	 private void calculateCpuUtil() throws MyException
	 {
		double usrtime, systime, idletime, waittime, totaltime;
		int dsize = 0;
		if(data_file_version >= 730)
			dsize = SIZEOFDOUBLE;
		else
			dsize = LONGSIZE_THIS_DATA;
		try
		{
			usrtime = (double)binFile.readLong(dsize);
			systime = (double)binFile.readLong(dsize);
			idletime = (double)binFile.readLong(dsize);
			waittime = (double)binFile.readLong(dsize);
			if(data_file_version>=730)
				binFile.skip(13*dsize);
			else
				binFile.skip(5*dsize);
			totaltime = usrtime + systime + idletime + waittime;
			if(totaltime == 0)
				totaltime = 1;
			
			cpuUtil = (usrtime+systime)/totaltime*100;
		}
		catch(MyException e)
		{
			throw e;
		}
	 }
	 
	 /**
	  * Writes one value line per CPU counter from a CPU record. Elements are 8 bytes wide from
	  * version 730 on and LONGSIZE_THIS_DATA wide before, always read through readLong. The newer
	  * layout adds eight values after the system call counts; in older files those outputs stay at
	  * 0.
	  */
	 private void sendCpuCounters() throws MyException
	 {
		try
		{
			double read=0, write=0, fork = 0,exec  = 0, all = 0,
			usrtime = 0,waittime = 0, systime = 0, idletime = 0,
			totaltime=0, runque = 0, swpque = 0, loadavg1=0, loadavg5 = 0,
			loadavg15 = 0, pswitch = 0, soft_inter=0, dev_inter=0;
			int datasize = 0;
			if(data_file_version >= 730)
				datasize = SIZEOFDOUBLE;
			else 
				datasize = LONGSIZE_THIS_DATA;
			// The four tick counts are used only as shares of their sum, so their unit drops out.
			usrtime = (double)binFile.readLong(datasize);
			systime = (double)binFile.readLong(datasize);
			idletime = (double)binFile.readLong(datasize);
			waittime = (double)binFile.readLong(datasize);
			// Counts over the dump interval become rates per second: 6000 reads in a 300-second
			// interval give 20.
			read = (double)binFile.readLong(datasize)/nDumpIntvl;
			write = (double)binFile.readLong(datasize)/nDumpIntvl;
			fork = (double)binFile.readLong(datasize)/nDumpIntvl;
			exec = (double)binFile.readLong(datasize)/nDumpIntvl;
			all = (double)binFile.readLong(datasize)/nDumpIntvl;
			if(data_file_version >= 730)
			{
				runque = (double)binFile.readLong(datasize);
				swpque = (double)binFile.readLong(datasize);
				loadavg1 = (double)binFile.readLong(datasize);
				loadavg5 = (double)binFile.readLong(datasize);
				loadavg15 = (double)binFile.readLong(datasize);
				pswitch = (double)binFile.readLong(datasize);
				soft_inter = (double)binFile.readLong(datasize)/nDumpIntvl;
				dev_inter = (double)binFile.readLong(datasize)/nDumpIntvl;
				// Load averages are divided by 65536, so a raw 131072 becomes 2.0; the queue
				// lengths are divided by 100, so 250 becomes 2.5.
				loadavg1 = (double)loadavg1/65536;
				loadavg5 = (double)loadavg5/65536;
				loadavg15 = (double)loadavg15/65536;
				runque = (double)runque/(double)100;
				swpque = (double)swpque/(double)100;
			}
			totaltime = usrtime+systime+idletime+waittime;
			// A total of 0 becomes 1, so an all-zero record gives 0 percent rather than NaN.
			if(totaltime<=0)
				totaltime = 1;
			// Writes ids 101 to 109 in order; ticks of 30, 10, 50 and 10 give 30, 10, 50 and 10
			// percent, and the syscall ids get the rates computed above.
			for(int i=CPU_USER_TIME;i<=CPU_ALL_SYSCALLS;i++)
			{
				
				double value = 0;
				switch(i)
				{
					case CPU_USER_TIME:
					{
						value = (double)usrtime/totaltime*100;
						break;
					}
					case CPU_SYS_TIME:
					{
						value = (double)systime/totaltime*100;
						break;
					}
					case CPU_IDLE_TIME:
					{
						value = (double)idletime/totaltime*100;
						break;
					}
					case CPU_WAIT_TIME:
					{
						value = (double)waittime/totaltime*100;
						break;
					}
					case CPU_READ_SYSCALLS:
					{
						value = read;
						break;
					}
					case CPU_WRITE_SYSCALLS:
					{
						value = write;
						break;
					}
					
					case CPU_FORK_SYSCALLS:
					{
						value = fork;
						break;
					}
					case CPU_EXEC_SYSCALLS:
					{
						value = exec;
						break;
					}
					case CPU_ALL_SYSCALLS:
					{
						value  = all;
						break;
					}
					case CPU_UTIL:
					{
						value = (double)(usrtime+systime)/totaltime*100;
						break;
					}
				}
				
				pw.println(""+i+"~"+value);
			}
			// Utilization is the user plus system share, 40 for the ticks above, and is written
			// once here after the loop.
			double cpuutil = (double) (usrtime + systime)/totaltime*100;
			pw.println(""+CPU_UTIL+"~"+cpuutil);
			pw.println(""+CPU_RUNQUE+"~"+runque);
			pw.println(""+CPU_SWPQUE+"~"+swpque);
			pw.println(""+CPU_LOADAVG1+"~"+loadavg1);
			pw.println(""+CPU_LOADAVG5+"~"+loadavg5);
			pw.println(""+CPU_LOADAVG15+"~"+loadavg15);
			pw.println(""+CPU_SOFT_INTER+"~"+soft_inter);
			pw.println(""+CPU_DEV_INTER+"~"+dev_inter);
		}
		catch(MyException e)
		{
			throw e;
		}
		catch(Exception ce)
		{
			throw new MyException("sendCpuCounters: "+ce.getMessage());
		}
	 }
	 
	 /**
	  * Reads a MET record for the paging object: 3 ints skipped, six int counters, one int dropped
	  * and then six longs, each divided by nDumpIntvl into a rate per second. This consumes the
	  * same 10 ints and 6 longs as sendMetCounters.
	  */
	 private void sendPagCounters() throws MyException
	 {
		 try
		 {
			 /*
			  * skip 12 bytes 
			  */
			 double pagein, pageout, faults,zfc, efc, other, phyread, phywrite, logread, logwrite;
			 double readreq, writereq;
			 binFile.skip(12);
			 pagein = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
			 pageout = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
			 faults = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
			 zfc = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
			 efc = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
			 other = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
			 // This int is read only to reach the six longs that follow.
			 binFile.readInt(SIZEOFINT);
			 phyread = (double)binFile.readLong(LONGSIZE_THIS_DATA)/nDumpIntvl;
			 phywrite = (double)binFile.readLong(LONGSIZE_THIS_DATA)/nDumpIntvl;
			 logread = (double)binFile.readLong(LONGSIZE_THIS_DATA)/nDumpIntvl;
			 logwrite = (double)binFile.readLong(LONGSIZE_THIS_DATA)/nDumpIntvl;
			 readreq = (double)binFile.readLong(LONGSIZE_THIS_DATA)/nDumpIntvl;
			 writereq = (double)binFile.readLong(LONGSIZE_THIS_DATA)/nDumpIntvl;
			 pw.println(""+MET_PAGEIN+"~"+pagein);
			 pw.println(""+MET_PAGEOUT+"~"+pageout);
			 pw.println(""+MET_FAULTS+"~"+faults);
			 pw.println(""+MET_ZERO_FILL_CNT+"~"+zfc);
			 pw.println(""+MET_EXEC_FILL_CNT+"~"+efc);
			 pw.println(""+MET_OTHER_FLT+"~"+other);
			 pw.println(""+MET_PHY_READ+"~"+phyread);
			 pw.println(""+MET_PHY_WRITE+"~"+phywrite);
			 pw.println(""+MET_LOG_READ+"~"+logread);
			 pw.println(""+MET_LOG_WRITE+"~"+logwrite);
			 pw.println(""+MET_READ_REQ+"~"+readreq);
			 pw.println(""+MET_WRITE_REQ+"~"+writereq);
		 }
		 catch (MyException e)
		 {
			 throw e;
		 }
		 catch(Exception e)
		 {
			 throw new MyException("sendPagCounters: "+e.getMessage());
		 }
	 }
	 
	    /**
	     * Decodes an LPAR record: a name, six ints of which four are kept as mode and thread
	     * values, then 43 eight-byte values ending with the timebase. It derives logical and
	     * physical CPU shares, processor units consumed and entitlement use, and writes one line
	     * per LPAR id. Every value of the body is read, so no trailing skip is needed.
	     */
	    private void send_lpar_counters() throws MyException
		{	
			try
			{
				String lprname = null;
				// The name is read only to move past it; LPAR requests have no instance to match.
				int strLength = binFile.read();
				lprname = binFile.readString(strLength);
				int lprmode_share, lprmode_donating, lprmodec,lprsmtt;
				double  lprid,lprpartgid,lprsharedpid,lprpoolit,
						lprdispatchtt,lprdispatchwt,lprdispatchl,lprentitledc,
						lpronlinevc,lprmaxvc,lprminvc,lpronlinem,lprmaxmem,lprminm,
						lprvariablecw,lprmaxc,lprminc,lprcapcityi,
						lprmaxpc,lpractivepc,lpractivecip,
						lprunallocatedc,lprunallocatedw,lprentitledpc,
						lprloadavg,lprutillavg,
						lprdonatedci,lprdonatedcb,lprstolencb,
						lprlcpuu,lprlcpus,lprlcpuw,lprlcpui,
						lprpcpuu,lprpcpus,lprpcpuw,lprpcpui,
						lprentiledcpu,lprapp,
						lprvirtvc,lprvirtic,lprphantominter;
				
				double lcpu_user_util=0, lcpu_sys_util=0, lcpu_idle_util = 0,lcpu_wait_util = 0,
				pcpu_user_util = 0, pcpu_sys_util = 0, pcpu_idle_util = 0, pcpu_wait_util = 0,
				vmemutil = 0;
				double total_lcpu_ticks = 0, total_pcpu_ticks = 0;
				double phys_proc_consumed = 0;
				double entitlement_percent = 0;
				long lprtimebase;
				// The first and fifth ints are read only to keep the following fields in place.
				binFile.readInt(4);
				lprmode_share = binFile.readInt(4);
				lprmode_donating = binFile.readInt(4);
				lprmodec = binFile.readInt(4);
				binFile.readInt(4);
				lprsmtt = binFile.readInt(4);
				// All 43 values use readLongLong(8), a fixed 8-byte width that does not follow
				// LONGSIZE_THIS_DATA.
				lprid = binFile.readLongLong(8);
				lprpartgid = binFile.readLongLong(8);
				lprsharedpid = binFile.readLongLong(8);
				lprpoolit = binFile.readLongLong(8);
				lprdispatchtt = binFile.readLongLong(8);
				lprdispatchwt = binFile.readLongLong(8);
				lprdispatchl = binFile.readLongLong(8);
				lprentitledc = binFile.readLongLong(8);
				lpronlinevc = binFile.readLongLong(8);
				lprmaxvc = binFile.readLongLong(8);
				lprminvc = binFile.readLongLong(8);
				lpronlinem = binFile.readLongLong(8);
				lprmaxmem = binFile.readLongLong(8);
				lprminm = binFile.readLongLong(8);
				lprvariablecw = binFile.readLongLong(8);
				lprmaxc = binFile.readLongLong(8);
				lprminc = binFile.readLongLong(8);
				lprcapcityi = binFile.readLongLong(8);
				lprmaxpc = binFile.readLongLong(8);
				lpractivepc = binFile.readLongLong(8);
				lpractivecip = binFile.readLongLong(8);
				lprunallocatedc = binFile.readLongLong(8);
				lprunallocatedw = binFile.readLongLong(8);
				lprentitledpc = binFile.readLongLong(8);
				lprloadavg = binFile.readLongLong(8);
				lprutillavg = binFile.readLongLong(8);
				lprdonatedci = binFile.readLongLong(8);
				lprdonatedcb = binFile.readLongLong(8);
				lprstolencb = binFile.readLongLong(8);
				lprlcpuu = binFile.readLongLong(8);
				lprlcpus = binFile.readLongLong(8);
				lprlcpuw = binFile.readLongLong(8);
				lprlcpui = binFile.readLongLong(8);
				lprpcpuu = binFile.readLongLong(8);
				lprpcpus = binFile.readLongLong(8);
				lprpcpuw = binFile.readLongLong(8);
				lprpcpui = binFile.readLongLong(8);
				lprentiledcpu = binFile.readLongLong(8);
				lprapp = binFile.readLongLong(8);
				lprvirtvc = binFile.readLongLong(8);
				lprvirtic = binFile.readLongLong(8);
				lprphantominter = binFile.readLongLong(8); 
				lprtimebase = binFile.readLongLong(8);
				// Capacity figures are stored in hundredths, so a raw entitlement of 50 becomes
				// 0.5; the load and utilization averages below are divided by 1000.
				lprentitledpc = (double)lprentitledpc/100;
				lprcapcityi = (double)lprcapcityi/100;
				lprmaxc = (double)lprmaxc/100;
				lprminc = (double)lprminc/100;
				// Memory utilization is online over maximum memory in percent, so 4096 of 8192
				// gives 50; it stays 0 when the maximum is 0.
				if(lprmaxmem>0)
				{
					vmemutil = (double)lpronlinem/(double)lprmaxmem*100;
				}
				lprloadavg = (double)lprloadavg/1000;
				lprutillavg = (double)lprutillavg/1000;
				// Context switch and phantom interrupt counts become rates per second over the
				// dump interval.
				lprvirtvc = (double)lprvirtvc/(double)nDumpIntvl;
				lprvirtic = (double)lprvirtic/(double)nDumpIntvl;
				lprphantominter = (double)lprphantominter/(double)nDumpIntvl;
				
				double dispatch =  (double)(lprdispatchtt/(1000*1000*1000))/(double)nDumpIntvl;
				// A non-positive timebase is forced to 1 so the divisions by it below stay finite;
				// a warning is logged.
				if(lprtimebase<=0)
				{
					Log.appendTolog("Warning, Lpar Timebase is <= 0.... ");
					lprtimebase = 1;
				}
				
				{
					
					// Logical shares are each bucket over the sum of the four; ticks of 20, 10, 10
					// and 60 give 20, 10, 10 and 60 percent, and with a zero sum all stay 0.
					total_lcpu_ticks=lprlcpuu+lprlcpus+lprlcpuw+lprlcpui;
					if(total_lcpu_ticks>0)
					{
						lcpu_user_util = (double)lprlcpuu*(double)100/total_lcpu_ticks;
						lcpu_sys_util = (double)lprlcpus*(double)100/total_lcpu_ticks;
						lcpu_idle_util = (double)lprlcpui*(double)100/total_lcpu_ticks;
						lcpu_wait_util = (double)lprlcpuw*(double)100/total_lcpu_ticks;
					}
					double delta_purr = 0;
					// delta_purr keeps the physical ticks actually used, before any unused
					// entitlement is added, and is the base for processor units consumed.
					total_pcpu_ticks = delta_purr = lprpcpuu+lprpcpus+lprpcpuw+lprpcpui;
					if(total_pcpu_ticks>0)
					{
						// In donating mode the donated idle ticks are divided by the logical idle
						// and wait ratios r1 and r2 into the user and wait buckets, donated busy
						// and stolen ticks are added to system, and all three are added to
						// delta_purr.
						if(lprmode_donating==1)
						{
							double r1, r2;
							if((lprlcpui+lprlcpuw)!=0)
							{
								r1 = (double)lprlcpui/(double)(lprlcpui+lprlcpuw);
								r2 = (double)lprlcpuw/(double)(lprlcpui+lprlcpuw);
							}
							else
							{
								r1 = r2 = 0;
							}
							lprpcpuu+=(double)lprdonatedci*r1;
							lprpcpuw+=(double)lprdonatedci*r2;
							lprpcpus = (double)lprpcpus+(double)lprdonatedcb+(double)lprstolencb;
							delta_purr = (double)delta_purr + (double)lprdonatedci+(double)lprdonatedcb+(double)lprstolencb;
						}
						// In shared mode the physical total is raised to the entitled ticks,
						// timebase times entitlement, and the unused part is split into idle and
						// wait by the logical idle and wait ratio. With timebase 1000, entitlement
						// 0.5 and 300 ticks used, 200 are unused; with logical idle 60 and wait 20
						// that adds 150 idle and 50 wait, and shares are taken over 500.
						if(lprmode_share==1)
						{
							double entitle_purr = 0;
							double entitlement = 0;
							entitlement = lprentitledpc;
							entitle_purr = (double)lprtimebase*(double)entitlement;
							if(entitle_purr<total_pcpu_ticks)
								entitle_purr = total_pcpu_ticks;
							
							double unused_cpu = entitle_purr-total_pcpu_ticks;
							if(entitlement<=0)
							{
								Log.appendTolog("Warning, Lpar Entitlement is <= 0.... ");
								entitlement = 1;
							}
							double ra = 0, rb = 0;
							if((lprlcpuw+lprlcpui)!=0)
							{
								ra = (double)lprlcpui/(double)(lprlcpuw+lprlcpui);
								rb = (double)lprlcpuw/(double)(lprlcpuw+lprlcpui);
							}
							lprpcpui+=(double)unused_cpu*(double)ra;
							lprpcpuw+=unused_cpu*rb;
							total_pcpu_ticks = entitle_purr;
							// lprapp is replaced by pool idle ticks over the timebase; outside
							// shared mode it keeps the value read from the record.
							lprapp = lprpoolit/lprtimebase;
						}
						// Processor units consumed are used ticks over the timebase, 300/1000 =
						// 0.3 in the example above; entitlement use is that over the entitlement
						// in percent, 0.3/0.5*100 = 60.
						phys_proc_consumed = delta_purr/lprtimebase;
						if(lprentitledpc>0)
							entitlement_percent = phys_proc_consumed/lprentitledpc*100;
						// Physical shares are taken over total_pcpu_ticks, which in shared mode is
						// the raised entitled total, so the idle share includes unused
						// entitlement; with 200 user and 100 system ticks the example gives 40,
						// 20, 30 and 10 percent.
						pcpu_user_util = lprpcpuu*(double)100/total_pcpu_ticks;
						pcpu_sys_util = lprpcpus*(double)100/total_pcpu_ticks;
						pcpu_idle_util = lprpcpui*(double)100/total_pcpu_ticks;
						pcpu_wait_util = lprpcpuw*(double)100/total_pcpu_ticks;
					}
				}
				// The output order does not follow the id numbers; each line carries its id, and
				// the mode flags are written as read.
				pw.println(""+LPAR_MODE_SHARED+"~"+lprmode_share);
				pw.println(""+LPAR_MODE_DONATING+"~"+lprmode_donating);
				pw.println(""+LPAR_MODE_CAPPED+"~"+lprmodec);
				pw.println(""+LPAR_SMT_THREADS+"~"+lprsmtt);
				pw.println(""+LPAR_POOL_IDLE_TIME+"~"+lprapp);
				pw.println(""+LPAR_ONLINE_VIRT_CPUS+"~"+lpronlinevc);
				pw.println(""+LPAR_MAX_VIRT_CPUS+"~"+lprmaxvc);
				pw.println(""+LPAR_MIN_VIRT_CPUS+"~"+lprminvc);
				pw.println(""+LPAR_ONLINE_MEMORY+"~"+lpronlinem);
				pw.println(""+LPAR_MAX_MEMORY+"~"+lprmaxmem);
				pw.println(""+LPAR_MIN_MEMORY+"~"+lprminm);
				pw.println(""+LPAR_VARIABLE_CAPACITY_WEIGHT+"~"+lprvariablecw);
				pw.println(""+LPAR_MAX_CAPACITY+"~"+lprmaxc);
				pw.println(""+LPAR_MIN_CAPACITY+"~"+lprminc);
				pw.println(""+LPAR_MAX_PHYS_CPUS+"~"+lprmaxpc);
				pw.println(""+LPAR_ACTIVE_PHYS_CPUS+"~"+lpractivepc);
				pw.println(""+LPAR_ACTIVE_CPUS_IN_POOL+"~"+lpractivecip);
				pw.println(""+LPAR_ENTITLED_PROC_CAPACITY+"~"+lprentitledpc);
				pw.println(""+LPAR_DONATED_CPU_IDLE+"~"+lprdonatedci);
				pw.println(""+LPAR_DONATED_CPU_BUSY+"~"+lprdonatedcb);
				pw.println(""+LPAR_STOLEN_CPU_BUSY+"~"+lprstolencb);
				pw.println(""+LPAR_LCPU_USER+"~"+lcpu_user_util);
				pw.println(""+LPAR_LCPU_SYS+"~"+lcpu_sys_util);
				pw.println(""+LPAR_LCPU_WAIT+"~"+lcpu_wait_util);
				pw.println(""+LPAR_LCPU_IDLE+"~"+lcpu_idle_util);
				pw.println(""+LPAR_PCPU_USER+"~"+pcpu_user_util);
				pw.println(""+LPAR_PCPU_SYS+"~"+pcpu_sys_util);
				pw.println(""+LPAR_PCPU_WAIT+"~"+pcpu_wait_util);
				pw.println(""+LPAR_PCPU_IDLE+"~"+pcpu_idle_util);				
				pw.println(""+LPAR_ENTITLED_CPU+"~"+entitlement_percent);
				pw.println(""+LPAR_VIRT_VOL_CSWITCH+"~"+lprvirtvc);
				pw.println(""+LPAR_VIRT_INVOL_CSWITCH+"~"+lprvirtic);
				pw.println(""+LPAR_PHANTOM_INTER+"~"+lprphantominter);
				pw.println(""+LPAR_VMEM_UTIL+"~"+vmemutil);
				pw.println(""+LPAR_PHYS_PROC_CONSUMED+"~"+phys_proc_consumed);
			}
			catch (MyException e)
			 {
				 throw e;
			 }
			 catch(Exception e)
			 {
				 throw new MyException("sendLparCounters: "+e.getMessage());
			 }
		}

	 
	 /**
	  * Reads a MET record for the Memory object: three page counts, six ints passed over, the page
	  * size and six longs skipped. Page counts become MB as count*pagesize/1048576, so 25600 pages
	  * of 4096 bytes give 100. Unmapped is physicalMemory minus the three MB figures, and
	  * utilization is 100*(1 - free/physicalMemory).
	  */
	 private void sendMetCounters() throws MyException
	 {
		 try
		 {
			 int frem=0,prem=0, filemem=0;
			 double freemem=0,procsmem=0, filesmem=0,memutil=0,unmapped=0,pagesize=0;
			 frem = binFile.readInt(SIZEOFINT);
			 prem = binFile.readInt(SIZEOFINT);
			 filemem = binFile.readInt(SIZEOFINT);
			 // These six ints are the paging counters that sendPagCounters reads; here they are
			 // only passed over.
			 binFile.readInt(SIZEOFINT);
			 binFile.readInt(SIZEOFINT);
			 binFile.readInt(SIZEOFINT);
			 binFile.readInt(SIZEOFINT);
			 binFile.readInt(SIZEOFINT);
			 binFile.readInt(SIZEOFINT);
			 pagesize = binFile.readInt(SIZEOFINT);
			 // The six trailing longs are the block and request counts that sendPagCounters
			 // reports; skipping them ends the body.
			 binFile.skip(LONGSIZE_THIS_DATA*6);
			 freemem = (double)frem*(double)pagesize/(double)(1024*1024);
			 procsmem = (double)prem*(double)pagesize/(double)(1024*1024);
			 filesmem = (double)filemem*(double)pagesize/(double)(1024*1024);
			 unmapped = (double)physicalMemory - freemem - procsmem - filesmem;
			 memutil = 100*(1 - (double)freemem/(double)physicalMemory);
			 pw.println(""+MET_FREE_MEM+"~"+freemem);
			 pw.println(""+MET_PROCS_MEM+"~"+procsmem);
			 pw.println(""+MET_FILES_MEM+"~"+filesmem);
			 pw.println(""+MET_UTIL+"~"+memutil);
			 pw.println(""+MET_UNMAPPED+"~"+unmapped);
		 }
		 catch (MyException e)
		 {
			 throw e;
		 }
		 catch(Exception e)
		 {
			 throw new MyException("sendMetricCounters: "+e.getMessage());
		 }
	 }
	 
	 /**
	  * Reads the 26 longs of a MEMORY record in order. Sizes become MB as value*4096/1048576, so
	  * 256 gives 1.0 and 262144 gives 1024.0, while event counts become rates per second over
	  * nDumpIntvl. The last four values are read and not written, which still moves the stream to
	  * the next header.
	  */
	 private void sendMemoryCounters() throws MyException
	 {
		 try
		 {
			 long longValue;
			 double doubleValue;
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = 4*1024.0*longValue/1024/1024;
			 pw.println(""+MEMORY_VIRT_TOTAL+"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = 4*1024.0*longValue/1024/1024;
			 pw.println(""+MEMORY_VIRT_ACTIVE +"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = 4*1024.0*longValue/1024/1024;
			 pw.println(""+MEMORY_REAL_TOTAL+"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = 4*1024.0*longValue/1024/1024;
			 pw.println(""+MEMORY_REAL_FREE+"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = 4*1024.0*longValue/1024/1024;
			 pw.println(""+MEMORY_REAL_PINNED+"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = 4*1024.0*longValue/1024/1024;
			 pw.println(""+MEMORY_REAL_INUSE+"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = 4*1024.0*longValue/1024/1024;
			 pw.println(""+MEMORY_REAL_PROCESS+"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = 4*1024.0*longValue/1024/1024;
			 pw.println(""+MEMORY_REAL_SYSTEM+"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = 4*1024.0*longValue/1024/1024;
			 pw.println(""+MEMORY_REAL_USER+"~"+doubleValue);

			 // From here to MEMORY_CYCLES the values are counts turned into rates: 1500 in a
			 // 300-second interval gives 5.
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/nDumpIntvl;
			 pw.println(""+MEMORY_PGBAD+"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/nDumpIntvl;
			 pw.println(""+MEMORY_PGEXCT+"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/nDumpIntvl;
			 pw.println(""+MEMORY_PGINS+"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/nDumpIntvl;
			 pw.println(""+MEMORY_PGOUTS+"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/nDumpIntvl;
			 pw.println(""+MEMORY_PGSPIN+"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/nDumpIntvl;
			 pw.println(""+MEMORY_PGSPOUT+"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/nDumpIntvl;
			 pw.println(""+MEMORY_PGSTEALS+"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/nDumpIntvl;
			 pw.println(""+MEMORY_SCANS+"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/nDumpIntvl;
			 pw.println(""+MEMORY_CYCLES+"~"+doubleValue);

			 // The last four written values are sizes again and use the MB conversion.
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = 4*1024.0*longValue/1024/1024;
			 pw.println(""+MEMORY_NUMPERM+"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = 4*1024.0*longValue/1024/1024;
			 pw.println(""+MEMORY_PGSP_TOTAL +"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = 4*1024.0*longValue/1024/1024;
			 pw.println(""+MEMORY_PGSP_FREE +"~"+doubleValue);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = 4*1024.0*longValue/1024/1024;
			 pw.println(""+MEMORY_PGSP_RSVD+"~"+doubleValue);
			 
			 // These four reads keep the body fully consumed; their values have no output id.
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);

			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 }
		 catch (MyException e)
		 {
			 throw e;
		 }
		 catch(Exception e)
		 {
			 throw new MyException("sendMemoryCounters: "+e.getMessage());
		 }
	 }
	 
	 /**
	  * Reads the TCP part of a NET record: 53 longs in a fixed order, each written as a rate per
	  * second or read and dropped, then skips the 44 longs after them, which sendIpCounters and
	  * sendUdpCounters read. The 97 longs in all are the NET body length all three handlers
	  * assume.
	  */
	 private void sendTcpCounters() throws MyException
	 {
		 try
		 {
			 long longValue;
			 double doubleValue;
			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_CONNATTEMPT+"~"+doubleValue);
		 	
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_ACCEPTS+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_CONNECTS+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_DROPS +"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_CONNDROPS+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_CLOSED+"~"+doubleValue);

		 	// Two values with no output id; reading them keeps the following fields in place, and
		 	// the same holds for every later read whose value is not printed.
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_DELACK+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_TIMEOUTDROP+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_REXMITTIMEOUT+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_PERSISTTIMEOUT+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_KEEPTIMEOUT+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_KEEPPROBE+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_KEEPDROPS+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_SNDTOTAL+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_SNDPACK+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_SNDREXMITPACK+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double)longValue/(double)nDumpIntvl;
			pw.println(""+TCP_SNDACKS+"~"+doubleValue);

			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_SNDPROBE+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_SNDURG+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_SNDCTRL+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_RCVTOTAL+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_RCVPACK+"~"+doubleValue);
		 	
		 	
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_RCVBADSUM+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_RCVBADOFFSET+"~"+doubleValue);
		 	
			longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_RCVSHORT+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_RCVDUPPACK+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_RCVPARTDUPPACK+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_RCVOOPACK+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			doubleValue = (double)longValue/(double)nDumpIntvl;
			pw.println(""+TCP_RCVPACKAFTERWIN +"~"+doubleValue);
			
			longValue = binFile.readLong(LONGSIZE_THIS_DATA);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_RCVAFTERCLOSE+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_RCVWINPROBE+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_RCVDUPACK+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_RCVACKTOOMUCH+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_RCVACKPACK+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_RCVWINUPD+"~"+doubleValue);

		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_PAWSDROP+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_PMTURESEND+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_PMTUHALTS+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_TIMEWAITREUSE+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_RCVBADHWSUM+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_DELAYACKSYN+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_DELAYACKFIN+"~"+doubleValue);
		 	longValue = binFile.readLong(LONGSIZE_THIS_DATA);
		 	doubleValue = (double)longValue/(double)nDumpIntvl;
		 	pw.println(""+TCP_SENDANDDISC+"~"+doubleValue);
		 	// 44 = the 35 IP longs plus the 9 UDP longs, which ends the NET body.
		 	binFile.skip(LONGSIZE_THIS_DATA*44);
		 }
		 catch (MyException e)
		 {
			 throw e;
		 }
		 catch(Exception e)
		 {
			 throw new MyException("sendTcpCounters: "+e.getMessage());
		 }
	 }

	 /**
	  * Skips the 53 TCP longs, reads 35 IP longs as rates per second, six of them dropped, and
	  * skips the 9 UDP longs, for the same 97 in all.
	  */
	 private void sendIpCounters() throws MyException
	 {
		 try
		 {
			 long longValue;
			 double doubleValue;
			 binFile.skip(LONGSIZE_THIS_DATA*53);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_TOTAL+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_BADSUM+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_TOOSHORT+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_TOOSMALL+"~"+doubleValue);
			 // Two values are passed over between IP_TOOSMALL and IP_FRAGMENTS, so ids 758 and 759
			 // have no line.
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_FRAGMENTS+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_FRAGDROPPED+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_FRAGTIMEOUT+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_FORWARD+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_CANTFORWARD+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_REDIRECTSENT+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_NOPROTO+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_DELIVERED+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_LOCALOUT+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_ODROPPED+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_REASSEMBLED+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_FRAGMENTED+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_OFRAGMENTS+"~"+doubleValue);
			 // Two more values have no line here, and one more between IP_NOROUTE and IP_RAWOUT.
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_NOROUTE+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_RAWOUT+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_IPINHDRERRORS+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_IPINADDRERRORS+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_IPINDISCARDS +"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_PMTUDISC+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_PMTUREDISC+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_PMTUGUESSES+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_PMTUTIMEOUTS+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_PMTUDECREASES+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_PMTUPACKETS +"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+IP_PMTUNOMEM+"~"+doubleValue);
			 // The last IP value is read and dropped before the skip over the UDP part.
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 binFile.skip(LONGSIZE_THIS_DATA*9);
			}
		 catch (MyException e)
		 {
			 throw e;
		 }
		 catch(Exception e)
		 {
			 throw new MyException("sendIpCounters: "+e.getMessage());
		 }
	 }

	 /**
	  * Skips the 88 TCP and IP longs and reads the last 9 as UDP rates, dropping the second, so
	  * the NET body ends right after the last read.
	  */
	 private void sendUdpCounters() throws MyException
	 {
		 try
		 {
			 long longValue;
			 double doubleValue;
			 binFile.skip(88*LONGSIZE_THIS_DATA);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+UDP_IPACKETS+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+UDP_BADSUM+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+UDP_BADLEN+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+UDP_NOPORT+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+UDP_NOPORTBCAST+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+UDP_FULLSOCK+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+UDP_PCBCACHEMISS+"~"+doubleValue);
			 longValue = binFile.readLong(LONGSIZE_THIS_DATA);
			 doubleValue = (double)longValue/(double)nDumpIntvl;
			 pw.println(""+UDP_OPACKETS+"~"+doubleValue);
			}
		 catch (MyException e)
		 {
			 throw e;
		 }
		 catch(Exception e)
		 {
			 throw new MyException("sendUdpCounters: "+e.getMessage());
		 }
	 }
	 
	 /**
	  * Writes space and inode figures for the FS record whose 'device on mount' string equals
	  * instance; other FS records are skipped by their 28-byte tail. Sizes are block count times
	  * block size in MB, so 256000 blocks of 4096 bytes give 1000. Space utilization is used over
	  * used plus available: 750 used and 200 available give about 78.9, and a zero denominator
	  * reports 100.
	  */
	 private void sendFsCounters(String instance) throws MyException
	 {
		 try
		 {
			 String fsName = null, devName = null;
			 int strLength = binFile.read();
			 fsName = binFile.readString(strLength);
			 strLength = binFile.read();
			 devName = binFile.readString(strLength);
			 
			 String inst = devName + " on " + fsName;
			 // The string must be built exactly as in sendPerFileSystemInstance, or no FS record
			 // matches the request.
			 if(instance.compareTo(inst) != 0)
			 {
				 binFile.skip(28);
				 return;
			 }

			 double dBlocks=0,dFree=0, dAvail=0, dFiles=0,dFFree=0;
			 double dUtil=0;
			 double dUsed=0;
			 int bSize = binFile.readInt(SIZEOFINT);
			 int blocks = binFile.readInt(SIZEOFINT);
			 int bFree = binFile.readInt(SIZEOFINT);
			 int bAvail = binFile.readInt(SIZEOFINT);
			 int files = binFile.readInt(SIZEOFINT);
			 int fFree = binFile.readInt(SIZEOFINT);
			 // The seventh int is read only to finish the body.
			 binFile.readInt(SIZEOFINT);
			 dBlocks = (double)blocks*(double)bSize/(double)(1024*1024); /* MB */
			 dFree =  (double)bFree*(double)bSize/(double)(1024*1024); /* MB */
			 dAvail = (double)bAvail*(double)bSize/(double)(1024*1024);
			 dFiles = files;
			 dFFree = fFree;
			 dUsed = dBlocks - dFree;
			 if((dUsed+dAvail)==0)
			 {
				 dUtil = 100;
			 }
			 else
			 {
				 	dUtil = (double)dUsed/(double)(dUsed+dAvail)*100;
			 }
			 double dSpaceUsed = dBlocks - dFree;
			 pw.println(""+FS_SPACE_USED+"~"+dSpaceUsed);
			 pw.println(""+FS_SPACE_FREE+"~"+dFree);
			 pw.println(""+FS_SPACE_TOTAL+"~"+dBlocks);
			 pw.println(""+FS_SPACE_UTIL+"~"+dUtil);
			 // Inode utilization is used over used plus free, with the same 100 percent rule when
			 // both are 0.
			 double inodes_used = dFiles - dFFree;
			 if((inodes_used+dFFree)==0)
			 {
				 	dUtil = 100;
			 }
			 else
			 {
				 	dUtil = (double)inodes_used/(double)(inodes_used+dFFree)*100;
			 }
			 pw.println(""+FS_INODES_USED+"~"+inodes_used);
			 pw.println(""+FS_INODES_FREE+"~"+dFFree);
			 pw.println(""+FS_INODES_TOTAL+"~"+dFiles);
			 pw.println(""+FS_INODES_UTIL+"~"+dUtil);
		 }
		 catch (MyException e)
		 {
			 throw e;
		 }
		 catch(Exception e)
		 {
			 throw new MyException("sendFileSysCounters: "+e.getMessage());
		 }
	}
	 
	 
		/**
		 * Writes one disk's values. In the newer layout, version 720 or later and not pre-perflib,
		 * four longs come first and are mostly superseded, then 13 eight-byte values from which
		 * size, block and transfer figures are written and queue length, busy percent and response
		 * time are derived. In the older layout the four longs are written as rates, the two byte
		 * figures in KB per second.
		 */
		private void sendPerDiskCounters(String instance) throws MyException
		{
			try
			{
				int strLength = binFile.read();
				String dskName = binFile.readString(strLength);
				// A different name skips the same body length that sendPerDiskCounters' layout
				// test chooses here and sendPerDiskInstance chooses during its scan.
				if(dskName.compareTo(instance)!=0)
				{
					if(pre_perflib_system==false)
					{
						if(data_file_version>=720 && pre_perflib_system==false)
							binFile.skip(13*SIZEOFLLONG+4*LONGSIZE_THIS_DATA);
						else
							binFile.skip(4*LONGSIZE_THIS_DATA);
					}
					else
						binFile.skip(4*LONGSIZE_THIS_DATA);
					return;
				}
				double diskbusy = 0,serv_time = 0,wait_time=0,resp_time = 0,
				rserv = 0,wserv = 0, active_time = 0, wait_qtime = 0,qlen=0;
				if(data_file_version>=720 && pre_perflib_system==false)
				{

					double total_ios = 0, io_rate = 0;
					// This first value stands as io_rate only when the 8-byte transfer count read
					// later is 0; otherwise that count replaces it.
					double value = (double)binFile.readLong(LONGSIZE_THIS_DATA)/(double)nDumpIntvl;
					if(value != 0)
					{
						io_rate = value;
						total_ios = value;
					}
					value = (double)binFile.readLong(LONGSIZE_THIS_DATA)/(double)nDumpIntvl;
					value = (double)binFile.readLong(LONGSIZE_THIS_DATA)/(double)nDumpIntvl;
					value = (double)binFile.readLong(LONGSIZE_THIS_DATA)/(double)nDumpIntvl;
					value = binFile.readLongLong(8);
					pw.println(""+DSK_PATH_COUNT+"~"+value);
					value = binFile.readLongLong(8);
					// Total and free sizes are divided by 1024 before output.
					value  = value/(double)1024;
					pw.println(""+DSK_TOTALSIZE+"~"+value);
					value = binFile.readLongLong(8);
					value = value/(double)1024;
					pw.println(""+DSK_FREESIZE+"~"+value);
					value = binFile.readLongLong(8);
					pw.println(""+DSK_BLOCKSIZE+"~"+value);
					value = binFile.readLongLong(8);
					total_ios = value;
					if(total_ios>0)
						io_rate = total_ios/(double)nDumpIntvl;
					pw.println(""+DSK_XFERS+"~"+io_rate);
					value = binFile.readLongLong(8);
					value = (double)value/(double)nDumpIntvl;
					pw.println(""+DSK_READ_BLOCKS+"~"+value);
					value = binFile.readLongLong(8);
					value = (double)value/(double)nDumpIntvl;
					pw.println(""+DSK_WRITE_BLKS+"~"+value);
					value = binFile.readLongLong(8);
					value = binFile.readLongLong(8);
					rserv = value;
					value = binFile.readLongLong(8);
					wserv = value;
					value = binFile.readLongLong(8);
					active_time = binFile.readLongLong(8);
					wait_qtime = binFile.readLongLong(8);
					// A negative wait count is treated as 0.
					if(wait_qtime<0)
						wait_qtime = 0;
					// Worked example with nDumpIntvl 300: total_ios 3000 gives io_rate 10;
					// rserv+wserv of 1.5e9 gives serv_time 5, wait_qtime 6e8 gives wait_time 2 and
					// active_time 6000 gives diskbusy 0.2. Then qlen = 10*7/1000 = 0.07, serv_time
					// becomes 1000*0.2/10 = 20, and resp_time 1000*0.07/10 = 7 is raised to 20.
					if(total_ios>0)
					{
						
						serv_time = (double)(rserv+wserv)/(double)total_ios/(double)100000; 
						wait_time = (double) wait_qtime/(double)total_ios /(double)100000;
						// Without an active time, busy is estimated from the rate times the
						// service time.
						if(active_time>0)
							diskbusy = (double)active_time/(double)100/(double)nDumpIntvl;
						else
							diskbusy = (double)io_rate*(double)serv_time/(double)1000;
						resp_time = serv_time + wait_time;
						qlen = (double)io_rate * (double)resp_time/(double)1000;
						serv_time = (double)(1000*diskbusy)/io_rate;
						resp_time = (double)(1000*qlen)/io_rate;
						// The response time is never reported below the derived service time.
						if(resp_time<serv_time)
							resp_time = serv_time;
					}
					else
						diskbusy = 0;
					
					// With no transfers, queue length and response time stay 0 and busy is 0.
					pw.println(""+DSK_QDEPTH +"~"+qlen);
					pw.println(""+DSK_ACTIVE_TIME+"~"+(diskbusy*100));
					pw.println(""+DSK_RESPONSE_TIME+"~"+resp_time);
					
				}
				else
				{
					double value = (double)binFile.readLong(LONGSIZE_THIS_DATA)/(double)nDumpIntvl;
					pw.println(""+DSK_XFER+"~"+value);
					value = (double)binFile.readLong(LONGSIZE_THIS_DATA)/(double)nDumpIntvl;
					pw.println(""+DSK_TIME+"~"+value);
					// Byte counts become KB per second: 1536000 over 300 seconds gives 5.
					value = (double)binFile.readLong(LONGSIZE_THIS_DATA)/(double)(nDumpIntvl*1024);
					pw.println(""+DSK_READ_BYTES+"~"+value);
					value = (double)binFile.readLong(LONGSIZE_THIS_DATA)/(double)(nDumpIntvl*1024);
					pw.println(""+DSK_WRITE_BYTES+"~"+value);
				}
			}
			catch (MyException e)
			{
				throw e;
			}
			catch(Exception e)
			{
				throw new MyException("sendPerDiskCounters: "+e.getMessage());
			}
		}
		
		/**
		 * After the name the body is 7 eight-byte values (56 bytes), whatever LONGSIZE_THIS_DATA
		 * is. Byte rates are divided by 1024, e.g. 3072000 bytes in 300 s give 10.
		 */
		private void send_nic_counters(String instance) throws MyException
		{
			try
			{
				int strLength = binFile.read();
				String nicName = binFile.readString(strLength);
				// The comparison is exact and case-sensitive, against the same name form that
				// send_nic_instance lists.
				if(nicName.compareTo(instance)!=0)
				{
					binFile.skip(56);
					return;
				}

				double value = (double)binFile.readLong(8)/(double)nDumpIntvl;
				pw.println(""+NIC_IN_PACKETS+"~"+value);
				value = (double)binFile.readLong(8)/(double)nDumpIntvl;
				value = (double)value/1024;
				pw.println(""+NIC_IN_BYTES+"~"+value);
				value = (double)binFile.readLong(8)/(double)nDumpIntvl;
				pw.println(""+NIC_IN_ERRORS+"~"+value);
				value = (double)binFile.readLong(8)/(double)nDumpIntvl;
				pw.println(""+NIC_OUT_PACKETS+"~"+value);
				value = (double)binFile.readLong(8)/(double)nDumpIntvl;
				value = (double)value/1024;
				pw.println(""+NIC_OUT_BYTES+"~"+value);
				value = (double)binFile.readLong(8)/(double)nDumpIntvl;
				pw.println(""+NIC_OUT_ERRORS+"~"+value);
				value = (double)binFile.readLong(8)/(double)nDumpIntvl;
				pw.println(""+NIC_COLLISIONS+"~"+value);
			}
			catch (MyException e)
			{
				throw e;
			}
			catch(Exception e)
			{
				throw new MyException("sendNicCounters: "+e.getMessage());
			}
		}
		
		/**
		 * Writes one HBA's six values, all 8-byte counts over nDumpIntvl; a different name skips
		 * the 48-byte body. The data counts are also divided by 1000, so 3000000 in 300 seconds
		 * gives 10, while error counts are divided by nDumpIntvl*1024.
		 */
		private void send_hba_counters(String instance) throws MyException
		{
			try
			{
				int strLength = binFile.read();
				String hbaName = binFile.readString(strLength);
				if(hbaName.compareTo(instance)!=0)
				{
					binFile.skip(48);
					return;
				}
				double value = (double)binFile.readLong(8)/(double)nDumpIntvl;
				pw.println(""+HBA_IN_PACKETS+"~"+value);
				value = (double)binFile.readLong(8)/(double)nDumpIntvl;
				value =(double)value/1000;
				pw.println(""+HBA_IN_BYTES+"~"+value);
				value = (double)binFile.readLong(8)/(double)(nDumpIntvl*1024);
				pw.println(""+HBA_IN_ERRORS+"~"+value);
				value = (double)binFile.readLong(8)/(double)nDumpIntvl;
				pw.println(""+HBA_OUT_PACKETS+"~"+value);
				value = (double)binFile.readLong(8)/(double)nDumpIntvl;
				value = (double)value/1000;
				pw.println(""+HBA_OUT_BYTES+"~"+value);
				value = (double)binFile.readLong(8)/(double)(nDumpIntvl*1024);
				pw.println(""+HBA_OUT_ERRORS+"~"+value);

			}
			catch (MyException e)
			{
				throw e;
			}
			catch(Exception e)
			{
				throw new MyException("sendHbaCounters: "+e.getMessage());
			}
		}
			
		/**
		 * Writes shares for the CPU whose 'CPU-' plus id equals instance; other per-CPU records
		 * are skipped by the same 12 or 9 elements that sendPerCpuInstance uses. The four tick
		 * values are read at width dsize and the remaining 8 or 5 are skipped. Utilization here
		 * counts wait as busy, so ticks of 30, 10, 50 and 10 give 50.
		 */
		private void sendMacCounters(String instance) throws MyException
		{
			try
			{
				// This initial width is replaced below before any read uses it.
				int dsize = SIZEOFLONG64;
				
				int cpuId = binFile.readInt(SIZEOFINT);
				String cpuInst = "CPU-"+cpuId;
				if(data_file_version >= 730)
					dsize = SIZEOFDOUBLE;
				else 
					dsize = LONGSIZE_THIS_DATA;
				if(cpuInst.compareTo(instance)!=0)
				{
					if(data_file_version >= 730)
						binFile.skip(12*dsize);
					else
						binFile.skip(9*dsize);	
					return;
				}
						
				double usrtime = 0, waittime = 0, systime = 0, idletime = 0, totaltime = 0; 
				double value = 0;
				
				usrtime = binFile.readInt(dsize);
				systime = binFile.readInt(dsize);
				idletime = binFile.readInt(dsize);
				waittime = binFile.readInt(dsize);
				if(data_file_version >= 730)
					binFile.skip(8*dsize);
				else
					binFile.skip(5*dsize);
				totaltime = usrtime + systime + idletime + waittime;
				// A zero total becomes 1, so an all-zero record gives 0 for every share.
				if(totaltime==0)
					totaltime = 1;
				value = (double)usrtime/(double)totaltime*100;
				pw.println(""+MAC_USER_TICK+"~"+value);
				value = (double)systime/(double)totaltime*100;
				pw.println(""+MAC_SYS_TICK+"~"+value);
				value = (double)idletime/(double)totaltime*100;
				pw.println(""+MAC_IDLE_TICK+"~"+value);
				value = (double)waittime/(double)totaltime*100;
				pw.println(""+MAC_WAIT_TICK+"~"+value);
				value =(double) (usrtime + systime+waittime)/(double)totaltime*100;
				pw.println(""+MAC_UTIL+"~"+value);
			}
			catch (MyException e)
			{
				throw e;
			}
			catch(Exception e)
			{
				throw new MyException("sendMacCounters: "+e.getMessage());
			}
		}
		
		/**
		 * Reads every PROC record in a consecutive run, starting at the body of the record
		 * sendCounter just typed, and sums the counters of those whose command equals instance.
		 * Utilization is that command's share of all process CPU time in the run scaled by
		 * cpuUtil: 20 of 80 ticks with cpuUtil 40 gives 10. RSS is idrss plus isrss over 1024, and
		 * idrss alone is also divided by 1024.
		 */
		private void sendProcCounters(String instance) throws MyException
		{
			double prc_in=0,prc_out=0,prc_minflt=0,prc_majflt=0,
			prc_rss=0,prc_ixrss=0,prc_idrss=0,prc_isrss=0,
			prc_nswaps=0,prc_util=0;
			double procCpu=0,aggrgateOfProcCpu=0;
			boolean readPrc = true;
			try
			{
				double in=0,pout=0,minflt=0,majflt=0,ixrss=0,idrss=0,isrss=0,nswaps=0,usr_time=0,sys_time=0;
				int intValue,strLength;
				String cmd;
				while(readPrc)
				{
					// The four leading ints and the two ints after the longs, together with the 10
					// longs, are the 6 ints and 10 longs that the instance scanners skip.
					binFile.readInt(SIZEOFINT); 
					binFile.readInt(SIZEOFINT);
					binFile.readInt(SIZEOFINT); 
					binFile.readInt(SIZEOFINT);
					usr_time = (double)binFile.readLong(LONGSIZE_THIS_DATA);
					sys_time = (double)binFile.readLong(LONGSIZE_THIS_DATA);
					in = (double)binFile.readLong(LONGSIZE_THIS_DATA)/nDumpIntvl;
					pout = (double)binFile.readLong(LONGSIZE_THIS_DATA)/nDumpIntvl;
					minflt = (double)binFile.readLong(LONGSIZE_THIS_DATA)/nDumpIntvl;
					majflt = (double)binFile.readLong(LONGSIZE_THIS_DATA)/nDumpIntvl;
					ixrss = binFile.readLong(LONGSIZE_THIS_DATA);
					idrss = binFile.readLong(LONGSIZE_THIS_DATA);
					isrss = binFile.readLong(LONGSIZE_THIS_DATA);
					nswaps = (double)binFile.readLong(LONGSIZE_THIS_DATA)/nDumpIntvl;
					intValue = binFile.readInt(SIZEOFINT);
					intValue = binFile.readInt(SIZEOFINT);
					strLength = binFile.read();
					binFile.readString(strLength);
					strLength = binFile.read();
					cmd = binFile.readString(strLength);
					// The total counts every process in the run, matching or not, so the share is
					// relative to all of them.
					aggrgateOfProcCpu+=usr_time+sys_time;
					if(cmd.compareTo(instance)==0)
					{
						prc_in+=in;
						prc_out+=pout;
						prc_minflt+=minflt;
						prc_majflt+=majflt;
						prc_ixrss+=ixrss;
						prc_idrss+=idrss;
						prc_isrss+=isrss;
						prc_nswaps+=nswaps;
						procCpu+=usr_time+sys_time;
					}
					// The next header is peeked: mark, read the type, and on a non-PROC type reset
					// so sendCounter reads that header itself; on a PROC type the loop goes
					// straight on to that record's body.
					binFile.mark();
					intValue = binFile.readNextRecordType();
					if(intValue==PROC_RECTYPE)
						continue;
					else
					{
						binFile.reset();
						break;
					}
				}
				
				// A run with no CPU time uses 1 as the divisor, so utilization comes out 0.
				if(aggrgateOfProcCpu==0)
					aggrgateOfProcCpu = 1;
				prc_util = procCpu*cpuUtil/aggrgateOfProcCpu;
				prc_rss = (double)prc_idrss+(double)prc_isrss;
				Log.appendTolog("util = "+prc_util);
				pw.println(""+PROC_IN+"~"+prc_in);
				pw.println(""+PROC_OUT+"~"+prc_out);
				pw.println(""+PROC_MIN_FLT+"~"+prc_minflt);
				pw.println(""+PROC_MAJ_FLT+"~"+prc_majflt);
				pw.println(""+PROC_IXRSS+"~"+prc_ixrss);
				pw.println(""+PROC_IDRSS+"~"+(double)prc_idrss/(double)1024);
				pw.println(""+PROC_ISRSS+"~"+prc_isrss);
				pw.println(""+PROC_NSWAP+"~"+prc_nswaps);
				pw.println(""+PROC_UTIL+"~"+prc_util);
				pw.println(""+PROC_RSS+"~"+(double)prc_rss/(double)1024);
   	 	   	}
       	  catch (MyException e)
       	  {
       	  		throw e;
       	  }
       	  catch (Exception e)
       	  {
           throw new MyException("sendProcCounters: "+e.getMessage());
       	  }
		}
		
		/**
		 * Same run walk as sendProcCounters, keyed by the user name, the first PROC string,
		 * instead of the command; it sums faults, block operations and swaps for that user and
		 * scales the user's CPU share by cpuUtil.
		 */
		private void sendUsrCounters(String instance) throws MyException
		{
			double prc_in=0,prc_out=0,prc_minflt=0,prc_majflt=0,
			prc_ixrss=0,prc_idrss=0,prc_isrss=0,
			prc_nswaps=0,prc_util=0;
			double procCpu=0,aggrgateOfProcCpu=0;
			boolean readPrc = true;
			try
			{
				double in=0,pout=0,minflt=0,majflt=0,ixrss=0,idrss=0,isrss=0,nswaps=0,usr_time=0,sys_time=0;
				int intValue,strLength;
				String user;
				while(readPrc)
				{
					binFile.readInt(SIZEOFINT); 
					binFile.readInt(SIZEOFINT);
					binFile.readInt(SIZEOFINT); 
					binFile.readInt(SIZEOFINT);
					usr_time = (double)binFile.readLong(LONGSIZE_THIS_DATA);
					sys_time = (double)binFile.readLong(LONGSIZE_THIS_DATA);
					in = (double)binFile.readLong(LONGSIZE_THIS_DATA)/nDumpIntvl;
					pout = (double)binFile.readLong(LONGSIZE_THIS_DATA)/nDumpIntvl;
					minflt = (double)binFile.readLong(LONGSIZE_THIS_DATA)/nDumpIntvl;
					majflt = (double)binFile.readLong(LONGSIZE_THIS_DATA)/nDumpIntvl;
					ixrss = binFile.readLong(LONGSIZE_THIS_DATA);
					idrss = binFile.readLong(LONGSIZE_THIS_DATA);
					isrss = binFile.readLong(LONGSIZE_THIS_DATA);
					nswaps = (double)binFile.readLong(LONGSIZE_THIS_DATA)/nDumpIntvl;
					intValue = binFile.readInt(SIZEOFINT);
					intValue = binFile.readInt(SIZEOFINT);
					strLength = binFile.read();
					user = binFile.readString(strLength);
					strLength = binFile.read();
					binFile.readString(strLength);
					
					aggrgateOfProcCpu+=usr_time+sys_time;
					// Every PROC record of the run owned by this user is added, so a user with
					// many processes gets their total.
					if(user.compareTo(instance)==0)
					{
						prc_in+=in;
						prc_out+=pout;
						prc_minflt+=minflt;
						prc_majflt+=majflt;
						prc_ixrss+=ixrss;
						prc_idrss+=idrss;
						prc_nswaps+=nswaps;
						procCpu+=usr_time+sys_time;
					}
					binFile.mark();
					intValue = binFile.readNextRecordType();
					if(intValue==PROC_RECTYPE)
						continue;
					else
					{
						binFile.reset();
						break;
					}
				}
				
				if(aggrgateOfProcCpu==0)
					aggrgateOfProcCpu = 1;
				prc_util = procCpu*cpuUtil/aggrgateOfProcCpu;
				pw.println(""+USR_IN+"~"+prc_in);
				pw.println(""+USR_OUT+"~"+prc_out);
				pw.println(""+USR_MINFLT+"~"+prc_minflt);
				pw.println(""+USR_MAJFLT+"~"+prc_majflt);
				pw.println(""+USR_NSWAP+"~"+prc_nswaps);
				pw.println(""+USR_UTIL+"~"+prc_util);
   	 	   	}
       	  catch (MyException e)
       	  {
       	  		throw e;
       	  }
       	  catch (Exception e)
       	  {
           throw new MyException("sendUserCounters: "+e.getMessage());
       	  }
		}
		
		/**
		 * Writes the fixed object list to a new '_obj' file, one 'name~id~flag' line each. The
		 * flag is 1 for exactly the seven objects sendInstances lists instances for and 0 for the
		 * rest. The ids are the objId values that sendInstances, sendCounters and sendCounter
		 * switch on.
		 */
		public boolean sendObjects() throws MyException {
			String strObjects[]= {
					"Cpu~"+CPU_RECTYPE+"~0",
					"Disk~"+DSK_RECTYPE+"~1",
					"Memory~"+MET_RECTYPE+"~0",
					"Vmm~"+MEMORY_RECTYPE+"~0",
					"Paging~"+PAG_RECTYPE+"~0",
					"Processor~"+MAC_RECTYPE+"~1",
					"Process~"+PROC_RECTYPE+"~1",
					"HBA~"+HBA_RECTYPE+"~1",
					"Tcp~"+TCP_RECTYPE+"~0",
					"Ip~"+IP_RECTYPE+"~0",
					"Udp~"+UDP_RECTYPE+"~0",
					"File system~"+FS_RECTYPE+"~1",
					"LPAR~"+LPAR_RECTYPE+"~0",
					"Nic~"+NIC_RECTYPE+"~1",
					"User~"+USR_RECTYPE+"~1",
			};
			
			try
			 {
				
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
		         Date today = new Date();
		         String date = df.format(today);

		         String objFileName = sClientName+"_"+date+"_obj.txt";
		         // Same collision rule as the other output files, with suffixes _obj_1, _obj_2 and
		         // so on.
		         File f = new File(miniCpcDir+objFileName);
		         int fileno = 1;
		         while(f.exists() == true)
		         {
		        	 objFileName = sClientName+"_"+date+"_obj"+"_" +fileno++ +".txt";
		        	 f = new File(miniCpcDir+objFileName);
		         }
		         
		         pw = new PrintWriter(new FileWriter(f,false));
		         pw.println("<Objects>");
				 for(int i=0;i<strObjects.length;i++)
				 {
					 pw.println(strObjects[i]);
				 }
				 pw.println("</Objects>");
				 pw.close();
				 // Published only after the list is written and the writer closed.
				 ClientWorker.MiniCpcFileName = objFileName;
					return true;
			 }
			 catch (Exception e)
			 {
				 throw new MyException("sendObjects: "+e.getMessage());
			 }
			
		}
		
		/**
		 * Builds the CPU definition; its ids match the lines sendCpuCounters writes, and since
		 * each value line carries its id, the order here only sets the order of the definition
		 * lines.
		 */
		private rawObject initCpuObject() throws MyException
		{
			rawObject pObject = new rawObject("CPU",CPU_RECTYPE,false);
			rawCounter counter = new rawCounter("% Utilization",CPU_UTIL," ");
			pObject.addCounter(counter);
			counter = new rawCounter("Mode: % user",CPU_USER_TIME," ");
			pObject.addCounter(counter);
			counter = new rawCounter("Mode: % sys",CPU_SYS_TIME," ");
			pObject.addCounter(counter);
			counter = new rawCounter("% I/O wait time",CPU_WAIT_TIME," ");
			pObject.addCounter(counter);
			counter = new rawCounter("% Idle",CPU_IDLE_TIME," ");
			pObject.addCounter(counter);
			counter = new rawCounter("System calls: read()",CPU_READ_SYSCALLS,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("System calls: write()",CPU_WRITE_SYSCALLS,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("System calls: fork()",CPU_FORK_SYSCALLS,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("System calls: exec()",CPU_EXEC_SYSCALLS,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("System calls: all",CPU_ALL_SYSCALLS,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Run Queue",CPU_RUNQUE,"");	
			pObject.addCounter(counter);
			counter = new rawCounter("Swap Queue",CPU_SWPQUE,"");
			pObject.addCounter(counter);
			counter = new rawCounter("loadavg1",CPU_LOADAVG1,"");
			pObject.addCounter(counter);
			counter = new rawCounter("loadavg5",CPU_LOADAVG5,"");
			pObject.addCounter(counter);
			counter = new rawCounter("loadavg15",CPU_LOADAVG15,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Soft Interupt",CPU_SOFT_INTER,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Device Interrupt",CPU_DEV_INTER,"");
			pObject.addCounter(counter);
			return pObject;
		}
		
		/**
		 * The counter set switches on the same test sendPerDiskCounters uses, so definitions and
		 * values agree.
		 */
		private rawObject initDiskObject() throws MyException
		{
			rawObject pObject = new rawObject("Disk",DSK_RECTYPE,true);
			// Values are written by sendPerDiskCounters after readCFGRecord has set both flags for
			// the same file, since sendCounters reads the header before building this object.
			if(data_file_version>=720 && pre_perflib_system==false)
			{
				rawCounter pCounter = new rawCounter("Path count",DSK_PATH_COUNT," ");
				pObject.addCounter(pCounter);
				pCounter = new rawCounter("SizeTotal (GB)",DSK_TOTALSIZE," ");
				pObject.addCounter(pCounter);
				pCounter = new rawCounter("Size Free (GB)",DSK_FREESIZE," ");
				pObject.addCounter(pCounter);
				pCounter = new rawCounter("Block Size (bytes)",DSK_BLOCKSIZE," ");
				pObject.addCounter(pCounter);
				pCounter = new rawCounter("Transfers",DSK_XFERS,"/sec");
				pObject.addCounter(pCounter);
				pCounter = new rawCounter("Blocks Read",DSK_READ_BLOCKS,"/sec");
				pObject.addCounter(pCounter);
				pCounter = new rawCounter("Blocks Write",DSK_WRITE_BLKS,"/sec");
				pObject.addCounter(pCounter);
				pCounter = new rawCounter("Queue Length",DSK_QDEPTH ," ");
				pObject.addCounter(pCounter);
				pCounter = new rawCounter("% Busy",DSK_ACTIVE_TIME," ");
				pObject.addCounter(pCounter);
				pCounter = new rawCounter("Response Time",DSK_RESPONSE_TIME,"(ms)");
				pObject.addCounter(pCounter);
			}
			else
			{
				rawCounter pCounter = new rawCounter("Transfers",DSK_XFER,"/sec");
				pObject.addCounter(pCounter);
				pCounter = new rawCounter("Active Time",DSK_TIME,"msec");
				pObject.addCounter(pCounter);
				pCounter = new rawCounter("Reads",DSK_READ_BYTES,"Kb/sec");
				pObject.addCounter(pCounter);
				pCounter = new rawCounter("Writes",DSK_WRITE_BYTES,"Kb/sec");
				pObject.addCounter(pCounter);
			}
			return pObject;
		}
		
		/**
		 * Definitions for the five values sendMetCounters writes.
		 */
		private rawObject initMemoryObject() throws MyException
		{
			rawObject pMemObject = new rawObject("Memory",MET_RECTYPE,false);
			rawCounter pCounter = new rawCounter("Free",MET_FREE_MEM,"Mb");		
			pMemObject.addCounter(pCounter);
			pCounter = new rawCounter("Procs",MET_PROCS_MEM,"Mb");
			pMemObject.addCounter(pCounter);
			pCounter = new rawCounter("Files",MET_FILES_MEM,"Mb");
			pMemObject.addCounter(pCounter);
			pCounter = new rawCounter("Unmapped",MET_UNMAPPED,"Mb");
			pMemObject.addCounter(pCounter);
			pCounter = new rawCounter("% Utilization",MET_UTIL,"%");
			pMemObject.addCounter(pCounter);
			return pMemObject;
		}
		
		/**
		 * Definitions for the 22 MEMORY values that sendMemoryCounters writes; the four values it
		 * reads last have none.
		 */
		private rawObject init_memory_object() throws MyException
		{
			rawObject pObject = new rawObject("MemoryNew",MEMORY_RECTYPE,true);
			rawCounter counter = new rawCounter("Virtual Total",MEMORY_VIRT_TOTAL,"Mb");
			pObject.addCounter(counter);
			counter = new rawCounter("Virtual Active",MEMORY_VIRT_ACTIVE,"Mb");
			pObject.addCounter(counter);
			counter = new rawCounter("Real Total",MEMORY_REAL_TOTAL,"Mb");
			pObject.addCounter(counter);
			counter = new rawCounter("Real Free",MEMORY_REAL_FREE,"Mb");
			pObject.addCounter(counter);
			counter = new rawCounter("Real Pinned",MEMORY_REAL_PINNED,"Mb");
			pObject.addCounter(counter);
			counter = new rawCounter("Real Inuse",MEMORY_REAL_INUSE,"Mb");
			pObject.addCounter(counter);
			counter = new rawCounter("Real Process",MEMORY_REAL_PROCESS,"Mb");
			pObject.addCounter(counter);
			counter = new rawCounter("Real System",MEMORY_REAL_SYSTEM,"Mb");
			pObject.addCounter(counter);
			counter = new rawCounter("Real User",MEMORY_REAL_USER,"Mb");
			pObject.addCounter(counter);
			counter = new rawCounter("Pages Bad",MEMORY_PGBAD,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Page Faults",MEMORY_PGEXCT,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Pages Paged In",MEMORY_PGINS,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Pages Paged Out",MEMORY_PGOUTS,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Page Ins from paging",MEMORY_PGSPIN,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Page Outs to paging",MEMORY_PGSPOUT,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Page Steals",MEMORY_PGSTEALS,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Page Scans",MEMORY_SCANS,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Page Replacement Cycles",MEMORY_CYCLES,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("NumPerm",MEMORY_NUMPERM,"Mb");
			pObject.addCounter(counter);
			counter = new rawCounter("Paging Space Total",MEMORY_PGSP_TOTAL,"Mb");
			pObject.addCounter(counter);
			counter = new rawCounter("Paging Space Free",MEMORY_PGSP_FREE,"Mb");
			pObject.addCounter(counter);
			counter = new rawCounter("Paging Space Reserved",MEMORY_PGSP_RSVD,"Mb");
			pObject.addCounter(counter);
			return pObject;
		}

		/**
		 * The paging object reuses the MET ids 304 to 316 except MET_PAGESIZE, matching what
		 * sendPagCounters writes.
		 */
		private rawObject initPagingObject() throws MyException
		{
			rawObject pPagObject = new rawObject("Paging",PAG_RECTYPE,false);
			rawCounter pCounter = new rawCounter("Pages paged in",MET_PAGEIN,"/sec");
			pPagObject.addCounter(pCounter);
			pCounter = new rawCounter("Pages paged out",MET_PAGEOUT,"/sec");
			pPagObject.addCounter(pCounter);
			pCounter = new rawCounter("Pages faults",MET_FAULTS,"/sec");
			pPagObject.addCounter(pCounter);
			pCounter = new rawCounter("ZFOD",MET_ZERO_FILL_CNT,"/sec");
			pPagObject.addCounter(pCounter);
			pCounter = new rawCounter("Exec faults",MET_EXEC_FILL_CNT,"/sec");
			pPagObject.addCounter(pCounter);
			pCounter = new rawCounter("Other faults",MET_OTHER_FLT,"/sec");
			pPagObject.addCounter(pCounter);
			pCounter = new rawCounter("Physical block reads",MET_PHY_READ,"/sec");
			pPagObject.addCounter(pCounter);
			pCounter = new rawCounter("Physical block writes",MET_PHY_WRITE,"/sec");
			pPagObject.addCounter(pCounter);
			pCounter = new rawCounter("Logical block reads",MET_LOG_READ,"/sec");
			pPagObject.addCounter(pCounter);
			pCounter = new rawCounter("Logical block writes",MET_LOG_WRITE,"/sec");
			pPagObject.addCounter(pCounter);
			pCounter = new rawCounter("Read requests",MET_READ_REQ,"/sec");
			pPagObject.addCounter(pCounter);
			pCounter = new rawCounter("Write requests",MET_WRITE_REQ,"/sec");
			pPagObject.addCounter(pCounter);
			return pPagObject;
		}
		
		/**
		 * Ten definitions, matching the ten lines sendProcCounters writes.
		 */
		private rawObject initProcessObject() throws MyException
		{
			rawObject pObject = new rawObject("Process",PROC_RECTYPE,true);
			rawCounter pCounter = new rawCounter("Minor faults",PROC_MIN_FLT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Major faults",PROC_MAJ_FLT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Block input operations",PROC_IN,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Block output operations",PROC_OUT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Swaps",PROC_NSWAP,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Rss (MB)",PROC_RSS," ");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("drss (MB)",PROC_IDRSS,"");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("TSIZ (KB)",PROC_IXRSS,"");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("TRS (KB)",PROC_ISRSS,"");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("% CPU Utilization",PROC_UTIL,"%");
			pObject.addCounter(pCounter);
			return pObject;
		}
		
		/**
		 * Six definitions, matching the six lines sendUsrCounters writes.
		 */
		private rawObject initUsrObject() throws MyException
		{
			rawObject pObject = new rawObject("User",USR_RECTYPE,true);
			rawCounter pCounter = new rawCounter("Minor faults",USR_MINFLT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Major faults",USR_MAJFLT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Block input operations",USR_IN,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Block output operations",USR_OUT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Swaps",USR_NSWAP,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("% Utilization",USR_UTIL," ");
			pObject.addCounter(pCounter);
			return pObject;
		}
		
		/**
		 * Five definitions for sendMacCounters; its utilization includes wait time.
		 */
		private rawObject initPerCpuObject() throws MyException
		{
			rawObject pObject = new rawObject("Processor",MAC_RECTYPE,true);
			rawCounter counter = new rawCounter("% Utilization",MAC_UTIL," ");
			pObject.addCounter(counter);
			counter = new rawCounter("Mode: % user",MAC_USER_TICK," ");
			pObject.addCounter(counter);
			counter = new rawCounter("Mode: % sys",MAC_SYS_TICK," ");
			pObject.addCounter(counter);
			counter = new rawCounter("% Idle",MAC_IDLE_TICK," ");
			pObject.addCounter(counter);
			counter = new rawCounter("% I/O wait time",MAC_WAIT_TICK," ");
			pObject.addCounter(counter);
			return pObject;
		}
		
		/**
		 * Seven definitions for send_nic_counters; the two data rates are the figures divided by
		 * 1024.
		 */
		private rawObject init_nic_object() throws MyException
		{
			rawObject pObject = new rawObject("NIC",NIC_RECTYPE,true);
			rawCounter counter = new rawCounter("Received packets",NIC_IN_PACKETS,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Sent packets",NIC_OUT_PACKETS,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Received data",NIC_IN_BYTES,"(Kb/sec)");
			pObject.addCounter(counter);
			counter = new rawCounter("Sent data",NIC_OUT_BYTES,"(Kb/sec)");
			pObject.addCounter(counter);
			counter = new rawCounter("Inbound errors",NIC_IN_ERRORS,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Outbound errors",NIC_OUT_ERRORS,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Collisions",NIC_COLLISIONS,"/sec");
			pObject.addCounter(counter);
			return pObject;
		}
		
		/**
		 * Six definitions for send_hba_counters; the data rates are the figures divided by 1000.
		 */
		private rawObject init_hba_object() throws MyException
		{
			rawObject pObject = new rawObject("HBA",HBA_RECTYPE,true);
			rawCounter counter = new rawCounter("Inbound packet rate",HBA_IN_PACKETS,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Outbound packet rate",HBA_OUT_PACKETS,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Inbound data rate",HBA_IN_BYTES,"(Kb/sec)");
			pObject.addCounter(counter);
			counter = new rawCounter("Outbound data rate",HBA_OUT_BYTES,"(Kb/sec)");
			pObject.addCounter(counter);
			counter = new rawCounter("Inbound error rate",HBA_IN_ERRORS,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Outbound error rate",HBA_OUT_ERRORS,"/sec");
			pObject.addCounter(counter);
			return pObject;
		}
		
		/**
		 * 35 definitions, one for each line send_lpar_counters writes, in the same order.
		 */
		private rawObject init_lpar_object() throws MyException
		{
			rawObject pObject = new rawObject("Lpar",LPAR_RECTYPE,true);
			rawCounter counter = new rawCounter("Lpar Mode Shared",LPAR_MODE_SHARED," ");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Mode Donating",LPAR_MODE_DONATING,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Mode Capped",LPAR_MODE_CAPPED,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar SMT Thread",LPAR_SMT_THREADS," ");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Idle Pool Processors",LPAR_POOL_IDLE_TIME,"Physical CPUs");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Online Virtual Cpus",LPAR_ONLINE_VIRT_CPUS,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Max Virtual Cpus",LPAR_MAX_VIRT_CPUS,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Min Virtual Cpus",LPAR_MIN_VIRT_CPUS,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Online Memory",LPAR_ONLINE_MEMORY,"MB");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Max. Memory",LPAR_MAX_MEMORY,"MB");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Min. Memory",LPAR_MIN_MEMORY,"MB");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Variable Capacity Weight",LPAR_VARIABLE_CAPACITY_WEIGHT,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Max. Capacity",LPAR_MAX_CAPACITY,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Min. Capacity",LPAR_MIN_CAPACITY,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Max. Physical Cpus",LPAR_MAX_PHYS_CPUS,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Active Physical Cpus",LPAR_ACTIVE_PHYS_CPUS,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Active Cpus In Pool",LPAR_ACTIVE_CPUS_IN_POOL,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Entitled Proc Capacity",LPAR_ENTITLED_PROC_CAPACITY,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Donated Cpu Idle",LPAR_DONATED_CPU_IDLE,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Donated Cpu Busy",LPAR_DONATED_CPU_BUSY,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Stolen Cpu Busy",LPAR_STOLEN_CPU_BUSY,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Logical Cpu User",LPAR_LCPU_USER,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Logical Cpu Sys",LPAR_LCPU_SYS,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Logical Cpu Wait",LPAR_LCPU_WAIT,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Logical Cpu Idle",LPAR_LCPU_IDLE,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar % Physical Cpu User",LPAR_PCPU_USER,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar % Physical Cpu Sys",LPAR_PCPU_SYS,"%");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar % Physical Cpu Wait",LPAR_PCPU_WAIT,"%");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar % Physical Cpu Idle",LPAR_PCPU_IDLE,"%");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar % Entitlement Consumed",LPAR_ENTITLED_CPU,"%");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Virtual Voluntary Cswitch",LPAR_VIRT_VOL_CSWITCH,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Virtual Involuntary Cswitch",LPAR_VIRT_INVOL_CSWITCH,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Phantom Interrputs",LPAR_PHANTOM_INTER,"/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar % Memory Utilization",LPAR_VMEM_UTIL,"");
			pObject.addCounter(counter);
			counter = new rawCounter("Lpar Physical Processor Consumed",LPAR_PHYS_PROC_CONSUMED,"Physical CPUs");
			pObject.addCounter(counter);
			return pObject;
		}
		
		/**
		 * 43 definitions, one per id that sendTcpCounters writes; values it reads and drops have
		 * none.
		 */
		private rawObject initTCPObject() throws MyException
		{
			rawObject pObject = new rawObject("TCP",TCP_RECTYPE,false);
			rawCounter pCounter = new rawCounter("Connections initiated",TCP_CONNATTEMPT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Connections accepted",TCP_ACCEPTS,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Connections established",TCP_CONNECTS,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Connections dropped",TCP_DROPS,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Embrionic connections dropped",TCP_CONNDROPS,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Connections closed",TCP_CLOSED,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Delayed ACKs sent",TCP_DELACK,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Connections dropped in rxmt timeout",TCP_TIMEOUTDROP,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Retransmit timeouts",TCP_REXMITTIMEOUT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Persistant timeouts",TCP_PERSISTTIMEOUT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Keep alive timeouts",TCP_KEEPTIMEOUT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Keep alive problems sent",TCP_KEEPPROBE,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Connections dropped in keep alive",TCP_KEEPDROPS,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Total packets sent",TCP_SNDTOTAL,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Data packets sent",TCP_SNDPACK,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Data packets retransmitted",TCP_SNDREXMITPACK,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("ACK packets sent",TCP_SNDACKS,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Window probes sent",TCP_SNDPROBE,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("URG packets sent",TCP_SNDURG,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Control packets sent",TCP_SNDCTRL,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Total packetrs received",TCP_RCVTOTAL,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packetrs received in sequence",TCP_RCVPACK,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Received with check sum error",TCP_RCVBADSUM,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Received with bad offset",TCP_RCVBADOFFSET,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Too short packets received",TCP_RCVSHORT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Duplicate packets received",TCP_RCVDUPPACK,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packets received with duplicate data",TCP_RCVPARTDUPPACK,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Out-of-order packets received",TCP_RCVOOPACK,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Data after window packets",TCP_RCVPACKAFTERWIN,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packets received after close",TCP_RCVAFTERCLOSE,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Window probes received",TCP_RCVWINPROBE,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Duplicate ACKs received",TCP_RCVDUPACK,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("ACKs received for unssent data",TCP_RCVACKTOOMUCH,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("ACK packets received",TCP_RCVACKPACK,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Window update packets received",TCP_RCVWINUPD,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packets dropped due to PAWS",TCP_PAWSDROP,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Resend due to PMTU discovery",TCP_PMTURESEND,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("PMTU halts due to ertransmit",TCP_PMTUHALTS,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Time waits reused",TCP_TIMEWAITREUSE,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packets received with bad H/W checksum",TCP_RCVBADHWSUM,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Delayed ACKs for SYNs",TCP_DELAYACKSYN,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Delayed ACKs for FINs",TCP_DELAYACKFIN,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Send and disconnects",TCP_SENDANDDISC,"/sec");
			pObject.addCounter(pCounter);
			return pObject;
		}
		
		/**
		 * 29 definitions, one per id that sendIpCounters writes.
		 */
		private rawObject initIPObject() throws MyException
		{
			rawObject pObject = new rawObject("IP",IP_RECTYPE,false);
			rawCounter pCounter = new rawCounter("Total packets received",IP_TOTAL,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packets with bad checksum",IP_BADSUM,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Too short packets",IP_TOOSHORT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packets with not enough data",IP_TOOSMALL,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Fragments received",IP_FRAGMENTS,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Fragments dropped",IP_FRAGDROPPED,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Fragments timed out",IP_FRAGTIMEOUT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packets forwarded",IP_FORWARD,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packets received for unreachable destination",IP_CANTFORWARD,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packets forwarded on same net",IP_REDIRECTSENT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packets with unknown protocol",IP_NOPROTO,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packets consumed",IP_DELIVERED,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packets generated",IP_LOCALOUT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packets lost due to no buffer",IP_ODROPPED,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packets reassmbled",IP_REASSEMBLED,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Output packets fragmented",IP_FRAGMENTED,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Output fragments created",IP_OFRAGMENTS,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packets discarded due to noroute",IP_NOROUTE,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Raw IP packets generated",IP_RAWOUT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Header errors",IP_IPINHDRERRORS,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Datagrams with IP address error",IP_IPINADDRERRORS,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Datagrams discarded",IP_IPINDISCARDS,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Successfull PMTU discovery cycles",IP_PMTUDISC,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("PMTU rediscovery attempts",IP_PMTUREDISC,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("PMTU guesses",IP_PMTUGUESSES,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("PMTU timeouts",IP_PMTUTIMEOUTS,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("PMTU decreases detected",IP_PMTUDECREASES,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("PMTU discovery packets sent",IP_PMTUPACKETS,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("PMTU discovery failures",IP_PMTUNOMEM,"/sec");
			pObject.addCounter(pCounter);
			return pObject;
		}
		
		/**
		 * Eight definitions, one per id that sendUdpCounters writes.
		 */
		private rawObject initUDPObject() throws MyException
		{
			rawObject pObject = new rawObject("UDP",UDP_RECTYPE,false);
			rawCounter pCounter = new rawCounter("Packets recieved",UDP_IPACKETS,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Error: checksum error",UDP_BADSUM,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Error: data too long",UDP_BADLEN,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Error: no socket on port",UDP_NOPORT,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Error: no socket on port (broadcast)",UDP_NOPORTBCAST,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Error: socket full",UDP_FULLSOCK,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("PCB cache misses",UDP_PCBCACHEMISS,"/sec");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Packets sent",UDP_OPACKETS,"/sec");
			pObject.addCounter(pCounter);
			return pObject;
		}
		
		/**
		 * Eight definitions, one per id that sendFsCounters writes for the matching file system.
		 */
		private rawObject initFSObject() throws MyException
		{
			rawObject pObject = new rawObject("File System",FS_RECTYPE,true);
			rawCounter pCounter = new rawCounter("Space: used (MB)",FS_SPACE_USED," ");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Space: available (MB)",FS_SPACE_FREE," ");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Space: total (MB)",FS_SPACE_TOTAL," ");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Space: % utilized",FS_SPACE_UTIL," ");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Inodes: used",FS_INODES_USED," ");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Inodes: available",FS_INODES_FREE," ");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Inodes: total",FS_INODES_TOTAL," ");
			pObject.addCounter(pCounter);
			pCounter = new rawCounter("Inodes: % utilized",FS_INODES_UTIL," ");
			pObject.addCounter(pCounter);
			return pObject;
		}
		
		/**
		 * Walks records from the start of the file up to the configuration record. A VERSION
		 * record sets data_file_version: "P720", "P730" and "P910" map to 720, 730 and 910. Without
		 * one, or with any other string, the file counts as 300. Other records are skipped by
		 * their stored length. The method returns right after the CFG header, so readCFGRecord
		 * starts at the body.
		 */
		private void skipHeader() throws MyException
		{
			int nextOff = 0,recType=0;
    		
    		boolean skip=true;
    		// Reset on each call, so a file without a VERSION record never inherits the previous
    		// file's value.
    		data_file_version = 300;
    		while(skip)
    		{
    			nextOff = binFile.readInt(SIZEOFINT);
    			recType = binFile.readInt(SIZEOFINT);
    			if(recType == VERSION_RECTYPE)
        		{
            		String strValue=null;
    		    	// No skip follows the version string, so the next read takes the data right
    		    	// after it as the next record header.
    		    	int strLength = binFile.read();
    			   	strValue = binFile.readString(strLength);
    			   	if(strValue.compareTo("P720")==0)
    			   	{
    			   		data_file_version = 720;
    			   	}
    			   	else if(strValue.compareTo("P730")==0)
    			   	{
    			   		data_file_version = 730;
    			   	}
    			   	else if(strValue.compareTo("P910")==0)
    			   	{
    			   		data_file_version = 910;
    			   	}
    			   	
        		}
        		else if(recType == CFG_RECTYPE)
    			{
    				/*
    				 * Stop at the config record; its body is read by readCFGRecord.
    				 */
    				skip=false;
    			}
    			else
    			{
    				// The stored length counts the 8 header bytes already read, so only the rest
    				// is skipped.
    				binFile.skip(nextOff-8);
    			}
        		
    		}
	}
		
		
		/**
		 * Reads the header of a newly opened file so the stream stands at its first interval. If
		 * the file ends inside the header, it moves on through openNextFile, which calls back
		 * here, so a run of empty or truncated files is passed over; with no file left it closes
		 * the reader and fails with 'Unable to get data'. It returns 1 whenever it does not throw.
		 */
		public int processThroughMeta() throws MyException 
		{
			boolean bProcessMeta = true;
			try
			{
			    skipHeader();
               
			    readCFGRecord();                
			}
			catch(MyException e)
			{
			   	try
			   	{
					if(e.errCode==BinFile.END_OF_FILE)
					{
						if(fileNo >= fileNameList.size())
						{
							/*
							 * we have no more files to read
							 */
							closeReader();
							throw new MyException("Unable to get data");
							
				        }
						else
						{
							/*
							 * we just need to open new file.
							 */
							try
							{
			            		openNextFile(fileNo);
							}
							catch(MyException m)
							{
							   closeReader();
							   // A failing open rethrows the original end-of-file error, not the
							   // error from the open.
							   throw e;
							}
						}
						
					}
					else
					{
						// Errors other than end of file propagate unchanged.
						throw e;
					}
			   	}
			   	catch(IOException ioException)
			   	{
			   	    throw new MyException("ProcessThroughMeta: "+ioException.getMessage()); 
			   	}
			}
			
			return 1;
		}
		
		/**
		 * Reads the CFG body that skipHeader stopped at, sets the per-file layout and timing
		 * fields, recomputes the time range in the file's zone and then skips records up to the
		 * first interval header. It must run after skipHeader, because data_file_version decides
		 * whether a peak interval int is present, and before any record body is parsed, because
		 * LONGSIZE_THIS_DATA is set here.
		 */
		private void readCFGRecord() throws MyException
		{
			boolean bReadConfig = true;
			int intValue;
			long longValue;
			intValue = 0;
			longValue = 0;
			int skipBytes = 0;
			String strValue=null;
			int strLength=0;

		   	strLength = binFile.read();
		   	strValue = binFile.readString(strLength);
		   	dcVersion = new String(strValue);
		   	// 'P730_64' selects 8-byte longs; 'P730' or any other string selects 4.
		   	if(dcVersion.compareTo("P300_64")==0)
			{
				LONGSIZE_THIS_DATA = 8;
				bIs64 = true;
			}
			else if(dcVersion.compareTo("P720_64")==0)
			{
				LONGSIZE_THIS_DATA = 8;
				bIs64 = true;
			}
			else if(dcVersion.compareTo("P730_64")==0)
			{
				LONGSIZE_THIS_DATA = 8;
				bIs64 = true;
			}
			else if(dcVersion.compareTo("P910_64")==0)
			{
				LONGSIZE_THIS_DATA = 8;
				bIs64 = true;
			}
			else
			{
				LONGSIZE_THIS_DATA = 4;
				bIs64  = false;
			}
			
		strLength = binFile.read();
		strValue = binFile.readString(strLength);
		
		// The memory figure's width depends on the long size just chosen, so this read has to come
		// after the version check.
		longValue =binFile.readLong(LONGSIZE_THIS_DATA);
		physicalMemory = longValue/1024;
			
		intValue = binFile.readInt(SIZEOFINT);
		
		strLength = binFile.read();
		strValue = binFile.readString(strLength);
		
		strLength = binFile.read();
		strValue = binFile.readString(strLength);
		
		strLength = binFile.read();
		strValue = binFile.readString(strLength);
		
		intValue = binFile.readInt(SIZEOFINT);
		// GMT offset in seconds, applied below as milliseconds.
		gmtOff = intValue;
		
		strLength = binFile.read();
		strValue = binFile.readString(strLength);
		
		strLength = binFile.read();
		strValue  = binFile.readString(strLength);

		// The flag is reset for every file read and set only for the OS version strings "4.3",
		// "5.0", "5.1" and "5.2".
		pre_perflib_system = false;
		if(strValue.compareTo("4.3")==0)
		{
			pre_perflib_system = true;
		}	
		if(strValue.compareTo("5.0")==0)
		{
			pre_perflib_system = true;
		}	
		if(strValue.compareTo("5.1")==0)
		{
			pre_perflib_system = true;
		}
		if(strValue.compareTo("5.2")==0)
		{
			pre_perflib_system = true;
		}
			
			/* isdst*/
			strLength = binFile.read();
			strValue = binFile.readString(strLength);
			intValue = binFile.readInt(SIZEOFINT);
			// The DST value is applied as whole hours, multiplied by 3600000 for the calendar.
			isdst = intValue;
			
			/*scanintv*/
			intValue = binFile.readInt(SIZEOFINT);
			scanInterval = intValue;
			 
			/*dmpintv*/
			nDumpIntvl = binFile.readInt(SIZEOFINT);
			// The dump interval is in seconds and nDumpRate in minutes, so 300 gives 5; nDumpIntvl
			// is the divisor of every rate per second written afterwards.
			nDumpRate = nDumpIntvl/60;
			// Files from version 730 carry an extra peak interval int; reading it for older files
			// would shift every later field.
			if(data_file_version>=730)
			{
				/*peakintv*/
				nPeakIntvl = binFile.readInt(SIZEOFINT);
				nPeakRate = nPeakIntvl/60;
			}
			
			// These two ints are the header of the record after CFG, the start of the skip loop
			// below.
			skipBytes = binFile.readInt(SIZEOFINT);
			intValue = binFile.readInt(SIZEOFINT);

				// Both calendar entries get this file's zone and DST offsets before lStart and
				// lEnd are taken in seconds, so the range is compared with this file's timestamps;
				// nDataPoints keeps the value from the constructor.
				calendar[s].set(Calendar.ZONE_OFFSET,gmtOff*1000);				
				calendar[s].set(Calendar.DST_OFFSET,isdst*3600*1000);				
				calendar[e].set(Calendar.ZONE_OFFSET,gmtOff*1000);				
				calendar[e].set(Calendar.DST_OFFSET,isdst*3600*1000);
				lStart = calendar[s].getTime().getTime()/1000;
				lEnd = calendar[e].getTime().getTime()/1000;
			/*
			 * Skip records until the first interval record.
			 */
			while(intValue != INTVL_RECTYPE)
			{
				// The loop ends having consumed the interval header, so the caller's next read is
				// that interval's timestamp.
				binFile.skip(skipBytes-8);
				skipBytes=binFile.readInt(SIZEOFINT);
				intValue=binFile.readInt(SIZEOFINT);
			}
		}
		
		/*
		 * This is to open the next file
		 */
		private void openNextFile(int fileNumber) throws MyException
		{
			try
			{
				// Closes the current file first; callers always pass fileNo, and fileNo is
				// advanced before the open, so a failed open still leaves it past this name.
				closeReader();
				strFileName = (String)fileNameList.get(fileNumber);
				fileNo++;
				openReader(endianness);
			}
			catch(IOException e)
			{
				throw new MyException("OpenNextFile: "+e.getMessage());
			}
			catch(LicenseException e)
			{
				throw new MyException("OpenNextFile: "+e.getMessage());
			}
				
			try
			{
				// processThroughMeta may call this method again when the new file has no complete
				// header, moving further down the list.
				processThroughMeta();
			}
			catch(MyException e)
			{
				throw e;
			}
		}
}

/*
 * Reads binary performance data files and turns them into text files in miniCpcDir: an object
 * list, the instance names seen for one object, or the counter list and per-interval counter
 * values for one object and instance. A data file is a chain of records, each starting with a
 * 4-byte offset to the next record and a 4-byte record type. skipHeader and readCFGRecord walk to
 * the configuration record, take the layout version, dump interval and time range from it, and
 * stop just after the first interval record header. The scanning loops then read an interval
 * timestamp, consume records until the next interval header, and move to the next entry of
 * fileNameList through openNextFile when a read reports end of stream. Output goes through the
 * inherited PrintWriter pw, and each finished file's name is published in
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

//Reading of data file is done on the basis of the version record in the data file


public class ReaderTru64 extends Reader
{

	//Sizes of different data types
	public final static int SIZEOFINT = 4;
	/**
	 * Width arguments passed to BinFile reads and used in skip arithmetic; SIZEOFLONG and
	 * SIZEOFLLONG are both 8, so layouts that hold 64-bit counters advance in 8-byte steps.
	 */
	public final static int SIZEOFLONG = 8;
	public final static int SIZEOFLLONG = 8;
	public final static int SIZEOFDOUBLE = 8;

//	Record types for data file
    public final static int VERSION_RECTYPE 		= 99; 	//Version record
	/**
	 * Values compared with the type field of each record header; the scanners look for
	 * INTVL_RECTYPE to find interval boundaries and skip any type they are not handling by the
	 * header's offset, so types such as the peak records are only ever skipped here.
	 */
	public final static int CPU_RECTYPE			= 1;	//CPU record
	public final static int DSK_RECTYPE			= 2;	//Disk record
	public final static int MET_RECTYPE			= 3;	//Memory record
	public final static int PROC_RECTYPE			= 4;	//Process record
	public final static int CFG_RECTYPE			= 5;	//Configration record
  	public final static int CTLR_RECTYPE 			= 6;	//Controller record
 	public final static int DEV_RECTYPE 			= 7;	//Device record
	public final static int MAC_RECTYPE 			= 8;	//Machine (per CPU) record
	public final static int INTVL_RECTYPE  		= 9;	//Interval record
	public final static int NET_RECTYPE 			= 11; 	//Network range record
	public final static int FS_RECTYPE 			= 12; 	//Filesystem record
	public final static int NIC_RECTYPE 			= 15;	//NIC record
	public final static int SYSSTAT_RECTYPE 	= 16;	//System stats record
	public final static int CPU_PEAK_RECTYPE			= 17;	//CPU record
	public final static int DISK_PEAK_RECTYPE			= 18;	//Disk record
	public final static int MET_PEAK_RECTYPE			= 19;	//Memory record
	public final static int PROC_PEAK_RECTYPE			= 21;	//Process record
	public final static int NET_PEAK_RECTYPE			= 22; 	//Network range record
	public final static int MAC_PEAK_RECTYPE 			= 23;	//Machine (per CPU) record
	public final static int FS_PEAK_RECTYPE 			= 24; 	//Filesystem record
	public final static int NIC_PEAK_RECTYPE 			= 25;	//NIC record
	public final static int SYSSTAT_PEAK_RECTYPE 			= 26;	//System stats record

//The following five ids are object ids, not record types of the data file
	public final static int TCP_RECTYPE			= 16;	//TCP record
	/**
	 * These object ids share numbers with record types (16 to 19 equal SYSSTAT_RECTYPE,
	 * CPU_PEAK_RECTYPE, DISK_PEAK_RECTYPE and MET_PEAK_RECTYPE), so they only mean anything as the
	 * objId argument; sendCounter reads TCP, IP and UDP from NET_RECTYPE records, Paging from
	 * MET_RECTYPE and User from PROC_RECTYPE.
	 */
	public final static int IP_RECTYPE			= 17;	//IP record
	public final static int PAG_RECTYPE		= 18;	//PAGE record
	public final static int USR_RECTYPE		= 19;	//USER record
	public final static int UDP_RECTYPE			= 20;	//UDP record

//	 CPU record type
	public final static int 	CPU_USER_TIME	=	101;	//Time spent in user mode(%)
	/**
	 * Counter ids are the part before the tilde in each value line and the ids in the counter
	 * list; most groups are numbered record type times 100 plus an index, so CPU values run 101 to
	 * 109 and disk values 201 to 207.
	 */
	public final static int 	CPU_SYS_TIME	=	102;	//Time spent in sys mode(%)
	public final static int 	CPU_IDLE_TIME	=	103;	//Idle time (%)
	public final static int 	CPU_READ_SYSCALLS	=	104;	//Number of read requests/sec
	public final static int 	CPU_WRITE_SYSCALLS	=	105;	//Number of write requests/sec
	public final static int 	CPU_FORK_SYSCALLS	=	106;	//Number of forks
	public final static int 	CPU_ALL_SYSCALLS	=	107;	//Number of all system calls
	public final static int 	CPU_NICE_TIME	=	108;	//Time spent in nice mode(%)
	public final static int 	CPU_UTIL		= 	109; 	//% Utilization
//	Disk record type
	public final static int 	DSK_NAME	=	201;	//Disk name
	public final static int 	DSK_XFER	=	202;	//Transfer rate (xfer/sec)
	public final static int 	DSK_WDS	=	203;	//Blocks transferred
	public final static int 	DSK_AVQUE	=	204;	//Average Queue length
	public final static int 	DSK_AVWAIT	=	205;	//avwait (msec)
	public final static int 	DSK_AVSERV	=	206;	//avserv (msec)
	public final static int 	DSK_USEC	=	207;	//Percentage of time disk is handling IO requests
//	Memory record type
	public final static int 	MET_TOTAL_SWAP	=	301;	//Total swap space (MB)
	public final static int 	MET_FREE_SWAP	=	302;	//Free swap space (MB)
	public final static int 	MET_PHY_READ	=	303;	//Physical block read
	public final static int 	MET_PHY_WRITE	=	304;	//Physical block write
	public final static int 	MET_LOG_READ	=	305;	//Logical block read
	public final static int 	MET_LOG_WRITE	=	306;	//Logical block write
	public final static int 	MET_READ_REQ	=	307;	//Read requests
	public final static int 	MET_WRITE_REQ	=	308;	//Write requests
	public final static int 	MET_PAGE_SIZE	=	309;	//Page size(bytes)
	public final static int 	MET_FREE_CNT	=	310;	//Number of memory pages free
	public final static int 	MET_ACT_CNT	=	311;	//Number of memory pages active
	public final static int 	MET_INACT_CNT	=	312;	//Number of memory pages inactive
	public final static int 	MET_WIRE_CNT	=	313;	//Number of memory pages wired
 	public final static int 	MET_ZERO_FILL_CNT=	314;	//Zero fill pages
	public final static int 	MET_REACTIVATIONS	=	315;	//Pages reactivated
 	public final static int 	MET_PAGE_IN	=	316;	//Pages paged in
 	public final static int 	MET_PAGE_OUT	=	317;	//Pages paged out
 	public final static int 	MET_FAULTS	=	318;	//Page faults
 	public final static int 	MET_COW_FAULTS	=	319;	//Copy on write
 	public final static int 	MET_LOOKUPS	=	320;	//Object cache lookups
 	public final static int 	MET_HITS		=	321;	//Object cache hits
	public final static int 	MET_USR_PTEPAGES	=	322;	//User process PTE Pages
	public final static int 	MET_KERNEL_PTEPAGES	=	323;	//Kernel process PTE Pages
	public final static int 	MET_FREE_PTEPAGES	=	324;	//Free PTE Pages
	public final static int 	MET_UBC_PAGES	=	325;	//UBC pages
  	public final static int 	MET_CONTIG_PAGES	=	326;	//Contigmem pages
 	public final static int 	MET_MALLOC_PAGES	=	327;	//Malloc pages
 	public final static int 	MET_VM_WIRED_CNT	=	328;	//VM wired pages
 	public final static int 	MET_UBC_WIRED_CNT	=	329;	//UBC wired pages
 	public final static int 	MET_META_DATA_CNT	=	330;	//Meta data buffer pages
	public final static int 	MET_CACHE_HITS		=	331;	//Cache hits
 	public final static int 	MET_CACHE_MISS		=	332;		//Cache misses
 	public final static int 	MET_PAGE_WRITES	=	333;	//Page writes
 	public final static int 	MET_PAGE_READS	=	334;	//Page reads
 	public final static int 	MET_MEMUTIL	=	335;	//Memory Utilization
 	public final static int 	MET_UNMAPPED	=	336;	//Unmapped
//	Process record type
	public final static int 	PROC_STATE	=	401;	//State of the process
	public final static int 	PROC_PID		=	402;	//PID
	public final static int 	PROC_UID		=	403;	//UID
	public final static int 	PROC_GID		=	404;	//GID
	public final static int 	PROC_PPID	=	405;	//PPID
	public final static int 	PROC_TTYD	=	406;	//TTY device
	public final static int 	PROC_USR_TIME=	407;	//User time
	public final static int 	PROC_SYS_TIME=	408;	//System time
	public final static int 	PROC_IN		=	409;	//Block IO
	public final static int 	PROC_OUT		=	410;	//Block out
	public final static int 	PROC_CMD		=	411;	//Command name
	public final static int 	PROC_MIN_FAULT	=	412;	//Min faults
	public final static int 	PROC_MAJ_FAULT=	413;	//Major faults
	public final static int 	PROC_IXRSS	=	414;	//Shared memory size
	public final static int 	PROC_IDRSS	=	415;	//Unshared data size
	public final static int 	PROC_ISRSS	=	416;	//Unshared stack size
	public final static int 	PROC_NSWAP	=	417;	//Process swap count
	public final static int 	PROC_USER	=	418;
	public final static int 	PROC_MS_ALIVE=	419;	//Time alive for ms
	public final static int 	PROC_PRIORITY=	420;	//Priority (nice value)
	public final static int 	PROC_TTYNAME	=	421;	//TTY device name
	public final static int 	PROC_UTIL		= 	422;
//	NIC record type
	public final static int 	NIC_NAME		=		1501;	//NIC name
	public final static int 	NIC_IN_PACKETS=	1502;	//Packets in
	public final static int 	NIC_IN_BYTES	=	1503;	//Bytes in
	public final static int 	NIC_IN_ERRORS	=	1504;	//In errors
	public final static int 	NIC_OUT_PACKETS=	1505;	//Packets out
	public final static int 	NIC_OUT_BYTES	=	1506;	//Bytes out
	public final static int 	NIC_OUT_ERRORS=	1507;	//Out errors
	public final static int 	NIC_COLLISIONS=	1508;	//NIC Colisions

//	USR record type
	public final static int 	USR_IN		=		1701;	//Block IO
	/**
	 * User counters use the 1700 range, although the User object id is 19 and its values come from
	 * process records.
	 */
	public final static int 	USR_OUT		=	1702;	//Block out
	public final static int 	USR_MIN_FLT	=	1703;	//Min faults
	public final static int 	USR_MAJ_FLT=	1704;	//Major faults
	public final static int 	USR_NSWAP	=	1705;	//Process swap count
	public final static int 	USR_UTIL		= 	1706;

//Config record type
	public final static int 	CFG_PHY_MEM	=	501; 	//Physical memory in data file
	public final static int 	CFG_NCPUS	=	502; 	//Number of CPUS in data file
	public final static int 	CFG_PLATFORM	=	503; 	//Machine model string
	public final static int 	CFG_SYSNAME	=	504;	//System name
	public final static int 	CFG_COLL_VER	=	505; 	//Collector version
	public final static int 	CFG_COLL_NAME=	506;	//Collector name
	public final static int 	CFG_GMTOFF=  	507; 	//GMTOFF
	public final static int 	CFG_OSNMAE=  	508; 	//OS Name
	public final static int 	CFG_OSVERS=  	509; 	//OS Version
	public final static int 	CFG_NETNAME=  510; 	//Network Name
	public final static int 	CFG_ISDST=  	511; 	//Is it daylight saving time
	public final static int 	CFG_SCAN_INTVL=  512; 	//Scan Interval
	public final static int 	CFG_DUMP_INTVL=  513; 	//Dump Interval
//Controller record type
	public final static int 	CTLR_CTLR	=	601;
	public final static int 	CTLR_BUS		=	602;	//Bus number
//	Device record type
	public final static int 	DEV_DEV	=	701; 	//Device name
	public final static int 	DEV_CTLR	=	702;	//Controller name
	public final static int 	DEV_TYPE	=	703;	//Device type
//MAC record type.  CPU performance stats are in this record
	public final static int 	MAC_CPU_ID	=		801;	//CPU ID
	public final static int 	MAC_CPU_TYPE=	802;	//CPU type
	public final static int 	MAC_CPU_SUBTYPE	=	803;	//CPU subtype
	public final static int 	MAC_USER_TICK	=	804;	//Time in user mode
	public final static int 	MAC_NICE_TICK	=	805;	//Time in nice mode
	public final static int 	MAC_SYS_TICK	=	806;	//Time in system mode
	public final static int 	MAC_IDLE_TICK	=	807;	//Idle ticks
	public final static int 	MAC_WAIT_TICK	=	808;	//Wait ticks
	public final static int 	MAC_CLOCK_FREQ	=	809;	//Clock frequency
	public final static int 	MAC_UTIL		= 	810; 	//% Utilization

//Interval Record type
	public final static int 	INTVL_TIMESTAMP=	901;	//TimeStamp
//TCP record type
	public final static int 	TCP_CONNATTEMPT=	1101;	//Connection attempts
	/**
	 * TCP, IP and UDP ids form one run from 1101 to 1177 because all three are read from the same
	 * network record, whose TCP block is 46 ints, IP block 21 ints and UDP block 10 ints.
	 */
	public final static int 	TCP_ACCEPTS	=		1102;	//Connections Accepted
	public final static int 	TCP_CONNECTS	=		1103;	//Connections Established
	public final static int 	TCP_DROPS	=		1104;	//Connections dropped
	public final static int 	TCP_CONNDROPS=		1105;	//Embryonic connections dropped
	public final static int 	TCP_CLOSED	=		1106;	//Connections closed
	public final static int 	TCP_SEGSTIMED	=		1107;	//Segs where we tried to get rtt
	public final static int 	TCP_RTTUPDATED=		1108;	//Times we succeeded
	public final static int 	TCP_DELACK	=		1109;	//Delayed ACKs
	public final static int 	TCP_TIMEOUTDROP=		1110;	//Conn dropped in rxmt timeout
	public final static int 	TCP_REXMITTIMEOUT=		1111;	//Retransmit timeouts
	public final static int 	TCP_PERSISTTIMEOUT=		1112;	//Persist timeouts
	public final static int 	TCP_KEEPTIMEOUT	=		1113;	//Keepalive timeouts
	public final static int 	TCP_KEEPPROBE	=		1114;	//Keepalive probes sent
	public final static int 	TCP_KEEPDROPS	=		1115;	//Conn dropped in keepalive
	public final static int 	TCP_SNDTOTAL	=		1116;	//Total packets sent
	public final static int 	TCP_SNDPACK	=		1117;	//Data packes sent
	public final static int 	TCP_SNDBYTE	=		1118;	//Data bytes sent
	public final static int 	TCP_SNDREXMITPACK=		1119;	//Data packets retransmitted
	public final static int 	TCP_SNDREXMITBYTE=		1120;	//Data bytes retransmitted
	public final static int 	TCP_SNDACKS	=		1121;	//Ack only packets
	public final static int 	TCP_SNDPROBE	=		1122;	//Window probles
	public final static int 	TCP_SNDURG	=		1123;	//Packets sent with URG only
	public final static int 	TCP_SNDWINUP	=		1124;	//Window update only packets
	public final static int 	TCP_SNDCTRL	=		1125;	//Control (SIN/FIN/RST) packets
	public final static int 	TCP_RCVTOTAL	=		1126;	//total packets received
	public final static int 	TCP_RCVPACK	=		1127;	//packets received in sequence
	public final static int 	TCP_RCVBYTE	=		1128;	//Bytes received in sequence
	public final static int 	TCP_RCVBADSUM	=		1129;	//Packets received with ccksum errs
	public final static int 	TCP_RCVBADOFFSET=		1130;	//packets received with bad offset
	public final static int 	TCP_RCVSHORT	=		1131;	//Packets received too short
	public final static int 	TCP_RCVDUPPACK=		1132;	//Duplicate only packet
	public final static int 	TCP_RCVDUPBYTE=		1133;	//Duplicate only bytes
	public final static int 	TCP_RCVPARTDUPPACK=	1134;	//Packets with some duplicate data
	public final static int 	TCP_RCVPARTDUPBYTE=	1135;	//Dups in partial duplicate pkts
	public final static int 	TCP_RCVOOPACK	=		1136;	//Out of order packets received
	public final static int 	TCP_RCVOOBYTE	=		1137;	//Out of order bytes received
	public final static int 	TCP_RCVPACKAFTERWIN=	1138;	//Packets with data after window
	public final static int 	TCP_RCVBYTEAFTERWIN=	1139;	//Bytes rcvd after window
	public final static int 	TCP_RCVAFTERCLOSE=	1140;	//Packets rcvd after "close"
	public final static int 	TCP_RCVWINPROBE	=	1141;	//Rcvd window probe packets
	public final static int 	TCP_RCVDUPACK	=		1142;	//Rcvd duplicate ack pckets
	public final static int 	TCP_RCVACKTOOMUCH=	1143;	//Rcvd ack for unsent data
	public final static int 	TCP_RCVACKPACK	=	1144;	//Rcvd ack packets
	public final static int 	TCP_RCVACKBYTE	=	1145;	//Bytes acked by rcvd ack pckts
	public final static int 	TCP_RCVWINUPD	=	1146;	//Rcvd window update packets

//IP record type
	public final static int 	IP_TOTAL			=	1147;		//Total packets received
	public final static int 	IP_BADSUM		=	1148;		//Bad checksums
	public final static int 	IP_TOOSHORT		=	1149;		//Packet too short
	public final static int 	IP_TOOSMALL		=	1150;		//Not enough data
	public final static int 	IP_BADHLEN		=	1151;		//Incalid header lenght
	public final static int 	IP_BADLEN		=	1152;		//Inalid packet length
	public final static int 	IP_FRAGMENTS		=	1153;		//Fragments received
	public final static int 	IP_FRAGDROPPED	=	1154;		//Frags dropped
	public final static int 	IP_FRAGTIMEOUT	=	1155;		//Fragments timed outs
	public final static int 	IP_FORWARD		=	1156;		//Packets forwarded
	public final static int 	IP_CANTFORWARD	=	1157;		//Cant be forwarded
	public final static int 	IP_REDIRECTSENT	=	1158;		//Forward on same net
	public final static int 	IP_NOPROTO		=	1159;		//No such protocol
	public final static int 	IP_DELIVERED	=	1160;		//Packets consumed
	public final static int 	IP_LOCALOUT		=	1161;		//Packets generated locally
	public final static int 	IP_ODROPPED		=	1162;		//No bufs for outpu packets
	public final static int 	IP_REASSEMBLED	=	1163;		//Total packets reassembled
	public final static int 	IP_FRAGMENTED	=	1164;		//Total packets fragmentd
	public final static int 	IP_OFRAGMENTS	=	1165;		//Output fragemnts generated
	public final static int 	IP_CANTFRAG		=	1166;		//Dont fragemnt flag set
	public final static int 	IP_ACCESSDENY	=	1167;		//Access filter denials

//UDP recotd type
	public final static int 	UDP_IPACKETS		=		1168;		//Total in Packets
	public final static int 	UDP_HDROPS		=		1169;		//Packet shorter than header
	public final static int 	UDP_BADSUM		=		1170;		//Checksum errors
	public final static int 	UDP_BADLEN		=		1171;		//Length larger
	public final static int 	UDP_NOPORT		=		1172;		//No sockets on port
	public final static int 	UDP_NOPORTBCAST	=		1173;		//No sockets for bcast
	public final static int 	UDP_NOPORTMCAST	=		1174;		//Same for multicast
	public final static int 	UDP_FULLSOCK		=		1175;		//Dropped due to full socket buffers
	public final static int 	UDP_PCBCACHEMISS	=		1176;		//PCB misses
	public final static int 	UDP_OPACKETS		=		1177;		//Output packets

//FS record type
	public final static int 	FS_SPACE_USED		=		1201;		//Space used
	public final static int 	FS_SPACE_FREE		=		1202;		//Free disk space
	public final static int 	FS_SPACE_TOTAL	=		1203;		//Total disk space
	public final static int 	FS_SPACE_UTIL		=		1204;		//Space utillization
	public final static int 	FS_INODES_USED	=		1205;		//Number of inodes used
	public final static int 	FS_INODES_FREE	=		1206;		//Number of inodes free
	public final static int 	FS_INODES_TOTAL	=		1207;		//Total number of inodes
	public final static int 	FS_INODES_UTIL	=		1208;		//Inodes utilization

//
//Local file variables
//
//BinFile object to read the data file
	private BinFile binFile = null;
	/**
	 * Collector version string from the configuration record; comparisons with "V50" choose
	 * between the 4-byte field layouts and the 8-byte layouts in the disk, per-CPU, memory, paging
	 * and user readers. It is null until readCFGRecord has run, so those readers need the
	 * configuration read first.
	 */
	private String  dcVersion = null;
	private int scanInterval;
	private  int itemCount = 0;
	private  int dataPoints = 0;
	/**
	 * Set by readCFGRecord to the configuration's memory value divided by 1024; sendMetCounters
	 * subtracts megabyte amounts from it and divides free megabytes by it, so it is used in MB.
	 */
	private int physicalMemory = 0;
	/**
	 * True between openReader and closeReader; the send methods test it so a reader already closed
	 * at the end of the last file is not closed a second time.
	 */
	private boolean bIsOpen = false;
	private int numDataPoints = 0;
	private int totalCpuTime = 1;
	/**
	 * Busy percentage from the most recent CPU record read by calculateCpuUtil during a process or
	 * user scan; sendProcCounters and sendUsrCounters scale their CPU share by it, and it keeps
	 * its previous value, 0 before any CPU record, when an interval has none.
	 */
	double cpuUtil;
	double cpu_ticks;
	/**
	 * The version of the file being read: 300, or 720 or 730 from its version record.
	 */
	private int data_file_version = 300;
	/**
	 * Static, so shared by every reader; skipHeader sets it to 1 for P720 and P730 files.
	 */
	private static int is64 = 1;

   /**
    * Sets none of the directory, client, time-range or file-list fields that the full constructor
    * fills.
    */
   public ReaderTru64()
   {
       binFile = null;
	 }

	 /**
	  * Fills the inherited session fields, sets the requested time range through setTimeRange and
	  * builds fileNameList with getFileList, passing getFiles and ftp_port on; the first listed
	  * file becomes strFileName, or a single space when the list is empty. No file is opened here;
	  * each send method opens its own reader.
	  */
	 public ReaderTru64 (String strDirectory,String mcpc,String strHost,String[] dateString,String ipAddress,int os,ObjectOutputStream out,boolean getFiles, int ftp_port,String cname)throws MyException
	 {
		// endianness is fixed to true and passed to every BinFile that openReader creates,
		// including files reached through openNextFile.
		endianness = true;
		bIsOpen = false;
		cpcDirectory=new String(strDirectory);
		hostName=new String(strHost);
                miniCpcDir = mcpc;	
		sClientName = cname;
		ipAddr=new String(ipAddress);
		nIntervals = 0;
		setTimeRange(dateString);
		osid=os;
		this.out=out;
		getFileList(getFiles, ftp_port);
		if (!fileNameList.isEmpty())
			strFileName = (String) fileNameList.get(0);
		else
			strFileName = new String(" ");

		// nDataPoints assumes one interval per minute over the range from setTimeRange, e.g. a
		// 3600-second range gives 60; the cast applies before the integer division, and the value
		// feeds only the progress percentage and the Header line.
		binFile = null;
		//one data point per minute
		nDataPoints = (int) (lEnd-lStart)/60;
	}

	 /**
	  * Opens strFileName with the given byte order; callers follow with skipHeader and
	  * readCFGRecord, or processThroughMeta, because the interval loops assume the stream sits
	  * just after an interval record header.
	  */
	 public void openReader(boolean endian_value)throws MyException,LicenseException
  {
		binFile = new BinFile (strFileName,endian_value);
		binFile.openBinFile();
		bIsOpen = true;
		Log.appendTolog("Reading Data File "+strFileName);
	}

	//closeReader
	public void closeReader() throws IOException
	{
		// binFile is nulled and bIsOpen cleared together, so bIsOpen is the test other methods use
		// before closing.
		binFile.closeBinFile();
		binFile = null;
		bIsOpen = false;
	}

	/**
	 * Cleanup for the error paths of sendInstances and sendCounters: closes the output file and,
	 * if still open, the data file; an IOException from closing the data file is only logged, so
	 * the caller's original error is the one rethrown.
	 */
	private void releaseOutput()
	{
		if (pw != null)
			pw.close();
		try
		{
			if (bIsOpen)
				closeReader();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace(Log.getWriter());
		}
	}

	/**
	 * Opens the current data file, reads through its header and configuration, creates a fresh
	 * _ins output file and lets the matching scanner write Progress blocks and one Instances
	 * block. Any failure closes output and input through releaseOutput and is rethrown as a
	 * MyException carrying the same message.
	 */
	public boolean sendInstances(int objId) throws MyException
	{
		 try
		 {
			 openReader(endianness);
			 skipHeader();
			 readCFGRecord();
			 SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			 Date today = new Date();
			 String date = df.format(today);
//	 file name starts with the client name
			 String objFileName = new String(sClientName+"_"+date+"_ins.txt");
	   // If the dated name already exists in miniCpcDir a counter is appended, so _ins.txt is
	   // followed by _ins_1.txt, then _ins_2.txt, until an unused name is found; the date part is
	   // year, short month name and day.
	   File f = new File(miniCpcDir+objFileName);
	   int fileno=1;
		for(;f.exists();)
		{
			objFileName = new String(sClientName+"_"+date+"_ins"+"_"+fileno+++".txt");
			f = new File(miniCpcDir+objFileName);
		}
			 pw = new PrintWriter(new FileWriter(f,false));
			 // Published before the scan runs, so the name is set even if the scan later fails.
			 ClientWorker.MiniCpcFileName = objFileName;
			 // The six cases are exactly the objects sendObjects marks as multi-instance; any
			 // other objId leaves the output file empty.
			 switch(objId)
			 {
				 case DSK_RECTYPE:
					 	sendDskInstance();
						break;
				 case PROC_RECTYPE:
					 	sendProcessInstance();
						break;
				 case MAC_RECTYPE:
					 	sendPerCpuInstance();
						break;
				 case FS_RECTYPE:
					 	sendFsInstance();
						break;
				 case USR_RECTYPE:
					 	sendUsrInstance();
						break;
				 case NIC_RECTYPE:
					 	sendPerNicInstance();
						break;
			}
			 // The scanners close the reader themselves when the last file ends, so bIsOpen is
			 // checked before closing again.
			 pw.close();
			 if (bIsOpen)
				 closeReader();
			 return true;
		}
		 catch(Exception e)
	  {
			releaseOutput();
			throw new MyException(e.getMessage());
	  }
	}
 /**
  * Collects each distinct process image name, in first-seen order, across all intervals before
  * lEnd in this and the remaining files. Each interval writes a Progress block; other records are
  * skipped by their header offset, while process records are parsed field by field so the stream
  * lands exactly on the next header.
  */
 private void sendProcessInstance() throws MyException,IOException  {
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		int percent = 0;
		int i = 0;
		ArrayList instList = new ArrayList(1);
		try {
			while (bMore)
			{
				// The stream is just past an interval record header, so the next int is that
				// interval's timestamp in seconds; a timestamp at or beyond lEnd ends the scan and
				// later intervals are never read.
				long lCurrent = binFile.readInt(SIZEOFINT);
				if (lCurrent >= lEnd)
				{
					bMore = false; //we are done
					continue;
				}
				nIntervals++;
				// Interval index in minutes from lStart; integer division truncates toward zero,
				// so a timestamp 150 seconds after lStart gives 2 and one 30 seconds before lStart
				// still gives 0, while only timestamps a full minute or more early give a negative
				// index and abort the scan.
				intervalIndex = (int) (lCurrent - lStart) / 60;
				if (intervalIndex < 0)
					throw (new MyException("Data File Corrupted"));
				// Progress is the index as a share of nDataPoints, e.g. index 720 of 1440 gives
				// 50; the division is done in double, so a zero nDataPoints does not throw.
				percent = (int) (((double) intervalIndex / (double) nDataPoints) * 100.0);
				String progress = new String(percent+"% Completed");
				pw.println("<Progress>");
				pw.println(progress);
				pw.println("</Progress>");
				bReadInterval = true;
				//send intstances from this interval interval
				while (bReadInterval)
				{ //read binFile for this interval
					try
					{
						// The offset counts the whole record including this 8-byte header, which
						// is why skipped records advance by offset - 8.
						offset = binFile.readInt(SIZEOFINT); //offset to next rec
						rectype = binFile.readInt(SIZEOFINT); //rectype
						// Reaching the next interval header ends this interval; the outer loop
						// then reads that interval's timestamp.
						if (rectype == INTVL_RECTYPE)
						{
							bReadInterval = false;//we reached next intervals
			}else if(rectype == PROC_RECTYPE)
						{
							String cmd_name = null;
							// Layout is chosen by data_file_version from skipHeader: 720 and 730
							// records start with the image string and a second string, followed by
							// nine 8-byte and eight 4-byte fields, skipped as 72 plus 32 bytes.
							if(data_file_version == 720 || data_file_version == 730)
							   {
								// getImageName also builds the names in sendProcCounters, so an
								// instance listed here compares equal there.
								cmd_name = getImageName(binFile.readString(binFile.read()));
								binFile.readString(binFile.read());
								binFile.skip(8*9);
								binFile.skip(8*4);
				}
	 else
								{
								 // Older layout: 56 bytes precede the image string, then 48 bytes
								 // and a string, then 8 bytes and a final string, the same fields
								 // sendProcCounters reads.
								 binFile.skip(14*4); //move to command line
								 cmd_name = getImageName(binFile.readString(binFile.read()));
								 binFile.skip(12*4);
								 binFile.readString(binFile.read());
								 binFile.skip(2*4);
								 binFile.readString(binFile.read());
							   }
	 // contains compares with equals, so a name repeated in later intervals or files is listed
	 // once.
	 if (!instList.contains(cmd_name)) //new instance
								instList.add(cmd_name);
						}
					else
							binFile.skip(offset - 8); //skip to next rectype
					}
			catch (MyException e1)
			{
						// Error code 1 is end of stream: the current interval is abandoned and
						// either the next listed file is opened, which processThroughMeta
						// positions after its first interval header, or, with no files left, the
						// reader is closed and scanning stops.
						if (e1.errCode == 1) //end of stream
						{
							bReadInterval = false;
							try
				{
								if (fileNo < fileNameList.size())
									openNextFile(fileNo);
								else
								{ //no more files
									closeReader();
									bMore = false;
								}
				}
							catch (MyException e2)
							{
								// A failure to open or prepare the next file is logged and ends
								// the scan with the instances already found.
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							}
							catch (IOException e3)
							{
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			} // while bMore
			// The Instances block is also written in the catch below, so the client receives the
			// names found so far even when the scan fails.
			pw.println("<Instances>");
			for(i=0;i<instList.size();i++)
				pw.println((String)(instList.get(i)));
			pw.println("</Instances>");
			return;
		}
		catch (Exception e)
	{
			pw.println("<Instances>");
			for(i=0;i<instList.size();i++)
				pw.println((String)(instList.get(i)));
			pw.println("</Instances>");
			throw new MyException("sendProcessInstance: "+e.getMessage());
		}
	}
 /**
  * Same interval walk as sendProcessInstance, over process records, listing each distinct second
  * string of the record, which sendUsrCounters compares against as the user; here the layout is
  * chosen by dcVersion rather than data_file_version.
  */
 private void sendUsrInstance() throws MyException,IOException  {
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		int percent = 0;
		int i=0;
		ArrayList instList = new ArrayList(1);
		try {
			while (bMore)
			{
				long lCurrent = binFile.readInt(SIZEOFINT);
				if (lCurrent >= lEnd)
				{
					bMore = false; //we are done
					continue;
				}
				nIntervals++;
				intervalIndex = (int) (lCurrent - lStart) / 60;
				if (intervalIndex < 0)
					throw (new MyException("Data File Corrupted"));
				percent = (int) (((double) intervalIndex / (double) nDataPoints) * 100.0);
				String progress = new String(percent+"% Completed");
				pw.println("<Progress>");
				pw.println(progress);
				pw.println("</Progress>");
				bReadInterval = true;
				//send intstances from this interval interval
				while (bReadInterval)
				{ //read binFile for this interval
					try
					{
						offset = binFile.readInt(SIZEOFINT); //offset to next rec
						rectype = binFile.readInt(SIZEOFINT); //rectype
						if (rectype == INTVL_RECTYPE)
						{
							bReadInterval = false;//we reached next intervals
			}else if(rectype == PROC_RECTYPE)
						{
							String cmd_name  = null;
							// For "V50", 40 bytes precede the first string, 24 bytes sit between
							// the two strings and one 4-byte field follows; otherwise the gaps are
							// 56 and 48 bytes and the record ends with 8 more bytes and a third
							// string. These sizes must stay equal to what sendUsrCounters reads.
							if(dcVersion.compareTo("V50")==0)
							{
								binFile.skip(10*4); //move to command line
								cmd_name = new String(binFile.readString(binFile.read()));
								binFile.skip(6*4);
								// Overwrites the first string, so the listed instance is the
								// second string.
								cmd_name =new String(binFile.readString(binFile.read()));
								binFile.readInt(SIZEOFINT);
		    			}
					else
							{
								binFile.skip(14*4); //move to command line
								cmd_name = new String(binFile.readString(binFile.read()));
								binFile.skip(12*4);
								cmd_name = new String(binFile.readString(binFile.read()));
								binFile.skip(2*4);
								binFile.readString(binFile.read());
							}
						if (!instList.contains(cmd_name)) //new instance
								instList.add(cmd_name);
		}else
								binFile.skip(offset - 8); //skip to next rectype
	 }
		catch (MyException e1)
		{
						if (e1.errCode == 1) //end of stream
						{
							bReadInterval = false;
			try
							{
								if (fileNo < fileNameList.size())
									openNextFile(fileNo);
			else
								{ //no more files
									closeReader();
									bMore = false;
								}
			}
							catch (MyException e2)
							{
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							}
							catch (IOException e3)
							{
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			} // while bMore
			pw.println("<Instances>");
			for(i=0;i<instList.size();i++)
				pw.println((String)(instList.get(i)));
			pw.println("</Instances>");
			return;
		}
		catch (Exception e)
	{
			pw.println("<Instances>");
			for(i=0;i<instList.size();i++)
				pw.println((String)(instList.get(i)));
			pw.println("</Instances>");
			throw new MyException("sendUserInstance: "+e.getMessage());
		}
	}
 /**
  * Lists each distinct NIC name; a NIC record is a length-prefixed name followed by seven 8-byte
  * counters, the same 56 bytes sendPerNicCounters reads. The System.out lines go to standard
  * output, not to pw.
  */
 private void sendPerNicInstance() throws MyException,IOException  {
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		int percent = 0;
		int strLength = 0;
		String sname = null;
		ArrayList instList = new ArrayList(1);
		int i=0;
		System.out.println("send per nic inst ");
		try {
			while (bMore)
			{
				long lCurrent = binFile.readInt(SIZEOFINT);
				if (lCurrent >= lEnd)
				{
					bMore = false; //we are done
					continue;
				}
				nIntervals++;
				intervalIndex = (int) (lCurrent - lStart) / 60;
				if (intervalIndex < 0)
					throw (new MyException("Data File Corrupted"));
				percent = (int) (((double) intervalIndex / (double) nDataPoints) * 100.0);
				String progress = new String(percent+"% Completed");
				pw.println("<Progress>");
				pw.println(progress);
				pw.println("</Progress>");
				bReadInterval = true;
				//send intstances from this interval interval
				while (bReadInterval)
				{ //read binFile for this interval
					try
					{
						offset = binFile.readInt(SIZEOFINT); //offset to next rec
						rectype = binFile.readInt(SIZEOFINT); //rectype
						if (rectype == INTVL_RECTYPE)
						{
							bReadInterval = false;//we reached next intervals
			}else if(rectype == NIC_RECTYPE)
						{
							strLength = binFile.read();
							sname = binFile.readString(strLength);
							System.out.println("Nic read: "+sname);
							binFile.skip(7*8);
							String strInst = sname;
							if (!instList.contains(strInst)) //new instance
								instList.add(strInst);
		}else
							binFile.skip(offset - 8);
	 }
		catch (MyException e1)
		{
						if (e1.errCode == 1) //end of stream
						{
							bReadInterval = false;
			        		try
							{
								if (fileNo < fileNameList.size())
									openNextFile(fileNo);
			else
								{ //no more files
									closeReader();
									bMore = false;
								}
			}
							catch (MyException e2)
							{
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							}
							catch (IOException e3)
							{
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			} // while bMore
			pw.println("<Instances>");
			for(i=0;i<instList.size();i++)
				pw.println((String)(instList.get(i)));
			pw.println("</Instances>");
			return;
		}
		catch (Exception e)
	{
			pw.println("<Instances>");
			for(i=0;i<instList.size();i++)
				pw.println((String)(instList.get(i)));
			pw.println("</Instances>");
			throw new MyException("sendFileSysInstance: "+e.getMessage());
		}
	}
 /**
  * Lists each distinct pairing as the second string, " on ", then the first string, the exact form
  * sendFsCounters rebuilds for matching; after the two strings a file system record holds six
  * 4-byte fields, skipped here.
  */
 private void sendFsInstance() throws MyException,IOException  {
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		int percent = 0;
		int strLength = 0;
		String fsname = null;
		String devname = null;
		ArrayList instList = new ArrayList(1);
		int i = 0;
		try {
			while (bMore)
			{
				long lCurrent = binFile.readInt(SIZEOFINT);
				if (lCurrent >= lEnd)
				{
					bMore = false; //we are done
					continue;
				}
				nIntervals++;
				intervalIndex = (int) (lCurrent - lStart) / 60;
				if (intervalIndex < 0)
					throw (new MyException("Data File Corrupted"));
				percent = (int) (((double) intervalIndex / (double) nDataPoints) * 100.0);
				String progress= new String(percent+"% Completed");
				pw.println("<Progress>");
				pw.println(progress);
				pw.println("</Progress>");
				bReadInterval = true;
				//send intstances from this interval interval
				while (bReadInterval)
				{ //read binFile for this interval
					try
					{
						offset = binFile.readInt(SIZEOFINT); //offset to next rec
						rectype = binFile.readInt(SIZEOFINT); //rectype
						if (rectype == INTVL_RECTYPE)
						{
							bReadInterval = false;//we reached next intervals
			}else if(rectype == FS_RECTYPE)
						{
							strLength = binFile.read();
							fsname = binFile.readString(strLength);
							strLength = binFile.read();
							devname = binFile.readString(strLength);
							binFile.skip(6*4);
							String strInst = new String(devname+" on "+fsname);
							if (!instList.contains(strInst)) //new instance
								instList.add(strInst);
		}else
							binFile.skip(offset - 8);
	 }
		catch (MyException e1)
		{
						if (e1.errCode == 1) //end of stream
						{
							bReadInterval = false;
			        		try
							{
								if (fileNo < fileNameList.size())
									openNextFile(fileNo);
			else
								{ //no more files
									closeReader();
									bMore = false;
								}
			}
							catch (MyException e2)
							{
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							}
							catch (IOException e3)
							{
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			} // while bMore
			pw.println("<Instances>");
			for(i=0;i<instList.size();i++)
				pw.println((String)(instList.get(i)));
			pw.println("</Instances>");
			return;
		}
		catch (Exception e)
	{
			pw.println("<Instances>");
			for(i=0;i<instList.size();i++)
				pw.println((String)(instList.get(i)));
			pw.println("</Instances>");
			throw new MyException("sendFsInstance: "+e.getMessage());
		}
	}
 /**
  * Lists each distinct disk name; after the name a disk record holds six fields, 4 bytes each for
  * "V50" (24 bytes) and 8 bytes otherwise (48 bytes), matching what sendDskCounters consumes.
  */
 private void sendDskInstance() throws MyException,IOException  {
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		int percent = 0;
		int strLength = 0;
		String sname = null;
		ArrayList instList = new ArrayList(1);
		int i=0;
		try {
			while (bMore)
			{
				long lCurrent = binFile.readInt(SIZEOFINT);
				if (lCurrent >= lEnd)
				{
					bMore = false; //we are done
					continue;
				}
				nIntervals++;
				intervalIndex = (int) (lCurrent - lStart) / 60;
				if (intervalIndex < 0)
					throw (new MyException("Data File Corrupted"));
				percent = (int) (((double) intervalIndex / (double) nDataPoints) * 100.0);
				String progress = new String(percent+"% Completed");
				pw.println("<Progress>");
				pw.println(progress);
				pw.println("</Progress>");
				bReadInterval = true;
				//send intstances from this interval interval
				while (bReadInterval)
				{ //read binFile for this interval
					try
					{
						offset = binFile.readInt(SIZEOFINT); //offset to next rec
						rectype = binFile.readInt(SIZEOFINT); //rectype
						if (rectype == INTVL_RECTYPE)
						{
							bReadInterval = false;//we reached next intervals
			}else if(rectype == DSK_RECTYPE)
						{
							strLength = binFile.read();
							sname = binFile.readString(strLength);
							if(dcVersion.compareTo("V50")==0)
			    				binFile.skip(6*4);
							else
								binFile.skip(12*4);
							String strInst = sname;
							if (!instList.contains(strInst)) //new instance
								instList.add(strInst);
						}else
							binFile.skip(offset - 8);
	 }
		catch (MyException e1)
		{
						if (e1.errCode == 1) //end of stream
						{
							bReadInterval = false;
			        		try
							{
								if (fileNo < fileNameList.size())
									openNextFile(fileNo);
			else
								{ //no more files
									closeReader();
									bMore = false;
								}
			}
							catch (MyException e2)
							{
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							}
							catch (IOException e3)
							{
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			} // while bMore
			pw.println("<Instances>");
			for(i=0;i<instList.size();i++)
				pw.println((String)(instList.get(i)));
			pw.println("</Instances>");
			return;
		}
		catch (Exception e)
	{
			pw.println("<Instances>");
			for(i=0;i<instList.size();i++)
				pw.println((String)(instList.get(i)));
			pw.println("</Instances>");
			throw new MyException("sendDiskInstance: "+e.getMessage());
		}
	}
 /**
  * Lists processors as "CPU-" plus the 4-byte id that starts each per-CPU record, e.g. id 3 gives
  * CPU-3; the remaining 32 bytes for "V50", or 52 otherwise, are skipped, the same totals
  * sendMacCounters consumes.
  */
 private void sendPerCpuInstance() throws MyException,IOException {
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		int percent = 0;
		int intValue = 0;
		ArrayList instList = new ArrayList(1);
		int i=0;
		try {
			while (bMore)
			{
				long lCurrent = binFile.readInt(SIZEOFINT);
				if (lCurrent >= lEnd)
				{
					bMore = false; //we are done
					continue;
				}
				nIntervals++;
				intervalIndex = (int) (lCurrent - lStart) / 60;
				if (intervalIndex < 0)
					throw (new MyException("Data File Corrupted"));
				percent = (int) (((double) intervalIndex / (double) nDataPoints) * 100.0);
				String progress = new String(percent+"% Completed");
				pw.println("<Progress>");
				pw.println(progress);
				pw.println("</Progress>");
				bReadInterval = true;
				//send intstances from this interval interval
				while (bReadInterval)
				{ //read binFile for this interval
					try
					{
						offset = binFile.readInt(SIZEOFINT); //offset to next rec
						rectype = binFile.readInt(SIZEOFINT); //rectype
						if (rectype == INTVL_RECTYPE)
						{
							bReadInterval = false;//we reached next intervals
			}else if(rectype == MAC_RECTYPE)
						{
							intValue = binFile.readInt(SIZEOFINT);
							if(dcVersion.compareTo("V50")==0)
			    				binFile.skip(8*4);
							else
								binFile.skip(13*4);
							String strInst = new String("CPU-"+intValue);
							if (!instList.contains(strInst)) //new instance
								instList.add(strInst);
		}else
							binFile.skip(offset - 8);
	 }
		catch (MyException e1)
		{
						if (e1.errCode == 1) //end of stream
						{
							bReadInterval = false;
			        		try
							{
								if (fileNo < fileNameList.size())
									openNextFile(fileNo);
			else
								{ //no more files
									closeReader();
									bMore = false;
								}
			}
							catch (MyException e2)
							{
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							}
							catch (IOException e3)
							{
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			} // while bMore
			pw.println("<Instances>");
			for(i=0;i<instList.size();i++)
				pw.println((String)(instList.get(i)));
			pw.println("</Instances>");
			return;
		}
		catch (Exception e)
	{
			pw.println("<Instances>");
			for(i=0;i<instList.size();i++)
				pw.println((String)(instList.get(i)));
			pw.println("</Instances>");
			throw new MyException("sendPerCpuInstance: "+e.getMessage());
		}
	}
  	/**
  	 * Creates a fresh _ctr output file, writes the Counters block for the chosen object, then
  	 * calls sendCounter, which opens the data file itself and appends the Header and Counter
  	 * Values sections to the same pw. The file name is published only after both parts succeed;
  	 * any failure closes everything through releaseOutput.
  	 */
  	public boolean sendCounters(int objId,String instance) throws MyException
	{
	    rawObject pObject = null;
		rawCounter pCounter = null;
		try{

		 SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
		 Date today = new Date();
		 String date = df.format(today);
//	 file name starts with the client name
		 String objFileName = new String(sClientName+"_"+date+"_ctr.txt");
	 File f = new File(miniCpcDir+objFileName);
	 int fileno = 1;
	 for(;f.exists();)
	 {
		objFileName = new String(sClientName+"_"+date+"_ctr"+"_"+fileno+++".txt");
		f = new File(miniCpcDir+objFileName);
}
	 pw = new PrintWriter(new FileWriter(f,false));
		// Each counter line is rawCounter.toString(); the ids listed here are the keys of the
		// value lines sendCounter writes, and an objId with no case gives an empty Counters block
		// while the value scan still runs and writes only Interval blocks.
		pw.println("<Counters>");
		  	switch(objId)
		  	{
			case CPU_RECTYPE:
				pObject = initCpuObject();
				break;
			case DSK_RECTYPE:
				pObject = initDiskObject();
				break;
			case MET_RECTYPE:
				pObject = initMemoryObject();
				break;
			case MAC_RECTYPE:
				pObject = initPerCpuObject();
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
			case PAG_RECTYPE: //Paging
				pObject = initPagingObject();
				break;
			case USR_RECTYPE:
				pObject = initUsrObject();
				break;
			case PROC_RECTYPE:
				pObject = initProcessObject();
				break;
			case NIC_RECTYPE:
				System.out.println("Nic INIT OBJ ");
				pObject = initPerNicObject();
				break;
			case FS_RECTYPE:
				pObject = initFSObject();
				break;
			default:
				break;
		  	}
		  	if(pObject != null)
		  	{
		  		for(int i=0;i<pObject.getNCounters();i++)
		  		{
		  			pCounter = pObject.getCounter(i);
					pw.println(pCounter.toString());
		  		}
		  	}
			pw.println("</Counters>");
			// The reader is closed here only if it is still open, which is the case when the scan
			// stopped at lEnd rather than at the end of the last file.
			sendCounter(objId,instance);
			pw.close();
			if (bIsOpen)
				closeReader();
	 ClientWorker.MiniCpcFileName = objFileName;
			return true;
		}
		catch(Exception e)
	{
		releaseOutput();
		throw new MyException(e.getMessage());
	}
	}

	/**
	 * Scans every interval before lEnd in this and any later files, writing an Interval block with
	 * the minute index and then, for each record whose type belongs to objId, the value lines its
	 * handler produces. Each handler must consume exactly its record body so the next header read
	 * lands correctly; other records are skipped by offset. Per-instance handlers get instance and
	 * write nothing for records of other instances.
	 */
	public void sendCounter(int objId,String instance) throws MyException{
		try{

			//Open and read first record
			openReader(endianness);
			// Positions the stream after the first interval header; the Header line is nDataPoints
			// and nDumpRate joined by a tilde, e.g. 1440~5 for a day with a 300-second dump
			// interval.
			skipHeader();
			readCFGRecord();
			pw.println("<Header>");
			pw.println(nDataPoints+"~"+nDumpRate);
			pw.println("</Header>");
		 int offset = 0;
		int rectype = 0;
		int intervalIndex = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		pw.println("<Counter Values>");
		while (bMore){
					long lCurrent = binFile.readInt(SIZEOFINT);
					if (lCurrent >= lEnd){ //we are done
						bMore = false;
						continue;
					}
					nIntervals++;
					// Intervals are identified to the client by this minute index, not by
					// timestamp, so with a 300-second dump interval consecutive Interval blocks
					// differ by 5.
					intervalIndex = (int) (lCurrent - lStart) / 60;
		 			//we have to reach and read records from that interval
					if (intervalIndex < 0)
						throw (new MyException("CPC File Corrupted"));
					pw.println("<Interval>");
					pw.println(intervalIndex);
					pw.println("</Interval>");
					bReadInterval = true;
					while (bReadInterval){ //read binFile for this interval
					try
	  			{
						offset = binFile.readInt(SIZEOFINT); //offset to next rec
						rectype = binFile.readInt(SIZEOFINT);//rectype
						// continue re-tests bReadInterval, now false, so the outer loop reads the
						// next timestamp.
						if (rectype == INTVL_RECTYPE){
							bReadInterval = false; //we reached next intervals
							continue;
						}
						// Several objects share one record type: Paging reads MET records like
						// Memory, TCP, IP and UDP each read the NET record, and User reads PROC
						// records; only one objId is active per scan, so each record goes to one
						// handler or is skipped.
						if(objId == CPU_RECTYPE && rectype == CPU_RECTYPE)
						{
							 sendCpuCounters();
						}
						else if(objId == MET_RECTYPE && rectype == MET_RECTYPE)
						{
							sendMetCounters();
						}
						else if(objId == PAG_RECTYPE && rectype == MET_RECTYPE)
						{
							sendPagCounters();
						}
						else if(objId == TCP_RECTYPE && rectype == NET_RECTYPE)
						{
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
							sendFsCounters(instance);
						}
						else if(objId == NIC_RECTYPE && rectype == NIC_RECTYPE)
						{
							sendPerNicCounters(instance);
						}
						else if(objId == DSK_RECTYPE && rectype == DSK_RECTYPE)
						{
							sendDskCounters(instance);
						}
						else if(objId == MAC_RECTYPE && rectype == MAC_RECTYPE)
						{
							sendMacCounters(instance);
						}
						else if(objId == PROC_RECTYPE && rectype == PROC_RECTYPE)
						{
							// sendProcCounters and sendUsrCounters consume a whole run of
							// consecutive process records in one call and write one summed set of
							// values for it.
							sendProcCounters(instance);
						}
						else if(objId == USR_RECTYPE && rectype == PROC_RECTYPE)
						{
							sendUsrCounters(instance);
						} //USR Rec Type

           else if(((objId == PROC_RECTYPE) || (objId == USR_RECTYPE)) && 
	  		                                             rectype == CPU_RECTYPE)
				             {
				               // For process and user scans the CPU record is read rather than
				               // skipped to refresh cpuUtil, so an interval's process utilisation
				               // uses that interval's CPU record only when it comes before the
				               // process records.
				               calculateCpuUtil();
				 }
						else //skip this record
						{
							binFile.skip(offset - 8); //skip to next rectype
						}
					}
					catch(MyException e1){
						// Errors other than end of stream are rethrown here and end the whole
						// scan.
						if (e1.errCode == 1){ //end of stream
						bReadInterval = false;
						try
						{
							if (fileNo < fileNameList.size())
								openNextFile(fileNo);
							else
							{ //no more files
								closeReader();
								bMore = false;
							}
						}
						catch (MyException e2)
						{
							e2.printStackTrace(Log.getWriter());
							bMore = false;
						}
						catch (IOException e3)
						{
							e3.printStackTrace(Log.getWriter());
							bMore = false;
						}
					}
					else
						throw e1;
				}
			}
		} // while bMore
		pw.println("</Counter Values>");
		}
		catch(NullPointerException ex)
		{
			// A NullPointerException anywhere in the scan is reported as the current file being
			// corrupted.
			throw new MyException(strFileName+" File Corrupted");
		}
		catch(Exception e){
		throw new MyException(e.getMessage());
			}
	}


 /**
  * Reads a CPU record of eight 4-byte fields: user, system and idle ticks, four skipped fields,
  * then nice, the same 32 bytes sendCpuCounters reads. Busy share is (user+system+nice)/(all
  * four)*100, e.g. 30, 10, 50 and 10 give 50; a zero total is replaced by 1 so an empty record
  * yields 0 rather than NaN.
  */
 private void calculateCpuUtil() throws MyException {

    try
    {
	 double usrtime = (double)binFile.readInt(SIZEOFINT);
	 double  systime = (double)binFile.readInt(SIZEOFINT);
	 double  idletime = (double)binFile.readInt(SIZEOFINT);
	 binFile.skip(4*4);
	 double  nicetime = (double)binFile.readInt(SIZEOFINT);
	 double totaltime = (usrtime+systime+idletime+nicetime);
	 if(totaltime == 0) totaltime = 1;
	 cpuUtil = (usrtime+systime+nicetime)/totaltime*100;
	 cpu_ticks = totaltime;
    if(cpu_ticks <=0)
    	cpu_ticks = 1;
       return;
     }
    catch(MyException e)
     {
       throw e;
    }
  }

	/*
  	* send PerNic counters here
  	* @exception MyException thrown upon error
  	*/
 private void sendPerNicCounters(String instance) throws MyException   {
		 // Reads one NIC record: if its name differs from instance the seven 8-byte counters are
		 // skipped, otherwise each becomes a per-second rate divided by nDumpIntvl, with the two
		 // byte counters divided by nDumpIntvl*1024 to give KB per second, e.g. 3072000 bytes over
		 // 300 seconds gives 10.
		 int strLength = 0;
		 String key = null;
		 String nicName = null;
		double value = 0;

		try
		{
			strLength = binFile.read();
			nicName = binFile.readString(strLength);
		    // compareTo returns 0 only for identical strings, so instance must match the name
		    // exactly as sendPerNicInstance listed it.
		    if(nicName.compareTo(instance) != 0)
			{
			    binFile.skip(7*8);
			    return;
			}
			value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
			key = new String("1502~"+value);
			pw.println(key);
			value = (double)binFile.readLong(SIZEOFLONG)/(nDumpIntvl*1024);
			key = new String("1503~"+value);
			pw.println(key);
			value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
			key = new String("1504~"+value);
			pw.println(key);
			value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
			key = new String("1505~"+value);
			pw.println(key);
			value = (double)binFile.readLong(SIZEOFLONG)/(nDumpIntvl*1024);
			key = new String("1506~"+value);
			pw.println(key);
			value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
			key = new String("1507~"+value);
			pw.println(key);
			value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
			key = new String("1508~"+value);
			pw.println(key);
			return;
		}
		catch (MyException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new MyException("sendPerNicCounters: "+e.getMessage());
		}
	}
  	/**
  	 * Handles one per-CPU record: the 4-byte id becomes "CPU-n" and is compared with instance, and
  	 * for other CPUs the rest is skipped with the same 32 or 52 byte totals as sendPerCpuInstance.
  	 * For the match, two 4-byte fields are skipped and user, nice, system, idle and wait ticks are
  	 * read, 4 bytes each for "V50" and 8 bytes otherwise.
  	 */
  	private void sendMacCounters(String instance) throws MyException   {
		int cpuId;
		double usrtime = 0.0, nicetime = 0.0, systime = 0.0;
		double idletime = 0.0, wattime = 0.0, totaltime = 0.0;
		int value = 0;
		String key = "";
		String cpuInst = null;
		try
		{
			cpuId = binFile.readInt(SIZEOFINT);
			cpuInst = new String("CPU-"+cpuId);
			if(cpuInst.compareTo(instance) != 0)
			{
			if(dcVersion.compareTo("V50")==0)
			    	binFile.skip(8*4);
				else
					binFile.skip(13*4);
			return;
			}		    		
		 	usrtime = 0.0; nicetime = 0.0; systime = 0.0;
		 	idletime = 0.0; wattime = 0.0; totaltime = 0.0;
			value = 0;
			binFile.skip(2*4);
			if(dcVersion.compareTo("V50")==0)
			{
				usrtime = (double)binFile.readInt(SIZEOFINT);
				nicetime = (double)binFile.readInt(SIZEOFINT);
				systime = (double)binFile.readInt(SIZEOFINT);
				idletime = (double)binFile.readInt(SIZEOFINT);
				wattime = (double)binFile.readInt(SIZEOFINT);
			}
			else
			{
				usrtime = (double)binFile.readLong(SIZEOFLONG);
				nicetime = (double)binFile.readLong(SIZEOFLONG);
				systime = (double)binFile.readLong(SIZEOFLONG);
				idletime = (double)binFile.readLong(SIZEOFLONG);
				// Wait ticks take an 8-byte slot in this layout, so the width is SIZEOFLONG
				// although readInt is used; with the 4-byte field after it the record comes to 8 +
				// 32 + 8 + 4 = 52 bytes after the id.
				wattime = (double)binFile.readInt(SIZEOFLONG);
			}

			value = binFile.readInt(SIZEOFINT);
			// Percentages are of user+system+idle+nice only; wait ticks are read but left out,
			// e.g. user 20, nice 5, system 15, idle 60 give those same percentages and a
			// utilisation of 40.
			totaltime = usrtime+systime+idletime+nicetime;
			if(totaltime == 0.0) totaltime = 1.0;
			key = "804~"+(usrtime/totaltime*100.0);
			pw.println(key);
			key = "805~"+(nicetime/totaltime*100.0);
			pw.println(key);
			key = "806~"+(systime/totaltime*100.0);
			pw.println(key);
			key = "807~"+(idletime/totaltime*100.0);
			pw.println(key);
			key = "810~"+((usrtime+systime+nicetime)/totaltime*100.0);
			pw.println(key);
			return;
		}
		catch (MyException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new MyException("sendMacCounters: "+e.getMessage());
		}
	}
		/**
		* Send Disk Counters here
		* @exception MyException thrown upon error
		*/
	private void sendDskCounters(String instance) throws MyException   {
		// Handles one disk record: a length-prefixed name compared with instance, then six fields,
		// 4 bytes each for "V50" and 8 bytes otherwise. Only the first becomes a rate, transfers
		// per second divided by nDumpIntvl; queue, wait and service values are written as read,
		// and the second and sixth fields are read only to keep the stream aligned.
		double value = 0;
		String key = "";
		String dskName = "";
		try
		{
			dskName = binFile.readString(binFile.read());
			if(dskName.compareTo(instance) != 0)
			{
		 	if(dcVersion.compareTo("V50")==0)
		    	binFile.skip(6*4);
			else
				binFile.skip(12*4);
			 return;
		}
			if(dcVersion.compareTo("V50")==0)
				{
					value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
					key = new String("202~"+value);
					pw.println(key);
					value = binFile.readInt(SIZEOFINT);
					value = binFile.readInt(SIZEOFINT);
					key = new String("204~"+value);
					pw.println(key);
					value = binFile.readInt(SIZEOFINT);
					key = new String("205~"+value);
					pw.println(key);
					value = binFile.readInt(SIZEOFINT);
					key = new String("206~"+value);
					pw.println(key);
					binFile.readInt(SIZEOFINT);
				}
			else
				{
					value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
					key = new String("202~"+value);
					pw.println(key);
					// Read with an 8-byte width so the record totals 48 bytes, matching the skip
					// for other disks; the last read does the same.
					value = binFile.readInt(SIZEOFLONG);
					value = (double)binFile.readLong(SIZEOFLONG);
					key = new String("204~"+value);
					pw.println(key);
					value = (double)binFile.readLong(SIZEOFLONG);
					key = new String("205~"+value);
					pw.println(key);
					value = (double)binFile.readLong(SIZEOFLONG);
					key = new String("206~"+value);
					pw.println(key);
					value = binFile.readInt(SIZEOFLONG);
				}
			return;
		}
		catch (MyException e)
		{
		    throw e;
		}
	    catch (Exception e)
		{
		    throw new MyException("sendDiskCounters: "+e.getMessage());
		}
	}
	/*
  	* Send file sys counters here
  	* @exception MyException thrown upon error
  	*/
    private void sendFsCounters(String instance) throws MyException
	{
		// Handles one file system record: rebuilds the instance as second string, " on ", first
		// string, and if it matches converts block counts to MB with the record's block size, e.g.
		// block size 8192 and 131072 total blocks give 131072*8192/1048576 = 1024 MB.
		String fsName = null;
		String devName = null;
		int bsize = 0;
		String inst = null;
		double tblks = 0, fblks = 0, ublks = 0;
		String key = null;
		double value = 0;
		double util = 0;
		double finodes = 0;
		double tinodes = 0;
		double uinodes = 0;
		try
		{
			fsName = binFile.readString(binFile.read());
			devName = binFile.readString(binFile.read());
			inst = new String(devName+" on "+fsName);
			if(instance.compareTo(inst) != 0)
			{
				binFile.skip(6*4);
				return;
			}
			bsize = binFile.readInt(SIZEOFINT);
			// Total and free block counts come first; used space is total minus free.
			tblks = (double)binFile.readInt(SIZEOFINT)*bsize/(1024*1024.0);
			fblks = (double)binFile.readInt(SIZEOFINT)*bsize/(1024*1024.0);
			ublks = tblks-fblks;
			key = new String("1201~"+ublks);
			pw.println(key);
			key = new String("1202~"+fblks);
			pw.println(key);
			key = new String("1203~"+tblks);
			pw.println(key);
			// The fourth field is taken as available blocks; space utilisation is
			// used/(used+available)*100, e.g. 600 MB used and 400 available give 60, and a zero
			// denominator is reported as 100.
			value = (double)binFile.readInt(SIZEOFINT)*bsize/(1024*1024.0);
			if(value+ublks == 0)
				util = 100.0;
			else
				util = ((ublks/(value+ublks))*100.0);
				key = new String("1204~"+util);
			pw.println(key);
			// Inode total and free follow; used is their difference, and inode utilisation is
			// used/(used+free)*100, which equals used/total, again 100 when both are zero.
			tinodes = binFile.readInt(SIZEOFINT);
			finodes = binFile.readInt(SIZEOFINT);
			uinodes = (tinodes-finodes);
			key = new String("1205~"+uinodes);
 			pw.println(key);
			key = new String("1206~"+finodes);
			pw.println(key);
			key = new String("1207~"+tinodes);
			pw.println(key);
			if(uinodes+finodes == 0)
			util = 100.0;
			else
				util = ((uinodes/(uinodes+finodes))*100.0);
			key = new String("1208~"+util);
			pw.println(key);
			return;
		}
		catch (MyException e)
		{
			throw e;
		}
	    catch (Exception e)
		{
			throw new MyException("sendFileSysCounters: "+e.getMessage());
		}
	}

        /**
         * Consumes the current process record and every process record directly after it, summing
         * block I/O, fault and swap values of processes whose user string equals instance, while
         * adding every process's user plus system time to a total. The user's share of that total,
         * scaled by cpuUtil, becomes the 1706 utilisation value.
         */
        private void sendUsrCounters(String instance) throws MyException {
		double proc_in = 0;
		double proc_out = 0;
		double proc_minflt = 0;
		double proc_majflt = 0;
		double proc_nswap = 0;
		double proc_util = 0;
		double procCpu = 0;
		double usrtime,systime;
		int intValue = 0;
		double aggrgateOfProcCpu =0;
		boolean readPrc = true;

	  try
	  {
		  String user = null;
		  String key = null;
		  while(readPrc)
		  {
	        double minflt, majflt, nswap ;
			  double in, pout;

			// Field layout matches sendUsrInstance: for "V50", 24 skipped bytes, then user time,
			// system time, block in and out, the image string, two fault counts, two sizes, one
			// dropped field and swaps as 4-byte values; otherwise the same fields are 8 bytes and
			// 8 bytes plus a string follow the user name.
			if(dcVersion.compareTo("V50")==0)
			{
				binFile.skip(6*4);
				usrtime = (double)binFile.readInt(SIZEOFINT);
				systime = (double)binFile.readInt(SIZEOFINT);
				in = (double)binFile.readInt(SIZEOFINT);
				pout = (double)binFile.readInt(SIZEOFINT);
				binFile.readString(binFile.read());
	  			minflt = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				majflt = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				double ixrss = (double)binFile.readInt(SIZEOFINT);
				ixrss /= (double)1024;
				double idrss = (double)binFile.readInt(SIZEOFINT);
				idrss /= (double)1024;
				binFile.readInt(SIZEOFINT);
				nswap = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				user = binFile.readString(binFile.read());
				binFile.skip(4);
			}else
			{
				binFile.skip(6*4);
				usrtime = (double)binFile.readLong(SIZEOFLONG);
				systime = (double)binFile.readLong(SIZEOFLONG);
				in = (double)binFile.readLong(SIZEOFLONG);
				pout = (double)binFile.readLong(SIZEOFLONG);
				binFile.readString(binFile.read());
				minflt = (double)binFile.readLong(SIZEOFLONG)/           nDumpIntvl;
				majflt = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
				double ixrss = (double)binFile.readLong(SIZEOFLONG);
				ixrss /= (double)1024;
				double idrss = (double)binFile.readLong(SIZEOFLONG);
				idrss /= (double)1024;
				binFile.readLong(SIZEOFLONG);
				nswap = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
				user = binFile.readString(binFile.read());
				binFile.skip(2*4);
				binFile.readString(binFile.read());
			}
			aggrgateOfProcCpu += usrtime + systime;
			if(user.compareTo(instance) == 0)
			{
				proc_in += in;
				proc_out += pout;
				proc_minflt += minflt;
				proc_majflt += majflt;
				proc_nswap += nswap;
				procCpu += usrtime + systime;
			}
			//peek at the next record type, stay on it unless it is another process record
			binFile.mark();
			// readNextRecordType consumes the next record header; if it is another process record
			// its body is read on the next pass, otherwise reset returns to the mark so
			// sendCounter's loop reads that header again and dispatches it.
			intValue = binFile.readNextRecordType();
			if(intValue != PROC_RECTYPE)
			{
				readPrc = false;
	  			binFile.reset();
			}
		}
		if(aggrgateOfProcCpu ==0) aggrgateOfProcCpu =1;
		// Utilisation is this user's share of all process CPU time scaled by cpuUtil, e.g. 20 of
		// 80 time units with cpuUtil 40 gives 10; a zero total is replaced by 1 so an interval
		// with no process time yields 0.
		proc_util = procCpu*cpuUtil/aggrgateOfProcCpu;
		key = new String("1703~"+proc_minflt);
		pw.println(key);
		key = new String("1704~"+proc_majflt);
		pw.println(key);
		key = new String("1701~"+proc_in);
		pw.println(key);
		key = new String("1702~"+proc_out);
		pw.println(key);
		key = new String("1705~"+proc_nswap);
		pw.println(key);
		key = new String("1706~"+proc_util);
		pw.println(key);
	   return;
	}
	catch(MyException e)
	{
		throw e;
	}
	catch (Exception e)
	{
		throw new MyException("sendUserCounters: "+e.getMessage());
	}

        }

  	/**
  	 * Same run-consuming pattern as sendUsrCounters, but matching on the image name from
  	 * getImageName and also summing memory sizes; the layout is chosen by data_file_version, as in
  	 * sendProcessInstance, rather than by dcVersion.
  	 */
  	private void sendProcCounters(String instance) throws MyException  {
		double proc_in = 0;
		double proc_out = 0;
		double proc_minflt = 0;
		double proc_majflt = 0;
		double proc_vss = 0;
		double proc_rss = 0;
		double proc_nswap = 0;
		double proc_util = 0;
		double procCpu = 0;
		double aggrgateOfProcCpu =0;
		boolean readPrc = true;
		int intValue = 0;
		try
		{
			String inst = null;
			String key = null;
			int isize;
			while(readPrc)
			{
				double usrtime, systime, minflt, majflt, nswap;
				double in_block, out_block;
				double vss,rss;

				// 720 and 730 layout: image string, a second string, nine 8-byte values and eight
				// 4-byte values. Times are divided by 1000000 and block, fault and swap counts by
				// nDumpIntvl; user and system times feed only the share calculation, so their unit
				// cancels out.
				if(data_file_version == 720 || data_file_version == 730)
				{
					isize = binFile.read();
					if(isize > 0)
					{
						String iStr = binFile.readString(isize);
						inst = getImageName(iStr);
					}
					else
						inst = "";
					isize = binFile.read();
					if(isize > 0)
					{
					  binFile.readString(isize);
					}
					usrtime = (double)binFile.readLong(SIZEOFLONG)/1000000L ; 
				  systime = (double)binFile.readLong(SIZEOFLONG)/1000000L;
					in_block  = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl ;
					out_block  = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl ;
					minflt = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
					majflt = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
					// Sizes are divided by 1024 here and again when written, so the output is the
					// stored size divided by 1048576, e.g. 104857600 becomes 100.
					vss = (double)binFile.readLong(SIZEOFLONG);
					rss = (double)binFile.readLong(SIZEOFLONG);
					vss /= (double)1024;
					rss /= (double)1024;
					nswap = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
					//skip the remaining int fields of the record
					binFile.readInt(SIZEOFINT); 
					binFile.readInt(SIZEOFINT); 
					binFile.readInt(SIZEOFINT); 
					binFile.readInt(SIZEOFINT); 
					binFile.readInt(SIZEOFINT); 
					binFile.readInt(SIZEOFINT); 
					binFile.readInt(SIZEOFINT); 
					binFile.readInt(SIZEOFINT); 
				}
				else
				{
					// Older layout: two ints and two longs are skipped, then user and system time
					// and block in and out are read as 8-byte values; block counts in this branch
					// are not divided by nDumpIntvl.
					binFile.readInt(SIZEOFINT);
					binFile.readInt(SIZEOFINT);
					binFile.skip(2*SIZEOFLONG);
					usrtime = (double)binFile.readLong(SIZEOFLONG);
					systime = (double)binFile.readLong(SIZEOFLONG);
					in_block = (double)binFile.readLong(SIZEOFLONG);
					out_block = (double)binFile.readLong(SIZEOFLONG);
					// A zero-length string is not read, so a missing image name becomes an empty
					// instance that only an empty instance argument matches.
					isize = binFile.read();
					if(isize > 0)
					{
						String iStr = binFile.readString(isize);
			 			inst = getImageName(iStr);
					}
					else
						inst = "";               
					minflt = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
					majflt = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
					vss = (double)binFile.readLong(SIZEOFLONG);
					rss = (double)binFile.readLong(SIZEOFLONG);
					vss /= (double)1024;
					rss /= (double)1024;
					binFile.readLong(SIZEOFLONG);
	 				nswap = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
					isize = binFile.read();
					if(isize > 0)
					{
						binFile.readString(isize);
					}
	 				binFile.skip(2*4);
					isize = binFile.read();
					if(isize > 0)
					{
						binFile.readString(isize);
					}
				}
				// Every process adds to the denominator, whether or not it matches.
				aggrgateOfProcCpu += usrtime + systime;
				// Processes with the same name are summed into one set of values for the run.
				if(inst.compareTo(instance) == 0)
				{
					procCpu += usrtime+systime;
					proc_in += in_block;
					proc_out += out_block;
					proc_minflt += minflt;
					proc_majflt += majflt;
					proc_vss += vss;
					proc_rss += rss;
					proc_nswap += nswap;
				}
				//peek at the next record type, stay on it unless it is another process record
		 		binFile.mark();
		 		intValue = binFile.readNextRecordType();
				if(intValue != PROC_RECTYPE)
				{
					readPrc = false;
		 			binFile.reset();
				}
			}
			// Same share calculation as sendUsrCounters, e.g. 20 of 80 units with cpuUtil 40 gives
			// 10.
			if(aggrgateOfProcCpu ==0) aggrgateOfProcCpu =1;
			proc_util = procCpu*cpuUtil/aggrgateOfProcCpu;
			key = new String("412~"+proc_minflt);
			pw.println(key);
			key = new String("413~"+proc_majflt);
			pw.println(key);
			key = new String("409~"+proc_in);
			pw.println(key);
			key = new String("410~"+proc_out);
			pw.println(key);
			key = new String("417~"+proc_nswap);
			pw.println(key);
			// Key 415 carries the rss sum and 414 the vss sum, matching the Rss and Vss labels
			// initProcessObject gives those ids.
			key = new String("415~"+(double)proc_rss/1024);
			pw.println(key);
			key = new String("414~"+(double)proc_vss/1024);
			pw.println(key);
			key = new String("422~"+proc_util);
			pw.println(key);
			return;
		}
		catch(MyException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new MyException("SendProcessCounters: "+e.getMessage());
		}
  	}
  	/**
  	 * Reads the same memory record as sendMetCounters but reports paging activity: block I/O,
  	 * requests, faults, page movements and cache events are divided by nDumpIntvl to give
  	 * per-second rates, while PTE, malloc, wired and metadata page counts are written as read.
  	 * Both layouts consume the whole record, 136 bytes for "V50" and 256 otherwise, the same
  	 * totals sendMetCounters reads.
  	 */
  	private void sendPagCounters() throws MyException{
		  double value = 0.0;
		  String key = "";
		  try
		  {
			  if(dcVersion.compareTo("V50")==0)
				{
				binFile.skip(2*4);
				value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("303~"+value);
				pw.println(key);
				value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("304~"+value);
				pw.println(key);
				value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("305~"+value);
				pw.println(key);
				value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("306~"+value);
				pw.println(key);
				value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("307~"+value);
				pw.println(key);
				value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("308~"+value);
				pw.println(key);
				// Five fields between the request counts and the zero-fill count are skipped; in
				// the 8-byte layout the same gap is 40 bytes.
				binFile.skip(5*4);
				value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl; //zero
				key = new String("314~"+value);
				pw.println(key);
				value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("315~"+value);
				pw.println(key);
				value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("316~"+value);
				pw.println(key);
				value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("317~"+value);
				pw.println(key);
				value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("318~"+value);
				pw.println(key);
				value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("319~"+value);
				pw.println(key);
				value = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("320~"+value);
				pw.println(key);
				binFile.skip(1*4);
				value=binFile.readInt(SIZEOFINT);
				key = new String("322~"+value);
				pw.println(key);
				value=binFile.readInt(SIZEOFINT);
				key = new String("323~"+value);
				pw.println(key);
				value=binFile.readInt(SIZEOFINT);
				key = new String("324~"+value);
				pw.println(key);
				binFile.skip(2*4);
				value=binFile.readInt(SIZEOFINT);
				key = new String("327~"+value);
				pw.println(key);
				value=binFile.readInt(SIZEOFINT);
				key = new String("328~"+value);
				pw.println(key);
				value=binFile.readInt(SIZEOFINT);
				key = new String("329~"+value);
				pw.println(key);
				value=binFile.readInt(SIZEOFINT);
				key = new String("330~"+value);
				pw.println(key);
				value=(double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("331~"+value);
				pw.println(key);
				value=(double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("332~"+value);
				pw.println(key);
				value=(double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("333~"+value);
				pw.println(key);
				value=(double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("334~"+value);
				pw.println(key);
				}
			else
				{
				binFile.skip(2*4);
				value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
				key = new String("303~"+value);
				pw.println(key);
				value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
				key = new String("304~"+value);
				pw.println(key);
				value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
				key = new String("305~"+value);
				pw.println(key);
				value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
				key = new String("306~"+value);
				pw.println(key);
				value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
				key = new String("307~"+value);
				pw.println(key);
				value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
				key = new String("308~"+value);
				pw.println(key);
				binFile.skip(10*4);
				value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl; //zero
				key = new String("314~"+value);
				pw.println(key);
				value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
				key = new String("315~"+value);
				pw.println(key);
				value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
				key = new String("316~"+value);
				pw.println(key);
				value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
				key = new String("317~"+value);
				pw.println(key);
				value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
				key = new String("318~"+value);
				pw.println(key);
				value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
				key = new String("319~"+value);
				pw.println(key);
				value = (double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
				key = new String("320~"+value);
				pw.println(key);
				binFile.skip(1*8);
				value=binFile.readLong(SIZEOFLONG);
				key = new String("322~"+value);
				pw.println(key);
				value=binFile.readLong(SIZEOFLONG);
				key = new String("323~"+value);
				pw.println(key);
				value=binFile.readLong(SIZEOFLONG);
				key = new String("324~"+value);
				pw.println(key);
				binFile.skip(4*4);
				value=binFile.readLong(SIZEOFLONG);
				key = new String("327~"+value);
				pw.println(key);
				value=binFile.readLong(SIZEOFLONG);
				key = new String("328~"+value);
				pw.println(key);
				value=binFile.readLong(SIZEOFLONG);
				key = new String("329~"+value);
				pw.println(key);
				value=binFile.readLong(SIZEOFLONG);
				key = new String("330~"+value);
				pw.println(key);
				// In this layout the cache hit and miss counts are 4-byte fields between 8-byte
				// ones.
				value=(double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("331~"+value);
				pw.println(key);
				value=(double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
				key = new String("332~"+value);
				pw.println(key);
				value=(double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
				key = new String("333~"+value);
				pw.println(key);
				value=(double)binFile.readLong(SIZEOFLONG)/nDumpIntvl;
				key = new String("334~"+value);
				pw.println(key);
	}
	 return;
	}
	catch (MyException e)
	{
		throw e;
	}
		catch (Exception e)
		{
			throw new MyException("sendPagCounters: "+e.getMessage());
		}
	 }

  	/**
  	 * Reads one memory record, keeps free swap, page size and the free, active, inactive, wired
  	 * and UBC page counts, and converts each to MB with the page size, e.g. 65536 free pages of
  	 * 8192 bytes give 512 MB, and with physicalMemory 2048 utilisation is 100*(1 - 512/2048) = 75.
  	 */
  	private void sendMetCounters() throws MyException
	{
		double freeswap = 0.0;
		double pagesize = 0.0;
		double freemem = 0.0;
		double activemem = 0.0;
		double inactivemem = 0.0;
		double wiredmem = 0.0;
		double ubcmem = 0.0;
		double unmapped = 0.0;
		double memutil = 0.0;
		try
		{
			// "V50" layout uses 4-byte fields throughout, 136 bytes in all; the other layout keeps
			// the two swap fields at 4 bytes and widens the rest to 8 bytes, 256 bytes in all.
			if(dcVersion.compareTo("V50")==0)
			{
				binFile.skip(1*4);
				freeswap = (double)binFile.readInt(SIZEOFINT);
				binFile.skip(6*4);
				pagesize = (double)binFile.readInt(SIZEOFINT);
				freemem = (double)binFile.readInt(SIZEOFINT);
				activemem = (double)binFile.readInt(SIZEOFINT);
				inactivemem = (double)binFile.readInt(SIZEOFINT);
				wiredmem = (double)binFile.readInt(SIZEOFINT);
				binFile.skip(11*4);
				ubcmem = (double)binFile.readInt(SIZEOFINT);
				binFile.skip(9*4);
			}
			else
			{
				binFile.skip(1*4);
				freeswap = (double)binFile.readInt(SIZEOFINT);
				binFile.skip(6*8);
				pagesize = (double)binFile.readLong(SIZEOFLONG);
				freemem = (double)binFile.readLong(SIZEOFLONG);
				activemem = (double)binFile.readLong(SIZEOFLONG);
				inactivemem = (double)binFile.readLong(SIZEOFLONG);
				wiredmem = (double)binFile.readLong(SIZEOFLONG);
				binFile.skip(11*8);
				ubcmem = (double)binFile.readLong(SIZEOFLONG);
				binFile.skip(8*8);
			}

			//freeswap is reused below to hold each value in MB
			unmapped = 	physicalMemory;
			// Free swap is multiplied by the page size, so the record holds it as a page count.
			freeswap = (freeswap * pagesize)/(1024*1024);
			pw.println(MET_FREE_SWAP+"~"+freeswap);
			freeswap = (freemem * pagesize)/(1024*1024);
			freemem = freeswap;
			// Unmapped starts at physicalMemory and loses the free, active, inactive, wired and
			// UBC amounts in turn; swap is not subtracted.
			unmapped -= freeswap;
			pw.println(MET_FREE_CNT+"~"+freeswap);
			freeswap = (activemem * pagesize)/(1024*1024);
			unmapped -= freeswap;
			pw.println(MET_ACT_CNT+"~"+freeswap);
			freeswap = (inactivemem * pagesize)/(1024*1024);
			unmapped -= freeswap;
			pw.println(MET_INACT_CNT+"~"+freeswap);
			freeswap = (wiredmem * pagesize)/(1024*1024);
			unmapped -= freeswap;
			pw.println(MET_WIRE_CNT+"~"+freeswap);
			freeswap = (ubcmem * pagesize)/(1024*1024);
			unmapped -= freeswap;
			pw.println(MET_UBC_PAGES+"~"+freeswap);
			// The division is in double, so a zero physicalMemory yields an infinite or NaN value
			// rather than an exception.
			memutil = 100.0 * (1.0 - (double)freemem/physicalMemory);
			pw.println(MET_MEMUTIL+"~"+memutil);
			pw.println(MET_UNMAPPED+"~"+unmapped);
			return;
		}
		catch (MyException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new MyException("sendMetCounters: "+e.getMessage());
		}
	}

 /**
  * Reads one system CPU record of eight 4-byte fields: user, system and idle ticks, read, write
  * and fork call counts, one field read and dropped, then nice ticks. Mode percentages are over
  * user+system+idle+nice, e.g. 30, 10, 50 and 10 give those percentages and a utilisation of 50;
  * call counts are divided by nDumpIntvl, e.g. 6000 reads over 300 seconds gives 20.
  */
 private void sendCpuCounters() throws MyException
{
	double read = 0.0;
	double write = 0.0;
	double fork = 0.0;
	double usrtime = 0.0;
	double nicetime = 0.0;
	double systime = 0.0;
	double idletime = 0.0;
	double totaltime = 0.0;
  	try
	{
		usrtime = (double)binFile.readInt(SIZEOFINT);
		systime = (double)binFile.readInt(SIZEOFINT);
		idletime = (double)binFile.readInt(SIZEOFINT);
		read = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
		write = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
		fork = (double)binFile.readInt(SIZEOFINT)/nDumpIntvl;
		binFile.readInt(SIZEOFINT);
		nicetime = (double)binFile.readInt(SIZEOFINT);
		totaltime = usrtime+systime+idletime+nicetime;

		if(totaltime == 0.0) totaltime = 1.0;

		pw.println(CPU_USER_TIME+"~"+(usrtime/totaltime*100.0));
		pw.println(CPU_SYS_TIME +"~"+(systime/totaltime*100.0));
		pw.println(CPU_IDLE_TIME +"~"+(idletime/totaltime*100.0));
		pw.println(CPU_NICE_TIME +"~"+(nicetime/totaltime*100.0));
		pw.println(CPU_UTIL +"~"+((usrtime+systime+nicetime)/totaltime*100.0));
		pw.println(CPU_READ_SYSCALLS+"~"+read);
		pw.println(CPU_WRITE_SYSCALLS+"~"+write);
		pw.println(CPU_FORK_SYSCALLS+"~"+fork);
		return;
	}
	catch (MyException e)
	{
        throw e;
	}
	catch (Exception e)
	{
		throw new MyException("sendCpuCounters: "+e.getMessage());
	}
}

  	/**
  	 * Writes rates for the TCP block of a network record, 46 4-byte fields each divided by
  	 * nDumpIntvl except those read and dropped, then skips the IP and UDP blocks so the whole
  	 * 308-byte record is consumed.
  	 */
  	private void sendTcpCounters() throws MyException
	{
		try
		{
			pw.println(TCP_CONNATTEMPT+"~"+(double)binFile.readInt(SIZEOFINT)              /nDumpIntvl);
			pw.println(TCP_ACCEPTS +"~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_CONNECTS+"~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_DROPS+"~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_CONNDROPS +"~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_CLOSED + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			// Dropped fields sit where the id list has TCP_SEGSTIMED, TCP_RTTUPDATED and the byte
			// counts; they write no line, and initTCPObject offers none of those ids.
			binFile.readInt(SIZEOFINT);
			binFile.readInt(SIZEOFINT);
			pw.println(TCP_DELACK + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_TIMEOUTDROP + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_REXMITTIMEOUT + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_PERSISTTIMEOUT + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_KEEPTIMEOUT + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_KEEPPROBE + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_KEEPDROPS + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_SNDTOTAL + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_SNDPACK + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			binFile.readInt(SIZEOFINT);
			pw.println(TCP_SNDREXMITPACK + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			binFile.readInt(SIZEOFINT);
			pw.println(TCP_SNDACKS + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_SNDPROBE + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_SNDURG+ "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_SNDWINUP + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_SNDCTRL + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_RCVTOTAL + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_RCVPACK + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			binFile.readInt(SIZEOFINT);
			pw.println(TCP_RCVBADSUM + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_RCVBADOFFSET+ "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_RCVSHORT + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_RCVDUPPACK+ "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			binFile.readInt(SIZEOFINT);
			pw.println(TCP_RCVPARTDUPPACK + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			binFile.readInt(SIZEOFINT);
			pw.println(TCP_RCVOOPACK+ "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			binFile.readInt(SIZEOFINT);
			pw.println(TCP_RCVPACKAFTERWIN+ "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			binFile.readInt(SIZEOFINT);
			pw.println(TCP_RCVAFTERCLOSE + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_RCVWINPROBE + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_RCVDUPACK + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_RCVACKTOOMUCH+ "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(TCP_RCVACKPACK+ "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			binFile.readInt(SIZEOFINT);
			pw.println(TCP_RCVWINUPD + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			binFile.skip(21*4); //skip IP fields
			binFile.skip(10*4); //skip UDP fields
			return;
		}
		catch (MyException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new MyException("sendTcpCounters: "+e.getMessage());
		}
	}

  	/**
  	 * Skips the 46-int TCP block, writes rates for the 21-int IP block and skips the 10-int UDP
  	 * block, consuming the same 308 bytes as sendTcpCounters. The two fields after IP_TOOSMALL and
  	 * the one before IP_ACCESSDENY are read and dropped, which is why IP_BADHLEN, IP_BADLEN and
  	 * IP_CANTFRAG never appear.
  	 */
  	private void sendIpCounters() throws MyException
	{
		try{

			binFile.skip(46*4); //skip TCP fields
			pw.println(IP_TOTAL + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(IP_BADSUM+ "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(IP_TOOSHORT + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(IP_TOOSMALL + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			binFile.readInt(SIZEOFINT);
			binFile.readInt(SIZEOFINT);
			pw.println(IP_FRAGMENTS + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(IP_FRAGDROPPED+ "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(IP_FRAGTIMEOUT+ "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(IP_FORWARD + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(IP_CANTFORWARD + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(IP_REDIRECTSENT + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);

			pw.println(IP_NOPROTO+ "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(IP_DELIVERED + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(IP_LOCALOUT + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(IP_ODROPPED + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(IP_REASSEMBLED + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(IP_FRAGMENTED + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(IP_OFRAGMENTS + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			binFile.readInt(SIZEOFINT);
			pw.println(IP_ACCESSDENY + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			binFile.skip(10*4); //skip UDP fields
			return;
		}
		catch (MyException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new MyException("sendIpCounters: "+e.getMessage());
		}
	}
  	/**
  	 * Skips the TCP and IP blocks, 67 ints, and writes all ten UDP fields as rates, ending exactly
  	 * at the end of the network record.
  	 */
  	private void sendUdpCounters() throws MyException
	{
		try
		{
			binFile.skip(46*4); //skip TCP fields
			binFile.skip(21*4); //skip IP fields
			pw.println(UDP_IPACKETS+"~"+(double)binFile.readInt(SIZEOFINT)              /nDumpIntvl);
			pw.println(UDP_HDROPS +"~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(UDP_BADSUM+"~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(UDP_BADLEN+"~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(UDP_NOPORT +"~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(UDP_NOPORTBCAST + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(UDP_NOPORTMCAST + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(UDP_FULLSOCK + "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(UDP_PCBCACHEMISS+"~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			pw.println(UDP_OPACKETS+ "~"+(double)binFile.readInt(SIZEOFINT)/nDumpIntvl);
			return;
		}
		catch (MyException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new MyException("sendUdpCounters: "+e.getMessage());
		}
	}
	/**
 	*Send Objects here
  	* @exception MyException thrown upon error
 	*/
  	public boolean sendObjects() throws MyException
	{
		//< object Name~objId~IsMultiInstance >
		String[] strObjects = { "CPU~1~0","Disk~2~1","Memory~3~0","Paging~18~0", "Processor~8~1", "File system~12~1", "Process~4~1", "NIC~15~1",
							    "TCP~16~0","IP~17~0","User~19~1","UDP~20~0"};
		// Writes the fixed object list as name~objId~flag lines, the flag being 1 for the six
		// objects whose handlers in sendCounter take an instance name. The ids are the values
		// sendInstances and sendCounters switch on; no data file is read, and the output name
		// follows the same collision rule as the other outputs with an _obj suffix.
		try
		{
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);
//	 file name starts with the client name
			String objFileName = new String(sClientName+"_"+date+"_obj.txt");
			File f = new File(miniCpcDir+objFileName);
	int fileno=1;
	for(;f.exists();)
	{
				objFileName = new String(sClientName+"_"+date+"_obj"+"_"+fileno+++".txt");
		f = new File(miniCpcDir+objFileName);
	}

			pw = new PrintWriter(new FileWriter(f,false));
			pw.println("<Objects>");
			for(int i=0;i<strObjects.length;i++)
				pw.println(strObjects[i]);
                        pw.println("</Objects>");
			pw.close();
	   ClientWorker.MiniCpcFileName = objFileName;
			return true;
		}
		catch(Exception e)
		{
			throw new MyException("sendObjects: "+e.getMessage());
		}
	}
	 /**
 	*Init the counter object that can be supported
  	* @return rawObject containing the selected object.
 	*/
  	private rawObject initCpuObject() throws MyException
	{
		// Each rawObject holds a display name, the object id and a multi-instance flag; the
		// counters added in this order are what sendCounters lists, and their ids are the keys
		// sendCpuCounters writes.
		rawObject pObject = new rawObject("CPU",CPU_RECTYPE, false);
		rawCounter pCounter = new rawCounter("% Utilization",CPU_UTIL,"%");
	    pObject.addCounter(pCounter);
	    pCounter = new rawCounter("Mode: % user",CPU_USER_TIME,"%");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Mode: % sys",CPU_SYS_TIME,"%");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("% Idle",CPU_IDLE_TIME,"%");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Mode: % nice",CPU_NICE_TIME,"%");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("System calls: read()",CPU_READ_SYSCALLS,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("System calls: write()",CPU_WRITE_SYSCALLS,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("System calls: fork()",CPU_FORK_SYSCALLS,"/sec");
	    pObject.addCounter(pCounter);
		return pObject;
	}

  	/**
 	*Init the counter object that can be supported
  	* @return rawObject containing the selected object.
 	*/
  	private rawObject initDiskObject() throws MyException{

		// Only four disk ids are offered; DSK_WDS and DSK_USEC have no value lines in
		// sendDskCounters.
		rawObject pObject = new rawObject("Disk",DSK_RECTYPE, true);
		rawCounter pCounter = new rawCounter("Transfers",DSK_XFER,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Ave. Queue",DSK_AVQUE,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Ave. Wait time",DSK_AVWAIT,"/msec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Ave. Service time",DSK_AVSERV,"/msec");
	    pObject.addCounter(pCounter);
		return pObject;
	}

  	/**
 	*Init the counter object that can be supported
  	* @return rawObject containing the selected object.
 	*/
  	private rawObject initMemoryObject() throws MyException{

		// One counter for each of the eight value lines sendMetCounters writes.
		rawObject pObject = new rawObject("Memory",MET_RECTYPE, false);
		rawCounter pCounter = new rawCounter("Free swap space",MET_FREE_SWAP,"Mb");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Free",MET_FREE_CNT,"Mb");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Active",MET_ACT_CNT,"Mb");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Inactive",MET_INACT_CNT,"Mb");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Wired",MET_WIRE_CNT,"Mb");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("UBC",MET_UBC_PAGES,"Mb");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Utilization",MET_MEMUTIL,"%");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Unmapped",MET_UNMAPPED,"Mb");
	    pObject.addCounter(pCounter);
		return pObject;
	}

  	/**
 	*Init the counter object that can be supported
  	* @return rawObject containing the selected object.
 	*/
  	private rawObject initPagingObject() throws MyException{

		// Paging uses PAG_RECTYPE as its id though its values come from memory records; the ids
		// listed are those sendPagCounters writes, which has no lines for 321, 325 or 326.
		rawObject pObject = new rawObject("Paging",PAG_RECTYPE, false);
		rawCounter pCounter = new rawCounter("Physical block reads",MET_PHY_READ,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Physical block writes",MET_PHY_WRITE,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Logical block reads",MET_LOG_READ,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Logical block writes",MET_LOG_WRITE,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Read requests",MET_READ_REQ,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Write requests",MET_WRITE_REQ,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("ZFOD",MET_ZERO_FILL_CNT,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Page re-activations",MET_REACTIVATIONS,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Page ins",MET_PAGE_IN,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Page outs",MET_PAGE_OUT,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Page faults",MET_FAULTS,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("COW faults",MET_COW_FAULTS,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Cache lookups",MET_LOOKUPS,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("User PTE pages",MET_USR_PTEPAGES," ");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Kernel PTE pages",MET_KERNEL_PTEPAGES," ");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Free PTE pages",MET_FREE_PTEPAGES," ");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Malloc pages",MET_MALLOC_PAGES," ");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("VM wired pages",MET_VM_WIRED_CNT," ");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("UBC wired pages",MET_UBC_WIRED_CNT," ");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Meta data buffer pages",MET_META_DATA_CNT," ");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Cache hits",MET_CACHE_HITS,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Cache misses",MET_CACHE_MISS,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Page reads",MET_PAGE_READS,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Page writes",MET_PAGE_WRITES,"/sec");
	    pObject.addCounter(pCounter);
		return pObject;
	}
  	/**
 	*Init the counter object that can be supported
  	* @return rawObject containing the selected object.
 	*/
  	private rawObject initProcessObject() throws MyException{

		// The eight ids sendProcCounters writes; PROC_IDRSS carries the rss sum and PROC_IXRSS the
		// vss sum.
		rawObject pObject = new rawObject("Process",PROC_RECTYPE, true);
		rawCounter pCounter = new rawCounter("Minor faults",PROC_MIN_FAULT,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Major faults",PROC_MAJ_FAULT,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Block input operations",PROC_IN,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Block output operations",PROC_OUT,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Swaps",PROC_NSWAP,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Rss (MB)",PROC_IDRSS,"MB");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Vss (MB)",PROC_IXRSS,"MB");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("% CPU Utilization",PROC_UTIL,"%");
	    pObject.addCounter(pCounter);
		return pObject;
	}
  	/**
 	*Init the counter object that can be supported
  	* @return rawObject containing the selected object.
 	*/
  	private rawObject initUsrObject() throws MyException{

		rawObject pObject = new rawObject("User",USR_RECTYPE, true);
		rawCounter pCounter = new rawCounter("Minor faults",USR_MIN_FLT,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Major faults",USR_MAJ_FLT,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Block input operations",USR_IN,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Block output operations",USR_OUT,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Swaps",USR_NSWAP,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Utilization",USR_UTIL,"%");
	    pObject.addCounter(pCounter);
		return pObject;
	}

  	/**
 	*Init the counter object that can be supported
  	* @return rawObject containing the selected object.
 	*/
  	private rawObject initPerCpuObject() throws MyException{

		// MAC_WAIT_TICK is not offered because sendMacCounters reads wait ticks but writes no line
		// for them.
		rawObject pObject = new rawObject("Processors",MAC_RECTYPE, true);
		rawCounter pCounter = new rawCounter("% Utilization",MAC_UTIL,"%");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Mode: % user ",MAC_USER_TICK,"%");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Mode: % sys",MAC_SYS_TICK,"%");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Mode: % nice",MAC_NICE_TICK,"%");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("% Idle",MAC_IDLE_TICK,"%");
	    pObject.addCounter(pCounter);
		return pObject;
	}

  	/**
 	*Init the counter object that can be supported
  	* @return rawObject containing the selected object.
 	*/
  	private rawObject initTCPObject() throws MyException{

		rawObject pObject = new rawObject("TCP",TCP_RECTYPE, false);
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
		pCounter = new rawCounter("Keep-alive timeouts",TCP_KEEPTIMEOUT,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Keep-alive problems sent",TCP_KEEPPROBE,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Connections dropped in keep-alive",TCP_KEEPDROPS,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Total packets sent",TCP_SNDTOTAL,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Data packets sent",TCP_SNDPACK,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Data packets retransmitted",TCP_SNDREXMITPACK,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("ACK packets sent",TCP_SNDACKS,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Window problems sent",TCP_SNDPROBE,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("URG packets sent ",TCP_SNDURG,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Window update packets sent ",TCP_SNDWINUP,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Control packets sent ",TCP_SNDCTRL,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Total packets received ",TCP_RCVTOTAL,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Packets received in sequence",TCP_RCVPACK,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Packets received with checksum error ",TCP_RCVBADSUM,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Packets received with bad offset",TCP_RCVBADOFFSET,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Too short packets received",TCP_RCVSHORT,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Duplicate packets received",TCP_RCVDUPPACK,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Packets received with duplicate data",TCP_RCVPARTDUPPACK,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Out of order packets received",TCP_RCVOOPACK,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Packets with data after window",TCP_RCVPACKAFTERWIN,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Packets received after close",TCP_RCVAFTERCLOSE,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Window problems received",TCP_RCVWINPROBE,"/sec");
	    pObject.addCounter(pCounter);

		pCounter = new rawCounter("Duplicate ACKs received",TCP_RCVDUPACK,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("ACKs received for unsent data",TCP_RCVACKTOOMUCH,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("ACK packets received",TCP_RCVACKPACK,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Window update packets received",TCP_RCVWINUPD,"/sec");
	    pObject.addCounter(pCounter);
		return pObject;
	}
  	/**
 	*Init the counter object that can be supported
  	* @return rawObject containing the selected object.
 	*/
  	private rawObject initIPObject() throws MyException{

		rawObject pObject = new rawObject("IP",IP_RECTYPE, false);

		rawCounter pCounter = new rawCounter("Total packets received",IP_TOTAL,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Packets with bad checksum",IP_BADSUM,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Too short packets",IP_TOOSHORT,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Packets with not enough data",IP_TOOSMALL,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Fragments recevied",IP_FRAGMENTS,"/sec");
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
		pCounter = new rawCounter("Packets reassembled",IP_REASSEMBLED,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Output packets fragmented",IP_FRAGMENTED,"/sec");
	    pObject.addCounter(pCounter);

		pCounter = new rawCounter("Output fragments created",IP_OFRAGMENTS,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Total access filter denials",IP_ACCESSDENY,"/sec");
	    pObject.addCounter(pCounter);
		return pObject;
	}
  	/**
 	*Init the counter object that can be supported
  	* @return rawObject containing the selected object.
 	*/
  	private rawObject initUDPObject() throws MyException{

		rawObject pObject = new rawObject("UDP",UDP_RECTYPE, false);
		rawCounter pCounter = new rawCounter("Total input packets",UDP_IPACKETS,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Packets shorter than header",UDP_HDROPS,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Packets with checksum error",UDP_BADSUM,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Packets with data length greater than packet",UDP_BADLEN,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Packets with no socket on port",UDP_NOPORT,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Broadcast packets with no socket on port",UDP_NOPORTBCAST,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Multicast packets with no socket on port",UDP_NOPORTMCAST,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Packets not delivered due to socket full",UDP_FULLSOCK,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("PCB cache misses",UDP_PCBCACHEMISS,"/sec");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Total output packets",UDP_OPACKETS,"/sec");
	    pObject.addCounter(pCounter);
		return pObject;
	}
  	/**
 	*Init the counter object that can be supported
  	* @return rawObject containing the selected object.
 	*/
  	private rawObject initFSObject() throws MyException{

		rawObject pObject = new rawObject("File system",FS_RECTYPE, true);
		rawCounter pCounter = new rawCounter("Space: used",FS_SPACE_USED,"Mb");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Space: available",FS_SPACE_FREE,"Mb");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Space: total",FS_SPACE_TOTAL,"Mb");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Space: % utilized",FS_SPACE_UTIL," %");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Inodes: used",FS_INODES_USED," ");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Inodes: available",FS_INODES_FREE," ");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Inodes: total",FS_INODES_TOTAL," ");
	    pObject.addCounter(pCounter);
		pCounter = new rawCounter("Inodes: % utilized",FS_INODES_UTIL," %");
	    pObject.addCounter(pCounter);
		return pObject;
	}
  	/**
 	*Init the counter object that can be supported
  	* @return rawObject containing the selected object.
 	*/
  	private rawObject initPerNicObject() throws MyException{

			// Byte-rate counters use the (Kb/sec) unit because sendPerNicCounters divides bytes by
			// 1024 as well as by nDumpIntvl.
			rawObject pObject = new rawObject("NIC",NIC_RECTYPE, true);
			rawCounter counter = new rawCounter("Inbound packet rate", NIC_IN_PACKETS, "/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Outbound packet rate", NIC_OUT_PACKETS, "/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Inbound data rate", NIC_IN_BYTES, "(Kb/sec)");
			pObject.addCounter(counter);
			counter = new rawCounter("Outbound data rate", NIC_OUT_BYTES, "(Kb/sec)");
			pObject.addCounter(counter);
			counter = new rawCounter("Inbound error rate", NIC_IN_ERRORS, "/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Outbound error rate", NIC_OUT_ERRORS, "/sec");
			pObject.addCounter(counter);
			counter = new rawCounter("Collision rate", NIC_COLLISIONS, "/sec");
			pObject.addCounter(counter);
			return pObject;
	}

	/***
	  * skipHeader. Skip till a recType of CFG_RECTYPE
	  * @exception MyException thrown upon error
	  */

	private void skipHeader() throws MyException
  {

        // Walks record headers from the current position to the configuration record, leaving the
        // stream at the start of its body as readCFGRecord expects. data_file_version is reset to
        // 300 first, so a file without a P720 or P730 version record uses the older process layout
        // even if an earlier file set it.
        int nextOff = 0;
        int recType = 0;
		boolean skip=true;
		data_file_version = 300;
		while (skip)
		{
			// End of stream here surfaces as a MyException with error code 1, which
			// processThroughMeta turns into a move to the next file.
			nextOff = binFile.readInt(SIZEOFINT); //offset to next record
			recType = binFile.readInt(SIZEOFINT); //record type
		    // The version record's body is taken to be just the length-prefixed string; after
		    // reading it, the loop reads the next header directly. Only P720 and P730 change
		    // data_file_version; anything else leaves it at 300.
		    if(recType == VERSION_RECTYPE)
		    {
		    	String strValue = null;
		    	int strLength = binFile.read();
		    	strValue = binFile.readString(strLength);
		    	if(strValue.compareTo("P720")==0)
		    		{
		    		 data_file_version = 720;
		    		 is64 = 1;
		    		}
		   else if(strValue.compareTo("P730")==0)
		   		{
		   		 data_file_version = 730;
		    		 is64 = 1;
		   		}
		    }
		   else if(recType == CFG_RECTYPE)
		     {
		     	skip = false; //config record reached
		}else
				     binFile.skip(nextOff-8); //skip to next rectype
		   }
		}

	 /** processThroughMeta()
	 * @return int
	 * @exception MyException thrown upon error
	 */
	 public int processThroughMeta() throws MyException
	 {
		 // Positions a freshly opened file at its first interval through skipHeader then
		 // readCFGRecord. If the file ends first (error code 1) the next listed file is opened,
		 // which calls back into this method, so a run of short files is passed over in turn; with
		 // no files left the reader is closed and "Unable to Get Data" is thrown. Other errors are
		 // rethrown unchanged, and a successful return is always 1.
		 try
		 {
			 skipHeader(); //move the cfg_rectype
			 readCFGRecord();
		 }
		 catch(MyException e)
		 {
			 try
			 {
			 	 if(e.errCode != 1) //end of stream
		 		    throw e;
				 if(fileNo >= fileNameList.size()) //no more files
				 {
					closeReader();
					throw new MyException("Unable to Get Data");
				 }
				 try
				 {
					 openNextFile(fileNo);//next file in list
				 }
				 catch(MyException e1)
				 {
					 // If opening the next file fails, the reader is closed and the original
					 // end-of-stream exception is thrown rather than the opening failure.
					 closeReader();
					 throw e;
				 }
			 }
			 catch(IOException e2)
			 {
				 throw new MyException("ProcessThroughMeta: "+e2.getMessage());
			 }
		 }
		 return 1;
	}
  	/**
  	 * readCFGRecord()
	 * @exception MyException thrown upon error
	 */
  	private void readCFGRecord() throws MyException
	{
		// Reads the configuration body in a fixed order: memory, CPU count, four length-prefixed
		// strings, GMT offset, three more strings, DST flag, scan and dump intervals, and for
		// version 730 a peak interval. It then reads the following record header, converts the
		// requested start and end calendars to epoch seconds in the file's own zone, and skips
		// forward until an interval header has been read.
		String strValue = null;
		int strLength = 0;
 		int intValue = 0;
		int skipBytes = 0;
  		intValue = binFile.readInt(SIZEOFINT);
		// e.g. a stored value of 4194304 gives 4096.
		physicalMemory = intValue/1024;

		intValue = binFile.readInt(SIZEOFINT); //NCPUS
		strLength = binFile.read();
		strValue = binFile.readString(strLength); //platform
		strLength = binFile.read();
		strValue = binFile.readString(strLength); //sysname
		strLength = binFile.read();
		strValue = binFile.readString(strLength); //coll version
		// The third string is kept as dcVersion and selects the layouts read by most counter
		// handlers.
		dcVersion = new String(strValue);
		strLength = binFile.read();
		strValue = binFile.readString(strLength); //coll name
		intValue = binFile.readInt(SIZEOFINT);
		// gmtOff is in seconds, as the multiplication by 1000 below shows, e.g. -18000 becomes a
		// zone offset of -18000000 ms.
		gmtOff = intValue; //gmt off

		strLength = binFile.read();
		strValue = binFile.readString(strLength); //os name
		strLength = binFile.read();
		strValue = binFile.readString(strLength); //osversion
		strLength = binFile.read();
		strValue = binFile.readString(strLength); //network name

		// isdst is used as a whole number of hours of DST shift, 1 giving 3600000 ms.
		intValue = binFile.readInt(SIZEOFINT);
		isdst = intValue; //is dst

		intValue = binFile.readInt(SIZEOFINT);
		scanInterval = intValue; //is scan interval
		// nDumpIntvl is the divisor of every per-second rate in this reader; nDumpRate is it in
		// whole minutes, e.g. 300 gives 5, and goes into the Header line.
		nDumpIntvl = binFile.readInt(SIZEOFINT);  
		nDumpRate = nDumpIntvl/60;
		// Only version 730 configuration records carry the extra peak interval; reading it for
		// other versions would shift every later field.
		if(data_file_version == 730)
		{
		nPeakIntvl = binFile.readInt(SIZEOFINT);  
		nPeakRate = nPeakIntvl/60;
		}
		// These two ints are the header of the record after the configuration record and start the
		// skip loop below.
		skipBytes = binFile.readInt(SIZEOFINT);
		intValue = binFile.readInt(SIZEOFINT);
		//set the temp calendars so we can compare with the interval record
		calendar[s].set(Calendar.ZONE_OFFSET, gmtOff*1000);
		// Setting ZONE_OFFSET and DST_OFFSET makes the calendar fields be read in the data file's
		// zone rather than the server's default, so lStart and lEnd line up with interval
		// timestamps; since this runs for each file, both follow each file's own offsets.
		calendar[s].set(Calendar.DST_OFFSET, isdst*60*60*1000);
		calendar[e].set(Calendar.ZONE_OFFSET, gmtOff*1000);
		calendar[e].set(Calendar.DST_OFFSET, isdst*60*60*1000);
		//convert start and end time to secs since epoch
		lStart = calendar[s].getTime().getTime()/1000;
		lEnd = calendar[e].getTime().getTime()/1000;
		//skip records up to the first interval record
		while (intValue != INTVL_RECTYPE)
	{
			// Each pass skips the body of a non-interval record and reads the next header; the
			// loop ends with the interval header consumed, so the caller's next read is the
			// interval timestamp.
			binFile.skip(skipBytes-8);
			skipBytes = binFile.readInt(SIZEOFINT);
			intValue = binFile.readInt(SIZEOFINT);
			}
		}
  	/**
  	 * Open the next file if there is one else return an exception
 	 * @param int fileNumber
	 * @exception MyException thrown upon error
 	 */
  	private void openNextFile(int fileNumber) throws MyException
	{
		// Closes the current file, opens fileNameList entry fileNumber, advances fileNo and
		// positions the new file through processThroughMeta; every caller passes fileNo itself, so
		// each call moves at least one entry along the list, and IO and license failures become
		// MyExceptions.
		try
		{
			closeReader();
			strFileName = (String)fileNameList.get(fileNumber);
			fileNo++;
			openReader(endianness);
		}
		catch (IOException e)
		{
			throw new MyException("openNextFile :"+e.getMessage());
		}
	 catch (LicenseException l)
		{
	 	   throw new MyException("LicenseException: "+l.getMessage());
		}
	    try
		{
			// processThroughMeta can call back here when the new file ends before its first
			// interval, so one call may advance fileNo more than once.
			processThroughMeta();
		}
		catch (MyException e)
		{
	  		throw e;
		}
	}
}

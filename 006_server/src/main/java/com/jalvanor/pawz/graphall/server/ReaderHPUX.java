/*
 * Reads the binary performance files written by an HP-UX data collector and turns them into
 * tilde-separated text files for a client: an object list, the counters and instances of one
 * object, and per-interval counter values. Each method that reads data first opens the current
 * file, walks past the leading records with skipHeader, and parses the configuration record with
 * readCFGRecord. That record fixes the width of long fields, the dump interval and the time
 * window. The interval walkers then read a timestamp, followed by records framed by a length and a
 * type up to an INTVL record, and hand each matching record to a decoder that must consume exactly
 * its body. When a read throws MyException with errCode 1, the walkers move to the next name in
 * fileNameList through openNextFile, and the name of each text file produced is published in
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

/**
 * Inherits from Reader the fields used here but not declared here, such as pw, lStart, lEnd,
 * nDumpIntvl, nDumpRate, fileNameList, fileNo, endianness and osid. The constants below are byte
 * widths, record type numbers and the counter ids written on the left of each id~value output
 * line.
 */
public class ReaderHPUX extends Reader {
	/**
	 * Byte widths passed to BinFile reads. SIZEOFLONG is 4, the long width of 32-bit files, and
	 * readCFGRecord switches LONGSIZE_THIS_DATA to SIZEOFLONG64 for the _64 collector versions.
	 * Some decoders still read fixed widths whatever that choice is; the file-system block fields,
	 * for example, are always read with SIZEOFLONG.
	 */
	public static final int SIZEOFINT = 4;
	public static final int SIZEOFLONG = 4;
	public static final int SIZEOFLONG64 = 8;
	public static final int SIZEOFDOUBLE = 8;
	public static final int SIZEOFLLONG = 8;

	/* #define's for rec types */
	// Collector control
	public static final int VERSION_RECTYPE = 99;

	// Interval
	public static final int CPU_RECTYPE = 1;
	/**
	 * Record type numbers, read as the second 4-byte int of every record header. INTVL_RECTYPE (6)
	 * closes the record list of one interval. Any type that a walker does not handle is passed
	 * over by its length, so adding a type here changes nothing until a branch in a walker decodes
	 * it.
	 */
	public static final int DSK_RECTYPE = 2;
	public static final int MET_RECTYPE = 3;
	public static final int PROC_RECTYPE = 4;
	public static final int CFG_RECTYPE = 5;
	public static final int INTVL_RECTYPE = 6;
	public static final int NET_RECTYPE = 7;
	public static final int MAC_RECTYPE = 8;
	public static final int FS_RECTYPE = 9;
	public static final int NET11_RECTYPE = 11;
	public static final int NIC_RECTYPE = 15;
	public static final int HBA_RECTYPE = 13;
	public static final int SYSSTAT_RECTYPE = 16;

	// Peak
	public static final int CPU_PEAK_RECTYPE = 17;
	/**
	 * Peak record types. No walker in this class has a branch for them, so they are always skipped
	 * by length. Several values repeat others: 16 is both SYSSTAT_RECTYPE and TCP_RECTYPE, and 17,
	 * 18, 19 and 21 repeat as IP, UDP, PAG and USR below.
	 */
	public static final int DISK_PEAK_RECTYPE = 18;
	public static final int MET_PEAK_RECTYPE = 19;
	public static final int PROC_PEAK_RECTYPE = 21;
	public static final int NET_PEAK_RECTYPE = 22;
	public static final int MAC_PEAK_RECTYPE = 23;
	public static final int FS_PEAK_RECTYPE = 24;
	public static final int NIC_PEAK_RECTYPE = 25;
	public static final int SYSSTAT_PEAK_RECTYPE = 26;

	// Rec types for 1020
	public static final int TCP_RECTYPE = 16;
	/**
	 * In this class these numbers serve only as object ids. sendObjects lists Tcp 16, Ip 17, Udp
	 * 18, Paging 19 and User 21, and sendCounter compares objId against those literals, never
	 * rectype, so their clash with the peak types has no effect on record matching.
	 */
	public static final int IP_RECTYPE = 17;
	public static final int UDP_RECTYPE = 18;
	public static final int PAG_RECTYPE = 19;
	public static final int USR_RECTYPE = 21;

	// CPU fields
	public static final int CPU_USER_TIME = 101;
	/**
	 * Counter ids, printed as the left side of each id~value line and handed to rawCounter in the
	 * init methods. Each group uses its own block of hundreds: CPU 100s, disk 200s, memory 300s,
	 * process 400s, and so on. Changing an id means changing both the send method that prints it
	 * and the init method that declares it.
	 */
	public static final int CPU_SYS_TIME = 102;
	public static final int CPU_IDLE_TIME = 103;
	public static final int CPU_WAIT_TIME = 104;
	public static final int CPU_NICE_TIME = 105;
	public static final int CPU_READ_SYSCALLS = 106;
	public static final int CPU_WRITE_SYSCALLS = 107;
	public static final int CPU_NAMI_SYSCALLS = 108;
	public static final int CPU_IGET_SYSCALLS = 109;
	public static final int CPU_EXEC_SYSCALLS = 110;
	public static final int CPU_ALL_SYSCALLS = 111;
	public static final int CPU_RUNOCC_SYSCALLS = 112;
	public static final int CPU_RUNQUE_SYSCALLS = 113;
	public static final int CPU_UTIL = 114;

	// Disk fields
	public static final int DSK_NAME = 201;
	public static final int DSK_XFER = 202;
	public static final int DSK_WDS = 203;
	public static final int DSK_SEEK = 204;
	public static final int DSK_DKWAIT = 205;
	public static final int DSK_DKRESP = 206;
	public static final int DSK_DKQLEN = 207;
	public static final int DSK_DKTIME = 208;
	public static final int DSK_UTIL = 209;
	public static final int DSK_RESP_TIME = 210;

	// Memory fields
	public static final int MET_FREE_MEM = 301;
	public static final int MET_JOBSDISK_WAIT = 302;
	public static final int MET_ACTIVE_MEM = 303;
	public static final int MET_ACTIVE_VIRMEM = 304;
	public static final int MET_PAGESIZE = 305;
	public static final int MET_PAGE_IN = 306;
	public static final int MET_PAGE_OUT = 307;
	public static final int MET_PG_PAGE_IN = 308;
	public static final int MET_PG_PAGE_OUT = 309;
	public static final int MET_PG_SWAP_IN = 310;
	public static final int MET_PG_SWAP_OUT = 311;
	public static final int MET_CONTEXT_SWITCH = 312;
	public static final int MET_ZERO_FILL_CNT = 313;
	public static final int MET_FS_READ = 314;
	public static final int MET_FS_WRITE = 315;
	public static final int MET_BLK_READ = 316;
	public static final int MET_BLK_WRITE = 317;
	public static final int MET_NFS_READ = 318;
	public static final int MET_NFS_WRITE = 319;
	public static final int MET_BNFS_READ = 320;
	public static final int MET_BNFS_WRITE = 321;
	public static final int MET_PHY_READ = 322;
	public static final int MET_PHY_WRITE = 323;
	public static final int MET_CACHE_HITS = 324;
	public static final int MET_CACHE_MISS = 325;
	public static final int MET_FAULTS = 326;
	public static final int MET_COWFAULTS = 327;
	public static final int MET_CNT_FORK = 328;
	public static final int MET_MEMUTIL = 329;
	public static final int MET_UNMAPPED = 330;

	// Process fields
	public static final int PROC_STATE = 401;
	/**
	 * Process ids printed by sendProcCounters. Only PROC_RSS, the fault, swap and size ids and
	 * PROC_UTIL are printed; the PID, state and name fields of a PROC record are skipped or read
	 * without being written.
	 */
	public static final int PROC_PID = 402;
	public static final int PROC_UID = 403;
	public static final int PROC_GID = 404;
	public static final int PROC_PPID = 405;
	public static final int PROC_USR_TIME = 406;
	public static final int PROC_SYS_TIME = 407;
	public static final int PROC_RSS = 408;
	public static final int PROC_MIN_FAULT = 409;
	public static final int PROC_MAJ_FAULT = 410;
	public static final int PROC_NSWAP = 411;
	public static final int PROC_TSIZE = 412;
	public static final int PROC_SSIZE = 413;
	public static final int PROC_DSIZE = 414;
	public static final int PROC_MS_ALIVE = 415;
	public static final int PROC_PRIORITY = 416;
	public static final int PROC_CMD = 417;
	public static final int PROC_USER = 418;
	public static final int PROC_UTIL = 419;

	// USer fields
	public static final int USR_UTIL = 1401;
	/**
	 * User ids form their own 1400 block; sendUsrCounters sums minor and major faults and CPU
	 * share over all PROC records that carry a matching user name.
	 */
	public static final int USR_MIN_FAULT = 1402;
	public static final int USR_MAJ_FAULT = 1403;

	// NIC fields
	public static final int NIC_NAME = 1501;
	/**
	 * NIC ids, printed by sendPerNicCounters; NIC_NAME itself is never printed, since the name
	 * only selects the instance.
	 */
	public static final int NIC_IN_PACKETS = 1502;
	public static final int NIC_IN_BYTES = 1503;
	public static final int NIC_IN_ERRORS = 1504;
	public static final int NIC_OUT_PACKETS = 1505;
	public static final int NIC_OUT_BYTES = 1506;
	public static final int NIC_OUT_ERRORS = 1507;
	public static final int NIC_COLLISIONS = 1508;

	// HBA fields
	public static final int HBA_NAME = 1;
	/**
	 * HBA ids are 1 to 7 rather than a block of hundreds, so they share values with record type
	 * numbers. They appear only in send_hba_counters and init_hba_object, as counter ids.
	 */
	public static final int HBA_IN_PACKETS = 2;
	public static final int HBA_IN_BYTES = 3;
	public static final int HBA_IN_ERRORS = 4;
	public static final int HBA_OUT_PACKETS = 5;
	public static final int HBA_OUT_BYTES = 6;
	public static final int HBA_OUT_ERRORS = 7;

	// CFG fields
	public static final int CFG_COLL_VER = 501;
	/**
	 * No method in this class prints these CFG ids; readCFGRecord reads the configuration fields
	 * by position and keeps only a few of them.
	 */
	public static final int CFG_COLL_NAME = 502;
	public static final int CFG_PHY_MEM = 503;
	public static final int CFG_PLATFORM = 504;
	public static final int CFG_IP_ADDR = 505;
	public static final int CFG_NCPUS = 506;
	public static final int CFG_SYSNAME = 507;
	public static final int CFG_GMTOFF = 508;
	public static final int CFG_OSNAME = 509;
	public static final int CFG_OSVERS = 510;
	public static final int CFG_NETNAME = 511;
	public static final int CFG_ISDST = 512;
	public static final int CFG_SCAN_INTVL = 513;
	public static final int CFG_DUMP_INTVL = 514;

	// INTVL fields
	public static final int INTVL_TIMESTAMP = 601;

	// TCPS
	public static final int TCPS_CONNATTEMPT = 701;
	/**
	 * Ids for the TCP block of the 10.20 NET record. The block holds 46 four-byte fields, 701 to
	 * 746, which is the 184 bytes that send_IP_1020_Counters and send_UDP_1020_Counters skip to
	 * reach their own blocks.
	 */
	public static final int TCPS_ACCEPTS = 702;
	public static final int TCPS_CONNECTS = 703;
	public static final int TCPS_DROPS = 704;
	public static final int TCPS_CONNDROPS = 705;
	public static final int TCPS_CLOSED = 706;
	public static final int TCPS_SEGSTIMED = 707;
	public static final int TCPS_RTTUPDATED = 708;
	public static final int TCPS_DELACK = 709;
	public static final int TCPS_TIMEOUTDROP = 710;
	public static final int TCPS_REXMTTIMEO = 711;
	public static final int TCPS_PERSISTTIMEO = 712;
	public static final int TCPS_KEEPTIMEO = 713;
	public static final int TCPS_KEEPPROBE = 714;
	public static final int TCPS_KEEPDROPS = 715;
	public static final int TCPS_SNDTOTAL = 716;
	public static final int TCPS_SNDPACK = 717;
	public static final int TCPS_SNDBYTE = 718;
	public static final int TCPS_SNDREXMITPACK = 719;
	public static final int TCPS_SNDREXMITBYTE = 720;
	public static final int TCPS_SNDACKS = 721;
	public static final int TCPS_SNDPROBE = 722;
	public static final int TCPS_SNDURG = 723;
	public static final int TCPS_SNDWINUP = 724;
	public static final int TCPS_SNDCTRL = 725;
	public static final int TCPS_RCVTOTAL = 726;
	public static final int TCPS_RCVPACK = 727;
	public static final int TCPS_RCVBYTE = 728;
	public static final int TCPS_RCVBADSUM = 729;
	public static final int TCPS_RCVBADOFF = 730;
	public static final int TCPS_RCVSHORT = 731;
	public static final int TCPS_RCVDUPPACK = 732;
	public static final int TCPS_RCVDUPBYTE = 733;
	public static final int TCPS_RCVPARTDUPPACK = 734;
	public static final int TCPS_RCVPARTDUPBYTE = 735;
	public static final int TCPS_RCVOOPACK = 736;
	public static final int TCPS_RCVOOBYTE = 737;
	public static final int TCPS_RCVPACKAFTERWIN = 738;
	public static final int TCPS_RCVBYTEAFTERWIN = 739;
	public static final int TCPS_RCVAFTERCLOSE = 740;
	public static final int TCPS_RCVWINPROBE = 741;
	public static final int TCPS_RCVDUPACK = 742;
	public static final int TCPS_RCVACKTOOMUCH = 743;
	public static final int TCPS_RCVACKPACK = 744;
	public static final int TCPS_RCVACKBYTE = 745;
	public static final int TCPS_RCVWINUPD = 746;

	// IPS
	public static final int IPS_TOTAL = 747;
	/**
	 * IP block of the 10.20 NET record: 14 four-byte fields, 747 to 760, giving the 56 bytes that
	 * the TCP and UDP readers skip.
	 */
	public static final int IPS_BADSUM = 748;
	public static final int IPS_TOOSHORT = 749;
	public static final int IPS_TOOSMALL = 750;
	public static final int IPS_BADHLEN = 751;
	public static final int IPS_BADLEN = 752;
	public static final int IPS_BADSOURCE = 753;
	public static final int IPS_VERSION = 754;
	public static final int IPS_FRAGMENTS = 755;
	public static final int IPS_FRAGDROPPED = 756;
	public static final int IPS_FRAGTIMEOUT = 757;
	public static final int IPS_FORWARD = 758;
	public static final int IPS_CANTFORWARD = 759;
	public static final int IPS_REDIRECTSENT = 760;

	// UDPS
	public static final int UDPS_HDROPS = 761;
	/**
	 * UDP block: 5 four-byte fields, 20 bytes. Each 10.20 NET reader therefore consumes 184 + 56 +
	 * 20 = 260 bytes of the record body.
	 */
	public static final int UDPS_BADSUM = 762;
	public static final int UDPS_BADLEN = 763;
	public static final int UDPS_FULLSOCK = 764;
	public static final int UDPS_DISCARD = 765;

	// MAC
	public static final int MAC_ID = 801;
	/**
	 * Per-processor ids. The MAC record stores idle time before user time, unlike the CPU record,
	 * so sendMacCounters reads its fields in a different order than sendCpuCounters.
	 */
	public static final int MAC_IDLE_TIME = 802;
	public static final int MAC_USER_TIME = 803;
	public static final int MAC_WAIT_TIME = 804;
	public static final int MAC_SYS_TIME = 805;
	public static final int MAC_NICE_TIME = 806;
	public static final int MAC_SYSREAD = 807;
	public static final int MAC_SYSWRITE = 808;
	public static final int MAC_SYSEXEC = 809;
	public static final int MAC_SYSNAMI = 810;
	public static final int MAC_SYSIGET = 811;
	public static final int MAC_CLOCK_FREQUENCY = 812;
	public static final int MAC_UTIL = 813;

	// FS
	public static final int FS_SPACE_USED = 901;
	/**
	 * File-system ids. Space values are printed in megabytes computed from block counts and the
	 * block size, and inode values as plain counts.
	 */
	public static final int FS_SPACE_FREE = 902;
	public static final int FS_SPACE_TOTAL = 903;
	public static final int FS_SPACE_UTIL = 904;
	public static final int FS_INODES_USED = 905;
	public static final int FS_INODES_FREE = 906;
	public static final int FS_INODES_TOTAL = 907;
	public static final int FS_INODES_UTIL = 908;

	// IP - HPUX 11
	public static final int IP_HPUX11_FORWARDING = 1001;
	/**
	 * Ids for the 11.x NET11 record. Each of the three NET11 readers consumes 400 bytes in total:
	 * the IP fields fill the first 92, the TCP reads start right after them, and the UDP reads
	 * start at byte 252.
	 */
	public static final int IP_HPUX11_DEFAULT_TTL = 1002;
	public static final int IP_HPUX11_IN_RECEIVES = 1003;
	public static final int IP_HPUX11_IN_HDR_ERRORS = 1004;
	public static final int IP_HPUX11_IN_ADR_ERRORS = 1005;
	public static final int IP_HPUX11_FORW_DATAGRAMS = 1006;
	public static final int IP_HPUX11_IN_UNK_PROTOS = 1007;
	public static final int IP_HPUX11_IN_DISCARDS = 1008;
	public static final int IP_HPUX11_OUT_REQUESTS = 1009;
	public static final int IP_HPUX11_OUT_NOROUTES = 1010;
	public static final int IP_HPUX11_REASM_TIMEOUT = 1011;
	public static final int IP_HPUX11_REASM_REQDS = 1012;
	public static final int IP_HPUX11_REASM_OKS = 1013;
	public static final int IP_HPUX11_REASM_FAILS = 1014;
	public static final int IP_HPUX11_FRAG_OKS = 1015;
	public static final int IP_HPUX11_FRAG_FAILS = 1016;
	public static final int IP_HPUX11_FRAG_CREATES = 1017;
	public static final int IP_HPUX11_ADDR_ENTRY_SIZE = 1018;
	public static final int IP_HPUX11_NET_TO_MEDIA_ENTRY_SIZE = 1019;
	public static final int IP_HPUX11_ROUTING_DISCARDS = 1020;
	public static final int IP_HPUX11_IN_CHKSUM_ERRS = 1021;
	public static final int IP_HPUX11_REASM_DUPS = 1022;
	public static final int IP_HPUX11_REASM_PART_DUPS = 1023;

	// TCP - HPUX 11
	public static final int TCP_HPUX11_IN_ERRS = 1024;
	/**
	 * TCP ids of the NET11 record, 1024 to 1056: 33 four-byte counters that send_TCP_11_Counters
	 * reads in this order.
	 */
	public static final int TCP_HPUX11_MAX_CONN = 1025;
	public static final int TCP_HPUX11_ACTIVE_OPENS = 1026;
	public static final int TCP_HPUX11_PASSIVE_OPENS = 1027;
	public static final int TCP_HPUX11_ATTEMPT_FAILS = 1028;
	public static final int TCP_HPUX11_ESTAB_RESETS = 1029;
	public static final int TCP_HPUX11_CURR_ESTAB = 1030;
	public static final int TCP_HPUX11_IN_SEGS = 1031;
	public static final int TCP_HPUX11_OUT_SEGS = 1032;
	public static final int TCP_HPUX11_RETRANS_SEGS = 1033;
	public static final int TCP_HPUX11_OUT_DATA_SEGS = 1034;
	public static final int TCP_HPUX11_OUT_DATA_BYTES = 1035;
	public static final int TCP_HPUX11_OUT_ACK = 1036;
	public static final int TCP_HPUX11_OUT_ACK_DELAYED = 1037;
	public static final int TCP_HPUX11_OUT_URG = 1038;
	public static final int TCP_HPUX11_OUT_WIN_UPDATE = 1039;
	public static final int TCP_HPUX11_OUT_WIN_PROBE = 1040;
	public static final int TCP_HPUX11_OUT_CONTROL = 1041;
	public static final int TCP_HPUX11_OUT_FAST_RETRANS = 1042;
	public static final int TCP_HPUX11_IN_ACK_SEGS = 1043;
	public static final int TCP_HPUX11_IN_ACK_BYTES = 1044;
	public static final int TCP_HPUX11_IN_DATA_INORDER_SEGS = 1045;
	public static final int TCP_HPUX11_IN_DATA_UNORDER_SEGS = 1046;
	public static final int TCP_HPUX11_IN_DATA_UNORDER_BYTES = 1047;
	public static final int TCP_HPUX11_IN_DATA_INORDER_BYTES = 1048;
	public static final int TCP_HPUX11_IN_DATA_DUP_SEGS = 1049;
	public static final int TCP_HPUX11_IN_DATA_DUP_BYTES = 1050;
	public static final int TCP_HPUX11_IN_DATA_PART_DUP_SEGS = 1051;
	public static final int TCP_HPUX11_IN_DATA_PART_DUP_BYTES = 1052;
	public static final int TCP_HPUX11_IN_DATA_PAST_WIN_SEGS = 1053;
	public static final int TCP_HPUX11_IN_DATA_PAST_WIN_BYTES = 1054;
	public static final int TCP_HPUX11_IN_WIN_PROBE = 1055;
	public static final int TCP_HPUX11_IN_WIN_UPDATE = 1056;
	public static final int TCP_HPUX11_IN_STATE_CHANGE_DROP = 1057;
	public static final int TCP_HPUX11_TIME_RETRANS = 1058;
	public static final int TCP_HPUX11_TIME_RETRANS_DROP = 1059;
	public static final int TCP_HPUX11_TIME_KEEPALIVE = 1060;
	public static final int TCP_HPUX11_TIME_KEEPALIVE_PROBE = 1061;
	public static final int TCP_HPUX11_LISTEN_QFULL = 1062;
	public static final int TCP_HPUX11_LISTEN_REJECTS = 1063;

	// UDP - HPUX 11
	public static final int UDP_HPUX11_IN_DATAGRAMS = 1064;
	/**
	 * UDP ids of the NET11 record: the four values send_UDP_11_Counters reads after skipping 252
	 * bytes.
	 */
	public static final int UDP_HPUX11_OUT_DATAGRAMS = 1065;
	public static final int UDP_HPUX11_IN_ERRORS = 1066;
	public static final int UDP_HPUX11_BAD_CHECKSUM = 1067;

	// ICMP - HPUX 11
	public static final int ICMP_HPUX11_IN_MSGS = 1068;
	public static final int ICMP_HPUX11_IN_ERRORS = 1069;
	public static final int ICMP_HPUX11_IN_DEST_UNREACH = 1070;
	public static final int ICMP_HPUX11_IN_TIME_EXCDS = 1071;
	public static final int ICMP_HPUX11_IN_PARM_PROBS = 1072;
	public static final int ICMP_HPUX11_IN_SRC_QUENCHS = 1073;
	public static final int ICMP_HPUX11_IN_REDIRECTS = 1074;
	public static final int ICMP_HPUX11_IN_ECHOS = 1075;
	public static final int ICMP_HPUX11_IN_ECHO_REPLYS = 1076;
	public static final int ICMP_HPUX11_IN_TIMESTAMPS = 1077;
	public static final int ICMP_HPUX11_IN_TIMESTAMP_REPLYS = 1078;
	public static final int ICMP_HPUX11_IN_ADDR_MASKS = 1079;
	public static final int ICMP_HPUX11_IN_ADDR_MASK_REPLYS = 1080;
	public static final int ICMP_HPUX11_IN_CHECKSUM_ERRS = 1081;
	public static final int ICMP_HPUX11_IN_UNKNOWNS = 1082;
	public static final int ICMP_HPUX11_IN_FRAG_NEEDED = 1083;
	public static final int ICMP_HPUX11_IN_OVERFLOW = 1084;
	public static final int ICMP_HPUX11_IN_BAD_REDIRECTS = 1085;
	public static final int ICMP_HPUX11_OUT_MSGS = 1086;
	public static final int ICMP_HPUX11_OUT_ERRORS = 1087;
	public static final int ICMP_HPUX11_OUT_DEST_UNREACH = 1088;
	public static final int ICMP_HPUX11_OUT_TIME_EXCEEDS = 1089;
	public static final int ICMP_HPUX11_OUT_PARAM_PROBS = 1090;
	public static final int ICMP_HPUX11_OUT_SRC_QUENCHS = 1091;
	public static final int ICMP_HPUX11_OUT_REDIRECTS = 1092;
	public static final int ICMP_HPUX11_OUT_ECHO = 1093;
	public static final int ICMP_HPUX11_OUT_ECHO_REPLYS = 1094;
	public static final int ICMP_HPUX11_OUT_TIMESTAMPS = 1095;
	public static final int ICMP_HPUX11_OUT_TIMESTAMP_REPLYS = 1096;
	public static final int ICMP_HPUX11_OUT_ADDR_MASKS = 1097;
	public static final int ICMP_HPUX11_OUT_ADDR_MASK_REPLYS = 1098;
	public static final int ICMP_HPUX11_OUT_FRAG_NEEDED = 1099;
	public static final int ICMP_HPUX11_OUT_DROPS = 1100;

	/**
	 * The open data file, null whenever no file is open. openReader creates it and closeReader
	 * drops it, and every decoder reads from its single stream position, so a decoder that reads
	 * too few or too many bytes shifts every later record.
	 */
	private BinFile binFile = null;
	/**
	 * Collector version string, the first field of the CFG record; the three _64 variants make
	 * readCFGRecord choose 8-byte long fields.
	 */
	private String dcVersion = null;
	private int scanInterval;
	private int itemCount = 0;
	private int dataPoints = 0;
	/**
	 * Physical memory from the CFG record divided by 1024. sendMetCounters uses it against its
	 * megabyte values for both the utilization and the unmapped amount.
	 */
	private long physicalMemory = 0;
	/**
	 * True between openReader and closeReader. The finally blocks use it to close a file left open
	 * by an exception, and because closeReader clears it, a file already closed when the data ran
	 * out is not closed a second time.
	 */
	private boolean bIsOpen = false;
	private int numDataPoints = 0;
	private int totalCpuTime = 1;
	/**
	 * Overall CPU utilization in percent from the latest CPU record passed to calculateCpuUtil.
	 * sendProcCounters and sendUsrCounters scale process CPU time by it, so the value carries over
	 * between intervals until the next CPU record is read.
	 */
	private double cpuUtil;
	/**
	 * Width in bytes, 4 or 8, of long fields in the current file, set by readCFGRecord. Interval
	 * timestamps and most counters are read with it, so it must be set before any interval walk;
	 * until then it is 0.
	 */
	public int LONGSIZE_THIS_DATA;
	/**
	 * True when the collector version ends in _64; set together with LONGSIZE_THIS_DATA.
	 */
	public boolean bIs64;
	/**
	 * Whether the file being read comes from HP-UX 10.20, set by readCFGRecord.
	 */
	private boolean bIs1020 = false;
	/**
	 * The version of the file being read: 300, or 720 or 730 from its VERSION record.
	 */
	private int data_file_version = 300;

	/**
	 * Leaves the file name, file list and time range unset, so openReader and the reading methods
	 * need the setup done by the other constructor.
	 */
	public ReaderHPUX() {
		binFile = null;
	}

	public ReaderHPUX(String strDirectory, String mcpc, String strHost,
			String[] dateString, String ipAddress, int os,
			ObjectOutputStream out, boolean getFiles, int ftp_port, String cname)
			throws MyException {
		// Byte order later passed to BinFile by every openReader call in this class, including
		// reopenings through openNextFile.
		endianness = false;

		bIsOpen = false;
		cpcDirectory = new String(strDirectory);
		hostName = new String(strHost);
		ipAddr = new String(ipAddress);
		sClientName = cname;
		miniCpcDir = mcpc;
		nIntervals = 0;
		this.out = out;
		setTimeRange(dateString);
		osid = os;
		// Fills fileNameList; the first entry becomes the file to open, and an empty list fails
		// here before any file is opened.
		getFileList(getFiles, ftp_port);

		strFileName = (String) fileNameList.get(0);

		binFile = null;

		// The cast applies to the difference, then integer division by 60 gives one data point per
		// minute; for example a one-day range of 86400 seconds gives 1440. readCFGRecord later
		// recomputes lStart and lEnd with the file's time zone but leaves nDataPoints as computed
		// here.
		nDataPoints = (int) (lEnd - lStart) / 60;
	}

	/* (non-Javadoc)
	 * @see com.jalvanor.pawz.graphall.server.Reader#openReader(boolean)
	 */
	@Override
	public void openReader(boolean endian_value) throws MyException,
			LicenseException {
		// Opens strFileName in the given byte order; openNextFile reaches the following files of
		// the list through here as well.
		binFile = new BinFile(strFileName, endian_value);
		binFile.openBinFile();
		bIsOpen = true;

		Log.appendTolog("Reading Data File " + strFileName);
	}

	/* (non-Javadoc)
	 * @see com.jalvanor.pawz.graphall.server.Reader#closeReader()
	 */
	@Override
	public void closeReader() throws IOException {
		// Calling this with no open file would dereference a null binFile, which is why callers
		// check bIsOpen or know a file is open.
		binFile.closeBinFile();
		binFile = null;
		bIsOpen = false;
	}

	/* (non-Javadoc)
	 * @see com.jalvanor.pawz.graphall.server.Reader#sendCounter(int, java.lang.String)
	 */
	@Override
	public void sendCounter(int objId, String instance) throws MyException {
		// Writes the Header and Counter Values sections into pw, which sendCounters has already
		// opened and filled with the Counters section; pw is left open for the caller to close.
		try {
			openReader(endianness);

			// skipHeader stops just after the CFG record header, and readCFGRecord reads its body
			// and leaves the stream on the first interval timestamp, so they must run in this
			// order and nothing may read in between.
			skipHeader();

			readCFGRecord();

			pw.println("<Header>");
			// The header line is nDataPoints~nDumpRate, for example 1440~5 for a one-day window
			// with a 300-second dump interval.
			pw.println(nDataPoints + "~" + nDumpRate);
			pw.println("</Header>");

			int offset = 0;
			int rectype = 0;
			int intervalIndex = 0;
			boolean bMore = true;
			boolean bReadInterval = true;
			pw.println("<Counter Values>");
			while (bMore) {
				// Each interval opens with its timestamp in seconds, LONGSIZE_THIS_DATA bytes
				// wide. A timestamp at or after lEnd ends the whole walk, even when files remain
				// in the list.
				long lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);
				if (lCurrent >= lEnd) {
					bMore = false;
					continue;
				}

				nIntervals++;

				// Minutes since lStart, with the cast applied to the difference before dividing:
				// lStart + 3600 gives 60. Integer division truncates toward zero, so a timestamp
				// 30 seconds before lStart still gives 0, while one 60 seconds before gives -1 and
				// is rejected as a corrupted file.
				intervalIndex = (int) (lCurrent - lStart) / 60;
				if (intervalIndex < 0) {
					throw new MyException(strFileName + " File corrupted");
				}

				pw.println("<Interval>");
				pw.println(intervalIndex + "");
				pw.println("</Interval>");
				bReadInterval = true;
				while (bReadInterval) {
					try {
						// Every record starts with its total length, counting these two 4-byte
						// ints, then its type; that is why the fallback skip of offset - 8 lands
						// exactly on the next record header.
						offset = binFile.readInt(SIZEOFINT);
						rectype = binFile.readInt(SIZEOFINT);

						// The INTVL header closes this interval; the timestamp that follows it is
						// the next value read, at the top of the outer loop.
						if (rectype == INTVL_RECTYPE) {
							bReadInterval = false;
							continue;
						}

						// Each branch pairs an object id with the record type carrying its data.
						// After continue the next int read is taken as a record length, so every
						// decoder called here has to consume the record body exactly, including
						// bodies for instances it does not report.
						if (objId == 1
								&& rectype == CPU_RECTYPE) {
							sendCpuCounters();
							continue;
						}

						if (objId == 3
								&& rectype == MET_RECTYPE) {
							sendMetCounters();
							continue;
						}

						// Memory (3) and Paging (19) both decode the MET record, reading different
						// fields of the same layout.
						if (objId == 19
								&& rectype == MET_RECTYPE) {
							sendPagingCounters();
							continue;
						}

						// Tcp, Ip and Udp have one branch for the 10.20 NET record and one for the
						// 11.x NET11 record; each reader consumes the whole record, so only the
						// requested protocol block is printed.
						if (objId == 16
								&& rectype == NET_RECTYPE) {
							send_TCP_1020_Counters();
							continue;
						}

						if (objId == 17
								&& rectype == NET_RECTYPE) {
							send_IP_1020_Counters();
							continue;
						}

						if (objId == 18
								&& rectype == NET_RECTYPE) {
							send_UDP_1020_Counters();
							continue;
						}

						if (objId == 16
								&& rectype == NET11_RECTYPE) {
							send_TCP_11_Counters();
							continue;
						}

						if (objId == 17
								&& rectype == NET11_RECTYPE) {
							send_IP_11_Counters();
							continue;
						}

						if (objId == 18
								&& rectype == NET11_RECTYPE) {
							send_UDP_11_Counters();
							continue;
						}

						// The instance-filtered decoders read the instance name first and, on a
						// mismatch, skip the rest of the body themselves, printing nothing for
						// that record.
						if (objId == 9
								&& rectype == FS_RECTYPE) {
							sendFsCounters(instance);
							continue;
						}

						if (objId == 15
								&& rectype == NIC_RECTYPE) {
							sendPerNicCounters(instance);
							continue;
						}

						if (objId == 13
								&& rectype == HBA_RECTYPE) {
							send_hba_counters(instance);
							continue;
						}

						if (objId == 2
								&& rectype == DSK_RECTYPE) {
							sendDskCounters(instance);
							continue;
						}

						if (objId == 8
								&& rectype == MAC_RECTYPE) {
							sendMacCounters(instance);
							continue;
						}

						// Process (4) and User (21) both decode PROC records; their decoders also
						// take in any PROC records that follow directly, so one call covers a
						// whole run of them.
						if (objId == 4
								&& rectype == PROC_RECTYPE) {
							sendProcCounters(instance);
							continue;
						}

						if (objId == 21
								&& rectype == PROC_RECTYPE) {
							sendUsrCounters(instance);
							continue;
						}

						// For these two objects a CPU record only refreshes cpuUtil, which the
						// PROC decoders scale by; nothing is printed for it.
						if ((objId == 21 || objId == 4)
								&& rectype == CPU_RECTYPE) {
							calculateCpuUtil();
							continue;
						}

						// Records that no branch claims, including every record belonging to other
						// objects, are passed over by their length.
						binFile.skip(offset - (SIZEOFINT + SIZEOFINT));
					} catch (MyException e1) {
						// Error code 1 is treated as the end of the current file: the interval is
						// cut short and the walk either ends, when fileNo has reached the size of
						// the list, or continues with the next file.
						if (e1.errCode == 1) {
							bReadInterval = false;

							try {
								if (fileNo >= fileNameList.size()) {
									closeReader();
									bMore = false;
									continue;
								} else {
									// openNextFile runs processThroughMeta on the new file,
									// leaving it on its first timestamp, so the outer loop goes on
									// with a timestamp read.
									openNextFile(fileNo);
								}
							} catch (MyException e2) {
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							} catch (IOException e3) {
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						} else {
							// Any other error code ends the walk; the outer catch wraps it in a
							// new MyException carrying only the message.
							throw e1;
						}
					}
				}
			}
			pw.println("</Counter Values>");

		} catch (LicenseException lex) {
			try {
				pw.println("<Error>");
				Log.appendTolog("Invalid License in data file...");
				pw.println("Invalid License in RAW Data File");
				pw.println("</Error>");
			} catch (Exception ex) {
			}
		} catch (NullPointerException ex) {
			// A NullPointerException during decoding, for example from a null string returned by
			// the file, is reported as a corrupted file named by strFileName.
			throw new MyException(strFileName + " File corrupted");
		} catch (Exception e) {
			throw new MyException(e.getMessage());
		} finally {
			// Closes the file when an exception left it open; when the data ran out, closeReader
			// has already cleared bIsOpen and nothing happens here.
			if (bIsOpen) {
				try {
					closeReader();
				} catch (IOException e) {
					e.printStackTrace(Log.getWriter());
				}
			}
		}
	}

	private void calculateCpuUtil() throws MyException {
		// Reads a CPU record body in the same layout as sendCpuCounters but keeps only the overall
		// utilization. The body is 20 bytes of times followed by 32 bytes, or 44 in version 730
		// files, which is 52 or 64 bytes, matching the 13 or 16 ints that sendCpuCounters reads.
		try {
			double usrtime = (double) 0;
			double systime = (double) 0;
			double idletime = (double) 0;
			double nicetime = (double) 0;
			double totaltime = (double) 0;

			usrtime = binFile.readInt(SIZEOFINT);
			systime = binFile.readInt(SIZEOFINT);
			idletime = binFile.readInt(SIZEOFINT);
			// Reads the fourth 4-byte field only to move past it; it takes no part in the total.
			binFile.readLong(SIZEOFINT);
			nicetime = binFile.readInt(SIZEOFINT);
			if (data_file_version == 730)
				binFile.skip(44);
			else
				binFile.skip(32);

			// Busy share of the four times: user 300, system 100, idle 550 and nice 50 give a
			// total of 1000 and a cpuUtil of 45. A total of zero is replaced by 1, so an all-zero
			// record gives 0 rather than NaN.
			totaltime = usrtime + systime + idletime + nicetime;
			if (totaltime == 0)
				totaltime = 1;

			cpuUtil = ((usrtime + systime + nicetime) / totaltime) * 100.0;

		} catch (MyException e) {
			throw e;
		}
	}

	private void sendCpuCounters() throws MyException {
		// Decodes a CPU record and prints the mode percentages, the overall utilization and five
		// call rates; the number of ints read must stay 13, or 16 for version 730 files, to match
		// calculateCpuUtil.
		try {
			double util = (double) 0;
			double usrtime = (double) 0;
			double systime = (double) 0;
			double idletime = (double) 0;
			double nicetime = (double) 0;
			double reads = (double) 0;
			double writes = (double) 0;
			double filename = (double) 0;
			double inode = (double) 0;
			double exec = (double) 0;
			double totaltime = (double) 0;

			usrtime = (double) binFile.readInt(SIZEOFINT);
			systime = (double) binFile.readInt(SIZEOFINT);
			idletime = (double) binFile.readInt(SIZEOFINT);
			// The fourth 4-byte field is read and dropped, as in calculateCpuUtil; only user,
			// system, idle and nice enter the percentages.
			binFile.readInt(SIZEOFINT);
			nicetime = (double) binFile.readInt(SIZEOFINT);
			// Call counts are divided by nDumpIntvl from the CFG record to give per-second rates:
			// 1200 reads over a 300-second interval print 4.0. A zero nDumpIntvl would give
			// Infinity or NaN rather than an exception, since the division is done on doubles.
			reads = (double) binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			writes = (double) binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			filename = (double) binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			inode = (double) binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			exec = (double) binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			binFile.readInt(SIZEOFINT);
			binFile.readInt(SIZEOFINT);
			binFile.readInt(SIZEOFINT);
			// Version 730 files carry three more 4-byte fields, which are read only to move past
			// them.
			if (data_file_version == 730) {
				binFile.readInt(SIZEOFINT);
				binFile.readInt(SIZEOFINT);
				binFile.readInt(SIZEOFINT);
			}

			// Each mode is printed as a percentage of the four-time total; with user 300, system
			// 100, idle 550 and nice 50 the lines read 30, 10, 55 and 5 percent and the
			// utilization 45.
			totaltime = usrtime + systime + idletime + nicetime;
			if (totaltime == 0)
				totaltime = 1;

			pw.println(CPU_USER_TIME + "~" + ((usrtime / totaltime) * 100.0));
			pw.println(CPU_SYS_TIME + "~" + ((systime / totaltime) * 100.0));
			pw.println(CPU_IDLE_TIME + "~" + ((idletime / totaltime) * 100.0));
			pw.println(CPU_NICE_TIME + "~" + ((nicetime / totaltime) * 100.0));
			pw.println(CPU_UTIL + "~" + (((usrtime + systime + nicetime) / totaltime) * 100.0));
			pw.println(CPU_READ_SYSCALLS + "~" + reads);
			pw.println(CPU_WRITE_SYSCALLS + "~" + writes);
			pw.println(CPU_EXEC_SYSCALLS + "~" + exec);
			pw.println(CPU_NAMI_SYSCALLS + "~" + filename);
			pw.println(CPU_IGET_SYSCALLS + "~" + inode);
		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException("sendCpuCounters: " + e1.getMessage());
		}
	}

	private void sendMetCounters() throws MyException {
		// Decodes the MET record for the Memory object. Its body is 8 + 4 + 24 * L + 8 bytes, L
		// being LONGSIZE_THIS_DATA, and sendPagingCounters walks the same 20 + 24 * L bytes field
		// by field.
		try {
			double freemem = (double) 0;
			double activemem = (double) 0;
			double kbytes = (double) 0;
			double util = (double) 0;
			double unmapped = (double) 0;
			long pgsize = 0;

			// The first field is 8 bytes wide whatever L is, followed by a 4-byte field; the
			// active count and the page size are the first and third of the L-wide fields after
			// them.
			freemem = (double) binFile.readLong(8);
			binFile.readInt(SIZEOFINT);
			activemem = (double) binFile.readLong(LONGSIZE_THIS_DATA);
			binFile.readLong(LONGSIZE_THIS_DATA);
			pgsize = binFile.readLong(LONGSIZE_THIS_DATA);
			// Skips the remaining 21 L-wide fields and the closing 8-byte field, completing the 20
			// + 24 * L byte body.
			binFile.skip(21 * LONGSIZE_THIS_DATA + SIZEOFLLONG);

			// 1048576 = 2^20
			freemem = freemem * pgsize / 1048576;
			// Page counts times the page size give bytes, and dividing by 2^20 gives megabytes:
			// 262144 free pages of 4096 bytes give 1024.0.
			activemem = activemem * pgsize / 1048576;
			// Whatever is neither free nor active: with physicalMemory 4096, free 1024 and active
			// 2048, unmapped is 1024.
			unmapped = physicalMemory - freemem - activemem;

			// Utilization counts all memory that is not free: (1 - 1024 / 4096) * 100 = 75. A zero
			// physicalMemory gives an infinite or NaN value rather than an exception.
			util = (1 - freemem / (double) physicalMemory) * 100;

			pw.println(MET_FREE_MEM + "~" + freemem);
			pw.println(MET_ACTIVE_MEM + "~" + activemem);
			pw.println(MET_MEMUTIL + "~" + util);
			pw.println(MET_UNMAPPED + "~" + unmapped);

		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException("sendMacCounters: " + e1.getMessage());
		}
	}

	private void sendPagingCounters() throws MyException {
		// Decodes the MET record for the Paging object, reading the same 20 + 24 * L bytes as
		// sendMetCounters one field at a time and turning most counts into per-second rates with
		// nDumpIntvl.
		try {
			long value;
			int ival;

			double jobs_dwait = (double) 0;
			double page_ins = (double) 0;
			double page_outs = (double) 0;
			double pages_paged_in = (double) 0;
			double pages_paged_out = (double) 0;
			double phy_reads = (double) 0;
			double phy_writes = (double) 0;
			double swap_ins = (double) 0;
			double swap_outs = (double) 0;
			double ctx_switches = (double) 0;
			double fault_zfod = (double) 0;
			double fs_reads = (double) 0;
			double fs_writes = (double) 0;
			double nfs_reads = (double) 0;
			double nfs_writes = (double) 0;
			double cache_hits = (double) 0;
			double cache_misses = (double) 0;
			double fault_total = (double) 0;
			double fault_cow = (double) 0;
			double fork_rate = (double) 0;

			// Jobs in disk wait
			value = binFile.readLong(8);
			// Jobs in disk wait is the 4-byte int after the leading 8-byte field, which is dropped
			// here.
			ival = binFile.readInt(SIZEOFINT);
			jobs_dwait = (double) ival / nDumpIntvl;

			// Page-in
			value = binFile.readLong(LONGSIZE_THIS_DATA);
			// The three L-wide fields here are read only to reach the page-in count;
			// sendMetCounters takes active memory and page size from the first and third of them.
			value = binFile.readLong(LONGSIZE_THIS_DATA);
			value = binFile.readLong(LONGSIZE_THIS_DATA);
			page_ins = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ nDumpIntvl;

			// Page-out
			page_outs = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ nDumpIntvl;

			// Page-in data rate
			pages_paged_in = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ (double) nDumpIntvl;

			// Page-out data rate
			pages_paged_out = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ (double) nDumpIntvl;

			// Swap-in
			swap_ins = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ nDumpIntvl;

			// Swap-out
			swap_outs = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ nDumpIntvl;

			// Context switches
			ctx_switches = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ nDumpIntvl;

			// Fault ZFOD
			fault_zfod = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ nDumpIntvl;

			// File system reads
			fs_reads = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ nDumpIntvl;

			// File system writes
			fs_writes = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ nDumpIntvl;

			// Block reads
			value = binFile.readLong(LONGSIZE_THIS_DATA);

			// Block writes
			value = binFile.readLong(LONGSIZE_THIS_DATA);

			// NFS Dsk Reads
			nfs_reads = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ nDumpIntvl;

			// NFS Disk Writes
			nfs_writes = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ nDumpIntvl;

			// Buffered NFS Reads
			value = binFile.readLong(LONGSIZE_THIS_DATA);

			// Buffered NFS Writes
			value = binFile.readLong(LONGSIZE_THIS_DATA);

			// Physical Reads
			phy_reads = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ nDumpIntvl;

			// Physical Writes
			phy_writes = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ nDumpIntvl;

			// Cache Hits
			ival = binFile.readInt(SIZEOFINT);
			// Cache hits and misses are 4-byte ints even in 64-bit files, so they sit between
			// L-wide fields and must keep that width for the rest of the record to line up.
			cache_hits = (double) ival / nDumpIntvl;

			// Cache Miss
			ival = binFile.readInt(SIZEOFINT);
			cache_misses = (double) ival / nDumpIntvl;

			// fault total
			fault_total = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ nDumpIntvl;

			// fault cow
			fault_cow = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ nDumpIntvl;

			// fork rate
			fork_rate = (double) binFile.readLong(LONGSIZE_THIS_DATA)
					/ nDumpIntvl;

			// Page-in and page-out data rates become kilobytes per second with a fixed 4096-byte
			// page, independent of the page size field the MET record holds: 15 pages per second
			// become 60.0.
			pages_paged_in = pages_paged_in * 4096 / 1024;
			pages_paged_out = pages_paged_out * 4096 / 1024;

			pw.println(MET_JOBSDISK_WAIT + "~" + jobs_dwait);
			pw.println(MET_PAGE_IN + "~" + page_ins);
			pw.println(MET_PAGE_OUT + "~" + page_outs);
			pw.println(MET_PG_PAGE_IN + "~" + pages_paged_in);
			pw.println(MET_PG_PAGE_OUT + "~" + pages_paged_out);
			pw.println(MET_PG_SWAP_IN + "~" + swap_ins);
			pw.println(MET_PG_SWAP_OUT + "~" + swap_outs);
			pw.println(MET_CONTEXT_SWITCH + "~" + ctx_switches);
			pw.println(MET_ZERO_FILL_CNT + "~" + fault_zfod);
			pw.println(MET_FS_READ + "~" + fs_reads);
			pw.println(MET_FS_WRITE + "~" + fs_writes);
			pw.println(MET_NFS_READ + "~" + nfs_reads);
			pw.println(MET_NFS_WRITE + "~" + nfs_writes);
			pw.println(MET_PHY_READ + "~" + phy_reads);
			pw.println(MET_PHY_WRITE + "~" + phy_writes);
			pw.println(MET_CACHE_HITS + "~" + cache_hits);
			pw.println(MET_CACHE_MISS + "~" + cache_misses);
			pw.println(MET_FAULTS + "~" + fault_total);
			pw.println(MET_COWFAULTS + "~" + fault_cow);
			pw.println(MET_CNT_FORK + "~" + fork_rate);
		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException("sendPagingCounters: " + e1.getMessage());
		}
	}

	private void send_TCP_11_Counters() throws MyException {
		// Decodes the TCP part of a NET11 record: it skips the 92 bytes of IP fields that
		// send_IP_11_Counters reads, reads 33 four-byte counters, then skips 176 bytes, so it
		// consumes 400 bytes like the IP and UDP readers.
		try {
			int ivalue;
			double value;

			binFile.skip(92);

			ivalue = binFile.readInt(4);
			// Each counter here except the maximum connections is turned into a per-second rate by
			// dividing by nDumpIntvl; 600 errors over a 300-second interval print 2.0.
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_IN_ERRS + "~" + value);

			// Maximum connections is reported as is, not as a rate
			ivalue = binFile.readInt(4);
			value = ivalue;
			pw.println(TCP_HPUX11_MAX_CONN + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_ACTIVE_OPENS + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_PASSIVE_OPENS + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_ATTEMPT_FAILS + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_ESTAB_RESETS + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_CURR_ESTAB + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_IN_SEGS + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_OUT_SEGS + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_RETRANS_SEGS + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_OUT_DATA_SEGS + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_OUT_DATA_BYTES + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_OUT_ACK + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_OUT_ACK_DELAYED + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_OUT_URG + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_OUT_WIN_UPDATE + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_OUT_WIN_PROBE + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_OUT_CONTROL + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_OUT_FAST_RETRANS + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_IN_ACK_SEGS + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_IN_ACK_BYTES + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_IN_DATA_INORDER_SEGS + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_IN_DATA_UNORDER_SEGS + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_IN_DATA_UNORDER_BYTES + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_IN_DATA_INORDER_BYTES + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_IN_DATA_DUP_SEGS + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_IN_DATA_DUP_BYTES + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_IN_DATA_PART_DUP_SEGS + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_IN_DATA_PART_DUP_BYTES + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_IN_DATA_PAST_WIN_SEGS + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_IN_DATA_PAST_WIN_BYTES + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_IN_WIN_PROBE + "~" + value);

			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(TCP_HPUX11_IN_WIN_UPDATE + "~" + value);

			// Skip the rest of TCP 11
			binFile.skip(176);

		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException("sendTcp11Counters: " + e1.getMessage());
		}
	}

	private void send_IP_11_Counters() throws MyException {
		// Reads the first 92 bytes of a NET11 record as 23 four-byte fields and then skips 308
		// bytes, reaching the same 400-byte total as the TCP and UDP readers.
		try {
			int ivalue;
			double value;

			// ips_forwarding
			ivalue = binFile.readInt(4);
			// Forwarding and the default TTL are printed as read, without division, unlike the
			// counters that follow.
			value = ivalue ;
			pw.println(IP_HPUX11_FORWARDING + "~" + value);

			// ips_defaultttl
			ivalue = binFile.readInt(4);
			value = ivalue ;
			pw.println(IP_HPUX11_DEFAULT_TTL + "~" + value);

			//ips_inreceives
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_IN_RECEIVES + "~" + value);
			
			// ips_inhdrerrors
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_IN_HDR_ERRORS + "~" + value);

			// ips_inadrerrors
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_IN_ADR_ERRORS + "~" + value);

			// ips_forwdatagrams
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_FORW_DATAGRAMS + "~" + value);

			// ips_inunkprotos
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_IN_UNK_PROTOS + "~" + value);

			// ips_indiscards
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_IN_DISCARDS + "~" + value);

			// ips_outrequests
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_OUT_REQUESTS + "~" + value);

			// ips_outnoroutes
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_OUT_NOROUTES + "~" + value);

			// ips_rsmtimeout
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_REASM_TIMEOUT + "~" + value);

			// ips_reassmbreqds
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_REASM_REQDS + "~" + value);

			// irs_reassmobls
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_REASM_OKS + "~" + value);

			// ips_rsmfails
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_REASM_FAILS + "~" + value);

			// ips_rsobls
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_FRAG_OKS + "~" + value);

			// ips_fragfails
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_FRAG_FAILS + "~" + value);

			// ips_fragcreates
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_FRAG_CREATES + "~" + value);

			//ips_addrentrysize
			ivalue = binFile.readInt(4);
			
			//ips_n2mentrysize
			ivalue = binFile.readInt(4);
			
			//ips_routingdis
			ivalue = binFile.readInt(4);
			// The two entry-size fields above are read and dropped, so 21 values are printed from
			// the 23 fields read.
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_ROUTING_DISCARDS + "~" + value);

			//ips_inchksumerrs
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_IN_CHKSUM_ERRS + "~" + value);

			//ips_reasmdups
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_REASM_DUPS + "~" + value);

			//ips_reasmpartdups
			ivalue = binFile.readInt(4);
			value = (double) ivalue / (double) nDumpIntvl;
			pw.println(IP_HPUX11_REASM_PART_DUPS + "~" + value);

			// Skip rest of it
			binFile.skip(308);

		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException("send_IP_11_Counters: " + e1.getMessage());
		}
	}

	private void send_UDP_11_Counters() throws MyException {
		// Skips 252 bytes, reads four counters and skips 132 more: 252 + 16 + 132 = 400 bytes, the
		// NET11 total. All four values are read before any is printed, so a read failure part-way
		// prints none of them.
		try {
			int ivalue;
			double udp_in;
			double udp_out;
			double udp_err;
			double udp_bad;

			binFile.skip(252);

			// udp_in_total
			ivalue = binFile.readInt(4);
			udp_in = (double) ivalue / (double) nDumpIntvl;

			// udp_out_total
			ivalue = binFile.readInt(4);
			udp_out = (double) ivalue / (double) nDumpIntvl;

			// udp_in_errors
			ivalue = binFile.readInt(4);
			udp_err = (double) ivalue / (double) nDumpIntvl;

			// udp_in_bad_checksum
			ivalue = binFile.readInt(4);
			udp_bad = (double) ivalue / (double) nDumpIntvl;

			// Skip the rest of UDP 11
			binFile.skip(132);

			// Send the values
			pw.println(UDP_HPUX11_IN_DATAGRAMS + "~" + udp_in);
			pw.println(UDP_HPUX11_OUT_DATAGRAMS + "~" + udp_out);
			pw.println(UDP_HPUX11_IN_ERRORS + "~" + udp_err);
			pw.println(UDP_HPUX11_BAD_CHECKSUM + "~" + udp_bad);

		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException("send_UDP_11_Counters: " + e1.getMessage());
		}
	}

	private void send_TCP_1020_Counters() throws MyException {
		// The 10.20 NET record holds a TCP, an IP and a UDP block in that order. This reads the 46
		// four-byte TCP fields in order, 184 bytes, and skips the 56-byte IP and 20-byte UDP
		// blocks so the whole record is consumed.
		try {
			// Each value read by a readInt divided by a double is a per-second rate over
			// nDumpIntvl; the byte-count fields such as TCPS_SNDBYTE are read and dropped, so 35
			// of the 46 fields are printed.
			double value;

			// TCPS_CONNATTEMPT
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_CONNATTEMPT + "~" + value);

			// TCPS_ACCEPTS
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_ACCEPTS + "~" + value);

			// TCPS_CONNECTS
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_CONNECTS + "~" + value);

			// TCPS_DROPS
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_DROPS + "~" + value);

			// TCPS_CONNDROPS
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_CONNDROPS + "~" + value);

			// TCPS_CLOSED
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_CLOSED + "~" + value);

			// TCPS_SEGSTIMED, TCPS_RTTUPDATED
			binFile.skip(8);

			// TCPS_DELACK
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_DELACK + "~" + value);

			// TCPS_TIMEOUTDROP
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_TIMEOUTDROP + "~" + value);

			// TCPS_REXMTTIMEO
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_REXMTTIMEO + "~" + value);

			// TCPS_PERSISTTIMEO
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_PERSISTTIMEO + "~" + value);

			// TCPS_KEEPTIMEO
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_KEEPTIMEO + "~" + value);

			// TCPS_KEEPPROBE
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_KEEPPROBE + "~" + value);

			// TCPS_KEEPDROPS
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_KEEPDROPS + "~" + value);

			// TCPS_SNDTOTAL
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_SNDTOTAL + "~" + value);

			// TCPS_SNDPACK
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_SNDPACK + "~" + value);

			// TCPS_SNDBYTE
			binFile.readInt(SIZEOFINT);

			// TCPS_SNDREXMITPACK
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			// The read just above consumes TCPS_SNDBYTE without printing it; it must stay, as
			// every 4-byte field in the block has to be consumed in turn.
			pw.println(TCPS_SNDREXMITPACK + "~" + value);

			// TCPS_SNDREXMITBYTE
			binFile.readInt(SIZEOFINT);

			// TCPS_SNDACKS
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_SNDACKS + "~" + value);

			// TCPS_SNDPROBE
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_SNDPROBE + "~" + value);

			// TCPS_SNDURG
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_SNDURG + "~" + value);

			// TCPS_SNDWINUP
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_SNDWINUP + "~" + value);

			// TCPS_SNDCTRL
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_SNDCTRL + "~" + value);

			// TCPS_RCVTOTAL
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_RCVTOTAL + "~" + value);

			// TCPS_RCVPACK
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_RCVPACK + "~" + value);

			// TCPS_RCVBYTE
			binFile.readInt(SIZEOFINT);

			// TCPS_RCVBADSUM
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_RCVBADSUM + "~" + value);

			// TCPS_RCVBADOFF
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_RCVBADOFF + "~" + value);

			// TCPS_RCVSHORT
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_RCVSHORT + "~" + value);

			// TCPS_RCVDUPPACK
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_RCVDUPPACK + "~" + value);

			// TCPS_RCVDUPBYTE
			binFile.readInt(SIZEOFINT);

			// TCPS_RCVPARTDUPPACK
			binFile.readInt(SIZEOFINT);

			// TCPS_RCVPARTDUPBYTE
			binFile.readInt(SIZEOFINT);

			// TCPS_RCVOOPACK
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_RCVOOPACK + "~" + value);

			// TCPS_RCVOOBYTE
			binFile.readInt(SIZEOFINT);

			// TCPS_RCVPACKAFTERWIN
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_RCVPACKAFTERWIN + "~" + value);

			// TCPS_RCVBYTEAFTERWIN
			binFile.readInt(SIZEOFINT);

			// TCPS_RCVAFTERCLOSE
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_RCVAFTERCLOSE + "~" + value);

			// TCPS_RCVWINPROBE
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_RCVWINPROBE + "~" + value);

			// TCPS_RCVDUPACK
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_RCVDUPACK + "~" + value);

			// TCPS_RCVACKTOOMUCH
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_RCVACKTOOMUCH + "~" + value);

			// TCPS_RCVACKPACK
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_RCVACKPACK + "~" + value);

			// TCPS_RCVACKBYTE
			binFile.readInt(SIZEOFINT);

			// TCPS_RCVWINUPD
			value = binFile.readInt(SIZEOFINT) / (double) nDumpIntvl;
			pw.println(TCPS_RCVWINUPD + "~" + value);

			// IP counters
			binFile.skip(56);

			// UDP counters
			binFile.skip(20);

		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException("sendTcp1020Counters: " + e1.getMessage());
		}
	}

	private void send_IP_1020_Counters() throws MyException {
		// Skips the 184-byte TCP block, reads the IP block and skips the 20-byte UDP block. The
		// skip of 16 passes four IP fields, so the IP block still accounts for 14 fields, or 56
		// bytes.
		try {
			double value;

			// TCP counters
			binFile.skip(184);

			// ips_total
			value = binFile.readInt(4) / (double) nDumpIntvl;
			pw.println(IPS_TOTAL + "~" + value);

			// ips_badsum
			value = binFile.readInt(4) / (double) nDumpIntvl;
			pw.println(IPS_BADSUM + "~" + value);

			// ips_tooshort
			value = binFile.readInt(4) / (double) nDumpIntvl;
			pw.println(IPS_TOOSHORT + "~" + value);

			// ips_toosmall
			value = binFile.readInt(4) / (double) nDumpIntvl;
			pw.println(IPS_TOOSMALL + "~" + value);

			// ips_badhlen, ips_badlen, ips_badsource, ips_version
			binFile.skip(16);

			// ips_fragments
			value = binFile.readInt(4) / (double) nDumpIntvl;
			pw.println(IPS_FRAGMENTS + "~" + value);

			// ips_fragdropped
			value = binFile.readInt(4) / (double) nDumpIntvl;
			pw.println(IPS_FRAGDROPPED + "~" + value);

			// ips_fragtimeout
			value = binFile.readInt(4) / (double) nDumpIntvl;
			pw.println(IPS_FRAGTIMEOUT + "~" + value);

			// ips_forward
			value = binFile.readInt(4) / (double) nDumpIntvl;
			pw.println(IPS_FORWARD + "~" + value);

			// ips_cantforward
			value = binFile.readInt(4) / (double) nDumpIntvl;
			pw.println(IPS_CANTFORWARD + "~" + value);

			// ips_redirectsent
			value = binFile.readInt(4) / (double) nDumpIntvl;
			pw.println(IPS_REDIRECTSENT + "~" + value);

			// UDP counters
			binFile.skip(20);

		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException("sendIpCounters: " + e1.getMessage());
		}
	}

	private void send_UDP_1020_Counters() throws MyException {
		// Skips the TCP and IP blocks, 184 + 56 bytes, and reads the five UDP fields that end the
		// record.
		try {
			double value;

			// TCP counters
			binFile.skip(184);

			// IP counters
			binFile.skip(56);

			// Packets shorter than header
			value = binFile.readInt(4) / (double) nDumpIntvl;
			pw.println(UDPS_HDROPS + "~" + value);

			// Packets with checksum error
			value = binFile.readInt(4) / (double) nDumpIntvl;
			pw.println(UDPS_BADSUM + "~" + value);

			// Packets with data length greater than packet
			value = binFile.readInt(4) / (double) nDumpIntvl;
			pw.println(UDPS_BADLEN + "~" + value);

			// Packets not delivered due to socket full
			value = binFile.readInt(4) / (double) nDumpIntvl;
			pw.println(UDPS_FULLSOCK + "~" + value);

			// Discarded
			value = binFile.readInt(4) / (double) nDumpIntvl;
			pw.println(UDPS_DISCARD + "~" + value);

		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException("send_UDP_1020_Counters: " + e1.getMessage());
		}
	}

	private void sendFsCounters(String instance) throws MyException {
		// The FS record body is two length-prefixed strings, device then mount name, followed by
		// six 4-byte fields. The instance is matched as device + " on " + mount, the same form
		// sendFsInstance lists.
		try {
			int strLength;
			String fsName = null;
			String devName = null;

			strLength = binFile.read();
			devName = binFile.readString(strLength);

			strLength = binFile.read();
			fsName = binFile.readString(strLength);

			String inst;
			inst = devName + " on " + fsName;

			if (instance.compareTo(inst) != 0) {
				// A mismatch skips 4 * 4 + 2 * 4 = 24 bytes, the same amount that the six reads
				// below consume.
				binFile.skip(4 * SIZEOFINT + 2 * SIZEOFLONG);
				return;
			}

			double dBlocks = (double) 0;
			double dFree = (double) 0;
			double dAvail = (double) 0;
			double dUtil = (double) 0;
			double dUsed = (double) 0;
			double dTotalInode = (double) 0;
			double dFreeInode = (double) 0;
			double dUsedInode = (double) 0;

			// These reads use SIZEOFLONG, which is 4, so the fields stay 4 bytes wide in 64-bit
			// files as well.
			long bSize = binFile.readLong(SIZEOFLONG);
			long blocks = binFile.readLong(SIZEOFLONG);
			long bFree = binFile.readLong(SIZEOFLONG);
			long bAvail = binFile.readLong(SIZEOFLONG);
			long files = binFile.readLong(SIZEOFLONG);
			long fFree = binFile.readLong(SIZEOFLONG);

			// Block counts times the block size, divided by 2^20, give megabytes: 1048576 blocks
			// of 1024 bytes give 1024.0, and 262144 free blocks give 256.0.
			dBlocks = (double) blocks * bSize / (double) 1048576;
			dFree = (double) bFree * bSize / (double) 1048576;
			dAvail = (double) bAvail * bSize / (double) 1048576;

			dTotalInode = files;
			dFreeInode = fFree;
			dUsedInode = dTotalInode - dFreeInode;
			dUsed = dBlocks - dFree;

			// Utilization is used over used plus available; with 1024 total, 256 free and 200
			// available, used is 768 and the result is 768 / 968 * 100, about 79.3. A zero
			// denominator reports 100.
			if ((dUsed + dAvail) == 0) {
				dUtil = (double) 100;
			} else {
				dUtil = (dUsed / (dUsed + dAvail)) * 100;
			}

			// Send data
			pw.println(FS_SPACE_USED + "~" + dUsed);
			pw.println(FS_SPACE_FREE + "~" + dFree);
			pw.println(FS_SPACE_TOTAL + "~" + dBlocks);
			pw.println(FS_SPACE_UTIL + "~" + dUtil);
			// Inode utilization is used over total: 1000 inodes with 250 free give 750 used and 75
			// percent. With both zero it reports 100.
			if ((dUsedInode + dFreeInode) == 0) {
				dUtil = (double) 100;
			} else {
				dUtil = (dUsedInode / (dUsedInode + dFreeInode)) * 100;
			}
			pw.println(FS_INODES_USED + "~" + dUsedInode);
			pw.println(FS_INODES_FREE + "~" + dFreeInode);
			pw.println(FS_INODES_TOTAL + "~" + dTotalInode);
			pw.println(FS_INODES_UTIL + "~" + dUtil);

		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException("sendFileSysCounters: " + e1.getMessage());
		}
	}

	private void sendDskCounters(String instance) throws MyException {
		// The DSK record body is a length-prefixed name, three L-wide fields, two 8-byte fields
		// and two more L-wide fields, 5 * L + 16 bytes after the name, which is what the mismatch
		// branch skips.
		try {

			int strLength;
			strLength = binFile.read();
			String dskName = binFile.readString(strLength);
			if (dskName.compareTo(instance) != 0) {
				binFile.skip(5 * LONGSIZE_THIS_DATA + 16);
				return;
			}

			double opcnt = (double) 0;
			double wds = (double) 0;
			double xfer = (double) 0;
			double seeks = (double) 0;
			double util = (double) 0;
			double dkwait = (double) 0;
			double dkresp = (double) 0;
			double resp = (double) 0;
			double qlen = (double) 0;
			double dktime = (double) 0;

			// Read order: operation count, transfer words, seeks, two 8-byte wait and response
			// values, queue length and busy time. The last two are L-wide, the middle two always 8
			// bytes.
			opcnt = (double) binFile.readLong(LONGSIZE_THIS_DATA);
			xfer = opcnt / (double) nDumpIntvl;
			wds = (double) binFile.readLong(LONGSIZE_THIS_DATA) * 64 / (double) nDumpIntvl;
			seeks = (double) binFile.readLong(LONGSIZE_THIS_DATA) / (double) nDumpIntvl;
			dkwait = (double) binFile.readLong(8);
			dkresp = (double) binFile.readLong(8);
			qlen = (double) binFile.readLong(LONGSIZE_THIS_DATA) / (double) nDumpIntvl;

			dktime = (double) binFile.readLong(LONGSIZE_THIS_DATA);

			// Busy time divided by 1000 and by nDumpIntvl gives a fraction that is turned into a
			// percentage below: 30000 over a 60-second interval gives 0.5, printed as 50.
			util = (double) dktime / 1000 / (double) nDumpIntvl;

			if (xfer > 0) {
				// A negative response value is shifted up by 2^32 before use. The queue length is
				// then transfers per second times response per operation divided by 10^7: 600
				// operations over 60 seconds with a response of 6 * 10^8 give 10 * (10^6 / 10^7) =
				// 1.0.
				if (dkresp < 0)
					dkresp = dkresp + 4294967296.0;
				qlen = (xfer)*((dkresp / opcnt) / 10000000);
			} else {
				qlen = 0;
			}

			if (qlen < 0)
				qlen = 0;

			// Response time is 1000 times the queue length over the transfer rate; with a queue of
			// 1.0 and 10 transfers per second it prints 100. No transfers gives 0, and negative
			// results are clamped to 0.
			if (xfer > 0)
				resp = (1000 * qlen / xfer);
			else
				resp = 0;

			if (resp < 0)
				resp = 0;

			// The data rate is the word count times 64 per second, then divided by 1024 for the
			// printed value: 960 over 60 seconds gives 1024, printed as 1.0.
			wds = wds / (double) 1024;

			util = util * 100;

			pw.println(DSK_XFER + "~" + xfer);
			pw.println(DSK_WDS + "~" + wds);
			pw.println(DSK_DKQLEN + "~" + qlen);
			pw.println(DSK_UTIL + "~" + util);
			pw.println(DSK_RESP_TIME + "~" + resp);

			wds = wds / (double) 1024;

		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException("sendDiskCounters: " + e1.getMessage());
		}
	}

	private void sendMacCounters(String instance) throws MyException {
		// The MAC record body is a 4-byte processor id followed by 11 four-byte fields, and the
		// instance name is "CPU-" plus the id, for example "CPU-3". Here idle comes first, then
		// user, a dropped field, system and nice, with the last six fields skipped.
		try {
			int cpuId;
			cpuId = binFile.readInt(SIZEOFINT);

			String cpuInst;
			cpuInst = "CPU-" + cpuId;
			if (cpuInst.compareTo(instance) != 0) {
				binFile.skip(11 * SIZEOFINT);
				return;
			}

			double usrtime = (double) 0;
			double nicetime = (double) 0;
			double systime = (double) 0;
			double idletime = (double) 0;
			double totaltime = (double) 0;
			double value = (double) 0;

			idletime = (double) binFile.readInt(SIZEOFINT);
			usrtime = (double) binFile.readInt(SIZEOFINT);
			binFile.readInt(SIZEOFINT);
			systime = (double) binFile.readInt(SIZEOFINT);
			nicetime = (double) binFile.readInt(SIZEOFINT);
			binFile.skip(6 * SIZEOFINT);
			totaltime = usrtime + systime + idletime + nicetime;
			if (totaltime == 0)
				totaltime = 1;

			// Percentages of the four-time total as in sendCpuCounters: idle 500, user 300, system
			// 150 and nice 50 give 30, 15, 50 and 5, and a utilization of 50. A zero total is
			// replaced by 1.
			value = (double) usrtime / (double) totaltime * 100;
			pw.println(MAC_USER_TIME + "~" + value);
			value = (double) systime / (double) totaltime * 100;
			pw.println(MAC_SYS_TIME + "~" + value);
			value = (double) idletime / (double) totaltime * 100;
			pw.println(MAC_IDLE_TIME + "~" + value);
			value = (double) nicetime / (double) totaltime * 100;
			pw.println(MAC_NICE_TIME + "~" + value);
			value = (double) (usrtime + systime + nicetime) / (double) totaltime * 100;
			pw.println(MAC_UTIL + "~" + value);

		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException("sendMacCounters: " + e1.getMessage());
		}
	}

	private void sendPerNicCounters(String instance) throws MyException {
		// The NIC record body is a length-prefixed name followed by seven 8-byte counters; a
		// mismatch skips those 56 bytes.
		try {
			int strLength = binFile.read();
			String nicName = binFile.readString(strLength);

			if (nicName.compareTo(instance) != 0) {
				binFile.skip(7 * SIZEOFLONG64);
				return;
			}

			double value = (double) 0;

			value = (double) binFile.readLong(8)/(double) nDumpIntvl;
			pw.println(NIC_IN_PACKETS + "~" + value);

			// Byte counts become kilobytes per second: 6144000 bytes over 300 seconds are 20480
			// bytes per second, printed as 20.0.
			value = (double) binFile.readLong(8)/(double) nDumpIntvl;
			value = value/1024;
			pw.println(NIC_IN_BYTES + "~" + value);

			value = (double) binFile.readLong(8)/(double) nDumpIntvl;
			pw.println(NIC_IN_ERRORS + "~" + value);

			value = (double) binFile.readLong(8)/(double) nDumpIntvl;
			pw.println(NIC_OUT_PACKETS + "~" + value);

			value = (double) binFile.readLong(8)/(double) nDumpIntvl;
			value = value/1024;
			pw.println(NIC_OUT_BYTES + "~" + value);

			value = (double) binFile.readLong(8)/(double) nDumpIntvl;
			pw.println(NIC_OUT_ERRORS + "~" + value);

			value = (double) binFile.readLong(8)/(double) nDumpIntvl;
			pw.println(NIC_COLLISIONS + "~" + value);

		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException("sendNicCounters: " + e1.getMessage());
		}
	}

	private void send_hba_counters(String instance) throws MyException {
		// The HBA record body is a length-prefixed name followed by six 8-byte counters; a
		// mismatch skips those 48 bytes.
		try {
			int strLength = binFile.read();
			String hbaName = binFile.readString(strLength);

			if (hbaName.compareTo(instance) != 0) {
				binFile.skip(6 * SIZEOFLONG64);
				return;
			}

			double value = (double) 0;

			value = (double) binFile.readLong(8)/(double) nDumpIntvl;
			pw.println(HBA_IN_PACKETS + "~" + value);

			value = (double) binFile.readLong(8)/(double) nDumpIntvl;
			value = value/1024;
			pw.println(HBA_IN_BYTES + "~" + value);

			// Unlike the NIC reader, both error counts here are divided by nDumpIntvl * 1024, the
			// same scale as the byte rates.
			value = (double) binFile.readLong(8)/((double) nDumpIntvl * 1024);
			pw.println(HBA_IN_ERRORS + "~" + value);

			value = (double) binFile.readLong(8)/(double) nDumpIntvl;
			pw.println(HBA_OUT_PACKETS + "~" + value);

			value = (double) binFile.readLong(8)/(double) nDumpIntvl;
			value = value/1024;
			pw.println(HBA_OUT_BYTES + "~" + value);

			value = (double) binFile.readLong(8)/((double) nDumpIntvl * 1024);
			pw.println(HBA_OUT_ERRORS + "~" + value);
			
		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException("sendHbaCounters: " + e1.getMessage());
		}
	}

	private void sendProcCounters(String instance) throws MyException {
		// Sums the counters of every process whose image name equals instance over a run of
		// consecutive PROC records and prints one set of values for the interval. sendCounter has
		// already consumed the first record's header; each following header is consumed here
		// through readNextRecordType.
		double prc_rss = (double) 0;
		double prc_minflt = (double) 0;
		double prc_majflt = (double) 0;
		double prc_nswap = (double) 0;
		double prc_tsize = (double) 0;
		double prc_ssize = (double) 0;
		double prc_dsize = (double) 0;
		double prc_util = (double) 0;
		double rss = (double) 0;
		double minflt = (double) 0;
		double majflt = (double) 0;
		double nswap = (double) 0;
		double tsize = (double) 0;
		double dsize = (double) 0;
		double ssize = (double) 0;
		double usrtime = (double) 0;
		double systime = (double) 0;
		double procCpu = (double) 0;
		double aggrgateOfProcCpu = (double) 0;

		boolean readPrc = true;
		int intValue;
		try {

			while (readPrc) {

				// Skip PID and other fields
				binFile.skip(5 * SIZEOFINT);

				// USR and SYS time
				usrtime = (double) binFile.readLong(LONGSIZE_THIS_DATA);
				// User and system times are kept as raw amounts, not rates, because they only
				// serve as shares of the total CPU time across the whole run.
				systime = (double) binFile.readLong(LONGSIZE_THIS_DATA);

				// RSS
				rss = (double) binFile.readLong(LONGSIZE_THIS_DATA) / (double) nDumpIntvl;

				// MINFLT
				minflt = (double) binFile.readLong(LONGSIZE_THIS_DATA) / (double) nDumpIntvl;

				// MAJFLT
				majflt = (double) binFile.readLong(LONGSIZE_THIS_DATA) / (double) nDumpIntvl;

				// NSWAP
				nswap = (double) binFile.readLong(LONGSIZE_THIS_DATA) / (double) nDumpIntvl;

				// TSIZE,SSIZE,DSIZE
				tsize = (double) binFile.readLong(LONGSIZE_THIS_DATA);
				ssize = (double) binFile.readLong(LONGSIZE_THIS_DATA);
				dsize = (double) binFile.readLong(LONGSIZE_THIS_DATA);

				// MSALIVE PRIO
				binFile.skip(4 + LONGSIZE_THIS_DATA);

				// Command name, then user name
				String cmd = getImageName(binFile.readString(binFile.read()));
				// The second string is read only to move past it, and the record ends right after
				// it.
				binFile.readString(binFile.read());

				// Every process adds to the total, matching or not, so the matching processes'
				// share of CPU is measured against all processes in the run.
				aggrgateOfProcCpu = aggrgateOfProcCpu + (usrtime + systime);
				if (cmd.compareTo(instance) == 0) {
					// Several processes with the same image name are added together, so two
					// matching processes with 100 and 50 in RSS print 150.
					prc_rss = prc_rss + rss;
					prc_minflt = prc_minflt + minflt;
					prc_majflt = prc_majflt + majflt;
					prc_nswap = prc_nswap + nswap;
					prc_tsize = prc_tsize + tsize;
					prc_ssize = prc_ssize + ssize;
					prc_dsize = prc_dsize + dsize;
					procCpu = procCpu + (usrtime + systime);
				}

				// Now read next record
				binFile.mark();
				// The position is marked before peeking at the next type. When it is PROC the loop
				// goes straight on to that record's body, so readNextRecordType must consume the
				// header; otherwise reset rewinds to the mark and sendCounter reads that header
				// itself.
				intValue = binFile.readNextRecordType();
				if (intValue == PROC_RECTYPE) {
					continue;
				} else {
					binFile.reset();
					readPrc = false;
				}
			}

			if (aggrgateOfProcCpu == 0)
				aggrgateOfProcCpu = 1;

			// The matching share of CPU time scaled by the overall utilization: with all processes
			// at 200, matching ones at 50 and cpuUtil 40, the result is 10. A zero total is
			// replaced by 1, giving 0.
			prc_util = procCpu * cpuUtil / aggrgateOfProcCpu;

			pw.println(PROC_RSS + "~" + prc_rss);
			pw.println(PROC_MIN_FAULT + "~" + prc_minflt);
			pw.println(PROC_MAJ_FAULT + "~" + prc_majflt);
			pw.println(PROC_NSWAP + "~" + prc_nswap);
			pw.println(PROC_TSIZE + "~" + prc_tsize);
			pw.println(PROC_SSIZE + "~" + prc_ssize);
			pw.println(PROC_DSIZE + "~" + prc_dsize);
			pw.println(PROC_UTIL + "~" + prc_util);

		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException("sendProcCounters: " + e1.getMessage());
		}
	}

	/**
	 * Same walk as sendProcCounters, grouped by the user name string instead of the command.
	 * Long fields here are LONGSIZE_THIS_DATA (L) wide: 20 + 5 * L + 4 + 5 * L = 24 + 10 * L
	 * bytes before the two strings.
	 */
	private void sendUsrCounters(String instance) throws MyException {
		double prc_minflt = (double) 0;
		double prc_majflt = (double) 0;
		double prc_util = (double) 0;

		double minflt = (double) 0;
		double majflt = (double) 0;
		double usrtime = (double) 0;
		double systime = (double) 0;

		double procCpu = (double) 0;
		double aggrgateOfProcCpu = (double) 0;

		boolean readPrc = true;
		int intValue;
		try {

			while (readPrc) {

				// Skip PID and other fields
				binFile.skip(5 * SIZEOFINT);

				// USR and SYS time
				usrtime = (double) binFile.readLong(LONGSIZE_THIS_DATA);
				systime = (double) binFile.readLong(LONGSIZE_THIS_DATA);

				// RSS
				binFile.readLong(LONGSIZE_THIS_DATA);

				// MINFLT
				minflt = (double) binFile.readLong(LONGSIZE_THIS_DATA) / (double) nDumpIntvl;

				// MAJFLT
				majflt = (double) binFile.readLong(LONGSIZE_THIS_DATA) / (double) nDumpIntvl;

				// Both branches move 4 + 5 * L bytes; the 730 branch reads the fields one by one.
				if (data_file_version == 730) {
					// skip rest of proc-peak
					binFile.readLong(LONGSIZE_THIS_DATA);
					binFile.readLong(LONGSIZE_THIS_DATA);
					binFile.readLong(LONGSIZE_THIS_DATA);
					binFile.readLong(LONGSIZE_THIS_DATA);
					binFile.readInt(4);
					binFile.readLong(LONGSIZE_THIS_DATA);
				} else {
					binFile.skip(4 + 5 * LONGSIZE_THIS_DATA);
				}

				// Command name, then user name
				binFile.readString(binFile.read());
				// The user name is the second string of each record and is compared exactly
				// against instance; the command name before it is read only to move past it.
				String user = binFile.readString(binFile.read());

				aggrgateOfProcCpu = aggrgateOfProcCpu + (usrtime + systime);
				if (user.compareTo(instance) == 0) {
					prc_minflt = prc_minflt + minflt;
					prc_majflt = prc_majflt + majflt;
					procCpu = procCpu + (usrtime + systime);
				}

				// Now read next record
				binFile.mark();
				// Same peek as in sendProcCounters: a following PROC record is decoded in this
				// call, anything else is rewound for sendCounter.
				intValue = binFile.readNextRecordType();
				if (intValue == PROC_RECTYPE) {
					continue;
				} else {
					binFile.reset();
					readPrc = false;
				}
			}

			if (aggrgateOfProcCpu == 0)
				aggrgateOfProcCpu = 1;

			prc_util = procCpu * cpuUtil / aggrgateOfProcCpu;

			pw.println(USR_MIN_FAULT + "~" + prc_minflt);
			pw.println(USR_MAJ_FAULT + "~" + prc_majflt);
			pw.println(USR_UTIL + "~" + prc_util);

		} catch (MyException e) {
			throw e;
		} catch (Exception e1) {
			throw new MyException("sendUserCounters: " + e1.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.jalvanor.pawz.graphall.server.Reader#sendCounters(int, java.lang.String)
	 */
	@Override
	public boolean sendCounters(int objId, String instance) throws MyException {

		rawObject pObject = null;

		// Writes the Counters section for objId and then, through sendCounter, the Header and
		// Counter Values sections into one new text file, whose name is published to ClientWorker
		// once it is closed.
		try {
			// Names follow <client>_<date>_ctr.txt with the date in yyyyMMMdd form; the directory
			// string is joined directly, so miniCpcDir needs its own trailing separator.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);

			String objFileName = sClientName + "_" + date + "_ctr.txt";

			File f = new File(miniCpcDir + objFileName);
			int fileno = 1;
			// An existing name gets a growing suffix, first <client>_<date>_ctr_1.txt, then _2 and
			// so on, so earlier output is never overwritten.
			while (f.exists()) {
				objFileName = sClientName + "_" + date + "_" + "ctr" + "_"
						+ fileno++ + ".txt";
				f = new File(miniCpcDir + objFileName);
			}

			// pw is the shared writer that sendCounter also writes to, so it has to be set before
			// that call.
			pw = new PrintWriter(new FileWriter(f, false));
			pw.println("<Counters>");

			// Object ids reuse record type numbers: 1 CPU, 2 DSK, 3 MET, 4 PROC, 8 MAC, 9 FS, 15
			// NIC. For 16 to 21 they reuse the 10.20 numbers TCP, IP, UDP, PAG and USR. An id not
			// listed here writes an empty counter list but still sends values. The TCP, IP and UDP
			// lists depend on bIs1020, so the file's header is read first.
			openReader(endianness);
			skipHeader();
			readCFGRecord();
			// The file is read only far enough to learn bIs1020 and is closed again; sendCounter
			// reopens it and starts from the beginning.
			closeReader();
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

			case 15:
				pObject = initPerNicObject();
				break;

			case 13:
				pObject = init_hba_object();
				break;

			case 17:
				if (bIs1020)
					pObject = init_IP_1020_Object();
				else
					pObject = init_IP_11_Object();
				break;

			case 16:
				if (bIs1020)
					pObject = init_TCP_1020_Object();
				else
					pObject = init_TCP_11_Object();
				break;

			case 18:
				if (bIs1020)
					pObject = init_UDP_1020_Object();
				else
					pObject = init_UDP_11_Object();
				break;

			case 9:
				pObject = initFSObject();
				break;

			case 19:
				pObject = initPagingObject();
				break;

			case 21:
				pObject = initUsrObject();
				break;
			}

			// Counter lines are the toString form of each rawCounter, in the order the init method
			// added them.
			if (pObject != null) {
				for (int i = 0; i < pObject.getNCounters(); i++) {
					rawCounter pCounter = pObject.getCounter(i);
					pw.println(pCounter.toString());
				}
			}

			pw.println("</Counters>");
			// The values follow the counter list in the same file, and pw is closed only after
			// sendCounter returns.
			sendCounter(objId, instance);
			pw.close();
			ClientWorker.MiniCpcFileName = objFileName;

			return true;

		} catch (Exception e) {
			// On failure the writer is closed and the file keeps whatever was written before the
			// failure; the name is not published.
			if (pw != null)
				pw.close();
			throw new MyException(e.getMessage());
		}
	}
	
	/* (non-Javadoc)
	 * @see com.jalvanor.pawz.graphall.server.Reader#sendInstances(int)
	 */
	@Override
	public boolean sendInstances(int objId) throws MyException {
		// Writes the distinct instance names of objId into a new text file, by walking all
		// intervals of all files up to lEnd.
		try {
			openReader(endianness);

			skipHeader();
			readCFGRecord();

			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);

			String objFileName = sClientName + "_" + date + "_ins.txt";

			File f = new File(miniCpcDir + objFileName);
			int fileno = 1;
			while (f.exists()) {
				objFileName = sClientName + "_" + date + "_" + "ins" + "_"
						+ fileno++ + ".txt";
				f = new File(miniCpcDir + objFileName);
			}

			pw = new PrintWriter(new FileWriter(f, false));
			// The name is published before any content is written, so it is set even when the walk
			// later fails.
			ClientWorker.MiniCpcFileName = objFileName;

			// Only these ids have instance walkers, the same ones sendObjects flags with 1; any
			// other id leaves an empty file.
			switch (objId) {
			case 2:
				sendDskInstance();
				break;

			case 4:
				sendProcessInstance();
				break;

			case 8:
				sendPerCpuInstance();
				break;

			case 9:
				sendFsInstance();
				break;
				
			case 15:
				send_nic_instance();
				break;
				
			case 13:
				send_hba_instance();
				break;
				
			case 21:
				sendUsrInstance();
				break;
			}

			// pw is closed only on success; the finally block closes the data file when the walk
			// left it open.
			pw.close();
			return true;

		} catch (Exception e) {
			throw new MyException(e.getMessage());
		} finally {
			if (bIsOpen) {
				try {
					closeReader();
				} catch (IOException e) {
					e.printStackTrace(Log.getWriter());
				}
			}
		}
	}

	private void send_nic_instance() throws MyException, IOException {
		// Collects the distinct NIC names across all intervals and files, following the same
		// record framing as sendCounter, and writes them as an Instances section.
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		// Names keep the order in which they were first seen; contains is a linear check, so each
		// name is listed once.
		ArrayList instList = new ArrayList(1);
		int percent;
		String strPercent;

		try {
			while (bMore) {
				long lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);
				if (lCurrent >= lEnd) {
					bMore = false;
					continue;
				}

				nIntervals++;

				intervalIndex = (int) (lCurrent - lStart) / 60;
				if (intervalIndex < 0) {
					throw new MyException("Data File Corrupted");
				}

				percent = (int) (((double) intervalIndex / (double) nDataPoints) * 100);
				strPercent = new String("" + percent + "% Completed");

				bReadInterval = true;
				while (bReadInterval) {
					try {
						offset = binFile.readInt(SIZEOFINT);
						rectype = binFile.readInt(SIZEOFINT);

						if (rectype == INTVL_RECTYPE) {
							bReadInterval = false;
							continue;
						}

						String strInst;

						if (rectype == NIC_RECTYPE) {
							int strLength = binFile.read();
							String fsName = binFile.readString(strLength);
							strInst = fsName;

							// Passes the seven 8-byte counters after the name; the fixed skip must
							// match the layout sendPerNicCounters reads.
							binFile.skip(7 * SIZEOFLONG64);

							if (!instList.contains(strInst))
								instList.add(strInst);

						} else {
							binFile.skip(offset - (SIZEOFINT + SIZEOFINT));
						}

					} catch (MyException e1) {
						// Error codes other than 1 are not rethrown here, so the walk continues
						// with the next read.
						if (e1.errCode == 1) {
							bReadInterval = false;

							try {
								if (fileNo >= fileNameList.size()) {
									closeReader();
									bMore = false;
									continue;
								} else {
									openNextFile(fileNo);
								}
							} catch (MyException e2) {
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							} catch (IOException e3) {
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			}
			// One instance name per line between the tags, the form the client receives for every
			// instance walker.
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); i++)
				pw.println(instList.get(i));
			pw.println("</Instances>");

		} catch (Exception e) {
			// A failure still writes the names collected so far before the exception is passed on.
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); i++)
				pw.println(instList.get(i));
			pw.println("</Instances>");
			throw new MyException("sendFileSysInstance: " + e.getMessage());
		}
	}

	private void send_hba_instance() throws MyException, IOException {
		// Same walk as send_nic_instance for HBA records, whose name is followed by six 8-byte
		// counters.
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		ArrayList instList = new ArrayList(1);
		int percent;
		String strPercent;

		try {
			while (bMore) {
				long lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);
				if (lCurrent >= lEnd) {
					bMore = false;
					continue;
				}

				nIntervals++;

				intervalIndex = (int) (lCurrent - lStart) / 60;
				if (intervalIndex < 0) {
					throw new MyException("Data File Corrupted");
				}

				percent = (int) (((double) intervalIndex / (double) nDataPoints) * 100);
				strPercent = new String("" + percent + "% Completed");

				bReadInterval = true;
				while (bReadInterval) {
					try {
						offset = binFile.readInt(SIZEOFINT);
						rectype = binFile.readInt(SIZEOFINT);

						if (rectype == INTVL_RECTYPE) {
							bReadInterval = false;
							continue;
						}

						String strInst;

						if (rectype == HBA_RECTYPE) {
							int strLength = binFile.read();
							String fsName = binFile.readString(strLength);
							strInst = fsName;

							binFile.skip(6 * SIZEOFLONG64);

							if (!instList.contains(strInst))
								instList.add(strInst);

						} else {
							binFile.skip(offset - (SIZEOFINT + SIZEOFINT));
						}

					} catch (MyException e1) {
						if (e1.errCode == 1) {
							bReadInterval = false;

							try {
								if (fileNo >= fileNameList.size()) {
									closeReader();
									bMore = false;
									continue;
								} else {
									openNextFile(fileNo);
								}
							} catch (MyException e2) {
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							} catch (IOException e3) {
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			}

			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); i++)
				pw.println(instList.get(i));
			pw.println("</Instances>");

		} catch (Exception e) {
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); i++)
				pw.println(instList.get(i));
			pw.println("</Instances>");
			throw new MyException("sendHBAInstance: " + e.getMessage());
		}
	}

	private void sendFsInstance() throws MyException, IOException {
		// Same walk for FS records; the instance name is built as device + " on " + mount, which
		// is the form sendFsCounters compares against.
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		ArrayList instList = new ArrayList(1);
		int percent;
		String strPercent;

		try {

			while (bMore) {
				long lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);
				if (lCurrent >= lEnd) {
					bMore = false;
					continue;
				}

				nIntervals++;

				intervalIndex = (int) (lCurrent - lStart) / 60;
				if (intervalIndex < 0) {
					throw new MyException("Data File Corrupted");
				}

				percent = (int) (((double) intervalIndex / (double) nDataPoints) * 100);
				strPercent = new String("" + percent + "% Completed");

				bReadInterval = true;
				while (bReadInterval) {
					try {
						offset = binFile.readInt(SIZEOFINT);
						rectype = binFile.readInt(SIZEOFINT);

						if (rectype == INTVL_RECTYPE) {
							bReadInterval = false;
							continue;
						}

						String strInst;

						if (rectype == FS_RECTYPE) {
							String devName;
							String fsName;
							devName = binFile.readString(binFile.read());
							fsName = binFile.readString(binFile.read());
							strInst = devName + " on " + fsName;
							// Passes the six 4-byte fields after the two strings, the 24 bytes
							// sendFsCounters reads or skips.
							binFile.skip(4 * SIZEOFINT + 2 * SIZEOFLONG);

							if (!instList.contains(strInst))
								instList.add(strInst);

						} else {
							binFile.skip(offset - (SIZEOFINT + SIZEOFINT));
						}

					} catch (MyException e1) {
						if (e1.errCode == 1) {
							bReadInterval = false;

							try {
								if (fileNo >= fileNameList.size()) {
									closeReader();
									bMore = false;
									continue;
								} else {
									openNextFile(fileNo);
								}
							} catch (MyException e2) {
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							} catch (IOException e3) {
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			}

			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); i++)
				pw.println(instList.get(i));
			pw.println("</Instances>");

		} catch (Exception e) {
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); i++)
				pw.println(instList.get(i));
			pw.println("</Instances>");
			throw new MyException("sendFileSysInstances: " + e.getMessage());
		}
	}

	private void sendDskInstance() throws MyException, IOException {
		// Same walk for DSK records; after the name it passes 5 * L + 16 bytes, matching
		// sendDskCounters.
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		ArrayList instList = new ArrayList(1);
		int percent;
		String strPercent;

		try {
			while (bMore) {
				long lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);
				if (lCurrent >= lEnd) {
					bMore = false;
					continue;
				}

				nIntervals++;

				intervalIndex = (int) (lCurrent - lStart) / 60;
				if (intervalIndex < 0) {
					throw new MyException("Data File Corrupted");
				}

				percent = (int) (((double) intervalIndex / (double) nDataPoints) * 100);
				strPercent = new String("" + percent + "% Completed");

				bReadInterval = true;
				while (bReadInterval) {
					try {
						offset = binFile.readInt(SIZEOFINT);
						rectype = binFile.readInt(SIZEOFINT);

						if (rectype == INTVL_RECTYPE) {
							bReadInterval = false;
							continue;
						}

						String inst;

						if (rectype == DSK_RECTYPE) {
							int slen;

							slen = binFile.read();
							inst = binFile.readString(slen);
							binFile.skip(5 * LONGSIZE_THIS_DATA + 16);

							if (!instList.contains(inst))
								instList.add(inst);

						} else {
							binFile.skip(offset - (SIZEOFINT + SIZEOFINT));
						}

					} catch (MyException e1) {
						if (e1.errCode == 1) {
							bReadInterval = false;

							try {
								if (fileNo >= fileNameList.size()) {
									closeReader();
									bMore = false;
									continue;
								} else {
									openNextFile(fileNo);
								}
							} catch (MyException e2) {
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							} catch (IOException e3) {
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			}

			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); i++)
				pw.println(instList.get(i));
			pw.println("</Instances>");

		} catch (Exception e) {
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); i++)
				pw.println(instList.get(i));
			pw.println("</Instances>");
			throw new MyException("sendDiskInstances: " + e.getMessage());
		}
	}

	private void sendPerCpuInstance() throws MyException, IOException {
		// Same walk for MAC records; instance names are "CPU-" plus the processor id, the form
		// sendMacCounters matches.
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		ArrayList instList = new ArrayList(1);
		int percent;
		String strPercent;

		try {
			while (bMore) {
				long lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);
				if (lCurrent >= lEnd) {
					bMore = false;
					continue;
				}

				nIntervals++;

				intervalIndex = (int) (lCurrent - lStart) / 60;
				if (intervalIndex < 0) {
					throw new MyException("Data File Corrupted");
				}

				percent = (int) (((double) intervalIndex / (double) nDataPoints) * 100);
				strPercent = new String("" + percent + "% Completed");

				bReadInterval = true;
				while (bReadInterval) {
					try {
						offset = binFile.readInt(SIZEOFINT);
						rectype = binFile.readInt(SIZEOFINT);

						if (rectype == INTVL_RECTYPE) {
							bReadInterval = false;
							continue;
						}

						String inst;
						if (rectype == MAC_RECTYPE) {
							int id;
							id = binFile.readInt(SIZEOFINT);
							inst = "CPU-" + id;
							binFile.skip(11 * SIZEOFINT);
							if (!instList.contains(inst))
								instList.add(inst);

						} else {
							binFile.skip(offset - (SIZEOFINT + SIZEOFINT));
						}

					} catch (MyException e1) {
						if (e1.errCode == 1) {
							bReadInterval = false;

							try {
								if (fileNo >= fileNameList.size()) {
									closeReader();
									bMore = false;
									continue;
								} else {
									openNextFile(fileNo);
								}
							} catch (MyException e2) {
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							} catch (IOException e3) {
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			}

			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); i++)
				pw.println(instList.get(i));
			pw.println("</Instances>");

		} catch (Exception e) {
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); i++)
				pw.println(instList.get(i));
			pw.println("</Instances>");
			throw new MyException("sendPerCpuInstances: " + e.getMessage());
		}
	}

	private void sendProcessInstance() throws MyException, IOException {
		// Same walk for PROC records, listing image names as returned by getImageName, the same
		// form sendProcCounters compares.
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		ArrayList instList = new ArrayList(1);
		int percent;
		String strPercent;

		try {
			while (bMore) {
				long lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);
				if (lCurrent >= lEnd) {
					bMore = false;
					continue;
				}

				nIntervals++;

				intervalIndex = (int) (lCurrent - lStart) / 60;
				if (intervalIndex < 0) {
					throw new MyException("Data File Corrupted");
				}

				percent = (int) (((double) intervalIndex / (double) nDataPoints) * 100);
				strPercent = new String("" + percent + "% Completed");

				bReadInterval = true;
				while (bReadInterval) {
					try {
						offset = binFile.readInt(SIZEOFINT);
						rectype = binFile.readInt(SIZEOFINT);

						if (rectype == INTVL_RECTYPE) {
							bReadInterval = false;
							continue;
						}

						String cmd;
						if (rectype == PROC_RECTYPE) {
							// Passes the fixed fields before the two strings, 24 + 10 * L bytes:
							// 104 in 64-bit files and 64 in 32-bit ones.
							binFile.skip(24 + 10 * LONGSIZE_THIS_DATA);
							cmd = getImageName(binFile.readString(binFile
									.read()));
							binFile.readString(binFile.read());
							if (!instList.contains(cmd))
								instList.add(cmd);

						} else {
							binFile.skip(offset - (SIZEOFINT + SIZEOFINT));
						}

					} catch (MyException e1) {
						if (e1.errCode == 1) {
							bReadInterval = false;

							try {
								if (fileNo >= fileNameList.size()) {
									closeReader();
									bMore = false;
									continue;
								} else {
									openNextFile(fileNo);
								}
							} catch (MyException e2) {
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							} catch (IOException e3) {
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			}

			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); i++)
				pw.println(instList.get(i));
			pw.println("</Instances>");

		} catch (Exception e) {
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); i++)
				pw.println(instList.get(i));
			pw.println("</Instances>");
			throw new MyException("sendProcessInstancs: " + e.getMessage());
		}
	}

	private void sendUsrInstance() throws MyException, IOException {
		// Same walk for PROC records, listing the user name, the second string of each record.
		int offset = 0;
		int rectype = 0;
		boolean bMore = true;
		boolean bReadInterval = true;
		int intervalIndex = 0;
		ArrayList instList = new ArrayList(1);
		int percent;
		String strPercent;

		try

		{
			while (bMore) {
				long lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);
				if (lCurrent >= lEnd) {
					bMore = false;
					continue;
				}

				nIntervals++;

				intervalIndex = (int) (lCurrent - lStart) / 60;
				if (intervalIndex < 0) {
					throw new MyException("Data File Corrupted");
				}

				percent = (int) (((double) intervalIndex / (double) nDataPoints) * 100);
				strPercent = new String("" + percent + "% Completed");

				bReadInterval = true;
				while (bReadInterval) {
					try {
						offset = binFile.readInt(SIZEOFINT);
						rectype = binFile.readInt(SIZEOFINT);

						if (rectype == INTVL_RECTYPE) {
							bReadInterval = false;
							continue;
						}

						String user;
						if (rectype == PROC_RECTYPE) {
							// Both branches pass the same 24 + 10 * L bytes before the two
							// strings.
							if (data_file_version == 730)
								binFile.skip(24 + 10 * LONGSIZE_THIS_DATA);
							else
								binFile.skip(24 + 10 * LONGSIZE_THIS_DATA);

							binFile.readString(binFile.read());
							user = binFile.readString(binFile.read());
							if (!instList.contains(user))
								instList.add(user);

						} else {
							binFile.skip(offset - (SIZEOFINT + SIZEOFINT));
						}

					} catch (MyException e1) {
						if (e1.errCode == 1) {
							bReadInterval = false;

							try {
								if (fileNo >= fileNameList.size()) {
									closeReader();
									bMore = false;
									continue;
								} else {
									openNextFile(fileNo);
								}
							} catch (MyException e2) {
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							} catch (IOException e3) {
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				}
			}

			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); i++)
				pw.println(instList.get(i));
			pw.println("</Instances>");

		} catch (Exception e) {
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); i++)
				pw.println(instList.get(i));
			pw.println("</Instances>");
			throw new MyException("sendUserInstances: " + e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.jalvanor.pawz.graphall.server.Reader#sendObjects()
	 */
	@Override
	public boolean sendObjects() throws MyException {
		// Each entry is name~id~flag. The flag is 1 exactly for the objects that have an instance
		// walker in sendInstances, and 0 for the rest.
		String strObjects[] = { "Cpu~1~0", "Disk~2~1", "Memory~3~0",
				"Process~4~1", "Processor~8~1", "File system~9~1", "Hba~13~1",
				"Nic~15~1", "Tcp~16~0", "Ip~17~0", "Udp~18~0", "Paging~19~0",
				"User~21~1" };

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);

			String objFileName = sClientName + "_" + date + "_obj.txt";

			File f = new File(miniCpcDir + objFileName);
			int fileno = 1;
			// Same collision rule as the other writers: the _obj suffix gets _1, _2 and so on
			// until the name is free.
			while (f.exists()) {
				objFileName = sClientName + "_" + date + "_" + "obj" + "_"
						+ fileno++ + ".txt";
				f = new File(miniCpcDir + objFileName);
			}

			pw = new PrintWriter(new FileWriter(f, false));
			pw.println("<Objects>");
			for (int i = 0; i < strObjects.length; i++) {
				pw.println(strObjects[i]);
			}

			pw.println("</Objects>");
			pw.close();
			ClientWorker.MiniCpcFileName = objFileName;

			return true;

		} catch (Exception e) {
			throw new MyException("sendObjects: " + e.getMessage());
		}
	}

	private rawObject initCpuObject() throws MyException {
		// The ten ids declared here are the ten that sendCpuCounters prints; false matches the 0
		// flag that sendObjects gives Cpu.
		rawObject pObject = new rawObject("CPU", 1, false);

		rawCounter pCounter = new rawCounter("% Utilization", CPU_UTIL, "%");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Mode: % user", CPU_USER_TIME, "%");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Mode: % sys", CPU_SYS_TIME, "%");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("% Idle", CPU_IDLE_TIME, "%");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Mode: % nice", CPU_NICE_TIME, "%");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("System calls: read()", CPU_READ_SYSCALLS,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("System calls: write()", CPU_WRITE_SYSCALLS,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Filename lookups", CPU_NAMI_SYSCALLS,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Inode fetches", CPU_IGET_SYSCALLS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("System calls: exec()", CPU_EXEC_SYSCALLS,
				"/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}

	private rawObject initDiskObject() throws MyException {
		// The five ids printed by sendDskCounters; true marks an object with instances, matching
		// its flag 1 in sendObjects.
		rawObject pObject = new rawObject("Disk", 2, true);

		rawCounter pCounter = new rawCounter("IOs", DSK_XFER, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Data rate", DSK_WDS, "Kb/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Queue length", DSK_DKQLEN, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("% Utilization", DSK_UTIL, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Response time", DSK_RESP_TIME, " (ms)");
		pObject.addCounter(pCounter);

		return pObject;
	}

	private rawObject initMemoryObject() throws MyException {
		// The four ids printed by sendMetCounters, all in megabytes except the utilization.
		rawObject pObject = new rawObject("Memory", 3,
				false);

		rawCounter pCounter = new rawCounter("Free", MET_FREE_MEM, "Mb");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Active", MET_ACTIVE_MEM, "Mb");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("% Utilization", MET_MEMUTIL, "%");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Unmapped", MET_UNMAPPED, "Mb");
		pObject.addCounter(pCounter);

		return pObject;
	}

	private rawObject initPagingObject() throws MyException {
		// The twenty ids printed by sendPagingCounters, which decodes the same MET record as the
		// Memory object.
		rawObject pObject = new rawObject("Paging", 19,
				false);

		rawCounter pCounter = new rawCounter("Jobs in disk wait",
				MET_JOBSDISK_WAIT, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Page-in rate", MET_PAGE_IN, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Page-out rate", MET_PAGE_OUT, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Page-in data rate", MET_PG_PAGE_IN, "Kb");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Page-out data rate", MET_PG_PAGE_OUT, "Kb");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Swap-in rate", MET_PG_SWAP_IN, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Swap-out rate", MET_PG_SWAP_OUT, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Context switches", MET_CONTEXT_SWITCH,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Fault ZFOD", MET_ZERO_FILL_CNT, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Filesystem reads", MET_FS_READ, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Filesystem writes", MET_FS_WRITE, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("NFS disk reads", MET_NFS_READ, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("NFS disk writes", MET_NFS_WRITE, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Physical reads", MET_PHY_READ, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Physical writes", MET_PHY_WRITE, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Cache hits", MET_CACHE_HITS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Cache misses", MET_CACHE_MISS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Fault rate", MET_FAULTS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Fault COW", MET_COWFAULTS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Fork rate", MET_CNT_FORK, "/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}

	private rawObject initUsrObject() throws MyException {
		// The three ids printed by sendUsrCounters; the instances are user names.
		rawObject pObject = new rawObject("User", 21, true);

		rawCounter pCounter = new rawCounter("Utilization", USR_UTIL, "%");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Minor faults", USR_MIN_FAULT, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Major faults", USR_MAJ_FAULT, "/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}

	private rawObject initProcessObject() throws MyException {
		// The eight ids printed by sendProcCounters; the instances are image names.
		rawObject pObject = new rawObject("Process", 4,
				true);

		rawCounter pCounter = new rawCounter("Resident set size", PROC_RSS,
				"bytes");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Minor faults", PROC_MIN_FAULT, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Major faults", PROC_MAJ_FAULT, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Swaps", PROC_NSWAP, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("RSS text", PROC_TSIZE, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("RSS stack", PROC_SSIZE, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("RSS data", PROC_DSIZE, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("% CPU Utilization", PROC_UTIL, "%");
		pObject.addCounter(pCounter);

		return pObject;
	}

	private rawObject initPerCpuObject() throws MyException {
		// The five ids printed by sendMacCounters; the instances are "CPU-" names.
		rawObject pObject = new rawObject("Processor",
				8, true);

		rawCounter pCounter = new rawCounter("% Utilization", MAC_UTIL, "%");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("% Idle", MAC_IDLE_TIME, "%");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Mode: % user", MAC_USER_TIME, "%");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Mode: % sys", MAC_SYS_TIME, "%");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Mode: % nice", MAC_NICE_TIME, "%");
		pObject.addCounter(pCounter);

		return pObject;
	}

	private rawObject init_hba_object() throws MyException {
		// Uses HBA_RECTYPE, 13, as its object id, the same value sendObjects and sendInstances use
		// for Hba.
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

	private rawObject initPerNicObject() throws MyException {
		// The seven ids printed by sendPerNicCounters.
		rawObject pObject = new rawObject("NIC", 15, true);
		rawCounter counter;

		counter = new rawCounter("Inbound packet rate", NIC_IN_PACKETS, "/sec");
		pObject.addCounter(counter);

		counter = new rawCounter("Outbound packet rate", NIC_OUT_PACKETS,
				"/sec");
		pObject.addCounter(counter);

		counter = new rawCounter("Inbound data rate", NIC_IN_BYTES, "(Kb/sec)");
		pObject.addCounter(counter);

		counter = new rawCounter("Outbound data rate", NIC_OUT_BYTES,
				"(Kb/sec)");
		pObject.addCounter(counter);

		counter = new rawCounter("Inbound error rate", NIC_IN_ERRORS, "/sec");
		pObject.addCounter(counter);

		counter = new rawCounter("Outbound error rate", NIC_OUT_ERRORS, "/sec");
		pObject.addCounter(counter);

		counter = new rawCounter("Collision rate", NIC_COLLISIONS, "/sec");
		pObject.addCounter(counter);

		return pObject;
	}

	private rawObject init_TCP_11_Object() throws MyException {
		// The 33 ids printed by send_TCP_11_Counters, chosen by sendCounters when the file is not
		// from 10.20.
		rawObject pObject = new rawObject("TCP", 16, false);

		rawCounter pCounter = new rawCounter("Errors inbound",
				TCP_HPUX11_IN_ERRS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Connection: Max. Connections",
				TCP_HPUX11_MAX_CONN, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Connection: active open",
				TCP_HPUX11_ACTIVE_OPENS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Connection: passive open",
				TCP_HPUX11_PASSIVE_OPENS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Connection: attempt failures",
				TCP_HPUX11_ATTEMPT_FAILS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Connection: establish resets ",
				TCP_HPUX11_ESTAB_RESETS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Connection: establish current ",
				TCP_HPUX11_CURR_ESTAB, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets inbound ", TCP_HPUX11_IN_SEGS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets outbound", TCP_HPUX11_OUT_SEGS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets retransmitted",
				TCP_HPUX11_RETRANS_SEGS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets (data) outbound",
				TCP_HPUX11_OUT_DATA_SEGS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets (data) bytes outbound",
				TCP_HPUX11_OUT_DATA_BYTES, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Out: ACKs", TCP_HPUX11_OUT_ACK, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Out: ACKs delayed",
				TCP_HPUX11_OUT_ACK_DELAYED, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Out: URG", TCP_HPUX11_OUT_URG, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Out: URG", TCP_HPUX11_OUT_WIN_UPDATE,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Out: win probe", TCP_HPUX11_OUT_WIN_PROBE,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Out: control", TCP_HPUX11_OUT_CONTROL,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Out: fast retrans",
				TCP_HPUX11_OUT_FAST_RETRANS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("In: ACK segs", TCP_HPUX11_IN_ACK_SEGS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("In: ACK bytes", TCP_HPUX11_IN_ACK_BYTES, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("In: inorder data segments",
				TCP_HPUX11_IN_DATA_INORDER_SEGS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("In: out of order data segments",
				TCP_HPUX11_IN_DATA_UNORDER_SEGS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("In: out of order data bytes",
				TCP_HPUX11_IN_DATA_UNORDER_BYTES, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("In: in order data bytes",
				TCP_HPUX11_IN_DATA_INORDER_BYTES, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("In: data duplicate segments",
				TCP_HPUX11_IN_DATA_DUP_SEGS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("In: data duplicate bytes",
				TCP_HPUX11_IN_DATA_DUP_BYTES, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("In: data partially duplicate segments",
				TCP_HPUX11_IN_DATA_PART_DUP_SEGS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("In: data partially duplicate bytes",
				TCP_HPUX11_IN_DATA_PART_DUP_BYTES, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("In: Data past window segments",
				TCP_HPUX11_IN_DATA_PAST_WIN_SEGS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("In: Data past window bytes",
				TCP_HPUX11_IN_DATA_PAST_WIN_BYTES, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("In: window probe",
				TCP_HPUX11_IN_WIN_PROBE, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("In: window update",
				TCP_HPUX11_IN_WIN_UPDATE, "/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}

	private rawObject init_TCP_1020_Object() throws MyException {
		// The 35 ids printed by send_TCP_1020_Counters, chosen when bIs1020 is set.
		rawObject pObject = new rawObject("TCP1020", 16,
				false);

		rawCounter pCounter = new rawCounter("Connections initiated",
				TCPS_CONNATTEMPT, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Connections accepted", TCPS_ACCEPTS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Connections established", TCPS_CONNECTS,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Connections dropped", TCPS_DROPS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Embrionic connectins dropped",
				TCPS_CONNDROPS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Connections closed", TCPS_CLOSED, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Delayed ACKs sent", TCPS_DELACK, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Connections dropped in rxmt timeout",
				TCPS_TIMEOUTDROP, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Retransmit timeouts", TCPS_REXMTTIMEO, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Persistant timeouts", TCPS_PERSISTTIMEO, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Keep-alive timeouts", TCPS_KEEPTIMEO, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Keep-alive problems", TCPS_KEEPPROBE, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Connections dropped in keep-alive",
				TCPS_KEEPDROPS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Total packets sent", TCPS_SNDTOTAL, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Data packets sent", TCPS_SNDPACK, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Data packets retransmitted",
				TCPS_SNDREXMITPACK, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("ACK packets sent", TCPS_SNDACKS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Window problems sent", TCPS_SNDPROBE, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("URG packets sent", TCPS_SNDURG, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Window update packets sent", TCPS_SNDWINUP,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Control packets sent", TCPS_SNDCTRL, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Total packets received", TCPS_RCVTOTAL,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets received in sequence", TCPS_RCVPACK,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets recevied with check sum error",
				TCPS_RCVBADSUM, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets received with bad offset",
				TCPS_RCVBADOFF, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Too short packets received", TCPS_RCVSHORT,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Duplicate packets received",
				TCPS_RCVDUPPACK, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Out of order packets received",
				TCPS_RCVOOPACK, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets with data after window",
				TCPS_RCVPACKAFTERWIN, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets received after close",
				TCPS_RCVAFTERCLOSE, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Window problems received", TCPS_RCVWINPROBE,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Duplicate ACKs received", TCPS_RCVDUPACK,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("ACKs for unsent data", TCPS_RCVACKTOOMUCH,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("ACKs received", TCPS_RCVACKPACK, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Window updates received", TCPS_RCVWINUPD,
				"/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}

	private rawObject init_IP_11_Object() throws MyException {
		// The 21 ids printed by send_IP_11_Counters.
		rawObject pObject = new rawObject("IP", 17, false);

		rawCounter pCounter = new rawCounter("Forwarding",
				IP_HPUX11_FORWARDING, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("TTL", IP_HPUX11_DEFAULT_TTL, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets recieved", IP_HPUX11_IN_RECEIVES, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Errors with header",
				IP_HPUX11_IN_HDR_ERRORS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Errors with address",
				IP_HPUX11_IN_ADR_ERRORS, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Forward packets",
				IP_HPUX11_FORW_DATAGRAMS, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Errors with unknown protocol",
				IP_HPUX11_IN_UNK_PROTOS, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("In Discards", IP_HPUX11_IN_DISCARDS, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets sent", IP_HPUX11_OUT_REQUESTS, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets out noroutes",
				IP_HPUX11_OUT_NOROUTES, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Reassemble timeouts",
				IP_HPUX11_REASM_TIMEOUT, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Reassemble requireds",
				IP_HPUX11_REASM_REQDS, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Reassemble OKs", IP_HPUX11_REASM_OKS, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Reassemble failures",
				IP_HPUX11_REASM_FAILS, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Fragment OKs", IP_HPUX11_FRAG_OKS, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Fragment failures", IP_HPUX11_FRAG_FAILS, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Fragment creates", IP_HPUX11_FRAG_CREATES, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Routing Discards", IP_HPUX11_ROUTING_DISCARDS, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Errors with checksum", IP_HPUX11_IN_CHKSUM_ERRS, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Reassmble duplicates", IP_HPUX11_REASM_DUPS, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Reassemble partial duplicates", IP_HPUX11_REASM_PART_DUPS, " ");
		pObject.addCounter(pCounter);

		return pObject;
	}

	private rawObject init_IP_1020_Object() throws MyException {
		// The ten ids printed by send_IP_1020_Counters.
		rawObject pObject = new rawObject("IP", 17, false);

		rawCounter pCounter = new rawCounter("Total packets received",
				IPS_TOTAL, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets with bad checksum", IPS_BADSUM,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Too short packets", IPS_TOOSHORT, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets with not enough data", IPS_TOOSMALL,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Fragments received", IPS_FRAGMENTS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Fragments dropped", IPS_FRAGDROPPED, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Fragments timed out", IPS_FRAGTIMEOUT,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets forwarded", IPS_FORWARD, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter(
				"Packets recevied for unreachable destination", IPS_CANTFORWARD,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets forwarded on same net",
				IPS_REDIRECTSENT, "/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}

	private rawObject init_UDP_11_Object() throws MyException {
		// The four ids printed by send_UDP_11_Counters.
		rawObject pObject = new rawObject("UDP", 18, false);

		rawCounter pCounter = new rawCounter("Packets in",
				UDP_HPUX11_IN_DATAGRAMS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets out", UDP_HPUX11_OUT_DATAGRAMS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Errors Inbound", UDP_HPUX11_IN_ERRORS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Error bad checksum", UDP_HPUX11_BAD_CHECKSUM, "/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}

	private rawObject init_UDP_1020_Object() throws MyException {
		// The five ids printed by send_UDP_1020_Counters.
		rawObject pObject = new rawObject("UDP", 18, false);

		rawCounter pCounter = new rawCounter("Packets shorter than header",
				UDPS_HDROPS, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets with checksum error", UDPS_BADSUM,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter(
				"Packets with data length greater than packet", UDPS_BADLEN,
				"/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets not deliverd due to socket full",
				UDPS_FULLSOCK, "/sec");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Packets discarded", UDPS_DISCARD, "/sec");
		pObject.addCounter(pCounter);

		return pObject;
	}

	private rawObject initFSObject() throws MyException {
		// The eight ids printed by sendFsCounters; the instances take the form device on mount.
		rawObject pObject = new rawObject("File system",
				9, true);

		rawCounter pCounter = new rawCounter("Space: used", FS_SPACE_USED, "Mb");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Space: available", FS_SPACE_FREE, "Mb");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Space: total", FS_SPACE_TOTAL, "Mb");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Space: % utilized", FS_SPACE_UTIL, "%");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Inodes: used", FS_INODES_USED, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Inodes: available", FS_INODES_FREE, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Inodes: total", FS_INODES_TOTAL, " ");
		pObject.addCounter(pCounter);

		pCounter = new rawCounter("Inodes: % utilized", FS_INODES_UTIL, "%");
		pObject.addCounter(pCounter);

		return pObject;
	}

	/**
	 * Walks the records before the configuration record. A VERSION record sets data_file_version
	 * to 720 or 730; without one, or with any other string, the file counts as 300. It stops with
	 * the stream just past the CFG header, where readCFGRecord expects to start.
	 */
	private void skipHeader() throws MyException {
		int nextOff = 0;
		int recType = 0;
		boolean skip = true;
		data_file_version = 300;

		while (skip) {
			// Same framing as the interval walkers: total length, then type.
			nextOff = binFile.readInt(SIZEOFINT);
			recType = binFile.readInt(SIZEOFINT);

			if (recType == VERSION_RECTYPE) {
				String strValue = null;
				int strLength;
				strLength = binFile.read();
				strValue = binFile.readString(strLength);

				// Only the exact strings P720 and P730 change the version; any other VERSION
				// string leaves 300.
				if (strValue.compareTo("P720") == 0) {
					data_file_version = 720;
				} else {
					if (strValue.compareTo("P730") == 0) {
						data_file_version = 730;
					}
				}
				// The VERSION body is taken to be just that string, so the next read is the
				// following record header.
				continue;
			}

			if (recType == CFG_RECTYPE) {
				skip = false;
				continue;
			}

			// Any other record before CFG is passed over by its length.
			binFile.skip(nextOff - (SIZEOFINT + SIZEOFINT));
		}
	}

	/* (non-Javadoc)
	 * @see com.jalvanor.pawz.graphall.server.Reader#processThroughMeta()
	 */
	@Override
	public int processThroughMeta() throws MyException {
		// Positions a freshly opened file on its first interval timestamp. When the file ends
		// before its header is complete, it moves to the next file; with none left it closes the
		// reader and throws.
		boolean bProcessMeta = true;

		try {
			skipHeader();
			readCFGRecord();

		} catch (MyException e) {
			try {
				if (e.errCode == 1) {
					if (fileNo >= fileNameList.size()) {
						closeReader();
						throw new MyException("Unable to get data");
					} else {
						try {
							// openNextFile calls this method again, so a run of files whose header
							// is cut short is passed over by recursion until one opens cleanly or
							// the list runs out.
							openNextFile(fileNo);
						} catch (MyException e1) {
							closeReader();
							throw e;
						}
					}

				} else {
					throw e;
				}
			} catch (IOException e2) {
				throw new MyException("ProcessThroughMeta: " + e2.getMessage());
			}
		}
		return 1;
	}

	private void readCFGRecord() throws MyException {
		// Reads the CFG record body field by field, keeping the collector version, physical
		// memory, time zone offset, the OS version test, the DST flag and the intervals, and then
		// skips records until an INTVL header.
		int intValue = 0;
		long longValue = 0;
		int skipBytes = 0;
		int strLength = 0;
		String strValue = null;

		strLength = binFile.read();
		strValue = binFile.readString(strLength);
		dcVersion = new String(strValue);

		// Only these three version strings select 8-byte long fields; every other string,
		// including the 300, 720 and 730 ones without the _64 suffix, selects 4 bytes.
		if (dcVersion.compareTo("P300_64") == 0) {
			LONGSIZE_THIS_DATA = SIZEOFLONG64;
			bIs64 = true;
		} else if (dcVersion.compareTo("P720_64") == 0) {
			LONGSIZE_THIS_DATA = SIZEOFLONG64;
			bIs64 = true;
		} else if (dcVersion.compareTo("P730_64") == 0) {
			LONGSIZE_THIS_DATA = SIZEOFLONG64;
			bIs64 = true;
		} else {
			LONGSIZE_THIS_DATA = SIZEOFLONG;
			bIs64 = false;
		}

		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		longValue = binFile.readLong(8);
		// The 8-byte value divided by 1024: 4194304 gives 4096.
		physicalMemory = longValue / 1024;

		intValue = binFile.readInt(SIZEOFINT);

		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		intValue = binFile.readInt(SIZEOFINT);
		gmtOff = intValue;

		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		// Decides between the 10.20 and 11.x layouts of the TCP, IP and UDP objects; any OS
		// version string not starting with B.10.20 counts as 11.x.
		bIs1020 = strValue.startsWith("B.10.20");

		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		intValue = binFile.readInt(SIZEOFINT);
		isdst = intValue;

		intValue = binFile.readInt(SIZEOFINT);
		scanInterval = intValue;

		nDumpIntvl = binFile.readInt(SIZEOFINT);
		// Integer division by 60: a 300-second dump interval gives 5, and 90 seconds gives 1.
		nDumpRate = nDumpIntvl/60;

		// Only version 730 files carry the peak interval field; reading it for other versions
		// would shift every following field by 4 bytes.
		if (data_file_version == 730) {
			nPeakIntvl = binFile.readInt(SIZEOFINT);
			nPeakRate = nPeakIntvl/60 ;
		}

		// This is already the header of the next record, length then type, for the skip loop
		// below.
		skipBytes = binFile.readInt(SIZEOFINT);
		intValue = binFile.readInt(SIZEOFINT);
		// The zone offset is stored in seconds and the DST flag in hours, both turned into
		// milliseconds: -18000 gives -18000000 and a flag of 1 gives 3600000.
		calendar[s].set(Calendar.ZONE_OFFSET, gmtOff * 1000);
		calendar[s].set(Calendar.DST_OFFSET, isdst * 60 * 60 * 1000);
		calendar[e].set(Calendar.ZONE_OFFSET, gmtOff * 1000);
		calendar[e].set(Calendar.DST_OFFSET, isdst * 60 * 60 * 1000);
		// lStart and lEnd are recomputed in seconds from the two calendar entries once their zone
		// and DST offsets are set, so they use the file's own time zone.
		lStart = calendar[s].getTime().getTime() / 1000;
		lEnd = calendar[e].getTime().getTime() / 1000;

		// Skips records until the INTVL header, leaving the stream on the first interval
		// timestamp.
		while (intValue != INTVL_RECTYPE) {
			binFile.skip(skipBytes - (SIZEOFINT + SIZEOFINT));
			skipBytes = binFile.readInt(SIZEOFINT);
			intValue = binFile.readInt(SIZEOFINT);
		}
	}

	private void openNextFile(int fileNumber) throws MyException {
		// Callers pass fileNo, so the name taken is at the current index and fileNo then moves on
		// to the following one; reaching the size of the list means no file is left.
		try {
			closeReader();

			strFileName = (String) fileNameList.get(fileNumber);

			fileNo++;

			openReader(endianness);

		} catch (IOException e) {
			throw new MyException("ProcessThroughMeta: " + e.getMessage());
		}catch (LicenseException l) {
			throw new MyException("LicenseException: " + l.getMessage());
		}

		try {
			// Prepares the new file the same way the first one was prepared, so the caller's next
			// read is a timestamp.
			processThroughMeta();

		} catch (MyException e) {
			throw e;
		}
	}

}

/*
 * Turns the binary PMD performance files of one host into the text files the MiniCpc client reads:
 * an object list, a counter list followed by per-interval values, and an instance list.
 * sendCounter and sendInstances open the current data file and read its file ID record, which
 * fixes the dump interval and the lStart–lEnd range. pinterval then walks from one type 17
 * interval record to the next and uses map to find the record type holding the requested object. A
 * pmd_header_rec subclass decodes that record into doubles and writes the header that follows back
 * into pinterval, so the walk can resume. When a file ends, nextFile opens the next name in
 * fileNameList, and the output goes through the shared pw writer.
 */
package com.jalvanor.pawz.graphall.server;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Holds the fixed numbers for reading PMD data: the byte sizes of raw fields, record type codes,
 * metric group numbers and the metric ids of each group. Most id blocks have a START constant at
 * their first id and a FIELDS count of their length.
 *
 * Reads binary performance data files for one host and writes the object and counter lists used by
 * MiniCpc. Counter ids are grouped by family: IP 1401-1420, TCP 1501-1542, UDP 1601-1604, ICMP
 * 1701-1729, XFC 1801-1815. Each *_FIELDS value is last id minus first id plus one, e.g. TCP 1542
 * - 1501 + 1 = 42 and UDP 1604 - 1601 + 1 = 4. XFC_FIELDS is 1815 - 1801 + 1 = 15, so it also
 * counts id 1813, which has no named constant.
 *
 * Reads a binary performance file record by record. Every record reader sizes its reads from
 * remain_size and skips any bytes it does not parse.
 *
 * Decodes the record types of one binary file into per-record double arrays. The inner record
 * classes share the outer finterval, invert_finterval, pinterval and instanceList.
 *
 * Reader for VMS PMD records. Each nested record class reads one record body in a fixed field
 * order, and each field is read with readLong(4) and counted as 4 bytes.
 */
public class ReaderVMS_PMD extends Reader {

    /**
     * Byte widths of raw fields. The record readers below pass literal widths such as readInt(1),
     * readInt(2) and readLong(4) rather than these names, so a longer field needs both changed.
     */
    public final static int SIZEOF_PPM_HEADER = 4;
    public final static int SIZEOFCHAR     = 1;
    public final static int SIZEOFSHORT    = 2;
    public final static int SIZEOFINT      = 4;
    public final static int SIZEOFLONG     = 4;

    /**
     * PROCESS_TYPE, USER_TYPE and IMAGE_TYPE are the selectors passed as ptype to the process
     * record methods: 0 takes the instance name from processname, 1 from username and 2 from
     * imagename. Processes, Users and Images are therefore three views of the same type 1 records.
     * DISK_TYPE and DISK_VOL_TYPE choose between diskname and volumename of the same type 3 disk
     * records in the same way.
     */
    public final static int PROCESS_TYPE = 0;
    public final static int USER_TYPE = 1;
    public final static int IMAGE_TYPE = 2;
    public final static int DISK_TYPE = 0;
    public final static int DISK_VOL_TYPE = 1;

    // PMD record type codes
    public final static int PMD_FID_REC             = 0xFF;    	// Utility Record
    /**
     * 0xFA is 250, the record type that map returns for VMSHWC. No reader in this class decodes
     * it, and sendCounters has no case for that group, so it yields an empty counter list.
     */
    public final static int PMD_HWC_REC             = 0xFA;    	// Utility Record
    public final static int PMD_PROC_TRANS_REC      = 0x01;    	// Process Data
    public final static int PMD_PROC_TRANS_DISK_REC = 0x02;	// Process Disk IO Data
    public final static int PMD_DSK_REC             = 0x03;	// Disk Data
    public final static int PMD_FIO_REC             = 0x04;	// Xfserver Data
    public final static int PMD_SYS_REC             = 0x05;	// System Statistics
    public final static int PMD_XQP_REC             = 0x06;	// Xqp data
    public final static int PMD_FCP_REC             = 0x07;	// File caching data
    public final static int PMD_LCK_REC             = 0x08;	// Lock Cache Data
    public final static int PMD_DECNET_REC          = 0x09;	// Decnet Data
    public final static int PMD_CPU_REC             = 0x0A;	// CPU Data
    public final static int PMD_SCS_REC             = 0x0B;    	// SCS counters
    public final static int PMD_MMG_REC             = 0x0C;	// Memory Statistics
    public final static int PMD_DLL_REC             = 0x0D;    	// Digital Distributed Lock Manager Request Statistics
    public final static int PMD_LLC_REC             = 0x0E;    	// Digital Distributed Lock Manager Lock Block Statistics
    public final static int PMD_VIOC_REC            = 0x0F;	// Virtual I/O cache Statistics
    public final static int PMD_XFC_REC             = 0x10;	// Xfserver Statistics
    /**
     * Code 17 in decimal. Every record walker ends its run at a header of this type, because it
     * opens the next interval. getNextInterval skips records until it reaches one.
     */
    public final static int PMD_INTERVAL_REC        = 0x11;	// Configured audit intervals
    public final static int PMD_TXNMBX_REC          = 0x12;	// CI port transmit failures
    public final static int PMD_SCAPORT_REC         = 0x13;	// SCA port receive failures
    public final static int PMD_SCHED_REC           = 0x14;	// SMP scheduling statistics
    public final static int PMD_IP_REC              = 0x15;	// IP layer statistics
    public final static int PMD_UDP_REC             = 0x16;	// UDP statistics
    public final static int PMD_TCP_REC             = 0x17;	// TCP statistics
    public final static int PMD_ICMP_REC            = 0x18;	// ICMP statistics

    // Metric groups
    public static final int VMSCPU      = 1;
    /**
     * These numbers are the object ids printed by sendObjects as name~id~flag and the objId values
     * that sendCounters, sendCounter and sendInstances switch on; map turns each one into a record
     * type. VMSPAG (3) and VMSHWC (11) appear neither in the object list nor in the sendCounters
     * switch.
     */
    public static final int VMSMEM      = 2;
    public static final int VMSPAG      = 3;
    public static final int VMSGIO      = 4;
    public static final int VMSXQP      = 5;
    public static final int VMSLCK      = 6;
    public static final int VMS_PROCESS = 7;
    public static final int VMSSCS      = 8;
    public static final int VMS_DISK    = 9;
    public static final int VMSPERCPU   = 10;
    public static final int VMSHWC      = 11;
    public static final int VMSUSR      = 12;
    public static final int VMS_TCP    = 13;
    public static final int VMS_IP     = 14;
    public static final int VMS_UDP    = 15;
    public static final int VMS_ICMP   = 16;
    public static final int VMS_DECNET = 17;
    public static final int VMS_VIOC   = 18;
    public static final int VMS_XFC    = 19;
    public static final int VMS_IMAGE  = 20;
    public static final int VMS_DISK_VOLUME = 21;

    /**
     * Ids 101–108 and 1001–1008 follow the order of the eight values sendCpuValues writes (util,
     * user, supervisor, executive, kernel, mpsync, istack, idle). Both blocks take their labels
     * from CPU_COUNTERS, so the three orders must stay in step.
     */
    public static final int CPU_UTIL = 101;
    public static final int CPU_USER_MODE = 102;
    public static final int CPU_SUPERVISOR_MODE = 103;
    public static final int CPU_EXEC_MODE = 104;
    public static final int CPU_KERNEL_MODE = 105;
    public static final int CPU_MPSYNC_MODE = 106;  // kernel mode
    public static final int CPU_ISTACK_MODE = 107;  // kernel mode
    public static final int CPU_IDLE = 108;

    public static final int PERCPU_UTIL = 1001;
    public static final int PERCPU_USER_MODE = 1002;
    public static final int PERCPU_SUPERVISOR_MODE = 1003;
    public static final int PERCPU_EXEC_MODE = 1004;
    public static final int PERCPU_KERNEL_MODE = 1005;
    public static final int PERCPU_MPSYNC_MODE = 1006;
    public static final int PERCPU_ISTACK_MODE = 1007;
    public static final int PERCPU_IDLE = 1008;

    public static final int MEM_MPL = 201;
    public static final int MEM_FPL = 202;
    public static final int MEM_VIOC = 203;
    public static final int MEM_BPL = 204;
    public static final int MEM_SYS_WS = 205;
    public static final int MEM_NONPAGE_POOL_SIZE = 206;
    public static final int MEM_NONPAGE_POOL_USED = 207;
    public static final int MEM_PAGE_POOL_SIZE = 208;
    public static final int MEM_PAGE_POOL_USED = 209;
    public static final int MEM_PAGE_FAULTS = 210;
    public static final int MEM_PAGE_READS = 211;
    public static final int MEM_PAGE_IOS = 212;
    public static final int MEM_WRITE_MOD_PAGES = 213;
    public static final int MEM_WRITE_PAGE_IOS = 214;
    public static final int MEM_DZERO_FLTS = 215;
    public static final int MEM_GVLD_FLTS = 216;
    public static final int MEM_READ_PAGE_TBL_SCANS = 217;
    public static final int MEM_FAULTS_MODIFY = 218;
    public static final int MEM_FAULTS_READ = 219;
    public static final int MEM_FAULTS_EXE = 220;
    public static final int MEM_FAULTS_SATISFY_FPL = 221;
    public static final int MEM_FAULTS_SATISFY_MPL = 222;
    public static final int MEM_FAULTS_BPL = 223;
    public static final int MEM_FAULTS_WRITE_IN_PROG = 224;
    public static final int MEM_FAULTS_TRANSITION = 225;
    public static final int MEM_FAULTS_SYSTEM = 226;
    public static final int MEM_PAGES_IN_MEMORY = 227;
    public static final int MEM_SWAP_INS = 228;
    public static final int MEM_SWAP_IN_PAGES = 229;
    public static final int MEM_SWAP_OUTS = 230;
    public static final int MEM_SWAP_IN_HEADERS = 231;
    public static final int MEM_SWAP_OUT_HEADERS = 232;
    public static final int MEM_NON_PAGE_POOL_EXPANSIONS = 233;
    public static final int MEM_NON_PAGE_POOL_EXPAN_FAILS = 234;
    public static final int MEM_NON_PAGE_POOL_REQUESTS = 235;
    public static final int MEM_NON_PAGE_POOL_REQ_FAILS = 236;
    public static final int MEM_PAGE_POOL_REQUESTS = 237;
    public static final int MEM_PAGE_POOL_REQ_FAILS = 238;
    public static final int MEM_BALANCE_SET_COUNT = 239;
    public static final int MEM_USER_WS = 240;
    public static final int MEM_UTIL = 241;
    /**
     * MEM_FIELDS = 241 − 201 + 1 = 41 ids. The memory reader is built with one slot more, 42,
     * because it keeps total memory in a slot that is never sent.
     */
    public static final int MEM_START = MEM_MPL;
    public static final int MEM_FIELDS = (MEM_UTIL - MEM_MPL) +1;

    public static final int VIOC_TOTAL_SIZE       = 301;
    public static final int VIOC_FREE_SIZE        = 302;
    public static final int VIOC_READ_HITS        = 303;
    public static final int VIOC_VIRT_READS       = 304;
    public static final int VIOC_VIRT_WRITES      = 305;
    public static final int VIOC_READ_AROUND_FUNC = 306;
    public static final int VIOC_READ_AROUND_SIZE = 307;
    public static final int VIOC_WRITE_AROUND_FUNC = 308;
    public static final int VIOC_WRITE_AROUND_SIZE = 309;
    public static final int VIOC_LIMBO_LEN =       310;
    public static final int VIOC_READ_MISSES =     311;
    /**
     * VIOC_FIELDS = 311 − 301 + 1 = 11, which is also the size of the pmd_vioc_rec array. Its last
     * slot, read misses, is computed rather than read from the file.
     */
    public static final int VIOC_START = VIOC_TOTAL_SIZE;
    public static final int VIOC_FIELDS = (VIOC_READ_MISSES - VIOC_TOTAL_SIZE) +1;

    public static final int GIO_DIRECT = 401;
    public static final int GIO_BUFFERED = 402;
    public static final int GIO_LOGICAL_NAME_TRANSLATIONS = 403;
    public static final int GIO_MAILBOX_READS = 404;
    public static final int GIO_MAILBOX_WRITES = 405;
    public static final int GIO_SPLIT = 406;
    public static final int GIO_WINDOW_HITS = 407;
    public static final int GIO_TERMINAL_READS = 408;
    public static final int GIO_TERMINAL_WRITES = 409;
    public static final int GIO_LOGNAM_DELETES = 410;
    public static final int GIO_LOGNAM_CREATES = 411;
    public static final int GIO_LOGNAM_FAIL_LOOKUP = 412;
    public static final int GIO_STATE_CEF = 413;
    public static final int GIO_STATE_PFW = 414;
    public static final int GIO_STATE_LEF = 415;
    public static final int GIO_STATE_LEFO = 416;
    public static final int GIO_STATE_HIB = 417;
    public static final int GIO_STATE_HIBO = 418;
    public static final int GIO_STATE_SUSP = 419;
    public static final int GIO_STATE_SUSPO = 420;
    public static final int GIO_STATE_COM0 = 421;
    public static final int GIO_STATE_COM = 422;
    public static final int GIO_CTX_SWITCHES = 423;
    /**
     * GIO_FIELDS = 423 − 401 + 1 = 23, the number of slots pmd_system_rec fills for the System
     * object.
     */
    public static final int GIO_START = GIO_DIRECT;
    public static final int GIO_FIELDS = (GIO_CTX_SWITCHES - GIO_DIRECT) +1;

    public static final int XQP_WIN_TURNS =                 501;
    public static final int XQP_DIRECTORY_CACHE_HITS =      502;
    public static final int XQP_DIRECTORY_CACHE_MISSES =    503;
    public static final int XQP_QUOTA_CACHE_HITS =          504;
    public static final int XQP_QUOTA_CACHE_MISSES =        505;
    public static final int XQP_FILEID_CACHE_HITS =         506;
    public static final int XQP_FILEID_CACHE_MISSES =       507;
    public static final int XQP_EXTENT_CACHE_HITS =         508;
    public static final int XQP_EXTENT_CACHE_MISSES =       509;
    public static final int XQP_FILEHEADER_CACHE_HITS =     510;
    public static final int XQP_FILEHEADER_CACHE_MISSES =   511;
    public static final int XQP_DIRECTORY_DATA_CACHE_HITS = 512;
    public static final int XQP_DIRECTORY_DATA_CACHE_MISSES = 513;
    public static final int XQP_STORAGE_MAP_CACHE_HITS =    514;
    public static final int XQP_STORAGE_MAP_CACHE_MISSES =  515;
    public static final int XQP_OPENED_FILES =              516;
    public static final int XQP_FILE_OPENS =                517;
    public static final int XQP_ERASE_IOS =                 518;
    public static final int XQP_LOCKS =                     519;
    public static final int XQP_LOCK_WAITS =                520;
    public static final int XQP_SYNC_LOCKS =                521;
    public static final int XQP_SYNC_LOCK_WAITS =           522;
    public static final int XQP_ACCESS_LOCKS =              523;
    public static final int XQP_WAIT_FOR_FREE_SPACE =       524;
    /**
     * XQP_FIELDS = 524 − 501 + 1 = 24, matching the slots 0 to 23 that pmd_xqp_rec fills.
     */
    public static final int XQP_START = XQP_WIN_TURNS;
    public static final int XQP_FIELDS = (XQP_WAIT_FOR_FREE_SPACE - XQP_WIN_TURNS) +1;

    public static final int LOCK_LOCAL_ENQ_REQUESTS =       601;
    public static final int LOCK_IN_ENQ_REQUESTS =          602;
    public static final int LOCK_OUT_ENQ_REQUESTS =         603;
    public static final int LOCK_LOCAL_CVT_REQUESTS =       604;
    public static final int LOCK_IN_CVT_REQUESTS =          605;
    public static final int LOCK_OUT_CVT_REQUESTS =         606;
    public static final int LOCK_LOCAL_DEQ_REQUESTS =       607;
    public static final int LOCK_IN_DEQ_REQUESTS =          608;
    public static final int LOCK_OUT_DEQ_REQUESTS =         609;
    public static final int LOCK_ENQ_WAITS =                610;
    public static final int LOCK_ENQ_NOT_QUEUED =           611;
    public static final int LOCK_LOCAL_BLOCK_AST_QUEUED =   612;
    public static final int LOCK_IN_BLOCK_AST_QUEUED =      613;
    public static final int LOCK_OUT_BLOCK_AST_QUEUED =     614;
    public static final int LOCK_IN_DIR_OPS =               615;
    public static final int LOCK_OUT_DIR_OPS =              616;
    public static final int LOCK_IN_DLOCK_DETECT =          617;
    public static final int LOCK_OUT_DLOCK_DETECT =         618;
    public static final int LOCK_DLOCK_SEARCHES =           619;
    public static final int LOCK_DLOCK_FOUND =              620;
    public static final int LOCK_IN_2PC_REQ =               621;
    public static final int LOCK_OUT_2PC_REQ =              622;
    public static final int LOCK_IN_2PC_READY_MSG =         623;
    public static final int LOCK_OUT_2PC_READY_MSG =        624;
    public static final int LOCK_IN_2PC_ACK =               625;
    public static final int LOCK_OUT_2PC_ACK =              626;
    public static final int LOCK_IN_2PC_CANCEL_MSG =        627;
    public static final int LOCK_OUT_2PC_CANCEL_MSG =       628;
    public static final int LOCK_TOTAL_LOCKS =              629;
    public static final int LOCK_TOTAL_RESOURCES =          630;
    public static final int LOCK_UNLOAD =                   631;
    public static final int LOCK_QUOTA_WAIT =               632;
    public static final int LOCK_REBUILD_SENT_MSGS =        633;
    public static final int LOCK_REBUILD_RCVD_MSGS =        634;
    public static final int LOCK_AQUIRE_MSGS =              635;
    public static final int LOCK_REBUILDS =                 636;
    /**
     * LOCK_FIELDS = 636 − 601 + 1 = 36. pmd_lock_rec fills exactly that many slots, two of them
     * unscaled.
     */
    public static final int LOCK_START = LOCK_LOCAL_ENQ_REQUESTS;
    public static final int LOCK_FIELDS = (LOCK_REBUILDS - LOCK_LOCAL_ENQ_REQUESTS) + 1;

    public static final int PROCESS_THINK_TIME =     701;
    public static final int PROCESS_RESP_TIME =      702;
    public static final int PROCESS_CPU_TIME =       703;
    public static final int PROCESS_DIR_IO =         704;
    public static final int PROCESS_BUF_IO =         705;
    public static final int PROCESS_FAULTS =         706;
    public static final int PROCESS_FAULT_IO =       707;
    public static final int PROCESS_WSAVE =          708;
    public static final int PROCESS_PRIV_WSAVE =     709;
    public static final int PROCESS_GLOBAL_WSAVE =   710;
    public static final int PROCESS_VIRTPAGE_AVE =   711;
    public static final int PROCESS_PRIO_AVE =       712;
    public static final int PROCESS_WSMAX =          713;
    public static final int PROCESS_PPGMAX =         714;
    public static final int PROCESS_GPGMAX =         715;
    public static final int PROCESS_VIRTMAX =        716;
    public static final int PROCESS_WSMIN =          717;
    public static final int PROCESS_PPGMIN =         718;
    public static final int PROCESS_GPGMIN =         719;
    public static final int PROCESS_VIRTMIN =        720;
    public static final int PROCESS_WSDEF =          721;
    public static final int PROCESS_WSQUOTA =        722;
    public static final int PROCESS_WSEXTENT =       723;
    public static final int PROCESS_CPU_KERNEL =     724;
    public static final int PROCESS_CPU_EXEC =       725;
    public static final int PROCESS_CPU_SUPER =      726;
    public static final int PROCESS_CPU_USER =       727;
    public static final int PROCESS_TRANS_RATE =     728;
    /**
     * PROCESS_FIELDS = 728 − 701 + 1 = 28, the array size of pmd_process_rec. The IMAGE and USER
     * blocks hold the same 28 ids from 1201 and 1251, because their values are sums over the same
     * process record layout.
     */
    public static final int PROCESS_START = PROCESS_THINK_TIME;
    public static final int PROCESS_FIELDS = (PROCESS_TRANS_RATE - PROCESS_THINK_TIME) +1;

    public static final int IMAGE_THINK_TIME =     1201;
    public static final int IMAGE_RESP_TIME =      1202;
    public static final int IMAGE_CPU_TIME =       1203;
    public static final int IMAGE_DIR_IO =         1204;
    public static final int IMAGE_BUF_IO =         1205;
    public static final int IMAGE_FAULTS =         1206;
    public static final int IMAGE_FAULT_IO =       1207;
    public static final int IMAGE_WSAVE =          1208;
    public static final int IMAGE_PRIV_WSAVE =     1209;
    public static final int IMAGE_GLOBAL_WSAVE =   1210;
    public static final int IMAGE_VIRTPAGE_AVE =   1211;
    public static final int IMAGE_PRIO_AVE =       1212;
    public static final int IMAGE_WSMAX =          1213;
    public static final int IMAGE_PPGMAX =         1214;
    public static final int IMAGE_GPGMAX =         1215;
    public static final int IMAGE_VIRTMAX =        1216;
    public static final int IMAGE_WSMIN =          1217;
    public static final int IMAGE_PPGMIN =         1218;
    public static final int IMAGE_GPGMIN =         1219;
    public static final int IMAGE_VIRTMIN =        1220;
    public static final int IMAGE_WSDEF =          1221;
    public static final int IMAGE_WSQUOTA = 1222;
    public static final int IMAGE_WSEXTENT = 1223;
    public static final int IMAGE_CPU_KERNEL =     1224;
    public static final int IMAGE_CPU_EXEC =       1225;
    public static final int IMAGE_CPU_SUPER =      1226;
    public static final int IMAGE_CPU_USER =       1227;
    public static final int IMAGE_TRANS_RATE =     1228;
    public static final int IMAGE_START = IMAGE_THINK_TIME;
    public static final int IMAGE_FIELDS = (IMAGE_TRANS_RATE - IMAGE_THINK_TIME) +1;

    public static final int USER_THINK_TIME =     1251;
    public static final int USER_RESP_TIME =      1252;
    public static final int USER_CPU_TIME =       1253;
    public static final int USER_DIR_IO =         1254;
    public static final int USER_BUF_IO =         1255;
    public static final int USER_FAULTS =         1256;
    public static final int USER_FAULT_IO =       1257;
    public static final int USER_WSAVE =          1258;
    public static final int USER_PRIV_WSAVE =     1259;
    public static final int USER_GLOBAL_WSAVE =   1260;
    public static final int USER_VIRTPAGE_AVE =   1261;
    public static final int USER_PRIO_AVE =       1262;
    public static final int USER_WSMAX =          1263;
    public static final int USER_PPGMAX =         1264;
    public static final int USER_GPGMAX =         1265;
    public static final int USER_VIRTMAX =        1266;
    public static final int USER_WSMIN =          1267;
    public static final int USER_PPGMIN =         1268;
    public static final int USER_GPGMIN =         1269;
    public static final int USER_VIRTMIN =        1270;
    public static final int USER_WSDEF =          1271;
    public static final int USER_WSQUOTA =        1272;  // WSQuota = working set quota, the number of physical memory pages a single process can use.
    public static final int USER_WSEXTENT =       1273;  // WSExtent = working set extent, the maximum number of physical memory pages a single process can use at one time.
    public static final int USER_CPU_KERNEL =     1274;
    public static final int USER_CPU_EXEC =       1275;
    public static final int USER_CPU_SUPER =      1276;
    public static final int USER_CPU_USER =       1277;
    public static final int USER_TRANS_RATE =     1278;
    public static final int USER_START = USER_THINK_TIME;
    public static final int USER_FIELDS = (USER_TRANS_RATE - USER_THINK_TIME) +1;

    public static final int SCS_DATAGRAMS_RECEIVED =  801;
    public static final int SCS_DATAGRAMS_SENT =      802;
    public static final int SCS_DATAGRAMS_DISCARDED = 803;
    public static final int SCS_MAPPED =              804;
    public static final int SCS_READ =                805;
    public static final int SCS_SENT =                806;
    public static final int SCS_SEQ_MES_RECEIVED =    807;
    public static final int SCS_SEQ_MES_SENT =        808;
    public static final int SCS_QUEUED_BUF_DESC =     809;
    public static final int SCS_QUEUED_SEND_CREDITS = 810;
    public static final int SCS_DATA_REQUESTS =       811;
    public static final int SCS_DATA_SENT =           812;
    /**
     * SCS_FIELDS = 812 − 801 + 1 = 12, while the SCS reader is always built with 13 slots because
     * it decodes one value more than is sent.
     */
    public static final int SCS_START = SCS_DATAGRAMS_RECEIVED;
    public static final int SCS_FIELDS = (SCS_DATA_SENT - SCS_DATAGRAMS_RECEIVED) +1;

    public static final int DISK_READS =                      901;
    public static final int DISK_READ_BYTES =                 902;
    public static final int DISK_WRITES =                     903;
    public static final int DISK_WRITE_BYTES =                904;
    public static final int DISK_PAGE_IO_READS =              905;
    public static final int DISK_PAGE_IO_READ_BYTES =         906;
    public static final int DISK_PAGE_IO_WRITES =             907;
    public static final int DISK_PAGE_IO_WRITE_BYTES =        908;
    public static final int DISK_SWAP_READS =                 909;
    public static final int DISK_SWAP_READ_BYTES =            910;
    public static final int DISK_SWAP_WRITES =                911;
    public static final int DISK_SWAP_WRITE_BYTES =           912;
    public static final int DISK_SERVED_READS =               913;
    public static final int DISK_SERVED_READ_BYTES =          914;
    public static final int DISK_SERVED_WRITES =              915;
    public static final int DISK_SERVED_WRITE_BYTES =         916;
    public static final int DISK_BUSY_COUNT =                 917;
    public static final int DISK_QLEN =                       918;
    public static final int DISK_ERROR_COUNT =                919;
    public static final int DISK_SPACE_FREE =                 920;
    public static final int DISK_SPACE_TOTAL =                921;
    public static final int DISK_SPACE_USED =                 922;
    public static final int DISK_SPACE_PERCENT_USED =         923;

    /**
     * DISK_FIELDS = 923 − 901 + 1 = 23. DISK_VOL_FIELDS works out to the same 23, and
     * sendCounterValues sizes the reader with DISK_FIELDS for both groups.
     */
    public static final int DISK_START = DISK_READS;
    public static final int DISK_FIELDS = (DISK_SPACE_PERCENT_USED - DISK_READS) +1;

    public static final int DISK_VOL_READS =                      951;
    public static final int DISK_VOL_READ_BYTES =                 952;
    public static final int DISK_VOL_WRITES =                     953;
    public static final int DISK_VOL_WRITE_BYTES =                954;
    public static final int DISK_VOL_PAGE_IO_READS =              955;
    public static final int DISK_VOL_PAGE_IO_READ_BYTES =         956;
    public static final int DISK_VOL_PAGE_IO_WRITES =             957;
    public static final int DISK_VOL_PAGE_IO_WRITE_BYTES =        958;
    public static final int DISK_VOL_SWAP_READS =                 959;
    public static final int DISK_VOL_SWAP_READ_BYTES =            960;
    public static final int DISK_VOL_SWAP_WRITES =                961;
    public static final int DISK_VOL_SWAP_WRITE_BYTES =           962;
    public static final int DISK_VOL_SERVED_READS =               963;
    public static final int DISK_VOL_SERVED_READ_BYTES =          964;
    public static final int DISK_VOL_SERVED_WRITES =              965;
    public static final int DISK_VOL_SERVED_WRITE_BYTES =         966;
    public static final int DISK_VOL_BUSY_COUNT =                 967;
    public static final int DISK_VOL_QLEN =                       968;
    public static final int DISK_VOL_ERROR_COUNT =                969;
    public static final int DISK_VOL_SPACE_FREE =                 970;
    public static final int DISK_VOL_SPACE_TOTAL =                971;
    public static final int DISK_VOL_SPACE_USED =                 972;
    public static final int DISK_VOL_SPACE_PERCENT_USED =         973;

    public static final int DISK_VOL_START = DISK_VOL_READS;
    public static final int DISK_VOL_FIELDS = (DISK_VOL_SPACE_PERCENT_USED - DISK_VOL_READS) +1;

    public static final int DECNET_LOCAL_RCVD =         1301;
    public static final int DECNET_LOCAL_SENT =         1302;
    public static final int DECNET_TRANSIENT_RCVD =     1303;
    public static final int DECNET_TRANSIENT_DROPPED =  1304;
    public static final int DECNET_TRANSIENT_BUF_FAIL = 1305;

    /**
     * DECNET_FIELDS = 1305 − 1301 + 1 = 5, one per raw count in pmd_decnet_rec.
     */
    public static final int DECNET_START = DECNET_LOCAL_RCVD;
    public static final int DECNET_FIELDS = (DECNET_TRANSIENT_BUF_FAIL - DECNET_LOCAL_RCVD) +1;

    public static final int IP_SENT =            1401;
    public static final int IP_RECEIVED =        1402;
    public static final int IP_BAD_HEADER_CHECKSUM =    1403;
    public static final int IP_TOO_SHORT =              1404;


	// IP Counter Constants
	/** counter: Bad formated packets */
    public static final int IP_BAD_LENGTH = 1405;
    /** counter: Fragments received */
    public static final int IP_FRAG_RCVD = 1406;
    /** counter: Fragments dropped */
    public static final int IP_FRAG_DROPPED = 1407;
    /** counter: Fragments timed out */
    public static final int IP_FRAG_TIMEOUT = 1408;
    /** counter: Packets forwarded */
    public static final int IP_FORWARDED = 1409;
    /** counter: Packets not forwardable */
    public static final int IP_NOT_FORWARDABLE = 1410;
    /** counter: Redirect messages sent */
    public static final int IP_REDIRECTS_SENT = 1411;
    /** counter: Packets with unknown protocol */
    public static final int IP_UNKNOWN_PROTOCOL = 1412;
    /** counter: Packets delivered */
    public static final int IP_PACKETS_CONSUMED = 1413;
    /** counter: Generated output packets */
    public static final int IP_GENERATED = 1414;
    /** counter: Generated output packets dropped */
    public static final int IP_PACKETS_GEN_DROPPED = 1415;
    /** counter: Packets successfully reassembled */
    public static final int IP_PACKETS_OUT_REASSEMBLED = 1416;
    /** counter: Packets successfully fragmented */
    public static final int IP_PACKETS_OUT_FRAGMENTED = 1417;
    /** counter: Fragnments created */
    public static final int IP_PACKETS_OUT_FRAG_CREATED = 1418;
    /** counter: Unfragmentable packets */
    public static final int IP_CANT_FRAG = 1419;
    /** counter: Access denied */
    public static final int IP_ACCESS_DENY = 1420;
    /** ID of first IP counter*/
    public static final int IP_START = 1401;
    /** Number of IP counters */
    public static final int IP_FIELDS = 20;

	// TCP Counter Constants
	/** counter: Connections attempted */
    public static final int TCP_CONN_ATTEMPTS = 1501;
    /** counter: Connections accepted */
    public static final int TCP_CONN_ACCEPTS = 1502;
    /** counter: Connections established */
    public static final int TCP_CONN_ESTABISHED = 1503;
    /** counter: Connections dropped */
    public static final int TCP_CONN_DROPPED = 1504;
    /** counter: Embryonic connections dropped */
    public static final int TCP_EMBROYONIC_CONN_DROPS = 1505;
    /** counter: Connections closed */
    public static final int TCP_CONN_CLOSED = 1506;
    /** counter: Connections dropped on rexmit timeout */
    public static final int TCP_CONN_DROPPED_REXMIT_TIMEOUT = 1507;
    /** counter: Keepalive timeouts */
    public static final int TCP_KEEPALIVE_TIMEOUTS = 1508;
    /** counter: Keepalive probes sent */
    public static final int TCP_KEEPALIVE_PROBES_SENT = 1509;
    /** counter: Keepalive drops */
    public static final int TCP_KEEPALIVE_DROPS = 1510;

    /** counter: Total packets sent */
    public static final int TCP_PACKETS_SENT = 1511;
    /** counter: Data packet sent */
    public static final int TCP_DATA_PACKETS_SENT = 1512;
    /** counter: Data bytes sent */
    public static final int TCP_DATA_BYTES_SENT = 1513;
    /** counter: Data packets retransmited */
    public static final int TCP_PACKETS_RETRANSMITED = 1514;
    /** counter: Data bytes retransmited */
    public static final int TCP_BYTES_RETRANSMITED = 1515;
    /** counter: Ack only packets send */
    public static final int TCP_ACKONLY_SENT = 1516;
    /** counter: Window probe packets sent */
    public static final int TCP_WIN_PROBE_SENT = 1517;
    /** counter: Urg only packets sent */
    public static final int TCP_URG_ONLY_SENT = 1518;
    /** counter: Window update packets send */
    public static final int TCP_WIN_UPDATE_SENT = 1519;
    /** counter: Control packets sent */
    public static final int TCP_CONTROL_SENT = 1520;
    /** counter: Total packet received */
    public static final int TCP_PACKETS_RCVD = 1521;

    /** counter: Data packets received */
    public static final int TCP_PACKETS_DATA_RCVD = 1522;
    /** counter: Data bytes received */
    public static final int TCP_PACKETS_BYTES_RCVD = 1523;
    /** counter: Bad checksumn received */
    public static final int TCP_BAD_CHECKSUM_RCVD = 1524;
    /**  counter: Bad data offset received */
    public static final int TCP_BAD_HEADER_OFFSET_RCVD = 1525;
    /** counter: Packets too short */
    public static final int TCP_BAD_TOOSHORT_RCVD = 1526;
    /** counter: Completely duplicate packets received */
    public static final int TCP_COMPLETE_DUP_RCVD = 1527;
    /** counter:  Completely duplicate bytes received */
    public static final int TCP_COMPLETE_DUP_BYTES_RCVD = 1528;
    /** counter: Partialy dup packets received */
    public static final int TCP_PARTIAL_DUP_RCVD = 1529;
    /** counter: Partially duplicate bytes received */
    public static final int TCP_PARTIAL_DUP_BYTES_RCVD = 1530;
    /** counter: Out of order packets received */
    public static final int TCP_OOO_PACKETS_RCVD = 1531;
    /** counter: Out of order bytes received */
    public static final int TCP_OOO_BYTES_RCVD = 1532;
    /** counter: Packets received after window */
    public static final int TCP_PACKETS_AFTER_WINDOW_RCVD = 1533;
    /** counter: Bytes received after window */
    public static final int TCP_BYTES_AFTER_WINDOW_RCVD = 1534;
    /** counter: Packets received after close */
    public static final int TCP_PACKETS_AFTER_CLOSE_RCVD = 1535;
    /** counter: Window probe packets received */
    public static final int TCP_WINDOW_PROBES_RCVD = 1536;
    /** counter: Duplicate ACKs */
    public static final int TCP_DUP_ACKS_RCVD = 1537;
    /** counter: ACKs for unsent data */
    public static final int TCP_ACKS_FOR_UNSENT_DATA_RCVD = 1538;
    /** counter: Ack only packets */
    public static final int TCP_ACK_PACKETS_RCVD = 1539;
    /** counter: ACK bytes received */
    public static final int TCP_ACK_BYTES_RCVD = 1540;
    /** counter: Window update packets */
    public static final int TCP_WIN_UPDATE_RCVD = 1541;
    /** counter: Buffers used to output TCP packets */
    public static final int TCP_OUTPUT_BUFFERS = 1542;
    /** ID of the first TCP counter */
    public static final int TCP_START = TCP_CONN_ATTEMPTS;
    /** Number of TCP counters */
    public static final int TCP_FIELDS = (TCP_OUTPUT_BUFFERS - TCP_START) + 1;

	// UDP Counter Constants
	/** counter: Packets received */
    public static final int UDP_PACKETS_RCVD = 1601;
    /** counter: Incomplete header */
    public static final int UDP_BAD_HEADER = 1602;
    /** counter: Packets with bad checksum */
    public static final int UDP_BAD_CHECKSUM = 1603;
    /** counter: Packets sent */
    public static final int UDP_PACKETS_SENT = 1604;
    /** ID of the first counter */
    public static final int UDP_START = UDP_PACKETS_RCVD;
    /** Number of UDP counters */
    public static final int UDP_FIELDS = (UDP_PACKETS_SENT - UDP_START) + 1;

	// XFC Counter Constants
	/** counter: Total size */
    public static final int XFC_TOTAL_SIZE = 1801;
    /** counter: Current free size */
    public static final int XFC_FREE_SIZE = 1802;
    /** counter: Minimum cache size */
    public static final int XFC_MIN_SIZE = 1803;
    /** counter: Maximum cache size */
    public static final int XFC_MAX_SIZE = 1804;
    /**  counter: Total virtual reads */
    public static final int XFC_VIRT_READS = 1805;
    /** counter: Total virtual writes */
    public static final int XFC_VIRT_WRITES = 1806;
    /** counter: Read hits */
    public static final int XFC_READ_HITS = 1807;
    /** counter: Delayed writes */
    public static final int XFC_DELAYED_WRITES = 1808;
    /** counter: Read arounds */
    public static final int XFC_READ_AROUND = 1809;
    /** counter: Write arounds */
    public static final int XFC_WRITE_AROUND = 1810;
    /** counter: Open Files */
    public static final int XFC_OPEN_FILES = 1811;
    /** counter: Limbo length */
    public static final int XFC_LIMBO_LEN = 1812;
    /** counter: Write delayed size */
    public static final int XFC_WRITE_DELAY = 1814;
    /** counter: Read misses */
    public static final int XFC_READ_MISSES = 1815;
    /** ID of the first counter */
    public static final int XFC_START = XFC_TOTAL_SIZE;
    /** Number of the XFC counters */
    public static final int XFC_FIELDS = (XFC_READ_MISSES -XFC_START) + 1;

	// ICMP Counter Constants
	/** counter: Sent ECHOREPLY */
    public static final int ICMP_SENT_ECHOREPLY = 1701;
    /** counter: Sent UNREACH */
    public static final int ICMP_SENT_UNREACH = 1702;
    /** counter: Sent SOURCEQUENCH */
    public static final int ICMP_SENT_SOURCEQUENCH = 1703;
    /** counter: Sent REDIRECT */
    public static final int ICMP_SENT_REDIRECT = 1704;
    /** counter: Sent ECHO */
    public static final int ICMP_SENT_ECHO = 1705;
    /** counter: Sent TIMXCEED */
    public static final int ICMP_SENT_TIMEXCEED = 1706;
    /** counter: Sent PARAMPROB */
    public static final int ICMP_SENT_PARAMPROB = 1707;
    /** counter: Sent TSTAMP */
    public static final int ICMP_SENT_TSTAMP = 1708;
    /** counter: Sent TSTAMPREPLY */
    public static final int ICMP_SENT_TSTAMPREPLY = 1709;
    /** counter: Sent IREQ */
    public static final int ICMP_SENT_IREQ = 1710;
    /** counter: Sent IREQREPLY */
    public static final int ICMP_SENT_IREQREPLY = 1711;
    /** counter: Sent MASKREQ */
    public static final int ICMP_SENT_MASKREQ = 1712;
    /** counter: Sent MASKREPLY */
    public static final int ICMP_SENT_MASKREPLY = 1713;
    /** counter: Received bad calls */
    public static final int ICMP_RCVD_BADCODE = 1714;
    /** counter: Received calls with bad checksums */
    public static final int ICMP_RDVD_BAD_CHECKSUM = 1715;
    /** counter: Received calls with bad msg length */
    public static final int ICMP_RCVD_BAD_LEN = 1716;
    /** counter: Received ECHORELPY */
    public static final int ICMP_RCVD_ECHOREPLY = 1717;
    /** counter:Received UNREACH */
    public static final int ICMP_RCVD_UNREACH = 1718;
    /** counter: Received SOURCEQUENCH */
    public static final int ICMP_RCVD_SOURCEQUENCH = 1719;
    /** counter: Received REDIRECT */
    public static final int ICMP_RCVD_REDIRECT = 1720;
    /** counter: Received ECHO */
    public static final int ICMP_RCVD_ECHO = 1721;
    /** counter: Received TIMXCEED */
    public static final int ICMP_RCVD_TIMEXCEED = 1722;
    /** counter: Received PARAMPROB */
    public static final int ICMP_RCVD_PARAMPROB = 1723;
    /** counter: Received TSTAMP */
    public static final int ICMP_RCVD_TSTAMP = 1724;
    /** counter: Received TSTAMREPLY */
    public static final int ICMP_RCVD_TSTAMPREPLY = 1725;
    /** counter: Received IREQ */
    public static final int ICMP_RCVD_IREQ = 1726;
    /** counter: Received IREQREPLY */
    public static final int ICMP_RCVD_IREQREPLY = 1727;
    /** counter: Received MASKREQ */
    public static final int ICMP_RCVD_MASKREQ = 1728;
    /** counter: Received MASKREPLY */
    public static final int ICMP_RCVD_MASKREPLY = 1729;
    /** ID of first ICMP counter */
    public static final int ICMP_START = ICMP_SENT_ECHOREPLY;
    /** Number of ICMP counters */
    public static final int ICMP_FIELDS = (ICMP_RCVD_MASKREPLY - ICMP_START) + 1;

    /**
     * Created by openReader and set to null by closeReader. Every record object built in this
     * class reads through this same instance, so at most one data file is read at a time.
     */
    private BinFile binFile = null;				// class to handle the data file
    private int nCpus = 0;                  	// number of cpus in this data file
    private int numDataPoints;                  // # data records in files
    /**
     * Names collected by sendInstances. The get_instance_names methods test membership against
     * this field but append to the list they are given; sendInstances passes this very list, so
     * each name is added once.
     */
    private ArrayList instanceList = null;
    /**
     * Start time of the interval read last, in epoch seconds after readextended's zone adjustment.
     * Only pmd_interval_rec.read sets it, and sendCounter and sendInstances compare it against
     * lStart and lEnd.
     */
    public long lCurrent;
    public boolean bIsOpen;
    private double cpuUtil = 0.0;

    /** Determines the endianness of the number format in the file (true is Alpha, false is PC) */
    public boolean bIsAlpha = false;	// Type of cpu
    /**
     * Dump interval from the file ID record as a float, used as the divisor by the memory, VIOC,
     * XQP, XFC and IP readers. It is forced to 1 when the record gives 0 or less, so dividing by
     * it and multiplying by invert_finterval give the same per-second rate: for example, 1500 over
     * 300 gives 5.0.
     */
    public float finterval;
    /**
     * Multiplier applied to raw interval counts in the process and disk read methods.
     * Multiplier that the scs and icmp records apply in place of dividing by finterval.
     * Multiplier applied to most counter fields. Nested records read it from this instance when
     * read() runs, not when they are built. If it is left at the Java default of 0.0, every scaled
     * value comes out 0.
     */
    public double invert_finterval;
    // Interval record that receives the last header read by the inner records
    public pmd_interval_rec pinterval;  // Interval record

    public double last_diskspace_util = 0;
    public double last_max_blocks = 0;
    public double last_diskspace_free = 0;
    public double last_diskspace_used = 0;

    /**
     * Sets nothing but bIsOpen. The file list, directories, host and time range keep their default
     * values.
     */
    public ReaderVMS_PMD() {
		bIsOpen = false;
	}

    // Primary Constructor
	/**
	 *
	 * @param strDirectory the directory holding the data files
	 * @param mcpc the directory the MiniCpc files are written to
	 * @param strHost the name of the host tha file reprsents
	 * @param dateString an array of dates to get files from
	 * @param ipAddress the IP address of the server
	 * @param os indicates the OS type for the file
	 * @param out the stream the worker will use to send data
	 * @param getFiles whether the data files are to be fetched
	 * @param ftp_port the port used to fetch the data files
	 * @param cname the name of the client
	 * @throws MyException on errors
	 */
	public ReaderVMS_PMD(String strDirectory, String mcpc, String strHost,
			String[] dateString, String ipAddress, int os, ObjectOutputStream out, boolean getFiles, int ftp_port, String cname) throws MyException {
		// bIsAlpha and endianness start true. endianness is what openReader and openNextFile pass
		// to BinFile for every file, while bIsAlpha is replaced by each file ID record that is
		// read.
		bIsOpen = false;
		bIsAlpha = true;
    	endianness = true;
		cpcDirectory = new String(strDirectory);
		hostName = new String(strHost);
		ipAddr = new String(ipAddress);
		miniCpcDir = mcpc;
		sClientName = cname;
		nIntervals = 0;
        osid = os;
        this.out = out;

		// setTimeRange runs before getFileList because the file list is chosen by the time range
		// it sets.
		setTimeRange(dateString);

		// get list of data files present in current dir for this host and with
		// data within time range
		getFileList(getFiles, ftp_port);

		// setup filed based on first file in the list
		strFileName = (String) fileNameList.get(0);
		// Gives one data point per minute of the range: a 24-hour range of 86400 seconds gives
		// 1440. The cast applies to the difference before the division, so the division is done in
		// int and a range shorter than 60 seconds gives 0.
		nDataPoints = (int)(lEnd-lStart)/60;
	}

    /**
     * Opens the report data file
	 * @param endian_value the endianness of the number format in the file
     *
     * @throws MyException an expception
	 * @throws LicenseException 
     */
	public void openReader(boolean endian_value) throws MyException, LicenseException

	{
		// Opens strFileName, the current entry of fileNameList. The send methods call this at
		// their start and openNextFile calls it after switching strFileName.
		binFile = new BinFile(strFileName,endian_value);
		binFile.openBinFile();	
        bIsOpen = true;
		Log.appendTolog("Reading Data File "+strFileName);
    }

    /**
     * Closes the report data file
     *
     * @throws IOException an exception
     */
	public void closeReader() throws IOException {
	    // Returns at once when no file is open, so error paths may call it without checking and a
	    // second call does nothing.
	    if (binFile == null) return;
	    
	    binFile.closeBinFile();	    
        // Clearing binFile is what makes a later closeReader call return early.
        binFile=null;
        bIsOpen = false;
	}

    // open next data file if there is one, else throw an error
	/**
	 * @param fileNumber the number of the file to open
	 * @throws MyException an exception
	 */
	private void openNextFile(int fileNumber) throws MyException
	{
        // The current file is closed before fileNumber is looked up. nextFile checks the index
        // against fileNameList.size() before calling, so the lookup stays inside the list.
        try {
            closeReader();
    		strFileName = (String) fileNameList.get(fileNumber);
    		openReader(endianness);
        }
        catch (LicenseException l)
        {
            // LicenseException and IOException are both rewrapped as MyException with the original
            // message, so the callers deal with a single exception type.
            throw new MyException("LicenseException: "+l.getMessage());
        }
        catch (java.io.IOException e)
        {
            throw new MyException(e.getMessage());
        }
	}

    /**
     * Not used by metadata is included for consitency, all work is done in sendObjects
     */
	public int processThroughMeta() throws MyException
	{
		return 1;
	}

	/**
	 * Creates a MiniCpc data file that contains all of the objects found in this data file
	 * @throws MyException if the file cannot be opened for writting
	 */
	public boolean sendObjects() throws MyException {
		// OBJECTS STRING =  {NAME}~{ID}~{IsInstanced}
		String[] strObjects = { "CPU~1~0", "Disks~9~1", "Memory~2~0", "Processors~10~1", "Processes~7~1",
				"System~4~0", "XQP~5~0", "XFCache~19~0", "VIOCache~18~0","Lock~6~0","SCS~8~1",
				"Users~12~1", "TCP~13~0", "IP~14~0", "UDP~15~0", "ICMP~16~0", "Decnet~17~0",
				"Images~20~1", "Disk Volumes~21~1"};

		// The data file is opened and closed although nothing is read from it. A file that cannot
		// be opened therefore fails the whole call through the catch below.
		try {
			openReader(endianness);
			
			// The pattern gives a four-digit year, an abbreviated month name and a two-digit day.
			// A client therefore gets one base name per day, and later calls on the same day fall
			// through to the numbered names.
			java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);
			String objFileName = sClientName + "_" + date + "_obj.txt";
			File f = new File(miniCpcDir + objFileName);
			int fileno = 1;

			// Find a unused file name
			while (f.exists()) {
				// fileno starts at 1 and goes up until a name is free, giving _obj_1, _obj_2 and
				// so on. An existing file is never reused, so the FileWriter below always creates
				// a new file.
				objFileName = sClientName + "_" + date + "_obj"+"_"+(fileno++)+".txt";
				f = new File(miniCpcDir + objFileName);
			}

			// pw is the writer field shared with the other send methods. This method closes it
			// itself, while sendCounters leaves it open so that sendCounter can append to it.
			pw = new PrintWriter(new FileWriter(f, false));
			pw.println("<Objects>");

			for(int i=0; i<strObjects.length;i++) {
				// Each entry pairs a display name with a metric group constant and a 1 or 0
				// instance flag. For example, Disks~9~1 is VMS_DISK with instances and CPU~1~0 is
				// VMSCPU without.
				pw.println(strObjects[i]);
			}

			pw.println("</Objects>");
			pw.close();
			
			// Set only after pw is closed, so the published name refers to a complete file.
			ClientWorker.MiniCpcFileName = objFileName; 

			closeReader();
		} catch (Exception e) {
			// pw is checked for null because the failure may have come before it was assigned. An
			// IOException from closeReader is dropped so that the original message is the one
			// rethrown.
			if (pw != null) pw.close();
			try { closeReader(); } catch (IOException x) {}
			throw new MyException("sendObjects: " + e.getMessage());
		}

		return true;
	}

    // sends a specific counter set back.
	/**
	 * @param objId the id of the object to include with the file
	 * @param instance the instance to send
	 * @throws MyException an exception
	 */
	public boolean sendCounters(int objId, String instance) throws MyException
	{
		rawObject pObject = null;
		
		// THIS CODE WRITES THE OUTPUT DATA FILE THAT MUST HOLD COUNTERS PID/TID
		// AS WELL AS OBJECTS/COUNTERS.
		try {
			java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);
			// The same free-name search as in sendObjects, with the _ctr suffix: _ctr.txt first,
			// then _ctr_1.txt and upward.
			String objFileName = sClientName + "_" + date + "_ctr.txt";
			File f = new File(miniCpcDir + objFileName);
			int fileno = 1;

			// Find a unused file name
			while (f.exists()) {
				objFileName = sClientName + "_" + date + "_ctr"+"_"+(fileno++)+".txt";
				f = new File(miniCpcDir + objFileName);
			}

			pw = new PrintWriter(new FileWriter(f, false));
			pw.println("<Counters>");

			// Groups 3 (VMSPAG) and 11 (VMSHWC), and any unknown id, match no case. pObject then
			// stays null, and an empty <Counters> block is written before the values.
			switch (objId) {
			case 1: pObject =  initCpuObject() ;break;
			case 2: pObject =  initMemoryObject() ;break;
			case 7: pObject =  initProcessObject() ;break;
			case 8: pObject =  initScsObject() ;break;
			case 9: pObject =  initDiskObject() ;break;
			case 10: pObject =  initPerCpuObject() ;break;
			case 12: pObject =  initUserObject() ;break;
			case 13: pObject =  initTcpObject() ;break;
			case 14: pObject =  initIpObject() ;break;
			case 15: pObject =  initUdpObject() ;break;
			case 16: pObject =  initIcmpObject() ;break;
			case 17: pObject =  initDecnetObject() ;break;
			case 18: pObject =  initViocObject() ;break;
			case 19: pObject =  initXfcObject() ;break;
			case 20: pObject =  initImageObject() ;break;
			case 21: pObject =  initVolumeObject() ;break;
			case 4: pObject =  initGioObject() ;break;
			case 5: pObject =  initXqpObject() ;break;
			case 6: pObject =  initLockObject() ;break;
			}
			
			if (pObject != null) {
				// Counters are written in the order the init method added them. For the IP and UDP
				// objects this differs from id order, and the receiver must rely on the ids in
				// each line.
				for (int i = 0; i < pObject.getNCounters(); i++) {
					rawCounter pCounter = pObject.getCounter(i);
					pw.println(pCounter.toString());
				}
			}
			
			pw.println("</Counters>");
			
			// Now do the send from this func as there is not other way to easily know when all 
			// the data was wrote to the file.
			sendCounter(objId, instance);
			
			pObject = null;

			// pw is closed only after sendCounter has appended the header and values. sendCounter
			// reports its own failures as an <Error> block instead of throwing, so this close and
			// the publishing below are still reached.
			pw.close();
			
			ClientWorker.MiniCpcFileName = objFileName; 
		} catch (Exception e) {
			throw new MyException("sendCounters: " + e.getMessage());
		}

		return true;
	}

	/**
	 * Create the IP object with all the counters
	 *
	 * @return the object found
	 * @throws MyException on errors
	 */
	private rawObject initIpObject() throws MyException {
		// The false flag makes IP a single-instance object, matching IP~14~0 in sendObjects. The
		// counters are grouped by their label prefix rather than by id, and each of the ids 1401
		// to 1420 appears once.
		rawObject pObject = new rawObject(("IP"), 14, false);
		pObject.addCounter("Packets: Sent", 1401, "/sec"); 		
		pObject.addCounter("Packets: Received", 1402, "/sec");		
	    pObject.addCounter("Sent: Forwarded", 1409, "/sec");  	
	    pObject.addCounter("Sent: Generated ", 1414, "/sec");  
	    pObject.addCounter("Sent: Generated dropped ", 1415, "/sec");  
	    pObject.addCounter("Received: delivered ", 1413, "/sec");  
	    pObject.addCounter("Error: bad checksum ", 1403, "/sec");  
	    pObject.addCounter("Error: too short ", 1404, "/sec");  
	    pObject.addCounter("Error: bad length ", 1405, "/sec");  
	    pObject.addCounter("Received: fragments ", 1406, "/sec");  
	    pObject.addCounter("Error: fragments dropped ", 1407, "/sec");  
	    pObject.addCounter("Error: fragments timeout ", 1408, "/sec");  
	    pObject.addCounter("Received: not forwardable", 1410, "/sec");  
	    pObject.addCounter("Sent: re-directs sent", 1411, "/sec");  
	    pObject.addCounter("Received: unknown protocol", 1412, "/sec");  
	    	
	    pObject.addCounter("Received: packets reassembled ", 1416, "/sec"); 
	    pObject.addCounter("Sent: packets fragmented ", 1417, "/sec"); 
	    pObject.addCounter("Sent: fragments created ", 1418, "/sec"); 
	    pObject.addCounter("Error: fragments can not create ", 1419, "/sec"); 
	    pObject.addCounter("Error: access denied", 1420, "/sec"); 	    
	    	    
		return pObject;
	}

	/**
	 * Creates the TCP object
	 *
	 * @return the new object
	 * @throws MyException on errors
	 */
	private rawObject initTcpObject() throws MyException {
		// Labels all 42 ids from 1501 to 1542, including 1521 and 1522, for which
		// sendCounterValues writes no value. The kilobyte units on 1513 and 1523 match the
		// division by 1024 in pmd_tcp_rec.
		rawObject pObject = new rawObject(("TCP"), 13, false);
		pObject.addCounter("Connections attempted", 1501, "/sec");
		pObject.addCounter("Connections accepted", 1502, "/sec");
		pObject.addCounter("Connections established", 1503, "/sec");
		pObject.addCounter("Connections dropped", 1504, "/sec");
		pObject.addCounter("Connections dropped (embryonic)", 1505, "/sec");
		pObject.addCounter("Connections closed", 1506, "/sec");
		pObject.addCounter("Connections dropped (keepalive timouts)", 1507, "/sec");
		pObject.addCounter("Keepalive timeouts", 1508, "/sec");
		pObject.addCounter("Keepalive probes sent", 1509, "/sec");
		pObject.addCounter("Keepalive drops", 1510, "/sec");
    
		pObject.addCounter("Packets: Sent", 1511, "/sec");
		pObject.addCounter("Sent: data packets", 1512, "/sec");
		pObject.addCounter("Sent: data kilobytes", 1513, "Kb/sec");
		pObject.addCounter("Sent: retransmitted packets", 1514, "/sec");
		pObject.addCounter("Sent: retransmitted bytes", 1515, "/sec");
		pObject.addCounter("Sent: ACK only packets", 1516, "/sec");
		pObject.addCounter("Sent: window probe packets", 1517, "/sec");
		pObject.addCounter("Sent: URG packets", 1518, "/sec");
		pObject.addCounter("Sent: window update packets", 1519, "/sec");
		pObject.addCounter("Sent: control packets", 1520, "/sec");
    
		pObject.addCounter("Packets: Received", 1521, "/sec");
		pObject.addCounter("Received: data packets", 1522, "/sec");
		pObject.addCounter("Recevied: data kilobytes", 1523, "Kb/sec");
		pObject.addCounter("Recevied: bad checksum", 1524, "/sec");
		pObject.addCounter("Received: bad header offset", 1525, "/sec");
		pObject.addCounter("Received: too short", 1526, "/sec");
		pObject.addCounter("Received: complete duplicate", 1527, "/sec");
		pObject.addCounter("Received: complete duplicate bytes", 1528, "/sec");
		pObject.addCounter("Received: partial duplicate", 1529, "/sec");
		pObject.addCounter("Reveived: partial duplicate bytes", 1530, "/sec");
		pObject.addCounter("Received: out of order packets", 1531, "/sec");
		pObject.addCounter("Received: out of order bytes", 1532, "/sec");
		pObject.addCounter("Received: after window", 1533, "/sec");
		pObject.addCounter("Received: after window bytes", 1534, "/sec");
		pObject.addCounter("Received: after close", 1535, "/sec");
		pObject.addCounter("Received: window probes", 1536, "/sec");
		pObject.addCounter("Received: duplicate ACKS", 1537, "/sec");
		pObject.addCounter("Received: ACKs for unsent data", 1538, "/sec");
		pObject.addCounter("Received: ACK only packets", 1539, "/sec");
		pObject.addCounter("Received: ACK kilobytes", 1540, "bytes");
		pObject.addCounter("Received: window update packets", 1541, "/sec");
		pObject.addCounter("Output buffers", 1542, " /sec");
    
		return pObject;
	}
	/**
	 * Creates the UDP object
	 *
	 * @return the new object
	 * @throws MyException on errors
	 */
	private rawObject initUdpObject() throws MyException {
		// The four counters are added out of id order. The values still go out by id, since
		// sendValues counts ids up from UDP_START.
		rawObject pObject = new rawObject(("UDP"), 15, false);
		pObject.addCounter("Received: packets", 1601, "/sec");
		pObject.addCounter("Sent: packets", 1604, "/sec");
		pObject.addCounter("Error: bad checksum", 1603, "/sec");
		pObject.addCounter("Error: incomplete header", 1602, "/sec");
    
		return pObject;
	}
	
	/**
	 * Creates the ICMP object
	 *
	 * @return the new object
	 * @throws MyException on errors
	 */

	 private rawObject initIcmpObject() throws MyException {
		// Labels all 29 ids from 1701 to 1729, while the value lines stop at 1728 because
		// pmd_icmp_rec holds 28 values.
		rawObject pObject = new rawObject(("ICMP"), 16, false);
		pObject.addCounter("Sent ECHOREPLY", 1701, "/sec");
		pObject.addCounter("Sent UNREACH ", 1702, "/sec");
		pObject.addCounter("Sent SOURCEQUENCH ", 1703, "/sec");
		pObject.addCounter("Sent REDIRECT ", 1704, "/sec");
		pObject.addCounter("Sent ECHO", 1705, "/sec");
		pObject.addCounter("Sent TIMXCEED", 1706, "/sec");
		pObject.addCounter("Sent PARAMPROB", 1707, "/sec");
		pObject.addCounter("Sent TSTAMP ", 1708, "/sec");
		pObject.addCounter("Sent TSTAMPREPLY", 1709, "/sec");
		pObject.addCounter("Sent IREQ", 1710, "/sec");
		pObject.addCounter("Sent IREQREPLY", 1711, "/sec");
		pObject.addCounter("Sent MASKREQ", 1712, "/sec");
		pObject.addCounter("Sent MASKREPLY", 1713, "/sec");
		pObject.addCounter("Received bad code", 1714, "/sec");
		pObject.addCounter("Received bad checksum", 1715, "/sec");
		pObject.addCounter("Received bad length", 1716, "/sec");
		pObject.addCounter("Received ECHOREPLY", 1717, "/sec");
		pObject.addCounter("Received UNREACH", 1718, "/sec");
		pObject.addCounter("Received SOURCEQUENCH", 1719, "/sec");
		pObject.addCounter("Received REDIRECT", 1720, "/sec");
		pObject.addCounter("Received ECHO", 1721, "/sec");
		pObject.addCounter("Received TIMXCEED", 1722, "/sec");
		pObject.addCounter("Received PARAMPROB", 1723, "/sec");
		pObject.addCounter("Received TSTAMP", 1724, "/sec");
		pObject.addCounter("Received TSTAMREPLY", 1725, "/sec");
		pObject.addCounter("Received IREQ", 1726, "/sec");
		pObject.addCounter("Received IREQREPLY", 1727, "/sec");
		pObject.addCounter("Received MASKREQ", 1728, "/sec");
		pObject.addCounter("Received MASKREPLY", 1729, "/sec"); 
		return pObject;
	}
	    
	/**
	 * Creates the Decnet object
	 *
	 * @return the new object
	 * @throws MyException on errors
	 */

	private rawObject initDecnetObject() throws MyException {
		// Five labels for ids 1301 to 1305, all with the /sec unit. pmd_decnet_rec stores the
		// counts as read, without dividing by the interval.
		rawObject pObject = new rawObject(("Decnet"), 17, false);
		pObject.addCounter("Received local", 1301, "/sec");
		pObject.addCounter("Sent local", 1302, "/sec");
		pObject.addCounter("Received transient", 1303, "/sec");
		pObject.addCounter("Transient dropped", 1304, "/sec");
		pObject.addCounter("Receive buffer failures", 1305, "/sec");
		return pObject;
    }


	/**
	 * Writes the header and, for every interval of the time range, the values of object objId (of
	 * the named instance when the object has instances) through pw, after the counter list that
	 * sendCounters wrote. The header holds data points~dump interval in minutes. An interval that
	 * has no record of the object, or no record of the instance, gets its index and no values.
	 * Any failure is written as an Error block.
	 */
	public void sendCounter(int objId, String instance) throws MyException {
		// The file is opened again here, and readFileId restarts at its ID record, so the dump
		// interval and range are fresh before the header is printed.
		try {
			openReader(endianness);
			readFileId();

			pw.println("<Header>");
			// nDumpRate is the dump interval in seconds, just set by readFileId. A 300-second
			// interval prints 5, and integer division turns a 90-second interval into 1.
			pw.println(nDataPoints + "~" + nDumpRate / 60);
			pw.println("</Header>");
			pw.println("<Counter Values>");
			// map is called once for the whole walk. An unknown group yields 0, and each getNext
			// call then runs to the next interval header and returns false, unless the file holds
			// type 0 records.
			int rectype = pinterval.map(objId);
			boolean bMore = true;
			while (bMore) {
				try {
					// Skips whatever body pinterval still holds unread, then every record up to
					// the next type 17 header, and reads that interval record, which sets
					// lCurrent. This relies on every record reader leaving pinterval either with
					// remain_size 0 or on a header whose body is unread.
					pinterval.getNextInterval();
					// lEnd is exclusive: an interval stamped exactly at lEnd ends the loop, and no
					// later interval in this or any following file is read.
					if (lCurrent >= lEnd) {
						bMore = false;
						continue;
					}
					// One slot a minute from lStart, as in the other readers.
					int intervalIndex = (int) (lCurrent - lStart) / 60;
					if (intervalIndex < 0) {
						// Intervals before the start time are passed over.
						pinterval.getNext(rectype);
						// The getNext call before this continue is needed. After getNextInterval,
						// rec_type is still 17, and getNextInterval only advances while rec_type
						// differs from 17. Without moving off it, the next loop would decode the
						// following bytes as another interval record.
						continue;
					}
					// The index is written before the record search, so it appears whether or not
					// a matching record follows in this interval.
					pw.println("<Interval>");
					pw.println(intervalIndex);
					pw.println("</Interval>");
					// When the next interval header comes first, getNext returns false with that
					// header already in pinterval. The next getNextInterval then reads it without
					// skipping anything.
					if (pinterval.getNext(rectype))
						sendCounterValues(objId, instance);
				} catch (MyException e) {
					// Only the end-of-file error moves on to the next data file. An interval whose
					// index was already written but whose search hit the end of the file keeps
					// just its index.
					bMore = nextFile(e);
				}
			}
			pw.println("</Counter Values>");
			closeReader();
		} catch (Exception e) {
			// Failures become an <Error> block in the output instead of an exception, so
			// sendCounters still closes pw and publishes the file name.
			error(e.getMessage());
		}
	}

	/**
	 * Reads the record of object objId whose header pinterval has just read, and writes its
	 * values as id~value lines. The instance records leave the header that follows them in
	 * pinterval; the others consume their whole record.
	 */
	private void sendCounterValues(int objId, String instance) throws MyException {
		switch (objId) {
		case VMSCPU:
			pmd_cpu_rec pcpu = new pmd_cpu_rec(binFile);
			// getNext stopped just after the record header, so the body size pinterval read is
			// handed to the record object. Every case starts this way.
			pcpu.remain_size = pinterval.remain_size;
			// average_cpu reads every consecutive type 10 record, one per processor, and averages
			// their percentages into the ave_ fields.
			pcpu.average_cpu();
			// average_cpu also skipped the record after the CPU records.
			pinterval.rec_type = 0;
			// The overall CPU object is written with ids 101 to 108 from those averages.
			sendCpuValues(CPU_UTIL, pcpu.ave_util, pcpu.ave_user, pcpu.ave_supervisor, pcpu.ave_executive,
					pcpu.ave_kernel, pcpu.ave_mpsync, pcpu.ave_istack, pcpu.ave_idle);
			// break rather than return: the code after the switch sets remain_size to 0. Together
			// with rec_type 0, this makes the next getNextInterval skip nothing and start from a
			// fresh header.
			break;
		case VMSPERCPU:
			pcpu = new pmd_cpu_rec(binFile);
			pcpu.remain_size = pinterval.remain_size;
			// get_instance_data stops at the first processor whose name CPU-<id> matches, ignoring
			// case; if none matches, nothing is written for this interval. Either way, pinterval
			// ends on the header after the last record read.
			if (pcpu.get_instance_data(instance))
				sendCpuValues(PERCPU_UTIL, pcpu.util, pcpu.user, pcpu.supervisor, pcpu.executive,
						pcpu.kernel, pcpu.mpsync, pcpu.istack, pcpu.idle);
			// return rather than break, because pinterval now holds an unread header whose body
			// the next getNextInterval must skip. Zeroing remain_size after the switch would make
			// it skip too little.
			return;
		case VMS_PROCESS:
			// Processes, Users and Images read the same type 1 records. Only the name field that
			// is matched and the id base differ.
			sendProcessValues(instance, PROCESS_TYPE, PROCESS_START);
			return;
		case VMSUSR:
			sendProcessValues(instance, USER_TYPE, USER_START);
			return;
		case VMS_IMAGE:
			sendProcessValues(instance, IMAGE_TYPE, IMAGE_START);
			return;
		case VMS_DISK:
		case VMS_DISK_VOLUME:
			pmd_disk_rec pdisk = new pmd_disk_rec(binFile, DISK_FIELDS);
			pdisk.remain_size = pinterval.remain_size;
			// The group decides whether instance names are matched against diskname or volumename.
			// The first matching record of the interval supplies all 23 values.
			int dtype = objId == VMS_DISK ? DISK_TYPE : DISK_VOL_TYPE;
			if (pdisk.get_instance_data(instance, dtype))
				sendValues(dtype == DISK_TYPE ? DISK_START : DISK_VOL_START, pdisk.values, DISK_FIELDS);
			return;
		case VMSSCS:
			// The SCS reader gets 13 slots, one more than the 12 ids. The thirteenth value it
			// decodes is not sent.
			pmd_scs_rec pscs = new pmd_scs_rec(binFile, SCS_FIELDS + 1);
			pscs.remain_size = pinterval.remain_size;
			if (pscs.get_instance_data(instance))
				sendValues(SCS_START, pscs.values, SCS_FIELDS);
			return;
		case VMSMEM:
			// The record fills one slot more than there are ids: slot 27 holds total memory, read
			// for the two derived slots 40 and 41 only.
			pmd_mmg_rec pmem = new pmd_mmg_rec(binFile, MEM_FIELDS + 1);
			pmem.remain_size = pinterval.remain_size;
			pmem.read();
			sendValues(MEM_START, pmem.values, 27);
			// Slots 28 to 41 go out as ids 228 to 241: MEM_START + 27 is 228, and MEM_FIELDS − 27
			// = 14 values.
			sendValues(MEM_START + 27, pmem.values, 28, MEM_FIELDS - 27);
			break;
		case VMS_VIOC:
			pmd_vioc_rec pvioc = new pmd_vioc_rec(binFile, VIOC_FIELDS);
			pvioc.remain_size = pinterval.remain_size;
			pvioc.read();
			sendValues(VIOC_START, pvioc.values, VIOC_FIELDS);
			break;
		case VMS_XFC:
			// All 15 slots are sent. Id 1813, which has no counter label, therefore goes out as a
			// line carrying slot 12, which the reader leaves at 0.
			pmd_xfc_rec pxfc = new pmd_xfc_rec(binFile, XFC_FIELDS);
			pxfc.remain_size = pinterval.remain_size;
			pxfc.read();
			sendValues(XFC_START, pxfc.values, XFC_FIELDS);
			break;
		case VMSGIO:
			pmd_system_rec psys = new pmd_system_rec(binFile, GIO_FIELDS);
			psys.remain_size = pinterval.remain_size;
			psys.read();
			sendValues(GIO_START, psys.values, GIO_FIELDS);
			break;
		case VMSXQP:
			pmd_xqp_rec pxqp = new pmd_xqp_rec(binFile, XQP_FIELDS);
			pxqp.remain_size = pinterval.remain_size;
			pxqp.read();
			sendValues(XQP_START, pxqp.values, XQP_FIELDS);
			break;
		case VMSLCK:
			pmd_lock_rec plock = new pmd_lock_rec(binFile, LOCK_FIELDS);
			plock.remain_size = pinterval.remain_size;
			plock.read();
			sendValues(LOCK_START, plock.values, LOCK_FIELDS);
			break;
		case VMS_TCP:
			// The record holds 40 values for 42 ids: none for packets received and data packets
			// received, so the received block starts at TCP_PACKETS_BYTES_RCVD.
			pmd_tcp_rec ptcp = new pmd_tcp_rec(binFile, TCP_FIELDS - 2);
			ptcp.remain_size = pinterval.remain_size;
			ptcp.read();
			// Slots 0 to 19 become ids 1501 to 1520, the connection and sent-packet counters.
			sendValues(TCP_START, ptcp.values, 20);
			// Slots 20 to 39 become ids 1523 to 1542, since TCP_FIELDS − 22 = 20 values are taken
			// starting at slot 20.
			sendValues(TCP_PACKETS_BYTES_RCVD, ptcp.values, 20, TCP_FIELDS - 22);
			break;
		case VMS_IP:
			// Slot 20 is read but has no id.
			pmd_ip_rec pip = new pmd_ip_rec(binFile, IP_FIELDS + 1);
			pip.remain_size = pinterval.remain_size;
			pip.read();
			// Only slots 0 to 19 are sent, as ids 1401 to 1420.
			sendValues(IP_START, pip.values, IP_FIELDS);
			break;
		case VMS_UDP:
			pmd_udp_rec pudp = new pmd_udp_rec(binFile, UDP_FIELDS);
			pudp.remain_size = pinterval.remain_size;
			pudp.read();
			sendValues(UDP_START, pudp.values, UDP_FIELDS);
			break;
		case VMS_ICMP:
			// The record holds no value for the last id, ICMP_RCVD_MASKREPLY.
			pmd_icmp_rec picmp = new pmd_icmp_rec(binFile, ICMP_FIELDS - 1);
			picmp.remain_size = pinterval.remain_size;
			picmp.read();
			// 28 values, written as ids 1701 to 1728.
			sendValues(ICMP_START, picmp.values, ICMP_FIELDS - 1);
			break;
		case VMS_DECNET:
			pmd_decnet_rec pdecnet = new pmd_decnet_rec(binFile, DECNET_FIELDS);
			pdecnet.remain_size = pinterval.remain_size;
			// The five raw counts become ids 1301 to 1305.
			pdecnet.read();
			sendValues(DECNET_START, pdecnet.values, DECNET_FIELDS);
			break;
		default:
			// Groups with no case here, such as VMSPAG, VMSHWC or unknown ids, return with
			// pinterval left just after the record header. The next getNextInterval then skips the
			// record's body.
			return;
		}
		// The whole record was read, so nothing of it is left to skip.
		pinterval.remain_size = 0;
	}

	/**
	 * Sums the process records of the instance (a process, user or image name, after ptype) and
	 * writes the sums from id start.
	 */
	private void sendProcessValues(String instance, int ptype, int start) throws MyException {
		// get_instance_data reads every process record up to the next interval header and adds up
		// the values of each record whose name matches. A user or image with several processes
		// therefore gets their sum: two processes at 2.0 and 3.0 direct I/Os per second give 5.0.
		pmd_process_rec pprocess = new pmd_process_rec(binFile, PROCESS_FIELDS);
		pprocess.remain_size = pinterval.remain_size;
		// Nothing is written when no record matched. The walk has still consumed the process
		// records and left pinterval on the type 17 header.
		if (pprocess.get_instance_data(instance, ptype))
			sendValues(start, pprocess.sum_values, PROCESS_FIELDS);
	}

	/**
	 * Packs the eight CPU figures in the id order of CPU_COUNTERS, so start 101 gives ids 101 to
	 * 108 and start 1001 gives 1001 to 1008.
	 */
	private void sendCpuValues(int start, double util, double user, double supervisor, double executive,
			double kernel, double mpsync, double istack, double idle) {
		double[] values = { util, user, supervisor, executive, kernel, mpsync, istack, idle };
		sendValues(start, values, values.length);
	}

	/** Writes values[0..count-1] with the ids counted up from start. */
	private void sendValues(int start, double[] values, int count) {
		sendValues(start, values, 0, count);
	}

	/**
	 * Lines have the form id~value, with the value in Java's default double format. from is the
	 * first slot, so a slot can be left out by splitting one array over two calls, as the memory
	 * and TCP cases do.
	 */
	private void sendValues(int start, double[] values, int from, int count) {
		for (int i = 0; i < count; i++)
			pw.println((start + i) + "~" + values[from + i]);
	}

	/**
	 * Reads the open file's ID record, which sets the dump interval and the time range, and starts
	 * the walk over its interval records.
	 */
	private void readFileId() throws MyException {
		// A new pmd_interval_rec starts with rec_type 0 and remain_size 0, so its first
		// getNextInterval skips nothing and reads the next header. If the first record is not type
		// 255, read(true) returns after the header and leaves finterval and the range from any
		// earlier file unchanged.
		new pmd_fid_rec(binFile).read(true);
		pinterval = new pmd_interval_rec(binFile);
	}

	/**
	 * On the end of the current data file, goes on with the next one and returns true, or returns
	 * false when it was the last. Any other error is thrown again.
	 */
	private boolean nextFile(MyException e) throws MyException {
		// errCode END_OF_FILE comes from BinFile. Any other error code is thrown on to the
		// caller's outer catch.
		if (e.errCode != BinFile.END_OF_FILE)
			throw e;
		// fileNo is used as the index of the next file in fileNameList. Reaching the list's size
		// ends the walk after the last name.
		if (fileNo >= fileNameList.size())
			return false;
		openNextFile(fileNo++);
		// The new file's ID record is read before the walk resumes. This replaces pinterval and
		// re-derives the interval, bIsAlpha and the range from that file.
		readFileId();
		return true;
	}

	/**
	 * Writes the instances of object objId (CPUs, processes, users, images, disks, volumes or SCS
	 * ports) found in the intervals of the time range, each name once, in first-seen order.
	 */
	public boolean sendInstances(int objId) throws MyException {
		try {
			openReader(endianness);
			readFileId();

			java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyyMMMdd");
			String date = df.format(new Date());
			String objFileName = sClientName + "_" + date + "_ins.txt";
			File f = new File(miniCpcDir + objFileName);
			// Free-name search as in the other send methods: _ins.txt first, then _ins_1.txt and
			// upward.
			for (int fileno = 1; f.exists(); fileno++) {
				objFileName = sClientName + "_" + date + "_ins" + "_" + fileno + ".txt";
				f = new File(miniCpcDir + objFileName);
			}
			pw = new PrintWriter(new FileWriter(f, false));
			ClientWorker.MiniCpcFileName = objFileName;

			// A fresh list on each call. The record walkers check it for names already seen, so a
			// process present in every interval is listed once.
			instanceList = new ArrayList(1);
			int rectype = pinterval.map(objId);
			boolean bMore = true;
			while (bMore) {
				try {
					// Unlike sendCounter, this loop does not skip intervals before lStart, so
					// instances seen in them are listed too.
					pinterval.getNextInterval();
					if (lCurrent >= lEnd) {
						bMore = false;
					} else if (pinterval.getNext(rectype)) {
						// Groups without instances, such as CPU or memory, match no case.
						// pinterval then still holds the matching header, the next getNextInterval
						// skips its body, and the file lists no instances.
						switch (objId) {
						case VMSPERCPU: sendPerCpuInstance(); break;
						case VMS_PROCESS: sendProcessInstance(PROCESS_TYPE); break;
						case VMSUSR: sendProcessInstance(USER_TYPE); break;
						case VMS_IMAGE: sendProcessInstance(IMAGE_TYPE); break;
						case VMS_DISK: sendDiskInstance(DISK_TYPE); break;
						case VMS_DISK_VOLUME: sendDiskInstance(DISK_VOL_TYPE); break;
						case VMSSCS: sendScsInstance(); break;
						}
					}
				} catch (MyException e) {
					bMore = nextFile(e);
				}
			}

			// Names are written only after the whole range has been walked, in the order they were
			// first seen.
			pw.println("<Instances>");
			for (int i = 0; i < instanceList.size(); i++)
				pw.println(instanceList.get(i));
			pw.println("</Instances>");
			pw.close();
			closeReader();
		} catch (Exception e) {
			if (pw != null) pw.close();
			try { closeReader(); } catch (IOException x) {}
			throw new MyException("sendInstances: " + e.getMessage());
		}
		return true;
	}

	/** Label and unit of each counter of the CPU and Processors objects, from id 101 and 1001. */
	private static final String[][] CPU_COUNTERS = { { "Utilization", "%" }, { "User mode", "%" },
			{ "Supervisor mode", "%" }, { "Executive mode", "%" }, { "Kernel mode", "%" },
			{ "MP synchronization", "%" }, { "Interrupt stack", "%" }, { "Idle", "%" } };

	/** Label and unit of each counter of the Processes, Users and Images objects. */
	private static final String[][] PROCESS_COUNTERS = { { "Think time", "sec" }, { "Response time", "sec" },
			{ "CPU time", "/sec" }, { "Direct I/Os", "/sec" }, { "Buffered I/Os", "/sec" },
			{ "Page faults", "/sec" }, { "Page fault I/Os", "/sec" }, { "Working set average", "pages" },
			{ "Private working set average", "pages" }, { "Global working set average", "pages" },
			{ "Virtual pages average", "pages" }, { "Priority average", " " }, { "Working set maximum", "pages" },
			{ "Private pages maximum", "pages" }, { "Global pages maximum", "pages" },
			{ "Virtual pages maximum", "pages" }, { "Working set minimum", "pages" },
			{ "Private pages minimum", "pages" }, { "Global pages minimum", "pages" },
			{ "Virtual pages minimum", "pages" }, { "Working set default", "pages" },
			{ "Working set quota", "pages" }, { "Working set extent", "pages" }, { "CPU kernel mode", " " },
			{ "CPU executive mode", " " }, { "CPU supervisor mode", " " }, { "CPU user mode", " " },
			{ "Transaction rate", "/sec" } };

	/** Label and unit of each counter of the Disks and Disk Volumes objects. */
	private static final String[][] DISK_COUNTERS = { { "Reads", "/sec" }, { "Read bytes", "/sec" },
			{ "Writes", "/sec" }, { "Write bytes", "/sec" }, { "Paging reads", "/sec" },
			{ "Paging read bytes", "/sec" }, { "Paging writes", "/sec" }, { "Paging write bytes", "/sec" },
			{ "Swap reads", "/sec" }, { "Swap read bytes", "/sec" }, { "Swap writes", "/sec" },
			{ "Swap write bytes", "/sec" }, { "Served reads", "/sec" }, { "Served read bytes", "/sec" },
			{ "Served writes", "/sec" }, { "Served write bytes", "/sec" }, { "Busy", "%" },
			{ "Queue length", " " }, { "Errors", "/sec" }, { "Free space", "blocks" },
			{ "Total space", "blocks" }, { "Used space", "blocks" }, { "Space used", "%" } };

	/**
	 * Builds object name~id~flag with one counter per row of counters, the ids counted up from
	 * start. A null row is an id with no counter.
	 */
	private rawObject initObject(String name, int id, boolean instances, int start, String[][] counters) {
		// Row i becomes counter id start + i, so the rows must give labels in id order with no
		// gaps. A null row, as used for XFC id 1813, adds no counter but keeps the later rows on
		// their ids.
		rawObject pObject = new rawObject(name, id, instances);
		for (int i = 0; i < counters.length; i++)
			if (counters[i] != null)
				pObject.addCounter(counters[i][0], start + i, counters[i][1]);
		return pObject;
	}

	private rawObject initCpuObject() throws MyException {
		return initObject("CPU", VMSCPU, false, CPU_UTIL, CPU_COUNTERS);
	}

	private rawObject initPerCpuObject() throws MyException {
		// The Processors object shares the CPU labels but starts at 1001 and is flagged as
		// instanced.
		return initObject("Processors", VMSPERCPU, true, PERCPU_UTIL, CPU_COUNTERS);
	}

	private rawObject initProcessObject() throws MyException {
		return initObject("Processes", VMS_PROCESS, true, PROCESS_START, PROCESS_COUNTERS);
	}

	private rawObject initUserObject() throws MyException {
		// Users and Images reuse the process labels; only the id base and the object id differ.
		return initObject("Users", VMSUSR, true, USER_START, PROCESS_COUNTERS);
	}

	private rawObject initImageObject() throws MyException {
		return initObject("Images", VMS_IMAGE, true, IMAGE_START, PROCESS_COUNTERS);
	}

	private rawObject initDiskObject() throws MyException {
		return initObject("Disks", VMS_DISK, true, DISK_START, DISK_COUNTERS);
	}

	private rawObject initVolumeObject() throws MyException {
		return initObject("Disk Volumes", VMS_DISK_VOLUME, true, DISK_VOL_START, DISK_COUNTERS);
	}

	private rawObject initMemoryObject() throws MyException {
		// 41 rows for ids 201 to 241. The last three, balance set count, user working sets and
		// utilization, receive reader slots 39, 40 and 41, because slot 27 is left out when
		// sending.
		return initObject("Memory", VMSMEM, false, MEM_START, new String[][] { { "Modified page list", "Mb" },
				{ "Free page list", "Mb" }, { "Virtual I/O cache", "Mb" }, { "Bad page list", "Mb" },
				{ "System working set", "Mb" }, { "Nonpaged pool size", "Mb" }, { "Nonpaged pool used", "Mb" },
				{ "Paged pool size", "Mb" }, { "Paged pool used", "Mb" }, { "Page faults", "/sec" },
				{ "Page reads", "/sec" }, { "Page read I/Os", "/sec" }, { "Modified pages written", "/sec" },
				{ "Page write I/Os", "/sec" }, { "Demand zero faults", "/sec" }, { "Global valid faults", "/sec" },
				{ "Page table scans", "/sec" }, { "Modify faults", "/sec" }, { "Read faults", "/sec" },
				{ "Execute faults", "/sec" }, { "Faults from free list", "/sec" },
				{ "Faults from modified list", "/sec" }, { "Faults from bad page list", "/sec" },
				{ "Write in progress faults", "/sec" }, { "Transition faults", "/sec" },
				{ "System faults", "/sec" }, { "Pages in memory", "/sec" }, { "Swap ins", "/sec" },
				{ "Swapped in pages", "/sec" }, { "Swap outs", "/sec" }, { "Process header swap ins", "/sec" },
				{ "Process header swap outs", "/sec" }, { "Nonpaged pool expansions", "/sec" },
				{ "Nonpaged pool expansion failures", "/sec" }, { "Nonpaged pool requests", "/sec" },
				{ "Nonpaged pool request failures", "/sec" }, { "Paged pool requests", "/sec" },
				{ "Paged pool request failures", "/sec" }, { "Balance set count", " " },
				{ "User working sets", "Mb" }, { "Utilization", "%" } });
	}

	private rawObject initViocObject() throws MyException {
		return initObject("VIOCache", VMS_VIOC, false, VIOC_START, new String[][] { { "Total size", "Mb" },
				{ "Free size", "Mb" }, { "Read hits", "/sec" }, { "Virtual reads", "/sec" },
				{ "Virtual writes", "/sec" }, { "Read arounds", "/sec" }, { "Read around size", "/sec" },
				{ "Write arounds", "/sec" }, { "Write around size", "/sec" }, { "Limbo length", "/sec" },
				{ "Read misses", "/sec" } });
	}

	private rawObject initXfcObject() throws MyException {
		// The null row stands for id 1813, so Write delayed size and Read misses keep ids 1814 and
		// 1815.
		return initObject("XFCache", VMS_XFC, false, XFC_START, new String[][] { { "Total size", "Mb" },
				{ "Free size", "Mb" }, { "Minimum size", "Mb" }, { "Maximum size", "Mb" },
				{ "Virtual reads", "/sec" }, { "Virtual writes", "/sec" }, { "Read hits", "/sec" },
				{ "Delayed writes", "/sec" }, { "Read arounds", "/sec" }, { "Write arounds", "/sec" },
				{ "Open files", " " }, { "Limbo length", " " }, null, { "Write delayed size", "/sec" },
				{ "Read misses", "/sec" } });
	}

	private rawObject initGioObject() throws MyException {
		// The rows for ids 413 to 423, the process state counts and context switches, receive
		// values that pmd_system_rec averages over its sample count instead of scaling by the
		// interval.
		return initObject("System", VMSGIO, false, GIO_START, new String[][] { { "Direct I/Os", "/sec" },
				{ "Buffered I/Os", "/sec" }, { "Logical name translations", "/sec" }, { "Mailbox reads", "/sec" },
				{ "Mailbox writes", "/sec" }, { "Split transfers", "/sec" }, { "Window hits", "/sec" },
				{ "Terminal reads", "/sec" }, { "Terminal writes", "/sec" }, { "Logical name deletes", "/sec" },
				{ "Logical name creates", "/sec" }, { "Failed logical name lookups", "/sec" },
				{ "Processes in CEF state", " " }, { "Processes in PFW state", " " },
				{ "Processes in LEF state", " " }, { "Processes in LEFO state", " " },
				{ "Processes in HIB state", " " }, { "Processes in HIBO state", " " },
				{ "Processes in SUSP state", " " }, { "Processes in SUSPO state", " " },
				{ "Processes in COMO state", " " }, { "Processes in COM state", " " },
				{ "Context switches", "/sec" } });
	}

	private rawObject initXqpObject() throws MyException {
		return initObject("XQP", VMSXQP, false, XQP_START, new String[][] { { "Window turns", "/sec" },
				{ "Directory cache hits", "/sec" }, { "Directory cache misses", "/sec" },
				{ "Quota cache hits", "/sec" }, { "Quota cache misses", "/sec" }, { "File id cache hits", "/sec" },
				{ "File id cache misses", "/sec" }, { "Extent cache hits", "/sec" },
				{ "Extent cache misses", "/sec" }, { "File header cache hits", "/sec" },
				{ "File header cache misses", "/sec" }, { "Directory data cache hits", "/sec" },
				{ "Directory data cache misses", "/sec" }, { "Storage map cache hits", "/sec" },
				{ "Storage map cache misses", "/sec" }, { "Opened files", "/sec" }, { "File opens", "/sec" },
				{ "Erase I/Os", "/sec" }, { "Locks", "/sec" }, { "Lock waits", "/sec" },
				{ "Synchronization locks", "/sec" }, { "Synchronization lock waits", "/sec" },
				{ "Access locks", "/sec" }, { "Waits for free space", "/sec" } });
	}

	private rawObject initLockObject() throws MyException {
		// Total locks and Total resources, ids 629 and 630, carry no rate unit, matching the two
		// values pmd_lock_rec keeps unscaled.
		return initObject("Lock", VMSLCK, false, LOCK_START, new String[][] {
				{ "Local enqueue requests", "/sec" }, { "Incoming enqueue requests", "/sec" },
				{ "Outgoing enqueue requests", "/sec" }, { "Local conversion requests", "/sec" },
				{ "Incoming conversion requests", "/sec" }, { "Outgoing conversion requests", "/sec" },
				{ "Local dequeue requests", "/sec" }, { "Incoming dequeue requests", "/sec" },
				{ "Outgoing dequeue requests", "/sec" }, { "Enqueue waits", "/sec" },
				{ "Enqueues not queued", "/sec" }, { "Local blocking ASTs queued", "/sec" },
				{ "Incoming blocking ASTs queued", "/sec" }, { "Outgoing blocking ASTs queued", "/sec" },
				{ "Incoming directory operations", "/sec" }, { "Outgoing directory operations", "/sec" },
				{ "Incoming deadlock detections", "/sec" }, { "Outgoing deadlock detections", "/sec" },
				{ "Deadlock searches", "/sec" }, { "Deadlocks found", "/sec" },
				{ "Incoming two-phase commit requests", "/sec" }, { "Outgoing two-phase commit requests", "/sec" },
				{ "Incoming two-phase commit ready messages", "/sec" },
				{ "Outgoing two-phase commit ready messages", "/sec" },
				{ "Incoming two-phase commit acknowledgements", "/sec" },
				{ "Outgoing two-phase commit acknowledgements", "/sec" },
				{ "Incoming two-phase commit cancels", "/sec" }, { "Outgoing two-phase commit cancels", "/sec" },
				{ "Total locks", " " }, { "Total resources", " " }, { "Unloads", "/sec" },
				{ "Quota waits", "/sec" }, { "Rebuild messages sent", "/sec" },
				{ "Rebuild messages received", "/sec" }, { "Acquire messages", "/sec" }, { "Rebuilds", "/sec" } });
	}

	private rawObject initScsObject() throws MyException {
		// Read and Sent, ids 805 and 806, are in Kb/sec because pmd_scs_rec divides slots 4 and 5
		// by 1024.
		return initObject("SCS", VMSSCS, true, SCS_START, new String[][] { { "Datagrams received", "/sec" },
				{ "Datagrams sent", "/sec" }, { "Datagrams discarded", "/sec" }, { "Mapped", "/sec" },
				{ "Read", "Kb/sec" }, { "Sent", "Kb/sec" }, { "Sequenced messages received", "/sec" },
				{ "Sequenced messages sent", "/sec" }, { "Queued buffer descriptors", "/sec" },
				{ "Queued send credits", "/sec" }, { "Data requests", "/sec" }, { "Data sent", "/sec" } });
	}

    private void sendPerCpuInstance() throws MyException{
        // The CPU walker starts from the body size pinterval has just read. Afterwards pinterval
        // holds the first non-CPU header, with its body unread.
        pmd_cpu_rec pcpu = new pmd_cpu_rec(binFile);
        pcpu.remain_size = pinterval.remain_size;
        pcpu.get_instance_names(instanceList);
        pcpu = null;
    }

    private void sendProcessInstance(int ptype) throws MyException{
        // 28, 23 and 13 are passed to the record constructors unchanged.
        pmd_process_rec pprocess = new pmd_process_rec(binFile, 28);
        pprocess.remain_size = pinterval.remain_size;
        // ptype picks the name field. The walk runs to the next interval header, so every process
        // of the interval is seen.
        pprocess.get_instance_names(instanceList, ptype);
        pprocess = null;
    }

    private void sendDiskInstance(int dtype) throws MyException{
        // Only the names are parsed. read_names skips the counter fields by fixed byte counts that
        // must match the layout read() walks through.
        pmd_disk_rec prec = new pmd_disk_rec(binFile, 23);
        prec.remain_size = pinterval.remain_size;
        prec.get_instance_names(instanceList, dtype);
        prec = null;
    }

    private void sendScsInstance() throws MyException{
        // Names come from a full read() of each SCS record, since pmd_scs_rec has no names-only
        // reader. The name has the form remotenode-portname.
        pmd_scs_rec prec = new pmd_scs_rec(binFile, 13);
        prec.remain_size = pinterval.remain_size;
        prec.get_instance_names(instanceList);
        prec = null;
    }

    private int readConfigRecord() throws MyException{
        boolean bReadConfig = true;
        int intValue = 0;
        int skipBytes = 0;
        int strLength = 0;
        String strValue = null;
        return 1;
    }

    /**
     * Closes the data file before writing. If closeReader throws IOException, the <Error> block is
     * not written. pw must already be open, as it is when sendCounter calls this.
     */
    public void error(String mes){
        try {
            closeReader();
            pw.println("<Error>");
            String errorStr = new StringBuilder("ReaderPMDVMS: Error ").append(mes.toString()).toString();
            pw.println(errorStr);
            pw.println("</Error>");
        } catch (IOException e) {}
    }
        
    /**
     * Base of every record reader. It holds the fields of the 4-byte header and the number of body
     * bytes still unread; each subclass lowers that number as it reads and skips the rest at the
     * end.
     */
    public class pmd_header_rec {
        public int source;
        public int rec_size;
        public int rec_type;
        /**
         * Bytes of the current record body not yet consumed. Passing it from pinterval to a record
         * object, and back again, is how the walkers know how far to skip.
         */
        public int remain_size;
        public BinFile pmdfile;
        /**
         * Record time stamp, in epoch seconds after readextended's zone adjustment.
         */
        public long unix_time;

        pmd_header_rec(BinFile bf){
            this.pmdfile = bf;
            this.source = 0;
            this.rec_size = 0;
            this.rec_type = 0;
            this.remain_size = 0;
            this.unix_time = 0;
            
        }

        /**
         * Used by subclasses that set pmdfile themselves right after calling super().
         */
        pmd_header_rec(){
            this.source = 0;
            this.rec_size = 0;
            this.rec_type = 0;
            this.remain_size = 0;
            this.unix_time = 0;
        }

        public void setBinFile(BinFile p){
            pmdfile = p;
        }

        public void readheader() throws MyException{
            // The header is one byte of source, one byte of type and two bytes of total size, read
            // in that order.
            this.source = pmdfile.readInt(1);
            this.rec_type = pmdfile.readInt(1);
            this.rec_size = pmdfile.readInt(2);

            // rec_size counts the 4 header bytes. A record of size 120 leaves 116 body bytes;
            // readextended takes 16 of them, leaving 100 for the subclass.
            this.remain_size = rec_size - 4;
        }
        

        /**
         * Reads the 16-byte extended part that every record body starts with: three longs that are
         * discarded, then the time stamp.
         */
        public void readextended() throws MyException{
            int size = 0;
            long ltemp = pmdfile.readLong(4);
            size = size + 4;

            ltemp = pmdfile.readLong(4);
            size = size + 4;

            ltemp = pmdfile.readLong(4);
            size = size + 4;

            this.unix_time = pmdfile.readLong(4);
            size = size + 4;

            // the unix time in the PMD file is taken as UTC and
            // converted with the local zone
            Calendar ctemp = new GregorianCalendar();
            int current_offset = ctemp.get(Calendar.ZONE_OFFSET);
            ctemp = null;
            // gets an array of supported timezones
            // with the same offset as local time
            String[] ids = TimeZone.getAvailableIDs(current_offset);
            // When no zone id shares the current offset, the method returns before converting
            // unix_time and before subtracting the 16 bytes from remain_size.
            if (ids.length == 0){
                System.out.println("TimeZone.getAvailable IDs failed!, exiting...");
                return ;
            }
            TimeZone pdt = TimeZone.getDefault();
            // The DST rule is taken from the local zone, so the daylight dates follow the
            // server's own settings.
            // This also sets the zone of both range calendars as a side effect, so any reader of
            // calendar[s] or calendar[e] sees this zone once an extended header has been read.
            calendar[s].setTimeZone(pdt);
            calendar[e].setTimeZone(pdt);
            GregorianCalendar c = new GregorianCalendar(pdt);
            pdt = null;
            // convert to ms
            long ltempt = unix_time * 1000L;
            Date d = new Date(ltempt);
            c.setTime(d);
            // ZONE_OFFSET is the zone's standard offset without daylight saving, which is why the
            // daylight hour is handled separately below.
            int offset = c.get(Calendar.ZONE_OFFSET);
            int dst_offset = 0;
            if (c.getTimeZone().inDaylightTime(d)){
                // A fixed hour is subtracted whenever the date falls in daylight time, whatever
                // the zone's own daylight saving amount is.
                dst_offset = (60 * 60 * 1000);
            }
            c = null;
            d = null;

            // This reverses the zone shift: the offset is subtracted, and one more hour when the
            // local zone is in daylight time. With a +1 h zone in summer, 36000 s becomes 36000000 −
            // 3600000 − 3600000 ms, so two hours earlier.
            unix_time = ltempt + (offset * -1) - dst_offset;
            
            GregorianCalendar c1 = new GregorianCalendar();
            Date d1 = new Date(unix_time);
            c1.setTime(d1);
            c1 = null;
            d1 = null;

            // Back to seconds for lCurrent and the range checks.
            unix_time /= 1000L;

            // Only now are the 16 bytes of the extended part counted against remain_size.
            remain_size = remain_size - size;
        }
    }

    /**
     * Decodes the file ID record. It takes the dump interval and a CPU-type flag from fixed
     * offsets, discards the other fields, and then sets the per-second scaling and the lStart–lEnd
     * range that all later walks use.
     */
    public class pmd_fid_rec extends pmd_header_rec{
        public int dump_interval;
        public int sequence;
        public int major;
        public int minor;

        pmd_fid_rec(){
            super();
            this.dump_interval = 0;
        }

        pmd_fid_rec(BinFile binfile){
            super();
            pmdfile = binfile;
            this.dump_interval = 0;
        }

        /**
         * read_header is false when the caller has already read the header, as getNext does when
         * it meets type 255 in the middle of a file.
         */
        int read(boolean read_header) throws MyException{
            int size = 0;
            int gmtOff = -1;
		    int isdst = -1;
            if (read_header){
                readheader();
                // A first record of any other type returns 0 with only its header read and none of
                // the outer fields changed.
                if(rec_type != 255) return 0;
            }
            readextended();

            major = binFile.readInt(1);
            size++;

            minor = binFile.readInt(1);
            size++;

            int temp = binFile.readInt(2);
            size = size + 2;

            String str = binFile.readString(4);
            size = size + 4;

            str = binFile.readString(16);
            size = size + 16;

            temp = binFile.readInt(4);
            size = size + 4;

            temp = binFile.readInt(2);
            size = size + 2;

            temp = binFile.readInt(2);
            // A value below 1024 in this field clears bIsAlpha. bIsAlpha later selects the
            // priority offset in pmd_process_rec and decides whether that record's last four
            // averages are kept.
            if(temp < 1024){
                bIsAlpha = false;
            }else{
                bIsAlpha = true;
            }
            size = size + 2;

            str = binFile.readString(32);
            size = size + 32;

            temp = binFile.readInt(4);
            size = size + 4;

            temp = binFile.readInt(4);
            size = size + 4;

            temp = binFile.readInt(4);
            size = size + 4;

            temp = binFile.readInt(4);
            size = size + 4;

            temp = binFile.readInt(4);
            size = size + 4;

            temp = binFile.readInt(4);
            size = size + 4;

            str = binFile.readString(32);
            size = size + 32;

            str = binFile.readString(64);
            size = size + 64;

            str = binFile.readString(32);
            size = size + 32;

            // The fixed fields before dump_interval add up to 1+1+2+4+16+4+2+2+32+24+32+64+32 =
            // 216 bytes, so it sits at body offset 216 after the extended part.
            dump_interval = binFile.readInt(4);
            size = size + 4;

            str = binFile.readString(16);
  		    size = size + 16;

            long ltemp = binFile.readLong(4);
            gmtOff = (int) ltemp;
            size = size + 4;

            ltemp = binFile.readLong(4);
            isdst = (int) ltemp;
            size = size + 4;

            Calendar ctemp = new GregorianCalendar();
            int current_offset = ctemp.get(Calendar.ZONE_OFFSET);
            ctemp = null;
            // gets an array of supported timezones
            // with the same offset as local time
            String[] ids = TimeZone.getAvailableIDs(current_offset);
            // Same zone check as in readextended. Returning 0 here leaves nDumpRate, finterval and
            // the range unchanged.
            if (ids.length == 0){
                System.out.println("TimeZone.getAvailable IDs failed!, exiting...");
                return 0;
            }

	        // nDumpRate is in seconds, as the minute value in sendCounter's header shows;
	        // finterval copies it as a float.
	        nDumpRate = dump_interval;
        	finterval = (float) nDumpRate;
        	// A dump interval of 0 or less becomes 1. This keeps every division by finterval
        	// finite and makes the scaled values equal the raw counts.
        	if(finterval <= 0.0F){
        		finterval = 1.0F;
        	}
	        // Worked example: a 300-second interval gives invert_finterval = 1/300, so a raw count
	        // of 1500 becomes 5.0 per second.
	        invert_finterval = 1.0 / finterval;
       		TimeZone tz = calendar[s].getTimeZone();

       		// without a dst flag or offset in the file, take them from the start calendar's zone
       		if(isdst == -1){
       			if(tz.inDaylightTime(calendar[s].getTime())){
       				isdst = 1;
       			}	else{
       	    			isdst = 0;
       			}
           	}
           	if(gmtOff == -1){
           		gmtOff = tz.getRawOffset() / 1000;
           	}

           	// lStart and lEnd are recomputed from the range calendars in epoch seconds. Each file
           	// ID record read replaces them, including the one read when moving to the next file.
           	lStart = calendar[s].getTime().getTime() / 1000;
           	lEnd = calendar[e].getTime().getTime() / 1000;

            // size is 244 at this point. A longer body is skipped, so the next header is read from
            // the right place.
            int xsize = remain_size - size;

            if (xsize > 0) pmdfile.skip(xsize);

            return size;
        }
    }

    /**
     * Cursor over the record stream. After getNextInterval it rests on a type 17 interval record.
     * After getNext it rests on a record of the wanted type, body unread, or on the next interval
     * header. The record readers write their last header back into it.
     */
    public class pmd_interval_rec extends pmd_header_rec{
        public int sequence;
        public int index = 0;

        pmd_interval_rec(BinFile b){
            super();
            pmdfile = b;
        }

        /**
         * Returns true at once when the current record already has the wanted type. Otherwise it
         * reads headers until it finds that type or an interval header.
         */
        boolean getNext(int id) throws MyException{
            while(rec_type != id){
                readheader();
                // A file ID record met in the middle of a file is decoded without reading its
                // header again. This re-derives finterval, invert_finterval, lStart and lEnd.
                if (rec_type == 255){
                    pmd_fid_rec pfid = new pmd_fid_rec(binFile);
                    pfid.read(false);
                    pfid = null;
                }
                // A type 17 header ends the search at the next interval and yields false without
                // reading further.
                if (rec_type == 17){
                    return false;
                }
                // Records of other types are skipped whole, using the body size from their header.
                if (rec_type != id)
                   pmdfile.skip(remain_size);
            }
            return true;
        }

        /**
         * Skips the unread rest of the current record and every record after it up to a type 17
         * header, then decodes that record.
         */
        int getNextInterval() throws MyException{
            while (rec_type != 17){
                pmdfile.skip(remain_size);
                readheader();
            }
            read();
            return 1;
        }
                
        /**
         * Translates a metric group into the record type holding its data. VMSCPU and VMSPERCPU
         * both map to 10; VMS_PROCESS, VMSUSR and VMS_IMAGE all map to 1; VMS_DISK and
         * VMS_DISK_VOLUME map to 3; VMS_TCP maps to 23, that is 0x17. Group 3 and unknown ids give
         * 0.
         */
        int map(int id){
            switch (id){
                case 1:
                    return 10;
                case 2:
                    return 12;
                case 4:
                    return 5;
                case 5:
                    return 6;
                case 6:
                    return 8;
                case 7:
                    return 1;
                case 8:
                    return 11;
                case 9:
                    return 3;
                case 10:
                    return 10;
                case 11:
                    return 250;
                case 12:
                    return 1;
                case 13:
                    return 23;
                case 14:
                    return 21;
                case 15:
                    return 22;
                case 16:
                    return 24;
                case 17:
                    return 9;
                case 18:
                    return 15;
                case 19:
                    return 16;
                case 20:
                    return 1;
                case 21:
                    return 3;
            }
            return 0;
        }
        /**
         * Only the time stamp is kept. lCurrent takes the adjusted unix_time, and the 4-byte and
         * 20-byte fields after it are read and dropped.
         */
        int read()  throws MyException{
            int size = 0;
            int xsize = 0;

            readextended();

            lCurrent = unix_time;

            pmdfile.readInt(4);
            size = size + 4;

            pmdfile.readString(20);
            size = size + 20;

            index = sequence;

            xsize = remain_size - size;
            if (xsize > 0) pmdfile.skip(xsize);

            return 1;
        }
    }

    /**
     * Reads the memory record. Page counts become megabytes using the record's page size, the
     * first two list sizes are averaged over the record's sample count, and event counts are
     * divided by finterval. Two slots are derived at the end, from offsets remembered along the
     * way.
     */
    public class pmd_mmg_rec extends pmd_header_rec{

        int n_fields;
        double[] values;

        pmd_mmg_rec(BinFile b, int n){
            super();
            pmdfile = b;
            this.n_fields = n;
            values = new double[n];
        }

        void read() throws MyException{
            int size = 0;
            int count = 0;
            long samples;
            double pagesize;

            readextended();

            // samples is forced to 1 when it is 0 or negative, so the averages that divide by it
            // stay finite.
            samples = pmdfile.readLong(4);
            size = size + 4;
            if (samples <= 0 ) samples = 1;

            pagesize = pmdfile.readLong(4);
            size = size + 4;
            // page size in megabytes
            pagesize = pagesize / (double)(1024.0 * 1024.0);

            count = 0;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] * pagesize ;
            // Worked example: 12800 pages summed over 10 samples with 8 KB pages give 12800 ×
            // 0.0078125 / 10 = 10 MB. Only slots 0 and 1 are divided by samples; the other sizes
            // are page counts times the page size.
            values[count] = values[count] / (double) samples;
            // mpl_offset and the other *_offset variables record the slots needed for the derived
            // values at the end of read.
            int mpl_offset = count;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] * pagesize ;
            values[count] = values[count] / (double) samples;
            int fpl_offset = count;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] * pagesize ;
            int vioc_offset = count;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values [count] * pagesize ;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] * pagesize ;
            // Slot 4 is this size minus the VIOC size in slot 2, which is why slot 2 must be
            // filled first.
            values[count] = values[count] - values[vioc_offset];
            int vms_mem_offset = count;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] * pagesize ;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] * pagesize ;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] * pagesize ;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] * pagesize ;
            size = size + 4;
            count = count + 1;

            // rates per second
            values[count] = (double) pmdfile.readLong(4);
            // For example, 3000 faults over a 300-second interval give 10 per second.
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / (double) finterval;
            size = size + 4;
            // Four bytes between slot 26 and the total memory field are skipped but counted in
            // size.
            pmdfile.skip(4);
            size = size + 4;
            count = count + 1;

            // Slot 27 holds total memory in megabytes. sendCounterValues leaves it out, and it
            // serves only the two derived slots.
            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] * pagesize ;
            int total_mem_offset = count;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;
            count = count + 1;

            values[count] = (double) pmdfile.readLong(4);
            values[count]  = values[count] / (double) finterval;
            size = size + 4;

            long procsamples = pmdfile.readLong(4);
            size = size + 4;
            if (procsamples <= 0 ) procsamples = 1;

            // count is not advanced after slot 38 but only here, after the procsamples field has
            // been read.
            count = count + 1;
            // Slot 39 is kept as the raw count without scaling and is sent as id 239, balance set
            // count.
            values[count] = (double) pmdfile.readLong(4);
            size = size + 4;
            // The 36 bytes after slot 39 are skipped.
            pmdfile.skip(36);
            size = size + 36;

            // total memory minus the VMS, VIOC, MPL and FPL pages
            count = count + 1;
            // Worked example: total 1024, VMS 150, VIOC 50, MPL 24 and FPL 200 MB leave 1024 − 150
            // − 50 − 24 − 200 = 600 MB in slot 40, which is sent as user working sets.
            values[count] = values[total_mem_offset] - values[vms_mem_offset] - values[vioc_offset] - values[mpl_offset] - values[fpl_offset];

            // percentage of total memory outside the FPL and MPL
            count = count + 1;
            // With total 1024 MB, FPL 200 and MPL 24, utilization is 100 × (1024 − 224) / 1024 =
            // 78.125%. A total of 0 leaves the slot at its initial 0.
            if (values[total_mem_offset] > 0 )
                values[count] = ( 100. * (values[total_mem_offset] - values[fpl_offset] - values[mpl_offset])) / values[total_mem_offset];

            // skip whatever remains of the record
            int xsize = remain_size - size;
            if (xsize > 0) pmdfile.skip(xsize);
        }
    }

    /**
     * Reads the VIOC record. Sizes are divided by 1024 for the Mb labels, counts are divided by
     * finterval, and read misses are derived from two of the counts.
     */
    public class pmd_vioc_rec extends pmd_header_rec{

        int n_fields;
        double[] values;

        pmd_vioc_rec(BinFile b, int n){
            super();
            pmdfile = b;
            this.n_fields = n;
            values = new double[n];
        }

        void read() throws MyException{
            int size = 0;
            readextended();
            int count = 0;
            long samples;
            int read_hits_id = 0;
            int total_reads_id = 0;

            samples = pmdfile.readLong(4);
            size = size + 4;
            if ( samples <= 0 ) samples = 1;

            // Two 4-byte fields before the total size are skipped.
            pmdfile.skip(4);
            size = size + 4;

            pmdfile.skip(4);
            size = size + 4;

            values[count] = (double) (((double)pmdfile.readLong(4)) / (double)1024.0);
            size = size + 4;

            count ++;
            // Free size is averaged over the samples before the division by 1024, while total size
            // is taken as a single reading.
            values[count] = (double) (((double)pmdfile.readLong(4))/(double)samples/(double)1024.0);
            size = size + 4;

            count ++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] = values[count] / finterval;
           	// Slots 2 and 3, read hits and virtual reads, are remembered for the read-miss slot
           	// computed last.
           	read_hits_id = count;
            size = size + 4;

            count ++;
            values[count] = (double)pmdfile.readLong(4);
            values[count] = values[count] / finterval;
           	total_reads_id = count;
            size = size + 4;

            count ++;
            values[count] = (double)pmdfile.readLong(4);
            values[count] = values[count] / finterval;
            size = size + 4;

            count ++;
            values[count] = (double)pmdfile.readLong(4);
            values[count] = values[count] / finterval;
            size = size + 4;

            count ++;
            values[count] = (double)pmdfile.readLong(4);
            values[count] = values[count] / finterval;
            size = size + 4;

            count ++;
            values[count] = (double)pmdfile.readLong(4);
            values[count] = values[count] / finterval;
            size = size + 4;

            count ++;
            values[count] = (double)pmdfile.readLong(4);
            values[count] = values[count] / finterval;
            size = size + 4;

            count ++;
            values[count] = (double)pmdfile.readLong(4);
            values[count] = values[count] / finterval;
            size = size + 4;

            // read misses are total reads minus read hits
            count ++;
            // Worked example over a 60-second interval: 600 reads and 450 hits give 10.0 − 7.5 =
            // 2.5 misses per second. The slot is derived, not read, so size does not grow.
            values[count] = values[total_reads_id] - values[read_hits_id];
           
            int xsize = remain_size - size;
            	if (xsize > 0) pmdfile.skip(xsize);
        }

    }

	// ------------------------------------------------------------------------------------------------
	// Inner class pmd_cpu_rec extends pmd_header_rec reads the cpu record
	public class pmd_cpu_rec extends pmd_header_rec {
		public int cpu_id;
		public int n_processors;
		/**
		 * Percentages for the record read last, after read has turned the raw counts into shares
		 * of the total.
		 */
		public double kernel;
		public double user;
		public double supervisor;
		public double executive;
		public double istack;
		public double mpsync;
		public double idle;
		public double util;
		public double total;

		/**
		 * Averages over all processors of one interval, filled in by average_cpu.
		 */
		public double ave_kernel;
		public double ave_user;
		public double ave_supervisor;
		public double ave_executive;
		public double ave_istack;
		public double ave_mpsync;
		public double ave_idle;
		public double ave_util;
		public double ave_total;

		pmd_cpu_rec(BinFile b) {
			pmdfile = b;
			// n_processors starts at 1. get_instance_data counts on from that value, while
			// average_cpu and get_instance_names reset it to 0 first.
			n_processors = 1;
		}

		// Add instance names to the given list and advance to next non cpu record
		void get_instance_names(ArrayList list) throws MyException {
			boolean bhave_cpus = true;
			n_processors = 0;
			while (bhave_cpus) {
				read();
				n_processors++;
				String cpuname = "CPU-" + cpu_id;
				// The test is against the outer instanceList, the same list sendPerCpuInstance
				// passes in, so each CPU-<id> name is added once across all intervals.
				if (!instanceList.contains(cpuname)) {
					list.add(cpuname);
				}
				// The header after each CPU record is read here. A type other than 10 ends the
				// run, and that header, with its body unread, is handed to pinterval.
				readheader();
				if (rec_type != 10) {
					bhave_cpus = false;
				}
			}
			// Store the last record read
			pinterval.remain_size = remain_size;
			pinterval.rec_type = rec_type;
		}

		// Read cpu records until target instance is found, or until a new type record
		boolean get_instance_data(String instance_name) throws MyException {
			boolean bhave_cpus = true;
			while (bhave_cpus) {
				read();
				n_processors++;
				String cpu_name = "CPU-" + cpu_id;
				// Matching ignores case, so cpu-0 and CPU-0 both match the processor with id 0.
				if (instance_name.equalsIgnoreCase(cpu_name)) {
					// We have found the requested instances cpu data so return
					readheader();
					// Store the record size into the interval record
					pinterval.remain_size = remain_size;
					pinterval.rec_type = rec_type;
					return true;
				}
				readheader();
				if (rec_type != 10) {
					bhave_cpus = false;
				}
			}
			// Store the last record read
			pinterval.remain_size = remain_size;
			pinterval.rec_type = rec_type;
			return false;
		}

		// Read all cpu records averaging all processors
		void average_cpu() throws MyException {
			ave_kernel = 0.0D;
			ave_user = 0.0D;
			ave_supervisor = 0.0D;
			ave_executive = 0.0D;
			ave_istack = 0.0D;
			ave_mpsync = 0.0D;
			ave_idle = 0.0D;
			ave_util = 0.0D;
			n_processors = 0;
			boolean bhave_cpus = true;
			while (bhave_cpus) {
				read();
				n_processors++;
				// CPU utilization
				ave_kernel = ave_kernel + kernel;
				ave_user = ave_user + user;
				ave_supervisor = ave_supervisor + supervisor;
				ave_executive = ave_executive + executive;
				ave_istack = ave_istack + istack;
				ave_mpsync = ave_mpsync + mpsync;
				ave_idle = ave_idle + idle;
				ave_util = ave_util + util;
				readheader();
				if (rec_type != 10) {
					bhave_cpus = false;
				}
			}
			// The loop always reads one record before its first test, so n_processors is at least
			// 1 by this point.
			if (n_processors <= 0) {
				n_processors = 1;
			}
			// Worked example: two processors at 40% and 60% utilization average to 50%.
			ave_kernel = ave_kernel / n_processors;
			ave_user = ave_user / n_processors;
			ave_supervisor = ave_supervisor / n_processors;
			ave_executive = ave_executive / n_processors;
			ave_istack = ave_istack / n_processors;
			ave_mpsync = ave_mpsync / n_processors;
			ave_idle = ave_idle / n_processors;
			ave_util = ave_util / n_processors;
			// Skip the rest of the record
			pmdfile.skip(remain_size);
		}


		// Read a single cpu record data from the file
		int read() throws MyException {
			int size = 0;

			readextended();

			// Nine 4-byte fields follow the extended part: the id, a flags word that is dropped,
			// and seven tick counts for the modes.
			cpu_id = (int) pmdfile.readInt(4);
			size += 4;
			pmdfile.readInt(4);   // cpu flags
			size += 4;
			kernel = pmdfile.readInt(4);  // kernel mode
			size += 4;
			executive = pmdfile.readInt(4);  // executive mode
			size += 4;
			supervisor = pmdfile.readInt(4);  // supervisor mode
			size += 4;
			user = pmdfile.readInt(4);   // user mode
			size += 4;
			istack = pmdfile.readInt(4);  // Interrupt stack
			size += 4;
			mpsync = pmdfile.readInt(4); // mpsync wait
			size += 4;
			idle = pmdfile.readInt(4);  // idle wait
			size += 4;
			// total sums the seven mode counts. A total of 0 or less is set to 1, so the
			// percentages below stay finite.
			total = user + executive + supervisor + kernel + mpsync + istack + idle;
			if (total <= 0D) {
				total = 1.0D;
			}
			// Convert the raw counts to percentages of the total
			double dtemp = istack;
			// The formula 100 − 100 × (total − x) / total equals 100 × x / total: kernel 20 of a
			// total of 200 gives 10%.
			istack = 100.0D - (100.0D * (total - dtemp) / total);
			dtemp = mpsync;
			mpsync = 100.0D - (100.0D * (total - dtemp) / total);
			dtemp = kernel;
			kernel = 100.0D - (100.0D * (total - dtemp) / total);
			dtemp = supervisor;
			supervisor = 100.0D - (100.0D * (total - dtemp) / total);
			dtemp = executive;
			executive = 100.0D - (100.0D * (total - dtemp) / total);
			dtemp = user;
			user = 100.0D - (100.0D * (total - dtemp) / total);
			// util must be computed before idle is overwritten, because it uses the raw idle
			// count: idle 150 of a total of 200 gives util 25%. A record of all zeros gets total
			// 1, so util comes out 100% and every mode 0%.
			util = 100.0D * (total - idle) / total;
			dtemp = idle;
			idle = 100.0D - (100.0D * (total - idle) / total);

			int xsize = remain_size - size;
			if (xsize > 0) {
				pmdfile.skip(xsize);
			}
			return 1;
		}
	}   // end class pmd_cpu_rec

	// ----------------------------------------------------------------------------------
	// Inner class pmd_process_rec extends pmd_header_rec reads the process record
	public class pmd_process_rec extends pmd_header_rec {

		public String processname;
		public String ttyname;
		public String username;
		public String accountname;
		public String imagename;
		public int n_count = 0;
		int sum_count = 0;
		double[] values = null;
		/**
		 * Running sums across matching records. get_instance_data adds into them and never resets
		 * them, so each object serves one interval only.
		 */
		double[] sum_values = null;

		/**
		 * values and sum_values must hold the 28 slots that read() fills. Every caller in this
		 * class passes 28.
		 */
		pmd_process_rec(BinFile b, int n) {
			pmdfile = b;
			values = new double[n];
			sum_values = new double[n];
			for (int i = 0; i < n; i++) {
				sum_values[i] = 0D;
			}
		}

		// Add instance names to the given list
		void get_instance_names(ArrayList list, int str_id) throws MyException {
			boolean bhave_instances = true;
			while (bhave_instances) {
				read_names();
				n_count++;
				String iname = "";
				switch (str_id) {
				case 0:
					iname = processname;
					break;
				case 1:
					iname = username;
					break;
				case 2:
					iname = imagename;
					break;
				default:
					iname = "";
					break;
				}
				// Empty names are not listed. The contains test uses the outer instanceList, while
				// the add goes to list, which sendProcessInstance makes the same list.
				if (!instanceList.contains(iname) && iname.length() > 0) {
					list.add(iname);
				}
				// Get next header so we can check type
				boolean nextrec = false;
				// Records of any type other than process or interval are skipped, so the walk ends
				// only at the next interval header.
				while (!nextrec) {
					readheader();
					if (rec_type != 1 && rec_type != 17) {
						pmdfile.skip(remain_size);
					}
					else {
						nextrec = true;
					}
				}
				if (rec_type != 1) {
					bhave_instances = false;
				}
			}
			// Store the last record read
			pinterval.rec_type = rec_type;
			pinterval.remain_size = remain_size;
		}

		// Read process records until a new type record, summing the data of the matching instances
		boolean get_instance_data(String instance_name, int rectype) throws MyException {
			boolean bhave_instances = true;
			boolean found_it = false;
			while (bhave_instances) {
				read();
				n_count++;
				String i_name;
				switch (rectype) {
				case 0:
					i_name = processname;
					break;
				case 1:
					i_name = username;
					break;
				case 2:
					i_name = imagename;
					break;
				default:
					i_name = "";
					break;
				}
				// Each match adds all 28 values, including think and response times. The scan then
				// goes on to the end of the interval instead of stopping at the first match.
				if (instance_name.equalsIgnoreCase(i_name)) {
					// We have found one of the requested instances so add its data to the sums
					found_it = true;
					for (int i = 0; i < values.length; i++) {
						sum_values[i] = sum_values[i] + values[i];
					}
					sum_count++;
				}   // end if process name matches
				// Null out the old names
				processname = null;
				imagename = null;
				username = null;
				// Get next header so we can check type
				boolean nextrec = false;
				while (!nextrec) {
					readheader();
					if (rec_type != 1 && rec_type != 17) {
						pmdfile.skip(remain_size);
					}
					else {
						nextrec = true;
					}
				}
				if (rec_type != 1) {
					bhave_instances = false;
				}
			}
			// Store the last record read
			pinterval.remain_size = remain_size;
			pinterval.rec_type = rec_type;
			return found_it;
		}


		// Read a single process record data from the file
		int read() throws MyException {
			int size = 0;
			int count = 0;

			// Read the header extended data
			readextended();
			// Three longs at the start of the body are read and dropped.
			long ltemp = pmdfile.readLong(4);  // thrp_history - skip
			size += 4;
			// LTIME BASED FIELDS
			ltemp = pmdfile.readLong(4);   // cpu_hist
			size += 4;
			ltemp = pmdfile.readLong(4);  // smpl_cpu_time
			size += 4;

			//  INT values for response time and transation rate
			int cnt_think = pmdfile.readInt(2);  // Think number of samples
			size += 2;
			int cnt_resp = pmdfile.readInt(2); // Response number of samples
			size += 2;
			// Think and Resp times may be NULL, so set to 1
			if (cnt_think <= 0) {
				cnt_think = 1;
			}
			if (cnt_resp <= 0) {
				cnt_resp = 1;
			}
			double trans_rate;  // trans/sec
			count = 0;
			// Slot 0 is think time. For example, a raw 30,000,000 over 3 samples becomes
			// 30,000,000 / 3 / 1E7 = 1.0 s.
			values[count] = pmdfile.readLong(4);
			// create RT value in sec
			values[count] = values[count] / cnt_think / 1E7D;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / cnt_resp / 1E7D;
			size += 4;
			trans_rate = 0D;
			// Worked example: think 1.5 s and response 0.5 s give 1 / 2.0 = 0.5 transactions per
			// second. When both are 0, the rate stays 0.
			if (values[count] + values[count - 1] > 0) {
				// trans/sec = 1 / (think + response) time
				trans_rate = 1 / (values[count] + values[count - 1]);
			}
			ltemp = pmdfile.readLong(4);  // thrp_time
			size += 4;
			int temp = pmdfile.readInt(1);  // Number of samples for bio histogram
			size++;
			temp = pmdfile.readInt(1);  // Number of samples for cpu hystogram
			size++;
			// Number of samples over which mwset values were done
			long samples = pmdfile.readInt(2);
			size += 2;
			// mw data_num_samples may be zero
			if (samples <= 0) {
				samples = 1;
			}
			// INT diskio from bio values 2
			count++;
			// Slots 2 to 6 become ids 703 to 707 of the chosen group, as per-second rates scaled
			// by invert_finterval.
			values[count] = pmdfile.readLong(4);
			values[count] *= invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] *= invert_finterval;
			size += 4;
			// Add in dio
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] *= invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] *= invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] *= invert_finterval;
			size += 4;
			ltemp = pmdfile.readLong(4);  // bio_time
			size += 4;
			// LONG mwset values / samples  5
			count++;
			// Slots 7 to 11, ids 708 to 712, are averages over the mwset sample count.
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			// Slot 11 is the priority average less 63 when bIsAlpha is set, and less 31 otherwise.
			// A sum of 4400 over 100 samples in a non-Alpha file gives 44 − 31 = 13.
			if (bIsAlpha) {
				values[count] = values[count] - 63D;
			}
			else {
				values[count] = values[count] - 31D;
			}
			size += 4;
			// LONG mwset values  11
			count++;
			// Slots 12 to 22, ids 713 to 723, are the maximum, minimum, default, quota and extent
			// figures, stored as read.
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			// Two longs, two shorts and one more long, 16 bytes in all, are dropped. The name
			// fields then start 136 bytes into the body after the extended part, the offset
			// read_names skips to.
			ltemp = pmdfile.readLong(4);  // last_image_time
			size += 4;
			ltemp = pmdfile.readLong(4);  // last_image_elapsed_time
			size += 4;
			temp = pmdfile.readInt(2);
			size += 2;
			temp = pmdfile.readInt(2);
			size += 2;

			ltemp = pmdfile.readLong(4);
			size += 4;

			// Process Name CHAR * 16
			int max_len = 16;
			String str_temp = pmdfile.readString(max_len);
			int len = str_temp.length();
			// The first character of the 16-byte process name field is dropped before trimming.
			// The tty name below is handled the same way; the other names are not.
			processname = str_temp.substring(1, len).trim();
			size += max_len;

			// tty name 8
			max_len = 8;
			str_temp = pmdfile.readString(max_len);
			len = str_temp.length();
			ttyname = str_temp.substring(1, len).trim();
			size += max_len;

			// username name 12
			max_len = 12;
			username = pmdfile.readString(max_len).trim();
			size += max_len;

			// account name 8
			max_len = 8;
			accountname = pmdfile.readString(max_len).trim();
			size += max_len;

			// image name 64
			max_len = 64;
			imagename = pmdfile.readString(max_len).trim();
			size += max_len;

			// LONG values / samples, only reported for Alpha
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			// Slots 23 to 26, the CPU mode averages for ids 724 to 727, are zeroed unless bIsAlpha
			// is set.
			if (!bIsAlpha) {
				values[count] = 0.0D;
			}
			size += 4;

			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			if (!bIsAlpha) {
				values[count] = 0.0D;
			}
			size += 4;

			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			if (!bIsAlpha) {
				values[count] = 0.0D;
			}
			size += 4;

			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			if (!bIsAlpha) {
				values[count] = 0.0D;
			}
			size += 4;

			// Transaction rate
			count++;
			// Slot 27 takes the transaction rate worked out from slots 0 and 1 earlier.
			values[count] = trans_rate;

			// Skip past any extra data
			int xsize = remain_size - size;
			if (xsize > 0) {
				pmdfile.skip(xsize);
			}
			return 1;
		}   // end read


		// Read a single process record name data from the file
		int read_names() throws MyException {
			int size = 0;

			readextended();
			processname = null;
			ttyname = null;
			accountname = null;
			imagename = null;
			// 136 bytes is exactly the size of the numeric fields read() parses ahead of the
			// names. If read()'s layout changes, this count must change with it.
			pmdfile.skip(136);
			size = 136;

			// Process Name CHAR * 16
			int max_len = 16;
			String str_temp = pmdfile.readString(max_len);
			int len = str_temp.length();
			processname = str_temp.substring(1, len).trim();
			size += max_len;

			// tty name CHAR * 8
			max_len = 8;
			str_temp = pmdfile.readString(max_len);
			len = str_temp.length();
			ttyname = str_temp.substring(1, len).trim();
			size += max_len;

			// username name CHAR * 12
			max_len = 12;
			username = pmdfile.readString(max_len).trim();
			size += max_len;

			// account name 8
			max_len = 8;
			accountname = pmdfile.readString(max_len).trim();
			size += max_len;

			// image name 64
			max_len = 64;
			imagename = pmdfile.readString(max_len).trim();
			size += max_len;

			int xsize = remain_size - size;
			if (xsize > 0) {
				pmdfile.skip(xsize);
			}
			return 1;
		}
	}   // end class pmd_process_rec

	// --------------------------------------------------------------------------------------------------------------------
	// Inner class pmd_disk_rec extends pmd_header_rec reads the disk record
	public class pmd_disk_rec extends pmd_header_rec {
		public String diskname;
		public String volumename;
		public String hostname;
		public String disktype;
		public int n_count = 0;

		// Disk values as read in
		double[] values = null;

		pmd_disk_rec(BinFile b, int n) {
			pmdfile = b;
			values = new double[n];
			for (int i = 0; i < n; i++) {
				values[i] = 0.0D;
			}
		}

		// Add instance names to the given list and advance to next non disk record
		void get_instance_names(ArrayList list, int dtype) throws MyException {
			boolean bhave_instances = true;
			while (bhave_instances) {
				read_names();
				n_count++;
				// Read and check the instance name
				String iname;
				if (dtype == 0) {
					iname = diskname;
				}
				else {
					iname = volumename;
				}
				// Names already listed are not added again. Unlike in the process walker, empty
				// names are not filtered out.
				if (!instanceList.contains(iname) && iname != null) {
					list.add(iname);
				}
				// Get next header so we can check type
				readheader();
				// Check the record type
				if (rec_type != 3) {
					bhave_instances = false;
				}
			}   // End while
			// Store the last record read
			pinterval.remain_size = remain_size;
			pinterval.rec_type = rec_type;
		}


		// Read disk records until target instance is found, or until a new type record
		// If not found store the last record read in the interval record
		boolean get_instance_data(String instance_name, int dtype) throws MyException {
			boolean bhave_instances = true;
			while (bhave_instances) {
				read();
				n_count++;
				// If instance name matches
				String i_name;
				if (dtype == 0) {
					i_name = diskname;
				}
				else {
					i_name = volumename;
				}
				// Only the first record of the interval whose name matches, ignoring case, is
				// used. If several records carry the same volume name, only the first one's values
				// are sent.
				if (instance_name.equalsIgnoreCase(i_name)) {
					// We have found the requested instances disk data so return
					// Read the next header and return
					readheader();
					// Store the record size into the interval record
					pinterval.remain_size = remain_size;
					pinterval.rec_type = rec_type;
					return true;
				}
				// Get next header so we can check type. Exit when next type != disk type
				readheader();

				if (rec_type != 3) {
					bhave_instances = false;
				}
			}
			// Store the last record read
			pinterval.remain_size = remain_size;
			pinterval.rec_type = rec_type;
			return false;
		}


		// Read a single disk record data from the file
		int read() throws MyException {
			int size = 0;
			int count = 0;
			readextended();
			count = 0;
			// Slots 0 to 15 are sixteen counts scaled by invert_finterval. They fill the first 64
			// bytes of the body, the amount read_names skips.
			values[count] = pmdfile.readLong(4);  //  io
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);  // sectors
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);  // reads
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);  // readhits
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);  // rerhiter
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);  // Read wait time msec
			size += 4;
			values[count] = values[count] * invert_finterval;
			count++;
			values[count] = pmdfile.readLong(4);  // Read service time msec
			size += 4;
			values[count] = values[count] * invert_finterval;
			count++;
			values[count] = pmdfile.readLong(4);  // writes
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);   // wrhits
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);   // wrhiter
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] * invert_finterval;  // Write wait time msec
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] * invert_finterval;  // Write service time msec
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] * invert_finterval;
			size += 4;

			// Read the disk name - not always null terminated
			// Disk Name CHAR * 20
			int max_len = 20;
			diskname = pmdfile.readString(max_len).trim();
			size += max_len;
			// Host name CHAR * 12
			max_len = 12;
			hostname = pmdfile.readString(max_len).trim();
			size += max_len;

			// Number of samples over which mvset values were done
			long samples = pmdfile.readLong(4);
			size += 4;

			// mw set data_num_samples may be zero
			if (samples <= 0) {
				samples = 1;
			}

			// LONG mwset values / samples
			count++;
			// Slot 16, busy: a busy count of 30 over 60 samples gives 0.5, shown as 50.
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			values[count] = values[count] * 100D; // Set to % of elapsed time
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;  // Average number of disk queue entires
			size += 4;
			// Four bytes between the queue length and the error count are skipped. From the end of
			// the host name to the disk type, the record uses 20 bytes, the gap read_names skips.
			pmdfile.skip(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] * invert_finterval;
			size += 4;
			// DISK_TYPE CHAR * 16
			max_len = 16;
			disktype = pmdfile.readString(max_len).trim();
			size += max_len;
			// Volume name CHAR * 12
			max_len = 12;
			volumename = pmdfile.readString(max_len).trim();
			size += max_len;

			count++;
			// Slot 19 is free space and slot 20 total space, both in blocks and stored unscaled.
			values[count] = pmdfile.readLong(4);
			double avail = values[count];
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			// Next item is interval used
			values[count] = values[count - 1] - values[count - 2];
			double used = values[count];
			// Next add util calc
			count++;
			// Worked example: free 300 and total 1000 give used 700 and util 700 / (700 + 300) ×
			// 100 = 70%. With free and total both 0, the quotient is 0 / 0, which is NaN in Java
			// doubles.
			double util = (used / (used + avail)) * 100D;
			values[count] = util;

			// Some records have more data that we can deal with
			int xsize = remain_size - size;
			if (xsize > 0) {
				pmdfile.skip(xsize);
			}
			return 1;
			}   // end read


		// Read the disk names of a record
		int read_names() throws MyException {
			int size = 0;
			readextended();
			diskname = "";
			volumename = "";

			// Skip the fields before the disk name
			pmdfile.skip(64);
			size = 64;

			// Disk Name CHAR * 20
			int max_len = 20;
			diskname = pmdfile.readString(max_len).trim();
			size += max_len;

			// Host name CHAR * 12
			max_len = 12;
			hostname = pmdfile.readString(max_len).trim();
			size += max_len;

			// Skip the fields between host name and disk type
			pmdfile.skip(20);
			size += 20;

			// DISK_TYPE CHAR * 16
			max_len = 16;
			disktype = pmdfile.readString(max_len).trim();
			size += max_len;

			// Volume name CHAR * 12
			max_len = 12;
			volumename = pmdfile.readString(max_len).trim();
			size += max_len;

			// Some records have more data that we can deal with
			int xsize = remain_size - size;
			if (xsize > 0) {
				pmdfile.skip(xsize);
			}
			return 1;
		}   // end read_names
	}   // end class pmd_disk_rec


  public class pmd_scs_rec
      extends pmd_header_rec
  {
    public String portname;
    public String remotenode;
    public int n_count;
    double[] values;

    pmd_scs_rec(BinFile b, int n)
    {
    pmdfile = b;
    portname = "";
    remotenode = "";
    values = new double[n];
  }

    /**
     * Uses the full read() and parses every counter, because the names sit after the counters. The
     * walk stops at the first header that is not type 11.
     */
    void get_instance_names(ArrayList list) throws MyException
    {
    boolean bhave_instances = true;
    while (bhave_instances)
    {
      read();
      n_count++;
      // Instance names have the form remotenode-portname. When both parts are empty, the name is
      // just "-", which is still listed because its length is 1.
      String iname = remotenode + "-" + portname;
      if (!instanceList.contains(iname) && iname.length() > 0)
        list.add(iname);
      readheader();
      if (rec_type == 11)
        ;
      else
        bhave_instances = false;
    }
    pinterval.remain_size = remain_size;
    pinterval.rec_type = rec_type;
  }

  boolean get_instance_data(String instance_name) throws MyException
  {
    boolean bhave_instances = true;
    while (bhave_instances)
    {
      read();
      n_count++;
      String i_name = remotenode + "-" + portname;
      // The first match wins, ignoring case, as in the CPU and disk walkers.
      if (instance_name.equalsIgnoreCase(i_name))
      {
        readheader();
        pinterval.remain_size = remain_size;
        pinterval.rec_type = rec_type;
        return true;
      }
      readheader();
      if (rec_type == 11)
        ;
      else
        bhave_instances = false;
    }
    pinterval.remain_size = remain_size;
    pinterval.rec_type = rec_type;
    return false;
  }

    int read() throws MyException
    {
      int size = 0;
      int count = 0;

      readextended();

      /* sample count, not used */
      pmdfile.readLong(4);
      size += 4;

      count = 0;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      // Slots 4 and 5 are also divided by 1024, and sendCounterValues sends them as ids 805 and
      // 806 with Kb/sec labels.
      values[count] /= 1024.;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      values[count] /= 1024.;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      // Slot 12 is the thirteenth value. Only slots 0 to 11 are sent, but storing it needs the
      // 13-slot array that the callers allocate.
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;
      // The 4-character port name and the 16-character remote node name follow the counters.
      portname = pmdfile.readString(4).trim();
      size += 4;

      int max_len = 16;
      remotenode = pmdfile.readString(max_len).trim();
      size += max_len;

      int xsize = remain_size - size;
      if (xsize > 0)
        pmdfile.skip(xsize);
      return 1;
    }
  }


  public class pmd_instance_rec
      extends pmd_header_rec
  {
    public int n_count;

    pmd_instance_rec(BinFile b)
    {
    pmdfile = b;
  }

    void get_instance_names(ArrayList list) throws MyException
    {
    boolean bhave_instances = true;
    while (bhave_instances)
    {
      read();
      n_count++;
      String iname = "instancename-" + n_count;
      if (!instanceList.contains(iname))
        list.add(iname);
      readheader();
      if (rec_type == 1)
        ;
      else
        bhave_instances = false;
    }
    pinterval.remain_size = remain_size;
  }

  boolean get_instance_data(String instance_name) throws MyException
  {
    boolean bhave_instances = true;
    while (bhave_instances)
    {
      read();
      n_count++;
      String i_name = "process-" + n_count;
      if (instance_name.equalsIgnoreCase(i_name))
      {
        readheader();
        pinterval.remain_size = remain_size;
        pinterval.rec_type = rec_type;
        return true;
      }
      readheader();
      if (rec_type == 1)
        ;
      else
        bhave_instances = false;
    }
    pinterval.rec_type = rec_type;
    pinterval.remain_size = remain_size;
    return false;
  }

    int read() throws MyException
    {
      int size = 0;
      int xsize = 0;

      readextended();

      /* the record body is not decoded, skip all of it */
      xsize = remain_size - size;
      if (xsize > 0)
        pmdfile.skip(xsize);
      return 1;
    }
  }

  public class pmd_xqp_rec
      extends pmd_header_rec
  {
    int n_fields;
    double[] values;

    pmd_xqp_rec(BinFile b, int n)
    {
    pmdfile = b;
    n_fields = n;
    values = new double[n];
  }

    void read() throws MyException
    {
      int size = 0;
      int open_fileid = 0;
      int xsize = 0;
      long samples;
      int count = 0;

      readextended();

      // samples is read first but checked for zero only just before slot 17, its single use.
      samples = pmdfile.readLong(4);
      size += 4;

      count = 0;
      // Slots 0 to 16 and 18 to 23 are counts divided by finterval: with a 300-second interval,
      // 600 window turns become 2.0 per second.
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 1 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 2 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 3 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 4 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 5 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 6 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 7 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 8 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 9 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 10*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 11*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 12*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 13*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 14*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 15*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 16*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 17*/
      values[count] = pmdfile.readLong(4);
      // Value 17 is averaged over the sample count instead of finterval. A count of zero or less
      // is taken as 1.
      if (samples <= 0)
        samples = 1;
      values[count] /= (double) samples;
      size += 4;

      count++; /* 18*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 19*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 20*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 21*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 22*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 23*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      xsize = remain_size - size;
      if (xsize > 0)
        pmdfile.skip(xsize);
    }
  }

  public class pmd_xfc_rec
      extends pmd_header_rec
  {
    int n_fields;
    double[] values;

    pmd_xfc_rec(BinFile b, int n)
    {
    pmdfile = b;
    n_fields = n;
    values = new double[n];
  }

    void read() throws MyException
    {
      int size = 0;
      int xsize = 0;
      int count = 0;
      long samples;

      readextended();

      samples = pmdfile.readLong(4);
      size += 4;
      if (samples <= 0)
        samples = 1;

      pmdfile.skip(4); /* unused field */
      size += 4;

      pmdfile.skip(4); /* unused field */
      size += 4;

      count = 0; /* 0 */
      values[count] = pmdfile.readLong(4);
      // Total size is only divided by 1024. Slots 1 to 3 are averaged over the samples first.
      values[count] /= 1024.;
      size += 4;

      count++; /* 1 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / samples / 1024.;
      size += 4;

      count++; /* 2 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / samples / 1024.;
      size += 4;

      count++; /* 3 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / samples / 1024.;
      size += 4;

      count++; /* 4 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      // Slot 4, virtual reads, and slot 6, read hits, are remembered for the read-miss slot.
      int total_reads_id = count;
      size += 4;

      count++; /* 5 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 6 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;
      int read_hits_id = count;

      count++; /* 7 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 8 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 9 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 10 */
      values[count] = pmdfile.readLong(4);
      // Slot 10, open files, is an average over the samples rather than a rate.
      values[count] /= (double) samples;
      size += 4;

      count++; /* 11, 12 */
      // Slot 11 gets the limbo length unscaled. count moves to 12 within the same statement, so
      // the following division acts on slot 12, which holds 0 and stays 0.
      values[count++] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      int temp = 12;
      // Twelve bytes between the limbo length and the write-delay field are skipped.
      pmdfile.skip(temp); //skip 12
      size += temp;

      count++; /* 13 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 14 */
      // Read misses are virtual reads minus read hits, per second: for example, 10.0 − 7.5 = 2.5.
      values[count] = values[total_reads_id] - values[read_hits_id];

      xsize = remain_size - size;
      if (xsize > 0)
        pmdfile.skip(xsize);
    }
  }

  public class pmd_decnet_rec
      extends pmd_header_rec
  {
    int n_fields;
    double[] values;

    pmd_decnet_rec(BinFile b, int n)
    {
    pmdfile = b;
    n_fields = n;
    values = new double[n];
  }

    void read() throws MyException
    {
      int size = 0;
      int xsize = 0;

      readextended();

      /* sample count, not used */
      pmdfile.readLong(4);
      size += 4;

      int count = 0;  /* 0 */
      // The five counts are stored as read, with no division by the interval, and sent as ids 1301
      // to 1305.
      values[count++] = pmdfile.readLong(4);
      size += 4;

      values[count++] = pmdfile.readLong(4);
      size += 4;

      values[count++] = pmdfile.readLong(4);
      size += 4;

      values[count++] = pmdfile.readLong(4);
      size += 4;

      values[count++] = pmdfile.readLong(4);
      size += 4;

      xsize = remain_size - size;
      if (xsize > 0)
        pmdfile.skip(xsize);
    }

  }

  public class pmd_icmp_rec
      extends pmd_header_rec
  {
    int n_fields;
    double[] values;

    pmd_icmp_rec(BinFile b, int n)
    {
    pmdfile = b;
    n_fields = n;
    values = new double[n];
  }

    void read() throws MyException
    {
      int size = 0;
      int xsize = 0;

      readextended();

      // Three 4-byte fields before the first counter are skipped.
      pmdfile.skip(4);
      size += 4;

      pmdfile.skip(4);
      size += 4;

      pmdfile.skip(4);
      size += 4;

      int count = 0; /* 0 */
      // Slots 0 to 13, ids 1701 to 1714, are each multiplied by invert_finterval.
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      // The 4-byte fields skipped after slot 13 and after slot 15 keep the slots aligned with ids
      // 1701 to 1728.
      pmdfile.skip(4);
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      pmdfile.skip(4);
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      xsize = remain_size - size;
      if (xsize > 0)
        pmdfile.skip(xsize);
    }
  }

  public class pmd_ip_rec
      extends pmd_header_rec
  {
    int n_fields;
    double[] values;

    pmd_ip_rec(BinFile b, int n)
    {
    pmdfile = b;
    n_fields = n;
    values = new double[n];
  }

    void read() throws MyException
    {
      int size = 0;
      int xsize = 0;

      readextended();

      /* values 0 and 1 accumulate sums of some of the fields below */
      int count = 0; /* 0 */
      values[count] = 0.;
      count++; /* 1 */
      values[count] = 0.;

      pmdfile.skip(4);
      size += 4;

      count++; /* 2 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 3 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 4 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      pmdfile.skip(4);
      size += 4;

      pmdfile.skip(4);
      size += 4;

      count++; /* 5 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 6 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 7 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 8 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      // Slot 8, forwarded packets, counts toward both totals: slot 0, sent as IP sent, and slot 1,
      // sent as IP received.
      values[0] += values[count];
      values[1] += values[count];

      count++; /* 9 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      // Slots 9, 11 and 12, that is not forwardable, unknown protocol and delivered, are added to
      // the received total.
      values[1] += values[count];
      size += 4;

      count++; /* 10 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 11 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      values[1] += values[count];
      size += 4;

      count++; /* 12 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      values[1] += values[count];
      size += 4;

      count++; /* 13 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      // Slot 13, generated packets, completes the sent total: 5 forwarded and 20 generated per
      // second give 25 sent.
      values[0] += values[count];

      count++; /* 14 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 15 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 16 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 17 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 18 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 19 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 20 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      xsize = remain_size - size;
      if (xsize > 0)
        pmdfile.skip(xsize);
    }
  }

    public class pmd_system_rec extends pmd_header_rec {
        int n_fields;
        double values[];

        pmd_system_rec(BinFile file, int fields) {
            pmdfile = file;
            n_fields = fields;
            values = new double[n_fields];
        }

        void read() throws MyException {
            int size=0;
            long ltemp;
            int count = 0;
            readextended();
            for(int x=0; x<4;x++){ // four leading fields are not kept
                ltemp=pmdfile.readLong(4);
                size+=4;
            }

            count = 0;
            // Slots 0 to 10, ids 401 to 411, are per-second rates scaled by invert_finterval.
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            // One long between slot 10 and slot 11 is dropped.
            ltemp=pmdfile.readLong(4);
            size+=4;
            count++;

            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size+=4;
            ltemp=pmdfile.readLong(4);
            size+=4;
            // The sample count sits among four dropped longs after slot 11 and is forced to at
            // least 1.
            long samples=pmdfile.readLong(4);
            size+=4;
            if (samples<=0) samples=1;
            ltemp=pmdfile.readLong(4);
            size+=4;
            ltemp=pmdfile.readLong(4);
            size+=4;
            // the following fields are averaged over the sample count
            count++;
            // Slots 12 to 19 become ids 413 to 420. Slots 20 and 21, then 22, follow after one
            // dropped long each, as ids 421 to 423.
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;

            ltemp=pmdfile.readLong(4);
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;

            ltemp=pmdfile.readLong(4);
            size+=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count]/=(double)samples;
            size+=4;
            int xsize=remain_size-size;
            if (xsize>0 ) pmdfile.skip(xsize);
        }

    }

    public class pmd_tcp_rec extends pmd_header_rec {
        int n_fields;
        double values[];

        pmd_tcp_rec(BinFile file, int fields) {
            pmdfile = file;
            n_fields = fields;
            values = new double[n_fields];
        }


        void read() throws MyException {
            int size=0;
            int count=0;
            readextended();

            count=0;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            int dropped_index = count;    // for minus
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            // Slot 5, connections closed, is the closed count minus the dropped count in slot 3,
            // both already per second: 50 closed and 10 dropped over 60 seconds give 0.833 − 0.167
            // = 0.667.
            values[count] -= values[dropped_index];
            size +=4;

            int temp=16;  // skip 16 bytes
            // Sixteen bytes after slot 5, and four after slot 6, are skipped. The four are counted
            // in size on the line after the skip.
            pmdfile.skip(temp);
            size +=temp;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            pmdfile.skip(4);  // skip 4 bytes

            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            values[count]/=1024.0;  // to K from byte
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            // Slot 20 starts the block sent from id 1523, so this kilobyte value is the
            // data-received counter.
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            values[count]/=1024.0;   // to K from byte
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            // Slot 37 is sent as id 1540, ACK bytes received.
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            values[count]/=1024.0;   // to K from byte
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;


            // A final 4-byte field after slot 39 is skipped. The array holds 40 slots, TCP_FIELDS
            // − 2.
            pmdfile.skip(4);  // skip 4 bytes
            size +=4;
            
            int xsize=remain_size-size;
            if (xsize>0 ) pmdfile.skip(xsize);
        }
    }

    public class pmd_udp_rec extends pmd_header_rec {
        int n_fields;
        double values[];

        pmd_udp_rec(BinFile file, int fields) {
            pmdfile = file;
            n_fields = fields;
            values = new double[n_fields];
        }

        void read() throws MyException {
            int size=0;
            int count=0;
            readextended();

            count=0;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            int temp=24; // skip 24 bytes
            pmdfile.skip(temp);
            size+=temp;

            count++;
            // Slot 3, read after the 24 skipped bytes, is sent as id 1604, packets sent.
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            int xsize=remain_size-size;
            if (xsize>0 ) pmdfile.skip(xsize);
        }

        public class pmd_system_rec extends pmd_header_rec {
            int n_fields;
            double values[];

            pmd_system_rec(BinFile file, int fields) {
                pmdfile = file;
                n_fields = fields;
                values = new double[n_fields];
            }

            // reads only the header and skips the rest of the record
            void read() throws MyException {
                int size=0;
                readextended();
                int count=0;
                int xsize=remain_size-size;
                if (xsize>0 ) pmdfile.skip(xsize);
            }
        }

    }

    public class pmd_lock_rec extends pmd_header_rec {
        int n_fields;
        double values[];

        pmd_lock_rec(BinFile file, int fields) {
            pmdfile = file;
            n_fields = fields;
            values = new double[n_fields];
        }

        void read() throws MyException {
            int size=0;
            readextended();
            int count=0;

            count=0;
            // Slots 0 to 27, ids 601 to 628, are per-second rates scaled by invert_finterval.
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            // these two values are kept unscaled
            count++;
            // Slots 28 and 29 are ids 629 and 630, total locks and total resources.
            values[count] = (double) pmdfile.readLong(4);
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            size +=4;

            // Slots 30 to 32 are ids 631 to 633. One long after them is dropped, and slots 33 to
            // 35 give ids 634 to 636.
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            pmdfile.readLong(4);  // not kept
            size +=4;

            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;
            count++;
            values[count] = (double) pmdfile.readLong(4);
            values[count] *= invert_finterval;
            size +=4;

            int xsize=remain_size-size;
            if (xsize>0 ) pmdfile.skip(xsize);
        }
    }


}

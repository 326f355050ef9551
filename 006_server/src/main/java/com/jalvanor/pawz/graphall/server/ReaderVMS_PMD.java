package com.jalvanor.pawz.graphall.server;

/**
 * Holds the fixed numbers for reading PMD data: the byte sizes of raw fields, record type codes,
 * metric group numbers and the metric ids of each group. Most id blocks have a START constant at
 * their first id and a FIELDS count of their length.
 */
public class ReaderVMS_PMD extends Reader {

    public final static int SIZEOF_PPM_HEADER = 4;
    public final static int SIZEOFCHAR     = 1;
    public final static int SIZEOFSHORT    = 2;
    public final static int SIZEOFINT      = 4;
    /**
     * SIZEOFLONG equals SIZEOFINT, so a field sized with it takes 4 bytes in the record, not the 8
     * bytes of a Java long.
     */
    public final static int SIZEOFLONG     = 4;

    /**
     * PROCESS_TYPE, USER_TYPE and IMAGE_TYPE form one set, and DISK_TYPE and DISK_VOL_TYPE
     * another. DISK_TYPE and PROCESS_TYPE are both 0, so a value means something only together
     * with the set it was taken from.
     */
    public final static int PROCESS_TYPE = 0;
    public final static int USER_TYPE = 1;
    public final static int IMAGE_TYPE = 2;
    public final static int DISK_TYPE = 0;
    public final static int DISK_VOL_TYPE = 1;

    // PMD record type codes
    public final static int PMD_FID_REC             = 0xFF;    	// Utility Record
    /**
     * The two utility record codes, 0xFF and 0xFA, sit apart from the data record codes, which run
     * without gaps from 0x01 to 0x18.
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
     * Group numbers, beginning with VMSCPU = 1, run without gaps to 21, all below the smallest
     * metric id, 101.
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

    public static final int CPU_UTIL = 101;
    public static final int CPU_USER_MODE = 102;
    public static final int CPU_SUPERVISOR_MODE = 103;
    public static final int CPU_EXEC_MODE = 104;
    public static final int CPU_KERNEL_MODE = 105;
    public static final int CPU_MPSYNC_MODE = 106;  // kernel mode
    public static final int CPU_ISTACK_MODE = 107;  // kernel mode
    public static final int CPU_IDLE = 108;

    /**
     * Each per-CPU id is its system-wide counterpart plus 900, for example CPU_IDLE 108 and
     * PERCPU_IDLE 1008. Both blocks list the modes in the same order.
     */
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
     * An id minus MEM_START gives its zero-based position in the block, 0 to 40. For example,
     * MEM_PAGE_FAULTS is at 210 - 201 = 9.
     */
    public static final int MEM_START = MEM_MPL;
    /**
     * MEM_FIELDS counts the ids from MEM_START to MEM_UTIL inclusive: 241 - 201 + 1 = 41. This
     * holds only while the ids stay contiguous and MEM_UTIL stays last. A new memory id after 241
     * must also replace MEM_UTIL here, or it falls outside the count. Every FIELDS constant below
     * follows the same rule.
     */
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
    public static final int VIOC_START = VIOC_TOTAL_SIZE;
    /**
     * 311 - 301 + 1 = 11 fields, with VIOC_READ_MISSES last.
     */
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
    public static final int GIO_START = GIO_DIRECT;
    /**
     * 423 - 401 + 1 = 23 fields, with GIO_CTX_SWITCHES last.
     */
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
    public static final int XQP_START = XQP_WIN_TURNS;
    /**
     * 524 - 501 + 1 = 24 fields, with XQP_WAIT_FOR_FREE_SPACE last.
     */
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
    public static final int LOCK_START = LOCK_LOCAL_ENQ_REQUESTS;
    /**
     * 636 - 601 + 1 = 36 fields, with LOCK_REBUILDS last.
     */
    public static final int LOCK_FIELDS = (LOCK_REBUILDS - LOCK_LOCAL_ENQ_REQUESTS) + 1;

    /**
     * The process, image and user blocks list the same 28 fields in the same order, so each field
     * has one offset in all three. The kernel CPU field, for example, is at 724 - 701 = 1224 -
     * 1201 = 1274 - 1251 = 23. Reordering or adding a field in one block breaks that match unless
     * the other two change with it.
     */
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
    public static final int PROCESS_START = PROCESS_THINK_TIME;
    /**
     * 728 - 701 + 1 = 28 fields, the same count as IMAGE_FIELDS and USER_FIELDS.
     */
    public static final int PROCESS_FIELDS = (PROCESS_TRANS_RATE - PROCESS_THINK_TIME) +1;

    /**
     * Image ids start at 1201 and user ids at 1251, so this block can hold at most 50 fields
     * before it reaches USER_THINK_TIME.
     */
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
    /**
     * 1228 - 1201 + 1 = 28, matching PROCESS_FIELDS.
     */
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
    /**
     * 1278 - 1251 + 1 = 28, matching PROCESS_FIELDS.
     */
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
    public static final int SCS_START = SCS_DATAGRAMS_RECEIVED;
    /**
     * 812 - 801 + 1 = 12 fields, with SCS_DATA_SENT last.
     */
    public static final int SCS_FIELDS = (SCS_DATA_SENT - SCS_DATAGRAMS_RECEIVED) +1;

    /**
     * Disk and disk-volume ids run in parallel, 50 apart: DISK_QLEN 918 matches DISK_VOL_QLEN 968.
     * Both blocks hold 23 fields in the same order, and a change to one needs the same change to
     * the other.
     */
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

    public static final int DISK_START = DISK_READS;
    /**
     * 923 - 901 + 1 = 23 fields. DISK_SPACE_PERCENT_USED must remain the last disk id for this
     * count to cover the block.
     */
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
    /**
     * 973 - 951 + 1 = 23, equal to DISK_FIELDS.
     */
    public static final int DISK_VOL_FIELDS = (DISK_VOL_SPACE_PERCENT_USED - DISK_VOL_READS) +1;

    public static final int DECNET_LOCAL_RCVD =         1301;
    public static final int DECNET_LOCAL_SENT =         1302;
    public static final int DECNET_TRANSIENT_RCVD =     1303;
    public static final int DECNET_TRANSIENT_DROPPED =  1304;
    public static final int DECNET_TRANSIENT_BUF_FAIL = 1305;

    public static final int DECNET_START = DECNET_LOCAL_RCVD;
    /**
     * 1305 - 1301 + 1 = 5 fields, with DECNET_TRANSIENT_BUF_FAIL last.
     */
    public static final int DECNET_FIELDS = (DECNET_TRANSIENT_BUF_FAIL - DECNET_LOCAL_RCVD) +1;

    public static final int IP_SENT =            1401;
    public static final int IP_RECEIVED =        1402;
    public static final int IP_BAD_HEADER_CHECKSUM =    1403;
    public static final int IP_TOO_SHORT =              1404;

}

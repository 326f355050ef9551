/*
 * Turns binary performance data files into tilde-separated text files of objects, counter
 * definitions, instance names and per-interval values for a time range. sendObjects, sendCounters,
 * sendCounter and sendInstances open the first file and run skipHeader, which learns the format
 * version and reaches the config record. readCFGRecord then loads interval and time-zone settings
 * and stops at the first interval timestamp. Scans read one timestamp per interval, then
 * length-prefixed records up to the next interval record, decoding matching ones and skipping the
 * rest. openNextFile continues into later files. All readers share pw, data_file_version and
 * binFile's position, so each must consume exactly its record body.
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
 * Fills the Reader contract for this binary format. The argument constructor sets the inherited
 * fields and the file list. Each send method reopens the first file itself, so they need no
 * particular call order, except that sendCounter expects pw to be open already, as sendCounters
 * arranges. The output file name is left in ClientWorker.MiniCpcFileName for the caller.
 */
public class ReaderVMwareESX extends Reader {


	/**
	 * Byte widths handed to binFile.readInt, readLong and skip. Record headers, CPU ids and config
	 * integers are read with SIZEOFINT; counters and timestamps are read with SIZEOFLLONG.
	 */
	public static final int SIZEOFINT    = 4;
	public static final int SIZEOFLONG   = 4;
	public static final int SIZEOFLLONG  = 8;
	public static final int SIZEOFDOUBLE = 8;

	// Record type constant values
	public static final int VERSION_RECTYPE = 99;
	/**
	 * As the scan loops read it, a record starts with an int total length and an int type from
	 * this list. skipHeader stops at the CFG record and readCFGRecord stops just past the first
	 * INTVL header. Each INTVL record opens an interval whose first field is an 8-byte timestamp.
	 * Types that no reader handles are skipped using their length.
	 */
	public static final int CFG_RECTYPE	 = 1;
	public static final int INTVL_RECTYPE	 = 2;
	public static final int CPU_RECTYPE	 = 3;
	public static final int MAC_RECTYPE	 = 4;
	public static final int MET_RECTYPE	 = 5;
	public static final int DSK_RECTYPE	 = 6;
	public static final int VM_RECTYPE		 = 7;
	public static final int IP_RECTYPE		 = 8;
	public static final int TCP_RECTYPE	 = 9;
	public static final int UDP_RECTYPE	 = 11;
	public static final int HBA_RECTYPE	 = 13;
	public static final int FS_RECTYPE		 = 12;
	public static final int NIC_RECTYPE	 = 15;
	public static final int SYSSTAT_RECTYPE = 16;
	public static final int CPU_PEAK_RECTYPE	= 17;
	public static final int DISK_PEAK_RECTYPE	= 18;
	public static final int MET_PEAK_RECTYPE	= 19;
	public static final int PROC_PEAK_RECTYPE	= 21;
	public static final int IP_PEAK_RECTYPE	= 22;
	public static final int TCP_PEAK_RECTYPE	= 23;
	public static final int UDP_PEAK_RECTYPE	= 24;
	public static final int MAC_PEAK_RECTYPE	= 25;
	public static final int FS_PEAK_RECTYPE	= 26;
	public static final int NIC_PEAK_RECTYPE	= 27;
	public static final int SYSSTAT_PEAK_RECTYPE	= 28;
	public static final int HBA_PEAK_RECTYPE 	= 29;
	public static final int VMHOST_RECTYPE 	= 31;

	// CPU counter array indexes
	public static final int CPU_USED_TIME	 = 1;
	public static final int CPU_IDLE_TIME	 = 2;
	public static final int CPU_RUNQUE	 = 3;
	public static final int CPU_LOADAVG1	 = 4;
	public static final int CPU_LOADAVG5	 = 5;
	public static final int CPU_LOADAVG15	 = 6;
	public static final int CPU_UTIL	 	 = 7;

	// DISK instance array indexes
	public static final int DISK_NAME	 = 1;
	/**
	 * From 910 on, send_disk_counters reads 14 eight-byte values after the disk name, in the order
	 * DISK_READ_IO through DISK_BUS_RESETS. Earlier files carry only the first four.
	 */
	public static final int DISK_READ_IO	 = 2;
	public static final int DISK_READ_SECTORS = 3;
	public static final int DISK_WRITE_IO	 = 4;
	public static final int DISK_WRITE_SECTORS = 5;
	public static final int DISK_DEVICE_READ_LATENCY = 6;
	public static final int DISK_DEVICE_WRITE_LATENCY = 7;
	public static final int DISK_KERNEL_READ_LATENCY = 8;
	public static final int DISK_KERNEL_WRITE_LATENCY = 9;
	public static final int DISK_QUEUE_READ_LATENCY = 10;
	public static final int DISK_QUEUE_WRITE_LATENCY = 11;
	public static final int DISK_TOTAL_LATENCY = 12;
	public static final int DISK_TOTAL_READ_LATENCY = 13;
	public static final int DISK_TOTAL_WRITE_LATENCY = 14;
	public static final int DISK_BUS_RESETS = 15;

	// Metric object array indexes
	public static final int MET_MEM_PHYS	 = 1;
	/**
	 * The memory record holds seven 8-byte values in the order PHYS, VM_KERNEL, CONSOLE, FREE,
	 * VM_PRIVATE, VM_SHARED, OTHER. MET_MEM_UTIL is not read from the file: send_metric_counters
	 * derives it.
	 */
	public static final int MET_MEM_VM_KERNEL	 = 2;
	public static final int MET_MEM_CONSOLE = 3;
	public static final int MET_MEM_FREE	 = 4;
	public static final int MET_MEM_VM_PRIVATE	 = 5;
	public static final int MET_MEM_VM_SHARED	 = 6;
	public static final int MET_MEM_OTHER = 7;
	public static final int MET_MEM_UTIL	 = 8;

	// PROC instance array indexes
	public static final int PROC_WID	 = 1;
	/**
	 * These ids key the values written for guests in files before 910. The record read there holds
	 * the wid, min, emin, max and shares first, then four CPU times, so the file order differs
	 * from this numbering.
	 */
	public static final int PROC_CPU_USER_TIME	 = 2;
	public static final int PROC_CPU_SYS_TIME	 = 3;
	public static final int PROC_CPU_WAIT_TIME = 4;
	public static final int PROC_CPU_READY_TIME	 = 5;
	public static final int PROC_CPU_MIN	 = 6;
	public static final int PROC_CPU_MAX	 = 7;
	public static final int PROC_CPU_EMIN		 = 8;
	public static final int PROC_CPU_SHARES = 9;
	public static final int PROC_MEM_SIZE	 = 10;
	public static final int PROC_MEM_ACTIVE	 = 11;
	public static final int PROC_MEM_SHARED	 = 12;
	public static final int PROC_MEM_OVERHEAD	 = 13;
	public static final int PROC_MME_SHARES	 = 14;
	public static final int PROC_GROUP_NAME	 = 15;
	public static final int PROC_VM_NAME		 = 16;
	public static final int PROC_UTIL	 = 17;

	// VM guest counter ids - data file version 910 and later
	public static final int VM_GUEST_NAME	 = 1;
	/**
	 * VM_GUEST_CPU_USER_TIME to VM_GUEST_CPU_READY_TIME (2 to 5) equal PROC_CPU_USER_TIME to
	 * PROC_CPU_READY_TIME. That is why the pre-910 guest object, which defines them with these
	 * ids, matches the PROC_* lines send_vmguest_counters writes.
	 */
	public static final int VM_GUEST_CPU_USER_TIME	 = 2;
	public static final int VM_GUEST_CPU_SYS_TIME	 = 3;
	public static final int VM_GUEST_CPU_WAIT_TIME	 = 4;
	public static final int VM_GUEST_CPU_READY_TIME	 = 5;
	public static final int VM_GUEST_CPU_USAGE_MHZ	 = 6;
	public static final int VM_GUEST_DISK_READ_KB	 = 7;
	public static final int VM_GUEST_DISK_WRITE_KB	 = 8;
	public static final int VM_GUEST_DISK_READ_IOS	 = 9;
	public static final int VM_GUEST_DISK_WRITE_IOS	 = 10;
	public static final int VM_GUEST_NET_USAGE	 = 11;	
	public static final int VM_GUEST_NET_RX_KB	 = 12;
	public static final int VM_GUEST_NET_TX_KB	 = 13;
	public static final int VM_GUEST_NET_PACKETS_RX	 = 14;
	public static final int VM_GUEST_NET_PACKETS_TX	 = 15;
	public static final int VM_GUEST_MEM_ACTIVE	 = 16;
	public static final int VM_GUEST_MEM_CONSUMED	 = 17;
	public static final int VM_GUEST_MEM_GRANTED	 = 18;
	public static final int VM_GUEST_MEM_OVERHEAD	 = 19;
	public static final int VM_GUEST_MEM_SHARED	 = 20;
	public static final int VM_GUEST_MEM_SHAREDCOMMON	 = 21;
	public static final int VM_GUEST_MEM_ZERO	 = 22;
	public static final int VM_GUEST_MEM_VMMEMCTL	 = 23;
	public static final int VM_GUEST_MEM_VMMEMCTL_TARGET	 = 24;
	public static final int VM_GUEST_MEM_SWAPIN	 = 25;
	public static final int VM_GUEST_MEM_SWAPOUT	 = 26;
	public static final int VM_GUEST_RESCPU_ACTAV1	 = 27;
	public static final int VM_GUEST_RESCPU_RUNAV1	 = 28;
	public static final int VM_GUEST_RESCPU_MAXLIMIT1	 = 29;
	// From data file version 920
	public static final int VM_GUEST_STORAGE_COMMITTED	 = 30;
	public static final int VM_GUEST_STORAGE_UNCOMMITTED	 = 31;
	public static final int VM_GUEST_STORAGE_UNSHARED	 = 32;
	public static final int VM_GUEST_RESOURCE_CPU_RESERVATION	 = 33;
	public static final int VM_GUEST_RESOURCE_CPU_LIMIT	 = 34;
	public static final int VM_GUEST_RESOURCE_CPU_SHARES	 = 35;
	public static final int VM_GUEST_RESOURCE_CPU_OVERHEAD_LIMIT	 = 36;
	public static final int VM_GUEST_RESOURCE_CPU_EXPANDABLE_RESV	 = 37;
	public static final int VM_GUEST_RESOURCE_MEM_RESERVATION	 = 38;
	public static final int VM_GUEST_RESOURCE_MEM_LIMIT	 = 39;
	public static final int VM_GUEST_RESOURCE_MEM_SHARES	 = 40;
	public static final int VM_GUEST_RESOURCE_MEM_OVERHEAD_LIMIT	 = 41;
	public static final int VM_GUEST_RESOURCE_MEM_EXPANDABLE_RESV	 = 42;
	// From data file version 930
	public static final int VM_GUEST_STATUS = 43;
	public static final int VM_GUEST_VIRT_CPU	 = 44;
	public static final int VM_GUEST_VIRT_MEM = 45;

	// VM host counter ids - data file version 910 and later
	public static final int VMHOST_CPU_USAGE_AVERAGE = 1;
	/**
	 * The host record stores 36 eight-byte values, or 37 from 920. send_vmhost_counters reads the
	 * third into cpu_reserved_capacity and the fourth into cpu_usage_mhz, so in the file the
	 * capacity value comes before the MHz value, whatever the id numbers suggest.
	 */
	public static final int VMHOST_CPU_USAGE_PEAK = 2;
	public static final int VMHOST_CPU_USAGE_MHZ = 3;
	public static final int VMHOST_CPU_RESCAPACITY_AVERAGE = 4;
	public static final int VMHOST_DISK_WRITE_AVERAGE = 5;
	public static final int VMHOST_DISK_READ_AVERAGE = 6;
	public static final int VMHOST_DISK_USAGE_AVERAGE = 7;
	public static final int VMHOST_RESCPU_RUNAV1 = 8;
	public static final int VMHOST_RESCPU_RUNAV5 = 9;
	public static final int VMHOST_RESCPU_RUNAV15 = 10;
	public static final int VMHOST_RESCPU_ACTAV1 = 11;
	public static final int VMHOST_RESCPU_ACTAV5 = 12;
	public static final int VMHOST_RESCPU_ACTAV15 = 13;
	public static final int VMHOST_RESCPU_MAXLIMIT1 = 14;
	public static final int VMHOST_RESCPU_MAXLIMIT5 = 15;
	public static final int VMHOST_RESCPU_MAXLIMIT15 = 16;
	public static final int VMHOST_NET_USAGE_AVERAGE = 17;
	public static final int VMHOST_MEM_USAGE_AVERAGE = 18;
	public static final int VMHOST_MEM_CONSUMED_AVERAGE = 19;
	public static final int VMHOST_MEM_ACTIVE_AVERAGE = 20;
	public static final int VMHOST_GRANTED_AVERAGE = 21;
	public static final int VMHOST_SHARED_AVERAGE = 22;
	public static final int VMHOST_SHAREDCOMMON_AVERAGE = 23;
	public static final int VMHOST_OVERHEAD_AVERAGE = 24;
	public static final int VMHOST_MEM_FREE = 25;
	public static final int VMHOST_VM_PRIVATE = 26;
	public static final int VMHOST_MEM_VMMEMCTL_AVERAGE = 27;
	public static final int VMHOST_MEM_VMMEMCTLTARGET_AVERAGE = 28;
	public static final int VMHOST_MEM_SYSUSAGE_AVERAGE = 29;
	public static final int VMHOST_MEM_SWAPIN_AVERAGE = 30;
	public static final int VMHOST_MEM_SWAPOUT_AVERAGE = 31;
	public static final int VMHOST_MEM_STATE_MAX = 32; 
	public static final int VMHOST_SYS_CPUALLOC_SHARES = 33;
	public static final int VMHOST_SYS_MEMALLOC_SHARES = 34;
	public static final int VMHOST_PHYSICAL_MEM = 35;
	public static final int VMHOST_MEM_ZERO_AVERAGE = 36;
	// From data file version 920
	public static final int VMHOST_CPU_KHZ = 37;

	// Config object array indexes
	public static final int CFG_PHY_MEM	 = 1;
	/**
	 * The numbers follow the field order readCFGRecord walks. The 1st field is an 8-byte long and
	 * the 5th is the string kept as dcVersion. The 7th is the GMT offset, the 11th the DST flag,
	 * and the 12th to 14th the scan, dump and peak intervals.
	 */
	public static final int CFG_PLATFORM	 = 2;
	public static final int CFG_NCPUS	 = 3;
	public static final int CFG_SYSNAME	 = 4;
	public static final int CFG_COLL_VER	 = 5;
	public static final int CFG_COLL_NAME	 = 6;
	public static final int CFG_GMTOFF	 = 7;
	public static final int CFG_OSNAME	 = 8;
	public static final int CFG_OSVER	 = 9;
	public static final int CFG_NETNAME	 = 10;
	public static final int CFG_ISDST	 = 11;
	public static final int CFG_SCAN_INTVL	 = 12;
	public static final int CFG_DUMP_INTVL	 = 13;
	public static final int CFG_PEAK_INTVL	 = 14;

	// MAC instance array indexes
	public static final int MAC_ID	 = 1;
	/**
	 * A processor record is an int CPU id followed by two 8-byte times, used then idle. MAC_UTIL
	 * is derived from those two times, not read.
	 */
	public static final int MAC_USED_TIME	 = 2;
	public static final int MAC_IDLE_TIME	 = 3;
	public static final int MAC_UTIL = 4;

	// INTERVAL instance array indexes
	public static final int INTVL_TIMESTAMP	 = 1;

	// TCP counter array indexes
	public static final int TCP_RTOALGORITHM	 = 1;
	/**
	 * send_tcp_counters reads the twelve TCP values in this id order and divides each one by
	 * nDumpIntvl.
	 */
	public static final int TCP_RTOMAIN	 = 2;
	public static final int TCP_RTOMAX	 = 3;
	public static final int TCP_MAXCONN	 = 4;
	public static final int TCP_ACTIVEOPENS	 = 5;
	public static final int TCP_PASSIVEOPENS	 = 6;
	public static final int TCP_ATTEMPTFAILS	 = 7;
	public static final int TCP_ESTABRESETS	 = 8;
	public static final int TCP_CURRESTAB	 = 9;
	public static final int TCP_INSEGS	 = 10;
	public static final int TCP_OUTSEGS	 = 11;
	public static final int TCP_RETRANSSEGS	 = 12;

	// IP counter array indexes
	public static final int IP_FORWARDING	 = 1;
	/**
	 * send_ip_counters reads ids 1 to 12 in this order. It writes the first two as read and
	 * divides the rest by nDumpIntvl. init_ip_object defines counters for the same twelve ids.
	 */
	public static final int IP_DEFAULTTTL	 = 2;
	public static final int IP_INRECEIVES	 = 3;
	public static final int IP_INHDRERRORS	 = 4;
	public static final int IP_INADDRERRORS	 = 5;
	public static final int IP_FORWDATAGRAMS	 = 6;
	public static final int IP_INUNKNOWNPROTOS	 = 7;
	public static final int IP_INDISCARDS	 = 8;
	public static final int IP_INDELIVERS	 = 9;
	public static final int IP_OUTREQUESTS	 = 10;
	public static final int IP_OUTDISCARDS	 = 11;
	public static final int IP_OUTNOROUTES	 = 12;
	public static final int IP_REASMTIMEOUT = 13;
	public static final int IP_REASMREQDS	 = 14;
	public static final int IP_REASMOKS	 = 15;
	public static final int IP_REASMFAILS	 = 16;
	public static final int IP_FRAGOKS		 = 17;
	public static final int IP_FRAGFAILS	 = 18;
	public static final int IP_FRAGCREATES	 = 19;

	// UDP counter array indexes
	public static final int UDP_INDATAGRAMS	 = 1;
	/**
	 * The four UDP values come in this id order, each divided by nDumpIntvl when written.
	 */
	public static final int UDP_NOPORTS		 = 2;
	public static final int UDP_INERRORS		 = 3;
	public static final int UDP_OUTDATAGRAMS	 = 4;

	// FS counter array indexes
	public static final int FS_SPACE_USED = 1401;
	/**
	 * These ids start at 1401 instead of 1, and they serve as the keys before the tilde in both
	 * the definitions and the value lines for file systems.
	 */
	public static final int FS_SPACE_FREE = 1402;
	public static final int FS_SPACE_TOTAL = 1403;
	public static final int FS_SPACE_UTIL = 1404;
	public static final int FS_INODES_USED = 1405;
	public static final int FS_INODES_FREE = 1406;
	public static final int FS_INODES_TOTAL = 1407;
	public static final int FS_INODES_UTIL = 1408;

	// NIC instance array indexes
	public static final int NIC_NAME	 = 1;
	/**
	 * Before 910, the seven NIC values after the name follow this id order. From 910 on, the same
	 * seven slots are read, but only packets are written, plus bytes from 920.
	 */
	public static final int NIC_IN_PACKETS	 = 2;
	public static final int NIC_IN_BYTES	 = 3;
	public static final int NIC_IN_ERRORS	 = 4;
	public static final int NIC_OUT_PACKETS	 = 5;
	public static final int NIC_OUT_BYTES	 = 6;
	public static final int NIC_OUT_ERRORS	 = 7;
	public static final int NIC_COLLISIONS	 = 8;

	// HBA instance array indexes
	public static final int HBA_NAME	 = 1;
	/**
	 * The HBA record has a name and then six 8-byte values in this id order.
	 */
	public static final int HBA_IN_PACKETS	 = 2;
	public static final int HBA_IN_BYTES	 = 3;
	public static final int HBA_IN_ERRORS	 = 4;
	public static final int HBA_OUT_PACKETS	 = 5;
	public static final int HBA_OUT_BYTES	 = 6;
	public static final int HBA_OUT_ERRORS	 = 7;

	/**
	 * Stream over the current data file. It is null before openReader and after closeReader, and
	 * every record reader works through it at its current position.
	 */
	private BinFile binFile = null;
	/**
	 * The fifth config field, a string, which readCFGRecord copies here.
	 */
	private String dcVersion = null;
	/**
	 * The twelfth config field, stored by readCFGRecord as read.
	 */
	private int scanInterval;
	private int	itemCount = 0;
	private int	dataPoints = 0;
	/**
	 * The first config value divided by 1024 with integer division, so 8388608 becomes 8192.
	 */
	private long physicalMemory = 0;
	/**
	 * Set by openReader and cleared by closeReader. sendInstances tests it so that it closes the
	 * reader only when a scan has not already closed it.
	 */
	private boolean bIsOpen = false;
	private int numDataPoints = 0;
	//
	// need cpuUtil in order to calculate the % util for the
	// PROCESS counters
	//
	private int totalCpuTime = 0;
	/**
	 * Written by calculateCpuUtil from each CPU record met while VM counters are requested, and
	 * kept across intervals. A VM record that comes before any CPU record in its interval is
	 * scaled by the previous value, or by 0 at the start.
	 */
	private double cpuUtil = 0;
	/**
	 * The version of the file being read, from its version record; 930 when it has none or an
	 * unrecognised one. Every version-dependent layout branch below reads it.
	 */
	int data_file_version = 930;
	/**
	 * This is static and package-visible. readCFGRecord sets it to true for every file, and it
	 * selects 8-byte over 4-byte widths in the disk and file system instance scans.
	 */
	static boolean bIs64 = true;

	/**
	 * Builds a reader with no file list or time range. The entry points need the setup done by the
	 * argument constructor before they can open a file.
	 */
	public ReaderVMwareESX() {
		binFile = null;
	}

	/**
	 * Copies the naming and connection settings into inherited fields, sets the time range from
	 * dateString and builds fileNameList through getFileList. The data file itself is not opened
	 * here.
	 */
	public ReaderVMwareESX(String strDirectory, String mcpc, String strHost,String[] dateString,
			String ipAddress, int os, ObjectOutputStream out, boolean getFiles,
			int ftp_port, String cname) throws com.jalvanor.pawz.graphall.server.MyException {
		super();
		endianness = true; // for reading in binary file
		bIsOpen = false;
		cpcDirectory = new String(strDirectory);
		hostName = new String(strHost);
		miniCpcDir = mcpc;
		sClientName = cname;
		ipAddr = new String(ipAddress);
		nIntervals = 0;
		this.out = out;
		setTimeRange(dateString);
		osid = os;
		getFileList(getFiles, ftp_port);
		// Picks the first name in the list as the current file. An empty list makes this get(0)
		// throw.
		strFileName = (String) fileNameList.get(0); // get the first CPC file name
		binFile = null;
		// The number of one-minute slots between lStart and lEnd; a 7200-second range gives 120.
		// The long difference is cast to int before the division.
		nDataPoints = (int)(lEnd - lStart) / 60;
		}

	/**
	 * Opens strFileName, the current file, with the given byte-order flag. The stream starts at
	 * the file's first record, so callers run skipHeader and readCFGRecord next. A
	 * LicenseException thrown here reaches sendCounter's Error block.
	 */
	@Override
	public void openReader(boolean endian_value) throws MyException,LicenseException {
		binFile = new BinFile(strFileName,endian_value);
		binFile.openBinFile();
		bIsOpen = true;
		Log.appendTolog("Reading Data File " + strFileName);
	}

	/**
	 * binFile is set to null after closing, so calling this a second time while closed throws a
	 * NullPointerException.
	 */
	@Override
	public void closeReader() throws java.io.IOException {
		binFile.closeBinFile();
		binFile=null;
		bIsOpen = false;
	}


	/*

	  Function: sendObjects
	  Creates the object file

	*/
	@Override
	public boolean sendObjects() throws MyException {
		// Each line has the form name~record type~flag. The flag is 1 exactly for disk, processor,
		// VM, file system, HBA and NIC, the objIds that sendInstances scans for instances. This
		// list is used for files before version 910.
		String[] strObjects={ "Cpu~"+CPU_RECTYPE+"~0",
		"Disk~"+DSK_RECTYPE+"~1",
		"Memory~"+MET_RECTYPE+"~0",
		"Processor~"+MAC_RECTYPE+"~1",
		"VM~"+VM_RECTYPE+"~1",
		"Ip~"+IP_RECTYPE+"~0",
		"Tcp~"+TCP_RECTYPE+"~0",
		"Udp~"+UDP_RECTYPE+"~0",
		"File system~"+FS_RECTYPE+"~1",
		"Hba~"+HBA_RECTYPE+"~1",
		"Nic~"+NIC_RECTYPE+"~1",
		};

		// Used when data_file_version is 910 or more. Memory, IP, TCP, UDP, file system and HBA
		// are left out; guest and host objects appear instead.
		String[] strObjects910={ "Cpu~"+CPU_RECTYPE+"~0",
		"Disk~"+DSK_RECTYPE+"~1",
		"Processor~"+MAC_RECTYPE+"~1",
		"Guests~"+VM_RECTYPE+"~1",
		"Host~"+VMHOST_RECTYPE+"~0",
		"Nic~"+NIC_RECTYPE+"~1",
		};

		try {
			Log.appendTolog("Open Reader for VMware ESX...");

			// open the first CPC file
			openReader(endianness);

			// The file is opened only so that skipHeader can set data_file_version, which picks
			// the list below. readCFGRecord leaves the stream past the header, and the reader is
			// closed before writing.
			skipHeader(); // get to config record
			readCFGRecord(); // read the config record
			closeReader();

			// The file is named after the client and today's date, formatted in the default locale
			// with a three-letter month name.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);
			String objFileName = sClientName + "_" + date + "_obj.txt";
			File f=new File(miniCpcDir+objFileName);
			// If name_obj.txt exists, the loop tries name_obj_1.txt, then name_obj_2.txt and so
			// on. fileno only grows, so the first free suffix is taken.
			int fileno=1;
			// find a file name that is not taken yet
			while(f.exists() )
			{

				objFileName = sClientName + "_" + date + "_obj" + "_" + fileno++ + ".txt";
				f=new File(miniCpcDir+objFileName);
			}

			// pw is the inherited writer that all the writing methods print to. Since the name was
			// just found free, append false creates a new file.
			pw = new PrintWriter(new FileWriter(f, false));
			pw.println("<Objects>");
			if(data_file_version >= 910) {
				for(int i=0;i<strObjects910.length;i++) {
					pw.println(strObjects910[i]);
				}
			} else {
				for(int i=0;i<strObjects.length;i++) {
						pw.println(strObjects[i]);
				}
			}
			pw.println("</Objects>");
			pw.close();
			// Publishes the chosen name for the caller once the file is complete.
			ClientWorker.MiniCpcFileName = objFileName;
			return true;
		} catch (Exception e) {
			// Any failure, including an I/O error or an empty file list, is rethrown as a
			// MyException that keeps only the message.
			throw new MyException("SendObjects: " + e.getMessage());
		}
	}

	/**
	 * Writes a counters file. The Counters block lists the definitions of objId's counters;
	 * sendCounter then appends the Header and Counter Values blocks to the same writer, so one
	 * file holds both the definitions and the data.
	 */
	@Override
	public boolean sendCounters(int objId, String instance) throws MyException {
		rawObject pObject = null;

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);
			String objFileName = sClientName + "_" + date + "_ctr.txt";
			File f=new File(miniCpcDir+objFileName);
			int fileno=1;
			// find a file name that is not taken yet
			while(f.exists() )
			{
				objFileName = sClientName + "_" + date + "_ctr" + "_" + fileno++ + ".txt";
				f=new File(miniCpcDir+objFileName);
			}

			pw = new PrintWriter(new FileWriter(f, false));
			pw.println("<Counters>");

			// The counter lists depend on the file's version, so its header is read first.
			openReader(endianness);
			skipHeader();
			readCFGRecord();
			closeReader();
			// An objId not listed below leaves pObject null. The Counters block is then empty, but
			// sendCounter still scans the files and writes empty Interval blocks.
			switch( objId ) {
				case CPU_RECTYPE:
					pObject = init_cpu_object();
					break;
				case DSK_RECTYPE:
					pObject = init_disk_object();
					break;
				case NIC_RECTYPE:
					pObject = init_nic_object();
					break;
				case HBA_RECTYPE:
					pObject = init_hba_object();
					break;
				case FS_RECTYPE:
					pObject = init_filesys_object();
					break;
				case IP_RECTYPE:
					pObject = init_ip_object();
					break;
				case TCP_RECTYPE:
					pObject = init_tcp_object();
					break;
				case UDP_RECTYPE:
					pObject = init_udp_object();
					break;
				case MET_RECTYPE:
					pObject = init_memory_object();
					break;
				case MAC_RECTYPE:
					pObject = init_processor_object();
					break;
				case VM_RECTYPE:
					pObject = init_vmguest_object();
					break;
				case VMHOST_RECTYPE:
					pObject = init_vmhost_object();
					break;
				default:
					break;
			}

			if( pObject != null ) {
				rawCounter pCounter;

				for( int i=0; i < pObject.getNCounters(); i++ ) {
					pCounter = pObject.getCounter(i);
					pw.println(pCounter.toString());
				} // end of for CTRS in pObject
			}
			pw.println("</Counters>");

			// Must run before pw.close, because sendCounter writes into this same writer. It
			// reopens the first data file itself.
			sendCounter(objId,instance);
			pw.close();

			ClientWorker.MiniCpcFileName = objFileName;

			return true;
		} catch (Exception e) {
			// Closes the partly written file if a writer exists, then rethrows with only the
			// message kept.
			if (pw != null) pw.close();
			throw new MyException(e.getMessage());
		}
	}
	/**
	 * Scans the files from the first interval, writing one Interval block per timestamp before
	 * lEnd and, inside it, the values of every record of type objId. instance selects one disk,
	 * NIC, HBA, file system, processor or VM; the other objects ignore it.
	 */
	@Override
	public void sendCounter(int objId, String instance) throws MyException {
		try {
			int offset;
			int rectype;
			int intervalIndex;
			boolean bReadInterval;
			boolean bMore;
			long lIntervalTime;
			long lCurrentInterval,lCurrent;
			// Timestamps are 8-byte values here, read before each interval's records.
			int LONGSIZE_THIS_DATA = SIZEOFLLONG;


			// open the first CPC file -- this may be the only file in the set
			openReader(endianness);
			skipHeader(); // get to config record
			readCFGRecord(); // read the config record


			// nDumpRate is set in readCFGRecord as the dump interval divided by 60, so this must
			// follow that call. A 300-second interval writes a header like 120~5.
			pw.println("<Header>");
			pw.println(nDataPoints + "~" + nDumpRate);
			pw.println("</Header>");

			// main pawz client loop
			offset = 0;
			rectype = 0;
			intervalIndex = 0;
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
			lIntervalTime = 0;
			lCurrent = 0;
			lCurrentInterval = 0;
			bMore = true;
			bReadInterval = true;


			pw.println("<Counter Values>");

			while( bMore ) {
				// Each pass starts at an interval's timestamp. readCFGRecord leaves the stream
				// just past the first INTVL header, and the inner loop exits just past every later
				// one.
				lCurrent = binFile.readLong(LONGSIZE_THIS_DATA); // read the timestamp
				// The first timestamp at or after lEnd ends the whole scan, so any files after it
				// are not opened.
				if (lCurrent>=lEnd) {
						closeReader();
						bMore = false;
						continue;
				}
				nIntervals++; // got a good interval -- count it

				// Elapsed whole minutes since lStart: with lStart 1000 and lCurrent 1600 the index
				// is 10. Java division truncates toward zero, so -30/60 is 0. Only timestamps at
				// least 60 seconds before lStart throw the corruption error.
				intervalIndex = (int)(lCurrent - lStart)/60;
				if(intervalIndex<0) {
					throw new MyException("CPC File Corrupted");
				}


				pw.println("<Interval>");
				pw.println(intervalIndex);
				pw.println("</Interval>");


				bReadInterval = true;

				while( bReadInterval ) {
					try {
					offset = binFile.readInt(SIZEOFINT); // read interval buffer length and check for EOF
					rectype = binFile.readInt(SIZEOFINT); // read the record type
					// An INTVL header closes the current interval. The stream then sits at the
					// next timestamp, which the outer loop reads.
					if( rectype == INTVL_RECTYPE ) {
						bReadInterval = false;
						continue;
					}
					// A branch runs only when both objId and the record type match. The called
					// reader must consume exactly the record body, because no length-based skip
					// follows it.
					if( objId == CPU_RECTYPE && rectype == CPU_RECTYPE ) {
						send_cpu_counters();
					} else if( objId == MET_RECTYPE && rectype == MET_RECTYPE ) {
						send_metric_counters();
					} else if( objId == TCP_RECTYPE && rectype == TCP_RECTYPE ) {
						send_tcp_counters();
					} else if( objId == IP_RECTYPE && rectype == IP_RECTYPE ) {
						send_ip_counters();
					} else if( objId == UDP_RECTYPE && rectype == UDP_RECTYPE ) {
						send_udp_counters();
					} else if( objId == FS_RECTYPE && rectype == FS_RECTYPE ) {
						sendFsCounters(instance);
					} else if( objId == NIC_RECTYPE && rectype == NIC_RECTYPE ) {
						send_nic_counters(instance);
					} else if( objId == HBA_RECTYPE && rectype == HBA_RECTYPE ) {
						send_hba_counters( instance );
					} else if( objId == DSK_RECTYPE && rectype == DSK_RECTYPE ) {
						send_disk_counters(instance);
					} else if( objId == MAC_RECTYPE && rectype == MAC_RECTYPE ) {
						send_processor_counters(instance);
					} else if( objId == VM_RECTYPE && rectype == VM_RECTYPE ) {
						send_vmguest_counters(instance);
					} else if(objId ==  VMHOST_RECTYPE && rectype == VMHOST_RECTYPE) {
						send_vmhost_counters();
					} else if( objId == VM_RECTYPE && rectype == CPU_RECTYPE ) {
						calculateCpuUtil();
					} else {
						// offset is the full record length including the 8 header bytes just read,
						// so a 40-byte record skips 32 more.
						binFile.skip( offset - 8 );
					}
				} catch( MyException e1 ) {
					// Error code 1 marks end of file. On the last file the reader closes and the
					// scan ends. Otherwise openNextFile moves past the next file's header, and the
					// outer loop reads that file's first timestamp. A failure while switching is
					// logged and ends the scan without an error.
					if( e1.errCode == 1 ) { // end of file
						bReadInterval = false;
						try {
							if (fileNo>=fileNameList.size()) { // on the last file
								closeReader();
								bMore = false;
							} else { // process the next file
								openNextFile(fileNo);
							}
						} catch( MyException e2 ) {
							e2.printStackTrace(Log.getWriter());
							bMore = false;
						} catch( java.io.IOException e3 ) {
							e3.printStackTrace(Log.getWriter());
							bMore = false;
						}
					} else {
						// Any other read error leaves both loops and is rewrapped by the outer
						// catch.
						throw e1;
					}
				}
			} //while( bReadInterval )
			} // while(bMore)

			pw.println("</Counter Values>");
		}  catch (LicenseException lex) {
			try {
				pw.println("<Error>");
				Log.appendTolog("Invalid License in data file...");
				pw.println("Invalid License in RAW Data File");
				pw.println("</Error>");
				} catch(Exception e) {
				}
		}
		catch (NullPointerException ex)
		{
		// A NullPointerException during the scan is reported as a corrupted file named after the
		// current strFileName.
		throw new MyException(strFileName + " File Corrupted");
		}
		catch( Exception e ) {
			throw new MyException(e.getMessage());
		}
	}

	/**
	 * Writes an instance file for objId by scanning every file for records of that type. objIds
	 * without instances return true at once without scanning.
	 */
	@Override
	public boolean sendInstances(int objId) throws MyException {
		try {
			// open the first CPC file
			openReader(endianness);
			skipHeader(); // get to config record
			readCFGRecord(); // read the config record

			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);

			String objFileName = sClientName + "_" + date + "_ins.txt";
			File f=new File(miniCpcDir+objFileName);
			int fileno=1;

			// find a file name that is not taken yet
			while(f.exists() )
			{

				objFileName = sClientName + "_" + date + "_ins" + "_" + fileno++ + ".txt";
				f=new File(miniCpcDir+objFileName);
			}

			pw = new PrintWriter(new FileWriter(f, false));
			// The name is published before the instance list is written into the file.
			ClientWorker.MiniCpcFileName = objFileName;

			switch (objId) {
				case DSK_RECTYPE:
					send_disk_instance();
					break;

				case HBA_RECTYPE:
					send_hba_instance();
					break;

				case FS_RECTYPE:
					send_filesys_instance();
					break;

				case NIC_RECTYPE:
					send_nic_instance();
					break;

				case MAC_RECTYPE:
					send_processor_instance();
					break;

				case VM_RECTYPE:
					send_vm_instance();
					break;

				default:
					return true;
			} // end of switch
			// A scan that stops at lEnd leaves the reader open. One that reaches the end of the
			// last file has already closed it. bIsOpen tells these two cases apart.
			if (bIsOpen) closeReader();
			pw.close();
			return true;

		} catch( Exception e ) {
			throw new MyException( e.getMessage() );
		}
	}



	/**
	 * Collects the distinct NIC names from all NIC records between the first interval and lEnd,
	 * across all files, in the order first seen. It writes them as an Instances block, with a
	 * Progress block for each interval.
	 */
	private void send_nic_instance() throws MyException, IOException {
		int offset = 0;
		int  rectype = 0;
		boolean bReadInterval;
		boolean bMore;
		int intervalIndex = 0;

		ArrayList instList = new ArrayList(1);
		int  LONGSIZE_THIS_DATA = SIZEOFLLONG;
		// A NIC record holds seven 8-byte values after the name, 56 bytes in all, the same count
		// send_nic_counters reads.
		int NFIELDS_THIS_DATA = 7;

		LONGSIZE_THIS_DATA = SIZEOFLLONG;

		bMore = true;
		bReadInterval = true;



		try {
				while( bMore ) {
						// get the time stamp
				long lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);

				if (lCurrent>=lEnd)
				{
					bMore=false;
					continue;
				}	// check the bounds of date
				nIntervals++; // got a good interval -- count it

				intervalIndex = (int)(lCurrent - lStart)/60;
				if(intervalIndex<0)
				{
					throw new MyException("Data file corrupt");
				}

				// The percentage of the range already reached: index 30 of 120 prints 25%
				// Completed, and the int cast cuts 37.9 down to 37. With nDataPoints 0, the double
				// division gives infinity or NaN, which the cast turns into Integer.MAX_VALUE or
				// 0.
				double per = (double)intervalIndex/(double)nDataPoints*100;
				int percent = (int)per;
				String strps =  (percent) + "% Completed";
				pw.println("<Progress>");
				pw.println(strps);
				pw.println("</Progress>");

				bReadInterval = true;

				while( bReadInterval ) {
					try {
						offset = binFile.readInt(SIZEOFINT); // read interval buffer length and check for EOF
						rectype = binFile.readInt(SIZEOFINT); // read the record type
						if( rectype == INTVL_RECTYPE ) {
							bReadInterval = false;
							continue;
						}
						else if( rectype == NIC_RECTYPE ) { // process instances
							// binFile.read gives the length of the name string that follows.
							int strLength = binFile.read();
							String fsName = binFile.readString(strLength);

							// skip over the instance attributes.
							binFile.skip(NFIELDS_THIS_DATA * LONGSIZE_THIS_DATA);
							String strInst = fsName;
							// ArrayList.contains does a linear search; together with add it keeps
							// one entry per name in first-seen order.
							if(!instList.contains(strInst)) {
								instList.add(strInst);
							}
						} else { // skip over the record attributes.
							binFile.skip( offset - 8 );
						}
					} catch( MyException e1 ) {
						// End of file is handled as in sendCounter. The last file closes the
						// reader and stops the scan, and any earlier file hands over to
						// openNextFile.
						if( e1.errCode == 1 ) { // end of file
							bReadInterval = false;
							try {
								if (fileNo>=fileNameList.size()) { // on the last file
									closeReader();
									bMore = false;
								} else { // process the next file
									openNextFile(fileNo);
								}
							}
							catch( MyException e2 ) {
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							} catch( java.io.IOException e3 ) {
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				} // while( bReadInterval )

			} // while( bMore )
			pw.println("<Instances>");
			for(int i=0;i<instList.size();i++) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
		} catch( Exception e ) {
			// On any failure, the names gathered so far are still written as a complete Instances
			// block before the error is rethrown.
			pw.println("<Instances>");
			for(int i=0;i<instList.size();i++) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
			throw new MyException("sendFileSysInstance: " + e.getMessage());
		}
	}

	/**
	 * Same scan as send_nic_instance, but it collects names from HBA records.
	 */
	private void send_hba_instance() throws MyException, IOException {
		int offset = 0;
		int  rectype = 0;
		boolean bReadInterval;
		boolean bMore;
		int intervalIndex = 0;

		ArrayList instList = new ArrayList(1);
		int  LONGSIZE_THIS_DATA = SIZEOFLLONG;
		// An HBA record has six 8-byte values after the name, so 48 bytes are skipped.
		int NFIELDS_THIS_DATA = 6;

		bMore = true;
		bReadInterval = true;



		try {
			while( bMore ) {
					// get the time stamp
				long lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);

				if (lCurrent>=lEnd)
				{
					bMore=false;
					continue;
				}
				nIntervals++; // got a good interval -- count it


				intervalIndex = (int)(lCurrent - lStart)/60;

				if(intervalIndex<0)
				{
					throw new MyException("Data File Corrupted");
				}

				double per = (double)intervalIndex/(double)nDataPoints*100;
				int percent = (int)per;
				String strps =  (percent) + "% Completed";
				pw.println("<Progress>");
				pw.println(strps);
				pw.println("</Progress>");

				bReadInterval = true;

				while( bReadInterval ) {
					try {
						offset = binFile.readInt(SIZEOFINT); // read interval buffer length and check for EOF
						rectype = binFile.readInt(SIZEOFINT); // read the record type
						if( rectype == INTVL_RECTYPE ) {
							bReadInterval = false;
							continue;
						}
						else if( rectype == HBA_RECTYPE ) { // process instances
							int strLength = binFile.read();
							String fsName = binFile.readString(strLength);

							// skip over the instance attributes.
							binFile.skip(NFIELDS_THIS_DATA * LONGSIZE_THIS_DATA);
							String strInst = fsName;
							if(!instList.contains(strInst)) {
								instList.add(strInst);
							}
						} else { // skip over the record attributes.
							binFile.skip( offset - 8 );
						}
					} catch( MyException e1 ) {
						if( e1.errCode == 1 ) { // end of file
							bReadInterval = false;
							try {
								if (fileNo>=fileNameList.size()) { // on the last file
									closeReader();
									bMore = false;
								} else { // process the next file
									openNextFile(fileNo);
								}
							} catch( MyException e2 ) {
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							} catch( java.io.IOException e3 ) {
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				} // while( bReadInterval )

			} // while( bMore )
			pw.println("<Instances>");
			for(int i=0;i<instList.size();i++) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
		} catch( Exception e ) {
			pw.println("<Instances>");
			for(int i=0;i<instList.size();i++) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
			throw new MyException("send_hba_instance: " + e.getMessage());
		}
	}

	/**
	 * Collects the distinct guest names from VM records. Where the name sits inside the record
	 * depends on data_file_version.
	 */
	private void send_vm_instance() throws MyException, IOException {
		int offset = 0;
		int  rectype = 0;
		boolean bReadInterval;
		boolean bMore;
		int intervalIndex = 0;

		ArrayList instList = new ArrayList(1);
		int  LONGSIZE_THIS_DATA = SIZEOFLLONG;

		bMore = true;
		bReadInterval = true;



		try {
			while( bMore ) {
					// get the time stamp
				long lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);

				if (lCurrent>=lEnd)
				{
					bMore=false;
					continue;
				}
				nIntervals++; // got a good interval -- count it


				intervalIndex = (int)(lCurrent - lStart)/60;
				if(intervalIndex<0)
				{
					throw new MyException("Data File Corrupted");
				}
				double per = (double)intervalIndex/(double)nDataPoints*100;
				int percent = (int)per;
				String strps =  (percent) + "% Completed";
				pw.println("<Progress>");
				pw.println(strps);
				pw.println("</Progress>");

				bReadInterval = true;

				while( bReadInterval ) {
					try {
						offset = binFile.readInt(SIZEOFINT); // read interval buffer length and check for EOF
						rectype = binFile.readInt(SIZEOFINT); // read the record type
						if( rectype == INTVL_RECTYPE ) {
							bReadInterval = false;
							continue;
						}
						else if( rectype == VM_RECTYPE ) { // process instances
							int skip = 0;
							String process;

							// The 930 layout is a name, 30 values (240 bytes), two length-prefixed
							// strings, then 17 values (136 bytes). 920 has 14 trailing values (112
							// bytes), and 910 ends after the 30. These sizes must match what
							// send_vmguest_counters reads.
							if(data_file_version == 930)
							{
								int intValue = binFile.read();
								process = binFile.readString(intValue);
								skip = 30*LONGSIZE_THIS_DATA;
								binFile.skip(skip);
								intValue = binFile.read();
								binFile.readString(intValue);
								intValue = binFile.read();
								binFile.readString(intValue);
								skip = 17*LONGSIZE_THIS_DATA;
								binFile.skip(skip);
							}
							else if(data_file_version == 920)
							{
								// The 920 record is the same as the 930 one except for its three
								// fewer trailing values.
								int intValue = binFile.read();
								process = binFile.readString(intValue);
								skip = 30*LONGSIZE_THIS_DATA;
								binFile.skip(skip);
								intValue = binFile.read();
								binFile.readString(intValue);
								intValue = binFile.read();
								binFile.readString(intValue);
								skip = 14*LONGSIZE_THIS_DATA;
								binFile.skip(skip);
							}
							else if(data_file_version >= 910)
							{
								// skip over the instance attributes.
								int intValue = binFile.read();
								process = binFile.readString(intValue);
								skip = 30 * LONGSIZE_THIS_DATA;
								binFile.skip(skip);
							} else
							{
								// skip over the instance attributes.
								skip = 14 * LONGSIZE_THIS_DATA;
								binFile.skip(skip);
								int intValue = binFile.read();
								process = binFile.readString( intValue);
								// Older records put 14 values first and then two strings. The
								// first string is overwritten by the second, the VM name, which
								// becomes the instance.
								intValue = binFile.read();
								process = binFile.readString( intValue);
							}
							if(!instList.contains(process)) {
								instList.add(process);
							}
						} else { // skip over the record attributes.
							binFile.skip( offset - 8 );
						}
					} catch( MyException e1 ) {
						if( e1.errCode == 1 ) { // end of file
							bReadInterval = false;
							try {
								if (fileNo>=fileNameList.size()) { // on the last file
									closeReader();
									bMore = false;
								} else { // process the next file
									openNextFile(fileNo);
								}
							} catch( MyException e2 ) {
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							} catch( java.io.IOException e3 ) {
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				} // while( bReadInterval )

			} // while( bMore )
			pw.println("<Instances>");
			for(int i=0;i<instList.size();i++) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
		} catch( Exception e ) {
			pw.println("<Instances>");
			for(int i=0;i<instList.size();i++) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
			throw new MyException("send_vm_instances: " + e.getMessage());
		}
	}

	/**
	 * Collects the distinct disk names from disk records for the Instances block.
	 */
	private void send_disk_instance() throws MyException, IOException {
		int offset = 0;
		int  rectype = 0;
		boolean bReadInterval;
		boolean bMore;
		int intervalIndex = 0;

		ArrayList instList = new ArrayList(1);
		int  LONGSIZE_THIS_DATA = SIZEOFINT;
		int NFIELDS_THIS_DATA = 4;

		// readCFGRecord sets bIs64 to true before this scan runs, so timestamps and fields here
		// are 8 bytes wide.
		if(bIs64) {
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
		}
		else {
			LONGSIZE_THIS_DATA = SIZEOFINT;
		}
		bMore = true;
		bReadInterval = true;




		try {
			while( bMore ) {
					// get the time stamp
				long lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);

				if (lCurrent>=lEnd)
				{
					bMore=false;
					continue;
				}// check the bounds of date
				nIntervals++; // got a good interval -- count it


				intervalIndex = (int)(lCurrent - lStart)/60;

				if(intervalIndex<0)
				{
					throw new MyException("Data file corrupt");
				}

				double per = (double)intervalIndex/(double)nDataPoints*100;
				int percent = (int)per;
				String strps =  (percent) + "% Completed";
				pw.println("<Progress>");
				pw.println(strps);
				pw.println("</Progress>");

				bReadInterval = true;

				while( bReadInterval ) {
					try {
						offset = binFile.readInt(SIZEOFINT); // read interval buffer length and check for EOF
						rectype = binFile.readInt(SIZEOFINT); // read the record type
						if( rectype == INTVL_RECTYPE ) {
							bReadInterval = false;
							continue;
						}
						else if( rectype == DSK_RECTYPE ) { // process instances
							int strLength = binFile.read();
							String dskName = binFile.readString(strLength);

							// From 910 on, the 14 disk values take 112 bytes. Older records hold
							// four values, 32 bytes at the 8-byte width.
							if(data_file_version >= 910)
							{
								// skip over the instance attributes.
								binFile.skip(14 * SIZEOFLLONG);
							} else
							{
								// skip over the instance attributes.
								binFile.skip(NFIELDS_THIS_DATA * LONGSIZE_THIS_DATA);
							}

							if(!instList.contains(dskName)) {
								instList.add(dskName);
							}
						} else { // skip over the record attributes.
							binFile.skip( offset - 8 );
						}
					} catch( MyException e1 ) {
						if( e1.errCode == 1 ) { // end of file
							bReadInterval = false;
							try {
								if (fileNo>=fileNameList.size()) { // on the last file
									closeReader();
									bMore = false;
								} else { // process the next file
									openNextFile(fileNo);
								}
							}  catch( MyException e2 ) {
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							} catch( java.io.IOException e3 ) {
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				} // while( bReadInterval )

			} // while( bMore )
			pw.println("<Instances>");
			for(int i=0;i<instList.size();i++) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
		} catch( Exception e ) {
			pw.println("<Instances>");
			for(int i=0;i<instList.size();i++) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
			throw new MyException("send_disk_instance: " + e.getMessage());
		}
	}

	/**
	 * Collects file system instances, each built from the record's two names.
	 */
	private void send_filesys_instance() throws MyException, IOException {
		int offset = 0;
		int  rectype = 0;
		boolean bReadInterval;
		boolean bMore;
		int intervalIndex = 0;

		ArrayList instList = new ArrayList(1);
		int  LONGSIZE_THIS_DATA = SIZEOFINT;

		if(bIs64) {
			LONGSIZE_THIS_DATA = SIZEOFLLONG;
		}
		else {
			LONGSIZE_THIS_DATA = SIZEOFINT;
		}

		bMore = true;
		bReadInterval = true;


		try {
			while( bMore ) {
					// get the time stamp
				long lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);

				if (lCurrent>=lEnd)
				{
					bMore=false;
					continue;
				}	// check the bounds of date
				nIntervals++; // got a good interval -- count it

				intervalIndex = (int)(lCurrent - lStart)/60;

				if(intervalIndex<0)
				{
					throw new MyException("Data File Corrupted");
				}

				double per = (double)intervalIndex/(double)nDataPoints*100;
				int percent = (int)per;
				String strps =  (percent) + "% Completed";
				pw.println("<Progress>");
				pw.println(strps);
				pw.println("</Progress>");

				bReadInterval = true;

				while( bReadInterval ) {
					try {
						offset = binFile.readInt(SIZEOFINT); // read interval buffer length and check for EOF
						rectype = binFile.readInt(SIZEOFINT); // read the record type
						if( rectype == INTVL_RECTYPE ) {
							bReadInterval = false;
							continue;
						}
						else if( rectype == FS_RECTYPE ) { // process instances
							int strLength = binFile.read();
							String fsName = binFile.readString(strLength);
							strLength = binFile.read();
							String devName = binFile.readString(strLength);

							// skip over the instance attributes.
							binFile.skip(7 * LONGSIZE_THIS_DATA);
							// With names a and b read in that order, the instance is "b on a".
							// sendFsCounters builds the same string to match a request.
							String strInst = devName + " on " + fsName;

							if(!instList.contains(strInst)) {
								instList.add(strInst);
							}


						} else { // skip over the record attributes.
							binFile.skip( offset - 8 );
						}
					} catch( MyException e1 ) {
						if( e1.errCode == 1 ) { // end of file
							bReadInterval = false;
							try {
								if (fileNo>=fileNameList.size()) { // on the last file
									closeReader();
									bMore = false;
								} else { // process the next file
									openNextFile(fileNo);
								}
							} catch( MyException e2 ) {
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							} catch( java.io.IOException e3 ) {
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				} // while( bReadInterval )

			} // while( bMore )
			pw.println("<Instances>");
			for(int i=0;i<instList.size();i++) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
		} catch( Exception e ) {
			pw.println("<Instances>");
			for(int i=0;i<instList.size();i++) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
			throw new MyException("SendFileSysInstance: " + e.getMessage());
		}
	}

	/**
	 * Collects processor instances, one for each CPU id seen.
	 */
	private void send_processor_instance() throws MyException, IOException {
		int offset = 0;
		int  rectype = 0;
		boolean bReadInterval;
		boolean bMore;
		int intervalIndex = 0;

		ArrayList instList = new ArrayList(1);
		int  LONGSIZE_THIS_DATA = SIZEOFLLONG;
		int NFIELDS_THIS_DATA = 2;

		int NSIZE = 0;
		// After the int id come two 8-byte times, 16 bytes.
		NSIZE = NFIELDS_THIS_DATA * LONGSIZE_THIS_DATA;

		bMore = true;
		bReadInterval = true;


		try {
			while( bMore ) {
					// get the time stamp
				long lCurrent = binFile.readLong(LONGSIZE_THIS_DATA);

				if (lCurrent>=lEnd)
				{
					bMore=false;
					continue;
				}	// check the bounds of date
				nIntervals++; // got a good interval -- count it
				intervalIndex = (int)(lCurrent - lStart)/60;

				if(intervalIndex<0)
				{
					throw new MyException("Data File Corrupted");
				}

				double per = (double)intervalIndex/(double)nDataPoints*100;
				int percent = (int)per;
				String strps =  (percent) + "% Completed";
				pw.println("<Progress>");
				pw.println(strps);
				pw.println("</Progress>");

				bReadInterval = true;

				while( bReadInterval ) {
					try {
						offset = binFile.readInt(SIZEOFINT); // read interval buffer length and check for EOF
						rectype = binFile.readInt(SIZEOFINT); // read the record type
						if( rectype == INTVL_RECTYPE ) {
							bReadInterval = false;
							continue;
						}
						else if( rectype == MAC_RECTYPE ) { // process instances
							int cpuId = binFile.readInt(SIZEOFINT); // read CPU id
							binFile.skip(NSIZE);
							// This is the same "CPU-" plus id form, for example CPU-3, that
							// send_processor_counters compares against.
							String strInst = "CPU-"+cpuId;
							if(!instList.contains(strInst)) {
								instList.add(strInst);
							}
						} else {
							binFile.skip( offset - 8 );
						}
					} catch( MyException e1 ) {
						if( e1.errCode == 1 ) { // end of file
							bReadInterval = false;
							try {
								if (fileNo>=fileNameList.size()) { // on the last file
									closeReader();
									bMore = false;
								} else { // process the next file
									openNextFile(fileNo);
								}
							} catch( MyException e2 ) {
								e2.printStackTrace(Log.getWriter());
								bMore = false;
							} catch( java.io.IOException e3 ) {
								e3.printStackTrace(Log.getWriter());
								bMore = false;
							}
						}
					}
				} // while( bReadInterval )

			} // while( bMore )
			pw.println("<Instances>");
			for(int i=0;i<instList.size();i++) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
		} catch( Exception e ) {
			pw.println("<Instances>");
			for(int i=0;i<instList.size();i++) {
				pw.println(instList.get(i));
			}
			pw.println("</Instances>");
			throw new MyException("SendPerCpuInstance: " + e.getMessage());
		}
	}

	/**
	 * Before 910 the object has utilization, used, idle, run queue and three load averages. From
	 * 910 on it has only utilization and idle, matching the lines send_cpu_counters writes for
	 * each version.
	 */
	private rawObject init_cpu_object() throws MyException {
			rawCounter counter;
	    rawObject  pObject = new rawObject( "Cpu", CPU_RECTYPE, false);
			if(data_file_version < 910)
	    {
	      counter = new rawCounter( "% Utilization", CPU_UTIL, " " );
	      pObject.addCounter( counter );

				/* CPU counters */
				counter = new rawCounter( "Mode: % used", CPU_USED_TIME, " " );
				pObject.addCounter( counter );

				counter = new rawCounter( "Mode: % idle", CPU_IDLE_TIME, " " );
				pObject.addCounter( counter );

				counter = new rawCounter( "RunQueue", CPU_RUNQUE, " " );
				pObject.addCounter( counter );

				counter = new rawCounter( "LoadAvg 1", CPU_LOADAVG1, " " );
				pObject.addCounter( counter );

				counter = new rawCounter( "LoadAvg 5", CPU_LOADAVG5, " " );
				pObject.addCounter( counter );

				counter = new rawCounter( "LoadAvg 15", CPU_LOADAVG15, " " );
				pObject.addCounter( counter );
			} else
			{
				/* CPU counters */
				counter = new rawCounter( "% Utilization", CPU_UTIL, " " );
	      pObject.addCounter( counter );

				counter = new rawCounter( "% Idle", CPU_IDLE_TIME, " " );
	      pObject.addCounter( counter );

			}
	    return pObject;
	}

	/**
	 * Defines the eight lines that send_metric_counters writes, all in megabytes except the
	 * percentage.
	 */
	private rawObject init_memory_object() throws MyException {
		rawCounter pCounter;

		rawObject pMemObject = new rawObject( "Memory", MET_RECTYPE, false);

		pCounter = new rawCounter( "Total", MET_MEM_PHYS, "MB" );
		pMemObject.addCounter( pCounter );

		pCounter = new rawCounter( "Free", MET_MEM_FREE, "MB" );
		pMemObject.addCounter( pCounter );

		pCounter = new rawCounter( "Console", MET_MEM_CONSOLE, "MB" );
		pMemObject.addCounter( pCounter );

		pCounter = new rawCounter( "VM Kernel", MET_MEM_VM_KERNEL, "MB" );
		pMemObject.addCounter( pCounter );

		pCounter = new rawCounter( "VM Private", MET_MEM_VM_PRIVATE, "MB" );
		pMemObject.addCounter( pCounter );

		pCounter = new rawCounter( "VM Shared", MET_MEM_VM_SHARED, "MB" );
		pMemObject.addCounter( pCounter );

		pCounter = new rawCounter( "Other", MET_MEM_OTHER, "MB" );
		pMemObject.addCounter( pCounter );

		pCounter = new rawCounter( "% Utilization", MET_MEM_UTIL, " " );
		pMemObject.addCounter( pCounter );

		return pMemObject;
	}

	/**
	 * Defines all twelve TCP ids that send_tcp_counters writes.
	 */
	private rawObject init_tcp_object() throws MyException {
		rawCounter pCounter;

		rawObject pObject = new rawObject( "TCP", TCP_RECTYPE, false);

		pCounter = new rawCounter( "RTO algorithm", TCP_RTOALGORITHM, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "RTO main", TCP_RTOMAIN, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "RTO max", TCP_RTOMAX, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Maximum connections", TCP_MAXCONN, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Active connections", TCP_ACTIVEOPENS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Passive connections", TCP_PASSIVEOPENS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Attempt fails", TCP_ATTEMPTFAILS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Established resets", TCP_ESTABRESETS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Connection established", TCP_CURRESTAB, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Segments received", TCP_INSEGS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Segments sent", TCP_OUTSEGS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Segments retransmitted", TCP_RETRANSSEGS, "/sec" );
		pObject.addCounter( pCounter );

		return pObject;
	}

	/**
	 * Defines ids 1 to 12, the ones send_ip_counters writes.
	 */
	private rawObject init_ip_object() throws MyException {
		rawCounter pCounter;

		rawObject pObject = new rawObject( "IP", IP_RECTYPE, false);

		pCounter = new rawCounter( "Forwarding", IP_FORWARDING, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Default TTL", IP_DEFAULTTTL, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Packets received", IP_INRECEIVES, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Header errors received", IP_INHDRERRORS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Address errors received", IP_INADDRERRORS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Datagrams forwarded", IP_FORWDATAGRAMS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Packets received with unknown protocol", IP_INUNKNOWNPROTOS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Packets discarded", IP_INDISCARDS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Packets delivered", IP_INDELIVERS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Out requests", IP_OUTREQUESTS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Out discards", IP_OUTDISCARDS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Packets with no route", IP_OUTNOROUTES, "/sec" );
		pObject.addCounter( pCounter );

		return pObject;
	}

	/**
	 * Defines the four UDP values in the order they are written.
	 */
	private rawObject init_udp_object() throws MyException {
		rawCounter pCounter;

		rawObject pObject = new rawObject( "UDP", UDP_RECTYPE, false);

		pCounter = new rawCounter( "Datagrams received", UDP_INDATAGRAMS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "No ports", UDP_NOPORTS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Errors received", UDP_INERRORS, "/sec" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Datagrams sent", UDP_OUTDATAGRAMS, "/sec" );
		pObject.addCounter( pCounter );

		return pObject;
	}

	// Object definition for the disk object
	private rawObject init_disk_object() throws MyException {
		// Latency and bus-reset counters are defined only from 910 on, when the disk record
		// carries them.
		rawObject pObject = new rawObject( "Disk", DSK_RECTYPE, true);
		if(data_file_version < 910)
		{
			rawCounter pCounter = new rawCounter( "Read I/Os", DISK_READ_IO, "/sec" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Read data rate",DISK_READ_SECTORS, "(Kb/sec)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Write I/Os", DISK_WRITE_IO, "/sec" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Write data rate",DISK_WRITE_SECTORS, "(Kb/sec)" );
			pObject.addCounter( pCounter );
		}else {
			rawCounter pCounter = new rawCounter( "Read I/Os", DISK_READ_IO, "/sec" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Read data rate",DISK_READ_SECTORS, "(Kb/sec)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Write I/Os", DISK_WRITE_IO, "/sec" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Write data rate",DISK_WRITE_SECTORS, "(Kb/sec)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Device read latency",DISK_DEVICE_READ_LATENCY, "ms" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Device write latency",DISK_DEVICE_WRITE_LATENCY, "ms" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Kernel read latency",DISK_KERNEL_READ_LATENCY, "ms" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Kernel write latency",DISK_KERNEL_WRITE_LATENCY, "ms" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Queue read latency",DISK_QUEUE_READ_LATENCY, "ms" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Queue write latency",DISK_QUEUE_WRITE_LATENCY, "ms" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Total latency",DISK_TOTAL_LATENCY, "ms" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Total read latency",DISK_TOTAL_READ_LATENCY, "ms" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Total write latency",DISK_TOTAL_WRITE_LATENCY, "ms" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Bus resets",DISK_BUS_RESETS, "number" );
			pObject.addCounter( pCounter );
		}
		return pObject;
	}

	/**
	 * Defines the host counters in id order. The units shown match the scaling in
	 * send_vmhost_counters.
	 */
	private rawObject init_vmhost_object() throws MyException {
		rawCounter pCounter;
		rawObject pObject = new rawObject( "Host", VMHOST_RECTYPE, true);

		pCounter = new rawCounter( "cpu.usage.average", VMHOST_CPU_USAGE_AVERAGE, "(millisec)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "cpu.usage.peak",VMHOST_CPU_USAGE_PEAK , "(millisec)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "cpu.usagemhz.average", VMHOST_CPU_USAGE_MHZ, "(mhz)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "cpu.reserveredCapcaity.average",VMHOST_CPU_RESCAPACITY_AVERAGE, "(mhz)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "disk.write.average", VMHOST_DISK_WRITE_AVERAGE, "(Mb/sec)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "disk.read.average", VMHOST_DISK_READ_AVERAGE, "(Mb/sec)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "disk.usage.average", VMHOST_DISK_USAGE_AVERAGE, "(Mb/sec)" );
		pObject.addCounter( pCounter );
		
		pCounter = new rawCounter( "rescpu.runav1.latest", VMHOST_RESCPU_RUNAV1, "(%)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "rescpu.runav5.latest", VMHOST_RESCPU_RUNAV5, "(%)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "rescpu.runav15.latest", VMHOST_RESCPU_RUNAV15, "(%)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "rescpu.actav1.latest", VMHOST_RESCPU_ACTAV1, "(%)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "rescpu.actav5.latest", VMHOST_RESCPU_ACTAV5, "(%)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "rescpu.actav15.latest", VMHOST_RESCPU_ACTAV15, "(%)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "rescpu.maxlimit1.latest", VMHOST_RESCPU_MAXLIMIT1, "(%)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "rescpu.maxlimit5.latest", VMHOST_RESCPU_MAXLIMIT5, "(%)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "rescpu.maxlimit15.latest", VMHOST_RESCPU_MAXLIMIT15, "(%)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "net.usage.average", VMHOST_NET_USAGE_AVERAGE, "(Mb/Sec)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.usage.average", VMHOST_MEM_USAGE_AVERAGE, "(%)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.consumed.average", VMHOST_MEM_CONSUMED_AVERAGE, "(Mb)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.active.average", VMHOST_MEM_ACTIVE_AVERAGE, "(Mb)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.granted.average", VMHOST_GRANTED_AVERAGE, "(Mb)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.shared.average", VMHOST_SHARED_AVERAGE, "(Mb)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.sharedcommon.average", VMHOST_SHAREDCOMMON_AVERAGE, "(Mb)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.overhead.average", VMHOST_OVERHEAD_AVERAGE, "(Mb)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.free", VMHOST_MEM_FREE, "(Mb)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.vm_private", VMHOST_VM_PRIVATE, "(Mb)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.vmmemctl.average", VMHOST_MEM_VMMEMCTL_AVERAGE, "(Mb)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.vmmemctltarget.average", VMHOST_MEM_VMMEMCTLTARGET_AVERAGE, "(Mb)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.sysusage.average", VMHOST_MEM_SYSUSAGE_AVERAGE, "(Mb)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.swapin.average", VMHOST_MEM_SWAPIN_AVERAGE, "(Kb)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.swapout.average", VMHOST_MEM_SWAPOUT_AVERAGE, "(Kb)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.state.max", VMHOST_MEM_STATE_MAX, "(number)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "sys.resourceCpuAllocShares.latest", VMHOST_SYS_CPUALLOC_SHARES, "(number)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "sys.resourceMemAllocShares.latest", VMHOST_SYS_MEMALLOC_SHARES, "(number)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.physical_memory", VMHOST_PHYSICAL_MEM, "(Mb)" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "mem.zero.average", VMHOST_MEM_ZERO_AVERAGE, "(Mb)" );
		pObject.addCounter( pCounter );

		// cpu.mhz exists only from 920, when the host record gains a 37th value.
		if(data_file_version >= 920)
		{
			pCounter = new rawCounter( "cpu.mhz", VMHOST_CPU_KHZ, "(Mhz)" );
			pObject.addCounter( pCounter );
		}
		return pObject;
	}

	/**
	 * From 910 on the object is named Guests, with storage and resource counters added from 920
	 * and power and configuration counters from 930. Older files get a VM object keyed by PROC
	 * ids.
	 */
	private rawObject init_vmguest_object() throws MyException {
		rawCounter pCounter;
		rawObject pObject ;
		if(data_file_version >= 910)
		{
			pObject = new rawObject( "Guests", VM_RECTYPE, true);
			pCounter = new rawCounter( "cpu.usage.average", VM_GUEST_CPU_USER_TIME, "(millisec)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "cpu.sys.average", VM_GUEST_CPU_SYS_TIME, "(millisec)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "cpu.wait.average", VM_GUEST_CPU_WAIT_TIME, "(millisec)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "cpu.ready.average", VM_GUEST_CPU_READY_TIME, "(millisec)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "cpu.usagemhz.average", VM_GUEST_CPU_USAGE_MHZ, "(millisec)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "disk.read.rate", VM_GUEST_DISK_READ_KB, "(Mb)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "disk.write.rate", VM_GUEST_DISK_WRITE_KB, "(Mb)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "disk.read.io", VM_GUEST_DISK_READ_IOS, "" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "disk.write.io", VM_GUEST_DISK_WRITE_IOS, "" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "net.usage.average", VM_GUEST_NET_USAGE, "(Mb)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "net.received.rate", VM_GUEST_NET_RX_KB, "(Mb)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "net.transmitted.rate", VM_GUEST_NET_TX_KB, "(Mb)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "net.received.packets", VM_GUEST_NET_PACKETS_RX, "" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "net.transmitted.packets", VM_GUEST_NET_PACKETS_TX, "" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "mem.active.average", VM_GUEST_MEM_ACTIVE, "(Mb)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "mem.consumed.average", VM_GUEST_MEM_CONSUMED, "(Mb)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "mem.granted.average", VM_GUEST_MEM_GRANTED, "(Mb)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "mem.overhead.average", VM_GUEST_MEM_OVERHEAD, "(Mb)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "mem.shared.average", VM_GUEST_MEM_SHARED, "(Mb)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "mem.sharedcommon.average", VM_GUEST_MEM_SHAREDCOMMON, "(Mb)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "mem.zero.average", VM_GUEST_MEM_ZERO, "(Mb)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "mem.vmmemctl.average", VM_GUEST_MEM_VMMEMCTL, "(Mb)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "mem.vmmemctltarget.average", VM_GUEST_MEM_VMMEMCTL_TARGET, "(Mb)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "mem.swapin.average", VM_GUEST_MEM_SWAPIN, "(Kb)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "mem.swapout.average", VM_GUEST_MEM_SWAPOUT, "(Kb)" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "rescpu.actav1.latest", VM_GUEST_RESCPU_ACTAV1, "%" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "rescpu.runav1.latest", VM_GUEST_RESCPU_RUNAV1, "%" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "rescpu.maxlimit1.latest", VM_GUEST_RESCPU_MAXLIMIT1, "%" );
			pObject.addCounter( pCounter );
			if(data_file_version >= 920)
			{

				pCounter = new rawCounter( "storage.committed", VM_GUEST_STORAGE_COMMITTED, "(Mb)" );
				pObject.addCounter( pCounter );

				pCounter = new rawCounter( "storage.uncommitted", VM_GUEST_STORAGE_UNCOMMITTED, "(Mb)" );
				pObject.addCounter( pCounter );


				pCounter = new rawCounter( "storage.unshared", VM_GUEST_STORAGE_UNSHARED, "(Mb)" );
				pObject.addCounter( pCounter );

				pCounter = new rawCounter( "resource.cpu.reservation", VM_GUEST_RESOURCE_CPU_RESERVATION, "" );
				pObject.addCounter( pCounter );

				pCounter = new rawCounter( "resource.cpu.limit", VM_GUEST_RESOURCE_CPU_LIMIT, "" );
				pObject.addCounter( pCounter );

				pCounter = new rawCounter( "resource.cpu.shares", VM_GUEST_RESOURCE_CPU_SHARES, "" );
				pObject.addCounter( pCounter );

				pCounter = new rawCounter( "resource.cpu.overhead_limit", VM_GUEST_RESOURCE_CPU_OVERHEAD_LIMIT, "" );
				pObject.addCounter( pCounter );

				pCounter = new rawCounter( "resource.cpu.expandable_reservation", VM_GUEST_RESOURCE_CPU_EXPANDABLE_RESV, "" );
				pObject.addCounter( pCounter );

				pCounter = new rawCounter( "resource.mem.reservation", VM_GUEST_RESOURCE_MEM_RESERVATION, "" );
				pObject.addCounter( pCounter );

				pCounter = new rawCounter( "resource.mem.limit", VM_GUEST_RESOURCE_MEM_LIMIT, "" );
				pObject.addCounter( pCounter );

				pCounter = new rawCounter( "resource.mem.shares", VM_GUEST_RESOURCE_MEM_SHARES, "" );
				pObject.addCounter( pCounter );

				pCounter = new rawCounter( "resource.mem.overhead_limit", VM_GUEST_RESOURCE_MEM_OVERHEAD_LIMIT, "" );
				pObject.addCounter( pCounter );

				pCounter = new rawCounter( "resource.mem.expandable_reservation", VM_GUEST_RESOURCE_MEM_EXPANDABLE_RESV , "" );
				pObject.addCounter( pCounter );

				if(data_file_version >= 930)
				{
					pCounter = new rawCounter( "power.status.onoff", VM_GUEST_STATUS, "" );
					pObject.addCounter( pCounter );

					pCounter = new rawCounter( "system.config.virtual_cpus", VM_GUEST_VIRT_CPU, "" );
					pObject.addCounter( pCounter );

					pCounter = new rawCounter( "system.config.memory", VM_GUEST_VIRT_MEM, "" );
					pObject.addCounter( pCounter );

				}
			}
		} else {
			// Before 910 the four CPU counters use VM_GUEST ids 2 to 5. These equal the PROC ids
			// under which send_vmguest_counters writes the summed times.
			pObject = new rawObject( "VM", VM_RECTYPE, true);
			pCounter = new rawCounter( "% cpu: user", VM_GUEST_CPU_USER_TIME , "%" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "% cpu: sys", VM_GUEST_CPU_SYS_TIME, "%" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "% cpu: wait", VM_GUEST_CPU_WAIT_TIME , "%" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "% cpu: ready", VM_GUEST_CPU_READY_TIME , "%" );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Cpu Emin", PROC_CPU_EMIN , " " );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Cpu Min", PROC_CPU_MIN , " " );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Cpu Max", PROC_CPU_MAX , " " );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Cpu Shares", PROC_CPU_SHARES, " " );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Mem Size", PROC_MEM_SIZE , " " );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Mem Active", PROC_MEM_ACTIVE , " " );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Mem Shared", PROC_MEM_SHARED , " " );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "Mem Overhead", PROC_MEM_OVERHEAD , " " );
			pObject.addCounter( pCounter );

			pCounter = new rawCounter( "% Utilization", PROC_UTIL, "%" );
			pObject.addCounter( pCounter );
		}



		return pObject;
	}

	/**
	 * Defines the eight values sendFsCounters derives for a file system: four for space and four
	 * for inodes.
	 */
	private rawObject init_filesys_object() throws MyException {
		rawCounter pCounter;

		rawObject pObject = new rawObject( "File system", FS_RECTYPE, true);

		pCounter = new rawCounter( "Space: used", FS_SPACE_USED, "Mb" );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Space: available (MB)", FS_SPACE_FREE, " " );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Space: total (MB)", FS_SPACE_TOTAL, " " );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Space: % utilized", FS_SPACE_UTIL, " " );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Inodes: used", FS_INODES_USED, " " );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Inodes: available", FS_INODES_FREE, " " );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Inodes: total", FS_INODES_TOTAL, " " );
		pObject.addCounter( pCounter );

		pCounter = new rawCounter( "Inodes: % utilized", FS_INODES_UTIL, " " );
		pObject.addCounter( pCounter );

		return pObject;
	}

	/**
	 * 910 files get packet counters only, and 920 files add byte counters. Older files get all
	 * seven rate counters.
	 */
	private rawObject init_nic_object() throws MyException {
		rawCounter counter;

			rawObject pObject = new rawObject("NIC",NIC_RECTYPE,true);
			if(data_file_version >= 910)
			{
				counter = new rawCounter("Packets received", NIC_IN_PACKETS, "/sec");
	      pObject.addCounter(counter);

	      counter = new rawCounter("Packets sent", NIC_OUT_PACKETS, "/sec");
	      pObject.addCounter(counter);

			if(data_file_version >= 920)
			{
				counter = new rawCounter("Data received", NIC_IN_BYTES, "Kb");
	      pObject.addCounter(counter);

	      counter = new rawCounter("Data sent", NIC_OUT_BYTES, "Kb");
	      pObject.addCounter(counter);
			}
			} else
			{
				counter = new rawCounter("Inbound packet rate", NIC_IN_PACKETS, "/sec");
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
			}
	    return pObject;
	  }

	 /**
	  * Defines all six HBA values that send_hba_counters writes.
	  */
	 private rawObject init_hba_object() throws MyException {
		rawCounter counter;

      rawObject pObject = new rawObject("Hba",HBA_RECTYPE,true);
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
		 * Used, idle and utilization, all derived by send_processor_counters from the two times in
		 * the record.
		 */
		private  rawObject init_processor_object() throws MyException {
			rawCounter counter;

	    rawObject pObject = new rawObject("Processor",MAC_RECTYPE,true);

	      counter = new rawCounter("% Utilization", MAC_UTIL, "%");
	      pObject.addCounter(counter);

	      counter = new rawCounter("% Idle", MAC_IDLE_TIME, "%");
	      pObject.addCounter(counter);

	      counter = new rawCounter("Mode: % user",MAC_USED_TIME , "%");
	      pObject.addCounter(counter);


	    return pObject;
	}

	/**
	 * Decodes the six 8-byte CPU values and writes percentages or scaled values, depending on the
	 * file version.
	 */
	private void send_cpu_counters() throws MyException {
		double	usedtime = 0;
		double	idletime = 0;
		double	totaltime = 0.0;
		double	runque = 0.0;
		double	loadavg1 = 0.0;
		double	loadavg5 = 0.0;
		double	loadavg15 = 0.0;
		int LONGSIZE_THIS_DATA = SIZEOFLLONG;

		try {
			usedtime = binFile.readLong(LONGSIZE_THIS_DATA);


			idletime = binFile.readLong(LONGSIZE_THIS_DATA);
			// The run queue and the load averages are stored multiplied by 1000, so 2500 becomes
			// 2.5.
			runque = binFile.readLong(LONGSIZE_THIS_DATA) / 1000.0;
			loadavg1 = binFile.readLong(LONGSIZE_THIS_DATA) / 1000.0;
			loadavg5 = binFile.readLong(LONGSIZE_THIS_DATA) / 1000.0;
			loadavg15 = binFile.readLong(LONGSIZE_THIS_DATA) / 1000.0;

			// A zero or negative total becomes 1, so the percentages below stay finite. For
			// example, used 300 and idle 700 give 30% utilization and 70% idle.
			totaltime = usedtime + idletime;
			if (totaltime<=0)
				totaltime=1;

			// Both branches come after all six values have been read, so the stream stays aligned
			// whatever gets written.
			if(data_file_version < 910)
			{
				pw.println(CPU_UTIL+"~" + ((double)(usedtime / totaltime) * 100));
				pw.println(CPU_USED_TIME+"~" + ((double)(usedtime / totaltime) * 100));

				pw.println(CPU_IDLE_TIME+"~" + ((double)(idletime / totaltime) * 100));
				pw.println(CPU_RUNQUE+"~" + runque);
				pw.println(CPU_LOADAVG1+"~" + loadavg1);
				pw.println(CPU_LOADAVG5+"~" + loadavg5);
				pw.println(CPU_LOADAVG15+"~" + loadavg15);
			} else
			{
				pw.println(CPU_UTIL+"~" + ((double)(usedtime / totaltime) * 100));
				pw.println(CPU_IDLE_TIME+"~" + ((double)(idletime / totaltime) * 100));
			}


		} catch(MyException e) {
			throw e;
		} catch(Exception e) {
			throw new MyException("SendCpuCounters: " + e.getMessage());
		}
	}

	/**
	 * Reads seven memory values and writes them in megabytes, adding a derived utilization.
	 */
	private void send_metric_counters() throws MyException {
		int LONGSIZE_THIS_DATA = SIZEOFLLONG;

		try {

			// divided by 1024 to convert into MBytes
			double physmem = binFile.readLong(LONGSIZE_THIS_DATA)/1024.0;
			double vm_kernel_mem = binFile.readLong(LONGSIZE_THIS_DATA)/1024.0;
			double console_mem = binFile.readLong(LONGSIZE_THIS_DATA)/1024.0;
			double free_mem = binFile.readLong(LONGSIZE_THIS_DATA)/1024.0;
			double vm_private_mem = binFile.readLong(LONGSIZE_THIS_DATA)/1024.0;
			double vm_shared_mem = binFile.readLong(LONGSIZE_THIS_DATA)/1024.0;
			double other_mem = binFile.readLong(LONGSIZE_THIS_DATA)/1024.0;
			// Used share of physical memory: 4096 MB total with 1024 MB free gives 75. A zero
			// total gives infinity or NaN from the double division, and that is printed as is.
			double memutil = 100.0 * (1.0 - free_mem / physmem);

			pw.println(MET_MEM_PHYS+"~" + physmem);
			pw.println(MET_MEM_FREE+"~" + free_mem);
			pw.println(MET_MEM_CONSOLE+"~" + console_mem);
			pw.println(MET_MEM_VM_KERNEL+"~" + vm_kernel_mem);
			pw.println(MET_MEM_VM_SHARED+"~" + vm_shared_mem);
			pw.println(MET_MEM_VM_PRIVATE+"~" + vm_private_mem);
			pw.println(MET_MEM_OTHER+"~" + other_mem);
			pw.println(MET_MEM_UTIL+"~" + memutil);
		} catch(MyException e) {
			throw e;
		} catch(Exception e) {
			throw new MyException("SendMetCounters: " + e.getMessage());
		}
	}

	/**
	 * Writes the counters of one NIC. Records for other NICs are skipped.
	 */
	private void send_nic_counters(String instance) throws MyException {
		double value = 0;
		int LONGSIZE_THIS_DATA = SIZEOFLLONG;
		try {
			int strLength = binFile.read();
			String nicName = binFile.readString(strLength);
			// compareTo is 0 only for identical strings. A NIC that does not match still has its
			// 56 bytes of values skipped, so the next header lines up.
			if( nicName.compareTo(instance) != 0 ) {
				// skip over the instance counters
				binFile.skip(7 * LONGSIZE_THIS_DATA);
			} else { //get counter value
				// From 910 on, all seven slots are read to keep alignment. The third, sixth and
				// seventh are read only to move past them.
				if(data_file_version >= 910)
				{
					double in_packets = 0;
					double out_packets = 0;
					double in_bytes = 0;
					double out_bytes = 0;
					// Packets are divided by nDumpIntvl, and bytes are divided by 1000 alone, so
					// 600000 becomes 600.0.
					in_packets = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
					in_bytes = binFile.readLong(SIZEOFLLONG) / 1000.0;
					binFile.readLong(SIZEOFLLONG);

					out_packets = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
					out_bytes = binFile.readLong(SIZEOFLLONG) / 1000.0;
					binFile.readLong(SIZEOFLLONG);
					binFile.readLong(SIZEOFLLONG);
					pw.println(NIC_IN_PACKETS+"~" + in_packets);
					pw.println(NIC_OUT_PACKETS+"~" + out_packets);
					if(data_file_version >= 920)
					{
						pw.println(NIC_IN_BYTES+"~" + in_bytes);
						pw.println(NIC_OUT_BYTES+"~" + out_bytes);
					}
				}
				else {
					// Older files give per-interval totals. Counts are divided by nDumpIntvl, and
					// bytes by nDumpIntvl*1024, so 614400 bytes over 300 becomes 2.0.
					value = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
					pw.println(NIC_IN_PACKETS+"~" + value);

					value = (double)binFile.readLong(SIZEOFLLONG) / (nDumpIntvl * 1024);
					pw.println(NIC_IN_BYTES+"~" + value);

					value = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
					pw.println(NIC_IN_ERRORS+"~" + value);

					value = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
					pw.println(NIC_OUT_PACKETS+"~" + value);

					value = (double)binFile.readLong(SIZEOFLLONG) / (nDumpIntvl * 1024);
					pw.println(NIC_OUT_BYTES+"~" + value);

					value = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
					pw.println(NIC_OUT_ERRORS+"~" + value);

					value = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
					pw.println(NIC_COLLISIONS+"~" + value);
				}
			}
		} catch( MyException e ) {
			throw e;
		} catch( Exception e ) {
			throw new MyException("sendNicCounters: " + e.getMessage());
		}
	}

	/**
	 * Writes the counters of one HBA. Records for other HBAs are skipped.
	 */
	private void send_hba_counters( String instance  ) throws MyException {
		try {
			int strLength = binFile.read();
			String hbaName = binFile.readString(strLength);
			if( hbaName.compareTo(instance) != 0 ) {
				// A name that does not match skips the six 8-byte values (48 bytes).
				binFile.skip(6 * SIZEOFLLONG);
			} else {
				double value = 0;
				value = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
				pw.println(HBA_IN_PACKETS+"~" + value);

				value = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
				// Byte counts are divided by nDumpIntvl and then by 1024: 3072000 over 300 gives
				// 10240, then 10.0. Error counts are divided by nDumpIntvl*1024.
				value = (value / 1024);
				pw.println(HBA_IN_BYTES+"~" + value);

				value = (double)binFile.readLong(SIZEOFLLONG) / (nDumpIntvl*1024);
				pw.println(HBA_IN_ERRORS+"~" + value);

				value = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
				pw.println(HBA_OUT_PACKETS+"~" + value);

				value = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
				value = (value / 1024);
				pw.println(HBA_OUT_BYTES+"~" + value);

				value = (double)binFile.readLong(SIZEOFLLONG) / (nDumpIntvl*1024);
				pw.println(HBA_OUT_ERRORS+"~" + value);
			}
		} catch( MyException e ) {
			throw e;
		} catch( Exception e ) {
			throw new MyException("send_hba_counters: " + e.getMessage());
		}
	}

	/**
	 * Each of the twelve values is divided by nDumpIntvl; with 300, a value of 1500 becomes 5.0.
	 * nDumpIntvl comes from readCFGRecord, and a zero there makes these double divisions infinite
	 * or NaN.
	 */
	private void send_tcp_counters() throws MyException {
		try {
			long longValue = binFile.readLong(SIZEOFLLONG);
			double doubleValue = ((double)longValue / nDumpIntvl);
			pw.println(TCP_RTOALGORITHM+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(TCP_RTOMAIN+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(TCP_RTOMAX+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = ((double)longValue / nDumpIntvl);
			pw.println(TCP_MAXCONN+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(TCP_ACTIVEOPENS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(TCP_PASSIVEOPENS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(TCP_ATTEMPTFAILS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(TCP_ESTABRESETS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(TCP_CURRESTAB+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(TCP_INSEGS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(TCP_OUTSEGS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(TCP_RETRANSSEGS+"~" + doubleValue);

		} catch( MyException e ) {
			throw e;
		} catch( Exception e ) {
			throw new MyException("SendTcpCounters: " + e.getMessage());
		}
	}

	private void send_ip_counters() throws MyException {
		try {
			long longValue = binFile.readLong(SIZEOFLLONG);
			// The first two IP values are written as read. The other ten are divided by
			// nDumpIntvl.
			double doubleValue = longValue;
			pw.println(IP_FORWARDING+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = longValue;
			pw.println(IP_DEFAULTTTL+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(IP_INRECEIVES+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(IP_INHDRERRORS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(IP_INADDRERRORS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(IP_FORWDATAGRAMS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(IP_INUNKNOWNPROTOS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(IP_INDISCARDS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(IP_INDELIVERS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(IP_OUTREQUESTS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(IP_OUTDISCARDS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(IP_OUTNOROUTES+"~" + doubleValue);

		} catch( MyException e ) {
			throw e;
		} catch( Exception e ) {
			throw new MyException("SendIpCounters: " + e.getMessage());
		}
	}

	/**
	 * Four values, each divided by nDumpIntvl, in the order of the UDP ids.
	 */
	private void send_udp_counters() throws MyException {
		try {
			long longValue = binFile.readLong(SIZEOFLLONG);
			double doubleValue = (double)longValue / nDumpIntvl;
			pw.println(UDP_INDATAGRAMS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(UDP_NOPORTS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(UDP_INERRORS+"~" + doubleValue);

			longValue = binFile.readLong(SIZEOFLLONG);
			doubleValue = (double)longValue / nDumpIntvl;
			pw.println(UDP_OUTDATAGRAMS+"~" + doubleValue);

		} catch( MyException e ) {
			throw e;
		} catch( Exception e ) {
			throw new MyException("SendUdpCounters: " + e.getMessage());
		}
	}

	/**
	 * Writes the counters of one disk. The number of values depends on the file version.
	 */
	private void send_disk_counters( String instance ) throws MyException {
    int LONGSIZE_THIS_DATA = SIZEOFLLONG;
    try {
      int strLength = binFile.read();
      String dskName = binFile.readString(strLength);
      // A disk that does not match skips 112 bytes from 910 on, or 32 bytes before, so the next
      // header lines up.
      if (dskName.compareTo(instance) != 0) {
				if(data_file_version >= 910)
					binFile.skip(14 * LONGSIZE_THIS_DATA);
				else
        	binFile.skip(4 * LONGSIZE_THIS_DATA);
      } else {
        double value = 0;
        double totalops = 0;
				if(data_file_version >= 910)
				{
					// Only the four I/O and data values are divided by nDumpIntvl. The ten latency
					// and reset values after them are written as read.
					value = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
					totalops = value;
					pw.println(DISK_READ_IO+"~" + value); // read io/sec

					value = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
					pw.println(DISK_READ_SECTORS+"~" + value); // read KBytes/sec

					value = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
					totalops += value;
					pw.println(DISK_WRITE_IO+"~" + value); // write io/sec

					value = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
					pw.println(DISK_WRITE_SECTORS+"~" + value); // write KBytes/sec

					value = (double)(
						binFile.readLong(SIZEOFLLONG)
					);
					pw.println(DISK_DEVICE_READ_LATENCY+"~" + value);

					value = (double)(
						binFile.readLong(SIZEOFLLONG)
					);
					pw.println(DISK_DEVICE_WRITE_LATENCY+"~" + value);

					value = (double)(
						binFile.readLong(SIZEOFLLONG)
					);
					pw.println(DISK_KERNEL_READ_LATENCY+"~" + value);

					value = (double)(
						binFile.readLong(SIZEOFLLONG)
					);
					pw.println(DISK_KERNEL_WRITE_LATENCY+"~" + value);

					value = (double)(
						binFile.readLong(SIZEOFLLONG)
					);
					pw.println(DISK_QUEUE_READ_LATENCY+"~" + value);

					value = (double)(
						binFile.readLong(SIZEOFLLONG)
					);
					pw.println(DISK_QUEUE_WRITE_LATENCY+"~" + value);

					value = (double)(
						binFile.readLong(SIZEOFLLONG)
					);
					pw.println(DISK_TOTAL_LATENCY+"~" + value);

					value = (double)(
						binFile.readLong(SIZEOFLLONG)
					);
					pw.println(DISK_TOTAL_READ_LATENCY+"~" + value);

					value = (double)(
						binFile.readLong(SIZEOFLLONG)
					);
					pw.println(DISK_TOTAL_WRITE_LATENCY+"~" + value);

					value = (double)(
						binFile.readLong(SIZEOFLLONG)
					);
					pw.println(DISK_BUS_RESETS+"~" + value);
				} else
				{
					value = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
					totalops = value;
					pw.println(DISK_READ_IO+"~" + value); // read io/sec

					// sectors of 512 bytes
					value = (double)(
						(double)(binFile.readLong(SIZEOFLLONG) * 512)/ nDumpIntvl
					);
					// Older files count 512-byte sectors. 600 sectors over 300 seconds is 307200
					// bytes, divided by 300 gives 1024, and by 1024 gives 1.0 KB per second.
					value = (double)(value / (1024)); // rkbyte/sec
					pw.println(DISK_READ_SECTORS+"~" + value); // read KBytes/sec

		  			value = (double)binFile.readLong(SIZEOFLLONG) / nDumpIntvl;
            		totalops += value;
             		pw.println(DISK_WRITE_IO+"~" + value); // write io/sec

            	value = (double)(
								(double)(binFile.readLong(SIZEOFLLONG) * 512)/ nDumpIntvl
            		);
            		value = (double)(
            				value / (1024)
            	);

            	pw.println(DISK_WRITE_SECTORS+"~" + value); // write KBytes/sec
					}
        }
      } catch( MyException e ) {
			throw e;
      } catch( Exception e ) {
			throw new MyException("send_disk_counters: " + e.getMessage());
		}
	}

	/**
	 * Reads the host record's values in file order, then writes them scaled according to their
	 * units.
	 */
	private void send_vmhost_counters() throws MyException {
		int LONGSIZE_THIS_DATA = SIZEOFLLONG;
		long cpu_usage = 0 ;
		long cpu_usage_peak = 0;
		long cpu_reserved_capacity = 0;
		long cpu_usage_mhz = 0;
		long disk_write_average = 0;
		long disk_read_average = 0;
		long disk_usage_average = 0;
		long rescpu_runav1 = 0;
		long rescpu_runav5 = 0;
		long rescpu_runav15 = 0;
		long rescpu_actav1 = 0;
		long rescpu_actav5 = 0;
		long rescpu_actav15 = 0;
		long rescpu_maxlimit1 = 0;
		long rescpu_maxlimit5 = 0;
		long rescpu_maxlimit15 = 0;
		long net_usage_average = 0;
		long mem_usage_average = 0;
		long mem_consumed_average = 0;
		long mem_active_average = 0;
		long mem_granted_average = 0;
		long mem_shared_average = 0;
		long mem_sharedcommon_average = 0;
		long mem_overhead_average = 0;
		long mem_free = 0;
		long mem_vm_private = 0;
		long mem_vmmemctl_average = 0;
		long mem_vmmemctlcontrol_average = 0;
		long mem_sysusage_average = 0;
		long mem_swapin_average = 0;
		long mem_swapout_average = 0;
		long mem_state_max = 0;
		long sys_cpualloc_shares = 0;
		long sys_memalloc_shares = 0;
		long mem_phys_mem = 0;
		long mem_zero_average = 0;
		long cpu_khz = 0;

		try {
			cpu_usage = binFile.readLong(LONGSIZE_THIS_DATA);
			cpu_usage_peak = binFile.readLong(LONGSIZE_THIS_DATA);
			// The capacity value comes before the MHz value in the file, but it is written under
			// the fourth id.
			cpu_reserved_capacity = binFile.readLong(LONGSIZE_THIS_DATA);
			cpu_usage_mhz = binFile.readLong(LONGSIZE_THIS_DATA);
			disk_write_average = binFile.readLong(LONGSIZE_THIS_DATA);
			disk_read_average = binFile.readLong(LONGSIZE_THIS_DATA);
			disk_usage_average = binFile.readLong(LONGSIZE_THIS_DATA);
			rescpu_runav1 = binFile.readLong(LONGSIZE_THIS_DATA);
			rescpu_runav5 = binFile.readLong(LONGSIZE_THIS_DATA);
			rescpu_runav15 = binFile.readLong(LONGSIZE_THIS_DATA);
			rescpu_actav1 = binFile.readLong(LONGSIZE_THIS_DATA);
			
			rescpu_actav5 = binFile.readLong(LONGSIZE_THIS_DATA);
			rescpu_actav15 = binFile.readLong(LONGSIZE_THIS_DATA);
			rescpu_maxlimit1 = binFile.readLong(LONGSIZE_THIS_DATA);
			rescpu_maxlimit5 = binFile.readLong(LONGSIZE_THIS_DATA);
		
			rescpu_maxlimit15 = binFile.readLong(LONGSIZE_THIS_DATA);
			net_usage_average = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_usage_average = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_consumed_average = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_active_average = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_granted_average = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_shared_average = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_sharedcommon_average = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_overhead_average = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_free = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_vm_private = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_vmmemctl_average = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_vmmemctlcontrol_average = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_sysusage_average = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_swapin_average = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_swapout_average = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_state_max = binFile.readLong(LONGSIZE_THIS_DATA);
			sys_cpualloc_shares = binFile.readLong(LONGSIZE_THIS_DATA);
			sys_memalloc_shares = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_phys_mem = binFile.readLong(LONGSIZE_THIS_DATA);
			mem_zero_average = binFile.readLong(LONGSIZE_THIS_DATA);
			// The 37th value exists only from 920 on. Reading it for older files would run into
			// the next record.
			if(data_file_version >= 920)
			{
				cpu_khz = binFile.readLong(LONGSIZE_THIS_DATA);
			}

			pw.println(VMHOST_CPU_USAGE_AVERAGE+"~" + cpu_usage);
			pw.println(VMHOST_CPU_USAGE_PEAK+"~" + cpu_usage_peak);
			pw.println(VMHOST_CPU_USAGE_MHZ+"~" + cpu_usage_mhz);
			pw.println(VMHOST_CPU_RESCAPACITY_AVERAGE+"~" + cpu_reserved_capacity);
			// Disk, network and memory sizes are divided by 1024, so 2048 becomes 2.0.
			pw.println(VMHOST_DISK_WRITE_AVERAGE+"~" + disk_write_average/1024.0);
			pw.println(VMHOST_DISK_READ_AVERAGE+"~" + disk_read_average/1024.0);
			pw.println(VMHOST_DISK_USAGE_AVERAGE+"~" + disk_usage_average/1024.0);
			// The rescpu and mem.usage values are stored multiplied by 100, so 350 is written as
			// 3.5.
			pw.println(VMHOST_RESCPU_RUNAV1+"~" + rescpu_runav1/100.00);
			pw.println(VMHOST_RESCPU_RUNAV5+"~" + rescpu_runav5/100.00);
			pw.println(VMHOST_RESCPU_RUNAV15+"~" + rescpu_runav15/100.00);
			pw.println(VMHOST_RESCPU_ACTAV1+"~" + rescpu_actav1/100.00);
			pw.println(VMHOST_RESCPU_ACTAV5+"~" + rescpu_actav5/100.00);
			pw.println(VMHOST_RESCPU_ACTAV15+"~" + rescpu_actav15/100.00);
			pw.println(VMHOST_RESCPU_MAXLIMIT1+"~" + rescpu_maxlimit1/100.00);
			pw.println(VMHOST_RESCPU_MAXLIMIT5+"~" + rescpu_maxlimit5/100.00);
			pw.println(VMHOST_RESCPU_MAXLIMIT15+"~" + rescpu_maxlimit15/100.00);
			pw.println(VMHOST_NET_USAGE_AVERAGE+"~" + net_usage_average/1024.0);
			pw.println(VMHOST_MEM_USAGE_AVERAGE+"~" + mem_usage_average/100.00);
			pw.println(VMHOST_MEM_CONSUMED_AVERAGE+"~" + mem_consumed_average/1024.0);
			pw.println(VMHOST_MEM_ACTIVE_AVERAGE+"~" + mem_active_average/1024.0);
			pw.println(VMHOST_GRANTED_AVERAGE+"~" + mem_granted_average/1024.0);
			pw.println(VMHOST_SHARED_AVERAGE+"~" + mem_shared_average/1024.0);
			pw.println(VMHOST_SHAREDCOMMON_AVERAGE+"~" + mem_sharedcommon_average/1024.0);
			pw.println(VMHOST_OVERHEAD_AVERAGE+"~" + mem_overhead_average/1024.0);
			pw.println(VMHOST_MEM_FREE+"~" + mem_free /1024.0);
			pw.println(VMHOST_VM_PRIVATE+"~" + mem_vm_private/1024.0);
			pw.println(VMHOST_MEM_VMMEMCTL_AVERAGE+"~" + mem_vmmemctl_average/1024.0);
			pw.println(VMHOST_MEM_VMMEMCTLTARGET_AVERAGE+"~" + mem_vmmemctlcontrol_average/1024.0);
			pw.println(VMHOST_MEM_SYSUSAGE_AVERAGE+"~" + mem_sysusage_average/1024.0);
			// Swap, state, share counts and cpu_usage values are written unscaled.
			pw.println(VMHOST_MEM_SWAPIN_AVERAGE+"~" + mem_swapin_average);
			pw.println(VMHOST_MEM_SWAPOUT_AVERAGE+"~" + mem_swapout_average);
			pw.println(VMHOST_MEM_STATE_MAX+"~" + mem_state_max);
			pw.println(VMHOST_SYS_CPUALLOC_SHARES+"~" + sys_cpualloc_shares);
			pw.println(VMHOST_SYS_MEMALLOC_SHARES+"~" + sys_memalloc_shares);
			pw.println(VMHOST_PHYSICAL_MEM+"~" + mem_phys_mem/1024.0);
			pw.println(VMHOST_MEM_ZERO_AVERAGE+"~" + mem_zero_average/1024.0);
			if(data_file_version >= 920)
			{
				pw.println(VMHOST_CPU_KHZ +"~" + cpu_khz/1024.0);
			}
		} catch( MyException e ) {
			throw e;
		} catch( Exception e ) {
			throw new MyException("SendVmHostCounters: " + e.getMessage());
		}
	}


	/**
	 * Writes one guest's values. From 910 on, only the record whose name equals instance is
	 * decoded, and a later match overwrites an earlier one. Before 910, per-world records with
	 * that VM name are summed and scaled by cpuUtil. One call consumes all consecutive VM records
	 * of the interval.
	 */
	private void send_vmguest_counters( String instance ) throws MyException {
		double procCpu = 0;
		double aggrgateOfProcCpu = 0;
		double prc_util = 0;
		boolean	readPrc = true;
		int LONGSIZE_THIS_DATA = SIZEOFLLONG;
		double	wid = 0;
		double	usrtime = 0;
		double	systime = 0;
		double	waittime = 0;
		double	readytime = 0;
		double	proc_min = 0;
		double	proc_max = 0;
		double	proc_emin = 0;
		double	proc_shares = 0;
		double	proc_memsize = 0;
		double	proc_memactive = 0;
		double	proc_mem_shared = 0;
		double	proc_mem_ovhd = 0;
		double	proc_mem_shares = 0;
		double	match_wid = 0;
		double cpu_reservation = 0;
		double cpu_limit = 0;
		double cpu_shares = 0;
		double cpu_overhead_limit = 0;
		double cpu_expandable_resv = 0;
		double mem_reservation = 0;
		double mem_limit = 0;
		double mem_shares = 0;
		double mem_overhead_limit = 0;
		double mem_expandable_resv = 0;

		double storage_uncommitted = 0;
		double storage_committed = 0;
		double storage_unshared = 0;

		double sum_usrtime = 0;
		double sum_systime = 0;
		double sum_waittime = 0;
		double sum_readytime = 0;
		double disk_read_kb = 0;
		double disk_write_kb = 0;
		double disk_read_io = 0;
		double disk_write_io = 0;
		double net_usage = 0;
		double net_rx_kb = 0;
		double net_tx_kb = 0;
		double net_rx_pkts = 0;
		double net_tx_pkts = 0;
		double mem_active = 0;
		double mem_consumed = 0;
		double mem_granted = 0;
		double mem_zero = 0;
		double mem_vmmemctl = 0;
		double mem_vmmemctltarget = 0;
		double mem_swapin = 0;
		double mem_swapout = 0;
		double res_actav1 = 0;
		double res_runav1 = 0;
		double res_maxlimit1 = 0;
		double mem_shared = 0;
		double mem_sharedcommon = 0;
		double mem_overhead = 0;

		double usage_mhz = 0;

		// These defaults are what gets written when no record matches or the file predates 930:
		// zeros, with status and virtual CPUs at 1.
		double system_status = 1;
		double virt_cpus = 1;
		double virt_mem =0;
		try {
			while( readPrc ) {
				if(data_file_version >= 910)
				{
					int length = binFile.read();
					String  inst = binFile.readString(length);
					if(inst.compareTo(instance) == 0)
					{
					  // The first of the 30 values is read only to move past it. The four CPU
					  // times follow.
					  binFile.readLong(LONGSIZE_THIS_DATA);
					  usrtime = binFile.readLong(LONGSIZE_THIS_DATA);
					  systime = binFile.readLong(LONGSIZE_THIS_DATA);
					  waittime = binFile.readLong(LONGSIZE_THIS_DATA);
					  readytime = binFile.readLong(LONGSIZE_THIS_DATA);

					  // The sixth value is skipped, and the seventh holds usage in MHz.
					  binFile.readLong(LONGSIZE_THIS_DATA);
					  usage_mhz = binFile.readLong(LONGSIZE_THIS_DATA);

					  disk_read_kb = binFile.readLong(LONGSIZE_THIS_DATA);
					  disk_write_kb = binFile.readLong(LONGSIZE_THIS_DATA);
					  disk_read_io = binFile.readLong(LONGSIZE_THIS_DATA);
					  disk_write_io = binFile.readLong(LONGSIZE_THIS_DATA);

					  net_usage = binFile.readLong(LONGSIZE_THIS_DATA);
					  net_rx_kb = binFile.readLong(LONGSIZE_THIS_DATA);
					  net_tx_kb = binFile.readLong(LONGSIZE_THIS_DATA);
					  net_rx_pkts = binFile.readLong(LONGSIZE_THIS_DATA);
					  net_tx_pkts = binFile.readLong(LONGSIZE_THIS_DATA);

					  mem_active = binFile.readLong(LONGSIZE_THIS_DATA);
					  mem_consumed = binFile.readLong(LONGSIZE_THIS_DATA);
					  mem_granted = binFile.readLong(LONGSIZE_THIS_DATA);
					  mem_overhead = binFile.readLong(LONGSIZE_THIS_DATA);
					  mem_shared = binFile.readLong(LONGSIZE_THIS_DATA);
					  mem_sharedcommon = binFile.readLong(LONGSIZE_THIS_DATA);
					  mem_zero = binFile.readLong(LONGSIZE_THIS_DATA);
					  mem_vmmemctl = binFile.readLong(LONGSIZE_THIS_DATA);
					  mem_vmmemctltarget = binFile.readLong(LONGSIZE_THIS_DATA);
					  mem_swapin = binFile.readLong(LONGSIZE_THIS_DATA);
					  mem_swapout = binFile.readLong(LONGSIZE_THIS_DATA);

					  res_actav1 = binFile.readLong(LONGSIZE_THIS_DATA);
					  res_runav1 = binFile.readLong(LONGSIZE_THIS_DATA);
					  res_maxlimit1 = binFile.readLong(LONGSIZE_THIS_DATA);
					  if(data_file_version >= 920)
					  {
						  // two strings precede the storage and resource values
						  int lenvm = binFile.read();
						  binFile.readString(lenvm);
						  lenvm = binFile.read();
						  binFile.readString(lenvm);
						  storage_committed = binFile.readLong(LONGSIZE_THIS_DATA);
						  storage_uncommitted = binFile.readLong(LONGSIZE_THIS_DATA);
						  storage_unshared = binFile.readLong(LONGSIZE_THIS_DATA);
						  cpu_reservation = binFile.readLong(LONGSIZE_THIS_DATA);
						  cpu_limit = binFile.readLong(LONGSIZE_THIS_DATA);
						  cpu_shares = binFile.readLong(LONGSIZE_THIS_DATA);
						  cpu_overhead_limit = binFile.readLong(LONGSIZE_THIS_DATA);
						  cpu_expandable_resv = binFile.readLong(LONGSIZE_THIS_DATA);

						  mem_reservation = binFile.readLong(LONGSIZE_THIS_DATA);
						  mem_limit = binFile.readLong(LONGSIZE_THIS_DATA);
						  mem_shares = binFile.readLong(LONGSIZE_THIS_DATA);
						  mem_overhead_limit = binFile.readLong(LONGSIZE_THIS_DATA);
						  mem_expandable_resv = binFile.readLong(LONGSIZE_THIS_DATA);
						  // The last of the 14 storage and resource values is read only to move
						  // past it.
						  binFile.readLong(LONGSIZE_THIS_DATA);
						  if(data_file_version >= 930)
						  {
							  system_status = binFile.readLong(LONGSIZE_THIS_DATA);
							  virt_cpus = binFile.readLong(LONGSIZE_THIS_DATA);
							  virt_mem = binFile.readLong(LONGSIZE_THIS_DATA);
						}
					  }

					} else // skip the instance record
					{
						// Non-matching records are skipped with the same sizes send_vm_instance
						// uses: 240 bytes, two strings, then 136 bytes for 930 or 112 for 920.
						if(data_file_version >= 930)
						{
							int skip = 0;
							skip = 30*LONGSIZE_THIS_DATA;
							binFile.skip(skip);
							int intValue = binFile.read();
							binFile.readString(intValue);
							intValue = binFile.read();
							binFile.readString(intValue);
							skip = 17*LONGSIZE_THIS_DATA;
							binFile.skip(skip);
						}

						else if(data_file_version == 920)
						{
							int skip = 0;
							skip = 30*LONGSIZE_THIS_DATA;

							binFile.skip(skip);
							int intValue = binFile.read();
							binFile.readString(intValue);
							intValue = binFile.read();
							binFile.readString(intValue);
							skip = 14*LONGSIZE_THIS_DATA;
							binFile.skip(skip);
						}
						else
						{
							// Other versions from 910 on end after the 30 values that follow the
							// name.
							binFile.skip(30 * LONGSIZE_THIS_DATA );
						}
					}
				} else
				{
			  // Older per-world layout: wid, min, emin, max, shares, user, system, ready and wait
			  // times, four memory values and mem shares (14 values), then group name and VM name.
			  wid = binFile.readLong(LONGSIZE_THIS_DATA);

			  double rec_min = binFile.readLong(LONGSIZE_THIS_DATA);
			  double rec_emin = binFile.readLong(LONGSIZE_THIS_DATA);
			  double rec_max = binFile.readLong(LONGSIZE_THIS_DATA);
			  double rec_shares = binFile.readLong(LONGSIZE_THIS_DATA);

			  usrtime = binFile.readLong(LONGSIZE_THIS_DATA);
			  systime = binFile.readLong(LONGSIZE_THIS_DATA);
			  readytime = binFile.readLong(LONGSIZE_THIS_DATA);
			  waittime = binFile.readLong(LONGSIZE_THIS_DATA);

			  double rec_memsize = binFile.readLong(LONGSIZE_THIS_DATA);
			  double rec_memactive = binFile.readLong(LONGSIZE_THIS_DATA);
			  double rec_mem_shared = binFile.readLong(LONGSIZE_THIS_DATA);
			  double rec_mem_ovhd = binFile.readLong(LONGSIZE_THIS_DATA);
			  proc_mem_shares = binFile.readLong(LONGSIZE_THIS_DATA);


			  int length = binFile.read();
			  binFile.readString(length); // group name

			  length = binFile.read();
			  String  vmName = binFile.readString(length);
			  // The total covers every record, whether or not its name matches, so it forms the
			  // denominator of the utilization share.
			  aggrgateOfProcCpu += usrtime + systime ;
			  // Times add up across all of the VM's records, but min, max, shares and memory
			  // values come from the last matching record.
			  if (vmName.compareTo(instance) == 0) {
				match_wid = wid;
				procCpu += usrtime + systime;

				sum_usrtime += usrtime;
				sum_systime += systime;
				sum_waittime += waittime;
				sum_readytime += readytime;
				proc_min = rec_min;
				proc_emin = rec_emin;
				proc_max = rec_max;
				proc_shares = rec_shares;
				proc_memsize = rec_memsize;
				proc_memactive = rec_memactive;
				proc_mem_shared = rec_mem_shared;
				proc_mem_ovhd = rec_mem_ovhd;
			  }
			}
			// Only continue reading PROC recs for this interval
			binFile.mark();
			// If the next record is not a VM record, reset returns to its start so sendCounter
			// reads its header. Otherwise the loop goes straight on to the body of the next VM
			// record.
			int intValue = binFile.readNextRecordType();
			if (intValue != VM_RECTYPE) {
			  binFile.reset();
			  readPrc = false;
			}
			} // while( readPrc )
			if(data_file_version >= 910)
			{
					pw.println(VM_GUEST_CPU_USER_TIME+"~" + usrtime);
					pw.println(VM_GUEST_CPU_SYS_TIME+"~" + systime);
					pw.println(VM_GUEST_CPU_WAIT_TIME+"~" + waittime);
					pw.println(VM_GUEST_CPU_READY_TIME+"~" + readytime);

					pw.println(VM_GUEST_CPU_USAGE_MHZ+"~" + usage_mhz);

					pw.println(VM_GUEST_DISK_READ_KB+"~" + disk_read_kb/1024.0);
					pw.println(VM_GUEST_DISK_WRITE_KB+"~" + disk_write_kb/1024.0);
					pw.println(VM_GUEST_DISK_READ_IOS+"~" + disk_read_io);
					pw.println(VM_GUEST_DISK_WRITE_IOS+"~" + disk_write_io);

					pw.println(VM_GUEST_NET_USAGE+"~" + net_usage/1024.0);
					pw.println(VM_GUEST_NET_RX_KB+"~" + net_rx_kb/1024.0);
					pw.println(VM_GUEST_NET_TX_KB+"~" + net_tx_kb/1024.0);
					pw.println(VM_GUEST_NET_PACKETS_RX+"~" + net_rx_pkts);
					pw.println(VM_GUEST_NET_PACKETS_TX+"~" + net_tx_pkts);

					pw.println(VM_GUEST_MEM_ACTIVE+"~" + mem_active/1024.0);
					pw.println(VM_GUEST_MEM_CONSUMED+"~" + mem_consumed/1024.0);
					pw.println(VM_GUEST_MEM_GRANTED+"~" + mem_granted/1024.0);
					pw.println(VM_GUEST_MEM_OVERHEAD+"~" + mem_overhead/1024.0);
					pw.println(VM_GUEST_MEM_SHARED+"~" + mem_shared/1024.0);
					pw.println(VM_GUEST_MEM_SHAREDCOMMON+"~" + mem_sharedcommon/1024.0);

					pw.println(VM_GUEST_MEM_ZERO+"~" + mem_zero/1024.0);
					pw.println(VM_GUEST_MEM_VMMEMCTL+"~" + mem_vmmemctl/1024.0);
					pw.println(VM_GUEST_MEM_VMMEMCTL_TARGET+"~" + mem_vmmemctltarget/1024.0);
					pw.println(VM_GUEST_MEM_SWAPIN+"~" + mem_swapin);
					pw.println(VM_GUEST_MEM_SWAPOUT+"~" + mem_swapout);

					// The three rescpu values are stored multiplied by 100, so 2500 is written as
					// 25.0.
					pw.println(VM_GUEST_RESCPU_ACTAV1+"~" + res_actav1/100);
				pw.println(VM_GUEST_RESCPU_RUNAV1+"~" + res_runav1/100);
					pw.println(VM_GUEST_RESCPU_MAXLIMIT1+"~" + res_maxlimit1/100);

					if(data_file_version >= 920)
					{
					  pw.println(VM_GUEST_STORAGE_COMMITTED+"~" + storage_committed/1024.0);
					  pw.println(VM_GUEST_STORAGE_UNCOMMITTED+"~" + storage_uncommitted/1024.0);

					  pw.println(VM_GUEST_STORAGE_UNSHARED+"~" + storage_unshared/1024.0);
					  pw.println(VM_GUEST_RESOURCE_CPU_RESERVATION+"~" + cpu_reservation);
					  pw.println(VM_GUEST_RESOURCE_CPU_LIMIT+"~" + cpu_limit);
					  pw.println(VM_GUEST_RESOURCE_CPU_SHARES+"~" + cpu_shares);
					  pw.println(VM_GUEST_RESOURCE_CPU_OVERHEAD_LIMIT+"~" + cpu_overhead_limit);
					  pw.println(VM_GUEST_RESOURCE_CPU_EXPANDABLE_RESV+"~" + cpu_expandable_resv);

					  pw.println(VM_GUEST_RESOURCE_MEM_RESERVATION+"~" + mem_reservation);
					  pw.println(VM_GUEST_RESOURCE_MEM_LIMIT+"~" + mem_limit);
					  pw.println(VM_GUEST_RESOURCE_MEM_SHARES+"~" + mem_shares);
					  pw.println(VM_GUEST_RESOURCE_MEM_OVERHEAD_LIMIT+"~" + mem_overhead_limit);
					  pw.println(VM_GUEST_RESOURCE_MEM_EXPANDABLE_RESV+"~" + mem_expandable_resv);

					  if(data_file_version >= 930)
					  {
						  pw.println(VM_GUEST_STATUS+"~" + system_status);
						  pw.println(VM_GUEST_VIRT_CPU+"~" + virt_cpus);
						  pw.println(VM_GUEST_VIRT_MEM+"~" + virt_mem);
					  }
					}
			}else
			{
				// If no CPU time was recorded, the denominator is forced to 1, so the utilization
				// comes out as 0.
				if (aggrgateOfProcCpu == 0.0)
				{
				aggrgateOfProcCpu=1;
				}
				// The VM's share of total CPU time, scaled by the host utilization: 200 out of 800
				// at cpuUtil 50 gives 12.5.
				prc_util = (procCpu * cpuUtil) / aggrgateOfProcCpu;

			  pw.println(PROC_CPU_USER_TIME+"~" + sum_usrtime);
			  pw.println(PROC_CPU_SYS_TIME+"~" + sum_systime);
			  pw.println(PROC_CPU_WAIT_TIME+"~" + sum_waittime);
			  pw.println(PROC_CPU_READY_TIME+"~" + sum_readytime);
			  pw.println(PROC_CPU_EMIN+"~" + proc_emin);
			  pw.println(PROC_CPU_MIN+"~" + proc_min);
			  pw.println(PROC_CPU_MAX+"~" + proc_max);
			  pw.println(PROC_CPU_SHARES+"~" + proc_shares);
			  pw.println(PROC_MEM_SIZE+"~" + proc_memsize);
			  pw.println(PROC_MEM_ACTIVE+"~" + proc_memactive);
			  pw.println(PROC_MEM_SHARED+"~" + proc_mem_shared);
			  pw.println(PROC_MEM_OVERHEAD+"~" + proc_mem_ovhd);
			  pw.println(PROC_UTIL+"~" + prc_util);
			}
		} catch( MyException e ) {
			throw e;
		} catch( Exception e ) {
			throw new MyException("send_vm_counters: " + e.getMessage());
		}
	}



	/**
	 * Sets cpuUtil from a CPU record without writing anything.
	 */
	private void calculateCpuUtil() throws MyException {
			int LONGSIZE_THIS_DATA = SIZEOFLLONG;
			try {
			double usrtime = binFile.readLong(LONGSIZE_THIS_DATA);
			double idletime = binFile.readLong(LONGSIZE_THIS_DATA);
			// Skipping the last four values consumes the whole 48-byte CPU body, as
			// send_cpu_counters does.
			binFile.skip(4 * LONGSIZE_THIS_DATA);
			double totaltime = usrtime + idletime;
			// Only an exact zero is replaced. Used 250 and idle 750 give a cpuUtil of 25.
			if (totaltime == 0) totaltime = 1;
			cpuUtil = (usrtime / totaltime) * 100 ;
			} catch(MyException e) {
			throw e;
			}
	}


	/**
	 * Writes space and inode figures for one file system, chosen by its "b on a" instance name.
	 */
	private void sendFsCounters( String instance  ) throws MyException {
		try {
			String fsName=null;	// filesystem name
			String devName=null; // device name
			int LONGSIZE_THIS_DATA = SIZEOFLLONG;


			int strLength = binFile.read();
		fsName = binFile.readString(strLength);
	    strLength = binFile.read();
	    devName = binFile.readString(strLength);

		String inst = devName + " on " + fsName;

			// A file system that does not match skips its seven 8-byte values, 56 bytes.
			if( instance.compareTo(inst) != 0 ) {
				binFile.skip(7 * LONGSIZE_THIS_DATA);
			} else {
				double dBlocks = 0;	// add 0's to these to enforce double numbers
				double dFree = 0;
				double dAvail = 0;
				double dFiles = 0;
				double dFFree = 0;
				double dUtil = 0;
				double dUsed = 0;
				// Values are multiplied by bSize to get bytes. The seventh value is read so the
				// next header lines up.
				double bSize = binFile.readLong(LONGSIZE_THIS_DATA);	//block size
				double blocks = binFile.readLong(LONGSIZE_THIS_DATA);	// total number of blocks
				double bFree = binFile.readLong(LONGSIZE_THIS_DATA);	// total number of free blocks
				double bAvail = binFile.readLong(LONGSIZE_THIS_DATA);	// number of available blocks (non-root)
				double files = binFile.readLong(LONGSIZE_THIS_DATA);	// total file nodes or inodes or entries
				double fFree = binFile.readLong(LONGSIZE_THIS_DATA);	// total free file nodes
				double fSize = binFile.readLong(LONGSIZE_THIS_DATA);	// largest fragment size

				// bytes to MB
				dBlocks = (blocks * bSize) / 1048576.0;
				// 1048576 is 1024 times 1024, so 262144 blocks of 4096 bytes give 1024 MB.
				dFree = (bFree * bSize) / 1048576.0;
				dAvail = (bAvail * bSize) / 1048576.0;
				dFiles = files;
				dFFree = fFree;
				dUsed = dBlocks - dFree;
				// Utilization is taken against used plus available rather than the total. With
				// total 1000, free 400 and available 300, used is 600 and utilization 600/900,
				// about 66.7. An empty sum counts as 100.
				if ((dUsed+dAvail)==0) {
					dUtil = 100;
				} else {
					dUtil = dUsed / (dUsed + dAvail)* 100;
				}
				pw.println(FS_SPACE_USED+"~" + dUsed);
				pw.println(FS_SPACE_FREE+"~" + dFree);
				pw.println(FS_SPACE_TOTAL+"~" + dBlocks);
				pw.println(FS_SPACE_UTIL+"~" + dUtil);
				// Used plus free inodes equals files, so this is the used share of all inodes.
				// Zero files counts as 100.
				dUsed = dFiles - dFFree;
				if ((dUsed+dFFree)==0) {
					dUtil = 100;
				} else {
					dUtil = dUsed / (dUsed + dFFree)* 100;
				}
				pw.println(FS_INODES_USED+"~" + dUsed);
				pw.println(FS_INODES_FREE+"~" + dFFree);
				pw.println(FS_INODES_TOTAL+"~" + dFiles);
				pw.println(FS_INODES_UTIL+"~" + dUtil);
			}
		} catch( MyException e ) {
			throw e;
		} catch( Exception e ) {
			throw new MyException("sendFileSysCounters: " + e.getMessage());
		}
	}
    /**
     * Writes used, idle and utilization for one CPU instance such as CPU-3.
     */
    private void send_processor_counters( String instance ) throws MyException {
        int LONGSIZE_THIS_DATA = SIZEOFLLONG;
        int NFIELDS_THIS_DATA = 2;

        try {
            int cpuId = binFile.readInt(SIZEOFINT); // read CPU id
            String cpuInst = "CPU-"+cpuId;
            // A CPU that does not match skips its two 8-byte times so the next header lines up.
            if( cpuInst.compareTo(instance) != 0 ) {
                    // skip over the instance counters.
                    binFile.skip(NFIELDS_THIS_DATA * LONGSIZE_THIS_DATA);
            } else {

                double value = 0;
                double usedtime = 0;
                double idletime = 0;
                double totaltime = 0;

                usedtime = binFile.readLong(LONGSIZE_THIS_DATA);
                idletime = binFile.readLong(LONGSIZE_THIS_DATA);

                // A zero total becomes 1. Used 30 and idle 90 give 25% used and utilization and
                // 75% idle; used and utilization are always equal.
                totaltime = usedtime + idletime;
                if (totaltime == 0) totaltime = 1;
                double used = (usedtime / totaltime) * 100 ;
                double idle = (idletime / totaltime) * 100 ;
                double util = (usedtime / totaltime) * 100 ;
                pw.println(MAC_USED_TIME+"~" + used);
                pw.println(MAC_IDLE_TIME+"~" + idle);
                pw.println(MAC_UTIL+"~" + util);
            }
        } catch( MyException e ) {
            throw e;
        } catch( Exception e ) {
            throw new MyException("sendMacCounters: " + e.getMessage());
        }
    }


	/*
	  skipHeader
	  Skip to the config record in the file, picking up the data file version
	*/

	private void skipHeader() throws MyException
	{

		int nextOff = 0;
		int recType = 0;
		boolean skip = true;
		// Reset on every call, so a file with no version record, or an unrecognised one, counts as
		// 930 even after a file of another version was read.
		data_file_version = 930;

		//read the file until the config record is reached
		while( skip==true )
		{
			nextOff = binFile.readInt(SIZEOFINT); //get the offset of the next record
			recType = binFile.readInt(SIZEOFINT); //get record type
			// The version record body is only the length-prefixed version string, so no skip
			// follows it. An unrecognised string leaves data_file_version at 930.
			if (recType == VERSION_RECTYPE) {

				String strValue = null;
				int strLength = binFile.read();
	            strValue = binFile.readString(strLength);
				if(strValue.compareTo("P930") == 0)
				{
					data_file_version = 930;
				}
				else if(strValue.compareTo("P920") == 0)
				{
					data_file_version = 920;
				}
				else if(strValue.compareTo("P910") == 0)
				{
					data_file_version = 910;
				}
				else if(strValue.compareTo("P730") == 0)
				{
					data_file_version = 730;
				}
				else if(strValue.compareTo("P820") == 0)
				{
					data_file_version = 820;
				}

			} else if (recType == CFG_RECTYPE) {
				// The loop stops right after the CFG header, so readCFGRecord starts at the config
				// body. A version record only counts if it comes before the config record.
				skip = false;
			} else
			{
				// Every other header record is skipped whole, using its total length.
				binFile.skip(nextOff - 8); //skip to the start of the next record
			}
		}

	}


	/*
	  Function: processThroughMeta()
	  Skip the header and read the config record of the current file,
	  moving on to the next file at end of file.
	*/

	@Override
	public int processThroughMeta() throws MyException {
		// Moves a newly opened file past its header to the first timestamp. If the file ends
		// first, the next file is tried through openNextFile, which calls back into this method,
		// so several short files are passed over in turn.
		boolean bProcessMeta = true;

		try {
			skipHeader(); // get to config record
			readCFGRecord(); // read the config record

		} catch( MyException e1 ) {
			try {
				// On the last file, running out before the first interval leaves no data, and the
				// method fails with Unable to Get Data.
				if( e1.errCode == 1 ) { // end of file
					if (fileNo>=fileNameList.size()) { // on the last file
						closeReader();
						throw new MyException("Unable to Get Data");
					}
					else { // process the next file
						try {

							// open the next file
							openNextFile(fileNo);
						} catch( MyException e3 ) {
							// If the next file cannot be opened, the reader is closed and the
							// original end-of-file error is rethrown.
							closeReader();
							throw e1;
						}
					}
				} else {	// not an EOF condition
					throw e1;
				} // end of if end of file
			} catch( java.io.IOException e2 ) {
				throw new MyException("processthroughMeta: " + e2.getMessage());
			}
		} // end of catch( MyException e1 )
		// Returns 1 whenever it does not throw.
		return 1;
	}

	/**
	 * Reads the config body that skipHeader reached, sets intervals, time offsets and lStart and
	 * lEnd, and leaves the stream just past the first INTVL header.
	 */
	private void readCFGRecord() throws MyException
	{
		int	intValue = 0;
		long	longValue = 0;
		int skipBytes = 0;
		int strLength = 0;
		String strValue = null;
		boolean	bReadConfig = true;
		int	 LONGSIZE_THIS_DATA = SIZEOFLLONG;

		// Set for every file. The 8-byte branches in the disk and file system instance scans
		// depend on it.
		bIs64 = true;

		// The first config field is 8 bytes wide. The rest are ints or length-prefixed strings.
		longValue = binFile.readLong(LONGSIZE_THIS_DATA);

		physicalMemory = longValue/1024;

		// This int and most of the strings below are read only to move past them. strValue is
		// reused each time.
		intValue = binFile.readInt(SIZEOFINT);

		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		strLength = binFile.read();
		strValue = binFile.readString(strLength);
		// The third string, the fifth config field, is the only one kept.
		dcVersion = new String(strValue);

		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		intValue = binFile.readInt(SIZEOFINT);

		// gmtOff is used below as seconds, multiplied by 1000 into a zone offset in milliseconds.
		gmtOff = intValue;

		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		strLength = binFile.read();
		strValue = binFile.readString(strLength);

		intValue = binFile.readInt(SIZEOFINT);

		// The DST value is used below as hours: 1 becomes 3600000 milliseconds.
		isdst = intValue;

		//define scanInterval
		intValue = binFile.readInt(SIZEOFINT);
		scanInterval = intValue;


		intValue = binFile.readInt(SIZEOFINT);
		// The dump interval gives both nDumpIntvl, the divisor of the counter rates, and
		// nDumpRate, the interval in minutes: 300 gives 5.
		nDumpRate = intValue / 60;
		nDumpIntvl = intValue;

		// The peak interval goes through the same divide-by-60 step into nPeakRate.
		nPeakIntvl =  binFile.readInt(SIZEOFINT);

		nPeakRate =  nPeakIntvl / 60;
		// The config body ends here. These two ints are the length and type of the next record.
		skipBytes = binFile.readInt(SIZEOFINT);

		intValue = binFile.readInt(SIZEOFINT);

		/* getting the time as per the gmt and the dst offset*/

		calendar[s].set(Calendar.ZONE_OFFSET, gmtOff * 1000);
		// Both calendar entries get the same zone and DST offsets, so lStart and lEnd below follow
		// the file's time settings.
		calendar[s].set(Calendar.DST_OFFSET, isdst * 3600 * 1000);
		calendar[e].set(Calendar.ZONE_OFFSET, gmtOff * 1000);
		calendar[e].set(Calendar.DST_OFFSET, isdst * 3600 * 1000);

		// Date.getTime is in milliseconds since the epoch, so dividing by 1000 puts lStart and
		// lEnd in seconds, the unit of the file's timestamps.
		lStart= calendar[s].getTime().getTime()/1000;
		lEnd = calendar[e].getTime().getTime()/1000;


		// Skips whole records until an INTVL header has been read. If the file ends first, the
		// header read throws the end-of-file error that processThroughMeta handles.
		while( intValue != INTVL_RECTYPE )
		{
			binFile.skip(skipBytes  - 8);
			skipBytes = binFile.readInt(SIZEOFINT);
			intValue = binFile.readInt(SIZEOFINT);
		}

	}


	/**
	 * Switches to the file at fileNumber and positions it at its first timestamp. Callers pass
	 * fileNo, which is incremented here, so fileNo acts as the index of the next file to open.
	 */
	private void openNextFile(int fileNumber) throws MyException {
		try {
			closeReader(); // close the previous CPC file
			// The name is fetched before fileNo grows. An index past the end of the list throws
			// from get.
			strFileName = (String) fileNameList.get(fileNumber);
			fileNo++;
			openReader(endianness); // open the next CPC file
		} catch(java.io.IOException e3 ) {
			throw new MyException("openNextFile: " + e3.getMessage());
		} catch(LicenseException l ){
			throw new MyException("LicenseException: " + l.getMessage());
		}
		// processThroughMeta reads the new file's header and config, which resets
		// data_file_version and the time range for this file.
		try {
			processThroughMeta();
		} catch ( MyException e ) {
			throw e;
		}
	}
}

/*
 * Reads comma-separated performance records from the files in fileNameList and writes tagged text
 * output files (objects, counters or instances) into miniCpcDir, storing each output name in
 * ClientWorker.MiniCpcFileName. Every record starts with a timestamp, then two fields, then a tag
 * such as VMSCPU, VMSDSK or VMSPRC, and the tag decides the rest of the layout. sendObjects writes
 * a fixed object list. sendInstances scans the data to list the distinct instance names of one
 * object. sendCounters writes counter definitions and then, through sendCounter and readCounters,
 * per-interval values for one object and instance. The reading methods share bufReader, the writer
 * pw and the file index fileNo, and they use mark and reset to hand the first line after a
 * multi-line group back to the main loop.
 */
package com.jalvanor.pawz.graphall.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Keeps its read position in bufReader and its open state in bIsOpen. The public send methods open
 * the current file, stream their output through pw and close the reader again when they finish
 * normally.
 */
public class ReaderVMS extends Reader {
	/**
	 * Object IDs: the same numbers appear as the second field of the sendObjects list and select
	 * the cases in sendCounters, readCounters and sendInstances. VMSHWC has no case in
	 * sendCounters, so asking for it writes an empty counter list.
	 */
	public static final int VMSCPU=1;
	public static final int VMSMEM=2;
	public static final int VMSPAG=3;
	public static final int VMSGIO=4;
	public static final int VMSXQP=5;
	public static final int VMSLCK=6;
	public static final int VMSPRC=7;
	public static final int VMSSCS=8;
	public static final int VMSDSK=9;
	public static final int VMSPERCPU=10;
	public static final int VMSHWC=11;
	public static final int VMSUSR=12;
	
	/**
	 * Each object's counter IDs start at its object ID times 100 plus 1 and run consecutively,
	 * here in the order sendCpuCounter writes them. The per-CPU block starts at 1001 and the user
	 * block at 1201.
	 */
	public static final int CPU_UTIL=101;
	public static final int CPU_QLENGTH=102;
	public static final int CPU_USER_MODE=103;
	public static final int CPU_SUPERVISOR_MODE=104;
	public static final int CPU_EXEC_MODE=105;
	public static final int CPU_KERNAL_MODE=106;
	public static final int CPU_COMPAT_MODE=107;
	public static final int CPU_MPSYNC_MODE=108;
	public static final int CPU_ISTACK_MODE=109;
	public static final int CPU_IDLE=110;
	
	/**
	 * Same order as the CPU counters, but sendPerCpuCounter writes one CPU's sums rather than
	 * averages over all CPUs.
	 */
	public static final int PERCPU_UTIL=1001;
	public static final int PERCPU_QLENGTH=1002;
	public static final int PERCPU_USER_MODE=1003;
	public static final int PERCPU_SUPERVISOR_MODE=1004;
	public static final int PERCPU_EXEC_MODE=1005;
	public static final int PERCPU_KERNAL_MODE=1006;
	public static final int PERCPU_COMPAT_MODE=1007;
	public static final int PERCPU_MPSYNC_MODE=1008;
	public static final int PERCPU_ISTACK_MODE=1009;
	public static final int PERCPU_IDLE=1010;
	
	/**
	 * These follow the position of each value in a memory record. sendMemoryCounter writes its
	 * values array by index starting at 201, so 216 and 217 are the two derived values it stores
	 * at indexes 15 and 16.
	 */
	public static final int MEM_TOTAL=201;
	public static final int MEM_VMS=202;
	public static final int MEM_VIOCACHE=203;
	public static final int MEM_MPL=204;
	public static final int MEM_FPL=205;
	public static final int MEM_PROC_BAL=206;
	public static final int MEM_PROC_COUNT=207;
	public static final int MEM_INTER_PROC_COUNT=208;
	public static final int MEM_NET_PROC_COUNT=209;
	public static final int MEM_BATCH_PROC_COUNT=210;
	public static final int MEM_SWAP_IN=211;
	public static final int MEM_SWAP_OUT=212;
	public static final int MEM_SWAP_IN_PROCHEADER=213;
	public static final int MEM_SWAP_OUT_PROCHEADER=214;
	public static final int MEM_QUEUE=215;
	public static final int MEM_USER_WORKING=216;
	public static final int MEM_UTIL=217;
	

	/**
	 * IDs are handed out purely by token position: the first value after the skipped field gets
	 * 301 and each later value the next ID. Adding or reordering IDs here must follow the record
	 * layout.
	 */
	public static final int PAG_TOTAL_FAULTS=301;
	public static final int PAG_READ_OPERATIONS=302;
	public static final int PAG_NOOF_READ=303;
	public static final int PAG_WRITE_OPERATIONS=304;
	public static final int PAG_NOOF_WRITE=305;
	public static final int PAG_DEMAND_ZERO_FAULTS=306;
	public static final int PAG_GLOBAL_VALID_FAULTS=307;
	public static final int PAG_SYS_FAULTS=308;
	public static final int PAG_FREE_LIST_FAULTS=309;
	public static final int PAG_MODIFIED_LIST_FAULTS=310;
	public static final int PAG_BAD_LIST_FAULTS=311;
	public static final int PAG_TRANSITION_FAULTS=312;
	public static final int PAG_WRITEIN_PROGRESS_FAULTS=313;
	public static final int PAG_HARD_FAULTS=314;
	public static final int PAG_SOFT_FAULTS=315;
	
	
	/**
	 * sendGioCounter maps the nth value token to 400 plus n.
	 */
	public static final int GIO_DIRECT=401;
	public static final int GIO_BUFFERED=402;
	public static final int GIO_LOGICAL_NAME_TRANSLATIONS=403;
	public static final int GIO_MAILBOX_READS=404;
	public static final int GIO_MAILBOX_WRITES=405;
	public static final int GIO_WINDOW_TURNS=406;
	public static final int GIO_WINDOW_HITS=407;
	public static final int GIO_SPLIT=408;
	public static final int GIO_ERASE=409;
	public static final int GIO_FILE_OPEN_REQUESTS=410;
	public static final int GIO_NOOF_OPEN_FILES=411;
	

	/**
	 * sendXqpCounter maps the nth value token to 500 plus n, so hits and misses alternate just as
	 * they do in the record.
	 */
	public static final int XQP_DIRECTORY_CACHE_HITS=501;
	public static final int XQP_DIRECTORY_CACHE_MISSES=502;
	public static final int XQP_QUOTA_CACHE_HITS=503;
	public static final int XQP_QUOTA_CACHE_MISSES=504;
	public static final int XQP_FILEID_CACHE_HITS=505;
	public static final int XQP_FILEID_CACHE_MISSES=506;
	public static final int XQP_EXTENT_CACHE_HITS=507;
	public static final int XQP_EXTENT_CACHE_MISSES=508;
	public static final int XQP_FILEHEADER_CACHE_HITS=509;
	public static final int XQP_FILEHEADER_CACHE_MISSES=510;
	public static final int XQP_DIRECTORY_DATA_CACHE_HITS=511;
	public static final int XQP_DIRECTORY_DATA_CACHE_MISSES=512;
	public static final int XQP_STORAGE_MAP_CACHE_HITS=513;
	public static final int XQP_STORAGE_MAP_CACHE_MISSES=514;
	
	
	/**
	 * sendLckCounter maps the nth value token to 600 plus n, so a record with 22 values ends at
	 * 622.
	 */
	public static final int LCK_TOTAL_LOCKS=601;
	public static final int LCK_TOTAL_RESOURCES=602;
	public static final int LCK_LOCAL_ENQUEUES=603;
	public static final int LCK_INCOMING_ENQUEUES=604;
	public static final int LCK_OUTGOING_ENQUEUES=605;
	public static final int LCK_LOCAL_CONVERTED_ENQUEUES=606;
	public static final int LCK_INCOMING_CONVERTED_ENQUEUES=607;
	public static final int LCK_OUTGOING_CONVERTED_ENQUEUES=608;
	public static final int LCK_LOCAL_DEQUEUES=609;
	public static final int LCK_INCOMING_DEQUEUES=610;
	public static final int LCK_OUTGOING_DEQUEUES=611;
	public static final int LCK_ENQUEUE_WAITS=612;
	public static final int LCK_ENQUEUE_REQUESTS_NOT_QUEUED=613;
	public static final int LCK_LOCAL_BLOCKING_ASTS=614;
	public static final int LCK_INCOMING_BLOCKING_ASTS=615;
	public static final int LCK_OUTGOING_BLOCKING_ASTS=616;
	public static final int LCK_INCOMING_DEADLOCK_MESSAGES=617;
	public static final int LCK_OUTGOING_DEADLOCK_MESSAGES=618;
	public static final int LCK_DEADLOCK_SEARCHES=619;
	public static final int LCK_DEADLOCK_FINDS=620;
	public static final int LCK_INCOMING_DIRECTORY_FUNC=621;
	public static final int LCK_OUTGOING_DIRECTORY_FUNC=622;
	
	
	/**
	 * initProcessObject and sendProcessCounter start at 703, and their order matches the fields
	 * read from a matching process record.
	 */
	public static final int PRC_BASE_PRIORITY=701;
	public static final int PRC_PRIORITY=702;
	public static final int PRC_CPU_TIME=703;
	public static final int PRC_DIRECT_IO=704;
	public static final int PRC_BUFFERED_IO=705;
	public static final int PRC_PAGE_FAULTS=706;
	public static final int PRC_FAULT_IO=707;
	public static final int PRC_MIN_WORKING_SET_SIZE=708;
	public static final int PRC_MAX_WORKING_SET_SIZE=709;
	public static final int PRC_AVG_WORKING_SET_SIZE=710;
	public static final int PRC_VIRTUAL_ADDR_SPACE_SIZE=711;
	public static final int PRC_PRIVATE_WORKING_SET_SIZE=712;
	public static final int PRC_GLOBAL_WORKING_SET_SIZE=713;
	public static final int PRC_IMAGE_ACTIVATIONS=714;
	
	
	/**
	 * sendScsCounter numbers the values of a matching SCS line from 801 by position.
	 */
	public static final int SCS_DATAGRAMS_RECEIVED=801;
	public static final int SCS_DATAGRAMS_SENT=802;
	public static final int SCS_DATAGRAMS_DISCARDED=803;
	public static final int SCS_MAPPED=804;
	public static final int SCS_READ=805;
	public static final int SCS_SENT=806;
	public static final int SCS_SEQ_MES_RECEIVED=807;
	public static final int SCS_SEQ_MES_SENT=808;
	public static final int SCS_QUEUED_BUF_DESC=809;
	public static final int SCS_QUEUED_SEND_CREDITS=810;
	public static final int SCS_DATA_REQUESTS=811;
	public static final int SCS_DATA_SENT=812;
	
	
	/**
	 * sendDskCounter numbers the values of a matching disk line from 901 by position, so a line
	 * with 12 values ends at DSK_TOTAL.
	 */
	public static final int DSK_TOTAL_IO=901;
	public static final int DSK_USER_IO=902;
	public static final int DSK_PAGE_IO=903;
	public static final int DSK_SWAP_IO=904;
	public static final int DSK_READ_IO=905;
	public static final int DSK_SERVED_IO=906;
	public static final int DSK_UTIL=907;
	public static final int DSK_QUEUE_LEN=908;
	public static final int DSK_SERVICE_TIME=909;
	public static final int DSK_RESPONSE_TIME=910;
	public static final int DSK_FREE=911;
	public static final int DSK_TOTAL=912;
	
	/**
	 * sendUsrCounter writes these five in order, with 1201 holding the user's CPU share scaled by
	 * cpuUtil.
	 */
	public static final int USR_CPU_TIME=1201;
	public static final int USR_DIRECT_IO=1202;
	public static final int USR_BUFFERED_IO=1203;
	public static final int USR_PAGE_FAULTS=1204;
	public static final int USR_FAULT_IO=1205;
	
	
	private int nCpus = 0;
	/**
	 * Distinct instance names in order of first appearance; sendInstances creates this list and
	 * sets it back to null once the names are written.
	 */
	private ArrayList instanceList = null;
	private int numCountersArray[]={10,17,15,11,14,22,14,12,12,10};
	private int InstanceCheckArray[]={1,0,0,0,0,0,1,1,0};
	private int numDataPoints;
	private static final String UOM= "Count";
	/**
	 * True while bufReader holds an open file. openReader and closeReader test it, so repeated
	 * calls do nothing.
	 */
	public boolean bIsOpen;
	/**
	 * Last line read by readDumpRate while it skips the header.
	 */
	private String buf;
	/**
	 * Reader over strFileName shared by all reading methods; the group helpers mark and reset it
	 * to give back a look-ahead line.
	 */
	private BufferedReader bufReader;
	/**
	 * Average CPU utilization of the last CPU group seen while reading process or user counters.
	 * It starts at 0.0 and keeps its value across intervals and across calls on the same object.
	 */
	private double cpuUtil=0.0;
	public String tempObject = null;
	public String tempOvlObject = null;
	/**
	 * Sets only the open flag and leaves the other fields as Reader's constructor gives them.
	 */
	public ReaderVMS(){
		super();
		bIsOpen=false;
	}
	

	/**
	 * Copies the path, host and client settings into Reader's fields and copies the file list
	 * element by element, so later changes to fl do not affect this reader. fl must hold at least
	 * one name, because get(0) supplies the first file to read. nDataPoints is the number of whole
	 * minutes from lStart to lEnd; a range of 7200 seconds gives 120.
	 */
	public ReaderVMS(String strDirectory, String mcpc,String strHost,String[] dateString, String ipAddress, int os, ObjectOutputStream out,ArrayList fl,boolean getFiles, int ftp_port, String cname)
		throws MyException{
		super();
		bIsOpen=false;
		// Passed on to openReader at every open.
		endianness=true;
		cpcDirectory = new String(strDirectory);
		hostName = new String(strHost);
		ipAddr = new String(ipAddress);
		miniCpcDir = mcpc;
		sClientName = cname;
		nIntervals =0;
		osid = os;
		this.out = out;
		setTimeRange(dateString);
		fileNameList = new ArrayList(fl.size());
		for (int i =0;i<fl.size();i++){
			fileNameList.add(fl.get(i));
		}
		strFileName = (String)fileNameList.get(0);
		// One data point per minute of the range; sendCounter writes this into the Header and
		// sendInstances divides by it to report progress.
		nDataPoints = (int)(lEnd-lStart)/60;
	}		

	/**
	 * Opens strFileName with a 2048-character buffer. If a file is already open it returns at once
	 * without rewinding, so callers that need the top of the file close first, as sendCounter
	 * does. A missing file becomes a MyException carrying the original message.
	 */
	public void openReader(boolean endian_value) throws MyException, LicenseException {
		try {
			if (bIsOpen) return;
			bufReader = new BufferedReader(new FileReader(strFileName), 2048);
			bIsOpen = true;
		} catch(FileNotFoundException e) {
			throw new MyException(e.getMessage());
		}
	}
	
	/**
	 * Does nothing when no file is open; otherwise it closes the stream and drops it so the next
	 * openReader starts a fresh one.
	 */
	public void closeReader() throws IOException {
		if(bIsOpen) {
			bufReader.close();
			bIsOpen = false;
			bufReader = null;
		}
	}
	
	/**
	 * Returns null at end of file. Callers either test for that or let StringTokenizer throw a
	 * NullPointerException on it, which the read loops treat as end of file.
	 */
	private String readLine() throws IOException {
		String strLine = bufReader.readLine();
		return(strLine);
	}
	
	/**
	 * Writes the fixed object list between Objects tags, one name~id~flag entry per line, and
	 * stores the file name. The flag is 1 for exactly the objects sendInstances lists instances
	 * for (disks, processors, processes, SCS and users), and it agrees with the boolean each init
	 * method passes to rawObject. The reader is opened and closed but never read, so a missing
	 * data file still fails here. Any failure is rethrown as MyException with its message.
	 */
	public boolean sendObjects() throws MyException{
		String temp[] = {"CPU~1~0","Physical disks~9~1","Memory~2~0","Paging~3~0","Processors~10~1","Processes~7~1","General I/O~4~0","XQP~5~0","Lock~6~0","SCS~8~1","Users~12~1"};
		try {
			openReader(endianness);

				// The name is the client name, the date as year, abbreviated month and day, and
				// then _obj.txt; SimpleDateFormat takes the month abbreviation from the default
				// locale.
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
				Date today = new Date();
				String date = df.format(today);
				String objFileName = sClientName+"_"+date+"_obj.txt";
				File f = new File(miniCpcDir+objFileName);
				
				// Counts up from 1 until a free name is found, so the second file on the same day
				// becomes _obj_1.txt and the third _obj_2.txt, and earlier output of that day is
				// not overwritten.
				for (int fileno=1;f.exists();fileno++){
					objFileName = sClientName+"_"+date+"_obj"+"_"+fileno+".txt";
					f = new File(miniCpcDir+objFileName);	
				}

				// The false argument starts an empty file instead of appending.
				pw = new PrintWriter(new FileWriter(f,false));
				pw.println("<Objects>");
				for (int i=0;i<temp.length;i++)
					pw.println(temp[i]);
				pw.println("</Objects>");
				pw.close();
				// Records the produced name in ClientWorker's static field.
				ClientWorker.MiniCpcFileName = objFileName;
			closeReader();
		} 
		catch (Exception e) 
		{
			throw new MyException(e.getMessage());
		}
		
		return true;
	}

	/**
	 * Writes one counter file for objId and instance: first the counter definitions from the
	 * matching init method inside Counters tags, then the Header and Counter Values sections from
	 * sendCounter. An objId without a case, such as VMSHWC, leaves pObject null, so the Counters
	 * block is empty but the data section is still written. On failure the writer is closed and
	 * the message is rethrown as MyException.
	 */
	public boolean sendCounters(int objId,String instance) throws MyException{
		rawObject pObject = null;
		try{
				
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
				Date today = new Date();
				String date = df.format(today);
				String objFileName = sClientName+"_"+date+"_ctr.txt";
				File f = new File(miniCpcDir+objFileName);
				
				// Same free-name search as in sendObjects, with the _ctr suffix.
				for (int fileno=1;f.exists();fileno++){
					objFileName = sClientName+"_"+date+"_ctr"+"_"+fileno+".txt";
					f = new File(miniCpcDir+objFileName);	
				}

				pw = new PrintWriter(new FileWriter(f,false));
				pw.println("<Counters>");
				
			switch(objId){
				case VMSCPU:
					pObject = initCpuObject();
					break;
				case VMSMEM:
					pObject = initMemoryObject();
					break;
				case VMSPAG:
					pObject = initPagingObject();
					break;
				case VMSGIO:
					pObject = initGioObject();
					break;
				case VMSXQP:
					pObject = initXqpObject();
					break;
	
				case VMSLCK:
					pObject = initLckObject();
					break;
	
				case VMSPRC:
					pObject = initProcessObject();
					break;
	
				case VMSSCS:
					pObject = initScsObject();
					break;
	
				case VMSDSK:
					pObject = initDiskObject();
					break;
	
				case VMSPERCPU:
					pObject = initPerCpuObject();
					break;
					
				case VMSUSR:
					pObject = initUsrObject();
					break;
				
			}
			// Each counter's toString supplies one line; its format comes from rawCounter.
			if (pObject != null)
				for (int i=0;i<pObject.getNCounters();i++){
					rawCounter pCounter = pObject.getCounter(i);
					pw.println(pCounter.toString());
				}
			pw.println("</Counters>");
			// Must run before pw.close, because sendCounter writes into the same writer.
			sendCounter(objId,instance);
			pw.close();
			ClientWorker.MiniCpcFileName = objFileName;
		}catch(Exception e){
			if (pw != null) pw.close();
			throw new MyException(e.getMessage());
		}
		return true;
	}
	
	
	/**
	 * Defines the ten system-wide CPU counters in the order sendCpuCounter writes them; false
	 * matches the 0 flag for CPU in sendObjects.
	 */
	private rawObject initCpuObject() throws MyException{
		rawObject pObject = null;
		pObject = new rawObject("CPU", VMSCPU, false);
		rawCounter counter = new rawCounter("Utilization", CPU_UTIL, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Queue length", CPU_QLENGTH, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("User mode", CPU_USER_MODE, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Supervisor mode", CPU_SUPERVISOR_MODE, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Executive mode", CPU_EXEC_MODE, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Kernel mode", CPU_KERNAL_MODE, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Compat mode", CPU_COMPAT_MODE, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Mp sync mode", CPU_MPSYNC_MODE, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Istack mode", CPU_ISTACK_MODE, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Idle mode", CPU_IDLE, "%");
		pObject.addCounter(counter);
		
		return pObject;
	}
	
	/**
	 * Per-processor copy of the CPU counters, created with true to match the 1 flag for Processors
	 * in sendObjects; values are reported for one CPU named CPU- followed by its number field.
	 */
	private rawObject initPerCpuObject() throws MyException{
		rawObject pObject = null;
		pObject = new rawObject("Processor", VMSPERCPU, true);
		rawCounter counter = new rawCounter("Utilization", PERCPU_UTIL, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Queue length", PERCPU_QLENGTH, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("User mode", PERCPU_USER_MODE, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Supervisor mode", PERCPU_SUPERVISOR_MODE, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Executive mode", PERCPU_EXEC_MODE, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Kernel mode", PERCPU_KERNAL_MODE, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Compat mode", PERCPU_COMPAT_MODE, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Mp sync mode", PERCPU_MPSYNC_MODE, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Istack mode", PERCPU_ISTACK_MODE, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Idle mode", PERCPU_IDLE, "%");
		pObject.addCounter(counter);
		
		return pObject;
	}
	
	/**
	 * Seventeen memory counters. IDs 201 to 217 line up with the slots sendMemoryCounter writes,
	 * the first five in Mb because it converts them from pages, and the last two are values it
	 * derives rather than reads.
	 */
	private rawObject initMemoryObject() throws MyException{
		rawObject pObject = null;
		pObject = new rawObject("Memory", VMSMEM, false);
		rawCounter counter = new rawCounter("Total", MEM_TOTAL, "Mb");
		pObject.addCounter(counter);
		counter = new rawCounter("VMS", MEM_VMS, "Mb");
		pObject.addCounter(counter);
		counter = new rawCounter("VIOCache ", MEM_VIOCACHE, "Mb");
		pObject.addCounter(counter);
		counter = new rawCounter("MPL ", MEM_MPL, "Mb");
		pObject.addCounter(counter);
		counter = new rawCounter("FPL ", MEM_FPL, "Mb");
		pObject.addCounter(counter);
		counter = new rawCounter("Processes in balance set", MEM_PROC_BAL,  " ");
		pObject.addCounter(counter);
		counter = new rawCounter("Process count", MEM_PROC_COUNT,  " ");
		pObject.addCounter(counter);
		counter = new rawCounter("Interactive process count", MEM_INTER_PROC_COUNT,  " ");
		pObject.addCounter(counter);
		counter = new rawCounter("Network process count", MEM_NET_PROC_COUNT,  " ");
		pObject.addCounter(counter);
		counter = new rawCounter("Batch process count", MEM_BATCH_PROC_COUNT,  "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("In-swap operations", MEM_SWAP_IN, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Out-swap opearations", MEM_SWAP_OUT, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Process header in-swaps", MEM_SWAP_IN_PROCHEADER, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Process header out-swaps", MEM_SWAP_OUT_PROCHEADER, "/sec");
		pObject.addCounter(counter);

		counter = new rawCounter("Memory queue", MEM_QUEUE, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("User working set ", MEM_USER_WORKING, "Mb");
		pObject.addCounter(counter);
		counter = new rawCounter("Utilization", MEM_UTIL, "%");
		pObject.addCounter(counter);
		
		return pObject;
	}
	
	/**
	 * Fifteen paging rates numbered 301 to 315 in record order.
	 */
	private rawObject initPagingObject() throws MyException{
		rawObject pObject = null;
		pObject = new rawObject("Paging", VMSPAG, false);
		rawCounter counter = new rawCounter("Total faults", PAG_TOTAL_FAULTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Page read operations", PAG_READ_OPERATIONS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Number of pages read", PAG_NOOF_READ, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Page write operations", PAG_WRITE_OPERATIONS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Number of pages written", PAG_NOOF_WRITE, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Demand zero faults", PAG_DEMAND_ZERO_FAULTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Global valid faults", PAG_GLOBAL_VALID_FAULTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("System faults", PAG_SYS_FAULTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Free list faults", PAG_FREE_LIST_FAULTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Modified list faults", PAG_MODIFIED_LIST_FAULTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Bad list faults", PAG_BAD_LIST_FAULTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Transition faults", PAG_TRANSITION_FAULTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Write-in-progress faults", PAG_WRITEIN_PROGRESS_FAULTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Hard faults", PAG_HARD_FAULTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Soft faults", PAG_SOFT_FAULTS, "/sec");
		pObject.addCounter(counter);
		
		return pObject;
	}
	
	/**
	 * Twelve process counters starting at 703. Utilization carries the CPU share computed by
	 * sendProcessCounter, not raw CPU time.
	 */
	private rawObject initProcessObject() throws MyException{
		rawObject pObject = null;
		pObject = new rawObject("Process", VMSPRC, true);
		rawCounter counter = null;
		counter = new rawCounter("Utilization", PRC_CPU_TIME, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Directed I/Os", PRC_DIRECT_IO, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Buffered I/Os", PRC_BUFFERED_IO, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Page faults", PRC_PAGE_FAULTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Fault I/Os", PRC_FAULT_IO, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Minimum working set size", PRC_MIN_WORKING_SET_SIZE, "pages");
		pObject.addCounter(counter);
		counter = new rawCounter("Maximum working set size", PRC_MAX_WORKING_SET_SIZE, "pages");
		pObject.addCounter(counter);
		counter = new rawCounter("Average working set size", PRC_AVG_WORKING_SET_SIZE, "pages");
		pObject.addCounter(counter);
		counter = new rawCounter("Virtual address space size", PRC_VIRTUAL_ADDR_SPACE_SIZE, "pages");
		pObject.addCounter(counter);
		counter = new rawCounter("Private working set size", PRC_PRIVATE_WORKING_SET_SIZE, "pages");
		pObject.addCounter(counter);
		counter = new rawCounter("Global working set size", PRC_GLOBAL_WORKING_SET_SIZE, "pages");
		pObject.addCounter(counter);
		counter = new rawCounter("Image activations", PRC_IMAGE_ACTIVATIONS, "/sec");
		pObject.addCounter(counter);

		
		return pObject;
	}
	
	/**
	 * Twelve disk counters, 901 to 912. They must match the value order in a disk record, because
	 * sendDskCounter numbers values by position.
	 */
	private rawObject initDiskObject() throws MyException{
		rawObject pObject = null;
		pObject = new rawObject("Disk", VMSDSK, true);
		rawCounter counter = new rawCounter("Total I/Os", DSK_TOTAL_IO, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("User I/Os", DSK_USER_IO, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Page I/Os", DSK_PAGE_IO, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Swap I/Os", DSK_SWAP_IO, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Read I/Os", DSK_READ_IO, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Served I/Os", DSK_SERVED_IO, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Utilization", DSK_UTIL, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Queue length", DSK_QUEUE_LEN, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Service time", DSK_SERVICE_TIME, "ms");
		pObject.addCounter(counter);
		counter = new rawCounter("Response time", DSK_RESPONSE_TIME, "ms");
		pObject.addCounter(counter);
		counter = new rawCounter("Free blocks", DSK_FREE, " ");
		pObject.addCounter(counter);
		counter = new rawCounter("Total blocks", DSK_TOTAL, " ");
		pObject.addCounter(counter);
		
		return pObject;
	}
	
	/**
	 * Five per-user counters. Utilization is the user's share of the group's CPU time times
	 * cpuUtil.
	 */
	private rawObject initUsrObject() throws MyException{
		rawObject pObject = null;
		pObject = new rawObject("User", VMSUSR, true);
		rawCounter counter = null;
		counter = new rawCounter("Utilization", USR_CPU_TIME, "%");
		pObject.addCounter(counter);
		counter = new rawCounter("Direct I/Os", USR_DIRECT_IO, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Buffered I/Os", USR_BUFFERED_IO, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Page faults", USR_PAGE_FAULTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Fault I/Os", USR_FAULT_IO, "/sec");
		pObject.addCounter(counter);
		
		return pObject;
	}
	
	/**
	 * Twelve SCS counters numbered 801 to 812 by record position.
	 */
	private rawObject initScsObject() throws MyException{
		rawObject pObject = null;
		pObject = new rawObject("Scs", VMSSCS, true);
		rawCounter counter = new rawCounter("Datagrams received", SCS_DATAGRAMS_RECEIVED, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Datagrams sent", SCS_DATAGRAMS_SENT, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Datagrams discarded", SCS_DATAGRAMS_DISCARDED, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Mapped", SCS_MAPPED, "Kb/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Read", SCS_READ, "Kb/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Sent", SCS_SENT, "Kb/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Sequenced message received", SCS_SEQ_MES_RECEIVED, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Sequenced messages sent", SCS_SEQ_MES_SENT, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Queued buffer descriptors", SCS_QUEUED_BUF_DESC, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Queued send credits", SCS_QUEUED_SEND_CREDITS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Data requests", SCS_DATA_REQUESTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Data sent", SCS_DATA_SENT, "/sec");
		pObject.addCounter(counter);

		
		return pObject;
	}
	
	/**
	 * Eleven general I/O counters, 401 to 411, matched to record fields by position.
	 */
	private rawObject initGioObject() throws MyException{
		rawObject pObject = null;
		pObject = new rawObject("General I/O", VMSGIO, false);
		rawCounter counter = new rawCounter("Direct I/Os", GIO_DIRECT, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Buffered I/Os", GIO_BUFFERED, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Logical name translations", GIO_LOGICAL_NAME_TRANSLATIONS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Mailbox reads", GIO_MAILBOX_READS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Mailbox writes", GIO_MAILBOX_WRITES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Window turns", GIO_WINDOW_TURNS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Window hits", GIO_WINDOW_HITS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Split I/Os", GIO_SPLIT, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Erase I/Os", GIO_ERASE, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("File open requests", GIO_FILE_OPEN_REQUESTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Number of open files", GIO_NOOF_OPEN_FILES, "/sec");
		pObject.addCounter(counter);

		
		return pObject;
	}
	
	/**
	 * Fourteen XQP cache counters, 501 to 514, with hits and misses alternating as in the record.
	 */
	private rawObject initXqpObject() throws MyException{
		rawObject pObject = null;
		pObject = new rawObject("XQP", VMSXQP, false);
		rawCounter counter = new rawCounter("Directory cahce hits", XQP_DIRECTORY_CACHE_HITS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Directory cache misses", XQP_DIRECTORY_CACHE_MISSES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Quota cache hits", XQP_QUOTA_CACHE_HITS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Quota cache misses", XQP_QUOTA_CACHE_MISSES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("File id cache hits", XQP_FILEID_CACHE_HITS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("File id cache misses", XQP_FILEID_CACHE_MISSES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Extent cache hits", XQP_EXTENT_CACHE_HITS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Extent cache misses", XQP_EXTENT_CACHE_MISSES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("File header cache hits", XQP_FILEHEADER_CACHE_HITS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("File header cache misses", XQP_FILEHEADER_CACHE_MISSES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Directory data cache hits", XQP_DIRECTORY_DATA_CACHE_HITS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Directory data cache misses", XQP_DIRECTORY_DATA_CACHE_MISSES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Storage map cache hits", XQP_STORAGE_MAP_CACHE_HITS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Storage map cache misses", XQP_STORAGE_MAP_CACHE_MISSES, "/sec");
		pObject.addCounter(counter);

		
		return pObject;
	}
	
	/**
	 * Twenty-two lock counters, 601 to 622, in record order.
	 */
	private rawObject initLckObject() throws MyException{
		rawObject pObject = null;
		pObject = new rawObject("LCK", VMSLCK, false);
		rawCounter counter = new rawCounter("Total number of locks", LCK_TOTAL_LOCKS, "/sec");
		pObject.addCounter(counter);																	
		counter = new rawCounter("Total number of resources", LCK_TOTAL_RESOURCES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Local enqueues", LCK_LOCAL_ENQUEUES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Incoming enqueues", LCK_INCOMING_ENQUEUES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Outgoing enqueues", LCK_OUTGOING_ENQUEUES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Local converted enqueues", LCK_LOCAL_CONVERTED_ENQUEUES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Incoming converted enqueues", LCK_INCOMING_CONVERTED_ENQUEUES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Outgoing converted enqueues", LCK_OUTGOING_CONVERTED_ENQUEUES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Local dequeues", LCK_LOCAL_DEQUEUES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Incoming dequeues", LCK_INCOMING_DEQUEUES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Outgoing dequeues", LCK_OUTGOING_DEQUEUES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Enqueue waits", LCK_ENQUEUE_WAITS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Enqueue requests not queued", LCK_ENQUEUE_REQUESTS_NOT_QUEUED, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Local blocking ASTs", LCK_LOCAL_BLOCKING_ASTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Incoming blocking ASTs", LCK_INCOMING_BLOCKING_ASTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Outgoing blocking ASTs", LCK_OUTGOING_BLOCKING_ASTS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Incoming deadlock messages", LCK_INCOMING_DEADLOCK_MESSAGES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Outgoing deadlock messages", LCK_OUTGOING_DEADLOCK_MESSAGES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Deadlock searchs", LCK_DEADLOCK_SEARCHES, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Deadlock finds", LCK_DEADLOCK_FINDS, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Incoming directory functions", LCK_INCOMING_DIRECTORY_FUNC, "/sec");
		pObject.addCounter(counter);
		counter = new rawCounter("Outgoing directory functions", LCK_OUTGOING_DIRECTORY_FUNC, "/sec");
		pObject.addCounter(counter);


		return pObject;
	}

	/**
	 * Rewinds the current file, reads the dump rate from its header, writes the Header section and
	 * then the per-interval values. The header holds nDataPoints and the dump rate divided by 60:
	 * 120 data points at a rate of 300 give 120~5. A NullPointerException, including the one
	 * readDumpRate raises on an empty file, becomes a File Corrupted MyException. Any other
	 * failure is written into the output as an Error block instead of being thrown.
	 */
	public void sendCounter(int objId,String instance) throws MyException{
		try{
			// openReader alone would keep the old position after an earlier read, so the file is
			// closed first.
			closeReader();
			openReader(endianness);
			nDumpRate = readDumpRate();
			
				
			pw.println("<Header>");
			pw.println(nDataPoints +"~" + nDumpRate/60);
			pw.println("</Header>");
			pw.println("<Counter Values>");
			readCounters(objId,instance);
			pw.println("</Counter Values>");
					
			closeReader();
		}catch(NullPointerException ex){
			throw new MyException(strFileName + " File Corrupted");
		}catch(Exception e){
			error(e.getMessage());
		}
	}
	
	/**
	 * Main loop for counter values. Each line splits into a timestamp, two fields and a tag. A
	 * line at or past lEnd stops the loop, and an Interval block with the minute index is written
	 * whenever that index changes. Lines whose tag fits objId go to a helper, which may also
	 * consume the following lines of the same tag. When a file runs out, the next name in
	 * fileNameList is opened, its header is skipped and reading goes on. NoSuchElementException
	 * and NumberFormatException are not caught here and reach sendCounter.
	 */
	public void readCounters(int objId,String instance) throws MyException{
		String strStartOfInterval;
		long lCurrent = lStart;
		int intervalIndex = 0;
		int lastInterval = 0;
		StringTokenizer tokenizer = null;
		String tag=null;
		boolean loop = true;
		boolean readFlag = true;
		int dumpRate = nDumpRate;
		
		// Valid indexes are never negative, so the first record always opens an Interval block.
		lastInterval = -1;
		while (loop) {
			try {
				// At end of file readLine gives null, and StringTokenizer then throws the
				// NullPointerException handled below as end of file.
				tokenizer = new StringTokenizer(readLine(), ",");
				strStartOfInterval = tokenizer.nextToken();
				lCurrent = convertTimeStringToLong(strStartOfInterval);
				if(lCurrent >= lEnd){
					loop=false;
					continue;
				}
				// Minutes since lStart: a record 150 seconds after lStart gets index 2, and
				// records in the same minute share one Interval block.
				intervalIndex = (int)(lCurrent - lStart) / 60;
				// Records before lStart are treated as a corrupt file and go to the MyException
				// branch below.
				if(intervalIndex < 0)
					throw new MyException("CPC File Corrupted");

				if(lastInterval != intervalIndex) {
					lastInterval = intervalIndex;
					pw.println("<Interval>");
					pw.println(""+intervalIndex);
					pw.println("</Interval>");
					lastInterval = intervalIndex;
				}

				// Skips the second and third fields; the fourth is the record tag.
				tokenizer.nextToken();
				tokenizer.nextToken();
				tag = tokenizer.nextToken();

				// CPU records feed both the system CPU object and the per-CPU object; process
				// records feed both the process object and the user object.
				if(tag.compareTo("VMSCPU") == 0 && objId == VMSCPU) {
					sendCpuCounter(tokenizer);
				}else if(tag.compareTo("VMSCPU") == 0 && objId == VMSPERCPU) {
					sendPerCpuCounter(tokenizer, instance);
				}else if(tag.compareTo("VMSDSK") == 0 && objId == VMSDSK) {
					sendDskCounter(tokenizer, instance);
				}else if(tag.compareTo("VMSSCS") == 0 && objId == VMSSCS) {
					sendScsCounter(tokenizer, instance);
				}else if(tag.compareTo("VMSPRC") == 0 && objId == VMSPRC) {
					sendProcessCounter(tokenizer, instance);
				}else if(tag.compareTo("VMSMEM") == 0 && objId == VMSMEM) {
					sendMemoryCounter(tokenizer);
				}else if(tag.compareTo("VMSPAG") == 0 && objId == VMSPAG) {
					sendPagingCounter(tokenizer);
				}else if(tag.compareTo("VMSGIO") == 0 && objId == VMSGIO) {
					sendGioCounter(tokenizer);
				}else if(tag.compareTo("VMSXQP") == 0 && objId == VMSXQP) {
					sendXqpCounter(tokenizer);
				}else if(tag.compareTo("VMSLCK") == 0 && objId == VMSLCK) {
					sendLckCounter(tokenizer);
				}else if(tag.compareTo("VMSPRC") == 0 && objId == VMSUSR) {
					sendUsrCounter(tokenizer, instance);
				}
				else if ((objId==VMSPRC || objId==VMSUSR) && tag.compareTo("VMSCPU")==0)
					cpuUtil=calculateCpuUtil(tokenizer);
			} catch (NullPointerException eof) {
				if(fileNo<fileNameList.size()){
					openNextFile(fileNo);
					// The new file's header is skipped before its records are read.
					dumpRate = readDumpRate();	
					loop=true;
					fileNo++;
					continue;
				}
				loop = false;
			} catch (MyException ecpgf) {
				if(ecpgf.errCode==1 && fileNo<fileNameList.size())
				{
					openNextFile(fileNo);
					dumpRate = readDumpRate();	
					loop=true;
					fileNo++;
					continue;
				}
				loop=false;
			}catch(IOException ex){
				error(ex.getMessage());
			}
		}
	}
	
	/**
	 * Averages the utilization field over one group of consecutive CPU lines, starting with the
	 * line already held in tokenizer. After each line it marks the stream and reads ahead. A line
	 * without VMSCPU is pushed back with reset for the main loop; another CPU line is tokenized
	 * and its first four fields are skipped. Two CPUs at 40 and 60 give 50.0.
	 */
	private double calculateCpuUtil(StringTokenizer tokenizer) throws MyException{
		String line;
		StringTokenizer st;
		int nCpu = 1;
		boolean readCpu=true;
		
		double util=0.0;
		st=tokenizer;
		try{
			while(readCpu){
				st.nextToken();
				st.nextToken();
				util+=Double.parseDouble(st.nextToken());
				
				// reset depends on at most 1024 characters being read after the mark, so each
				// look-ahead line has to fit within that. A longer line can make reset throw, and
				// that is wrapped as MyException.
				bufReader.mark(1024);
				line=readLine();
				// End of file inside a group is signalled with errCode 1 so that readCounters can
				// continue in the next file; the sums built so far are dropped.
				if(line==null){
					throw new MyException("EOF", 1);
				}
				// The test looks for VMSCPU anywhere in the line, not only in the tag field.
				if(line.indexOf("VMSCPU")==-1){
					bufReader.reset();
					readCpu=false;
					continue;
				}
				st = new StringTokenizer(line, ",");
				//Skip 4 tokens
				st.nextToken();
				st.nextToken();
				st.nextToken();
				st.nextToken();
				nCpu++;
			}
		}catch(MyException e){
			throw e;
		}catch(Exception e){
			throw new MyException(e.getMessage());
		}
	                
		return util/nCpu;
	}

	/**
	 * Sums ten fields over a group of consecutive CPU lines. Each line is laid out as timestamp,
	 * two fields, tag, one skipped field, the field used as the CPU name in per-CPU output, then
	 * utilization, queue length and the seven mode values. Each sum is divided by the number of
	 * lines to give a system average: CPUs at 30 and 50 write 101~40.0 and idle 110~60.0. The
	 * look-ahead and EOF handling work as in calculateCpuUtil.
	 */
	private void sendCpuCounter(StringTokenizer tokenizer) throws MyException{
		String line;
		StringTokenizer st;
		int nCpu = 1;
		boolean readCpu=true;
		
		double util=0.0;
		double qlength=0.0;
		double user_mode=0.0;
		double super_mode=0.0;
		double exec_mode=0.0;
		double kernel_mode=0.0;
		double compat_mode=0.0;
		double mpsync_mode=0.0;
		double istack_mode=0.0;
		double idle_mode=0.0;
		
		st=tokenizer;
		try{
			while(readCpu){
				st.nextToken();
				st.nextToken();
				util+=Double.parseDouble(st.nextToken());
				qlength+=Double.parseDouble(st.nextToken());
				user_mode+=Double.parseDouble(st.nextToken());
				super_mode+=Double.parseDouble(st.nextToken());
				exec_mode+=Double.parseDouble(st.nextToken());
				kernel_mode+=Double.parseDouble(st.nextToken());
				compat_mode+=Double.parseDouble(st.nextToken());
				mpsync_mode+=Double.parseDouble(st.nextToken());
				istack_mode+=Double.parseDouble(st.nextToken());
				
				bufReader.mark(1024);
				line=readLine();
				if(line==null){
					throw new MyException("EOF", 1);
				}
				if(line.indexOf("VMSCPU")==-1){
					bufReader.reset();
					readCpu=false;
					continue;
				}
				st = new StringTokenizer(line, ",");
				//Skip 4 tokens
				st.nextToken();
				st.nextToken();
				st.nextToken();
				st.nextToken();
				nCpu++;
			}
			//idle is what the average utilization leaves over
			idle_mode = 100 - (util /nCpu);
			
			pw.println(CPU_UTIL+"~"+util /nCpu);
			pw.println(CPU_QLENGTH+"~"+qlength /nCpu);
			pw.println(CPU_USER_MODE+"~"+user_mode /nCpu);
			pw.println(CPU_SUPERVISOR_MODE+"~"+super_mode /nCpu);
			pw.println(CPU_EXEC_MODE+"~"+exec_mode /nCpu);
			pw.println(CPU_KERNAL_MODE+"~"+kernel_mode /nCpu);
			pw.println(CPU_COMPAT_MODE+"~"+compat_mode /nCpu);
			pw.println(CPU_MPSYNC_MODE+"~"+mpsync_mode /nCpu);
			pw.println(CPU_ISTACK_MODE+"~"+istack_mode /nCpu);
			pw.println(CPU_IDLE+"~"+idle_mode);
			
		}catch(MyException e){
			throw e;
		}catch(Exception e){
			throw new MyException(e.getMessage());
		}
	}
		/**
		 * Reads one memory record. After the field following the tag is skipped, every remaining
		 * field is parsed as a number and the last one is taken as bytes per page. A record with
		 * 16 fields fills IDs 201 to 217 exactly, with the bytes-per-page slot overwritten by a
		 * derived value. Fewer than 16 fields throw an index error, which becomes MyException.
		 */
		private void sendMemoryCounter(StringTokenizer st) throws MyException{
		double values[];
		try{
			int tokens, i, memstart;
			double bpp=0.0;
			st.nextToken();
			tokens = st.countTokens();
			// One extra slot so that both derived values fit when the record has 16 fields.
			values = new double[tokens+1];
			for(i=0;i<tokens;i++)	
				values[i] = Double.parseDouble(st.nextToken());
			//last value is bytes per page; page counts are converted to Mb
			bpp = values[tokens-1];
			// For example, 65536 pages at 8192 bytes per page give 65536*8192/1048576 = 512 Mb.
			values[0] = values[0]*bpp/1048576;
			values[1] = values[1]*bpp/1048576;
			values[2] = values[2]*bpp/1048576;
			values[3] = values[3]*bpp/1048576;
			values[4] = values[4]*bpp/1048576;
			// What is left of the total after the next four areas: total 512, VMS 100, VIOCache
			// 50, MPL 20 and FPL 128 leave 214 Mb.
			values[15] = values[0] - values[1] - values[2] - values[3] - values[4];
			// With FPL at 128 of 512 this gives 75.0. A total of zero gives a non-finite double
			// here rather than an exception.
			values[16] = 100*(1-(values[4]/values[0]));
			memstart = MEM_TOTAL;
			// Writes every slot, so a record with more than 16 fields also produces IDs beyond
			// 217.
			for(i=0;i<values.length;i++,memstart++) {
				pw.println(memstart + "~" + values[i]);
			}
		} catch(Exception ioe)
		{
				throw new MyException(ioe.getMessage());
		}
	}
	
	/**
	 * Writes each field after the skipped one as unparsed text, numbered from GIO_DIRECT, so
	 * eleven fields give IDs 401 to 411. Only the current line is used, and a line with no further
	 * fields writes nothing.
	 */
	private void sendGioCounter(StringTokenizer st) throws MyException{
		int i,giostart;
		try{
			int tokens;
			st.nextToken();
			tokens = st.countTokens();
			for(i=0, giostart = GIO_DIRECT;i< tokens;i++,giostart++) {
				pw.println(giostart + "~" + st.nextToken());
			}
		} catch(Exception ex)
		{
				throw new MyException(ex.getMessage());
		}
	}
	
	/**
	 * Same positional numbering as sendGioCounter, starting at XQP_DIRECTORY_CACHE_HITS.
	 */
	private void sendXqpCounter(StringTokenizer st) throws MyException{
		int i,xqpstart;
		try{
			int tokens;
			st.nextToken();
			tokens = st.countTokens();
			for(i=0, xqpstart = XQP_DIRECTORY_CACHE_HITS;i< tokens;i++,xqpstart++) {
				pw.println(xqpstart + "~" + st.nextToken());
			}
		} catch(Exception ex)
		{
				throw new MyException(ex.getMessage());
		}		
	}
	
	/**
	 * Same positional numbering, starting at LCK_TOTAL_LOCKS.
	 */
	private void sendLckCounter(StringTokenizer st) throws MyException{
		int i,lckstart;
		try{
			int tokens;
			st.nextToken();
			tokens = st.countTokens();
			for(i=0, lckstart = LCK_TOTAL_LOCKS;i< tokens;i++,lckstart++) {
				pw.println(lckstart + "~" + st.nextToken());
			}
		} catch(Exception ex)
		{
				throw new MyException(ex.getMessage());
		}				
	}
	
	/**
	 * Same positional numbering, starting at PAG_TOTAL_FAULTS.
	 */
	private void sendPagingCounter(StringTokenizer st) throws MyException{
		int i,pagstart;
		try{
			int tokens;
			st.nextToken();
			tokens = st.countTokens();
			for(i=0, pagstart = PAG_TOTAL_FAULTS;i< tokens;i++,pagstart++) {
				pw.println(pagstart + "~" + st.nextToken());
			}
		} catch(Exception ex)
		{
				throw new MyException(ex.getMessage());
		}				
	}
	
	/**
	 * Walks the whole CPU group but sums only the lines whose name matches instance; for each
	 * other line it reads just the name. Values are not averaged, so a CPU that appears once
	 * reports its own figures, and idle is 100 minus its utilization. If no line matches, every
	 * counter is 0.0 and idle is 100.0.
	 */
	private void sendPerCpuCounter(StringTokenizer tokenizer, String instance) throws MyException{
		String line;
		StringTokenizer st;
		boolean readCpu=true;
		
		double util=0.0;
		double qlength=0.0;
		double user_mode=0.0;
		double super_mode=0.0;
		double exec_mode=0.0;
		double kernel_mode=0.0;
		double compat_mode=0.0;
		double mpsync_mode=0.0;
		double istack_mode=0.0;
		double idle_mode=0.0;
		
		st=tokenizer;
		try{
			while(readCpu){
				st.nextToken();
				// Built exactly as in sendPerCpuInstance, so the names offered to the client
				// compare equal here.
				String inst = "CPU-"+st.nextToken();
				if(instance.compareTo(inst) == 0){	
					util+=Double.parseDouble(st.nextToken());
					qlength+=Double.parseDouble(st.nextToken());
					user_mode+=Double.parseDouble(st.nextToken());
					super_mode+=Double.parseDouble(st.nextToken());
					exec_mode+=Double.parseDouble(st.nextToken());
					kernel_mode+=Double.parseDouble(st.nextToken());
					compat_mode+=Double.parseDouble(st.nextToken());
					mpsync_mode+=Double.parseDouble(st.nextToken());
					istack_mode+=Double.parseDouble(st.nextToken());
				}
				bufReader.mark(1024);
				line=readLine();
				if(line==null){
					throw new MyException("EOF", 1);
				}
				if(line.indexOf("VMSCPU")==-1){
					bufReader.reset();
					readCpu=false;
					continue;
				}
				st = new StringTokenizer(line, ",");
				//Skip 4 tokens
				st.nextToken();
				st.nextToken();
				st.nextToken();
				st.nextToken();
				
			}
			//idle is what the utilization leaves over
			idle_mode = 100 - (util);
			
			pw.println(PERCPU_UTIL+"~"+util);
			pw.println(PERCPU_QLENGTH+"~"+qlength);
			pw.println(PERCPU_USER_MODE+"~"+user_mode);
			pw.println(PERCPU_SUPERVISOR_MODE+"~"+super_mode);
			pw.println(PERCPU_EXEC_MODE+"~"+exec_mode);
			pw.println(PERCPU_KERNAL_MODE+"~"+kernel_mode);
			pw.println(PERCPU_COMPAT_MODE+"~"+compat_mode);
			pw.println(PERCPU_MPSYNC_MODE+"~"+mpsync_mode);
			pw.println(PERCPU_ISTACK_MODE+"~"+istack_mode);
			pw.println(PERCPU_IDLE+"~"+idle_mode);
			
		}catch(MyException e){
			throw e;
		}catch(Exception e){
			throw new MyException(e.getMessage());
		}
	}
	
	/**
	 * For each line of the disk group whose sixth field equals instance, writes every remaining
	 * field as a number, with IDs counting up from DSK_TOTAL_IO. Nothing is summed, so a disk
	 * listed twice in one group is written twice. Lines for other disks are skipped, and the group
	 * ends at the first line without VMSDSK, which is pushed back for the main loop.
	 */
	private void sendDskCounter(StringTokenizer tokenizer, String instance) throws MyException{
		String line;
		StringTokenizer st;
		boolean readDsk=true;
		
		st=tokenizer;
		try{
			while(readDsk){
				st.nextToken();
				String inst = st.nextToken();
				if(instance.compareTo(inst) == 0){	
					int id=DSK_TOTAL_IO;
					while(st.hasMoreTokens()){
						// A non-numeric field throws NumberFormatException here and is rethrown as
						// MyException.
						double value = Double.parseDouble(st.nextToken());
						pw.println(id+"~"+value);
						id++;
					}
				}
				bufReader.mark(1024);
				line=readLine();
				if(line==null){
					throw new MyException("EOF", 1);
				}
				if(line.indexOf("VMSDSK")==-1){
					bufReader.reset();
					readDsk=false;
					continue;
				}
				st = new StringTokenizer(line, ",");
				//Skip 4 tokens
				st.nextToken();
				st.nextToken();
				st.nextToken();
				st.nextToken();
			}
			
		}catch(MyException e){
			throw e;
		}catch(Exception e){
			throw new MyException(e.getMessage());
		}
	}
	
	/**
	 * Same walk as sendDskCounter over SCS lines, again keyed on the sixth field, numbering
	 * matching values from SCS_DATAGRAMS_RECEIVED.
	 */
	private void sendScsCounter(StringTokenizer tokenizer, String instance) throws MyException{
		String line;
		StringTokenizer st;
		boolean readScs=true;
		
		st=tokenizer;
		try{
			while(readScs){
				st.nextToken();
				String inst = st.nextToken();
				if(instance.compareTo(inst) == 0){	
					int id=SCS_DATAGRAMS_RECEIVED;
					while(st.hasMoreTokens()){
						double value = Double.parseDouble(st.nextToken());
						pw.println(id+"~"+value);
						id++;
					}
				}
				bufReader.mark(1024);
				line=readLine();
				if(line==null){
					throw new MyException("EOF", 1);
				}
				if(line.indexOf("VMSSCS")==-1){
					bufReader.reset();
					readScs=false;
					continue;
				}
				st = new StringTokenizer(line, ",");
				//Skip 4 tokens
				st.nextToken();
				st.nextToken();
				st.nextToken();
				st.nextToken();
			}
			
		}catch(MyException e){
			throw e;
		}catch(Exception e){
			throw new MyException(e.getMessage());
		}
	}
	
	/**
	 * Covers one group of process lines, with the ninth field as the instance name. For a matching
	 * line, the fourteenth field, CPU time, and the eleven fields after it are summed, and one
	 * further field must follow them. Every other line adds only its fourteenth field to
	 * totalTime. The match's share of the group's CPU time, times cpuUtil, is written as its
	 * utilization: 20 for the match, 80 for the rest and cpuUtil 40 give 20/100*40 = 8.0.
	 */
	private void sendProcessCounter(StringTokenizer tokenizer, String instance) throws MyException{
		String line;
		StringTokenizer st;
		boolean readPrc=true;
		
		st=tokenizer;
		
		double cputime=0;
		double dio=0, bio=0, pf=0, fio=0; 
		double minws=0, maxws=0, aws=0, avas=0, appws=0, agws=0, ia=0;
		double totalTime=0;
		double util=0;

		try{
			while(readPrc){
				st.nextToken();
				st.nextToken();
				st.nextToken();
				st.nextToken();
				// The same field is collected by sendPrcInstance.
				String inst = st.nextToken();
				if(instance.compareTo(inst) == 0){	
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
					cputime+=Double.parseDouble(st.nextToken());
					dio+=Double.parseDouble(st.nextToken());
					bio+=Double.parseDouble(st.nextToken());
					pf+=Double.parseDouble(st.nextToken());
					fio+=Double.parseDouble(st.nextToken());
					minws+=Double.parseDouble(st.nextToken());
					maxws+=Double.parseDouble(st.nextToken());
					aws+=Double.parseDouble(st.nextToken());
					avas+=Double.parseDouble(st.nextToken());
					appws+=Double.parseDouble(st.nextToken());
					agws+=Double.parseDouble(st.nextToken());
					ia+=Double.parseDouble(st.nextToken());
					st.nextToken();
				}
				else{
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
					totalTime+=Double.parseDouble(st.nextToken());
				}
				
				bufReader.mark(1024);
				line=readLine();
				if(line==null){
					throw new MyException("EOF", 1);
				}
				if(line.indexOf("VMSPRC")==-1){
					bufReader.reset();
					readPrc=false;
					continue;
				}
				st = new StringTokenizer(line, ",");
				//Skip 4 tokens
				st.nextToken();
				st.nextToken();
				st.nextToken();
				st.nextToken();
			}
			
			// totalTime now covers every process line in the group. When all of them are zero it
			// is set to 1, so the division gives 0 instead of NaN.
			totalTime+=cputime;
			if (totalTime==0) totalTime=1.0;
 			util=(cputime/totalTime)*cpuUtil;
			
			pw.println(PRC_CPU_TIME+"~"+util);
			pw.println(PRC_DIRECT_IO+"~"+dio);
			pw.println(PRC_BUFFERED_IO+"~"+bio);
			pw.println(PRC_PAGE_FAULTS+"~"+pf);
			pw.println(PRC_FAULT_IO+"~"+fio);
 			pw.println(PRC_MIN_WORKING_SET_SIZE+"~"+minws);
			pw.println(PRC_MAX_WORKING_SET_SIZE+"~"+maxws);
			pw.println(PRC_AVG_WORKING_SET_SIZE+"~"+aws);
			pw.println(PRC_VIRTUAL_ADDR_SPACE_SIZE+"~"+avas);
			pw.println(PRC_PRIVATE_WORKING_SET_SIZE+"~"+appws);
			pw.println(PRC_GLOBAL_WORKING_SET_SIZE+"~"+agws);
			pw.println(PRC_IMAGE_ACTIVATIONS+"~"+ia);
			
		}catch(MyException e){
			throw e;
		}catch(Exception e){
			throw new MyException(e.getMessage());
		}
	}
	
	/**
	 * Like sendProcessCounter but keyed on the tenth field, so every process line in the group
	 * carrying the same value is summed into one entry. Only CPU time and the four I/O and fault
	 * fields after it are kept, and eight more fields must follow them on a matching line.
	 * Utilization is the share of the group's CPU time times cpuUtil; if the group's CPU time is
	 * zero, totalTime becomes 1 and the share is 0.
	 */
	private void sendUsrCounter(StringTokenizer tokenizer, String instance) throws MyException{
		String line;
		StringTokenizer st;
		boolean readUsr=true;
		
		st=tokenizer;
		
		double cputime=0;
		double dio=0, bio=0, pf=0, fio=0; 
		double totalTime=0;
		double util=0;
		try{
			while(readUsr){
				st.nextToken();
				st.nextToken();
				st.nextToken();
				st.nextToken();
				st.nextToken();
				// The same field is collected by sendUsrInstance.
				String inst = st.nextToken();
				if(instance.compareTo(inst) == 0){	
					st.nextToken();
					st.nextToken();
					st.nextToken();
					cputime+=Double.parseDouble(st.nextToken());
					dio+=Double.parseDouble(st.nextToken());
					bio+=Double.parseDouble(st.nextToken());
					pf+=Double.parseDouble(st.nextToken());
					fio+=Double.parseDouble(st.nextToken());
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
				}
				else{
					st.nextToken();
					st.nextToken();
					st.nextToken();
					totalTime+=Double.parseDouble(st.nextToken());
				}
				
						
				bufReader.mark(1024);
				line=readLine();
				if(line==null){
					throw new MyException("EOF", 1);
				}
				if(line.indexOf("VMSPRC")==-1){
					bufReader.reset();
					readUsr=false;
					continue;
				}
				st = new StringTokenizer(line, ",");
				//Skip 4 tokens
				st.nextToken();
				st.nextToken();
				st.nextToken();
				st.nextToken();
			}
			
			totalTime+=cputime;
			if (totalTime==0) totalTime=1.0;
			util=cputime/totalTime*cpuUtil;
			
			pw.println(USR_CPU_TIME+"~"+util);
			pw.println(USR_DIRECT_IO+"~"+dio);
			pw.println(USR_BUFFERED_IO+"~"+bio);
			pw.println(USR_PAGE_FAULTS+"~"+pf);
			pw.println(USR_FAULT_IO+"~"+fio);
			
			
		}catch(MyException e){
			throw e;
		}catch(Exception e){
			throw new MyException(e.getMessage());
		}
	}
	
	/**
	 * Writes the distinct instance names of objId between Instances tags, preceded by Progress
	 * blocks, reading up to lEnd and across the following files. It opens the reader without
	 * closing it first, so an already open file is read from where it stands, and the first file's
	 * header is not skipped with readDumpRate. Only the per-CPU, disk, SCS, process and user
	 * objects collect anything; other IDs give an empty list. On MyException or IOException the
	 * writer and reader are closed before the error is rethrown.
	 */
	public boolean sendInstances(int objId) throws MyException{
		String strStartOfInterval;
		long lCurrent = lStart;
		int intervalIndex = 0;
		int lastInterval = 0;
		StringTokenizer tokenizer = null;
		String tag=null;
		boolean loop = true;
		boolean readFlag = true;
		int dumpRate = nDumpRate;
		
		try{
			openReader(endianness);
		}catch(com.jalvanor.pawz.graphall.server.LicenseException l){
			throw new MyException("LicenseException: "+l.getMessage());
		}
			
		
		// A fresh list for each call.
		instanceList = new ArrayList(1);
		lastInterval = -1;
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);
			String objFileName = sClientName+"_"+date+"_ins.txt";
			File f = new File(miniCpcDir+objFileName);
			
			// Same free-name search as in sendObjects, with the _ins suffix.
			for (int fileno=1;f.exists();fileno++){
				objFileName = sClientName+"_"+date+"_ins"+"_"+fileno+".txt";
				f = new File(miniCpcDir+objFileName);	
			}
			pw = new PrintWriter(new FileWriter(f,false));
			ClientWorker.MiniCpcFileName = objFileName;
		} catch (IOException ex) {
			throw new MyException(ex.getMessage());
		}
		while (loop) {
			try {
				tokenizer = new StringTokenizer(readLine(), ",");
				strStartOfInterval = tokenizer.nextToken();
				lCurrent = convertTimeStringToLong(strStartOfInterval);
				if(lCurrent >= lEnd){
					loop=false;
					continue;
				}
				intervalIndex = (int)(lCurrent - lStart) / 60;
				if(intervalIndex < 0)
					throw new MyException("CPC File Corrupted");

				if(lastInterval != intervalIndex) {
					lastInterval = intervalIndex;
					// Percent of the requested range covered so far: interval 30 of 120 data
					// points writes 25% Completed.
					int percent = (int)(((double)intervalIndex/nDataPoints)*100);
					String progress = percent+"% Completed";
					pw.println("<Progress>");
					pw.println(progress);
					pw.println("</Progress>");
				}

				tokenizer.nextToken();
				tokenizer.nextToken();
				tag = tokenizer.nextToken();

				// Unlike the counter helpers, these consume only the current line, so every line
				// of a group passes through this loop.
				if(tag.compareTo("VMSCPU") == 0 && objId == VMSPERCPU) {
					sendPerCpuInstance(tokenizer);
				}else if(tag.compareTo("VMSDSK") == 0 && objId == VMSDSK) {
					sendDskInstance(tokenizer);
				}else if(tag.compareTo("VMSSCS") == 0 && objId == VMSSCS) {
					sendScsInstance(tokenizer);
				}else if(tag.compareTo("VMSPRC") == 0 && objId == VMSPRC) {
					sendPrcInstance(tokenizer);
				}else if(tag.compareTo("VMSPRC") == 0 && objId == VMSUSR) {
					sendUsrInstance(tokenizer);
				}

			} catch (NullPointerException eof) {
				if(fileNo<fileNameList.size()){
					openNextFile(fileNo);
					dumpRate = readDumpRate();	
					loop=true;
					fileNo++;
					continue;
				}
				loop = false;
			} catch (MyException ex) {
				// Both the writer and the reader are released before the exception leaves, and a
				// failure while closing is ignored.
				pw.close();
				try { closeReader(); } catch (IOException ce) {}
				throw ex;
			} catch (IOException ex) {
				pw.close();
				try { closeReader(); } catch (IOException ce) {}
				throw new MyException(ex.getMessage());
			}
		}
		
		try{
		// The list is written only after all files have been read, so it follows every Progress
		// block.
		pw.println("<Instances>");
		for (int i=0;i<instanceList.size();i++){
			pw.println(instanceList.get(i));
		}
		pw.println("</Instances>");
		instanceList=null;
		}catch(Exception e){
			throw new MyException(e.getMessage());
		}
		pw.close();
		try {
			closeReader();
		} catch (IOException e) {
			throw new MyException(e.getMessage());
		}
		return true;
	}
	
	/**
	 * The name is CPU- followed by the sixth field, the same form sendPerCpuCounter compares
	 * against. Duplicates are skipped with a linear contains check.
	 */
	private void sendPerCpuInstance(StringTokenizer st) throws MyException{
		st.nextToken();
		String inst = "CPU-"+st.nextToken();
		if (!instanceList.contains(inst))
			instanceList.add(inst);
	}
	/**
	 * Sixth field, as matched by sendDskCounter.
	 */
	private void sendDskInstance(StringTokenizer st) throws MyException{
		st.nextToken();
		String inst = st.nextToken();
		if (!instanceList.contains(inst))
			instanceList.add(inst);
	}
	/**
	 * Sixth field, as matched by sendScsCounter.
	 */
	private void sendScsInstance(StringTokenizer st) throws MyException{
		st.nextToken();
		String inst = st.nextToken();
		if (!instanceList.contains(inst))
			instanceList.add(inst);
	}
	/**
	 * Ninth field, as matched by sendProcessCounter.
	 */
	private void sendPrcInstance(StringTokenizer st) throws MyException{
		st.nextToken();
		st.nextToken();
		st.nextToken();
		st.nextToken();
		String inst = st.nextToken();
		if (!instanceList.contains(inst))
			instanceList.add(inst);
	}
	/**
	 * Tenth field, as matched by sendUsrCounter.
	 */
	private void sendUsrInstance(StringTokenizer st) throws MyException{
		st.nextToken();
		st.nextToken();
		st.nextToken();
		st.nextToken();
		st.nextToken();
		String inst = st.nextToken();
		if (!instanceList.contains(inst))
			instanceList.add(inst);
	}
    
    /**
     * Returns 1 without reading anything.
     */
    public int processThroughMeta() throws MyException{
    	return 1;
    }
	
	/**
	 * Returns 1 without reading anything.
	 */
	public int readConfigRecord()
		throws MyException
	{
		return 1;
	}
	
	/**
	 * Turns a timestamp of the form day-MON-year hour:minute into seconds since the epoch in the
	 * default time zone. Only the first two space-separated parts are used, and seconds and any
	 * later time parts are ignored, so two records in the same minute get the same value. A
	 * missing time part leaves strTime null and the tokenizer throws NullPointerException; a
	 * non-numeric day, year, hour or minute throws NumberFormatException.
	 */
	private long convertTimeStringToLong(String strTimeString) {
		String strDate = null;
		String strTime = null;
		String token;
		Integer my_int;
		int my_nDST = 0, my_nMinute = 0, my_nHour = 0;
		int my_nDay = 0, my_nMonth = 0, my_nYear = 0;

		StringTokenizer st = new StringTokenizer(strTimeString, " ");
		int count = 0;
		while(st.hasMoreTokens()) {
			token = new String(st.nextToken());
			switch(count) {
			case 0: strDate = new String(token); break;
			case 1: strTime = new String(token); break;
			}
			count++;
		}
		st = new StringTokenizer(strDate, "-");
		count = 0;
		while(st.hasMoreTokens()) {
			token = new String(st.nextToken());
			switch(count) {
				case 0: my_int = new Integer(token); my_nDay = my_int; break;
				case 1:
					// Months must be three upper-case letters. An unrecognised month leaves 0,
					// which the lenient calendar reads as December of the year before.
					if(token.compareTo("JAN")==0) {my_nMonth=1;}
					else if(token.compareTo("FEB")==0) {my_nMonth=2;}
					else if(token.compareTo("MAR")==0) {my_nMonth=3;}
					else if(token.compareTo("APR")==0) {my_nMonth=4;}
					else if(token.compareTo("MAY")==0) {my_nMonth=5;}
					else if(token.compareTo("JUN")==0) {my_nMonth=6;}
					else if(token.compareTo("JUL")==0) {my_nMonth=7;}
					else if(token.compareTo("AUG")==0) {my_nMonth=8;}
					else if(token.compareTo("SEP")==0) {my_nMonth=9;}
					else if(token.compareTo("OCT")==0) {my_nMonth=10;}
					else if(token.compareTo("NOV")==0) {my_nMonth=11;}
					else if(token.compareTo("DEC")==0) {my_nMonth=12;}
					break;
				case 2: my_int = new Integer(token); my_nYear = my_int; break;
			}
			count++;
		}
		st = new StringTokenizer(strTime, ":");
		count = 0;
		while(st.hasMoreTokens()) {
			token = new String(st.nextToken());
			switch(count) {
				case 0: my_int = new Integer(token); my_nHour = my_int; break;
				case 1: my_int = new Integer(token); my_nMinute = my_int; break;
			}
			count++;
		}
		
		// GregorianCalendar counts months from zero, hence the minus one.
		GregorianCalendar gcTime = new GregorianCalendar(my_nYear, my_nMonth-1, my_nDay, my_nHour, my_nMinute);

		// Milliseconds become seconds, which is why callers divide differences by 60 to get
		// minutes.
		long lTime = gcTime.getTime().getTime()/1000;
		return(lTime);
	}
	
	/**
	 * Closes the current file and opens fileNameList entry fileNumber from the start. fileNo is
	 * left unchanged; the callers increment it afterwards.
	 */
	private void openNextFile(int fileNumber)throws MyException{
		try{
			closeReader();
			strFileName = (String)fileNameList.get(fileNumber);
			openReader(endianness);
		} catch(com.jalvanor.pawz.graphall.server.LicenseException l){
			throw new MyException("LicenseException: "+l.getMessage());
		} catch(IOException e) {
			throw new MyException(e.getMessage());
		}
	}
	
	/**
	 * Reads lines while they contain VMSHWC and also consumes the first line that does not. The
	 * line after that must carry the dump rate as its fifth field, which is parsed as a double and
	 * truncated, so 300.0 gives 300. If the file ends first, error writes an Error block and the
	 * caller then gets a NullPointerException from the null line.
	 */
	private int readDumpRate()throws MyException{
		int dumpRate = 0;
		boolean readMore = true;
		StringTokenizer tokenizer = null;
		
		
		try{
			while (readMore){
				

				buf = readLine();
						
				if(buf == null){
					closeReader();
					error("File "+strFileName+" in GraphAll server may be corrupt");
				}
				if(buf.indexOf("VMSHWC") == -1){
					readMore=false;
				}
			}
			tokenizer = new StringTokenizer(readLine(), ",");
			// Skips the timestamp, the two fields and the tag.
			for (int i=0;i<4;i++) tokenizer.nextToken();
			dumpRate =(int)Double.parseDouble(tokenizer.nextToken());
			
			return dumpRate;
		}catch(IOException ioe){
			throw new MyException(ioe.getMessage());
		}
	}
	
	/**
	 * Reports a problem inside the output instead of throwing: it closes the reader and writes the
	 * message between Error tags into pw, and the caller keeps running. If closing throws
	 * IOException, that exception is ignored and the Error block is not written.
	 */
	public void error(String mes){
		try{
			closeReader();
			pw.println("<Error>");

			String outstr = "Error: "+mes;
			pw.println(outstr);
			pw.println("</Error>");
			}catch(IOException e){}
	}
}

package com.jalvanor.pawz.graphall.server;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;

/**
 * Reads binary performance data files for one host and writes the object and counter lists used by
 * MiniCpc. Counter ids are grouped by family: IP 1401-1420, TCP 1501-1542, UDP 1601-1604, ICMP
 * 1701-1729, XFC 1801-1815. Each *_FIELDS value is last id minus first id plus one, e.g. TCP 1542
 * - 1501 + 1 = 42 and UDP 1604 - 1601 + 1 = 4. XFC_FIELDS is 1815 - 1801 + 1 = 15, so it also
 * counts id 1813, which has no named constant.
 */
public class ReaderVMS_PMD extends Reader
{		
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
     * Null whenever no data file is open; closeReader relies on this.
     */
    private BinFile binFile = null;				// class to handle the data file
    private int nCpus = 0;                  	// number of cpus in this data file
    private int numDataPoints;                  // # data records in files
    private ArrayList instanceList = null;
    public long lCurrent;
    /**
     * True only between a successful openReader and the next closeReader.
     */
    public boolean bIsOpen;
    private double cpuUtil = 0.0;

    /** Determines the endianness of the number format in the file (true is Alpha, false is PC) */
    public boolean bIsAlpha;
    public float finterval;
    public double invert_finterval;
    public pmd_interval_rec pinterval;

    public double last_diskspace_util = 0;
    public double last_max_blocks = 0;
    public double last_diskspace_free = 0;
    public double last_diskspace_used = 0;

    /**
     * Sets no file, directory or client name, so openReader and the send methods need those fields
     * set elsewhere first.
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
		// Stays false until openReader succeeds.
		bIsOpen = false;
		bIsAlpha = true;
    	// The endianness passed to openReader by sendObjects and openNextFile comes from this
    	// field, not from bIsAlpha, so both are set together.
    	endianness = true;
		// Each of these three copies fails on a null argument, so the directory, host and IP
		// address must be non-null.
		cpcDirectory = new String(strDirectory);
		hostName = new String(strHost);
		ipAddr = new String(ipAddress);
		miniCpcDir = mcpc;
		sClientName = cname;
		nIntervals = 0;
        osid = os;
        this.out = out;

		// Must run before getFileList, because the file list is filtered by the time range set
		// here.
		setTimeRange(dateString);

		// get list of data files present in current dir for this host and with
		// data within time range
		getFileList(getFiles, ftp_port);

		// setup filed based on first file in the list
		strFileName = (String) fileNameList.get(0);
		// The cast applies to the difference before the division, giving one data point per 60
		// units of the range; a difference of 3600 gives 60 points.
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
		// A new BinFile is built on every call, so callers close any earlier one first, as
		// openNextFile does.
		binFile = new BinFile(strFileName,endian_value);
		binFile.openBinFile();	
        // Set only after openBinFile returns, so a failed open leaves bIsOpen false.
        bIsOpen = true;
		Log.appendTolog("Reading Data File "+strFileName);
    }

    /**
     * Closes the report data file
     *
     * @throws IOException an exception
     */
	public void closeReader() throws IOException {
	    // Calling this with nothing open does nothing, and a second call after a close returns
	    // here too.
	    if (binFile == null) return;
	    
	    binFile.closeBinFile();	    
        // Clearing the reference is what makes repeated closes harmless.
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
        try {
            // The current file is closed before strFileName changes, because openReader opens
            // whatever strFileName names.
            closeReader();
    		// fileNumber indexes fileNameList from 0.
    		strFileName = (String) fileNameList.get(fileNumber);
    		openReader(endianness);
        }
        catch (LicenseException l)
        {
            // Only the message survives the wrap; the original exception is not chained.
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
		// Always returns 1; the object list is produced by sendObjects.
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

		try {
			// The reader is opened for this call and closed again before returning normally.
			openReader(endianness);
			
			// The pattern gives a four-digit year, the short month name in the default locale and
			// a two-digit day, with no separators.
			java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);
			String objFileName = sClientName + "_" + date + "_obj.txt";
			// miniCpcDir is joined without a separator, so it must already end with one.
			File f = new File(miniCpcDir + objFileName);
			int fileno = 1;

			// Find a unused file name
			while (f.exists()) {
				objFileName = sClientName + "_" + date + "_obj"+"_"+(fileno++)+".txt";
				f = new File(miniCpcDir + objFileName);
			}

			// The chosen name does not exist yet, so opening without append starts an empty file.
			pw = new PrintWriter(new FileWriter(f, false));
			pw.println("<Objects>");

			for(int i=0; i<strObjects.length;i++) {
				pw.println(strObjects[i]);
			}

			pw.println("</Objects>");
			pw.close();
			
			// The name is published only after the writer is closed, so it always refers to a
			// finished file.
			ClientWorker.MiniCpcFileName = objFileName; 

			closeReader();
		} catch (Exception e) {
			// Every exception, unchecked ones included, is rethrown as MyException with the method
			// name prefixed to the message.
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
			String objFileName = sClientName + "_" + date + "_ctr.txt";
			File f = new File(miniCpcDir + objFileName);
			int fileno = 1;

			// Find a unused file name
			while (f.exists()) {
				// Same naming scheme as the object file, with _ctr in place of _obj.
				objFileName = sClientName + "_" + date + "_ctr"+"_"+(fileno++)+".txt";
				f = new File(miniCpcDir + objFileName);
			}

			pw = new PrintWriter(new FileWriter(f, false));
			pw.println("<Counters>");

			// An objId with no case leaves pObject null, and the file then holds only the opening
			// and closing Counters tags.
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
				// Counters are written one per line in the order addCounter was called, not in id
				// order.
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

			pw.close();
			
			// The name is published only after the writer is closed.
			ClientWorker.MiniCpcFileName = objFileName; 
		} catch (Exception e) {
			// Every exception, unchecked ones included, is rethrown as MyException with the method
			// name prefixed to the message.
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
		// Object id 14 and the false flag match the "IP~14~0" entry listed by sendObjects. Ids
		// 1401 to 1404 have no named constant but lie inside IP_START and IP_FIELDS.
		rawObject pObject = new rawObject(("IP"), 14, false);
		// Counters appear in the output in this call order, which groups them by label rather than
		// by id.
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
		// Object id 13 and the false flag match the "TCP~13~0" entry listed by sendObjects; ids
		// run from TCP_START to TCP_OUTPUT_BUFFERS with none skipped.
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
		// Object id 15 matches the "UDP~15~0" entry; the four ids are added out of numeric order,
		// and that order is what the output shows.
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
		// Object id 16 matches the "ICMP~16~0" entry; the ids run from ICMP_START to
		// ICMP_RCVD_MASKREPLY.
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
		pObject.addCounter("Received UNREACH", 1717, "/sec");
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
		// Object id 17 matches the "Decnet~17~0" entry; the ids 1301 to 1305 have no named
		// constants in this class.
		rawObject pObject = new rawObject(("Decnet"), 17, false);
		pObject.addCounter("Received local", 1301, "/sec");
		pObject.addCounter("Sent local", 1302, "/sec");
		pObject.addCounter("Received transient", 1303, "/sec");
		pObject.addCounter("Transient dropped", 1304, "/sec");
		pObject.addCounter("Receive buffer failures", 1305, "/sec");
		return pObject;
    }

}

/*
 * Runs one thread per agent address that opens a socket to the agent, sends a data request with
 * the node's collection interval, and then reads tagged text packets, acknowledging each with OK.
 * Each packet arrives as one or more chunks, each announced by a BUFFERSIZE=n line and followed by
 * exactly n characters, and chunks are joined until one ends with </START>. The joined text is
 * parsed in a fixed order of sections (PACKET, TIME, INTERVAL, HEADER, DATA) that updates a shared
 * id-to-Metric table; then stale metrics are dropped, old snapshots are trimmed and a new Snapshot
 * is stored for readers. Clients register through add and remove, the loop ends when none remain,
 * when termin8 sets stop, or on connection failure, and every exit from run passes through
 * closeConn.
 */
package com.jalvanor.pawz.realtime;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * initConn must be called before start, because run reads and writes through the streams it opens;
 * until then those fields are null and the first read in run throws NullPointerException, which
 * run catches before closing down.
 */
public class DataSource extends Thread {

    String ipAddress;
    String str_rtaPort;
    String str_rtaCollectProcess;
    String str_rtaScanRate;
    String rtData;
    /**
     * Registered RTClientWriter instances; run ends the thread when this list is empty after
     * storing a snapshot.
     */
    Vector rtClients;
    Socket s;
    BufferedReader from_RTDP;
    PrintWriter to_RTDP;
    /**
     * Maps each metric id from the latest header to its Metric: header lines add or replace
     * entries, data lines update them, and grimReaper removes those not refreshed at the current
     * timestamp.
     */
    Hashtable rtMetrics;

    /**
     * Ids removed by grimReaper, mapped to their hierarchy; an id is taken out again when a later
     * header lists it.
     */
    Hashtable deletedIDs;

    /**
     * Line reader over the current packet text, rebuilt for each packet in run; the read* parsers
     * consume from it one after another, so each depends on where the previous one stopped.
     */
    DataLines linesFromRTDP;
    boolean stop = false;

    SnapshotsVector snapshots;

    /**
     * Count of packets parsed without error; while it is 0 or 1, the header, MTU and packet
     * buffers are newly allocated, and after that they are cleared and reused.
     */
    long packCount = 0;
    /**
     * Set to 1 when a BUFFERSIZE line is malformed, so run logs the whole packet once and then
     * resets it to 0.
     */
    int debug_flag = 0;
    StringBuffer currentHeader;
    StringBuffer oneMTU;
    StringBuffer onePacket;
    char[] cbuf;
    /**
     * Interval from the latest packet's INTERVAL section, passed into each Snapshot.
     */
    int interval;

    /**
     * Timestamp from the current packet's TIME section; data values are stamped with it and
     * grimReaper compares each metric against it.
     */
    String timeStamp;
    long sequenceNumber = 0;
    long lastSequenceNumber = -1;
    int charCount;

//***************************************************************************
            
    public DataSource(String ipAddr) {
        ipAddress = ipAddr;
        rtClients = new Vector(100);
        Server.log("DataSource create for  " + ipAddress);
        rtMetrics = new Hashtable(512);
        deletedIDs = new Hashtable(512);
        snapshots = new SnapshotsVector();
        // Sized one above the largest read of 1024 chars that getOneMTUFromRTA ever requests.
        cbuf =  new char[1025];
        }

//***************************************************************************
            
    public void SetPort(String rtaPort) {
        // A null port falls back to "2101".
        if(rtaPort==null)
            str_rtaPort ="2101";
        else
            str_rtaPort = rtaPort;
    }

//***************************************************************************
            
    public void SetCollectProcess(String rtaCollProc) {
        str_rtaCollectProcess = rtaCollProc;
    }

//***************************************************************************

    public void SetScanRate(String scanrate) {
        str_rtaScanRate = scanrate;
    }

//***************************************************************************
            
    public Object getMetricNameForArchive(Object id) {
        // Returns the Metric object stored for id, or null when the id is not in the current
        // table.
        return rtMetrics.get(id);
    }
            
//***************************************************************************
    
    private int getIntervalForNode(String ipAddress) {
        // Scans the interval file for a line with exactly two colon-separated fields whose first
        // field equals the address, and returns the second as an int; with no match, a missing
        // file or a read error the result is 1. Example: for address "host1", the line "host1:4"
        // yields 4, while "host1:4:x" has three fields and is skipped. A non-numeric second field
        // throws NumberFormatException out of this method.
        BufferedReader intvlFile = null;
        try {
            intvlFile = new BufferedReader(
                new FileReader(Server.intvlFileName)
            );
            String oneLine;
            while((oneLine = intvlFile.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(oneLine, ":");
                if(st.countTokens() != 2)
                    continue;
                if((st.nextToken()).equals(ipAddress))
                    return Integer.parseInt(st.nextToken());
                }
            } catch(FileNotFoundException ffe) {
              Server.log("Interval file not found. The default collection interval  of 2 second will be used for all nodes");
              return 1;
            } catch(IOException ie) {
                Server.log("Error reading Interval file. Default interval of 2 sec used for **RTA** " + ipAddress);
                return 1;
            } finally {
                try {
                   if(intvlFile != null) {
                       intvlFile.close();
                       intvlFile = null;
                     }
                } catch(IOException ie) {}
            }
        return 1;
    }
       
//***************************************************************************
          
    public String initConn() throws InterruptedIOException, IOException {
        // Opens the socket to the agent port, sets the read timeout, sends <DATA> and then the
        // interval on its own line, and returns the agent's first reply line, or null if the
        // stream ends first.
        Server.log("DataSource.initConn()...");
        s = new Socket(InetAddress.getByName(ipAddress),
                       Server.agentPort);
        Server.log("DataSource.initConn(),  create socket" +
                 InetAddress.getByName(ipAddress)); 
        // read timeout is ten times the collection interval, but at least one minute
        int con_timeout = (getIntervalForNode(ipAddress) * 10) * 1000;
        // getIntervalForNode rereads the file on every call, so the logged, timeout and sent
        // values each come from a separate read.
        Server.log("DataSource.initConn(),  get interval: "+ getIntervalForNode(ipAddress));    
        if(con_timeout < 60000)
             con_timeout = 60000;
        Server.log("DataSource.initConn(),  init timeout: "+ con_timeout);    
        // A read that waits longer than this throws SocketTimeoutException, which run treats as a
        // retry rather than a failure.
        s.setSoTimeout(con_timeout);
        from_RTDP = new BufferedReader(
                new InputStreamReader(s.getInputStream()));
        to_RTDP = new PrintWriter(
                new OutputStreamWriter(s.getOutputStream()), true);
        String oneLine;
        to_RTDP.println("<DATA>");
        Server.log("DataSource.initConn(),  send <DATA>...");
        String timeout = Integer.toString(getIntervalForNode(ipAddress));
        to_RTDP.println(timeout);

        to_RTDP.flush();
        if((oneLine = from_RTDP.readLine()) != null) {
            Server.log("DataSource.initConn(),  read <DATA> reply: "+ oneLine);    
            return oneLine;
        }
        else
            return null;
    }

//***************************************************************************
            
    public void closeConn(){
        // Unregisters from the manager first, then drops the snapshot, buffer and metric
        // references, then closes the writer, reader and socket. Each field is null-checked, so a
        // second call finds nothing left to free or close.
        Server.datasourceManager.deleteDataSource(this);
        try {
            Server.log("DataSource.closeConn, free memory...");
            if(snapshots != null)
                snapshots.removeAll();
            snapshots = null;
            currentHeader = null;
            oneMTU       = null;
            onePacket    = null;
            rtData = null;
            if(rtMetrics != null)
                rtMetrics.clear();
            rtMetrics = null;
        } catch(Exception e) {
            e.printStackTrace(System.out);
        }
        try {
            Server.log("DataSource.closeConn, close RTA connections...");
            if(to_RTDP != null) {
                to_RTDP.flush();
                to_RTDP.close();
            }
            if(from_RTDP != null)
                from_RTDP.close();

            if(s != null)
               s.close();
            from_RTDP = null;
            to_RTDP   = null;
            s         = null;
        } catch(IOException e) { 
            Server.log(e); 
        }
    }

//***************************************************************************
        
    synchronized void add(RTClientWriter client) {
            
        // Synchronized on this instance, like remove; run reads the client count without taking
        // this lock.
        Server.log("DataSource.add, add new connection... " + client + " " + ipAddress);
        rtClients.addElement(client);
        Server.log("DataSource.add, added,  No of clients for " + ipAddress + " = " +rtClients.size());
    }

//*******************************************************************
    
    synchronized void remove(RTClientWriter client) {
        Server.log("DataSource.remove, remove a connection... " + client);
        boolean check = false;
        // removeElement reports whether the client was registered; the TRUE/FALSE log records that
        // outcome, and a missing client leaves the list unchanged.
        check = rtClients.removeElement(client);
        if (check == true) Server.log("TRUE!");
        else Server.log("FALSE!");
     Server.log("DataSource.remove, removed,   No of clients for " + ipAddress + " = " +rtClients.size());
    
    }

//*******************************************************************

    private void dumpRtMetrics(Hashtable h) {
        Enumeration e = h.elements();
        while(e.hasMoreElements()) {
            Metric m = (Metric)e.nextElement();
            Server.log(m.toString());
        }
    }

//*******************************************************************

    public Hashtable getDeletedIDs() {
        // Returns the live table rather than a copy, so callers see later changes made by
        // grimReaper and readRTHeader.
        return deletedIDs;
    }

//*******************************************************************
    public SnapshotsVector getData() {
        // Returns the current vector object; after clearSnapshots the field refers to a new
        // vector, and after closeConn it is null.
        return snapshots;
    }

//*******************************************************************
    public void clearSnapshots() {
      // Empties the current vector and installs a new one; anyone still holding the old reference
      // from getData keeps the emptied object.
      Server.log("clearing snapshots list");
      if(snapshots!=null)
          snapshots.removeAll();
      snapshots = null;
      System.gc();
      snapshots = new SnapshotsVector();
    }

//*******************************************************************

    public long getSequenceNumber() {
        // Wraps at one million: a stored value of exactly 1000000 is reset to 1 before being
        // returned, and the next PACKET section overwrites it again.
        if(sequenceNumber==1000000) {
            sequenceNumber = 1;
        }
        return sequenceNumber;
    }
    public String getCurrentHeader() {
        // Throws NullPointerException before the first header is read and after closeConn, when
        // currentHeader is null.
        return currentHeader.toString();

    }

//*******************************************************************

    public String getIpAddress() {
        return ipAddress;
    }

//*******************************************************************
    
    public synchronized void termin8() {
        // Only sets the flag; run checks it at the top of its next pass, so a thread blocked in a
        // socket read first finishes that read or times out.
        stop = true;
    }

//*******************************************************************

    private void readRTData() throws IOException, InvalidRtPacketException {
        // Expects <DATA> as the first line, then id=value lines until </DATA>; each value is
        // applied with the current timestamp to the Metric of that id, and ids not in rtMetrics
        // are ignored. Running out of lines before </DATA> throws.
        boolean first = true;
        Server.log("DataSource.readRTData, read data block...");
        String oneLine;
        while((oneLine = linesFromRTDP.readLine()) != null) {
            if(first && oneLine.equals("<DATA>")) {
                first = false;
                continue;
            }
            if(oneLine.equals("<DATA>") == false && first) {
                Server.log("rtdata: first not <DATA>" + oneLine, true);
                throw new InvalidRtPacketException(
                    "<DATA> tag expected but not found");
            }
            // The closing tag is compared after trimming, while the opening tag must match
            // exactly.
            if(oneLine.trim().equals("</DATA>"))
                return;
            // timeStamp is set by readTimeStamp earlier in the same block, so null here means no
            // TIME section has ever been read.
            if(timeStamp==null) {
                Server.log("DataSource.readRTData, format error, timestamp null ");
                throw new InvalidRtPacketException("<DATA> error, no timestamp");
            }
            // Example: "cpu=42" splits into id "cpu" and value "42"; "a=b=c" gives three tokens
            // and "x=" gives one, so both are logged and skipped.
            StringTokenizer st = new StringTokenizer(oneLine, "=");
            if(st.countTokens() != 2) {
                Server.log("DataSource.readRTData, format error (" + ipAddress + ")  discarding " + oneLine);
                continue;
            }
            String id = st.nextToken();
            String value = st.nextToken();
            Metric currentMetric = (Metric)rtMetrics.get(id);
            if(currentMetric != null)
                currentMetric.setValue(value, timeStamp);
        }

        throw new InvalidRtPacketException("error in <DATA> packet, null");
    }

//*******************************************************************

    private void readRTHeader() throws IOException, InvalidRtPacketException {
        // Reads <HEADER>, then one line per metric of the form hierarchy::id::description::unit
        // until </HEADER>, adding or replacing a Metric for each id and taking the id off the
        // deleted list. Every line read, tags included, is appended to currentHeader with no
        // separators, and this raw text is stored with each Snapshot.
        String description = null;
        String id = null;
        String heirarchy = null;
        String unit = null;
        boolean first = true;
        
        // The buffer is recreated for the first two packets and cleared for later ones, so
        // currentHeader holds only the latest header.
        if(packCount<=1) {
            currentHeader = new StringBuffer(8192);
            Server.log("DataSource: readRTHeader, packet: " + packCount);
            Server.log("DataSource: readRTHeader, capacity: " + currentHeader.capacity());
        } 
        else 
            currentHeader.setLength(0);
        
        String oneLine;
        while((oneLine = linesFromRTDP.readLine()) != null) {
            currentHeader.append(oneLine);
            
            if(first && oneLine.equalsIgnoreCase("<HEADER>")) {
                Server.log(oneLine);
                first = false;
                continue;
            }
            if(first && oneLine.equalsIgnoreCase("<HEADER>") == false)
                throw new InvalidRtPacketException(
                    "<HEADER> tag missing");
            if(oneLine.trim().equalsIgnoreCase("</HEADER>"))
                return;
            MyStringTokenizer st = new MyStringTokenizer(oneLine, "::");
            // When the tokenizer runs out before the fourth field, the header read ends early.
            // readRTData then meets the next header line or </HEADER> instead of <DATA> and
            // rejects the block.
            for(int i = 1;i <= 4; i++)  {
                if(st.hasMoreTokens() == false) {
                    Server.log("readRTHeader error: too many tokens... " + oneLine, true);
                    return;
                }
                switch(i)  {
                case 1:
                    heirarchy = st.nextToken();
                    break;
                case 2:
                    id = st.nextToken();
                    break;
                case 3:
                    description = st.nextToken();
                    break;
                case 4:
                    unit = st.nextToken();
                }
            }
            // A repeated id replaces the earlier Metric object in the table.
            rtMetrics.put(id,
                          new Metric(id, heirarchy, description, unit));
            if(deletedIDs.containsKey(id))
                deletedIDs.remove(id);
        }
        throw new InvalidRtPacketException("<HEADER> tag missing");
    }

//*******************************************************************

    private void readBlockNumber() throws IOException, InvalidRtPacketException {
        // Accepts exactly three lines: <PACKET>, a decimal sequence number, and a line starting
        // with </PACKET> in any case; any other line, or an early end, throws. A number that
        // Long.parseLong rejects throws NumberFormatException, which none of run's catches
        // handles, so the thread ends through its finally block.
        int line = 1;
        String oneLine;
        while((oneLine = linesFromRTDP.readLine()) != null) {
            if(line == 1 && oneLine.equals("<PACKET>") == false)
                throw new InvalidRtPacketException("<PACKET> tag missing");
            if(line == 1 && oneLine.equals("<PACKET>")) {
                Server.log(oneLine);
                line++;
                continue;
            }
            if(line == 2) {
                sequenceNumber = Long.parseLong(oneLine);
                line++;
                continue;
            }
            // With ignoreCase, only the first nine chars are compared, so text after the tag is
            // accepted.
            if(oneLine.regionMatches(true,0,"</PACKET>",0,9)) {
                Server.log(oneLine);
                return;
            }
            throw new InvalidRtPacketException("Error in <PACKET> tag");
        }
        throw new InvalidRtPacketException("Error in <PACKET> tag");
    }

//*******************************************************************

    private void readTimeStamp() throws IOException, InvalidRtPacketException {
        // Has the same three-line shape as readBlockNumber, but for <TIME> and with tags matched
        // regardless of case; the middle line is kept verbatim as the packet timestamp.
        int line = 1;
        String oneLine;
        while((oneLine = linesFromRTDP.readLine()) != null) {
            if(line == 1 && oneLine.equalsIgnoreCase("<TIME>") == false)
                throw new InvalidRtPacketException("<TIME>tag missing in packet");
            if(line == 1 && oneLine.equalsIgnoreCase("<TIME>")) {
                Server.log("DataSource.readTimeStamp: " + oneLine);
                line++;
                continue;
            }
            if(line == 2) {
                Server.log("DataSource.readTimeStamp: " + oneLine);
                timeStamp = new String(oneLine);
                if (timeStamp==null) 
                   Server.log("DataSource.readTimeStamp:, error timestamp NULL " + oneLine);
                line++;
                continue;
            }
            if(oneLine.trim().equalsIgnoreCase("</TIME>"))
                return;
            throw new InvalidRtPacketException("Error in <TIME> tag");
        }
        throw new InvalidRtPacketException("Error in <TIME> tag");
    }

//*******************************************************************

    private void readIntervalValue() throws IOException, InvalidRtPacketException {
        // Reads <INTERVAL>, an integer and </INTERVAL>; a non-numeric value throws
        // NumberFormatException out of the method, just as a bad sequence number does.
        int line = 1;
        String oneLine;
        while((oneLine = linesFromRTDP.readLine()) != null) {
            if(line == 1 && oneLine.equalsIgnoreCase("<INTERVAL>") == false)
                throw new InvalidRtPacketException("<INTERVAL> tag missing in packet");
            if(line == 1 && oneLine.equalsIgnoreCase("<INTERVAL>")) {
                line++;
                continue;
            }
            if(line == 2) {
                interval = Integer.parseInt(oneLine);
                line++;
                continue;
            }
            if(oneLine.trim().equalsIgnoreCase("</INTERVAL>"))
                return;
            throw new InvalidRtPacketException("Error in </INTERVAL> tag");
        }
        throw new InvalidRtPacketException("Error in </INTERVAL> tag");
    }

//*******************************************************************
    
    private void readRTDataBlock() throws IOException, InvalidRtPacketException {
        // Checks the <START> line, calls the section readers in the order the packet must follow
        // (number, time, interval, header, data), and then requires </START>. Any mismatch throws
        // InvalidRtPacketException, and fields already set by earlier sections keep their new
        // values.
        String oneLine;
        if((oneLine = linesFromRTDP.readLine()) != null) {
            if(oneLine.equals("<START>") == false)
                throw new InvalidRtPacketException("<START> expected. Not found: " + oneLine);
            readBlockNumber();
            readTimeStamp();
            readIntervalValue();
            readRTHeader();
            readRTData();
            if((oneLine = linesFromRTDP.readLine()) != null) {
                if(oneLine.equals("</START>") == false)
                    throw new InvalidRtPacketException("</START>  Not found");
                else
                    return;
            }
            else
                throw new InvalidRtPacketException("</START> Not found");
        }
        else
            throw new InvalidRtPacketException("<START> expected. Not found, read failed...");
    }

//*******************************************************************

    private void grimReaper() {
        // Removes each metric whose lastChangedAt is null or differs from the current packet
        // timestamp, and records its id with its hierarchy in deletedIDs. Example: if this
        // packet's time is T2, a metric last changed at T1 is deleted, while one changed at T2
        // stays.
        Enumeration e = rtMetrics.elements();
        while(e.hasMoreElements()) {
            Metric m = (Metric)e.nextElement();
            if(m.lastChangedAt() != null && (m.lastChangedAt()).equals(timeStamp)) {
                continue;
            }
            if(m.lastChangedAt() == null)
                Server.log("grimReaper: (" + ipAddress + ") Deleting id: " + m.getID() + " -- LastChanged is NULL");
            else
                Server.log("grimReaper: (" + ipAddress + ") Deleting id: " + m.getID() + " TimeStamp " + timeStamp + " != LastChanged = " + m.lastChangedAt());
            deletedIDs.put(m.getID(), m.getHeirarchy());
            rtMetrics.remove(m.getID());
        }
    }

//*************************************************************

    private void bigGrimReaper() {
        // Trims the list to its last three entries by repeatedly removing the first one. Removing
        // at i and then decrementing keeps i at 0 while the bound shrinks; with five snapshots it
        // removes index 0 twice and stops at three.
        Vector snapshotsList = snapshots.getSnapshots();
        if(snapshotsList.size()<=3)
            return;
        for(int i=0; i<(snapshotsList.size()-3); i++) {
            Snapshot s = (Snapshot)snapshotsList.elementAt(i);        
            // If the front snapshot is being read, trimming stops for this packet and resumes on a
            // later one, so the list can hold more than three for a while.
            if(s.isBeingRead()) {   
               Server.log("BigGrimReaper, snap is being read : " + i +"  ,  returning..."); 
               return; 
            }
            snapshotsList.removeElementAt(i);
            i--;
            s.freeMem();
            s = null;
            System.gc();
        }
    }

//*******************************************************************
    
    private String getOneMTUFromRTA() throws InterruptedIOException, 
                            SocketException, IOException {
        // Skips lines until one starting with BUFFERSIZE in any case, takes the number after '='
        // as a character count, and reads exactly that many chars in reads of at most 1024.
        // Example: BUFFERSIZE=2500 requests 1024, 1024 and then 452 chars if each read is filled,
        // and returns when the count reaches zero. If the stream ends before a BUFFERSIZE line
        // appears or before the count is met, it returns null.
        int mtusize=1;
        int first = 1;
        String oneLine;
        while((oneLine = from_RTDP.readLine()) != null) {
            if(first == 1) 
               first = 0;
            if(oneLine.regionMatches(true, 0, "BUFFERSIZE", 0, 10)) {
               StringTokenizer st = new StringTokenizer(oneLine,"=");
               // A malformed or negative size, including an unparsable one mapped to -1, skips
               // that line and sets debug_flag so that run logs the packet.
               if(st.countTokens() != 2) {
                  Server.log("getOneMTUFromRTA(), format error, continuing..." + oneLine);
                  debug_flag = 1;
                  continue;
                }   
                String stToken = st.nextToken();
                stToken = st.nextToken();
                try {
                    mtusize = Integer.parseInt(stToken.trim());
                } catch(NumberFormatException nfe) {
                    mtusize = -1;
                }
                if(mtusize < 0) {
                    Server.log("getOneMTUFromRTA(), invalid buffer size, continuing..." + oneLine);
                    debug_flag = 1;
                    continue;
                }
                if(packCount<=1)
                    oneMTU = new StringBuffer(8192);
                else
                    oneMTU.setLength(0);
                     
                int chars;
                // A size of 0 requests zero chars; read returns 0, the count is already zero, and
                // an empty string is returned.
                while((chars=from_RTDP.read(cbuf,0,(mtusize>1024) ? 1024 : mtusize)) != -1) {
                      oneMTU.append(cbuf, 0, chars);
                      if((mtusize-=chars)==0)
                         return oneMTU.toString();
                }   
                Server.log("getOneMTUFromRTA():  read failed : no mtu  ");
                return null;
            }
        }
        Server.log("getOneMTUFromRTA, read a NULL line from RTA: " + ipAddress);
        return null;
    } 

//***************************************************************************
          
    private String getOnePacketFromRTA() throws    IOException, SocketException, 
                                          SocketTimeoutException, InterruptedIOException {
    // Joins MTUs until one ends with </START> followed by exactly one more character. The match
    // starts nine chars from the end and compares eight, so a chunk ending in "</START>\n" ends
    // the packet, but one ending in "</START>" alone does not. A chunk shorter than nine chars
    // gives a negative offset, which regionMatches answers with false. A null MTU abandons the
    // partial packet and returns null.
    Server.log("dataSource.getOnePacketFromRTA(): Entered...");
        if(packCount<=1)
            onePacket = new StringBuffer(8192);
        else
            onePacket.setLength(0);

        charCount = 0;
        String mtu;      
        do {
            if((mtu = getOneMTUFromRTA()) == null) {
                Server.log("getOnePacketFromRTA, got a NULL MTU from RTA: " + ipAddress);
                return null;
              }   
            onePacket.append(mtu);
          } while(!(mtu.regionMatches(true, (mtu.length()-9), "</START>", 0, 8)));
        String str = onePacket.toString();
        return str;
    }

//*******************************************************************
    
    @Override
    public void run() {
      
        // Each pass reads one packet, acknowledges it, parses it, and on success updates metrics
        // and stores a snapshot; the nested catches decide which failures retry the pass and which
        // end the thread.
        Server.log("dataSource run() of : " + ipAddress);
        int nullCount = 0, log =0;
        
        try {
            while(!stop) {
                 Server.log("dataSource.run(), Before Snapshot Packet from RTA: " + ipAddress);
                 
                 Server.createNewLogFile();
                            
                 String newData;
              try {
                 newData = getOnePacketFromRTA();
                 }
              catch(SocketTimeoutException se) {
                // A read timeout restarts the pass; the buffers are reset on the next call, so the
                // next pass looks for a fresh BUFFERSIZE line.
                Server.log("getOnePacketFromRTA, SocketTimeOutException...");
                continue;
              }
              catch(SocketException se) {
                 Server.log("getOnePacketFromRTA, SocketException...");
                 Server.log(se);
                 // A socket error closes the connection here and returns; the outer finally then
                 // calls closeConn a second time.
                 closeConn();
                 return;
               }   
                if(newData != null) 
                   Server.log("------ DEBUG: PACKET (" + ipAddress + ") LEN : ---------- " +  newData.length() );
                 else
                   Server.log("------ DEBUG: PACKET (" + ipAddress + ") NULL PACKET ---------- ");
                if(debug_flag == 1) {
                   Server.log("------ DEBUG: PACKET (" + ipAddress + ") --------------");
                   Server.log(newData);
                   Server.log("------ END_PACKET -----");
                   debug_flag = 0;
                 }
                // Null packets are retried while the writer reports no error. nullCount is never
                // reset, so over the thread's life the 100th null ends it; a writer error ends it
                // at once.
                if(newData == null) {     
                   Server.log("dataSource run(), Warning: got a NULL Packet from RTA.....nullcount = " + nullCount);
                   if(++nullCount < 100) {
                      boolean err = to_RTDP.checkError();
                      if (err) {
                        Server.log("dataSource run(), Error on output stream");
                        Server.log("datasource.run(), RTA connection broken");
                       return;
                      }
                      continue;
                    } 
                    else 
                      return;
                 }

                // The acknowledgement is sent before parsing, so a packet that later fails to
                // parse has already been acknowledged.
                to_RTDP.println("OK");
                boolean berr1 = to_RTDP.checkError();
                if (berr1) Server.log("dataSource run(), error on output stream ");
                Server.log("DataSource.run(),  flush socket ...");
                to_RTDP.flush();
                Server.log("dataSource.run(), create DataLines... ");
                linesFromRTDP = new DataLines(newData);
                try {
                  Server.log("dataSource.run(),  read RTDataBlock...");
                  readRTDataBlock();
                }
                catch(InvalidRtPacketException e) {
                    Server.log(e, true);
                    try {
                        Server.log("dataSource.run(),   RTDataBlock invalid");
                        Thread.sleep(1000);
                    }
                    catch(InterruptedException ex) {
                        Server.log(e);
                    }
                    continue;
                }

                packCount++;
                // Stale-metric culling is skipped while the sequence number is 3 or less, as for
                // packets numbered 1 to 3.
                if(sequenceNumber > 3)
                grimReaper();
                // Trimming runs before the add, so up to four snapshots can be held until the next
                // pass trims them back to three.
                bigGrimReaper();
                
                Server.log("dataSource.run(): before adding addSnapshot SEQ: "+ sequenceNumber + "  TIME: " + timeStamp);
                snapshots.addSnapshot(sequenceNumber,
                          new Snapshot(timeStamp, sequenceNumber, interval, rtMetrics,currentHeader.toString()));
                Server.log("NEW PACKET: SEQ:  " + sequenceNumber);                          
                // The client check comes after the snapshot is stored, so a source that starts
                // with no clients still processes its first valid packet before ending.
                if(rtClients.size() == 0) {
                    Server.log("dataSource.run(), No clients, Ending Data Source (RTA) " + ipAddress, true);
                        return;
                }
                yield();
            } // While Loop ends 
        }
        catch (OutOfMemoryError e) {
          // An OutOfMemoryError ends the thread after asking the connection manager to run the
          // collector.
          Server.log("dataSource.run(),  OutOfMemoryError... deleting data source",true);
          Server.connectionManager.runJREGarbageCollector();
         }
        catch(NullPointerException e) {
          Server.log("dataSource.run: Null Pointer");
          e.printStackTrace(Server.logStream);
         }
         
        catch(InterruptedIOException e) {
          Server.log("dataSource.run: Interrupted IO");
          Server.log(e,true);
         }
        
        catch(IOException e) {
          Server.log("dataSource.run: IO Exception");
          Server.log(e,true);
         }
        finally {
          Server.log("DataSource.run() rundown...");
          // Every exit from the try, including the returns inside the loop, reaches this
          // closeConn.
          closeConn();
        }
    } // end of run method  
}

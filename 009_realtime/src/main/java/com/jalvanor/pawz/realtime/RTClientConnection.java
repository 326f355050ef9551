/*
 * Serves one client socket on its own thread by reading a first line that picks the request kind.
 * Short requests (alert metric tree, shutdown, connection and data source listings, GC, collection
 * interval) are answered and closed inside run. "<LIST>" and "<DELIDS>" loop over query lines
 * until "EXIT" or end of stream. "ARCHIVE", "<DESC>" and "<DATA>" go on to read an IPADDRESS line
 * and hand the socket's streams to a writer thread, or proxy them to another server on a REDIRECT
 * reply. The finally block of run then closes this connection through closeConnection.
 */
package com.jalvanor.pawz.realtime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each instance is built from an accepted socket and started as a thread; all per-connection state
 * lives in its fields, and other connections read some of them (nameFromClient, port, address,
 * clientAddress, writer).
 */
public class RTClientConnection extends Thread {
	boolean flag = false;
 	private Socket client = null;
	private String address = null;
	/**
	 * Set from the IPADDRESS line in run; the finally block of run compares it against another
	 * connection's value to pair the two.
	 */
	public String clientAddress = null;
	/**
	 * These three hold port, scan and process options that are passed only to RTClientInfoWriter;
	 * run resets them to defaults before parsing the optional RTA_OPT fields.
	 */
	public String rta_scan_str;
	public String rta_port_str;
	public String rta_process_str;
    /**
     * Remote port of the client socket; together with address it tells apart connections from the
     * same host, both in SAVE numbering and in the finally block of run.
     */
    private int port = -1; 
	/**
	 * Set in run for Data and Info requests; termin8 forwards to it, and other connections read
	 * its archivePno and set its datasourceAlive.
	 */
	private RTClientWriter writer = null;
    private ArchiveWriter arcWriter = null;

	//Options for RTClient
	public String archiveType = null;/* SAVE, NOSAVE, PLAY */
    /**
     * Set once from the first request line; closeConnection compares it case-insensitively with
     * "ARCHIVE", so the value "archive" set in run matches.
     */
    private String connectionType = "Other";/* Other, archive, Info, Data */
	/**
	 * Read only for SAVE data requests; other connections compare it when numbering their own
	 * archive files.
	 */
	private String nameFromClient = null;	
	private BufferedReader input = null;
	private PrintWriter output = null;
	boolean stop = false;
	/**
	 * For ARCHIVE requests this is the second line sent by the client; for SAVE requests run
	 * replaces it with the built archive path.
	 */
	public String filename;
	
	public RTClientConnection(Socket client_socket) {
		// The thread name carries host address and remote port, so several connections from one
		// host get distinct names.
		super("RTClientConnection :"+client_socket.getInetAddress().getHostAddress()+":"+client_socket.getPort());
		this.client = client_socket;
		this.address = this.client.getInetAddress().getHostAddress();
		this.port = this.client.getPort();
		writer = null;
        arcWriter = null;
	}
	
	public Socket getClientInfo() {
		return client;
	}


    public String getConnectionType(){
        return connectionType;
    }
	
	/**
	 * Writes, between "<INFO>::" and "</INFO>", each distinct first token of the metric paths when
	 * split with the "->" separator, sorted in natural String order.
	 */
	private void printFirstLevel(Vector metrics){
		Enumeration e = metrics.elements();
		Vector firstLevel = new Vector(512);		
		output.println("<INFO>::");
		while (e.hasMoreElements()){
			String s = (String)e.nextElement();
			MyStringTokenizer st = new MyStringTokenizer(s,"->");
			if(st.hasMoreTokens()){
				String name = st.nextToken();
				// The linear contains check keeps each name once, so many metrics under one top
				// level print a single line.
				if(!firstLevel.contains(name)) firstLevel.add(name);
			}
		}
		Collections.sort(firstLevel);
		e = firstLevel.elements();
		String name;
		while (e.hasMoreElements()){
			name = (String)e.nextElement();
			output.println(name);
		}
		output.println("</INFO>");
		Server.log("</INFO>");
		return;
	}	
	
	/**
	 * Writes the distinct children of seed: an entry counts only if it equals seed or continues
	 * with "->" right after it, so for seed "cpu" the entry "cpu->user" qualifies and "cpuload"
	 * does not.
	 */
	private void printNextLevel(String seed, Vector metrics){
		Enumeration e = metrics.elements();
		Vector nextLevel = new Vector(512);
		output.println("<INFO>::" + seed);
		while (e.hasMoreElements()){
			String s = (String)e.nextElement();
			if(s.regionMatches(0,seed,0,seed.length())){
				int slen = s.length();
				int seedlen = seed.length();
				// The length checks keep substring in range: an entry shorter than seed plus two
				// characters can only qualify by being seed itself.
				if(slen == seedlen || (slen >= seedlen+2 && s.substring(seedlen,seedlen+2).equals("->"))){
					// Returning here writes only the closing tag, so names already gathered from
					// earlier entries are not printed.
					if(slen == seedlen){ //leaf node, no need to keep building lists
						Server.log(" RTClientConnection.printNextLevel, ERROR: details on leaf node asked ");
						output.println("</INFO>");
						return;
					}
					// Strips seed and the following "->", leaving the part below this level.
					String outString = s.substring(seed.length()+2);
					MyStringTokenizer st = new MyStringTokenizer(outString,"->");
					if(st.hasMoreTokens()) {
						String name = st.nextToken();
							// A child with no further token is marked "::leaf" so the client knows
							// there is nothing under it.
							if(!st.hasMoreTokens())
								name += "::leaf";
					if(!nextLevel.contains(name))
						nextLevel.add(name);
					}
				}
			}
		}
		Collections.sort(nextLevel);
		e = nextLevel.elements();
		String name = null;
		while (e.hasMoreElements()){
			name = (String)e.nextElement();
			output.println(name);
		}
		output.println("</INFO>");
		return;
	}
	
	/**
	 * Opens a connection to the node at Server.agentPort, sends "<DESC>", and reads description
	 * lines up to "</HEADER>", keeping the first of exactly three "::"-separated fields from each.
	 * The list is cached in Server.alertMetricsList only when complete. A bad line, an early end
	 * of stream or an IO error gives null and leaves the cache unchanged.
	 */
	private Vector getMetricsForAlertsFromNode(String ipAddr) {
		
		BufferedReader	from_RTDP	= null;
		PrintWriter		to_RTDP		= null;
		Socket		s		= null;
		
		try {
			Vector metricsVector = new Vector();
			s = new Socket(InetAddress.getByName(ipAddr), Server.agentPort);
			Server.log("Starting new RTAlert connection for " + ipAddr);
			// 600000 ms is ten minutes; when a read waits longer it throws an
			// InterruptedIOException, which the first catch handles.
			s.setSoTimeout(600000);
			from_RTDP =  new BufferedReader(new InputStreamReader(s.getInputStream()));
			to_RTDP  =  new PrintWriter(new OutputStreamWriter(s.getOutputStream()));
			to_RTDP.println("<DESC>");
			to_RTDP.flush();
			
			String str1 = null;
			String oneLine;
			// The first reply line is consumed and not parsed; an empty reply gives null.
			if((oneLine = from_RTDP.readLine()) == null)
				return null;
			while((oneLine = from_RTDP.readLine()) != null
				&& !oneLine.equals("</HEADER>")) {
					
				MyStringTokenizer st = new MyStringTokenizer(oneLine, "::");
				// The loop demands three fields: a line with fewer logs an error and rejects the
				// whole description.
				for (int i=1; i<=3; i++) {
					if (!st.hasMoreTokens()) {
						Server.log("Error: Metric desc has wrong tokens" + oneLine);
						return null;
					}
					switch(i) {
					case 1:
						str1 =  st.nextToken(); //Metric;
						break;
					case 2:
						st.nextToken(); //UNITS;
						break;
					case 3:
						st.nextToken(); //PROPS;
						break;
					default:
						break;
					}
				}
				// A fourth field is rejected in the same way, so a field count other than three
				// yields null.
				if (st.hasMoreTokens()) {
					Server.log("Error: Metric desc has wrong tokens" + oneLine);
					return null;
				}
				metricsVector.addElement(str1);
			}
			
			// The stream ended before "</HEADER>", so the list is incomplete and is neither cached
			// nor returned.
			if (oneLine == null)
				return null;
			
			Server.alertMetricsList.put(ipAddr, metricsVector);
			return metricsVector;
		} catch (InterruptedIOException e) {
			Server.log(e, true);
			return null;
		} catch (IOException e) {
			Server.log(e, true);
			return null;
		}
		finally {
			// Runs on every return path, including the early null returns, so the node socket is
			// closed each time.
			try {
				if (from_RTDP != null) from_RTDP.close();
				if (to_RTDP != null) to_RTDP.close();
				if (s != null) s.close();
				s		= null;
				from_RTDP	= null;
				to_RTDP		= null;
			} catch (IOException ie) { }
		}
	}
			
	/**
	 * Sets stop, stops the writer if one exists, and interrupts this thread; an interrupt during
	 * the join calls in run makes them throw InterruptedException, after which run returns through
	 * its finally block.
	 */
	public synchronized void termin8() {
		stop = true;
		if (this.writer != null)
			this.writer.termin8();
		interrupt();
	}
		
	/**
	 * Dispatches on the first line; requests that need a node address fall through past the if
	 * chain to the IPADDRESS parsing and writer setup below.
	 */
	public void run() {
		final int Description	= 1;
		final int Data	= 2;
		final int Other = 3;

		String oneLine;
		// Stays Other unless the request is "<DESC>" or "<DATA>"; the finally block uses Data to
		// decide on the paired-connection check.
		int requestType = Other;

		try {
      
			InputStream in = client.getInputStream();
			OutputStream out = client.getOutputStream();
			Server.log("RTClientConnection.run()...");

			input = new BufferedReader(new InputStreamReader(in));
			// Auto-flush is on, so each println is sent at once.
			output = new PrintWriter(new OutputStreamWriter(out), true);			
			// the first line selects the request type
			if((oneLine = input.readLine()) == null)
				return;
			Server.log(oneLine);
			
			if(oneLine.equals("ARCHIVE")){
				Server.log("RTClientConnection.run()... ARCHIVE request");
				connectionType = "archive";
				archiveType = "PLAY";
				filename = input.readLine();
				Server.log(filename);
			}
			
			else if(oneLine.equals("<DESC>")) { 
				Server.log("RTClientConnection.run()... <DESC> request");
				connectionType = "Info";
				requestType = Description;
			}
	
			else if(oneLine.equals("<ADESC>")) {
				Server.log("RTClientConnection.run()... <ADESC> request");
				if((oneLine = input.readLine()) == null)
					return;
				
				Server.log(oneLine);
				StringTokenizer st = new StringTokenizer(oneLine, "=");
				// Rejects lines that do not split into exactly two "="-separated tokens, for
				// example a bare "IPADDRESS".
				if(st.countTokens() != 2) {
					output.println("ERROR: Request Format Invalid");
					return;
				}
				if(!(st.nextToken()).equals("IPADDRESS")) {
					output.println("ERROR: Request Format Invalid");
					return;
				}
			
				String ipAddress = st.nextToken();
				if((oneLine = input.readLine()) == null)
					return;
		
				Vector alertMetrics = null;
				// "<#>" always fetches fresh from the node and refreshes the cache, while a seed
				// path uses the cached list first.
				if(oneLine.equals("<#>")) {
					Server.log( "GetMetricsForAlerts: "+ipAddress);
					alertMetrics = getMetricsForAlertsFromNode(ipAddress);
					if(alertMetrics == null)
						return;
					printFirstLevel(alertMetrics);
				}
				else {
					alertMetrics = (Vector)Server.alertMetricsList.get(ipAddress);
					if(alertMetrics == null) {
						alertMetrics = getMetricsForAlertsFromNode(ipAddress);
						if(alertMetrics == null)
							return;
					}
					printNextLevel(oneLine, alertMetrics);
				}
				// The fields are nulled after closing so that closeConnection, called from
				// finally, skips closing them again.
				output.flush();  
				input.close();
				input = null;
				output.close();
				output = null;
				client.close();
				client = null;
				return;
                
			}
			
			else if(oneLine.equals("<DATA>")) { 
				Server.log("RTClientConnection.run()... <DATA> request");
				connectionType = "Data";
				requestType = Data;
				// The second line chooses SAVE case-insensitively; any other value means NOSAVE,
				// and SAVE is followed by a third line with the archive name.
				String temp = input.readLine();
				Server.log("<DATA> read response: " + temp);
				if(temp == null)
					return;
				if(temp.equalsIgnoreCase("SAVE")){
					Server.log("RTClientConnection.run()... <DATA> SAVE Request");
					archiveType = "SAVE";
					Server.log(archiveType);
					nameFromClient = input.readLine();
					Server.log(nameFromClient);
				}
				else {
					Server.log("RTClientConnection.run()... <DATA> NOSAVE Request");
					archiveType = "NOSAVE";
				}
						
			}

			else if(oneLine.equals("<SHUTDOWN>")) { 
				Server.log("RTClientConnection.run()... <SHUTDOWN> request");
				// "NOW" asks shutdownServer(true), any other line shutdownServer(false); end of
				// stream shuts nothing down.
				if((oneLine = input.readLine()) != null) { 
					Server.log("RTClientConnection.run()... <SHUTDOWN> request NOW");
					if(oneLine.equals("NOW")) {
						Server.log("RTClientConnection.run(), call Listener.shutdownserver..." ,true);
						((Listener)Server.listener).shutdownServer(true);
					}
					else{
						Server.log("RTClientConnection.run()... <SHUTDOWN> request LATER");
						((Listener)Server.listener).shutdownServer(false);
					}
				}
				input.close();
				output.close();
				client.close();
				input = null;
				output = null;
				client = null;
				return;
			}

			else if(oneLine.equals("<CONNECTIONS>")) { 
				Server.log("RTClientConnection.run()... <CONNECTIONS> request");
				//print list of all connections
				Server.connectionManager.printConnections(output);
				output.flush();
				input.close();
				output.close();
				client.close();
				input = null;
				output = null;
				client = null;	
				return;
			}

			else if(oneLine.equals("<DATASOURCES>")) { 
				Server.log("RTClientConnection.run()... <DATASOURCES> request");
				Server.datasourceManager.printDataSources(output);
				output.flush();
				input.close();
				output.close();
				client.close();
				input = null;
				output = null;
				client = null;	
				return;
					
			}

			else if(oneLine.equals("<RUNGC>")) { 
				Server.log("RTClientConnection.run()... <RUNGC> request");
				System.gc();
				input.close();
				output.close();
				client.close();
				input = null;
				output = null;
				client = null;	
				return;
					
			}
			//request from RTMonitor
			else if(oneLine.equals("<LIST>")) { 
				Server.log("RTClientConnection.run()... <LIST> request");
				while(true) { 
					// yield gives other threads a turn between queries on this long-lived
					// connection.
					yield();
					if((oneLine = input.readLine()) == null)
						return;
					if(oneLine.equals("EXIT")) {
						input.close();
						output.close();
						client.close();
						input = null;
						output = null;
						client = null;	
						return;
					}
					StringTokenizer st = new StringTokenizer(oneLine, ",");
					String ipAdress = st.nextToken();
					String metricID = st.nextToken() + "::";
					DataSource dSource;
					// An unknown source gets a text reply and the loop waits for the next query
					// instead of closing.
					if((dSource = Server.datasourceManager.checkSource(ipAdress)) == null) {
						output.println("No active data connection for " + oneLine + " currently");
						output.flush();
						continue;
					}
					Snapshot latestSnap = dSource.getData().getLatestSnapshot();
					Hashtable dataInSnap = latestSnap.getRtData();
					Enumeration e = dataInSnap.elements();
					output.println("<HEADER>");
					while(e.hasMoreElements()) {
						Metric m = (Metric)e.nextElement();
						// "*" was turned into "*::" above, so this is the wildcard test.
						if(metricID.equals("*::") || m.toString().regionMatches(0,metricID, 0, metricID.length())) {
							output.println(m.getHeirarchy() + "::" + m.toString());
						}
					}
					output.println("</HEADER>");
					output.flush();
				}
			}
			//request from RTMonitor
			else if(oneLine.equals("<DELIDS>")) { 
				Server.log("RTClientConnection.run()... <DELIDS> request");
				while(true) { 
					if((oneLine = input.readLine()) == null)
						return;
					if(oneLine.equals("EXIT")) {
						Server.log("RTClientConnection.run()... <DELIDS> request EXIT");					
						input.close();
						output.close();
						client.close();
						return;
					}
					StringTokenizer st = new StringTokenizer(oneLine, ",");
					String ipAdress = st.nextToken();
					String metricID = st.nextToken();
					DataSource dSource;
					if((dSource = Server.datasourceManager.checkSource(ipAdress)) == null) {
						output.println("No active data connection for " + oneLine + " currently");						
						output.flush();
						continue;
					}
					Hashtable delIDs = dSource.getDeletedIDs();
					Enumeration e = delIDs.elements();
					output.println("<START>");
					while(e.hasMoreElements()) {
						String m = (String)e.nextElement();
						if(metricID.equals("*") || m.indexOf(metricID) != -1) {
							output.println(m);
						}
					}
					output.println("</START>");
					output.flush();
				}
			}

			else if(!oneLine.equals("<INTERVAL>")) { 
				Server.log("RTClientConnection.run()... UNKNOWN request" + oneLine);
				return;
			}
			else{
				Server.log("RTClientConnection.run()... <INTERVAL> request");
				// Expects "<node>=<interval>", sends "<INTERVAL>" and the value to the node on
				// Server.agentPort, and closes without reading a reply.
				if((oneLine = input.readLine()) != null) { 
					StringTokenizer st = new StringTokenizer(oneLine, "=");
					if(st.countTokens() != 2) {
						return;
					}
					String rtaIpAddress = st.nextToken();
					String interval = st.nextToken();
					Server.log("Setting collection interval for node " + rtaIpAddress + " to " + interval);
					Socket s1 = new Socket(rtaIpAddress, Server.agentPort);
					BufferedReader from_RTA = new BufferedReader(new InputStreamReader(s1.getInputStream()));
					PrintWriter to_RTA = new PrintWriter(new OutputStreamWriter(s1.getOutputStream()), true);
					to_RTA.println("<INTERVAL>");
					to_RTA.println(interval);
					to_RTA.flush();
					to_RTA.close();
					from_RTA.close();
					s1.close();
				}
				return;
			}
		
			//RTA, ArchiveWriter, manageable type request only
			if((oneLine = input.readLine()) == null)
				return;
          
			Server.log("RTClientConnection.run()... Read IP: " + oneLine);

			StringTokenizer st = new StringTokenizer(oneLine, "=");
			if(!(st.nextToken()).equals("IPADDRESS")) {
				Server.log("RTClientConnection.run()... Invalid IP Format " + oneLine);
				return;
			}
		
			//Options for RTA nodes
			String ipAddress = st.nextToken();
			clientAddress = ipAddress;
			rta_port_str = "2101";
			rta_scan_str = "2";
			rta_process_str = "-1";                            
	
            // A line with no more tokens throws NoSuchElementException and keeps the defaults;
            // with "IPADDRESS=h=RTA_OPT=2200" the port becomes "2200" while scan and process stay
            // "2" and "-1".
            try{
                if(st.nextToken().equals("RTA_OPT")){
                rta_port_str = st.nextToken();
				rta_scan_str = st.nextToken();
				rta_process_str = st.nextToken();
                }
            } catch (NoSuchElementException e) {}
			
            // The ArchiveWriter takes over the socket and its streams; this thread only waits for
            // it to finish.
            if(connectionType.equals("archive")){
                Server.log("RTClientConnection.run()... Connection: Archive Play...");
                arcWriter = new ArchiveWriter(client, input, output,filename);
                Server.log("RTClientConnection.run()... Start ArchiveWriter...");
                arcWriter.start();
				try {
					arcWriter.join();
					Server.log("ArchiveWriter exited.......proceeding to clean up");
				} catch (java.lang.InterruptedException ex) {
					Server.log(ex);
					return;
				}
            }
            else { //RTC Request 
                long archivePno = 0 ;  
                String reply;
               
                int count = 0;
                
                // Numbers the file after other connections (a different remote port) with the same
                // name, ignoring case: with two such connections, count ends at 3 and the file is
                // "<name>_3.archiveRT"; archivePno is taken from the last matching connection that
                // has a writer.
                if(requestType == Data && archiveType.equalsIgnoreCase("SAVE")) {						
				//number the archive after earlier writers with the same name
				for(int i = 0; i < Server.connectionManager.connections.size(); i++){
					RTClientConnection c = 
					(RTClientConnection)Server.connectionManager.connections.elementAt(i);
					if(nameFromClient.equalsIgnoreCase(c.nameFromClient) && port != c.port) {	 
						count++;
						if(c.writer != null) archivePno = c.writer.archivePno;
					}
				}
				count++;
       			filename = Server.archiveDir +
				   nameFromClient + "_" + count + ".archiveRT";             
                Server.log("RTClientConnection.run()... Data with Record Request: "+filename);
				// Rejects names whose resolved file would sit outside the archive directory, for
				// example one containing "../".
				if(!isInArchiveDir(filename)) {
					Server.log("RTClientConnection.run()... Invalid archive name " + nameFromClient);
					return;
				}
				// Append mode, so a file that already exists under the built name is extended, not
				// replaced.
				PrintWriter fileWriter = new PrintWriter(new FileOutputStream(filename, true));	
				writer = new RTClientDataWriter(client, input, output, ipAddress, fileWriter, archivePno);
                // Each session in the file begins with a "HEADER|<date>|<node>" line.
                fileWriter.println("HEADER"+ "|" + new Date() + "|" + ipAddress);                         
				reply = writer.getDataSourceReply();
				}
                
                else if(requestType == Data && archiveType.equalsIgnoreCase("NOSAVE")) {
                    Server.log("RTClientConnection.run()... Data Request: ");
                    writer = new RTClientDataWriter(client, input, output, ipAddress, null, archivePno);
                    reply = writer.getDataSourceReply();
                }
                else {
                    Server.log("RTClientConnection.run()... Info Request: ");
                    writer = new RTClientInfoWriter(client, input, output, ipAddress, null, archivePno, rta_port_str, rta_scan_str, rta_process_str);
                    reply = writer.getDataSourceReply();
                }

                Server.log("RTClientConnection.run()... Reply: " + reply);
                if(reply == null)
                    return;                
                // A reply beginning with "REDIRECT", in any case, means another server handles the
                // node; otherwise the local writer thread serves the client and run waits for it.
                if(!reply.regionMatches(true,0,"REDIRECT",0,8)){
                    writer.start();
					try {
						writer.join();
						return;
					} catch (java.lang.InterruptedException ex) {
						Server.log(ex);
						return;
					}
                }  
                
                else{
                    //REDIRECT case
                    StringTokenizer st1 = new StringTokenizer(reply, "=");
                    st1.nextToken();
                    String ipAddressOfOtherRTS = st1.nextToken();    
                    Socket redirSoc = new Socket(InetAddress.getByName(ipAddressOfOtherRTS), Server.serverPort);
                    BufferedReader from_otherRTS =  new BufferedReader(new InputStreamReader(redirSoc.getInputStream()));
                    PrintWriter to_otherRTS  =  new PrintWriter(new OutputStreamWriter(redirSoc.getOutputStream()));
                    LinesXferer appletToOtherRTS = null;
                    LinesXferer otherRTSToApplet = null;
                    // Two LinesXferer threads copy lines in each direction and are linked to each
                    // other through setPardner.
                    appletToOtherRTS = new LinesXferer(input, to_otherRTS);
                    otherRTSToApplet = new LinesXferer(from_otherRTS, output);
                    appletToOtherRTS.setPardner(otherRTSToApplet);
                    otherRTSToApplet.setPardner(appletToOtherRTS);
                    // Replays the opening request to the other server so it sees the same
                    // handshake; Info requests are re-sent as "<DESC>".
                    if(requestType == Data) {
                        to_otherRTS.println("<DATA>");
                        to_otherRTS.println(archiveType);
                        if(archiveType.equalsIgnoreCase("SAVE"))
                            to_otherRTS.println(nameFromClient);
                    }
                    else
                        to_otherRTS.println("<DESC>");
                    to_otherRTS.println("IPADDRESS=" + ipAddress);
                    to_otherRTS.flush();
                    appletToOtherRTS.start();
                    otherRTSToApplet.start();
                    // An interruption while waiting is ignored, and the redirect socket is closed
                    // below in either case.
                    try {
                        appletToOtherRTS.join();
                        otherRTSToApplet.join();
                    } catch (java.lang.InterruptedException ex) {
						
					}
                    Server.log("RTClientConnection.run()... close other RTS socket...");
                    to_otherRTS.close();
                    from_otherRTS.close();
                    redirSoc.close();
                } //finished with redirect_case
            }
	
      } catch ( java.lang.OutOfMemoryError e) {
          Server.log("RTClientConnection.run(), Out Of Memory Error. Closing one connection", true);		
      } catch ( java.io.IOException e ) {
		  Server.log(e);
	  } finally {
		Server.log("RTClientConnection.run()..., rundown...: " + Server.connectionManager.connections.size());
		// When a data connection ends, the first registered connection is treated as its info
		// partner if it has the same host, a different port and the same clientAddress; that
		// partner's writer is then told the data source is no longer alive.
		if(requestType == Data && !connectionType.equalsIgnoreCase("ARCHIVE")) {
			//datawriter might have died, track it here
			Server.log("RTClientConnection.., datawriter died, stopping infowriter...");

			RTClientConnection c;
			int i = 0;
			// only the first registered connection is checked
			if (i < Server.connectionManager.connections.size()) {
				c = (RTClientConnection)Server.connectionManager.connections.elementAt(i);
				if (c == null){
					closeConnection();				
		    		System.gc();
					return;
				}
                if (clientAddress == null){
					closeConnection();
		    		System.gc();
                    return;
                }
				if (this.address.equals(c.address) && port != c.port && clientAddress.equals(c.clientAddress)){
					Server.log("RTClientconnection: " + this);
					Server.log("Datawriter: " + writer);
					Server.log("Infowriter: " + c.writer);
					Server.log("RTClientConnection.run(), zero datasource alive...");
				
					if(c.writer!= null) c.writer.datasourceAlive = false;
				}
			}
			closeConnection();
		}
		else closeConnection();
		System.gc();
	 } // finally
   } //run
	
	/**
	 * Appending "_" makes getParentFile return the archive directory itself, whether or not
	 * archiveDir ends with a separator. With archiveDir "dir/", "dir/_" has parent "dir", so
	 * "dir/x_1.archiveRT" passes while "dir/../x_1.archiveRT" resolves one level up and fails.
	 */
	private static boolean isInArchiveDir(String path) throws IOException {
		File base = new File(Server.archiveDir + "_").getCanonicalFile().getParentFile();
		File target = new File(path).getCanonicalFile().getParentFile();
		return base != null && base.equals(target);
	}

/*-------------------------------------------------------------------*/
	public void closeConnection() {
		try {			
			Server.log("EXITING RTClientConnection......in closeConnection");
			if(connectionType.equalsIgnoreCase("ARCHIVE")){
				arcWriter = null;
			}
			else writer = null;
			if(input!=null) input.close();
			if(output!=null) output.close();
			if(client!=null) client.close();
            input = null;
            output = null;
            client = null;
			Server.log("RTClientConnection.close(),  cleaned up connections with RTM");			
		} catch(IOException e) {
			Server.log(e);
		}
		// Placed outside the try so the manager is notified even when a close throws an
		// IOException.
		Server.connectionManager.endConnection();
	}
};

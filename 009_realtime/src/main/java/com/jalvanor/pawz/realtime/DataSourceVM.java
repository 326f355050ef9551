/*
 * Runs one thread per remote host that opens a socket, sends the commands queued so far, then
 * reads data packets and writes each embedded XML file under rt_web_path. run calls initConn,
 * initializeFirstRequest and readRTData2 in that order, because the latter two use the reader and
 * writer that initConn creates, and it ends with closeConn in its finally block. Other threads
 * fill commandQueue and set stop through termin8 or closeConn, and the waiting and reading loops
 * check stop between steps. After each packet the thread answers OK, or RC followed by a CMD block
 * that drains the queue.
 */
package com.jalvanor.pawz.realtime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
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
import java.util.Vector;

/**
* Manages a connection to the RTDP server.
*
*/
public class DataSourceVM extends Thread {
	String ipAddress;
	int rtaPort = 2102;
	Socket s;
	
	BufferedReader from_RTDP;
	PrintWriter to_RTDP;
	
	
	
	// poll rates for real time presentation.
	String poll_rate = "2";
	String rt_web_path;
	
	/**
	 * Set from other threads and volatile so both loops see the change. The read loop checks it
	 * only between lines, so a blocked readLine still waits up to the socket timeout.
	 */
	volatile boolean stop = false;
	/**
	 * Filled by other threads. Senders iterate over a copy and remove each sent command by value,
	 * so a command added during a send stays queued for the next packet.
	 */
	Vector<String> commandQueue = new Vector<String>();

	
	public DataSourceVM(String ipAddr, int port, String web_path) {
		ipAddress = ipAddr;
		rtaPort = port;
		rt_web_path = web_path;
	}
	

	
	public void setPollRate(String poll) {
		poll_rate = poll;
	}
	
	/********************************************************************************************************
	* initialize socket connection and io.
	*/
	public boolean initConn() {
	  // Read timeout in milliseconds: 300000 allows five minutes without data before readLine
	  // throws SocketTimeoutException.
	  int con_timeout = 300000;
	   try {
		   Server.log("DataSourceVM.initConn()...", true);
		   s = new Socket(InetAddress.getByName(ipAddress),rtaPort);
		   Server.log("DataSourceVM.initConn(),  create socket" + InetAddress.getByName(ipAddress) + "," + rtaPort, true);
		   
		   // make sure that will not have timeout less than 1 minute. then the Socket received 
		   // will fail immediately. need to use longer one.
		   if (con_timeout < 60000) con_timeout = 60000;
		   Server.log("DataSourceVM.initConn(),  set timeout to : " + con_timeout, true);
		   
		   Server.log("DataSourceVM.initConn(),  set targetdir  : " + rt_web_path, true);
		   // read timeout, if no data comes in.
		   s.setSoTimeout(con_timeout);
		   
		   from_RTDP = new BufferedReader(new InputStreamReader(s.getInputStream()));
		   // Auto-flush is on, so each println goes out at once.
		   to_RTDP = new PrintWriter(new OutputStreamWriter(s.getOutputStream()), true);
		
	} catch (InterruptedIOException IE) {
		Server.log("DataSourceVM.initConn(), " +ipAddress +"   Interrupted IO exception", true);
		Server.log(IE);
		// Each failure returns false and leaves the socket and streams as far as they got; run
		// then skips reading, and closeConn closes whatever is non-null.
		return false;
	} catch (IOException IOE) {
		Server.log("DataSourceVM.initConn(), " +ipAddress +" IO exception", true);
	    Server.log(IOE);
	    return false;
    } catch (Exception e) {
	    Server.log("DataSourceVM.initConn(), " + ipAddress + "   Exception", true);
	    Server.log(e);
	    return false;
    }
    return true;
    }
/********************************************************************************************************/
	public void setRtaPort(int port){
		rtaPort = port;
	}


/********************************************************************************************************/
public void closeConn() {
  Server.log("DataSourceVM.closeConn,  " + ipAddress + "  close RTA connections...", true);
  // Raising stop first lets the loops end. The fields are nulled afterwards so a second call,
  // which run makes after the SocketException path, closes nothing twice.
  stop = true;
  
	try {
		if (to_RTDP != null) {
			to_RTDP.flush();
			to_RTDP.close();
		}
		if (from_RTDP != null) 	from_RTDP.close();
		
		if (s != null) s.close();
		
		from_RTDP = null;
		to_RTDP = null;
		s = null;
		  
	} catch (IOException IOE) {
		Server.log(IOE);
	} catch (Exception e) {
		Server.log(e);
	}
	
}


/********************************************************************************************************/
public String getIpAddress() {
	return ipAddress;
}
public synchronized void termin8 () {
  // Only raises the flag; the socket stays open until run reaches closeConn.
  stop = true;
}

/********************************************************************************************************/
private void readRTData2 () throws IOException, InvalidRtPacketException {
	// first is true while a <DATA> line is awaited, second while a <FILE ...xml> header is
	// awaited, and isNewPacket until the current file has been opened for writing.
	boolean first = true;
	boolean second = true;
	String oneLine = null;
	FileWriter writer = null;
	PrintWriter out = null;
	String filedir = this.rt_web_path;
	String fileName = null;
	boolean isNewPacket =  true;
	
	try {
	   while (!stop && (oneLine = from_RTDP.readLine()) != null ) {
		   
		   // A bare OK line before <DATA> is skipped.
		   if ((!first) || !oneLine.trim().equals("OK")) {
			    
			   if (first && oneLine.trim().equals("<DATA>")) {
				   first = false;
				   second = true;
				   continue;
			   }
			   
			   if ((!oneLine.trim().contains("<DATA>")) && (first)) 
				   throw new InvalidRtPacketException ("<DATA> tag expected but not found");
			   
			   if (second && oneLine.trim().contains("<FILE") && oneLine.trim().contains("xml")) {
				   second = false;
				   // For "<FILE host1.xml>", characters 6 to length-1 give "host1.xml". The
				   // untrimmed line is cut, so leading spaces shift the result.
				   fileName = oneLine.substring(6,oneLine.length()-1);
				   // Rejects a name whose resolved path leaves filedir before any file is created.
				   if (!isInTargetDir(filedir, fileName))
					   throw new InvalidRtPacketException ("<FILE hostname.xml> tag names a file outside the target directory");
				   continue;
			   }
			   /************************************************************************************/
			   if (oneLine.trim().contains("</DATA>")) {

				   // end of packet: pass queued commands to the RTDP Service
				          first = true;
				          // first was reset above, so the next packet must open with <DATA> again.
				          Enumeration e = new Vector<String>(commandQueue).elements();
				          String command = "";
				          if (!e.hasMoreElements()) {
				        	   // nothing queued: just acknowledge the packet
				        	  
				        	   to_RTDP.println("OK");
				        	   to_RTDP.flush();
				        	   // A new output file is opened for the next packet.
				        	   isNewPacket = true;
				        	   
				        	    continue;
				          } 
				          
				          // commands are queued: request a change and send the command block
				          
				          to_RTDP.println("RC");
				          to_RTDP.flush();
				          
				          // After RC, the queued commands follow one per line between <CMD> and
				          // </CMD>.
				          to_RTDP.println("<CMD>");
				          while (e.hasMoreElements()) {
				        	  command = e.nextElement().toString();
				        	  to_RTDP.println(command);
				        	  commandQueue.remove(command);
				          }
				          to_RTDP.println("</CMD>");
				          to_RTDP.flush();
				          System.gc();
				          continue;
				              
			   } 
			   else {
			   // Inside a packet, any line other than </DATA> received while a file header is
			   // expected aborts reading.
			   if (second && (!oneLine.trim().contains("<FILE") || !oneLine.trim().contains("xml"))) 
				   throw new InvalidRtPacketException ("<FILE hostname.xml> tag expected but not found");
			   
			   // The file is closed before its .lck marker is deleted, so the marker disappears
			   // only once the XML content is complete.
			   if (oneLine.trim().equals("</FILE>")) {
					second = true;
					isNewPacket = true;
					if (out != null) { out.flush(); out.close(); out=null; }
					if (writer != null) {writer.close(); writer = null; }
					
					try {
						// File.delete reports failure by returning false, so a failed delete
						// leaves the marker and the catch only sees runtime errors.
						File filelck = new File(filedir+fileName+".lck");
						filelck.delete();
						filelck=null;
					} catch (Exception ioex) {
						Server.log("readRTData2: exception deleting lock file" + filedir + fileName+".lck",true);
					}
					
					continue;
					
				} 
			   }
			  	   
			   // On the first content line after a header, this creates the directory, then the
			   // .lck marker, then the target file. FileWriter opens without append, so an earlier
			   // copy is truncated.
			   if (isNewPacket) {
				   
				   File fileDir = new File(filedir);
				   if (!fileDir.exists())
					   fileDir.mkdirs();
				   fileDir=null;
				   
				   // filedir and fileName are joined without a separator, so rt_web_path needs its
				   // trailing separator for files to land inside it.
				   File filelck = new File(filedir+fileName+".lck");
				   if (!filelck.exists())
					   filelck.createNewFile();
				   filelck = null;
				   
				   try {
					   File file = new File(filedir+fileName);
					   if (!file.exists())
						   file.createNewFile();
					   
					   writer = new FileWriter(file);
					   out = new PrintWriter (writer);
					   file = null;
					   isNewPacket = false;
				   } catch (Exception e) {
					   Server.log("readRTData2: exception on create file printwriter xml, file " + filedir + fileName, true);
					   Server.log(e,true);
					   // When the file cannot be opened, the line is dropped and isNewPacket stays
					   // true, so the next line tries again.
					   continue;
				   }
			   }
			   
			   if (oneLine.trim().contains("</DATA>")) {
				   Server.log("dataSourceVM.run:.. </DATA> not xml found... " + ipAddress);
				   continue;
			   }
			   // The line is copied unchanged, including leading spaces.
			   out.println(oneLine);
        }
	   
		   
	   }
	   // At end of stream this returns quietly when stopping and otherwise reports a bad packet.
	   if (stop) return;
	   Server.log("DataSourceVM. invalid packet exception..", true);
	   throw new InvalidRtPacketException("error in <DATA> packet, null");
	}catch (IOException e) {
		Server.log("dataSourceVM.run: IOException,  " + ipAddress + "  go back to socket.listen....", true);
		Server.log(e,true);
		throw e;
	}catch (Exception ex) {
		Server.log("dataSourceVM.run: Exception...", true);
		Server.log(ex, true);
		// Other non-IO exceptions are logged and swallowed, so run sees a normal end of reading.
		if (ex instanceof InvalidRtPacketException) throw (InvalidRtPacketException) ex;
	} finally {

			  // Closes a file left open when reading stops mid-file; its .lck marker remains.
			  if (writer != null) writer.close();
			  if (out != null) out.close();
	}
}


/**
 * Compares the canonical parent directories of both joined paths. With dir "/srv/rt/", "a.xml"
 * resolves under /srv/rt and passes, while "../a.xml" resolves under /srv and fails. Names with
 * subdirectories also fail, and an IOException counts as outside.
 */
private static boolean isInTargetDir(String dir, String name) {
	try {
		File expected = new File(dir + "x").getCanonicalFile().getParentFile();
		File actual = new File(dir + name).getCanonicalFile().getParentFile();
		return expected != null && expected.equals(actual);
	} catch (IOException e) {
		return false;
	}
}

public void initializeFirstRequest() {
    // Waits with no time limit, checking once a second, until a command is queued or the thread is
    // asked to stop. An interrupt is logged and the wait goes on.
    while(commandQueue.size() <= 0 && !stop) // wait until a task is in the queue
	{
		try {
			Thread.sleep(1000);		
		}
		catch(Exception e) {
			Server.log("DataSourceVM.java, initializeFirstRequest()");
			Server.log(e);
		}
	}
	if (stop) return;
	// send all queued commands
	Enumeration en = new Vector<String>(commandQueue).elements();
	// This first block goes out without a preceding RC line, unlike the blocks sent after packets.
	to_RTDP.println("<CMD>");
	String command = "";
	while (en.hasMoreElements()) {
		command = en.nextElement().toString();
		to_RTDP.println(command);
      commandQueue.remove(command);
	}
	
	to_RTDP.println("</CMD>");
	to_RTDP.flush();

}
/********************************************************************************************************/	
  public void run() {
  try { 
      // Runs once: after reading ends or fails, the thread finishes and the finally block closes
      // the connection.
      boolean status=initConn();
	  
	  if (status) {
		  initializeFirstRequest();
	  try {
		 readRTData2();
	  } catch (SocketTimeoutException se) {
				// no data within the timeout; the connection is closed below
				Server.log("readRTData2(),  "+ ipAddress + "  SocketTimeOutException...");
			}catch (SocketException se) {
				Server.log("readRTData2(),  "+ ipAddress + "  SocketException...");
				Server.log(se);
				closeConn();
				// closeConn runs here and again in finally; the second call finds the fields null.
				return;
			}catch (InvalidRtPacketException e) {
				Server.log(e, true);
				try {
					Server.log("dataSourceM.run(),  " + ipAddress + "   invalid packet exception");
					// Pauses one second after a bad packet before the thread ends.
					sleep(1000);
				} catch (InterruptedException ex) {
					Server.log(ex);
				}
		}
        yield();
        }else{
              Server.log("DataSourceVM.java can not create socket connection to the given windows host " + ipAddress);
              }
	
	}catch (OutOfMemoryError e) {
		Server.log("dataSourceVM.run(),  OutOfMemoryError... " + ipAddress + "   deleting data source", true);
		return;
     }catch (NullPointerException e) {
	 	Server.log("dataSourceVM.run: Null Pointer", true);
	 	e.printStackTrace(Server.logStream);
	 	return;
     }catch (InterruptedIOException e) {
	 	Server.log("dataSourceVM.run:  "+ipAddress+"  Interrupted IO Exception", true);
	    Server.log(e, true);
	    return;
      } catch (IOException e) {
	    Server.log("dataSource.run:  "+ipAddress+"  IO Exception", true);
	    Server.log(e, true);
        return;
       }finally {  
	    Server.log("DataSource.run()  " + ipAddress + "  rundown...", true);
	    closeConn();
       }
     
	
	
	
	
   }
	
	
	
	
	
	
	
}

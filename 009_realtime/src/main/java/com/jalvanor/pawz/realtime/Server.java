/*
 * Starts the real-time server and holds its process-wide static state. main parses positional
 * arguments into static fields, opens the first log file, checks the license and builds a Server.
 * The constructor creates the thread group, the connection and data-source managers, and a
 * monitoring thread. addService then starts a listener on the server port. The static log methods
 * write timestamped lines only in debug mode or when forced, and they count lines so
 * createNewLogFile can rotate to a numbered file once a limit is reached.
 */
package com.jalvanor.pawz.realtime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;

public class Server {
	/**
	 * Lines written to the current log file; -1 means no file has been opened yet, which makes the
	 * first createNewLogFile call open one.
	 */
	static int logcount=-1;
	static int log_file_num=0;
	static int serverPort; 
    static int agentPort;
    static String serverName;
	static String logPath = null;
	static String archivePath = null;
	/* Server command line argument variables */
	static boolean debugFlag = false;
	static String realtime_web_path;
	static String licFileName; // required arg # 2
	static String intvlFileName;
	static Listener listener;
	static ConnectionManager connectionManager;
	static DatasourceManager datasourceManager;
	Hashtable services;
	ThreadGroup threadGroup;
	
	static PrintWriter logStream = null;
	
	static Hashtable alertMetricsList;
	
	// Server Archive Information
	static String archiveDir = null;
	
	
	// RTA Information 
	 static String pawzDBServername;

	public static void main(String args[]) {
		/* define the local vars */
		PrintWriter logTo = null;
		int maxconnections = 100000;
		
		serverPort = 2100;
		agentPort = 2101;
		realtime_web_path = "C:\\Inetpub\\wwwroot\\pawz\\res\\realtime_vmware\\";
		archiveDir = "C:\\Inetpub\\wwwroot\\pawz\\res\\realtimearchive\\";
		
		
		try {
			 
			
			// Three arguments are required: server type, license file and intervals file.
			if (args.length < 3) {

				throw (new IllegalArgumentException( 
					"Mandatory arguments are server name, license file name  and interval file name.\n"));
			}
			// Either accepted type word selects the server; the debug variant also turns on
			// debugFlag, which enables unforced logging and a lower rotation limit.
			if (args[0].equalsIgnoreCase("PAWZRTSERVER") || (args[0].equalsIgnoreCase("PAWZRTSERVERDEBUG")) ) {
				serverName = "PAWZRTSERVER";
				if (args[0].equalsIgnoreCase("PAWZRTSERVERDEBUG")) {
					debugFlag=true;
				}
			} else {
				throw (new IllegalArgumentException(
					"Illegal server type. You can start either  PAWZRTSERVERDEBUG or PAWZRTSERVER"));
			}

			if (args.length >= 2) {
				licFileName = args[1];
				if (debugFlag) {
					System.out.println("Arg 1  (licensefile) is " + args[1]);
				}
			}
			if (args.length >= 3) {
				intvlFileName = args[2];
				if (debugFlag) {
					System.out
							.println("Arg 2 (intervals.dat) is " + args[2]);
				}
			}
			if (args.length >= 4) {
				if (debugFlag) {
					System.out.println("Arg 3 (maxconnections) is " + args[3]);
				}
			}
			if (args.length >= 5) {
				// A non-numeric port throws NumberFormatException, which is caught below and ends
				// the process with a usage message.
				serverPort = Integer.parseInt(args[4]);
				System.out.println("Arg 5 (server port) is " + args[4]);
			}
			if (args.length >= 6) {
				agentPort = Integer.parseInt(args[5]);
				System.out.println("Arg 6 (agent port) is " + args[5]);
			}
			if (args.length >= 7) {
				logPath = args[6];
				if (debugFlag) {
					System.out.println("Arg 7 (log file) is " + args[6]);
				}
			}
			
			if (args.length >= 8) {
				if (debugFlag) {
					System.out.println("Arg 8a (WebPath) is " + args[7]);	
					}	
				
					// -- real time archive related information
					archiveDir = new File(args[7].replaceAll("\"", ""), "res" + File.separator + "realtimearchive") + File.separator;
				
				// ---------------------
					
					realtime_web_path = new File(args[7].replaceAll("\"", ""), "res" + File.separator + "realtime_vmware") + File.separator;
					
					if (debugFlag) {
					System.out.println("Arg 8b (realtime archive) is " + archiveDir);
					}
					
					System.out.println("Arg 8c (realtime vmware) is " + realtime_web_path);
					
				
			}
			
			
						
			if (args.length >= 9) {
				pawzDBServername = args[8];							
				if (debugFlag) {
					System.out.println("Arg 9 (DbName) is " + args[8]);	
				}				
										
			}else{
				pawzDBServername = "localhost";
			}
			
			
			// Must follow argument parsing because it reads logPath and debugFlag, and must
			// precede the license check so a license failure can be logged.
			createNewLogFile();
			
			
			if (!checkLicense()) {
				// license is not OK.
				System.exit(1);
			}
			

			Server s = new Server(logTo, maxconnections);
			/* now open master port and start clients */
					
			
			s.addService(serverPort);
			
		} catch (Exception e) {
			System.err.println("Server:" + e);
			e.printStackTrace();
			System.err
					.println("Usage: java  com.jalvanor.realtime.Server  PAWZRTSERVER licenseFile intervalsInfoFile [maxConnections] [RTSPort] [RTAPort] [logDirName] ");

			System.exit(1);
		}
	}

	public Server(PrintWriter logStream, int maxConnections) {
		
		version v= new version();
		log(v.software_str+" "+v.version_str,true);
		log(v.build_date_str,true);
		v=null;
			
		
		// Server Info
		log("Started for " + maxConnections + " maxconnections",true);

		threadGroup = new ThreadGroup("PAWZRTServer"); 
		
		connectionManager = new ConnectionManager(threadGroup, maxConnections);
		datasourceManager = new DatasourceManager(threadGroup);
		
		alertMetricsList = new Hashtable();
		
		// start the realtime monitoring thread
		MonitorRT monitorVM = new MonitorRT(realtime_web_path,pawzDBServername);
		monitorVM.start();
		
		connectionManager.start();
		services = new Hashtable();
	}

	public static void setLogStream(PrintWriter out) {
		// The previous file is closed before it is replaced, so only one log file is open at a
		// time.
		if (logStream!=null) logStream.close();
		logStream = out;
	}

	/**
	 * log() is thread safe.
	 */
	public static synchronized void log(String s) {
		// Unforced messages are written only in debug mode and only once a log stream exists.
		if (debugFlag && (logStream != null)) {
			logStream.println("[" + new Date() + "]" + s);
			logStream.flush();
			logcount++;
			
		}
	}
	
	public static synchronized void createNewLogFile(){
		
		PrintWriter logTo = null;
		if (logPath==null){
			return;
		}
		
		/* Find the max line and Do not create more new file if we have not reached max limit*/
		int max_line = 0; 
		if (debugFlag==true){
			// max line in DEBUG is 50,000		
			max_line = 50000;
		}else{
			// max line is 150,000
			max_line = 150000;
		}
			
		// see if you have reached the max limit
		if ((logcount<max_line) && logcount>=0)
			return;
				
		log_file_num++; // increment log file number	
		logcount = 0;
		String fname  = "_"+log_file_num+".txt";
		
		try {
					
			// logPath must contain ".txt": "rt.txt" becomes "rt_1.txt", then "rt_2.txt". Without
			// ".txt", substring throws StringIndexOutOfBoundsException, which is not caught here.
			String logFName = logPath.substring(0, logPath.lastIndexOf(".txt"));
			logFName = logFName + fname; 
			System.out.println(logFName);
						
			
			// Debug mode overwrites an existing numbered file; normal mode appends to it.
			if (debugFlag) {
				logTo = new PrintWriter(new FileOutputStream(logFName, false));
			} else {
				logTo = new PrintWriter(new FileOutputStream(logFName, true));
			}
		} catch (IOException e) {
			// If the file cannot be opened, the stream becomes null and logging stops until a
			// later rotation succeeds.
			logTo = null;
		}
		setLogStream(logTo);
		
	}
		
	public static synchronized void log(String s, boolean forcePrint) {
		// Forced messages are written even when debug is off, provided a log stream exists.
		if ( (forcePrint | debugFlag) && (logStream != null)) {
			logStream.println("[" + new Date() + "]" + s);
			logStream.flush();
			logcount++;
		}
	}

	/**
	 * log(Exception) is thread safe.
	 */
	public static synchronized void log(Exception e) {
		if (debugFlag && (logStream != null)) {
			e.printStackTrace(logStream);
			logStream.flush();
			// A stack trace counts as five lines toward the rotation limit, while the forced
			// variant below counts it as one.
			logcount=logcount+5;
		}
	}

	public static synchronized void log(Exception e, boolean forcePrint) {
		if ( (forcePrint | debugFlag) && (logStream != null)) {
			e.printStackTrace(logStream);
			logStream.flush();
			logcount++;
		}
	}

	/**
	 * log(Object) is thread safe. Logs by calling the Object's toString()
	 * method on the object that is provided as input
	 */
	public static void log(Object o) {
		// A null argument throws NullPointerException from toString.
		log(o.toString());
	}

	/**
	 * log(Object) is thread safe. Logs by calling the Object's toString()
	 * method on the object that is provided as input
	 */
	public static void log(Object o, boolean forcePrint) {
		log(o.toString(), forcePrint);
	}

	
	static public boolean checkLicense1(){
		
		return true;
	}
	
	
	/**
	 * checkLicense reads and checks the license file for the server.
	 */
	static public boolean checkLicense() {
		License l = new License();

		try {
			// Both steps must pass; a LicenseException from either is logged with force and yields
			// false.
			l.readLicenseFile(licFileName);
			l.validateLicenseFile("PAWZ-SERVER");
			return true;
		} catch (LicenseException e) {
			log(e.toString(),true);
		}
		return false;
	}

	public void addService(int port) throws IOException {
		Integer key = new Integer(port);

		// Each port may be registered once; a repeat throws before a second listener is created.
		if (services.get(key) != null)
			throw new IllegalArgumentException("Port " + port
					+ " already in use.");

		// The static listener field holds only the most recently started listener.
		listener = new Listener(threadGroup, port);
		services.put(key, listener);
		log("SERVER "+serverName+" listening on port " + port + " for connections");
		listener.start();
	}

}

/*
 * Static logger shared by the process: timestamped lines go to one PrintWriter, written only when
 * debugFlag is on or a call forces it, and each write adds to logcount. createNewLogFile uses that
 * count to roll over to a numbered file, swapping the stream through setLogStream. Writes
 * synchronize on the class.
 */
package com.jalvanor.pawz.realtime;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class LogWriter{
static PrintWriter logStream = null;
static boolean debugFlag ;
static int logcount ;
static String logPath ;

static int log_file_num=0;

/**
 * Resets the shared static fields, so constructing one affects every caller.
 */
public LogWriter() {
logPath = "";
logcount = 0;
logStream = null;
debugFlag = false;
}

/********************************************************************************************************/
  public static void setLogStream(PrintWriter out) {
    // The old stream is closed before the swap. A null argument silences all logging, since each
    // log method checks for null.
    if (logStream != null) logStream.close();
    logStream = out;
  }


/********************************************************************************************************/
/**
* log output to the set logfile with a time stamp. 
*/

 public static synchronized void log (String s) {

	if (debugFlag && logStream != null) {
		 logStream.println("["+(new Date())+"]"+s);
         logStream.flush();
		 logcount++;
        }

  }

/********************************************************************************************************/
  private static synchronized void createNewLogFile() {
	  
	  PrintWriter logTo = null;
	  if (logPath == null) return;
	  
	  int max_line;
	  
	  if (debugFlag) 
		  max_line = 50000;
	  else
		  max_line = 150000;
	  
      
	  // Rolls over once logcount reaches 50000 in debug mode or 150000 otherwise, or when the
	  // count has gone negative.
	  if ((logcount < max_line) && (logcount >= 0))
		  return;
	  
	  log_file_num++;
	  logcount = 0;
	  
	  String fname = "_"+log_file_num+".txt";
      
	  try {
		 // With logPath "/logs/rt.txt" and log_file_num 3 this gives "/logs/rt_3.txt". logPath
		 // must contain ".txt", or substring throws an exception that the IOException handler does
		 // not catch.
		 String logFName = logPath.substring(0, logPath.lastIndexOf(".txt")) +fname;
		 System.out.println(logFName);
		 
		 // Debug mode overwrites the numbered file; otherwise new lines are appended.
		 if (debugFlag)
			 logTo = new PrintWriter(new FileOutputStream(logFName,false));
		 else
			 logTo = new PrintWriter(new FileOutputStream(logFName,true));
      }catch (IOException e) {
    	  // When opening fails, the null writer passed to setLogStream turns logging off.
    	  logTo = null;
      }

	  setLogStream(logTo);
  }
 

/********************************************************************************************************/
public static synchronized void log (String s, boolean forcePrint) {
 
 if (forcePrint || debugFlag) {
	 if (logStream != null) {
		 logStream.println(("["+(new Date())+"]"+s));
         logStream.flush();
		 logcount++;
	 }
   }
  
}

/********************************************************************************************************/
public static synchronized void log (Exception e) {

 if (debugFlag) {
	 if (logStream != null) {
		e.printStackTrace(logStream);
        logStream.flush();
		logcount += 5; // stack trace counts for 5 lines...
     }
  }
	
}

/********************************************************************************************************/
public static synchronized void log (Exception e, boolean forcePrint) {

  if (forcePrint || debugFlag) {
	 if (logStream != null) {
		 e.printStackTrace(logStream);
		 logStream.flush();
		 // A forced stack trace counts as one line, unlike the five counted by the debug-only
		 // version.
		 logcount++;
     }
   }
  
	
}

/********************************************************************************************************/
public static void log (Object o) {
  log(o.toString());
}

/********************************************************************************************************/
public static void log (Object o, boolean forcePrint) {
  log(o.toString(), forcePrint);	
}

	
	
}

/*
 * Writes timestamped, comma-separated debug records to one shared log file, gated by a static
 * on/off flag. The constructor sets that flag for the whole process, and OpenFile opens the file
 * into the static writer that every output method uses, so OpenFile must run before any output
 * call while the flag is on. Each record is a day-month-year hour:minute:second stamp followed by
 * thread name, target, node address, message and status. Once the thread pool exists, the pool's
 * active thread count is appended. Every write is flushed at once.
 */
package com.jalvanor.pawz.purge.Logger;

import com.jalvanor.pawz.purge.Process.Utils;
import com.jalvanor.pawz.purge.ThreadPool.ThreadPoolMain;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class DebugPrintSwitch {

	/**
	 * Shared across all instances, so the last constructor call wins; every output method writes
	 * nothing while it is false.
	 */
	public static boolean b_flag = false;
	/**
	 * Null until OpenFile succeeds; the output methods use it without a null check when the flag
	 * is on.
	 */
	public static PrintWriter obj_ps = null;


	public DebugPrintSwitch(boolean flag){
		if (flag) {
			b_flag = true;
		} else {
			b_flag = false;
		}
	}

	/**
	 * Appends to FileName if it already exists, otherwise creates it and writes a banner through
	 * DebugVersion. The banner only appears if the constructor has already set the flag. On an
	 * IOException a console message is printed and the previous writer, null at first, is
	 * returned.
	 */
	public static PrintWriter OpenFile(String FileName) {
		try{
			File f = new File(FileName);
			FileWriter fw = null;
			boolean isExist = false;
			try{
				isExist = f.exists() ;
				// isExist doubles as the append flag, so an existing log is extended rather than
				// truncated.
				fw = new FileWriter(f,isExist );

				obj_ps = new PrintWriter(fw);
				//Write Version header for a new file
				if( ! isExist)
				{
					DebugVersion("---------------------------------------------------");
					DebugVersion("");
					DebugVersion("");
					DebugVersion("PAWZserver V10.0, (c) Northwind Software Ltd 2002-2012, All Rights Reserved");
					DebugVersion("PAWZ Purge (Build 001  --  Feb 29, 2012)");
					DebugVersion("");
					DebugVersion("");
					DebugVersion("---------------------------------------------------");
					obj_ps.flush();
				}

			}
			catch(IOException ex1){System.out.println("Exception while creating file");}
		}
		catch(Exception ex){
			System.out.println(new Date() + "::  Error placing Log File : "+ ex.toString());
		}
		return obj_ps;
	}

	/**
	 * Builds the same record as Debugln but with no line terminator, so the next write continues
	 * on the same line.
	 */
	public static void Debug(String ThreadName,
			String ActionOn,
			String IPIfNode,
			String Message,
			String Status) {

		if(b_flag) {
			Date d = new Date();
			int day = d.getDate();		// get day of month
			String month = Utils.getStrMonth(d.getMonth()+1);
			// Date's getters count years from 1900 and months from zero, hence the adjustments;
			// for example, getYear returning 112 gives 2012.
			int year = d.getYear() + 1900;
			int hour = d.getHours();
			int minute = d.getMinutes();
			int seconds = d.getSeconds();
			String rtrnval = getTwoDigits(day) + "-" +
							 month + "-" +
							 year + " " +
							 getTwoDigits(hour) + ":" +
							 getTwoDigits(minute) + ":" +
							 getTwoDigits(seconds);

			// The pool is checked on every call, so records written before the pool starts carry
			// no thread count.
			if(ThreadPoolMain.pool == null) //thread pool not started
				obj_ps.print(rtrnval + ",   " + ThreadName + "," + ActionOn + "," + IPIfNode + "," + Message + "," + Status);
		    else //pool has started
		    	obj_ps.print(rtrnval + ",   " + ThreadName + "," + ActionOn + "," + IPIfNode + "," + Message + "," + Status + ", ACTIVE THREADS : " + ThreadPoolMain.pool.getActiveThreadCount());
			obj_ps.flush();
		}
		return;
	}

	public static void Debugln(String ThreadName,
								String ActionOn,
								String IPIfNode,
								String Message,
								String Status) {

		if(b_flag) {

			Date d = new Date();
			int day = d.getDate();		// get day of month
			String month = Utils.getStrMonth(d.getMonth()+1);
			int year = d.getYear() + 1900;
			int hour = d.getHours();
			int minute = d.getMinutes();
			int seconds = d.getSeconds();
			String rtrnval = getTwoDigits(day) + "-" +
							 month + "-" +
							 year + " " +
							 getTwoDigits(hour) + ":" +
							 getTwoDigits(minute) + ":" +
							 getTwoDigits(seconds);


			if(ThreadPoolMain.pool == null) //thread pool not started
				obj_ps.println(rtrnval + ",   " + ThreadName + "," + ActionOn + "," + IPIfNode + "," + Message + "," + Status);
		    else //pool has started
		    	obj_ps.println(rtrnval + ",   " + ThreadName + "," + ActionOn + "," + IPIfNode + "," + Message + "," + Status + ", ACTIVE THREADS : " + ThreadPoolMain.pool.getActiveThreadCount());

			obj_ps.flush();
		}
		return;
	}
	
	/**
	 * Writes the same record as Debugln but never adds the active thread count, whether or not the
	 * pool exists.
	 */
	public static void DebuglnStartMsg(String ThreadName,
			String ActionOn,
			String IPIfNode,
			String Message,
			String Status) {

		if(b_flag) {
			Date d = new Date();
			int day = d.getDate();		// get day of month
			String month = Utils.getStrMonth(d.getMonth()+1);
			int year = d.getYear() + 1900;
			int hour = d.getHours();
			int minute = d.getMinutes();
			int seconds = d.getSeconds();
			String rtrnval = getTwoDigits(day) + "-" +
							 month + "-" +
							 year + " " +
							 getTwoDigits(hour) + ":" +
							 getTwoDigits(minute) + ":" +
							 getTwoDigits(seconds);
						 
			obj_ps.println(rtrnval + ",   " + ThreadName + "," + ActionOn + "," + IPIfNode + "," + Message + "," + Status);
		    
		    obj_ps.flush();
		}
		return;
	}

	/**
	 * Writes the message as given, with no timestamp or fields.
	 */
	public static void DebugVersion(String Message) {

		if(b_flag) {
			obj_ps.println(Message);
			obj_ps.flush();
		}
		return;
	}


	/**
	 * This method scrutinizes the int value that has been passed to it and prepends a 0 if it is less than 10.
	 */
	private static String getTwoDigits(int intVal) {
		// For example, 7 becomes "07" and 12 stays "12".
		String returnVal = ""+intVal;
		if (intVal < 10) {
			returnVal = "0" + intVal;
		}
		return returnVal;
	}
	
}

package com.jalvanor.pawz.realtime;

/**
 * 
 * This is the version class for the RTServer software
 * 
 */
public class version {
	/**
	 * Written to the log by the Server constructor at startup.
	 */
	public String software_str = new String("PAWZ Realtime Server");
	public String version_str = new String("V10.0-001(c) Acme Softworks Inc. 2012, All Rights Reserved"); 

	public String build_date_str = new String("Build: February 22 2012");
}

/*
 * Holds the product name, version and build-date strings that rtm prints when it builds its UI.
 */
package com.jalvanor.pawz.rtm;

public class version
{
	public String software_str        
            = new String("PAWZ Realtime Monitor");
	public String version_str 
          = new String("V9.1-001 (c) Example Software Inc. 2002-2009, All Rights Reserved");
	public String build_date_str 
       = new String("Build: October 06 2009");
}

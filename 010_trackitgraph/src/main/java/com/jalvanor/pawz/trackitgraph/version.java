package com.jalvanor.pawz.trackitgraph;

	/**
 * Version information for this software component.
 */
public class version
{
	
	public String software_str;
	public String version_str;
	public String build_date_str;

	/**
	 * Fixed text is set on every construction. The three fields are public and can be changed
	 * afterwards.
	 */
	public version()
	{
		software_str = new String("PAWZ Summary Graph");
		version_str = new String("V9.3-000 (c) Sample Systems Ltd 2002 -2009, All Rights Reserved");
		build_date_str = new String("Build: November 30 2011");
	}
}

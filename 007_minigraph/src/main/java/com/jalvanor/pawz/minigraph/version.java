/*
 * Holds fixed product name, version and build text as public string fields for display.
 */
package com.jalvanor.pawz.minigraph;

public class version
{
 public String   software_str   = new String("PAWZ MiniGraph");
 public String   version_str    = new String("V9.2 (c) Example Software Inc. 2002-2011, All Rights Reserved");
 public String  build_date_str  = new String("Build:000  May 24, 2011");
}

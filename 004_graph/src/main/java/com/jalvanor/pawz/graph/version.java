package com.jalvanor.pawz.graph;

/**
 * Name, version and build strings of the graph applet, read directly as public fields.
 */
public class version
{
   public String software_str = null;
   public String version_str = null;
   public String build_date_str = null;

   public version()
   {
      software_str = new String("PAWZ Graph");
      version_str = new String("V9.2, All Rights Reserved.");
      build_date_str = new String("Build: May 24 2011");
   }
}

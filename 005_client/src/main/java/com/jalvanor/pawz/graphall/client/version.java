package com.jalvanor.pawz.graphall.client;

/**
 * Holds the product name, version and build strings for this client.
 */
public class version
{
   public String software_str = null;
   public String version_str = null;
   public String build_date_str = null;

   public version()
   {
      software_str = new String("PAWZ Graphall Client");
      version_str = new String("v9.1-022 (c) Acme Metrics Inc. 2002-2010, All Rights Reserved.");
      build_date_str = new String("Build: February 19 2010");
   }
}

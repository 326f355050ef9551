/*
 * Holds the fixed product name, version text and build text that ServerMain prints and logs at
 * startup.
 */
package com.jalvanor.pawz.graphall.server;

public class version
{
  public String software_str;
  public String version_str;
  public String build_date_str;

  public version()
  {
    software_str = new String("PAWZ Graphall Server");
    version_str = new String("V10.0-001 (c) Sample Systems Inc. 2012, All Rights Reserved");
    build_date_str = new String("Build: February 22, 2012");
  }
}

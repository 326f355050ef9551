/*
 * Starts the server. It checks the argument count, opens the log file named by the third argument,
 * validates the license file named by the fourth, and starts a thread that keeps checking that
 * license. It then derives the raw-data, export and chart directories and parses the sixth
 * argument as the agent port. Everything is handed to MyServerSocket, which has deleteChart run on
 * the chart directory and then listens for clients. Whatever that last step does, the finally
 * block ends the process.
 */
package com.jalvanor.pawz.graphall.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * PAWZ Graphall
 */
public class ServerMain
{
  /**
   * Writer on the log file; it stays null if the file cannot be opened, because that exception is
   * ignored.
   */
  public static PrintWriter out;
  public static String logName;

  public static void main( String[] args )
  {
    // With fewer than two arguments there is no log name yet, so the usage goes to the console
    // only.
    if( args.length < 2 )
    {
      version v = new version();

      System.out.println( v.software_str + " "+v.version_str);
      System.out.println(v.build_date_str);
      System.out.println( v.software_str +
                          " can not be started,  arguments incorrect");
      System.out.println(
          "Usage:java <classfile> <rawdata file directory> <export graph directory> <log file> <license file> <comm_port> <ftp_port>");
      v = null;
      return;
    }

    //Opening the log file
    try
    {
      // Runs before the check for exactly six arguments, whose branch also writes to the log. With
      // exactly two arguments args[2] is out of range, and that exception is swallowed.
      logName = new String( args[2] );
      FileOutputStream f = new FileOutputStream( logName );

      //Creating the PrintWriter
      out = new PrintWriter( f );
    }
    catch( Exception e )
    {
    }

    if( args.length != 6 )
    {
      version v = new version();

      System.out.println( v.software_str + " "+v.version_str);
      System.out.println(v.build_date_str);
      System.out.println( v.software_str +
                          " can not be started,  arguments incorrect");
      System.out.println(
          "Usage:java <classfile> <rawdata file directory> <export graph directory> <log file> <license file> <comm_port> <ftp_port>");
      Log.appendTologNoTime( v.software_str + " "+v.version_str);
      Log.appendTologNoTime(v.build_date_str);
      Log.appendTolog( v.software_str +
                       " can not be started,  arguments incorrect");
      Log.appendTolog(
          "  Usage:java <classfile> <cpc file directory> <export graph directory> <log file> <license file> <comm_port> <ftp_port>");
      v = null;
      for( int al = 0; al < args.length; al++ )
      {
        Log.appendTolog( "    Arg[" + al + "] : " + args[al] );
      }
      return;
    }
    else
    {
      version v = new version();
      Log.appendTologNoTime( v.software_str + " "+v.version_str);
      Log.appendTologNoTime(v.build_date_str);
      Log.appendTolog( "Checking license... " + args[3] );

      LicensePawzServer l = new LicensePawzServer();
      try
      {
        l.readLicenseFile( args[3] );
        l.validateLicenseFile( "PAWZ-SERVER" );
      }
      catch( LicenseException e )
      {
        Log.appendTolog( e.toString() );
        // A missing or invalid license stops the process with status 1 before any socket is
        // opened.
        System.exit( 1 );
      }

      l = null;

      LicenseCheckThread ecpLicChk = new LicenseCheckThread( args[3] );
      ecpLicChk.start();
    }

    // A separator is appended to the directory arguments.
    String cpcDir = args[0] + "/";
    String encDir = args[1] + "/";
    // Chart output goes under res/graphall in the export directory, which mkdirs creates along
    // with any missing parents.
    String miniCpcDir = encDir + "res/graphall/";
    String strPort = "0";
    String strFtpPort = args[5];
    File f = new File( miniCpcDir );

    if( !f.exists() )
    {
      f.mkdirs();
    }

    int pawzagent_port = 1661;
    String strRequest = "";
    // args[5] is parsed inside the try below, so a non-numeric value is logged and ends the
    // process.

    try
    {
      Integer i = new Integer( strFtpPort );
      pawzagent_port = i.intValue();
      MyServerSocket server = new MyServerSocket( cpcDir, encDir,
                                                  pawzagent_port, strRequest,
                                                  miniCpcDir );
      server.deleteChart( miniCpcDir );

      cpcDir = null;
      encDir = null;

      Log.appendTolog(
          "GraphAll Server to Agent port:  " + pawzagent_port );
      Log.appendTolog( "GraphAll Server STARTED,  Waiting for connections..." );
      server.listenClientRequest();
      // Reached only once listenClientRequest returns; the finally block then exits with status 0,
      // just as it does after an exception.
      out.close();
    }
    catch( Throwable Te )
    {
      Log.appendTolog(
          "GraphAll Server Caught Exception  " + Te.getMessage() );
    }
    finally
    {
      Log.appendTolog( "GraphAll Server Caught Exception : Exiting" );
      // LicenseCheckThread would keep the process alive.
      System.exit( 0 );
    }
  }
}

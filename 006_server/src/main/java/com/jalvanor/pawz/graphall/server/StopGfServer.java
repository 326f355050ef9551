/*
 * Connects to a GFServer on localhost and, if connectToGFS succeeds, writes the string Stop to its
 * object stream as the stop request. A failed connection and an IOException on the write are only
 * reported on the console.
 */
package com.jalvanor.pawz.graphall.server;

import java.io.IOException;

public class StopGfServer
{

  /**
   * Asks the local GFServer to stop.
   *
   * @param args
   */
  public static void main( String[] args )
  {

    GFServer gfServer = new GFServer( "localhost" );
    String requestString = new String( "Stop" );

    if( gfServer.connectToGFS() )
    {
      try
      {
        System.out.println( "Request GFServer to stop it self" );
        gfServer.out.writeObject( (String)
                                      requestString );
      }
      catch( IOException e )
      {
        System.out.println(
            "IOException while trying to connect to GFServer" );
      }
    }
    else
    {
      System.out.println( "Not connected to GFServer" );
    }
  }

}

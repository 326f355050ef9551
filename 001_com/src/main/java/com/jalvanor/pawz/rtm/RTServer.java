/*
 * Holds one socket connection to a server, with a line reader and a writer over it. Callers set
 * serverName and serverPort, then call connecttoRTS and check ConnectedtoRTS. disconnect flushes
 * and closes the writer, reader and socket.
 */
package com.jalvanor.pawz.rtm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public class RTServer
{
   public Socket server       = null;
   public PrintWriter out     = null;
   public BufferedReader in   = null;
   public boolean ConnectedtoRTS = false;
   public String serverName      = null;
   public int serverPort         = 0; 
   
        
   /**
    * Failures are printed, not thrown; ConnectedtoRTS then stays false, and any stream not yet
    * built stays null.
    */
   public void connecttoRTS()
   {
      try 
      {
         // Establish socket connection
         server = new Socket(serverName, serverPort);
         System.out.println("ServerPort: " + serverPort);
         System.out.println("HostName: " + serverName);
         // Initialize input and output streams
	 out = new PrintWriter(new OutputStreamWriter(server.getOutputStream()));
         in = new BufferedReader(new InputStreamReader(server.getInputStream()));
         // This is set only after both streams exist, so true means that in and out can be used.
         ConnectedtoRTS = true;
         // set timeout to 12 seconds
         server.setSoTimeout(12000);
      } 
      catch (IOException error) 
      {
         System.out.println("(IO Exception Unable to reach " 
                                        + serverName + " on port "
                                        + serverPort 
                                        + "(" + error.getMessage() + ")");
      }
      catch(java.lang.SecurityException error1)
      {
         System.out.println("(Security exception while trying to reach "
                     + serverName + " on port " 
                     + serverPort + "("+ error1.getMessage()+")");
      }             
   }

   /** Close all input and output Streams, and socket.**/
   public void disconnect()
   {
      // Needs a prior successful connecttoRTS, because out, in and server are used here without
      // null checks.
      out.flush();
      try 
      {
         out.close();
         in.close();
         server.close();
         // The flag is cleared only when all three closes succeed; if one throws, the flag stays
         // true.
         ConnectedtoRTS = false;
      }
      catch(IOException error) 
      {
         System.out.println("( IO Exception : Unable to receive data from "
                             + serverName + " on port " 
                             + serverPort + "(" + error.getMessage() + ")");
      }
   }
   public void finalize(){
      disconnect();
  }
}

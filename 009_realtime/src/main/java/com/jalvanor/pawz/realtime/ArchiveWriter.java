/*
 * Streams a series of numbered archive files to a connected client, line by line, on its own
 * thread. The constructor stores the caller's socket, reader and writer and sets a read timeout.
 * run builds each file name from the archive directory prefix and the requested name, checks that
 * the file lies under the archive base directory, copies its lines to the client, then moves to
 * the next number. The first missing or rejected file ends the stream with an ENDDATA line, and
 * the finally block closes the streams and the socket.
 */
package com.jalvanor.pawz.realtime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

class ArchiveWriter
  extends Thread
{
  BufferedReader input, fromfile;
  PrintWriter output, tofile;
  Socket sock;
  /**
   * temp starts as the archive directory prefix and becomes the full per-file prefix once run
   * appends fname.
   */
  String filetoread, temp = Server.archiveDir, fname;
 
  
  public ArchiveWriter(Socket s,BufferedReader in,PrintWriter out,String filename)
  {
    input = in;
    output = out;
    sock = s;
    fname = filename;
      
    try
    {
      // A 10-second read timeout; if it cannot be set, the failure is only logged and construction
      // continues.
      sock.setSoTimeout(10000);
    }
    catch(SocketException se)
    {
      Server.log("ArchiveWriter, SocketException...",true);
      Server.log(se,true);
    }
    Server.log("ArchiveWriter, Initializing...");
  }
  
  /**
   * Finds the base directory that archive files must fall under, then compares canonical paths so
   * that ".." segments and symbolic links are resolved before the prefix test; any IOException
   * counts as outside.
   */
  private static boolean isInsideArchiveDir(String path)
  {
    String dir = Server.archiveDir;
    File base;
    // A trailing separator means archiveDir is itself the directory; otherwise it is a directory
    // plus a file-name prefix, so its parent is the base, e.g. "/data/arch/run" gives
    // "/data/arch", and an empty or parentless value falls back to the working directory.
    if(dir == null || dir.length() == 0)
      base = new File(".");
    else if(dir.endsWith("/") || dir.endsWith(File.separator))
      base = new File(dir);
    else
    {
      File parent = new File(dir).getParentFile();
      base = (parent != null) ? parent : new File(".");
    }
    try
    {
      String basePath = base.getCanonicalPath();
      // The trailing separator stops a sibling such as "/data/arch2" from matching the base
      // "/data/arch".
      if(!basePath.endsWith(File.separator))
        basePath = basePath + File.separator;
      return new File(path).getCanonicalPath().startsWith(basePath);
    }
    catch(IOException e)
    {
      Server.log(e);
      return false;
    }
  }
  
  public void run()
  {
    boolean fileFlag = true;
    int fileNum = 0;

    try
    {
        // With archiveDir "/data/" and fname "feed", the files sent are "/data/feed_1.archiveRT",
        // then "/data/feed_2.archiveRT", and so on.
        temp = temp.concat(fname);
        
        // send every numbered archive file in turn until the next one is missing
        while(fileFlag)
        {
          fileNum++;       
          filetoread = temp + "_" + fileNum + ".archiveRT";
          Server.log("FILE NAME = " + filetoread);
          
          try
          {
            // only files inside the archive directory are served
            if(!isInsideArchiveDir(filetoread))
            {
              Server.log("ArchiveWriter, file outside archive directory: " + filetoread, true);
              // Throwing FileNotFoundException sends a rejected path down the same route as a
              // missing file, so it ends the stream with ENDDATA.
              throw new FileNotFoundException(filetoread);
            }
            
            // open the file
            fromfile = new BufferedReader(new FileReader(filetoread));
            
            // open the destination FileOutputStream; a file that cannot be written is still sent
            try
            {
              // The true flag opens in append mode, so the file's existing contents are not
              // truncated.
              tofile = new PrintWriter(new FileOutputStream( filetoread, true ));
            }
            catch(FileNotFoundException wfe)
            {
              Server.log("ArchiveWriter, file not writable: " + filetoread);
              tofile = null;
            }
                    
            // file was opened OK
            Server.log("ArchiveWriter, got the file streams...");
          }
          catch(FileNotFoundException fe)
          {
            Server.log("ArchiveWriter, no more files...");
            output.println("ENDDATA");
            output.flush();
            Server.log("ArchiveWriter, send ENDDATA...");
            // The one-second pause comes before the finally block closes the socket.
            sleep(1000L);
            Server.log("ArchiveWriter, Done...");
            break;
          }
          catch(Exception e)
          {
            Server.log(e);
          }
        
          boolean runFlag = true;
          boolean oflag = true;
          String oneline = new String("");
          
          // Copies lines until readLine returns null, flushing after each one, then closes this
          // file's streams and nulls the fields so the finally block does not close them a second
          // time.
          while(runFlag)
          {
           if(oflag)
           {
             oneline = fromfile.readLine();
                            
             if(oneline != null)
             {
               output.println(oneline);
               output.flush();
               Server.log(oneline);
               continue;
             }
             else
             {
               oflag = false;
             }
           }
           
           fromfile.close();
           if(tofile != null)
             tofile.close();
           fromfile = null;
           tofile = null;
           filetoread = null;
           oflag = false;
           runFlag = false; 
         }
       }
    }
    catch(SocketTimeoutException e)
    {
      Server.log("ArchiveWriter : SOCKET TIMEOUT");
      Server.log(e);
    }
    catch(OutOfMemoryError e)
    {
      Server.log("ArchiveWriter, Out Of Memory Error....",true);
      Server.log(e);
    }
    catch(IOException e)
    {
      Server.log("ArchiveWriter, IOException");
      Server.log(e);
    }
    catch(Exception e)
    {
      Server.log("ArchiveWriter, Exception");
      Server.log(e);
    }
    finally
    {
      // Runs on every exit path, including the normal ENDDATA break; an IOException while closing
      // is logged and skips the remaining cleanup steps.
      try
      {
        Server.log("ArchiveWriter, cleaning up...");
        if(fromfile != null)
          fromfile.close();
        if(tofile != null)
          tofile.close();
        
        fromfile = null;
        tofile = null;
        filetoread = null;
        temp = null;
        
        input.close();
        output.flush();
        output.close();
        
        sock.close();
        
        input = null;
        output = null;
        sock = null;
        
        System.gc();
        Server.log("ArchiveWriter, done.");
      }
      catch(IOException e)
      {
        Server.log(e);
      }
    }
  }
}

/*
 * Wraps one socket connection to the service at serverName and serverPort, which is 2105 unless
 * set. connectToGFS opens the socket with a 30-second timeout and layers object streams on it.
 * readObject and disconnect use those streams, so they need a successful connect first.
 * connectedToGFS records the open state, so finalize disconnects only a live connection.
 */
package com.jalvanor.pawz.graphall.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import com.jalvanor.pawz.graphall.server.SocketOpener;

// A connection to the PAWZ GraphAll Service.

public class GFServer {
  private Socket              server = null;
  public ObjectOutputStream out    = null;
  public ObjectInputStream  in     = null;
  public boolean            connectedToGFS = false;
  public String 			serverName=null;
  public int 				serverPort = 2105;

  public GFServer(){
  }
  
  public GFServer(String serverName,int myport){
	  this.serverName=serverName;
	  this.serverPort=myport;
  }

  public boolean connectToGFS() throws EcpgfException {
    try {
      server = SocketOpener.openSocket(this.serverName, this.serverPort, 30*1000);
      // A null socket is reported through ErrorMessage and returns false instead of throwing.
      if (server == null)
        {
           new ErrorMessage("<html>PAWZ GraphAll Service not running at<p> "+this.serverName+":"+this.serverPort);
           return false;
        }
      
      try {
        // The output stream is built first because it writes the stream header that the peer's
        // ObjectInputStream constructor blocks on reading.
        out = new ObjectOutputStream(server.getOutputStream());
        in = new ObjectInputStream(server.getInputStream());
      } catch (IOException e) {
        // Closes the half-set-up socket before rethrowing, and the outer handler turns the error
        // into an EcpgfException.
        try { server.close(); } catch (IOException ce) {}
        throw e;
      }
      connectedToGFS = true;
    } catch (IOException e){
      e.printStackTrace();
        throw new EcpgfException("<html>PAWZ Graph All Service not running at<p> "+this.serverName+":"+this.serverPort);
    }catch (SecurityException e){
      e.printStackTrace();
      throw new EcpgfException(e.getMessage()) ;
    }
    return connectedToGFS;
  }

  public void disconnect() throws IOException {
      out.flush();
      out.close();
      in.close();
      server.close();
      connectedToGFS = false;
  }
  
  public void finalize() {
    try {
      if (connectedToGFS )
        disconnect();
      
    } catch (IOException e){
      e.printStackTrace();
   	  new ErrorMessage(e.getMessage()+" : "+this.serverName);
    } 
  }

 public Object readObject() throws Exception{
    Object obj = in.readObject();

    return obj;
 }
}

package com.jalvanor.pawz.realtime;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;

/**
 * Daemon thread that caps the number of clients and, each time it is notified, prunes connections
 * whose threads have ended.
 */
public class ConnectionManager extends Thread 
{
  int maxConnections;
  Vector connections;
  boolean stop = false, runGC = false;

  public ConnectionManager(ThreadGroup tg,int max) 
  {
    super(tg, "ConnectionManager");
    
    setDaemon(true);
    maxConnections = max;
    // The Vector grows if the limit is later raised.
    connections = new Vector(max);
    Server.log("Starting connection manager. Max connections : "+max); 
  }

  synchronized void addConnection(Socket s)
  {
    // A client over the limit gets a refusal message, has its socket closed and is never added.
    if (connections.size() >= maxConnections) 
    {
      try
      {
        PrintWriter out = new PrintWriter(s.getOutputStream(), true);
        out.println("Connection refused :  PAWZRTSERVER has reached the maximum number of clients.");
        out.flush();
        out.close();
        s.close();
        Server.log("Connection refused : server has reached the maximum number of clients.",true);
      } 
      catch (IOException e) 
      {
        Server.log(e);
      }
       
    } 
    else 
    {
      RTClientConnection c = new RTClientConnection(s);
      connections.addElement(c);
      c.start();

      Server.log("Connected : "+s.getInetAddress().getHostAddress()+": "+s.getPort()+" Port:  "+s.getLocalPort(),true);
      Server.log("Total number of connections being served is :  "+connections.size(),true);
    }
  }
  
  public synchronized void runJREGarbageCollector()
  {
    runGC = true;
    notify();
  }
  
  /**
   * Wakes the manager so that it prunes finished connections.
   */
  public synchronized void endConnection()
  {
    notify();
  }

  /**
   * The new limit applies only to later calls to addConnection, and existing connections are kept.
   */
  public synchronized void setMaxConnections(int max) 
  {
    maxConnections = max;
  }

  public synchronized void abortConnections() 
  {
    for (int i=0;i<connections.size();i++) 
    {
      RTClientConnection c = (RTClientConnection)connections.elementAt(i);      
      c.termin8();
    }
  }

  public synchronized void termin8() 
  {
    // Set before notify so that the woken loop returns.
    stop = true;
    abortConnections();
    notify();
  }

  public synchronized void printConnections(PrintWriter out) 
  {
    for (int i=0;i<connections.size();i++) 
    {
      RTClientConnection c = (RTClientConnection)connections.elementAt(i);
      // a connection that has closed its socket is on its way out of the list
      if (c.getClientInfo() == null) continue;
      out.println((i+1)+". "+c.getConnectionType()+c.getClientInfo().getInetAddress().getHostAddress()+":"+c.getClientInfo().getPort()+" : "+c.getClientInfo().getLocalPort());
    }
  }

  synchronized void cleanOldConnections() 
  {
    int sizeBefore,sizeAfter;
    
    try
    {
      for (int i=0;i<connections.size();i++) 
      {
        RTClientConnection c = (RTClientConnection)connections.elementAt(i);
        if (!c.isAlive()) 
        {
          sizeBefore = connections.size();
          connections.removeElementAt(i);
          i--;
          sizeAfter = connections.size();
          if(sizeBefore <= sizeAfter)
          {
            Server.log("CleanConnections, unable to delete entry");
          }
        }
      }
      Server.log("CleanConnections:  Connections "+connections.size());
    }
    catch(NullPointerException e)
    {
      e.printStackTrace(Server.logStream);
    }
  }

  public void run() 
  {
    while(true)
    {
      Server.log("ConnectionManager.run()...");
      // stop is seen only after a wake-up, because wait below has no timeout.
      if(stop)
      {
        return;  
      }
      else
      {
        Server.log("ConnectionManager: Check for dead connections... :"+connections.size());
        cleanOldConnections();
        
        if(runGC)
        {
          try
          {
            // runGC is cleared only after a collection, so an interrupted sleep leaves it set for
            // the next wake-up.
            sleep(2000);
            Server.log("ConnectionManager: FreeMem... ");
            System.gc();
            runGC = false;
          }
          catch(InterruptedException e)
          {}
        }
        
        Server.log("ConnectionManager: Wait... :");
        try
        {
          synchronized(this)
          {
            wait();
            Server.log("ConnectionManager: Wake... ");
          }
        }
        catch(InterruptedException e)
        {}
      }
    }
  }
}

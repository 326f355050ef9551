/*
 * Keeps one running DataSource per IP address in a Hashtable and hands it to clients. getSource
 * returns the registered source, or builds one and connects with up to two attempts, restarting
 * the remote agent through RTACommand.bounceRTA after an attempt that throws. It starts and
 * registers the source only when the reply is non-null and does not begin with REDIRECT. All
 * methods that touch the table are synchronized on the manager, so a slow connect, including its
 * five-second waits, blocks every other lookup.
 */
package com.jalvanor.pawz.realtime;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

public class DatasourceManager {

  /**
   * Keyed by IP address; a source is put here only after its thread has started.
   */
  Hashtable dataSources = new Hashtable();
  int maxConnections;


  public DatasourceManager(ThreadGroup group) {
      Server.log("DatasourceManager....");
  }


  /**
   * Lookup only: returns null when nothing is registered and never creates a source.
   */
  synchronized DataSource checkSource(String ipAddress){
    DataSource dataSource;
    // if a source exists then retrieve it
    if ((dataSource = (DataSource)dataSources.get(ipAddress)) == null) {
              //not existing
              return null;
    }
    return dataSource;
  }

  synchronized DataSource getSource(String ipAddress, RTClientWriter newClient) {
      DataSource dataSource;
     // if a source exists then retrieve it
     if ((dataSource = (DataSource)dataSources.get(ipAddress)) == null) {
		  Server.log("DataSourceManager.getSource: Create new datasource for: " + ipAddress);
          dataSource = new DataSource(ipAddress);
          String reply = null;
          // the agent's defaults, as RTClientConnection sets them, for the restart below
          dataSource.SetPort(String.valueOf(Server.agentPort));
          dataSource.SetScanRate("2");
          dataSource.SetCollectProcess("-1");
      
          // Up to two attempts. An exception bounces the agent and waits 5 seconds, while a null
          // reply without an exception simply tries again. If both attempts fail, reply stays
          // null.
          for (int tries = 0; tries < 2; tries++){
              try {
                  reply = dataSource.initConn();
              } catch(Exception e){
                  Server.log("DataSourceManager.getSource, Exception : " + e, true);
                  RTACommand.bounceRTA(ipAddress, dataSource.str_rtaPort, dataSource.str_rtaScanRate, dataSource.str_rtaCollectProcess);
                  Server.log("DataSourceManager.getSource, Restarting RTA bounceRTA : " + ipAddress, true);
                  try{
                      Thread.sleep(5000);
                  }catch (InterruptedException ie){}
              }
              if(reply!=null)
                  break;

          }
          // The raw reply, possibly null, reaches the client before the decision; on success it is
          // overwritten with OK.
          newClient.setDataSourceReply(reply);
          Server.log("DataSourceManager.getSource, get Reply: " + reply);
		  // Case-insensitive check of the first eight characters: a reply of "redirect host2"
		  // returns null, and the source is neither started nor stored.
		  if (reply == null || reply.regionMatches(true,0,"REDIRECT",0,8)) {
              return null;
          }

          dataSource.start();
          Server.log("DataSourceManager.getSource, start datasource thread... " + dataSource);

          // Stored after start, so checkSource and later getSource calls return this running
          // instance.
          dataSources.put(ipAddress,dataSource);
	} else {
          Server.log("DataSourceManager.getSource, Returning existing data source");
		}

		// everything worked and this source is about to start passing data
		newClient.setDataSourceReply("OK");
		dataSource.add(newClient);
		return dataSource;
	}

  /**
   * Works like the other overload, but the port, scan rate and process come from the caller
   * instead of the agent defaults.
   */
  synchronized DataSource getSource(String ipAddress, String rta_port, String rta_scan, String rta_proc, RTClientWriter newClient) {
      DataSource dataSource;
     // if a source exists then retrieve it
     if ((dataSource = (DataSource)dataSources.get(ipAddress)) == null) {
     Server.log("DataSourceManager.getSource: Create new datasource for: " + ipAddress);
          
          dataSource = new DataSource(ipAddress);
          String reply = null;

          dataSource.SetPort(rta_port);
          dataSource.SetScanRate(rta_scan);
          dataSource.SetCollectProcess(rta_proc);

             for (int tries = 0; tries < 2; tries++){
              try {
                 reply = dataSource.initConn();
              } catch(Exception e){
                  Server.log("DataSourceManager.getSource, Exception : " + e, true);
                  RTACommand.bounceRTA(ipAddress, dataSource.str_rtaPort, dataSource.str_rtaScanRate, dataSource.str_rtaCollectProcess);
                  Server.log("DataSourceManager.getSource, Retstart RTA Bouncing RTA : " + ipAddress, true);
                 try{
                    Thread.sleep(5000);
                 } catch (InterruptedException ie){}
             }
              if(reply!=null)
                  break;
          }
          newClient.setDataSourceReply(reply);
          Server.log("DataSourceManager.getSource, get Reply: " + reply);
       if (reply == null || reply.regionMatches(true,0,"REDIRECT",0,8)) {
              return null;
          }

          dataSource.start();
          Server.log("DataSourceManager.getSource, start datasource thread... " + dataSource);
          dataSources.put(ipAddress,dataSource);
	   } else {
           Server.log("DataSourceManager.getSource, Returning existing data source");
	   }

		// everything worked and this source is about to start passing data
		newClient.setDataSourceReply("OK");
		dataSource.add(newClient);
		return dataSource;

		
	}
	

/********************************************************************************************************/
	synchronized void deleteDataSource(DataSource dataSource) {
		// Removes by the source's IP address, so whatever source is stored under that address
		// goes, even a different instance.
		dataSources.remove(dataSource.getIpAddress());
        Server.log("Data Source for " + dataSource.getIpAddress() + " removed from list",true);
	}

  /**
   * Only signals each source to stop; the entries stay in the table.
   */
  public synchronized void termin8(){
      Enumeration e = dataSources.elements();
      while(e.hasMoreElements()){
            DataSource d = (DataSource) e.nextElement();
            d.termin8();
      }
  }

  public synchronized void printDataSources(PrintWriter out) {
      Enumeration e = dataSources.elements();
      while(e.hasMoreElements()){
            DataSource d = (DataSource) e.nextElement();
            out.println("Data Source connection alive for " + d.getIpAddress());
      }
  }

}

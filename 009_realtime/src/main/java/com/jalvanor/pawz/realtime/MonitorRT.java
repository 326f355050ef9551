/*
 * Runs as a background thread that polls the pawz SQL Server database every 30 seconds and turns
 * realtime-collection flags in esx_host_info into "START <node> <rate>" and "STOP <node>" strings
 * on the commandQueue of one DataSourceVM thread per host IP. Two static tables carry state across
 * passes: dataSourcesVM maps host IP to its thread, and started_nodes maps each started node name
 * to its host IP. Each pass runs four steps in order: start flagged nodes not yet started, stop
 * nodes whose last update is over five minutes old, drop dead threads, then handle explicit start
 * requests. The constructor clears old xml output before run begins, and any failure drops the
 * connection so the next pass reconnects.
 */
package com.jalvanor.pawz.realtime;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

public class MonitorRT extends Thread {
	
	/**
	 * Shared by run and initDBConn; null means the next pass must reconnect before querying.
	 */
	Connection con = null;
		
	/**
	 * One collector thread per host IP, keyed by that IP; each construction replaces it with a new
	 * empty table.
	 */
	static Hashtable <String, DataSourceVM> dataSourcesVM = null;
	// nodename, host_ip
	static Hashtable <String, String> started_nodes = new Hashtable<String, String>();
	static String web_path;
	static String PAWZDBIP = "localhost";
		
	public MonitorRT(String rtWebPath, String pawzDBServer)
	{
		dataSourcesVM = new Hashtable<String, DataSourceVM>();
		cleanXml(rtWebPath);
		web_path = rtWebPath;
		PAWZDBIP = pawzDBServer;
	}
	
	// Remove all xml files from the realtime directory on this startup.
	public void cleanXml(String rt_path){
		File dir = new File(rt_path);
		String[] children = dir.list();
		String shortname = "";
		
		// dir.list() returns null when the path is not a readable directory, in which case nothing
		// is deleted.
		if (children!=null){

			for (int i=0; i<children.length; i++) {
				shortname = children[i];
				// The test matches "xml" anywhere in the name, not only the extension, and a
				// failed delete is silently ignored.
				if(shortname.contains("xml")) 
				{
					File f = new File(rt_path, shortname);
					f.delete();
					f=null;
				}
			}
		}
		children = null;
		dir=null;
	}	
	
    public void run(){
		int nodepolicyid = 0;
		String host_ip="";
		String nodename="";
		int rtaport=0;
		// Starting above 20 makes the first pass log at once; after the reset, counts 0 to 20 pass
		// silently and 21 logs again.
		int count = 22;
		
		PreparedStatement ps = null;
		PreparedStatement ps2 = null;
		ResultSet rs = null;
		ResultSet rs2 = null;
		
		while(true)
		{
			try
			{
				// Log a heartbeat once every 22 passes.
				if(count++ > 20)
				{
					Server.log("Monitor DB for realtime ...",true);
					count=0;
				}
				if(con==null) 
					{
					Server.log("Connecting to database " + PAWZDBIP + ":1433 for monitor ESX realtime connections...", true);
					// initDBConn assigns con itself; if it fails, con stays null and the pass
					// skips straight to the finally block and its sleep.
					initDBConn(PAWZDBIP,"1433");
					}
				if(con!=null) 
				{
					ps = con.prepareStatement("SELECT esx_nodepolicyid,host_ip FROM esx_host_info WHERE realtime_collection_on ='true'");
					rs = ps.executeQuery();
					while(rs.next())
					{
						// ps2 is reused for each outer row, so the previous statement is closed
						// before a new one is prepared.
						if(ps2!=null) ps2.close();
						nodepolicyid = rs.getInt("esx_nodepolicyid");
						host_ip = rs.getString("host_ip");
	
						ps2 = con.prepareStatement("select nodename,rtaport,rtascanrate from nodepolicy where nodepolicyid=" + nodepolicyid);
						rs2 = ps2.executeQuery();
						if(rs2.next()) 
						{
							nodename = rs2.getString("nodename");
							String pollrate = ""+rs2.getInt("rtascanrate");
							rtaport = rs2.getInt("rtaport");
							// Nodes already in started_nodes are skipped, so this step queues at
							// most one START per node until a stop removes it.
							if(!started_nodes.containsKey(nodename))
							{
								// The host thread is created lazily, and its port comes from the
								// first node seen for that host IP.
								if(dataSourcesVM.get(host_ip)==null)
								{
									DataSourceVM dvm = new DataSourceVM(host_ip, rtaport, web_path);		
									dataSourcesVM.put(host_ip,dvm);
									dvm.start();
								}
								
								DataSourceVM dvm = dataSourcesVM.get(host_ip);
								// Make sure we don't have and of the stops in the thread stack
								// This check could be eliminated for performance once stops are
								// working well.
								String remove_command = "STOP "+nodename;
								// Drops pending STOPs for this node so they can't undo the START
								// queued below. Only exact matches are removed.
								Enumeration en = dvm.commandQueue.elements();
								String command = "";
								while(en.hasMoreElements())
								{
									command = en.nextElement().toString();
									if(command.equals(remove_command))
										dvm.commandQueue.remove(command);
								}
								Server.log("MonitorDB: send START "+nodename+" "+pollrate, true);
								// For example, node "n1" with scan rate 30 queues "START n1 30".
								dvm.commandQueue.add("START "+nodename+" "+pollrate);
								started_nodes.put(nodename,host_ip);
							}
						}
					}
		
					ps.close();
					// Stale rows are those still marked on whose last update is more than five
					// minutes behind the database clock.
					ps = con.prepareStatement("SELECT esx_nodepolicyid from esx_host_info where realtime_collection_on ='true' and realtime_lastupdatetime < dateadd(minute, -5, getdate())");
					rs = ps.executeQuery();
					boolean sent_stop = false;
					while(rs.next())
					{
						if(ps2!=null) ps2.close();
						nodepolicyid = rs.getInt("esx_nodepolicyid");
						ps2 = con.prepareStatement("select nodename from nodepolicy where nodepolicyid=" + nodepolicyid);
						rs2 = ps2.executeQuery();
						if(rs2.next()) 
						{
							nodename = rs2.getString("nodename");
							// Only nodes this monitor started can be stopped, because the host IP
							// is taken from started_nodes rather than from the query.
							if(started_nodes.containsKey(nodename))
							{
								host_ip = started_nodes.get(nodename).toString();
								DataSourceVM dvm = dataSourcesVM.get(host_ip);
								if(dvm!=null)
								{
									// Make sure we don't have and of the starts in the thread stack
									// This check could be eliminated for performance once starts are
									// working well.
									String remove_command = "START "+nodename;
									Enumeration en = dvm.commandQueue.elements();
									String command = "";
									while(en.hasMoreElements())
									{
										command = en.nextElement().toString();
										// The prefix with a trailing space matches any poll rate
										// for this node, so "START n1 30" is dropped while "START
										// n10 30" is kept for node "n1".
										if(command.startsWith(remove_command+" "))
											dvm.commandQueue.remove(command);
									}
									Server.log("MonitorDB: send STOP "+nodename,true);
									dvm.commandQueue.add("STOP "+nodename);
								}
								// The node is forgotten even when its host thread is gone, so a
								// later pass can start it again.
								started_nodes.remove(nodename);
							}
							// Set for any stale row that has a nodepolicy match, even one that was
							// never started here.
							sent_stop = true;
						}
					}
					
					if(sent_stop==true)
					{
						ps.close();
						// This update clears the on flag for every row older than five minutes,
						// repeating the age test from the query.
						ps = con.prepareStatement("UPDATE esx_host_info SET realtime_collection_on = 'false' where realtime_lastupdatetime < dateadd(minute, -5, getdate())");
						ps.execute();
					}
					// Pruning before the start-request step means a host whose thread has ended
					// gets a fresh one below, since its lookup now returns null.
					removeInactiveThreads();
					
					ps.close();
					// Unlike the first step, an explicit start request queues START even when the
					// node is already in started_nodes.
					ps = con.prepareStatement("SELECT esx_nodepolicyid,host_ip FROM esx_host_info WHERE realtime_collection_start ='true'");
					rs = ps.executeQuery();
					boolean sent_start = false;
					while(rs.next())
					{
						if(ps2!=null) ps2.close();
						nodepolicyid = rs.getInt("esx_nodepolicyid");
						host_ip = rs.getString("host_ip");

						ps2 = con.prepareStatement("select nodename,rtaport,rtascanrate from nodepolicy where nodepolicyid=" + nodepolicyid);
						rs2 = ps2.executeQuery();
						if(rs2.next())
						{
							nodename = rs2.getString("nodename");
							String pollrate = ""+rs2.getInt("rtascanrate");
							rtaport = rs2.getInt("rtaport");
							if(dataSourcesVM.get(host_ip)==null)
							{
								DataSourceVM dvm = new DataSourceVM(host_ip, rtaport, web_path);		
								dataSourcesVM.put(host_ip,dvm);
								dvm.start();			
							}
							
							DataSourceVM dvm = dataSourcesVM.get(host_ip);
							// Make sure we don't have and of the stops in the thread stack
							// This check could be eliminated for performance once stops are
							// working well.
							String remove_command = "STOP "+nodename;
							Enumeration en = dvm.commandQueue.elements();
							String command = "";
							while(en.hasMoreElements())
							{
								command = en.nextElement().toString();
								if(command.equals(remove_command))
									dvm.commandQueue.remove(command);
							}
							Server.log("MonitorDB: bit set, send START "+nodename+" "+pollrate, true);
							dvm.commandQueue.add("START "+nodename+" "+pollrate);
							sent_start = true;
							started_nodes.put(nodename,host_ip);
						}
					}
					if(sent_start==true)
					{
						// Clears the start requests and stamps them on with the current time, so
						// the 5-minute stale check won't stop them at once.
						ps.close();
						ps = con.prepareStatement("update esx_host_info set realtime_collection_start='false'," +
												  "realtime_collection_on='true', "+
												  "realtime_lastupdatetime=GETDATE() "+
												  "where "+
												  "realtime_collection_start='true'");
						ps.execute();
					}
					
					System.gc();
				} 
			}
			catch(Exception e)
			{
				// Any failure in the pass, including SQL errors, ends that pass early and discards
				// the connection.
				Server.log("MonitorDB: Exception....",true);
				Server.log(e,true);
				try { if(con!=null) con.close(); } catch(Exception ce) {}
				con = null;
			}
			finally
			{
				// Runs after every pass, so the loop always waits 30 seconds between passes unless
				// a close here throws, which skips the sleep.
				try
				{
					// Close prepared statements
					if(ps!=null) {ps.close(); ps=null;}
					if(ps2!=null) {ps2.close(); ps2=null;}
					
					// Close result sets
					if(rs!=null) {rs.close(); rs=null;}
					if(rs2!=null) {rs2.close(); rs2=null;}

					Thread.sleep(30000);
				}
				catch(Exception e)
				{
					Server.log("Exception raised in finally....", true);
					Server.log(e,true);
				}
			}
		}
	}
    
    /**
     * Drops every thread that has its stop flag set or is no longer alive; a stopped one is nulled
     * so the liveness check is skipped.
     */
    public synchronized void removeInactiveThreads()
    {
    	Enumeration en = dataSourcesVM.elements();
    	DataSourceVM dvm;
    	String ip="";
    	while(en.hasMoreElements())
    	{
    		dvm = (DataSourceVM) en.nextElement();
    		ip = dvm.ipAddress;
    		
    		if(dvm.stop)
    		{
    			dataSourcesVM.remove(ip);
    			dvm = null;
    		}
    		
    		if(dvm!=null)
    		{
    			if(dvm.isAlive())
    			{
    				// Do nothing 
    			}
    			else
    			{
    				dataSourcesVM.remove(ip);
    			}
    			dvm=null;
    		}
    	}
    }
    
    /**
     * Opens a fresh connection to the pawz database with MARS enabled, logs any failure, and
     * returns con, which is null on failure.
     */
    public synchronized Connection initDBConn(String ip, String sql_port){
		String url_db = "jdbc:microsoft:sqlserver://";
		// Credentials come from the pawz.dsn.user and pawz.dsn.password system properties, with
		// built-in defaults when they are unset.
		String username= System.getProperty("pawz.dsn.user", "PAWZDSN");
		String password= System.getProperty("pawz.dsn.password", "CHANGE_ME");
			
		Server.log("MonitorRT.initDbConn, ip ="+ ip + " and sql_port=" + sql_port);
		try{
			Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver");
			con = DriverManager.getConnection(url_db + ip + ":" + sql_port + ";" + "DatabaseName=pawz; MARS_Connection=yes;", username, password);
		} catch (ClassNotFoundException cnfe){
			Server.log( "MonitorRT.initDbConn, ClassNotFoundException", true);
			Server.log( cnfe ,true);
			con = null;
		} catch (SQLException sqle){
			Server.log( "MonitorRT.initDbConn, SQLException", true);
			Server.log( sqle,true );
			con = null;
		}catch (Exception e){
			Server.log( "MonitorRT.initDbConn, Exception", true);
			Server.log( e, true );
			con = null;
		}
		return con;
	}
	
	synchronized void deleteDataSourceVM(DataSourceVM dataSourceVM){
		dataSourcesVM.remove(dataSourceVM.getIpAddress());
	}

	/**
	 * Calls each thread's own termin8 and then removes it, leaving the table empty.
	 */
	public synchronized void termin8(){
		Enumeration e=dataSourcesVM.elements();
		String ip="";
  
		DataSourceVM d;		
		while(e.hasMoreElements()==true){	
		    d=(DataSourceVM)e.nextElement();
			ip=d.ipAddress;
			d.termin8();
		    dataSourcesVM.remove(ip);
	    }
    }
	   
    /**
     * Flags as stopped and removes every thread whose host IP appears among the started_nodes
     * values; threads for hosts absent from started_nodes are kept.
     */
    public synchronized void removeThreadsWithNoNode(){
    	Enumeration en_Thread = dataSourcesVM.keys();
    	Enumeration en_Collector = started_nodes.elements();
    	
    	String host_ip_thread = "";
    	String host_ip_collector = "";
    	
    	while(en_Thread.hasMoreElements())
    	{
    		host_ip_thread = en_Thread.nextElement().toString();
    		// The inner scan restarts for each host so each one is compared against all started
    		// nodes.
    		en_Collector = started_nodes.elements();
    		boolean flag = false;
    		while(en_Collector.hasMoreElements())
    		{
    			host_ip_collector = en_Collector.nextElement().toString();
    			if(host_ip_thread.equals(host_ip_collector))
    			{
    				flag = true;
    				break;
    			}
    		}
    		if(flag)
    		{
    			DataSourceVM dvm = (DataSourceVM) dataSourcesVM.get(host_ip_thread);
    			dvm.stop=true;
    			dataSourcesVM.remove(host_ip_thread);
    		}
    	}
    }	   
}

/*
 * Pools JDBC connections: idle ones sit in a free vector, and each one handed out is keyed in a
 * hashtable to a ConnectionUser that records a caller label, the thread and the checkout time.
 * getConnection loops on getConnectionFromManager under lockObject. That method reuses the oldest
 * free connection, reopening it if dead, or opens a new one while fewer than maxconnections are
 * active, and otherwise returns null so the caller waits. releaseConnection moves a connection
 * back and wakes one waiter. The driver flag, the limit and the timeout are static, so every pool
 * shares them.
 */
package com.jalvanor.pawz.purge.db;

import com.jalvanor.pawz.purge.Logger.DebugPrintSwitch;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Conn
{
	private	String dburl;
	private String username = null;
	private	String password = null;
	/**
	 * Shared by every pool, and checked against the active count only when the free list is empty.
	 */
	private	static	int	 maxconnections = 30;
	private	static	long timeout = 5000;
	private	Vector freeConnections		   = new Vector();
	private Hashtable activeConnections	= new Hashtable();
	/**
	 * Guards the compound checks and moves across both collections, and is the monitor that
	 * waiters block on and releaseConnection notifies.
	 */
	private Object lockObject = new Object();
	private	boolean	isInitDone	= false;
	public	static	boolean isMSJDBCdriver	= false;
	public	static	boolean tryLoadingMSJDSBCdriver	= false;
	public	static	boolean driverLoaded = false;

	/**
	 * Loads the named driver class by reflection and registers an instance with DriverManager; any
	 * failure propagates to loadDriver.
	 */
	public	static	void loadMSJDBCDriver() throws	ClassNotFoundException,
		IllegalAccessException,InstantiationException,
		SQLException
	{
		Driver driver = (Driver) Class.forName(
			"sun.jdbc.odbc.JdbcOdbcDriver").newInstance();
		DriverManager.registerDriver(driver);
		isMSJDBCdriver = true;
	}

	public	static	void loadDriver()
	{
		try
		{
			DebugPrintSwitch.Debugln("PAWZ-Info","","",
                        	"Trying to load Microsoft JDBC driver..",
                        	"In Process");
			loadMSJDBCDriver();
			DebugPrintSwitch.Debugln("PAWZ-Info","","",
                        	"Loaded Microsoft JDBC driver..",
                        	"Completed");
		}
		catch(Exception e)
		{
			DebugPrintSwitch.Debugln("PAWZ-Info","","",
                        	"Unable to load Microsoft JDBC driver..",
                        	"Error");
			e.printStackTrace();
		}
		// Set even when loading failed, so later callers do not retry.
		driverLoaded	= true;
	}

	public static int getMaxConnections()
	{
		return maxconnections;
	}

	public static void setMaxConnections(int	max)
	{
		maxconnections = max;
	}

	public void setDataSource(String db_url,
		String user_name, String pass_word)
	{
		dburl = db_url;
		username = user_name;
		password = pass_word;
	}

	public String toString()
	{
		return	dburl;
	}

	public	Conn()
	{
	}

	/**
	 * Null credentials make createConnection use the URL-only DriverManager overload.
	 */
	public	Conn(String db_url) throws SQLException
	{
		this(db_url,null,null);
	}

	public	Conn(String db_url, String user_name,String pass_word)
		throws	SQLException
	{
		dburl = db_url;
		username = user_name;
		password = pass_word;
		if(!driverLoaded)
			loadDriver();
		if(isInitDone)
			return;
		isInitDone	= true;
		// Seeds the pool with one idle connection; a connect failure leaves the constructor as an
		// SQLException.
		freeConnections.addElement(createConnection());
	}

	public	Conn(String db_url, String user_name,
		String pass_word, int connectionLimit)
		throws	SQLException
	{
		dburl = db_url;
		username = user_name;
		password = pass_word;
		if(!driverLoaded)
			loadDriver();
		if(isInitDone)
			return;
		isInitDone	= true;
		// Opens connectionLimit connections up front; a zero or negative limit leaves the free
		// list empty, and the pool then grows on demand.
		for(int i=0 ; i<connectionLimit ; i++)
		{
			Connection conn;
			try
			{
				conn = createConnection();
			}
			catch(SQLException e)
			{
				// Closes what was opened before the failure so a half-built pool keeps no
				// connections.
				shutdown();
				throw e;
			}
			freeConnections.addElement(conn);
		}
	}

	/**
	 * Stores new credentials, then tops the pool up to connectionLimit: with limit 10, 3 free and
	 * 2 active, diffCon is 5 and five connections are added, while a negative difference adds
	 * none. The adding step runs only while isInitDone is false, which holds only for a pool built
	 * with the no-arg constructor and not yet updated.
	 */
	public	void	updateConn(String db_url,
		String user_name,
		String pass_word,
		int connectionLimit)
		throws	SQLException
	{
		dburl = db_url;
		username = user_name;
		password = pass_word;	
		int	freeCon	= freeConnections.size();
		int	ActCon	= activeConnections.size();
		int	totalCon	= freeCon+ActCon;
		int	diffCon	= (connectionLimit-totalCon);
		if(!driverLoaded)
			loadDriver();
		if(isInitDone)
			return;
		isInitDone	= true;
		for(int i=0 ; i<diffCon ; i++)
		{
			Connection conn = createConnection();
			freeConnections.addElement(conn);
		}
		freeCon	= freeConnections.size();
		ActCon	= activeConnections.size();
		totalCon	= freeCon+ActCon;
	}

	private	Connection createConnection() throws SQLException
	{
		// A null username selects the URL-only overload; otherwise the password is passed as
		// given.
		if(username == null)
			return DriverManager.getConnection(dburl);
		return DriverManager.getConnection(dburl,username,password);
	}

	/**
	 * Treats a closed connection, or one that cannot create a statement, as dead; errors while
	 * closing the probe statement are ignored.
	 */
	private	boolean	isConnectionAlive(Connection	c)
	{
		try
		{
			if(c.isClosed())
				return false;
			Statement st = c.createStatement();
			if(st	==	null)
				return false;
			try
			{
				st.close();
			}
			catch(Exception e){}
			return	true;
		}
		catch(SQLException e)
		{
			return false;
		}
	}

	private	void	waitForConnection(long millis)
	{
		synchronized(lockObject)
		{
			try
			{
				// wait releases lockObject while blocked, so releaseConnection can get in even
				// though getConnection holds it; interruptions and early wakeups just return to
				// the caller's loop.
				lockObject.wait(millis);
			}
			catch(InterruptedException e){}
		}

	}

	public	Connection	getConnection(String userClass) throws SQLException
	{
		long	starttime = System.currentTimeMillis();
		long	waitTimeRemaining	= timeout;
		Connection	c;
		synchronized(lockObject)
		{
		while((c =  getConnectionFromManager(userClass)) == null)
		{
			// Recomputed on each pass so all wakeups share one budget: after 1200 ms the next wait
			// is at most 3800 ms. The <= 0 check also keeps wait from getting 0, which would block
			// with no limit.
			waitTimeRemaining = timeout-(System.currentTimeMillis()-starttime);
			if(waitTimeRemaining <= 0)
				throw	new SQLException(
					"Timed out waiting to get connection from pool");
			waitForConnection(waitTimeRemaining);
		}	
		}
		return c;
	}

	public	void	releaseConnection(Connection c)
	{
		if(c	==	null)
			return;
		synchronized(lockObject)
		{
			// Only connections this pool handed out go back; an unknown or already released one is
			// ignored, so a double release cannot list it twice.
			if(activeConnections.remove(c)!=null)
			{
				freeConnections.addElement(c);
				lockObject.notify();   //signal waiters
			}
		}
	}

	public	 void	printStats(Integer	debugLevel)
	{
	    DebugPrintSwitch.Debugln("PAWZ-Info","","",
		"DB Stats for " + dburl +" ; Number of connections in free list = " 
		+ freeConnections.size() + " ; Number of active connections =" 
		+ activeConnections.size() ,
	    	"");
		// A positive level also lists each active connection with its holder and how long it has
		// been held.
		if(debugLevel.intValue() > 0)
		{

			Enumeration	e = activeConnections.keys();
			long currentTime = System.currentTimeMillis();
			while(e.hasMoreElements())
			{
				Connection c = (Connection) e.nextElement();
				ConnectionUser	user = (ConnectionUser) activeConnections.get(c);
				if(user == null)
					continue;
				long timeheld = currentTime-user.getAcquisitionTime();
				if(debugLevel.intValue() > 0)
				{
				    DebugPrintSwitch.Debugln("PAWZ-Info","","",
					"Class "+user.getUserClass()
					+" thread "+user.getThread()+ " using "
					+c+ " for "+ timeheld + " ms",
					"");
				}
			}
		}
		System.err.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
	}


	public	 String	getStats(Integer	debugLevel)
	{
		String str = "XXXXXXXXXXXXXXXXXXXXXXXXXXXX\n";
		str = str + "DB Stats for " + dburl;
		str	= str + "Number of connections in free list = " + freeConnections.size()+"\n";
		str	= str + "Number of active connections ="
		+ activeConnections.size() + "-------------------\n";
		if(debugLevel.intValue() > 0)
		{

			Enumeration	e = activeConnections.keys();
			long currentTime = System.currentTimeMillis();
			while(e.hasMoreElements())
			{
				Connection c = (Connection) e.nextElement();
				ConnectionUser	user = (ConnectionUser) activeConnections.get(c);
				if(user == null)
					continue;
				long timeheld = currentTime-user.getAcquisitionTime();
				if(debugLevel.intValue() > 0)
				{
					str = str+"Class "+user.getUserClass()
					+" thread "+user.getThread()+ " using "
					+c+ " for "+ timeheld + " ms" + " \n";
				}
			}
		}
		str	= str	+ "XXXXXXXXXXXXXXXXXXXXXXXXXXXX\n";
		return str;
	}

	/**
	 * Closes every connection in both collections and ignores close errors, but leaves the entries
	 * in place; a free one handed out later fails isConnectionAlive and is replaced.
	 */
	public	void	shutdown()
	{
		Connection	c;
		for(int	i=0 ; i< freeConnections.size() ; i++)
		{
			c	= (Connection) freeConnections.elementAt(i);
			try
			{
				c.close();
				c = null;
			}
			catch(Exception e){}
		}
		Enumeration	e = activeConnections.keys();
		while(e.hasMoreElements())
		{
			c = (Connection) e.nextElement();
			try
			{
				c.close();
				c = null;
			}
			catch(Exception e1){}
		}
	}

	protected Connection getConnectionFromManager(String userClass) throws SQLException
	{
		//Get a connection from the free list
		synchronized(lockObject)
		{
			if(freeConnections.size()	> 0)
			{
				Connection c = (Connection)freeConnections.elementAt(0);
				freeConnections.removeElementAt(0);
				if(!isConnectionAlive(c))
				{
					try
					{
						c.close();
					}
					catch(SQLException e1){}
					// The dead connection is already out of the free list, so if reopening fails
					// the pool shrinks by one and the exception reaches the caller.
					try
					{ 
						c	= createConnection(); 
					}
					catch(SQLException e)
					{ 
						throw e;
					}
				}
				activeConnections.put(c,new ConnectionUser(userClass,
					Thread.currentThread(),
					System.currentTimeMillis()));
				return c;
			}
			else
			{	//check if it is possible to create a new connection
				// With the free list empty, the active count is the whole pool; returning null
				// makes getConnection wait.
				if(activeConnections.size() >= maxconnections)
					return	null;
				Connection c;
				try
				{
					c	= createConnection();
					activeConnections.put(c,new ConnectionUser(userClass,
						Thread.currentThread(),
						System.currentTimeMillis()));
				}
				catch(SQLException e)
				{
					throw e;
				}
				return c;
			}
		}
	}

	/**
	 * Opens a standalone connection outside any pool, loading the driver first if that has not
	 * been done yet.
	 */
	public	static	Connection createConnection(String  dburl,
						String username,
						String password)
						throws	SQLException
	{
		if(!driverLoaded)
			loadDriver();
		if(username == null)
			return DriverManager.getConnection(dburl);
		return DriverManager.getConnection(dburl,username,password);
	}
}

/*
 * Runs one background job per thread run against the graph server: browsing a host's objects,
 * instances and counters, loading counter values, exporting charts and CSV files, and saving,
 * plotting or deleting favorites. Each server job follows the same sequence. requestServer or
 * requestServerFav submits the request and gets a row id, waitForResponse polls that row's status,
 * getMiniCpc returns the name of the reply file, processReply or processFavoriteReply parses the
 * file into Node objects, and delMiniCpc removes it. In standalone mode the submit and poll steps
 * go straight to the GRAPHALL_REQUEST table through JDBC; otherwise they go through HTTP requests
 * to graphallrequest.asp. A caller fills the public fields and fetchChildren before start, run
 * picks the job from those fields, and stopThread resets the shared Integrator panels at the end.
 */
package com.jalvanor.pawz.graphall.client;

import java.applet.Applet;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A caller sets node, status, integrator, the favorite flags and favorite fields, then starts the
 * thread, and run performs a single job. As with any Thread, start can be called only once on an
 * instance.
 */
public class InfoProvider extends Thread
{
	public Node node;
	/**
	 * Tree browsing happens only when this is 0: run skips the node fetch for any other value, and
	 * processReply opens the reply but parses it only for 0.
	 */
	public int status;
	public Applet applet;
	/**
	 * tp and tpath identify the tree and the path that processReply collapses and expands after
	 * new children are read; fetchChildren sets both.
	 */
	public TreePanel tp;
	public TreePath tpath;
	// favourites
	public String usrName;
	/**
	 * addFavsToDB joins these elements with "#" to form the body of the ADDFAV request.
	 */
	public Vector tokens;
	/**
	 * Sent together with usrName in the PLOTFAV and DELFAV requests.
	 */
	public String favSelected;
	/**
	 * run checks favPlot, then favDelete, then favSave, runs only the first that is true and
	 * clears that flag afterwards.
	 */
	public boolean favPlot = false;
	public boolean favDelete =false;
	public boolean favSave =false;
	
	public boolean isStandalone = false;
	public String favName;
	EcpgfCounter pCounterFav;

	/**
	 * processReply calls nodeStructureChanged on this model after objects or counters are added.
	 */
	public DefaultTreeModel model;

	/**
	 * Every HTTP URL in this class is built from serverName and the static pawzPort. gfServer uses
	 * the port passed to the constructor.
	 */
	private String serverName = null;
	private GFServer gfServer = null;
	public int port;
	public Integrator integrator;
	/**
	 * Static, so it holds the dump interval from the last header read by any instance.
	 */
	public static int nDumpInterval;
	/**
	 * One row per favorite entry with four columns: host name, object name, instance name and
	 * counter name. sendFavName reads them in that order.
	 */
	public String[][] favInfo;

	/**
	 * Set by run once connect succeeds and cleared by disconnect, so a later run skips the
	 * connection check only while this stays true.
	 */
	public boolean connected = false;
	public boolean threadRunning = false;
	public boolean isFav = false;
        /**
         * Sent as the client name with every request and written to the CLIENT column in
         * standalone mode. It holds the local host address, or "UnknownGuest" when that cannot be
         * resolved.
         */
        public String MyName = null;

	/**
	 * pawzUrl hands the reply file from getObjects, getInstances, getCounters and
	 * processFavoriteReply to the parsers. aspUrl is overwritten by each HTTP request method.
	 */
	public URL pawzUrl = null, aspUrl = null;
	/**
	 * Port for every HTTP request. The constructor does not set it, so it has to be assigned
	 * before any request is made.
	 */
	static public int pawzPort ;

	/**
	 * Field separator in the request text built by requestServer, for example host*ip*dates*os*0.
	 */
	String separator = "*";

	/**
	 * Standalone database handles. Each database method opens them, uses them and closes them
	 * within one call, so they hold nothing between calls.
	 */
	ResultSet result = null;
	Connection con = null;
	Statement stmt = null;

	//For Standalone
	String DriverName = "sun.jdbc.odbc.JdbcOdbcDriver";
	/**
	 * JDBC data source for standalone mode; the user name and password come from the pawz.dsn.user
	 * and pawz.dsn.password system properties, with defaults.
	 */
	String url = "jdbc:odbc:PAWZ";
	String username = System.getProperty("pawz.dsn.user", "PAWZDSN");
	String password = System.getProperty("pawz.dsn.password", "CHANGE_ME");

	//for button suppression
	boolean buttonstate = false;

	/**
	 * The serverport argument goes only to GFServer; HTTP traffic uses pawzPort instead.
	 */
	public InfoProvider (String serverName, int serverport)
	{

		this.serverName = serverName;

		gfServer = new GFServer(this.serverName, serverport);
                try {
                // MyName falls back to "UnknownGuest" if the local host cannot be resolved, so
                // requests always carry a client name.
                InetAddress address = InetAddress.getLocalHost();
		MyName = address.getHostAddress();
                }catch(UnknownHostException uhe) {
                   MyName = "UnknownGuest";
                }
	}

	//Method to write bytes for the exported graph to a file in the server
	public void exportGraph(byte[] imgByte) 
	{

		//reload panel
		integrator.chartPanel.progressPanel.add(integrator.chartPanel.progress);
		// Uploads the chart image as text in three request kinds: CTR=0 reserves a server file,
		// CTR=2 appends a chunk of bytes, and CTR=1 closes the file and returns the row id of the
		// chart job. The method then waits for that job and opens the resulting file.
		integrator.chartPanel.progressPanel.add(integrator.chartPanel.pbar);
		integrator.chartPanel.controlPanel.add(integrator.chartPanel.progressPanel);
		// Sets the wait cursor. Every exit path below restores the default cursor.
		Integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
		int ctr=0;
		ArrayList iList=new ArrayList();
		String fname=null;
		int res=0;
		String aspChartFile="";
		boolean isWriting=false;
		// The first request (CTR=0) asks the server for the name of the file to write into; the
		// first line of the reply is that name.
		String aspQueryString = "/graphallrequest.asp?Type=CHART&ClientName=&HostName=&RequestType=CHART&Request=chart.txt&CTR=" + ctr + "&FILENAME=chart.txt";
		try
		{
			
			//requests server for a random filename
			URL aspUrl = new URL("http://" + this.serverName + ":" + this.pawzPort + aspQueryString.replaceAll(" " , "%20"));

			BufferedReader  buff = new BufferedReader(new InputStreamReader(aspUrl.openStream()));
			// aspChartFile names the target for the chunk requests. fname is replaced later by the
			// reply to the finish request.
			aspChartFile=buff.readLine();
			fname=aspChartFile;
	
			//begin writing the bytes to the file
			boolean newLine=false;
			ctr++;
			// Each byte is appended as "*" followed by its signed decimal value, so bytes {-1, 80}
			// become "*-1*80". Bytes are added while line is 300 or less, so line reaches 301, and
			// the next byte goes through the else branch and triggers a send. A full chunk
			// therefore holds 302 bytes.
			int line_strength=300;
			int line=0;
			String sLine="";
			for(int i=0; i<imgByte.length; i++) 
			{
				byte b=imgByte[i];
				String s= Byte.toString(b);
	
				if(line<=line_strength)
				{
					sLine = sLine + "*" + s;
					line=line + 1;
					newLine=false;
					// The last byte forces a send even when the chunk is not full. An empty array
					// sends no chunks, and only the finish request runs.
					if(i==imgByte.length-1)
						newLine=true;
				}
				else
				{
					sLine = sLine + "*" + s;
					newLine=true;
				}
	
				iList.add(s);
	
				if(newLine==true)
				{
					// Chunk request with CTR=2 and the reserved file name. The server answers 1
					// when it has accepted the chunk.
					aspQueryString = "/graphallrequest.asp?Type=CHART&ClientName=&HostName=&RequestType=CHART&Request=" + sLine + "&CTR=2&FILENAME=" + aspChartFile;
					aspUrl = new URL("http://" + this.serverName + ":" + this.pawzPort + aspQueryString.replaceAll(" " , "%20"));
	
					buff = new BufferedReader(new InputStreamReader(aspUrl.openStream())); 
	
					res = Integer.parseInt(buff.readLine());
					// Any reply other than 1 stops sending and clears the file names, and the
					// finish request below still runs. A reply of 1 resets the chunk buffer and
					// its counter.
					if(res!=1)
					{
						isWriting=false;
						aspChartFile=null; fname=null;
						break;
					}
					else
					{
						isWriting=true;
						newLine=false;
						line=0;
						sLine="";
					}
					
				} 
				
			}
	
			//request server to finish writing
			aspQueryString = "/graphallrequest.asp?Type=CHART&ClientName=&HostName=&RequestType=CHART&Request=" + aspChartFile + "&CTR=1&FILENAME=" + aspChartFile;
			aspUrl = new URL("http://" + this.serverName + ":" + this.pawzPort + aspQueryString.replaceAll(" " , "%20"));
			buff = new BufferedReader(new InputStreamReader(aspUrl.openStream()));
			fname=buff.readLine();
	
		}
		catch(IOException ioe)
		{
			System.out.println("Error in writing bytes... " + ioe.toString());
			showProgress("Graph export failed.", false);
			Integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		//the server replies with the row id of the chart request
		int fname_id=Integer.parseInt(fname);
		int rowid = fname_id;
		// A row id of 0 means the server did not register the job.
		if(rowid==0)
		{
			showProgress("Graph export failed.", false);
			Integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		// waitForResponse returns 1 for done, 0 for a timeout, or -1 for an error. Passing false
		// blanks the progress text while the job reports status 2.
		int res_status = waitForResponse(rowid, false);
		showProgress("", false);
		if(res_status == 1)
		{
			// Gets the name of the generated file. In standalone mode this call also deletes the
			// request row.
			String sFile = getMiniCpc(rowid);
			//Bring the generated file to the top, i.e. reload
			URL url = null;
			String graphfile = "/res/graphall/" + sFile;
			
			try
			{ 
				url = new URL("http", this.serverName, this.pawzPort, graphfile); 
				// standalone, no browser shows the file: its address is shown instead
				if (GraphClient.isStandalone)
					showProgress(url.toString(), false);
				else
				{
					applet.showStatus(graphfile);
					// Opens the chart in the browser frame named "chart" and shows its path in the
					// status bar.
					applet.getAppletContext().showDocument(url, "chart");
				}
			}
			catch(java.net.MalformedURLException e)	
			{ 				
				showProgress("Error in graph export: " + e.toString(), false); 
				Integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return; 
			}		
			Integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
		}
		else if(res_status == 0)
		{
			ErrorMessage ep = new ErrorMessage("Request Timed Out. Server is not responding.");
			Integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		else
		{
			// Any status other than 1 or 0 shows the server's description of this row.
			ErrorMessage ep = new ErrorMessage(getStatus(rowid));
			Integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}


	//method to generate export csv file
	public void exportCSV()
	{
		// Puts the progress label and bar back into the control panel, then lets ExportCSV build
		// the file on the server. A null file name only restores the cursor; any exception
		// restores it and shows the message.
		integrator.chartPanel.progressPanel.add(integrator.chartPanel.progress);
		integrator.chartPanel.progressPanel.add(integrator.chartPanel.pbar);
		integrator.chartPanel.controlPanel.add(integrator.chartPanel.progressPanel);

		ExportCSV csv = new ExportCSV();
		try
		{
			String sFile = csv.export(this.serverName, this.pawzPort);
			if(sFile != null)
			{
				//Bring the generated file to the top, i.e. reload
				URL url = null;
				// CSV files are served from /res/graphs/, while charts and reply files come from
				// /res/graphall/.
				String fname = "/res/graphs/" + sFile;
				url = new URL("http", this.serverName, this.pawzPort, fname);
				// standalone, no browser shows the file: its address is shown instead
				if (GraphClient.isStandalone)
					showProgress(url.toString(), false);
				else
				{
					applet.showStatus(fname);
					applet.getAppletContext().showDocument(url, "chart");
				}
				Integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			else
			{	Integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	}
		}
		catch(Exception e)
		{
			Integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
			e.printStackTrace();
			ErrorMessage ep = new ErrorMessage("Error in exporting graph: " + e.getMessage() + ". " + e.toString() );
		}

	}

	/**
	 * Standalone mode always counts as connected. Otherwise the connection is considered up if
	 * graphallrequest.asp can be opened; the reply is never read.
	 */
	private boolean connect()
	{
		boolean state = false;
		if(GraphClient.isStandalone)
		{ return true; }

		try
		{
			aspUrl = new URL("http://" + this.serverName + ":" + this.pawzPort + "/graphallrequest.asp");
			BufferedReader in = new BufferedReader(new InputStreamReader(aspUrl.openStream()));
			state = true;
		}
		catch(Exception e)
		{
			state = false;
		}

		return state;
	}

	/**
	 * Ends a job: clears threadRunning, removes the cancel button, restores all three cursors,
	 * repaints the progress panel at once and marks the instance disconnected.
	 */
	public void stopThread()
	{
		threadRunning = false;
		integrator.chartPanel.progressPanel.remove(integrator.chartPanel.cancelButton);
		integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		integrator.datePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		integrator.chartPanel.progressPanel.paint(integrator.chartPanel.progress.getGraphics());
		integrator.chartPanel.progressPanel.paint(integrator.chartPanel.progressPanel.getGraphics());
		integrator.thisApplet.invalidate();
		disconnect();
	}

	/**
	 * Same reset as stopThread(), with an option to blank the progress text. run passes false
	 * after getObjects so that the "Download Complete" message stays visible.
	 */
	public void stopThread(boolean clear)
	{
		threadRunning = false;
		if(clear)
			integrator.chartPanel.progress.setText(" ");
		integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		integrator.datePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		integrator.chartPanel.progressPanel.remove(integrator.chartPanel.cancelButton);
		integrator.chartPanel.progressPanel.paint(integrator.chartPanel.progressPanel.getGraphics());
		disconnect();

	}

	/**
	 * Reads lines until "</Objects>". Each line has the form name~id~flag, and flag "0" means the
	 * object has no instances; for example "Memory~4~0" becomes EcpgfObject("Memory", 4, false).
	 * The object goes into node.pObjectArray and is also attached as a child Node.
	 */
	private void addObjects(Node node, BufferedReader cpc_in) throws EcpgfException
	{
		String objLine = null;

		try
		{
			// The list is replaced on each call, so a second read replaces the earlier object
			// list.
			node.pObjectArray = new ArrayList(1);
			objLine = cpc_in.readLine();

			// If the stream ends before the closing tag, readLine returns null and compareTo
			// throws. A line with fewer than three fields or a non-numeric id also throws. The
			// catch below wraps all of these in EcpgfException.
			while(objLine.compareTo("</Objects>") != 0)
			{
				EcpgfObject pObject;
				StringTokenizer st = new StringTokenizer(objLine, "~");

				String strName = st.nextToken();
				String strId = st.nextToken();
				String strInst = st.nextToken();

				Integer i = new Integer(strId);
				int nId = i.intValue();

				if(strInst.compareTo("0") == 0)
					pObject = new EcpgfObject(strName, nId, false);
				else
					pObject = new EcpgfObject(strName, nId, true);

				node.pObjectArray.add(pObject);
				Node childNode = new Node(pObject);
				node.add(childNode);

				objLine = cpc_in.readLine();

				i = null;
				st = null;
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new EcpgfException(e.getMessage());
		}
		// Reached only after the whole section parsed without error.
		showProgress("   Download Complete " , false);
	}

	/**
	 * Reads instance names, one per line, until "</Instances>". Ids follow the order of the lines,
	 * starting at 0, so "_Total" then "C:" get 0 and 1. Each instance is registered on
	 * node.pObject, which therefore must be set, and the object is then marked as read.
	 */
	public void addInstances(Node node, BufferedReader cpc_in) throws EcpgfException
	{
		String strLine = null;
		try
		{
			node.pInstanceArray  = new ArrayList(1);
			strLine = cpc_in.readLine();
			int id = 0;
			while(strLine.compareTo("</Instances>") != 0)
			{
				EcpgfInstance pInstance = new EcpgfInstance(strLine, id);
				id = id + 1;
				node.pObject.addInstance(pInstance);
				node.pInstanceArray.add(pInstance);
				Node childNode = new Node(pInstance);
				node.addChild(childNode);
				strLine = cpc_in.readLine();
			}

			node.pObject.setRead(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new EcpgfException(e.getMessage());
		}
	}

	/**
	 * Reads lines of the form name~unit~id until "</Counters>", for example "Available
	 * Bytes~MB~12". Each counter is registered on the object or the instance, depending on the
	 * node's kind, and every child node copies the parent's dump interval.
	 */
	public void addCounters(Node node, BufferedReader cpc_in) throws EcpgfException
	{
		String strLine = null;

		try
		{
			node.pCounterArray = new ArrayList(1);

			strLine = cpc_in.readLine();
			while(strLine.compareTo("</Counters>") != 0)
			{
				StringTokenizer st = new StringTokenizer(strLine, "~");
				String counterName = st.nextToken();
				String uom = st.nextToken();
				String counterId = st.nextToken();

				Integer id = new Integer(counterId);
				EcpgfCounter pCounter = new EcpgfCounter(counterName, id.intValue(), uom);
				node.pCounterArray.add(pCounter);

				if(node.isObject)
					node.pObject.addCounter(pCounter);
				else if(node.isInstance)
				{
					node.pInstance.addCounter(pCounter);
					st = null;
				}

				Node childNode = new Node(pCounter);

				childNode.nDumpInterval = node.nDumpInterval;

				node.addChild(childNode);
				strLine = cpc_in.readLine();
			}

		}
		catch(Exception e)
		{
			System.out.println("AddCounters Exception caught...");
			e.printStackTrace();
			throw new EcpgfException(e.getMessage());
		}
	}

	/**
	 * Reads sample data until "</Counter Values>". An "<Interval>" line is followed by the sample
	 * index, and each later line of the form id~value stores a value at that index. Progress is
	 * index / nDataPoints * 100, so index 30 of 120 shows "25% Completed", and the label is
	 * repainted only when the percentage changes.
	 */
	public void getCounterValues(Node node, BufferedReader cpc_in) throws EcpgfException
	{
		int id = 0;
		int index = 0;
		String strLine = null;
		int last_percent = 0;

		try
		{
			integrator.chartPanel.progress.setText("  ");
			integrator.chartPanel.progress.paint(integrator.chartPanel.progress.getGraphics());

			strLine = cpc_in.readLine();
			while(strLine.compareTo("</Counter Values>") != 0)
			{
				// Checked before each line. Stopping here returns without marking the node as
				// read.
				if(integrator.stopInfoThread)
				{
					return;
				}

				if(strLine.compareTo("<Interval>") == 0)
				{
					String sInt = cpc_in.readLine();
					// A missing index is only logged. The Integer constructor then throws
					// NumberFormatException for null, which lands in the catch below as
					// "Connection Reset!".
					if(sInt == null)
					{  System.out.println("NULL value caught in getCounterValue()");}
					Integer i = new Integer(sInt);
					index = i.intValue();
					// The division is done in double. With nDataPoints at 0 the result is infinite
					// or NaN, and the int cast turns it into Integer.MAX_VALUE or 0.
					int percent = (int)(((double)index / (double)node.nDataPoints)*100);
					String progress = percent + "% Completed";

					if(percent != last_percent)
					{
						integrator.chartPanel.progress.setText(progress);
						integrator.chartPanel.progress.paint(integrator.chartPanel.progress.getGraphics());
						last_percent = percent;
					}

					i = null;
					progress = null;
					strLine = cpc_in.readLine();;
				}
				else if(strLine.compareTo("<Error>") == 0)
				{
					strLine = cpc_in.readLine();;
					integrator.chartPanel.progress.setText(strLine);
					integrator.chartPanel.progress.paint(integrator.chartPanel.progress.getGraphics());
					integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					integrator.datePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					strLine = cpc_in.readLine();
					stopThread(false);
					return;
				}
				else
				{
					StringTokenizer st = new StringTokenizer(strLine, "~");
					EcpgfCounter pCounter = null;
					int indx = st.countTokens();
					// A line with fewer than two fields is skipped.
					if(indx < 2)
					{
						// malformed line, skip it
						st = null;
					}
					else
					{
						Integer i = new Integer(st.nextToken());
						id = i.intValue();
						double value;
						try
						{
							Double d = new Double(st.nextToken());
							value = d.doubleValue();
						}
						catch(NumberFormatException m)
						{
							System.out.println("Warning: Number Format Exception on id " + id);
							value = 0;
						}


						st = null;
						i = null;
						Double d = null;

						// Instance nodes look the counter up through their instance, and object
						// nodes through their object.
						if(node.isInstance)
							pCounter = node.pInstance.findCounter(id);
						else if(node.isObject)
							pCounter = node.pObject.getCounterById(id);

						// An unknown counter id skips the line. This branch reads the next line
						// itself because continue bypasses the readLine at the bottom of the loop.
						if(pCounter == null)
						{
							strLine = cpc_in.readLine();
							continue;
						}

						// The value list is allocated with nDataPoints slots when the first value
						// arrives, so getHeader must already have set nDataPoints.
						if(!pCounter.valueListAllocated())
						{
							pCounter.allocateValueList(node.nDataPoints);
						}

						pCounter.setValue(index, value);

					}
				}

				strLine = cpc_in.readLine();
			}

			// The node is marked as read only after the closing tag has been seen.
			if(node.isObject)
				node.pObject.setRead(true);
			else if(node.isInstance)
				node.pInstance.setRead(true);

		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("Connection Reset. \nStopping Thread...");
			integrator.chartPanel.progress.setText("Connection Reset!");
			integrator.chartPanel.progress.paint(integrator.chartPanel.progress.getGraphics());
			integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			integrator.datePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			throw new EcpgfException(e.getMessage());
		}
	}

	/**
	 * Reads lines of the form dataPoints~dumpInterval until "</Header>"; "120~30" sets nDataPoints
	 * to 120 and nDumpInterval to 30. If there are several lines, the last one wins, and the value
	 * is also copied into the static nDumpInterval.
	 */
	private void getHeader(Node node, BufferedReader cpc_in) throws EcpgfException
	{
		String strLine = null;

		try
		{
			strLine = cpc_in.readLine();
			while((strLine.compareTo("</Header>") != 0))
			{
				StringTokenizer st = new StringTokenizer(strLine, "~");
				String token = st.nextToken();
				Integer dataPoints = new Integer(token);
				node.nDataPoints = dataPoints.intValue();

				token  = st.nextToken();
				Integer dumpInterval = new Integer(token);
				node.nDumpInterval = dumpInterval.intValue();
				nDumpInterval = node.nDumpInterval ;

				strLine = cpc_in.readLine();
				dataPoints = null;
				dumpInterval = null;
				st = null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new EcpgfException(e.getMessage());
		}
	}

	/**
	 * Opens the reply file at pawzUrl and acts on each section tag it meets. It returns true after
	 * Objects, Instances or Counter Values, keeps reading after Header, Counters and Progress, and
	 * returns false on Error, on a stop request or when the file cannot be opened. Lines it does
	 * not recognise are ignored.
	 */
	private boolean processReply(Node node, int status)
	{
		if(pawzUrl == null)
			return false;

		BufferedReader cpc_in = null;

		try
		{
			cpc_in = new BufferedReader(new InputStreamReader(pawzUrl.openStream()));
		}
		catch(IOException ioe)
		{
			System.out.println("File is not available");
			showProgress("Could not read from URL. " + ioe.toString(), false);

			return false;
		}

		String pString = null;
		if(status == 0)
		{
			String strLine = null;
			boolean readmore = true;

			while(readmore)
			{
				try
				{
					// Checked before every line, so a stop request ends parsing between sections.
					if(integrator.stopInfoThread)
					{
						return false;
					}

					strLine = cpc_in.readLine();
					if(strLine.compareTo("<Header>") == 0)
					{
						getHeader(node, cpc_in);
						continue;
					}
					else if(strLine.compareTo("<Objects>") == 0)
					{
						addObjects(node, cpc_in);
						node.readData = true;
						// Collapsing and then expanding the path makes the tree show the children
						// that were just added.
						tp.collapsePath(tpath);
						tp.expandPath(tpath);
						tp.invalidate();
						tp.repaint();
						model.nodeStructureChanged(node);
						Integrator.thisApplet.invalidate();
						Integrator.thisApplet.repaint();

						return true;
					}
					else if(strLine.compareTo("<Counters>") == 0)
					{
						// After counters the loop keeps reading, so any later section in the same
						// file, such as counter values, is handled in the same pass.
						addCounters(node, cpc_in);
						node.readData = true;
						if(tp.isCollapsed(tpath))
							tp.expandPath(tpath);
						tp.invalidate();
						tp.repaint();
						model.nodeStructureChanged(node);
						Integrator.thisApplet.invalidate();
						Integrator.thisApplet.repaint();
						continue;
					}
					else if(strLine.compareTo("<Counter Values>") == 0)
					{
						getCounterValues(node, cpc_in);
						node.readData = true;
						if(tp.isCollapsed(tpath))
							tp.expandPath(tpath);
						tp.invalidate();
						tp.repaint();
						Integrator.thisApplet.invalidate();
						Integrator.thisApplet.repaint();

						return true;
					}
					else if(strLine.compareTo("<Instances>") == 0)
					{
						addInstances(node, cpc_in);
						node.readData = true;
						TreeNode tn = node;
						tp.collapsePath(tpath);
						tp.expandPath(tpath);
						tp.invalidate();
						tp.repaint();
						Integrator.thisApplet.invalidate();
						Integrator.thisApplet.repaint();
						return true;
					}
					else if(strLine.compareTo("<Progress>") == 0)
					{
						// The line after "<Progress>" is shown as the status text.
						pString = cpc_in.readLine();
						integrator.chartPanel.progress.setText(pString);
						integrator.chartPanel.progress.paint(integrator.chartPanel.progress.getGraphics());
					}
					else if(strLine.compareTo("<Error>") == 0)
					{
						strLine = cpc_in.readLine();
						if(strLine == null)
							strLine = "unknown error";
						integrator.chartPanel.progress.setText(strLine);
						integrator.chartPanel.progress.paint(integrator.chartPanel.progress.getGraphics());
						integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						integrator.datePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						strLine = cpc_in.readLine();
						// stopThread(false) keeps the server's error text in the label.
						stopThread(false);
						return false;
					}

				}
				catch(NullPointerException npe)
				{
					// When readLine returns null at the end of the file, compareTo throws. The
					// flag set here makes the next pass of the loop return false.
					integrator.stopInfoThread = true;
					npe.printStackTrace();
				}

				catch(Exception e)
				{
					e.printStackTrace();
					return false;
				}
			}
			return true;
		}

		return true;
	}

	/**
	 * Downloads a favorite reply file. The first line is "<Error>" or "<FavSaved>" (each followed
	 * by a message and one more line) or "<FAVDATA>". After that, "<RC>" gives the row count, and
	 * each "<FAV>"..."</FAV>" block fills one row of favInfo up to "</FAVDATA>". The rows are then
	 * rebuilt into chart counters by sendFavName.
	 */
	private void processFavoriteReply(Node node, String mCpcObj)
	{
		try
		{
			pawzUrl = new URL("http" + "://" + this.serverName + ":" + this.pawzPort + "/res/graphall/" + mCpcObj);
		}
		catch (MalformedURLException mue)
		{
			System.out.println(mue.toString());
			showProgress("Data file is not available at the specific path.", false);
			integrator.chartPanel.progress.paint(integrator.chartPanel.progress.getGraphics());
			return;
		}

		BufferedReader cpc_in = null;
		try
		{
			cpc_in = new BufferedReader(new InputStreamReader(pawzUrl.openStream()));
		}
		catch(IOException ioe)
		{
			System.out.println("File is not available: " + ioe.toString());
			return;
		}

		int row_count=0, rc=0;

		String strLine = null;
		int dumpinterval;				
		// Without a node the dump interval defaults to 2.
		if(node!=null) 
		{	dumpinterval=node.nDumpInterval;}
		else
		{dumpinterval=2;}
		System.out.println("processFavoriteReply: DumpInterval  "+dumpinterval);
		try
		{			
			strLine = cpc_in.readLine();
			if(strLine.equals("<Error>"))
			{
				strLine = cpc_in.readLine();
				if(strLine == null)
					strLine = "unknown error";
				integrator.chartPanel.progressPanel.add(integrator.chartPanel.progress);
				integrator.chartPanel.progress.setText(strLine);
				integrator.chartPanel.progress.paint(integrator.chartPanel.progress.getGraphics());
				strLine = cpc_in.readLine();	
			}
			else if(strLine.equals("<FavSaved>"))
			{
				strLine = cpc_in.readLine();
				if(strLine == null)
				strLine = "unknown error";
				integrator.chartPanel.progressPanel.add(integrator.chartPanel.progress);
				integrator.chartPanel.progress.setText(strLine);
				integrator.chartPanel.progress.paint(integrator.chartPanel.progress.getGraphics());
				strLine = cpc_in.readLine();
			}
			else if(strLine.equals("<FAVDATA>"))
			{strLine = cpc_in.readLine(); }

			while(!strLine.equals("</FAVDATA>"))
			{
				if(strLine.equals("<RC>"))
				{
					String row = cpc_in.readLine();
					Integer row_count2=new Integer(row);
					row_count=row_count2.intValue();
					rc = row_count;
					// A row count of 0 shows an error and stops, so sendFavName is never called.
					if(row_count== 0 )
					{
						ErrorMessage err=new ErrorMessage("<html>Invalid information for this favorite</html>");
						return;
					}
					// favInfo has four columns, so a block with more than four lines overflows,
					// and the general catch reports that the data is not available.
					favInfo=new String[row_count][4];				
					strLine=cpc_in.readLine();
				}
				if(strLine.equals("</RC>"))
				{				                                
					strLine=cpc_in.readLine();
				}

				int j=0;
				// Each pass expects a "<FAV>" block. Its lines fill columns 0, 1, 2 and so on in
				// order, for example host, object, instance and counter.
				for(int i=0; i<row_count; i++)
				{
					if(strLine.equals("<FAV>"))
					{
						strLine=cpc_in.readLine();
						while(!strLine.equals("</FAV>"))
						{
							favInfo[i][j]=strLine;
							j++;
							strLine = cpc_in.readLine();
						}
						j=0;
						strLine=cpc_in.readLine();
					}
				}
			}

			sendFavName(favInfo,dumpinterval);
			cpc_in = null;
			pawzUrl = null;
		}
		catch(Exception e)
		{
			System.out.println("Error in reading favorite information or data is not available.");
			showProgress("Data is not available for this favorite.", false);
		}
	}

	/**
	 * Rebuilds each favorite row into a chart counter. For each row, cols steps 0→1→(2)→3→0 within
	 * one pass of k: it creates the host node, picks the object by name, picks the instance if the
	 * object has instances, and picks the counter. Each level's children are loaded through
	 * treePanel.favMethods before the next level looks them up.
	 */
	private void sendFavName(String[][] favInform, int dumpinterval)
	{
		favInfo=favInform;
		NodeNames nodeNames=null;
		Node rootNode;
		Node node=null, grp=null, hostNode=null, hostMet=null, hostSubMet=null, hostCounter=null;
		String nodes=null;
		EcpgfObject pObject=null;
		EcpgfCounter pCounter=null;
		EcpgfInstance pInstance=null;

		rootNode = new Node("PAWZServer:" + this.serverName);
		rootNode.isRoot = true;

		// The host list comes from NodeNames, using the applet's code base, or, in standalone
		// mode, from the "nodes" system property with a built-in default.
		if(!GraphClient.isStandalone)
		{
			URL url=this.integrator.treePanel.ap.getCodeBase();

			nodeNames = new NodeNames(url);
			nodes= nodeNames.fetchNodeNames();
		}
		else
		{
			nodes = System.getProperty("nodes", "labgroup$host001.example$Windows$192.168.1.10$365$admin;labgroup$host001.example$Windows$192.168.1.10$365$admin;labgroup$host002.example$Windows$192.168.1.11$365$admin;labgroup$host002.example$Windows$192.168.1.11$365$admin;labgroup$host003.example$Windows$192.168.1.12$365$admin;labgroup$host009.example$Windows$192.168.1.9$365$admin;labgroup$host009.example$Windows$192.168.1.9$365$admin;labgroup$host015.example$Windows$192.168.1.15$365$admin;labgroup$host015.example$Windows$192.168.1.15$365$admin;labgroup$host099.example$Windows$192.168.1.99$365$admin;labgroup$host099.example$Windows$192.168.1.99$365$admin;labgroup$laptop.example$Windows$192.168.1.119$365$admin;labgroup$laptop.example$Windows$192.168.1.119$365$admin;labgroup$linuxbox.example$Linux$192.168.1.34$365$admin;labgroup$linuxbox.example$Linux$192.168.1.34$365$admin;labgroup$solarisbox.example$Sun Solaris x86$192.168.1.51$365$admin;labgroup$solarisbox.example$Sun Solaris x86$192.168.1.51$365$admin;Other$lin$Linux$0.0.0.3$365$admin;Other$Windows cluster$Windows$0.0.0.1$365$admin;");
		}

		// Entries are separated by ";" and have the form group$name$os$ip$freq$menu. Only the
		// name, os and ip are used below.
		StringTokenizer nodeinfo = new StringTokenizer(nodes, ";");
		int count = nodeinfo.countTokens();
		String[] groupName = new String[count];
		String[] name = new String[count];
		String[] osname = new String[count];
		String[] IpAddr = new String[count];
		String osName = null;
		String Ipaddr = null;
		String groupname = null;

		for(int i=0; i<count; i++)
		{
			StringTokenizer nodeattr = new StringTokenizer(nodeinfo.nextToken(), "$");
			groupName[i] = new String(nodeattr.nextToken());
			name[i] = new String(nodeattr.nextToken());
			osname[i] = new String(nodeattr.nextToken());
			IpAddr[i] = new String(nodeattr.nextToken());
			Integer freq = new Integer(nodeattr.nextToken());
			String menu = new String(nodeattr.nextToken());
		}

		int cols=0;
		boolean threadFinished=false;

		for(int k=0; k<favInfo.length; k++) 
		{
			integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));                                     
			integrator.datePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));    

			if(cols==0)
			{
				String nodename = favInfo[k][0];
				integrator.treePanel.rootNode=rootNode;
				for(int i=0; i<count; i++)
				{
					// Looks up the OS and address of the favorite's host by name. If several
					// entries match, the last one wins.
					if(name[i].equals(nodename)) {
						osName=osname[i];
						Ipaddr=IpAddr[i];
					}
				}
			
				node = new Node(nodename, Ipaddr, osName);
				node.setParent(rootNode);
				node.nDumpInterval = dumpinterval;
				hostNode = node;
				// The next stage reads node.pObjectArray, so favMethods must have filled it for
				// the host node by this point.
				threadFinished = integrator.treePanel.favMethods(node);
				cols=1;
			}

			if(cols==1)
			{
				String nodename = favInfo[k][1];                               
				String[] objName=new String[node.pObjectArray.size()]; 
				String[] objId=new String[node.pObjectArray.size()]; 
				String[] objBoolean=new String[node.pObjectArray.size()];                          
				for(int i=0; i<node.pObjectArray.size(); i++)
				{
					// The lookup expects each object's toString to read name~id~flag. Flag "0"
					// skips the instance stage by jumping straight to cols 3.
					String objString = new String(node.pObjectArray.get(i).toString());
					StringTokenizer stk = new StringTokenizer(objString,"~");
					objName[i]=stk.nextToken();                                                                                                       
					objId[i]=stk.nextToken();
					objBoolean[i]=stk.nextToken();

					if(objName[i].equals(nodename))
					{ 
						Integer interg = new Integer(objId[i]);
						int nId = interg.intValue();
						if(objBoolean[i].compareTo("0") == 0) 
						{
							pObject = new EcpgfObject(objName[i], nId, false);
							cols=3;
						}
						else
						{
							pObject = new EcpgfObject(objName[i], nId, true);
							cols=2;
						}
					}
				}

				node = new Node(pObject);
				node.nDumpInterval = dumpinterval;
				hostMet = node;     
				node.setParent(hostNode);
				threadFinished = integrator.treePanel.favMethods(node);
			}

			if(cols==2)
			{
				String nodename = favInfo[k][2];
				nodename = nodename.trim();
				String[] instName=new String[node.pInstanceArray.size()];
				String[] instId=new String[node.pInstanceArray.size()];

				for(int i=0; i<node.pInstanceArray.size(); i++)
				{
					// Instances are matched on the name part of toString; the stored name is
					// compared after trimming.
					String objString = new String(node.pInstanceArray.get(i).toString());
					StringTokenizer stk = new StringTokenizer(objString,"~");
					instName[i]=stk.nextToken();
					instId[i]=stk.nextToken();
					if(instName[i].equals(nodename))
					{  
						Integer interg = new Integer(instId[i]);
						int nId = interg.intValue();

						pInstance = new EcpgfInstance(instName[i], nId);
					}
				}

				node = new Node(pInstance);
				node.nDumpInterval = dumpinterval;
				hostSubMet = node;
				node.setParent(hostMet);
				threadFinished = integrator.treePanel.favMethods(node);
				cols=3;
			}
			if(cols==3)
			{
				String nodename = favInfo[k][3];   
				nodename = nodename.trim();
				String[] countName=new String[node.pCounterArray.size()];
				String[] uom=new String[node.pCounterArray.size()];
				String[] counterId=new String[node.pCounterArray.size()];

				for(int i=0; i<node.pCounterArray.size(); i++)
				{
					String objString = new String(node.pCounterArray.get(i).toString());
					StringTokenizer stk = new StringTokenizer(objString,"~");
					countName[i]=stk.nextToken();

					if(countName[i].equals(nodename))
					{
						pCounter = (EcpgfCounter) node.pCounterArray.get(i);
					}

					uom[i]=stk.nextToken();

					counterId[i]=stk.nextToken();
					
					// the favorite may store the counter name with its unit appended
					countName[i] = countName[i].trim();
					countName[i] = countName[i].concat(" ");
					countName[i] = countName[i].concat(uom[i]);
					
					if(countName[i].equals(nodename)) 
					{
						pCounter = (EcpgfCounter) node.pCounterArray.get(i);
					}
				}

				node = new Node(pCounter);

				// The counter's parent is the instance node when the row had one, otherwise the
				// object node. hostSubMet is cleared so that the next row does not reuse this
				// instance.
				if(hostSubMet == null)   
				{
					node.setParent(hostMet);    
				}
				else    
				{
					hostSubMet.setParent(hostMet); 
					node.setParent(hostSubMet);
				}

				hostSubMet = null;
				node.nDumpInterval = dumpinterval;
				// Hands the finished counter node to the chart, and cols goes back to 0 for the
				// next row.
				integrator.addCounter(node);	
				cols=0;
			}
		}

		integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));                                     
		integrator.datePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		Integrator.thisApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));    

		integrator.treePanel.setVisible(true);
		integrator.datePanel.setVisible(true);
		Integrator.thisApplet.setVisible(true);
		Integrator.thisApplet.invalidate();
		Integrator.thisApplet.repaint();
	}

	/**
	 * Builds "<ADDFAV>#t1#t2#...#</ADDFAV>" from tokens, so ["a","b"] becomes
	 * "<ADDFAV>#a#b#</ADDFAV>". It submits the request, waits for it and removes the reply file.
	 * The favorites combo is refreshed after success or an exception, but not after a timeout or a
	 * server error, which return early.
	 */
	public void addFavsToDB(Node node) throws Exception
	{
		showProgress("Saving favorite... please wait...",true);

		int count=0;
		String request="";
		int rowid =0;	
		String dataReq =new String("<ADDFAV>"); 
		request=dataReq;

		try 
		{
			for(int j=0;j<tokens.size(); j++)
			{
				request=request+"#"+tokens.elementAt(j);
			} 

			dataReq ="</ADDFAV>"; 

			request=request+"#"+dataReq;

			rowid = requestServerFav("<ADDFAV>", request);

			if(rowid == 0)
			{
				showProgress("Could not communicate with ASP. Try Later.", false);
				integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}

			int res_status = waitForResponse(rowid, true);

			if(res_status == 1)
			{
				showProgress("Favorite information saved!", false);
				// getMiniCpc is called only to learn the reply file name so that delMiniCpc can
				// remove it.
				String sFile = getMiniCpc(rowid);

				delMiniCpc(sFile);
				dataReq = null;
			}
			else if(res_status == 0)
			{
				showProgress("", false);
				ErrorMessage ep = new ErrorMessage("Request Timed Out. Server is not responding.");
				return;
			}
			else
			{
				showProgress("", false);
				ErrorMessage ep = new ErrorMessage(getStatus(rowid));
				return;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			showProgress("", false);
		}
		showProgress("", false);
		integrator.datePanel.addFavToCombo();
	}

	/**
	 * Sends "<PLOTFAV>#user#favorite#</PLOTFAV>", waits for the server, then parses the reply file
	 * and deletes it. If the try block throws, mCpcObj is still "" and processFavoriteReply is
	 * called with that name.
	 */
	private void plotFav(Node node) throws Exception
	{	

		String dataReq=new String("<PLOTFAV>");
		int rowid=0;
		String request = dataReq.toString();
		String mCpcObj="";

		try
		{
			request = request + "#" + usrName + "#" + favSelected + "#" + "</PLOTFAV>";

			rowid = requestServerFav(dataReq, request);																		
			if(rowid == 0)
			{
				showProgress("Could not communicate with ASP. Try Later.", false);
				integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}

			int res_status = waitForResponse(rowid, true);

			if(res_status == 1)
			{
				mCpcObj = getMiniCpc(rowid);
				dataReq = null;
			}
			else if(res_status == 0)
			{
				showProgress("", false);
				ErrorMessage ep = new ErrorMessage("Request Timed Out. Server is not responding.");
				return;
			}
			else
			{
				showProgress("", false);
				ErrorMessage ep = new ErrorMessage(getStatus(rowid));
				return;
			}
		}
		catch(Exception e)
		{	e.printStackTrace();	}

		processFavoriteReply(node, mCpcObj);
		delMiniCpc(mCpcObj);
	}

	/**
	 * Sends "<DELFAV>#user#favorite#</DELFAV>". On success it shows a dialog and removes the reply
	 * file; a timeout or a server error shows an ErrorMessage instead.
	 */
	private void deleteFav() throws Exception
	{
		//reload panel
		integrator.chartPanel.progressPanel.add(integrator.chartPanel.progress);
		integrator.chartPanel.progressPanel.add(integrator.chartPanel.pbar);
		integrator.chartPanel.controlPanel.add(integrator.chartPanel.progressPanel);
		//reload panel ends

		showProgress("Deleting favorite... please wait...",false);

		String dataReq = new String("<DELFAV>"); 
		int rowid = 0; 

		String request = dataReq;

		try
		{

			request = request + "#" + usrName + "#" + favSelected + "#" + "</DELFAV>"; 

			rowid = requestServerFav(dataReq, request);  

			if(rowid == 0)
			{
				showProgress("Could not communicate with ASP. Try Later.", false);
				integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}  

			int res_status = waitForResponse(rowid, true);

			if(res_status == 1)
			{
				showProgress("Favorite deleted successfuly!", false);
				//dialog box to notify that the favorite is deleted
				JOptionPane.showMessageDialog(null,"Favorite deleted successfuly!");
				delMiniCpc(getMiniCpc(rowid));
				dataReq = null;
			}
			else if(res_status == 0)
			{
				//Display a label/Message: Request Timed Out
				showProgress("", false);
				ErrorMessage ep = new ErrorMessage("Request Timed Out. Server is not responding.");
				return;
			}  
			else
			{
				showProgress("", false);
				ErrorMessage ep = new ErrorMessage(getStatus(rowid));
				return;
			}  
		}
		catch(Exception e)
		{	e.printStackTrace();	} 
	}




	//Submits a chart request to the server and returns its row id
	public int requestServerGraph(String fname)
	{
		// Returns 0 when the request cannot be sent. A reply that is not a number throws
		// NumberFormatException, which is not an IOException and so leaves this method.
		int rowid=0;
		try
		{
			System.out.println("Processing graph... " + fname);
	
			String aspQueryString = "/graphallrequest.asp?Type=NEWGRAPH&ClientName=" + MyName + "&HostName= &RequestType=CHART&Request=" + fname;
	
			// "#" is escaped before spaces, and both are escaped before the URL is built, so the
			// request text reaches the server intact.
			aspQueryString = aspQueryString.replaceAll("#", "%23");
			aspUrl = new URL("http://" + this.serverName + ":" + this.pawzPort + aspQueryString.replaceAll(" ", "%20") ); 
			BufferedReader buff= new BufferedReader( new InputStreamReader(aspUrl.openStream()));	
	
			rowid = Integer.parseInt(buff.readLine());
		}
		catch(IOException ioe)
		{
			System.out.println(ioe.toString());
			rowid = 0;
		}

		return rowid;
	}

	/**
	 * Submits a favorite request and returns its row id, or 0 on any failure. In standalone mode
	 * it inserts a pending row with STATUS 0 and reads back the ID of the first pending row whose
	 * REQUEST equals info.
	 */
	public int requestServerFav(String req, String info)
	{
		int rowid=0;

		if(GraphClient.isStandalone)
		{
			try
			{
				Class.forName(DriverName);
				con = DriverManager.getConnection(url, username, password); 

				PreparedStatement insert = con.prepareStatement("INSERT INTO GRAPHALL_REQUEST (CLIENT, HOST, STATUS, REQUEST_TYPE, REQUEST) VALUES(?,'', 0,?,?)");
				insert.setString(1, MyName);
				insert.setString(2, req);
				insert.setString(3, info);
				insert.executeUpdate();
				insert.close();

				PreparedStatement select = con.prepareStatement("SELECT ID FROM GRAPHALL_REQUEST WHERE STATUS = 0 AND REQUEST = ?");
				select.setString(1, info);
				stmt = select;
				result = select.executeQuery();
				result.next();
				rowid = result.getInt(1);

				System.out.println("Request submitted to the server. " + rowid);

				result.close();
				stmt.close();
				con.close();
			}
			catch (SQLException sqe)
			{  	System.out.println(sqe.toString());	}
			catch (Exception e)
			{	System.out.println(e.toString());	}
		}
		else
		{
			try
			{
				String aspQueryString = "/graphallrequest.asp?Type=NEWGRAPH&ClientName=" + MyName + "&HostName= &RequestType=" + req + "&Request=" + info;
				// "%" has to be escaped first; otherwise the "%23" and "%20" added next would be
				// escaped again. For example "a#b c" becomes "a%23b%20c".
				aspQueryString = aspQueryString.replaceAll("%", "%25");
				aspQueryString = aspQueryString.replaceAll("#", "%23");
				aspUrl = new URL("http://" + this.serverName + ":" + this.pawzPort + aspQueryString.replaceAll(" ", "%20") );

				BufferedReader buff= new BufferedReader( new InputStreamReader(aspUrl.openStream()));
				rowid = Integer.parseInt(buff.readLine());
			}
			catch(IOException ioe)
			{
				System.out.println(ioe.toString());
				rowid = 0;
			}
		}

		return rowid;
	}

	/**
	 * Builds host*ip*dates*os*detail, where the dates are hostNode.selectedFiles joined with "^"
	 * (["f1","f2"] gives "f1^f2"). The detail is "0" for objects, the object id for instances, and
	 * "objId~1~instance" or "objId~0" for counters. It then submits the request and returns the
	 * row id, or 0.
	 */
	public int requestServer(String req, Node hostNode)
	{
		String[] files = hostNode.selectedFiles; 
		String sDate="";

		// selectedFiles must not be null. An empty array leaves the date field empty.
		for(int i=0; i<files.length; i++)
		{
			if(sDate.equals(""))
				sDate = files[i];
			else
				sDate = sDate + "^" + files[i];
		}

		int rowid = 0;
		String sRequest="";
		if(req.equals("Get Objects"))
		{
			sRequest = hostNode.strHostName + separator + hostNode.IpAddress + separator + sDate + separator + hostNode.OsName + separator + "0";
		}

		else if(req.equals("Get Instances"))
		{
			// The object id is taken from the node field set by fetchChildren, not from hostNode.
			// An instance node uses the id of its parent object.
			int id = 0;
			if(node.isObject)
				id=node.pObject.getId();
			else if(node.isInstance)
				id=node.parentNode.pObject.getId();

			sRequest = hostNode.strHostName + separator + hostNode.IpAddress + separator + sDate + separator + hostNode.OsName + separator + id;
		}

		else if(req.equals("Get Counters"))
		{
			String sDetails ="";	
			if(node.isInstance)
				sDetails = node.parentNode.pObject.getId() + "~" + 1 + "~" + node.toString();
			else if(node.isObject)
				sDetails = node.pObject.getId() + "~" + 0;

			sRequest = hostNode.strHostName + separator + hostNode.IpAddress + separator + sDate + separator + hostNode.OsName + separator + sDetails;
		}

		// Requests longer than 1800 characters are refused and return 0 without being sent.
		if(sRequest.length()>1800)
		{
			System.out.println("Request is too large. Request ignored."); 
			showProgress("Request is too large to process.", false);
			return 0;
		}

		if(GraphClient.isStandalone)
		{
			try
			{
				Class.forName(DriverName);
				con = DriverManager.getConnection(url, username, password); 

				PreparedStatement insert = con.prepareStatement("INSERT INTO GRAPHALL_REQUEST (CLIENT, HOST, STATUS, REQUEST_TYPE, REQUEST) VALUES(?,?, 0,?,?)");
				insert.setString(1, MyName);
				insert.setString(2, hostNode.strHostName);
				insert.setString(3, req);
				insert.setString(4, sRequest);
				insert.executeUpdate();
				insert.close();

				PreparedStatement select = con.prepareStatement("SELECT ID FROM GRAPHALL_REQUEST WHERE STATUS = 0 AND REQUEST = ?");
				select.setString(1, sRequest);
				stmt = select;
				result = select.executeQuery();
				result.next();
				rowid = result.getInt(1);

				System.out.println("Request submitted to the server. " + rowid);

				result.close();
				stmt.close();
				con.close();
			}
			catch (SQLException sqe)
			{  	System.out.println(sqe.toString());	}
			catch (Exception e)
			{	System.out.println(e.toString());	}
		}
		else
		{
			try
			{
				String aspQueryString = "/graphallrequest.asp?Type=NEWGRAPH&ClientName=" + MyName + "&HostName=" + hostNode.strHostName + "&RequestType=" + req + "&Request=" + sRequest;
				// "#" is escaped before a tab is replaced with "&#09;", so the "#" in that entity
				// is left as it is.
				aspQueryString = aspQueryString.replaceAll("#", "%23");
				aspQueryString = aspQueryString.replaceAll("\t", "&#09;");
				aspUrl = new URL("http://" + this.serverName + ":" + this.pawzPort + aspQueryString.replaceAll(" ", "%20") );

				BufferedReader buff= new BufferedReader( new InputStreamReader(aspUrl.openStream()));
				rowid = Integer.parseInt(buff.readLine());
			}
			catch(IOException ioe)
			{
				System.out.println(ioe.toString());
				rowid = 0;
			}
		}

		return rowid;
	}

	/**
	 * Polls the row's status every 500 ms until it is 1 (done) or -1 (failed). Only status 0
	 * advances ctr, and when ctr reaches 100 (after 99 polls at 0, about 49.5 s of sleep) the
	 * method returns 0 for a timeout. Status 2 shows "In progress" and never times out. After ten
	 * failed HTTP reads the method returns -1.
	 */
	public int waitForResponse(int rowid, boolean showProg)
	{
		boolean processed = false;
		int res_status = 0;
		int ctr=1, minuteCount=0, iTimeinsec=0;
		int failure_wait_sec = 10, failure_count = 0;

		while(!processed)
		{
			int wait_time = 500;
			// ctr starts at 1, so the modulo first hits 0 after 99 increments, and minuteCount
			// then ends the wait.
			if( (ctr%100) == 0) {minuteCount++; ctr=1;}

			if(minuteCount > 0)
			{ return 0; }

			if(GraphClient.isStandalone)
			{
				try
				{
					Class.forName(DriverName);
					con = DriverManager.getConnection(url, username, password); 
					stmt = con.createStatement();

					result = stmt.executeQuery("SELECT STATUS FROM GRAPHALL_REQUEST WHERE ID =" + rowid);
					result.next();
	
					res_status = result.getInt(1);
					if( (res_status == 1) || (res_status == -1))
						processed = true;

					if( res_status == 0)
						ctr++;

					//Display a label: "In Progress, please wait..."
					if(res_status == 2)
					{
						if(showProg)
							showProgress("In progress, please wait...", true);
						else
							showProgress("", false);
					}
					result.close();
					stmt.close();
					con.close();
				}
				catch (SQLException sqe)
				{  	System.out.println(sqe.toString());	ctr++;	}
				catch (Exception e)
				{	System.out.println(e.toString());	ctr++;	}
			}
			else
			{
				try
				{
					String aspQueryString = "/graphallrequest.asp?Type=GETSTATUS&RowId=" + rowid;

					aspUrl = new URL("http://" + this.serverName + ":" + this.pawzPort + aspQueryString);
					BufferedReader buff= new BufferedReader( new InputStreamReader(aspUrl.openStream()));
					res_status = Integer.parseInt(buff.readLine());
					buff.close();

					if( (res_status == 1) || (res_status == -1))
						processed = true;

					if( res_status == 0)
						ctr++;

					if(res_status == 2)
					{
						if(showProg)
							showProgress("In progress, please wait...", true);
						else
							showProgress("", false);
					}
				}
				catch(IOException ioe)
				{
					System.out.println(ioe.toString());
					// A failed read sets -1 but does not end the loop. A later successful poll can
					// still finish normally, and only the tenth failure returns.
					res_status = -1;
					++failure_count;
					if(failure_count == failure_wait_sec)
					{
						ErrorMessage ep = new ErrorMessage(ioe.getMessage());
						return res_status;
					}
				}
			}

			try
			{
				Thread.sleep(wait_time);
				iTimeinsec++;
			}
			catch(InterruptedException e){}
		}

		return res_status;
	}

	/**
	 * Returns the server's text description of the row, or "" when the lookup fails.
	 */
	public String getStatus(int rowid)
	{
		String strStatus = "";
		if(GraphClient.isStandalone)
		{
			try
			{
				Class.forName(DriverName);
				con = DriverManager.getConnection(url, username, password); 
				stmt = con.createStatement();

				result = stmt.executeQuery("SELECT STATUS_DESC FROM GRAPHALL_REQUEST WHERE ID =" + rowid);
				result.next();

				strStatus = result.getString(1);
				result.close();
				stmt.close();
				con.close();
			}
			catch (SQLException sqe)
			{  	System.out.println(sqe.toString());	}
			catch (Exception e)
			{	System.out.println(e.toString());	}
		}
		else
		{
			try
			{
				String aspQueryString = "/graphallrequest.asp?Type=GETSTATUSDESC&RowId=" + rowid;

				aspUrl = new URL("http://" + this.serverName + ":" + this.pawzPort + aspQueryString);
				BufferedReader buff= new BufferedReader( new InputStreamReader(aspUrl.openStream()));
				strStatus = buff.readLine();
			}
			catch(IOException ioe)
			{
				System.out.println(ioe.toString());
			}
		}

		return strStatus;
	}

	/**
	 * Returns the name of the reply file for the row, or "" on failure. In standalone mode it also
	 * deletes the request row, so it must be called once per row and after waitForResponse and
	 * getStatus.
	 */
	public String getMiniCpc(int rowid)
	{
		String cpc = "";
		if(GraphClient.isStandalone)
		{
			try
			{
				Class.forName(DriverName);
				con = DriverManager.getConnection(url, username, password); 
				stmt = con.createStatement();

				result = stmt.executeQuery("SELECT FILE_NAME FROM GRAPHALL_REQUEST WHERE ID =" + rowid);
				result.next();
				cpc = result.getString(1);

				stmt.executeUpdate("DELETE GRAPHALL_REQUEST WHERE ID=" + rowid);
				result.close();
				stmt.close();
				con.close();
			}
			catch (SQLException sqe)
			{  	System.out.println(sqe.toString());	}
			catch (Exception e)
			{	System.out.println(e.toString());	}
		}
		else
		{
			try
			{
				String aspQueryString = "/graphallrequest.asp?Type=GETCPC&RowId=" + rowid;
				URL aspUrl = new URL("http://" + this.serverName + ":" + this.pawzPort + aspQueryString);
				BufferedReader buff= new BufferedReader( new InputStreamReader(aspUrl.openStream()));
				cpc = buff.readLine();
			}
			catch(IOException ioe)
			{
				System.out.println(ioe.toString());
			}
		}

		return cpc;
	}

	/**
	 * show=true runs the bar in indeterminate mode, and false hides it. The label is painted at
	 * once through its Graphics rather than waiting for a queued repaint.
	 */
	public void showProgress(String msg, boolean show)
	{
		if(show) 
		{
			integrator.chartPanel.pbar.setIndeterminate(true);
			integrator.chartPanel.pbar.setVisible(true);
		}
		else
		{
			integrator.chartPanel.pbar.setIndeterminate(false);
			integrator.chartPanel.pbar.setVisible(false);
		}

		integrator.chartPanel.progress.setText(msg);
		integrator.chartPanel.progress.paint(integrator.chartPanel.progress.getGraphics());
	}

	//To clear/hide the progress bar
	public void hideProgress()
	{
		// buttonstate true brings back the CSV, encode and reset-zoom buttons and clears the flag.
		// The bar is hidden but left in indeterminate mode.
		if(buttonstate==true)
		{
			integrator.chartPanel.excsvButton.setVisible(true);
			integrator.chartPanel.encButton.setVisible(true);
			integrator.chartPanel.resetZoomButton.setVisible(true);
			buttonstate =false;
		}
		integrator.chartPanel.pbar.setIndeterminate(true);
		integrator.chartPanel.pbar.setVisible(false);
		integrator.chartPanel.pbar.paint(integrator.chartPanel.pbar.getGraphics());
	}

	/**
	 * Runs the full cycle for a host node: submit "Get Objects", wait, fetch the file name, point
	 * pawzUrl at the reply, parse it and delete it. Early returns leave the rest of the reset to
	 * run's final stopThread.
	 */
	public void getObjects(Node node, int status) throws Exception
	{
		int rowid =0;
		int res_status=0;
		String mCpcObj;
		String dataReq = new String("Get Objects");
		Node hostNode=node.getHostNode();

		//reload panel
		integrator.chartPanel.progressPanel.add(integrator.chartPanel.progress);
		integrator.chartPanel.progressPanel.add(integrator.chartPanel.pbar);
		integrator.chartPanel.controlPanel.add(integrator.chartPanel.progressPanel);
		//reload panel ends

		showProgress("Communicating with server...",true);
		// The request is built for the host node above the given node.
		rowid = requestServer(dataReq, hostNode);

		if(rowid == 0)
		{
			showProgress("Could not communicate with ASP or session timed out", false);
			integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		res_status = waitForResponse(rowid, true);

		if(res_status == 1)
		{		
			showProgress("Reading data...",true);
			mCpcObj = getMiniCpc(rowid);

			try
			{
				pawzUrl = new URL("http" + "://" + this.serverName + ":" + this.pawzPort + "/res/graphall/" + mCpcObj);
			}
			catch (MalformedURLException mue)
			{
				System.out.println(mue.toString());
				showProgress("Data file is not available at the specific path.", false);
				integrator.chartPanel.progress.paint(integrator.chartPanel.progress.getGraphics());
				return;
			}

			processReply(node, status);
			delMiniCpc(mCpcObj);
			dataReq = null;
		}
		else if(res_status == 0)
		{
			showProgress("Request Timed Out. Server is not responding.", false);
			integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		else
		{
			showProgress(getStatus(rowid), false);
			integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		return;
	}

	/**
	 * Opening the stream is enough to send the delete request; the reply is not read, and errors
	 * are only logged.
	 */
	public void delMiniCpc(String cpcObj)
	{
		String aspQueryString = "/graphallrequest.asp?Type=DELCPC&Filename=" + cpcObj;
		try
		{
			URL aspUrl = new URL("http://" + this.serverName + ":" + this.pawzPort + aspQueryString);
			BufferedReader buff= new BufferedReader( new InputStreamReader(aspUrl.openStream()));
		}
		catch (Exception e)
		{System.out.println(e.getMessage());}

	}

	/**
	 * Same cycle as getObjects with "Get Instances". Exceptions are shown in the label rather than
	 * thrown, and the progress bar is hidden only after success.
	 */
	public void getInstances(Node node, int status)
	{
		int rowid = 0;
		int res_status = 0;
		String mCpcObj;

		try
		{
			Node hostNode= node.getHostNode();
			String dataReq = "Get Instances";

			//reload panel
			integrator.chartPanel.progressPanel.add(integrator.chartPanel.progress);
			integrator.chartPanel.progressPanel.add(integrator.chartPanel.pbar);
			integrator.chartPanel.controlPanel.add(integrator.chartPanel.progressPanel);
			//reload panel ends

			showProgress("Communicating with server...",true);
			rowid = requestServer(dataReq, hostNode);

			if(rowid == 0)
			{
				showProgress("Could not communicate with ASP. Try Later.", false);
				integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}

			res_status = waitForResponse(rowid, true);

			if(res_status == 1)
			{
				showProgress("Reading data...",true);
				mCpcObj = getMiniCpc(rowid);

				try
				{
					pawzUrl = new URL("http" + "://" + this.serverName + ":" + this.pawzPort + "/res/graphall/" + mCpcObj);
				}
				catch (MalformedURLException mue)
				{
					System.out.println(mue.toString());
					showProgress("Request could not be completed.", false);
					return;
				}

				processReply(node, status);
				delMiniCpc(mCpcObj);
			}
			else if(res_status == 0)
			{
				showProgress("Request Timed Out. Server is not responding.", false);
				integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			else
			{
				showProgress(getStatus(rowid), false);
				integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			showProgress(e.toString(), false);
			return;
		}

		hideProgress();
		return;
	}

	/**
	 * Same cycle with "Get Counters". Returns processReply's result, which run uses to decide
	 * whether to blank the progress text.
	 */
	public boolean getCounters(Node node, int status) throws Exception
	{
		boolean bstat = false;
		int rowid = 0;
		int res_status=0;
		String mCpcObj;

		try
		{
			String strReq = null;
			String dataReq = "Get Counters";

			Node hostNode= node.getHostNode();

			//reload panel
			integrator.chartPanel.progressPanel.add(integrator.chartPanel.progress);
			integrator.chartPanel.progressPanel.add(integrator.chartPanel.pbar);
			integrator.chartPanel.controlPanel.add(integrator.chartPanel.progressPanel);
			//reload panel ends

			showProgress("Communicating with server...",true);
			rowid = requestServer(dataReq, hostNode);

			if(rowid == 0)
			{
				showProgress("Could not communicate with ASP. Try Later.", false);
				integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}

			res_status = waitForResponse(rowid, true);

			if(res_status == 1)
			{
				showProgress("In progress, please wait...",true);	
				mCpcObj = getMiniCpc(rowid);

				try
				{
					pawzUrl = new URL("http" + "://" + this.serverName + ":" + this.pawzPort + "/res/graphall/" + mCpcObj);
				}
				catch (MalformedURLException mue)
				{
					System.out.println(mue.toString());
					showProgress("Data file is not available at the specific path.", false);
					return false;
				}

				bstat = processReply(node, status);
				delMiniCpc(mCpcObj);
			}
			else if(res_status == 0)
			{
				//Display a label/Message: Request Timed Out
				showProgress("Request Timed Out. Server is not responding.", false);
				integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
			else
			{
				showProgress(getStatus(rowid), false);
				integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
		}
		catch(Exception e)
		{
			throw e; 
		}

		hideProgress();
		return bstat;
	}

	/**
	 * Sends the request over GFServer's object stream instead: the command, host name, selected
	 * files, address, OS and "objId~1~instance~counterId" or "objId~0~counterId". It then parses
	 * whatever pawzUrl currently points to.
	 */
	private void getCounter(Node node, int status) throws Exception
	{
		try
		{
			Node hostNode= node.getHostNode();
			Node objectNode= node.getObjectNode();
			Node instanceNode = null;
			String strReq=null;

			if(objectNode.pObject.haveInstances())
			{
				instanceNode = node.getInstanceNode();
				strReq = objectNode.pObject.getId() + "~" + 1 + "~" + instanceNode.toString() + "~" + node.pCounter.getId();
			}
			else
				strReq = objectNode.pObject.getId() + "~" + 0 + "~" + node.pCounter.getId();

			gfServer.out.writeObject("Get Counter");
			gfServer.out.writeObject(hostNode.strHostName);
			gfServer.out.writeObject(hostNode.selectedFiles);
			gfServer.out.writeObject(hostNode.IpAddress);
			gfServer.out.writeObject(hostNode.OsName);
			gfServer.out.writeObject(strReq);

			//reload panel
			integrator.chartPanel.progressPanel.add(integrator.chartPanel.progress);
			integrator.chartPanel.progressPanel.add(integrator.chartPanel.cancelButton);
			integrator.chartPanel.controlPanel.add(integrator.chartPanel.progressPanel);
			//reload panel ends

			processReply(node, status);
		}
		catch(Exception e)
		{ throw e; }

	}

	/**
	 * Checks the connection, runs the first pending favorite job or, when status is 0, the fetch
	 * that fits the node's kind, and always finishes with stopThread.
	 */
	public void run()
	{
		boolean clear_progress=true;
			
		try
		{
			if(!connected)
			{
				if(!connect())
				{	System.out.println("not connected");
					ErrorMessage ep = new ErrorMessage("Not connected or session has expired!");
					stopThread(true);
					return;
				}
			}
		}	
		catch(Exception e)
		{
			ErrorMessage ep = new ErrorMessage(e.getMessage());
			stopThread(false);
			return;
		}

		// Reached only when connect succeeded or an earlier run already connected.
		connected = true;
 

		if(connected && favPlot)
		{
			try {plotFav(node);}
			catch(Exception ex) {ex.printStackTrace(); System.out.println("error in calling method plotFav");}
			favPlot=false;
		} 
		else if(connected && this.favDelete)
		{
			try{deleteFav();}
			catch(Exception ex) {ex.printStackTrace(); System.out.println("Error in calling deleteFav");}
			favDelete=false;
		}
		else if(connected &&  favSave)
		{
			try{addFavsToDB(node);}
			catch(Exception exp){System.out.println("error in calling addFavsToDB");
			exp.printStackTrace();}
			favSave=false;
		}
		else if(connected && status == 0)
		{
			try
			{
				// A host loads objects, an object with instances loads instances, and an object
				// without instances or an instance loads counters.
				if(node.isHost)
				{
					getObjects(node, status);
					clear_progress = false;
				}
				else if(node.isObject && (node.pObject.haveInstances()))
				{
					getInstances(node, status);
					clear_progress = true;
				}
				else if(node.isObject || node.isInstance)
				{
					clear_progress =  getCounters(node, status);
				}

			}
			catch(Exception e)
			{ 
			  	e.printStackTrace();
			  	stopThread(false);
			  	return;
       			}
		}

		// clear_progress is false after getObjects, so "Download Complete" stays visible. Favorite
		// jobs reach this line with true.
		stopThread(clear_progress);
	}

	/**
	 * Only clears the connected flag; no stream is closed here.
	 */
	public void disconnect()
	{
		try
		{
			if(!connected)
				return;

			connected = false;	
		}
		catch(Exception e)
		{ErrorMessage ep = new ErrorMessage(e.getMessage());}
	}

	/**
	 * Stores the targets that run and processReply read. It must be called before start.
	 */
	public void fetchChildren(Applet applet, TreePanel tp, Node node, DefaultTreeModel model, TreePath tpath)
	{
		this.applet = applet;
		this.node = node;
		this.model = model;
		this.tp = tp;
		this.tpath = tpath;

	}

	/**
	 * Like fetchChildren but leaves tpath unchanged, so processReply uses the path set earlier.
	 */
	public void fetchChildren2(Applet applet, TreePanel tp, Node node, DefaultTreeModel model)
	{
		this.applet = applet;
		this.node = node;
		this.model = model;
		this.tp = tp;
	}

	/**
	 * Clears the connected flag when the object is garbage collected.
	 */
	public void finalize()
	{
		disconnect();
	}
}

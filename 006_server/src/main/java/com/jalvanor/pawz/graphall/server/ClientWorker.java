/*
 * Handles one queued client request on its own thread. run splits the request string on '*' and
 * picks a branch by the request type. It either fetches objects, counters or instances through
 * DataReader; adds, plots or deletes favorites through FavoritesDB and writes the reply to a text
 * file under miniCpcDir; or rebuilds a chart image from a text file of byte values. Each branch
 * that finishes reports through updateStatus, which writes a status, a description and an optional
 * file name to the GRAPHALL_REQUEST row over ODBC. The static MiniCpcFileName and ErrorMessage are
 * shared by all workers and steer what updateStatus writes.
 */
package com.jalvanor.pawz.graphall.server;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class ClientWorker implements Runnable {
	public GFServer gfServer;
	private Socket client =null;
	/**
	 * Shared by every worker, so chart files are numbered chart0.png, chart1.png and so on across
	 * all requests; it only advances after a successful save, so a failed save reuses its number.
	 */
	private static int fileNo = 0;
	private static int csvfileno = 0;
	/**
	 * Set by run just before updateStatus; when the result is a success and this is non-null,
	 * updateStatus stores it in the FILE_NAME column.
	 */
	public static String MiniCpcFileName=null;
	/**
	 * When non-empty at a failed updateStatus call, this replaces the description passed in;
	 * updateStatus resets it to empty on every call.
	 */
	public static String ErrorMessage = "";

	String defaultDirectory = null;
	String encodeDirectory = null;
	String clientRequest = null;
	String miniCpcDir = null;
	int ftp_port;
	Vector favTokens;
	/**
	 * Delimiter between the fields of clientRequest.
	 */
	String separator = "*";
	/**
	 * Row id given by the queue, used for status updates when validation fails before the
	 * request's own row id has been parsed.
	 */
	int clientReqId;
	String clientReqType;
	
	public static final int ERROR_OBJECT = 4;

	/**
	 * defDir, encDir and req are copied with new String, so a null for any of them throws
	 * NullPointerException here; mcpc is used as a prefix for every file path in this class.
	 */
	ClientWorker(boolean bReq, String defDir, String encDir, String mcpc, int port, String req, int req_id, String reqType){
		this.client = client;
		this.defaultDirectory = new String(defDir);
		this.encodeDirectory = new String(encDir);
		this.clientRequest = new String(req);
		this.miniCpcDir = mcpc;
		this.ftp_port = port;
		this.clientReqId = req_id;
		this.clientReqType = reqType;
	}

	/**
	 * All three closes share one try, so an exception from an earlier close skips the later ones;
	 * the exception is printed to the log writer.
	 */
	public void cleanUp(ObjectOutputStream out, ObjectInputStream in, Socket client )
	{
			try
			{
				out.close();
				in.close();
				client.close();
				System.gc();
				
			}
			catch(Exception e)
			{
				e.printStackTrace(Log.getWriter());
			}
	}

	/**
	 * Reads miniCpcDir+graphTxtFile, splits each line on '*' and writes each token as one byte
	 * into miniCpcDir+"chartN.png". For example, the line "137*80*78" becomes the bytes 137, 80,
	 * 78; write(int) keeps only the low 8 bits, so 256 would land as 0. Returns the bare file
	 * name, or null if any step fails, including a missing text file or a non-numeric token.
	 */
	public String saveGraph(String graphTxtFile, String sHost, int rowid)
	{
		String fname = "chart"+fileNo+".png";
		String fileName = this.miniCpcDir + fname;
		boolean readMore = true;
		Log.appendTolog("Save chart request from: "+ sHost);
		Log.appendTolog("Chart filename: "+fileName);

		FileOutputStream saveFile=null;
		try
		{
			saveFile = new FileOutputStream(fileName);
			int x=0;
			ArrayList tokenList = new ArrayList();
			
			String sBytes = "";

			File file = new File(this.miniCpcDir+graphTxtFile);
			FileInputStream fis = null;
	        BufferedInputStream bis = null;
	        DataInputStream dis = null;
	        try
	        {
	        	fis = new FileInputStream(file);
                bis = new BufferedInputStream(fis);
                dis = new DataInputStream(bis);
                // Reads until the buffered stream reports no bytes available; readLine drops the
                // line terminators, so tokens never carry them.
                while (dis.available() != 0)
                {
                	sBytes = dis.readLine();
                	// Parse the string into bytes tokens
                	
                	StringTokenizer bTokens = new StringTokenizer(sBytes, "*");
                	int ctr = bTokens.countTokens();
            	
                    for (int i=0; i<ctr; i++)
                    {
                    	tokenList.add(bTokens.nextToken());
                    }
                }
                fis.close();
                bis.close();
                dis.close();
	        }
	        catch (FileNotFoundException e)
	        {
	        	e.printStackTrace();
	        	throw e;
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	            throw e;
	        }
	        finally
	        {
	            if (dis != null)
	                dis.close();
	        }
	        
	        // All tokens are gathered before any byte is written, but a bad token found here stops
	        // writing partway, leaving a partial image on disk while the method returns null.
	        for (int i =0; i<tokenList.size(); i++)
	        {
	        	String s = tokenList.get(i).toString();
	        	saveFile.write(Integer.parseInt(s));
	        }

			//Close file
			saveFile.close();
			Log.appendTolog("Writing chart JPG back to client :"+fname);
			// Advanced only after the image is closed, so the next request gets a fresh name.
			fileNo++;
		}
		catch(Exception e)
		{
			Log.appendTolog("CreateChart Error "+e.getMessage());
			e.printStackTrace(Log.getWriter());
			fname=null;
		}
		finally
		{
			if (saveFile != null)
			{
				try
				{
					saveFile.close();
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace(Log.getWriter());
				}
			}
		}
		return fname;
	}

    /**
     * Chooses a report path under encodeDirectory+"res/report/"; mkdir creates only that last
     * level, so its parent must already exist. The first candidate is
     * Detail_Graphs_<yyyyMMMdd>.csv; if it exists, Detailed_Graphs<yyyyMMMdd>_1.csv, _2 and so on
     * are tried until one is free. Nothing is created here, so the name is not reserved until the
     * caller writes it.
     */
    public File generateFileName()
        {

                SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
                Date today = new Date();

                String date = df.format(today);



                String path = encodeDirectory +"res/report/";

                File newfile = new File(path);

                if (newfile.mkdir())
                        Log.appendTolog("Directory created");

                String name = path+"Detail_Graphs_"+date+".csv";

                File f = new File(name);
                int count=0;
                if (f.exists())
                {

                    while(f.exists())
                    {
                        count++;
                        name = path + "Detailed_Graphs"+date+"_"+Integer.toString(count)+".csv";
                        f = new File(name);
                    }
                }
                return f;
        }
	
	
	/**
	 * Reads one ArrayList from the input stream and writes a header line, then each element as its
	 * own line in a new CSV file. It replies with the file name only, without its directory. Any
	 * failure, including a non-String element or a non-list object, is logged and rethrown as
	 * MyException.
	 */
	public void export(ObjectInputStream in, ObjectOutputStream out)throws MyException
	{
		Log.appendTolog("Export chart request from: "+ client.getInetAddress().getHostAddress());
		
		try
		{
			File csvfile = generateFileName();

			ArrayList sData = (ArrayList) in.readObject(); //Arraylist to read passed parameter
			int i = 0;
			String sFileName = "";
			PrintWriter output = null;
	
			
			output = new PrintWriter(new FileWriter(csvfile), true);
			int iRow = 0;
	
			output.println("PAWZ DETAILED GRAPH");
			Log.appendTolog("Writing to file.");
			while (iRow < sData.size())
			{
				output.println((String) sData.get(iRow));
				iRow++;
			}
			output.close();
			Log.appendTolog("CSV File has been wrtten successfully. Path: "+csvfile.getAbsolutePath());
			out.writeObject(csvfile.getName());
		}
		catch (Exception e)
		{
			Log.appendTolog("CreateChart Error "+e.getMessage());
			e.printStackTrace(Log.getWriter());
			throw new MyException("CreateChartError: "+e.getMessage());
		}
	}

	/**
	 * Maps bResult to status 1 or -1 and builds one of two UPDATE statements. The file-name form
	 * is used only for a success with MiniCpcFileName set. It opens a fresh ODBC connection for
	 * each call, with credentials from the pawz.dsn.user and pawz.dsn.password system properties
	 * or their defaults.
	 */
	public void updateStatus(int row_id, boolean bResult, String desc)
	{
		ResultSet result = null;
		Connection con = null;
		PreparedStatement stmt = null;

		String DriverName = "sun.jdbc.odbc.JdbcOdbcDriver";
		String url = "jdbc:odbc:PAWZ";
		String username = System.getProperty("pawz.dsn.user", "PAWZDSN");
		String password = System.getProperty("pawz.dsn.password", "DB_PASSWORD_PLACEHOLDER");

		// 1 indicates success
		// -1 indicates failure

		int status = -1;

		if (bResult)
			status = 1;

		String query = "";
		String fileName = null;

		Log.appendTolog("MINICPC: "+this.MiniCpcFileName);

		// A failure never records a file name, even if MiniCpcFileName is set.
		if ((status == 1) && (this.MiniCpcFileName != null))
		{
			fileName = this.MiniCpcFileName;
			query = "UPDATE GRAPHALL_REQUEST SET STATUS = ?, " + "STATUS_DESC = ?, " + "FILE_NAME = ? " + "WHERE ID = ?";
		}
		else
		{
			if (!(this.ErrorMessage.equals("")))
				desc = this.ErrorMessage;
			
			query = "UPDATE GRAPHALL_REQUEST SET STATUS = ?, " + "STATUS_DESC = ? " + "WHERE ID = ?";
		}
		// Cleared before the update runs, so one stored error message colours at most one failed
		// status.
		this.ErrorMessage = "";
		try
		{
			Class.forName(DriverName);
		    con = DriverManager.getConnection(url, username, password);

		    stmt = con.prepareStatement(query);
		    stmt.setInt(1, status);
		    stmt.setString(2, desc);
		    // The ID placeholder shifts from 3 to 4 when FILE_NAME is part of the statement, so
		    // these indices must follow the query chosen above.
		    if (fileName != null)
		    {
		    	stmt.setString(3, fileName);
		    	stmt.setInt(4, row_id);
		    }
		    else
		    {
		    	stmt.setInt(3, row_id);
		    }

		    stmt.executeUpdate();

		    Log.appendTolog("Client Request Processed: " + status + ". " + desc);

		   	stmt.close();
		   	con.close();
		}
		catch(SQLException sqe)
		{
			// Database errors are only logged; the caller gets no signal and the row keeps its
			// previous status.
			Log.appendTolog(sqe.toString());
		}
		catch (Exception e)
		{
			Log.appendTolog(e.toString());
		}
		finally
		{
			try
			{
				if (stmt != null)
					stmt.close();
			}
			catch (SQLException sqe)
			{
				Log.appendTolog(sqe.toString());
			}
			try
			{
				if (con != null)
					con.close();
			}
			catch (SQLException sqe)
			{
				Log.appendTolog(sqe.toString());
			}
		}
	}

	/**
	 * An empty or null request is dropped without any status update. Exceptions thrown while
	 * parsing happen outside the try below, so they leave run before any status is written.
	 */
	public void run() // for Runnable
	{
		if ((clientRequest == null) || (clientRequest.equals("")))
			return;
		
		String sHostName = "";
		String sHostIp = "";
		String sDate = "";
		String sOsName = "";
		String sNodeDetails = "";
		String sRequestType = "";
		String sClientName = "";
		String FavInfo = "";
		
		int row_id = 0;
		String graphTxtFile = "";
		String[] sDates = {};
		
		Vector favInfo = new Vector();

		StringTokenizer requestTokens = new StringTokenizer(clientRequest,this.separator); 
		
		int requestTokenCount = requestTokens.countTokens();
		
		// Download requests look like host*ip*d1^d2*os*node*type*client*rowid, and the date field
		// splits on '^' into sDates; the type field is parsed but branching uses clientReqType.
		if (clientReqType.equals("Get Objects") || clientReqType.equals("Get Instances") || clientReqType.equals("Get Counters"))
		{
			// At least eight fields are needed; any extra fields are ignored.
			if (requestTokenCount <= 7)
			{
				updateStatus(clientReqId, false, "Invalid Request String or Invalid charactor used in request.");
				return;
			}

			sHostName = requestTokens.nextToken();
			sHostIp = requestTokens.nextToken();
			sDate = requestTokens.nextToken();
			sOsName = requestTokens.nextToken();
			sNodeDetails = requestTokens.nextToken();
			sRequestType = requestTokens.nextToken();
			sClientName = requestTokens.nextToken();
			row_id = Integer.parseInt(requestTokens.nextToken());
			
			StringTokenizer dateTokens = new StringTokenizer(sDate, "^");
			int dateCount = dateTokens.countTokens();
			sDates = new String[dateCount];
			for (int ctr=0; ctr<dateCount; ctr++)
				sDates[ctr] = dateTokens.nextToken();
		}
		else if (clientReqType.equals( "<ADDFAV>") || clientReqType.equals( "<DELFAV>") || clientReqType.equals( "<PLOTFAV>"))
		{
			// There is no count check here, so fewer than four fields throws
			// NoSuchElementException out of run. The first field holds the favorite data, split on
			// '#' below.
			FavInfo = requestTokens.nextToken();
			sRequestType = requestTokens.nextToken();
			sClientName = requestTokens.nextToken();
			row_id = Integer.parseInt(requestTokens.nextToken());
			
			// Element 0 of the split is never read, because the branches below start collecting at
			// index 1.
			String sfav[] = FavInfo.split("#");

			for (int sf=0; sf < sfav.length; sf++)
			{
				favInfo.add(sfav[sf]);				
			}
		}
		else if (clientReqType.equals("CHART"))
		{
			// CHART requests look like graphfile*x*host*rowid; the second field is read and
			// discarded.
			StringTokenizer graphtoken = new StringTokenizer(clientRequest, "*");

			if (graphtoken.countTokens()<=3)
			{
				updateStatus(clientReqId, false, "Invalid Request String or Invalid charactor used in request.");
				return;
			}
			
			graphTxtFile = graphtoken.nextToken();
			graphtoken.nextToken();
			sHostName = graphtoken.nextToken();
			row_id = Integer.parseInt(graphtoken.nextToken());
		}
		
		// Create DataReader object to get objects, counters or instances.
		DataReader reader = new DataReader(this.defaultDirectory, this.miniCpcDir, null, null, this.ftp_port);
		FavoritesDB favoritesDB = new FavoritesDB(); 


		String requestType = this.clientReqType;

		boolean bReadMore = true;
		
		String msg = "";
		
		try
		{
			////////////////////////////////////////////////////////
			// Downloading objects from the FTP server.
			////////////////////////////////////////////////////////
			if (requestType.equals("Get Objects"))
			{
				boolean o_status = reader.sendObjects(sClientName,sHostName,sDates,sHostIp,sOsName);

				if (o_status)
					msg = "Download Completed";
				else
					msg = "Download Failed";

				updateStatus(row_id, o_status, msg);	// Update status in the request db.
				
				return;
			}
			////////////////////////////////////////////////////////
			// Downloading counters from the FTP server.
			////////////////////////////////////////////////////////
			else if (requestType.equals("Get Counters"))
			{
				boolean c_status = reader.sendCounters(sClientName,sHostName,sDates,sHostIp,sOsName, sNodeDetails);

				if (c_status)
					msg = "Download Completed";
				else
					msg = "Download Failed";
				
				updateStatus(row_id, c_status, msg);
				
				return;
			}
			////////////////////////////////////////////////////////
			// Downloading instances from the FTP server.
			////////////////////////////////////////////////////////
			else if (requestType.equals("Get Instances"))
			{
				boolean i_status = reader.sendInstances(sClientName,sHostName,sDates,sHostIp,sOsName, sNodeDetails);

				if (i_status)
					msg = "Download Completed";
				else
					msg = "Download Failed";
				
				updateStatus(row_id, i_status, msg);
				
				return;
			}
			////////////////////////////////////  
			//	Add favorites to parameters database.
			////////////////////////////////////
			else if (requestType.equals("<ADDFAV>"))
			{
				// Reply file is <client>_<yyyyMMMdd>_fav.txt in miniCpcDir; if it exists,
				// _fav_1.txt, _fav_2.txt and so on are tried, because fileno++ yields its value
				// before advancing.
				int i = 1;

				SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
				Date today = new Date();

				String date = df.format(today);

				String objFileName = sClientName+"_"+date+"_"+"fav.txt";
				File f = new File(this.miniCpcDir+objFileName);
				int fileno =1;
				while(f.exists())
				{
					objFileName = sClientName+"_"+date+"_"+"fav"+"_"+fileno+++".txt";
					f = new File(this.miniCpcDir+objFileName);
				}

				PrintWriter pw = new PrintWriter(new FileWriter(f, false));
				favTokens = new Vector();

				String nextLine  = new String();

				try
				{
					// A favorite list with only element 0 fails here and marks the request as an
					// error.
					nextLine = (String) favInfo.get(i++);
				}
				catch(Exception ioe)
				{
					bReadMore = false;
					pw.println("<Error>");
					pw.println("Error in saving favorite information");
					pw.println("</Error>");
				}

				// Collects entries up to the closing </ADDFAV> tag; reaching the end of the list
				// without that tag sets bReadMore false and fails the request below.
				while (bReadMore && !(nextLine.equals("</ADDFAV>")))
				{
					favTokens.add(nextLine);
					if (i < favInfo.size())
						nextLine = (String) favInfo.get(i++);
					else
						bReadMore = false;
				}
				
				if (!bReadMore)
				{
					pw.close();
					updateStatus(row_id, false, "Error in saving favorite information");
					return;
				}
				
				// A false result is treated as a duplicate name, and the reply file gets an error
				// block instead of the saved block.
				boolean duplicateFavoriteName = favoritesDB.setFavsInDB(favTokens);

				if (duplicateFavoriteName == false)
				{
					bReadMore = false;
					pw.println("<Error>");
					pw.println("ERROR: Favorite name already exists! Please choose another");
					pw.println("</Error>");
					pw.close();
					
					updateStatus(row_id, false, "Favorite name already exists! Please choose another");
					
					return;
				}
				
				pw.println("<FavSaved>");
				pw.println("Favorite definition saved");
				pw.println("</FavSaved>");
				pw.close();
				// The reply file name is published only for this updateStatus call and then
				// replaced with an empty string.
				MiniCpcFileName = objFileName;
				updateStatus(row_id, true, "Favorite information saved.");
				
				MiniCpcFileName = "";
				
				return;
					
			}
			////////////////////////////////////////////////////////////
			//	Plot select favorite information from parameters database.
			////////////////////////////////////////////////////////////
			else if (requestType.equals("<PLOTFAV>"))
			{
				int i = 1;
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
				Date today = new Date();

				String date = df.format(today);

				String objFileName = sClientName+"_"+date+"_"+"fav.txt";
				File f = new File(this.miniCpcDir+objFileName);
				int fileno =1;
				while(f.exists())
				{
					objFileName = sClientName+"_"+date+"_"+"fav"+"_"+fileno+++".txt";
					f = new File(this.miniCpcDir+objFileName);
				}

				PrintWriter pw = new PrintWriter(new FileWriter(f, false));
				favTokens = new Vector();

				String nextLine  = new String();

				try
				{
					nextLine = (String) favInfo.get(i++);
				}
				catch(Exception ioe)
				{
					bReadMore = false;
					pw.println("<Error>");
					pw.println("Error in reading favorite information from socket");
					pw.println("</Error>");
				}

				// Unlike ADDFAV, a missing closing tag does not stop this request: the error block
				// is written and the entries gathered so far are still looked up and reported as a
				// success.
				while (bReadMore && !(nextLine.equals("</PLOTFAV>")))
				{
					favTokens.add(nextLine);
					try
					{
						nextLine = (String) favInfo.get(i++);
					}
					catch(Exception ioe)
					{
						bReadMore = false;
						pw.println("<Error>");
						pw.println("Error in reading favorite information from socket");
						pw.println("</Error>");
					}
				}

				// Each row is expected to hold at least four columns, since four values are
				// printed per favorite.
				String favData[][] = favoritesDB.getFavInfo(favTokens);

				try
				{
					// The RC block carries the number of favorites that follow, so a reader knows
					// how many FAV blocks to expect.
					Integer wrapper = new Integer(favData.length);
					Object tempObj = wrapper.toString();

					pw.println("<FAVDATA>");
					pw.println("<RC>");

					pw.println(tempObj.toString());
					pw.println("</RC>");

					for(int ii =0; ii < favData.length; ii++)
					{
						pw.println("<FAV>");
						
							for(int j =0; j < 4; j++)
							{
								pw.println(favData[ii][j]);
								
							}
						pw.println("</FAV>");
					}
					pw.println("</FAVDATA>");
				}
				catch(Exception e1)
				{
					e1.printStackTrace();
					Log.appendTolog("Error in writing to client socket");
				}
				
				pw.close();
				
				MiniCpcFileName = objFileName;
				updateStatus(row_id, true, "Success!");
				MiniCpcFileName = "";
				
				return;
			}
			////////////////////////////////////////////////////////////
			//	Delete favorite from parameters database.
			////////////////////////////////////////////////////////////
			else if (requestType.equals("<DELFAV>"))
			{
				int i = 1;
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
				Date today = new Date();

				String date = df.format(today);

				String objFileName = sClientName+"_"+date+"_"+"fav.txt";
				File f = new File(this.miniCpcDir+objFileName);
				int fileno =1;
				while(f.exists())
				{
					objFileName = sClientName+"_"+date+"_"+"fav"+"_"+fileno+++".txt";
					f = new File(this.miniCpcDir+objFileName);
				}

				PrintWriter pw = new PrintWriter(new FileWriter(f, false));
				favTokens = new Vector();

				String nextLine  = new String();

				try
				{
					nextLine = (String) favInfo.get(i++);
				}
				catch(Exception ioe)
				{
					bReadMore = false;
					pw.println("<Error>");
					pw.println("Error in reading favorite information from socket");
					pw.println("</Error>");
				}

				while (bReadMore && !(nextLine.equals("</DELFAV>")))
				{
					favTokens.add(nextLine);
					try
					{
						nextLine = (String) favInfo.get(i++);
					}
					catch(Exception ioe)
					{
						bReadMore = false;
						pw.println("<Error>");
						pw.println("Error in reading favorite information from socket");
						pw.println("</Error>");
					}
				}

				// Entries are deleted even when the closing tag was missing, and the request is
				// still reported as a success.
				favoritesDB.delFavInfo(favTokens);

				pw.close();
				
				MiniCpcFileName = objFileName;
				updateStatus(row_id, true, "Favorite deleted successfuly.");
				MiniCpcFileName = "";
					
				return;
			}	
			////////////////////////////////////////////////////////////
			//  Request from Client to export chart JPGs
			////////////////////////////////////////////////////////////			
			else if (requestType.equals("CHART"))
			{
				// A null result from saveGraph means the image was not produced; otherwise the
				// bare chart name becomes the FILE_NAME stored on success.
				MiniCpcFileName = saveGraph(graphTxtFile, sHostName, row_id);
				
				if (MiniCpcFileName == null)
				{
					updateStatus(row_id, false, "Graph could not be exported!");
					return;
				}
					
				updateStatus(row_id, true, "Graph exported successfully.");
			}
	  	}
	  	catch (Exception e)
	  	{
			// Exceptions from any branch are only logged, without an updateStatus call, so the
			// request row keeps whatever status it had.
			e.printStackTrace(Log.getWriter());
	   		Log.appendTolog(e.toString());
	   		e.printStackTrace(Log.getWriter());
	  	}
	}
}

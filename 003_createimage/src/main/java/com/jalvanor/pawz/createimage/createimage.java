/*
 * Turns performance data from an ODBC database into a chart GIF and/or a CSV export, or decodes a
 * Base64 text file into a GIF. main reads flag/value argument pairs and picks one branch from the
 * title, user name, trend flag and dType. That branch fills a GraphData or trenddata object from
 * the database, writes .dat and .csv files, copies time, OS and title strings onto a createimage
 * instance and calls makeGraph. makeGraph loads the .dat files into the instance's MultiChart,
 * styles it through setChartType, setColors and TrendSetChartXAxis, paints it off-screen and
 * encodes a GIF. connectToDb must run before any query method, and makeGraph nulls the chart, so
 * each instance draws one graph.
 */
package com.jalvanor.pawz.createimage;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCCandleChartFormat;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCHLOCChartFormat;
import com.klg.jclass.chart.JCPieChartFormat;
import com.klg.jclass.chart.beans.LegendWrapper;
import com.klg.jclass.chart.beans.MultiChart;
import com.klg.jclass.chart.data.JCFileDataSource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.apache.commons.codec.binary.Base64;

import com.jalvanor.pawz.CreateCustomGif.revLegend;

/**
 * Holds one graph's connection, display strings and chart; main builds a fresh instance for each
 * run.
 */
public class createimage {
	
	/**
	 * Open only between connectToDb and disconnectFromDb; main hands it to the data objects, and
	 * CreateTrendData replaces it for each table it reads.
	 */
	Connection con;

	Date dfDate;
	
	String strNode;
	String strTitle;
	int nNodeId;
	/**
	 * The four-argument constructor sets this to "Undefined", and main then overwrites it from the
	 * data object; when it is null, makeGraph leaves the OS part out of the header.
	 */
	String strOS;
	/**
	 * Drives setChartType and setColors; values 1 to 5 have their own handling, and any other
	 * value leaves the data view's chart type as it was.
	 */
	int graphType;
	int trendType;
	int graphId;
	boolean bIsTrend;
	
	String url;
	
	/**
	 * Start time for the x axis in makeGraph; trend graphs leave it null and take their base from
	 * trendFromDate in TrendSetChartXAxis instead.
	 */
	Date timeBase;
	
	/**
	 * Shown in the footer with " GMT" removed; makeGraph calls replaceAll on both, so both must be
	 * set before it whenever no trend footer is given.
	 */
	String strStartTime;
	String strEndTime;
	
	int LEGEND_MAX = 12;
	/**
	 * Sizes the three legend arrays; setLegend indexes them by series number, so data view 0 must
	 * hold at most this many series when it runs.
	 */
	int SERIES_MAX	= 500;
	
	int		nSeriesCount	= SERIES_MAX;
	int		nSeries;
	
	Font header_font1 = null ;
	Font header_font2 = null ;
	
	/**
	 * Set only by main's stacked branch; it makes makeGraph leave the y maximum automatic and hide
	 * the footer.
	 */
	boolean isStacked = false;
	
	/**
	 * makeGraph sets this to null when it finishes, so each instance renders once.
	 */
	MultiChart chart = new MultiChart();
	
	/**
	 * Static and shared by every instance; main sets its enable flag and log file before it parses
	 * arguments.
	 */
	static FileLogger logger=FileLogger.getLogger();
	JCheckBox[] MetricCheckBox	= new JCheckBox[SERIES_MAX];
	String[] MetricName  = new String[SERIES_MAX];
	JLabel[] MetricLabel = new JLabel[SERIES_MAX];
	
	
	/**
	 * makeGraph adds the chart to this frame so the chart has a native peer and can create an
	 * off-screen image; the no-argument constructor leaves it null.
	 */
	Frame frame;
	
	/**
	 * Used by every database branch of main; the node and title given here become header text
	 * unless main overwrites them afterwards.
	 */
	public createimage(String sNode, String sTitle, int gt, boolean bTrend) {
		
		strNode = sNode;
		strTitle = sTitle;
		graphType = gt;
		int trendType = 1;
		con = null;
		
		url = "jdbc:odbc:PAWZ";
		
		bIsTrend = (boolean)bTrend;
		// addNotify creates the frame's peer without showing it; AWT's createImage returns null
		// for a component with no peer, so snapshot needs this.
		frame = new Frame();
		frame.addNotify();
		strOS = "Undefined";
	}
	/**
	 * Used only by the Base64 export path, which needs no frame, connection or display state.
	 */
	public createimage(){
		
	}
	/**
	 * Leaves through System.exit(1), or through the plain return in the stacked branch when the
	 * stack id is missing.
	 */
	public static void main(String[] args) {
		int		timeId	= 0;
		int		graphId	= 0;
		int 	metricId	= 0;
		int		submetricId	= 0;
		int		dType		= 0;
		int		minSize	= 0;
		boolean	bSize	= false;
		String	strNode	= "";
		String	strTitle	= "";
		String	strTrend = "0";
		String	strTrendType = "1";
		String	strToDate = "";
		String	strFromDate = "";
		
		String  strMetric = "";
		String  strSubMetric = "";
		String  strItemName = "";
		String  strGraphTable = "";
		String	strUserName = "";
		int ExportType	= 0;  //if export type=1 that will imply we want a *.gif file; if it is 2 that means *.CSV file; if it is 3 that means we want .gif as well as .CSV files
		int LinkType = 0;
		int		iID = 0;
		String sStackedInfo ="";
		String	strFileName	= "graph";

		int		graphType	= 1;
		int		trendType	= 1;
		logger.setEnableLogging(false);
		logger.setLogFileName("C:\\Debug.txt");
		
		String	strPath	= "C:\\temp";
		
		int nArgs = args.length;
			
			// Arguments come in flag/value pairs, so i steps by two and args[i+1] is the value; an
			// unknown flag is skipped together with its value.
			for(int i=0; i<nArgs; i++, i++) 
			{
			logger.logMessage("i="+i+" and ith arg="+args[i]+" and its contants="+args[i+1]);	
			if(args[i].equals("-timeid")) {
					timeId	= Integer.parseInt(args[i+1]);
				}
				else if(args[i].equals("-graphid")) {
					graphId = Integer.parseInt(args[i+1]);
				}
				else if(args[i].equals("-metric")) {
					metricId	= Integer.parseInt(args[i+1]);
				}
				else if(args[i].equals("-submetric")) {
					submetricId	= Integer.parseInt(args[i+1]);
				}
				else if(args[i].equals("-host")) {
					strNode	= args[i+1];
				}
				else if(args[i].equals("-gtitle")) {
					
					//IMAGE_EXPORT:ExportType:file path (the path itself may contain a drive colon)
					
					if (args[i+1].indexOf (':') == -1)
					{
						// A value with no colon is a plain title; tildes stand for spaces, so
						// CPU~Load becomes CPU Load.
						strTitle = args[i + 1];
						strTitle = strTitle.replace('~', ' ');
					}
					else
					{
						// The colon form is either IMAGE_EXPORT:type:path, where a path with a
						// drive letter splits into a fourth token, or user:type:title:stackinfo.
						StringTokenizer st = new StringTokenizer (args[i + 1], ":");
						int				count = st.countTokens ();
						String			firstToken = st.nextToken ();
						// For IMAGE_EXPORT:1:C:\dir\a.txt the tokens are IMAGE_EXPORT, 1, C and
						// \dir\a.txt; the optional fourth token is joined back with a colon, which
						// rebuilds C:\dir\a.txt.
						if ((count == 3 || count == 4) && firstToken.equalsIgnoreCase ("IMAGE_EXPORT"))
						{
							// main checks strTitle for this marker after the loop to choose the
							// Base64 path.
							strTitle = firstToken;
							ExportType = Integer.parseInt(st.nextToken().trim());
							String base64file=st.nextToken().trim();
							if (st.hasMoreTokens ())
								base64file += ":"+st.nextToken();
							// The rebuilt path goes into both fields: the Base64 branch reads the
							// text from strNode and derives the GIF name from strFileName.
							strFileName=base64file;
							strNode=base64file;
							logger.logMessage (base64file);
							logger.logMessage (strFileName);
							logger.logMessage (strNode);
							// Ends argument parsing, so any flags after -gtitle are ignored in
							// this mode.
							break;
						}
						else
						{
							// A non-empty user name later sends main to the stacked or multi-day
							// branch, unless it is REGULARGRAPH.
							strUserName = firstToken;   //This is username
							if (st.hasMoreTokens ())
								ExportType = Integer.parseInt (st.nextToken().trim());
							if (st.hasMoreTokens ())
							{
								strTitle = st.nextToken ();
								strTitle = strTitle.replace('~', ' ');
							}
							if (st.hasMoreTokens ())
								sStackedInfo = st.nextToken ();		// e.g. STANDARDSTACKED$<id> for a stacked graph
						}
					}
				}
				else if(args[i].equals("-gtype")) {					// this graph type 
					// -gtype takes either a bare graph type or graphType:ExportType:LinkType; for
					// example 4:3:0 sets graph type 4 and export type 3, so both the GIF and the
					// CSV are produced.
					if (args[i + 1].indexOf (':') == -1)
					{
						graphType = Integer.parseInt(args[i+1]);
					}
					else  // lot of info will be passed in this
					{
						StringTokenizer st = new StringTokenizer (args[i + 1], ":");
						if (st.hasMoreTokens ())
							graphType = Integer.parseInt(st.nextToken().trim());
						if (st.hasMoreTokens ())
							ExportType = Integer.parseInt(st.nextToken().trim());
						if (st.hasMoreTokens ())
							LinkType = Integer.parseInt(st.nextToken().trim());
					}
				}
				else if(args[i].equals("-outdir")) {
					strPath = args[i+1];
				}
				else if(args[i].equals("-filename")) {
					strFileName	= args[i+1];
				}
				else if(args[i].equals("-trend")) {
					strTrend = args[i+1];
				}
				else if(args[i].equals("-trendtype")) {
					trendType	= Integer.parseInt(args[i+1]);
				}
				else if(args[i].equals("-todate")) {
					strToDate = args[i+1];
				}
				else if(args[i].equals("-fromdate")) {
					strFromDate = args[i+1];
				}
				else if(args[i].equals("-strmetric")) {
					strMetric = args[i+1];
				}
				else if(args[i].equals("-strsubmetric")) {
					strSubMetric = args[i+1];
				}
				else if(args[i].equals("-gtable")) {
					strGraphTable = args[i+1];
				}
				else if(args[i].equals("-itemname")) {
					strItemName	= args[i+1];
				}
				else if(args[i].equals("-dtype")) {
					// Chooses the branch below: 0 for a standard graph, 3 for a custom graph, 4
					// for a cluster graph; 4 also makes the stacked and multi-day branches query
					// cluster data.
					dType	= Integer.parseInt(args[i+1]);
				}
				else if(args[i].equals("-mingraph")) {
					// A value of 1 makes makeGraph draw a 400x200 chart with only the title in the
					// header; any other value gives 800x400.
					minSize	= Integer.parseInt(args[i+1]);
				}
			
			}
			
		// All outputs share one base name inside strPath, so directory d and name graph give
		// d/graph.dat, d/graph.gif and d/graph.csv. strDatFile2 stays empty unless an overlay is
		// written, and makeGraph checks that emptiness to decide whether to add a second data
		// view.
		String	strDatFile1	= strPath + File.separator + strFileName + ".dat";
		String	strDatFile2	= "";
		String	strGIFFile	= strPath + File.separator + strFileName + ".gif";
		String	strCSVFile	= strPath + File.separator + strFileName + ".csv";
		
		logger.logMessage("THe Export type="+ExportType);
//		 first we need to check that it is has to rendcer image in the form gif64 and then create from the content
	if (strTitle.equals("IMAGE_EXPORT"))	{
		//this indicates that we have to modify value of stingGifFile	
		strGIFFile=strFileName+".gif";
		// Keeps only the text before the first dot, so dir\a.txt gives dir\a.gif beside the
		// source; a dot inside a directory name would cut the name there too.
		StringTokenizer st = new StringTokenizer (strFileName, ".");	
		if (st.hasMoreTokens ())
			strGIFFile = st.nextToken ();
		strGIFFile=strGIFFile+".gif";
		createimage c = new createimage();
		logger.logMessage ("the name of file="+strGIFFile);
		logger.logMessage ("from if statement, strNode="+strNode+" and strGifFile="+strGIFFile);
		c.convertBase64ToImage(strNode,strGIFFile);
		//strNode holds the path of the file with the Base-64 content of the gif
	}	
				
	else {		System.out.println("Main:  strGIFFile"+strGIFFile);
		trenddata	pawzTrendData	= new trenddata();
		GraphData	pawzGraphData	= new GraphData();
		pawzGraphData.setDType( dType );
		// A user name together with stack info such as STANDARDSTACKED$42 selects the stacked
		// graph; the number after the dollar sign is the id of the stacked rows.
		if (strUserName.length () > 0  && sStackedInfo.indexOf ("STANDARDSTACKED") != -1)
		{
			StringTokenizer tok = new StringTokenizer (sStackedInfo, "$");
			// With no id after the dollar sign the run returns and writes nothing.
			if (tok.countTokens () <= 1)
				return;
			sStackedInfo = tok.nextToken ();
			iID = Integer.parseInt (tok.nextToken ());
			System.out.println ("Multiple Days Stacked Graph");
			String ostype = "node";
			createimage c = new createimage(strNode, strTitle, graphType, false);
			c.connectToDb();
			// The data object runs its queries on this instance's connection, so the connection
			// has to stay open until the last query and the cleanup below.
			pawzGraphData.con	= c.con;
			if (dType == 4)
				ostype = "cluster";
			pawzGraphData.getStackedData (iID, strNode, ostype, "base");
			// Export type 1 or 3 writes the .dat file for the chart, 2 or 3 writes the CSV, and 0
			// writes neither, so no image is drawn either.
			if (ExportType == 1 || ExportType == 3)
				pawzGraphData.writeData (strDatFile1);
			if (ExportType == 2 || ExportType == 3)
				pawzGraphData.writeToCSV (strCSVFile, strNode, strTitle, 
						Integer.toString (dType), "5");
			// An overlay is built only when a GIF is wanted and the run is either a trend run or a
			// non-trend run with dType 0; for example trend 0 with dType 4 gets no overlay.
			if ((ExportType == 1 || ExportType == 3) && ((strTrend.equals ("0") && dType == 0) || strTrend.equals ("1")))
			{
				strDatFile2 = strPath + File.separator + strFileName + "_Overlay.dat";
				// Reusing pawzGraphData replaces the base series, which is why the base .dat file
				// is written before this call.
				pawzGraphData.getStackedData (iID, strNode, ostype, "overlay");
				pawzGraphData.writeData (strDatFile2);
			}
			// Runs before the disconnect so that the stacked rows for iID are removed while the
			// connection is still open.
			pawzGraphData.cleanStackedTable (iID);
			c.isStacked = true;
			// makeGraph reads only the .dat files and the fields copied below, so the connection
			// can be closed first.
			c.disconnectFromDb();
			c.strNode	= strNode;
			c.strStartTime				= pawzGraphData.strStartTime;
			c.strEndTime				= pawzGraphData.strEndTime;
			c.strOS					= pawzGraphData.strOS;
			c.strTitle					= strTitle;
			c.timeBase					= pawzGraphData.timeBase;
			if (ExportType == 1 || ExportType == 3)
				c.makeGraph (strDatFile1, strDatFile2, strGIFFile, null, metricId, submetricId, minSize, "5", "", "");
			pawzGraphData.con = null;
			c	= null;
			// This branch exits here and does not reach the shared exit at the end of main.
			System.exit(1);
		}
		else if (strUserName.length () > 0 && ! (strUserName.equalsIgnoreCase("REGULARGRAPH")))
		{
			// Follows the same steps as the stacked branch, but it selects data by user name and
			// does no cleanup.
			System.out.println ("Multiple Days");
			String ostype = "node";
			createimage c = new createimage(strNode, strTitle, graphType, false);
			c.connectToDb();
			pawzGraphData.con	= c.con;
			if (dType == 4)
				ostype = "cluster";
			pawzGraphData.getMDData (strUserName, strNode, ostype, "base");
			if (ExportType == 1 || ExportType == 3)
				pawzGraphData.writeData (strDatFile1);
			if (ExportType == 2 || ExportType == 3)
				pawzGraphData.writeToCSV (strCSVFile, strNode, strTitle, 
						Integer.toString (dType), "5");
			if ((ExportType == 1 || ExportType == 3) && ((strTrend.equals ("0") && dType == 0) || strTrend.equals ("1")))
			{
				strDatFile2 = strPath + File.separator + strFileName + "_Overlay.dat";
				pawzGraphData.getMDData (strUserName, strNode, ostype, "overlay");
				pawzGraphData.writeData (strDatFile2);
			}
			
			c.disconnectFromDb();
			c.strNode	= strNode;
			c.strStartTime				= pawzGraphData.strStartTime;
			c.strEndTime				= pawzGraphData.strEndTime;
			c.strOS					= pawzGraphData.strOS;
			c.strTitle					= strTitle;
			c.timeBase					= pawzGraphData.timeBase;
			if (ExportType == 1 || ExportType == 3)
				c.makeGraph (strDatFile1, strDatFile2, strGIFFile, null, metricId, submetricId, minSize, "5", "", "");
			pawzGraphData.con = null;
			c	= null;
		}
		else if (strTrend.equals("0") && dType == 0) {
			//This is standard old fashioned non-trend graphdata.
			createimage c = new createimage(strNode, strTitle, graphType, false);
				// The getters below fill fields on pawzGraphData from timeId; later calls depend
				// on values the earlier calls stored.
				c.connectToDb();

			pawzGraphData.con	= c.con;

			pawzGraphData.getTimeInfo( timeId );

			pawzGraphData.getOS( timeId );

			pawzGraphData.setGraphType( graphType );

			pawzGraphData.getStartTimeString( timeId  );

			pawzGraphData.getEndTimeString( timeId  );

			// The graph id found from the metric and submetric pair keys the line and point counts
			// and getData, so it has to be looked up first.
			int		gid	= pawzGraphData.getGraphId( metricId, submetricId );

			pawzGraphData.getLineCount( timeId, gid );
			pawzGraphData.getPointCount( timeId, gid );

			pawzGraphData.getOffsets( timeId );

			pawzGraphData.getData( timeId, gid, metricId, submetricId );	//Get the standard graph data
			
			if (ExportType == 1 || ExportType == 3)
				pawzGraphData.writeData( strDatFile1 );
			if (ExportType == 2 || ExportType == 3)
				pawzGraphData.writeToCSV (strCSVFile, strNode, strTitle, strTrend, strTrend);
			// Graph type 3 sets up a pie chart in setChartType and gets no overlay, so strDatFile2
			// stays empty.
			if ((ExportType == 1 || ExportType == 3) && graphType != 3)
			{
				strDatFile2	= strPath + File.separator + strFileName + "_Overlay.dat";
				pawzGraphData.getExceptionData( timeId, metricId, submetricId, strNode );
				pawzGraphData.writeData( strDatFile2 );
			}
			c.disconnectFromDb ();
			
			c.strNode	= strNode;
			System.out.println("strNode = "+strNode);
			c.strStartTime				= pawzGraphData.strStartTime;
			c.strEndTime				= pawzGraphData.strEndTime;
			c.strOS					= pawzGraphData.strOS;
			// Unlike the other branches, this one takes the title from pawzGraphData instead of
			// the -gtitle argument.
			c.strTitle					= pawzGraphData.strTitle;
			c.timeBase					= pawzGraphData.timeBase;
			
			System.out.println("Standard Graph: strTrend = "+strTrend);
			
			if (ExportType == 1 || ExportType == 3)
				c.makeGraph( strDatFile1, strDatFile2, strGIFFile, null, metricId, submetricId, minSize, strTrend, "", "" );
			pawzGraphData.con = null;
			c	= null;
		}//end 		if(strTrend.equals("0") && dType == 0)
		else if (strTrend.equals("1")){	//trend Graph
			int nNodeId=1;
			String exceptionVal1="";
			String exceptionVal2="";
			
			// The title comes from the trend data, replacing any -gtitle text.
			strTitle = pawzTrendData.getTrendTitle(metricId , submetricId);
			createimage c = new createimage(strNode, strTitle, graphType, true);
			c.connectToDb();

			pawzTrendData.con	= c.con;
			// A -host value that is not numeric throws NumberFormatException here, before any
			// output is written.
			nNodeId	= new Integer( strNode.trim() ).intValue();
			pawzTrendData.Init	( nNodeId, metricId, submetricId, graphType );//Trend data
			pawzTrendData.CreateTimes( strFromDate, strToDate);
			System.out.println ("strToDate = "+strToDate);
			pawzTrendData.getNodeInfo(nNodeId);
			pawzTrendData.nTrendType = trendType;
			pawzTrendData.nChartType = graphType;
			pawzTrendData.SetFilename( strDatFile1 );
			
			// Fills the trend object's plot lines and pie totals from the period tables between
			// the two dates; writeData and writeToCSV then output them.
			c.CreateTrendData(pawzTrendData);

			String TrendFooter="";
			String TrendHeader="";
			
			if (ExportType == 1 || ExportType == 3)
				pawzTrendData.writeData(strDatFile1);
			if (ExportType == 2 || ExportType == 3)
				pawzTrendData.writeToCSV(strCSVFile,strTitle,trendType);
			
			if (ExportType == 1 || ExportType == 3) {
			strDatFile2	= strPath + File.separator + strFileName + "_Overlay.dat";
			System.out.println(pawzTrendData.trendToDate);
			System.out.println(new Date());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(pawzTrendData.trendToDate);
			                  // Add one day to end date from UI =)
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			Date d = calendar.getTime();
			System.out.println("now DATE = "+d);
			System.out.println("End DATE = "+strToDate);
			                  
			pawzTrendData.SetFilename(strDatFile2);
			pawzTrendData.writeOverlayDataStandardTrend(strDatFile2);
			}
			
			c.disconnectFromDb ();
			System.out.println ("Trend Graph - start = "+pawzTrendData.trendFromDate.toString());
			System.out.println ("Trend Graph - end = " +pawzTrendData.trendToDate.toString());
			c.strNode	= pawzTrendData.strNode;
			c.strOS		= pawzTrendData.strOS;
			c.strStartTime				= pawzTrendData.trendFromDate.toString();
			c.strEndTime				= pawzTrendData.trendToDate.toString();
			c.strTitle					= strTitle;
			// A null timeBase makes makeGraph skip its own time base; TrendSetChartXAxis sets the
			// axis base from trendFromDate instead.
			c.timeBase					= null;
			System.out.println("Trend Graph: strTrend = "+strTrend);
			// TrendHeader and TrendFooter are empty here, so makeGraph falls back to the node
			// header and the Graph Period footer built from the date strings.
			if (ExportType == 1 || ExportType == 3)
				c.makeGraph( strDatFile1, strDatFile2, strGIFFile, pawzTrendData,
					metricId, submetricId, minSize, strTrend, TrendHeader, TrendFooter );
			pawzTrendData.con = null;
			c	= null;
		
		}//end for else if (strTrend.equals("1")){
		else if (dType == 3) {				//this is for custom graphs
		// Custom graph: the table and item names from the arguments feed the custom count, offset
		// and data queries.
		createimage c = new createimage(strNode, strTitle, graphType, false);
		
			c.connectToDb();

			pawzGraphData.con	= c.con;

			pawzGraphData.getTimeInfo( timeId );
	
			pawzGraphData.getOS( timeId );
	
			pawzGraphData.setGraphType( graphType );
	
			pawzGraphData.getStartTimeString( timeId  );
	
			pawzGraphData.getEndTimeString( timeId  );
	
	
			pawzGraphData.strGraphTable	= strGraphTable;
			pawzGraphData.strItemName	= strItemName;
			pawzGraphData.strTitle		= strTitle;
			pawzGraphData.getCustomLineCount( timeId );
			pawzGraphData.getCustomPointCount( timeId );
	
			pawzGraphData.getCustomOffsets( timeId );
	
			pawzGraphData.getCustomData( timeId, strMetric, strSubMetric );	
			
			if (ExportType == 1 || ExportType == 3)
				pawzGraphData.writeData( strDatFile1 );
			if (ExportType == 2 || ExportType == 3)
				pawzGraphData.writeToCSV (strCSVFile, strNode, strTitle, Integer.toString(dType), 
						Integer.toString(dType));
		c.disconnectFromDb();
		
	c.strNode	= strNode;
			c.strStartTime				= pawzGraphData.strStartTime;
			c.strEndTime				= pawzGraphData.strEndTime;
			c.strOS					= pawzGraphData.strOS;
			c.strTitle					= strTitle;
			c.timeBase					= pawzGraphData.timeBase;
	System.out.println("Main:  strTitle = "+strTitle);
	System.out.println("Favorite Graph: strTrend = "+dType);
	
	if (ExportType == 1 || ExportType == 3)
		c.makeGraph( strDatFile1, strDatFile2, strGIFFile, null, 0, 0, minSize, Integer.toString(dType), "", "" );
	pawzGraphData.con = null;
	c	= null;
}//end for 	else if (dType == 3) 
		else if (dType == 4) {	//This is for Cluster Graph
			// The cluster branch skips getTimeInfo and uses the cluster time and count queries;
			// graphtype "4" gives the Cluster Name header and the one-second time unit.
			createimage c = new createimage(strNode, strTitle, graphType, false);
			
			
				c.connectToDb();
	
				pawzGraphData.con	= c.con;
	
				pawzGraphData.getOS( timeId );
		
				pawzGraphData.setGraphType( graphType );
				pawzGraphData.getClusterStartTimeString( timeId  );
		
				pawzGraphData.getClusterEndTimeString( timeId  );
	
				pawzGraphData.strGraphTable	= strGraphTable;
				pawzGraphData.strItemName	= strItemName;
				pawzGraphData.getClusterLineCount( timeId, strItemName );
				pawzGraphData.getClusterPointCount( timeId);
		
				pawzGraphData.getClusterOffsets( timeId );
		
				pawzGraphData.getClusterData( timeId, strMetric, strSubMetric );	
				
				if (ExportType == 1 || ExportType == 3)
					pawzGraphData.writeData( strDatFile1 );
				if (ExportType == 2 || ExportType == 3)
					pawzGraphData.writeToCSV (strCSVFile, strNode, strTitle, 
							Integer.toString (dType), Integer.toString (dType));
			c.disconnectFromDb();
			
		c.strNode	= strNode;
				c.strStartTime				= pawzGraphData.strStartTime;
				c.strEndTime				= pawzGraphData.strEndTime;
				c.strOS					= pawzGraphData.strOS;
				c.strTitle					= strTitle;
				c.timeBase					= pawzGraphData.timeBase;
		System.out.println("Favorite Graph: strTrend = "+dType);
		
		if (ExportType == 1 || ExportType == 3)
		c.makeGraph( strDatFile1, strDatFile2, strGIFFile, null, 0, 0, minSize, Integer.toString(dType), "", "" );
	pawzGraphData.con = null;
	c	= null;
	
			}//end of else if (dType == 4)

		System.exit(1);

	}
	}
	/**
	 * Reads the whole text file and joins its lines without separators, so line-wrapped Base64
	 * decodes as one block; the decoded bytes are then written unchanged to gifFileName.
	 */
	void convertBase64ToImage(String path, String gifFileName){
		try {
			logger.logMessage("path="+path);
			logger.logMessage("gifFileName="+gifFileName);
		File file = new File(path);
		 FileReader fr = new FileReader(file);
		  BufferedReader br = new BufferedReader(fr);
		  String str = "";
		  String BASE64Code = "";
		  try {
		  while( (str = br.readLine()) != null ){
			   BASE64Code += str;                
		  }
		  } finally {
		  	br.close();
		  }
		  byte[] decodedCode = Base64.decodeBase64(BASE64Code);
		  File filetoWrite = new File(gifFileName);
		  logger.logMessage ("the name of gif file="+gifFileName);
		  FileOutputStream fos =  new FileOutputStream(filetoWrite);
		  try {
		  fos.write(decodedCode);
          fos.flush();
		  } finally {
          fos.close();
		  }
		  System.out.println(BASE64Code);
		
		} catch (IOException eioe) {
			logger.logMessage ("exception in converting base64="+eioe.getMessage());
			logger.logError(eioe);
		} catch (Exception e) {
			logger.logMessage ("exception in converting base64="+e.getMessage());
		}
	}
	
	/**
	 * Loads the JDBC-ODBC bridge driver and opens con with the user and password read from the
	 * pawz.dsn.user and pawz.dsn.password system properties, or built-in defaults when those are
	 * unset. On failure it prints the error, leaves con null and returns false.
	 */
	boolean connectToDb() {
	
		con = null;
		try {
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		} catch (ClassNotFoundException e) {
			System.err.print("ClassNotFoundException: ");
			System.err.println(e.getMessage());
			return false;
		}

		try {
			con = DriverManager.getConnection(url, System.getProperty("pawz.dsn.user", "PAWZDSN"), System.getProperty("pawz.dsn.password", "CHANGE_ME"));
			return true;
		} catch (SQLException ex) {
			System.err.println("SQLException: " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Closes con if it is open and always sets it to null, so a second call does nothing.
	 */
	void disconnectFromDb() {
		if (con != null) {
			try {
				con.close();
			} catch (SQLException ex) {
				System.err.println("SQLException: " + ex.getMessage());
			}
		}
	
		con = null;
	
	}
	
		/**
		 * Adds cmp at grid cell (x, y) with the given span, fill and anchor; the constraints only
		 * have an effect if con uses a GridBagLayout.
		 */
		private static void addComponent(Container con, Component cmp, int x, int y,
	                                   int width, int height, int fill, int anchor) 
	{
	
		con.getLayout();
		GridBagConstraints gbc = new GridBagConstraints();
	
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.fill = fill;
		gbc.anchor = anchor;
	
		con.add(cmp, gbc);
	
	}




	/**
	 * Loads datFilename1 into data view 0 and, when datFilename2 is not empty, into data view 1 as
	 * an overlay on a hidden second y axis. It then sets size, y range, header, footer, colours
	 * and legend, paints the chart and encodes the GIF. main passes graphtype "1" for trend, "4"
	 * for cluster and "5" for stacked and multi-day runs. Any exception is printed, and in that
	 * case the GIF may not be written.
	 */
	public void makeGraph(String datFilename1, String datFilename2, String strGIFfilename, 
					trenddata trendData, int metricId, int subClassId, int minSize, String graphtype, String TrendHeader, String TrendFooter) {
	
	JCAxis yAxisMain  = null;
    JCAxis yAxisOverlay  = null;
	
	 // Overlay series i takes entry i of this array, so an overlay file must hold at most three
	 // series.
	 Color[] overlay_series_colors = new Color[] {
				new Color( 255, 0, 0 ),
				new Color( 0, 0, 255 ),
				new Color( 0, 0, 0 )};
	
	//Trend GRAPH OVERLAY SEREIS COLORS
	 Color[] Trend_overlay_series_colors = new Color[] {
				new Color( 0, 0, 255 ),
				new Color( 255, 0, 0 ),
				new Color( 0, 0, 0 )};

	try {
	
		chart.getDataView( 0 ).setDataSource(new JCFileDataSource( datFilename1 ));
	
		chart.setBackground( Color.white );
		setChartType(chart);
	
		chart.setFont(new Font("SansSerif", Font.PLAIN, 12));
		chart.getLegend().isShowing();
		chart.getFooter().setVisible( true );
		// Trend, cluster and stacked or multi-day runs treat x values as seconds; other runs treat
		// them as minutes, so x = 90 means 1 h 30 min after the time base.
		if(graphtype.equals("1") || graphtype.equals("4") || graphtype.equals("5"))	//for trend and cluster type graph
		chart.getChartArea().getXAxis( 0 ).setTimeUnit( 1000L/*1 second msec*/);
		else
		chart.getChartArea().getXAxis( 0 ).setTimeUnit( 60000L/*1 minute in msec*/);	
		
		chart.getChartArea().getXAxis( 0 ).setAnnotationMethod( 2 );

		if( timeBase != null )
			chart.getChartArea().getXAxis( 0 ).setTimeBase( timeBase );
	
		System.out.println("Time Base = " + timeBase);
		
	
		if( trendData != null ) {
			// Runs after the generic time unit is set, so for trend charts the unit from
			// SetTimeTick replaces the one-second unit.
			TrendSetChartXAxis(chart, trendData);
		}
		
		if(minSize == 1)	//This is minimized Graph
			chart.setSize(400, 200);
		else
			chart.setSize(800, 400);
			
		if(datFilename2.length() > 0){
		
			System.out.println( "OverLay Graph" );
			chart.getDataView( 1 ).setDataSource(new JCFileDataSource( datFilename2 ));
			// Draws the overlay with chart type 0, the same code setChartType uses for graph type
			// 4.
			chart.getDataView( 1 ).setChartType(0);
			 	// The main y axis is placed at 1 and the overlay gets its own axis at 2 and is
			 	// hidden, so each view scales separately while only the main scale is shown.
			 	yAxisMain = chart.getChartArea().getYAxis(0);
	            yAxisMain.setVertical(true);
	            yAxisMain.setAnnotationMethod(0);
	            yAxisMain.setPlacement(1);
			 	yAxisOverlay = new JCAxis();
			 	yAxisOverlay.setVertical(true);
			 chart.getChartArea().setYAxis(1, yAxisOverlay);
	         yAxisOverlay.setPlacement(2);
          	  System.out.println("set overlay ");
        	yAxisOverlay.setVisible(false);
        	
		   for (int i = 0; i < chart.getDataView(1).getNumSeries(); i++) {
			
     		  ChartDataViewSeries series = chart.getDataView( 1 ).getSeries(i);
     		  	if(series ==null)
     		  	{System.out.println("null series 111");
     		  	continue;}
     		  	else
     		  	{
     		  System.out.println("overlay series = "+series);
	             series.getStyle( ).getSymbolStyle( ).setShape(0);
                 series.getStyle( ).getLineStyle( ).setWidth( 2 );
				// Now Based on GraphType (passed variable), pick up color for overlay graph
				//if it is trend type graph
				if(graphtype.equals("1"))
		 	        series.getStyle( ).getLineStyle( ).setColor(Trend_overlay_series_colors[i]); //in case of trend type graph
				else
				 series.getStyle( ).getLineStyle( ).setColor(overlay_series_colors[i]);	//in case of general graph
				  
				
				 // Runs inside the loop, so it repeats for each non-null overlay series with the
				 // same effect each time.
				 chart.getDataView( 1 ).getYAxis().setMin( 0.0 );
				
      		}
        	 

        	}

        }
        else {
        	
		 	System.out.println( "No OverLay Graph" );
            chart.getDataView(1).setDataSource(null);
            }
            
		    LegendWrapper lw = new LegendWrapper( "Vertical","South");
		    chart.setLegendLayout(lw);
		    
		    System.out.println("Layout: "+chart.getLegendLayout());
		    
			// Listed metric and submetric pairs get a y maximum of 100; trend graphs check two
			// pairs and other graphs check the longer list. Any other pair, and any stacked chart,
			// lets the axis scale to the data.
			if( isStacked == false)
			{
				if( trendData != null )
				{
					chart.getDataView( 0 ).getYAxis().setMaxIsDefault( false  );
					if(metricId==1 && subClassId ==1)
						chart.getDataView( 0 ).getYAxis().setMax( 100.0 );
					else if(metricId==3 && subClassId ==1)
						chart.getDataView( 0 ).getYAxis().setMax( 100.0 );
					else
						chart.getDataView( 0 ).getYAxis().setMaxIsDefault( true  );
				}
			else 
			{
				if(metricId == 50001 && subClassId == 1)
					chart.getDataView( 0 ).getYAxis().setMax( 100.0 );
				else if(metricId == 50002 && subClassId == 21)
					chart.getDataView( 0 ).getYAxis().setMax( 100.0 );
				else if(metricId == 50003 && subClassId == 41)
					chart.getDataView( 0 ).getYAxis().setMax( 100.0 );
				else if(metricId == 50003 && subClassId == 44)
					chart.getDataView( 0 ).getYAxis().setMax( 100.0 );
				else if(metricId == 50004 && subClassId == 61)
					chart.getDataView( 0 ).getYAxis().setMax( 100.0 );
				else if(metricId == 50005 && subClassId == 81)
					chart.getDataView( 0 ).getYAxis().setMax( 100.0 );
				else if(metricId == 50006 && subClassId == 101)
					chart.getDataView( 0 ).getYAxis().setMax( 100.0 );
				else if(metricId == 50007 && subClassId == 121)
					chart.getDataView( 0 ).getYAxis().setMax( 100.0 );
				else if(metricId == 50202 && subClassId == 30)
					chart.getDataView( 0 ).getYAxis().setMax( 100.0 );
				else if(metricId == 50203 && subClassId == 48)
					chart.getDataView( 0 ).getYAxis().setMax( 100.0 );
				else if(metricId == 50204 && subClassId == 70)
					chart.getDataView( 0 ).getYAxis().setMax( 100.0 );
				else if(metricId == 50205 && subClassId == 90)
					chart.getDataView( 0 ).getYAxis().setMax( 100.0 );
				else if(metricId == 50206 && subClassId == 110)
					chart.getDataView( 0 ).getYAxis().setMax( 100.0 );
				else if(metricId == 50207 && subClassId == 130)
					chart.getDataView( 0 ).getYAxis().setMax( 100.0 );
				else
					chart.getDataView( 0 ).getYAxis().setMaxIsDefault( true  );
			}
			}
		else		//isStacked is true
			chart.getDataView( 0 ).getYAxis().setMaxIsDefault( true  );
		

		// The header font set here only lasts until a 14-point bold font replaces it just before
		// painting.
		header_font1 = new Font ("timesroman", Font.BOLD, 16);
		header_font2 = new Font ("timesroman", Font.PLAIN, 12);

	    chart.getHeader().setFont(header_font1);


		// Headers are chosen in order: a minimized chart shows the bare title; code "4" shows the
		// cluster name, plus OS when known; trend code "1" with a TrendHeader adds it; otherwise
		// the node name is shown. For example node db1, title CPU and OS " os1 " give "Node Name:
		// db1    Graph: CPU    OS: os1".
		if (minSize == 1) {	//I.E minimized, and this is header of minimized graph
			System.out.println("strTitle = "+strTitle);
			((JLabel)chart.getHeader()).setText( strTitle );
		}
		else if (graphtype.equalsIgnoreCase("4") && strOS != null )
		((JLabel)chart.getHeader()).setText( "Cluster Name: " + strNode + "    Graph: " +
		strTitle + "    OS: " + strOS.trim () );
		else if(graphtype.equalsIgnoreCase("4"))
		((JLabel)chart.getHeader()).setText( "Cluster Name: " + strNode + "    Graph: " +
		strTitle);		
		else if (graphtype.equals("1") && TrendHeader.length() > 0)
			((JLabel)chart.getHeader()).setText( "  Node Name: " + strNode +
			 "  Graph: "+strTitle+"  OS: "+ strOS.trim()+ "  " + TrendHeader );
		else if (strOS != null )
			((JLabel)chart.getHeader()).setText( "Node Name: " + strNode + "    Graph: " +
			strTitle + "    OS: " + strOS.trim () );
		else
			((JLabel)chart.getHeader()).setText( "Node Name: " + strNode + "    Graph: " +
			strTitle);
		
	    // Together with a fixed maximum, this pins a listed pair to the range 0 to 100.
	    chart.getDataView( 0 ).getYAxis().setMin( 0.0 );
	    setColors(chart);
		chart.getHeader().setVisible(true);
		if(graphtype.equals("1") && TrendFooter.length() > 0){	//This is trend graph
			((JLabel)chart.getFooter()).setText( TrendFooter );
		}
		else
		{
			// A start of "10:00 GMT" and an end of "11:00 GMT" give "Graph Period: 10:00 To:
			// 11:00".
			String strTime = "Graph Period: " +
			strStartTime.replaceAll (" GMT", "") + " To: " +
			strEndTime.replaceAll (" GMT", "");
			((JLabel)chart.getFooter()).setText(strTime);
		}
		if(isStacked)
		{
			chart.getFooter().setVisible( false );
		}

		
		
		Font f = new Font("timesroman", Font.BOLD, 14);
		chart.getHeader().setFont(f);
		// revLegend replaces the legend before painting, so its symbol size is the one snapshot
		// uses for the extra height.
		chart.setLegend(new revLegend());
		chart.getLegend().isShowing();
		chart.getLegend().setVisible(true);
		// Adding the chart to the frame gives it the peer that createImage in snapshot needs.
		frame.add(chart);

		// The image is taller than the chart by one legend row for each series in data view 0.
		Image img = snapshot(chart,chart.getDataView(0).getNumSeries());

		GIFEncoder gi=new GIFEncoder(img);

		FileOutputStream fos=new FileOutputStream(strGIFfilename);
		
		try {
			gi.Write(fos);
		} finally {
			fos.close();
		}
		gi=null;
		fos=null;
		} 
		
		catch(Exception e) {
			System.out.println(e);
		}
		chart = null;
		
	}

/**
 * Makes an off-screen image as wide as the chart and as tall as the chart plus (symbol size + 4)
 * pixels per legend entry, then paints the chart into it. For example 800x400 with symbol size 10
 * and 5 series gives 800x470. Returns null when the chart cannot create an image.
 */
public Image snapshot(JCChart chart,int num_legends){
    Image image=  chart.createImage(chart.getSize().width, chart.getSize().height+(chart.getLegend().getSymbolSize()+4)*num_legends);
    if(image!=null){
		Graphics g= image.getGraphics();
		g.setClip(0,0,chart.getSize().width,chart.getSize().height+chart.getSize().height+(chart.getLegend().getSymbolSize()+4)*num_legends);
	    chart.paint(g);
    }
    return image;
  }


/**
 * Colours each series of data view 0 from a fixed palette by series index, wrapping when the index
 * passes the end of the palette.
 */
public void setColors(JCChart chart){
	// Equals the 52 entries in series_colors, so the wrapped index always falls inside the array.
	int 	max_color	= 52;	//Used for clamping the color array to keep consistent point colors
	Color[] series_colors = new Color[] {
                    new Color( 50, 205, 50 ),	//Green
                    new Color( 87, 169, 196 ),	//Light BLue-ish
                    new Color( 160, 32, 240 ),	//Purple
                    new Color( 128, 128, 0 ),	//old green
                    new Color( 0, 255, 255 ),	//Light BLue-ish
                    new Color( 255, 165,0 ),	//Orange
                    new Color( 255, 105, 180),	//Light Pink
                    new Color( 255, 255, 0 ),	//yellow
                    new Color( 0, 0, 128 ),		//Navy
                    new Color( 245, 222, 179 ),	//Wheat
                    new Color( 0, 128, 128),	//teal - sea color
                    new Color( 138, 138, 42 ),	//Old yellow
                    new Color( 128, 64, 64 ),	//Brownish
                    new Color( 9, 134,13),		//Old green
                    new Color( 255, 128, 128),	//New pink
                    new Color( 140, 140, 140 ),	//Light gray
                    new Color( 192, 177, 128 ),	//tan
                    new Color( 0, 128, 128 ),	//teal
                    new Color( 0, 0, 255 ),		//Blue
		                               new Color(192,72,192), 
		                               new Color(128,128,255), 
		                               new Color(40,192,192), 
		                               new Color(214,90,239), 
		                               new Color(9,90,239), 
		                               new Color(249,134,14), 
		                               new Color(224,81,141),
		                               new Color(9,75,131),          // 27
		                               new Color(169,240,151),
		                               new Color(204,204,204),           //grey
		                               new Color(254,214,197),    //lightPeach
		                               new Color(181,251,245),    // lightAqua
		                               new Color(117,226,170),     //lightMint 
		                               new Color(0,100,200),     //niceBLue
		                               new Color(175,175,100),     //niceGold
		                               new Color(230,75,75),     //niceRED
		                               new Color(0,175,9),
		                               new Color(198,218,65),
		                               new Color(208,230,209),
		                               new Color(218,206,232),
		                               new Color(253,77,51),
		                               new Color(79,39,140),
		                               new Color(176,153,140),
		                               new Color(99,238,79),
		                               new Color(62,240,255),
		                               new Color(0,0,99),
		                               new Color(250,18,18),
		                               new Color(191,73,194),
		                               new Color(249,239,49), 
		                               new Color(181,255,43),
		                               new Color(15,104,78),
		                               new Color(211,115,50),
		                               new Color(166,240,125)
		};
            ChartDataView dv = chart.getDataView(0);
            dv.getSeries();
            int nSeries = dv.getNumSeries();
            int maxLen = 0;
            for (int i = 0; i < nSeries; i++) {
              ChartDataViewSeries series = dv.getSeries( i );
			  int nIndex;

              if(i >= max_color){
				// Works as i modulo 52; series 53 gives 53 - 1*52 = 1 and shares the colour of
				// series 1.
				int nDivider = ((int)(i/max_color));
				nIndex = i - (nDivider*max_color);
			  }
			  else
			  {
				nIndex = i;
			  }
				// Reads the graphType field, not makeGraph's graphtype string: type 4 colours fill
				// and line and hides symbols, type 5 colours fill and line, and all other types
				// colour only the fill.
				if(graphType == 4 ) // chart type is Line
				{
              	series.getStyle().setFillColor( series_colors[nIndex]);
              	series.getStyle().setLineColor( series_colors[nIndex]);
              	series.getStyle().setSymbolShape( 0 );
              	series.getStyle().getSymbolStyle().setShape( 0 );
				}
              else if(graphType == 5){
              	series.getStyle().setLineColor( series_colors[nIndex]);
              	series.getStyle().setFillColor( series_colors[nIndex]);
              }
              else
              	series.getStyle().setFillColor( series_colors[nIndex]);
            }
}

/**
 * Sets the chart type of data view 0 from the graphType field: type 2 also gives the chart area
 * depth, elevation and rotation, type 3 calls setupPieChart, type 5 sets up the candle format, and
 * any other value changes nothing.
 */
public void setChartType(JCChart chart) {
	ChartDataView dv = chart.getDataView(0);
		
    switch(graphType) {
    case 1:
      dv.setChartType(12);
       break;
      
    case 2:
      dv.setChartType(10);
      chart.getChartArea().setDepth(10);
      chart.getChartArea().setElevation(20);
      chart.getChartArea().setRotation(20);
      break;
      
    case 3: 
	  setupPieChart();
      break;

	case 4: // this is line graph
	  dv.setChartType( 0 );
	  break;
    case 5:
		dv.setChartType( 7 );	// candle chart

		// The cast works because chart type 7 was just set, so getChartFormat returns the candle
		// format.
		JCCandleChartFormat   candleFormat = (JCCandleChartFormat) dv.getChartFormat();
		candleFormat.setComplex( true );

		candleFormat.getCandleOutlineStyle( 0 ).setFillColor (Color.green);

		// Get a handle on the line styles used for the candle chart lines
		JCChartStyle chartStyle;
		// Rising and falling candles get the same blue style, so colour does not show the
		// direction of a candle.
		chartStyle = candleFormat.getRisingCandleStyle( 0 );
		chartStyle.setLineColor( Color.blue );
		chartStyle.setFillColor( Color.blue );
		chartStyle.setLineWidth( 2 );

		chartStyle = candleFormat.getFallingCandleStyle( 0 );
		chartStyle.setLineColor( Color.blue );
		chartStyle.setFillColor( Color.blue );
		chartStyle.setLineWidth( 2 );

		// Get a handle on the line styles used for the candle vertical line
		chartStyle = candleFormat.getHiloStyle( 0 );
		chartStyle.setLineColor( Color.blue );
		chartStyle.setFillColor( Color.blue );
		chartStyle.setLineWidth( 1 );

		// Configure the HLOC format to show both the opening and closing values
		JCHLOCChartFormat   hilo = (JCHLOCChartFormat) dv.getChartFormat( 6 );
		hilo.setShowingClose( true );
		hilo.setShowingOpen( true );
		hilo.setOpenCloseFullWidth( true );
		break;
    default:
		break;
}
}

/**
 * Works on the chart field, so it has to run before makeGraph nulls it; depth, elevation and
 * rotation are set to zero to undo what graph type 2 sets.
 */
public void setupPieChart () {
	// Set up the specific pie chart formatting that we want
	chart.getChartArea().setDepth(0);
    chart.getChartArea().setElevation(0);
    chart.getChartArea().setRotation(0);
	

	chart.getDataView( 0 ).setChartType( 11 );	// pie chart
	JCPieChartFormat pcf = (JCPieChartFormat)chart.getDataView( 0 ).getChartFormat();

	// Customize the label used for the category that represents the grouping of all of the items that don't meet the theshold to be displayed
	pcf.setOtherLabel( "[FONT=Helvetica-italic-12]Remaining" );

	// Leave the default theshold as 0
	pcf.setThresholdValue( 0.0 );
	pcf.setThresholdMethod( 0 );

	// Change the method used to determine which items get displayed
	pcf.setThresholdMethod( 1 );

  	// Leave the default sorting as none
  	pcf.setSortOrder( 0 );

}


	/**
	 * Uses the same value for the unit and the tick spacing, so there is one labelled tick per
	 * unit; 3600000 ms gives one tick per hour, labelled with Format.
	 */
	private void SetTimeTick( long Unit, String Format ) {

		JCAxis		xAxis	= chart.getChartArea().getXAxis( 0 );

		xAxis.setTimeUnit( Unit );
		xAxis.setTickSpacing( Unit );
		xAxis.setTimeFormat( Format );

	}



		/**
		 * Picks the tick size from the trend type: 1 is hourly, up to 4 is daily, up to 7 is
		 * weekly, and 8 or more uses 31-day months. For types 1 to 10 these groups match the index
		 * units used in CreateTrendData.
		 */
		private void TrendSetChartXAxis( JCChart chart, trenddata td  ) {
	
		JCAxis		xAxis	= chart.getChartArea().getXAxis( 0 );
		chart.getChartArea().getYAxis( 0 ).setEditable( false );
		
		xAxis.setTimeBase( td.trendFromDate );
		xAxis.setAnnotationMethod( 2 );
		xAxis.getGridStyle().setLineColor( Color.lightGray );
		xAxis.setGridVisible( true );
		if( td.nTrendType == 1 ) {
			SetTimeTick( 60L * 60 * 1000, "dd MMM yyyy" );
		}
		else if ( td.nTrendType < 5 ) {
			SetTimeTick( 60L * 60 * 1000 * 24, "dd MMM yyyy" );
		}
		else if ( td.nTrendType < 8 ) {
			SetTimeTick( 60L * 60 * 1000 * 24 * 7, "dd MMM yyyy" );
		}
		else {
			SetTimeTick( 60L * 60 * 1000 * 24 * 31, "MMM yyyy" );
		}
	}

	/**
	 * Builds one label per series in data view 0 and adds them to the chart in grid rows.
	 */
	public void setLegend(JCChart chart) {
		//Add a label for each series row
		ChartDataView arr = chart.getDataView(0);
		arr.getSeries();
		// The number of series sets how many label rows are built below.
		nSeries = arr.getNumSeries();
		
		GridBagLayout gb = new GridBagLayout();
		ChartDataViewSeries thisSeries;
		
		// Clears every slot up to nSeriesCount, which equals SERIES_MAX (500), not just the slots
		// used last time.
		for(int i=0; i < nSeriesCount; i++) {
			MetricCheckBox[i] = null;
			MetricLabel[i] = null;
			MetricName[i] = null;
			
		}
		System.gc();
		int j = 0;
		// i counts down from the last series while j counts up. Row j shows series j's label, but
		// the checkbox and name arrays are filled in reverse order, at slot i.
		for(int i = arr.getNumSeries() - 1; i > -1; i--, j++) {
			if(i < 0)
				break;
			if(i >= 0) {
				thisSeries = chart.getDataView(0).getSeries(j);
				MetricCheckBox[i] = new JCheckBox();
				MetricCheckBox[i].setText("");
				MetricCheckBox[i].setBackground(thisSeries.getStyle().getFillColor());
				MetricCheckBox[i].setSelected(true);
				MetricName[i] = MetricCheckBox[i].getName();
				MetricLabel[i] = new JLabel(thisSeries.getLabel());
				// Each label goes in column 0 of row j, anchored to the west.
				addComponent(chart, MetricLabel[i], 0, j, 1, 1, -1, GridBagConstraints.WEST);
			}
		}
		gb = null;
	}



	/**
	 * Returns the first threshold when exceptionNumber is 1 and the second otherwise, for a node
	 * policy and metric and submetric pair. It reads the node definitions when date is empty and
	 * the results for that date otherwise. It returns "" when there is no row, the value is null
	 * or -1, or a SQL error occurs, and it needs an open con.
	 */
	public String GetExceptionValue( String nodeName, int metricId, int submetricId, String date, int exceptionNumber ) {
		
		String	value	= new String( "" );
		String MetricName = "";
		String	qs		= new String( "" );
		
		if( exceptionNumber == 1 ) {
			if( date.length() <= 0 )
				qs	= "Select first_exception_threshold from riskexception_nodedefinitions " + 
				" where (nodepolicyid = ?)" +
				" and (metric = (select metric from metricmap where metricid = ? and submetricid = ?))";
			else
				qs	= "Select first_exception_threshold from riskexceptionresults" + 
						" where (nodepolicyid = ?)" +
						" and (metric = (select metric from metricmap where metricid = ? and submetricid = ?))" +
						" and (date = ?)";
		}
		else {
			if( date.length() <= 0 )
				qs	= "Select second_exception_threshold from riskexception_nodedefinitions " + 
				" where (nodepolicyid = ?)" +
				" and (metric = (select metric from metricmap where metricid = ? and submetricid = ?))";
			else
				qs	= "Select second_exception_threshold from riskexceptionresults" + 
				" where (nodepolicyid = ?)" +
				" and (metric = (select metric from metricmap where metricid = ? and submetricid = ?))" +
				" and (date = ?)";
		}
	
		System.out.println( qs );

		try {

		  PreparedStatement prepStmt	= con.prepareStatement(qs);
		  prepStmt.setString(1, nodeName);
		  prepStmt.setInt(2, metricId);
		  prepStmt.setInt(3, submetricId);
		  // Only the dated queries have a fourth placeholder, so the date is bound only for them.
		  if( date.length() > 0 )
			prepStmt.setString(4, date);
		  ResultSet rs	= prepStmt.executeQuery();

		  if( rs.next() ) {
			value	= rs.getString(1);
			if(value == null || value.equalsIgnoreCase("-1")) {
				value	= "";
			}
		  	System.out.println( value );
		    }

			rs.close();
			rs		= null;
			prepStmt.close();
			prepStmt	= null;
		    }
	
		catch (SQLException ex) {
	    	System.err.println("SQLException: " + "GetGraphData" + ex.getMessage());
	    }
		System.out.println("Exception value = "+value);
	    return value;
	}


	/**
	 * Builds a footer from the risk results row for the given date: both thresholds, notification
	 * day counts and dates, and the history period, as in ", 80.0, 3, <date>; 90.0, 5, <date>
	 * Period: 4 wks". Returns "" when there is no row or a SQL error occurs, and needs an open
	 * con.
	 */
	public String GetTrendFooter( String nodeName, int metricId, int submetricId, String date, String DisplayDate) {
		
		String	value	= new String( "" );
		String  temp = "";
		int		t	= 0;
		String	qs	= new String( "" );
		int period = 0;
		
		qs	= "Select color, numweekstrendhistory, first_exception_threshold, numdaysfirstnotification, year(firstdate), month(firstdate), day(firstdate), "+
		 "second_exception_threshold, numdaysfinalnotification, year(seconddate), month(seconddate), day(seconddate)" + 
		" from riskexceptionresults" + 
		" where (nodepolicyid = ?)" +
		" and (metric = ?)" +
		" and (submetric = ?)" +
		" and (date = ?)";
	
		System.out.println( qs );

		try {

		  PreparedStatement prepStmt	= con.prepareStatement(qs);
		  prepStmt.setString(1, nodeName);
		  prepStmt.setInt(2, metricId);
		  prepStmt.setInt(3, submetricId);
		  prepStmt.setString(4, date);
		  ResultSet rs	= prepStmt.executeQuery();

		  if( rs.next() ) {
			t	= rs.getInt(1);
			if(t == 1)
				temp = "GREEN";
			else if(t == 2)
				temp = "AMBER";
			else if (t == 3)
				temp = "RED";
			
			period	= rs.getInt(2);			
			// The deprecated Date constructor takes years since 1900 and a zero-based month, so a
			// year column Y and a month column M become Y - 1900 and M - 1.
			value	= "  (Threshold, Notification, Occurance): " + rs.getFloat(3) + ", " + rs.getInt(4) + ", " + new Date((rs.getInt(5) - 1900), (rs.getInt(6)-1), rs.getInt(7)) 
			+ "; " + rs.getFloat(8) + ", " + rs.getInt(9) + ", " + new Date((rs.getInt(10) - 1900), (rs.getInt(11)-1), rs.getInt(12)) + "  Period: " + period + " wks";
		  	System.out.println( value );
		    }

			rs.close();
			rs		= null;
			prepStmt.close();
			prepStmt	= null;
		    }
	
		catch (SQLException ex) {
	    	System.err.println("SQLException: " + "GetGraphData" + ex.getMessage());
	    }
		
	    return value;
	}
	/**
	 * Runs the same query as GetTrendFooter but returns "Date: <DisplayDate>  Risk: <colour>";
	 * colour values 1, 2 and 3 give GREEN, AMBER and RED, and any other value leaves the colour
	 * empty.
	 */
	public String GetTrendHeader( String nodeName, int metricId, int submetricId, String date, String DisplayDate) {
		
		String	value	= new String( "" );
		String  temp = "";
		int		t	= 0;
		String	qs	= new String( "" );
		int period = 0;
		
		qs	= "Select color, numweekstrendhistory, first_exception_threshold, numdaysfirstnotification, year(firstdate), month(firstdate), day(firstdate), "+
		 "second_exception_threshold, numdaysfinalnotification, year(seconddate), month(seconddate), day(seconddate)" + 
		" from riskexceptionresults" + 
		" where (nodepolicyid = ?)" +
		" and (metric = ?)" +
		" and (submetric = ?)" +
		" and (date = ?)";
	
		System.out.println( qs );

		try {

		  PreparedStatement prepStmt	= con.prepareStatement(qs);
		  prepStmt.setString(1, nodeName);
		  prepStmt.setInt(2, metricId);
		  prepStmt.setInt(3, submetricId);
		  prepStmt.setString(4, date);
		  ResultSet rs	= prepStmt.executeQuery();

		  if( rs.next() ) {
			t	= rs.getInt(1);
			if(t == 1)
				temp = "GREEN";
			else if(t == 2)
				temp = "AMBER";
			else if (t == 3)
				temp = "RED";
			
			period	= rs.getInt(2);			
			value	= "Date: " + DisplayDate + "  Risk: " + temp;
		  	System.out.println( value );
		    }

			rs.close();
			rs		= null;
			prepStmt.close();
			prepStmt	= null;
		    }
	
		catch (SQLException ex) {
	    	System.err.println("SQLException: " + "GetGraphData" + ex.getMessage());
	    }
		
	    return value;
	}
	
/**
 * Walks the trend range one period at a time. For each period whose table exists, it reconnects
 * and runs td's select. It maps each row's date to an array index according to the trend type,
 * stores average, high and low in the current line, and adds frequency and total to that line's
 * pie slot. If no line was created, it asks td to produce a no-data result.
 */
public void CreateTrendData(trenddata td) {

		boolean		bHaveDates = true;


		// currentDate must hold the from date before ComputePointCount runs; SetStartTime and
		// SetEndTime then replace the loop bounds.
		td.currentDate	= td.trendFromDate;
		td.ComputePointCount();
		td.currentDate = td.SetStartTime();
		td.trendToDate	= td.SetEndTime();
		
		int n = 0;
		
		// The end date is included: the loop runs while currentDate is not after trendToDate.
		while( !td.currentDate.after( td.trendToDate ) ) {
			
			td.setSelectPeriod();
			td.setTableName( td.currentDate );
			
			if( td.TableExists() ) {
				
				// Reconnects for each existing table and gives the new connection to td, so the
				// query built by setSelectStatement runs on it.
				this.disconnectFromDb();
				this.connectToDb();
				
				td.con = this.con;
	
				td.setSelectStatement();
				
				try{
					PreparedStatement prepStmt0 = con.prepareStatement(td.strSQL);
					ResultSet rs0 = prepStmt0.executeQuery();
					int		index;
					boolean more0 = rs0.next();
					int nRes = 0;
					while(more0) {
						int nInterval			= rs0.getInt(1);
						float fAve				= rs0.getFloat(2);
						float fHi				= rs0.getFloat(3);
						float fLow				= rs0.getFloat(4);
						int nFreq				= rs0.getInt(5);
						float fTotal			= rs0.getFloat(6);
						Date sDate				= rs0.getDate(7);
						String strDesc			= rs0.getString(8);
	
						switch( td.nTrendType ) {
						case 1:
							// Hourly trends store 24 slots per day and shift interval 1..24 down
							// to 0..23; a row two days after the start with interval 5 lands at
							// 2*24 + 4 = 52.
							nInterval--; //interval 1 = 0 hrs
							index = td.DiffDays(td.trendFromDate, sDate);
							index = index * 24;
							index += nInterval;
							break;
						case 2:
						case 3:
						case 4:
							index = td.DiffDays(td.trendFromDate, sDate);
							break;
						case 5:
						case 6:
						case 7:
							index = td.DiffWeeks(td.trendFromDate, sDate);
							break;
						case 8:
						case 9:
						case 10:
							index = td.DiffMonths(td.trendFromDate, sDate);
							break;
						default:
							index = td.DiffDays(td.trendFromDate, sDate);
							break;
						}
				
						// Sets curLineCount to the line for this row's description, so rows with
						// different descriptions go into separate lines.
						td.SetLineCount(strDesc);
						
						// A later row with the same line and index overwrites these three values,
						// while frequency and total keep adding up.
						td.PlotLines[ td.curLineCount ].Average	[ index ]	= fAve;
						td.PlotLines[ td.curLineCount ].Hi		[ index ]	= fHi;
						td.PlotLines[ td.curLineCount ].Low		[ index ]	= fLow;
						td.Pie[td.curLineCount].Frequency = td.Pie[td.curLineCount].Frequency + nFreq;
								
						td.Pie[td.curLineCount].Total	= td.Pie[td.curLineCount].Total + fTotal;
						
						nRes++;
						more0	= rs0.next();
					}
					
					rs0.close();
					rs0 = null;
					prepStmt0.close();
					prepStmt0 = null;
				}
				
				catch(SQLException ex){
					System.err.println("SQLException 1243: " + ex.getMessage());
				}
			}
			
			// The loop ends only once this call has moved currentDate past trendToDate, and it
			// runs whether or not the table existed.
			td.incrementDate(td.currentDate);
			n++;
		}
		
		// A count of zero or less means no row created a line, so td produces its no-data result
		// instead.
		if( td.maxLineCount <= 0 ) {
			td.GenerateNoDataFound();
		}
	}
		
		
		
		}

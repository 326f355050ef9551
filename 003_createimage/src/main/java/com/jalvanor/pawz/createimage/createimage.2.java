package com.jalvanor.pawz.createimage;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCCandleChartFormat;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCHLOCChartFormat;
import com.klg.jclass.chart.JCPieChartFormat;
import com.klg.jclass.chart.beans.MultiChart;
import com.klg.jclass.chart.data.JCFileDataSource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.io.FileOutputStream;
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

public class createimage {
	Connection con;
	Date dfDate;
	
	String strNode;
	String strTitle;
	int nNodeId;
	String strOS;
	
	int graphType;
	int trendType;
	int graphId;
	boolean bIsTrend;
	String url;
	Date timeBase;
	
	String strStartTime;
	String strEndTime;
	
	/**
	 * nSeriesCount starts at SERIES_MAX, and the metric arrays below are sized to the same 500
	 * entries.
	 */
	int LEGEND_MAX = 12;
	int SERIES_MAX = 500;
	int nSeriesCount = SERIES_MAX;
	
	int nSeries;
	
	Font header_font1 = null;
	Font header_font2 = null;
	
	MultiChart chart = new MultiChart();
	JCheckBox[] MetricCheckBox = new JCheckBox[SERIES_MAX];
	String[] MetricName = new String[SERIES_MAX];
	JLabel[] MetricLabel = new JLabel[SERIES_MAX];
	
	Frame frame;


	/**
	 * Create graphs.
	 */
	public createimage(String sNode, String sTitle, int gt, boolean bTrend) {
		this.strNode = sNode;
		this.strTitle = sTitle;
		this.graphType = gt;
		int trendType = 1;
		con = null;
		url = "jdbc:odbc:PAWZ";
		bIsTrend = bTrend;
		
		frame = new Frame();
		// addNotify makes the frame displayable without showing it, so the chart added to it later
		// can be rendered into an image.
		frame.addNotify();
		
		strOS = "Undefined";
	}

	public static void main(String[] args) {
		int timeId = 0, graphId = 0, metricId = 0, submetricId = 0;
		int dType = 0;
		int minSize = 0;
		boolean bSize = false;
		
		String	strNode = "";
		String	strTitle = "";
		String	strTrend = "0";
		String  strTrendType = "1";
		String	strToDate = "";
		String	strFromDate = "";
		String	strMetric = "";
		String	strSubMetric = "";
		String  strItemName  = "";
		String  strGraphTable  = "";
		String  strUserName  = "";
		int		ExportType = 0;
		int		LinkType = 0;
		String strFileName = "graph";
		int		graphType = 1, trendType=1;
		String strPath = "C:\\temp";
		
		int nArgs = args.length;
		
		// Each flag takes the following argument as its value. Flags are matched independently, so
		// a repeated flag keeps its last value.
		for (int i=0; i<nArgs; i++) {
			if (args[i].equals("-timeid"))
				timeId = Integer.parseInt(args[i+1]);
			
			if (args[i].equals("-graphid"))
				graphId = Integer.parseInt(args[i+1]);
			
			if (args[i].equals("-metric"))
				metricId = Integer.parseInt(args[i+1]);
			
			if (args[i].equals("-submetric"))
				submetricId = Integer.parseInt(args[i+1]);
			
			if (args[i].equals("-host"))
				strNode = args[i+1];
			
			if (args[i].equals("-gtitle"))
			{
				// either a plain title or "user:exportType:title"
				if(args[i+1].indexOf(':') == -1)
				{
					strTitle = args[i+1];
					strTitle = strTitle.replace('~',' ');
				}
				else
				{
					StringTokenizer st = new StringTokenizer(args[i+1], ":");
					
					if(st.hasMoreTokens())
					{
						strUserName = st.nextToken();
					}
					
					if(st.hasMoreTokens())
					{
						ExportType = Integer.parseInt(st.nextToken().trim());
					}
					
					if(st.hasMoreTokens())
					{
						strTitle    = st.nextToken();
						strTitle = strTitle.replace('~',' ');
					}
				}
			}
			
			if (args[i].equals("-gtype"))
			{
				// either a plain graph type or "graphType:exportType:linkType"
				if(args[i+1].indexOf(':') == -1)
				{
					graphType = Integer.parseInt(args[i+1]);
				}
				else
				{
					StringTokenizer st = new StringTokenizer(args[i+1], ":");
					if(st.hasMoreTokens())
					{
						graphType = Integer.parseInt(st.nextToken().trim());
					}
					
					if(st.hasMoreTokens())
					{
						ExportType = Integer.parseInt(st.nextToken().trim());
					}
					
					if(st.hasMoreTokens())
					{
						LinkType = Integer.parseInt(st.nextToken().trim());
					}
	
				}
			}
			
			if (args[i].equals("-outdir"))
				strPath = args[i+1];
			
			if (args[i].equals("-filename"))
				strFileName = args[i+1];
			
			if (args[i].equals("-trend"))
				strTrend = args[i+1];
			
			if (args[i].equals("-trendtype"))
				trendType = Integer.parseInt(args[i+1]);
			
			if (args[i].equals("-todate"))
				strToDate = args[i+1];
			
			if (args[i].equals("-fromdate"))
				strFromDate = args[i+1];
			
			if (args[i].equals("-strmetric"))
				strMetric = args[i+1];
			
			if (args[i].equals("-strsubmetric"))
				strSubMetric = args[i+1];
			
			if (args[i].equals("-gtable"))
				strGraphTable = args[i+1];
			
			if (args[i].equals("-itemname"))
				strItemName = args[i+1];
			
			if (args[i].equals("-dtype"))
				dType = Integer.parseInt(args[i+1]);
			
			if (args[i].equals("-mingraph"))
				minSize = Integer.parseInt(args[i+1]);
		}
		
		// Output paths use Windows separators under strPath, which defaults to C:\temp.
		String strDatFile1 = strPath + "\\" + strFileName + ".dat";
		String strDatFile2 = "";
		String strGIFFile = strPath + "\\" + strFileName + ".gif";
		String strCSVFile = strPath + "\\" + strFileName + ".csv";
		
		System.out.println("Main:  strGIFFile"+strGIFFile);
		trenddata pawzTrendData = new trenddata();
		GraphData pawzGraphData = new GraphData();
		pawzGraphData.setDType(dType);
		
		// A user name from "-gtitle user:exportType:title" selects the multi-day path, unless it
		// is REGULARGRAPH in any letter case.
		if((strUserName.length() > 0) && (!strUserName.equalsIgnoreCase("REGULARGRAPH")))
		{
			System.out.println("Multiple Days");
	        String ostype = "node";
			createimage c = new createimage(strNode, strTitle, graphType, false);
			c.connectToDb();
			pawzGraphData.con = c.con;		//use the connection
			
			if(dType == 4)
			{
				ostype = "cluster";
			}
			pawzGraphData.getMDData(strUserName, strNode, ostype, "base");
			
			// ExportType 1 writes the .dat file and the GIF, 2 writes only the CSV, and 3 writes
			// both. Other values export nothing.
			if(ExportType == 1 || ExportType == 3)
				pawzGraphData.writeData(strDatFile1);
			
			if(ExportType == 2 || ExportType == 3)
			{
				pawzGraphData.writeToCSV(strCSVFile, strNode, strTitle, dType + "", "5");
			}
			
			// The overlay file for the multi-day path is built only when graph output is requested
			// and the run is either a standard graph (trend "0", dType 0) or a trend ("1").
			if((ExportType == 1 || ExportType == 3) && ((strTrend.equals("0") && dType == 0) || strTrend.equals("1")))
			{
				strDatFile2 = strPath + "\\" + strFileName + "_Overlay.dat";
				pawzGraphData.getMDData(strUserName, strNode, ostype, "overlay");
				pawzGraphData.writeData(strDatFile2);
			}
			
			c.disconnectFromDb();
			
			c.strNode		    = strNode;
			c.strStartTime		=pawzGraphData.strStartTime;
			c.strEndTime		=pawzGraphData.strEndTime;
			c.strOS				=pawzGraphData.strOS;
			c.strTitle			=strTitle;
			c.timeBase			= pawzGraphData.timeBase;
			
			
			if(ExportType == 1 || ExportType == 3)
				c.makeGraph(strDatFile1, strDatFile2, strGIFFile, null, metricId, submetricId, minSize, "5", "", "");
			
			pawzGraphData.con = null;
			c = null;
		}
		else if (strTrend.equals("0") && dType == 0){ //just create a NORMAL graph
			createimage c = new createimage(strNode, strTitle, graphType, false);
			c.connectToDb();
			pawzGraphData.con = c.con;		//use the connection
	
			pawzGraphData.getTimeInfo(timeId);
			pawzGraphData.getOS(timeId);
			pawzGraphData.setGraphType(graphType);
	
			pawzGraphData.getStartTimeString(timeId);
			pawzGraphData.getEndTimeString(timeId);
			graphId = pawzGraphData.getGraphId(metricId, submetricId);
			pawzGraphData.getLineCount(timeId, graphId);
			pawzGraphData.getPointCount(timeId, graphId);
			pawzGraphData.getOffsets(timeId);
			pawzGraphData.getData(timeId, graphId, metricId, submetricId);
			
			if(ExportType == 1 || ExportType == 3)
				pawzGraphData.writeData(strDatFile1);
			
			if(ExportType == 2 || ExportType == 3)
			{
				pawzGraphData.writeToCSV(strCSVFile, strNode, strTitle, strTrend, strTrend);
			}
			
			// Graph type 3 is set up as a pie chart in setChartType and gets no overlay file.
			if((ExportType == 1 || ExportType == 3) && graphType != 3)
			{
				strDatFile2 = strPath + "\\" + strFileName + "_Overlay.dat";
				pawzGraphData.getExceptionData(timeId, metricId, submetricId, strNode);
				pawzGraphData.writeData(strDatFile2);
			}
			
			c.disconnectFromDb();
			
			c.strNode		    = strNode;
			System.out.println("strNode = " + strNode);
			c.strStartTime		=pawzGraphData.strStartTime;
			c.strEndTime		=pawzGraphData.strEndTime;
			c.strOS				=pawzGraphData.strOS;
			// The standard path takes its header title from the graph data rather than from
			// -gtitle.
			c.strTitle			=pawzGraphData.strTitle;
			c.timeBase			= pawzGraphData.timeBase;
			
			System.out.println("Standard Graph: strTrend = " + strTrend);
			
			if(ExportType == 1 || ExportType == 3)
				c.makeGraph(strDatFile1, strDatFile2, strGIFFile, null, metricId, submetricId, minSize, strTrend, "", "");
			
			pawzGraphData.con = null;
			c = null;
		}
		else if (strTrend.equals("1")){
			// The trend title comes from the metric ids and replaces any -gtitle value before the
			// graph object is built.
			strTitle		   = pawzTrendData.getTrendTitle(metricId, submetricId);
			createimage c = new createimage(strNode, strTitle, graphType, true);
			c.connectToDb();
			pawzTrendData.con = c.con;
	
			int nNodeId = 1;
			String exceptionVal1 = "", exceptionVal2 = "";
			// Trend graphs expect -host to hold a numeric node id; a non-numeric value throws
			// NumberFormatException here.
			nNodeId = (new Integer(strNode.trim())).intValue();
			
			pawzTrendData.Init(nNodeId, metricId, submetricId, graphType);
			pawzTrendData.CreateTimes(strFromDate, strToDate);
			System.out.println("strToDate = " + strToDate);
			pawzTrendData.getNodeInfo(nNodeId);
			pawzTrendData.nTrendType = trendType;
			pawzTrendData.nChartType = graphType;
			pawzTrendData.SetFilename(strDatFile1);
			
			c.CreateTrendData(pawzTrendData);
			String TrendFooter = "";
			String TrendHeader = "";
			
			if(ExportType == 1 || ExportType == 3)
				pawzTrendData.writeData(strDatFile1);
			
			if(ExportType == 2 || ExportType == 3)
				pawzTrendData.writeToCSV(strCSVFile, strTitle, trendType);
			
			if(ExportType == 1 || ExportType == 3)
			{
				strDatFile2 = strPath + "\\" + strFileName + "_Overlay.dat";
				
				System.out.println(pawzTrendData.trendToDate);
				System.out.println(new Date());
				
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(pawzTrendData.trendToDate);
				calendar.add(Calendar.DAY_OF_YEAR, 1);
				Date d = calendar.getTime();
				System.out.println("now DATE = " + d);
				System.out.println("End DATE = " + strToDate);
				// The file name is switched to the overlay file before the overlay data is
				// written.
				pawzTrendData.SetFilename(strDatFile2);
				pawzTrendData.writeOverlayDataStandardTrend(strDatFile2);
			}
			
			c.disconnectFromDb();
			
			System.out.println("Trend Graph - start = " + pawzTrendData.trendFromDate.toString());
			System.out.println("Trend Graph - end = " + pawzTrendData.trendToDate.toString());
			
			c.strNode		    = pawzTrendData.strNode;
			c.strOS				= pawzTrendData.strOS;
			c.strStartTime		= pawzTrendData.trendFromDate.toString();
			c.strEndTime		= pawzTrendData.trendToDate.toString();
			c.strTitle			= strTitle;
			// Trend graphs have no timeBase; TrendSetChartXAxis sets the x-axis base from
			// trendFromDate instead.
			c.timeBase = null;
			
			System.out.println("Trend Graph: strTrend = " + strTrend);
			if(ExportType == 1 || ExportType == 3)
				c.makeGraph(strDatFile1, strDatFile2, strGIFFile, pawzTrendData, metricId, submetricId, 
						minSize, strTrend, TrendHeader, TrendFooter);
			
			pawzTrendData.con = null;
			c = null;
		}
		else if (dType == 3){		//Custom Graph
			createimage c = new createimage(strNode, strTitle, graphType, false);
			c.connectToDb();
			pawzGraphData.con = c.con;		//use the connection
	
			pawzGraphData.getTimeInfo(timeId);
			pawzGraphData.getOS(timeId);
			pawzGraphData.setGraphType(graphType);
	
			pawzGraphData.getStartTimeString(timeId);
			pawzGraphData.getEndTimeString(timeId);
			pawzGraphData.strGraphTable = strGraphTable;
			pawzGraphData.strItemName   = strItemName;
			pawzGraphData.strTitle      = strTitle;
			pawzGraphData.getCustomLineCount(timeId);
			pawzGraphData.getCustomPointCount(timeId);
			pawzGraphData.getCustomOffsets(timeId);
			pawzGraphData.getCustomData(timeId, strMetric, strSubMetric);
			if(ExportType == 1 || ExportType == 3)
				pawzGraphData.writeData(strDatFile1);
			
			if(ExportType == 2 || ExportType == 3)
			{
				pawzGraphData.writeToCSV(strCSVFile, strNode, strTitle, dType + "", dType + "");
			}
			
			c.disconnectFromDb();
			
			c.strNode		    = strNode;
			c.strStartTime		=pawzGraphData.strStartTime;
			c.strEndTime		=pawzGraphData.strEndTime;
			c.strOS				=pawzGraphData.strOS;
			c.strTitle			=strTitle;
			c.timeBase			= pawzGraphData.timeBase;
			
			System.out.println("Main:  strTitle = " + strTitle);
			
			System.out.println("Favorite Graph: strTrend = " + dType);
			if(ExportType == 1 || ExportType == 3)
				c.makeGraph(strDatFile1, strDatFile2, strGIFFile, null, 0, 0, minSize, dType+"", "", "");
			
			pawzGraphData.con = null;
			c = null;
		}
		else if (dType == 4){		//Cluster Graph
			createimage c = new createimage(strNode, strTitle, graphType, false);
			c.connectToDb();
			pawzGraphData.con = c.con;		//use the connection
	
			pawzGraphData.getOS(timeId);
			pawzGraphData.setGraphType(graphType);
	
			pawzGraphData.getClusterStartTimeString(timeId);
			pawzGraphData.getClusterEndTimeString(timeId);
			pawzGraphData.strGraphTable = strGraphTable;
			pawzGraphData.strItemName   = strItemName;
			pawzGraphData.getClusterLineCount(timeId, strItemName);
			pawzGraphData.getClusterPointCount(timeId);
			pawzGraphData.getClusterOffsets(timeId);
			pawzGraphData.getClusterData(timeId, strMetric, strSubMetric);
			
			if(ExportType == 1 || ExportType == 3)
				pawzGraphData.writeData(strDatFile1);
			
			if(ExportType == 2 || ExportType == 3)
			{
				pawzGraphData.writeToCSV(strCSVFile, strNode, strTitle, dType + "", dType + "");
			}
			
			c.disconnectFromDb();
			
			c.strNode		    = strNode;
			c.strStartTime		=pawzGraphData.strStartTime;
			c.strEndTime		=pawzGraphData.strEndTime;
			c.strOS				=pawzGraphData.strOS;
			c.strTitle			=strTitle;
			c.timeBase			= pawzGraphData.timeBase;
			
			System.out.println("Favorite Graph: strTrend = " + dType);
			if(ExportType == 1 || ExportType == 3)
				c.makeGraph(strDatFile1, strDatFile2, strGIFFile, null, 0, 0, minSize, dType+"", "", "");
	
			pawzGraphData.con = null;
			c = null;
		}
		// Every path ends the JVM with status 1, whatever the outcome.
		System.exit(1);
	}

	boolean connectToDb() {
		con = null;
		try {
			String sDriverName = "sun.jdbc.odbc.JdbcOdbcDriver"; //set the driver
			Class.forName(sDriverName);
		} catch (ClassNotFoundException e) {
			// Could not find the database driver
			System.err.print("ClassNotFoundException: ");
			System.err.println(e.getMessage());
			return false;
		}

		try {
			con = DriverManager.getConnection (url, "PAWZDSN", "<DB_PASSWORD>");
			return true;
		} catch (SQLException ex) {
			System.err.println("SQLException: " + ex.getMessage());
			return false;
		}
	}

	void disconnectFromDb() {
		con = null;	
	}
	
	   /**
	     * This utility method is used to add components to the grid.
	     */
	    private static void addComponent(Container con, Component cmp,
					      int x, int y, int width, int height, int fill, int anchor) {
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
	 * Loads the main and optional overlay data files, styles the chart, and writes it as a GIF to
	 * strGIFfilename. Any exception is printed and the image is skipped.
	 */
	public void makeGraph(String datFilename1, String datFilename2, String strGIFfilename, trenddata trendData, int metricId, int subClassId, int minSize, String graphtype, String TrendHeader, String TrendFooter) {
		JCAxis yAxisMain = null;
		JCAxis yAxisOverlay = null;
		// Overlay colors are picked by series index from three entries. Trend graphs ("1") use
		// blue first, the others use red first.
		Color[] overlay_series_colors = {new Color(255,0,0), new Color(0,0,255), new Color(0,0,0)};
		Color[] Trend_overlay_series_colors = {new Color(0,0,255), new Color(255,0,0), new Color(0,0,0)};
		
		try {
			chart.getDataView(0).setDataSource(new JCFileDataSource(datFilename1));
			chart.setBackground(Color.white);
			setChartType(chart);
			chart.setFont(new Font("SansSerif", Font.PLAIN, 12));
			chart.getLegend().isShowing();
			chart.getFooter().setVisible(true);
			
			if(graphtype.equals("1") || graphtype.equals("4") || graphtype.equals("5"))
			{
				// Graph types "1", "4" and "5" use a one-second x-axis time unit; all others use
				// one minute.
				chart.getChartArea().getXAxis(0).setTimeUnit(1000L);
			}
			else
			{
				chart.getChartArea().getXAxis(0).setTimeUnit(60000L);
			}
			
			chart.getChartArea().getXAxis(0).setAnnotationMethod(2);
			if(timeBase != null)
			{
				chart.getChartArea().getXAxis(0).setTimeBase(timeBase);
			}
			
			System.out.println("Time Base = " + timeBase);
			
			if(trendData != null)
			{
				TrendSetChartXAxis(chart, trendData);
			}
			if(minSize == 1)
			{
				chart.setSize(400, 200);
			}
			else
			{
				chart.setSize(800, 400);
			}
			// An empty second file name means no overlay, and data view 1 is given no data source.
			if(datFilename2.length() > 0)
			{
				System.out.println("OverLay Graph");
				
				// Setup the Y Axis for the main graph
				chart.getDataView(1).setDataSource(new JCFileDataSource(datFilename2));
				chart.getDataView(1).setChartType(0);
				yAxisMain = chart.getChartArea().getYAxis(0);
				yAxisMain.setVertical(true);
				yAxisMain.setAnnotationMethod(0);
				yAxisMain.setPlacement(1);
				
				//setup the second Y axis
				yAxisOverlay = new JCAxis();
				yAxisOverlay.setVertical(true);
				
				// The second Y axis is attached on the opposite side and then hidden, so overlay
				// series get their own scale without a visible axis.
				chart.getChartArea().setYAxis(1, yAxisOverlay);
				yAxisOverlay.setPlacement(2);
				
				System.out.println("set overlay ");
				yAxisOverlay.setVisible(false);
				
				// set format for the overlays
				for(int i = 0; i < chart.getDataView(1).getNumSeries(); i++)
				{
					ChartDataViewSeries series = chart.getDataView(1).getSeries(i);
					if(series == null)
					{
						System.out.println("null series 111");
						continue;
					}
					else
					{
						System.out.println("overlay series = " + series);	
					}
					
					series.getStyle().getSymbolStyle().setShape(0);
					series.getStyle().getLineStyle().setWidth(2);
					if(graphtype.equals("1"))
					{
						series.getStyle().getLineStyle().setColor(Trend_overlay_series_colors[i]);
					}
					else
					{
						series.getStyle().getLineStyle().setColor(overlay_series_colors[i]);
					}
					chart.getDataView(1).getYAxis().setMin(0);
				}
				
			}else
			{				
				System.out.println("No OverLay Graph");
				chart.getDataView(1).setDataSource(null);
			}

			// Fix the Y axis maximum at 100 for selected metrics
			if(trendData != null)
			{
				// For trend data, the automatic maximum is switched off first. Only metric 1/1 and
				// 3/1 are capped at 100; every other metric gets the default back.
				chart.getDataView(0).getYAxis().setMaxIsDefault(false);
				if(metricId == 1 && subClassId == 1)
				{
					chart.getDataView(0).getYAxis().setMax(100);
				}
				else if(metricId == 3 && subClassId == 1)
				{
					chart.getDataView(0).getYAxis().setMax(100);
				}
				else
				{
					chart.getDataView(0).getYAxis().setMaxIsDefault(true);
				}
				
			}else if(metricId == 50001 && subClassId == 1)
			{
				chart.getDataView(0).getYAxis().setMax(100);
			}
			else if(metricId == 50002 && subClassId == 21)
			{
				chart.getDataView(0).getYAxis().setMax(100);
			}
			else if(metricId == 50003 && subClassId == 41)
			{
				chart.getDataView(0).getYAxis().setMax(100);
			}
			else if(metricId == 50003 && subClassId == 44)
			{
				chart.getDataView(0).getYAxis().setMax(100);
			}
			else if(metricId == 50004 && subClassId == 61)
			{
				chart.getDataView(0).getYAxis().setMax(100);
			}
			else if(metricId == 50005 && subClassId == 81)
			{
				chart.getDataView(0).getYAxis().setMax(100);
			}
			else if(metricId == 50006 && subClassId == 101)
			{
				chart.getDataView(0).getYAxis().setMax(100);
			}
			else if(metricId == 50007 && subClassId == 121)
			{
				chart.getDataView(0).getYAxis().setMax(100);
			}
			else if(metricId == 50202 && subClassId == 30)
			{
				chart.getDataView(0).getYAxis().setMax(100);
			}
			else if(metricId == 50203 && subClassId == 48)
			{
				chart.getDataView(0).getYAxis().setMax(100);
			}
			else if(metricId == 50204 && subClassId == 70)
			{
				chart.getDataView(0).getYAxis().setMax(100);
			}
			else if(metricId == 50205 && subClassId == 90)
			{
				chart.getDataView(0).getYAxis().setMax(100);
			}
			else if(metricId == 50206 && subClassId == 110)
			{
				chart.getDataView(0).getYAxis().setMax(100);
			}
			else if(metricId == 50207 && subClassId == 130)
			{
				chart.getDataView(0).getYAxis().setMax(100);
			}else
			{
				chart.getDataView(0).getYAxis().setMaxIsDefault(true);

			}
			
			header_font1 = new Font("timesroman", Font.BOLD, 16);
			header_font2 = new Font("timesroman", Font.PLAIN, 12);
			
			// Set the header
			chart.getHeader().setFont(header_font1);
			
			// Small graphs (minSize 1) show only the title in the header.
			if(minSize == 1)
				{
				System.out.println("strTitle = " + strTitle);
					((JLabel)chart.getHeader()).setText(strTitle);
				}
			else
			{
				// Graph type "4" labels the node as a cluster. The OS is appended only when it is
				// known.
				if(graphtype.equalsIgnoreCase("4") &&(strOS != null))
				{
					((JLabel)chart.getHeader()).setText("Cluster Name: " + this.strNode + "    Graph: " + this.strTitle + "    OS: " + this.strOS.trim());
				}
				else if(graphtype.equalsIgnoreCase("4"))
				{
					((JLabel)chart.getHeader()).setText("Cluster Name: " + this.strNode + "    Graph: " + this.strTitle);
				}
				else if(graphtype.equals("1") && TrendHeader.length() > 0)
				{
					((JLabel)chart.getHeader()).setText("  Node Name: " + this.strNode + "  Graph: " + this.strTitle + "  OS: " + this.strOS.trim() + "  " + TrendHeader);
				}
				else if(strOS != null)
				{
					((JLabel)chart.getHeader()).setText("Node Name: " + this.strNode + "    Graph: " + this.strTitle + "    OS: " + this.strOS.trim());
				}else
				{
					((JLabel)chart.getHeader()).setText("Node Name: " + this.strNode + "    Graph: " + this.strTitle );		
				}
			}
			chart.getDataView(0).getYAxis().setMin(0);
			setColors(chart);

			// Set the footer
			chart.getHeader().setVisible(true);
			if(graphtype.equals("1") && TrendFooter.length() > 0)
			{
				((JLabel)chart.getFooter()).setText(TrendFooter);
			}
			else
			{
				// The footer shows the period with " GMT" removed from both times; this relies on
				// strStartTime and strEndTime having been set by main.
				String strTime = "Graph Period: " + this.strStartTime.replaceAll(" GMT", "") + " To: " + this.strEndTime.replaceAll(" GMT", "");
				((JLabel)chart.getFooter()).setText(strTime);
			}
			
			Font f = new Font("timesroman", Font.BOLD, 14);
			// This bold 14 font replaces the bold 16 header font set earlier, so the image uses
			// 14.
			chart.getHeader().setFont(f);
			
			chart.setLegend(new revLegend());
			
			chart.getLegend().isShowing();
			chart.getLegend().setVisible(true);
			// The chart must sit in the displayable frame before snapshot renders it.
			frame.add(chart); 
			Image img = chart.snapshot();
			GIFEncoder gi = new GIFEncoder(img);
			FileOutputStream fos = new FileOutputStream(strGIFfilename);
			gi.Write(fos);
			gi = null;
			fos = null;
		} catch(Exception e) {
			System.out.println(e);
		}
		// The chart is cleared once the image is written, so each instance renders a single graph.
		chart = null;
	}

	/**
	 * Gives each series in data view 0 a color from a 52-entry table. Type 4 also colors lines and
	 * removes symbols, and type 5 colors both fill and line.
	 */
	public void setColors(JCChart chart) {
		int max_color = 52;
		Color[] series_colors = {new Color(50, 205, 50), 
							 new Color(87, 169, 196),
							 new Color(160, 32, 240),
							 new Color(128, 128, 0),
							 new Color(0, 255, 255),
							 new Color(255, 165, 0),
							 new Color(255, 105, 180),
							 new Color(255, 255, 0),
							 new Color(0, 0, 128),
							 new Color(245,222,179),
							 new Color(0, 128, 128), 
							 new Color(138, 138, 42),
							 new Color(128, 64, 64),
							 new Color(9, 134, 13),
							 new Color(255, 128, 128),
							 new Color(140, 140, 140),
							 new Color(192, 177, 128),
							 new Color(0, 128, 128),		//Teal
							 new Color(0,0,255), 
							 new Color(192, 72, 192),
							 new Color(128, 128, 255),
							 new Color(40, 192, 192),
							 new Color(214, 90, 239), 
							 new Color(9, 90, 239),
							 new Color(249, 134, 14),
							 new Color(224, 81, 141),
							 new Color(9, 75, 131), 
							 new Color(169, 240, 151), 
							 new Color(204, 204, 204), 
							 new Color(254, 214, 197), 
							 new Color(181, 251, 245),
							 new Color(117, 226, 170),
							 new Color(0, 100, 200),
							 new Color(175, 175, 100), 
							 new Color(230, 75, 75), 
							 new Color(0, 175, 9), 
							 new Color(198, 218, 65), 
							 new Color(208, 230, 209), 
							 new Color(218, 206, 232), 
							 new Color(253, 77, 51), 
							 new Color(79, 39, 140), 
							 new Color(176, 153, 140), 
							 new Color(99, 238, 79), 
							 new Color(62, 240, 255), 
							 new Color(0, 0, 99), 
							 new Color(250, 18, 18), 
							 new Color(191, 73, 194), 
							 new Color(249, 239, 49), 
							 new Color(181, 255, 43), 
							 new Color(15, 104, 78), 
							 new Color(211, 115, 50), 
							 new Color(166, 240, 125)};

		ChartDataView dv = chart.getDataView(0);
		dv.getSeries();
		
		int nSeries = chart.getDataView(0).getNumSeries();

		ChartDataViewSeries series;
		int nDivider, nIndex, maxLen = 0;
		for (int i = 0; i < nSeries; i++) {
			series = chart.getDataView(0).getSeries(i);

			// wrap the index around the color table
			if(i >= max_color) {
				// Wraps the index around the 52-entry color table, the same as i % max_color. For
				// example, series 53 gives nDivider 1 and nIndex 1, so it reuses the second color.
				nDivider = i / max_color;
				nIndex = i - (max_color * nDivider);
			}
			else
				nIndex = i;

			if(graphType==4)
			{
				series.getStyle().setFillColor(series_colors[nIndex]);
				series.getStyle().setLineColor(series_colors[nIndex]);
				series.getStyle().setSymbolShape(0);
				series.getStyle().getSymbolStyle().setShape(0);
			}
			else if(graphType==5)
			{
				series.getStyle().setLineColor(series_colors[nIndex]);
				series.getStyle().setFillColor(series_colors[nIndex]);
			}else
			{
				series.getStyle().setFillColor(series_colors[nIndex]);
			}
		}
	}

	public void setChartType(JCChart chart) {
		ChartDataView dv = chart.getDataView(0);
		JCCandleChartFormat candleFormat;
		JCChartStyle chartStyle;
		JCHLOCChartFormat hilo;
		
		// graphType picks the chart setup: 2 adds 3D depth, 3 becomes a pie, and 5 uses complex
		// candles with OHLC open and close marks. Unknown values leave the default.
		switch (this.graphType) {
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
			case 4:
				dv.setChartType(0);
				break;
			case 5:
				dv.setChartType(7);
				
				//set candle display to complex
				candleFormat = (JCCandleChartFormat) dv.getChartFormat();
				candleFormat.setComplex(true);
				
				candleFormat.getCandleOutlineStyle(0).setFillColor(Color.green);
				
				//set the candle styles
				chartStyle = candleFormat.getRisingCandleStyle(0);
				chartStyle.setLineColor(Color.blue);
				chartStyle.setFillColor(Color.blue);
				chartStyle.setLineWidth(2);
				
				chartStyle = candleFormat.getFallingCandleStyle(0);
				chartStyle.setLineColor(Color.blue);
				chartStyle.setFillColor(Color.blue);
				chartStyle.setLineWidth(2);
				
				chartStyle = candleFormat.getHiloStyle(0);
				chartStyle.setLineColor(Color.blue);
				chartStyle.setFillColor(Color.blue);
				chartStyle.setLineWidth(1);
				
				//set OHLC format
				hilo = (JCHLOCChartFormat) dv.getChartFormat(6);
				hilo.setShowingClose(true);
				hilo.setShowingOpen(true);
				hilo.setOpenCloseFullWidth(true);

				break;
			default:
				break;
		} // switch
	}

	/**
	 * Sets up a flat pie chart with no depth, elevation or rotation, and gathers small slices
	 * under "Remaining".
	 */
	public void setupPieChart() {
		chart.getChartArea().setDepth(0);
		chart.getChartArea().setElevation(0);
		chart.getChartArea().setRotation(0);
		chart.getDataView(0).setChartType(11);
		JCPieChartFormat pcf = (JCPieChartFormat) chart.
		getDataView(0).getChartFormat();
		pcf.setOtherLabel("[FONT=Helvetica-italic-12]Remaining");
		
		pcf.setThresholdValue (0);
		pcf.setThresholdMethod (0);
		    
		// The later setThresholdMethod call is the one that takes effect.
		pcf.setThresholdMethod(1);
		pcf.setSortOrder (0);
	}

	private void SetTimeTick(long Unit, String Format)
	{
		JCAxis xAxis = chart.getChartArea().getXAxis(0);
		xAxis.setTimeUnit(Unit);
		// Tick spacing equals the time unit, so there is one tick per hour, day, week or month.
		xAxis.setTickSpacing(Unit);
		xAxis.setTimeFormat(Format);

	}

	/**
	 * Sets up the x-axis for trend graphs: the time base is trendFromDate, gridlines are light
	 * gray, and tick size follows nTrendType.
	 */
	private void TrendSetChartXAxis(JCChart chart, trenddata trendData)
	{
		JCAxis xAxis = chart.getChartArea().getXAxis(0);
		chart.getChartArea().getYAxis(0).setEditable(false);
		
		xAxis.setTimeBase(trendData.trendFromDate);
		
		xAxis.setAnnotationMethod(2);
		
		xAxis.getGridStyle().setLineColor(Color.lightGray);
		xAxis.setGridVisible(true);
		// tick spacing: hour, day, week or month depending on the trend type
		if(trendData.nTrendType == 1)
		{
			SetTimeTick(3600000,"dd MMM yyyy");
		}
		else if (trendData.nTrendType < 5)
		{
			SetTimeTick(86400000,"dd MMM yyyy");
		}
		else if (trendData.nTrendType < 8)
		{
			// The day length times 7 is 604,800,000 ms, which still fits in an int. A 31-day
			// product would not fit, so the monthly step below is written as a long literal.
			SetTimeTick(86400000 * 7, "dd MMM yyyy");
		}
		else
		{
			// 2,678,400,000 ms is 31 days; it exceeds Integer.MAX_VALUE, so it needs the L suffix.
			SetTimeTick(2678400000L, "MMM yyyy");
		}

	}

	/**
	 * Builds one label per series in data view 0 and adds them to the chart in grid rows.
	 */
	public void setLegend(JCChart chart) {
		//Add a label for each series row
		ChartDataView arr = chart.getDataView(0);
		arr.getSeries();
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
				addComponent(chart, MetricLabel[i], 0, j, 1, 1, -1, GridBagConstraints.WEST);
			}
		}
		gb = null;
	}

	/**
	 * Returns the first or second exception threshold for a node and metric. It returns an empty
	 * string when nothing is found or the query fails.
	 */
	public String GetExceptionValue(String nodeName, int metricId, int submetricId, String date, int exceptionNumber) {
		String value = new String("");
		String MetricName = "";
		String qs = new String("");

		if(exceptionNumber == 1){
			// An empty date reads the threshold from the node definitions table. Otherwise it
			// reads from the results table for that date.
			if(date.length() <= 0)
				qs = "Select first_exception_threshold from riskexception_nodedefinitions  where (nodepolicyid = " + 
				"?) and (metric = (select metric from metricmap where metricid = " + metricId + " and submetricid = " + submetricId + "))";
			else
				qs = "Select first_exception_threshold from riskexceptionresults where (nodepolicyid = " + 
				"?) and (metric = (select metric from metricmap where metricid = " + metricId + " and submetricid = " + submetricId + ")) and (date = " +
				"?)";
		}else {
			if(date.length() <= 0)
				qs = "Select second_exception_threshold from riskexception_nodedefinitions  where (nodepolicyid = " + 
				"?) and (metric = (select metric from metricmap where metricid = " + metricId + " and submetricid = " + submetricId + "))";
			else
				qs = "Select second_exception_threshold from riskexceptionresults where (nodepolicyid = " + 
				"?) and (metric = (select metric from metricmap where metricid = " + metricId + " and submetricid = " + submetricId + ")) and (date = " +
				"?)";
		}
		
		System.out.println(qs);
		try {
			PreparedStatement prepStmt = con.prepareStatement(qs);
			prepStmt.setString(1, nodeName);
			// The second parameter is bound only when date is non-empty. This matches the choice
			// of query above, which has a second placeholder only in that case.
			if(date.length() > 0)
				prepStmt.setString(2, date);
			ResultSet rs = prepStmt.executeQuery();

			if (rs.next()) {
				value = rs.getString(1);
				// A stored threshold of "-1" is returned as an empty string.
				if(value.equalsIgnoreCase("-1"))
					value = "";
				System.out.println(value);
			}
			
			rs.close();
			rs = null;
			prepStmt.close();
			prepStmt = null;
		} catch (SQLException ex) {
			// error handling
			System.err.println("SQLException: GetGraphData" + ex.getMessage());
		}

		System.out.println("Exception value = " + value);
		return value;
	}

	/**
	 * Builds the thresholds and notification text for one node, metric and date. It returns an
	 * empty string when no row matches or the query fails.
	 */
	public String GetTrendFooter(String nodeName, int metricId, int submetricId, String date, String DisplayDate) {
		String value = new String("");
		String temp = "";
		int t = 0;
		String qs = new String("");
		int period = 0;
		qs = "Select color, numweekstrendhistory, first_exception_threshold, numdaysfirstnotification, year(firstdate), month(firstdate), day(firstdate), " + 
		"second_exception_threshold, numdaysfinalnotification, year(seconddate), month(seconddate), day(seconddate) from riskexceptionresults where (nodepolicyid = " + 
		"?) and (metric = " + metricId + ") and (submetric = " + submetricId + ") and (date = ?)";

		System.out.println(qs);
		try {
			PreparedStatement prepStmt = con.prepareStatement(qs);
			prepStmt.setString(1, nodeName);
			prepStmt.setString(2, date);
			ResultSet rs = prepStmt.executeQuery();

			if (rs.next()) {
				t = rs.getInt(1);
				if(t==1)
					temp = "GREEN";
				else if(t==2)
					temp = "AMBER";
				else if(t==3)
					temp = "RED";	
				period = rs.getInt(2);
								
				// The deprecated Date constructor takes the year minus 1900 and a 0-based month,
				// so the year, month and day columns are shifted before use.
				value = "  (Threshold, Notification, Occurance): " + rs.getFloat(3) + ", " + rs.getInt(4) + ", " + new Date(rs.getInt(5) - 1900, rs.getInt(6)-1, rs.getInt(7)) + "; "
				+ rs.getFloat(8) + ", " + rs.getInt(9) + ", " + new Date(rs.getInt(10) - 1900, rs.getInt(11)-1, rs.getInt(12)) +  "  Period: " + period +" wks";
				System.out.println(value);
			}
			
			rs.close();
			rs = null;
			prepStmt.close();
			prepStmt = null;
		} catch (SQLException ex) {
			// error handling
			System.err.println("SQLException: GetGraphData" + ex.getMessage());
		}
		return value;
	}

	public String GetTrendHeader(String nodeName, int metricId, int submetricId, String date, String DisplayDate) {
		String value = new String("");
		String temp = "";
		int t = 0;
		String qs = new String("");
		int period = 0;
		qs = "Select color, numweekstrendhistory, first_exception_threshold, numdaysfirstnotification, year(firstdate), month(firstdate), day(firstdate), " + 
		"second_exception_threshold, numdaysfinalnotification, year(seconddate), month(seconddate), day(seconddate) from riskexceptionresults where (nodepolicyid = " + 
		"?) and (metric = " + metricId + ") and (submetric = " + submetricId + ") and (date = ?)";

		System.out.println(qs);
		try {
			PreparedStatement prepStmt = con.prepareStatement(qs);
			prepStmt.setString(1, nodeName);
			prepStmt.setString(2, date);
			ResultSet rs = prepStmt.executeQuery();

			if (rs.next()) {
				t = rs.getInt(1);
				// Risk color codes 1, 2 and 3 map to GREEN, AMBER and RED; any other code leaves
				// the risk text empty.
				if(t==1)
					temp = "GREEN";
				else if(t==2)
					temp = "AMBER";
				else if(t==3)
					temp = "RED";	
				period = rs.getInt(2);
								
				value = "Date: " + DisplayDate + "  Risk: " + temp; 
				System.out.println(value);
			}
			
			rs.close();
			rs = null;
			prepStmt.close();
			prepStmt = null;
		} catch (SQLException ex) {
			// error handling
			System.err.println("SQLException: GetGraphData" + ex.getMessage());
		}
		return value;
	}

	/**
	 * Fills td's plot lines and pie totals from each period table between the trend dates. Each
	 * row's index depends on the trend type.
	 */
	public void CreateTrendData(trenddata td) 
	{
		boolean bHaveDates = true;

		// ComputePointCount runs while currentDate still equals trendFromDate. Only afterwards do
		// SetStartTime and SetEndTime replace currentDate and trendToDate.
		td.currentDate = td.trendFromDate;
		
		td.ComputePointCount();
		
		td.currentDate = td.SetStartTime();
		td.trendToDate = td.SetEndTime();

		int n=0;
		// Walks one table period at a time from the start time to trendToDate. The loop ends only
		// when incrementDate moves currentDate forward.
		while ((td.currentDate.before(td.trendToDate))){
		
			td.setSelectPeriod();
			td.setTableName(td.currentDate);
			
			if (td.TableExists())
			{
				// Each existing table is read over a fresh connection, and td.con is pointed at it
				// before the select statement is built.
				disconnectFromDb();
				connectToDb();
				td.con = con;

				td.setSelectStatement();
				
				try {
					PreparedStatement prepStmt0 = con.prepareStatement(td.strSQL);
					ResultSet rs0 = prepStmt0.executeQuery();
					boolean more0 = rs0.next();
					int nRes = 0, index;
					
					while(more0) {			// iterate through the 'DataTable'
						int nInterval	= rs0.getInt(1);
						float fAve		= rs0.getFloat(2);
						float fHi		= rs0.getFloat(3);
						float fLow		= rs0.getFloat(4);
						int nFreq		= rs0.getInt(5);
						float fTotal	= rs0.getFloat(6);
						Date sDate		= rs0.getDate(7);
						String strDesc	= rs0.getString(8);
						switch(td.nTrendType)
						{
							case 1: //hourly points
								// Intervals arrive 1-based from the query; decrementing makes hour
								// 1 map to slot 0 of that day.
								nInterval--;
								index = td.DiffDays(td.trendFromDate, sDate);
								// Hourly index is the day offset times 24 plus the 0-based hour.
								// For example, a row dated two days after trendFromDate with
								// interval 5 lands at (2 * 24) + 4 = 52.
								index = (index * 24) + nInterval;
								break;
							case 2: //daily points
							case 3:
							case 4:
								index = td.DiffDays(td.trendFromDate, sDate);
								break;
							case 5: //weekly points
							case 6:
							case 7:
								index = td.DiffWeeks(td.trendFromDate, sDate);
								break;
							case 8: //monthly points
							case 9:
							case 10:
								index = td.DiffMonths(td.trendFromDate, sDate);
								break;
							default:
								index = td.DiffDays(td.trendFromDate, sDate);
								break;
						}
						// SetLineCount has to run before the writes below, because they index
						// PlotLines and Pie by td.curLineCount.
						td.SetLineCount(strDesc);
						td.PlotLines[td.curLineCount].Average[index] = fAve;
						td.PlotLines[td.curLineCount].Hi[index] = fHi;
						td.PlotLines[td.curLineCount].Low[index] = fLow;
						// Pie frequency and total accumulate across every table visited, while the
						// line arrays hold one value per index.
						td.Pie[td.curLineCount].Frequency = td.Pie[td.curLineCount].Frequency + nFreq;
						td.Pie[td.curLineCount].Total = td.Pie[td.curLineCount].Total + fTotal;

						nRes++;
						more0 = rs0.next();
					}
					
					rs0.close();
					rs0 = null;
					prepStmt0 = null;
				} catch (SQLException ex) {
					// error handling
					System.err.println("SQLException 1243: " + ex.getMessage());
				}
			}
			td.incrementDate(td.currentDate);
			n++;
		}
		// If no table yielded any line, GenerateNoDataFound fills in the no-data result.
		if(td.maxLineCount <= 0)
		{
			td.GenerateNoDataFound();
		}
	} // CreateTrendData

}

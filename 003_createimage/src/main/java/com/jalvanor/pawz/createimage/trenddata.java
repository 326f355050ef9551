/*
 * Loads performance trend data for one node, metric and sub-metric from per-period database tables
 * over a date range, and writes it out as a text chart data file or as a CSV file. The con field
 * must hold an open connection before any query runs. The expected order is Init, setTrendType,
 * CreateTimes and ComputePointCount, then CreateTrendData. CreateTrendData walks the range in
 * month or year chunks through setSelectPeriod, setTableName, TableExists, setSelectStatement and
 * incrementDate, and fills the shared PlotLines and Pie arrays with one entry per distinct row
 * description. The write methods then read those arrays together with nPointCount and maxLineCount
 * and emit line, candle, regression or empty records.
 */
package com.jalvanor.pawz.createimage;

import com.jalvanor.pawz.CreateCustomGif.PieData;
import com.jalvanor.pawz.CreateCustomGif.PlotLine;
import com.klg.jclass.chart.beans.MultiChart;

import java.awt.Font;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.JLabel;

public class trenddata {
	
	/**
	 * currentDate is the start of the chunk being queried in CreateTrendData, and selEndDate is
	 * that chunk's last day as chosen by setSelectPeriod.
	 */
	Date selEndDate, currentDate;
	String strOS, strNode, strSQL = "", strFileName = "x.dat";
	/**
	 * nChartType picks the writer in writeData: 3 gives pie, 5 gives candle, and any other value
	 * gives line. OverlayPointCount is the projected series length that GetOverlayPointCount sets
	 * and that GetRegressionData and GetExceptionData read.
	 */
	int nNodeId, nChartType, nMetricId, nSubMetricId, OverlayPointCount=0;
	Connection con = null;
	int nTrendType;

     private double dData[][]=null;
     private String sData[]=null;
	
	 private int 	nStrings;
	
	 /**
	  * maxLineCount is the number of lines allocated so far in PlotLines and Pie. curLineCount is
	  * the index of the line that receives the row being read.
	  */
	 int 	maxLineCount, curLineCount;
	 String LineCount="0", PointCount = "0";
	 int nPointCount , nLineCount = 0;
	 String strTable, strChartTitle;
	 /**
	  * Parallel arrays with 24 slots, filled from index 0 by LineChange. A 25th distinct
	  * description would index past the end and throw ArrayIndexOutOfBoundsException.
	  */
	 PlotLine [] PlotLines;
	 PieData [] Pie;
	 Date trendToDate, trendFromDate;
	 /**
	  * Zone with a UTC−8 raw offset, used by DiffDays, DiffMonths and incrementDate so that day
	  * stepping follows its daylight-saving shifts.
	  */
	 SimpleTimeZone pdt;
	 Date dFDate, dTDate;
	 String strFDate, strTDate;
	 int nFDay, nFMonth, nFYear, nTDay, nTMonth, nTYear;

	public trenddata()
	{
		super();	

		// The default chart type 1 falls through to line output in writeData.
		nChartType = 1;
		nPointCount = 0;
		maxLineCount= 0;
		curLineCount= 0;
		nMetricId = 0; nSubMetricId = 0;
  	    // Each slot stays null until LineChange allocates it, so readers must only touch indexes
  	    // below maxLineCount.
  	    Pie = new PieData[24];
		PlotLines = new PlotLine[24];
		// -28800000 ms is −8 hours. The process exits if the JVM knows no zone with that raw
		// offset.
		String[] ids = TimeZone.getAvailableIDs(-28800000);    
        if (ids.length == 0) System.exit(0);
		pdt = new SimpleTimeZone(-28800000, ids[0]);
		// Daylight time starts on the first Sunday of April at 02:00 (day 1 with a weekday) and
		// ends on the last Sunday of October at 02:00 (day −1).
		pdt.setStartRule(Calendar.APRIL, 1, Calendar.SUNDAY, 2*60*60*1000);
		pdt.setEndRule(Calendar.OCTOBER, -1, Calendar.SUNDAY, 2*60*60*1000);
	}

	/**
	 * Stores the node, metric, sub-metric and chart type that setTableName, setSelectStatement and
	 * writeData read later.
	 */
	public void Init(int nN, int nMet, int nSubMet, int nCT)
	{
		nNodeId = nN;
		nMetricId		= nMet;	nSubMetricId = nSubMet;
		nChartType = nCT;
	}
	public void getNodeInfo(int nNodeId)
	{
	  // Fills strNode and strOS, which writeToCSV prints in its header. If no row matches, both
	  // keep their earlier values.
	  String qs = "  select nodename,OS from nodepolicy where nodepolicyid = ?", strTemp = "undefined";
	  ResultSet rs;
	  PreparedStatement prepStmt;

	  try 
	  {
		  prepStmt = con.prepareStatement(qs);
		  prepStmt.setInt(1, nNodeId);
		  rs = prepStmt.executeQuery();
		  
		  boolean more = rs.next();
		  // Only the first matching row is read, and both columns are trimmed.
		  if(more) {
			  strTemp = rs.getString(1); strNode	= strTemp.trim();
			  strTemp = rs.getString(2); strOS 		= strTemp.trim();
		    	}
		  rs.close();  rs = null;
	      prepStmt.close(); prepStmt = null;
	   }
	  catch (SQLException ex) {    
		  System.err.println("SQLException zzz: " + ex.getMessage());
		  }
	}
	public double[][] getTrendData(int nNodeId, int metricId, int subClassId)
	{
		return dData;
	}
	public void SetFilename(String fileName)
	{
		strFileName = fileName;
	}
	/**
	 * Appends the period label for nTrendType to the given title. For example, "CPU Utilization"
	 * with type 3 becomes "CPU Utilization: Daily Peak". A type outside 1–10 returns an empty
	 * string, not the input.
	 */
	private String AppendTrendTypeToTitle(String chartTitleString)
	{ 
		String chartTitleStr = "";
	
		 switch(nTrendType)
		 {
			case 1:
				chartTitleStr = chartTitleString  + ": Hourly Average";
				break;
				
			case 2:
				chartTitleStr = chartTitleString + ": Daily Average";
				break;
				
			case 3:
				chartTitleStr = chartTitleString + ": Daily Peak";
				break;
				
			case 4:
				chartTitleStr = chartTitleString + ": Daily Off Peak";
				break;
				
			case 5:
				chartTitleStr = chartTitleString + ": Weekly Average";
				break;
				
			case 6:
				chartTitleStr = chartTitleString + ": Weekly Peak";
				break;
				
			case 7:
				chartTitleStr = chartTitleString + ": Weekly Off Peak";
				break;
				
			case 8:
				chartTitleStr = chartTitleString + ": Monthly Average";
				break;
				
			case 9:
				chartTitleStr = chartTitleString + ": Monthly Peak";
				break;
				
			case 10:
				chartTitleStr = chartTitleString + ": Monthly Off Peak";
				break;
			default:
				break;
		}
		return chartTitleStr;
	}
	
	/**
	 * Maps a metric and sub-metric pair to a fixed title. Metrics 1–4 use sub-metrics from 1
	 * upward, metrics 5–9 accept only sub-metric 0, and any pair not listed returns "".
	 */
	public String getTrendTitle(int nMetric, int nSubMetric)
	{ 
		String chartTitleStr = "";

		if(nMetric == 1)
		{
			if(nSubMetric == 1)
				chartTitleStr = "CPU Utilization";
			else if(nSubMetric == 2)
				chartTitleStr = "CPU Utilization by mode";
				else if(nSubMetric == 3)
					chartTitleStr = "CPU Utilization by processor";
					else if(nSubMetric == 4)
						chartTitleStr = "CPU Utilization by top 10 Images";
						else if(nSubMetric == 5)
							chartTitleStr = "CPU Utilization by top 10 Users";
							else if(nSubMetric == 6)
								chartTitleStr = "CPU Utilization by top 10 Workloads";
		}
		else if(nMetric == 2)
		{
			if(nSubMetric == 1)
				chartTitleStr = "Overall I/O rate";
			else if(nSubMetric == 2)
				chartTitleStr = "Overall I/O rate by type";
				else if(nSubMetric == 3)
					chartTitleStr = "Top 10 disks by I/O rate";
		}
		else if(nMetric == 3)
		{
			if(nSubMetric == 1)
				chartTitleStr = "Memory utilization";
			else if(nSubMetric == 2)
				chartTitleStr = "Memory allocation breakdown";
				else if(nSubMetric == 3)
			   		chartTitleStr = "Paging Rate";
					else if(nSubMetric == 4)
						chartTitleStr = "Paging by type";
						else if(nSubMetric == 5)
							chartTitleStr = "Paging I/O Rate" ;
		}
		else if(nMetric == 4)
		{
			if(nSubMetric == 1)
				chartTitleStr = "Process count";
			else if(nSubMetric == 2)
				chartTitleStr = "Process count by type";
				else if(nSubMetric == 3)
					chartTitleStr = "Process count by workload";
		}
		else if(nMetric == 5)
		{
			if(nSubMetric == 0)
				chartTitleStr = "Overall Locking Rates";
		}
		else if(nMetric == 6)
		{
			if(nSubMetric == 0)
				chartTitleStr = "Overall SCS rates";
		}
		else if(nMetric == 7)
		{
			if(nSubMetric == 0)
				chartTitleStr = "IP packets per second";
		}
		else if(nMetric == 8)
		{
			if(nSubMetric == 0)
				chartTitleStr = "TCP packets per second";
		}
		else if(nMetric == 9)
		{
			if(nSubMetric == 0)
				chartTitleStr = "UDP packets per second";
		}

		return chartTitleStr;
	}

	/**
	 * Output goes to strFileName as set by SetFilename. If no line was loaded, a no-data record is
	 * written; otherwise the chart type selects pie (3), candle (5) or line output.
	 */
	public void writeData(String fileName)
	{
		if (maxLineCount <= 0)
			GenerateNoDataFound();
		else
		{
			if (nChartType == 3)
				GeneratePieData(); 
			else
 				 if (nChartType == 5)
				     GenerateCandleData();
				 else
				     GenerateLineData();		
		}
	}
	/**
	 * Only line-type charts get a regression trend record. Pie and candle types, and an empty data
	 * set, get the no-data record.
	 */
	public void writeOverlayDataStandardTrend(String fileName)
	{
		if (maxLineCount <= 0)
			GenerateNoDataFound();
		else
		{
			if (nChartType == 3)
				GenerateNoDataFound(); 
			else
 				 if (nChartType == 5)
				     GenerateNoDataFound();
				 else
				     GenerateOverlayLineDataStandardTrend();		
		}
	}
	/**
	 * Pie charts and empty data get the no-data record, and every other type goes to
	 * GenerateOverlayLineData.
	 */
	public void writeOverlayData(String fileName,int nNodeId,String ToDate, String value1,String value2)
	{
		if (maxLineCount <= 0)
			GenerateNoDataFound();
		else
		{
			if (nChartType == 3)
				GenerateNoDataFound(); 
			else
				 GenerateOverlayLineData(nNodeId, ToDate, value1, value2);		
		}
	}
	
	/**
	 * Writes a header (node, OS, title, period) followed by a table with one DATE column and one
	 * column per line. The point count must not have changed since CreateTrendData sized the
	 * PlotLine arrays.
	 */
	public void writeToCSV(String fileName, String Title, int trendtype)
	{

		// Row 0 holds the column names and rows 1..nPointCount hold one point each.
		String[] csvData = new String[nPointCount+1];
		Calendar calendar = Calendar.getInstance();
		long TimeValue  = 0; 
		
		for ( int i=0;i<=nPointCount;i++)
			csvData[i] = "";

		csvData[0] = "DATE";
		for (int i=0;i<maxLineCount;i++)
		{
			csvData[0] += "," + PlotLines[i].Description;
		}
		
		for (int i=0;i<nPointCount;i++)
		{		    
			// Each row's timestamp is rebuilt from trendFromDate. It is stepped i hours for type
			// 1, i days for types 2–4, i weeks for types 5–7 and i months for types 8 and up.
			calendar.setTime(trendFromDate);
			if(trendtype == 1)
				calendar.add(Calendar.HOUR_OF_DAY,i);
			else if(trendtype < 5)
				calendar.add(Calendar.DAY_OF_YEAR,i);
				else if(trendtype < 8)
					calendar.add(Calendar.WEEK_OF_YEAR,i);
					else
						calendar.add(Calendar.MONTH,i);
			// Date.toString output has " GMT" removed. Each line then adds its Average value, or
			// HOLE where the value is the −1 empty marker.
			csvData[i+1] = calendar.getTime().toString().replaceAll(" GMT","");
				for (int k=0;k<maxLineCount;k++)
				{
					if (PlotLines[k].Average[i] == -1)
						csvData[i+1] += "," + "HOLE";
					else
						csvData[i+1] += "," + PlotLines[k].Average[i];
				}
		}
		try 
		{
			PrintWriter outfile =
			new PrintWriter (new FileWriter(fileName)) ;

			
			outfile.println("Node Name: " + strNode);
			outfile.println("OS: " + strOS);
			outfile.println("\n");

			outfile.println("Graph Title: " + Title);
			// The period end is shown as one second before the day after trendToDate, so for
			// example a 3/31 end prints as 3/31 23:59:59.
			calendar.setTime(trendToDate);
			calendar.add(Calendar.DAY_OF_YEAR,1);
			calendar.add(Calendar.SECOND,-1);
			outfile.println("Graph Period: " + trendFromDate.toString().replaceAll(" GMT","") + " To " + calendar.getTime().toString().replaceAll(" GMT",""));
			outfile.println("\n");
			for (int i=0;i<=nPointCount;i++)
			{
				outfile.println(csvData[i]);
			}
			outfile.flush();
			outfile.close();
		}
		catch (IOException e)
		{
			System.err.println ("file graph.dat not opened");
		}
	}
		

      /**
       * Parses month/day/year strings such as "3/5/2021" into local-midnight Dates for
       * trendFromDate and trendToDate. A missing token leaves that part 0, and a non-numeric token
       * throws NumberFormatException.
       */
      public void CreateTimes(String fromDate, String toDate )
      {
		  	String sY = "", sD = "",sM = "";
			int nFromDateMonth = 0, nFromDateDay = 0, nFromDateYear = 0;
		    StringTokenizer st = new StringTokenizer(fromDate,"/");
		     if (st.hasMoreTokens()) 	
		    {
				sM = st.nextToken();
				nFromDateMonth = new Integer(sM.trim());  
			}
		     if (st.hasMoreTokens()) 	
		    {
			 	sD = st.nextToken();
				nFromDateDay = new Integer(sD.trim());
			 }
			 if (st.hasMoreTokens()) 
			 {
				sY = st.nextToken();
				nFromDateYear = new Integer(sY.trim());
			}
			// The deprecated Date constructor takes years since 1900 and a 0-based month, hence
			// the −1900 and −1.
			trendFromDate = new Date(nFromDateYear-1900, nFromDateMonth-1, nFromDateDay, 0, 0, 0);
			
			System.err.println("Ftime: " + trendFromDate);
			System.out.println("Ftime: " + trendFromDate);

			st = null;
			int nToDateMonth = 0, nToDateDay = 0, nToDateYear = 0;
		    st = new StringTokenizer(toDate,"/");
 		    if (st.hasMoreTokens()) 
		    {
				sM = st.nextToken();
				nToDateMonth = new Integer(sM.trim()); 
			}
		    if (st.hasMoreTokens())
		    {
				sD = st.nextToken();
				nToDateDay = new Integer(sD.trim());
			}
			if (st.hasMoreTokens())
			{
				sY = st.nextToken();
				nToDateYear = new Integer(sY.trim());
			}
 
			trendToDate = new Date(nToDateYear-1900, nToDateMonth-1, nToDateDay, 0, 0, 0);
	
			System.err.println("TOtime: " + trendToDate);
			System.out.println("TOtime: " + trendToDate);
	
	}
	/**
	 * Checks the SQL Server SYSOBJECTS catalog for a user table (xtype 'U') named strTable. A
	 * query failure counts as absent, so CreateTrendData skips that chunk.
	 */
	public boolean TableExists()
	{	
	   String tSQL = "SELECT name from SYSOBJECTS where xtype = 'U'  AND name = '" + strTable+"'" ;
	   
	  ResultSet rs;
	  boolean more = false;
	  PreparedStatement prepStmt;

	  try 
	  {
		  prepStmt = con.prepareStatement(tSQL);
		 rs = prepStmt.executeQuery();
			
			 more = rs.next(); 
		 
		  rs.close();  rs = null;
	      prepStmt.close(); prepStmt = null;
	  }
	  catch (SQLException ex) 
      {   
		System.err.println("SQLException yyy: " + ex.getMessage());
		return false;
      }
	  return more;
	}
	/**
	 * Builds the table name for the chunk that contains ccDate. Hourly tables are split by node,
	 * year and month, and all other trend types by node and year. For example, node 12 in March
	 * 2021 gives "TD01_1220213" hourly and "TD02_122021" daily. An unknown type leaves strTable
	 * unchanged.
	 */
	public void setTableName(Date ccDate)
	{
		int nYear 	= ccDate.getYear()+1900;
		int nMonth 	= ccDate.getMonth()+1;
		
		switch(nTrendType)
		{
			case 1: // hourly
			     strTable = "TD01_" + nNodeId + nYear + nMonth;
				break;

			case 2: // Daily Average Trend
				 strTable = "TD02_" + nNodeId + nYear;
				break;

			case 3: // Daily Peak 
			     strTable = "TD03_" + nNodeId + nYear;
				break;

			case 4: // Daily Off Peak
			     strTable = "TD04_" + nNodeId + nYear;
				break;

			case 5: // Weekly Average Trend
			     strTable = "TD05_" + nNodeId + nYear;
				break;

			case 6: // Weekly Peak
			     strTable = "TD06_" + nNodeId + nYear;
				break;

			case 7: // Weekly Off Peak
			     strTable = "TD07_" + nNodeId + nYear;
				break;

			case 8: // Monthly Average Trend
			     strTable = "TD08_" + nNodeId + nYear;
				break;

			case 9: // Monthly Peak
			     strTable = "TD09_" + nNodeId + nYear;
				break;

			case 10: // Monthly Off Peak
			     strTable = "TD10_" + nNodeId + nYear;
				break;
				
			default:
				break;
	  	   }
	  }
	/**
	 * Sets nPointCount to the number of slots that each PlotLine needs, and must run before
	 * CreateTrendData allocates lines. For example, 1/1–1/3 gives 3 days, which is 73 hourly
	 * points, 3 daily points, 1 weekly point (3/7+1) or 1 monthly point (3/30+1).
	 */
	public void ComputePointCount()
	{
		int nDays;
	    nPointCount = 0;
		// The +1 counts both ends of the range, so a single-day range gives 1 day.
		nDays = DiffDays(trendFromDate,trendToDate) + 1;
		switch(nTrendType)
		{
			case 1: // hourly
				nPointCount = nDays * 24;
				break;

			default:
				nPointCount = nDays;
				break;
		}
		if (nPointCount == 0)
		{
			if(nTrendType == 1)
				nPointCount = 24;
			else
				nPointCount = 1;
		}
		else
			if(nTrendType == 1)
				nPointCount++;
		switch(nTrendType)
		{
			case 5: // Weekly Average Trend
			case 6: // Weekly Peak
			case 7: // Weekly Off Peak
				// Weekly and monthly counts divide the day count and add one, using integer
				// division. For example, 31 days gives 5 weekly points and 2 monthly points.
				nPointCount = (nPointCount / 7) + 1;
				break;

			case 8: // Monthly Average Trend
			case 9: // Monthly Peak
			case 10: // Monthly Off Peak
				nPointCount = (nPointCount / 30) +1;
				break;
  
			default:
				break;
		}
	}
	/**
	 * Walks the range in chunks, queries each existing table, and places every row into the line
	 * named by its description. The slot index is derived from the row date and the trend type.
	 */
	public void CreateTrendData()
	{	
		int n=0;
		// currentDate starts as the same Date object as trendFromDate. incrementDate then replaces
		// it with a new object rather than changing it.
		currentDate	    	= trendFromDate; 
		     
	      while (!currentDate.after(trendToDate))
		  {
		  	  // The chunk end has to be set before the table name and SQL are built, because
		  	  // setSelectStatement reads selEndDate.
		  	  setSelectPeriod();
			  setTableName(currentDate);
			if(TableExists()) {
			 setSelectStatement();
		  
		   	    ResultSet rs;
             	PreparedStatement prepStmt;

	             try 
	  	         {
		  			  prepStmt = con.prepareStatement(strSQL);
	              	  rs = prepStmt.executeQuery();
			 		  boolean more = rs.next(); 
					  int nInterval,  nFreq,  index, nRes = 0;
			 		  float fAve, fHi, fLow, fTotal;
					  String strDesc;
					  Date sDate;
					  while (more)
					  {
						// The column positions follow the select list in setSelectStatement, so
						// the two must change together.
						nInterval = rs.getInt(1);
					  		
						fAve 	  = rs.getFloat(2);
					  
						fHi 	  = rs.getFloat(3);
					    
						fLow 	  = rs.getFloat(4);
					   
						nFreq 	   = rs.getInt(5);
					 
						fTotal 	   = rs.getFloat(6);
						
						sDate = rs.getDate(7);
					
						strDesc = rs.getString(8);
						switch(nTrendType)
						{
							case 1: // hourly
								nInterval--; // interval is 1-based; make it a 0-based hour
								index = DiffDays(trendFromDate,sDate);
								// For example, a row dated two days after trendFromDate with
								// interval 5 lands in slot 2*24+4 = 52. An index at or beyond
								// nPointCount throws ArrayIndexOutOfBoundsException.
								index = (index * 24) + nInterval;
								break;

							case 2: // Daily Average Trend
							case 3: // Daily Peak
							case 4: // Daily Off Peak
								index = DiffDays(trendFromDate,sDate);
								break;

							case 5: // Weekly Average Trend
							case 6: // Weekly Peak
							case 7: // Weekly Off Peak
								index = DiffWeeks(trendFromDate,sDate);
								break;

							case 8: // Monthly Average Trend
							case 9: // Monthly Peak
							case 10: // Monthly Off Peak
								index = DiffMonths(trendFromDate,sDate);
								break;
				
							default:
								index = DiffDays(trendFromDate,sDate);
								break;
						}
						System.err.println("Date: " + sDate);
						
						// Sets curLineCount to an existing line with this description, or
						// allocates a new one.
						SetLineCount(strDesc);
						PlotLines[curLineCount].Average[index] = fAve;
						PlotLines[curLineCount].Hi[index] 	  = fHi;
						PlotLines[curLineCount].Low[index] 	  = fLow; 
						// Pie totals add up across every row of the line, while Average, Hi and
						// Low keep only the last row written to a slot.
						Pie[curLineCount].Frequency += nFreq;
						Pie[curLineCount].Total += fTotal;
						nRes++;		
						System.err.println("Result " + nRes + " " + strDesc + " interval " + nInterval );			
						more = rs.next();
					 }
					rs.close();  rs = null;
					prepStmt.close(); prepStmt = null; 
				}
				catch (SQLException ex) 
				{ 
					System.err.println("SQLException 1243: " + ex.getMessage());  
				}
			  
			}
			// Moves on to the day after selEndDate, which begins the next month or year chunk.
			incrementDate(currentDate);
			n++;
		  }
		 // With no rows found, the no-data record is written here as well as by the write methods.
		 if (maxLineCount <= 0)
			GenerateNoDataFound();
    }
	/**
	 * Counts whole one-day steps in the pdt calendar until startDate is no longer before endDate.
	 * For example, 1/1 to 1/3 gives 2, an earlier endDate gives 0, and a part day left over counts
	 * as a full step.
	 */
	public int DiffDays(Date startDate, Date endDate)
	{
		int nDays = 0;
		 GregorianCalendar dayCal = new GregorianCalendar(pdt);

		 while(startDate.before(endDate))
		 { 
		 	dayCal.setTime(startDate);
		 	dayCal.add(Calendar.DATE, 1);
		 	startDate =	dayCal.getTime();
		 	nDays++; 
		 }
		 dayCal = null;
		 return nDays;  
   	}
//  Number of week starts crossed from startDate to endDate, across year boundaries too
	public int DiffWeeks(Date startDate, Date endDate)
	{
		// Each date is moved back to the first day of its week using the default locale and zone.
		// The millisecond gap is then divided by one week and rounded, which absorbs a
		// daylight-saving hour. For example, with Sunday as the week start, a Wednesday start and
		// the Monday 12 days later both snap to Sundays 14 days apart, giving 2.
		int nWeekDiff = 0;
		GregorianCalendar startCal = new GregorianCalendar(startDate.getYear()+1900,startDate.getMonth(), startDate.getDate());
		GregorianCalendar endCal = new GregorianCalendar(endDate.getYear()+1900, endDate.getMonth(), endDate.getDate());
		startCal.add(Calendar.DATE, -((startCal.get(Calendar.DAY_OF_WEEK) - startCal.getFirstDayOfWeek() + 7) % 7));
		endCal.add(Calendar.DATE, -((endCal.get(Calendar.DAY_OF_WEEK) - endCal.getFirstDayOfWeek() + 7) % 7));
		nWeekDiff = (int) Math.round((endCal.getTimeInMillis() - startCal.getTimeInMillis()) / (7.0 * 24 * 60 * 60 * 1000));

		startCal = null; endCal = null;
		return nWeekDiff ;
	}
	/**
	 * Counts calendar month boundaries between two dates and ignores the day of month. For
	 * example, Nov 2020 to Feb 2021 gives (11−10) + 1 + 1 + 0 = 3, which is the same as 12*years +
	 * eMonth − sMonth.
	 */
	public int DiffMonths(Date startDate, Date endDate)
	{
		int nMonthDiff = 0, nYearDiff = 0,  nDiff = 0;	
		int y = startDate.getYear() + 1900;
		int m = startDate.getMonth();
		int d = startDate.getDate();
		GregorianCalendar startCal = new GregorianCalendar(pdt);
		startCal.set(y, m, d, 0, 0);
		
		y = endDate.getYear() + 1900;
		m = endDate.getMonth();
		d = endDate.getDate();
		GregorianCalendar endCal = new GregorianCalendar(pdt);
		endCal.set(y, m, d, 0, 0);
	

	
		nYearDiff = endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR);
		
		int eMonth = endCal.get(Calendar.MONTH);
		int sMonth = startCal.get(Calendar.MONTH);
	
			
		if (nYearDiff > 0)
		{
			// months to the end of the start year, plus months into the end year, plus full years between
			int x = 11 - sMonth;
			nMonthDiff = x +  eMonth + 1 + (nYearDiff - 1) * 12;
		}
		else
		{	
			// Within one year the result is simply the difference of the 0-based months.
			nMonthDiff = eMonth - sMonth;
		}
		nDiff = nMonthDiff;
		
		startCal = null;
		endCal = null;
		return nDiff ;
	}
	
	/**
	 * Prints every slot of every line to stderr as Average, Hi and Low.
	 */
	public  void DumpData()
	{
		
		for (int i=0;i<maxLineCount;i++)
		{
			for (int j=0; j < nPointCount;j++)
			{
				System.err.println("Average [ " + i + "][" + j + "] = " + PlotLines[i].Average[j] +
							" hi " + PlotLines[i].Hi[j] + " LO " + PlotLines[i].Low[j]);  
			}
		}
	}
	/**
	 * Matches descriptions exactly with equals, by a linear search over the lines allocated so
	 * far. A description seen for the first time creates a new line.
	 */
	public void SetLineCount(String strDescrip)
	{
			boolean bFound = false;
			
			for (int i=0;i<maxLineCount && !bFound;i++)
			{
				if ( PlotLines[i].Description.equals(strDescrip)) 
				{
					bFound = true;
					curLineCount = i;
				}
			}
			if (!bFound) 
				LineChange(strDescrip);
	}
	/**
	 * Allocates the next PlotLine and PieData at index maxLineCount, each sized to the current
	 * nPointCount, and makes that line current.
	 */
	private void LineChange(String strDescript)
	{
	
		System.err.println ("ALLOC: " + maxLineCount);
	
		PlotLines[maxLineCount] = new PlotLine(nPointCount);
		Pie[maxLineCount] = new PieData();
		// Every slot starts at −1, which the writers print as HOLE. A real measured value of −1
		// would also print as a hole.
		for (int i=0;i< nPointCount;i++)
		{
			PlotLines[maxLineCount].Average[i] = -1;
			PlotLines[maxLineCount].Hi[i] = -1;
			PlotLines[maxLineCount].Low[i] = -1;
		}
		PlotLines[maxLineCount].Description = strDescript;
		curLineCount = maxLineCount;
		
		Pie[maxLineCount].Description = strDescript;
		Pie[maxLineCount].Total	= 0;
		Pie[maxLineCount].Frequency = 0;
		maxLineCount++;
	}

	/**
	 * Overwrites strFileName with an empty array header followed by a "No Data Found" line.
	 */
	public void GenerateNoDataFound()
	{	
		try 
		{
			DataOutputStream outfile =		new DataOutputStream (new FileOutputStream(strFileName)) ;	
			outfile.writeBytes("ARRAY '' 0 0 ");
			outfile.writeBytes("\n");
			outfile.writeBytes("No Data Found");
			outfile.writeBytes("\n");
			outfile.close();
		}
		catch (IOException e)
		{
			System.err.println ("file graph.dat not opened");
		}
	}
	/**
	 * Returns midnight on the last day of mDate's month. getYear gives years since 1900, which is
	 * also what the Date constructor expects. Because 1900 is divisible by 4, meYear%4 == 0 is the
	 * same as the full year being divisible by 4, and that gives February 29 days.
	 */
	public Date MonthEndDate(Date mDate)
	{
		
        int meMonth 	= mDate.getMonth()+1;
        int meYear 	= mDate.getYear();
		int MEDay = 31;
	 	int meYearMod 	= meYear%4;
	  	switch (meMonth)
		{
		 	case 1:
		  	case 3:
		  	case 5:
		  	case 7:
		  	case 8:
		  	case 10:
		  	case 12:
				MEDay = 31;
		  		break;
		  	case 2:
					if (meYearMod == 0)
						MEDay = 29;
					else
						MEDay = 28;
		  		break;
		  	case 4:
		  	case 6:
		  	case 9:
		  	case 11:
		  		MEDay = 30;
		  		break;
		}
		Date meDate = new Date(meYear,meMonth-1,MEDay,0,0); 
		return  meDate;
		
	}
	
	/**
	 * Types 1–4 return trendToDate as it is, since WeekEndDate returns its argument. Types 5 and
	 * up return the last day of trendToDate's month.
	 */
	public Date SetEndTime()
	{
		Date trendToDateAdjust;
         if(nTrendType == 1) 
             trendToDateAdjust	= trendToDate;
         else if(nTrendType < 5)
                     trendToDateAdjust	= WeekEndDate(trendToDate);
                  else
                     trendToDateAdjust    = MonthEndDate(trendToDate);
	 	return trendToDateAdjust;
	}
	/**
	 * Types below 8 return trendFromDate as it is. Monthly types return the last day of
	 * trendFromDate's month.
	 */
	public Date SetStartTime()
	{
		Date trendToDateAdjust;
         if(nTrendType == 1) 
             trendToDateAdjust	= trendFromDate;
         else if(nTrendType < 5)
		             trendToDateAdjust	= trendFromDate;
	              else if(nTrendType < 8)
		             trendToDateAdjust	= trendFromDate;
	              else
			         trendToDateAdjust    = MonthEndDate(trendFromDate);
	 	return trendToDateAdjust;

	}
	private Date WeekEndDate(Date curDate) {
		Date weDate;
		weDate = curDate;
		return weDate;
	}
	/**
	 * Sets currentDate to the day after selEndDate, stepping in the pdt calendar so that a
	 * daylight shift does not move the time of day.
	 */
	public void incrementDate(Date ccDate)
	{		
		  GregorianCalendar fDayCal = new GregorianCalendar(pdt);
		  fDayCal.setTime(selEndDate);
		  fDayCal.add(Calendar.DATE, 1);
		  currentDate = fDayCal.getTime();
		  fDayCal = null; 
	}

	/**
	 * Sets dFDate to the first day of month nFMonth in year nFYear, and strFDate to a matching
	 * "M/01/YYYY" string.
	 */
	private void SetStartDateToBOM()
	{
		try  {
			strFDate = nFMonth + "/" + "01" + "/" + nFYear;
			GregorianCalendar fDayCal = new GregorianCalendar(nFYear, nFMonth-1, 1, 0, 0, 0);
		    dFDate = fDayCal.getTime(); 
		    fDayCal = null;
		}
		catch (Exception e) 
		{
			System.out.println(e);
		}
	}
	/**
	 * Rebuilds the same UTC−8 zone as the constructor in a local variable that hides the pdt
	 * field.
	 */
	private void SetStartDateToBOW()
	{
		String[] ids = TimeZone.getAvailableIDs(-28800000);    
	  if (ids.length == 0) System.exit(0);
     SimpleTimeZone  pdt = new SimpleTimeZone(-28800000, ids[0]);
     pdt.setStartRule(Calendar.APRIL, 1, Calendar.SUNDAY, 2*60*60*1000);
     pdt.setEndRule(Calendar.OCTOBER, -1, Calendar.SUNDAY, 2*60*60*1000);

	 // move the start date back to the Sunday of its week
	 Calendar calendar = new GregorianCalendar(pdt);; 
	  // SUNDAY is 1, so the offset is 1 − day of week. For example, a Wednesday (4) moves back 3
	  // days and a Saturday (7) moves back 6.
	  calendar.setTime(dFDate);
        int iDow = calendar.get(Calendar.DAY_OF_WEEK);
     	int iDTA = Calendar.SUNDAY - iDow;
      	calendar.add(Calendar.DATE, iDTA);
		dFDate = calendar.getTime();
		calendar = null;
		pdt = null;
	}
	/**
	 * Limits each query chunk to one table. Hourly chunks end at the current month's last day,
	 * other chunks at December 31 of the current year, and the final chunk ends at trendToDate.
	 */
	public void  setSelectPeriod ()
	{
		if (nTrendType == 1)
		{
			// Months are compared as year*12+month so that a year change counts, for example Dec
			// 2020 against Jan 2021.
			int endMonthVal = (trendToDate.getYear() * 12) + trendToDate.getMonth();			
			int curMonthVal = (currentDate.getYear() * 12) + currentDate.getMonth();
			if (endMonthVal > curMonthVal)
			{
				selEndDate = MonthEndDate(currentDate);
			}
			else
			{
				selEndDate = trendToDate;
			}
		}
		else
		{
			int endYearVal = trendToDate.getYear()+1900;			
			int curYearVal = currentDate.getYear()+1900;
			if (endYearVal > curYearVal)
			{
				GregorianCalendar cldr = new GregorianCalendar();
				cldr.set(curYearVal, Calendar.DECEMBER, 31, 0, 0, 0);
				selEndDate = cldr.getTime();
			}
			else
			{
				selEndDate = trendToDate;
			}
		}	
	}
	/**
	 * Builds strSQL for the chunk from currentDate to selEndDate, filtered by type, node, metric
	 * and sub-metric, and ordered by date then interval. Dates are written as unpadded M/D/YYYY
	 * strings, for example '3/5/2021'.
	 */
	public void setSelectStatement()
	{
			int sDay 	= currentDate.getDate();
			int sMon 	= currentDate.getMonth()+1;
			int sYear 	= currentDate.getYear()+1900;
			String sTimeStr = sMon + "/" + sDay + "/" + sYear;
			String eTimeStr = "";
			int eDay 	= selEndDate.getDate();
			int eMon 	= selEndDate.getMonth()+1;
			int eYear 	= selEndDate.getYear()+1900;
			eTimeStr = eMon + "/" + eDay + "/" + eYear;
			String Sql ="Select Interval,Average,Hi,Low,Frequency,Total,Date,Description from " + strTable + " where Type = " + nTrendType;
			      Sql += " and node = " + nNodeId;
			      Sql += " and Metric = " + nMetricId;
			      Sql += " and SubMetric = " + nSubMetricId;
			      Sql += " and date between " + "'" + sTimeStr + "'";
			      Sql += " and " + "'" + eTimeStr + "'";
			      Sql += " order by date,interval";
			      strSQL = Sql;
	}
	/**
	 * Builds a four-series record from the first line only: an index row, then Hi, Low, Average,
	 * and Average again. Any slot with Average −1 writes HOLE in all four series.
	 */
	private void GenerateCandleData() 
	{  
		int npc= nPointCount;
		
		// The header names the first line's description, then 4 series and the point count.
		String header = "ARRAY " + "'"+ PlotLines[0].Description + "'" + " 4 " + nPointCount ;
				String indexLine = "''";
				String hiLine = "''";
				String lowLine = "''";
				String avgLine = "''";
				String avgLine2 = "''";
			
				for (int i=0;i<nPointCount;i++)
				{
					indexLine += " " + i;
					if (PlotLines[0].Average[i] == -1)
					{
				   		hiLine += " HOLE";
					 	lowLine += " HOLE";
					 	avgLine += " HOLE";
						avgLine2 += " HOLE";
				   	}
					else
					{
						String fmtStr = "" + PlotLines[0].Hi[i];
						hiLine += " " + fmtStr;
						fmtStr = "" + PlotLines[0].Low[i];
						lowLine += " " + fmtStr;
						fmtStr = "" + PlotLines[0].Average[i];
						avgLine += " " + fmtStr;
						avgLine2 += " " + fmtStr;
					}
				}
		try 
		{
			DataOutputStream outfile =
			new DataOutputStream (new FileOutputStream(strFileName)) ;
		
			outfile.writeBytes(header);
			outfile.writeBytes("\n");
			outfile.writeBytes(indexLine);
			outfile.writeBytes("\n");
			outfile.writeBytes(hiLine);
			outfile.writeBytes("\n");
			outfile.writeBytes(lowLine);
			outfile.writeBytes("\n");
			outfile.writeBytes(avgLine);
			outfile.writeBytes("\n");
			outfile.writeBytes(avgLine2);
			outfile.writeBytes("\n");
			outfile.close();
				
		}
		catch (IOException e)
		{
			System.err.println ("file graph.dat not opened");
		}
  }

  /**
   * Writes "ARRAY '' L N", then an index row "'' 0 1 … N−1", then one row per line starting with
   * its quoted description. For example, two lines with 3 points give 4 output rows.
   */
  public void GenerateLineData() 
  {
	if (maxLineCount <= 0)
		return;
    String[] outStr = new String[maxLineCount+3]; 
	
	outStr[0] = "ARRAY " + "''" + " " +  maxLineCount + " " + nPointCount;
    outStr[1] = "''";
	for (int i=0;i<maxLineCount;i++)
		outStr[i+2] = "'"+ PlotLines[i].Description + "'";
		
    for (int i=0;i<maxLineCount;i++)    
    {    
    	for (int n=0;n<nPointCount;n++)  
        { 
        	// The index row is built only during the first line's pass, so it is filled once.
        	if (i==0)
        		outStr[1] += " " + n;
        	if (PlotLines[i].Average[n] == -1)
        		outStr[i+2] += " HOLE";
        	else
        		outStr[i+2] += " " + PlotLines[i].Average[n];
        }
        
    }
		
	try 
	{
		DataOutputStream outfile = new DataOutputStream (new FileOutputStream(strFileName)) ;
		
		for (int i=0;i<(maxLineCount+2);i++)
		{
			outfile.writeBytes(outStr[i]);
			outfile.writeBytes("\n");
		}
		outfile.close();
	}
	catch (IOException e)
	{ 
		System.err.println ("file graph.dat not opened");
		outStr = null;
	}
	outStr = null;
  }

    /**
     * Fits a least-squares line y = m*x + b to the non-hole points of a single line and writes it
     * as one 'TREND' series, with no trailing newline. More than one line, or fewer than two
     * usable points, gives an empty array record.
     */
    public void GenerateOverlayLineDataStandardTrend()
	{
		
		String outString = new String("");
	
		double sumX = 0; 
		double sumY = 0;
		double sumXX = 0;
		double sumXY = 0;
		double count = 0;
		if (maxLineCount <= 0)
			return;
		else
			if(maxLineCount == 1)
			{
				for (int n=0;n<nPointCount;n++)
       			{
					if (PlotLines[0].Average[n] != -1)
					{
						sumX = sumX + n;
						sumXX = sumXX + n*n;
						sumY = sumY + PlotLines[0].Average[n];
						sumXY += (n * PlotLines[0].Average[n]);
						count++;
					}
				}
				if (count > 1)
				{
					// For example, points (0,2), (1,4), (2,6) give count 3, Σx 3, Σxx 5, Σy 12 and
					// Σxy 16. That makes m = (48−36)/(15−9) = 2 and b = (12−6)/3 = 2.
					double m = ((count * sumXY) - (sumX * sumY)) / ((count * sumXX) - (sumX * sumX));
					double b = (sumY - (m * sumX)) / count;
					outString += "ARRAY " + "''" + " " +  maxLineCount + " " + nPointCount + " ''";
					for (int n=0;n<nPointCount;n++)
						outString += " " + n;
					outString += " " + "'TREND'";
					for (int n=0;n<nPointCount;n++)
					{ 
            	    	double yval = m*n + b;
            	    		outString += " " + yval;
    	            }
				}
				else
				{
					outString = "ARRAY '' 0 0";
				}
			}
			else
			{
				outString = "ARRAY '' 0 0";
			} 
			
			try 
			{
				DataOutputStream outfile = new DataOutputStream (new FileOutputStream(strFileName)) ;
				outfile.writeBytes(outString);
				outfile.close();
				
		
			}
			catch (IOException e)
			{
				System.err.println ("file graph.dat not opened");
				outString = null;
			}
			outString = null;
		
	}

	/**
	 * Uses the same least-squares fit as above on the first line, but returns a 'TREND' series
	 * that is OverlayPointCount long, so it projects past the measured range. GetOverlayPointCount
	 * must run first. With fewer than two non-hole points, the double divisions make m and b NaN.
	 */
	public String GetRegressionData(int nNodeId)
	{
	    System.out.println("Generating Regression data");
		String outStr = new String("");
	
		double sumX = 0; 
		double sumY = 0;
		double sumXX = 0;
		double sumXY = 0;
	
		outStr += "'" + "TREND" + "'";
		double count = 0;
    	for (int n=0;n<nPointCount;n++)
    	{
    		if (PlotLines[0].Average[n] != -1)
    		{
    			count++;
    			sumX = sumX + n;
    			sumXX = sumXX + n*n;
    			sumY = sumY + PlotLines[0].Average[n];
    			sumXY += (n * PlotLines[0].Average[n]);
    		}
    	}
    	double m = ((count * sumXY) - (sumX * sumY)) / ((count * sumXX) - (sumX * sumX));
    	double b = (sumY - (m * sumX)) / count;
    	
    	for (int n=0;n<OverlayPointCount;n++)
		{ 
       		double yval = m*n + b;
       		outStr += " " + yval;
       	}
       	return outStr;
    }
	
	public int CheckRegressionData ()
	{
		return 0;
	}
    /**
     * Writes the empty array record to strFileName whenever at least one line exists, whatever the
     * other arguments are.
     */
    public void GenerateOverlayLineData(int nNodeId, String ToDate, String value1, String value2) 
    {
	    System.out.println("Generating overlay data.....");
		if (maxLineCount <= 0)
			return;
			
		int OverlayLineCount = 0;
		String OvRegData = new String("");
    	String exc1RegData 	= new String("");
    	String exc2RegData 	= new String("");
		String OverlayStr = new String("");

	    OverlayStr = "ARRAY '' 0 0";

		try 
		{
			DataOutputStream outfile = new DataOutputStream (new FileOutputStream(strFileName)) ;
			outfile.writeBytes(OverlayStr );
			outfile.close();
		
		}
		catch (IOException e)
		{
			System.err.println ("file graph.dat not opened");
			OverlayStr = null;
		}
		OverlayStr = null;
	}
	/**
	 * Sets OverlayPointCount to nPointCount plus a look-ahead taken from the larger of the two
	 * notification day counts. Without ToDate it reads exceptiontrend; with ToDate it reads the
	 * row for that date in trendexceptions. The two branches hold the same conversion logic and
	 * must change together.
	 */
	public int GetOverlayPointCount(int nNodeId,String ToDate)
    {
		// This is the fallback result when the query fails or the trend type is outside 1–10.
		OverlayPointCount = nPointCount;
    	int OverlayDays = 0;
    	int notify1 = 0;
    	int notify2 = 0;
    	String qs = "";

    	if(ToDate.length() <= 0)
    	{
			qs = "Select numdaysfirstnotification, numdaysfinalnotification from exceptiontrend  where (nodepolicyid = ? ) and (metric = ? )";	
			System.out.println(qs);	
			System.out.println("NODE = " + nNodeId);
			System.out.println("METRIC = " + nMetricId);
		}
		else
		{
			qs = "Select numdaysfirstnotification, numdaysfinalnotification from trendexceptions where (nodepolicyid = ? ) and (metric = ? ) and (date = ?)";	
			System.out.println(qs);	
			System.out.println("NODE = " + nNodeId);
			System.out.println("METRIC = " + nMetricId);
		}

		ResultSet rs;
		PreparedStatement prepStmt;	
    	
    	if(ToDate.length() <= 0)
    	{
			try 
			{
				  prepStmt = con.prepareStatement(qs);
			  prepStmt.setInt(1, nNodeId);
			  prepStmt.setInt(2, nMetricId);
			  rs = prepStmt.executeQuery();

				boolean more = rs.next();
				if(more) 
				{					
			  		notify1 			= rs.getInt(1);
			  		notify2 			= rs.getInt(2);
					  
				  	if (notify1 > notify2)
						OverlayDays 	= notify1;
					else
						OverlayDays 	= notify2;

				  	// Days are converted to points for the trend type. For example, 45 days with
				  	// 31 daily points gives 76, while weekly gives 45/7 = 6 extra points. The
				  	// monthly division is done in integers before Math.round, so it truncates.
				  	if(nTrendType == 1)
						OverlayPointCount 	= nPointCount + (OverlayDays * 24);
					else if(nTrendType == 2 || nTrendType == 3 || nTrendType == 4)
						OverlayPointCount 	= nPointCount + OverlayDays;
				  	else if(nTrendType == 5 || nTrendType == 6 || nTrendType == 7)
						OverlayPointCount 	= nPointCount + (OverlayDays / 7);
				  	else if(nTrendType == 8 || nTrendType == 9 || nTrendType == 10)					     
		  				OverlayPointCount 	= nPointCount + (int) Math.round(OverlayDays / 30);
				}
				else
				{
					// With no exception row, the look-ahead is 168 hours, 30 days, 4 weeks or 3
					// months.
					if(nTrendType == 1)
						OverlayPointCount = nPointCount + 168;
					else if(nTrendType == 2 || nTrendType == 3 || nTrendType == 4)
						OverlayPointCount = nPointCount + 30;
				  	else if(nTrendType == 5 || nTrendType == 6 || nTrendType == 7)
						OverlayPointCount = nPointCount + 4;
				  	else if(nTrendType == 8 || nTrendType == 9 || nTrendType == 10)
						OverlayPointCount = nPointCount + 3;
				}
		
				System.out.println("OverlayDays = " + OverlayDays);

				rs.close();  rs = null;
				prepStmt.close(); prepStmt = null;
			}
			catch (SQLException ex) {    
				  System.err.println("SQLException zzz: " + ex.getMessage());
			}
		}
		else
		{
			try 
			{
				  prepStmt = con.prepareStatement(qs);
			  prepStmt.setInt(1, nNodeId);
			  prepStmt.setInt(2, nMetricId);
			  prepStmt.setString(3, ToDate);
			  rs = prepStmt.executeQuery();

				boolean more = rs.next();
				if(more) 
				{					
			  		notify1 			= rs.getInt(1);
			  		notify2 			= rs.getInt(2);
					  
				  	if (notify1 > notify2)
						OverlayDays 	= notify1;
					else
						OverlayDays 	= notify2;

				  	if(nTrendType == 1)
						OverlayPointCount 	= nPointCount + (OverlayDays * 24);
					else if(nTrendType == 2 || nTrendType == 3 || nTrendType == 4)
						OverlayPointCount 	= nPointCount + OverlayDays;
				  	else if(nTrendType == 5 || nTrendType == 6 || nTrendType == 7)
						OverlayPointCount 	= nPointCount + (OverlayDays / 7);
				  	else if(nTrendType == 8 || nTrendType == 9 || nTrendType == 10)					     
		  				OverlayPointCount 	= nPointCount + (int) Math.round(OverlayDays / 30);
				}
				else
				{
					if(nTrendType == 1)
						OverlayPointCount = nPointCount + 168;
					else if(nTrendType == 2 || nTrendType == 3 || nTrendType == 4)
						OverlayPointCount = nPointCount + 30;
				  	else if(nTrendType == 5 || nTrendType == 6 || nTrendType == 7)
						OverlayPointCount = nPointCount + 4;
				  	else if(nTrendType == 8 || nTrendType == 9 || nTrendType == 10)					     
						OverlayPointCount = nPointCount + 3;
				}

				System.out.println("OverlayDays = " + OverlayDays);

				rs.close();  rs = null;
				prepStmt.close(); prepStmt = null;
			}
			catch (SQLException ex) {    
				  System.err.println("SQLException zzz: " + ex.getMessage());
			}
		}
			  			
		System.out.println("PointCount = " + nPointCount);
		System.out.println("this.OverlayPointCount  = " + OverlayPointCount);

		return OverlayPointCount;
	}
	/**
	 * Returns a flat series made of the quoted title followed by value repeated OverlayPointCount
	 * times, ready to sit beside the regression series.
	 */
	public String GetExceptionData(int nNodeId, String value, String title)
	{
	    System.out.println("Generating exception data");
		String outStr = new String("");
	
		outStr += "'" + title + "'";

    	for (int n=0;n<OverlayPointCount;n++)
		{ 
       		outStr += " " + value;
       	}
       	return outStr;
    }

	/**
	 * Uses the same title table as getTrendTitle, but an unmatched pair gives " ", and the result
	 * is also stored as strChartTitle.
	 */
	public String TrendGetGraphLabel(int nMetric, int nSubMetric) 
	{	
		String chartTitleStr = " ";
		
		if(nMetric == 1)
		{
			if(nSubMetric == 1)
				chartTitleStr = "CPU Utilization";
			else if(nSubMetric == 2)
				chartTitleStr = "CPU Utilization by mode";
				else if(nSubMetric == 3)
					chartTitleStr = "CPU Utilization by processor";
					else if(nSubMetric == 4)
						chartTitleStr = "CPU Utilization by top 10 Images";
						else if(nSubMetric == 5)
							chartTitleStr = "CPU Utilization by top 10 Users";
							else if(nSubMetric == 6)
								chartTitleStr = "CPU Utilization by top 10 Workloads";
		}
		else if(nMetric == 2)
		{
			if(nSubMetric == 1)
				chartTitleStr = "Overall I/O rate";
			else if(nSubMetric == 2)
				chartTitleStr = "Overall I/O rate by type";
				else if(nSubMetric == 3)
					chartTitleStr = "Top 10 disks by I/O rate";
		}
		else if(nMetric == 3)
		{
			if(nSubMetric == 1)
				chartTitleStr = "Memory utilization";
			else if(nSubMetric == 2)
				chartTitleStr = "Memory allocation breakdown";
				else if(nSubMetric == 3)
			   		chartTitleStr = "Paging Rate";
					else if(nSubMetric == 4)
						chartTitleStr = "Paging by type";
						else if(nSubMetric == 5)
							chartTitleStr = "Paging I/O Rate" ;
		}
		else if(nMetric == 4)
		{
			if(nSubMetric == 1)
				chartTitleStr = "Process count";
			else if(nSubMetric == 2)
				chartTitleStr = "Process count by type";
				else if(nSubMetric == 3)
					chartTitleStr = "Process count by workload";
		}
		else if(nMetric == 5)
		{
			if(nSubMetric == 0)
				chartTitleStr = "Overall Locking Rates";
		}
		else if(nMetric == 6)
		{
			if(nSubMetric == 0)
				chartTitleStr = "Overall SCS rates";
		}
		else if(nMetric == 7)
		{
			if(nSubMetric == 0)
				chartTitleStr = "IP packets per second";
		}
		else if(nMetric == 8)
		{
			if(nSubMetric == 0)
				chartTitleStr = "TCP packets per second";
		}
		else if(nMetric == 9)
		{
			if(nSubMetric == 0)
				chartTitleStr = "UDP packets per second";
		}
		
		strChartTitle = chartTitleStr;
		return chartTitleStr;
	}
	public void setChartTitle(String strTitle) 
	{
		strChartTitle = strTitle;
	}
	public String getChartTitle() 
	{
		return strChartTitle;
	}
	/**
	 * The header component is cast to JLabel, which throws ClassCastException if it is a different
	 * component. A null font falls back to bold 14-point timesroman.
	 */
	public void setChartHeader(MultiChart ch, String strTitle, Font header_font)
	{
		ch.getHeader().setVisible(true);
	    ((JLabel)ch.getHeader()).setText(strTitle);		
	    if (header_font == null)
	    	header_font = new Font("timesroman", Font.BOLD, 14);
	    ch.getHeader().setFont(header_font);
	}

	/**
	 * Creates or truncates strFileName and leaves it empty.
	 */
	public void GeneratePieData() 
	{
		try 
		{
			DataOutputStream outfile = new DataOutputStream (new FileOutputStream(strFileName)) ;					
			outfile.close();
		}
		catch (IOException e)
		{
			System.err.println ("file graph.dat not opened");
		}
  }	
	/**
	 * Stores the trend type and aligns dFDate with it: weekly types move it back to Sunday and
	 * monthly types move it to the first of the month. Weekly alignment reads dFDate, so
	 * SetGraphPeriod must run before this.
	 */
	public Date setTrendType(int ntype)
	{
		nTrendType = ntype;
		if(nTrendType > 4)
			if(nTrendType < 8)
				SetStartDateToBOW();
			else
				SetStartDateToBOM();
		return dFDate;
	}
	public void SetGraphPeriod()
	{
		try  {		
			strFDate = nFMonth + "/" + nFDay + "/" + nFYear;
			strTDate = nTMonth + "/" + nTDay + "/" + nTYear;
		    GregorianCalendar fDayCal = new GregorianCalendar(nFYear, nFMonth-1, nFDay, 0, 0, 0);
		    dFDate = fDayCal.getTime(); 

		    GregorianCalendar tDayCal = new GregorianCalendar(nTYear, nTMonth-1, nTDay, 0, 0, 0);
		    dTDate = tDayCal.getTime(); 
		   
		    fDayCal = null; tDayCal = null;
		}
		catch (Exception e) 
		{
			System.out.println(e);
		}		
	}
}

package com.jalvanor.pawz.createimage;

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

/**
 * Reads trend rows from per-node tables into up to 24 lines and writes chart data or CSV files.
 * con must be set before any query method runs.
 */
public class trenddata 
{
    Date selEndDate;
    Date currentDate;
    String strOS;
    String strNode;
    String strSQL = "";
    String strFileName = "x.dat";
    int nNodeId;
    int nChartType;
    int nMetricId;
    int nSubMetricId;
	int OverlayPointCount = 0;
    Connection con = null;

    int nTrendType;
    
    private double[][] dData = null;
    private String[] sData = null;
    private int nStrings;

    int maxLineCount;
    int curLineCount;
    
    String LineCount = "0";
    String PointCount = "0";
    
    int nPointCount;
    int nLineCount = 0;
    String strTable;
    String strChartTitle;
    
    PlotLine PlotLines[];
    PieData Pie[];
    
    Date trendToDate;
    Date trendFromDate;

    SimpleTimeZone pdt;
	Date dFDate,dTDate;
	String strFDate,strTDate;
	int nFDay,nFMonth,nFYear,nTDay,nTMonth,nTYear;

    public trenddata()
    {
       nChartType = 1;
       nPointCount = 0;
       maxLineCount = 0;
       curLineCount = 0;
       nMetricId = 0;
       nSubMetricId = 0;
       Pie = new PieData[24];
       PlotLines = new PlotLine[24];

		// Builds a zone with a -8 hour raw offset. Daylight time starts the first Sunday in April
		// at 02:00 and ends the last Sunday in October at 02:00. When no zone ID has that offset,
		// the whole JVM exits.
		String ids[] = TimeZone.getAvailableIDs(-8 * 60 * 60 * 1000);
		if (ids.length == 0)
			System.exit(0);
		pdt = new SimpleTimeZone(-8 * 60 * 60 * 1000, ids[0]);
		pdt.setStartRule(Calendar.APRIL, 1, Calendar.SUNDAY, 2 * 60 * 60 * 1000);
		pdt.setEndRule(Calendar.OCTOBER, -1, Calendar.SUNDAY, 2 * 60 * 60 * 1000);
    }

    public void Init(int nN, int nMet, int nSubMet, int nCT)
    {
       nNodeId = nN;
       nMetricId = nMet;
       nSubMetricId = nSubMet;
       nChartType = nCT;
    }
    
    
	public void getNodeInfo(int nNodeId)
	{
	    
	   String qs = "  select nodename,OS from nodepolicy where nodepolicyid = ?";
	   String strTemp ="undefined";
	   try
	   {
		   PreparedStatement prepStmt = con.prepareStatement(qs);
		   prepStmt.setInt(1,nNodeId);
		   ResultSet rs = prepStmt.executeQuery();
		   boolean hasRow = rs.next();
		   // When no row matches, strNode and strOS keep their earlier values. con must be set
		   // before this call.
		   if(hasRow)
		   {
		      strTemp = rs.getString(1);
		      strNode = strTemp.trim();
		      strTemp = rs.getString(2);
		      strOS = strTemp.trim();
		   }
		   rs.close();rs = null;
		   prepStmt.close();prepStmt = null;
	   }
	   catch(SQLException ex)
	   {
		   System.err.println("SQLException zzz: " + ex.getMessage());
	   }

	}
    
    public double[][] getTrendData(int nNodeId, int metricId, int subClassId)
    {
		return dData;
    }
       
	public void SetFilename(String str)
	{
		strFileName = str;
	}
	
    private String AppendTrendTypeToTitle(String chartTitleString)
    {
       String chartTitleStr ="";
       // An unknown type returns an empty string, not the input title.
       switch(nTrendType)
       {
       case 1:		// hourly average
          chartTitleStr = chartTitleString + ": Hourly Average";
       	  break;
       case 2:		// daily average
       	  chartTitleStr = chartTitleString + ": Daily Average";
       	  break;
       case 3:			// daily peak
          chartTitleStr = chartTitleString + ": Daily Peak";
       	  break;
       case 4:			// daily off peak
          chartTitleStr = chartTitleString + ": Daily Off Peak";
       	  break;
       case 5:		// weekly average
          chartTitleStr = chartTitleString + ": Weekly Average";
       	  break;
       case 6:			// weekly peak
          chartTitleStr = chartTitleString + ": Weekly Peak";
       	  break;
       case 7:			// weekly off peak
          chartTitleStr = chartTitleString + ": Weekly Off Peak";
       	  break;
       case 8:			// monthly average
          chartTitleStr = chartTitleString + ": Monthly Average";
       	  break;
       case 9:			// monthly peak
          chartTitleStr = chartTitleString + ": Monthly Peak";
       	  break;
       case 10:			// monthly off peak
          chartTitleStr = chartTitleString + ": Monthly Off Peak";
       	  break;
       }
       return(chartTitleStr);
    }
     
    public String getTrendTitle(int nMetric, int nSubMetric)
    {
   		String chartTitleStr = "";
    	// Metrics 1-4 use sub-metrics from 1. Metrics 5-9 only use sub-metric 0. Any other pair
    	// gives an empty string.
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
    			chartTitleStr = "Paging I/O Rate";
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
    	return(chartTitleStr);
    }

    
    public void writeData(String fileName)
    {
    	// Output always goes to strFileName, set through SetFilename.
    	if(maxLineCount <=0)
    	{
    		GenerateNoDataFound();
    		return;
    	}
    	if(nChartType == 3)
    		GeneratePieData();
    	else if (nChartType==5)
    		GenerateCandleData();
    	else 
    		GenerateLineData();
	
    }
    
    public void writeOverlayDataStandardTrend(String fileName)
    {
    	if(maxLineCount <=0)
    	{
    		GenerateNoDataFound();
    		return;
    	}
    	// Pie and candle types get the no-data file instead of an overlay.
    	if(nChartType == 3)
    		GenerateNoDataFound();
    	else if (nChartType==5)
    		GenerateNoDataFound();
    	else 
			GenerateOverlayLineDataStandardTrend();

    }

	public void writeOverlayData(String fileName,int nNodeId,String ToDate,String value1, String value2)
    {
    	if(maxLineCount <=0)
    	{
    		GenerateNoDataFound();
    		return;
    	}
    	if(nChartType == 3)
    		GenerateNoDataFound();
    	else 
			GenerateOverlayLineData(nNodeId,ToDate, value1, value2);
    }
    
    public void writeToCSV(String fileName, String Title, int trendtype)
    {
    	// Row 0 is the header, so there are nPointCount+1 rows. Every PlotLine must already hold
    	// at least nPointCount points.
    	String csvData[] = new String [nPointCount+1];
    	Calendar calendar = Calendar.getInstance();
    	long TimeValue =0;
    	
		for (int i=0;i<=nPointCount;i++) {
			csvData[i] = "";
		}
		csvData[0]="DATE";
		for (int i=0;i<maxLineCount;i++) {
			csvData[0]=csvData[0] + "," + PlotLines[i].Description;
		}
		for (int i=0;i<nPointCount;i++) {
			calendar.setTime(trendFromDate);
				// The step per row follows the trend type: 1 in hours, 2-4 in days, 5-7 in weeks,
				// 8 and up in months.
				if (trendtype==1)
					calendar.add(Calendar.HOUR_OF_DAY,i);
				else {
					if (trendtype<5)
						calendar.add(Calendar.DAY_OF_YEAR,i);
					else {
						if (trendtype<8)
							calendar.add(Calendar.WEEK_OF_YEAR,i);
						else	
							calendar.add(Calendar.MONTH,i);
					}
				}
			// Date.toString includes the zone name. " GMT" is removed when the default zone is
			// GMT.
			csvData[i+1]=calendar.getTime().toString().replaceAll(" GMT","");
			for (int k=0;k<maxLineCount;k++) {
				if (PlotLines[k].Average[i]==-1) {
					csvData[i+1]=csvData[i+1] + "," +  "HOLE";
				}
				else {
					csvData[i+1]=csvData[i+1] + "," +  PlotLines[k].Average[i];
				}
			}
		}
    	
    	
    	
		try {
			final PrintWriter outfile = new PrintWriter(new FileWriter(fileName));
			outfile.println("Node Name: " + this.strNode);
			outfile.println("OS: " + this.strOS);
			outfile.println("\n");
			outfile.println("Graph Title: " + Title);
			calendar.setTime(this.trendToDate);
			// Adding one day and taking off one second gives 23:59:59 of the last day.
			calendar.add(Calendar.DAY_OF_YEAR,1);
			calendar.add(Calendar.SECOND,-1);
			outfile.println("Graph Period: "  + this.trendFromDate.toString().replaceAll(" GMT","") + " To " +   calendar.getTime().toString().replaceAll(" GMT",""));
			outfile.println("\n");
			for (int i=0;i<=nPointCount;i++) {	
				outfile.println(csvData[i]);
			}
			outfile.flush();
		}
		catch (IOException e) {
			System.err.println ("file graph.dat not opened");
		}

    }
    
    
	public void CreateTimes(String fromDate,String toDate)
	{
		String sY="",sD="",sM="";
		int nFromDateMonth=0,nFromDateDay=0,nFromDateYear=0;

		// The input is parsed as M/D/YYYY. Missing parts stay 0, and non-numeric parts throw
		// NumberFormatException.
		StringTokenizer st = new StringTokenizer(fromDate,"/");
		if(st.hasMoreTokens())
		{
		   sM = st.nextToken();
		   nFromDateMonth = new Integer(sM.trim()).intValue();
		}
		if(st.hasMoreTokens())
		{
		   sD = st.nextToken();
		   nFromDateDay = new Integer(sD.trim()).intValue();
		}
		if(st.hasMoreTokens())
		{
		   sY = st.nextToken();
		   nFromDateYear = new Integer(sY.trim()).intValue();
		}
		
		// The deprecated constructor takes years since 1900 and 0-based months. For example,
		// "3/15/2021" gives 15 March 2021 00:00 local.
		trendFromDate = new Date(nFromDateYear-1900,nFromDateMonth-1,nFromDateDay,0,0,0);
		System.err.println("Ftime: " + trendFromDate);
		System.out.println("Ftime: " + trendFromDate);
		st = null;
        
		int nToDateMonth=0,nToDateDay=0,nToDateYear=0;
		st = new StringTokenizer(toDate,"/");
		if(st.hasMoreTokens())
		{
		   sM = st.nextToken();
		   nToDateMonth = new Integer(sM.trim()).intValue();
		}
		if(st.hasMoreTokens())
		{
		   sD = st.nextToken();
		   nToDateDay = new Integer(sD.trim()).intValue();
		}
		if(st.hasMoreTokens() )
		{
		   sY = st.nextToken();
		   nToDateYear = new Integer(sY.trim()).intValue();
		}

		trendToDate = new Date(nToDateYear-1900,nToDateMonth-1,nToDateDay,0,0,0);
		System.err.println("TOtime: " + trendToDate);
		System.out.println("TOtime: " + trendToDate);
	}
    
	public boolean TableExists()
	{
	   // SYSOBJECTS with xtype 'U' lists user tables in SQL Server. Any SQLException is reported
	   // as false.
	   String tSQL = "SELECT name from SYSOBJECTS where xtype = 'U'  AND name = '" + strTable + "'";
	   boolean hasRow = false;
	   try
	   {
		   PreparedStatement prepStmt = con.prepareStatement(tSQL);
		   ResultSet rs = prepStmt.executeQuery();
		   hasRow = rs.next();
		   rs.close();rs = null;
		   prepStmt.close();prepStmt = null;
		return(hasRow);	
	   }
	   catch(SQLException ex)
	   {
		   System.err.println("SQLException yyy: " + ex.getMessage());
		return(false);   
	   }
	   
	}

	public void setTableName(Date ccDate)
	{
        int nYear = ccDate.getYear()+1900;
	    int nMonth = ccDate.getMonth()+1;
	    
	     switch(nTrendType)
	     {
	     case 1:
		    // Node id, year and month are joined with no separator. For example, node 12 in March
		    // 2021 gives "TD01_1220213". An unknown trend type leaves strTable unchanged.
		    strTable = "TD01_" + nNodeId + nYear + nMonth; // Hourly
		    break;
	     case 2:
	        // For example, node 12 in 2021 gives "TD02_122021".
	        strTable = "TD02_" + nNodeId + nYear;       // DailyAve
		    break;
	     case 3:            
	        strTable = "TD03_" + nNodeId + nYear;       // DailyPeak
		    break;
	     case 4:               
	        strTable = "TD04_" + nNodeId + nYear;       // DailyOffPeak
		    break;
	     case 5:
		    strTable = "TD05_" + nNodeId + nYear;
		    break;
	     case 6:
		    strTable = "TD06_" + nNodeId + nYear;
		    break;
	     case 7:
		    strTable = "TD07_" + nNodeId + nYear;
		    break;
	     case 8:
		    strTable = "TD08_" + nNodeId + nYear;
		    break;
	     case 9:
		    strTable = "TD09_" + nNodeId + nYear;
		    break;
	     case 10:
		    strTable = "TD10_" + nNodeId + nYear;
		    break;
	     }
	}
	
	
	public void ComputePointCount()
	{
	   nPointCount = 0;
	   
       // The day count is inclusive of both ends, so 1/1 to 1/3 gives 2+1 = 3 days. Hourly then
       // gets 3*24+1 = 73 points and daily gets 3. Weekly gets 3/7+1 = 1, and a 60-day monthly
       // range gets 60/30+1 = 3.
       int nDays = DiffDays(trendFromDate,trendToDate) + 1;
       switch(nTrendType)
       {
       case 1:		// hourly average
         nPointCount = nDays * 24;
       	 break;
       default:
          nPointCount = nDays;
       	  break;
       }
       if(nPointCount == 0)
       {
    	   if(nTrendType == 1)
           {
              nPointCount = 24;		// hourly average
           }
    	   else
    	       nPointCount = 1;
       }
       else
       {
           if(nTrendType == 1)		// hourly average
              nPointCount++;
       }
       switch(nTrendType)
       {
       case 5:	// weekly average
       case 6:	// weekly peak
       case 7:	// weekly off peak
          nPointCount= (nPointCount / 7) + 1;
       	  break;
       case 8:	// monthly average
       case 9:	// monthly peak
       case 10:	// monthly off peak
          nPointCount= (nPointCount/30) + 1;
       	  break;
       }
        
	}
		
	public void CreateTrendData()
	{
	 currentDate = trendFromDate;
	 int n = 0;
	 // The range is read in chunks, one table per chunk. setSelectPeriod must run first because
	 // setSelectStatement and incrementDate both read selEndDate. The loop needs currentDate
	 // strictly before trendToDate, so a from date equal to the to date reads no table.
	 while(currentDate.before(trendToDate))
	 {
	    setSelectPeriod();
        setTableName(currentDate);
	    if(TableExists())
	    {
		   setSelectStatement();
		   try
		   {
			   PreparedStatement prepStmt = con.prepareStatement(strSQL);
			   ResultSet rs = prepStmt.executeQuery();
			   boolean hasRow = rs.next();
			   int nRes = 0;
			   while(hasRow)
			   {
	              int nInterval=rs.getInt(1);
	              float fAve=rs.getFloat(2);
	              float fHi=rs.getFloat(3);
	              float fLow=rs.getFloat(4);
	              int nFreq=rs.getInt(5);
	              float fTotal=rs.getFloat(6);
	              Date sDate=rs.getDate(7);
  	              String strDesc=rs.getString(8);
	              int index;
	              switch(nTrendType)
	              {
	              case 1:		// hourly average
                     // Table intervals start at 1, so they are shifted to 0 before use. Hour slot
                     // = whole days since trendFromDate times 24 plus that hour. For example, a
                     // row two days in with interval 5 lands at 2*24+4 = 52.
                     nInterval --;  // make start hour to be 0 based
	                 index = DiffDays(trendFromDate,sDate);
	                 index = (index * 24) + nInterval;
               	     break;
	              case 2:		// daily average
	              case 3:	// daily peak
	              case 4:	// daily off peak
	                 index = DiffDays(trendFromDate,sDate);
               	     break;
	              case 5:	// weekly average
	              case 6:	// weekly peak
	              case 7:	// weekly off peak
	                 index = DiffWeeks(trendFromDate,sDate);
               	     break;
	              case 8:	// monthly average
	              case 9:	// monthly peak
	              case 10:	// monthly off peak
	                 index = DiffMonths(trendFromDate,sDate);
               	     break;
	              default:
	                 index = DiffDays(trendFromDate,sDate);
               	     break;
	              }

	              System.err.println("Date: " + sDate);

	              SetLineCount(strDesc);
	              // index must stay below nPointCount, or the array store throws. Rows with the
	              // same description always go into the same line.
	              PlotLines[curLineCount].Average[index] = fAve;
	              PlotLines[curLineCount].Hi[index] = fHi;
	              PlotLines[curLineCount].Low[index] = fLow;
	              
	              // Pie totals add up across every row and chunk for a line. They are never
	              // averaged.
	              Pie[curLineCount].Frequency = Pie[curLineCount].Frequency + nFreq;
	              Pie[curLineCount].Total = Pie[curLineCount].Total + fTotal;

	              nRes++;
	              System.err.println("Result " + nRes + " " + strDesc + " interval " + nInterval);
	              hasRow = rs.next();
			   }
			   rs.close();rs = null;
			   prepStmt.close();prepStmt=null;

			}
	        catch(SQLException ex)
		    {
			    System.err.println("SQLException 1243: " + ex.getMessage());
		    }
	     }
	     
	     incrementDate(currentDate);
	     n++;
	 }
	  if(maxLineCount <=0)
	  	GenerateNoDataFound();
    }

	/**
	 * Counts whole days by stepping one calendar day at a time in pdt. Days of 23 or 25 hours
	 * therefore still count as one. Returns 0 when startDate is not before endDate. A partial last
	 * day counts as a whole day. The caller's Date is not changed.
	 */
	public int DiffDays(Date startDate, Date endDate)
	{
		int nDays = 0;
		GregorianCalendar dayCal = new GregorianCalendar(pdt);

		while(startDate.before(endDate))
		{
           dayCal.setTime(startDate);
           dayCal.add(Calendar.DAY_OF_MONTH,1);
           startDate = dayCal.getTime();
    	   nDays++;
		}
		
        dayCal = null;
		return(nDays);
	}

	/**
	 * Subtracts WEEK_OF_YEAR numbers in the default calendar. For example, week 10 to week 12
	 * gives 2.
	 */
	public int DiffWeeks(Date startDate, Date endDate)
	{
       int nWeekDiff = 0;
       GregorianCalendar startCal = new GregorianCalendar(startDate.getYear()+1900,startDate.getMonth(),startDate.getDate());
       GregorianCalendar endCal = new GregorianCalendar(endDate.getYear()+1900,endDate.getMonth(),endDate.getDate());

       nWeekDiff = endCal.get(Calendar.WEEK_OF_YEAR) - startCal.get(Calendar.WEEK_OF_YEAR);
       
       startCal = null;
       endCal = null;
       return(nWeekDiff);		

	}

	/**
	 * Returns whole calendar months between the two dates. Day of month is ignored.
	 */
	public int DiffMonths(Date startDate, Date endDate)
	{
       int nMonthDiff = 0;
       int nYearDiff = 0;
       int nDiff = 0;
       int y,m,d;
       
       y=startDate.getYear()+1900;
       m=startDate.getMonth();
       d=startDate.getDate();

       GregorianCalendar startCal = new GregorianCalendar(pdt);
       // Only YEAR and MONTH are read afterwards, so the seconds left from the current time do not
       // matter.
       startCal.set( y, m, d, 0,  0);

       y=endDate.getYear()+1900;
       m=endDate.getMonth();
       d=endDate.getDate();

       GregorianCalendar endCal = new GregorianCalendar(pdt);
       endCal.set( y, m, d, 0,  0);
       
       nYearDiff = endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR);
       int eMonth = endCal.get(Calendar.MONTH);
       int sMonth = startCal.get(Calendar.MONTH);

       if(nYearDiff > 0)
       {
    	   // months to the end of the start year, plus months into the end year, plus full years between
    	   int x = Calendar.DECEMBER - sMonth;
           // This equals 12*nYearDiff + eMonth - sMonth. For example, Nov 2020 (10) to Feb 2022
           // (1) gives 1 + 1 + 1 + 12 = 15 months.
           nMonthDiff = x + eMonth + 1 + (nYearDiff - 1) * 12;
       }
       else
       {
          nMonthDiff = eMonth - sMonth;
       }
       
       nDiff = nMonthDiff;
       
       startCal = null;
       endCal = null;
       
       return(nDiff);	           
	}
	    
	public void DumpData()
	{
	   for(int i = 0; i < maxLineCount; i++)
	   {
	      for(int j = 0; j < nPointCount; j++)
	      {
	    	 System.err.println("Average [ " + i + "][" + j + "] = " + PlotLines[i].Average[j] + " hi " + PlotLines[i].Hi[j] + " LO " + PlotLines[i].Low[j]);
	      }
	   }

	}

	public void SetLineCount(String strDescrip)
	{
	   boolean bFound = false;
	   
	   // Descriptions are matched exactly and case-sensitively. A new one gets the next free slot
	   // through LineChange.
	   for(int i = 0; i < maxLineCount && !bFound; i++)
	   {
	      if(PlotLines[i].Description.equals(strDescrip))
	      {
	    	bFound = true;
	    	curLineCount =i;
	      }
	   }

	   if(!bFound)
	   {
		  LineChange(strDescrip);
	   }

	}

	private void LineChange(String strDescript)
	{
	   System.err.println("ALLOC: " + maxLineCount);
	   // PlotLines and Pie hold 24 slots, so a 25th distinct description throws
	   // ArrayIndexOutOfBoundsException.
	   PlotLines[maxLineCount] = new PlotLine(nPointCount);
	   Pie[maxLineCount] = new PieData();
		
	   for(int i = 0; i < nPointCount; i++)
	   {
	      // -1 is the hole marker read by every writer. A stored value of exactly -1 is also
	      // written as HOLE.
	      PlotLines[maxLineCount].Average[i] = -1;
	      PlotLines[maxLineCount].Hi[i] = -1;
	      PlotLines[maxLineCount].Low[i] = -1;
       }
	   
	   PlotLines[maxLineCount].Description = strDescript;
	   curLineCount = maxLineCount;

	   Pie[maxLineCount].Description = strDescript;
	   Pie[maxLineCount].Total = 0;
	   Pie[maxLineCount].Frequency = 0;

	   maxLineCount++;
	}

    public void GenerateNoDataFound()
    {
	   try 
	   {
		   final DataOutputStream outfile = new DataOutputStream(new FileOutputStream(strFileName));
		   // An empty array header, so the chart side sees zero lines and zero points.
		   outfile.writeBytes("ARRAY \'\'" + " 0 0 ");
		   outfile.writeBytes("\n");
		   outfile.writeBytes("No Data Found");
		   outfile.writeBytes("\n");
	   }
	   catch (IOException e)	{
		   System.err.println ("file graph.dat not opened");
	   }
	    
    }

	public Date MonthEndDate(Date mDate)
	{
		// Get the month, year, and day portions.
		int meMonth = mDate.getMonth() + 1;
		int meYear = mDate.getYear();
		int MEDay = 31;
		// getYear is years since 1900, and 1900 is divisible by 4. So this gives the same result
		// as the full year mod 4; for example, 2024 becomes 124, which gives 29 days.
		int meYearMod = meYear % 4;
		switch (meMonth) {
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
				// Is it a leap year ?
				if (meYearMod == 0)
					MEDay = 29;
				else
					MEDay = 28;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				MEDay = 30 ;
				break;
		}
		// Takes years since 1900, the same form getYear returned, so no offset is added back.
		Date meDate = new Date(meYear ,( meMonth - 1   ), MEDay, 0, 0);
		return (meDate);
	}

	
	public Date SetEndTime()
	{
		Date trendToDateAdjust;
		// Types 2-4 go through WeekEndDate, which returns the date as given.
		if(nTrendType == 1)
			trendToDateAdjust = trendToDate;
		else if(nTrendType < 5)
			trendToDateAdjust = WeekEndDate(trendToDate);
		else
			trendToDateAdjust = MonthEndDate(trendToDate);
		return  trendToDateAdjust;
	}

	public Date SetStartTime()
	{
		Date trendToDateAdjust;
		if(nTrendType == 1)
			trendToDateAdjust = trendFromDate;
		else if(nTrendType < 5)
			trendToDateAdjust = trendFromDate;
		else if(nTrendType < 8)	// Weekly
			trendToDateAdjust = trendFromDate;
		else
			trendToDateAdjust = MonthEndDate(trendFromDate);
		return  trendToDateAdjust;
	}
	
	private Date WeekEndDate(Date curDate)
	{
		return curDate;
	}
	
	public void incrementDate(Date ccDate)
	{
		GregorianCalendar fDayCal = new GregorianCalendar(pdt);
	    // The next chunk always starts the day after selEndDate in pdt.
	    fDayCal.setTime(selEndDate);
	    fDayCal.add(Calendar.DAY_OF_MONTH,1);
	    currentDate = fDayCal.getTime();
	    fDayCal = null;
	}
	
	private void SetStartDateToBOM()
	{
		try
		{
		   // The day of month is always written as "01". The calendar uses the default zone.
		   strFDate = nFMonth + "/01/" + nFYear;
		   GregorianCalendar fDayCal = new GregorianCalendar(nFYear,nFMonth-1,1,0,0,0);
		   dFDate = fDayCal.getTime();

           fDayCal = null;
		}
		catch(Exception e)
			{System.out.println(e);}
	}

	/**
	 * Needs dFDate to be set already, as SetGraphPeriod does. Exits the JVM when no zone ID has
	 * the -8 hour offset.
	 */
	private void SetStartDateToBOW()
	{
		String ids[] = TimeZone.getAvailableIDs(-8 * 60 * 60 * 1000);
		if (ids.length == 0)
			System.exit(0);
		SimpleTimeZone pdt = new SimpleTimeZone(-8 * 60 * 60 * 1000, ids[0]);
		pdt.setStartRule(Calendar.APRIL, 1, Calendar.SUNDAY, 2 * 60 * 60 * 1000);
		pdt.setEndRule(Calendar.OCTOBER, -1, Calendar.SUNDAY, 2 * 60 * 60 * 1000);


		
   	   Calendar calendar = new GregorianCalendar(pdt);
       calendar.setTime(dFDate);
       
       int iDow = calendar.get(Calendar.DAY_OF_WEEK);
   	   // DAY_OF_WEEK is 1 for Sunday, so this moves back to the Sunday on or before dFDate. For
   	   // example, a Wednesday (4) moves by -3 days.
   	   int iDTA = 1 - iDow;
   	   Calendar calendar1 = calendar;
   	   // Field 5 is Calendar.DATE.
   	   calendar.add(5, iDTA);
   	   dFDate = calendar.getTime();

   	   calendar = null;
   	   pdt = null;
	}

	
	public void setSelectPeriod()
	{
		if(nTrendType == 1)
		{
        	// Hourly tables hold one month each, so a chunk stops at month end when trendToDate's
        	// month number is greater.
        	int endMonthVal = trendToDate.getMonth();
        	int curMonthVal = currentDate.getMonth();
        	if(endMonthVal > curMonthVal)
            	selEndDate = MonthEndDate(currentDate);
        	else
            	selEndDate = trendToDate;
		}
		else
		{
        	int endYearVal = trendToDate.getYear() + 1900;
        	int curYearVal = currentDate.getYear() + 1900;
        	if(endYearVal > curYearVal)
        	{
                // Other trend tables hold one year each, so a chunk stops at 31 December midnight
                // in the default zone.
                GregorianCalendar cldr = new GregorianCalendar();
                cldr.set(curYearVal, Calendar.DECEMBER, 31, 0, 0, 0);
                selEndDate = cldr.getTime();
        	}
        	else
            	selEndDate = trendToDate;
		        	
		}
	}

	public void setSelectStatement()
	{
	    int sDay = currentDate.getDate();
		int sMon = currentDate.getMonth()+1;
		int sYear = currentDate.getYear()+1900;
		
		String sTimeStr = sMon + "/" + sDay + "/" + sYear; 
		
		String eTimeStr = "";
	    int eDay = selEndDate.getDate();
		int eMon = selEndDate.getMonth()+1;
		int eYear = selEndDate.getYear()+1900;
		
		eTimeStr = eMon + "/" + eDay + "/" + eYear; 

		// The column order must match the getters 1 to 8 in CreateTrendData. BETWEEN includes both
		// end dates.
		String Sql = "Select Interval,Average,Hi,Low,Frequency,Total,Date,Description from " + strTable + " where Type = " + nTrendType;
		Sql = Sql + " and node = " + nNodeId;
		Sql = Sql + " and Metric = " + nMetricId;
		Sql = Sql + " and SubMetric = " + nSubMetricId;
		// Dates are written as M/D/YYYY, the same form CreateTimes parses.
		Sql = Sql + " and date between '" + sTimeStr + "'";
		Sql = Sql + " and '" + eTimeStr + "'";
		// Rows come back by date, then interval.
		Sql = Sql + " order by date,interval";
		strSQL = Sql;
	}

	private void GenerateCandleData()
	{
		int npc = nPointCount ;
	
		// Uses only the first line. Its four series are hi, low, average and average again.
		String header = "ARRAY \'" + PlotLines[0].Description + "\' 4 " + nPointCount ;
		String indexRow = "''";
		String hiRow = "''";
		String lowRow = "''";
		String avgRow = "''";
		String avgCopyRow = "''";
		
		for(int i = 0; i < nPointCount; i++)
		{
			 indexRow += " " + i;
			 if(PlotLines[0].Average[i] == -1)
			 {
				 hiRow += " HOLE";
				 lowRow += " HOLE";
				 avgRow += " HOLE";
				 avgCopyRow += " HOLE";
			 }
			 else
			 {
                String fmtStr = "" + PlotLines[0].Hi[i];
				hiRow += " " + fmtStr;
                fmtStr = "" + PlotLines[0].Low[i];
                lowRow += " " + fmtStr;
                fmtStr = "" + PlotLines[0].Average[i];
                avgRow += " " + fmtStr;
                avgCopyRow += " " + fmtStr;
			 }
		}

		try 
		{
			final DataOutputStream outfile = new DataOutputStream(new FileOutputStream(strFileName));
			outfile.writeBytes(header);
			outfile.writeBytes("\n");
			outfile.writeBytes(indexRow);
			outfile.writeBytes("\n");
			outfile.writeBytes(hiRow);
			outfile.writeBytes("\n");
			outfile.writeBytes(lowRow);
			outfile.writeBytes("\n");
			outfile.writeBytes(avgRow);
			outfile.writeBytes("\n");
			outfile.writeBytes(avgCopyRow);
			outfile.writeBytes("\n");
		}
		catch (IOException e) {
			System.err.println ("file graph.dat not opened");
		}

	}
	
    // Dynamically construct string
    public void GenerateLineData()
    {
	   if(maxLineCount <=0)
	 	return;
    
       String   outStr[] = new String[maxLineCount+3];
       
       // Format: a header with line and point counts, then an x-index row, then one quoted
       // description row per line. For example, 2 lines of 3 points give "ARRAY '' 2 3", "'' 0 1
       // 2", "'cpu' 5.0 HOLE 7.0".
       String header = "ARRAY \'\' " + maxLineCount + " " + nPointCount;
       outStr[0] = header;  
       outStr[1] = "''";
       for(int i = 0; i < maxLineCount; i++)
       {
          outStr[i+2] =  "\'" + PlotLines[i].Description + "\'";  
       }
       for(int i = 0; i < maxLineCount; i++)
       {
          for(int n = 0; n < nPointCount; n++)
          {
             if(i == 0)
                outStr[1] += " " + n;
                
             if(PlotLines[i].Average[n] == -1)
                outStr[i+2] += " HOLE" ;
             else
                outStr[i+2]  += " "  + PlotLines[i].Average[n];
          }
       }
       try 
       {
          final DataOutputStream outfile = new DataOutputStream(new FileOutputStream(strFileName));
          
          // Writes only the header, index row and line rows, maxLineCount+2 in all.
          for (int i = 0; i < maxLineCount+2; i++) 
          {
              outfile.writeBytes(outStr[i]);
              outfile.writeBytes("\n");
          }

       }
       catch (IOException e)	{
          System.err.println ("file graph.dat not opened");
          outStr = null;
       }
       outStr = null;
     }
    
	public void GenerateOverlayLineDataStandardTrend()
	{
		String outString = new String("");
		
		double sumX=0, sumY=0, sumXX=0, sumXY=0, count=0;
		
		if(maxLineCount <=0)
			return;
		if (maxLineCount==1) {
       		for(int n = 0; n < nPointCount; n++)
        	{
             // Holes are left out, but x stays the point index, so gaps keep their spacing.
             if(PlotLines[0].Average[n] != -1)
             {
                 sumX += n;
                 sumXX += (n*n);
                 sumY += PlotLines[0].Average[n];
                 sumXY += n * PlotLines[0].Average[n];
                 count++;

             }
        	}
			// At least two points are needed. With one point, count*sumXX - sumX*sumX is 0 and m
			// would divide by zero.
			if (count>1) {

				// least-squares regression line
				double m = (count*sumXY-sumX*sumY)/(count*sumXX-sumX*sumX);
				double b =	(sumY - m*sumX)/count;

				outString = outString + "ARRAY \'\' " + maxLineCount + " " + nPointCount +  " \'\'" ;
				for(int n = 0; n < nPointCount; n++)
				{
					outString = outString + " " + n;
				}

				outString = outString + " " + "\'TREND\'";

				for(int n = 0; n < nPointCount; n++)
				{
					double yval = m*n+b;
					outString = outString + " " + yval;
				}
			}
			else {
				// An empty array header is written when there are fewer than two points or more
				// than one line.
				outString = "ARRAY \'\' 0 0"; 
			}
		}
		else {
			outString = "ARRAY \'\' 0 0"; 
		}

		try 
       {
          final DataOutputStream outfile = new DataOutputStream(new FileOutputStream(strFileName));
          
          outfile.writeBytes(outString);
       }
       catch (IOException e)	{
          System.err.println ("file graph.dat not opened");
          outString = null;
       }
       outString = null;

	}


	public String GetRegressionData(int nNodeId)
	{
		System.out.println("Generating Regression data");

		String outStr=new String("");
		double sumX=0, sumY=0, sumXX=0, sumXY=0, count=0;
		outStr = outStr + "\'" + "TREND" + "\'";

		// Fits the same least-squares line over the non-hole points of the first line only.
		for(int n = 0; n < nPointCount; n++)
        {
             if(PlotLines[0].Average[n] != -1)
             {
				count++;
                sumX += n;
                sumXX += (n*n);
                sumY += PlotLines[0].Average[n];
                sumXY += n * PlotLines[0].Average[n];

             }
        }
		double m = (count*sumXY-sumX*sumY)/(count*sumXX-sumX*sumX);
		double b =	(sumY - m*sumX)/count;

		// The line is projected over OverlayPointCount, so GetOverlayPointCount must run first to
		// extend past the data.
		for(int n = 0; n < this.OverlayPointCount; n++)
		{
			double yval = m*n+b;
			outStr = outStr + " " + yval;
		}
		return (outStr);

	}

	public int CheckRegressionData()
	{
			return(0);
	}	

	
	public void GenerateOverlayLineData(int nNodeId, String ToDate, String value1, String value2)
	{
		System.out.println("Generating overlay data.....");
		
		if(maxLineCount <=0)
			return;


		int OverlayLineCount = 0;
		String outStr     = new String("");
		String exceptnStr = new String("");
		String trendStr	  = new String("");
		String OverlayStr = new String("");

		OverlayStr = "ARRAY \'\' 0 0"; 

		try 
        {
          final DataOutputStream outfile = new DataOutputStream(new FileOutputStream(strFileName));
          
          outfile.writeBytes(OverlayStr);
        }
        catch (IOException e)	{
          System.err.println ("file graph.dat not opened");
          OverlayStr = null;
        }
        OverlayStr = null;
	}

	public int GetOverlayPointCount(int nNodeId, String ToDate)
	{
		// If the query fails, the count stays at nPointCount.
		OverlayPointCount = nPointCount; 
        int OverlayDays = 0;
		int notify1 = 0;
		int notify2 = 0;
		String qs = "";
		// An empty ToDate reads exceptiontrend. Otherwise trendexceptions is filtered on that date
		// string.
		if (ToDate.length()<=0)
		{
		 qs = 	"Select numdaysfirstnotification, numdaysfinalnotification " +
										"from exceptiontrend  where (nodepolicyid = ? ) " +
										"and (metric = ? )";
 		System.out.println(qs);
		System.out.println("NODE = " + nNodeId);
		System.out.println("METRIC = " + nMetricId);
	       try
		   {
		       PreparedStatement prepStmt = con.prepareStatement(qs);
			   prepStmt.setInt(1,nNodeId);
			   prepStmt.setInt(2,nMetricId);

			   ResultSet rs = prepStmt.executeQuery();
			   boolean hasRow = rs.next();
			   if(hasRow)
			   {
		       	notify1 = rs.getInt(1);
		       	notify2 = rs.getInt(2);
				// The overlay extends by the larger of the two notification day counts.
				if (notify1>notify2) 
					OverlayDays = notify1;
				else 
					OverlayDays = notify2;

				if(nTrendType  == 1)   // Hourly average
					OverlayPointCount = nPointCount + (24 * OverlayDays);
				else if ((nTrendType == 2) || (nTrendType == 3) || (nTrendType == 4))
					OverlayPointCount = nPointCount + OverlayDays;
				else if ((nTrendType == 5) || (nTrendType == 6) || (nTrendType == 7))			
					OverlayPointCount = nPointCount + (OverlayDays/7);
				else if ((nTrendType == 8) || (nTrendType == 9) || (nTrendType == 10))
					OverlayPointCount = nPointCount + Math.round((OverlayDays/30));
		   }
		   else {
			   // With no row, defaults apply: 168 hours (7 days), 30 days, 4 weeks or 3 months.
			   if(nTrendType  == 1)   // Hourly average
					OverlayPointCount = nPointCount + 168;
				else if ((nTrendType == 2) || (nTrendType == 3) || (nTrendType == 4))
					OverlayPointCount = nPointCount + 30;
				else if ((nTrendType == 5) || (nTrendType == 6) || (nTrendType == 7))			
					OverlayPointCount = nPointCount + 4;
				else if ((nTrendType == 8) || (nTrendType == 9) || (nTrendType == 10))
					OverlayPointCount = nPointCount + 3;
		   }
		   System.out.println("OverlayDays = " + OverlayDays);
		   rs.close();rs = null;
		   prepStmt.close();prepStmt = null;
	    }
	    catch(SQLException ex)
	    {
		   System.err.println("SQLException zzz: " + ex.getMessage());
	    }
		}

		else
		{

			qs = 	"Select numdaysfirstnotification, numdaysfinalnotification " +
										"from trendexceptions where (nodepolicyid = ? ) " +
										"and (metric = ? ) and (date = ?)";
	 		System.out.println(qs);
			System.out.println("NODE = " + nNodeId);
			System.out.println("METRIC = " + nMetricId);
		       try
			   {
			       PreparedStatement prepStmt = con.prepareStatement(qs);
				   prepStmt.setInt(1,nNodeId);
				   prepStmt.setInt(2,nMetricId);
				   prepStmt.setString(3,ToDate);
				   ResultSet rs = prepStmt.executeQuery();
				   boolean hasRow = rs.next();
				   if(hasRow)
				   {
			       	notify1 = rs.getInt(1);
			       	notify2 = rs.getInt(2);
					if (notify1>notify2) 
						OverlayDays = notify1;
					else 
						OverlayDays = notify2;

					if(nTrendType  == 1)   // Hourly average
						OverlayPointCount = nPointCount + (24 * OverlayDays);
					else if ((nTrendType == 2) || (nTrendType == 3) || (nTrendType == 4))
						OverlayPointCount = nPointCount + OverlayDays;
					else if ((nTrendType == 5) || (nTrendType == 6) || (nTrendType == 7))			
						OverlayPointCount = nPointCount + (OverlayDays/7);
					else if ((nTrendType == 8) || (nTrendType == 9) || (nTrendType == 10))
						OverlayPointCount = nPointCount + Math.round((OverlayDays/30));
			   }
			   else {
				   if(nTrendType  == 1)   // Hourly average
						OverlayPointCount = nPointCount + 168;
					else if ((nTrendType == 2) || (nTrendType == 3) || (nTrendType == 4))
						OverlayPointCount = nPointCount + 30;
					else if ((nTrendType == 5) || (nTrendType == 6) || (nTrendType == 7))			
						OverlayPointCount = nPointCount + 4;
					else if ((nTrendType == 8) || (nTrendType == 9) || (nTrendType == 10))
						OverlayPointCount = nPointCount + 3;

			   }


			   System.out.println("OverlayDays = " + OverlayDays);
			   rs.close();rs = null;
			   prepStmt.close();prepStmt = null;
		    }
		    catch(SQLException ex)
		    {
			   System.err.println("SQLException zzz: " + ex.getMessage());
		    }



		}
		
		
		System.out.println("PointCount = " + nPointCount);
		System.out.println("this.OverlayPointCount  = " + OverlayPointCount);

		return (OverlayPointCount);
	}

	public String GetExceptionData(int nNodeId, String value, String title)
	{
		System.out.println("Generating exception data");

		String outStr=new String("");
		outStr = outStr + "\'" + title + "\'";
		// Repeats the same value at every point, which draws a flat line across the overlay range.
		for(int n = 0; n < this.OverlayPointCount; n++)
		{
			outStr = outStr + " " + value;
		}
		return (outStr);

	}

	
	public String TrendGetGraphLabel(int nMetric, int nSubMetric)
	{
		// Same table as getTrendTitle, except the default is a single space and the result is also
		// stored in strChartTitle.
		String chartTitleStr =" ";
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
    			chartTitleStr = "Paging I/O Rate";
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
		return (chartTitleStr);
	}

	public void setChartTitle(String strTitle)
	{
		strChartTitle = strTitle;
	}
	
	public String getChartTitle()
	{
		return strChartTitle;
	}

	public void setChartHeader(MultiChart ch, String strTitle, Font header_font)
	{
		ch.getHeader().setVisible(true);
		((JLabel) (ch.getHeader())).setText(strTitle);
		// A null font falls back to Times Roman bold 14.
		if (header_font == null) {
			header_font = new java.awt.Font("timesroman", Font.BOLD, 14);
		}
		ch.getHeader().setFont(header_font);
	}

	public void GeneratePieData()
	{
	   try 
       {
          // Creates or truncates the file and writes nothing to it.
          final DataOutputStream outfile = new DataOutputStream(new FileOutputStream(strFileName));
       }
       catch (IOException e)	{
          System.err.println ("file graph.dat not opened");
       }

	}
	
	public Date setTrendType(int ntype)
	{
		   nTrendType = ntype;
		   // Types 5-7 move dFDate back to Sunday, and 8 and up to the first of nFMonth. Types 1-4
		   // return dFDate unchanged.
		   if(nTrendType > 4)
           {
			  if(nTrendType < 8)
			  {
                SetStartDateToBOW();
			  }
              else 
              {
                  SetStartDateToBOM();
              }
           }
           return(dFDate);
	}

	public void SetGraphPeriod()
	{
		try
		{
		   strFDate = nFMonth + "/" + nFDay + "/" + nFYear;
		   strTDate = nTMonth + "/" + nTDay + "/" + nTYear;
		   // GregorianCalendar months are 0-based, so 1 is taken off.
		   GregorianCalendar fDayCal = new GregorianCalendar(nFYear,nFMonth-1,nFDay,0,0,0);
		   dFDate = fDayCal.getTime();

		   GregorianCalendar tDayCal = new GregorianCalendar(nTYear,nTMonth-1,nTDay,0,0,0);
		   dTDate = tDayCal.getTime();

           fDayCal = null;
           tDayCal = null;
		}
		catch(Exception e)
			{System.out.println(e);}
	}
}

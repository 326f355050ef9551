/*
 * Loads graph series from a relational database over the JDBC connection in con and builds them as
 * text lines, then writes them out as an ARRAY data file or a CSV report. Loaders share state in
 * fields: strOffset is the x-axis line copied into sData[0], sData[1..nStrings-1] hold series
 * lines of the form 'name' v1 v2 ..., and LineCount/PointCount feed the output header. A single
 * graph is normally built by first setting timeBase and the start/end strings, then the offsets
 * and counts, then calling a data loader, then writeData or writeToCSV. The multi-day, multi-node
 * path runs getTimeIds, getGraphId(int[],int[]), getOffsets(int[][]) and getGraphData(int[][]),
 * and arrangeData then merges them into one 1440-minutes-per-day grid.
 */
package com.jalvanor.pawz.CreateCustomGif;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class GraphData {
	private double[] [] dData;
	/**
	 * Output lines. Index 0 is the axis (offsets or times), and later indexes are series lines
	 * starting with a quoted name. Loaders allocate 512 slots, so a result with more than 511
	 * series throws ArrayIndexOutOfBoundsException.
	 */
	private String[] sData;
	/**
	 * Count of filled sData slots. printData, writeData, writePieData and writeToCSV use it as
	 * their loop bound.
	 */
	private int		nStrings;
	
	
    /**
     * Highest LINEID seen by the getGraphData overloads. Only those two assign it, and neither
     * resets it, so it keeps the maximum across calls.
     */
    int maxLineCount;
    int curLineCount;
	
	int		nPollSec;
	/**
	 * Set by getGraphId(int,int). getGraphData(int,int,int) and getGraphPieData bind this field in
	 * their queries rather than their metric arguments, so getGraphId must run first.
	 */
	int		graphId;
    /**
     * One graph id per node from getGraphId(int[],int[]). getGraphData(int[][],...) reads
     * graphIds[j] for node column j, so it needs at least NODES entries.
     */
    int[]   graphIds;
	/**
	 * The value 3 selects the pie paths in getData, getCustomData and writeData; the constructor
	 * sets 1.
	 */
	int 	GraphType;
	int		nLineCount;
    int     nPointCount;
    
    int     nTimeId;                // currently not using it...
    
    /**
     * When this is 4, getOS reads the OS from the cluster table; any other value reads it from
     * nodepolicy.
     */
    int     DType;					//used to determine single node or cluster info
    /**
     * DAYS and NODES size every int[][] grid and ArrayList grid. They must be set before
     * getTimeIds, the int[][] overloads and arrangeData run, because those loop to these bounds.
     */
    int     DAYS;
    int     NODES;
    
    /**
     * Per day and node, the offset tokens as strings, filled by getOffsets(int[][]). arrangeData
     * pairs them by position with DataValues.
     */
    ArrayList[][] DataPoints;
    /**
     * Per day and node, the value tokens as strings, filled by getGraphData(int[][],...).
     */
    ArrayList[][] DataValues;
    
    /**
     * Set by arrangeData. It stays true only when every day/node cell has at most one offset
     * token.
     */
    boolean noData = true;
	
	String		strOS;
	String		strNodeName;
	String		strNodeType;
	String		strStartTime;
	String		strEndTime;
	String		strTitle;
	String		strGraphTitle;
	/**
	 * Space-separated axis line that the loaders copy into sData[0]. The offsets methods build it,
	 * and getClusterPointCount appends to it.
	 */
	String		strOffset;
	/**
	 * LineCount and PointCount are written verbatim into the ARRAY header by writeData. PointCount
	 * must also parse as an int for getExceptionData.
	 */
	String		LineCount;
	String		PointCount;
	/**
	 * Compared case-insensitively with "all": that value gives one line per item, and any other
	 * value gives a single line for that named item.
	 */
	String		strItemName = "";
	/**
	 * Table name placed straight into SQL text. Several methods upper-case it in place and test it
	 * for DISK or CLUSTERAGGREGATE to choose the column names.
	 */
	String		strGraphTable = "";
	double		maxVal = 0.0;
	
	/**
	 * Base instant that writeToCSV adds offsets to. It is set by getTimeInfo, getClusterTimeInfo,
	 * getClusterStartTimeString and getMDData, and writeToCSV needs it non-null.
	 */
	Date		timeBase;
	
	/**
	 * Must be assigned before any query method runs. With null, prepareStatement throws
	 * NullPointerException, which the SQLException handlers do not catch.
	 */
	Connection		con = null;
	
	/**
	 * Header counts start as "0" so writeData has a well-formed header even when no loader has
	 * run.
	 */
	public GraphData() {
        sData  = null;
        dData  = null; 
		
		LineCount      = "0";
		PointCount     = "0";
		
		GraphType      = 1;
		DType          = 0;
	}
	
	/**
	 * Builds timeBase from the start columns of one time row. java.util.Date takes year minus 1900
	 * and a zero-based month, so a month column of 12 becomes 11. With no row, timeBase keeps its
	 * old value.
	 */
	public void getTimeInfo( int nTime ) {
        String   qs = "  Select start_minute,start_hour,start_day,start_month,start_year from time " +
        			  "where timeid = ?" ;
        
      try {
        PreparedStatement prepStmt0 = con.prepareStatement(qs);
			
	    prepStmt0.setInt( 1, nTime );
			
	    ResultSet rs0 = prepStmt0.executeQuery();
  				
	    boolean more0 = rs0.next();
        
        	if (more0) {		
            	int     nMin   = rs0.getInt(1);
        		int     nHour  = rs0.getInt(2);
        		int     nDay   = rs0.getInt(3);
        		int     nMonth = rs0.getInt(4);
            
        		int     nYear  = rs0.getInt(5); 
        		nYear -= 1900;

    			timeBase = new Date( nYear,(nMonth-1), nDay, nHour, nMin, 0);
        	}	
	
        	rs0.close();
  			rs0 = null;
           	prepStmt0.close();
    		prepStmt0 = null;
              
        }
        catch (SQLException ex) {
        System.err.println("SQLException: getTimeInfo "+ex.getMessage());
        }
	}
    
    
    /**
     * Parses clustertime.starttime, split on '-' and ':' into month-day-year:hour:minute. parts[0]
     * is the month, parts[1] the day, parts[2] the year, parts[3] the hour and parts[4] the
     * minute.
     */
    public void getClusterTimeInfo( int nTime ) {
        String   qs = "  Select starttime from clustertime " +
        			  "where ctimeid = ?" ;
        
      try {
        PreparedStatement prepStmt0 = con.prepareStatement(qs);
			
	    prepStmt0.setInt( 1, nTime );
			
	    ResultSet rs0 = prepStmt0.executeQuery();
  				
	    boolean more0 = rs0.next();
        
        	if (more0) {		
        		// trim keeps surrounding spaces out of the last part before parseInt. Fewer than
        		// five parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        		// NumberFormatException; the SQLException handler catches neither.
        		String[] parts = rs0.getString(1).trim().split("[-:]");
            	int     nMin   = Integer.parseInt(parts[4]);
        		int     nHour  = Integer.parseInt(parts[3]);
        		int     nDay   = Integer.parseInt(parts[1]);
        		int     nMonth = Integer.parseInt(parts[0]);
            
        		int     nYear  = Integer.parseInt(parts[2]); 
        		nYear -= 1900;

    			timeBase = new Date( nYear,(nMonth-1), nDay, nHour, nMin, 0);
        	}	
	
        	rs0.close();
  			rs0 = null;
           	prepStmt0.close();
    		prepStmt0 = null;
              
        }
        catch (SQLException ex) {
        System.err.println("SQLException: getTimeInfo "+ex.getMessage());
        }
	}
	

	public void setGraphType(int GT) {
		GraphType = GT;
	}

	public void setDType(int DT) {
		DType = DT; 
	}

	/**
	 * Looks up the OS through the time row (node) or the clustertime row (cluster) for the same
	 * id. With no row, strOS is unchanged; a null OS column makes trim throw NullPointerException.
	 */
	public void getOS(int nTime) {
		String qs = "";

		if (DType != 4) {
			qs = "  select OS from nodepolicy where nodename = (select nodename from time where timeid = ?)";
		}
		else {
			qs = "  select OS from cluster where clusterid = " +
				 "(select clusterid from clustertime where ctimeid = ?)";
		} 

		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs);

			prepStmt0.setInt (1, nTime);

			ResultSet rs0 = prepStmt0.executeQuery();

			boolean more0 = rs0.next();

			if (more0) {
				strOS = rs0.getString(1);
				strOS = strOS.trim();
			}
					
			
			rs0.close();
			rs0 = null;
			prepStmt0.close();
			prepStmt0 = null;
		}
		catch (SQLException ex) {
			System.err.println("SQLException: GetOS "+ex.getMessage());
		}
	}

	/**
	 * Stores the start as Date.toString text, whose zone name writeToCSV later strips when it is "
	 * GMT".
	 */
	public void getStartTimeString(int nTime) {
 	    String   qs = "  Select start_minute,start_hour,start_day,start_month,start_year from time where timeid = ?" ;
      try {
        PreparedStatement prepStmt0 = con.prepareStatement(qs);
			
	    prepStmt0.setInt( 1, nTime );
			
	    ResultSet rs0 = prepStmt0.executeQuery();
  				
	    boolean more0 = rs0.next();
        
        if ( more0 ) {	
        	int     nMin   = rs0.getInt(1);
        	int     nHour  = rs0.getInt(2);
        	int     nDay   = rs0.getInt(3);
        	int     nMonth = rs0.getInt(4) ;
            
        	int     nYear  = rs0.getInt(5); 
                    	nYear -= 1900;

    		Date	ds  = new Date( nYear,(nMonth-1), nDay, nHour, nMin, 0) ;  
			strStartTime    = ds.toString();
			System.out.println("getStartTimeString():  strStartTime = "+strStartTime);
		}	
          
        rs0.close();
  	    rs0 = null;
        prepStmt0.close();
    	prepStmt0 = null;
        }
        catch (SQLException ex) {
        System.err.println("SQLException: GetStartTimeString "+ex.getMessage());
        }
	}
    
    
    /**
     * Peels the month-day-year:hour:minute string one separator at a time with indexOf. A parsed
     * result also sets timeBase.
     */
    public void getClusterStartTimeString(int nTime) {
        String  qs = "  Select starttime from clustertime where ctimeid = ?" ;
      try {
        PreparedStatement prepStmt0 = con.prepareStatement(qs);
			
	    prepStmt0.setInt( 1, nTime );
			
	    ResultSet rs0 = prepStmt0.executeQuery();
  				
	    boolean more0 = rs0.next();
        
        if ( more0 ) {	
			strStartTime = rs0.getString(1);
            int startIndex = strStartTime.indexOf("-");
            // If any separator is missing, the nested ifs stop early and strStartTime keeps the
            // partly consumed remainder. For example, with no ':' it holds the text after the
            // second '-', and timeBase is left unchanged.
            if(startIndex>-1){
                int nMonth = Integer.parseInt(strStartTime.substring(0,startIndex));
                strStartTime = strStartTime.substring(++startIndex);
                startIndex = strStartTime.indexOf("-");
                if(startIndex>-1){
                    int nDay = Integer.parseInt(strStartTime.substring(0,startIndex));
                    strStartTime = strStartTime.substring(++startIndex);
                    startIndex = strStartTime.indexOf(":");
                    if(startIndex>-1){
                        int nYear = Integer.parseInt(strStartTime.substring(0,startIndex));
                        nYear -= 1900;
                        strStartTime = strStartTime.substring(++startIndex);
                        startIndex = strStartTime.indexOf(":");
                        if(startIndex>-1){
                            int nHour = Integer.parseInt(strStartTime.substring(0,startIndex));
                            strStartTime = strStartTime.substring(++startIndex);
                            int nMin = Integer.parseInt(strStartTime);
                            Date	ds  = new Date( nYear,(nMonth-1), nDay, nHour, nMin, 0) ;
                            timeBase = new Date( nYear,(nMonth-1), nDay, nHour, nMin, 0) ;
			                strStartTime    = ds.toString();
                        }
                    }
                }              
            }
			
		}	
          
        rs0.close();
  	    rs0 = null;
        prepStmt0.close();
    	prepStmt0 = null;
        }
        catch (SQLException ex) {
        System.err.println("SQLException: GetStartTimeString "+ex.getMessage());
        }
	}

    
	/**
	 * Same stepwise parse as getClusterStartTimeString but for endtime. It leaves timeBase alone,
	 * and on a malformed value strEndTime keeps the partial remainder.
	 */
	public void getClusterEndTimeString(int nTime) {
        String  qs = "  Select endtime from clustertime where ctimeid = ?" ;
      try {
        PreparedStatement prepStmt0 = con.prepareStatement(qs);
			
	    prepStmt0.setInt( 1, nTime );
	    
	    ResultSet rs0 = prepStmt0.executeQuery();
  				
	    boolean more0 = rs0.next();
        
        if ( more0 ) {	
        	strEndTime = rs0.getString(1);
            int startIndex = strEndTime.indexOf("-");
            if(startIndex>-1){
                int nMonth = Integer.parseInt(strEndTime.substring(0,startIndex));
                strEndTime = strEndTime.substring(++startIndex);
                startIndex = strEndTime.indexOf("-");
                if(startIndex>-1){
                    int nDay = Integer.parseInt(strEndTime.substring(0,startIndex));
                    strEndTime = strEndTime.substring(++startIndex);
                    startIndex = strEndTime.indexOf(":");
                    if(startIndex>-1){
                        int nYear = Integer.parseInt(strEndTime.substring(0,startIndex));
                        nYear -= 1900;
                        strEndTime = strEndTime.substring(++startIndex);
                        startIndex = strEndTime.indexOf(":");
                        if(startIndex>-1){
                            int nHour = Integer.parseInt(strEndTime.substring(0,startIndex));
                            strEndTime = strEndTime.substring(++startIndex);
                            int nMin = Integer.parseInt(strEndTime);
                            Date	ds  = new Date( nYear,(nMonth-1), nDay, nHour, nMin, 0) ;  
                            strEndTime    = ds.toString();
                        }
                    }
                }              
            }
			
		}	
          
        rs0.close();
  	    rs0 = null;
        prepStmt0.close();
    	prepStmt0 = null;
        }
        catch (SQLException ex) {
        System.err.println("SQLException: GetStartTimeString "+ex.getMessage());
        }
    }

    
	/**
	 * Same field layout as getTimeInfo but reads the end_* columns and only sets strEndTime.
	 */
	public void getEndTimeString( int nTime ) {	
	    String  qs = "  Select end_minute,end_hour,end_day,end_month,end_year from time where timeid = ?" ;
        
      try {
        PreparedStatement prepStmt0 = con.prepareStatement(qs);
			
	    prepStmt0.setInt( 1, nTime );

	    ResultSet rs0 = prepStmt0.executeQuery();

	    boolean more0 = rs0.next();
        
        if ( more0 ) {	
           	int     nMin   = rs0.getInt(1);
        	int     nHour  = rs0.getInt(2);
        	int     nDay   = rs0.getInt(3);
        	int     nMonth = rs0.getInt(4);
            
        	int     nYear  = rs0.getInt(5); 
        	nYear -= 1900;

        	Date    ds = new Date( nYear,(nMonth-1), nDay, nHour, nMin, 0) ;      
    		strEndTime = ds.toString(); 
		}	
          
        rs0.close();
    	rs0 = null;
        prepStmt0.close();
        prepStmt0 = null;
        }
        catch (SQLException ex) {
        System.err.println("SQLException: GetEndTimeString "+ex.getMessage());
        }
	}
    
    
    /**
     * Fills graphId and strTitle from the first metriccounter row. With no row, the previous
     * graphId is returned unchanged.
     */
    public int getGraphId(int metricId, int subClassId) {
        
        String qs0 = "select graphid,graphtitle from metriccounter where objectid=? and subclassid=?";
        
        try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs0);
			
			prepStmt0.setInt( 1, metricId );
			prepStmt0.setInt( 2, subClassId );
			ResultSet rs0 = prepStmt0.executeQuery();

			boolean more0 = rs0.next();
            
            if (more0) {
                graphId = rs0.getInt(1);
                strTitle = rs0.getString(2);
            }
            rs0.close();
    		rs0 = null;
           	prepStmt0.close();
    		prepStmt0 = null;
            
    	}       
        catch (SQLException ex) {
        System.err.println("SQLException: GetGraphID"+ex.getMessage());
        }
        return graphId;
    }
    
    /**
     * Looks up one graph id per position i; subClassId must be at least as long as metricId. A
     * missing row or an SQLException leaves 0 at that index, and strTitle ends as the title of the
     * last matched row.
     */
    public int[] getGraphId(int[] metricId, int[] subClassId) {
        String qs0 = "select graphid,graphtitle from metriccounter where objectid=? and subclassid=?";
        graphIds = new int[metricId.length];
        
        for(int i=0; i < metricId.length; i++) {
            try {
    			PreparedStatement prepStmt0 = con.prepareStatement(qs0);
			
	    		prepStmt0.setInt( 1, metricId[i] );
	    		prepStmt0.setInt( 2, subClassId[i] );
            
	    		ResultSet rs0 = prepStmt0.executeQuery();
	
	    		boolean more0 = rs0.next();
            
            	if (more0) {
                	graphIds[i] = rs0.getInt(1);
                	strTitle = rs0.getString(2);
                }
                else 	graphIds[i] = 0;

            	rs0.close();
    			rs0 = null;
           		prepStmt0.close();
    			prepStmt0 = null;
    		}          
       		catch (SQLException ex) {
        		System.err.println("SQLException: GetGraphID"+ex.getMessage());
        	}
       	}
        	
        return graphIds;
    }
	
	
	/**
	 * Takes only the first interval row by intvid and turns its comma-separated offsetString into
	 * a space-separated strOffset. For example, "0,5,10" becomes "0 5 10".
	 */
	public void getOffsets (int nTime) {
	    String  sOffset = "", sQueryOffset = "";
		int 	nOffset = 0;
	    String strSQL = "Select offsetString from interval where TimeId = ?  order by intvid";
        // Reset first, so a missing row yields an empty axis instead of the previous time id's
        // offsets.
        strOffset = "";
      try {
        PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
        prepStmt1.setInt (1, nTime);
	    ResultSet rs0 = prepStmt1.executeQuery();

	    boolean more0 = rs0.next();
        
        if (more0) {
                strOffset = rs0.getString(1);
                strOffset = strOffset.replace(',', ' ');
        }
       
        rs0.close();
        rs0 = null;
        prepStmt1.close();
        prepStmt1 = null;
        
        StringTokenizer   st = new StringTokenizer(sQueryOffset,",");
   		
        while (st.hasMoreTokens()) {
            sOffset = st.nextToken();
    		nOffset = new Integer( sOffset.trim() ).intValue();
    		nOffset *= 60;
    		strOffset += " "+Integer.toString(nOffset);
    	}
   	
      }          
        catch (SQLException ex) {
        System.err.println("SQLException: GetOffsets "+ex.getMessage());
        }
        
    }
    
    /**
     * Fills DataPoints for every day/node cell from that cell's interval row. strOffset ends
     * holding only the last cell's text.
     */
    public void getOffsets (int[][] nTime) {
	    String  sOffset = "", sQueryOffset = "";
		int 	nOffset = 0;
        int ctr=0;
        String[][] sOffsetList = new String[DAYS][NODES];
        DataPoints = new ArrayList[DAYS][NODES];
        
	    String strSQL = "Select offsetString from interval where TimeId = ?  order by intvid";
        strOffset = "";
        
        for(int i = 0; i < DAYS; ++i) {
            for(int j = 0; j < NODES; ++j) {
                strOffset = "";
                try {
                    PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
                    prepStmt1.setInt (1, nTime[i][j]);
        
                    ResultSet rs0 = prepStmt1.executeQuery();

                    boolean more0 = rs0.next();
        
                    if (more0) {
                        strOffset = rs0.getString(1);
                        strOffset = strOffset.replace(',', ' ');
                    }
                    else if(nTime[i][j] == 0) {
                        strOffset = "0";
                    }
                    
                    sOffsetList[i][j] = strOffset;
                    
                    //append data to arraylist
                    String[] temp = strOffset.split(" ");
                    ArrayList templist = new ArrayList();
                    for(int x = 0; x < temp.length; ++x) {
                        templist.add(temp[x]);
                    }
                    
                    DataPoints[i][j] = templist;

                    rs0.close();
                    rs0 = null;
                    prepStmt1.close();
                    prepStmt1 = null;
        
                    StringTokenizer    st = new StringTokenizer(sQueryOffset,",");
   		
                    while (st.hasMoreTokens()) {
                        sOffset = st.nextToken();
    		            nOffset = new Integer( sOffset.trim() ).intValue();
    		            nOffset *= 60;
    		            strOffset += " "+Integer.toString(nOffset);
    	            }
                }
                catch (SQLException ex) {
                    System.err.println("SQLException: GetOffsets "+ex.getMessage());
                }
            }
        }
        
        //new list of offsets
        String[] newOffset = new String[sOffsetList[0].length];
        String tempnpoint = "";
        int nPoint = 0;
        
        ctr = 0;
        for(int i = 0; i < sOffsetList[0].length; i++) {
            for(int j = 0; j <= 1439; j++) {
                tempnpoint += (Integer.toString(nPoint++)+" ");
            }
            newOffset[i] = tempnpoint;
            tempnpoint = "";
        }
    }
        
   
    /**
     * Rebuilds a previously exported graph from ExportGraph for one user and graph type. It first
     * reads strOS for the node or cluster, then parses the info and value strings, both
     * '@'-separated, into titles, times and sData lines.
     */
    public void getMDData ( String strUserName, String nodename, String ostype, String strGraphType ) {
        String TimeStr="";
        String SeriesData = "";
        String SeriesName = "";
        String value = "";
        String info = "";
        int length = 0;
        
        nPointCount = 0;
        PointCount = Integer.toString(nPointCount);
        nLineCount = 0;
        LineCount = Integer.toString(nLineCount);
        // Counts and sData are reset up front, so if no export row exists the object describes an
        // empty graph.
        sData = new String[512];
	    nStrings = 0;
	    String strSQL ="";
        
      try {
        // The literal "node", compared case-insensitively, selects nodepolicy; any other ostype is
        // looked up by clustername in cluster.
        if(ostype.equalsIgnoreCase("node")) {
            strSQL = "Select os from nodepolicy where nodename = ?";
        }
        else {
            strSQL = "Select os from cluster where clustername = ?";
        }
            
        PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
        
        prepStmt1.setString (1, nodename);
	           
        ResultSet rs0 = prepStmt1.executeQuery();

	    boolean more0 = rs0.next();
        
        if (more0) {
           	strOS 		= rs0.getString(1);
      	}
        
        rs0.close();
    	rs0 = null;
        prepStmt1.close();
        prepStmt1 = null;
        
        
        if(strGraphType.equalsIgnoreCase("BASE")) {  
            strSQL =  "Select pointcount, seriescount, length, info, value from ExportGraph where username = ? "+
                      "and graphtype = ?";
            prepStmt1 = con.prepareStatement(strSQL);
            prepStmt1.setString(1, strUserName);
            prepStmt1.setString(2, strGraphType);
        }
        else {
            // Non-BASE exports are accepted only when their info text equals the same user's
            // 'base' export, so the two share a title and a time range.
            strSQL =  "Select pointcount, seriescount, length, info, value from ExportGraph where username = ? "+
                      "and graphtype = ? and info = (select info from ExportGraph where username = ? and graphtype = 'base')";
            prepStmt1 = con.prepareStatement(strSQL);
            prepStmt1.setString(1, strUserName);
            prepStmt1.setString(2, strGraphType);
            prepStmt1.setString(3, strUserName);
        }
        
        System.out.println("SQL = "+strSQL);
        
        
        rs0 = prepStmt1.executeQuery();
        more0 = rs0.next();
        
        if(more0) {
            nPointCount = rs0.getInt(1);
            PointCount = Integer.toString( nPointCount );//get point count
            nLineCount = rs0.getInt(2);
            LineCount = Integer.toString( nLineCount );//get series count            
            length = rs0.getInt(3);
            info = rs0.getString(4);//get title and start and end dates;
            value = rs0.getString(5);//get the actual data                
        }
	
        rs0.close();
        rs0 = null;
        prepStmt1.close();
        prepStmt1 = null;
    
        // info is "" when no row was found, so both parsing blocks are skipped.
        if (info.length() > 0) {
            StringTokenizer st1 = new StringTokenizer(info,"@");
            String temp = "";
            while(st1.hasMoreTokens()) {
                temp = st1.nextToken();
                // TITLE is followed by the title token; TIME is followed by the date fields.
                if (temp.equalsIgnoreCase("TITLE")) {
                    strTitle = st1.nextToken();                   
                }
                
                if (temp.equalsIgnoreCase("TIME")) {
                    // countTokens counts every remaining token, including any that follow the time
                    // block. For example, TIME followed by six date tokens and then TITLE and a
                    // title leaves 8 tokens, so it takes the date-only branch.
                    if(st1.countTokens() >= 10) {
                    int sMonth = Integer.parseInt(st1.nextToken()) - 1;
                    int sDay = Integer.parseInt(st1.nextToken());
                    int sYear = Integer.parseInt(st1.nextToken()) - 1900;
                    
                    int sHour = Integer.parseInt(st1.nextToken());
                    int sMin = Integer.parseInt(st1.nextToken());
                    
                    int eMonth = Integer.parseInt(st1.nextToken()) - 1;
                    int eDay = Integer.parseInt(st1.nextToken());
                    int eYear = Integer.parseInt(st1.nextToken()) - 1900;
                    
                    int eHour = Integer.parseInt(st1.nextToken());
                    int eMin = Integer.parseInt(st1.nextToken());
                    
                    Date ds = new Date( sYear,sMonth, sDay, sHour, sMin, 0) ;      
                    timeBase	= ds;
                    strStartTime = ds.toString();
                    
                    // The end uses second 59 so the last minute is included; the date-only branch
                    // below uses 23:59:59 for the same reason.
                    ds = new Date( eYear,eMonth, eDay, eHour, eMin, 59) ;   
                    strEndTime = ds.toString(); 
                    }
                    else {
                        int sMonth = Integer.parseInt(st1.nextToken()) - 1;
                        int sDay = Integer.parseInt(st1.nextToken());
                        int sYear = Integer.parseInt(st1.nextToken()) - 1900;
                                            
                        int eMonth = Integer.parseInt(st1.nextToken()) - 1;
                        int eDay = Integer.parseInt(st1.nextToken());
                        int eYear = Integer.parseInt(st1.nextToken()) - 1900;
                        
                        // Date-only exports start at midnight of the start day.
                        Date ds = new Date( sYear,sMonth, sDay, 0, 0, 0) ;      
                        timeBase	= ds;
                        strStartTime = ds.toString();
                        
                        ds = new Date( eYear,eMonth, eDay, 23, 59, 59 ) ;   
                        strEndTime = ds.toString(); 
                    }
                }
            }
        }
        
        if(value.length() > 0) {
            StringTokenizer st2 = new StringTokenizer(value,"@");
            System.out.println("FULL STRING = "+value);
                
            if(st2.hasMoreTokens()) {
                System.out.println("nstrings = "+nStrings);
                sData[0] = "";
                
                // Blank tokens are skipped, so the first non-empty token becomes the time axis
                // line.
                while(sData[0].length() <= 0) {
                    if(st2.hasMoreTokens())
                    sData[0] = st2.nextToken().trim();
                }
                
                System.out.println("TIME = "+sData[0]);
                nStrings++;
            }
            
            // The remaining tokens are taken in name/data pairs. An odd leftover name makes
            // nextToken throw NoSuchElementException, which is not caught here.
            while(st2.hasMoreTokens()) {
                SeriesName = st2.nextToken();
                SeriesData = st2.nextToken();
                System.out.println("nstrings = "+nStrings);
                sData[nStrings] = "'"+SeriesName.trim()+"'" + " " + SeriesData.trim();
                System.out.println("DATA = "+sData[nStrings]);
                nStrings++;
            }
            
        }
        
    }
    catch (SQLException ex) {
        System.err.println("SQLException: getMDData "+ex.getMessage());
    }
        
    }
    
 	/**
 	 * Reads the comma-separated offsetstring and returns it space-separated in strOffset. With
 	 * more than two tokens, the first is dropped and nPointCount is decreased by one, so
 	 * getCustomPointCount should have set nPointCount beforehand.
 	 */
 	public void getCustomOffsets (int nTime) {
	    String  sOffset = "", sQueryOffset = "";

      try {
  		strOffset = "";
        String strSQL = "Select offsetstring from interval where TimeId = ?";
        
        PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
        
        prepStmt1.setInt (1, nTime);
	    ResultSet rs0 = prepStmt1.executeQuery();

	    boolean more0 = rs0.next();
        
        
        if (more0) {
                String tempstr = rs0.getString(1).trim();
                
                StringTokenizer   st = new StringTokenizer(tempstr,",");
                
                // skip the leading token and count one point less
                if ( st.countTokens() > 2) {
        	        st.nextToken();
                	nPointCount--;
				    PointCount = Integer.toString(nPointCount);
                }
        
                while (st.hasMoreTokens()) {
                    if(sQueryOffset.equals(""))
                        sQueryOffset = st.nextToken();
                    else
                        sQueryOffset += " "+st.nextToken();
			    }
                
                sQueryOffset  =  sQueryOffset.replace(',',' ');
        }
       
        rs0.close();
        rs0 = null;
        prepStmt1.close();
        prepStmt1 = null;
        
      }
        catch (SQLException ex) {
        System.err.println("SQLException: GetOffsets "+ex.getMessage());
        }
 
        // Assigned after the try, so a failed query still leaves strOffset as "" or whatever was
        // collected.
        strOffset = sQueryOffset;
    }
	
	
	/**
	 * Builds the cluster axis in seconds. Each stored offset is multiplied by 60, so offset 5
	 * becomes "300"; every token, including the first, is preceded by a space.
	 */
	public void getClusterOffsets(int nTime) {
        int    nOffset;
        
        strOffset ="";
		
        strGraphTable = strGraphTable.toUpperCase();
		int iPos = strGraphTable.indexOf("CLUSTERAGGREGATE");
		// For aggregate tables the axis is synthesized as one point per minute of a day: 0, 60,
		// ... 86340, with no query.
		if(iPos!=-1)
		{
			for(int i=0;i<1440;i++)
			{
       			 	strOffset += " "+Integer.toString(i*60);
			}
			return;
		}

        String strSQL = "Select distinct(offset) from " + strGraphTable +
                        " where CTimeId = " + nTime +
                        " order by offset"; 
        
      try {
        PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
        ResultSet rs0 = prepStmt1.executeQuery();
       	boolean more0 = rs0.next();
        
        while ( more0) {
            nOffset = rs0.getInt(1);
            nOffset *= 60;
            strOffset += " "+Integer.toString(nOffset) ;
            more0 = rs0.next();
		}	
        rs0.close();
        rs0 = null;
        prepStmt1.close();
        prepStmt1 = null;

      }
        catch (SQLException ex) {
            System.err.println("SQLException: GetClusterOffsets "+ex.getMessage());
        }
    }


	/**
	 * Counts the lines with a positive Total for one time id and graph. If the query fails, the
	 * previous nLineCount is returned.
	 */
	public int getLineCount(int nTime, int nGraphId) {
    try {
        String strSQL = "Select count(*) from GraphData where TimeId = ?  and Total > 0 and GraphId = ?";
        
        PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
        
        prepStmt1.setInt (1, nTime);
        prepStmt1.setInt (2, nGraphId);
        
        ResultSet rs1 = prepStmt1.executeQuery();
        boolean more0 = rs1.next();
        
        if (more0)
			nLineCount = rs1.getInt(1);
	        
        rs1.close();
        rs1 = null;
        prepStmt1.close();
        prepStmt1 = null;
    }
    catch (SQLException ex) {
        System.err.println("SQLException: GetLineCount"+ex.getMessage());
    }
        return nLineCount;
    }
    
    
    /**
     * Keeps the largest per-cell line count. nLineCount is not reset first, so the result is never
     * below its earlier value.
     */
    public int getLineCount(int[][] nTime, int nGraphId) {
        try {
            for(int i = 0; i<DAYS; i++) {
                for(int j = 0; j<NODES; j++){
        
                    String strSQL = "Select count(*) from GraphData where TimeId = ?  and Total > 0 and GraphId = ?";
                    
                    PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
                    
                    prepStmt1.setInt (1, nTime[i][j]);
                    prepStmt1.setInt (2, nGraphId);
                    
                    ResultSet rs1 = prepStmt1.executeQuery();
                    boolean more0 = rs1.next();
                    
                    if (more0) {
                        int templine = rs1.getInt(1);
                        if(templine > nLineCount) nLineCount = templine;
                    }
                    rs1.close();
                    rs1 = null;
                    prepStmt1.close();
                    prepStmt1 = null;
                    
                }
            }
        }
        
        catch (SQLException ex) {
            System.err.println("SQLException: GetLineCount"+ex.getMessage());
        }
        return nLineCount;
    }

	/*
	 * get point count from graphdata table
	*/
    public int getPointCount(int nTime, int nGraphId) {
        System.out.println("nTime = "+nTime);
        String strSQL = "Select DISTINCT PointCount from GraphData where TimeId = ? and GraphId = ?";
 	   	try {
        	PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
        
        	prepStmt1.setInt (1, nTime);
        	prepStmt1.setInt (2, nGraphId);
            ResultSet rs1 = prepStmt1.executeQuery();
            boolean more0 = rs1.next();
            
            if (more0)
        		nPointCount = rs1.getInt(1);
        
			rs1.close();
            rs1 = null;
            prepStmt1.close();
            prepStmt1 = null;            
	    }
	    catch (SQLException ex) {
            System.err.println("SQLException: GetPointCount"+ex.getMessage());
        }
                
        PointCount = Integer.toString(nPointCount);
        System.out.println("nPointCount = "+nPointCount);		
        
		return nPointCount;
    }
    
    /**
     * PointCount receives the sum over all cells, but the return value is nPointCount, the count
     * of the last cell that had a row. For example, two days of 1440 points give PointCount "2880"
     * and a return value of 1440.
     */
    public int getPointCount(int[][] nTime, int nGraphId) {
        int TotalPointCount = 0;
        
        String strSQL = "Select DISTINCT PointCount from GraphData where TimeId = ? and GraphId = ?";
        
        for(int i=0; i<DAYS; i++) {
            for(int j=0; j<NODES; j++) {
                try {
                    PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
                
                    prepStmt1.setInt (1, nTime[i][j]);
                    prepStmt1.setInt (2, nGraphId);
                    ResultSet rs1 = prepStmt1.executeQuery();
                    boolean more0 = rs1.next();
                
                    if (more0) {
                        nPointCount = rs1.getInt(1);
                        TotalPointCount += nPointCount;
                    }
                
                    rs1.close();
                    rs1 = null;
                    prepStmt1.close();
                    prepStmt1 = null;
                }
                catch (SQLException ex) {
                    System.err.println("SQLException: GetPointCount"+ex.getMessage());
                }
            }
       }
        
        PointCount = Integer.toString(TotalPointCount);
        return nPointCount;
    }


    /**
     * Each graphdata row, newest Id first, becomes a series line after the strOffset axis.
     * LineCount is the number of rows; PointCount is not touched.
     */
    public void getTopData( int nTime, int nGraphId ) {
        int           nDataPoints = 1;
        nStrings = 0;
            
        sData = new String[512];
        sData[0] = strOffset;
		nStrings++;
        
        try {
            String strSQL = "Select graphdata from GraphData where TimeId = ? and GraphId = ? order by Id desc";
            PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
                    
            prepStmt1.setInt (1, nTime);
            prepStmt1.setInt (2, nGraphId);
            ResultSet rs = prepStmt1.executeQuery();
            ResultSetMetaData    rsmd = rs.getMetaData();
            int nNumColumns = rsmd.getColumnCount();
            boolean more = rs.next();
            while (more) {
                String  tempstr = rs.getString(1);
                sData[nStrings++] = tempstr;
                more = rs.next();
       		}

       		rs.close();
       		rs = null;
       		prepStmt1.close();
       		prepStmt1 = null;
	    }
		catch (SQLException ex) {
            System.err.println("SQLException: GetTopData "+ex.getMessage());
        }
	
		LineCount = Integer.toString(nStrings - 1);
    }


    /**
     * Collects every graphdata line for the time id and the graphId field in Lineid order.
     * PointCount ends as the last row's POINTCOUNT and LineCount as the row count; the results are
     * left in sData.
     */
    public double[] [] getGraphData( int nTime, int metricId, int subClassId ) {
        int           nDataPoints = 1;
        String        qs = "select POINTCOUNT, LINEID, graphdata from graphdata where timeid = ? and graphid = ? " +
        				   "order by Lineid";

		try {
			nStrings = 0;
			sData = new String[512];
			sData[0] = strOffset;
			nStrings++;
			
			PreparedStatement prepStmt = con.prepareStatement(qs);
			prepStmt.setInt(1, nTime);
			prepStmt.setInt(2, graphId);

			ResultSet rs = prepStmt.executeQuery();
			ResultSetMetaData    rsmd = rs.getMetaData();
   		    int nNumColumns = rsmd.getColumnCount();
    		boolean more = rs.next();
        
    		while (more) {
                PointCount = rs.getString(1);
                int curLineCount = rs.getInt(2);
                
                if (curLineCount > maxLineCount) {
                    maxLineCount = curLineCount;
                }
                
				String  tempstr = rs.getString(3);
				sData[nStrings++] = tempstr;
                
                System.out.println("\n\n"+sData[nStrings]);

    			more = rs.next();
         	}
			
			LineCount = Integer.toString(nStrings-1);

			rs.close();
			rs = null;
   			prepStmt.close();
   			prepStmt = null;
        }
        catch (SQLException ex) {
       		System.err.println("SQLException: GetGraphData"+ex.getMessage());
        }

		return dData;
    }
    
	
    /**
     * Builds one value list per day/node cell for arrangeData, using that cell's time id and
     * graphIds[j]. sData is reallocated for each cell, so after the loops it holds only the last
     * cell's lines.
     */
    public double[] [] getGraphData( int[][] nTime, int metricId, int subClassId ) {
        int           nDataPoints = 1;
        
        String[] HoleData = new String[512];
        int ctr = 0;
        HoleData[ctr++] = strOffset;
        
        DataValues = new ArrayList[DAYS][NODES];
        for(int i=0; i<DAYS; i++) {
            for(int j=0; j<NODES; j++) {
                String        qs = "select POINTCOUNT, LINEID, graphdata from graphdata where timeid = ? and graphid = ? " +
        			   				 "order by Lineid";
                try {
			        nStrings = 0;
			        sData = new String[512];
			        sData[0] = strOffset;
			        nStrings++;
			
			        PreparedStatement prepStmt = con.prepareStatement(qs);
			        prepStmt.setInt(1, nTime[i][j]);
			        prepStmt.setInt(2, graphIds[j]);
			        ResultSet rs = prepStmt.executeQuery();
			        ResultSetMetaData    rsmd = rs.getMetaData();
       		        int nNumColumns = rsmd.getColumnCount();
        		    boolean more = rs.next();
                   	
                    // The condition is true for every combination of more and the id, so every
                    // cell gets exactly one entry: the first row by Lineid, or "' ' 0" when there
                    // is none.
                    if(more || nTime[i][j] == 0 || (!more && nTime[i][j] != 0)) {
                        
                        String tempstr = "";
                        if(more) {
                            PointCount = rs.getString(1);
                            int curLineCount = rs.getInt(2);
        
                            if (curLineCount > maxLineCount) {
                            maxLineCount = curLineCount;
                            }
                        
				            tempstr = rs.getString(3);
                        }
                        else    tempstr = "' ' 0";
						
                        //keep the raw data line
                        sData[nStrings++] = tempstr;
                        HoleData[ctr++] = tempstr;
                        //append data to arraylist
                        String[] tempdata = tempstr.split("'");
                        tempdata[2] = tempdata[2].trim();
                        ArrayList datalist = new ArrayList();
                        tempdata = tempdata[2].split(" ");
                        for(int x = 0; x < tempdata.length; ++x) {
                            datalist.add(tempdata[x]);
                        }
                        DataValues[i][j] = datalist;
        
    			        more = rs.next();
                    }
                	LineCount = Integer.toString(nStrings-1);

			        rs.close();
			        rs = null;
   			        prepStmt.close();
   			        prepStmt = null;
                }
                catch (SQLException ex) {
       		        System.err.println("SQLException: GetGraphData"+ex.getMessage());
                }
            }
 		}
        
		return dData;
    }

	// we need to read this data from the DB -- do not calculate anything
	public double[] [] getExceptionData(int nTime, int metricId, int subClassId, String nodeName) {
		nStrings = 0;
		String value = new String("");
		String qs = new String("Select a.value from exceptioncustom a, metriccounter b, nodepolicy c "+
								"where (c.nodename like ?) and (a.nodepolicyid = c.nodepolicyid) "+
								"and ((b.graphtitle like '%CPU Utilization%') or (b.graphtitle in ('Overall I/O Rate', 'Memory Utilization') "+
								"and (b.subclassid = '"+subClassId+"'))) and (b.objectid = '"+
								metricId+"') and (a.counterid = b.counterid)");

		try {
			PreparedStatement prepStmt = con.prepareStatement(qs);
			prepStmt.setString(1, nodeName);
			ResultSet rs = prepStmt.executeQuery();
			
			if(rs.next()) {
				value = rs.getString(1);
			}
		
			rs.close();
			rs = null;
			prepStmt.close();
			prepStmt = null;
		}
		catch(SQLException ex){
			System.err.println("SQLException: GetGraphData"+ex.getMessage());
		}
		
		if(value.length() > 0) {
			// nStrings is 2: the axis line and the threshold line. The first value follows the
			// closing quote with no space, which writeToCSV's apostrophe split still separates.
			nStrings = 2;
			sData = new String[512];
            sData[0] = strOffset;
			nLineCount = 1;
			LineCount = Integer.toString(nLineCount);
			sData[1] = "'THRESHOLD'";
			
			for(int i = 0; i < Integer.parseInt(PointCount); ++i) {
				sData[1] = sData[1] + value + " ";
			}
		}
		else {
			nLineCount = 0;
			nPointCount = 0;
			LineCount = "0";
			PointCount = "0";
		}
		return dData;
	}
	

    /**
     * Turns each graphdata row into a pie slice, name followed by average, where average = TOTAL /
     * (POINTCOUNT - holes). For example, a total of 4500 over 90 points gives 50.0. POINTCOUNT
     * equal to the hole count divides by zero, giving Infinity or NaN.
     */
    public double[] [] getGraphPieData( int nTime, int metricId, int subClassId, boolean bTop ) {
        int           nDataPoints = 1, nHoleCount = 0, nPointCount=0;
        float         fTotal = 0, fGrandTotal = 0;
        
        getLineCount( nTime, graphId );
        String qs = null;
        
        if ( bTop )
      		qs = "Select NAME,POINTCOUNT,TOTAL,GRAPHDATA from GRAPHDATA WHERE timeid = ? and graphid = ? order by ID DESC";
        else
   			qs = "Select NAME,POINTCOUNT,TOTAL,GRAPHDATA from GRAPHDATA WHERE timeid = ? and graphid = ? order by LINEID";

	    try {
			// nStrings starts at 0 here, so the first slice overwrites the strOffset placed in
			// sData[0].
			nStrings = 0;

			sData = new String[512];
			sData[0] = strOffset;
	
			PreparedStatement prepStmt = con.prepareStatement(qs);
			
			prepStmt.setInt(1, nTime);
			prepStmt.setInt(2, graphId);

			ResultSet rs = prepStmt.executeQuery();
			ResultSetMetaData    rsmd = rs.getMetaData();
   		    int nNumColumns = rsmd.getColumnCount();
        	boolean more = rs.next();

			while( more ) {
            	String strName = rs.getString(1);
            	nPointCount = rs.getInt(2);
           		fTotal = rs.getFloat(3);
                
				String  tempstr = rs.getString(4);
                nHoleCount = getHoleCount( tempstr );

                float fAverage = fTotal/(nPointCount - nHoleCount);          
                fTotal += fAverage;
               
                String fmtString = strName + " " + fAverage;
               
               fGrandTotal += fAverage;
                sData[nStrings++] = fmtString;
    			more = rs.next();
			}   

            // LineCount is taken before the optional Idle slice is added.
            LineCount = Integer.toString(nStrings-1);

            rs.close();
            prepStmt.close();
            prepStmt = null;
   	   		rs = null;
			  
			// For these graph ids an Idle slice takes the remainder to 100. For example, slice
			// averages of 30 and 20 give 'Idle' 50.0.
			if((graphId < 200) || (graphId == 310)) {
				float fIdle = (float)100.0 - fGrandTotal;
				String fmtString = "'Idle' "+fIdle;
				sData[nStrings++] = fmtString;
			}
        }
        catch (SQLException ex) {
            System.err.println("SQLException: "+ex.getMessage());
        }
      return dData;
    }

	/**
	 * Returns 0 for every input, so pie averages divide by the full point count.
	 */
	public int getHoleCount( String dataString ) {

		return 0;

	}

	/**
	 * Resolves a column name case-insensitively against the table's metadata, using a query that
	 * returns no rows. It returns the name as the driver reports it and throws SQLException when
	 * no column matches.
	 */
	private String columnOf( String table, String column ) throws SQLException {
		PreparedStatement prepStmt = con.prepareStatement("Select * from " + table + " where 1 = 0");
		try {
			ResultSetMetaData rsmd = prepStmt.executeQuery().getMetaData();
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				if (rsmd.getColumnName(i).equalsIgnoreCase(column.trim()))
					return rsmd.getColumnName(i);
			}
		}
		finally {
			prepStmt.close();
		}
		throw new SQLException("Unknown column " + column + " in " + table);
	}

	
	/**
	 * The listed graph ids take the top-data path (rows by Id descending); the others use Lineid
	 * order. GraphType 3 turns either path into pie slices.
	 */
	public void getData( int nTimeId, int gid, int metricId, int submetricId ) {
		if((gid == 130) || (gid == 140) || (gid == 150) || (gid == 160) ||
		   (gid == 230) || (gid == 231) || (gid == 232) || (gid == 601) || (gid == 602) ) {
		   	if(GraphType == 3)
				getGraphPieData( nTimeId, metricId, submetricId, true );
		   	else
				getTopData   ( nTimeId, gid );
		}
		else {
			if(GraphType == 3)
				getGraphPieData( nTimeId, metricId, submetricId, false );
			else
				getGraphData( nTimeId, metricId, submetricId );
		}
    }
    
    /**
     * Delegates to the grid loader, which reads graph ids from the graphIds field; the gid array
     * is not passed on.
     */
    public void getData( int[][] nTimeId, int[] gid, int metricId, int submetricId ) {
		getGraphData(nTimeId, metricId, submetricId);
	}
    
    /*
    @param 	nodes[] 	<input> node names, one per data line
    */
    public void arrangeData( String[] nodes ) {
        String NumPoints = "";
        String Data = "";
        LineCount = Integer.toString(NODES);
        
        int pointCount = 0;
        int[] index    	= new int  [NODES];
        double[] prevData = new double[NODES];
        
        //Add node names to sData
        for(int i = 0; i < NODES; ++i) {
            sData[i+1] = "'"+nodes[i]+"' ";
        }
        
        noData = true;
        //check for missing and incorrectly filled data
        System.out.println("checking data...");
        for(int i=0; i<DAYS; i++) {
            for(int j=0; j<NODES; j++) {
                // A cell whose offset and value lists differ in length is replaced by a single "0"
                // in both, so the two stay in step.
                if(DataPoints[i][j].size() != DataValues[i][j].size()) {
                    ArrayList temp = new ArrayList();
                    temp.add("0");
                    DataPoints[i][j] = temp;
                    DataValues[i][j] = temp;
                }
                
                
                
                // noData stays true only while every cell has at most one offset token; once any
                // cell has more, it stays false.
                if( (DataPoints[i][j].size() <= 1) && noData ) noData = true;
                else {
                    noData = false;
                }
            }
        }
        
        if(noData) return;
        
        int[][] num_cursor = new int[DAYS][NODES];
        int[][] data_cursor = new int[DAYS][NODES];
        
        Log.writeToLog("Data found, calculation begins..");
        System.out.println("Data found, calculation begins..");
        
        int ctr = 0;
        String temp = "";
        StringBuffer buff = new StringBuffer();
        
        StringBuffer[] buffdata = new StringBuffer[NODES];
        for(int i = 0; i < NODES; ++i) {
            buffdata[i] = new StringBuffer();
        }
        
        for(int i = 0; i < DAYS; ++i) {
            for(int j = 0; j < 1440; ++j) {
                // The axis counts minutes from the first day, so minute 0 of the second day is
                // 1440.
                buff.append(((i*1440)+j) + " ");
                boolean addit = false;
                
                for(int k = 0; k < NODES; ++k) {
                    Object[] nums = DataPoints[i][k].toArray();
                    Object[] vals = DataValues[i][k].toArray();
                    
                    // Offsets must be ascending minutes in 0..1439. A cell's cursor only moves
                    // forward, so an offset it has already passed is never matched.
                    if( (nums.length > num_cursor[i][k]) && (j == Integer.parseInt((String)nums[num_cursor[i][k]])) ) {
                        ++num_cursor[i][k];
                        if(data_cursor[i][k] < vals.length) {
                            // A matched value is copied as text, including a HOLE token. When the
                            // values have run out, "0.0" is used.
                            buffdata[k].append(vals[data_cursor[i][k]]+" ");
                        }
                        else buffdata[k].append("0.0 ");
                        ++data_cursor[i][k];
                    }
                    else {
                        // no sample for this minute: use the mean of the neighbouring values
                        double next = 0;
                        if(data_cursor[i][k] < vals.length)
                            next = (vals[data_cursor[i][k]].equals("HOLE")) ? 0 : Double.parseDouble((String)vals[data_cursor[i][k]]);
                        
                        double prev = 0;
                        if(data_cursor[i][k] > 0)
                            prev = (vals[data_cursor[i][k]-1].equals("HOLE")) ? 0 : Double.parseDouble((String)vals[data_cursor[i][k]-1]);
                        
                        // Example: offsets [0,2] with values [10,30]. Minute 0 gives 10; minute 1
                        // averages 10 and 30 to 20.0; minute 2 gives 30; minute 3 averages 30 and
                        // a missing next of 0 to 15.0.
                        buffdata[k].append(Double.toString((prev + next)/2) + " ");
                    }
                }
            }
        }
        System.out.println("Filling data...");
        for(int i = 0; i < buffdata.length; ++i) {
            sData[i+1] += buffdata[i].toString();
        }
        buffdata = null;
        
        // One point per minute of every day; for example, 3 days give 4320.
        nPointCount = DAYS*1440;
        PointCount = Integer.toString(nPointCount);
        sData[0] = buff.toString();
        buff = null;
        nStrings = NODES+1;
    }
  
	
	/**
	 * GraphType 3 gives pie slices; other types give one series per item.
	 */
	public void getCustomData( int nTimeId, String strMetric, String strSubMetric ) {
		if(GraphType == 3)
			getCustomGraphPieData( nTimeId, strMetric, strSubMetric );
		else
			getCustomTopData   ( nTimeId, strMetric, strSubMetric );
    }


	// this gets cluster data only
	public void getClusterData( int nTimeId,String strMetric,String strSubMetric ) {
		getClusterTopData( nTimeId, strMetric, strSubMetric );
	}
	

	public void printData() {
		for	(int i=0;i<nStrings;i++) {
			System.out.println(sData[i]);
		}
	}	

	/**
	 * Pie header is "ARRAY '' <lines> 1 <points>". After getCustomGraphPieData, nPointCount equals
	 * nStrings, so three slices give "ARRAY '' 3 1 3".
	 */
	public void writePieData(String fileName) {
		try {
			DataOutputStream		outfile = new DataOutputStream( new FileOutputStream(fileName) );

			//Number of lines;
			String  OutStr = "ARRAY '' "+nStrings+" 1 "+ nPointCount + "\n";
			outfile.writeBytes( OutStr );
			
			for (int i=0;i<nStrings;i++) {
				outfile.writeBytes(sData[i]);
				outfile.writeBytes("\n");
			}
			outfile.close();
		}catch (IOException e) {
			System.err.println("file graph.dat not opened");
		}
	}


    /**
     * Header is "ARRAY '' <LineCount> <PointCount>", followed by each sData line on its own row.
     */
    public void writeData(String fileName) {
		if(GraphType == 3) {
			writePieData(fileName);
			return;
		}

		try {
			DataOutputStream		outfile = new DataOutputStream( new FileOutputStream(fileName) );

			//Number of lines;
			outfile.writeBytes("ARRAY '' ");
			outfile.writeBytes(LineCount);
			outfile.writeBytes(" ");
			outfile.writeBytes(PointCount);

			outfile.writeBytes("\n");
		
			for (int i=0;i<nStrings;i++) {
				outfile.writeBytes(sData[i]);
				outfile.writeBytes("\n");
			}
			outfile.close();
		} catch (IOException e) {
			System.err.println("file graph.dat not opened");
		}
	}
	

	/**
	 * Writes a CSV with a header row "Time,name1,name2,..." and one row per point holding a
	 * timestamp and then each series value. It needs timeBase, strStartTime and strEndTime set and
	 * nStrings non-null sData lines.
	 */
	public void writeToCSV(String fileName, String NodeName, String Title, String graphtype1,String graphtype2) {
		
		String[] csvData = new String[nPointCount+1];
		
		
		
		for (int i = 0; i <= nPointCount; i++)	{
            csvData[i] = "";
        }
		for (int i = 0; i < nStrings; i++) {
        	// Newlines become spaces so that the space and apostrophe tokenizers below never leave
        	// a line break inside a token.
        	sData[i]=sData[i].replace('\n',' ');
		}
        
        
        
		csvData[0] = "Time";
        StringTokenizer stime = new StringTokenizer(sData[0]," ");
        long TimeValue =0; 
		long interval=1000;
		// offsets are in minutes for these graph types, seconds otherwise
		if(		graphtype2.equals("0")      ||
				graphtype2.equals("3")		
				)
		{
			interval=60000;
		}
		Calendar calendar = Calendar.getInstance();
		String timeStr = new String ();
		for (int k = 1; k <= nPointCount; k++) {
                if(stime.hasMoreTokens()) {
                    calendar.setTime(timeBase);
					// Each timestamp is timeBase plus offset times interval milliseconds, printed
					// by Date.toString with " GMT" removed.
					TimeValue = calendar.getTimeInMillis() + ( Integer.parseInt( stime.nextToken().trim() )*interval); 
           		 	calendar.setTimeInMillis(TimeValue);
            		timeStr = calendar.getTime().toString();
             		timeStr = timeStr.replaceAll(" GMT","");
                    if (csvData[k].length() <=0) 
            			csvData[k] = timeStr; 
                    else 
             			csvData[k] += ("," + timeStr);
                } 
		}
		
		
		System.out.println("Build Data String");
		
        for (int i = 1; i < nStrings; i++) {
			// Splitting "'cpu' 1 2" on apostrophes yields the name "cpu" and the value text " 1
			// 2". Values beyond nPointCount are ignored, and a series with fewer values leaves
			// those rows shorter.
			StringTokenizer st = new StringTokenizer(sData[i],"'");
			if(st.hasMoreTokens()) {
				if (csvData[0].length() <=0) 
            		csvData[0] = st.nextToken();
				else
                	csvData[0] += ("," + st.nextToken());
			}
            
            if(st.hasMoreTokens()) {
                StringTokenizer st1 = new StringTokenizer( st.nextToken()," ");
                for (int k = 1; k <= nPointCount; k++) {
                    if(st1.hasMoreTokens()) {
                        if (csvData[k].length() <=0) 
                            csvData[k] = st1.nextToken().trim(); 
                        else
                            csvData[k] += ("," + st1.nextToken().trim());
                    }
                }
            }
		}
        String output = "";
		try {
			PrintWriter		outfile = new PrintWriter(new FileWriter(fileName));
			// graphtype1 "4" labels the report as a cluster; any other value labels it as a node.
			if ( graphtype1.equalsIgnoreCase("4")){
				outfile.println("Cluster Name: "+NodeName);
			}else {
				outfile.println("Node Name: "+NodeName);
			}
			if(strOS!=null){
				outfile.println("OS: "+strOS);
			}
			
			outfile.println("\n");
			outfile.println("Graph Title: "+Title);
			outfile.println("Graph Period: "+strStartTime.replaceAll(" GMT","")+" To "+strEndTime.replaceAll(" GMT",""));
			outfile.println("\n");
			
			for (int j = 0; j <= nPointCount; j++) {
				outfile.println(csvData[j]);
			}
			outfile.flush();
			outfile.close();
		} catch (IOException e) {
			System.err.println("file graph.dat not opened");
		}
	}
    

	

	/**
	 * Caches the row's poll_seconds in nPollSec. With no row or on failure, the previous value is
	 * returned.
	 */
	public int getPollSec(int nTime) {
        String strSQL = "SELECT poll_seconds FROM Time WHERE TimeId = ?";
        
      try {
        PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
        
        prepStmt1.setInt (1, nTime);
        
        ResultSet rs1 = prepStmt1.executeQuery();
        boolean more0 = rs1.next();
        
        if (more0)
			nPollSec = rs1.getInt(1);
		
        rs1.close();
    	rs1 = null;
        prepStmt1.close();
        prepStmt1 = null;
	
        }
        catch (SQLException ex) {
        System.err.println("SQLException: GetPollSec"+ex.getMessage());
        }
      return nPollSec;
    }


	/**
	 * A single named item counts as one line; for "ALL", distinct dname values are counted in DISK
	 * tables and distinct iname values in the others.
	 */
	public int getCustomLineCount(int nTime) {
        int iPos = 0;
        String strSQL = "";
        
        strGraphTable = strGraphTable.toUpperCase();
	
		if(strItemName.equalsIgnoreCase("ALL") == false) {
			nLineCount = 1;
		}
		else {
        try {
            iPos = strGraphTable.indexOf("DISK");
            	if(iPos==-1){
            		strSQL = "Select count(DISTINCT(iname)) from " + strGraphTable + " where TimeId = ?";
            	}
            	else{
            		strSQL = "Select count(DISTINCT(dname)) from " + strGraphTable + " where TimeId = ?";
            	}
	
            PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
        
            prepStmt1.setInt (1, nTime);
            ResultSet rs1 = prepStmt1.executeQuery();
            boolean more0 = rs1.next();
        
            if (more0)
        	nLineCount = rs1.getInt(1);
	        
        	rs1.close();
        	rs1 = null;
        	prepStmt1.close();
        	prepStmt1 = null;
        }
        catch (SQLException ex) {
        System.err.println("SQLException: GetLineCount"+ex.getMessage());
        }
	}

        return nLineCount;
    }
    
/**
 * Uses the ItemName argument, not strItemName. For "ALL", aggregate tables count distinct nodename
 * values and other tables count distinct diskname values.
 */
public int getClusterLineCount(int nTime, String ItemName) {
		
		try {
		
		int iPos = 0;
	    String strSQL = "";		
		
		if(ItemName.equalsIgnoreCase("ALL") == false) {
			nLineCount = 1;
			return nLineCount;
		}
		
		strGraphTable = strGraphTable.toUpperCase();
		
		iPos = strGraphTable.indexOf("CLUSTERAGGREGATE");		
		
		if(iPos==-1){
			strSQL = "Select count(DISTINCT(diskname)) from " + strGraphTable + " where CTimeId = ?";
		}
		else{
			strSQL = "Select count(DISTINCT(nodename)) from " + strGraphTable + " where CTimeId = ?";
		}

		PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
        
        prepStmt1.setInt (1, nTime);
        
        ResultSet rs1 = prepStmt1.executeQuery();
        boolean more0 = rs1.next();
        
        if (more0)
			nLineCount = rs1.getInt(1);
		System.out.println("getClusterTopData : LineCount = "+nLineCount);
		
        rs1.close();
		rs1 = null;
	    prepStmt1.close();
	    prepStmt1 = null;
       	}
        catch (SQLException ex) {
			System.err.println("SQLException: GetLineCount"+ex.getMessage());
        }
        return nLineCount;
    }
    
    /**
     * Aggregate tables get a fixed 1440 points, and 1440 minute offsets are appended to whatever
     * strOffset already holds; strOffset is not reset here. Other tables count their distinct
     * offsets.
     */
    public int getClusterPointCount(int nTime) {
		strGraphTable = strGraphTable.toUpperCase();		

		int iPos = strGraphTable.indexOf("CLUSTERAGGREGATE");
		if(iPos!=-1)
		{
			for(int i=0;i<1440;i++)
			{
                strOffset += " "+Integer.toString(i*60);
            }
            nPointCount = 1440;
       		PointCount = Integer.toString(nPointCount);
			return nPointCount;
		}			
		PointCount = "";
		String strSQL = "Select count(distinct(offset)) from " + strGraphTable + " where CTimeId = ?";
		try {
			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			
			prepStmt1.setInt (1, nTime);
			ResultSet rs1 = prepStmt1.executeQuery();
			boolean more0 = rs1.next();
			
			if (more0)
				nPointCount = rs1.getInt(1);
			
			rs1.close();
			rs1 = null;
			prepStmt1.close();
			prepStmt1 = null;
		}
		catch (SQLException ex) {
			System.err.println("SQLException: GetPointCount"+ex.getMessage());
		}
		PointCount = Integer.toString(nPointCount);
		return nPointCount;
	}    

	//
	// NOTE: we get the point count from the interval table, not from the offset count in the DISK/IP table.
	//
	public int getCustomPointCount(int nTime) {
		String strSQL = "";
		int		iPos = 0;
		strGraphTable = strGraphTable.toUpperCase();		

		iPos = strGraphTable.indexOf("DISK");

		strSQL = "Select offsetcount from interval where TimeId = ?";

		try {
			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);

			prepStmt1.setInt (1, nTime);
			ResultSet rs1 = prepStmt1.executeQuery();
			boolean more0 = rs1.next();

			if (more0)
				nPointCount = rs1.getInt(1);

			rs1.close();
			rs1 = null;
			prepStmt1.close();
			prepStmt1 = null;
		}
		catch (SQLException ex) {
			System.err.println("SQLException: GetPointCount"+ex.getMessage());
		}

		PointCount = Integer.toString(nPointCount);
		
		return nPointCount;
	}


	/**
	 * Builds one line per item from the value column for the given metric; the first of more than
	 * two tokens is dropped, as in getCustomOffsets. Short lines are padded with " 0.0" up to
	 * nPointCount. For example, "7 1.0 2.0 3.0" with nPointCount 5 becomes "'item' 1.0 2.0 3.0 0.0
	 * 0.0"; longer lines are not cut.
	 */
	public void getCustomTopData( int nTime, String strMetric, String strSubMetric ) {
		int           nDataPoints = 1;
		nStrings = 0;

		sData = new String[512];
		sData[0] = strOffset;
		nStrings++;
		String strSQL = "";
		String strColumn = "";
		int iPos = 0;
		int index = 0;

		strGraphTable = strGraphTable.toUpperCase();		

		iPos = strGraphTable.indexOf("DISK");

		try {

		if(iPos==-1){
			strColumn = "iname";
        }
        else{
	    	strColumn = "dname";
        }

		if(strItemName.equalsIgnoreCase("all")) {
			strSQL = "Select "+strColumn+", value from " + strGraphTable +
			" where TimeId = ? and metric = ? "+
			"order by "+strColumn;

			PreparedStatement prepStmt = con.prepareStatement(strSQL);
			
			prepStmt.setInt(1, nTime);
			prepStmt.setString(2, strSubMetric);

			ResultSet rs = prepStmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
		    int nNumColumns = rsmd.getColumnCount();
		    boolean more = rs.next();

			while (more) {
				sData[nStrings] = "'"+rs.getString(1).trim()+"'";
		            	String  tempstr = rs.getString(2).trim();
				// tokenize the CPU data string and generate the data also 
				StringTokenizer st = new StringTokenizer(tempstr);
				int tokencount = 0;
				if ( st.countTokens() > 2) {
				       	st.nextToken();
				}

				while (st.hasMoreTokens()) {
					sData[nStrings] += ( " " + st.nextToken() );
					tokencount++;
				}
				
				// For Disk and IP graphs; Add 0 if the point count is not sufficient....
				if(tokencount<nPointCount)
	               		{
					for(index=0;index<nPointCount-tokencount;index++)
				       	{
	                       		sData[nStrings] += " 0.0";
		               		}
	                	}

				nStrings++;
	    		more = rs.next();
			}

       		rs.close();
       		rs = null;
       		prepStmt.close();
       		prepStmt = null;
		}
		else {
			sData[nStrings] = "'"+strItemName+"'";
			strSQL = "Select value from " + strGraphTable +
			" where TimeId = ? and metric = ? "+
			"and "+strColumn+" = ?";
			
			PreparedStatement prepStmt = con.prepareStatement(strSQL);
			
			prepStmt.setInt(1, nTime);
			prepStmt.setString(2, strSubMetric);
			prepStmt.setString(3, strItemName);

			ResultSet rs = prepStmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
		    int nNumColumns = rsmd.getColumnCount();
		    boolean more = rs.next();

			if (more) {
		            	String  tempstr = rs.getString(1).trim();
				// tokenize the CPU data string and generate the data also 
				StringTokenizer st = new StringTokenizer(tempstr);
				int tokencount = 0;

				if ( st.countTokens() > 2) {
				       	st.nextToken();
				}

				while (st.hasMoreTokens()) {
					sData[nStrings] += ( " " + st.nextToken() );
					tokencount++;
				}
				// For Disk and IP graphs; Add 0 if the point count is not sufficient....
				if(tokencount<nPointCount)
					{
					for(index=0;index<nPointCount-tokencount;index++)
					{
					sData[nStrings] += " 0.0";
					}
				}
			System.out.println("nStrings = "+nStrings+" Point Count = "+tokencount);
			}
			// Incremented even when no row matched, so a single missing item still gives a line
			// holding only its quoted name.
			nStrings++;

       		rs.close();
       		rs = null;
       		prepStmt.close();
       		prepStmt = null;
		}
		}

		catch (SQLException ex) {
       		System.err.println("SQLException: GetTopData "+ex.getMessage());
        }
	
		LineCount = Integer.toString(nStrings - 1);
	}
	
	/**
	 * Builds pie slices as the sum of the submetric column divided by nPointCount, which must be
	 * set beforehand. For example, a sum of 600 over 60 points gives 10.0, and 0 points gives
	 * Infinity or NaN.
	 */
	public void getCustomGraphPieData( int nTime, String strMetric, String strSubMetric ) {
    int           nDataPoints = 1, nHoleCount = 0;
    float         fTotal = 0, fGrandTotal = 0;
        nStrings = 0;
        
		this.sData = new String[512];
        String strSQL = "";
        String strColumn = "";
    	int iPos = 0;
        int index = 0; 

		nStrings = 0;
		
		strGraphTable = strGraphTable.toUpperCase();		

		iPos = strGraphTable.indexOf("DISK");
        if(iPos==-1)
			strColumn = "iname";
        else
			strColumn = "dname";
		
    try {
    	// For "all", item names are loaded first as quoted lines starting at index 0; each is then
    	// extended with its average.
    	if(strItemName.equalsIgnoreCase("all")) {
			strSQL = "Select distinct("+strColumn+") from " + strGraphTable +
			" where TimeId = ? "+"order by "+strColumn+" desc";
			
			PreparedStatement prepStmt = con.prepareStatement(strSQL);
			
			prepStmt.setInt(1, nTime);
			ResultSet rs = prepStmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
		    int nNumColumns = rsmd.getColumnCount();
		    boolean more0 = rs.next();
		        
		    while ( more0) {
				String  tempstr = rs.getString(1).trim();
            	this.sData[nStrings++] = "'"+tempstr+"'";
            	more0 = rs.next();
			}

       		rs.close();
       		rs = null;
       		prepStmt.close();
       		prepStmt = null;

			rsmd = null;	
			String subMetricColumn = columnOf(strGraphTable, strSubMetric);
		    for (int i = 0; i < nStrings; i++) {
				strSQL = "Select sum("+subMetricColumn+") from " + strGraphTable +
				" where "+strColumn+" = ? and TimeId = ?";
				
				prepStmt = con.prepareStatement(strSQL);
				// Strips the quotes added above so the raw item name is bound.
				prepStmt.setString(1, this.sData[i].substring(1, this.sData[i].length() - 1));
				prepStmt.setInt(2, nTime);
				rs = prepStmt.executeQuery();
				rsmd = rs.getMetaData();
		        int cc = rsmd.getColumnCount();
		        more0 = rs.next();
				fTotal = 0;
				float fAverage = 0;
				
				if(more0){
					fTotal = rs.getFloat(1);				
					fAverage = fTotal/nPointCount;
					fGrandTotal += fAverage;
					this.sData[i] += " "+fAverage;
					more0 = rs.next();
					rs.close();
					rs = null;
					prepStmt.close();
					prepStmt = null;
				}
			}
		}

		else {
			strSQL = "Select sum("+columnOf(strGraphTable, strSubMetric)+") from " + strGraphTable +
			" where TimeId = ? and "+strColumn+" = ?";
			
			PreparedStatement prepStmt = con.prepareStatement(strSQL);
			
			prepStmt.setInt(1, nTime);
			prepStmt.setString(2, strItemName);
			ResultSet rs = prepStmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
		    int nNumColumns = rsmd.getColumnCount();
		    boolean more0 = rs.next();
		        
		    if ( more0) {
				fTotal = rs.getFloat(1);				
				float fAverage = fTotal/nPointCount;
				// The single-item slice name is written without the surrounding quotes used in the
				// "all" branch.
				String fmtString = strItemName + " "+fAverage;
				this.sData[nStrings++] = fmtString;
			}
			rs.close();
			prepStmt.close();
		}
	}	
        catch (SQLException ex) {
            System.err.println("SQLException: "+ex.getMessage());
        }
        // The slice count becomes the point count that writePieData puts in its header.
        nPointCount = nStrings;
    }


// this gets cluster top data only
	public void getClusterTopData( int nTime, String strMetric, String strSubMetric ) {
    int         nDataPoints = 1;
    nStrings = 0;
            
    sData = new String[512];
    sData[0] = strOffset;
    String strSQL = "";
	nStrings++;
	String strColumn = "";
	int iPos = 0;
	int index = 0;

    strGraphTable = strGraphTable.toUpperCase();		

	iPos = strGraphTable.indexOf("CLUSTERAGGREGATE");
	
	if(iPos!=-1) {
		strColumn = "nodename";
        System.out.println("getClusterTopData: Building data for nodes");
		try {
			if( strItemName.equalsIgnoreCase("all") == false ) {
				sData[nStrings] = "'"+strItemName+"'";
				// This query names clusteraggregate directly instead of strGraphTable. Every
				// matching value row is appended to the single item's line.
				strSQL = "select value from clusteraggregate where ctimeid = ? and metric = ?"+	
				         " and "+strColumn+" = ?";
				
				PreparedStatement prepStmt = con.prepareStatement(strSQL);
				
				prepStmt.setInt(1, nTime);
				prepStmt.setString(2, strSubMetric);
				prepStmt.setString(3, strItemName);
				ResultSet rs = prepStmt.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
		    	int nNumColumns = rsmd.getColumnCount();
		    	boolean more0 = rs.next();
		        
		    	while ( more0) {
					String  tempstr = rs.getString(1);
					sData[nStrings] += " "+tempstr;
            		more0 = rs.next();
				}

				nStrings++;

		   		rs.close();
       			rs = null;
   				prepStmt.close();
   				prepStmt = null;
       		}
			else {
				strSQL = "Select "+strColumn+",value from " + strGraphTable +
				" where CTimeId = ? and metric = ? "+
				"order by "+strColumn+" desc ";

				PreparedStatement prepStmt = con.prepareStatement(strSQL);
				
				prepStmt.setInt(1, nTime);
				prepStmt.setString(2, strSubMetric);

				ResultSet rs = prepStmt.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
		    	int nNumColumns = rsmd.getColumnCount();
					
		    	boolean more0 = rs.next();
					
		    	while ( more0) {
					String  tempstr1 = rs.getString(1).trim();
					String  tempstr2 = rs.getString(2).trim();
					
		        	// For "all", each row becomes its own line, node names in descending order.
		        	sData[nStrings++] = "'"+tempstr1 + "' " + tempstr2 + " ";
	    	    	more0 = rs.next();
				}
				
				rs.close();
       			rs = null;
   				prepStmt.close();
   				prepStmt = null;
			}
        }
		catch (SQLException ex) {
       		System.err.println("SQLException: GetTopData "+ex.getMessage());
       	}
	}
	else {
		strColumn = "diskname";
		try {
			if(strItemName.equalsIgnoreCase("all") == false) {
				sData[nStrings] = "'"+strItemName+"'";
				// columnOf resolves the submetric to a real column name before it is placed in the
				// SQL text; an unknown name throws SQLException, which the handler below reports.
				strSQL = "Select "+columnOf(strGraphTable, strSubMetric)+" from " + strGraphTable +
				" where CTimeId = ? and "+strColumn+" = ? "+
				"order by offset";
				
				PreparedStatement prepStmt = con.prepareStatement(strSQL);
				
				prepStmt.setInt(1, nTime);
				prepStmt.setString(2, strItemName);
				ResultSet rs = prepStmt.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
		    		int nNumColumns = rsmd.getColumnCount();
		    		boolean more0 = rs.next();
		        
		    		while ( more0) {
					String  tempstr = rs.getString(1);
					sData[nStrings] += " "+tempstr;
		            		more0 = rs.next();
				}

				nStrings++;

		   		rs.close();
       			rs = null;
   				prepStmt.close();
   				prepStmt = null;
       			}
			else {
				strSQL = "Select distinct("+strColumn+") from " + strGraphTable +
				" where CTimeId = ? "+"order by "+strColumn+" desc";
				
				PreparedStatement prepStmt = con.prepareStatement(strSQL);
				
				prepStmt.setInt(1, nTime);
				ResultSet rs = prepStmt.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
		    		int nNumColumns = rsmd.getColumnCount();
		    		boolean more0 = rs.next();
		        
		    		while ( more0) {
					String  tempstr = rs.getString(1).trim();
            				sData[nStrings++] = "'"+tempstr+"'";
		            		more0 = rs.next();
				}

       			rs.close();
       			rs = null;
       			prepStmt.close();
       			prepStmt = null;

			rsmd = null;			
			String subMetricColumn = columnOf(strGraphTable, strSubMetric);
			// Starts at 1 because sData[0] holds the axis. Each disk's values are appended in
			// offset order.
			for (int i = 1; i < nStrings; i++) {
				strSQL = "Select "+subMetricColumn+" from " + strGraphTable +
					" where "+strColumn+" = ? and CTimeId = ? order by offset";
				
				prepStmt = con.prepareStatement(strSQL);
				prepStmt.setString(1, sData[i].substring(1, sData[i].length() - 1));
				prepStmt.setInt(2, nTime);
				rs = prepStmt.executeQuery();
				rsmd = rs.getMetaData();
		    		int cc = rsmd.getColumnCount();
		    		more0 = rs.next();
					
				while ( more0) {
					String  tempstr = rs.getString(1);
					sData[i] += " "+tempstr.trim();
		            		more0 = rs.next();
				}
				rs.close();
				prepStmt.close();
        		rs = null;
        		prepStmt = null;
			}
			}
        	}
		catch (SQLException ex) {
       		System.err.println("SQLException: GetTopData "+ex.getMessage());
       	}
	}

	LineCount = Integer.toString(nStrings - 1);
	}


    /**
     * Finds the time row for each day and node by start date and node name. Date.getMonth is
     * zero-based and getYear counts from 1900, hence the +1 and +1900. A cell with no row stays 0,
     * which the grid loaders treat as no data; dates needs at least DAYS entries and nodes at
     * least NODES.
     */
    int[][] getTimeIds (String[] nodes, Date[] dates) {
        int [][] ids = new int[DAYS][NODES];
		for(int i=0; i<DAYS; i++) {
            for(int j=0; j<NODES; j++) {
                String strSQL = "Select timeid from time where start_day = ? and start_month = ? and start_year = ? "+
                                   "and nodename = ?";
        	    try {
        			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
        
        			prepStmt1.setInt (1, dates[i].getDate());
        			prepStmt1.setInt (2, (dates[i].getMonth()+1));
        			prepStmt1.setInt (3, (dates[i].getYear()+1900));
                    prepStmt1.setString(4, nodes[j]);
        			ResultSet rs1 		= prepStmt1.executeQuery();
        			boolean   more0 	= rs1.next();
        
        			if (more0)	ids[i][j] = rs1.getInt(1);
	        
        			rs1.close();
        			rs1 = null;
        			prepStmt1.close();
        			prepStmt1 = null;
	        
                }
                catch (SQLException ex) {
        		        System.err.println("SQLException: GetPointCount"+ex.getMessage());
        	    }
            }
        }
        return ids;
    }
    
    
    /**
     * For each node, finds the object id of the named metric for that node's OS, or 0 when none
     * matches.
     */
    public int[] getMetricId (String[] nodes, String metric) {
        int [] metricIds = new int[nodes.length];
        for(int i = 0; i<nodes.length; i++) {
            String strSQL = "select objectid from metricobject where name = ? and osid in (select osid from os where os " +
                            "in (select os from nodepolicy where nodename = ?))";
            try {
            	  PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
        
        		prepStmt1.setString (1, metric);
        		prepStmt1.setString (2, nodes[i]);
        		ResultSet rs1 		= prepStmt1.executeQuery();
        		boolean   more0 	= rs1.next();
                if(more0)    metricIds[i] = rs1.getInt(1);
                else    metricIds[i] = 0;
        
        		rs1.close();
           		rs1   = null;
        		prepStmt1.close();
           		prepStmt1 = null;
    	    }
            catch (SQLException ex) {
        		System.err.println("SQLException: GetPointCount"+ex.getMessage());
        	}
        }	
        
        return metricIds;
    }        
   
   /**
    * Maps the metric name, case-sensitively, to a fixed submetric name, then looks up its subclass
    * id per node. An unmapped metric searches for the empty name, and a missing row gives 0. nodes
    * and metricIds must have the same length.
    */
   public int[] getSubmetricId (String[] nodes, int[] metricIds, String metric) {
        int [] submetricIds = new int[metricIds.length];
        String submetric = "";
        if(metric.equals("CPU"))       submetric = "Utilization";
        if(metric.equals("Memory"))    submetric = "Utilization";
        if(metric.equals("Disk"))      submetric = "Overall I/O Rate";
        if(metric.equals("IP"))        submetric = "Packet Rate";
        
        for(int i = 0; i<nodes.length; i++) {
            String strSQL = "select subclassid from metricsubclass where name = ? and objectid = ?";
            
            try {
            	  PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
        
        		prepStmt1.setString (1, submetric);
        		prepStmt1.setInt (2, metricIds[i]);
                
        		ResultSet rs1 		= prepStmt1.executeQuery();
        		boolean   more0 	= rs1.next();
        
                if(more0)   submetricIds[i] = rs1.getInt(1);
                else    submetricIds[i] = 0;
        
        		rs1.close();
           		rs1   = null;
        		prepStmt1.close();
           		prepStmt1 = null;
    	    }
            catch (SQLException ex) {
        		System.err.println("SQLException: GetPointCount"+ex.getMessage());
        	}
        }	
        
        return submetricIds;
    }        
}

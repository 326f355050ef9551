/*
 * Loads one graph's series from a JDBC database into an array of text rows, then writes them out
 * as an "ARRAY" graph data file or as a CSV report. A caller assigns con, picks GraphType and
 * DType, and sets strGraphTable and strItemName where the custom or cluster loaders are used. The
 * time, OS and offset lookups fill timeBase, strStartTime, strEndTime, strOS and strOffset, and
 * the count queries fill nLineCount and nPointCount along with their text forms LineCount and
 * PointCount. A loader (getData, getCustomData, getClusterData, getMDData, getStackedData)
 * rebuilds sData so that most variants hold the offsets in row 0 and one "'name' values" row per
 * series, with nStrings counting the filled rows. The writers consume that shared state, so
 * offsets and counts must be loaded before the rows that copy or pad against them; SQL errors are
 * printed and swallowed, leaving fields at their earlier values.
 */
package com.jalvanor.pawz.createimage;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class GraphData {
	private double[][] dData; 
	/**
	 * Rows of graph text: row 0 is usually the space-separated offset list and each later row a
	 * quoted series name followed by its values; each loader that rebuilds it allocates 512 slots,
	 * so more rows than that throw ArrayIndexOutOfBoundsException.
	 */
	private String[] sData;
	/**
	 * Number of filled rows in sData; the writers and printData emit exactly rows 0 to nStrings-1.
	 */
	private int nStrings;
	/**
	 * Highest LINEID seen by getGraphData; it is raised there but never reset in this class, so it
	 * carries over between calls.
	 */
	int maxLineCount, curLineCount;
	/**
	 * GraphType 3 routes getData, getCustomData and writeData to the pie variants; DType 4 makes
	 * getOS look in the cluster tables; nPollSec and graphId cache the last query result and are
	 * returned again when a later query finds no row.
	 */
	int nPollSec,graphId,GraphType,nLineCount,nPointCount,nTimeId,DType;
	/**
	 * Shared by all instances; only getClusterTopData writes to it here.
	 */
	static FileLogger logger = FileLogger.getLogger();
	/**
	 * LineCount and PointCount are the text forms written in the writeData header and parsed back
	 * by getExceptionData; strOffset is the offset row that the top-data loaders copy into
	 * sData[0].
	 */
	String strOS, strNodeName, strNodeType, strStartTime, strEndTime,strTitle,strGraphTitle, strOffset, LineCount, PointCount;
        /**
         * "all" in any letter case selects every item of the table; any other value names the one
         * item to load.
         */
        String strItemName = "";
        /**
         * Several methods uppercase this in place and then look for "DISK" or "CLUSTERAGGREGATE"
         * in it to choose the item column and the query shape.
         */
        String strGraphTable = "";
        /**
         * Caret-separated list of days in dd-Mon-yyyy form or first:last day ranges, taken from
         * the export info string and expanded by buildExDateRange.
         */
        String ExDateSet = "";
        /**
         * isMultiple makes writeToCSV print only points that fall on a day in dates; isStacked
         * makes it label points with hour and minute only and leave out the period line.
         */
        boolean isMultiple = false;
        boolean isStacked = false;
        /**
         * Midnight Date values for the selected days; filled by buildExDateRange and searched with
         * onlyDate results, which matches because Date.equals compares the millisecond instant.
         */
        ArrayList dates;

	/**
	 * Instant that writeToCSV adds each offset to when it builds the time column.
	 */
	Date timeBase;
	/**
	 * Left null by the constructor; a caller must assign it before any query method runs, or
	 * prepareStatement throws NullPointerException.
	 */
	Connection con=null;

	/**
	 * Starts with zero counts in both numeric and text form, a non-pie graph type and the node
	 * (non-cluster) data type.
	 */
	public GraphData() {
		sData = null;
		dData = null;
		LineCount = "0";
		PointCount = "0";	
		GraphType = 1;
		DType = 0;
	}
	/**
	 * Sets timeBase from the start fields of the time row; when no row matches, or the query
	 * fails, timeBase keeps its earlier value.
	 */
	public void getTimeInfo(int nTime) {
		String qs = new String("Select start_minute,start_hour,start_day,start_month,start_year from time where timeid = ?");
		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs);
			prepStmt0.setInt(1,nTime);
			ResultSet rs0 = prepStmt0.executeQuery();
			boolean more0 = rs0.next();
			if (more0) {
				int nMin = rs0.getInt(1);
				int nHour = rs0.getInt(2);
				int nDay = rs0.getInt(3);
				int nMonth = rs0.getInt(4);
				int nYear = rs0.getInt(5);
				// The Date(int, ...) constructor counts years from 1900 and months from zero, so a
				// stored year Y becomes Y-1900 and a stored month 1 becomes 0.
				nYear = nYear - 1900;
				timeBase = new Date(nYear,nMonth - 1,nDay,nHour,nMin,0);
			}
			rs0.close();
			rs0 = null;
			prepStmt0.close();
			prepStmt0 = null;
		} catch (SQLException ex) {
				System.err.println("SQLException: getTimeInfo " + ex.getMessage());
		}
	}
	
	/**
	 * Same result as getTimeInfo but for cluster time rows, whose start is a single text column.
	 */
	public void getClusterTimeInfo(int nTime) {
		String qs = new String("  Select starttime from clustertime where ctimeid = ?");
		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs);
			prepStmt0.setInt(1,nTime);
			ResultSet rs0 = prepStmt0.executeQuery();
			boolean more0 = rs0.next();
			if (more0) {
				// Splitting on either '-' or ':' turns text shaped MM-DD-YYYY:hh:mm into five
				// parts, so index 0 is the month, 1 the day, 2 the year, 3 the hour and 4 the
				// minute; fewer parts or a non-numeric part throws a runtime exception that the
				// SQLException handler does not catch.
				String[] parts = rs0.getString(1).trim().split("[-:]");
				int nMin = Integer.parseInt(parts[4]);
				int nHour = Integer.parseInt(parts[3]);
				int nDay = Integer.parseInt(parts[1]);
				int nMonth = Integer.parseInt(parts[0]);
				int nYear = Integer.parseInt(parts[2]);
				nYear = nYear - 1900;
				timeBase = new Date(nYear,nMonth - 1,nDay,nHour,nMin,0);
			}
			rs0.close();
			rs0 = null;
			prepStmt0.close();
			prepStmt0 = null;
		} catch (SQLException ex) {
				System.err.println("SQLException: getTimeInfo " + ex.getMessage());
		}
	}
	/**
	 * A value of 3 switches the loaders and writers to their pie forms.
	 */
	public void setGraphType( int GT) {
		GraphType = GT;
	}
	
	/**
	 * Only the value 4 is tested, by getOS.
	 */
	public void setDType(int DT) {
		DType = DT;
	}

	/**
	 * Looks up the OS text for the node or cluster that owns the given time id and stores it
	 * trimmed in strOS, which writeToCSV prints when not null.
	 */
	public void getOS(int nTime) {
		String qs = null;
		if (DType != 4)
			qs = "  select OS from nodepolicy where nodename = (select nodename from time where timeid = ?)";
		else
			qs = "  select OS from cluster where clusterid = (select clusterid from clustertime where ctimeid = ?)";
		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs);
			prepStmt0.setInt(1,nTime);
			ResultSet rs0 = prepStmt0.executeQuery();
			
			boolean more0 = rs0.next();
			// With no matching row strOS keeps whatever an earlier call stored.
			if (more0) {
				strOS = rs0.getString(1);
			} 
			// getString yields null for an SQL NULL, hence the check before trimming.
			if (strOS != null)
				strOS = strOS.trim();
			rs0.close();
			rs0 = null;
			prepStmt0.close();
			prepStmt0 = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: GetOS " + ex.getMessage());
		}
	}

	/**
	 * Formats the start of a time row with Date.toString into strStartTime; unlike getTimeInfo it
	 * leaves timeBase alone.
	 */
	public void getStartTimeString(int nTime) {
		String qs = "  Select start_minute,start_hour,start_day,start_month,start_year from time where timeid = ?";
		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs);
			prepStmt0.setInt(1,nTime);
			ResultSet rs0 = prepStmt0.executeQuery();
			boolean more0 = rs0.next();
			if (more0) {
				int nMin = rs0.getInt(1);
				int nHour = rs0.getInt(2);
				int nDay = rs0.getInt(3);
				int nMonth = rs0.getInt(4);
				int nYear = rs0.getInt(5);
				nYear = nYear - 1900;
				Date ds = new Date(nYear,nMonth - 1,nDay,nHour,nMin,0);
				strStartTime = ds.toString();
			}
			rs0.close();
			rs0 = null;
			prepStmt0.close();
			prepStmt0 = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: GetStartTimeString " + ex.getMessage());
		}
	}
	
	/**
	 * Parses the cluster starttime text by cutting it at successive separators, then stores both
	 * the formatted text in strStartTime and the instant in timeBase.
	 */
	public void getClusterStartTimeString(int nTime) {
		String qs = "  Select starttime from clustertime where ctimeid = ?"; 
		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs);
			prepStmt0.setInt(1,nTime);
			ResultSet rs0 = prepStmt0.executeQuery();
			boolean more0 = rs0.next();
			if (more0) {
				// strStartTime doubles as the parse cursor: each step keeps only the text after
				// the separator just found.
				strStartTime = rs0.getString(1); //parsed as mm-dd-yyyy:hh:mm
				int nMonth, nDay, nYear, nHour,nMin;

				int startIndex = strStartTime.indexOf("-");
				if (startIndex > -1) {
					nMonth =(Integer.parseInt(strStartTime.substring(0,startIndex)));
					// Pre-incrementing startIndex skips the separator itself; tracing
					// MM-DD-YYYY:hh:mm, the cursor becomes DD-YYYY:hh:mm, then YYYY:hh:mm, then
					// hh:mm, then mm.
					strStartTime = strStartTime.substring(++startIndex);
					startIndex = strStartTime.indexOf("-");
					if (startIndex > -1) {
						nDay = Integer.parseInt(strStartTime.substring(0,startIndex));
						strStartTime = strStartTime.substring(++startIndex);
						startIndex = strStartTime.indexOf(":");
						if (startIndex > -1) {
							nYear = Integer.parseInt(strStartTime.substring(0,startIndex));
							nYear = nYear - 1900;
							strStartTime = strStartTime.substring(++startIndex);
							startIndex = strStartTime.indexOf(":");
							// If a separator is missing the nesting stops early and strStartTime
							// is left holding the partly consumed text instead of a formatted
							// date.
							if (startIndex > -1) {
								nHour = Integer.parseInt(strStartTime.substring(0,startIndex));
							strStartTime = strStartTime.substring(++startIndex);
								nMin = Integer.parseInt(strStartTime);
								Date ds = new Date(nYear,nMonth - 1,nDay,nHour,nMin,0);
                                                                timeBase = new Date(nYear,nMonth - 1,nDay,nHour,nMin,0);
								strStartTime = ds.toString();
							}
						}
					}
				}
			}
			rs0.close();
			rs0 = null;
			prepStmt0.close();
			prepStmt0 = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: GetStartTimeString " + ex.getMessage());
		}
	}
	
	/**
	 * Mirrors getClusterStartTimeString for the endtime column, storing the formatted text in
	 * strEndTime but not touching timeBase.
	 */
	public void getClusterEndTimeString(int nTime) {
		String qs = "  Select endtime from clustertime where ctimeid = ?"; 
		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs);
			prepStmt0.setInt(1,nTime);
			ResultSet rs0 = prepStmt0.executeQuery();
			boolean more0 = rs0.next();
			if (more0) {
				strEndTime = rs0.getString(1); //parsed as mm-dd-yyyy:hh:mm
				int nMonth, nDay, nYear, nHour,nMin;

				int startIndex = strEndTime.indexOf("-");
				if (startIndex > -1) {
					nMonth =(Integer.parseInt(strEndTime.substring(0,startIndex)));
					strEndTime = strEndTime.substring(++startIndex);
					startIndex = strEndTime.indexOf("-");
					if (startIndex > -1) {
						nDay = Integer.parseInt(strEndTime.substring(0,startIndex));
						strEndTime = strEndTime.substring(++startIndex);
						startIndex = strEndTime.indexOf(":");
						if (startIndex > -1) {
							nYear = Integer.parseInt(strEndTime.substring(0,startIndex));
							nYear = nYear - 1900;
							strEndTime = strEndTime.substring(++startIndex);
							startIndex = strEndTime.indexOf(":");
							if (startIndex > -1) {
								nHour = Integer.parseInt(strEndTime.substring(0,startIndex));
								strEndTime = strEndTime.substring(++startIndex);
								nMin = Integer.parseInt(strEndTime);
								Date ds = new Date(nYear,nMonth - 1,nDay,nHour,nMin,0);
								strEndTime = ds.toString();
							}
						}
					}
				}
			}
			rs0.close();
			rs0 = null;
			prepStmt0.close();
			prepStmt0 = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: GetStartTimeString " + ex.getMessage());
		}
	}
	
	/**
	 * Formats the end fields of a time row into strEndTime with the same year and month
	 * adjustments as the start lookup.
	 */
	public void getEndTimeString(int nTime) {
		String qs = "  Select end_minute,end_hour,end_day,end_month,end_year from time where timeid = ?";
		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs);
			prepStmt0.setInt(1,nTime);
			ResultSet rs0 = prepStmt0.executeQuery();
			boolean more0 = rs0.next();
			if (more0) {
				int nMin = rs0.getInt(1);
				int nHour = rs0.getInt(2);
				int nDay = rs0.getInt(3);
				int nMonth = rs0.getInt(4);
				int nYear = rs0.getInt(5);
				nYear = nYear - 1900;
				Date ds = new Date(nYear,nMonth - 1,nDay,nHour,nMin,0);
				strEndTime = ds.toString();
			}
			rs0.close();
			rs0 = null;
			prepStmt0.close();
			prepStmt0 = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: GetEndTimeString " + ex.getMessage());
		}
	}
	
	/**
	 * Reads the graph id and title for a metric object and subclass; graphId and strTitle keep
	 * their previous values when nothing matches, so the returned id is then the earlier one, or 0
	 * before any match.
	 */
	public int getGraphId(int metricId, int subClassId) {
		String qs0 = "select graphid,graphtitle from metriccounter where objectid=? and subclassid=?";
		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs0);
			prepStmt0.setInt(1,metricId);
			prepStmt0.setInt(2, subClassId);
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
		} catch (SQLException ex) {
			System.err.println("SQLException: GetGraphID" + ex.getMessage());
		}
		return graphId;
	}

	/**
	 * Takes the first offsetString of the time id in intvid order and stores it in strOffset with
	 * commas turned into spaces, so "0,5,10" becomes "0 5 10", the space-separated form that row 0
	 * of sData needs.
	 */
	public void getOffsets(int nTime) {
		String sOffset = "";
		String sQueryOffset = "";
		String strSQL = "Select offsetString from interval where TimeId = ?  " + "order by intvid";
		strOffset ="";  
		try {
			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			prepStmt1.setInt(1,nTime);
			ResultSet rs0 = prepStmt1.executeQuery();

			boolean more0 = rs0.next();
			if (more0) {
				strOffset = rs0.getString(1);
				strOffset = strOffset.replace(',',' ');
			}
			
                        rs0.close();
                        rs0 = null;
                        prepStmt1.close();
                        prepStmt1 = null;

			StringTokenizer st = new StringTokenizer(sQueryOffset,",");
			while (st.hasMoreTokens()) {
				sOffset = st.nextToken();		
				int nOffset = new Integer(sOffset.trim()).intValue();
				nOffset = nOffset * 60;
				strOffset += " "+Integer.toString(nOffset);		
			}
		}
		catch (SQLException ex) {
				System.err.println("SQLException: GetOffsets " + ex.getMessage());
		}
	}

	/**
	 * Loads a saved export for a user: first strOS for the named node or cluster, then one
	 * ExportGraph row whose info string sets the title and time range and whose value string
	 * becomes sData.
	 */
	public void getMDData(String strUserName,String nodename, String ostype,String strGraphType) {

                String TimeStr = "";
                String SeriesData="";
                String SeriesName="";
                String value = "";
                String info = "";
                int length = 0;

		// Counts are zeroed first so that a missing export row leaves a header of zeros rather
		// than figures from an earlier graph.
		nPointCount = 0;
                PointCount = Integer.toString(nPointCount);
		nLineCount=0;
                LineCount = Integer.toString(nLineCount);
		sData = new String[512];
		nStrings = 0;
		String strSQL = "";
                try {
                    // "node" in any case selects the node policy table; any other ostype is
                    // treated as a cluster name.
                    if (ostype.equalsIgnoreCase("node"))
		       strSQL = "Select os from nodepolicy where nodename = ?";
                    else
	    	       strSQL = "Select os from cluster where clustername = ?";

		    PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
		    prepStmt1.setString(1,nodename);
                    ResultSet rs0 = prepStmt1.executeQuery();
		    boolean more0 = rs0.next();
                    if (more0) {
		              strOS = rs0.getString(1);
                    }

                    rs0.close();
                    rs0 = null;
                    prepStmt1.close();
                    prepStmt1 = null;


                    // A non-base graph type is read only if its info matches the user's base
                    // export, which keeps an overlay tied to the base graph's title and time
                    // range.
                    if (strGraphType.equalsIgnoreCase("BASE"))
		       strSQL = "Select pointcount, seriescount, length, info, value from ExportGraph where username = ? and graphtype = ?";
                    else
			strSQL = "Select pointcount, seriescount, length, info, value from ExportGraph where username = ? and graphtype = ? and info = (select info from ExportGraph where username = ? and graphtype = 'base')";

		    prepStmt1 = con.prepareStatement(strSQL);
		    prepStmt1.setString(1,strUserName);
                    prepStmt1.setString(2,strGraphType);

                    // The third placeholder exists only in the overlay query, so binding it for
                    // BASE would fail.
                    if (!strGraphType.equalsIgnoreCase("BASE"))
		    	    prepStmt1.setString(3,strUserName);

		    System.out.println("SQL = " + strSQL);

                    rs0 = prepStmt1.executeQuery();
		    more0 = rs0.next();
                    if (more0) {
		              nPointCount = rs0.getInt(1);
                	      PointCount = Integer.toString(nPointCount);

		              nLineCount = rs0.getInt(2);
                              LineCount = Integer.toString(nLineCount);

                              length = rs0.getInt(3);
		              info = rs0.getString(4);
        	              value = rs0.getString(5);
                    }

                    rs0.close();
                    rs0 = null;
                    prepStmt1.close();
                    prepStmt1 = null;

                    // info tokens are '@'-separated keyword and value groups: TITLE is followed by
                    // one title token and TIME by the date fields.
                    if (info.length() > 0) {
				StringTokenizer st1 = new StringTokenizer(info,"@");
                        	String temp;
 		                while (st1.hasMoreTokens()) {
                     			temp = st1.nextToken(); 
					if (temp.equalsIgnoreCase("TITLE"))
						strTitle = st1.nextToken();
					if (temp.equalsIgnoreCase("TIME")) {
						int sMonth, sDay, sYear, sHour, sMin, eMonth,eDay, eYear, eHour,eMin; 
                                                // countTokens reports the tokens still left after
                                                // TIME; ten or more means month, day, year, hour and
                                                // minute for the start and then again for the end.
                                                if (st1.countTokens() >= 10) { // Time tokens = 10
                                                        sMonth = Integer.parseInt(st1.nextToken()) -1;
                                                        sDay = Integer.parseInt(st1.nextToken());
                                                        sYear = Integer.parseInt(st1.nextToken()) - 1900;
                                                        sHour = Integer.parseInt(st1.nextToken());
                                                        sMin = Integer.parseInt(st1.nextToken());

                                                        eMonth = Integer.parseInt(st1.nextToken()) -1;
                                                        eDay = Integer.parseInt(st1.nextToken());
                                                        eYear = Integer.parseInt(st1.nextToken()) - 1900;
                                                        eHour = Integer.parseInt(st1.nextToken());
                                                        eMin = Integer.parseInt(st1.nextToken());

                                                        timeBase = new Date(sYear,sMonth,sDay,sHour,sMin,0);
                                                        strStartTime = timeBase.toString();
                                                        // The end is built with 59 seconds so that the whole
                                                        // last minute falls inside the stated period.
                                                        strEndTime = new Date(eYear,eMonth,eDay,eHour,eMin,59).toString();

                                                        // An eleventh token is the day set for writeToCSV
                                                        // and turns on isMultiple; a twelfth turns on
                                                        // isStacked and moves timeBase back to midnight of
                                                        // the start day, so offsets are measured from the
                                                        // start of that day while strStartTime keeps the
                                                        // real start time.
                                                        if (st1.hasMoreTokens()) {
                                                                ExDateSet = st1.nextToken();
                                                                isMultiple = true;
                                                                if (st1.hasMoreTokens()) {
                                                                isStacked = true;
                                                                timeBase = new Date(sYear,sMonth,sDay,0,0,0);
                                                                strStartTime = new Date(sYear,sMonth,sDay,sHour,sMin,0).toString();
                                                                }
                                                        }
						}
						else { //no hour and minute fields specified
                                                        // With fewer than ten tokens only month, day and
                                                        // year are read for each end, and the range is
                                                        // widened to 00:00:00 through 23:59:59 so both days
                                                        // are covered in full.
                                                        sMonth = Integer.parseInt(st1.nextToken()) -1;
                                                        sDay = Integer.parseInt(st1.nextToken());
                                                        sYear = Integer.parseInt(st1.nextToken()) - 1900;

                                                        eMonth = Integer.parseInt(st1.nextToken()) -1;
                                                        eDay = Integer.parseInt(st1.nextToken());
                                                        eYear = Integer.parseInt(st1.nextToken()) - 1900;

                                                        timeBase = new Date(sYear,sMonth,sDay,0,0,0);
                                                        strStartTime = timeBase.toString();
                                                        strEndTime = new Date(eYear,eMonth,eDay,23,59,59).toString();
						}

					}
                        	}
		     }
                     
                     if (value.length() > 0) {
                     	StringTokenizer st2 = new StringTokenizer(value,"@");
			System.out.println("FULL STRING = " + value);

			if (st2.hasMoreTokens()) {
				System.out.println("nstrings = " + nStrings);
		     		sData[0] = "";
		     		// StringTokenizer never returns empty tokens, but a whitespace-only token
		     		// trims to empty; this loop skips such tokens so sData[0] gets the first
		     		// non-blank one, the time row.
		     		while (sData[0].length() <= 0 && st2.hasMoreTokens())
		     			if (st2.hasMoreTokens())
		     				sData[0]=st2.nextToken().trim();
		     		System.out.println("TIME = "+ sData[0]);
		     		nStrings++;
			}
			
	     		// Each pass consumes two tokens, a series name and its data; an odd number of
	     		// remaining tokens makes the second nextToken throw NoSuchElementException, which
	     		// the SQLException handler does not catch.
	     		while (st2.hasMoreTokens()) {
        	               	SeriesName = st2.nextToken();
	    	             	SeriesData = st2.nextToken();
                                System.out.println("nstrings = " + nStrings);
				System.out.println("SeriesName: " + SeriesName);
	     	              	// Wrapping the name in single quotes gives the "'name' values" shape
	     	              	// that writeToCSV splits on the quote character.
	     	              	sData[nStrings] = "'"+SeriesName.trim() + "'"+" " + SeriesData.trim(); 
	     	              	System.out.println("DATA = " + sData[nStrings]);
     	               		nStrings++;
		    	} 
	     	} 
        	}
                catch (SQLException ex) {
                	System.err.println("SQLException: getMDData " + ex.getMessage());
                }
	}
	//Retrieve stacked graph data from Stacked_Export_Graph
	public void getStackedData(int iID,String nodename, String ostype,String strGraphType) {

                String TimeStr = "";
                String SeriesData="";
                String SeriesName="";
                String value = "";
                String info = "";
                int length = 0;

		nPointCount = 0;
                PointCount = Integer.toString(nPointCount);
		nLineCount=0;
                LineCount = Integer.toString(nLineCount);
		sData = new String[512];
		nStrings = 0;
		String strSQL = "";
                try {
                    if (ostype.equalsIgnoreCase("node"))
		       strSQL = "Select os from nodepolicy where nodename = ?";
                    else
	    	       strSQL = "Select os from cluster where clustername = ?";

		    PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
		    prepStmt1.setString(1,nodename);
                    ResultSet rs0 = prepStmt1.executeQuery();
		    boolean more0 = rs0.next();
                    if (more0) {
		              strOS = rs0.getString(1);
                    }

                    rs0.close();
                    rs0 = null;
                    prepStmt1.close();
                    prepStmt1 = null;


                    // BASE reads basedata; any other graph type reads overlaydata from the same
                    // row.
                    if (strGraphType.equalsIgnoreCase("BASE"))
		       strSQL = "Select info, linecount, numpoints, basedata from Stacked_Export_Graph where id = ?";
                    else
			strSQL = "Select info, linecount, numpoints, overlaydata from Stacked_Export_Graph where id = ?";

		    prepStmt1 = con.prepareStatement(strSQL);
		    prepStmt1.setInt(1,iID);

		   System.out.println("SQL = " + strSQL);

                    rs0 = prepStmt1.executeQuery();
		    more0 = rs0.next();
                    if (more0) {
				info = rs0.getString(1);
		              	nLineCount = rs0.getInt(2);
                              	LineCount = Integer.toString(nLineCount);

				nPointCount = rs0.getInt(3);
                		PointCount = Integer.toString(nPointCount);
		              	value = rs0.getString(4);
				// Only the text LineCount becomes "1" for an overlay; nLineCount keeps the stored
				// line count.
				if (! strGraphType.equalsIgnoreCase("BASE"))
					LineCount = "1";

                    }

                    rs0.close();
                    rs0 = null;
                    prepStmt1.close();
                    prepStmt1 = null;

		if (info .length() > 0) {
				StringTokenizer infotoken = new StringTokenizer(info,"@");
				// Here the ten info tokens run day, month, year, hour, minute for the start and
				// then for the end, day first unlike the TIME fields in getMDData.
				if ( infotoken.countTokens() >= 10) {
					int m1,m2,d1,d2,y1,y2,hh1,hh2,mm1,mm2;
					d1 = Integer.parseInt(infotoken.nextToken());
					m1 = Integer.parseInt(infotoken.nextToken());
					y1 = Integer.parseInt(infotoken.nextToken());
					hh1 = Integer.parseInt(infotoken.nextToken());
					mm1 = Integer.parseInt(infotoken.nextToken());
	
					d2 = Integer.parseInt(infotoken.nextToken());
					m2 = Integer.parseInt(infotoken.nextToken());
					y2 = Integer.parseInt(infotoken.nextToken());
					hh2 = Integer.parseInt(infotoken.nextToken());
					mm2 = Integer.parseInt(infotoken.nextToken());
	
					// timeBase is midnight of the start day, as in the stacked branch of
					// getMDData, while strStartTime and strEndTime carry the actual times; with y1
					// as Y and m1 as 1 the Date receives Y-1900 and 0.
					timeBase = new Date(y1 - 1900,m1-1,d1,0,0,0);
					strStartTime = new Date(y1 - 1900,m1-1,d1,hh1,mm1,0).toString();
					strEndTime = new Date(y2 - 1900,m2-1,d2,hh2,mm2,59).toString();
				}
		}

		// Tokens are stored from row 0 on with no added quoting, so row 0 is whatever the first
		// token holds and later rows keep their stored form.
		if (value.length() > 0 ) {
				StringTokenizer valuetoken = new StringTokenizer(value,"@");
				while (valuetoken.hasMoreTokens() ) {
					sData[nStrings] = valuetoken.nextToken();
					System.out.println(sData[nStrings]);
					nStrings++;
				}
		}

		

               }catch (SQLException se)
               {
                  System.out.println(se.toString());
               }catch(Exception e)
               {
                  System.out.println(e.toString());
               }
         }
	 
	/**
	 * Removes the stacked export with the given id, then every stacked row whose tstamp is more
	 * than one day older than the database's current date.
	 */
	public void cleanStackedTable(int id)
         {
               try {
                    String strSQL = "Delete from Stacked_Export_Graph where id = ?";
                    PreparedStatement prepStmt1 = con.prepareStatement(strSQL);

                    prepStmt1.setInt(1,id);
                    prepStmt1.execute();
                    prepStmt1.close();

		    // This purge does not depend on id; it runs only if the first delete succeeded,
		    // because an exception skips straight to the handler.
		    strSQL = "Delete from Stacked_Export_Graph where (DATEDIFF(DAY,CONVERT(SMALLDATETIME ,tstamp, 120),CONVERT(SMALLDATETIME ,GETDATE(), 120))>1) ";
		    prepStmt1 = con.prepareStatement(strSQL);
				
		    prepStmt1.execute();

                    prepStmt1.close();
                    prepStmt1 = null;

               }catch (SQLException se)
               {
                  System.out.println("Can not delete: " + se.toString());
               }
         }

	/**
	 * Reads the comma-separated offsets for a custom interval into strOffset, dropping the first
	 * one when there are more than two; call it after getCustomPointCount, because the drop also
	 * lowers nPointCount by one.
	 */
	public void getCustomOffsets(int nTime) {
		String sOffset = "";
		String sQueryOffset = "";
		try {
			strOffset = "";
			String strSQL = "Select offsetstring from interval where TimeId = ?";
			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			prepStmt1.setInt(1,nTime);
			ResultSet rs0 = prepStmt1.executeQuery();
			boolean more0 = rs0.next();
			if (more0) {
				String tempstr = rs0.getString(1).trim();
				StringTokenizer st = new StringTokenizer(tempstr,",");	
				// Example: "0,5,10,15" has four tokens, so "0" is skipped, strOffset becomes "5 10
				// 15" and the point count drops by one; getCustomTopData drops the first value of
				// each row under the same more-than-two rule, keeping rows and offsets aligned.
				if (st.countTokens() > 2) {
					st.nextToken();
					nPointCount--;
					PointCount = Integer.toString(nPointCount);
				}
				while (st.hasMoreTokens()) { 
					if (sQueryOffset.equals("")) 
						sQueryOffset = st.nextToken();
					else
						sQueryOffset += " " + st.nextToken();
				}
				sQueryOffset = sQueryOffset.replace(',',' ');	
			
			}
			rs0.close();
			rs0 = null;
			prepStmt1.close();
			prepStmt1 = null;
		}
		catch (SQLException ex) {
			System.err.println("SQLException: GetOffsets " + ex.getMessage());
		}
		// Assigned after the try, so a failed query still resets strOffset, to the empty string or
		// to the tokens gathered so far.
		strOffset = sQueryOffset;
	}

	/**
	 * Builds strOffset for cluster graphs; aggregate tables get a fixed list, others the distinct
	 * offsets stored for the time id.
	 */
	public void getClusterOffsets(int nTime) {
		strOffset = "";
		strGraphTable = strGraphTable.toUpperCase();
		int iPos = strGraphTable.indexOf("CLUSTERAGGREGATE");
		if (iPos != -1) {
				// 1440 entries of i*60 give " 0 60 120 ... 86340" without any query.
				for( int i = 0; i < 1440; i++) {
					strOffset += " " + Integer.toString(i*60);
				}
				return;
		}	
		// The table name cannot be bound, so it goes through identifier; the time id is still
		// bound.
		String strSQL = "Select distinct(offset) from " + identifier(strGraphTable) + " where CTimeId = ? order by offset";
		try {
			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			prepStmt1.setInt(1,nTime);
			ResultSet rs0 = prepStmt1.executeQuery();
			boolean more0 = rs0.next();
			while (more0) {
				int nOffset = rs0.getInt(1);
				// Each stored offset is multiplied by 60, so offsets 0 and 5 give " 0 300"; the
				// leading space does no harm because row 0 is later split on spaces.
				strOffset += " " + Integer.toString(nOffset*60);
				more0 = rs0.next();	
			}
			rs0.close();
			rs0 = null;
			prepStmt1.close();
			prepStmt1 = null;
		}
		catch (SQLException ex) {
			System.err.println("SQLException: GetClusterOffsets " + ex.getMessage());
		}
	}
	
	/**
	 * Counts rows of the graph with a positive Total, keeping the previous nLineCount if the query
	 * fails.
	 */
	public int getLineCount(int nTime, int nGraphId) {
		try {
			String strSQL = "Select count(*) from GraphData where TimeId = ?  " +
							"and Total > 0 and GraphId = ?";
			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			prepStmt1.setInt(1,nTime);
			prepStmt1.setInt(2,nGraphId);
			ResultSet rs1 = prepStmt1.executeQuery();
			boolean more0 = rs1.next();
			if (more0) {
				nLineCount = rs1.getInt(1);
			}
			rs1.close();
			rs1 = null;
			prepStmt1.close();
			prepStmt1 = null;
		}
		catch (SQLException ex) {
			System.err.println("SQLException: GetLineCount" + ex.getMessage());	
		}
		return nLineCount;
	}

	/**
	 * Takes the first of the distinct PointCount values; with no ORDER BY, rows that disagree
	 * leave the choice to the database, and the text PointCount is refreshed even when the query
	 * fails.
	 */
	public int getPointCount(int nTime,int nGraphId){
		System.out.println("nTime = " + nTime);
		String strSQL = "Select DISTINCT PointCount from GraphData where TimeId = ? and GraphId = ?";
	  	try {
			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			prepStmt1.setInt(1,nTime);
			prepStmt1.setInt(2,nGraphId);
			ResultSet rs1 = prepStmt1.executeQuery();
			boolean more0 = rs1.next();
			if (more0) {
				nPointCount = rs1.getInt(1);
			}
			rs1.close();
			rs1 = null;
			prepStmt1.close();
			prepStmt1 = null;
		}
		catch (SQLException ex) {
			System.err.println("SQLException: GetPointCount" + ex.getMessage());
		}
		PointCount = Integer.toString(nPointCount);
		System.out.println("nPointCount = " + nPointCount);
		return nPointCount;
	}
	
	/**
	 * Fills sData with the offset row followed by every graphdata text of the graph, highest Id
	 * first; PointCount is not touched here.
	 */
	public void getTopData(int nTime, int nGraphId) {
		int nDataPoints = 1;
		nStrings = 0;
		sData = new String[512];
		sData[0] = strOffset;
		nStrings++;
			
		try {
		  String strSQL = "Select graphdata from GraphData where TimeId = ? and GraphId = ? order by Id desc";
		  PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
		  prepStmt1.setInt(1,nTime);
		  prepStmt1.setInt(2,nGraphId);
		  ResultSet rs = prepStmt1.executeQuery();
	      ResultSetMetaData rsmd = rs.getMetaData();
		  int cc = rsmd.getColumnCount();		
		  boolean more = rs.next();
		  while (more) {
		    //get string
		    String tempstr = rs.getString(1);
			sData[nStrings++] = tempstr;
			more = rs.next();
		  }
		  rs.close();
		  rs = null;
		  prepStmt1.close();
		  prepStmt1 = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: GetTopData " + ex.getMessage());
		}
		// The offset row is not a line, hence the minus one.
		LineCount = Integer.toString(nStrings-1);		
	}
	
	/**
	 * Fills sData with the offset row and the graphdata texts in LINEID order; the query binds the
	 * graphId field, not metricId or subClassId, so getGraphId must run first.
	 */
	public double[][] getGraphData(int nTime, int metricId, int subClassId) {
		int nDataPoints = 1;
		String qs = "select POINTCOUNT, LINEID, graphdata from graphdata " +
			"where timeid = ? and graphid = ? order by Lineid";
		try {
                        nStrings = 0;
			sData = new String[512];
			sData[0] = strOffset;
			nStrings++;
			PreparedStatement prepStmt = con.prepareStatement(qs);
			prepStmt.setInt(1,nTime);
			prepStmt.setInt(2,graphId);
			ResultSet rs = prepStmt.executeQuery();
	      		ResultSetMetaData rsmd = rs.getMetaData();
			int cc = rsmd.getColumnCount();		
			boolean more = rs.next();
			while (more) {
			    // Each row overwrites PointCount, so the header uses the last row's POINTCOUNT.
			    PointCount = rs.getString(1);
                            int curLineCount= rs.getInt(2); 
                            if (curLineCount > maxLineCount)
                               maxLineCount = curLineCount;
			    //get string
		   	    String tempstr = rs.getString(3);
			    sData[nStrings++] = tempstr;
			    System.out.println("\n\n" +  sData[nStrings]);
			    more = rs.next();
		    }
                    LineCount = Integer.toString(nStrings-1);
	    	    rs.close();
			rs = null;
			prepStmt.close();
			prepStmt = null;
	
		} catch (SQLException ex) {
			System.err.println("SQLException: GetGraphData" + ex.getMessage());
		}
		return dData;
	}

	/**
	 * Builds a single threshold line from an exception value configured for the node and metric:
	 * row 0 is the offset row and row 1 the value repeated once per point.
	 */
	public double[][] getExceptionData(int nTime, int metricId, int subClassId, String nodeName) {
		nStrings = 0;
                String value = new String("");
		// nodeName goes to a LIKE match, so '%' or '_' in it act as wildcards; only the first
		// matching row is used.
		String qs = new String("Select a.value from exceptioncustom a, metriccounter b, nodepolicy c where (c.nodename like ?) and (a.nodepolicyid = c.nodepolicyid) and ((b.graphtitle like '%CPU Utilization%') or (b.graphtitle in ('Overall I/O Rate', 'Memory Utilization') and (b.subclassid = ?))) and (b.objectid = ?) and (a.counterid = b.counterid)");
		System.out.println(qs);

		try {
			PreparedStatement prepStmt = con.prepareStatement(qs);
			prepStmt.setString(1,nodeName);
			prepStmt.setString(2,String.valueOf(subClassId));
			prepStmt.setString(3,String.valueOf(metricId));
			ResultSet rs = prepStmt.executeQuery();
			if(rs.next()) {
				value = rs.getString(1);
			}
			rs.close();
			rs = null;
			prepStmt.close();
			prepStmt = null;

		} catch (SQLException ex) {
			System.err.println("SQLException: GetGraphData" + ex.getMessage());
		}

		if (value.length() > 0) {
			nStrings = 2;	
			sData = new String[512];
			sData[0] = strOffset;
			nLineCount = 1;  //Line Count fixed to 1, as we are only plotting Threshold values
			LineCount = Integer.toString(nLineCount);
  
			sData[1] = "'THRESHOLD'";

			// PointCount must hold a number from an earlier count call; Integer.parseInt throws
			// NumberFormatException on any other text.
			for(int i=0; i< Integer.parseInt(PointCount); i++){
			   sData[1] += value + " ";
			}
		} else {
			// Without a value all counts become zero and nStrings stays 0, so writeData writes
			// only an "ARRAY '' 0 0" header.
			nLineCount = 0;
			nPointCount = 0;
			LineCount = "0";
			PointCount = "0";
		}

		return dData;
	}

	/**
	 * Produces one "name average" row per graph line plus an optional Idle slice; the name is
	 * written as stored, with no added quotes.
	 */
	public double[][] getGraphPieData(int nTime, int metricId, int subClassId,boolean bTop) {

                //  1.  get line count for graph
                //  2.  get point count for graph
                //  3.  for each sequential line 
                //      get 2 things
                //        a. text name of each line
                //        b. value from each line

		int nDataPoints = 1; 
		int nHoleCount = 0;
                // This local hides the nPointCount field, so writePieData's header still reports
                // the field's value.
                int nPointCount = 0;
                float fTotal = 0;
                float fGrandTotal=0;

                // Refreshes nLineCount for the field graphId, the same id the data query binds.
                getLineCount(nTime,graphId);
		String qs = null;
                if (bTop)
		  qs = "Select NAME,POINTCOUNT,TOTAL,GRAPHDATA from GRAPHDATA " + "WHERE timeid = ? and graphid = ? " + "order by ID DESC";
		else
                  qs = "Select NAME,POINTCOUNT,TOTAL,GRAPHDATA from GRAPHDATA " + "WHERE timeid = ? and graphid = ? " + "order by LINEID";

		try {
                        nStrings = 0;
			sData = new String[512];
			// nStrings starts at 0 here, so the first pie row overwrites this offset row.
			sData[0] = strOffset;
                        PreparedStatement prepStmt = con.prepareStatement(qs);
                        prepStmt.setInt(1,nTime);
                        prepStmt.setInt(2,graphId);
                        ResultSet rs = prepStmt.executeQuery();
                        ResultSetMetaData rsmd = rs.getMetaData();
                        int cc = rsmd.getColumnCount(); 

                        boolean more = rs.next();

                        while (more) {

                          String strName = rs.getString(1);
                          nPointCount = rs.getInt(2);
                          fTotal = rs.getFloat(3);
                          String tempstr = rs.getString(4);
                          nHoleCount = getHoleCount(tempstr);
                          // getHoleCount returns 0, so the average is TOTAL divided by POINTCOUNT:
                          // a TOTAL of 300 over 4 points gives 75.0; a POINTCOUNT of 0 yields
                          // Infinity or NaN under float division rather than an exception.
                          float fAverage = fTotal/(nPointCount - nHoleCount);

                          fTotal += fAverage;
                          String fmtString = strName + " " + fAverage; 

                          fGrandTotal += fAverage;

                          sData[nStrings++] = fmtString;
			  more = rs.next();
	    	        }
                        // Computed before the Idle row is added, so LineCount is one less than the
                        // rows written.
                        LineCount = Integer.toString(nStrings - 1);
	    		rs.close();
			prepStmt.close();
			prepStmt = null;
			rs = null;
                        // Add an 'Idle' slice for the remaining percentage
                        if ( (graphId < 200) || (graphId == 310)) {
                                // Applies to graph ids below 200 and to id 310: averages 30 and 25
                                // give an 'Idle' slice of 45.0, and a sum over 100 gives a
                                // negative slice.
                                float fIdle = 100.0f - fGrandTotal;
                                String fmtString = "'Idle' " + fIdle;
                                sData[nStrings++] = fmtString;

			}
		} 
		catch (SQLException ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return dData;
	}

	/**
	 * Returns 0 for every input.
	 */
	public int getHoleCount(String dataString) {
		int nCount = 0;
		return nCount;
	}

	/**
	 * Table and column names cannot be bound as parameters, so they pass through here before
	 * concatenating: a plain identifier comes back unchanged and any other name is quoted.
	 */
	private String identifier(String name) {
		if (name.matches("[A-Za-z][A-Za-z0-9_]*"))
			return name;
		// Doubling each embedded quote keeps it inside the quoted name, so a"b becomes "a""b".
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Graph ids 130, 140, 150, 160, 230, 231, 232, 601 and 602 take the top path: their pie form
	 * is ordered by ID descending and their line form comes from getTopData; every other id uses
	 * LINEID order or getGraphData. getTopData binds gid, while the pie and getGraphData paths
	 * bind the graphId field.
	 */
	public void getData(int nTimeId, int gid, int metricId, int submetricId) {
		// loads the graph data from the database into sData
		if ( (gid==130) || (gid==140)|| (gid==150)|| (gid==160) )
                {
			if (GraphType == 3)
				getGraphPieData(nTimeId,metricId, submetricId,true);
			else
				getTopData(nTimeId, gid);
		}
		else if ( (gid==230) || (gid==231)|| (gid==232) )
                {
			if (GraphType == 3)
                        {
				getGraphPieData(nTimeId,metricId, submetricId,true);	
			}
			else
				getTopData(nTimeId, gid);
			
		}
		else if( (gid==601) ||(gid==602) ) {
			if (GraphType == 3)
				getGraphPieData(nTimeId, metricId,submetricId,true);
			else
				getTopData(nTimeId, gid);
		}	
		else {
			if (GraphType == 3) 
				getGraphPieData(nTimeId,metricId,submetricId,false);
	
			else
				getGraphData(nTimeId,metricId, submetricId);
		}
	}

	/**
	 * Custom tables: a pie graph sums each item in getCustomGraphPieData, anything else reads rows
	 * with getCustomTopData; strItemName, strGraphTable and nPointCount must be set first.
	 */
	public void getCustomData(int nTimeId, String strMetric, String strSubMetric) {
		if (GraphType == 3) 
			getCustomGraphPieData(nTimeId,strMetric,strSubMetric);
	
		else
			getCustomTopData(nTimeId,strMetric, strSubMetric);
	}

	/**
	 * GraphType is not consulted; cluster graphs always take the top-data path.
	 */
	public void getClusterData(int nTimeId, String strMetric, String strSubMetric) {
			getClusterTopData(nTimeId,strMetric, strSubMetric);
	}

	/**
	 * Dumps the filled rows to standard output.
	 */
	public void printData() {
		for(int i = 0; i < nStrings; i++)
			System.out.println(sData[i]);
	}

	/**
	 * Writes the header "ARRAY '' <rows> 1 <points>" and then each row on its own line; three pie
	 * rows with a point count of 3 give "ARRAY '' 3 1 3".
	 */
	public void writePieData(String fileName) {
		try {
			DataOutputStream outfile = new
					DataOutputStream(new FileOutputStream(fileName));

			String OutStr = "ARRAY '' " + nStrings + " 1" +" " + nPointCount  +"\n";

	  		// DataOutputStream.writeBytes keeps only the low eight bits of each char, so text
	  		// outside Latin-1 is altered.
	  		outfile.writeBytes(OutStr);
			for(int i = 0; i < nStrings; i++) {
				outfile. writeBytes(sData[i]);
	  			outfile.writeBytes("\n");
	  		}
			outfile.close();
	  	}
		catch(IOException e) {
	  		System.err.println("file graph.dat not opened");
		}
	}

	public void writeData(String fileName) {
		if (GraphType == 3) 
				writePieData(fileName);
		else {
	  		try {
	     			DataOutputStream outfile = new
                                     DataOutputStream(new FileOutputStream(fileName));

				// Non-pie header: "ARRAY '' ", LineCount, a space, PointCount; LineCount "2" and
				// PointCount "60" give "ARRAY '' 2 60".
				outfile.writeBytes("ARRAY \'\' ");
                 		outfile.writeBytes(LineCount);
  	        		outfile.writeBytes(" ");
	                 	outfile.writeBytes(PointCount);
                 		outfile.writeBytes("\n");

                                for(int i = 0; i < nStrings; i++) {
				    System.out.println("sData["+i+"] = " + sData[i]);
                                    outfile. writeBytes(sData[i]);
                                    outfile.writeBytes("\n");
                                }
                                outfile.close();
			}
	  		catch(IOException e) {
	     			System.err.println("file graph.dat not opened");
			}
                }
	}
        /**
         * Drops the time of day using the local-time Date constructor, giving the same midnight
         * value that getdate builds, so lookups in dates match.
         */
        public Date onlyDate(Date d) {
                        return new Date(d.getYear(),d.getMonth(),d.getDate());
        }
	/**
	 * Writes a CSV with a Time column followed by one column per series, under a header block with
	 * node or cluster name, OS, title and period.
	 */
	public void writeToCSV(String fileName, String NodeName, String Title, String graphtype1, String graphtype2) {
		                        
                // Row 0 is the header row and rows 1 to nPointCount hold one point each, so both
                // arrays are one longer than the point count.
                String[] csvData = new String[nPointCount+1];
                boolean[] excheck = new boolean[nPointCount+1];

                // Without a day filter every row is printed; with one, rows are only marked inside
                // the time loop.
                if (!isMultiple) {
                        for(int i = 0 ; i<= nPointCount; i++)
                                excheck[i] = true;
                }

		for(int i = 0; i <= nPointCount; i++)
			csvData[i] = "";

		

                System.out.println("Dates: " + ExDateSet);
                // Fills dates from ExDateSet before any point is tested against it.
                if (isMultiple)
                        buildExDateRange(ExDateSet);

                // A newline inside a row would split one CSV line, so newlines become spaces
                // before tokenizing.
                for(int i = 0; i < nStrings; i++)
                         sData[i] = sData[i].replace('\n',' ');

                csvData[0]  = "Time";
                StringTokenizer stime = new StringTokenizer(sData[0]," ");
		long TimeValue = 0; 
                long interval = 1000;
		
		// graphtype2 "0" or "3" scales offsets by 60000 ms, any other value by 1000 ms; with
		// 60000, offset 5 lands 300000 ms, five minutes, after timeBase.
		if (graphtype2.equals("0") || graphtype2.equals("3"))
			interval = 60000;
                
                Calendar calendar = Calendar.getInstance();
                String timeStr = new String();

                
		int ctr = 0;
                for(int k = 1; k <= nPointCount; k++) {
                        // When row 0 has fewer offsets than nPointCount, the remaining rows get no
                        // time label.
                        if  (stime.hasMoreTokens())
			{
					calendar.setTime(timeBase);
					TimeValue = calendar.getTimeInMillis() + (Integer.parseInt(stime.nextToken().trim()))*interval;
					calendar.setTimeInMillis(TimeValue);
					// A point whose day is not in dates is skipped with continue; its row gets no
					// time label, still receives values below, and is not printed because excheck
					// stays false.
					if (isMultiple) {
						if (dates.contains(onlyDate(calendar.getTime())))
							excheck[k] = true;
						else
							continue; 
					}				
					timeStr = calendar.getTime().toString();

					System.out.println("isStacked: " + isStacked);

					// Stacked graphs show only hour and minute for each point.
					if (isStacked) {
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
						timeStr = sdf.format(calendar.getTime());		
					}

					// Date.toString includes the zone name; " GMT" is cut out, other zone names
					// stay.
					timeStr = timeStr.replaceAll(" GMT","");
				    
					if(csvData[k].length() <= 0)	
                                		csvData[k] = timeStr;
					else
                                		csvData[k] += (","+timeStr);
			}
			System.out.println("csvData[" + k + "] = " + csvData[k]);
		}
		
                System.out.println("Build Data String");

                for(int i = 1; i < nStrings ; i++) {
                        // Splitting on the quote turns "'x' 1 2 3" into the name x and " 1 2 3";
                        // the name joins the header row and the values are spread one per point
                        // row.
                        StringTokenizer st = new StringTokenizer(sData[i],"'");
                        if (st.hasMoreTokens()) {
				if(csvData[0].length() <= 0)
                                	csvData[0] = st.nextToken();
				else
                                	csvData[0] = csvData[0] + ","+st.nextToken();
				System.out.println("csvData[0] = " + csvData[0]);

                        }
                        if (st.hasMoreTokens()) {
                                StringTokenizer st1 = new StringTokenizer(st.nextToken()," ");

                                // Values beyond nPointCount are ignored, and a series with fewer
                                // values leaves later rows short of that column.
                                for(int k = 1; k <= nPointCount; k++) {
                                        if  (st1.hasMoreTokens())
						if(csvData[k].length() <= 0)
                                                	csvData[k] = st1.nextToken().trim();
						else
                                                	csvData[k] += ","+st1.nextToken().trim();
				}
                        }
                }
		String output = "";
                try {
		PrintWriter outfile = new PrintWriter(new FileWriter(fileName));
		
		// Graph type "4" labels the name as a cluster.
		if (graphtype1.equalsIgnoreCase("4"))
			outfile.println("Cluster Name: " + NodeName);
		else
			outfile.println("Node Name: " + NodeName);

		if (strOS != null)
			outfile.println("OS: " + strOS);

		outfile.println("\n");

		outfile.println("Graph Title: " + Title);
		// strStartTime and strEndTime must be set by this point unless isStacked is on.
		if (!isStacked)
			outfile.println("Graph Period: " + strStartTime.replaceAll(" GMT","") + " To " + strEndTime.replaceAll(" GMT",""));
		outfile.println("\n");
				
                for(int j = 0; j <= nPointCount; j++)
		{
                                if (isMultiple) {
                                        // Row 0, the header, is always printed; other rows only
                                        // when their day was in dates.
                                        if (excheck[j] || j==0) {
                                               outfile.println(csvData[j]);
                                        }

					
				}
				else {
					outfile.println(csvData[j]);
				}
		}
	
                outfile.flush();
                outfile.close();
		}
		catch(IOException e) {
			System.err.println("file graph.dat not opened");
		}
	}
 
         /**
          * Expands a caret-separated day list into dates; each token is either a single
          * dd-Mon-yyyy day or first:last, which adds every day from first to last inclusive.
          */
         public void buildExDateRange(String exd){
                        StringTokenizer st = new StringTokenizer(exd,"^");
			String[] sdates = new String[st.countTokens()];
                        int i =0;

			dates = new ArrayList();
                        while (st.hasMoreTokens()) {
                         sdates[i] = st.nextToken();
			 if (sdates[i].indexOf(":") != -1) { 
					 System.out.println(sdates[i]);
					 StringTokenizer st1 = new StringTokenizer(sdates[i],":");
					 String first = st1.nextToken();
					 String last = st1.nextToken();
	
					 Date dfirst = getdate(first);
					 Date dlast = getdate(last);

					 dates.add(dfirst);

					 if (first.equals(last)) {
						if (!dates.contains(dfirst))
                                        		dates.add(dfirst);
					 }
					 else {
						 // The loop stops only when the stepped day equals last, so last must not
						 // come before first.
						 while (dfirst.compareTo(dlast) != 0)  {
						 	Calendar cal = Calendar.getInstance();
						 	// Calendar is lenient by default, so day+1 past the month's end rolls
						 	// into the next month; the getYear value goes into Calendar and back
						 	// into Date unchanged, so the 1900 offset cancels out.
						 	cal.set(dfirst.getYear(),dfirst.getMonth(),dfirst.getDate() + 1);
						 	dfirst = new Date(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
						 	dates.add(dfirst);
					 	}	
					 }
			}
			else {
				dates.add(getdate(sdates[i]));
			}
			i++;
		}
		int j = 0;
		for (;i< dates.size();i++)
			System.out.println(dates.get(j));

         }

         /**
          * Parses dd-Mon-yyyy into a local midnight Date by splitting on '-'; index 0 is the day,
          * 1 the month name and 2 the year, and a month name that getmonth does not know falls
          * back to January.
          */
         public Date getdate(String date){
                        String[] str = date.split("-");
                        return new Date(Integer.parseInt(str[2])-1900,getmonth(str[1]),Integer.parseInt(str[0]));
	}
	 
	/**
	 * Matching is case-sensitive on three-letter English abbreviations; "mar" or "March" return 0,
	 * the same as "Jan".
	 */
	public int getmonth(String mm){
                  if (mm.equals("Jan"))
                           return 0;
		  if (mm.equals("Feb"))
                           return 1;
             	  if (mm.equals("Mar"))
                           return 2;
	  	  if (mm.equals("Apr"))
                           return 3;
                  if (mm.equals("May"))
                           return 4;
                  if (mm.equals("Jun"))
                           return 5;
                  if (mm.equals("Jul"))
                           return 6;
                  if (mm.equals("Aug"))
                           return 7;
                  if (mm.equals("Sep"))
                           return 8;
                  if (mm.equals("Oct"))
                           return 9;
                  if (mm.equals("Nov"))
                           return 10;
                  if (mm.equals("Dec"))
                           return 11;
           return 0;
         }
 	/**
 	 * Returns poll_seconds of the time row, or the previous value when there is no row or the
 	 * query fails.
 	 */
 	public int getPollSec(int nTime) {
		String strSQL = "SELECT poll_seconds FROM Time WHERE TimeId = ?";
		try {
			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			prepStmt1.setInt(1,nTime);
			ResultSet rs1 = prepStmt1.executeQuery();
			boolean more0 = rs1.next();
			if (more0) {
				nPollSec = rs1.getInt(1);
			}
			rs1.close();
			rs1 = null;
			prepStmt1.close();
			prepStmt1 = null;
		}
		catch (SQLException ex) {
			System.err.println("SQLException: GetPollSec" + ex.getMessage());
		}
		return nPollSec;
	}
	
	/**
	 * A single item is always one line, with no query; for "all" it counts distinct item names,
	 * using dname in tables whose uppercased name contains DISK and iname otherwise.
	 */
	public int getCustomLineCount(int nTime) {

			int iPos = 0;
			String strSQL = "";

			strGraphTable = strGraphTable.toUpperCase();

                        if (!strItemName.equalsIgnoreCase("ALL")) {
                                nLineCount = 1;
                        }
			else {
				try {
					iPos = strGraphTable.indexOf("DISK");
	
					if (iPos == -1) // not a disk table
						strSQL = "Select count(DISTINCT(iname)) from " + identifier(strGraphTable) + " where TimeId = ?";
					else  
						strSQL = "Select count(DISTINCT(dname)) from " + identifier(strGraphTable) + " where TimeId = ?";
	
					PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
	
					prepStmt1.setInt(1,nTime);
	
					ResultSet rs1 = prepStmt1.executeQuery();

					boolean more0 = rs1.next();

					if (more0) {
						nLineCount = rs1.getInt(1);
					}
					rs1.close();
					rs1 = null;
					prepStmt1.close();
					prepStmt1 = null;
				}
				catch (SQLException ex) {
					System.err.println("SQLException: GetLineCount" + ex.getMessage());
				}

			}
		 	return nLineCount;
	}

	/**
	 * Uses the ItemName argument rather than strItemName; non-aggregate cluster tables count
	 * distinct disknames and the aggregate table distinct nodenames.
	 */
	public int getClusterLineCount(int nTime, String ItemName) {
		try {
		 	int iPos = 0;
		 	String strSQL = "";
                        if (!ItemName.equalsIgnoreCase("ALL")) {
		 		nLineCount = 1;
				return nLineCount;
			}

                        strGraphTable = strGraphTable.toUpperCase();
			iPos = strGraphTable.indexOf("CLUSTERAGGREGATE");
								
			if (iPos == -1) 	
			strSQL = "Select count(DISTINCT(diskname)) from " + identifier(strGraphTable) + " where CTimeId = ?";
			else
			strSQL = "Select count(DISTINCT(nodename)) from " + identifier(strGraphTable) + " where CTimeId = ?";
					
		 	PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
		 	prepStmt1.setInt(1,nTime);
		 	ResultSet rs1 = prepStmt1.executeQuery();
		 	boolean more0 = rs1.next();
		 	if (more0) {
		 		nLineCount = rs1.getInt(1);
		 	}

		 	System.out.println("getClusterTopData : LineCount = " + nLineCount);
		 	rs1.close();
		 	rs1 = null;
		 	prepStmt1.close();
		 	prepStmt1 = null;
		 }
		 catch (SQLException ex) {
		 	System.err.println("SQLException: GetLineCount" + ex.getMessage());	
		 }
		return nLineCount;
	}


	/**
	 * The aggregate table is fixed at 1440 points; other tables count their distinct offsets for
	 * the cluster time id.
	 */
	public int getClusterPointCount(int nTime){
		strGraphTable = strGraphTable.toUpperCase();
		int iPos = strGraphTable.indexOf("CLUSTERAGGREGATE");
			
		// This appends to strOffset without clearing it, while getClusterOffsets clears it first,
		// so the order of those two calls decides what strOffset holds.
		if (iPos != -1) {
			    for( int i = 0; i < 1440; i++) {
				strOffset += " " + Integer.toString(i*60);
                            }
			    nPointCount = 1440;	
			    PointCount = Integer.toString(nPointCount);
				return nPointCount;
		}	
	
		PointCount = "";
	 	String strSQL = "Select count(distinct(offset)) from " + identifier(strGraphTable) + " where CTimeId = ?";
	  	try {
			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			prepStmt1.setInt(1,nTime);
			ResultSet rs1 = prepStmt1.executeQuery();
			boolean more0 = rs1.next();
			if (more0) {
		 		nPointCount = rs1.getInt(1);
			}
			rs1.close();
			rs1 = null;
			prepStmt1.close();
			prepStmt1 = null;
		}
		catch (SQLException ex) {
			System.err.println("SQLException: GetPointCount" + ex.getMessage());
		}
		PointCount = Integer.toString(nPointCount);
		return nPointCount;
	}
		
	/**
	 * Point count for custom tables comes from the interval row's offsetcount; getCustomOffsets
	 * then lowers it by one when it drops the first offset.
	 */
	public int getCustomPointCount(int nTime) {
		strGraphTable = strGraphTable.toUpperCase();
		int iPos = strGraphTable.indexOf("DISK");

		String strSQL = "Select offsetcount from interval where TimeId = ?";
		try {
			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			prepStmt1.setInt(1,nTime);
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
			System.err.println("SQLException: GetPointCount" + ex.getMessage());
		}
		PointCount = Integer.toString(nPointCount);
		return nPointCount;
	}
	
	/**
	 * Builds one row per item from the custom table's value text for the metric named by
	 * strSubMetric; strMetric is not used.
	 */
	public void getCustomTopData(int nTime, String strMetric, String strSubMetric) {
		int nDataPoints = 1;
		nStrings = 0;
		sData = new String[512];
		sData[0] = strOffset;
		nStrings++;
		String strSQL = "";
		String strColumn = "";	
              	int index=0;
		strGraphTable = strGraphTable.toUpperCase();	
		int iPos = strGraphTable.indexOf("DISK");
		try {
			if (iPos == -1)
				strColumn = "iname";
			else
				strColumn = "dname";
	
			if (strItemName.equalsIgnoreCase("all")) {
				strSQL =   "Select " + strColumn + ", value" + " from " + identifier(strGraphTable) + " where TimeId = ? and metric = ? order by " + strColumn;
				PreparedStatement prepStmt = con.prepareStatement(strSQL);
				prepStmt.setInt(1,nTime);
				prepStmt.setString(2,strSubMetric);
				ResultSet rs = prepStmt.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int cc = rsmd.getColumnCount();		
				boolean more = rs.next();
				while (more) {
					sData[nStrings] = "'" + rs.getString(1).trim() + "'";
					String tempstr = rs.getString(2).trim();
					StringTokenizer st = new StringTokenizer(tempstr);
					int tokencount=0;
					// The same more-than-two rule as getCustomOffsets drops the first value, and
					// short rows are padded with " 0.0" up to nPointCount: with nPointCount 3 and
					// value "7 8 9", 8 and 9 are kept and one " 0.0" is added, giving "'x' 8 9
					// 0.0".
					if (st.countTokens() > 2)
						st.nextToken();
					while (st.hasMoreTokens()) {
						sData[nStrings] += " " + st.nextToken();
						tokencount++;
					}
					if (tokencount < nPointCount)
						for (int i=0; i < (nPointCount - tokencount);i++)
                                                	sData[nStrings] += " 0.0";
					nStrings++;
					more = rs.next();
			    	}
			    	rs.close();
				rs = null;
			    	prepStmt.close();
			    	prepStmt = null;
			}
			else {
                                // The named row is started before the query, so an item with no
                                // data still yields a name-only row.
                                sData[nStrings] = "'" + strItemName + "'";
				strSQL =   "Select value from " + identifier(strGraphTable) + " where TimeId = ? and metric = ? " + "and " + strColumn + " = ?";
				PreparedStatement prepStmt = con.prepareStatement(strSQL);
				prepStmt.setInt(1,nTime);
				prepStmt.setString(2,strSubMetric);
				prepStmt.setString(3,strItemName);
				ResultSet rs = prepStmt.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int cc = rsmd.getColumnCount();		
				boolean more = rs.next();
				if (more) {
					String tempstr = rs.getString(1).trim();
					StringTokenizer st = new StringTokenizer(tempstr);
					int tokencount=0;
					if (st.countTokens() > 2)
						st.nextToken();
					while (st.hasMoreTokens()) {
						sData[nStrings] += " " + st.nextToken();
						tokencount++;
					}
					if (tokencount < nPointCount)
						for (int i=0; i < (nPointCount - tokencount);i++)
                                                	sData[nStrings] += " 0.0";
					System.out.println("nStrings = " + nStrings + " Point Count = "+ tokencount);
			    	}
			    	// nStrings rises even without a data row, keeping the row started above.
			    	nStrings++;
			    	rs.close();
				rs = null;
			    	prepStmt.close();
			    	prepStmt = null;
			}
		} catch (SQLException ex) {
			System.err.println("SQLException: GetTopData " + ex.getMessage());
		}
		LineCount = Integer.toString(nStrings-1);
	}
	
	
	
	/**
	 * Pie data for custom tables: each item's column sum divided by nPointCount, with strSubMetric
	 * naming the summed column; strMetric is not used and no offset row is written.
	 */
	public void getCustomGraphPieData(int nTime, String strMetric, String strSubMetric) {
		int nDataPoints = 1;
		int nHoleCount = 0;
                float fTotal = 0;
                float fGrandTotal=0;
		nStrings = 0;
                this.sData = new String[512];
		String strSQL = "";
		String strColumn = "";
                int index=0;
                nStrings=0;
		strGraphTable = strGraphTable.toUpperCase();	
        	int iPos = strGraphTable.indexOf("DISK");
        	if (iPos == -1)
        		strColumn = "iname";
		else
        		strColumn = "dname";
		try {
			if (strItemName.equalsIgnoreCase("all")) {
				// The first pass collects the quoted names; the second pass strips the quotes
				// again with substring to bind each name.
				strSQL = "Select distinct(" + strColumn + ") from " + identifier(strGraphTable) + " where TimeId = ? order by " + strColumn + " desc";
				PreparedStatement prepStmt = con.prepareStatement(strSQL);
				prepStmt.setInt(1,nTime);
				ResultSet rs = prepStmt.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int cc = rsmd.getColumnCount();		
				boolean more = rs.next();
				while (more) {
					String tempstr = rs.getString(1).trim();
		                        this.sData[nStrings++] = "'" + tempstr + "'";
					more = rs.next();
				}
				rs.close();
				rs = null;
				prepStmt.close();
				prepStmt = null;
				rsmd = null;
				for (int i = 0; i < nStrings; i++) {
					strSQL =   "Select sum(" + identifier(strSubMetric) + ") from " + identifier(strGraphTable) + " where " + strColumn + " = ? and TimeId = ?";
					prepStmt = con.prepareStatement(strSQL);
					prepStmt.setString(1,this.sData[i].substring(1,this.sData[i].length() - 1));
					prepStmt.setInt(2,nTime);
					rs = prepStmt.executeQuery();
					rsmd = rs.getMetaData();
					cc = rsmd.getColumnCount();		
					more = rs.next();
					fTotal=0;
					float fAverage=0;
					if (more) {
						fTotal = rs.getFloat(1);
                		                // With nPointCount 4 and a sum of 20 the row becomes "'x'
                		                // 5.0"; a nPointCount of 0 gives Infinity or NaN under
                		                // float division.
                		                fAverage = fTotal/nPointCount;
                                                fGrandTotal += fAverage;
        	                                this.sData[i] += " " + fAverage;
        	                                more = rs.next();
					}
	    	                                rs.close();
					        rs = null;
						prepStmt.close();
						prepStmt = null;
				}
				
	    		}
			else {
					strSQL =   "Select sum(" + identifier(strSubMetric) + ") from " + identifier(strGraphTable) + " where TimeId = ? and " + strColumn + " = ?";
					PreparedStatement prepStmt = con.prepareStatement(strSQL);
					prepStmt.setInt(1,nTime);
					prepStmt.setString(2,strItemName);
					ResultSet rs = prepStmt.executeQuery();
					ResultSetMetaData rsmd = rs.getMetaData();
					int cc = rsmd.getColumnCount();		
					boolean more = rs.next();
					if (more) {
						fTotal = rs.getFloat(1);	
                		                float fAverage = fTotal/nPointCount;
						// The single-item row carries no quotes around the name, unlike the rows
						// built for "all".
						String fmtString = strItemName + " " + fAverage; 
						this.sData[nStrings++] = fmtString;
					}
					rs.close();
					prepStmt.close();
	    		}
	    	} catch (SQLException ex) {
	    		System.err.println("SQLException: " + ex.getMessage());
	    	}
		// After this nPointCount equals the row count, which writePieData prints and which a later
		// call would divide by.
		nPointCount = nStrings;
	} 

	/**
	 * Builds cluster top rows after the offset row in row 0: the aggregate table yields node rows,
	 * any other cluster table disk rows.
	 */
	public void getClusterTopData(int nTime, String strMetric, String strSubMetric) {
		int nDataPoints = 1;
             	this.nStrings = 0;
             	this.sData = new String[512];
             	this.sData[0] = strOffset;
    	     	String strSQL = "";
             	this.nStrings++;
                String strColumn = "";
                int index=0;

		strGraphTable = strGraphTable.toUpperCase();	
		int iPos = strGraphTable.indexOf("CLUSTERAGGREGATE");
		
		if (iPos != -1) {
     			strColumn = "nodename";
     			System.out.println("getClusterTopData: Building data for nodes");
			try {
    				// One node: every value row of the metric is appended after the quoted name;
    				// this branch always reads clusteraggregate, whatever strGraphTable holds.
    				if (!strItemName.equalsIgnoreCase("all")) {
                                        this.sData[this.nStrings] = "'" + strItemName + "'";
				        strSQL = "select value from clusteraggregate where ctimeid = ? and metric = ? and " 
					+ strColumn + " = ?";
					PreparedStatement prepStmt = con.prepareStatement(strSQL);
					prepStmt.setInt(1,nTime);
					prepStmt.setString(2,strSubMetric);
					prepStmt.setString(3,strItemName);
                        		ResultSet rs = prepStmt.executeQuery();
                        		ResultSetMetaData rsmd = rs.getMetaData();
                        		int cc = rsmd.getColumnCount();		
                        		boolean more = rs.next();
                        		while (more) {
						String tempstr = rs.getString(1);
						this.sData[this.nStrings] += " " + tempstr;
						more = rs.next();
					}
                                        this.nStrings++;
					rs.close();
					rs = null;
                        		prepStmt.close();
                        		prepStmt = null;
	 		}
			else { 
				// For "all", the correlated subquery keeps, for each node, the row with the
				// largest aggid among that node's rows for this time id and metric, giving one row
				// per node in descending name order.
				strSQL = "Select " + strColumn + ",value from " + identifier(strGraphTable) + " c1 where aggid=(select max(aggid) from " + identifier(strGraphTable) + " c2 where c1." + strColumn + "=c2." + strColumn + " and c2.CTimeId = ? and c2.metric = ? ) order by " + strColumn + " desc";
				logger.logMessage("strSQL in graphdata=" + strSQL);
				PreparedStatement prepStmt = con.prepareStatement(strSQL);
				prepStmt.setInt(1,nTime);
				prepStmt.setString(2,strSubMetric);
				ResultSet rs = prepStmt.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int cc = rsmd.getColumnCount();		
				boolean more = rs.next();
				while (more) {
					String tempstr1 = rs.getString(1).trim();
					String tempstr2 = rs.getString(2).trim();
					this.sData[this.nStrings++] = "'" + tempstr1 + "' " + tempstr2 + " ";
					more = rs.next();
				}
				rs.close();
				rs = null;
				prepStmt.close();
				prepStmt = null;
			}
		} catch (SQLException ex) {
			System.err.println("SQLException: GetTopData " + ex.getMessage());
		}
    	} else {
		// Disk tables: strSubMetric names the value column, and rows are read in offset order so
		// values follow the order of offsets.
		strColumn = "diskname";
		try {
	                if (!strItemName.equalsIgnoreCase("all")) {

                                this.sData[this.nStrings] = "'" + strItemName + "'";
				strSQL =   "Select " + identifier(strSubMetric) + " from " + identifier(strGraphTable) + " where CTimeId = ? and " + strColumn + " = ? order by offset";
				PreparedStatement prepStmt = con.prepareStatement(strSQL);
				prepStmt.setInt(1,nTime);
				prepStmt.setString(2,strItemName);
               			ResultSet rs = prepStmt.executeQuery();
        	        	ResultSetMetaData rsmd = rs.getMetaData();
                		int cc = rsmd.getColumnCount();		
                		boolean more = rs.next();
		                while (more) {
        	        		String tempstr = rs.getString(1);
		                        this.sData[this.nStrings] += " " + tempstr;
                	 		more = rs.next();
		    		}     
                                this.nStrings++;
	    			rs.close();
				rs = null;
				prepStmt.close();
				prepStmt = null;
	    		}
			else {
				strSQL =   "Select distinct(" + strColumn + ") from " + identifier(strGraphTable) + " where CTimeId = ? order by " + strColumn + " desc";
				PreparedStatement prepStmt = con.prepareStatement(strSQL);
				prepStmt.setInt(1,nTime);
               			ResultSet rs = prepStmt.executeQuery();
        	        	ResultSetMetaData rsmd = rs.getMetaData();
                		int cc = rsmd.getColumnCount();
                		boolean more = rs.next();
		                while (more) {
               		                String tempstr = rs.getString(1).trim();
	                       	        this.sData[this.nStrings++] = "'" + tempstr + "'";
                 	       		more = rs.next();
		    		}
				rs.close();
				rs = null;
				prepStmt.close();
				prepStmt = null;
				rsmd = null;
                		// Starts at 1 because row 0 holds the offsets; the quotes added above are
                		// stripped to bind each disk name.
                		for (int i = 1; i < this.nStrings; i++) {
					strSQL =   "Select " + identifier(strSubMetric) + " from " + identifier(strGraphTable) + " where " + strColumn + " = ? and CTimeId = ? order by offset";
					prepStmt = con.prepareStatement(strSQL);
					prepStmt.setString(1,this.sData[i].substring(1,this.sData[i].length() - 1));
					prepStmt.setInt(2,nTime);
					rs = prepStmt.executeQuery();
		      			rsmd = rs.getMetaData();
                        		cc = rsmd.getColumnCount();		
                        		more = rs.next();
                        		while (more) {
	                        	        String tempstr = rs.getString(1);
					        this.sData[i] += " " + tempstr.trim();
        	                        	more = rs.next();
		                        }
					rs.close();
			        	prepStmt.close();
					rs = null;
					prepStmt = null;
				}   
	    		}
	    	} catch (SQLException ex) {
	    		System.err.println("SQLException: GetTopData " + ex.getMessage());
	    	}
		}
		// Excludes the offset row from the line count.
		LineCount = Integer.toString(nStrings-1);
    	}
}

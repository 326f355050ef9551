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
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 *
 * This class creates graph data string
 */

public class GraphData {
	private double[][] dData;
	/**
	 * Row 0 holds the space-separated offsets for line graphs. Each later row is "'name' values"
	 * for one series. Capacity is fixed at 512 rows per load.
	 */
	private String[] sData;
	private int nStrings;
	/**
	 * GraphType 3 selects pie output. DType 4 selects cluster lookups in getOS.
	 */
	int maxLineCount, curLineCount, nPollSec, graphId, GraphType, nLineCount,
			nPointCount, nTimeId,

	DType;
	String strOS, strNodeName, strNodeType, strStartTime, strEndTime, strTitle,
			strGraphTitle, strOffset, LineCount, PointCount;
	String strItemName = "", strGraphTable = "";
	Date timeBase;
	/**
	 * con starts null and must be set before any query method is called.
	 */
	Connection con = null;

	/**
	 * The defaults give a non-pie graph and zero counts until a count method runs.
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
	 * Sets timeBase, the origin that writeToCSV adds offsets to. If no row matches, timeBase keeps
	 * its previous value.
	 */
	public void getTimeInfo(int nTime) {
		String qs = "  Select start_minute,start_hour,start_day,start_month,start_year from time where timeid = ?";

		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs);
			prepStmt0.setInt(1, nTime);
			ResultSet rs0 = prepStmt0.executeQuery();

			boolean more0 = rs0.next();

			if (more0) {
				int nMin = rs0.getInt(1);
				int nHour = rs0.getInt(2);
				int nDay = rs0.getInt(3);
				int nMonth = rs0.getInt(4);
				int nYear = rs0.getInt(5);

				// java.util.Date counts years from 1900 and months from 0, so year 2004 and month
				// 3 become 104 and 2.
				nYear -= 1900;

				timeBase = new Date(nYear, nMonth - 1, nDay, nHour, nMin, 0);
			}

			rs0.close();
			rs0 = null;
			prepStmt0.close();
			prepStmt0 = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: getTimeInfo " + ex.getMessage());
		}
	}

	public void getClusterTimeInfo(int nTime) {
		String qs = "  Select start_minute,start_hour,start_day,start_month,start_year from time where timeid = ?";

		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs);
			prepStmt0.setInt(1, nTime);
			ResultSet rs0 = prepStmt0.executeQuery();

			boolean more0 = rs0.next();

			if (more0) {
				int nMin = rs0.getInt(1);
				int nHour = rs0.getInt(2);
				int nDay = rs0.getInt(3);
				int nMonth = rs0.getInt(4);
				int nYear = rs0.getInt(5);

				nYear -= 1900;

				timeBase = new Date(nYear, nMonth - 1, nDay, nHour, nMin, 0);
			}

			rs0.close();
			rs0 = null;
			prepStmt0.close();
			prepStmt0 = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: getTimeInfo " + ex.getMessage());
		}
	}

	public void setGraphType(int GT) {
		GraphType = GT;
	}

	public void setDType(int DT) {
		DType = DT;
	}

	/**
	 * DType 4 reads the cluster's OS through clustertime. Any other DType reads the node's OS
	 * through time.
	 */
	public void getOS(int nTime) {
		String qs = null;
		if (DType != 4)
			qs = "  select OS from nodepolicy where nodename = (select nodename from time where timeid = ?)";
		else
			qs = "  select OS from cluster where clusterid = (select clusterid from clustertime where ctimeid = ?)";

		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs);
			prepStmt0.setInt(1, nTime);
			ResultSet rs0 = prepStmt0.executeQuery();

			boolean more0 = rs0.next();

			if (more0)
				strOS = rs0.getString(1);

			strOS.trim();

			rs0.close();
			rs0 = null;
			prepStmt0 = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: GetOS " + ex.getMessage());
		}
	}

	/**
	 * Formats with Date.toString, which uses the JVM's default time zone.
	 */
	public void getStartTimeString(int nTime) {
		String qs = "  Select start_minute,start_hour,start_day,start_month,start_year from time where timeid = ?";

		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs);
			prepStmt0.setInt(1, nTime);
			ResultSet rs0 = prepStmt0.executeQuery();

			boolean more0 = rs0.next();

			if (more0) {
				int nMin = rs0.getInt(1);
				int nHour = rs0.getInt(2);
				int nDay = rs0.getInt(3);
				int nMonth = rs0.getInt(4);
				int nYear = rs0.getInt(5);
				nYear -= 1900;

				Date ds = new Date(nYear, nMonth - 1, nDay, nHour, nMin, 0);
				strStartTime = ds.toString();
			}

			rs0.close();
			rs0 = null;
			prepStmt0.close();
			prepStmt0 = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: GetStartTimeString "
					+ ex.getMessage());
		}
	}

	/**
	 * Parses starttime in the form month-day-year:hour:minute. Example: "3-15-2004:13:05" gives
	 * new Date(104, 2, 15, 13, 5, 0). It also sets timeBase. A non-numeric field throws
	 * NumberFormatException, which the SQLException handler does not catch.
	 */
	public void getClusterStartTimeString(int nTime) {
		String qs = "  Select starttime from clustertime where ctimeid = ?";

		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs);
			prepStmt0.setInt(1, nTime);
			ResultSet rs0 = prepStmt0.executeQuery();

			boolean more0 = rs0.next();

			if (more0) {
				strStartTime = rs0.getString(1);

				// Parse the time to form a Date object
				int startIndex = strStartTime.indexOf("-");

				if (startIndex > -1) {
					int nMonth = Integer.parseInt(strStartTime.substring(0,
							startIndex));

					// Each step keeps only the text after the separator just read, so strStartTime
					// holds the unread rest.
					strStartTime = strStartTime.substring(++startIndex);
					startIndex = strStartTime.indexOf("-");

					if (startIndex > -1) {
						int nDay = Integer.parseInt(strStartTime.substring(0,
								startIndex));

						strStartTime = strStartTime.substring(++startIndex);
						startIndex = strStartTime.indexOf(":");

						if (startIndex > -1) {
							int nYear = Integer.parseInt(strStartTime
									.substring(0, startIndex));

							nYear -= 1900;

							strStartTime = strStartTime
									.substring(++startIndex);
							startIndex = strStartTime.indexOf(":");

							if (startIndex > -1) {
								int nHour = Integer
										.parseInt(strStartTime.substring(0,
												startIndex));

								strStartTime = strStartTime
										.substring(++startIndex);

								int nMin = Integer.parseInt(strStartTime);

								Date ds = new Date(nYear, nMonth - 1, nDay,
										nHour, nMin, 0);
								timeBase = new Date(nYear, nMonth - 1, nDay,
										nHour, nMin, 0);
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
			System.err.println("SQLException: GetStartTimeString "
					+ ex.getMessage());
		}
	}

	/**
	 * Same format as getClusterStartTimeString, but timeBase is left alone.
	 */
	public void getClusterEndTimeString(int nTime) {
		String qs = "  Select endtime from clustertime where ctimeid = ?";

		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs);
			prepStmt0.setInt(1, nTime);
			ResultSet rs0 = prepStmt0.executeQuery();

			boolean more0 = rs0.next();

			if (more0) {
				strEndTime = rs0.getString(1);

				int startIndex = strEndTime.indexOf("-");

				if (startIndex > -1) {
					int nMonth = Integer.parseInt(strEndTime.substring(0,
							startIndex));

					strEndTime = strEndTime.substring(++startIndex);
					startIndex = strEndTime.indexOf("-");

					if (startIndex > -1) {
						int nDay = Integer.parseInt(strEndTime.substring(0,
								startIndex));

						strEndTime = strEndTime.substring(++startIndex);
						startIndex = strEndTime.indexOf(":");

						if (startIndex > -1) {
							int nYear = Integer.parseInt(strEndTime.substring(
									0, startIndex));

							nYear -= 1900;

							strEndTime = strEndTime.substring(++startIndex);
							startIndex = strEndTime.indexOf(":");

							if (startIndex > -1) {
								int nHour = Integer
										.parseInt(strEndTime.substring(0,
												startIndex));

								strEndTime = strEndTime.substring(++startIndex);

								int nMin = Integer.parseInt(strEndTime);

								Date ds = new Date(nYear, nMonth - 1, nDay,
										nHour, nMin, 0);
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
			System.err.println("SQLException: GetStartTimeString "
					+ ex.getMessage());
		}
	}

	public void getEndTimeString(int nTime) {
		String qs = "  Select end_minute,end_hour,end_day,end_month,end_year from time where timeid = ?";

		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs);
			prepStmt0.setInt(1, nTime);
			ResultSet rs0 = prepStmt0.executeQuery();

			boolean more0 = rs0.next();

			if (more0) {
				int nMin = rs0.getInt(1);
				int nHour = rs0.getInt(2);
				int nDay = rs0.getInt(3);
				int nMonth = rs0.getInt(4);
				int nYear = rs0.getInt(5);
				nYear -= 1900;

				Date ds = new Date(nYear, nMonth - 1, nDay, nHour, nMin, 0);
				strEndTime = ds.toString();
			}

			rs0.close();
			rs0 = null;
			prepStmt0.close();
			prepStmt0 = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: GetEndTimeString "
					+ ex.getMessage());
		}
	} // getEndTimeString

	/**
	 * Sets graphId and strTitle from metriccounter. If nothing matches, both keep their earlier
	 * values and the previous graphId is returned.
	 */
	public int getGraphId(int metricId, int subClassId) {
		String qs0 = "select graphid,graphtitle from metriccounter where objectid=? and subclassid=?";

		try {
			PreparedStatement prepStmt0 = con.prepareStatement(qs0);
			prepStmt0.setInt(1, metricId);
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
	} // getGraphId

	/**
	 * Reads the first offsetString for the time id by lowest intvid. Commas become spaces so it
	 * can serve as the space-separated offsets row.
	 */
	public void getOffsets(int nTime) {
		String sOffset = "";
		String sQueryOffset = "";
		String strSQL = "Select offsetString from interval where TimeId = ?  order by intvid";

		strOffset = "";

		try {
			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			prepStmt1.setInt(1, nTime);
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

			StringTokenizer st = new StringTokenizer(sQueryOffset, ",");

			while (st.hasMoreTokens()) {
				sOffset = st.nextToken();
				// Convert the offsets in minutes into seconds
				int nOffset = new Integer(sOffset.trim()).intValue();
				nOffset *= 60;

				strOffset = strOffset + " " + Integer.toString(nOffset);
			}
		} catch (SQLException ex) {
			System.err.println("SQLException: GetOffsets " + ex.getMessage());
		}
	} // getOffsets

	/**
	 * Loads a saved export. It reads the OS for the node or cluster, then one ExportGraph row
	 * whose info carries the title and time range and whose value carries the series. Non-BASE
	 * types only match rows whose info equals the user's base row.
	 */
	public void getMDData(String strUserName, String nodename, String ostype,
			String strGraphType) {
		String TimeStr = "", SeriesData = "", SeriesName = "", value = "", info = "";
		int length = 0;

		nPointCount = 0;
		PointCount = Integer.toString(nPointCount);
		nLineCount = 0;
		LineCount = Integer.toString(nLineCount);
		sData = new String[512];
		nStrings = 0;
		String strSQL = "";

		try {
			// Any ostype other than "node" reads from cluster.
			if (ostype.equalsIgnoreCase("node"))
				strSQL = "Select os from nodepolicy where nodename = ?";
			else
				strSQL = "Select os from cluster where clustername = ?";

			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			prepStmt1.setString(1, nodename);
			ResultSet rs0 = prepStmt1.executeQuery();

			boolean more0 = rs0.next();

			if (more0)
				strOS = rs0.getString(1);

			rs0.close();
			rs0 = null;
			prepStmt1.close();
			prepStmt1 = null;

			if (strGraphType.equalsIgnoreCase("BASE")) {
				strSQL = "Select pointcount, seriescount, length, info, value from ExportGraph where username = ? and graphtype = ?";
				prepStmt1 = con.prepareStatement(strSQL);
				prepStmt1.setString(1, strUserName);
				prepStmt1.setString(2, strGraphType);
			} else {
				strSQL = "Select pointcount, seriescount, length, info, value from ExportGraph where username = ? and graphtype = ? and info = (select info from ExportGraph where username = ? and graphtype = 'base')";
				prepStmt1 = con.prepareStatement(strSQL);
				prepStmt1.setString(1, strUserName);
				prepStmt1.setString(2, strGraphType);
				prepStmt1.setString(3, strUserName);
			}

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

			// info is @-separated. TITLE is followed by the title and TIME by the range.
			if (info.length() > 0) {
				StringTokenizer st1 = new StringTokenizer(info, "@");
				while (st1.hasMoreTokens()) {
					String temp = st1.nextToken();

					if (temp.equalsIgnoreCase("TITLE"))
						strTitle = st1.nextToken();

					if (temp.equalsIgnoreCase("TIME")) {
						// Ten or more remaining tokens hold month, day, year, hour and minute for
						// start and end. The end gets 59 seconds so its last minute is included.
						// Example: 3@15@2004@13@5 gives new Date(104, 2, 15, 13, 5, 0).
						if (st1.countTokens() >= 10) {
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

							timeBase = new Date(sYear, sMonth, sDay, sHour,
									sMin, 0);
							strStartTime = timeBase.toString();
							strEndTime = (new Date(eYear, eMonth, eDay, eHour,
									eMin, 59)).toString();
						} else {
							// With fewer tokens only dates are read, and the range runs from
							// 00:00:00 on the start day to 23:59:59 on the end day.
							int sMonth = Integer.parseInt(st1.nextToken());
							int sDay = Integer.parseInt(st1.nextToken());
							int sYear = Integer.parseInt(st1.nextToken());
							int eMonth = Integer.parseInt(st1.nextToken());
							int eDay = Integer.parseInt(st1.nextToken());
							int eYear = Integer.parseInt(st1.nextToken());

							timeBase = new Date(sYear, sMonth, sDay, 0, 0, 0);
							strStartTime = timeBase.toString();
							strEndTime = (new Date(eYear, eMonth, eDay, 23, 59,
									59)).toString();
						}
					}
				}
			} // if length

			if (value.length() > 0) {
				StringTokenizer st2 = new StringTokenizer(value, "@");
				System.out.println("FULL STRING = " + value);

				// The first non-empty token is the time row and becomes sData[0].
				if (st2.hasMoreTokens()) {
					System.out.println("nstrings = " + nStrings);
					sData[nStrings] = "";
					while (sData[nStrings].length() <= 0 && st2.hasMoreTokens()) {
						if (st2.hasMoreTokens())
							sData[nStrings] = st2.nextToken().trim();
					}
					System.out.println("TIME = " + sData[nStrings]);
					nStrings++;
				}

				// After that, tokens come in pairs of series name and data, and each pair becomes
				// 'name' data. An unpaired trailing name makes nextToken throw
				// NoSuchElementException, which is not caught here.
				while (st2.hasMoreTokens()) {
					SeriesName = st2.nextToken();
					SeriesData = st2.nextToken();
					System.out.println("nstrings = " + nStrings);
					sData[nStrings] = "'" + SeriesName.trim() + "'" + " "
							+ SeriesData.trim();
					System.out.println("DATA = " + sData[nStrings]);
					nStrings++;
				}
			}
		} catch (SQLException ex) {
			System.err.println("SQLException: getMDData " + ex.getMessage());
		}
	} // getMDData

	public void getCustomOffsets(int nTime) {
		String sOffset = "";
		String sQueryOffset = "";

		try {
			strOffset = "";
			String strSQL = "Select offsetstring from interval where TimeId = ?";

			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			prepStmt1.setInt(1, nTime);
			ResultSet rs0 = prepStmt1.executeQuery();

			boolean more0 = rs0.next();

			if (more0) {
				String tempstr = rs0.getString(1).trim();
				StringTokenizer st = new StringTokenizer(tempstr, ",");

				// With more than two offsets the first is skipped and nPointCount is lowered by
				// one, so getCustomPointCount must run before this. Example: "0,60,120" with an
				// offset count of 3 leaves "60 120" and a point count of 2.
				if (st.countTokens() > 2) {
					st.nextToken(); // 1st time offset is skipped

					nPointCount--;
					PointCount = Integer.toString(nPointCount);
				}
				while (st.hasMoreTokens()) {
					if (sQueryOffset.equals(""))
						sQueryOffset = st.nextToken();
					else
						sQueryOffset = sQueryOffset + " " + st.nextToken();
				}

				sQueryOffset = sQueryOffset.replace(',', ' ');
			}

			rs0.close();
			rs0 = null;
			prepStmt1.close();
			prepStmt1 = null;

		} catch (SQLException ex) {
			System.err.println("SQLException: GetOffsets " + ex.getMessage());
		}

		strOffset = sQueryOffset;
	} // getCustomOffsets

	public void getClusterOffsets(int nTime) {
		int iPos;
		strOffset = "";
		// Upper-casing first makes the CLUSTERAGGREGATE match ignore case.
		strGraphTable = strGraphTable.toUpperCase();

		// Aggregate tables use a fixed day of 1440 offsets, from 0 to 86340 seconds, without
		// querying.
		iPos = strGraphTable.indexOf("CLUSTERAGGREGATE");

		if (iPos != -1) {
			// One offset per minute of the day
			for (int i = 0; i < 1440; i++)
				strOffset = strOffset + " " + Integer.toString(i * 60);

			return;
		} else {
			try {
				// The table name goes through identifier(). nTime is an int, so concatenating it
				// keeps the text numeric.
				String strSQL = "Select distinct(offset) from " + identifier(strGraphTable)
						+ " where CTimeId = " + nTime + " order by offset";

				PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
				ResultSet rs0 = prepStmt1.executeQuery();

				boolean more0 = rs0.next();

				while (more0) {
					int nOffset = rs0.getInt(1);
					// Stored offsets are minutes, and ×60 gives seconds. Example: 5 becomes 300.
					strOffset = strOffset + " " + Integer.toString(nOffset * 60);
					more0 = rs0.next();
				}

				rs0.close();
				rs0 = null;
				prepStmt1.close();
				prepStmt1 = null;
			} catch (SQLException ex) {
				System.err.println("SQLException: GetClusterOffsets " + ex.getMessage());
			}
		}

	}

	/**
	 * Counts only lines with Total above zero. When no row comes back or SQL fails, the previous
	 * nLineCount is returned.
	 */
	public int getLineCount(int nTime, int nGraphId) {
		try {
			String strSQL = "Select count(*) from GraphData where TimeId = ?  and Total > 0 and GraphId = ?";
			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			prepStmt1.setInt(1, nTime);
			prepStmt1.setInt(2, nGraphId);
			ResultSet rs1 = prepStmt1.executeQuery();
			boolean more0 = rs1.next();

			if (more0)
				nLineCount = rs1.getInt(1);

			rs1.close();
			rs1 = null;
			prepStmt1.close();
			prepStmt1 = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: GetLineCount" + ex.getMessage());
		}
		return nLineCount;
	}

	/**
	 * Takes the first distinct PointCount. If lines disagree, which value wins depends on row
	 * order.
	 */
	public int getPointCount(int nTime, int nGraphId) {
		System.out.println("nTime = " + nTime);

		String strSQL = "Select DISTINCT PointCount from GraphData where TimeId = ? and GraphId = ?";
		try {
			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			prepStmt1.setInt(1, nTime);
			prepStmt1.setInt(2, nGraphId);
			ResultSet rs1 = prepStmt1.executeQuery();
			boolean more0 = rs1.next();

			if (more0)
				nPointCount = rs1.getInt(1);

			rs1.close();
			rs1 = null;
			prepStmt1.close();
			prepStmt1 = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: GetPointCount" + ex.getMessage());
		}
		PointCount = Integer.toString(nPointCount);
		System.out.println("nPointCount = " + nPointCount);
		return nPointCount;
	}

	/**
	 * Row 0 is strOffset, so an offsets method must run first. Each later row is one stored
	 * graphdata string, newest Id first. The query binds the graphId field.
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
			prepStmt1.setInt(1, nTime);
			prepStmt1.setInt(2, graphId);
			ResultSet rs = prepStmt1.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			int numberOfColumns = rsmd.getColumnCount();

			boolean more = rs.next();

			while (more) {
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
		// Minus one for the offsets row.
		LineCount = Integer.toString(nStrings - 1);
	}

	/**
	 * Fills sData like getTopData but ordered by Lineid. PointCount takes the last row's value,
	 * and maxLineCount keeps the highest line id seen.
	 */
	public double[][] getGraphData(int nTime, int metricId, int subClassId) {
		int nDataPoints = 1;
		String qs = "select POINTCOUNT, LINEID, graphdata from graphdata where timeid = ? and graphid = ? order by Lineid";

		try {
			nStrings = 0;
			sData = new String[512];
			sData[0] = strOffset;
			nStrings++;

			PreparedStatement prepStmt = con.prepareStatement(qs);
			prepStmt.setInt(1, nTime);
			prepStmt.setInt(2, graphId);

			ResultSet rs = prepStmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			int numberOfColumns = rsmd.getColumnCount();

			boolean more = rs.next();

			while (more) {
				PointCount = rs.getString(1);
				int curLineCount = rs.getInt(2);
				if (curLineCount > maxLineCount) {
					maxLineCount = curLineCount;
				}

				String tempstr = rs.getString(3);

				sData[nStrings++] = tempstr;
				System.out.println("\n\n" + sData[nStrings]);
				more = rs.next();
			}
			LineCount = Integer.toString(nStrings - 1);

			rs.close();
			rs = null;
			prepStmt.close();
			prepStmt = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: GetGraphData" + ex.getMessage());
		}

		return dData;
	} // getGraphData

	/**
	 * Looks up a threshold for the node, using nodeName as a LIKE pattern, and reads only the
	 * first match. If one is found it builds a single THRESHOLD row repeating the value PointCount
	 * times, so PointCount must be set first. Example: value 80 with PointCount 3 gives
	 * 'THRESHOLD'80 80 80 .
	 */
	public double[][] getExceptionData(int nTime, int metricId, int subClassId,
			String nodeName) {

		nStrings = 0;
		String value = new String("");
		String qs = "Select a.value from exceptioncustom a, metriccounter b, nodepolicy c where "
				+ "(c.nodename like ?"
				+ ") and (a.nodepolicyid = c.nodepolicyid) and ((b.graphtitle like '%CPU Utilization%') "
				+ "or (b.graphtitle in ('Overall I/O Rate', 'Memory Utilization') and (b.subclassid = '"
				+ subClassId
				+ "'))) and (b.objectid = '"
				+ metricId
				+ "') and (a.counterid = b.counterid)";

		System.out.println(qs);

		try {
			PreparedStatement prepStmt = con.prepareStatement(qs);
			prepStmt.setString(1, nodeName);
			ResultSet rs = prepStmt.executeQuery();

			if (rs.next()) {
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
			nLineCount = 1;
			LineCount = Integer.toString(nLineCount);
			sData[1] = "'THRESHOLD'";
			for (int i = 0; i < Integer.parseInt(PointCount); i++) {
				sData[1] = sData[1] + value + " ";
			}
		}

		else {
			// Without a threshold both counts go to zero, and writeData then emits only the
			// header.
			nLineCount = 0;
			nPointCount = 0;
			LineCount = "0";
			PointCount = "0";
		}

		return dData;
	} // getExceptionData

	/**
	 * Builds one "name average" row per line. bTop orders rows by ID descending, otherwise by
	 * LINEID. The query binds the graphId field, so getGraphId must run first.
	 */
	public double[][] getGraphPieData(int nTime, int metricId, int subClassId,
			boolean bTop) {
		// The local nPointCount shadows the field, so the field keeps its earlier value.
		int nDataPoints = 1, nHoleCount = 0, nPointCount = 0;
		float fTotal = 0, fGrandTotal = 0, fIdle;
		float fAverage;
		getLineCount(nTime, graphId);

		String qs = null;
		if (bTop)
			qs = "Select NAME,POINTCOUNT,TOTAL,GRAPHDATA from GRAPHDATA WHERE timeid = ? and graphid = ? order by ID DESC";
		else
			qs = "Select NAME,POINTCOUNT,TOTAL,GRAPHDATA from GRAPHDATA WHERE timeid = ? and graphid = ? order by LINEID";

		try {
			nStrings = 0;
			sData = new String[512];
			sData[0] = strOffset;

			PreparedStatement prepStmt = con.prepareStatement(qs);
			prepStmt.setInt(1, nTime);
			prepStmt.setInt(2, graphId);

			ResultSet rs = prepStmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			int numberOfColumns = rsmd.getColumnCount();

			boolean more = rs.next();
			while (more) {
				String strName = rs.getString(1);
				nPointCount = rs.getInt(2);
				fTotal = rs.getFloat(3);

				String tempstr = rs.getString(4);
				nHoleCount = getHoleCount(tempstr);
				// The average divides by the points present minus holes. getHoleCount returns 0,
				// so this is Total / PointCount. Example: Total 300 over 60 points gives 5.
				fAverage = fTotal / (nPointCount - nHoleCount);
				fTotal += fAverage;
				String fmtString = strName + " " + fAverage;
				fGrandTotal += fAverage;
				sData[nStrings++] = fmtString;
				more = rs.next();
			}
			LineCount = Integer.toString(nStrings - 1);
			rs.close();
			prepStmt.close();
			prepStmt = null;
			rs = null;

			// Only graph ids below 200 and id 310 get an Idle slice of 100 minus the summed
			// averages. Example: averages 30 and 25 give Idle 45.
			if ((graphId < 200) || (graphId == 310)) {
				fIdle = 100 - fGrandTotal;
				String fmtString = "'Idle' " + fIdle;
				sData[nStrings++] = fmtString;
			}
		} catch (SQLException ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}

		return dData;
	} // getGraphPieData

	public int getHoleCount(String dataString) {
		int count = 0;

		return count;
	} // getHoleCount

	/**
	 * Table and column names cannot be bound as parameters, so callers pass them through
	 * Statement.enquoteIdentifier before concatenating. With alwaysQuote false, a plain identifier
	 * comes back unchanged and any other name is quoted. The statement exists only to reach that
	 * method and is closed in finally.
	 */
	private String identifier(String name) throws SQLException {
		Statement stmt = con.createStatement();
		try {
			return stmt.enquoteIdentifier(name, false);
		} finally {
			stmt.close();
		}
	}

	/**
	 * Graph ids 130, 140, 150, 160, 230, 231, 232, 601 and 602 are read as top data, newest Id
	 * first. All others are read by line id. GraphType 3 selects pie rows in both cases.
	 */
	public void getData(int nTimeId, int gid, int metricId, int submetricId) {
		if ((gid == 130) || (gid == 140) || (gid == 150) || (gid == 160)
				|| (gid == 230) || (gid == 231) || (gid == 232) || (gid == 601)
				|| (gid == 602)) {

			if (GraphType == 3)
				getGraphPieData(nTimeId, metricId, submetricId, true);
			else
				getTopData(nTimeId, gid);
		} else {
			if (GraphType == 3)
				getGraphPieData(nTimeId, metricId, submetricId, false);
			else
				getGraphData(nTimeId, metricId, submetricId);
		}
	}

	public void getCustomData(int nTimeId, String strMetric, String strSubMetric) {
		if (GraphType == 3)
			getCustomGraphPieData(nTimeId, strMetric, strSubMetric);
		else
			getCustomTopData(nTimeId, strMetric, strSubMetric);
	}

	public void getClusterData(int nTimeId, String strMetric,
			String strSubMetric) {
		getClusterTopData(nTimeId, strMetric, strSubMetric);
	}

	public void printData() {
		for (int i = 0; i < nStrings; i++)
			System.out.println(sData[i]);
	} // printData

	/**
	 * The header line is ARRAY '' <rows> 1 <nPointCount>. After getCustomGraphPieData, nPointCount
	 * equals the slice count.
	 */
	public void writePieData(String fileName) {
		try {

			DataOutputStream outfile = new DataOutputStream(
					new FileOutputStream(fileName));
			// Header: ARRAY '' <line item count> 1 <point count>
			String OutStr = "ARRAY " + "''" + " " + nStrings + " 1 " + nPointCount + "\n";

			outfile.writeBytes(OutStr);

			for (int i = 0; i < nStrings; i++) {
				outfile.writeBytes(sData[i]);
				outfile.writeBytes("\n");
			}
		} catch (IOException e) {
			System.err.println("file graph.dat not opened");
		}
	} // writePieData

	/**
	 * Writes ARRAY '' <LineCount> <PointCount>, then every sData row with the offsets row first.
	 * GraphType 3 uses the pie layout instead.
	 */
	public void writeData(String fileName) {
		if (GraphType == 3) {
			writePieData(fileName);
			return;
		}
		try {
			DataOutputStream outfile = new DataOutputStream(
					new FileOutputStream(fileName));
			outfile.writeBytes("ARRAY ");
			outfile.writeBytes("''");
			outfile.writeBytes(" ");
			outfile.writeBytes(LineCount);
			outfile.writeBytes(" ");
			outfile.writeBytes(PointCount);
			outfile.writeBytes("\n");
			for (int i = 0; i < nStrings; i++) {
				System.out.println("sData[" + i + "] = " + sData[i]);
				outfile.writeBytes(sData[i]);
				outfile.writeBytes("\n");
			}
		} catch (IOException e) {
			System.err.println("file graph.dat not opened");
		}
	} // writeData

	public void writeToCSV(String fileName, String NodeName, String Title,
			String graphtype1, String graphtype2) {
		// Row 0 holds the header and rows 1 to nPointCount-1 hold the samples, so nPointCount must
		// be at least 1.
		String[] csvData = new String[nPointCount];
		for (int i = 0; i < nPointCount; i++)
			csvData[i] = "";

		// replace newline characters with space
		for (int i = 0; i < nStrings; i++)
			sData[i] = sData[i].replace('\n', ' ');

		csvData[0] = "Time";
		StringTokenizer stime = new StringTokenizer(sData[0], " ");

		long TimeValue = 0;
		// Offsets count in seconds by default. Graph types "0" and "3" count them in minutes.
		long interval = 1000;
		if (graphtype2.equals("0") || graphtype2.equals("3"))
			interval = 60 * interval;
		Calendar calendar = Calendar.getInstance();
		String timeStr = new String();

		// Rows 1 to nPointCount-1 each take the next offset in order, while row 0 stays the
		// header. Each offset is scaled by interval and added to timeBase, so timeBase must be set
		// first. Example: offset 120 is two hours past timeBase when interval is 60000 ms, and two
		// minutes past it when interval is 1000 ms.
		for (int k = 1; k < nPointCount; k++) {
			if (stime.hasMoreTokens()) {
				calendar.setTime(timeBase);
				TimeValue = calendar.getTimeInMillis()
						+ Integer.parseInt(stime.nextToken().trim()) * interval;
				calendar.setTimeInMillis(TimeValue);
				timeStr = calendar.getTime().toString();
				// Date.toString includes the zone name. Only the literal " GMT" is removed; other
				// zone names stay.
				timeStr = timeStr.replaceAll(" GMT", "");

				if (csvData[k].length() <= 0)
					csvData[k] = timeStr;
				else
					csvData[k] = csvData[k] + "," + timeStr;
			}
		}

		System.out.println("Build Data String");

		// Now build rest of the data string
		for (int i = 1; i < nStrings; i++) {

			// A data row looks like 'name' v1 v2 ... Splitting on the quote gives the name as the
			// first token and the space-separated values as the second.
			StringTokenizer st = new StringTokenizer(sData[i], "'");
			if (st.hasMoreTokens()) {
				if (csvData[0].length() <= 0)
					csvData[0] = st.nextToken();
				else
					csvData[0] = csvData[0] + "," + st.nextToken();
			}

			if (st.hasMoreTokens()) {
				StringTokenizer st1 = new StringTokenizer(st.nextToken(), " ");

				for (int k = 1; k < nPointCount; k++) {

					if (st1.hasMoreTokens()) {
						if (csvData[k].length() <= 0)
							csvData[k] = st1.nextToken().trim();
						else
							csvData[k] = csvData[k] + ","
									+ st1.nextToken().trim();
					}
				}
			}
		}

		String output = "";

		try {
			PrintWriter outfile = new PrintWriter(new FileWriter(fileName));

			if (graphtype1.equalsIgnoreCase("4")) { // Cluster graph
				outfile.println("Cluster Name: " + NodeName);
			} else
				outfile.println("Node Name: " + NodeName);

			// The OS line is skipped when no OS was loaded.
			if (strOS != null)
				outfile.println("OS: " + strOS);

			outfile.println("\n");

			outfile.println("Graph Title: " + Title);
			outfile.println("Graph Period: "
					+ strStartTime.replaceAll(" GMT", "") + " To "
					+ strEndTime.replaceAll(" GMT", ""));
			outfile.println("\n");

			for (int j = 0; j < nPointCount; j++) {
				outfile.println(csvData[j]);
			}

			outfile.flush();
		} catch (IOException e) {
			System.err.println("file graph.dat not opened");
		}
	} // writeToCSV

	public int getPollSec(int nTime) {
		String strSQL = "SELECT poll_seconds FROM Time WHERE TimeId = ?";

		try {
			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			prepStmt1.setInt(1, nTime);
			ResultSet rs1 = prepStmt1.executeQuery();
			boolean more0 = rs1.next();

			if (more0)
				nPollSec = rs1.getInt(1);

			rs1.close();
			rs1 = null;
			prepStmt1.close();
			prepStmt1 = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: GetPollSec" + ex.getMessage());
		}

		return nPollSec;
	} // getPollSec

	/**
	 * A named item gives one line. "ALL" counts distinct dname for DISK tables and distinct iname
	 * otherwise.
	 */
	public int getCustomLineCount(int nTime) {
		int iPos = 0;
		String strSQL = "";
		strGraphTable = strGraphTable.toUpperCase();

		if (!strItemName.equalsIgnoreCase("ALL")) { // Not all the items
			nLineCount = 1;
		} else {
			try {
				iPos = strGraphTable.indexOf("DISK");

				if (iPos == -1) { // CPU or Memory
					strSQL = "Select count(DISTINCT(iname)) from "
							+ identifier(strGraphTable) + " where TimeId = ?";
				} else {
					strSQL = "Select count(DISTINCT(dname)) from "
							+ identifier(strGraphTable) + " where TimeId = ?";
				}

				PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
				prepStmt1.setInt(1, nTime);
				ResultSet rs1 = prepStmt1.executeQuery();
				boolean more0 = rs1.next();

				if (more0)
					nLineCount = rs1.getInt(1);

				rs1.close();
				rs1 = null;
				prepStmt1.close();
				prepStmt1 = null;
			} catch (SQLException ex) {
				System.err.println("SQLException: GetLineCount"
						+ ex.getMessage());
			}
		}

		return nLineCount;
	} // getCustomLineCount

	/**
	 * A named item gives one line. Otherwise it counts distinct nodename for CLUSTERAGGREGATE
	 * tables and distinct diskname for the rest.
	 */
	public int getClusterLineCount(int nTime, String ItemName) {
		int iPos = 0;
		String strSQL = "";

		try {
			if (!ItemName.equalsIgnoreCase("ALL")) { // Not all the items
				nLineCount = 1;
				return nLineCount;
			}

			strGraphTable = strGraphTable.toUpperCase();

			iPos = strGraphTable.indexOf("CLUSTERAGGREGATE");

			if (iPos == -1) { // Disk graph

				strSQL = "Select count(DISTINCT(diskname)) from "
						+ identifier(strGraphTable) + " where CTimeId = ?";

			} else { // Processes Memory CPU or Handles graph

				strSQL = "Select count(DISTINCT(nodename)) from "
						+ identifier(strGraphTable) + " where CTimeId = ?";
			}

			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			prepStmt1.setInt(1, nTime);
			ResultSet rs1 = prepStmt1.executeQuery();
			boolean more0 = rs1.next();

			if (more0)
				nLineCount = rs1.getInt(1);

			System.out.println("getClusterTopData : LineCount = " + nLineCount);

			rs1.close();
			rs1 = null;
			prepStmt1.close();
			prepStmt1 = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: GetLineCount" + ex.getMessage());
		}

		return nLineCount;
	} // getClusterLineCount

	public int getClusterPointCount(int nTime) {
		int iPos = 0;

		strGraphTable = strGraphTable.toUpperCase();

		iPos = strGraphTable.indexOf("CLUSTERAGGREGATE");

		// The fixed offsets are appended to strOffset without clearing it, so anything strOffset
		// already holds stays in front.
		if (iPos != -1) { // Cluster Aggregate Graph Tables
			// One offset per minute of the day
			for (int i = 0; i < 1440; i++)
				strOffset = strOffset + " " + Integer.toString(i * 60);

			nPointCount = 1440;
			PointCount = Integer.toString(nPointCount);
			return nPointCount;
		} else { // Processes, Memory, CPU, Disk and Handles Graph

			PointCount = "";

			String strSQL;

			try {
				strSQL = "Select count(distinct(offset)) from " + identifier(strGraphTable)
						+ " where CTimeId = ?";
				PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
				prepStmt1.setInt(1, nTime);
				ResultSet rs1 = prepStmt1.executeQuery();
				boolean more0 = rs1.next();

				if (more0)
					nPointCount = rs1.getInt(1);

				rs1.close();
				rs1 = null;
				prepStmt1.close();
				prepStmt1 = null;
			} catch (SQLException ex) {
				System.err.println("SQLException: GetPointCount"
						+ ex.getMessage());
			}

			PointCount = Integer.toString(nPointCount);
			return nPointCount;
		}

	} // getClusterPointCount

	/**
	 * Reads offsetcount from interval. getCustomOffsets lowers it by one when it skips the first
	 * offset.
	 */
	public int getCustomPointCount(int nTime) {
		int iPos = 0;
		strGraphTable = strGraphTable.toUpperCase();
		iPos = strGraphTable.indexOf("DISK");

		String strSQL = "Select offsetcount from interval where TimeId = ?";

		try {
			PreparedStatement prepStmt1 = con.prepareStatement(strSQL);
			prepStmt1.setInt(1, nTime);
			ResultSet rs1 = prepStmt1.executeQuery();
			boolean more0 = rs1.next();

			if (more0)
				nPointCount = rs1.getInt(1);

			rs1.close();
			rs1 = null;
			prepStmt1.close();
			prepStmt1 = null;
		} catch (SQLException ex) {
			System.err.println("SQLException: GetPointCount" + ex.getMessage());
		}

		PointCount = Integer.toString(nPointCount);

		return nPointCount;
	} // getCustomPointCount

	/**
	 * Row 0 is strOffset. It is followed by either one row for strItemName or one row per iname or
	 * dname, each padded to nPointCount.
	 */
	public void getCustomTopData(int nTime, String strMetric,
			String strSubMetric) {
		int nDataPoints = 1;
		nStrings = 0;
		sData = new String[512];
		sData[0] = strOffset;

		String strSQL = "";
		String strColumn = "";
		int iPos, index = 0;

		nStrings++;

		strGraphTable = strGraphTable.toUpperCase();
		iPos = strGraphTable.indexOf("DISK");

		try {
			if (iPos == -1) { // CPU or Memory
				strColumn = "iname";
			} else {
				strColumn = "dname"; // Disk TopChart
			}

			if (!strItemName.equalsIgnoreCase("all")) { // Only particular item
														// is selected
				sData[nStrings] = "'" + strItemName + "'";
				strSQL = "Select value from " + identifier(strGraphTable)
						+ " where TimeId = ? and metric = ? "
						+ "and " + strColumn + " = ?";

				PreparedStatement prepStmt = con.prepareStatement(strSQL);
				prepStmt.setInt(1, nTime);
				prepStmt.setString(2, strSubMetric);
				prepStmt.setString(3, strItemName);
				ResultSet rs = prepStmt.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int numberOfColumns = rsmd.getColumnCount();

				boolean more = rs.next();

				if (more) {
					String tempstr = rs.getString(1).trim();
					StringTokenizer st = new StringTokenizer(tempstr);
					int tokencount = 0;
					// When a row has more than two values its first value is dropped. This is the
					// same rule getCustomOffsets uses to drop the first offset, so values and
					// offsets stay aligned.
					if (st.countTokens() > 2) {
						st.nextToken(); // first value is skipped
					}
					while (st.hasMoreTokens()) {
						sData[nStrings] = sData[nStrings] + " "
								+ st.nextToken();
						tokencount++;
					}

					// Pad missing points with zeros
					if (tokencount < nPointCount) {
						for (int i = 0; i < nPointCount - tokencount; i++)
							sData[nStrings] = sData[nStrings] + " 0.0";
					}

					System.out.println("nStrings = " + nStrings
							+ " Point Count = " + tokencount);
				} // if (more)

				nStrings++;

				rs.close();
				rs = null;
				prepStmt.close();
				prepStmt = null;
			} else {
				strSQL = "Select "
						+ strColumn
						+ ", value from "
						+ identifier(strGraphTable)
						+ " where TimeId = ? and metric = ?"
						+ " order by "
						+ strColumn; // Top Chart

				PreparedStatement prepStmt = con.prepareStatement(strSQL);
				prepStmt.setInt(1, nTime);
				prepStmt.setString(2, strSubMetric);
				ResultSet rs = prepStmt.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int numberOfColumns = rsmd.getColumnCount();

				boolean more = rs.next();

				while (more) {
					sData[nStrings] = "'" + rs.getString(1).trim() + "'";
					String tempstr = rs.getString(2).trim();
					StringTokenizer st = new StringTokenizer(tempstr);
					int tokencount = 0;
					if (st.countTokens() > 2) {
						st.nextToken();
					}
					while (st.hasMoreTokens()) {
						sData[nStrings] = sData[nStrings] + " "
								+ st.nextToken();
						tokencount++;
					}

					if (tokencount < nPointCount) {
						for (int i = 0; i < nPointCount - tokencount; i++)
							sData[nStrings] = sData[nStrings] + " 0.0";
					}

					nStrings++;
					more = rs.next();
				}

				rs.close();
				rs = null;
				prepStmt.close();
				prepStmt = null;
			} // else

		} catch (SQLException ex) {
			System.err.println("SQLException: GetTopData " + ex.getMessage());
		}
		LineCount = Integer.toString(nStrings - 1);

	} // getCustomTopData

	public void getCustomGraphPieData(int nTime, String strMetric,
			String strSubMetric) {
		int i, nDataPoints = 1, nHoleCount = 0;
		float fTotal = 0, fGrandTotal = 0;
		float fAverage;

		nStrings = 0;
		sData = new String[512];

		String strSQL = "";
		String strColumn = "";
		int iPos, index = 0;

		nStrings = 0;

		strGraphTable = strGraphTable.toUpperCase();
		iPos = strGraphTable.indexOf("DISK");

		if (iPos == -1) { // CPU or Memory
			strColumn = "iname";
		} else
			strColumn = "dname"; // Disk TopChart

		try {
			if (!strItemName.equalsIgnoreCase("all")) { // Only particular item
														// is selected
				strSQL = "Select sum(" + identifier(strSubMetric) + ") from "
						+ identifier(strGraphTable) + " where TimeId = ? and " + strColumn
						+ " = ?";

				PreparedStatement prepStmt = con.prepareStatement(strSQL);
				prepStmt.setInt(1, nTime);
				prepStmt.setString(2, strItemName);
				ResultSet rs = prepStmt.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int numberOfColumns = rsmd.getColumnCount();

				boolean more = rs.next();

				if (more) {
					fTotal = rs.getFloat(1);
					// The average is the summed metric over nPointCount, which must be set
					// beforehand. Float division by zero yields Infinity or NaN, not an exception.
					fAverage = fTotal / nPointCount;
					String fmtString = strItemName + " " + fAverage;
					sData[nStrings++] = fmtString;
				} // if (more)

			} else {
				strSQL = "Select distinct(" + strColumn + ") from "
						+ identifier(strGraphTable) + " where TimeId = ? order by "
						+ strColumn + " desc"; // Get the item names first

				PreparedStatement prepStmt = con.prepareStatement(strSQL);
				prepStmt.setInt(1, nTime);
				ResultSet rs = prepStmt.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int cc = rsmd.getColumnCount();

				boolean more = rs.next();

				while (more) {
					String tempstr = rs.getString(1).trim();
					sData[nStrings++] = "'" + tempstr + "'";
					more = rs.next();
				}

				rs.close();
				rs = null;
				prepStmt.close();
				prepStmt = null;
				rsmd = null;

				// Rows here start at index 0 because pie data carries no offsets row.
				for (i = 0; i < nStrings; i++) { // Sum the metric for each item
					strSQL = "Select sum(" + identifier(strSubMetric) + ") from "
							+ identifier(strGraphTable) + " where " + strColumn + " = ?"
							+ " and TimeId = " + nTime;

					prepStmt = con.prepareStatement(strSQL);
					// item name without the surrounding quotes
					prepStmt.setString(1, sData[i].substring(1, sData[i].length() - 1));
					rs = prepStmt.executeQuery();
					rsmd = rs.getMetaData();
					cc = rsmd.getColumnCount();

					more = rs.next();
					fTotal = fAverage = 0;

					if (more) {
						fTotal = rs.getFloat(1);
						fAverage = fTotal / nPointCount;
						fGrandTotal += fAverage;
						sData[i] = sData[i] + " " + fAverage;
						more = rs.next();

						rs.close();
						rs = null;
						prepStmt.close();
						prepStmt = null;
					}
				} // for (i=0; i < nStrings; i++)

			}

		} catch (SQLException ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}

		// From here on nPointCount is the number of slices, which writePieData puts in its header.
		nPointCount = nStrings;
	} // getCustomGraphPieData

	/**
	 * For CLUSTERAGGREGATE tables each row's value string is appended as is. For other tables the
	 * strSubMetric column is read per disk in offset order.
	 */
	public void getClusterTopData(int nTime, String strMetric,
			String strSubMetric) {
		int iPos, index = 0;
		int i, nDataPoints = 1;

		nStrings = 0;
		sData = new String[512];
		sData[0] = strOffset;
		String strSQL = "";

		nStrings++;

		String strColumn = "";
		strGraphTable = strGraphTable.toUpperCase();
		iPos = strGraphTable.indexOf("CLUSTERAGGREGATE");

		if (iPos != -1) { // Processes, Memory, CPU and Handles tables
			strColumn = "nodename";
			System.out
					.println("getClusterTopData: Building data for nodes");

			try {
				if (!strItemName.equalsIgnoreCase("all")) { // Only particular
															// item is selected

					sData[nStrings] = "'" + strItemName + "'";
					strSQL = "select value from clusteraggregate where ctimeid = ? and metric = ?"
							+ " and "
							+ strColumn
							+ " = ?";

					PreparedStatement prepStmt = con.prepareStatement(strSQL);
					prepStmt.setInt(1, nTime);
					prepStmt.setString(2, strSubMetric);
					prepStmt.setString(3, strItemName);
					ResultSet rs = prepStmt.executeQuery();

					ResultSetMetaData rsmd = rs.getMetaData();
					int numberOfColumns = rsmd.getColumnCount();

					boolean more = rs.next();
					while (more) {
						String tempstr = rs.getString(1);
						sData[nStrings] = sData[nStrings] + " " + tempstr;
						more = rs.next();

					}
					nStrings++;
					rs.close();
					rs = null;
					prepStmt.close();
					prepStmt = null;
				}

				else { // Building for all nodes
					strSQL = "Select "
							+ strColumn
							+ ",value from "
							+ identifier(strGraphTable)
							+ " where CTimeId = ? and metric = ?"
							+ " "
							+ "order by "
							+ strColumn
							+ " desc ";
					PreparedStatement prepStmt = con.prepareStatement(strSQL);
					prepStmt.setInt(1, nTime);
					prepStmt.setString(2, strSubMetric);
					ResultSet rs = prepStmt.executeQuery();
					ResultSetMetaData rsmd = rs.getMetaData();
					int numberOfColumns = rsmd.getColumnCount();

					boolean more = rs.next();

					while (more) {
						String tempstr1 = rs.getString(1).trim();
						String tempstr2 = rs.getString(2).trim();

						sData[nStrings++] = "'" + tempstr1 + "' " + tempstr2
								+ " ";

						more = rs.next();

					}

					rs.close();
					rs = null;
					prepStmt.close();
					prepStmt = null;
				}
			} // try
			catch (SQLException ex) {
				System.err.println("SQLException: GetTopData " + ex.getMessage());
			}

		} // if(iPos != -1)
		else {
			strColumn = "diskname";
			try {
				if (!strItemName.equalsIgnoreCase("all")) { // Only particular
															// item is selected

					sData[nStrings] = "'" + strItemName + "'";
					strSQL = "Select " + identifier(strSubMetric)
							+ " from " + identifier(strGraphTable)
							+ " where CTimeId = ? and " + strColumn + " = ?"
							+ " order by offset";

					PreparedStatement prepStmt = con.prepareStatement(strSQL);
					prepStmt.setInt(1, nTime);
					prepStmt.setString(2, strItemName);
					ResultSet rs = prepStmt.executeQuery();

					ResultSetMetaData rsmd = rs.getMetaData();

					int numberOfColumns = rsmd.getColumnCount();

					boolean more = rs.next();

					while (more) {
						String tempstr = rs.getString(1);
						sData[nStrings] = sData[nStrings] + " " + tempstr;
						more = rs.next();
					}

					nStrings++;
					rs.close();
					rs = null;
					prepStmt.close();
					prepStmt = null;
				}

				else { // Building for all disks
					strSQL = "Select distinct(" + strColumn
							+ ") from " + identifier(strGraphTable)
							+ " where CTimeId = ? order by " + strColumn
							+ " desc";
					PreparedStatement prepStmt = con.prepareStatement(strSQL);
					prepStmt.setInt(1, nTime);
					ResultSet rs = prepStmt.executeQuery();
					ResultSetMetaData rsmd = rs.getMetaData();
					int cc = rsmd.getColumnCount();

					boolean more = rs.next();

					while (more) {
						String tempstr = rs.getString(1).trim();
						sData[nStrings++] = "'" + tempstr + "'";
						more = rs.next();
					}

					rs.close();
					rs = null;
					prepStmt.close();
					prepStmt = null;
					rsmd = null;

					// Starts at 1 because row 0 holds the offsets.
					for (i = 1; i < nStrings; i++) {
						strSQL = "Select " + identifier(strSubMetric) + " from "
								+ identifier(strGraphTable) + " where " + strColumn
								+ " = ?" + " and CTimeId = " + nTime
								+ " order by offset";

						prepStmt = con.prepareStatement(strSQL);
						// item name without the surrounding quotes
						prepStmt.setString(1, sData[i].substring(1, sData[i].length() - 1));
						rs = prepStmt.executeQuery();
						rsmd = rs.getMetaData();
						cc = rsmd.getColumnCount();

						more = rs.next();

						while (more) {
							String tempstr = rs.getString(1);
							sData[i] = sData[i] + " " + tempstr.trim();
							more = rs.next();
						}

						rs.close();
						prepStmt.close();

						rs = null;
						prepStmt = null;
					}

				}
			} // try
			catch (SQLException ex) {
				System.err.println("SQLException: GetTopData " + ex.getMessage());
			}
		}

		// Minus one for the offsets row.
		LineCount = Integer.toString(nStrings - 1);

	} // getClusterTopData

}

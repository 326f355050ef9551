/*
 * Reads node performance trend rows from database tables that are split by period, places them
 * into plot lines indexed by time offset, and writes them out as a text chart data file or as a
 * CSV report. A caller sets the ids with Init, puts an open connection in con, parses the range
 * with CreateTimes and picks the period with setTrendType. It then sizes the arrays with
 * ComputePointCount and fills them with CreateTrendData, in that order, before calling writeData,
 * writeOverlayData or writeToCSV. The methods share all their state through fields: the date
 * range, the table name and SQL built for each pass, nPointCount, and the PlotLines and Pie
 * arrays, with maxLineCount counting the lines in use. A value of -1 in a line's Average, Hi or
 * Low slot marks a point with no data and is written as HOLE.
 */
package com.jalvanor.pawz.CreateCustomGif;

import java.awt.Font;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class trenddata {

    public trenddata() {
        // Chart type 1 falls to the line-chart branch of writeData; 3 selects the pie writer and 5
        // the candle writer.
        nChartType = 1;
        nPointCount = 0;
        maxLineCount = curLineCount = 0;

        nMetricId = 0;
        nSubMetricId = 0;

        // Room for 24 distinct line descriptions. LineChange fills these slots in order, so a 25th
        // distinct description would index past the end of both arrays.
        Pie = new PieData[24];
        PlotLines = new PlotLine[24];

        // -8 * 60 * 60 * 1000 is minus eight hours in milliseconds. The first zone id with that
        // raw offset only names the zone, and the process exits when there is no such id.
        java.lang.String[] ids = java.util.TimeZone.getAvailableIDs(-8 * 60 * 60 * 1000);
        if (ids.length == 0) {
            System.exit(0);
        }

        pdt = new java.util.SimpleTimeZone(-8 * 60 * 60 * 1000, ids[0]);
        // Under SimpleTimeZone's day-of-week-in-month rules, month 3 is April and month 9 is
        // October, and day-of-week 1 is Sunday. Daylight time therefore runs from the first Sunday
        // in April to the last Sunday in October, switching at 2:00. DiffDays, DiffMonths and
        // incrementDate step dates in this zone.
        pdt.setStartRule(3, 1, 1, 2 * 60 * 60 * 1000);
        pdt.setEndRule(9, -1, 1, 2 * 60 * 60 * 1000);
    }

    public void Init(int nN, int nMet, int nSubMet, int nCT)
    {
        // Only stores the values. Node, metric and submetric are later put into the table name and
        // the SQL where clause, and nChartType picks the writer in writeData.
        nNodeId = nN;
        nMetricId = nMet;
        nSubMetricId = nSubMet;
        nChartType = nCT;
    }

    public void getNodeInfo(int nNodeId)
    {
        // Looks up the display name and OS for the node. The id is bound as a parameter, and only
        // the first row is read.
        java.lang.String qs = "  select nodename,OS from nodepolicy where nodepolicyid = ?";
        java.lang.String strTemp = "undefined";

        try {
            java.sql.PreparedStatement prepStmt0 = con.prepareStatement(qs);
            prepStmt0.setInt(1, nNodeId);
            java.sql.ResultSet rs0 = prepStmt0.executeQuery();
            boolean more0 = rs0.next();

            // When no row matches, strNode and strOS keep their previous values, which are null on
            // a fresh object, and writeToCSV prints them as they are.
            if (more0) {
                strTemp = rs0.getString(1);
                strNode = strTemp.trim();
                strTemp = rs0.getString(2);
                strOS = strTemp.trim();
            }
            rs0.close();
            rs0 = null;
            prepStmt0.close();
            prepStmt0 = null;
        } catch (java.sql.SQLException ex) {
            // SQL errors are only logged, so callers can't tell a failed lookup from a missing
            // node.
            System.err.println("SQLException zzz: " + ex.getMessage());
        }
    }

    /**
     * Ignores its three arguments and returns the dData field as it stands.
     */
    public double[][] getTrendData(int nNodeId, int metricId, int subClassId) {
        return dData;
    }

    public void SetFilename(java.lang.String str) {
        // Sets the single output path used by every Generate writer, overwriting whatever was
        // there; it defaults to "x.dat".
        strFileName = str;
    }

    private java.lang.String AppendTrendTypeToTitle(java.lang.String chartTitleString) {
        java.lang.String chartTitleStr = "";
        
         // Appends a period label chosen by nTrendType to the given title. For example, "CPU
         // Utilization" with type 2 becomes "CPU Utilization: Daily Average".
         switch (nTrendType) 
        {
                case 1:
                        chartTitleStr = chartTitleString + ": Hourly Average";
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
                // For a trend type outside 1 to 10 the result is the empty string, not the
                // original title.
                default:
                        break;

        }
        return chartTitleStr;
    }

    public java.lang.String getTrendTitle(int nMetric, int nSubMetric) {
        java.lang.String chartTitleStr = "";

        // Maps a metric and submetric pair to a chart title. Metrics 1 to 4 use submetrics
        // starting at 1, while metrics 5 to 9 only match submetric 0. Any other pair returns "".
        if (nMetric == 1) {
            if (nSubMetric == 1) {
                chartTitleStr = "CPU Utilization";

            } else if (nSubMetric == 2) {
                chartTitleStr = "CPU Utilization by mode";
            } else if (nSubMetric == 3) {
                chartTitleStr = "CPU Utilization by processor";
            } else if (nSubMetric == 4) {
                chartTitleStr = "CPU Utilization by top 10 Images";
            } else if (nSubMetric == 5) {
                chartTitleStr = "CPU Utilization by top 10 Users";
            } else if (nSubMetric == 6) {
                chartTitleStr = "CPU Utilization by top 10 Workloads";
            }
        } else if (nMetric == 2) {
            if (nSubMetric == 1) {
                chartTitleStr = "Overall I/O rate";
            } else if (nSubMetric == 2) {
                chartTitleStr = "Overall I/O rate by type";
            } else if (nSubMetric == 3) {
                chartTitleStr = "Top 10 disks by I/O rate";
            }
        } else if (nMetric == 3) {
            if (nSubMetric == 1) {
                chartTitleStr = "Memory utilization";
            } else if (nSubMetric == 2) {
                chartTitleStr = "Memory allocation breakdown";
            } else if (nSubMetric == 3) {
                chartTitleStr = "Paging Rate";
            } else if (nSubMetric == 4) {
                chartTitleStr = "Paging by type";
            } else if (nSubMetric == 5) {
                chartTitleStr = "Paging I/O Rate";
            }
        } else if (nMetric == 4) {
            if (nSubMetric == 1) {
                chartTitleStr = "Process count";
            } else if (nSubMetric == 2) {
                chartTitleStr = "Process count by type";
            } else if (nSubMetric == 3) {
                chartTitleStr = "Process count by workload";
            }
        } else if (nMetric == 5) {
            if (nSubMetric == 0) {
                chartTitleStr = "Overall Locking Rates";
            }
        } else if (nMetric == 6) {
            if (nSubMetric == 0) {
                chartTitleStr = "Overall SCS rates";
            }
        } else if (nMetric == 7) {
            if (nSubMetric == 0) {
                chartTitleStr = "IP packets per second";
            }
        } else if (nMetric == 8) {
            if (nSubMetric == 0) {
                chartTitleStr = "TCP packets per second";
            }
        } else if (nMetric == 9) {
            if (nSubMetric == 0) {
                chartTitleStr = "UDP packets per second";
            }
        }
        return chartTitleStr;
    }

    public void writeData(String fileName) {

        // An empty result set still produces a file, the "No Data Found" form, so the chart reader
        // always finds something at strFileName.
        if (maxLineCount <= 0) {
            this.GenerateNoDataFound();
            return;
        }
                  
        // Output goes to strFileName as set by SetFilename. Pie and candle charts get their own
        // formats, and every other chart type is written as lines.
        if (nChartType == 3) {
            GeneratePieData();
        } else if (nChartType == 5) {
            GenerateCandleData();
        } else {
            this.GenerateLineData();
        }
    }

    public void writeOverlayData(String fileName, int nNodeId, String ToDate, String value1, String value2) {

        if (maxLineCount <= 0) {
            this.GenerateNoDataFound();
            return;
        }

        // Pie charts have no overlay form, so they get the no-data file instead.
        if (nChartType == 3) {

            GenerateNoDataFound();
        } else {
            this.GenerateOverlayLineData(nNodeId, ToDate, value1, value2);
        }
    }

    public void writeToCSV(String fileName, String Title, int trendtype) {
        String[] csvData;
        int i, k;
        java.util.Calendar calendar = java.util.Calendar.getInstance();

        long TimeValue = 0;

        PrintWriter outfile;

        // Row 0 holds the header and rows 1 to nPointCount hold one time point each. All rows are
        // built in memory before the file is opened.
        csvData = new String[nPointCount + 1];

        try {
            for (i = 0; i <= nPointCount; i++) {
                csvData[i] = "";
            }

            csvData[0] = "DATE";

            // The header is "DATE" followed by one column per plot line, in the order the lines
            // were first seen in CreateTrendData.
            for (i = 0; i < maxLineCount; i++) {
                csvData[0] = csvData[0] + "," + PlotLines[i].Description;
            }

            for (i = 0; i < nPointCount; i++) {
                // The calendar is reset to trendFromDate on every pass, so point i is the start
                // plus i units, not a running sum. With trendtype 6 and i = 3, the row is stamped
                // three weeks after the start.
                calendar.setTime(trendFromDate);
                if (trendtype == 1) {
                    calendar.add(Calendar.HOUR_OF_DAY, i);
                } else if (trendtype < 5) {
                    calendar.add(Calendar.DAY_OF_YEAR, i);
                } else if (trendtype < 8) {
                    calendar.add(Calendar.WEEK_OF_YEAR, i);
                } else {
                    calendar.add(Calendar.MONTH, i);
                }

                // Date.toString gives a fixed-width English form. The " GMT" zone label is removed
                // only when the default zone prints as GMT.
                csvData[i + 1] = calendar.getTime().toString().replaceAll(" GMT", "");
                for (k = 0; k < maxLineCount; k++) {
                    // -1.0 is the hole marker set by LineChange, so a stored average that really
                    // equals -1 is also written as HOLE.
                    if (PlotLines[k].Average[i] == -1.0) {
                        csvData[i + 1] += "," + "HOLE";
                    } else {
                        csvData[i + 1] += "," + PlotLines[k].Average[i];
                    }
                }
            }

            // FileWriter truncates an existing file. An IOException here or while writing is
            // logged, and no partial CSV is reported to the caller.
            outfile = new PrintWriter(new FileWriter(fileName));

            outfile.println("Node Name: " + strNode);
            outfile.println("OS: " + strOS);
            // println of "\n" writes two line breaks, which leaves a blank gap in the report.
            outfile.println("\n");
            outfile.println("Graph Title: " + Title);
            // The period end is the last second of trendToDate's day. trendToDate at local
            // midnight, plus one day, minus one second, gives 23:59:59 on the same day.
            calendar.setTime(trendToDate);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            calendar.add(Calendar.SECOND, -1);
            outfile.println("Graph Period: " + trendFromDate.toString().replaceAll(" GMT", "")
                    + " To " + calendar.getTime().toString().replaceAll(" GMT", ""));
            outfile.println("\n");

            for (i = 0; i <= nPointCount; i++) {
                outfile.println(csvData[i]);
            }
            outfile.flush();
            outfile.close();
        } catch (java.io.IOException e) {
            System.err.println("file graph.dat not opened");
        }
    }

    /**
     * Parses two "M/D/YYYY" strings into trendFromDate and trendToDate at local midnight in the
     * default zone. Both fields must be set before ComputePointCount or CreateTrendData is called.
     */
    public void CreateTimes(java.lang.String fromDate, java.lang.String toDate) {
        java.lang.String sY = "";
        java.lang.String sD = "";
        java.lang.String sM = "";

        int nFromDateMonth = 0, nFromDateDay = 0, nFromDateYear = 0;

        java.util.StringTokenizer st = new java.util.StringTokenizer(fromDate, "/");

        if (st.hasMoreTokens()) {
            sM = st.nextToken();
            // Each missing token leaves its part at 0. A token that isn't an integer throws
            // NumberFormatException, which is not caught here.
            nFromDateMonth = new Integer(sM.trim());
        }
        if (st.hasMoreTokens()) {
            sD = st.nextToken();
            nFromDateDay = new Integer(sD.trim());
        }
        if (st.hasMoreTokens()) {
            sY = st.nextToken();
            nFromDateYear = new Integer(sY.trim());
        }

        // The deprecated Date constructor takes years since 1900 and a zero-based month, so parts
        // M, D and Y become Date(Y - 1900, M - 1, D). A missing month gives month -1, which Date
        // rolls back to December of the previous year.
        trendFromDate = new Date(nFromDateYear - 1900, nFromDateMonth - 1, nFromDateDay, 0, 0, 0);

        System.err.println("Ftime: " + trendFromDate);
        System.out.println("Ftime: " + trendFromDate);

        st = null;

        int nToDateMonth = 0, nToDateDay = 0, nToDateYear = 0;

        st = new java.util.StringTokenizer(toDate, "/");

        if (st.hasMoreTokens()) {
            sM = st.nextToken();
            nToDateMonth = new Integer(sM.trim());
        }
        if (st.hasMoreTokens()) {
            sD = st.nextToken();
            nToDateDay = new Integer(sD.trim());
        }
        if (st.hasMoreTokens()) {
            sY = st.nextToken();
            nToDateYear = new Integer(sY.trim());
        }
        trendToDate = new Date(nToDateYear - 1900, nToDateMonth - 1, nToDateDay, 0, 0, 0);

        System.err.println("TOtime: " + trendToDate);
        System.out.println("TOtime: " + trendToDate);
    }

    public boolean TableExists() {
        // Checks the SQL Server catalog for a user table (xtype 'U') named strTable, so
        // setTableName must run first. strTable is concatenated into the statement, not bound.
        java.lang.String tSQL = "SELECT name from SYSOBJECTS where xtype = 'U'  AND name = '" + strTable + "'";
        boolean more0 = false;

        try {
            java.sql.PreparedStatement prepStmt0 = con.prepareStatement(tSQL);
            java.sql.ResultSet rs0 = prepStmt0.executeQuery();
            more0 = rs0.next();
            rs0.close();
            rs0 = null;
            prepStmt0.close();
            prepStmt0 = null;

            // Reports whether at least one row came back; the table name itself is not read.
            return more0;
        } catch (java.sql.SQLException ex) {
            System.err.println("SQLException yyy: " + ex.getMessage());
            // Any SQL error counts as "no table", so CreateTrendData skips that period and leaves
            // holes.
            return false;
        }
    }

    /**
     * Table names join a two-digit type prefix, the node id and the four-digit year, with no
     * separators or padding. Hourly tables also append the month, so node 7 in month 3 gives
     * "TD01_7", then the year, then "3".
     */
    public void setTableName(Date ccDate) {
        int nYear = ccDate.getYear() + 1900;
        int nMonth = ccDate.getMonth() + 1;
        // For a trend type outside 1 to 10 no case matches, and strTable keeps its previous value.
        switch (nTrendType) {
            case 1: // Hourly Avg
                strTable = "TD01_" + nNodeId + nYear + nMonth;
                break;
            case 2:// Daily Avg
                strTable = "TD02_" + nNodeId + nYear;
                break;
            case 3: //Daily Peak
                strTable = "TD03_" + nNodeId + nYear;
                break;
            case 4: //Daily Off Peak
                strTable = "TD04_" + nNodeId + nYear;
                break;
            case 5: //Weekly Avg
                strTable = "TD05_" + nNodeId + nYear;
                break;
            case 6: //Weekly Peak
                strTable = "TD06_" + nNodeId + nYear;
                break;
            case 7: //Weekly off peak
                strTable = "TD07_" + nNodeId + nYear;
                break;
            case 8: //Monthly Avg
                strTable = "TD08_" + nNodeId + nYear;
                break;
            case 9: //Monthly Peak
                strTable = "TD09_" + nNodeId + nYear;
                break;
            case 10: //Monthly Off Peak
                strTable = "TD10_" + nNodeId + nYear;
                break;
        }

    }

    /**
     * Sets nPointCount, the length of every line array allocated in LineChange, so it must run
     * after CreateTimes and setTrendType and before CreateTrendData.
     */
    public void ComputePointCount() {
        int nDays;

        nPointCount = 0;

        // get diff between fromtime and totime.
        nDays = DiffDays(trendFromDate, trendToDate) + 1;

        // DiffDays never returns a negative count, so nDays is at least 1. A range of one day
        // gives 24 hourly points or 1 other point before the adjustments below.
        switch (nTrendType) {
            case 1:
                nPointCount = nDays * 24;
                break;
            default:
                nPointCount = nDays;
                break;
        }
        // A zero count falls back to one day's worth of points.
        if (nPointCount == 0) {

            if (nTrendType == 1) {
                nPointCount = 24;
            } else {
                nPointCount = 1;
            }
        } else {
            // Hourly ranges gain one extra slot. For a one-day range (nDays = 1), 24 + 1 = 25
            // points.
            if (nTrendType == 1) {
                nPointCount = nPointCount + 1;
            }
        }
        switch (nTrendType) {
            case 5://Weekly Avg
            case 6://Weekly Peak
            case 7: //Weekly off peak
                // Integer division plus one. A 31-day range (nDays = 31) gives 31 / 7 + 1 = 5
                // weekly points.
                nPointCount = (nPointCount / 7) + 1;

                break;
            case 8: //Monthly Avg
            case 9: //Monthly Peak
            case 10: //Monthly Off Peak
                // A 31-day range gives 31 / 30 + 1 = 2 monthly points, and a 29-day range gives 1.
                nPointCount = (nPointCount / 30) + 1;
                break;

        }

    }

    public void CreateTrendData() {
        int nInterval;
        float fAve, fHi, fLow;
        int nFreq;
        float fTotal;
        int nRes;
        Date sDate;
        java.lang.String strDesc;

        // currentDate starts out as the same object as trendFromDate. incrementDate replaces it
        // with a new Date rather than changing it, so trendFromDate stays intact.
        this.currentDate = trendFromDate;

        int n = 0;

        // Each pass covers one stored table. setSelectPeriod caps the range at the end of the
        // current month (hourly) or year, setTableName picks that table, and incrementDate moves
        // to the following day. When both dates are equal the body runs once and reads that day.
        while (!currentDate.after(trendToDate)) {

            this.setSelectPeriod();

            this.setTableName(currentDate);

            // Periods whose table is absent are skipped, and their points remain holes.
            if (this.TableExists()) {
                // Must follow setSelectPeriod and setTableName, because the SQL reads selEndDate,
                // currentDate and strTable.
                this.setSelectStatement();

                java.sql.PreparedStatement prepStmt0 = null;
                java.sql.ResultSet rs0 = null;
                try {
                    prepStmt0 = con.prepareStatement(this.strSQL);
                    rs0 = prepStmt0.executeQuery();
                    boolean more0 = rs0.next();
                    nRes = 0;

                    while (more0) {
                        //get fields
                        nInterval = rs0.getInt(1);
                        fAve = rs0.getFloat(2);
                        fHi = rs0.getFloat(3);
                        fLow = rs0.getFloat(4);
                        nFreq = rs0.getInt(5);
                        fTotal = rs0.getFloat(6);
                        sDate = rs0.getDate(7);
                        strDesc = rs0.getString(8);
                        int index;

                        switch (nTrendType) { 
                            case 1:

                                // Hourly Avg needs interval conversion
                                nInterval--;
                                index = DiffDays(trendFromDate, sDate);
                                index = (index * 24) + nInterval;

                                break;
                            case 2://Daily Avg
                                // these need the starting point differnce
                            case 3: //Daily Peak
                            case 4: //Daily Off Peak
                                // Daily types index by whole days from the start, so the start
                                // date itself is index 0.
                                index = DiffDays(trendFromDate, sDate);
                                break;
                            case 5://Weekly Avg
                            case 6://Weekly Peak
                            case 7: //Weekly off peak
                                // Weekly types index by week boundaries crossed, not by 7-day
                                // spans.
                                index = DiffWeeks(trendFromDate, sDate);
                                break;
                            case 8: //Monthly Avg
                            case 9: //Monthly Peak
                            case 10: //Monthly Off Peak
                                // Monthly types index by calendar month difference, and the day of
                                // the month is ignored.
                                index = DiffMonths(trendFromDate, sDate);
                                break;
                            default:
                                index = DiffDays(trendFromDate, sDate);
                                break;
                        }

                        // The index must fall in 0 to nPointCount - 1. A row outside that range
                        // throws ArrayIndexOutOfBoundsException, which the SQLException handler
                        // below does not catch.
                        System.err.println("Date: " + sDate);
                        // find the correct line index
                        SetLineCount(strDesc);
                        
                        // put data into the correct place
                        PlotLines[curLineCount].Average[index] = fAve;
                        PlotLines[curLineCount].Hi[index] = fHi;
                        PlotLines[curLineCount].Low[index] = fLow;

                        // Pie totals add up across every row and every table, unlike the plot
                        // points, where a later row for the same index overwrites an earlier one.
                        Pie[curLineCount].Frequency = Pie[curLineCount].Frequency + nFreq;
                        Pie[curLineCount].Total = Pie[curLineCount].Total + fTotal;
                        nRes++;

                        System.err.println("Result " + nRes + " " + strDesc + " interval " + nInterval);
                        //get next
                        more0 = rs0.next();
                    }
                    // Nulling after each normal close keeps the finally block from closing them a
                    // second time. The finally block then only does work when an exception skipped
                    // these lines.
                    rs0.close();
                    rs0 = null;
                    prepStmt0.close();
                    prepStmt0 = null;
                } catch (java.sql.SQLException ex) {
                    System.err.println("SQLException 1243: " + ex.getMessage());
                } finally {
                    try {
                        if (rs0 != null) {
                            rs0.close();
                        }
                    } catch (java.sql.SQLException ex) {
                        System.err.println("SQLException 1243: " + ex.getMessage());
                    }
                    try {
                        if (prepStmt0 != null) {
                            prepStmt0.close();
                        }
                    } catch (java.sql.SQLException ex) {
                        System.err.println("SQLException 1243: " + ex.getMessage());
                    }
                }
            }
            // This moves the cursor past selEndDate. Without it the loop would query the same
            // period forever.
            this.incrementDate(currentDate);
            n++;
        }

        // Writes the no-data file as soon as no row at all was found, so a caller that then calls
        // writeData writes it a second time.
        if (maxLineCount <= 0) {
            this.GenerateNoDataFound();
        }
    }

    /**
     * Counts days by adding one calendar day in pdt until start is no longer before end, so the
     * result is 0 when start is on or after end. A partial final day counts in full: midnight to
     * 01:00 the next day gives 2.
     */
    public int DiffDays(Date startDate, Date endDate) {
        int nDays = 0;

        // Stepping by calendar day, not by 24 hours, keeps the count whole across daylight time
        // changes.
        GregorianCalendar dayCal = new GregorianCalendar(pdt);

        while (startDate.before(endDate)) {
            dayCal.setTime(startDate);
            dayCal.add(java.util.Calendar.DATE, 1);
            startDate = dayCal.getTime();
            nDays++;
        }
        dayCal = null;
        return (nDays);
    }

    /**
     * Counts the week starts between calendars in the default zone and locale. It counts week
     * boundaries crossed rather than 7-day spans, and time of day is dropped.
     */
    public int DiffWeeks(Date startDate, Date endDate) {
        int nWeekDiff = 0;

        GregorianCalendar startCal = new GregorianCalendar(startDate.getYear() + 1900,
                startDate.getMonth(),
                startDate.getDate());

        GregorianCalendar endCal = new GregorianCalendar(endDate.getYear() + 1900,
                endDate.getMonth(),
                endDate.getDate());
        // Each calendar is moved back to the first day of its week. With Sunday first, a Wednesday
        // (DAY_OF_WEEK 4) moves back (4 - 1 + 7) % 7 = 3 days.
        startCal.add(Calendar.DATE, -((startCal.get(Calendar.DAY_OF_WEEK) - startCal.getFirstDayOfWeek() + 7) % 7));
        endCal.add(Calendar.DATE, -((endCal.get(Calendar.DAY_OF_WEEK) - endCal.getFirstDayOfWeek() + 7) % 7));
        // Rounding absorbs the one-hour gap a daylight time change leaves between two week starts.
        // An end date earlier than the start gives a negative count.
        nWeekDiff = (int) Math.round((endCal.getTimeInMillis() - startCal.getTimeInMillis()) / (7.0 * 24 * 60 * 60 * 1000));

        startCal = null;
        endCal = null;
        return (nWeekDiff);
    }

    /**
     * Returns the calendar month distance between two dates, reading only their year and month in
     * pdt.
     */
    public int DiffMonths(Date startDate, Date endDate) {

        int nMonthDiff = 0, nYearDiff = 0, nDiff = 0;
        int y = startDate.getYear() + 1900;
        int m = startDate.getMonth();
        int d = startDate.getDate();

        java.util.GregorianCalendar startCal = new GregorianCalendar(this.pdt);

        // set leaves seconds and milliseconds from the current time, which is harmless because
        // only YEAR and MONTH are read below.
        startCal.set(y, m, d, 0, 0); //set it up

        y = endDate.getYear() + 1900;
        m = endDate.getMonth();
        d = endDate.getDate();


        java.util.GregorianCalendar endCal = new GregorianCalendar(this.pdt);

        endCal.set(y, m, d, 0, 0); //set it up

        nYearDiff = endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR);
        int eMonth = endCal.get(Calendar.MONTH);
        int sMonth = startCal.get(Calendar.MONTH);

        // This equals 12 * nYearDiff + eMonth - sMonth. From November (10) to February (1) of the
        // next year: x = 1, giving 1 + 1 + 1 + 0 = 3.
        if (nYearDiff > 0) {
            int x = 11 - sMonth;
            nMonthDiff = x + eMonth + 1 + (nYearDiff - 1) * 12;
        } else {
            // Within one year, or when the end year is earlier, only the month indexes are
            // subtracted.
            nMonthDiff = eMonth - sMonth;
        }

        nDiff = nMonthDiff;
        startCal = null;
        endCal = null;

        return (nDiff);
    }

    /**
     * Prints every Average, Hi and Low triple to standard error for line i and point j; it changes
     * nothing.
     */
    public void DumpData() {

        for (int i = 0; i < maxLineCount; i++) {
            for (int j = 0; j < nPointCount; j++) {
                System.err.println("Average [ " + i + "][" + j + "] = " + PlotLines[i].Average[j] + " hi " + PlotLines[i].Hi[j] + " LO " + PlotLines[i].Low[j]);
            }
        }
    }

    /**
     * Finds the index of the line description under consideration in the
     * PlotLines array, and sets easy-access variables with this index.  <BR><BR>
     * If a description is sought which has not yet been added to the PlotLines
     * array, a new line is added to the array.
     *
     * @param strDescrip Description of the line which has been found in the database.
     */
    public void SetLineCount(java.lang.String strDescrip) {
        boolean bFound = false;

        // Linear search where the first equal description wins; maxLineCount bounds the search to
        // the slots already filled.
        for (int i = 0; (i < maxLineCount) && !bFound; i++) {
            if (PlotLines[i].Description.equals(strDescrip)) {
                bFound = true;
                curLineCount = i;
            }
        }

        // A null description never equals a stored one, so each null row from the database adds a
        // new line.
        if (!bFound) {
            LineChange(strDescrip);
        }
    }

    /**
     * Called by SetLineCount when a new line is being added to a line array.
     * Creates a new line at the end of the array.
     *
     * @param strDescript Description of the line being created.
     */
    private void LineChange(java.lang.String strDescript) {

        System.err.println("ALLOC: " + maxLineCount);

        // Allocates at slot maxLineCount, so slots stay packed from 0. Each array has nPointCount
        // entries, fixed at creation time.
        PlotLines[maxLineCount] = new PlotLine(nPointCount);
       
        Pie[maxLineCount] = new PieData();

        // Every point starts as -1, the hole marker that the CSV, line, candle and regression code
        // all test for.
        for (int i = 0; i < nPointCount; i++) {
            PlotLines[maxLineCount].Average[i] = -1;
            PlotLines[maxLineCount].Hi[i] = -1;
            PlotLines[maxLineCount].Low[i] = -1;
        }

        PlotLines[maxLineCount].Description = strDescript;
        // curLineCount is pointed at the new slot so CreateTrendData writes the current row into
        // it.
        curLineCount = maxLineCount;
        Pie[maxLineCount].Description = strDescript;
        Pie[maxLineCount].Total = 0;
        Pie[maxLineCount].Frequency = 0;

        // Incremented last, so the new slot counts as in use only once it is fully set up.
        maxLineCount++;
    }

    /**
     * Writes a chart file with zero series and zero points plus a message line, overwriting
     * strFileName.
     */
    public void GenerateNoDataFound() {
        try {
            java.io.DataOutputStream outfile = new java.io.DataOutputStream(new java.io.FileOutputStream(strFileName));
            // The header has the form "ARRAY <title> <series> <points>", the same one that
            // GenerateLineData and GenerateCandleData write.
            outfile.writeBytes("ARRAY '' 0 0 ");
            outfile.writeBytes("\n");
            outfile.writeBytes("No Data Found");
            outfile.writeBytes("\n");
            outfile.close();
        } catch (java.io.IOException e) {
            System.err.println("file graph.dat not opened");
        }
    }

    /**
     * Returns local midnight on the last day of mDate's month.
     */
    public Date MonthEndDate(Date mDate) {
        int meMonth = mDate.getMonth() + 1;
        // getYear is years since 1900 and is passed back into the Date constructor as is, so no
        // offset is applied.
        int meYear = mDate.getYear();
        int MEDay = 31;
        // Because 1900 is divisible by 4, testing years since 1900 mod 4 matches testing the full
        // year mod 4. February gets 29 days in every such year, with no century exception;
        // getYear() 121 gives 28.
        int meYearMod = meYear % 4;
        switch (meMonth) { //switch 1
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
                if (meYearMod == 0) {
                    MEDay = 29;
                } else {
                    MEDay = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                MEDay = 30;
                break;
        }//end switch 1

        // This Date constructor also takes a zero-based month, hence meMonth - 1.
        Date meDate = new Date(meYear, (meMonth - 1), MEDay, 0, 0);
        return meDate;
    }

    /**
     * Hourly ranges end at trendToDate. Types 2 to 4 go through WeekEndDate, which returns its
     * argument, and types 5 and above move to the end of trendToDate's month.
     */
    public Date SetEndTime() {
        Date trendToDateAdjust;


        if (nTrendType == 1) {
            trendToDateAdjust = trendToDate;
        } else {
            if (nTrendType < 5) {
                trendToDateAdjust = WeekEndDate(trendToDate);
            } else {
                trendToDateAdjust = MonthEndDate(trendToDate);
            }
        }

        return trendToDateAdjust;
    }

    /**
     * Only monthly types (8 and above) change the start, moving it to the end of trendFromDate's
     * month; all others return trendFromDate.
     */
    public Date SetStartTime() {
        Date trendToDateAdjust;


        if (nTrendType == 1) {
            trendToDateAdjust = trendFromDate;
        } else {
            if (nTrendType < 5) {
                trendToDateAdjust = trendFromDate;
            } else if (nTrendType < 8) {
                trendToDateAdjust = trendFromDate;
            } else {
                trendToDateAdjust = MonthEndDate(trendFromDate);
            }
        }

        return trendToDateAdjust;
    }

    private Date WeekEndDate(Date curDate) {
        // Returns the same Date object, not a copy.
        return curDate;
    }
    // advances currentDate to the day after selEndDate
    public void incrementDate(Date ccDate) {
        // Adds one calendar day to selEndDate in pdt. Because the result is a new Date, the loop
        // in CreateTrendData ends once it passes trendToDate.
        GregorianCalendar fDayCal = new GregorianCalendar(pdt);
        fDayCal.setTime(selEndDate);
        fDayCal.add(java.util.Calendar.DATE, 1);
        currentDate = fDayCal.getTime();
        fDayCal = null;
    }

    /**
     * method to get date parameters for beginning of month at the start of the
     * selected period
     */
    private void SetStartDateToBOM() {

        try {
            // Reads nFMonth and nFYear only, so nFDay is ignored. The string keeps the unpadded
            // month, as in "3/01/" followed by the year.
            strFDate = nFMonth + "/01/" + nFYear;
            // GregorianCalendar takes a zero-based month, and the resulting time is midnight in
            // the default zone.
            GregorianCalendar fDayCal = new GregorianCalendar(nFYear, (nFMonth - 1), 1, 0, 0, 0);
            dFDate = fDayCal.getTime();
            fDayCal = null;

        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * method to get date parameters for beginning of week at the start of the
     * selected period
     */
    private void SetStartDateToBOW() {
        // Builds its own zone with the same rules as the constructor's pdt and shadows that field
        // within this method.
        java.lang.String[] ids = java.util.TimeZone.getAvailableIDs(-8 * 60 * 60 * 1000);
        if (ids.length == 0) {
            System.exit(0);
        }
        java.util.SimpleTimeZone pdt = new java.util.SimpleTimeZone(-8 * 60 * 60 * 1000, ids[0]);
        pdt.setStartRule(3, 1, 1, 2 * 60 * 60 * 1000);
        pdt.setEndRule(9, -1, 1, 2 * 60 * 60 * 1000);
        java.util.Calendar calendar = new java.util.GregorianCalendar(pdt);
        // dFDate must already be set, normally by SetGraphPeriod, or setTime fails with a
        // NullPointerException.
        calendar.setTime(dFDate);
        int iDow = calendar.get(java.util.Calendar.DAY_OF_WEEK);
        // Steps back to the Sunday of the same week: Sunday (1) moves 0 days and Wednesday (4)
        // moves -3. The Sunday is fixed here, unlike DiffWeeks, which uses the locale's first day
        // of the week.
        int iDTA = 1 - iDow;
        calendar.add(java.util.Calendar.DAY_OF_MONTH, iDTA);
        dFDate = calendar.getTime();

        calendar = null;
        pdt = null;
    }

 
    /**
     * Sets selEndDate, the last day the current pass may query. Each pass then stays inside one
     * table: one month for hourly data, one year for the other types.
     */
    public void setSelectPeriod() {
        if (nTrendType == 1) //hourly
        {
            // Months are counted as years since 1900 times 12 plus the zero-based month, so
            // comparing the two values compares calendar months.
            int endMonthVal = (trendToDate.getYear() * 12) + trendToDate.getMonth();
            int curMonthVal = (currentDate.getYear() * 12) + currentDate.getMonth();

            // For example, currentDate in March and trendToDate in May make this pass end on March
            // 31.
            if (endMonthVal > curMonthVal) { //Check if the at trendToDate and currentdate are within the same month
                //Set selEndDate = last day of current date month at mignight
				selEndDate = MonthEndDate(currentDate); 
            } else {
                // In the final month the pass runs to trendToDate itself.
                selEndDate = trendToDate;
            }
        } else {
            int endYearVal = trendToDate.getYear() + 1900;
            int curYearVal = currentDate.getYear() + 1900;

            // In every year except the last, the pass ends on December 31 of currentDate's year,
            // and incrementDate then moves to January 1.
            if (endYearVal > curYearVal) {
                java.util.GregorianCalendar cldr = new GregorianCalendar();
                // Month 11 is December. The calendar is in the default zone, not pdt.
                cldr.set(curYearVal, 11, 31, 0, 0, 0);
                selEndDate = cldr.getTime();
            } else {
                selEndDate = trendToDate;
            }
        }
    }

    /**
     * method to set where and parameters of sql select statement
     */
    public void setSelectStatement() {
        java.lang.String Sql;

        // Dates are formatted as unpadded M/D/YYYY strings from the default-zone getters.
        int sDay = currentDate.getDate();
        int sMon = currentDate.getMonth() + 1;
        int sYear = currentDate.getYear() + 1900;
        java.lang.String sTimeStr = sMon + "/" + sDay + "/" + sYear;

        java.lang.String eTimeStr = "";
        int eDay = selEndDate.getDate();
        int eMon = selEndDate.getMonth() + 1;
        int eYear = selEndDate.getYear() + 1900;
        eTimeStr = eMon + "/" + eDay + "/" + eYear;

        // Every value is concatenated as a literal, and none is bound. The table and ids come from
        // int fields, and nTrendType picks the row type within the table.
        Sql = "Select Interval,Average,Hi,Low,Frequency,Total,Date,Description from " + strTable
                + " where Type = " + nTrendType;
        //Where statement for the parameters
        Sql += " and node = " + nNodeId;
        Sql += " and Metric = " + nMetricId;
        Sql += " and SubMetric = " + nSubMetricId;
        // BETWEEN includes both ends, so the rows for currentDate and selEndDate are both
        // returned.
        Sql += " and date between '" + sTimeStr + "'";
        Sql += " and '" + eTimeStr + "'";
        //Order by 
        Sql += " order by date,interval";

        // Stored for CreateTrendData, which prepares this exact string.
        strSQL = Sql;
    }

    private void GenerateCandleData() {

        int npc = nPointCount;
        java.lang.String String0 = "ARRAY '" + PlotLines[0].Description + "' 4 " + nPointCount;
        java.lang.String String1 = "''";
        java.lang.String String2 = "''";
        java.lang.String String3 = "''";
        java.lang.String String4 = "''";
        java.lang.String String5 = "''";

        for (int i = 0; i < nPointCount; i++) {
            // The x row starts with '' and lists point indexes 0 to nPointCount - 1.
            String1 += ""+" " + i; // must be a string
            // A hole in Average blanks all four value rows at that point, even when Hi or Low was
            // stored.
            if (PlotLines[0].Average[i] == -1) {
                String2 += " HOLE";
                String3 += " HOLE";
                String4 += " HOLE";
                String5 += " HOLE";
            } else {
                java.lang.String fmtStr = "" + PlotLines[0].Hi[i]; // must be a string 
                String2 += " " + fmtStr;
                fmtStr = "" + PlotLines[0].Low[i]; // must be a string 
                String3 += " " + fmtStr;
                fmtStr = "" + PlotLines[0].Average[i]; // must be a string 
                String4 += " " + fmtStr;
                // The last two series carry the same average value.
                String5 += " " + fmtStr;
            }
        }

        try {
            java.io.DataOutputStream outfile = new java.io.DataOutputStream(new java.io.FileOutputStream(strFileName));
            outfile.writeBytes(String0);
            outfile.writeBytes("\n");
            outfile.writeBytes(String1);
            outfile.writeBytes("\n");
            outfile.writeBytes(String2);
            outfile.writeBytes("\n");
            outfile.writeBytes(String3);
            outfile.writeBytes("\n");
            outfile.writeBytes(String4);
            outfile.writeBytes("\n");
            outfile.writeBytes(String5);
            outfile.writeBytes("\n");
            outfile.close();

        } catch (java.io.IOException e) {
            System.err.println("file graph.dat not opened");
        }

    }

    /**
     * Writes one row per plot line under a shared x row. Two lines of three points give "ARRAY ''
     * 2 3", then "'' 0 1 2", then one row per line such as "'A' 1.0 HOLE 2.0".
     */
    public void GenerateLineData() {
        if (maxLineCount <= 0) {
            return;
        }

        java.lang.String[] outStr = new java.lang.String[maxLineCount + 3];

        // The header carries the series count and the point count, which the rows below must
        // match.
        outStr[0] = "ARRAY '' " + maxLineCount + " " + nPointCount;
        outStr[1] = "''";

        for (int i = 0; i < maxLineCount; i++) {
            outStr[i + 2] = "'" + PlotLines[i].Description + "'";
        }

        for (int i = 0; i < maxLineCount; i++) {
            for (int n = 0; n < nPointCount; n++) {
                // The x labels are built only during the pass for the first line, so they are
                // listed once.
                if (i == 0) {
                    outStr[1] += " " + n;
                }

                if (PlotLines[i].Average[n] == -1) {
                    outStr[i + 2] += " HOLE";
                } else {
                    outStr[i + 2] += " " + PlotLines[i].Average[n];
                }
            }
        }
        try {
            java.io.DataOutputStream outfile = new java.io.DataOutputStream(new java.io.FileOutputStream(strFileName));
            // Writes the header, the x row and every line row. The last array slot is never filled
            // or written.
            for (int i = 0; i < maxLineCount + 2; i++) {
                outfile.writeBytes(outStr[i]);
                outfile.writeBytes("\n");
            }
            outfile.close();
        } catch (java.io.IOException e) {
            System.err.println("file graph.dat not opened");
            outStr = null;
        }
        outStr = null;
    }

    /**
     * Always returns 0.
     */
    public int CheckRegressionData() {
        return 0;
    }

    /**
     * Writes only the bare "ARRAY '' 0 0" header, without a newline, whatever arguments it gets.
     * When no lines exist it returns without touching the file.
     */
    public void GenerateOverlayLineData(int nNodeId, java.lang.String ToDate, java.lang.String value1, java.lang.String value2) {
        System.out.println("Generating overlay data.....");
        if (maxLineCount <= 0) {
            return;
        }
        
        
         int OverlayLineCount = 0;
        
        java.lang.String OverlayStr = new java.lang.String("");
        OverlayStr = "ARRAY '' 0 0";
        
            try 
            {
                java.io.DataOutputStream outfile = new java.io.DataOutputStream(new java.io.FileOutputStream(strFileName));
                outfile.writeBytes(OverlayStr);
                outfile.close();
            } 
            catch (java.io.IOException e) 
            {
                System.err.println("file graph.dat not opened");
                OverlayStr = null;
            }
            OverlayStr = null;
         
    }

    /**
     * Returns nPointCount plus a forecast horizon and stores the result in OverlayPointCount,
     * which GetExceptionData and GetRegressionData use as their length. ToDate must not be null,
     * because its length is read first.
     */
    public int GetOverlayPointCount(int nNodeId, java.lang.String ToDate) {
        
        // Starting from nPointCount means a failed query leaves the plain point count.
        this.OverlayPointCount = nPointCount;
        int OverlayDays = 0;
        int notify1 = 0;
        int notify2 = 0;
        
        java.lang.String qs = "";

        // An empty ToDate reads the node and metric row from exceptiontrend; otherwise the row is
        // read from trendexceptions and must also match the date string.
        if (ToDate.length() <= 0)
        {
               qs = "Select numdaysfirstnotification, numdaysfinalnotification from exceptiontrend  where (nodepolicyid = ? ) and (metric = ? )";
                
                System.out.println(qs);
                System.out.println("NODE = " + nNodeId);
                System.out.println("METRIC = " + nMetricId);
                try 
                {
                        java.sql.PreparedStatement prepStmt0 = con.prepareStatement(qs);
                        prepStmt0.setInt(1, nNodeId);
                        prepStmt0.setInt(2, nMetricId);
                        java.sql.ResultSet rs0 = prepStmt0.executeQuery();
                        boolean more0 = rs0.next();

                    if(more0)
                    {
                        notify1 = rs0.getInt(1); //firstnotification in days
                        notify2 = rs0.getInt(2); // finalnotification

                        // The horizon is the larger of the two day counts, so 10 and 45 give 45.
                        if (notify1 > notify2) 
                        {
                            OverlayDays = notify1;
                        } else 
                        {
                            OverlayDays = notify2;
                        }

                        // The horizon is converted to points of the trend's period. Hourly data
                        // adds 24 points per day, so 45 days add 1080.
                        if (nTrendType == 1) 
                        {
                            this.OverlayPointCount = nPointCount + (OverlayDays * 24);
                        } else if ((nTrendType == 2) || (nTrendType == 3) || (nTrendType == 4)) 
                        {
                            this.OverlayPointCount = nPointCount + OverlayDays;
                        } else if ((nTrendType == 5) || (nTrendType == 6) || (nTrendType == 7)) 
                        {
                            // Integer division drops partial weeks, so 45 days add 6 weekly
                            // points.
                            this.OverlayPointCount = nPointCount + (OverlayDays / 7);
                        } else if ((nTrendType == 8) || (nTrendType == 9) || (nTrendType == 10)) 
                        {                        
                            // OverlayDays / 30 is integer division, so Math.round receives an
                            // already truncated int, and 59 days add 1 point.
                            this.OverlayPointCount = nPointCount + Math.round(OverlayDays / 30);
                        }

                    }
                  else //no values from Exception trend table - use default
                    {
                        // With no matching row, fixed extensions apply: 168, 30, 4 or 3 points by
                        // period. Types outside 1 to 10 add nothing.
                        if (nTrendType == 1) 
                        {
                            this.OverlayPointCount = nPointCount + 168;
                        }  
                        else if( (nTrendType == 2) || (nTrendType == 3) || (nTrendType == 4) ) 
                        {
                            this.OverlayPointCount = nPointCount + 30;
                        } 
                        else if( (nTrendType == 5) || (nTrendType == 6) || (nTrendType == 7) )
                        {
                            this.OverlayPointCount = nPointCount + 4;
                        } 
                        else if( (nTrendType == 8) || (nTrendType == 9) || (nTrendType == 10) ) 
                        {
                            this.OverlayPointCount = nPointCount + 3;
                        }
					}
                  System.out.println("OverlayDays = " + OverlayDays);
                  rs0.close();
                  rs0 = null;
                  prepStmt0.close();
                  prepStmt0 = null;
                 
                } catch (java.sql.SQLException ex) 
                {
                      System.err.println("SQLException zzz: " + ex.getMessage());
                }

        }
       else//ToDate
		{
                    // Same horizon rules as the branch above, but the date is bound as a string.
                    qs = "Select numdaysfirstnotification, numdaysfinalnotification from trendexceptions where (nodepolicyid = ? ) and (metric = ? ) and (date = ?)";

                    System.out.println(qs);
                    System.out.println("NODE = " + nNodeId);
                    System.out.println("METRIC = " + nMetricId);
                    try 
                    {
                            java.sql.PreparedStatement prepStmt0 = con.prepareStatement(qs);
                            prepStmt0.setInt(1, nNodeId);
                            prepStmt0.setInt(2, nMetricId);
                            prepStmt0.setString(3, ToDate);
                            java.sql.ResultSet rs0 = prepStmt0.executeQuery();
                            boolean more0 = rs0.next();
                            
                            if(more0)
                            {
                                notify1 = rs0.getInt(1); //firstnotification in days
                                notify2 = rs0.getInt(2); // finalnotification

                                if (notify1 > notify2) 
                                {
                                    OverlayDays = notify1;
                                }
                                else 
                                {
                                    OverlayDays = notify2;
                                }
                            
                                if (nTrendType == 1) 
                                {
                                    this.OverlayPointCount = nPointCount + (OverlayDays * 24);
                                } else if ((nTrendType == 2) || (nTrendType == 3) || (nTrendType == 4)) 
                                {
                                    this.OverlayPointCount = nPointCount + OverlayDays;
                                } else if ((nTrendType == 5) || (nTrendType == 6) || (nTrendType == 7)) 
                                {
                                    this.OverlayPointCount = nPointCount + (OverlayDays / 7);
                                } else if ((nTrendType == 8) || (nTrendType == 9) || (nTrendType == 10)) 
                                {
                                    this.OverlayPointCount = nPointCount + Math.round(OverlayDays / 30);
                                }
                            
                            }
                            else //no values from Exception trend table - use default
                            {
                                if (nTrendType == 1) 
                                {
                                    this.OverlayPointCount = nPointCount + 168;
                                }  
				else if( (nTrendType == 2) || (nTrendType == 3) || (nTrendType == 4) ) 
                                {
                                    this.OverlayPointCount = nPointCount + 30;
				} 
				else if( (nTrendType == 5) || (nTrendType == 6) || (nTrendType == 7) )
                                {
                                    this.OverlayPointCount = nPointCount + 4;
                                } 
				else if( (nTrendType == 8) || (nTrendType == 9) || (nTrendType == 10) ) 
                                {
                                    this.OverlayPointCount = nPointCount + 3;
				}
                            }
                            System.out.println("OverlayDays = " + OverlayDays);

                            rs0.close();
                            rs0 = null;
                            prepStmt0.close();
                            prepStmt0 = null;
                                                   
                    } catch (java.sql.SQLException ex) 
                    {
                          System.err.println("SQLException zzz: " + ex.getMessage());
                    }
                 }
        System.out.println("PointCount = " + nPointCount);
        System.out.println("this.OverlayPointCount  = " + OverlayPointCount);
        return this.OverlayPointCount;
    }

    /**
     * Builds one series row for a constant line: the quoted title followed by value repeated
     * OverlayPointCount times. OverlayPointCount 3 with value "80" gives "'title' 80 80 80".
     * Before GetOverlayPointCount has run, only the title is returned.
     */
    public java.lang.String GetExceptionData(int nNodeId, java.lang.String value, java.lang.String title) {
        System.out.println("Generating exception data");

        java.lang.String outStr = new java.lang.String("");

        outStr += "'" + title + "'";

        for (int n = 0; n < this.OverlayPointCount; n++) {
            outStr += " " + value;
        }

        return outStr;

    }

    public java.lang.String GetRegressionData(int nNodeId) {

        System.out.println("Generating Regression data");

        java.lang.String outStr = new java.lang.String("");

        double sumX = 0;
        double sumY = 0;
        double sumXX = 0;
        double sumXY = 0;
        double count = 0;


        outStr += "'" + "TREND" + "'";

        for (int n = 0; n < nPointCount; n++) {
            // Holes are left out of every sum, so gaps don't pull the line toward -1.
            if (PlotLines[0].Average[n] != -1) {
                count += 1;

                sumX += n;
                sumXX += (n * n);
                sumY += PlotLines[0].Average[n];
                sumXY += n * (PlotLines[0].Average[n]);
            }
        }

        // For points (0,2), (1,4) and (2,6): count 3, sumX 3, sumXX 5, sumY 12, sumXY 16, so m =
        // (48 - 36) / (15 - 9) = 2 and b = (12 - 6) / 3 = 2. With fewer than two points the
        // denominator is 0, and the double division yields NaN without throwing.
        double m = ((count * sumXY) - (sumX * sumY)) / ((count * sumXX) - (sumX * sumX));
        double b = (sumY - m * sumX) / count;
        double yval = 0.0;

        // x runs from 0, so the first value is b, and the output continues past nPointCount when
        // the overlay horizon is larger.
        for (int n = 0; n < this.OverlayPointCount; n++) {

            yval = (m * n) + b;
            outStr += " " + yval;
        }

        return outStr;

    }

    /**
     * Same mapping as getTrendTitle, but unmatched pairs give a single space, and the result is
     * also stored as the chart title.
     */
    public java.lang.String TrendGetGraphLabel(int nMetric, int nSubMetric) {
        java.lang.String chartTitleStr = " ";

        if (nMetric == 1) {
            if (nSubMetric == 1) {
                chartTitleStr = "CPU Utilization";

            } else if (nSubMetric == 2) {
                chartTitleStr = "CPU Utilization by mode";
            } else if (nSubMetric == 3) {
                chartTitleStr = "CPU Utilization by processor";
            } else if (nSubMetric == 4) {
                chartTitleStr = "CPU Utilization by top 10 Images";
            } else if (nSubMetric == 5) {
                chartTitleStr = "CPU Utilization by top 10 Users";
            } else if (nSubMetric == 6) {
                chartTitleStr = "CPU Utilization by top 10 Workloads";
            }
        } else if (nMetric == 2) {
            if (nSubMetric == 1) {
                chartTitleStr = "Overall I/O rate";
            } else if (nSubMetric == 2) {
                chartTitleStr = "Overall I/O rate by type";
            } else if (nSubMetric == 3) {
                chartTitleStr = "Top 10 disks by I/O rate";
            }
        } else if (nMetric == 3) {
            if (nSubMetric == 1) {
                chartTitleStr = "Memory utilization";
            } else if (nSubMetric == 2) {
                chartTitleStr = "Memory allocation breakdown";
            } else if (nSubMetric == 3) {
                chartTitleStr = "Paging Rate";
            } else if (nSubMetric == 4) {
                chartTitleStr = "Paging by type";
            } else if (nSubMetric == 5) {
                chartTitleStr = "Paging I/O Rate";
            }
        } else if (nMetric == 4) {
            if (nSubMetric == 1) {
                chartTitleStr = "Process count";
            } else if (nSubMetric == 2) {
                chartTitleStr = "Process count by type";
            } else if (nSubMetric == 3) {
                chartTitleStr = "Process count by workload";
            }
        } else if (nMetric == 5) {
            if (nSubMetric == 0) {
                chartTitleStr = "Overall Locking Rates";
            }
        } else if (nMetric == 6) {
            if (nSubMetric == 0) {
                chartTitleStr = "Overall SCS rates";
            }
        } else if (nMetric == 7) {
            if (nSubMetric == 0) {
                chartTitleStr = "IP packets per second";
            }
        } else if (nMetric == 8) {
            if (nSubMetric == 0) {
                chartTitleStr = "TCP packets per second";
            }
        } else if (nMetric == 9) {
            if (nSubMetric == 0) {
                chartTitleStr = "UDP packets per second";
            }
        }
        // getChartTitle returns this value until setChartTitle or another call replaces it.
        strChartTitle = chartTitleStr;
        return chartTitleStr;
    }

    /**
     * Replaces the title that TrendGetGraphLabel stored.
     */
    public void setChartTitle(java.lang.String strTitle) {
        strChartTitle = strTitle;
    }
    public java.lang.String getChartTitle(){
        return strChartTitle;
    }
    /**
     * Shows the chart header and sets its text and font. The header must be a JLabel, because the
     * cast throws otherwise.
     */
    public void setChartHeader(com.klg.jclass.chart.beans.MultiChart ch, java.lang.String strTitle, java.awt.Font header_font) {

        ch.getHeader().setVisible(true);
        ((javax.swing.JLabel) ch.getHeader()).setText(strTitle);
        // A null font falls back to 14-point bold "timesroman"; a given font is used as is.
        if (header_font == null) {
            header_font = new Font("timesroman", Font.BOLD, 14); //set the font 
        }
        ch.getHeader().setFont(header_font);
    }
    
    /**
     * Opens strFileName and closes it at once, leaving an empty file. The Pie totals gathered in
     * CreateTrendData are not written.
     */
    public void GeneratePieData() {
        try {
            java.io.DataOutputStream outfile = new java.io.DataOutputStream(new java.io.FileOutputStream(strFileName));
            outfile.close();

        } catch (java.io.IOException e) {
            System.err.println("file graph.dat not opened");
        }
    }

    /**
     * Sets the period type (1 hourly, 2 to 4 daily, 5 to 7 weekly, 8 to 10 monthly), which later
     * drives table names, indexes and point counts. It returns dFDate, moved to the week start for
     * weekly types and to the month start for monthly types.
     */
    public Date setTrendType(int ntype)
    {
        this.nTrendType = ntype;

        if (this.nTrendType > 4) {
            if (this.nTrendType < 8) {
                this.SetStartDateToBOW();
            } else {
                this.SetStartDateToBOM();
            }

        } //else dFDate is returned unchanged
        return this.dFDate;
    }

    /**
     * Builds strFDate and strTDate as M/D/YYYY strings and dFDate and dTDate at local midnight
     * from the six nF and nT fields. These are separate from trendFromDate and trendToDate, which
     * CreateTimes sets.
     */
    public void SetGraphPeriod( )
    {
        try {
            strFDate = nFMonth + "/" + nFDay + "/" + nFYear;
            strTDate = nTMonth + "/" + nTDay + "/" + nTYear;
            GregorianCalendar fDayCal = new GregorianCalendar(nFYear, (nFMonth - 1), nFDay, 0, 0, 0);
            dFDate = fDayCal.getTime();
            
            GregorianCalendar tDayCal = new GregorianCalendar(nTYear, (nTMonth - 1), nTDay, 0, 0, 0);
            dTDate = tDayCal.getTime();

            fDayCal = null;
            tDayCal = null;
        } catch (Exception e) {
            System.out.println(e);
        }
    }
    /**
     * The last day of the current query window, set by setSelectPeriod and read by
     * setSelectStatement and incrementDate.
     */
    Date selEndDate;
    /**
     * The cursor for CreateTrendData's loop over tables and the start of each query window.
     */
    Date currentDate;
    java.lang.String strOS;
    java.lang.String strNode;
    /**
     * The SELECT built by setSelectStatement for the current table and window.
     */
    java.lang.String strSQL = "";
    java.lang.String strFileName = "x.dat";
    int nNodeId;
    int nChartType;
    int nMetricId;
    int nSubMetricId;
    /**
     * Point count including the forecast horizon; it stays 0 until GetOverlayPointCount runs.
     */
    int OverlayPointCount = 0;
    /**
     * Starts null and must hold an open connection before any method that queries runs.
     */
    java.sql.Connection con = null;
    int nTrendType;
    private double[][] dData = null;
    private java.lang.String[] sData = null;
    private int nStrings;
    /**
     * Number of PlotLines and Pie slots in use; 0 means no rows were found.
     */
    int maxLineCount;
    /**
     * Index of the line that the current database row belongs to, set by SetLineCount.
     */
    int curLineCount;
    java.lang.String LineCount = "0";
    java.lang.String PointCount = "0";
    /**
     * Length of every line's Average, Hi and Low arrays, set by ComputePointCount.
     */
    int nPointCount;
    int nLineCount = 0;
    java.lang.String strTable; //Actually a database table.
    java.lang.String strChartTitle;
    /**
     * Up to 24 lines. Each point index maps to one time slot from trendFromDate, and -1 marks a
     * hole.
     */
    PlotLine[] PlotLines;
    /**
     * Parallel to PlotLines at the same index, holding the summed Frequency and Total for each
     * description.
     */
    PieData[] Pie;
    Date trendToDate;
    /**
     * The range set by CreateTimes, at local midnight; both ends are inclusive in CreateTrendData.
     */
    Date trendFromDate;
    /**
     * UTC-8 zone with fixed daylight rules, used for day and month arithmetic.
     */
    java.util.SimpleTimeZone pdt;
    /**
     * Start date built by SetGraphPeriod and moved to a week or month start by setTrendType.
     */
    Date dFDate;
    Date dTDate;
    java.lang.String strFDate;
    java.lang.String strTDate;
    /**
     * Date parts with one-based months, read by SetGraphPeriod and SetStartDateToBOM.
     */
    int nFDay, nFMonth, nFYear;
    int nTDay, nTMonth, nTYear;
}

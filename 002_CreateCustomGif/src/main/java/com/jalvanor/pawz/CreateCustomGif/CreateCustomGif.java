/*
 * Builds one graph image from the PAWZ database: it parses flag pairs, opens an ODBC connection,
 * lets trenddata or GraphData compute the series and write the .dat and .csv files, then closes
 * the connection and renders the .dat file with a chart into an 800 by 400 GIF. The two branches
 * differ in how they fill the data and in the x axis's time base and unit; the chart step after
 * them is shared. A log file is opened after connecting and closed at the end.
 */
package com.jalvanor.pawz.CreateCustomGif;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.beans.MultiChart;
import com.klg.jclass.chart.data.JCFileDataSource;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.imageio.ImageIO;

/**
 * Start of the custom graphs, with createimage's flags. -trend 1: the trend graph of the node whose
 * nodepolicyid is -host (-metric, -submetric, -trendtype) from -fromdate to -todate. Otherwise the
 * comparison graph of the nodes in -host (comma-separated) on each day from -fromdate to -todate
 * (M/D/YYYY) for the metric -strmetric, one point a minute. Both write -filename .dat, .csv and
 * .gif under -outdir.
 */
public class CreateCustomGif {

	public static void main(String[] args) throws Exception {
		// Absent flags keep these defaults: trend off, trendtype 1, output graph.* in the working
		// directory.
		String	strNode	= "";
		String	strTrend = "0";
		String	strFromDate = "";
		String	strToDate = "";
		String	strMetric = "";
		String	strPath	= ".";
		String	strFileName	= "graph";
		int 	metricId	= 0;
		int		submetricId	= 0;
		int		trendType	= 1;

		// Flags are read in pairs; a trailing flag without a value and any unknown flag are
		// ignored, and a repeated flag keeps its last value.
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("-host"))
				strNode = args[i + 1];
			else if (args[i].equals("-trend"))
				strTrend = args[i + 1];
			else if (args[i].equals("-trendtype"))
				trendType = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("-fromdate"))
				strFromDate = args[i + 1];
			else if (args[i].equals("-todate"))
				strToDate = args[i + 1];
			else if (args[i].equals("-strmetric"))
				strMetric = args[i + 1];
			else if (args[i].equals("-metric"))
				metricId = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("-submetric"))
				submetricId = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("-outdir"))
				strPath = args[i + 1];
			else if (args[i].equals("-filename"))
				strFileName = args[i + 1];
		}
		String	strDatFile	= strPath + File.separator + strFileName + ".dat";
		String	strCSVFile	= strPath + File.separator + strFileName + ".csv";

		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		// User and password come from system properties when set, else from the defaults given
		// here.
		Connection con = DriverManager.getConnection("jdbc:odbc:PAWZ", System.getProperty("pawz.dsn.user", "PAWZDSN"), System.getProperty("pawz.dsn.password", "CHANGE_ME"));
		Log.Log(strPath + File.separator + strFileName + ".log");

		trenddata td = new trenddata();
		String strTitle;
		Date timeBase;
		long timeUnit;
		if (strTrend.equals("1")) {
			// In trend mode -host must be one integer node id, or parseInt throws.
			int nNodeId = Integer.parseInt(strNode.trim());
			strTitle = td.getTrendTitle(metricId, submetricId);
			td.con = con;
			td.Init(nNodeId, metricId, submetricId, 1);
			td.CreateTimes(strFromDate, strToDate);
			td.getNodeInfo(nNodeId);
			td.nTrendType = trendType;
			td.SetFilename(strDatFile);
			td.ComputePointCount();
			td.CreateTrendData();
			td.writeData(strDatFile);
			td.writeToCSV(strCSVFile, strTitle, trendType);
			timeBase = td.trendFromDate;
			// The x-axis step follows the trend type: 1 gives hours, 2 to 4 days, 5 to 7 weeks,
			// anything larger 31-day steps; trendtype 2 gives 86400000 ms, a day per point.
			timeUnit = trendType == 1 ? 3600000L : trendType < 5 ? 86400000L : trendType < 8 ? 7 * 86400000L : 31 * 86400000L;
		}
		else {
			String[] nodes = strNode.split(",");
			SimpleDateFormat mdy = new SimpleDateFormat("M/d/yyyy");
			ArrayList days = new ArrayList();
			Calendar calendar = Calendar.getInstance();
			// Collects every day from fromdate to todate inclusive, so 3/5/2024 to 3/6/2024 gives
			// two dates, and leaves the calendar at midnight one day past todate.
			for (calendar.setTime(mdy.parse(strFromDate)); !calendar.getTime().after(mdy.parse(strToDate)); calendar.add(Calendar.DATE, 1))
				days.add(calendar.getTime());
			// Stepping back a minute sets the end time to 23:59 on todate, the last minute of a
			// one-a-minute day.
			calendar.add(Calendar.MINUTE, -1);

			GraphData gd = new GraphData();
			gd.con = con;
			gd.DAYS = days.size();
			gd.NODES = nodes.length;
			// The first time id of the first row supplies the OS, and the first graph id sets the
			// line and point counts used for every node.
			int[][] timeIds = gd.getTimeIds(nodes, (Date[]) days.toArray(new Date[0]));
			int[] metricIds = gd.getMetricId(nodes, strMetric);
			int[] graphIds = gd.getGraphId(metricIds, gd.getSubmetricId(nodes, metricIds, strMetric));
			gd.getOS(timeIds[0][0]);
			gd.getOffsets(timeIds);
			gd.getLineCount(timeIds, graphIds[0]);
			gd.getPointCount(timeIds, graphIds[0]);
			gd.getData(timeIds, graphIds, metricId, submetricId);
			gd.arrangeData(nodes);
			// The x axis starts at midnight of the first day.
			gd.timeBase = (Date) days.get(0);
			gd.strStartTime = gd.timeBase.toString();
			gd.strEndTime = calendar.getTime().toString();
			gd.writeData(strDatFile);
			gd.writeToCSV(strCSVFile, strNode, gd.strTitle, strTrend, strTrend);
			strTitle = gd.strTitle;
			timeBase = gd.timeBase;
			timeUnit = 60000L;
		}
		// Closed before rendering, which needs only the .dat file.
		con.close();

		MultiChart chart = new MultiChart();
		chart.getDataView(0).setDataSource(new JCFileDataSource(strDatFile));
		JCAxis xAxis = chart.getChartArea().getXAxis(0);
		// 2 is the annotation method the property loader gives for timeLabels; with the base and
		// unit it labels the x axis as times.
		xAxis.setAnnotationMethod(2);
		xAxis.setTimeBase(timeBase);
		xAxis.setTimeUnit(timeUnit);
		// td supplies the chart header in both branches.
		td.setChartHeader(chart, strTitle, null);
		chart.setLegend(new revLegend());
		chart.getLegend().setVisible(true);
		chart.setBackground(Color.white);
		chart.setSize(800, 400);
		// The chart is painted off-screen into an RGB image of its own size and then written as
		// GIF.
		BufferedImage img = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
		chart.paint(img.getGraphics());
		ImageIO.write(img, "gif", new File(strPath + File.separator + strFileName + ".gif"));
		Log.endLog();
	}
}

/*
 * Places TrackitGraph in an AppletHost window whose page base is served by a local WebServer over
 * a temporary folder. In that folder, gettrackitdata.asp holds a fixed ARRAY reply of nodes and
 * their values. setUp passes the page parameters and calls setStrMetric and PlotTheGraph, as the
 * page's script does. It then flushes the event queue so the chart and legend are built before
 * each test reads them, and tearDown disposes of the host window.
 */
package com.jalvanor.pawz.trackitgraph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.host.AppletHost;
import stubs.web.WebServer;

/** TrackitGraph on a page of the web stand-in: the group chart's request and data, and its check-box legend. */
public class TrackitGraphTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	TrackitGraph applet;

	@Before
	public void setUp() throws Exception
	{
		// The reply gives ARRAY, a name, the node and point counts, then the x values and one
		// quoted node per row with its values; here that is three nodes of three points.
		Files.write(new File(folder.getRoot(), "gettrackitdata.asp").toPath(),
				"ARRAY '' 3 3\n1 2 3\n'web01' 20 35 50\n'web02' 15 25 30\n'db01' 60 55 70\n".getBytes("ISO-8859-1"));
		// Port 0 lets the server pick a free port, which getPort reports.
		WebServer web = new WebServer(folder.getRoot(), 0);
		applet = new TrackitGraph();
		AppletHost host = new AppletHost(applet, new URL("http://127.0.0.1:" + web.getPort() + "/pawz/trackit.asp"));
		String[] params = {"ObjectName=webfarm", "GraphTitle=Web farm", "FDay=1", "FMonth=5", "FYear=2011", "TDay=31",
				"TMonth=5", "TYear=2011", "ChartType=1", "Frequency=2", "DayType=1", "WeekType=0"};
		for (String p : params)
			host.params.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
		host.show();
		// the page's script
		applet.setStrMetric("1");
		applet.PlotTheGraph();
		// An empty task queued with invokeAndWait returns only after the events queued earlier
		// have run.
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
			}
		});
	}

	@After
	public void tearDown()
	{
		SwingUtilities.getWindowAncestor(applet).dispose();
	}

	@Test
	public void theFirstPlotAsksForTheParametersPeriodAndShowsTheGroup()
	{
		assertEquals(0, applet.GetErrorFlag());
		// The request is built from the parameters: Group from ObjectName, and both dates in
		// month/day/year order from the F and T fields.
		assertEquals("/gettrackitdata.asp?Group=webfarm&FromDate=5/1/2011&ToDate=5/31/2011&Frequency=2&DayType=1&WeekType=0&Metric=1",
				applet.perfchart.getRequestString());
		assertEquals(3, applet.perfchart.getDataView(0).getNumSeries());
		// Series index 1 is the second node row, web02.
		assertArrayEquals(new double[] {15, 25, 30}, applet.perfchart.getDataView(0).getDataSource().getYSeries(1), 0);
		// a page's dates go into the next request
		applet.setFDate("5/10/2011");
		applet.setTDate("5/20/2011");
		assertTrue(applet.perfchart.getRequestString().contains("&FromDate=5/10/2011&ToDate=5/20/2011&"));
	}

	@Test
	public void theTimeStringGivesTheFixedDateIn2003()
	{
		// The expected value is a constant calendar date that does not follow the fields passed
		// in.
		assertEquals(new GregorianCalendar(2003, Calendar.AUGUST, 14).getTime(), applet.parseTimeString("1:5:24:2011:0:0:5:24:2011:23:59"));
	}

	@Test
	public void aGroupOfMoreNodesThanColoursIsPlotted() throws Exception
	{
		// Twenty-five nodes of two points each replace the reply file, and the graph is then
		// plotted again from it.
		StringBuilder data = new StringBuilder("ARRAY '' 25 2\n1 2\n");
		for (int n = 0; n < 25; n++)
			data.append("'web" + n + "' 1 2\n");
		Files.write(new File(folder.getRoot(), "gettrackitdata.asp").toPath(), data.toString().getBytes("ISO-8859-1"));
		applet.PlotTheGraph();
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
			}
		});
		assertEquals(0, applet.GetErrorFlag());
		// Each node adds a check box and a label to the legend, so 25 nodes make 50 components,
		// just as 3 nodes make 6.
		assertEquals(50, applet.legendPanel.getComponentCount());
	}

	@Test
	public void untickingASeriesHidesItAndTickingShowsIt() throws Exception
	{
		final tgraph chart = applet.perfchart;
		assertTrue(applet.legendPanel.isShowing());
		assertEquals(6, applet.legendPanel.getComponentCount());
		// series j's box is at n-1-j
		assertEquals("web02", chart.MetricLabel[1].getText());
		assertTrue(chart.MetricCheckBox[1].isSelected());
		// The click runs on the event thread and has finished before the asserts. It hides series
		// 1 only and leaves the others visible.
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				chart.MetricCheckBox[1].doClick();
			}
		});
		assertFalse(chart.getDataView(0).getSeries(1).isVisible());
		assertTrue(chart.getDataView(0).getSeries(0).isVisible());
		assertTrue(chart.getDataView(0).getSeries(2).isVisible());
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				chart.MetricCheckBox[1].doClick();
			}
		});
		assertTrue(chart.getDataView(0).getSeries(1).isVisible());
	}
}

/*
 * Drives miniGraph end to end. Each test writes answer files into a temporary folder and serves
 * them over HTTP on a local port. It then starts the applet in an AppletHost with name=value page
 * parameters and checks the charts' request strings, parsed series, titles, time ids or pie label.
 * start sets the applet field, and tearDown reads it to close the host window after each test.
 */
package com.jalvanor.pawz.minigraph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.host.AppletHost;
import stubs.web.WebServer;

/** miniGraph on a page of the web stand-in: its four charts' requests and data, the period, the time string and a pie pick. */
public class miniGraphTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	miniGraph applet;

	@After
	public void tearDown()
	{
		// The field is null only if start threw before the applet was made, and then there is no
		// window to close.
		if (applet != null)
			SwingUtilities.getWindowAncestor(applet).dispose();
	}

	void write(String page, String text) throws Exception
	{
		// Writes the text as ISO-8859-1 bytes under the given name, inside the folder the server
		// reads from.
		Files.write(new File(folder.getRoot(), page).toPath(), text.getBytes("ISO-8859-1"));
	}

	/** Starts the applet in the host example on the web stand-in, with the page's parameters. */
	void start(String... params) throws Exception
	{
		// Port 0 lets the server pick a free port, and getPort puts the port actually chosen into
		// the page URL below.
		WebServer web = new WebServer(folder.getRoot(), 0);
		applet = new miniGraph();
		AppletHost host = new AppletHost(applet, new URL("http://127.0.0.1:" + web.getPort() + "/pawz/minigraph.asp"));
		for (String p : params)
			host.params.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
		host.show();
	}

	@Test
	public void eachChartLoadsTheAnswerToItsOwnRequest() throws Exception
	{
		// Each file is named after one chart's full request, so the four charts get different
		// answers. For i = 2 the name carries Metric=50002 and SubMetric=21 (20*2-19), and the
		// series 'metric2' holds 2, 4, 6.
		for (int i = 1; i <= 4; i++)
			write("getdata.asp?Metric=5000" + i + "&SubMetric=" + (20 * i - 19) + "&GraphType=1&Time=3",
					"ARRAY '' 1 3\n0 600 1200\n'metric" + i + "' " + i + " " + 2 * i + " " + 3 * i + "\n");
		// Chart n takes the n-th entry of each comma-separated list, which is what the file names
		// written above expect.
		start("ChartType=1", "GraphStyle=1", "strMetric=50001,50002,50003,50004", "strSubMetric=1,21,41,61",
				"strTitle=CPU,Disk-IO,c,d", "TimeStr=3:5:24:2011:0:0:5:24:2011:23:59");
		assertEquals(0, applet.GetErrorFlag());
		// The request is the path and query of the file written for i = 2, with a leading slash.
		assertEquals("/getdata.asp?Metric=50002&SubMetric=21&GraphType=1&Time=3", applet.perfchart2.getRequestString());
		assertEquals("metric1", applet.perfchart1.getDataView(0).getSeries(0).getLabel());
		assertArrayEquals(new double[] {2, 4, 6}, applet.perfchart2.getDataView(0).getDataSource().getYSeries(0), 0);
		assertEquals("metric3", applet.perfchart3.getDataView(0).getSeries(0).getLabel());
		assertArrayEquals(new double[] {4, 8, 12}, applet.perfchart4.getDataView(0).getDataSource().getYSeries(0), 0);
		// a dash in a title stands for a space
		assertEquals("Disk IO", applet.perfchart2.getChartTitle());
		// the page's PlotTheGraph loads the four charts again
		applet.PlotTheGraph();
		// After the reload, chart 4 must still hold its own answer, 4, 8, 12, and not another
		// chart's.
		assertArrayEquals(new double[] {4, 8, 12}, applet.perfchart4.getDataView(0).getDataSource().getYSeries(0), 0);
	}

	@Test
	public void eachChartColoursMoreSeriesThanItsColourTable() throws Exception
	{
		// 25 series of two points each.
		StringBuilder data = new StringBuilder("ARRAY '' 25 2\n0 600\n");
		for (int n = 0; n < 25; n++)
			data.append("'p" + n + "' 1 2\n");
		write("getdata.asp", data.toString());
		start("ChartType=1", "GraphStyle=4", "strMetric=50001,50002,50003,50004");
		for (int i = 1; i <= 4; i++)
		{
			// Redraws each chart in turn; the error flag must stay 0 for all four.
			applet.UpdateGraph(i);
			assertEquals(0, applet.GetErrorFlag());
		}
	}

	@Test
	public void trendRequestsCarryTheParametersPeriodThenThePagesPeriod() throws Exception
	{
		write("trenddata.asp", "ARRAY '' 1 2\n'' 0 1\n'CPU' 10 20\n");
		// The From and To day, month and year parameters give the dates as month/day/year:
		// 5/1/2011 to 5/4/2011.
		start("ChartType=2", "NodeId=7", "FDay=1", "FMonth=5", "FYear=2011", "TDay=4", "TMonth=5", "TYear=2011",
				"strMetric=1,2,3,4", "strSubMetric=1,1,1,1");
		assertEquals("/trenddata.asp?Node=7&FromDate=5/1/2011&ToDate=5/4/2011&TrendType=1&Metric=2&SubMetric=1&GraphStyle=1&SeriesFlag=0",
				applet.perfchart2.getRequestString());
		// The arguments are the from year, month and day, then the to year, month and day, so the
		// next request must read 6/1/2011 to 6/7/2011 instead of the parameters' dates.
		applet.setGraphPeriod("2011", "6", "1", "2011", "6", "7");
		// Chart 3 takes the third metric, hence Metric=3 in its request.
		applet.UpdateGraph(3);
		assertEquals(0, applet.GetErrorFlag());
		assertEquals("/trenddata.asp?Node=7&FromDate=6/1/2011&ToDate=6/7/2011&TrendType=1&Metric=3&SubMetric=1&GraphStyle=1&SeriesFlag=0",
				applet.perfchart3.getRequestString());
		assertArrayEquals(new double[] {10, 20}, applet.perfchart3.getDataView(0).getDataSource().getYSeries(0), 0);
	}

	@Test
	public void theTimeStringGivesTheEarliestStartAndTheLastTimeId() throws Exception
	{
		start();
		Calendar c = Calendar.getInstance();
		// Entries are split at '~'. Each reads id:month:day:year:hour:minute for the start, then
		// the same for the end. Entry 2 starts 5/23/2011 06:15, before entry 1 at 5/24/2011 10:30,
		// so its start is the result.
		c.setTime(applet.parseTimeString("1:5:24:2011:10:30:5:24:2011:23:59~2:5:23:2011:6:15:5:23:2011:23:59", 1));
		assertEquals(2011, c.get(Calendar.YEAR));
		assertEquals(Calendar.MAY, c.get(Calendar.MONTH));
		assertEquals(23, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(6, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(15, c.get(Calendar.MINUTE));
		// The id of the last entry, 2, ends up on chart 4.
		assertEquals(2, applet.perfchart4.getTimeId());
	}

	@Test
	public void aPieAnswersAPickWithItsSlicesLabel() throws Exception
	{
		write("getpiedata.asp", "ARRAY '' 1 1\n0\n'sqlservr' 35\n");
		start("ChartType=1", "GraphStyle=3", "strMetric=50001,50002,50003,50004");
		final PAWZMiniGraph3 chart = applet.perfchart3;
		// GraphStyle=3 gives chart 3 this chart type.
		assertEquals(11, chart.getDataView(0).getChartType());
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// A press at the centre falls on the single slice, which fills the whole pie.
				// invokeAndWait runs the press on the event thread and returns only once it has
				// been handled.
				chart.mousePressed(new MouseEvent(chart, MouseEvent.MOUSE_PRESSED, 0, 0, chart.getWidth() / 2, chart.getHeight() / 2, 1, false));
			}
		});
		assertTrue(applet.pieLabel.isVisible());
		// The slice value 35 is shown as a double, hence 35.0.
		assertEquals("<html>sqlservr<br>35.0", applet.pieLabel.getText());
	}
}

/*
 * Drives a Graph applet through AppletHost against a local web server that serves data pages from
 * a temporary folder, then checks the chart's series, legend boxes, pie picking, error flag and
 * uploads. Each test starts from setUp's shown applet with chart type 1 and graph style 4, and
 * plot() must run before a check reads perfchart. Work that the applet queues runs on the event
 * thread, so each action that touches Swing goes through invokeAndWait or is followed by idle.
 * tearDown disposes the window that holds the applet.
 */
package com.jalvanor.pawz.graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.host.AppletHost;
import stubs.web.WebServer;

/** Graph on a page of the web stand-in: the plot from its getdata.asp, the legend, and the image and CSV uploads. */
public class GraphTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Graph graph;
	AppletHost host;

	@Before
	public void setUp() throws Exception
	{
		File root = folder.getRoot();
		// Each page uses the ARRAY layout: series and point counts, the x row, then one labelled
		// row per series; HOLE marks a missing point, which the CSV test finds written back as
		// text.
		write(new File(root, "getdata.asp"), "ARRAY 2 3\n0 3600 7200\n'User Mode' 35 20.5 HOLE\n'Kernel Mode' 5 6 7\n");
		write(new File(root, "getExceptionData.asp"), "ARRAY 1 3\n0 3600 7200\n'Threshold' 60 60 60\n");
		write(new File(root, "getpiedata.asp"), "ARRAY 1 1\n0\n'Idle' 35\n");
		// Port 0 lets the server take a free port, which is read back to build the applet's base
		// URL.
		WebServer web = new WebServer(root, 0);
		graph = new Graph();
		host = new AppletHost(graph, new URL("http://127.0.0.1:" + web.getPort() + "/graph/applet/"));
		host.params.put("NodeName", "node1");
		host.params.put("ChartType", "1");
		host.params.put("Metric", "50001");
		host.params.put("GraphStyle", "4");
		host.params.put("TimeStr", "1:5:24:2011:0:0:5:24:2011:23:59");
		host.show();
		idle();
	}

	@After
	public void tearDown() throws Exception
	{
		SwingUtilities.getWindowAncestor(graph).dispose();
	}

	static void write(File file, String text) throws Exception
	{
		Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
	}

	/** Waits until the event thread has run what the applet queued (init and PlotTheGraph run there). */
	static void idle() throws Exception
	{
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
			}
		});
	}

	/**
	 * Sets the OS first and fails the test unless the error flag stays 0.
	 */
	void plot() throws Exception
	{
		graph.setOS("Linux");
		graph.PlotTheGraph();
		idle();
		assertEquals(0, graph.GetErrorFlag());
	}

	/**
	 * Red minus green minus blue: pure red scores 255, black 0 and white -255, so only reddish
	 * pixels score high.
	 */
	static int redness(int rgb)
	{
		return (rgb >> 16 & 255) - (rgb >> 8 & 255) - (rgb & 255);
	}

	@Test
	public void plotsTheServedSeriesWithTheirLegend() throws Exception
	{
		plot();
		PAWZGraph chart = graph.perfchart;
		assertEquals(2, chart.nSeries1);
		assertEquals(1, chart.nSeries2);
		assertEquals("User Mode", chart.getDataView(0).getSeries(0).getLabel());
		// Series 1 of view 0 is Kernel Mode, the second row of getdata.asp.
		assertArrayEquals(new double[] {5, 6, 7}, chart.getDataView(0).getDataSource().getYSeries(1), 0);
		// the overlay's box comes first, then the main series' boxes
		assertEquals("Threshold", chart.MetricLabel[0].getText());
		assertEquals("Kernel Mode", chart.MetricLabel[2].getText());
		// The indices of the checked main series, joined by @.
		assertEquals("0@1", graph.getSelectedLegends());
		// the red Threshold line is drawn at 60 on the main series' axis
		BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
		chart.paint(image.getGraphics());
		// Scans the middle column for the reddest row; a later row replaces the current one only
		// when it is strictly redder.
		int x = chart.getWidth() / 2, red = 0;
		for (int y = 0; y < image.getHeight(); y++)
			if (redness(image.getRGB(x, y)) > redness(image.getRGB(x, red)))
				red = y;
		// map turns that pixel back into data coordinates; a value within 1 of 60 means the
		// overlay is drawn on the main series' scale.
		assertEquals(60, chart.getDataView(0).map(x, red).getY(), 1);
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Box 2 belongs to Kernel Mode, so its series, index 1, is hidden and only 0 stays
				// selected.
				graph.perfchart.MetricCheckBox[2].doClick();
			}
		});
		assertFalse(chart.getDataView(0).getSeries(1).isVisible());
		assertTrue(chart.getDataView(0).getSeries(0).isVisible());
		assertEquals("0", graph.getSelectedLegends());
		// Select All off hides every series, the overlay's too
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				graph.perfchart.selectAllCheckbox.doClick();
			}
		});
		assertFalse(chart.getDataView(0).getSeries(0).isVisible());
		assertFalse(chart.getDataView(1).getSeries(0).isVisible());
		assertEquals("", graph.getSelectedLegends());
	}

	@Test
	public void theInvertedTypesShowTheirLegend() throws Exception
	{
		// Both pages are written first so that either chart type below finds data.
		write(new File(folder.getRoot(), "getmultigraphdata.asp"), "ARRAY 1 3\n0 1 2\n'multi' 20 35 50\n");
		write(new File(folder.getRoot(), "getplannerdata.asp"), "ARRAY 1 3\n0 1 2\n'planned' 15 25 30\n");
		graph.setChartType("19");
		plot();
		assertSame(graph.leftPanel, graph.legendPanel.getParent());
		graph.setChartType("11");
		plot();
		assertEquals("planned", graph.perfchart.MetricLabel[0].getText());
	}

	@Test
	public void aPieSliceAnswersAPickWithItsLabel() throws Exception
	{
		graph.setGraphStyle("3");
		plot();
		final PAWZGraph chart = graph.perfchart;
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// The press lands at the chart's centre, inside the only slice.
				chart.mousePressed(new MouseEvent(chart, MouseEvent.MOUSE_PRESSED, 0, 0, chart.getWidth() / 2, chart.getHeight() / 2, 1, false));
			}
		});
		assertTrue(graph.pieLabel.isVisible());
		assertEquals("<html>Idle<br>35.0", graph.pieLabel.getText());
	}

	@Test
	public void aPageTheServerLacksSetsTheErrorFlag() throws Exception
	{
		// No page for chart type 3 is written to the served folder, so the request fails and the
		// flag is 1.
		graph.setChartType("3");
		graph.PlotTheGraph();
		idle();
		assertEquals(1, graph.GetErrorFlag());
	}

	@Test
	public void imageAndCsvUploadsLeaveAGifAndTheValues() throws Exception
	{
		// no graph title is set: the header falls back to the chart's header text, which holds no comma
		plot();
		graph.sendImageToServer();
		graph.privExportToCSV();
		// Both uploads land under res/graphs in the served folder.
		File[] gif = new File(folder.getRoot(), "res/graphs").listFiles((dir, name) -> name.endsWith(".gif"));
		File[] csv = new File(folder.getRoot(), "res/graphs").listFiles((dir, name) -> name.endsWith(".csv"));
		assertEquals(1, gif.length);
		BufferedImage image = ImageIO.read(gif[0]);
		assertNotNull(image);
		assertTrue(image.getWidth() >= graph.perfchart.getWidth());
		String[] lines = new String(Files.readAllBytes(csv[0].toPath()), "UTF-8").split("\n");
		assertEquals("Node Name: node1", lines[0]);
		assertEquals("OS: Linux", lines[2].trim());
		assertTrue(lines[3].startsWith("Graph Period: "));
		// Each CSV row ends with a comma; lines[1] is not checked.
		assertEquals("Time,User Mode,Kernel Mode,", lines[4]);
		assertTrue(lines[5].endsWith(" 2011,35.0,5.0,"));
		assertTrue(lines[6].endsWith(",20.5,6.0,"));
		assertTrue(lines[7].endsWith(",HOLE,7.0,"));
	}
}

/*
 * Calls Graph's parsing methods directly, with no window or server: setUp gives the applet a host
 * for its parameters and a fresh PAWZGraph to receive them. The tests cover defaults, empty and
 * malformed page parameters, the TimeStr format of colon-separated fields in groups joined by ~,
 * and how the export header is built from the title or the chart header.
 */
package com.jalvanor.pawz.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URL;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import stubs.host.AppletHost;

/** The rules by which Graph reads its page parameters, its TimeStr and the export header. */
public class ParsingRulesTest
{
	Graph graph;
	AppletHost host;

	@Before
	public void setUp() throws Exception
	{
		graph = new Graph();
		host = new AppletHost(graph, new URL("http://127.0.0.1/graph/applet/"));
		// setStub alone lets the applet read host.params without showing it.
		graph.setStub(host);
		graph.perfchart = new PAWZGraph();
	}

	@Test
	public void parametersDefaultsEmptyValuesAndTheFirstBadNumber()
	{
		host.params.put("NodeId", "12");
		host.params.put("ChartType", "");
		host.params.put("SubMetric", "7");
		host.params.put("TimeStr", "3:7:15:2010:8:30:7:15:2010:9:0");
		graph.ReadInParameters();
		PAWZGraph chart = graph.perfchart;
		assertEquals(12, chart.getNodeId());
		// FDay and FYear are not given, so these are their defaults, 1 and 2000.
		assertEquals(1, chart.nFDay);
		assertEquals(2000, chart.nFYear);
		// an empty ChartType is skipped, so the sub-metric is read the way chart type 0 reads it
		assertEquals(0, chart.getChartType());
		assertEquals(7, chart.getSubMetric());
		assertEquals(1, chart.getGraphStyle());
		assertEquals("3:7:15:2010:8:30:7:15:2010:9:0", chart.getTimeString());

		// chart type 1 leaves the sub-metric as it was when the page gives it empty
		host.params.put("ChartType", "1");
		host.params.put("SubMetric", "");
		host.params.put("GraphStyle", "3");
		graph.ReadInParameters();
		assertEquals(7, chart.getSubMetric());
		assertEquals(3, chart.getGraphStyle());

		// the first bad number stops the parameters after it
		graph.perfchart = chart = new PAWZGraph();
		host.params.put("FMonth", "May");
		host.params.put("GraphStyle", "4");
		graph.ReadInParameters();
		// NodeId comes before FMonth and is read; ChartType, GraphStyle and TimeStr come after and
		// keep their defaults 0, 0 and null, although the page still gives ChartType 1.
		assertEquals(12, chart.getNodeId());
		assertEquals(0, chart.getChartType());
		assertEquals(0, chart.getGraphStyle());
		assertNull(chart.getTimeString());
	}

	@Test
	public void aCustomChartKeepsItsSubMetricAsTextAndReadsOn()
	{
		// Type 3 takes SubMetric as text, so a value that is not a number does not stop the
		// reading.
		host.params.put("ChartType", "3");
		host.params.put("SubMetric", "% Processor Time");
		host.params.put("TimeStr", "3:7:15:2010:8:30:7:15:2010:9:0");
		host.params.put("GraphStyle", "4");
		graph.ReadInParameters();
		assertEquals("% Processor Time", graph.perfchart.getStrSubMetric());
		assertEquals("3:7:15:2010:8:30:7:15:2010:9:0", graph.perfchart.getTimeString());
		assertEquals(4, graph.perfchart.getGraphStyle());
	}

	@Test
	public void timeStringGroupsGiveTheEarliestStartAndThePeriod()
	{
		// Each group is a time id, then the start's month, day, year, hour and minute, then the
		// end's. The second group starts the evening before the first, so it supplies both the
		// returned date and time id 4.
		String two = "3:7:15:2010:8:30:7:15:2010:9:0~4:7:14:2010:23:15:7:15:2010:1:0";
		assertEquals(new Date(110, 6, 14, 23, 15, 0), graph.parseTimeString(two));
		assertEquals(4, graph.perfchart.getTimeId());

		graph.setTimeString(two);
		// The period comes from the first group only, whose start and end head the list of four.
		List<?> period = graph.getGraphPeriod();
		assertEquals(4, period.size());
		assertEquals(new Date(110, 6, 15, 8, 30, 0), period.get(0));
		assertEquals(new Date(110, 6, 15, 9, 0, 0), period.get(1));
		assertEquals("Graph Period: " + new Date(110, 6, 15, 8, 30, 0) + " To " + new Date(110, 6, 15, 9, 0, 0), graph.return_footer());

		// fewer than six tokens: no date, and the time id is cleared
		assertNull(graph.parseTimeString("5:7:15"));
		assertEquals(5, graph.perfchart.getTimeId());
		assertNull(graph.parseTimeString(""));
		assertEquals(0, graph.perfchart.getTimeId());
		// Six fields give a start but no end, so the footer is empty.
		graph.setTimeString("3:7:15:2010:8:30");
		assertEquals("", graph.return_footer());
	}

	@Test
	public void exportHeaderTakesTheTitleOrTheHeaderText()
	{
		PAWZGraph chart = graph.perfchart;
		graph.setNodeName("node1");
		chart.setChartTitle("Overall, I/O rate");
		chart.setChartHeader();
		// With a comma in the title, getHeader keeps the text after the comma, leading space
		// included.
		assertEquals("Node Name: node1    Graph:  I/O rate", graph.getHeader());
		chart.setChartTitle("Paging Rate");
		chart.setChartHeader();
		assertEquals("Node Name: node1\nGraph: Paging Rate", graph.getHeaderCSV());
		graph.setGraphTitle("CPU");
		graph.setOS("Linux");
		graph.setExportPage("cluster");
		// A set graph title replaces the chart header, the OS is appended, and the cluster export
		// page labels the node as a cluster.
		assertEquals("Cluster Name: node1    Graph: CPU    OS: Linux", graph.getHeader());
	}
}

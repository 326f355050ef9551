/*
 * Builds a ChartData with its Chart and ChartPanel in an unshown frame, adds Processor counters
 * under one host node, and checks what each data source computes from them. Counters are placed on
 * a shared time axis, one point per minute, that FillZero keeps in static fields across the days
 * its nodes cover. Series keep their row index whether they are masked or moved to the overlay,
 * and the tests read the sources by that index.
 */
package com.jalvanor.pawz.graphall.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.TimeZone;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The chart's data sources: totals, averages, pie slices and the placing of each series by its dates. */
public class DataSourcesTest
{
	ChartData data;
	JFrame frame;
	Node host;

	@Before
	public void setUp()
	{
		// FillZero and Node keep static state, cleared so that one test's counters do not widen
		// the next test's axis.
		FillZero.NodeList = null;
		Node.integrator = null;
		data = new ChartData();
		data.chart = new Chart(data);
		// the series' flags are changed from the chart's panel, which repaints its controls
		data.chart.cp = new ChartPanel(data.chart);
		frame = new JFrame();
		frame.add(data.chart.cp);
		frame.pack();
		// A root, a group and the host under which every counter is added.
		Node root = new Node("PAWZServer:test");
		Node group = new Node("lab", true);
		host = new Node("host1", "127.0.0.1", "Windows");
		root.addChild(group);
		group.addChild(host);
	}

	@After
	public void tearDown()
	{
		frame.dispose();
	}

	/** Adds a counter of the object Processor over the days from..to, as Integrator does. */
	Node add(String name, String from, String to, double... values) throws Exception
	{
		// Each counter gets its own object node under the host.
		Node object = new Node(new EcpgfObject("Processor", 1, false));
		host.addChild(object);
		// numSeries + 1 gives the ids 1, 2, 3 in the order the counters are added.
		EcpgfCounter counter = new EcpgfCounter(name, data.numSeries + 1, "%");
		counter.allocateValueList(values.length);
		for (int i = 0; i < values.length; i++)
			counter.setValue(i, values[i]);
		Node node = new Node(counter);
		object.addChild(node);
		node.setNodeDateRange(from, to);
		data.addCounter(node);
		return node;
	}

	@Test
	public void mainTotalAverageAndPie() throws Exception
	{
		add("A", "Jun-3-2024", "Jun-3-2024", 2, 4, 6);
		add("B", "Jun-3-2024", "Jun-3-2024", 4, 8, 12);
		// Totals and averages work point by point: at the first point 2 + 4 = 6 and 6 / 2 = 3.
		assertArrayEquals(new double[] {6, 12, 18}, new MainTotalDataSource(data).getYSeries(0), 0);
		assertArrayEquals(new double[] {3, 6, 9}, new MainAverageDataSource(data).getYSeries(0), 0);
		MainPieDataSource pie = new MainPieDataSource(data);
		// A pie slice is its series' mean: (2 + 4 + 6) / 3 = 4 for A, and 8 for B.
		assertEquals(4, pie.y[0][0], 0);
		assertEquals(8, pie.y[1][0], 0);
		// a series taken off the plot leaves the average and the total
		data.maskSeries(1, false);
		assertArrayEquals(new double[] {2, 4, 6}, new MainAverageDataSource(data).getYSeries(0), 0);
		assertArrayEquals(new double[] {2, 4, 6}, new MainTotalDataSource(data).getYSeries(0), 0);
	}

	@Test
	public void overlayOfASecondDayIsPlacedOnItsDay() throws Exception
	{
		add("A", "Jun-3-2024", "Jun-3-2024", 2, 4, 6);
		add("C", "Jun-4-2024", "Jun-4-2024", 5, 7, 9);
		add("D", "Jun-4-2024", "Jun-4-2024", 1, 3, 5);
		data.makeOverlay(1, true);
		data.makeOverlay(2, true);

		MainDataSource main = new MainDataSource(data);
		OverlayDataSource overlay = new OverlayDataSource(data);
		// The first day spans 1439 points and the second day adds 1440.
		assertEquals(1439 + 1440, overlay.getXSeries(0).length);
		assertEquals(6, main.getYSeries(0)[2], 0);
		// Index 1440 is the second day's first minute, where A has no value and reads 0 while C's
		// first value, 5, sits there.
		assertEquals(0, main.getYSeries(0)[1440], 0);
		assertEquals(0, overlay.getYSeries(0)[2], 0);
		assertEquals(5, overlay.getYSeries(0)[1440], 0);
		assertEquals(9, overlay.getYSeries(0)[1442], 0);
		assertEquals(3, overlay.getYSeries(1)[1441], 0);
		// The overlay sources take C and D only: 5 + 1 = 6 and 6 / 2 = 3 at the first point, and
		// C's slice is (5 + 7 + 9) / 3 = 7.
		assertArrayEquals(new double[] {6, 10, 14}, new OverlayTotalDataSource(data).getYSeries(0), 0);
		assertArrayEquals(new double[] {3, 5, 7}, new OverlayAverageDataSource(data).getYSeries(0), 0);
		assertEquals(7, new OverlayPieDataSource(data).y[0][0], 0);
	}

	@Test
	public void fillZeroSpansEveryDayOfItsNodes() throws Exception
	{
		add("A", "Jun-3-2024", "Jun-3-2024", 1);
		assertEquals(1439, FillZero.getTotalLength());
		add("B", "Jun-2-2024", "Jun-4-2024", 1);
		// B covers three days: 1439 + 2 × 1440 points.
		assertEquals(1439 + 2 * 1440, FillZero.getTotalLength());
		assertEquals(new Date(124, 5, 2), FillZero.FirstMostDate);
		assertEquals(new Date(124, 5, 4), FillZero.LastMostDate);
		// DayCount takes the later date first.
		assertEquals(2, FillZero.DayCount(FillZero.LastMostDate, FillZero.FirstMostDate));
	}

	@Test
	public void deletingACounterRemovesEveryRowOfItsDescriptionAndKeepsOtherChartsColors() throws Exception
	{
		Node a = add("A", "Jun-3-2024", "Jun-3-2024", 1);
		add("A", "Jun-4-2024", "Jun-4-2024", 2);
		add("B", "Jun-3-2024", "Jun-3-2024", 3);
		// A second ChartData built in between must leave this one's colours as they are.
		new ChartData();
		assertEquals(3, data.colorVect.size());
		// Both counters named A go, so only B's row remains, still holding the third colour it was
		// given.
		data.deleteCounter(a);
		assertEquals(1, data.seriesLabels.size());
		assertEquals(1, data.colorVect.size());
		assertEquals(Chart.colors[2], data.colorVect.get(0));
	}

	@Test
	public void fillZeroCountsADaylightSavingDay() throws Exception
	{
		TimeZone zone = TimeZone.getDefault();
		// The default zone is JVM-wide, so it is restored in finally; in this zone the first day
		// is a daylight-saving change day and must still count as 1440 minutes.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try
		{
			add("A", "Mar-10-2024", "Mar-10-2024", 1);
			add("B", "Mar-11-2024", "Mar-11-2024", 1);
			assertEquals(1439 + 1440, FillZero.getTotalLength());
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void seriesLabelsFollowTheRowsWhenASeriesIsTakenOffThePlot() throws Exception
	{
		add("A", "Jun-3-2024", "Jun-3-2024", 2, 4, 6);
		add("B", "Jun-3-2024", "Jun-3-2024", 4, 8, 12);
		add("C", "Jun-3-2024", "Jun-3-2024", 1, 1, 1);
		add("D", "Jun-3-2024", "Jun-3-2024", 3, 3, 3);
		data.makeOverlay(2, true);
		data.makeOverlay(3, true);
		data.maskSeries(0, false);
		data.maskSeries(2, false);
		MainDataSource main = new MainDataSource(data);
		// A masked series keeps its row: index 1 is still B, whose second value is 8, with row 1's
		// label.
		assertEquals(8, main.getYSeries(1)[1], 0);
		assertEquals(data.seriesLabels.get(1), main.getSeriesLabels()[1]);
		OverlayDataSource overlay = new OverlayDataSource(data);
		// The overlay's second series is D, row 3, even though C, the overlay row before it, is
		// masked.
		assertEquals(3, overlay.getYSeries(1)[1], 0);
		assertEquals(data.seriesLabels.get(3), overlay.getSeriesLabels()[1]);
	}
}

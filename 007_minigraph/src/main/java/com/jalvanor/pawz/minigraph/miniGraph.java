/*
 * Drives a 2×2 panel of four performance charts inside an applet. init reads applet parameters
 * into all four charts, derives the server root URL from the page's document base and calls
 * UpdateGraph once per chart. Each update finds the earliest timestamp in the chart's time string
 * and uses it as the x-axis time base. It then loads data from the root URL plus the chart's own
 * request string, and sets up the header and a legend whose groups are laid out in reverse item
 * order. Public setters let the hosting page change settings, and PlotTheGraph then resets and
 * reloads all four charts. Picks on type 11 charts show one shared popup label with the series
 * name and value.
 */
package com.jalvanor.pawz.minigraph;

import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCChartEvent;
import com.klg.jclass.chart.JCChartListener;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.JCGridLegend;
import com.klg.jclass.chart.JCLegendItem;
import com.klg.jclass.chart.JCPickEvent;
import com.klg.jclass.chart.JCPickListener;
import com.klg.jclass.chart.beans.MultiChart;
import com.klg.jclass.chart.data.JCURLDataSource;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class miniGraph extends Applet
		implements JCChartListener, JCPickListener {
	BorderLayout mainlayout = new BorderLayout(0, 0);
	Panel legendPanel1 = new Panel();
	Panel legendPanel2 = new Panel();
	Panel legendPanel3 = new Panel();
	Panel legendPanel4 = new Panel();
	Panel leftPanel = new Panel();
	Panel mainPanel = new Panel();

	ScrollPane sPane = new ScrollPane();

	/**
	 * The four charts share this applet as chart and pick listener; UpdateGraph and its error
	 * handling treat each of them as a MultiChart.
	 */
	PAWZMiniGraph1 perfchart1;
	PAWZMiniGraph2 perfchart2;
	PAWZMiniGraph3 perfchart3;
	PAWZMiniGraph4 perfchart4;
	/**
	 * Set true only while PlotTheGraph runs its four UpdateGraph calls.
	 */
	boolean isSwitching;

	JPanel pTop = new JPanel();
	JPanel pBottom = new JPanel();
	/**
	 * Holds the label manager of whichever chart last went through triggerDataLabel;
	 * triggerPopupLabel reuses it.
	 */
	public com.klg.jclass.chart.JCChartLabelManager clm = null;

	public JLabel pieLabel = null;
	public Timer timer = null;
	public JTextArea textArea = null;
	/**
	 * One label object shared by every chart that has pick labels; it is created lazily by
	 * triggerDataLabel or triggerPopupLabel.
	 */
	public com.klg.jclass.chart.JCChartLabel pick_cl = null;

	/**
	 * UpdateGraph sets this to 0 on entry and to 1 on any caught failure, so it reflects only the
	 * most recent update.
	 */
	int ErrorFlag = 0;
	String strRootURL;

    //
    //  Applet initialisation

	public void init()
	{
		try {
			version v = new version();
			System.out.println(v.software_str + " " + v.version_str);
			System.out.println(v.build_date_str);
			this.setLayout(new BorderLayout());
			perfchart1 = new PAWZMiniGraph1();
			perfchart2 = new PAWZMiniGraph2();
			perfchart3 = new PAWZMiniGraph3();
			perfchart4 = new PAWZMiniGraph4();

			// Parameters must reach the charts before any update, because UpdateGraph reads their
			// time strings, metrics and titles.
			ReadInParameters();

			System.out.println("Initialize Graphs...");
			initializeLookAndFeel();
			// InitCommon has to run before the first UpdateGraph, which dereferences strRootURL.
			InitCommon();

			// Each UpdateGraph call catches its own failures, so a chart that fails to load is
			// hidden while the others still get added below.
			UpdateGraph(1);
			UpdateGraph(2);
			UpdateGraph(3);
			UpdateGraph(4);
			// pCharts holds only pTop and pBottom, and each of those is a single-row grid, so the
			// result is two charts on top and two below.
			JPanel pCharts = new JPanel();
			pCharts.setLayout(new GridLayout(2, 2));
			BorderFactory.createRaisedBevelBorder();
			pTop.setLayout(new GridLayout());
			new JPanel();
			pBottom.setLayout(new GridLayout());

			pCharts.add(pTop);
			pCharts.add(pBottom);

			pTop.add("Mini 1", perfchart1);
			pTop.add("Mini 2", perfchart2);

			pBottom.add("Mini 3", perfchart3);
			pBottom.add("Mini 4", perfchart4);
			System.out.println("Finished adding charts ");
			this.add("Center", pCharts);
		} catch (IOException IOE) {
			System.out.println("PAWZ Graph: IO Exception");
			IOE.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException oE) {
			System.out.println("PAWZ Graph: Init exeception");
			oE.printStackTrace();
		} catch (Exception e) {
			System.out.println("PAWZ Graph: Init exeception");
			e.printStackTrace();
		}
	}

	private void initializeLookAndFeel()
	{
		try {
			javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void InitCommon()
			throws Exception
	{
		java.net.URL pawzCurrentURL = this.getDocumentBase();

		int nURLport = pawzCurrentURL.getPort();

		String strHost = pawzCurrentURL.getHost();

		System.out.println("InitCommon:  strHost = " + strHost);
		System.out.println("InitCommon:  nURLport = " + nURLport);

		if (nURLport > 0)
			strRootURL = ("http://" + strHost + ":" + nURLport);
		else {
			strRootURL = ("http://" + strHost);
		}
		System.out.println("InitCommon:  strRootURL = " + strRootURL);

		BorderFactory.createRaisedBevelBorder();
	}

    //
    //  To stop the applet.

	public void stop()
	{
	}

	public void destroy()
	{
	}

	public String getAppletInfo()
	{
		return "JalvaNor.graph";
	}

	public void changeChart(JCChartEvent ev)
	{
	}

	int paintCount = 0;

	/**
	 * paintCount is never reset in this class, so only the first chart paint asks the applet to
	 * repaint; later paints do nothing.
	 */
	public void paintChart(JCChart c)
	{
		try {
			if (paintCount == 0) {
				paintCount = 1;
				repaint();
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * Builds popup text only for type 11 views; for other chart types the text stays empty and the
	 * label is left as it was.
	 */
	public void pick(JCPickEvent e)
	{
		String text = "";

		JCDataIndex di = e.getPickResult();
		// A missing pick result or one farther than 5 from the nearest point is ignored.
		if ((di == null) || (di.getDistance() > 5)) { return; }
		switch (di.getDataView().getChartType()) {
		case 11:

			double data = di.getDataView().getSeries(di.getSeriesIndex()).getY(di.getPoint());
			String seriesName = di.getDataView().getSeries(di.getSeriesIndex()).getName();

			textArea = new JTextArea();
			// The bracketed tags are label markup: the series name comes first in plain 12-point
			// type, then the Y value in bold on a new line, for example "Disk" followed by "42.0".
			text = "[FONT=TimesRoman-plain-12]" + seriesName;

			text = text + "[NEWLINE]" + "[FONT=TimesRoman-bold-12]" + Double.toString(data);

			break;
		}

		// pick_cl exists only after triggerDataLabel or triggerPopupLabel has run. Until then,
		// picks produce no label even for type 11 charts.
		if ((pick_cl != null) && (text.compareTo("") != 0)) {
			di.getDataView().setAutoLabel(true);
			pick_cl.setDataIndex(di);
			pick_cl.setText(text);

			// pieLabel is reassigned from the shared label component and restyled on each shown
			// pick.
			pieLabel = ((JLabel) pick_cl.getComponent());
			pieLabel.setBackground(Color.white);
			pieLabel.setForeground(Color.black);
			pieLabel.setBorder(BorderFactory.createEtchedBorder());
			pieLabel.setVisible(true);
		}
	}

	public void actionPerformed(ActionEvent evt)
	{
		new Date();
		// pieLabel is assigned together with pick_cl, so checking pick_cl is enough to guard
		// against a null pieLabel here.
		if (pick_cl != null) pieLabel.setVisible(false);
	}

	/**
	 * Connects a chart to the shared popup label. It replaces trigger 0, registers this applet for
	 * picks and adds the label to this chart's label manager. The label is created on first use
	 * only.
	 */
	public void triggerDataLabel(MultiChart chart) {
		if (pick_cl == null) {
			pick_cl = new com.klg.jclass.chart.JCChartLabel();
			pick_cl.setAnchor(10);
			pick_cl.setAttachMethod(3);

			pieLabel = ((JLabel) pick_cl.getComponent());

			pieLabel.setOpaque(true);
			pieLabel.setVisible(false);
		}

		// UpdateGraph sets trigger 0 just before calling this, so for type 11 charts this trigger
		// takes its place.
		chart.setTrigger(0, new EventTrigger(0, 4));
		chart.addPickListener(this);
		// clm is overwritten on each call, so afterwards it names the last connected chart's
		// manager.
		clm = chart.getChartLabelManager();
		clm.addChartLabel(pick_cl);
	}

	/**
	 * Adds the shared label to clm, so triggerDataLabel must have run before this; otherwise clm
	 * is still null.
	 */
	public void triggerPopupLabel()
	{
		if (pick_cl == null) {
			pick_cl = new com.klg.jclass.chart.JCChartLabel();
			pick_cl.setAnchor(10);
			pick_cl.setAttachMethod(3);

			pieLabel = ((JLabel) pick_cl.getComponent());

			pieLabel.setOpaque(true);
			pieLabel.setVisible(false);
		}

		clm.addChartLabel(pick_cl);
	}

	/**
	 * Parses all six strings as integers and applies the same period to all four charts. A
	 * non-numeric value throws NumberFormatException partway through, leaving the earlier charts
	 * already updated.
	 */
	public void setGraphPeriod(String FromYear, String FromMonth, String FromDay, String ToYear, String ToMonth,
			String ToDay)
	{
		perfchart1.setFYear(new Integer(FromYear));
		perfchart1.setFMonth(new Integer(FromMonth));
		perfchart1.setFDay(new Integer(FromDay));
		perfchart1.setTYear(new Integer(ToYear));
		perfchart1.setTMonth(new Integer(ToMonth));
		perfchart1.setTDay(new Integer(ToDay));
		perfchart2.setFYear(new Integer(FromYear));
		perfchart2.setFMonth(new Integer(FromMonth));
		perfchart2.setFDay(new Integer(FromDay));
		perfchart2.setTYear(new Integer(ToYear));
		perfchart2.setTMonth(new Integer(ToMonth));
		perfchart2.setTDay(new Integer(ToDay));

		perfchart3.setFYear(new Integer(FromYear));
		perfchart3.setFMonth(new Integer(FromMonth));
		perfchart3.setFDay(new Integer(FromDay));
		perfchart3.setTYear(new Integer(ToYear));
		perfchart3.setTMonth(new Integer(ToMonth));
		perfchart3.setTDay(new Integer(ToDay));

		perfchart4.setFYear(new Integer(FromYear));
		perfchart4.setFMonth(new Integer(FromMonth));
		perfchart4.setFDay(new Integer(FromDay));
		perfchart4.setTYear(new Integer(ToYear));
		perfchart4.setTMonth(new Integer(ToMonth));
		perfchart4.setTDay(new Integer(ToDay));
	}

	/**
	 * Gives all four charts the same time string; getTimeString below reads it back from the first
	 * chart only.
	 */
	public void setTimeString(String newInputTime)
	{
		perfchart1.setTimeString(newInputTime);
		perfchart2.setTimeString(newInputTime);
		perfchart3.setTimeString(newInputTime);
		perfchart4.setTimeString(newInputTime);
	}

	public String getTimeString()
	{
		return perfchart1.getTimeString();
	}

	/**
	 * This and the node, trend, OS, metric-string, style, type and series-count setters below
	 * change only the first chart. The numbered setters target a single chart each.
	 */
	public void setNodeName(String newInputNode)
	{
		perfchart1.setNodeName(newInputNode);
	}

	/**
	 * Despite its name, this returns the first chart's node name.
	 */
	public String setNodeName()
	{
		return perfchart1.getNodeName();
	}

	public void setNodeId(String str)
	{
		perfchart1.setNodeId(new Integer(str));
	}

	public void setTrendType(String str)
	{
		perfchart1.setTrendType(new Integer(str).intValue());
	}

	public void setOS(String newOS)
	{
		perfchart1.setOS(newOS);
	}

	public void setStrMetric(String str) {
		perfchart1.setStrMetric(str);
	}

	public void setStrSubMetric(String str) {
		perfchart1.setStrSubMetric(str);
	}

	public void setMetric1(String str)
	{
		perfchart1.setMetric(new Integer(str));
	}

	public void setMetric2(String str)
	{
		perfchart2.setMetric(new Integer(str));
	}

	public void setMetric3(String str)
	{
		perfchart3.setMetric(new Integer(str));
	}

	public void setMetric4(String str)
	{
		perfchart4.setMetric(new Integer(str));
	}


	public void setSubMetric1(String str)
	{
		perfchart1.setSubMetric(new Integer(str));
	}

	public void setSubMetric2(String str)
	{
		perfchart2.setSubMetric(new Integer(str));
	}

	public void setSubMetric3(String str)
	{
		perfchart3.setSubMetric(new Integer(str));
	}

	public void setSubMetric4(String str)
	{
		perfchart4.setSubMetric(new Integer(str));
	}

	public void setGraphTitle1(String str)
	{
		perfchart1.setChartTitle(str);
	}

	public void setGraphTitle2(String str)
	{
		perfchart2.setChartTitle(str);
	}

	public void setGraphTitle3(String str)
	{
		perfchart3.setChartTitle(str);
	}

	public void setGraphTitle4(String str)
	{
		perfchart4.setChartTitle(str);
	}


	public void setGraphStyle(String GType)
	{
		perfchart1.setGraphStyle(new Integer(GType));
	}

	public void setChartType(String GType)
	{
		perfchart1.setChartType(new Integer(GType));
	}

	public void setSeriesCount(String SCount)
	{
		perfchart1.setSeriesCount(new Integer(SCount));
	}

	/**
	 * Reads groups of 11 tokens separated by ':' or '~'. In each group, positions 0–5 are time id,
	 * month, day, year, hour and minute; positions 6–10 are skipped. Returns the earliest of the
	 * group timestamps, or null when the string holds no complete group. For example,
	 * "7:3:15:2001:10:30:a:b:c:d:e" gives 15 March 2001, 10:30, local time.
	 */
	public Date parseTimeString(String strTime, int nType) {
		int count = 0;
		int nYear = 1999;
		int nMonth = 1;
		int nDay = 1;
		int nHour = 0;
		int nMin = 0;

		int nTimeId = 1;
		int nEarliestTimeId = 1;

		StringTokenizer st1 = new StringTokenizer(strTime, "~");
		st1.countTokens();
		st1 = null;

		StringTokenizer st = new StringTokenizer(strTime, ":~");

		Date tb = null;
		Date earliestDate = null;

		// Time ids are cleared first, so a string with no tokens leaves every chart at 0.
		perfchart1.setTimeId(0);
		perfchart2.setTimeId(0);
		perfchart3.setTimeId(0);
		perfchart4.setTimeId(0);
		while (st.hasMoreTokens()) {
			// count increases by one per token, so nOffset gives the token's position in its
			// 11-token group.
			int nOffset = count % 11;

			count++;
			String strTemp;
			switch (nOffset) {
			case 0:
				strTemp = st.nextToken();
				nTimeId = new Integer(strTemp).intValue();

				// With nType 1, which is the only value UpdateGraph passes, all four charts
				// receive each group's id. They end up holding the id of the last group in the
				// string, not the earliest one.
				if (nType == 1) {
					perfchart1.setTimeId(nTimeId);
					perfchart2.setTimeId(nTimeId);
					perfchart3.setTimeId(nTimeId);
					perfchart4.setTimeId(nTimeId);
				} else if (nType == 2)
					perfchart2.setTimeId(nTimeId);
				else if (nType == 3)
					perfchart3.setTimeId(nTimeId);
				else if (nType == 4) {
					perfchart4.setTimeId(nTimeId);
				}
				break;
			case 1:
				strTemp = st.nextToken();
				nMonth = new Integer(strTemp).intValue();
				break;
			case 2:
				strTemp = st.nextToken();
				nDay = new Integer(strTemp).intValue();
				break;
			case 3:
				strTemp = st.nextToken();
				nYear = new Integer(strTemp).intValue();
				// The deprecated Date constructor takes years since 1900 and a zero-based month,
				// hence this subtraction and the month - 1 below.
				nYear -= 1900;
				break;
			case 4:
				strTemp = st.nextToken();
				nHour = new Integer(strTemp).intValue();
				break;
			case 5:
				strTemp = st.nextToken();
				nMin = new Integer(strTemp).intValue();

				// A Date is built only when the minute token is read, so a trailing group with
				// fewer than six tokens does not count.
				tb = new Date(nYear, nMonth - 1, nDay, nHour, nMin, 0);
				// The first complete group seeds the minimum, and strictly earlier groups replace
				// it. On a tie, the first group is kept.
				if (earliestDate == null)
					earliestDate = tb;
				else if (tb.before(earliestDate)) {
					earliestDate = tb;
					nEarliestTimeId = nTimeId;
				}
				break;
			default:
				st.nextToken();
			}
		}

		st = null;
		System.gc();
		// If this is null, it is still passed on to setTimeBase by UpdateGraph.
		return earliestDate;
	}

	/**
	 * Clears each chart with both its reset and Reset methods, then reloads all four. UpdateGraph
	 * resets ErrorFlag each time, so GetErrorFlag afterwards reports only the fourth chart's
	 * update.
	 */
	public void PlotTheGraph()
			throws Exception {
		sPane.setVisible(false);
		validate();
		repaint();
		perfchart1.reset();

		perfchart1.Reset();
		perfchart2.reset();
		perfchart2.Reset();
		perfchart3.reset();
		perfchart3.Reset();
		perfchart4.reset();
		perfchart4.Reset();

		// The four updates run between these two assignments, so isSwitching is true only while
		// they run.
		isSwitching = true;
		UpdateGraph(1);
		UpdateGraph(2);
		UpdateGraph(3);
		UpdateGraph(4);
		isSwitching = false;
		validate();
		repaint();
	}

	/**
	 * Reloads one chart, chosen by nType 1–4; any other value changes nothing. The steps are:
	 * reset, derive the time base from the time string, set header and plot type, build the period
	 * and request URL, attach the URL data source, then apply colours, legend, border and header.
	 * Failures are logged, set ErrorFlag to 1 and are not rethrown.
	 */
	public void UpdateGraph(int nType) {
		ErrorFlag = 0;
		try {
			System.out.println("UpdateGraph");

			if (strRootURL.equals("http://")) {
				strRootURL = "http://localhost";
			}

			String dataOpts = "";

			if (nType == 1) {
				System.out.println("controle when ntype=1 in update graph");

				perfchart1.Reset();
				// A non-numeric token in the time string throws NumberFormatException here. The
				// general catch at the bottom then hides this chart.
				Date tb = parseTimeString(perfchart1.getTimeString(), 1);

				perfchart1.getChartArea().getXAxis(0).setTimeBase(tb);
				perfchart1.setChartHeader();
				perfchart1.SetPlotType();

				// trend requests carry the period, so it is built from the date fields first
				perfchart1.SetGraphPeriod();
				dataOpts = perfchart1.getRequestString();

				String ReqStr = strRootURL + dataOpts;
				System.out.println(ReqStr);

				JCURLDataSource uData1 = new JCURLDataSource(ReqStr);

				perfchart1.getDataView(0).setAutoLabel(false);
				// This trigger is set first and is then replaced for type 11 charts by
				// triggerDataLabel.
				perfchart1.setTrigger(0, new EventTrigger(0, 1));
				// a pie answers a pick with its slice's label
				if (perfchart1.getDataView(0).getChartType() == 11) triggerDataLabel(perfchart1);
				perfchart1.addChartListener(this);
				perfchart1.getDataView(0).setDataSource(uData1);
				System.out.println("setDataSource");

				// Colours are applied only when there are at most 20 series; larger sets keep
				// whatever colours the chart already has.
				if (perfchart1.getSeriesCount() <= 20) {
					perfchart1.setColors();
				}

				// Every update installs a fresh revLegend, so its reversed item order applies
				// after each reload.
				perfchart1.setLegend(new revLegend());
				perfchart1.setBorder(BorderFactory.createLineBorder(Color.BLACK));
				setupHeader(perfchart1.getHeader(), perfchart1.getChartTitle());
				perfchart1.setYAxisValues();
				// Only the first chart uses setupLegend1, which unlike setupLegend does not make
				// the legend opaque.
				setupLegend1(perfchart1.getLegend(), BorderFactory.createLoweredBevelBorder(), new Color(
						128, 255, 255));
			}
			else if (nType == 2) {

				perfchart2.Reset();
				Date tb = parseTimeString(perfchart1.getTimeString(), 1);

				perfchart2.getChartArea().getXAxis(0).setTimeBase(tb);
				perfchart2.setChartHeader();
				perfchart2.SetPlotType();

				// trend requests carry the period, so it is built from the date fields first
				perfchart2.SetGraphPeriod();
				dataOpts = perfchart2.getRequestString();
				String ReqStr = strRootURL + dataOpts;
				System.out.println(ReqStr);
				JCURLDataSource uData2 = new JCURLDataSource(ReqStr);

				perfchart2.getDataView(0).setAutoLabel(false);
				perfchart2.setTrigger(0, new EventTrigger(0, 1));
				// a pie answers a pick with its slice's label
				if (perfchart2.getDataView(0).getChartType() == 11) triggerDataLabel(perfchart2);
				perfchart2.addChartListener(this);
				perfchart2.getDataView(0).setDataSource(uData2);

				if (perfchart2.getSeriesCount() <= 20) {
					perfchart2.setColors();
				}
				perfchart2.setLegend(new revLegend());
				perfchart2.setBorder(BorderFactory.createLineBorder(Color.BLACK));
				setupHeader(perfchart2.getHeader(), perfchart2.getChartTitle());
				perfchart2.setYAxisValues();
				setupLegend(perfchart2.getLegend(), BorderFactory.createLoweredBevelBorder(), new Color(
						128, 255, 255));
			}
			else if (nType == 3) {

				perfchart3.Reset();
				Date tb = parseTimeString(perfchart3.getTimeString(), 1);

				perfchart3.getChartArea().getXAxis(0).setTimeBase(tb);
				perfchart3.setChartHeader();

				perfchart3.SetPlotType();

				// trend requests carry the period, so it is built from the date fields first
				perfchart3.SetGraphPeriod();
				dataOpts = perfchart3.getRequestString();
				String ReqStr = strRootURL + dataOpts;
				System.out.println(ReqStr);
				JCURLDataSource uData3 = new JCURLDataSource(ReqStr);

				perfchart3.getDataView(0).setAutoLabel(false);
				perfchart3.setTrigger(0, new EventTrigger(0, 1));
				// a pie answers a pick with its slice's label
				if (perfchart3.getDataView(0).getChartType() == 11) triggerDataLabel(perfchart3);
				perfchart3.addChartListener(this);
				perfchart3.getDataView(0).setDataSource(uData3);

				if (perfchart3.getSeriesCount() <= 20) {
					perfchart3.setColors();
				}
				perfchart3.setLegend(new revLegend());
				perfchart3.setBorder(BorderFactory.createLineBorder(Color.BLACK));
				setupHeader(perfchart3.getHeader(), perfchart3.getChartTitle());
				setupLegend(perfchart3.getLegend(), BorderFactory.createLoweredBevelBorder(), new Color(
						128, 255, 255));
			}
			else if (nType == 4) {
				perfchart4.Reset();
				Date tb = parseTimeString(perfchart4.getTimeString(), 1);

				perfchart4.getChartArea().getXAxis(0).setTimeBase(tb);
				perfchart4.setChartHeader();

				perfchart4.SetPlotType();

				// trend requests carry the period, so it is built from the date fields first
				perfchart4.SetGraphPeriod();
				dataOpts = perfchart4.getRequestString();
				String ReqStr = strRootURL + dataOpts;
				System.out.println(ReqStr);

				JCURLDataSource uData4 = new JCURLDataSource(ReqStr);

				perfchart4.getDataView(0).setAutoLabel(false);
				perfchart4.setTrigger(0, new EventTrigger(0, 1));
				// a pie answers a pick with its slice's label
				if (perfchart4.getDataView(0).getChartType() == 11) triggerDataLabel(perfchart4);
				perfchart4.addChartListener(this);
				perfchart4.getDataView(0).setDataSource(uData4);

				if (perfchart4.getSeriesCount() <= 20) {
					perfchart4.setColors();
				}
				perfchart4.setLegend(new revLegend());
				perfchart4.setBorder(BorderFactory.createLineBorder(Color.BLACK));
				setupHeader(perfchart4.getHeader(), perfchart4.getChartTitle());
				setupLegend(perfchart4.getLegend(), BorderFactory.createLoweredBevelBorder(), new Color(
						128, 255, 255));
			}

			// These locals are new variables that shadow nothing, so the data sources stay
			// attached to their charts.
			validate();
			JCURLDataSource uData1 = null;
			JCURLDataSource uData2 = null;
			JCURLDataSource uData3 = null;
			JCURLDataSource uData4 = null;
		} catch (OutOfMemoryError eMem) {
			System.out.println("PAWZMiniGraph: Out of memory exception");
			perfchart1.getDataView(0).setDataSource(null);
			perfchart2.getDataView(0).setDataSource(null);

			perfchart1.setVisible(false);
			perfchart2.setVisible(false);

			eMem.printStackTrace(System.out);
			ErrorFlag = 1;
		} catch (ArrayIndexOutOfBoundsException eArr) {
			System.out.println("PAWZMiniGraph: Out of bounds array exception");
			eArr.printStackTrace(System.out);
			ErrorFlag = 1;
		} catch (IOException ex) {
			System.out.println("PAWZMiniGraph: IO Exception");
			ex.printStackTrace(System.out);
			ErrorFlag = 1;
		} catch (Exception e) {
			System.out.println("PAWZMiniGraph: Exeception");
			// The nType chain maps 1, 2 and 3 to their charts and any other value to the fourth.
			// Only the chart whose update failed loses its data source and is hidden.
			MultiChart failed = nType == 1 ? (MultiChart) perfchart1 : nType == 2 ? (MultiChart) perfchart2
					: nType == 3 ? (MultiChart) perfchart3 : (MultiChart) perfchart4;
			failed.getDataView(0).setDataSource(null);
			failed.setVisible(false);
			e.printStackTrace(System.out);
			ErrorFlag = 1;
		}
	}

	/**
	 * Returns 1 if the latest UpdateGraph call caught a failure, otherwise 0.
	 */
	public int GetErrorFlag()
	{
		return ErrorFlag;
	}

	/**
	 * Falls back to deflt only when the parameter is absent; a value that is present but empty is
	 * returned as it is.
	 */
	public String getParameter(String key, String deflt)
	{
		return getParameter(key) != null ? getParameter(key) : deflt;
	}

	/**
	 * Styles chart 1 or 2, depending on nType; other values do nothing. Chart 2 also gets colours,
	 * inverted axes, a 3D effect and a second y axis.
	 */
	public void setChartAppearance(Border rb, int nType) {
		if (nType == 1) {
			perfchart1.setBorder(rb);
			JCAxis yaxis = perfchart1.getDataView(0).getYAxis();
			yaxis.setGridVisible(true);
			yaxis.getGridStyle().getLineStyle().setPattern(5);

			JCAxis xaxis = perfchart1.getDataView(0).getXAxis();
			xaxis.setAnnotationMethod(1);

			setupHeader(perfchart1.getHeader(), "Cpu Utilization by Image");
		} else if (nType == 2) {
			perfchart2.setBackground(new Color(173, 216, 230));
			perfchart2.getChartArea().setOpaque(true);
			perfchart2.getChartArea().getPlotArea().setBackground(new Color(204, 204, 204));
			perfchart2.setBorder(rb);
			perfchart2.getDataView(0).setInverted(true);
			JCAxis yaxis = perfchart2.getDataView(0).getYAxis();
			yaxis.setGridVisible(true);
			yaxis.getGridStyle().getLineStyle().setPattern(5);
			// The second y axis derives its values from the first through its formula: each value
			// is multiplied by 40, so 2.5 on the left axis reads as 100.
			JCAxis dupy = new JCAxis();
			dupy.getFormula().setMultiplier(40.0D);
			dupy.getFormula().setOriginator(yaxis);

			dupy.setPlacement(2);
			perfchart2.getChartArea().setYAxis(1, dupy);
			JCAxis xaxis = perfchart2.getDataView(0).getXAxis();
			xaxis.setAnnotationMethod(1);

			setupHeader(perfchart2.getHeader(), "Cpu Utilization by Image");
			setup3DEffect(perfchart2.getChartArea());
		}
	}

	/**
	 * The header must be a JLabel, or the cast below throws ClassCastException. Font style 1 is
	 * Font.BOLD.
	 */
	public void setupHeader(JComponent header, String caption)
	{
		header.setVisible(true);
		header.setFont(new Font("Helvetica", 1, 12));

		header.setForeground(Color.black);

		((JLabel) header).setText(caption);
	}

	public void setup3DEffect(JCChartArea chartArea)
	{
		chartArea.setDepth(10);
		chartArea.setRotation(30);
		chartArea.setElevation(30);
	}

	/**
	 * Only visibility, opacity, anchor, orientation, size and a 9-point plain font are set; the
	 * border and backcolor arguments are not applied.
	 */
	public void setupLegend(com.klg.jclass.chart.JCLegend chartLegend, Border border, Color backcolor)
	{
		chartLegend.setVisible(true);
		chartLegend.setOpaque(true);

		chartLegend.setAnchor(1);
		chartLegend.setOrientation(1);
		chartLegend.setSize(25, 100);
		chartLegend.setFont(new Font("timesroman", 0, 9));
	}

	/**
	 * Same as setupLegend except that opacity is left unchanged.
	 */
	public void setupLegend1(com.klg.jclass.chart.JCLegend chartLegend, Border border, Color backcolor)
	{
		chartLegend.setVisible(true);

		chartLegend.setAnchor(1);
		chartLegend.setOrientation(1);
		chartLegend.setSize(25, 100);
		chartLegend.setFont(new Font("timesroman", 0, 9));
	}

	/**
	 * Copies each applet parameter, or its default, into all four charts. The comma-separated
	 * metric, sub-metric and title lists are spread across the charts by position. Everything runs
	 * in one try block, so the first bad number stops all later reads while earlier values stay.
	 */
	public void ReadInParameters() {
		try {
			// Parameters left out get defaults, for example NodeId 0, dates of 1 January 2000,
			// TimeId 1 and an empty time string.
			String strOutput = getParameter("NodeId", "0");
			perfchart1.setNodeId(new Integer(strOutput));
			perfchart2.setNodeId(new Integer(strOutput));
			perfchart3.setNodeId(new Integer(strOutput));
			perfchart4.setNodeId(new Integer(strOutput));

			strOutput = getParameter("NodeName", "");

			perfchart1.setNodeName(strOutput);
			perfchart2.setNodeName(strOutput);
			perfchart3.setNodeName(strOutput);
			perfchart4.setNodeName(strOutput);


			strOutput = getParameter("FDay", "1");
			perfchart1.setFDay(new Integer(strOutput));
			perfchart2.setFDay(new Integer(strOutput));
			perfchart3.setFDay(new Integer(strOutput));
			perfchart4.setFDay(new Integer(strOutput));

			strOutput = getParameter("FMonth", "1");
			perfchart1.setFMonth(new Integer(strOutput));
			perfchart2.setFMonth(new Integer(strOutput));
			perfchart3.setFMonth(new Integer(strOutput));
			perfchart4.setFMonth(new Integer(strOutput));

			strOutput = getParameter("FYear", "2000");
			perfchart1.setFYear(new Integer(strOutput));
			perfchart2.setFYear(new Integer(strOutput));
			perfchart3.setFYear(new Integer(strOutput));
			perfchart4.setFYear(new Integer(strOutput));

			strOutput = getParameter("TDay", "1");
			perfchart1.setTDay(new Integer(strOutput));
			perfchart2.setTDay(new Integer(strOutput));
			perfchart3.setTDay(new Integer(strOutput));
			perfchart4.setTDay(new Integer(strOutput));

			strOutput = getParameter("TMonth", "1");
			perfchart1.setTMonth(new Integer(strOutput));
			perfchart2.setTMonth(new Integer(strOutput));
			perfchart3.setTMonth(new Integer(strOutput));
			perfchart4.setTMonth(new Integer(strOutput));

			strOutput = getParameter("TYear", "2000");
			perfchart1.setTYear(new Integer(strOutput));
			perfchart2.setTYear(new Integer(strOutput));
			perfchart3.setTYear(new Integer(strOutput));
			perfchart4.setTYear(new Integer(strOutput));

			strOutput = getParameter("TimeId", "1");
			perfchart1.setTimeId(new Integer(strOutput));
			perfchart2.setTimeId(new Integer(strOutput));
			perfchart3.setTimeId(new Integer(strOutput));
			perfchart4.setTimeId(new Integer(strOutput));

			strOutput = getParameter("TimeStr", "");
			perfchart1.setTimeString(strOutput);
			perfchart2.setTimeString(strOutput);
			perfchart3.setTimeString(strOutput);
			perfchart4.setTimeString(strOutput);

			strOutput = getParameter("ChartType", "1");
			perfchart1.setChartType(new Integer(strOutput));
			perfchart2.setChartType(new Integer(strOutput));
			perfchart3.setChartType(new Integer(strOutput));
			perfchart4.setChartType(new Integer(strOutput));


			strOutput = getParameter("GraphStyle", "1");
			perfchart1.setGraphStyle(new Integer(strOutput));
			perfchart2.setGraphStyle(new Integer(strOutput));
			perfchart3.setGraphStyle(new Integer(strOutput));
			perfchart4.setGraphStyle(new Integer(strOutput));

			// Token 0 goes to chart 1, token 1 to chart 2 and token 2 to chart 3; the fourth and
			// any later tokens all go to chart 4, so the last one wins. For example, "5,7" sets
			// charts 1 and 2 and leaves charts 3 and 4 unchanged.
			strOutput = getParameter("strMetric", "1");
			StringTokenizer st = new StringTokenizer(strOutput, ",");
			int index = 0;
			while (st.hasMoreTokens()) {
				String temp = st.nextToken();
				if (index == 0) setMetric1(temp); else if (index == 1)
					setMetric2(temp);
				else if (index == 2)
					setMetric3(temp);
				else
					setMetric4(temp);
				index++;
			}

			strOutput = getParameter("strSubMetric", "1");
			st = new StringTokenizer(strOutput, ",");
			index = 0;
			while (st.hasMoreTokens()) {
				String temp = st.nextToken();
				if (index == 0) setSubMetric1(temp); else if (index == 1)
					setSubMetric2(temp);
				else if (index == 2)
					setSubMetric3(temp);
				else
					setSubMetric4(temp);
				index++;
			}

			// With the default "1", chart 1 gets the title "1" and the other charts keep theirs.
			strOutput = getParameter("strTitle", "1");
			st = new StringTokenizer(strOutput, ",");
			index = 0;
			while (st.hasMoreTokens()) {
				String temp = st.nextToken();
				// Hyphens stand for spaces because commas separate the titles: "Disk-Usage"
				// becomes "Disk Usage".
				temp = temp.replace('-', ' ');
				if (index == 0) setGraphTitle1(temp); else if (index == 1)
					setGraphTitle2(temp);
				else if (index == 2)
					setGraphTitle3(temp);
				else
					setGraphTitle4(temp);
				index++;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Grid legend whose items in each group are laid out in reverse order.
	 */
	class revLegend extends JCGridLegend
	{
		public revLegend() {
		}

		/**
		 * Sizes have to be measured before items are placed, because layoutLegendItems reads the
		 * width and height arrays that fillSizeArrays fills.
		 */
		public Dimension layoutLegend(List list, boolean flag, Font font) {
			fillSizeArrays(list, flag, font);
			Dimension dimension = calcLegendSize(flag);

			layoutLegendItems(list, flag);
			return dimension;
		}

		/**
		 * Reverses the list in place by swapping ends inward and returns the same list. For size 5
		 * it swaps 0↔4 and 1↔3 and leaves index 2 in place; empty and one-item lists are
		 * unchanged.
		 */
		public List revList(List legendItems) {
			Object tempObj = null;
			int i = 0; int j = legendItems.size() - 1;

			while (i < legendItems.size() / 2) {
				tempObj = legendItems.get(i);
				legendItems.set(i, legendItems.get(j));
				legendItems.set(j, tempObj);
				i++;
				j--;
			}
			return legendItems;
		}

		/**
		 * Appends every item of the second group onto the first group's list, which is changed in
		 * place and returned. The outer list needs at least two entries, and both must be Lists.
		 */
		public List mergeList(List legendList) {
			List legList = (List) legendList.get(0);
			List thrsList = (List) legendList.get(1);
			for (int i = 0; i < thrsList.size(); i++)
				legList.add(thrsList.get(i));
			return legList;
		}

		/**
		 * When flag is true, groups are columns: i is the x offset of each group and j the y
		 * offset of each item within it. When flag is false, the roles swap.
		 */
		public void layoutLegendItems(List list, boolean flag)
		{
			boolean flag1 = false;
			// Both offsets start at the margin gap. For example, with margin 2, colWidths[0] 40
			// and group gap 5 in column mode, the second group starts at x = 47.
			int i = getMarginGap();
			for (int k = 0; k < list.size(); k++) {
				List list1 = (List) list.get(k);
				list1 = revList(list1);
				int j = getMarginGap();
				for (int l = 0; l < list1.size(); l++) {
					JCLegendItem jclegenditem = (JCLegendItem) list1.get(l);
					// The ternaries pick the width and height arrays by orientation, so k indexes
					// groups and l indexes items within a group.
					jclegenditem.pos = new Point(flag ? i : j, flag ? j : i);
					jclegenditem.dim = new Dimension(flag ? colWidths[k] : colWidths[l], flag ? rowHeights[l]
							: rowHeights[k]);
					// Title items get their text placed within the whole item box. Other items get
					// the symbol at the origin and the text moved right by the inside gap plus the
					// symbol width.
					if (isTitleItem(jclegenditem))
					{
						jclegenditem.textPos = positionItemText(flag, jclegenditem, jclegenditem.dim, new Point(
								0, 0));
					} else {
						jclegenditem.symbolPos = positionItemSymbol(flag, jclegenditem,
								new Dimension(0, flag ? rowFirstLineHeights[l] : rowFirstLineHeights[k]),
								new Point(0, 0));
						jclegenditem.textPos = positionItemText(flag, jclegenditem, new Dimension(0,
								flag ? rowFirstLineHeights[l] : rowFirstLineHeights[k]), new Point(
								getInsideItemGap() + (flag ? symWidths[k] : symWidths[l]), 0));
					}
					jclegenditem.pickRectangle = new Rectangle(jclegenditem.pos.x, jclegenditem.pos.y,
							jclegenditem.dim.width, jclegenditem.dim.height);
					// Each pick area is widened by the item gap, except for the last item in its
					// group, and by the group gap, except in the last group. This leaves no dead
					// space between neighbouring pick areas.
					if (l != list1.size() - 1)
						if (flag)
							jclegenditem.pickRectangle.height += getItemGap();
						else
							jclegenditem.pickRectangle.width += getItemGap();
					if (k != list.size() - 1)
						if (flag)
							jclegenditem.pickRectangle.width += getGroupGap();
						else
							jclegenditem.pickRectangle.height += getGroupGap();
					// Moves to the next item, adding the item's size along the group direction
					// plus the item gap.
					j += (flag ? rowHeights[l] : colWidths[l]) + getItemGap();
				}

				// Moves to the next group, adding the group's size across the layout plus the
				// group gap.
				i += (flag ? colWidths[k] : rowHeights[k]) + getGroupGap();
			}
		}
	}
}

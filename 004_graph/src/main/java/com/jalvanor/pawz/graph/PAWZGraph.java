/*
 * Wraps a chart bean that holds a primary data view (view 0) and an overlay data view (view 1),
 * and adds a checkbox legend, a show/hide data-points button and request-path building. Callers
 * set plain fields through the setters, then use getRequestString to build the server paths for
 * the data. Once the data is loaded they call SetPlotType, setColors, setYAxisValues and one of
 * the legend builders. Legend checkboxes live in the shared MetricCheckBox/MetricLabel arrays: the
 * first nSeries2 slots map to overlay series and the rest to primary series. itemStateChanged and
 * selectAll_actionPerformed rely on that mapping. The is_switching flag mutes checkbox events
 * while a legend is being rebuilt.
 */
package com.jalvanor.pawz.graph;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCBarChartFormat;
import com.klg.jclass.chart.JCCandleChartFormat;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCHLOCChartFormat;
import com.klg.jclass.chart.JCPieChartFormat;
import com.klg.jclass.chart.beans.MultiChart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.net.URL;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class PAWZGraph extends MultiChart implements ItemListener,
		Serializable, Cloneable {

	static DateFormat dateform = DateFormat.getDateInstance(DateFormat.SHORT);

	/**
	 * Number of palette entries used for wrapping; it equals the 52 colors in series_colors, so
	 * changing one without the other breaks the modulo in setColors.
	 */
	int max_color = 52;

	/**
	 * Palette indexed by series position in setColors; series 52 and later reuse it from the
	 * start.
	 */
	protected Color series_colors[] = { new Color(50, 205, 50),
			new Color(87, 169, 196), new Color(160, 32, 240),
			new Color(128, 128, 0), new Color(0, 255, 255), new Color(255, 165,
					0), new Color(255, 105, 180), new Color(255, 255, 0),
			new Color(0, 0, 128), new Color(245, 222, 179), new Color(0, 128,
					128), new Color(138, 138, 42), new Color(128, 64, 64),
			new Color(9, 134, 13), new Color(255, 128, 128), new Color(140,
					140, 140), new Color(192, 177, 128), new Color(0, 128, 128),
			new Color(0, 0, 255), new Color(192, 72, 192), new Color(128, 128,
					255), new Color(40, 192, 192), new Color(214, 90, 239),
			new Color(9, 90, 239), new Color(249, 134, 14), new Color(224, 81,
					141), new Color(9, 75, 131), new Color(169, 240, 151),
			new Color(204, 204, 204), new Color(254, 214, 197), new Color(181,
					251, 245), new Color(117, 226, 170), new Color(0, 100, 200),
			new Color(175, 175, 100), new Color(230, 75, 75), new Color(0, 175,
					9), new Color(198, 218, 65), new Color(208, 230, 209),
			new Color(218, 206, 232), new Color(253, 77, 51), new Color(79, 39,
					140), new Color(176, 153, 140), new Color(99, 238, 79),
			new Color(62, 240, 255), new Color(0, 0, 99), new Color(250, 18, 18),
			new Color(191, 73, 194), new Color(249, 239, 49), new Color(181,
					255, 43), new Color(15, 104, 78), new Color(211, 115, 50),
			new Color(166, 240, 125) };

	int nChartType;
	int nGraphStyle;
	/**
	 * Upper bound of the array-clearing loops in the legend builders; it must not exceed
	 * SERIES_MAX, which sizes the arrays those loops index.
	 */
	int nSeriesCount = 500;
	/**
	 * Working total of legend rows, recomputed as nSeries1 + nSeries2 by setLegends and
	 * itemStateChanged, and set to the overlay count by setOverlayLegend.
	 */
	int nSeries;
	/**
	 * Count of primary (view 0) series; setColors, dataPointActionPerformed and the bSetMax
	 * scaling in setYAxisValues use only this count.
	 */
	int nSeries1;
	/**
	 * Count of overlay (view 1) series; legend slots 0 to nSeries2 - 1 belong to the overlay, and
	 * the rest are shifted down by this amount to reach view 0.
	 */
	int nSeries2;
	Date dFDate;
	Date dTDate;
	int nMetric;
	int nSubMetric;
	int nTimeId;
	int nNodeId;
	String strNodeName;
	String strTime;
	String strOS;
	String strChartTitle;

	boolean setCross = false;

	boolean yAxisForUtilization = true;

	double yMax = 0;
	String strFDate;
	String strTDate;
	int nTrendType;
	int nSeriesFlag;
	String strMetric;
	String strSubMetric;

	String strGraphTable;
	String strItemName;
	String strDesc;
	String strExceptionName;
	int legendBit;

	/**
	 * True while a legend is being built, so itemStateChanged ignores the events that
	 * setSelected(true) fires on freshly listened checkboxes.
	 */
	boolean is_switching = false;
	int nDataType;
	int nFDay;
	int nFMonth;
	int nFYear;
	int nTDay;
	int nTMonth;
	int nTYear;
	int LEGEND_MAX = 12;
	/**
	 * Capacity of the three parallel legend arrays; legend indexes at or above it would overflow
	 * them.
	 */
	int SERIES_MAX = 500;
	String codebase = "";
	public ImageIcon img_checkAll = null;
	public ImageIcon img_showPoints = null;
	public ImageIcon img_uncheckAll = null;
	public ImageIcon img_hidePoints = null;
	/**
	 * Chooses icon or text for the data-point button; setCodebase clears it when an icon fails to
	 * load, and dataPointActionPerformed then toggles the text instead.
	 */
	public boolean ImageStatus = true;
	/**
	 * When true, checking boxes leaves the y-axis alone instead of calling setYAxisValues, so a
	 * zoomed range is kept.
	 */
	public boolean zoomStatus; 

	JPanel BottomPanel = new JPanel();
	/**
	 * Legend checkboxes by row slot; slot order is overlay series first, then primary series, as
	 * read back in itemStateChanged.
	 */
	JCheckBox MetricCheckBox[] = new JCheckBox[SERIES_MAX];
	JCheckBox selectAllCheckbox = null;
	JLabel selectAllLabel = null;
	JButton setDataPointButton = new JButton();

	String MetricName[] = new String[SERIES_MAX];
	JLabel MetricLabel[] = new JLabel[SERIES_MAX];
	Font header_font = null;

	/**
	 * Sets fonts, hides footer and legend (the checkbox panel takes the legend's place), wires the
	 * data-point button and detaches any data sources; any exception is swallowed, leaving a
	 * partly set up chart.
	 */
	public PAWZGraph() {
		try {

			for (int i = 0; i < SERIES_MAX; i++) {
				MetricCheckBox[i] = null;
				MetricLabel[i] = null;
				MetricName[i] = null;
			}

			header_font = new Font("timesroman", Font.BOLD, 16);
			setFont(new Font("SansSerif", Font.PLAIN, 12));
			getFooter().setVisible(false);
			getDataView(1).setChartType(0);
			// nChartType is still 0 at construction, so this x-axis setup always runs here.
			if ((nChartType != 8) && (nChartType != 9)) {

				getChartArea().getXAxis(0).setTimeUnit(1000);
				getChartArea().getXAxis(0).setAnnotationMethod(2);
			}
			this.setBackground(new Color(255, 255, 255));

			BottomPanel.setBackground(Color.WHITE);
			setDataPointButton.setFocusPainted(false);
			setDataPointButton.setActionCommand("SP");

			// The listener routes clicks to dataPointActionPerformed; the "SP" command set above
			// makes the first click show points.
			setDataPointButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					dataPointActionPerformed(e);
				}
			});

			getLegend().setVisible(false);
			strChartTitle = " ";
			// Starts with no data source on either view, so nothing is drawn until a caller
			// supplies data.
			Reset();
		} catch (Exception e) {

		}

	}

	/**
	 * Derives the image folder by swapping "applet/" for "images/" in the codebase, then loads two
	 * button icons; a malformed URL prints a trace and leaves ImageStatus true with the icons
	 * possibly unset.
	 */
	public void setCodebase(String base) {
		codebase = base;
		try {
			img_showPoints = new ImageIcon(new URL(codebase.replaceAll(
					"applet/", "images/")
					+ "showpoints.gif"));
			img_hidePoints = new ImageIcon(new URL(codebase.replaceAll(
					"applet/", "images/")
					+ "hidepoints.GIF"));
			

			// An icon height of -1 means the image did not load; only when both loaded is the
			// button sized to the show icon and drawn borderless.
			if (img_showPoints.getIconHeight() != -1
					&& img_hidePoints.getIconHeight() != -1) {
				
				setDataPointButton.setPreferredSize(new Dimension(img_showPoints
                        .getIconWidth(), img_showPoints.getIconHeight()));
				setDataPointButton.setIcon(img_showPoints);
				setDataPointButton.setBorderPainted(false);
			} else {
				// Text fallback: the button gets a fixed 110x25 size and a right/bottom matte
				// border, and later toggles switch its label between "Show Points" and "Hide
				// Points".
				ImageStatus = false;
				Border border = BorderFactory.createMatteBorder(0, 0, 1, 1,
						Color.BLACK);

				setDataPointButton.setPreferredSize(new Dimension(110, 25));
				setDataPointButton.setBackground(new Color(212, 208, 200));
				setDataPointButton.setBorder(border);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init() {

	}

	public void setSwitching(boolean b) {
		is_switching = b;
	}

	public void setFDay(int ntype) {
		nFDay = ntype;
	}

	public void setFMonth(int ntype) {
		nFMonth = ntype;
	}

	public void setFYear(int ntype) {
		nFYear = ntype;
	}

	public void setTDay(int ntype) {
		nTDay = ntype;
	}

	public void setTMonth(int ntype) {
		nTMonth = ntype;
	}

	public void setTYear(int ntype) {
		nTYear = ntype;
	}

	public void setDataType(int ntype) {
		nDataType = ntype;
	}

	/**
	 * Recomputes both dates from the day/month/year fields, then moves the start date back to the
	 * start of a week or month, so the day/month/year setters must run first.
	 */
	public void setTrendType(int ntype) {
		nTrendType = ntype;
		SetGraphPeriod();
		// For type 13, trend 2 aligns to the week start and trend 3 to the month start; elsewhere
		// trends 5 to 7 align to the week and 8 and up to the month, matching the tick choices in
		// TrendSetChartXAxis.
		if (nChartType == 13) {
			if (nTrendType == 2)
				SetStartDateToBOW();
			else if (nTrendType == 3)
				SetStartDateToBOM();
		} else if (nTrendType > 4) {
			if (nTrendType < 8) {
				SetStartDateToBOW();
			} else {
				SetStartDateToBOM();
			}
		}

	}

	/**
	 * Repeats only the alignment step without rebuilding the dates from the fields; aligning twice
	 * changes nothing, since a week start stays put and the month start is rebuilt from the same
	 * fields.
	 */
	public void setTrendType() {

		if (nChartType == 13) {
			if (nTrendType == 2)
				SetStartDateToBOW();
			else if (nTrendType == 3)
				SetStartDateToBOM();
		} else if (nTrendType > 4) {
			if (nTrendType < 8) {
				SetStartDateToBOW();
			} else {
				SetStartDateToBOM();
			}
		}

	}

	public void setChartType(int ntype) {
		nChartType = ntype;
	}

	public int getChartType() {
		return nChartType;
	}

	public void setSeriesCount(int ncount) {
		nSeriesCount = ncount;
	}

	public int getSeriesCount() {
		return nSeriesCount;
	}

	public void setGraphStyle(int ntype) {
		nGraphStyle = ntype;
	}

	public int getGraphStyle() {
		return nGraphStyle;
	}

	public void setTimeId(int ntype) {
		nTimeId = ntype;
	}

	public int getTimeId() {
		return nTimeId;
	}

	public void setNodeId(int ntype) {
		nNodeId = ntype;
	}

	public int getNodeId() {
		return nNodeId;
	}

	public void setChartTitle(String strTitle) {
		strChartTitle = strTitle;
	}

	public String getChartTitle() {
		return strChartTitle;
	}

	public void setTimeString(String strTitle) {
		strTime = strTitle;
	}

	public String getTimeString() {
		return strTime;
	}

	public void setNodeName(String strTitle) {
		strNodeName = strTitle;
	}

	public String getNodeName() {
		return strNodeName;
	}

	public void setGraphTable(String str) {
		strGraphTable = str;
		System.out.println("PAWZGraph.java:GraphTable=" + str);
	}

	public String getGraphTable() {
		return strGraphTable;
	}

	public void setItemName(String str) {
		strItemName = str;
		System.out.println("PAWZGraph.java:ItemName=" + str);
	}

	public String getItemName() {
		return strItemName;
	}

	public void setYAxisForUtilization(boolean bit) {
		yAxisForUtilization = bit;
	}

	public boolean isYAxisForUtilization() {
		return yAxisForUtilization;
	}

	public void setCounter(String str) {
		strDesc = str;
	}

	public void setExceptionName(String str) {
		strExceptionName = str;
	}

	public String getDescription() {
		return strDesc;
	}

	public void setOS(String strTitle) {
		strOS = strTitle;
	}

	public String getOS() {
		return strOS;
	}

	public void setMetric(int nvalue) {
		nMetric = nvalue;
	}

	public void setStrMetric(String strMet) {
		strMetric = strMet;
	}

	public int getMetric() {
		return nMetric;
	}

	public void setStrSubMetric(String strSubMet) {
		strSubMetric = strSubMet;
	}

	public String getStrSubMetric() {
		return strSubMetric;
	}

	/**
	 * Lets the axis keep a fixed maximum while the label spacing returns to automatic.
	 */
	public void resetYAxisForZoomButton(){		
			getDataView(0).getYAxis().setMaxIsDefault(false);
			getDataView(0).getYAxis().setNumSpacingIsDefault(true);

	}
	
	public void setSubMetric(int nvalue) {
		nSubMetric = nvalue;
	}

	public int getSubMetric() {
		return nSubMetric;
	}

	/**
	 * nView selects the data view (0 primary, 1 overlay); these helpers read or set that view's
	 * y-axis directly.
	 */
	public void setMax(int nView, double nMax) {
		getDataView(nView).getYAxis().setMax(nMax);
	}

	public void setMaxDefault(int nView) {
		getDataView(nView).getYAxis().setMaxIsDefault(true);
	}

	public double getMax(int nView) {
		return getDataView(nView).getYAxis().getMax();
	}

	public void setMin(int nView, double nMin) {
		getDataView(nView).getYAxis().setMin(nMin);
	}

	public double getMin(int nView) {
		return getDataView(nView).getYAxis().getMin();
	}

	public void setChartFooter(String str) {

		getFooter().setVisible(false);
	}

	/**
	 * Casts the header to JLabel to set its text; header_font is already 16-point bold from the
	 * constructor, so the 14-point fallback applies only if it was cleared.
	 */
	public void setChartHeader() {
		String chartTitle = strChartTitle;
		getHeader().setVisible(true);
		((JLabel) getHeader()).setText(chartTitle);
		if (header_font == null) {
			header_font = new Font("timesroman", Font.BOLD, 14);
		}
		getHeader().setFont(header_font);
		
	}// setChartHeader

	/**
	 * Counts primary series whose legend flag is on; the checkbox handlers toggle that flag
	 * together with visibility, so this equals the checked primary series.
	 */
	public int selectedLegendsCount() {
		int count = 0;
		for (int i = 0; i < getDataView(0).getNumSeries(); i++) {
			if (getDataView(0).getSeries(i).isVisibleInLegend()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Paints the chart into an off-screen image of the chart's width; createImage returns null for
	 * a component that is not displayable, and then null is returned.
	 */
	public Image snapshot(JCChart chart, int num_legends) {
		System.out.println("item height=" + chart.getLegend().getSize().height);
		Image image;
		// With 19 or more visible primary entries the image height is taken from the legend's
		// height instead of the chart's.
		if (selectedLegendsCount() >= 19) {
			image = chart.createImage(chart.getSize().width, chart.getLegend()
					.getSize().height);
		} else {
			image = chart
					.createImage(chart.getSize().width, chart.getSize().height);
		}

		// The clip height adds the chart height twice plus (symbol size + 4) per legend, so
		// num_legends only widens the area paint may touch.
		if (image != null) {
			Graphics g = image.getGraphics();
			g.setClip(0, 0, chart.getSize().width, chart.getSize().height
					+ chart.getSize().height
					+ (chart.getLegend().getSymbolSize() + 4) * num_legends);

			chart.paint(g);

		}
		return image;

	}

	/**
	 * Rebuilds the checkbox legend for both views in a GridBagLayout with checkbox in column 0 and
	 * label in column 1; overlay rows are added as they are created, and primary rows are added in
	 * one batch at the end.
	 */
	public void setLegends(JPanel legendPanel, JPanel leftPanel) {
		int MaxWidth = 0;

		// Set before checkboxes get listeners and selected, so the resulting item events are
		// ignored.
		is_switching = true;
		nSeries = nSeries1 + nSeries2;

		GridBagLayout gb = new GridBagLayout();
		legendPanel.setLayout(gb);

		// Clears slots up to nSeriesCount before refilling, so stale checkboxes from an earlier
		// build are dropped.
		for (int i = 0; i < nSeriesCount; i++) {
			MetricCheckBox[i] = null;
			MetricLabel[i] = null;
			MetricName[i] = null;
		}
		System.gc();
		int count = 0;
		int y = 0;

		// A Select All row is added only when there are two or more series in total, and it starts
		// checked like every series box.
		if (nSeries > 1) {
			selectAllCheckbox = new JCheckBox();
			selectAllCheckbox.setSelected(true);
			selectAllLabel = new JLabel("Select All");
			selectAllCheckbox.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					selectAll_actionPerformed(e);
				}
			});
			addComponent(legendPanel, selectAllCheckbox, 0, y, 1, 1, 0,
					GridBagConstraints.WEST);
			addComponent(legendPanel, selectAllLabel, 1, y, 1, 1, 0,
					GridBagConstraints.WEST);
			y++;
		}

		int j = 0;
		int k = 0;
		// Slot i takes overlay series k while k < nSeries2; j counts primary series from 0 in the
		// else branch, so slot nSeries2 + j holds primary series j.
		for (int i = 0; (i < nSeries && i >= 0); i++) {

			MetricCheckBox[i] = new JCheckBox();
			MetricCheckBox[i].setText("");
			MetricCheckBox[i].addItemListener((ItemListener) this);

			// Overlay boxes take the series line color, while primary boxes below take the fill
			// color set by setColors.
			if ((nSeries2 > 0) && (k < nSeries2)) {
				ChartDataViewSeries thisSeries = getDataView(1).getSeries(k);
				MetricCheckBox[i].setBackground(thisSeries.getStyle()
						.getLineColor());
				MetricCheckBox[i].setSelected(true);
				MetricName[i] = MetricCheckBox[i].getName();
				MetricLabel[i] = new JLabel(thisSeries.getLabel());
				addComponent(legendPanel, MetricCheckBox[i], 0, y, 1, 1, 0,
						GridBagConstraints.WEST);

				addComponent(legendPanel, MetricLabel[i], 1, y, 1, 1,
						-1,
						GridBagConstraints.WEST);
				y++;

			} else {
				// For graph style 5 the build stops at the first primary series, so only overlay
				// rows and the Select All row remain, and is_switching is cleared before
				// returning.
				if (nGraphStyle == 5) {

					is_switching = false;
					return;
				}

				ChartDataViewSeries thisSeries = getDataView(0).getSeries(j);

				MetricCheckBox[i].setBackground(thisSeries.getStyle()
						.getFillColor());
				MetricCheckBox[i].setSelected(true);
				MetricName[i] = MetricCheckBox[i].getName();
				MetricLabel[i] = new JLabel(thisSeries.getLabel());

				j++;
			}

			// after the last series, add the primary series rows in reverse order
			if (i == (nSeries - 1)) {
				// Runs once, on the last slot: primary slots are laid out from the highest down to
				// nSeries2. Example with nSeries2 = 2 and nSeries1 = 3: count goes 5 to 4, limit
				// is 2, and rows take slots 4, 3, 2.
				int limit = 0;

				// Both branches end with count at nSeries - 1, the last filled slot; with no
				// overlay the loop runs down to slot 0.
				count = nSeries;
				if (nSeries2 == 0) {
					count--;
				}
				if (nSeries2 > 0) {
					limit = nSeries2;
					count--;
				} else {
					limit = 0;

				}

				// y keeps increasing from after the overlay rows, so primary rows always sit below
				// them.
				while (count >= limit) {
					addComponent(legendPanel, MetricCheckBox[count], 0, y, 1, 1, 0,
							GridBagConstraints.WEST);

					addComponent(legendPanel, MetricLabel[count], 1, y, 1, 1,
							-1,
							GridBagConstraints.WEST);
					count--;
					y++;

				}

			}
			k++;
		}

		gb = null;
		is_switching = false;
		MaxWidth = (int) leftPanel.getSize().getWidth();

	}

	/**
	 * Shows or hides every series in both views to match the Select All box and sets each row box
	 * the same way; those setSelected calls fire itemStateChanged for boxes whose state changes,
	 * since is_switching is not set here.
	 */
	public void selectAll_actionPerformed(ItemEvent e) {
		int nSeries = nSeries1 + nSeries2;
		int s = 0;
		int k = 0;
		JCheckBox selectAllEventSource;
		if (e.getSource() instanceof JCheckBox) {
			selectAllEventSource = (JCheckBox) e.getSource();

			if (selectAllEventSource.isSelected()) {
				int j = 0;
				// Uses the same slot mapping as setLegends: the first nSeries2 slots are overlay
				// series and the rest primary; only primary slots are null-checked, because
				// setLegends may stop before creating them.
				for (s = 0; s < nSeries; s++) {
					if ((nSeries2 > 0) && (j < nSeries2)) {
						getDataView(1).getSeries(j).setVisible(true);
						getDataView(1).getSeries(j).setVisibleInLegend(true);
						MetricCheckBox[s].setSelected(true);
						j++;
					} else {
						getDataView(0).getSeries(k).setVisible(true);
						getDataView(0).getSeries(k).setVisibleInLegend(true);
						if (MetricCheckBox[s] != null)
							MetricCheckBox[s].setSelected(true);
						k++;
					}

				}

				// Under graph style 4 the data-point button reappears; when selecting all, the
				// y-axis is rescaled unless zoomed, while deselecting leaves the axis as it was.
				if (nGraphStyle == 4)
					setDataPointButton.setVisible(true);

				if (!zoomStatus)
					setYAxisValues();
			} else if (!selectAllEventSource.isSelected()) {
				int j = 0;
				for (s = 0; s < nSeries; s++) {
					if ((nSeries2 > 0) && (j < nSeries2)) {
						getDataView(1).getSeries(j).setVisible(false);
						getDataView(1).getSeries(j).setVisibleInLegend(false);
						MetricCheckBox[s].setSelected(false);
						j++;
					} else {
						getDataView(0).getSeries(k).setVisible(false);
						getDataView(0).getSeries(k).setVisibleInLegend(false);
						if (MetricCheckBox[s] != null)
							MetricCheckBox[s].setSelected(false);
						k++;
					}

				}
				if (nGraphStyle == 4)
					setDataPointButton.setVisible(false);


			}
		}

	}

	/**
	 * Builds checkbox rows for the overlay view only; style 5 gets an empty panel.
	 */
	public void setOverlayLegend(JPanel legendPanel) {
		ChartDataView arr = getDataView(1);
		getDataView(1).getSeries();
		is_switching = true;
		nSeries = arr.getNumSeries();
		// Rows are removed before the rebuild, so repeated calls do not stack rows.
		legendPanel.removeAll();
		if (nGraphStyle == 5) {

			is_switching = false;
			return;
		}
		GridBagLayout gb = new GridBagLayout();
		legendPanel.setLayout(gb);

		for (int i = 0; i < nSeriesCount; i++) {
			MetricCheckBox[i] = null;
			MetricLabel[i] = null;
			MetricName[i] = null;
		}
		System.gc();
		int j = 0;
		// Overlay series i gets checkbox i and grid row (primary series count + i),
		// which puts the overlay rows below the primary rows. The loop runs from the last series
		// to the first.
		for (int i = (arr.getNumSeries() - 1); (i > -1) && (i >= 0); i--, j++) {
			ChartDataViewSeries thisSeries = getDataView(1).getSeries(i);

			MetricCheckBox[i] = new JCheckBox();
			MetricCheckBox[i].setText("");
			MetricCheckBox[i].addItemListener((ItemListener) this);
			MetricCheckBox[i].setBackground(thisSeries.getStyle()
					.getLineColor());
			MetricCheckBox[i].setSelected(true);
			MetricName[i] = MetricCheckBox[i].getName();
			MetricLabel[i] = new JLabel(thisSeries.getLabel());
			addComponent(legendPanel, MetricCheckBox[i], 0, getDataView(0)
					.getNumSeries()+ i, 1, 1, 0, GridBagConstraints.WEST);

			addComponent(legendPanel, MetricLabel[i], 1, getDataView(0)
					.getNumSeries() + i, 1, 1, -1,
					GridBagConstraints.WEST);

		}

		gb = null;
		is_switching = false;

	}

	/**
	 * Builds checkbox rows for the primary view only, placing series i in slot i and row i, which
	 * matches itemStateChanged's mapping when nSeries2 is 0.
	 */
	public void setLegendNEW(JPanel legendPanel) {

		ChartDataView arr1 = getDataView(0);
		getDataView(1);
		is_switching = true;
		legendPanel.removeAll();

		if (nGraphStyle == 5) {

			is_switching = false;
			return;
		}
		GridBagLayout gb = new GridBagLayout();
		legendPanel.setLayout(gb);

		for (int i = 0; i < nSeriesCount; i++) {
			MetricCheckBox[i] = null;
			MetricLabel[i] = null;
			MetricName[i] = null;
		}
		System.gc();
		int j = 0;
		int k = 0;
		// Series i gets checkbox i and grid row i, so the rows follow series order while the
		// array is filled backwards. No Select
		// All row is added here.
		for (int i = (arr1.getNumSeries() - 1); (i > -1) && (i >= 0); i--, j++, k++) {
			ChartDataViewSeries thisSeries = getDataView(0).getSeries(i);
			
			MetricCheckBox[i] = new JCheckBox();
			MetricCheckBox[i].setText("");
			MetricCheckBox[i].addItemListener((ItemListener) this);
			MetricCheckBox[i].setBackground(thisSeries.getStyle()
					.getFillColor());
			MetricCheckBox[i].setSelected(true);
			MetricName[i] = MetricCheckBox[i].getName();
			MetricLabel[i] = new JLabel(thisSeries.getLabel());
			addComponent(legendPanel, MetricCheckBox[i], 0, i, 1, 1, 0,
					GridBagConstraints.WEST);

			addComponent(legendPanel, MetricLabel[i], 1, i, 1, 1,
					-1, GridBagConstraints.WEST);
		}
		gb = null;
		is_switching = false;
	}

	/**
	 * Gives the component weight 1.0 in both directions plus the given insets, so it takes extra
	 * space, unlike addComponent.
	 */
	public static void addComponentWithInset(Container con, Component cmp,
			int x, int y, int width, int height, int fill, int anchor,
			Insets inset) {
		con.getLayout();
		GridBagConstraints gbc = new GridBagConstraints(x, y, width, height,
				1.0, 1.0, anchor, fill, inset, 0, 0);
		con.add(cmp, gbc);

	}

	/**
	 * Leaves weights at zero and the insets unset, so legend rows keep their preferred size. The
	 * fill values passed in are 0 or -1 and are stored unchecked.
	 */
	private static void addComponent(Container con, Component cmp, int x,
			int y, int width, int height, int fill, int anchor) {
		con.getLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.fill = fill;
		gbc.anchor = anchor;
		con.add(cmp, gbc);
	}

	/**
	 * Handles a click on a legend checkbox: it updates the matching series, then the data-point
	 * button and the Select All box, and may rescale the y-axis.
	 */
	public void itemStateChanged(ItemEvent evnt) {
		int c = 0;
		int allSelect = 0;
		int allDeselect = 0;
		// Events fired while a legend is being built are dropped here.
		if (is_switching == true)
			return;
         
		double max=0;
		
			max = getDataView(0).getYAxis().getMax();

		// Recomputed from the two counts, so it matches the slot layout of setLegends even after
		// setOverlayLegend changed nSeries.
		nSeries = nSeries1 + nSeries2;
		if (evnt.getSource() instanceof JCheckBox) {
			JCheckBox source = (JCheckBox) evnt.getSource();
			boolean state = source.isSelected();
			int i = nSeries - 1;
			int Ndx = -1;
			// Searches slots from the last one down by reference; a source that is not a legend
			// box matches nothing and changes no series.
			while (i >= 0) {
				if (MetricCheckBox[i] == source) {

					// overlay series come first, followed by the primary series
					if ((nSeries2 > 0) && (i < nSeries2)) {
						getDataView(1).getSeries(i).setVisible(state);
						getDataView(1).getSeries(i).setVisibleInLegend(state);
					} else {
						// Primary slots are shifted by the overlay count. Example: with nSeries2 =
						// 2, slot 3 drives primary series 1.
						if(nSeries2 > 0){
							getDataView(0).getSeries(i - nSeries2).setVisible(
									state);
							getDataView(0).getSeries(i - nSeries2)
								.setVisibleInLegend(state);	
						}else{
							getDataView(0).getSeries(i).setVisible(
									state);
							getDataView(0).getSeries(i)
								.setVisibleInLegend(state);
						}
					}
					break;
				}
				i--;
				Ndx++;
			}

			// Counts only non-null slots, so rows never created under style 5 are not counted
			// either way.
			for ( c = 0; c < nSeries; c++) {
				if (MetricCheckBox[c] == null) {
					continue;
				}
				if (MetricCheckBox[c].isSelected()) {
					allSelect++;
				} else
					allDeselect++;

			}

			// Style 4 only: with no overlay, one checked box shows the button; with an overlay,
			// two or more checked boxes are needed, or one checked box while slot 0 (the first
			// overlay row) is unchecked.
			if (((allSelect > 1) && (nSeries2 > 0) && (nGraphStyle == 4))
					|| ((allSelect > 0) && (nSeries2 > 0)
							&& (!MetricCheckBox[0].isSelected()) && (nGraphStyle == 4))

					|| (allSelect > 0) && (nGraphStyle == 4) && nSeries2 == 0) {
				setDataPointButton.setVisible(true);

			} else {
				setDataPointButton.setVisible(false);

			}

			// Setting the Select All box here fires its listener, which sets every series to
			// match; it changes only when all boxes are checked or all are unchecked.
			if (selectAllCheckbox != null && allSelect == nSeries
					&& !selectAllCheckbox.isSelected()) {
				selectAllCheckbox.setSelected(true);
			} else if (selectAllCheckbox != null && allDeselect == nSeries
					&& selectAllCheckbox.isSelected()) {
				selectAllCheckbox.setSelected(false);
			}

			// Only a box turning on rescales the axis, and not while zoomed; unchecking keeps the
			// current scale.
			if (state && !zoomStatus) {
				setYAxisValues();
			}

		}

	}
	/**
	 * Flattens the 3D view and switches view 0 to the type whose format is cast to
	 * JCPieChartFormat; the cast holds only if type 11 yields a pie format.
	 */
	public void setupPieChart(){
		
		getChartArea().setDepth(0);
		getChartArea().setElevation(0);// for pie chart
		getChartArea().setRotation(0);
		getDataView(0).setChartType(11);
		// The two threshold-method calls run in sequence, so the later value, 1, is the one that
		// remains.
		JCPieChartFormat pcf = (JCPieChartFormat) getDataView(0).getChartFormat(); 
		pcf.setOtherLabel("[FONT=Helvetica-italic-12]Remaining"); 
		pcf.setThresholdValue(0); 
		pcf.setThresholdMethod(0); 
		pcf.setThresholdMethod(1); 
		pcf.setSortOrder(0); 
	}

	/**
	 * Colors the primary series by position and, for graph style 4 outside types 17 and 18, puts
	 * the data-point button into BottomPanel at the bottom of leftPanel.
	 */
	public void setColors(JPanel leftPanel) {
		ChartDataViewSeries series;
		int nIndex;
		Insets inset;
		int nSeries =nSeries1;
		BottomPanel.setLayout(new GridBagLayout());
		
		for (int i = 0; i < nSeries; i++) {
			// wrap around the color table
			if ( i >= max_color) {
				// i minus max_color times (i / max_color) is i modulo max_color. Example: i = 60
				// gives divider 1 and index 8.
				int nDivider = i / max_color;
				nIndex = i- (max_color*nDivider);
			} else {
				nIndex = i;
			}

			series = getDataView(0).getSeries(i);
			// Style 4 sets symbol, fill and line colors to one palette entry; style 5 sets line
			// and fill; other styles set fill only. Every branch clears the symbol shape.
			if (nGraphStyle == 4) {
				series.getStyle().setSymbolColor(series_colors[nIndex]);
				series.getStyle().setFillColor(series_colors[nIndex]);
				series.getStyle().setLineColor(series_colors[nIndex]);
				if ((nChartType == 17) || (nChartType == 18)) {
					series.getStyle().getSymbolStyle().setShape(0);
				} else {
					series.getStyle().getSymbolStyle().setShape(0);
					inset = new Insets(0, 0, 4, 0);
					// This runs for every series; adding the same component again moves it rather
					// than duplicating it, so the panel ends up holding one button.
					addComponentWithInset(BottomPanel, setDataPointButton, 0,
							0, 1, 1, 0, GridBagConstraints.EAST, inset);
					setDataPointButton.setVisible(true);
					if (!ImageStatus)
						setDataPointButton.setText("Show Points");
					leftPanel.add(BottomPanel, "South");
				}
			} else if (nGraphStyle == 5) {
				series.getStyle().setLineColor(series_colors[nIndex]);
				series.getStyle().setFillColor(series_colors[nIndex]);
				if ((nChartType == 17) || (nChartType == 18)) {
					series.getStyle().getSymbolStyle().setShape(0);
				} else {
					series.getStyle().getSymbolStyle().setShape(0);
				}
			} else {

				series.getStyle().setFillColor(series_colors[nIndex]);
				if ((nChartType == 17) && (nChartType == 18)) {
					series.getStyle().getSymbolStyle().setShape(0);
				} else {

					series.getStyle().getSymbolStyle().setShape(0);

				}
			}

		}
	}

	/**
	 * Toggles point symbols on the primary series using the action command as state: "SP" sets
	 * shape 8 and switches to "HP", and "HP" sets shape 0 and switches back.
	 */
	public void dataPointActionPerformed(ActionEvent e) {
		JButton but = (JButton) e.getSource();
		String Name = but.getActionCommand();
		int nSeries = nSeries1; 
		// With ImageStatus true this reads img_hidePoints and img_showPoints, so setCodebase must
		// have loaded them before the first click.
		if (Name.equals("SP")) {

			for (int c = 0; c < nSeries; c++) {

				ChartDataViewSeries series = (getDataView(0)
						.getSeries(c));
				series.getStyle().getSymbolStyle().setShape(8);
			}
			but.setActionCommand("HP");
			// The button is resized to each icon, since the two images may differ in size.
			if (ImageStatus) {

				setDataPointButton.setPreferredSize(new Dimension(img_hidePoints
                        .getIconWidth(), img_hidePoints.getIconHeight()));
				setDataPointButton.setIcon(img_hidePoints);
			} else {
				but.setText("Hide Points");
			}

		} else {

			for (int c = 0; c < nSeries; c++) {

				ChartDataViewSeries series = (getDataView(0)
						.getSeries(c));
				series.getStyle().getSymbolStyle().setShape(0);
			}
			but.setActionCommand("SP");
			if (ImageStatus) {
				setDataPointButton.setPreferredSize(new Dimension(img_showPoints
                        .getIconWidth(), img_showPoints.getIconHeight()));
				setDataPointButton.setIcon(img_showPoints);

			} else {
				but.setText("Show Points");
			}

		}

	}

	/**
	 * Detaching both data sources clears all plotted data.
	 */
	public void Reset() {
		getDataView(0).setDataSource(null);
		getDataView(1).setDataSource(null);
		System.gc();
	}

	/**
	 * Builds a relative server path with query parameters chosen by chart type and graph style;
	 * some types append a second path after "$$" for the matching exception data. Unmatched
	 * combinations return an empty string.
	 */
	public String getRequestString(String strCustomTime) {
		String strTmp = "", reqStr = "";

		// Only chart type 1 reaches this branch; graph style 3 asks for pie data alone, and other
		// styles also ask for exception data.
		if ((nChartType == 1) && (nChartType != 13)) {
			if (nGraphStyle == 3 && nChartType != 13) {
				reqStr = "/getpiedata.asp?Metric=" + nMetric + "&SubMetric="
						+ nSubMetric + "&GraphType=" + nGraphStyle + "&Time="
						+ nTimeId;
			} else {
				reqStr = "/getdata.asp?Metric=" + nMetric + "&SubMetric="
						+ nSubMetric + "&GraphType=" + nGraphStyle + "&Time="
						+ nTimeId;
				// The "$$" separator joins two paths in one string for the caller to split.
				reqStr += "$$" + "/getExceptionData.asp?Metric=" + nMetric
						+ "&SubMetric=" + nSubMetric + "&GraphType="
						+ nGraphStyle + "&Time=" + nTimeId;

			}
		} else if (nChartType == 2) {
			// Without a metric name the numeric metric ids are sent; with one, the strMetric and
			// strSubMetric parameters are sent instead.
			if (strMetric == null) {
				reqStr = "/trenddata.asp?Node=" + nNodeId + "&FromDate="
						+ strFDate + "&ToDate=" + strTDate + "&TrendType="
						+ nTrendType + "&Metric=" + nMetric + "&SubMetric="
						+ nSubMetric + "&GraphStyle=" + nGraphStyle
						+ "&SeriesFlag=" + nSeriesFlag + "&DataType="
						+ nDataType + "&Description=" + strDesc
						+ "&ExceptionName=" + strExceptionName;
				reqStr += "$$" + "/trendExceptiondata.asp?Node=" + nNodeId
						+ "&FromDate=" + strFDate + "&ToDate=" + strTDate
						+ "&TrendType=" + nTrendType + "&Metric=" + nMetric
						+ "&SubMetric=" + nSubMetric + "&GraphStyle="
						+ nGraphStyle + "&SeriesFlag=" + nSeriesFlag
						+ "&DataType=" + nDataType + "&Description=" + strDesc
						+ "&ExceptionName=" + strExceptionName;

			} else {
				reqStr = "/trenddata.asp?Node=" + nNodeId + "&FromDate="
						+ strFDate + "&ToDate=" + strTDate + "&TrendType="
						+ nTrendType + "&strMetric=" + strMetric
						+ "&strSubMetric=" + strSubMetric + "&GraphStyle="
						+ nGraphStyle + "&SeriesFlag=" + nSeriesFlag
						+ "&DataType=" + nDataType + "&Description=" + strDesc
						+ "&ExceptionName=" + strExceptionName;

				reqStr += "$$" + "/trendExceptiondata.asp?Node=" + nNodeId
						+ "&FromDate=" + strFDate + "&ToDate=" + strTDate
						+ "&TrendType=" + nTrendType + "&strMetric=" + strMetric
						+ "&strSubMetric=" + strSubMetric + "&GraphStyle="
						+ nGraphStyle + "&SeriesFlag=" + nSeriesFlag
						+ "&DataType=" + nDataType + "&Description=" + strDesc
						+ "&ExceptionName=" + strExceptionName;
			}
		} else if (nChartType == 3) {
			if (nGraphStyle == 3)
				reqStr = "/getcustompiedata.asp?Metric=" + strMetric
						+ "&SubMetric=" + strSubMetric + "&GraphTable="
						+ strGraphTable + "&ItemName=" + strItemName + "&Time="
						+ nTimeId;
			else {
				reqStr = "/getcustomdata.asp?Metric=" + strMetric
						+ "&SubMetric=" + strSubMetric + "&GraphTable="
						+ strGraphTable + "&ItemName=" + strItemName + "&Time="
						+ nTimeId;
			}
		} else if (nChartType == 4) {
			if (nGraphStyle == 3) {
				reqStr = "/getclusterpiedata.asp?Metric=" + strMetric
						+ "&SubMetric=" + strSubMetric + "&GraphTable="
						+ strGraphTable + "&ItemName=" + strItemName + "&Time="
						+ nTimeId;
			} else {
				reqStr = "/getclusterdata.asp?Metric=" + strMetric
						+ "&SubMetric=" + strSubMetric + "&GraphTable="
						+ strGraphTable + "&ItemName=" + strItemName + "&Time="
						+ nTimeId;
				reqStr += "$$" + "/getclusterexceptiondata.asp?Metric="
						+ strMetric + "&SubMetric=" + strSubMetric
						+ "&GraphTable=" + strGraphTable + "&ItemName="
						+ strItemName + "&Time=" + nTimeId;
			}
		} else if ((nChartType == 8) || (nChartType == 11)) {
			reqStr = "/getplannerdata.asp?GraphType=" + nChartType
					+ "&GraphStyle=" + nGraphStyle + "&ItemName=" + strItemName
					+ "&Time=" + nTimeId + "&GraphTable=" + strGraphTable;

		} else if (nChartType == 13) {
			reqStr = "/getplannerdata.asp?Node=" + nNodeId + "&GraphType="
					+ nChartType + "&FromDate=" + strFDate + "&ToDate="
					+ strTDate + "&GraphStyle=" + nGraphStyle;
			reqStr += "$$" + "/getplanneroverlaydata.asp?Node=" + nNodeId
					+ "&GraphType=" + nChartType + "&FromDate=" + strFDate
					+ "&ToDate=" + strTDate + "&GraphStyle=" + nGraphStyle
					+ "&ExceptionName=" + strExceptionName;
		} else if (nChartType == 14) {
			if (nGraphStyle != 3) {
				reqStr = "/getMultipleDaysdata.asp?Metric=" + nMetric
						+ "&SubMetric=" + nSubMetric + "&GraphType="
						+ nGraphStyle + "&Time=" + strCustomTime;
				reqStr += "$$" + "/getMultipleDaysExceptionData.asp?Metric="
						+ nMetric + "&SubMetric=" + nSubMetric + "&GraphType="
						+ nGraphStyle + "&Time=" + strCustomTime;
			}
		} else if (nChartType == 15) {
			if (nGraphStyle != 3) {
				reqStr = "/getMultipleDaysclusterdata.asp?Metric=" + strMetric
						+ "&SubMetric=" + strSubMetric + "&GraphTable="
						+ strGraphTable + "&ItemName=" + strItemName + "&Time="
						+ strCustomTime;
			}
		} else if (nChartType == 16) {
			if (nGraphStyle != 3) {
				reqStr = "/getMultipleDaysCustomData.asp?Metric=" + strMetric
						+ "&SubMetric=" + strSubMetric + "&GraphTable="
						+ strGraphTable + "&ItemName=" + strItemName + "&Time="
						+ strCustomTime;
			}
		} else if ((nChartType == 9) || (nChartType == 12)) {
			reqStr = "/getplannerdata.asp?GraphType=" + nChartType
					+ "&GraphStyle=" + nGraphStyle + "&ItemName=" + strItemName
					+ "&SubMetric=" + nSubMetric + "&Time=" + nTimeId
					+ "&Device=" + strMetric + "&GraphTable=" + strGraphTable;

		} else if (nChartType == 10) {
			reqStr = "/getplannerdata.asp?GraphType=" + nChartType
					+ "&GraphStyle=" + nGraphStyle + "&ItemName=" + strItemName
					+ "&SubMetric=" + nSubMetric + "&Time=" + nTimeId
					+ "&Device=" + strMetric + "&GraphTable=" + strGraphTable;

		} else if ((nChartType == 17) || (nChartType == 19)) {
			reqStr = "/getmultigraphdata.asp?GraphType=" + nChartType
					+ "&GraphStyle=" + nGraphStyle + "&ItemName=" + strItemName
					+ "&Time=" + strTime + "&GraphTable=" + strGraphTable;
		} else if ((nChartType == 18) || (nChartType == 20)) {
			reqStr = "/getmultigraphdata.asp?GraphType=" + nChartType
					+ "&GraphStyle=" + nGraphStyle + "&ItemName=" + strItemName
					+ "&SubMetric=" + nSubMetric + "&Time=" + strTime
					+ "&Device=" + strMetric + "&GraphTable=" + strGraphTable;

		} else if (nChartType == 30) {
			reqStr = "/getdata.asp?Metric=" + nMetric + "&SubMetric="
					+ nSubMetric + "&GraphType=" + nGraphStyle + "&Time="
					+ nTimeId;

		}

		// Only spaces are escaped, as %20. Other field values, including nulls, which appear as
		// the text "null", are inserted as they are.
		strTmp = replace(reqStr, " ", "%20");

		return strTmp;
	}

	/**
	 * Sets y-axis minimum and label spacing for view 0 from its current maximum; percentage-style
	 * charts get a fixed maximum of 100 per primary series instead.
	 */
	public void setYAxisValues() {
		double max;
		double dMax = 100, dMin = 0;

		boolean bSetMax = false;

		 max = getDataView(0).getYAxis().getMax();

		yMax = dMax;
		// Utilization mode picks spacing from the current max (1, 10 or 100 times a power of ten),
		// then lets the max float and pins the minimum at 0.
		if (isYAxisForUtilization()) {

			// Spacing is one tenth of the next power of ten at or above max. Example: max 250
			// falls in the 1000 band, giving spacing 100; above 1,000,000 the spacing stays
			// unchanged.
			if (max <= 1) {
				getDataView(0).getYAxis().setNumSpacing(.1);
			} else if (max <= 10) {
				getDataView(0).getYAxis().setNumSpacing(1);
			} else if (max <= 100) {
				getDataView(0).getYAxis().setNumSpacing(10);
			} else if (max <= 1000) {
				getDataView(0).getYAxis().setNumSpacing(100);
			} else if (max <= 10000) {
				getDataView(0).getYAxis().setNumSpacing(1000);
			} else if (max <= 100000) {
				getDataView(0).getYAxis().setNumSpacing(10000);
			} else if (max <= 1000000) {
				getDataView(0).getYAxis().setNumSpacing(100000);
			}
			// The spacing is marked as not default so the value just set is used.
			getDataView(0).getYAxis().setNumSpacingIsDefault(false);
			getDataView(0).getYAxis().setMaxIsDefault(true);
			getDataView(0).getYAxis().setMin((double )0);
			getDataView(0).getYAxis().setMinIsDefault(false);
		} else {
			// bSetMax is set only by the listed chart type, metric and submetric pairs; any other
			// combination keeps the automatic maximum.
			if (nChartType == 1) {
				if ((nMetric == 50001) && (nSubMetric == 1)) {
					bSetMax = true;
				} else if ((nMetric == 50002) && (nSubMetric == 21)) {
					bSetMax = true;
				} else if ((nMetric == 50003) && (nSubMetric == 41)) {
					bSetMax = true;
				} else if ((nMetric == 50003) && (nSubMetric == 43)) {
					bSetMax = true;
				} else if ((nMetric == 50004) && (nSubMetric == 61)) {
					bSetMax = true;
				} else if ((nMetric == 50005) && (nSubMetric == 81)) {
					bSetMax = true;
				} else if ((nMetric == 50006) && (nSubMetric == 101)) {
					bSetMax = true;
				} else if ((nMetric == 50007) && (nSubMetric == 121)) {
					bSetMax = true;
				} else if ((nMetric == 50202) && (nSubMetric == 30)) {
					bSetMax = true;
				} else if ((nMetric == 50203) && (nSubMetric == 48)) {
					bSetMax = true;
				} else if ((nMetric == 50204) && (nSubMetric == 70)) {
					bSetMax = true;
				} else if ((nMetric == 50205) && (nSubMetric == 90)) {
					bSetMax = true;
				} else if ((nMetric == 50206) && (nSubMetric == 110)) {
					bSetMax = true;
				} else if ((nMetric == 50207) && (nSubMetric == 130)) {
					bSetMax = true;
				}

			} else if (nChartType == 2) { // If its Trend Chart
				if (strMetric == null) {
					if (nMetric == 1 && nSubMetric == 1) {// CPU utilization
						bSetMax = true;
					} else if (nMetric == 3 && nSubMetric == 1) {// Memory
																	// utilization
						bSetMax = true;
					}
				} else {
					// strSubMetric must be non-null whenever strMetric is set for a trend chart,
					// since equals is called on it here.
					if (strSubMetric.equals("cpuutil")
							|| strSubMetric.equals("cpu")) {
						bSetMax = true;
					} else {

						bSetMax = false;
					}
				}

			} else if (nChartType == 9) {

				bSetMax = true;
			}

			// percentage metrics get a fixed maximum of 100 per series
			setMin(0, dMin);
			// The max and spacing scale with the primary series count. Example: nSeries1 = 3 gives
			// max 300 and spacing 60, which is five intervals.
			if (bSetMax) {
				getDataView(0).getYAxis().setMaxIsDefault(false);
				getDataView(0).getYAxis().setMax(dMax * nSeries1);

				getDataView(0).getYAxis().setNumSpacing(dMax * 0.2 * nSeries1);
			}

			else {
				
				if (max <= 1) {

					getDataView(0).getYAxis().setNumSpacing(.1);
				} else if (max <= 10) {
					getDataView(0).getYAxis().setNumSpacing(1);
				} else if (max <= 100) {
					getDataView(0).getYAxis().setNumSpacing(10);
				} else if (max <= 1000) {
					getDataView(0).getYAxis().setNumSpacing(100);
				} else if (max <= 10000) {
					getDataView(0).getYAxis().setNumSpacing(1000);
				} else if (max <= 100000) {
					getDataView(0).getYAxis().setNumSpacing(10000);
				} else if (max <= 1000000) {
					getDataView(0).getYAxis().setNumSpacing(100000);
				}

				getDataView(0).getYAxis().setMaxIsDefault(true);

			}
			getDataView(0).getYAxis().setNumSpacingIsDefault(false);
			getDataView(0).getYAxis().setMinIsDefault(false);

		}

		// These chart types end with an automatic minimum, overriding the fixed 0 set above.
		if ((nChartType == 8) || (nChartType == 9) || (nChartType == 11)) {
			getDataView(0).getYAxis().setMinIsDefault(true);

		}
	}

	/**
	 * Maps nGraphStyle to a chart type for view 0 and adjusts 3D depth, elevation and rotation;
	 * style 1 and style 4 change only the type, and unknown styles change nothing.
	 */
	public void SetPlotType() {

		ChartDataView dv = getDataView(0);
		switch (nGraphStyle) {
		case 1:
			dv.setChartType(12);
			break;
		case 2:
			// Chart type 13 keeps its current plot for styles 2 and 3.
			if (nChartType != 13) {
				dv.setChartType(10);
				getChartArea().setDepth(10);
				getChartArea().setElevation(20);
				getChartArea().setRotation(20);
			}
			break;
		case 3:
			if (nChartType != 13) {

				getDataView(0).setChartType(11);
				getChartArea().setDepth(0);
				getChartArea().setElevation(0);
				getChartArea().setRotation(0);
				// Same pie setup as setupPieChart, kept in line here for style 3.
				JCPieChartFormat pcf = (JCPieChartFormat) getDataView(0)
						.getChartFormat();
				pcf.setOtherLabel("[FONT=Helvetica-italic-12]Remaining");
				pcf.setThresholdValue(0);
				pcf.setThresholdMethod(0);
				pcf.setThresholdMethod(1);
				pcf.setSortOrder(0);
			}
			break;
		case 4:
			dv.setChartType(0);
			break;
		case 5:
			
			JCChartStyle chartStyle;
			dv.setChartType(7);

			// The cast to JCCandleChartFormat relies on the type just set; outline, rising,
			// falling and high-low styles are colored with line widths 2, 2 and 1.
			JCCandleChartFormat candleFormat = (JCCandleChartFormat) dv
					.getChartFormat();

			candleFormat.setComplex(true);
			candleFormat.getCandleOutlineStyle(0).setFillColor(Color.green);
			
			chartStyle = candleFormat.getRisingCandleStyle(0);
			chartStyle.setLineColor(Color.blue);
			chartStyle.setFillColor(Color.blue);
			chartStyle.setLineWidth(2);

			chartStyle = candleFormat.getFallingCandleStyle(0);
			chartStyle.setLineColor(Color.blue);
			chartStyle.setFillColor(Color.blue);
			chartStyle.setLineWidth(2);

			chartStyle = candleFormat.getHiloStyle(0);
			chartStyle.setLineColor(Color.blue);
			chartStyle.setFillColor(Color.blue);
			chartStyle.setLineWidth(1);
			
			JCHLOCChartFormat hilo;
            // Fetches the format for another chart type and casts it to JCHLOCChartFormat to show
            // open and close marks at full width.
            hilo = (JCHLOCChartFormat)dv.getChartFormat(6);
            
           hilo.setShowingClose(true);
           hilo.setShowingOpen(true);
    		 hilo.setOpenCloseFullWidth(true);
            
			break;
		case 6:
			// Type 30 gets a cluster width of 20 on a flat chart; others get a flat chart with
			// inverted axes.
			dv.setChartType(9);
			if(nChartType==30){
			dv.setChartType(9);
			JCBarChartFormat cFormat = (JCBarChartFormat) dv.getChartFormat();
			cFormat.setClusterWidth(20);
			getChartArea().setDepth(0);
			getChartArea().setElevation(0);
			getChartArea().setRotation(0);
			}else{
			getChartArea().setDepth(0);
			getChartArea().setElevation(0);
			getChartArea().setRotation(0);
			getDataView(0).setInverted(true);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Tick spacing equals the time unit, so exactly one tick is drawn per unit.
	 */
	private void SetTimeTick(long Unit, String Format) {
		JCAxis xAxis = getChartArea().getXAxis(0);
		xAxis.setTimeUnit(Unit);
		xAxis.setTickSpacing(Unit);
		xAxis.setTimeFormat(Format);
	}
	
	
	/**
	 * Anchors the x-axis at the start date and chooses the tick unit from the trend type;
	 * SetGraphPeriod or setTrendType must have set dFDate first.
	 */
	public void TrendSetChartXAxis() {
		JCAxis xAxis = getChartArea().getXAxis(0);
		// Axis time values are offsets from dFDate, so moving it to a week or month start moves
		// the first tick there as well.
		xAxis.setTimeBase(dFDate);
		xAxis.setAnnotationMethod(2);
		xAxis.getGridStyle().setLineColor(Color.lightGray);
		xAxis.setGridVisible(true);
		// tick spacing in milliseconds: hour, day, week, 31-day month
		if (nChartType == 13) {
			if (nTrendType == 1)
				SetTimeTick(86400000L, "dd MMM yyyy");
			else if (nTrendType == 2)
				SetTimeTick(604800000L, "dd MMM yyyy");
			else if (nGraphStyle == 3)
				SetTimeTick(2678400000L, "MMM yyyy"); 
		} else {			 
			// Trend 1 ticks hourly, 2 to 4 daily, 5 to 7 weekly, and 8 and up every 31 days,
			// matching where setTrendType moves the start date.
			if (nTrendType == 1)
				SetTimeTick(3600000L, "dd MMM yyyy");
			else if (nTrendType < 5)
				SetTimeTick(86400000L, "dd MMM yyyy");
			else if (nTrendType < 8)
				SetTimeTick(604800000L, "dd MMM yyyy");
			else
				SetTimeTick(2678400000L, "MMM yyyy");
		}
		

	}

	/**
	 * Maps metric and submetric ids to a title and stores it in strChartTitle, so setChartHeader
	 * shows it; a submetric with no match yields a single space.
	 */
	public String TrendGetGraphLabel() {
		
			String chartTitleStr = " ";

			if (nChartType == 13) {
				chartTitleStr = "Headroom Trend Data";
			} else if (nMetric == 1) { // CPU Summary
				if (nSubMetric == 1) { // CPU Utilization
					chartTitleStr = "CPU Utilization";
				} else if (nSubMetric == 2) { // CPU Utilization by mode
					chartTitleStr = "CPU Utilization by mode";
				} else if (nSubMetric == 3) { // CPU Utilization by processor
					chartTitleStr = "CPU Utilization by processor";
				} else if (nSubMetric == 4) { // CPU Utilization by top 10 Images
					chartTitleStr = "CPU Utilization by top 10 Images";
				} else if (nSubMetric == 5) { // CPU Utilization by top 10 Users
					chartTitleStr = "CPU Utilization by top 10 Users";
				} else if (nSubMetric == 6) { // CPU Utilization by top 10
												// Workloads
					chartTitleStr = "CPU Utilization by top 10 Workloads";
				} else if (nSubMetric == 7) { // CPU Peak Utilization by
												// Processor
					chartTitleStr = "CPU Peak Utilization by Processor";
				} else if (nSubMetric == 8) { // CPU Peak Queue Length by
												// Processor
					chartTitleStr = "CPU Peak Queue Length by Processor";
				} else if (nSubMetric == 9) { // CPU Peak Utilization
					chartTitleStr = "CPU Peak Utilization";
				} else if (nSubMetric == 10) {
					chartTitleStr = "CPU Average Queue Length";
				} else if (nSubMetric == 11) {
					chartTitleStr = "CPU Peak Average Queue Length";
				}
			} else if (nMetric == 2) { // Disk Summary
				if (nSubMetric == 1) { // Overall I/O rate
					chartTitleStr = "Overall I/O rate";
				} else if (nSubMetric == 2) { // Overall I/O rate by type
					chartTitleStr = "Overall I/O rate by type";
				} else if (nSubMetric == 3) {
					chartTitleStr = "Top 10 disks by I/O rate";
				} else if (nSubMetric == 4) { // Peak Overall I/O rate
					chartTitleStr = "Peak Overall I/O rate";
				}
			} else if (nMetric == 3) { // Memory Summary
				if (nSubMetric == 1) { // Memory utilization
					chartTitleStr = "Memory utilization";
				} else if (nSubMetric == 2) { // Memory allocation breakdown
					chartTitleStr = "Memory allocation breakdown";
				} else if (nSubMetric == 3) { // Paging Rate
					chartTitleStr = "Paging Rate";
				} else if (nSubMetric == 4) { // Paging by type
					chartTitleStr = "Paging by type";
				} else if (nSubMetric == 5) {
					chartTitleStr = "Paging I/O Rate";
				} else if (nSubMetric == 6) {
					chartTitleStr = "Pages per Second";
				} else if ((nSubMetric == 7)) {
					chartTitleStr = "Memory Queue Length";
				} else if ((nSubMetric == 8)) {
					chartTitleStr = "Workloads by Memory Used";
				}
			} else if (nMetric == 4) { // Process Summary
				chartTitleStr = "Process Count";
			} else if (nMetric == 5) { // Locking Summary
				if (nSubMetric == 1) { // Overall Locking Rates
					chartTitleStr = "Overall Locking Rates";
				} else if (nSubMetric == 2) { // Local Locking Rates
					chartTitleStr = "Local Locking Rates";
				} else if (nSubMetric == 3) { // Inbound Locking Rates
					chartTitleStr = "Inbound Locking Rates";
				} else if (nSubMetric == 4) { // Outbound Locking Rates
					chartTitleStr = "Outbound Locking Rates";
				} else if (nSubMetric == 5) {
					chartTitleStr = "Total Locks";
				} else if (nSubMetric == 6) {
					chartTitleStr = "Lock Total Resources";
				} else if ((nSubMetric == 7)) {
					chartTitleStr = "Lock Enq Waits";
				} else if ((nSubMetric == 8)) {
					chartTitleStr = "Deadlock Searches";
				}
			} else if (nMetric == 6) { // SCS Summary
				if (nSubMetric == 1) { // Overall SCS Rates
					chartTitleStr = "Overall SCS Rates";
				} else if (nSubMetric == 2) { // SCS Send Credit Waits
					chartTitleStr = "SCS Send Credit Waits";
				} else if (nSubMetric == 3) { // SCS Buffer Space Mapped
					chartTitleStr = "SCS Buffer Space Mapped";
				}

			} else if (nMetric == 7) { // IP Summary
				if (nSubMetric == 1) { // IP Packets per Second
					chartTitleStr = "IP Packets per Second";
				} else if (nSubMetric == 2) { // IP Packets Received per Second
					chartTitleStr = "IP Packets Received per Second";
				} else if (nSubMetric == 3) { // IP Packets Sent per Second
					chartTitleStr = "IP Packets Sent per Second";
				} else if (nSubMetric == 4) { // IP Packets Discarded per Second
					chartTitleStr = "IP Packets Discarded per Second";
				}

			} else if (nMetric == 8) { // TCP Summary
				if (nSubMetric == 1) { // TCP Packets per Second
					chartTitleStr = "TCP Packets per Second";
				} else if (nSubMetric == 2) { // TCP Data Rate per Second
					chartTitleStr = "TCP Data Rate per Second";
				} else if (nSubMetric == 3) { // TCP Packets Sent per Second
					chartTitleStr = "TCP Packets Sent per Second";
				} else if (nSubMetric == 4) { // TCP Packets Received per Second
					chartTitleStr = "TCP Packets Received per Second";
				} else if (nSubMetric == 5) { // TCP Connections Established per
												// Second
					chartTitleStr = "TCP Connections Established per Second";
				} else if (nSubMetric == 6) { // TCP Connections Closed per
												// Second
					chartTitleStr = "TCP Connections Closed per Second";
				} else if (nSubMetric == 7) { // TCP Connections Opened per
												// Second
					chartTitleStr = "TCP Connections Opened per Second";
				}
			} else if (nMetric == 9) { // UDP Summary
				if (nSubMetric == 1) { // UDP packets per second
					chartTitleStr = "UDP packets per second";
				}
			} else if (nMetric == 10) { // OS Objects Summary
				if (nSubMetric == 1) {
					chartTitleStr = "Object Events";
				} else if (nSubMetric == 2) {
					chartTitleStr = "Object Mutexes";
				} else if (nSubMetric == 3) {
					chartTitleStr = "Object Processes";
				} else if (nSubMetric == 4) {
					chartTitleStr = "Object Sections";
				} else if (nSubMetric == 5) {
					chartTitleStr = "Object Semaphores";
				} else if (nSubMetric == 6) {
					chartTitleStr = "Object Threads";
				}
			} else if (nMetric == 11) { // File Summary
				if (nSubMetric == 1) {
					chartTitleStr = "Ave Open Files";
				} else if (nSubMetric == 2) {
					chartTitleStr = "File Open Rate";
				} else if (nSubMetric == 3) {
					chartTitleStr = "Split I/Os";
				} else if (nSubMetric == 4) {
					chartTitleStr = "Window Turns";
				}

			} else if (nMetric == 12) { // Decnet Summary
				if (nSubMetric == 1) {
					chartTitleStr = "Decnet Packet Rate";
				} else if (nSubMetric == 2) {
					chartTitleStr = "Decnet Error Rate";
				}
			} else if (nMetric == 13) { // NIC Summary
				if (nSubMetric == 1) {
					chartTitleStr = "Nic Packets Sent";
				} else if (nSubMetric == 2) {
					chartTitleStr = "Nic Packets Received";
				} else if (nSubMetric == 3) {
					chartTitleStr = "Nic Packets Total";
				} else if (nSubMetric == 4) {
					chartTitleStr = "Nic Data Sent";
				} else if (nSubMetric == 5) {
					chartTitleStr = "Nic Data Received";
				} else if (nSubMetric == 6) {
					chartTitleStr = "Nic Data Total";
				}

			} else if (nMetric == 0 && !"".equals(strMetric)) {
				// With no numeric metric the existing title is extended; because the result is
				// saved back, each such call appends another " - " suffix to the stored title.
				if (!"".equals(strDesc)) {
					chartTitleStr = strChartTitle + " - " + strDesc;
				} else {
					chartTitleStr = strChartTitle + " - " + strMetric;
				}

			}
			// The title is overwritten even when no branch matched, replacing an earlier title
			// with a space.
			strChartTitle = chartTitleStr;
			return chartTitleStr;
	}

	/**
	 * Moves the start to day 1 of nFMonth and rewrites strFDate with day "01". The weekly version
	 * changes only dFDate, so strFDate keeps the original day there.
	 */
	private void SetStartDateToBOM() {

		try {
			strFDate = nFMonth + "/01/" + nFYear;
			// GregorianCalendar months count from zero, hence nFMonth - 1.
			GregorianCalendar fDayCal = new GregorianCalendar(nFYear,
					(nFMonth - 1), 1, 0, 0, 0);
			dFDate = fDayCal.getTime();
			fDayCal = null;
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	private void SetStartDateToBOW() {
		// The day of week is judged in the default zone that built dFDate.
		System.out.println("dFDate = " + dFDate);
		// Works on the current dFDate, so SetGraphPeriod must have run first.
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(dFDate);
		int iDow = calendar.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK counts from Sunday as 1. Example: Wednesday is 4, giving -3 days; Sunday
		// gives 0 and stays put.
		int iDTA = 1 - iDow;
		calendar.add(Calendar.DAY_OF_MONTH, iDTA); // back to the Sunday of
													// that week
		dFDate = calendar.getTime();

		System.out.println("dFDate = " + dFDate);

		calendar = null;

	}

	/**
	 * Builds month/day/year strings for the request and midnight Date values for the axis from the
	 * six day/month/year fields.
	 */
	public void SetGraphPeriod() {
		try {
			strFDate = nFMonth + "/" + nFDay + "/" + nFYear;
			strTDate = nTMonth + "/" + nTDay + "/" + nTYear;
			// Example: month 3, day 7 produces a start string beginning "3/7/". The calendar is
			// lenient by default, so out-of-range days roll over instead of failing.
			GregorianCalendar fDayCal = new GregorianCalendar(nFYear,
					(nFMonth - 1), nFDay, 0, 0, 0);
			dFDate = fDayCal.getTime();
			GregorianCalendar tDayCal = new GregorianCalendar(nTYear,
					(nTMonth - 1), nTDay, 0, 0, 0);
			dTDate = tDayCal.getTime();
			fDayCal = null;
			tDayCal = null;
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Replaces every non-overlapping match from left to right and returns "" for a null source;
	 * pattern must be non-empty, since an empty one matches at the same position forever. Example:
	 * "a b" with " " and "%20" gives "a%20b".
	 */
	public static String replace(String source, String pattern, String replace) {
		String result = "";
		if (source != null) {
			final int len = pattern.length();
			StringBuffer sb = new StringBuffer();
			int found = -1;
			int start = 0;

			// The search resumes after each match, so replacement text is never scanned again.
			while ((found = source.indexOf(pattern, start)) != -1) {
				sb.append(source.substring(start, found));
				sb.append(replace);
				start = found + len;
			}

			// Appends whatever follows the last match, or the whole source when there was no
			// match.
			sb.append(source.substring(start));

			result = sb.toString();
		}
		return result;
	}

	/**
	 * Returns the widest checkbox-plus-label row over all nSeries1 + nSeries2 slots; a null slot
	 * throws, and the catch returns the widest value found so far.
	 */
	int getMaxWidthForsPane() {
		int maxValForLabelAndCheckBox = 0;
		int tempMaxVal = 0;
		int ctr = 0;
		try {
			// Widths are zero until the legend panel has been laid out, so this is meaningful only
			// after display.
			for (ctr = nSeries1 - 1 + nSeries2; ctr > -1; ctr--) {

				tempMaxVal = MetricCheckBox[ctr].getWidth()
						+ MetricLabel[ctr].getWidth();
				if (maxValForLabelAndCheckBox < tempMaxVal) {

					maxValForLabelAndCheckBox = tempMaxVal;
				}
			}

			return maxValForLabelAndCheckBox;

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return maxValForLabelAndCheckBox;
	}

	/**
	 * Adds the chart width, the widest legend row and a 40-pixel margin; with an overlay, the
	 * width of slot 0 (the first overlay row) is added again.
	 */
	int getMaxWidthForPerfchart() {
		int maxWidthForChart = 0;

		try {

			// An exception here, such as a missing slot 0, leaves the partly summed width, which
			// is what gets returned.
			maxWidthForChart = getSize().width + getMaxWidthForsPane() + 40;
			if (nSeries2 > 0) {
				maxWidthForChart += MetricCheckBox[0].getWidth()
						+ MetricLabel[0].getWidth();
			}
			}catch(Exception e){
			e.printStackTrace();
		}

		return maxWidthForChart;
	}   

	/**
	 * Returns the result of super.clone cast to PAWZGraph, or null if cloning throws; the stack
	 * trace is printed in that case.
	 */
	public Object clone() {
		PAWZGraph pgraph_obj = null;

		try {
			pgraph_obj = (PAWZGraph) super.clone();
		}

		catch (CloneNotSupportedException cnse) // should never happen as we are
												// cloneable
		{
			cnse.printStackTrace(System.err);
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return pgraph_obj;
	}

}

/*
 * Configures a JClass MultiChart to show performance data as a minigraph, a trend over a date
 * range, or a custom or cluster drilldown. Callers first store the selection through the setters:
 * chart type, graph style, metric and sub-metric, time and node ids, and the day, month and year
 * parts. SetGraphPeriod and setTrendType turn the date parts into the start and end dates, and
 * getRequestString turns the whole state into a query path for fetching data. SetPlotType,
 * setYAxisValues, setColors, TrendSetChartXAxis and setChartHeader then style data view 0.
 * itemStateChanged maps the MetricCheckBox array onto series visibility unless is_switching is
 * set.
 */
package com.jalvanor.pawz.minigraph;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCPieChartFormat;
import com.klg.jclass.chart.beans.MultiChart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class PAWZMiniGraph1 extends MultiChart
implements ItemListener
{
	static DateFormat dateform = DateFormat.getDateInstance(DateFormat.SHORT);

	/**
	 * Twenty-four fixed colours, applied by setColors in series order and reused from the start
	 * once a view has more series than this.
	 */
	protected Color[] series_colors = {
			new Color(50, 205, 50), new Color(173, 216, 230), new Color(160, 32, 240),
			new Color(128, 128, 0), new Color(0, 255, 255), new Color(255, 165, 0),
			new Color(255, 105, 180), new Color(255, 255, 0), new Color(0, 0, 128), 
			new Color(245, 222, 179), new Color(0, 128, 128), new Color(239, 239, 0), 
			new Color(128, 64, 64), new Color(255, 128, 128), new Color(192, 177, 128),
			new Color(0, 128, 128), new Color(0, 0, 255), new Color(192, 72, 192), 
			new Color(128, 128, 255), new Color(40, 192, 192), new Color(214, 90, 239),
	        new Color(9, 90, 239), new Color(9, 134, 13), new Color(249, 134, 14)};

	//	For PAWZ Minigraph
	int nChartType;
	int nGraphStyle;
	/**
	 * Defaults to 20 and is only stored and returned here; no shown method reads it to size
	 * anything.
	 */
	int nSeriesCount = 20;
	int nSeries;               // Number of data sets in a graph
	Date dFDate; 
	Date dTDate;               //  TO date
	int nMetric;               //  What kind of data (CPU, IO, Memory ... )
	int nSubMetric;            //  More specific information ( Top 10 CPU use by process , system etc )
	int nTimeId;
	int nNodeId;               //  ID of the node  (URL or Server )  - source of data
	String strNodeName;
	String strTime;
	String strOS;              //  OS name   ( OS/400, Windows , AIX etc.) -  dependent on nodeId
	String strChartTitle;      //  Name of the Metric Selected
	String strFDate;
	String strTDate;           
	int nTrendType;            //  What type of Trend selected ( Hourly, etc.. )
	int nSeriesFlag;
	String strMetric;
	String strSubMetric;
	String strGraphTable;
	String strItemName;

	/**
	 * While true, itemStateChanged ignores every event, so checkbox states can be changed in code
	 * without hiding or showing series.
	 */
	boolean is_switching = false;
	int nFDay;
	int nFMonth;
	int nFYear;
	int nTDay;
	int nTMonth;
	int nTYear;


	int LEGEND_MAX = 12;
	/**
	 * Sizes the three parallel arrays below, so a checkbox, its label and its name share one
	 * index.
	 */
	int SERIES_MAX = 300;
	JCheckBox[] MetricCheckBox = new JCheckBox[SERIES_MAX];
	String[] MetricName = new String[SERIES_MAX];
	JLabel[] MetricLabel = new JLabel[SERIES_MAX];

	Font header_font = null;

	public void init()
	{
	}

	//  Constructor
	public PAWZMiniGraph1 ()
	{
		// Initialize the graph
		try
		{

			for (int i = 0; i < SERIES_MAX; i ++)
			{
				MetricCheckBox[i] = null;
				MetricLabel[i] = null;
				MetricName[i] = null;
			}

			// This 16-point bold font is what setChartHeader applies; its 12-point fallback is
			// used only if this field is null.
			header_font = new Font("timesroman", Font.BOLD, 16);
			this.setFont(new Font("SansSerif", Font.PLAIN, 12));
			this.getFooter().setVisible(false);

			// The x axis time unit is in milliseconds, so 1000 makes one axis unit one second.
			this.getDataView(1).setChartType(0);

			// Set XAxis to do seconds
			this.getChartArea().getXAxis(0).setTimeUnit(1000);
			this.getChartArea().getXAxis(0).setAnnotationMethod(2);

			// Default background color
			this.setBackground( new Color(255, 255, 255));  // White background

			//   Hide the legend
			this.getLegend().setVisible(false);

			// With trend type 1, setTrendType leaves the start date alone and TrendSetChartXAxis
			// uses hourly ticks.
			nTrendType = 1;              // 1 = hours  ( default trend view start is Hour )
			strChartTitle = " ";

			// Make sure we start with no data
			this.Reset();

		} catch ( Exception e) {}
	}

	public void setSwitching (boolean switching)
	{
		is_switching = switching;
	}

	public void setFDay(int day)
	{
		nFDay = day;
	}

	public void setFMonth(int month)
	{
		nFMonth = month;
	}

	public void setFYear(int year)
	{
		nFYear = year;
	}

	public void setTDay(int day)
	{
		nTDay = day;
	}

	public void setTMonth(int month)
	{
		nTMonth = month;
	}

	public void setTYear(int year)
	{
		nTYear = year;
	}
	
	public void setTrendType(int type)
	{
		nTrendType = type;
		// Types 5 to 7 move the start date back to the preceding Sunday, 8 and above move it to
		// the first of the month, and 1 to 4 leave it as set. dFDate must already hold a date, so
		// SetGraphPeriod should run before this.
		if (nTrendType > 4) {
			if (nTrendType < 8) {
				SetStartDateToBOW();
			} else {
				SetStartDateToBOM();
			}
		}
	}

	/**
	 * Applies the same start-date adjustment to the trend type already stored, so SetGraphPeriod
	 * can be called again without resetting the type.
	 */
	public void setTrendType()
	{
		if (nTrendType > 4) {
			if (nTrendType < 8) {
				SetStartDateToBOW();
			} else {
				SetStartDateToBOM();
			}
		}
	}

	public void setChartType(int type)
	{
		nChartType = type;
	}

	public int getChartType()
	{
		return nChartType;
	}

	public String getChartTitle()
	{
		return strChartTitle;
	}

	public void setSeriesCount(int count)
	{
		nSeriesCount = count;
	}

	public int getSeriesCount()
	{
		return nSeriesCount;
	}

	public void setGraphStyle(int type)
	{
		nGraphStyle = type;
	}

	public int getGraphStyle()
	{
		return nGraphStyle;
	}

	public void setTimeId(int type)
	{
		nTimeId = type;
	}

	public int getTimeId()
	{
		return nTimeId;
	}

	public void setNodeId(int type)
	{
		nNodeId = type;
	}

	public int getNodeId()
	{
		return nNodeId;
	}

	public void setChartTitle(String title)
	{
		// The title is only stored here; setChartHeader or TrendGetGraphLabel must run before it
		// appears in the header.
		System.out.println("PAWZMiniGraph1:  Setting title to " + title);
		strChartTitle = title;
	}

	public void setTimeString(String title)
	{
		strTime = title;
	}

	public String getTimeString()
	{
		return strTime;
	}

	public void setNodeName(String title)
	{
		strNodeName = title;
	}

	public String getNodeName()
	{
		return strNodeName;
	}

	public void setGraphTable(String graphTable)
	{
		strGraphTable = graphTable;
	}

	public String getGraphTable()
	{
		return strGraphTable;
	}

	public void setItemName(String itemName)
	{
		strItemName = itemName;
	}

	public String getItemName()
	{
		return strItemName;
	}

	public void setOS(String title)
	{
		strOS = title;
	}

	public String getOS()
	{
		return strOS;
	}

	public void setMetric(int value)
	{
		nMetric = value;
	}

	public void setStrMetric(String metric)
	{
		strMetric = metric;
	}

	public int getMetric()
	{
		return nMetric;
	}

	public void setStrSubMetric(String subMetric)
	{
		strSubMetric = subMetric;
	}

	public String getStrSubMetric()
	{
		return strSubMetric;
	}

	public void setSubMetric(int value)
	{
		nSubMetric = value;
	}

	public int getSubMetric()
	{
		return nSubMetric;
	}

	/**
	 * The view argument selects the data view whose y axis is changed; setYAxisValues uses view 0.
	 */
	public void setMax(int view, double max)
	{
		this.getDataView(view).getYAxis().setMax(max);
	}

	public void setMaxDefault(int view)
	{
		// Returns the y axis to an automatically computed maximum, undoing an earlier setMax.
		this.getDataView(view).getYAxis().setMaxIsDefault(true);
	}

	public double getMax(int view)
	{
		return this.getDataView(view).getYAxis().getMax();
	}

	public void setMin(int view, double min)
	{
		this.getDataView(view).getYAxis().setMin(min);
	}

	public double getMin(int view)
	{
		return this.getDataView(view).getYAxis().getMin();
	}

	public void setChartFooter(String footer)
	{
		// The footer text is not used; the footer is only hidden.
		getFooter().setVisible(false);
	}

	public void setChartHeader()
	{
		// The header is cast to JLabel to set its text, so this depends on the bean's header being
		// a JLabel.
		getHeader().setVisible(true);
		((JLabel) getHeader()).setText(strChartTitle);
		System.out.println("PawzMiniGraph1:  SetChartHeader - strChartTitle = "+strChartTitle);
		if (header_font == null) 
		{
			header_font = new Font("timesroman", Font.BOLD, 12);
		}
		getHeader().setFont(header_font);

	}



	/**
	 * The constraints only take effect when the container uses a GridBagLayout; fill and anchor
	 * take GridBagConstraints constants.
	 */
	private static void addComponent(Container con, Component cmp, int x, int y, int width, int height, int fill, int anchor)
	{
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


	public void itemStateChanged(ItemEvent evnt) 
	{
		if (is_switching)
			return;

		if (evnt.getSource() instanceof JCheckBox)
		{
			JCheckBox source = (JCheckBox)evnt.getSource();
			source.getText();
			boolean state = source.isSelected();
			// Ndx counts the entries scanned from index nSeries downward before the match. A match
			// at nSeries-1 gives series 0 and one at nSeries-3 gives series 2, so the checkboxes
			// are stored in reverse series order. A match at nSeries leaves Ndx at -1 and changes
			// nothing.
			int Ndx = -1;
			int i;
			for (i=nSeries;i>=0;--i)
			{
				if (MetricCheckBox[i] == source)
				{
					break;
				}
				Ndx++;
			}

			if (Ndx > -1)
			{
				this.getDataView(0).getSeries(Ndx).setVisible(state);
			}
			return;
		}

		return;
	}

	public void setupPieChart()
	{

		System.out.println("Setup PIE ");

		// Depth, elevation and rotation are zeroed so the pie is drawn flat even after
		// SetPlotType's 3D settings.
		this.getChartArea().setDepth(0);
		this.getChartArea().setElevation(0);
		this.getChartArea().setRotation(0);

		this.getDataView(0).setChartType(11);

		//  Use this to change String value of 'Other', or to set threshold values

		JCPieChartFormat pcf = (JCPieChartFormat) this.getDataView(0).getChartFormat();

		// The bracketed prefix sets the font of the combined "Remaining" slice label.
		pcf.setOtherLabel("[FONT=Helvetica-italic-12]Remaining");
		pcf.setThresholdValue(0.0);
		pcf.setThresholdMethod(0);

		pcf.setThresholdMethod(1);

		pcf.setSortOrder(0);

	}

	public void setColors ()
	{
		// Set colors for each data set
		int nSeries = getDataView(0).getNumSeries();
		int i=0, maxLen=0;
		
		for (i=0; i<nSeries; i++) 
		{
			ChartDataViewSeries series = getDataView(0).getSeries(i);

			// Style 4 also sets the line colour and symbol shape 0, style 5 sets the line and fill
			// colours, and any other style sets the fill colour only.
			if (nGraphStyle == 4 ) 
			{
				// series_colors has 24 entries, so the colours repeat for a data view with more
				// than 24 series.
				series.getStyle().setFillColor(series_colors[i % series_colors.length]); 
				series.getStyle().setLineColor(series_colors[i % series_colors.length]);
				series.getStyle().getSymbolStyle().setShape(0);

			} 
			else if (nGraphStyle == 5) 
			{
				series.getStyle().setLineColor(series_colors[i % series_colors.length]);
				series.getStyle().setFillColor(series_colors[i % series_colors.length]);
			} 
			else 
			{
				series.getStyle().setFillColor(series_colors[i % series_colors.length]);
			}
		}
	}

	public void Reset()
	{
		// Both data views are emptied so no earlier data is drawn before new data is loaded.
		this.getDataView(0).setDataSource(null);
		this.getDataView(1).setDataSource(null);

		System.gc();
	}


	private static String enc(String s)
	{
		if (s == null)
			return "null";
		// The single-argument encode uses the platform default charset, so non-ASCII values depend
		// on the JVM's settings.
		return URLEncoder.encode(s);
	}

	public String getRequestString()
	{
		// Chart types 1 to 4 build a query path, and graph style 3 selects the pie endpoint. Any
		// other chart type returns an empty string. String fields are URL-encoded, and a
		// null string field is sent as the text "null".
		String reqStr="";
		// Types 1 and 2 send numeric fields unencoded. Type 2 inserts strFDate and strTDate
		// exactly as SetGraphPeriod or SetStartDateToBOM built them, so one of those must run
		// first or the text "null" is sent.
		if (nChartType ==1) {
			if (nGraphStyle == 3) {
				reqStr = "/getpiedata.asp?Metric="+ nMetric;
				reqStr += "&SubMetric=" + nSubMetric;
				reqStr += "&GraphType="+ nGraphStyle;
				reqStr +="&Time="+nTimeId;

			} else {
				reqStr = "/getdata.asp?Metric=" + getMetric();
				reqStr += "&SubMetric=" + getSubMetric();
				reqStr += "&GraphType="+ nGraphStyle;
				reqStr +="&Time="+nTimeId;
			}
		} else if (nChartType ==2) {
			reqStr = "/trenddata.asp?Node=" + nNodeId;
			// The date strings are month/day/year with no leading zeros, as built in
			// SetGraphPeriod.
			reqStr += "&FromDate="+strFDate;
			reqStr += "&ToDate="+ strTDate;
			reqStr += "&TrendType="+nTrendType;
			reqStr += "&Metric="+ nMetric;
			reqStr += "&SubMetric="+nSubMetric;
			reqStr += "&GraphStyle="+nGraphStyle;
			reqStr += "&SeriesFlag="+nSeriesFlag;
		} else if (nChartType ==3) {        // Custom Report Drilldown

			if (nGraphStyle == 3 ) {
				reqStr = "/getcustompiedata.asp";
				reqStr += "?Metric=" + enc(strMetric);
				reqStr += "&SubMetric="+ enc(strSubMetric);
				reqStr += "&GraphTable="+ enc(strGraphTable);
				reqStr +="&ItemName="+enc(strItemName);
				reqStr += "&Time=" + nTimeId;
			} else {
				reqStr = "/getcustomdata.asp?Metric=" + enc(strMetric);
				reqStr += "&SubMetric="+ enc(strSubMetric);
				reqStr += "&GraphTable="+ enc(strGraphTable);
				reqStr +="&ItemName="+enc(strItemName);
				reqStr += "&Time=" + nTimeId;
			}
		} else if (nChartType ==4) {    // Cluster


			if (nGraphStyle == 3 ) {
				reqStr = "/getclusterpiedata.asp";
				reqStr += "?Metric=" + enc(strMetric);
				reqStr += "&SubMetric="+ enc(strSubMetric);
				reqStr += "&GraphTable="+ enc(strGraphTable);
				reqStr +="&ItemName="+enc(strItemName);
				reqStr += "&Time=" + nTimeId;
			} else {
				reqStr = "/getclusterdata.asp?Metric=" + enc(strMetric);
				reqStr += "&SubMetric="+ enc(strSubMetric);
				reqStr += "&GraphTable="+ enc(strGraphTable);
				reqStr +="&ItemName="+enc(strItemName);
				reqStr += "&Time=" + nTimeId;
			}
		}
		return reqStr;
	}

	public void setYAxisValues()
	{
		// The minimum is always 0. The maximum becomes 100 only for the metric and sub-metric
		// pairs listed below; every other pair gets an automatic maximum.
		double  dMax = 100.0;
		double  dMin = 0.0;
		boolean bSetMax = false;

		// Try to figure out which metrics ranges from 0 to 100 
		//  For now - CPU metric and MiniGraph type are only 0- 100 

		if (nChartType == 1)       // Minigraph
		{

			if ((nMetric == 50001) && (nSubMetric == 1))
			{
				bSetMax = true;
			}
			else if ((nMetric == 50002) && (nSubMetric == 21))
			{
				bSetMax = true;
			}
			else if ((nMetric == 50003) && (nSubMetric == 41))
			{
				bSetMax = true;
			}
			else if ((nMetric == 50004) && (nSubMetric == 61))
			{
				bSetMax = true;
			}
			else if ((nMetric == 50005) && (nSubMetric == 81))
			{
				bSetMax = true;
			}
			else if ((nMetric == 50006) && (nSubMetric == 101))
			{
				bSetMax = true;
			}
			else if ((nMetric == 50007) && (nSubMetric == 121))
			{
				bSetMax = true;
			}
			else if ((nMetric == 50202) && (nSubMetric == 30))
			{
				bSetMax = true;
			}
			else if ((nMetric == 50203) && (nSubMetric == 48))
			{
				bSetMax = true;
			}
			else if ((nMetric == 50204) && (nSubMetric == 70))
			{
				bSetMax = true;
			}
			else if ((nMetric == 50205) && (nSubMetric == 90))
			{
				bSetMax = true;
			}
			else if ((nMetric == 50206) && (nSubMetric == 110))
			{
				bSetMax = true;
			}
			else if ((nMetric == 50207) && (nSubMetric == 130))
			{
				bSetMax = true;
			}

		}
		//  Trend Analysis View
		if (nChartType == 2)
		{
			// For trends, these are the pairs TrendGetGraphLabel names "CPU Utilization" and
			// "Memory utilization".
			if ((nMetric == 1) && (nSubMetric == 1))
			{
				bSetMax = true;
			} 
			else if ((nMetric == 3) && (nSubMetric == 1))
			{
				bSetMax = true;
			}


		}
		// --------------------------------------   Sets yAxis min value 
		setMin(0,dMin);
		// --------------------------------------   Sets yAxis max value for CPU
		if (bSetMax)
		{
			setMax(0,dMax);
		} 
		else
		{

			// Resets any fixed maximum left from an earlier metric, so switching from a capped
			// metric to an uncapped one rescales the axis.
			this.getDataView(0).getYAxis().setMaxIsDefault(true);			

		}

	}

	public void SetPlotType()
	{
		ChartDataView dv = getDataView(0);

		//  Determine plot type
		if ((nMetric >= 10) && (nMetric != 11) && (nMetric != 12))
		{  dv.setChartType(12);	// Using a high low chart
			// graph style 3 asks getpiedata.asp (getRequestString), so it is drawn as a pie
			if (nGraphStyle == 3) setupPieChart();

		} else {
			dv.setChartType(9); 
			getChartArea().setDepth(10);
			getChartArea().setElevation(0);
			getChartArea().setRotation(0);

			// Minigraph has normal orientation horizontally   [Hour is left of Minute]  
			getDataView(0).setInverted(false);	
			getChartArea().getXAxis(0).setFont(new Font("TimesNewRoman",Font.PLAIN,12));
			getChartArea().getXAxis(0).setAnnotationMethod(3);	
			getChartArea().getXAxis(0).setAnnotationRotation(1);
		}

	}

	/**
	 * The unit also sets the tick spacing, so each major tick falls one unit apart and is labelled
	 * with the given date pattern.
	 */
	private void SetTimeTick(long  Unit, String Format)
	{
		JCAxis xAxis = getChartArea().getXAxis(0);
		xAxis.setTimeUnit(Unit);				// Set for unit and Tick size
		xAxis.setTickSpacing( Unit);
		xAxis.setTimeFormat(Format);

	}

	public void TrendSetChartXAxis()
	{	
		System.out.println("Setup XAxis  GraphStyle = "+nGraphStyle+ " TrendType = "+nTrendType+" "+
				"TimeBase = "+ dFDate);   

		JCAxis xAxis = getChartArea().getXAxis(0);
		// The y axis is made read-only before the x axis is rebuilt for the trend period.
		getChartArea().getYAxis(0).setEditable(false);

		// dFDate is the axis time base, so it must be set by SetGraphPeriod, and adjusted by
		// setTrendType, before this runs.
		xAxis.setTimeBase(dFDate);
		xAxis.setAnnotationMethod(2);

		xAxis.getGridStyle().setLineColor(Color.lightGray);
		xAxis.setGridVisible(true);

		// Trend type 1 gives hourly ticks, types up to 4 give daily ticks, 5 to 7 give weekly
		// ticks and 8 or more give monthly ticks. Any value of 0 or below also takes the daily
		// branch.
		if (nTrendType == 1) {                            //  Hourly      - Major Scale = hour
			SetTimeTick((3600 * 1000),"dd MMM yyyy");
		} else if (nTrendType < 5) {                      //  Less Than a week - Major Scale = Day
			SetTimeTick((86400 * 1000),"dd MMM yyyy");
		} else if (nTrendType < 8) {                      //  End of Week - Major Scale = Week
			// 7 days is 604,800,000 milliseconds, which still fits in an int.
			SetTimeTick((86400 * 1000 * 7),"dd MMM yyyy");
		} else {                                         //  Monthly - Major Scale = Month
			// The long literal is needed because 31 days is 2,678,400,000 milliseconds, which is
			// more than an int can hold. A month tick is approximated as 31 days.
			SetTimeTick((86400 * 1000L) * 31,"MMM yyyy");
		}

	}

	public String TrendGetGraphLabel()
	{
		// A metric and sub-metric pair that is not listed leaves the title as a single space; the
		// result is also stored as strChartTitle for setChartHeader.
		String chartTitleStr = " ";

		//  Start with CPU Labels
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
			if ((nSubMetric == 1)) {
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

		strChartTitle = chartTitleStr;
		return chartTitleStr;
	}

	private void SetStartDateToBOM()
	{
		try
		{
			// Month M and year Y give the string M/01/Y, while the Date below is midnight on day 1
			// in the default time zone.
			strFDate = nFMonth+"/01/"+nFYear;

			//LANGUAGE INDEPENDENT METHOD OF SETTING START DATE INTO FDATE
			//  BOM = Beginning of Month
			GregorianCalendar fDayCal = new GregorianCalendar(nFYear, nFMonth - 1, 1,0,0,0);
			dFDate = fDayCal.getTime();			//gregorianCal to date
			System.out.println("Start month date : "+ dFDate+ " Mon = "+ nFMonth + "YEAR = "+nFYear);
			fDayCal = null;

		}
		catch( Exception e )
		{
			System.out.println(e);
		}

	}

	private void SetStartDateToBOW()
	{
				
		// The day of week is taken in the default zone, the zone SetGraphPeriod uses for dFDate.
		Calendar calendar = new GregorianCalendar();

		// dFDate must not be null here; SetGraphPeriod sets it.
		calendar.setTime(dFDate);
		int iDow = calendar.get(Calendar.DAY_OF_WEEK);
		// Calendar.SUNDAY is 1, so the offset is 0 for a Sunday and negative otherwise. A
		// Wednesday (4) gives -3, which moves back to the Sunday of the same week.
		int iDTA = Calendar.SUNDAY - iDow;
		calendar.add(Calendar.DATE, iDTA);
		
		System.out.println("Week Start Date "+ calendar.getTime());
		dFDate=calendar.getTime();
		calendar = null;

	}

	public void SetGraphPeriod()
	{
		try
		{
			// These strings go into the trend request unchanged, while the Dates below feed the x
			// axis time base and the week-start adjustment.
			strFDate = nFMonth+"/"+nFDay+"/"+nFYear;
			strTDate = nTMonth+"/"+nTDay+"/"+nTYear;

			GregorianCalendar fDayCal = new GregorianCalendar(nFYear, nFMonth - 1, nFDay,0,0,0);
			dFDate = fDayCal.getTime();			//gregorianCal to date

			// The end date is also midnight, so the last day is marked by its start rather than
			// its end.
			GregorianCalendar tDayCal = new GregorianCalendar(nTYear, nTMonth - 1, nTDay,0,0,0);
			dTDate = tDayCal.getTime();

			fDayCal = null;
			tDayCal = null;
		}
		catch( Exception e )
		{
			System.out.println(e);
		}

	}  //  end SetGraphPeriod

}  //  PAWZMiniGraph1

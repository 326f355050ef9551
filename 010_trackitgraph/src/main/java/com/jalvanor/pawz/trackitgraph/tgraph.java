/*
 * Turns plain fields, filled by callers through setters, into chart settings, a data request path
 * and an interactive legend. SetGraphPeriod builds the start and end dates, setTrendType may move
 * the start back to a week or month start, and getRequestString and SetChartXAxis read the result.
 * SetPlotType, setColors, setYAxisValues and setupPieChart style data view 0. setLegend fills a
 * panel with one checkbox per series of data view 0, and itemStateChanged uses those checkboxes,
 * the shared nSeries count and the is_switching flag to show or hide the matching series.
 */
package com.jalvanor.pawz.trackitgraph;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCCandleChartFormat;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCHLOCChartFormat;
import com.klg.jclass.chart.JCPieChartFormat;
import com.klg.jclass.chart.beans.MultiChart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class tgraph extends MultiChart implements ItemListener 
{
	    static DateFormat dateform = DateFormat.getDateInstance (DateFormat.SHORT);
    // -----------------------------------------------------------------------
    // Colors used in charts
    // -----------------------------------------------------------------------
    protected Color [] series_colors =
    {
        new Color(50,205,50),     // lime green
        new Color(173,216,230),   // light blue
        new Color(160,32,240),    // purple
		new Color(128,128,0),     // green / yellow mix
		new Color(0,255,255),     // cyan
		new Color(255,165,0),     // orange
		new Color(255,105,180),   // pink
		new Color(255,255,0),     // yellow
		new Color(0,0,128),       // dark blue
		new Color(245,222,179),   // tan
		new Color(0,128,128),     // blue/grey mix
		new Color(239,239,0),     // yellow
		new Color(128,64,64),     // dust red
		new Color(255,128,128),   // pale red
		new Color(192,177,128),   // tan 
		new Color(0,128,128),     // teal
		new Color(0,0,255),       // blue
		new Color(192,72,192),    // violet
		new Color(128,128,255),   // purple/blue
		new Color(40,192,192),    // aqua
		new Color(214,90,239),    // pale purple
		new Color(9,90,239),      // blue 
		new Color(9,134,13),      // green
		new Color(249,134,14)     // orange
    };


    // -----------------------------------------------------------------------
    // Instance Variables
    // -----------------------------------------------------------------------
    int      nChartType;
    int      nGraphStyle;
    /**
     * Bounds only the array slots that setLegend clears before rebuilding; it does not limit how
     * many series are drawn.
     */
    int      nSeriesCount = 20; // will be updated later. default it to 20
	/**
	 * Series count of data view 0 as recorded by the last setLegend call; itemStateChanged starts
	 * its search from this index.
	 */
	int      nSeries;
    /**
     * Start date as a Date, set by SetGraphPeriod or SetStartDateToBOM, moved by SetStartDateToBOW
     * and used as the x-axis time base.
     */
    Date     dFDate;
	Date     dTDate;
    int      nMetric;
    int      nSubMetric;
    int      nWeekType;
    int      nDayType;
    int      nFrequency;
    int      nTimeId;
    int      nObjectId;
    String   strObjectName;
    String   strTime;
    String   strOS;
    String   strChartTitle;

    /**
     * Start and end dates as month/day/year text, passed unchanged into the request path.
     */
    String   strFDate;
    String   strTDate;
    int      nTrendType;
    int      nSeriesFlag;
    String   strMetric;
    String   strSubMetric;
	String   strGraphTable;
	String	 strItemName;
	/**
	 * True while setLegend rebuilds the legend, so the item events fired by setSelected(true) on
	 * new checkboxes are ignored.
	 */
	boolean is_switching = false;

    /**
     * Date parts with 1-based months, as the built date strings show; SetGraphPeriod subtracts one
     * for GregorianCalendar.
     */
    int         nFDay;
    int         nFMonth;
    int         nFYear;
    int         nTDay;
    int         nTMonth;
    int         nTYear;
	int		    LEGEND_MAX = 12;
	/**
	 * Size of the three legend arrays; a data view with more series than this makes setLegend
	 * index past their end.
	 */
	int SERIES_MAX = 300;
	/**
	 * Filled in reverse series order: slot numSeries-1-j holds the checkbox for series j.
	 */
	JCheckBox [] MetricCheckBox = new JCheckBox[SERIES_MAX];
	String [] MetricName =  new String[SERIES_MAX];
	JLabel [] MetricLabel =  new JLabel[SERIES_MAX];
    // -----------------------------------------------------------------------
    // font objects for labels in API
	Font  header_font = null ;
	
	/**
	 * Any exception during setup is caught and dropped, so a failure leaves the chart partly
	 * configured with nothing reported.
	 */
	public tgraph()
	{try
      {  
	   for ( int i = 0 ; i< SERIES_MAX; i++)
	   {
          MetricCheckBox[i] = null;
		  MetricLabel[i] = null; 	  
		  MetricName[i] = null;
	   }

       // This 16-point font is what setChartHeader applies; its 14-point fallback is used only if
       // this line was not reached.
       header_font = new Font("timesroman",Font.BOLD,16) ;
       setFont(new Font("SansSerif",Font.PLAIN,12)) ;

       getFooter().setVisible(true) ;

       getHeader().setVisible(true) ;

       getDataView(1).setChartType(9) ;

       setBackground(new Color(255, 255, 255)) ;

       getLegend().setVisible(true) ;

       // Trend type 1 gives daily x-axis ticks and no start-date adjustment until a caller changes
       // it.
       nTrendType = 1;

       // Detaches both data views from any data source so the chart starts empty.
       Reset() ;
     }
      catch (java.lang.Exception e)
      {}	
	}


    public void init()
    {

    }


 /**
  * Lets a caller suppress legend checkbox events the same way setLegend does while rebuilding.
  */
 public void setSwitching(boolean b) {
    	is_switching = b;
	}
 
 public void setFDay(int ntype)
 {
	 nFDay = ntype;
 }

 public void setFMonth(int ntype)
 {
	 nFMonth = ntype;
 }

 public void setFYear(int ntype)
 {
	 nFYear = ntype;
 }

 public void setTDay(int ntype)
 {
	 nTDay = ntype;
 }

 public void setTMonth(int ntype)
 {
	    // set the month
       
	 nTMonth = ntype;
 }

 public void setTYear(int ntype)
 {
	    // set the year
      
	 nTYear = ntype;
 }

 /**
  * Types 5 to 7 move dFDate back to the Sunday of its week, 8 and above reset both start fields to
  * the first of nFMonth, and 4 or below leave the dates alone. For example 6 runs
  * SetStartDateToBOW, which needs dFDate set beforehand.
  */
 public void setTrendType(int ntype)
 {
     nTrendType = ntype;

     if (nTrendType > 4)
     {
         if (nTrendType < 8)
         {
             SetStartDateToBOW();
         }
         else
         {
             SetStartDateToBOM();
         }
     }

 }

 /**
  * Reapplies the start-date adjustment for the stored trend type, for use after the date fields
  * changed.
  */
 public void setTrendType()
 {
 	System.out.println("SetTrendType:  nTrendType = " + nTrendType);
   if (nTrendType > 4)
     {
         if (nTrendType < 8)
         {
             SetStartDateToBOW();
         }
         else
         {
             SetStartDateToBOM();
         }
     }

 }

 public void setChartType(int ntype)
 {
     nChartType = ntype;
 }

 public int getChartType()
 {
     return (nChartType);
 }

 public void setSeriesCount(int ncount)
 {
     nSeriesCount = ncount;
 }

 public int getSeriesCount()
 {
     return (nSeriesCount);
 }

 public void setGraphStyle(int ntype)
 {
     nGraphStyle = ntype;
 }

 public int getGraphStyle()
 {
     return (nGraphStyle);
 }

 public void setTimeId(int ntype)
 {
	 nTimeId = ntype;
 }

 public int getTimeId()
 {
     return (nTimeId);
 }

 public void setObjectId(int ntype)
 {
	 nObjectId = ntype;
 }

 public int getObjectId()
 {
     return (nObjectId);
 }

 public void setDayType(int ntype)
 {
     nDayType = ntype;
 }

 public int getDayType()
 {
     return (nDayType);
 }
 
/**
 * setFDate and setFromDate both write strFDate; SetGraphPeriod and SetStartDateToBOM overwrite it.
 */
public void setFDate(String sVal)
{
 strFDate = sVal;
}

public void setTDate(String sVal)
{
 strTDate = sVal;
}
 
 public void setFromDate(String strFromDate)
 {
	this.strFDate = strFromDate;
 } 

 public void setToDate(String strMet)
 {
	this.strTDate = strMet;
 }

 public void setWeekType(int ntype)
 {
	 nWeekType = ntype;
 }

 public int getWeekType()
 {
     return (nWeekType);
 }

 public void setFrequency(int nFreq)
 {
	 nFrequency = nFreq;
 }

 public int getFrequency()
 {
     return (nFrequency);
 }

 public void setChartTitle(String strTitle)
 {
	 strChartTitle = strTitle;
 }

 public String getChartTitle()
 {
     return (strChartTitle);
 }

 public void setTimeString(String strTitle)
 {
	 strTime = strTitle;
 }

 public String getTimeString()
 {
     return (strTime);
 }

 public void setObjectName(String strTitle)
 {
	 strObjectName = strTitle;
 }

 public String getObjectName()
 {
     return (strObjectName);
 }

 public void setGraphTable(String str)
 {
     strGraphTable = str;
 }

 public String getGraphTable()
 {
     return (strGraphTable);
 }

 public void setItemName(String str)
 {
     strItemName = str;
 }

 public String getItemName()
 {
     return (strItemName);
 }

 public void setOS(String strTitle)
 {
	 strOS = strTitle;
 }

 public String getOS()
 {
     return (strOS);
 }

 public void setMetric(int nvalue)
 {
	 nMetric = nvalue;
 }

 /**
  * strMetric feeds both the Metric value of the request path and SetPlotType, which parses it as
  * the graph style number.
  */
 public void setStrMetric(String strMet)
 {
	 strMetric = strMet;
 }

 public int getMetric()
 {
     return (nMetric);
 }

 public void setStrSubMetric(String strSubMet)
 {
 	 strSubMetric = strSubMet;
 }

 public String getStrMetric()
 {
     return (this.strMetric);
 }

 public String getStrSubMetric()
 {
     return (this.strSubMetric);
 }

 public void setSubMetric(int nvalue)
 {
	 nSubMetric = nvalue;
 }

 public int getSubMetric()
 {
     return (nSubMetric);
 }

 /**
  * nView selects whose y axis changes; setYAxisValues uses view 0.
  */
 public void  setMax(int nView, double nMax)
 {
	 getDataView(nView).getYAxis().setMax(nMax);
 }

 /**
  * Lets the chart compute the y-axis maximum from the data again, undoing setMax.
  */
 public void setMaxDefault(int nView)
 {
     getDataView(nView).getYAxis().setMaxIsDefault(true);
 }

 public double getMax(int nView)
 {
    return (getDataView(nView).getYAxis().getMax());
 }

 public void setMin(int nView, double nMin)
 {
	 getDataView(nView).getYAxis().setMin(nMin);
     
 }

 public double getMin(int nView)
 {
     return (getDataView(nView).getYAxis().getMin());
 }


 public void setChartFooter(String str)
 {
     getFooter().setVisible(false);
 }

 /**
  * The header is cast to JLabel to set its text, so it must be one; the text is strChartTitle as
  * it stands at this call.
  */
 public void setChartHeader( )
 {
 	System.out.println("SetChartHeader:  strChartTitle = " + strChartTitle);
     getHeader().setVisible(true);
     ((JLabel)getHeader()).setText(strChartTitle);

     if (header_font == null)
     {
        header_font = new Font("timesroman",Font.BOLD,14);
     }		   
          
     getHeader().setFont(header_font) ;
 }


	// Builds a legend panel with one checkbox and label per series.
	public void setLegend(Panel legendPanel)
	{

		// Only data view 0 feeds the legend and the checkbox toggles.
		ChartDataView srs =  getDataView(0);
		getDataView(0).getSeries();

		GridBagLayout gb = null;
		ChartDataViewSeries thisSeries;

		// Raised before any checkbox exists so itemStateChanged ignores the events the rebuild
		// fires; both exit paths lower it.
		this.is_switching = true;


		// Recorded for itemStateChanged, whose reverse search starts at this index.
		this.nSeries = srs.getNumSeries();
		// reset legend to empty.
		legendPanel.removeAll();

		// -----------------------------------------------------------------------
		// drop out this part if graph style is PIE (no series drawn)
		// -----------------------------------------------------------------------
		if ( this.nGraphStyle == 5)
		{
			// Style 5 leaves the panel emptied with no checkboxes, so there is nothing to toggle.
			this.is_switching = false;
			return;
		}
		// -----------------------------------------------------------------------
		// initialize the gridbag layout and the constraints for the legend displaying.
		// The first column C(0,i) is reserved for the check boxes (1 checkbox / series) and the
		// second column (1,i) is used to display the text of the corresponding series.
		// -----------------------------------------------------------------------
		gb = new GridBagLayout();
		legendPanel.setLayout(gb);
		//Remove all checkboxes / labels from initial display.
		for (int i=0; i<nSeriesCount; i++)
		{

			// The loop below overwrites slots 0 to numSeries-1 regardless of this clearing.
			this.MetricCheckBox[i] = null;
			this.MetricLabel[i] = null;
			this.MetricName[i] = null;

		} // Next i

		System.gc();

		// i counts down from the last slot while j counts up through the series, so series j's
		// checkbox sits in slot numSeries-1-j but in grid row j. With 3 series, series 0 uses slot
		// 2 and row 0, series 2 uses slot 0 and row 2.
		for (int i= (srs.getNumSeries()-1), j=0;  i > -1 ; i-- , j++)
		{
		    if (i < 0 )
		    {
		 	   break;
		    }
			thisSeries= getDataView(0).getSeries(j);
			// -----------------------------------------------------------------------
			// create one checkbox for every series.
			// -----------------------------------------------------------------------
			MetricCheckBox[i] = new JCheckBox();

			MetricCheckBox[i].setText("");
			MetricCheckBox[i].addItemListener(this);
			// The fill colour is copied now, so setColors must run before this method for the box
			// to match its series; later colour changes are not carried over.
			MetricCheckBox[i].setBackground(thisSeries.getStyle().getFillColor());
			// Every series starts visible; the item event this fires is swallowed by is_switching.
			MetricCheckBox[i].setSelected(true);
			MetricName[i] = MetricCheckBox[i].getName();
			// -----------------------------------------------------------------------
			// create the label names for the display (label name = series name)
			// -----------------------------------------------------------------------
			MetricLabel[i] = new JLabel( thisSeries.getLabel());
			// -----------------------------------------------------------------------
			// Add the components at the right positions.
			// -----------------------------------------------------------------------
			addComponent(legendPanel, MetricCheckBox[i], 0, j, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST);
			// The label takes column 1 of row j beside its checkbox in column 0, both anchored
			// west.
			addComponent(legendPanel, MetricLabel[i], 1, j, 1, 1, -1,GridBagConstraints.WEST);
			// Checkboxes take the fill color of their series.
		}
		gb = null;
		this.is_switching = false;


    }


	/**
	 * Add a component directly to the specified container.
	 * @param con the container to add the component to.
	 * @param cmp the component to add.
	 * @param x the x position.
	 * @param y the y position.
	 * @param width the width.
	 * @param height the height.
	 * @param fill the fill constraint.
	 * @param anchor the anchor coinstraint.
	 */
    private static void addComponent(Container con, Component cmp,int x, int y, int width, int height,int fill, int anchor)
		{
		  con.getLayout();
		  // Fresh constraints per call, so no settings carry over between components; the
		  // container must already use a GridBagLayout for them to apply.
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
	 * Shows or hides the series whose legend checkbox changed, mapping the checkbox's reverse slot
	 * back to a series index.
	 */
	public void itemStateChanged (ItemEvent evnt)
	{

		JCheckBox source;
		boolean state;
		ChartDataViewSeries thisSeries;
		int Ndx ;

		// -----------------------------------------------------------------------
		// ignore events while the legend is being rebuilt
		// -----------------------------------------------------------------------
		if (is_switching)
		{
		    return;
		}

		if (evnt.getSource() instanceof JCheckBox)
		{
			source = (JCheckBox) evnt.getSource();
			source.getText();

			state = source.isSelected();
			// Search the array for the matching checkbox; Ndx is the series index
			int i = nSeries;
			// Ndx rises by one as i falls by one, so when the checkbox is found at slot i, Ndx
			// equals nSeries-1-i, its series number. With nSeries 3 and the box in slot 0: i runs
			// 3, 2, 1, 0 while Ndx runs -1, 0, 1, 2, so series 2 is toggled.
			Ndx = -1;
			while (i >= 0 && MetricCheckBox[i] != source)
			{
				i--;
				Ndx++;
			}
			if (Ndx > -1)
			{
			   thisSeries= getDataView(0).getSeries(Ndx);
			   // Hiding keeps the series data; ticking the box again shows it.
			   thisSeries.setVisible(state);
			}
			return;
		} // End instance of JCheckBox
    }


    /**
     * Flattens the chart area and switches data view 0 to chart type 11 before casting its format,
     * so the cast relies on that type yielding a JCPieChartFormat.
     */
    public void
    setupPieChart()
    {
    System.out.println("Setup PIE ");
    getChartArea().setDepth(0);
    getChartArea().setElevation(0);
    getChartArea().setRotation(0);

    getDataView(0).setChartType(11);
	JCPieChartFormat   pcf = (JCPieChartFormat)getDataView(0).getChartFormat();
	pcf.setOtherLabel("[FONT=Helvetica-italic-12]Remaining");
	pcf.setThresholdValue(0.00);
	pcf.setThresholdMethod(0);	
	pcf.setThresholdMethod(1);
	pcf.setSortOrder(0);
    return;
    }



    public void setColors()
    {
	// Colours are taken by series position from series_colors, which has 24 entries, so from the
	// 25th series on the colours repeat. Style 4 also sets the line colour and symbol shape, style 5
	// sets line and fill, and all other styles set fill only.
	int nSeries = getDataView(0).getNumSeries();
	int         maxLen = 0;

	// The local count shadows the field nSeries, so this method leaves the value itemStateChanged
	// searches from unchanged.
	for (int i=0; i<nSeries; i++)
	{
	    ChartDataViewSeries series = getDataView(0).getSeries(i);

	    // Set Color Points
	    if (nGraphStyle == 4)
	    {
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

    /**
     * Callers must attach data again to views 0 and 1 before anything is drawn.
     */
    public void Reset()
    {
	    getDataView(0).setDataSource(null);
	    getDataView(1).setDataSource(null);
	    System.gc();
    }



/**
 * Values are joined as they are, with no URL encoding, and an unset String field appears as the
 * text null. Dates come from strFDate and strTDate, so the week-start shift of SetStartDateToBOW,
 * which changes only dFDate, does not reach the request.
 */
public String getRequestString(   )
    {
	  String reqStr="";	       
		      
 	  reqStr = "/gettrackitdata.asp?Group=" + strObjectName + "&FromDate=" +strFDate+ "&ToDate="+strTDate +"&Frequency=" +nFrequency+"&DayType=" + nDayType+"&WeekType=" + nWeekType+ "&Metric=" + strMetric ;

      return reqStr;

    }



    /**
     * The y minimum is always 0; the maximum is pinned at 100 only for the listed nMetric and
     * nSubMetric pairs under chart type 1 or 2, and left to the chart otherwise. For example chart
     * type 2 with metric 3 and sub-metric 1 gives a 0 to 100 axis, while sub-metric 2 lets the
     * maximum follow the data.
     */
    public void setYAxisValues()
    {
    double dMax = 100.0;
	double dMin =  0.0;
	boolean bSetMax = false;
    // -----------------------------------------------------------------------
    // set the Max and Min values for the graph based on graph type
    // -----------------------------------------------------------------------

    if (nChartType == 1)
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
	else if ((nMetric == 50005) && (nSubMetric == 81) )
	{

	    bSetMax = true;
	}
	else if ((nMetric == 50006) && (nSubMetric == 101) )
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
    else if (nChartType == 2)
    {
	if ((nMetric == 1) && (nSubMetric == 1))
	{

	    bSetMax = true;
	}
	else if ((nMetric == 3) && (nSubMetric == 1))
	{

	    bSetMax = true;
	}
    }


    setMin(0,dMin);

    if (bSetMax)
    {

	setMax(0,dMax);
    }
    else
    {
	getDataView(0).getYAxis().setMaxIsDefault(true);
    }
     return;
    }

    /**
     * Styles 0, 1 and 3 give a flat, inverted chart of type 9, style 2 gives a candle chart of
     * type 7, and any other style leaves the chart type as it was.
     */
    public void SetPlotType()
    {
    ChartDataView dv = getDataView(0);
    
	System.out.println("SetPlotType: nGraphStyle = " + nGraphStyle);

	// The style comes from strMetric, not from setGraphStyle, so the printout above shows the
	// previous style; a null or non-numeric strMetric throws NumberFormatException.
	this.nGraphStyle = new Integer(this.strMetric).intValue();

	switch(nGraphStyle)  {
	case 0:
	case 1:
	     dv.setChartType(9);
	     getChartArea().setDepth(0);
	     getChartArea().setElevation(0);
	     getChartArea().setRotation(0);
	     getDataView(0).setInverted(true);
	     break;

	case 2:  // candle chart

		dv.setChartType(7);

	    getDataView(0).setInverted(false);

	    JCCandleChartFormat fCandleFormat;
		fCandleFormat = (JCCandleChartFormat)dv.getChartFormat();
		fCandleFormat.setComplex(true);
		fCandleFormat.getCandleOutlineStyle(0).setFillColor(Color.green);

		JCChartStyle chartStyle;
 
		// Rising Candle Style
		chartStyle = fCandleFormat.getRisingCandleStyle(0);
		chartStyle.setLineColor(Color.blue);
		chartStyle.setFillColor(Color.blue);
		chartStyle.setLineWidth(2);
 
		// Falling Candle Style
		chartStyle = fCandleFormat.getFallingCandleStyle(0);
		chartStyle.setLineColor(Color.blue);
		chartStyle.setFillColor(Color.blue);
		chartStyle.setLineWidth(2);
 
		// Hilo Style
		chartStyle = fCandleFormat.getHiloStyle(0);
		chartStyle.setLineColor(Color.blue);
		chartStyle.setFillColor(Color.blue);
		chartStyle.setLineWidth(1);

	    JCHLOCChartFormat hilo = (JCHLOCChartFormat)dv.getChartFormat(6);
	    hilo.setShowingClose(true);
 	    hilo.setShowingOpen(true);
	    hilo.setOpenCloseFullWidth(true);


	    break;
	case 3:
	    dv.setChartType(9);
	    getChartArea().setDepth(0);
	    getChartArea().setElevation(0);
	    getChartArea().setRotation(0);
	    getDataView(0).setInverted(true);
		break;

	}
    }


    /**
     * Unit is a length in milliseconds used as both time unit and tick spacing, giving one tick
     * per unit.
     */
    private void
    SetTimeTick( long Unit, String Format)
    {
	 JCAxis  xAxis = getChartArea().getXAxis(0);
	 System.out.println("SetTimeTick  Unit = " + Unit + "   Format = " + Format);
     xAxis.setTimeUnit(Unit);
     xAxis.setTickSpacing( Unit);
     xAxis.setTimeFormat( Format);
    }

/**
 * The axis is anchored at dFDate, so SetGraphPeriod and any setTrendType adjustment must run
 * first; tick bands match setTrendType's trend ranges.
 */
public void
    SetChartXAxis()
    {
        System.out.println("Setup XAxis  GraphStyle = " + nGraphStyle + " TrendType = " + nTrendType + " TimeBase = " + dFDate) ;    

   	 JCAxis  xAxis = getChartArea().getXAxis(0) ;

    // -----------------------------------------------------------------------
    // make the y axis non-editable
    // -----------------------------------------------------------------------
    	getChartArea().getYAxis(0).setEditable(false);


    // -----------------------------------------------------------------------
    //  setup time base
    // -----------------------------------------------------------------------

   

    xAxis.setTimeBase(dFDate);

    xAxis.setAnnotationMethod(2);
    xAxis.getGridStyle().setLineColor(java.awt.Color.lightGray);
    xAxis.setGridVisible(true) ;
	
	// set time ticks at a day, week or month interval depending on the trend type
	System.out.println("SetChartXAxis:  setting tick time, trendtype = " + this.nTrendType);

        // A day is 86,400,000 ms and a week 604,800,000 ms, both within int range; 31 days is
        // 2,678,400,000 ms, above the int maximum 2,147,483,647, so that product is computed as
        // long.
        if (this.nTrendType < 5)
	{
	   // 24 hrs T = 60 * 60 * 24
	    
   	   SetTimeTick(1000 * 60 * 60 * 24,"dd MMM yyyy");
	   
	}
	else if (this.nTrendType < 8)
	{
	   // 1 Week T = 60 * 60 * 24 * 7
	   SetTimeTick(1000 * 60 * 60 * 24 * 7,"dd MMM yyyy");
	}
	else
	{
	   // 31 days    
           SetTimeTick((long)1000*60*60*24*31L,"MMM yyyy");

	}

    }

    /**
     * Metrics 5 to 9 only have a title for sub-metric 0, and any pair not listed returns a single
     * space. These codes differ from the ones setYAxisValues checks.
     */
    public String
    TrendGetGraphLabel()
    {
        String chartTitleStr=" ";

        if (this.nMetric == 1 )     // CPU Utilization
        {
            if (this.nSubMetric == 1)
            {
                chartTitleStr = "CPU Utilization";
            }
            else if (this.nSubMetric == 2)
            {
                chartTitleStr = "CPU Utilization by mode";
            }
            else if (this.nSubMetric == 3)
            {
                chartTitleStr = "CPU Utilization by processor";
            }
            else if (this.nSubMetric == 4)
            {
                chartTitleStr = "CPU Utilization by top 10 Images";
            }
            else if (this.nSubMetric == 5)
            {
                chartTitleStr = "CPU Utilization by top 10 Users";
            }
            else if (this.nSubMetric == 6)
            {
                chartTitleStr = "CPU Utilization by top 10 Workloads";
            }
        }
        else if (this.nMetric == 2 )   // Disk I/O
        {
            if (this.nSubMetric == 1)
            {
                chartTitleStr = "Overall I/O rate";
            }
            else if (this.nSubMetric == 2)
            {
                chartTitleStr = "Overall I/O rate by type";
            }
            else if (this.nSubMetric == 3)
            {
                chartTitleStr = "Top 10 disks by I/O rate";
            }
        }
        else if (this.nMetric == 3 )   // Memory
        {
            if (this.nSubMetric == 1)
            {
                chartTitleStr = "Memory utilization";
            }
            else if (this.nSubMetric == 2)
            {
                chartTitleStr = "Memory allocation breakdown";
            }
            else if (this.nSubMetric == 3)
            {
                chartTitleStr = "Paging Rate";
            }
            else if (this.nSubMetric == 4)
            {
                chartTitleStr = "Paging by type";
            }
            else if (this.nSubMetric == 5)
            {
                chartTitleStr = "Paging I/O Rate";
            }
        }
        else if (this.nMetric == 4 )   // Process Count
        {
            if (this.nSubMetric == 1)
            {
                chartTitleStr = "Process count";
            }
            else if (this.nSubMetric == 2)
            {
                chartTitleStr = "Process count by type";
            }
            else if (this.nSubMetric == 3)
            {
                chartTitleStr = "Process count by workload";
            }
        }
        else if (this.nMetric == 5 )   // lock rates
        {
            if (this.nSubMetric == 0)
            {
                chartTitleStr = "Overall Locking Rates";
            }
        }
        else if (this.nMetric == 6 )   // SCS rates
        {
            if (this.nSubMetric == 0)
            {
                chartTitleStr = "Overall SCS rates";
            }
        }
        else if (this.nMetric == 7 )   // IP rates
        {
            if (this.nSubMetric == 0)
            {
                chartTitleStr = "IP packets per second";
            }
        }
        else if (this.nMetric == 8 )   // TCP rates
        {
            if (this.nSubMetric == 0)
            {
                chartTitleStr = "TCP packets per second";
            }
        }
        else if (this.nMetric == 9 )   // UDP rates
        {
            if (this.nSubMetric == 0)
            {
                chartTitleStr = "UDP packets per second";
            }
        }

        return (chartTitleStr);
    }

    /**
     * Builds both start fields from nFMonth and nFYear with the day forced to 1, ignoring nFDay;
     * month 4 gives text beginning "4/01/". Exceptions are printed and the method returns.
     */
    private void SetStartDateToBOM( )
    {
	try
      {
			   strFDate = nFMonth+"/01/"+nFYear; 
		   		   
    		// GregorianCalendar months are 0-based, hence the minus one.
    		GregorianCalendar fDayCal = new GregorianCalendar(nFYear, nFMonth - 1, 1, 0, 0, 0);
    		dFDate = fDayCal.getTime();
    		
       	   System.out.println("Start month date : " + dFDate + " Mon = " + nFMonth + "YEAR = "+nFYear ); 						    
		 
             fDayCal = null;
              }
    catch(Exception e)
      {
      	System.out.println (e);
      }

	   return;
	}


    // Moves dFDate back to the Sunday starting its week, using a GMT-8 zone
    // with daylight saving from the first Sunday in April to the last Sunday in October.
    private void SetStartDateToBOW( )
    {
    	// Collects zone IDs whose raw offset is minus eight hours; with none the process exits,
    	// otherwise the first ID names the custom zone.
    	String ids[]=TimeZone.getAvailableIDs(-8*60*60*1000);
    	if(ids.length==0)
    	{
    		System.out.println("ids.length = 0, calling exit");
    		System.exit(0);
		}
    	SimpleTimeZone pdt=new SimpleTimeZone(-8 * 60 * 60 * 1000,ids[0]);
    	pdt.setStartRule(3, 1, 1, 2*60*60*1000);  
    	pdt.setEndRule(9, -1, 1, 2*60*60*1000);
    	Calendar calendar = new GregorianCalendar(pdt);
    	// dFDate must already be set; only dFDate changes, and strFDate keeps its old text.
    	calendar.setTime(this.dFDate);
 
    	int iDow = calendar.get( Calendar.DAY_OF_WEEK );
    	// Calendar.SUNDAY is 1, so the shift is 1 minus the weekday: a Wednesday (4) moves back 3
    	// days and a Sunday stays put.
    	int iDTA = Calendar.SUNDAY - iDow;
    	calendar.add( Calendar.DATE, iDTA );
		System.out.println("Week Start Date "+calendar.getTime());
		this.dFDate=calendar.getTime();
		calendar= null;
    	pdt = null;
	}


    /**
     * With month 3 and day 5 the start text begins "3/5/" and the calendar month index is 2; parts
     * are not zero-padded, unlike "/01/" in SetStartDateToBOM.
     */
    public void SetGraphPeriod()
    {
		try
      {

       	strFDate = nFMonth+"/"+nFDay+"/"+nFYear;
		strTDate = nTMonth+"/"+nTDay+"/"+nTYear;
		System.out.println("SetGraphPeriod:  strFDate = " + strFDate);
		System.out.println("SetGraphPeriod:  strTDate = " + strTDate);

		// GregorianCalendar is lenient by default, so out-of-range parts roll over instead of
		// failing, e.g. day 32 lands in the next month.
		GregorianCalendar fDayCal = new GregorianCalendar(nFYear, nFMonth - 1, nFDay, 0, 0, 0);
		dFDate = fDayCal.getTime();

		GregorianCalendar tDayCal = new GregorianCalendar(nTYear, nTMonth - 1, nTDay, 0, 0, 0);
		dTDate = tDayCal.getTime();
		
		fDayCal = null;
		tDayCal =null;
		
        System.out.println("SetGraphPeriod:  dFDate = " + dFDate);
      }
    catch(Exception e)
      {
      	System.out.println(e);
      }
   return;
    }
}

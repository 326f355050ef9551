/*
 * Drives a JClass MultiChart from report parameters that callers fill in through setters: chart
 * type, graph style, metric and sub-metric as numbers or strings, time id, node, and a from/to
 * period split into day, month and year. getRequestString turns those fields into a server path
 * with a query string. SetPlotType, setColors, setYAxisValues, TrendSetChartXAxis and
 * setChartHeader apply the same fields to data view 0 and its axes. Dates flow one way:
 * SetGraphPeriod builds strFDate, strTDate, dFDate and dTDate from the day fields, setTrendType
 * may then move the start to a week or month boundary, and TrendSetChartXAxis uses dFDate as the
 * x-axis time base. As an ItemListener the chart shows or hides view 0 series when a checkbox held
 * in MetricCheckBox is toggled, unless is_switching is set.
 */
package com.jalvanor.pawz.minigraph;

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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class PAWZMiniGraph3 extends MultiChart implements ItemListener {
	static DateFormat dateform= DateFormat.getDateInstance(DateFormat.SHORT);
	/**
	 * Palette indexed by series number in setColors; entries 10 and 15 hold the same value
	 * (0,128,128), so those two series share a color.
	 */
	protected Color series_colors []= {
	new Color (50, 205, 50),
	new Color (173,216, 230),
	new Color (160,32, 240),
	new Color (128,128,0),	
	new Color (0,255,255),
	new Color (255,165,0),
	new Color (255,105,180),
	new Color (255,255,0),
	new Color (0,0,128),
	new Color (245,222,179),
	new Color (0,128,128),
	new Color (239,239,0), 		// Dark Yellow
	new Color (128,64,64), 		// Brown Dark Red
	new Color (255,128,128),
	new Color (192,177,128),
	new Color (0,128,128),
	new Color (0,0,255),
	new Color (192,72,192),
	new Color (128,128,255),
	new Color (40,192,192),
	new Color (214,90,239),
	new Color (9,90,239),
	new Color (9,134,13),
	new Color (249,134,14)
	};
	int nChartType;
	int nGraphStyle;
	/**
	 * Only stored and returned here; setColors counts series from data view 0 instead.
	 */
	int nSeriesCount = 20;
	/**
	 * Highest MetricCheckBox index that itemStateChanged searches down from.
	 */
	int nSeries;
	/**
	 * dFDate is the trend x-axis time base and may be shifted by setTrendType; dTDate holds the
	 * end day at local midnight.
	 */
	Date dFDate, dTDate;
	int nMetric;
	int nSubMetric;
	int nTimeId;
	int nNodeId;
	String strNodeName;
	String strTime;
	String strOS;
	String strChartTitle;
	String strFDate;
	String strTDate;
	/**
	 * 1 selects hourly ticks, other values below 5 daily, 5 to 7 weekly, and 8 and above monthly,
	 * as read by setTrendType and TrendSetChartXAxis.
	 */
	int nTrendType;
	int nSeriesFlag;
	String strMetric;
	String strSubMetric;
	String strGraphTable;
	String strItemName;
	/**
	 * While true, itemStateChanged ignores checkbox events, so boxes can be changed in code
	 * without toggling series.
	 */
	boolean is_switching = false;

	/**
	 * Months are 1-based here and converted to the 0-based Calendar month where dates are built.
	 */
	int nFDay, nFMonth, nFYear, nTDay, nTMonth, nTYear;
	/**
	 * SERIES_MAX sizes the checkbox, label and name arrays, which are parallel by index; an index
	 * at or above it throws.
	 */
	int LEGEND_MAX=12, SERIES_MAX = 300;	
	javax.swing.JCheckBox MetricCheckBox[]= new javax.swing.JCheckBox[ SERIES_MAX ];	
	String MetricName[]= new String[SERIES_MAX];
	javax.swing.JLabel MetricLabel[] = new javax.swing.JLabel[SERIES_MAX];
	java.awt.Font header_font = null;

	/**
	 * Sets the base look and empties both data views; any exception is swallowed, so a failed step
	 * leaves the later steps undone.
	 */
	public PAWZMiniGraph3(){
		try{
			for(int gI=0; gI<SERIES_MAX; gI++){
				MetricCheckBox[gI] = null;				
				MetricLabel[gI] = null;
				MetricName[gI] = null;
			}
			// 16-point header font; setChartHeader only falls back to 12 points when this is null.
			header_font = new java.awt.Font("timesroman", Font.BOLD, 16);
			setFont(new java.awt.Font("SansSerif", 0, 12));
			getFooter().setVisible(false);
			// View 1 gets chart type 0 here; SetPlotType only changes view 0.
			getDataView(1).setChartType(0);
			// Starts the x-axis with a 1000 ms time unit; TrendSetChartXAxis replaces it according
			// to the trend type.
			getChartArea().getXAxis(0).setTimeUnit(1000L);
			getChartArea().getXAxis(0).setAnnotationMethod(2);
		    setBackground(new java.awt.Color(255,255,255));
			getLegend().setVisible(false);
			// Hourly until setTrendType is called.
			nTrendType = 1;
			strChartTitle = " ";
			// Clears the data sources
			Reset();	
		}catch(Exception e){}
	}

    public void init() {
    } 

 	public void setSwitching(boolean switching){
 		is_switching = switching;
	} 	

	/**
	 * Day, month and year fields only take effect when SetGraphPeriod or setTrendType next runs.
	 */
	public void setFDay(int ntype){
		nFDay = ntype;
	}
	
	public void setFMonth(int ntype){
		nFMonth = ntype;
	}

	public void setFYear(int ntype){
		nFYear = ntype;
	}

	public void setTDay(int ntype){
		nTDay = ntype;
	}
	
	public void setTMonth(int ntype){
		nTMonth = ntype;
	}

	public void setTYear(int ntype){
		nTYear = ntype;
	}

	/**
	 * Stores the type and snaps the start: types 5 to 7 move dFDate back to Sunday, 8 and above
	 * rebuild both start fields as the 1st of nFMonth. The weekly case reads dFDate, so
	 * SetGraphPeriod must have run before.
	 */
	public void setTrendType(int ntype){
		nTrendType = ntype;
			if(nTrendType > 4 ){
				if(nTrendType < 8)  // Set to Sunday of that week 
					SetStartDateToBOW();
				else
					SetStartDateToBOM();
			}
	}

	/**
	 * Applies the same snapping as setTrendType(int) to the type already stored.
	 */
	public void setTrendType(){
		if(nTrendType > 4 ){
			if(nTrendType < 8)  // Set to Sunday of that week 
				SetStartDateToBOW();
			else
				SetStartDateToBOM();
		}
	}

	public void setChartType(int ntype){
		nChartType = ntype;
	}

	public int getChartType(){
		return nChartType;
	}

	public void setSeriesCount(int ncount){
		nSeriesCount = ncount;
	}

	public int getSeriesCount(){
		return nSeriesCount;
	}

	public void setGraphStyle(int ntype){
		nGraphStyle = ntype;
	}

	public int getGraphStyle(){
		return (nGraphStyle);
	}

	public void setTimeId(int ntype){
		nTimeId = ntype;
	}

	public int getTimeId(){
		return nTimeId;
	}

	public void setNodeId(int ntype){
		nNodeId = ntype;
	}

	public int getNodeId(){
		return nNodeId;
	}

	/**
	 * Only stores the title; it reaches the header when setChartHeader runs.
	 */
	public void setChartTitle(String strTitle){
		System.out.println("PAWZMiniGraph3:  Setting title to " + strTitle);
		strChartTitle = strTitle;
	}

	public String getChartTitle(){
		return strChartTitle;
	}

	public void setTimeString(String strTitle){
		strTime = strTitle;
	}

	public String getTimeString(){
		return strTime;
	}

	public void setNodeName(String strTitle){
		strNodeName = strTitle;
	}

	public String getNodeName(){
		return strNodeName;
	}

	
	public void setGraphTable(String strTable){
		strGraphTable = strTable;
	}

	public String getGraphTable(){
		return strGraphTable;
	}


	public void setItemName(String strName){
		strItemName = strName;
	}

	public String getItemName(){
		return (strItemName);
	}

	public void setOS(String strTitle){
		strOS = strTitle;
	}

	public String getOS(){
		return strOS;
	}

	public void setMetric(int nvalue){
		nMetric = nvalue;
	}

	public void setStrMetric( String strMet){
		strMetric = strMet;
	}

	public int getMetric(){
		return nMetric;
	}

	public void setStrSubMetric( String strSubMet){
		strSubMetric = strSubMet;
	}

	public String getStrSubMetric(){
		return strSubMetric;
	}

	public void setSubMetric(int nvalue){
		nSubMetric = nvalue;
	}

	public int getSubMetric(){
		return nSubMetric;
	}

	/**
	 * The view index picks the data view whose y-axis changes; setYAxisValues uses view 0.
	 */
	public void setMax(int nView, double nMax){
		getDataView( nView ).getYAxis().setMax( nMax );
	}

	/**
	 * Lets the chart compute the y maximum from the data again, undoing setMax.
	 */
	public void setMaxDefault( int nView){
		getDataView( nView ).getYAxis().setMaxIsDefault(true);
	}

	public double getMax( int nView){
		return getDataView( nView ).getYAxis().getMax();
	}

	public void setMin(int nView, double nMin){
		getDataView( nView ).getYAxis().setMin( nMin );
	}

	public double getMin( int nView){
		return getDataView( nView ).getYAxis().getMin();
	}

	/**
	 * The argument is not used; the footer is only hidden.
	 */
	public void setChartFooter(String strFooter){
		getFooter().setVisible(false);
	}

	/**
	 * Assumes the header component is a JLabel; the cast throws otherwise.
	 */
	public void setChartHeader(){
		getHeader().setVisible(true);
		((JLabel)getHeader()).setText( strChartTitle );
		System.out.println("PawzMiniGraph3:  SetChartHeader - strChartTitle = " + strChartTitle);
		if(header_font == null){				
			header_font = new java.awt.Font("timesroman", Font.BOLD, 12);
		}						
		getHeader().setFont(header_font);
	}

	/**
	 * Adds cmp to con at grid cell (x, y) with the given span, fill and anchor; the constraints
	 * only take effect when con uses a GridBagLayout.
	 */
	private static void addComponent(Container con, Component cmp, int x, int y, int width, int height, int fill, int anchor){
    	con.getLayout();
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.gridx=x;   gbc.gridy=y;
    	gbc.gridwidth=width;    gbc.gridheight=height;
   		gbc.fill=fill;  gbc.anchor=anchor;
    	con.add(cmp, gbc);
	}

	/**
	 * Maps a toggled checkbox to a view 0 series and makes the series visible or hidden to match
	 * the box.
	 */
	public void itemStateChanged(ItemEvent evnt)	{
		JCheckBox source;
		String current_name;
		boolean state;
		int Ndx,i;
	
		if(is_switching)
			return;
		if(evnt.getSource() instanceof javax.swing.JCheckBox){
			source = (javax.swing.JCheckBox)evnt.getSource();
			current_name = source.getText();
			state = source.isSelected();
			Ndx = -1;
			i = nSeries;
			// Walks down from nSeries, so Ndx ends as nSeries - 1 - i for the matching index i and
			// boxes map to series in reverse: with nSeries 5, the box at index 3 gives series 1
			// and the one at index 0 gives series 4. A match at index nSeries itself leaves Ndx at
			// -1 and changes nothing.
			while(i >= 0 && MetricCheckBox[i]!= source){
					i--;
					Ndx++;
			}
			if(Ndx > -1)
				getDataView( 0 ).getSeries( Ndx ).setVisible(state);
		}
	} 

/**
 * Turns view 0 into a flat pie: depth, elevation and rotation are zeroed, sorting is set, and the
 * label of the grouped other slice becomes "Remaining" in italic Helvetica.
 */
public void setupPieChart() {
	int dataview_index = 0;
	System.out.println("Setup PIE ");
	getChartArea().setDepth(0);
	getChartArea().setElevation(0);
	getChartArea().setRotation(0);
	getDataView(dataview_index).setChartType(11);
	JCPieChartFormat pcf = (JCPieChartFormat)getDataView(dataview_index).getChartFormat();
	pcf.setOtherLabel("[FONT=Helvetica-italic-12]Remaining");
	pcf.setThresholdValue(0d);
	pcf.setThresholdMethod(0);
	pcf.setThresholdMethod(1);
	pcf.setSortOrder(0);
}

/**
 * Colors are taken by series index from series_colors, which has 24 entries. A view 0 with more
 * than 24 series reuses the colors from the start of the array.
 */
public void setColors(){
		ChartDataViewSeries series;
		int nSeries, i;
		int maxLen = 0;

		// Counts series on view 0 only; view 1 keeps its own colors.
		nSeries = getDataView( 0 ).getNumSeries();					
		// Set Colors to the series only

		for(i=0; i < nSeries ; i++){
			series = getDataView( 0 ).getSeries(i);		
			// Style 4 colors fill and line alike and drops the symbol; style 5, the candle plot in
			// SetPlotType, colors line and fill; every other style gets only a fill color.
			if(nGraphStyle == 4){
				 // Setup Point scatter plot colors
				series.getStyle().setFillColor( series_colors[i % series_colors.length] );
				series.getStyle().setLineColor( series_colors[i % series_colors.length] );
				series.getStyle().getSymbolStyle().setShape( 0 );  // No symbol
			}
			else if(nGraphStyle == 5){
				series.getStyle().setLineColor( series_colors[i % series_colors.length] );
				series.getStyle().setFillColor( series_colors[i % series_colors.length] );
			}
			else
				series.getStyle().setFillColor( series_colors[i % series_colors.length] );	
		}
	}

	/**
	 * Detaches the data sources of both views, so the chart shows no data until a new source is
	 * set; System.gc only requests a collection.
	 */
	public void Reset(){
		getDataView( 0 ).setDataSource(null);		
		getDataView( 1 ).setDataSource(null);
		System.gc();
	}

	/**
	 * Builds a relative server path plus query from the fields, and chart types other than 1 to 4
	 * give an empty string. Pie style 3 selects the pie page for types 1, 3 and 4. Example: type
	 * 1, style 2, metric 1, sub-metric 3, time 4 gives
	 * "/getdata.asp?Metric=1&SubMetric=3&GraphType=2&Time=4".
	 */
	public String getRequestString(){
		String reqStr = "";		
		if( nChartType == 1 ){
			if( nGraphStyle == 3 )
				reqStr = "/getpiedata.asp?Metric=" +  nMetric + "&SubMetric=" + nSubMetric +
						"&GraphType=" + nGraphStyle + "&Time=" +  nTimeId;
			else 
				reqStr = "/getdata.asp?Metric=" +  nMetric + "&SubMetric=" + nSubMetric +
						"&GraphType=" + nGraphStyle + "&Time=" +  nTimeId;
		}
			else if( nChartType == 2 ){
				// Dates go in as the unencoded M/D/Y strings from SetGraphPeriod, or the month
				// start from setTrendType.
				reqStr = "/trenddata.asp?Node=" + nNodeId + "&FromDate=" + strFDate +
							"&ToDate=" + strTDate + "&TrendType=" + nTrendType + "&Metric=" + nMetric + "&SubMetric=" +  nSubMetric + "&GraphStyle=" + nGraphStyle +
							"&SeriesFlag=" + nSeriesFlag;			
			}
				else if( nChartType == 3 ){
					// String fields are URL-encoded so spaces or '&' inside them cannot split the
					// query; the numeric ids of types 1 and 2 need no encoding.
					if( nGraphStyle == 3 )
						reqStr = "/getcustompiedata.asp?Metric=" +  urlEncode(strMetric) + "&SubMetric=" + urlEncode(strSubMetric) +
							"&GraphTable=" +  urlEncode(strGraphTable) + "&ItemName=" + urlEncode(strItemName) + "&Time=" +  nTimeId;
					else 
						reqStr = "/getcustomdata.asp?Metric=" +  urlEncode(strMetric) + "&SubMetric=" + urlEncode(strSubMetric) +
							"&GraphTable=" +  urlEncode(strGraphTable) + "&ItemName=" + urlEncode(strItemName) + "&Time=" +  nTimeId;		
			}
				else if( nChartType == 4 ){	
					if( nGraphStyle == 3 )	
						reqStr = "/getclusterpiedata.asp?Metric=" +  urlEncode(strMetric) + "&SubMetric=" + urlEncode(strSubMetric) +
							"&GraphTable=" +  urlEncode(strGraphTable) + "&ItemName=" + urlEncode(strItemName) + "&Time=" +  nTimeId;
					else	
						reqStr = "/getclusterdata.asp?Metric=" +  urlEncode(strMetric) + "&SubMetric=" + urlEncode(strSubMetric) +
							"&GraphTable=" +  urlEncode(strGraphTable) + "&ItemName=" + urlEncode(strItemName) + "&Time=" +  nTimeId;
			}
			return reqStr;
	}

	/**
	 * Always pins the view 0 y minimum at 0; the maximum is fixed at 100 only for the listed
	 * metric and sub-metric pairs and otherwise left to the chart. Example: chart type 2 with
	 * metric 3 and sub-metric 1 gets a 0 to 100 axis, while sub-metric 2 scales to its data.
	 */
	public void setYAxisValues(){
		double dMax = 100, dMin = 0;
		boolean bSetMax = false;

		if(nChartType == 1){ // setup grid max
			if(nMetric == 50001 && nSubMetric == 1){
				bSetMax = true;
			}
			else if(nMetric == 50002 && nSubMetric == 21){
				bSetMax = true;
			}
			else if(nMetric == 50003 && nSubMetric == 41){
				bSetMax = true;
			}
			else if(nMetric == 50004 && nSubMetric == 61){
				bSetMax = true;
			}
			else if(nMetric == 50005 && nSubMetric == 81){
				bSetMax = true;
			}
			else if(nMetric == 50006 && nSubMetric == 101){
				bSetMax = true;	
			}
			else if(nMetric == 50007 && nSubMetric == 121){
				bSetMax = true;	
			}
			else if(nMetric == 50202 && nSubMetric == 30){
				bSetMax = true;	
			}
			else if(nMetric == 50203 && nSubMetric == 48){
				bSetMax = true;	
			}
			else if(nMetric == 50204 && nSubMetric == 70){
				bSetMax = true;	
			}
			else if(nMetric == 50205 && nSubMetric == 90){
				bSetMax = true;	
			}
			else if(nMetric == 50206 && nSubMetric == 110){
				bSetMax = true;	
			}
			else if(nMetric == 50207 && nSubMetric == 130){
				bSetMax = true;	
			}
		}
		if(nChartType == 2){ // setup grid max
			if(nMetric == 1 && nSubMetric == 1){
				bSetMax = true;	
			}
			else if(nMetric == 3 && nSubMetric == 1){	
				bSetMax = true;	
			}
		}
		setMin( 0, dMin );
		if(bSetMax == true)
			setMax( 0, dMax );
		else
			getDataView( 0 ).getYAxis().setMaxIsDefault(true);
	}

	/**
	 * Chooses the view 0 plot form. Metrics below 10, plus 11 and 12, ignore nGraphStyle and get
	 * chart type 9 with depth 10 and rotated x annotations. Other metrics go by graph style, and
	 * styles outside 1 to 5 leave the current chart type.
	 */
	public void SetPlotType(){
		ChartDataView dv;

		dv = getDataView(0);
		if( nMetric < 10 || nMetric == 11 || nMetric == 12 ){
				dv.setChartType( 9 );
				getChartArea().setDepth(10);
				getChartArea().setElevation(0);
				getChartArea().setRotation(0);
				getDataView(0).setInverted(false);
				getChartArea().getXAxis(0).setFont(new Font("TimesNewRoman", Font.PLAIN, 12));
				getChartArea().getXAxis(0).setAnnotationMethod(3);
				getChartArea().getXAxis(0).setAnnotationRotation(1);
		}
		else{
			//  Handle Graph Style
			switch( nGraphStyle){
				case 1:
					dv.setChartType(12);
					break;
				case 2:					
					dv.setChartType(10);
					// Style 2 gets a tilted 3-D view, unlike the depth-only setup of the first
					// branch.
					getChartArea().setDepth(10);
					getChartArea().setElevation(20);
					getChartArea().setRotation(20);  
					break;
				case 3:
					this.setupPieChart();
					break;
				case 4:
					dv.setChartType(0);
					break;
				case 5:
					// Candle chart
					dv.setChartType(7);
					// getChartFormat returns the format for the chart type just set, so this cast
					// to a candle format needs the setChartType(7) before it.
					JCCandleChartFormat candleFormat = (JCCandleChartFormat) dv.getChartFormat();
					candleFormat.setComplex(true);
					candleFormat.getCandleOutlineStyle(0).setFillColor(Color.green);
					JCChartStyle chartStyle = candleFormat.getRisingCandleStyle(0);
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
					
					// Reads the format at index 6 as an HLOC format so open and close marks show
					// at full width.
					JCHLOCChartFormat hilo = (JCHLOCChartFormat) dv.getChartFormat(6);
					hilo.setShowingClose(true);
					hilo.setShowingOpen(true);
					hilo.setOpenCloseFullWidth(true);

					break;
			}
		}
	}

	/**
	 * Sets the x-axis time unit, the tick spacing and the annotation format.
	 *
	 * @param    Unit  - Time unit in milliseconds, also used as tick spacing
	 *		     Format - String format to used on the annotation				 
	 * @see JCAxis
	 */
  	private void SetTimeTick(long Unit, String Format){
        /* Set up time tick */
        JCAxis xAxis = this.getChartArea().getXAxis(0);
        // The same value serves as time unit and tick spacing, so ticks fall one unit apart.
        xAxis.setTimeUnit(Unit);
        xAxis.setTickSpacing(Unit);
        xAxis.setTimeFormat(Format);
	}
	
    /**
     * Anchors the x-axis at dFDate, so SetGraphPeriod and any setTrendType snapping must run
     * first; the tick unit then follows nTrendType.
     */
    public void TrendSetChartXAxis(){
		System.out.println("Setup XAxis  GraphStyle = " + nGraphStyle + " TrendType = " + nTrendType + " " + "TimeBase = " + dFDate);		
		JCAxis xAxis = this.getChartArea().getXAxis(0);
		this.getChartArea().getYAxis(0).setEditable(false);		
        xAxis.setTimeBase(dFDate);
		xAxis.setAnnotationMethod(2);
		xAxis.getGridStyle().setLineColor(Color.lightGray);
		xAxis.setGridVisible(true);
		// 3600000 ms is one hour, 86400000 one day, 604800000 seven days and 2678400000 thirty-one
		// days, so monthly ticks are 31 days apart rather than on calendar month starts.
		if(this.nTrendType == 1)   // Hourly
			SetTimeTick(3600000L, "dd MMM yyyy");
		else if(this.nTrendType < 5) //Daily
			SetTimeTick(86400000L, "dd MMM yyyy");
		else if(this.nTrendType < 8) //Weekly
			SetTimeTick(604800000L, "dd MMM yyyy");
		else // Monthly
			SetTimeTick(2678400000L, "MMM yyyy");
	}

	/**
	 * Maps nMetric and nSubMetric to a trend title and also stores it in strChartTitle for
	 * setChartHeader; an unlisted pair yields a single space. Metrics 5 to 9 have a title only for
	 * sub-metric 0.
	 */
	public String TrendGetGraphLabel(){
		String chartTitleStr = " ";

		if(nMetric == 1){
				if(nSubMetric == 1){
					chartTitleStr = "CPU Utilization";
				}
				else if( nSubMetric == 2) {
					chartTitleStr = "CPU Utilization by mode";
				}
				else if( nSubMetric == 3) {
					chartTitleStr = "CPU Utilization by processor";
				}
				else if( nSubMetric == 4) {
					chartTitleStr = "CPU Utilization by top 10 Images" ;
				}
				else if( nSubMetric == 5) {
					chartTitleStr = "CPU Utilization by top 10 Users" ;
				}
				else if( nSubMetric == 6) {
					chartTitleStr = "CPU Utilization by top 10 Workloads" ;
				}
		}
		else if(nMetric == 2){
				if(nSubMetric == 1){
					chartTitleStr = "Overall I/O rate" ;
				}
				else if( nSubMetric ==  2) {
					chartTitleStr = "Overall I/O rate by type" ;
				}
				else if( nSubMetric == 3) {
					chartTitleStr = "Top 10 disks by I/O rate" ;
				}
		}
		else if(nMetric == 3){
				if(nSubMetric == 1){
					chartTitleStr = "Memory utilization";
				}
				else if( nSubMetric ==2){
					chartTitleStr = "Memory allocation breakdown" ;
				}
				else if( nSubMetric == 3){
					chartTitleStr = "Paging Rate" ;
				}
				else if( nSubMetric == 4){
					chartTitleStr = "Paging by type" ;
				}
				else if( nSubMetric == 5){
					chartTitleStr = "Paging I/O Rate" ;
				}
		}
		else if(nMetric == 4){
				if(nSubMetric == 1){
					chartTitleStr = "Process count";
				}
				else if( nSubMetric == 2){
					chartTitleStr = "Process count by type" ;
				}
				else if( nSubMetric == 3){
					chartTitleStr = "Process count by workload" ;
				}
		}
		else if(nMetric == 5){
			if(nSubMetric == 0){
				chartTitleStr = "Overall Locking Rates";
			}
		}
		else if(nMetric == 6){
			if(nSubMetric == 0){
				chartTitleStr = "Overall SCS rates";
			}
		}
		else if(nMetric == 7){
			if(nSubMetric == 0){
				chartTitleStr = "IP packets per second";
			}
		}
		else if(nMetric == 8){
			if(nSubMetric == 0){
				chartTitleStr = "TCP packets per second";
			}
		}
		else if(nMetric == 9){
			if(nSubMetric == 0){
				chartTitleStr = "UDP packets per second";
			}
		}
		strChartTitle = chartTitleStr;
		return chartTitleStr;
	}

	/**
	 * Rebuilds both strFDate and dFDate as the 1st of nFMonth at local midnight, dropping nFDay;
	 * month 4, for example, gives "4/01/" followed by the year.
	 */
	private void SetStartDateToBOM() {  // BOM
		try {
			strFDate= nFMonth + "/01/" + nFYear;

			// GregorianCalendar months start at 0, hence nFMonth - 1.
			GregorianCalendar fDayCal = new GregorianCalendar(nFYear, nFMonth - 1, 1, 0, 0, 0);
			dFDate = fDayCal.getTime();
			System.out.println("Start month date : " + dFDate + " Mon = " + nFMonth + "YEAR = " + nFYear);
			fDayCal = null;
		} catch(Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Moves dFDate back to the Sunday of its week in the default zone, in which dFDate is built. Only
	 * dFDate changes; strFDate keeps the day that was set earlier.
	 */
	private void SetStartDateToBOW() {   // Sunday of the week
		Calendar calendar = null;
		calendar = new GregorianCalendar();
		calendar.setTime( dFDate );						
		// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so 1 - iDow is 0 or negative: a
		// Wednesday (4) moves back 3 days, and a Sunday stays.
		int iDow = calendar.get( Calendar.DAY_OF_WEEK );
		int iDTA = 1 - iDow; // difference to add in days
		calendar.add( Calendar.DAY_OF_MONTH , iDTA);  // we now have the date for the BOW.		
		System.out.println("Week Start Date " + calendar.getTime());
		dFDate = calendar.getTime();								
		calendar = null;
	}

	/**
	 * Builds both period strings as unpadded M/D/Y, so month 3 and day 7 give "3/7/" plus the
	 * year, and both dates at local midnight. Calendars are lenient by default, so a day past the
	 * end of a month rolls into the next month instead of throwing.
	 */
	public void SetGraphPeriod(){
		try {
			strFDate= nFMonth + "/" + nFDay + "/" + nFYear;
			strTDate= nTMonth + "/" + nTDay + "/" + nTYear;

			GregorianCalendar fDayCal = new GregorianCalendar(nFYear, nFMonth - 1, nFDay, 0, 0, 0);
			dFDate = fDayCal.getTime();			
			GregorianCalendar tDayCal = new GregorianCalendar(nTYear, nTMonth - 1, nTDay, 0, 0, 0);
			dTDate = tDayCal.getTime();
			fDayCal = null;
			tDayCal = null;
		} catch(Exception e) {
			System.out.println(e);
		}
	}

	// A null value stays null, so it still appears as "null" in the query.
	private static String urlEncode(String s){
		// The one-argument encode uses the platform default charset and turns spaces into '+'.
		return (s == null) ? null : URLEncoder.encode(s);
	}
}

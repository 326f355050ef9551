package com.jalvanor.pawz.trackitgraph;

import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEvent;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartLabelManager;
import com.klg.jclass.chart.JCChartListener;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.JCPickEvent;
import com.klg.jclass.chart.JCPickListener;
import com.klg.jclass.chart.beans.MultiChart;
import com.klg.jclass.chart.data.JCURLDataSource;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**    class TrackitGraph  
 *  To run the class we would first create an object of it and pass 
 *  string arguments selected from the TrackIt Graph applet parameters
 *  and then set those parameters to the TrackIt Graph Class and then
 *  we would run the 'PlotTheGraph()' method which would trigger the 
 *  TrackIt Graph class to make an URL connection with the JCURLDataSource
 *  class using the parameter list collected from the applet parameters.
 */

public class TrackitGraph extends Applet
								implements  JCChartListener, JCPickListener {
								
	BorderLayout	mainlayout 	= 	new BorderLayout(0,0);
	Button			ZoomButton	=	new Button();
	Panel			legendPanel	=	new Panel();
	Panel			leftPanel	=	new Panel();
	Panel			mainPanel	=	new Panel();
	ScrollPane		sPane		=	new ScrollPane();

	// instance of Trackit Graph
	tgraph perfchart;

	public JCChartLabelManager clm = null;
	public JLabel pieLabel = null;
	public Timer timer = null;
	public JTextArea textArea = null;
	public JCChartLabel	pick_cl = null;

	int ErrorFlag = 0;
	boolean isZoomed;
	boolean isSwitching;

	String strRootURL;

	public void init() 
	{
		try {
			version v = new version();

			System.out.println(v.software_str + " " + v.version_str );
			System.out.println(v.build_date_str );
			v = null;

			/*
			**	Create instance of Trackit Graphing Object. This lives
			**	for the life of the applet
			*/
			perfchart = new tgraph();

			System.out.println("Call ReadParameters ");

			System.out.println("GraphTitle = " + perfchart.getChartTitle());

			/*
			** Read the parameters into Trackit Oject
			*/
			ReadInParameters() ;
			// the first plot's request carries the period of the parameters (the page's setFDate/setTDate change it)
			perfchart.SetGraphPeriod();

			System.out.println("Init Common");

			initializeLookAndFeel();

			/*
			**	establish common connections, objects with already set parameters
			*/
			InitCommon();
		}			
		catch (IOException IOE)
		{
			System.out.println("TrackIt Graph: IO Exception");  // Catch IO Exceptions and display
			IOE.printStackTrace();
		}
		catch (ArrayIndexOutOfBoundsException oE)
		{
			System.out.println("TrackIt Graph: Init exeception");  // Catch Exceptions and display
			oE.printStackTrace();
		}
		catch (Exception e) 
		{
			System.out.println("TrackIt Graph: Init exeception");  // Catch Exceptions and display
			e.printStackTrace();
		}
	}

	/************************************************************************************
	* Method:  initializeLookAndFeel()
	*************************************************************************************/
	private void initializeLookAndFeel() {
		
		try {
            // If this fails, the error is only printed and the default look and feel stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	
	/************************************************************************************
	* Method to define connections and create instances of classes common to all functions
	*************************************************************************************/
	private void InitCommon() throws Exception 
	{
		String strHost; 
		int   nURLport = 0;	

		URL pawzCurrentURL = this.getDocumentBase();

		// getPort returns -1 when the URL has no explicit port, so the port is added to the root
		// URL only when one was given.
		nURLport = pawzCurrentURL.getPort();
		strHost  = pawzCurrentURL.getHost();
		System.out.println("trackitgraph.init..., " + strHost + " , " + nURLport);
		/*
		** Build the root URL for this host
		**
		*/
		if(	nURLport > 0) (strRootURL) = "http://" + strHost + ":" + nURLport;
		else	 (strRootURL) = "http://" + strHost ;

		System.out.println("InitCommon:  strRootURL = " +strRootURL);

		setBackground(Color.white);

		setLayout(mainlayout);
		
		// set the layout of the leftPanel to a border layout so that the legend 
		// alignment is proper
		leftPanel.setLayout(new BorderLayout());

		// The chart fills the centre of the applet, and the zoom button panel sits on the east
		// side.
		add(perfchart, BorderLayout.CENTER);
		add(leftPanel, BorderLayout.EAST);

		// instantiate the action event for ZoomButton
		ZoomButton.setLabel("Unzoom");
		ZoomButton.addActionListener(new java.awt.event.ActionListener() 
									 {
										public void actionPerformed(ActionEvent e) 
										{
										   ZoomButton_actionPerformed(e);
										}
									 });
		// The button is shown from startup until the first UpdateGraph removes it, unless the
		// graph style is 3.
		leftPanel.add(BorderLayout.NORTH,ZoomButton);
		// the check-box legend that setLegend fills, under the button
		leftPanel.add(BorderLayout.CENTER, legendPanel);

	}

	public void stop() {}

	public void destroy() {}

	public String getAppletInfo() 
	{
		return "JalvaNor.trackit";
	}

	/***************************************************************************
	**
	**  Trackit Chart manipulation methods: These will be called by the
	**	rendering components within the JClass chart package to alert us to events
	**	happening to the chart.
	**
	****************************************************************************/

	/**
	**	On zoom, add the zoom button and set zoom flag
	*/
	public void changeChart(JCChartEvent ev) 
	{
		// if we are not already zoomed by default, and we are not switching
		// charts, then add the ZoomButton on the chart

		if (!isZoomed) 
		{
			// While a chart switch is under way, the zoom event is only recorded and the button is
			// not shown.
			if (!isSwitching) 
			{
				addZoomButton();
			}
			else 
			{
				isZoomed = true;
			}
		}
	}
		 
		int paintCount = 0;

	/**
	**	Requests one extra repaint after the first chart paint
	*/
	public void paintChart(JCChart c) 
	{
		try
		{
			// paintCount is never reset, so only the first chart paint in the applet's life
			// triggers the extra repaint.
			if (paintCount == 0 )
			{
				paintCount = 1;
				repaint();
			}
		}
		catch (ArrayIndexOutOfBoundsException e) 
		{
		}
		catch (Exception e) 
		{
		}	
	}


	/**
	**	Method registered as pick even listener and used for display of
	**	pie chart data
	**
	**/
	public void pick(JCPickEvent e) 
	{
		String text = "";

		JCDataIndex di = e.getPickResult();

		// Picks with no result, or more than 5 away from the nearest point, are ignored.
		if ((di == null) || (di.getDistance() > 5))
			return;
		switch (di.getDataView().getChartType()) 
		{
			// Only pie charts fill in text; for any other type the label below is left unchanged.
			case 11: // pie chart
				 
				double data = di.getDataView().
									getSeries(di.getSeriesIndex()).
									getY(di.getPoint());
									
				String seriesName = di.getDataView().
									getSeries(di.getSeriesIndex()).
									getName();
									
				textArea = new JTextArea();
				text = "[FONT=TimesRoman-plain-12]"+seriesName+"[NEWLINE]"+
					   "[FONT=TimesRoman-bold-12]"+Double.toString(data);
				
				break;
		}
		if (pick_cl != null)
		{
			// An empty text means no pie slice was picked, so the label keeps its previous content
			// and visibility.
			if (text.compareTo("") != 0) 
			{
				di.getDataView().setAutoLabel(true); 
				pick_cl.setDataIndex(di);
				pick_cl.setText(text);

				// The component is fetched again so the styling below applies to the label
				// actually on the chart.
				pieLabel = (JLabel)pick_cl.getComponent();
				pieLabel.setBackground(Color.white);
				pieLabel.setForeground(Color.black);
				pieLabel.setBorder(BorderFactory.createEtchedBorder());
				pieLabel.setVisible(true);
			}
		}
		
	}

	public void actionPerformed(ActionEvent evt) 
	{
		new Date();
		if (pick_cl != null)
		{
			// pieLabel is never null here, because it is set together with pick_cl.
			pieLabel.setVisible(false);
		}
	}

	public void triggerDataLabel(MultiChart chart) 
	{
		if (pick_cl==null)
		{
			// The label is created once and reused for every pick. It stays hidden until a pie
			// slice is picked.
			pick_cl = new JCChartLabel();
			pick_cl.setAnchor(10);
			pick_cl.setAttachMethod(3);
			pieLabel = (JLabel)pick_cl.getComponent();
			pieLabel.setOpaque(true);
			pieLabel.setVisible(false);
		}


		chart.setTrigger(0,
				new EventTrigger(0, 4));
		chart.addPickListener(this);
		// we need access to the chart label manager to add the pick label
		clm = chart.getChartLabelManager();
		// The label must be registered with the chart's label manager before it can be drawn on
		// the chart.
		clm.addChartLabel(pick_cl);
		
	}
	
	/** 
	 * Trigger the popup label when on chart event
	 */
	public void triggerPopupLabel()
	{
		if (pick_cl==null)
		{
			pick_cl = new JCChartLabel();
			pick_cl.setAnchor(10);
			pick_cl.setAttachMethod(3);
			pieLabel = (JLabel)pick_cl.getComponent();
			pieLabel.setOpaque(true);
			pieLabel.setVisible(false);
		}

		// clm is set only by triggerDataLabel, so that method must have run before this one.
		clm.addChartLabel(pick_cl);	
	}

	/** 
		 * Add zoom button to the left panel. 
		 */
	void addZoomButton()
	{
		leftPanel.add(BorderLayout.NORTH,ZoomButton);
		// validate is needed to lay out the panel again after its children change.
		validate();
		repaint();
		// isZoomed is set after the button is shown, so later zoom events do not add it again.
		isZoomed = true;
	}

	/*** 
	 * Remove the zoom button and reset the chart
	 */
	public void removeZoomButton()
	{
		// The chart is reset before the button goes. Y axis values are reapplied afterwards
		// because the reset drops the zoomed range.
		perfchart.reset();
		leftPanel.remove(ZoomButton);
		perfchart.setYAxisValues();
		validate();
		repaint();
		// Cleared last, so the next zoom event can add the button again.
		isZoomed = false;
	}

	/**
   	* ZoomButton action performed method used to unzoom the chart
	*/
	void ZoomButton_actionPerformed(java.awt.event.ActionEvent e) 
	{
		/*
		** Unzooom and set current display
		*/
		removeZoomButton();
	}

  

	/**************************************************************************
	**
	**  Trackit Object Set Parameter Methods
	**
	**************************************************************************/

	/**
	**	Extracts the parameter list specific to the graph period
	**	from the applet parameter list and sets in the tracking 
	**	object.
	*/

	public void setGraphPeriod(String FromYear, String FromMonth, String FromDay,
								String ToYear, String ToMonth, String ToDay)
	{
		// Each value must be an integer string. NumberFormatException goes to the caller and
		// leaves the remaining fields unset.
		perfchart.setFYear(new Integer(FromYear));
		perfchart.setFMonth(new Integer(FromMonth));
		perfchart.setFDay(new Integer(FromDay));
		perfchart.setTYear(new Integer(ToYear));
		perfchart.setTMonth(new Integer(ToMonth));
		perfchart.setTDay(new Integer(ToDay));
	}
	
	public void setTimeString(String newInputTime){
		perfchart.setTimeString(newInputTime);
	}
	
	public String getTimeString(){
		return perfchart.getTimeString();
	}
	
	
	/**
	** Sets the ObjectName for the object being displayed.
	*/
	public void setObjectName(String newInputObject){
		perfchart.setObjectName(newInputObject);
	}
	
	public String getObjectName(){
		return perfchart.getObjectName();
	}
	
	
	
	/**
	** Sets the object ID that trackit graph uses as a reference to 
	** get data for that particular Oracle Server, etc.
	*/

	public void setObjectId(String str) {
		int newobjectid;
		// Integer.valueOf throws NumberFormatException on non-numeric or null input, and this
		// method does not catch it.
		newobjectid = Integer.valueOf(str).intValue();
		
		perfchart.setObjectId(newobjectid);
	}

	public int getObjectId(){
		return perfchart.getObjectId();
	}
	
	/**
	** Sets the 24 hour and weekend or Full indicator for the day view graphs.
	*/

	public void setDayType(String str) {
		int daytype;
		daytype = Integer.valueOf(str).intValue();
		perfchart.setDayType(daytype);
	
	}

	public int getDayType(){
	  return perfchart.getDayType();
	}

	/**
	** Sets the Weekend type indicator for the week view graphs.
	*/

	public void setWeekType(String str) {
		int weektype;
		weektype = Integer.valueOf(str).intValue();
		perfchart.setWeekType(weektype);
	
	}

	public int getWeekType(){
		return perfchart.getWeekType();
	}

	/**
	** Sets the bin frequency to be displayed.
	*/

	public void setFrequency(String str) {
		int freq;
		freq = Integer.valueOf(str).intValue();
		perfchart.setFrequency(freq);
	
	}

	public int getFrequency(){
		return perfchart.getFrequency();
	}

	/**
	** Sets the time trend type (Long/Short term)
	*/

	public void setTrendType(String str) {
		int lstTrend;
		lstTrend = Integer.valueOf(str).intValue();
		perfchart.setTrendType(lstTrend);
	}

	/**
	** Sets the operating system informtion for the bar graph title
	*/

	public void setOS(String newOS) {
		perfchart.setOS(newOS);	
	}

	/**
	** Sets the metric name for process graph
	*/

	public void setStrMetric(String str) {
		perfchart.setStrMetric(str);
	}

	/**
	** Sets the sub metric name for process graph
	*/

	public void setStrSubMetric(String str) {
		perfchart.setStrSubMetric(str);
	}
	



	/**
	**	Sets the Metric String from applet parameter list
	*/

	public void setMetric(String str) {
		int objmetric;
		objmetric = Integer.valueOf(str).intValue();
		perfchart.setMetric(objmetric);
	}

	/**
	**	Sets the Sub-Metric for the trend from applet parameter list only for trend
	*/

	public void setSubMetricTrend(String str) {
		int objsubmetric;
		objsubmetric = Integer.valueOf(str).intValue();

		perfchart.setSubMetric(objsubmetric);
	}

	/**
	**	Sets the GraphTitle from applet parameter list
	*/

	public void setGraphTitle(String str) {
		perfchart.setChartTitle(str);	
	}

	
	/**
	**	Sets the Graph Table from applet parameter list.
	*/

	public void setGraphTable(String str) {
		perfchart.setGraphTable(str);	
	}

	/**
	**	Sets the iteme name from applet parameter list.
	*/

	public void setItemName(String str) {
		perfchart.setItemName(str);
	}
	
		

	/**
	**	Sets the From Date for the applet
	*/

	public void setFDate(String str) {
		perfchart.setFromDate(str);	
	}
	
	/**
	**	Sets the To Date for the applet
	*/

	public void setTDate(String str) {
		perfchart.setToDate(str);	
	}
	
	
	/**
	**	Sets the SubMetric ID from applet parameter list only for process graph
	*/

	public int setSubMetric(String str) {
		
		// A missing or empty parameter leaves the chart untouched and reports 1.
		if (str == null || str.equals(""))  // if there is no parameter supplied then return 1
		{
		   return 1;		 	
		}
		
		// Chart type 3 keeps the sub metric as text and always returns 1. Other types need an
		// integer string, and NumberFormatException reaches the caller.
		if (perfchart.getChartType() == 3)	
		{
			perfchart.setStrSubMetric(str);
			return 1;
		}
		else
		{
			perfchart.setSubMetric(Integer.valueOf(str).intValue());
			return perfchart.getSubMetric();
		}
		
	}

	/**
	**	Sets the Graph Style which can be STACKED /OVERLAY from applet parameter list
	*/

	

	public void setGraphStyle(String GType){
		
		perfchart.setGraphStyle(Integer.valueOf(GType).intValue());
		
	}

	/**
	** Sets the Chart Type
	*/

	public void setChartType(String GType){
		perfchart.setChartType(Integer.valueOf(GType).intValue());	
	}

	/**
	** Sets the  Series Count based on the duration of the graph
	*/


	public void setSeriesCount(String SCount){
		perfchart.setSeriesCount(Integer.valueOf(SCount).intValue());	
	}

	/**************************************************************************
	**
	** Helper methods: Used to extract complex formatted information and set it
	**		in the TrackitChart Object
	**
	** This method resets the time id in the Trackit chart object and
	**	returns a fixed earliest date.
	**	
	**	The earliest time string should be passed as the strTime parameter
	**	
	**		(ISO_Date | Epoch_Time) ~ Formatted_Time_String
	**				
	*/

	public Date parseTimeString(String strTime) 
	{
		int count;
		int nYear 	= 1999;
		int	nMonth 	= 1;
		int nDay	= 1;	
		int nHour	= 0;
		int nMin	= 0;
		int nTimeId = 1;
		int	nEarliestTimeId = 1;

		System.out.println("Parse Time : " + strTime);

		//This is to split the timestring based on the ~. 
		StringTokenizer st1 = new StringTokenizer(strTime, "~");

		count = st1.countTokens();

		st1=null;
		
		StringTokenizer st = new StringTokenizer(strTime, ":~");
		
		Date earliestDate=null;
		
		// The time id is reset to 0 whatever strTime holds.
		perfchart.setTimeId(0);
		Date tb = new Date(2003-1900,8-1,14,0,0,0);
		
		earliestDate = tb;
		
		st=null;
		System.gc();
		
		System.out.println("EarliestDate = " + earliestDate);

		// Every call returns the same fixed date, whatever the input.
		return earliestDate;
	}


	/**
	**	Resets the chart and redraws it from the current parameters,
	**	running with the applet's privileges.
	*/

	public void privPlotTheGraph(){
		
		// doPrivileged makes the redraw, including the URL data fetch in UpdateGraph, run under
		// the applet's own permissions rather than those of the code that called in.
		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				System.out.println("trackitgraph.plot...");
				sPane.setVisible(false);
				validate();
				repaint();
				perfchart.Reset();
				
				// isSwitching is true only while reset runs, so a changeChart fired by that reset
				// sets isZoomed instead of adding the zoom button. isZoomed is then cleared,
				// leaving the chart unzoomed.
				isSwitching = true;
				perfchart.reset();
				isSwitching = false;
				isZoomed = false;
				
				UpdateGraph(perfchart.getChartType());
				validate();
				repaint();
				return null;
			}
		});
								
	}
	
	
public void PlotTheGraph() throws Exception{
		
		// This only queues the redraw on the AWT event thread and returns at once. Errors raised
		// while plotting never reach this caller; check GetErrorFlag afterwards instead.
		EventQueue.invokeLater(
			new Runnable() {
				public void run() {
					privPlotTheGraph();
				}
			});
	}

public void PlotTheGraphNoPriv() throws Exception{


	sPane.setVisible(false);
	this.validate();
	this.repaint();
	// Same steps as privPlotTheGraph, but run at once on the calling thread and without
	// privileges.
	perfchart.Reset();
	
	isSwitching = true;
	perfchart.reset();
	isSwitching = false;
	isZoomed = false;
	
	UpdateGraph(perfchart.getChartType());
	this.validate();
	this.repaint();
	
	}

	public void UpdateGraph(int graphtype) {
		
		// Cleared on entry so GetErrorFlag reflects only the most recent update.
		ErrorFlag = 0;
		
		try{
			System.out.println("UpdateGraph");
		
			
			// force the data to be reinitialised
			perfchart.Reset();

			perfchart.TrendGetGraphLabel();

			perfchart.setChartHeader();

			perfchart.SetPlotType();

			perfchart.setTrendType();

			System.out.println("dFdate = " + perfchart.dFDate);

			String dataOpts = perfchart.getRequestString();

			
			if (strRootURL.equals("http://")) { 
			    	strRootURL = "http://localhost";
			}

			String ReqStr = strRootURL + dataOpts;
			
			System.out.println(ReqStr);

			JCURLDataSource uData = new JCURLDataSource(ReqStr);
			// Style 2 sets the graph period before the data source is attached.
			if (perfchart.getGraphStyle() == 2 ) {
				perfchart.SetGraphPeriod();
			}
			
			// The trigger and chart listener are registered on every update, before the data
			// source is attached.
			perfchart.getDataView(0).setAutoLabel(false);
			 perfchart.setTrigger(0,new EventTrigger(0, 1));
			 perfchart.addChartListener(this);
			perfchart.getDataView(0).setDataSource(uData);
		
			perfchart.setColors();

			// rotate the x axis annotations by 90 degrees
			if ("3".equals(perfchart.getStrMetric()))
			{
				// The X axis labels are rotated only when the metric string is "3".
				perfchart.getChartArea().getXAxis(0).setAnnotationRotation(90); 	
			}
				
			 //Set up the Header Legends
			perfchart.setLegend(legendPanel);
		
			// set up the y axis values
			perfchart.setYAxisValues();
				
			// remove the zoom button
			if (perfchart.getGraphStyle() != 3)
			{
				removeZoomButton();				
			}

			validate();
			
			uData = null;

		}
		catch (OutOfMemoryError eMem) 
		{
			System.out.println("trackitGraph: Out of memory exception");


			// Detaching the data source and hiding the chart keeps a partly loaded chart from
			// being drawn. The array and IO branches below leave the chart visible.
			perfchart.getDataView(0).setDataSource(null);
			perfchart.setVisible(false);

			// Dump the exception stack
			eMem.printStackTrace(System.out);
			ErrorFlag = 1;
		}
		catch (ArrayIndexOutOfBoundsException eArr) 
		{ 
			System.out.println("trackitGraph: Out of bounds array exception");
			eArr.printStackTrace(System.out);
			ErrorFlag = 1;
		}
		catch (IOException ex) 
		{
			System.out.println("trackitGraph: IO Exception");  // Catch IO Exceptions and display
			ex.printStackTrace(System.out);
			ErrorFlag = 1;
		}
		catch (Exception e) 
		{
			System.out.println("trackitGraph: Exeception");  // Catch Exceptions and display

			// disable the chart
			perfchart.getDataView(0).setDataSource(null);
			perfchart.setVisible(false);

			// Dump the exception stack
			e.printStackTrace(System.out);
			ErrorFlag = 1;
		}
	}
	
	public int GetErrorFlag() {
		return ErrorFlag;
	}

	/**
	** Returns the applet parameter, or the default when it is not set.
	*/

	public String getParameter(String key, String deflt) 
	{
		// Only a missing parameter gets the default; an empty string is returned as it is.
		return getParameter(key) != null ? getParameter(key) : deflt;
	}

	/**
	** read the in parameters and call relevant methods to set the 
	**	chart class variables.
	*/
	public void ReadInParameters() 
	{
		String strOutput;
	
		System.out.println("ReadInParameters");

	    // Any failure stops reading at that parameter, and every later parameter keeps its value
	    // from tgraph.
	    try 
	    {	
			// object id	
			strOutput = getParameter("ObjectId", "0");
			// new Integer throws NumberFormatException for non-numeric text, which the catch below
			// handles.
			perfchart.setObjectId(new Integer(strOutput));

			// object name
			strOutput = getParameter("ObjectName", "");
			perfchart.setObjectName(strOutput);

			System.out.println("ObjectName = " +strOutput);
			// graphtitle	
			strOutput = getParameter("GraphTitle", "");
			perfchart.setChartTitle(strOutput);

			System.out.println("GraphTitle = " +strOutput);
			// From day
			strOutput = getParameter("FDay", "1");
			perfchart.setFDay(new Integer(strOutput));

			System.out.println("FDay = " +strOutput);

			// From month
			strOutput = getParameter("FMonth", "1");
			perfchart.setFMonth(new Integer(strOutput));

			System.out.println("FMonth = " +strOutput);

	  		// From year
			strOutput = getParameter("FYear", "2000");
			perfchart.setFYear(new Integer(strOutput));

			System.out.println("FYear = " +strOutput);
	  
			
			// To day
			strOutput = getParameter("TDay", "1");
			perfchart.setTDay(new Integer(strOutput));

			System.out.println("TDay = " +strOutput);

			// To Month
			strOutput = getParameter("TMonth", "1");
			perfchart.setTMonth(new Integer(strOutput));

			System.out.println("TMonth = " +strOutput);

		
			// To Year
			strOutput = getParameter("TYear", "2000");
			perfchart.setTYear(new Integer(strOutput));

			System.out.println("TYear = " +strOutput);

			// chart type
			strOutput = getParameter("ChartType", "1");
			perfchart.setChartType(new Integer(strOutput));

			System.out.println("ChartType = " +strOutput);	
				
			// metric id
			strOutput = getParameter("Metric", "1");
			perfchart.setMetric(new Integer(strOutput));

			System.out.println("Metric = " +strOutput);

			// day type
			strOutput = getParameter("DayType", "0");
			perfchart.setDayType(new Integer(strOutput));
			
			// week type
			strOutput = getParameter("WeekType", "0");
			perfchart.setWeekType(new Integer(strOutput));

			// frequency count
			strOutput = getParameter("Frequency", "0");
			perfchart.setFrequency( new Integer(strOutput));

			// sub metric
			strOutput = getParameter("SubMetric", "1");

			// Type 3 keeps the sub metric as text through setSubMetric. Type 5 also goes through
			// setSubMetric, which parses it as an integer because the type is not 3. Every other
			// type parses it through setSubMetricTrend.
			if (perfchart.getChartType() == 3)
				 setSubMetric(strOutput);
			else if (perfchart.getChartType() != 5 ){
				 setSubMetricTrend(strOutput);
			}else{
				setSubMetric(strOutput);
		  	 }

			
	
			// timeid; process charts keep the sub metric value here
			if (perfchart.getChartType() != 5){
				// For chart type 5, the TimeId parameter is not read.
				strOutput = getParameter("TimeId", "1");
			}
			
			// When the chart type is 5, strOutput still holds the SubMetric string here, so the
			// time id takes the sub metric value. A non-numeric value throws, and the catch below
			// then skips TimeStr and GraphStyle.
			perfchart.setTimeId(new Integer(strOutput));
			
			strOutput = getParameter("TimeStr", "");
			perfchart.setTimeString(strOutput);
			
			strOutput = getParameter("GraphStyle", "1");
			System.out.println("Finished Processing Parameters - setting graph style");
			perfchart.setGraphStyle(new Integer(strOutput));

	     } catch (Exception e){ e.printStackTrace(); }

	}
}

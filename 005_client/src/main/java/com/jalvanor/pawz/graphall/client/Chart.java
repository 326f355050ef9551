/*
 * Builds and draws a time-series chart from a ChartData object on top of the chart library's
 * JCChart. The constructor stores the data, initChart sets up a time x axis and two y axes
 * (primary for data view 0, overlay for data view 1), and drawChart builds one view per side from
 * the graph type strings and the primaryOp/secondaryOp choice, then sets the axis limits. Series
 * visibility and colors come from the ChartData lists colorVect, isSeriesOverlay and isMasked,
 * read at the same index as seriesData. A pie type sends drawing to drawPieChart, which reuses
 * view 0, and it turns off the zoom rubber band. Mouse press, drag and release draw an XOR
 * rectangle and then zoom the axes, while picking a pie slice shows a popup label that a Swing
 * timer hides.
 */
package com.jalvanor.pawz.graphall.client;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartLabelManager;
import com.klg.jclass.chart.JCDataCoord;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.JCPickEvent;
import com.klg.jclass.chart.JCPickListener;
import com.klg.jclass.chart.JCPieChartFormat;
import com.klg.jclass.chart.data.JCDefaultDataSource;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Chart.java
 *
 * Description: 
 * This class handles all the details about drawing the chart. It creates the ChartDataView(s), does Chart Tunes,
 * applies the drawing Ops, figures out chart types and puts it all together and draws it onto the Chart Panel.
 * 
 * 
 */

public class Chart extends JCChart implements java.awt.event.ActionListener, JCPickListener, Cloneable{

	/**
	 * Created when the class is initialized and shared by every chart; the Average and Total views
	 * use it as the x-axis time base instead of FillZero.FirstMostDate.
	 */
	public static Date startDate = new Date();
	/**
	 * Equals the number of entries in colors; palette indexes are taken modulo this value so they
	 * stay inside the array.
	 */
	public static final int MAXCOLORS = 16;
	public ChartData chartData = null;
	public ChartDataViewMain chartDataViewMain = null;
	public ChartDataViewOverlay chartDataViewOverlay = null;
	public SeriesTabModel serTableModel; 
	public com.klg.jclass.chart.JCAxis yaxisMain = null;
	public com.klg.jclass.chart.JCAxis yaxisOverlay = null;
	public com.klg.jclass.chart.JCAxis xaxis = null;
	/**
	 * Data coordinates of the drag start in view 0 (mouseStartM) and view 1 (mouseStartO);
	 * startDrag sets each only when that side has series, and endDrag reads each under the same
	 * condition.
	 */
	public JCDataCoord mouseStartM;
	public JCDataCoord mouseStartO;;
	/**
	 * Pixel position of the mouse press; showDrag and endDrag measure the rubber band from it.
	 */
	public Point DragStart = null;
	/**
	 * The rectangle currently XOR-drawn on screen, or null when none is shown; drawing it a second
	 * time erases it.
	 */
	public Rectangle last = null;
	/**
	 * Graph type names translated by chartType; these defaults are what the constructor draws
	 * with.
	 */
	public String pri_graphType = "STACKING_AREA";
	public String overlay_graphType = "PLOT";
	/**
	 * Picks the draw method drawChart calls for each side: "None", "Average" or "Total". Any other
	 * value draws nothing for that side.
	 */
	public String primaryOp = "None";
	public String secondaryOp = "None";
	public String graph = null;
	public int id  = -1; 
	/**
	 * 1 when the primary side is drawn as a pie, 2 when the overlay side is; drawPieChart chooses
	 * its data source from this.
	 */
	private int pieChart = 0;
	/**
	 * Runs as a field initializer, after the superclass constructor and before the constructor
	 * body, so the manager exists when initChart adds the popup label.
	 */
	public JCChartLabelManager clm = getChartLabelManager();
	public ChartPanel cp = null;
	/**
	 * Set by a completed zoom drag; while it is true drawChart leaves every axis limit as the zoom
	 * set it.
	 */
	public boolean zoomOn = false;
	/**
	 * Popup label for pie picks; triggerPopupLabel creates it, and pick fills, shows and times it.
	 */
	public JCChartLabel pick_cl = null;
	public javax.swing.Timer timer = null;
	public JLabel pieLabel = null;
	/**
	 * Serves only as a holder for the HTML text that pick builds for the popup.
	 */
	public javax.swing.JTextArea textArea = null;
	/**
	 * Per-side y maximum used when ChartData gives no positive limit; this class never assigns
	 * them, and 0.0 is treated as unset.
	 */
	public double serYmaxMain, serYmaxOverlay;
	Font f = new Font("Courier", Font.BOLD, 24);
	/**
	 * Palette for the derived Average and Total series, indexed by the size of colorVect plus a
	 * fixed offset per series.
	 */
	public static final Color[] colors = {
		new Color(50, 205, 50),  // limegreen smooth
		new Color(173, 216, 230), // lightblue
		new Color(160, 32, 240), //purple
		new Color(255,0,0),
		new Color(0,255,0),
		new Color(0,0,255),
		new Color(0,255,255),
		new Color(255,165,0),
		new Color(255,105,180),
		new Color(255,255,0),
		new Color(0,0,128),
		new Color(245,222,179),
		new Color(64,128,128),
		new Color(128,128,0),
		new Color(240,255,240),
		new Color(255,215,0)
	};

	/**
	 * Constructor
	 * @param chartData The chart data to draw
	 */
	public Chart(ChartData chartData) {
		// Field initializers run right after this call, so the first drawChart sees the defaults:
		// stacking-area primary, plot overlay, and no operation on either side.
		super();	
		// Put the chartData in a member variable
		this.chartData = chartData;
		// Initiliaze the composite chart components and the main chart
		initChart();
		// Add the main chart to the composite chart
		drawChart();
	} // Chart Constructor

	/**++++++++++
	*initChart draws the axes and sets some Chart Tunes
	*++++++++++*/

	public void initChart(){
		// Setup Event triggers
		this.setTrigger(0, new EventTrigger(4, 6));
		this.setTrigger(1, new EventTrigger(4, 6));

		// triggers popup for pie Charts
		triggerPopupLabel();
		
		// X Axis
		if (this.xaxis == null) this.xaxis = this.getChartArea().getXAxis(0);
		this.xaxis.setAnnotationMethod(2);
		// one minute per time unit
		this.xaxis.setTimeUnit(60000L);

		// The Y Axis

		// Primary Y Axis
		this.yaxisMain = this.getChartArea().getYAxis(0); 
		this.yaxisMain.setVertical(true);
		this.yaxisMain.setTitle(new JCAxisTitle("Primary Scale"));
		this.yaxisMain.getTitle().setPlacement(2);
		this.yaxisMain.getTitle().setRotation(3); 
		this.yaxisMain.setAnnotationMethod(0);
		this.yaxisMain.setPlacement(1);
		
		// Secondary Overlay Axis
		this.yaxisOverlay = new com.klg.jclass.chart.JCAxis();
		this.yaxisOverlay.setVertical(true);
		this.yaxisOverlay.setTitle(new JCAxisTitle("Overlay Scale"));
		this.yaxisOverlay.getTitle().setPlacement(1);
		this.yaxisOverlay.getTitle().setRotation(1);
		// The overlay axis is built here and installed as y axis 1; every overlay draw method
		// attaches view 1 to it.
		this.getChartArea().setYAxis(1,this.yaxisOverlay);
		this.yaxisOverlay.setPlacement(2);
		this.yaxisOverlay.setAnnotationMethod(0);

		// Put a line around the entire chart
		this.getChartArea().setAxisBoundingBox(true);
		this.getChartArea().setVisible(true); 

		this.setBackground(Color.white);

	} // initChart

	/**++++++++++++++
	* draws the primary and overlay charts and sets the axis limits
	*+++++++++++++++*/
   
	public void drawChart() {
		
		// Add the chart to the composite chart and draw it
		if (this.chartType(this.overlay_graphType) != 11)
		{
			// The main side is drawn only when the overlay type is not pie, and the overlay side
			// only when the primary type is not pie, so a pie on one side keeps the other side's
			// view from being built.
			if(this.primaryOp.equals("None")) drawMainChart();
			if(this.primaryOp.equals("Average")) drawMainAverageChart();
			if(this.primaryOp.equals("Total")) drawMainTotalChart();
		}
		if(this.chartType(this.pri_graphType) != 11)
		{
			if(this.secondaryOp.equals("None")) drawOverlayChart();
			if(this.secondaryOp.equals("Average")) drawOverlayAverageChart();
			if(this.secondaryOp.equals("Total")) drawOverlayTotalChart();
		}
		// While zoomed this whole block is skipped so a redraw keeps the zoom; otherwise x returns
		// to its default range and both y axes start at 0.
		if(!this.zoomOn)
		{
			this.xaxis.setMinIsDefault(true);
			this.xaxis.setMaxIsDefault(true);
			this.yaxisMain.setMin(0.0);
			this.yaxisOverlay.setMin(0.0);
	
			// Main maximum precedence: a positive ChartData.yMaxMain, then a nonzero serYmaxMain,
			// then the library default. For example, yMaxMain 0 and serYmaxMain 80 give a maximum
			// of 80.
			if(this.chartData.yMaxMain > 0.0) //  Y Max is defined
			{
				this.yaxisMain.setMax(this.chartData.yMaxMain);
			}
			else
			{
				if(this.serYmaxMain != 0.0) 
				{
					double maxMain = serYmaxMain;
					this.yaxisMain.setMax(maxMain);
				}
				else 
				{
					this.yaxisMain.setMaxIsDefault(true);
				}

			}
			// The overlay axis maximum is handled only when overlay series exist; a positive
			// yMaxOverlay wins over everything below.
			if(this.chartData.numOverlay > 0)
			{
				if(this.chartData.yMaxOverlay > 0.0) //  Y Max is defined
				{
					this.yaxisOverlay.setMax(this.chartData.yMaxOverlay);
				}
				else 
				{
					// With primary series present, the overlay maximum uses serYmaxOverlay or the
					// default, and the main maximum is applied again with the same precedence as
					// above.
					if(this.chartData.numMain > 0)
					{
						double maxMain = this.yaxisMain.getMax();
						if(this.serYmaxMain != 0.0) maxMain = this.serYmaxMain;
						double maxOverlay = this.yaxisOverlay.getMax();
						if(this.serYmaxOverlay != 0.0) 
						{
							maxOverlay = this.serYmaxOverlay;
							this.yaxisOverlay.setMax(maxOverlay); 
						}
						else 
						{
							this.yaxisOverlay.setMaxIsDefault(true); 
						}
		
						if(this.chartData.yMaxMain > 0.0) //  Y Max is defined
						{
							maxMain = this.chartData.yMaxMain;
							this.yaxisMain.setMax(maxMain);
						}
						else 
						{
							if(this.serYmaxMain != 0.0) 
							{
								maxMain = this.serYmaxMain;
								this.yaxisMain.setMax(maxMain);
							}
							else this.yaxisMain.setMaxIsDefault(true);
		
						}
					}
		
					else  // no primary series
					{
						// Without primary series only the overlay axis is limited; the value read
						// from getMax is replaced when serYmaxOverlay is nonzero.
						double maxOverlay = this.yaxisOverlay.getMax();
						if(this.serYmaxOverlay != 0.0) 
						{
							maxOverlay = serYmaxOverlay;
							this.yaxisOverlay.setMax(maxOverlay); 
						}
						else 
						{
							this.yaxisOverlay.setMaxIsDefault(true); 
						}
					}
				}
			}
		}

	} // drawChart

	/**++++++++++
	 * draws the main data Line, Bar, Area, and Stacked Area charts
	 * 
	 * ++++++++++*/

	public void drawMainChart() {

		// A pie primary type goes to drawPieChart instead of building a new view.
		if(this.chartType(this.pri_graphType) != 11)
		{
			
			// Each call builds a fresh view with its own data source and installs it as data view
			// 0 further down.
			this.chartDataViewMain = new ChartDataViewMain();
			this.chartDataViewMain.setChartType(chartType(this.pri_graphType));
			this.chartDataViewMain.setDataSource(new MainDataSource(this.chartData));
			this.chartDataViewMain.setXAxis(this.xaxis);
			this.chartDataViewMain.setYAxis(this.yaxisMain);
	
			if (this.chartData.numMain > 0)
			{
				this.yaxisMain.setVisible(true);
			}
			else this.yaxisMain.setVisible(false);

			// j is the position among non-overlay series and serves as the view's series index:
			// overlay flags false, true, false map seriesData entries 0 and 2 to view series 0 and
			// 1.
			int j = 0; // to skip overlay series
			for(int i = 0; i < this.chartData.seriesData.size(); i++)
			{
				// All three lists are read at index i, so each needs at least as many entries as
				// seriesData, and a null Boolean entry fails on unboxing.
				Color selColor = (Color)this.chartData.colorVect.get(i);
				Boolean overlay = (Boolean)this.chartData.isSeriesOverlay.get(i);
				Boolean masked = (Boolean)this.chartData.isMasked.get(i);
				if (!overlay)
				{
					ChartDataViewSeries s = this.chartDataViewMain.getSeries(j);
					// A series is drawn only when its isMasked flag is true and the primary side
					// has series; a hidden series is also removed from the legend and excluded.
					if(!masked || this.chartData.numMain == 0)
					{
						s.setVisible(false);
						s.setVisibleInLegend(false);
						s.setIncluded(false);
					}
					else
					{
						// For PLOT (type 0) the symbol takes the line color; the other types color
						// line and fill.
						if(chartType(this.pri_graphType) == 0) 
						{
							s.getStyle().getSymbolStyle().setShape(0);
							s.getStyle().getLineStyle().setColor(selColor);
							s.getStyle().getSymbolStyle().setColor(selColor);
						}
						else
						{
							s.getStyle().getLineStyle().setColor(selColor);
							s.getStyle().getFillStyle().setColor(selColor);
						}
					}
					// j advances for every non-overlay series, shown or hidden, so it stays
					// aligned with the view's series.
					j++;
				}
			}
			// Raw series use FillZero.FirstMostDate as the time base, while the Average and Total
			// views use Chart.startDate.
			this.xaxis.setTimeBase(FillZero.FirstMostDate);
			this.setDataView(0,this.chartDataViewMain);
			this.repaint();
			this.chartDataViewMain.setFastUpdate(true);
		}
		else // Pie Graph
		{
				// Marks the primary side as the pie source before drawPieChart reads it.
				this.pieChart = 1;
				this.drawPieChart();

		}

	}

	/**++++++++++
	 * draws the overlay data Line, Bar, Area and Stacked Area charts
	 * ++++++++++*/

	public void drawOverlayChart() {

		if(this.chartType(this.overlay_graphType) != 11)
		{
			
			this.chartDataViewOverlay = new ChartDataViewOverlay();
			this.chartDataViewOverlay.setChartType(chartType(this.overlay_graphType));
			this.chartDataViewOverlay.setDataSource(new OverlayDataSource(this.chartData));
			this.chartDataViewOverlay.setXAxis(this.xaxis);
			this.chartDataViewOverlay.setYAxis(this.yaxisOverlay);
			
			if (this.chartData.numOverlay > 0)
			{
				this.yaxisOverlay.setVisible(true);
			}
			else this.yaxisOverlay.setVisible(false);

			// Same alignment as in drawMainChart, but counting only overlay series.
			int j = 0; // to skip main series
			for(int i = 0; i < this.chartData.seriesData.size(); i++)
			{
				Color selColor = (Color)this.chartData.colorVect.get(i);
				Boolean overlay = (Boolean)this.chartData.isSeriesOverlay.get(i);
				Boolean masked = (Boolean)this.chartData.isMasked.get(i);
				if (overlay)
				{
					ChartDataViewSeries s = this.chartDataViewOverlay.getSeries(j);
	
					// Unlike the main side, overlay series are hidden only by their isMasked flag,
					// not by numOverlay being zero.
					if(!masked) 
					{
						s.setVisible(false);
						s.setVisibleInLegend(false);
						s.setIncluded(false);
					}
					else 
					{
						if(chartType(this.overlay_graphType) == 0) 
						{
							s.getStyle().getSymbolStyle().setShape(0);
							s.getStyle().getSymbolStyle().setColor(selColor);
							s.getStyle().getLineStyle().setColor(selColor);
						}
						else
						{
							s.getStyle().getLineStyle().setColor(selColor);
							s.getStyle().getFillStyle().setColor(selColor);
						}
					}
					j++;
				}
			}
			this.xaxis.setTimeBase(FillZero.FirstMostDate);
			// Overlay views always go in slot 1, which is tied to the overlay y axis.
			this.setDataView(1,this.chartDataViewOverlay);
			this.repaint();
			this.chartDataViewOverlay.setFastUpdate(true);
		}
		else //pie
		{
			// 2 makes drawPieChart use OverlayPieDataSource.
			this.pieChart = 2;
			this.drawPieChart();
			
		}
		this.repaint();
	}
	/**++++++++++
	 * draws the main Average data Line, Bar, Area, and Stacked Area charts
	 * 
	 * ++++++++++*/

	public void drawMainAverageChart() {

		if(this.chartType(this.pri_graphType) != 11)
		{
			
			this.chartDataViewMain = new ChartDataViewMain();
			this.chartDataViewMain.setChartType(chartType(this.pri_graphType));
			// The average data source feeds a single series, so only series 0 is labelled and
			// styled.
			MainAverageDataSource mads = new MainAverageDataSource(this.chartData);
			this.chartDataViewMain.setDataSource(mads);
			this.chartDataViewMain.setXAxis(this.xaxis);
			this.chartDataViewMain.setYAxis(this.yaxisMain);
	
			// Unlike drawMainChart, the axis is shown without checking numMain.
			this.yaxisMain.setVisible(true);
			ChartDataViewSeries s = chartDataViewMain.getSeries(0);
			s.setLabel(mads.label.toString());
			// Offset 1 here, 2 for the main total, 3 and 4 for the overlay average and total keep
			// the four derived series on different palette entries. With 14 entries in colorVect
			// they get 15, 0, 1 and 2.
			Color selColor = colors[(this.chartData.colorVect.size()+1) % MAXCOLORS];
			
						if(chartType(this.pri_graphType) == 0) 
						{
							s.getStyle().getSymbolStyle().setShape(0);
							s.getStyle().getLineStyle().setColor(selColor);
							s.getStyle().getSymbolStyle().setColor(selColor);
						}
						else
						{
							s.getStyle().getLineStyle().setColor(selColor);
							s.getStyle().getFillStyle().setColor(selColor);
						}
					// Derived series are timed from Chart.startDate.
					this.xaxis.setTimeBase(Chart.startDate);
					this.setDataView(0,this.chartDataViewMain);
					this.repaint();
					this.chartDataViewMain.setFastUpdate(true);
		}
		else // Pie Graph
		{
				this.pieChart = 1;
				this.drawPieChart();

		}

	}

	/**++++++++++
	 * draws the main Total data Line, Bar, Area, and Stacked Area charts
	 * 
	 * ++++++++++*/

	public void drawMainTotalChart() {

		if(this.chartType(this.pri_graphType) != 11)
		{
			
			this.chartDataViewMain = new ChartDataViewMain();
			this.chartDataViewMain.setChartType(chartType(this.pri_graphType));
			// Same steps as drawMainAverageChart, with the total data source and palette offset 2.
			MainTotalDataSource mtds = new MainTotalDataSource(this.chartData);
			this.chartDataViewMain.setDataSource(mtds);
			this.chartDataViewMain.setXAxis(this.xaxis);
			this.chartDataViewMain.setYAxis(this.yaxisMain);
	
			this.yaxisMain.setVisible(true);
			ChartDataViewSeries s = chartDataViewMain.getSeries(0);
			s.setLabel(mtds.label.toString());
			Color selColor = colors[(this.chartData.colorVect.size()+2) % MAXCOLORS];
			
						if(chartType(this.pri_graphType) == 0) 
						{
							s.getStyle().getSymbolStyle().setShape(0);
							s.getStyle().getLineStyle().setColor(selColor);
							s.getStyle().getSymbolStyle().setColor(selColor);
						}
						else
						{
							s.getStyle().getLineStyle().setColor(selColor);
							s.getStyle().getFillStyle().setColor(selColor);
						}
			
					this.xaxis.setTimeBase(Chart.startDate);
					this.setDataView(0,this.chartDataViewMain);
					this.repaint();
					this.chartDataViewMain.setFastUpdate(true);
		}
		else // Pie Graph
		{
				this.pieChart = 1;
				this.drawPieChart();

		}

	}
	
	/**++++++++++
	 * draws the overlay Average data Line, Bar, Area and Stacked Area charts
	 * ++++++++++*/

	void drawOverlayAverageChart() {

		if(this.chartType(this.overlay_graphType) != 11)
		{
			
			this.chartDataViewOverlay = new ChartDataViewOverlay();
			this.chartDataViewOverlay.setChartType(chartType(this.overlay_graphType));
			// Overlay counterpart of drawMainAverageChart, using view 1, the overlay axis and
			// palette offset 3.
			OverlayAverageDataSource oads = new OverlayAverageDataSource(this.chartData);
			this.chartDataViewOverlay.setDataSource(oads);
			this.chartDataViewOverlay.setXAxis(this.xaxis);
			this.chartDataViewOverlay.setYAxis(this.yaxisOverlay);
			
			this.yaxisOverlay.setVisible(true);
			ChartDataViewSeries s = chartDataViewOverlay.getSeries(0);
			s.setLabel(oads.label.toString());
			Color selColor = colors[(this.chartData.colorVect.size()+3) % MAXCOLORS];
	
						if(chartType(this.overlay_graphType) == 0) 
						{
							s.getStyle().getSymbolStyle().setShape(0);
							s.getStyle().getSymbolStyle().setColor(selColor);
							s.getStyle().getLineStyle().setColor(selColor);
						}
						else
						{
							s.getStyle().getLineStyle().setColor(selColor);
							s.getStyle().getFillStyle().setColor(selColor);
						}
			this.xaxis.setTimeBase(Chart.startDate);
			this.setDataView(1,this.chartDataViewOverlay);
			this.repaint();
			this.chartDataViewOverlay.setFastUpdate(true);
		}
		else //pie
		{
			this.pieChart = 2;
			this.drawPieChart();
			
		}

	}

	/**++++++++++
	 * draws the overlay Total data Line, Bar, Area and Stacked Area charts
	 * ++++++++++*/

	void drawOverlayTotalChart() {

		if(this.chartType(this.overlay_graphType) != 11)
		{
			
			this.chartDataViewOverlay = new ChartDataViewOverlay();
			this.chartDataViewOverlay.setChartType(chartType(this.overlay_graphType));
			// Overlay total: view 1, overlay axis and palette offset 4, with the axis shown
			// regardless of numOverlay.
			OverlayTotalDataSource otds = new OverlayTotalDataSource(this.chartData);
			this.chartDataViewOverlay.setDataSource(otds);
			this.chartDataViewOverlay.setXAxis(this.xaxis);
			this.chartDataViewOverlay.setYAxis(this.yaxisOverlay);
			
			this.yaxisOverlay.setVisible(true);
			Color selColor = colors[(this.chartData.colorVect.size()+4) % MAXCOLORS];
			ChartDataViewSeries s = chartDataViewOverlay.getSeries(0);
			s.setLabel(otds.label.toString());
	
						if(chartType(this.overlay_graphType) == 0) 
						{
							s.getStyle().getSymbolStyle().setShape(0);
							s.getStyle().getSymbolStyle().setColor(selColor);
							s.getStyle().getLineStyle().setColor(selColor);
						}
						else
						{
							s.getStyle().getLineStyle().setColor(selColor);
							s.getStyle().getFillStyle().setColor(selColor);
						}
			this.xaxis.setTimeBase(Chart.startDate);
			this.setDataView(1,this.chartDataViewOverlay);
			this.repaint();
			this.chartDataViewOverlay.setFastUpdate(true);
		}
		else //pie
		{
			this.pieChart = 2;
			this.drawPieChart();
			
		}

	}
	/**
	 * mousePressed for drawing a zoom rubber band
	 * @param event MouseEvent that has x,y
	 */
	public void mousePressed(MouseEvent event) {

		// The superclass handler runs first so the chart's own event triggers still work; the
		// rubber band starts only when neither side is a pie.
		super.mousePressed(event);

		if (this.chartType(this.overlay_graphType) != 11 && this.chartType(this.pri_graphType) != 11) {
			int x = event.getX();
			int y = event.getY();
			DragStart = new Point(x, y);
			startDrag(x,y);
		}
	} // mousePressed

	// mouseDragged for drawing a zoom rubber band
	public void mouseDragged(MouseEvent event) {

		if (this.chartType(this.overlay_graphType) != 11 && this.chartType(this.pri_graphType) != 11) {
			int x = event.getX();
			int y = event.getY();
			// Drag events are ignored until a press has recorded DragStart.
			if (DragStart != null) {
				showDrag(x,y);
			}
		}

	} // mouseDragged
	
	// mouseReleased for drawing a zoom rubber band
	public void mouseReleased(MouseEvent event) {
		if (this.chartType(this.overlay_graphType) != 11 && this.chartType(this.pri_graphType) != 11) {
			int x = event.getX();
			int y = event.getY();
			
			// Mouse released, get rid of the drag rectangle outline
			if (DragStart != null) {
				// With a recorded press the zoom is applied; otherwise any rectangle left on
				// screen is erased by drawing it once more.
				endDrag(x,y);
			} else if (last != null) {
				drawRubberRegion(last);
				last = null;
			}
		}

	} // mouseReleased
	
	// startDrag
	public void startDrag(int x, int y)
	{
		// Pixels are mapped per view because each side has its own y axis; a side without series
		// keeps its previous start coordinate.
		if (this.chartData.numMain>0) this.mouseStartM = getDataView(0).map(x, y);
		if (this.chartData.numOverlay>0) this.mouseStartO=getDataView(1).map(x, y);
		last = null;
	}
	
	// showDrag
	public void showDrag(int x, int y)
	{
		int left, top;
		int width, height;

		// No horizontal movement means a zero-width rectangle, so nothing is drawn.
		if (x == DragStart.x)
			return;

		// Normalizes the corners so width and height are never negative: start (100,50) with the
		// mouse at (60,80) gives left 60, top 50, width 40, height 30.
		if (x > DragStart.x) {
			left = DragStart.x;
			width = x - DragStart.x;
		} else {
			left = x;
			width = DragStart.x - x;
		}
		if (y > DragStart.y) {
			top = DragStart.y;
			height = y - DragStart.y;
		} else {
			top = y;
			height = DragStart.y - y;
		}
		// In XOR mode the previous rectangle is drawn again to erase it before the new one is
		// drawn.
		if (last != null)
			drawRubberRegion(last);
		last = new Rectangle(left, top, width, height);
		drawRubberRegion(last);

	}

	// endDrag
	public void endDrag(int x, int y)
	{
		double startx = 0, endx = 0, startyM = 0, endyM = 0, startyO = 0, endyO = 0 ;

		// A horizontal move under 3 pixels counts as a click: the rectangle is erased and no axis
		// changes.
		if (Math.abs(x - DragStart.x) < 3) { // just a click, not a drag
			if (last != null)
				drawRubberRegion(last);
			

		} else // mouse dragged
			{
			last = null;

			if (this.chartData.numMain > 0) {

				JCDataCoord mouseEndM = getDataView(0).map(x, y);
				// Start and end are sorted so each axis range runs low to high whatever the drag
				// direction.
				if (mouseEndM.getX() > mouseStartM.getX()) {
					startx = mouseStartM.getX();
					endx = mouseEndM.getX();
				} else {
					startx = mouseEndM.getX();
					endx = mouseStartM.getX();
				}

				if (mouseEndM.getY() > mouseStartM.getY()) {
					startyM = mouseStartM.getY();
					endyM = mouseEndM.getY();
				} else {
					startyM = mouseEndM.getY();
					endyM = mouseStartM.getY();
				}

				// The maximum changes only when the range has height, and a negative lower bound
				// becomes 0: y from 40 down to -5 gives min 0 and max 40.
				if (endyM > startyM)
					this.yaxisMain.setMax(endyM);

				if (startyM < 0.00)
					this.yaxisMain.setMin(0.0);
				else
					this.yaxisMain.setMin(startyM);

			} // primary series are selected

			// This block runs after the main one, so when both sides have series the x range comes
			// from the overlay view's mapping.
			if (this.chartData.numOverlay > 0) {

				JCDataCoord mouseEndO = getDataView(1).map(x, y);
				if (mouseEndO.getX() > mouseStartO.getX()) {
					startx = mouseStartO.getX();
					endx = mouseEndO.getX();
				} else {
					startx = mouseEndO.getX();
					endx = mouseStartO.getX();
				}

				if (mouseEndO.getY() > mouseStartO.getY()) {
					startyO = mouseStartO.getY();
					endyO = mouseEndO.getY();
				} else {
					startyO = mouseEndO.getY();
					endyO = mouseStartO.getY();
				}

				if (endyO > startyO) {
					this.yaxisOverlay.setMax(endyO);
				}

				if (startyO < 0.00) 
				this.yaxisOverlay.setMin(0.0);

				else this.yaxisOverlay.setMin(startyO);

			} // overlay series are selected

			// If neither side has series, startx and endx are both still 0 here.
			this.xaxis.setMin(startx);
			this.xaxis.setMax(endx);

			// zoomOn stops drawChart from resetting these limits on later redraws.
			this.zoomOn = true;
			this.setBatched(false);
		}

	}

	// drawRubberBand 
	public void drawRubberRegion(Rectangle rect) {

		// XOR mode against white makes a second draw of the same rectangle restore the pixels
		// under it, which is how the rubber band is erased.
		if (this.chartType(this.overlay_graphType) != 11 && this.chartType(this.pri_graphType) != 11) {
			Graphics gc = this.getGraphics();
			gc.setXORMode(Color.white);
			gc.drawRect(rect.x, rect.y, rect.width, rect.height);
			gc.dispose();
		}
	} // drawRubberRegion

	/**++++++++++
	 * Simple translator for getting the chart type right
	 * @return  as an int indicating the chart type
	 * ++++++++++*/

	public int chartType(String type){

		// Maps graph type names to the library chart-type numbers used throughout this class,
		// where 11 is handled as pie. An unknown name falls through to 0, the same as PLOT, and a
		// null name throws NullPointerException.
		int chtype = 0;
		if (type.equals("PLOT"))
		{
			chtype = 0;
		}
		else if (type.equals("STACKING_AREA"))
		{
			chtype = 12;
		}
		else if (type.equals("BAR"))
		{
			chtype = 9;
		}
		else if (type.equals("STACKING_BAR"))
		{
			chtype = 10;
		}
		else if (type.equals("PIE"))
		{
			chtype = 11;
		}
		else if (type.equals("AREA"))
		{
			chtype = 8;
		}
	return chtype;
	}
	
	public void drawPieChart(){

	    this.setTrigger(0, new EventTrigger(0, 4));

		// Both pie cases reuse data view 0, so an overlay pie is also placed in slot 0.
		ChartDataView chartDataViewPie = this.getDataView(0);
		// elevate the 3D pie chart
		this.getChartArea().setElevation(5);
		int j = 0;
		// pieChart 1 takes the primary series; any other value takes the overlay series.
		if(this.pieChart == 1)
		{
			chartDataViewPie.setChartType(chartType(this.pri_graphType));
			MainPieDataSource mpds = new MainPieDataSource(this.chartData);
			// The pie source's y values and its point and series labels are wrapped in a default
			// data source that the view reads.
			chartDataViewPie.setDataSource( new JCDefaultDataSource(null, mpds.y, mpds.pLabels, mpds.sLabels, "ECPGF"));  
		
			// Only primary series whose isMasked flag is true are colored, with j counting them in
			// seriesData order to match the pie view's series.
			for(int i = 0; i < this.chartData.seriesData.size(); i++)
			{
				Boolean overlay = (Boolean)this.chartData.isSeriesOverlay.get(i);
				Boolean mask = (Boolean)this.chartData.isMasked.get(i);
				if (!overlay && mask)
				{
					Color selColor = (Color)this.chartData.colorVect.get(i);
					ChartDataViewSeries s = chartDataViewPie.getSeries(j);
					s.getStyle().getFillStyle().setColor(selColor);
					j++;
				}
			}
		}	
		else
		{
			chartDataViewPie.setChartType(chartType(this.overlay_graphType));
			OverlayPieDataSource opds = new OverlayPieDataSource(this.chartData);
			chartDataViewPie.setDataSource( new JCDefaultDataSource(null, opds.y, opds.pLabels, opds.sLabels, "ECPGF"));  

			for(int i = 0; i < this.chartData.seriesData.size(); i++)
			{
				Boolean overlay = (Boolean)this.chartData.isSeriesOverlay.get(i);
				Boolean mask = (Boolean)this.chartData.isMasked.get(i);
				// Same counting as the primary branch, over overlay series whose isMasked flag is
				// true.
				if (overlay && mask)
				{
					Color selColor = (Color)this.chartData.colorVect.get(i);
					ChartDataViewSeries s = chartDataViewPie.getSeries(j);
					s.getStyle().getFillStyle().setColor(selColor);
					j++;
				}
			}
		}

		JCPieChartFormat jcpf = (JCPieChartFormat)chartDataViewPie.getChartFormat(11);
		jcpf.setThresholdValue(0.0);
		jcpf.setThresholdMethod(0);
		jcpf.setSortOrder(0);

		this.getChartArea().setOpaque(true);
		this.repaint();

		// we want fast updates
		chartDataViewPie.setFastUpdate(true);

	} // drawPieChart

	public void pick (JCPickEvent e){
		
		String seriesName = null;
        double data = 0;

        // Values are formatted in the default locale with at most two fraction digits, so 1234.567
        // shows as 1,234.57 in an English locale.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);

        JCDataIndex di = e.getPickResult();

        // A missing pick result, or one more than 5 away from the nearest point, leaves the label
        // as it was.
        if (di == null) {
            return;
        }

        if ( di.getDistance() > 5 ) {
            return;
        }
		
        // Only pie views set seriesName; for every other chart type it stays null and the method
        // returns below.
        switch (di.getDataView().getChartType()) {
          case 11: // pie
              data = di.getDataView().getSeries(di.getSeriesIndex()).getY(di.getPoint());
              seriesName = di.getDataView().getSeries(di.getSeriesIndex()).getLabel();
              textArea = new javax.swing.JTextArea();
              // The popup text is HTML: the series label, then the value centred underneath.
              String html = new StringBuffer("<html><font size= 2><P>").append(seriesName).append("</P><P align=center>").append(nf.format(data)).append("</P></font></html>").toString(); 
              textArea.setText(html);
              break;
          default:
            break;
       }
	
		// Stops when the popup label was never created or the pick was not on a pie.
		if (pick_cl == null || (seriesName == null))  return;

		// The label is bound to the picked data index, then given the HTML text and shown.
		pick_cl.setDataIndex(di);
		pick_cl.setText(textArea.getText());
		
		pieLabel = (javax.swing.JLabel)pick_cl.getComponent();
		pieLabel.setBackground(Color.white);
		pieLabel.setForeground(Color.black);
		pieLabel.setBorder(BorderFactory.createEtchedBorder());
		pieLabel.setVisible(true);
	        
        // The timer is created once with this chart as its listener; when it fires after 2500 ms,
        // actionPerformed hides the label.
        if(this.timer == null)  this.timer = new javax.swing.Timer(2500,this);
        this.timer.setDelay(2500);
        this.timer.start();

	}
	
	public void triggerPopupLabel(){
		
		// The label is created only on the first call and starts hidden; every call still adds the
		// pick listener and the label to the manager.
		if(this.pick_cl == null)
		{
			   this.pick_cl = new JCChartLabel();
			   this.pick_cl.setAnchor(10);
			   this.pick_cl.setAttachMethod(3);
			   this.pieLabel = (javax.swing.JLabel) this.pick_cl.getComponent();
			   this.pieLabel.setOpaque(true);
			   this.pieLabel.setVisible(false);

		}
		this.addPickListener(this);
		this.clm.addChartLabel(this.pick_cl);
	}
	
	public void actionPerformed(java.awt.event.ActionEvent evt){

    // Runs when the timer fires: hides the popup and stops the timer, so each pick shows the label
    // once.
    if (this.pick_cl != null)
       {
	   this.pieLabel.setVisible(false);
       this.timer.stop();
       }

	}
	
	/**++++++++
	 * copies the chart together with its data and data views
	 * ++++++++ */
	public Object clone() {

			try {
				// After super.clone, the data and both views are replaced with their own clones;
				// both views must be non-null, because each is cloned without a check and a pie
				// draw does not build them.
				Chart chartObj = (Chart) super.clone();
				chartObj.chartData = (ChartData)chartData.clone();
				chartObj.chartDataViewMain = (ChartDataViewMain)chartDataViewMain.clone();
				chartObj.chartDataViewOverlay = (ChartDataViewOverlay)chartDataViewOverlay.clone();
				return chartObj;
		    }
			catch (CloneNotSupportedException e) { 
				// this shouldn't happen, since we are 
				// Cloneable
				e.printStackTrace();
				// A CloneNotSupportedException is printed and rethrown as InternalError.
				throw new InternalError(e.toString());
			}
		}

} // Class Chart

/*
 * Configures a MultiChart bean to draw one metric graph and builds the relative server request
 * that fetches its data. Callers first set the selectors (chart type, graph style, metric,
 * sub-metric, node, time and date parts) through the setters. getRequestString turns these
 * selectors into a query path. SetPlotType, setColors, setYAxisValues and TrendSetChartXAxis apply
 * the matching chart settings to data view 0. For trend charts, SetGraphPeriod must run before
 * setTrendType or TrendSetChartXAxis, because both read dFDate. Check boxes held in MetricCheckBox
 * show or hide series through itemStateChanged unless is_switching is set.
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
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Extends MultiChart so every chart call acts on this bean itself, and listens for metric check
 * box changes.
 */
public class PAWZMiniGraph4 extends MultiChart implements ItemListener
{
   static DateFormat dateform  = DateFormat.getDateInstance(DateFormat.SHORT);
   /**
    * setColors picks colours by series number; series 24 and above reuse these colours from the
    * start.
    */
   protected Color [] series_colors =
  {  new Color(0x32cd32),   // Lime Green
      new Color(0xadd8e6),   // Light Blue
      new Color(0xa020f0),   // Purple
      new Color(0x808000),   // Dark yellow
      new Color(0x00ffff),   // Light blue
      new Color(0xffa500),   // Orange
      new Color(0xFF69B4),   // Hot pink medium
      new Color(0xFFFF00),      // Yello
      new Color(0x000080),      // Dark blue

      new Color(0xf5deb3),      // wheat
      new Color(0x008080),      // teal
      new Color(0xEFEF00),      // Darker Yellow
      new Color(0x804040),      // Brownish
      new Color(0xFF8080),      // lightish red
      new Color(0xC0B180),            // tan like
      new Color(0x008080),         // Teal
     new Color(0x0000ff),      // blue
     new Color(0xC048C0)
     ,
   new Color (0x8080ff)
     ,
   new Color (0x28C0c0)
     ,
   new Color (0xd65aef)
     ,
   new Color (0x095aef)
     ,
   new Color (0x09860d)
     ,
   new Color (0xf9860e)
  };
  //============================================================
    // VARIABLES
    //============================================================
    int nChartType;
    int nGraphStyle;              // GRAPH STYLES    3 = PIE
    int nSeriesCount = 20;
    int nSeries;
    Date dFDate;
    Date dTDate;
    int  nMetric;
    int  nSubMetric;
    int   nTimeId;
    int   nNodeId;
    String  strNodeName;
    String   strTime;
    String  strOS;
    String  strChartTitle;
    String  strFDate;
    String  strTDate;
    int nTrendType;
    int nSeriesFlag;
    
    String strMetric;
    String strSubMetric;
    String strGraphTable;
    String strItemName;
    /**
     * When true, itemStateChanged ignores every check box event, so boxes can be set from code
     * without showing or hiding series.
     */
    boolean is_switching = false;
    int nFDay;
    int nFMonth;
    int nFYear;
    int nTDay;
    int nTMonth;
    int nTYear;
  
    int LEGEND_MAX = 12;
    int SERIES_MAX = 300;
    
    /**
     * Searched by identity in itemStateChanged to find which series a clicked box controls.
     */
    JCheckBox []  MetricCheckBox = new   JCheckBox [SERIES_MAX];
    String [] MetricName = new String [SERIES_MAX];
    JLabel    [] MetricLabel = new JLabel    [SERIES_MAX];
    Font header_font = null;
    
    //============================================================
    // PUBLIC METHODS
    //============================================================
    public  PAWZMiniGraph4() 
    {
       //============================================================
       // Clear the metric arrays
       //============================================================
      try
      {
       for(int i = 0; i < SERIES_MAX; i++)
        {
         MetricCheckBox[i] = null;
         MetricLabel[i] = null;
         MetricName[i] = null;
        }
       // setChartHeader uses this 16-point bold font; its 12-point fallback applies only if the
       // field is still null.
       header_font = new Font ("timesroman", Font.BOLD, 16);
       setFont(new Font("SansSerif", Font.PLAIN, 12));
       getFooter().setVisible(false);
       getDataView(1).setChartType(0);
       getChartArea().getXAxis(0).setTimeUnit(1000);
       getChartArea().getXAxis(0).setAnnotationMethod(2);
       setBackground(new Color(255,255,255));
       getLegend().setVisible(false);
       nTrendType = 1;
       strChartTitle = " ";
       // Reset empties both data views; an exception anywhere in this block is discarded by the
       // empty catch, so the settings made before it stay in place.
       Reset();
      } catch (Exception e) 
      { 
      }
    }
    public void init()
    {
    }
    public void setSwitching(boolean b)
    {
    is_switching = b;
    }
    /**
     * The six from/to date parts are only stored here; dFDate, dTDate and the date strings are
     * rebuilt from them when SetGraphPeriod runs.
     */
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
     nTMonth = ntype;
    }
    public void setTYear(int ntype)
    {
     nTYear = ntype;
    }
    
    /**
     * Trend types 5 to 7 move dFDate back to Sunday, and 8 or above reset it to the first of
     * nFMonth; 4 or below keep the period start. The week case reads dFDate, so SetGraphPeriod
     * must have set it first, or Calendar.setTime fails on null.
     */
    public void setTrendType(int ntype)
    {
     nTrendType = ntype;
     if (nTrendType > 4)
     {
      if (nTrendType < 8)
       SetStartDateToBOW();
      else
       SetStartDateToBOM();
     }
    }
    /**
     * Reapplies the same week or month snapping for the stored trend type, for use after
     * SetGraphPeriod has rebuilt dFDate from the day fields.
     */
    public void setTrendType()
    {
     if (nTrendType > 4)
     {
      if (nTrendType < 8)
       SetStartDateToBOW();
      else
       SetStartDateToBOM();
     }
    }
   public void setChartType(int ntype)
    {
     nChartType = ntype;
      
    }
   public int getChartType()
    {
     return nChartType;
    }
   public void setSeriesCount(int ncount)
    {
     nSeriesCount = ncount;
    }
   public int getSeriesCount()
    {
     return nSeriesCount;
    }
   public void setGraphStyle(int ntype)
    {
     nGraphStyle = ntype;
    }
   public int getGraphStyle()
    {
     return nGraphStyle;
    }
   public void setTimeId(int ntype)
    {
     nTimeId = ntype;
    }
   public int getTimeId()
    {
     return nTimeId;
    }
   public void setNodeId(int ntype)
    {
     nNodeId = ntype;
    }
   public int getNodeId()
    {
     return nNodeId;
    }
   public void setChartTitle(String strTitle) 
   {
   System.out.println("PAWZMiniGraph4:  Setting title to " + strTitle);
     strChartTitle = strTitle;
   }
   public String getChartTitle()
   {
  
    return  strChartTitle;
    
   }   
   public void setTimeString(String strTitle)
   {
     strTime = strTitle;
   }
   public String getTimeString()
   {
   return strTime;
   }   
   public void setNodeName(String strTitle)
   {
    strNodeName = strTitle;
   }
   public String getNodeName()
   {
   return strNodeName;
   }   
   public void  setGraphTable(String str)
   {
    strGraphTable = str;
   }
   public String getGraphTable()
   {
   return strGraphTable;
   }
   public void  setItemName(String str)
    {
    strItemName = str;
    }
   public String getItemName()
    {
   return strItemName;
    }
   public void setOS(String strTitle)
   {
     strOS = strTitle;
   }
   public String getOS()
   {
   return strOS;
   }  
   public void setMetric(int nvalue)
   {
     nMetric = nvalue;
   } 
   public void setStrMetric(String strMet)
   {
     strMetric = strMet;
   }
   public int getMetric()
   {
     return nMetric;
   }   
   public void setStrSubMetric(String strSubMet)
   {
     strSubMetric = strSubMet;
   }
   public String getStrSubMetric()
   {
     return strSubMetric;
   }   
   public void setSubMetric(int nvalue)
   {
     nSubMetric = nvalue;
   }  
    public int getSubMetric()
   {
     return nSubMetric;
   }  
    /**
     * nView selects the data view; the y-axis maximum stays fixed until setMaxDefault hands it
     * back to the library.
     */
    public void setMax(int nView , double nMax)
    {
    getDataView(nView).getYAxis().setMax(nMax);
    }
   public void setMaxDefault(int nView)
   {
    getDataView(nView).getYAxis().setMaxIsDefault(true);
   }
       
    public double getMax(int nView)
    {
    return getDataView(nView).getYAxis().getMax();
    }
   public void setMin(int nView , double nMin)
   {
    getDataView(nView).getYAxis().setMin(nMin);
   }
    public double getMin(int nView)
    {
    return getDataView(nView).getYAxis().getMin();
   }
   public void  setChartFooter(String str)
   {
    getFooter().setVisible(false);
   }
   /**
    * Shows the header with the current strChartTitle, so setChartTitle or TrendGetGraphLabel must
    * run first; the cast requires the header component to be a JLabel.
    */
   public void  setChartHeader()
   {
    getHeader().setVisible(true);
    ((JLabel) getHeader()).setText(strChartTitle);
    System.out.println("PAWZMiniGraph4:  SetChartHeader to "+ strChartTitle);
    if (header_font == null )header_font = new Font ("timesroman", Font.BOLD, 12);
    getHeader().setFont( header_font ); 
   }
    //============================================================
    // PRIVATE METHODS
    //============================================================
    private static void addComponent(Container con, Component cmp, int x, int y, int width, int height, int fill, int anchor) 
    {
     con.getLayout();
     GridBagConstraints gbc = new GridBagConstraints();
     gbc.gridx = x;
     gbc.gridy = y;
     gbc.gridwidth =  width;
     gbc.gridheight = height;
     gbc.fill = fill;
     gbc.anchor = anchor;
     con.add(cmp, gbc);
    }
  
// A listener to handle JCheckBox events.
    @Override
    public  void itemStateChanged(ItemEvent evnt) 
    {
    if (is_switching)return;
     if (evnt.getSource() instanceof JCheckBox) 
      {
        JCheckBox source = (JCheckBox)evnt.getSource();
        source.getText();
        boolean state = source.isSelected();
        // Walks down from index nSeries to the clicked box, and cnt ends one less than the steps
        // taken, so the box at nSeries-1 drives series 0. Example: with nSeries 5 and the box at
        // index 3, the walk takes two steps, cnt is 1, and series 1 is shown or hidden. A box at
        // index nSeries itself leaves cnt at -1 and changes nothing.
        int Ndx = nSeries;
        int cnt = -1;
        // Ndx >= 0 is tested first, so the scan stops before reading index -1.
        while(Ndx >= 0 && MetricCheckBox[Ndx] != source )
         {
          Ndx--;
          cnt++;
        }
        if (cnt > -1 )
      getDataView(0).getSeries(cnt).setVisible(state);
      }
}  
public void setupPieChart()
    {
    System.out.println("Setup PIE ");
    // Depth, elevation and rotation are zeroed so the pie is drawn flat.
    getChartArea().setDepth(0); 
    getChartArea().setElevation(0);
    getChartArea().setRotation(0); 
    getDataView(0).setChartType(11);
    // The cast expects the view's format to be a pie format once chart type 11 has been set just
    // above.
    JCPieChartFormat pcf = (JCPieChartFormat) getDataView(0).getChartFormat();
    pcf.setOtherLabel("[FONT=Helvetica-italic-12]Remaining"); // set other slice name
    pcf.setThresholdValue( 0.0 );                             // set threshold value
    // The second setThresholdMethod call replaces this one, so method 1 stays in effect with
    // threshold 0.
    pcf.setThresholdMethod( 0 );
    pcf.setThresholdMethod( 1 );
    pcf.setSortOrder( 0 );
    }  
public void setColors()
    {
    // Set Colors for metrics.
    	int nSeries = getDataView(0).getNumSeries();
        int maxLen =0;
        for ( int i=0; i< nSeries;i++)
         {
           ChartDataViewSeries series = getDataView(0).getSeries( i );
           // Style 4 colours both line and fill and sets symbol shape 0, style 5 colours line and
           // fill, and every other style colours only the fill.
           if (nGraphStyle == 4)
           {
             series.getStyle().setFillColor( series_colors[i % series_colors.length] );
             series.getStyle().setLineColor( series_colors[i % series_colors.length] );
             series.getStyle().getSymbolStyle().setShape( 0);
           }
           else if (nGraphStyle == 5)
           {
             series.getStyle().setLineColor( series_colors[i % series_colors.length] );
             series.getStyle().setFillColor( series_colors[i % series_colors.length] );                 
           }
           else
            {
             series.getStyle().setFillColor( series_colors[i % series_colors.length] );
           }
          }  // SERIES LOOP
    }
public void Reset()
  {
    // Dropping both views' data sources empties the chart before new data arrives; System.gc only
    // asks the JVM to collect.
    getDataView(0).setDataSource(null);
    getDataView(1).setDataSource(null);

    System.gc();
  } 


    public String getRequestString()
    {
    String reqStr = "";


     // Each chart type from 1 to 4 maps to its own relative path, and style 3 picks the pie
     // variant for types 1, 3 and 4. Any other chart type returns an empty string.
     if (nChartType == 1)
      {
      
       if ( nGraphStyle == 3)
         reqStr = "/getpiedata.asp?Metric=" + nMetric + "&SubMetric=" + nSubMetric +"&GraphType=" + nGraphStyle + "&Time=" + nTimeId;
        else
         reqStr = "/getdata.asp?Metric=" + nMetric + "&SubMetric=" + nSubMetric +"&GraphType=" + nGraphStyle + "&Time=" + nTimeId;
      }
      else if (nChartType == 2)
       {
       // Sends strFDate and strTDate as last built by SetGraphPeriod or SetStartDateToBOM.
       reqStr = "/trenddata.asp?Node="+ nNodeId + "&FromDate=" + strFDate+"&ToDate=" + strTDate + "&TrendType="+nTrendType+"&Metric=" + nMetric + "&SubMetric=" + nSubMetric +"&GraphStyle=" + nGraphStyle +"&SeriesFlag="+nSeriesFlag;
       }
      else if (nChartType == 3)
        {
          // Types 3 and 4 use the string metric fields; any of them that was never set is written
          // into the query as the text null.
          if (nGraphStyle == 3)
          reqStr = "/getcustompiedata.asp?Metric="+ strMetric + "&SubMetric=" + strSubMetric + "&GraphTable="+strGraphTable + "&ItemName="+strItemName+"&Time=" + nTimeId;
          else
          reqStr = "/getcustomdata.asp?Metric="+ strMetric + "&SubMetric=" + strSubMetric + "&GraphTable="+strGraphTable + "&ItemName="+strItemName+"&Time=" + nTimeId;
        }
        else if (nChartType == 4)
        {
          if (nGraphStyle == 3)
          reqStr = "/getclusterpiedata.asp?Metric="+ strMetric + "&SubMetric=" + strSubMetric + "&GraphTable="+strGraphTable + "&ItemName="+strItemName+"&Time=" + nTimeId;
          else
          reqStr = "/getclusterdata.asp?Metric="+ strMetric + "&SubMetric=" + strSubMetric + "&GraphTable="+strGraphTable + "&ItemName="+strItemName+"&Time=" + nTimeId;
        }


    return reqStr;
    }
   /**
    * The y minimum is always 0 for view 0. The maximum is fixed at 100 only for the listed metric
    * and sub-metric pairs; otherwise the library default is used.
    */
   public void setYAxisValues()
    {
     double dMax =  100.0;
     double dMin = 0.0;
     boolean bSetMax = false;
     if (nChartType == 1)
     {      
     // Example: with chart type 1, metric 50003 and sub-metric 41 fix the maximum at 100, while
     // metric 50003 with sub-metric 42 does not.
     if (nMetric == 50001  && nSubMetric == 1)
        bSetMax = true;
     else if (nMetric == 50002  && nSubMetric == 21)
       bSetMax = true;
     else if (nMetric == 50003  && nSubMetric == 41)
        bSetMax = true;
     else if (nMetric == 50004  && nSubMetric == 61)
       bSetMax = true;
     else if (nMetric == 50005  && nSubMetric == 81)
       bSetMax = true;
     else if (nMetric == 50006  && nSubMetric == 101)
       bSetMax = true;
     else if (nMetric == 50007  && nSubMetric == 121)
       bSetMax = true;
     else if (nMetric == 50202  && nSubMetric == 30)
       bSetMax = true;
     else if (nMetric == 50203  && nSubMetric == 48)
       bSetMax = true;
     else if (nMetric == 50204  && nSubMetric == 70)
       bSetMax = true;
     else if (nMetric == 50205  && nSubMetric == 90)
       bSetMax = true;
     else if (nMetric == 50206  && nSubMetric == 110)
       bSetMax = true;
     else if (nMetric == 50207  && nSubMetric == 130)
       bSetMax = true;
      }
      if (nChartType == 2)
      {      
     if (nMetric == 1  && nSubMetric == 1)
        bSetMax = true;
      else if (nMetric == 3  && nSubMetric == 1)
        bSetMax = true;
       }
       
      setMin(0,dMin);
      
      if (bSetMax)
      setMax(0,dMax);
      else
      {
        getDataView(0).getYAxis().setMaxIsDefault(true);
      }

     }
public void SetPlotType()
  {
        ChartDataView dv = getDataView(0);
        // Metrics below 10, plus 11 and 12, get one fixed chart type with depth 10 and rotated x
        // annotations whatever nGraphStyle is; all other metrics choose by graph style.
        if ((nMetric < 10) || (nMetric == 11) || (nMetric == 12))
        {
         dv.setChartType(9);
         getChartArea().setDepth(10);
         getChartArea().setElevation(0);
         getChartArea().setRotation(0);
         getDataView(0).setInverted( false);
         getChartArea().getXAxis(0).setFont( new Font( "TimesNewRoman", Font.PLAIN, 12 ) );
         getChartArea().getXAxis(0).setAnnotationMethod(3);
          getChartArea().getXAxis(0).setAnnotationRotation(1);
        }
        else
        {
        // Styles outside 1 to 5 leave the view's chart type as it was.
        switch (nGraphStyle)
           {
            case 1:
            dv.setChartType(12);
                break;   
            case 2:
                dv.setChartType(10);
                getChartArea().setDepth(10);
                getChartArea().setElevation(20);
                getChartArea().setRotation(20);
          
                break;
            case 3:
                setupPieChart();
                break;
            case 4:
                dv.setChartType(0);
                break;
           case 5:
   
                dv.setChartType(7); 
                // The cast expects chart type 7's format to be a candle format; the rising,
                // falling and hi-lo styles for series 0 are then all drawn in blue.
                JCCandleChartFormat candleFormat = ( JCCandleChartFormat ) dv.getChartFormat();                
                        
                candleFormat.setComplex( true );
                candleFormat.getCandleOutlineStyle( 0 ).setFillColor(Color.green);
            
                JCChartStyle chartStyle = candleFormat.getRisingCandleStyle( 0 );
                chartStyle.setLineColor(Color.blue);
                chartStyle.setFillColor(Color.blue);
	      		chartStyle.setLineWidth(2);
        
                chartStyle = candleFormat.getFallingCandleStyle( 0 );
                chartStyle.setLineColor(Color.blue);
                chartStyle.setFillColor(Color.blue);
	       		chartStyle.setLineWidth(2);
    
                
                chartStyle = candleFormat.getHiloStyle( 0 );
                chartStyle.setLineColor(Color.blue);
                chartStyle.setFillColor(Color.blue);
	                 chartStyle.setLineWidth(1);

    
                // Format index 6 is cast to an HLOC format and set to draw open and close ticks at
                // full width.
                JCHLOCChartFormat hilo = ( JCHLOCChartFormat ) dv.getChartFormat( 6 );
                hilo.setShowingClose( true );
      		    hilo.setShowingOpen( true );
      		    hilo.setOpenCloseFullWidth( true );
                break;      
           default:
                break;
        } 
        }
  }
   /**
    * Unit serves as both the time unit and the tick spacing, giving one tick per unit.
    */
   private void SetTimeTick(long Unit, String Format)
   {
     JCAxis xAxis = getChartArea().getXAxis( 0 );
     xAxis.setTimeUnit(Unit ); 
     xAxis.setTickSpacing( Unit );  
     xAxis.setTimeFormat(Format);
   } 
public void TrendSetChartXAxis()
    {
    
     System.out.println("Setup XAxis  GraphStyle = " + nGraphStyle +  " TrendType = " +nTrendType + " " + "TimeBase = " + dFDate);
    JCAxis xAxis = getChartArea().getXAxis( 0 );
    getChartArea().getYAxis( 0 ).setEditable(false);
    xAxis.setTimeBase(dFDate);
    xAxis.setAnnotationMethod(2);
    xAxis.getGridStyle().setLineColor(Color.lightGray);
    xAxis.setGridVisible(true);
      // Tick sizes follow the trend type. Type 1 uses 3,600,000 (60 × 60 × 1000). Types 2 to 4,
      // and anything below 1, use 86,400,000 (24 times that). Types 5 to 7 use 604,800,000 (7
      // times the daily value), and 8 or above use 2,678,400,000 (31 times it). These are the same
      // ranges setTrendType uses for week and month starts.
      if (nTrendType == 1)
         {  
        
          SetTimeTick(  3600000,  "dd MMM yyyy");
         }
      else if (nTrendType < 5)
         {
         SetTimeTick(  86400000,  "dd MMM yyyy");
         }    
      else if (nTrendType < 8)
         {
         SetTimeTick(  604800000,  "dd MMM yyyy");
         }    
     else
         {
         // The L suffix is needed because this value exceeds Integer.MAX_VALUE.
         SetTimeTick(  2678400000L,  "MMM yyyy");
         } 
   }
   /**
    * Picks a title from the metric and sub-metric, stores it in strChartTitle for setChartHeader,
    * and returns it. Unlisted pairs, including metrics 5 to 9 with a non-zero sub-metric, yield a
    * single space.
    */
   public String TrendGetGraphLabel()
    {

    String chartTitleStr = " ";
        {
        // Set Chart Title
            if ( nMetric == 1)  // CPU
             {
               if (nSubMetric==1) chartTitleStr = "CPU Utilization";
               else if(nSubMetric==2) chartTitleStr = "CPU Utilization by mode";
               else if(nSubMetric==3) chartTitleStr = "CPU Utilization by processor";
               else if(nSubMetric==4) chartTitleStr = "CPU Utilization by top 10 Images";
               else if(nSubMetric==5) chartTitleStr = "CPU Utilization by top 10 Users";
               else if(nSubMetric==6) chartTitleStr = "CPU Utilization by top 10 Workloads";
            }
            else if ( nMetric == 2)  // I/O 
             {
               if (nSubMetric==1) chartTitleStr = "Overall I/O rate";
               else if(nSubMetric==2) chartTitleStr = "Overall I/O rate by type";
               else if(nSubMetric==3) chartTitleStr = "Top 10 disks by I/O rate";
            }
             else if ( nMetric == 3)  // Memory
             {
               if (nSubMetric==1) chartTitleStr = "Memory utilization";
               else if(nSubMetric==2) chartTitleStr = "Memory allocation breakdown";
               else if(nSubMetric==3) chartTitleStr = "Paging Rate";
               else if(nSubMetric==4) chartTitleStr = "Paging by type";
               else if(nSubMetric==5) chartTitleStr = "Paging I/O Rate";
                
            }
             else if ( nMetric == 4)  // Process  
             {
               if (nSubMetric==1) chartTitleStr = "Process count";
               else if(nSubMetric==2) chartTitleStr = "Process count by type";
               else if(nSubMetric==3) chartTitleStr = "Process count by workload";
           
            }
            else if (nMetric == 5)
            {
            
                if (nSubMetric==0)
                 {
                  chartTitleStr = "Overall Locking Rates";  
                 }
              }
             else if (nMetric == 6)
             {
                if (nSubMetric==0)
                 {
                  chartTitleStr = "Overall SCS rates";  
                 }
             } 
             else if (nMetric == 7)
             {
                if (nSubMetric==0)
                 {
                  chartTitleStr = "IP packets per second";  
                 }
                }
             else if (nMetric == 8)
             {
                if (nSubMetric==0)
                 {
                  chartTitleStr = "TCP packets per second";  
                 }
                } 
             else if (nMetric == 9)
             {
                if (nSubMetric==0)
                 {
                  chartTitleStr = "UDP packets per second";  
                 }
                }  
          }
        strChartTitle = chartTitleStr; 

    return chartTitleStr;
   }
   private void SetStartDateToBOM()
   {
   try
    {
   
     // Month and year are written without zero padding, so month 3 gives "3/01/" plus the year.
     // Calendar months are zero-based, hence nFMonth - 1.
     strFDate = ((Integer)nFMonth).toString() + "/01/" + ((Integer)nFYear).toString();
     GregorianCalendar fDayCal = new GregorianCalendar(nFYear , nFMonth -1, 1, 00, 00, 00);
     dFDate = fDayCal.getTime();
     System.out.println("Start month date : " + dFDate + " Mon = " +nFMonth +  "YEAR = "+nFYear);
     fDayCal = null;
   
    }catch (Exception e)
    {
     System.out.println(e);
    }
   }

  
  /**
   * Moves dFDate back to Sunday in the default time zone, keeping the time of day.
   */
  private void SetStartDateToBOW()
  {
Calendar calendar = new GregorianCalendar();
calendar.setTime(dFDate);
int iDow = calendar.get( Calendar.DAY_OF_WEEK);
  // Calendar numbers Sunday as 1, so Wednesday (4) gives -3 and Sunday gives 0, leaving the date
  // unchanged.
  int iDTA =  1 - iDow ;
  calendar.add(Calendar.DAY_OF_MONTH,iDTA); // jump back to sunday
  System.out.println("Week Start Date "+calendar.getTime());
  dFDate =   calendar.getTime();
     
  calendar = null;
  }
   public void SetGraphPeriod()
  {
    try
    {
   
     // Both strings are month/day/year without padding and go into the trend request. The
     // calendars take zero-based months at local midnight, and because GregorianCalendar is
     // lenient by default, an out-of-range day rolls into the next month.
     strFDate = ((Integer)nFMonth).toString() + "/" + ((Integer)nFDay).toString()+ "/" + ((Integer)nFYear).toString();
     strTDate = ((Integer)nTMonth).toString() + "/" + ((Integer)nTDay).toString() + "/"+((Integer)nTYear).toString();
      GregorianCalendar fDayCal = new GregorianCalendar(nFYear , nFMonth -1, nFDay, 00, 00, 00);
     dFDate =fDayCal.getTime();
    
    GregorianCalendar tDayCal = new GregorianCalendar( nTYear , nTMonth- 1  , nTDay, 00, 00, 00) ;
     dTDate = tDayCal.getTime();

    
     fDayCal = null;
     tDayCal = null;
   
    }catch (Exception e)
    {
     System.out.println(e);
    }
    }
}

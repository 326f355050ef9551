/*
 * A chart bean that holds the user's selection (chart type, graph style, metric and sub-metric,
 * node, time id, date range, trend period) and turns it into chart setup and a server request
 * path. Setters only store values; behaviour comes from the methods that read them. For trend
 * charts the dates must be set and turned into Date objects by SetGraphPeriod before setTrendType
 * moves the start date and TrendSetChartXAxis uses it as the axis time base. getRequestString
 * builds the query, and SetPlotType, setYAxisValues, setColors and setChartHeader style data view
 * 0. Check boxes registered with this listener show or hide series of view 0.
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

public class PAWZMiniGraph2 extends MultiChart implements ItemListener {

    static DateFormat dateform = DateFormat.getDateInstance(DateFormat.SHORT);

    /**
     * Palette of 24 colours that setColors picks from by series index.
     */
    protected Color[] series_colors =
    {
        new Color(50,205,50),
        new Color(173,216,230),
        new Color(160,32,240),
        new Color(128,128,0),
        new Color(0,255,255),
        new Color(255,165,0),
        new Color(255,105,180),
        new Color(255,255,0),
        new Color(0,0,128),
        new Color(245,222,179),
        new Color(0,128,128),new Color(239,239,0),
        new Color(128,64,64),new Color(255,128,128),
        new Color(192,177,128),new Color(0,128,128),
        new Color(0,0,255),new Color(192,72,192),
        new Color(128,128,255),new Color(40,192,192),
        new Color(214,90,239),new Color(9,90,239),
        new Color(9,134,13),new Color(249,134,14)
    };

    //instance aspects of graph
    int nChartType;
    int nGraphStyle;
    int nSeriesCount = 20;
    int nSeries;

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
    String strFDate;
    String strTDate;
    int nTrendType;
    int nSeriesFlag;
    String strMetric;
    String strSubMetric;
    String strGraphTable;
    String strItemName;

    /**
     * While true, itemStateChanged ignores check box events, so boxes can be changed from code
     * without altering series visibility.
     */
    boolean is_switching = false;
    /**
     * Start date parts; months are 1-based here and converted with nFMonth-1 where a
     * GregorianCalendar is built.
     */
    int nFDay;
    int nFMonth;
    int nFYear;

    int nTDay;
    int nTMonth;
    int nTYear;

    
    int LEGEND_MAX = 12;
    /**
     * Fixed size of the three parallel arrays below; a box, its label and its name share one
     * index.
     */
    int SERIES_MAX = 300;
    JCheckBox MetricCheckBox[] = new JCheckBox[SERIES_MAX];
    String MetricName[] =  new String[SERIES_MAX];
    JLabel MetricLabel[] = new JLabel[SERIES_MAX];

    Font header_font = null;




    /**
     * Sets the fonts, hides the footer and legend, and clears both data views. Any exception here
     * is caught and dropped, so construction never fails.
     */
    public PAWZMiniGraph2()
    {
        try
        {
            for (int i=0; i<SERIES_MAX; i++)
            {
                MetricCheckBox[i] = null;
                MetricLabel[i] = null;
                MetricName[i] = null;
            }

            // A 16-point bold header font, so setChartHeader's 12-point fallback applies only if
            // this field is later set to null.
            header_font = new Font("timesroman", Font.BOLD, 16);
            setFont(new Font("SansSerif", Font.PLAIN, 12 ));
            getFooter().setVisible(false);

            getDataView(1).setChartType(0);
            // Time unit of 1000 ms, one second; TrendSetChartXAxis replaces it for trend charts.
            getChartArea().getXAxis(0).setTimeUnit(1000L);
            getChartArea().getXAxis(0).setAnnotationMethod(2);

            setBackground(new Color(255,255,255));
            getLegend().setVisible(false);

            // Trend type 1 is the hourly branch of TrendSetChartXAxis.
            nTrendType = 1;	   // set trend period defaults to HOURS
            strChartTitle = " ";

            Reset();


        }
        catch(Exception e)
        {}
    }


    public void init()
    {
    }

    public void setSwitching(boolean b)
    {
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
        nTMonth = ntype;
    }

    public void setTYear(int ntype)
    {
        nTYear = ntype;
    }

    /**
     * Stores the trend type and snaps the start date: values 5 to 7 move it back to the start of
     * its week, and 8 or more to the first of its month. Values up to 4 leave it alone. The weekly
     * branch reads dFDate, so SetGraphPeriod must run first.
     */
    public void setTrendType(int ntype)
    {
        nTrendType = ntype;
        if (nTrendType > 4) // we are doing either a weekly or one month trend chart
        {
            if (nTrendType < 8) // we're doing a weekly trend chart so set start date to beginning of week
                SetStartDateToBOW();
            else
                SetStartDateToBOM();
        }

    }

    /**
     * Applies the same start date snapping as setTrendType(int) using the stored trend type, for
     * when the dates change after the type was set.
     */
    public void setTrendType()
    {
        if (nTrendType > 4) // we are doing either a weekly or one month trend chart
        {
            if (nTrendType < 8) // we're doing a weekly trend chart so set start date to beginning of week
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

    public String getChartTitle()
    {
        return strChartTitle;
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
        System.out.println ("PAWZMiniGraph2:  Setting title to " + strTitle);
        strChartTitle = strTitle;
    }

    public void setTimeString(String strTitle)
    {
        strTime  = strTitle;
    }

    public String getTimeString()
    {
        return strTime;
    }

  public void setNodeName(String strTitle)
    {
        strNodeName  = strTitle;
    }

    public String getNodeName()
    {
        return strNodeName;
    }

    public void setGraphTable(String str)
    {
        strGraphTable = str;
    }

    public String getGraphTable()
    {
        return strGraphTable;
    }

    public void setItemName(String str)
    {
        strItemName = str;
    }

    public String getItemName()
    {
        return strItemName;
    }


    public void setOS(String strTitle)
    {
        strOS  = strTitle;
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
     * nView is the data view index; the fixed Y maximum holds until setMaxDefault gives the axis
     * back its default maximum.
     */
    public void setMax(int nView, double nMax)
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



    public void setMin(int nView, double nMin)
    {
        getDataView(nView).getYAxis().setMin(nMin);
    }

    public double getMin(int nView)
    {
        return getDataView(nView).getYAxis().getMin();
    }


    public void setChartFooter(String str)
    {
        getFooter().setVisible(false);
    }


    /**
     * Shows strChartTitle in the header, so setChartTitle or TrendGetGraphLabel must be called
     * first to get a title other than the constructor's single space.
     */
    public void setChartHeader()
    {

        System.out.println("SetChartHeader:  chartTitle = " + strChartTitle);
        getHeader().setVisible(true);
        ((JLabel) getHeader()).setText(strChartTitle);
        System.out.println("PawzMiniGraph2:  SetChartHeader - strChartTitle = " + strChartTitle);
        if (header_font == null)
            header_font = new Font("timesroman", Font.BOLD, 12);
        getHeader().setFont(header_font);


    }




 // Utility method for inserting components in a simple grid bag layout location
  private static void addComponent(Container con, Component cmp, int x, int y, int width, int height, int fill, int anchor)
  {
    con.getLayout();
    // The constraints only take effect if the container uses a GridBagLayout.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = x; gbc.gridy = y;
    gbc.gridwidth = width; gbc.gridheight = height;
    gbc.fill = fill;
    gbc.anchor = anchor;
    con.add(cmp, gbc);
  }


    @Override
    public void itemStateChanged(ItemEvent evnt) {

    int i, Ndx;
    boolean state;
    String text;


    // Events raised while switching are ignored, so setting boxes from code never toggles series.
    if (is_switching == true)
        return;

    if (evnt.getSource() instanceof JCheckBox)
    {
        JCheckBox source = (JCheckBox)evnt.getSource();
        // Figure out the check box text
        text = source.getText();
        state = source.isSelected();

        // Scans from index nSeries down to 0 while Ndx counts up from -1, so the box at index i
        // maps to series nSeries-1-i. Example: nSeries = 3 and the box at index 0 gives Ndx = 2. A
        // match at index nSeries leaves Ndx at -1 and nothing changes.
        for (i = nSeries, Ndx = -1; i>=0; i--, Ndx++)     // find out which check box was clicked
        {
            if (MetricCheckBox[i] == source) break; // found the checkbox
        }
        if (Ndx > -1)
        {
            getDataView(0).getSeries(Ndx).setVisible(state);
        }
    }


    }



    public void setupPieChart()
    {
        System.out.println("Setup PIE ");
        // Depth, elevation and rotation go back to 0 so 3D settings from an earlier SetPlotType
        // call do not carry over to the pie.
        getChartArea().setDepth(0);
        getChartArea().setElevation(0);
        getChartArea().setRotation(0);

        getDataView(0).setChartType(11);

    	// The cast relies on the chart type set just above, which gives view 0 a pie format.
    	JCPieChartFormat pcf = (JCPieChartFormat) getDataView(0).getChartFormat();
    	pcf.setOtherLabel("[FONT=Helvetica-italic-12]Remaining");
    	pcf.setThresholdValue(0.0);
    	pcf.setThresholdMethod(0);
    	// The later of the two threshold method calls is the one left in effect.
    	pcf.setThresholdMethod(1);
    	pcf.setSortOrder(0);


    }


    /**
     * Colours series of view 0 by position. There are 24 entries in series_colors, so a view with
     * more than 24 series reuses the colours from the start.
     */
    public void setColors()
    {

    int nSeries;
    int maxLen = 0;

        nSeries = getDataView(0).getNumSeries();
        // A view with more series than the palette wraps around, e.g. series 25 takes
        // series_colors[25 % 24], the second colour.
        for (int i=0; i<nSeries; i++)
        {
           ChartDataViewSeries series = getDataView(0).getSeries(i);
            // Style 4 also sets symbol shape 0; style 5 sets line and fill colours; any other
            // style sets only the fill colour.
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
                series.getStyle().setFillColor(series_colors[i % series_colors.length]);
        }

    }



    public void Reset()
    {
        // Detaches both data views from their data before new data is loaded; System.gc only asks
        // the JVM to collect.
        getDataView(0).setDataSource(null);
        getDataView(1).setDataSource(null);
        System.gc();

    }


    /**
     * Chooses a server path from nChartType: 1 item data, 2 trend data, 3 custom data, 4 cluster
     * data. Any other type returns the empty string. For types 1, 3 and 4, graph style 3, the
     * style SetPlotType draws as a pie, picks the pie variant. Values are joined as they are, so
     * an unset String field appears as the text null.
     */
    public String getRequestString()
    {
        String reqStr = "";

        if (nChartType == 1)    //item charts
        {
            if (nGraphStyle == 3)   // pie chart data
                reqStr = "/getpiedata.asp?Metric=" + nMetric + "&SubMetric=" + nSubMetric + "&GraphType=" + nGraphStyle + "&Time=" + nTimeId;
            else
                reqStr = "/getdata.asp?Metric=" + nMetric + "&SubMetric=" + nSubMetric + "&GraphType=" + nGraphStyle + "&Time=" + nTimeId;
        }
        else if (nChartType == 2)
        {
           // The dates come from strFDate and strTDate, set by SetGraphPeriod and, for monthly
           // trends, SetStartDateToBOM.
           reqStr = "/trenddata.asp?Node=" + nNodeId +
                         "&FromDate=" + strFDate +
                         "&ToDate=" + strTDate +
                         "&TrendType=" + nTrendType +
                         "&Metric=" + nMetric +
                         "&SubMetric=" + nSubMetric +
                         "&GraphStyle=" + nGraphStyle +
                         "&SeriesFlag=" + nSeriesFlag;
        }
        else if (nChartType ==3)    //custom item charts
        {
            if (nGraphStyle == 3)   // pie chart data
                reqStr = "/getcustompiedata.asp?Metric=" + strMetric + "&SubMetric=" + strSubMetric + "&GraphTable=" + strGraphTable + "&ItemName=" + strItemName + "&Time=" + nTimeId;
            else
                reqStr = "/getcustomdata.asp?Metric=" + strMetric + "&SubMetric=" + strSubMetric + "&GraphTable=" + strGraphTable + "&ItemName=" + strItemName + "&Time=" + nTimeId;

        }
        else if (nChartType ==4)    //cluster item charts
        {
            if (nGraphStyle == 3)   // pie chart data
                reqStr = "/getclusterpiedata.asp?Metric=" + strMetric + "&SubMetric=" + strSubMetric + "&GraphTable=" + strGraphTable + "&ItemName=" + strItemName + "&Time=" + nTimeId;
            else
                reqStr = "/getclusterdata.asp?Metric=" + strMetric + "&SubMetric=" + strSubMetric + "&GraphTable=" + strGraphTable + "&ItemName=" + strItemName + "&Time=" + nTimeId;

        }


        return reqStr;
    }



    /**
     * The minimum of view 0 is always 0. The maximum is fixed at 100 only for the listed metric
     * and sub-metric pairs, e.g. a trend chart with metric 1 and sub-metric 1. Every other pair,
     * and every other chart type, gets the axis default maximum.
     */
    public void setYAxisValues()
    {
    double dMax = 100;
    double dMin = 0;
    boolean bSetMax = false;
        if (nChartType==1)  // item charts
        {
            if (nMetric==50001 && nSubMetric == 1)
                bSetMax = true;
            else if (nMetric==50002 && nSubMetric == 21)
                bSetMax = true;
            else if (nMetric==50003 && nSubMetric == 41)
                bSetMax = true;
            else if (nMetric==50004 && nSubMetric == 61)
                bSetMax = true;
            else if (nMetric==50005 && nSubMetric == 81)
                bSetMax = true;
            else if (nMetric==50006 && nSubMetric == 101)
                bSetMax = true;
            else if (nMetric==50007 && nSubMetric == 121)
                bSetMax = true;
            else if (nMetric==50202 && nSubMetric == 30)
                bSetMax = true;
            else if (nMetric==50203 && nSubMetric == 48)
                bSetMax = true;
            else if (nMetric==50204 && nSubMetric == 70)
                bSetMax = true;
            else if (nMetric==50205 && nSubMetric == 90)
                bSetMax = true;
            else if (nMetric==50206 && nSubMetric == 110)
                bSetMax = true;
            else if (nMetric==50207 && nSubMetric == 130)
                bSetMax = true;
        }
        if (nChartType==2)  // trend charts
        {
            if (nMetric==1 && nSubMetric == 1)
                bSetMax = true;
            else if (nMetric==3 && nSubMetric == 1)
                bSetMax = true;
        }

        setMin(0,dMin);
        if (bSetMax)
        {
            setMax(0,dMax);
        }
        else
            getDataView(0).getYAxis().setMaxIsDefault(true);


    }


    public void SetPlotType()
    {
        ChartDataView dv = getDataView(0);

        // Metrics below 10, and 11 and 12, get one fixed plot type with depth 10 and rotated X
        // axis labels, whatever the graph style. Other metrics follow nGraphStyle, and a style
        // outside 1 to 5 leaves the chart type unchanged.
        if (nMetric < 10 || nMetric == 11 || nMetric == 12)
        {
            dv.setChartType(9);

            getChartArea().setDepth(10);
            getChartArea().setElevation(0);
            getChartArea().setRotation(0);

            getDataView(0).setInverted(false);
            getChartArea().getXAxis(0).setFont(new Font("TimesNewRoman", Font.PLAIN, 12));
            getChartArea().getXAxis(0).setAnnotationMethod(3);
            getChartArea().getXAxis(0).setAnnotationRotation(1);

        }
        else
        {
            switch(nGraphStyle)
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
                        // Set the candle format options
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

                        // Set the hloc format options
                        JCHLOCChartFormat hilo = (JCHLOCChartFormat) dv.getChartFormat(6);
                        hilo.setShowingClose(true);
                        hilo.setShowingOpen(true);
                        hilo.setOpenCloseFullWidth(true);
                        break;


                }

        }

    }

    /**
     * Sets the time unit and tick spacing to the same value, so there is one tick per unit, each
     * labelled with the given pattern.
     */
    private void SetTimeTick(long Unit, String Format)
    {
        JCAxis xAxis = getChartArea().getXAxis(0);

        xAxis.setTimeUnit(Unit);
        xAxis.setTickSpacing(Unit);
        xAxis.setTimeFormat(Format);
    }


    // this is used specifically for trend charts
    public void TrendSetChartXAxis()
    {
    JCAxis xAxis;
        System.out.println("Setup XAxis  GraphStyle = "  + nGraphStyle + " TrendType = " + nTrendType + " " + "TimeBase = " + dFDate);

        xAxis = getChartArea().getXAxis(0);
        getChartArea().getYAxis(0).setEditable(false);


        // The axis starts at dFDate, which must already be built by SetGraphPeriod and, if needed,
        // snapped by setTrendType.
        xAxis.setTimeBase(dFDate);
        xAxis.setAnnotationMethod(2);
        xAxis.getGridStyle().setLineColor(Color.lightGray);
        xAxis.setGridVisible(true);


        // Tick units are in milliseconds: 3600000 is one hour for type 1, 86400000 one day for
        // types 2 to 4, 604800000 one week for types 5 to 7, and 2678400000 is 31 days for 8 and
        // above. The last needs the L suffix because it is above the int maximum of 2147483647.
        // Types of 0 or less also take the daily branch.
        if (nTrendType == 1)
            SetTimeTick(3600000, "dd MMM yyyy");
        else if (nTrendType < 5)
            SetTimeTick(86400000, "dd MMM yyyy");       // one day
        else if (nTrendType < 8)
            SetTimeTick(604800000, "dd MMM yyyy");  // one week
        else
            SetTimeTick(2678400000L, "MMM yyyy");  // one month
    }


    /**
     * Maps the metric and sub-metric pair to a trend title and also stores it in strChartTitle for
     * setChartHeader. A pair not listed gives a single space, e.g. metric 5 with any sub-metric
     * other than 0.
     */
    public String TrendGetGraphLabel()
    {
    String chartTitleStr = " ";
        if (nMetric==1)
        {
            if (nSubMetric==1)
                chartTitleStr = "CPU Utilization";
            else if (nSubMetric==2)
                chartTitleStr = "CPU Utilization by mode";
            else if (nSubMetric==3)
                chartTitleStr = "CPU Utilization by processor";
            else if (nSubMetric==4)
                chartTitleStr = "CPU Utilization by top 10 Images";
            else if (nSubMetric==5)
                chartTitleStr = "CPU Utilization by top 10 Users";
            else if (nSubMetric==6)
                chartTitleStr = "CPU Utilization by top 10 Workloads";
        }
        else if (nMetric==2)
        {
            if (nSubMetric==1)
                chartTitleStr = "Overall I/O rate";
            else if (nSubMetric==2)
                chartTitleStr = "Overall I/O rate by type";
            else if (nSubMetric==3)
                chartTitleStr = "Top 10 disks by I/O rate";
        }
        else if (nMetric==3)
        {
            if (nSubMetric==1)
                chartTitleStr = "Memory utilization";
            else if (nSubMetric==2)
                chartTitleStr = "Memory allocation breakdown";
            else if (nSubMetric==3)
                chartTitleStr = "Paging Rate";
            else if (nSubMetric==4)
                chartTitleStr = "Paging by type";
            else if (nSubMetric==5)
                chartTitleStr = "Paging I/O Rate";
        }
        else if (nMetric==4)
        {
            if (nSubMetric==1)
                chartTitleStr = "Process count";
            else if (nSubMetric==2)
                chartTitleStr = "Process count by type";
            else if (nSubMetric==3)
                chartTitleStr = "Process count by workload";
        }
        else if (nMetric==5)
        {
            if (nSubMetric==0)
                chartTitleStr = "Overall Locking Rates";
        }
        else if (nMetric==6)
        {
            if (nSubMetric==0)
                chartTitleStr = "Overall SCS rates";
        }
        else if (nMetric==7)
        {
            if (nSubMetric==0)
                chartTitleStr = "IP packets per second";
        }
        else if (nMetric==8)
        {
            if (nSubMetric==0)
                chartTitleStr = "TCP packets per second";
        }
        else if (nMetric==9)
        {
            if (nSubMetric==0)
                chartTitleStr = "UDP packets per second";
        }

       strChartTitle = chartTitleStr;

       return chartTitleStr;
    }


    private void SetStartDateToBOM()
    {

        try
        {

            // The text keeps month/day/year order with day 01 and no zero padding, e.g. month 3
            // gives "3/01/" then the year.
            strFDate = nFMonth + "/01/" + nFYear;
            // Calendar months are 0-based, hence nFMonth-1; the time is midnight in the default
            // zone.
            GregorianCalendar fDayCal = new GregorianCalendar(nFYear,nFMonth-1, 1 , 0, 0, 0);
            dFDate = fDayCal.getTime();
            System.out.println("Start month date : " + dFDate + " Mon = " + nFMonth + "YEAR = " + nFYear);
            fDayCal = null;
        }
        catch(Exception e)
        {
            System.out.println (e);
        }


    }

    /**
     * Moves dFDate back to the Sunday of its week. DAY_OF_WEEK runs from Sunday = 1 to Saturday =
     * 7, so adding 1-iDow days works: a Wednesday (4) moves back 3 days and a Sunday moves 0.
     * strFDate is not changed.
     */
    private void SetStartDateToBOW()
    {

        // The day of the week is worked out in the default zone, the one dFDate was built in.
        Calendar calendar = new GregorianCalendar();

        calendar.setTime(dFDate);
        int iDow = calendar.get(calendar.DAY_OF_WEEK);
        int iDTA = 1-iDow;
        calendar.add (calendar.DATE,iDTA);

        System.out.println("Week Start Date " + calendar.getTime());
        dFDate = calendar.getTime();

        calendar = null;

    }




    /**
     * Builds the from and to dates from the stored day, month and year parts, both as
     * month/day/year text for the request and as midnight Date objects for the axis. Example:
     * month 3, day 7 gives "3/7/" then the year. This must run before setTrendType snaps the start
     * date or TrendSetChartXAxis reads it.
     */
    public void SetGraphPeriod()
    {

        try
        {

            strFDate = nFMonth + "/" + nFDay + "/" + nFYear;
            // GregorianCalendar is lenient by default, so an out-of-range day or month rolls into
            // the next period rather than throwing.
            GregorianCalendar fDayCal = new GregorianCalendar(nFYear,nFMonth-1, nFDay , 0, 0, 0);
            dFDate = fDayCal.getTime();

            strTDate = (nTMonth) + "/" + nTDay + "/" + nTYear;
            GregorianCalendar tDayCal = new GregorianCalendar(nTYear,nTMonth-1, nTDay, 0, 0, 0);
            dTDate = tDayCal.getTime();

            fDayCal = null;
            tDayCal = null;
        }
        catch(Exception e)
        {
            System.out.println (e);
        }


    }

}

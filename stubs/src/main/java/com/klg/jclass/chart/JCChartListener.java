// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

public interface JCChartListener {
    /** After a zoom or a reset. */
    void changeChart(JCChartEvent e);

    /** After each paint of the chart. */
    void paintChart(JCChart chart);
}

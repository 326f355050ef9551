// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

/** Data for a view: one x and one y array per series. */
public interface ChartDataModel {
    double[] getXSeries(int index);
    double[] getYSeries(int index);
    int getNumSeries();
}

// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

/** Keeps the views that show a data model and tells them of changes. */
public interface ChartDataManager {
    void addChartDataView(ChartDataView view);
    void removeChartDataView(ChartDataView view);
}

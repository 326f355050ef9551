// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

/** A data model that tells its views when its data changes. */
public interface ChartDataManageable {
    ChartDataManager getChartDataManager();
}

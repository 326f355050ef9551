// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

/** Labels a data model may offer; a null array means none. */
public interface LabelledChartDataModel {
    String[] getPointLabels();
    String[] getSeriesLabels();
    String getDataSourceName();
}

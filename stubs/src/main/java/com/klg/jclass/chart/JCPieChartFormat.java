// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

/**
 * Pie charts: slices under the threshold (method 0 percent of the total, 1 value) are drawn as
 * one slice with the other label; sort order is kept (slices are drawn in series order).
 */
public class JCPieChartFormat {
    String otherLabel = "Other";
    double thresholdValue;
    int thresholdMethod, sortOrder;

    public void setOtherLabel(String s) { otherLabel = s; }
    public void setThresholdValue(double d) { thresholdValue = d; }
    public void setThresholdMethod(int m) { thresholdMethod = m; }
    public void setSortOrder(int s) { sortOrder = s; }
}

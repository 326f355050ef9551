// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

/** Bar charts: the share (percent) of each x step that a cluster of bars takes. */
public class JCBarChartFormat {
    int clusterWidth = 80;

    public void setClusterWidth(int percent) { clusterWidth = percent; }
}

// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

/** The data point nearest a pixel: its view, series, point and distance in pixels. */
public class JCDataIndex {
    private final ChartDataView view;
    private final int seriesIndex, point, distance;

    JCDataIndex(ChartDataView view, int seriesIndex, int point, int distance) {
        this.view = view;
        this.seriesIndex = seriesIndex;
        this.point = point;
        this.distance = distance;
    }

    public ChartDataView getDataView() { return view; }
    public int getSeriesIndex() { return seriesIndex; }
    public int getPoint() { return point; }
    public int getDistance() { return distance; }
}

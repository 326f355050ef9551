// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * One entry of the legend: a view's title or a series' symbol and text. The layout sets pos and
 * dim (in the legend), symbolPos and textPos (in the item) and pickRectangle.
 */
public class JCLegendItem {
    public Point pos, symbolPos, textPos;
    public Dimension dim;
    public Rectangle pickRectangle;
    final String text;
    final ChartDataViewSeries series;

    JCLegendItem(String text, ChartDataViewSeries series) {
        this.text = text;
        this.series = series;
    }
}

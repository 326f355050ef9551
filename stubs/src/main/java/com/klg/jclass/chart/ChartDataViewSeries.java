// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.awt.Color;

/** One series of a view: its data, label, style and visibility. */
public class ChartDataViewSeries {
    final ChartDataView view;
    final int index;
    double[] x = new double[0], y = new double[0];
    String name;
    private String label;
    private JCChartStyle style;
    private boolean visible = true, visibleInLegend = true, included = true;

    /** colour is the number of the default colour: distinct numbers give distinct colours. */
    ChartDataViewSeries(ChartDataView view, int index, int colour) {
        this.view = view;
        this.index = index;
        colour += index;
        // Hues a golden-ratio turn apart, in two brightnesses.
        float hue = (float) ((colour * 0.6180339887 + 0.05) % 1);
        style = new JCChartStyle(Color.getHSBColor(hue, 0.85f, colour % 2 == 0 ? 0.9f : 0.65f), view::changed);
    }

    public JCChartStyle getStyle() { return style; }

    /** The label set here, else the data's series label, else "Series n". */
    public String getLabel() { return label != null ? label : getName(); }
    public void setLabel(String label) { this.label = label; }
    public String getName() { return name != null ? name : "Series " + (index + 1); }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean b) { visible = b; view.changed(); }
    public boolean isVisibleInLegend() { return visibleInLegend; }
    public void setVisibleInLegend(boolean b) { visibleInLegend = b; view.changed(); }
    /** An excluded series takes no part in scaling the axes. */
    public boolean isIncluded() { return included; }
    public void setIncluded(boolean b) { included = b; view.changed(); }

    public double getY(int point) { return y[point]; }

    double getX(int point) { return point < x.length ? x[point] : point + 1; }

    int size() { return y.length; }

    /** False for the view's hole value, NaN and infinities. */
    boolean has(int point) {
        double v = y[point];
        return v != view.getHoleValue() && !Double.isNaN(v) && !Double.isInfinite(v);
    }
}

// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.awt.Color;

/** How a series (or a grid, or a part of a candle) is drawn: line, fill and symbol. */
public class JCChartStyle {
    private final JCLineStyle line;
    private final JCFillStyle fill;
    private final JCSymbolStyle symbol;

    JCChartStyle(Color color) {
        line = new JCLineStyle(color);
        fill = new JCFillStyle(color);
        symbol = new JCSymbolStyle(color);
    }

    JCChartStyle(Color color, Runnable changed) {
        this(color);
        line.changed = fill.changed = symbol.changed = changed;
    }

    public JCLineStyle getLineStyle() { return line; }
    public JCFillStyle getFillStyle() { return fill; }
    public JCSymbolStyle getSymbolStyle() { return symbol; }

    public Color getLineColor() { return line.getColor(); }
    public void setLineColor(Color c) { line.setColor(c); }
    public void setLineWidth(int w) { line.setWidth(w); }
    public Color getFillColor() { return fill.getColor(); }
    public void setFillColor(Color c) { fill.setColor(c); }
    public void setSymbolColor(Color c) { symbol.setColor(c); }
    public void setSymbolShape(int shape) { symbol.setShape(shape); }
}

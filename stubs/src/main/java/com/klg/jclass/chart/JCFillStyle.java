// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.awt.Color;

/** Fill colour of bars, areas and slices. */
public class JCFillStyle {
    private Color color;

    Runnable changed = () -> { };

    JCFillStyle(Color color) {
        this.color = color;
    }

    Color getColor() { return color; }
    public void setColor(Color color) { this.color = color; changed.run(); }
}

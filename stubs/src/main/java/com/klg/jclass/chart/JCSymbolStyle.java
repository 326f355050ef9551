// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.awt.Color;

/** Point marker of a series: shape 0 draws none, any other shape a dot of the given size. */
public class JCSymbolStyle {
    private Color color;
    private int shape = 1;
    private int size = 6;

    Runnable changed = () -> { };

    JCSymbolStyle(Color color) {
        this.color = color;
    }

    Color getColor() { return color; }
    public void setColor(Color color) { this.color = color; changed.run(); }
    int getShape() { return shape; }
    public void setShape(int shape) { this.shape = shape; changed.run(); }
    int getSize() { return size; }
}

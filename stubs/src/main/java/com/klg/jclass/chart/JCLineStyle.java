// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

/** Colour, width and pattern of a line; pattern 0 or 1 is solid, any other is dashed. */
public class JCLineStyle {
    private Color color;
    private int width = 1;
    private int pattern = 1;

    /** Run on every change, so the chart that owns the style repaints. */
    Runnable changed = () -> { };

    JCLineStyle(Color color) {
        this.color = color;
    }

    Color getColor() { return color; }
    public void setColor(Color color) { this.color = color; changed.run(); }
    int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; changed.run(); }
    public void setPattern(int pattern) { this.pattern = pattern; changed.run(); }

    Stroke stroke() {
        if (pattern <= 1)
            return new BasicStroke(width);
        return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                new float[] {2f * pattern, 2f * pattern}, 0f);
    }
}

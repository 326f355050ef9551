// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

/** A text shown on an axis at a value. */
public class JCValueLabel {
    final double value;
    final String text;

    public JCValueLabel(double value, String text) {
        this.value = value;
        this.text = text;
    }
}

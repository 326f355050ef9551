// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart.beans;

/** A legend layout by name: orientation "Vertical" or "Horizontal", anchor "North", "South", "East" or "West". */
public class LegendWrapper {
    final String orientation, anchor;

    public LegendWrapper(String orientation, String anchor) {
        this.orientation = orientation;
        this.anchor = anchor;
    }

    public String toString() {
        return orientation + "," + anchor;
    }
}

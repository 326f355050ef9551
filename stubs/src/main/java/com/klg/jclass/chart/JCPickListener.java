// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

public interface JCPickListener {
    void pick(JCPickEvent e);
}

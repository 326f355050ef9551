// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.util.EventObject;

/** Sent to chart listeners when a zoom or reset changes the axes. */
public class JCChartEvent extends EventObject {
    JCChartEvent(JCChart source) {
        super(source);
    }
}

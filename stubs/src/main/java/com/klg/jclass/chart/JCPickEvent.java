// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.util.EventObject;

/** Sent to pick listeners when the pick trigger is clicked. */
public class JCPickEvent extends EventObject {
    private final JCDataIndex result;

    JCPickEvent(Object source, JCDataIndex result) {
        super(source);
        this.result = result;
    }

    public JCDataIndex getPickResult() { return result; }
}

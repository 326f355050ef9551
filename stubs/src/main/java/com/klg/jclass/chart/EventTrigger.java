// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

/**
 * Binds a mouse action to modifier keys. modifiers: 0 none, or the sum of 1 shift, 2 control,
 * 4 meta, 8 alt. action: ZOOM (drag a rectangle) or PICK (click a point); other values do nothing.
 */
public class EventTrigger {
    public static final int ZOOM = 1;
    public static final int PICK = 4;

    final int modifiers, action;

    public EventTrigger(int modifiers, int action) {
        this.modifiers = modifiers;
        this.action = action;
    }
}

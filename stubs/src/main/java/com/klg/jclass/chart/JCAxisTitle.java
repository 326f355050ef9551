// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

/** Text beside an axis; rotation 1 turns it a quarter right, 3 a quarter left, 0 not at all. */
public class JCAxisTitle {
    String text;
    int placement, rotation;

    JCAxisTitle() {
        this("");
    }

    public JCAxisTitle(String text) {
        this.text = text;
    }

    String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public void setPlacement(int placement) { this.placement = placement; }
    public void setRotation(int rotation) { this.rotation = rotation; }
}

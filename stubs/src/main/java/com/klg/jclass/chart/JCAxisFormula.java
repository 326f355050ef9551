// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

/** Makes an axis show its originator's range times a multiplier. */
public class JCAxisFormula {
    JCAxis originator;
    double multiplier = 1;

    public void setMultiplier(double multiplier) { this.multiplier = multiplier; }
    public void setOriginator(JCAxis originator) { this.originator = originator; }
}

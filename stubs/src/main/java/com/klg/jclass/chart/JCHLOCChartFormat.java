// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

/** High-low-open-close charts (every four series: high, low, open, close): which ticks show. */
public class JCHLOCChartFormat {
    boolean showingOpen = true, showingClose = true, openCloseFullWidth;

    public void setShowingOpen(boolean b) { showingOpen = b; }
    public void setShowingClose(boolean b) { showingClose = b; }
    public void setOpenCloseFullWidth(boolean b) { openCloseFullWidth = b; }
}

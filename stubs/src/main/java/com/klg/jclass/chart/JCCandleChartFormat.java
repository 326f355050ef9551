// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Candle charts (every four series: high, low, open, close). A complex candle draws its high-low
 * line, rising and falling bodies and outline in these styles, one set per candle series;
 * a simple one uses the series' own style.
 */
public class JCCandleChartFormat {
    boolean complex;
    private final List<JCChartStyle[]> styles = new ArrayList<JCChartStyle[]>();

    public void setComplex(boolean b) { complex = b; }

    /** 0 high-low line, 1 rising body, 2 falling body, 3 outline. */
    JCChartStyle style(int candle, int part) {
        while (styles.size() <= candle)
            styles.add(new JCChartStyle[] {new JCChartStyle(Color.black), new JCChartStyle(Color.white),
                    new JCChartStyle(Color.black), new JCChartStyle(Color.black)});
        return styles.get(candle)[part];
    }

    public JCChartStyle getHiloStyle(int candle) { return style(candle, 0); }
    public JCChartStyle getRisingCandleStyle(int candle) { return style(candle, 1); }
    public JCChartStyle getFallingCandleStyle(int candle) { return style(candle, 2); }
    public JCChartStyle getCandleOutlineStyle(int candle) { return style(candle, 3); }
}

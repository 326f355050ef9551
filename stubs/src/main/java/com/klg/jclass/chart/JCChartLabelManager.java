// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The chart labels a chart draws. */
public class JCChartLabelManager {
    final List<JCChartLabel> labels = new CopyOnWriteArrayList<JCChartLabel>();
    private final JCChart chart;

    JCChartLabelManager(JCChart chart) {
        this.chart = chart;
    }

    public void addChartLabel(JCChartLabel label) {
        if (!labels.contains(label))
            labels.add(label);
        chart.changed();
    }
}

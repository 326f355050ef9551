// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The change events of a data model: every view showing it reloads its series and repaints. */
public class ChartDataSupport implements ChartDataManager {
    private final Object source;
    private final List<ChartDataView> views = new CopyOnWriteArrayList<ChartDataView>();

    public ChartDataSupport(Object source) {
        this.source = source;
    }

    public void addChartDataView(ChartDataView view) {
        if (!views.contains(view))
            views.add(view);
    }

    public void removeChartDataView(ChartDataView view) {
        views.remove(view);
    }

    /** type, series and point say what changed; every view reloads the whole model. */
    public void fireChartDataEvent(int type, int series, int point) {
        for (ChartDataView view : views)
            view.dataChanged();
    }
}

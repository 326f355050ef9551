// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart.data;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.LabelledChartDataModel;

/**
 * A data source whose subclass fills the arrays: one y row per series and one x row per series,
 * or a single x row that every series shares.
 */
public class BaseDataSource implements ChartDataModel, LabelledChartDataModel {
    protected double[][] xvalues, yvalues;
    protected String[] pointLabels, seriesLabels;
    protected String name;

    public double[] getXSeries(int index) {
        if (xvalues == null || xvalues.length == 0)
            return null;
        return xvalues[index < xvalues.length ? index : 0];
    }

    public double[] getYSeries(int index) {
        return yvalues == null ? null : yvalues[index];
    }

    public int getNumSeries() {
        return yvalues == null ? 0 : yvalues.length;
    }

    public String[] getPointLabels() { return pointLabels; }
    public String[] getSeriesLabels() { return seriesLabels; }
    public String getDataSourceName() { return name; }
}

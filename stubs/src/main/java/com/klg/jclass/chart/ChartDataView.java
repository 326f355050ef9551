// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A set of series drawn one way on one x and one y axis. Chart types: 0 line, 6 high-low-open-
 * close, 7 candle, 8 area, 9 bar, 10 stacked bar, 11 pie, 12 stacked area; others draw as lines.
 */
public class ChartDataView implements Cloneable {
    static final int HLOC = 6, CANDLE = 7, AREA = 8, BAR = 9, STACKING_BAR = 10, PIE = 11, STACKING_AREA = 12;

    JCChart chart;
    private ChartDataModel dataSource;
    private int chartType;
    private List<ChartDataViewSeries> series = new ArrayList<ChartDataViewSeries>();
    private Map<Integer, Object> formats = new HashMap<Integer, Object>();
    private JCAxis xAxis, yAxis;
    private double holeValue = Double.MAX_VALUE;
    private boolean inverted;
    String[] pointLabels;
    String name = "";

    public ChartDataView() {
    }

    public ChartDataModel getDataSource() { return dataSource; }

    /** Shows the model's series (a null model shows none) and follows its change events. */
    public void setDataSource(ChartDataModel model) {
        if (dataSource instanceof ChartDataManageable)
            ((ChartDataManageable) dataSource).getChartDataManager().removeChartDataView(this);
        dataSource = model;
        if (model instanceof ChartDataManageable)
            ((ChartDataManageable) model).getChartDataManager().addChartDataView(this);
        dataChanged();
    }

    /** Reloads every series from the data source; series keep their styles by index. Painting
     * and picking hold the view's lock, so a data thread never changes series under them. */
    synchronized void dataChanged() {
        ChartDataModel m = dataSource;
        int n = m == null ? 0 : m.getNumSeries();
        String[] labels = null;
        pointLabels = null;
        name = "";
        if (m instanceof LabelledChartDataModel) {
            LabelledChartDataModel l = (LabelledChartDataModel) m;
            labels = l.getSeriesLabels();
            pointLabels = l.getPointLabels();
            name = l.getDataSourceName() == null ? "" : l.getDataSourceName();
        }
        List<ChartDataViewSeries> list = new ArrayList<ChartDataViewSeries>(series);
        while (list.size() > n)
            list.remove(list.size() - 1);
        for (int i = 0; i < n; i++) {
            if (i == list.size())
                list.add(new ChartDataViewSeries(this, i, chart == null ? 0 : 50 * chart.views.indexOf(this)));
            ChartDataViewSeries s = list.get(i);
            double[] y = m.getYSeries(i);
            double[] x = m.getXSeries(i);
            s.y = y == null ? new double[0] : y;
            s.x = x == null ? new double[0] : x;
            s.name = labels != null && i < labels.length ? labels[i] : null;
        }
        series = list;
        changed();
    }

    void changed() {
        if (chart != null)
            chart.changed();
    }

    public int getChartType() { return chartType; }
    public void setChartType(int type) { chartType = type; changed(); }

    /** The format object of the current chart type (null for types without one). */
    public Object getChartFormat() { return getChartFormat(chartType); }

    public Object getChartFormat(int type) {
        Object f = formats.get(type);
        if (f == null) {
            f = type == BAR || type == STACKING_BAR ? new JCBarChartFormat()
                    : type == PIE ? new JCPieChartFormat()
                    : type == CANDLE ? new JCCandleChartFormat()
                    : type == HLOC ? new JCHLOCChartFormat() : null;
            if (f != null)
                formats.put(type, f);
        }
        return f;
    }

    public int getNumSeries() { return series.size(); }
    public List<ChartDataViewSeries> getSeries() { return series; }

    /** The series at index i, or null when there is none. */
    public ChartDataViewSeries getSeries(int i) {
        return i >= 0 && i < series.size() ? series.get(i) : null;
    }

    /** Without an axis of its own, a view uses the chart area's first x and y axes; another axis
     * in the area is used only by a view bound to it. */
    public JCAxis getXAxis() {
        return xAxis != null || chart == null ? xAxis : chart.getChartArea().getXAxis(0);
    }

    public JCAxis getYAxis() {
        return yAxis != null || chart == null ? yAxis : chart.getChartArea().getYAxis(0);
    }

    public void setXAxis(JCAxis a) { xAxis = a; }
    public void setYAxis(JCAxis a) { yAxis = a; }

    double getHoleValue() { return holeValue; }
    /** Points equal to the hole value are not drawn; by default the value HOLE reads as. */
    public void setHoleValue(double v) { holeValue = v; }

    /** Draws y across and x up. */
    public void setInverted(boolean b) { inverted = b; changed(); }
    boolean isInverted() { return inverted; }

    /** Kept for the caller; every change is drawn in full. */
    public void setFastUpdate(boolean b) { }

    /** Kept for the caller; labels show through the chart label manager. */
    public void setAutoLabel(boolean b) { }

    /** The data values at a pixel of the chart, on this view's axes. */
    public JCDataCoord map(int px, int py) {
        Rectangle p = chart.plotRect();
        double fx = (px - p.x) / (double) Math.max(1, p.width);
        double fy = (p.y + p.height - py) / (double) Math.max(1, p.height);
        return inverted ? new JCDataCoord(getXAxis().valueAt(fy), getYAxis().valueAt(fx))
                : new JCDataCoord(getXAxis().valueAt(fx), getYAxis().valueAt(fy));
    }

    boolean stacked() { return chartType == STACKING_BAR || chartType == STACKING_AREA; }

    boolean shown(ChartDataViewSeries s) { return s.isVisible() && s.isIncluded(); }

    /** Min and max of the shown data on the x or y axis, or null when there is none. */
    synchronized double[] dataBounds(boolean asX) {
        if (chartType == PIE)
            return null;
        double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY, step = Double.POSITIVE_INFINITY;
        int points = 0;
        for (ChartDataViewSeries s : series)
            if (shown(s))
                points = Math.max(points, s.size());
        for (int p = 0; p < points; p++) {
            double pos = 0, neg = 0;
            for (ChartDataViewSeries s : series) {
                if (!shown(s) || p >= s.size() || !s.has(p))
                    continue;
                double v = asX ? s.getX(p) : s.getY(p);
                if (asX && p > 0)
                    step = Math.min(step, Math.abs(v - s.getX(p - 1)));
                if (!asX && stacked())
                    v = v >= 0 ? (pos += v) : (neg += v);
                lo = Math.min(lo, v);
                hi = Math.max(hi, v);
            }
        }
        if (lo > hi)
            return null;
        boolean bars = chartType == BAR || chartType == STACKING_BAR;
        if (!asX && bars) {
            lo = Math.min(lo, 0);
            hi = Math.max(hi, 0);
        }
        if (asX && (bars || chartType == HLOC || chartType == CANDLE)) {
            double pad = step == Double.POSITIVE_INFINITY || step == 0 ? 0.5 : step / 2;
            lo -= pad;
            hi += pad;
        }
        return new double[] {lo, hi};
    }

    public Object clone() {
        try {
            ChartDataView v = (ChartDataView) super.clone();
            v.series = new ArrayList<ChartDataViewSeries>(series);
            v.formats = new HashMap<Integer, Object>(formats);
            return v;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}

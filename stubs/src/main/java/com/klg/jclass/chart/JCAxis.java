// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One axis of the chart area. Min, max and spacings follow the data of the views drawn on it
 * unless they are set. Annotation methods: 0 values, 1 value labels, 2 times (time base plus
 * value times time unit in ms, in the time format), 3 the data's point labels. Annotation
 * rotation 1 (or 90) and 3 (or 270) turn horizontal annotations a quarter.
 */
public class JCAxis {
    JCChartArea chartArea;
    String name = "";
    private boolean visible = true, vertical, logarithmic, reversed, editable = true, gridVisible;
    private double min, max, numSpacing, tickSpacing, gridSpacing, placementLocation, origin;
    private boolean minDefault = true, maxDefault = true, numSpacingDefault = true;
    private int annotationMethod, annotationRotation, placement, originPlacement, gap;
    private int precision = -1;
    private long timeUnit = 1000;
    private Date timeBase = new Date(0);
    private String timeFormat;
    private JCAxis placementAxis;
    private Font font;
    private JCAxisTitle title = new JCAxisTitle();
    private final JCAxisFormula formula = new JCAxisFormula();
    private final JCChartStyle gridStyle = new JCChartStyle(Color.lightGray);
    final List<JCValueLabel> valueLabels = new ArrayList<JCValueLabel>();

    public JCChartArea getChartArea() { return chartArea; }

    /** The annotations' font; null uses the chart's. */
    Font getFont() { return font; }
    public void setFont(Font f) { font = f; }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean b) { visible = b; }
    public boolean isVertical() { return vertical; }
    public void setVertical(boolean b) { vertical = b; }
    public boolean isLogarithmic() { return logarithmic; }
    public void setLogarithmic(boolean b) { logarithmic = b; }
    public boolean isReversed() { return reversed; }
    public void setReversed(boolean b) { reversed = b; }
    /**
     * The editable flag is only stored here: zoom() in JCChart rescales every drawn axis whatever
     * it says, whereas in the library an axis that is not editable cannot be zoomed or moved by
     * the user.
     */
    public boolean isEditable() { return editable; }
    public void setEditable(boolean b) { editable = b; }
    public boolean isGridVisible() { return gridVisible; }
    public void setGridVisible(boolean b) { gridVisible = b; }
    public JCChartStyle getGridStyle() { return gridStyle; }
    public double getGridSpacing() { return gridSpacing > 0 ? gridSpacing : getNumSpacing(); }
    public void setGridSpacing(double d) { gridSpacing = d; }

    public int getAnnotationMethod() { return annotationMethod; }
    public void setAnnotationMethod(int m) { annotationMethod = m; }
    public int getAnnotationRotation() { return annotationRotation; }
    public void setAnnotationRotation(int r) { annotationRotation = r; }
    public int getPlacement() { return placement; }
    public void setPlacement(int p) { placement = p; }
    public JCAxis getPlacementAxis() { return placementAxis; }
    public void setPlacementAxis(JCAxis a) { placementAxis = a; }
    public double getPlacementLocation() { return placementLocation; }
    public void setPlacementLocation(double d) { placementLocation = d; }
    public int getGap() { return gap; }
    public void setGap(int g) { gap = g; }
    public double getOrigin() { return origin; }
    public void setOrigin(double d) { origin = d; }
    public int getOriginPlacement() { return originPlacement; }
    public void setOriginPlacement(int p) { originPlacement = p; }
    public int getPrecision() { return precision; }
    public void setPrecision(int p) { precision = p; }

    public Date getTimeBase() { return timeBase; }
    public void setTimeBase(Date d) { timeBase = d; }
    public long getTimeUnit() { return timeUnit; }
    public void setTimeUnit(long ms) { timeUnit = ms; }
    public void setTimeFormat(String f) { timeFormat = f; }

    public JCAxisTitle getTitle() { return title; }
    public void setTitle(JCAxisTitle t) { title = t; }
    public JCAxisFormula getFormula() { return formula; }
    public void addValueLabel(JCValueLabel l) { valueLabels.add(l); }

    public double getMin() { return minDefault ? bounds()[0] : min; }
    public void setMin(double d) { min = d; minDefault = false; }
    public boolean getMinIsDefault() { return minDefault; }
    /** Leaving the default keeps the current min. */
    public void setMinIsDefault(boolean b) {
        if (!b && minDefault)
            min = bounds()[0];
        minDefault = b;
    }
    public double getMax() { return maxDefault ? bounds()[1] : max; }
    public void setMax(double d) { max = d; maxDefault = false; }
    public void setMaxIsDefault(boolean b) {
        if (!b && maxDefault)
            max = bounds()[1];
        maxDefault = b;
    }

    /** Distance between annotations; by default about five over the range, on a round step. */
    public double getNumSpacing() {
        if (!numSpacingDefault && numSpacing > 0)
            return numSpacing;
        double range = Math.abs(getMax() - getMin());
        if (annotationMethod == 2)
            return timeStep(range);
        return niceStep(range / 5);
    }
    public void setNumSpacing(double d) { numSpacing = d; numSpacingDefault = false; }
    public void setNumSpacingIsDefault(boolean b) { numSpacingDefault = b; }
    public double getTickSpacing() { return tickSpacing > 0 ? tickSpacing : getNumSpacing(); }
    public void setTickSpacing(double d) { tickSpacing = d; }

    /** Saved min/max state, so that reset() can undo a zoom. */
    Object[] saveRange() {
        return new Object[] {min, max, minDefault, maxDefault};
    }

    void restoreRange(Object[] s) {
        min = (Double) s[0];
        max = (Double) s[1];
        minDefault = (Boolean) s[2];
        maxDefault = (Boolean) s[3];
    }

    /** Where a value falls between min (0) and max (1). */
    double fraction(double v) {
        double lo = getMin(), hi = getMax();
        double f;
        if (logarithmic && lo > 0 && v > 0)
            f = (Math.log(v) - Math.log(lo)) / (Math.log(hi) - Math.log(lo));
        else
            f = (v - lo) / (hi - lo);
        return reversed ? 1 - f : f;
    }

    double valueAt(double f) {
        if (reversed)
            f = 1 - f;
        double lo = getMin(), hi = getMax();
        if (logarithmic && lo > 0)
            return Math.exp(Math.log(lo) + f * (Math.log(hi) - Math.log(lo)));
        return lo + f * (hi - lo);
    }

    /** The default range: the data of the views on this axis, or the formula's originator. */
    private double[] bounds() {
        if (formula.originator != null && formula.originator != this)
            return new double[] {formula.originator.getMin() * formula.multiplier,
                    formula.originator.getMax() * formula.multiplier};
        double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY;
        boolean valueAxis = false;
        if (chartArea != null) {
            for (ChartDataView view : chartArea.chart.views) {
                boolean asX = view.getXAxis() == this;
                if (!asX && view.getYAxis() != this)
                    continue;
                valueAxis |= !asX;
                double[] b = view.dataBounds(asX);
                if (b != null) {
                    lo = Math.min(lo, b[0]);
                    hi = Math.max(hi, b[1]);
                }
            }
        }
        if (lo > hi)
            return new double[] {minDefault ? 0 : min, maxDefault ? (minDefault ? 1 : min + 1) : max};
        if (!minDefault)
            lo = min;
        if (!maxDefault)
            hi = max;
        if (hi <= lo)
            hi = lo + 1;
        if (valueAxis) {
            double step = niceStep((hi - lo) / 5);
            lo = Math.floor(lo / step) * step;
            hi = Math.ceil(hi / step) * step;
        }
        return new double[] {lo, hi};
    }

    static double niceStep(double rough) {
        if (!(rough > 0) || Double.isInfinite(rough))
            return 1;
        double p = Math.pow(10, Math.floor(Math.log10(rough)));
        double m = rough / p;
        return (m < 1.5 ? 1 : m < 3 ? 2 : m < 7 ? 5 : 10) * p;
    }

    /** A round step for a time axis: minutes, hours, days or weeks, in time units. */
    private double timeStep(double range) {
        double unit = Math.max(1, timeUnit);
        long[] steps = {1000L, 5000L, 15000L, 60000L, 300000L, 900000L, 1800000L, 3600000L,
                3 * 3600000L, 6 * 3600000L, 12 * 3600000L, 86400000L, 2 * 86400000L, 7 * 86400000L,
                14 * 86400000L, 31 * 86400000L};
        for (long s : steps)
            if (range * unit / s <= 6)
                return Math.max(s / unit, 1e-9);
        return niceStep(range / 5);
    }

    /** The text of the annotation at a value. */
    String annotation(double v, double step, String[] pointLabels) {
        if (annotationMethod == 2) {
            long t = (timeBase == null ? 0 : timeBase.getTime()) + Math.round(v * timeUnit);
            String f = timeFormat;
            if (f == null) {
                double span = (getMax() - getMin()) * timeUnit;
                f = span <= 86400000L ? "HH:mm" : span <= 7 * 86400000L ? "dd MMM HH:mm" : "dd MMM yyyy";
            }
            return new SimpleDateFormat(f).format(new Date(t));
        }
        if (annotationMethod == 1)
            for (JCValueLabel l : valueLabels)
                if (Math.abs(l.value - v) < step / 2)
                    return l.text;
        if (annotationMethod == 3 && pointLabels != null) {
            int i = (int) Math.round(v);
            return i >= 0 && i < pointLabels.length && Math.abs(i - v) < 1e-9 ? pointLabels[i] : "";
        }
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        int digits = precision >= 0 ? precision : (int) Math.max(0, -Math.floor(Math.log10(step) + 1e-9));
        nf.setMaximumFractionDigits(digits);
        nf.setMinimumFractionDigits(digits);
        return nf.format(v);
    }
}

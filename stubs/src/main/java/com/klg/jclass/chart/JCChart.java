// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A chart component: header, footer, legend and a chart area whose views (0 and 1 exist from the
 * start) draw their series on shared axes. paint() draws everything itself, so the chart can be
 * painted into an image without being shown. The mouse triggers zoom (drag) and pick (click).
 */
public class JCChart extends JComponent implements MouseListener, MouseMotionListener {
    List<ChartDataView> views = new ArrayList<ChartDataView>();
    private final JCChartArea chartArea = new JCChartArea(this);
    private final JLabel header = new JLabel("", JLabel.CENTER), footer = new JLabel("", JLabel.CENTER);
    private JCLegend legend = new JCGridLegend();
    private final JCChartLabelManager labelManager = new JCChartLabelManager(this);
    private final List<EventTrigger> triggers = new ArrayList<EventTrigger>();
    private final List<JCPickListener> pickListeners = new CopyOnWriteArrayList<JCPickListener>();
    private final List<JCChartListener> chartListeners = new CopyOnWriteArrayList<JCChartListener>();
    private boolean batched;
    private Rectangle plot;
    private Map<JCAxis, Object[]> zoomSaved;
    private Point zoomStart;
    private Rectangle zoomBand;

    public JCChart() {
        this(0);
    }

    /** A chart whose two views draw the given chart type. */
    public JCChart(int chartType) {
        for (int i = 0; i < 2; i++) {
            ChartDataView v = new ChartDataView();
            v.setChartType(chartType);
            v.chart = this;
            views.add(v);
        }
        header.setDoubleBuffered(false);
        footer.setDoubleBuffered(false);
        legend.setVisible(false);
        setPreferredSize(new Dimension(400, 300));
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    public ChartDataView getDataView(int i) { return views.get(i); }

    public void setDataView(int i, ChartDataView view) {
        view.chart = this;
        while (views.size() <= i)
            views.add(new ChartDataView());
        views.set(i, view);
        changed();
    }

    public JCChartArea getChartArea() { return chartArea; }
    public JComponent getHeader() { return header; }
    public JComponent getFooter() { return footer; }
    public JCLegend getLegend() { return legend; }

    /** The new legend keeps the old one's anchor and orientation. */
    public void setLegend(JCLegend l) {
        l.anchor = legend.anchor;
        l.orientation = legend.orientation;
        legend = l;
        changed();
    }

    public JCChartLabelManager getChartLabelManager() { return labelManager; }

    /** While batched, changes do not repaint; ending the batch repaints once. */
    public void setBatched(boolean b) {
        batched = b;
        if (!b)
            repaint();
    }

    public void setTrigger(int i, EventTrigger t) {
        while (triggers.size() <= i)
            triggers.add(null);
        triggers.set(i, t);
    }

    public void addPickListener(JCPickListener l) {
        if (!pickListeners.contains(l))
            pickListeners.add(l);
    }

    public void addChartListener(JCChartListener l) {
        if (!chartListeners.contains(l))
            chartListeners.add(l);
    }

    /** Undoes the zooms since the last reset. */
    public void reset() {
        if (zoomSaved == null)
            return;
        for (Map.Entry<JCAxis, Object[]> e : zoomSaved.entrySet())
            e.getKey().restoreRange(e.getValue());
        zoomSaved = null;
        changed();
        fireChange();
    }

    void changed() {
        if (!batched)
            repaint();
    }

    private void fireChange() {
        for (JCChartListener l : chartListeners)
            l.changeChart(new JCChartEvent(this));
    }

    protected Object clone() throws CloneNotSupportedException {
        JCChart c = (JCChart) super.clone();
        c.views = new ArrayList<ChartDataView>(views);
        return c;
    }

    // ---------------------------------------------------------------- painting

    static boolean lineType(int type) {
        return type < ChartDataView.HLOC || type > ChartDataView.STACKING_AREA;
    }

    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            draw(g2);
        } finally {
            g2.dispose();
        }
        paintBorder(g);
        paintChildren(g);
        for (JCChartListener l : chartListeners)
            l.paintChart(this);
    }

    /** The plot rectangle of the last paint (laid out now if the chart was never painted). */
    Rectangle plotRect() {
        if (plot == null) {
            Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
            draw(g);
            g.dispose();
        }
        return plot;
    }

    private Font chartFont() {
        return getFont() != null ? getFont() : new Font("Dialog", Font.PLAIN, 11);
    }

    private void draw(Graphics2D g) {
        int w = getWidth(), h = getHeight();
        Insets in = getInsets();
        Rectangle r = new Rectangle(in.left, in.top, w - in.left - in.right, h - in.top - in.bottom);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(getBackground() != null ? getBackground() : Color.white);
        g.fillRect(0, 0, w, h);
        Font font = chartFont();
        g.setFont(font);
        r = drawTitle(g, header, r, true);
        r = drawTitle(g, footer, r, false);
        if (legend.isVisible())
            r = drawLegend(g, r, font);
        List<AxisLayout> axes = layoutAxes(g, r);
        if (plot.width <= 0 || plot.height <= 0)
            return;
        Color plotBg = chartArea.getPlotArea().isBackgroundSet() ? chartArea.getPlotArea().getBackground() : null;
        if (plotBg != null) {
            g.setColor(plotBg);
            g.fill(plot);
        }
        for (AxisLayout a : axes)
            drawGrid(g, a);
        Graphics2D pg = (Graphics2D) g.create();
        pg.clip(plot);
        // While a view's lock is held the axes read the other views' data, so draw, drawLabels and
        // pick first take one lock: the views list that the axes read (a clone's is its original's).
        synchronized (chartArea.chart.views) {
            for (ChartDataView v : views)
                synchronized (v) {
                    drawView(pg, v);
                }
        }
        pg.dispose();
        for (AxisLayout a : axes)
            drawAxis(g, a);
        if (chartArea.axisBoundingBox) {
            g.setColor(Color.black);
            g.setStroke(new BasicStroke(1));
            g.draw(plot);
        }
        drawLabels(g);
        if (zoomBand != null) {
            g.setColor(Color.gray);
            g.draw(zoomBand);
        }
    }

    private Rectangle drawTitle(Graphics2D g, JLabel label, Rectangle r, boolean top) {
        if (!label.isVisible() || label.getText() == null || label.getText().isEmpty())
            return r;
        int lh = label.getPreferredSize().height;
        label.setBounds(r.x, top ? r.y : r.y + r.height - lh, r.width, lh);
        Graphics cg = g.create(label.getX(), label.getY(), label.getWidth(), lh);
        label.paint(cg);
        cg.dispose();
        return new Rectangle(r.x, top ? r.y + lh : r.y, r.width, r.height - lh);
    }

    private Rectangle drawLegend(Graphics2D g, Rectangle r, Font chartFont) {
        Vector<Vector<JCLegendItem>> items = JCLegend.items(this);
        if (items.isEmpty())
            return r;
        Font font = legend.getFont() != null ? legend.getFont() : chartFont;
        boolean vertical = legend.orientation == 0;
        Dimension d = legend.layoutLegend(items, vertical, font);
        int x, y;
        Rectangle rest;
        if (legend.anchor == JCLegend.NORTH || legend.anchor == JCLegend.SOUTH) {
            x = r.x + Math.max(0, (r.width - d.width) / 2);
            y = legend.anchor == JCLegend.NORTH ? r.y : r.y + r.height - d.height;
            rest = new Rectangle(r.x, legend.anchor == JCLegend.NORTH ? r.y + d.height : r.y, r.width, r.height - d.height);
        } else {
            y = r.y + Math.max(0, (r.height - d.height) / 2);
            x = legend.anchor == JCLegend.WEST ? r.x : r.x + r.width - d.width;
            rest = new Rectangle(legend.anchor == JCLegend.WEST ? r.x + d.width : r.x, r.y, r.width - d.width, r.height);
        }
        legend.setBounds(x, y, d.width, d.height);
        Graphics2D lg = (Graphics2D) g.create(x, y, d.width, d.height);
        legend.paintItems(lg, items, font);
        lg.dispose();
        return rest;
    }

    // ---------------------------------------------------------------- axes

    /** Where an axis is drawn and what it shows. */
    private static class AxisLayout {
        JCAxis axis;
        boolean vertical;
        int side; // 0 left, 1 right, 2 bottom, 3 top
        double[] values;
        String[] texts;
        int labelSize, thickness, offset;
    }

    private boolean drawnVertical(JCAxis a) {
        for (ChartDataView v : views) {
            if (v.getXAxis() == a)
                return v.isInverted();
            if (v.getYAxis() == a)
                return !v.isInverted();
        }
        return chartArea.yAxes.contains(a) || a.isVertical();
    }

    private static boolean quarterTurn(int rotation) {
        return rotation == 1 || rotation == 3 || rotation == 90 || rotation == 270;
    }

    private static boolean drawsData(ChartDataView v) {
        return v.getChartType() != ChartDataView.PIE && v.getNumSeries() > 0;
    }

    /** Lays out the axes of the views that have data, and sets the plot rectangle inside r. */
    private List<AxisLayout> layoutAxes(Graphics2D g, Rectangle r) {
        Set<JCAxis> shown = new LinkedHashSet<JCAxis>();
        for (ChartDataView v : views)
            if (drawsData(v) && v.getXAxis() != null && v.getYAxis() != null) {
                shown.add(v.getXAxis());
                shown.add(v.getYAxis());
            }
        for (JCAxis a : chartArea.yAxes)
            if (a != null && shown.contains(a.getFormula().originator))
                shown.add(a);
        FontMetrics fm = g.getFontMetrics();
        int pad = fm.getHeight();
        List<AxisLayout> list = new ArrayList<AxisLayout>();
        int[] margin = new int[4];
        boolean leftTaken = false;
        for (JCAxis a : shown) {
            if (!a.isVisible())
                continue;
            AxisLayout l = new AxisLayout();
            l.axis = a;
            l.vertical = drawnVertical(a);
            if (l.vertical) {
                l.side = a.getPlacement() == 2 || (a.getPlacement() != 1 && leftTaken) ? 1 : 0;
                leftTaken |= l.side == 0;
            } else {
                l.side = a.getPlacement() == 2 ? 3 : 2;
            }
            annotate(l);
            fm = g.getFontMetrics(a.getFont() != null ? a.getFont() : g.getFont());
            boolean rotated = !l.vertical && quarterTurn(a.getAnnotationRotation());
            for (String t : l.texts)
                l.labelSize = Math.max(l.labelSize, l.vertical || rotated ? fm.stringWidth(t) : fm.getHeight());
            String title = a.getTitle() == null ? null : a.getTitle().getText();
            l.thickness = 8 + l.labelSize + (title == null || title.isEmpty() ? 0 : fm.getHeight() + 4);
            l.offset = margin[l.side];
            margin[l.side] += l.thickness;
            list.add(l);
        }
        int left = Math.max(margin[0], pad), right = Math.max(margin[1], 2 * pad);
        int top = Math.max(margin[3], pad), bottom = Math.max(margin[2], pad);
        plot = new Rectangle(r.x + left, r.y + top, r.width - left - right, r.height - top - bottom);
        return list;
    }

    /** The values (and texts) of an axis's annotations. */
    private void annotate(AxisLayout l) {
        JCAxis a = l.axis;
        List<Double> values = new ArrayList<Double>();
        List<String> texts = new ArrayList<String>();
        double lo = Math.min(a.getMin(), a.getMax()), hi = Math.max(a.getMin(), a.getMax());
        double step = a.getNumSpacing();
        if (a.getAnnotationMethod() == 1 && !a.valueLabels.isEmpty()) {
            for (JCValueLabel v : a.valueLabels)
                if (v.value >= lo && v.value <= hi) {
                    values.add(v.value);
                    texts.add(v.text);
                }
        } else {
            String[] pointLabels = null;
            for (ChartDataView v : views)
                if (v.getXAxis() == a && v.pointLabels != null)
                    pointLabels = v.pointLabels;
            for (double v : steps(lo, hi, step)) {
                values.add(v);
                texts.add(a.annotation(v, step, pointLabels));
            }
        }
        l.values = new double[values.size()];
        for (int i = 0; i < l.values.length; i++)
            l.values[i] = values.get(i);
        l.texts = texts.toArray(new String[0]);
    }

    private static double[] steps(double lo, double hi, double step) {
        if (!(step > 0) || (hi - lo) / step > 500)
            step = JCAxis.niceStep((hi - lo) / 5);
        long first = (long) Math.ceil(lo / step - 1e-9);
        List<Double> out = new ArrayList<Double>();
        for (long k = first; k * step <= hi + step * 1e-9 && out.size() <= 500; k++)
            out.add(k * step);
        double[] v = new double[out.size()];
        for (int i = 0; i < v.length; i++)
            v[i] = out.get(i);
        return v;
    }

    private double axisPixel(AxisLayout l, double v) {
        double f = l.axis.fraction(v);
        return l.vertical ? plot.y + plot.height - f * plot.height : plot.x + f * plot.width;
    }

    private void drawGrid(Graphics2D g, AxisLayout l) {
        if (!l.axis.isGridVisible())
            return;
        JCLineStyle ls = l.axis.getGridStyle().getLineStyle();
        g.setColor(ls.getColor());
        g.setStroke(ls.stroke());
        double lo = Math.min(l.axis.getMin(), l.axis.getMax()), hi = Math.max(l.axis.getMin(), l.axis.getMax());
        for (double v : steps(lo, hi, l.axis.getGridSpacing())) {
            double p = axisPixel(l, v);
            if (l.vertical)
                g.draw(new java.awt.geom.Line2D.Double(plot.x, p, plot.x + plot.width, p));
            else
                g.draw(new java.awt.geom.Line2D.Double(p, plot.y, p, plot.y + plot.height));
        }
    }

    private void drawAxis(Graphics2D g, AxisLayout l) {
        g = (Graphics2D) g.create();
        if (l.axis.getFont() != null)
            g.setFont(l.axis.getFont());
        FontMetrics fm = g.getFontMetrics();
        g.setColor(getForeground() != null ? getForeground() : Color.black);
        g.setStroke(new BasicStroke(1));
        int out = l.side == 0 || l.side == 3 ? -1 : 1;
        int base = l.side == 0 ? plot.x - l.offset : l.side == 1 ? plot.x + plot.width + l.offset
                : l.side == 2 ? plot.y + plot.height + l.offset : plot.y - l.offset;
        if (l.vertical)
            g.drawLine(base, plot.y, base, plot.y + plot.height);
        else
            g.drawLine(plot.x, base, plot.x + plot.width, base);
        double lo = Math.min(l.axis.getMin(), l.axis.getMax()), hi = Math.max(l.axis.getMin(), l.axis.getMax());
        double[] ticks = steps(lo, hi, l.axis.getTickSpacing());
        int length = l.vertical ? plot.height : plot.width;
        if (ticks.length <= length / 3)
            for (double v : ticks) {
                int p = (int) Math.round(axisPixel(l, v));
                if (l.vertical)
                    g.drawLine(base, p, base + 4 * out, p);
                else
                    g.drawLine(p, base, p, base + 4 * out);
            }
        boolean rotated = !l.vertical && quarterTurn(l.axis.getAnnotationRotation());
        for (int i = 0; i < l.values.length; i++) {
            String t = l.texts[i];
            int p = (int) Math.round(axisPixel(l, l.values[i]));
            int tw = fm.stringWidth(t);
            if (l.vertical) {
                int x = out < 0 ? base - 6 - tw : base + 6;
                g.drawString(t, x, p + fm.getAscent() / 2);
            } else if (rotated) {
                AffineTransform old = g.getTransform();
                int y = out > 0 ? base + 6 + tw : base - 6;
                g.rotate(-Math.PI / 2, p + fm.getAscent() / 2.0, y);
                g.drawString(t, p + fm.getAscent() / 2, y);
                g.setTransform(old);
            } else {
                int y = out > 0 ? base + 6 + fm.getAscent() : base - 6 - fm.getDescent();
                g.drawString(t, p - tw / 2, y);
            }
        }
        JCAxisTitle title = l.axis.getTitle();
        if (title == null || title.getText() == null || title.getText().isEmpty())
            return;
        int tw = fm.stringWidth(title.getText());
        int far = base + out * (8 + l.labelSize + fm.getAscent());
        if (l.vertical) {
            int cy = plot.y + plot.height / 2;
            AffineTransform old = g.getTransform();
            double angle = title.rotation == 1 ? Math.PI / 2 : title.rotation == 3 || title.rotation == 0 ? -Math.PI / 2 : 0;
            int x = out < 0 ? base - 8 - l.labelSize - 4 : base + 8 + l.labelSize + 4;
            g.rotate(angle, x, cy);
            g.drawString(title.getText(), x - tw / 2, cy + (out < 0 == angle < 0 ? 0 : fm.getAscent()));
            g.setTransform(old);
        } else {
            g.drawString(title.getText(), plot.x + (plot.width - tw) / 2, out > 0 ? far : far + fm.getAscent());
        }
    }

    // ---------------------------------------------------------------- data

    /** The pixel of a data point of a view. */
    private Point2D pixel(ChartDataView v, double x, double y) {
        JCAxis ha = v.isInverted() ? v.getYAxis() : v.getXAxis();
        JCAxis va = v.isInverted() ? v.getXAxis() : v.getYAxis();
        double hv = v.isInverted() ? y : x, vv = v.isInverted() ? x : y;
        return new Point2D.Double(plot.x + ha.fraction(hv) * plot.width, plot.y + plot.height - va.fraction(vv) * plot.height);
    }

    /** The y a point is drawn at: its value, or on a stacked chart the top of its stack. */
    private double drawnY(ChartDataView v, int seriesIndex, int p) {
        if (!v.stacked())
            return v.getSeries(seriesIndex).getY(p);
        double sum = 0;
        for (int i = 0; i <= seriesIndex; i++) {
            ChartDataViewSeries s = v.getSeries(i);
            if (v.shown(s) && p < s.size() && s.has(p))
                sum += s.getY(p);
        }
        return sum;
    }

    /** The pixel distance between neighbouring x values along the x direction (at least 4). */
    private double xStep(ChartDataView v) {
        double best = Double.POSITIVE_INFINITY;
        for (ChartDataViewSeries s : v.getSeries())
            for (int p = 1; p < s.size(); p++) {
                Point2D a = pixel(v, s.getX(p - 1), 0), b = pixel(v, s.getX(p), 0);
                double d = v.isInverted() ? Math.abs(a.getY() - b.getY()) : Math.abs(a.getX() - b.getX());
                if (d > 0)
                    best = Math.min(best, d);
            }
        if (best == Double.POSITIVE_INFINITY)
            best = (v.isInverted() ? plot.height : plot.width) / 2.0;
        return Math.max(4, best);
    }

    private double baseline(ChartDataView v) {
        JCAxis y = v.getYAxis();
        return Math.max(Math.min(0, Math.max(y.getMin(), y.getMax())), Math.min(y.getMin(), y.getMax()));
    }

    /** A bar at x from y0 to y1, offset across the x direction by off pixels and width wide. */
    private Rectangle2D bar(ChartDataView v, double x, double y0, double y1, double off, double width) {
        Point2D a = pixel(v, x, y0), b = pixel(v, x, y1);
        if (v.isInverted())
            return new Rectangle2D.Double(Math.min(a.getX(), b.getX()), a.getY() + off, Math.abs(a.getX() - b.getX()), width);
        return new Rectangle2D.Double(a.getX() + off, Math.min(a.getY(), b.getY()), width, Math.abs(a.getY() - b.getY()));
    }

    private void fillAndOutline(Graphics2D g, java.awt.Shape shape, JCChartStyle st) {
        g.setColor(st.getFillColor());
        g.fill(shape);
        g.setColor(st.getLineColor());
        g.setStroke(new BasicStroke(1));
        g.draw(shape);
    }

    private void drawView(Graphics2D g, ChartDataView v) {
        if (v.getNumSeries() == 0 || v.getXAxis() == null || v.getYAxis() == null)
            return;
        switch (v.getChartType()) {
            case ChartDataView.PIE:
                for (Slice sl : slices(v))
                    fillAndOutline(g, sl.arc(), sl.series < 0 ? new JCChartStyle(Color.lightGray) : v.getSeries(sl.series).getStyle());
                return;
            case ChartDataView.BAR:
            case ChartDataView.STACKING_BAR:
                drawBars(g, v);
                return;
            case ChartDataView.AREA:
            case ChartDataView.STACKING_AREA:
                drawAreas(g, v);
                return;
            case ChartDataView.HLOC:
            case ChartDataView.CANDLE:
                drawHiLo(g, v);
                return;
            default:
                drawLines(g, v);
        }
    }

    private void drawLines(Graphics2D g, ChartDataView v) {
        for (ChartDataViewSeries s : v.getSeries()) {
            if (!s.isVisible())
                continue;
            Path2D.Double path = new Path2D.Double();
            boolean pen = false;
            for (int p = 0; p < s.size(); p++) {
                if (!s.has(p)) {
                    pen = false;
                    continue;
                }
                Point2D q = pixel(v, s.getX(p), s.getY(p));
                if (pen)
                    path.lineTo(q.getX(), q.getY());
                else
                    path.moveTo(q.getX(), q.getY());
                pen = true;
            }
            JCLineStyle ls = s.getStyle().getLineStyle();
            g.setColor(ls.getColor());
            g.setStroke(ls.stroke());
            g.draw(path);
            JCSymbolStyle sym = s.getStyle().getSymbolStyle();
            // Any non-zero shape is drawn as a filled circle of the symbol's size and colour,
            // whereas the library draws each symbol shape (box, triangle, diamond and the rest) as
            // that shape.
            if (sym.getShape() == 0)
                continue;
            g.setColor(sym.getColor());
            int d = sym.getSize();
            for (int p = 0; p < s.size(); p++)
                if (s.has(p)) {
                    Point2D q = pixel(v, s.getX(p), s.getY(p));
                    g.fillOval((int) q.getX() - d / 2, (int) q.getY() - d / 2, d, d);
                }
        }
    }

    private void drawAreas(Graphics2D g, ChartDataView v) {
        boolean stacked = v.stacked();
        double base = baseline(v);
        double[] below = null;
        for (int i = 0; i < v.getNumSeries(); i++) {
            ChartDataViewSeries s = v.getSeries(i);
            if (!s.isVisible() || s.size() == 0)
                continue;
            int n = s.size();
            double[] top = new double[n];
            if (below == null || below.length < n) {
                double[] b = new double[n];
                for (int p = 0; p < n; p++)
                    b[p] = below != null && p < below.length ? below[p] : stacked ? 0 : base;
                below = b;
            }
            Path2D.Double path = new Path2D.Double();
            for (int p = 0; p < n; p++) {
                double y = s.has(p) ? s.getY(p) : stacked ? 0 : base;
                top[p] = stacked ? below[p] + (s.has(p) ? s.getY(p) : 0) : y;
                Point2D q = pixel(v, s.getX(p), top[p]);
                if (p == 0)
                    path.moveTo(q.getX(), q.getY());
                else
                    path.lineTo(q.getX(), q.getY());
            }
            for (int p = n - 1; p >= 0; p--) {
                Point2D q = pixel(v, s.getX(p), stacked ? below[p] : base);
                path.lineTo(q.getX(), q.getY());
            }
            path.closePath();
            fillAndOutline(g, path, s.getStyle());
            if (stacked)
                below = top;
        }
    }

    private void drawBars(Graphics2D g, ChartDataView v) {
        List<ChartDataViewSeries> shown = new ArrayList<ChartDataViewSeries>();
        for (ChartDataViewSeries s : v.getSeries())
            if (s.isVisible())
                shown.add(s);
        if (shown.isEmpty())
            return;
        JCBarChartFormat f = (JCBarChartFormat) v.getChartFormat();
        double cluster = xStep(v) * f.clusterWidth / 100.0;
        double base = baseline(v);
        boolean stacked = v.stacked();
        double width = stacked ? cluster : cluster / shown.size();
        int points = 0;
        for (ChartDataViewSeries s : shown)
            points = Math.max(points, s.size());
        for (int p = 0; p < points; p++) {
            double pos = 0, neg = 0;
            for (int i = 0; i < shown.size(); i++) {
                ChartDataViewSeries s = shown.get(i);
                if (p >= s.size() || !s.has(p))
                    continue;
                double y = s.getY(p), y0 = base, y1 = y;
                if (stacked) {
                    y0 = y >= 0 ? pos : neg;
                    y1 = y0 + y;
                    if (y >= 0)
                        pos = y1;
                    else
                        neg = y1;
                }
                double off = -cluster / 2 + (stacked ? 0 : i * width);
                fillAndOutline(g, bar(v, s.getX(p), y0, y1, off, width), s.getStyle());
            }
        }
    }

    /** Every four series are high, low, open and close. */
    private void drawHiLo(Graphics2D g, ChartDataView v) {
        boolean candle = v.getChartType() == ChartDataView.CANDLE;
        Object format = v.getChartFormat();
        double half = Math.max(2, xStep(v) * 0.3);
        for (int k = 0; k + 1 < v.getNumSeries(); k += 4) {
            ChartDataViewSeries hi = v.getSeries(k), lo = v.getSeries(k + 1);
            ChartDataViewSeries open = v.getSeries(k + 2), close = v.getSeries(k + 3);
            if (!hi.isVisible())
                continue;
            JCCandleChartFormat cf = candle ? (JCCandleChartFormat) format : null;
            boolean complex = cf != null && cf.complex;
            for (int p = 0; p < Math.min(hi.size(), lo.size()); p++) {
                if (!hi.has(p) || !lo.has(p))
                    continue;
                double x = hi.getX(p);
                boolean hasOpen = open != null && p < open.size() && open.has(p);
                boolean hasClose = close != null && p < close.size() && close.has(p);
                JCChartStyle line = complex ? cf.style(k / 4, 0) : hi.getStyle();
                g.setColor(line.getLineColor());
                g.setStroke(line.getLineStyle().stroke());
                Point2D a = pixel(v, x, lo.getY(p)), b = pixel(v, x, hi.getY(p));
                g.draw(new java.awt.geom.Line2D.Double(a, b));
                if (candle && hasOpen && hasClose) {
                    boolean rising = close.getY(p) >= open.getY(p);
                    Rectangle2D body = bar(v, x, open.getY(p), close.getY(p), -half, 2 * half);
                    JCChartStyle fill = complex ? cf.style(k / 4, rising ? 1 : 2) : hi.getStyle();
                    g.setColor(rising && !complex ? Color.white : fill.getFillColor());
                    g.fill(body);
                    g.setColor(complex ? cf.style(k / 4, 3).getLineColor() : hi.getStyle().getLineColor());
                    g.setStroke(new BasicStroke(1));
                    g.draw(body);
                } else if (!candle) {
                    JCHLOCChartFormat hf = (JCHLOCChartFormat) format;
                    if (hasOpen && hf.showingOpen)
                        g.draw(tick(v, x, open.getY(p), -half, hf.openCloseFullWidth ? half : 0));
                    if (hasClose && hf.showingClose)
                        g.draw(tick(v, x, close.getY(p), hf.openCloseFullWidth ? -half : 0, half));
                }
            }
        }
    }

    private java.awt.geom.Line2D tick(ChartDataView v, double x, double y, double from, double to) {
        Point2D q = pixel(v, x, y);
        if (v.isInverted())
            return new java.awt.geom.Line2D.Double(q.getX(), q.getY() + from, q.getX(), q.getY() + to);
        return new java.awt.geom.Line2D.Double(q.getX() + from, q.getY(), q.getX() + to, q.getY());
    }

    /** A pie slice: series (-1 for the slice of slices under the threshold) at point. */
    private static class Slice {
        int series, point;
        double cx, cy, r, start, extent;

        Arc2D arc() {
            return new Arc2D.Double(cx - r, cy - r, 2 * r, 2 * r, start, extent, Arc2D.PIE);
        }

        Point2D mid(double f) {
            double a = Math.toRadians(start + extent / 2);
            return new Point2D.Double(cx + f * r * Math.cos(a), cy - f * r * Math.sin(a));
        }
    }

    /** One pie per point, side by side; each shown series with a value above zero is a slice. */
    private List<Slice> slices(ChartDataView v) {
        List<Slice> out = new ArrayList<Slice>();
        JCPieChartFormat f = (JCPieChartFormat) v.getChartFormat(ChartDataView.PIE);
        int points = 0;
        for (ChartDataViewSeries s : v.getSeries())
            points = Math.max(points, s.size());
        for (int p = 0; p < points; p++) {
            double total = 0;
            for (ChartDataViewSeries s : v.getSeries())
                if (v.shown(s) && p < s.size() && s.has(p) && s.getY(p) > 0)
                    total += s.getY(p);
            if (total <= 0)
                continue;
            double cell = plot.width / (double) points;
            double r = Math.min(cell, plot.height) * 0.42;
            double angle = 90, other = 0;
            for (ChartDataViewSeries s : v.getSeries()) {
                if (!v.shown(s) || p >= s.size() || !s.has(p) || s.getY(p) <= 0)
                    continue;
                double y = s.getY(p);
                if (y < (f.thresholdMethod == 0 ? f.thresholdValue * total / 100 : f.thresholdValue)) {
                    other += y;
                    continue;
                }
                out.add(slice(s.index, p, plot.x + cell * (p + 0.5), plot.y + plot.height / 2.0, r, angle, -360 * y / total));
                angle -= 360 * y / total;
            }
            if (other > 0)
                out.add(slice(-1, p, plot.x + cell * (p + 0.5), plot.y + plot.height / 2.0, r, angle, -360 * other / total));
        }
        return out;
    }

    private static Slice slice(int series, int point, double cx, double cy, double r, double start, double extent) {
        Slice s = new Slice();
        s.series = series;
        s.point = point;
        s.cx = cx;
        s.cy = cy;
        s.r = r;
        s.start = start;
        s.extent = extent;
        return s;
    }

    /** The pixel where a data index is shown. */
    private Point2D where(JCDataIndex di) {
        ChartDataView v = di.getDataView();
        if (v.getChartType() == ChartDataView.PIE) {
            for (Slice s : slices(v))
                if (s.series == di.getSeriesIndex() && s.point == di.getPoint())
                    return s.mid(0.6);
            return null;
        }
        ChartDataViewSeries s = v.getSeries(di.getSeriesIndex());
        if (s == null || di.getPoint() >= s.size())
            return null;
        return pixel(v, s.getX(di.getPoint()), drawnY(v, di.getSeriesIndex(), di.getPoint()));
    }

    private void drawLabels(Graphics2D g) {
        for (JCChartLabel label : labelManager.labels) {
            JComponent c = label.getComponent();
            if (!c.isVisible() || label.dataIndex == null || !views.contains(label.dataIndex.getDataView()))
                continue;
            Point2D q;
            synchronized (chartArea.chart.views) {
                synchronized (label.dataIndex.getDataView()) {
                    q = where(label.dataIndex);
                }
            }
            if (q == null || !plot.contains(q))
                continue;
            Dimension d = c.getPreferredSize();
            int x = (int) Math.min(q.getX() + 4, getWidth() - d.width), y = (int) Math.max(q.getY() - d.height - 4, 0);
            c.setBounds(x, y, d.width, d.height);
            Graphics cg = g.create(x, y, d.width, d.height);
            c.paint(cg);
            cg.dispose();
        }
    }

    /** The data point nearest a pixel (a pie slice under it is at distance 0). */
    JCDataIndex pick(int x, int y) {
        plotRect();
        JCDataIndex best = null;
        double bestD = Double.POSITIVE_INFINITY;
        synchronized (chartArea.chart.views) {
            for (ChartDataView v : views) synchronized (v) {
                if (v.getXAxis() == null || v.getYAxis() == null)
                    continue;
                if (v.getChartType() == ChartDataView.PIE) {
                    for (Slice s : slices(v)) {
                        double d = s.arc().contains(x, y) ? 0 : s.mid(0.6).distance(x, y);
                        if (s.series >= 0 && d < bestD) {
                            bestD = d;
                            best = new JCDataIndex(v, s.series, s.point, (int) Math.round(d));
                        }
                    }
                    continue;
                }
                for (int i = 0; i < v.getNumSeries(); i++) {
                    ChartDataViewSeries s = v.getSeries(i);
                    if (!s.isVisible())
                        continue;
                    for (int p = 0; p < s.size(); p++) {
                        if (!s.has(p))
                            continue;
                        double d = pixel(v, s.getX(p), drawnY(v, i, p)).distance(x, y);
                        if (d < bestD) {
                            bestD = d;
                            best = new JCDataIndex(v, i, p, (int) Math.round(d));
                        }
                    }
                }
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- mouse

    private int action(MouseEvent e) {
        int mods = e.getModifiers() & 15;
        for (EventTrigger t : triggers)
            if (t != null && t.modifiers == mods)
                return t.action;
        return 0;
    }

    public void mousePressed(MouseEvent e) {
        int action = action(e);
        // Only PICK and ZOOM are acted on here; a trigger bound to another action of the library,
        // such as translate, is matched by action() but then does nothing, unlike the library,
        // which moves the axes.
        if (action == EventTrigger.PICK) {
            JCPickEvent pe = new JCPickEvent(this, pick(e.getX(), e.getY()));
            for (JCPickListener l : pickListeners)
                l.pick(pe);
            repaint();
        } else if (action == EventTrigger.ZOOM) {
            zoomStart = e.getPoint();
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (zoomStart == null)
            return;
        Point p = e.getPoint();
        zoomBand = new Rectangle(Math.min(p.x, zoomStart.x), Math.min(p.y, zoomStart.y),
                Math.abs(p.x - zoomStart.x), Math.abs(p.y - zoomStart.y));
        repaint();
    }

    public void mouseReleased(MouseEvent e) {
        Rectangle band = zoomBand;
        zoomStart = null;
        zoomBand = null;
        if (band != null && band.width >= 3 && band.height >= 3)
            zoom(band);
        else
            repaint();
    }

    /** Sets every drawn axis to the part of its range that the band covers. */
    private void zoom(Rectangle band) {
        Rectangle p = plotRect();
        Map<JCAxis, double[]> ranges = new LinkedHashMap<JCAxis, double[]>();
        for (ChartDataView v : views) {
            if (!drawsData(v) || v.getXAxis() == null || v.getYAxis() == null)
                continue;
            for (JCAxis a : new JCAxis[] {v.getXAxis(), v.getYAxis()}) {
                double f1, f2;
                if (drawnVertical(a)) {
                    f1 = (p.y + p.height - band.y - band.height) / (double) p.height;
                    f2 = (p.y + p.height - band.y) / (double) p.height;
                } else {
                    f1 = (band.x - p.x) / (double) p.width;
                    f2 = (band.x + band.width - p.x) / (double) p.width;
                }
                double v1 = a.valueAt(f1), v2 = a.valueAt(f2);
                ranges.put(a, new double[] {Math.min(v1, v2), Math.max(v1, v2)});
            }
        }
        if (ranges.isEmpty())
            return;
        if (zoomSaved == null)
            zoomSaved = new LinkedHashMap<JCAxis, Object[]>();
        for (JCAxis a : ranges.keySet())
            if (!zoomSaved.containsKey(a))
                zoomSaved.put(a, a.saveRange());
        for (Map.Entry<JCAxis, double[]> e : ranges.entrySet()) {
            e.getKey().setMin(e.getValue()[0]);
            e.getKey().setMax(e.getValue()[1]);
        }
        repaint();
        fireChange();
    }

    public void mouseClicked(MouseEvent e) { }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }
    public void mouseMoved(MouseEvent e) { }
}

// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * The legend: one group per view (its data source name as a title, then one item per series
 * shown in the legend). Anchor 1 puts it above the plot, 32 below, 128 left, any other to the
 * right; orientation 0 lists groups side by side with their items down, 1 the other way.
 */
public abstract class JCLegend extends JComponent {
    static final int NORTH = 1, SOUTH = 32, WEST = 128, EAST = 4;
    int anchor = EAST, orientation;
    private final int symbolSize = 10;

    public void setAnchor(int anchor) { this.anchor = anchor; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public int getSymbolSize() { return symbolSize; }

    /** Lays out the items (a list of groups, each a list of JCLegendItem) and returns the size. */
    public abstract Dimension layoutLegend(List itemList, boolean vertical, Font useFont);

    public boolean isTitleItem(JCLegendItem item) { return item.series == null; }

    static Vector<Vector<JCLegendItem>> items(JCChart chart) {
        Vector<Vector<JCLegendItem>> groups = new Vector<Vector<JCLegendItem>>();
        for (ChartDataView view : chart.views) {
            Vector<JCLegendItem> group = new Vector<JCLegendItem>();
            for (ChartDataViewSeries s : view.getSeries())
                if (s.isVisible() && s.isVisibleInLegend())
                    group.add(new JCLegendItem(s.getLabel(), s));
            if (group.isEmpty())
                continue;
            if (!view.name.isEmpty())
                group.insertElementAt(new JCLegendItem(view.name, null), 0);
            groups.add(group);
        }
        return groups;
    }

    Dimension textSize(JCLegendItem item, Font font) {
        FontMetrics fm = getFontMetrics(font);
        return new Dimension(fm.stringWidth(item.text == null ? "" : item.text), fm.getHeight());
    }

    void paintItems(Graphics2D g, List<? extends List<JCLegendItem>> groups, Font font) {
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        if (isOpaque() && getBackground() != null) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        for (List<JCLegendItem> group : groups)
            for (JCLegendItem item : group) {
                if (item.pos == null)
                    continue;
                if (item.series != null && item.symbolPos != null) {
                    JCChartStyle st = item.series.getStyle();
                    int x = item.pos.x + item.symbolPos.x, y = item.pos.y + item.symbolPos.y;
                    if (JCChart.lineType(item.series.view.getChartType())) {
                        g.setColor(st.getLineColor());
                        g.fillRect(x, y + symbolSize / 2 - 1, symbolSize, Math.max(2, st.getLineStyle().getWidth()));
                    } else {
                        g.setColor(st.getFillColor());
                        g.fillRect(x, y, symbolSize, symbolSize);
                        g.setColor(Color.darkGray);
                        g.drawRect(x, y, symbolSize, symbolSize);
                    }
                }
                Point t = item.textPos == null ? new Point(0, 0) : item.textPos;
                g.setColor(getForeground() != null ? getForeground() : Color.black);
                g.drawString(item.text == null ? "" : item.text, item.pos.x + t.x, item.pos.y + t.y + fm.getAscent());
            }
    }
}

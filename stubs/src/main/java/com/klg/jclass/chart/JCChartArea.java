// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The part of the chart that holds the axes and the plot. Depth, elevation and rotation are kept
 * but drawing stays flat.
 */
public class JCChartArea extends JComponent {
    final JCChart chart;
    final List<JCAxis> xAxes = new ArrayList<JCAxis>();
    final List<JCAxis> yAxes = new ArrayList<JCAxis>();
    private final JComponent plotArea = new JComponent() { };
    boolean axisBoundingBox;
    int depth, elevation, rotation;

    JCChartArea(JCChart chart) {
        this.chart = chart;
        put(xAxes, 0, new JCAxis(), "x");
        setYAxis(0, new JCAxis());
    }

    public JCAxis getXAxis(int i) { return xAxes.get(i); }
    public JCAxis getYAxis(int i) { return yAxes.get(i); }

    public void setYAxis(int i, JCAxis axis) {
        put(yAxes, i, axis, "y");
        axis.setVertical(true);
    }

    private void put(List<JCAxis> axes, int i, JCAxis axis, String prefix) {
        axis.chartArea = this;
        if (axis.name.isEmpty())
            axis.name = i == 0 ? prefix : prefix + (i + 1);
        while (axes.size() <= i)
            axes.add(null);
        axes.set(i, axis);
    }

    /** The axis named "x", "y", "x2", "y2" and so on, or null. */
    public JCAxis findAxisByName(String name) {
        for (JCAxis a : xAxes)
            if (a.name.equals(name))
                return a;
        for (JCAxis a : yAxes)
            if (a.name.equals(name))
                return a;
        return null;
    }

    /** Its background, once set, fills the plot. */
    public JComponent getPlotArea() { return plotArea; }

    public void setAxisBoundingBox(boolean b) { axisBoundingBox = b; }
    public void setDepth(int d) { depth = d; }
    public void setElevation(int e) { elevation = e; }
    public void setRotation(int r) { rotation = r; }
}

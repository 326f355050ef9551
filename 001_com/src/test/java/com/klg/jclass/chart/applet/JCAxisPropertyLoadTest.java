/*
 * Checks that PropertyLoadFactory.load copies properties with a given prefix onto a chart axis,
 * reading them through an anonymous PropertyAccessModel backed by a Properties map. Keys under
 * another prefix, absent keys and values that fail to convert leave the axis's own settings, and a
 * faulty value label list does not stop the keys loaded after it.
 */
package com.klg.jclass.chart.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;

import java.util.Properties;

import org.junit.Test;

public class JCAxisPropertyLoadTest {

    @Test
    public void loadsNamedPropertiesOntoTheAxis() {
        JCChart chart = new JCChart();
        JCAxis axis = chart.getChartArea().getXAxis(0);
        // Set before loading, so the unconvertible x.gap can be seen to leave 7 in place.
        axis.setGap(7);
        final Properties p = new Properties();
        p.setProperty("x.min", "5");
        p.setProperty("x.max", "250.5");
        p.setProperty("x.logarithmic", "true");
        p.setProperty("x.annotationMethod", "timeLabels");
        p.setProperty("x.placement", "max");
        p.setProperty("x.placementAxis", "y");
        p.setProperty("x.timeUnit", "minutes");
        p.setProperty("x.precision", "3");
        p.setProperty("x.numSpacing", "25");
        p.setProperty("x.grid.visible", "true");
        p.setProperty("x.editable", "false");
        p.setProperty("x.gap", "not a number");
        // A key with the y. prefix must reach neither axis: the y axis keeps its default min.
        p.setProperty("y.min", "99");

        PropertyLoadFactory.load(new PropertyAccessModel() {
            public String getProperty(String key) {
                return p.getProperty(key);
            }
        }, axis, "x.");

        assertEquals(5.0, axis.getMin(), 0);
        assertEquals(250.5, axis.getMax(), 0);
        assertTrue(axis.isLogarithmic());
        // The keyword values load as library constants; timeLabels and max both read back as 2.
        assertEquals(2, axis.getAnnotationMethod());
        assertEquals(2, axis.getPlacement());
        // The placement axis name y resolves to the chart's first y axis itself.
        assertSame(chart.getChartArea().getYAxis(0), axis.getPlacementAxis());
        // minutes becomes a time unit of 60000 milliseconds.
        assertEquals(60000L, axis.getTimeUnit());
        assertEquals(3, axis.getPrecision());
        assertEquals(25.0, axis.getNumSpacing(), 0);
        assertTrue(axis.isGridVisible());
        assertFalse(axis.isEditable());
        // absent or unconvertible values leave the axis's own
        assertEquals(7, axis.getGap());
        assertFalse(axis.isReversed());
        assertTrue(chart.getChartArea().getYAxis(0).getMinIsDefault());
    }

    /** An unpaired last value label is passed over; the properties after it still load. */
    @Test
    public void unpairedValueLabelLeavesTheRestLoading() {
        JCAxis axis = new JCChart().getChartArea().getXAxis(0);
        final Properties p = new Properties();
        // Values and labels alternate, so the three items leave 100 without a label.
        p.setProperty("x.valueLabels", "0;Low;100");
        p.setProperty("x.editable", "false");

        PropertyLoadFactory.load(new PropertyAccessModel() {
            public String getProperty(String key) {
                return p.getProperty(key);
            }
        }, axis, "x.");

        assertFalse(axis.isEditable());
    }
}

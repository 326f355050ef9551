// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart.applet;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.util.JCTypeConverter;

/**
 * Base of the property loaders: a loader for a class X is named XPropertyLoad in this package
 * (see PropertyLoadFactory). This level loads "visible" of an axis.
 */
public class ChartInteriorRegionPropertyLoad {
    protected Object source;

    public void setSource(Object obj) {
        source = obj;
    }

    public void loadProperties(PropertyAccessModel props, String key) {
        if (source instanceof JCAxis) {
            JCAxis axis = (JCAxis) source;
            axis.setVisible(JCTypeConverter.toBoolean(props.getProperty(key + "visible"), axis.isVisible()));
        }
    }
}

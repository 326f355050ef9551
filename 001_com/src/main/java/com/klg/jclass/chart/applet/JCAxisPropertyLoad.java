/*
 * Copies axis settings from a PropertyAccessModel onto the JCAxis given to setSource, reading each
 * setting under key plus a setting name. Each value is converted with the axis's current value as
 * the fallback before being applied. setSource must be called with a JCAxis first; otherwise
 * loadProperties prints a failure after the superclass step and returns. The grid line style,
 * title and formula are passed to PropertyLoadFactory with longer key prefixes.
 */
package com.klg.jclass.chart.applet;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCValueLabel;
import com.klg.jclass.util.JCTypeConverter;

public
class JCAxisPropertyLoad extends ChartInteriorRegionPropertyLoad {
    protected JCAxis axis = null;

    @Override
    public
    void loadProperties(PropertyAccessModel props, String key) {
        // Inherited region settings are loaded first, even when no axis has been set.
        super.loadProperties(props, key);

        if (axis == null) {
            System.out.println("FAILURE: No axis set");
            return;
        }

        // Settings like this one are applied whether or not the key is present, with the axis's
        // current value passed as the converter's fallback.
        String val = props.getProperty(key + "vertical");
        axis.setVertical(JCTypeConverter.toBoolean(val,
                                                   axis.isVertical()));

        val = props.getProperty(key + "logarithmic");
        axis.setLogarithmic(JCTypeConverter.toBoolean(val,
                                                      axis.isLogarithmic()));

        val = props.getProperty(key + "annotationRotation");
        axis.setAnnotationRotation(JCTypeConverter.toEnum(val,
                                                          "annotationRotation",
                                                          JCChartEnumMappings.annRotation_strings,
                                                          JCChartEnumMappings.annRotation_values,
                                                          axis.getAnnotationRotation()));


        val = props.getProperty(key + "annotationMethod");
        axis.setAnnotationMethod(JCTypeConverter.toEnum(val,
                                                        "annotationMethod",
                                                        JCChartEnumMappings.annotationMethod_strings,
                                                        JCChartEnumMappings.annotationMethod_values,
                                                        axis.getAnnotationMethod()));

        val = props.getProperty(key + "placement");
        // Placement, like most later settings, is only touched when its key is present.
        if (val != null) {
            axis.setPlacement(JCTypeConverter.toEnum(val,
                                                     "Placement",
                                                     JCChartEnumMappings.placement_strings,
                                                     JCChartEnumMappings.placement_values,
                                                     axis.getPlacement()));

        }

        val = props.getProperty(key + "placementAxis");
        if (val != null) {
            // The placement axis is named in the properties and looked up among the chart area's
            // axes; the setter only runs when the result differs from the current one.
            JCAxis ps = axis.getChartArea().findAxisByName(val);
            if (ps != axis.getPlacementAxis())
                axis.setPlacementAxis(ps);
        }

        val = props.getProperty(key + "reversed");
        axis.setReversed(JCTypeConverter.toBoolean(val,
                                                   axis.isReversed()));

        val = props.getProperty(key + "placementLocation");
        if (val != null) {
            axis.setPlacementLocation(JCTypeConverter.toDouble(val,
                                                               axis.getPlacementLocation()));
        }


        val = props.getProperty(key + "gap");
        axis.setGap(JCTypeConverter.toInt(val, axis.getGap()));

        val = props.getProperty(key + "timeBase");
        // The time base, unit and format are each set independently, so any subset can be given.
        if (val != null)
            axis.setTimeBase(JCTypeConverter.toDate(val, axis.getTimeBase()));

        val = props.getProperty(key + "timeUnit");
        if (val != null)
            axis.setTimeUnit(JCTypeConverter.toEnum(val, "timeUnit",
                                                    JCChartEnumMappings.timeUnit_strings,
                                                    JCChartEnumMappings.timeUnit_values,
                                                    axis.getTimeUnit()));

        val = props.getProperty(key + "timeFormat");
        if (val != null)
            axis.setTimeFormat(val);

        // Min and max are set separately, so giving only one leaves the other bound as it was.
        val = props.getProperty(key + "min");
        if (val != null)
            axis.setMin(JCTypeConverter.toDouble(val,
                                                 axis.getMin()));

        val = props.getProperty(key + "max");
        if (val != null)
            axis.setMax(JCTypeConverter.toDouble(val,
                                                 axis.getMax()));

        val = props.getProperty(key + "precision");
        if (val != null)
            axis.setPrecision(JCTypeConverter.toInt(val,
                                                    axis.getPrecision()));

        val = props.getProperty(key + "tickSpacing");
        if (val != null)
            axis.setTickSpacing(JCTypeConverter.toDouble(val,
                                                         axis.getTickSpacing()));


        val = props.getProperty(key + "numSpacing");
        if (val != null)
            axis.setNumSpacing(JCTypeConverter.toDouble(val,
                                                        axis.getNumSpacing()));


        val = props.getProperty(key + "origin");
        if (val != null)
            axis.setOrigin(JCTypeConverter.toDouble(val,
                                                    axis.getOrigin()));

        val = props.getProperty(key + "originPlacement");
        if (val != null)
            axis.setOriginPlacement(JCTypeConverter.toEnum(val,
                                                           "originPlacement",
                                                           JCChartEnumMappings.originPlacement_strings,
                                                           JCChartEnumMappings.originPlacement_values,
                                                           axis.getOriginPlacement()));

        // Grid visibility and spacing are read here, while the grid's line style is loaded below
        // under the "grid." prefix.
        val = props.getProperty(key + "grid.visible");
        if (val != null)
            axis.setGridVisible(JCTypeConverter.toBoolean(val,
                                                          axis.isGridVisible()));

        val = props.getProperty(key + "grid.spacing");
        if (val != null)
            axis.setGridSpacing(JCTypeConverter.toDouble(val,
                                                         axis.getGridSpacing()));

        PropertyLoadFactory.load(props,
                                 axis.getGridStyle().getLineStyle(),
                                 key + "grid.");

        // Semicolon-separated value and label pairs; example "0;Low;100;High" adds labels at 0 and
        // 100. A trailing unpaired token is skipped by the i + 1 bound, and a number that won't
        // convert becomes 0.0.
        val = props.getProperty(key + "valueLabels");
        if (val != null) {
            String [] tokens = JCTypeConverter.toStringList(val, ';');
            for (int i = 0; i + 1 < tokens.length; i+=2) {
                double num = JCTypeConverter.toDouble(tokens[i], 0.0);
                axis.addValueLabel(new JCValueLabel(num, tokens[i + 1]));
            }
        }

        val = props.getProperty(key + "editable");
        axis.setEditable(JCTypeConverter.toBoolean(val,
                                                   axis.isEditable()));

        // Title and formula settings go to their own loaders under "title." and "formula."
        // prefixes.
        PropertyLoadFactory.load(props,
                                 axis.getTitle(),
                                 key + "title.");

        PropertyLoadFactory.load(props,
                                 axis.getFormula(),
                                 key + "formula.");

    }


    /**
     * The superclass always gets the object; the axis is only replaced when the object is a
     * JCAxis, so other sources leave the previous axis in place.
     */
    @Override
    public
    void setSource(Object obj) {
        super.setSource(obj);
        if (obj instanceof JCAxis) {
            this.axis = (JCAxis) obj;
        }
    }

}

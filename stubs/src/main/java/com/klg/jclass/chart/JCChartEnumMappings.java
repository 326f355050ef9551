// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

/** Names and values of the enumerated axis properties, for loading them from text. */
public class JCChartEnumMappings {
    public static final String[] annRotation_strings = {"none", "90", "180", "270"};
    public static final int[] annRotation_values = {0, 1, 2, 3};
    public static final String[] annotationMethod_strings = {"value", "valueLabels", "timeLabels", "pointLabels"};
    public static final int[] annotationMethod_values = {0, 1, 2, 3};
    public static final String[] placement_strings = {"auto", "min", "max"};
    public static final int[] placement_values = {0, 1, 2};
    public static final String[] originPlacement_strings = {"auto", "zero", "min", "max"};
    public static final int[] originPlacement_values = {0, 1, 2, 3};
    public static final String[] timeUnit_strings = {"seconds", "minutes", "hours", "days", "weeks", "months"};
    public static final long[] timeUnit_values = {1000L, 60000L, 3600000L, 86400000L, 604800000L, 2678400000L};
}

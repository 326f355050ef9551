// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart.applet;

/** Where property loaders read their values, by full key; null when a key is absent. */
public interface PropertyAccessModel {
    String getProperty(String key);
}

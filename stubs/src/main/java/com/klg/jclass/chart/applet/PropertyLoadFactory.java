// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart.applet;

/**
 * Loads an object's properties with the loader named after its class (or a superclass):
 * com.klg.jclass.chart.applet.<SimpleName>PropertyLoad. Objects without a loader are left as
 * they are.
 */
public class PropertyLoadFactory {
    public static void load(PropertyAccessModel props, Object target, String prefix) {
        if (target == null)
            return;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            Class<?> loader;
            try {
                loader = Class.forName(PropertyLoadFactory.class.getPackage().getName() + "." + c.getSimpleName() + "PropertyLoad");
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ChartInteriorRegionPropertyLoad l = (ChartInteriorRegionPropertyLoad) loader.getDeclaredConstructor().newInstance();
                l.setSource(target);
                l.loadProperties(props, prefix);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot use " + loader.getName(), e);
            }
            return;
        }
    }
}

// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.util.swing.encode;

/** The image encodings a caller may name. */
public class JCEncodeComponent {
    public static final Encoding JPEG = new Encoding();

    public static class Encoding {
    }
}

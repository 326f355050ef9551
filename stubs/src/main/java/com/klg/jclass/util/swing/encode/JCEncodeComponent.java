// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.util.swing.encode;

/** Image encodings by the name ImageIO knows them under. */
public class JCEncodeComponent {
    public static final Encoding JPEG = new Encoding("jpeg");

    public static class Encoding {
        final String format;

        Encoding(String format) {
            this.format = format;
        }
    }
}

// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart.data;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/** Reads the same text format as JCFileDataSource from a URL. */
public class JCURLDataSource extends JCFileDataSource {
    public JCURLDataSource(String url) throws IOException {
        super(new InputStreamReader(new URL(url).openStream(), "ISO-8859-1"));
    }
}

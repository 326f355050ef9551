// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart.data;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * Reads the text format the PAWZ graph writers produce, by tokens (line breaks do not matter):
 * ARRAY 'name' nSeries nPoints, then the x row (nPoints numbers, after an optional quoted label),
 * then per series its label (quoted, or one bare word) and nPoints values. HOLE marks a missing
 * value and reads as Double.MAX_VALUE, the hole value of a view.
 */
public class JCFileDataSource extends BaseDataSource {
    public JCFileDataSource(String fileName) throws IOException {
        this(new FileReader(fileName));
    }

    protected JCFileDataSource(Reader in) throws IOException {
        try {
            read(in);
        } finally {
            in.close();
        }
    }

    private void read(Reader in) throws IOException {
        StreamTokenizer st = new StreamTokenizer(in);
        st.resetSyntax();
        st.wordChars(33, 255);
        st.whitespaceChars(0, 32);
        st.quoteChar('\'');
        if (st.nextToken() != StreamTokenizer.TT_WORD || !st.sval.equalsIgnoreCase("ARRAY"))
            throw new IOException("data does not start with ARRAY");
        st.nextToken();
        name = st.ttype == '\'' ? st.sval : null;
        if (name == null)
            st.pushBack();
        int nSeries = (int) number(st), nPoints = (int) number(st);
        xvalues = new double[][] {row(st, nPoints, false)};
        yvalues = new double[nSeries][];
        seriesLabels = new String[nSeries];
        for (int i = 0; i < nSeries; i++) {
            st.nextToken();
            if (st.ttype == '\'' || (st.ttype == StreamTokenizer.TT_WORD && !isNumber(st.sval)))
                seriesLabels[i] = st.sval;
            else
                st.pushBack();
            yvalues[i] = row(st, nPoints, true);
        }
    }

    private static double[] row(StreamTokenizer st, int n, boolean holes) throws IOException {
        st.nextToken();
        if (st.ttype != '\'')
            st.pushBack();
        double[] row = new double[n];
        for (int i = 0; i < n; i++) {
            if (st.nextToken() == StreamTokenizer.TT_WORD && holes && st.sval.equalsIgnoreCase("HOLE")) {
                row[i] = Double.MAX_VALUE;
                continue;
            }
            st.pushBack();
            row[i] = number(st);
        }
        return row;
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return s.equalsIgnoreCase("HOLE");
        }
    }

    private static double number(StreamTokenizer st) throws IOException {
        if (st.nextToken() != StreamTokenizer.TT_WORD || !isNumber(st.sval))
            throw new IOException("number expected at line " + st.lineno() + ": " + st);
        return st.sval.equalsIgnoreCase("HOLE") ? Double.MAX_VALUE : Double.parseDouble(st.sval);
    }
}

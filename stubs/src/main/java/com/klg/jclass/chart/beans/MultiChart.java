// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCChart;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

/** The chart as a bean: legend layout by name, header text, and a snapshot image. */
public class MultiChart extends JCChart {
    private LegendWrapper legendLayout;

    /** The header's text; toString gives the text. */
    public static class Text {
        public final String text;

        Text(String text) {
            this.text = text;
        }

        public String toString() {
            return text;
        }
    }

    public MultiChart() {
    }

    public LegendWrapper getLegendLayout() { return legendLayout; }

    public void setLegendLayout(LegendWrapper w) {
        legendLayout = w;
        getLegend().setOrientation("Horizontal".equalsIgnoreCase(w.orientation) ? 1 : 0);
        String a = w.anchor;
        getLegend().setAnchor("North".equalsIgnoreCase(a) ? 1 : "South".equalsIgnoreCase(a) ? 32 : "West".equalsIgnoreCase(a) ? 128 : 4);
    }

    public Text getHeaderText() {
        return new Text(((JLabel) getHeader()).getText());
    }

    /** The chart painted at its current size. */
    public Image snapshot() {
        BufferedImage img = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        paint(g);
        g.dispose();
        return img;
    }
}

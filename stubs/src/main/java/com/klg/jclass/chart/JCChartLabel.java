// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A label drawn on the chart at a data point (its data index). Text markup: [NEWLINE] breaks the
 * line, other [...] tags are dropped. The anchor and attach method are kept; the label is drawn
 * up and to the right of its point.
 */
public class JCChartLabel {
    private final JLabel component = new JLabel();
    JCDataIndex dataIndex;
    int anchor, attachMethod;

    public JCChartLabel() {
        component.setDoubleBuffered(false);
    }

    public JComponent getComponent() { return component; }
    public void setDataIndex(JCDataIndex di) { dataIndex = di; }
    public void setAnchor(int anchor) { this.anchor = anchor; }
    public void setAttachMethod(int method) { attachMethod = method; }

    public void setText(String text) {
        if (text != null && text.indexOf('[') >= 0)
            text = "<html>" + text.replace("[NEWLINE]", "<br>").replaceAll("\\[[^\\]]*\\]", "");
        component.setText(text);
    }
}

// Stand-in for the charting library com.klg.jclass (commercial, not served): written from how PAWZ calls it.
package com.klg.jclass.chart;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

/**
 * The legend laid out as a grid. Vertical: each group is a column and its items run down the
 * rows; horizontal: each group is a row. colWidths and symWidths are per column, rowHeights and
 * rowFirstLineHeights per row. Subclasses may override the layout steps.
 */
public class JCGridLegend extends JCLegend {
    protected int marginGap = 5, itemGap = 3, insideItemGap = 5, groupGap = 10;
    protected int[] colWidths = new int[1], rowHeights = new int[1], rowFirstLineHeights = new int[1],
            symWidths = new int[1];
    private Font layoutFont;

    public JCGridLegend() {
    }

    public int getMarginGap() { return marginGap; }
    public int getItemGap() { return itemGap; }
    public int getInsideItemGap() { return insideItemGap; }
    public int getGroupGap() { return groupGap; }

    /** A Vector of groups goes through the Vector form, so that subclasses overriding it are used. */
    public Dimension layoutLegend(List itemList, boolean vertical, Font useFont) {
        if (itemList instanceof Vector)
            return layoutLegend((Vector) itemList, vertical, useFont);
        return layoutGrid(itemList, vertical, useFont);
    }

    public Dimension layoutLegend(Vector itemList, boolean vertical, Font useFont) {
        return layoutGrid(itemList, vertical, useFont);
    }

    private Dimension layoutGrid(List itemList, boolean vertical, Font useFont) {
        fillSizeArrays(itemList, vertical, useFont);
        Dimension size = calcLegendSize(vertical);
        layoutLegendItems(itemList, vertical);
        return size;
    }

    /** Fills the column and row sizes from the items' symbol and text sizes. */
    public void fillSizeArrays(List itemList, boolean vertical, Font useFont) {
        layoutFont = useFont;
        int groups = itemList.size(), most = 1;
        for (Object g : itemList)
            most = Math.max(most, ((List) g).size());
        int cols = vertical ? groups : most, rows = vertical ? most : groups;
        colWidths = new int[Math.max(1, cols)];
        symWidths = new int[Math.max(1, cols)];
        rowHeights = new int[Math.max(1, rows)];
        rowFirstLineHeights = new int[Math.max(1, rows)];
        for (int k = 0; k < groups; k++) {
            List group = (List) itemList.get(k);
            for (int l = 0; l < group.size(); l++) {
                JCLegendItem item = (JCLegendItem) group.get(l);
                Dimension t = textSize(item, useFont);
                int sym = isTitleItem(item) ? 0 : getSymbolSize();
                int w = sym + (sym > 0 ? insideItemGap : 0) + t.width, h = Math.max(sym, t.height);
                int c = vertical ? k : l, r = vertical ? l : k;
                colWidths[c] = Math.max(colWidths[c], w);
                symWidths[c] = Math.max(symWidths[c], sym);
                rowHeights[r] = Math.max(rowHeights[r], h);
                rowFirstLineHeights[r] = Math.max(rowFirstLineHeights[r], h);
            }
        }
    }

    public Dimension calcLegendSize(boolean vertical) {
        int w = 2 * marginGap, h = 2 * marginGap;
        for (int c : colWidths)
            w += c;
        for (int r : rowHeights)
            h += r;
        w += (colWidths.length - 1) * (vertical ? groupGap : itemGap);
        h += (rowHeights.length - 1) * (vertical ? itemGap : groupGap);
        return new Dimension(w, h);
    }

    /** Places each item in its grid cell. */
    public void layoutLegendItems(List itemList, boolean vertical) {
        int i = marginGap;
        for (int k = 0; k < itemList.size(); k++) {
            List group = (List) itemList.get(k);
            int j = marginGap;
            for (int l = 0; l < group.size(); l++) {
                JCLegendItem item = (JCLegendItem) group.get(l);
                int c = vertical ? k : l, r = vertical ? l : k;
                item.pos = new Point(vertical ? i : j, vertical ? j : i);
                item.dim = new Dimension(colWidths[c], rowHeights[r]);
                Dimension line = new Dimension(0, rowFirstLineHeights[r]);
                if (isTitleItem(item)) {
                    item.textPos = positionItemText(vertical, item, item.dim, new Point(0, 0));
                } else {
                    item.symbolPos = positionItemSymbol(vertical, item, line, new Point(0, 0));
                    item.textPos = positionItemText(vertical, item, line, new Point(insideItemGap + symWidths[c], 0));
                }
                item.pickRectangle = new Rectangle(item.pos, item.dim);
                j += (vertical ? rowHeights[l] : colWidths[l]) + itemGap;
            }
            i += (vertical ? colWidths[k] : rowHeights[k]) + groupGap;
        }
    }

    /** The symbol's place in its item: at the offset, centred on the first line. */
    public Point positionItemSymbol(boolean vertical, JCLegendItem item, Dimension line, Point offset) {
        return new Point(offset.x, offset.y + (line.height - getSymbolSize()) / 2);
    }

    /** The text's place in its item: at the offset, centred on the line. */
    public Point positionItemText(boolean vertical, JCLegendItem item, Dimension line, Point offset) {
        int h = textSize(item, layoutFont).height;
        return new Point(offset.x, offset.y + Math.max(0, (line.height - h) / 2));
    }
}

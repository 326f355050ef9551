/*
 * Overrides the grid legend's layout so each view's item list is reordered in place, and then
 * hands the modified list to the parent class for layout.
 */
package com.jalvanor.pawz.CreateCustomGif;

import com.klg.jclass.chart.JCGridLegend;
import com.klg.jclass.chart.JCLegendItem;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

public class revLegend extends JCGridLegend {

    public revLegend() {
        super();

    }

    public Dimension layoutLegend(Vector itemList,
                                  boolean vertical,
                                  Font useFont) {

        // Reverse each view's legend items, keeping title items at the top
        for (int i = 0; i < itemList.size(); i++) {

            Vector viewItems = (Vector) itemList.elementAt(i);
            Vector reverseView = new Vector();

            for (int j = viewItems.size() - 1; j >= 0; j--) {
                JCLegendItem thisItem = (JCLegendItem) viewItems.elementAt(j);
                // Walking backwards and appending reverses ordinary items, while inserting at 0
                // keeps title items first in their original order. For example, [T, a, b, c]
                // becomes [T, c, b, a].
                if (isTitleItem(thisItem))
                    reverseView.insertElementAt(thisItem, 0);
                else
                    reverseView.addElement(thisItem);
            }
            // Replacing the element in itemList makes the reorder visible to the parent's layout.
            itemList.setElementAt(reverseView, i);

        }

        return (super.layoutLegend(itemList, vertical, useFont));

    }

}

package com.jalvanor.pawz.rtm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a Node's selected state: the plotted counters, and the objects and hosts above them, are
 * drawn in bold blue.
 */
public class NodeRenderer extends DefaultTreeCellRenderer
{
   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
      boolean expanded, boolean leaf, int row, boolean hasFocus)
   {
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      boolean selected = ((Node) value).isSelected();
      setFont(tree.getFont().deriveFont(selected ? Font.BOLD : Font.PLAIN));
      if (selected)
         setForeground(Color.blue);
      return this;
   }
}

package com.jalvanor.pawz.graphall.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the tree's nodes by name. A click toggles a plotable node's own isSelected flag and then
 * clears the tree selection, so the plotted counters, and the nodes above them, are drawn in bold
 * blue by that flag.
 */
public class NodeRenderer extends DefaultTreeCellRenderer
{
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
		boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		Node node = (Node) value;
		setFont(tree.getFont().deriveFont(node.isSelected ? Font.BOLD : Font.PLAIN));
		if (node.isSelected)
			setForeground(Color.blue);
		return this;
	}
}

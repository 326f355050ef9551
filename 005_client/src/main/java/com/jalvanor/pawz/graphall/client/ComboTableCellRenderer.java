package com.jalvanor.pawz.graphall.client;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows an info-table Color cell as a combo holding the colour's name, in that colour. The colour
 * is one of Chart.colors; its name is the entry of InfoTableModel.colors at the same index.
 */
public class ComboTableCellRenderer extends JComboBox implements TableCellRenderer
{
	public ComboTableCellRenderer()
	{
		super(InfoTableModel.colors);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		setSelectedIndex(Arrays.asList(Chart.colors).indexOf(value));
		setBackground((Color) value);
		return this;
	}
}

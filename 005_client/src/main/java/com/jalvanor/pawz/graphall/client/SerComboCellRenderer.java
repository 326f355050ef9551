package com.jalvanor.pawz.graphall.client;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The series tab's cell value is itself the JComboBox, so the renderer shows that combo, as
 * SerComboCellEditor edits it.
 */
public class SerComboCellRenderer implements TableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		return (JComboBox) value;
	}
}

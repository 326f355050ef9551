package com.jalvanor.pawz.graphall.client;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Edits an info-table Color cell with a combo of the colour names (InfoTableModel.colors). Choosing
 * one runs ColorComboListener on the edited row, which recolours that series; the cell then keeps
 * the chosen Chart.colors entry.
 */
public class ColorComboCellEditor extends DefaultCellEditor
{
	public static ChartData chartData;
	public static InfoTableModel infoTableModel;
	ColorComboListener listener = new ColorComboListener();

	public ColorComboCellEditor()
	{
		super(new JComboBox(InfoTableModel.colors));
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
		int row, int column)
	{
		JComboBox combo = (JComboBox) getComponent();
		combo.removeActionListener(listener);
		combo.setSelectedIndex(Arrays.asList(Chart.colors).indexOf(value));
		listener.chartData = chartData;
		listener.infoTableModel = infoTableModel;
		ColorComboListener.row = row;
		combo.addActionListener(listener);
		return combo;
	}

	public Object getCellEditorValue()
	{
		return Chart.colors[((JComboBox) getComponent()).getSelectedIndex()];
	}
}

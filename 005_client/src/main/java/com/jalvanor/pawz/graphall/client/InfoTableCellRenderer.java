/*
 * Draws the info table's cells in the colour of the row's series, reusing one shared check box and
 * one default renderer for every cell.
 */
package com.jalvanor.pawz.graphall.client;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class InfoTableCellRenderer implements TableCellRenderer
{
    public ChartData chartData;
	public static final DefaultTableCellRenderer DEFAULT_RENDERER = new DefaultTableCellRenderer();
	public static final JCheckBox checkBoxRenderer = new JCheckBox();
	public static final Color alternateColor = new Color(255, 249, 220);
	public static final JPanel comPanel = new JPanel();

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component renderer = null;
		Color background, foreground;

		if(row % 2 == 0)
			background = UIManager.getColor("Table.textBackground");
		else
			background = alternateColor;
		foreground = UIManager.getColor("Table.textForeground");

        InfoTableModel model = (InfoTableModel) table.getModel();
        chartData = model.chartData;
		// each row is drawn in the colour of its series
		background = foreground = (Color) chartData.colorVect.get(row);
		// column is the view index; with SeriesId hidden, 0 to 2 are Plot, Monitor and Ovly.
		switch(column)
		{
			case 0:
			case 1:
			case 2:
			{
				Boolean bvalue = (Boolean)value;
				// The one shared check box serves every cell, so its state and alignment must be
				// set here each time before it is returned.
				checkBoxRenderer.setSelected(bvalue.booleanValue());
				checkBoxRenderer.setHorizontalAlignment(SwingConstants.CENTER);
				renderer = checkBoxRenderer;
				renderer.setForeground(foreground);
				renderer.setBackground(background);
				break;
			}
			case 3:
			{
				renderer = DEFAULT_RENDERER.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				renderer.setForeground(foreground);
				renderer.setBackground(background);
				break;
			}
			case 4:
			{
				renderer = DEFAULT_RENDERER.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				renderer.setForeground(foreground);
				renderer.setBackground(background);
				break;
			}
		}
		return renderer;
	}
}

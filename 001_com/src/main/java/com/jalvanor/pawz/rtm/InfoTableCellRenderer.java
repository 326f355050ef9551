/*
 * Paints info table cells. Rows alternate between the look-and-feel background and a pale yellow.
 * The first two columns show one shared check box, with column 0 tinted in its series' chart
 * color. Other cells turn yellow or red when the series' status is false, depending on whether its
 * provider's socket is alive. chartData and integrator are static and must be set before the table
 * first paints.
 */
package com.jalvanor.pawz.rtm;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class InfoTableCellRenderer implements TableCellRenderer {
	public static ChartData chartData = null;
	public static Integrator integrator = null;
	public static final DefaultTableCellRenderer DEFAULT_RENDERER = new DefaultTableCellRenderer();
	public static final JCheckBox checkBoxRenderer = new JCheckBox();

	public static final Color alternateColor = new Color(0xFF,0xF9,0xDC);
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component renderer;
		int id;
		Color background;


		if (row%2 == 0) {
			background = UIManager.getColor("Table.textBackground");
		} else {
			background = alternateColor;
		}
		Color foreground = UIManager.getColor("Table.textForeground");

		InfoTableModel model = (InfoTableModel)table.getModel();

		id = model.getSeriesId(row);

		if (column < 2) {
			if (column == 0) background = chartData.colors[id];
			Boolean bvalue = (Boolean)value;
			checkBoxRenderer.setSelected(bvalue.booleanValue());
			checkBoxRenderer.setHorizontalAlignment(SwingConstants.CENTER);
			renderer = checkBoxRenderer;
		} else {
			if (!chartData.status[id]) {
				// integrator.seriesIds is looked up by Integer series id, and must hold a provider
				// for every series whose status is false.
				DataProvider dp = (DataProvider)integrator.seriesIds.get(new Integer(id));
				if (dp.socketAlive) background = Color.yellow;
				else background = Color.red;
			}
			renderer = DEFAULT_RENDERER.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}

		renderer.setForeground(foreground);
		renderer.setBackground(background);

		return renderer;
	}
}

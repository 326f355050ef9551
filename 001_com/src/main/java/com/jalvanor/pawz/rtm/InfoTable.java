/*
 * A JTable over a new InfoTableModel, laid out for the live counter list. Plot and Monitor get
 * fixed widths, SeriesId and Unit are removed from the view though the model keeps them, and one
 * shared InfoTableCellRenderer draws Boolean and Object cells. Removing columns shifts the view
 * column indexes, so the column numbers the renderer receives count only the columns that remain.
 */
package com.jalvanor.pawz.rtm;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class InfoTable extends JTable {
	public InfoTableCellRenderer itcr = new InfoTableCellRenderer();
	private int columnHeaderWidth(TableColumn col) {
		TableCellRenderer renderer = col.getHeaderRenderer();
		Component comp =
			renderer.getTableCellRendererComponent(
				this,
				col.getHeaderValue(),
				false,
				false,
				0,
				0);
		return comp.getPreferredSize().width + 10;
	}

	private void setWidth(String columnName) {
		try {
			TableColumn col = getColumn(columnName);
			int colWidth = 50;
			col.setMaxWidth(colWidth);
			col.setMinWidth(colWidth);
			sizeColumnsToFit(0);
		} catch (Exception e) {
			System.out.println(
				"Unable to set column width for " + columnName);
			e.printStackTrace();
		}
	}

	/**
	 * Setting min and max to the same value pins the width. A name not in the view makes getColumn
	 * throw; this is logged and the layout is left as it was.
	 */
	private void setWidth(String columnName, int colWidth) {
		try {
			TableColumn col = getColumn(columnName);
			col.setMaxWidth(colWidth);
			col.setMinWidth(colWidth);
			sizeColumnsToFit(0);
		} catch (Exception e) {
			System.out.println(
				"Unable to set column width for " + columnName);
			e.printStackTrace();
		}
	}

	/**
	 * Removes the column from the column model only; its data stays in the model, where the
	 * renderer still reads series ids.
	 */
	private void hideColumn(String columnName) {
		TableColumn col = getColumn(columnName);
		TableColumnModel tcm = getColumnModel();
		tcm.removeColumn(col);
		sizeColumnsToFit(0);
	}

	public InfoTable() {
		super(new InfoTableModel());
		this.setRowSelectionAllowed(false);
		setWidth("Plot", 35);
		setWidth("Monitor", 50);
		hideColumn("SeriesId");
		hideColumn("Unit");

		Class columnClass = Boolean.class;
		setDefaultRenderer(columnClass, itcr);
		columnClass = Object.class;
		setDefaultRenderer(columnClass, itcr);
		ToolTipManager.sharedInstance().unregisterComponent(this);
		this.setShowGrid(false);

	}

	public InfoTableModel getTableModel() {
		return (InfoTableModel) super.getModel();

	}

}

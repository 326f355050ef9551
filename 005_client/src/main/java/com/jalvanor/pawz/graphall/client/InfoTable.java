/*
 * Table view of an InfoTableModel: the SeriesId column is hidden, the check box and colour columns
 * get narrow widths, and renderers and the colour editor are registered by column class, which the
 * model takes from its first row's values.
 */
package com.jalvanor.pawz.graphall.client;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

// ###################################################################
public class InfoTable extends JTable
{
	private int columnHeaderWidth(TableColumn col)
	{
		// A header renderer is null unless one was set on the column; in that case the column gets
		// 40 pixels preferred with a minimum of 2, otherwise the width is the rendered header plus
		// 10.
		TableCellRenderer renderer = col.getHeaderRenderer();
		if(renderer != null)
		{
			Component comp = renderer.getTableCellRendererComponent(this, col.getHeaderValue(),false,false,0,0);
			return comp.getPreferredSize().width + 10;
		}
			col.setPreferredWidth(40);
			col.setMinWidth(2);
			return 40;
	}
//###################################################################
//###################################################################
	private void setWidth(String columnName)
	{
		TableColumn col = getColumn(columnName);
		int colWidth = columnHeaderWidth(col);
		// Pins the column to that width so that it cannot be resized.
		col.setMaxWidth(colWidth);
		col.setMinWidth(colWidth);
	}
//###################################################################
//###################################################################
	private void setWidth(String columnName, int colWidth)
	{
		TableColumn col = getColumn(columnName);
		// Lets the column be resized between 1 and 200 pixels, starting at the given width.
		col.setMinWidth(1);
		col.setMaxWidth(200);
		col.setPreferredWidth(colWidth);
	}
//###################################################################
//###################################################################
	private void hideColumn(String columnName)
	{
		TableColumn col = getColumn(columnName);
		TableColumnModel tcm = getColumnModel();
		// Removed only from the view: the model still has SeriesId as column 0, so each view
		// column index is one less than its model index.
		tcm.removeColumn(col);
	}
	public InfoTable()
	{
		super(new InfoTableModel());
		setRowSelectionAllowed(false);
		getTableHeader().setReorderingAllowed(false);
		setSelectionBackground( Color.white);

		// Set column widths
		hideColumn("SeriesId");
		setWidth("Plot",35);
		setWidth("Monitor",45);
		setWidth("Ovly",35);
		setWidth("Color",35);

		// Add renderers and editors
		itcr = new InfoTableCellRenderer();
		ctcr = new ComboTableCellRenderer();
		ccEditor = new ColorComboCellEditor();

		// Boolean cells (Plot, Monitor, Ovly) use InfoTableCellRenderer, and Color cells use the
		// combo renderer and colour editor.
		setDefaultRenderer(
			(booleanClass == null) ? (booleanClass = InfoTable.lookupClass("java.lang.Boolean")) : booleanClass, itcr);
		setDefaultRenderer((colorClass == null) ? (colorClass = InfoTable.lookupClass("java.awt.Color")) : colorClass, ctcr);
		setDefaultEditor((colorClass == null) ? (colorClass = InfoTable.lookupClass("java.awt.Color")) : colorClass, ccEditor);
		ToolTipManager.sharedInstance().unregisterComponent(this);
		setShowGrid(true);
	}

	 public InfoTableModel getTableModel()
	 {
		return (InfoTableModel) super.getModel();
	}

	/**
	 * Resolves a class by name; the callers cache the result in booleanClass or colorClass, so
	 * each lookup happens once.
	 */
	static Class lookupClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    public InfoTableModel infoTableModel = new InfoTableModel();
	public InfoTableCellRenderer itcr;
	public ComboTableCellRenderer ctcr;
	public ColorComboCellEditor ccEditor;
	static Class booleanClass;
	static Class colorClass;
}

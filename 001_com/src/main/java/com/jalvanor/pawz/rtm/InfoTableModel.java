package com.jalvanor.pawz.rtm;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * One row for each plotted counter. Model columns: 0 Plot, 1 Monitor, 2 SeriesId and 5 Unit (both
 * hidden by InfoTable), then the description and the live figures DataProvider sends.
 */
public class InfoTableModel extends DefaultTableModel {
	public ChartData chartData = null;
	public Integrator integrator = null;
	public InfoTable infoTable = null;
	/**
	 * Latest max of each series, keyed by series id; Integrator removes a series' entry.
	 */
	public HashMap hmapMaxValue = new HashMap();

	private static final int PLOT = 0;
	private static final int MONITOR = 1;
	private static final int SERIES_ID = 2;
	private static final int DESCRIPTION = 3;
	private static final int VALUE = 4;

	private Object columnNames[] =
		{"Plot", "Monitor", "SeriesId", "Description", "Value", "Unit", "Scale", "Time", "Min", "Avg", "Max"};

	public InfoTableModel() {
		setColumnIdentifiers(columnNames);
	}

	public synchronized void addInfoRow(int seriesId, String rowDescription, String unit) {
		Vector rowData = new Vector();
		rowData.add(Boolean.TRUE);
		rowData.add(Boolean.TRUE);
		rowData.add(new Integer(seriesId));
		rowData.add(rowDescription);
		rowData.add("");
		rowData.add(unit);
		for (int i = 6; i < columnNames.length; i++) rowData.add("");
		addRow(rowData);
		// The series slot may have been left hidden by the row that used it before.
		chartData.maskSeries(seriesId, true);
	}

	/**
	 * Returns -1 when no row has that id.
	 */
	private int getRowId(int seriesId) {
		for (int row = 0; row < getRowCount(); row++) {
			if (getSeriesId(row) == seriesId) return row;
		}
		return -1;
	}

	public synchronized void deleteInfoRow(int seriesId) {
		int row = getRowId(seriesId);
		if (row != -1) removeRow(row);
	}

	public int getSeriesId(int row) {
		return ((Integer) getValueAt(row, SERIES_ID)).intValue();
	}

	/**
	 * Live figures of a series; a series whose row is gone is skipped.
	 */
	public synchronized void setValueAt(int seriesId, String value, String scale, String time, String min, String avg, String max) {
		int row = getRowId(seriesId);
		if (row == -1) return;
		Vector rowVector = (Vector) dataVector.elementAt(row);
		rowVector.setElementAt(value, VALUE);
		rowVector.setElementAt(scale, 6);
		rowVector.setElementAt(time, 7);
		rowVector.setElementAt(min, 8);
		rowVector.setElementAt(avg, 9);
		rowVector.setElementAt(max, 10);
		hmapMaxValue.put(new Integer(seriesId), max);
		fireTableRowsUpdated(row, row);
	}

	public Class getColumnClass(int col) {
		return (col == PLOT || col == MONITOR) ? Boolean.class : Object.class;
	}

	public boolean isCellEditable(int row, int col) {
		return col == PLOT || col == MONITOR;
	}

	/**
	 * Plot shows or hides the series' line; clearing Monitor stops the counter and drops its row.
	 */
	public void setValueAt(Object value, int row, int col) {
		int seriesId = getSeriesId(row);
		boolean state = ((Boolean) value).booleanValue();
		if (col == PLOT) {
			super.setValueAt(value, row, col);
			chartData.maskSeries(seriesId, state);
		} else if (col == MONITOR && !state) {
			integrator.deleteCounter((String) getValueAt(row, DESCRIPTION));
			deleteInfoRow(seriesId);
		}
	}
}

/*
 * Holds one row per chart series with its id, three check boxes, a description and a colour, and
 * turns check box edits into calls on the chart data. The row index doubles as the series index in
 * ChartData, so rows and series must stay in the same order. sendDates must run before rows are
 * added, because it builds the date suffix shared by all instances.
 */
package com.jalvanor.pawz.graphall.client;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.table.DefaultTableModel;

public class InfoTableModel extends DefaultTableModel
{
	public Integrator integrator = null;
	public ChartData chartData = null;

	private DecimalFormat df = new DecimalFormat("#.#E0");
	public ColorComboCellEditor cEditor = null;

	public static final String[] colors =
		{
			"Lime Green", "Light Blue", "Purple", "Red", "Green", "Blue", "Cyan", "Orange",
			"Pink", "Yellow", "Navy Blue", "Wheat", "Blue Green", "Goldenred", "Honeydew", "Gold"
		};
	public Vector jcbVec = null;
	public JComboBox jcb = null;
	public static String fromDate;
	public static String toDate;
	public static StringBuffer sb;
	public String dates;
	public int count = 0;

	private Object columnNames[] = {"SeriesId","Plot","Monitor","Ovly","Description","Color"};

	public InfoTableModel()
	{
		super();
		cEditor = new ColorComboCellEditor();
		// Each new model becomes the one that the colour editor's static field points at.
		ColorComboCellEditor.infoTableModel = this;
		setColumnIdentifiers(columnNames);
		jcbVec = new Vector(1,1);
	}
	public static void sendDates(String dt1s,String dt2s)
	{
		fromDate = dt1s;
		toDate = dt2s;
		sb = new StringBuffer();
		// Builds the suffix " <<from To to>>" that addInfoRow appends to each new description.
		sb = sb.append(" <<").append(dt1s).append(" To ").append(dt2s).append(">>");
	}

	public void addInfoRow(int seriesId, String rowDescription, String uom)
	{
		df.applyPattern("#.#E0");
		String dates = sb.toString();
		rowDescription = rowDescription.concat(dates);
		// numSeries must already count the new series: series 1 gets colors[0], and series 17
		// wraps back to colors[0].
		Color clr = Chart.colors[ (chartData.numSeries -1) % 16 ];
		Vector rowData = new Vector();
		rowData.add( new Integer(seriesId));		//SeriesId		Integer
		rowData.add(new Boolean(true));			//Plot			Boolean
		rowData.add(new Boolean(true));			//Monitor		Boolean
		rowData.add(new Boolean(false));		//Overlay		Boolean
		rowData.add(rowDescription);			//Description	String
		rowData.add(clr);						//Color			Color
		addRow(rowData);
		count++;
	}
	public int getRowId(int seriesId)
	{
		int row = -1;
		int rowCount = getRowCount();
		Integer iSeriesId;

		// Stops at the first match; -1 means the id is not in the table.
		for(int i = 0; (i < rowCount) && (row == -1); ++i)
		{
			iSeriesId = (Integer) getValueAt(i, 0);
			if (seriesId == iSeriesId.intValue())
				row = i;
		}
		return row;
	}
	public void deleteInfoRow(int seriesId)
	{
		count--;
		// Treats seriesId minus one as the row, so id 3 removes row 2; an id below 1 removes
		// nothing, yet count is still decremented.
		if( (seriesId -1)> -1)
		{
			removeRow( seriesId -1 );
			fireTableDataChanged();
		}
	}
	 public Class getColumnClass(int col)
	{
		// Taken from the values in row 0, so the table must have a row; this is how the view picks
		// renderers by type.
		Vector v = (Vector) dataVector.elementAt(0);
		return v.elementAt(col).getClass();
	}

	public boolean isCellEditable(int row, int col)
	{
		Class columnClass = getColumnClass(col);
		// Colour (column 5) is always editable, as are the Boolean check box columns; SeriesId and
		// Description are not.
		if(col == 5)
			return true;
		else if(columnClass == ((booleanClass == null) ? (booleanClass = InfoTableModel.lookupClass("java.lang.Boolean")) : booleanClass))
			return true;
		else
			return false;
	}

	public int getSeriesId(int row)
	{
		Integer iSeriesId = (Integer) getValueAt(row, 0);
		return iSeriesId.intValue();
	}

	public void setValueAt(Object value, int row, int col)
	{
		String description = null;
		int seriesId = 0;

		Vector rowVector = (Vector) dataVector.elementAt(row);
		// Writes the data vector directly, so no event fires until fireTableRowsUpdated at the
		// end.
		rowVector.setElementAt(value, col); // Set the value
		Boolean state;
		Node node;
		switch(col)
		{
			case 1:
			{
				state = (Boolean)value;
				// The row is passed to ChartData as the series index.
				chartData.maskSeries(row,state);
				break;
			}

			case 2:
			{
				// Clearing the box removes the node; checking it leaves the node in place.
				state = (Boolean)value;
				if (!state.booleanValue())
				{
					node = chartData.getNode(row);
					node.removeNode(row);
				}
				break;
			}

			case 3:
			{
				state = (Boolean)value;
				chartData.makeOverlay(row, state);
				break;
			}
		}
		chartData.chart.cp.controlPanel.repaint();
		fireTableRowsUpdated(row, row);
	}

	 public void setValueAt(int seriesId, String description)
	{
		// The id must exist, because a -1 from getRowId fails at elementAt.
		int row = getRowId(seriesId);
		Vector rowVector = (Vector) dataVector.elementAt(row);
		rowVector.setElementAt(description, 4); // Set the value
		fireTableRowsUpdated(row, row);
	}

	public Object getObject(int row, int col)
	{
		Vector v = (Vector) dataVector.elementAt(row);
		return v.elementAt(col);
	}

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

	 static Class booleanClass;
}

/*
 * Builds the lower right panel with two tabs, the info table with its header placed above it by
 * hand and a series tab; the two getters hand their models to the Integrator.
 */
package com.jalvanor.pawz.graphall.client;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class InfoTabPane extends JPanel implements ChangeListener
{
	public TableModel tm;
	public InfoTable infoTable;
	public JPanel jp;
	public JTabbedPane jtbp;
	public SeriesTab seriesTab;

    public InfoTabPane()
    {
		super();
		// A 1x1 grid makes the tabbed pane fill the whole panel.
		setLayout(new GridLayout(1,1));
		infoTable = new InfoTable();
		seriesTab = new SeriesTab();
        jtbp = new JTabbedPane();
        jp = new JPanel();
        jp.setLayout(new BorderLayout());
        // A JTable shows its header by itself only when it sits directly in a scroll pane, so here
        // the header is added at the top of a plain panel.
        JTableHeader th = infoTable.getTableHeader();
        jp.add(th, BorderLayout.NORTH);
        jp.add(infoTable, BorderLayout.CENTER);
        jtbp.addTab("Info-Table", jp);
        jtbp.setSelectedIndex(0);
        jtbp.addTab("Series", seriesTab);
        jtbp.addChangeListener(this);
        add(jtbp);
    }

    public void stateChanged(ChangeEvent cevt)
    {
    }
    public InfoTableModel getTableModel()
    {
		return infoTable.getTableModel();
	}
	public SeriesTabModel getSerTableModel()
	{
		return seriesTab.getTabModel();
	}
}

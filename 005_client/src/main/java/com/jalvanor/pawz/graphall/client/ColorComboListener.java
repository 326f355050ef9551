/*
 * Applies a color picked in a combo box to one chart row: the selected index picks from
 * Chart.colors and replaces that row's colorVect entry before the chart redraws.
 */
package com.jalvanor.pawz.graphall.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Listener for changing color of a plot.
 */
public class ColorComboListener implements ActionListener {
    public ChartData chartData = null;
    public InfoTableModel infoTableModel = null;
    /**
     * Static, so all listeners share one current row, and creating any new listener resets it to
     * 0.
     */
    public static int row;

    public ColorComboListener() {
        row = 0;
    }

    public void actionPerformed(ActionEvent evt) {
        JComboBox combo = (JComboBox) (evt.getSource());
        infoTableModel.fireTableDataChanged();
        chartData.chart.id = row;
        chartData.colorVect.set(row, Chart.colors[combo.getSelectedIndex()]);
        chartData.chart.drawChart();
    }
}

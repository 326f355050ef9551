/*
 * Lays out a two-row settings table with its header above it, and routes the combo-box columns to
 * the series renderer and editor.
 */
package com.jalvanor.pawz.graphall.client;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class SeriesTab extends JPanel{
 public TableColumn tabCol;
 public JTable table;

 public SeriesTab(){

  super();

  setBackground(Color.white);
  setLayout(new BorderLayout());

  SeriesTabModel model = new SeriesTabModel();
  table = new JTable(model);
  table.setDefaultRenderer(javax.swing.JComboBox.class, new SerComboCellRenderer());
  table.setDefaultEditor(javax.swing.JComboBox.class, new SerComboCellEditor());

  // A fixed column order keeps the indexes that SeriesTabModel tests in isCellEditable and
  // setValueAt pointing at the same columns.
  table.getTableHeader().setReorderingAllowed(false);
  JTableHeader th = table.getTableHeader();

  add(th, BorderLayout.NORTH);
  add(table, BorderLayout.CENTER);
 }

 public SeriesTabModel getTabModel()
 {
  return ((SeriesTabModel)table.getModel());
 }

}

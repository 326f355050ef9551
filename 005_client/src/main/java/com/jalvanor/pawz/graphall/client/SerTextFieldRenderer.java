/*
 * Renders every cell with one shared, empty JTextField, ignoring the value, row and state it is
 * given.
 */
package com.jalvanor.pawz.graphall.client;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

// --------------------------  SerTextFieldRenderer  ---------------------------


public class SerTextFieldRenderer implements TableCellRenderer{
 JTextField jf;
 public SerTextFieldRenderer(){
  // Created once, so every cell shares this single field.
  jf = new JTextField();
 }

 public Component getTableCellRendererComponent(JTable table, Object value,
           boolean isSelected, boolean hasFocus,
           int row, int column){
  return jf;
 }
}

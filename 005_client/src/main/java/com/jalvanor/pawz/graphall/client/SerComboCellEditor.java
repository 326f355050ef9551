package com.jalvanor.pawz.graphall.client;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Edits combo-box cells by handing back the JComboBox that is itself the cell value, so the
 * combo's own listeners, not the table, carry the user's choice.
 */
public class SerComboCellEditor implements TableCellEditor {
 public String name;
 public JComboBox jc;
 public Component getTableCellEditorComponent(JTable table,
                                              Object value,
                                              boolean isSelected,
                                              int row,
                                              int column) {
// Keeping the combo in jc lets getCellEditorValue return it, so the table model's setValueAt
// receives the same object back.
jc = (JComboBox)value;
table.revalidate();
  return (JComboBox)value;
 }

 public boolean isCellEditable(EventObject ev) {
  return true;
 }

 public boolean shouldSelectCell(EventObject anEvent){
  return false;
 }

 public void cancelCellEditing(){
 }

 public boolean stopCellEditing() {
  return true;}

 public Object getCellEditorValue() {
  return jc;
 }

 /**
  * Listeners are not kept, so the table is never told that editing stopped or was cancelled.
  */
 public void addCellEditorListener(CellEditorListener l) {}

 public void removeCellEditorListener(CellEditorListener l) {}

         protected ChangeEvent changeEvent = new ChangeEvent(this);
}

/*
 * Holds a two-row grid, Primary and Overlay, whose editable cells are the JComboBox objects
 * themselves. The constructor gives each combo an action command and the shared SerListener, which
 * applies selections to the chart, so the command strings must match the ones SerListener tests.
 * serList.chartData has to be set separately from this model's chartData.
 */
package com.jalvanor.pawz.graphall.client;

import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;

//-----------------------------------  Model  ----------------------------------

class SeriesTabModel extends AbstractTableModel {
public Integrator integrator = null;
public ChartData chartData = null;
public SerListener serList= null;
public double serYmaxMain =0;
public double serYmaxOverlay =0;
public SeriesTabModel(){
 super();
 // stuff for graph_type
 serList = new SerListener();
 // Field initializers run before this body, so the combos already exist here. The editable yMax
 // combos let a typed number reach SerListener.
 yMax_pri_combo.setEditable(true);
 yMax_sec_combo.setEditable(true);
 // Selected before the listener is added, so this STACKING_AREA default reaches no listener.
 graph_pri_combo.setSelectedIndex(2);

 graph_pri_combo.setActionCommand("Graph Primary");
 graph_sec_combo.setActionCommand("Graph Secondary");
 op_pri_combo.setActionCommand("Op Primary");
 op_sec_combo.setActionCommand("Op Secondary");
 yMax_pri_combo.setActionCommand("yMax Primary");
 yMax_sec_combo.setActionCommand("yMax Secondary");

 graph_pri_combo.addActionListener(serList);
 graph_sec_combo.addActionListener(serList);
 op_pri_combo.addActionListener(serList);
 op_sec_combo.addActionListener(serList);
 yMax_pri_combo.addActionListener(serList);
 yMax_sec_combo.addActionListener(serList);
 }

 public String getColumnName(int c){
  return columnNames[c];
 }

 public Class getColumnClass(int c){
  // Column types come from row 0: column 0 is String and the rest are JComboBox, which routes
  // those columns to the combo renderer and editor.
  return cells[0][c].getClass();
 }

 public int getColumnCount(){
  return cells[0].length;
 }

 public int getRowCount(){
  return cells.length;
 }

 public Object getValueAt(int r, int c){
  return cells[r][c];
 }


 public void setValueAt(Object obj, int r, int c){

  // Only a cell that already holds a Double is parsed. Column 1 then goes to serYmaxMain for row 0
  // or to serYmaxOverlay for row 1 before a redraw. Any other value, such as the combo returned by
  // the editor, is stored as is.
  if ( (cells[r][c] instanceof Double) &&
          ! (obj instanceof Double)){
   try{
    cells[r][c] = new Double(obj.toString());
    fireTableCellUpdated(r, c);

    if(r==0 && c==1)
       chartData.chart.serYmaxMain = ((Double)cells[r][c]).doubleValue();
       else if(r==1 && c==1)
         chartData.chart.serYmaxOverlay = ((Double)cells[r][c]).doubleValue();

        chartData.chart.drawChart();
   } catch (NumberFormatException e){ new ErrorMessage("Invalid number format");}
  }
  else
   cells[r][c] = obj;
 }

 public boolean isCellEditable(int r, int c){
       if( (c == 2 || c == 3 || c == 1))
         return true;
       else
         return false;
 }

  public String[] graphType = {"LINE", "AREA", "STACKING_AREA", "BAR", "STACKING_BAR", "PIE"};
  public String[] operation = {"None", "Total", "Average"};

  public String[] string1 = { "Default"};

  public String[] string2 = { "Default"};


  public JComboBox graph_pri_combo = new JComboBox(graphType);
  public JComboBox graph_sec_combo = new JComboBox(graphType);
  public JComboBox yMax_pri_combo = new JComboBox(string1);
  public JComboBox yMax_sec_combo = new JComboBox(string2);
  public JComboBox op_pri_combo = new JComboBox(operation);
  public JComboBox op_sec_combo = new JComboBox(operation);

  public Object[][] cells = {
       { "Primary", yMax_pri_combo, graph_pri_combo, op_pri_combo},
       { "Overlay", yMax_sec_combo, graph_sec_combo, op_sec_combo},};

 public String[] columnNames = {"DataView", "Y-Max", "Graph Type", "Operation"};

 public static final int YMAX = 1;
 public static final int GRAPH_TYPE = 2;
 public static final int OPERATION = 3;

 }

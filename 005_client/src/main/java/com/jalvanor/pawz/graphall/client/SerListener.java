package com.jalvanor.pawz.graphall.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Turns a selection in any series combo into a chart setting. The action command set by
 * SeriesTabModel picks which chart field receives the selected item, and then the chart is
 * redrawn. chartData must be assigned before the first event arrives.
 */
public class SerListener implements ActionListener{
 public ChartData chartData=null;
 Double db;
 public void actionPerformed(ActionEvent e)
 {
  JComboBox box = (JComboBox)e.getSource();
  String nameBox = e.getActionCommand();
  String name = box.getSelectedItem().toString();
  if (nameBox.equals("Graph Primary"))
   chartData.chart.pri_graphType = name;
  else if (nameBox.equals("Graph Secondary"))
   chartData.chart.overlay_graphType = name;
  else if (nameBox.equals("Op Primary"))
   chartData.chart.primaryOp = name;
  else if (nameBox.equals("Op Secondary"))
   chartData.chart.secondaryOp = name;
  else if (nameBox.equals("yMax Primary"))
   {try{
    // "Default" maps to 0; any other text must parse as a double. Otherwise an error is shown, the
    // combo goes back to index 0, and the method returns without redrawing.
    if (name.equals("Default"))
      db = new Double(0);
    else
     db = new Double(name);
   }catch (Exception eX){new ErrorMessage("Please enter a valid number in the Y-Max field");box.setSelectedIndex(0);return;}
   chartData.chart.serYmaxMain = db.doubleValue();}
  else if (nameBox.equals("yMax Secondary"))
   {try{
    if (name.equals("Default"))
      db = new Double(0);
    else
     db = new Double(name);
   }catch (Exception eX){new ErrorMessage("Please enter a valid number in the Y-Max field");box.setSelectedIndex(0);return;}
   chartData.chart.serYmaxOverlay = db.doubleValue();
  }
  chartData.chart.drawChart();
 }
}

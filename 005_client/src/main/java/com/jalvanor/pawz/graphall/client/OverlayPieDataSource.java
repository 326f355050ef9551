/*
 * Reduces each overlay series that is also flagged in isMasked to a single pie value, the mean of
 * its getValueList, and gives the pie one point label. initYValues and initLabels apply the same
 * two filters in the same order, so slice j and label j match.
 */
package com.jalvanor.pawz.graphall.client;

import com.klg.jclass.chart.data.BaseDataSource;

public class OverlayPieDataSource extends BaseDataSource {
 ChartData data;
 public String[] sLabels;
 // for pie labels
 public String[] pLabels={"Overlay View"};
 public double[][] y;

 public OverlayPieDataSource(ChartData data){
  this.data = data;
  name = new String("Overlay View");
  initData();
 }

 public void initData () {
  initXValues();
  initYValues();
  initLabels();
 }
  /**
   * xvalues is never set here, so it keeps whatever BaseDataSource already holds.
   */
  private void initXValues () {
 }

 private void initYValues () {
  if (data.numOverlay == 0) {
   yvalues = null;
   y = null;
  }
  else {
   // Rows are sized by numOverlay but filled only for masked overlay series, so any unfilled rows
   // stay 0.
   yvalues = new double[data.numOverlay][1];
   y = new double[data.numOverlay][1];
   int j=0;
  try {
   for (int i=0; i<data.seriesData.size(); i++) {
    Boolean b = (Boolean)data.isSeriesOverlay.get(i);
    EcpgfCounter pCounter = (EcpgfCounter)data.seriesData.get(i);
    Boolean mask = (Boolean)data.isMasked.get(i);
    if (b.booleanValue() == true) {
     if(mask.booleanValue() == true)
     {

      double[] valueList = pCounter.getValueList();
      for(int k=0; k<valueList.length; k++) {
       yvalues[j][0] += valueList[k];
      }
      // Divides the sum by the count, so {2, 4, 6} gives 12 / 3 = 4. An empty list gives 0 / 0,
      // which is NaN.
      yvalues[j][0] = yvalues[j][0]/(valueList.length);
      y[j][0] = yvalues[j][0];
      j++;
     }
    }
   }
  } catch(OutOfMemoryError e) {new ErrorMessage("<html>Detailed Graphs Applet run out of memory<p>Please increase the max heap size for this applet<p>and run again");}
   }
 }

  private void initLabels(){
   if ( data.numOverlay == 0) {
    seriesLabels = null;
    pointLabels = null;
    sLabels = null;
   }
    else {
    pointLabels = pLabels;
    seriesLabels = new String[data.numOverlay];
    sLabels = new String[data.numOverlay];
    int j=0;
    for (int i=0; i< data.seriesData.size(); i++) {
     Boolean b = (Boolean)data.isSeriesOverlay.get(i);
     Boolean mask = (Boolean)data.isMasked.get(i);
     if (b.booleanValue() == true) {
      if(mask.booleanValue() == true) {
       seriesLabels[j] = (String)data.seriesLabels.get(i);
       sLabels[j] = seriesLabels[j];
       j++;
      }
     }
    }
   }
  }

}

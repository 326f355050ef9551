/*
 * Feeds a chart with one row of y values per overlay series, all laid out on a shared x axis whose
 * length comes from FillZero. The constructor runs initXValues, initYValues and initLabels in that
 * order. Each of them walks data.seriesData with a parallel index into isSeriesOverlay (and, for
 * values, nodeVector), and keeps a separate row counter j so that row j of yvalues and label j
 * name the same series. Each series' values are shifted so they start at the first point whose day
 * falls inside that node's date range.
 */
package com.jalvanor.pawz.graphall.client;

import com.klg.jclass.chart.data.BaseDataSource;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class OverlayDataSource extends BaseDataSource {
 ChartData data;
 public String[] sLabels;

 public OverlayDataSource(ChartData data){
  this.data = data;
  name = new String("Overlay View");
  initData();
 }

 public void initData () {
  initXValues();
  initYValues();
  initLabels();
 }

 private void initXValues () {
  if (data.numOverlay == 0)
      xvalues = null;
  else{
   try{
   // The x values run from 1 to n, so a total length of 3 gives {1, 2, 3}. If the allocation
   // fails, the error dialog is shown and xvalues keeps its earlier value.
   int xLength = FillZero.getTotalLength();
   xvalues = new double[1][xLength];
   for (int i=0; i<xLength; i++) {
    xvalues[0][i] = i + 1;
   }
   } catch (OutOfMemoryError e){new ErrorMessage("<html>Detailed Graphs Applet run out of memory<p>Please increase the max heap size for this applet<p>and run again");}
  }
 }
 private void initYValues () {
  if (data.numOverlay == 0)
   yvalues = null;
  else {
   yvalues = new double[data.numOverlay][];
   int j=0;

   try{
     int xLength = FillZero.getTotalLength();
     Date temp_date = FillZero.FirstMostDate;
     Vector DateList=new Vector();
     int dCount=0;
    // DateList starts with FirstMostDate, so entry k is the k-th day of the graph.
    DateList.add(temp_date);

     // one entry per day from the first to the last date of the graph
     if (FillZero.iDayCount > 0)
       {
        while(temp_date.equals(FillZero.LastMostDate)!=true)
        {
         // Stepping through Calendar carries month and year rollovers, so 31 Jan becomes 1 Feb.
         // The year offset returned by getYear is passed in and then restored by the Date
         // constructor.
         Calendar cal=new GregorianCalendar(temp_date.getYear(), temp_date.getMonth(), temp_date.getDate());
      cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
      Date date=new Date(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
      temp_date=date;
      DateList.add(temp_date);
      dCount++;
         }
       }


     for (int i=0; i<data.seriesData.size(); i++){
      Boolean b = (Boolean) data.isSeriesOverlay.get(i);
      if (b.booleanValue() == true) {
       EcpgfCounter pCounter = (EcpgfCounter)data.seriesData.get(i);
       yvalues[j] = pCounter.getValueList();

        // place the node's data at the days covered by its date range
        int xLength1 = FillZero.getTotalLength();
        Node node = (Node)data.nodeVector.get(i);
        double[] dNodeData = ((EcpgfCounter)data.seriesData.get(i)).getValueList();
        double[] dNewData = new double[xLength1+1];
        int iDate=0, iTemp=-1, iLoopDate=-1, iStartIndex=0;
        boolean isDateMatch = false;
        boolean fillzero = true;
        boolean getIndex = true;

        Date NodeFDateRange = FillZero.getNodeDateRange(node, 0);
        Date NodeLDateRange = FillZero.getNodeDateRange(node, 1);
        Date CurDate = new Date();
        int ctr;

        // dNewData has one more slot than the total length, so ctr runs up to xLength1 inclusive;
        // slots that are never written stay 0.
        for(ctr = 0; ctr <= xLength1; ctr++)
        {

         // Each block of 1440 consecutive points belongs to one DateList entry, so ctr 2880 gives
         // iDate 2, the third day.
         if(ctr < 1440)
          iDate = 0;
         else
          iDate = (ctr/1440);

          // A new block advances iLoopDate. At ctr 0 iTemp is still -1, so the first block reads
          // entry 0.
          if (iTemp != iDate){
          isDateMatch = true;
          fillzero = false;
          iLoopDate++;
         }

         if (!fillzero)
         {


             CurDate = (Date)DateList.get(iLoopDate);
          if (NodeFDateRange.equals(CurDate) || CurDate.after(NodeFDateRange))
          {
           if ( (NodeLDateRange.equals(CurDate) || CurDate.before(NodeLDateRange)))
           {
            // The first point inside the node's range becomes the anchor, so node value k lands at
            // iStartIndex + k. A range that begins on the second day gives iStartIndex 1440 and
            // dNewData[1440] = dNodeData[0]. Points past the end of the node's data are 0.
            if (getIndex){iStartIndex = ctr; getIndex = false;}
            if ( (ctr - iStartIndex) < dNodeData.length)
            {
             dNewData[ctr] = dNodeData[ctr - iStartIndex];
            }
            else
            dNewData[ctr] = 0;
           }
          }
         }
         else
         dNewData[ctr] = 0;

          iTemp = iDate;
          isDateMatch = false;
        }
        yvalues[j] = dNewData;
        long diff = FillZero.DayCount(NodeFDateRange, FillZero.FirstMostDate);
        long diff2 = FillZero.DayCount(NodeLDateRange, FillZero.FirstMostDate);
        long diff3 = FillZero.DayCount(FillZero.FirstMostDate, FillZero.LastMostDate);

       j++;
      }
     }
    } catch (OutOfMemoryError er){new ErrorMessage("<html>Detailed Graphs Applet run out of memory<p>Please increase the max heap size for this applet<p>and run again");}

  }
 }

 /**
  * Every overlay series gets a label, in the order of the y rows (the chart hides the unmasked ones).
  */
 private void initLabels(){
  if (data.numOverlay == 0) {
   seriesLabels = null;
   sLabels = null;
  }
  else {
   seriesLabels = new String[data.numOverlay];
   sLabels = new String[data.numOverlay];
   int j=0;
   for (int i=0; i< data.seriesData.size(); i++) {
    Boolean b = (Boolean) data.isSeriesOverlay.get(i);
    if (b.booleanValue() == true) {
     seriesLabels[j] = (String) data.seriesLabels.get(i);
     sLabels[j] = seriesLabels[j];
     j++;
    }
   }
  }
 }

}

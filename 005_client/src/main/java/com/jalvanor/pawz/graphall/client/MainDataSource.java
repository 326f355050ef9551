/*
 * A chart data source with one y row per non-overlay series, laid onto a shared minute timeline
 * from FillZero's first date to its last. It first builds the list of calendar days in that span,
 * then for each series copies its values into the days inside the node's own date range, starting
 * at the first minute of that range. Minutes outside the range stay zero.
 */
package com.jalvanor.pawz.graphall.client;

import com.klg.jclass.chart.data.BaseDataSource;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class MainDataSource extends BaseDataSource {
	ChartData data;
	public String [] pLabels={"Primary View"};
	public String [] sLabels;

	public MainDataSource(ChartData data){
		this.data=data;
		name="Main View";
		initData();
	}

	public void initData(){
		initXValues();
		initYValues();
		initLabels();
	}

	private void initXValues (){
		if ( data.numMain == 0 )
			xvalues = null;
		else {
			try{
				// The x length comes from FillZero's total length, and x values run 1..length.
				int xLength=FillZero.getTotalLength();
				xvalues = new double [1][xLength];
				for ( int i=0;i<xLength;i++ ){
					xvalues[0][i] =i+1;
				}
			}catch(OutOfMemoryError e){
				new ErrorMessage("<html>Detailed Graphs Applet run out of memory<p>Please increase the max heap size for this applet<p>and run again");

			}
		}
	}

	private void initYValues (){
		if ( data.numMain == 0 )
			yvalues = null;
		else {
			yvalues = new double [data.numMain][];
			int j=0;
			try{

				double[] dNodeData;
				Node node;
				int xLength;
				xLength=FillZero.getTotalLength();

				Date CurDate=null;
				Date temp_date=FillZero.FirstMostDate;
				// DateList gets one Date per day from FirstMostDate to LastMostDate inclusive;
				// stepping through GregorianCalendar carries month and year rollover. When
				// iDayCount is zero it holds only the first date.
				Vector DateList = new Vector();
				int dCount=0;
					DateList.addElement(temp_date);
					if(FillZero.iDayCount>0){ 			 // if there is more than 1 date
						while(!temp_date.equals(FillZero.LastMostDate)){
							Calendar cal = new GregorianCalendar(temp_date.getYear(),temp_date.getMonth(),temp_date.getDate());
							cal.set (Calendar.DATE, cal.get(Calendar.DATE) + 1);
							Date date=new Date(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
							temp_date=date;
							DateList.add(temp_date);
							dCount++;
						}
					}
				for(int i=0;i<data.seriesData.size();i++){ // 1 node in seriesData
					Boolean b=(Boolean)data.isSeriesOverlay.get(i);
					if(!b.booleanValue()){
						yvalues[j]=((EcpgfCounter)data.seriesData.get(i)).getValueList();
						xLength=FillZero.getTotalLength();
						node=(Node)data.nodeVector.get(i);
						dNodeData=((EcpgfCounter)data.seriesData.get(i)).getValueList();
						// The row has xLength+1 slots because the loop below runs to ctr ==
						// xLength inclusive.
						double[] dNewData=new double[xLength+1];
						int iDate=0, iTemp=-1, iLoopDate=-1, iStartIndex=0, ctr=0;
						boolean isDateMatch=false, fillzero=true, getIndex=true;
						Date NodeFDateRange=FillZero.getNodeDateRange(node,0);
						Date NodeLDateRange=FillZero.getNodeDateRange(node,1);
						CurDate=new Date();
						// Each day spans 1440 minutes, so ctr/1440 is the day index; for example
						// ctr 2000 falls in day 1.
						for(ctr=0; ctr<=xLength; ctr++){
							if(ctr<1440) iDate=0;
							else {
								iDate=ctr/1440;
							}

							// When the day index changes, iLoopDate moves to the next entry of
							// DateList, so timeline days and list entries stay aligned.
							if(iTemp!=iDate) {
								isDateMatch=true;
								fillzero=false;
								iLoopDate++;
							}

							if(!fillzero) {			// Not all Zero
								CurDate=(Date)DateList.get(iLoopDate);
								// The day matches when it lies within the node's range, bounds
								// included. The first matching minute becomes iStartIndex, and
								// values are copied from ctr-iStartIndex, with zero once the node
								// data runs out. Example: a range starting on day 1 gives
								// dNewData[1440] = dNodeData[0].
								if((NodeFDateRange.equals(CurDate) || CurDate.after(NodeFDateRange)) && (NodeLDateRange.equals(CurDate) || CurDate.before(NodeLDateRange))) {
									if(getIndex) { iStartIndex=ctr; getIndex=false; }
									if((ctr-iStartIndex)<dNodeData.length) dNewData[ctr]=dNodeData[ctr-iStartIndex];
									else dNewData[ctr]=0;
								}
							}
							else {						// If all zero's
								dNewData[ctr]=0;
							}
							iTemp=iDate;
			    			isDateMatch=false;
						}

						yvalues[j]=dNewData;
						FillZero.DayCount(NodeFDateRange,FillZero.FirstMostDate);
						FillZero.DayCount(NodeLDateRange,FillZero.FirstMostDate);
						FillZero.DayCount(FillZero.FirstMostDate,FillZero.LastMostDate);
						j++;
					}
				}
			}catch(OutOfMemoryError er){
				new ErrorMessage("<html>Detailed Graphs applet out of memory!<p>Please increase the max heap size for this applet<p>and run again");
			}
			catch(Exception e1){
				yvalues=null;
				System.out.println(e1.toString());
			}
		}
	}

	/**
	 * One label per non-overlay series, in the order of the y rows (the chart hides the unmasked
	 * ones). When there are none, name is cleared too.
	 */
	private void initLabels (){
		if(data.numMain!=0){
			seriesLabels=new String [data.numMain];
			sLabels=new String [data.numMain];
			pointLabels = pLabels;
			int j=0;
			for(int i=0;i<data.seriesData.size();i++){
				Boolean b=(Boolean)data.isSeriesOverlay.get(i);
				if(!b.booleanValue()){
					seriesLabels[j]=(String)(data.seriesLabels.get(i));
					sLabels[j]=seriesLabels[j];
					j++;
				}
			}

		}
		else {
			seriesLabels = null;
			pointLabels = null;
			name=null;
			sLabels = null;
		}
	}
}

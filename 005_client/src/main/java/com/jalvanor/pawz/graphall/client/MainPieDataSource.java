/*
 * A pie data source with one slice per series that is neither an overlay nor masked off. Each
 * slice is the mean of all values in that series; there are no x values. y mirrors yvalues for
 * callers that read the field directly.
 */
package com.jalvanor.pawz.graphall.client;

import com.klg.jclass.chart.data.BaseDataSource;

public class MainPieDataSource extends BaseDataSource {
	public ChartData data;
	public String [] pLabels={"Primary View"};
	public String [] sLabels;
	public double [][]y;
	public MainPieDataSource(ChartData data){
		this.data=data;
		name="Main View";
		initData();
	}

	public void initData (){
		initXValues();
		initYValues();
		initLabels();
	}

	private void initXValues (){
	}

	private void initYValues (){
		if ( data.numMain == 0 )
		{
			yvalues = null;
			y=null;
		}
		else {
			// Rows are sized by numMain and start at zero, so += sums from 0. Rows past the count
			// of masked series stay zero because j only advances for masked ones.
			yvalues = new double [data.numMain][1];
			y=new double [data.numMain][1];
			int j=0;
			try{
				for(int i=0;i<data.seriesData.size();i++){
					Boolean b=(Boolean)data.isSeriesOverlay.get(i);
					if(!b.booleanValue()){
						EcpgfCounter pCounter=(EcpgfCounter)data.seriesData.get(i);
						Boolean mask=(Boolean)data.isMasked.get(i);
						if(mask.booleanValue()){
							double valueList[]=pCounter.getValueList();
							for(int k=0;k<valueList.length;k++)
								yvalues[j][0]+=valueList[k];
							// Example: values 2, 4 and 6 sum to 12 and give 4. An empty list gives
							// 0/0, which is NaN.
							yvalues[j][0]/=(double)valueList.length;
							y[j][0]=yvalues[j][0];
							j++;
						}
					}
				}
			}catch(OutOfMemoryError e){
				new ErrorMessage("<html>Detailed Graphs Applet run out of memory<p>Please increase the max heap size for this applet<p>and run again");
			}
		}
	}

	private void initLabels (){
		if(data.numMain!=0){
			seriesLabels=new String [data.numMain];
			sLabels=new String [data.numMain];
			pointLabels = pLabels;
			int j=0;
			for(int i=0;i<data.seriesData.size();i++){
				Boolean b=(Boolean)data.isSeriesOverlay.get(i);
				Boolean mask=(Boolean)data.isMasked.get(i);
				// Labels follow the same filter and order as the y rows, so slice j and label j
				// match.
				if(!b.booleanValue() && mask.booleanValue()){
					seriesLabels[j]=(String)data.seriesLabels.get(i);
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

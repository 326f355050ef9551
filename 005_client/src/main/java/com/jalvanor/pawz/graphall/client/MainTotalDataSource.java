/*
 * A chart data source with one series: the point-by-point sum of the series that are neither
 * overlays nor masked off. X values run 1..numPoints, and label lists the included names in HTML.
 * Unlike the average view, the sums are not divided.
 */
package com.jalvanor.pawz.graphall.client;

import com.klg.jclass.chart.data.BaseDataSource;

public class MainTotalDataSource extends BaseDataSource{
	ChartData data;
	public StringBuffer label=new StringBuffer();
	public String [] pLabels={"Primary View"};
	public String [] sLabels;

	public MainTotalDataSource(ChartData data){
		this.data=data;
		name="Main Total View";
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
				xvalues = new double [1][data.numPoints];
				for ( int i=0;i<data.numPoints;i++ )
					xvalues[0][i] =i+1;
			}catch(OutOfMemoryError e){
				new ErrorMessage("<html>Detailed Graphs Applet run out of memory<p>Please increase the max heap size for this applet<p>and run again");
			}
		}
	}

	private void initYValues (){
		// Built even when numMain is 0; with no included series the row is numPoints zeros.
		double yvalueTemp[]=new double[data.numPoints];
		yvalues=new double [1][];
		try{
			for(int i=0;i<data.seriesData.size();i++){
				Boolean isOverlay=(Boolean)data.isSeriesOverlay.get(i);
				Boolean mask=(Boolean)data.isMasked.get(i);
				if(!isOverlay.booleanValue() && mask.booleanValue()){
					EcpgfCounter pCounter=(EcpgfCounter)data.seriesData.get(i);
					for(int j=0;j<data.numPoints;j++){
						yvalueTemp[j]+=pCounter.getValueList()[j];
					}
				}
			}
		}catch(OutOfMemoryError er){
			new ErrorMessage("<html>Detailed Graphs Applet run out of memory<p>Please increase the max heap size for this applet<p>and run again");
		}
		// Set after the try, so sums gathered before an out-of-memory error are still published.
		yvalues[0]=yvalueTemp;
	}

	private void initLabels (){
		if(data.numMain!=0){
			sLabels=new String [data.numMain];
			int j=0;
			// Builds the same HTML list as the average view, rebuilt on every initData call.
			label.setLength(0);
			label=label.append("<html>");
			for(int i=0;i<data.seriesData.size();i++){
				Boolean b=(Boolean)data.isSeriesOverlay.get(i);
				Boolean mask=(Boolean)data.isMasked.get(i);
				if(!b.booleanValue() && mask.booleanValue()){
					sLabels[j]=(String)data.seriesLabels.get(i);
					label=label.append(sLabels[j]+"<p>");
					j++;
				}
			}
			label=label.append("</html>");
		}
		else {
			sLabels = null;
		}
	}
}

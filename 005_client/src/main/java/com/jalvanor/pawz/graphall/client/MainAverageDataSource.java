/*
 * A chart data source with one series: the point-by-point average of the series that are neither
 * overlays nor masked off. X values run 1..numPoints, and label gathers the included series names
 * into an HTML list. initData recomputes x, y and labels from the shared ChartData.
 */
package com.jalvanor.pawz.graphall.client;

import com.klg.jclass.chart.data.BaseDataSource;

public class MainAverageDataSource extends BaseDataSource{
	ChartData data=null;
	private int temp=0;
	public StringBuffer label=new StringBuffer();
	public String [] sLabels;

	public MainAverageDataSource(ChartData data){
		this.data=data;
		name="Main Average View";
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
		// yvalueTemp holds running sums per point; each included counter's value list must have at
		// least numPoints entries.
		double yvalueTemp[]=new double[data.numPoints];
		yvalues=new double [1][];
		yvalues[0]=new double [data.numPoints];
		try{
			for(int i=0;i<data.seriesData.size();i++){
				Boolean isOverlay=(Boolean)data.isSeriesOverlay.get(i);
				Boolean mask=(Boolean)data.isMasked.get(i);
				if(!isOverlay && mask.booleanValue()){
					EcpgfCounter pCounter=(EcpgfCounter)data.seriesData.get(i);
					for(int j=0;j<data.numPoints;j++){
						yvalueTemp[j]+=pCounter.getValueList()[j];
					}
				}
			}
			// plotMonMain is the divisor; a zero is raised to 1 in the shared ChartData to avoid
			// dividing by zero. Example: values 4 and 6 at a point with plotMonMain 2 give 5.
			if(data.plotMonMain==0) data.plotMonMain++;
			for(int j=0;j<data.numPoints;j++){
				yvalues[0][j]=yvalueTemp[j]/data.plotMonMain;
			}
		}catch(OutOfMemoryError er){
			new ErrorMessage("<html>Detailed Graphs Applet run out of memory<p>Please increase the max heap size for this applet<p>and run again");
		}
	}

	private void initLabels (){
		if(data.numMain!=0){
			// sLabels is sized by numMain but only masked series fill it, so trailing slots stay
			// null when fewer are masked.
			sLabels=new String [data.numMain];
			int j=0;
			// label is rebuilt on every initData call. Each included series adds one line ending in <p>.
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

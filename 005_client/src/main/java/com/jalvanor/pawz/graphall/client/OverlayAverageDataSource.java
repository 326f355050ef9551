/*
 * Supplies the chart with one series that averages the counters flagged both as overlay and as
 * masked in ChartData, plotted against x values 1 to numPoints. The constructor computes x values,
 * then y values, then labels, and initData can be called again to recompute from the current
 * ChartData.
 */
package com.jalvanor.pawz.graphall.client;

import com.klg.jclass.chart.data.BaseDataSource;

public class OverlayAverageDataSource extends BaseDataSource
{
	ChartData data;	
	public StringBuffer label = new StringBuffer();
	public String []sLabels;
	
	public OverlayAverageDataSource(ChartData data) 
	{
		this.data = data;
		name = new String("Overlay Average View");
		initData();	
	}

	public void initData()
	{ 
		initXValues();
		initYValues();
		initLabels();
	}
	
	private void initXValues()
	{
			if(data.numOverlay==0)
			{
				xvalues = null;//no overlays so null array
			}
			
			else
			{
				try{
				// One x row numbered from 1, matching the single averaged y row.
				xvalues = new double[1] [data.numPoints];

				for (int i=0; i<data.numPoints; i++)
				xvalues [0][i] = i+1;
				}
				
				catch(OutOfMemoryError e){
					new ErrorMessage("<html>Detailed Graphs Applet run out of memory<p>Please increase the max heap size for this applet<p>and run again");
				}
			}
	}
	
	private void initYValues()
	{
		int numOverlay = 0;

		double []yvalueTemp = new double[data.numPoints];
		
		yvalues = new double[1][data.numPoints];

		// add up all the counters and then divide the number of
		// overlays at the end to get the average
		try{
		// Example: two chosen series with values 2, 4 and 4, 8 and a plotMonOvl of 2 give 3, 6.
		// Each chosen counter's value list must hold at least numPoints entries.
		for(int i=0;i<data.seriesData.size();i++)
		{
			Boolean b = (Boolean)data.isSeriesOverlay.get(i);
              
			Boolean mask = (Boolean)data.isMasked.get(i);
			
			if(b && mask)
			{
				EcpgfCounter pCounter = (EcpgfCounter) data.seriesData.get(i);
				numOverlay++;
				
				for(int j=0;j < data.numPoints;j++)
				{
					yvalueTemp[j] += pCounter.getValueList()[j];				   	           
				}
			}
		}
		
		// A zero divisor is raised to 1 in the shared ChartData, so with nothing chosen the
		// average stays all zeros.
		if(data.plotMonOvl==0)
			data.plotMonOvl += 1;
		
		for(int j=0;j < data.numPoints;j++)
		{	//takes the average
				yvalueTemp[j] = yvalueTemp[j]/data.plotMonOvl;
		}
		}	
		catch(OutOfMemoryError er){
					new ErrorMessage("<html>Detailed Graphs Applet run out of memory<p>Please increase the max heap size for this applet<p>and run again");
		}
		// Assigned even after an OutOfMemoryError, so the row may then hold partial sums.
		yvalues[0] = yvalueTemp;
	}

	private void initLabels()
	{
		if(data.numOverlay!=0)
		{
			// Sized by numOverlay, so the number of series that are both overlay and masked must
			// not exceed it; label gathers each name, followed by a paragraph break, inside html
			// tags.
			sLabels = new String[data.numOverlay];
			int j=0;
			label.setLength(0);
			label = label.append("<html>");

			for(int i=0;i<data.seriesData.size();i++)
			{
				Boolean b = (Boolean)data.isSeriesOverlay.get(i);
    				Boolean mask = (Boolean)data.isMasked.get(i);

		        	if(b && mask) {
					sLabels[j] = (String) data.seriesLabels.get(i);
					label = label.append(sLabels[j] + "<p>");
					j++;

				}
				
			}
			label = label.append("</html>");
		}
		else
			sLabels = null;//no overlays, so no labels
	}

}

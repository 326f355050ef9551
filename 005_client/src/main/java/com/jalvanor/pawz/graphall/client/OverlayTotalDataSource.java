/*
 * Collapses the overlay series flagged in isMasked into one summed line over data.numPoints x
 * positions, and builds an HTML label naming each series that went into the sum. The y values and
 * the label use the same overlay-and-mask filter, so the label lists exactly the summed series.
 */
package com.jalvanor.pawz.graphall.client;

import com.klg.jclass.chart.data.BaseDataSource;

public class OverlayTotalDataSource extends BaseDataSource {
	ChartData data;
	public StringBuffer label = new StringBuffer();
	public String[] sLabels;

	public OverlayTotalDataSource(ChartData data){
		this.data = data;
		name = new String("Overlay Total View");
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
				xvalues = new double[1][data.numPoints];
				for (int i=0; i<data.numPoints; i++) {
					xvalues[0][i] = i + 1;
				}
			} catch (OutOfMemoryError e){new ErrorMessage("<html>Detailed Graphs Applet run out of memory<p>Please increase the max heap size for this applet<p>and run again");}
		}
	}

	private void initYValues () {
		// Unlike the other init methods, this one ignores numOverlay, so one row is always set,
		// all zeros when no series qualifies. Each qualifying valueList must hold at least
		// numPoints values.
		double yvalueTemp[] = new double[data.numPoints];
		yvalues = new double[1][];

		try {
			for (int i=0; i<data.seriesData.size(); i++){
				Boolean isOverlay = (Boolean) data.isSeriesOverlay.get(i);
				Boolean mask = (Boolean)data.isMasked.get(i);
				if (isOverlay.booleanValue() == true) {
					if (mask.booleanValue() == true)
					{
						EcpgfCounter pCounter = (EcpgfCounter) data.seriesData.get(i);
						double valueList[] = pCounter.getValueList();

						for (int j=0; j<data.numPoints; j++) {
							// Sums point by point, so {1, 2} and {3, 4} give {4, 6}. If memory
							// runs out partway, yvalues[0] still receives the partly summed array.
							yvalueTemp[j] += valueList[j];
						}
					} //closing of mask
				} //closing of overlay
			}    //closing i loop
		} catch(OutOfMemoryError er){new ErrorMessage("<html>Detailed Graphs Applet run out of memory<p>Please increase the max heap size for this applet<p>and run again");}
		yvalues[0] = yvalueTemp;
	}

	private void initLabels(){
		if (data.numOverlay == 0)
			sLabels = null;
		else {
			sLabels = new String[data.numOverlay];
			int j=0;
			// label is rebuilt on every initData call, with one line per series.
			label.setLength(0);
			// With labels A and B the finished text is "<html>A<p>B<p></html>".
			label = label.append("<html>");
			for (int i=0; i<data.seriesData.size(); i++) {
				Boolean b = (Boolean) data.isSeriesOverlay.get(i);
				Boolean mask = (Boolean)data.isMasked.get(i);
				if (b.booleanValue() == true) {
					if (mask.booleanValue() == true)
					{
						sLabels[j] = (String) data.seriesLabels.get(i);
						label = label.append(sLabels[j]+"<p>");
						j++;
					}
				}
			}
			label = label.append("</html>");
		}
	}
}

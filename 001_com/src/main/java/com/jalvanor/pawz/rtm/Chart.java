package com.jalvanor.pawz.rtm;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

public class Chart extends JCChart
{
public ChartData chartData;
private ChartDataView chartDataView;
private JCAxis yaxis;
private ChartDataViewSeries thisSeries;
private double chartResolution=300;

public Chart(ChartData argChartData, int argChartResolution)
	{
	super(0);

	chartData = argChartData;
	chartResolution = argChartResolution;
	// Starting the chart also clears the data, which creates one y vector per series before the
	// data view is attached below.
	chartData.startChart();

	init();
	}

public void init()
	{
	// A data view is an object that draws the dataset.
	chartDataView = this.getDataView(0);
	chartDataView.setDataSource(chartData);
	// This matches the -999 that ChartData stores for missing samples, so those points are drawn
	// as gaps.
	chartDataView.setHoleValue(-999);

	// Have the charts interior opaque
	this.getChartArea().setOpaque(true);
	this.setBackground(Color.white);
	this.getChartArea().getPlotArea().setBackground(Color.white);

	yaxis = chartDataView.getYAxis();
	yaxis.setMin(0);
	yaxis.setMax(100);
	yaxis.setGridVisible(true);

	// Set up the x axis
	JCAxis xaxis = chartDataView.getXAxis();
	// With a resolution of 300, ticks fall every 60 and the x axis spans 0 to 300.
	xaxis.setTickSpacing(chartResolution / 5);
	xaxis.setMin(0.0);
	xaxis.setMax(chartResolution);
	xaxis.setAnnotationMethod(3);
	xaxis.setNumSpacing(chartResolution);

	List list = chartDataView.getSeries();
	Iterator iterator = list.iterator();

	int i=0;
	while(iterator.hasNext())
		{
		// set up the series
		ChartDataViewSeries thisSeries = (ChartDataViewSeries) iterator.next();

		thisSeries.getStyle().getSymbolStyle().setShape(0);

		thisSeries.getStyle().getLineStyle().setWidth(2);
		// ChartData.colors holds 23 entries, enough for the 20 series it reports.
		thisSeries.getStyle().getLineStyle().setColor(chartData.colors[i]);
		i++;
		}

	// Optimization for data that changes incrementally,
	// such as real time updates
	chartDataView.setFastUpdate(true);
	}
}

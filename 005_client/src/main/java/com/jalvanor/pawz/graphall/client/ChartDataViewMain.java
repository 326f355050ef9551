package com.jalvanor.pawz.graphall.client;

import com.klg.jclass.chart.ChartDataView;

/**
 * The chart's main view: data view 0, drawn against the primary y axis. Chart builds a new one on
 * every draw and clones it for the graph export.
 */
public class ChartDataViewMain extends ChartDataView
{
}

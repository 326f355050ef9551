package com.jalvanor.pawz.graphall.client;

import com.klg.jclass.chart.ChartDataView;

/**
 * The chart's overlay view: data view 1, drawn against the overlay y axis. Chart builds a new one
 * on every draw and clones it for the graph export.
 */
public class ChartDataViewOverlay extends ChartDataView
{
}

/*
 * Keeps one chart's series as parallel Vectors, where index i of seriesLabels, seriesData,
 * colorVect, isSeriesOverlay, isMasked and nodeVector all describe the same row. addCounter
 * appends a row for a Node, the two deleteCounter methods remove rows, and maskSeries and
 * makeOverlay change one row's flags. Each of these keeps the main/overlay and plotted counters in
 * step and then calls chart.drawChart(), so chart has to be assigned before any of them runs.
 * clone gives a copy with its own row Vectors.
 */
package com.jalvanor.pawz.graphall.client;

import java.util.Vector;

public class ChartData implements Cloneable {

    // ChartData is associated with one chart
    public Chart chart = null;

    // Vector of Series Data
    public Vector seriesLabels = null;
    public Vector seriesData = null; // Holds Printable Counter
    /**
     * One Boolean per row, true when the series is drawn on the overlay axis; addCounter always
     * starts a row as false.
     */
    public Vector isSeriesOverlay = null;
    /**
     * One Boolean per row, true when the row is counted in plotMonMain or plotMonOvl; addCounter
     * starts every row as true and maskSeries changes it.
     */
    public Vector isMasked = null;
    public Vector nodeVector = null;
    // Series Colors
    public Vector colorVect = null;
    // Number of points in the most recently added counter
    public int numPoints = 0;

    // Number of series on the main axis
    public int numMain = 0;
    // Number of series on the overlay axis
    public int numOverlay = 0;
    // Id handed out to the next added series
    public int seriesId = 0;

    // Total number of series added, used to pick colors
    public int numSeries = 0;
    // Number of plotted series on the main and overlay axis
    public int plotMonMain = 0;
    public int plotMonOvl = 0;

    public String title = null;

    // Error message if any
    public ErrorMessage erm = null;

    // Series Y Axis Extremes
    public double yMaxMain = 0.0;
    public double yMaxOverlay = 0.0;
    public double serYmaxMain = 0.0;
    public double serYmaxOverlay = 0.0;

    public ChartData() {
        seriesData = new Vector(1, 1);
        seriesLabels = new Vector(1, 1);
        isSeriesOverlay = new Vector(1, 1);
        isMasked = new Vector(1, 1);
        // Each ChartData keeps its own color list, one entry per row.
        colorVect = new Vector(1, 1);
        nodeVector = new Vector(1, 1);
    }

    /**
     * Appends a plotted main-axis row and returns the id it held before the increment, so the
     * first counter on an empty ChartData gets 0. numPoints and the title come from this node
     * alone, so the last node added sets them.
     */
    public int addCounter(Node node) {
        // add FillZero
        FillZero.addNode(node);
        // Get the values
        if (node.pCounter.getValueList() != null) {
            numPoints = node.pCounter.getValueList().length;
        } else {
            numPoints = 0;
        }
        nodeVector.add(node);
        // Plotting counters
        seriesLabels.add(Integrator.getNodeDescription(node));
        seriesData.add(node.pCounter);

        // Color this series
        colorVect.add(Chart.colors[numSeries % 16]); //it has a max of 16 colors

        isSeriesOverlay.add(new Boolean(false));
        isMasked.add(new Boolean(true));

        seriesId++;
        numMain++;
        plotMonMain++;
        title = node.title;

        // numSeries only grows, even when rows are deleted, so colors keep rotating: the 17th
        // series added (numSeries 16) gets colors[0] again.
        numSeries++;

        chart.drawChart();
        return seriesId - 1;
    }

    /**
     * Removes every row whose label equals the node's description, not just the first, and returns
     * the index of the last row removed, or -1 if none matched. Two nodes with the same
     * description are both removed.
     */
    public int deleteCounter(Node node) {
        // del FillZero
        FillZero.delNode(node);
        int delId = -1;
        String nodename = Integrator.getNodeDescription(node);
        for (int i = 0; i < seriesLabels.size(); i++) {
            if (nodename.compareTo((String) seriesLabels.get(i)) == 0) {
                Boolean overlay = (Boolean) isSeriesOverlay.get(i);
                Boolean plot = (Boolean) isMasked.get(i);
                seriesLabels.removeElementAt(i);
                seriesData.removeElementAt(i);
                colorVect.removeElementAt(i);
                isSeriesOverlay.removeElementAt(i);
                isMasked.removeElementAt(i);
                nodeVector.removeElementAt(i);
                seriesId--;
                if (overlay.booleanValue()) {
                    numOverlay--;
                    if (plot.booleanValue())
                        plotMonOvl--;
                } else {
                    numMain--;
                    if (plot.booleanValue())
                        plotMonMain--;
                }
                delId = i;
                // Step back because removeElementAt shifts later rows down one slot. With matches
                // at rows 2 and 3, removing row 2 moves the old row 3 into slot 2, which is then
                // checked next.
                i--;
            }
        }

        if (seriesData.size() == 0) {
            // data from a series is not there anymore so reset title
            title = null;
        }
        chart.drawChart();
        return delId;
    }

    /**
     * Does the same counter bookkeeping as the Node version, but does not call FillZero and does
     * not clear the title when the last row goes. A row outside 0..size-1 throws on the first get,
     * before anything is changed.
     */
    public void deleteCounter(int row) {
        Boolean overlay = (Boolean) isSeriesOverlay.get(row);
        Boolean plot = (Boolean) isMasked.get(row);
        seriesLabels.removeElementAt(row);
        seriesData.removeElementAt(row);

        colorVect.removeElementAt(row);
        isSeriesOverlay.removeElementAt(row);
        isMasked.removeElementAt(row);

        nodeVector.removeElementAt(row);

        seriesId--;
        if ((overlay.booleanValue())) {
            numOverlay--;
            if (plot.booleanValue())
                plotMonOvl--;
        } else {
            numMain--;
            if (plot.booleanValue())
                plotMonMain--;
        }
        chart.drawChart();
    }

    public void maskSeries(int seriesId, boolean state) {
        Boolean overlay = (Boolean) isSeriesOverlay.get(seriesId);
        if (!state) {
            if (overlay.booleanValue())
                plotMonOvl--;
            else
                plotMonMain--;
        } else {
            if (!overlay.booleanValue())
                plotMonMain++;
            else
                plotMonOvl++;
        }
        // Removing and reinserting at the same index replaces the flag without shifting the other
        // rows out of alignment.
        isMasked.removeElementAt(seriesId);
        isMasked.add(seriesId, new Boolean(state));

        chart.drawChart();
        chart.repaint();
        // Besides redrawing, paints the chart panel's control panel right away through its own
        // Graphics.
        chart.cp.controlPanel.paint(chart.cp.controlPanel.getGraphics());

    }

    /**
     * Moves one row between the main and overlay axis. The plotted counters shift only when the
     * row is plotted, while numMain and numOverlay shift on every call.
     */
    public void makeOverlay(int seriesId, boolean state) {
        Boolean plot = (Boolean) isMasked.get(seriesId);
        if (state == true) {
            if (plot.booleanValue()) {
                plotMonOvl += 1;
                plotMonMain -= 1;
            }
        } else {
            if (plot.booleanValue()) {
                plotMonOvl -= 1;
                plotMonMain += 1;
            }
        }
        isSeriesOverlay.removeElementAt(seriesId);
        isSeriesOverlay.add(seriesId, new Boolean(state));

        if (state == true) {
            numMain--;
            numOverlay++;
        } else {
            numMain++;
            numOverlay--;
        }
        chart.drawChart();
        chart.repaint();
        chart.cp.controlPanel.paint(chart.cp.controlPanel.getGraphics());
    }

    public Node getNode(int seriesId) {
        return (Node) nodeVector.get(seriesId);
    }

    /**
     * super.clone copies the fields, so chart, title and erm stay shared with the original. The
     * six row Vectors are then cloned so that adding or removing rows on one copy leaves the other
     * alone, but the nodes, counters and colors inside them are the same objects.
     */
    public Object clone() {
        try {
            ChartData chdat_clone = (ChartData) (super.clone());
            chdat_clone.seriesData = (Vector) (seriesData.clone());
            chdat_clone.seriesLabels = (Vector) (seriesLabels.clone());
            chdat_clone.isSeriesOverlay = (Vector) (isSeriesOverlay.clone());
            chdat_clone.isMasked = (Vector) (isMasked.clone());
            chdat_clone.colorVect = (Vector) (colorVect.clone());
            chdat_clone.nodeVector = (Vector) (nodeVector.clone());
            return chdat_clone;
        } catch (CloneNotSupportedException e) {
            // This should never happen because ChartData implements Cloneable.
            throw new InternalError(e.toString());
        }
    }
}

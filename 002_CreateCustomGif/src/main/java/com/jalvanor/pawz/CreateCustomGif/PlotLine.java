/*
 * Holds a described series as parallel average, high and low arrays.
 */
package com.jalvanor.pawz.CreateCustomGif;

public class PlotLine {

    public String Description = "";
    public double[] Average;
    public double[] Hi;
    public double[] Low;

    public PlotLine() {
    }

    public PlotLine(int nPoints) {
        // Each array gets nPoints + 1 slots, so indexes 0 through nPoints are valid.
        Average = new double[nPoints + 1];
        Hi = new double[nPoints + 1];
        Low = new double[nPoints + 1];

    }

}

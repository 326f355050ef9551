/*
 * Mutable holder of a description with a running total and a count.
 */
package com.jalvanor.pawz.CreateCustomGif;

public class PieData {

    public double Total = 0;
    public long Frequency = 0;
    public String Description;

}

package com.jalvanor.pawz.CreateCustomGif;

/**
 * Total and Frequency start at zero; Description stays null until set.
 */
public class PieData {

    double Total = 0;
    long Frequency = 0;
    String Description;

}

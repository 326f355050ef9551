/*
 * Holds two public constant strings that identify this build and its product.
 */
package com.jalvanor.pawz.purge.version;

public class Version {

    public static final String version = "PAWZ Purge (Build 001  --  Feb 29, 2012)";
    public static final String product = "PAWZserver V10.0, (c) Sample Software Ltd. 2002-2012, All Rights Reserved";
}

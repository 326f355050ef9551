/*
 * Appends timestamped lines to one log file through a single shared static writer: Log opens it,
 * writeToLog and print write and flush, and endLog closes it. Every exception is swallowed.
 */
package com.jalvanor.pawz.CreateCustomGif;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

public class Log {
    static PrintWriter pw = null;

    public static void Log(String lName) {

        try {
            // Passing true opens the file in append mode, so existing content is kept.
            pw = new PrintWriter(new FileWriter(lName, true));
            pw.println("");
        } catch (Exception e) {

        }
    }

    public static void writeToLog(String pline) {
        try {
            // Before Log is called, pw is null and these writes do nothing.
            pw.println(new Date() + " " + pline);
            pw.flush();
        } catch (Exception e) {
        }
    }

    public static void print(String pline) {
        try {
            pw.print(pline);
            pw.flush();
        } catch (Exception e) {
        }
    }

    public static void endLog() {
        try {
            pw.close();
        } catch (Exception e) {
        }
    }
}

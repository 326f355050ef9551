package com.jalvanor.pawz.graphall.client;

import java.awt.Graphics;
import javax.swing.JApplet;

/**
 * The <code>Repainter</code> is a thread that repaints the applet
 * every two seconds.
 **/
public class Repainter extends Thread {
    /** The applet. */
    private JApplet  applet;
    /** Flag that keeps the thread running. */
    private boolean more = true;

    /**
     * Initialize the repainter with an applet
     **/
    public Repainter(JApplet aplt) {
    	super();
	    applet = aplt;
    }

    /**
     * this is the thread method that runs while the var more is set to
     * true.  It repaints the applet and then waits two seconds; any
     * exception stops the loop.
     **/
    public void run() {
	// more is set false only below, so the loop ends only after an exception, for example an
	// interrupt during sleep.
	while (more) {
	    try {
		Graphics g = applet.getGraphics();
		try {
		    applet.paintAll(g);
		} finally {
		    if (g != null) {
			g.dispose();
		    }
		}
		sleep(2000);
	    }
            catch (Exception e) {
		more = false;
	    }
	}
    }

}

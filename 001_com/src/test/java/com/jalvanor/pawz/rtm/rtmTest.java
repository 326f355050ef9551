package com.jalvanor.pawz.rtm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.jalvanor.pawz.realtime.LoopbackServer;

/**
 * rtm as a browser runs it: init and start on the page, stop when the page is left, start when it
 * is shown again.
 */
public class rtmTest {

	/** The threads now in ChartData's polling loop. */
	static int chartThreads() {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().equals(ChartData.class.getName()) && frame.getMethodName().equals("run")) {
					n++;
					break;
				}
		return n;
	}

	@Test
	public void aPageShownAgainAfterStopHasItsPanesAndOneChartThread() throws Exception {
		System.setProperty("serverPort", "" + LoopbackServer.freePort());
		System.setProperty("nodes", "lab:loophost:Linux:127.0.0.1:2101:1:0,");
		int before = chartThreads();
		rtm page = new rtm();
		page.isStandalone = true;
		page.init();
		page.start();
		page.stop();
		page.start();
		assertEquals(1, page.getContentPane().getComponentCount());
		// the old chart's thread ends after its one-second sleep
		Thread.sleep(2500);
		assertEquals(before + 1, chartThreads());
		page.destroy();
	}
}

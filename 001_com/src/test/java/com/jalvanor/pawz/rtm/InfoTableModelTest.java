package com.jalvanor.pawz.rtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import com.jalvanor.pawz.realtime.LoopbackServer;

/**
 * The info table's row rules, through rtm's own components as it joins them: counters are plotted
 * and stopped as a click in the tree does, and Plot and Monitor are set through the table. No
 * server listens, so the rows get no figures but the ones a test sets.
 */
public class InfoTableModelTest {
	rtm monitor;
	InfoTableModel model;
	Node processor, load, busy;

	@Before
	public void buildMonitor() throws Exception {
		System.setProperty("serverPort", "" + LoopbackServer.freePort());
		System.setProperty("nodes", "lab:loophost:Linux:127.0.0.1:2101:1:0,");
		monitor = new rtm();
		monitor.isStandalone = true;
		monitor.init();
		model = monitor.infoTable.getTableModel();
		Node host = (Node) monitor.rootNode.getChildAt(0).getChildAt(0);
		host.addChild(processor = new Node("Processor", false));
		processor.addChild(busy = new Node("% Processor Time", "1", "%", true, null));
		processor.addChild(load = new Node("Load Average", "2", null, true, null));
	}

	/** Sets a check box of a row through the table, as a click on it does. */
	void tick(final int row, final int column, final boolean state) throws Exception {
		SwingUtilities.invokeAndWait(() -> monitor.infoTable.setValueAt(Boolean.valueOf(state), row, column));
	}

	boolean lineVisible(int seriesId) {
		return monitor.chart.getDataView(0).getSeries(seriesId).isVisible();
	}

	@Test
	public void plotHidesTheLineAndMonitorStopsTheCounter() throws Exception {
		busy.setSelected(true);
		load.setSelected(true);
		assertEquals(2, model.getRowCount());
		assertEquals("loophost->Processor->Load Average", model.getValueAt(1, 3));
		assertEquals(1, model.getSeriesId(1));

		tick(1, 0, false);
		assertFalse(lineVisible(1));
		assertTrue(lineVisible(0));
		tick(1, 0, true);
		assertTrue(lineVisible(1));

		// Monitor off on the first row: its counter stops and the other row keeps its series
		tick(0, 1, false);
		assertEquals(1, model.getRowCount());
		assertEquals(1, model.getSeriesId(0));
		assertFalse(busy.isSelected());
		assertTrue(processor.isSelected());
		assertFalse(monitor.integrator.seriesIds.containsKey(0));
		assertTrue(monitor.integrator.checkIfSelected(load));
		assertFalse(monitor.integrator.checkIfSelected(busy));

		load.setSelected(false);
		assertEquals(0, model.getRowCount());
		assertFalse(processor.isSelected());
	}

	@Test
	public void figuresGoToTheRowOfTheirSeries() {
		busy.setSelected(true);
		load.setSelected(true);
		busy.setSelected(false);
		model.setValueAt(1, "1.5", "1", "10:00:01", "0.5", "1", "2.5");
		model.setValueAt(0, "99", "1", "10:00:01", "99", "99", "99");
		assertEquals(1, model.getRowCount());
		assertEquals("1.5", model.getValueAt(0, 4));
		assertEquals("2.5", model.getValueAt(0, 10));
		assertEquals("2.5", model.hmapMaxValue.get(1));
		load.setSelected(false);
		assertNull(model.hmapMaxValue.get(1));
	}

	@Test
	public void aCounterTakingAHiddenLinesSlotIsShown() throws Exception {
		busy.setSelected(true);
		tick(0, 0, false);
		tick(0, 1, false);
		load.setSelected(true);
		assertEquals(0, model.getSeriesId(0));
		assertEquals(Boolean.TRUE, model.getValueAt(0, 0));
		assertTrue(lineVisible(0));
	}
}

package com.qualcomm.hexagon.profiler.ui.interruptchart;

import static com.qualcomm.hexagon.profiler.core.query.BackendSession.at;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualcomm.hexagon.profiler.core.query.BackendSession;
import com.qualcomm.hexagon.profiler.xycharting.MyXYDataSet;

import java.nio.file.Path;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The interrupt chart loads itself once the statistics are ready: one row per interrupt, holding
 * at each cycle the hardware threads (bit n for thread n) that took it.
 */
class InterruptChartSummaryViewTest {

	@TempDir
	Path dir;

	@Test
	void chartShowsTheInterruptTakenByItsHardwareThreadAtItsCycle() throws Exception {
		BackendSession.open(dir, BackendSession.TRACE);
		Shell shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		InterruptChartSummaryView chart = new InterruptChartSummaryView(shell);
		shell.setSize(900, 700);
		shell.layout();

		BackendSession.await(() -> chart.getDataset() != null);
		MyXYDataSet rows = chart.getDataset();
		assertEquals(32, rows.getNumSeries());
		assertEquals("Interrupt-4", rows.getSeries(4).getIntName());
		assertEquals(1 << 1, at(rows.getSeries(4), 40));
		assertEquals(0, at(rows.getSeries(4), 30));
		assertEquals(0, rows.getSeries(3).getMaxY());
		shell.dispose();
	}
}

package com.qualcomm.hexagon.profiler.ui.swthreadchart;

import static com.qualcomm.hexagon.profiler.core.query.BackendSession.at;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.query.BackendSession;
import com.qualcomm.hexagon.profiler.xycharting.MyXYDataSet;

import java.nio.file.Path;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The thread charts load themselves once the statistics and the thread table are ready. In the
 * trace, main runs on hardware thread 0 until cycle 50, worker on hardware thread 1 from cycle 20
 * (stalled at 35-39), and each hardware thread then waits or turns off.
 */
class ThreadChartViewsTest {

	@TempDir
	Path dir;

	@Test
	void chartsShowEachThreadsActivityAndSwitches() throws Exception {
		BackendSession.open(dir, BackendSession.TRACE);
		Shell shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		ThreadChartSwThreadView sw = new ThreadChartSwThreadView(shell);
		ThreadChartHwThreadView hw = new ThreadChartHwThreadView(shell);
		ThreadChartHwSwThreadView hwsw = new ThreadChartHwSwThreadView(shell);
		shell.setSize(2400, 500);
		shell.layout();
		BackendSession.await(() -> sw.getDataset() != null && hw.getDataset() != null && hwsw.getDataset() != null);

		// SW threads, sorted by name: the hardware threads (bit n) each runs on
		MyXYDataSet threads = sw.getDataset();
		assertEquals("main", threads.getSeries(0).getSwThreadName());
		assertEquals(1 << 0, at(threads.getSeries(0), 10));
		assertEquals(0, at(threads.getSeries(0), 60));
		assertEquals(1 << 1, at(threads.getSeries(1), 60));

		// HW thread states: 1 off, 2 wait, 4 run, 8 stall
		MyXYDataSet states = hw.getDataset();
		assertEquals(Utils.NUM_ACTUAL_HW_THREADS, states.getNumSeries());
		assertEquals(4, at(states.getSeries(0), 10));
		assertEquals(2, at(states.getSeries(0), 60));
		assertEquals(1, at(states.getSeries(1), 10));
		assertEquals(4 | 8, at(states.getSeries(1), 36));

		// HW/SW switches: a switch to a SW thread counts 1, to the idle thread -1
		MyXYDataSet switches = hwsw.getDataset();
		assertEquals(1, at(switches.getSeries(1), 20));
		assertEquals(0, at(switches.getSeries(1), 30));
		assertEquals(-1, at(switches.getSeries(0), 50));

		// the views load again after a model reset (a new filter, a new dataset)
		Utils.resetViews();
		BackendSession.await(() -> sw.getDataset() == null);
		BackendSession.await(() -> sw.getDataset() != null && hw.getDataset() != null && hwsw.getDataset() != null);
		assertEquals(1 << 1, at(sw.getDataset().getSeries(1), 60));
		// disposing the shell leaves the views' event handlers registered for the module's next test
		sw.dispose();
		hw.dispose();
		hwsw.dispose();
		shell.dispose();
	}
}

package com.qualcomm.hexagon.profiler.ui.executionchart.views;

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
 * The execution chart loads itself once the statistics are ready: one row per function, sorted by
 * name, holding at each cycle the hardware threads (bit n for thread n) that run it.
 */
class ExecutionChartViewTest {

	@TempDir
	Path dir;

	@Test
	void chartShowsWhenEachFunctionRuns() throws Exception {
		// main (0x200) runs on hardware thread 1 and calls 0x100 at cycles 30-49
		BackendSession.open(dir, "version 0 0x55\n"
				+ "0 1 create 1 0 main 0x1000 0x100\n"
				+ "10 1 run 1\n"
				+ "20 1 call 0x200\n"
				+ "30 1 call 0x100\n"
				+ "50 1 ret\n"
				+ "70 1 off\n");
		Shell shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		ExecutionChartView.ExecutionChart chart = new ExecutionChartView.ExecutionChart(shell);
		shell.setSize(900, 500);
		shell.layout();

		BackendSession.await(() -> chart.getDataset() != null);
		MyXYDataSet rows = chart.getDataset();
		assertEquals(2, rows.getNumSeries());
		assertEquals("0x100", rows.getSeries(0).getFcnName());
		assertEquals(0, at(rows.getSeries(0), 25));
		assertEquals(1 << 1, at(rows.getSeries(0), 40));
		assertEquals(0, at(rows.getSeries(0), 55));
		assertEquals(1 << 1, at(rows.getSeries(1), 25));
		assertEquals(0, at(rows.getSeries(1), 40));
		assertEquals(1 << 1, at(rows.getSeries(1), 60));
		assertEquals(0, at(rows.getSeries(1), 75));
		chart.dispose();
		shell.dispose();
	}

	@Test
	void aNewDatasetEndingBeforeTheZoomedWindowIsShownWhole() throws Exception {
		BackendSession.open(dir, trace(30000, 50000, 100000));
		Shell shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		ExecutionChartView.ExecutionChart chart = new ExecutionChartView.ExecutionChart(shell);
		shell.setSize(900, 500);
		shell.layout();
		BackendSession.await(() -> chart.getDataset() != null);
		chart.zoomInX(50000, 60000);
		BackendSession.drain();

		// a dataset of 10,000 cycles, where 0x100 runs at cycles 3,000-4,999
		BackendSession.open(dir, trace(3000, 5000, 10000));
		Utils.resetViews();
		BackendSession.await(() -> chart.getDataset() == null);
		BackendSession.await(() -> chart.getDataset() != null);
		assertEquals(1 << 1, at(chart.getDataset().getSeries(0), 4000));
		chart.dispose();
		shell.dispose();
	}

	/** main (0x200) runs on hardware thread 1 and calls 0x100 from cycle call to ret. */
	private static String trace(int call, int ret, int off) {
		return "version 0 0x55\n0 1 create 1 0 main 0x1000 0x100\n10 1 run 1\n20 1 call 0x200\n" + call + " 1 call 0x100\n"
				+ ret + " 1 ret\n" + off + " 1 off\n";
	}
}

package com.qualcomm.hexagon.profiler.ui.buschart;

import static com.qualcomm.hexagon.profiler.core.query.BackendSession.at;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualcomm.hexagon.profiler.core.query.BackendSession;
import com.qualcomm.hexagon.profiler.xycharting.MyXYSeries;

import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bus access chart loads itself once the statistics are ready: reads (stacked on the writes)
 * and writes of every hardware thread at the cycles where the trace has them.
 */
class BusAccessChartTimeViewTest {

	@TempDir
	Path dir;

	@Test
	void chartShowsTheReadsAndWritesOfTheTraceAtTheirCycles() throws Exception {
		BackendSession.open(dir, BackendSession.TRACE);
		Shell shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		BusAccessChartTimeView chart = new BusAccessChartTimeView(shell);
		shell.setSize(900, 500);
		shell.layout();

		BackendSession.await(() -> chart.getDataset() != null);
		MyXYSeries all = chart.getDataset().getSeries(0), writes = chart.getDataset().getSeries(1);
		assertEquals(1, at(all, 10));
		assertEquals(0, at(writes, 10));
		assertEquals(1, at(all, 44));
		assertEquals(1, at(writes, 44));
		assertEquals(0, at(all, 30));

		// without auto zoom the y-axis still spans the data: at most 1 access a pixel, plus one
		MenuItem autoZoomY = Arrays.stream(chart.getMenu().getItems()).filter(i -> i.getText().equals("Auto Zoom Y-Axis")).findFirst().get();
		autoZoomY.setSelection(false);
		autoZoomY.notifyListeners(SWT.Selection, new Event());
		BackendSession.drain();
		assertEquals(2, chart.getYZoomOutMax());
		shell.dispose();
	}
}

package com.qualcomm.hexagon.profiler.ui.cachechart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.core.query.BackendSession;
import com.qualcomm.hexagon.profiler.xycharting.MyXYChart;
import com.qualcomm.hexagon.profiler.xycharting.MyXYSeries;

import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The D-cache charts load once the statistics are ready and they are laid out. The trace hits line 0x100
 * twice and lines 0x120 and 0x140 once each: by address, accumulated (hottest line first) and
 * sorted per line.
 */
class CacheChartViewsTest {

	@TempDir
	Path dir;

	@Test
	void dcacheChartsShowTheHitsPerLineOfTheTrace() throws Exception {
		BackendSession.open(dir, BackendSession.TRACE);
		Shell shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		MyXYChart addr = new CacheChartAddrView(shell, "D-Cache");
		MyXYChart accum = new CacheChartAccumView(shell, "D-Cache");
		MyXYChart sorted = new CacheChartSortView(shell, "D-Cache");
		// as GenericChartCache*View does after making the chart; the charts then ask for the number
		// of lines, and query their data at the next layout
		ProfilerDataFactory.getInstance().getStatisticsModel();
		BackendSession.data("model/ready/stats", "DATA");
		BackendSession.drain();
		shell.setSize(1800, 500);
		shell.layout();

		BackendSession.await(() -> addr.getDataset() != null && accum.getDataset() != null && sorted.getDataset() != null);
		assertEquals(4, sum(addr.getDataset().getSeries(0)));
		MyXYSeries acc = accum.getDataset().getSeries(0), sort = sorted.getDataset().getSeries(0);
		assertEquals(2, acc.getY(0));
		assertEquals(4, acc.getMaxY());
		assertEquals(2, sort.getY(0));
		assertEquals(1, sort.getY(sort.getNumItems() - 1));

		// the sorted chart switched to misses (one line missed once), then zoomed by turning auto zoom off
		select(sorted, "D-Cache Misses Only", true);
		select(sorted, "Auto Zoom Y-Axis", false);
		BackendSession.drain();
		assertEquals(1, sorted.getDataset().getSeries(0).getMaxY());
		shell.dispose();
	}

	private static void select(MyXYChart chart, String text, boolean selected) {
		MenuItem item = Arrays.stream(chart.getMenu().getItems()).filter(i -> text.equals(i.getText())).findFirst().get();
		item.setSelection(selected);
		item.notifyListeners(SWT.Selection, new Event());
	}

	private static long sum(MyXYSeries series) {
		long total = 0;
		for (int i = 0; i < series.getNumItems(); i++)
			total += series.getY(i);
		return total;
	}
}

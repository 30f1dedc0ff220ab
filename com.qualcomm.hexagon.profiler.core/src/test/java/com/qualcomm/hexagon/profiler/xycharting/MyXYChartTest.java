/*
 * Puts a three-point series into a one-series data set, shows it through a minimal MyXYChart
 * subclass on a shell, and sets the full and current ranges of both axes to 0..20 so every point
 * is in view. The chart draws itself into an offscreen image and then writes a PNG. The test reads
 * the PNG back with ImageIO and checks that its size equals the chart's bounds. The shell must
 * exist before the chart and is disposed last, because the chart is one of its children.
 */
package com.qualcomm.hexagon.profiler.xycharting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A chart with axis labels (drawn as rotated text) is drawn and saved as a PNG image, as the chart
 * views' "save image" does.
 */
class MyXYChartTest {

	@TempDir
	Path dir;

	@Test
	void savesTheDrawnChartAsPng() throws Exception {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		MyXYSeries series = new MyXYSeries(3);
		series.setColor(0, 0, 255);
		series.add(0, 5);
		series.add(10, 20);
		series.add(20, 10);
		MyXYDataSet dataset = new MyXYDataSet(1);
		dataset.addSeries(series);
		MyXYChart chart = new Chart(shell, dataset);
		// The full-out range and the current range are both set, for x here and for y below.
		chart.setXZoomFullOutRange(0, 20);
		chart.setXZoomCurRange(0, 20);
		chart.setYZoomFullOutRange(0, 20);
		chart.setYZoomCurRange(0, 20);
		chart.setYLabel("Count");
		// The y label and its second label are turned on so that the rotated axis text is drawn
		// too.
		chart.setYLabel2IsVisible(true);
		// These bounds are what the written PNG must match.
		chart.setSize(500, 300);

		// Drawing into an image GC exercises the paint path without a visible window. The GC and
		// image are SWT resources, so they are disposed by hand.
		Image image = new Image(display, 500, 300);
		GC gc = new GC(image);
		chart.draw(display, gc, 500, 300);
		gc.dispose();
		image.dispose();
		File png = dir.resolve("chart.png").toFile();
		chart.writePngFile(png.getPath());

		BufferedImage written = ImageIO.read(png);
		assertEquals(chart.getBounds().width, written.getWidth());
		assertEquals(chart.getBounds().height, written.getHeight());
		shell.dispose();
	}

	/**
	 * Fills the abstract methods with no-ops. Only resizeChart does work: it runs calculateLayout
	 * so that the chart lays out its areas.
	 */
	private static class Chart extends MyXYChart {
		Chart(Composite parent, MyXYDataSet dataset) {
			super(parent, 0, dataset);
		}
		public String getDataDescription(int xValueIndex) { return ""; }
		public String getDataDescriptionSize(long dataY, long address) { return ""; }
		public void resizeChart() { calculateLayout(); }
		public void scrollX(long xVal) {}
		public void scrollY(long yVal) {}
		public void zoomInX(long xValMin, long xValMax) {}
		public void zoomInY(long yValMin, long yValMax) {}
		public void changeData(int whichData) {}
		public void saveChartImage(String fname) {}
		public void saveChartData(String fname) {}
		public void setBgColor(Color color) {}
		public void zoomOutFull() {}
		public void zoomInX() {}
		public void zoomOutX() {}
		public void zoomOutFullX() {}
		public void zoomInY() {}
		public void zoomOutY() {}
		public void zoomOutFullY() {}
	}
}

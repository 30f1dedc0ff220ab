package com.qualcomm.hexagon.profiler.xycharting;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Base for chart widgets. Subclasses supply data switching, image and data export, background
 * color and the zoom steps, while painting and event handling come from the SWT Canvas.
 */
public abstract class ChartView extends Canvas {

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            is the parent composite
	 * @param style
	 *            style bits passed to the Canvas super class
	 */
	public ChartView(Composite parent, int style) {
		// Style bits go to Canvas unchanged, so the subclass alone decides which SWT flags apply.
		super(parent, style);
	}

	/**
	 * Change the input data source.
	 * 
	 * @param whichData
	 *            identifies the data source to use
	 */
	abstract public void changeData(int whichData);

	/**
	 * Save the Chart View to an image file.
	 * 
	 * @param fname
	 *            is the path to the image file.
	 */
	abstract public void saveChartImage(String fname);

	/**
	 * Save the Chart View data.
	 * 
	 * @param fname
	 *            is the path to the data file
	 */
	abstract public void saveChartData(String fname);

	/**
	 * Set the Chart View background color
	 * 
	 * @param color
	 *            is a valid SWT color
	 */
	abstract public void setBgColor(Color color);

	/** Zoom for default X and Y axis */
	abstract public void zoomOutFull();

	/** Zoom in on x-axis */
	abstract public void zoomInX();

	/** Zoom out on x-axis */
	abstract public void zoomOutX();

	/** Zoom for default X-axis */
	abstract public void zoomOutFullX();

	/** Zoom in on y-axis */
	abstract public void zoomInY();

	/** Zoom out on y-axis */
	abstract public void zoomOutY();

	/** Zoom for default Y-axis */
	abstract public void zoomOutFullY();
}

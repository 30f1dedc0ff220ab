/*
 * A JFace action labelled "Zoom Out" with the plugin's zoom-out icon, which runs the Runnable
 * supplied at construction.
 */
package com.qualcomm.hexagon.profiler.xycharting;

import org.eclipse.jface.action.Action;
import org.eclipse.wb.swt.ResourceManager;

/**
 * Zoom Out action for key horizontal zoom button
 */
public class ZoomOutHorizAction extends Action {

	private Runnable r;

	public ZoomOutHorizAction(Runnable r) {
		super("Zoom Out", ResourceManager.getPluginImageDescriptor("com.qualcomm.hexagon.profiler.core", "icons/zoom_out_16x16.png"));
		this.r = r;
	}

	@Override
	public void run() {
		// With a null Runnable the action does nothing.
		if (r != null) { r.run(); }
	}
}

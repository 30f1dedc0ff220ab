/*
 * A JFace action labelled "Default Zoom" with an expand icon; running it calls whatever Runnable
 * the creator supplied.
 */
package com.qualcomm.hexagon.profiler.xycharting;

import org.eclipse.jface.action.Action;
import org.eclipse.wb.swt.ResourceManager;

/**
 * Zoom Out Full action for key horizontal zoom button
 */
public class ZoomOutFullAction extends Action {

	private Runnable r;

	public ZoomOutFullAction(Runnable r) {
		super("Default Zoom", ResourceManager.getPluginImageDescriptor("com.qualcomm.hexagon.profiler.core", "icons/expand_all_16x16.png"));
		this.r = r;
	}

	@Override
	public void run() {
		// A null Runnable makes this a no-op rather than throwing.
		if (r != null) { r.run(); }
	}
}

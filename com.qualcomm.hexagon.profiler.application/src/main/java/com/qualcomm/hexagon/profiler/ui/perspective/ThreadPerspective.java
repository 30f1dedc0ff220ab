/*
 * Builds the starting page for the thread charts with the editor area hidden, in three folders:
 * two chart views side by side on top and three views stacked as tabs in the lower folder. Each
 * later folder is placed relative to TopLeft, so TopLeft must be created first.
 */
package com.qualcomm.hexagon.profiler.ui.perspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * This class is responsible for creating and laying out views in Thread perspective of profiler.
 * 
 *
 */
public class ThreadPerspective implements IPerspectiveFactory {

	/**
	 * Method to create initial layout.
	 */
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		layout.setEditorAreaVisible(false);
		final IFolderLayout left1 = layout.createFolder("TopLeft",
				IPageLayout.LEFT, 1f, layout.getEditorArea());
		// Splits TopLeft in half, so on an 800-pixel-tall page TopLeft keeps the upper 400 and
		// BottomLeft takes the lower 400.
		final IFolderLayout left2 = layout.createFolder("BottomLeft",
				IPageLayout.BOTTOM, 0.5f, "TopLeft");
		// This runs after the BottomLeft split, so it divides only TopLeft's upper half, side by
		// side with it.
		final IFolderLayout right = layout.createFolder("TopRight",
				IPageLayout.RIGHT,0.5f,"TopLeft");
		left1.addView("com.qualcomm.hexagon.profiler.ui.swthreadchart.views.SWThreadChartView");
		right.addView("com.qualcomm.hexagon.profiler.ui.swthreadchart.views.HWSWThreadChartView");
		left2.addView("com.qualcomm.hexagon.profiler.ui.swthreadchart.views.HWThreadChartView");
		left2.addView("com.qualcomm.hexagon.profiler.ui.threadtable.view.ThreadTableView");
		left2.addView("com.qualcomm.hexagon.profiler.console.filter.views.FilterView");
	}

}

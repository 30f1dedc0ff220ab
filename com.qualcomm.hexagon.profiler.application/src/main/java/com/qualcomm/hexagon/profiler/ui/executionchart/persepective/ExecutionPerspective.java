package com.qualcomm.hexagon.profiler.ui.executionchart.persepective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * This class is responsible for creating and laying out views in Execution perspective of profiler.
 *
 */
public class ExecutionPerspective implements IPerspectiveFactory {

	/**
	 * Execution perspective Id 
	 */
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.executionchart.perspective";
	
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		layout.setEditorAreaVisible(false);
		// A ratio of 1 gives this folder the whole page. The ratio is the share kept by the left
		// part, and the editor area is hidden.
		IFolderLayout left1 = layout.createFolder("TopLeft", IPageLayout.LEFT, 1f, layout.getEditorArea());
		// The id must match the one the chart view is registered under, or the folder stays empty.
		left1.addView("com.qualcomm.hexagon.profiler.ui.executionchart.views.ExecutionChartView");

	}
}

package com.qualcomm.hexagon.profiler.ui.statisticschart.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * This class is responsible for creating and laying out views in Statistics perspective of profiler.
 * 
 *
 */
public class StatsPerspective implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
		
		layout.setEditorAreaVisible(false);
		layout.setEditorAreaVisible(false);
		final IFolderLayout left1 = layout.createFolder("TopLeft",
				IPageLayout.LEFT, 1f, layout.getEditorArea());
		// This halves the page vertically. TopLeft keeps the upper 50% and BottomLeft takes the
		// lower 50%.
		layout.createFolder("BottomLeft",
				IPageLayout.BOTTOM, 0.5f, "TopLeft");
		left1.addView("com.qualcomm.hexagon.profiler.ui.statisticschart.view.StatisticsView");
	}
}

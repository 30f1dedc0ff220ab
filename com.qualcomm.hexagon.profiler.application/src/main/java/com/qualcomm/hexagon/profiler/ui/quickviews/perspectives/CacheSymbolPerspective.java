/*
 * Builds the starting page for the cache and symbol charts with the editor area hidden. The three
 * cache address chart views share the upper folder as tabs, and the symbol view fills the lower
 * folder. A slot beside the lower folder is reserved for the finder view but not opened.
 */
package com.qualcomm.hexagon.profiler.ui.quickviews.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IPlaceholderFolderLayout;

/**
 * This class is responsible for creating and laying out views in Cache and Symbol perspective of profiler.
 *
 */
public class CacheSymbolPerspective implements IPerspectiveFactory {

	public static final String ID = "com.qualcomm.hexagon.profiler.ui.quickviews.CacheSymbolPerspective";
	
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		layout.setEditorAreaVisible(false);
		final IFolderLayout left1 = layout.createFolder("TopLeft",
				IPageLayout.LEFT, 1f, layout.getEditorArea());
		final IFolderLayout left2 = layout.createFolder("BottomLeft",
				IPageLayout.BOTTOM, 0.5f, "TopLeft");
		// A placeholder folder appears only once a view matching its placeholder is opened.
		// BottomLeft keeps 0.8 of its width, so on a 1000-pixel-wide page the finder would get
		// about 200.
		final IPlaceholderFolderLayout right = layout.createPlaceholderFolder(
				"TopRight", IPageLayout.RIGHT, 0.8f, "BottomLeft");
		right.addPlaceholder("com.qualcomm.hexagon.profiler.ui.quickviews.views.FinderView");
		left1.addView("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartICacheAddrView");
		left1.addView("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartDCacheAddrView");
		left1.addView("com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartL2CacheAddrView");
		left2.addView("com.qualcomm.hexagon.profiler.ui.quickviews.views.SymbolView");
	}
}

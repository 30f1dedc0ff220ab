/*
 * Builds the starting page with the editor area hidden: the view finder sits in a narrow left
 * strip and the welcome view fills the rest.
 */
package com.qualcomm.hexagon.profiler.ui.viewfinder.perspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class ViewFinderPerspective implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
        
		final IFolderLayout left = layout.createFolder("TopLeft", IPageLayout.LEFT, 1f, layout.getEditorArea());
		// TopLeft keeps 0.2 of the width, so on a 1000-pixel page the welcome folder gets about
		// 800.
		final IFolderLayout right = layout.createFolder("TopRight", IPageLayout.RIGHT, 0.2f, "TopLeft");
		
        left.addView("com.qualcomm.hexagon.profiler.ui.viewfilder.views.ViewFinder");
        right.addView("com.qualcomm.hexagon.profiler.rcp.welcome.Welcome");

	}

}

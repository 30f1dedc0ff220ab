/*
 * Lays out a Top folder holding the Welcome view, with a Bottom folder beneath it.
 */
package com.qualcomm.hexagon.profiler.rcp;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Creates the base views for the perspective
 */
public class Perspective implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
		IFolderLayout folderTop = layout.createFolder("Top", IPageLayout.LEFT, 1f, layout.getEditorArea());
		IFolderLayout folderBottom = layout.createFolder("Bottom", IPageLayout.BOTTOM, 0.7f, "Top");
		// Views whose IDs match these patterns, with any secondary ID, open in Top or Bottom.
		folderTop.addPlaceholder("*.ui.*:*");
		folderBottom.addPlaceholder("*.console.*:*");

		folderTop.addView("com.qualcomm.hexagon.profiler.rcp.welcome.Welcome");

		layout.setEditorAreaVisible(true);
		layout.setFixed(false);
	}

}

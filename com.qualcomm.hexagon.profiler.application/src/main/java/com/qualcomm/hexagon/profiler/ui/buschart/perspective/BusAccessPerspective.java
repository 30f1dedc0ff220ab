/*
 * Defines a perspective that hides the editor area and shows the bus access view in a single
 * folder placed to the left of it.
 */
package com.qualcomm.hexagon.profiler.ui.buschart.perspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class BusAccessPerspective implements IPerspectiveFactory {

	public static final String ID = "com.qualcomm.hexagon.profiler.ui.buschart.perspective";
	
	public BusAccessPerspective() {
		
	}

	@Override
	public void createInitialLayout(IPageLayout layout) {
		
		layout.setEditorAreaVisible(false);
		
		// Put BusAccessView on the left
		layout.setEditorAreaVisible(false);
		final String topLeftId = "TopLeft";
		// The editor area is the only part that exists at this point, so the first folder must be
		// anchored to it.
		IFolderLayout folder = layout.createFolder(topLeftId, org.eclipse.ui.IPageLayout.LEFT, 1.0f, layout.getEditorArea());
		folder.addView("com.qualcomm.hexagon.profiler.ui.buschart.views.BusAccessView");
	}
}

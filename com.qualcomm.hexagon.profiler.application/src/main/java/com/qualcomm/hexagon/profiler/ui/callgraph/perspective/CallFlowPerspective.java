/*
 * Lays out the call flow perspective. The editor area is hidden, a left folder anchored to it
 * holds the call graph drawing, and a right folder split from that one holds the call graph table.
 */
package com.qualcomm.hexagon.profiler.ui.callgraph.perspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class CallFlowPerspective implements IPerspectiveFactory {
	
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.callgraph.CallFlowPerspective";

	
	public CallFlowPerspective() {
	}

	@Override
	public void createInitialLayout(IPageLayout layout) {
		
		layout.setEditorAreaVisible(false);
		final String topLeftId = "TopLeft";
		layout.setEditorAreaVisible(false);
		IFolderLayout folderTL = layout.createFolder(topLeftId, org.eclipse.ui.IPageLayout.LEFT, 1.0f, layout.getEditorArea());
		
		final String topRightId = "TopRight";
		// Splits TopLeft's space at ratio 0.7, so TopLeft must be created before this folder.
		IFolderLayout folderTR = layout.createFolder(topRightId, org.eclipse.ui.IPageLayout.RIGHT, 0.7f, topLeftId);
		folderTR.addView("com.qualcomm.hexagon.profiler.ui.callgraph.views.CallGraphChartTableView");

    	folderTL.addView("com.qualcomm.hexagon.profiler.ui.callgraph.views.CallGraphDraw2d");
	}
}

package com.qualcomm.hexagon.ra.application;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Lays out the Resource Analyzer views: function tree, function list and memory list on top with
 * the call graph beside them, the error list and find results below. Both analyzer perspectives
 * (RA3.perspective and com.qualcomm.hexagon.ra.perspective.perspective) use it.
 */
public class Perspective implements IPerspectiveFactory {

	private static final String FUNCTION_TREE = "com.qualcomm.hexagon.ra.functiontree.views.FunctionTreeView";
	private static final String FUNCTION_LIST = "com.qualcomm.hexagon.ra.functionlist.views.FunctionListView";
	private static final String MEMORY_LIST = "com.qualcomm.hexagon.ra.memorylist.views.MemoryListView";
	private static final String CALL_GRAPH = "com.qualcomm.hexagon.ra.callgraph.views.CallGraphView";
	private static final String ERROR_LIST = "com.qualcomm.hexagon.ra.errorlist.ui.ErrorListView";
	private static final String FIND_RESULTS = "com.qualcomm.hexagon.ra.findresult.views.FindResultView";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(false);

		IFolderLayout top = layout.createFolder("top", IPageLayout.TOP, 0.7f, editorArea);
		top.addView(FUNCTION_TREE);
		top.addView(FUNCTION_LIST);
		top.addView(MEMORY_LIST);
		// "right" and "bottom" are placed relative to folders created before them.
		IFolderLayout right = layout.createFolder("right", IPageLayout.RIGHT, 0.7f, "top");
		right.addView(CALL_GRAPH);
		IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.7f, "top");
		bottom.addView(ERROR_LIST);
		bottom.addView(FIND_RESULTS);

		for (String id : new String[] { FUNCTION_TREE, FUNCTION_LIST, MEMORY_LIST, CALL_GRAPH, ERROR_LIST, FIND_RESULTS }) {
			layout.addShowViewShortcut(id);
		}
	}
}

package com.qualcomm.hexagon.ui.internal.core;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class HexagonPerspectiveFactory implements IPerspectiveFactory {

	/** View identifier for Problemview. */
	private static String ID_PROBLEM_VIEW = "org.eclipse.ui.views.ProblemView"; //$NON-NLS-1$
	/** Identifier for the bookmark view. */
	private static String ID_BOOK_MARK_VIEW = "org.eclipse.ui.views.BookmarkView"; //$NON-NLS-1$
	/** Identifier for Console view */
	private static String ID_CONSOLE_VIEW = "org.eclipse.ui.console.ConsoleView"; //$NON-NLS-1$
	/** Identifier for Project explorer.. */
	private static String ID_PROJECT_EXPLORER = "org.eclipse.ui.navigator.ProjectExplorer"; //$NON-NLS-1$

	/** Identifier for C view. */
	private static String ID_C_VIEW = "org.eclipse.cdt.ui.CView"; //$NON-NLS-1$

	/** Identifier for Search ActionSet. */
	private static String ID_SEARCH_ACTION_SET = "org.eclipse.cdt.ui.SearchActionSet"; //$NON-NLS-1$
	/** action set ID for Hexagon elements creation. */
	public static String ID_HEXAGON_ELEMENTS_CREATION_ACTION_SET = "com.qualcomm.hexagon.ui.actionset.elementcreation"; //$NON-NLS-1$;
	/** Get id for Navigation ActionSet. */
	private static String ID_NAVIGATION_ACTION_SET = "org.eclipse.ui.NavigateActionSet"; //$NON-NLS-1$

	/**
	 * Arranges folders around the editor area. In createFolder the ratio is the share kept by the
	 * top or left part of the split.
	 */
	public void createInitialLayout(IPageLayout layout) {

		String editorArea = layout.getEditorArea();

		// left top folder
		IFolderLayout folderTopLeft = layout.createFolder("topLeft", //$NON-NLS-1$
				IPageLayout.LEFT, (float) 0.25, editorArea);
		// The left folder gets 0.25 of the editor area's former width, and the editor keeps the
		// rest.
		folderTopLeft.addView(ID_PROJECT_EXPLORER);
		// add placeholders
		folderTopLeft.addPlaceholder(ID_C_VIEW);
		folderTopLeft.addPlaceholder(ID_BOOK_MARK_VIEW);
	
		// bottom folder
		IFolderLayout folderBottom = layout.createFolder("bottom", //$NON-NLS-1$
				IPageLayout.BOTTOM, (float) 0.75, editorArea);
		
		// With ratio 0.75 the editor keeps the top three quarters, and this folder takes the
		// bottom quarter.
		folderBottom.addView(ID_PROBLEM_VIEW);
		folderBottom.addView(ID_CONSOLE_VIEW);
		
		layout.addActionSet(ID_SEARCH_ACTION_SET);
		layout.addActionSet(ID_HEXAGON_ELEMENTS_CREATION_ACTION_SET);
		layout.addActionSet(ID_NAVIGATION_ACTION_SET);

		// Adds the view to the Show View menu shortcuts; it does not open it.
		layout.addShowViewShortcut(ID_CONSOLE_VIEW);
		 
		layout.addShowViewShortcut(ID_C_VIEW);
 
	}

}

/*
 * Builds the main window's menu bar and cool bar. The workbench calls makeActions before the fill
 * methods, so the window and the quit, preferences and about actions it stores are ready when
 * fillMenuBar places them. Every other entry is made by command(), which binds a label to a
 * command id for this window. The command's active handler then decides what the entry does and
 * whether it is enabled.
 */
package com.qualcomm.hexagon.ra.application;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

/**
 * Fills the Resource Analyzer window's menus and cool bar with the analyzer's commands (declared
 * by the bundles that hold their handlers; copy is the workbench's command) and the workbench's exit,
 * preferences and about actions.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	/**
	 * Command id prefix: adding "newAnalysis" gives
	 * "com.qualcomm.hexagon.ra.backend.commands.newAnalysis".
	 */
	private static final String BACKEND_COMMANDS = "com.qualcomm.hexagon.ra.backend.commands.";

	/**
	 * Set in makeActions and used by command(), so no command item can be built before makeActions
	 * has run.
	 */
	private IWorkbenchWindow window;
	private ActionFactory.IWorkbenchAction exitAction;
	private ActionFactory.IWorkbenchAction preferencesAction;
	private ActionFactory.IWorkbenchAction aboutAction;
	/**
	 * Dynamic list of shortcut views for the Show View submenu. It is not registered because it is
	 * a contribution item, not an action.
	 */
	private IContributionItem showViewItems;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	@Override
	protected void makeActions(IWorkbenchWindow window) {
		this.window = window;
		// Registering lets the advisor dispose the actions with the window.
		exitAction = ActionFactory.QUIT.create(window);
		register(exitAction);
		preferencesAction = ActionFactory.PREFERENCES.create(window);
		register(preferencesAction);
		aboutAction = ActionFactory.ABOUT.create(window);
		register(aboutAction);
		showViewItems = ContributionItemFactory.VIEWS_SHORTLIST.create(window);
	}

	@Override
	protected void fillMenuBar(IMenuManager menuBar) {
		MenuManager fileMenu = new MenuManager("&File", IWorkbenchActionConstants.M_FILE);
		fileMenu.add(command(BACKEND_COMMANDS + "newAnalysis", "&New Analysis..."));
		fileMenu.add(command(BACKEND_COMMANDS + "openAnalysis", "&Open Analysis..."));
		fileMenu.add(command(BACKEND_COMMANDS + "saveAnalysis", "&Save Analysis..."));
		fileMenu.add(command(BACKEND_COMMANDS + "closeAnalysis", "&Close Analysis"));
		fileMenu.add(new Separator());
		fileMenu.add(command(BACKEND_COMMANDS + "reloadAnalysis", "&Reload Analysis..."));
		MenuManager exportMenu = new MenuManager("&Export");
		exportMenu.add(command(BACKEND_COMMANDS + "exportFunctions", "&Functions..."));
		exportMenu.add(command(BACKEND_COMMANDS + "exportDataObjects", "&Data Objects..."));
		fileMenu.add(exportMenu);
		fileMenu.add(new Separator());
		// This command's id sits in the application bundle's namespace, not under
		// BACKEND_COMMANDS.
		fileMenu.add(command("com.qualcomm.hexagon.ra.application.commands.switchWorkspace", "Switch &Workspace..."));
		fileMenu.add(new Separator());
		// Rereads the stored recent files on every fill and places them above the marker and Exit.
		fileMenu.add(new RecentFilesMenu("com.qualcomm.hexagon.ra.application.recentFiles"));
		// Other bundles' contributions to the File menu land at this marker, which keeps them
		// above Exit.
		fileMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		fileMenu.add(exitAction);
		menuBar.add(fileMenu);

		MenuManager editMenu = new MenuManager("&Edit", IWorkbenchActionConstants.M_EDIT);
		// The command, not the workbench's copy action: the analyzer's tables activate their own copy
		// handler for it while they have focus.
		editMenu.add(command("org.eclipse.ui.edit.copy", "&Copy"));
		editMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		menuBar.add(editMenu);

		MenuManager windowMenu = new MenuManager("&Window", IWorkbenchActionConstants.M_WINDOW);
		// These two commands come from the console and find result bundles, so they are enabled
		// only while those bundles supply handlers.
		windowMenu.add(command("com.qualcomm.hexagon.ra.console.commands.showConsole", "Analysis &Log"));
		windowMenu.add(command("com.qualcomm.hexagon.ra.findresult.commands.showResults", "&Find Results"));
		MenuManager showViewMenu = new MenuManager("Show &View");
		showViewMenu.add(showViewItems);
		windowMenu.add(showViewMenu);
		// The marker comes before the separator, so contributed items stay above it and
		// Preferences stays last.
		windowMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		windowMenu.add(new Separator());
		windowMenu.add(preferencesAction);
		menuBar.add(windowMenu);

		MenuManager helpMenu = new MenuManager("&Help", IWorkbenchActionConstants.M_HELP);
		helpMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		helpMenu.add(aboutAction);
		menuBar.add(helpMenu);
	}

	@Override
	protected void fillCoolBar(ICoolBarManager coolBar) {
		// FLAT draws buttons without a raised border, and RIGHT places each label to the right of
		// its image.
		IToolBarManager toolbar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		coolBar.add(new ToolBarContributionItem(toolbar, "com.qualcomm.hexagon.ra.application.toolbar"));
		// These are the same command ids as the File menu entries, with shorter labels, so both
		// run the same handlers.
		toolbar.add(command(BACKEND_COMMANDS + "newAnalysis", "New Analysis"));
		toolbar.add(command(BACKEND_COMMANDS + "openAnalysis", "Open"));
		toolbar.add(command(BACKEND_COMMANDS + "saveAnalysis", "Save"));
		toolbar.add(command(BACKEND_COMMANDS + "reloadAnalysis", "Reload"));
		toolbar.add(command("com.qualcomm.hexagon.ra.console.commands.showConsole", "Analysis Log"));
	}

	private IContributionItem command(String commandId, String label) {
		// The window serves as the service locator, so the item's command and handler are looked
		// up in that window. The null item id leaves the item without one.
		CommandContributionItemParameter parameter = new CommandContributionItemParameter(window, null,
				commandId, CommandContributionItem.STYLE_PUSH);
		// The label set here replaces the command's own name as the visible text.
		parameter.label = label;
		return new CommandContributionItem(parameter);
	}
}

/*
 * Builds the workbench window's toolbar. makeActions creates an About action and Open/Close
 * Dataset actions, which run core commands by ID through the window's IHandlerService. It also
 * creates one PerspectiveAction for each registered perspective, keeps them in actionList and
 * passes them to ProfilerConfiguration. fillCoolBar later places all these actions in two
 * toolbars. It adds the fields makeActions set, so makeActions has to run first.
 */
package com.qualcomm.hexagon.profiler.rcp;

import com.qualcomm.hexagon.profiler.core.PerspectiveAction;
import com.qualcomm.hexagon.profiler.core.ProfilerConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.wb.swt.ResourceManager;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of
 * the actions added to a workbench window. Each window will be populated with
 * new actions.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {
	
	private ActionFactory.IWorkbenchAction aboutAction;
	
	private Action openAction;
	private Action closeAction;
	
	/**
	 * Holds one entry per registered perspective, in PerspectiveComparator order. makeActions
	 * fills it and fillCoolBar reads it.
	 */
	private ArrayList<PerspectiveAction> actionList = new ArrayList<PerspectiveAction>();

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	public void makeActions(final IWorkbenchWindow window) {
		aboutAction = ActionFactory.ABOUT.create(window);
		// Registering hooks the action into key bindings and has it disposed along with the
		// window.
		register(aboutAction);	
		aboutAction.setImageDescriptor(ResourceManager.getPluginImageDescriptor("com.qualcomm.hexagon.profiler.application", "/icons/information_24x24.png"));
		
		//create an action for each perspective
		IPerspectiveDescriptor perps[] = PlatformUI.getWorkbench().getPerspectiveRegistry().getPerspectives();
		ArrayList<IPerspectiveDescriptor> pList = new ArrayList<IPerspectiveDescriptor>(	Arrays.asList(perps) );
		Comparator<IPerspectiveDescriptor> comparator = new PerspectiveComparator();
		// Sorting with PerspectiveComparator sets the order of the perspective buttons, instead of
		// the order the registry returns them in.
		Collections.sort(pList, comparator);

		
		for(IPerspectiveDescriptor ip : pList)
		{
			PerspectiveAction a = new PerspectiveAction(ip.getId(), ip.getLabel(), ip.getImageDescriptor() );
			actionList.add(a);
			ProfilerConfiguration.getInstance().addActionToActionList(a);
		}
			
		openAction = new Action( "Open Dataset" ) {
			@Override
			public void run()
			{
				IHandlerService handlerService = window.getService(IHandlerService.class);
				try {
					// Command failures, such as an unknown command ID or a missing handler, are
					// only printed, and the button stays usable.
					handlerService.executeCommand("com.qualcomm.hexagon.profiler.core.command.OpenFileDialog", null);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		openAction.setImageDescriptor(ResourceManager.getPluginImageDescriptor("com.qualcomm.hexagon.profiler.application", "/icons/open_24x24.png"));
		
		closeAction = new Action( "Close Dataset" ) {
			@Override
			public void run()
			{
				IHandlerService handlerService = window.getService(IHandlerService.class);
				try {
					handlerService.executeCommand("com.qualcomm.hexagon.profiler.core.command.CloseFile", null);
				} catch (Exception ex) {
					ex.printStackTrace();
				}					
			}
		};
		closeAction.setImageDescriptor(ResourceManager.getPluginImageDescriptor("com.qualcomm.hexagon.profiler.application", "/icons/close_24x24.png"));	
	}

	public void fillCoolBar(ICoolBarManager coolbar) {
		IToolBarManager toolbar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		// The open, close and about buttons share the contribution with ID "RCP". The perspective
		// buttons get their own contribution, so the two groups are separate cool bar items.
		coolbar.add(new ToolBarContributionItem(toolbar, "RCP"));
		toolbar.add(openAction);
		toolbar.add(closeAction);
		toolbar.add(aboutAction);
		
		IToolBarManager toolbarPerspective = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		coolbar.add(new ToolBarContributionItem(toolbarPerspective, "RCP Perspective"));
		for (Action a : actionList)
		{
			toolbarPerspective.add(a);	
			// Each perspective button starts disabled, and nothing in this class enables it again.
			a.setEnabled(false);
		}		
	}
}

package com.qualcomm.hexagon.profiler.core.dialog;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.wb.swt.ResourceManager;

/**
 * Handle the FilterViewAction click. Show the Filter dialog
 * to configure the Filter settings.
 *
 */
public class FilterViewAction extends Action
{
	public FilterViewAction()
	{
		super("Change Filter",ResourceManager.getPluginImageDescriptor("com.qualcomm.hexagon.profiler.core","icons/filter_on_16x16.png"));
	}

	/**
	 *	Handler the Filter button click
	 */
	@Override
	public void run()
	{
		try
		{
			// If there is no active window, page or part, this chain throws. The exception is
			// printed and no dialog opens.
			IHandlerService handler = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart().getSite().getService(IHandlerService.class);
			// Runs the FilterDialogCommandHandler command with no parameters.
			handler.executeCommand(FilterDialogCommandHandler.ID,null);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}

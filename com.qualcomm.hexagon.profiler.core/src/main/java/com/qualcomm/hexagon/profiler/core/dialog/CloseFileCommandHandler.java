/*
 * Unloads the current profile: it disables the perspective actions and tells listeners to reset,
 * clears the data factory's model, drops the query backend instance, then closes every perspective
 * and shows the welcome one.
 */
package com.qualcomm.hexagon.profiler.core.dialog;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.PlatformUI;

public class CloseFileCommandHandler extends AbstractHandler implements IHandler {

	public static String ID = "com.qualcomm.hexagon.profiler.core.command.CloseFile";
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		System.out.println("called run on action.");
		Utils.resetViews();
		
		ProfilerDataFactory.getInstance().resetModel();
		
		// unload the backend file so there's no data loaded.
		QueryFactory.nullInstance();
		
		// reset perspectives
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllPerspectives(false,false);
		// The perspectives were closed with closePage false and without saving editors, so the
		// active page still exists and can switch to the welcome perspective.
		IPerspectiveDescriptor perpWelcome =
			PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("com.qualcomm.hexagon.profiler.rcp.welcome");	
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(perpWelcome);
		
		return null;
	}

}

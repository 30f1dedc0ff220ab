/*
 * Runs the same load sequence as the open-file command, but with fixed session paths in place of a
 * file dialog: it resets views and model, sets the profile file and symbol file, recreates the
 * query factory and waits on a progress dialog. The dialog's return code picks the outcome:
 * "Cancel" and "Session Died" stop and drop the backend and show a warning or error box, while any
 * other code counts as success, loading the models and replacing the welcome perspective with the
 * statistics one.
 */
package com.qualcomm.hexagon.profiler.core.dialog;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.PlatformUI;

public class DebugCommandHandler extends AbstractHandler implements IHandler {

	public static String ID = "com.qualcomm.hexagon.profiler.core.command.DebugCommand";
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

		// disable all the active views.
		Utils.resetViews();
		ProfilerDataFactory.getInstance().resetModel();
		
		// The symbol files are passed as an array, so one profile file can come with several
		// symbol files; here there is exactly one.
		QueryFactory.setSessionVariables("z:\\devuser\\qurt_rel_2.0\\examples\\qurt\\qprof001.out",
				 new String[]{"z:\\devuser\\qurt_rel_2.0\\examples\\qurt\\build\\bootimg_org.pbn"});
		
		// reset session variables so new session will be recreated.
		QueryFactory.resetInstance();

		LoadProgressDialog prog = new LoadProgressDialog(shell);

		String returnCode = prog.open();
		if (returnCode.equals("Cancel")) {
			// Stop runs on the current instance before nullInstance drops it, so the backend is
			// halted rather than left running with no reference.
			QueryFactory.getInstance().Stop();
			QueryFactory.nullInstance();
			MessageBox msgbox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
			msgbox.setText("Cancellation Notice");
			msgbox.setMessage("Open File operation was cancelled. Profiler data will not be available.");
			msgbox.open();
		}
		else if (returnCode.equals("Session Died")) {
			QueryFactory.getInstance().Stop();
			QueryFactory.nullInstance();
			MessageBox msgbox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
			msgbox.setText("Fatal Error");
			msgbox.setMessage("Profiler backend process encountered a fatal error.\n\nPlease restart the application and try again.");
			msgbox.open();
		} else {
			System.out.println("Backend loaded data successfully.");
			// bring up the data each model needs to display.
			Utils.loadData();
			
			IPerspectiveDescriptor perpStats =
				PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("com.qualcomm.hexagon.profiler.ui.statisticschart.StatsPerspective");	
			
			IPerspectiveDescriptor perpWelcome =
				PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("com.qualcomm.hexagon.profiler.rcp.welcome");	

			// The welcome perspective is closed without saving before the statistics perspective
			// is set on the same page.
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closePerspective(perpWelcome,false,false);
			
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(perpStats);
		}
		
		return null;
	}

}

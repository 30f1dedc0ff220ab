/*
 * Opens a profile chosen in OpenFileDialog and loads it. On a non-null dialog result, views and
 * model are reset, the chosen profile and symbol files become the session variables and the query
 * factory is recreated. Creating the instance can throw BackendException, which ends the command
 * with an error box before any progress dialog appears. Otherwise LoadProgressDialog's return code
 * decides between cancel, backend death and success, as in the debug command.
 */
package com.qualcomm.hexagon.profiler.core.dialog;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.core.query.BackendException;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.PlatformUI;

public class FileOpenDialogCommandHandler extends AbstractHandler implements IHandler {

	public static String ID = "com.qualcomm.hexagon.profiler.core.command.OpenFileDialog";
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		OpenFileDialog dlg = new OpenFileDialog(shell);

		// A null result means the user cancelled, and nothing is reset, so data already loaded
		// stays as it was.
		if (dlg.open() != null) {
			
			// disable all the active views.
			Utils.resetViews();
			ProfilerDataFactory.getInstance().resetModel();
			
			QueryFactory.setSessionVariables(dlg.getQprofFile(), dlg.getSymFiles());
			
			// reset session variables so new session will be recreated.
			QueryFactory.resetInstance();
			
			try {
				// Called here so that a failure to start the backend with the new session
				// variables shows up before the progress dialog opens.
				QueryFactory.getInstance();
			} catch(BackendException e) {
				MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Error", "Open cancelled.");
				return null;
			}
			
			LoadProgressDialog prog = new LoadProgressDialog(shell);

			String returnCode = prog.open();
			if (returnCode.equals("Cancel")) {
				QueryFactory.getInstance().Stop();
				QueryFactory.nullInstance();
				MessageBox msgbox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
				msgbox.setText("Cancellation Notice");
				msgbox.setMessage("Open File operation was cancelled. Profiler data will not be available.");
				msgbox.open();
			}
			else if (returnCode.equals("Session Died")) {
				// The backend is stopped before its instance is dropped, so the next open starts
				// with no instance.
				QueryFactory.getInstance().Stop();
				QueryFactory.nullInstance();
				MessageBox msgbox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
				msgbox.setText("Fatal Error");
				msgbox.setMessage("Profiler backend process encountered a fatal error.\n\nPlease restart the application and try again.");
				msgbox.open();
			} else {
				System.out.println("Backend loaded data successfully.");

				// The models are requested before the statistics perspective is shown.
				Utils.loadData();
				
				IPerspectiveDescriptor perpStats =
					PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("com.qualcomm.hexagon.profiler.ui.statisticschart.StatsPerspective");	

				IPerspectiveDescriptor perpWelcome =
					PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("com.qualcomm.hexagon.profiler.rcp.welcome");	

				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closePerspective(perpWelcome,false,false);
				
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(perpStats);

			}
		}
		
		return null;
	}

}

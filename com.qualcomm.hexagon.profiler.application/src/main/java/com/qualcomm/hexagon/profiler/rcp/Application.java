/*
 * Runs the profiler as an Eclipse RCP application. It creates the display and picks a workspace
 * directory, asking through WorkspaceSelectorDialog unless a remembered, non-empty location
 * exists. It then points the instance location at that directory and runs the workbench until it
 * closes. Any failure while choosing or setting the workspace goes through fatalError, which shows
 * an error and ends the JVM.
 */
package com.qualcomm.hexagon.profiler.rcp;

import com.qualcomm.hexagon.profiler.rcp.workspace.WorkspaceSelectorDialog;

import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication {	
	
	/**
	 * Shows the message and closes the workbench if one exists. Any failure there, such as no
	 * workbench having been created yet, is ignored. It then exits the JVM, so the returned
	 * EXIT_OK only lets callers write a return statement.
	 */
	private Object fatalError(String error)
	{
		MessageDialog.openError(Display.getDefault().getActiveShell(), "Fatal Error", error);
		
		try {
			PlatformUI.getWorkbench().close();
		} catch (Exception e1) {
		}
		System.exit(0);
		return IApplication.EXIT_OK;		
	}

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		
		// Setup workspace location
		Location location = Platform.getInstanceLocation();
		
		
		boolean remember_workspace_location = WorkspaceSelectorDialog.isRememberLocation();
		String workspace_location = WorkspaceSelectorDialog.getWorkspaceLocation();
		
		if (!remember_workspace_location || workspace_location == null || workspace_location.length() <= 0)
		{
			WorkspaceSelectorDialog d = new WorkspaceSelectorDialog(Display.getDefault().getActiveShell());
			int value = d.open();
			if (value == Dialog.CANCEL)
				return fatalError("The Hexagon Profiler cannot start without a workspace location. This application will now exit");
			else
				workspace_location = WorkspaceSelectorDialog.getWorkspaceLocation();	
		}
		
		try {
			// Location.set fails on a location that already holds a value, so the current one is
			// released first. The new file URL is then set without a lock.
			location.release();
			URL url = new URL("file", null, WorkspaceSelectorDialog.getWorkspaceLocation());			
			location.set(url, false);			
		} catch (Exception e) {
			e.printStackTrace();
			return fatalError("The Hexagon Profiler cannot use the specified workspace location " + WorkspaceSelectorDialog.getWorkspaceLocation() + " . This application will now exit");				
		}
		
		try {
			int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			// RETURN_RESTART becomes EXIT_RESTART so the launcher starts the application again.
			if (returnCode == PlatformUI.RETURN_RESTART) {
				return IApplication.EXIT_RESTART;
			}
			return IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
		if (!PlatformUI.isWorkbenchRunning())
			return;
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		// stop can be called off the UI thread, so the close runs through syncExec. It is skipped
		// once the display has been disposed.
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed())
					workbench.close();
			}
		});
	}
}

/*
 * Starts the application by creating the display and choosing a workspace folder, either the
 * remembered one or one picked in the selector dialog. The folder is probed by locking a temporary
 * Location, and while another instance holds it the user is asked to pick again. The chosen folder
 * then becomes the locked instance location, unless one is already set, and the workbench runs
 * with ApplicationWorkbenchAdvisor until it closes. Cancelling the selector or failing to set the
 * instance location shows an error and ends the process through fatalError, and stop closes a
 * running workbench from its UI thread.
 */
package com.qualcomm.hexagon.ra.application;

import com.qualcomm.hexagon.ra.application.workspace.WorkspaceSelectorDialog;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication {
	
	/**
	 * Shows the message in a modal error dialog, then tries to close the workbench, ignoring any
	 * failure, and ends the JVM with status 0.
	 */
	private Object fatalError(String error) {
		MessageDialog.openError(Display.getDefault()
				.getActiveShell(), "Fatal Error", 
				error);
		try {
			PlatformUI.getWorkbench().close();
		} catch (Exception e) {			
		}
		System.exit(0);
        return EXIT_OK;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
	 */
	public Object start(IApplicationContext context) {

		// The display has to exist before the selector and message dialogs below can open.
		Display display = PlatformUI.createDisplay();

		Location location = Platform.getInstanceLocation();
        // This is a separate unset Location, used only to test whether the chosen folder can be
        // locked.
        Location tmpLocation = location.createLocation(null, null, false);

        boolean remember = WorkspaceSelectorDialog.isRememberLocation();
        String workspacePath = WorkspaceSelectorDialog.getWorkspaceLocation();
        boolean retry = true;
        
        while (retry) {
        	
            // A Location can be set only once, so each retry starts from a fresh, unset copy.
            if (tmpLocation.isSet()) {
                tmpLocation = location.createLocation(null, null, false);
            }
            retry = false;
            // The dialog is skipped only when the user chose to remember a non-empty path. After
            // an in-use answer, remember is false, so the dialog shows again.
            if(!remember || workspacePath == null || workspacePath.length() <= 0){
            	WorkspaceSelectorDialog dialog = new WorkspaceSelectorDialog(Display.getDefault()
    					.getActiveShell());
    			int openResult = dialog.open();
    			if(openResult == Window.CANCEL){
    				return fatalError("The Hexagon Resource Analyzer cannot start without a workspace " +
    						"location. This application" +
    						" will " +
    						"now exit");
    			}
    			workspacePath = WorkspaceSelectorDialog.getWorkspaceLocation();
            }         
            try {
            	// The stored path becomes a file URL. A malformed path only prints the trace and
            	// leaves tmpLocation unset.
            	URL url=new URL("file",null,WorkspaceSelectorDialog.getWorkspaceLocation());
                tmpLocation.set( url, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!tmpLocation.lock()) {

                    MessageDialog two_btn_dialog = new MessageDialog(
                    		Display.getDefault()
        					.getActiveShell(),
                            "Workspace In-Use", null,
                             "This workspace is in use by another instance. Please select a different workspace.",
                             MessageDialog.QUESTION_WITH_CANCEL,
                             new String[] { IDialogConstants.OK_LABEL,IDialogConstants.CANCEL_LABEL},
                             0);

                    int result = two_btn_dialog.open();
                    switch (result) {
                    // Index 0 is the OK label, so OK asks for another workspace.
                    case 0:
                    	remember = false;
                    	retry = true;
                        break;
                    // Any result other than 0, including closing the dialog, ends startup.
                    default:
                        return null;
                    }
                }
            } catch (IOException e) {
            } finally {
                // The probe lock is dropped again in every case, because the real lock is taken
                // when the instance location is set below.
                tmpLocation.release();
            }
        }

        // Adopt the selected workspace as the instance location
        if (!location.isSet()) {
            try {
                // Passing true also locks the folder, and the call returns false when that lock
                // cannot be obtained.
                if (!location.set(tmpLocation.getURL(), true)) {
                    return fatalError("The selected workspace could not be locked. This application will now exit");
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return fatalError("The selected workspace could not be set. This application will now exit");
            } catch (IOException e) {
                e.printStackTrace();
                return fatalError("The selected workspace could not be locked. This application will now exit");
            }
        }
		
		try {
			int returnCode = PlatformUI.createAndRunWorkbench(display,
					new ApplicationWorkbenchAdvisor());
			// The instance lock is held for the whole workbench run and released once the run
			// returns.
			location.release();
			if (returnCode == PlatformUI.RETURN_RESTART) {
				return IApplication.EXIT_RESTART;
			}
			return IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.equinox.app.IApplication#stop()
	 */
	public void stop() {
		if (!PlatformUI.isWorkbenchRunning())
			return;
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		// Closing runs synchronously on the display thread, and it is skipped if the display is
		// already disposed.
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed())
					workbench.close();
			}
		});
	}

}

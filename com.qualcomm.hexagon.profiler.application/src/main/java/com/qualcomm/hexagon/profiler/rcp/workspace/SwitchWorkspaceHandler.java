/*
 * Handles the workspace-switch command by opening the workspace selector dialog. Unless the dialog
 * is cancelled, it asks the user to confirm a restart and then restarts the workbench.
 */
package com.qualcomm.hexagon.profiler.rcp.workspace;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class SwitchWorkspaceHandler extends AbstractHandler implements IHandler {
	public SwitchWorkspaceHandler() {
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		boolean res;
		
		WorkspaceSelectorDialog wsd = new WorkspaceSelectorDialog(Display.getDefault().getActiveShell());

		int value = wsd.open();
		
		// Any return code other than CANCEL goes on to the restart prompt; by then the dialog's OK
		// path has already written the chosen path to preferences.
		if (value == Dialog.CANCEL)
			return null;
		
		res = MessageDialog.openConfirm(Display.getDefault().getActiveShell(), "Restart Hexagon Profiler?", "To switch workspaces, the Hexagon Profiler must restart. Restart now?");
		
		// restart the workbench now
		if (res) {
			try {
				PlatformUI.getWorkbench().restart();
			} catch (Exception ex) {
			}
		}
		return null;
	}
}

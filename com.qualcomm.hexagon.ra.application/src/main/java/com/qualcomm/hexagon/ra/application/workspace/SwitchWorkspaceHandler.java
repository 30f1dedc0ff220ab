/*
 * Lets the user choose a new workspace location and then offers to restart the workbench. The
 * selector dialog validates the path and writes it to preferences when OK is pressed, so the
 * choice is already saved before the restart prompt appears.
 */
package com.qualcomm.hexagon.ra.application.workspace;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class SwitchWorkspaceHandler extends AbstractHandler implements IHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		WorkspaceSelectorDialog dialog = new WorkspaceSelectorDialog(Display
				.getDefault().getActiveShell());
		int result = dialog.open();
		if (result == WorkspaceSelectorDialog.CANCEL) {
			return null;
		}

		boolean confirm = MessageDialog.openConfirm(Display.getDefault().getActiveShell(),
				"Restart Hexagon Resource Analyzer?",
				"To switch workspaces, the Hexagon Resource Analyzer must restart. Restart now?");
		// Declining keeps the newly saved path in preferences. The current session keeps running,
		// and any restart failure is ignored.
		if(confirm) {
			try {
				PlatformUI.getWorkbench().restart();
			} catch(Exception e) {}
		}
		
		return null;
	}

}

/*
 * Opens the log dialog as a trimmed, resizable child of the active workbench window's shell and
 * returns null once it closes, because open() blocks until then. getActiveWorkbenchWindowChecked
 * throws ExecutionException when no window is active.
 */
package com.qualcomm.hexagon.ra.handlers;

import com.qualcomm.hexagon.ra.console.ui.ConsoleDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class ConsoleHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		IWorkbenchWindow window=HandlerUtil.getActiveWorkbenchWindowChecked(event);
		ConsoleDialog cd=new ConsoleDialog(window.getShell(),SWT.DIALOG_TRIM | SWT.RESIZE);
		cd.open();
		return null;
	}

}

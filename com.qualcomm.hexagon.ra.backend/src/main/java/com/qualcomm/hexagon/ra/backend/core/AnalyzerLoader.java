/*
 * Starts processing of analysis results for a root spec model. loadData opens a modal wait dialog,
 * starts the function-tree parser and the memory-list parser on two new threads, and then switches
 * the workbench to the analyzer perspective. The switch happens only if that perspective is
 * registered and not already active. Parse failures are reported in a message box, and the wait
 * dialog still opens afterwards.
 */
package com.qualcomm.hexagon.ra.backend.core;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTreeParser;
import com.qualcomm.hexagon.ra.backend.parser.MemoryListParser;
import com.qualcomm.hexagon.ra.backend.parser.ParseException;
import com.qualcomm.hexagon.ra.backend.parser.ParserFactory;
import com.qualcomm.hexagon.ra.backend.parser.RootSpecModel;
import com.qualcomm.hexagon.ra.backend.ui.ApplicationPleaseWait;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

public class AnalyzerLoader {
	public static void loadData(RootSpecModel rootModel){
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		ApplicationPleaseWait apw = new ApplicationPleaseWait(window.getShell(), SWT.APPLICATION_MODAL | SWT.NO_TRIM);
		apw.registerEvent();
		try {
			FunctionTreeParser ftp = ParserFactory.getInstanceFunctionTreeParser();
			// The root spec model is set before the thread starts, because run() then proceeds on
			// its own thread.
			ftp.setRootSpecModel(rootModel);
			MemoryListParser mlp = ParserFactory.getInstanceMemoryListParser();
			// Each parser runs on its own thread, so the two parse concurrently and loadData does
			// not wait for them.
			new Thread(ftp).start();
			new Thread(mlp).start();
		} catch (ParseException pe) {
			pe.printStackTrace();
			if(window!=null){
				MessageDialog.openInformation(
									window.getShell(),
									"Resource Analyzer",
									"Resource Analayzer was unable to process the generated results. Error Code:"+pe.getProblem());
			}
		}
		// This is reached after the error dialog closes as well, so the wait dialog opens even
		// when no parser thread was started.
		apw.open();
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IPerspectiveDescriptor activePerspective = page.getPerspective();
		// The perspective is shown only when its ID is registered and differs from the active one.
		// This avoids switching to a perspective that is already shown.
		if(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("com.qualcomm.hexagon.ra.perspective.perspective")!=null){
			if(activePerspective == null || !"com.qualcomm.hexagon.ra.perspective.perspective".equals(activePerspective.getId())){
				try {				
					PlatformUI.getWorkbench().showPerspective("com.qualcomm.hexagon.ra.perspective.perspective", PlatformUI.getWorkbench().getActiveWorkbenchWindow());
				} catch (WorkbenchException e) {
					e.printStackTrace();
				}
				
			}
		}
	}
}

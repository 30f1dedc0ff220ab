/*
 * Creates a new assembly file: init derives the target project and folder from the workbench
 * selection, addPages hands them to its single page, and performFinish asks that page to create
 * the file and open it. Because the page receives project and folder when it is built, init must
 * run before addPages. The work runs in the wizard's progress container, and failures are logged
 * and shown in an error dialog.
 */
package com.qualcomm.hexagon.ui.wizard;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.internal.ui.actions.WorkbenchRunnableAdapter;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewHexagonAssemblyFileWizard extends Wizard implements INewWizard {

	IWorkbench workbench;
	IStructuredSelection selection;
	NewHexagonAssemblyFileWizardPage page;
	private IProject project;
	private IFolder folder;

	public NewHexagonAssemblyFileWizard() {
		setDefaultPageImageDescriptor(null);
		setDialogSettings(CUIPlugin.getDefault().getDialogSettings());
		setWindowTitle("Assembly file");
		setNeedsProgressMonitor(true);
	}
	
	@Override
	public void addPages() {
		super.addPages();
		// The page is built with whatever project and folder init found, both null when nothing
		// usable was selected.
		page= new NewHexagonAssemblyFileWizardPage(folder,project);
		addPage(page);
	}
	
	@Override
	public boolean performFinish() {
		IWorkspaceRunnable fileCreation = new IWorkspaceRunnable(){
			
			public void run(IProgressMonitor monitor) throws CoreException{
				page.createFile(monitor);
				page.openResource(workbench);
			}
		};
		try{
			// Runs forked and cancelable; the adapter executes the workspace runnable with the
			// workspace root as its scheduling rule.
			getContainer().run(true,true,new WorkbenchRunnableAdapter(fileCreation,ResourcesPlugin.getWorkspace().getRoot()));
		} catch(InvocationTargetException e){
			Throwable t = e.getTargetException();
			CUIPlugin.log(t);
			// Shows the cause's message, or its toString when the message is null; returning false
			// keeps the wizard open.
			MessageDialog.openError(getShell(), "Assembly file", t.getMessage() != null ? t.getMessage() : t.toString());
			return false;
		} catch(InterruptedException e){
			// A cancelled run also returns false, so the wizard stays open.
			return false;
		}
		return true;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection=selection;
		this.workbench=workbench;
		if(selection!=null){
			Object sel=selection.getFirstElement();
			// C model elements are unwrapped to their underlying resource so that the resource
			// checks below apply.
			if(sel instanceof ICElement){
				sel=((ICElement) sel).getResource();
			}
			if(sel instanceof IProject){
				project=(IProject) sel;
				folder=null;
			}
			else if(sel instanceof IFolder){
				project = ((IFolder) sel).getProject();
				folder=(IFolder) sel;
			}
			else if(sel instanceof IFile){
				project = ((IFile) sel).getProject();
				// A file directly under the project has a parent that is not a folder, so folder
				// keeps its earlier value.
				if(((IFile) sel).getParent() instanceof IFolder)
					folder=(IFolder) (((IFile) sel).getParent());
			}
			else if(sel instanceof IResource){
				project=((IResource) sel).getProject();
				if(((IResource) sel).getParent() instanceof IFolder)
					folder=(IFolder) (((IResource) sel).getParent());
			}
			else{
				// Any other kind of selection clears both; a null selection leaves them unset.
				project=null;
				folder=null;
			}
		}
  	}
}

/*
 * Stand-in for CDT UI's org.eclipse.cdt.ui.wizards.conversion.ConversionWizard: a new-wizard whose main page converts
 * the projects checked on it, for the owner id or build system the subclass names.
 */
package org.eclipse.cdt.ui.wizards.conversion;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public abstract class ConversionWizard extends Wizard implements INewWizard {

	protected ConvertProjectWizardPage mainPage;

	public ConversionWizard() {
		setNeedsProgressMonitor(true);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	public abstract String getProjectID();

	public abstract String getBuildSystemId();

	@Override
	public boolean performFinish() {
		try {
			getContainer().run(false, true, monitor -> {
				try {
					mainPage.doRun(monitor, getProjectID(), getBuildSystemId());
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				}
			});
			return true;
		} catch (InvocationTargetException e) {
			IStatus status = e.getCause() instanceof CoreException ? ((CoreException) e.getCause()).getStatus()
					: new Status(IStatus.ERROR, CUIPlugin.PLUGIN_ID, String.valueOf(e.getCause()), e.getCause());
			ErrorDialog.openError(getShell(), getWindowTitle(), null, status);
			return false;
		} catch (InterruptedException e) {
			return false;
		}
	}
}

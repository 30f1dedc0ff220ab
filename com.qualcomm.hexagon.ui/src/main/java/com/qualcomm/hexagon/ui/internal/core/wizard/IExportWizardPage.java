package com.qualcomm.hexagon.ui.internal.core.wizard;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * Contract for export wizard pages. finishPage runs on Finish with the wizard's progress monitor.
 */
public interface IExportWizardPage extends IWizardPage {
	/**
	 * Function will be called when clicked on finish button
	 * @param monitor progress monitor
	 * @return finish status
	 */
    public boolean finishPage(final IProgressMonitor monitor);
	    /**
		 * Function to get the page visible
		 * @return page visibility 
		 */
		public boolean isVisiblePage();
		/**
		 * Function to check finish button enabled or not
		 * @return enable status 
		 */
		public boolean canFinish();
}

/*
 * Configures a project-conversion wizard whose single page is a ConvertHexagonProjectsWizardPage,
 * reporting the make project ID and the managed-build configuration data provider as its build
 * system.
 */
package com.qualcomm.hexagon.ui.wizard;

import org.eclipse.cdt.make.core.MakeCorePlugin;
import org.eclipse.cdt.ui.wizards.conversion.ConversionWizard;

@SuppressWarnings("restriction")
public class ConvertHexagonProjectsWizard extends ConversionWizard {
	
	public ConvertHexagonProjectsWizard() {
		// Must be assigned here, because addPages registers this same field and would otherwise
		// add null.
		mainPage = new ConvertHexagonProjectsWizardPage("");
	}
	
	@Override
	public String getProjectID() {
		return MakeCorePlugin.MAKE_PROJECT_ID;
	}

	@Override
	public void addPages() {
		addPage(mainPage);
	}

	@Override
	public String getBuildSystemId() {
		return "org.eclipse.cdt.managedbuilder.core.configurationDataProvider";
	}
}

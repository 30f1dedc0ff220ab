/*
 * Wizard with a single add-files page. performFinish returns false, so Finish never closes it.
 */
package com.qualcomm.hexagon.maked.internal.ui.widgets;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class HexagonAddFilesWizard extends Wizard
{
	HexagonAddFilesWizardPage mainPage = null;
	
	public HexagonAddFilesWizard()
	{
		mainPage = new HexagonAddFilesWizardPage(MakedWidgetsMessages.HexagonAddFilesWizard_Add_Files);
	}
	
	/**
	 * The page argument is ignored; every call adds mainPage.
	 */
	@Override
	public void addPage(IWizardPage page)
	{
		super.addPage(mainPage);
	}
	
	public boolean performFinish()
	{
		return false;
	}
	
}

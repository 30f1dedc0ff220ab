package com.qualcomm.hexagon.maked.internal.ui.wizards;

import com.qualcomm.hexagon.maked.MakedMessages;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class NewMakedProjectFromExistingSources extends Wizard implements 
                                                                IImportWizard
{
	NewMakedProjectFromExistingSourcesPage mainPage;
	
	/**
	 * The page is created here so that addPages can add it.
	 */
	public NewMakedProjectFromExistingSources ()
	{
		 super();
	     setWindowTitle(MakedMessages.MakeDWizardTitle);
	     mainPage = new NewMakedProjectFromExistingSourcesPage();
    }
	
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
	    // init runs after the constructor, so this title replaces the one set there.
	    setWindowTitle(MakedMessages.MakeProjectTitle);
	}

	@Override
	public void addPages()
	{
		addPage(mainPage);
	}

	/**
	 * Returning true lets the wizard close.
	 */
	@Override
	public boolean performFinish()
	{
		mainPage.getProjectName();
		mainPage.getLocation();
		mainPage.getLanguage();
		return true;
	}
	
}

/*
 * Import wizard that turns an existing source folder into a make.d project. Its single page
 * supplies the name, location and language. On finish the project is created through
 * ImportHexagonProjectWizard, using the Hexagon tools and SDK paths from the preferences. It is
 * then tagged with its source, include and test folder names.
 */
package com.qualcomm.hexagon.maked.internal.ui.wizards;

import com.qualcomm.hexagon.maked.MakeDUIPlugin;
import com.qualcomm.hexagon.maked.MakedMessages;
import com.qualcomm.hexagon.maked.internal.core.MakeDParser;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.preference.HexagonPreferenceConstants;
import com.qualcomm.hexagon.ui.wizard.ImportHexagonProjectWizard;

import org.eclipse.cdt.core.CCProjectNature;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class NewMakedProjectFromExistingSources extends Wizard implements 
                                                                IImportWizard
{
	/**
	 * Created in the constructor, added by addPages and read by performFinish.
	 */
	NewMakedProjectFromExistingSourcesPage mainPage;
	
	public NewMakedProjectFromExistingSources ()
	{
		 super();
	     setWindowTitle(MakedMessages.MakeDWizardTitle);
	     mainPage = new NewMakedProjectFromExistingSourcesPage();
    }
	
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
	    // Replaces the title set in the constructor once the workbench initializes the wizard.
	    setWindowTitle(MakedMessages.MakeProjectTitle);
	}

	@Override
	public void addPages()
	{
		addPage(mainPage);
	}

	/**
	 * Import Hexagon Project makes the make.d project of the folder, with the tools and SDK of the
	 * Hexagon preferences; its Makefile is then read by MakeDParser. Returning true lets the wizard
	 * close.
	 */
	@Override
	public boolean performFinish()
	{
		ImportHexagonProjectWizard importWizard = new ImportHexagonProjectWizard();
		IPreferenceStore store = HexagonUIPlugin.getDefault().getPreferenceStore();
		importWizard.HexToolsLoc = store.getString(HexagonPreferenceConstants.HEXAGON_TOOLS_PATH);
		importWizard.HexSDKLoc = store.getString(HexagonPreferenceConstants.HEXAGON_SDK_PATH);
		IProject project = importWizard.importProject(mainPage.getProjectName(), mainPage.getLocation(),
				"com.qualcomm.hexagon.build.core.buildArtefactType.maked", new NullProgressMonitor());
		// A null project means the import failed; returning false keeps the wizard open.
		if (project == null)
			return false;
		// getLanguage is the combo index: 0 for C, 1 for C++ and -1 when nothing valid is chosen.
		// So C and no choice both lose the C++ nature.
		try {
			// The import gives every project the C++ nature; only the C++ language keeps it.
			if (mainPage.getLanguage() != 1)
				CCProjectNature.removeCCNature(project, null);
			// Each folder name is stored as a persistent project property with an empty qualifier,
			// keyed by the MakeDParser constant.
			project.setPersistentProperty(new QualifiedName("", MakeDParser.SOURCE_DIR), mainPage.getSourceDir());
			project.setPersistentProperty(new QualifiedName("", MakeDParser.INCLUDE_DIR), mainPage.getIncludeDir());
			project.setPersistentProperty(new QualifiedName("", MakeDParser.TEST_DIR), mainPage.getTestDir());
		} catch (CoreException e) {
			MakeDUIPlugin.log(e);
		}
		return true;
	}
	
}

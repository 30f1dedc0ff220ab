/*
 * Runs a one-page wizard that gathers launch options for a given launch configuration. The caller
 * builds it with that configuration, a mode bit mask and a title. Before opening, the caller may
 * also set the found binaries, the test-master file list and the shared libraries.
 * createPageControls pushes those values and some configuration attributes into the page, but only
 * for fields whose mode bits are set. performFinish copies the user's choices back from the page
 * and replaces the held configuration with the one the page applies, which the getters then
 * expose. CoreExceptions from reading attributes are swallowed.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;

public class LaunchConfigurationWizard extends Wizard {	

	protected LaunchConfigurationWizardPage one;	
	/**
	 * Bit mask of ILaunchConfigurationDialogModes flags saying which page fields are filled in.
	 */
	private int mode;
	
	private List<IBinary> binariesFound;
	private String elfLocation;
	private List<String> availableTestMasterFiles;
	private String selectedTestMasterFile;
	private String adspProcLocation;
	/**
	 * Serves as both input (setSharedLibraries before opening) and output (the page's list after
	 * performFinish).
	 */
	private String[] sharedLibraries;
	private ILaunchConfiguration newLaunchConfig;
	private String windowTitle;
	
	public LaunchConfigurationWizard(ILaunchConfiguration newLaunchConfig, int mode, String windowTitle) {
		// The shell title gets "..." added, while the plain title is kept for the page heading in
		// addPages.
		setWindowTitle(windowTitle + "..."); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
		this.windowTitle = windowTitle;
		this.newLaunchConfig = newLaunchConfig;
		this.mode = mode;
	}
	
	@Override
	public void addPages() {				
		// The page receives the same mode mask; its "title" argument is replaced at the setTitle
		// call below.
		one = new LaunchConfigurationWizardPage("Options...", "title", null, newLaunchConfig, mode); //$NON-NLS-1$
		one.setDescription("Provide options for configuration to launch"); //$NON-NLS-1$
		String projectName = ""; //$NON-NLS-1$
		
		//pass the project name into the title for additional context
		try {
			// A missing attribute or a CoreException leaves projectName as "", so the heading
			// becomes the window title and a trailing space.
			projectName = newLaunchConfig.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", ""); //$NON-NLS-1$
		} catch (CoreException e) {
			//don't care
		}
		
		one.setTitle(windowTitle + " " + projectName); //$NON-NLS-1$
		addPage(one);		
	}
	
	@Override
	public void createPageControls(Composite pageContainer) {
		
		try {
			// The page controls are created before any value is pushed into the page.
			super.createPageControls(pageContainer);
		
			// Example: mode 0x0006 (TESTMASTER_FILE_FIELD | SHARED_LIBRARY_FIELD) gives 0x0006 &
			// 0x0001 = 0, so the ADSP field is off while the other two are on; ALL_FIELDS turns on
			// all three.
			boolean adspProcFieldDisplayed = (mode & ILaunchConfigurationDialogModes.ADSP_PROC_FIELD) > 0;
			boolean testMasterFileFieldDisplayed = (mode & ILaunchConfigurationDialogModes.TESTMASTER_FILE_FIELD) > 0;
			boolean sharedLibrariesFieldDisplayed = (mode & ILaunchConfigurationDialogModes.SHARED_LIBRARY_FIELD) > 0;
		
		
			if (adspProcLocation != null && adspProcFieldDisplayed) {
				one.setAdspProcLocation(adspProcLocation);
			}
			
			String progName = null;
			// The program name is applied whatever the mode, and a blank or whitespace-only value
			// is ignored.
			if (newLaunchConfig != null && newLaunchConfig.hasAttribute("org.eclipse.cdt.launch.PROGRAM_NAME")) {				
				progName = newLaunchConfig.getAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", ""); //$NON-NLS-1$
			}
			
			if (progName != null && progName.trim().length() > 0) {
				one.setElfFileName(progName);
			}
		
			// Test-master values are set only when the list is non-empty and its mode bit is on.
			if (availableTestMasterFiles != null && availableTestMasterFiles.size()>0 && testMasterFileFieldDisplayed) {				
				String testMasterName = null;
				one.setAvailableTestMasterFiles(availableTestMasterFiles);
				
				if (newLaunchConfig != null && newLaunchConfig.hasAttribute("com.qualcomm.hexagon.launch.TEST_MASTER_FILE_PATH")) {
					testMasterName = newLaunchConfig.getAttribute("com.qualcomm.hexagon.launch.TEST_MASTER_FILE_PATH", ""); //$NON-NLS-1$
				}
				
				// With no stored path, or an empty one, the first list entry is chosen in portable
				// form, using '/' separators.
				if(testMasterName== null || testMasterName.length()<0 || testMasterName.isEmpty()){
					testMasterName = new Path(availableTestMasterFiles.get(0)).toPortableString();
				}
				
				one.setTestMasterFile(testMasterName);

			}
			
			if (sharedLibraries != null && sharedLibrariesFieldDisplayed) {				
				// Copied into a new ArrayList, so the page gets a growable list separate from the
				// array.
				one.setSharedLibraries(new ArrayList<String>(Arrays.asList(sharedLibraries)), true);
			}
			
			// Passed on whatever the mode, even when still null.
			one.setBinariesFound(binariesFound);
			
		} catch (CoreException e) {
			//don't care
		}
	}
	
	@Override
	public boolean performFinish() {
		// Choices are read from the page before performConfigurationApply replaces
		// newLaunchConfig; finish never refuses.
		sharedLibraries = one.getSharedLibraries();
		selectedTestMasterFile = one.getSelectedTestMasterFile();
		elfLocation = one.getElfLocation();
		newLaunchConfig = one.performConfigurationApply();		
		return true;
	}
	
	/**
	 * Null until performFinish runs.
	 */
	public String getElfLocation() {
		return elfLocation;
	}
	
	public String getSelectedTestMasterFile() {
		return selectedTestMasterFile;
	}
	public String[] getSharedLibraries() {
		return sharedLibraries;
	}
	
	public void setBinariesFound(List<IBinary> binariesFound) {
		this.binariesFound = binariesFound;
	}
	
	public void setTestMasterFilesList(List<String> testMasterFileList) {		
		this.availableTestMasterFiles = testMasterFileList;
	}
	
	public void setSharedLibraries(String[] sharedLibraries) {			 
		this.sharedLibraries = sharedLibraries;
	}
	
	/**
	 * Before finishing, returns the configuration given to the constructor; after, returns
	 * whatever the page's performConfigurationApply produced.
	 */
	public ILaunchConfiguration getLaunchConfiguration(){
		return this.newLaunchConfig;
	}
}

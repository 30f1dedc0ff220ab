/*
 * Eclipse launch shortcut that turns one selected project, resource or testmaster file into a
 * saved launch configuration and runs it. launch checks the selection and has the superclass
 * choose a binary and configuration. It then opens a wizard where the user may pick a testmaster
 * file found in the project. In debug mode it adds the project's platform/media folder to the GDB
 * shared-library path, copies Elite environment variables and simulator arguments into the
 * configuration, marks the testmaster run active and hands the configuration to the debug UI. The
 * field testmasterSelected carries the chosen file name between these steps.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;
import com.qualcomm.hexagon.launch.LaunchMessages;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceProxy;
import org.eclipse.core.resources.IResourceProxyVisitor;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class HexagonEliteLaunchShortcut extends AbstractHexagonAttachLaunchShortcut {
    /**
     * Name of the testmaster file to run: cleared at the start of each launch, set from the
     * selection when a testmaster file is selected, and replaced by the wizard's choice when its
     * dialog is confirmed.
     */
    private String testmasterSelected;
    
    /* (non-Javadoc)
     * @see org.eclipse.debug.ui.ILaunchShortcut#launch(org.eclipse.jface.viewers.ISelection, java.lang.String)
     */
    public void launch(final ISelection launchSelections, final String mode) {
        
        // The superclass gets a null monitor, so its progress reports go nowhere.
        final IProgressMonitor monitor = new NullProgressMonitor();

        // Selections that are not structured, such as a text selection, are ignored without any
        // message.
        if (launchSelections instanceof IStructuredSelection) {
            
            if (launchSelections.isEmpty()) {
                return;
            }
            
            // Cleared so that a file name left from an earlier launch by this same shortcut
            // instance is not reused.
            testmasterSelected = null;
            IProject project = null;
            
            final List<IStructuredSelection> selections = ((IStructuredSelection)launchSelections).toList();
            
            // Exactly one element is accepted; two or more selected items show an error dialog and
            // stop the launch.
            if (selections.size() != 1) {
                IStatus errorStatus = new Status(IStatus.ERROR, "org.qualcomm.hexagon.launch", LaunchMessages.HexagonEliteLaunchShortcut_Multiple_Selection_Error); //$NON-NLS-1$
                ErrorDialog.openError(Display.getCurrent().getActiveShell(), LaunchMessages.HexagonEliteLaunchShortcut_Error, LaunchMessages.HexagonEliteLaunchShortcut_Launch_Failed, errorStatus);
                return;
            }
              
            // The extension is trimmed and compared ignoring case, so it matches even if only its
            // case differs. This test must come before the IResource branch, which would also
            // accept the file but would not record its name.
            if (selections.get(0) instanceof IFile && ((IFile)selections.get(0)).getFileExtension() != null && ((IFile)selections.get(0)).getFileExtension().trim().equalsIgnoreCase(LaunchMessages.Testmaster_file_extension)) {
                testmasterSelected = ((IFile)selections.get(0)).getName();
                project = ((IFile)selections.get(0)).getProject();
            } else if (selections.get(0) instanceof IProject) {
                project = (IProject)selections.get(0);
            } else if (selections.get(0) instanceof IResource) {
                project = ((IResource)selections.get(0)).getProject();
            } else {
                // Elements that are not workspace resources cannot be mapped to a project, so the
                // launch stops with an error.
                IStatus errorStatus = new Status(IStatus.ERROR, "org.qualcomm.hexagon.launch", LaunchMessages.HexagonEliteLaunchShortcut_Wrong_Selection_Error); //$NON-NLS-1$
                ErrorDialog.openError(Display.getCurrent().getActiveShell(), LaunchMessages.HexagonEliteLaunchShortcut_Error, LaunchMessages.HexagonEliteLaunchShortcut_Launch_Failed, errorStatus);
                return;
            }
            
            // May return null, for example when no configuration is chosen; chooseParametersDialog
            // then returns null and the launch ends at the check below.
            ILaunchConfiguration config = super.ChooseBinaryAndLaunchConfig(new Object[]{selections.get(0)}, mode, monitor);
            final List<IBinary> binariesFound = super.getBinariesFound();
            
            config = chooseParametersDialog(config, project, binariesFound, mode);
            
            if(config == null) {
            	return;
            }
            
            ILaunchConfigurationWorkingCopy wc = null;
            try {
                wc = config.getWorkingCopy();
                // The value 0 is CDT's "disabled" setting for building before launch, so starting
                // this configuration does not trigger a build.
                wc.setAttribute("org.eclipse.cdt.launch.ATTR_BUILD_BEFORE_LAUNCH_ATTR", 0); //$NON-NLS-1$
                
                if (mode.equals(ILaunchManager.DEBUG_MODE)) {
                    // An empty list is the default when the configuration has no shared-library
                    // path yet.
                    List<String> soLibDirectoriesList = wc.getAttribute("org.eclipse.cdt.dsf.gdb.SOLIB_PATH", new ArrayList<String>()); //$NON-NLS-1$
                    String platformMediaPath = null;
					try {
						// Returns null for projects without a valid Elite nature, which skips the
						// addition. If it throws, a message is shown and the launch is dropped
						// without saving the working copy.
						platformMediaPath = getPlatformMediaPath(project);
					} catch (CoreException e) {
						MessageDialog.openError(Display.getDefault().getActiveShell(), LaunchMessages.LaunchUIPlugin_Error, e.getMessage());
						return;
					}
                    
                    if (platformMediaPath != null && !platformMediaPath.trim().equals("")) { //$NON-NLS-1$
                        boolean platformMediaPathAlreadyPresent = false;
                        
                        /*
                         * Search for project media path entry if already present.
                         */
                        for(String soLibDirectory : soLibDirectoriesList) {

                            // Sanitize the path. It has to be in forward slash format.
                            soLibDirectory = soLibDirectory.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
                            
                            // A substring match counts as present: "C:/p/platform/media/lib"
                            // contains "C:/p/platform/media", so nothing is added in that case.
                            if(soLibDirectory.contains(platformMediaPath)) {
                                platformMediaPathAlreadyPresent = true;
                                break;
                            }
                        }
                        
                        if(!platformMediaPathAlreadyPresent) {
                            soLibDirectoriesList.add(platformMediaPath);
                        }
                    }
                    
                    // Written back even when nothing was added, so the attribute always exists in
                    // debug mode.
                    wc.setAttribute("org.eclipse.cdt.dsf.gdb.SOLIB_PATH", soLibDirectoriesList); //$NON-NLS-1$
                }
                
                // If saving fails, the error is only logged and the launch goes on with the
                // configuration as it was before these changes.
                config = wc.doSave();
            } catch (org.eclipse.core.runtime.CoreException e2) {
                HexagonLaunchPlugin.log(e2);
            }
            
            if(config != null) {      
                // When this returns false, the method itself may already have shown an error
                // dialog; a further generic one follows here.
                if (setEliteTestMasterDefaults(project, config)) {
                	launchTestMaster(config, testmasterSelected, mode);
                } else {
                    IStatus errorStatus = new Status(IStatus.ERROR, "org.qualcomm.hexagon.launch", LaunchMessages.HexagonEliteLaunchShortcut_ErrorApplyingSettings); //$NON-NLS-1$
                    ErrorDialog.openError(Display.getCurrent().getActiveShell(), LaunchMessages.HexagonEliteLaunchShortcut_Error, LaunchMessages.HexagonEliteLaunchShortcut_Launch_Failed, errorStatus);
                }
            }
        }        
    }
    
    /**
     * Shows the launch wizard set up from config, the binaries the superclass found and the
     * project's testmaster files. It returns the wizard's configuration on OK and null on cancel;
     * a null config is returned unchanged without showing a dialog.
     */
    @SuppressWarnings("unchecked")
    private ILaunchConfiguration chooseParametersDialog(ILaunchConfiguration config, IProject project, List<IBinary> binariesFound, String launchMode) {
		
		if (config != null) {
            int openMode = ILaunchConfigurationDialogModes.TESTMASTER_FILE_FIELD;
            String windowTitle = ""; //$NON-NLS-1$
            if (launchMode!= null && launchMode.length() > 0) {
                // The mode is capitalized for the title, so "debug" becomes "Debug"; a null or
                // empty mode gives an empty title.
                windowTitle = launchMode.substring(0, 1)
                        .toUpperCase()
                        + launchMode.substring(1);
            }
            LaunchConfigurationWizard processWizard = new LaunchConfigurationWizard(
                    config, openMode, windowTitle);
            
            LaunchConfigurationDialog processDialog = new LaunchConfigurationDialog(
                    Display.getDefault().getActiveShell(), processWizard, windowTitle);
            
            processWizard.setBinariesFound(binariesFound);
            // This list is null if walking the project failed; it is passed on as is.
            List<String> testmasterList = getLocalFiles(project);
            processWizard.setTestMasterFilesList(testmasterList);
            
            if (processDialog.open() == Window.OK) {
            		// Overwrites any name taken from the selection, even with null if the user
            		// picked no file.
            		testmasterSelected = processWizard.getSelectedTestMasterFile();
            		config = processWizard.getLaunchConfiguration();
            }
            else {
            	return null;
            }
        }
		return config;
    }
    
    /*******************************************
     * Launches the said test master and debug consequently.
     * 
     * @param config . Launch configuration.
     * @param file . Test master file to run.
     * @param mode . Launch mode.
     */
    public void launchTestMaster(ILaunchConfiguration config, String file, final String mode) {
    	
    	// A null configuration does nothing. Otherwise the run-status and file-path attributes are
    	// saved before launching; file may be null.
    	if (config != null) {
            try {
	            ILaunchConfigurationWorkingCopy workingCopy = config.getWorkingCopy();
	            workingCopy.setAttribute("com.qualcomm.hexagon.launch.TEST_MASTER_RUN_STATUS", "Active");//$NON-NLS-1$ //$NON-NLS-2$
	            workingCopy.setAttribute("com.qualcomm.hexagon.launch.TEST_MASTER_FILE_PATH", file); //$NON-NLS-1$
                config = workingCopy.doSave();
            }
            catch (org.eclipse.core.runtime.CoreException e) {
                    HexagonLaunchPlugin.log(e);
            }
    	    // If saving failed, the launch still runs, using the configuration without the
    	    // testmaster attributes.
    	    DebugUITools.launch(config, mode);
    	}
    }
    
    /**
     * Walks the container, team-private members included, and gathers the bare names, not paths,
     * of files whose extension exactly equals the testmaster extension. Unlike launch, this check
     * is case-sensitive. Files with the same name in different folders appear twice. Returns null
     * if the walk fails.
     */
    private List<String> getLocalFiles(IContainer container) {
        final List<String> localFiles =  new ArrayList<String>();
        
        try {
            container.accept(new IResourceProxyVisitor() {
                @Override
                public boolean visit(IResourceProxy proxy) throws org.eclipse.core.runtime.CoreException {
                    if ( proxy.getType() == IResource.FILE) {
                        IFile file = (IFile) proxy.requestResource();              
                        if (file.getFileExtension() == null) { 
                        	return false;
                        }            
                        if ( file.getFileExtension().equals(LaunchMessages.Testmaster_file_extension)) { 
                            localFiles.add(file.getName());
                            return false;
                        }
                    }
                    // Returning true for folders and the project lets the walk descend into them.
                    return true;
                }
            }, IContainer.INCLUDE_TEAM_PRIVATE_MEMBERS );
        } catch (org.eclipse.core.runtime.CoreException e) {
            HexagonLaunchPlugin.log(e);
            return null;
        }
        return localFiles;
    }
    
    /**
     * Copies Elite launch settings for the project into the configuration and saves it. Returns
     * false after showing an error when the project has no Elite launch configuration or Elite
     * throws, and after only logging when saving fails.
     */
    private boolean setEliteTestMasterDefaults(IProject project, ILaunchConfiguration config) {
        
        ILaunchConfigurationWorkingCopy wc = null;
        try {
            wc = config.getWorkingCopy();
            
            try {
                // Configure launch configuration attributes for Elite
                if(Elite.hasLaunchConfiguration(project)) {
                    Map<String, String> vars = Elite.getLaunchEnvironmentVariables(project, null);
                    Map envMap = wc.getAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, (Map)null);
        
                    // Environment variables already in the configuration take priority: with none
                    // set, the Elite variables are used; with even one set, the Elite variables
                    // are ignored.
                    if (vars.size() > 0  && envMap == null) {
                        envMap = vars;
                    }
                    if (envMap != null && !envMap.isEmpty()) {
                        wc.setAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, envMap);
                    }
            
                    Map<String, String> launchConfigVariables = Elite.getSimulatorArguments(project);
                    Iterator<String> itr = launchConfigVariables.keySet().iterator();
                    String value;
                    while(itr.hasNext()) {
                        String configVar = itr.next();
                        // Only keys with these two attribute prefixes are copied; all other
                        // simulator arguments are skipped.
                        if(configVar.startsWith("com.qualcomm.hexagon.launch") || configVar.startsWith("org.eclipse.cdt.launch")) { //$NON-NLS-1$ //$NON-NLS-2$
                            value = launchConfigVariables.get(configVar);
                            // "TRUE" or " false " also count as booleans because the value is
                            // lowercased and trimmed first.
                            if(value.toLowerCase().trim().equals("true") || value.toLowerCase().trim().equals("false")) { //$NON-NLS-1$ //$NON-NLS-2$
                                wc.setAttribute(configVar, Boolean.valueOf(value.trim()).booleanValue());
                            }
                            else {
                                int ivalue;
                                try {
                                    // The value is not trimmed here, so " 5" fails to parse and is
                                    // treated as a path below.
                                    ivalue = Integer.valueOf(value);
                                    wc.setAttribute(configVar, ivalue);
                                } catch(Exception e) {
                                    // Other values are taken as paths relative to the project
                                    // location. For "out/app.elf" in a project at /ws/p,
                                    // "/ws/p/out/app.elf" is stored if that file exists; otherwise
                                    // the raw string is stored.
                                    IPath valuePath = project.getLocation();
                                    valuePath = valuePath.append(value);
                                    if(valuePath.isAbsolute() && new File(valuePath.toOSString()).exists()) {
                                        wc.setAttribute(configVar, valuePath.toOSString());
                                    }
                                    else {
                                        wc.setAttribute(configVar, value);
                                    }
                                }
                            }
                        }
                    }  
                }
                else {
                    IStatus errorStatus = new Status(IStatus.ERROR, "org.qualcomm.hexagon.launch", LaunchMessages.HexagonEliteLaunchShortcut_EliteSettingsNotfound); //$NON-NLS-1$
                    ErrorDialog.openError(Display.getCurrent().getActiveShell(), LaunchMessages.HexagonEliteLaunchShortcut_Error, LaunchMessages.HexagonEliteLaunchShortcut_Launch_Failed, errorStatus);
                    return false;
                }
            } catch (CoreException e) {
                IStatus errorStatus = new Status(IStatus.ERROR, "org.qualcomm.hexagon.launch", e.getMessage()); //$NON-NLS-1$
                ErrorDialog.openError(Display.getCurrent().getActiveShell(), "Error", "Launch Failed", errorStatus); //$NON-NLS-1$ //$NON-NLS-2$
                return false;
            }
        
            config = wc.doSave();
        } catch (org.eclipse.core.runtime.CoreException e2) {
            HexagonLaunchPlugin.log(e2);
            return false;
        }
        
        return true;
    }
    
    /**
     * Gives the project location plus "/platform/media" in forward-slash form, but only for an
     * existing, accessible project with a valid Elite nature; otherwise it gives null.
     * Elite.isValidNature may throw CoreException.
     */
    private String getPlatformMediaPath(IProject project) throws CoreException {
        if(project != null && project.exists() && project.isAccessible() && 
           Elite.isValidNature(project)) {
            String projectPath = project.getLocation().toPortableString();

            if(projectPath != null && !projectPath.trim().equals("")) { //$NON-NLS-1$
                return (projectPath + "/platform/media").replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }
        return null;
    }
}

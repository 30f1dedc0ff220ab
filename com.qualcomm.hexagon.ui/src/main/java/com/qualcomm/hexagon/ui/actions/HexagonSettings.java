package com.qualcomm.hexagon.ui.actions;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.internal.helpers.ModifyProjectFileIfReadOnly;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This class implements an action delegate for Elite settings.
 * <p>
 * This class does the following.
 * <p>
 * <ul>
 * <li>Asks for confirmation to load the settings.</li>
 * <li>Reads, resets, and applies settings to the project.</li>
 * <li>Enables the Hexagon project nature.</li>
 * <li>Updates existing launch configuration(s) with new settings.</li>
 * </ul>
 */
public class HexagonSettings extends AbstractHandler
{
    public static final String LAUNCH_ID = "com.qualcomm.hexagon.launch"; //$NON-NLS-1$

    public static final String ID_LAUNCH_C_APP = LAUNCH_ID + ".applicationLaunchType"; //$NON-NLS-1$

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        ISelection selection = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage().getSelection();
        IProject projectLocal = null;

        // Get the selected Project
        fill: if (selection != null & selection instanceof IStructuredSelection)
        {

            // Only the first IProject in the selection is used; the labelled break leaves both the
            // loop and the enclosing if as soon as one is found.
            for (Iterator<?> i = ((IStructuredSelection) selection).iterator(); i.hasNext();)
            {
                Object o = i.next();
                if (o instanceof IProject)
                {
                    projectLocal = (IProject) o;
                    break fill;
                }
            }
        }

        // Ask whether we want to load the settings from elite settings files
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
        Shell shell = window.getShell();

        // If no selected element is a project, the command ends here without showing any dialog.
        if (projectLocal == null)
        {
            return null;
        }
        
        // Declining skips everything below. Each stage (reset, read and apply, nature, launch
        // configurations) reports its own error, and the next stage still runs afterwards.
        if (MessageDialog.openQuestion(shell, UIActions.HexagonSettings_Elite_Settings,
                UIActions.HexagonSettings_Load_Settings_Now))
        {
            // The user is OK with loading settings
            // Reset all Elite settings so that they use default values
            try
            {
                try
                {
                    if (!Elite.resetSettings(projectLocal))
                    {
                        ErrorDialog.openError(shell, UIActions.HexagonSettings_Elite_Settings,
                                UIActions.HexagonSettings_Error_Loading_Settings_Try_Again, new Status(
                                        IStatus.ERROR, "com.qualcomm.hexagon.ui", //$NON-NLS-1$
                                        UIActions.HexagonSettings_Error_Resetting_Settings_Try_Again));
                    }
                }
                catch (CoreException e)
                {
                    // Retry only when ModifyProjectFileIfReadOnly reports that it cleared the
                    // read-only flag on the project file. Any other outcome rethrows to the outer
                    // catch, which shows the exception message.
                    if (ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e) == ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG)  
                    {
                        if (!Elite.resetSettings(projectLocal))
                        {
                            ErrorDialog.openError(shell, UIActions.HexagonSettings_Elite_Settings,
                                    UIActions.HexagonSettings_Error_Loading_Settings_Try_Again, new Status(
                                            IStatus.ERROR, "com.qualcomm.hexagon.ui", //$NON-NLS-1$
                                            UIActions.HexagonSettings_Error_Resetting_Settings_Try_Again));
                        }
                    }
                    else
                    {
                        throw e;
                    }
                }
            }
            catch (CoreException e)
            {
                ErrorDialog.openError(shell, UIActions.HexagonSettings_Elite_Settings, e.getMessage(), new Status(
                        IStatus.ERROR, "com.qualcomm.hexagon.ui", //$NON-NLS-1$
                        UIActions.HexagonSettings_Error_Resetting_Settings_Try_Again, e));
            }
            
            try
            {
                // Read existing settings from Elite settings files and apply
                // them to the open project
                boolean hasErrors = true;
                try
                {
                    // Note the inverted result: true means that reading or applying failed.
                    hasErrors = readApplySettings(projectLocal);
                }
                catch (CoreException e)
                {
                    // Same single retry as above. A cleared read-only flag allows one more
                    // read-and-apply; anything else goes to the outer catch.
                    if (ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e) == ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG)  
                    {
                        hasErrors = readApplySettings(projectLocal);
                    }
                    else
                    {
                        throw e;
                    }
                }
                
	            if(hasErrors)
	            {
	                ErrorDialog.openError(shell, UIActions.HexagonSettings_Elite_Settings,
	                        UIActions.HexagonSettings_Error_Loading_Settings_Try_Again, new Status(IStatus.ERROR,
	                                "com.qualcomm.hexagon.ui", //$NON-NLS-1$
	                                UIActions.HexagonSettings_Error_Loading_Settings_Try_Again));
	            }
            }
            catch (CoreException e)
            {
                ErrorDialog.openError(shell, UIActions.HexagonSettings_Elite_Settings, e.getMessage(), new Status(
                        IStatus.ERROR, "com.qualcomm.hexagon.ui", //$NON-NLS-1$
                         e.getMessage(), e));
            }

            // The nature is added only after the settings have been applied. If adding it fails,
            // the nature is removed and the Elite settings are reset, so the project is not left
            // half-configured. The launch configuration update below still runs.
            try
            {
                // Add the Hexagon nature to the project
                Hexagon.addNature(projectLocal, new NullProgressMonitor());
            }
            catch (org.eclipse.core.runtime.CoreException e)
            {
                HexagonUIPlugin.log(e);

                // remove the nature addition
                Hexagon.removeNature(projectLocal, new NullProgressMonitor());

                try
                {
                    // remove the extra settings from the Elite settings file
                    Elite.resetSettings(projectLocal);
                }
                catch (CoreException eltCoreException)
                {
                    ErrorDialog.openError(shell, UIActions.HexagonSettings_Elite_Settings, eltCoreException.getMessage(),
                            new Status(IStatus.ERROR, "com.qualcomm.hexagon.ui", //$NON-NLS-1$
                                    UIActions.HexagonSettings_Error_Loading_Settings_Try_Again, eltCoreException));

                }
            }

            // Find all Hexagon launch configurations bound to this project
            // and update them with the simulator arguments from the Elite
            // settings
            try
            {
            	
             	 // Only configurations of the ID_LAUNCH_C_APP type whose project attribute names
             	 // this project are updated.
             	 ILaunchConfiguration[] hexLaunchConfigurations = getHexLaunchConfigurationsForHexagon();
            	 
            	 ArrayList<ILaunchConfiguration> configsApplicable = getHexLaunchConfigurationForProject(hexLaunchConfigurations, projectLocal);
            	 
            	 if(configsApplicable != null && configsApplicable.size() > 0)
            	 {
            	 for(ILaunchConfiguration config : configsApplicable)
                {
            	 	// Changes go into a working copy and reach the stored configuration only at
            	 	// doSave, which runs once per configuration after all of its attributes are
            	 	// set.
            	 	ILaunchConfigurationWorkingCopy workingCopy = config.getWorkingCopy();
                    
                    // get a map of all the Simulator arguments from the elite settings
                    Map<String, String> launchConfigVariables = Elite.getSimulatorArguments(projectLocal);
                    
                    Iterator<String> it = launchConfigVariables.keySet().iterator();
                    
                    while (it.hasNext())
                    {
                        String configVar = it.next();

                        // Only keys in the Hexagon launch namespace or the CDT launch namespace
                        // become attributes; all other simulator arguments are skipped.
                        if (configVar.startsWith(LAUNCH_ID) || configVar.startsWith("org.eclipse.cdt.launch"))
                        {
                            String value = launchConfigVariables.get(configVar);
                            // Each value is stored as the first type it fits. True or false in any
                            // case becomes a boolean, an integer string becomes an int, and
                            // anything else is a path or a plain string. Example: "TRUE" stores
                            // true, "42" stores 42.
                            if(value.toLowerCase().trim().equals("true") || value.toLowerCase().trim().equals("false")) //$NON-NLS-1$ //$NON-NLS-2$
                            {
                                workingCopy.setAttribute(configVar, Boolean.valueOf(value.trim()).booleanValue());
                            }
							else
							{
                            	try
                            	{
									int ivalue = Integer.valueOf(value);
									workingCopy.setAttribute(configVar, ivalue);
								}
								catch(Exception e)
								{
									// Not a number: treat it as a path relative to the project if that file exists
									IPath valuePath = projectLocal.getLocation();
									// A non-numeric value is tried as a path under the project
									// location. If that file exists, the absolute OS path is
									// stored; otherwise the raw value is stored. Example:
									// "sim.cfg" in a project at /work/p becomes /work/p/sim.cfg
									// when that file exists.
									valuePath = valuePath.append(value);

									if (valuePath.isAbsolute() && new File(valuePath.toOSString()).exists())
									{
	                                    workingCopy.setAttribute(configVar, valuePath.toOSString());
	                                }
									else
									{
										workingCopy.setAttribute(configVar, value);					                                    
									}
								}



								}
						}
                    }

                    // do a save after setting all the attributes
                    workingCopy.doSave();
                }
            }
            }
            catch (org.eclipse.core.runtime.CoreException e)
            {
                // Either exception type ends the whole loop, so configurations after the failing
                // one are neither updated nor saved.
                HexagonUIPlugin.log(e);
                
                ErrorDialog.openError(
                        shell,
                        UIActions.HexagonSettings_Elite_Settings,
                        UIActions.HexagonSettings_Error_Applying_Settings_To_Configuration_Try_Again + 
                        "\n" + e.getMessage(), //$NON-NLS-1$
                        new Status(IStatus.ERROR, "com.qualcomm.hexagon.ui", //$NON-NLS-1$
                 				UIActions.HexagonSettings_Error_Applying_Settings_To_Configuration_Try_Again, e));
            }
            catch (CoreException e)
            {
                // Raised by Elite while reading simulator arguments; it is handled the same way as
                // the platform exception.
                HexagonUIPlugin.log(e);
                
                ErrorDialog.openError(
                        shell,
                        UIActions.HexagonSettings_Elite_Settings,
                        UIActions.HexagonSettings_Error_Applying_Settings_To_Configuration_Try_Again + 
                        "\n" + e.getMessage(), //$NON-NLS-1$
                        new Status(IStatus.ERROR, "com.qualcomm.hexagon.ui", //$NON-NLS-1$
                 				UIActions.HexagonSettings_Error_Applying_Settings_To_Configuration_Try_Again, e));
            }
        }

        return null;
    }

    /**
	 * Filters the given launch configurations down to those bound to the given project.
	 * 
	 * @param hexLaunchConfigurations
	 * @param project
	 * @return the launch configurations whose project is the given project
	 */
	private ArrayList<ILaunchConfiguration> getHexLaunchConfigurationForProject(
			ILaunchConfiguration[] hexLaunchConfigurations, IProject project) throws org.eclipse.core.runtime.CoreException
	{
		// Never returns null; when nothing matches, the list is empty.
		ArrayList<ILaunchConfiguration> configsApplicable = new ArrayList<ILaunchConfiguration>();
		
        for (int index = 0; index < hexLaunchConfigurations.length; index++)
        {
            IProject configurationProject = null;
            configurationProject = getProject(hexLaunchConfigurations[index]);

            if(configurationProject == null){
            	continue;
            }
            if(configurationProject.getName() == null){
            	continue;
            }
            
            // Projects are matched by name, not by object identity.
            if(configurationProject.getName().equals(project.getName())){
            	configsApplicable.add(hexLaunchConfigurations[index]);
            }
        	
        }
        
        return configsApplicable;
	}

	/**
     * Obtains all the ILaunchConfiguration objects that exist for the Hexagon
     * Launch Type
     * 
     * @return an array of ILaunchConfiguration
     * @throws CoreException
     *             In case of an error during configuration retrieval
     */
    private ILaunchConfiguration[] getHexLaunchConfigurationsForHexagon() throws org.eclipse.core.runtime.CoreException
    {
        // Passing the type restricts the result to configurations of the Hexagon application
        // launch type.
        return DebugPlugin
                .getDefault()
                .getLaunchManager()
                .getLaunchConfigurations(
                        DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(ID_LAUNCH_C_APP));
    }

    /**
     * Reads the CDT project attribute. Returns null when it is missing, blank, or names a project
     * that does not exist in the workspace, so such configurations are skipped.
     */
    private static IProject getProject(ILaunchConfiguration configuration) throws org.eclipse.core.runtime.CoreException
    {
        String projectName = configuration.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", (String) null); //$NON-NLS-1$

        if (projectName != null && projectName.trim().length() > 0)
        {
            IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName); 
            if (project != null && project.exists())
            {
                return project;
            }
        }
        return null;
    }
    
    /**
     * Reads the settings from the files and applies them to the project, so they become active.
     * @param proj The {@link IProject} whose settings should be applied.
     * @return <code>false</code> if all went well, else <code>true</code>.
     * @throws CoreException if there was a problem reading or applying the settings.
     */
	private boolean readApplySettings(IProject proj) throws CoreException {
		// Apply runs even when read fails. The result is true if either step failed.
		boolean applyError = !Elite.readSettings(proj);
		applyError = !Elite.applySettings(proj) || applyError;
		
		return applyError;
	}
}

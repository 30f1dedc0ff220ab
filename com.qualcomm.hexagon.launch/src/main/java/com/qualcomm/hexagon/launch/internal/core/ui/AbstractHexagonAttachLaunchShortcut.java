package com.qualcomm.hexagon.launch.internal.core.ui;

import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;
import com.qualcomm.hexagon.launch.LaunchMessages;
import com.qualcomm.hexagon.launch.LaunchUtils;
import com.qualcomm.ide.core.IDECorePlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.debug.core.CDebugCorePlugin;
import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.cdt.debug.core.ICDebugConfiguration;
import org.eclipse.cdt.debug.ui.CDebugUIPlugin;
import org.eclipse.cdt.debug.ui.ICDebuggerPage;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Launch shortcut that picks an executable from the selection, then creates, reuses or asks for a
 * Hexagon launch configuration of its project.
 */
public abstract class AbstractHexagonAttachLaunchShortcut extends HexagonLaunchShortcut {

   /**
    * Recreated on every call to ChooseBinaryAndLaunchConfig. It holds only executables, in
    * selection order and then container order.
    */
   private List<IBinary> binariesFound;

   /**
     * Returns an array of all of the active debugger extensions
     * 
     * @return array of debug configuration extensions
     */
   private ICDebugConfiguration[] getDebugLaunchConfigurations() {
      return CDebugCorePlugin.getDefault().getActiveDebugConfigurations();
   }

   /**
     * Chooses a binary from the list of binaries and its corresponding configuration.
     * Modifies the existing configuration if only one configuration is found.
     * Otherwise, if more than one configuration is found current configuration is
     * modified based on chosen binary and configuration. If no configuration
     * is found a new configuration is created.
     * 
     * @param selections available elements
     * @param mode Run mode
     * @return selected launch configuration
     */
   @Override
   protected ILaunchConfiguration ChooseBinaryAndLaunchConfig(Object[] selections, String mode, IProgressMonitor monitor) {
      IResource res;
      IBinary binaryToLaunch = null;
      IProject project = null;
      ICProject cProject = null;
      binariesFound = new ArrayList<IBinary>();

      // Total work is selections.length + 1: one unit per selection in the loop plus one at the
      // end. The single-binary path reports only 1 unit.
      monitor.beginTask("Choose binary and corresponding configuration to launch...", //$NON-NLS-1$
            selections.length + 1);

      // A lone IBinary is used as is, with no scan. In that case binariesFound stays empty.
      if (selections.length == 1 && (selections[0] instanceof IBinary))
      {
         binaryToLaunch = (IBinary) selections[0];
         cProject = binaryToLaunch.getCProject();
         project = cProject.getProject();
         monitor.worked(1);
      }
      else { //Other cases
         for (int selIndex = 0; selIndex < selections.length; selIndex++) {
            if (selections[selIndex] instanceof IAdaptable) {
               // A selection that has no IResource adapter, or whose project is not a C project,
               // is skipped and the scan goes on.
               res = ((IAdaptable) selections[selIndex]).getAdapter(IResource.class);
               if (res == null) {
                  continue;
               }
               
               cProject = CoreModel.getDefault().create(res.getProject());
               if (cProject == null) {
                  continue;
               }

               // project tracks the last C project seen. It is overwritten below if any executable
               // was found.
               project = cProject.getProject();

               try {
                  IBinary[] binsFound = cProject.getBinaryContainer().getBinaries();
                  for (int binIndex = 0; binIndex < binsFound.length; binIndex++) {
                     if (binsFound[binIndex].isExecutable()) {
                        binariesFound.add(binsFound[binIndex]);
                     }
                  }
               }
               catch (CModelException e) {
                  // A model failure for one project is logged and the scan continues. That project
                  // adds no binaries.
                  HexagonLaunchPlugin.log(e);
               }
            }
            monitor.worked(1);
         }
         if (binariesFound.size() != 0) {
            // The first executable found wins. With several projects selected, project becomes
            // that binary's project, not the last one scanned.
            binaryToLaunch = binariesFound.get(0);
            cProject = binaryToLaunch.getCProject();
            project = cProject.getProject();
         }
         monitor.worked(1);
      }

      if (project == null) {
         return null;
      }

      List<ILaunchConfiguration> configsApplicable = null;
      try {

         // choose the appropriate launch configuration from the selection.
         // Narrow to only Hexagon configurations
         ILaunchConfiguration[] hexLaunchConfigurations = getHexLaunchConfigurationsForHexagon();
         if (hexLaunchConfigurations == null) {
            return null;
         }
         configsApplicable = new ArrayList<ILaunchConfiguration>(hexLaunchConfigurations.length);
         IProject projectHandle;

         for (int index = 0; index < hexLaunchConfigurations.length; index++) {
            projectHandle = LaunchUtils.getProject(hexLaunchConfigurations[index]);
            // Only configurations mapped to a project with the same name are kept. Configurations
            // without a project never match.
            if (projectHandle != null && projectHandle.getName() != null && projectHandle.getName().equals(project.getName())) {
               configsApplicable.add(hexLaunchConfigurations[index]);
            }
         }
      }
      catch (CoreException e) {
         HexagonLaunchPlugin.log(e);
         return null;
      }

      ILaunchConfiguration newLaunchConfig = null;

      /* Scenario 1:
       * A new configuration is created 
       * if no configuration for the project exists.*/
      if (configsApplicable == null || configsApplicable.size() <= 0) {
         boolean debugConfigFound = false;
         ICDebugConfiguration debugConfig = null;
         ICDebugConfiguration[] activeDebugConfigs = getDebugLaunchConfigurations();
         int index = 0;
         // Find the appropriate extension
         for (index = 0; index < activeDebugConfigs.length; index++) {
            String platform = activeDebugConfigs[index].getPlatform();
            if (activeDebugConfigs[index].supportsMode(ILaunchManager.RUN_MODE) && (platform.equals(Platform.getOS()) || platform.equals("*"))) { //$NON-NLS-1$
               if (activeDebugConfigs[index].getName().toLowerCase().equals("gdbserver")) { //$NON-NLS-1$
                  debugConfigFound = true;
                  debugConfig = activeDebugConfigs[index];
               }
            }
         }

         ILaunchConfigurationWorkingCopy wc = null;
         ICDebuggerPage debuggerPage = null;

         // Without an active gdbserver extension nothing is created and null is returned.
         if (debugConfigFound) {
            try {
               // The launch manager makes the C project's element name unique, adding a numbered
               // suffix if a configuration with that name exists.
               wc = getHexLaunchConfigurationType().newInstance(null,
                     DebugPlugin.getDefault().getLaunchManager().generateUniqueLaunchConfigurationNameFrom(cProject.getElementName()));
               // Without a binary the program name stays unset and must be filled in by the user.
               if (binaryToLaunch != null) {
                  wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, binaryToLaunch.getResource().getProjectRelativePath().toString());
               }
               wc.setAttribute("org.eclipse.cdt.launch.ATTR_BUILD_BEFORE_LAUNCH_ATTR", 2);
               // Setting a null value removes the attribute.
               wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY, (String) null);
               wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, project.getName());
               wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_START_MODE, ICDTLaunchConfigurationConstants.DEBUGGER_MODE_RUN);
               wc.setAttribute("defaultGdbCommand", "hexagon-lldb-mi");
               wc.setAttribute("org.eclipse.cdt.dsf.gdb.DEBUG_NAME", "hexagon-lldb-mi");
               // The debugger id, command and name all carry the same value. The debugger tab's
               // performApply also writes these three together, so keep them in step.
               wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_ID, "hexagon-lldb-mi");

               //Setting the build configuration id for the project for proper launch of the application
               wc.setAttribute(
                     ICDTLaunchConfigurationConstants.ATTR_PROJECT_BUILD_CONFIG_ID_ATTR,
                     CCorePlugin.getDefault().getProjectDescription(project).getActiveConfiguration().getId());

               //Attributes to Enable setting Breakpoint at main after loading the program
               wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_STOP_AT_MAIN, true);
               wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_STOP_AT_MAIN_SYMBOL, "main"); //$NON-NLS-1$

               ArrayList<String> appSOPathDataList = new ArrayList<String>(0);

               // Setting the SOLIB_PATH from HexagonSharedObjects file if exists and SOLIB_PATH is empty 
               wc.setAttribute("org.eclipse.cdt.dsf.gdb.SOLIB_PATH", appSOPathDataList);
               // A new working copy has no SOLIB_FILE, so the "" default applies and the file is
               // picked up whenever the project folder holds HexagonSharedObjects.txt.
               String solibFile = wc.getAttribute("com.qualcomm.hexagon.launch.SOLIB_FILE", new String(""));
               if (solibFile.equals("") && project != null) {
                  File hexagonSharedObjectsFile = new File(project.getLocation().append("HexagonSharedObjects.txt").toOSString());
                  if (hexagonSharedObjectsFile.exists()) {
                     wc.setAttribute("com.qualcomm.hexagon.launch.SOLIB_FILE", hexagonSharedObjectsFile.getAbsolutePath());
                  }
               }

               try {
                  if (IDECorePlugin.isPropertyAvailable("Hexagon", project,
                        "EnableRTOS")) {

                     String enableRTOS = (String) IDECorePlugin.getProperty("Hexagon", project,
                           "EnableRTOS").getValue();

                     // Boolean.valueOf enables RTOS only for "true" in any case. A null value
                     // gives false.
                     if (Boolean.valueOf(enableRTOS)) {
                        // The default gives MISC_FLAGS "--rtos osam.cfg". A present
                        // OSAMConfigFilename property replaces the name even when it is empty.
                        String osamcfgFile = "osam.cfg"; //$NON-NLS-1$
                        // Use the user specified rtos cfg file name from the Hexagon project properties configured by the user.
                        if (IDECorePlugin.isPropertyAvailable("Hexagon", project,
                              "OSAMConfigFilename")) {
                           osamcfgFile = (String) IDECorePlugin.getProperty("Hexagon", project,
                                 "OSAMConfigFilename").getValue();
                        }

                        // Enable rtos in the launch configuration with the chosen rtos configuration file.
                        wc.setAttribute("com.qualcomm.hexagon.launch.MISC_FLAGS", "--rtos " + osamcfgFile);
                     }
                  }
               }
               catch (com.qualcomm.ide.core.exceptions.CoreException e1) {
                  // Project properties unavailable; rtos stays disabled.
               }

               wc.setMappedResources(new IResource[] { project });

               debuggerPage = CDebugUIPlugin.getDefault().getDebuggerPage(debugConfig.getID());
               // setDefaults runs after every attribute above, so any attribute it writes takes
               // precedence.
               debuggerPage.setDefaults(wc);
               if (wc != null) {
                  newLaunchConfig = wc.doSave();
               }
            }
            catch (CoreException e) {
               HexagonLaunchPlugin.log(e);
               return null;
            }
         }
      }
      /* Scenario 2:
      * If a single configuration exists, launch with it,
      * setting the program name from the binary if it has none.
      */
      else if (configsApplicable.size() == 1) {
         newLaunchConfig = configsApplicable.get(0);
         try {
            ILaunchConfigurationWorkingCopy wc = newLaunchConfig.getWorkingCopy();
            // An existing program name is kept. The binary fills it in only when the attribute is
            // absent, not when it is present but empty.
            if (wc.hasAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME)) {
               String progName = wc.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, "");
               if (progName != null && progName.length() > 0 && progName != "") {
                  wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, progName);
               }
            }
            else {
               // Check if the binary is present or not. 
               if (binaryToLaunch != null) {
                  wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, binaryToLaunch.getResource().getProjectRelativePath().toString());
               }
            }

            if (wc != null) {
               // The configuration is saved even when nothing changed.
               newLaunchConfig = wc.doSave();
            }
         }
         catch (CoreException e1) {
            HexagonLaunchPlugin.log(e1);
            return null;
         }
      }
      /* Scenario 3:
      * If more than one configuration exists,
      * we display dialog to choose one of the configurations.
      */
      else {
         // The dialog allows a single choice. Cancel returns null and ends the shortcut without
         // launching.
         newLaunchConfig = displayDialog(configsApplicable.toArray(new ILaunchConfiguration[configsApplicable.size()]),
               DebugUITools.newDebugModelPresentation(), mode, LaunchMessages.LaunchShortcut_LaunchConfigSelection, true);
         if (newLaunchConfig == null) {
            return null;
         }
         // Update the program name in the selected configuration.
         try {
            ILaunchConfigurationWorkingCopy wc = newLaunchConfig.getWorkingCopy();
            if (wc.hasAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME)) {
               String progName = wc.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, "");
               if (progName != null && progName.length() > 0 && progName != "") {
                  wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, progName);
               }
            }
            else if (binaryToLaunch != null) {
               wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, binaryToLaunch.getResource().getProjectRelativePath().toString());
            }

            if (wc != null) {
               newLaunchConfig = wc.doSave();
            }
         }
         catch (CoreException e1) {
            HexagonLaunchPlugin.log(e1);
            return null;
         }
      }
      // Null when no gdbserver extension is active, when the dialog is cancelled, or after any
      // CoreException.
      return newLaunchConfig;
   }

   /**
    * Display dialog to choose from elements in the given array
    * @param list the list to choose from
    * @param provider the label provider for the given list
    * @param mode the launch mode
    * @param title the title to display at the top of the dialog
    * @return the chosen element or <code>null</code> if no selection is made
    */
   private <V> V displayDialog(V[] list, ILabelProvider provider, String mode, String title, boolean LaunchConfigFlag) {
      // The provider is disposed on both paths, so it must not be reused after this call. The
      // caller passes a fresh presentation each time.
      ElementListSelectionDialog selectionDlg = new ElementListSelectionDialog(HexagonLaunchPlugin.getShell(), provider);
      selectionDlg.setElements(list);
      selectionDlg.setTitle(title);
      selectionDlg.setMessage(getMessageString(mode, LaunchConfigFlag));
      selectionDlg.setMultipleSelection(false);
      if (selectionDlg.open() != Window.OK) {
         provider.dispose();
         return null;
      }
      provider.dispose();
      // The unchecked cast holds because only elements of list are offered.
      return (V) selectionDlg.getFirstResult();
   }

   /**
    * Returns the binaries found for the project.
    * @return the executable binaries found
    */
   public List<IBinary> getBinariesFound() {
      // Returns the live list, not a copy. It is null before the first choice and empty when a
      // lone binary was selected.
      return binariesFound;
   }
}

/*
 * Turns an editor input or a workbench selection into a launch configuration of the Hexagon
 * application launch type, then starts it. Each launch entry point hands its objects to
 * ChooseBinaryAndLaunchConfig. That method first settles on one executable binary, either the
 * selected one or one found in the selected resources' projects, asking the user when several are
 * found. It then gathers the saved configurations whose project matches the binary's project. With
 * no match it builds and saves a new configuration, but only when a run-capable "gdbserver"
 * debugger configuration exists; with one match it reuses it; with several it asks the user.
 * launchQHT adds unit-test attributes to a resolved configuration before launching it.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;
import com.qualcomm.hexagon.launch.LaunchMessages;
import com.qualcomm.hexagon.launch.LaunchUtils;
import com.qualcomm.ide.core.IDECorePlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.debug.core.CDebugCorePlugin;
import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.cdt.debug.core.ICDebugConfiguration;
import org.eclipse.cdt.debug.ui.CDebugUIPlugin;
import org.eclipse.cdt.debug.ui.ICDebuggerPage;
import org.eclipse.cdt.dsf.gdb.IGDBLaunchConfigurationConstants;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.ui.CElementLabelProvider;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchDelegate;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchShortcut2;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.TwoPaneElementSelector;

/**
 * Hexagon Launch Shortcut
 *
 */
public class HexagonLaunchShortcut implements ILaunchShortcut2 {

    /* (non-Javadoc)
     * @see org.eclipse.debug.ui.ILaunchShortcut#launch(org.eclipse.ui.IEditorPart, java.lang.String)
     */
    @Override
    public void launch(final IEditorPart editor, final String mode) {

        IProgressMonitor monitor;
        final ILaunchConfiguration config;

        monitor = new NullProgressMonitor();
        // The editor input is wrapped as a one-element selection; a null result means the user
        // cancelled or nothing could be resolved, so nothing is launched.
        config = ChooseBinaryAndLaunchConfig(new Object[] { editor.getEditorInput() }, mode, monitor);
        if (config != null)
            DebugUITools.launch(config, mode);
    }

    /**
     * Resolves a configuration exactly as the editor launch does, but hands it to launchQHT, which
     * stamps the test file and parameters on it and itself ignores a null configuration.
     */
    public void launch(final IEditorPart editor, final IFile file, final String mode, final String testParams) {
        IProgressMonitor monitor;
        final ILaunchConfiguration config;

        monitor = new NullProgressMonitor();
        config = ChooseBinaryAndLaunchConfig(new Object[] { editor.getEditorInput() }, mode, monitor);
        launchQHT(config, file, mode, testParams);
    }

    /* (non-Javadoc)
     * @see org.eclipse.debug.ui.ILaunchShortcut#launch(org.eclipse.jface.viewers.ISelection, java.lang.String)
     */
    @Override
    public void launch(final ISelection launchSelections, final String mode) {
        IProgressMonitor monitor;
        final ILaunchConfiguration config;

        monitor = new NullProgressMonitor();
        // Selections that are not structured are silently ignored.
        if (launchSelections instanceof IStructuredSelection) {
            if (launchSelections.isEmpty())
                return;
            // The list's declared element type is not checked at runtime; toArray yields the
            // selected objects themselves as Object[].
            final List<IStructuredSelection> selections = ((IStructuredSelection)launchSelections).toList();
            config = ChooseBinaryAndLaunchConfig(selections.toArray(), mode, monitor);
            if (config != null) {
                DebugUITools.launch(config, mode);
            }
        }
    }

    /**
     * Returns every saved configuration of the Hexagon application type regardless of project;
     * null after a logged CoreException, which the caller treats as a reason to abort.
     */
    protected ILaunchConfiguration[] getHexLaunchConfigurationsForHexagon() {
        try {
            return DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(
                    DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(
                            "com.qualcomm.hexagon.launch.applicationLaunchType"));
        }
        catch (final CoreException e) {
            HexagonLaunchPlugin.log(e);
        }
        return null;
    }

    /**
     * Same type id as the lookup above; used to create the working copy for a brand-new
     * configuration.
     */
    protected ILaunchConfigurationType getHexLaunchConfigurationType() {
        return DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(
                "com.qualcomm.hexagon.launch.applicationLaunchType");
    }

    /**
     * Supplies the debugger configurations that are scanned for a run-capable "gdbserver" entry
     * before a new launch configuration is created.
     */
    private ICDebugConfiguration[] getDebugLaunchConfigurations() {
        return CDebugCorePlugin.getDefault().getActiveDebugConfigurations();
    }

    /**
     * Returns null without launching when no executable is found (after an error dialog), when a
     * dialog is cancelled, when configuration lookup or saving fails, or when no matching
     * configuration exists and no usable "gdbserver" debugger is found (no dialog in that last
     * case). Any configuration it returns has been saved with its program name pointing at the
     * chosen binary.
     */
    protected ILaunchConfiguration ChooseBinaryAndLaunchConfig(final Object[] selections, final String mode,
            final IProgressMonitor monitorIn) {
        IBinary binaryToLaunch = null;
        ILaunchConfiguration[] hexLaunchConfigurations = null;
        List<ILaunchConfiguration> configsApplicable = null;
        ICDebugConfiguration[] activeDebugConfigs = null;
        final IProgressMonitor monitor = monitorIn;

        // One unit per selected object plus one for choosing the binary; for example three
        // selected resources give four units. The direct-binary path reports only one unit.
        monitor.beginTask("Choose binary and corresponding configuration to launch...", selections.length + 1);

        // The direct path is taken only for exactly one selected object that is already an
        // IBinary; anything else is resolved through the owning projects.
        if ((selections.length != 1) || !(selections[0] instanceof IBinary)) {
            // collect only the executable binaries
            final List<IBinary> binariesFound = new ArrayList<>();

            // find out which binaries belong to the projects of the selected resources
            for (int selIndex = 0; selIndex < selections.length; selIndex++) {
                // Objects that are not adaptable are skipped but still count one unit of work.
                if (selections[selIndex] instanceof IAdaptable) {
                    IResource res = ((IAdaptable)selections[selIndex]).getAdapter(IResource.class);
                    if (res == null) {
                        continue;
                    }
                    // Resources in projects without a C model are skipped.
                    final ICProject cProject = CoreModel.getDefault().create(res.getProject());
                    if (cProject == null) {
                        continue;
                    }
                    try {
                        // All binaries of the project are read, but only executables are kept. Two
                        // selected resources in the same project add that project's executables
                        // twice, so a project with one executable yields a list of size 2 and the
                        // chooser dialog opens.
                        final IBinary[] binsFound = cProject.getBinaryContainer().getBinaries();
                        for (int binIndex = 0; binIndex < binsFound.length; binIndex++) {
                            if (binsFound[binIndex].isExecutable()) {
                                binariesFound.add(binsFound[binIndex]);
                            }
                        }
                    }
                    catch (final CModelException e) {
                        // A failure reading one project is logged and the remaining selections are
                        // still scanned.
                        HexagonLaunchPlugin.log(e);
                    }
                }
                monitor.worked(1);
            }

            // With zero executables the user sees an error and the method stops.
            if (binariesFound.size() == 0) {
                MessageDialog.openError(HexagonLaunchPlugin.getShell(), LaunchMessages.LaunchShortcut_Application_Launcher,
                        LaunchMessages.LaunchShortcut_Launch_failed_no_binaries);
                return null;
            } else if (binariesFound.size() > 1) {
                // With several candidates the user picks one; cancelling aborts the whole launch.
                binaryToLaunch =
                        displayTwoPaneDialog(binariesFound.toArray(new IBinary[binariesFound.size()]));
                if (binaryToLaunch == null) {
                    return null;
                }
            } else {
                binaryToLaunch = binariesFound.get(0);
            }
            monitor.worked(1);
        } else {
            binaryToLaunch = (IBinary)selections[0];
            monitor.worked(1);
        }

        try {
            // get available launch configurations
            hexLaunchConfigurations = getHexLaunchConfigurationsForHexagon();
            // Null here only comes from a logged CoreException during the configuration lookup.
            if (hexLaunchConfigurations == null) {
                return null;
            }
            configsApplicable = new ArrayList<>(hexLaunchConfigurations.length);
            for (int index = 0; index < hexLaunchConfigurations.length; index++) {
                final IProject project = LaunchUtils.getProject(hexLaunchConfigurations[index]);
                // Matching is by project name alone, so a configuration made for another binary of
                // the same project also qualifies; its program name is rewritten further down.
                // Configurations without a project never match.
                if ((project != null) && (project.getName() != null) && project.getName().equals(binaryToLaunch.getCProject().getProject().getName())) {
                    configsApplicable.add(hexLaunchConfigurations[index]);
                }
            }
        }
        catch (final CoreException e) {
            // A CoreException anywhere in the matching step is logged and aborts the launch.
            HexagonLaunchPlugin.log(e);
            return null;
        }

        // if no launch configuration available, create a new debug configuration
        ILaunchConfiguration newLaunchConfig = null;
        boolean debugConfigFound = false;
        ICDebugConfiguration debugConfig = null;
        final IProject project = binaryToLaunch.getCProject().getProject();

        // No configuration refers to the binary's project, so a new one has to be built.
        if ((configsApplicable == null) || (configsApplicable.size() <= 0)) {
            // find the Debug Configuration in the LOCAL machine and if not available dont create a configuration.
            activeDebugConfigs = getDebugLaunchConfigurations();
            // The loop does not stop at the first hit, so the last configuration that supports run
            // mode, runs on this OS or on "*", and is named "gdbserver" in any letter case wins.
            // If none qualifies, newLaunchConfig stays null and null is returned.
            for (int index = 0; index < activeDebugConfigs.length; index++) {
                final String platform = activeDebugConfigs[index].getPlatform();
                if (activeDebugConfigs[index].supportsMode(ILaunchManager.RUN_MODE)
                        && (platform.equals(Platform.getOS()) || platform.equals("*")) //$NON-NLS-1$
                        && activeDebugConfigs[index].getName().toLowerCase().equals("gdbserver")) {
                    debugConfigFound = true;
                    debugConfig = activeDebugConfigs[index];
                }
            }


            // Found Debug Configuration in the LOCAL machine so, create a new launch configuration
            // for the selected binary and set its program, project, debugger and start mode
            ILaunchConfigurationWorkingCopy wc = null;
            ICDebuggerPage debuggerPage = null;
            if (debugConfigFound) {
                try {
                    // A null container stores the configuration in workspace metadata; the name is
                    // derived from the C project name and made unique among existing
                    // configurations.
                    wc =
                            getHexLaunchConfigurationType().newInstance(
                                    null,
                                    DebugPlugin.getDefault().getLaunchManager().generateUniqueLaunchConfigurationNameFrom(
                                            binaryToLaunch.getCProject().getElementName()));
                    // The program is stored relative to its project; a binary at Debug/app inside
                    // the project is stored as "Debug/app".
                    wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME,
                            binaryToLaunch.getResource().getProjectRelativePath().toString());
                    wc.setAttribute("org.eclipse.cdt.launch.ATTR_BUILD_BEFORE_LAUNCH_ATTR", 2);
                    // Passing null clears the working-directory attribute.
                    wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY, (String)null);
                    wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME,
                            binaryToLaunch.getCProject().getElementName());
                    wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_START_MODE,
                            ICDTLaunchConfigurationConstants.DEBUGGER_MODE_RUN);

                    try {
                        // Detects whether the project builds with an LLVM toolchain and picks the
                        // launch delegate and debugger attributes to match. Any exception in this
                        // block, including an index error or a null toolchain, drops to the catch
                        // below, which applies the same debugger name.
                        final IConfiguration[] configs =
                                ManagedBuildManager.getBuildInfo(binaryToLaunch.getCProject().getProject())
                                .getManagedProject().getConfigurations();
                        String oldToolchainIDString = "";
                        String artefactID = "";
                        // Only the first build configuration is read. With no configurations both
                        // strings stay empty, lastIndexOf returns -1, and the substring call
                        // throws into the catch.
                        for (final IConfiguration conf : configs) {
                            //Get first configuration, toolchain id
                            artefactID = conf.getBuildArtefactType().getId();
                            oldToolchainIDString = conf.getToolChain().getId();
                            break;
                        }
                        // Drops the last dot segment, so "a.b.c.123" becomes "a.b.c" and any
                        // extension toolchain whose id contains that prefix counts as the same
                        // toolchain.
                        oldToolchainIDString = oldToolchainIDString.substring(0, oldToolchainIDString.lastIndexOf("."));
                        final IToolChain[] allToolchains =
                                ManagedBuildManager.getExtensionsToolChains("org.eclipse.cdt.build.core.buildArtefactType",
                                        artefactID, false);
                        IToolChain currentToolChain = null;
                        for (final IToolChain tc : allToolchains) {
                            if (tc.getId().contains(oldToolchainIDString)) {
                                // Found correct toolchain Id
                                currentToolChain = tc;
                                break;
                            }
                        }
                        // A null currentToolChain (no prefix match) throws here and is handled by
                        // the catch below.
                        final boolean toolchain = currentToolChain.getName().toLowerCase().contains("llvm");
                        final Set<String> modes = new HashSet<>();
                        modes.add(mode);
                        // Delegates are requested for a set holding only the current mode, and the
                        // preferred delegate is recorded for that same set.
                        final ILaunchDelegate[] allDelegates = wc.getType().getDelegates(modes);
                        boolean preferredDelegateSet = false;
                        // The loop never breaks, so when several delegates match, the last one
                        // processed becomes the preferred delegate. Both branches write the same
                        // debugger name; only the LLVM branch also turns non-stop mode off.
                        for (final ILaunchDelegate ld : allDelegates) {
                            if (toolchain && (ld.getId().toLowerCase().equals("com.qualcomm.hexagon.launch.localclldbdebuglaunch") ||
                                    ld.getId().equals("com.qualcomm.hexagon.launch.localCLaunch"))) {
                                final String debuggerName = "hexagon-lldb-mi";
                                wc.setAttribute("defaultGdbCommand", debuggerName);
                                wc.setAttribute(IGDBLaunchConfigurationConstants.ATTR_DEBUG_NAME, debuggerName);
                                wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_ID, debuggerName);
                                wc.setAttribute(IGDBLaunchConfigurationConstants.ATTR_NON_STOP, false);
                                wc.setPreferredLaunchDelegate(modes, ld.getId());
                                preferredDelegateSet = true;
                            } else if (!toolchain &&
                                    (ld.getId().toLowerCase().contains("com.qualcomm.hexagon.launch.localcdebuglaunch") || ld.getId().equals("com.qualcomm.hexagon.launch.localCLaunch"))) {
                                wc.setAttribute("defaultGdbCommand", "hexagon-lldb-mi");
                                wc.setAttribute(IGDBLaunchConfigurationConstants.ATTR_DEBUG_NAME, "hexagon-lldb-mi");
                                wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_ID, "hexagon-lldb-mi");
                                wc.setPreferredLaunchDelegate(modes, ld.getId());
                                preferredDelegateSet = true;
                            }
                        }
                        // When no delegate matched, the debugger attributes are still written but
                        // no preferred delegate is recorded.
                        if (!preferredDelegateSet) {
                            wc.setAttribute("defaultGdbCommand", "hexagon-lldb-mi");
                            wc.setAttribute(IGDBLaunchConfigurationConstants.ATTR_DEBUG_NAME, "hexagon-lldb-mi");
                            wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_ID, "hexagon-lldb-mi");
                        }

                    } catch (final Exception e) {
                        //If something goes wrong, than defaults to LLDB
                        wc.setAttribute("defaultGdbCommand", "hexagon-lldb-mi");
                        wc.setAttribute(IGDBLaunchConfigurationConstants.ATTR_DEBUG_NAME, "hexagon-lldb-mi");
                        wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_ID, "hexagon-lldb-mi");
                        // The warning shows the exception message, and creation continues with the
                        // attributes already set.
                        MessageDialog.openWarning(Display.getDefault().getActiveShell(),
                                "Problem occured trying to read project configurations", e.getMessage());
                    }

                    // Records the project's active build configuration id in the launch
                    // configuration.
                    final String buildId =
                            CCorePlugin.getDefault().getProjectDescription(project).getActiveConfiguration().getId();
                    wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_BUILD_CONFIG_ID, buildId);
                    wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_STOP_AT_MAIN, true);
                    wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_STOP_AT_MAIN_SYMBOL, "main");
                    // Starts from an empty shared-library search path.
                    wc.setAttribute(IGDBLaunchConfigurationConstants.ATTR_DEBUGGER_SOLIB_PATH, new ArrayList<String>(0));
                    // On a fresh working copy the attribute is normally unset, so the empty
                    // default comes back and the file lookup below runs.
                    final String solibFile = wc.getAttribute("com.qualcomm.hexagon.launch.SOLIB_FILE", "");
                    if (solibFile.equals("") && (project != null)) {
                        // A HexagonSharedObjects.txt in the project's root folder is recorded by
                        // absolute path, but only if it exists on disk.
                        final File hexagonSharedObjectsFile =
                                new File(project.getLocation().append("HexagonSharedObjects.txt").toOSString());
                        if (hexagonSharedObjectsFile.exists())
                            wc.setAttribute("com.qualcomm.hexagon.launch.SOLIB_FILE", hexagonSharedObjectsFile.getAbsolutePath());
                    }
                    try {
                        // Boolean.valueOf accepts only "true" in any letter case, so any other
                        // property value leaves RTOS flags off.
                        if (IDECorePlugin.isPropertyAvailable("Hexagon", project, "EnableRTOS")) {
                            final String enableRTOS =
                                    (String)IDECorePlugin.getProperty("Hexagon", project,
                                            "EnableRTOS").getValue();
                            if (Boolean.valueOf(enableRTOS)) {
                                // The property can override the default file name; with the
                                // default, the flags read "--rtos osam.cfg".
                                String osamcfgFile = "osam.cfg";
                                if (IDECorePlugin.isPropertyAvailable("Hexagon", project,
                                        "OSAMConfigFilename")) {
                                    osamcfgFile =
                                            (String)IDECorePlugin.getProperty("Hexagon", project,
                                                    "OSAMConfigFilename").getValue();
                                }
                                // Any failure reading the project properties is swallowed, and the
                                // configuration is saved without RTOS flags.
                                wc.setAttribute("com.qualcomm.hexagon.launch.MISC_FLAGS", "--rtos " + osamcfgFile);
                            }
                        }
                    }
                    catch (final com.qualcomm.ide.core.exceptions.CoreException e) {
                    }
                    // Associates the configuration with the binary's project.
                    wc.setMappedResources(new IResource[] { binaryToLaunch.getResource().getProject() });

                    // The debugger page's defaults are applied last, so any attribute it writes
                    // replaces the value set above.
                    debuggerPage = CDebugUIPlugin.getDefault().getDebuggerPage(debugConfig.getID());
                    debuggerPage.setDefaults(wc);
                    if (wc != null) {
                        // doSave persists the working copy and returns the saved configuration
                        // that the caller launches.
                        newLaunchConfig = wc.doSave();
                    }
                }
                catch (final CoreException e) {
                    // A failure during creation is logged and aborts the launch.
                    HexagonLaunchPlugin.log(e);
                    return null;
                }
            }
        }
        else {
            // Found Launch Configuration
            if (configsApplicable.size() == 1) {
                // use the available launch configuration
                newLaunchConfig = configsApplicable.get(0);
                try {
                    // Reuses the only matching configuration, points it at the chosen binary, and
                    // saves it; the saved copy is what gets returned.
                    final ILaunchConfigurationWorkingCopy wc = newLaunchConfig.getWorkingCopy();
                    // point the configuration at the selected binary
                    wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, binaryToLaunch.getResource().getProjectRelativePath().toString());
                    if (wc != null) {
                        newLaunchConfig = wc.doSave();
                    }
                }
                catch (final CoreException e) {
                    HexagonLaunchPlugin.log(e);
                    return null;
                }
            }
            else {
                // Several configurations match, so the user picks one from a list labelled by the
                // debug model presentation, with a prompt worded for choosing a launch
                // configuration.
                newLaunchConfig =
                        displayDialog(configsApplicable.toArray(new ILaunchConfiguration[configsApplicable.size()]),
                                DebugUITools.newDebugModelPresentation(), mode,
                                LaunchMessages.LaunchShortcut_LaunchConfigSelection, true);
                if (newLaunchConfig == null) {
                    // Cancelling the list aborts the launch.
                    return null;
                }
                try {
                    // The chosen configuration is repointed at the selected binary and saved, just
                    // as in the single-match case.
                    final ILaunchConfigurationWorkingCopy wc = newLaunchConfig.getWorkingCopy();
                    // point the configuration at the selected binary
                    wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, binaryToLaunch.getResource().getProjectRelativePath().toString());
                    if (wc != null) {
                        newLaunchConfig = wc.doSave();
                    }
                }
                catch (final CoreException e) {
                    HexagonLaunchPlugin.log(e);
                    return null;
                }
            }
        }
        return newLaunchConfig;
    }

    /**
     * Shows a single-choice list and returns the first selected element, cast unchecked to V, or
     * null on cancel. The label provider is disposed on both paths, so a caller must not reuse it.
     */
    @SuppressWarnings("unchecked")
    private <V> V displayDialog(final V[] list, final ILabelProvider provider, final String mode, final String title, final boolean LaunchConfigFlag) {
        final ElementListSelectionDialog selectionDlg =
                new ElementListSelectionDialog(HexagonLaunchPlugin.getShell(), provider);
        selectionDlg.setElements(list);
        selectionDlg.setTitle(title);
        selectionDlg.setMessage(getMessageString(mode, LaunchConfigFlag));
        selectionDlg.setMultipleSelection(false);
        if (selectionDlg.open() == Window.OK) {
            provider.dispose();
            return (V)selectionDlg.getFirstResult();
        }
        provider.dispose();
        return null;
    }

    /**
     * The upper list labels binaries by file name; the lower list tells apart binaries with the
     * same file name by CPU, byte order and full path. Returns null on cancel.
     */
    @SuppressWarnings("restriction")
    private IBinary displayTwoPaneDialog(final IBinary[] list) {

        // Set the label provider for the upper (binaries) list
        final ILabelProvider labelProvider = new CElementLabelProvider() {
            @Override
            public String getText(final Object element) {
                if (element instanceof IBinary) {
                    // A binary at /p/Debug/app is shown as "app".
                    return ((IBinary)element).getPath().lastSegment();
                }
                return super.getText(element);
            }

            @Override
            public Image getImage(final Object element) {
                if ( !(element instanceof ICElement)) {
                    return super.getImage(element);
                }
                final ICElement celement = (ICElement)element;
                // Executable C binaries get the run icon; everything else keeps the standard C
                // element image.
                if ( (celement.getElementType() == ICElement.C_BINARY) && ((IBinary)celement).isExecutable()) {
                    return DebugUITools.getImage("IMG_ACT_RUN");
                }

                return super.getImage(element);
            }
        };

        // Set the label provider for the lower (flavor) list
        final ILabelProvider qualifierLabelProvider = new CElementLabelProvider() {
            @Override
            public String getText(final Object element) {
                if (element instanceof IBinary) {
                    final IBinary bin = (IBinary)element;
                    String binaryName = "";
                    // For example, a little-endian binary whose CPU reads "hexagon" at
                    // /p/Debug/app is shown as "hexagonle - /p/Debug/app".
                    binaryName += bin.getCPU() + (bin.isLittleEndian() ? "le" : "be") + " - ";
                    binaryName += bin.getPath().toString();
                    return binaryName;
                }
                return super.getText(element);
            }
        };

        final TwoPaneElementSelector twoPaneElementSelectorDialog =
                new TwoPaneElementSelector(HexagonLaunchPlugin.getShell(), labelProvider, qualifierLabelProvider);

        twoPaneElementSelectorDialog.setElements(list);
        twoPaneElementSelectorDialog.setMessage("Choose Program to run");
        twoPaneElementSelectorDialog.setTitle("Program Selection");
        twoPaneElementSelectorDialog.setUpperListLabel(LaunchMessages.Launch_common_BinariesColon);
        twoPaneElementSelectorDialog.setLowerListLabel(LaunchMessages.Launch_common_QualifierColon);
        twoPaneElementSelectorDialog.setMultipleSelection(false);
        if (twoPaneElementSelectorDialog.open() == Window.OK) {
            return (IBinary)twoPaneElementSelectorDialog.getFirstResult();
        }
        return null;
    }

    protected String getMessageString(final String mode, final boolean launchConfigFlag) {
        // The unbraced else chain belongs to the inner if, so a true flag always returns from this
        // branch and the code below runs only for a false flag. Modes other than debug and run get
        // the invalid-mode message.
        if (launchConfigFlag)
            if (mode.equals(ILaunchManager.DEBUG_MODE))
                return LaunchMessages.LaunchShortcut_ChooseLaunchConfigToDebug;
            else if (mode.equals(ILaunchManager.RUN_MODE))
                return LaunchMessages.LaunchShortcut_ChooseLaunchConfigToRun;
            else
                return LaunchMessages.LaunchShortcut_Invalid_launch_mode;
        if (mode.equals(ILaunchManager.DEBUG_MODE))
            return LaunchMessages.LaunchShortcut_ChooseLocalAppToDebug;
        else if (mode.equals(ILaunchManager.RUN_MODE))
            return LaunchMessages.LaunchShortcut_ChooseLocalAppToRun;
        else
            return LaunchMessages.LaunchShortcut_Invalid_launch_mode;
    }

    /**
     * Does nothing for a null configuration. If saving the test attributes throws, the error is
     * logged and the configuration as it was passed in is still launched, because config is
     * replaced only after doSave succeeds.
     */
    public void launchQHT(ILaunchConfiguration config, final IFile file, final String mode, final String testParams) {
        if (config != null) {
            try {
                final ILaunchConfigurationWorkingCopy workingCopy = config.getWorkingCopy();
                // Marks the run as an active unit-test run and records the test file's filesystem
                // path, name and parameters.
                workingCopy.setAttribute("com.qualcomm.hexagon.launch.UNIT_TEST_RUN_STATUS", "Active");
                workingCopy.setAttribute("com.qualcomm.hexagon.launch.UNIT_TEST_FILE_PATH", file.getRawLocation().toOSString());
                workingCopy.setAttribute("com.qualcomm.hexagon.launch.UNIT_TEST_FILE_NAME", file.getName());
                workingCopy.setAttribute("com.qualcomm.hexagon.launch.UNIT_TEST_FILE_PARAMS", testParams);
                config = workingCopy.doSave();
            }
            catch (final CoreException e) {
                HexagonLaunchPlugin.log(e);
            }
            DebugUITools.launch(config, mode);
        }
    }

    /**
     * Every ILaunchShortcut2 query below returns null, whatever the selection or editor.
     */
    @Override
    public IResource getLaunchableResource(final ISelection selection) {
        return null;
    }

    @Override
    public IResource getLaunchableResource(final IEditorPart editorpart) {
        return null;
    }

    @Override
    public ILaunchConfiguration[] getLaunchConfigurations(final ISelection selection) {
        return null;
    }

    @Override
    public ILaunchConfiguration[] getLaunchConfigurations(final IEditorPart editorpart) {
        return null;
    }
}

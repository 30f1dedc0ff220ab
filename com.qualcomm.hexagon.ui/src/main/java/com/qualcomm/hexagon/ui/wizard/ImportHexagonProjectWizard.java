/*
 * An import wizard that turns an existing folder into a Hexagon project of a chosen build artefact
 * type. The constructor collects the selectable project types from the CDT build properties
 * extension point, init captures any preset field values from the selection, and addPages hands
 * those values to the single wizard page. On finish the container runs run, which calls
 * importProject to create the project, add the Hexagon nature and set the tools, SDK and processor
 * properties, storing the result in hexImpProj. For types other than exe, commonLib and maked,
 * postFinish then adds the Elite nature and applies its settings, with up to three retries. The
 * wizard then offers to switch to the Hexagon perspective and reveals the project.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.internal.core.NewHexagonProjectManager;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.UIImages;
import com.qualcomm.hexagon.ui.UIMessages;
import com.qualcomm.hexagon.ui.internal.helpers.ModifyProjectFileIfReadOnly;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

@SuppressWarnings("restriction")
public class ImportHexagonProjectWizard extends BasicNewResourceWizard implements IImportWizard,
        IRunnableWithProgress {
    /**
     * Set by importProject and read afterwards by postFinish and by selectAndReveal in
     * performFinish; it is null when creation failed or when the project was removed after the
     * Hexagon nature could not be added.
     */
    private IProject hexImpProj = null;
    private ImportHexagonProjectWizardPage fIWizardPage;

    public static final String WindowTitle = UIMessages.ImportHexagonProjectWizard_Window_Title;
    IStructuredSelection selection;
    IWorkbench workbench;
    public String HexToolsLoc;
    public String HexSDKLoc;
    public boolean defaultTools;

    /**
     * Filled once in the constructor in extension registry order; combo selection indexes and
     * build artefact ids are both looked up in this list, so its order must match the combo's
     * entries.
     */
    List<projectType> projectTypeList = new ArrayList<>();
    /**
     * Set to true by init only when the selection is non-empty and every element was read as a
     * String; passed to the page together with populateValues in addPages, so init has to run
     * before addPages.
     */
    private boolean populateFields;
    private ArrayList<String> populateValues = new ArrayList<>();

    /**
     * Holds the name and id of a project type.
     *
     */
    class projectType {
        String typeName;
        String typeId;

        public projectType(final String name, final String id) {
            typeName = name;
            typeId = id;
        }

        // --- Combo box calls toString() method on the object to display data.
        @Override
        public String toString() {
            return typeName;
        }

        public String getName() {
            return typeName;
        }

        public void setName(final String name) {
            typeName = name;
        }

        public String getTypeID() {
            return typeId;
        }

        public void setTypeID(final String id) {
            typeId = id;
        }

    }

    /**
     * Constructor of ImportHexagonProjectWizard
     */
    public ImportHexagonProjectWizard() {
        super();
        populateFields = false;
        setWindowTitle(UIMessages.ImportProject_WindowTitle);
        setNeedsProgressMonitor(true);

        // retrieving a data from the extension point.
        final IExtensionPoint buildPropertiesPoint = Platform.getExtensionRegistry().getExtensionPoint(
                "org.eclipse.cdt.managedbuilder.core", "buildProperties"); //$NON-NLS-1$

        // find the project types
        if (buildPropertiesPoint != null) {
            // Only propertyValue elements whose id starts with the Hexagon build core prefix
            // become project types; other build properties contributed by CDT or other plug-ins
            // are skipped.
            final IConfigurationElement[] elements = buildPropertiesPoint.getConfigurationElements();

            for (final IConfigurationElement element : elements) {
                if (element.getName().equals("propertyValue")) { //$NON-NLS-1$
                    final String id = element.getAttribute("id");
                    if (id != null) {
                        if (id.startsWith("com.qualcomm.hexagon.build.core")) {
                            // The name attribute is not checked, so a type without one shows as
                            // null in the combo because toString returns typeName.
                            projectTypeList.add(new projectType(element.getAttribute("name"), //$NON-NLS-1$
                                    element.getAttribute("id"))); //$NON-NLS-1$
                        }
                    }
                }
            }
        }

    }

    @Override
    public void init(final IWorkbench workbench, final IStructuredSelection selection) {
        try {
            // Each selected element is cast to String and stored at the next index, so
            // populateValues keeps the selection order. If a cast fails part way, the entries
            // already added remain, but populateFields stays false.
            if (!selection.isEmpty()) {
                final Iterator<?> i = selection.iterator();
                String selString = null;
                int count = 0;
                while (i.hasNext()) {
                    selString = (String) i.next();
                    populateValues.add(count, selString);
                    count++;
                }
                populateFields = true;
            }
        } catch (final Exception e) {
            // a selection that cannot be read leaves the fields unpopulated
        }
        super.init(workbench, selection);
        this.workbench = workbench;
        this.selection = selection;
    }

    @Override
    public void addPages() {
        fIWizardPage = new ImportHexagonProjectWizardPage(UIMessages.ImportProject_WindowTitle,
                UIMessages.ImportProject_ImportHexagonProject, UIImages.DESC_WIZARD_BANNER_IMPORT, populateFields,
                populateValues);
        fIWizardPage.setDescription(UIMessages.ImportProject_ImportHexagonProject);
        addPage(fIWizardPage);
    }

    @Override
    public boolean performFinish() {
        preFinish();
        try {
            // fork is false, so run executes in the UI thread, and the true flag makes the
            // operation cancelable. After an error is reported, finishing still goes on to the
            // perspective check and the wizard closes, since true is always returned.
            getContainer().run(false, true, this);
        } catch (final InvocationTargetException e) {
            MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
            HexagonUIPlugin.log(e);
        } catch (final InterruptedException e) {
            MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
            HexagonUIPlugin.log(e);
        }

        // --- For exe, commonLib and maked projects do not call post finish method
        final int projectTypeIndex = fIWizardPage.combo.getSelectionIndex();
        // The combo index must refer to an entry of projectTypeList, so a type has to be selected.
        // Exe, commonLib and maked projects skip postFinish, so no Elite nature or Elite settings
        // are applied to them.
        if (!(projectTypeList.get(projectTypeIndex).getTypeID()
                .equals("com.qualcomm.hexagon.build.core.buildArtefactType.exe"))
                && !(projectTypeList.get(projectTypeIndex).getTypeID()
                        .equals("com.qualcomm.hexagon.build.core.buildArtefactType.commonLib"))
                && !(projectTypeList.get(projectTypeIndex).getTypeID()
                        .equals("com.qualcomm.hexagon.build.core.buildArtefactType.maked"))) {
            postFinish();
        }

        // When the active perspective is not the Hexagon one, the user is asked whether to switch.
        // Declining leaves the current perspective unchanged, and a failed switch is only reported
        // and logged.
        final IPerspectiveDescriptor presentPrespective = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                .getActivePage().getPerspective();

        final String displayMessage = NLS.bind(UIMessages.ImportHexagonProjectWizard_Switch_Perspective_Message,
                UIMessages.ImportHexagonProjectWizard_Hexagon_Perspective);
        if (!presentPrespective.getId().equals("com.qualcomm.hexagon.ui.hexagonperspective")) {
            final boolean msgDialog = MessageDialog.openQuestion(PlatformUI.getWorkbench()
                    .getActiveWorkbenchWindow().getShell(),
                    UIMessages.ImportHexagonProjectWizard_Open_Associated_Perspective, displayMessage);
            if (msgDialog) {
                try {
                    PlatformUI.getWorkbench().showPerspective("com.qualcomm.hexagon.ui.hexagonperspective",
                            PlatformUI.getWorkbench().getActiveWorkbenchWindow());
                } catch (final WorkbenchException e) {
                    MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
                    HexagonUIPlugin.log(e);
                }
            }

        }
        selectAndReveal(hexImpProj);
        return true;
    }

    private void preFinish() {
    }

    private void postFinish() {
        final NullProgressMonitor monitor = new NullProgressMonitor();
        // Nothing is done when the import did not produce a project, so a failed run never reaches
        // the Elite setup or the deletion below.
        if (hexImpProj != null) {
            Elite.addNature(hexImpProj, monitor);
            boolean retryFlag = true;
            int retryCount = 0;
            // The post-increment allows at most three attempts: retryCount goes 0, 1 and 2 through
            // the test and stops at 3. A successful read and apply returns at once; every other
            // way out of the loop ends in the removal below.
            while ((retryCount++ < 3) && (retryFlag)) {
                try {
                    // readSettings and applySettings are both required to succeed, and the
                    // short-circuit skips applySettings when reading fails.
                    if (!Elite.readSettings(hexImpProj) || !Elite.applySettings(hexImpProj)) {
                        if (MessageDialog.openQuestion(
                                this.getShell(),
                                UIMessages.ImportHexagonProjectWizard_Elite_Settings_Error,
                                UIMessages.ImportHexagonProjectWizard_Error_Reading_Elite_Settings_Specify_Another + "Settings.xml" + UIMessages.ImportHexagonProjectWizard_File)) {
                            // The Hexagon properties are cleared before a new configuration file
                            // is chosen. If the dialog is cancelled, open returns null and no file
                            // is stored, but retryFlag stays true, so the next attempt runs
                            // without a newly chosen file.
                            IDECorePlugin.resetProject("Hexagon", hexImpProj);
                            final FileDialog dialog = new FileDialog(getShell());
                            String filename = ""; //$NON-NLS-1$
                            if ((filename = dialog.open()) != null) {
                                IDECorePlugin.setProperty("Hexagon", hexImpProj, "hexagon_configuration_file", //$NON-NLS-1$
                                        filename);
                            }
                        } else {
                            retryFlag = false;
                        }
                    } else {
                        retryFlag = false;
                        final ICProjectDescription desc = CoreModel.getDefault().getProjectDescription(
                                hexImpProj);
                        // Only on this success path is the CDT description marked as created;
                        // returning here skips the removal after the loop.
                        desc.setCdtProjectCreated();
                        return;
                    }
                } catch (final CoreException e) {
                    HexagonUIPlugin.log(e);
                    // specifying a new Settings.xml file.
                    final int success = ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e);
                    // Clearing a read-only project file retries without asking, yet still uses up
                    // one of the three attempts. When the flag cannot be cleared, the loop ends
                    // and the project is removed.
                    if (success == ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG) {
                        continue;
                    } else if (success == ModifyProjectFileIfReadOnly.FAILED_TO_MODIFY_PROJECT_FILE_READ_ONLY_FLAG) {
                        retryFlag = false;
                        continue;
                    } else {
                        // For any other failure, the exception message is shown and the user may
                        // pick another settings file, as in the branch above; declining ends the
                        // loop.
                        if (MessageDialog.openQuestion(this.getShell(),
                                UIMessages.ImportHexagonProjectWizard_Elite_Settings_Error, e.getMessage()
                                        + UIMessages.ImportHexagonProjectWizard_Specify_New + "Settings.xml"
                                        + UIMessages.ImportHexagonProjectWizard_File)) {
                            IDECorePlugin.resetProject("Hexagon", hexImpProj);
                            final FileDialog dialog = new FileDialog(getShell());
                            String filename = ""; //$NON-NLS-1$
                            if ((filename = dialog.open()) != null) {
                                try {
                                    IDECorePlugin.setProperty("Hexagon", hexImpProj, //$NON-NLS-1$
                                            "hexagon_configuration_file", filename);//$NON-NLS-1$
                                } catch (final CoreException e1) {
                                    MessageDialog.openError(null, UIMessages.ImportProject_Error, e1.getMessage());
                                    HexagonUIPlugin.log(e1);
                                }

                            }
                        } else {
                            retryFlag = false;
                        }
                    }
                }

            }
            // settings could not be applied: remove the project, keeping its content, and its "Hexagon" properties
            try {
                // NEVER_DELETE_PROJECT_CONTENT removes the project from the workspace but leaves
                // the imported folder on disk, so the user can import it again.
                hexImpProj.delete(IResource.NEVER_DELETE_PROJECT_CONTENT, monitor);
                IDECorePlugin.resetProject("Hexagon", hexImpProj);
            } catch (final org.eclipse.core.runtime.CoreException e) {
                MessageDialog.openError(getShell(), UIMessages.ImportProject_Error, e.getMessage());
                HexagonUIPlugin.log(e);
            }

        }
    }

    /**
     * Imports the project the page names, of the type chosen in its combo.
     */
    @Override
    public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        // Called by the wizard container from performFinish. The type id comes from the same combo
        // index that performFinish later uses to decide on postFinish.
        importProject(fIWizardPage.getPrjName(), fIWizardPage.getPrjLocation(),
                projectTypeList.get(fIWizardPage.combo.getSelectionIndex()).getTypeID(), monitor);
    }

    /**
     * Creates the project of that name and build artefact type from the folder at location, with the
     * Hexagon nature and the tools and SDK paths of HexToolsLoc and HexSDKLoc, and returns it (null
     * when it could not be created). The monitor units add up to the 100 declared in beginTask: 20 +
     * 60 + 20.
     */
    public IProject importProject(final String prjName, final String prjLocation, final String buildArteFact,
            final IProgressMonitor monitor) {
        monitor.beginTask(UIMessages.ImportHexagonProjectWizard_Importing_Project_Task, 100);
        boolean bldFlg = true;
        monitor.worked(20);

        // bldFlg is true only for exe and commonLib; it is handed unchanged to createHexagonProj.
        if ((buildArteFact
                .equals("com.qualcomm.hexagon.build.core.buildArtefactType.exe"))
                || (buildArteFact
                        .equals("com.qualcomm.hexagon.build.core.buildArtefactType.commonLib"))) {
            bldFlg = true;
        } else {
            bldFlg = false;
        }
        monitor.worked(60);
        // Only postProjectCreation does any work. It stores HexToolsLoc and HexSDKLoc as Hexagon
        // properties of the new project, retrying once when a read-only project file could be made
        // writable.
        final NewHexagonProjectManager nhpm = new NewHexagonProjectManager() {

            @Override
            public void preProjectCreation() {
            }

            @Override
            public void postProjectCreation(final IProject project) {
                // after project creation is done, this method will be called with the project as parameter
                try {
                    try {
                        IDECorePlugin.setProperty("Hexagon",
                                project, "HEXAGON_TOOLS_ROOT", HexToolsLoc);
                        IDECorePlugin.setProperty("Hexagon",
                                project, "HEXAGON_SDK_ROOT", HexSDKLoc);
                    } catch (final CoreException e) {
                        // The properties are written again only when the read-only flag was
                        // actually cleared; any other outcome rethrows, so the outer handler
                        // reports the error and resets the project's Hexagon properties.
                        if (ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e) == ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG) {
                            IDECorePlugin.setProperty("Hexagon",
                                    project, "HEXAGON_TOOLS_ROOT", HexToolsLoc);
                            IDECorePlugin.setProperty("Hexagon",
                                    project, "HEXAGON_SDK_ROOT", HexSDKLoc);
                        } else {
                            throw e;
                        }
                    }
                } catch (final CoreException e) {
                    // The error is logged and reported. The properties reset uses the project
                    // parameter.
                    HexagonUIPlugin.log(e);
                    MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
                    IDECorePlugin.resetProject("Hexagon", project);

                }
            }

            @Override
            public void postConfigCreation(final IProject project) {
            }
        };
        try {
            final ArrayList<String> toolChain = new ArrayList<>();
            // The toolchain list holds a single entry, so the project is created with that one
            // Hexagon toolchain.
            toolChain.add("qdsp6.managedbuild.toolchain.q6");
            // The location is converted to an OS path before creation. On failure an error is
            // shown, the monitor is closed and null is returned, leaving hexImpProj at its
            // previous value.
            hexImpProj = nhpm.createHexagonProj(prjName,
                    new org.eclipse.core.runtime.Path(prjLocation).toOSString(), buildArteFact,
                    bldFlg, monitor, false, toolChain);
        } catch (final org.eclipse.core.runtime.CoreException e) {
            MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
            HexagonUIPlugin.log(e);
            monitor.done();
            return null;
        }
        monitor.worked(20);
        // Add the hexagon nature to the project.
        try {
            // If the nature cannot be added, the project is removed without deleting its files and
            // an error is shown.
            Hexagon.addNature(hexImpProj, monitor);
        } catch (final org.eclipse.core.runtime.CoreException e) {
            try {
                // If this delete itself fails, the error is reported, but execution continues with
                // the project still set, and the build properties below are still applied.
                hexImpProj.delete(IResource.NEVER_DELETE_PROJECT_CONTENT, monitor);
                MessageDialog.openError(null, UIMessages.ImportProject_Error,
                        UIMessages.ImportProject_Error_HexagonNature);
                HexagonUIPlugin.log(e);
                hexImpProj = null;
                monitor.done();
                return null;
            } catch (final org.eclipse.core.runtime.CoreException e1) {
                MessageDialog.openError(null, UIMessages.ImportProject_Error,
                        UIMessages.ImportProject_Error_HexagonNature);
                HexagonUIPlugin.log(e);
            }
        }
        // set all build properties
        try {
            // The processor architecture is always set to this V60 value, whatever type was
            // chosen.
            final String instructionSet = "V60 (-mv60)";

            try {
                Hexagon.setProcessorArchitecture(hexImpProj, instructionSet);
                Hexagon.setToolsPath(hexImpProj, HexToolsLoc, defaultTools);
                // The trailing separator is removed and the path is written in portable form, so a
                // value such as C:\sdk\ is stored as C:/sdk.
                Hexagon.setSDKPath(hexImpProj, new Path(HexSDKLoc).removeTrailingSeparator().toPortableString());
            } catch (final CoreException e) {
                // As in postProjectCreation, the three setters are run once more only when the
                // read-only flag was cleared; otherwise the exception reaches the handlers below.
                if (ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e) == ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG) {
                    Hexagon.setProcessorArchitecture(hexImpProj, instructionSet);
                    Hexagon.setToolsPath(hexImpProj, HexToolsLoc, defaultTools);
                    Hexagon.setSDKPath(hexImpProj, new Path(HexSDKLoc).removeTrailingSeparator().toPortableString());
                } else {
                    throw e;
                }
            }
        } catch (final BuildException e) {
            MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
            HexagonUIPlugin.log(e);
        } catch (final ProcessFailureException e) {
            MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
            HexagonUIPlugin.log(e);
        } catch (final CoreException e) {
            MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
            HexagonUIPlugin.log(e);

        } catch (final org.eclipse.core.runtime.CoreException e) {
            MessageDialog.openError(null, UIMessages.ImportProject_Error, e.getMessage());
            HexagonUIPlugin.log(e);
        }

        // exe and commonLib both differ from maked, so the whole test is true for every type
        // except maked. For those types an Elite nature, if valid, is removed; performFinish then
        // adds it back through postFinish for every non-maked type other than exe and commonLib.
        if ((buildArteFact
                .equals("com.qualcomm.hexagon.build.core.buildArtefactType.exe"))
                || (buildArteFact
                        .equals("com.qualcomm.hexagon.build.core.buildArtefactType.commonLib"))
                || !(buildArteFact
                        .equals("com.qualcomm.hexagon.build.core.buildArtefactType.maked"))) {

            try {
                if (Elite.isValidNature(hexImpProj)) {
                    Elite.removeNature(hexImpProj, monitor);
                }
            } catch (final CoreException e) {
                MessageDialog.openError(getShell(), UIMessages.ImportProject_Error, e.getMessage());
            }

        }

        monitor.done();
        return hexImpProj;
    }

    /**
     *
     * @return array of projectType instances.
     *
     */
    public projectType[] getData() {

        // Returns the types in list order, so an index into the returned array matches an index
        // into projectTypeList.
        return projectTypeList.toArray(new projectType[projectTypeList.size()]);
    }

    /**
     * Linear search by build artefact id that returns the name of the first matching type, or null
     * when no type has that id.
     */
    public String getProjectType(final String buildArteFactID) {
        for (int i = 0; i < projectTypeList.size(); i++) {
            if (projectTypeList.get(i).getTypeID().equals(buildArteFactID)) {
                return projectTypeList.get(i).getName();
            }
        }
        return null;
    }

}

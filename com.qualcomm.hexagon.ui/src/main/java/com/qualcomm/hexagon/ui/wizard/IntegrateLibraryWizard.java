package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.elite.integration.EliteIntegration;
import com.qualcomm.hexagon.elite.integration.EliteModule;
import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.UIImages;
import com.qualcomm.hexagon.ui.internal.helpers.ModifyProjectFileIfReadOnly;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.IDECoreUtils;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.internal.manager.EnvironmentVariable;
import com.qualcomm.ide.core.properties.IProjectProperty;
import com.qualcomm.ide.core.properties.IntegrateLibraryTableData;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.envvar.IContributedEnvironment;
import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.DirectoryDialog;

@SuppressWarnings("restriction")
public class IntegrateLibraryWizard extends AbstractIntegrateLibraryWizard {
    private EliteIntegration eliteSourceIntegration = new EliteIntegration();

    private boolean                                    enableBuildTagAndIntegrateAs; // Set if the project is not an executable configuration and has the Elite nature

    private Map<IProject, IntegrateLibraryTableData> integrateLibData;

    public IntegrateLibraryWizard(IProject prj) {
        super(prj);
    }

    // ================
    // Method: addPages
    // ================
    //
    // ****Overview****
    //
    // Adds the library page and, for SCons based Elite projects, the module page
    // after reading the custom module files.
    // ==========================================================================
    @Override
    public void addPages() {
        IntegrateLibraryWizardPage librariesPage;
        boolean error = false;
        IntegrateLibraryModuleWizardPage modulepage;
        librariesPage = new IntegrateLibraryWizardPage("Integrate Hexagon Library"); //$NON-NLS-1$
        addPage(librariesPage);

        //Added to read the custom modules in case of Source Integration, if it is SCons
        // and if the project has the proper nature
        try {
            // If the project is having SCons build system, then it contains this files
            //build/custom_appi_integration.py and build/custom_audio_integration.py
            if (enableBuildTagAndIntegrateAs && Elite.hasLaunchConfiguration(fCurrProject)
                    && (Elite.getEliteBuildSystem(fCurrProject) == 1)
                    && (new File(fCurrProject.getLocation().append("hap/integration/audproc/build/custom_audio_integration.py").toPortableString()).exists()
                            || (new File(fCurrProject.getLocation().append("hap/integration/audproc/build/custom_appi_integration.py").toPortableString()).exists()))) {
                try {
                    eliteSourceIntegration.setFilenameStaticAPPIModules(fCurrProject.getFile("hap/integration/audproc/config/custom_static_appi_modules.xml").getLocation().toPortableString());
                    if ((new File(fCurrProject.getFile("hap/integration/audproc/config/custom_static_appi_modules.xml").getLocation().toPortableString()).exists()))
                        eliteSourceIntegration.readModules(true, EliteModule.MODULE_APPI);

                    eliteSourceIntegration.setFilenameStaticCAPIModules(fCurrProject.getFile("hap/integration/audencdec/config/custom_static_capi_modules.xml").getLocation().toPortableString());
                    if (new File(fCurrProject.getFile("hap/integration/audencdec/config/custom_static_capi_modules.xml").getLocation().toPortableString()).exists())
                        eliteSourceIntegration.readModules(true, EliteModule.MODULE_CAPI);

                    eliteSourceIntegration.setQualcommStaticModulesFilename(fCurrProject.getFile("hap/integration/audproc/config/qualcomm_static_appi_modules.xml").getLocation().toPortableString());
                    if (new File(fCurrProject.getFile("hap/integration/audproc/config/qualcomm_static_appi_modules.xml").getLocation().toPortableString()).exists())
                        eliteSourceIntegration.readQualcommModules();
                } catch (CoreException ie) {
                    MessageDialog.openError(getShell(), UIWizardMessages.IntegrateLibraryWizard_Error, ie.getMessage());
                    error = true;
                }
                if (!error || (error && MessageDialog.openConfirm(getShell(), UIWizardMessages.IntegrateLibraryWizard_OverWrite_File, UIWizardMessages.IntegrateLibraryWizard_OverWrite_File_Message))) {
                    modulepage = new IntegrateLibraryModuleWizardPage("Integrate Hexagon Library"); //$NON-NLS-1$
                    addPage(modulepage);
                }
            }
        } catch (CoreException ie) {
            HexagonUIPlugin.log(ie);
        }
    }

    //This function is used to initialize the state of various flags for enabling and disabling sections for integration as LIBRARY and SOURCE
    @Override
    public void init(IProject project) {
        super.init(project);

        setDefaultPageImageDescriptor(UIImages.DESC_WIZARD_BANNER_INTEGRATE_LIBRARY);

        IConfiguration cfg = ManagedBuildManager.getBuildInfo(fCurrProject).getDefaultConfiguration();
        if (cfg == null)
            return;
        //Disable Build Tag and integrate as option for executable configurations.
        if (cfg.getId().contains("qdsp6.managedbuild.config.q6.exe") ||
                cfg.getId().contains("com.qualcomm.hexagon.llvm.config.q6.exe")) {
            enableBuildTagAndIntegrateAs = false;
        } else {
            try {
                // Enable Integrate as if the project has the Elite nature
                if (cfg.getId().contains("qdsp6.managedbuild.config.q6.exe") ||
                        cfg.getId().contains("com.qualcomm.hexagon.llvm.config.q6.exe") ||
                        Elite.isValidNature(fCurrProject))
                    enableBuildTagAndIntegrateAs = true;
                else
                    return;
            } catch (CoreException ie) {
                MessageDialog.openError(getShell(), UIWizardMessages.Error, ie.getMessage());
                enableBuildTagAndIntegrateAs = false;
                return;
            }
        }
        String existingLibs[] = null;

        //Add the Existing Integrated libraries and sources to the pages
        try {
            if (IDECorePlugin.isPropertyAvailable("Hexagon", fCurrProject, "LibrariesIntegrated")) {
                existingLibs = (String[]) IDECorePlugin.getProperty("Hexagon", fCurrProject, "LibrariesIntegrated").getValue();
            }
        } catch (CoreException ie) {
            HexagonUIPlugin.log(ie);
        }
        initIntegrateLibraryData(existingLibs);

    }

    // Method: finishPage
    //
    // ****Description****
    //
    // For Elite projects the libraries are integrated through the Makefile or
    // SCons build system. Otherwise the removed libraries are taken out of the
    // project options and the added libraries and their include paths are added.
    // Finally the selected projects are set as referenced projects.
    // ==========================================================================
    @Override
    protected boolean finishPage(Map<IProject, IntegrateLibraryTableData> data, IProgressMonitor monitor) {
        IConfiguration cfg;
        String libconfig = null;
        boolean retVal = false;

        monitor.beginTask(UIWizardMessages.IntegrateLibraryWizard_Integrating_Libraries, 20);

        integrateLibData = data;

        cfg = ManagedBuildManager.getBuildInfo(fCurrProject).getDefaultConfiguration();

        if (cfg == null)
            return false;

        monitor.worked(1);

        ICProjectDescription prjd = CoreModel.getDefault().getProjectDescription(fCurrProject, true);

        monitor.worked(1);

        // check if the project nature is elite and
        // integrate the projects as LIBRARY/SOURCE for the elite based projects
        if (enableBuildTagAndIntegrateAs) {
            try {
                int eliteBuildSystem = Elite.getEliteBuildSystem(fCurrProject);
                //Create Makefile based
                if (eliteBuildSystem == 0) {
                    retVal = EliteIntegrationMakefile(monitor);
                    prjd = CoreModel.getDefault().getProjectDescription(fCurrProject, true);
                } else if (eliteBuildSystem == 1) {//Create Scons Based
                    retVal = EliteIntegrationScons(monitor);
                }
                if (retVal == false)
                    return false;

                try {
                    if (eliteSourceIntegration.isStaticDirty(EliteModule.MODULE_APPI))
                        eliteSourceIntegration.saveModules(true, EliteModule.MODULE_APPI);

                    if (eliteSourceIntegration.isStaticDirty(EliteModule.MODULE_CAPI))
                        eliteSourceIntegration.saveModules(true, EliteModule.MODULE_CAPI);

                    monitor.worked(3);
                    monitor.worked(2);
                    retVal = true;
                } catch (CoreException ie) {
                    MessageDialog.openError(getShell(), UIWizardMessages.IntegrateLibraryWizard_Elite_Settings_Error, ie.getMessage());
                    retVal = false;
                } catch (ParserConfigurationException ie) {
                    MessageDialog.openError(getShell(), UIWizardMessages.IntegrateLibraryWizard_Elite_Settings_Error, ie.getMessage());
                    retVal = false;
                }
            } catch (CoreException ie) {
                MessageDialog.openError(getShell(), UIWizardMessages.IntegrateLibraryWizard_Elite_Settings_Error, ie.getMessage());
                retVal = false;
            }
        } else {
            try {

                //Check if the shared library flags are already present in the C and CPP linker flags
                boolean isSharedLibraryFlagsPresent = getOptionValue(fCurrProject, UIWizardMessages.CLinkerFlags);
                isSharedLibraryFlagsPresent |= getOptionValue(fCurrProject, UIWizardMessages.CPPLinkerFlags);

                monitor.worked(1);

                IProject[] iRemoved = getRemovedProjects("Hexagon");
                for (int i = 0; i < iRemoved.length; i++) {
                    if ((cfg = getPreviousConfiguration(iRemoved[i], "Hexagon")) != null) {
                        libconfig = cfg.getName();
                        if (cfg.getArtifactExtension().equals("a")) {
                            String libname = iRemoved[i].getName();
                            String libpath;
                            setOptionValue(fCurrProject, UIWizardMessages.LinkerLibraries, new String[] { libname }, "",
                                    true); //$NON-NLS-1$
                            libpath = "\"${workspace_loc:/" + libname + "/" + libconfig; //$NON-NLS-1$ //$NON-NLS-2$
                            setOptionValue(fCurrProject, UIWizardMessages.LibraryPaths, new String[] { libpath }, "",
                                    true, true); //$NON-NLS-1$
                        } else if (cfg.getArtifactExtension().equals("lib")) {
                            String libname = iRemoved[i].getName();
                            String libpath = "\"${workspace_loc:/" + libname + "/" + libconfig; //$NON-NLS-1$ //$NON-NLS-2$
                            setOptionValue(fCurrProject, UIWizardMessages.LinkerObjects, new String[] { libpath }, "",
                                    true, true); //$NON-NLS-1$
                        } else if (cfg.getArtifactExtension().equals("so")) {

                        }
                        // Modify Compiler Include path for removed libraries.
                        List<String> IncList = ReadCompilerIncludes(fCurrProject, UIWizardMessages.CompilerIncludePaths);
                        if (IncList != null) {
                            String includefolders1[] = new String[IncList.size()];
                            IncList.toArray(includefolders1);

                            for (int k = 0; k < includefolders1.length; k++) {
                                String path1 = includefolders1[k];
                                if (path1.contains("\"${workspace_loc:/" + iRemoved[i].getName() + "/")) { //$NON-NLS-1$ //$NON-NLS-2$
                                    setOptionValue(fCurrProject, UIWizardMessages.CompilerIncludePaths, new String[] { path1 }, "", true); //$NON-NLS-1$
                                }
                            }
                        }
                    }
                }
                monitor.worked(5);

                // iterating for added projects.
                iRemoved = getAddedProjects("Hexagon");

                for (int i = 0; i < iRemoved.length; i++) {
                    if ((cfg = getSelectedConfiguration(iRemoved[i])) != null) {
                        libconfig = cfg.getName();
                        if (cfg.getArtifactExtension().equals("a")) {
                            String libname = getLibraryName(cfg, iRemoved[i]);
                            String libpath;
                            setOptionValue(fCurrProject, UIWizardMessages.LinkerLibraries, new String[] { libname }, "",
                                    false); //$NON-NLS-1$
                            libpath = "\"${workspace_loc:/" + iRemoved[i].getName() + "/" + libconfig + "}\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                            setOptionValue(fCurrProject, UIWizardMessages.LibraryPaths, new String[] { libpath }, "", false); //$NON-NLS-1$
                        } else if (cfg.getArtifactExtension().equals("lib")) {
                            String libname = getLibraryName(cfg, iRemoved[i]);
                            String libpath = "\"${workspace_loc:/" + iRemoved[i].getName() + "/" + libconfig + "/" + libname + ".lib}\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                            setOptionValue(fCurrProject, UIWizardMessages.LinkerObjects, new String[] { libpath }, "", false); //$NON-NLS-1$
                        } else if (cfg.getArtifactExtension().equals("so")) {
                            //add the shared library flags, if they are not present yet,
                            //to the C and C++ compiler and linker options
                            if (!isSharedLibraryFlagsPresent) {
                                String hexagonToolsRoot = "${HEXAGON_TOOLS_ROOT}"; //$NON-NLS-1$
                                String[] compilerFlags = getDynamicLibraryFlags(hexagonToolsRoot, true);
                                String[] linkerFlags = getDynamicLibraryFlags(hexagonToolsRoot, false);
                                for (int k = 0; k < compilerFlags.length; ++k) {
                                    setOptionValue(fCurrProject, UIWizardMessages.CCompilerFlags, new String[] { compilerFlags[k] }, "", false);//$NON-NLS-1$
                                    setOptionValue(fCurrProject, UIWizardMessages.CPPCompilerFlags, new String[] { compilerFlags[k] }, "", false);//$NON-NLS-1$
                                }
                                for (int k = 0; k < linkerFlags.length; ++k) {
                                    setOptionValue(fCurrProject, UIWizardMessages.CLinkerFlags, new String[] { linkerFlags[k] }, "", false);//$NON-NLS-1$
                                    setOptionValue(fCurrProject, UIWizardMessages.CPPLinkerFlags, new String[] { linkerFlags[k] }, "", false);//$NON-NLS-1$
                                }
                                isSharedLibraryFlagsPresent = true;
                            }
                        } else {
                            continue;
                        }

                        // adding compiler includes
                        for (String compilers : new String[] { UIWizardMessages.cCompilerIncludePaths,
                                UIWizardMessages.cppCompilerIncludePaths }) {

                            List<String> compilerIncludes = ReadCompilerIncludes(iRemoved[i], compilers);
                            if (compilerIncludes != null) {
                                String includefolders2[] = new String[compilerIncludes.size()];
                                compilerIncludes.toArray(includefolders2);

                                for (int k = 0; k < includefolders2.length; k++) {
                                    String path1 = includefolders2[k];
                                    if (path1.startsWith("\"${workspace_loc:/${ProjName}")) { //$NON-NLS-1$
                                        int index = path1.indexOf("${ProjName}"); //$NON-NLS-1$
                                        path1 = "\"${workspace_loc:/" + iRemoved[i].getName() + path1.substring(index + "${ProjPath}".length()); //$NON-NLS-1$ //$NON-NLS-2$
                                        setOptionValue(fCurrProject, compilers, new String[] { path1 }, "", false); //$NON-NLS-1$
                                    } else {
                                        IPath path = new Path(path1);
                                        if (path.isAbsolute())
                                            path = path.makeRelativeTo(fCurrProject.getLocation());
                                        path1 = path.toOSString();
                                        setOptionValue(fCurrProject, compilers, new String[] { path1 }, "", false); //$NON-NLS-1$
                                    }
                                }
                            }
                        } //end of compiler and c or cpp switch
                    }
                }

                monitor.worked(5);
                retVal = true;
            } catch (BuildException e) {
                MessageDialog.openError(getShell(), UIWizardMessages.IntegrateLibraryWizard_Elite_Settings_Error, e.getMessage());
                retVal = false;
            } catch (ProcessFailureException e) {
                MessageDialog.openError(getShell(), UIWizardMessages.IntegrateLibraryWizard_Elite_Settings_Error, e.getMessage());
                retVal = false;
            }
        }
        monitor.worked(2);
        if (retVal == false)
            return false;
        try {
            CoreModel.getDefault().setProjectDescription(fCurrProject, prjd);
            IProjectDescription prjdsc = fCurrProject.getDescription();

            prjdsc.setReferencedProjects(getSelectedProjects());
            fCurrProject.setDescription(prjdsc, new NullProgressMonitor());
            fCurrProject.refreshLocal(IResource.DEPTH_ONE, null);
            try {
                saveIntegrateLibraries("Hexagon");
            } catch (CoreException pe) {
                // clear the read-only flag that may have been set on the project file
                // and try saving the property again
                if (ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(pe) == ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG)
                    saveIntegrateLibraries("Hexagon");
                else
                    throw pe;
            }
            retVal = true;
        } catch (org.eclipse.core.runtime.CoreException e) {
            MessageDialog.openError(getShell(), UIWizardMessages.IntegrateLibraryWizard_Elite_Settings_Error, e.getMessage());
            retVal = false;
        } catch (CoreException e) {
            MessageDialog.openError(getShell(), UIWizardMessages.IntegrateLibraryWizard_Elite_Settings_Error, e.getMessage());
            retVal = false;
        }
        monitor.worked(1);
        return retVal;
    }

    // Method: EliteIntegrationScons
    //
    // ****Description****
    //
    // Creates the SCons integration files in the hap folder of the project
    //
    // ****Return value****
    //
    // This method returns true or false based on the success and failure of the operation.
    // ==========================================================================
    private boolean EliteIntegrationScons(IProgressMonitor monitor) {
        String oem_folder = null, path = null;
        IProject[] iLibraries;

        path = fCurrProject.getLocation().toString();
        oem_folder = new Path(path).append("/hap").toOSString();
        IPath foldername = new Path(oem_folder);
        File oemfolder = new File(foldername.toOSString());
        if (oemfolder.exists() == false)
            oemfolder.mkdirs();
        try {
            if (Elite.hasLaunchConfiguration(fCurrProject)) {
                EnvironmentVariable var = new EnvironmentVariable();

                var.setName("OEM_ROOT");
                var.setValue("1");
                var.setFlag(IEnvironmentVariable.ENVVAR_REPLACE);
                var.setType(ICdtVariable.VALUE_TEXT);

                Elite.addBuildEnvironment(fCurrProject, var);
                Elite.saveSettings(fCurrProject);
            }
        } catch (CoreException se) {
            MessageDialog.openError(getShell(), UIWizardMessages.IntegrateLibraryWizard_Elite_settings_Error, se.getMessage());
            IDECorePlugin.log(se);
            return false;
        }

        oem_folder = oem_folder + "/" + "hexagonide_integration"; //$NON-NLS-1$

        //Lets check if the build folder exists or not.
        foldername = new Path(oem_folder);

        File oemfolderbuild = new File(foldername.append("build").toOSString());
        if (oemfolderbuild.exists() == false) {
            if (oemfolderbuild.mkdirs() == false)
                return false;
        }

        iLibraries = getSelectedProjects();

        //defining the top level api file here by reading the profile properties of the projects.
        if (iLibraries.length > 0) {
            String libmode = integrateLibData.get(iLibraries[0]).getIntegrateAs();
            IPath checkbuildtagpath = new Path(oem_folder).append("build");
            boolean value = createToplevelApiFile(libmode, checkbuildtagpath.toOSString(), iLibraries);

            if (value == false)
                return false;

            //also create the top level scons file in the same build folder
            checkbuildtagpath = new Path(oem_folder).append("build");
            value = createToplevelSconsFile(checkbuildtagpath.toOSString(), iLibraries[0]);
            if (value == false)
                return false;

        } else {
            IDECoreUtils.deleteFolder(new File(new Path(oem_folder).toOSString()));
            //remove the OEM_ROOT value.
            try {
                if (Elite.hasLaunchConfiguration(fCurrProject)) {
                    Elite.removeBuildEnvironment(fCurrProject, "OEM_ROOT");
                    Elite.saveSettings(fCurrProject);
                }
            } catch (CoreException se) {
                MessageDialog.openError(getShell(), UIWizardMessages.IntegrateLibraryWizard_Elite_settings_Error, se.getMessage());
                IDECorePlugin.log(se);
                return false;
            }
        }

        //deleting all files that are removed from the integration.
        iLibraries = getRemovedProjects("Hexagon");

        //Deleting the folder of each removed project
        for (IProject project : iLibraries) {
            IPath checkbuildtagpath = new Path(oem_folder).append(project.getName());
            IDECoreUtils.deleteFolder(new File(checkbuildtagpath.toOSString()));
        }

        monitor.worked(5);

        iLibraries = getAddedProjects("Hexagon");

        //Creating the corresponding file for all the projects.
        for (IProject project : iLibraries) {
            IPath checkbuildtagpath = new Path(oem_folder).append(project.getName());

            //build folder must exist always for source/library build for projects
            if (new File(checkbuildtagpath.append("build").toOSString()).exists() == false)
                new File(checkbuildtagpath.append("build").toOSString()).mkdirs();

            //deleting the previous scons file of the project
            checkbuildtagpath = new Path(oem_folder).append(project.getName()).append("build");
            if (new File(checkbuildtagpath.append(project.getName() + ".scons").toOSString()).exists()) {
                if (new File(checkbuildtagpath.append(project.getName() + ".scons").toOSString()).delete() == false)
                    return false;
            }

            //Create the corresponding scons file for this project.
            String libmode = integrateLibData.get(project).getIntegrateAs();
            boolean value = createProjectSconsFile(libmode, checkbuildtagpath.toOSString(), project);
            if (value == false)
                return false;
        }//end of looping for all projects

        monitor.worked(5);

        return true;
    }

    // Method: createToplevelSconsFile
    //
    // ****Description****
    //
    // Creates the Top level Scons file here
    //
    // ****Return value****
    //
    // This method returns true or false based on the success and failure of the operation.
    // ==========================================================================
    private boolean createToplevelSconsFile(String buildpath, IProject project) {
        String fileContents = null, filename = "hexagonide_integration.scons";

        fileContents = getSconfileheader("Build script for hexagonide_integration");
        fileContents += LINE_SEPARATOR;

        String hexagon_sdk_root = null;

        try {
            if (IDECorePlugin.isPropertyAvailable("Hexagon", project, "HEXAGON_SDK_ROOT")) {
                hexagon_sdk_root = (String) IDECorePlugin.getProperty("Hexagon", project, "HEXAGON_SDK_ROOT").getValue();
            }
        } catch (CoreException se) {
            IDECorePlugin.log(se);
            return false;
        }
        if (hexagon_sdk_root == null || hexagon_sdk_root.trim().length() < 0)
            return false;

        fileContents += "Import('env')" + LINE_SEPARATOR; //$NON-NLS-1$

        fileContents += LINE_SEPARATOR;
        fileContents += "#-------------------------------------------------------------------------------" + LINE_SEPARATOR;
        fileContents += "# Setup library PATH" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "#-------------------------------------------------------------------------------" + LINE_SEPARATOR;
        fileContents += LINE_SEPARATOR;

        //Load the software units here.
        fileContents += "env.LoadSoftwareUnits()" + LINE_SEPARATOR; //$NON-NLS-1$

        try {
            return createFile(buildpath, filename, fileContents);
        } catch (CoreException e) {
            HexagonUIPlugin.ILErrorDialog(getShell(), e.getMessage());
            return false;
        }
    }

    // Method: createToplevelApiFile
    //
    // ****Description****
    //
    // Creates the Top level API file here
    //
    // ****Return value****
    //
    // This method returns true or false based on the success and failure of the operation.
    // ==========================================================================
    private boolean createToplevelApiFile(String libmode, String buildpath, IProject[] projects) {
        String fileContents = null, filename = "hexagonide_integration.api";

        fileContents = getSconfileheader("Build script for hexagonide_integration");
        fileContents += LINE_SEPARATOR;

        fileContents += "Import('env')" + LINE_SEPARATOR; //$NON-NLS-1$

        fileContents += LINE_SEPARATOR;
        List<String> IncludePaths;
        List<String> includepathlist = new ArrayList<String>();
        String path1;

        String[] buildtags = getBuildTags();
        for (String buildtag : buildtags) {
            fileContents += "env.PublishPublicApi('HAP_" + buildtag.toUpperCase() + "',[" + LINE_SEPARATOR; //$NON-NLS-1$
            //only projects with this build tag are published here
            for (IProject prj : projects) {
                if (integrateLibData.get(prj).getBuildTag().equals(buildtag)) {
                    IConfiguration cfg = ManagedBuildManager.getBuildInfo(prj).getDefaultConfiguration();
                    //add the include file here then
                    if (cfg != null && (cfg.getArtifactExtension().equals("a") ||
                            cfg.getArtifactExtension().equals("lib"))) {
                        try {
                            IncludePaths = ReadCompilerIncludes(prj, UIWizardMessages.CompilerIncludePaths);
                        } catch (BuildException e) {
                            IDECorePlugin.log(e);
                            return false;
                        } catch (ProcessFailureException e) {
                            IDECorePlugin.log(e);
                            return false;
                        }

                        IPath hexagon_sdk_root = null;
                        try {
                            if (IDECorePlugin.isPropertyAvailable("Hexagon", prj, "HEXAGON_SDK_ROOT")) {
                                IProjectProperty HexagonSDKRoot = IDECorePlugin.getProperty("Hexagon", prj, "HEXAGON_SDK_ROOT");
                                if (HexagonSDKRoot != null)
                                    hexagon_sdk_root = new Path((String) HexagonSDKRoot.getValue());
                                else
                                    hexagon_sdk_root = new Path(""); //$NON-NLS-1$
                            } else
                                hexagon_sdk_root = new Path(""); //$NON-NLS-1$
                        } catch (CoreException se) {
                            IDECorePlugin.log(se);
                            hexagon_sdk_root = new Path(""); //$NON-NLS-1$
                        }

                        String hexagonsdk_include = hexagon_sdk_root.append("inc").toPortableString();

                        for (String path : IncludePaths) {
                            String relpath = ""; //$NON-NLS-1$
                            if (path.startsWith("\"${workspace_loc:/${ProjName}/")) { //$NON-NLS-1$
                                //change the ${ProjName} with the <Path to <ProjName>
                                path1 = path.substring(path.indexOf("${ProjName}") + "${ProjName}".length(), path.length() - 2); //$NON-NLS-1$ //$NON-NLS-2$
                                relpath = prj.getLocation().append(path1).toPortableString();
                            } else if (path.startsWith("\"${HEXAGON_SDK_ROOT")) { //$NON-NLS-1$
                                if (!libmode.equals("Source")) { //$NON-NLS-1$
                                    if (path.contains("/" + prj.getName() + "/")) { //$NON-NLS-1$ //$NON-NLS-2$
                                        String searchstr = "${HEXAGON_SDK_ROOT}"; //$NON-NLS-1$
                                        //truncate the include paths for the package included
                                        path1 = path.substring(path.indexOf(searchstr) + searchstr.length(), path.length() - 1);
                                        relpath = hexagon_sdk_root.append(path1).toPortableString();
                                    }
                                } else {
                                    String searchstr = "${HEXAGON_SDK_ROOT}"; //$NON-NLS-1$
                                    //truncate the include paths for the package included
                                    path1 = path.substring(path.indexOf(searchstr) + searchstr.length(), path.length() - 1);
                                    relpath = hexagon_sdk_root.append(path1).toPortableString();
                                }
                            } else if (hexagon_sdk_root.isPrefixOf(new Path(path))) {
                                if (!libmode.equals("Source")) { //$NON-NLS-1$
                                    if (path.contains("/" + prj.getName() + "/")) { //$NON-NLS-1$ //$NON-NLS-2$
                                        IPath iFolder = new Path(path);
                                        relpath = iFolder.toPortableString();
                                    }
                                } else {
                                    IPath iFolder = new Path(path);
                                    relpath = iFolder.toPortableString();
                                }
                            } else if (prj.getLocation().isPrefixOf(new Path(path))) {
                                IPath iFolder = new Path(path);
                                relpath = iFolder.toPortableString();
                            } else {
                                continue; //do not take these paths at all into consideration
                            }
                            if (relpath.trim().length() > 0 && !includepathlist.contains(relpath))
                                if (!relpath.equals(hexagonsdk_include)) {
                                    fileContents += "   '" + relpath + "'," + LINE_SEPARATOR; //$NON-NLS-1$ //$NON-NLS-2$
                                }
                            if (relpath.trim().length() > 0)
                                includepathlist.add(relpath);
                        }
                    }
                }
            }
            fileContents += "   ])" + LINE_SEPARATOR; //$NON-NLS-1$
        }//end of build tag evaluation

        fileContents += LINE_SEPARATOR;
        //add the top level command for processing all the api files from the build folder
        fileContents += "env.LoadAPIUnits()"; //$NON-NLS-1$
        fileContents += LINE_SEPARATOR;
        fileContents += LINE_SEPARATOR;

        try {
            return createFile(buildpath, filename, fileContents);
        } catch (CoreException e) {
            HexagonUIPlugin.ILErrorDialog(getShell(), e.getMessage());
            return false;
        }
    }

    // Method: createProjectSconsFile
    //
    // ****Description****
    //
    // Creates the corresponding project scons file
    //
    // ****Return value****
    //
    // This method returns true or false based on the success and failure of the operation.
    // ==========================================================================
    private boolean createProjectSconsFile(String type, String filepath, IProject project) {
        String buildtag, projectname, filename, fileContents;

        buildtag = integrateLibData.get(project).getBuildTag();
        projectname = project.getName();
        filename = projectname + ".scons";
        fileContents = getSconfileheader("Integration of " + projectname);
        fileContents += LINE_SEPARATOR;
        fileContents += "Import('env')" + LINE_SEPARATOR; //$NON-NLS-1$

        fileContents += "core_public_apis = [" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "   'KERNEL'," + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "   ]" + LINE_SEPARATOR;
        fileContents += LINE_SEPARATOR;

        //Required public and restricted APIs of the project
        fileContents += "env.RequirePublicApi(core_public_apis, area='core')" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "env.RequireRestrictedApi('HAP')" + LINE_SEPARATOR;
        fileContents += "env.RequirePublicApi('HAP_" + buildtag.toUpperCase() + "')" + LINE_SEPARATOR;

        try {
            if (type.equals("Source")) { //$NON-NLS-1$
                //Source section of the implementation.
                //in this section we will evaluate all the source and include the files accordingly.

                fileContents += "#-------------------------------------------------------------------------------" + LINE_SEPARATOR;
                fileContents += "# Setup source PATH" + LINE_SEPARATOR; //$NON-NLS-1$
                fileContents += "#-------------------------------------------------------------------------------" + LINE_SEPARATOR;
                fileContents += "SRCPATH = '" + project.getLocation().toPortableString() + "'" + LINE_SEPARATOR; //$NON-NLS-1$ //$NON-NLS-2$
                fileContents += "LIBNAME = '" + projectname + "'" + LINE_SEPARATOR; //$NON-NLS-1$ //$NON-NLS-2$
                fileContents += LINE_SEPARATOR;

                fileContents += "env.VariantDir('${BUILDPATH}', SRCPATH, duplicate=0)" + LINE_SEPARATOR; //$NON-NLS-1$
                fileContents += LINE_SEPARATOR;
                fileContents += "# Generate regular source file list" + LINE_SEPARATOR; //$NON-NLS-1$
                fileContents += projectname
                        + "_reg_sources = env.GlobSourceFiles(['src/*.cpp', 'src/*.c','src/*.S'], SRCPATH,posix=True)" + LINE_SEPARATOR; //$NON-NLS-1$

                fileContents += LINE_SEPARATOR;
                fileContents += "# Generate stub source file list" + LINE_SEPARATOR; //$NON-NLS-1$
                fileContents += projectname
                        + "_stub_sources = env.GlobSourceFiles(['stub_src/*.cpp', 'stub_src/*.c', 'stub_src/*.S'], SRCPATH,posix=True)" + LINE_SEPARATOR; //$NON-NLS-1$
                fileContents += LINE_SEPARATOR;
                fileContents += "env.AddLibrary(['HAP_" + buildtag.toUpperCase() + "_ADSP'], '${BUILDPATH}/'+LIBNAME, " + projectname + "_reg_sources)" + LINE_SEPARATOR; //$NON-NLS-1$ //$NON-NLS-2$
                fileContents += LINE_SEPARATOR;
            } else if (type.equals("Library")) { //$NON-NLS-1$
                IConfiguration cfg = getSelectedConfiguration(project);
                String conf_name = cfg.getName();
                if (conf_name == null || conf_name.trim().length() < 0)
                    return false;

                //library and header file have to be added to the project.
                fileContents += "#-------------------------------------------------------------------------------" + LINE_SEPARATOR;
                fileContents += "# Setup library PATH" + LINE_SEPARATOR; //$NON-NLS-1$
                fileContents += "#-------------------------------------------------------------------------------" + LINE_SEPARATOR;
                fileContents += "SRCPATH = '" + project.getLocation().toPortableString() + "'" + LINE_SEPARATOR; //$NON-NLS-1$ //$NON-NLS-2$
                fileContents += "LIBPATH = '" + project.getLocation().append(conf_name) + "'" + LINE_SEPARATOR; //$NON-NLS-1$ //$NON-NLS-2$
                fileContents += "LIBNAME = '" + projectname + "'" + LINE_SEPARATOR; //$NON-NLS-1$ //$NON-NLS-2$
                fileContents += LINE_SEPARATOR;

                fileContents += "env.VariantDir('${BUILDPATH}', LIBPATH, duplicate=0)" + LINE_SEPARATOR; //$NON-NLS-1$
                fileContents += "# Generate regular source file list" + LINE_SEPARATOR; //$NON-NLS-1$
                fileContents += projectname
                        + "_reg_sources = env.GlobSourceFiles(['src/*.cpp', 'src/*.c','src/*.S'], SRCPATH,posix=True)" + LINE_SEPARATOR; //$NON-NLS-1$

                fileContents += LINE_SEPARATOR;
                fileContents += LINE_SEPARATOR;
                //the library location depends on the core type
                if (Elite.getHexagonEliteCoreType(fCurrProject).equals("MDSP"))
                    fileContents += "env.AddBinaryLibrary(['HAP_" + buildtag.toUpperCase() + "_ADSP'], LIBPATH+'/'+LIBNAME, " + projectname + "_reg_sources )" + LINE_SEPARATOR; //$NON-NLS-1$ //$NON-NLS-2$
                else
                    fileContents += "env.AddBinaryLibrary(['HAP_" + buildtag.toUpperCase() + "_ADSP'], '${BUILDPATH}/'+LIBNAME, " + projectname + "_reg_sources )" + LINE_SEPARATOR; //$NON-NLS-1$ //$NON-NLS-2$
                fileContents += LINE_SEPARATOR;
            }
            return createFile(filepath, filename, fileContents);
        } catch (CoreException e) {
            HexagonUIPlugin.ILErrorDialog(getShell(), e.getMessage());
            return false;
        }
    }

    // Method: getSconfileheader
    //
    // ****Description****
    //
    // Creates a header for the scons file
    //
    // ****Return value****
    //
    // This method returns the header text.
    // ==========================================================================
    private String getSconfileheader(String header) {
        String fileContents = "#===============================================================================" + LINE_SEPARATOR;

        fileContents += "#" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "# " + header + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "#" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "# GENERAL DESCRIPTION" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "#    Build script" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "#" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "# Copyright (c) 2009-2009 by Example Corp." + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "# All Rights Reserved." + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "# Example Corp Proprietary/GTDR" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "#" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "#-------------------------------------------------------------------------------" + LINE_SEPARATOR;
        fileContents += "#" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "#  \\$Header: " + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "# \t$DateTime: "+DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(new Date())+LINE_SEPARATOR;//$NON-NLS-1$
        fileContents += "#  $Author:  Machine Generated" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "#  $Change:  File creation" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "#                      EDIT HISTORY FOR FILE" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "#" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "#  Machine generated code, please do not edit" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "#  Note: All user changes to this file will be overwritten during next integration." + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "#" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "# when       who     what, where, why" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "# --------   ---     ---------------------------------------------------------" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "#" + LINE_SEPARATOR; //$NON-NLS-1$
        fileContents += "#===============================================================================" + LINE_SEPARATOR;

        return fileContents;
    }

    @SuppressWarnings("restriction")
    // Method: EliteIntegrationMakefile
    //
    // ****Description****
    //
    // Sets up the OEM_ROOT folder and writes the Modules and include makefiles
    // for the selected libraries
    //
    // ****Return value****
    //
    // This method returns true or false based on the success and failure of the operation.
    // ==========================================================================
    private boolean EliteIntegrationMakefile(IProgressMonitor monitor) {

        IPath oem_root_path;
        String oem_folder = null, path = null, filename_from;
        IProject libproject;
        IConfiguration cfg = null;
        String pj_name, relativeLibPath;
        String libconfig = null;

        IContributedEnvironment ice = CCorePlugin.getDefault().getBuildEnvironmentManager().getContributedEnvironment();
        ICProjectDescription prjd = CoreModel.getDefault().getProjectDescription(fCurrProject, true);
        ICConfigurationDescription cfgd = prjd.getActiveConfiguration();
        IEnvironmentVariable oem_variable;

        path = fCurrProject.getLocation().toString();
        String projectname = fCurrProject.getName();
        oem_folder = path + "/" + "oem"; //$NON-NLS-1$

        //See if the OEM_ROOT environment variable exists.
        oem_variable = ice.getVariable("OEM_ROOT", cfgd);

        if (oem_variable == null || (oem_variable != null && oem_variable.getValue().length() == 0)) {
            String pathname = path + "/HAP/hexagonide_integration"; //$NON-NLS-1$
            IPath foldername = new Path(pathname);
            File oem_root = new File(foldername.toOSString());
            if (oem_root.exists()) {
                //Ask whether the default OEM_ROOT should be used, otherwise ask for another path.
                if (!MessageDialog.openQuestion(getShell(), UIWizardMessages.AddDefaultOEM_ROOT, UIWizardMessages.DefaultOEM_ROOT + projectname + "/HAP/integration")) {
                    DirectoryDialog directoryDialog = new DirectoryDialog(getShell());
                    directoryDialog.setMessage(UIWizardMessages.ChooseOEMRootDirectory);
                    directoryDialog.setText(UIWizardMessages.OEM_ROOTNotSet);
                    oem_folder = directoryDialog.open();
                    if (oem_folder == null || oem_folder.trim().length() <= 0)
                        return false;
                } else
                    oem_folder = path + "/HAP/integration"; //$NON-NLS-1$
            }
        } else
            oem_folder = oem_variable.getValue();
        monitor.worked(1);

        oem_root_path = new Path(oem_folder);
        oem_root_path = oem_root_path.makeRelativeTo(fCurrProject.getLocation());

        if (oem_root_path.isAbsolute()) {
            MessageDialog.openInformation(getShell(), UIWizardMessages.IntegrateLibraryWizard_Usage_Of_Multiple_Devices, "OEM_ROOT"
                    + UIWizardMessages.IntegrateLibraryWizard_And_Project + fCurrProject.getName()
                    + UIWizardMessages.IntegrateLibraryWizard_Cannot_Be_In_Different_Drives);
            return false;
        } else
            oem_folder = oem_root_path.toOSString();

        for (ICConfigurationDescription cfg1 : prjd.getConfigurations()) {
            ice.addVariable("OEM_ROOT", oem_folder, IEnvironmentVariable.ENVVAR_REPLACE, ";", cfg1); //$NON-NLS-1$
        }

        try {
            CoreModel.getDefault().setProjectDescription(fCurrProject, prjd);
        } catch (org.eclipse.core.runtime.CoreException ce) {
            IDECorePlugin.log(ce);
            return false;
        }

        try {
            if (Elite.hasLaunchConfiguration(fCurrProject)) {
                EnvironmentVariable var = new EnvironmentVariable();

                var.setName("OEM_ROOT");
                var.setValue((new Path(oem_folder).makeRelativeTo(fCurrProject.getLocation()).toPortableString()));
                var.setFlag(IEnvironmentVariable.ENVVAR_REPLACE);
                var.setType(ICdtVariable.VALUE_PATH_DIR);

                Elite.addBuildEnvironment(fCurrProject, var);
                Elite.saveSettings(fCurrProject);
            }
        } catch (CoreException se) {
            MessageDialog.openError(getShell(), UIWizardMessages.IntegrateLibraryWizard_Elite_settings_Error, se.getMessage());
            IDECorePlugin.log(se);
            return false;
        }

        monitor.worked(1);
        oem_root_path = fCurrProject.getLocation().append(oem_folder);
        IProject[] iLibraries = getSelectedProjects();

        IProject library = null;
        int libcount = 0, projcount = 0;

        String Module_file_Contents = "#Machine Generated file, please do not edit"; //$NON-NLS-1$
        Module_file_Contents += LINE_SEPARATOR;
        String Library_contents = ""; //$NON-NLS-1$
        String Include_File_Contents = "#Machine Generated file, please do not edit"; //$NON-NLS-1$
        Include_File_Contents += LINE_SEPARATOR;
        String Include_contents = ""; //$NON-NLS-1$

        for (String type : Elite.getLibraryProjectTypes()) {
            Library_contents = "";
            libcount = 0;
            Library_contents += LINE_SEPARATOR;
            Library_contents += "ifeq ($(" + getMakefileEnvironment(type) + "),1)"; //$NON-NLS-1$ //$NON-NLS-2$
            Library_contents += LINE_SEPARATOR;
            Library_contents += "\t"; //$NON-NLS-1$

            for (String libmode : getLibSrcs()) {
                Library_contents += getLibSrc(libmode);
                Library_contents += " += \\"; //$NON-NLS-1$

                //append the corresponding libraries here.
                for (IProject libraries : iLibraries) {
                    libproject = libraries;

                    if (integrateLibData.get(libproject).getIntegrateAs().equals(libmode)) {

                        IProjectProperty projProp = null;

                        try {
                            projProp = IDECorePlugin.getProperty("Hexagon", libproject, "HexagonProjectType");
                        } catch (CoreException ie) {
                            IDECorePlugin.log(ie);
                            return false;
                        }
                        //projects without a project type are treated as APPI libraries
                        if ((projProp == null || projProp.getValue().equals(type)) && (projProp != null || type.equals("APPILib"))) {
                            libcount++;
                            pj_name = libproject.getName();
                            IPath libpath = libproject.getLocation();
                            libpath = libpath.makeRelativeTo(oem_root_path);
                            if (!libpath.isAbsolute())
                                relativeLibPath = libpath.toString();
                            else {
                                MessageDialog.openInformation(getShell(), UIWizardMessages.IntegrateLibraryWizard_Usage_Of_Multiple_Devices, "OEM_ROOT"
                                        + UIWizardMessages.IntegrateLibraryWizard_And_Project + libproject.getName() + UIWizardMessages.IntegrateLibraryWizard_Cannot_Be_In_Different_Drives);
                                return false;
                            }
                            cfg = getSelectedConfiguration(libproject);
                            if (cfg != null) {
                                libconfig = cfg.getName();
                                if (cfg.getArtifactExtension().equals("a")
                                        || cfg.getArtifactExtension().equals("lib")) {
                                    if (cfg.getArtifactExtension().equals("a"))
                                        filename_from = pj_name + ".a"; //$NON-NLS-1$
                                    else
                                        filename_from = pj_name + ".lib"; //$NON-NLS-1$

                                    Library_contents += LINE_SEPARATOR;
                                    Library_contents += "\t\t"; //$NON-NLS-1$
                                    Library_contents += "$(OEM_ROOT)/" +
                                            new Path(relativeLibPath + "/" + libconfig + "/" + filename_from).toPortableString();
                                    Library_contents += " \\"; //$NON-NLS-1$
                                    library = libproject;
                                }
                            }
                        }
                    }
                }

                //add the HAP library here for the building of the specific project.
                if (library != null && libmode.equals("Library")) //$NON-NLS-1$
                {
                    IPath hexagon_sdk_root = null;
                    try {
                        IProjectProperty HexagonSDKRoot = IDECorePlugin.getProperty("Hexagon", library, "HEXAGON_SDK_ROOT");
                        if (HexagonSDKRoot != null)
                            hexagon_sdk_root = new Path((String) HexagonSDKRoot.getValue());
                    } catch (CoreException se) {
                        IDECorePlugin.log(se);
                    }
                    if (hexagon_sdk_root != null) {
                        Library_contents += LINE_SEPARATOR;
                        Library_contents += "\t\t"; //$NON-NLS-1$
                        Library_contents += hexagon_sdk_root.append("/lib/HAP_utils/hexagonv4_ReleaseG/HAP_utils.a").toPortableString() + "\\";
                    }
                }
                if (Library_contents.endsWith("\\"))
                    Library_contents = Library_contents.substring(0, Library_contents.length() - 1);
                Library_contents += LINE_SEPARATOR;
            }
            Library_contents += LINE_SEPARATOR;
            Library_contents += "endif"; //$NON-NLS-1$
            Library_contents += LINE_SEPARATOR;
            int envValue = 0; // disable the topology variable of this project type
            if (libcount > 0) {
                Module_file_Contents += Library_contents;
                envValue = 1;
            }
            String envName = getMakefileEnvironment(type);

            for (ICConfigurationDescription cfg1 : prjd.getConfigurations()) {
                ice.addVariable(envName, String.valueOf(envValue), IEnvironmentVariable.ENVVAR_REPLACE, ";", cfg1); //$NON-NLS-1$
            }

            try {
                if (Elite.hasLaunchConfiguration(fCurrProject)) {
                    EnvironmentVariable var = new EnvironmentVariable();

                    var.setName(envName);
                    var.setValue(String.valueOf(envValue));
                    var.setFlag(IEnvironmentVariable.ENVVAR_REPLACE);
                    var.setType(ICdtVariable.VALUE_PATH_DIR);

                    Elite.addBuildEnvironment(fCurrProject, var);
                    Elite.saveSettings(fCurrProject);
                }
            } catch (CoreException se) {
                MessageDialog.openError(getShell(), UIWizardMessages.IntegrateLibraryWizard_Elite_settings_Error, se.getMessage());
                IDECorePlugin.log(se);
                return false;
            }

        }
        monitor.worked(4);

        Module_file_Contents += LINE_SEPARATOR;

        if (iLibraries.length <= 0)
            Module_file_Contents = "";

        try {
            if (createFile(oem_folder, "Modules", Module_file_Contents) == false) { //$NON-NLS-1$
                return false;
            }
        } catch (CoreException e) {
            HexagonUIPlugin.ILErrorDialog(getShell(), e.getMessage());
            return false;
        }

        for (String type : Elite.getLibraryProjectTypes()) {

            Include_contents = "";
            Include_contents += LINE_SEPARATOR;
            Include_contents += "ifeq ($(" + getMakefileEnvironment(type) + "),1)"; //$NON-NLS-1$ //$NON-NLS-2$
            Include_contents += LINE_SEPARATOR;
            Include_contents += "\tINCLUDES += \\"; //$NON-NLS-1$
            List<String> IncludePaths;

            List<String> relativeincludepathlist = new ArrayList<String>();

            projcount = 0;
            //append the corresponding include paths here.
            for (IProject libraries : iLibraries) {
                libproject = libraries;

                IProjectProperty projProp = null;

                try {
                    projProp = IDECorePlugin.getProperty("Hexagon", libproject, "HexagonProjectType");
                } catch (CoreException ie) {
                    IDECorePlugin.log(ie);
                    return false;
                }
                //projects without a project type are treated as APPI libraries
                if ((projProp == null || projProp.getValue().equals(type)) && (projProp != null || type.equals("APPILib"))) {
                    ++projcount;
                    cfg = ManagedBuildManager.getBuildInfo(libproject).getDefaultConfiguration();

                    if (cfg != null && (cfg.getArtifactExtension().equals("a") ||
                            cfg.getArtifactExtension().equals("lib"))) {
                        try {
                            IncludePaths = ReadCompilerIncludes(libproject, UIWizardMessages.CompilerIncludePaths);
                        } catch (BuildException e) {
                            IDECorePlugin.log(e);
                            return false;
                        } catch (ProcessFailureException e) {
                            IDECorePlugin.log(e);
                            return false;
                        }

                        IPath hexagon_sdk_root = null;
                        try {
                            IProjectProperty HexagonSDKRoot = IDECorePlugin.getProperty("Hexagon", libproject, "HEXAGON_SDK_ROOT");
                            if (HexagonSDKRoot != null)
                                hexagon_sdk_root = new Path((String) HexagonSDKRoot.getValue());
                        } catch (CoreException se) {
                            IDECorePlugin.log(se);
                        }

                        for (String includePath : IncludePaths) {
                            String relpath = ""; //$NON-NLS-1$
                            if (includePath.contains("APPI") || includePath.contains("Decoder") || includePath.contains("Encoder")) //$NON-NLS-1$ //$NON-NLS-2$
                                {
                                if (includePath.startsWith("\"${workspace_loc:/${ProjName}/")) //$NON-NLS-1$
                                {
                                    //change the ${ProjName} with the <Path to <ProjName>
                                    IPath libpath = libproject.getLocation();
                                    libpath = libpath.makeRelativeTo(oem_root_path);
                                    if (!libpath.isAbsolute()) {
                                        relpath = libpath.toOSString() + includePath.substring(includePath.indexOf("${ProjName}") + "${ProjName}".length(), includePath.length() - 2); //$NON-NLS-1$ //$NON-NLS-2$
                                    } else {
                                        MessageDialog.openInformation(getShell(), UIWizardMessages.IntegrateLibraryWizard_Usage_Of_Multiple_Drives,
                                                "OEM_ROOT" + UIWizardMessages.IntegrateLibraryWizard_And_Project + libproject.getName()
                                                        + UIWizardMessages.IntegrateLibraryWizard_Cannot_Be_In_Different_Drives);
                                        return false;
                                    }
                                } else if (includePath.startsWith("\"${HEXAGON_SDK_ROOT")) //$NON-NLS-1$
                                    {
                                    continue; //SDK include paths are not added
                                } else if (hexagon_sdk_root != null && hexagon_sdk_root.isPrefixOf(new Path(includePath))) {
                                    continue; //SDK include paths are not added
                                } else if (libproject.getLocation().isPrefixOf(new Path(includePath))) {
                                    IPath iPath = new Path(includePath);
                                    iPath = iPath.makeRelativeTo(oem_root_path);
                                    if (!iPath.isAbsolute())
                                        relpath = iPath.toOSString();
                                    else {
                                        MessageDialog.openInformation(getShell(), UIWizardMessages.IntegrateLibraryWizard_Usage_Of_Multiple_Drives,
                                                UIWizardMessages.IntegrateLibraryWizard_Include_Path_Project + fCurrProject.getName()
                                                        + UIWizardMessages.IntegrateLibraryWizard_Cannot_Be_In_Different_Drives);
                                        return false;
                                    }
                                } else {
                                    continue; //do not take these paths at all into consideration
                                }
                                if (!relativeincludepathlist.contains(relpath)) {
                                    Include_contents += LINE_SEPARATOR;
                                    Include_contents += "\t\t"; //$NON-NLS-1$
                                    Include_contents += "-I$(OEM_ROOT)/" + new Path(relpath).toPortableString();
                                    Include_contents += " \\"; //$NON-NLS-1$
                                }
                                relativeincludepathlist.add(relpath);
                            }
                        }
                    }
                }
            }

            monitor.worked(3);
            if (Include_contents.endsWith("\\"))
                Include_contents = Include_contents.substring(0, Include_contents.length() - 1);
            Include_contents += LINE_SEPARATOR;
            Include_contents += "endif"; //$NON-NLS-1$
            Include_contents += LINE_SEPARATOR;
            if (projcount > 0)
                Include_File_Contents += Include_contents;
        }

        Include_File_Contents += LINE_SEPARATOR;

        if (iLibraries.length <= 0)
            Include_File_Contents = "";

        try {
            if (createFile(oem_folder + "/" + "MakeIncludes", "Elite_Includes.mak", Include_File_Contents) == false) {
                return false;
            }
        } catch (CoreException e) {
            HexagonUIPlugin.ILErrorDialog(getShell(), e.getMessage());
            return false;
        }

        if (Module_file_Contents.trim().length() == 0) {
            //Ask if we really need to remove OEM_ROOT for this project or not?
            if (MessageDialog.openQuestion(getShell(), "OEM_ROOT" + UIWizardMessages.IntegrateLibraryWizard_Env_Variables,
                    UIWizardMessages.IntegrateLibraryWizard_Remove + "OEM_ROOT" + UIWizardMessages.IntegrateLibraryWizard_Env_Variabke_For_This_Project)) {
                for (ICConfigurationDescription cfg1 : prjd.getConfigurations()) {
                    ice.removeVariable("OEM_ROOT", cfg1);
                    ice.removeVariable("CUSTOM_PP_TOPOLOGY", cfg1);
                    ice.removeVariable("CUSTOM_CODEC_TOPOLOGY", cfg1);

                    try {
                        if (Elite.hasLaunchConfiguration(fCurrProject)) {
                            Elite.removeBuildEnvironment(fCurrProject, "OEM_ROOT");

                            Elite.removeBuildEnvironment(fCurrProject, "CUSTOM_PP_TOPOLOGY");
                            Elite.removeBuildEnvironment(fCurrProject, "CUSTOM_CODEC_TOPOLOGY");

                            Elite.saveSettings(fCurrProject);
                        }
                    } catch (CoreException se) {
                        MessageDialog.openError(getShell(), UIWizardMessages.IntegrateLibraryWizard_Elite_settings_Error, se.getMessage());
                        IDECorePlugin.log(se);
                        return false;
                    }
                }
            }
        }
        try {
            CoreModel.getDefault().setProjectDescription(fCurrProject, prjd);
        } catch (org.eclipse.core.runtime.CoreException ce) {
            IDECorePlugin.log(ce);
            return false;
        }
        monitor.worked(1);

        return true;
    }

    private String getMakefileEnvironment(String projType) {
        String[] projTypes = Elite.getLibraryProjectTypes();
        if (projType.equals(projTypes[0])) {
            return "CUSTOM_PP_TOPOLOGY";
        } else if (projType.equals(projTypes[1])) {
            return "CUSTOM_CODEC_TOPOLOGY";
        }
        //Assigning APPI
        return "CUSTOM_PP_TOPOLOGY";
    }

    // ****Return value****
    //
    // This method returns true if integrate-as is enabled and the project uses the SCons build system.
    // ==========================================================================
    public boolean enableBuildTag() {
        if (!enableIntegrateAs())
            return false;

        try {
            int eliteBuildSystem = Elite.getEliteBuildSystem(fCurrProject);
            if (eliteBuildSystem != 1)
                return false;
            return true;
        } catch (CoreException ie) {
            HexagonUIPlugin.log(ie);
        }
        return false;
    }

    // ****Return value****
    //
    // This method returns true if the project can be integrated as library or source.
    // ==========================================================================
    public boolean enableIntegrateAs() {
        IConfiguration cfg = ManagedBuildManager.getBuildInfo(fCurrProject).getDefaultConfiguration();
        if (cfg == null) {
            enableBuildTagAndIntegrateAs = false;
            return enableBuildTagAndIntegrateAs;
        }
        if (cfg.getId().contains("qdsp6.managedbuild.config.q6.exe") ||
                cfg.getId().contains("com.qualcomm.hexagon.llvm.config.q6.exe")) {
            enableBuildTagAndIntegrateAs = false;
        } else {
            try {
                //check if the cfg is having the q6 base tool chain or the project has the Elite nature
                if (cfg.getId().contains("qdsp6.managedbuild.toolchain.q6.base") || Elite.isValidNature(fCurrProject))
                    enableBuildTagAndIntegrateAs = true;
                else
                    enableBuildTagAndIntegrateAs = false;
            } catch (CoreException ie) {
                MessageDialog.openError(getShell(), UIWizardMessages.Error, ie.getMessage());
                enableBuildTagAndIntegrateAs = false;
            }
        }
        return enableBuildTagAndIntegrateAs;
    }

    /// <summary>
    /// Method to return the shared library compiler or linker flags.
    /// </summary>
    /// <param name="tools_path"></param>
    /// <param name="compilerflags"></param>
    /// <returns></returns>
    private String[] getDynamicLibraryFlags(String tools_path, boolean compilerflags) {
        String slash = "/"; //$NON-NLS-1$
        String[] flags = null;

        if (!compilerflags) {
            String[] linkerFlags = { "-nostartfiles -nodefaultlibs -nostdlib", //$NON-NLS-1$
                    "\"" + tools_path + slash + "dinkumware" + slash + "lib" + slash + "v4" + slash + "G0" + slash + "crt0_standalone.o" + "\"", //$NON-NLS-1$ //$NON-NLS-2$
                    "\"" + tools_path + slash + "dinkumware" + slash + "lib" + slash + "v4" + slash + "G0" + slash + "crt0.o" + "\"", //$NON-NLS-1$ //$NON-NLS-2$
                    "\"" + tools_path + slash + "dinkumware" + slash + "lib" + slash + "v4" + slash + "G0" + slash + "init.o" + "\"", //$NON-NLS-1$ //$NON-NLS-2$
                    "-Wl,-G0 -Wl,--start-group", //$NON-NLS-1$
                    "\"" + tools_path + slash + "dinkumware" + slash + "lib" + slash + "v4" + slash + "G0" + slash + "libstandalone.a" + "\"", //$NON-NLS-1$ //$NON-NLS-2$
                    "-Wl,--whole-archive", //$NON-NLS-1$
                    "\"" + tools_path + slash + "dinkumware" + slash + "lib" + slash + "v4" + slash + "G0" + slash + "libc.a" + "\"", //$NON-NLS-1$ //$NON-NLS-2$
                    "\"" + tools_path + slash + "dinkumware" + slash + "lib" + slash + "v4" + slash + "G0" + slash + "libqcc.a" + "\"", //$NON-NLS-1$ //$NON-NLS-2$
                    "\"" + tools_path + slash + "dinkumware" + slash + "lib" + slash + "v4" + slash + "G0" + slash + "libstdc++.a" + "\"", //$NON-NLS-1$ //$NON-NLS-2$
                    "-Wl,--no-whole-archive", //$NON-NLS-1$
                    "-Wl,--end-group", //$NON-NLS-1$
                    "\"" + tools_path + slash + "dinkumware" + slash + "lib" + slash + "v4" + slash + "G0" + slash + "fini.o" + "\"", //$NON-NLS-1$ //$NON-NLS-2$
                    "-Wl,--whole-archive", //$NON-NLS-1$
                    "\"" + tools_path + slash + "qc" + slash + "lib" + slash + "v4" + slash + "G0" + slash + "libdl.a" + "\"", //$NON-NLS-1$ //$NON-NLS-2$
                    "-Wl,--dynamic-linker= ", //$NON-NLS-1$
                    "-Wl,-Bdynamic", //$NON-NLS-1$
                    "-Wl,--force-dynamic", //$NON-NLS-1$
                    "-Wl,-E " //$NON-NLS-1$
            };
            flags = linkerFlags;

        } else {
            String[] compilerFlags = { "-fPIC" //$NON-NLS-1$
            };
            flags = compilerFlags;
        }
        return flags;
    }

    public String[] getBuildTags() {
        return new String[] { "AVS", "SENSORS" }; //$NON-NLS-1$
    }

    public String[] getLibSrcs() {
        return new String[] { "Library", "Source" }; //$NON-NLS-1$//$NON-NLS-2$
    }

    public String getLibSrc(String libsrc) {
        if (libsrc.equals("Source"))
            return "LIB-SRC";
        else
            return "LIB-ONLY";
    }

    //  Filter valid Hexagon projects that are open and have configurations other than .so, .exe, .elite and .q6.base
    @Override
    public IProject[] getValidProjects(IProject[] projects) {
        String parentProjType = null;
        if (fCurrProject == null)
            return new IProject[0];

        try {
            if (IDECorePlugin.isPropertyAvailable("Hexagon", fCurrProject, "HexagonProjectType"))
                parentProjType = (String) IDECorePlugin.getProperty("Hexagon", fCurrProject, "HexagonProjectType").getValue();
            else
                parentProjType = "";
        } catch (CoreException ie) {
            HexagonUIPlugin.log(ie);
            return new IProject[0];
        }

        if (projects == null || projects.length <= 0) {
            IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
            projects = root.getProjects();
        }
        List<IProject> prjs = new ArrayList<IProject>();
        for (IProject prj : projects) {
            if (prj != null && prj.exists() && prj.isOpen() && prj.isAccessible()) {
                if (!Hexagon.isValidNature(prj))
                    continue;
                try {
                    if (IDECorePlugin.isPropertyAvailable("Hexagon", prj, "HexagonProjectType")) {
                        String projType = (String) IDECorePlugin.getProperty("Hexagon", prj, "HexagonProjectType").getValue();
                        if ((parentProjType.equals("PPTest") && !projType.equals("APPILib"))
                                || (parentProjType.equals("CAPITest") && !projType.equals("CodecLib"))
                                || (parentProjType.equals("CAPIv2Test") && !projType.equals("CAPIv2Lib")))
                            continue;
                    }
                } catch (CoreException ie) {
                    HexagonUIPlugin.log(ie);
                }
                boolean hasOtherConfigs = false;
                IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(prj);
                if (buildInfo != null) {
                    for (IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
                        if (!config.getId().contains(".so.") //$NON-NLS-1$
                                && !config.getId().contains(".exe.") //$NON-NLS-1$
                                && !config.getId().contains(".elite.") //$NON-NLS-1$
                                && !config.getId().contains(".q6.base.")) //$NON-NLS-1$
                            hasOtherConfigs = true;
                    }
                }
                if (hasOtherConfigs)
                    prjs.add(prj);
            }
        }
        return prjs.toArray(new IProject[prjs.size()]);
    }

    @Override
    public String[] getValidConfigurations(IProject[] projects) {
        if (projects == null || projects.length <= 0)
            return new String[0];

        Map<String, Integer> configsMap = new HashMap<String, Integer>();
        for (IProject prj : projects) {
            for (IConfiguration config : ManagedBuildManager.getBuildInfo(prj).getManagedProject().getConfigurations()) {
                if (config.getArtifactExtension().equals("so"))
                    continue;
                Integer configCount = null;
                if ((configCount = configsMap.get(config.getName())) != null)
                    configsMap.put(config.getName(), ++configCount);
                else
                    configsMap.put(config.getName(), 1);
            }
        }
        //if we found a particular configuration for all the selected projects then it is valid
        List<String> configs = new ArrayList<String>();
        for (String configName : configsMap.keySet()) {
            if (configsMap.get(configName).intValue() == projects.length)
                configs.add(configName);
        }

        return configs.toArray(new String[configs.size()]);
    }

    //return all the static APPI and CAPI modules so far
    public EliteModule[] getModules() {
        return eliteSourceIntegration.getAllModules();
    }

    public void AutofillNewModules() {
        eliteSourceIntegration.autoFillNewModules();
    }

    public void dynamicLibraries(boolean dynamic) {
        if (dynamic) {
            try {
                eliteSourceIntegration.readModules(false, EliteModule.MODULE_APPI);
                eliteSourceIntegration.readModules(false, EliteModule.MODULE_CAPI);
            } catch (CoreException ie) {
                MessageDialog.openError(getShell(), UIWizardMessages.IntegrateLibraryWizard_Error, ie.getMessage());
            }
        } else {
            eliteSourceIntegration.clearModule(false, EliteModule.MODULE_APPI);
            eliteSourceIntegration.clearModule(false, EliteModule.MODULE_CAPI);
        }
    }

    public String validateSourceIntegration() {
        return eliteSourceIntegration.validate();
    }

    public String getStaticAPPIModuleFilename() {
        return eliteSourceIntegration.getFilenameStaticAPPIModules();
    }

    public String getDynamicAPPIModuleFilename() {
        return eliteSourceIntegration.getFilenameDynamicAPPIModules();
    }

    public String getStaticCAPIModuleFilename() {
        return eliteSourceIntegration.getFilenameStaticCAPIModules();
    }

    public String getDynamicCAPIModuleFilename() {
        // One dynamic modules file holds the modules of both types.
        return eliteSourceIntegration.getFilenameDynamicAPPIModules();
    }

    //Remove an unwanted module
    public void removeModule(EliteModule module) {
        eliteSourceIntegration.removeModule(module);
    }

    public void setEliteModulesDirty(int moduleType) {
        eliteSourceIntegration.setStaticDirty(true, moduleType);
    }

    public IProject[] getDynamicProjects(IProject[] projects) {
        String parentProjType = null;
        if (fCurrProject == null)
            return new IProject[0];

        try {
            if (IDECorePlugin.isPropertyAvailable("Hexagon", fCurrProject, "HexagonProjectType"))
                parentProjType = (String) IDECorePlugin.getProperty("Hexagon", fCurrProject, "HexagonProjectType").getValue();
            else
                parentProjType = "";
        } catch (CoreException ie) {
            HexagonUIPlugin.log(ie);
            return new IProject[0];
        }

        if (projects == null || projects.length <= 0) {
            IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
            projects = root.getProjects();
        }
        List<IProject> prjs = new ArrayList<IProject>();
        for (IProject prj : projects) {
            if (prj != null && prj.exists() && prj.isOpen() && prj.isAccessible()) {
                try {
                    if (IDECorePlugin.isPropertyAvailable("Hexagon", prj, "HexagonProjectType")) {
                        String projType = (String) IDECorePlugin.getProperty("Hexagon", prj, "HexagonProjectType").getValue();
                        if ((parentProjType.equals("PPTest") && !projType.equals("APPILib"))
                                || (parentProjType.equals("CAPITest") && !projType.equals("CodecLib"))
                                || (parentProjType.equals("CAPIv2Test") && !projType.equals("CAPIv2Lib")))
                            continue;//skip libraries that do not match the test project type
                    }
                } catch (CoreException ie) {
                    HexagonUIPlugin.log(ie);
                }
                if (ManagedBuildManager.getBuildInfo(prj) == null)
                    continue;
                boolean hasOtherConfigs = false;
                for (IConfiguration config : ManagedBuildManager.getBuildInfo(prj).getManagedProject().getConfigurations()) {
                    if (!config.getId().contains(".lib.") //$NON-NLS-1$
                            && !config.getId().contains(".exe.") //$NON-NLS-1$
                            && !config.getId().contains(".elite.") //$NON-NLS-1$
                            && !config.getId().contains(".q6.base.")) //$NON-NLS-1$
                        hasOtherConfigs = true;
                }
                if (hasOtherConfigs)
                    prjs.add(prj);
            }
        }
        return prjs.toArray(new IProject[prjs.size()]);
    }

    public void addModule(EliteModule newModule) {
        eliteSourceIntegration.addModule(newModule);
    }

    public void setEliteModulesDirty(boolean isStatic, int moduleType) {
        if (isStatic)
            eliteSourceIntegration.setStaticDirty(isStatic, moduleType);
        else
            eliteSourceIntegration.setDynamicDirty(isStatic, moduleType);

    }
    
    private String getLibraryName(IConfiguration libConfig, IProject libProject) {        
        String targetName = libConfig.getArtifactName();
        String prefixName = libConfig.getOutputPrefix(libConfig.getArtifactExtension());
        String libName = null;
        if (targetName != null && prefixName != null) {
            String name = prefixName + targetName;
            ICdtVariableManager mngr = CCorePlugin.getDefault().getCdtVariableManager();
            try {
                libName = mngr.resolveValue(name, "", File.pathSeparator, ManagedBuildManager.getDescriptionForConfiguration(libConfig)); //$NON-NLS-1$
            } catch (CdtVariableException e) {
                libName = libProject.getName();
            }
        }

        return libName;
    }
}

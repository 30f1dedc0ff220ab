/*
 * Drives an Eclipse new-project wizard that turns the choices on one wizard page, plus a parsed
 * XML project template, into a configured CDT managed-build project. performFinish records the
 * chosen architecture in the shared template store and hands run() to the wizard container. run
 * creates the project through the nested NewHexagonProjectManager subclass, adds the nature, SDK
 * path and architecture, then applies the template's post-build steps, build options, artifact
 * name, include files and libraries, project properties and source files. The store map supplies
 * every tag substitution, so its entries must be put before template text is expanded. Elite
 * project types skip the template steps and are finished afterwards by postFinish, which can
 * delete the project again.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.internal.core.NewHexagonProjectManager;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.UIImages;
import com.qualcomm.hexagon.ui.UIMessages;
import com.qualcomm.hexagon.ui.WizardMessages;
import com.qualcomm.hexagon.ui.internal.helpers.ModifyProjectFileIfReadOnly;
import com.qualcomm.hexagon.ui.preference.HexagonPreferenceConstants;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.template.processes.ProcessHelper;
import com.qualcomm.ide.template.processes.ProjectTemplateStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IResourceConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The wizard is itself the IRunnableWithProgress that performFinish passes to the container. It
 * implements IExecutableExtension so it can keep the configuration element that updatePerspective
 * needs.
 */
public class NewHexagonProjectWizard extends
        BasicNewResourceWizard implements IExecutableExtension,
        IRunnableWithProgress, IWorkbenchWizard, INewWizard {

    /**
     * Project created by run. It stays null if creation fails, and is set back to null when the
     * nature cannot be added and the project is deleted. performFinish and postFinish read it
     * after run returns.
     */
    private IProject hexNewProj = null;

    IStructuredSelection selection;

    IWorkbench workbench;

    /**
     * The only page added by addPages. run, performFinish and BuildSettings read the architecture,
     * tool chains and project type index from it, so it must exist before the wizard finishes.
     */
    private NewHexagonProjectWizardPage fHWizardPage;

    public Map<String, String> templatePath = new HashMap<String, String>();

    /**
     * Root element of the template XML; run passes it to every template step as docEle.
     */
    public Element finalElement;

    public Map<Element, String> elementTemplate = new HashMap<Element, String>();

    public Map<String, Element> templateElement = new HashMap<String, Element>();

    public Map<String, Element> xmlElement = new HashMap<String, Element>();

    public Map<String, String> xmlTemplate = new HashMap<String, String>();

    public Map<String, List<IWizardPage>> templatePages = new HashMap<String, List<IWizardPage>>();

    public Map<String, Integer> flagCheck = new HashMap<String, Integer>();

    /**
     * Tag values used by ProcessHelper.getValueAfterReplacingTags for every template string.
     * Entries come from performFinish, loadStore, createExampleProjectFiles, addPostBuildStep and
     * run. A later put under the same key replaces the earlier value.
     */
    private Map<String, ProjectTemplateStore> store = new HashMap<String, ProjectTemplateStore>();

    public IWizardPage[] pages = new IWizardPage[10];

    public List<IWizardPage> pagesList;

    /**
     * Path of the template XML file. Its parent directory is the base that each template file's
     * src attribute is resolved against.
     */
    public String finalTempFile;

    /**
     * Project name; loadStore derives all name tags from it.
     */
    public String newHexPrj;

    /**
     * Project location. createExampleProjectFiles treats an empty value as the workspace root, and
     * run converts it to an OS path before creating the project.
     */
    public String newHexPrjLoc;

    /**
     * Tools directory. It is stored as a portable path without a trailing separator, unless
     * defaultTools is set.
     */
    public String HexToolsLoc;

    /**
     * SDK directory, stored as a portable path without a trailing separator.
     */
    public String HexSDKLoc;

    /**
     * When true, run copies the template's files straight to disk before creating the project. It
     * also skips the template build settings, properties and workspace source files.
     */
    public boolean example;

    public boolean empty;

    /**
     * When true, the tools root property is stored empty and HexToolsLoc is not written to it.
     */
    public boolean defaultTools;

    /**
     * Project types found by the constructor, in extension registry order. run indexes this list
     * with the page combo's selection index, so both must list the types in the same order.
     */
    List<projectType> projectTypeList = new ArrayList<projectType>();

    /**
     * Saved by setInitializationData and used by performFinish for the perspective switch.
     */
    protected IConfigurationElement confElement;

    /**
     * Set by run from the selected project type. performFinish reads it after the container has
     * run, to decide whether postFinish is needed.
     */
    private boolean isElite;

    /**
     * Pairs the name and id attributes of one buildProperties propertyValue element; toString
     * returns only the name.
     */
    class projectType {

        String typeName;

        String typeId;

        public projectType(String name, String id) {
            this.typeName = name;
            this.typeId = id;
        }

        public String toString() {
            return typeName;
        }

        public String getName() {
            return typeName;
        }

        public void setName(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeID() {
            return typeId;
        }

        public void setTypeID(String typeId) {
            this.typeId = typeId;
        }
    }

    /**
     * Inner subclass that run passes to createHexagonProj. Its overrides read the wizard's tools,
     * SDK and defaultTools fields directly.
     */
    class NewWizardProjectManager extends NewHexagonProjectManager {

    	@Override
    	public void preProjectCreation() {
    		// preprocessing for new project is not required
    	}
    	
        /**
         * Writes the HEXAGON_TOOLS_ROOT and HEXAGON_SDK_ROOT properties with at most one retry.
         * The first CoreException tries to clear the project file's read-only flag, and the loop
         * repeats only if that worked. A second failure, or a failed clear, posts an error dialog
         * and ends the loop.
         */
        public void postProjectCreation(IProject project) {

    		boolean retry = false;
	        do {
            try {
            	// With default tools the property is set to an empty string rather than to a path.
            	if (!defaultTools) {
            		IDECorePlugin.setProperty("Hexagon", project, "HEXAGON_TOOLS_ROOT", new Path(  //$NON-NLS-1$ //$NON-NLS-2$
            				HexToolsLoc).removeTrailingSeparator().toPortableString());
            	}
            	else
            		IDECorePlugin.setProperty("Hexagon", project,
            				"HEXAGON_TOOLS_ROOT", ""); //$NON-NLS-1$  //$NON-NLS-2$

                IDECorePlugin.setProperty("Hexagon", project,
                        "HEXAGON_SDK_ROOT", new Path(HexSDKLoc).removeTrailingSeparator().toPortableString()); //$NON-NLS-1$
	            	retry = false;
	            } catch (CoreException e) {
	            	// The !retry test allows one retry only, so a repeated failure cannot loop
	            	// forever.
	            	if (!retry &&
	            			ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e) ==
	            			ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG) {
	            		retry = true;
	            	}
	            	else {
	            	    // asyncExec queues the dialog on the display thread and returns at once,
	            	    // so this method does not wait for the user.
	            	    Display.getDefault().asyncExec(new Runnable() {
	            	        
	            	        public void run() {
	            	            MessageDialog.openError(NewHexagonProjectWizard.this.getShell(),
	            	                    UIMessages.NewHexagonProjectWizard_Unable_To_Set_Project_Property,
	            	                    e.getMessage());
	            	        }
	            	    });
	            	    retry = false;
	            	}
	            }
        	} while (retry);
        }

    	/**
    	 * Sets the tools path once, and once more only if the read-only flag was cleared. Any
    	 * failure, including one on the second attempt, reaches the outer catch and shows an
    	 * asynchronous error.
    	 */
    	@Override
    	public void postConfigCreation(IProject project) {
    		try {
				try {
					Hexagon.setToolsPath(project, HexToolsLoc, defaultTools);
				} catch (CoreException e) {
	            	if (ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e) ==
	            		ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG) { 
	            		Hexagon.setToolsPath(project, HexToolsLoc, defaultTools);
	            	} else // rethrow
	            		throw e;
	            }
			} catch (CoreException e) {
	            Display.getDefault().asyncExec(new Runnable() {
	                
	                public void run() {
	                    MessageDialog.openError(NewHexagonProjectWizard.this.getShell(),
	                            UIMessages.NewHexagonProjectWizard_Unable_To_Set_Tools_Path,
	                            e.getMessage());
	                }
	            });
			}    		    		
    	}
    }

    /**
     * Builds the wizard and collects the project types. Each propertyValue element of CDT's
     * buildProperties extension point whose id starts with the given prefix becomes one
     * projectType. If the extension point is absent, the list stays empty.
     */
    public NewHexagonProjectWizard() {
        setWindowTitle(WizardMessages.NewProjectWizardTitle);
        setForcePreviousAndNextButtons(true);
        // Needed because performFinish runs this wizard through getContainer().run with a progress
        // monitor.
        setNeedsProgressMonitor(true);

        IExtensionPoint buildPropertiesPoint = Platform.getExtensionRegistry().getExtensionPoint(
                "org.eclipse.cdt.managedbuilder.core", "buildProperties"); //$NON-NLS-1$  //$NON-NLS-2$
        if (buildPropertiesPoint != null) {
            IConfigurationElement[] elements = buildPropertiesPoint.getConfigurationElements();
            for (IConfigurationElement element : elements) {
                if (element.getName().equals("propertyValue")) { //$NON-NLS-1$
                    String id = element.getAttribute("id"); //$NON-NLS-1$
                    if (id != null
                            && id.startsWith("com.qualcomm.hexagon.build.core")) { //$NON-NLS-1$
                        projectTypeList.add(new projectType(element.getAttribute("name"), element //$NON-NLS-1$
                                .getAttribute("id"))); //$NON-NLS-1$
                    }
                }
            }
        }
    }

    /**
     * Adds the one page the wizard shows, with the same title and description as the wizard
     * banner.
     */
    public void addPages() {
        fHWizardPage = new NewHexagonProjectWizardPage(WizardMessages.NewProjectWizardTitle,
                WizardMessages.NewProjectWizardDescription, UIImages.DESC_WIZARD_BANNER);
        fHWizardPage.setDescription(WizardMessages.NewProjectWizardDescription);
        fHWizardPage.setTitle(WizardMessages.NewProjectWizardTitle);
        addPage(fHWizardPage);
    }

    /**
     * Keeps the workbench and selection, and sets the banner image for pages that have none of
     * their own.
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        super.init(workbench, selection);
        this.workbench = workbench;
        this.selection = selection;
        setDefaultPageImageDescriptor(UIImages.DESC_WIZARD_BANNER);
    }

    /**
     * Records the architecture, then runs run() on the UI thread (fork false, cancelable true).
     * Afterwards it finishes Elite projects, switches the perspective, selects the new project and
     * saves the tools path list. It returns true even when run threw, because the exception is
     * only logged.
     */
    public boolean performFinish() {
        String hexArch = fHWizardPage.getArchitectureVersion();
        // With no architecture chosen, the HexagonPrjArchitecture tag gets "v5". Otherwise the
        // page label is converted by Hexagon.getProcessorArchitecture, lowercased and trimmed, and
        // that becomes the tag.
        if (hexArch == null) {
            getStore().put("HexagonPrjArchitecture", new ProjectTemplateStore("v5"));
        }
        else {
            hexArch = Hexagon.getProcessorArchitecture(hexArch).toLowerCase();
            getStore().put("HexagonPrjArchitecture", new ProjectTemplateStore(hexArch.trim()));  
        }
        
        try {
            getContainer().run(false, true, this);
        } catch (InvocationTargetException e) {
            HexagonUIPlugin.log(e);
        } catch (InterruptedException e) {
            HexagonUIPlugin.log(e);
        }
        // isElite is set inside run, so this test only means something after the container has
        // run.
        if (isElite)
        	postFinish();
        BasicNewProjectResourceWizard.updatePerspective(confElement);
        selectAndReveal(hexNewProj);
        // Save the tools path to global preferences
        if(fHWizardPage.getToolsList() != null){
        	HexagonUIPlugin.getDefault().getPreferenceStore().setValue(HexagonPreferenceConstants.HEXAGON_TOOLS_PATH_LIST,
        			Hexagon.getToolsPathList(fHWizardPage.getToolsList()));
        }
        return true;
    }
    
    /**
     * Adds the Elite nature, then makes at most three passes that read and apply the Elite
     * settings. Success marks the CDT project as created and returns. On failure the user may pick
     * another settings file; the project is reset and the new path is stored before the next pass.
     * If the user declines, the flag cannot be cleared, or all passes fail, the project is removed
     * from the workspace and reset.
     */
    private void postFinish() {
    	NullProgressMonitor monitor = new NullProgressMonitor();

		if (hexNewProj != null) {
			Elite.addNature(hexNewProj, monitor);
			int count = 0;
			boolean retry = true;
			// count++ < 3 tests before incrementing, so the body runs with count 1, 2 and 3 and
			// never a fourth time.
			while (count++ < 3 && retry) {
				try {
			    	// Short-circuit evaluation: applySettings runs only when readSettings returned
			    	// true.
			    	if (!Elite.readSettings(hexNewProj) || !Elite.applySettings(hexNewProj)) {
			    		if (MessageDialog.openQuestion(getShell(),
			    				UIMessages.ImportHexagonProjectWizard_Elite_Settings_Error,
			    				UIMessages.ImportHexagonProjectWizard_Error_Reading_Elite_Settings_Specify_Another +
			    				"Settings.xml" + //$NON-NLS-1$
			    				UIMessages.ImportHexagonProjectWizard_File)) {
			    			// The reset happens before the chosen path is stored. If the file
			    			// dialog is cancelled, no path is stored and the next pass runs on the
			    			// reset project.
			    			IDECorePlugin.resetProject("Hexagon", hexNewProj); //$NON-NLS-1$
			    			FileDialog dialog = new FileDialog(getShell());
			    			String filename = ""; //$NON-NLS-1$
			    			if ((filename = dialog.open()) != null) {
			    				IDECorePlugin.setProperty("Hexagon", //$NON-NLS-1$
			    						hexNewProj, "hexagon_configuration_file", filename); //$NON-NLS-1$
			    			}
			    		} else
			    			retry = false;
			    		// Goes to the next pass. When retry is false the loop ends and the project
			    		// is deleted below.
			    		continue;
			    	}
			        retry = false;
			        ICProjectDescription desc = CoreModel.getDefault()
					.getProjectDescription(hexNewProj);
			        // Reached only after both settings steps succeeded.
			        desc.setCdtProjectCreated();
			        return;
				} catch (CoreException eliteEXception) {
					// A cleared read-only flag retries without asking the user. A failed clear
					// ends the loop. Any other result asks the user for another settings file.
					int success = ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(eliteEXception);
					if (success ==
						ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG)    	
						continue;
					else if (success == ModifyProjectFileIfReadOnly.FAILED_TO_MODIFY_PROJECT_FILE_READ_ONLY_FLAG) {
						retry = false;
						continue;
					}
					if (MessageDialog.openQuestion(getShell(),
							UIMessages.ImportHexagonProjectWizard_Elite_Settings_Error,
							eliteEXception.getMessage()+
							UIMessages.ImportHexagonProjectWizard_Specify_New +
							"Settings.xml" + //$NON-NLS-1$
							UIMessages.ImportHexagonProjectWizard_File)) {
						IDECorePlugin.resetProject("Hexagon", hexNewProj); //$NON-NLS-1$
						FileDialog dialog = new FileDialog(getShell());
						String filename = ""; //$NON-NLS-1$
						if ((filename = dialog.open()) != null) {
							try {
								IDECorePlugin.setProperty("Hexagon", //$NON-NLS-1$
										hexNewProj, "hexagon_configuration_file", filename); //$NON-NLS-1$
							} catch (CoreException resetError) {
								HexagonUIPlugin.log(resetError);
								MessageDialog.openError(getShell(),
										UIMessages.ImportProject_Error,
										resetError.getMessage()); 
							}
						}
					} else
						retry = false;
				} 
			}
			try {
				// Reached only when no pass succeeded. NEVER_DELETE_PROJECT_CONTENT removes the
				// project from the workspace but keeps its files on disk.
				hexNewProj.delete(IResource.NEVER_DELETE_PROJECT_CONTENT, monitor);
				IDECorePlugin.resetProject("Hexagon", hexNewProj); //$NON-NLS-1$
			} catch (org.eclipse.core.runtime.CoreException e) {
				MessageDialog.openError(getShell(),
						UIMessages.ImportProject_Error,
						e.getMessage());
				HexagonUIPlugin.log(e);
			}
		}
    }

    /**
     * Only the configuration element is kept; propertyName and data are ignored.
     */
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
        confElement = config;
    }

    /**
     * Expands the command's tags for each configuration of a writable project description and sets
     * the result as that configuration's post-build step. Before expanding, it sets the Library
     * tag from the configuration's base id. Without a description it does nothing.
     */
    private void addPostBuildStep(IProject project, String postbuildStep) {
        final ICProjectDescription prjd = CoreModel.getDefault().getProjectDescription(project, true);
        if (prjd == null)
            return;

        for (ICConfigurationDescription config : prjd.getConfigurations()) {
            if (config != null) {
                final IConfiguration iConfig = ManagedBuildManager.getConfigurationForDescription(config);
                if (iConfig != null) {
                    // The "lib" test comes first, so a base id containing both strings yields
                    // "lib". A base id with neither string leaves the Library tag as an earlier
                    // configuration set it.
                    if (iConfig.getBaseId().contains("lib"))
                        store.put("Library", new ProjectTemplateStore("lib"));
                    else if (iConfig.getBaseId().contains("so"))
                        store.put("Library", new ProjectTemplateStore("so"));
                    String configPostBuildCommand = ProcessHelper.getValueAfterReplacingTags(postbuildStep,
                            ProcessHelper.getReplaceTags(postbuildStep), store);
                    iConfig.setPostbuildStep(configPostBuildCommand);
                }
            }
        }

        // The description was fetched writable, so the changes take effect only when it is set
        // back here, once for all configurations. A failure is logged and shown.
        try {
            CoreModel.getDefault().setProjectDescription(project, prjd);
        } catch (org.eclipse.core.runtime.CoreException e) {
            HexagonUIPlugin.log(e);
            MessageDialog.openError(getShell(), UIMessages.ImportProject_Error,
                        e.getMessage());
        }
    }

    /**
     * Creates and configures the project in the order later steps need. It resolves the tool chain
     * ids and project type, loads the store, copies example files, creates the project and adds
     * the nature. It then sets the SDK path and architecture before the template steps expand
     * tags. A creation or nature failure shows an error and returns early; later failures show
     * errors and run continues.
     */
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        // The five monitor.worked(20) calls add up to these 100 units when every step runs.
        monitor.beginTask(UIWizardMessages.NewHexagonProjectWizard_Creating_Project, 100);

        ArrayList<String> selectedToolchain = fHWizardPage.getSelectedToolchain();
        ToolChain toolChain = new ToolChain();
        // For each selected name, the compatible list is searched and the entry right after the
        // name is taken as that tool chain's id.
        ArrayList<String> compatibleToolChain = toolChain.getAllToolChainsNameID(projectTypeList.get(
                fHWizardPage.combo.getSelectionIndex()).getTypeID());
        int projectTypeIndex = fHWizardPage.combo.getSelectionIndex();
        // Elite projects ignore the page's tool chain selection and always get the single fixed
        // tool chain id below.
        if (projectTypeList.get(projectTypeIndex).getTypeID().equals("com.qualcomm.hexagon.build.core.buildArtefactType.elite"))
        	isElite = true;
        else 
        	isElite = false;
        ArrayList<String> selectedToolchainIDList = new ArrayList<String>();
        if (!isElite) {
	        for (String text : selectedToolchain) {
	            int selectedtoolchainIndex = compatibleToolChain.indexOf(text);
	            String selectedToolchainID = compatibleToolChain.get(selectedtoolchainIndex + 1);
	            selectedToolchainIDList.add(selectedToolchainID);
	        }
        }
        else
        	selectedToolchainIDList.add("qdsp6.managedbuild.toolchain.q6.elite.default");

        monitor.worked(20);
        File templateXmlFile = new File(finalTempFile);
        Element docEle = finalElement;
        String buildArteFact = null;
        boolean bldFlg = true;
        buildArteFact = projectTypeList.get(projectTypeIndex).getTypeID();

        // bldFlg stays true only for the exe and commonLib types, and is passed on to
        // createHexagonProj.
        if (!projectTypeList.get(projectTypeIndex).getTypeID()
                .equals("com.qualcomm.hexagon.build.core.buildArtefactType.exe")
                && !projectTypeList.get(projectTypeIndex).getTypeID()
                        .equals("com.qualcomm.hexagon.build.core.buildArtefactType.commonLib"))
            bldFlg = false;
        
        // Name and date tags must be in the store before any template string is expanded.
        loadStore(newHexPrj);
        monitor.worked(20);
        // This runs before the empty location is replaced below, so createExampleProjectFiles
        // still sees an empty location and falls back to the workspace root.
        if (example) {
            createExampleProjectFiles(templateXmlFile, docEle);
        }
        if (newHexPrjLoc.equals(""))
        	newHexPrjLoc = "true";
        monitor.worked(20);
        try {
			// The manager's hooks read HexToolsLoc, HexSDKLoc and defaultTools when they run, so
			// those fields must be set before this call.
			NewWizardProjectManager nwpm = this.new NewWizardProjectManager();
			newHexPrjLoc = new Path(newHexPrjLoc).toOSString();
	        hexNewProj = nwpm.createHexagonProj(newHexPrj, newHexPrjLoc, buildArteFact, bldFlg,
	                new NullProgressMonitor(), true, selectedToolchainIDList);

		} catch (org.eclipse.core.runtime.CoreException e) {
			// Any CoreException here is reported with the ProjectAlreadyExists message, and run
			// ends without further steps.
			MessageDialog.openError(null,
					UIMessages.ImportProject_Error,
					UIMessages.ImportProject_ProjectAlreadyExists);
			HexagonUIPlugin.log(e);
			monitor.done();
			return;
		}

        monitor.worked(20);
        try {
            Hexagon.addNature(hexNewProj, new NullProgressMonitor());
        } catch (org.eclipse.core.runtime.CoreException e) {
            // Hexagon nature set failed. Delete the newly created project
            MessageDialog.openError(null,
					UIMessages.ImportProject_Error,
					UIMessages.ImportProject_Error_HexagonNature);
            HexagonUIPlugin.log(e);
            try {
                // The project is removed from the workspace with its files kept, and hexNewProj is
                // nulled so postFinish's null check skips it.
                hexNewProj.delete(IResource.NEVER_DELETE_PROJECT_CONTENT, new NullProgressMonitor());
                hexNewProj = null;
            } catch (org.eclipse.core.runtime.CoreException exp) {
            	HexagonUIPlugin.log(exp);
            }
            monitor.done();
            return;
        }

        try {
            String arch = fHWizardPage.getArchitectureVersion();
            if (arch == null) {
                // Default label used when the page offers no architecture.
                arch = "V5 (-mv5)";
            }
            // Both calls are repeated once if clearing the read-only flag succeeded. Otherwise the
            // exception is rethrown to the outer handlers, which log and show it but let run
            // continue.
            try {
            	Hexagon.setSDKPath(hexNewProj, new Path(HexSDKLoc).removeTrailingSeparator().toPortableString());
            	Hexagon.setProcessorArchitecture(hexNewProj, arch);
            } catch (CoreException e) {
            	int success = ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e);
            	if (success == ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG) {
            	    Hexagon.setSDKPath(hexNewProj, new Path(HexSDKLoc).removeTrailingSeparator().toPortableString());
            	    Hexagon.setProcessorArchitecture(hexNewProj, arch);
            	} else
            		throw e;
            }
        } catch (BuildException ex) {
            HexagonUIPlugin.log(ex);
            MessageDialog.openError(null, UIMessages.ImportProject_Error,
					ex.getMessage());
        } catch (ProcessFailureException ex) {
            HexagonUIPlugin.log(ex);
            MessageDialog.openError(null, UIMessages.ImportProject_Error,
            		ex.getMessage());
        } catch (CoreException ex) {
            HexagonUIPlugin.log(ex);
            MessageDialog.openError(null, UIMessages.ImportProject_Error,
            		ex.getMessage());
        } catch (org.eclipse.core.runtime.CoreException ex) {
            HexagonUIPlugin.log(ex);
            MessageDialog.openError(null, UIMessages.ImportProject_Error,
            		ex.getMessage());
        }

        // Post-build steps are added only for the commonLib type.
        if (projectTypeList.get(projectTypeIndex).getTypeID()
                .equals("com.qualcomm.hexagon.build.core.buildArtefactType.commonLib"))
            postBuildStep(docEle, hexNewProj);

        // Template build settings, properties and source files are not applied to example and Elite projects
        if (!example && !isElite) {
            BuildSettings(docEle, hexNewProj);
            BuildArtifact(docEle, hexNewProj);

            // Each include file becomes an #include line of its base name in the
            // IncludeFilesHeaders tag, and its quoted parent directory joins the include path
            // options. For example, "/a/b/x.h" gives #include "x.h" and the path "\"/a/b\"".
            // Without include files the tag is empty, so it always exists before AddSourceFiles
            // expands file contents.
            if (store.containsKey("includefiles") && store.get("includefiles") != null) {
                LinkedHashSet<String> IncludesHashSet = store.get("includefiles").getStoreValueSet();

                String add = "";
                String next;
                if (IncludesHashSet != null && IncludesHashSet.size() > 0) {
                    Iterator<String> IncludeIterator = IncludesHashSet.iterator();
                    // LinkedHashSet keeps the first-seen order and adds each directory only once,
                    // even when several files share it.
                    LinkedHashSet<String> IncludePathsHashSet = new LinkedHashSet<String>();
                    while (IncludeIterator.hasNext()) {
                        next = IncludeIterator.next();
                        add = add + "#include " + "\"" + new File(next).getName() + "\"" + "\n";
                        IncludePathsHashSet.add("\"" + (new Path(new File(next).getParent())).toPortableString() + "\"");
                    }
                    store.put("IncludeFilesHeaders", new ProjectTemplateStore(add));

                    // The id is a regular expression; the unescaped dot before paths matches any
                    // single character.
                    AddObjectstoConfiguration(hexNewProj, IncludePathsHashSet, ".*compiler\\.option\\.include.paths");
                } else {
                    store.put("IncludeFilesHeaders", new ProjectTemplateStore(""));
                }
            } else
                store.put("IncludeFilesHeaders", new ProjectTemplateStore(""));

            // Each library path is converted to portable form and appended to both the linker's
            // and the archiver's user object options.
            if (store.containsKey("includelibs") && store.get("includelibs") != null) {
                LinkedHashSet<String> IncludesHashSet = store.get("includelibs").getStoreValueSet();
                if (IncludesHashSet != null && IncludesHashSet.size() > 0) {
                    Iterator<String> IncludeIterator = IncludesHashSet.iterator();

                    LinkedHashSet<String> IncludeLibrariesHashSet = new LinkedHashSet<String>();
                    while (IncludeIterator.hasNext()) {
                        IncludeLibrariesHashSet.add((new Path(IncludeIterator.next())).toPortableString());
                    }
                    AddObjectstoConfiguration(hexNewProj, IncludeLibrariesHashSet, "q6.cpp.link.option.userobjs");
                    AddObjectstoConfiguration(hexNewProj, IncludeLibrariesHashSet, "q6.archive.option.userobjs");
                }
            }

            // Properties are applied after the build options, using the same store tags.
            setprojectProperty(docEle, hexNewProj);
            monitor.worked(20);
            try {
                // A CoreException from creating, linking or refreshing a file stops the remaining
                // template files, but not run.
                AddSourceFiles(docEle, hexNewProj);
            } catch (org.eclipse.core.runtime.CoreException e) {
                HexagonUIPlugin.log(e);
                MessageDialog.openError(getShell(), UIMessages.ImportProject_Error,
                        e.getMessage());
            }
        } // if !example ends here
        
        if (!isElite) {
	        OpenSourceFile(hexNewProj, docEle);
	        try {
	            // Refreshes the whole project so that files written with java.io, such as copied
	            // example files, become visible in the workspace.
	            hexNewProj.refreshLocal(IResource.DEPTH_INFINITE, null);
	        } catch (org.eclipse.core.runtime.CoreException e) {
	            HexagonUIPlugin.log(e);
	            MessageDialog.openError(getShell(), UIMessages.ImportProject_Error,
	                        e.getMessage());
	        }
        }

        monitor.done();
    }

    /**
     * Applies the set, in its iteration order, to every configuration's options that match
     * buildSettingsId. The path is empty, so only configuration-level options change. Errors are
     * logged and shown.
     */
    private void AddObjectstoConfiguration(IProject project, LinkedHashSet<String> includesHashSet,
            String buildSettingsId) {
        String[] arr = null;
        arr = includesHashSet.toArray(new String[includesHashSet.size()]);
        try {
            setOptionValue(project, buildSettingsId, arr, "", false);
        } catch (BuildException e) {
            HexagonUIPlugin.log(e);
            MessageDialog.openError(getShell(), UIMessages.ImportProject_Error,
                            e.getMessage());
        } catch (ProcessFailureException e) {
            HexagonUIPlugin.log(e);
            MessageDialog.openError(getShell(), UIMessages.ImportProject_Error,
                            e.getMessage());
        }
    }

    /**
     * Puts the name tags in original, upper and lower case under both the projectName and baseName
     * prefixes. It also puts the current date and time, in the default locale's LONG format, under
     * both date and Date.
     */
    private void loadStore(String project) {
        store.put("projectName", new ProjectTemplateStore(project));
        store.put("projectNameUpper", new ProjectTemplateStore(project.toUpperCase()));
        store.put("projectNameLower", new ProjectTemplateStore(project.toLowerCase()));

        store.put("baseName", new ProjectTemplateStore(project));
        store.put("baseNameUpper", new ProjectTemplateStore(project.toUpperCase()));
        store.put("baseNameLower", new ProjectTemplateStore(project.toLowerCase()));

        String dateText = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(new Date());
        store.put("date", new ProjectTemplateStore(dateText));
        store.put("Date", new ProjectTemplateStore(dateText));
    }

    /**
     * Applies each property element of the first projectproperty element to the project, with its
     * value tag-expanded first. Without a projectproperty element it does nothing.
     */
    private void setprojectProperty(Element docEle, IProject project) {
        NodeList nodeL;
        Node n;
        Element e;
        NodeList nodeLS;
        Element ne;
        nodeL = docEle.getElementsByTagName("projectproperty");
        if (nodeL.getLength() > 0) {
            n = nodeL.item(0);
            e = (Element) n;
            nodeLS = e.getElementsByTagName("property");
            for (int k = 0; k < nodeLS.getLength(); k++) {
                ne = (Element) nodeLS.item(k);
                
                boolean retry = false;
                do {
                try {
                	// available decides the action. An existing property is replaced, appended to,
                	// prepended to or removed. A missing one is created for the first three types
                	// and left alone for remove.
                	boolean available = IDECorePlugin.isPropertyAvailable("Hexagon",
                			project, ne.getAttribute("id"));
	                String projectPropertyValue = ne.getAttribute("value");
	                projectPropertyValue = ProcessHelper.getValueAfterReplacingTags(projectPropertyValue,
	                        ProcessHelper.getReplaceTags(projectPropertyValue), store);
	                if (available) {
	                    if (ne.getAttribute("type").equals("replaceable")) {
	                        IDECorePlugin.setProperty("Hexagon",
	                                hexNewProj, ne.getAttribute("id"), projectPropertyValue);
	                    } else if (ne.getAttribute("type").equals("append")) {
	                        // Append concatenates with no separator: an existing "-O2" and a value
	                        // "-g" give "-O2-g".
	                        String propertyValue = IDECorePlugin.getProperty(
	                                "Hexagon", project,
	                                ne.getAttribute("id")).getValue().toString();
	                        IDECorePlugin.setProperty("Hexagon",
	                                hexNewProj, ne.getAttribute("id"), propertyValue.concat(projectPropertyValue));
	                    } else if (ne.getAttribute("type").equals("prepend")) {
	                        // Prepend puts the template value first: "-g" before an existing "-O2"
	                        // gives "-g-O2".
	                        String propertyValue = IDECorePlugin.getProperty(
	                                "Hexagon", project,
	                                ne.getAttribute("id")).getValue().toString();
	                        IDECorePlugin.setProperty("Hexagon",
	                                hexNewProj, ne.getAttribute("id"), projectPropertyValue.concat(propertyValue));
	                    } else if (ne.getAttribute("type").equals("remove")) {
	                            IDECorePlugin.removeProperty("Hexagon",
	                                project, ne.getAttribute("id"));
	                    }
	                } else {
	                    if (ne.getAttribute("type").equals("replaceable") || ne.getAttribute("type").equals("append")
	                            || ne.getAttribute("type").equals("prepend")) {
	                        IDECorePlugin.setProperty("Hexagon",
	                                hexNewProj, ne.getAttribute("id"), projectPropertyValue);
	                    }
	                }
	            	retry = false;
	            } catch (CoreException e2) {
	            	// Same single-retry pattern as postProjectCreation, except that the error
	            	// dialog is shown synchronously here.
	            	if (!retry &&
	            			ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e2) ==
	            			ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG) {
	            		retry = true;
	            	}
	            	else {
	            		 MessageDialog.openError(getShell(),
	            	             UIMessages.NewHexagonProjectWizard_Unable_To_Set_Project_Property,
	            	                 e2.getMessage());
	            		 retry = false;
	            	}
	            }
	            } while (retry);
            }
        } else {
            return;
        }

    }

    /**
     * Only the location of the last open element survives the loop. After tag expansion, that file
     * is opened in an editor if it exists in the project. Without open elements nothing happens.
     */
    private void OpenSourceFile(IProject project, Element docEle) {
        NodeList nodeL;
        Element e;
        String target = null;
        nodeL = docEle.getElementsByTagName("open");
        if (nodeL.getLength() > 0) {
            for (int i = 0; i < nodeL.getLength(); i++) {
                e = (Element) nodeL.item(i);
                target = e.getAttribute("location");
            }

            target = ProcessHelper.getValueAfterReplacingTags(target, ProcessHelper.getReplaceTags(target), store);
            IFile iFile = project.getFile(target);
            if (iFile.exists()) {
                try {
                    IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), iFile);
                } catch (PartInitException e1) {
                    MessageDialog.openError(getShell(), UIMessages.ImportProject_Error,
                            e1.getMessage());
                    HexagonUIPlugin.log(e1);
                }
            }
        } else {
            return;
        }
    }

    /**
     * Copies every template file element straight to disk under <location>/<project name>,
     * creating the folders as it goes. A failed copy is reported and the next file is tried.
     */
    private void createExampleProjectFiles(File templateXmlFile, Element docEle) {
        String createDir = null;
        if (newHexPrjLoc.equals("")) {
            createDir = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
        } else {
            createDir = newHexPrjLoc;
        }
        File newDir = new File(new Path(createDir + "/" + newHexPrj).toOSString());
        newDir.mkdirs();

        NodeList nodeL;
        Element e;
        Node n;
        NodeList nodeLS;
        Element ne;
        nodeL = docEle.getElementsByTagName("files");
        n = nodeL.item(0);
        e = (Element) n;
        nodeLS = e.getElementsByTagName("file");
        for (int i = 0; i < nodeLS.getLength(); i++) {
            ne = (Element) nodeLS.item(i);

            String tempDir = newDir.getAbsolutePath();
            // sourceDir is set to "src" before each dest is expanded, so dest attributes that use
            // the sourceDir tag resolve to src.
            store.put("sourceDir", new ProjectTemplateStore("src"));
            String destination = ne.getAttribute("dest");
            destination = ProcessHelper.getValueAfterReplacingTags(destination,
                    ProcessHelper.getReplaceTags(destination), store);
            // Every segment but the last is a directory: dest "src/util/x.c" creates src and
            // src/util under the project folder before copying.
            String[] data = destination.split("/");
            for (int j = 0; j < data.length - 1; j++) {
                tempDir = tempDir + "/" + data[j];
                File dirFile = new File(new Path(tempDir).toOSString());
                dirFile.mkdirs();

            }

            // The src attribute is taken relative to the template file's directory and is not
            // tag-expanded. Both channels close when the try block ends.
            try (FileChannel srcChannel = new FileInputStream(new Path(templateXmlFile.getParent() + "/" + ne.getAttribute("src"))
                        .toPortableString()).getChannel();
                    FileChannel desChannel = new FileOutputStream(new Path(newDir + "/" + destination).toPortableString()).getChannel()) {
                srcChannel.transferTo(0, srcChannel.size(), desChannel);
            } catch (FileNotFoundException e1) {
                MessageDialog.openError(getShell(), UIMessages.ImportProject_Error,
                        e1.getMessage());
                HexagonUIPlugin.log(e1);

            } catch (IOException e1) {
                MessageDialog.openError(getShell(), UIMessages.ImportProject_Error,
                        e1.getMessage());
                HexagonUIPlugin.log(e1);
            }
        }

    }

    /**
     * Writes each template file element into the workspace. Copy entries are read relative to the
     * template's directory, tag-expanded in both path and content, and then created, or
     * overwritten when replaceable is "true". Link entries become linked resources. Without a
     * files element nothing happens.
     */
    private void AddSourceFiles(Element docEle, IProject project) throws org.eclipse.core.runtime.CoreException {
        NodeList nodeL;
        Node n;
        Element e;
        NodeList nodeLS;
        Element ne;
        InputStream contents = null;

        File file = new File(finalTempFile);
        File pFile = file.getParentFile();
        String pFilepath = pFile.getAbsolutePath();

        nodeL = docEle.getElementsByTagName("files");
        if (nodeL.getLength() > 0) {
            n = nodeL.item(0);
            e = (Element) n;
            nodeLS = e.getElementsByTagName("file");
            for (int i = 0; i < nodeLS.getLength(); i++) {
                ne = (Element) nodeLS.item(i);
                if (ne.getAttribute("type").equals("copy")) {
                    String source = ne.getAttribute("src");
                    source = ProcessHelper
                            .getValueAfterReplacingTags(source, ProcessHelper.getReplaceTags(source), store);
                    // Unlike in createExampleProjectFiles, the src attribute here is tag-expanded
                    // before it is resolved against the template directory.
                    String NewpFilepath = pFilepath + "/" + source;
                    File urlfile = new File(new Path(NewpFilepath).toPortableString());
                    URL url = null;
                    try {
                        url = urlfile.toURI().toURL();
                    } catch (MalformedURLException e1) {
                        MessageDialog.openError(getShell(), UIMessages.ImportProject_Error,
                                e1.getMessage());
                        HexagonUIPlugin.log(e1);
                    }

                    String fileContents = null;
                    try {
                        fileContents = ProcessHelper.getContentsFromFileasString(url);
                    } catch (CoreException e1) {
                        MessageDialog.openError(getShell(), UIMessages.ImportProject_Error,
                                e1.getMessage());
                        HexagonUIPlugin.log(e1);
                        // An unreadable source file is skipped so the remaining files are still
                        // processed.
                        continue;
                    }

                    fileContents = ProcessHelper.getValueAfterReplacingTags(fileContents,
                            ProcessHelper.getReplaceTags(fileContents), store);
                    // getBytes uses the platform default charset.
                    contents = new ByteArrayInputStream(fileContents.getBytes());
                    String destination = ne.getAttribute("dest");
                    destination = ProcessHelper.getValueAfterReplacingTags(destination,
                            ProcessHelper.getReplaceTags(destination), store);
                    // A header's directory is added as a workspace-relative include path. Dest
                    // "inc/a.h" gives "\"${workspace_loc:/${ProjName}/inc}\"", and a header at the
                    // project root gives "\"${workspace_loc:/${ProjName}}\"".
                    if (destination.endsWith(".h")) {
                        String[] arr = new String[1];
                        arr[0] = "\"${workspace_loc:/${ProjName}";
                        List<String> send = new ArrayList<String>();
                        for (String part : destination.split("/")) {
                            send.add(part);
                        }

                        for (int j = 0; j < send.size() - 1; j++) {
                            arr[0] += "/" + send.get(j);
                        }

                        arr[0] += "}\"";

                        try {
                            setOptionValue(project, ".*compiler\\.option\\.include.paths", arr, "", false);
                            ManagedBuildManager.saveBuildInfo(project, true);
                        } catch (BuildException e1) {
                            MessageDialog.openError(getShell(), UIMessages.ImportProject_Error,
                                    e1.getMessage());
                            HexagonUIPlugin.log(e1);
                        } catch (ProcessFailureException e1) {
                            MessageDialog.openError(getShell(), UIMessages.ImportProject_Error,
                                    e1.getMessage());
                            HexagonUIPlugin.log(e1);
                        }
                    }

                    IFile iTemplateFile = project.getFile(destination);
                    // Missing parent folders are created first, because IFile.create needs an
                    // existing parent.
                    if (!iTemplateFile.getParent().exists()) {
                        try {
                            ProcessHelper.makeDirectories(project,
                                    project.getFolder(iTemplateFile.getParent().getProjectRelativePath()));
                        } catch (CoreException e1) {
                            MessageDialog.openError(getShell(), UIMessages.ImportProject_Error,
                                    e1.getMessage());
                            HexagonUIPlugin.log(e1);
                        }
                    }
                    // An existing file is left untouched unless replaceable is "true".
                    if (iTemplateFile.exists()) {
                        if (ne.getAttribute("replaceable").equals("true")) {
                            iTemplateFile.setContents(contents, true, false, null);
                        }
                    } else {
                        iTemplateFile.create(contents, true, null);
                    }
                    iTemplateFile.refreshLocal(IResource.DEPTH_ONE, null);
                    project.refreshLocal(IResource.DEPTH_INFINITE, null);
                } else if (ne.getAttribute("type").equals("link")) {
                    String destination = ne.getAttribute("dest");
                    destination = ProcessHelper.getValueAfterReplacingTags(destination,
                            ProcessHelper.getReplaceTags(destination), store);
                    IFile linkFile = project.getFile(destination);
                    if (!linkFile.getParent().exists()) {
                        try {
                            ProcessHelper.makeDirectories(project,
                                    project.getFolder(linkFile.getParent().getProjectRelativePath()));
                        } catch (CoreException e1) {
                            MessageDialog.openError(getShell(), UIMessages.ImportProject_Error,
                                    e1.getMessage());
                            HexagonUIPlugin.log(e1);
                        }
                    }
                    // The link target is the raw src attribute and is not tag-expanded.
                    // ALLOW_MISSING_LOCAL lets the target be absent, and REPLACE replaces an
                    // existing resource at dest.
                    linkFile.createLink(new Path(ne.getAttribute("src")), IResource.ALLOW_MISSING_LOCAL
                            | IResource.REPLACE, null);
                    linkFile.refreshLocal(IResource.DEPTH_ONE, null);
                    project.refreshLocal(IResource.DEPTH_INFINITE, null);
                }
            }
        } else {
            return;
        }

    }

    /**
     * Passes each step command of every postbuildstep element, in document order, to
     * addPostBuildStep, which sets it on all configurations.
     */
    private void postBuildStep(Element docEle, IProject project) {
        NodeList nodeL;
        Element e;
        NodeList p;
        Element pe;

        nodeL = docEle.getElementsByTagName("postbuildstep");

        for (int i = 0; i < nodeL.getLength(); i++) {
            e = (Element) nodeL.item(i);
            p = e.getElementsByTagName("step");

            for (int j = 0; j < p.getLength(); j++) {

                pe = (Element) p.item(j);
                addPostBuildStep(project, pe.getAttribute("command"));
            }
        }
    }

    /**
     * Collects the template's build options into one entry per option id, choosing values by
     * architecture. Each entry is then applied through setOptionValue, restricted to its
     * configuration attribute, and the build info is saved.
     */
    private void BuildSettings(Element docEle, IProject projectHandle) {
        String hexArch = fHWizardPage.getArchitectureVersion();
        hexArch = Hexagon.getProcessorArchitecture(hexArch).toLowerCase();

        HashMap<String, Object[]> linkMap = new HashMap<String, Object[]>();

        NodeList nodeL;
        Element e;
        Element pe;
        NodeList p;
        NodeList pen;
        Element penE;
        String[] arrayV;
        String id, config;
        Object[] value;
        String[] idVal;

        nodeL = docEle.getElementsByTagName("buildsettings");
        for (int i = 0; i < nodeL.getLength(); i++) {
            e = (Element) nodeL.item(i);
            p = e.getElementsByTagName("option");
            for (int j = 0; j < p.getLength(); j++) {
                pe = (Element) p.item(j);
                pen = pe.getElementsByTagName("val");
                arrayV = new String[pen.getLength()];
                for (int k = 0; k < pen.getLength(); k++) {
                    penE = (Element) pen.item(k);
                    arrayV[k] = penE.getAttribute("value");
                    arrayV[k] = ProcessHelper.getValueAfterReplacingTags(arrayV[k],
                            ProcessHelper.getReplaceTags(arrayV[k]), store);
                }

                // An option without arch is kept only if its id has not been seen yet; an option
                // whose arch equals the current one always overwrites. So for an id with a generic
                // value and a "v5" value, a v5 project gets the v5 value and other projects the
                // generic one. Options for other architectures are dropped.
                if (pe.getAttribute("arch").trim().length() == 0
                        && !( linkMap.containsKey(pe.getAttribute("id")))) {
                    linkMap.put(pe.getAttribute("id"), new Object[] { arrayV, pe.getAttribute("configuration") });
                } else {
                    if (hexArch.equals(pe.getAttribute("arch"))) {
                        linkMap.put(pe.getAttribute("id"), new Object[] { arrayV, pe.getAttribute("configuration") });
                    }
                }
            }

        }

        // HashMap iteration order is unspecified, so options are applied in no fixed order, with
        // the build info saved after each one.
        Iterator<String> itr = linkMap.keySet().iterator();
        while (itr.hasNext()) {
            id = itr.next();

            value = linkMap.get(id);

            idVal = (String[]) value[0];
            config = (String) value[1];
            try {
                // The configuration attribute limits the change to configurations whose id
                // contains it; an empty attribute means every configuration.
                setOptionValue(projectHandle, id, idVal, "", false, new String[] { config });
                ManagedBuildManager.saveBuildInfo(projectHandle, true);
            } catch (BuildException e1) {
                MessageDialog.openError(getShell(), UIMessages.ImportProject_Error,
                        e1.getMessage());
                HexagonUIPlugin.log(e1);
            } catch (ProcessFailureException e1) {
                MessageDialog.openError(getShell(), UIMessages.ImportProject_Error,
                        e1.getMessage());
                HexagonUIPlugin.log(e1);
            }
        }

    }

    /**
     * Handles only options with id artifactName. Each one sets its value, unexpanded, as the
     * artifact name of every configuration, so the last such option wins.
     */
    private void BuildArtifact(Element docEle, IProject projectHandle) {
        NodeList nodeL;
        Element e;
        NodeList p;
        Element pe;

        nodeL = docEle.getElementsByTagName("buildartifact");
        for (int i = 0; i < nodeL.getLength(); i++) {
            e = (Element) nodeL.item(i);
            p = e.getElementsByTagName("option");
            for (int j = 0; j < p.getLength(); j++) {

                pe = (Element) p.item(j);
                String id = pe.getAttribute("id");
                String value = pe.getAttribute("value");
                // The configuration list is fetched again for every option element.
                IConfiguration[] allConfigs = ManagedBuildManager.getBuildInfo(projectHandle).getManagedProject()
                        .getConfigurations();
                if (id.equals("artifactName"))
                    for (IConfiguration configurations : allConfigs)
                        configurations.setArtifactName(value);

            }
        }

    }

    /**
     * Returns the map itself, not a copy, so tags a caller adds are seen by later expansions.
     */
    public Map<String, ProjectTemplateStore> getStore() {
        return store;
    }

    /**
     * Same as the full form, with startsWith false.
     */
    private boolean setOptionValue(IProject projectHandle, String id, String[] value, String path,
            boolean reference_removed, String... configuration) throws BuildException, ProcessFailureException {
        return setOptionValue(projectHandle, id, value, path, reference_removed, false, configuration);
    }

    /**
     * Walks every configuration, optionally filtered by id, and sets matching options either on a
     * resource configuration or on the tool chain and tools. It returns true if any matching
     * option was changed.
     */
    private boolean setOptionValue(IProject projectHandle, String id, String[] value, String path,
            boolean reference_removed, boolean startsWith, String... configuration) throws BuildException,
            ProcessFailureException {
        IConfiguration[] projectConfigs = ManagedBuildManager.getBuildInfo(projectHandle).getManagedProject()
                .getConfigurations();

        // A null, empty or "/" path targets the configuration itself. Any other path targets that
        // file's resource configuration, which is created if it is missing.
        boolean resource = (path != null && !path.equals("") && !path.equals("/")) ? true : false; //$NON-NLS-1$ //$NON-NLS-2$

        boolean modified = false;
        boolean configurationIDProvided = false;
        // Only the first configuration argument is used, and only when it is not blank.
        if (configuration != null && configuration.length > 0 && !configuration[0].trim().equals("")) //$NON-NLS-1$
            configurationIDProvided = true;

        IResourceConfiguration resourceConfig = null;
        for (IConfiguration config : projectConfigs) {
            // The filter is a substring test: a value of "Debug" selects every configuration whose
            // id contains "Debug".
            if (configurationIDProvided) {
                if (config.getId().contains(configuration[0]))
                    ;
                else
                    continue;
            }

            if (resource) {
                resourceConfig = config.getResourceConfiguration(path);
                if (resourceConfig == null) {
                    IFile file = projectHandle.getFile(path);
                    if (file == null) {
                        throw new ProcessFailureException(
                                "AppendToMBSStringListOptionValues failure: No such file exists: " + path); //$NON-NLS-1$
                    }
                    resourceConfig = config.createResourceConfiguration(file);
                }
                for (ITool tool : resourceConfig.getTools()) {
                    // |= keeps modified true once any tool has reported a change.
                    modified |= setOptionForResourceConfig(id, value, resourceConfig, tool.getOptions(), tool);
                }
            } else {
                IToolChain toolChain = config.getToolChain();
                // The tool chain's options and each tool's options are all checked, so one id can
                // change several options.
                modified |= setOptionForConfig(id, value, config, toolChain.getOptions(), toolChain, reference_removed,
                        startsWith);
                for (ITool tool : config.getTools()) {
                    modified |= setOptionForConfig(id, value, config, tool.getOptions(), tool, reference_removed,
                            startsWith);
                }
            }
        }

        return modified;
    }

    /**
     * Appends the given values to every list option of the resource configuration whose base id matches.
     *
     * @param id
     * @param value
     * @param resourceConfig
     * @param options
     * @param optionHolder
     * @throws BuildException
     */
    private boolean setOptionForResourceConfig(String id, String[] value, IResourceConfiguration resourceConfig,
            IOption[] options, IHoldsOptions optionHolder) throws BuildException {
        // Only list-type options are changed here; boolean and enumerated matches are ignored.
        boolean modified = false;
        String lowerId = id.toLowerCase();
        for (IOption option : options) {
            // Check for an id match
            String tid = option.getBaseId();
            // id is lowercased and used as a regular expression that must match the whole
            // lowercased base id. Regex characters in id keep their meaning, and letters match
            // regardless of case.
            if (tid.toLowerCase().matches(lowerId)) {

                // Check the value type
                switch (option.getValueType()) {
                case IOption.BOOLEAN:
                    // TODO: implement (need a scanner option to test)
                    break;
                case IOption.ENUMERATED:
                    // TODO: implement (need a scanner option to test)
                    break;
                case IOption.STRING_LIST:
                case IOption.INCLUDE_PATH:
                case IOption.PREPROCESSOR_SYMBOLS:
                case IOption.LIBRARIES:
                case IOption.OBJECTS:
                case IOption.INCLUDE_FILES:
                case IOption.LIBRARY_PATHS:
                case IOption.LIBRARY_FILES:
                case IOption.MACRO_FILES:
                    // Add to existing list
                    @SuppressWarnings("unchecked")
                    List<String> list = (List<String>) option.getValue();
                    // Values are appended after the existing entries without a duplicate check:
                    // [a] plus [b] gives [a, b].
                    String newValue[] = concat(list.toArray(new String[list.size()]), value);
                    ManagedBuildManager.setOption(resourceConfig, optionHolder, option, newValue);
                    modified = true;
                    break;
                default:
                    break;
                }
            }
        }
        return modified;
    }

    /**
     * Adds the given values to, or removes them from, every option of the configuration whose base id matches.
     *
     * @param id
     * @param value
     * @param config
     * @param options
     * @param optionHolder
     * @param remove
     * @param startsWith
     * @throws BuildException
     */
    private boolean setOptionForConfig(String id, String[] value, IConfiguration config, IOption[] options,
            IHoldsOptions optionHolder, boolean remove, boolean startsWith) throws BuildException {
        boolean modified = false;
        String lowerId = id.toLowerCase();
        for (IOption option : options) {
            // Check for an id match
            String tid = option.getBaseId();
            // Same whole-string, case-insensitive regex match as in setOptionForResourceConfig.
            if (tid.toLowerCase().matches(lowerId)) {

                // Check the value type
                switch (option.getValueType()) {
                case IOption.BOOLEAN:
                    // Only true is ever written; any other value leaves the option unchanged.
                    if (value[0].equals("true"))
                        ManagedBuildManager.setOption(config, optionHolder, option, true);
                    break;
                case IOption.STRING: {
                    String existing = option.getStringValue();
                    String newValue = ""; //$NON-NLS-1$
                    if (!remove) {
                        // When adding, "-O2" plus "-g" gives "-O2 -g", an existing value already
                        // containing "-g" is kept, and an empty value becomes "-g". Only value[0]
                        // is used.
                        if (existing.contains(value[0]))
                            newValue = existing;
                        else if (existing.isEmpty())
                            newValue = value[0];
                        else
                            newValue = existing + " " + value[0]; //$NON-NLS-1$
                        ManagedBuildManager.setOption(config, optionHolder, option, newValue);
                    } else {
                        // When removing, the value followed by a space is tried first, so "-g -O2"
                        // minus "-g" gives "-O2". Otherwise the bare value is removed wherever it
                        // appears.
                        if (existing.contains(value[0] + " ")) //$NON-NLS-1$
                            newValue = existing.replace(value[0] + " ", ""); //$NON-NLS-1$  //$NON-NLS-2$
                        else if (existing.contains(value[0]))
                            newValue = existing.replace(value[0], ""); //$NON-NLS-1$
                        else
                            newValue = existing;
                        ManagedBuildManager.setOption(config, optionHolder, option, newValue);
                    }
                    break;
                }
                case IOption.ENUMERATED:
                    // TODO: implement (need a scanner option to test)
                    break;
                case IOption.STRING_LIST:
                case IOption.INCLUDE_PATH:
                case IOption.PREPROCESSOR_SYMBOLS:
                case IOption.LIBRARIES:
                case IOption.OBJECTS:
                case IOption.INCLUDE_FILES:
                case IOption.LIBRARY_PATHS:
                case IOption.LIBRARY_FILES:
                case IOption.MACRO_FILES: {
                    // Add to existing list
                    @SuppressWarnings("unchecked")
                    List<String> list = (List<String>) option.getValue();
                    String newValue[];
                    if (!remove) {
                        newValue = concat(list.toArray(new String[list.size()]), value);
                        // The whole value array is appended, but only when value[0] is absent:
                        // list [a] with values [a, b] is left as is. modified is still reported as
                        // true.
                        if (!list.contains(value[0]))
                            ManagedBuildManager.setOption(config, optionHolder, option, newValue);
                    } else {
                        if (startsWith) {
                            // Removes every entry that begins with value[0].
                            for (int index = 0; index < list.size(); index++) {
                                String val = list.get(index);
                                if (val.startsWith(value[0])) {
                                    list.remove(val);
                                    // Stepping the index back after a removal makes the element
                                    // shifted into the freed slot get checked too: [ab, ac, b]
                                    // with prefix "a" leaves [b].
                                    index--;
                                }
                            }
                        } else {
                            // Without startsWith, only the first entry equal to value[0] is
                            // removed.
                            if (list.contains(value[0]))
                                list.remove(value[0]);
                        }
                        // The edited list is turned into an array and set as the option's new
                        // value.
                        newValue = list.toArray(new String[list.size()]);
                        ManagedBuildManager.setOption(config, optionHolder, option, newValue);
                    }
                    modified = true;
                    break;
                }
                default:
                    break;
                }
            }
        }
        return modified;
    }

    /**
     * Builds a new array holding first followed by second; lengths 2 and 1 give length 3, with
     * second's element last.
     */
    private String[] concat(String[] first, String[] second) {
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Returns a new array holding the same projectType objects, in list order.
     */
    public projectType[] getData() {
        return projectTypeList.toArray(new projectType[projectTypeList.size()]);
    }
}

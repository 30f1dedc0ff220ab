/*
 * Builds a project property page for editing the Hexagon SDK path, tools path, processor
 * architecture and project type, and for switching the project to another tool chain. The project
 * type is offered only for projects without the Elite nature. createContents lays out widgets only
 * when the page element is an IProject. It fills the tool-chain combo from checkCurrentToolchain,
 * then loads values through initDefaults before attaching modify listeners. Each edit runs
 * isError, which validates the paths and toggles Apply. performOk and performApply call savePage,
 * which writes the changed values and then converts the project if another tool chain was chosen.
 */
package com.qualcomm.hexagon.ui.properties;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.internal.core.ConvertProject;
import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.internal.helpers.ModifyProjectFileIfReadOnly;
import com.qualcomm.hexagon.ui.preference.HexagonPreferenceConstants;
import com.qualcomm.hexagon.ui.wizard.UIWizardMessages;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.properties.IProjectProperty;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyValue;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/** This page is for saving per-project settings for Hexagon. */
public class HexagonSettings extends PropertyPage implements IWorkbenchPropertyPage {

	/**
	 * Values loaded by initDefaults; savePage and hasPropertiesChanged compare the trimmed widget
	 * text against these to decide which settings to write and whether Apply is enabled.
	 */
	private String initialSDKRoot = "";
	private String initialToolsRoot = "";
	private String initialProcessorArch = "";
	private String initialProjectType = "";

	/**
	 * Set by the modify listeners only when isError finds no problem; savePage does nothing while
	 * it is false, and its negation is savePage's result, so a dirty page makes performOk return
	 * false.
	 */
	private boolean isDirty;

	private Text txtSDKPath; // ACF path text box
	private Text txtToolsPath; // Hexagon tools path text box
	private Combo cmbProcessorArchitecture; // processor architecture
	public static final String HEXAGON_PROJECT_TYPE = "APPI";
	public static final String PAGE_ID = "com.qualcomm.hexagon.ui.properties.hexagonsettings";

	public static final String DEFAULT_HEXAGON_TOOLS_PATH = "C:/Qualcomm/Hexagon_Tools/5.0.09";

	/** For converting project to new tool chain */
	private Combo convertToList;
	
	/**
	 * Tool chain whose id contains the project's current tool-chain id prefix; set by
	 * checkCurrentToolchain and left unchanged when no candidate matches.
	 */
	private IToolChain currentToolChain = null;
	/**
	 * Candidate tool chains for the project's build artefact type other than the current one;
	 * rebuilt on every checkCurrentToolchain call and listed in convertToList after the current
	 * name.
	 */
	private ArrayList<IToolChain> allowedToolChain = new ArrayList<IToolChain>();
	/**
	 * Value of the HEXAGON_TOOLS_ROOT property, copied by setProjectToolchainProperty into a
	 * property keyed by the current tool-chain id prefix.
	 */
	private String currentToolsPath = "";
	private Combo cmbProjectType;
	
	/**
	 * Starts checked; its state is passed to ConvertProject.convert when savePage switches tool
	 * chains.
	 */
	private Button retainEnvironmentVariableButton;

	public HexagonSettings() {
		super();
		setTitle(PropertiesMessages.HexagonSettings_ProjectSettings);
	}

	/**
	 * Saves in two phases. First it writes the Hexagon properties, retrying once when a
	 * CoreException is resolved by ModifyProjectFileIfReadOnly clearing the project file's
	 * read-only flag. Then it runs a tool-chain conversion if convertToList names a chain other
	 * than the current one. Returns true when nothing is left dirty.
	 */
	private boolean savePage() {
		if(isDirty)
		{
			IProject project = getProject();
			boolean retry = false;
			// The loop runs at most twice: retry turns true only on the first CoreException whose
			// read-only flag was cleared, and the !retry test sends a second such failure to the
			// error branch, which ends the loop.
			do {
				try {
					// Each setting is compared after trimming, so an edit that only adds
					// surrounding whitespace is not written; the two paths are also written
					// trimmed.
					if (!initialSDKRoot.equals(txtSDKPath.getText().trim())) {
						Hexagon.setSDKPath(project, txtSDKPath.getText().trim());
					}
					if (!initialToolsRoot.equals(txtToolsPath.getText().trim())) {
						Hexagon.setToolsPath(project, txtToolsPath.getText().trim(), false);
					}
					String curProcessorArch = cmbProcessorArchitecture.getText();
					if (!initialProcessorArch.equals(curProcessorArch.trim())) {
						Hexagon.setProcessorArchitecture(project, curProcessorArch);
					}
					// Elite projects have no project type combo (createContents does not create
					// cmbProjectType for them), so the type is not touched.
					if (!isEliteProject()) {
						String curProjectType = cmbProjectType.getText();
						if (!initialProjectType.equals(curProjectType.trim())) {
							Hexagon.setProjectType(project, curProjectType);
						}
					}

					// no more retries and revert dirty flag.
					retry = false;
					isDirty = false;

				} catch (BuildException e) {
					retry = false;
					setErrorMessage(e.getMessage());
					isDirty = true;
				} catch (ProcessFailureException e) {
					retry = false;
					setErrorMessage(e.getMessage());
					isDirty = true;
				} catch (CoreException e) {
					// try to set the hexagon properties again, if cleared the flag
					if (!retry && ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e)
							== ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG) {
						retry = true;
					}

					// otherwise, just bail on the operation
					else {
						setErrorMessage(e.getMessage());
						retry = false;
						isDirty = true;
					}
				} catch (org.eclipse.core.runtime.CoreException e) {
					retry = false;
					setErrorMessage(e.getMessage());
					isDirty = true;
				}
			} while (retry);
			
			// The tool-chain phase runs after the property loop whatever its outcome; a conversion
			// happens only when the combo text is non-blank and differs, ignoring case, from the
			// current chain's name.
			try {
				String val = convertToList.getText();
				if (val != null && val.trim().length() > 0 && !val.equalsIgnoreCase(currentToolChain.getName())) {
					IToolChain newToolChain = null; 
					// Matching is by name ignoring case; if several candidates share a name, the
					// last one in allowedToolChain is chosen.
					for (IToolChain tc : allowedToolChain) {
						if (tc.getName().equalsIgnoreCase(val)) {
							newToolChain = tc;
						}
					}
					
					// Convert the project to the selected toolset
					new ConvertProject().convert(project, newToolChain, currentToolChain, txtToolsPath.getText().trim(), txtSDKPath.getText().trim(), retainEnvironmentVariableButton.getSelection());
						
					MessageDialog.openInformation(Display.getDefault().getActiveShell(), UIWizardMessages.PROJECT_TOOLSET_HAS_BEEN_CHANGED,
							UIWizardMessages.PROJECT_TOOLSET_HAS_BEEN_CHANGED_TO + newToolChain.getName());
					
					// After conversion the combo is rebuilt from the project's new configuration,
					// and index 0, which holds the current chain's name when one was found, is
					// selected so the next save sees no tool-chain change.
					refreshToolchains();
					convertToList.select(0); //No change in tool chain
					isDirty = false;
				}
				
			} catch (Exception e) {
				// Any failure in the lookup, conversion, dialog or refresh lands here; the failure
				// is logged, the dialog points the user at the tools path, and the page stays
				// dirty.
				HexagonUIPlugin.log(e);
				MessageDialog.openError(Display.getDefault().getActiveShell(), "Changing toolset failed",
						"Please make sure the provided tools path is correct.");
			
				isDirty = true;
			}

			this.setErrorMessage(null);
		}
		
		return !isDirty;
	}
	
	/**
	 * Recomputes currentToolChain and allowedToolChain from the project's configurations, then
	 * refills the combo with the current chain's name first, followed by each candidate's name in
	 * order.
	 */
	public void refreshToolchains() {
		checkCurrentToolchain();
		
		// Clear old items
		convertToList.removeAll();

		// Add the currentToolChain name only if the tool supports it
		if (currentToolChain != null && currentToolChain.getName() != null) {
			convertToList.add(currentToolChain.getName());
		}
		
		//Add all 
		for (IToolChain tc : allowedToolChain) {
			convertToList.add(tc.getName());
		}
	}
	
	/**
	 * For a project element, savePage's result decides whether the dialog may close; for any other
	 * element the superclass handles OK.
	 */
	@Override
	public boolean performOk() {
		boolean result = false;
		if (isProject()) {
			result = savePage();
		} else {
			result = super.performOk();
		}
		return result;
	}

	/**
	 * Apply saves only for project elements; for any other element it does nothing.
	 */
	@Override
	protected void performApply() {
		if (isProject()) {
			savePage();
		}
	}

	/**
	 * For a non-project element the page shows only an empty Properties group. For a project,
	 * steps run in a set order. The architecture list comes from the first configuration's
	 * tool-chain id. checkCurrentToolchain runs before convertToList is filled. initDefaults runs
	 * before the modify listeners are attached, so loaded values do not set isDirty.
	 */
	@Override
	protected Control createContents(Composite parent) {
		parent.setToolTipText(PropertiesMessages.HexagonSettings_Settings);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		/************* PROJECT DETAILS *******************/
		Group compositeProjectDetailsGroup = new Group(composite, SWT.SHADOW_ETCHED_IN);
		compositeProjectDetailsGroup.setLayout(new GridLayout(1, true));
		compositeProjectDetailsGroup.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false, 1, 1));
		compositeProjectDetailsGroup.setText("Properties:");

		Composite compositeProjectDetails = new Composite(compositeProjectDetailsGroup, SWT.SINGLE);
		compositeProjectDetails.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		// Three columns per row: a label, an input, and either a browse button or an empty filler
		// label.
		compositeProjectDetails.setLayout(new GridLayout(3, false));

		/*
		 * Show these details only in the case of project selection
		 */
		
		if (isProject()) {
			Label lblProcessorArchitecture = new Label(compositeProjectDetails, SWT.NONE);
			lblProcessorArchitecture.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblProcessorArchitecture.setText(PropertiesMessages.HexagonSettings_Processor_Architecture);

			// "Processor Architecture:"
			cmbProcessorArchitecture = new Combo(compositeProjectDetails, SWT.READ_ONLY);
			IProject project  = getProject();
			// Only the first configuration is consulted to pick the architecture list;
			// setComboItems also selects Default, which initDefaults later replaces with the
			// stored architecture.
			IConfiguration configuration = ManagedBuildManager.getBuildInfo(project).getManagedProject().getConfigurations()[0];
			setComboItems(configuration.getToolChain().getId());
			cmbProcessorArchitecture.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
						
			// Empty label fills the third grid column so the next label starts a new row.
			new Label(compositeProjectDetails, SWT.NONE);

			// if it is not Elite project, add the project type selector
			if (!isEliteProject()) {
				Label lblProjectType = new Label(compositeProjectDetails, SWT.NONE);
				lblProjectType.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
				lblProjectType.setText(PropertiesMessages.HexagonSettings_Project_Type);

				// "Project Type:"
				cmbProjectType = new Combo(compositeProjectDetails, SWT.READ_ONLY);
				// The combo is read-only, so text set on it later by initDefaults shows only when
				// it matches one of these entries.
				cmbProjectType.setItems(new String[] { "APPILib", "CodecLib", "CAPIv2Lib", "APPISo", "CodecSo", "CAPIv2So", "PPTest", 
														 "CAPITest" , "CAPIv2Test"});
				new Label(compositeProjectDetails, SWT.NONE);
			} 

			// "ACF SDK Path:"

			Label lblSdkPath = new Label(compositeProjectDetails, SWT.NONE);
			lblSdkPath.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblSdkPath.setText(PropertiesMessages.HexagonSettings_ACFSDKPath);
			txtSDKPath = new Text(compositeProjectDetails, SWT.BORDER);
			txtSDKPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			Button btnSDKPath = new Button(compositeProjectDetails, SWT.NONE);
			btnSDKPath.setText(PropertiesMessages.HexagonSettings_Browse);
			btnSDKPath.addSelectionListener(new SelectionListener() {

				@Override
				public void widgetDefaultSelected(SelectionEvent arg0) {
				}

				@Override
				public void widgetSelected(SelectionEvent arg0) {
					// Opens the directory dialog at the current text, converted to a portable path
					// with forward slashes; cancelling or choosing a blank path leaves the field
					// as it was.
					DirectoryDialog dd = new DirectoryDialog(getShell());
					dd.setFilterPath(new Path(txtSDKPath.getText()).toPortableString());
					String folder = dd.open();
					if (folder != null && folder.trim().length() > 0) {
						txtSDKPath.setText(folder);
					}
				}
			});

			/*************************
			 * TOOLSET DETAILS
			 *******************************************************/
			Group compositeToolsetDetailsGroup = new Group(composite, SWT.SHADOW_ETCHED_IN);
			compositeToolsetDetailsGroup.setLayout(new GridLayout(1, true));
			compositeToolsetDetailsGroup.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false, 1, 1));
			compositeToolsetDetailsGroup.setText("Toolset:");

			Composite compositeToolsetDetails = new Composite(compositeToolsetDetailsGroup, SWT.SINGLE);
			compositeToolsetDetails.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
			// Eight columns: the label rows pad with five empty labels so the combo (spanning two
			// columns) and the tools-path text plus browse button line up, and the checkbox spans
			// all eight.
			compositeToolsetDetails.setLayout(new GridLayout(8, false));
			
			// checkCurrentToolchain must come first, because setProjectToolchainProperty reads
			// currentToolChain's id.
			checkCurrentToolchain();
			setProjectToolchainProperty(); // making sure current Toolchains property is set in .project
					
			// "Current Tool Chain:"
			
			Label lblCurrentToolChain = new Label(compositeToolsetDetails, SWT.NONE);
			lblCurrentToolChain.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
			lblCurrentToolChain.setText(PropertiesMessages.HexagonSettings_Current_Tool_Chain);
						
			new Label(compositeToolsetDetails, SWT.NONE);
			new Label(compositeToolsetDetails, SWT.NONE);
			new Label(compositeToolsetDetails, SWT.NONE);
			new Label(compositeToolsetDetails, SWT.NONE);
			new Label(compositeToolsetDetails, SWT.NONE);

			// Create Combo with allowed toolChain
			convertToList = new Combo(compositeToolsetDetails, SWT.READ_ONLY);
			convertToList.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

			// Add the currentToolChain name only if the tool supports it
			if (currentToolChain != null && currentToolChain.getName() != null && currentToolChain.getId() != null) {
				convertToList.add(currentToolChain.getName());
				// Each entry's name is mapped to its full tool-chain id through widget data; the
				// selection listener reads the id back by the selected name.
				convertToList.setData(currentToolChain.getName(), currentToolChain.getId());
				convertToList.select(0);
			}
			
			//Add all the elements from the allowed toolChain
			for (IToolChain tc : allowedToolChain) {
				convertToList.add(tc.getName());
				convertToList.setData(tc.getName(), tc.getId());
			}
			
			//Add Listener after data population
			convertToList.addSelectionListener(new SelectionListener() {
				
				@Override
				public void widgetSelected(SelectionEvent arg0) {
					
					// Resets the architecture list for the chosen chain and shows the architecture
					// stored under its id prefix plus _arch, or the first item when none is
					// stored. It then fills txtToolsPath with the tools path stored under the bare
					// prefix.
					String selectedToolchain = convertToList.getText();
					String selectedToolchainPossibleToolsLocation = null;
					try{
	
						String id = (String) convertToList.getData(selectedToolchain);
						// For an id p.q.r the key prefix becomes p.q, the same prefix under which
						// setProjectToolchainProperty and initDefaults store values.
						id = id.substring(0, id.lastIndexOf("."));
						
						setComboItems(id);
						
						// Updating ProcessArch info from .project
						if (IDECorePlugin.isPropertyAvailable("Hexagon", getProject(), id + "_arch")) {
							IProjectProperty archProp = IDECorePlugin.getProperty("Hexagon", getProject(), id + "_arch");
							String arch = (String) archProp.getValue();
							// The architecture combo is read-only, so the stored value is shown
							// only when it matches one of the items setComboItems just set.
							cmbProcessorArchitecture.setText(arch);
						} else {
							if(cmbProcessorArchitecture.getItemCount() > 0 ){
								cmbProcessorArchitecture.select(0);
							}
						}
						
						// Updating Tools Path info from .project
						IProjectProperty projProp = IDECorePlugin.getProperty("Hexagon", getProject(), id);
						selectedToolchainPossibleToolsLocation = (String) projProp.getValue();
						if(selectedToolchainPossibleToolsLocation != null || selectedToolchain != "" || !selectedToolchain.equals("")){
							txtToolsPath.setText(selectedToolchainPossibleToolsLocation);
						}
					} catch (Exception e) {
						// Any failure, such as a selected name with no id stored as widget data,
						// empties the tools path field.
						txtToolsPath.setText("");
					}
				}
				
				@Override
				public void widgetDefaultSelected(SelectionEvent arg0) {
				}
			});

			// "Hexagon Tools Path:"
			Label lblToolsPath = new Label(compositeToolsetDetails, SWT.NONE);
			lblToolsPath.setText(PropertiesMessages.HexagonSettings_HexagonToolsPath);
			new Label(compositeToolsetDetails, SWT.NONE);
			new Label(compositeToolsetDetails, SWT.NONE);
			new Label(compositeToolsetDetails, SWT.NONE);
			new Label(compositeToolsetDetails, SWT.NONE);
			new Label(compositeToolsetDetails, SWT.NONE);

			txtToolsPath = new Text(compositeToolsetDetails, SWT.BORDER);
			txtToolsPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			Button btnToolsPath = new Button(compositeToolsetDetails, SWT.NONE);
			btnToolsPath.setText(PropertiesMessages.HexagonSettings_Browse);

			// Add a checkbox to let user choose if wants to retain Environment Variables in .project
			retainEnvironmentVariableButton = new Button(compositeToolsetDetails, SWT.CHECK);
			retainEnvironmentVariableButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 8, 1));
			retainEnvironmentVariableButton.setText(PropertiesMessages.HexagonSettings_Restore_Env_Variables);
			// Checked by default, so a conversion passes true for this option unless the user
			// clears the box.
			retainEnvironmentVariableButton.setSelection(true);
			btnToolsPath.addSelectionListener(new SelectionListener() {

				@Override
				public void widgetSelected(SelectionEvent arg0) {
					DirectoryDialog dd = new DirectoryDialog(getShell());
					dd.setFilterPath(new Path(txtToolsPath.getText()).toPortableString());
					String folder = dd.open();
					if (folder != null && folder.trim().length() > 0) {
						txtToolsPath.setText(folder);
					}
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent arg0) {
					//This method is not required in this class
				}
			});

			// Loads stored values before any modify listener exists, so populating the fields
			// neither marks the page dirty nor triggers validation.
			initDefaults();

			// Each edit re-validates; only an edit that leaves no error marks the page dirty and
			// clears the error message, and the container then refreshes its buttons either way.
			txtSDKPath.addModifyListener(new ModifyListener() {

				@Override
				public void modifyText(ModifyEvent arg0) {
					boolean error = isError();
					if (!error) {
						isDirty = true;
						setErrorMessage(null);
					}
					getContainer().updateButtons();

				}
			});
			txtToolsPath.addModifyListener(new ModifyListener() {

				@Override
				public void modifyText(ModifyEvent arg0) {
					boolean error = isError();
					if (!error) {
						isDirty = true;
						setErrorMessage(null);
					}
					getContainer().updateButtons();
				}
			});
			// Unlike the two path listeners, the architecture and project type listeners do not
			// clear the error message.
			cmbProcessorArchitecture.addModifyListener(new ModifyListener() {

				@Override
				public void modifyText(ModifyEvent arg0) {
					boolean error = isError();
					if (!error) {
						isDirty = true;
					}
					getContainer().updateButtons();
				}
			});
			// if it is not Elite project, we have project type drop down
			if (!isEliteProject()) {
				cmbProjectType.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(ModifyEvent arg0) {
						boolean error = isError();
						if (!error) {
							isDirty = true;
						}
						getContainer().updateButtons();
					}
				});
			}
		}
		return composite;
	}

	//Fetch list of supported tool chains, and current Toolchain to be displayed in the dropdown 
	private void checkCurrentToolchain(){
		// Converting Current toolchain name to <TOOLCHAIN_NAME>.<ARTIFACT_NAME>
		String oldToolchainIDString = "";
		// Scans configurations in order, keeping each one's tool-chain id and stopping at the
		// first that has a build artefact type, whose id is kept. Every extension tool chain
		// registered for that artefact type is then sorted: ids containing the tool-chain prefix
		// go to currentToolChain and the rest to allowedToolChain.
		String artefactID = "";
		IConfiguration[] configs = ManagedBuildManager.getBuildInfo(getProject()).getManagedProject().getConfigurations();
		for ( IConfiguration conf : configs ){
			oldToolchainIDString = conf.getToolChain().getId();
			IBuildPropertyValue buildArtefactType = conf.getBuildArtefactType();
			if(buildArtefactType != null){
				artefactID = buildArtefactType.getId();
				break;
			}
		}
		
		// Set the current toolChain
		if (artefactID == null || artefactID.trim().length() < 0) {
			return;
		}

		// Truncate just the toolchain name
		int len = oldToolchainIDString.lastIndexOf(".");
		if (len == -1)
			len = oldToolchainIDString.length();
		// The id is cut at its last dot and kept whole if it has none; for example a.b.c becomes
		// a.b, the same prefix used as a property key elsewhere.
		oldToolchainIDString = oldToolchainIDString.substring(0, len);

		// Fetch list of all supported tool chains
		IToolChain[] allToolchains = ManagedBuildManager.getExtensionsToolChains("org.eclipse.cdt.build.core.buildArtefactType", artefactID, false);

		allowedToolChain = new ArrayList<IToolChain>();
		for (IToolChain tc : allToolchains) {
			
			// if the tool chain match is found, set previous tool chain
			if (!tc.getId().contains(oldToolchainIDString)) {
				allowedToolChain.add(tc);
			}
			else{
				// If several ids contain the prefix, the last one scanned becomes currentToolChain
				// and none of them is added to allowedToolChain.
				currentToolChain = tc;
			}
		}	
		
	}
	
	//Set current toolchain in property when hexagon-tools path is invoked for first time
	private void setProjectToolchainProperty(){
		// Copies HEXAGON_TOOLS_ROOT into a property keyed by the current tool chain's id prefix,
		// so the convertToList listener can restore that chain's tools path later. A read-only
		// project file gets one retry after its flag is cleared. Any other failure, including a
		// null currentToolChain, is only logged.
		try {
			// Set hexagon_path variable if was deleted by user 
			IProjectProperty toolsPathProperty = IDECorePlugin.getProperty("Hexagon", getProject(), "HEXAGON_TOOLS_ROOT");
			if(toolsPathProperty!=null){
				currentToolsPath = (String) toolsPathProperty.getValue();
			}
			
			String id = currentToolChain.getId();
			if(id == null){
				return;
			}
			id = id.substring(0, id.lastIndexOf("."));
			if(currentToolsPath != null){
				try{
					IDECorePlugin.setProperty("Hexagon", getProject(), id, currentToolsPath);
				} catch ( CoreException exception ) {
					// try to set the hexagon properties again, if cleared the flag
					if (ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(exception) == ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG) {
						IDECorePlugin.setProperty("Hexagon", getProject(), id, currentToolsPath);  
					} else
						throw exception;
				}
			}
		} catch (Exception e) {
			HexagonUIPlugin.log(e);
		}
	}

	/**
	 * Besides the superclass check, it disables the Restore Defaults button and folds in isError;
	 * an exception from the button lookup or validation is swallowed, leaving the superclass
	 * result.
	 */
	@Override
	public boolean isValid() {
		boolean valid = super.isValid();
		try {
			Button defaultButton = getDefaultsButton();
			defaultButton.setEnabled(false);
			valid = valid && !isError();
		} catch (Exception e) {
			// eat protected method exception
		}
		return valid;
	}

	/**
	 * Checks the SDK directory, then the tools directory, then a non-blank architecture, reporting
	 * only the first failure; File.isDirectory is false for both missing paths and regular files.
	 * Apply is enabled when there is no error and either a property changed or the combo names a
	 * different tool chain.
	 */
	private boolean isError() {
		boolean error = false;
		if (!new File(txtSDKPath.getText().trim()).isDirectory()) {
			error = true;
			setErrorMessage(PropertiesMessages.HexagonSettings_Not_Valid_SDK_Location);
		} else if (!new File(txtToolsPath.getText().trim()).isDirectory()) {
			error = true;
			setErrorMessage(PropertiesMessages.HexagonSettings_Not_Valid_Tools_Location);
		} else if ((cmbProcessorArchitecture.getText() == null) || (cmbProcessorArchitecture.getText().trim().length() <= 0)) {
			error = true;
			setErrorMessage(PropertiesMessages.HexagonSettings_Processor_Arch_Not_Set_Properly);
		}
		if (error) {
			getApplyButton().setEnabled(false);
		} else if (hasPropertiesChanged()) {
			getApplyButton().setEnabled(true);
		} else if (!isNewToolchainValid()) {
			getApplyButton().setEnabled(false);
		} else {
			getApplyButton().setEnabled(true);
		}
		return error;
	}

	private boolean hasPropertiesChanged() {
		if (!initialSDKRoot.equals(txtSDKPath.getText().trim()))
			return true;

		if (!initialToolsRoot.equals(txtToolsPath.getText().trim()))
			return true;

		String curProcessorArch = cmbProcessorArchitecture.getText() + "";
		if (!initialProcessorArch.equals(curProcessorArch.trim()))
			return true;

		if (!isEliteProject()) {
			String curProjectType = cmbProjectType.getText() + "";
			if (!initialProjectType.equals(curProjectType.trim()))
				return true;
		}
		return false;
	}
	
	/**
	 * True when the current chain's name is null or when the combo text differs from it, ignoring
	 * case.
	 */
	private boolean isNewToolchainValid(){
		
		String selected = convertToList.getText();
		if(currentToolChain.getName() == null){
			return true; //means selected is empty string and selected name is ""
		}
		else if (!selected.equalsIgnoreCase(currentToolChain.getName())){
			return true;
		}
		
		return false;
	}
	
	private boolean isProject() {
		IAdaptable element = getElement();
		if (element instanceof IProject) {
			return true;
		}
		return false;
	}

	/**
	 * Checks to see if the project is an elite project, i.e. has the Elite
	 * nature.
	 * 
	 * @returns true if it is an elite project
	 */
	private boolean isEliteProject() {
		// A failure reading the nature is shown in an error dialog and the project is then treated
		// as non-Elite.
		IAdaptable element = getElement();
		try {
			if (Elite.isValidNature((IProject) element) == false) {
				return false;
			} else {
				return true;
			}
		} catch (CoreException e) {
			MessageDialog.openError(getShell(), UIWizardMessages.Error, e.getMessage());
			return false;
		}

	}

	/**
	 * Returns the element itself when it is a project, the owning project for any other resource,
	 * and null otherwise.
	 */
	public IProject getProject() {
		IProject project = null;
		IAdaptable element = getElement();
		if (element instanceof IProject) {
			project = (IProject) element;
		} else if (element instanceof IResource) {
			project = ((IResource) element).getProject();
		}
		return project;
	}

	/**
	 * Each path prefers the project's stored property and falls back to the workspace preference,
	 * with a blank preference giving empty text. The value shown is also recorded as the initial
	 * value used for change detection.
	 */
	private void initDefaults() {
		IProject project = getProject();
		try {
			// first set the SDK path
			if (IDECorePlugin.isPropertyAvailable("Hexagon", project, "HEXAGON_SDK_ROOT")) {
				initialSDKRoot = (String) IDECorePlugin.getProperty("Hexagon", project, "HEXAGON_SDK_ROOT").getValue();
				txtSDKPath.setText(initialSDKRoot);
			} else {
				String SDKPath = HexagonUIPlugin.getDefault().getPreferenceStore().getString(HexagonPreferenceConstants.HEXAGON_SDK_PATH);
				if ((null == SDKPath) || (0 >= SDKPath.trim().length())) {
					txtSDKPath.setText("");
					initialSDKRoot = "";
				} else {
					txtSDKPath.setText(SDKPath);
					initialSDKRoot = SDKPath;
				}
			}

			// initialize Tools path
			if (IDECorePlugin.isPropertyAvailable("Hexagon", project, "HEXAGON_TOOLS_ROOT")) {
				initialToolsRoot = (String) IDECorePlugin.getProperty("Hexagon", project, "HEXAGON_TOOLS_ROOT").getValue();
				txtToolsPath.setText(initialToolsRoot);
			} else {
				String ToolsPath = HexagonUIPlugin.getDefault().getPreferenceStore().getString(HexagonPreferenceConstants.HEXAGON_TOOLS_PATH);

				if ((null == ToolsPath) || (0 >= ToolsPath.trim().length())) {
					txtToolsPath.setText("");
					initialToolsRoot = "";
				} else {
					txtToolsPath.setText(ToolsPath);
					initialToolsRoot = ToolsPath;
				}
			}

			// The architecture from the build settings takes precedence over the stored property.
			// When the two differ, the property is rewritten, with one retry if the project file
			// was read-only.
			String arch = "";
			try {
				arch = Hexagon.getProcessorArchitecture(project);
			} catch (BuildException e) {
				HexagonUIPlugin.log(e);

			} catch (ProcessFailureException e) {
				HexagonUIPlugin.log(e);
			}

			if (IDECorePlugin.isPropertyAvailable("Hexagon", project, "HexagonProcessorArchitecture")) {
				if ((null == arch) || (0 > arch.trim().length())) {
					cmbProcessorArchitecture.setText("");
					initialProcessorArch = "";
				} else {
					String	hprojArch = (String) IDECorePlugin.getProperty("Hexagon", project, "HexagonProcessorArchitecture").getValue();
					if (!hprojArch.equals(arch)) {
						try {
							IDECorePlugin.setProperty("Hexagon", project, "HexagonProcessorArchitecture", arch);
						} catch (CoreException e) {
							if (ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e) == ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG) {
								IDECorePlugin.setProperty("Hexagon", project, "HexagonProcessorArchitecture", arch);
							} else
								throw e;
						}
					}

					// Store the architecture for the current tool-chain and show it
					if( (currentToolChain != null) && (currentToolChain.getId() != null) ){
						// The architecture is also stored under the current chain's id prefix plus
						// _arch for the convertToList listener; for example a chain id p.q.r
						// stores it under p.q_arch.
						String id = currentToolChain.getId().trim();
						id = id.substring(0, id.lastIndexOf("."));
						id = id + "_arch";
						IDECorePlugin.setProperty("Hexagon", project, id, arch);
						cmbProcessorArchitecture.setText(arch);
						initialProcessorArch = arch;
					}
				}
			} else {
				// Without a stored architecture property, a blank architecture shows Default, the
				// first item that setComboItems provides.
				if ((null == arch) || (0 >= arch.trim().length())) {
					cmbProcessorArchitecture.setText("Default");
					initialProcessorArch = "Default";
				} else {
					cmbProcessorArchitecture.setText(arch);
					initialProcessorArch = arch;
				}
			}

			// Initialize project type. The project type only exists for the non Elite projects
			if (!isEliteProject()) {
				// The project type from the build settings is shown and, when a type property
				// already exists, written back with one retry after a read-only flag is cleared.
				String projectType = "";
				projectType = Hexagon.getProjectType(project);

				if (IDECorePlugin.isPropertyAvailable("Hexagon", project, "HexagonProjectType")) {
					if ((null == projectType) || (0 > projectType.trim().length())) {
						cmbProjectType.setText("");
						initialProjectType = "";
					} else {
						try {
							Hexagon.setProjectType(project, projectType);
						} catch (CoreException e) {
							if (ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e) == ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG) {
								Hexagon.setProjectType(project, projectType);
							} else
								throw e;
						}
						cmbProjectType.setText(projectType);
						initialProjectType = projectType;
					}
				} else if ((null != projectType) && (0 <= projectType.trim().length())) {
					cmbProjectType.setText(projectType);
					initialProjectType = projectType;
				}
			}

		} catch (CoreException e) {
			// A CoreException from any step skips the remaining initialisation and is shown in an
			// error dialog; fields not yet reached keep their earlier text and initial values.
			MessageDialog.openError(getShell(), UIWizardMessages.Error, e.getMessage());
		}
	}
	
	/**
	 * Reset combo items depends on version of the tools
	 * 
	 * @param id toolchain id
	 */
	private void setComboItems(String id){
		// Replaces the architecture items with the fixed list and selects Default, discarding any
		// earlier choice; callers set the real architecture afterwards.
		cmbProcessorArchitecture.setItems(new String[] { "Default", "V2 (-mv2)", "V3 (-mv3)", "V4 (-mv4)", "V5 (-mv5)", "V55 (-mv55)", "V56 (-mv56)", "V60 (-mv60)",
				"V62 (-mv62)", "V65 (-mv65)", "V66 (-mv66)" });

		if (id.contains("com.qualcomm.hexagon.llvm.toolchain.q6") && cmbProcessorArchitecture.indexOf("V60 (-mv60)") < 0) {
			cmbProcessorArchitecture.add("V60 (-mv60)");
		}

		// Ensure default is selected
		cmbProcessorArchitecture.setText("Default");
	}
	
}

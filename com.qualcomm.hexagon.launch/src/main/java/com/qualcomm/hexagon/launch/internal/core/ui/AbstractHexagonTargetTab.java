/*
 * Builds the Hexagon simulator target tab of an Eclipse launch configuration dialog and moves its
 * settings between the widgets and the launch configuration. createControl lays out an options
 * group, a files group and a free-form flags box, and attaches a listener to each input that
 * raises a per-field dirty flag. initValues fills the widgets from configuration attributes, using
 * built-in fallbacks, and can ask the project for its processor architecture. performApply writes
 * back only the attributes whose flag is raised. isValid checks the co-simulation and input file
 * paths and rejects a DSP clock of zero, publishing the first problem it finds as the tab's error
 * message.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;
import com.qualcomm.hexagon.launch.LaunchMessages;
import com.qualcomm.hexagon.launch.internal.ui.widgets.TextValidation;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.File;

import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Creates the UI for the typical debugging configuration launch.
 */
public abstract class AbstractHexagonTargetTab extends AbstractLaunchConfigurationTab {

	/**
	 * This class never creates txtTarget, so initValues and performApply both depend on it being
	 * null or set up elsewhere; initValues skips it when null.
	 */
	protected Text txtTarget;
	/**
	 * Package-private, unlike the other widgets. While it is null, initValues does nothing, which
	 * guards against being called before createControl.
	 */
	Combo cmbCPUArchitecture;
	protected Text txtDSPClock;
	protected Text txtInputFile;
	protected Text txtOutputFile;
	protected Text txtErrorFile;
	protected Text txtBusPenality;
	protected Text txtStackStart;
	protected Text txtCosimFile;
	protected Text txtMemoryFill;
	protected Text txtMiscellaneous;
	protected Label lblArchitecture;
	protected Label lblBusPenality;
	protected Label lblDSPClock;
	protected Label lblMiscellaneous;
	protected Label lblErrorFile;
	protected Label lblOuputFile;
	protected Label lblInputFile;
	protected Label lblCosimFile;
	protected Label lblMemoryFill;
	protected Label lblStackStart;
	protected Group grpFiles;
	protected Group grpOptions;
	protected Button btnTiming;
	/**
	 * Each b* flag records that its widget has been modified since the last reset. performApply
	 * writes an attribute only when its flag is true. setDefaults clears them, but initializeFrom
	 * does not.
	 */
	protected boolean bTarget = false;
	protected boolean bInputFile = false;
	protected boolean bOutputFile = false;
	protected boolean bErrorFile = false;
	protected boolean bCosimFile = false;
	protected boolean bDSPClock = false;
	protected boolean bStackStart = false;
	protected boolean bBusPenality = false;
	protected boolean bCPUArchitecture = false;
	protected boolean bMemoryFillValue = false;
	protected boolean bMiscFlags = false;
	protected boolean bTiming = false;
	/**
	 * Mirrors the timing checkbox and decides whether the bus penalty label and text are enabled.
	 * It is flipped on each click rather than read from the button, so it stays correct only
	 * because initValues sets it and the checkbox selection together.
	 */
	protected boolean bBusPenalityEnable = false;
	/**
	 * True while widgets are being filled by code. Listeners still raise their dirty flags, but
	 * they skip updateLaunchConfigurationDialog so that programmatic setText calls do not trigger
	 * dialog refreshes.
	 */
	protected boolean bCreateControlFlag = false;
	
	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		
		// Suppresses dialog refreshes until the end of this method, as the widgets are still being
		// built.
		bCreateControlFlag = true;
		
		
		grpOptions = new Group(parent, SWT.NONE);
		// The four columns hold two label/field pairs per row. In the first row they hold the
		// architecture label, the combo, the timing checkbox and an empty filler label.
		grpOptions.setLayout(new GridLayout(4, false));
		GridData gd_grpOptions = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		grpOptions.setLayoutData(gd_grpOptions);
		grpOptions.setText(LaunchMessages.CTargetTab_Options);
		
		
		lblArchitecture = new Label(grpOptions, SWT.NONE);
		lblArchitecture.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false,
				false, 1, 1));
		lblArchitecture.setText(LaunchMessages.CTargetTab_CPUArchitecture);
		
		// READ_ONLY limits the user to the items that initValues installs. Selecting one,
		// including select() from initValues, fires the modify listener.
		cmbCPUArchitecture = new Combo(grpOptions, SWT.DROP_DOWN | SWT.READ_ONLY);
		cmbCPUArchitecture.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				true, false, 1, 1));
		cmbCPUArchitecture.setToolTipText(LaunchMessages.HexagonTargetTab_Processor_Architecture);
		cmbCPUArchitecture.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				bCPUArchitecture = true;
				if(!bCreateControlFlag)
				updateLaunchConfigurationDialog();

			}
		});
		
		btnTiming = new Button(grpOptions, SWT.CHECK);
		btnTiming.setText(LaunchMessages.CTargetTab_Timing);
		btnTiming.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {
				bTiming = true;
				

				// Toggling here keeps bus penalty editable only while timing is on. For example,
				// if the configuration has timing true, the fields load enabled, and one click
				// sets the flag false and greys them out.
				bBusPenalityEnable = !bBusPenalityEnable;
				lblBusPenality.setEnabled(bBusPenalityEnable);
				txtBusPenality.setEnabled(bBusPenalityEnable);
				
				if(!bCreateControlFlag)
				updateLaunchConfigurationDialog();
			}
		});
		
		// Fills the fourth grid cell so that the DSP clock row starts in column one.
		new Label(grpOptions, SWT.NONE);
		
		lblDSPClock = new Label(grpOptions, SWT.NONE);
		lblDSPClock.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false,
				false, 1, 1));
		lblDSPClock.setText(LaunchMessages.CTargetTab_DSP_Clock);

		txtDSPClock = new Text(grpOptions, SWT.BORDER);
		txtDSPClock.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		// Four characters caps the clock at 9999 when it is typed as a decimal integer.
		txtDSPClock.setTextLimit(4);
		txtDSPClock.setToolTipText(LaunchMessages.HexagonTargetTab_DSP_Clock);
		txtDSPClock.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				bDSPClock = true;
				// Validates on every edit with no configuration, so a zero clock is reported at
				// once. Relative file paths are not resolved in this call.
				isValid(null);
				if(!bCreateControlFlag)
				updateLaunchConfigurationDialog();
			}

		});
		// The Verify event runs before the edit is applied, so TextValidation can see each pending
		// insertion and reject it.
		txtDSPClock.addListener(SWT.Verify, new Listener() {
			public void handleEvent(Event event) {

				TextValidation.checkInt(event);
			}
		});
		
		lblBusPenality = new Label(grpOptions, SWT.NONE);
		lblBusPenality.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false,
				false, 1, 1));
		lblBusPenality.setText(LaunchMessages.CTargetTab_Bus_Penality);

		txtBusPenality = new Text(grpOptions, SWT.BORDER);
		txtBusPenality.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		txtBusPenality.setTextLimit(4);
		txtBusPenality.setToolTipText(LaunchMessages.HexagonTargetTab_Bus_Penalty);
		txtBusPenality.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				bBusPenality = true;
				if(!bCreateControlFlag)
				updateLaunchConfigurationDialog();
			}

		});
		txtBusPenality.addListener(SWT.Verify, new Listener() {
			public void handleEvent(Event event) {

				TextValidation.checkInt(event);
			}
		});

		lblMemoryFill = new Label(grpOptions, SWT.NONE);
		lblMemoryFill.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false,
				false, 1, 1));
		lblMemoryFill.setText(LaunchMessages.CTargetTab_Memory_Fill);

		txtMemoryFill = new Text(grpOptions, SWT.BORDER);
		txtMemoryFill.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		// Limited to four characters and checked as hex on each verify event, like the stack start
		// field below.
		txtMemoryFill.setTextLimit(4);
		txtMemoryFill.setToolTipText(LaunchMessages.HexagonTargetTab_Memory_Fill);
		txtMemoryFill.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				bMemoryFillValue = true;
				if(!bCreateControlFlag)
				updateLaunchConfigurationDialog();
			}

		});
		txtMemoryFill.addListener(SWT.Verify, new Listener() {
			public void handleEvent(Event event) {

				TextValidation.checkHex(event);
			}
		});

		lblStackStart = new Label(grpOptions, SWT.NONE);
		lblStackStart.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false,
				false, 1, 1));
		lblStackStart.setText(LaunchMessages.CTargetTab_Stack_Start);

		txtStackStart = new Text(grpOptions, SWT.BORDER);
		txtStackStart.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		// Ten characters is exactly the length of a "0x" prefix plus eight hex digits, as in the
		// default 0x40000000.
		txtStackStart.setTextLimit(10);
		txtStackStart.setToolTipText(LaunchMessages.HexagonTargetTab_Stack_Start);
		txtStackStart.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				bStackStart = true;
				if(!bCreateControlFlag)
				updateLaunchConfigurationDialog();
			}

		});
		txtStackStart.addListener(SWT.Verify, new Listener() {
			public void handleEvent(Event event) {

				TextValidation.checkHex(event);
			}
		});
		
		grpFiles = new Group(parent, SWT.NONE);
		// Three columns per row: label, path text and a Browse button.
		grpFiles.setLayout(new GridLayout(3, false));
		GridData gd_grpFiles = new GridData(SWT.FILL, SWT.CENTER, false, false,1, 1);
		grpFiles.setLayoutData(gd_grpFiles);
		grpFiles.setText(LaunchMessages.CTargetTab_Files);

		
		lblCosimFile = new Label(grpFiles, SWT.NONE);
		lblCosimFile.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false,
				false, 1, 1));
		lblCosimFile.setText(LaunchMessages.CTargetTab_Cosim_File);

		txtCosimFile = new Text(grpFiles, SWT.BORDER);
		txtCosimFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		txtCosimFile.setToolTipText(LaunchMessages.HexagonTargetTab_Cosim_File);
		txtCosimFile.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				bCosimFile = true;
				if(!bCreateControlFlag)
				updateLaunchConfigurationDialog();
				// Unlike the DSP field, validation runs after the dialog refresh, so the error
				// message reflects the new path once this call returns.
				isValid(null);
			}

		});

		Button btnBrowseCosim = new Button(grpFiles, SWT.NONE);
		btnBrowseCosim.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false, 1, 1));
		btnBrowseCosim.setText(LaunchMessages.Launch_common_Browse);
		// Each Browse button follows the same pattern: open the dialog seeded with the current
		// text, and replace the text only when a path comes back. The modify listener then raises
		// the field's flag.
		btnBrowseCosim.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				String text = handleBrowseButtonSelected(txtCosimFile);
				if (text != null) {
					txtCosimFile.setText(text);
				}
			}
		});
		
		lblInputFile = new Label(grpFiles, SWT.NONE);
		lblInputFile.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false,
				false, 1, 1));
		lblInputFile.setText(LaunchMessages.CTargetTab_Input_File);

		txtInputFile = new Text(grpFiles, SWT.BORDER);
		txtInputFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		txtInputFile.setToolTipText(LaunchMessages.HexagonTargetTab_Input_File);
		txtInputFile.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				bInputFile = true;
				if(!bCreateControlFlag)
				updateLaunchConfigurationDialog();
				isValid(null);
			}

		});

		Button btnBrowseInput = new Button(grpFiles, SWT.NONE);
		btnBrowseInput.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false, 1, 1));
		btnBrowseInput.setText(LaunchMessages.Launch_common_Browse);
		btnBrowseInput.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				String text = handleBrowseButtonSelected(txtInputFile);
				if (text != null) {
					txtInputFile.setText(text);
				}
			}
		});

		lblOuputFile = new Label(grpFiles, SWT.NONE);
		lblOuputFile.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false,
				false, 1, 1));
		lblOuputFile.setText(LaunchMessages.CTargetTab_Ouput_File);

		txtOutputFile = new Text(grpFiles, SWT.BORDER);
		txtOutputFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		txtOutputFile.setToolTipText(LaunchMessages.HexagonTargetTab_Output_File);
		txtOutputFile.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				bOutputFile = true;
				if(!bCreateControlFlag)
				updateLaunchConfigurationDialog();
			}

		});
		
		Button btnBrowseOutput = new Button(grpFiles, SWT.NONE);
		btnBrowseOutput.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false, 1, 1));
		btnBrowseOutput.setText(LaunchMessages.Launch_common_Browse);
		btnBrowseOutput.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				String text = handleBrowseButtonSelected(txtOutputFile);
				if (text != null) {
					txtOutputFile.setText(text);
				}
			}
		});
		

		lblErrorFile = new Label(grpFiles, SWT.NONE);
		lblErrorFile.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false,
				false, 1, 1));
		lblErrorFile.setText(LaunchMessages.CTargetTab_Error_File);

		txtErrorFile = new Text(grpFiles, SWT.BORDER);
		txtErrorFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		txtErrorFile.setToolTipText(LaunchMessages.HexagonTargetTab_Error_File);
		txtErrorFile.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				bErrorFile = true;
				if(!bCreateControlFlag)
				updateLaunchConfigurationDialog();
			}

		});
		
		Button btnBrowseError = new Button(grpFiles, SWT.NONE);
		btnBrowseError.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false, 1, 1));
		btnBrowseError.setText(LaunchMessages.Launch_common_Browse);
		btnBrowseError.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				String text = handleBrowseButtonSelected(txtErrorFile);
				if (text != null) {
					txtErrorFile.setText(text);
				}
			}
		});
		
		// The flags label and text are added straight to the parent rather than to a group, so
		// their position depends on the parent's layout.
		lblMiscellaneous = new Label(parent, SWT.NONE);
		lblMiscellaneous.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lblMiscellaneous.setText(LaunchMessages.CTargetTab_MiscFlags);

		txtMiscellaneous = new Text(parent, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
		// Allows up to 500 characters of free-form flags. heightHint below gives the box room for
		// a few wrapped lines.
		txtMiscellaneous.setTextLimit(500);
		GridData gd_txtMiscellaneous = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_txtMiscellaneous.heightHint = 44;
		txtMiscellaneous.setLayoutData(gd_txtMiscellaneous);
		txtMiscellaneous.setToolTipText(LaunchMessages.HexagonTargetTab_Miscellaneous_Flags);
		txtMiscellaneous.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				bMiscFlags = true;
				if(!bCreateControlFlag)
				updateLaunchConfigurationDialog();
			}

		});
		
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		// Widget construction is done, so later user edits refresh the dialog again.
		bCreateControlFlag = false;
	}

	/**
	 * Copies every attribute into its widget, falling back to a built-in default when the
	 * attribute is absent. The local default values are overwritten by each getAttribute result
	 * before use.
	 */
	private void initValues(ILaunchConfiguration configuration) {
		String simAlias = ""; //$NON-NLS-1$

		String dspClock = ""; //$NON-NLS-1$
		String busPenality = "20"; //$NON-NLS-1$
		String stackStart = "0x40000000"; //$NON-NLS-1$
		String cosimFile = ""; //$NON-NLS-1$
		String errorFile = ""; //$NON-NLS-1$
		String outputFile = ""; //$NON-NLS-1$
		String inputFile = ""; //$NON-NLS-1$
		String memoryFill = "0"; //$NON-NLS-1$
		String miscFlags = ""; //$NON-NLS-1$

		// A null combo means createControl has not run yet, so there are no widgets to fill.
		if (cmbCPUArchitecture != null) {
			try {
				
				String projectname  =   configuration.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", ""); //$NON-NLS-1$
				// The default is a single space, not empty, so it matches the blank first combo
				// item when there is no project to ask.
				String processAtt   =  configuration.getAttribute("com.qualcomm.hexagon.launch.CPU_ARCHITECTURE", " ");

				// An architecture is looked up from the project only when the configuration names
				// a project and has no stored architecture. Exceptions from that lookup are logged
				// and leave processAtt unchanged.
				if(projectname != null && (!projectname.equals("")) ){
					try{
					if(processAtt.trim().equals("")){						
						IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(projectname);
						processAtt = Hexagon.getProcessorArchitecture(p);						
					}
					}
					catch(CoreException e){
						HexagonLaunchPlugin.log(e);
					}
					catch(BuildException e){
						HexagonLaunchPlugin.log(e);
					}
					catch(ProcessFailureException e){
						HexagonLaunchPlugin.log(e);
					}					
				}			
				
				// The list is reset on every call. Index 0 is a blank entry that stands for no
				// explicit choice.
				cmbCPUArchitecture.setItems(new String[] { " ", "v2", "v3c", "v3l", "v3m", "v4c", "v4l", "v4m", "v5a", "v5h", "v5l", "v55", "v56", "v60", "v62","v65","v66" });
				
				int index = 0;
				// When the value holds a -m option, the text after "-m" is kept and its last
				// character is dropped. For example, "-mv62 " has index 0, and substring(2, 5)
				// yields "v62".
				if((index = processAtt.indexOf("-m")) != -1){
					processAtt = processAtt.substring(index + 2,processAtt.length() - 1);
				}
				
				// The loop stops at the first exact match. A bare family name instead selects a
				// fixed variant: "v5" gives v5l, "v4" gives v4m and "v3" gives v3m. If nothing
				// matches, the loop ends with index equal to the item count and no selection is
				// made.
				for (index = 0; index < cmbCPUArchitecture
						.getItemCount(); index++) {

					if ( processAtt.equals(cmbCPUArchitecture.getItem(index))){
						break;
					}
					if(processAtt.equals("v5") && cmbCPUArchitecture.getItem(index).equals("v5l")){
						break;
					}
					if(processAtt.equals("v4") && cmbCPUArchitecture.getItem(index).equals("v4m")){
						break;
					}
					if(processAtt.equals("v3") && cmbCPUArchitecture.getItem(index).equals("v3m")){
						break;
					}
					if(processAtt.equals("v2") && cmbCPUArchitecture.getItem(index).equals("v2")){
						break;
					}

				}
				if (index != cmbCPUArchitecture.getItemCount())
					cmbCPUArchitecture.select(index);

				if (txtTarget != null) {

					simAlias = configuration
					.getAttribute(
							"com.qualcomm.hexagon.launch.SIMULATOR_NAME",
							"hexagon-sim"); //$NON-NLS-1$
					txtTarget.setText(simAlias);

				}
				dspClock = configuration
				.getAttribute(
						"com.qualcomm.hexagon.launch.DSP_CLOCK",
						""); //$NON-NLS-1$
				txtDSPClock.setText(dspClock);

				memoryFill = configuration
				.getAttribute(
						"com.qualcomm.hexagon.launch.MEMORY_FILL_VALUE",
						"0"); //$NON-NLS-1$
				txtMemoryFill.setText(memoryFill);
				// Timing is read before bus penalty so that the penalty widgets are enabled or
				// disabled before their text is set.
				bBusPenalityEnable = configuration
									.getAttribute(
											"com.qualcomm.hexagon.launch.TIMING",
											false);
				
				btnTiming.setSelection(bBusPenalityEnable);
				
				lblBusPenality.setEnabled(bBusPenalityEnable);
				txtBusPenality.setEnabled(bBusPenalityEnable);
				
				busPenality = configuration
						.getAttribute(
								"com.qualcomm.hexagon.launch.BUS_PENALITY",
								"20"); //$NON-NLS-1$
				txtBusPenality.setText(busPenality);				
				

				stackStart = configuration
						.getAttribute(
								"com.qualcomm.hexagon.launch.STACK_START_ADDRESS",
								"0x40000000"); //$NON-NLS-1$
				txtStackStart.setText(stackStart);

				errorFile = configuration
				.getAttribute(
						"com.qualcomm.hexagon.launch.ERROR_FILE_NAME",
						""); //$NON-NLS-1$
				txtErrorFile.setText(errorFile);
				
				inputFile = configuration
						.getAttribute(
								"com.qualcomm.hexagon.launch.INPUT_FILE_NAME",
								""); //$NON-NLS-1$
				txtInputFile.setText(inputFile);

				
				outputFile = configuration
						.getAttribute(
								"com.qualcomm.hexagon.launch.OUTPUT_FILE_NAME",
								""); //$NON-NLS-1$
				txtOutputFile.setText(outputFile);

				
				cosimFile = configuration
				.getAttribute(
						"com.qualcomm.hexagon.launch.COSIM_FILE_NAME",
						""); //$NON-NLS-1$
				txtCosimFile.setText(cosimFile);
				
				miscFlags = configuration
				.getAttribute(
						"com.qualcomm.hexagon.launch.MISC_FLAGS",
						""); //$NON-NLS-1$
				txtMiscellaneous.setText(miscFlags);

			} catch (org.eclipse.core.runtime.CoreException e) {
				HexagonLaunchPlugin.log(e);
			}


		}
	}
	
	/**
	 * Seeds the dialog with the field's current text. It returns the chosen path, or null if the
	 * dialog is cancelled, in which case callers leave the field untouched.
	 */
	protected String handleBrowseButtonSelected(Text txtBox) {
		FileDialog fileDialog = new FileDialog(getShell(), SWT.NONE);
		fileDialog.setFileName(txtBox.getText());
		return fileDialog.open();
	}
	
	/**
	 * Returns true when it has set an error message, meaning the path is invalid. An empty path
	 * never fails, and only txtCosimFile and txtInputFile can produce an error; any other Text
	 * always returns false.
	 */
	public boolean checkFile(ILaunchConfiguration config, Text name) {

		String path = name.getText().trim();
		File file = new File(path);

		// The path is first tested as given, which resolves a relative path against the process's
		// current directory. A file found there passes without further checks.
		if ((!file.exists() || !file.isFile()) && path.length() > 0) {
			if (new Path(path).isAbsolute()) {

				if(name == txtCosimFile){
					
					setErrorMessage(LaunchMessages.HexagonTargetTab_Cosim_File_Not_Found);
					return true;
			
				}
				
				if(name == txtInputFile){
					setErrorMessage(LaunchMessages.HexagonTargetTab_Input_File_Not_Found);
					return true;
				}
			} else {

				// A relative path is resolved only when a configuration is supplied, so
				// isValid(null) from the modify listeners skips this step. The base directory is
				// the working directory attribute or, if that is blank, the project location. For
				// example, "data/in.txt" under "/ws/proj" is checked as "/ws/proj/data/in.txt".
				if (config != null) {				
					String workingDir = null;
					try {
						workingDir = config.getAttribute(
								"org.eclipse.cdt.launch.WORKING_DIRECTORY", ""); //$NON-NLS-1$
						if (workingDir == null || workingDir.trim().length() <= 0) {
							String projectName = config.getAttribute(
									"org.eclipse.cdt.launch.PROJECT_ATTR", ""); //$NON-NLS-1$
							if (projectName != null && projectName.trim().length() > 0) {
								IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(
								projectName);
								if (project != null && project.getLocation() != null)
									workingDir = project.getLocation().toPortableString();
							}
						}

					} catch (org.eclipse.core.runtime.CoreException e) {
						HexagonLaunchPlugin.log(e);
					}
					if (workingDir != null && workingDir.trim().length() > 0) {
						file = new File(new Path(workingDir).append(path).toOSString());
						if (!file.exists() || !file.isFile()) {
							
							if(name == txtCosimFile){
								
								setErrorMessage(LaunchMessages.HexagonTargetTab_Cosim_File_Not_Found);
								return true;
						
							}
							
							if(name == txtInputFile){
								setErrorMessage(LaunchMessages.HexagonTargetTab_Input_File_Not_Found);
								return true;
							}
						}
					}
				}

			}
		}
		return false;
	}

	/**
	 * Checks run in order: cosim file, input file, then DSP clock. The first failure leaves its
	 * message set and returns false. Only when all three pass are the error and info messages
	 * cleared.
	 */
	public boolean isValid(ILaunchConfiguration config) {
		
		
		if(checkFile(config, txtCosimFile)){
			return false;
		}
		if(checkFile(config, txtInputFile)){
			return false;
		}
		if(checkDSPValueISZero()){
			
			return false;
		}
		
		setErrorMessage(null);
		setMessage(null);
		return true;
	}
	
	/**
	 * Returns true and sets an error only when the text parses to zero, so "0" and "0000" both
	 * fail. Empty or non-numeric text throws inside the try, is ignored, and passes.
	 */
	private boolean checkDSPValueISZero(){
		
		String dspValue = txtDSPClock.getText();
		try{
			if(Integer.parseInt(dspValue) == 0){
				setErrorMessage(LaunchMessages.CTargetTab_DSP_Clock_Cannot_Be_Zero);
				return true;
			}			
		}
		catch(Exception e){
			//do nothing
		}
		return false;
	}

	/**
	 * @see ILaunchConfigurationTab#setDefaults(ILaunchConfigurationWorkingCopy)
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		
		bTarget = false;
		bInputFile = false;
		bOutputFile = false;
		bErrorFile = false;
		bCosimFile = false;
		bDSPClock = false;
		bStackStart = false;
		bTiming = false;
		bBusPenality = false;
		bCPUArchitecture = false;
		bMemoryFillValue = false;
		bMiscFlags = false;
		bBusPenalityEnable = false;
		bCreateControlFlag = true;
		initValues(configuration);
		bCreateControlFlag = false;
		
	}

	/**
	 * @see ILaunchConfigurationTab#initializeFrom(ILaunchConfiguration)
	 */
	public void initializeFrom(ILaunchConfiguration configuration) {
		
		bCreateControlFlag = true;
		initValues(configuration);
		bCreateControlFlag = false;
	}

	/**
	 * @see ILaunchConfigurationTab#performApply(ILaunchConfigurationWorkingCopy)
	 */
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		

		if (bTarget) {
			if (txtTarget.getText().length() > 0)
				config
						.setAttribute(
								"com.qualcomm.hexagon.launch.SIMULATOR_NAME",
								txtTarget.getText());
		}

		if (bInputFile) {
			config.setAttribute(
							"com.qualcomm.hexagon.launch.INPUT_FILE_NAME",
							txtInputFile.getText());
		}

		if (bOutputFile) {
			config
					.setAttribute(
							"com.qualcomm.hexagon.launch.OUTPUT_FILE_NAME",
							txtOutputFile.getText());
		}

		if (bErrorFile) {
			config
					.setAttribute(
							"com.qualcomm.hexagon.launch.ERROR_FILE_NAME",
							txtErrorFile.getText());
		}

		if (bCosimFile) {
			config
					.setAttribute(
							"com.qualcomm.hexagon.launch.COSIM_FILE_NAME",
							txtCosimFile.getText());
		}

		if (bCPUArchitecture) {
			if (cmbCPUArchitecture.getText().length() > 0)
				config
						.setAttribute(
								"com.qualcomm.hexagon.launch.CPU_ARCHITECTURE",
								cmbCPUArchitecture.getText());
		}

		if (bDSPClock) {
			config.setAttribute(
							"com.qualcomm.hexagon.launch.DSP_CLOCK",
							txtDSPClock.getText());
		}

		// Stores the checkbox state itself rather than bBusPenalityEnable, although the two are
		// expected to agree.
		if (bTiming) {
			config.setAttribute(
							"com.qualcomm.hexagon.launch.TIMING",
							btnTiming.getSelection());
		}

		if (bBusPenality) {
			if (txtBusPenality.getText().length() > 0)
				config
						.setAttribute(
								"com.qualcomm.hexagon.launch.BUS_PENALITY",
								txtBusPenality.getText());
		}

		if (bMemoryFillValue) {
			if (txtMemoryFill.getText().length() > 0)
				config
						.setAttribute(
								"com.qualcomm.hexagon.launch.MEMORY_FILL_VALUE",
								txtMemoryFill.getText());
		}

		if (bStackStart) {
			if (txtStackStart.getText().length() > 0)
				config
						.setAttribute(
								"com.qualcomm.hexagon.launch.STACK_START_ADDRESS",
								txtStackStart.getText());
		}
				
		if (bMiscFlags) {
			
			config.setAttribute(
						"com.qualcomm.hexagon.launch.MISC_FLAGS",
						txtMiscellaneous.getText());
		}		
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.debug.ui.AbstractLaunchConfigurationTab#updateLaunchConfigurationDialog()
	 */
	@Override
	protected void updateLaunchConfigurationDialog() {
		// Delegates straight to the base class, which asks the enclosing launch dialog to refresh.
		super.updateLaunchConfigurationDialog();
	}

	/**
	 * @see ILaunchConfigurationTab#getName()
	 */
	public abstract String getName(); 
	/**
	 * @see ILaunchConfigurationTab#getImage()
	 */
	public abstract Image getImage();

	/**
	 * @see ILaunchConfigurationTab#getId()
	 */
	public abstract String getId();
	
	
}

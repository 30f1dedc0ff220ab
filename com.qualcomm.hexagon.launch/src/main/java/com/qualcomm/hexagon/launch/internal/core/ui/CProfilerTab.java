/*
 * Provides a launch-dialog tab where the user picks a profiler config file and ticks which trace
 * options it should contain. All state lives in configArray, a nine-slot list: slots 0 to 7 hold
 * one flag each, or a single space when that flag is off, and slot 8 holds free-form extra
 * options. Editing the path reloads the slots from that file and then syncs the checkboxes and the
 * extra-options box to them. Checkbox and text listeners write back into their own slot.
 * performApply stores the list and the path in the launch configuration and rewrites the file, but
 * only if it already exists.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;
import com.qualcomm.hexagon.launch.LaunchImages;
import com.qualcomm.hexagon.launch.LaunchMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The set of components creating the profiler tab in the CLaunch dialog
 *
 */
public class CProfilerTab extends AbstractLaunchConfigurationTab {

	/**
	 * Identifier of this tab
	 */
	public static final String TAB_ID = "com.qualcomm.hexagon.launch.profilerTab"; //$NON-NLS-1$

	// Components in this tab
	private ScrolledComposite scrollContainer;
	/**
	 * Child of scrollContainer that holds the whole form; it must be set as the scrolled content
	 * only after it is filled.
	 */
	private Composite launchSpecificContents;

	private Text txtConfig;
	private Group graphicalProfGroup;
	private Button programFlow;
	private Button cacheEvents;
	private Button executionEvents;
	private Button busAccesses;

	private Button hardwareThread;
	private Button rtosEvents;
	private Button memoryAccesses;
	private Button pcTrace;

	private Button browseButton;

	private Label lblProfilerConfigFile;
	private Text txtMissConfig;
	private Label lblMiscelleneousConfigOptions;

	/**
	 * Reader for the config file; it is reopened on every load and closed once the file has been
	 * read.
	 */
	private Scanner configFileScan;

	/**
	 * Fixed layout: index 0 pflow, 1 cache, 2 event, 3 bus_access, 4 thread_stall, 5 rtos, 6
	 * memory, 7 pctrace, 8 extra options. The listeners replace by index, so the list must keep
	 * exactly nine entries.
	 */
	private ArrayList<String> configArray = new ArrayList<String>();
	/**
	 * Path that performApply sets and writeToConfigFile then writes to.
	 */
	private String ConfigFile;
	private String LaunchNameFile;

	class NewOptionListener {
		public void WidgetSelected() {

		}
	}

	/**
	 * Creates the controls of the Profiler tab
	 */
	@Override
	public void createControl(Composite parent) {

		// Both expand flags let the content stretch to fill the tab instead of staying at its
		// preferred size.
		scrollContainer = new ScrolledComposite(parent, SWT.NONE);
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		scrollContainer.setLayoutData(gd);
		scrollContainer.setLayout(new GridLayout(1, false));
		scrollContainer.setExpandHorizontal(true);
		scrollContainer.setExpandVertical(true);

		// Create the contents the tab will hold
		launchSpecificContents = new Composite(scrollContainer, SWT.FILL);
		launchSpecificContents.setLayout(new GridLayout(1, false));
		launchSpecificContents.setLayoutData(new GridData(SWT.BEGINNING, GridData.VERTICAL_ALIGN_BEGINNING, true, false));

		// Add graphical profiling info to the overall form
		graphicalProfilingInfo();

		// Now setup the control and add the contents:
		setControl(scrollContainer);
		// Setting the content after graphicalProfilingInfo has built every widget lets the
		// scrolled area take the size of the finished form.
		scrollContainer.setContent(launchSpecificContents);

		//F1 Help
		HexagonLaunchPlugin.getDefault().getWorkbench().getHelpSystem().setHelp(this.getControl(), "org.qualcomm.hexagon.launch.launch_configuration_dialog_profilerer_tab");
	}

	/**
	 * Create the Graphical Profiling options component
	 */
	private void graphicalProfilingInfo() {
		graphicalProfGroup = new Group(launchSpecificContents, SWT.SHADOW_ETCHED_IN);
		graphicalProfGroup.setLayout(new GridLayout(1, true));
		graphicalProfGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		graphicalProfGroup.setText("Graphical Profiling Options");

		Composite configBox = new Composite(graphicalProfGroup, SWT.FILL);
		configBox.setLayout(new GridLayout(3, false));
		configBox.setLayoutData(new GridData(SWT.FILL, GridData.VERTICAL_ALIGN_BEGINNING, true, false, 1, 1));

		lblProfilerConfigFile = new Label(configBox, SWT.NONE);
		lblProfilerConfigFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lblProfilerConfigFile.setText("Config file:");

		txtConfig = new Text(configBox,SWT.BORDER);
		GridData gd_txtConfig = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		txtConfig.setLayoutData(gd_txtConfig);
		txtConfig.setToolTipText(LaunchMessages.DebuggerTab_Debugger_Command_File);
		txtConfig.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent evt) {
				// Rebuilds every slot from scratch on each edit, so a path that is empty or names
				// no regular file leaves all flags off and slot 8 a single space.
				final String configFilePath = txtConfig.getText().trim(); 
				configArray.clear();
				initializeConfigArray();
				// checkFile returns true when the file is missing and also sets the dialog error
				// message as a side effect, so a missing file shows an error here.
				if (!configFilePath.equals("") && !checkFile(configFilePath)) {
					loadConfigArrayFromFile(configFilePath);
				}
				updateLaunchConfigurationDialog();
				// The checkboxes are synced only after the slots have been loaded. Programmatic
				// setSelection sends no selection event, so the slots are not changed again, but
				// updateOptionsFromFile's setText on the extra-options box does run that box's
				// modify listener.
				if (!configFilePath.equals("") && !checkFile(configFilePath)) {
					updateOptionsFromFile(configFilePath);
				}
			}
		});

		// Code for browse button
		browseButton = new Button(configBox, SWT.NONE);
		browseButton.setText(LaunchMessages.HexagonCDebuggerTab_Browse);
		browseButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		browseButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent evt){
				final FileDialog SearchDialog = new FileDialog(getShell(),SWT.NONE);

				// Choosing a file only fills the text field, and that field's modify listener then
				// loads the file's options.
				final String FilePath = SearchDialog.open();
				// open() returns null when the dialog is cancelled
				if (FilePath != null) {
					txtConfig.setText(FilePath);
				}
			}
		});

		Composite configOptions = new Composite(graphicalProfGroup, SWT.FILL);
		configOptions.setLayout(new GridLayout(2, false));
		configOptions.setLayoutData(new GridData(SWT.FILL, GridData.VERTICAL_ALIGN_BEGINNING, true, false, 1, 1));

		//Create the checkboxes 
		programFlow = new Button(configOptions, SWT.CHECK);
		programFlow.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		programFlow.setText("Program flow events(jumps, calls, returns, loops)(--pflow)");
		programFlow.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Replacing the slot by remove and add keeps the list at nine entries. It needs
				// configArray to be filled already (done by initValues), or remove throws
				// IndexOutOfBoundsException.
				if(programFlow.getSelection()){
					configArray.remove(0);
					configArray.add(0, "--pflow");
				}else{
					configArray.remove(0);
					configArray.add(0, " ");
				}
				updateLaunchConfigurationDialog();
			}
		});

		cacheEvents = new Button(configOptions, SWT.CHECK);
		cacheEvents.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		cacheEvents.setText("Cache events(hits, misses, accesses)(--cache)");
		cacheEvents.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(cacheEvents.getSelection()){
					configArray.remove(1);
					configArray.add(1, "--cache");
				}else{
					configArray.remove(1);
					configArray.add(1, " ");
				}
				updateLaunchConfigurationDialog();
			}
		});

		executionEvents = new Button(configOptions, SWT.CHECK);
		executionEvents.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		executionEvents.setText("Execution events(interrupt, timer, TLB)(--event)");
		executionEvents.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(executionEvents.getSelection()){
					configArray.remove(2);
					configArray.add(2, "--event");
				}else{
					configArray.remove(2);
					configArray.add(2, " ");
				}
				updateLaunchConfigurationDialog();
			}
		});

		busAccesses = new Button(configOptions, SWT.CHECK);
		busAccesses.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		busAccesses.setText("Bus accesses(reads, writes)(--bus_access)");
		busAccesses.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(busAccesses.getSelection()){
					configArray.remove(3);
					configArray.add(3, "--bus_access");
				}else{
					configArray.remove(3);
					configArray.add(3, " ");
				}
				updateLaunchConfigurationDialog();
			}
		});

		hardwareThread = new Button(configOptions, SWT.CHECK);
		hardwareThread.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		hardwareThread.setText("Hardware thread stalls(--thread_stall)");
		hardwareThread.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(hardwareThread.getSelection()){
					configArray.remove(4);
					configArray.add(4, "--thread_stall");
				}else{
					configArray.remove(4);
					configArray.add(4, " ");
				}
				updateLaunchConfigurationDialog();
			}
		});

		rtosEvents = new Button(configOptions, SWT.CHECK);
		rtosEvents.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		rtosEvents.setText("RTOS events(thread switch)(--rtos)");
		rtosEvents.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(rtosEvents.getSelection()){
					configArray.remove(5);
					configArray.add(5, "--rtos");
				}else{
					configArray.remove(5);
					configArray.add(5, " ");
				}
				updateLaunchConfigurationDialog();
			}
		});
		
		memoryAccesses = new Button(configOptions, SWT.CHECK);
		memoryAccesses.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		memoryAccesses.setText("Memory accesses(reads, writes, data)(--memory)");
		memoryAccesses.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(memoryAccesses.getSelection()){
					configArray.remove(6);
					configArray.add(6, "--memory");
				}else{
					configArray.remove(6);
					configArray.add(6, " ");
				}
				updateLaunchConfigurationDialog();
			}
		});
		
		pcTrace = new Button(configOptions, SWT.CHECK);
		pcTrace.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		pcTrace.setText("PC trace(executed instructions, register state)(--pctrace)");
		pcTrace.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(pcTrace.getSelection()){
					configArray.remove(7);
					configArray.add(7, "--pctrace");
				}else{
					configArray.remove(7);
					configArray.add(7, " ");
				}
				updateLaunchConfigurationDialog();
			}
		});
		
		lblMiscelleneousConfigOptions = new Label(configOptions, SWT.NONE);
		lblMiscelleneousConfigOptions.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		lblMiscelleneousConfigOptions.setText("Miscellenoeous configuration options:");
		
		// Extra options are typed as free text here. On save each whitespace-separated word
		// becomes its own line in the file.
		txtMissConfig = new Text(configOptions,SWT.MULTI|SWT.V_SCROLL|SWT.BORDER|SWT.WRAP);
		GridData gd_txtMissConfig = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 6);
		gd_txtMissConfig.heightHint=40;
		txtMissConfig.setLayoutData(gd_txtMissConfig);
		txtMissConfig.setToolTipText(LaunchMessages.DebuggerTab_Debugger_Command_File);
		txtMissConfig.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent evt) {
				// Keeps slot 8 equal to the trimmed box text. This also runs when
				// updateOptionsFromFile sets the box, so loaded extras lose the leading spaces the
				// loader added.
				configArray.remove(8);
				configArray.add(8,txtMissConfig.getText().trim());
				updateLaunchConfigurationDialog();
			}
		});
	}

	/**
	 * Called when this TAB is created with a new configuration.
	 * Set some sensible options that can be useful for a "default" launch configuration.
	 */
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		// Defaults are the same as loading from the configuration: a missing saved file name makes
		// a name-derived file in the project.
		initValues(config);        
	}

	/**
	 * Nine single-space entries mark every option as unset. The single space is the marker that
	 * writeToConfigFile skips.
	 */
	private void initializeConfigArray(){
		configArray.clear();
		for(int i=0;i<9;i++){
			configArray.add(i," ");
		}
	}

	/**
	 * Updates this tab's component (txtConfigFile, options checkboxes and miscellenoeous text area)
	 * from the given configuration.
	 */
	private void initValues(ILaunchConfiguration config) {
		initializeConfigArray();
		// Strips all whitespace, so a launch named "My Launch 1" gives "MyLaunch1.txt".
		LaunchNameFile = config.getName().trim().concat(".txt"); //$NON-NLS-1$
		LaunchNameFile = LaunchNameFile.replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$

		// txtConfig is null until createControl has run, so before that only the slots are reset.
		if (txtConfig != null) {
			try {
				//Selecting saved options if en existing config file is assigned
				final String filename = config.getAttribute("com.qualcomm.hexagon.launch.CONFIG_FILE_NAME","");
				if(filename.equals("")){
					String configfilena = config.getName().trim().concat(".txt");
					String configfilename = configfilena.replaceAll("\\s", "");
					String projName = config.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR","");
					IProject project = projName.equals("") ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(projName);
					if (project != null && project.getLocation() != null) {
						// The file sits at the project root and is named after the launch, for
						// example "<project>/MyLaunch1.txt". createNewFile makes an empty file
						// only if none exists.
						File configFile = new File(project.getLocation().append(new Path(configfilename)).toPortableString());
						try {
							configFile.createNewFile();
						} catch (IOException e) {
							HexagonLaunchPlugin.log(e);
						}
						// setText fires the modify listener, which reloads configArray from this
						// file before the checkboxes are updated below.
						txtConfig.setText(configFile.getAbsolutePath());
					} else {
						txtConfig.setText("");
					}

				}else{
					txtConfig.setText(filename);
				}
				final String textConfig = txtConfig.getText().trim();
				if(txtConfig != null && textConfig.length() !=0){
					updateOptionsFromFile(textConfig);
				}else{
					updateOptionsFromFile(textConfig);
				}
			} catch (CoreException e) {
				HexagonLaunchPlugin.log(e);
			} 
		}
	}

	/**
	 * Reads the file line by line and moves each known flag into its fixed slot, so the order of
	 * lines in the file does not matter. A failed open is logged and leaves the slots unchanged.
	 */
	private void loadConfigArrayFromFile(String fileScan) {
		try {
			configFileScan = new Scanner(new FileReader(fileScan));
		} catch (FileNotFoundException e) {
			HexagonLaunchPlugin.log(e);
			return;
		}
		// Splitting on newline alone and trimming each token also drops a trailing carriage return
		// from lines ending in CRLF.
		configFileScan.useDelimiter("\\n");  //$NON-NLS-1$
		while(configFileScan.hasNext()){
			String addElement = configFileScan.next().trim();
			if(addElement.length() > 0){
				if(addElement.equals("--pflow")){
					configArray.remove(0);
					configArray.add(0,addElement);
				}else if(addElement.equals("--cache")){
					configArray.remove(1);
					configArray.add(1,addElement);
				}else if(addElement.equals("--event")){
					configArray.remove(2);
					configArray.add(2,addElement);
				}else if(addElement.equals("--bus_access")){
					configArray.remove(3);
					configArray.add(3,addElement);
				}else if(addElement.equals("--thread_stall")){
					configArray.remove(4);
					configArray.add(4,addElement);
				}else if(addElement.equals("--rtos")){
					configArray.remove(5);
					configArray.add(5,addElement);
				}else if(addElement.equals("--memory")){
					configArray.remove(6);
					configArray.add(6,addElement);
				}else if(addElement.equals("--pctrace")){
					configArray.remove(7);
					configArray.add(7,addElement);
				}else{
					// Any other line is added to slot 8 with a space in front. Starting from the
					// unset marker, lines "-a" and "-b" give "  -a -b"; the extra-options listener
					// trims that later.
					String s = configArray.get(8).concat(" " + addElement); 
					configArray.remove(8);
					configArray.add(8,s);
				}
			}
		}
		configFileScan.close();
	}

	/**
	 * Each checkbox follows only whether its flag appears anywhere in configArray; the path
	 * argument is not used.
	 */
	private void updateOptionsFromFile(String textConfig) {
		if(configArray.contains("--pflow")){  //$NON-NLS-1$
			programFlow.setSelection(true);
		}else{
			programFlow.setSelection(false);
		}

		if(configArray.contains("--cache")){  //$NON-NLS-1$
			cacheEvents.setSelection(true);
		}else{
			cacheEvents.setSelection(false);
		}

		if(configArray.contains("--bus_access")){  //$NON-NLS-1$
			busAccesses.setSelection(true);
		}else{
			busAccesses.setSelection(false);
		}

		if(configArray.contains("--event")){  //$NON-NLS-1$
			executionEvents.setSelection(true);
		}else{
			executionEvents.setSelection(false);
		}

		if(configArray.contains("--thread_stall")){  //$NON-NLS-1$
			hardwareThread.setSelection(true);
		}else{
			hardwareThread.setSelection(false);
		}

		if(configArray.contains("--rtos")){  //$NON-NLS-1$
			rtosEvents.setSelection(true);
		}else{
			rtosEvents.setSelection(false);
		}
		
		if(configArray.contains("--memory")){ //$NON-NLS-1$
			memoryAccesses.setSelection(true);
		}else{
			memoryAccesses.setSelection(false);
		}
		
		if(configArray.contains("--pctrace")){//$NON-NLS-1$
			pcTrace.setSelection(true);
		}else{
			pcTrace.setSelection(false);
		}

		// This setText fires the extra-options modify listener, which writes the trimmed text back
		// into slot 8.
		txtMissConfig.setText(configArray.get(8));

	}

	/**
	 * Updates this tab's component with values from the given configuration.
	 */
	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		// The dialog calls this each time a configuration is selected, so configArray is rebuilt
		// rather than carried over from the previous one.
		initValues(configuration);
	}

	/**
	 * Applies the values in the components in this tab into the provided working copy.
	 */
	@Override
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		// The whole nine-slot list is stored, unset markers included, so readers of this attribute
		// see single spaces for options that are off.
		config.setAttribute("com.qualcomm.hexagon.launch.PROFILER_GRAPHICAL_MISCELLENEOUS", configArray);

		String configFilePath;
		if ((txtConfig != null) && (txtConfig.getText().trim().length() != 0)) {
			configFilePath = txtConfig.getText().trim();
		} else {
			// With no path entered, the command attribute falls back to the launch name with
			// whitespace removed plus ".txt", resolved relative to nothing.
			configFilePath = config.getName().trim().concat(".txt"); //$NON-NLS-1$
			configFilePath = configFilePath.replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}

		config.setAttribute("com.qualcomm.hexagon.launch.PROFILER_COMMAND", configFilePath);
		if ((txtConfig != null) && (txtConfig.getText().trim().length() != 0)) {
			// The saved file name is set only for a non-empty path, so clearing the field keeps
			// the earlier stored name.
			config.setAttribute("com.qualcomm.hexagon.launch.CONFIG_FILE_NAME",txtConfig.getText().trim());
			ConfigFile = txtConfig.getText().trim();
			File file = new File(ConfigFile);
			// The file is rewritten only when it already exists as a regular file; this method
			// never creates it.
			if(file.exists() && file.isFile()){
				writeToConfigFile();
			}
		}
	}

	/**
	 * Rewrites the file from the start: one line per set flag in slot order, then one line per
	 * extra-option word. Opening the FileWriter truncates the file before anything is written.
	 */
	private void writeToConfigFile() {
		try{
			final FileWriter fstream=new FileWriter(ConfigFile);
			BufferedWriter out = new BufferedWriter(fstream);

			if(configArray != null && configArray.size() > 0){
				// Only indices 0 to 7 are written here. Extras come from the text box rather than
				// slot 8, so they are written just once.
				for(int x=0;x < 8; x++){
					if(!(configArray.get(x)).equals(" ")){ //$NON-NLS-1$
						out.write(configArray.get(x));
						out.write("\n"); //$NON-NLS-1$
					}
				}
			}

			final String Misseleoneous = txtMissConfig.getText().trim();
			Scanner configMissScan = new Scanner(Misseleoneous);
			// Splitting on any run of whitespace turns "-x 5" into the two lines "-x" and "5";
			// loadConfigArrayFromFile joins them back with single spaces.
			configMissScan.useDelimiter("\\s+"); //$NON-NLS-1$
			while(configMissScan.hasNext()){
				String addElement = configMissScan.next().trim();
				if(addElement.length() > 0 && !addElement.equals(" ")){ //$NON-NLS-1$
					out.write(addElement);
					out.write("\n"); //$NON-NLS-1$
				}
			}

			out.close();
		}
		catch(IOException e)
		{
			HexagonLaunchPlugin.log(e);
		}

	}

	@Override
	protected void updateLaunchConfigurationDialog() {
		// Passes straight to the base class, which makes the dialog refresh its buttons and
		// messages and call isValid again.
		super.updateLaunchConfigurationDialog();
	}

	public boolean isValid(ILaunchConfiguration config){
		// An empty path gives a File that does not exist, so a blank config field also makes the
		// tab invalid and shows "Config file not found".
		if(checkFile(txtConfig.getText().trim())) {
			return false;
		}
		// Clears any earlier error, such as one set by checkFile during editing, once the file is
		// found.
		setErrorMessage(null);
		setMessage(null);
		return true;
	}

	/*
	 * This method checks whether given file name exists or not, if not error message will be displayed
	 */
	public boolean checkFile(String path){
		// True means the path is not an existing regular file; directories count as missing.
		final File file = new File(path);
		if(!(file.exists() && file.isFile())){
			setErrorMessage("Config file not found"); //$NON-NLS-1$
			return true;
		}
		return false;
	}

	/**
	 * The name to show in the tab selection widget
	 */
	@Override
	public String getName() {
		// The label comes from the plugin's message bundle, so it follows the installed
		// translation.
		return LaunchMessages.CProfilerTab_Profiler;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.ui.AbstractLaunchConfigurationTab#getImage()
	 */
	@Override
	public Image getImage() {
		// Looks the icon up in the plugin's image registry by file name.
		return LaunchImages.get("profiler_tab.png"); //$NON-NLS-1$
	}	
}

/*
 * Shows and stores IDL build settings for a project, or for a single file in it, as a property
 * page. createContents builds the widgets, then readFromProjectProperty loads stored values into
 * in-memory maps and strings, and showDefaults copies the values for the chosen configuration into
 * the widgets. Edits change only that in-memory state, and saveProperties writes it back per
 * configuration when OK or Apply is pressed with isDirty set. Include paths, defines and the
 * header-only and remote-only flags record the configurations they apply to as a name string such
 * as "Debug, Release, ", kept in configs order whenever getConfigurationString builds it.
 * getProject must run before isProject or isResource, since only it sets those flags.
 */
package com.qualcomm.hexagon.ui.idl;

import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.dialogs.ValueDialog;
import com.qualcomm.hexagon.ui.internal.helpers.ModifyProjectFileIfReadOnly;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.properties.IProjectProperty;
import com.qualcomm.ide.core.properties.ParentProperty;
import com.qualcomm.ide.core.properties.ProjectProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.navigator.ResourceComparator;

/**
 * On a file the page either defers to the project or keeps its own per-configuration entry, stored
 * under the file's project-relative path; only a project page offers an output location.
 */
public class IDLSettings extends PropertyPage implements IWorkbenchPropertyPage {

	//UI Elements
	private Button btnDefinesAdd,btnDefinesEdit,btnDefinesRemove,btnIncludesAdd,btnIncludesEdit,btnIncludesRemove, btnOverrideTheProject;
	/**
	 * Its items mirror configs, so index 0 selects the "All Configurations" entry.
	 */
	private Combo cmbConfigs;
	private List lstIncludePaths,lstDefines;
	private Button btnHeaderOnly, btnRemoteOnly, btnCppPreprocessor;
	private Text txtOutputLocation, txtPreprocessorArgs;
	private Label lblDefines,lblIncludePaths,lblConfiguration;

	//Project/Resource associated
	private String[] configs;
	/**
	 * Maps each include path to the list of configuration names it applies to, e.g. "Debug,
	 * Release, "; an entry whose list is empty matches no configuration.
	 */
	private Map<String,String> includePaths = new HashMap<String, String>();
	/**
	 * Maps each define to its configuration list, with the same format and rules as includePaths.
	 */
	private Map<String,String> defines = new HashMap<String, String>();
	/**
	 * Maps a configuration name to its preprocessor argument text; readFromProjectProperty also
	 * stores a value under the "All Configurations" entry, which saveProperties never writes.
	 */
	private Map<String,String> cppArgs = new HashMap<String, String>();
	/**
	 * Maps a configuration name to an output folder relative to the project.
	 */
	private Map<String,String> outputLoc = new HashMap<String, String>();
	/**
	 * Configuration lists, in the same format as the map values, naming the configurations whose
	 * header-only or remote-only flag is set.
	 */
	private String headeronly,remoteonly;
	/**
	 * Set by edits; performOk and performApply save only when it is set, and saveProperties clears
	 * it.
	 */
	private boolean isDirty;
	/**
	 * True while showDefaults fills the widgets, so their listeners leave the maps alone.
	 */
	private boolean isShowing;
	/**
	 * Every real configuration name in configs order, each followed by ", ". A list equal to it
	 * means the item applies to all configurations, which is how the show methods detect the All
	 * Configurations case.
	 */
	private String allConfigurationString;
	/**
	 * Set only as a side effect of getProject.
	 */
	private boolean isFile, isProject;

	/**
	 * Lists start empty and both mode flags false; getProject sets the mode once createContents
	 * calls it.
	 */
	public IDLSettings() {
		super();
		setTitle(IDLMessages.IDLSettings_IDL_Settings);
		remoteonly = "";
		headeronly = ""; //$NON-NLS-1$
		allConfigurationString="";
		isProject=false;
		isFile=false;
	}

	@Override
	protected Control createContents(Composite parent) {
		isDirty = false;

		// getProject is called first because it sets isProject and isFile, which every later
		// isProject() check in this method depends on.
		ICProjectDescription projectDescription = CoreModel.getDefault().getProjectDescription(getProject(), true);
		ICConfigurationDescription[] configDesc = projectDescription.getConfigurations();
		// configs[0] is the "All Configurations" entry, so the array has one more slot than the
		// project has configurations. For Debug and Release, configs becomes ["All
		// Configurations", "Debug", "Release"] and allConfigurationString "Debug, Release, ".
		configs = new String[configDesc.length + 1];
		configs[0] = "All Configurations"; //$NON-NLS-1$
		for (int i=0; i<configDesc.length ;i++){
			configs[i+1] = configDesc[i].getName();
			allConfigurationString += configs[i+1]+", "; //$NON-NLS-1$
			// Every real configuration starts at "src", and these keys let the All Configurations
			// branch of the output-location listener reach each configuration;
			// readFromProjectProperty overwrites them with any stored location.
			outputLoc.put(configs[i+1],"src"); //$NON-NLS-1$
		}
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(1,false));

		//If it is on resources, then we allow the option for overriding project settings
		if(!isProject()){
			btnOverrideTheProject = new Button(comp,SWT.CHECK);
			btnOverrideTheProject.setSelection(true);
			btnOverrideTheProject.setText(IDLMessages.IDLSettings_Use_Project_Settings); 
			btnOverrideTheProject.addSelectionListener(new SelectionListener() {
				
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Unchecking enables the controls and reloads the file's values for All
					// Configurations, so the widgets show what a save would write.
					updatePageStatus(!btnOverrideTheProject.getSelection());
					isDirty = true;

					if(!btnOverrideTheProject.getSelection()){
						cmbConfigs.select(0);
						readFromProjectProperty(cmbConfigs.getText());
					} else {
						updatePageStatus(false);
					}
				}
				
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
		} 
		
		//Widgets for configuration
		Composite configComposite = new Composite(comp, SWT.NONE);
		configComposite.setLayout(new GridLayout(2,false));
		configComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		lblConfiguration = new Label(configComposite, SWT.NONE);
		lblConfiguration.setText(IDLMessages.IDLSettings_Configuration); 

		cmbConfigs = new Combo(configComposite, SWT.READ_ONLY);
		cmbConfigs.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbConfigs.setItems(configs);
		cmbConfigs.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Only redisplays the in-memory values for the chosen entry; nothing is reread
				// from the project here.
				showDefaults(cmbConfigs.getText());
			}
		});

		//Build the other options
		Composite optionsComposite = new Composite(comp, SWT.NONE);
		optionsComposite.setLayout(new GridLayout(3,false));
		optionsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		//Output Location
		if(isProject()){
			Label lblOutputLocation = new Label(optionsComposite, SWT.NONE);
			lblOutputLocation.setText(IDLMessages.IDLSettings_Output_Location); 

			txtOutputLocation = new Text(optionsComposite, SWT.BORDER);
			txtOutputLocation.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
			txtOutputLocation.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent event) {
					// Skipped while showDefaults fills the field. Blank text leaves the map
					// unchanged, so clearing the field keeps the previous location; under All
					// Configurations every seeded key gets the same value.
					if(isShowing) return;
					if((txtOutputLocation.getText() != null) && (txtOutputLocation.getText().trim().length() > 0)){
						if(cmbConfigs.getText().equals("All Configurations")){ //$NON-NLS-1$
							for(String cfg : outputLoc.keySet()){
								outputLoc.put(cfg, txtOutputLocation.getText().trim());
							}
						} else {
							outputLoc.put(cmbConfigs.getText(),txtOutputLocation.getText().trim());
						}
						isDirty = true;
					}
				}
			});

			Button btnBrowse = new Button(optionsComposite, SWT.NONE);
			btnBrowse.setText(IDLMessages.IDLSettings_Browse); 
			btnBrowse.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(getShell(),new WorkbenchLabelProvider(), new WorkbenchContentProvider());
					dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
					dialog.setComparator(new ResourceComparator(ResourceComparator.NAME));
					dialog.setTitle(IDLMessages.IDLSettings_Choose_Directory_Title);
					dialog.setMessage(IDLMessages.IDLSettings_Choose_Directory_Message);
					dialog.addFilter(new ViewerFilter() {
						@Override
						public boolean select(Viewer viewer, Object parentElement, Object element) {
							// Only folders and projects pass, so files are hidden from the tree.
							Class<?>[] filteredResources = new Class[] { IContainer.class, IProject.class };
							for (Class<?> type : filteredResources) {
								if (type.isInstance(element)) return true;
							}
							return false;
						}
					});

					if (dialog.open() == Window.OK) {
						Object path = dialog.getFirstResult();
						// A folder or project is stored relative to the project location. For a
						// project at /ws/p and the folder /ws/p/gen/idl, the field gets "gen/idl".
						// Any other selection uses its toString().
						if (path instanceof IContainer) {
							txtOutputLocation.setText(((IContainer)path).getLocation().makeRelativeTo(getProject().getLocation()).toPortableString());
						} else {
							txtOutputLocation.setText(dialog.getFirstResult().toString());
						}
						isDirty = true;
					}
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent event) {
				}
			});
		}

		//Include Paths 
		lblIncludePaths = new Label(optionsComposite, SWT.NONE);
		lblIncludePaths.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		lblIncludePaths.setText(IDLMessages.IDLSettings_Include_Paths); 

		lstIncludePaths = new List(optionsComposite, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		lstIncludePaths.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// The map is still empty at this point, so the list starts empty until values are loaded.
		lstIncludePaths.setItems(includePaths.keySet().toArray(new String[includePaths.size()]));

		Composite includeButtonsComposite = new Composite(optionsComposite, SWT.NONE);
		includeButtonsComposite.setLayout(new FillLayout(SWT.VERTICAL));
		includeButtonsComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true, 1, 1));

		btnIncludesAdd = new Button(includeButtonsComposite, SWT.NONE);
		btnIncludesAdd.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				ValueDialog dialog = new ValueDialog(getShell());
				dialog.init("", true); //$NON-NLS-1$
				if(dialog.open() == Window.OK){
					String newIncPath = dialog.getValue(); 
					// Under All Configurations the path's list is replaced with every
					// configuration. Otherwise the chosen configuration is added to an existing
					// list, or a new entry listing it alone is made; adding a path already listed
					// for that configuration changes nothing.
					if (cmbConfigs.getText().equals("All Configurations")){ //$NON-NLS-1$
						includePaths.put(newIncPath, allConfigurationString);
					} else {
						String configs="";
						if (((configs=includePaths.get(newIncPath))!=null)){
							if(!listsConfig(configs, cmbConfigs.getText())){
								includePaths.put(newIncPath, getConfigurationString(configs, cmbConfigs.getText(), false));
							}
						} else {
							includePaths.put(newIncPath, getConfigurationString("", cmbConfigs.getText(), false)); //$NON-NLS-1$
						}
					}
					// The list is refilled with every key in the map, not only those for the
					// chosen configuration.
					lstIncludePaths.setItems(includePaths.keySet().toArray(new String[includePaths.size()]));
					isDirty = true;
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});

		btnIncludesAdd.setText(IDLMessages.IDLSettings_Add); 

		btnIncludesRemove = new Button(includeButtonsComposite, SWT.NONE);
		btnIncludesRemove.setText(IDLMessages.IDLSettings_Remove); 
		btnIncludesRemove.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				String[] removeIncludes = lstIncludePaths.getSelection();
				if(removeIncludes==null || removeIncludes.length<=0) return;
				for (String inc : removeIncludes){
					// Strips the chosen configuration from the path's list; under All
					// Configurations the result is empty. An empty list drops the entry, so a path
					// on "Debug, Release, " removed under Debug stays with "Release, ".
					String cfg = getConfigurationString(includePaths.get(inc), cmbConfigs.getText(), true);
					if((cfg == null)||(cfg.length() <=0)){
						includePaths.remove(inc);
					} else {
						includePaths.put(inc, cfg);
					}
					isDirty = true;
				}
				lstIncludePaths.setItems(includePaths.keySet().toArray(new String[includePaths.size()]));
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});

		btnIncludesEdit = new Button(includeButtonsComposite, SWT.NONE);
		btnIncludesEdit.setText(IDLMessages.IDLSettings_Edit); 
		btnIncludesEdit.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				String[] incs = lstIncludePaths.getSelection();
				if(incs.length<=0) return;
				ValueDialog dialog = new ValueDialog(getShell());
				dialog.init(incs[0], true);
				if (dialog.open() == Window.OK){
					// The old path loses the chosen configuration first. An empty result is the
					// interned "" literal returned unchanged by getConfigurationString, which is
					// why the reference comparison below matches it.
					String configs = getConfigurationString(includePaths.get(incs[0]), cmbConfigs.getText(), true);
					if(configs == ""){ //$NON-NLS-1$
						includePaths.remove(incs[0]);
					} else {
						includePaths.put(incs[0], configs);
					}
					// The edited value then gains the chosen configuration, merged into its list
					// if that path already exists, so editing under Debug moves only Debug's use
					// of the path.
					configs = includePaths.get(dialog.getValue());
					if(configs == null){
						includePaths.put(dialog.getValue(), getConfigurationString("", cmbConfigs.getText(), false)); //$NON-NLS-1$
					} else {
						includePaths.put(dialog.getValue(), getConfigurationString(configs, cmbConfigs.getText(), false));
					}
					lstIncludePaths.setItems(includePaths.keySet().toArray(new String[includePaths.size()]));
					isDirty = true;
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});

		//Defines
		lblDefines = new Label(optionsComposite, SWT.H_SCROLL | SWT.V_SCROLL);
		lblDefines.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		lblDefines.setText(IDLMessages.IDLSettings_Defines); 

		lstDefines = new List(optionsComposite, SWT.BORDER);
		lstDefines.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		Composite defineButtonsComposite = new Composite(optionsComposite, SWT.NONE);
		defineButtonsComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true, 1, 1));
		defineButtonsComposite.setLayout(new FillLayout(SWT.VERTICAL));

		btnDefinesAdd = new Button(defineButtonsComposite, SWT.NONE);
		btnDefinesAdd.setText(IDLMessages.IDLSettings_Add); 
		btnDefinesAdd.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				ValueDialog dialog = new ValueDialog(getShell());
				dialog.init("", false); //$NON-NLS-1$
				if(dialog.open() == Window.OK){
					String newDefine = dialog.getValue();
					// Same rules as adding an include path: All Configurations replaces the list,
					// a single configuration is merged in.
					if( cmbConfigs.getText().equals("All Configurations")) {//$NON-NLS-1$
						defines.put(newDefine, allConfigurationString);
					} else {
						String configs="";
						if (((configs=defines.get(newDefine))!=null)){
							if(!listsConfig(configs, cmbConfigs.getText())){
								defines.put(newDefine, getConfigurationString(configs, cmbConfigs.getText(), false));
							}
						} else {
							defines.put(newDefine, getConfigurationString("", cmbConfigs.getText(), false)); //$NON-NLS-1$
						}
					}
					lstDefines.setItems(defines.keySet().toArray(new String[defines.size()]));
					isDirty = true;
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});

		btnDefinesRemove = new Button(defineButtonsComposite, SWT.NONE);
		btnDefinesRemove.setText(IDLMessages.IDLSettings_Remove); 
		btnDefinesRemove.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				String[] removeDefines = lstDefines.getSelection();
				if(removeDefines==null || removeDefines.length<=0) return;
				for (String def : removeDefines){
					// Same as removing an include path: the chosen configuration is stripped and
					// an emptied define is dropped.
					String cfg = getConfigurationString(defines.get(def), cmbConfigs.getText(), true);
					if((cfg == null)||(cfg.length() <=0)){
						defines.remove(def);
					} else {
						defines.put(def, cfg);
					}
					isDirty = true;
				}
				lstDefines.setItems(defines.keySet().toArray(new String[defines.size()]));
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});

		btnDefinesEdit = new Button(defineButtonsComposite, SWT.NONE);
		btnDefinesEdit.setText(IDLMessages.IDLSettings_Edit); 
		btnDefinesEdit.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				String[] selectedDefs = lstDefines.getSelection();
				if(selectedDefs.length<=0) return;
				ValueDialog dialog = new ValueDialog(getShell());
				dialog.init(selectedDefs[0], false);
				if (dialog.open() == Window.OK){
					// Unlike the include editor, an old define left with an empty list stays in
					// the map; it matches no configuration, so showDefines and saveProperties pass
					// over it.
					defines.put(selectedDefs[0],getConfigurationString(defines.get(selectedDefs[0]), cmbConfigs.getText(), true));
					//A new define name has no configurations yet
					String newConfigs = defines.get(dialog.getValue());
					defines.put(dialog.getValue(), getConfigurationString(newConfigs == null ? "" : newConfigs, cmbConfigs.getText(), false)); //$NON-NLS-1$
					lstDefines.setItems(defines.keySet().toArray(new String[defines.size()]));
					isDirty = true;
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});

		//C/C++ Preprocessor
		btnCppPreprocessor = new Button(optionsComposite,SWT.CHECK);
		btnCppPreprocessor.setText(IDLMessages.IDLSettings_CPP_Preprocessor); 
		btnCppPreprocessor.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// setSelection calls made by showDefaults send no selection event, so this runs
				// only on a user click. Clearing the text fires the text listener, which records
				// an empty argument string for the chosen configuration.
				txtPreprocessorArgs.setEnabled(btnCppPreprocessor.getSelection());
				if(!btnCppPreprocessor.getSelection()){
					txtPreprocessorArgs.setText(""); //$NON-NLS-1$
					isDirty = true;
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});

		txtPreprocessorArgs = new Text(optionsComposite, SWT.BORDER);
		txtPreprocessorArgs.setEnabled(false);
		txtPreprocessorArgs.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtPreprocessorArgs.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {
				// Skipped while showDefaults fills the field. The condition holds for any text,
				// empty included, so an empty field is recorded as an empty argument string; under
				// All Configurations it goes to every key already in cppArgs.
				if(isShowing) return;
				if((txtPreprocessorArgs.getText() != null) || (txtPreprocessorArgs.getText().trim().length() > 0)){
					if (cmbConfigs.getText().equals("All Configurations")){ //$NON-NLS-1$
						for(String cfg : cppArgs.keySet()){
							cppArgs.put(cfg, txtPreprocessorArgs.getText().trim());
						}
					} else {
						cppArgs.put(cmbConfigs.getText(), txtPreprocessorArgs.getText().trim());
					}
					isDirty = true;
				}
			}
		});

		//Filler label
		new Label(optionsComposite, SWT.NONE);

		//Only Options
		btnHeaderOnly = new Button(optionsComposite, SWT.CHECK);
		btnHeaderOnly.setText(IDLMessages.IDLSettings_Header_Only); 
		btnHeaderOnly.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Header-only and remote-only exclude each other in the UI: checking one disables
				// the other.
				updateHeaderOnly(btnHeaderOnly.getSelection(), cmbConfigs.getText());
				btnRemoteOnly.setEnabled(!btnHeaderOnly.getSelection());
				isDirty=true;
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});

		//Filler label 
		new Label(optionsComposite, SWT.NONE);
		new Label(optionsComposite, SWT.NONE);

		//Remote only
		btnRemoteOnly = new Button(optionsComposite,SWT.CHECK);
		btnRemoteOnly.setText(IDLMessages.IDLSettings_Remote_Only); 
		btnRemoteOnly.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Mirrors the header-only listener, updating remoteonly and disabling header-only
				// while this is checked.
				updateRemoteOnly(btnRemoteOnly.getSelection(), cmbConfigs.getText());
				btnHeaderOnly.setEnabled(!btnRemoteOnly.getSelection());
				isDirty=true;
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});

		//Filler label 
		new Label(optionsComposite, SWT.NONE);
		new Label(optionsComposite, SWT.NONE);

		//Initialize the properties
		if(!isProject()){
			// A file starts on project settings unless some configuration already stores an entry
			// for it; then its values are loaded and the box is cleared.
			boolean propAvailable = isPropertyAvaialble();
			if(propAvailable){
				cmbConfigs.select(0);
				readFromProjectProperty(cmbConfigs.getText());
				btnOverrideTheProject.setSelection(false);
			} else {
				// propAvailable is false on this branch, so the editing controls are disabled.
				updatePageStatus(propAvailable);
			}
		} else {
			cmbConfigs.select(0);
			readFromProjectProperty(cmbConfigs.getText());
		}
		return comp;
	}

	/**
	 * Called only on a file's page, where txtOutputLocation is never created, so that field is
	 * left out.
	 */
	private void updatePageStatus(boolean flag){
		btnDefinesAdd.setEnabled(flag);
		btnDefinesEdit.setEnabled(flag);
		btnDefinesRemove.setEnabled(flag);
		btnIncludesAdd.setEnabled(flag);
		btnIncludesEdit.setEnabled(flag);
		btnIncludesRemove.setEnabled(flag);
		cmbConfigs.setEnabled(flag);
		lstIncludePaths.setEnabled(flag);
		lstDefines.setEnabled(flag);
		btnHeaderOnly.setEnabled(flag);
		btnRemoteOnly.setEnabled(flag);
		btnCppPreprocessor.setEnabled(flag);
		txtPreprocessorArgs.setEnabled(flag);
		lblConfiguration.setEnabled(flag);
		lblIncludePaths.setEnabled(flag);
		lblDefines.setEnabled(flag);
	}
	
	/**
	 * For a real configuration, keeps the names from oldConfigs that appear in configs and adds
	 * newConfig unless remove is set, rebuilt in configs order with ", " after each. With configs
	 * [All Configurations, Debug, Release], ("Release, ", "Debug", false) gives "Debug, Release, "
	 * and ("Debug, Release, ", "Debug", true) gives "Release, ". For "All Configurations" it
	 * rebuilds allConfigurationString and returns it, or "" when removing. oldConfigs must not be
	 * null, since it is split.
	 */
	protected String getConfigurationString(String oldConfigs,
			String newConfig, boolean remove) {
		// Splitting "" yields one empty name, which matches no configuration.
		String[] origConfigs = oldConfigs.split(", "); //$NON-NLS-1$
		String newString = ""; //$NON-NLS-1$
		if(newConfig.equals("All Configurations")){ //$NON-NLS-1$
			allConfigurationString="";
			for (String cfg : configs) {
				if(!cfg.equals("All Configurations")){ //$NON-NLS-1$
					allConfigurationString+=cfg+", "; //$NON-NLS-1$
				}
			}
			if(!remove){
				return allConfigurationString;
			} else {
				return ""; //$NON-NLS-1$
			}
		} else {
			for (String cfg : configs) {
				if(!cfg.equals(newConfig)){
					for (String origcfg : origConfigs) {
						if (cfg.equals(origcfg.trim())){
							newString += cfg + ", "; //$NON-NLS-1$
							break;
						}
					}
				} else {
					if(!remove){
						newString += cfg + ", "; //$NON-NLS-1$
					}
				}
			}
			return newString;
		}
	}

	/**
	 * A checked box adds the configuration to the list and a cleared one removes it; under All
	 * Configurations the list becomes all or nothing.
	 */
	private void updateHeaderOnly(boolean selection, String config) {
		headeronly = getConfigurationString(headeronly, config, !selection);
	}

	private void updateRemoteOnly(boolean selection, String config) {
		remoteonly = getConfigurationString(remoteonly, config, !selection);
	}

	/**
	 * Compares trimmed names exactly, so "Debug" does not match "Debug2" and an empty list matches
	 * no real configuration.
	 */
	private boolean listsConfig(String configList, String config) {
		for (String cfg : configList.split(", ")) { //$NON-NLS-1$
			if (cfg.trim().equals(config)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A file's settings live in one property per configuration named by the file's path relative
	 * to the project. Returns true at the first configuration holding it; a failing lookup is
	 * logged and the next configuration tried.
	 */
	private boolean isPropertyAvaialble(){

		String resId = getResource().getLocation().makeRelativeTo(getProject().getLocation()).toPortableString();
		for(String config : configs){
			try {
				if(IDECorePlugin.isPropertyAvailable("Hexagon", getProject(), config,resId)){ //$NON-NLS-1$
					return true;
				}
			} catch (CoreException e) {
				HexagonUIPlugin.log(e);
			}
		}
		return false;
	}

	/**
	 * Loads stored values for one configuration, or for every entry of configs under All
	 * Configurations, merging them into the maps, then refreshes the widgets for the combo's
	 * current entry.
	 */
	private void readFromProjectProperty(String configuration){
		// Both flag lists restart empty; each pass below adds back only the configurations it
		// reads.
		headeronly = ""; //$NON-NLS-1$
		remoteonly = ""; //$NON-NLS-1$
		String[] selConfigs = null;
		// configs contains the All Configurations entry itself, and it comes first. Its pass
		// strips every configuration from every list, since removing All Configurations yields "",
		// so the following passes rebuild the lists purely from stored values.
		if(configuration.equals("All Configurations")){ //$NON-NLS-1$
			selConfigs = configs;
		} else {
			selConfigs = new String[] {configuration};
		}

		for(String config : selConfigs){
			if(isProject()){

				//Read Output location
				String loc = getStringValue(config, "IDLOutputLocation"); //$NON-NLS-1$
				if((loc != null) && (loc.trim().length() > 0)){
					outputLoc.put(config, loc);
				} else {
					outputLoc.put(config, "src"); //$NON-NLS-1$
				}
			}

			// This configuration is dropped from the flags and lists first, so values no longer
			// stored do not survive the reload.
			headeronly = getConfigurationString(headeronly, config, true);
			remoteonly = getConfigurationString(remoteonly, config, true);

			//Since we are here, we will clear all the properties
			for(String incPath : includePaths.keySet()){
				includePaths.put(incPath, getConfigurationString(includePaths.get(incPath), config, true));
			}

			for(String def : defines.keySet()){
				defines.put(def, getConfigurationString(defines.get(def), config, true));
			}


			// A path already held by other configurations gains this one. An unseen path starts
			// with a list holding this configuration alone.
			String[] propIncludes = getIncludePaths(config);
			for(String inc : propIncludes){
				if(includePaths.get(inc) != null){
					includePaths.put(inc, getConfigurationString(includePaths.get(inc), config, false));
				} else {
					includePaths.put(inc, getConfigurationString("", config, false)); //$NON-NLS-1$
				}
			}

			String[] propDefines = getdefines(config);
			for(String def : propDefines){
				if(defines.get(def) != null){
					defines.put(def, getConfigurationString(defines.get(def), config, false));
				} else {
					defines.put(def, getConfigurationString("", config, false)); //$NON-NLS-1$
				}
			}

			// getStringValue yields "" when nothing is stored, or null after a lookup error; null
			// later makes saveProperties remove IDLCPPArgs.
			cppArgs.put(config, getStringValue(config,"IDLCPPArgs")); //$NON-NLS-1$
			// A stored true flag adds the configuration back; otherwise it stays removed.
			headeronly = getConfigurationString(headeronly, config, !getFlag(config,"IDLHeaderOnly")); //$NON-NLS-1$
			remoteonly = getConfigurationString(remoteonly, config, !getFlag(config,"IDLRemoteOnly")); //$NON-NLS-1$
		}

		showDefaults(cmbConfigs.getText());		
	}

	/**
	 * Copies the in-memory values for config into the widgets. isShowing is raised for the
	 * duration so the text listeners do not write back what is being displayed.
	 */
	private void showDefaults(String config){
		isShowing = true;
		//Output Location
		if(isProject()){
			txtOutputLocation.setText(showOutputLocation(config));
		}

		lstIncludePaths.setItems(showIncludePaths(config));
		lstDefines.setItems(showDefines(config));
		boolean header = showHeaderOnly(config);
		boolean remote = showRemoteOnly(config);

		// If header-only holds, remote-only is cleared and disabled, and the reverse below; were
		// both to hold, both boxes end up cleared and disabled.
		if(header){
			btnRemoteOnly.setSelection(false);
			btnRemoteOnly.setEnabled(false);
		} else {
			btnRemoteOnly.setEnabled(true);
			btnRemoteOnly.setSelection(remote);
		}

		if(remote){
			btnHeaderOnly.setSelection(false);
			btnHeaderOnly.setEnabled(false);
		} else {
			btnHeaderOnly.setEnabled(true);
			btnHeaderOnly.setSelection(header);
		}

		String args = showCPPArgs(config);
		// Non-empty arguments check the preprocessor box and enable the field; null or empty
		// arguments clear and disable both.
		if((args != null) && args.length() > 0){
			txtPreprocessorArgs.setEnabled(true);
			btnCppPreprocessor.setSelection(true);
			txtPreprocessorArgs.setText(args);
		} else {
			txtPreprocessorArgs.setText(""); //$NON-NLS-1$
			btnCppPreprocessor.setSelection(false);
			txtPreprocessorArgs.setEnabled(false);
		}
		isShowing = false;
	}

	/**
	 * Under All Configurations, takes the first real configuration with a value and counts the
	 * real configurations holding an equal value. Only if all match is the shared value returned,
	 * read from configs[count], which is then the last configuration. With Debug and Release both
	 * "-DX", count is 2 and configs[2] gives "-DX"; differing values give null and an empty field.
	 */
	private String showCPPArgs(String config) {
		if (config.equals("All Configurations")){ //$NON-NLS-1$
			int count=0;
			boolean cont = true;
			for(int index=0; cont && index<configs.length; index++) {
				String cfg = configs[index];
				if(cfg.equals("All Configurations")) continue; //$NON-NLS-1$
				String arg = cppArgs.get(cfg);
				if(arg != null){
					for(String cfgInner : configs){
						if ((!cfgInner.equals("All Configurations")) && arg.equals(cppArgs.get(cfgInner))){ //$NON-NLS-1$
							count++;
						}
					}
					cont=false;
				}
			}
			if(count==(configs.length-1)) {
				return cppArgs.get(configs[count]);
			} else {
				return null;
			}
		} else {
			return cppArgs.get(config);
		}
	}

	/**
	 * Same agreement test as showCPPArgs, but falls back to "src" when the configurations disagree
	 * or none has a location.
	 */
	private String showOutputLocation(String config) {
		if (config.equals("All Configurations")){ //$NON-NLS-1$
			int count=0;
			boolean cont = true;
			for(int index=0; cont && index<configs.length; index++) {
				String cfg = configs[index];
				if(cfg.equals("All Configurations")) continue; //$NON-NLS-1$
				String path = outputLoc.get(cfg);
				if(path != null){
					for(String cfgInner : configs){
						if ((!cfgInner.equals("All Configurations")) && path.equals(outputLoc.get(cfgInner))){ //$NON-NLS-1$
							count++;
						}
					}
					cont=false;
				}
			}
			if(count==(configs.length-1)) {
				return outputLoc.get(configs[count]);
			} else {
				return "src"; //$NON-NLS-1$
			}
		} else {
			return outputLoc.get(config);
		}
	}

	/**
	 * Under All Configurations, true only when every configuration is listed, which relies on the
	 * list being in configs order for string equality. For one configuration, true when it is
	 * listed and header-only is not set for all configurations.
	 */
	private boolean showRemoteOnly(String config) {
		if (config.equals("All Configurations")) { //$NON-NLS-1$
			if(remoteonly.equals(allConfigurationString)){
				return true;
			}
		} else {
			if(listsConfig(remoteonly, config) && (!headeronly.equals(allConfigurationString))){
				return true;
			}
		}
		return false;
	}

	/**
	 * Mirror of showRemoteOnly with the two flag lists swapped.
	 */
	private boolean showHeaderOnly(String config) {
		if (config.equals("All Configurations")) { //$NON-NLS-1$
			if(headeronly.equals(allConfigurationString)){
				return true;
			}
		} else {
			if(listsConfig(headeronly, config) && (!remoteonly.equals(allConfigurationString))){
				return true;
			}
		}
		return false;
	}

	/**
	 * Under All Configurations only defines whose list names every configuration are shown; a
	 * define used by Debug alone appears only under Debug.
	 */
	private String[] showDefines(String config) {
		java.util.List<String> defines = new ArrayList<String>();
		if (config.equals("All Configurations")){ //$NON-NLS-1$
			for (String define : this.defines.keySet()) {
				if (this.defines.get(define).equals(allConfigurationString)){
					defines.add(define);
				}
			}
		} else {
			for (String define : this.defines.keySet()) {
				if (listsConfig(this.defines.get(define), config)){
					defines.add(define);
				}
			}
		}
		return defines.toArray(new String[defines.size()]);
	}

	/**
	 * Same selection rule as showDefines, applied to include paths.
	 */
	private String[] showIncludePaths(String config) {
		java.util.List<String> incPaths = new ArrayList<String>();
		if (config.equals("All Configurations")){ //$NON-NLS-1$
			for (String path : includePaths.keySet()) {
				if (includePaths.get(path).equals(allConfigurationString)){
					incPaths.add(path);
				}
			}
		} else {
			for (String path : includePaths.keySet()) {
				if (listsConfig(includePaths.get(path), config)){
					incPaths.add(path);
				}
			}
		}
		return incPaths.toArray(new String[incPaths.size()]);
	}

	/**
	 * A project keeps each setting as its own property per configuration; a file keeps them as
	 * children of a ParentProperty named by its project-relative path. Missing values give ""; a
	 * CoreException prints its trace and leaves null.
	 */
	private String getStringValue(String config, String propName) {
		String str = null;
		if(isProject()){
			try {
				if(IDECorePlugin.isPropertyAvailable("Hexagon", getProject(), config,propName)){ //$NON-NLS-1$
					str = (String)IDECorePlugin.getProperty("Hexagon", getProject(), config,propName).getValue(); //$NON-NLS-1$
				} else {
					str = ""; //$NON-NLS-1$
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		} else {
			String resId = getResource().getLocation().makeRelativeTo(getProject().getLocation()).toPortableString();
			try {
				if(IDECorePlugin.isPropertyAvailable("Hexagon", getProject(), config,resId)){ //$NON-NLS-1$
					IProjectProperty resource = IDECorePlugin.getProperty("Hexagon", getProject(), config,resId); //$NON-NLS-1$
					ParentProperty resourceParent = (ParentProperty)resource;
					if(resourceParent.isPropertyAvailable(propName)){
						str = (String)resourceParent.getProperty(propName).getValue(); 
					} else {
						str = ""; //$NON-NLS-1$
					}
				} else {
					str = ""; //$NON-NLS-1$
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	/**
	 * Same lookup as getStringValue, parsed with Boolean.valueOf, so only "true" in any letter
	 * case counts; missing values and lookup errors give false.
	 */
	private boolean getFlag(String config, String propName) {
		boolean flag = false;
		if(isProject()){
			try {
				if(IDECorePlugin.isPropertyAvailable("Hexagon", getProject(), config,propName)){ //$NON-NLS-1$
					String header = (String)IDECorePlugin.getProperty("Hexagon", getProject(), config,propName).getValue(); //$NON-NLS-1$
					flag = Boolean.valueOf(header);
				} else {
					flag = false;
				}
			} catch (CoreException e) {
				e.printStackTrace();
				flag = false;
			}
		} else {
			String resId = getResource().getLocation().makeRelativeTo(getProject().getLocation()).toPortableString();
			try {
				if(IDECorePlugin.isPropertyAvailable("Hexagon", getProject(), config,resId)){ //$NON-NLS-1$
					IProjectProperty resource = IDECorePlugin.getProperty("Hexagon", getProject(), config,resId); //$NON-NLS-1$
					ParentProperty resourceParent = (ParentProperty)resource;
					if(resourceParent.isPropertyAvailable(propName)){
						String header = (String)resourceParent.getProperty(propName).getValue(); 
						flag = Boolean.valueOf(header);
					} else {
						flag = false;
					}
				} else {
					flag = false;
				}
			} catch (CoreException e) {
				e.printStackTrace();
				flag = false;
			}
		}
		return flag;
	}

	private String[] getdefines(String config) {
		return getArrayValue(config,"IDLDefines"); //$NON-NLS-1$
	}

	private String[] getIncludePaths(String config) {
		return getArrayValue(config,"IDLIncludes"); //$NON-NLS-1$
	}
	
	/**
	 * Same lookup for array values. It starts as an empty array, so callers loop without a null
	 * check, and stays empty when nothing is stored or a lookup fails.
	 */
	private String[] getArrayValue(String config, String propName) {
		String[] values = new String[0];
		if(isProject()){
			try {
				if(IDECorePlugin.isPropertyAvailable("Hexagon", getProject(), config,propName)){ //$NON-NLS-1$
					values = (String[])IDECorePlugin.getProperty("Hexagon", getProject(), config,propName).getValue(); //$NON-NLS-1$
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		} else {
			String resId = getResource().getLocation().makeRelativeTo(getProject().getLocation()).toPortableString();
			try {
				if(IDECorePlugin.isPropertyAvailable("Hexagon", getProject(), config,resId)){ //$NON-NLS-1$
					IProjectProperty resource = IDECorePlugin.getProperty("Hexagon", getProject(), config,resId); //$NON-NLS-1$
					ParentProperty resourceParent = (ParentProperty)resource;
					if(resourceParent.isPropertyAvailable(propName)){
						values = (String[])resourceParent.getProperty(propName).getValue();
					}
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		return values;
	}

	/**
	 * Meaningful only after getProject has run.
	 */
	public boolean isProject(){
		return isProject;
	}
	
	public boolean isResource(){
		return isFile;
	}

	/**
	 * Resolves the page element to a resource and returns it only when it is a file; projects and
	 * folders give null, so it is used only when isProject() is false.
	 */
	public IResource getResource(){
		IResource element = null;
		IAdaptable el= getElement();
		if (el instanceof ICElement) {
			element = ((ICElement) el).getResource();
		} else if (el instanceof IResource) {
			element = (IResource) el;
		} else {
			element = el.getAdapter(IResource.class);
		}
		if((element != null) && (element instanceof IFile) && (element instanceof IResource)){
			return element;
		}
		return null;
	}
	
	/**
	 * Resolves the page element to a resource and returns its project, setting isFile or isProject
	 * on the way. An element that resolves to neither a file nor a project leaves both flags false
	 * and returns null.
	 */
	public IProject getProject(){
		IResource element = null;

		IAdaptable el= getElement();
		if (el instanceof ICElement) {
			element = ((ICElement) el).getResource();
		} else if (el instanceof IResource) {
			element = (IResource) el;
		} else {
			element = el.getAdapter(IResource.class);
		}
		if(element != null) {
			if(element instanceof IFile){
				isFile = true;
				return element.getProject();
			} else if (element instanceof IProject) {
				isProject = true;
				return element.getProject();
			} else if (element instanceof ICProject) {
				isProject = true;
				return ((ICProject)element).getProject();
			}
		}
		return null;
	}

	/**
	 * Saving happens only when an edit set isDirty.
	 */
	@Override
	public boolean performOk() {

		if(isDirty){
			saveProperties();
		}

		return super.performOk();
	}
	@Override
	protected void performApply() {
		if (isDirty){
			saveProperties();
		}
		super.performApply();
	}

	/**
	 * Writes the in-memory state back per configuration. On a CoreException,
	 * ModifyProjectFileIfReadOnly is asked to clear a read-only project file; if it reports
	 * CLEARED_PROJECT_FILE_READ_ONLY_FLAG the step is tried once more, otherwise the error is
	 * logged and shown and the next configuration follows.
	 */
	private void saveProperties() {

		// A file left on project settings has its own entry removed for each entry of configs, the
		// All Configurations one included.
		if (!isProject() && btnOverrideTheProject.getSelection()) {
			for(String config : configs){
				String resId = getResource().getLocation().makeRelativeTo(getProject().getLocation()).toPortableString();
				try {
					if(IDECorePlugin.isPropertyAvailable("Hexagon", getProject(), config, resId)){ //$NON-NLS-1$
						try{
							IDECorePlugin.removeProperty("Hexagon", getProject(), config, resId); //$NON-NLS-1$
						} catch(CoreException readOnlyError) {
							// Retries the removal once if the helper cleared the read-only flag;
							// any other outcome sends the error to the outer catch.
							if (ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(readOnlyError) == ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG) {
								IDECorePlugin.removeProperty("Hexagon", getProject(), config, resId); //$NON-NLS-1$
							} else {
								throw readOnlyError;
							}
						}
					}
				} 
				catch (CoreException e) {
					HexagonUIPlugin.log(e);
					MessageDialog.openWarning(getShell(),IDLMessages.IDLSettings_Error, e.getMessage());
				}
			}
		} 
		else {
			for(String config : configs){
				// The All Configurations entry is never written; each real configuration gets its
				// own values.
				if(!config.equals("All Configurations")){ //$NON-NLS-1$
					if(isProject()){
						boolean retry = false;
						// The whole block repeats after a cleared read-only flag. retry is true
						// only during that second attempt, so a second failure is logged and
						// shown, and the break ends the loop for this configuration.
						do {
							try{
								if(outputLoc.get(config) != null){
									IDECorePlugin.setProperty("Hexagon", getProject(), config, new ProjectProperty("IDLOutputLocation",outputLoc.get(config))); //$NON-NLS-1$ //$NON-NLS-2$
								} else {
									if(IDECorePlugin.isPropertyAvailable("Hexagon", getProject(), config, "IDLOutputLocation")){ //$NON-NLS-1$ //$NON-NLS-2$
										IDECorePlugin.removeProperty("Hexagon", getProject(), config, "IDLOutputLocation"); //$NON-NLS-1$ //$NON-NLS-2$
									}
								}

								// A flag is stored as "true" only while set; a cleared flag
								// removes the property rather than storing "false".
								if(listsConfig(headeronly, config)){
									IDECorePlugin.setProperty("Hexagon", getProject(), config, new ProjectProperty("IDLHeaderOnly",Boolean.toString(true))); //$NON-NLS-1$ //$NON-NLS-2$
								}else {
									if(IDECorePlugin.isPropertyAvailable("Hexagon", getProject(), config, "IDLHeaderOnly")){ //$NON-NLS-1$ //$NON-NLS-2$
										IDECorePlugin.removeProperty("Hexagon", getProject(), config, "IDLHeaderOnly"); //$NON-NLS-1$ //$NON-NLS-2$
									}
								}

								if(listsConfig(remoteonly, config)){
									IDECorePlugin.setProperty("Hexagon", getProject(), config, new ProjectProperty("IDLRemoteOnly",Boolean.toString(true))); //$NON-NLS-1$ //$NON-NLS-2$
								}else {
									if(IDECorePlugin.isPropertyAvailable("Hexagon", getProject(), config, "IDLRemoteOnly")){ //$NON-NLS-1$ //$NON-NLS-2$
										IDECorePlugin.removeProperty("Hexagon", getProject(), config, "IDLRemoteOnly"); //$NON-NLS-1$ //$NON-NLS-2$
									}
								}

								// Collects the paths whose lists name this configuration; an empty
								// result removes the property.
								java.util.List<String> includes = new ArrayList<String>();
								for(String incPath : includePaths.keySet()){
									if(listsConfig(includePaths.get(incPath), config)){
										includes.add(incPath);
									}
								}
								if(includes.size()>0){
									IDECorePlugin.setProperty("Hexagon", getProject(), config, new ProjectProperty("IDLIncludes",includes.toArray(new String[includes.size()]))); //$NON-NLS-1$ //$NON-NLS-2$
								} else {
									if(IDECorePlugin.isPropertyAvailable("Hexagon", getProject(), config, "IDLIncludes")){ //$NON-NLS-1$ //$NON-NLS-2$
										IDECorePlugin.removeProperty("Hexagon", getProject(), config, "IDLIncludes"); //$NON-NLS-1$ //$NON-NLS-2$
									}
								}

								java.util.List<String> lDefines = new ArrayList<String>();
								for (String def : defines.keySet()){
									if(listsConfig(defines.get(def), config)){
										lDefines.add(def);
									}
								}
								if (lDefines.size()>0){
									IDECorePlugin.setProperty("Hexagon", getProject(), config, new ProjectProperty("IDLDefines",lDefines.toArray(new String[lDefines.size()]))); //$NON-NLS-1$ //$NON-NLS-2$
								} else {
									if(IDECorePlugin.isPropertyAvailable("Hexagon", getProject(), config, "IDLDefines")){ //$NON-NLS-1$ //$NON-NLS-2$
										IDECorePlugin.removeProperty("Hexagon", getProject(), config, "IDLDefines"); //$NON-NLS-1$ //$NON-NLS-2$
									}
								}

								// A null argument string, from a failed read, removes the
								// property; an empty string is stored as it is.
								if(cppArgs.get(config) != null){
									IDECorePlugin.setProperty("Hexagon", getProject(), config, new ProjectProperty("IDLCPPArgs",cppArgs.get(config))); //$NON-NLS-1$ //$NON-NLS-2$
								} else {
									if(IDECorePlugin.isPropertyAvailable("Hexagon", getProject(), config, "IDLCPPArgs")){ //$NON-NLS-1$ //$NON-NLS-2$
										IDECorePlugin.removeProperty("Hexagon", getProject(), config, "IDLCPPArgs"); //$NON-NLS-1$ //$NON-NLS-2$
									}
								}
								retry = false;
							} catch (CoreException e) {
								if (retry || ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e) != ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG) {
									HexagonUIPlugin.log(e);
									MessageDialog.openWarning(getShell(),IDLMessages.IDLSettings_Error, e.getMessage());
									break;
								}
								retry = true;
							}
						} while (retry);
					} else {
						// A file keeps its values as children of one ParentProperty named by its
						// project-relative path, reused if present, and has no output location of
						// its own.
						String resId = getResource().getLocation().makeRelativeTo(getProject().getLocation()).toPortableString();
						boolean retry = false;
						do {
							try{
								ParentProperty parentProp = null;
								if(IDECorePlugin.isPropertyAvailable("Hexagon", getProject(), config, resId)){ //$NON-NLS-1$
									parentProp = (ParentProperty)IDECorePlugin.getProperty("Hexagon", getProject(), config, resId); //$NON-NLS-1$
								} else {
									parentProp = new ParentProperty(resId);
								}

								if(listsConfig(headeronly, config)){
									parentProp.setProperty("IDLHeaderOnly",Boolean.toString(true)); //$NON-NLS-1$
								}else {
									if(parentProp.isPropertyAvailable("IDLHeaderOnly")){ //$NON-NLS-1$
										parentProp.removeProperty("IDLHeaderOnly"); //$NON-NLS-1$
									}
								}

								if(listsConfig(remoteonly, config)){
									parentProp.setProperty("IDLRemoteOnly",Boolean.toString(true)); //$NON-NLS-1$
								}else {
									if(parentProp.isPropertyAvailable("IDLRemoteOnly")){ //$NON-NLS-1$
										parentProp.removeProperty("IDLRemoteOnly"); //$NON-NLS-1$
									}
								}

								java.util.List<String> includes = new ArrayList<String>();
								for(String incPath : includePaths.keySet()){
									if(listsConfig(includePaths.get(incPath), config)){
										includes.add(incPath);
									}
								}
								if(includes.size()>0){
									parentProp.setProperty(new ProjectProperty("IDLIncludes",includes.toArray(new String[includes.size()]))); //$NON-NLS-1$
								} else {
									if(parentProp.isPropertyAvailable("IDLIncludes")){ //$NON-NLS-1$
										parentProp.removeProperty("IDLIncludes"); //$NON-NLS-1$
									}
								}

								java.util.List<String> lDefines = new ArrayList<String>();
								for (String def : defines.keySet()){
									if(listsConfig(defines.get(def), config)){
										lDefines.add(def);
									}
								}
								if (lDefines.size()>0){
									parentProp.setProperty(new ProjectProperty("IDLDefines",lDefines.toArray(new String[lDefines.size()]))); //$NON-NLS-1$
								} else {
									if(parentProp.isPropertyAvailable("IDLDefines")){ //$NON-NLS-1$
										parentProp.removeProperty("IDLDefines"); //$NON-NLS-1$
									}
								}

								if(cppArgs.get(config) != null){
									parentProp.setProperty(new ProjectProperty("IDLCPPArgs",cppArgs.get(config))); //$NON-NLS-1$
								} else {
									if(parentProp.isPropertyAvailable("IDLCPPArgs")){ //$NON-NLS-1$
										parentProp.removeProperty("IDLCPPArgs"); //$NON-NLS-1$
									}
								}

								// The edited parent reaches the project only here, so a failure
								// before this call leaves the stored entry unchanged.
								IDECorePlugin.setProperty("Hexagon", getProject(), config, parentProp); //$NON-NLS-1$
								retry = false;
							} catch (CoreException e) {
								if (retry || ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e) != ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG) {
									HexagonUIPlugin.log(e);
									MessageDialog.openWarning(getShell(),IDLMessages.IDLSettings_Error, e.getMessage());
									break;
								}
								retry = true;
							}
						} while (retry);
					}
				}
			}

		}
		// Cleared even when a configuration failed to save.
		isDirty=false;
	}

	/**
	 * Discards unsaved edits by reloading the stored values for All Configurations. showDefaults
	 * enables some controls, so a file still on project settings has them disabled again
	 * afterwards.
	 */
	@Override
	protected void performDefaults(){
		cmbConfigs.select(0);
		readFromProjectProperty("All Configurations"); //$NON-NLS-1$
		showDefaults("All Configurations"); //$NON-NLS-1$
		if(!isProject() && btnOverrideTheProject.getSelection()){
			updatePageStatus(false);
		}
		super.performDefaults();
	}
}

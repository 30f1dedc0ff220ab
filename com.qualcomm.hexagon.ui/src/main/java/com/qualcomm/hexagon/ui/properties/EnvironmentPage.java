/*
 * A property page where the user views and edits environment variables for each configuration of a
 * project. It merges the process environment with the user variables stored for the project. Those
 * user variables come from Elite build settings when the project has a launch configuration, and
 * from the CDT contributed build environment otherwise. createContents builds the widgets.
 * initDefaults resets the per-configuration caches, and updateEnvironments lazily loads a
 * configuration's stored variables into the shared list userEnvironments, which always aliases an
 * entry of cfgUserEnvironments. The add, edit and remove actions change that list and set isDirty,
 * and ApplyChanges writes the lists back.
 */
package com.qualcomm.hexagon.ui.properties;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.dialogs.AddEnvironmentVariable;
import com.qualcomm.hexagon.ui.internal.helpers.ModifyProjectFileIfReadOnly;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.internal.manager.EnvironmentVariable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.envvar.IContributedEnvironment;
import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Elite Build/Launch Environment property page.
 * 
 */
public class EnvironmentPage extends PropertyPage implements IWorkbenchPropertyPage {
	/**
	 * Its text is the key used to pick and store the current configuration's list in
	 * cfgUserEnvironments.
	 */
	private Combo cmbConfigs;
	private TableViewer environmentVariableTableViewer;
	private IProject project;
	private ICProjectDescription projectDescription;
	/**
	 * Stays null when the page's element has no project, because initDefaults is then skipped;
	 * getConfigurationNames then returns no names.
	 */
	private ICConfigurationDescription[] configs;
	/**
	 * The CDT contributed build environment, used both to read user variables and to write them
	 * back in ApplyChanges.
	 */
	IContributedEnvironment ice = CCorePlugin.getDefault().getBuildEnvironmentManager().getContributedEnvironment();
	/**
	 * Maps configuration name to its user variables; initDefaults gives each configuration an
	 * empty list, and updateEnvironments fills it the first time that configuration is shown.
	 */
	private Map<String, List<EnvironmentVariable>> cfgUserEnvironments = new HashMap<String, List<EnvironmentVariable>>();
	/**
	 * Names of the configurations whose stored user variables have already been loaded.
	 */
	private Set<String> loadedConfigs = new HashSet<String>();
	/**
	 * Points at the selected configuration's list inside cfgUserEnvironments, so changes made
	 * through it are also seen through the map; it is null until initDefaults runs.
	 */
	List<EnvironmentVariable> userEnvironments = null;
	/**
	 * Rebuilt from mapSystemEnvironments by each initDefaults call.
	 */
	private List<EnvironmentVariable> systemEnvironments = new ArrayList<EnvironmentVariable>();
	/**
	 * Snapshot of the process environment taken when the page is constructed.
	 */
	private Map<String, String> mapSystemEnvironments = System.getenv();
	/**
	 * While false, the table lists only user variables.
	 */
	private boolean showSystemVariables = false;
	/**
	 * Set by add, edit and remove; cleared by initDefaults and by a successful save; performOk
	 * saves only while it is true.
	 */
	private boolean isDirty = false;
	/**
	 * Selects case-insensitive name matching in osCompareNames.
	 */
	private boolean windows = System.getProperty("os.name").startsWith("Windows");

	public EnvironmentPage() {
		super();
	}

	@Override
	protected Control createContents(Composite parent) {
		// Null when the element is neither a project nor a resource; initDefaults is then skipped
		// and the page shows no configurations.
		project = getProject();
		if (project != null) {
			initDefaults();
		}

		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(1, false));
		Composite top = new Composite(comp, SWT.NONE);
		top.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		GridLayout gl_top = new GridLayout(2, false);
		gl_top.marginWidth = 0;
		top.setLayout(gl_top);

		Label lblConfiguration = new Label(top, SWT.NONE);
		lblConfiguration.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblConfiguration.setText("Configuration");

		cmbConfigs = new Combo(top, SWT.READ_ONLY);
		cmbConfigs.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbConfigs.setItems(getConfigurationNames());
		cmbConfigs.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The assignment switches userEnvironments to the picked configuration's list
				// before updateEnvironments appends any stored variables to it; with no entry for
				// the name, the table keeps showing the previous configuration.
				if ((userEnvironments = cfgUserEnvironments.get(cmbConfigs.getText())) != null) {
					updateEnvironments(cmbConfigs.getText());
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		Label lblEnvironmentVariables = new Label(comp, SWT.NONE);
		lblEnvironmentVariables.setText(PropertiesMessages.EnvironmentPage_Environment_Variables);

		Composite bottom = new Composite(comp, SWT.NONE);
		bottom.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		GridLayout gl_bottom = new GridLayout(2, false);
		gl_bottom.marginWidth = 0;
		bottom.setLayout(gl_bottom);

		Composite composite = new Composite(bottom, SWT.NONE);
		GridLayout gl_composite = new GridLayout(1, false);
		gl_composite.marginWidth = 0;
		composite.setLayout(gl_composite);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		TableLayout tableLayout = new TableLayout();

		// Both columns get weight 1, so name and value share the table width equally.
		ColumnWeightData columnWeightData = new ColumnWeightData(1);
		tableLayout.addColumnData(columnWeightData);

		columnWeightData = new ColumnWeightData(1);
		tableLayout.addColumnData(columnWeightData);
		Table table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.MULTI);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayout(tableLayout);

		environmentVariableTableViewer = new TableViewer(table);
		table = environmentVariableTableViewer.getTable();

		// create column for variable name
		TableViewerColumn nameColumn = new TableViewerColumn(environmentVariableTableViewer, SWT.NONE);
		nameColumn.getColumn().setText(PropertiesMessages.EnvironmentPage_Name);

		// create column for value
		TableViewerColumn typeColumn = new TableViewerColumn(environmentVariableTableViewer, SWT.NONE);
		typeColumn.getColumn().setText(PropertiesMessages.EnvironmentPage_Value);

		environmentVariableTableViewer.setContentProvider(new ArrayContentProvider());
		environmentVariableTableViewer.setLabelProvider(new EnvironmentLabelProvider(project));
		// First input, shown before any configuration is loaded: the active configuration's list
		// is still empty and system variables are hidden, so the table starts empty.
		environmentVariableTableViewer.setInput(mergeAllEnvironmentVariables());

		environmentVariableTableViewer.addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
				editTableElement();
			}
		});

		Composite compositeButtons = new Composite(bottom, SWT.NONE);
		compositeButtons.setLayout(new GridLayout(1, false));
		compositeButtons.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, false, true, 1, 1));

		Button btnAdd = new Button(compositeButtons, SWT.NONE);
		btnAdd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnAdd.setText(PropertiesMessages.EnvironmentPage_Add);
		btnAdd.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				AddEnvironmentVariable var = new AddEnvironmentVariable(getShell(), AddEnvironmentVariable.ADD_MODE);
				// The dialog receives every system variable and the current user variables,
				// whether or not the checkbox shows system variables.
				var.setExistingEnvironmentVariables(getAllEnvironmentVariables());

				if (var.open() == Window.OK) {
					// getType returns the operation flag stored with setFlag, while getCdtType
					// returns the type name that addEnvironmentVariable turns into a value type.
					addEnvironmentVariable(var.getName(), var.getValue(), var.getType(), var.getCdtType());
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		Button btnEdit = new Button(compositeButtons, SWT.NONE);
		btnEdit.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnEdit.setText(PropertiesMessages.EnvironmentPage_Edit);
		btnEdit.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				editTableElement();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		Button btnRemove = new Button(compositeButtons, SWT.NONE);
		btnRemove.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnRemove.setText(PropertiesMessages.EnvironmentPage_Remove);
		btnRemove.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only the first selected row is acted on, although the table allows multiple
				// selection.
				IStructuredSelection sel = (IStructuredSelection) environmentVariableTableViewer.getSelection();
				if (!sel.isEmpty()) {
					Object obj = sel.getFirstElement();

					if (obj instanceof EnvironmentVariable) {
						EnvironmentVariable selVar = (EnvironmentVariable) obj;
						// Removal matches by name against user variables only; choosing a system
						// row with no user variable of that name changes nothing but the table
						// refresh.
						removeEnvironmentVariable(selVar.getName());
					}
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		final Button btnShowSystemVariables = new Button(comp, SWT.CHECK);

		btnShowSystemVariables.setText(PropertiesMessages.EnvironmentPage_Show_System_Variables);
		btnShowSystemVariables.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// updateEnvironments reuses the already loaded list here, so toggling only
				// rebuilds the merged table input.
				showSystemVariables = btnShowSystemVariables.getSelection();
				updateEnvironments(cmbConfigs.getText());
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// set active config.
		if (configs != null && configs.length > 0) {
			// Selecting the active configuration and loading it here is what fills the table,
			// because initDefaults ran before the combo existed.
			cmbConfigs.setText(projectDescription.getActiveConfiguration().getName());
			updateEnvironments(cmbConfigs.getText());
		}

		return comp;
	}

	/**
	 * set the modified value for selected variable name and value.
	 */
	private void editTableElement() {
		// Shared by the double-click listener and the Edit button.
		IStructuredSelection sel = (IStructuredSelection) environmentVariableTableViewer.getSelection();
		if (!sel.isEmpty()) {
			Object obj = sel.getFirstElement();

			if (obj instanceof EnvironmentVariable) {
				EnvironmentVariable selVar = (EnvironmentVariable) obj;
				AddEnvironmentVariable var = new AddEnvironmentVariable(getShell(), selVar.getFlag(),
						AddEnvironmentVariable.EDIT_MODE);
				var.setName(selVar.getName());
				try {
					// The dialog shows the value resolved against the project location; if
					// resolving fails, it shows an empty value.
					var.setValue(selVar.getEnvironmentValues(project.getLocation()));
				} catch (CdtVariableException e1) {
					HexagonUIPlugin.log(e1);
					var.setValue("");
				}
				var.setType(selVar.getFlag());
				// The numeric value type indexes EnvironmentVariable.types to get the type name
				// the dialog expects.
				var.setCdtType(EnvironmentVariable.types[selVar.getValueType()]);
				if (var.open() == Window.OK) {
					// Matching uses the name returned by the dialog; if the user renamed the
					// variable, no match is found and a new variable is added beside the old one.
					editEnvironmentVariable(var.getName(), var.getValue(), var.getType(), var.getCdtType());
				}
			}
		}
	}

	/**
	 * defaults the page, if user say to apply
	 **/
	private void initDefaults() {

		// Called by createContents and performDefaults; emptying the caches and loadedConfigs
		// forces updateEnvironments to reload stored values, which discards unsaved edits.
		if (cfgUserEnvironments != null)
			cfgUserEnvironments.clear();
		loadedConfigs.clear();
		if (userEnvironments != null)
			userEnvironments.clear();
		if (systemEnvironments != null)
			systemEnvironments.clear();

		// Requests a writable description; ApplyChanges edits this same object and commits it with
		// setProjectDescription.
		projectDescription = CoreModel.getDefault().getProjectDescription(project, true);
		configs = projectDescription.getConfigurations();

		// store the user variables per configuration
		for (int index = 0; index < configs.length; index++) {
			// A fresh empty list for every configuration, so each one is loaded independently when
			// first shown.
			cfgUserEnvironments.put(configs[index].getName(), new ArrayList<EnvironmentVariable>());
		}
		// set current configuration for the userenvironment
		userEnvironments = cfgUserEnvironments.get(projectDescription.getActiveConfiguration().getName());

		initSystemVariables();

		// On the first call from createContents the combo does not exist yet; on a call from
		// performDefaults the active configuration is reloaded and shown at once.
		if (configs != null && configs.length > 0 && cmbConfigs != null) {
			cmbConfigs.setText(projectDescription.getActiveConfiguration().getName());
			updateEnvironments(cmbConfigs.getText());
		}

		isDirty = false;
	}

	/**
	 * initialze the system variables.
	 */
	private void initSystemVariables() {

		// The type chosen depends on whether the value holds the separator and on what its first
		// element names. For "a" plus the separator plus "b", where a is an existing directory,
		// the type is 6, an existing file gives 4, and anything else gives 2. A single value gives
		// 5, 3 or 1 the same way. Every system variable gets the ENVVAR_REPLACE flag.
		for (String varName : mapSystemEnvironments.keySet()) {
			String value = mapSystemEnvironments.get(varName);
			EnvironmentVariable var = new EnvironmentVariable();
			var.setName(varName);
			if (value.contains(EnvironmentVariable.PATH_VARIABLE_SEPARATOR)) {
				String[] vals = value.split(EnvironmentVariable.PATH_VARIABLE_SEPARATOR);
				if (vals != null && vals.length > 0) {
					File f = new File(vals[0]);
					if (f.isDirectory()) {
						var.setType(6);
					} else if (f.isFile()) {
						var.setType(4);
					} else {
						var.setType(2);
					}
					var.setValues(vals);
				}
			} else {
				File f = new File(value);
				if (f.isDirectory()) {
					var.setType(5);
				} else if (f.isFile()) {
					var.setType(3);
				} else {
					var.setType(1);
				}
				var.setValue(value);
			}
			var.setFlag(IEnvironmentVariable.ENVVAR_REPLACE);
			systemEnvironments.add(var);
		}
	}

	/**
	 * Update the environment variables shown for the given configuration.
	 */
	public void updateEnvironments(String configname) {
		// A list already loaded is reused; otherwise the stored variables are loaded and appended to
		// whatever list userEnvironments refers to, which callers set to this configuration's list
		// first.
		if (cfgUserEnvironments.get(configname) != null && loadedConfigs.contains(configname)) {
			userEnvironments = cfgUserEnvironments.get(configname);
		} else {
			try {
				// Elite projects need both the nature and a launch configuration, and their build
				// environment is read without regard to configname, so every configuration loads
				// the same Elite variables.
				if (Elite.isValidNature(project) && Elite.hasLaunchConfiguration(project)) {
					Map<String, EnvironmentVariable> userVars = Elite.getEnvironments(project, Elite.BUILD_ENVIRONMENT);
					for (EnvironmentVariable var : userVars.values()) {
						var.setUserVariable(true);
						userEnvironments.add(var);
					}
				} else if (Hexagon.isValidNature(project)) { // Hexagon native
					// Uses the combo text instead of configname; every caller passes
					// cmbConfigs.getText(), so both are the same.
					ICConfigurationDescription config = projectDescription
							.getConfigurationByName(cmbConfigs.getText());
					if (config != null) {
						IEnvironmentVariable[] vars = ice.getVariables(config);
						for (IEnvironmentVariable v : vars) {
							// add user defined variables only.
							if (ice.isUserVariable(config, v)) {

								EnvironmentVariable envVar = new EnvironmentVariable();
								envVar.setName(v.getName());
								// checkVariableType returns 2 or 6 only for values containing the
								// separator, and those are split into parts. A value classified 1
								// or 5 is kept whole.
								int type = checkVariableType(v.getValue());
								if (type == 1 || type == 5 || type == 7) {
									envVar.setValue(v.getValue());
								} else {
									envVar.setValues(v.getValue().split(EnvironmentVariable.PATH_VARIABLE_SEPARATOR));
								}
								envVar.setType(type);
								// The CDT operation becomes the flag, which ApplyChanges passes
								// back unchanged to addVariable.
								envVar.setFlag(v.getOperation());
								envVar.setUserVariable(true);
								userEnvironments.add(envVar);
							}
						}
					}
				}
			} catch (CoreException e) {
				HexagonUIPlugin.log(e);
				ErrorDialog.openError(getShell(), PropertiesMessages.EnvironmentPage_Elite_Settings_Error_Title,
						PropertiesMessages.EnvironmentPage_Elite_Settings_Error_Message, new Status(IStatus.ERROR,
								"com.qualcomm.hexagon.ui", PropertiesMessages.EnvironmentPage_Elite_Settings_Error_Message, e));
				return;
			}
			// Also reached when the project has neither nature, leaving an empty but loaded list
			// that ApplyChanges will still rewrite.
			loadedConfigs.add(configname);
		}
		environmentVariableTableViewer.setInput(mergeAllEnvironmentVariables());
	}

	/**
	 * Returns names in the order of the configs array, or an empty array when there is no project.
	 */
	private String[] getConfigurationNames() {
		if (configs == null)
			return new String[0];
		int index = 0;
		String[] confignames = new String[configs.length];
		for (ICConfigurationDescription config : configs) {
			confignames[index++] = config.getName();
		}
		return confignames;
	}

	/**
	 * @return Returns System and User(project specific) environment
	 *         variables(from build environment) list
	 */
	private ArrayList<EnvironmentVariable> getAllEnvironmentVariables() {
		// Duplicate names are kept; system variables come first, then user variables.
		ArrayList<EnvironmentVariable> allVars = new ArrayList<EnvironmentVariable>();
		if (systemEnvironments != null) {
			for (EnvironmentVariable var : systemEnvironments) {
				allVars.add(var);
			}
		}
		if (userEnvironments != null) {
			for (EnvironmentVariable var : userEnvironments) {
				allVars.add(var);
			}
		} else {
			return allVars;
		}
		return allVars;
	}

	/**
	 * @return merged all env variables.
	 */
	private EnvironmentVariable[] mergeAllEnvironmentVariables() {
		// Keyed by exact name with user variables put last, so a user variable hides a system
		// variable of the same name. "PATH" defined in both shows the user row, but "Path" and
		// "PATH" stay separate rows even on Windows. HashMap gives the rows no defined order.
		Map<String, EnvironmentVariable> allVars = new HashMap<String, EnvironmentVariable>();

		if (showSystemVariables) {
			for (EnvironmentVariable var : systemEnvironments) {
				allVars.put(var.getName(), var);
			}
		}
		if (userEnvironments != null) {
			for (EnvironmentVariable var : userEnvironments) {
				allVars.put(var.getName(), var);
			}
		}

		return allVars.values().toArray(new EnvironmentVariable[allVars.size()]);
	}

	// Compare names regardless of case on windows
	private boolean osCompareNames(String name1, String name2) {
		// On Windows "Path" and "PATH" match; elsewhere they do not.
		if (windows)
			return (name1.toLowerCase().equals(name2.toLowerCase()));
		else
			return (name1.equals(name2));
	}

	/**
	 * Adds the environment variable to the current configuration.
	 * 
	 * @param name
	 * @param value
	 * @param type
	 * @param cdtType
	 */
	private void addEnvironmentVariable(String name, String value, int type, String cdtType) {
		EnvironmentVariable v = new EnvironmentVariable();
		v.setName(name);
		// A type name containing "LIST" in any case makes the value split on ";", so "a;b" becomes
		// the two values "a" and "b". PATH_VARIABLE_SEPARATOR is not used for this split.
		if (cdtType.toUpperCase().contains("LIST")) {
			String[] values = value.split(";");
			v.setValues(values);
		} else {
			v.setValue(value);
		}
		v.setFlag(type);
		v.setUserVariable(true);
		v.setType(EnvironmentVariable.getIntValueOfCDTType(cdtType));
		// Appended without checking for an existing variable of the same name.
		userEnvironments.add(v);
		// Re-puts the same list under the current combo name, so the map keeps pointing at the
		// list just changed.
		cfgUserEnvironments.put(cmbConfigs.getText(), userEnvironments);
		environmentVariableTableViewer.setInput(mergeAllEnvironmentVariables());
		isDirty = true;
	}

	/**
	 * Edit the environment variables.
	 * 
	 * @param name
	 * @param value
	 * @param type
	 * @param cdtType
	 */
	private void editEnvironmentVariable(String name, String value, int type, String cdtType) {
		boolean found = false;
		int index = 0;
		// Only the first variable whose name matches is updated, in place; set stores the same
		// object back at its own index.
		for (EnvironmentVariable env : userEnvironments) {
			if (osCompareNames(env.getName(), name)) {
				if (cdtType.toUpperCase().contains("LIST")) {
					String[] values = value.split(";");
					env.setValues(values);
				} else {
					env.setValue(value);
				}
				env.setFlag(type);
				env.setUserVariable(true);
				env.setType(EnvironmentVariable.getIntValueOfCDTType(cdtType));
				userEnvironments.set(index, env);
				found = true;
				break;
			}
			index++;
		}

		// addEnvironmentVariable already refreshes the table and sets isDirty, so the steps below
		// repeat that work without changing the outcome.
		if (!found)
			addEnvironmentVariable(name, value, type, cdtType);

		cfgUserEnvironments.put(cmbConfigs.getText(), userEnvironments);
		environmentVariableTableViewer.setInput(mergeAllEnvironmentVariables());
		isDirty = true;
	}

	/**
	 * Validate the value to choose the proper type
	 * 
	 * @param value
	 */
	private int checkVariableType(String value) {
		// With the separator, 6 is returned only when every part is an existing directory, and 2
		// as soon as one part is not. A directory and a missing path therefore give 2. A single
		// existing directory gives 5, anything else 1. Paths are put in portable form before the
		// file check.
		if (value.contains(EnvironmentVariable.PATH_VARIABLE_SEPARATOR)) {
			String[] values = value.split(EnvironmentVariable.PATH_VARIABLE_SEPARATOR);
			for (String eachValue : values) {
				Path path = new Path(eachValue);
				File f = new File(path.toPortableString());
				if (!f.isDirectory()) {
					return 2;
				}
			}
			return 6;
		}
		Path path = new Path(value);
		File f = new File(path.toPortableString());
		if (f.isDirectory()) {
			return 5;
		}
		return 1;
	}

	/**
	 * Used to removed the environment variables.
	 * 
	 * @param name
	 */
	private void removeEnvironmentVariable(String name) {
		EnvironmentVariable found = null;
		for (EnvironmentVariable env : userEnvironments) {
			if (osCompareNames(env.getName(), name)) {
				found = env;
				break;
			}
		}

		// isDirty is set only when a variable was removed, but the table is refreshed in either
		// case.
		if (found != null) {
			userEnvironments.remove(found);
			isDirty = true;
		}
		cfgUserEnvironments.put(cmbConfigs.getText(), userEnvironments);
		environmentVariableTableViewer.setInput(mergeAllEnvironmentVariables());
	}

	@Override
	public boolean performOk() {
		// The result of super.performOk is returned even when the save failed; the failure is only
		// shown in an error dialog.
		if (isDirty)
			ApplyChanges();
		return super.performOk();
	}

	@Override
	public void performApply() {
		// Not super.performApply: it calls performOk, which would save (and report a failure) again.
		ApplyChanges();
	}

	@Override
	protected void performDefaults() {
		// Reloads the stored values into the page and discards unsaved edits; nothing is written
		// until Apply or OK.
		initDefaults();
		super.performDefaults();
	}

	/**
	 * save the change to environment file.
	 */
	private void ApplyChanges() {

		try {
			// The write path here checks only for a launch configuration, while updateEnvironments
			// also checks the Elite nature before loading.
			if (Elite.hasLaunchConfiguration(getProject())) { // Elite project: one environment, the one shown
				// Stored variables are replaced with the list currently shown: all are removed,
				// then each one in userEnvironments is added.
				Elite.removeAllBuildEnvironment(project);
				for (EnvironmentVariable env : userEnvironments) {
					Elite.addBuildEnvironment(project, env);
				}
				try {
					// saveSettings returns false when it did not save, which leaves isDirty true.
					isDirty = !Elite.saveSettings(getProject());
				} catch (CoreException e) {
					// If saving fails, the project file's read-only flag is cleared and the save
					// is tried once more. Any other outcome is rethrown to the outer handler.
					if (ModifyProjectFileIfReadOnly.modifyProjectFileIfReadOnly(e) == ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG) {
						isDirty = !Elite.saveSettings(getProject());
					} else {
						throw e;
					}
				}
			} else { // Hexagon native project
				try {
					for (String config : cfgUserEnvironments.keySet()) {
						List<EnvironmentVariable> tmpUserEnvironments = cfgUserEnvironments.get(config);
						ICConfigurationDescription conf = projectDescription.getConfigurationByName(config);
						// Only configurations that were loaded or hold a user variable are reset and
						// rewritten; the rest are left as stored.
						if (tmpUserEnvironments != null
								&& (tmpUserEnvironments.size() > 0 || loadedConfigs.contains(config))) {
							// Restoring defaults drops the configuration's user variables, so the
							// loop then writes back exactly the list held on the page.
							ice.restoreDefaults(conf);
							for (EnvironmentVariable env : tmpUserEnvironments) {
								// Each value is resolved against the project location and stored
								// together with its flag, using PATH_VARIABLE_SEPARATOR to join
								// list values.
								ice.addVariable(env.getName(), env.getEnvironmentValues(project.getLocation()), env
										.getFlag(), EnvironmentVariable.PATH_VARIABLE_SEPARATOR, conf);
							}
						}
					}
					// Commits the writable description obtained in initDefaults, which carries
					// every change made through ice.
					CoreModel.getDefault().setProjectDescription(project, projectDescription);
					isDirty = false;
				} catch (org.eclipse.core.runtime.CoreException e) {
					// The CDT exception is turned into the IDE CoreException, keeping only its
					// message, so the outer handler reports it.
					throw new CoreException(e.getMessage());
				}
			}
		} catch (CoreException e) {
			// Any failure leaves the page dirty, so a later OK tries the save again.
			isDirty = true;
			ErrorDialog.openError(getShell(), PropertiesMessages.EnvironmentPage_Elite_Settings_Error_Title, e.getMessage(),
					new Status(IStatus.ERROR, "com.qualcomm.hexagon.ui",
							PropertiesMessages.EnvironmentPage_Elite_Settings_Error_Message, e));
		}
	}

	/**
	 * Label Provider for the Environment Variable table viewer.
	 */
	class EnvironmentLabelProvider extends LabelProvider implements ITableLabelProvider, IFontProvider,
			ITableFontProvider, IColorProvider {

		/**
		 * Used to resolve values for the value column.
		 */
		IProject project;

		/**
		 * Created on first use by getBackground and released in dispose.
		 */
		private Color userBackground;

		/**
		 * Constructs a label provider for the specified project.
		 * 
		 * @param prj
		 */
		EnvironmentLabelProvider(IProject prj) {
			this.project = prj;
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			// Column 0 shows the name and column 1 the resolved value; a failed resolve and any
			// other column show an empty string.
			EnvironmentVariable var = (EnvironmentVariable) element;
			if (columnIndex == 0) {
				return var.getName();
			} else if (columnIndex == 1) {
				try {
					return var.getEnvironmentValues(project.getLocation());
				} catch (CdtVariableException e) {
					HexagonUIPlugin.log(e);
					return ""; //$NON-NLS-1$
				}
			}
			return ""; //$NON-NLS-1$
		}

		@Override
		public Color getForeground(Object element) {
			return null;
		}

		@Override
		public Color getBackground(Object element) {
			EnvironmentVariable var = (EnvironmentVariable) element;
			if (var.isUserVariable()) {
				if (userBackground == null)
					userBackground = new Color(Display.getDefault(), 255, 255, 200);
				return userBackground;
			} else
				return null;
		}

		@Override
		public void dispose() {
			if (userBackground != null) {
				userBackground.dispose();
				userBackground = null;
			}
			super.dispose();
		}

		@Override
		public Font getFont(Object element, int columnIndex) {
			EnvironmentVariable var = (EnvironmentVariable) element;
			switch (columnIndex) {
			case 0:
				if (var.isUserVariable())
					return JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
				break;
			case 1:
				break;
			}
			return null;
		}

		@Override
		public Font getFont(Object element) {
			// Delegates to column 0, so the font for the whole row follows the rule for the name
			// column.
			return getFont(element, 0);
		}
	}

	public IProject getProject() {
		// A project element is returned as it is, any other resource gives its owning project, and
		// anything else gives null.
		IAdaptable element = getElement();
		if (element instanceof IProject) {
			return (IProject) element;
		} else if (element instanceof IResource) {
			return ((IResource) element).getProject();
		} else {
			return null;
		}
	}
}

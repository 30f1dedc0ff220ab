/*
 * Collects one module's settings in a JFace title-area dialog and keeps each entered value in a
 * plain field that the caller reads through getters after the dialog closes. Before opening, the
 * caller supplies the project map, the editable flag and any starting values through the setters,
 * since createDialogArea copies them into the widgets only once. Each text box and check box
 * writes back to its field through a listener, so the fields follow the input. The lower part of
 * the form is disposed and rebuilt from one of four layouts chosen by module type and the dynamic
 * flag. Auto Fill derives file and function names from the chosen project and type.
 */
package com.qualcomm.hexagon.ui.dialogs;

import com.qualcomm.hexagon.elite.integration.EliteModule;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddModulesDialog extends TitleAreaDialog {
	private Text txtModuleName;
	private Text txtModuleID;
	private Text txtGetSize;
	private Text txtInit;
	private Text txtFilename;
	private Text txtKCPSValue;

	/**
	 * Maps each project name to its module type constant. The keys fill the project combo, and the
	 * value picks the default type and name prefix when a project is chosen.
	 */
	private Map<String, Integer> projects = new HashMap<String, Integer>();

	/**
	 * Set from the project combo listener or setProjectName; autoFill refuses to run while it is
	 * null or blank.
	 */
	private String projectName;
	private String moduleName;
	private String moduleID;
	/**
	 * Used as an index into both the module type combo items and EliteModule.getProjectTypes(), so
	 * it defaults to the first entry when never set.
	 */
	private int moduleType;
	private String getSizeFunction;
	private String initFunction;
	private String headerfile;
	private String libraryfile;
	private String kcpsValue;
	/**
	 * Mirrors the dynamic check box, which is created disabled, so in the dialog this flag comes
	 * from setDynamic before opening. It decides which lower layout is built and which widgets
	 * updateControls and autoFill touch.
	 */
	private boolean isDynamic;
	private boolean isPreload;
	/**
	 * Exists only while a dynamic layout is shown; on static layouts it is null or refers to a
	 * disposed widget.
	 */
	private Text txtSharedObject;
	/**
	 * Container for the lower form, whose children are disposed and recreated on each rebuild. The
	 * txtGetSize, txtInit, txtFilename, txtKCPSValue, txtSharedObject and btnPreload fields point
	 * into it and are reassigned each time.
	 */
	private Composite dynamicPage;
	private Button btnDynamicModule;
	private Combo cmbModuleType;
	private Combo cmbProjectName;
	private Button okAutoFill;
	/**
	 * When false, updateControls disables the input widgets so the dialog only shows the preset
	 * values.
	 */
	private boolean isEditable;
	private Button btnPreload;

	public AddModulesDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(DialogMessages.AddModulesDialog_AddEdit_Modules_Title);
	}

	/**
	 * Auto Fill uses CLIENT_ID, which the base dialog's button handling does not treat as OK or
	 * Cancel, so pressing it leaves the dialog open and only runs autoFill.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Create the *Auto Fill* button
		okAutoFill = createButton(parent, IDialogConstants.CLIENT_ID, DialogMessages.AddModulesDialog_Auto_Fill, false);
		okAutoFill.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				autoFill();

			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		// Create the *OK* button
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		// Create the *cancel* button
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Builds the two-column upper form, then the lower container, and ends with updateDynamicPage
	 * before updateControls. updateControls enables widgets such as txtGetSize and txtInit that
	 * exist only once a lower layout has been built, so swapping the two calls would dereference
	 * null fields.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		this.setTitle(DialogMessages.AddModulesDialog_AddEdit_Modules_Title);

		this.setMessage(DialogMessages.AddModulesDialog_AddEdit_Modules_Message);
		// The base class returns a Composite, so the cast holds; its layout becomes a one-column
		// grid stacking the upper form over the lower container.
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));
		GridData gd_composite = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		composite.setLayoutData(gd_composite);

		Composite staticPage = new Composite(composite, SWT.NONE);
		GridLayout gl_staticPage = new GridLayout(2, false);
		gl_staticPage.marginHeight = 0;
		gl_staticPage.marginWidth = 0;
		staticPage.setLayout(gl_staticPage);
		GridData gd_staticPage = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		staticPage.setLayoutData(gd_staticPage);

		// Project Name
		Label lblProjectName = new Label(staticPage, SWT.NONE);
		lblProjectName.setText(DialogMessages.AddModulesDialog_Project_Name);
		cmbProjectName = new Combo(staticPage, SWT.READ_ONLY);
		cmbProjectName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// The combo is filled only when the map has entries; otherwise it stays empty and no
		// project can be chosen.
		if (projects != null && projects.keySet().size() > 0)
			cmbProjectName.setItems(projects.keySet().toArray(new String[0]));

		// Choosing a project looks up its type in the map, proposes a module name made of a
		// type-specific prefix plus the upper-cased project name, and selects the matching module
		// type using the constant directly as the combo index. For example, project "echo" of type
		// MODULE_CAPI gets AddModulesDialog_ASM_MEDIA_FMT_ followed by "ECHO". Types other than
		// the three listed get the generic prefix and leave the type combo untouched.
		cmbProjectName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (cmbProjectName.getText() != null && cmbProjectName.getText().trim().length() >= 0) {
					int type = projects.get(cmbProjectName.getText().trim());
					if (type == EliteModule.MODULE_APPI) {
						txtModuleName.setText(DialogMessages.AddModulesDialog_AUDPROC_MODULE_ID_ + cmbProjectName.getText().trim().toUpperCase());
						cmbModuleType.select(EliteModule.MODULE_APPI);
					} else if (type == EliteModule.MODULE_CAPI) {
						txtModuleName.setText(DialogMessages.AddModulesDialog_ASM_MEDIA_FMT_ + cmbProjectName.getText().trim().toUpperCase());
						cmbModuleType.select(EliteModule.MODULE_CAPI);
					} else if (type == EliteModule.MODULE_CAPIV2) {
						txtModuleName.setText(DialogMessages.AddModulesDialog_ASM_MEDIA_FMT_ + cmbProjectName.getText().trim().toUpperCase());
						cmbModuleType.select(EliteModule.MODULE_CAPIV2);
					} else {
						txtModuleName.setText(DialogMessages.AddModulesDialog_ASM_OTHER_ID_);
					}
					setModuleName(txtModuleName.getText());
					// The trimmed project name stored here is the base for every name autoFill
					// derives.
					setProjectName(cmbProjectName.getText().trim());
				}
			}
		});

		// Module Name
		final Label lblModuleName = new Label(staticPage, SWT.NONE);
		lblModuleName.setText(DialogMessages.AddModulesDialog_Module_Name);
		txtModuleName = new Text(staticPage, SWT.BORDER);
		txtModuleName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Starting values are copied only when non-blank, so a blank preset leaves the box empty;
		// every text field in the lower layouts follows the same rule.
		if (moduleName != null && moduleName.trim().length() > 0)
			txtModuleName.setText(moduleName);
		txtModuleName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setModuleName(txtModuleName.getText());
			}
		});

		// Module ID
		final Label lblModuleId = new Label(staticPage, SWT.NONE);
		lblModuleId.setText(DialogMessages.AddModulesDialog_Module_ID);
		txtModuleID = new Text(staticPage, SWT.BORDER);
		txtModuleID.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		if (moduleID != null && moduleID.trim().length() > 0)
			txtModuleID.setText(moduleID);
		txtModuleID.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setModuleID(txtModuleID.getText());
			}
		});

		// Module Type
		final Label lblModuleType = new Label(staticPage, SWT.NONE);
		lblModuleType.setText(DialogMessages.AddModulesDialog_Module_Type);
		cmbModuleType = new Combo(staticPage, SWT.READ_ONLY);
		cmbModuleType.setItems(EliteModule.getProjectTypes());
		cmbModuleType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Selected before the listener is attached, so the preset moduleType only positions the
		// combo and does not pass through the text mapping below.
		cmbModuleType.select(getModuleType());
		cmbModuleType.addModifyListener(new ModifyListener() {

			// Maps the displayed type name back to a constant; any other text leaves moduleType
			// unchanged. The lower layout is rebuilt in every case because the APPI layouts carry
			// different fields from the others.
			public void modifyText(ModifyEvent e) {
				if (cmbModuleType.getText().equals("APPI")) //$NON-NLS-1$
					setModuleType(EliteModule.MODULE_APPI);
				else if (cmbModuleType.getText().equals("CAPI")) //$NON-NLS-1$
					setModuleType(EliteModule.MODULE_CAPI);
				else if (cmbModuleType.getText().equals("CAPIV2")) //$NON-NLS-1$
					setModuleType(EliteModule.MODULE_CAPIV2);
				updateDynamicPage();
			}
		});
		// Dynamic Module
		final Label lblDynamicModule = new Label(staticPage, SWT.NONE);
		lblDynamicModule.setText(DialogMessages.AddModulesDialog_Dynami_Module);
		btnDynamicModule = new Button(staticPage, SWT.CHECK);
		// Initialized from isDynamic before updateDynamicPage reads the check box, so the first
		// layout matches the preset flag.
		btnDynamicModule.setSelection(isDynamic);
		btnDynamicModule.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				// Keeps the field in step with the box, so updateControls and autoFill, which read
				// the field, agree with the layout chosen from the box.
				setDynamic(btnDynamicModule.getSelection());
				updateDynamicPage();
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
		// Disabled from the start, so the user cannot toggle the dynamic flag; only setDynamic
		// before opening decides it.
		btnDynamicModule.setEnabled(false);
		dynamicPage = new Composite(composite, SWT.NONE);
		GridLayout gl_dynamicPage = new GridLayout(2, false);
		gl_dynamicPage.marginWidth = 0;
		gl_dynamicPage.marginHeight = 0;
		dynamicPage.setLayout(gl_dynamicPage);
		dynamicPage.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		updateDynamicPage();
		updateControls();
		return composite;
	}

	/**
	 * Applies the editable flag to the upper fields and to whichever lower widgets exist for the
	 * current layout. Dynamic layouts have the shared object and preload boxes, and static ones
	 * have the header box. Only static APPI has a KCPS box, since the other layouts never create
	 * it.
	 */
	private void updateControls() {
		boolean flag = isEditable();
		cmbProjectName.setEnabled(flag);
		txtModuleName.setEnabled(flag);
		txtModuleID.setEnabled(flag);
		cmbModuleType.setEnabled(flag);
		txtGetSize.setEnabled(flag);
		txtInit.setEnabled(flag);
		// Branches on the field rather than the check box; each is set from the other, so both
		// select the same layout.
		if (isDynamic) {
			txtSharedObject.setEnabled(flag);
			btnPreload.setEnabled(flag);
		} else {
			txtFilename.setEnabled(flag);
			if (cmbModuleType.getText().equals("APPI")) //$NON-NLS-1$
				txtKCPSValue.setEnabled(flag);
		}

	}

	/**
	 * Picks one of four layouts from the dynamic check box and the displayed module type: any type
	 * other than APPI, including CAPIV2, gets a CAPI layout. Each builder disposes the current
	 * children first, and layout() is then needed so the new children are sized and placed.
	 */
	private void updateDynamicPage() {

		if (btnDynamicModule.getSelection()) {
			if (cmbModuleType.getText().equals("APPI")) //$NON-NLS-1$
				getDynamicAPPIComposite(dynamicPage);
			else
				getDynamicCAPIComposite(dynamicPage);
		} else {
			if (cmbModuleType.getText().equals("APPI")) //$NON-NLS-1$
				getStaticAPPIComposite(dynamicPage);
			else
				getStaticCAPIComposite(dynamicPage);
		}
		dynamicPage.layout();

	}

	/**
	 * Builds the static layout for non-APPI types: get-size function, constructor and header file,
	 * each prefilled from its field and writing back on every edit. Because the fields outlive the
	 * widgets, values typed before a type change reappear after the rebuild.
	 */
	private void getStaticCAPIComposite(Composite dynamicPage) {
		disposeAllChildren(dynamicPage);

		new Label(dynamicPage, SWT.NONE).setText(DialogMessages.AddModulesDialog_Getsize_Function);
		txtGetSize = new Text(dynamicPage, SWT.BORDER);
		txtGetSize.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		if (getSizeFunction != null && getSizeFunction.trim().length() > 0)
			txtGetSize.setText(getSizeFunction);
		txtGetSize.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setGetSizeFunction(txtGetSize.getText());
			}
		});

		new Label(dynamicPage, SWT.NONE).setText(DialogMessages.AddModulesDialog_Constructor);
		txtInit = new Text(dynamicPage, SWT.BORDER);
		txtInit.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		if (initFunction != null && initFunction.trim().length() > 0)
			txtInit.setText(initFunction);
		txtInit.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setInitFunction(txtInit.getText());
			}
		});

		new Label(dynamicPage, SWT.NONE).setText(DialogMessages.AddModulesDialog_Header_File);
		txtFilename = new Text(dynamicPage, SWT.BORDER);
		txtFilename.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		if (headerfile != null && headerfile.trim().length() > 0)
			txtFilename.setText(getHeaderfile());

		txtFilename.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setHeaderfile(txtFilename.getText());
			}
		});

	}

	/**
	 * Builds the static APPI layout. It matches the static CAPI one except for the init function
	 * label and an extra KCPS value box, and it is the only place txtKCPSValue is created.
	 */
	private void getStaticAPPIComposite(Composite dynamicPage) {
		disposeAllChildren(dynamicPage);

		new Label(dynamicPage, SWT.NONE).setText(DialogMessages.AddModulesDialog_GetSize_Function);
		txtGetSize = new Text(dynamicPage, SWT.BORDER);
		txtGetSize.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		if (getSizeFunction != null && getSizeFunction.trim().length() > 0)
			txtGetSize.setText(getSizeFunction);
		txtGetSize.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setGetSizeFunction(txtGetSize.getText());
			}
		});

		new Label(dynamicPage, SWT.NONE).setText(DialogMessages.AddModulesDialog_Init_Function);
		txtInit = new Text(dynamicPage, SWT.BORDER);
		txtInit.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		if (initFunction != null && initFunction.trim().length() > 0)
			txtInit.setText(initFunction);
		txtInit.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setInitFunction(txtInit.getText());
			}
		});

		new Label(dynamicPage, SWT.NONE).setText(DialogMessages.AddModulesDialog_Header_File);
		txtFilename = new Text(dynamicPage, SWT.BORDER);
		txtFilename.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		if (headerfile != null && headerfile.trim().length() > 0)
			txtFilename.setText(getHeaderfile());
		txtFilename.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setHeaderfile(txtFilename.getText());
			}
		});
		new Label(dynamicPage, SWT.NONE).setText(DialogMessages.AddModulesDialog_KCPS_Value);
		txtKCPSValue = new Text(dynamicPage, SWT.BORDER);
		txtKCPSValue.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		if (kcpsValue != null && kcpsValue.trim().length() > 0)
			txtKCPSValue.setText(kcpsValue);
		txtKCPSValue.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setKcpsValue(txtKCPSValue.getText());
			}
		});
	}

	/**
	 * getChildren returns an array, so disposing each control while looping over it does not
	 * disturb the iteration.
	 */
	private void disposeAllChildren(Composite dynamicPage) {
		for (Control c : dynamicPage.getChildren())
			c.dispose();
	}

	/**
	 * Builds the dynamic layout for non-APPI types: get-size and constructor functions, a shared
	 * object file box and a preload check box. There is no header or KCPS field here, so
	 * headerfile and kcpsValue keep whatever they last held.
	 */
	private void getDynamicCAPIComposite(Composite dynamicPage) {
		disposeAllChildren(dynamicPage);

		new Label(dynamicPage, SWT.NONE).setText(DialogMessages.AddModulesDialog_GetSize_Function);
		txtGetSize = new Text(dynamicPage, SWT.BORDER);
		txtGetSize.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		if (getSizeFunction != null && getSizeFunction.trim().length() > 0)
			txtGetSize.setText(getSizeFunction);
		txtGetSize.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setGetSizeFunction(txtGetSize.getText());
			}
		});

		new Label(dynamicPage, SWT.NONE).setText(DialogMessages.AddModulesDialog_Constructor_Function);
		txtInit = new Text(dynamicPage, SWT.BORDER);
		txtInit.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		if (initFunction != null && initFunction.trim().length() > 0)
			txtInit.setText(initFunction);
		txtInit.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setInitFunction(txtInit.getText());
			}
		});

		new Label(dynamicPage, SWT.NONE).setText(DialogMessages.AddModulesDialog_Shared_Object_File);
		txtSharedObject = new Text(dynamicPage, SWT.BORDER);
		txtSharedObject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		if (libraryfile != null && libraryfile.trim().length() > 0)
			txtSharedObject.setText(getLibraryfile());
		txtSharedObject.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setLibraryfile(txtSharedObject.getText());
			}
		});
		btnPreload = new Button(dynamicPage, SWT.CHECK);
		btnPreload.setText(DialogMessages.AddModulesDialog_Preload);
		btnPreload.setSelection(isPreload);
		btnPreload.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				setPreload(btnPreload.getSelection());
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

	}

	/**
	 * Builds the dynamic APPI layout, identical to the dynamic CAPI one except for the init
	 * function label.
	 */
	private void getDynamicAPPIComposite(Composite dynamicPage) {
		disposeAllChildren(dynamicPage);

		new Label(dynamicPage, SWT.NONE).setText(DialogMessages.AddModulesDialog_GetSize_Function);
		txtGetSize = new Text(dynamicPage, SWT.BORDER);
		txtGetSize.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		if (getSizeFunction != null && getSizeFunction.trim().length() > 0)
			txtGetSize.setText(getSizeFunction);
		txtGetSize.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setGetSizeFunction(txtGetSize.getText());
			}
		});

		new Label(dynamicPage, SWT.NONE).setText(DialogMessages.AddModulesDialog_Init_Function);
		txtInit = new Text(dynamicPage, SWT.BORDER);
		txtInit.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		if (initFunction != null && initFunction.trim().length() > 0)
			txtInit.setText(initFunction);
		txtInit.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setInitFunction(txtInit.getText());
			}
		});

		new Label(dynamicPage, SWT.NONE).setText(DialogMessages.AddModulesDialog_Shared_Object_File);
		txtSharedObject = new Text(dynamicPage, SWT.BORDER);
		txtSharedObject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		if (libraryfile != null && libraryfile.trim().length() > 0)
			txtSharedObject.setText(getLibraryfile());
		txtSharedObject.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setLibraryfile(txtSharedObject.getText());
			}
		});
		btnPreload = new Button(dynamicPage, SWT.CHECK);
		btnPreload.setText(DialogMessages.AddModulesDialog_Preload);
		btnPreload.setSelection(isPreload);
		btnPreload.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				setPreload(btnPreload.getSelection());
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getGetSizeFunction() {
		return getSizeFunction;
	}

	public void setGetSizeFunction(String getSizeFunction) {
		this.getSizeFunction = getSizeFunction;
	}

	public String getInitFunction() {
		return initFunction;
	}

	public void setInitFunction(String initFunction) {
		this.initFunction = initFunction;
	}

	public String getHeaderfile() {
		return headerfile;
	}

	public void setHeaderfile(String headerfile) {
		this.headerfile = headerfile;
	}

	public String getKcpsValue() {
		return kcpsValue;
	}

	public void setKcpsValue(String kcpsValue) {
		this.kcpsValue = kcpsValue;
	}

	public boolean isDynamic() {
		return isDynamic;
	}

	public void setDynamic(boolean isDynamic) {
		this.isDynamic = isDynamic;
	}

	public boolean isPreload() {
		return isPreload;
	}

	public void setPreload(boolean isPreload) {
		this.isPreload = isPreload;
	}

	/**
	 * Returns a new array of the map's keys in the map's own iteration order, which for the
	 * default HashMap is unspecified.
	 */
	public String[] getProjects() {
		return projects.keySet().toArray(new String[0]);
	}

	/**
	 * Stores the caller's map itself, so it must be set before the dialog area is created for the
	 * combo to list any projects.
	 */
	public void setProjects(Map<String, Integer> projects) {
		this.projects = projects;
	}

	public String getProjectName() {
		return projectName;
	}

	public int getModuleType() {
		return moduleType;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;

	}

	public void setModuleType(int type) {
		this.moduleType = type;

	}

	public String getLibraryfile() {
		return libraryfile;
	}

	public void setLibraryfile(String libraryfile) {
		this.libraryfile = libraryfile;
	}

	/**
	 * Derives names from the stored project name and module type, writing each into its field and
	 * its text box. For project "Echo" on a static layout with a type whose getProjectTypes() name
	 * is "APPI", it sets header "echo.h", get-size "appi_echo_getsize", init "appi_echo_init" and
	 * KCPS "0". A dynamic layout gets "echo.so" instead of the header. Without a project name it
	 * only shows an error message.
	 */
	public void autoFill() {

		if (projectName == null || projectName.trim().length() <= 0)
			setErrorMessage(DialogMessages.AddModulesDialog_Project_Name_Not_Specified_Message);
		else {
			setErrorMessage(null);
			// Branches on isDynamic so it writes only to the box the current layout created; the
			// other box is null or disposed.
			if (isDynamic) {
				setLibraryfile((projectName + ".so").toLowerCase()); //$NON-NLS-1$
				txtSharedObject.setText(getLibraryfile());
			} else {
				setHeaderfile((projectName + ".h").toLowerCase()); //$NON-NLS-1$
				txtFilename.setText(getHeaderfile());
			}
			// Set getsize function
			setGetSizeFunction((EliteModule.getProjectTypes()[moduleType] + "_" + projectName + "_getsize").toLowerCase()); //$NON-NLS-1$ //$NON-NLS-2$
			// moduleType indexes getProjectTypes() directly, so the type constants must be valid
			// positions in that array, the same assumption the combos make.
			txtGetSize.setText(getGetSizeFunction());
			// Init or constructor
			// Set KCPS Value only for APPI
			setKcpsValue("0"); //$NON-NLS-1$
			// KCPS is stored as "0" for every type before this branch, but only the static APPI
			// layout has a box to show it in.
			if (moduleType == EliteModule.MODULE_APPI) {
				setInitFunction((EliteModule.getProjectTypes()[moduleType] + "_" + projectName + "_init").toLowerCase()); //$NON-NLS-1$ //$NON-NLS-2$
				// Only the static APPI page has a KCPS field.
				if (!isDynamic)
					txtKCPSValue.setText(getKcpsValue());
			} else if (moduleType == EliteModule.MODULE_CAPI) {
				setInitFunction((EliteModule.getProjectTypes()[moduleType] + "_" + projectName + "_ctor").toLowerCase()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// For CAPIV2 and any other type no init name is derived, so whatever initFunction
			// already held is written back to the box unchanged.
			if (getInitFunction() != null)
				txtInit.setText(getInitFunction());
		}

	}

	public boolean isEditable() {
		return isEditable;
	}

	/**
	 * Read only while the dialog area is built, so it must be set before the dialog opens to take
	 * effect.
	 */
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

}

/*
 * Provides a small modal form for one topology module: module ID, init parameters, definition name
 * and a low-power (LPM) checkbox. The caller sets values through the setters before open(),
 * createDialogArea seeds the widgets from them, and listeners write each change straight back to
 * the fields, so after open() returns the getters reflect what the user entered. The fields change
 * as the user types even if the dialog ends with Cancel, so callers must check the return code
 * before reading them, as AddTopologyDialog does.
 */
package com.qualcomm.hexagon.ui.dialogs;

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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddTopologyModuleDialog extends TitleAreaDialog
{
	private Text txtModuleID;
	private Text txtInitParams;
	private Text txtModuleDefName;
	private Button btnLowPowerModule;

	/**
	 * Backing values for the form; they hold the caller's presets before open() and the live edits
	 * afterwards.
	 */
	private String moduleID;
	private String initParams;
	private String moduleDefinitionName;
	private boolean isLPM;

	public AddTopologyModuleDialog(Shell parentShell)
	{
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell newShell) 
	{
		super.configureShell(newShell);
		newShell.setText(DialogMessages.AddTopologyModuleDialog_AddEdit_Modules_Title);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// OK is made the default button, so pressing Enter in a text box confirms the dialog; only
		// these two buttons are created.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants
				.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		setTitle(DialogMessages.AddTopologyModuleDialog_AddEdit_Modules_Title);
		setMessage(DialogMessages.AddTopologyModuleDialog_AddEdit_Modules_Message);

		Composite composite = (Composite) super.createDialogArea(parent);		
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		final Composite staticPage = new Composite(composite, SWT.NONE);
		GridLayout gl_staticPage = new GridLayout(2, false);
		gl_staticPage.marginHeight = 0;
		gl_staticPage.marginWidth = 0;
		staticPage.setLayout(gl_staticPage);
		staticPage.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		//Module ID
		final Label lblModuleName = new Label(staticPage, SWT.NONE);
		lblModuleName.setText(DialogMessages.AddTopologyModuleDialog_Module_Name);

		txtModuleID = new Text(staticPage, SWT.BORDER);
		txtModuleID.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Only non-blank presets are copied into the box; a null or blank ID leaves it empty while
		// the field keeps its preset until the user types.
		if(moduleID != null && moduleID.trim().length()>0){
			txtModuleID.setText(moduleID);
		}
		// Each keystroke overwrites moduleID, so clearing the box leaves an empty string rather
		// than null.
		txtModuleID.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				setModuleID(txtModuleID.getText());
			}
		});

		// Init Parameters
		final Label lblInitParameters = new Label(staticPage, SWT.NONE);
		lblInitParameters.setText(DialogMessages.AddTopologyModuleDialog_Init_Parameters);

		txtInitParams= new Text(staticPage, SWT.BORDER);
		txtInitParams.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		if(initParams != null && initParams.trim().length()>0){
			txtInitParams.setText(initParams);
		}
		txtInitParams.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				setInitParams(txtInitParams.getText());
			}
		});

		//Module Definition Name
		final Label lblModuleDefName = new Label(staticPage, SWT.NONE);
		lblModuleDefName.setText(DialogMessages.AddTopologyModuleDialog_Module_Definition_Name);
		txtModuleDefName = new Text(staticPage, SWT.BORDER);

		txtModuleDefName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		if(moduleDefinitionName != null && moduleDefinitionName.trim().length()>0){
			txtModuleDefName.setText(moduleDefinitionName);
		}

		txtModuleDefName.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				setModuleDefinitionName(txtModuleDefName.getText());
			}
		});

		// LPM
		final Label lblLpm = new Label(staticPage, SWT.NONE);
		lblLpm.setText(DialogMessages.AddTopologyModuleDialog_LPM);

		btnLowPowerModule = new Button(staticPage, SWT.CHECK);
		// The checkbox starts from the preset flag, which stays false unless setLPM was called.
		btnLowPowerModule.setSelection(isLPM());

		btnLowPowerModule.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// A checkbox toggle reports through widgetSelected, so only this handler updates
				// the flag and the default-selection handler has nothing to do.
				setLPM(btnLowPowerModule.getSelection());
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		return composite;
	}

	/**
	 * @return ModuleID the moduleID
	 */
	public String getModuleID() {
		return moduleID;
	}

	/**
	 * @param moduleID the moduleID to set
	 */
	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	/**
	 * @return the isLPM
	 */
	public boolean isLPM() {
		return isLPM;
	}

	/**
	 * @param isLPM the isLPM to set
	 */
	public void setLPM(boolean isLPM) {
		this.isLPM = isLPM;
	}

	/**
	 * @return the initParams
	 */
	public String getInitParams() {
		return initParams;
	}

	/**
	 * @param initParams the initParams to set
	 */
	public void setInitParams(String initParams) {
		this.initParams = initParams;
	}

	/**
	 * @return the moduleDefinitionName
	 */
	public String getModuleDefinitionName() {
		return moduleDefinitionName;
	}

	/**
	 * @param moduleDefinitionName the moduleDefinitionName to set
	 */
	public void setModuleDefinitionName(String moduleDefinitionName) {
		this.moduleDefinitionName = moduleDefinitionName;
	}
	
	
}

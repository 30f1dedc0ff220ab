/*
 * Collects the fields of one AMDB parameter for a module in a title-area dialog: module, topology
 * and parameter IDs, a data file path and a maximum data length. Passing a Parameter to the
 * constructor switches to edit mode, which prefills every field and locks the parameter ID. Each
 * editable field's modify listener copies its trimmed text into a matching string field and calls
 * isValid. isValid reruns showErrorMessage and enables OK only when no error remains. Callers read
 * the results through the getters after the dialog closes.
 */
package com.qualcomm.hexagon.ui.dialogs;

import com.qualcomm.hexagon.sdk.amdb.Parameter;

import java.io.File;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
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
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ResourceSelectionDialog;

public class AddAMDBParameterDialog extends TitleAreaDialog {
	private String moduleId;
	private Text textModuleId;
	private Text textParameterId;
	/**
	 * The protected string fields mirror the trimmed text of their Text widgets; they start from
	 * the edited Parameter (or stay null in add mode) and are then updated by each modify
	 * listener.
	 */
	protected String parameterId;
	private Text textDataFile;
	protected String dataFileNameString;
	private Text textMaxDataLength;
	protected String maxDataLength;
	private String moduleName;
	private Text textTopologyId;
	protected String topologyId;
	/**
	 * Non-null selects edit mode: titles change, all fields are prefilled and the parameter ID
	 * becomes read-only.
	 */
	private Parameter parameter;
	
	
	/**
	 * Add-mode constructor; parameter stays null, so the dialog opens with empty IDs and the
	 * default length.
	 */
	public AddAMDBParameterDialog(Shell parentShell, String moduleName,String moduleId) {
		super(parentShell);
		this.moduleName = moduleName;
		this.moduleId = moduleId; 
	}

	public AddAMDBParameterDialog(Shell parentShell, String moduleName,
			String moduleId, Parameter parameter) {
		super(parentShell);
		this.moduleName = moduleName;
		this.moduleId = moduleId;
		this.parameter = parameter;
	}

	/**
	 * Configure the shell
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if(parameter != null){
		newShell.setText("Edit parameter");
		} else {
			newShell.setText("Add parameter");
		}
	}

	@Override
	public void create() {
		// Validation runs only after super.create because createDialogArea runs before the button
		// bar is built, and isValid needs the OK button. In add mode this first call disables OK
		// at once, since the topology ID starts empty.
		super.create();
		isValid();
	}

	/**
	 * Create contents of the dialog
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		if(parameter != null){
			setMessage("Edit parameter " + parameter.getParamId());
			setTitle("Edit parameter");
		} else {
			setMessage("Add parameters to module " + moduleName);
			setTitle("Add parameters to the module");
		}
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout gl_container = new GridLayout(1, false);
		container.setLayout(gl_container);

		Composite composite = new Composite(container, SWT.NONE);
		// Four columns per row: label, text, then two cells holding either the browse buttons
		// (data file row) or empty Labels, so each field starts a new row.
		composite.setLayout(new GridLayout(4, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,
				1));

		Label lblModuleId = new Label(composite, SWT.NONE);
		lblModuleId.setText("Module ID:");
		
		textModuleId = new Text(composite, SWT.BORDER);
		textModuleId.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false, 1, 1));
		// Shown only so showErrorMessage can check it; the field is disabled, and getModuleId
		// returns the constructor value.
		textModuleId.setText(moduleId);
		textModuleId.setEnabled(false);
		textModuleId.setEditable(false);
		new Label(composite,SWT.NONE);
		new Label(composite,SWT.NONE);

		Label lblTopologyId = new Label(composite, SWT.NONE);
		lblTopologyId.setText("Topology ID:");

		textTopologyId = new Text(composite, SWT.BORDER);
		textTopologyId.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				false, false, 1, 1));
		if (null != parameter) {
			textTopologyId.setText(parameter.getTopologyId());
			topologyId = parameter.getTopologyId();
		}
		
		// Listeners are attached after prefilling, so the setText calls above never run isValid
		// before the OK button exists.
		textTopologyId.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				topologyId = textTopologyId.getText().trim();
				isValid();

			}
		});
		
		new Label(composite,SWT.NONE);
		new Label(composite,SWT.NONE);

		Label lblParameterId = new Label(composite, SWT.NONE);
		lblParameterId.setText("Parameter ID:");
		
		textParameterId = new Text(composite, SWT.BORDER);
		textParameterId.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				false, false, 1, 1));
		if(parameter != null){
			textParameterId.setText(parameter.getParamId());
			// Locked in edit mode, so parameterId keeps the edited parameter's ID.
			textParameterId.setEnabled(false);
			textParameterId.setEditable(false);
			parameterId = parameter.getParamId(); 
		}
		textParameterId.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				parameterId = textParameterId.getText().trim();
				isValid();
			}
		});
		
		new Label(composite,SWT.NONE);
		new Label(composite,SWT.NONE);

		Label lblDataFile = new Label(composite, SWT.NONE);
		lblDataFile.setText("Data file:");
	
		textDataFile = new Text(composite, SWT.BORDER);
		textDataFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		if(parameter != null){
			textDataFile.setText(parameter.getParamdataFile());
			dataFileNameString = parameter.getParamdataFile();
		}
		textDataFile.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				dataFileNameString = textDataFile.getText().trim();
				isValid();
				
		}
	});

		Button btnAddWorkspace = new Button(composite, SWT.PUSH);
		btnAddWorkspace.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER,
				false, false, 1, 1));
		btnAddWorkspace.setAlignment(SWT.LEFT);
		btnAddWorkspace.setText("Workspace...");
		btnAddWorkspace.addSelectionListener(new SelectionListener() {
			
			public void widgetSelected(SelectionEvent e)
			{
				ResourceSelectionDialog dialog = new ResourceSelectionDialog(
						getShell(), ResourcesPlugin.getWorkspace().getRoot(),
						"Select shared object file");
				dialog.setTitle("Select shared objects");
				if (dialog.open() == Window.OK)
				{
					Object[] files = dialog.getResult();
					// Only the first selected resource is used. toPortableString gives a path with
					// '/' separators. The setText below fires the data-file listener, which stores
					// the path and revalidates.
					if (files != null && files.length > 0 && files[0] instanceof IResource)
					{
						final String filename = ((IResource) files[0])
								.getLocation().toPortableString();
						textDataFile.setText(filename);
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});

		Button btnFilesystem = new Button(composite, SWT.PUSH);
		btnFilesystem.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false,
				false, 1, 1));
		btnFilesystem.setText("File system...");
		btnFilesystem.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog fileDialog = new FileDialog(getShell(), SWT.SINGLE);
				// open returns null when the user cancels, leaving the field unchanged.
				String flashFile = fileDialog.open();

				if (flashFile != null) {
					textDataFile.setText(flashFile);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});


		Label lblMaxDataLen = new Label(composite, SWT.NONE);
		lblMaxDataLen.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
				false, 1, 1));
		lblMaxDataLen.setText("Maximum data length:");

		textMaxDataLength = new Text(composite, SWT.BORDER);
		textMaxDataLength.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				false, false, 1, 1));
		if (null != parameter) {
			textMaxDataLength.setText(parameter.getParamDatalength());
			maxDataLength = parameter.getParamDatalength();
		} else {
			// The default is copied into maxDataLength directly because the listener is not
			// attached yet, so setText does not update it.
			textMaxDataLength.setText("10");
			maxDataLength = textMaxDataLength.getText();
		}
		textMaxDataLength.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				maxDataLength = textMaxDataLength.getText().trim();
				isValid();
			}
		});

		new Label(composite,SWT.NONE);
		new Label(composite,SWT.NONE);
		return container;
	}
	
	/**
	 * Recomputes the error message from the current widget text, then enables or disables OK to
	 * match. Returns true only when no error is set.
	 */
	public boolean isValid(){
		showErrorMessage();
		if(getErrorMessage() == null){
			getButton(OK).setEnabled(true);
		}else{
			getButton(OK).setEnabled(false);
		}
		if(getErrorMessage() == null){
			return true;
		}
		return false;
	}

	@Override
	protected void okPressed(){
		super.okPressed();
	}
	
	/**
	 * Clears the message first so errors that are now fixed disappear. The checks then run top to
	 * bottom, and the first failure sets the message. IDs accept an optional 0x/0X prefix followed
	 * by one or more hex digits. For example, "0x1A2B" and "ff" pass, while "0x" and "12g" fail.
	 */
	private void showErrorMessage() {
		String dataFile = textDataFile.getText().trim();
		setErrorMessage(null);
		if(textModuleId.getText().trim().equals("") || null == textModuleId){
			setErrorMessage("Set Module Id");
		} else if (!textModuleId.getText().trim().matches("(?:0[xX])?[0-9a-fA-F]+")) {
			setErrorMessage("Not a valid Module ID");
		} else if(textTopologyId.getText().trim().equals("") || null == textTopologyId){
			setErrorMessage("Set Topology Id");
		} else if (!textTopologyId.getText().trim().matches("(?:0[xX])?[0-9a-fA-F]+")) {
			setErrorMessage("Not a valid Topology ID");
		} else if(textParameterId.getText().trim().equals("") || null == textParameterId){
			setErrorMessage("Set Parameter Id");
		} else if (!textParameterId.getText().trim().matches("(?:0[xX])?[0-9a-fA-F]+")) {
			setErrorMessage("Not a valid Parameter ID");
		}  else if(dataFile.equals("") || null == textDataFile){
			setErrorMessage("Set the data file");
		} else if(dataFile != null && new File(dataFile).exists()==false || new File(dataFile).isDirectory()){
			setErrorMessage("Not a valid file");
		}  else if(textMaxDataLength.getText().trim().equals("") || null == textMaxDataLength){
			setErrorMessage("Set the Maximum data length");
		} else if (!textMaxDataLength.getText().trim().matches("[0-9]+")) {
			setErrorMessage("Not a valid data length value");
		} 
	}


	/**
	 * Returns the constructor value, not the text of the disabled field.
	 */
	public String getModuleId() {
		return moduleId;
	}

	public String getTopologyId() {
		return topologyId;
	}

	/**
	 * In edit mode this is the edited parameter's ID, because the field cannot change.
	 */
	public String getParameterId() {
		return parameterId;
	}


	public String getDataFileNameString() {
		return dataFileNameString;
	}

	public String getMaxDataLength() {
		return maxDataLength;
	}
}

package com.qualcomm.hexagon.ui.dialogs;

import com.qualcomm.hexagon.sdk.amdb.Parameter;

import java.io.File;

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
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog to display get parameter Dialog and get file Location for storing
 * parameter data
 * 
 */

public class GetParameterLocationDialog extends TitleAreaDialog {
	/**
	 * Text field holding the location
	 */
	private Text textGetParamLocation;

	/**
	 * get paramineter Location
	 */
	private String getParamLocation;

	/**
	 * current parameter object
	 */
	private Parameter parameter;

	/**
	 * Constructor of the class
	 * 
	 * @param parentShell
	 * @param param
	 */
	public GetParameterLocationDialog(Shell parentShell, Parameter param) {
		// The parameter must be non-null, because createDialogArea reads its id.
		super(parentShell);
		this.parameter = param;
	}

	/**
	 * Configure Shell
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Get Parameter");
	}

	@Override
	public void create() {
		super.create();
		isValid();
	}

	/**
	 * Creates Dialog area
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		setMessage("Get parameter settings of parameter "
				+ this.parameter.getParamId());
		setTitle("Get Parameter");
		Composite container = (Composite) super.createDialogArea(parent);
		container.setLayout(new GridLayout(1, false));

		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		composite
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1,
						1));

		Label lblGetParamLocation = new Label(composite, SWT.NONE);
		lblGetParamLocation.setText("File location:");

		textGetParamLocation = new Text(composite, SWT.BORDER);
		textGetParamLocation.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				true, false, 1, 1));
		// getParamLocation() returns null until the field is first modified; OK is disabled until
		// then, as create runs the validation once the buttons exist.
		textGetParamLocation.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// Stores the trimmed text even when it is invalid. Validity is reflected only in
				// the OK button state.
				getParamLocation = textGetParamLocation.getText().trim();
				// This listener calls getButton(OK), so it relies on the button bar existing.
				// Setting the text inside createDialogArea would fire it before the buttons are
				// created.
				isValid();
			}
		});

		Button btnBrowse = new Button(composite, SWT.PUSH);
		btnBrowse.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false,
				false, 1, 1));
		btnBrowse.setAlignment(SWT.LEFT);
		btnBrowse.setText("Browse...");
		btnBrowse.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dirDialog = new DirectoryDialog(composite
						.getShell());
				dirDialog.setMessage("Select the directory");
				dirDialog.setText(("Get parameter dialog"));
				// Returns null on cancel, which leaves the current text untouched. setText fires
				// the modify listener, so a chosen directory is revalidated.
				String directory = dirDialog.open();
				if (directory != null) {
					textGetParamLocation.setText(directory);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Not used
			}
		});
		return container;
	}

	/**
	 * Check if user input is valid
	 * 
	 * @return True if user input is valid and error message is null
	 */
	public boolean isValid() {
		// Must run first: both the button state and the return value read the message it sets.
		showErrorMessage();
		if (getErrorMessage() == null) {
			this.getButton(OK).setEnabled(true);
		} else {
			this.getButton(OK).setEnabled(false);
		}
		if (getErrorMessage() == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * button Action for OK, closes the dialog
	 */
	@Override
	protected void okPressed() {
		super.okPressed();
	}

	/**
	 * Display error message on screen in case of invalid data
	 */
	private void showErrorMessage() {
		String getParamLocation = this.textGetParamLocation.getText().trim();
		// Cleared first so a message from an earlier check does not survive a now-valid entry.
		setErrorMessage(null);
		if (getParamLocation.equals("")) {
			setErrorMessage("Set Get parameter location");
		} else {
			File direcFile = new File(getParamLocation);
			// Also fails when the path does not exist, not only when it names a file.
			if (!direcFile.isDirectory()) {
				setErrorMessage("Not a valid directory");
			}
		}
	}

	/**
	 * 
	 * @return Get Parameter data storage location
	 */
	public String getParamLocation() {
		return getParamLocation;
	}

}

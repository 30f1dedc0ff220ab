/*
 * Provides a modal dialog where the user enters or browses for a workspace directory and can
 * choose to remember it. Both values are kept in the user Preferences node for this class's
 * package. createDialogArea builds the widgets and fills them from the stored values, or from a
 * default folder under the user's home directory. browsePath rejects an obviously unusable choice,
 * and okPressed checks the path again, creating it if it is missing; only when every check passes
 * does it write both keys and close. The static getters read the same keys, so other code can get
 * the stored values without opening the dialog.
 */
package com.qualcomm.hexagon.ra.application.workspace;

import java.io.File;
import java.util.prefs.Preferences;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.ResourceManager;

public class WorkspaceSelectorDialog extends TitleAreaDialog {
	/**
	 * These keys are shared by okPressed, getWorkspaceStartValues and the static getters, so
	 * renaming one stops previously stored values from being found.
	 */
	private static final String KEY_WORKSPACE_PATH = "workspace_path";
	private static final String KEY_WORKSPACE_SAVE = "workspace_save";
	/**
	 * The field is static so the static getters can read it without a dialog instance; the stored
	 * values persist across runs for each OS user.
	 */
	private static Preferences pref = Preferences
			.userNodeForPackage(WorkspaceSelectorDialog.class);

	/**
	 * This field is assigned only in createDialogArea, so okPressed, browsePath and
	 * getWorkspaceStartValues depend on the dialog area having been created.
	 */
	private Text workspacePath;

	private Button btnRememberThisLocation;

	public WorkspaceSelectorDialog(Shell parentShell) {
		super(parentShell);
		setTitle("Select Workspace Location");
		setHelpAvailable(false);
	}

	@Override
	protected void okPressed() {
		// Perform some quick checks on the path to make sure the user is
		// setting a valid location for the workspace.

		String path = workspacePath.getText();
		File file = new File(path);

		// An empty path produces an error message.
		if (path.length() <= 0 || file == null) {
			MessageDialog.openError(getParentShell(),
					"No selected directory.",
					"No directory selected to be used as a workspace root.");
			return;
		}

		// An existing path must be a directory that is both writable and readable; a path that
		// exists but is neither a directory nor a file passes through and is accepted.
		if (file.exists()) {
			// Make sure the path given is a directory.
			if (file.isDirectory()) {
				if (!file.canWrite()) {
					MessageDialog
							.openError(getParentShell(),
									"Selected directory is not writable.",
									"This directory cannot be used as a workspace root, it is not writeable.");
					return;
				}
				if (!file.canRead()) {
					MessageDialog
							.openError(getParentShell(),
									"Selected directory is not readable.",
									"This directory cannot be used as a workspace root, it is not readable.");
					return;
				}
			} else if (file.isFile()) {
				MessageDialog.openError(getParentShell(),
						"Selected directory is a file.",
						"This directory cannot be used as a workspace root.");
				return;
			}
		} else {
			try {
				// mkdirs also creates missing parent directories; a false result, for example
				// under a read-only parent, keeps the dialog open.
				if (!file.mkdirs()) {
					MessageDialog.openError(getParentShell(),
							"Cannot create selected directory.",
							"This directory cannot be used as a workspace root.");
					return;
				}
			} catch (SecurityException e) {
				MessageDialog
						.openError(getParentShell(),
								"Cannot create selected directory.",
								"You do not have permission to create a workspace at this location. This directory cannot be used as a workspace root.");
				return;
			} catch (Exception e) {
				MessageDialog.openError(getParentShell(),
						"Cannot create selected directory.",
						"This directory cannot be used as a workspace root.");
				return;
			}
		}

		// Preferences are written only after every check has passed, so a rejected path is never
		// stored. The path is saved even when the checkbox is cleared; only the flag records that
		// choice.
		pref.putBoolean(KEY_WORKSPACE_SAVE,
				btnRememberThisLocation.getSelection());
		pref.put(KEY_WORKSPACE_PATH, workspacePath.getText());
		// This closes the dialog with the OK return code, which is what the handler compares
		// against CANCEL.
		super.okPressed();
	}

	private void getWorkspaceStartValues() {
		btnRememberThisLocation.setSelection(pref.getBoolean(KEY_WORKSPACE_SAVE, false));
		
		String prefPath = pref.get(KEY_WORKSPACE_PATH, "");

		// With no stored path, a default is built from the home directory; for example, "/home/a"
		// with separator "/" gives "/home/a/resourceanalyzer_data".
		if (prefPath == null || prefPath.equals("")) {
			StringBuffer buffer = new StringBuffer();
			String userDirectory = System.getProperty("user.home");

			if (userDirectory == null) {
				// Really unlikely that this will ever get called unless java is
				// not implemented properly.
				if (System.getProperty("os.name").toLowerCase().indexOf("win") >= 0) {
					// Windows machine
					userDirectory = "C:\\TEMP";
				} else {
					// Unix Machine (Linux, Solaris, Mac OS, etc...)
					userDirectory = "/tmp";
				}
			}

			buffer.append(userDirectory);
			buffer.append(System.getProperty("file.separator"));
			buffer.append("resourceanalyzer_data");

			prefPath = buffer.toString();
		}

		workspacePath.setText(prefPath);
	}

	private void browsePath() {
		DirectoryDialog directoryDialog = new DirectoryDialog(getParentShell());
		// The chooser opens at whatever path is currently in the text field.
		directoryDialog.setFilterPath(workspacePath.getText());
		directoryDialog.setText("Select Workspace Path");
		directoryDialog
				.setMessage("Select a directory to store workspace files in.");
		String directory = directoryDialog.open();
		// A null result means the chooser was cancelled, and the text field stays unchanged.
		if (directory != null) {
			File selected = new File(directory);

			// Make sure the path given is writable.
			if (selected.isDirectory() && !selected.canWrite()) {
				MessageDialog
						.openError(getParentShell(),
								"Selected directory is not writable.",
								"This directory cannot be used as a workspace root, it is not writeable");
			} else if (selected.isFile()) {
				MessageDialog.openError(getParentShell(),
						"Selected directory is a file.",
						"This directory cannot be used as a workspace root.");
			} else {
				// Set the path; it is verified again when OK is pressed.
				workspacePath.setText(directory);
			}
		}
	}

	/**
	 * Create contents of the dialog.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		setTitleImage(ResourceManager.getPluginImage(
				"com.qualcomm.hexagon.ra.application",
				"icons/app_master_64x64.png"));
		setMessage("Your workspace is where this application can save data needed to run. The Hexagon Resource Analyzer cannot run without a valid workspace location.");
		setTitle("Select Workspace");
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		// The grid has three columns: the label, text field and Browse button form the first row,
		// and the filler labels place the checkbox under the text field.
		GridLayout gl_container = new GridLayout(3, false);
		gl_container.marginTop = 20;
		gl_container.marginRight = 10;
		gl_container.marginLeft = 10;
		container.setLayout(gl_container);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label lblWorkspacePath = new Label(container, SWT.NONE);
		lblWorkspacePath.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER,
				false, false, 1, 1));
		lblWorkspacePath.setText("Workspace Path");

		workspacePath = new Text(container, SWT.BORDER);
		workspacePath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));

		Button btnBrowse = new Button(container, SWT.NONE);
		btnBrowse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				browsePath();
			}
		});
		btnBrowse.setText("Browse...");
		new Label(container, SWT.NONE);

		btnRememberThisLocation = new Button(container, SWT.CHECK);
		btnRememberThisLocation.setText("Remember this location");
		new Label(container, SWT.NONE);

		// This must run after the text field and checkbox exist, because it writes into both.
		getWorkspaceStartValues();
		return area;
	}

	/**
	 * Create contents of the button bar.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button, so pressing Enter also runs the checks in okPressed.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Return the initial size of the dialog.
	 */
	@Override
	protected Point getInitialSize() {
		return new Point(550, 300);
	}

	/**
	 * This returns "" when nothing has been saved; the home-directory default is applied only
	 * inside the dialog.
	 */
	public static String getWorkspaceLocation() {
		return pref.get(KEY_WORKSPACE_PATH, "");
	}

	/**
	 * This returns false when the flag has never been saved.
	 */
	public static Boolean isRememberLocation() {
		return pref.getBoolean(KEY_WORKSPACE_SAVE, false);
	}
}

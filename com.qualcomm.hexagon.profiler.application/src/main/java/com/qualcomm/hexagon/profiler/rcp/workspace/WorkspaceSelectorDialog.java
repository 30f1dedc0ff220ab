/*
 * Asks for a workspace root directory, checks it and stores the choice in per-user Java
 * preferences. createDialogArea builds the path field, the Browse button and the remember
 * checkbox, then fills them from preferences or from a default under the user's home. browsePath
 * can replace the field text after a directory picker. okPressed checks or creates the directory,
 * and only when it passes writes both preference keys before closing. The static getters read the
 * same preference node, so other code can get the saved location and flag without opening the
 * dialog.
 */
package com.qualcomm.hexagon.profiler.rcp.workspace;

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

public class WorkspaceSelectorDialog extends TitleAreaDialog 
{
	private static final String KEY_WORKSPACE_PATH = "workspace_path";
	private static final String KEY_WORKSPACE_SAVE = "workspace_save";
	
	/**
	 * Static, so every dialog instance and both static getters share one preferences node keyed by
	 * this class's package.
	 */
	private static Preferences pref = Preferences.userNodeForPackage(WorkspaceSelectorDialog.class);
	
	/**
	 * Both widgets are created in createDialogArea and are null until then, so okPressed,
	 * browsePath and getWorkspaceStartValues rely on the dialog area having been built first.
	 */
	private Text workspacePath;
	private Button btnRememberThisLocation;

	/**
	 * Create the dialog.
	 * @param parentShell
	 */
	public WorkspaceSelectorDialog(Shell parentShell) 
	{
		super(parentShell);
		setTitle("Select Workspace Location");
		setHelpAvailable(false);
	}

	/**
	 * Each rejection returns early and leaves the dialog open. An existing directory must be
	 * writable, readable and confirmed by the user, and a missing path is created before anything
	 * is saved.
	 */
	@Override
	protected void okPressed() 
	{
		
		String path = workspacePath.getText();
		File file = new File (path);
		
		if (path.length() <= 0 || file == null)
		{
			MessageDialog.openError(getParentShell(), "No selected directory.", "No directory selected to be used as a workspace root.");
			return;
		}
		else if (file.exists())
		{
			if (file.isDirectory())
			{
				if (!file.canWrite())
				{
					MessageDialog.openError(getParentShell(), "Selected directory is not writable.", "This directory cannot be used as a workspace root, it is not writeable.");
					return;
				}
				else if (!file.canRead())
				{
					MessageDialog.openError(getParentShell(), "Selected directory is not readable.", "This directory cannot be used as a workspace root, it is not readable.");
					return;
				}
				else
				{
                    // It exists, get confirmation that the user really wants to use this directory
					boolean use = MessageDialog.openConfirm(getParentShell(), "Selected directory already exists", "This directory already exists. Files will be written directly to this location and may conflict with other files you may already have there. Use this directory anyway?");
					// Declining keeps the dialog open so another path can be entered.
					if (!use)
						return;
				}
			}
			else if (file.isFile())
			{
				MessageDialog.openError(getParentShell(), "Selected directory is a file.", "This directory cannot be used as a workspace root.");
				return;
			}
		}
		else
		{
			try
			{
				// Missing parent directories are created too; a failed creation or a thrown
				// exception rejects the path here.
				if (!file.mkdirs())
				{
					MessageDialog.openError(getParentShell(), "Cannot create selected directory.", "This directory cannot be used as a workspace root.");
					return;
				}
			}
			catch (SecurityException ex)
			{
				MessageDialog.openError(getParentShell(), "Cannot create selected directory.", "You do not have permission to create a workspace at this location. This directory cannot be used as a workspace root.");						
				return;
			}
			catch (Exception ex)
			{
				MessageDialog.openError(getParentShell(), "Cannot create selected directory.", "This directory cannot be used as a workspace root.");						
				return;
			}
		}
		
		// Preferences are written only after every check above has passed. The field text is
		// stored as typed, not as an absolute path, so a relative entry stays relative.
		pref.putBoolean(KEY_WORKSPACE_SAVE, btnRememberThisLocation.getSelection());
		pref.put(KEY_WORKSPACE_PATH, workspacePath.getText());
		
		// The base implementation sets the OK return code and closes the dialog, and that code is
		// what SwitchWorkspaceHandler compares against CANCEL.
		super.okPressed();
	}
	
	/**
	 * Seeds the checkbox and the path from preferences. With no stored path, the default is
	 * user.home, then the file separator, then profiler_data; for example /home/user, / and
	 * profiler_data give /home/user/profiler_data.
	 */
	private void getWorkspaceStartValues()
	{
		// This is grabbing from user preferences if possible
		
		btnRememberThisLocation.setSelection(pref.getBoolean(KEY_WORKSPACE_SAVE, false));
		
		String prefPath = pref.get(KEY_WORKSPACE_PATH, "");
		if (prefPath == null || prefPath.equals("")) 
		{
			// No stored path, build a default location
			StringBuffer buf = new StringBuffer();
			String userDirectory = System.getProperty("user.home"); 
			// If user.home is unset, a temp folder is chosen by whether the lower-cased os.name
			// contains "win"; for example, "Windows" picks C:\TEMP.
			if (userDirectory == null)
			{
				if ( System.getProperty("os.name").toLowerCase().indexOf("win") >= 0 ){
					userDirectory = "C:\\TEMP";
				}
				else{
					userDirectory = "/tmp";
				}
			}
			buf.append(userDirectory);
			buf.append(System.getProperty("file.separator"));	
			buf.append("profiler_data");
			prefPath = buf.toString();
		}
		
	    workspacePath.setText(prefPath);
	}
	
	/**
	 * Opens a directory picker that starts at the current field text; a cancelled picker returns
	 * null and leaves the field unchanged. A chosen directory that is not writable, or a path that
	 * is a file, is reported and not copied into the field. A path that does not exist is accepted
	 * here and left for okPressed to create.
	 */
	private void browsePath()
	{
		DirectoryDialog dirDlg = new DirectoryDialog(this.getParentShell());
		
		dirDlg.setFilterPath(workspacePath.getText());
		dirDlg.setText("Select Workspace Path");
		dirDlg.setMessage("Select a directory to store workspace files in.");
		
		String res = dirDlg.open();
		
		if (res != null) {
			File file = new File(res);
			if (file.isDirectory() && !file.canWrite())
			{
				MessageDialog.openError(getParentShell(), "Selected directory is not writable.", "This directory cannot be used as a workspace root, it is not writeable");				
			}
			else if (file.isFile())
			{
				MessageDialog.openError(getParentShell(), "Selected directory is a file.", "This directory cannot be used as a workspace root.");
			}
			else
				workspacePath.setText(res);
		}
	}

	/**
	 * Create contents of the dialog.
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) 
	{
		setTitleImage(ResourceManager.getPluginImage("com.qualcomm.hexagon.profiler.application", "icons/app_master_64x64.png"));
		setMessage("Your workspace is where this application can save data needed to run. The Hexagon Profiler cannot run without a valid workspace location.");
		setTitle("Select Workspace");
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		// Three columns hold the label, the text field and Browse. The empty labels after Browse
		// and after the checkbox fill the spare cells, so the checkbox sits in the middle column
		// of the second row.
		GridLayout gl_container = new GridLayout(3, false);
		gl_container.marginTop = 20;
		gl_container.marginRight = 10;
		gl_container.marginLeft = 10;
		container.setLayout(gl_container);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Label lblWorkspacePath = new Label(container, SWT.NONE);
		lblWorkspacePath.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false, 1, 1));
		lblWorkspacePath.setText("Workspace Path");
		
		workspacePath = new Text(container, SWT.BORDER);
		workspacePath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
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
		
		// Runs last because it writes into workspacePath and btnRememberThisLocation, which are
		// created above.
		getWorkspaceStartValues();
		
		
		return area;
	}

	/**
	 * Create contents of the button bar.
	 * @param parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) 
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Return the initial size of the dialog.
	 */
	@Override
	protected Point getInitialSize() 
	{
		return new Point(550, 300);
	}
	
	/**
	 * Returns an empty string until a successful okPressed has stored a path.
	 */
	public static String getWorkspaceLocation()
	{
		return pref.get(KEY_WORKSPACE_PATH, "");
	}
	
	public static Boolean isRememberLocation()
	{
		return pref.getBoolean(KEY_WORKSPACE_SAVE, false);
	}
}

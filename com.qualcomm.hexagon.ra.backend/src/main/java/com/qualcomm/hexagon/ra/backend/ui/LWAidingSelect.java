/*
 * A wizard page that collects a list of aiding files and a root specification file path. In the
 * normal mode it shows a multi-select list with Select and Remove buttons whose handlers rebuild
 * fileList and push it back into the list widget; in reloading mode only the root-file row
 * appears. The root path lives in rootSpecPath, seeded from the constructor's default and kept in
 * step with the text field by a modify listener, which both typing and the Open File button go
 * through. The page is marked complete as soon as its controls exist, so a caller reads the
 * getters whatever the user entered.
 */
package com.qualcomm.hexagon.ra.backend.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

public class LWAidingSelect extends WizardPage {
	/**
	 * Null until files are chosen or set from outside; the getters hand out this array itself.
	 */
	private String[] fileList;
	private Button btnDeleteBtn;
	private String rootSpecPath;
	/**
	 * True hides the aiding-file controls and changes the title and description.
	 */
	private boolean reloading;
	private String defaultRootSpecPath;
	public String getRootSpecPath() {
		return rootSpecPath;
	}

	public String[] getFileList() {
		return fileList;
	}

	public void setFileList(String[] fileList) {
		this.fileList = fileList;
	}
	
	/**
	 * toArray fills the presized array, so fileList ends up holding exactly the list's entries in
	 * order.
	 */
	public void setFileListFromArray(ArrayList<String> inputList) {
		fileList = new String[inputList.size()];
		fileList = inputList.toArray(fileList);
	}

	/**
	 * Returns the same array as getFileList.
	 */
	public String[] getValueAidFiles() {
		return fileList;
	}

	
	/**
	 * Create the wizard.
	 */
	public LWAidingSelect(String defaultRootSpecPath) {
		this(false, defaultRootSpecPath);
	}
	public LWAidingSelect(boolean reloading, String defaultRootSpecPath) {
		super("wizardPage");
		String description = "";
		if (!reloading) {
			setTitle("Select Configuration Files");
			description = "Aiding files assist Resource Analayzer in properly analyzing functions not found in the source tree."
					+ " Aiding files may be added below. The root specification file lets you define a set of root functions that"
					+ " will be the focus of your stack usage analysis.";
		} else {
			setTitle("Select Root Specification File");
			description = "The root specification file lets you define a set of root functions that"
					+ " will be the focus of your stack usage analysis.";
		}

		setDescription(description);
		this.reloading = reloading;
		this.defaultRootSpecPath = defaultRootSpecPath;
		
	}

	/**
	 * Create contents of the wizard.
	 * @param parent
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);

		setControl(container);
		// Two equal columns: each row pairs a label with a filler, the list with the button
		// column, and the path text with its button.
		GridLayout gl_container = new GridLayout(2, true);
		gl_container.marginLeft = 25;
		gl_container.marginTop = 25;
		container.setLayout(gl_container);

		if (!reloading) {

			
			CLabel lblSelectAidingFiles = new CLabel(container, SWT.NONE);
			lblSelectAidingFiles.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
			lblSelectAidingFiles.setText("Select Aiding Files");
			
			// Filler for the second column of the label row.
			new Label(container, SWT.NONE);
			
			ListViewer listViewer = new ListViewer(container, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
			final List aidingList = listViewer.getList();
			aidingList.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Remove starts disabled and is enabled by a selection event while the list
					// has items.
					if (aidingList.getItems().length > 0)
						btnDeleteBtn.setEnabled(true);
					else
						btnDeleteBtn.setEnabled(false);
				}
			});
			GridData gd_aidingList = new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1);
			gd_aidingList.heightHint = 189;
			gd_aidingList.minimumHeight = 80;
			aidingList.setLayoutData(gd_aidingList);
			
			Composite btnMenu = new Composite(container, SWT.NONE);
			btnMenu.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true, 1, 1));
			FillLayout fl_btnMenu = new FillLayout(SWT.VERTICAL);
			fl_btnMenu.spacing = 10;
			btnMenu.setLayout(fl_btnMenu);
			
			Button btnChooseFile = new Button(btnMenu, SWT.NONE);
			btnChooseFile.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// getFileNames returns bare names relative to getFilterPath, so each full path
					// is rebuilt by joining the two with the platform separator; when no names
					// come back the length check below skips all changes.
					FileDialog fd = new FileDialog(container.getShell(), SWT.MULTI);
					fd.open();

					ArrayList<String> newList = new ArrayList<String>();
					String[] chosenList = fd.getFileNames();
					String filterPath = fd.getFilterPath();
					boolean allFilesValid = true;
					for (String fileName : chosenList) {
						String fullPath = filterPath + System.getProperty("file.separator") + fileName;
						File file = new File(fullPath);
						// isFile rejects directories and paths that do not exist.
						if (file.isFile()) {
							newList.add(fullPath);
						}
						else {
							allFilesValid = false;
						}
					}

					// check to make sure all of them are there
					if (chosenList.length != 0) {
						// One bad name rejects the whole batch and leaves the list as it was.
						if (!allFilesValid) {
							setErrorMessage("Invalid aiding files selected " + Arrays.toString(chosenList));
						}
						else {
							// keep the files already added, skipping ones chosen again
							if (fileList != null) {
								// New choices come first and earlier entries follow without
								// repeats, e.g. existing [a, b] plus chosen [b, c] gives [b, c,
								// a].
								for (String existingFile : fileList) {
									if (!newList.contains(existingFile)) {
										newList.add(existingFile);
									}
								}
							}
							
							// this way, we don't have to worry about duplicates
							setFileListFromArray(newList);
							aidingList.setItems(fileList);
						}
					}
				}
			});

			btnChooseFile.setText("Select Aiding Files");
			
			btnDeleteBtn = new Button(btnMenu, SWT.NONE);
			btnDeleteBtn.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) { 
					// Each selected string removes its first match, e.g. [a, b, c] with b selected
					// becomes [a, c].
					ArrayList<String> newList = new ArrayList<String>(Arrays.asList(fileList));
					for (String s : aidingList.getSelection()) {
						newList.remove(s);
					}
					setFileListFromArray(newList);
					aidingList.setItems(fileList);
				}
			});

			btnDeleteBtn.setText("Remove Aiding Files");
			btnDeleteBtn.setEnabled(false);
		}
		
		
		
		// The root-file row is built in both modes.
		createRootFileControl(container, defaultRootSpecPath);
		// Completion does not depend on any file having been chosen.
		setPageComplete(true);
	}

	
	private void createRootFileControl(final Composite container, String defaultPath) {
		// Root specification file label
		CLabel lblSelectRootSpecFile = new CLabel(container, SWT.NONE);
		lblSelectRootSpecFile.setText("Select Root Specification File:");
		lblSelectRootSpecFile.setBackground(new Color(container.getDisplay(), 240, 240, 240));
		new Label(container, SWT.NONE);

		
		// file select controls
		final Text textFileSource = new Text(container, SWT.BORDER);
		// rootSpecPath takes the default even when no file exists there, while the text field
		// shows the default only if it exists.
		this.rootSpecPath = defaultPath;
		if (defaultPath != null) {
			File tst = new File (defaultPath);
			if (tst.exists())
				textFileSource.setText(defaultPath);
		}
		textFileSource.setEditable(true);
		textFileSource.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textFileSource.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Every change to the field, typed or set in code, overwrites rootSpecPath,
				// including with an empty string.
				rootSpecPath = textFileSource.getText();
			}
		});

		// select button
		Button btnFindFile = new Button(container, SWT.NONE);
		btnFindFile.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog fd = new FileDialog(container.getShell(), SWT.NONE);
				fd.setText("Select Root File");
				// A cancelled or refused choice leaves rootSpecPath and the text field as they
				// were.
				String path = fd.open();
				if (path != null) {
					File file = new File(path);
					// Checks run in order: directory, then not a regular file, then unreadable;
					// each failure only sets an error message and leaves the path unchanged.
					if (file.isDirectory()) {
						setErrorMessage("The file you have chosen is a directory. Please select a valid Hexagon binary.");
					}
					else if (!file.isFile()) {
						setErrorMessage("The file you have chosen is not an accessible Hexagon binary. Please select a valid Hexagon binary.");
					}
					else if (!file.canRead()) {
						setErrorMessage("The file you have chosen is not readable. Please select a valid Hexagon binary or change read permissions.");
					}
					else {
						// Setting the text fires the modify listener, which stores the path.
						textFileSource.setText(path);
						setPageComplete(true);
					}
				}
			}
		});
		btnFindFile.setText("Open File");
		
	}
}

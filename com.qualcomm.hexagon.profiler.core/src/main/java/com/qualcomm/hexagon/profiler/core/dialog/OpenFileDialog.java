package com.qualcomm.hexagon.profiler.core.dialog;

import com.qualcomm.hexagon.profiler.core.ProfilerConfiguration;
import com.qualcomm.hexagon.profiler.core.Utils;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Dialog for the user to select the Hexagon Profiler Data file
 * and symbol file(s) to open.
 *
 */
public class OpenFileDialog extends Dialog implements ModifyListener {
	private Shell shell;
	private Image imageHexagon;
	private Text textQprofFile;
	private List listSymFiles;
	private Button btnRemove;
	private Button btnOk;
	private String qprofFile;
	private String[] symFiles = null;
	private String qprofDir;
	private String symDir;
	private boolean okPressed;

	/**
	 * Constructs an OpenFileDialog with given parent
	 * @param parent
	 */
	public OpenFileDialog(Shell parent) {
		// Application-modal blocks the other windows until this dialog closes.
		super(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		setText("Open Hexagon Profiler Data File");
		imageHexagon = SWTResourceManager.getImage(OpenFileDialog.class, "/icons/app_master_16x16.png");
	}

	private void createContents(final Shell shell) {
		// Get last opened qprof and sym files from the hexagon profiler plugin instance configuration
		ProfilerConfiguration config = ProfilerConfiguration.getInstance();
		// A stored configuration value overrides any value given through setQprofFile or
		// setSymFiles, because open calls this after the setters; the symbol list is taken only
		// when non-empty.
		if (config.getQprofDataFile() != null)
			qprofFile = config.getQprofDataFile();
		if (config.getSymFiles() != null && config.getSymFiles().length > 0)
			symFiles = config.getSymFiles();
		
		FormLayout fl = new FormLayout();
		fl.marginHeight = 5;
		fl.marginWidth = 5;
		shell.setLayout(fl);
		shell.setImage(imageHexagon);

		Group group = new Group(shell, SWT.SHADOW_IN);
		group.setText("Hexagon Profiler Data File");
		fl = new FormLayout();
		fl.marginHeight = 3;
		fl.marginWidth = 5;
		group.setLayout(fl);
		
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		group.setLayoutData(data);

		textQprofFile = new Text(group, SWT.BORDER);
		textQprofFile.addModifyListener(this);
		
		Button browse = new Button(group, SWT.PUSH);
		browse.setText("Browse...");

		data = new FormData();
		data.right = new FormAttachment(100, 0);
		browse.setLayoutData(data);

		browse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dlg = new FileDialog(shell, SWT.OPEN);
				String[] filterExt = {"*.out", "*.*"};
				dlg.setFilterExtensions(filterExt);
				dlg.setText("Select Profiler Data File to Open");
				// The initial location is chosen in priority order: known data file, an existing
				// path typed in the box, the last browse folder, the configured working directory,
				// then the JVM working directory.
				if (qprofFile != null)
					dlg.setFileName(qprofFile);
				else if (!textQprofFile.getText().equals("")) {
					File f = new File(textQprofFile.getText());
					if (f.exists())
						dlg.setFilterPath(f.getPath());
				}
				else if (qprofDir != null)
					dlg.setFilterPath(qprofDir);
				else if (config.getCurrentWorkingDirectory() != null)
					dlg.setFilterPath(config.getCurrentWorkingDirectory());
				else {
					String cwd = System.getProperty("user.dir");
					if (cwd != null)
						dlg.setFilterPath(cwd);
				}
				String fileName = dlg.open();
				if (fileName != null) {
					textQprofFile.setText(fileName);
					qprofDir = dlg.getFilterPath();
				}
			}
		});

		data = new FormData();
		data.left = new FormAttachment(0,0);
		data.right = new FormAttachment(browse, -3, SWT.DEFAULT);
		data.bottom = new FormAttachment(browse, -1, SWT.BOTTOM);
		data.top = new FormAttachment(browse, 1, SWT.TOP);
		textQprofFile.setLayoutData(data);

		Group symFilesGroup = new Group(shell, SWT.SHADOW_IN);
		symFilesGroup.setText("Symbol File(s)");
		fl = new FormLayout();
		fl.marginHeight = 3;
		fl.marginWidth = 5;
		symFilesGroup.setLayout(fl);
		
		listSymFiles = new List(symFilesGroup, SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.BORDER);
		
		Composite addRemoveComposite = new Composite(symFilesGroup, SWT.NONE);
		RowLayout rl = new RowLayout(SWT.VERTICAL);
		// With packing off, the column's buttons share one size.
		rl.pack = false;
		addRemoveComposite.setLayout(rl);
		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		addRemoveComposite.setLayoutData(data);

		Button add = new Button(addRemoveComposite, SWT.PUSH);
		add.setText("Add...");
		
		btnRemove = new Button(addRemoveComposite, SWT.PUSH);
		btnRemove.setText(" Remove ");
		btnRemove.setEnabled(false);
		
		add.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dlg = new FileDialog(shell, SWT.MULTI);
				dlg.setText("Select Symbol File");
				if (symDir != null)
					dlg.setFilterPath(symDir);
				else if (qprofDir != null)
					dlg.setFilterPath(qprofDir);
				else if (textQprofFile.getText() != null && textQprofFile.getText().length() > 0) {
					File f = new File(textQprofFile.getText());
					if (f.exists())
						dlg.setFilterPath(f.isDirectory() ? f.getPath() : f.getAbsoluteFile().getParent());
				}
				else {
					String cwd = System.getProperty("user.dir");
					if (cwd != null)
						dlg.setFilterPath(cwd);
				}
				String fileName = dlg.open();
				if (fileName != null) {
					symDir = dlg.getFilterPath();

					// This snapshot of existing items is enough for de-duplication because names
					// picked in one dialog call are already distinct.
					String[] symfiles = listSymFiles.getItems();
					String[] filenames = dlg.getFileNames();
					
					for (int i = 0; i < filenames.length; i++) {
						boolean doAdd = true;
						// Entries are full paths joined from the chosen folder and name, e.g.
						// "/data" and "a.elf" give "/data/a.elf"; duplicates are detected by exact
						// string match.
						String symname = dlg.getFilterPath() + File.separator + filenames[i];

						if (symfiles.length > 0) {
							for (int s = 0; s < symfiles.length; s++) {
								if (symfiles[s].equals(symname)) {
									doAdd = false;
									break;
								}
							}
						}

						if (doAdd)
							listSymFiles.add(symname);
					}
					btnRemove.setEnabled(listSymFiles.getItemCount() > 0);
				}
			}
		});

		btnRemove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Warn instead of doing nothing, so an empty selection is not silently ignored.
				if (listSymFiles.getSelectionCount() == 0) {
					MessageBox msgbox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
					msgbox.setText("Remove Symbol File");
					msgbox.setMessage("No symbol files are selected.\n" +
							  		  "Select symbol file(s) to remove, and then click 'Remove' button.");
					msgbox.open();
				}
				else {
					listSymFiles.remove(listSymFiles.getSelectionIndices());
				}
				// Remove stays enabled only while items remain to be removed.
				btnRemove.setEnabled(listSymFiles.getItemCount() > 0);
			}
		});

		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(addRemoveComposite, 0, SWT.DEFAULT);
		data.top = new FormAttachment(symFilesGroup, 0, SWT.DEFAULT);
		data.bottom = new FormAttachment(100, 0);
		listSymFiles.setLayoutData(data);

		Composite okCancelComposite = new Composite(shell, SWT.NONE);
		GridLayout gl = new GridLayout(2, true);
		okCancelComposite.setLayout(gl);
		
		data = new FormData();
		data.bottom = new FormAttachment(100, 0);
		data.right = new FormAttachment(100, -3);
		okCancelComposite.setLayoutData(data);

		btnOk = new Button(okCancelComposite, SWT.PUSH);
		btnOk.setText("OK");
		btnOk.setEnabled(false);
		btnOk.setLayoutData(new GridData(GridData.FILL_BOTH));
		btnOk.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				qprofFile = textQprofFile.getText();
				// An empty list gives an empty array rather than null, which lets callers tell "no
				// symbol files" apart from Cancel.
				symFiles = listSymFiles.getItems();
				okPressed = true;
				shell.close();
			}
		});
		// Enter activates OK only while it is enabled, i.e. while a data file path is present.
		shell.setDefaultButton(btnOk);
		
		Button cancel = new Button(okCancelComposite, SWT.PUSH);
		cancel.setText("    Cancel    ");
		cancel.setLayoutData(new GridData(GridData.FILL_BOTH));
		cancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Null for both fields is how callers recognise a cancelled dialog.
				qprofFile = null;
				symFiles = null;
				shell.close();
			}
		});

		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(group, 5, SWT.DEFAULT);
		data.bottom = new FormAttachment(okCancelComposite, -3, SWT.DEFAULT);
		symFilesGroup.setLayoutData(data);
	}

	@Override
	public void modifyText(ModifyEvent event) {
		// The listener is detached during the update so any text change made here cannot re-enter
		// this method.
		textQprofFile.removeModifyListener(this);
		String text = textQprofFile.getText().trim();
		// Whitespace-only text keeps OK disabled, although OK later stores the untrimmed text.
		btnOk.setEnabled(text.length() > 0);
		textQprofFile.addModifyListener(this);
	}

	/**
	 * Open the dialog
	 * @return The qprof data file or null if canceled
	 */
	public String open() {
		shell = new Shell(getParent(), getStyle());
		shell.setText(getText());
		createContents(shell);
		shell.pack();
		
		// Calculate initial window size and position, centered on the parent
		Rectangle rp = getParent().getBounds();
		Rectangle rs = shell.getBounds();
		// Enforce a minimum size of 700 by 350 after packing, then center on the parent; e.g. a
		// parent at x=100 with width 1200 and a 700-wide dialog gives x = 100 + 600 - 350 = 350.
		if (rs.width < 700)
			rs.width = 700;
		if (rs.height < 350)
			rs.height = 350;
		int x = rp.x + rp.width / 2 - rs.width / 2;
		int y = rp.y + rp.height / 2 - rs.height / 2;
		shell.setBounds(x, y, rs.width, rs.height);

		shell.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent event) {
				Utils.drawWindowResizeHandle(shell, event.gc);
			}
		});

		shell.open();
		// The minimum is the enlarged initial size, so the user cannot shrink the dialog below it.
		shell.setMinimumSize(rs.width, rs.height);

		Display display = getParent().getDisplay();
		
		// Restore initial content
		if (qprofFile != null)
			textQprofFile.setText(qprofFile);
		if (symFiles != null) {
			listSymFiles.removeAll();
			for (int i = 0; i < symFiles.length; i++) {
				listSymFiles.add(symFiles[i]);
			}
			// Remove is enabled whenever an array was supplied, even one with no entries.
			btnRemove.setEnabled(true);
		}
		
		okPressed = false;

		// Blocks until the shell is disposed; closing through the window frame skips both button
		// handlers, so it is treated like Cancel below.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}

		if (!okPressed) {
			qprofFile = null;
			symFiles = null;
		}
		else {
			// Save currently selected data file and symbol files to persist in the dialog the next time it opens
			ProfilerConfiguration config = ProfilerConfiguration.getInstance();
			config.setQprofDataFile(qprofFile);
			config.setSymFiles(symFiles);
		}

		return qprofFile;
	}

	/**
	 * Get the qprof data file
	 * @return The qprof data file, or null if canceled
	 */
	public String getQprofFile() {
		return qprofFile;
	}

	/**
	 * Set the qprof data file (e.g. used to set initial content when opening the dialog)
	 * @param trace_file qprof data file.
	 */
	public void setQprofFile(String trace_file) {
		qprofFile = trace_file;
	}

	/**
	 * Get an array of selected symbol files, null if dialog is canceled,
	 * or an empty array if the user did not select any symbol files
	 * @return Selected symbol files
	 */
	public String[] getSymFiles() {
		return symFiles;
	}

	/**
	 * Set the symbol files of the dialog (e.g. for restoring initial content when opening the dialog)
	 * @param sym_files An array of symbol files (full path names)
	 */
	public void setSymFiles(String[] sym_files) {
		symFiles = sym_files;
	}

	/**
	 * Get last directory used when opening qprof data file.
	 * @return Directory path or null if no file was browsed
	 */
	public String getQprofDir() {
		return qprofDir;
	}

	/**
	 * Set initial directory for qprof data file browser.
	 * @param dir Directory path
	 */
	public void setQprofDir(String dir) {
		qprofDir = dir;
	}

	/**
	 * Get last directory used when opening symbol file(s).
	 * This is used to set initial directory when user selects 'Add...' for symbol file browse dialog.
	 * @return Directory path or null if no symbol file was browsed
	 */
	public String getSymDir() {
		return symDir;
	}

	/**
	 * Set initial directory for symbol file browser.
	 * @param dir Directory path
	 */
	public void setSymDir(String dir) {
		symDir = dir;
	}
}

/*
 * Modal dialog that asks for one value, either typed or picked as a workspace folder or project.
 * Callers may call init to preset the value and toggle the Browse button, then open the dialog and
 * read getValue. init must come before open, because createDialogArea reads both fields only while
 * building the widgets. The browse chooser writes into the same text field the user types in, and
 * the modify listener copies that text into directory.
 */
package com.qualcomm.hexagon.ui.dialogs;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.navigator.ResourceComparator;

public class ValueDialog extends Dialog {
	private Text txtDirectory;
	/**
	 * This is set, trimmed, on each non-blank edit. Clearing the field keeps the last non-blank
	 * value, and Cancel does not undo edits, so callers should check what open returns before
	 * using getValue.
	 */
	private String directory;
	private boolean browse = true;

	public ValueDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(DialogMessages.ValueDialog_Add_Value);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		container.setLayout(new GridLayout(2, false));
		Label lblCommand = new Label(container, SWT.NONE);
		lblCommand.setText(DialogMessages.ValueDialog_Enter_Value);
		// The blank label fills the second column, so the text field and the Browse button share
		// the next row.
		new Label(container, SWT.NONE);
		txtDirectory = new Text(container, SWT.BORDER);
		txtDirectory.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		txtDirectory.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if ((txtDirectory.getText() != null)
						&& (txtDirectory.getText().trim().length() > 0)) {
					directory = txtDirectory.getText().trim();
				}
			}
		});
		if (browse) {
			Button btnBrowse = new Button(container, SWT.NONE);
			btnBrowse.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					String path = chooseFile();
					// chooseFile returns an empty string on cancel, and this check keeps the typed
					// text in that case.
					if (path != null && path.trim().length() > 0) {
						txtDirectory.setText(path);
					}
				}
			});
			btnBrowse.setText(DialogMessages.ValueDialog_Browse);
		}
		// setText fires the modify listener, which stores the value trimmed: init("  /tmp ", true)
		// leaves getValue as "/tmp".
		if (directory != null) {
			txtDirectory.setText(directory);
		}
		return container;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button, so pressing Enter in the text field closes the dialog with OK.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	public void init(String dir, boolean enableBrowseButton) {
		directory = dir;
		browse = enableBrowseButton;
	}

	@Override
	protected Point getInitialSize() {
		// The initial size is fixed at 450 by 300 pixels, whatever the content needs.
		return new Point(450, 300);
	}

	public String getValue() {
		return directory;
	}

	private String chooseFile() {
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(
				this.getShell(), new WorkbenchLabelProvider(),
				new WorkbenchContentProvider());
		// The tree starts at the workspace root and is sorted by resource name.
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
		dialog.setComparator(new ResourceComparator(ResourceComparator.NAME));
		dialog.setTitle(DialogMessages.ValueDialog_Choose_Directory_Title);
		dialog.setMessage(DialogMessages.ValueDialog_Choose_Directory_Message);
		dialog.addFilter(new ViewerFilter() {

			@Override
			public boolean select(Viewer viewer, Object parentElement,
					Object element) {
				// Show only containers and projects
				Class[] filteredResources = new Class[] { IContainer.class,
						IProject.class };
				for (Class<?> type : filteredResources) {
					// IProject is itself an IContainer, so every folder and project passes this
					// filter and plain files are hidden.
					if (type.isInstance(element)) {
						return true;
					}
				}
				return false;
			}

		});

		int open = dialog.open();
		if (open == Window.OK) {
			Object path = dialog.getFirstResult();
			if (path instanceof IContainer) {
				// Folders and projects resolve to their file-system location. Any other selection
				// falls back to the result's toString().
				return ((IContainer) path).getLocation().toPortableString();
			} else {
				return dialog.getFirstResult().toString();
			}
		}
		// This value is returned when the chooser closes without OK.
		return ""; //$NON-NLS-1$
	}
}

/*
 * Wizard page for choosing one binary file through a file dialog, with no typed input.
 * setDirectorySelect switches between two modes: after a directory choice the binary is optional
 * and the page is complete at once, otherwise the page is complete only after a readable regular
 * file is picked. getValuePath returns that file's path, or null until one is accepted.
 */
package com.qualcomm.hexagon.ra.backend.ui;

import java.io.File;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class LWELFSelect extends WizardPage {
	private Text textFileSource;
	private String path;

	/**
	 * True when the binary only refines a directory analysis; createControl reads it to set the
	 * starting completeness.
	 */
	boolean directorySelect = false;

	public LWELFSelect() {
		super("wizardPage");
		setDirectorySelect(false);
	}

	/**
	 * In the required mode completeness is left unchanged here, so callers set it themselves, as
	 * LWTypeSelect does from getValuePath.
	 */
	public void setDirectorySelect(boolean flag) {
		directorySelect = flag;

		if (directorySelect) {
			setTitle("Select Hexagon Binary (Optional)");
			setDescription("Resource Analyzer can use an optional binary to limit symbols found in the assembly tree to those found in the binary." +
			" Using this feature may give better results than using a source tree by itself.");
			setPageComplete(true);
		} else {
			setTitle("Select Hexagon Binary");
			setDescription("Please select a Hexagon binary for analysis.");
		}
	}

	public String getValuePath() {
		return path;
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);

		setControl(container);
		GridLayout gl_container = new GridLayout(2, true);
		gl_container.marginLeft = 25;
		gl_container.marginTop = 25;
		container.setLayout(gl_container);

		CLabel lblSelectHexagonBinary = new CLabel(container, SWT.NONE);
		lblSelectHexagonBinary.setText("Select Hexagon Binary Path:");
		// Disposed along with the label because Color holds a native resource.
		final Color lblBackground = new Color(container.getDisplay(),240, 240, 240);
		lblSelectHexagonBinary.setBackground(lblBackground);
		lblSelectHexagonBinary.addDisposeListener(ev -> lblBackground.dispose());

		new Label(container, SWT.NONE);

		textFileSource = new Text(container, SWT.BORDER);
		// Read-only so the path changes only through the dialog checks below.
		textFileSource.setEditable(false);
		textFileSource.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Button btnFindFile = new Button(container, SWT.NONE);
		btnFindFile.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog fd = new FileDialog(container.getShell(), SWT.NONE);
				fd.setText("Select Hexagon Binary");
				String selected  = fd.open();
				if (selected != null) {
					File file = new File(selected);
					// Checks run in order: a directory, then anything that is not a regular file,
					// then an unreadable file; each leaves path unchanged and shows an error.
					if (file.isDirectory()) {
						setErrorMessage("The file you have chosen is a directory. Please select a valid Hexagon binary.");
					} else if (!file.isFile()) {
						setErrorMessage("The file you have chosen is not an accessible Hexagon binary. Please select a valid Hexagon binary.");
					} else if (!file.canRead()) {
						setErrorMessage("The file you have chosen is not readable. Please select a valid Hexagon binary or change read permissions.");
					} else {
						path = selected;
						textFileSource.setText(path);
						setPageComplete(true);
					}
				}
			}
		});
		btnFindFile.setText("Open File");

		if (directorySelect == false) {
			setPageComplete(false);
		} else {
			setPageComplete(true);
		}
	}
}

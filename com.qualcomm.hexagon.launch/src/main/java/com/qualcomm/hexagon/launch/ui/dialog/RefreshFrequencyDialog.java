/*
 * Shows a JFace dialog with a read-only combo for choosing a refresh frequency. The choice is kept
 * in a string field that callers set before opening and read back afterwards. JFace runs
 * createDialogArea, which builds the combo and applies any preset value, before
 * createButtonsForButtonBar. That second method enables OK only when a non-blank value already
 * exists. The combo's listener then updates both the field and the OK button each time an item is
 * picked.
 */
package com.qualcomm.hexagon.launch.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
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

public class RefreshFrequencyDialog extends Dialog {

	private Button okButton;
	/**
	 * Holds the chosen item text. It is null until setRefresh is called or an item is picked, and
	 * each combo selection overwrites it.
	 */
	private String refresh;

	public RefreshFrequencyDialog(Shell parentShell, String parent) {
		super(parentShell);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Refresh frequency"); //$NON-NLS-1$
	}

	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		container.setLayout(new GridLayout(2, false));
		
		Label lblFrequencyInSeconds = new Label(container, SWT.NONE);
		lblFrequencyInSeconds.setText("Refresh frequency"); //$NON-NLS-1$
		
		final Combo combo = new Combo(container, SWT.READ_ONLY);
		combo.setItems(new String[] {"breakpoint hit", "1", "2", "3", "5", "10"}); //$NON-NLS-1$
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		combo.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				refresh = combo.getText();
				if (okButton != null) {
					// OK is enabled only for non-blank text. Every listed item is non-blank, so
					// any pick enables it.
					okButton.setEnabled(refresh != null && refresh.trim().length() > 0);
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		
		
		// On a read-only combo, setText only selects a matching item, so a preset value that is
		// not in the list leaves the combo blank.
		if (refresh != null) {
			combo.setText(refresh);
		}
		
		
		return container;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK and Cancel buttons by default
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		// Whether OK is enabled starts from the value set before opening and is updated when the
		// user picks an item.
		if(getRefresh() != null && getRefresh().trim().length() > 0){
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);	
		}
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}


	public String getRefresh() {
		return refresh;
	}

	public void setRefresh(String refresh) {
		this.refresh = refresh;
	}
}

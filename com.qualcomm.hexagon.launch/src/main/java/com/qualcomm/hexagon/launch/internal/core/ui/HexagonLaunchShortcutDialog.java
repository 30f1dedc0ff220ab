/*
 * Shows a title-area dialog that embeds an AttachDebuggerComposite for choosing a host and port,
 * and checks those fields while the user edits them. The composite's listener calls isValid on
 * every UI update. isValid clears the error message and then sets the first problem it finds: an
 * empty host, an empty port, or a port that is not a whole number from 1 to 65535. initializeFrom
 * and performApply hand a launch configuration straight to the composite, so they work only after
 * createDialogArea has built it. Validation reads the host and port fields through static fields
 * of AttachDebuggerComposite, not through the instance held here.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import com.qualcomm.hexagon.launch.LaunchMessages;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This class provides the dialog for selecting the target (host and port) to debug
 *
 */
public class HexagonLaunchShortcutDialog extends TitleAreaDialog{

	/**
	 * Null until createDialogArea runs, so initializeFrom and performApply must not be called
	 * before the dialog area exists.
	 */
	private AttachDebuggerComposite adb;
	public HexagonLaunchShortcutDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	public void create() {
		super.create();
		setTitle("Select Target");
		setMessage("Select the target application to debug");
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Select Target");
	}

	protected Control createDialogArea(Composite parent) {
		// The composite is built directly in the given parent, and that parent is what gets
		// returned as the dialog area.
		adb = new AttachDebuggerComposite(parent, 4);
		adb.addAttachComponentListener(new IAttachComponentListener() {
			
			@Override
			public void setErrorMessageTab(String msg) {
			}
			
			@Override
			public void handleUIUpdates() {
				// Only this callback does work; the other two ignore or return nothing, so errors
				// show only in this dialog's title area.
				isValid();
			}
			
			@Override
			public String getErrorMessageTab() {
				return null;
			}
		});
		return parent;
	}

	public void initializeFrom(ILaunchConfiguration config) {
		adb.initializeFrom(config);
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		adb.performApply(configuration);
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected void okPressed() {
		super.okPressed();
	}

	/**
	 * Returns true exactly when showErrorMessage left no message set.
	 */
	public boolean isValid() {
		showErrorMessage();
		if (getErrorMessage() == null) {
			return true;
		}
		return false;
	}

	/**
	 * Shows the error message on the page
	 */
	private void showErrorMessage() {
		// Clearing first makes an old error vanish once the fields are fixed; the chain below then
		// reports only the first failing check.
		setErrorMessage(null);

		// If either text field is disposed, no message is set, so isValid answers true.
		if (!(AttachDebuggerComposite.txthostaddress.isDisposed() || AttachDebuggerComposite.txtportaddress.isDisposed())) {
			if (AttachDebuggerComposite.txthostaddress == null
					|| AttachDebuggerComposite.txtportaddress == null)
				return;

			if (AttachDebuggerComposite.txthostaddress.getText().trim().length() == 0) {
				setErrorMessage(LaunchMessages.AttachCDebuggerTab_Specify_Host);
			} else if (AttachDebuggerComposite.txtportaddress.getText().trim().length() == 0) {
				setErrorMessage(LaunchMessages.AttachCDebuggerTab_Specify_Port);
			} else if (!checkPortNumber(AttachDebuggerComposite.txtportaddress
					.getText().trim())) {
				setErrorMessage(LaunchMessages.AttachCDebuggerTab_Port_Invalid);
			}
		}
	}

	
	/**
	 * Returns true if given port number is valid
	 * 
	 * @param portNo
	 *            port number as string
	 * @return true if port number valid else false
	 */
	private boolean checkPortNumber(String portNo) {
		// For example "8080" gives true, "0" and "70000" fall outside 1..65535 and give false, and
		// "abc" or "80.5" throw NumberFormatException and give false.
		try {
			int portNum = Integer.parseInt(portNo);
			if (portNum <= 0 || portNum > 65535) {
				return false;
			} else {
				return true;
			}
		} catch (NumberFormatException e) {
			return false;
		}
	}

}

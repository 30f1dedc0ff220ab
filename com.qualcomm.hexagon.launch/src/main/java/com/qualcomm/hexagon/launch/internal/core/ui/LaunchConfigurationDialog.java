package com.qualcomm.hexagon.launch.internal.core.ui;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog that shows a launch configuration wizard under the given title.
 */
public class LaunchConfigurationDialog extends WizardDialog {

	private final String title;

	public LaunchConfigurationDialog(Shell parentShell, LaunchConfigurationWizard wizard, String title) {
		super(parentShell, wizard);
		this.title = title;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
	}
}

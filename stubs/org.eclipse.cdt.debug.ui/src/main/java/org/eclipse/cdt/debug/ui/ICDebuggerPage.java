/*
 * Stand-in for CDT debug UI's org.eclipse.cdt.debug.ui.ICDebuggerPage: the launch settings page of one debugger.
 */
package org.eclipse.cdt.debug.ui;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public interface ICDebuggerPage {

	/** Writes the debugger's default attributes into a new launch configuration. */
	void setDefaults(ILaunchConfigurationWorkingCopy configuration);
}

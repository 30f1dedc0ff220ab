package com.qualcomm.hexagon.launch.internal.core.ui;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * Interface any debugger sub tab needs to implement
 */
public interface IDebuggerSubTab {

	/**
	 * Persist current state of tab rendered.
	 * 
	 * @param configuration
	 */
	void performApply(ILaunchConfigurationWorkingCopy configuration);

	/**
	 * Initialize the tab data from persisted launch configuration.
	 * 
	 * @param configuration
	 */
	void initializeFrom(ILaunchConfiguration configuration);

	/**
	 * Set default tab values.
	 * 
	 * @param configuration
	 */
	void setDefaults(ILaunchConfigurationWorkingCopy configuration);

	/**
	 * Returns true if the sub tab has an valid input i.e. input meets the
	 * parameter specific validation rules
	 * 
	 * @param launchConfig
	 * @return true or false
	 */
	boolean isValid(ILaunchConfiguration launchConfig);

	void addAttachComponentListener(IAttachComponentListener listener);
}

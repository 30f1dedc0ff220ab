/*
 * Defines the help context IDs for the launch configuration dialog's simulator, debugger and
 * profiler tabs; each ID is PLUGIN_PREFIX followed by a suffix for one tab.
 */
package com.qualcomm.hexagon.launch;

public interface ILaunchHelpContextId {

	public final static String PLUGIN_PREFIX = "org.qualcomm.hexagon.launch."; //$NON-NLS-1$
	
	// Help Context infos
	public final static String LAUNCH_CONFIGURATION_DIALOG_SIMULATOR_TAB = PLUGIN_PREFIX + "launch_configuration_dialog_simulator_tab"; //$NON-NLS-1$
	public final static String LAUNCH_CONFIGURATION_DIALOG_DEBBUGER_TAB = PLUGIN_PREFIX + "launch_configuration_dialog_debugger_tab"; //$NON-NLS-1$
	public final static String LAUNCH_CONFIGURATION_DIALOG_PROFILER_TAB = PLUGIN_PREFIX + "launch_configuration_dialog_profilerer_tab"; //$NON-NLS-1$
}

/*
 * Supplies a launch configuration tab group whose createTabs installs an empty tab array, so the
 * launch dialog shows no editing tabs for this type.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

/**
 * Launch configuration tab group that provides no tabs.
 */
public class PlaceHolderLaunchConfigurationTabGroup extends AbstractLaunchConfigurationTabGroup {

	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
	   setTabs(new ILaunchConfigurationTab[0]);		
	}

}

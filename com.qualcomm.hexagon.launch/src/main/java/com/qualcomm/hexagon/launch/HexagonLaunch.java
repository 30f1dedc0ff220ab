package com.qualcomm.hexagon.launch;

import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ISourceLocator;

/**
 * All behaviour comes from GdbLaunch; this type only forwards its constructor arguments unchanged.
 */
public class HexagonLaunch extends GdbLaunch 
{
	/**
	 * Creates a GDB launch for the given configuration.
	 * @param launchConfiguration the launch configuration
	 * @param mode the launch mode
	 * @param locator the source locator
	 */
	public HexagonLaunch(ILaunchConfiguration launchConfiguration, String mode,ISourceLocator locator)
	{
		super(launchConfiguration, mode,locator);
	}
}

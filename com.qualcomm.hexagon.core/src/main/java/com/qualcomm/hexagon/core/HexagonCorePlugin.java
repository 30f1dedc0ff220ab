package com.qualcomm.hexagon.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The Hexagon core plug-in: its state location holds the Mini-DM, AMDB and PerfMon files, and its
 * log receives the errors of the core classes.
 */
public class HexagonCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "com.qualcomm.hexagon.core"; //$NON-NLS-1$

	private static HexagonCorePlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static HexagonCorePlugin getDefault() {
		return plugin;
	}

	public static void log(Throwable e) {
		if (plugin != null)
			plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
		else
			e.printStackTrace();
	}
}

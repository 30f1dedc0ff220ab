/*
 * Holds the running plug-in in a static field between start and stop, so static callers such as
 * log can reach the bundle's log.
 */
package com.qualcomm.hexagon.discovery;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The Hexagon scanner-discovery plug-in: the discovery profiles of the GNU and LLVM tool chains.
 */
public class HexagonDiscoveryPlugin extends Plugin {

	public static final String PLUGIN_ID = "com.qualcomm.hexagon.discovery"; //$NON-NLS-1$

	private static HexagonDiscoveryPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start returns and cleared before super.stop, so getDefault gives
		// null outside that window.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static HexagonDiscoveryPlugin getDefault() {
		return plugin;
	}

	public static void log(Throwable e) {
		// Without a running plug-in the error is printed to standard error; String.valueOf turns a
		// null message into the text "null".
		if (plugin != null)
			plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
		else
			e.printStackTrace();
	}
}

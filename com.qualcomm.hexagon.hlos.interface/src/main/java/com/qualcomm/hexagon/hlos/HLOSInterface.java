/*
 * Keeps the started plug-in instance in a static field that start sets and stop clears. Errors go
 * to the plug-in log while it is started, and to standard error otherwise.
 */
package com.qualcomm.hexagon.hlos;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The plug-in that packages Hexagon shared objects with HLOS (Android) projects.
 */
public class HLOSInterface extends Plugin {

	public static final String PLUGIN_ID = "com.qualcomm.hexagon.hlos.interface"; //$NON-NLS-1$

	// The shared instance
	private static HLOSInterface plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set after super.start, so getDefault returns null before start and again after stop.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static HLOSInterface getDefault() {
		return plugin;
	}

	/**
	 * String.valueOf turns a null exception message into the text "null" for the status; without a
	 * started plug-in the stack trace is printed instead.
	 */
	public static void log(Throwable e) {
		if (plugin != null)
			plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
		else
			e.printStackTrace();
	}
}

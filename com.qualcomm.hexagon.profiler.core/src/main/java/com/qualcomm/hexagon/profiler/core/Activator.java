package com.qualcomm.hexagon.profiler.core;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.qualcomm.hexagon.profiler.core";

	/**
	 * The profiler's preferences (backend_exe) are kept under this node, the one
	 * QuerySession.getPath reads them from.
	 */
	public static final String PREFERENCES_QUALIFIER = "com.qualcomm.hexagon.profiler";

	// The shared instance
	private static Activator plugin;

	private IPreferenceStore preferenceStore;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	@Override
	public IPreferenceStore getPreferenceStore() {
		if (preferenceStore == null)
			preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, PREFERENCES_QUALIFIER);
		return preferenceStore;
	}
}

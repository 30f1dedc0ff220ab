/*
 * Stand-in for CDT managed build's plug-in class (org.eclipse.cdt.managedbuilder.core.ManagedBuilderCorePlugin).
 */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.runtime.Plugin;

/**
 * Each construction replaces the instance that getDefault returns.
 */
public class ManagedBuilderCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.managedbuilder.core"; //$NON-NLS-1$

	private static ManagedBuilderCorePlugin plugin;

	public ManagedBuilderCorePlugin() {
		plugin = this;
	}

	public static ManagedBuilderCorePlugin getDefault() {
		return plugin;
	}

	public static String getUniqueIdentifier() {
		return PLUGIN_ID;
	}
}

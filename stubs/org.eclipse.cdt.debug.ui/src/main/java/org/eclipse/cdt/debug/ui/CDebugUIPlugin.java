/*
 * Stand-in for CDT debug UI's plug-in class (org.eclipse.cdt.debug.ui.CDebugUIPlugin): the debugger pages
 * contributed to its extension point CDebuggerPage, in the plainest form
 * <debuggerPage debuggerID=".." class="(an ICDebuggerPage)"/>.
 */
package org.eclipse.cdt.debug.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class CDebugUIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.debug.ui"; //$NON-NLS-1$

	private static CDebugUIPlugin plugin;

	public CDebugUIPlugin() {
		plugin = this;
	}

	public static CDebugUIPlugin getDefault() {
		return plugin;
	}

	/** The page contributed for the debugger; without one, a page that adds no attributes. */
	public ICDebuggerPage getDebuggerPage(String debuggerID) throws CoreException {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID,
				"CDebuggerPage")) //$NON-NLS-1$
			if (debuggerID.equals(e.getAttribute("debuggerID"))) //$NON-NLS-1$
				return (ICDebuggerPage) e.createExecutableExtension("class"); //$NON-NLS-1$
		return configuration -> {
		};
	}
}

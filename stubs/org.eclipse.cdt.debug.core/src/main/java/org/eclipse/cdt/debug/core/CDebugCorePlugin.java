/*
 * Stand-in for CDT debug core's plug-in class (org.eclipse.cdt.debug.core.CDebugCorePlugin): the debuggers
 * contributed to its extension point CDebugger, in the plainest form
 * <debugger id=".." name=".." platform="linux|win32|*" modes="run,debug,…"/>.
 */
package org.eclipse.cdt.debug.core;

import java.util.Arrays;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;

public class CDebugCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.debug.core"; //$NON-NLS-1$

	private static CDebugCorePlugin plugin;

	public CDebugCorePlugin() {
		plugin = this;
	}

	public static CDebugCorePlugin getDefault() {
		return plugin;
	}

	public ICDebugConfiguration[] getActiveDebugConfigurations() {
		return Arrays.stream(Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID, "CDebugger")) //$NON-NLS-1$
				.map(Debugger::new).toArray(ICDebugConfiguration[]::new);
	}

	private static final class Debugger implements ICDebugConfiguration {

		private final IConfigurationElement element;

		Debugger(IConfigurationElement element) {
			this.element = element;
		}

		@Override
		public String getID() {
			return element.getAttribute("id"); //$NON-NLS-1$
		}

		@Override
		public String getName() {
			return element.getAttribute("name"); //$NON-NLS-1$
		}

		@Override
		public String getPlatform() {
			String platform = element.getAttribute("platform"); //$NON-NLS-1$
			return platform == null ? "*" : platform; //$NON-NLS-1$
		}

		@Override
		public boolean supportsMode(String mode) {
			String modes = element.getAttribute("modes"); //$NON-NLS-1$
			return modes != null && Arrays.asList(modes.split("\\s*,\\s*")).contains(mode); //$NON-NLS-1$
		}
	}
}

/*
 * Stand-in for CDT make core's plug-in class (org.eclipse.cdt.make.core.MakeCorePlugin): its ids.
 */
package org.eclipse.cdt.make.core;

import org.eclipse.core.runtime.Plugin;

public class MakeCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.make.core"; //$NON-NLS-1$
	/** The owner id of make projects. */
	public static final String MAKE_PROJECT_ID = PLUGIN_ID + ".make"; //$NON-NLS-1$
}

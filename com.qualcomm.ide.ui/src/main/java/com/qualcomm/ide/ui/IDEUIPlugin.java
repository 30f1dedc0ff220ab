package com.qualcomm.ide.ui;

import java.io.File;
import java.io.IOException;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The IDE UI plug-in. Its state location holds specs.c, the empty source the toolset is run on
 * to print its search paths and predefined macros.
 */
public class IDEUIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.qualcomm.ide.ui"; //$NON-NLS-1$

	private static IDEUIPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		File specs = getStateLocation().append("specs.c").toFile(); //$NON-NLS-1$
		try {
			specs.createNewFile();
		} catch (IOException e) {
			getLog().error(e.getMessage(), e);
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static IDEUIPlugin getDefault() {
		return plugin;
	}
}

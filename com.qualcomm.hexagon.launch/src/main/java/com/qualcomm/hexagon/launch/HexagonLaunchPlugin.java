package com.qualcomm.hexagon.launch;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The Hexagon launch plug-in: run, debug and profile of Hexagon programs.
 */
public class HexagonLaunchPlugin extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.qualcomm.hexagon.launch"; //$NON-NLS-1$

	// The shared instance
	private static HexagonLaunchPlugin plugin;

	private static BundleContext bundleContext;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		bundleContext = context;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		bundleContext = null;
		super.stop(context);
	}

	/**
	 * @return the default plug-in instance, null while the bundle is not started.
	 */
	public static HexagonLaunchPlugin getDefault() {
		return plugin;
	}

	/**
	 * @return the context of the started bundle.
	 */
	public static BundleContext getBundleContext() {
		return bundleContext;
	}

	/**
	 * @return the plug-in ID.
	 */
	public static String getId() {
		return PLUGIN_ID;
	}

	/**
	 * Reports the specified exception in the error log; a CoreException with its own status.
	 * Nothing is logged while the plug-in is not started.
	 *
	 * @param e   The thrown exception.
	 */
	public static void log(Throwable e) {
		if (plugin == null) {
			return;
		}
		IStatus status = e instanceof CoreException ? ((CoreException) e).getStatus()
				: new Status(IStatus.ERROR, getId(), String.valueOf(e.getMessage()), e);
		plugin.getLog().log(status);
	}

	/**
	 * Returns the generic shell. Prefer the active window, but
	 * fall back to the first workbench window if none.
	 *
	 * @return the eclipse shell, or null with no workbench window open.
	 */
	public static Shell getShell() {
		IWorkbenchWindow window = getDefault().getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			return window.getShell();
		}
		IWorkbenchWindow windows[] = getDefault().getWorkbench().getWorkbenchWindows();
		if (windows == null || windows.length == 0) {
			return null;
		}
		return windows[0].getShell();
	}
}

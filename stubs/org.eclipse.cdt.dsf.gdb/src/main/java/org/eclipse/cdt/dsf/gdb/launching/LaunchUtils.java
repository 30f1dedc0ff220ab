/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.gdb.launching.LaunchUtils: reads GDB launch settings.
 */
package org.eclipse.cdt.dsf.gdb.launching;

import java.io.File;

import org.eclipse.cdt.dsf.gdb.IGDBLaunchConfigurationConstants;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.ILaunchConfiguration;

public class LaunchUtils {
	/** CDT's launch attribute naming the configuration's project. */
	private static final String ATTR_PROJECT_NAME = "org.eclipse.cdt.launch.PROJECT_ATTR"; //$NON-NLS-1$

	public static boolean getIsNonStopMode(ILaunchConfiguration config) {
		try {
			return config.getAttribute(IGDBLaunchConfigurationConstants.ATTR_NON_STOP, false);
		} catch (CoreException e) {
			return false;
		}
	}

	/**
	 * A path of a launch setting: an absolute one as it is, a relative one within the location of the
	 * configuration's project ("" is the project's location). Null for "" without a project.
	 */
	public static File resolvePath(ILaunchConfiguration config, String path) throws CoreException {
		if (new File(path).isAbsolute()) {
			return new File(path);
		}
		String name = config.getAttribute(ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
		IProject project = name.isEmpty() ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		IPath location = project != null ? project.getLocation() : null;
		if (location != null) {
			return location.append(path).toFile();
		}
		return path.isEmpty() ? null : new File(path);
	}

	/** Compares dotted version numbers by their numbers ("7.12" is after "7.4"). */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\."); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(number(x, i), number(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0; //$NON-NLS-1$ //$NON-NLS-2$
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

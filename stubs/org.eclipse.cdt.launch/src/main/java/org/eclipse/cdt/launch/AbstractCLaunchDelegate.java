/*
 * Stand-in for CDT launch's org.eclipse.cdt.launch.AbstractCLaunchDelegate: the base of C/C++ launch delegates.
 * It builds the launch's project before launching, and gives the working directory and process label.
 */
package org.eclipse.cdt.launch;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;

public abstract class AbstractCLaunchDelegate extends LaunchConfigurationDelegate {

	protected abstract String getPluginID();

	/** The project the launch names (ATTR_PROJECT_NAME), or null. */
	protected IProject getProject(ILaunchConfiguration config) throws CoreException {
		String name = config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
		return name.isEmpty() ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/** Only the launch's own project is built before the launch (the platform builds it). */
	@Override
	protected IProject[] getBuildOrder(ILaunchConfiguration config, String mode) throws CoreException {
		IProject project = getProject(config);
		return project != null && project.exists() ? new IProject[] { project } : null;
	}

	/** The working directory the launch sets (variables resolved), else the project's location, else null. */
	protected File getWorkingDirectory(ILaunchConfiguration config) throws CoreException {
		String dir = config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY, (String) null);
		if (dir != null && !dir.isEmpty())
			return new File(VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(dir));
		IProject project = getProject(config);
		return project != null && project.getLocation() != null ? project.getLocation().toFile() : null;
	}

	/** The label of a launched process: its command and the time it started. */
	protected String renderProcessLabel(String commandLine) {
		return commandLine + " (" + DateFormat.getDateTimeInstance().format(new Date()) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}

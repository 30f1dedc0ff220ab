package com.qualcomm.hexagon.launch.internal.core.ui;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;
import com.qualcomm.hexagon.launch.LaunchUtils;
import com.qualcomm.ide.core.IDECoreUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * Attach shortcut. After the superclass picks a binary and configuration, it opens a wizard, fills
 * in shared library directories, and saves the result as a remote TCP gdb launch with adb port
 * forwarding.
 */
public class HexagonAttachLaunchShortcut extends AbstractHexagonAttachLaunchShortcut {

	/**
	 * Returns an array of Hexagon attach launch configuration objects.
	 * 
	 * @return an array of launch configuration objects
	 */
	@Override
	protected ILaunchConfiguration[] getHexLaunchConfigurationsForHexagon() {
		try {
			final ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
			return DebugPlugin.getDefault()
				.getLaunchManager()
				.getLaunchConfigurations(
					manager.getLaunchConfigurationType(
						"com.qualcomm.hexagon.launch.attachLaunchType")); //$NON-NLS-1$
		} catch (final CoreException e) {
			HexagonLaunchPlugin.log(e);
		}
		// Callers get null when the configurations cannot be read.
		return null;
	}

	@Override
	protected ILaunchConfigurationType getHexLaunchConfigurationType() {
		return DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(
			"com.qualcomm.hexagon.launch.attachLaunchType"); //$NON-NLS-1$
	}

	@Override
	protected ILaunchConfiguration ChooseBinaryAndLaunchConfig(final Object[] selections,
																final String mode,
																final IProgressMonitor monitor) {
		ILaunchConfiguration newLaunchConfig = null;

		newLaunchConfig = super.ChooseBinaryAndLaunchConfig(selections, mode, monitor);

		// Must be read after the superclass call, which collects the binaries.
		final List<IBinary> binariesFound = super.getBinariesFound();

		/*
		 * this method might have created a Launch Configuration that we now need to open the launch configuration
		 * wizard on, to allow user to adjust the newly created configuration before "run" or "debug" it.
		 */
		if (newLaunchConfig != null) {
			try {
				final int openMode = ILaunchConfigurationDialogModes.SHARED_LIBRARY_FIELD | ILaunchConfigurationDialogModes.TARGET_FIELD;
				String windowTitle = ""; //$NON-NLS-1$

				// Example: "debug" becomes "Debug". A null or empty mode leaves the title empty.
				if ((mode != null) && (mode.length() > 0)) {
					// Making first letter upper case
					windowTitle = mode.substring(0, 1).toUpperCase() + mode.substring(1);
				}

				final LaunchConfigurationWizard processWizard = new LaunchConfigurationWizard(
					newLaunchConfig,
					openMode,
					windowTitle);
				final LaunchConfigurationDialog processDialog = new LaunchConfigurationDialog(
					Display.getDefault().getActiveShell(),
					processWizard,
					windowTitle);

				processWizard.setBinariesFound(binariesFound);

				/* getting the shared library entry for the newly created configuration */
				final List<String> soLibDirectoriesList = newLaunchConfig.getAttribute(
					"org.eclipse.cdt.dsf.gdb.SOLIB_PATH", //$NON-NLS-1$
					new ArrayList<String>());

				// Yields "" when the project has no .so build configuration, and the empty check
				// below then skips it.
				final String sharedLibraryPath = getSharedLibraryPath(newLaunchConfig).trim();

				if ((sharedLibraryPath != null) && !sharedLibraryPath.trim().equals("") //$NON-NLS-1$
								&& !soLibDirectoriesList.contains(sharedLibraryPath)) {
					soLibDirectoriesList.add(sharedLibraryPath);
				}

				// Only debug mode adds the Elite platform/media directory.
				if (mode.equals("debug")) { //$NON-NLS-1$
					// get platform/media path and add it to soLibDirectories
					final String platformMediaPath = getPlatformMediaPath(LaunchUtils.getProject(newLaunchConfig));
					if ((platformMediaPath != null) && !platformMediaPath.equals("")) { //$NON-NLS-1$
						boolean platformMediaPathAlreadyPresent = false;

						for (String libDirectory : soLibDirectoriesList) {
							// Entries are normalised to forward slashes before the substring test.
							// Any entry containing the path counts as present, for example
							// ".../platform/media/lib".
							libDirectory = libDirectory.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
							if (libDirectory.contains(platformMediaPath)) {
								platformMediaPathAlreadyPresent = true;
								break;
							}
						}
						if (!platformMediaPathAlreadyPresent) {
							soLibDirectoriesList.add(platformMediaPath);
						}
					}
				}

				processWizard.setSharedLibraries(soLibDirectoriesList.toArray(new String[soLibDirectoriesList.size()]));

				// Cancelling the dialog, or getting no configuration back, returns null and saves
				// nothing.
				if (processDialog.open() == Window.OK) {
					final ILaunchConfiguration config = processWizard.getLaunchConfiguration();
					if (config != null) {
						final ILaunchConfigurationWorkingCopy configCopy = config.getWorkingCopy();

						configCopy.setAttribute(
							"org.eclipse.cdt.launch.DEBUGGER_START_MODE", //$NON-NLS-1$
							"remote"); //$NON-NLS-1$
						configCopy.setAttribute(
							"org.eclipse.cdt.dsf.gdb.REMOTE_TCP", //$NON-NLS-1$
							true);

						final String startModeCheck = configCopy.getAttribute(
							"org.eclipse.cdt.launch.DEBUGGER_START_MODE", //$NON-NLS-1$
							"run"); //$NON-NLS-1$
						// Forwards the local gdb port (default 9000) to the device debug port
						// (default 50000), as in "adb forward tcp:9000 tcp:50000".
						if (startModeCheck.equals("remote")) { //$NON-NLS-1$
							// forward the gdbserver port to the device's debug port
							IDECoreUtils.runCommand(
								new Path("adb"), //$NON-NLS-1$
								new String[] {
									"forward", //$NON-NLS-1$
									"tcp:" + configCopy.getAttribute("org.eclipse.cdt.dsf.gdb.PORT", "9000"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
									"tcp:" + configCopy.getAttribute("com.qualcomm.hexagon.launch.DEBUG_PORT", "50000").toString() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								},
								new Path("./")); //$NON-NLS-1$
						}
						// AUTO_SOLIB defaults to true and is written back, so the saved
						// configuration holds it explicitly.
						final boolean loadLibAutomatically = configCopy.getAttribute("org.eclipse.cdt.dsf.gdb.AUTO_SOLIB", true); //$NON-NLS-1$
						configCopy.setAttribute("org.eclipse.cdt.dsf.gdb.AUTO_SOLIB", loadLibAutomatically); //$NON-NLS-1$
						return newLaunchConfig = configCopy.doSave();
					} 	else {
					return null;
					}
				}
				return null;
			} catch (final CoreException e) {
				HexagonLaunchPlugin.log(e);
			} catch (final com.qualcomm.ide.core.exceptions.CoreException e) {
				HexagonLaunchPlugin.log(e);
			}
		}

		return newLaunchConfig;
	}

	/**
	 * Returns the platform/media path of an Elite project, or null if not applicable.
	 */
	private String getPlatformMediaPath(final IProject project)
		throws com.qualcomm.ide.core.exceptions.CoreException {
		// Returns null unless the project exists, is open and has the Elite nature.
		if (project != null && project.exists() && project.isAccessible() && Elite.isValidNature(project)) {
			final String projectPath = project.getLocation().toPortableString();
			if ((projectPath != null) && !projectPath.trim().equals("")) { //$NON-NLS-1$
				// Example: "/ws/proj" gives "/ws/proj/platform/media". Backslashes are normalised
				// to match the comparison in the debug branch.
				return (projectPath + "/platform/media").replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		return null;
	}

	/**
	 * Returns the output directory of the project's shared library build configuration, or an empty string.
	 */
	private String getSharedLibraryPath(final ILaunchConfiguration newLaunchConfig)
		throws CoreException {
		/* traversing ManagedProject to get the so build config details */
		final String projectName = newLaunchConfig.getAttribute(
			"org.eclipse.cdt.launch.PROJECT_ATTR", //$NON-NLS-1$
			""); //$NON-NLS-1$
		final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		// A null result means the project is not a managed build, so "" is returned.
		final IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if (buildInfo != null) {
			final IConfiguration[] configs = buildInfo.getManagedProject().getConfigurations();
			final ArrayList<IConfiguration> validConfigs = new ArrayList<IConfiguration>();

			for (final IConfiguration config : configs) {
				// Configurations whose id contains ".so." count as shared library builds.
				if (config.getId().contains(".so.")) { //$NON-NLS-1$
					validConfigs.add(config);
				}
			}

			if (validConfigs.size() > 0) {
				final IConfiguration defaultConfiguration = buildInfo.getDefaultConfiguration();

				// The default configuration is preferred when it is a .so build, otherwise the
				// first one found. Example: "/ws/proj" plus "/" plus the configuration name.
				if (validConfigs.contains(defaultConfiguration)) {
					return project.getLocation().toPortableString() + "/" + defaultConfiguration.getName(); //$NON-NLS-1$
				} else {
					return project.getLocation().toPortableString() + "/" + validConfigs.get(0).getName(); //$NON-NLS-1$
				}
			} else {
				return ""; //$NON-NLS-1$
			}
		} else {
			return ""; //$NON-NLS-1$
		}

	}

}

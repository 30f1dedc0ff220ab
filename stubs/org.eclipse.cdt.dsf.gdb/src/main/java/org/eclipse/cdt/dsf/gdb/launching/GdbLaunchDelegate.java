/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.gdb.launching.GdbLaunchDelegate: launches a GDB debug
 * session: reads the debugger's version ("<DEBUG_NAME> --version"), picks the service factory for it, runs
 * the services launch sequence on the session's executor (which starts the debugger), adds the debugger
 * to the launch and completes the control's initialization (program, target, run). A failure or a
 * cancellation ends the launch.
 */
package org.eclipse.cdt.dsf.gdb.launching;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.IGDBLaunchConfigurationConstants;
import org.eclipse.cdt.dsf.gdb.service.GdbDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IPersistableSourceLocator;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;

public class GdbLaunchDelegate extends LaunchConfigurationDelegate {
	private static final String PLUGIN_ID = "org.eclipse.cdt.dsf.gdb"; //$NON-NLS-1$
	private GdbLaunch fLaunch;

	@Override
	public ILaunch getLaunch(ILaunchConfiguration configuration, String mode) throws CoreException {
		GdbLaunch launch = new GdbLaunch(configuration, mode, null);
		launch.initialize();
		launch.setSourceLocator(getSourceLocator(configuration, launch.getSession()));
		return launch;
	}

	@Override
	public void launch(ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		IProgressMonitor pm = monitor != null ? monitor : new NullProgressMonitor();
		pm.beginTask("Launching debugger session", 10); //$NON-NLS-1$
		fLaunch = (GdbLaunch) launch;
		try {
			launchDebugSession(config, launch, pm);
		} finally {
			pm.done();
		}
	}

	protected void launchDebugSession(ILaunchConfiguration config, ILaunch l, IProgressMonitor monitor) throws CoreException {
		final GdbLaunch launch = (GdbLaunch) l;
		if (monitor.isCanceled()) {
			cleanupLaunch();
			return;
		}
		monitor.subTask("Debugger services"); //$NON-NLS-1$
		String version;
		try {
			version = getGDBVersion(config);
		} catch (CoreException e) {
			cleanupLaunch();
			throw e;
		}
		launch.setServiceFactory(newServiceFactory(config, version));
		if (!runToEnd(new ServicesLaunchSequence(launch.getSession(), launch, new SubProgressMonitor(monitor, 4)), launch)) {
			return;
		}
		launch.initializeControl();
		launch.addCLIProcess(config.getAttribute(IGDBLaunchConfigurationConstants.ATTR_DEBUG_NAME, "gdb")); //$NON-NLS-1$
		final IGDBControl control = new DsfServicesTracker(null, launch.getSession().getId()).getService(IGDBControl.class);
		runToEnd(new Query<Object>() {
			@Override
			protected void execute(DataRequestMonitor<Object> rm) {
				control.completeInitialization(rm);
			}
		}, launch);
	}

	/** Runs the query on the session's executor and waits for it; false when it was cancelled. */
	private boolean runToEnd(Query<Object> query, GdbLaunch launch) throws DebugException {
		launch.getSession().getExecutor().execute(query);
		boolean succeeded = false;
		try {
			query.get();
			succeeded = true;
			return true;
		} catch (CancellationException e) {
			return false;
		} catch (InterruptedException e) {
			throw new DebugException(new Status(IStatus.ERROR, PLUGIN_ID, "Interrupted while launching the debugger", e)); //$NON-NLS-1$
		} catch (ExecutionException e) {
			throw new DebugException(e.getCause() instanceof CoreException ? ((CoreException) e.getCause()).getStatus()
					: new Status(IStatus.ERROR, PLUGIN_ID, "Launching the debugger failed", e.getCause())); //$NON-NLS-1$
		} finally {
			if (!succeeded) {
				cleanupLaunch();
			}
		}
	}

	/** The version printed by "<debugger> --version", e.g. "13.1". */
	protected String getGDBVersion(ILaunchConfiguration config) throws CoreException {
		String gdb = config.getAttribute(IGDBLaunchConfigurationConstants.ATTR_DEBUG_NAME, "gdb"); //$NON-NLS-1$
		String line = null;
		try {
			Process process = new ProcessBuilder(gdb, "--version").redirectErrorStream(true).start(); //$NON-NLS-1$
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				line = reader.readLine();
			}
			process.destroy();
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "Could not run the debugger " + gdb + ": " + e.getMessage(), e)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Matcher version = Pattern.compile("\\d+(\\.\\d+)+").matcher(line != null ? line : ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (!version.find()) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "No version in the answer of " + gdb + " --version: " + line)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return version.group();
	}

	protected IDsfDebugServicesFactory newServiceFactory(ILaunchConfiguration config, String version) {
		return newServiceFactory(version);
	}

	protected IDsfDebugServicesFactory newServiceFactory(String version) {
		return new GdbDebugServicesFactory(version);
	}

	/** GDB runs in non-stop mode from version 7.0 on. */
	protected boolean isNonStopSupportedInGdbVersion(String version) {
		return LaunchUtils.compareVersions(version, "7.0") >= 0; //$NON-NLS-1$
	}

	/** The source locator the configuration names (platform source lookup), or null when it names none. */
	protected ISourceLocator getSourceLocator(ILaunchConfiguration config, DsfSession session) throws CoreException {
		String id = config.getAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_ID, (String) null);
		if (id == null) {
			return null;
		}
		IPersistableSourceLocator locator = DebugPlugin.getDefault().getLaunchManager().newSourceLocator(id);
		String memento = config.getAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO, (String) null);
		if (memento == null) {
			locator.initializeDefaults(config);
		} else {
			locator.initializeFromMemento(memento);
		}
		return locator;
	}

	/** Ends the current launch after a failure or cancellation: its debugger, its session, its entry. */
	protected void cleanupLaunch() {
		if (fLaunch == null) {
			return;
		}
		try {
			fLaunch.terminate();
		} catch (DebugException e) {
			DebugPlugin.log(e);
		}
		fLaunch.shutdownSession();
		DebugPlugin.getDefault().getLaunchManager().removeLaunch(fLaunch);
	}
}

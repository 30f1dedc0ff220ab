/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.gdb.service.GDBBackend: starts the debugger program of the
 * launch ("<DEBUG_NAME> --interpreter mi2 --nx [-x <GDB_INIT>]", in the working directory or the project)
 * and counts as started once the debugger shows its first "(gdb)" prompt on getMIInputStream(). Its
 * streams are the command control's MI channel; shutdown ends the process.
 */
package org.eclipse.cdt.dsf.gdb.service;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.gdb.IGDBLaunchConfigurationConstants;
import org.eclipse.cdt.dsf.gdb.launching.LaunchUtils;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;

public class GDBBackend extends AbstractDsfService {
	private static final String PLUGIN_ID = "org.eclipse.cdt.dsf.gdb"; //$NON-NLS-1$
	private static final String ATTR_WORKING_DIRECTORY = "org.eclipse.cdt.launch.WORKING_DIRECTORY"; //$NON-NLS-1$

	private final ILaunchConfiguration fConfig;
	private Process fProcess;

	public GDBBackend(DsfSession session, ILaunchConfiguration launchConfiguration) {
		super(session);
		fConfig = launchConfiguration;
	}

	@Override
	public void initialize(final RequestMonitor rm) {
		List<String> commandLine = new ArrayList<String>();
		try {
			commandLine.add(fConfig.getAttribute(IGDBLaunchConfigurationConstants.ATTR_DEBUG_NAME, "gdb")); //$NON-NLS-1$
			commandLine.add("--interpreter"); //$NON-NLS-1$
			commandLine.add("mi2"); //$NON-NLS-1$
			commandLine.add("--nx"); //$NON-NLS-1$
			String gdbInit = fConfig.getAttribute(IGDBLaunchConfigurationConstants.ATTR_GDB_INIT, ""); //$NON-NLS-1$
			if (!gdbInit.isEmpty() && LaunchUtils.resolvePath(fConfig, gdbInit).isFile()) {
				commandLine.add("-x"); //$NON-NLS-1$
				commandLine.add(LaunchUtils.resolvePath(fConfig, gdbInit).getPath());
			}
			File directory = LaunchUtils.resolvePath(fConfig, fConfig.getAttribute(ATTR_WORKING_DIRECTORY, "")); //$NON-NLS-1$
			fProcess = new ProcessBuilder(commandLine).directory(directory != null && directory.isDirectory() ? directory : null).start();
		} catch (IOException | CoreException e) {
			rm.setStatus(new Status(IStatus.ERROR, PLUGIN_ID, "Could not start the debugger " + commandLine + ": " + e.getMessage(), e)); //$NON-NLS-1$ //$NON-NLS-2$
			rm.done();
			return;
		}
		Thread starter = new Thread(() -> {
			final boolean prompted = waitForPrompt(getMIInputStream());
			getExecutor().execute(() -> {
				if (prompted) {
					started(rm);
				} else {
					fProcess.destroy();
					rm.setStatus(new Status(IStatus.ERROR, PLUGIN_ID, "The debugger " + commandLine + " ended before its first prompt")); //$NON-NLS-1$ //$NON-NLS-2$
					rm.done();
				}
			});
		}, "GDB start " + getSession().getId()); //$NON-NLS-1$
		starter.setDaemon(true);
		starter.start();
	}

	private void started(RequestMonitor rm) {
		super.initialize(rm);
	}

	/** Reads byte by byte (leaving the rest to the command control) until a "(gdb)" line or the end. */
	private static boolean waitForPrompt(InputStream in) {
		StringBuilder line = new StringBuilder();
		try {
			for (int c; (c = in.read()) != -1;) {
				if (c != '\n') {
					line.append((char) c);
				} else if (line.toString().trim().equals("(gdb)")) { //$NON-NLS-1$
					return true;
				} else {
					line.setLength(0);
				}
			}
		} catch (IOException e) {
			return false;
		}
		return line.toString().trim().equals("(gdb)"); //$NON-NLS-1$
	}

	@Override
	public void shutdown(RequestMonitor rm) {
		if (fProcess != null) {
			fProcess.toHandle().destroy(); // its streams end as the process does, for the command control reading them
		}
		super.shutdown(rm);
	}

	public Process getProcess() {
		return fProcess;
	}

	public InputStream getMIInputStream() {
		return fProcess.getInputStream();
	}

	public OutputStream getMIOutputStream() {
		return fProcess.getOutputStream();
	}

	public InputStream getMIErrorStream() {
		return fProcess.getErrorStream();
	}
}

package com.qualcomm.hexagon.crashsim.utils;

import com.qualcomm.hexagon.crashsim.HexagonCrashSim;
import com.qualcomm.hexagon.internal.core.Hexagon;
import com.qualcomm.hexagon.internal.core.NewHexagonProjectManager;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.template.processes.ProcessHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.ConsoleOutputStream;
import org.eclipse.cdt.core.resources.IConsole;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.IIntroManager;
import org.eclipse.ui.intro.IIntroPart;

public class HexagonCrashSimUtils {
	/**
	 * Level codes for writeToConsole: 0 selects the output stream, 1 the info stream, 2 the error
	 * stream.
	 */
	private static int MESSAGE = 0;
	private static int INFO = 1;
	private static int ERROR = 2;

	/**
	 * Helper method to generate a project name from the ELF name and appending
	 * a count to it if it already exists.
	 * 
	 * @param elf
	 * @return
	 */
	public static String getProjectName(String elf) {
		File f = new File(elf);
		String baseName = f.getName();
		String projectName = baseName;
		int index = 0;
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		boolean finish = false;
		while (!finish) {
			IProject project = root.getProject(projectName);
			if (project == null || !project.exists()) {
				// We did not find a project with this name, we are done
				finish = true;
				break;
			}

			// Only the file name of the ELF is used. For "/x/app.elf", if app.elf and app.elf_1
			// exist, this returns app.elf_2.
			index++;

			projectName = baseName + "_" + index;
		}
		return projectName;
	}

	/**
	 * Closes the welcome intro screen, if it is open.
	 * 
	 * @throws Exception
	 */
	public static void closeIntro() throws Exception {
		final IIntroManager introManager = PlatformUI.getWorkbench().getIntroManager();
		final IIntroPart intro = introManager.getIntro();
		if (intro != null) {
			// Closing is posted to the UI thread, so the intro may still be open when this
			// returns.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					introManager.closeIntro(intro);
				}
			});
		}
	}

	public static IProject createNewHexProject(final String projectName, final String elf, final String toolsPath,
			boolean isLLDB) throws CoreException, com.qualcomm.ide.core.exceptions.CoreException {

		NewHexagonProjectManager nwpm = new NewHexagonProjectManager() {
			@Override
			public void preProjectCreation() {
			}

			// Tools and SDK roots are stored without a trailing separator and in portable form,
			// with '/' separators.
			@Override
			public void postProjectCreation(IProject hexBinPrj) {
				try {
					/* Set the Hexagon Tools Location */
					if (toolsPath != null) {

						IDECorePlugin.setProperty("Hexagon", hexBinPrj, "HEXAGON_TOOLS_ROOT", new Path(
								toolsPath).removeTrailingSeparator().toPortableString());
					} else {
						// A null tools path stores an empty string, so the property is always set.
						IDECorePlugin.setProperty("Hexagon", hexBinPrj, "HEXAGON_TOOLS_ROOT", "");
					}
					/* Set the Hexagon SDK Location */
					if (Hexagon.getSDKRoot() != null) {

						IDECorePlugin.setProperty("Hexagon", hexBinPrj, "HEXAGON_SDK_ROOT", new Path(
								Hexagon.getSDKRoot()).removeTrailingSeparator().toPortableString());
					}
				} catch (com.qualcomm.ide.core.exceptions.CoreException e) {
					// Errors here are shown in a dialog and not rethrown, so project creation
					// carries on.
					HexagonCrashSimUtils.displayError(e);
				}

			}

			@Override
			public void postConfigCreation(IProject project) {
			}
		};

		/*
		 * Create a new Hexagon project.
		 */
		IProject p = null;
		// The two branches differ only in the toolchain id, which selects the GDB or LLVM
		// toolchain.
		if (!isLLDB) {
			p = nwpm.createHexagonProj(projectName, "true", "com.qualcomm.hexagon.build.core.buildArtefactType.exe",
					true, new NullProgressMonitor(), true, new ArrayList<String>(Arrays
							.asList(new String[] { "qdsp6.managedbuild.toolchain.q6.exe.debug" })));
		} else {
			p = nwpm.createHexagonProj(projectName, "true", "com.qualcomm.hexagon.build.core.buildArtefactType.exe",
					true, new NullProgressMonitor(), true, new ArrayList<String>(Arrays
							.asList(new String[] { "com.qualcomm.hexagon.llvm.toolchain.q6.exe.debug" })));
		}
		/*
		 * Add Hexagon Nature
		 */
		Hexagon.addNature(p, new NullProgressMonitor());

		if (toolsPath != null) {
			Hexagon.setToolsPath(p, toolsPath, false);
		}

		/*
		 * Create a links to the ELF
		 */
		File f = new File(elf); // the location of the library
		// The link sits at the project root and is named after the ELF file, so two ELFs with the
		// same name would share it.
		String destination = f.getName(); // the destination for the link to the
											// library

		IFile file = p.getFile(destination);
		if (!file.getParent().exists()) {
			// intermediate folders do not exists so we see if the
			// underlying file path has folders
			// or not. If it does have folders then we must create them
			// since you cannot in EFS create
			// a folder and everything leading up the folder. You must
			// create each segment of the path one at a time.
			// create intermediate folders so that the complete path to
			// the file exists
			ProcessHelper.makeDirectories(p, p.getFolder(file.getParent().getProjectRelativePath()));

		}
		// create the link, replacing any existing one and allowing the
		// underlying file system resource to be missing
		file.createLink(new Path(elf), IResource.BACKGROUND_REFRESH | IResource.ALLOW_MISSING_LOCAL, null);
		// Depth 1 refreshes the linked file and its direct members only.
		file.refreshLocal(IResource.DEPTH_ONE, null);

		/* Refresh project in the workspace */
		p.refreshLocal(IResource.DEPTH_INFINITE, null); // We perform refresh to
									// show binaries in
									// Navigator view

		return p;

	}

	/**
	 * The attach debug session can be launched by using the attach debug
	 * configuration with corresponding settings. Each debug session is launched
	 * with a separate debug configuration. So we need to create a new attach
	 * debug configuration and launch it.
	 * 
	 * @param projectName
	 * @param elf
	 * @param portNumber
	 * @param isLLDB
	 * @throws com.qualcomm.ide.core.exceptions.CoreException
	 * @throws CoreException
	 */
	public static void launchHexagonAttachDebugSession(String projectName, String elf, String portNumber,
			boolean isLLDB) throws com.qualcomm.ide.core.exceptions.CoreException, CoreException {

		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = manager.getLaunchConfigurationType("com.qualcomm.hexagon.launch.attachLaunchType");
		// A null container keeps the configuration in workspace metadata. Each call adds another
		// configuration named after the project.
		ILaunchConfigurationWorkingCopy wc = type.newInstance(null, projectName);

		wc.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", elf);
		wc.setAttribute("org.eclipse.cdt.launch.ATTR_BUILD_BEFORE_LAUNCH_ATTR", 2);
		wc.setAttribute("org.eclipse.cdt.launch.WORKING_DIRECTORY", (String) null);

		wc.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", projectName);
		wc.setAttribute("org.eclipse.cdt.launch.DEBUGGER_START_MODE", "run"); //$NON-NLS-1$

		// The same debugger name is used for the command, the display name and the debugger id.
		if (isLLDB) {
			wc.setAttribute("defaultGdbCommand",
					HexagonCrashSimConstants.HEXAGON_LLDB_DEBUGGER_NAME); //$NON-NLS-1$
			wc.setAttribute("org.eclipse.cdt.dsf.gdb.DEBUG_NAME",
					HexagonCrashSimConstants.HEXAGON_LLDB_DEBUGGER_NAME); //$NON-NLS-1$
			wc.setAttribute("org.eclipse.cdt.launch.DEBUGGER_ID",
					HexagonCrashSimConstants.HEXAGON_LLDB_DEBUGGER_NAME); //$NON-NLS-1$
		} else {
			wc.setAttribute("defaultGdbCommand",
					HexagonCrashSimConstants.HEXAGON_GDB_DEBUGGER_NAME); //$NON-NLS-1$
			wc.setAttribute("org.eclipse.cdt.dsf.gdb.DEBUG_NAME",
					HexagonCrashSimConstants.HEXAGON_GDB_DEBUGGER_NAME); //$NON-NLS-1$
			wc.setAttribute("org.eclipse.cdt.launch.DEBUGGER_ID",
					HexagonCrashSimConstants.HEXAGON_GDB_DEBUGGER_NAME); //$NON-NLS-1$
		}
		wc.setAttribute("org.eclipse.cdt.launch.DEBUGGER_STOP_AT_MAIN", false);
		wc.setAttribute("org.eclipse.cdt.launch.DEBUGGER_STOP_AT_MAIN_SYMBOL", "main"); //$NON-NLS-1$
		wc.setAttribute("org.eclipse.cdt.dsf.gdb.SOLIB_PATH", new ArrayList<String>(0));
		wc.setAttribute("org.eclipse.cdt.launch.DEBUGGER_START_MODE", "remote"); //$NON-NLS-1$
		wc.setAttribute("org.eclipse.cdt.dsf.gdb.REMOTE_TCP", true);
		// Start mode was set to "remote" just above, so the port is always stored.
		if (wc.getAttribute("org.eclipse.cdt.launch.DEBUGGER_START_MODE", "run").equals("remote")) {
			wc.setAttribute("org.eclipse.cdt.dsf.gdb.PORT", portNumber);
		}
		// The debugger connects over TCP to the given port on this machine.
		wc.setAttribute("org.eclipse.cdt.dsf.gdb.HOST", "localhost");
		wc.setAttribute("org.eclipse.cdt.dsf.gdb.AUTO_SOLIB", true);
		wc.setAttribute("com.qualcomm.hexagon.gdb.launch.debuggerTab.DEFAULTS_SET", true);

		final ILaunchConfiguration configuration = wc.doSave();

		// The launch is posted to the UI thread, so this method returns before the session starts.
		Display.getDefault().asyncExec(new Runnable() {

			public void run() {
				DebugUITools.launch(configuration, "debug");
			}
		});

	}

	/**
	 * This methods returns the crash_sim command that must be executed. It uses
	 * all the arguments passed to it from the command-line and prefixes it with
	 * the specified location of the crash_sim executable. If the location is
	 * not specified then it will assume that crash_sim.exe is in the current
	 * PATH and launch it from there.
	 * 
	 * @param args
	 * @param crashSimLocation
	 * @return
	 */
	public static String[] getCrashSimCommand(String[] args, String crashSimLocation) {

		String crashSimCommand = HexagonCrashSimConstants.CRASH_SIM_EXECUTABLE;
		if (crashSimLocation != null) {
			crashSimCommand = crashSimLocation;
		}
		// There is one slot more than args for the executable. A null argument leaves null in its
		// slot, e.g. {"-a", null} gives {exe, "-a", null}.
		String command[] = new String[args.length + 1];
		command[0] = crashSimCommand;
		for (int i = 0; i < args.length; i++) {
			if (args[i] != null) {
				command[i + 1] = args[i];
			}
		}
		return command;
	}

	/**
	 * Helper method to display an error dialog for an exception.
	 * 
	 * @param e
	 */
	public static void displayError(final Exception e) {
		// The dialog is posted to the UI thread, so this can be called from worker threads. The
		// dialog text is the exception message, which may be null.
		Display.getDefault().asyncExec(new Runnable() {

			public void run() {
				ErrorDialog.openError(Display.getDefault().getActiveShell(),
						HexagonCrashSimUtilsMessages.HexagonCrashSimUtils_ERROR, e.getMessage(), new Status(
								IStatus.ERROR, "com.qualcomm.hexagon.crashsim", e.getMessage(), e));
			}
		});

	}

	/**
	 * Method that starts two thread to consume the output and error streams
	 * from the process and write them to the C/C++ build console.
	 * 
	 * @param process
	 * @param project
	 */
	public static void writeProcessOutputToConsole(final Process process, final IProject project) {

		// Get Build Console
		final IConsole console = getConsole(project, HexagonCrashSimUtilsMessages.HexagonCrashSimUtils_CRASH_SIM_CONSOLE
				+ "(" + project.getName() + ")");

		// Both pipes are drained on their own threads so the process does not stall on a full
		// buffer. The threads are not joined, so this returns at once.
		Thread outputThread = new Thread(new Runnable() {
			public void run() {
				BufferedReader output = null;
				String line = null;

				try {
					output = new BufferedReader(new InputStreamReader(process.getInputStream()));
					while ((line = output.readLine()) != null) {
						// readLine strips the terminator, so stdout lines get "\n" back and go to
						// the info stream.
						writeToConsole(project, line + "\n", console, HexagonCrashSimUtils.INFO);
					}
				} catch (IOException e) {
					HexagonCrashSim.log(e);
				} finally {
					try {
						if (output != null) {
							output.close();
						}
					} catch (IOException e) {
						HexagonCrashSim.log(e);
					}
				}
			}

		});
		Thread errorThread = new Thread(new Runnable() {

			public void run() {
				BufferedReader error = null;
				String line = null;

				try {
					error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
					while ((line = error.readLine()) != null) {
						writeToConsole(project, line + "\n", console, HexagonCrashSimUtils.ERROR);
					}
				} catch (IOException e) {
					HexagonCrashSim.log(e);
				} finally {
					try {
						if (error != null) {
							error.close();
						}
					} catch (IOException e) {
						HexagonCrashSim.log(e);
					}
				}
			}

		});
		outputThread.start();
		errorThread.start();
	}

	/**
	 * Method that returns C/C++ build console.
	 * 
	 * @param project
	 * @param consoleName
	 * @return
	 */
	public static IConsole getConsole(IProject project, String consoleName) {

		IConsole console;

		// The console is looked up by name, and the name includes the project, so each project
		// gets its own console.
		console = CCorePlugin.getDefault().getBuildConsole("com.qualcomm.hexagon.crashsim",
				consoleName, null);

		// Starting the console binds its output to this project.
		console.start(project);

		return console;
	}

	/**
	 * Method to write a message onto C/C++ console.
	 * 
	 * @param project
	 * @param message
	 * @param console
	 * @param level
	 * @return
	 */
	public static boolean writeToConsole(IProject project, String message, IConsole console, int level) {

		ConsoleOutputStream stream = null;

		try {
			// first, ensure that the console is available
			if (console == null) {
				// not able to write to the console
				return false;
			}

			if (level == MESSAGE) {
				stream = console.getOutputStream();
			} else if (level == HexagonCrashSimUtils.INFO) {
				stream = console.getInfoStream();
			} else if (level == HexagonCrashSimUtils.ERROR) {
				stream = console.getErrorStream();
			}

			// Any level other than 0, 1 or 2 leaves stream null, so nothing is written.
			if (stream == null) {
				return false;
			}

			// And output the message to the console
			stream.write(message.getBytes());
			// The message was encoded in the platform default charset. Flushing makes it show up
			// at once.
			stream.flush();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public static int findFreePort() throws IOException {
		ServerSocket socket = null;
		int port = -1;
		try {
			// Port 0 makes the system choose any free port. Closing the socket afterwards releases
			// the port for the caller to use.
			socket = new ServerSocket(0);
			port = socket.getLocalPort();
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
		if (port == -1) {
			throw new IOException("Unable to find free socket to use");
		}

		return port;
	}
}

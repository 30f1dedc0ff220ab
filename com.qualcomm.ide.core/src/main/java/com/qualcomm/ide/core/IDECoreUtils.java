package com.qualcomm.ide.core;

import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.resources.IConsole;
import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.util.NLS;

/**
 * Helpers of the IDE core: running external commands, file operations and the read-only project
 * file check.
 */
public class IDECoreUtils {

	/**
	 * Runs the command in the working directory and waits for it, writing its output and errors to
	 * the console's streams. env holds "NAME=value" entries that replace the inherited environment;
	 * null keeps it. Cancelling the monitor kills the command. Throws when the command cannot start,
	 * is cancelled or exits with a code other than 0.
	 */
	public static void runCommand(IProject project, IPath command, String[] args, String[] env, IPath workingDir,
			IProgressMonitor monitor, IConsole console) throws CoreException {
		try {
			OutputStream out = console.getOutputStream();
			out.write((commandLine(command, args) + "\n").getBytes()); //$NON-NLS-1$
			int exit = run(command, args, env, workingDir, monitor, out, console.getErrorStream());
			if (exit != 0)
				throw new CoreException(NLS.bind(CoreMessages.Command_Failed, commandLine(command, args), exit));
		} catch (org.eclipse.core.runtime.CoreException | IOException e) {
			throw new CoreException(e.getMessage());
		}
	}

	/**
	 * As above, into the CDT console. buildConsole marks the command as the project's build: the console is
	 * started for the project first; otherwise the output is added to what the console shows.
	 */
	public static void runCommand(IProject project, IPath command, String[] args, String[] env, IPath workingDir,
			IProgressMonitor monitor, boolean buildConsole) throws CoreException {
		IConsole console = CCorePlugin.getDefault().getConsole();
		if (buildConsole)
			console.start(project);
		runCommand(project, command, args, env, workingDir, monitor, console);
	}

	/**
	 * Runs the command with the inherited environment and waits for it. Throws only when the command
	 * cannot start: its callers go on whatever its exit code and judge by what it left (the elf
	 * signer's file) or need nothing from it (an adb forward, for which the simulator target has no
	 * device).
	 */
	public static void runCommand(IPath command, String[] args, IPath workingDir) throws CoreException {
		run(command, args, null, workingDir, null, OutputStream.nullOutputStream(), OutputStream.nullOutputStream());
	}

	/** Runs the command and gives its exit code. */
	private static int run(IPath command, String[] args, String[] env, IPath workingDir, IProgressMonitor monitor,
			OutputStream out, OutputStream err) throws CoreException {
		List<String> cmd = new ArrayList<String>();
		cmd.add(command.toOSString());
		for (String arg : args)
			cmd.add(arg);
		String line = commandLine(command, args);
		ProcessBuilder pb = new ProcessBuilder(cmd);
		if (workingDir != null)
			pb.directory(workingDir.toFile());
		if (env != null) {
			Map<String, String> environment = pb.environment();
			environment.clear();
			for (String entry : env) {
				int eq = entry.indexOf('=');
				if (eq > 0)
					environment.put(entry.substring(0, eq), entry.substring(eq + 1));
			}
		}
		try {
			Process p = pb.start();
			p.getOutputStream().close();
			Thread outPump = pump(p.getInputStream(), out);
			Thread errPump = pump(p.getErrorStream(), err);
			while (!p.waitFor(100, TimeUnit.MILLISECONDS)) {
				if (monitor != null && monitor.isCanceled()) {
					p.destroyForcibly();
					throw new CoreException(NLS.bind(CoreMessages.Command_Cancelled, line));
				}
			}
			outPump.join();
			errPump.join();
			return p.exitValue();
		} catch (IOException | InterruptedException e) {
			throw new CoreException(NLS.bind(CoreMessages.Command_Not_Started, line, e.getMessage()));
		}
	}

	private static Thread pump(final InputStream in, final OutputStream out) {
		Thread t = new Thread(() -> {
			byte[] buffer = new byte[4096];
			try {
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
				out.flush();
			} catch (IOException e) {
				IDECorePlugin.log(e);
			}
		});
		t.start();
		return t;
	}

	private static String commandLine(IPath command, String[] args) {
		return command.toOSString() + (args.length > 0 ? " " + String.join(" ", args) : ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The value of the first option of the project's default configuration (tool chain, then tools) whose id
	 * matches the regular expression id (case ignored): a list's entries, or the one value of another kind.
	 * Null when no option matches.
	 */
	public static String[] getOptionValue(IProject project, String id) throws BuildException, ProcessFailureException {
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
		IConfiguration config = info == null ? null : info.getDefaultConfiguration();
		if (config == null)
			return null;
		for (IHoldsOptions holder : holders(config)) {
			for (IOption option : holder.getOptions()) {
				if (option.getBaseId().toLowerCase().matches(id.toLowerCase())) {
					Object value = option.getValue();
					return value instanceof List ? ((List<?>) value).toArray(new String[0])
							: new String[] { String.valueOf(value) };
				}
			}
		}
		return null;
	}

	/**
	 * Sets the options whose id matches the regular expression id (case ignored) in every configuration of the
	 * project, and saves the project's build settings. A boolean option takes value[0] as true or false, an
	 * enumerated one the value named value[0] (or of that id). A string option gets value[0] added after a
	 * space, or taken out when remove is true; a list option gets the values added, or value[0] taken out (with
	 * startsWith, every entry starting with it). path is not used.
	 */
	public static void setOptionValue(IProject project, String id, String[] value, String path, boolean remove,
			boolean startsWith) throws BuildException, ProcessFailureException {
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
		if (info == null)
			throw new ProcessFailureException(NLS.bind(CoreMessages.No_Managed_Build, project.getName()));
		for (IConfiguration config : info.getManagedProject().getConfigurations()) {
			for (IHoldsOptions holder : holders(config)) {
				for (IOption option : holder.getOptions()) {
					if (option.getBaseId().toLowerCase().matches(id.toLowerCase()))
						setOption(config, holder, option, value, remove, startsWith);
				}
			}
		}
		ManagedBuildManager.saveBuildInfo(project, true);
	}

	private static void setOption(IConfiguration config, IHoldsOptions holder, IOption option, String[] value,
			boolean remove, boolean startsWith) throws BuildException {
		switch (option.getBasicValueType()) {
		case IOption.BOOLEAN:
			ManagedBuildManager.setOption(config, holder, option, Boolean.parseBoolean(value[0]));
			break;
		case IOption.ENUMERATED:
			String enumId = option.getEnumeratedId(value[0]);
			ManagedBuildManager.setOption(config, holder, option, enumId != null ? enumId : value[0]);
			break;
		case IOption.STRING:
			String existing = option.getStringValue();
			if (remove)
				existing = existing.contains(value[0] + " ") ? existing.replace(value[0] + " ", "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						: existing.replace(value[0], ""); //$NON-NLS-1$
			else if (!existing.contains(value[0]))
				existing = existing.length() == 0 ? value[0] : existing + " " + value[0]; //$NON-NLS-1$
			ManagedBuildManager.setOption(config, holder, option, existing);
			break;
		default:
			@SuppressWarnings("unchecked")
			List<String> list = (List<String>) option.getValue();
			if (remove)
				list.removeIf(v -> startsWith ? v.startsWith(value[0]) : v.equals(value[0]));
			else
				for (String v : value)
					if (!list.contains(v))
						list.add(v);
			ManagedBuildManager.setOption(config, holder, option, list.toArray(new String[list.size()]));
		}
	}

	/** The tool chain and the tools of the configuration. */
	private static List<IHoldsOptions> holders(IConfiguration config) {
		List<IHoldsOptions> holders = new ArrayList<IHoldsOptions>();
		holders.add(config.getToolChain());
		holders.addAll(Arrays.<ITool> asList(config.getTools()));
		return holders;
	}

	public static void copyFileTo(String from, String to) throws FileNotFoundException, IOException {
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			in.transferTo(out);
		}
	}

	/** Deletes the folder with everything in it. */
	public static void deleteFolder(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files)
				deleteFolder(f);
		}
		folder.delete();
	}

	/** The name of the host system's folder in the SDK's tool folders, or null for another system. */
	public static String getOSName() {
		String os = System.getProperty("os.name"); //$NON-NLS-1$
		if (os.startsWith("Windows")) //$NON-NLS-1$
			return "Windows"; //$NON-NLS-1$
		return os.equals("Linux") ? os : null; //$NON-NLS-1$
	}

	public static boolean makeFileWritable(String fileName) {
		return new File(fileName).setWritable(true);
	}

	/**
	 * The project file named by an exception the property store threw because the file is
	 * read-only; null for any other exception.
	 */
	public static String parsereadOnlyProjectFileName(CoreException e) {
		String[] parts = CoreMessages.Project_File_Read_Only.split("\\{0\\}", -1); //$NON-NLS-1$
		Matcher m = Pattern.compile(Pattern.quote(parts[0]) + "(.+)" + Pattern.quote(parts[1]), Pattern.DOTALL) //$NON-NLS-1$
				.matcher(String.valueOf(e.getMessage()));
		return m.matches() ? m.group(1) : null;
	}
}

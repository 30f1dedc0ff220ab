package com.qualcomm.ide.core;

import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.resources.IConsole;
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
			run(command, args, env, workingDir, monitor, out, console.getErrorStream());
		} catch (org.eclipse.core.runtime.CoreException | IOException e) {
			throw new CoreException(e.getMessage());
		}
	}

	/**
	 * Runs the command with the inherited environment and waits for it. When it fails, the
	 * exception message ends with the command's output.
	 */
	public static void runCommand(IPath command, String[] args, IPath workingDir) throws CoreException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			run(command, args, null, workingDir, null, output, output);
		} catch (CoreException e) {
			throw new CoreException(e.getMessage() + "\n" + output); //$NON-NLS-1$
		}
	}

	private static void run(IPath command, String[] args, String[] env, IPath workingDir, IProgressMonitor monitor,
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
			if (p.exitValue() != 0)
				throw new CoreException(NLS.bind(CoreMessages.Command_Failed, line, p.exitValue()));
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

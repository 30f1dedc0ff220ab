package com.qualcomm.ide.ui.toolset.internal.scannerprovider;

import com.qualcomm.ide.ui.IDEUIPlugin;
import com.qualcomm.ide.ui.toolset.internal.scannerparser.ToolsetOutputSniffer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.cdt.core.CommandLauncher;
import org.eclipse.cdt.core.ICommandLauncher;
import org.eclipse.cdt.core.IConsoleParser;
import org.eclipse.cdt.make.core.scannerconfig.IExternalScannerInfoProvider;
import org.eclipse.cdt.make.core.scannerconfig.IScannerInfoCollector;
import org.eclipse.cdt.make.core.scannerconfig.ScannerInfoTypes;
import org.eclipse.cdt.utils.PathUtil;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * Runs a toolset's compiler on an empty source (e.g. "hexagon-clang -E -P -v -dD ${plugin_state_location}/specs.c",
 * the file being in the IDE UI plug-in's state location) in the project's folder, and gives the include
 * directories it prints between "#include <...> search starts here:" and "End of search list.", and the macros
 * of its "#define NAME VALUE" lines as symbol definitions "NAME=VALUE", to the collector. Subclasses set the
 * environment the compiler runs in.
 */
public class ToolsetSIProvider implements IExternalScannerInfoProvider {

	protected IProject project;

	protected IPath fWorkingDirectory;

	public boolean invokeProvider(IProgressMonitor monitor, IResource resource, String command, String arguments,
			IScannerInfoCollector collector) {
		project = resource.getProject();
		fWorkingDirectory = project.getLocation();
		String state = IDEUIPlugin.getDefault().getStateLocation().toOSString();
		List<String> args = new ArrayList<String>();
		for (String arg : arguments.trim().split("\\s+")) //$NON-NLS-1$
			if (arg.length() > 0)
				args.add(arg.replace("${plugin_state_location}", state)); //$NON-NLS-1$
		ICommandLauncher launcher = new CommandLauncher();
		launcher.setProject(project);
		String[] env = setEnvironment(launcher, null);
		IPath program = new Path(command);
		if (!program.isAbsolute()) {
			IPath found = PathUtil.findProgramLocation(command, path(env));
			if (found != null)
				program = found;
		}
		IncludeParser parser = new IncludeParser();
		OutputStream sink = new ByteArrayOutputStream();
		ToolsetOutputSniffer sniffer = new ToolsetOutputSniffer(parser, sink, sink);
		try {
			if (launcher.execute(program, args.toArray(new String[args.size()]), env, fWorkingDirectory, monitor) == null)
				return false;
			OutputStream out = sniffer.newOutputStream();
			OutputStream err = sniffer.newErrorStream();
			launcher.waitAndRead(out, err, monitor);
			out.close();
			err.close();
		} catch (CoreException | IOException e) {
			IDEUIPlugin.getDefault().getLog().error(e.getMessage(), e);
			return false;
		}
		if (parser.includes.isEmpty())
			return false;
		Map<ScannerInfoTypes, List<String>> info = new HashMap<ScannerInfoTypes, List<String>>();
		info.put(ScannerInfoTypes.INCLUDE_PATHS, parser.includes);
		info.put(ScannerInfoTypes.SYMBOL_DEFINITIONS, parser.symbols);
		collector.contributeToScannerConfig(project, info);
		return true;
	}

	/** The PATH of the "NAME=value" entries; null when they have none. */
	private static String path(String[] env) {
		if (env != null)
			for (String entry : env)
				if (entry.toUpperCase().startsWith("PATH=")) //$NON-NLS-1$
					return entry.substring(5);
		return null;
	}

	/**
	 * The environment the program runs in: initialEnv (or the launcher's, that is this program's) with CWD and
	 * PWD set to the working folder and LANG to English, so that the output reads as expected.
	 */
	protected Properties getEnvMap(ICommandLauncher launcher, Properties initialEnv) {
		Properties props = initialEnv != null ? initialEnv : launcher.getEnvironment();
		if (fWorkingDirectory != null) {
			props.put("CWD", fWorkingDirectory.toOSString()); //$NON-NLS-1$
			props.put("PWD", fWorkingDirectory.toOSString()); //$NON-NLS-1$
		}
		props.put("LANG", "en_US.UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		return props;
	}

	/** The environment of {@link #getEnvMap} as "NAME=value" entries. */
	protected String[] setEnvironment(ICommandLauncher launcher, Properties initialEnv) {
		Properties props = getEnvMap(launcher, initialEnv);
		List<String> env = new ArrayList<String>();
		for (Enumeration<?> names = props.propertyNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			env.add(name + "=" + props.getProperty(name)); //$NON-NLS-1$
		}
		return env.toArray(new String[env.size()]);
	}

	/** Picks the include directories out of the compiler's -v output, and the macros out of its -dD output. */
	private static class IncludeParser implements IConsoleParser {
		final List<String> includes = new ArrayList<String>();
		final List<String> symbols = new ArrayList<String>();
		private boolean inList;

		public boolean processLine(String line) {
			if (line.startsWith("#include") && line.endsWith("search starts here:")) //$NON-NLS-1$ //$NON-NLS-2$
				inList = true;
			else if (line.startsWith("End of search list.")) //$NON-NLS-1$
				inList = false;
			else if (inList && line.startsWith(" ")) //$NON-NLS-1$
				includes.add(line.trim());
			else if (line.startsWith("#define ")) //$NON-NLS-1$
				symbols.add(line.substring(8).trim().replaceFirst(" ", "=")); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}

		public void shutdown() {
		}
	}
}

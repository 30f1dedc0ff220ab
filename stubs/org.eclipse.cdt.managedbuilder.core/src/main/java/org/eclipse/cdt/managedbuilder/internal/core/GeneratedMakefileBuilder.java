/*
 * Stand-in for CDT managed build's builder (org.eclipse.cdt.managedbuilder.core.genmakebuilder): builds the
 * default configuration of a managed project. The makefile generator its tool chain's builder names (see Builder)
 * writes the build files, then the builder's command (make) runs in the build directory with the configuration's
 * build environment, then the post-build step; the output goes to the build console. When the configuration's
 * managed build is off the command runs in the project's directory. After a build the tool chain's scanner-configuration discovery profile runs.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.resources.IConsole;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.make.core.scannerconfig.ScannerConfigDiscovery;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.core.ManagedBuilderCorePlugin;
import org.eclipse.cdt.managedbuilder.makegen.IManagedBuilderMakefileGenerator2;
import org.eclipse.cdt.utils.spawner.ProcessFactory;
import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

public class GeneratedMakefileBuilder extends IncrementalProjectBuilder {

	public static final String BUILDER_ID = ManagedBuilderCorePlugin.PLUGIN_ID + ".genmakebuilder"; //$NON-NLS-1$

	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		make(kind, monitor);
		return null;
	}

	@Override
	protected void clean(IProgressMonitor monitor) throws CoreException {
		make(CLEAN_BUILD, monitor);
	}

	private void make(int kind, IProgressMonitor monitor) throws CoreException {
		IProject project = getProject();
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
		Configuration cfg = info == null ? null : (Configuration) info.getDefaultConfiguration();
		if (cfg == null)
			return;
		IConsole console = CCorePlugin.getDefault().getConsole();
		console.start(project);
		OutputStream out = console.getOutputStream();
		File dir = project.getLocation().toFile();
		Builder builder = (Builder) cfg.getEditableBuilder();
		IManagedBuilderMakefileGenerator2 generator = builder.isManagedBuildOn() ? builder.createMakefileGenerator() : null;
		if (generator != null) {
			generator.initialize(kind, cfg, builder, monitor);
			MultiStatus status = kind == CLEAN_BUILD ? null
					: kind == FULL_BUILD ? generator.regenerateMakefiles() : generator.generateMakefiles(getDelta(project));
			if (status != null && status.getSeverity() == IStatus.ERROR)
				throw new CoreException(status);
			dir = project.getLocation().append(generator.getBuildWorkingDir().removeFirstSegments(1)).toFile();
		}
		if (kind == CLEAN_BUILD && !dir.isDirectory())
			return; // never built: nothing to clean
		List<String> command = new ArrayList<>();
		command.add(builder.getCommand());
		command.addAll(Arrays.asList(builder.getArguments().split("\\s+"))); //$NON-NLS-1$
		command.removeIf(String::isEmpty);
		if (kind == CLEAN_BUILD)
			command.add("clean"); //$NON-NLS-1$
		String[] env = environment(cfg);
		// The build output only goes to the console in this stub, while CDT's managed builder also
		// passes it through the configuration's error parsers to create problem markers.
		int exit = run(command.toArray(new String[0]), env, dir, out, "**** Build of configuration " + cfg.getName() //$NON-NLS-1$
				+ " for project " + project.getName() + " ****\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// Only the post-build step runs in this stub, while CDT's managed builder also runs the
		// configuration's pre-build step before the build command.
		if (exit == 0 && kind != CLEAN_BUILD && !cfg.getPostbuildStep().isEmpty())
			run(new String[] { "sh", "-c", cfg.getPostbuildStep() }, env, dir, out, cfg.getPostbuildStep() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		String profile = ((ToolChain) cfg.getToolChain()).discoveryProfile;
		if (kind != CLEAN_BUILD && profile != null)
			ScannerConfigDiscovery.run(project, profile, monitor);
	}

	private static String[] environment(IConfiguration cfg) {
		ICConfigurationDescription des = ManagedBuildManager.getDescriptionForConfiguration(cfg);
		if (des == null)
			return null;
		return Arrays.stream(CCorePlugin.getDefault().getBuildEnvironmentManager().getVariables(des, true))
				.map(v -> v.getName() + "=" + v.getValue()).toArray(String[]::new); //$NON-NLS-1$
	}

	private static int run(String[] command, String[] env, File dir, OutputStream out, String header)
			throws CoreException {
		try {
			out.write(header.getBytes());
			Process p = ProcessFactory.getFactory().exec(command, env, dir);
			p.getOutputStream().close();
			Thread err = new Thread(() -> copy(p.getErrorStream(), out));
			err.start();
			copy(p.getInputStream(), out);
			int exit = p.waitFor();
			err.join();
			out.write(("Exit code " + exit + "\n").getBytes()); //$NON-NLS-1$ //$NON-NLS-2$
			return exit;
		} catch (IOException | InterruptedException e) {
			throw new CoreException(new Status(IStatus.ERROR, ManagedBuilderCorePlugin.PLUGIN_ID, e.getMessage(), e));
		}
	}

	private static void copy(InputStream in, OutputStream out) {
		try {
			in.transferTo(out);
		} catch (IOException e) {
			ManagedBuildManager.log(e);
		}
	}

	/** Puts this builder into the project's build spec. */
	public static void addTo(IProject project) throws CoreException {
		IProjectDescription des = project.getDescription();
		for (ICommand c : des.getBuildSpec())
			if (BUILDER_ID.equals(c.getBuilderName()))
				return;
		ICommand command = des.newCommand();
		command.setBuilderName(BUILDER_ID);
		List<ICommand> spec = new ArrayList<>(Arrays.asList(des.getBuildSpec()));
		spec.add(command);
		des.setBuildSpec(spec.toArray(new ICommand[0]));
		project.setDescription(des, null);
	}
}

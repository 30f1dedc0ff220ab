/*
 * Stand-in for CDT managed build's default makefile generator (org.eclipse.cdt.managedbuilder.makegen.gnu.
 * GnuMakefileGenerator): writes <project>/<configuration name>/makefile. Each source of the project that a tool of
 * the tool chain takes (by extension) and that the configuration does not exclude is compiled by that tool into
 * an object in the build directory: "<command> <flags> -c -o <object> <source>", with the file's own option
 * values where it has them. The tool that takes objects and makes the artefact's extension (for an empty one, a
 * tool that makes no archives; the C++ one when a C++ tool compiled a source) then links them, "<command> <flags> -o
 * <artefact> <objects> <libraries>", or for a .a/.lib artefact archives them, "<command> <flags> <artefact>
 * <objects>". The artefact is <output prefix><artifact name>[.<extension>], ${ProjName} in the name standing for
 * the project's name. An option gives: boolean, its command
 * when true; enumerated, the selected value's command; string, command and value; list, command and each value.
 * "clean" removes what the makefile builds. The objects and the artefact depend on the makefile, which is written
 * only when its text changes: a change of the build settings rebuilds them.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IResourceConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.core.ManagedBuilderCorePlugin;
import org.eclipse.cdt.managedbuilder.makegen.IManagedBuilderMakefileGenerator2;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.VariablesPlugin;

public class GnuMakefileGenerator implements IManagedBuilderMakefileGenerator2 {

	private IProject project;
	private Configuration cfg;

	@Override
	public void initialize(IProject project, IManagedBuildInfo info, IProgressMonitor monitor) {
		this.project = project;
		cfg = (Configuration) info.getDefaultConfiguration();
	}

	@Override
	public void initialize(int buildKind, IConfiguration cfg, IBuilder builder, IProgressMonitor monitor) {
		this.cfg = (Configuration) cfg;
		project = cfg.getOwner().getProject();
	}

	@Override
	public MultiStatus generateMakefiles(IResourceDelta delta) throws CoreException {
		return regenerateMakefiles();
	}

	@Override
	public MultiStatus regenerateMakefiles() throws CoreException {
		List<String> objects = new ArrayList<>();
		StringBuilder rules = new StringBuilder();
		boolean[] cpp = { false };
		// no sources in the build folders of the project's configurations and of those the build definitions define
		// (a change of tool chain or artefact type replaces a configuration, leaving its folder)
		List<IPath> buildDirs = new ArrayList<>();
		for (IConfiguration c : cfg.getManagedProject().getConfigurations())
			buildDirs.add(project.getFullPath().append(c.getName()));
		for (IConfigurationElement t : ManagedBuildManager.getDefinitionElements())
			for (IConfigurationElement c : t.getChildren("configuration")) //$NON-NLS-1$
				buildDirs.add(project.getFullPath().append(c.getAttribute("name"))); //$NON-NLS-1$
		try {
			project.accept(r -> {
				if (r.getType() == IResource.FOLDER)
					return !buildDirs.contains(r.getFullPath()) && !r.getName().startsWith("."); //$NON-NLS-1$
				if (r.getType() != IResource.FILE || r.getFileExtension() == null)
					return true;
				String path = r.getProjectRelativePath().toString();
				IResourceConfiguration rc = cfg.getResourceConfiguration(path);
				Tool tool = (Tool) cfg.getToolFromInputExtension(r.getFileExtension());
				if (tool == null || rc != null && rc.isExcluded())
					return true;
				if (rc != null)
					for (Tool t : ((ResourceConfiguration) rc).tools)
						if (t.getId().equals(tool.getId()))
							tool = t;
				cpp[0] |= tool.getName() != null && tool.getName().contains("C++"); //$NON-NLS-1$
				String object = r.getProjectRelativePath().removeFileExtension().addFileExtension("o").toString(); //$NON-NLS-1$
				objects.add(object);
				try {
					rules.append(object).append(": ../").append(path).append(' ').append(getMakefileName()) //$NON-NLS-1$
							.append("\n\t@mkdir -p $(dir $@)\n\t") //$NON-NLS-1$
							.append(tool.getToolCommand()).append(flags(tool, false)).append(" -c -o $@ ../") //$NON-NLS-1$
							.append(path).append("\n\n"); //$NON-NLS-1$
				} catch (BuildException e) {
					throw new CoreException(new Status(IStatus.ERROR, ManagedBuilderCorePlugin.PLUGIN_ID, e.getMessage(), e));
				}
				return true;
			});
			String ext = cfg.getArtifactExtension();
			String artefact = cfg.getOutputPrefix(ext) + cfg.getArtifactName().replace("${ProjName}", project.getName()) //$NON-NLS-1$
					+ (ext.isEmpty() ? "" : "." + ext); //$NON-NLS-1$ //$NON-NLS-2$
			Tool last = null;
			for (Tool t : cfg.toolChainTools())
				if (t.takes("o") && (t.makes(ext) || ext.isEmpty() && !t.makes("a") && !t.makes("lib")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						&& (last == null || cpp[0] && t.getName().contains("C++"))) //$NON-NLS-1$
					last = t;
			String objs = String.join(" ", objects); //$NON-NLS-1$
			StringBuilder make = new StringBuilder("# Generated by the managed build; changes are overwritten.\n\n"); //$NON-NLS-1$
			make.append("all: ").append(artefact).append("\n\n").append(artefact).append(": ").append(objs).append(' ') //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append(getMakefileName()).append("\n\t"); //$NON-NLS-1$
			if (last == null)
				make.append("@echo No tool builds ").append(artefact); //$NON-NLS-1$
			else if (ext.equals("a") || ext.equals("lib")) //$NON-NLS-1$ //$NON-NLS-2$
				make.append(last.getToolCommand()).append(flags(last, false)).append(" $@ ").append(objs); //$NON-NLS-1$
			else
				make.append(last.getToolCommand()).append(flags(last, false)).append(" -o $@ ").append(objs) //$NON-NLS-1$
						.append(flags(last, true));
			make.append("\n\n").append(rules).append("clean:\n\trm -f ").append(objs).append(' ').append(artefact) //$NON-NLS-1$ //$NON-NLS-2$
					.append("\n\n.PHONY: all clean\n"); //$NON-NLS-1$
			File dir = project.getLocation().append(cfg.getName()).toFile();
			dir.mkdirs();
			File makefile = new File(dir, getMakefileName());
			if (!makefile.isFile() || !Files.readString(makefile.toPath()).contentEquals(make))
				Files.writeString(makefile.toPath(), make);
			project.getFolder(cfg.getName()).refreshLocal(IResource.DEPTH_ONE, null);
		} catch (IOException | BuildException e) {
			throw new CoreException(new Status(IStatus.ERROR, ManagedBuilderCorePlugin.PLUGIN_ID, e.getMessage(), e));
		}
		return new MultiStatus(ManagedBuilderCorePlugin.PLUGIN_ID, IStatus.OK, "", null); //$NON-NLS-1$
	}

	/** The tool's options as command-line flags, each after a space: the libraries, or all the others. */
	private String flags(Tool tool, boolean libraries) throws BuildException {
		StringBuilder flags = new StringBuilder();
		for (IOption o : tool.getOptions()) {
			if ((o.getValueType() == IOption.LIBRARIES) != libraries)
				continue;
			String command = o.getCommand() == null ? "" : o.getCommand(); //$NON-NLS-1$
			switch (o.getBasicValueType()) {
			case IOption.BOOLEAN:
				if (o.getBooleanValue() && !command.isEmpty())
					flags.append(' ').append(command);
				break;
			case IOption.ENUMERATED:
				String enumCommand = o.getEnumCommand(o.getSelectedEnum());
				if (!enumCommand.isEmpty())
					flags.append(' ').append(enumCommand);
				break;
			case IOption.STRING:
				if (!o.getStringValue().isEmpty())
					flags.append(' ').append(command).append(resolve(o.getStringValue()));
				break;
			default:
				for (Object v : (List<?>) o.getValue())
					flags.append(' ').append(command).append(resolve(String.valueOf(v)));
			}
		}
		return flags.toString();
	}

	/** A value with ${ProjName} and the workspace's variables (e.g. ${workspace_loc:/p/inc}) resolved. */
	private String resolve(String value) {
		value = value.replace("${ProjName}", project.getName()); //$NON-NLS-1$
		try {
			return VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(value, false);
		} catch (CoreException e) {
			return value;
		}
	}

	@Override
	public void generateDependencies() {
	}

	@Override
	public void regenerateDependencies(boolean force) {
	}

	@Override
	public IPath getBuildWorkingDir() {
		return project.getFullPath().append(cfg.getName());
	}

	@Override
	public String getMakefileName() {
		return "makefile"; //$NON-NLS-1$
	}

	@Override
	public boolean isGeneratedResource(IResource resource) {
		return project.getFullPath().append(cfg.getName()).isPrefixOf(resource.getFullPath());
	}
}

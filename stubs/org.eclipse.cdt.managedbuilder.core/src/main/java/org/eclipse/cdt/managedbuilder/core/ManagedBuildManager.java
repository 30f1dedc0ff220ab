/*
 * Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.core.ManagedBuildManager: the build definitions
 * contributed to the extension point org.eclipse.cdt.managedbuilder.core.buildDefinitions (<projectType>,
 * <propertyValue>), and the managed build state of each project, kept here and in the project's CDT description
 * (see ConfigurationDataProvider).
 */
package org.eclipse.cdt.managedbuilder.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyManager;
import org.eclipse.cdt.managedbuilder.internal.core.BuildProperties;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.ConfigurationDataProvider;
import org.eclipse.cdt.managedbuilder.internal.core.GeneratedMakefileBuilder;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.cdt.managedbuilder.internal.core.ProjectType;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class ManagedBuildManager {

	public static final String CFG_DATA_PROVIDER_ID = ManagedBuilderCorePlugin.PLUGIN_ID + ".configurationDataProvider"; //$NON-NLS-1$

	private static final Map<IProject, ManagedBuildInfo> infos = new HashMap<>();
	private static final Random random = new Random();
	private static List<ProjectType> projectTypes;

	public static IConfigurationElement[] getDefinitionElements() {
		return Platform.getExtensionRegistry().getConfigurationElementsFor(ManagedBuilderCorePlugin.PLUGIN_ID,
				"buildDefinitions"); //$NON-NLS-1$
	}

	private static synchronized List<ProjectType> projectTypes() {
		if (projectTypes == null) {
			projectTypes = new ArrayList<>();
			for (IConfigurationElement e : getDefinitionElements())
				if ("projectType".equals(e.getName())) //$NON-NLS-1$
					projectTypes.add(new ProjectType(e));
		}
		return projectTypes;
	}

	/** The defined configurations whose project type has the given build artefact type. */
	private static List<IConfiguration> extensionConfigurations(String artefactType) {
		List<IConfiguration> list = new ArrayList<>();
		for (ProjectType t : projectTypes())
			for (IConfiguration c : t.getConfigurations())
				if (c.getBuildArtefactType() != null && c.getBuildArtefactType().getId().equals(artefactType))
					list.add(c);
		return list;
	}

	/** The tool chains of the defined configurations that build the given property value (artefact type). */
	public static IToolChain[] getExtensionsToolChains(String propertyType, String propertyValue, boolean supportedOnly) {
		Map<String, IToolChain> chains = new LinkedHashMap<>();
		for (IConfiguration c : extensionConfigurations(propertyValue))
			chains.putIfAbsent(c.getToolChain().getId(), c.getToolChain());
		return chains.values().toArray(new IToolChain[0]);
	}

	public static IConfiguration[] getExtensionConfigurations(IToolChain toolChain, String propertyType,
			String propertyValue) {
		List<IConfiguration> list = new ArrayList<>();
		for (IConfiguration c : extensionConfigurations(propertyValue))
			if (c.getToolChain().getId().equals(toolChain.getId()))
				list.add(c);
		return list.toArray(new IConfiguration[0]);
	}

	public static Configuration getExtensionConfiguration(String id) {
		for (ProjectType t : projectTypes())
			for (IConfiguration c : t.getConfigurations())
				if (c.getId().equals(id))
					return (Configuration) c;
		return null;
	}

	public static IBuildPropertyManager getBuildPropertyManager() {
		return BuildProperties.get();
	}

	/** A new, empty build info for the project, replacing the one it had; the project gets the managed builder. */
	public static IManagedBuildInfo createBuildInfo(IResource resource) {
		ManagedBuildInfo info = new ManagedBuildInfo(resource.getProject());
		synchronized (infos) {
			infos.put(resource.getProject(), info);
		}
		try {
			GeneratedMakefileBuilder.addTo(resource.getProject());
		} catch (CoreException e) {
			log(e);
		}
		return info;
	}

	/** The project's build info (loading it from its CDT description first), or null when it has no managed build. */
	public static IManagedBuildInfo getBuildInfo(IResource resource) {
		IProject project = resource.getProject();
		ManagedBuildInfo info;
		synchronized (infos) {
			info = infos.get(project);
		}
		if (info == null && project.isOpen()) {
			ICProjectDescription des = CoreModel.getDefault().getProjectDescription(project, false);
			for (ICConfigurationDescription c : des == null ? new ICConfigurationDescription[0] : des.getConfigurations())
				if (CFG_DATA_PROVIDER_ID.equals(c.getBuildSystemId()))
					c.getConfigurationData(); // loads the configuration's data through ConfigurationDataProvider
			synchronized (infos) {
				info = infos.get(project);
			}
		}
		return info == null || info.getManagedProject() == null ? null : info;
	}

	public static IOption setOption(IConfiguration cfg, IHoldsOptions holder, IOption option, boolean value) {
		return set(option, value);
	}

	public static IOption setOption(IConfiguration cfg, IHoldsOptions holder, IOption option, String value) {
		return set(option, value);
	}

	public static IOption setOption(IConfiguration cfg, IHoldsOptions holder, IOption option, String[] value) {
		return set(option, value);
	}

	public static IOption setOption(IResourceConfiguration rc, IHoldsOptions holder, IOption option, boolean value) {
		return set(option, value);
	}

	public static IOption setOption(IResourceConfiguration rc, IHoldsOptions holder, IOption option, String value) {
		return set(option, value);
	}

	public static IOption setOption(IResourceConfiguration rc, IHoldsOptions holder, IOption option, String[] value) {
		return set(option, value);
	}

	/** Null when the value does not fit the option, as CDT's setOption answers a failed change. */
	private static IOption set(IOption option, Object value) {
		try {
			if (option == null)
				throw new BuildException("No option to set"); //$NON-NLS-1$
			((Option) option).setValue(value);
			return option;
		} catch (BuildException e) {
			log(e);
			return null;
		}
	}

	/** A new id under the given one: id.suffix, or id.<random number> without a suffix. */
	public static String calculateChildId(String id, String suffix) {
		return id + "." + (suffix != null ? suffix : String.valueOf(random.nextInt(Integer.MAX_VALUE))); //$NON-NLS-1$
	}

	public static IConfiguration getConfigurationForDescription(ICConfigurationDescription des) {
		if (des == null)
			return null;
		IProject project = des.getProjectDescription().getProject();
		return getBuildInfo(project) == null ? null : configuration(project, des.getId());
	}

	public static ICConfigurationDescription getDescriptionForConfiguration(IConfiguration cfg) {
		ICProjectDescription des = cfg.getOwner() == null ? null
				: CoreModel.getDefault().getProjectDescription(cfg.getOwner().getProject(), false);
		ICConfigurationDescription c = des == null ? null : des.getConfigurationById(cfg.getId());
		return c != null ? c : ((Configuration) cfg).getConfigurationDescription();
	}

	/**
	 * Writes the project's managed build state into its CDT description (a new one when it has none): configurations
	 * without a description get one, the others their state in theirs (which makes CDT write the description out),
	 * the default configuration becomes the active one.
	 */
	public static boolean saveBuildInfo(IProject project, boolean force) {
		IManagedBuildInfo info = getBuildInfo(project);
		ICProjectDescription des = CoreModel.getDefault().getProjectDescription(project, true);
		if (info == null)
			return false;
		try {
			if (des == null)
				des = CoreModel.getDefault().getProjectDescriptionManager().createProjectDescription(project, false);
			for (IConfiguration c : info.getManagedProject().getConfigurations())
				if (des.getConfigurationById(c.getId()) == null)
					((Configuration) c).setConfigurationDescription(
							des.createConfiguration(CFG_DATA_PROVIDER_ID, ((Configuration) c).getConfigurationData()));
				else
					ConfigurationDataProvider.store((Configuration) c, des.getConfigurationById(c.getId()));
			IConfiguration def = info.getDefaultConfiguration();
			if (def != null && des.getConfigurationById(def.getId()) != null)
				des.setActiveConfiguration(des.getConfigurationById(def.getId()));
			CoreModel.getDefault().setProjectDescription(project, des);
			return true;
		} catch (CoreException e) {
			log(e);
			return false;
		}
	}

	public static void setDefaultConfiguration(IProject project, IConfiguration cfg) {
		IManagedBuildInfo info = getBuildInfo(project);
		if (info != null) {
			((ManagedBuildInfo) info).setDefaultConfiguration(cfg);
			saveBuildInfo(project, false);
		}
	}

	/** The project configuration with this id among the loaded ones, or null. */
	public static Configuration configuration(IProject project, String id) {
		synchronized (infos) {
			ManagedBuildInfo info = infos.get(project);
			return info == null ? null : info.getConfiguration(id);
		}
	}

	/** Registers a configuration read back from the project's description (see ConfigurationDataProvider). */
	public static void load(IProject project, String id, ICStorageElement el) {
		synchronized (infos) {
			ManagedBuildInfo info = infos.computeIfAbsent(project, ManagedBuildInfo::new);
			if (info.getConfiguration(id) != null)
				return;
			Configuration def = getExtensionConfiguration(el.getAttribute("base")); //$NON-NLS-1$
			if (def == null)
				return;
			if (info.getManagedProject() == null)
				info.setManagedProject(new ManagedProject(project, def.getProjectType()));
			Configuration.load((ManagedProject) info.getManagedProject(), id, el);
		}
	}

	public static void remove(IProject project, String id) {
		synchronized (infos) {
			ManagedBuildInfo info = infos.get(project);
			if (info != null && info.getManagedProject() != null)
				((ManagedProject) info.getManagedProject()).remove(id);
		}
	}

	public static void log(Throwable e) {
		Platform.getLog(ManagedBuildManager.class)
				.log(new Status(IStatus.ERROR, ManagedBuilderCorePlugin.PLUGIN_ID, String.valueOf(e.getMessage()), e));
	}
}

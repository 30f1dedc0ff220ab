/*
 * Stand-in for CDT managed build's configuration (org.eclipse.cdt.managedbuilder.internal.core.Configuration).
 * A definition is read from a <configuration> element of the build definitions (id, name, artifactExtension,
 * description, postbuildStep, one <toolChain> child); a project configuration is copied from a definition or
 * another project configuration, with its own tool chain, tools and option values. Its state is written into
 * and read back from its CDT configuration description's storage (see ConfigurationDataProvider).
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.core.settings.model.extension.impl.CDataFactory;
import org.eclipse.cdt.core.settings.model.extension.impl.CDefaultConfigurationData;
import org.eclipse.cdt.core.settings.model.util.CDataUtil;
import org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyValue;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.cdt.managedbuilder.core.IResourceConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;

public class Configuration implements IConfiguration {

	/** The artefact extension of CDT's own build artefact types. */
	private static final Map<String, String> CDT_EXTENSIONS = Map.of("org.eclipse.cdt.build.core.buildArtefactType.exe", "", //$NON-NLS-1$ //$NON-NLS-2$
			"org.eclipse.cdt.build.core.buildArtefactType.staticLib", "a", //$NON-NLS-1$ //$NON-NLS-2$
			"org.eclipse.cdt.build.core.buildArtefactType.sharedLib", "so"); //$NON-NLS-1$ //$NON-NLS-2$

	private final String id;
	private final String baseId;
	private final ProjectType projectType;
	private ToolChain toolChain;
	private ManagedProject managedProject;
	private String name;
	private String description;
	private String artifactName;
	private String artifactExtension;
	private String postbuildStep;
	private IBuildPropertyValue artefactType;
	private boolean internalBuilder;
	private final Map<String, ResourceConfiguration> resourceConfigs = new LinkedHashMap<>();
	private ICConfigurationDescription cfgDescription;
	private CConfigurationData data;

	Configuration(ProjectType type, IConfigurationElement e) {
		id = baseId = e.getAttribute("id"); //$NON-NLS-1$
		projectType = type;
		name = e.getAttribute("name"); //$NON-NLS-1$
		description = e.getAttribute("description"); //$NON-NLS-1$
		artifactExtension = e.getAttribute("artifactExtension"); //$NON-NLS-1$
		postbuildStep = e.getAttribute("postbuildStep"); //$NON-NLS-1$
		artefactType = BuildProperties.get().value(type.artefactType);
		IConfigurationElement[] tc = e.getChildren("toolChain"); //$NON-NLS-1$
		toolChain = tc.length > 0 ? new ToolChain(tc[0]) : null;
	}

	/** A configuration of the managed project copied from cloneConfig (tool chain, tools, option values, file settings). */
	public Configuration(ManagedProject managedProject, Configuration cloneConfig, String id, boolean cloneChildren,
			boolean temporary) {
		this.id = id;
		baseId = cloneConfig.baseId;
		projectType = cloneConfig.projectType;
		name = cloneConfig.name;
		description = cloneConfig.description;
		artifactName = cloneConfig.artifactName;
		artifactExtension = cloneConfig.artifactExtension;
		postbuildStep = cloneConfig.postbuildStep;
		artefactType = cloneConfig.artefactType;
		internalBuilder = cloneConfig.internalBuilder;
		toolChain = new ToolChain(cloneConfig.toolChain, null);
		for (ResourceConfiguration rc : cloneConfig.resourceConfigs.values())
			resourceConfigs.put(rc.getResourcePath(), new ResourceConfiguration(rc));
		this.managedProject = managedProject;
		managedProject.add(this);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getBaseId() {
		return baseId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
		if (data != null)
			data.setName(name);
		if (cfgDescription != null && !cfgDescription.isReadOnly())
			cfgDescription.setName(name);
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public IResource getOwner() {
		return managedProject == null ? null : managedProject.getOwner();
	}

	@Override
	public IManagedProject getManagedProject() {
		return managedProject;
	}

	@Override
	public IProjectType getProjectType() {
		return projectType;
	}

	@Override
	public IToolChain getToolChain() {
		return toolChain;
	}

	@Override
	public ITool[] getTools() {
		return toolChain.getTools();
	}

	List<Tool> toolChainTools() {
		return toolChain.tools;
	}

	@Override
	public ITool getToolFromInputExtension(String extension) {
		for (Tool t : toolChain.tools)
			if (t.takes(extension))
				return t;
		return null;
	}

	@Override
	public IBuildPropertyValue getBuildArtefactType() {
		return artefactType;
	}

	/**
	 * Sets the artefact type; CDT's own executable, static and shared library types also give the artefact's
	 * extension, which makes the build link, archive or link a shared object (see GnuMakefileGenerator).
	 */
	@Override
	public void setBuildArtefactType(String typeId) throws BuildException {
		IBuildPropertyValue v = BuildProperties.get().value(typeId);
		if (v == null)
			throw new BuildException("Unknown build artefact type " + typeId); //$NON-NLS-1$
		artefactType = v;
		if (CDT_EXTENSIONS.containsKey(typeId))
			artifactExtension = CDT_EXTENSIONS.get(typeId);
	}

	@Override
	public String getArtifactName() {
		return artifactName;
	}

	@Override
	public void setArtifactName(String name) {
		artifactName = name;
	}

	@Override
	public String getArtifactExtension() {
		return artifactExtension == null ? "" : artifactExtension; //$NON-NLS-1$
	}

	@Override
	public String getOutputPrefix(String outputExtension) {
		for (Tool t : toolChain.tools)
			if (t.makes(outputExtension))
				return t.getOutputPrefix();
		return ""; //$NON-NLS-1$
	}

	@Override
	public String getPostbuildStep() {
		return postbuildStep == null ? "" : postbuildStep; //$NON-NLS-1$
	}

	@Override
	public void setPostbuildStep(String step) {
		postbuildStep = step;
	}

	/** The source entries of the configuration's description, with the files excluded here left out. */
	@Override
	public ICSourceEntry[] getSourceEntries() {
		ICConfigurationDescription des = ManagedBuildManager.getDescriptionForConfiguration(this);
		ICSourceEntry[] entries = des == null ? new ICSourceEntry[0] : des.getResolvedSourceEntries();
		for (ResourceConfiguration rc : resourceConfigs.values())
			if (rc.isExcluded())
				entries = CDataUtil.setExcludedIfPossible(getOwner().getFullPath().append(rc.getResourcePath()), false,
						true, entries);
		return entries;
	}

	@Override
	public IResourceConfiguration createResourceConfiguration(IFile file) {
		String path = file.getProjectRelativePath().toString();
		ResourceConfiguration rc = resourceConfigs.get(path);
		if (rc == null)
			resourceConfigs.put(path, rc = new ResourceConfiguration(path, toolChain.tools));
		return rc;
	}

	@Override
	public IResourceConfiguration getResourceConfiguration(String path) {
		return resourceConfigs.get(new Path(path).makeRelative().toString());
	}

	/** The CDT data of a new configuration description for this configuration. */
	public CConfigurationData getConfigurationData() {
		if (data == null)
			try {
				CDefaultConfigurationData d = new CDefaultConfigurationData(id, name, CDataFactory.getDefault());
				d.initEmptyData();
				data = d;
			} catch (CoreException e) {
				ManagedBuildManager.log(e);
			}
		return data;
	}

	/** Links the configuration to its new CDT description, which gets the tool chain's binary parser. */
	public void setConfigurationDescription(ICConfigurationDescription des) {
		cfgDescription = des;
		try {
			if (!des.isReadOnly() && des.get(CCorePlugin.BINARY_PARSER_UNIQ_ID).length == 0)
				des.create(CCorePlugin.BINARY_PARSER_UNIQ_ID, toolChain.binaryParser);
		} catch (CoreException e) {
			ManagedBuildManager.log(e);
		}
	}

	public ICConfigurationDescription getConfigurationDescription() {
		return cfgDescription;
	}

	/**
	 * Exports what referencing projects take from this configuration's artefact. Projects here do not share
	 * artefacts through CDT's external settings, so there is nothing to export.
	 */
	public void exportArtifactInfo() {
	}

	public IBuilder getEditableBuilder() {
		return toolChain.getBuilder();
	}

	public void enableInternalBuilder(boolean enable) {
		internalBuilder = enable;
	}

	public boolean isInternalBuilderEnabled() {
		return internalBuilder;
	}

	/** Writes what the project set on this configuration into its description's storage element. */
	void store(ICStorageElement el) {
		el.clear();
		put(el, "base", baseId); //$NON-NLS-1$
		put(el, "name", name); //$NON-NLS-1$
		put(el, "description", description); //$NON-NLS-1$
		put(el, "artifactName", artifactName); //$NON-NLS-1$
		put(el, "artifactExtension", artifactExtension); //$NON-NLS-1$
		put(el, "postbuildStep", postbuildStep); //$NON-NLS-1$
		put(el, "artefactType", artefactType == null ? null : artefactType.getId()); //$NON-NLS-1$
		put(el, "toolChain", toolChain.getId()); //$NON-NLS-1$
		put(el, "managedBuildOn", String.valueOf(toolChain.builder.isManagedBuildOn())); //$NON-NLS-1$
		put(el, "internalBuilder", String.valueOf(internalBuilder)); //$NON-NLS-1$
		storeOptions(el, null, toolChain);
		for (Tool t : toolChain.tools)
			storeOptions(el, null, t);
		for (ResourceConfiguration rc : resourceConfigs.values()) {
			ICStorageElement f = el.createChild("file"); //$NON-NLS-1$
			put(f, "path", rc.getResourcePath()); //$NON-NLS-1$
			put(f, "excluded", String.valueOf(rc.isExcluded())); //$NON-NLS-1$
			for (Tool t : rc.tools)
				storeOptions(f, rc, t);
		}
	}

	private static void storeOptions(ICStorageElement el, ResourceConfiguration rc, HoldsOptions holder) {
		for (Option o : holder.options) {
			ICStorageElement c = el.createChild("option"); //$NON-NLS-1$
			put(c, "holder", holder.getId()); //$NON-NLS-1$
			put(c, "id", o.getId()); //$NON-NLS-1$
			put(c, "value", o.valueText()); //$NON-NLS-1$
		}
	}

	private static void put(ICStorageElement el, String key, String value) {
		if (value != null)
			el.setAttribute(key, value);
	}

	/** A project configuration as store() wrote it, made from the definition it names; null when that is gone. */
	public static Configuration load(ManagedProject mp, String id, ICStorageElement el) {
		Configuration def = ManagedBuildManager.getExtensionConfiguration(el.getAttribute("base")); //$NON-NLS-1$
		if (def == null)
			return null;
		Configuration c = new Configuration(mp, def, id, false, false);
		c.toolChain = new ToolChain(def.toolChain, el.getAttribute("toolChain")); //$NON-NLS-1$
		c.name = el.getAttribute("name"); //$NON-NLS-1$
		c.description = el.getAttribute("description"); //$NON-NLS-1$
		c.artifactName = el.getAttribute("artifactName"); //$NON-NLS-1$
		c.postbuildStep = el.getAttribute("postbuildStep"); //$NON-NLS-1$
		c.internalBuilder = Boolean.parseBoolean(el.getAttribute("internalBuilder")); //$NON-NLS-1$
		c.toolChain.builder.setManagedBuildOn(Boolean.parseBoolean(el.getAttribute("managedBuildOn"))); //$NON-NLS-1$
		try {
			if (el.getAttribute("artefactType") != null) //$NON-NLS-1$
				c.setBuildArtefactType(el.getAttribute("artefactType")); //$NON-NLS-1$
		} catch (BuildException e) {
			ManagedBuildManager.log(e);
		}
		c.artifactExtension = el.getAttribute("artifactExtension"); //$NON-NLS-1$
		loadOptions(el, c.toolChain, null);
		for (ICStorageElement f : el.getChildrenByName("file")) { //$NON-NLS-1$
			ResourceConfiguration rc = new ResourceConfiguration(f.getAttribute("path"), c.toolChain.tools); //$NON-NLS-1$
			rc.setExclude(Boolean.parseBoolean(f.getAttribute("excluded"))); //$NON-NLS-1$
			c.resourceConfigs.put(rc.getResourcePath(), rc);
			loadOptions(f, c.toolChain, rc);
		}
		return c;
	}

	private static void loadOptions(ICStorageElement el, ToolChain tc, ResourceConfiguration rc) {
		for (ICStorageElement o : el.getChildrenByName("option")) { //$NON-NLS-1$
			HoldsOptions holder = rc != null ? rc.tool(o.getAttribute("holder")) : tc.holder(o.getAttribute("holder")); //$NON-NLS-1$ //$NON-NLS-2$
			Option option = holder == null ? null : (Option) holder.getOptionById(o.getAttribute("id")); //$NON-NLS-1$
			try {
				if (option != null && o.getAttribute("value") != null) //$NON-NLS-1$
					option.setValueText(o.getAttribute("value")); //$NON-NLS-1$
			} catch (BuildException e) {
				ManagedBuildManager.log(e);
			}
		}
	}
}

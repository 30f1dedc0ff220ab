/*
 * Stand-in for CDT managed build's project type (org.eclipse.cdt.managedbuilder.core.IProjectType), read from a
 * <projectType> element of the build definitions: id, name, buildArtefactType (a build property value id),
 * <configuration> children.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.core.runtime.IConfigurationElement;

public class ProjectType implements IProjectType {

	private final String id;
	private final String name;
	final String artefactType;
	private final List<Configuration> configurations = new ArrayList<>();

	public ProjectType(IConfigurationElement e) {
		id = e.getAttribute("id"); //$NON-NLS-1$
		name = e.getAttribute("name"); //$NON-NLS-1$
		artefactType = e.getAttribute("buildArtefactType"); //$NON-NLS-1$
		for (IConfigurationElement c : e.getChildren("configuration")) //$NON-NLS-1$
			configurations.add(new Configuration(this, c));
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public List<Configuration> getConfigurations() {
		return configurations;
	}
}

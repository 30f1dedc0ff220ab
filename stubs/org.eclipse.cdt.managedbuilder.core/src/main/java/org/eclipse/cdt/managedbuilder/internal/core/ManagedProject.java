/*
 * Stand-in for CDT managed build's managed project (org.eclipse.cdt.managedbuilder.internal.core.ManagedProject):
 * the configurations of one project.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.core.resources.IResource;

public class ManagedProject implements IManagedProject {

	private final IResource owner;
	private final IProjectType projectType;
	private final List<Configuration> configurations = new ArrayList<>();

	public ManagedProject(IResource owner, IProjectType projectType) {
		this.owner = owner;
		this.projectType = projectType;
	}

	@Override
	public IResource getOwner() {
		return owner;
	}

	@Override
	public IProjectType getProjectType() {
		return projectType;
	}

	@Override
	public IConfiguration[] getConfigurations() {
		return configurations.toArray(new IConfiguration[0]);
	}

	@Override
	public IConfiguration createConfiguration(IConfiguration parent, String id) {
		return new Configuration(this, (Configuration) parent, id, false, false);
	}

	/** The artefact name new configurations get: the project's name, as a CDT variable. */
	public String getDefaultArtifactName() {
		return "${ProjName}"; //$NON-NLS-1$
	}

	void add(Configuration c) {
		configurations.removeIf(old -> old.getId().equals(c.getId()));
		configurations.add(c);
	}

	public void remove(String id) {
		configurations.removeIf(c -> c.getId().equals(id));
	}

	Configuration get(String id) {
		for (Configuration c : configurations)
			if (c.getId().equals(id))
				return c;
		return null;
	}
}

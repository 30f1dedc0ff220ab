/*
 * Stand-in for CDT managed build's build info (org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo) of one
 * project.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.core.resources.IProject;

public class ManagedBuildInfo implements IManagedBuildInfo {

	private final IProject project;
	private ManagedProject managedProject;
	private String defaultId;

	public ManagedBuildInfo(IProject project) {
		this.project = project;
	}

	@Override
	public IManagedProject getManagedProject() {
		return managedProject;
	}

	@Override
	public void setManagedProject(IManagedProject project) {
		managedProject = (ManagedProject) project;
	}

	@Override
	public IConfiguration getDefaultConfiguration() {
		if (managedProject == null)
			return null;
		String id = defaultId;
		if (id == null) {
			ICProjectDescription des = CoreModel.getDefault().getProjectDescription(project, false);
			id = des == null || des.getActiveConfiguration() == null ? null : des.getActiveConfiguration().getId();
		}
		Configuration c = id == null ? null : managedProject.get(id);
		IConfiguration[] all = managedProject.getConfigurations();
		return c != null ? c : all.length > 0 ? all[0] : null;
	}

	public void setDefaultConfiguration(IConfiguration cfg) {
		defaultId = cfg.getId();
	}

	public Configuration getConfiguration(String id) {
		return managedProject == null ? null : managedProject.get(id);
	}
}

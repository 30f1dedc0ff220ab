/*
 * Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.core.IManagedProject: the configurations of one
 * project.
 */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.resources.IResource;

public interface IManagedProject {

	IResource getOwner();

	IProjectType getProjectType();

	IConfiguration[] getConfigurations();

	/** A new configuration copied from parent (tool chain, tools, option values), under the given id. */
	IConfiguration createConfiguration(IConfiguration parent, String id);
}

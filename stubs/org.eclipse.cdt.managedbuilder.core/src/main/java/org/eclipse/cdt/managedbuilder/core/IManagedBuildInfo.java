/*
 * Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo: the managed build state
 * of one project.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedBuildInfo {

	IManagedProject getManagedProject();

	void setManagedProject(IManagedProject project);

	/** The configuration made default (the active one of the project description), else the first. */
	IConfiguration getDefaultConfiguration();
}

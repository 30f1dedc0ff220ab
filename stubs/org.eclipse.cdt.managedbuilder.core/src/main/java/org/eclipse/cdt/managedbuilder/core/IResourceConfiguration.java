/*
 * Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.core.IResourceConfiguration: the settings of one
 * file in a configuration (its own tool options, or its exclusion from the build).
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IResourceConfiguration {

	String getResourcePath();

	ITool[] getTools();

	boolean isExcluded();

	void setExclude(boolean excluded);
}

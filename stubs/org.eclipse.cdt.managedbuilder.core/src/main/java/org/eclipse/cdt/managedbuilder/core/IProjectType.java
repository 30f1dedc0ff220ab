/*
 * Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.core.IProjectType: a kind of project (its build
 * artefact type) offering configurations.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IProjectType {

	String getId();

	String getName();
}

/*
 * Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyValue: one value
 * of a build property (e.g. an artefact type).
 */
package org.eclipse.cdt.managedbuilder.buildproperties;

public interface IBuildPropertyValue {

	String getId();

	String getName();
}

/*
 * Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyType: a build
 * property (e.g. org.eclipse.cdt.build.core.buildArtefactType) and its values.
 */
package org.eclipse.cdt.managedbuilder.buildproperties;

public interface IBuildPropertyType {

	String getId();

	IBuildPropertyValue[] getSupportedValues();
}

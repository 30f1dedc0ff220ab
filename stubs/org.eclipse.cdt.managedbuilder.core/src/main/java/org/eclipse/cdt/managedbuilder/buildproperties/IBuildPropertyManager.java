/*
 * Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyManager: the
 * build properties the build definitions declare.
 */
package org.eclipse.cdt.managedbuilder.buildproperties;

public interface IBuildPropertyManager {

	IBuildPropertyType getPropertyType(String id);
}

package com.qualcomm.ide.core.properties;

/**
 * A target contributed through the extension point com.qualcomm.ide.core.targets
 * (&lt;target name="..." class="..."/&gt;). The store calls setName with the contributed name and
 * keeps the target's properties in the project file named by getName.
 */
public abstract class AbstractTarget {

	/** The name of the file, in the project folder, that holds this target's properties. */
	public abstract String getName();

	public abstract void setName(String name);
}

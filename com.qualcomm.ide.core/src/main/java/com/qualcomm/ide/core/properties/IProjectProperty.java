package com.qualcomm.ide.core.properties;

/**
 * A named value of the property store. The value is a String, a String[] or, for a
 * {@link ParentProperty}, the properties it groups.
 */
public interface IProjectProperty {

	String getName();

	Object getValue();
}

package com.qualcomm.ide.core.properties;

/**
 * A property holding one string or a list of strings.
 */
public class ProjectProperty implements IProjectProperty {

	private final String name;
	private final Object value;

	public ProjectProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public ProjectProperty(String name, String[] values) {
		this.name = name;
		this.value = values;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}

package com.qualcomm.ide.core.properties;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named group of properties, e.g. the settings of one resource within a configuration. Its value
 * is the array of the properties it holds, in the order they were first set.
 */
public class ParentProperty implements IProjectProperty {

	private final String name;
	private final Map<String, IProjectProperty> properties = new LinkedHashMap<String, IProjectProperty>();

	public ParentProperty(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return properties.values().toArray(new IProjectProperty[properties.size()]);
	}

	public IProjectProperty getProperty(String propertyName) {
		return properties.get(propertyName);
	}

	public boolean isPropertyAvailable(String propertyName) {
		return properties.containsKey(propertyName);
	}

	public void setProperty(String propertyName, String value) {
		setProperty(new ProjectProperty(propertyName, value));
	}

	public void setProperty(IProjectProperty property) {
		properties.put(property.getName(), property);
	}

	public void removeProperty(String propertyName) {
		properties.remove(propertyName);
	}
}

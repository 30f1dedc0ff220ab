/*
 * Stand-in for CDT managed build's build properties (org.eclipse.cdt.managedbuilder.buildproperties): the
 * <propertyValue property=".." id=".." name=".."/> elements of the build definitions and of the extension point
 * org.eclipse.cdt.managedbuilder.core.buildProperties, by property.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyManager;
import org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyType;
import org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyValue;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.core.ManagedBuilderCorePlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Reads, on the first get() only, every propertyValue element of the build definitions and of the
 * buildProperties extension point, grouped by property in first-seen order. Repeated ids are kept,
 * value(id) returns the first match of any property, and getPropertyType gives null for an unknown
 * property.
 */
public class BuildProperties implements IBuildPropertyManager {

	private static BuildProperties instance;

	private final Map<String, List<IBuildPropertyValue>> types = new LinkedHashMap<>();

	public static synchronized BuildProperties get() {
		if (instance == null) {
			instance = new BuildProperties();
			List<IConfigurationElement> elements = new ArrayList<>(Arrays.asList(ManagedBuildManager.getDefinitionElements()));
			elements.addAll(Arrays.asList(Platform.getExtensionRegistry()
					.getConfigurationElementsFor(ManagedBuilderCorePlugin.PLUGIN_ID, "buildProperties"))); //$NON-NLS-1$
			for (IConfigurationElement e : elements)
				if ("propertyValue".equals(e.getName())) { //$NON-NLS-1$
					String id = e.getAttribute("id"), name = e.getAttribute("name"); //$NON-NLS-1$ //$NON-NLS-2$
					instance.types.computeIfAbsent(e.getAttribute("property"), k -> new ArrayList<>()) //$NON-NLS-1$
							.add(new IBuildPropertyValue() {
								@Override
								public String getId() {
									return id;
								}

								@Override
								public String getName() {
									return name;
								}
							});
				}
		}
		return instance;
	}

	@Override
	public IBuildPropertyType getPropertyType(String id) {
		List<IBuildPropertyValue> values = types.get(id);
		return values == null ? null : new IBuildPropertyType() {
			@Override
			public String getId() {
				return id;
			}

			@Override
			public IBuildPropertyValue[] getSupportedValues() {
				return values.toArray(new IBuildPropertyValue[0]);
			}
		};
	}

	/** The value with this id, of any property, or null. */
	IBuildPropertyValue value(String id) {
		for (List<IBuildPropertyValue> values : types.values())
			for (IBuildPropertyValue v : values)
				if (v.getId().equals(id))
					return v;
		return null;
	}
}

package com.qualcomm.hexagon.ui.wizard;

import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * The extension registry of the tests (the platform's registry without OSGi): the managed-build extension
 * points and the Hexagon build definitions, read from their bundles' plugin.xml.
 */
final class BuildDefinitions {

	private static IExtensionRegistry registry;

	static synchronized IExtensionRegistry registry() throws Exception {
		if (registry == null) {
			Object token = new Object();
			registry = RegistryFactory.createRegistry(null, token, token);
			RegistryFactory.setDefaultRegistryProvider(() -> registry);
			add(token, "org.eclipse.cdt.managedbuilder.core", "../stubs/org.eclipse.cdt.managedbuilder.core/plugin.xml");
			add(token, "com.qualcomm.hexagon.core", "../com.qualcomm.hexagon.core/plugin.xml");
		}
		return registry;
	}

	private static void add(Object token, String bundle, String pluginXml) throws Exception {
		try (InputStream in = new FileInputStream(pluginXml)) {
			registry.addContribution(in, ContributorFactorySimple.createContributor(bundle), false, bundle, null, token);
		}
	}
}

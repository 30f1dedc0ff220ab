package com.qualcomm.hexagon.project.templates;

import org.eclipse.core.runtime.Plugin;

/**
 * A class to encapsulate a handle on the Hexagon Template plugin.
 */
public class HexagonTemplatePlugin extends Plugin {
	public final static String PLUGIN_ID = "com.qualcomm.hexagon.project.templates";

	// The single instance of this plugin.
	private static HexagonTemplatePlugin plugin;

	public HexagonTemplatePlugin() {
		// Constructing the plugin records it here; getDefault returns null until this constructor
		// has run.
		plugin = this;
	}

	public static HexagonTemplatePlugin getDefault() {
		return plugin;
	}
		
	public static String getId() {
		return PLUGIN_ID;
	}
}

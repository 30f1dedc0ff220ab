/*
 * Stand-in for CDT managed build's per-file settings (org.eclipse.cdt.managedbuilder.core.IResourceConfiguration):
 * the file's own copies of the configuration's tools, and whether it is excluded from the build.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IResourceConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;

public class ResourceConfiguration implements IResourceConfiguration {

	private final String path;
	final List<Tool> tools = new ArrayList<>();
	private boolean excluded;

	ResourceConfiguration(String path, List<Tool> from) {
		this.path = path;
		for (Tool t : from)
			tools.add(new Tool(t));
	}

	ResourceConfiguration(ResourceConfiguration base) {
		this(base.path, base.tools);
		excluded = base.excluded;
	}

	@Override
	public String getResourcePath() {
		return path;
	}

	@Override
	public ITool[] getTools() {
		return tools.toArray(new ITool[0]);
	}

	@Override
	public boolean isExcluded() {
		return excluded;
	}

	@Override
	public void setExclude(boolean excluded) {
		this.excluded = excluded;
	}

	Tool tool(String toolId) {
		for (Tool t : tools)
			if (t.getId().equals(toolId))
				return t;
		return null;
	}
}

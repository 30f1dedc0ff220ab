/*
 * Stand-in for CDT managed build's tool chain (org.eclipse.cdt.managedbuilder.core.IToolChain), read from the
 * <toolChain> element of a configuration: id, name, binaryParser (the id of a CDT binary parser,
 * org.eclipse.cdt.core.ELF when absent), <option>, <tool> and <builder> children. A project configuration's copy
 * gets the id <definition id>.<number>. scannerConfigDiscoveryProfileId names the discovery profile run after a build.
 * superClass names a <toolChain> given directly in the build definitions, whose options, tools, builder, binary
 * parser and discovery profile this one takes, adding its own; a <tool> child with the id of such a tool gives
 * options in place of that tool's ones.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.runtime.IConfigurationElement;

public class ToolChain extends HoldsOptions implements IToolChain {

	final String baseId;
	final String binaryParser;
	final String discoveryProfile;
	final List<Tool> tools = new ArrayList<>();
	final Builder builder;

	ToolChain(IConfigurationElement e) {
		this(e, superClass(e.getAttribute("superClass"))); //$NON-NLS-1$
	}

	private ToolChain(IConfigurationElement e, ToolChain sup) {
		super(e, sup);
		baseId = id;
		String parser = e.getAttribute("binaryParser"); //$NON-NLS-1$
		binaryParser = parser != null ? parser : sup != null ? sup.binaryParser : "org.eclipse.cdt.core.ELF"; //$NON-NLS-1$
		String profile = e.getAttribute("scannerConfigDiscoveryProfileId"); //$NON-NLS-1$
		discoveryProfile = profile != null || sup == null ? profile : sup.discoveryProfile;
		if (sup != null)
			for (Tool t : sup.tools)
				tools.add(new Tool(t));
		for (IConfigurationElement t : e.getChildren("tool")) { //$NON-NLS-1$
			Tool inherited = null;
			for (Tool tool : tools)
				if (tool.getId().equals(t.getAttribute("id"))) //$NON-NLS-1$
					inherited = tool;
			if (inherited != null)
				inherited.override(t);
			else
				tools.add(new Tool(t));
		}
		IConfigurationElement[] b = e.getChildren("builder"); //$NON-NLS-1$
		builder = b.length > 0 || sup == null ? new Builder(b.length > 0 ? b[0] : null) : new Builder(sup.builder);
	}

	/** The tool chain of that id given directly in the build definitions, or null. */
	private static ToolChain superClass(String superId) {
		if (superId != null)
			for (IConfigurationElement d : ManagedBuildManager.getDefinitionElements())
				if ("toolChain".equals(d.getName()) && superId.equals(d.getAttribute("id"))) //$NON-NLS-1$ //$NON-NLS-2$
					return new ToolChain(d);
		return null;
	}

	ToolChain(ToolChain base, String id) {
		super(base, id != null ? id : ManagedBuildManager.calculateChildId(base.baseId, null));
		baseId = base.baseId;
		binaryParser = base.binaryParser;
		discoveryProfile = base.discoveryProfile;
		for (Tool t : base.tools)
			tools.add(new Tool(t));
		builder = new Builder(base.builder);
	}

	@Override
	public ITool[] getTools() {
		return tools.toArray(new ITool[0]);
	}

	@Override
	public IBuilder getBuilder() {
		return builder;
	}

	HoldsOptions holder(String holderId) {
		if (holderId.equals(id))
			return this;
		for (Tool t : tools)
			if (t.getId().equals(holderId))
				return t;
		return null;
	}
}

/*
 * Stand-in for CDT managed build's tool chain (org.eclipse.cdt.managedbuilder.core.IToolChain), read from the
 * <toolChain> element of a configuration: id, name, binaryParser (the id of a CDT binary parser,
 * org.eclipse.cdt.core.ELF when absent), <option>, <tool> and <builder> children. A project configuration's copy
 * gets the id <definition id>.<number>.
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
	final List<Tool> tools = new ArrayList<>();
	final Builder builder;

	ToolChain(IConfigurationElement e) {
		super(e);
		baseId = id;
		String parser = e.getAttribute("binaryParser"); //$NON-NLS-1$
		binaryParser = parser != null ? parser : "org.eclipse.cdt.core.ELF"; //$NON-NLS-1$
		for (IConfigurationElement t : e.getChildren("tool")) //$NON-NLS-1$
			tools.add(new Tool(t));
		IConfigurationElement[] b = e.getChildren("builder"); //$NON-NLS-1$
		builder = new Builder(b.length > 0 ? b[0] : null);
	}

	ToolChain(ToolChain base, String id) {
		super(base, id != null ? id : ManagedBuildManager.calculateChildId(base.baseId, null));
		baseId = base.baseId;
		binaryParser = base.binaryParser;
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

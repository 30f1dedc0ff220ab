/*
 * Stand-in for CDT managed build's tool (org.eclipse.cdt.managedbuilder.core.ITool), read from a <tool> element
 * of the build definitions: id, name, command, sources (input extensions), outputs (output extensions),
 * outputPrefix, <option> children.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.runtime.IConfigurationElement;

public class Tool extends HoldsOptions implements ITool {

	private final String command;
	private final String outputPrefix;
	private final List<String> sources;
	private final List<String> outputs;

	Tool(IConfigurationElement e) {
		super(e);
		command = e.getAttribute("command"); //$NON-NLS-1$
		outputPrefix = e.getAttribute("outputPrefix"); //$NON-NLS-1$
		sources = split(e.getAttribute("sources")); //$NON-NLS-1$
		outputs = split(e.getAttribute("outputs")); //$NON-NLS-1$
	}

	Tool(Tool base) {
		super(base, base.id);
		command = base.command;
		outputPrefix = base.outputPrefix;
		sources = base.sources;
		outputs = base.outputs;
	}

	private static List<String> split(String s) {
		return Arrays.asList(s == null || s.isEmpty() ? new String[0] : s.split("\\s*,\\s*")); //$NON-NLS-1$
	}

	@Override
	public String getToolCommand() {
		return command;
	}

	boolean takes(String extension) {
		return sources.contains(extension);
	}

	boolean makes(String extension) {
		return outputs.contains(extension);
	}

	String getOutputPrefix() {
		return outputPrefix == null ? "" : outputPrefix; //$NON-NLS-1$
	}
}

/*
 * Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.core.ITool: one build tool (compiler, linker…)
 * with its command and options.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface ITool extends IHoldsOptions {

	String getToolCommand();
}

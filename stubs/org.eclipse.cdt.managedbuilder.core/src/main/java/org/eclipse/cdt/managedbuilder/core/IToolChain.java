/*
 * Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.core.IToolChain: the tools of a configuration,
 * with options of its own.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IToolChain extends IHoldsOptions {

	ITool[] getTools();

	IBuilder getBuilder();
}

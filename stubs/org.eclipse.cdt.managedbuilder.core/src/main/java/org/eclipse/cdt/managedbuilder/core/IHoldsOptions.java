/*
 * Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.core.IHoldsOptions: a tool chain or tool with
 * options.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IHoldsOptions {

	String getId();

	String getName();

	IOption[] getOptions();

	/** The option with this id (the id of its definition), or null. */
	IOption getOptionById(String id);
}

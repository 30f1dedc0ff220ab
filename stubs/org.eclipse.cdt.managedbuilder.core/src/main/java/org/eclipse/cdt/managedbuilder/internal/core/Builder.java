/*
 * Stand-in for CDT managed build's builder (org.eclipse.cdt.managedbuilder.core.IBuilder), read from the
 * <builder> element of a tool chain: id, command (make when absent), arguments, makefileGenerator (a class
 * implementing IManagedBuilderMakefileGenerator2; GnuMakefileGenerator when absent).
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.makegen.IManagedBuilderMakefileGenerator2;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class Builder implements IBuilder {

	private final IConfigurationElement element;
	private boolean managedBuildOn = true;

	Builder(IConfigurationElement e) {
		element = e;
	}

	Builder(Builder base) {
		element = base.element;
		managedBuildOn = base.managedBuildOn;
	}

	private String attribute(String name) {
		return element == null ? null : element.getAttribute(name);
	}

	@Override
	public String getId() {
		return attribute("id"); //$NON-NLS-1$
	}

	@Override
	public String getCommand() {
		String command = attribute("command"); //$NON-NLS-1$
		return command == null ? "make" : command; //$NON-NLS-1$
	}

	String getArguments() {
		String args = attribute("arguments"); //$NON-NLS-1$
		return args == null ? "" : args; //$NON-NLS-1$
	}

	@Override
	public boolean isManagedBuildOn() {
		return managedBuildOn;
	}

	@Override
	public void setManagedBuildOn(boolean on) {
		managedBuildOn = on;
	}

	/** A new instance of the makefile generator the builder names, else of the default one. */
	IManagedBuilderMakefileGenerator2 createMakefileGenerator() throws CoreException {
		return attribute("makefileGenerator") == null ? new GnuMakefileGenerator() //$NON-NLS-1$
				: (IManagedBuilderMakefileGenerator2) element.createExecutableExtension("makefileGenerator"); //$NON-NLS-1$
	}
}

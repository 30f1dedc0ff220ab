/*
 * Stand-in for CDT managed build's org.eclipse.cdt.managedbuilder.core.BuildException: a build setting that
 * cannot be read or set as asked.
 */
package org.eclipse.cdt.managedbuilder.core;

public class BuildException extends Exception {

	private static final long serialVersionUID = 1L;

	public BuildException(String message) {
		super(message);
	}
}

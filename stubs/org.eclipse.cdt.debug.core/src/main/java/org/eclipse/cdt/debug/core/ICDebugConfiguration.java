/*
 * Stand-in for CDT debug core's org.eclipse.cdt.debug.core.ICDebugConfiguration: a debugger contributed to the
 * extension point org.eclipse.cdt.debug.core.CDebugger.
 */
package org.eclipse.cdt.debug.core;

public interface ICDebugConfiguration {

	String getID();

	String getName();

	/** The OS the debugger runs on (as Platform.getOS()), or "*" for any. */
	String getPlatform();

	boolean supportsMode(String mode);
}

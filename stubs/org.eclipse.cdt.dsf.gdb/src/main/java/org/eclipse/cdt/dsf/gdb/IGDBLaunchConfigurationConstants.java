/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.gdb.IGDBLaunchConfigurationConstants: the names of the
 * GDB launch attributes (the same names the project's launch shortcuts and tabs write).
 */
package org.eclipse.cdt.dsf.gdb;

public interface IGDBLaunchConfigurationConstants {
	/** The debugger program to start (string). */
	String ATTR_DEBUG_NAME = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME"; //$NON-NLS-1$
	/** Whether to debug in non-stop mode (boolean). */
	String ATTR_NON_STOP = "org.eclipse.cdt.dsf.gdb.NON_STOP"; //$NON-NLS-1$
	/** Directories searched for shared libraries (list of strings). */
	String ATTR_DEBUGGER_SOLIB_PATH = "org.eclipse.cdt.dsf.gdb.SOLIB_PATH"; //$NON-NLS-1$
	/** Whether GDB loads shared-library symbols by itself (boolean). */
	String ATTR_DEBUGGER_AUTO_SOLIB = "org.eclipse.cdt.dsf.gdb.AUTO_SOLIB"; //$NON-NLS-1$
	/** A GDB command file run at start (string). */
	String ATTR_GDB_INIT = "org.eclipse.cdt.dsf.gdb.GDB_INIT"; //$NON-NLS-1$
	/** Host and port of the remote target (strings). */
	String ATTR_HOST = "org.eclipse.cdt.dsf.gdb.HOST"; //$NON-NLS-1$
	String ATTR_PORT = "org.eclipse.cdt.dsf.gdb.PORT"; //$NON-NLS-1$
}

/*
 * Stand-in for CDT core's process spawner (org.eclipse.cdt.utils.spawner.ProcessFactory, native in CDT, absent
 * from the CDT-core jar): starts processes with the JDK's Runtime.exec, on a terminal when given a PTY.
 */
package org.eclipse.cdt.utils.spawner;

import java.io.File;
import java.io.IOException;

import org.eclipse.cdt.utils.pty.PTY;

public class ProcessFactory {

	private static final ProcessFactory FACTORY = new ProcessFactory();

	public static ProcessFactory getFactory() {
		return FACTORY;
	}

	public Process exec(String[] cmdarray, String[] envp) throws IOException {
		return exec(cmdarray, envp, null);
	}

	public Process exec(String[] cmdarray, String[] envp, File dir) throws IOException {
		return Runtime.getRuntime().exec(cmdarray, envp, dir);
	}

	public Process exec(String[] cmdarray, String[] envp, File dir, PTY pty) throws IOException {
		return exec(pty.wrap(cmdarray), envp, dir);
	}
}

/*
 * Stand-in for CDT core's pseudo-terminal (org.eclipse.cdt.utils.pty.PTY, native in CDT, absent from the CDT-core
 * jar). A process started with one runs under util-linux's `script`, which gives its standard streams a terminal.
 */
package org.eclipse.cdt.utils.pty;

import java.io.File;

public class PTY {

	private static final String SCRIPT = "/usr/bin/script"; //$NON-NLS-1$

	public static boolean isSupported() {
		return new File(SCRIPT).canExecute();
	}

	/** The command line that runs cmdarray on a terminal: script -qefc '<cmd>' /dev/null. */
	public String[] wrap(String[] cmdarray) {
		StringBuilder line = new StringBuilder();
		for (String arg : cmdarray)
			line.append(line.length() == 0 ? "" : " ").append('\'').append(arg.replace("'", "'\\''")).append('\''); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return new String[] { SCRIPT, "-qefc", line.toString(), "/dev/null" }; //$NON-NLS-1$ //$NON-NLS-2$
	}
}

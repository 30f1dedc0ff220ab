/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.gdb.service.command.IGDBControl: the command control of a
 * GDB session.
 */
package org.eclipse.cdt.dsf.gdb.service.command;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;

public interface IGDBControl extends ICommandControlService {

	/** Prepares GDB for the launch's program (settings, program, target) and starts or connects it. */
	void completeInitialization(RequestMonitor rm);
}

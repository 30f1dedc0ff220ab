/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.debug.service.command.IEventListener: receives the debugger's
 * output that answers no command (events, stream output).
 */
package org.eclipse.cdt.dsf.debug.service.command;

public interface IEventListener {
	void eventReceived(Object output);
}

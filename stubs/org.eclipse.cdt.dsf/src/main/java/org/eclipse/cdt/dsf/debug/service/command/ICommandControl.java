/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.debug.service.command.ICommandControl: queues commands for a
 * debugger and hands its answers to the commands' request monitors and to the listeners.
 */
package org.eclipse.cdt.dsf.debug.service.command;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;

public interface ICommandControl {
	<V extends ICommandResult> ICommandToken queueCommand(ICommand<V> command, DataRequestMonitor<V> rm);

	void removeCommand(ICommandToken token);

	void addCommandListener(ICommandListener listener);

	void removeCommandListener(ICommandListener listener);

	void addEventListener(IEventListener listener);

	void removeEventListener(IEventListener listener);
}

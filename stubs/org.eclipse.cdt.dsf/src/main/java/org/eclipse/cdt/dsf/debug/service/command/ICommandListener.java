/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.debug.service.command.ICommandListener: told of each step of a
 * command's life in a command control.
 */
package org.eclipse.cdt.dsf.debug.service.command;

public interface ICommandListener {
	void commandQueued(ICommandToken token);

	void commandSent(ICommandToken token);

	void commandRemoved(ICommandToken token);

	void commandDone(ICommandToken token, ICommandResult result);
}

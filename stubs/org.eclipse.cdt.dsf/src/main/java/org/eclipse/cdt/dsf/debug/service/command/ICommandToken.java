/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.debug.service.command.ICommandToken: the handle of a queued
 * command.
 */
package org.eclipse.cdt.dsf.debug.service.command;

public interface ICommandToken {
	ICommand<? extends ICommandResult> getCommand();
}

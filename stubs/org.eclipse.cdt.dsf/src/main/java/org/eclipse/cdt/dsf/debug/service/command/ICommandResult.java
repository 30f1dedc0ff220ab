/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.debug.service.command.ICommandResult: the debugger's answer
 * to a command.
 */
package org.eclipse.cdt.dsf.debug.service.command;

public interface ICommandResult {
}

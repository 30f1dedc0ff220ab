/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.debug.service.command.ICommand: a command for a debugger,
 * sent in a context and answered by a result of type V.
 */
package org.eclipse.cdt.dsf.debug.service.command;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public interface ICommand<V extends ICommandResult> {
	IDMContext getContext();
}

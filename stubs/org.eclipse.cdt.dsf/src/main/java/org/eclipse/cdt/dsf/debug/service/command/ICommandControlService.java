/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.debug.service.command.ICommandControlService: a command
 * control that is a service of a DSF session, with its own context.
 */
package org.eclipse.cdt.dsf.debug.service.command;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public interface ICommandControlService extends ICommandControl {

	/** The context of the command control itself (the debugger connection). */
	interface ICommandControlDMContext extends IDMContext {
	}

	ICommandControlDMContext getContext();

	boolean isActive();
}

/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.debug.service.IRunControl: the run control service, which
 * knows whether an execution context (thread or process) is suspended.
 */
package org.eclipse.cdt.dsf.debug.service;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public interface IRunControl {

	/** A context that runs and stops: a thread or a process. */
	interface IExecutionDMContext extends IDMContext {
	}

	boolean isSuspended(IExecutionDMContext context);
}

/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.IMIExecutionDMContext: a thread known by its
 * GDB thread id.
 */
package org.eclipse.cdt.dsf.mi.service;

import org.eclipse.cdt.dsf.debug.service.IRunControl;

public interface IMIExecutionDMContext extends IRunControl.IExecutionDMContext {
	int getThreadId();
}

/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.mi.service.IMIContainerDMContext: a process (GDB thread
 * group) known by its group id, e.g. "i1".
 */
package org.eclipse.cdt.dsf.mi.service;

import org.eclipse.cdt.dsf.debug.service.IRunControl;

public interface IMIContainerDMContext extends IRunControl.IExecutionDMContext {
	String getGroupId();
}

package com.qualcomm.hexagon.launch.internal.core;

import org.eclipse.cdt.dsf.debug.service.IProcesses;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfSession;

/**
 * The processes service of a Hexagon debug session, for debuggers older than GDB 7.0.
 */
public class HexagonGDBProcesses extends AbstractDsfService implements IProcesses {

	public HexagonGDBProcesses(DsfSession session) {
		super(session);
	}
}

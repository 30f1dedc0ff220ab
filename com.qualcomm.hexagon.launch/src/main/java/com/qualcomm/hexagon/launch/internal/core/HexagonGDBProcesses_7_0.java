package com.qualcomm.hexagon.launch.internal.core;

import org.eclipse.cdt.dsf.service.DsfSession;

/**
 * The processes service of a Hexagon debug session, for GDB 7.0 and later.
 */
public class HexagonGDBProcesses_7_0 extends HexagonGDBProcesses {

	public HexagonGDBProcesses_7_0(DsfSession session) {
		super(session);
	}
}

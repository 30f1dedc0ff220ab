package com.qualcomm.hexagon.launch.internal.core;

import org.eclipse.cdt.dsf.service.DsfSession;

/**
 * The processes service of a Hexagon debug session, for GDB 7.1 and later.
 */
public class HexagonGDBProcesses_7_1 extends HexagonGDBProcesses_7_0 {

	public HexagonGDBProcesses_7_1(DsfSession session) {
		super(session);
	}
}

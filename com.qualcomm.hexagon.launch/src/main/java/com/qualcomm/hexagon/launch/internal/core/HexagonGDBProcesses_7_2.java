package com.qualcomm.hexagon.launch.internal.core;

import org.eclipse.cdt.dsf.service.DsfSession;

/**
 * The processes service of a Hexagon debug session, for GDB 7.2 and later.
 */
public class HexagonGDBProcesses_7_2 extends HexagonGDBProcesses_7_1 {

	public HexagonGDBProcesses_7_2(DsfSession session) {
		super(session);
	}
}

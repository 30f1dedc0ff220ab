package com.qualcomm.hexagon.launch.internal.core;

import org.eclipse.cdt.dsf.service.DsfSession;

/**
 * The processes service of a Hexagon debug session, for GDB 7.2.1 and later.
 */
public class HexagonGDBProcesses_7_2_1 extends HexagonGDBProcesses_7_2 {

	public HexagonGDBProcesses_7_2_1(DsfSession session) {
		super(session);
	}
}

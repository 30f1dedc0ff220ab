package com.qualcomm.hexagon.launch.service;

import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfSession;

/**
 * The Hexagon RTOS service of a debug session, started by the Hexagon launch sequence once the
 * debugger runs; initialize() registers it in the session.
 */
public class HexagonRTOSService extends AbstractDsfService {

	public HexagonRTOSService(DsfSession session) {
		super(session);
	}
}

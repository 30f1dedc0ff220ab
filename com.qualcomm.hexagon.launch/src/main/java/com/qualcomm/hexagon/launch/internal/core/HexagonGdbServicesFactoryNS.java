/*
 * Builds the non-stop variant of the Hexagon services factory, which the launch delegate picks
 * when the configuration asks for non-stop and the GDB version supports it. It keeps the inherited
 * command-control and process choices. It answers RTOS service requests itself and selects a
 * non-stop run control by GDB version.
 */
package com.qualcomm.hexagon.launch.internal.core;

import com.qualcomm.hexagon.launch.service.HexagonRTOSService;

import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.gdb.service.GDBRunControl_7_0_NS;
import org.eclipse.cdt.dsf.gdb.service.GDBRunControl_7_2_NS;
import org.eclipse.cdt.dsf.service.DsfSession;

public class HexagonGdbServicesFactoryNS extends HexagonGdbServicesFactory {

	public HexagonGdbServicesFactoryNS(String version) {
		super(version);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <V> V createService(Class<V> clazz, DsfSession session, Object... optionalArguments) {
        // RTOS service requests are answered here before the parent factory sees them.
        if (HexagonRTOSService.class.isAssignableFrom(clazz)) {
            return (V) new HexagonRTOSService(session);
        }
        return super.createService(clazz, session, optionalArguments);
	}

	@Override
	protected IRunControl createRunControlService(DsfSession session) {
        // Numeric version comparison: "7.2" and any later version get 7_2_NS; everything earlier falls back
        // to 7_0_NS.
        if (isAtLeast("7.2")) { //$NON-NLS-1$
            return new GDBRunControl_7_2_NS(session);
        } 
        return new GDBRunControl_7_0_NS(session);
	}
}

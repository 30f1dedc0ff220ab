package com.qualcomm.hexagon.launch.internal.core;

import com.qualcomm.hexagon.launch.service.HexagonRTOSService;

import org.eclipse.cdt.dsf.debug.service.IProcesses;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.gdb.service.GdbDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.service.command.GDBControl;
import org.eclipse.cdt.dsf.gdb.service.command.GDBControl_7_0;
import org.eclipse.cdt.dsf.gdb.service.command.GDBControl_7_2;
import org.eclipse.cdt.dsf.gdb.service.command.GDBControl_7_4;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

public class HexagonGdbServicesFactory extends GdbDebugServicesFactory {

    public HexagonGdbServicesFactory(String version) {
        super(version);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> V createService(Class<V> clazz, DsfSession session, Object... optionalArguments) {
        // Any request for HexagonRTOSService or a subtype gets a HexagonRTOSService. Every other
        // service comes from the GDB factory.
        if (HexagonRTOSService.class.isAssignableFrom(clazz)) {
            return (V) new HexagonRTOSService(session);
        }
        return super.createService(clazz, session, optionalArguments);
    }

    @Override
    protected ICommandControl createCommandControl(DsfSession session, ILaunchConfiguration config) {
        // Versions are compared as strings, and each branch means "at least this version", so the
        // checks must stay in descending order. For example, "7.2.1" fails the 7.4 test but passes
        // 7.2 because "7.2" is its prefix. Anything below "6.8" gets the plain
        // HexagonCommandFactory.
        if ("7.4".compareTo(getVersion()) <= 0) { //$NON-NLS-1$
            return new GDBControl_7_4(session, config, new HexagonCommandFactory_6_8());
        } else if ("7.2".compareTo(getVersion()) <= 0) { //$NON-NLS-1$
            return new GDBControl_7_2(session, config, new HexagonCommandFactory_6_8());
        } else if ("7.0".compareTo(getVersion()) <= 0) { //$NON-NLS-1$
            return new GDBControl_7_0(session, config, new HexagonCommandFactory_6_8());
        } else if ("6.8".compareTo(getVersion()) <= 0) { //$NON-NLS-1$
            return new GDBControl(session, config, new HexagonCommandFactory_6_8());
        }
        return new GDBControl(session, config, new HexagonCommandFactory());
	}

	/* Override parent implementation to ensure gdb-7.2.1 version is checked before gdb-7.2
	 */
	@Override
	protected IProcesses createProcessesService(DsfSession session) {
        // As a string, "7.2.1" is greater than "7.2", so version "7.2" fails this test and drops
        // to the 7_2 branch. Versions "7.2.1" and higher get the 7_2_1 service.
        if ("7.2.1".compareTo(getVersion()) <= 0) { //$NON-NLS-1$
        	// Check for 7.2.1 before 7.2 here
        	return new HexagonGDBProcesses_7_2_1(session);
        } else if ("7.2".compareTo(getVersion()) <= 0) { //$NON-NLS-1$
            return new HexagonGDBProcesses_7_2(session);
        } else if ("7.1".compareTo(getVersion()) <= 0) { //$NON-NLS-1$
            return new HexagonGDBProcesses_7_1(session);
        } else if ("7.0".compareTo(getVersion()) <= 0) { //$NON-NLS-1$
            return new HexagonGDBProcesses_7_0(session);
        }
        return new HexagonGDBProcesses(session);
	}



}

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
        // Versions are compared part by part as numbers, and each branch means "at least this
        // version", so the checks must stay in descending order. For example, "7.2.1" fails the
        // 7.4 test but passes 7.2. Anything below "6.8" gets the plain
        // HexagonCommandFactory.
        if (isAtLeast("7.4")) { //$NON-NLS-1$
            return new GDBControl_7_4(session, config, new HexagonCommandFactory_6_8());
        } else if (isAtLeast("7.2")) { //$NON-NLS-1$
            return new GDBControl_7_2(session, config, new HexagonCommandFactory_6_8());
        } else if (isAtLeast("7.0")) { //$NON-NLS-1$
            return new GDBControl_7_0(session, config, new HexagonCommandFactory_6_8());
        } else if (isAtLeast("6.8")) { //$NON-NLS-1$
            return new GDBControl(session, config, new HexagonCommandFactory_6_8());
        }
        return new GDBControl(session, config, new HexagonCommandFactory());
	}

	/* Override parent implementation to ensure gdb-7.2.1 version is checked before gdb-7.2
	 */
	@Override
	protected IProcesses createProcessesService(DsfSession session) {
        // Compared part by part, "7.2.1" is greater than "7.2", so version "7.2" fails this test and drops
        // to the 7_2 branch. Versions "7.2.1" and higher get the 7_2_1 service.
        if (isAtLeast("7.2.1")) { //$NON-NLS-1$
        	// Check for 7.2.1 before 7.2 here
        	return new HexagonGDBProcesses_7_2_1(session);
        } else if (isAtLeast("7.2")) { //$NON-NLS-1$
            return new HexagonGDBProcesses_7_2(session);
        } else if (isAtLeast("7.1")) { //$NON-NLS-1$
            return new HexagonGDBProcesses_7_1(session);
        } else if (isAtLeast("7.0")) { //$NON-NLS-1$
            return new HexagonGDBProcesses_7_0(session);
        }
        return new HexagonGDBProcesses(session);
	}

    protected boolean isAtLeast(String minimum) {
        String[] want = minimum.split("\\."); //$NON-NLS-1$
        String[] have = getVersion().split("\\."); //$NON-NLS-1$
        for (int i = 0; i < Math.max(want.length, have.length); i++) {
            String wp = i < want.length ? want[i].replaceFirst("(?s)^(\\d{0,18}).*$", "$1") : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            String hp = i < have.length ? have[i].replaceFirst("(?s)^(\\d{0,18}).*$", "$1") : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            long w = wp.isEmpty() ? 0 : Long.parseLong(wp);
            long h = hp.isEmpty() ? 0 : Long.parseLong(hp);
            if (h != w) {
                return h > w;
            }
        }
        return true;
    }



}

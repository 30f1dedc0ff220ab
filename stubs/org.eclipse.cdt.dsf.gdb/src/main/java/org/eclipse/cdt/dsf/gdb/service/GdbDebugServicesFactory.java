/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.gdb.service.GdbDebugServicesFactory: creates the services
 * of a GDB session by the type asked for (backend, command control, processes, run control); the
 * launch configuration comes among the optional arguments.
 */
package org.eclipse.cdt.dsf.gdb.service;

import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.debug.service.IProcesses;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.gdb.service.command.GDBControl;
import org.eclipse.cdt.dsf.mi.service.command.CommandFactory;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

public class GdbDebugServicesFactory implements IDsfDebugServicesFactory {
	private final String fVersion;

	public GdbDebugServicesFactory(String version) {
		fVersion = version;
	}

	/** The version of the GDB the services are for. */
	public String getVersion() {
		return fVersion;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <V> V createService(Class<V> clazz, DsfSession session, Object... optionalArguments) {
		ILaunchConfiguration config = null;
		for (Object argument : optionalArguments) {
			if (argument instanceof ILaunchConfiguration) {
				config = (ILaunchConfiguration) argument;
			}
		}
		if (GDBBackend.class.isAssignableFrom(clazz)) {
			return (V) createBackendGDBService(session, config);
		} else if (ICommandControl.class.isAssignableFrom(clazz)) {
			return (V) createCommandControl(session, config);
		} else if (IProcesses.class.isAssignableFrom(clazz)) {
			return (V) createProcessesService(session);
		} else if (IRunControl.class.isAssignableFrom(clazz)) {
			return (V) createRunControlService(session);
		}
		return null;
	}

	protected GDBBackend createBackendGDBService(DsfSession session, ILaunchConfiguration config) {
		return new GDBBackend(session, config);
	}

	protected ICommandControl createCommandControl(DsfSession session, ILaunchConfiguration config) {
		return new GDBControl(session, config, new CommandFactory());
	}

	/** None by default: the stand-in's sessions need no processes service of their own. */
	protected IProcesses createProcessesService(DsfSession session) {
		return null;
	}

	protected IRunControl createRunControlService(DsfSession session) {
		return new GDBRunControl_7_0_NS(session);
	}
}

/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.gdb.launching.ServicesLaunchSequence: creates the session's
 * services through the launch's service factory and initializes them in turn: the GDB backend (starts
 * the debugger), the command control (connects to it), the processes and run control services.
 */
package org.eclipse.cdt.dsf.gdb.launching;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.concurrent.Sequence;
import org.eclipse.cdt.dsf.debug.service.IProcesses;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.gdb.service.GDBBackend;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IProgressMonitor;

public class ServicesLaunchSequence extends Sequence {
	private static final Class<?>[] SERVICES = { GDBBackend.class, ICommandControl.class, IProcesses.class, IRunControl.class };
	private final DsfSession fSession;
	private final GdbLaunch fLaunch;

	public ServicesLaunchSequence(DsfSession session, GdbLaunch launch, IProgressMonitor pm) {
		super(session.getExecutor(), pm);
		fSession = session;
		fLaunch = launch;
	}

	@Override
	public Step[] getSteps() {
		Step[] steps = new Step[SERVICES.length];
		for (int i = 0; i < steps.length; i++) {
			final Class<?> type = SERVICES[i];
			steps[i] = new Step() {
				@Override
				public void execute(RequestMonitor rm) {
					Object service = fLaunch.getServiceFactory().createService(type, fSession, fLaunch.getLaunchConfiguration());
					if (service instanceof AbstractDsfService) {
						((AbstractDsfService) service).initialize(rm);
					} else {
						rm.done();
					}
				}
			};
		}
		return steps;
	}
}

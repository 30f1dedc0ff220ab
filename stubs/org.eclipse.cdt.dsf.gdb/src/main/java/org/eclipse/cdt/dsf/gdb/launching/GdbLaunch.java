/*
 * Stand-in for CDT DSF-GDB's org.eclipse.cdt.dsf.gdb.launching.GdbLaunch: the launch of a GDB debug session.
 * It owns the session (with its executor) and the service factory; the debugger shows as the launch's
 * process, and when the launch ends the session's services are shut down and the session ended.
 */
package org.eclipse.cdt.dsf.gdb.launching;

import org.eclipse.cdt.dsf.concurrent.DsfExecutor;
import org.eclipse.cdt.dsf.concurrent.ImmediateExecutor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.gdb.service.GDBBackend;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.IStreamsProxy;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.RuntimeProcess;

public class GdbLaunch extends Launch {
	private DsfSession fSession;
	private IDsfDebugServicesFactory fServiceFactory;
	private IGDBControl fControl;

	public GdbLaunch(ILaunchConfiguration launchConfiguration, String mode, ISourceLocator locator) {
		super(launchConfiguration, mode, locator);
	}

	/** Starts the launch's DSF session. */
	public void initialize() {
		fSession = DsfSession.startSession(new DsfExecutor(getLaunchConfiguration().getName()), "org.eclipse.cdt.dsf.gdb"); //$NON-NLS-1$
	}

	public DsfSession getSession() {
		return fSession;
	}

	public void setServiceFactory(IDsfDebugServicesFactory factory) {
		fServiceFactory = factory;
	}

	public IDsfDebugServicesFactory getServiceFactory() {
		return fServiceFactory;
	}

	/** Takes hold of the session's command control, which the launch closes when it ends. */
	public void initializeControl() {
		fControl = new DsfServicesTracker(null, fSession.getId()).getService(IGDBControl.class);
	}

	/** Adds the debugger's process to the launch under the label; its MI streams stay the control's. */
	public void addCLIProcess(String label) {
		GDBBackend backend = new DsfServicesTracker(null, fSession.getId()).getService(GDBBackend.class);
		if (backend != null && backend.getProcess() != null) {
			new RuntimeProcess(this, backend.getProcess(), label, null) {
				@Override
				protected IStreamsProxy createStreamsProxy() {
					return null;
				}

				/** Ends the debugger without closing its streams, which the command control reads to their end. */
				@Override
				public void terminate() {
					getSystemProcess().toHandle().destroy();
				}
			};
		}
	}

	/** The launch has ended (its debugger too): its session ends with it. */
	@Override
	protected void fireTerminate() {
		shutdownSession();
		super.fireTerminate();
	}

	/** Shuts the session's services down (run control, command control, backend) and ends the session. */
	synchronized void shutdownSession() {
		if (fSession == null || !fSession.isActive()) {
			return;
		}
		DsfServicesTracker tracker = new DsfServicesTracker(null, fSession.getId());
		final Object[] services = { tracker.getService(IRunControl.class), fControl, tracker.getService(GDBBackend.class) };
		fSession.getExecutor().execute(() -> {
			for (Object service : services) {
				if (service instanceof AbstractDsfService) {
					((AbstractDsfService) service).shutdown(new RequestMonitor(ImmediateExecutor.getInstance(), null));
				}
			}
		});
		DsfSession.endSession(fSession);
	}
}

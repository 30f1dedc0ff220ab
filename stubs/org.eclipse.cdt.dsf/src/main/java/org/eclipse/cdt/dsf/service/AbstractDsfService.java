/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.service.AbstractDsfService: a service of one DSF session. It is
 * found by the session's trackers from initialize() until shutdown().
 */
package org.eclipse.cdt.dsf.service;

import org.eclipse.cdt.dsf.concurrent.DsfExecutor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;

public abstract class AbstractDsfService {
	private final DsfSession fSession;
	private DsfServicesTracker fTracker;

	protected AbstractDsfService(DsfSession session) {
		fSession = session;
	}

	public DsfSession getSession() {
		return fSession;
	}

	public DsfExecutor getExecutor() {
		return fSession.getExecutor();
	}

	protected DsfServicesTracker getServicesTracker() {
		if (fTracker == null) {
			fTracker = new DsfServicesTracker(null, fSession.getId());
		}
		return fTracker;
	}

	public void initialize(RequestMonitor rm) {
		fSession.registerService(this);
		rm.done();
	}

	public void shutdown(RequestMonitor rm) {
		fSession.unregisterService(this);
		rm.done();
	}
}

/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.service.DsfServicesTracker: finds the services registered in
 * one DSF session by type. The stand-in keeps services in the session itself, so the bundle context is
 * not consulted.
 */
package org.eclipse.cdt.dsf.service;

import org.osgi.framework.BundleContext;

public class DsfServicesTracker {
	private final String fSessionId;
	private boolean fDisposed;

	public DsfServicesTracker(BundleContext bundleContext, String sessionId) {
		fSessionId = sessionId;
	}

	/** The session's service of that type, or null when there is none (or the tracker was disposed). */
	public <V> V getService(Class<V> serviceClass) {
		DsfSession session = DsfSession.getSession(fSessionId);
		return fDisposed || session == null ? null : session.getService(serviceClass);
	}

	public void dispose() {
		fDisposed = true;
	}
}

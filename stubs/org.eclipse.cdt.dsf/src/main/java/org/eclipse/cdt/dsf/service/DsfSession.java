/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.service.DsfSession: a debug session, known by its id, with its
 * executor and the services registered in it.
 */
package org.eclipse.cdt.dsf.service;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.cdt.dsf.concurrent.DsfExecutor;

public class DsfSession {
	private static final Map<String, DsfSession> SESSIONS = new ConcurrentHashMap<String, DsfSession>();
	private static final AtomicInteger NEXT_ID = new AtomicInteger();

	private final String fId;
	private final DsfExecutor fExecutor;
	private final List<Object> fServices = new CopyOnWriteArrayList<Object>();

	private DsfSession(DsfExecutor executor) {
		fId = Integer.toString(NEXT_ID.getAndIncrement());
		fExecutor = executor;
	}

	/** Starts a session whose work runs on the given executor (the owner id is not kept). */
	public static DsfSession startSession(DsfExecutor executor, String ownerId) {
		DsfSession session = new DsfSession(executor);
		SESSIONS.put(session.fId, session);
		return session;
	}

	/** Ends the session: it is no longer found and its executor stops after the work queued so far. */
	public static void endSession(DsfSession session) {
		SESSIONS.remove(session.fId);
		session.fServices.clear();
		session.fExecutor.shutdown();
	}

	/** The active session of that id, or null. */
	public static DsfSession getSession(String sessionId) {
		return sessionId == null ? null : SESSIONS.get(sessionId);
	}

	public String getId() {
		return fId;
	}

	public DsfExecutor getExecutor() {
		return fExecutor;
	}

	public boolean isActive() {
		return SESSIONS.get(fId) == this;
	}

	void registerService(Object service) {
		fServices.add(service);
	}

	void unregisterService(Object service) {
		fServices.remove(service);
	}

	/** The first registered service of the given type, or null. */
	<V> V getService(Class<V> serviceClass) {
		for (Object service : fServices) {
			if (serviceClass.isInstance(service)) {
				return serviceClass.cast(service);
			}
		}
		return null;
	}
}

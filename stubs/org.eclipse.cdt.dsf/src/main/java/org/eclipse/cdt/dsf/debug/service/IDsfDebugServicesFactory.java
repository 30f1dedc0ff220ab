/*
 * Stand-in for CDT DSF's org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory: creates the services
 * of a debug session by the type asked for.
 */
package org.eclipse.cdt.dsf.debug.service;

import org.eclipse.cdt.dsf.service.DsfSession;

public interface IDsfDebugServicesFactory {
	<V> V createService(Class<V> clazz, DsfSession session, Object... optionalArguments);
}

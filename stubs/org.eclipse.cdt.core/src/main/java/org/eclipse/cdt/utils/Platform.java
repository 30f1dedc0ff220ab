/*
 * Stand-in for CDT core's org.eclipse.cdt.utils.Platform (absent from the CDT-core jar): the bundle look-up the
 * Hexagon plug-ins call, handed on to the Eclipse runtime's Platform.
 */
package org.eclipse.cdt.utils;

import org.osgi.framework.Bundle;

public final class Platform {

	private Platform() {
	}

	public static Bundle getBundle(String symbolicName) {
		return org.eclipse.core.runtime.Platform.getBundle(symbolicName);
	}
}

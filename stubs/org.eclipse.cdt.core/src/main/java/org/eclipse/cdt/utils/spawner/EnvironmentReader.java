/*
 * Stand-in for CDT core's org.eclipse.cdt.utils.spawner.EnvironmentReader (absent from the CDT-core jar, whose
 * command launcher and environment suppliers call it): the environment of this JVM.
 */
package org.eclipse.cdt.utils.spawner;

import java.util.Properties;

public final class EnvironmentReader {

	private EnvironmentReader() {
	}

	public static Properties getEnvVars() {
		Properties p = new Properties();
		p.putAll(System.getenv());
		return p;
	}

	public static String getEnvVar(String name) {
		return System.getenv(name);
	}
}

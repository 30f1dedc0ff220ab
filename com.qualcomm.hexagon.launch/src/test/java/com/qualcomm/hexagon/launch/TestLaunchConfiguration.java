/*
 * Builds an ILaunchConfigurationWorkingCopy as a dynamic proxy over a private copy of the given
 * map, so tests need no launch manager. Any method not handled below throws
 * UnsupportedOperationException.
 */
package com.qualcomm.hexagon.launch;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/** A launch configuration whose attributes live in a map: its own working copy, saved by doing nothing. */
public final class TestLaunchConfiguration {

	private TestLaunchConfiguration() {
	}

	public static ILaunchConfigurationWorkingCopy create(String name, Map<String, Object> attributes) {
		// Copying the map lets setAttribute work even when the caller passes an immutable Map.of,
		// and it leaves the caller's map untouched.
		Map<String, Object> map = new HashMap<>(attributes);
		return (ILaunchConfigurationWorkingCopy) Proxy.newProxyInstance(TestLaunchConfiguration.class.getClassLoader(),
				new Class<?>[] { ILaunchConfigurationWorkingCopy.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getAttribute":
						// The one-argument form returns the stored value or null. With a default,
						// an absent key yields the default, so an unset CPU_ARCHITECTURE gives "
						// ".
						return map.containsKey(args[0]) || args.length == 1 ? map.get(args[0]) : args[1];
					case "setAttribute":
						return args[1] == null ? map.remove(args[0]) : map.put((String) args[0], args[1]);
					case "hasAttribute":
						return map.containsKey(args[0]);
					case "getAttributes":
						return map;
					case "getName":
					case "toString":
						return name;
					case "getWorkingCopy":
					case "doSave":
						return proxy;
					case "getOriginal":
						return null;
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}
}

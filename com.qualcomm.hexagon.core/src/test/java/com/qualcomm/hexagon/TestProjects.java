package com.qualcomm.hexagon;

import java.lang.reflect.Proxy;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;

/** Projects for the tests: a folder and a name, all the property store and the Hexagon code ask of them here. */
public class TestProjects {

	public static IProject project(Path dir, String name) {
		return (IProject) Proxy.newProxyInstance(TestProjects.class.getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getLocation" -> new org.eclipse.core.runtime.Path(dir.toString());
				case "getName" -> name;
				case "isAccessible", "isOpen", "exists" -> true;
				case "hashCode" -> System.identityHashCode(proxy);
				case "equals" -> proxy == args[0];
				default -> null;
				});
	}
}

/*
 * Runs HexagonAPKNature against proxy projects whose description reads and writes this test's
 * natures and buildSpec fields. It checks those fields after adding the nature twice, configuring
 * twice and deconfiguring. The getters hand out clones, so the nature's edits reach the fields
 * only through setNatureIds and setBuildSpec.
 */
package com.qualcomm.hexagon.hlos;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.junit.jupiter.api.Test;

/** What "Add Hexagon Shared Objects" does to a project: the APK nature, and the packager in its build spec. */
class HexagonAPKNatureTest {

	/**
	 * Start state: one C nature and one make builder. The description proxy replaces these arrays
	 * whenever a set call arrives.
	 */
	private String[] natures = { "org.eclipse.cdt.core.cnature" };
	private ICommand[] buildSpec = { command("org.eclipse.cdt.managedbuilder.core.genmakebuilder") };

	private static ICommand command(String builder) {
		// The one-element array lets the proxy lambda change the name it captured.
		String[] name = { builder };
		return (ICommand) Proxy.newProxyInstance(HexagonAPKNatureTest.class.getClassLoader(), new Class<?>[] { ICommand.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getBuilderName" -> name[0];
				// The stored name is what the assignment yields, and the proxy returns it; for the
				// void setBuilderName that return value is ignored.
				case "setBuilderName" -> name[0] = (String) args[0];
				default -> null;
				});
	}

	/** A project keeping the natures and build spec of its description, as setDescription stores them. */
	private IProject project() {
		IProjectDescription description = (IProjectDescription) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IProjectDescription.class }, (proxy, method, args) -> switch (method.getName()) {
				// Clones keep in-place edits of a returned array from reaching the fields, so only
				// the set calls change the recorded state.
				case "getNatureIds" -> natures.clone();
				case "setNatureIds" -> natures = (String[]) args[0];
				case "getBuildSpec" -> buildSpec.clone();
				case "setBuildSpec" -> buildSpec = (ICommand[]) args[0];
				// The new command starts with no builder name, which configure then sets to the
				// packager's id.
				case "newCommand" -> command(null);
				default -> null;
				});
		// Every IProject call other than getDescription returns null. setDescription is one of
		// them, which works because the description proxy has already stored the arrays.
		return (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> method.getName().equals("getDescription") ? description : null);
	}

	private List<String> builders() {
		List<String> names = new ArrayList<String>();
		// Reads the buildSpec field, which is whatever the last setBuildSpec stored.
		for (ICommand command : buildSpec)
			names.add(command.getBuilderName());
		return names;
	}

	@Test
	void natureIsAddedOnceAndPutsThePackagerLastInTheBuildSpec() throws Exception {
		IProject project = project();
		HexagonAPKNature.addNature(project);
		// The second call finds the id already present and adds nothing, so the array below holds
		// two natures.
		HexagonAPKNature.addNature(project);
		assertArrayEquals(new String[] { "org.eclipse.cdt.core.cnature", HexagonAPKNature.NATURE_ID }, natures);

		HexagonAPKNature nature = new HexagonAPKNature();
		nature.setProject(project);
		nature.configure();
		// The second configure finds the packager and returns, so the spec still has two builders.
		nature.configure();
		assertArrayEquals(new String[] { "org.eclipse.cdt.managedbuilder.core.genmakebuilder", HexagonPackager.BUILDER_ID },
				builders().toArray());
		nature.deconfigure();
		assertArrayEquals(new String[] { "org.eclipse.cdt.managedbuilder.core.genmakebuilder" }, builders().toArray());
	}
}

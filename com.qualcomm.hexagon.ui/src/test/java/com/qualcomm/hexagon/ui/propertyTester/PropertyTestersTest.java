/*
 * Calls the property testers directly with dynamic proxy resources that carry only natures, a file
 * extension and a temp-dir location. The IDL tester depends on the resource kind, its extension
 * and its project's nature. The Elite testers read Settings.xml and an integration script under
 * the project location.
 */
package com.qualcomm.hexagon.ui.propertyTester;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules of the UI plug-in's property testers, which enable its menus and property pages. */
class PropertyTestersTest {

	/**
	 * Shared by every project made in a test, so files written here are visible through
	 * getLocation.
	 */
	@TempDir
	Path dir;

	/** An open project in the temp dir with the given natures. */
	private IProject project(boolean open, String... natures) {
		// The description reports exactly the given natures, through both getNatureIds and
		// hasNature.
		IProjectDescription description = (IProjectDescription) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IProjectDescription.class }, (p, m, a) -> switch (m.getName()) {
				case "getNatureIds" -> natures;
				case "hasNature" -> List.of(natures).contains(a[0]);
				default -> null;
				});
		return (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
				(p, m, a) -> switch (m.getName()) {
				// All three follow the flag, so project(false, ...) is closed, missing and
				// inaccessible at once.
				case "exists", "isOpen", "isAccessible" -> open;
				case "getDescription" -> description;
				case "getLocation" -> new org.eclipse.core.runtime.Path(dir.toString());
				case "getName" -> "p";
				// Both return the proxy itself, so adapting the project to IProject works.
				case "getProject", "getAdapter" -> p;
				case "hashCode" -> System.identityHashCode(p);
				case "equals" -> p == a[0];
				default -> null;
				});
	}

	/**
	 * A file or folder proxy with the given extension whose getProject returns the given project.
	 */
	private static <T> T resource(Class<T> type, IProject project, String extension) {
		return type.cast(Proxy.newProxyInstance(PropertyTestersTest.class.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> switch (m.getName()) {
				case "getFileExtension" -> extension;
				case "getProject" -> project;
				case "getAdapter" -> p;
				case "hashCode" -> System.identityHashCode(p);
				case "equals" -> p == a[0];
				default -> null;
				}));
	}

	@Test
	void idlSettingsForIdlFilesAndProjectsWithTheIdlNature() {
		String idl = "com.qualcomm.hexagon.core.HexagonIDLNature";
		enableIDLSettings tester = new enableIDLSettings();
		IProject withIdl = project(true, idl), without = project(true, "com.qualcomm.hexagon.core.hexagonnature");
		assertTrue(tester.test(resource(IFile.class, withIdl, "idl"), "enableIDLSettings", null, null));
		// "IDL" passes as well as "idl", so the extension match ignores case.
		assertTrue(tester.test(resource(IFile.class, withIdl, "IDL"), "enableIDLSettings", null, null));
		assertFalse(tester.test(resource(IFile.class, withIdl, "c"), "enableIDLSettings", null, null));
		// An idl file alone is not enough; its project must have the IDL nature.
		assertFalse(tester.test(resource(IFile.class, without, "idl"), "enableIDLSettings", null, null));
		assertTrue(tester.test(withIdl, "enableIDLSettings", null, null));
		// A folder of an IDL project is rejected even though the project itself passes.
		assertFalse(tester.test(resource(IFolder.class, withIdl, null), "enableIDLSettings", null, null));
		assertFalse(tester.test(withIdl, "otherProperty", null, null));
		assertFalse(tester.test(project(false, idl), "enableIDLSettings", null, null));
	}

	@Test
	void eliteProjectsAndTheirSourceIntegration() throws Exception {
		String elite = "com.qualcomm.hexagon.core.EliteNature";
		assertTrue(new isHexagonElite().test(project(true, elite), "isEliteProject", null, null));
		assertFalse(new isHexagonElite().test(project(false, elite), "isEliteProject", null, null));

		// source integration: SCons build system (1) and one of the integration scripts
		EliteSourceIntegration tester = new EliteSourceIntegration();
		// build_system "1" but no integration script yet, so the tester returns false.
		Files.writeString(dir.resolve("Settings.xml"), "<settings core=\"ADSP\" build_system=\"1\"/>");
		assertFalse(tester.test(project(true, elite), "enableSourceIntegration", null, null));
		Path script = dir.resolve("hap/integration/audproc/build/custom_appi_integration.py");
		Files.createDirectories(script.getParent());
		Files.writeString(script, "");
		// Once the script exists it returns true.
		assertTrue(tester.test(project(true, elite), "enableSourceIntegration", null, null));
		// A project without the Elite nature fails even with Settings.xml and the script present.
		assertFalse(tester.test(project(true), "enableSourceIntegration", null, null));
		// build_system "0" turns it off again although the script remains.
		Files.writeString(dir.resolve("Settings.xml"), "<settings core=\"ADSP\" build_system=\"0\"/>");
		assertFalse(tester.test(project(true, elite), "enableSourceIntegration", null, null));
	}
}

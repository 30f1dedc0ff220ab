/*
 * Tests IDECorePlugin's per-project property store against a real .hexagonproject file in a temp
 * folder. Properties are written at project level, under the "Debug" configuration, and as a
 * ParentProperty keyed by a resource path. They are then read back both through the plugin and by
 * a plain DOM parse of the file. The tests also cover removal and reset, and a read-only file
 * whose path is recovered from the exception and made writable again.
 */
package com.qualcomm.ide.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.properties.ParentProperty;
import com.qualcomm.ide.core.properties.ProjectProperty;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The per-project property store, kept in the project's .hexagonproject file. */
class PropertyStoreTest {

	@TempDir
	Path dir;

	/** A project whose folder is the temp dir; the store only needs its location. */
	private IProject project() {
		// Only getLocation and getName get answers; every other IProject method returns null, so a
		// store call to a method with a primitive return type would fail with a
		// NullPointerException when the null is unboxed.
		return (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getLocation" -> new org.eclipse.core.runtime.Path(dir.toString());
				case "getName" -> "p";
				default -> null;
				});
	}

	/** The properties as ImportHexagonProjectsWizardPage reads them: every property element's name and value. */
	private Map<String, String> readAsImportWizard() throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(dir.resolve(".hexagonproject").toFile()).getDocumentElement();
		// getElementsByTagName searches all descendants, so property elements nested under
		// configurations or resources are collected too; if two share a name, the later one wins
		// in the map.
		NodeList nodes = root.getElementsByTagName("property");
		Map<String, String> found = new HashMap<String, String>();
		for (int i = 0; i < nodes.getLength(); i++)
			found.put(((Element) nodes.item(i)).getAttribute("name"), ((Element) nodes.item(i)).getAttribute("value"));
		return found;
	}

	@Test
	void propertiesRoundTripThroughTheProjectFile() throws Exception {
		IProject p = project();
		IDECorePlugin.setProperty("Hexagon", p, "HEXAGON_TOOLS_ROOT", "/opt/tools");
		// A String[] value has to come back as an array, as the cast at the read below shows.
		IDECorePlugin.setProperty("Hexagon", p, new ProjectProperty("IDLIncludes", new String[] { "inc", "api" }));
		// A configuration-scoped property is visible only under that configuration: the checks
		// below find it neither under "Release" nor at project level.
		IDECorePlugin.setProperty("Hexagon", p, "Debug", new ProjectProperty("IDLOutputLocation", "gen"));
		ParentProperty resource = new ParentProperty("src/a.idl");
		resource.setProperty("IDLCPPArgs", "-DX");
		IDECorePlugin.setProperty("Hexagon", p, "Debug", resource);

		assertEquals("/opt/tools", readAsImportWizard().get("HEXAGON_TOOLS_ROOT"));
		assertEquals("/opt/tools", IDECorePlugin.getProperty("Hexagon", p, "HEXAGON_TOOLS_ROOT").getValue());
		assertArrayEquals(new String[] { "inc", "api" },
				(String[]) IDECorePlugin.getProperty("Hexagon", p, "IDLIncludes").getValue());
		assertEquals("gen", IDECorePlugin.getProperty("Hexagon", p, "Debug", "IDLOutputLocation").getValue());
		assertFalse(IDECorePlugin.isPropertyAvailable("Hexagon", p, "Release", "IDLOutputLocation"));
		assertFalse(IDECorePlugin.isPropertyAvailable("Hexagon", p, "IDLOutputLocation"));
		ParentProperty read = (ParentProperty) IDECorePlugin.getProperty("Hexagon", p, "Debug", "src/a.idl");
		assertEquals("-DX", read.getProperty("IDLCPPArgs").getValue());

		// Removing one property of a configuration leaves its siblings, such as the resource
		// entry, in place.
		IDECorePlugin.removeProperty("Hexagon", p, "Debug", "IDLOutputLocation");
		assertFalse(IDECorePlugin.isPropertyAvailable("Hexagon", p, "Debug", "IDLOutputLocation"));
		assertTrue(IDECorePlugin.isPropertyAvailable("Hexagon", p, "Debug", "src/a.idl"));

		// resetProject drops every scope at once: the project-level value and the configuration's
		// resource entry are both gone afterwards.
		IDECorePlugin.resetProject("Hexagon", p);
		assertNull(IDECorePlugin.getProperty("Hexagon", p, "HEXAGON_TOOLS_ROOT"));
		assertFalse(IDECorePlugin.isPropertyAvailable("Hexagon", p, "Debug", "src/a.idl"));
	}

	@Test
	void readOnlyProjectFileIsNamedByTheErrorAndCanBeMadeWritable() throws Exception {
		IProject p = project();
		IDECorePlugin.setProperty("Hexagon", p, "HEXAGON_SDK_ROOT", "/sdk");
		File file = dir.resolve(".hexagonproject").toFile();
		// setWritable returns whether the change took effect; asserting it makes the test stop
		// here instead of failing later for an unrelated reason.
		assertTrue(file.setWritable(false));

		CoreException e = assertThrows(CoreException.class,
				() -> IDECorePlugin.setProperty("Hexagon", p, "HEXAGON_SDK_ROOT", "/other"));
		// The exception message must carry the file's absolute path so that
		// parsereadOnlyProjectFileName can pull it out; for a message without one the parser
		// returns null.
		assertEquals(file.getAbsolutePath(), IDECoreUtils.parsereadOnlyProjectFileName(e));
		assertNull(IDECoreUtils.parsereadOnlyProjectFileName(new CoreException("another failure")));

		// The parsed path is fed straight to makeFileWritable, after which the same setProperty
		// that failed above succeeds.
		assertTrue(IDECoreUtils.makeFileWritable(IDECoreUtils.parsereadOnlyProjectFileName(e)));
		IDECorePlugin.setProperty("Hexagon", p, "HEXAGON_SDK_ROOT", "/other");
		assertEquals("/other", IDECorePlugin.getProperty("Hexagon", p, "HEXAGON_SDK_ROOT").getValue());
	}
}

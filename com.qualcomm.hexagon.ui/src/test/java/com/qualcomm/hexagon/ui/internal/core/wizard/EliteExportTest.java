/*
 * Builds project directories on disk under a temp dir and exports them into a target tree. APPI
 * exports go to Audio/audproc and CAPI exports go to Audio/audencdec. The test then checks which
 * copied files exist under those trees.
 */
package com.qualcomm.hexagon.ui.internal.core.wizard;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Exporting a library project copies its sources into the Elite tree of the target. */
class EliteExportTest {

	@Test
	void appiExportOfAMixedCaseProjectPutsItsAppiFilesIntoTheAppiTree(@TempDir Path dir) throws Exception {
		Path location = Files.createDirectories(dir.resolve("ws/MyEq"));
		Files.writeString(location.resolve("MyEq_appi.cpp"), "");
		Files.writeString(location.resolve("filter.c"), "");
		Path audproc = Files.createDirectories(dir.resolve("target/Audio/audproc"));

		// Empty second argument; the third is the target root that holds Audio/audproc.
		APPI appi = new APPI(project("MyEq", location), "", dir.resolve("target").toString());

		assertTrue(appi.exportProject(false, new NullProgressMonitor()));
		// The *_appi.cpp file goes to the project's Appi subtree, named from the mixed-case
		// project name "MyEq"; the other sources go to its Lib subtree.
		assertTrue(Files.exists(audproc.resolve("MyEq/MyEqAppi/src/MyEq_appi.cpp")));
		assertFalse(Files.exists(audproc.resolve("MyEq/MyEqLib/src/MyEq_appi.cpp")));
		assertTrue(Files.exists(audproc.resolve("MyEq/MyEqLib/src/filter.c")));
	}

	@Test
	void capiExportWithReferencedCopyAlsoExportsTheReferencedSources(@TempDir Path dir) throws Exception {
		// The project "mp3" is located at ws/mp3, so dec.c lies in its Cmp3DecoderLib subfolder.
		Path location = Files.createDirectories(dir.resolve("ws/mp3/Cmp3DecoderLib"));
		Files.writeString(location.resolve("dec.c"), "");
		Path utilLocation = Files.createDirectories(dir.resolve("ws/util"));
		Files.writeString(utilLocation.resolve("util.h"), "");
		Path audencdec = Files.createDirectories(dir.resolve("target/Audio/audencdec"));

		// "util" is returned as a referenced project, and the true flag on exportProject asks for
		// its sources too.
		CAPI capi = new CAPI(project("mp3", location.getParent(), project("util", utilLocation)), "acme",
				dir.resolve("target").toString());

		assertTrue(capi.exportProject(true, new NullProgressMonitor()));
		// "acme" from the constructor appears in the path, and the project's own sources land in
		// dec/src while the referenced header lands in dec/inc.
		assertTrue(Files.exists(audencdec.resolve("mp3/acme/dec/src/dec.c")));
		assertTrue(Files.exists(audencdec.resolve("mp3/acme/dec/inc/util.h")));
	}

	/** A project of that name at location, referencing the given projects. */
	private IProject project(String name, Path location, IProject... referenced) {
		// A dynamic proxy that answers getName, getLocation and getReferencedProjects with
		// identity equals and hashCode, and returns null for every other method.
		return (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
				(p, m, a) -> switch (m.getName()) {
				case "getName" -> name;
				case "getLocation" -> org.eclipse.core.runtime.Path.fromOSString(location.toString());
				case "getReferencedProjects" -> referenced;
				case "hashCode" -> System.identityHashCode(p);
				case "equals" -> p == a[0];
				default -> null;
				});
	}
}

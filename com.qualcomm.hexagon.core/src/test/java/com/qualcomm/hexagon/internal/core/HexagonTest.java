/*
 * Runs the Hexagon project API against projects and folders made in a JUnit temporary directory. A
 * project built by TestProjects keeps its Hexagon settings in a .hexagonproject file at its
 * location, which the first test reads back as text; the second builds tool trees and checks which
 * files lead getToolsVersion to which version. CDT's core plug-in is set up once before all tests.
 */
package com.qualcomm.hexagon.internal.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.qualcomm.hexagon.TestProjects;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Hexagon project API: project properties, the tools version a tools folder holds, the architecture labels. */
class HexagonTest {

	@TempDir
	Path dir;

	/** Hexagon keeps CDT's build environment from its first use on. */
	@BeforeAll
	static void cdt() {
		// A plug-in already set up earlier in the same run is kept; a new one is made only when
		// getDefault returns null.
		if (CCorePlugin.getDefault() == null)
			new CCorePlugin();
	}

	@Test
	void projectSettingsAreKeptInTheProjectFile() throws Exception {
		IProject p = TestProjects.project(dir, "p");
		// A fresh project has no type, read as an empty string rather than null.
		assertEquals("", Hexagon.getProjectType(p));
		Hexagon.setProjectType(p, "APPILib");
		Hexagon.enableTestframework(p);
		assertEquals("APPILib", Hexagon.getProjectType(p));
		assertEquals("V60", Hexagon.getProcessorArchitecture("V60 (-mv60)"));
		assertEquals("", Hexagon.getProcessorArchitecture("Default"));
		// Each path is lower-cased and its backslashes made slashes, so "C:\\A" becomes "c:/a",
		// joined to "/opt/b" by the platform path separator.
		assertEquals("c:/a" + File.pathSeparator + "/opt/b", Hexagon.getToolsPathList(new String[] { "C:\\A", "/opt/B" }));
		assertEquals(true, Files.readString(dir.resolve(".hexagonproject")).contains("name=\"EnableTestframework\" value=\"true\""));
	}

	@Test
	void theToolsVersionFollowsTheToolsLayout() throws Exception {
		// Tools/bin/hexagon-clang gives 7.0; a qc/bin folder alone gives 5.0, and hexagon-clang
		// inside it gives 6.0.
		Path llvm = Files.createDirectories(dir.resolve("llvm/Tools/bin"));
		Files.writeString(llvm.resolve("hexagon-clang"), "");
		assertEquals("7.0", Hexagon.getToolsVersion(dir.resolve("llvm").toString()));
		Path qc = Files.createDirectories(dir.resolve("gnu/qc/bin"));
		assertEquals("5.0", Hexagon.getToolsVersion(dir.resolve("gnu").toString()));
		Files.writeString(qc.resolve("hexagon-clang"), "");
		assertEquals("6.0", Hexagon.getToolsVersion(dir.resolve("gnu").toString()));
		// A folder that does not exist throws CoreException rather than returning a version.
		assertThrows(CoreException.class, () -> Hexagon.getToolsVersion(dir.resolve("none").toString()));
	}
}

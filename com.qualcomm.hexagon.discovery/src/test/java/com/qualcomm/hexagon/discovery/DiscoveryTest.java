/*
 * Exercises HexagonSICollector and HexagonSIProvider against a project that exists only as a
 * dynamic proxy in a temporary directory. The first test gives contributeToScannerConfig a
 * compiler include list, checks the list kept and the headers written, then stores it through
 * updateScannerConfiguration and reads it back as a project property and from a new collector. The
 * second subclasses the provider to call its environment setup with a chosen base environment.
 */
package com.qualcomm.hexagon.discovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualcomm.ide.core.IDECorePlugin;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.cdt.make.core.scannerconfig.ScannerInfoTypes;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Scanner discovery for the GNU tool chain: the environment the compiler runs in, and what is kept of its output. */
class DiscoveryTest {

	@TempDir
	Path dir;

	private IProject project() {
		// The proxy answers only getLocation, getName and hasNature, the last always true so the
		// collector takes its C/C++ path; any other method returns null, which fails for methods
		// with a primitive result.
		return (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getLocation" -> new org.eclipse.core.runtime.Path(dir.resolve("proj").toString());
				case "getName" -> "proj";
				case "hasNature" -> true;
				default -> null;
				});
	}

	@Test
	void theIncludeDirectoriesGetTheToolsWrapperHeadersAndAreKept() throws Exception {
		IProject p = project();
		Path tools = dir.resolve("tools");
		HexagonSICollector collector = new HexagonSICollector();
		collector.setProject(p);
		String gccInclude = tools + "/gnu/bin/../lib/gcc/hexagon/4.5/include";
		Map<ScannerInfoTypes, List<String>> found = new HashMap<>();
		// A mutable list is needed, since the collector inserts into the list it is handed rather
		// than into a copy.
		found.put(ScannerInfoTypes.INCLUDE_PATHS, new ArrayList<>(List.of(gccInclude, "/usr/include")));
		collector.contributeToScannerConfig(p, found);

		Path ideIncludes = tools.resolve("qc/ide_includes");
		// The kept list must be exactly the wrapper folder first, then the two given paths in
		// their order.
		assertEquals(List.of(ideIncludes.toString(), gccInclude, "/usr/include"),
				collector.getCollectedScannerInfo(p, ScannerInfoTypes.INCLUDE_PATHS));
		assertTrue(Files.readString(ideIncludes.resolve("q6protos.h")).contains("#include \"../libnative/include/q6protos.h\""));
		assertTrue(Files.exists(ideIncludes.resolve("hexagon_protos.h")));

		// Even with a null argument, the list is stored as the project's DiscoveredINCLUDE_PATHS
		// property, read back as a String array.
		collector.updateScannerConfiguration(null);
		assertEquals(List.of(ideIncludes.toString(), gccInclude, "/usr/include"),
				Arrays.asList((String[]) IDECorePlugin.getProperty("Hexagon", p, "DiscoveredINCLUDE_PATHS").getValue()));
		// a later session gets what was kept
		HexagonSICollector later = new HexagonSICollector();
		later.setProject(p);
		// The new collector got nothing from contributeToScannerConfig, so its three entries can
		// only come from the stored property.
		assertEquals(3, later.getCollectedScannerInfo(p, ScannerInfoTypes.INCLUDE_PATHS).size());
	}

	@Test
	void theCompilerRunsWithTheToolsOnThePath() throws Exception {
		IProject p = project();
		IDECorePlugin.setProperty("Hexagon", p, "HEXAGON_TOOLS_ROOT", "/opt/h");
		Properties initial = new Properties();
		// The base key is spelled Path, yet the assertion expects its value at the end of an
		// upper-case PATH, after the tools' gnu/bin, qc/bin and qc/lib/iss folders.
		initial.put("Path", "/usr/bin");
		initial.put("HOME", "/home/u");
		// The anonymous subclass assigns the provider's project field before calling
		// setEnvironment with a null first argument; the returned array holds NAME=value entries.
		List<String> env = Arrays.asList(new HexagonSIProvider() {
			String[] run() {
				project = p;
				return setEnvironment(null, initial);
			}
		}.run());
		// without a managed build the GNU tool chain is assumed
		assertTrue(env.contains("PATH=/opt/h/gnu/bin:/opt/h/qc/bin:/opt/h/qc/lib/iss:/usr/bin"), env.toString());
		assertTrue(env.contains("HEXAGON_TOOLS_ROOT=/opt/h"), env.toString());
		// HOME passes through unchanged, and LANG is present though the base environment had none.
		assertTrue(env.contains("HOME=/home/u") && env.contains("LANG=en_US.UTF-8"), env.toString());
	}
}

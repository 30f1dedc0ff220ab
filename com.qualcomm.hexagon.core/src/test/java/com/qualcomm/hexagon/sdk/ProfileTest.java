package com.qualcomm.hexagon.sdk;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualcomm.hexagon.TestProjects;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The quick profile of a library and of an Elite image: the resource analyzer (here a script in the tools
 * root that writes its two result files, or aborts) is run on the binary, and the sizes are taken from its files.
 */
class ProfileTest {

	@TempDir
	Path dir;

	private IProject project(String analyzerBody) throws Exception {
		Path tools = dir.resolve("tools");
		Path analyzer = tools.resolve("Tools/bin/hexagon-analyzer-backend");
		Files.createDirectories(analyzer.getParent());
		Files.writeString(analyzer, "#!/bin/sh\n" + analyzerBody);
		Files.setPosixFilePermissions(analyzer, PosixFilePermissions.fromString("rwxr-xr-x"));
		Path location = dir.resolve("lib");
		Files.createDirectories(location.resolve("LLVM_Shared-Debug"));
		Files.writeString(location.resolve("LLVM_Shared-Debug/lib.so"), "ELF");
		IProject p = TestProjects.project(location, "lib");
		IDECorePlugin.setProperty("Hexagon", p, "HEXAGON_TOOLS_ROOT", tools.toString());
		return p;
	}

	private static final String RESULTS = "cat > RA_MemoryList.xml <<E\n<MemoryList><memory><Name>buf</Name><Size>100</Size><Path>a.c</Path></memory>"
			+ "<memory><Name>tab</Name><Size>200</Size><Path>b.c</Path></memory></MemoryList>\nE\n"
			+ "cat > RA_FunctionList.xml <<E\n<FunctionList><function><Name>f</Name><Path>a.c</Path><CodeSize>3000</CodeSize>"
			+ "<CumUserStack>64</CumUserStack></function><function><Name>g</Name><Path>b.c</Path><CodeSize>2144</CodeSize>"
			+ "<CumUserStack>256</CumUserStack></function></FunctionList>\nE\n";

	@Test
	void librarySizesComeFromTheAnalyzerFiles() throws Exception {
		IProject p = project(RESULTS);
		assertTrue(Profile.getDefault().profileLibrary(p));
		RAProfile profile = new RAProfile(p);
		profile.read();
		// code and data are summed, the stack is the deepest one
		assertEquals("5144", profile.getCodeSize());
		assertEquals("300", profile.getDataSize());
		assertEquals("256", profile.getStackSize());
		assertArrayEquals(new Object[] { "lib size : 5.3164062 KB", "Max stack : 256.0 bytes" }, profile.getChildNodes(null));

		// per source file, as the view shows an Elite image
		EliteProfile elite = new EliteProfile(p);
		elite.read();
		assertArrayEquals(new Object[] { "a.c", "b.c" }, elite.getNodes());
		assertArrayEquals(new Object[] { "Code size : 2144 bytes", "Data size : 200 bytes", "Max stack : 256 bytes" },
				elite.getChildNodes("b.c"));

		// an unchanged library keeps the profile it has
		java.io.File so = p.getLocation().append("LLVM_Shared-Debug/lib.so").toFile();
		assertTrue(so.setLastModified(p.getLocation().append(".profile.xml").toFile().lastModified() - 60000));
		assertFalse(Profile.getDefault().profileLibrary(p));
	}

	@Test
	void anAnalyzerAbortIsReported() throws Exception {
		IProject p = project("echo '10: Program aborted on error: no symbols'\n");
		assertEquals("10: Program aborted on error: no symbols",
				assertThrows(CoreException.class, () -> Profile.getDefault().profileLibrary(p)).getMessage());
		// without its binary, a library cannot be profiled
		Files.delete(p.getLocation().append("LLVM_Shared-Debug/lib.so").toFile().toPath());
		assertTrue(assertThrows(CoreException.class, () -> Profile.getDefault().profileLibrary(p)).getMessage()
				.startsWith("Unable to find file"));
	}

	@Test
	void theAnalyzerRunsWithTheToolsDirectoriesOnThePath() throws Exception {
		IProject p = project("case \":$PATH:\" in *\"/tools/qc/bin:\"*) ;; *) exit 1;; esac\n" + RESULTS);
		assertTrue(Profile.getDefault().profileLibrary(p));
	}

	@Test
	void anEliteImageNotBuiltYetIsReported() throws Exception {
		IProject p = project(RESULTS);
		assertTrue(assertThrows(CoreException.class, () -> Profile.getDefault().profileElite(p)).getMessage()
				.startsWith("Unable to find file"));
	}

	@Test
	void thePowerCountsPartialMissRatiosAndPacketSizes() throws Exception {
		String device = Power.getdefault().getDevices()[0];
		double base = Profile.getDefault().getPower(device, Power.NORMAL, 100000000, 2, 0, 6, 0, 0, 0);
		// 7 instructions in 2 packets are 3.5 a packet, and 1 AXI access in 2 packets a miss ratio of 0.5
		assertNotEquals(base, Profile.getDefault().getPower(device, Power.NORMAL, 100000000, 2, 0, 7, 0, 0, 0));
		assertNotEquals(base, Profile.getDefault().getPower(device, Power.NORMAL, 100000000, 2, 1, 6, 0, 0, 0));
	}
}

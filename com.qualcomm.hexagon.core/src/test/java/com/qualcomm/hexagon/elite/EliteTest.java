/*
 * Drives the Elite settings API end to end against a temporary project folder. Each test writes a
 * settings XML file, makes a project with TestProjects, reads the file with Elite.readSettings and
 * checks what the getters return. Where the file is found depends on whether the
 * PROP_HEXAGON_SETTINGS_FILE property is set: without it, build/ide_settings.xml or
 * hap/ide_settings.xml is read. So the order is write the file, set the property if needed, then
 * read. Edits made with the add and remove calls are checked after saveSettings and a fresh
 * readSettings.
 */
package com.qualcomm.hexagon.elite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualcomm.hexagon.TestProjects;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.IDECoreUtils;
import com.qualcomm.ide.core.exceptions.CoreException;
import com.qualcomm.ide.core.internal.manager.Command;
import com.qualcomm.ide.core.internal.manager.EnvironmentVariable;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Elite settings of a project: read from its settings file, applied, used for builds and launches, saved. */
class EliteTest {

	/**
	 * JUnit gives each test a new empty folder, so a settings file written by one test is not seen
	 * by the others.
	 */
	@TempDir
	Path dir;

	/**
	 * One file that exercises every reader. It has two targets: all comes back as the default
	 * target and clean as the clean target. It has four build variables with different outcomes
	 * below: OEM_ROOT is made absolute against the project folder, PATH's values go before the
	 * existing value, LIBS's go after it, and NOISE is removed. It also has one launch variable,
	 * two simulator arguments, one debugger entry, and one prelaunch command with its own
	 * variable.
	 */
	private static final String SETTINGS = "<settings core=\"MDSP\" build_system=\"1\">"
			+ "<target name=\"all\" command=\"make\" args=\"-j 4 all\" working_dir=\"build\" clean=\"false\"/>"
			+ "<target name=\"clean\" command=\"make\" args=\"clean\" working_dir=\"build\" clean=\"true\"/>"
			+ "<env scope=\"build\" name=\"OEM_ROOT\" flag=\"1\" type=\"DIR\"><value>hap/oem</value></env>"
			+ "<env scope=\"build\" name=\"PATH\" flag=\"3\" type=\"DIR_LIST\"><value>/opt/q6/bin</value><value>/opt/q6/iss</value></env>"
			+ "<env scope=\"build\" name=\"LIBS\" flag=\"4\"><value>-lelite</value></env>"
			+ "<env scope=\"build\" name=\"NOISE\" flag=\"2\"/>"
			+ "<env scope=\"launch\" name=\"SIM_MODE\"><value>fast</value></env>"
			+ "<simulator name=\"com.qualcomm.hexagon.launch.CPU_ARCHITECTURE\" value=\"v5\"/>"
			+ "<simulator name=\"com.qualcomm.hexagon.launch.TIMING\" value=\"true\"/>"
			+ "<debugger name=\"elite.elf\" value=\"break main\"/>"
			+ "<prelaunch mode=\"debug\" command=\"scripts/prep.sh\" args=\"com.qualcomm.hexagon.launch.DEBUG_PORT x\" working_dir=\"test\">"
			+ "<env name=\"TEST_ROOT\" flag=\"1\"><value>t</value></env></prelaunch>"
			+ "</settings>";

	/**
	 * Writes SETTINGS to build/ide_settings.xml, a place Elite finds without any settings-file
	 * property being set.
	 */
	private IProject project() throws Exception {
		Files.createDirectories(dir.resolve("build"));
		Files.writeString(dir.resolve("build/ide_settings.xml"), SETTINGS);
		return TestProjects.project(dir, "elite");
	}

	@Test
	void settingsAreReadAppliedAndUsedForBuildsAndLaunches() throws Exception {
		IProject p = project();
		// hasLaunchConfiguration answers from the file before readSettings has run in this test.
		assertTrue(Elite.hasLaunchConfiguration(p));
		assertTrue(Elite.readSettings(p));
		assertTrue(Elite.applySettings(p));
		// the Elite builder runs once the project is marked as set up
		assertEquals("true", IDECorePlugin.getProperty("Hexagon", p, IEliteConstants.PROP_HEXAGON_SETTINGS_STATE).getValue());
		assertEquals("MDSP", Elite.getHexagonEliteCoreType(p));
		assertEquals(1, Elite.getEliteBuildSystem(p));

		Command all = Elite.getDefaultBuildTarget(p);
		assertEquals("make", all.getCommand_name());
		assertEquals("-j 4 all", all.getCommand_args());
		assertEquals("build", all.getWorking_directory());
		assertEquals("clean", Elite.getCleanBuildTarget(p).getCommand_args());

		// A mutable copy, because getBuildEnvironmentVariables changes the map it is given in
		// place; the asserts below read env itself after the call.
		Map<String, String> env = new HashMap<String, String>(Map.of("PATH", "/usr/bin", "LIBS", "-lc", "NOISE", "x"));
		Elite.getBuildEnvironmentVariables(p, env);
		assertEquals(dir.resolve("hap/oem").toString(), env.get("OEM_ROOT"));
		// Writing the separator as <sep>, PATH becomes /opt/q6/bin<sep>/opt/q6/iss<sep>/usr/bin:
		// the file's two values in order, then the old value.
		assertEquals("/opt/q6/bin" + EnvironmentVariable.PATH_VARIABLE_SEPARATOR + "/opt/q6/iss"
				+ EnvironmentVariable.PATH_VARIABLE_SEPARATOR + "/usr/bin", env.get("PATH"));
		// LIBS goes the other way: the old -lc stays first and -lelite is appended after it.
		assertEquals("-lc" + EnvironmentVariable.PATH_VARIABLE_SEPARATOR + "-lelite", env.get("LIBS"));
		assertFalse(env.containsKey("NOISE"));
		// getEliteEnv gives the same variables as NAME=value strings, with OEM_ROOT already made
		// absolute.
		assertTrue(Arrays.asList(Elite.getEliteEnv(p)).contains("OEM_ROOT=" + dir.resolve("hap/oem")));
		// Only the launch-scoped SIM_MODE comes back, with no build-scoped entries mixed in, and a
		// null starting map does not make the call throw.
		assertEquals(Map.of("SIM_MODE", "fast"), Elite.getLaunchEnvironmentVariables(p, null));

		assertEquals("v5", Elite.getSimulatorArguments(p).get("com.qualcomm.hexagon.launch.CPU_ARCHITECTURE"));
		assertEquals("true", Elite.getSimulatorArguments(p).get("com.qualcomm.hexagon.launch.TIMING"));
		assertEquals(Map.of("elite.elf", "break main"), Elite.getDebuggerBreakPointsAndCommands(p));
		// The prelaunch element's mode, command and nested env all end up on one Command.
		Command[] pre = Elite.getPreLaunchCommands(p);
		assertEquals(1, pre.length);
		assertEquals("debug", pre[0].getMode());
		assertEquals("scripts/prep.sh", pre[0].getCommand_name());
		assertEquals("TEST_ROOT", pre[0].getEnvs().get(0).getName());

		assertTrue(Elite.resetSettings(p));
		// the Elite builder reads the state after a reset too
		assertEquals("true", IDECorePlugin.getProperty("Hexagon", p, IEliteConstants.PROP_HEXAGON_SETTINGS_STATE).getValue());
		// After the reset, the core type is the ADSP constant rather than the MDSP the file gave.
		assertEquals(IEliteConstants.HEXAGON_ELITE_CORE_ADSP, Elite.getHexagonEliteCoreType(p));
	}

	@Test
	void theBuildRunsWithTheVariablesOfItsTarget() throws Exception {
		// The variable sits inside the target element rather than at settings level, so it is
		// asked for through the getEliteEnv overload that takes the target.
		Files.writeString(dir.resolve("Settings.xml"), "<settings><target name=\"all\" command=\"make\" clean=\"false\">"
				+ "<env name=\"BUILD_FLAVOR\" flag=\"1\"><value>debug</value></env></target></settings>");
		IProject p = TestProjects.project(dir, "elite");
		// The property names a path relative to the project folder, so Settings.xml here is
		// dir/Settings.xml.
		IDECorePlugin.setProperty("Hexagon", p, IEliteConstants.PROP_HEXAGON_SETTINGS_FILE, "Settings.xml");
		assertTrue(Elite.readSettings(p));
		assertTrue(Arrays.asList(Elite.getEliteEnv(p, Elite.getDefaultBuildTarget(p))).contains("BUILD_FLAVOR=debug"));
	}

	@Test
	void theChosenSettingsFileWinsAndAMissingOneIsReported() throws Exception {
		IProject p = TestProjects.project(dir, "elite");
		// With no settings file anywhere, the boolean calls return false instead of throwing,
		// while asking for a build target throws.
		assertFalse(Elite.readSettings(p));
		assertFalse(Elite.applySettings(p));
		assertFalse(Elite.hasLaunchConfiguration(p));
		// The greedy .* in replaceAll strips everything up to the last space, so a message ending
		// " elite" is cut down to elite, the project name.
		assertEquals(p.getName(), assertThrows(CoreException.class, () -> Elite.getDefaultBuildTarget(p)).getMessage()
				.replaceAll(".* ", ""));
		// a project with no settings leaves the build environment as it is
		assertEquals(Map.of("A", "1"), Elite.getBuildEnvironmentVariables(p, new HashMap<String, String>(Map.of("A", "1"))));

		// Both a root Settings.xml and hap/ide_settings.xml now exist; with no property set, the
		// hap one is read, as hapmake shows.
		Files.writeString(dir.resolve("Settings.xml"), "<settings><target name=\"all\" command=\"scons\"/></settings>");
		Files.createDirectories(dir.resolve("hap"));
		Files.writeString(dir.resolve("hap/ide_settings.xml"), "<settings><target name=\"all\" command=\"hapmake\"/></settings>");
		assertTrue(Elite.readSettings(p));
		assertEquals("hapmake", Elite.getDefaultBuildTarget(p).getCommand_name());
		// The hap file has no build_system attribute, and that reads as 0.
		assertEquals(0, Elite.getEliteBuildSystem(p));

		// Once the property names Settings.xml, that file is read instead of the hap one.
		IDECorePlugin.setProperty("Hexagon", p, IEliteConstants.PROP_HEXAGON_SETTINGS_FILE, "Settings.xml");
		assertTrue(Elite.readSettings(p));
		assertEquals("scons", Elite.getDefaultBuildTarget(p).getCommand_name());
		// an empty target list gives an empty command
		assertEquals("", Elite.getCleanBuildTarget(p).getCommand_name());

		// A truncated document makes readSettings throw, with the file's name in the message.
		Files.writeString(dir.resolve("Settings.xml"), "<settings><target");
		CoreException broken = assertThrows(CoreException.class, () -> Elite.readSettings(p));
		assertTrue(broken.getMessage().contains("Settings.xml"), broken.getMessage());
		// Well-formed XML whose root is not settings also throws, here from
		// hasLaunchConfiguration.
		Files.writeString(dir.resolve("Settings.xml"), "<project/>");
		assertThrows(CoreException.class, () -> Elite.hasLaunchConfiguration(p));
	}

	@Test
	void changesAreSavedToTheSettingsFile() throws Exception {
		IProject p = project();
		// After the project come the name, working folder, command, args, a null, then the replace
		// flag and the clean flag, as the asserts below read them back. Here replace is true, so
		// the all target from the file is overwritten.
		Elite.addBuildTargets(p, "all", "out", "scons", "--all", null, true, false);
		Elite.addBuildTargets(p, "clean", "out", "scons", "-c", null, false, true);
		EnvironmentVariable var = new EnvironmentVariable();
		var.setName("CUSTOM_PP_TOPOLOGY");
		var.setValue("1");
		var.setFlag(1);
		var.setType(5);
		// The new variable is saved among the build variables, and after the re-read its single
		// value is getValues()[0].
		Elite.addBuildEnvironment(p, var);
		Elite.removeBuildEnvironment(p, "LIBS");
		assertTrue(Elite.saveSettings(p));

		assertTrue(Elite.readSettings(p));
		Command all = Elite.getDefaultBuildTarget(p);
		assertEquals("scons --all out", all.getCommand_name() + " " + all.getCommand_args() + " " + all.getWorking_directory());
		// replace=false keeps the clean target there was
		assertEquals("make", Elite.getCleanBuildTarget(p).getCommand_name());
		Map<String, EnvironmentVariable> build = Elite.getEnvironments(p, Elite.BUILD_ENVIRONMENT);
		// Key order follows the file: LIBS is gone from between PATH and NOISE, and the added
		// variable comes last.
		assertEquals(List.of("OEM_ROOT", "PATH", "NOISE", "CUSTOM_PP_TOPOLOGY"), List.copyOf(build.keySet()));
		assertEquals("1", build.get("CUSTOM_PP_TOPOLOGY").getValues()[0]);

		Elite.removeAllBuildEnvironment(p);
		assertTrue(Elite.getEnvironments(p, Elite.BUILD_ENVIRONMENT).isEmpty());
		// Removing all build variables leaves the one launch variable, SIM_MODE, in place.
		assertEquals(1, Elite.getEnvironments(p, Elite.LAUNCH_ENVIRONMENT).size());

		// a read-only settings file is reported as such, so the UI can offer to make it writable
		Path file = dir.resolve("build/ide_settings.xml");
		// setWritable returns false where the permission cannot be changed, and the assert stops
		// the test there rather than letting saveSettings succeed.
		assertTrue(file.toFile().setWritable(false));
		CoreException readOnly = assertThrows(CoreException.class, () -> Elite.saveSettings(p));
		// parsereadOnlyProjectFileName pulls the file path back out of the exception, and it must
		// be the settings file that was read.
		assertEquals(file.toString(), IDECoreUtils.parsereadOnlyProjectFileName(readOnly));
	}
}

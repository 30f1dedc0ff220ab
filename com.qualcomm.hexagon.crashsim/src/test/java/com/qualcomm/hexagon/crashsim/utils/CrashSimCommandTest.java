/*
 * Checks how HexagonCrashSimUtils builds the crash simulator command and that the port it picks
 * can be bound.
 */
package com.qualcomm.hexagon.crashsim.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

/** The crash simulator gets the IDE's command line, and a free port when none was given. */
class CrashSimCommandTest {

	@Test
	void commandLineGoesToTheCrashSimulatorOnThePathOrTheOneGiven() throws Exception {
		String[] args = { "--launch_crash_sim", "-elf", "/tmp/app.elf", "-G", "9010" };
		// With a null executable, crash_sim.exe goes before the unchanged arguments; a given path
		// takes its place.
		assertArrayEquals(new String[] { "crash_sim.exe", "--launch_crash_sim", "-elf", "/tmp/app.elf", "-G", "9010" },
				HexagonCrashSimUtils.getCrashSimCommand(args, null));
		assertArrayEquals(new String[] { "/opt/sim/crash_sim", "--launch_crash_sim", "-elf", "/tmp/app.elf", "-G", "9010" },
				HexagonCrashSimUtils.getCrashSimCommand(args, "/opt/sim/crash_sim"));
		// Binding and closing a socket on the returned port fails the test if that port cannot be
		// opened.
		new ServerSocket(HexagonCrashSimUtils.findFreePort()).close();
	}
}

/*
 * Checks that getQDSP6SimulatorArgs keeps only the options that differ from the simulator
 * defaults, and that it splits the option string into separate array elements.
 */
package com.qualcomm.hexagon.launch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** The simulator options of a launch configuration become the arguments of hexagon-sim. */
class SimulatorArgumentsTest {

	@Test
	void optionsDifferentFromTheSimulatorDefaultsBecomeArguments() {
		// MISC_FLAGS "--rtos osam.cfg" follows "-mv66 " and splits into two tokens. Memfill "0"
		// and stack start "0x40000000" equal their defaults, so they are dropped. Bus penalty 30
		// differs from 20, so it follows --timing.
		assertArrayEquals(new String[] { "-mv66", "--rtos", "osam.cfg", "--dsp_clock", "800", "--timing", "--buspenalty",
				"30", "--sim_in", "in.txt" },
				LaunchUtils.getQDSP6SimulatorArgs(TestLaunchConfiguration.create("app", Map.of(
						"com.qualcomm.hexagon.launch.CPU_ARCHITECTURE", "v66",
						"com.qualcomm.hexagon.launch.MISC_FLAGS", "--rtos osam.cfg",
						"com.qualcomm.hexagon.launch.DSP_CLOCK", "800",
						"com.qualcomm.hexagon.launch.TIMING", true,
						"com.qualcomm.hexagon.launch.BUS_PENALITY", "30",
						"com.qualcomm.hexagon.launch.MEMORY_FILL_VALUE", "0",
						"com.qualcomm.hexagon.launch.STACK_START_ADDRESS", "0x40000000",
						"com.qualcomm.hexagon.launch.INPUT_FILE_NAME", "in.txt"))));
		// without timing there is no bus penalty
		assertArrayEquals(new String[] { "--memfill", "0xff" },
				LaunchUtils.getQDSP6SimulatorArgs(TestLaunchConfiguration.create("app", Map.of(
						"com.qualcomm.hexagon.launch.BUS_PENALITY", "30",
						"com.qualcomm.hexagon.launch.MEMORY_FILL_VALUE", "0xff"))));
	}
}

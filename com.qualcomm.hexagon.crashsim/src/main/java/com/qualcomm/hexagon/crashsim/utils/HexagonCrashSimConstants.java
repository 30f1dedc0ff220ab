/*
 * Names of the crash_sim executable and the two Hexagon debuggers, gdb and lldb, chosen between at
 * launch.
 */
package com.qualcomm.hexagon.crashsim.utils;

public class HexagonCrashSimConstants {

	public static String CRASH_SIM_EXECUTABLE = "crash_sim.exe";
	public static String HEXAGON_GDB_DEBUGGER_NAME = "hexagon-gdb";
	public static String HEXAGON_LLDB_DEBUGGER_NAME = "hexagon-lldb";

}

package com.qualcomm.hexagon.lldb.launching;

import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;

/**
 * Trace of the MI text exchanged with the LLDB debugger. Lines are printed to the standard output
 * when the launch plug-in runs in debug mode (its ".options" entry
 * "com.qualcomm.hexagon.launch/debug=true").
 */
public class LLDBDebug {

	private LLDBDebug() {
	}

	public static void log(String message) {
		HexagonLaunchPlugin plugin = HexagonLaunchPlugin.getDefault();
		if (plugin != null && plugin.isDebugging()) {
			System.out.println("[LLDB] " + message); //$NON-NLS-1$
		}
	}
}

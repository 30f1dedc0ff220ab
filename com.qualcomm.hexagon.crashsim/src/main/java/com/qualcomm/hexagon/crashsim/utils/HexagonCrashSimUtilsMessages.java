/*
 * Supplies the error-dialog title and the console name; the static block fills both fields from
 * the NLS bundle named after this class.
 */
package com.qualcomm.hexagon.crashsim.utils;

import org.eclipse.osgi.util.NLS;

public class HexagonCrashSimUtilsMessages {
	
	public static String HexagonCrashSimUtils_ERROR;
	public static String HexagonCrashSimUtils_CRASH_SIM_CONSOLE;

	static {
		// initialize resource bundle
		NLS.initializeMessages(HexagonCrashSimUtilsMessages.class.getCanonicalName(), HexagonCrashSimUtilsMessages.class);
	}

}

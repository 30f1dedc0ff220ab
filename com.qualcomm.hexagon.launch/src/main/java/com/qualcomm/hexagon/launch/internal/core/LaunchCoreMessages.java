/*
 * Holds localized launch error messages. The static block fills each public String field from a
 * resource bundle named after this class's canonical name, matching each field to a key of the
 * same name.
 */
package com.qualcomm.hexagon.launch.internal.core;

import org.eclipse.osgi.util.NLS;

public class LaunchCoreMessages extends NLS {

	/**
	 * The private constructor stops instantiation, so the messages are read only through the
	 * static fields.
	 */
	private LaunchCoreMessages() {
	}

	static {
		// initialize resource bundle
		NLS.initializeMessages(LaunchCoreMessages.class.getCanonicalName(), LaunchCoreMessages.class);
	}

	public static String HexagonGDBLaunchDelegate_Device_HLOS_Not_Defined;

	public static String HexagonGDBLaunchDelegate_Device_Not_Connected;

	public static String HexagonGDBLaunchDelegate_Process_List_Empty;

	public static String HexagonGDBLaunchDelegate_Process_Not_Valid;

	public static String HexagonGDBLaunchDelegate_SubSytem_Not_Valid;

	public static String HexagonLLDBLaunchDelegate_Error_Completing_Launch_Sequence;
	public static String HexagonLLDBLaunchDelegate_Error_Launching;
	public static String HexagonLLDBLaunchDelegate_Interrupted_Exception;
	
}

/*
 * Holds externalised message strings, filled once by NLS when the class loads.
 */
package com.qualcomm.hexagon.internal.core;

import org.eclipse.osgi.util.NLS;

/**
 * Opens OSGI resource bundle that holds externalised string in their
 * (language-specific) value.
 */
public class CoreMessages extends NLS {

	static {
		// Each public static String field receives the value of the key with the same name from
		// the bundle named after this class's canonical name.
		NLS.initializeMessages(CoreMessages.class.getCanonicalName(),
				CoreMessages.class);
	}

	public static String AndroidDeviceFinder_Elfsigner_Failed_To_Generate_Testsig;

	public static String AndroidDeviceFinder_SDK_Location_Not_Specified;

	public static String AndroidDeviceFinder_Unable_To_Find_Elfsigner_Path;

	public static String SimulatorDeviceFinder_Elfsigner_Failed_To_Generate_Testsig_File;

	public static String SimulatorDeviceFinder_No_Such_Device_Found;

	public static String SimulatorDeviceFinder_SDK_Location_Not_Specified;

	public static String SimulatorDeviceFinder_Unable_To_Find_Elfsigner_Path;

	/**
	 * Private so the class is used only through its static fields.
	 */
	private CoreMessages() {
	}
}

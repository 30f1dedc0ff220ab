/*
 * Holds the IDE core's message strings. The static block has NLS fill each public static String
 * field from the messages bundle by the field's name. Callers put in the {0}-style arguments with
 * NLS.bind.
 */
package com.qualcomm.ide.core;

import org.eclipse.osgi.util.NLS;

public class CoreMessages extends NLS {
	private static final String BUNDLE_NAME = "com.qualcomm.ide.core.messages"; //$NON-NLS-1$
	public static String Project_File_Read_Only;
	public static String Project_File_Unreadable;
	public static String Project_File_Unwritable;
	public static String Project_Not_Found;
	public static String Plugin_Not_Started;
	public static String Command_Not_Started;
	public static String Command_Failed;
	public static String Command_Cancelled;
	public static String No_Project_Location;
	public static String Adb_Failed;
	public static String Template_Unreadable;
	public static String No_Managed_Build;
	static {
		NLS.initializeMessages(BUNDLE_NAME, CoreMessages.class);
	}

	private CoreMessages() {
	}
}

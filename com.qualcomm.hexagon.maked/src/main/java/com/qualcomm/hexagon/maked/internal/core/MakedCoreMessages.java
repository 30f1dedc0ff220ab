/*
 * Fills the static string fields below with localized messages for the makefile parser, object and
 * generator, loaded through NLS when the class is first used.
 */
package com.qualcomm.hexagon.maked.internal.core;

import org.eclipse.osgi.util.NLS;

public class MakedCoreMessages extends NLS {

	/**
	 * Private so that callers only read the static message fields.
	 */
	private MakedCoreMessages() {}
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(MakedCoreMessages.class.getCanonicalName(),MakedCoreMessages.class);
	}
	
	/**
	 * NLS assigns each field from the bundle entry whose key matches the field name exactly, so
	 * renaming a field also requires renaming its key.
	 */
	public static String MakeDParser_Changes_Made_To_Project_Will_Not_Reflect_Until_You_Build_Project;
	public static String MakeDParser_Multiple_Includes_In_MakeFile;
	public static String MakeDParser_Error_In_MakeFile_Does_Not_Satisfy_Any_Condition;
	

	public static String MakeDObject_Error_Initializing_Defaults_For_Makefile;
	public static String MakeDObject_Error_Reading_Files_From_Project;
	public static String MakeDObject_Makefile_Referring_To_Missing_File;
	public static String MakeDObject_Error_During_Initializing_Makefile_Variables;
	public static String MakeDObject_Recursive_Referece_Of_Variable_In_Makefile;
	public static String MakeDObject_Error_Creating_Link_File;
	
	public static String MakefileGenerator_Error_While_Writing_To_MakeFile;
}

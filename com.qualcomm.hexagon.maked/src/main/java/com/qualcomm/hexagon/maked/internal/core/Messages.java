/*
 * Holds the localized messages of the core package. When the class loads, NLS fills each public
 * static String field from the resource bundle entry whose key matches the field name, once.
 */
package com.qualcomm.hexagon.maked.internal.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
   /**
    * Using the canonical class name as the bundle name makes NLS look for Messages.properties
    * beside this class.
    */
   private static final String BUNDLE_NAME = Messages.class.getCanonicalName();
    public static String MakeDParser_Changes_Made_To_Project_Will_Not_Reflect_Until_You_Build_Project;

    public static String MakeDParser_Error_In_MakeFile_Does_Not_Satisfy_Any_Condition;

    public static String MakeDParser_Multiple_Includes_In_MakeFile;

    public static String MakefileGenerator_Error_While_Writing_To_MakeFile;

    public static String MakeDObject_Error_Creating_Link_File;

    public static String MakeDObject_Error_During_Initializing_Makefile_Variables;

    public static String MakeDObject_Error_Initializing_Defaults_For_Makefile;
   
    public static String MakeDObject_Error_Reading_Files_From_Project;

    public static String MakeDObject_Makefile_Referring_To_Missing_File;

    public static String MakeDObject_Recursive_Referece_Of_Variable_In_Makefile;

	private Messages() 
	{
	    
	}

	static 
	{
		// initialize resource bundle
	    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}


}

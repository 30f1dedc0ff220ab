/*
 * Supplies localized strings for the IDL settings UI through NLS. Its canonical name is the bundle
 * base name, so each field below is filled from the key of the same name when the class loads. The
 * class cannot be instantiated.
 */
package com.qualcomm.hexagon.ui.idl;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	public static String IDLSettings_Add;
	public static String IDLSettings_Browse;
	public static String IDLSettings_Configuration;
	public static String IDLSettings_CPP_Preprocessor;
	public static String IDLSettings_Defines;
	public static String IDLSettings_Edit;
	public static String IDLSettings_Header_Only;
	public static String IDLSettings_IDL_Settings;	
	public static String IDLSettings_Include_Paths;
	public static String IDLSettings_Output_Location;
	public static String IDLSettings_Remote_Only;
	public static String IDLSettings_Remove;
	public static String IDLSettings_Use_Project_Settings;
	public static String IDLSettings_Choose_Directory_Title;
	public static String IDLSettings_Choose_Directory_Message;
	
	 static {
        // initialize resource bundle
        NLS.initializeMessages(Messages.class.getCanonicalName(),
        		Messages.class);
    }

    private Messages() {
    }
}

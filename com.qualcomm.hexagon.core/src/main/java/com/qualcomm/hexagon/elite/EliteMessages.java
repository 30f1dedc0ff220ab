/*
 * Holds translatable Elite error strings as static fields, which NLS fills when the class loads;
 * the class cannot be instantiated.
 */
package com.qualcomm.hexagon.elite;

import org.eclipse.osgi.util.NLS;

/**
 * Hexagon Elite Translatable strings.
 * 
 */
public class EliteMessages extends NLS {

    static {
        // NLS uses the class's canonical name as the bundle base name and assigns each field the
        // value under the key of the same name.
        NLS.initializeMessages(EliteMessages.class.getCanonicalName(), EliteMessages.class);
    }

    // SHARED STRINGS
    public static String Elite_Error_While_Saving;
    public static String Elite_Not_Found;
    public static String Elite_Not_Valid_XML_File;
    public static String Elite_Settings_File;
    public static String Elite_Unable_To_Write_Elite_Property_To_File;


    private EliteMessages() {
        // cannot create new instance
    }
}

/*
 * Localized strings for the preference pages; NLS fills each public static String field from the
 * bundle named by this class's canonical name.
 */
package com.qualcomm.hexagon.ui.preference;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    private static final String BUNDLE_NAME = Messages.class.getCanonicalName();

    private Messages()
    {
    }

    public static String EditDialog_Edit_Template;

    public static String EditDialog_New_Button;

    public static String HexagonPluginPreferencePage_Error;

    public static String HexagonPluginPreferencePage_Hexagon_Default_Tools_Path;

    public static String HexagonPluginPreferencePage_Hexagon_Processor_Version;

    public static String HexagonPluginPreferencePage_Hexagon_SDK_Path;

    public static String SDKPreferencePage_Add;

    public static String SDKPreferencePage_Remove;

    public static String SDKPreferencePage_Select_Project_Root_Directory;

    public static String SDKPreferencePage_Templates_And_Examples;
    /**
     * Static blocks run in text order after the field declarations; since the fields have no
     * initializers, nothing later overwrites what NLS assigns.
     */
    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
}

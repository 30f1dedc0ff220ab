/*
 * Holds the localized strings for the preference pages as static fields that Eclipse NLS fills
 * once, when the class is first loaded.
 */
package com.qualcomm.hexagon.ui.preference;

import org.eclipse.osgi.util.NLS;

public class PreferenceMessages extends NLS {
    /**
     * Each public static String is set by reflection from the bundle entry whose key matches the
     * field name exactly. Renaming a field without renaming its key leaves it holding an NLS
     * missing-message placeholder.
     */
    public static String DeviceDatabaseRefreshTimePeriod;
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
    public static String MiniDMPreferencePage_General;
    public static String MiniDMPreferencePage_Mini_DM_Path;
    public static String MiniDMPreferencePage_Browse;
    public static String MiniDMPreferencePage_Mini_DM_Arch;
    public static String MiniDMPreferencePage_Mini_DM_COM_PORT;
    public static String MiniDMPreferencePage_Mini_DM_PERFORMANCE;
    public static String MiniDMPreferencePage_Mini_DM_SAMPLING_PERIOD;
    public static String MiniDMPreferencePage_Mini_DM_SAMPLE_COUNT;
    public static String MiniDMPreferencePage_Mini_DM_Log_LOGCODES;
    public static String MiniDMPreferencePage_Mini_DM__Enable_LOG_CODES;
    public static String MiniDMPreferencePage_Mini_DM_LOG_CODES;
    public static String MiniDMPreferencePage_Mini_DM_LOG_FILE;

    /**
     * The constructor is private so the class is never instantiated; callers read only the static
     * fields.
     */
    private PreferenceMessages() {
    }

    static {
        // The canonical class name serves as the bundle base name, so NLS looks for
        // PreferenceMessages.properties, and its locale variants, in this same package.
        NLS.initializeMessages(PreferenceMessages.class.getCanonicalName(),
                PreferenceMessages.class);
    }
}

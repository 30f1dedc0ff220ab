/*
 * Supplies the localized strings that ExternalBuilderSettings uses for its title, message, labels,
 * buttons and error texts. The NLS initializer below loads them once, when the class is
 * initialized, and assigns each public static field the value of the bundle key with the same
 * name. It declares every field of Messages plus four more, for project type, its error text, the
 * current tool chain and restoring environment variables.
 */
package com.qualcomm.hexagon.ui.properties;

import org.eclipse.osgi.util.NLS;

/**
 * Message bundle for the property pages
 *
 */
public class PropertiesMessages extends NLS {

    /**
     * Resolves to the fully qualified class name, so the expected bundle is
     * PropertiesMessages.properties in this package; moving or renaming the class changes which
     * bundle is looked up.
     */
    private static final String BUNDLE_NAME = PropertiesMessages.class.getCanonicalName();

    public static String EnvironmentPage_Add;
    public static String EnvironmentPage_Edit;
    public static String EnvironmentPage_Elite_Settings_Error_Message;
    public static String EnvironmentPage_Elite_Settings_Error_Title;
    public static String EnvironmentPage_Environment_Variables;
    public static String EnvironmentPage_Name;
    public static String EnvironmentPage_Remove;
    public static String EnvironmentPage_Show_System_Variables;
    public static String EnvironmentPage_Value;
    public static String HexagonSettings_ACFSDKPath;
    public static String HexagonSettings_Browse;
    public static String HexagonSettings_HexagonToolsPath;
    public static String HexagonSettings_Not_Valid_SDK_Location;
    public static String HexagonSettings_Not_Valid_Tools_Location;
    public static String HexagonSettings_Processor_Arch_Not_Set_Properly;
    public static String HexagonSettings_Project_Type_Not_Set_Properly;
    public static String HexagonSettings_Processor_Architecture;
    public static String HexagonSettings_Project_Type;
    public static String HexagonSettings_ProjectSettings;
    public static String HexagonSettings_Settings;
    public static String HexagonSettings_Unable_To_Set_Processor_Architecture;
    public static String HexagonSettings_Current_Tool_Chain;
    public static String HexagonSettings_Restore_Env_Variables;
    public static String ExternalBuilderSettings_Browse;
    public static String ExternalBuilderSettings_Build_Command;
    public static String ExternalBuilderSettings_Build_Parameters;
    public static String ExternalBuilderSettings_Clean_Command;
    public static String ExternalBuilderSettings_Clean_Parameters;
    public static String ExternalBuilderSettings_Default_Build_Working_Directory;
    public static String ExternalBuilderSettings_Elite_Settings_Not_Available_Message;
    public static String ExternalBuilderSettings_Elite_Settings_Not_Available_Title;
    public static String ExternalBuilderSettings_External_Builder_Settings_Message;
    public static String ExternalBuilderSettings_External_Builder_Settings_Title;
    /**
     * A field added here needs a matching key in the bundle, or NLS fills it with a
     * missing-message placeholder instead of real text.
     */
    public static String ExternalBuilderSettings_Invalid_Working_Directory;

    /**
     * Private so the class is never instantiated and is used only through its static fields.
     */
    private PropertiesMessages() {}

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, PropertiesMessages.class);
    }
}

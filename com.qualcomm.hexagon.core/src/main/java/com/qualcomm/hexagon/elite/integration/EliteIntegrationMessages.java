/*
 * Holds the translatable strings for module and topology integration as static fields, which NLS
 * fills when the class loads. The validate methods in this package return some of them as error
 * messages. The private constructor stops instances from being made.
 */
package com.qualcomm.hexagon.elite.integration;

import org.eclipse.osgi.util.NLS;

/**
 * Integration specific translatable strings. */
public class EliteIntegrationMessages extends NLS {

    static {
        // Each public static String field gets the value of the bundle key that has the same name
        // as the field.
        NLS.initializeMessages(EliteIntegrationMessages.class.getCanonicalName(), EliteIntegrationMessages.class);
    }
    public static String EliteIntegration_Already_Exists_Use_Another_Name;
    public static String EliteIntegration_And;
    public static String EliteIntegration_Module_ID;
    public static String EliteIntegration_Module_Name;
    public static String EliteIntegration_No_Dynamic_Modules_Found;
    public static String EliteIntegration_No_Global_Values_Found_For_Dynamic_Modules;
    public static String EliteIntegration_Please_Use_Another_ID;
    public static String EliteIntegration_Topology_ID;
    public static String EliteIntegration_Topology_Name;
    public static String EliteIntegration_Used_By;
    /**
     * EliteModule.validate returns this and the other EliteModule_ strings, one for each missing
     * field.
     */
    public static String EliteModule_getSize_Function_Not_Specified;
    public static String EliteModule_init_Function_Not_Specified;
    public static String EliteModule_Module_Name_Not_Specified;
    public static String EliteModule_Module_ID_Not_Specified;
    /**
     * Returned instead of the init message when a CAPI module has no init function.
     */
    public static String EliteModule_Constructor_Function_Name_Not_Specified;
    /**
     * Returned by DynamicModules.validate when no library file is set.
     */
    public static String DynamicModules_Dynamic_Library_Not_Specified;
    public static String StaticModules_KCPS_Value_Not_Specified;
    public static String StaticModules_Module_Header_File__Not_Specified;
    public static String Topology_Name_Should_Be_Specified;
    public static String Topology_ID_Should_Be_Specified;
    public static String Topology_Definition_Name_Should_Be_Specified;
    public static String Topology_Should_Have_Atleast_One_Module;
    public static String Topology_Two_Topologies_Cannot_Share_Same_Name;

    /**
     * Private so that only NLS populates the static fields.
     */
    private EliteIntegrationMessages() {
        // cannot create new instance
    }
}

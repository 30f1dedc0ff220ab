/*
 * Holds localized dialog strings as public static fields, grouped by a dialog-name prefix on each
 * field name. When the class is first used, its static block has Eclipse NLS read the properties
 * bundle named after the class and copy each key's text into the field with the same name. Every
 * field is therefore filled before any caller reads it. Callers only read the fields, as
 * ValueDialog does for its title, labels and chooser text.
 */
package com.qualcomm.hexagon.ui.dialogs;

import org.eclipse.osgi.util.NLS;

public class DialogMessages extends NLS {
	/**
	 * The canonical name is the fully qualified class name, so NLS looks for
	 * DialogMessages.properties, and its locale variants, in this same package on the class path.
	 */
	private static final String BUNDLE_NAME = DialogMessages.class
			.getCanonicalName();
	/**
	 * Each field must stay public, static and non-final so NLS can assign it by reflection. Its
	 * name is the key in the properties file, so renaming a field means renaming the key too;
	 * otherwise the field gets the NLS missing-message placeholder instead of text.
	 */
	public static String AddEnvironmentVariable_Replace;
	public static String AddEnvironmentVariable_Prepend;
	public static String AddEnvironmentVariable_Append;
	public static String AddEnvironmentVariable_Remove;
	public static String AddEnvironmentVariable_Perform;
	public static String AddEnvironmentVariable_Add_New_Environment_Variable;
	public static String AddEnvironmentVariable_TEXT;
	public static String AddEnvironmentVariable_DIR;
	public static String AddEnvironmentVariable_TEXT_LIST;
	public static String AddEnvironmentVariable_DIR_LIST;
	public static String AddEnvironmentVariable_Value_Type;
	public static String AddLibraryDialog_Build_Configuration;
	public static String AddLibraryDialog_Select_Projects;
	public static String AddLibraryDialog_Selected_Project_Do_Not_Have_Common_Configuration;
	public static String AddLibraryDialog_Project_Name;
	public static String AddLibraryDialog_Integrate_Library;
	public static String AddLibraryDialog_Build_Component;
	public static String AddLibraryDialog_Select_Project_To_Integrate;
	public static String AddLibraryDialog_LibrarySource;
	public static String AddLibraryDialog_Browse;
	public static String AddLibraryDialog_Choose_Project_To_Integrate;
	public static String AddModulesDialog_AddEdit_Modules_Title;
	public static String AddModulesDialog_AddEdit_Modules_Message;
	public static String AddModulesDialog_Module_Name;
	public static String AddModulesDialog_Module_ID;
	public static String AddModulesDialog_KCPS_Value;
	public static String AddModulesDialog_Preload;
	public static String AddModulesDialog_Dynami_Module;
	public static String AddModulesDialog_Project_Name;
	public static String AddModulesDialog_Header_File;
	public static String AddModulesDialog_Init_Function;
	public static String AddModulesDialog_Constructor_Function;
	public static String AddModulesDialog_Getsize_Function;
	/**
	 * Java field names are case-sensitive, so this field and the Getsize field above are two
	 * separate keys, and each needs its own entry in the bundle.
	 */
	public static String AddModulesDialog_GetSize_Function;
	public static String AddModulesDialog_Auto_Fill;
	public static String AddModulesDialog_Project_Name_Not_Specified_Message;
	public static String AddModulesDialog_Shared_Object_File;
	public static String AddModulesDialog_Constructor;
	public static String AddModulesDialog_ASM_MEDIA_FMT_;
	public static String AddModulesDialog_ASM_OTHER_ID_;
	public static String AddModulesDialog_AUDPROC_MODULE_ID_;
	public static String AddModulesDialog_Module_Type;
	public static String AddTopologyDialog_AddEdit_Topology_Title;
	public static String AddTopologyDialog_AddEdit_Topology_Message;
	public static String AddTopologyDialog_Topology_Name;
	public static String AddTopologyDialog_Topology_ID;
	public static String AddTopologyDialog_Available_Modules;
	public static String AddTopologyDialog_Topology_Modules;
	public static String AddTopologyDialog_Add;
	public static String AddTopologyDialog_Remove;
	public static String AddTopologyDialog_Edit;
	public static String AddTopologyDialog_Up;
	public static String AddTopologyDialog_Down;
	public static String AddTopologyDialog_Topology_Type;
	public static String AddTopologyModuleDialog_AddEdit_Modules_Title;
	public static String AddTopologyModuleDialog_AddEdit_Modules_Message;
	public static String AddTopologyModuleDialog_Module_Name;
	public static String AddTopologyModuleDialog_LPM;
	public static String AddTopologyModuleDialog_Init_Parameters;
	public static String AddTopologyModuleDialog_Module_Definition_Name;
	public static String ValueDialog_Add_Value;
	public static String ValueDialog_Enter_Value;
	public static String ValueDialog_Browse;
	public static String ValueDialog_Choose_Directory_Message;
	public static String ValueDialog_Choose_Directory_Title;
	static {
		// This runs once, at class initialization, so the first read of any field already sees the
		// loaded text.
		NLS.initializeMessages(BUNDLE_NAME, DialogMessages.class);
	}

	/**
	 * The class only holds static strings, so the private constructor keeps it from being
	 * instantiated.
	 */
	private DialogMessages() {
	}
}

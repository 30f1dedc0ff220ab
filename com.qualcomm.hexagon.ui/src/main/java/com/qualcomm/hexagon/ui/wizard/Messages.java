/*
 * Holds the user-visible strings for the Hexagon project wizards and wizard pages as public static
 * String fields, filled in once by the Eclipse NLS mechanism. The static initializer at the end of
 * the class passes the class's canonical name as the resource bundle base name, so the strings
 * come from a Messages properties file in the same package, with locale-specific variants picked
 * by NLS. NLS sets each field by reflection from the property key with exactly the same name,
 * before any wizard code can read the field.
 */
package com.qualcomm.hexagon.ui.wizard;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS gives access to its static initializeMessages helper and to its bind methods for
 * filling placeholders; the class itself only declares fields and never defines behaviour of its
 * own.
 */
public class Messages extends NLS {
	/**
	 * Each field must stay public, static and non-final so that NLS can assign it by reflection; a
	 * final field could not be set and would keep its initial value. Renaming a field without
	 * renaming the matching key in the properties file breaks the match, and the field no longer
	 * gets its intended text.
	 */
	public static String NewHexagonProject_ToolsLocation2;
	public static String NewHexagonProject_ToolsRootDirectory;
	public static String NewHexagonProject_SDKLocation;
	public static String NewHexagonProject_SDKLocation2;
	public static String NewHexagonProject_SDKRootdirectory;
	public static String NewHexagonProject_ProjectLocation2;
	public static String NewHexagonProject_ProjectRootDirectory;
	public static String NewHexagonProject_DefaultToolsLocation;
	public static String NewHexagonProject_DefaultProjectLocation;
	public static String NewHexagonProject_SelectProjectTemplate;
	public static String NewHexagonProject_FlashImage;
	public static String NewHexagonProject_Hexagon_UI_ID;
	/**
	 * Key matching is case-sensitive and exact, so names with mixed casing or underscores, such as
	 * the OEM_ROOT entries here, must be copied into the properties file character for character.
	 */
	public static String OEM_ROOTNotSet;
	public static String NewHexagonProject_ChooseTemplate;
	public static String NewHexagonProject_IntegratedLibrary;
	public static String NewHexagonProject_NewProject;
	public static String AddDefaultOEM_ROOT;
	public static String ChooseOEMRootDirectory;
	public static String DefaultOEM_ROOT;
	public static String NewHexagonProject_ImportProject;
	public static String NewHexagonProject_ProjectType;
	public static String NewHexagonProject_ImportHexagonElite;
	public static String MakefileTypeProject;
	public static String NewHexagonProject_ProjectName;
	public static String NewHexagonProject_ProjectLocation;
	public static String NewHexagonProject_ToolsLocation;
	/**
	 * Fields are grouped loosely by the wizard or page that uses them, but NLS ignores declaration
	 * order; only the field name matters when values are assigned.
	 */
	public static String QProjectExportWizard_Title;
	public static String QProjectExportWizard_Export_Libraries;
	public static String FlashImageWizard_Flashing_Files_Successfully;
	public static String FlashImageWizard_Flashing_Error;
	public static String FlashImageWizard_Flashing_Files;
	public static String FlashImageWizard_Flashing_Images;
	public static String IntegrateLibraryWizard_Include_Path_Project;
	public static String IntegrateLibraryWizard_And_Project;
	public static String TopologyIntegrationWizard_Error;
	public static String IntegrateLibraryWizard_Elite_Settings_Error;
	public static String IntegrateLibraryWizard_Integrating_Libraries;
	public static String NewHexagonCProjectWizard_Description;
	public static String NewHexagonCProjectWizard_Title;
	public static String NewHexagonCProjectWizard_Page_Name;
	public static String FlashImageWizardPage_Title;
	public static String FlashImageWizardPage_File_System;
	public static String FlashImageWizardPage_Workspace;
	public static String FlashImageWizardPage_Target;
	public static String FlashImageWizardPage_Files_To_Flash;
	public static String FlashImageWizardPage_Delete;
	public static String FlashImageWizardPage_Load_ADSP_Image;
	public static String FlashImageWizardPage_Restart_After_Flashing;
	public static String FlashImageWizardPage_Message;
	public static String FlashImageWizardPage_Target_Location;
	public static String ImportHexagonProjectWizardPage_Hexagon_SDK_Location;
	public static String ImportHexagonProjectWizardPage_Browse;
	public static String ImportHexagonProjectWizardPage_Select_SDK_Location;
	public static String ImportHexagonProjectWizardPage_Select_Tools_Location;
	public static String ImportHexagonProjectWizardPage_Tools_Location;
	public static String FlashImageWizardPage_Select_Files_To_Flash_Dialog_Title;
	public static String FlashImageWizardPage_Select_Files_To_Flash_Dialog_Message;
	public static String IntegrateLibraryWizardPage_Project_Name;
	public static String IntegrateLibraryWizardPage_List_Of_Integrated_Libraries;
	public static String IntegrateLibraryWizardPage_Add;
	public static String IntegrateLibraryWizardPage_Remove;
	public static String IntegrateLibraryWizardPage_Edit;
	public static String IntegrateLibraryWizardPage_Build_Component;
	public static String IntegrateLibraryWizardPage_Build_Configuration;
	public static String IntegrateLibraryWizardPage_Integrate_As;
	public static String ImportHexagonProjectWizardPage_SDK_Location_Invalid;
	public static String ImportHexagonProjectWizardPage_Tools_Location_Invalid;
	/**
	 * Several fields, like this one and the path and flag entries that follow, carry no wizard
	 * prefix; they are still looked up in the same bundle under their bare names.
	 */
	public static String UtestTypeProject;
	public static String LibraryPaths;
	public static String CompilerIncludePaths;
	public static String ConvertHexagonProjectsWizardPage_Destination_SDK_Root;
	public static String ConvertHexagonProjectsWizardPage_Note_All_Conversions_Use_Hexagon_Toolset_By_Default;
	public static String ImportHexagonProjectWizardPage_Invalid_Character_In_Resource_Name;
	public static String ImportHexagonProjectWizardPage_Spaces_Not_Allowed_In_Project_Name;
	public static String LinkerObjects;
	public static String LinkerLibraries;
	/**
	 * The four numbered ImportProject message keys are separate fields; NLS treats the digit as
	 * part of the key name, not as an index, so each needs its own property entry.
	 */
	public static String ImportProject_Message1;
	public static String ImportProject_Message2;
	public static String ImportProject_Message3;
	public static String ImportProject_Message4;
	/**
	 * The C and C++ compiler and linker flag fields differ in prefix and case (for example
	 * cppCompilerIncludePaths versus CompilerIncludePaths), and each maps to its own distinct key.
	 */
	public static String CCompilerFlags;
	public static String CLinkerFlags;
	public static String CPPCompilerFlags;
	public static String CPPLinkerFlags;
	public static String cppCompilerIncludePaths;
	public static String cCompilerIncludePaths;
	public static String ImportProject_Browse;
	public static String ImportProject_ProjectName;
	public static String ImportProject_ProjectLocation;
	public static String ImportProject_ProjectType;
	public static String ImportProject_Browse_DialogMessage;
	public static String NewHexagonProject_Browse;
	public static String FlashImageWizard_Error_Flashing_Connect_Device_Properly;
	public static String FlashImageWizard_Error_Flashing_Images;
	public static String FlashImageWizard_Error_Flashing_Images_Description;
	public static String NewHexagonProjectWizardPage_Set_Project_Template;
	public static String NewHexagonProjectWizard_Creating_Project;
	public static String NewHexagonProjectWizardPage_Should_Not_Be_Empty;
	public static String NewHexagonProjectWizardPage_Spaces_Not_Allowed_In_Project_Name;
	public static String NewHexagonProjectWizardPage_Does_Not_Exist;
	public static String NewHexagonProjectWizardPage_DynamicPage_Title;
	public static String NewHexagonProjectWizardPage_DynamicPage_Name;
	public static String NewHexagonProjectWizardPage_DynamicPage_Description;
	public static String NewDynamicHexagonWizardPage_Should_Not_Be_Empty;
	public static String NewDynamicHexagonWizardPage_Can_Add_Only_Supported_Files;
	public static String NewDynamicHexagonWizardPage_Add;
	public static String NewDynamicHexagonWizardPage_Remove;
	public static String NewDynamicHexagonWizardPage_Should_Not_Contain_Spaces;
	public static String TopologyIntegrationWizardPage_Add;
	public static String IntegrateLibraryWizardPage_Description;
	public static String IntegrateLibraryWizardPage_Import;
	public static String IntegrateLibraryWizardPage_Export;
	public static String TopologyIntegrationWizardPage_Remove;
	public static String TopologyIntegrationWizardPage_Edit;
	public static String TopologyIntegrationWizardPage_Description;
	public static String TopologyIntegrationWizardPage_Title;
	public static String TopologyIntegrationWizardPage_Topologies;
	public static String IntegrateLibraryWizard_OverWrite_File;
	public static String IntegrateLibraryWizard_OverWrite_File_Message;
	public static String IntegrateLibraryWizard_Usage_Of_Multiple_Devices;
	public static String IntegrateLibraryWizard_Usage_Of_Multiple_Drives;
	public static String IntegrateLibraryWizard_Cannot_Be_In_Different_Drives;
	public static String IntegrateLibraryModuleWizardPage_Title;
	public static String IntegrateLibraryModuleWizardPage_Description;
	public static String IntegrateLibraryModuleWizardPage_Modules;
	public static String IntegrateLibraryModuleWizardPage_Dynamic_Modules;
	public static String IntegrateLibraryModuleWizardPage_Static_Modules;
	public static String IntegrateLibraryModuleWizardPage_Add;
	public static String IntegrateLibraryModuleWizardPage_Edit;
	public static String IntegrateLibraryModuleWizardPage_Remove;
	public static String IntegrateLibraryModuleWizardPage_Auto_Fill;
	public static String IntegrateLibraryModuleWizardPage_View;
	public static String IntegrateLibraryModuleWizardPage_Module_ID;
	public static String IntegrateLibraryModuleWizardPage_Modules_Name;
	public static String IntegrateLibraryModuleWizardPage_Module_Type;
	public static String IntegrateLibraryModuleWizardPage_Init_Function;
	public static String IntegrateLibraryModuleWizardPage_GetSize_Function;
	/**
	 * Because keys are case-sensitive, this field and IntegrateLibraryWizard_Elite_Settings_Error
	 * declared earlier are two different keys, each loaded separately from the properties file.
	 */
	public static String IntegrateLibraryWizard_Elite_settings_Error;
	public static String IntegrateLibraryWizard_Error;
	public static String IntegrateLibraryWizard_Env_Variables;
	public static String IntegrateLibraryWizard_Remove;
	/**
	 * Adding a new string means declaring a field here and a property with the identical name;
	 * both halves are needed for the text to appear at runtime.
	 */
	public static String IntegrateLibraryWizard_Env_Variabke_For_This_Project;


	/**
	 * The private constructor blocks instantiation, so callers read the strings only through the
	 * static fields.
	 */
	private Messages() {

	}

	static {
		// Runs once when the class is first initialized, so every field is populated before any
		// wizard reads it. The canonical name com.qualcomm.hexagon.ui.wizard.Messages becomes the
		// bundle path, which NLS resolves to com/qualcomm/hexagon/ui/wizard/Messages.properties
		// plus any locale variants. Moving or renaming the class changes that path, so the
		// properties file must move with it.
		NLS.initializeMessages(Messages.class.getCanonicalName(), Messages.class);
	}
}

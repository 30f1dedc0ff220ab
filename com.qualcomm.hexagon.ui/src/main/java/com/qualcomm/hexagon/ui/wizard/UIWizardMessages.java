/*
 * Holds the user-visible texts for the wizards as public static String fields, filled in by
 * Eclipse NLS from a properties bundle named after this class. When the class loads, the static
 * block maps each properties key to the field of the same name. Other classes read the fields
 * directly, as TopologyIntegrationWizardPage does for its title, description, labels and help ID.
 * The fields carry no values of their own; their text comes only from the bundle.
 */
package com.qualcomm.hexagon.ui.wizard;

import org.eclipse.osgi.util.NLS;

/**
 * 
 * UIWizardMessages class provides the message's used in wizard Control Banners,
 * Implements NLS class
 * 
 */
public class UIWizardMessages extends NLS {
	/**
	 * Each field name must match a key in the bundle exactly, including case. A field with no key
	 * receives an NLS missing-message placeholder instead of real text.
	 */
	public static String DefaultOEM_ROOT;
	public static String OEM_ROOTNotSet;
	public static String ChooseOEMRootDirectory;
	public static String AddDefaultOEM_ROOT;

	/**
	 * These two texts are shown by the combo field editor when a chosen directory is already in
	 * its tools list.
	 */
	public static String CustomComboFieldEditor_DIRECTORY_PATH_PRESENT_IN_TOOLS_LIST;
	public static String CustomComboFieldEditor_THE_SELECTED_DIRECTORY_PATH_IS_IN_TOOLS_LIST_MESSAGE;

	/* Add new project */
	public static String NewHexagonProject_Hexagon_UI_ID;
	/**
	 * NewHexagonProject_Hexagon_UI_ID serves as a prefix: TopologyIntegrationWizardPage appends
	 * "." and "topology_integration" to it to form its help context ID. Changing it therefore
	 * changes the help IDs built from it.
	 */
	public static String NewHexagonProject_ProjectName;
	public static String NewHexagonProject_ProjectLocation;
	public static String NewHexagonProject_ProjectType;
	public static String NewHexagonProject_ToolsLocation;
	public static String NewHexagonProject_Browse;
	public static String NewHexagonProject_SDKLocation;
	public static String NewHexagonProject_Architecture;
	public static String NewHexagonProject_ProjectLocation2;
	public static String NewHexagonProject_ToolsLocation2;
	public static String NewHexagonProject_SDKLocation2;
	public static String NewHexagonProject_ProjectRootDirectory;
	public static String NewHexagonProject_ToolsRootDirectory;
	public static String NewHexagonProject_SDKRootdirectory;
	public static String NewHexagonProject_DefaultProjectLocation;
	public static String NewHexagonProject_DefaultToolsLocation;
	public static String NewHexagonProject_SelectProjectTemplate;
	public static String NewHexagonProject_ChooseTemplate;
	public static String NewHexagonProject_IntegratedLibrary;
	public static String NewHexagonProject_FlashImage;
	public static String NewHexagonProject_ImportHexagonElite;
	public static String NewHexagonProject_ImportProject;
	public static String NewHexagonProject_NewProject;

	public static String CustomComboFieldEditor_Selected_Directory;
	public static String CustomComboFieldEditor_Directory_May_Not_Be_Hexagon_Tools;
	public static String CustomComboFieldEditor_Selected_Directory__May_Not_Be_Hexagon_Tools_Message;

	/**
	 * These texts are for the import-project wizard page. Each keeps its own key even where its
	 * wording matches a NewHexagonProjectWizardPage field.
	 */
	public static String ImportHexagonProjectWizardPage_Browse;
	public static String ImportHexagonProjectWizardPage_Spaces_Not_Allowed_In_Project_Name;
	public static String ImportHexagonProjectWizardPage_Invalid_Character_In_Resource_Name;
	public static String ImportHexagonProjectWizardPage_PROJECT_FILE_READ_ONLY_PLEASE_MAKE_IT_WRITABLE;
	public static String ImportHexagonProjectWizardPage_SDK_Location_Invalid;
	public static String ImportHexagonProjectWizardPage_Tools_Location_Invalid;
	public static String ImportHexagonProjectWizardPage_Select_Tools_Location;
	public static String ImportHexagonProjectWizardPage_Select_SDK_Location;
	public static String ImportHexagonProjectWizardPage_Tools_Location;
	public static String ImportHexagonProjectWizardPage_Hexagon_SDK_Location;

	public static String NewHexagonProjectWizardPage_Spaces_Not_Allowed_In_Project_Name;
	public static String NewHexagonProjectWizardPage_Does_Not_Exist;
	public static String NewHexagonProjectWizardPage_Directory_May_Not_Be_Hexagon_Tools;
	public static String NewHexagonProjectWizardPage_Should_Not_Be_Empty;

	/* Add Project Wizard Page */
		public static String NewHexagonProjectWizardPage_DynamicPage_Title;
	/**
	 * These belong to the add-project wizard page; the DynamicPage texts supply a title,
	 * description and name.
	 */
	public static String NewHexagonProjectWizardPage_Set_Project_Template;
	public static String NewHexagonProjectWizardPage_Overlaps_With_Location_Of_Another_Project;
	public static String NewHexagonProjectWizardPage_DynamicPage_Description;
	public static String NewHexagonProjectWizardPage_DynamicPage_Name;
	public static String NewHexagonProjectWizard_Creating_Project;

	/* New Add Dynamic Hexagon wizard Page */
	public static String NewDynamicHexagonWizardPage_Add;
	/**
	 * These are the labels and validation messages of the dynamic wizard page's file list.
	 */
	public static String NewDynamicHexagonWizardPage_Remove;
	public static String NewDynamicHexagonWizardPage_Should_Not_Be_Empty;
	public static String NewDynamicHexagonWizardPage_Should_Not_Contain_Spaces;
	public static String NewDynamicHexagonWizardPage_Can_Add_Only_Supported_Files;

	/* Flash target wizard */
	public static String FlashImageWizard_Flashing_Files_Successfully;
	/**
	 * These texts report progress and errors while images are flashed to a device.
	 */
	public static String FlashImageWizard_Flashing_Error;
	public static String FlashImageWizard_Flashing_Files;
	public static String FlashImageWizard_Flashing_Images;
	public static String FlashImageWizard_Error_Flashing_Images;
	public static String FlashImageWizard_Error_Flashing_Images_Description;
	public static String FlashImageWizard_Error_Flashing_Connect_Device_Properly;

	/* Flash target wizard page */
	public static String FlashImageWizardPage_Title;
	/**
	 * These are the labels, dialog texts and warnings of the flash-image wizard page.
	 */
	public static String FlashImageWizardPage_Message;
	public static String FlashImageWizardPage_Images;
	public static String FlashImageWizardPage_Target;
	public static String FlashImageWizardPage_Workspace;
	public static String FlashImageWizardPage_SDK_Image_Not_Found;
	public static String FlashImageWizardPage_Project_Image_Not_Found;
	public static String FlashImageWizardPage_Load_ADSP_Image;
	public static String FlashImageWizardPage_File_System;
	public static String FlashImageWizardPage_Target_Location;
	public static String FlashImageWizardPage_Load_SDK_Image;
	public static String FlashImageWizardPage_Delete;
	public static String FlashImageWizardPage_Error_Reading_Devices_Title;
	public static String FlashImageWizardPage_Error_Reading_Devices_Message;
	public static String FlashImageWizardPage_Error_Adding_Device_Listener_Title;
	public static String FlashImageWizardPage_Error_Adding_Device_Listener_Message;
	public static String FlashImageWizardPage_Files_To_Flash;
	public static String FlashImageWizardPage_Restart_After_Flashing;
	public static String FlashImageWizardPage_Select_Files_To_Flash_Dialog_Title;
	public static String FlashImageWizardPage_Select_Files_To_Flash_Dialog_Message;
	public static String FlashImageWizardPage_Warning_Not_Valid_Number_Of_ADSP_Files;
	public static String FlashImageWizardPage_Android_Target_ADSP_Binaries_Location;
	public static String FlashImageWizardPage_ADSP_Binaries_Location_Inside_ADSP_Image;
	public static String FlashImageWizardPage_ADSP_PROC;

	public static String ConvertHexagonProjectsWizardPage_Note_All_Conversions_Use_Hexagon_Toolset_By_Default;

	/* Integrate library Wizard */
	public static String IntegrateLibraryWizard_Error;
	/**
	 * These are the integrate-library wizard's progress, overwrite and error texts.
	 */
	public static String IntegrateLibraryWizard_Integrating_Libraries;
	public static String IntegrateLibraryWizard_Env_Variables;
	public static String IntegrateLibraryWizard_Include_Path_Project;
	public static String IntegrateLibraryWizard_Cannot_Be_In_Different_Drives;
	public static String IntegrateLibraryWizard_Usage_Of_Multiple_Drives;
	public static String IntegrateLibraryWizard_Usage_Of_Multiple_Devices;
	public static String IntegrateLibraryWizard_Remove;
	public static String IntegrateLibraryWizard_And_Project;
	public static String IntegrateLibraryWizard_OverWrite_File;
	public static String IntegrateLibraryWizard_OverWrite_File_Message;
	public static String IntegrateLibraryWizard_Env_Variabke_For_This_Project;
	public static String IntegrateLibraryWizard_Elite_Settings_Error;
	/**
	 * This key differs from the one above only in the case of "settings". Properties keys are
	 * case-sensitive, so the two fields need two separate bundle entries.
	 */
	public static String IntegrateLibraryWizard_Elite_settings_Error;

	/* Integrate library Wizard Page */
	public static String IntegrateLibraryWizardPage_Integrate_As;
	/**
	 * These are the labels and buttons of the integrate-library wizard page.
	 */
	public static String IntegrateLibraryWizardPage_List_Of_Integrated_Libraries;
	public static String IntegrateLibraryWizardPage_Description;
	public static String IntegrateLibraryWizardPage_Project_Name;
	public static String IntegrateLibraryWizardPage_Build_Component;
	public static String IntegrateLibraryWizardPage_Build_Configuration;
	public static String IntegrateLibraryWizardPage_Add;
	public static String IntegrateLibraryWizardPage_Remove;
	public static String IntegrateLibraryWizardPage_Edit;
	public static String IntegrateLibraryWizardPage_Import;
	public static String IntegrateLibraryWizardPage_Export;

	/* Q Project Export Wizard */
	public static String QProjectExportWizard_Export_Libraries;
	/**
	 * These are the title and export text of the project export wizard.
	 */
	public static String QProjectExportWizard_Title;

	/* New Hexagon CProject */
	public static String NewHexagonCProjectWizard_Title;
	/**
	 * These are the title, description and page name of the C project wizard.
	 */
	public static String NewHexagonCProjectWizard_Description;
	public static String NewHexagonCProjectWizard_Page_Name;

	public static String NewHexagonProjectWizardPage_Selected_Directory;
	public static String NewHexagonProjectWizardPage_Selected_Directory__May_Not_Be_Hexagon_Tools_Message;
	public static String NewHexagonProjectWizardPage_Unable_To_Select_Toolchain_Message;

	public static String ImportProject_Browse_DialogMessage;
	/**
	 * The four numbered ImportProject messages each need their own key.
	 */
	public static String ImportProject_Message1;
	public static String ImportProject_Message2;
	public static String ImportProject_Message3;
	public static String ImportProject_Message4;
	public static String ImportProject_ProjectLocation;
	public static String ImportProject_ProjectName;
	public static String ImportProject_ProjectType;

	public static String ImportProject_Error_Occurred;

	public static String NewHexagonProjectWizardPage_Directory_With_Specified_Name_Exists_In_Workspace;
	public static String NewHexagonProjectWizardPage_Directory_With_Specified_Name_Exists;
	public static String ImportProject_Browse;

	/**
	 * These are the column and button texts of the library module wizard page.
	 */
	public static String IntegrateLibraryModuleWizardPage_Module_ID;
	public static String IntegrateLibraryModuleWizardPage_Modules_Name;
	public static String IntegrateLibraryModuleWizardPage_Add;
	public static String IntegrateLibraryModuleWizardPage_Edit;
	public static String IntegrateLibraryModuleWizardPage_Remove;

	public static String IntegrateLibraryModuleWizardPage_Static_Modules;
	public static String IntegrateLibraryModuleWizardPage_Dynamic_Modules;

	public static String IntegrateLibraryModuleWizardPage_Module_Type;

	/**
	 * This is the error text of the topology integration wizard.
	 */
	public static String TopologyIntegrationWizard_Error;

	/**
	 * TopologyIntegrationWizardPage reads these six fields for its title, description, tree label
	 * and the Add, Edit and Remove buttons.
	 */
	public static String TopologyIntegrationWizardPage_Title;
	public static String TopologyIntegrationWizardPage_Description;
	public static String TopologyIntegrationWizardPage_Remove;
	public static String TopologyIntegrationWizardPage_Edit;
	public static String TopologyIntegrationWizardPage_Add;
	public static String TopologyIntegrationWizardPage_Topologies;

	/**
	 * These are further texts of the library module page, including the labels for its init and
	 * get-size functions.
	 */
	public static String IntegrateLibraryModuleWizardPage_Title;
	public static String IntegrateLibraryModuleWizardPage_Description;
	public static String IntegrateLibraryModuleWizardPage_Init_Function;
	public static String IntegrateLibraryModuleWizardPage_GetSize_Function;
	public static String IntegrateLibraryModuleWizardPage_Modules;
	public static String IntegrateLibraryModuleWizardPage_Auto_Fill;
	public static String IntegrateLibraryModuleWizardPage_View;

	/**
	 * These names label build settings such as library paths, linker inputs and compiler flags and
	 * include paths. The C and C++ variants each need their own key.
	 */
	public static String LibraryPaths;
	public static String LinkerObjects;
	public static String LinkerLibraries;
	public static String CLinkerFlags;
	public static String CCompilerFlags;
	public static String CPPLinkerFlags;
	public static String CPPCompilerFlags;
	public static String cCompilerIncludePaths;
	public static String cppCompilerIncludePaths;
	public static String MakefileTypeProject;
	public static String UtestTypeProject;
	public static String Error;
	public static String CompilerIncludePaths;
	
	/**
	 * These are messages about a changed project toolset and about failing to save toolchain
	 * information.
	 */
	public static String PROJECT_TOOLSET_HAS_BEEN_CHANGED;
	public static String PROJECT_TOOLSET_HAS_BEEN_CHANGED_TO;
	public static String PROBLEM_OCCURED_SAVING_TOOLCHAIN_INFORMATION;
	/**
	 * Like every other field here, this one must stay public, static and non-final, because NLS
	 * assigns its value reflectively when the class loads.
	 */
	public static String ConvertHexagonProjectsWizardPage_Destination_SDK_Root;
	static {
		// initialize resource bundle
		NLS.initializeMessages(UIWizardMessages.class.getCanonicalName(), UIWizardMessages.class);
	}

	/**
	 * The private constructor keeps the class from being instantiated, so it serves only as a
	 * holder of static fields.
	 */
	private UIWizardMessages() {
	}

}

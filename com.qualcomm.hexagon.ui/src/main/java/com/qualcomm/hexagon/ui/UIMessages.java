/*
 * Holds UI text as public static String fields that Eclipse NLS fills from a properties bundle
 * when the class is first loaded. Callers read the fields directly and never create an instance.
 * The static initializer binds each field to the bundle key with the same name, so the field list
 * and the properties file must stay in step.
 */
package com.qualcomm.hexagon.ui;

import org.eclipse.osgi.util.NLS;

/**
 * A field with no matching key is not left null: NLS fills it with a missing-message marker. A key
 * with no matching field is simply not exposed.
 */
public final class UIMessages extends NLS {
   /**
    * Field names are the bundle keys themselves, so renaming a field also means renaming its key
    * in the properties file, or the field gets the missing-message marker.
    */
   public static String EnableIDLAction_Error_Enable_IDL_Nature;
   public static String EnableIDLAction_Error_Enable_IDL_Nature_Message;
   public static String ExistingEliteMakefileProject;
   public static String HexagonUIPlugin_DEVICE_DATABASE_REFRESH_TIME_PERIOD_SET_TO_DEFAULT;
   public static String HexagonUIPlugin_UNABLE_TO_RESTORE_DEVICE_DATABASE_REFRESH_TIME_PERIOD;
   public static String ImportHexagonProjectWizard_Elite_Settings_Error;
   public static String ImportHexagonProjectWizard_Error_Reading_Elite_Settings_Specify_Another;
   public static String ImportHexagonProjectWizard_File;
   public static String ImportHexagonProjectWizard_Hexagon_Perspective;
   public static String ImportHexagonProjectWizard_Importing_Project_Task;
   public static String ImportHexagonProjectWizard_Open_Associated_Perspective;
   public static String ImportHexagonProjectWizard_Specify_New;
   public static String ImportHexagonProjectWizard_Switch_Perspective_Message;
   public static String ImportHexagonProjectWizard_Window_Title;
   public static String ImportProject_WindowTitle;
   public static String ImportProject_ImportHexagonProject;
   public static String ImportProject_Error;
   public static String ImportProject_Error_HexagonNature;
   public static String ImportProject_ProjectAlreadyExists;
   public static String ImportProject_ProjectName;
   public static String ImportProject_ProjectLocation;
   public static String ImportProject_Browse;
   public static String ImportProject_Browse_DialogMessage;
   public static String ImportProject_ProjectType;
   public static String ImportProject_Message1;
   public static String ImportProject_Message2;
   public static String ImportProject_Message3;
   public static String ImportProject_Message4;
   public static String NewHexagonProject_ProjectName;
   public static String NewHexagonProject_DefaultProjectLocation;
   public static String NewHexagonProject_ProjectLocation;
   public static String NewHexagonProject_Browse;
   public static String NewHexagonProject_ProjectRootDirectory;
   public static String NewHexagonProject_DefaultToolsLocation;
   public static String NewHexagonProject_ToolsLocation;
   public static String NewHexagonProject_ToolsRootDirectory;
   public static String NewHexagonProject_SDKLocation;
   public static String NewHexagonProject_SDKPath;
   public static String NewHexagonProject_SDKRootdirectory;
   public static String NewHexagonProject_ProjectType;
   public static String NewHexagonProject_ImportHexagonElite;
   public static String NewHexagonProject_SelectProjectTemplate;
   public static String NewHexagonProject_ChooseTemplate;
   public static String NewHexagonProject_ProjectLocation2;
   public static String NewHexagonProject_ToolsLocation2;
   public static String NewHexagonProject_SDKLocation2;
   public static String NewHexagonProject_ReadfromTemplate;
   public static String NewHexagonProject_Hexagon_UI_ID;
   public static String NewHexagonProject_ConvertHexagonProject;
   public static String NewHexagonProject_ImportProject;
   public static String NewHexagonProject_IntegratedLibraryModule;
   public static String NewHexagonProject_IntegratedLibrary;
   public static String NewHexagonProject_DynamicWizard;
   public static String NewHexagonProject_NewProject;
   public static String NewHexagonProject_TopologyIntegration;
   public static String NewHexagonProject_FlashImage;
   public static String NewHexagonProject_ProjectCreationError;
   public static String NewHexagonProjectWizard_Unable_To_Set_Tools_Path;
   public static String NewHexagonProjectWizard_Unable_To_Set_Project_Property;


   /**
    * The editor-coloring preference labels follow the same rule: each name must appear as a key in
    * the bundle.
    */
   public static String Preference_EditorColoring_link;
   public static String Preference_enable;
   public static String Preference_color;
   public static String Preference_bold;
   public static String Preference_italic;
   public static String Preference_underline;
   public static String Preference_strikethrough;
   public static String Preference_element;

   static {
      // initialize resource bundle 
      NLS.initializeMessages( UIMessages.class.getCanonicalName(),
                              UIMessages.class);                                                                                 
   }
   /**
    * The private constructor blocks instances, since all state is static and is set by the
    * initializer above.
    */
   private UIMessages() {}
}

/*
 * Holds wizard and page text as public static String fields, filled by Eclipse NLS from a
 * properties bundle named after this class when the class loads. The fields cover library
 * integration, project selection, export, tool and SDK settings, and new-project pages. Code reads
 * the fields directly; there is no instance and no other state.
 */
package com.qualcomm.hexagon.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Each public static String field is bound to the bundle key of the same name. A field without a
 * key gets an NLS missing-message marker rather than null.
 */
public final class WizardMessages extends NLS 
{
    /**
     * Renaming any of these fields requires the same rename in the properties file, because the
     * key lookup is done by field name.
     */
    public static String AddDefaultOEM_ROOT;
    public static String AddLibrary;
    public static String IntegrateAs;
    public static String CannotAccessFileorDir;
    public static String Configuration; 
    public static String Integratelibrary;
    public static String SuccessMessageIntegrateLibrary;
    public static String ErrorMessageIntegrateLibrary; 
    public static String LibraryName; 
    public static String BuildConfiguration; 
    public static String ErrorMessageIncorrectBuildConfiguration;
    public static String ErrorMessageMultipleLibrariesCannotBeIntegrated;
    public static String WizardPage_title;
    public static String WizardPage_description;
    public static String WizardPage_project_label;
    public static String WizardPage_project_button;
    public static String WizardPage_error_EnterProjectName;
    public static String WizardPage_error_InvalidProjectPath;
    public static String WizardPage_error_ProjectNotExists;
    public static String WizardPage_description_Utest;
    public static String WizardPage_error_NotACProject;
    public static String WizardPage_error_InvalidProjectType;
    public static String WizardPage_ChooseProjectDialog_title;
    public static String WizardPage_ChooseProjectDialog_description;
    public static String ProjectConversion_projectOptions_title;
    public static String projectOptions_projectType;
    public static String projectOptions_projectTypeTable;
    public static String projectOptions_showSuppressed;
    public static String monitor_convertingCProject;
    public static String WZ_TITLE;
    public static String WZ_DESC;
    public static String GenEliteMakefileWizardPage_Export_title;
    public static String LinkerObjects;
    public static String LinkerLibraries;
    public static String LibraryPaths;
    public static String CCompilerFlags;
    public static String ChooseHexagonToolsDir;
    public static String CPPCompilerFlags;
    public static String CLinkerFlags;
    public static String CPPLinkerFlags;
    public static String UtestTypeProject;
    public static String MakefileTypeProject;
    
    //-----Export to Elite Wizard bundle----//
    public static String Export_AlreadyPresent;
    public static String Export_Browse;
    public static String Export_DefaultProviderName;
    public static String Export_DestinationPath;
    public static String Export_ExpectingValidPath;
    public static String Export_InvalidDestinationPath;
    public static String Export_LibrariesToExport;
    public static String Export_ModuleType;
    public static String Export_NotAValidFolder;
    public static String Export_OverwriteExisting;
    public static String Export_Path;
    public static String Export_ProviderName;
    public static String Export_SkippingExport;
    public static String Export_Title;
    public static String Export_Topology;
    public static String ExportModulesDirectory;
    public static String CompilerIncludePaths;
    public static String DefaultOEM_ROOT;
    
    // Hexagon settings wizard page bundle
    public static String HexagonSettings_ACFSDKPath;
    public static String HexagonSettings_HexagonToolsPath;
    public static String HexagonSettings_Browse;
    
    public static String HexagonSettings_ProjectSettings;
    public static String HexagonSettings_Settings;
    
    public static String HexagonUIPlugin_Add_IDL_Builder;
    public static String HexagonUIPlugin_Do_You_Want_To_Add_IDL_Builder_To_Project;
    public static String HexagonUIPlugin_Error;
    public static String NewProjectWizardTitle;
    public static String NewProjectWizardDescription;
    public static String IntegrateLibraryEliteWriteError;
    public static String HEXAGON_TOOLS_ROOT_NotSet;
    public static String ChooseOEMRootDirectory;
    public static String OEM_ROOTNotSet;
    public static String cCompilerIncludePaths;
    public static String cppCompilerIncludePaths;
    
                                                           
    static {
        // initialize resource bundle
        NLS.initializeMessages(WizardMessages.class.getCanonicalName(),
                               WizardMessages.class);
    }

    /**
     * The private constructor prevents instances. The class only exists to hold the static fields.
     */
    private WizardMessages() { }
}

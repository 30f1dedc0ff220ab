package com.qualcomm.hexagon.maked;

import org.eclipse.osgi.util.NLS;

/**
 * String constants for the Hexagon Build plugin.
 *
 */
@SuppressWarnings("all")
public class MakedMessages extends NLS {

    // -------- New Project Wizard Resources --------

    // New Project Title; Creation Page Titles
    public static String        MakeProjectTitle;

    // Source Type Action Constants; Source Type Page - Title
    public static String        CreateNewMakeDProjectFromExistingSources;

    // New Project Wizard Title & Description
    public static String        MakeDWizardTitle;
    /**
     * Each field name is the key looked up in the properties bundle named after this class.
     * Renaming a field without renaming its key leaves the field holding the NLS missing-message
     * text.
     */
    public static String        MakeDWizardDescription;

    // Messages (Errors/Warnings/Informational)

    // Error messages
    public static String        ProjectAlreadyExists;
    public static String        ProjectPathSpecifiedIsInvalid;

    public static String        CodeLocation;
    public static String        CommonBrowse;
    public static String        SelectNewProjectLocation;

    public static String        SelectProjectToolchain;
    public static String        SelectProjectLanguage;
    public static String        ProjectToolchainNone;
    public static String        ProjectOptions;

    public static String        MakeDMakeFileProject;

    /**
     * Visitor's writer jobs use these as the status text when writeMakefile fails for an added,
     * modified or removed resource.
     */
    public static String        MakeDUIPlugin_Error_Updating_AddedFile_To_MakeFile;
    public static String        MakeDUIPlugin_Error_Updating_ModifiedFile_To_MakeFile;
    public static String        MakeDUIPlugin_Error_Updating_RemovedFile_To_MakeFile;

    /**
     * This is the name shown for every Makefile writer job.
     */
    public static String        MakeDUIPlugin_MakeFile_Writer;

    public static String        MakeDUIPlugin_Successfully_Update_MakeFile;

    public static String        EmptyProject;

    static {
        // initialize resource bundle
        NLS.initializeMessages(MakedMessages.class.getName(), MakedMessages.class);
    }

    /**
     * There are no instances; NLS fills the static fields when the class loads.
     */
    private MakedMessages() {
    }
}

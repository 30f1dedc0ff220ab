package com.qualcomm.hexagon.maked;

import org.eclipse.osgi.util.NLS;

/**
 * String constants for the Hexagon Build plugin.
 *
 */
@SuppressWarnings("all")
public class Messages extends NLS {

    // -------- New Project Wizard Resources --------

    // New Project Title; Creation Page Titles
    public static String        MakeProjectTitle;

    // Source Type Action Constants; Source Type Page - Title
    public static String        CreateNewMakeDProjectFromExistingSources;

    // New Project Wizard Title & Description
    public static String        MakeDWizardTitle;
    /**
     * This mirrors MakedMessages field for field but loads a separate bundle named after this
     * class. Visitor reads MakedMessages, not this class.
     */
    public static String        MakeDWizardDescription;

    // Messages (Errors/Warnings/Informational)

    // Error messages
    public static String        ProjectAlreadyExists;
    /**
     * Field names must match keys in this class's own bundle; a missing key leaves the NLS
     * missing-message text.
     */
    public static String        ProjectPathSpecifiedIsInvalid;

    public static String        CodeLocation;
    public static String        CommonBrowse;
    public static String        SelectNewProjectLocation;

    public static String        SelectProjectToolchain;
    public static String        SelectProjectLanguage;
    public static String        ProjectToolchainNone;
    public static String        ProjectOptions;

    public static String        MakeDMakeFileProject;

    public static String        MakeDUIPlugin_Error_Updating_AddedFile_To_MakeFile;
    public static String        MakeDUIPlugin_Error_Updating_ModifiedFile_To_MakeFile;
    public static String        MakeDUIPlugin_Error_Updating_RemovedFile_To_MakeFile;

    public static String        MakeDUIPlugin_MakeFile_Writer;

    public static String        MakeDUIPlugin_Successfully_Update_MakeFile;

    public static String        EmptyProject;

    static {
        // initialize resource bundle
        NLS.initializeMessages(Messages.class.getName(), Messages.class);
    }

    /**
     * There are no instances; only the static fields filled by NLS are used.
     */
    private Messages() {
    }
}

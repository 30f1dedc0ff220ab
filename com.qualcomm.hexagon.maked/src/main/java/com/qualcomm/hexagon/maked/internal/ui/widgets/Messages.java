/*
 * Localized strings for the add-files wizard, with the same keys as MakedWidgetsMessages but
 * loaded from a bundle named after this class.
 */
package com.qualcomm.hexagon.maked.internal.ui.widgets;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    /**
     * NLS resolves this to Messages.properties in the widgets package.
     */
    private static final String BUNDLE_NAME = Messages.class.getCanonicalName();
    
    public static String HexagonAddFilesWizard_Add_Files;

    public static String HexagonAddFilesWizardPage_Add_File_To_Make_Project;

    public static String HexagonAddFilesWizardPage_Add_File_Wizard;

    public static String HexagonAddFilesWizardPage_Wixard_To_Select_Build_Target_Name_For_File_Added;

    static 
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages()
    {
    }

}

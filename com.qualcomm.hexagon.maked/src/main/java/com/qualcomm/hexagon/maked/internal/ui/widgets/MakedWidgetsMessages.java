/*
 * Localized strings for the add-files wizard and its page, which NLS loads into these fields by
 * key name when the class first loads.
 */
package com.qualcomm.hexagon.maked.internal.ui.widgets;

import org.eclipse.osgi.util.NLS;

public class MakedWidgetsMessages extends NLS
{
    /**
     * Canonical class name, so the bundle is MakedWidgetsMessages.properties in this package.
     */
    private static final String BUNDLE_NAME = MakedWidgetsMessages.class.getCanonicalName();
    
    public static String HexagonAddFilesWizard_Add_Files;

    public static String HexagonAddFilesWizardPage_Add_File_To_Make_Project;

    public static String HexagonAddFilesWizardPage_Add_File_Wizard;

    public static String HexagonAddFilesWizardPage_Wixard_To_Select_Build_Target_Name_For_File_Added;

    static 
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, MakedWidgetsMessages.class);
    }

    private MakedWidgetsMessages()
    {
    }

}

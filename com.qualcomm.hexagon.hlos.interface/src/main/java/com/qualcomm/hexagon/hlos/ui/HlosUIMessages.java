/*
 * Message holder whose public static String fields NLS.initializeMessages fills when the class
 * loads, from the properties bundle named by BUNDLE_NAME, matching each key to the field of the
 * same name.
 */
package com.qualcomm.hexagon.hlos.ui;

import org.eclipse.osgi.util.NLS;

public class HlosUIMessages extends NLS {
    /**
     * The canonical name ties the bundle to this class's package and name.
     */
    private static final String BUNDLE_NAME = HlosUIMessages.class.getCanonicalName(); //$NON-NLS-1$
    public static String AddSharedObjectDialog_Add_Hexagon_Shared_Objects;
    public static String AddSharedObjectDialog_Allows_To_Add_Hexagon_Shared_Objects_To_Project;
    public static String AddSharedObjectDialog_Filesystem;
    public static String AddSharedObjectDialog_Remove;
    public static String AddSharedObjectDialog_Select_Files_To_Flash;
    public static String AddSharedObjectDialog_Shared_Objects;
    public static String AddSharedObjectDialog_Title_Select_Files_To_Flash;
    public static String AddSharedObjectDialog_Workspace;
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, HlosUIMessages.class);
    }

    /**
     * The private constructor keeps the class from being instantiated, since only its static
     * fields are used.
     */
    private HlosUIMessages() {
    }
}

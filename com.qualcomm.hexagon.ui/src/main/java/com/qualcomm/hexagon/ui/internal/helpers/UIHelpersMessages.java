/*
 * Localized strings for the read-only project file dialog; the static block has NLS fill each
 * public static String field from the bundle named by this class's canonical name.
 */
package com.qualcomm.hexagon.ui.internal.helpers;

import org.eclipse.osgi.util.NLS;

public class UIHelpersMessages extends NLS
{
    private static final String BUNDLE_NAME = UIHelpersMessages.class.getCanonicalName();

    private UIHelpersMessages()
    {
    }

    static
    {
        NLS.initializeMessages(BUNDLE_NAME, UIHelpersMessages.class);
    }

    public static String READ_ONLY_PROJECT_FILE;
    public static String PROJECT_FILE_IS_READ_ONLY;
    public static String DO_YOU_WISH_TO_MAKE_IT_WRITABLE;
}

/*
 * Holds localized strings for this package. The static block has NLS load the message bundle named
 * by this class's canonical name and fill each public static String field from the key with the
 * same name.
 */
package com.qualcomm.hexagon.ui.actions;

import org.eclipse.osgi.util.NLS;

/**
 * Set of localized messages.
 */
public class Messages extends NLS
{
    static
    {
        NLS.initializeMessages(Messages.class.getCanonicalName(), Messages.class);
    }

    /**
     * The private constructor stops instances being made, so the fields are only read statically.
     */
    private Messages()
    {
    }

    public static String HexagonSettings_Load_Settings_Now;

    public static String HexagonSettings_Error_Resetting_Settings_Try_Again;

    public static String HexagonSettings_Error_Loading_Settings_Try_Again;

    public static String HexagonSettings_Elite_Settings;

    public static String EnableIDLAction_Error_Enable_IDL_Nature;

    public static String EnableIDLAction_Error_Enable_IDL_Nature_Message;

    public static String FlashBinaryAction_Flash_Target;

    public static String FlashBinaryAction_Flash_Image;

    public static String FlashBinaryAction_Flash_Image_To_Target;
}

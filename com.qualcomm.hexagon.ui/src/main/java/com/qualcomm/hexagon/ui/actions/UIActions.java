/*
 * Supplies the localized strings used by actions such as HexagonSettings. The static block has NLS
 * load the bundle named by this class's canonical name and copy each key's value into the public
 * static String field of the same name.
 */
package com.qualcomm.hexagon.ui.actions;

import org.eclipse.osgi.util.NLS;

public class UIActions extends NLS
{
    static
    {
        NLS.initializeMessages(UIActions.class.getCanonicalName(), UIActions.class);
    }

    private UIActions()
    {
    }

    public static String HexagonSettings_Load_Settings_Now;

    public static String HexagonSettings_Error_Applying_Settings_To_Configuration_Try_Again;

    public static String HexagonSettings_Error_Resetting_Settings_Try_Again;

    public static String HexagonSettings_Error_Loading_Settings_Try_Again;

    public static String HexagonSettings_Elite_Settings;

    public static String FlashBinaryAction_Flash_Target;

    public static String FlashBinaryAction_Flash_Image;

    public static String FlashBinaryAction_Flash_Image_To_Target;
}

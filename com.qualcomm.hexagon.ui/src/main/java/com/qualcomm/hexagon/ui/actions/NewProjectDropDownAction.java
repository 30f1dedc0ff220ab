package com.qualcomm.hexagon.ui.actions;

import org.eclipse.core.runtime.IConfigurationElement;

public class NewProjectDropDownAction extends ShortcutDropdownAction
{
    /**
     * Shown only for wizards in the Hexagon project category that declare project as exactly
     * "true"; the comparison is case-sensitive.
     */
    protected boolean isValidElement(final IConfigurationElement element)
    {
        // the two attributes - category needs to be "com.qualcomm.hexagon.ui.category.hexagonproject"
        //                      and project needs to be true
        if (element.getAttribute("category").equals("com.qualcomm.hexagon.ui.category.hexagonproject")
                && element.getAttribute("project") != null && element.getAttribute("project").equals("true"))
            return true;

        return false;
    }
}

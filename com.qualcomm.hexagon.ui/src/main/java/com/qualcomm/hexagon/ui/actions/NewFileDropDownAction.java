package com.qualcomm.hexagon.ui.actions;

import org.eclipse.core.runtime.IConfigurationElement;

public class NewFileDropDownAction extends ShortcutDropdownAction
{
    /**
     * Returns true if the new file extension point element should be displayed in the toolbar drop down
     * 
     * @param element
     *            the new file extension point
     * @return the value of the first "cfile" parameter of the new file extension point, false if there is none
     */
    protected boolean isValidElement(IConfigurationElement element)
    {
        // Only wizards in the Hexagon project category or the CDT new-C-wizard category qualify.
        // The category is never null here because ShortcutDropdownAction skips elements without
        // one.
        if ((element.getAttribute("category").equals("com.qualcomm.hexagon.ui.category.hexagonproject") || element
                .getAttribute("category").equals("org.eclipse.cdt.ui.newCWizards")))
        {
            IConfigurationElement[] classElements = element.getChildren("class");
            if (classElements.length > 0)
            {

                for (IConfigurationElement classElement : classElements)
                {
                    IConfigurationElement[] paramElements = classElement.getChildren("parameter");
                    for (IConfigurationElement curr : paramElements)
                    {
                        String name = curr.getAttribute("name");
                        // The first cfile parameter found decides. Boolean.valueOf gives true only
                        // for "true" in any case, so any other value hides the wizard.
                        if (name != null && name.equals("cfile"))
                        {
                            String value = curr.getAttribute("value");
                            if (value != null)
                                return Boolean.valueOf(value);
                        }
                    }

                }
            }
        }
        return false;
    }
}

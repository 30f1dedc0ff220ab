/*
 * Supplies the icons and text for a module table whose rows are StaticModules or DynamicModules
 * objects. Column 0 shows the module name with an error or lock icon, column 1 the id, column 2 a
 * CAPI, APPI or Other label with a matching icon, and columns 3 and 4 the get-size and init
 * function names. getColumnImage and getColumnText decode getProjectType the same way, 0 as CAPI
 * and 1 as APPI, so a new type code has to be added in both.
 */
package com.qualcomm.hexagon.ui.internal.helpers;

import com.qualcomm.hexagon.elite.integration.DynamicModules;
import com.qualcomm.hexagon.elite.integration.EliteModule;
import com.qualcomm.hexagon.elite.integration.StaticModules;
import com.qualcomm.hexagon.ui.UIImages;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class EliteModuleLabelProvider extends LabelProvider implements
        ITableLabelProvider
{
    @Override
    public Image getColumnImage(final Object element, final int columnIndex)
    {
        // The column 2 icon rests on two choices: the class picks a lib or so image and the
        // project type picks capi or appi. A project type other than 0 or 1, or an element of
        // another class, falls through to other_static.png, so a DynamicModules row with type 2
        // still gets the static icon.
        if (columnIndex == 2)
        {
            if (element instanceof StaticModules)
            {
                final StaticModules mod = (StaticModules) element;
                if (mod.getProjectType() == 0)
                {
                    return UIImages.get("capi_lib.png"); //$NON-NLS-1$
                }
                else if (mod.getProjectType() == 1)
                {
                    return UIImages.get("appi_lib.png"); //$NON-NLS-1$
                }
            }
            else if (element instanceof DynamicModules)
            {
                final DynamicModules mod = (DynamicModules) element;
                if (mod.getProjectType() == 0)
                {
                    return UIImages.get("capi_so.png"); //$NON-NLS-1$
                }
                else if (mod.getProjectType() == 1)
                {
                    return UIImages.get("appi_so.png"); //$NON-NLS-1$
                }
            }
            return UIImages.get("other_static.png"); //$NON-NLS-1$
        }
        else if (columnIndex == 0)
        {
            EliteModule module = null;
            if (element instanceof StaticModules)
            {
                module = (StaticModules) element;
            }
            else if (element instanceof DynamicModules)
            {
                module = (DynamicModules) element;
            }
            
            // A non-null result from validate marks the row as in error; this check comes first,
            // so a module that is both invalid and not editable shows error.png, not the lock.
            if (module.validate() != null)
            {
                return UIImages.get("error.png"); //$NON-NLS-1$
            }
            else if (!module.isEditable())
            {
                return UIImages.get("module_lock.png"); //$NON-NLS-1$
            }
        }
        // Columns 1, 3, 4 and beyond never get an image, and neither does column 0 for a valid,
        // editable module.
        return null;
    }

    @Override
    public String getColumnText(final Object element, final int columnIndex)
    {
        if (element instanceof StaticModules)
        {
            final StaticModules mod = (StaticModules) element;
            switch (columnIndex)
            {
                case 0:
                    return mod.getModulename();
                case 1:
                    return mod.getModuleid();
                case 2:
                    // Same 0/1 decoding as the column 2 icon; any other value gives Other, which
                    // matches the other_static.png icon.
                    if (mod.getProjectType() == 0)
                    {
                        return "CAPI"; //$NON-NLS-1$
                    }
                    else if (mod.getProjectType() == 1)
                    {
                        return "APPI"; //$NON-NLS-1$
                    }
                    return "Other"; //$NON-NLS-1$
                case 3:
                    return mod.getGetSizeFunction();
                case 4:
                    return mod.getInitFunction();
                default:
                    return ""; //$NON-NLS-1$
            }
        }
        else if (element instanceof DynamicModules)
        {
            final DynamicModules mod = (DynamicModules) element;
            switch (columnIndex)
            {
                case 0:
                    return mod.getModulename();
                case 1:
                    return mod.getModuleid();
                case 2:
                    if (mod.getProjectType() == 0)
                    {
                        return "CAPI"; //$NON-NLS-1$
                    }
                    else if (mod.getProjectType() == 1)
                    {
                        return "APPI"; //$NON-NLS-1$
                    }
                    return "Other"; //$NON-NLS-1$
                case 3:
                    return mod.getGetSizeFunction();
                case 4:
                    return mod.getInitFunction();
                default:
                    return ""; //$NON-NLS-1$
            }
        }
        // Elements of any other class show empty text in every column.
        return ""; //$NON-NLS-1$
    }
}

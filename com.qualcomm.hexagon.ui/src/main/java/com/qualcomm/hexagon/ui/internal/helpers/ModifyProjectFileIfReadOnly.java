/*
 * Turns a CoreException into a chance to clear a project file's read-only flag. It pulls the file
 * name from the exception, asks the user in a confirm dialog, and reports the outcome as 0 (no
 * read-only file named), 1 (made writable, so the caller may retry) or -1 (declined or failed).
 */
package com.qualcomm.hexagon.ui.internal.helpers;

import com.qualcomm.ide.core.IDECoreUtils;
import com.qualcomm.ide.core.exceptions.CoreException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class ModifyProjectFileIfReadOnly
{
    public static int PROJECT_FILE_NOT_READ_ONLY = 0;
    public static int CLEARED_PROJECT_FILE_READ_ONLY_FLAG = 1;
    public static int FAILED_TO_MODIFY_PROJECT_FILE_READ_ONLY_FLAG = -1;

    public static int modifyProjectFileIfReadOnly(final CoreException exc)
    {
        final String fileName = IDECoreUtils.parsereadOnlyProjectFileName(exc);

        // A null or blank name means the exception named no read-only file, so no dialog opens and
        // 0 is returned.
        if (fileName != null && fileName.trim().length() > 0)
        {
            final boolean toWritable = MessageDialog.openConfirm(Display
                    .getDefault().getActiveShell(),
                    UIHelpersMessages.READ_ONLY_PROJECT_FILE,
                    UIHelpersMessages.PROJECT_FILE_IS_READ_ONLY + ". " //$NON-NLS-1$
                            + UIHelpersMessages.DO_YOU_WISH_TO_MAKE_IT_WRITABLE);
            if (!toWritable)
            {
                return FAILED_TO_MODIFY_PROJECT_FILE_READ_ONLY_FLAG;
            }
            else
            {
                final boolean success = IDECoreUtils.makeFileWritable(fileName);
                if (!success)
                {
                    return FAILED_TO_MODIFY_PROJECT_FILE_READ_ONLY_FLAG;
                }
                return CLEARED_PROJECT_FILE_READ_ONLY_FLAG;
            }
        }
        return PROJECT_FILE_NOT_READ_ONLY;
    }
}

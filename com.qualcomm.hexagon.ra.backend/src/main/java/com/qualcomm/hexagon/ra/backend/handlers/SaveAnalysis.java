/*
 * Command handler that saves the current analysis archive and shows an error dialog when the save
 * reports failure; it is enabled only when the archive manager says saving is possible.
 */
package com.qualcomm.hexagon.ra.backend.handlers;

import com.qualcomm.hexagon.ra.backend.core.AnalysisArchiveManager;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

public class SaveAnalysis extends AbstractHandler {

    public SaveAnalysis() {

    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // Only the error state is reported; any other state returned by saveArchive passes without
        // feedback.
        if (AnalysisArchiveManager.saveArchive() == AnalysisArchiveManager.SAVE_STATE_ERROR) {
            // The dialog uses the active workbench window's shell as its parent.
            MessageDialog.openError(PlatformUI.getWorkbench()
                    .getActiveWorkbenchWindow().getShell(),
                    "Save Error", "There was an error saving the file.");
        }

        return null;
    }

    @Override
    public boolean isEnabled() {
        // canSave disables the command before the base handler's own enabled state is consulted.
        if (!AnalysisArchiveManager.canSave()) {
            return false;
        }

        return super.isEnabled();
    }

}

/*
 * Command handler that closes the open analysis archive, and is enabled only while an analysis is
 * open.
 */
package com.qualcomm.hexagon.ra.backend.handlers;

import com.qualcomm.hexagon.ra.backend.core.AnalysisArchiveManager;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class CloseAnalysis extends AbstractHandler {
    public CloseAnalysis() {

    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        AnalysisArchiveManager.closeArchive(true);

        return null;
    }

    @Override
    public boolean isEnabled() {
        // With no analysis open the command is disabled outright; otherwise the base handler's
        // enabled state decides.
        if (!AnalysisArchiveManager.isAnalysisOpen()) {
            return false;
        }
        return super.isEnabled();
    }
}

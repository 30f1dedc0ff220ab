/*
 * Command handler that asks the archive manager to open an analysis archive; unlike the close and
 * save handlers, it keeps the base class's enabled state.
 */
package com.qualcomm.hexagon.ra.backend.handlers;

import com.qualcomm.hexagon.ra.backend.core.AnalysisArchiveManager;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class OpenAnalysis extends AbstractHandler {
    public OpenAnalysis() {

    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        AnalysisArchiveManager.openArchive(true);               

        // The command has no result value to hand back.
        return null;
    }
}

/*
 * A single-page wizard that collects only a root spec path and aid files. The page starts from the
 * root spec path that AnalysisArchiveManager reports for the current archive. performFinish copies
 * those two values into a new model, which stays null after a cancel.
 */
package com.qualcomm.hexagon.ra.backend.ui;

import com.qualcomm.hexagon.ra.backend.core.AnalysisArchiveManager;
import com.qualcomm.hexagon.ra.backend.core.AnalyzeSettingsModel;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;

public class ReloadWizard extends Wizard implements IWizard {

    public LWAidingSelect aidingPage;

    private AnalyzeSettingsModel asm;

    private boolean didCancel = false;

    public ReloadWizard() {
        super();
        this.setWindowTitle("Do Resource Analysis");
    }

    @Override
    public void addPages() {
        aidingPage = new LWAidingSelect(true, AnalysisArchiveManager.getCurrentRootSpecFilePath());
        this.addPage(aidingPage);
    }

    @Override
    public boolean performCancel() {
        this.didCancel = true;
        return true;
    }

    @Override
    public boolean performFinish() {
        if (this.didCancel) {
            this.setModel(null);
        } else {
            this.setModel(new AnalyzeSettingsModel());
            // Method, ELF path and directory settings are never set here, so the model keeps its
            // initial values for them.
            this.getModel().setRooSpecPath(aidingPage.getRootSpecPath());
            this.getModel().setAidFiles(aidingPage.getValueAidFiles());
        }
        return true;
    }

    public AnalyzeSettingsModel getModel() {
        return asm;
    }

    public void setModel(AnalyzeSettingsModel asm) {
        this.asm = asm;
    }

}

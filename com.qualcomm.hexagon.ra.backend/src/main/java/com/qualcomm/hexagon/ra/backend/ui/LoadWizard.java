/*
 * Collects the settings for a resource analysis through four wizard pages and turns them into an
 * AnalyzeSettingsModel. addPages creates the pages, and performFinish reads each page's values
 * into a fresh model that callers fetch with getModel once the dialog closes. After a cancel the
 * model is null.
 */
package com.qualcomm.hexagon.ra.backend.ui;

import com.qualcomm.hexagon.ra.backend.core.AnalyzeSettingsModel;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;

public class LoadWizard extends Wizard implements IWizard {

    public LWTypeSelect typePage;
    public LWELFSelect elfPage;
    public LWAidingSelect aidingPage;
    public LWDirectorySelect directoryPage;

    private AnalyzeSettingsModel asm;

    /**
     * Set by performCancel; if performFinish runs afterwards, it stores a null model instead of
     * reading the pages.
     */
    private boolean didCancel = false;

    public LoadWizard() {
        super();
        this.setWindowTitle("Do Resource Analysis");
    }

    @Override
    public void addPages() {
        // The default wizard navigation follows the order of addPage calls: type, directory, ELF,
        // then aiding selection.
        typePage = new LWTypeSelect();
        this.addPage(typePage);

        directoryPage = new LWDirectorySelect();
        this.addPage(directoryPage);

        elfPage = new LWELFSelect();
        this.addPage(elfPage);

        // Seeds the aiding page with the DEFAULT_ROOT_FILE preference, the key the preference page
        // edits, passing an empty string when it is unset.
        aidingPage = new LWAidingSelect(Platform.getPreferencesService().getString("com.qualcomm.hexagon.ra.backend", "DEFAULT_ROOT_FILE", "", null));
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
            this.getModel().setMethod(typePage.getValueType());
            this.getModel().setElfPath(elfPage.getValuePath());
            this.getModel().setRooSpecPath(aidingPage.getRootSpecPath());
            this.getModel().setAidFiles(aidingPage.getValueAidFiles());

            // Directory list, G0 use and Hexagon version are copied only for the DIRECTORY method;
            // otherwise the model keeps its initial values for them.
            if (typePage.getValueType() == AnalyzeSettingsModel.DIRECTORY) {
                //compile list of directories
                this.getModel().setDirectories(directoryPage.getDirectoryList(null));
                this.getModel().setUseG0(directoryPage.getUseG0());
                this.getModel().setHexagonVersion(directoryPage.getHexagonVersion());
            }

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

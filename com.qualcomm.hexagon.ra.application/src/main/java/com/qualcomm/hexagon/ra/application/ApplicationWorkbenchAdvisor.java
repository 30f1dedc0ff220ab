package com.qualcomm.hexagon.ra.application;

import com.qualcomm.hexagon.ra.backend.core.AnalysisArchiveManager;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * This workbench advisor creates the window advisor and ties in some of the 
 * application specific behavior at a workbench level.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	/**
	 * Must equal the id of a registered perspective. The first window opens in it.
	 */
	private static final String PERSPECTIVE_ID = "RA3.perspective";

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
			IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}

    @Override
    public boolean preShutdown() {
        // A false answer vetoes shutdown before the default workbench checks run.
        boolean bAllowShutdown = AnalysisArchiveManager.canClose(true);
        if (!bAllowShutdown) {
            return false;
        }
        
        return super.preShutdown();
    }
}

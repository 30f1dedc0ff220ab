package com.qualcomm.hexagon.ra.backend.handlers;

import com.qualcomm.hexagon.ra.backend.core.AnalysisArchiveManager;
import com.qualcomm.hexagon.ra.backend.core.AnalysisArchiveManager.AnalysisSource;
import com.qualcomm.hexagon.ra.backend.core.AnalyzeSettingsModel;
import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;
import com.qualcomm.hexagon.ra.backend.ui.ReloadWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/** 
 * The <code>ReloadHandler</code> class launches the Reload Analysis dialog.  The class
 * is intended to be associated with a command for the Reload menu item.
 */
public class ReloadHandler extends AbstractHandler {
	/** Default constructor for the <code>ReloadHandler</code>. */
	public ReloadHandler() {

	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Throws ExecutionException when no workbench window is active, instead of returning null.
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		ReloadWizard reloadWizard = new ReloadWizard(); // use our menu wizard for reload
		WizardDialog ld = new WizardDialog(window.getShell(), reloadWizard);
		// set the dialog size
		ld.setPageSize(HexagonConstants.WIZ_WIDTH, HexagonConstants.WIZ_HEIGHT);

		// open the dialog modally and wait for result
		ld.open(); 

		// get the model and initialize the analysis source
		AnalyzeSettingsModel settings = reloadWizard.getModel();
		// Without a model from the wizard, nothing is loaded.
		if (settings == null) {
			return null;
		}
		// The source always reads from the cache; only the root spec path comes from the wizard
		// settings.
		AnalysisSource analysisSource =
				new AnalysisSource("<Cache>", AnalysisSource.SourceType.source_type_cache);
		analysisSource.setRootSpecFile(settings.getRootSpecPath());

		// load analysis using the source
		AnalysisArchiveManager.loadAnalysis(true, true, analysisSource);

		return null;
	}

	@Override
	public boolean isEnabled() {
		// Disabled without cache files, since reload only ever uses the cache source.
		if (!AnalysisArchiveManager.cacheFilesExist()) {
			return false;
		}
		return super.isEnabled();
	}
}

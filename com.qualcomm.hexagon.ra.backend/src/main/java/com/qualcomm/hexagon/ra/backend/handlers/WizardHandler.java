/*
 * Starts a resource analysis in one of two ways. The command path first checks that the current
 * archive may be closed, then runs LoadWizard in a blocking WizardDialog and reads the settings
 * model it produced. If there is one, it clears the cache, shows AnalyzeDialog, and loads the
 * analysis through AnalysisArchiveManager when the dialog is confirmed. The static menu path
 * builds ELF settings from a file path and shows AnalyzeDialog. On confirmation it runs the
 * function-tree and memory-list parsers on two threads behind a please-wait dialog, and a
 * ParseException produces an information box showing the problem code.
 */
package com.qualcomm.hexagon.ra.backend.handlers;

import com.qualcomm.hexagon.ra.backend.core.AnalysisArchiveManager;
import com.qualcomm.hexagon.ra.backend.core.AnalyzeSettingsModel;
import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;
import com.qualcomm.hexagon.ra.backend.parser.ParseException;
import com.qualcomm.hexagon.ra.backend.parser.ParserFactory;
import com.qualcomm.hexagon.ra.backend.ui.AnalyzeDialog;
import com.qualcomm.hexagon.ra.backend.ui.ApplicationPleaseWait;
import com.qualcomm.hexagon.ra.backend.ui.LoadWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class WizardHandler extends AbstractHandler
{

    /**
     * Entry point for callers that already have a file path; it skips the wizard and the canClose
     * check that execute performs.
     */
    public static void executeFromMenu(String filePath){
        AnalyzeSettingsModel settings = new AnalyzeSettingsModel();

        //set elf attr
        settings.setElfPath(filePath);
        settings.setMethod(AnalyzeSettingsModel.ELF);

        AnalyzeDialog ad = new AnalyzeDialog(
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                65544);

        // Parsing starts only when the analyze dialog reports confirmation; otherwise the method
        // returns without side effects.
        if (ad.open(settings)) {
            ApplicationPleaseWait apw = new ApplicationPleaseWait(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 65544);

            try {
                // Each parser gets its own thread, so the function tree and the memory list are
                // parsed in parallel rather than one after the other.
                Thread FunctionTreeParserThread = new Thread(ParserFactory.getInstanceFunctionTreeParser());
                Thread MemoryListParserThread = new Thread(ParserFactory.getInstanceMemoryListParser());

                // The wait dialog registers before either thread starts and before it is opened,
                // so its registration is in place before the parsers run.
                apw.registerEvent();

                FunctionTreeParserThread.start();
                MemoryListParserThread.start();

                apw.open();
            } catch (ParseException pe) {
                pe.printStackTrace();
                apw.close();
                MessageDialog.openInformation(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Resource Analyzer", "Resource Analayzer was unable to process the generated results. Error Code:" + pe.getProblem());
            }
        }
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {

        // canClose(true) returning false aborts before any dialog opens, leaving the current
        // analysis untouched.
        if (!AnalysisArchiveManager.canClose(true)){
            return null;
        }

        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
        LoadWizard lw = new LoadWizard();
        WizardDialog ld = new WizardDialog(window.getShell(), lw);
        ld.setPageSize(HexagonConstants.WIZ_WIDTH, HexagonConstants.WIZ_HEIGHT);

        // JFace dialogs block on open by default, so the model below is read only after the wizard
        // has closed.
        ld.open();

        AnalyzeSettingsModel settings = lw.getModel();

        // A null model ends the command before the cache is cleared.
        if (settings == null) {
            return null;
        }

        // clear cache
        AnalysisArchiveManager.clearCache();

        AnalyzeDialog ad = new AnalyzeDialog(window.getShell(), 65544);

        if (ad.open(settings)){
            AnalysisArchiveManager.loadAnalysis(true, false, settings);
        }

        return null;
    }
}

/*
 * Implements an import wizard with a single page that performs the project import and then offers
 * to switch perspective. addPages must run before performFinish, because performFinish hands all
 * project creation to the page it builds. If creation throws a CoreException, the project file's
 * read-only flag is cleared when possible and creation is retried once; any remaining error is
 * shown in a dialog. When creation succeeds and the active perspective differs from the associated
 * one, the user is asked whether to open it. A failed switch is reported but does not undo the
 * import.
 */
package com.qualcomm.hexagon.ui.wizard;

import com.qualcomm.hexagon.ui.UIImages;
import com.qualcomm.hexagon.ui.UIMessages;
import com.qualcomm.hexagon.ui.internal.helpers.ModifyProjectFileIfReadOnly;
import com.qualcomm.ide.core.exceptions.CoreException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class ImportHexagonProjectsWizard extends BasicNewResourceWizard implements IImportWizard
{

   /**
    * Stays null until addPages runs, and performFinish dereferences it without a check.
    */
   private ImportHexagonProjectsWizardPage fIWizardPage;

   public static final String WindowTitle = "Import Hexagon Project";

   IStructuredSelection selection;
   IWorkbench workbench;
   public String HexToolsLoc;
   public String HexSDKLoc;
   public boolean defaultTools;

   public ImportHexagonProjectsWizard()
   {
      super();
      // The message text is used with a trailing "s" so the title reads as a plural.
      setWindowTitle(UIMessages.ImportProject_WindowTitle + "s");
      setNeedsProgressMonitor(true);
   }

   @Override
   public void addPages()
   {
      fIWizardPage = new ImportHexagonProjectsWizardPage(UIMessages.ImportProject_WindowTitle + "s",
            UIMessages.ImportProject_ImportHexagonProject, UIImages.DESC_WIZARD_BANNER_IMPORT);
      fIWizardPage.setDescription(UIMessages.ImportProject_ImportHexagonProject);
      addPage(fIWizardPage);
   }

   public void init(IWorkbench workbench, IStructuredSelection selection)
   {
      // The base class keeps its own copy of the workbench and selection. These fields hold a
      // second reference for this class.
      super.init(workbench, selection);
      this.workbench = workbench;
      this.selection = selection;
   }

   @Override
   public boolean performFinish()
   {

      boolean success = false;

      try
      {
         try
         {
            // A plain false means creation failed without an exception; a CoreException goes to
            // the inner catch instead.
            success = fIWizardPage.createHexagonProjects();
         }
         catch (CoreException e)
         {

            // Retry once if the project file's read-only flag could be cleared
            if (com.qualcomm.hexagon.ui.internal.helpers.ModifyProjectFileIfReadOnly
                  .modifyProjectFileIfReadOnly(e) == com.qualcomm.hexagon.ui.internal.helpers.ModifyProjectFileIfReadOnly.CLEARED_PROJECT_FILE_READ_ONLY_FLAG)
            {
               // This second attempt sits outside the inner catch, so if it throws again the
               // exception reaches the outer handler and the error dialog.
               success = fIWizardPage.createHexagonProjects();
            }
            else
            {
               // Rethrowing sends every unrecovered failure through the single error dialog below.
               throw e;
            }
         }
      }
      catch (CoreException e)
      {
         MessageDialog.openError(
               PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
               "Error", e.getMessage()); //$NON-NLS-1$
         // Forces the finish to report failure so the wizard stays open after the error is shown.
         success = false;
      }

      if (success)
      {

         // Offer to switch to the Hexagon perspective if it is not already active

         IPerspectiveDescriptor presentPrespective = PlatformUI.getWorkbench()
               .getActiveWorkbenchWindow()
               .getActivePage()
               .getPerspective();
         String displayMessage = NLS
               .bind(
                     "This kind of project is associated with the {0} perspective. Do you want to open this perspective now?",
                     "Hexagon C/C++");

         // If the associated perspective is already active, no question is asked and the wizard
         // still closes with true.
         if (!presentPrespective.getId().equals("com.qualcomm.hexagon.ui.hexagonperspective"))
         {
            boolean msgDialog = MessageDialog
                  .openQuestion(PlatformUI
                        .getWorkbench()
                        .getActiveWorkbenchWindow()
                        .getShell(), "Open Associated Perspective?", displayMessage);

            if (msgDialog)
            {
               try
               {
                  PlatformUI.getWorkbench().showPerspective("com.qualcomm.hexagon.ui.hexagonperspective",
                        PlatformUI.getWorkbench().getActiveWorkbenchWindow());
               }
               catch (WorkbenchException e)
               {
                  // The import has already succeeded, so a failure to switch is only reported and
                  // the method still returns true.
                  MessageDialog.openError(
                        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                        "Error", e.getMessage()); //$NON-NLS-1$
               }
            }
         }
         return true;
      }
      else
      {
         // Returning false keeps the wizard open so the user can adjust the page and try again.
         return false;
      }
   }
}

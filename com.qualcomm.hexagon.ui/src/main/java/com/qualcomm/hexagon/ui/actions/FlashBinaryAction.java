/*
 * Command handler that opens a wizard for flashing an image to a target, for the first project
 * found in the current selection. It builds the wizard with that project and one page, sets titles
 * and a banner image, then opens it in a wizard dialog. Non-project elements are skipped, and if
 * no project is found nothing opens.
 */
package com.qualcomm.hexagon.ui.actions;

import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.UIImages;
import com.qualcomm.hexagon.ui.wizard.FlashImageWizard;
import com.qualcomm.hexagon.ui.wizard.FlashImageWizardPage;

import java.util.Iterator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

public class FlashBinaryAction extends AbstractHandler 
{
	
	public FlashBinaryAction()
	{
		
	}

	public Object execute( ExecutionEvent event ) throws ExecutionException 
	{
		IProject project = null;
		
        ISelection selection = HandlerUtil.getActiveWorkbenchWindow( event ).getActivePage().getSelection(); 
        
        if ( selection != null & selection instanceof IStructuredSelection )
        {
            IStructuredSelection strucSelection = (IStructuredSelection) selection;
   
            // All selected elements are scanned, and the loop stops at the first IProject. For
            // example, a selection of [file, projA, projB] gives projA.
            for ( Iterator<IStructuredSelection> iterator = (Iterator<IStructuredSelection>)strucSelection.iterator(); iterator.hasNext(); )
            {
                Object element = null;
                element = iterator.next();
                if (element instanceof IProject)
                {
                	project = (IProject) element;
          			break;
                }
            }
        }
        
        if (project != null)
        {
			// The page and window settings are added before the dialog opens, because WizardDialog
			// creates the page controls from the wizard's pages when it opens.
			FlashImageWizard flashWiz = new FlashImageWizard(project);
			flashWiz.addPage(new FlashImageWizardPage(UIActions.FlashBinaryAction_Flash_Image));
			flashWiz.setWindowTitle(UIActions.FlashBinaryAction_Flash_Image_To_Target);
			flashWiz.setDefaultPageImageDescriptor(UIImages.DESC_WIZARD_BANNER_FLASH_BINARIES);
			
			WizardDialog dialog = new WizardDialog(HexagonUIPlugin.getActiveWorkbenchWindow().getShell(),flashWiz);
			dialog.setTitle(UIActions.FlashBinaryAction_Flash_Target);
			
			// The dialog blocks until it is closed; its return code is not used.
			dialog.open();
        }
		
        return null;	
	}		
}

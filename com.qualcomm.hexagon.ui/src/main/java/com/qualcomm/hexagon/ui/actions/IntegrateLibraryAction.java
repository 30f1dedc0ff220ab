package com.qualcomm.hexagon.ui.actions;

import com.qualcomm.hexagon.ui.HexagonUIPlugin;
import com.qualcomm.hexagon.ui.wizard.IntegrateLibraryWizard;

import java.util.Iterator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Command handler that opens the Integrate Library wizard for a project in the current selection.
 */
public class IntegrateLibraryAction extends AbstractHandler 
{
	public Object execute( ExecutionEvent event ) throws ExecutionException 
	{
		IProject project = null;
		
        ISelection selection = HandlerUtil.getActiveWorkbenchWindow( event ).getActivePage().getSelection(); 
        
        if ( selection != null & selection instanceof IStructuredSelection )
        {
            // The first element that is a project is taken.
            for ( Iterator<?> iterator = ((IStructuredSelection) selection).iterator(); iterator.hasNext(); )
            {
                Object element = iterator.next();
                if (element instanceof IProject)
                {
                	project = (IProject) element;
          			break;
                }
            }
        }
        
        if (project != null)
        {
			IntegrateLibraryWizard integrateWiz = new IntegrateLibraryWizard(project);
			// init sets the title and banner and decides whether the Elite module page is offered
			integrateWiz.init(project);
			
			WizardDialog dialog = new WizardDialog(HexagonUIPlugin.getActiveWorkbenchWindow().getShell(), integrateWiz);
			dialog.open();
        }
		
        return null;	
	}		
}

/*
 * Opens a wizard dialog as a workbench action. The constructor sets the label, description,
 * tooltip and icon. run() asks the subclass for its wizard, initializes it with the workbench and
 * current selection when it is a workbench wizard, and shows it in the active window's shell. Both
 * run variants follow that same path, and the other delegate methods do nothing.
 */
package com.qualcomm.hexagon.ui.actions;

import com.qualcomm.hexagon.ui.HexagonUIPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWizard;

public abstract class ShortcutAction extends Action implements IWorkbenchWindowActionDelegate
{
    public ShortcutAction(final String name, final String desc, final ImageDescriptor image)
    {
        setText(name);
        setDescription(desc);
        // The description is also used as the tooltip.
        setToolTipText(desc);
        setImageDescriptor(image);
    }

    /**
     * Returns the wizard to open
     * 
     * @return the wizard
     */
    protected abstract Wizard getWizard();

    public void init(IWorkbenchWindow window)
    {
    }

    public void run()
    {
        IWorkbenchWindow window = HexagonUIPlugin.getActiveWorkbenchWindow();
        // With no active window there is no shell to parent the dialog, so nothing opens.
        if (window == null)
            return;

        Shell shell = window.getShell();

        Wizard wizard = getWizard();
        if (wizard instanceof IWorkbenchWizard)
        {
            ((IWorkbenchWizard) wizard).init(HexagonUIPlugin.getDefault().getWorkbench(), HexagonUIPlugin
                    .getCurrentSelection());
        }

        WizardDialog dialog = new WizardDialog(shell, wizard);
        // create() builds the dialog's controls and pages before open() shows it.
        dialog.create();
        dialog.open();
    }

    public void run(IAction action)
    {
        run();
    }

    public void selectionChanged(IAction action, ISelection selection)
    {
    }

    public void dispose()
    {
    }
}

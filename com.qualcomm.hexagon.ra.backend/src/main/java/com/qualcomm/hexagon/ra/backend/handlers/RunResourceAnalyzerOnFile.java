package com.qualcomm.hexagon.ra.backend.handlers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IProject;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The Handler class to bind to "Run Resource Analyzer" menu item
 */
public class RunResourceAnalyzerOnFile implements IHandler {

    /**
     * Executes the command.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {

        // Stays null unless a binary is resolved from the selection; null leads to the error
        // below.
        IBinary binaryToLaunch = null;
        IProject selProject = null;

        // Only the first element of a structured selection is used; any other selection falls
        // through to the error below.
        ISelection selection = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage().getSelection();
        List<IBinary> binariesFound = new ArrayList<IBinary>();

        // The resource analyzer is launched relative to the selection, so we can either get a
        // project or a binary as the context element
        if (selection != null & selection instanceof IStructuredSelection) {

            IStructuredSelection strucSelection = (IStructuredSelection) selection;
            Object element = strucSelection.getFirstElement();
            // If element is a project, we can't deterministically select one file as a base for the
            // context since that the project has multiple binaries. So open a dialog to prompt the
            // user for a specific binary from the selected project
            if (element != null && element instanceof IProject) {

                selProject = (IProject) element;

                // A project that yields no C project ends the command without a message.
                ICProject cProject = CoreModel.getDefault().create(selProject);
                if (cProject == null) {
                    return null;
                }

                try {                
                    IBinary[] binsFound = cProject.getBinaryContainer().getBinaries();
                    // If reading the binaries fails, the list stays empty and the no-binaries
                    // error is shown.
                    binariesFound = Arrays.asList(binsFound);
                } catch (CModelException e) {
                    e.printStackTrace();
                }

                // Show error if no binaries found
                if (binariesFound.size() == 0) {
                    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                    if (window != null) {
                        Shell parent = window.getShell();
                        MessageDialog.openError(parent, "No binaries found", "No binary files found in the selected project");
                    }
                    return null;
                }

                // If more than one binary found, choose one
                else if (binariesFound.size() > 1) {
                    // A null choice means the dialog was not confirmed, so the command stops
                    // without an error.
                    binaryToLaunch = displayDialog(binariesFound.toArray(new IBinary[binariesFound.size()]), DebugUITools.newDebugModelPresentation());
                    if (binaryToLaunch == null) {
                        return null;
                    }
                }
                // single binary exists, choose it
                else {
                    binaryToLaunch = binariesFound.get(0);
                }
            }
            // else, if a binary is selected use it
            else if (element instanceof IBinary) {
                // A selected binary is used directly, with no project lookup.
                binaryToLaunch = (IBinary) element;
            }
        }
        

        // If we still haven't determined a valid binary file to launch with, display an error and abort
        if (binaryToLaunch == null) {
            // Also reached for an empty selection, or one that is neither a project nor a binary.
            IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            if (window != null) {
                Shell parent = window.getShell();
                MessageDialog.openError(parent, "No binaries found", "No binary files found in the selected project");
            }
            return null;
        }

        // The binary's location URI becomes a file system path for the wizard.
        File f = new File(binaryToLaunch.getResource().getLocationURI());

        WizardHandler.executeFromMenu(f.toString());    


        // Switches to the analyzer perspective only if it is registered and not already active; a
        // failed switch is only logged.
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        IPerspectiveDescriptor activePerspective = page.getPerspective();

        // Open resource perspective if the perspective exists but isn't displayed
        if(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("com.qualcomm.hexagon.ra.perspective.perspective") != null && (activePerspective== null || !"com.qualcomm.hexagon.ra.perspective.perspective".equals(activePerspective.getId()))){
            try {
                //Bring up the resource analyzer perspective
                PlatformUI.getWorkbench().showPerspective("com.qualcomm.hexagon.ra.perspective.perspective",
                        PlatformUI.getWorkbench().getActiveWorkbenchWindow());
            } catch (WorkbenchException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.commands.IHandler#isEnabled()
     */
    public boolean isEnabled() {
        // Enablement never changes, so the listener methods below can stay empty.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.commands.IHandler#isHandled()
     */
    public boolean isHandled() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.commands.IHandler#addHandlerListener(org.eclipse.core.commands.IHandlerListener)
     */
    public void addHandlerListener(IHandlerListener handlerListener) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.commands.IHandler#dispose()
     */
    public void dispose() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.commands.IHandler#removeHandlerListener(org.eclipse.core.commands.IHandlerListener)
     */
    public void removeHandlerListener(IHandlerListener handlerListener) {
    }

    /**
     * Helper method that displays a dialog for the user to choose an item from a list.  This is used
     * as a way of letting the user choose between multiple binaries for a given project, to be used with
     * the resource analyzer
     * 
     * @param list array of objects displayed in the dialog
     * @param provider object used to describe the item in the list
     * @param <V> specific type of object being choosen from
     * @return object returned by the user, otherwise null
     */
    private <V> V displayDialog(V[] list, ILabelProvider provider){
        // Single selection, so the first result is the chosen binary. The label provider is
        // disposed on both paths, so each call needs a fresh one.
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        Shell parent = window.getShell();

        ElementListSelectionDialog selectionDlg= new ElementListSelectionDialog(parent, provider);
        selectionDlg.setElements(list);
        selectionDlg.setTitle("Select the binary file");
        selectionDlg.setMessage("Select the binary file for resource anayzer");
        selectionDlg.setMultipleSelection(false);
        if (selectionDlg.open() != Window.OK) {
            provider.dispose();
            return null;
        }
        provider.dispose();
        return (V) selectionDlg.getFirstResult();
    }
}

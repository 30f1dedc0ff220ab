/*
 * Command handler that turns on the IDL nature for the project selected in the workbench. It reads
 * the project's HEXAGON_SDK_ROOT property and, if that is non-blank, adds the nature at once.
 * Otherwise it opens the project's settings property page and checks again after the user presses
 * OK, showing an error dialog if the value is still blank or the page was cancelled. Failures of
 * either CoreException type are logged and shown in an error dialog. The handler is always enabled
 * and ignores listeners.
 */
package com.qualcomm.hexagon.ui.actions;

import com.qualcomm.hexagon.core.HexagonCorePlugin;
import com.qualcomm.hexagon.idl.builder.IDLNature;
import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.properties.IProjectProperty;

import java.util.Collections;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.HandlerUtil;

public class EnableIDLAction implements IHandler {

    /**
     * Listener registration is ignored, because enablement is fixed and no change events are ever
     * fired.
     */
    @Override
    public void addHandlerListener(IHandlerListener handlerListener) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IProject selProject = null;
        ISelection selection = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage().getSelection();
        if(selection!=null & selection instanceof IStructuredSelection){
            IStructuredSelection strucSelection = (IStructuredSelection) selection;
            // Only the first selected element is considered. If it is not a project, the command
            // returns without any message.
            Object project = strucSelection.getFirstElement();
            if(project == null||! (project instanceof IProject)) return null;
            selProject = (IProject) project;
        }
        // A selection that is not structured leaves selProject null, so the command does nothing.
        if(selProject == null) return null;
       
        try {
            String sdk_root = null;
            IProjectProperty prop = null;
            
            // Availability is checked first, so getProperty is only called when the property
            // exists. If it does not, prop stays null and the flow goes to the settings dialog.
            if(IDECorePlugin.isPropertyAvailable("Hexagon", selProject,"HEXAGON_SDK_ROOT")) 
            {
                prop = IDECorePlugin.getProperty("Hexagon",selProject, "HEXAGON_SDK_ROOT");
            }
            
            if(prop!=null){
                sdk_root = (String) prop.getValue();
            }
            
            // Whitespace-only values count as unset, because of the trim. For example, "  " has
            // length 0 after trimming and leads to the dialog.
            if(sdk_root!=null && sdk_root.trim().length()>0){
                IDLNature.addNature(selProject);
            } else {
                // The page-id filter limits the property dialog to the single settings page, so
                // the user is taken straight to the SDK root setting.
                PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(
                        HandlerUtil.getActiveShell(event), selProject, "com.qualcomm.hexagon.ui.properties.hexagonsettings", new String[] {
                            "com.qualcomm.hexagon.ui.properties.hexagonsettings" }, Collections.EMPTY_MAP);
     
                int openVal = dialog.open();
                if(openVal == Window.OK)
                {
                    // The property is read again because the page may have just stored a new
                    // value. This read has no availability check, unlike the first one.
                    prop = IDECorePlugin.getProperty("Hexagon",selProject, "HEXAGON_SDK_ROOT");
                    if((prop!=null && prop.getValue()!=null)&&((String)prop.getValue()).trim().length()>0){
                        IDLNature.addNature(selProject);
                    } else {
                        MessageDialog.openError(HandlerUtil.getActiveShell(event),Messages.EnableIDLAction_Error_Enable_IDL_Nature,Messages.EnableIDLAction_Error_Enable_IDL_Nature_Message);
                    }
                    
                } else {
                    // Cancelling the settings page is reported with the same error as leaving the
                    // SDK root blank.
                    MessageDialog.openError(HandlerUtil.getActiveShell(event),Messages.EnableIDLAction_Error_Enable_IDL_Nature,Messages.EnableIDLAction_Error_Enable_IDL_Nature_Message);                    
                }
            }
        } catch (CoreException e) {
            HexagonCorePlugin.log(e);
            IStatus st = new Status(IStatus.ERROR,"com.qualcomm.hexagon.ui",e.getMessage(),e);
            ErrorDialog.openError(Display.getDefault().getActiveShell(), Messages.EnableIDLAction_Error_Enable_IDL_Nature,e.getMessage(),st);
        } catch (com.qualcomm.ide.core.exceptions.CoreException e) {
            HexagonCorePlugin.log(e);
            IStatus st = new Status(IStatus.ERROR,"com.qualcomm.hexagon.ui",e.getMessage(),e);
            ErrorDialog.openError(Display.getDefault().getActiveShell(), Messages.EnableIDLAction_Error_Enable_IDL_Nature,e.getMessage(),st);
        }
        // Every path returns null; the command produces no result value.
        return null;
    }

    @Override
    public boolean isEnabled() {
        // The handler is always enabled; selection checks happen inside execute instead.
        return true;
    }

    @Override
    public boolean isHandled() {
        return true;
    }

    @Override
    public void removeHandlerListener(IHandlerListener handlerListener) {
    }



}

/*
 * Command handler that lets the user edit the shared-object list file of the project selected in
 * the workbench. It reads the existing list, resolves each line against the project location, and
 * shows the resulting paths in an AddSharedObjectDialog. On OK it writes the dialog's paths back
 * relative to the project, one per line, refreshes the file and adds the Hexagon APK nature.
 * HexagonPackager reads the same file and resolves relative lines against the same project
 * location.
 */
package com.qualcomm.hexagon.hlos.ui;

import com.qualcomm.hexagon.hlos.HexagonAPKNature;
import com.qualcomm.hexagon.hlos.HexagonPackager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class AddHexagonSharedObjects implements IHandler {

    /**
     * Lines are joined with the platform separator; the builder reads them with readLine, which
     * accepts "\n", "\r\n" and "\r".
     */
    private static String LINE_SEPARATOR = System.getProperty("line.separator");

    @Override
    public void addHandlerListener(final IHandlerListener handlerListener) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {

        IProject selProject = null;

        final IWorkbenchWindow window1 = HandlerUtil.getActiveWorkbenchWindow(event);
        final ISelection selection = window1.getActivePage().getSelection();
        // Only a structured selection whose first element is a project goes on; any other
        // selection returns without action, and further selected projects are ignored.
        if (selection != null & selection instanceof IStructuredSelection) {
            final IStructuredSelection strucSelection = (IStructuredSelection) selection;
            final Object elem = strucSelection.getFirstElement();
            if (elem == null || !(elem instanceof IProject)) {
                return null;
            }
            selProject = (IProject) elem;
        }
        if (selProject == null) {
            return null;
        }

        final IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);

        final Shell shell = window.getShell();
        try {
            final AddSharedObjectDialog dialog = new AddSharedObjectDialog(shell);
            List<String> files = new ArrayList<String>();
            // read the list of files
            IFile file = selProject.getFile(HexagonPackager.HEXAGON_SHARED_OBJECTS_LISTFILE);
            if (file.exists()) {
                final BufferedReader in = new BufferedReader(new FileReader(file.getLocation().toPortableString()));
                String filename = null;
                while ((filename = in.readLine()) != null) {
                    // entries are resolved against the project location
                    files.add(new Path(selProject.getLocation().toOSString()).append(filename.trim()).toOSString());
                }
                in.close();
            }
            // The dialog starts from the current list, so an entry the user does not remove is
            // written back.
            dialog.setFiles(files.toArray(new String[files.size()]));
            if (dialog.open() == Dialog.OK) {
                final String[] newFiles = dialog.getFiles();
                // write the files, relative to the project, to the list file
                file = selProject.getFile(HexagonPackager.HEXAGON_SHARED_OBJECTS_LISTFILE);

                String contents = "";
                for (final String filepath : newFiles) {
                    // Paths are stored relative to the project, for example "/ws/p/libs/a.so" in a
                    // project at "/ws/p" becomes "libs/a.so"; a path outside the project gains
                    // ".." segments.
                    contents = contents + new Path(filepath).makeRelativeTo(selProject.getLocation()).toOSString();
                    contents = contents + LINE_SEPARATOR;
                }

                // setContents replaces an existing file and create makes a new one; a
                // CoreException from either call ends in the error dialog below.
                if (file.exists()) {
                    file.setContents(new ByteArrayInputStream(contents.getBytes()), IResource.NONE,
                            new NullProgressMonitor());
                } else {
                    file.create(new ByteArrayInputStream(contents.getBytes()), IResource.NONE, new NullProgressMonitor());
                }
                file.refreshLocal(IResource.NONE, new NullProgressMonitor());
                HexagonAPKNature.addNature(selProject);

            }
        } catch (final CoreException e) {
            // Workspace errors are shown to the user, while an IOException from reading the old
            // list is only printed and the dialog is not opened.
            e.printStackTrace();
            MessageDialog.openError(shell, "Hexagon Shared Objects", e.getMessage());
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public boolean isEnabled() {
        // The command is always enabled; execute itself returns early when no project is selected.
        return true;
    }

    @Override
    public boolean isHandled() {
        return true;
    }

    @Override
    public void removeHandlerListener(final IHandlerListener handlerListener) {
    }

}

/*
 * A title-area dialog keeps one list of path strings, shows it in a list viewer, and lets three
 * buttons change it: add workspace resources, add file-system files, or remove the selected
 * entries. The same list object is filled by setFiles, read as the viewer's input, changed by each
 * button handler, and copied out by getFiles. After each change a handler passes the list to the
 * viewer again, so the view matches the list. The caller fills the list before open and reads it
 * after the dialog closes with OK.
 */
package com.qualcomm.hexagon.hlos.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ResourceSelectionDialog;

/**
 * Dialog over a list of shared object paths. The caller seeds it with setFiles and reads getFiles
 * after OK. Its buttons never add a path string already in the list.
 */
public class AddSharedObjectDialog extends TitleAreaDialog {

    /**
     * Assigned only in createDialogArea, so it is null until the dialog's contents exist; the
     * button handlers that use it can only run after that.
     */
    private ListViewer lstViewerSharedObjects;

    /**
     * This object is never replaced, only cleared and refilled, so the viewer input set in
     * createDialogArea keeps pointing at the current list. Paths added by the buttons are absolute
     * and in portable form, but setFiles may bring in strings of any form.
     */
    private List<String> sharedObjectFiles = new ArrayList<String>();

    /**
     * Create the dialog.
     */
    protected AddSharedObjectDialog(final Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected void configureShell(final Shell newShell) {
        super.configureShell(newShell);
        // The window title uses the same message as the title area set in createDialogArea.
        newShell.setText(HlosUIMessages.AddSharedObjectDialog_Add_Hexagon_Shared_Objects);
    }

    /**
     * Create contents of the dialog.
     */
    @Override
    protected Control createDialogArea(final Composite parent) {
        setMessage(HlosUIMessages.AddSharedObjectDialog_Allows_To_Add_Hexagon_Shared_Objects_To_Project);
        setTitle(HlosUIMessages.AddSharedObjectDialog_Add_Hexagon_Shared_Objects);
        final Composite container = (Composite) super.createDialogArea(parent);
        container.setLayout(new GridLayout(1, false));

        final Composite composite = new Composite(container, SWT.NONE);
        // Three columns, filled in order of creation: label, list, then the button column.
        composite.setLayout(new GridLayout(3, false));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        final Label lblSharedObjects = new Label(composite, SWT.NONE);
        lblSharedObjects.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
        lblSharedObjects.setText(HlosUIMessages.AddSharedObjectDialog_Shared_Objects);

        lstViewerSharedObjects = new ListViewer(composite, SWT.BORDER | SWT.V_SCROLL);
        final org.eclipse.swt.widgets.List lstSharedObjects = lstViewerSharedObjects.getList();
        // Only the list takes extra space in both directions, so it grows with the dialog.
        lstSharedObjects.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        lstViewerSharedObjects.setContentProvider(new ArrayContentProvider());
        // The viewer is bound to this same list object. Each handler mutates the list and sets the
        // input again to refresh the view.
        lstViewerSharedObjects.setInput(sharedObjectFiles);

        final Composite btnComposite = new Composite(composite, SWT.NONE);
        // The button column stays at the top left; its FillLayout stacks the buttons vertically at
        // equal heights.
        btnComposite.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, true, 1, 1));
        btnComposite.setLayout(new FillLayout(SWT.VERTICAL));

        final Button btnAddWorkspace = new Button(btnComposite, SWT.NONE);
        btnAddWorkspace.setAlignment(SWT.LEFT);
        btnAddWorkspace.setText(HlosUIMessages.AddSharedObjectDialog_Workspace);
        btnAddWorkspace.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {

            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                // The picker is rooted at the workspace root, so any project, folder or file in
                // the workspace can be checked.
                final ResourceSelectionDialog dialog = new ResourceSelectionDialog(getShell(), ResourcesPlugin
                        .getWorkspace().getRoot(), HlosUIMessages.AddSharedObjectDialog_Select_Files_To_Flash);
                dialog.setTitle(HlosUIMessages.AddSharedObjectDialog_Title_Select_Files_To_Flash);

                // Cancel leaves both the list and the viewer as they were.
                if (dialog.open() == Window.OK) {
                    final Object[] files = dialog.getResult();
                    for (final Object file : files) {
                        // Every checked IResource is taken, whatever its kind.
                        if (file instanceof IResource) {
                            // Workspace picks are stored as absolute file system locations in
                            // portable form.
                            final String filename = ((IResource) file).getLocation().toPortableString();
                            // Entries already present are skipped.
                            if (!sharedObjectFiles.contains(filename)) {
                                sharedObjectFiles.add(filename);
                            }
                        }
                    }
                    lstViewerSharedObjects.setInput(sharedObjectFiles);
                }
            }
        });

        final Button btnFilesystem = new Button(btnComposite, SWT.NONE);
        btnFilesystem.setText(HlosUIMessages.AddSharedObjectDialog_Filesystem);
        btnFilesystem.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {

            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                // SWT.MULTI lets several files be picked at once; open returns null on cancel, and
                // then nothing is added.
                final FileDialog fileDialog = new FileDialog(getShell(), SWT.MULTI);
                final String flashFile = fileDialog.open();
                if (flashFile != null) {
                    final String[] files = fileDialog.getFileNames();
                    // Example: with filter path /home/u/libs and the names a.so and b.so, the loop
                    // adds "/home/u/libs/a.so" and then "/home/u/libs/b.so", unless an equal
                    // string is already in the list.
                    for (int fileno = 0; fileno < files.length; fileno++) {
                        // FileDialog gives the directory once through getFilterPath and bare names
                        // through getFileNames. Each pair is joined, made absolute and stored in
                        // portable form.
                        final String addFile = new Path(new File(fileDialog.getFilterPath() + '/' + files[fileno])
                                .getAbsolutePath()).toPortableString();
                        if (!sharedObjectFiles.contains(addFile)) {
                            sharedObjectFiles.add(addFile);
                        }
                        // This runs once for each picked file inside the loop; the last call
                        // leaves the view matching the list.
                        lstViewerSharedObjects.setInput(sharedObjectFiles);
                    }
                }
            }
        });

        final Button btnRemove = new Button(btnComposite, SWT.NONE);
        btnRemove.setText(HlosUIMessages.AddSharedObjectDialog_Remove);
        btnRemove.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {

            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Each selected string removes its first equal entry from the list.
                final IStructuredSelection selection = (IStructuredSelection) lstViewerSharedObjects.getSelection();
                for (final Object sel : selection.toArray()) {
                    if (sel instanceof String) {
                        // List.remove(Object) removes only one entry, so a duplicate that came in
                        // through setFiles stays in the list after a single removal.
                        sharedObjectFiles.remove(sel);
                    }
                }
                // This runs even when nothing was selected; the view then shows the list
                // unchanged.
                lstViewerSharedObjects.setInput(sharedObjectFiles);
            }
        });

        // The container is returned so that TitleAreaDialog can place its button bar below it.
        return container;
    }

    /**
     * Replaces the list and keeps any duplicates from files. Call it before open(), because only
     * the dialog's own buttons refresh the viewer.
     */
    public void setFiles(final String[] files) {
        // Clearing the list rather than assigning a new one keeps the viewer's input reference
        // valid.
        sharedObjectFiles.clear();
        for (final String file : files) {
            sharedObjectFiles.add(file);
        }
    }

    /**
     * Returns a new array in list order.
     */
    public String[] getFiles() {
        // The array is a copy, so later changes to the list do not show up in it.
        return sharedObjectFiles.toArray(new String[sharedObjectFiles.size()]);
    }
}

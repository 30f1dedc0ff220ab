/*
 * Builds the shared-library part of a debugger launch tab: an ordered list of directories, a
 * symbol paths file field and an auto-load checkbox. The rows shown in listViewer mirror the
 * solibDir list. Each edit changes solibDir and then either resets the viewer input from a copy of
 * it or, for Up and Down, swaps the widget rows directly. initializeFrom fills solibDir and the
 * widgets from a launch configuration, and performApply writes them back as three attributes.
 * Every widget handler calls parentListener.handleUIUpdates, so addAttachComponentListener must
 * run before the user can touch the controls.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import com.qualcomm.hexagon.elite.Elite;
import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;
import com.qualcomm.hexagon.launch.LaunchMessages;
import com.qualcomm.hexagon.launch.LaunchUtils;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Create components for Shared Libraries tab folder item
 */
public class CSharedLibrariesTabFolderItem implements 
				IDebuggerSubTab
				{
  

	
    /**
     * Source of truth for the directory list. The viewer only ever gets an array copy of it, so a
     * change here shows only after setInput or a matching list.setItem. initializeFrom replaces
     * this list object with the one read from the configuration.
     */
    private List<String> solibDir = new ArrayList<String>();
    /**
     * The SWT list inside listViewer. Its row indices line up with solibDir indices, which the Up,
     * Down and Remove handlers rely on.
     */
    private org.eclipse.swt.widgets.List list;
    private ListViewer listViewer;
    private Button addDirButton;
    private Button upButton;
    private Button downButton;
    private Button removeButton;
    private Button btnLoadLibrariesAutomatically;
    private Text txtSymbolPathsFile;
    
    /**
     * Receives UI change and error message notifications. It is used without a null check, so it
     * must be set through addAttachComponentListener first.
     */
    private IAttachComponentListener parentListener;
    
    /**
     * Shows IPath elements in the operating system's path form and falls back to the default text
     * for any other element.
     */
    public class ResourceLabelProvider extends LabelProvider {
        @Override
        public String getText(Object element) {
            if (element instanceof IPath) {
                return ((IPath) element).toOSString();
            }
            return super.getText(element);
        }
    }
    /**
     * Create components for shared libraries tab folder item
     * 
     * @param solibComposite Composite for shared libraries tab folder item 
     */
    public CSharedLibrariesTabFolderItem(Composite solibComposite) {
        listViewer = new ListViewer(solibComposite, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
        list = listViewer.getList();
        // The list spans two columns and five rows, which matches the four buttons and the empty
        // label created after it.
        GridData gd_list = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 5);
        list.setLayoutData(gd_list);
        listViewer.setContentProvider(new ArrayContentProvider());
        // The plain LabelProvider shows each String as itself, so a row's text equals its solibDir
        // entry; the Down handler relies on this when it reads row text back into solibDir.
        listViewer.setLabelProvider(new LabelProvider());
        list.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // getSelectionIndex gives the first selected row, or -1 when nothing is selected;
                // updateUpDownButtons handles both cases.
                int selectedIndex = list.getSelectionIndex();
                updateUpDownButtons(selectedIndex);

            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // not supported/used
            }
        });
        list.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent e) {
                /*
                 * removes the element from list when 'del' key pressed
                 */
                if (e.keyCode == SWT.DEL) {
                    IStructuredSelection selection = (IStructuredSelection) listViewer.getSelection();
                    // Entries are matched by value, so each selected string removes the first
                    // equal entry in solibDir; with duplicate strings, one copy goes per selected
                    // row.
                    final Object[] obs = selection.toArray();
                    for (Object ob : obs) {
                        if (ob instanceof String) {
                            String solib = (String) ob;
                            String filter = null;
                            for (String filterDir : solibDir) {
                                if (filterDir.equals(solib)) {
                                    filter = filterDir;
                                    break;
                                }
                            }
                            solibDir.remove(filter);
                        }
                    }
                    // The viewer holds no link to solibDir, so it is rebuilt from a fresh array.
                    listViewer.setInput(solibDir.toArray(new String[solibDir.size()]));
                }
                // These lines run after every key release, not only Delete. The parent is
                // notified, and Remove is enabled only while rows are selected.
                e.doit = true;
                parentListener.handleUIUpdates();
                removeButton.setEnabled(list.getSelectionCount() > 0);
            }

            @Override
            public void keyPressed(KeyEvent e) {
                // not supported/used
            }
        });
        addDirButton = new Button(solibComposite, SWT.NONE);
        addDirButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
        addDirButton.setText("Add directories...");

        upButton = new Button(solibComposite, SWT.NONE);
        upButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
        upButton.setText("Up");
        upButton.setEnabled(false);

        downButton = new Button(solibComposite, SWT.NONE);
        downButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
        downButton.setText("Down");
        downButton.setEnabled(false);

        removeButton = new Button(solibComposite, SWT.NONE);
        removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
        removeButton.setText("Remove");
        removeButton.setEnabled(false);

        // empty cell to keep the grid aligned
        new Label(solibComposite, SWT.NONE);
       
        Label lblSymbolPathsFile = new Label(solibComposite, SWT.NONE);
        lblSymbolPathsFile.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        lblSymbolPathsFile.setText("Symbol paths file:");
        
        txtSymbolPathsFile = new Text(solibComposite, SWT.BORDER);
        GridData gd_txtSymbolPathsFile = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        
        
        txtSymbolPathsFile.setLayoutData(gd_txtSymbolPathsFile);
        txtSymbolPathsFile.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent evt) {

                parentListener.handleUIUpdates();
            }
        });

       
        Button browseButton = new Button(solibComposite, SWT.NONE);
        
        browseButton.setText(LaunchMessages.HexagonCDebuggerTab_Browse);
        GridData gridData = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
        browseButton.setLayoutData(gridData);
        browseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                FileDialog dialog = new FileDialog(list.getShell());
                dialog.setText("Select shared library paths file");
                // open returns null when the user cancels, and the field is then left unchanged;
                // the parent is still notified below.
                String sharedLibraryPathsFile = dialog.open();
                if (sharedLibraryPathsFile != null) {
                    // The chosen file is stored in portable form with forward slashes; on Windows,
                    // C:\sdk\paths.txt becomes C:/sdk/paths.txt.
                    txtSymbolPathsFile.setText(new Path(sharedLibraryPathsFile).toPortableString());
                }
                parentListener.handleUIUpdates();
            }

		});

      
        
        btnLoadLibrariesAutomatically = new Button(solibComposite, SWT.CHECK);
        btnLoadLibrariesAutomatically.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1));
        btnLoadLibrariesAutomatically.setText("Load shared library symbols automatically");
        btnLoadLibrariesAutomatically.setEnabled(true);
        btnLoadLibrariesAutomatically.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Toggling the checkbox only notifies the parent; performApply reads its state
                // later.
                parentListener.handleUIUpdates();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                //not in use
            }
        });
        
        addDirButton.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                DirectoryDialog dialog = new DirectoryDialog(list.getShell());
                dialog.setMessage("Select Directory");
                String directoryPath = dialog.open();
                if (directoryPath != null) {
                    // Duplicates are found by path comparison in checkSoLibPresent, so a directory
                    // already listed brings up a warning instead of a second entry.
                    if (!checkSoLibPresent(directoryPath)) {
                        solibDir.add(new Path(directoryPath).toPortableString());
                    } else {
                        MessageDialog.openWarning(Display.getDefault().getActiveShell(),
                                LaunchMessages.CSharedLibrariesTabFolderItem_Shared_Library_Already_Present,
                                LaunchMessages.CSharedLibrariesTabFolderItem_Shared_Library_Already_Present + "\n("
                                        + directoryPath + ")");
                    }
                }
                // This also runs after a cancel or a duplicate warning, so the viewer and the
                // parent are refreshed on every click.
                listViewer.setInput(solibDir.toArray(new String[solibDir.size()]));
                parentListener.handleUIUpdates();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // not supported/used
            }
        });

        upButton.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Up is enabled only for a single selected row below the top one (see
                // updateUpDownButtons), so selectedIndex - 1 is a valid row.
                int selectedIndex = list.getSelectionIndex();

                // The rows are swapped in both solibDir and the widget, without setInput, so the
                // moved row can be reselected at its new index. Example: rows [a, b, c] with b
                // selected become [b, a, c], with b selected at index 0.
                String upItem = solibDir.get(selectedIndex);
                solibDir.set(selectedIndex, solibDir.get(selectedIndex - 1));
                list.setItem(selectedIndex, list.getItem(selectedIndex - 1));

                solibDir.set(selectedIndex - 1, upItem);
                list.setItem(selectedIndex - 1, upItem);

                list.setSelection(selectedIndex - 1);
                // Recomputing from the new index disables Up once the row reaches the top.
                updateUpDownButtons(list.getSelectionIndex());
                parentListener.handleUIUpdates();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // not supported/used
            }
        });
        downButton.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                int selectedIndex = list.getSelectionIndex();

                // The moving row's text is read from the widget; it equals the solibDir entry
                // because strings are shown as themselves.
                String downItem = list.getItem(selectedIndex);
                // This mirrors the Up swap with the row below. Down is enabled only when the
                // selected row is not the last one.
                solibDir.set(selectedIndex, solibDir.get(selectedIndex + 1));
                list.setItem(selectedIndex, list.getItem(selectedIndex + 1));

                solibDir.set(selectedIndex + 1, downItem);
                list.setItem(selectedIndex + 1, downItem);

                list.setSelection(selectedIndex + 1);
                updateUpDownButtons(list.getSelectionIndex());
                parentListener.handleUIUpdates();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // not supported/used
            }
        });
        removeButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Each removal shifts every later row down by one, so all stored indices are
                // lowered by one after each remove. Example: selection [1, 3] removes index 1, the
                // array becomes [0, 2], and index 2 now holds the row that was at 3.
                int[] selectedList = list.getSelectionIndices();
                for (int selectedno = 0; selectedno < selectedList.length; selectedno++) {
                    solibDir.remove(selectedList[selectedno]);
                    for (int decrement = 0; decrement < selectedList.length; decrement++) {
                        selectedList[decrement] = selectedList[decrement] - 1;
                    }
                }
                listViewer.setInput(solibDir.toArray(new String[solibDir.size()]));
                parentListener.handleUIUpdates();
                // Remove is disabled after each use; a new selection in the list enables it again.
                removeButton.setEnabled(false);
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // not supported/used
            }
        });
    }

    /**
     * Check if soLib is present or not
     * 
     * @param path of directory
     * @return true if directory is present otherwise false
     */
    private boolean checkSoLibPresent(String path) {
        String present;
        Iterator<String> iter = solibDir.iterator();
        while (iter.hasNext()) {
            present = iter.next();
            // The stored entry and the candidate are both turned into IPath objects, so entries
            // match by path equality rather than string equality. An empty list returns false.
            IPath presentPath = new Path(present);
            if (presentPath.equals(new Path(path))) {
                return true;
            }
        }
        return false;
    }

    /* 
     * Enables or disables up and down buttons according to list items.
     */
    private void updateUpDownButtons(int selectedIndex) {
        // Runs on list selection and after each move. Remove is enabled whenever a row is selected.
        int totalItems = list.getItemCount();

        removeButton.setEnabled(selectedIndex >= 0);

        // No selection, a single item, or several selected rows disable both buttons. Otherwise
        // the top row allows only Down, the bottom row only Up, and middle rows both. Example:
        // with 3 items and index 2 selected, Up is on and Down is off.
        if (selectedIndex < 0 || totalItems == 1 || list.getSelectionCount() > 1) {
            upButton.setEnabled(false);
            downButton.setEnabled(false);
        } else {
            if (selectedIndex == 0) {
                upButton.setEnabled(false);
                downButton.setEnabled(true);
            } else if (selectedIndex == totalItems - 1) {
                upButton.setEnabled(true);
                downButton.setEnabled(false);
            } else {
                upButton.setEnabled(true);
                downButton.setEnabled(true);
            }
        }
    }
	
	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		
		   ArrayList<String> values = new ArrayList<String>(solibDir.size());

	        Iterator<String> iter = solibDir.iterator();
	        while (iter.hasNext()) {
	            // Each entry is rewritten in portable form, so on Windows an entry held with
	            // backslashes is saved with forward slashes.
	            values.add(new Path(iter.next()).toPortableString());
	        }
	        // initializeFrom reads back the same three attribute keys written here.
	        configuration.setAttribute("org.eclipse.cdt.dsf.gdb.SOLIB_PATH", values);
	        configuration.setAttribute("com.qualcomm.hexagon.launch.SOLIB_FILE", txtSymbolPathsFile.getText().trim());
	        configuration.setAttribute("org.eclipse.cdt.dsf.gdb.AUTO_SOLIB",
	                btnLoadLibrariesAutomatically.getSelection());	
	}

	@Override
	public void initializeFrom(ILaunchConfiguration config) {
		try {
            // An empty list is used when the attribute is missing; this list object then becomes
            // solibDir.
            List<String> values = config.getAttribute("org.eclipse.cdt.dsf.gdb.SOLIB_PATH", new ArrayList<String>());
            String platformMediaPath = null;
        
            try {
                // If the platform media path can't be found, an error dialog is shown and loading
                // goes on without that path.
                platformMediaPath = getPlatformMediaPath(LaunchUtils.getProject(config));
            } catch (CoreException ex) {
                MessageDialog.openError(Display.getDefault().getActiveShell(),
                        LaunchMessages.LaunchUIPlugin_Error_Message, ex.getMessage());
            }
            if (platformMediaPath != null && !platformMediaPath.trim().equals("")) {
                boolean platformMediaPathAlreadyPresent = false;
                // Backslashes become slashes before a substring check, so any stored entry that
                // contains the media path, including a subdirectory of it, counts as present.
                // Example: C:\ws\proj\platform\media\lib matches C:/ws/proj/platform/media.
                for (String solibPath : values) {
                    solibPath = solibPath.replace("\\", "/");
                    if (solibPath.contains(platformMediaPath)) {
                        platformMediaPathAlreadyPresent = true;
                        break;
                    }
                }
                if (!platformMediaPathAlreadyPresent) {
                    // The media path is added after the saved directories, so it appears last in
                    // the list.
                    values.add(platformMediaPath);
                }
            }
            solibDir = values;

            
            listViewer.setInput(solibDir.toArray(new String[solibDir.size()]));
            String solibFile = config.getAttribute("com.qualcomm.hexagon.launch.SOLIB_FILE", "");
            // With no saved file, HexagonSharedObjects.txt in the project location is used if it
            // exists; otherwise the field stays empty.
            if (solibFile.equals("")) {
                try {
                    IProject project = LaunchUtils.getProject(config);

                    if (project != null) {
                        File hexagonSharedObjectsFile = new File(project.getLocation().append("HexagonSharedObjects.txt")
                                .toOSString());
                        if (hexagonSharedObjectsFile.exists()) {
                            solibFile = hexagonSharedObjectsFile.getAbsolutePath();
                        }

                    }
                } catch (org.eclipse.core.runtime.CoreException e) {
                    HexagonLaunchPlugin.log(e);
                }
            }
            txtSymbolPathsFile.setText(solibFile);
     
            // Auto-loading is on by default when the attribute is absent.
            btnLoadLibrariesAutomatically.setSelection(config.getAttribute("org.eclipse.cdt.dsf.gdb.AUTO_SOLIB", true));
            } 
		catch (org.eclipse.core.runtime.CoreException e) {
			// Reading an attribute can throw. The error is logged, and the widgets keep whatever
			// was set before the failure.
			HexagonLaunchPlugin.log(e);
		}
		
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
	
		
	}

	@Override
    public boolean isValid(ILaunchConfiguration configuration) {
        File file = new File(txtSymbolPathsFile.getText().trim());
        // An empty field is valid. Any other text must name an existing regular file, so a
        // directory fails. The parent's error message is cleared or set to match the result.
        if ((file.exists() && file.isFile()) || file.toString().equals("")) {
            parentListener.setErrorMessageTab(null);
            return true;
        } else {
            parentListener.setErrorMessageTab("Symbol paths file not found");
            return false;
        }
    }

	@Override
	public void addAttachComponentListener(IAttachComponentListener listener) {
        // Replaces any earlier listener; only the last one set is notified.
        parentListener = listener;
		 
	}
	
	
	/**
	 * Returns Platform media path of the project
	 * @param project represents Hexagon project 
	 * @return Platform media path
	 * @throws CoreException
	 */
    private String getPlatformMediaPath(IProject project) throws CoreException {
        String platformMediaPath = null;
        // A media path is offered only for a project that exists, is accessible and passes
        // Elite.isValidNature; in any other case the result is null.
        if (project != null && project.exists() && project.isAccessible() && Elite.isValidNature(project)) {
            String projectPath = project.getLocation().toPortableString();
            if (projectPath != null && !projectPath.trim().equals("")) {
                // Example: a project at C:/ws/proj gives C:/ws/proj/platform/media. Backslashes
                // are replaced so the result matches the slash-normalized entries that
                // initializeFrom checks against.
                platformMediaPath = projectPath + "/platform/media";
                return platformMediaPath.replace("\\", "/");
            }
        }
        return platformMediaPath;
    }

}

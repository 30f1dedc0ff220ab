/*
 * Keeps an editable list of symbol file paths for a launch configuration, shown in a multi-select
 * list with Add and Remove buttons. The ArrayList symbolFiles is the model; after each change the
 * viewer's input is reset to a fresh array copy of it, and the registered IAttachComponentListener
 * is told through handleUIUpdates. initializeFrom loads the list from a semicolon-separated launch
 * attribute, and performApply writes it back in the same form. addAttachComponentListener must be
 * called before the user touches the widgets, because the handlers call the listener without a
 * null check.
 */
package com.qualcomm.hexagon.launch.internal.core.ui;

import com.qualcomm.hexagon.launch.HexagonLaunchPlugin;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

/**
 * This class provides an implementation for the Symbol file selection box (with add and
 * remove buttons) in the "attach process" Debugger tab.
 * 
 */
public class CSymbolFileTabFolderItem implements IDebuggerSubTab {

	private List						list;
	private ListViewer	listViewer;
	private Button						addButton;
	private Button						removeButton;

	/**
	 * Holds portable path strings in display order; indices in the list widget match indices here
	 * because each change rebuilds the viewer input from this list.
	 */
	private java.util.List<String>	symbolFiles	= new ArrayList<String>();
	private IAttachComponentListener	parentListener;

	public class ResourceLabelProvider extends LabelProvider {
		@Override
		public String getText(final Object element) {
			if (element instanceof IPath) {
				return ((IPath) element).toOSString();
			}
			return super.getText(element);
		}
	}

	/**
	 * Widgets are created in the order the parent's grid places them, so reordering these calls
	 * moves them on screen.
	 */
	public CSymbolFileTabFolderItem(final Composite symbolFileComposite) {
		this.listViewer = new ListViewer(symbolFileComposite, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
		this.list = this.listViewer.getList();

		/*
		 * Making the symbol file list box span 4 lines and align itself such that resize of window will expand/contract
		 * it correctly
		 */
		this.list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 4));
		this.listViewer.setContentProvider(new ArrayContentProvider());
		this.listViewer.setLabelProvider(new LabelProvider());

		this.list.addSelectionListener(new SelectionListener() {

			/*
			 * (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Any selection enables Remove; it is disabled again only after a Remove click,
				// not after a Delete-key removal.
				CSymbolFileTabFolderItem.this.removeButton.setEnabled(true);
			}

			/*
			 * (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent
			 * )
			 */
			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}
		});

		this.list.addKeyListener(new KeyListener() {

			/*
			 * (non-Javadoc)
			 * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent)
			 */
			@Override
			public void keyReleased(final KeyEvent e) {
				if (e.keyCode == SWT.DEL) {
					final IStructuredSelection selection = (IStructuredSelection) CSymbolFileTabFolderItem.this.listViewer
							.getSelection();
					for (final Object sel : selection.toArray()) {
						if (sel instanceof String) {
							for (final String res : CSymbolFileTabFolderItem.this.symbolFiles) {
								if (res.equals((String) sel)) {
									CSymbolFileTabFolderItem.this.symbolFiles.remove(res);
									// Leaving the inner loop right after the remove stops the
									// for-each iterator from running over the changed list, and
									// removes only the first equal entry for each selected item.
									break;
								}
							}
						}
					}
					CSymbolFileTabFolderItem.this.listViewer
							.setInput(CSymbolFileTabFolderItem.this.symbolFiles
									.toArray(new String[CSymbolFileTabFolderItem.this.symbolFiles
											.size()]));
				}
				e.doit = true;
				// Runs on every key release, not only Delete, so the parent refreshes after any
				// keystroke in the list.
				CSymbolFileTabFolderItem.this.parentListener.handleUIUpdates();
			}

			/*
			 * (non-Javadoc)
			 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
			 */
			@Override
			public void keyPressed(final KeyEvent e) {
			}
		});

		this.addButton = new Button(symbolFileComposite, SWT.NONE);
		// Making this button vertically align itself such that window's expand/contract will work correctly
		this.addButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
		this.addButton.setText("Add Symbol Files..."); //$NON-NLS-1$

		this.removeButton = new Button(symbolFileComposite, SWT.NONE);
		// Making this button vertically align itself such that window's expand/contract will work correctly
		this.removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
		this.removeButton.setText("Remove"); //$NON-NLS-1$
		this.removeButton.setEnabled(false);

		this.addButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				final FileDialog dialog = new FileDialog(CSymbolFileTabFolderItem.this.list
						.getShell());

				dialog.setText("Select symbol file"); //$NON-NLS-1$

				final String symbolFile = dialog.open();
				// open() returns null when the dialog is cancelled; the viewer is refreshed and
				// the parent notified either way.
				if (symbolFile != null) {
					// Stores the path with '/' separators, e.g. on Windows dir\a.elf becomes
					// dir/a.elf, the form that performApply writes out.
					CSymbolFileTabFolderItem.this.symbolFiles.add(new Path(symbolFile).toPortableString());
				}
				CSymbolFileTabFolderItem.this.listViewer
						.setInput(CSymbolFileTabFolderItem.this.symbolFiles.toArray(new String[CSymbolFileTabFolderItem.this.symbolFiles
								.size()]));
				CSymbolFileTabFolderItem.this.parentListener.handleUIUpdates();
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}
		});

		this.removeButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				final int[] selectedList = CSymbolFileTabFolderItem.this.list.getSelectionIndices();

				// Every removal shifts later items up by one, so all indices are decremented
				// afterwards. Example with indices [1, 3]: index 1 is removed, the array becomes
				// [0, 2], and index 2 now names the item that was at 3.
				for (int selectedno = 0; selectedno < selectedList.length; selectedno++) {
					CSymbolFileTabFolderItem.this.symbolFiles.remove(selectedList[selectedno]);

					for (int decrement = 0; decrement < selectedList.length; decrement++) {
						--selectedList[decrement];
					}
				}

				CSymbolFileTabFolderItem.this.listViewer
						.setInput(CSymbolFileTabFolderItem.this.symbolFiles.toArray(new String[CSymbolFileTabFolderItem.this.symbolFiles
								.size()]));
				CSymbolFileTabFolderItem.this.parentListener.handleUIUpdates();
				CSymbolFileTabFolderItem.this.removeButton.setEnabled(false);
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}
		});

		/*
		 * Invisible labels for alignment only. The list box's item span is 4 rows and hence the next item sequentially
		 * should align itself to bottom of this list and hence the 2 labels
		 */
		new Label(symbolFileComposite, SWT.NONE);
		new Label(symbolFileComposite, SWT.NONE);

	}

	@Override
	public void performApply(final ILaunchConfigurationWorkingCopy configuration) {
		String symbol_file_string = ""; //$NON-NLS-1$
		// Puts a ';' before each entry, e.g. [a, b] gives ';a;b', and the check below drops the
		// first ';' to give 'a;b'; an empty list stays ''.
		for (int fileCount = 0; fileCount < this.symbolFiles.size(); fileCount++) {
			symbol_file_string = symbol_file_string + ";" + this.symbolFiles.get(fileCount); //$NON-NLS-1$
		}

		if (symbol_file_string.startsWith(";")) { //$NON-NLS-1$
			symbol_file_string = symbol_file_string.substring(1, symbol_file_string.length());
		}
		configuration.setAttribute("com.qualcomm.hexagon.launch.SYMBOL_FILES", symbol_file_string); //$NON-NLS-1$
	}

	@Override
	public void initializeFrom(final ILaunchConfiguration config) {
		String[] values = null;
		String symbol_file_string = null;

		try {
			symbol_file_string = config.getAttribute("com.qualcomm.hexagon.launch.SYMBOL_FILES", ""); //$NON-NLS-1$ //$NON-NLS-2$
			values = symbol_file_string.split(";"); //$NON-NLS-1$
			// Clearing comes after getAttribute, so if reading fails the previous entries stay in
			// place.
			this.symbolFiles.clear();
			// Reading stops at the first empty segment: '' splits to one empty string and yields
			// an empty list, and 'a;;b' yields only a.
			for (int symbolFileIndex = 0; symbolFileIndex < values.length
							&& !values[symbolFileIndex].equals(""); symbolFileIndex++) { //$NON-NLS-1$
				this.symbolFiles.add(values[symbolFileIndex]);
			}

			this.listViewer.setInput(this.symbolFiles.toArray(new String[this.symbolFiles.size()]));
		} catch (final CoreException e) {
			HexagonLaunchPlugin.log(e);
		}
	}

	@Override
	public void setDefaults(final ILaunchConfigurationWorkingCopy config) {
		// Not required here
	}

	@Override
	public boolean isValid(final ILaunchConfiguration configuration) {
		// Not required here
		return false;
	}

	@Override
	public void addAttachComponentListener(final IAttachComponentListener listener) {
		// Keeps a single listener; a second call replaces the first.
		this.parentListener = listener;
	}
}

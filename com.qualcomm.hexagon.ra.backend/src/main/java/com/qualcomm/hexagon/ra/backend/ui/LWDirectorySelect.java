/*
 * Wizard page where the user builds a checkable tree of directories and sets a G0 flag and a
 * version string. The tree starts with every file system root, unchecked, and grows through the
 * Add and Find buttons, with children loaded lazily on expand. The path text field gets completion
 * proposals from a background DirectoryLister thread, which lists directories off the UI thread
 * and posts results back through Display.asyncExec to DirectoryContentProvider. getDirectoryList
 * collects the topmost checked directories, and the page is marked complete only when that list is
 * non-empty.
 */
package com.qualcomm.hexagon.ra.backend.ui;

import com.qualcomm.hexagon.ra.backend.core.FileCompareName;
import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.fieldassist.ContentProposal;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class LWDirectorySelect extends WizardPage {
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

	private Tree tree;
	private Button useG0;
	private Combo hexagonVersion;
	/**
	 * Choices for the version combo; createControl selects index 3, so v5 is the default.
	 */
	private String items[] = {"v2","v3", "v4", "v5", "v55"};
	private Text directoryPath;
	private Button btnDeleteDirectory;
	private DirectoryContentProvider directoryProvider;

	/**
	 * Worker that lists the directory named by the latest filter and reports the result to its
	 * listener on the UI thread. It loops: wait for setFilter or finish to notify, read the filter
	 * under the lock, then list outside the lock so setFilter does not wait on the file system.
	 */
	private class DirectoryLister extends Thread {
		/**
		 * Lock guarding mFilter and mExit, and the object that run waits on.
		 */
		private Object monitor = new Object();
		private String mFilter = "";
		private ListerListener mListener = null;
		private boolean mExit = false;

		public DirectoryLister(ListerListener l) {
			mListener = l;
		}

		/**
		 * Sets the exit flag and wakes the thread so run returns at its next check.
		 */
		public void finish() {
			synchronized (monitor) {
				mExit = true;
				monitor.notify();
			}
		}

		/**
		 * Stores the newest filter and wakes the thread; only the value present when the thread
		 * wakes is listed.
		 */
		public void setFilter(String s) {
			synchronized (monitor) {
				mFilter = s;
				monitor.notify();
			}
		}

		public void run() {
			File directories[] = null;
			while (!mExit) {
				String filter = "";

				synchronized (monitor) {
					try {
						// Checked both before and after waiting so a finish call on either side of
						// the wait ends the loop.
						if (mExit)
							return;
						monitor.wait();
						if (mExit)
							return;
						filter = mFilter;
					}
					catch (InterruptedException e) {
					}
				}

				File f = new File(filter);

				// A partial path such as C:\Us does not exist, so the text up to and including the
				// last separator, C:\, is listed instead; forward slash is tried first, then
				// backslash. With no separator the path is kept as typed and listFiles gives null.
				if (!f.exists()) {
					int index = filter.lastIndexOf('/');
					if (index == -1) index = filter.lastIndexOf('\\');

					if (index != -1) {
						f = new File(filter.substring(0, index + 1));
					}
				}

				directories = f.listFiles();

				// Copied into a final local for the anonymous Runnable; the listener runs on the
				// UI thread, where the text widget and proposal list may be touched.
				final File files[] = directories;
				if (mListener != null) {
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							mListener.directoriesFound(files);
						}
					});
				}
			}
		}
	};

	/**
	 * Completion source for the path field: it hands each typed text to the lister thread and
	 * answers with the proposals from the last finished listing, which directoriesFound replaces
	 * when new results arrive.
	 */
	private class DirectoryContentProvider extends SimpleContentProposalProvider implements ListerListener {
		/**
		 * Replaced, never mutated, by directoriesFound and read by getProposals; both run on the
		 * UI thread.
		 */
		ArrayList<String> mProposals = new ArrayList<String>();
		DirectoryLister mListerThread;
		String mCurrentFilter = "";

		/**
		 * Starts the lister thread at once; finish must be called, as the page's dispose does, to
		 * let it end.
		 */
		public DirectoryContentProvider() {
			super(new String[0]);
			mListerThread = new DirectoryLister(this);
			mListerThread.start();
		}

		public void finish() {
			if (mListerThread != null) {
				mListerThread.finish();
			}
		}

		/**
		 * Wraps each string as a proposal; with null or empty input it returns one proposal
		 * holding dflt, or the empty string if dflt is null, so the adapter always gets at least
		 * one entry.
		 */
		private IContentProposal[] getProposals(ArrayList<String> proposals, String dflt) {
			int size = proposals == null ? 0 : proposals.size();
			IContentProposal props[];
			if (size != 0) {
				props = new IContentProposal[size];
				for (int i = 0; i < size; ++i) {
					props[i] = new ContentProposal(proposals.get(i));
				}
			} else {
				props = new IContentProposal[] { new ContentProposal(dflt == null ? "" : dflt) };
			}

			return props;
		}

		public IContentProposal[] getProposals(String contents, int position) {
			String filter = contents;
			if (filter.length() > 0 && HexagonConstants.isWindows()) {
				filter = contents.replace("/", "\\");
			}
			mListerThread.setFilter(filter);
			mCurrentFilter = filter;
			// The lister thread updates the proposals asynchronously, so return
			// the proposals found so far
			return getProposals(mProposals, contents);
		}

		public void directoriesFound(File[] files) {
			ArrayList<String> newProposals = new ArrayList<String>();
			if (files != null && files.length > 0) {
				for (File f : files) {
					if (isValidDirectory(f)) {
						String path = f.getAbsolutePath().toUpperCase();
						if (mCurrentFilter.length() == 0 || path.startsWith(mCurrentFilter.toUpperCase())) {
							newProposals.add(f.getAbsolutePath());
						}
					}
				}
			}
			// Proposals are replaced only when the list changed; an empty list becomes a single
			// empty string. A synthetic right-arrow key-down is then sent to the text field so its
			// key listeners, including the proposal adapter, react to the new list.
			if (!newProposals.equals(mProposals)) {
				mProposals = newProposals;
				// Note: setProposals call is not threadsafe, so sync and set on
				// UI thread will fix this.
				String [] prop = new String[] {""};
				if (mProposals.size() > 0) {
					prop = new String[mProposals.size()];
					mProposals.toArray(prop);
				}
				this.setProposals(prop);
				Event e = new Event();
				e.type = SWT.KeyDown;
				e.keyCode = SWT.ARROW_RIGHT;
				directoryPath.notifyListeners(SWT.KeyDown, e);
			}
		}
	};

	public LWDirectorySelect() {
		super("wizardPage");
		setTitle("Select Directories Containing Hexagon Source");
		setDescription("Select directories which contain Hexagon assembly. These directories will be used by the Resource Analyzer.");
	}

	/**
	 * Stops the lister thread before disposing the toolkit and the page.
	 */
	@Override
	public void dispose() {
		if (directoryProvider != null) {
			directoryProvider.finish();
		}
		formToolkit.dispose();
		super.dispose();
	}

	/**
	 * Accepts a visible directory whose name does not start with a dot; the expand listener
	 * repeats the same test inline.
	 */
	public boolean isValidDirectory(File f) {
		boolean isValid = false;

		if (f.isDirectory()
				&& !f.isHidden()
				&& !f.getName().toString().substring(0, 1).equals(".")) {
			isValid = true;
		}

		return isValid;
	}

	public String getHexagonVersion() {
		return hexagonVersion.getText();
	}

	public Boolean getUseG0() {
		return new Boolean(useG0.getSelection());
	}

	/**
	 * Applies a check toggle: unchecking clears every ancestor, the new state is pushed to all
	 * loaded descendants, and computeChecks re-checks any parent whose loaded children are all
	 * checked. The page becomes complete here only when some directory is selected; the caller has
	 * already set it incomplete.
	 */
	private void handleItemCheck(TreeItem ti) {
		if (!ti.getChecked()) {
			markParentChecked(ti, false);
		}
		markChildrenChecked(ti, ti.getChecked());
		computeChecks();

		ArrayList<String> selectedDirs = this.getDirectoryList(null);
		if (selectedDirs != null && selectedDirs.size() > 0) {
			setPageComplete(true);
		}
	}

	/**
	 * Builds the tree with its check and expand handlers, the path field with completion, the Add,
	 * Find and Remove buttons, then the G0 checkbox and version combo, and adds each file system
	 * root unchecked.
	 */
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(2, false));

		Composite compositeCol1 = new Composite(container, SWT.NONE);
		compositeCol1.setLayout(new GridLayout(1, false));
		GridData gd_compositeCol1 = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		compositeCol1.setLayoutData(gd_compositeCol1);

		tree = formToolkit.createTree(compositeCol1, SWT.CHECK);
		GridData gd_tree = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		tree.setLayoutData(gd_tree);
		tree.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				// A check-box click changes what is selected, so the page is marked incomplete
				// until handleItemCheck recounts it.
				if (e.detail == SWT.CHECK) {
					setPageComplete(false);
					TreeItem ti = (TreeItem)e.item;
					if (ti == null) {
						return;
					}
					handleItemCheck(ti);
				} else {
					// Plain selection: only top-level items can be removed, so the Remove button
					// is enabled just for those.
					if (!(e.item instanceof TreeItem))
						return;
					TreeItem ti = (TreeItem)e.item;
					if (ti.getParentItem() == null) {
						btnDeleteDirectory.setEnabled(true);
					} else  {
						btnDeleteDirectory.setEnabled(false);
					}
				}
			}
		});

		// Lazy loading: an unexpanded directory holds one child with no data as a placeholder. The
		// first expand replaces it with the real subdirectories, sorted by name, each inheriting
		// the parent's check state and given its own placeholder.
		tree.addListener(SWT.Expand, new Listener() {
			@Override
			public void handleEvent(Event e) {
				TreeItem ti = (TreeItem)e.item;
				if (ti == null) {
					return;
				}

				// A single child that carries data is an already loaded subdirectory, so nothing
				// is done.
				if (ti.getItemCount() == 1) {
					TreeItem child = ti.getItems()[0];
					if (child.getData() != null) {
						return; // This is a real item
					}
					child.dispose();
					File parent = (File)ti.getData();
					File dirs[] = parent.listFiles();
					// listFiles returns null for an unreadable directory; the placeholder is
					// already gone, so the item is left with no children.
					if (dirs == null) {
						return;
					}
					Arrays.sort(dirs, new FileCompareName(SWT.UP));
					for (int i = 0; i < dirs.length ; i++) {
						File direc = dirs[i];
						if ( direc.isDirectory() && !direc.isHidden() && !direc.getName().toString().substring(0, 1).equals(".")) {
							TreeItem item = new TreeItem(ti, SWT.NONE);
							item.setText(direc.getName());
							item.setData(direc);
							item.setChecked(ti.getChecked());
							new TreeItem(item, SWT.NONE);
						}
					}
				}
			}
		});

		formToolkit.paintBordersFor(tree);

		Composite compositeDir = new Composite(compositeCol1, SWT.NONE);
		GridLayout gl_compositeDir = new GridLayout();
		gl_compositeDir.numColumns = 3;
		compositeDir.setLayout(gl_compositeDir);
		GridData gd_compositeDir = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
		compositeDir.setLayoutData(gd_compositeDir);

		Label lblDirectory = new Label(compositeDir, SWT.NONE);
		lblDirectory.setText("Directory:");

		directoryPath = formToolkit.createText(compositeDir, "");
		GridData gd_directoryPath = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		directoryPath.setLayoutData(gd_directoryPath);

		// Creating the provider starts the lister thread, which dispose later stops.
		directoryProvider = new DirectoryContentProvider();
		ContentProposalAdapter proposalAdapter = new ContentProposalAdapter(directoryPath, new TextContentAdapter(),
					directoryProvider, null, null);
		// Accepting a proposal replaces the whole text rather than inserting at the cursor.
		proposalAdapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);

		Button btnAddDirectory = formToolkit.createButton(compositeDir, "Add Directory", SWT.NONE);
		btnAddDirectory.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String folder = directoryPath.getText();
				File f = new File(folder);
				// Typed paths that are not existing directories are ignored without a message.
				if (f.isDirectory()) {
					addToTree(folder, true);
				}
			}
		});

		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayout(new RowLayout(SWT.VERTICAL));
		GridData gd_composite = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		composite.setLayoutData(gd_composite);
		formToolkit.adapt(composite);
		formToolkit.paintBordersFor(composite);
		// Color holds a native resource, so it is disposed together with the composite.
		final Color compositeBackground = new Color(container.getDisplay(),240, 240, 240);
		composite.setBackground(compositeBackground);
		composite.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				compositeBackground.dispose();
			}
		});

		Button btnOpenDirectory = formToolkit.createButton(composite, "Find Directory", SWT.NONE);
		btnOpenDirectory.setLayoutData(new RowData(120, SWT.DEFAULT));
		btnOpenDirectory.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog fd = new DirectoryDialog(container.getShell(), SWT.MULTI);
				String folder = fd.open();
				if (folder == null) {
					return;
				}
				File f = new File(folder);
				if (f.isDirectory()) {
					addToTree(folder, true);
				} else {
					setErrorMessage("Invalid directory, chosen folder is not a directory.");
				}
			}
		});

		// Roots go in unchecked, so they do not mark the page complete.
		for (File f: File.listRoots()) {
			addToTree(f.getAbsolutePath().toString(), false);
		}

		btnDeleteDirectory = new Button(composite, SWT.NONE);
		btnDeleteDirectory.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] tis = tree.getSelection();
				if (tis == null) {
					return;
				}
				// Only top-level items are removed; selected children stay in place.
				for (int i = 0; i < tis.length; i++) {
					if (tis[i].getParentItem() == null) {
						tis[i].dispose();
					}
				}
				// Completeness is recomputed because removing a checked root may leave nothing
				// selected.
				ArrayList<String> selectedDirs = getDirectoryList(null);
				setPageComplete(selectedDirs != null && selectedDirs.size() > 0);
			}
		});
		btnDeleteDirectory.setLayoutData(new RowData(120, SWT.DEFAULT));
		formToolkit.adapt(btnDeleteDirectory, true, true);
		btnDeleteDirectory.setText("Remove Directory");
		btnDeleteDirectory.setEnabled(false);

		// Two empty labels fill the next row of the two-column grid so the G0 controls start on a
		// fresh row.
		new Label(container, SWT.NONE);
		new Label(container, SWT.NONE);
		Label lblAnalyzeCodeAtG0 = new Label(container, SWT.NONE);
		lblAnalyzeCodeAtG0.setText("Analyze Code at -G0");

		useG0 = new Button(container, SWT.CHECK);
		useG0.setText("Enable G0");

		Label hExVersionLabel = new Label(container, SWT.NONE);
		hExVersionLabel.setText("Hexagon Version of Source");

		hexagonVersion = new Combo(container, SWT.READ_ONLY);
		hexagonVersion.setItems(items);
		hexagonVersion.select(3);

		setPageComplete(false);
	}

	/**
	 * Choosing directories makes the binary page optional and complete, and navigation continues
	 * to the aiding page of the owning LoadWizard.
	 */
	@Override
	public IWizardPage getNextPage() {
		((LoadWizard)getWizard()).elfPage.setDirectorySelect(true);
		((LoadWizard)getWizard()).elfPage.setPageComplete(true);
		return ((LoadWizard)getWizard()).aidingPage;
	}

	/**
	 * Sets the state on the item and every ancestor up to the top level.
	 */
	private void markParentChecked(TreeItem ti, boolean checked) {
		ti.setChecked(checked);
		TreeItem parent = ti.getParentItem();
		if (parent == null) {
			return;
		}
		markParentChecked(parent, checked);
	}

	/**
	 * Sets the state on the item and every loaded descendant, placeholders included.
	 */
	private void markChildrenChecked(TreeItem ti, boolean checked) {
		ti.setChecked(checked);
		TreeItem items[] = ti.getItems();
		if (items == null || items.length <= 0) {
			return;
		}
		for (TreeItem child: items) {
			markChildrenChecked(child, checked);
		}
	}

	/**
	 * Walks the loaded subtree: a checked child pushes its state down, while an unchecked child
	 * becomes checked when all its direct children are checked, and is then descended into.
	 * Example: with both children of src checked, src itself becomes checked. Reassigning items
	 * inside the loop does not affect the outer loop, which iterates over the array taken at its
	 * start.
	 */
	private void computeChecksRecursive(TreeItem ti) {
		TreeItem items[] = ti.getItems();
		if (items == null || items.length <= 0) {
			return;
		}

		for (TreeItem child: items) {
			if (child.getChecked()) {
				markChildrenChecked(child, true);
			} else {
				items = child.getItems();
				if (items != null && items.length > 0) {
					boolean allChecked = true;
					for (TreeItem tmpChild: items) {
						if (!tmpChild.getChecked()) {
							allChecked = false;
							break;
						}
					}

					if (allChecked) {
						child.setChecked(true);
					}
				}

				computeChecksRecursive(child);
			}
		}
	}

	private void computeChecks() {
		TreeItem tiList[] = tree.getItems();
		if (tiList == null || tiList.length <= 0) {
			return;
		}

		for (TreeItem ti: tiList) {
			computeChecksRecursive(ti);
		}
	}

	/**
	 * Adds a top-level item for the folder with a placeholder child; when check is true the item
	 * is checked and handled like a user click, which may complete the page.
	 */
	private void addToTree(String folder, boolean check) {
		TreeItem ti = new TreeItem(tree, SWT.NONE);
		ti.setText(folder);
		ti.setData(new File(folder));
		if (check) {
			ti.setChecked(true);
			handleItemCheck(ti);
		}

		new TreeItem(ti, SWT.NONE); // placeholder child so the item can be expanded
	}

	public static interface ListerListener {
		public void directoriesFound(File directories[]);
	};

	/**
	 * Returns absolute paths of the topmost checked items under ti, or under the tree's top level
	 * when ti is null; a checked item's subtree is not searched further. Example: C:\ unchecked
	 * with checked child src, whose own children are checked too, yields only C:\src.
	 */
	public ArrayList<String> getDirectoryList(TreeItem ti) {
		TreeItem items[] = null;
		if (ti == null) {
			items = tree.getItems();
		} else {
			items = ti.getItems();
		}

		if (items == null) {
			return null;
		}

		ArrayList<String> al = new ArrayList<String>();
		for (TreeItem child: items) {
			if (child.getChecked()) {
				al.add(((File)child.getData()).getAbsolutePath());
			} else {
				ArrayList<String> childList = getDirectoryList(child);
				if (childList != null) {
					al.addAll(childList);
				}
			}
		}
		return al;
	}
}

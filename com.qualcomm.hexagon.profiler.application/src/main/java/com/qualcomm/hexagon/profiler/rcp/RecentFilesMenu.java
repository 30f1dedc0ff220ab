package com.qualcomm.hexagon.profiler.rcp;

import com.qualcomm.hexagon.profiler.core.ProfilerConfiguration;
import com.qualcomm.hexagon.profiler.core.query.QuerySession;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.handlers.IHandlerService;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Dynamic menu contribution listing recently opened profile files. The list is reloaded from
 * configuration-scope preferences each time the menu is filled.
 */
public class RecentFilesMenu extends ContributionItem {

	// =====================Recent Files API=========================================
	static RecentFiles sRecentFiles = new RecentFiles();
	
	// A single recent item: a profile file and its symbol files
	private static class RecentFile implements SelectionListener  {
		private static final String KEY_SYM_FILE_CHILD_TAG = "symfilechild";
		private static final String KEY_SYM_FILE_TAG = "symfile";
		private static final String KEY_PROF_FILE_TAG = "proffile";

		String mProfFile = null;
		ArrayList<String> mSymbols = new ArrayList<String>();
		MenuItem mMenuItem = null;
		
		/**
		 * Rebuilds an entry from its saved memento. If the profile attribute is absent, mProfFile
		 * stays null and fill() creates no menu item for this entry.
		 */
		RecentFile(IMemento mem) {
			mProfFile = mem.getString(KEY_PROF_FILE_TAG);
			IMemento symfiles[] = mem.getChildren(KEY_SYM_FILE_CHILD_TAG);
			for(int i=0; i<symfiles.length; i++) {
				mSymbols.add(symfiles[i].getString(KEY_SYM_FILE_TAG));
			}
		}
		/**
		 * mSymbols stays empty when the session reports no symbol files.
		 */
		RecentFile(QuerySession sess) {
			mProfFile = sess.getProfFileName();
			String symFiles[] = sess.getSymbolFileNames();
			if (symFiles!=null) {
				for(int i=0; i<symFiles.length; i++) {
					mSymbols.add(symFiles[i]);
				}
			}
		}
		void write(IMemento mem) {
			if(mem!=null) {
				mem.putString(KEY_PROF_FILE_TAG, mProfFile);
				for(int i=0; i<mSymbols.size(); i++) {
					IMemento symFileMem = mem.createChild(KEY_SYM_FILE_CHILD_TAG);
					symFileMem.putString(KEY_SYM_FILE_TAG, mSymbols.get(i));
				}
			}
		}
		/**
		 * index is the menu position the item is inserted at. The listener is removed from any
		 * previously created item first, so only the newest item reacts to selection.
		 */
		void fill(Menu parentMenu, int index) {
			if (mMenuItem!=null)
				mMenuItem.removeSelectionListener(this);
			if(mProfFile!=null) {
				mMenuItem = new MenuItem(parentMenu, SWT.PUSH, index);
				mMenuItem.setText(mProfFile);
				mMenuItem.addSelectionListener(this);
			}
		}
		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
		}

		private void showOpenError(SelectionEvent e, Exception ex) {
			MessageDialog.openError(e.display.getActiveShell(), "Recent Files",
					"Could not open " + mProfFile + ": " + ex.getMessage());
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			// Entries with no symbol files do nothing when chosen. The configuration is set before
			// the command is executed. Command exceptions are reported in an error dialog.
			int symCnt = mSymbols.size();
			if (symCnt > 0) {
				String[] syms = new String[symCnt];
				for (int i = 0; i < symCnt; i++) {
					syms[i] = mSymbols.get(i);
				}
				ProfilerConfiguration conf = ProfilerConfiguration.getInstance();
				conf.setQprofDataFile(mProfFile);
				conf.setSymFiles(syms);
			
				IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
				try {
					handlerService.executeCommand("com.qualcomm.hexagon.profiler.core.command.OpenFileDialog", null);
				} catch (ExecutionException e1) {
					showOpenError(e, e1);
				} catch (NotDefinedException e1) {
					showOpenError(e, e1);
				} catch (NotEnabledException e1) {
					showOpenError(e, e1);
				} catch (NotHandledException e1) {
					showOpenError(e, e1);
				}
			}
		}
	}
	// ======================================================
	// ************************Recent Items********************
	// Recent Files is collection of all recent items collectively
	static class RecentFiles	{
		/**
		 * At most this many entries are kept, newest first.
		 */
		private static final int MAX_RECENT_FILE_COUNT = 4;
		private static final String KEY_RECENT_FILES_TAG = "recentfiles";
		private static final String KEY_RECENT_FILE_TAG = "recentfile";
		
		ArrayList<RecentFile> mRecentFiles = new ArrayList<RecentFile>();
		
		/**
		 * Replaces the list with entries parsed from the XML. The list is cleared first, so a null
		 * value or unparsable XML leaves it empty.
		 */
		void update(String pref) {
			mRecentFiles.clear();
			if(pref!=null) {
				try {
					
					StringReader reader = new StringReader(pref);
					@SuppressWarnings("restriction")
					XMLMemento root = XMLMemento.createReadRoot(reader);
					if(root != null) {
						IMemento items[] = root.getChildren(KEY_RECENT_FILE_TAG);
						if(items.length>0) {
							for(int i=0; i<items.length; i++) {
								mRecentFiles.add(new RecentFile(items[i]));
							}
						}
					}
				} catch (WorkbenchException e) {
					return;
				}
			}
		}
		/**
		 * Moves this profile file to the front of the list. The first entry with an equal name is
		 * removed and the new entry is inserted at index 0. Only the entry at index 4 is trimmed.
		 * For example, with four entries and a new file, the oldest is dropped.
		 */
		void addFromSession(QuerySession sess) {
			String proFile = sess.getProfFileName();
			
			for (int i=0; i < mRecentFiles.size(); i++) {
				String pf = mRecentFiles.get(i).mProfFile;
				if (pf!=null && (pf.compareTo(proFile)==0)) {
					mRecentFiles.remove(i);
					break;
				}
			}
			mRecentFiles.add(0, new RecentFile(sess));
			// limit the size
			if (mRecentFiles.size() > MAX_RECENT_FILE_COUNT)
				mRecentFiles.remove(MAX_RECENT_FILE_COUNT);
			// Forces the workbench to rebuild the menu.
			sMenuIsDirty = true;
		}
		/**
		 * Returns an empty string when there are no entries or when writing fails.
		 */
		String getValue() {
			String result="";
			if(mRecentFiles.size()>0) {
				try {
					@SuppressWarnings("restriction")
					XMLMemento root = XMLMemento.createWriteRoot(KEY_RECENT_FILES_TAG);
					for(int i=0; i<mRecentFiles.size(); i++) {
						IMemento item = root.createChild(KEY_RECENT_FILE_TAG);
						mRecentFiles.get(i).write(item);
					}
					StringWriter writer = new StringWriter();
					root.save(writer);
					result = writer.toString();
				} catch (IOException e) {
					result="";
				}
			}
			return result;
		}
		/**
		 * Entries go at consecutive positions starting at index. A separator follows only when the
		 * list is non-empty. For example, index 2 with three entries puts items at 2, 3 and 4 and
		 * the separator at 5.
		 */
		void fill(Menu parentMenu, int index) {
			int i=0;
			for(i=0; i<mRecentFiles.size(); i++) {
				mRecentFiles.get(i).fill(parentMenu, index+i);
			}
			if(mRecentFiles.size()>0){
				new MenuItem(parentMenu, SWT.SEPARATOR, index+i);
			}
		}
		
	}
	// ======================================================

	static void saveToRecentFiles(QuerySession sess) {
		Preferences topNode;
		// The stored list is reloaded before adding, so the value written is built from what was
		// last saved.
		try {
			topNode = ConfigurationScope.INSTANCE
					.getNode("com.qualcomm.hexagon.profiler.rcp");
			Preferences node = topNode.node(RecentFiles.KEY_RECENT_FILES_TAG);
			updateRecentFiles(node);	
			sRecentFiles.addFromSession(sess);
			node.put("data", sRecentFiles.getValue());
			topNode.flush();
			
		} catch (BackingStoreException e1) {
		}
	}
	/**
	 * A missing stored value keeps the current in-memory list unchanged.
	 */
	private static void updateRecentFiles(Preferences node) {
		String data = node.get("data", null);
		if(data!=null) {
			sRecentFiles.update(data);
		}
	}

//******************* - View API	--- public	
	public RecentFilesMenu() {
	}
	public RecentFilesMenu(String id) {
		super(id);
	}

	@Override
	public void fill(Menu parentMenu, int index) {
		// The list is reread from preferences on every fill, and the dirty flag is cleared
		// afterwards.
		Preferences topNode = ConfigurationScope.INSTANCE
				.getNode("com.qualcomm.hexagon.profiler.rcp");
		
		Preferences node = topNode.node(RecentFiles.KEY_RECENT_FILES_TAG);
		updateRecentFiles(node);	
		sRecentFiles.fill(parentMenu, index);
		super.fill(parentMenu, index);
		sMenuIsDirty = false;
	}
	
	/**
	 * Returning true makes the workbench call fill() again when the menu is rebuilt.
	 */
	@Override
	public boolean isDynamic() {
		return true;
	}
	
	/**
	 * Static, so one addFromSession call marks every instance dirty.
	 */
	static private boolean sMenuIsDirty = true;
	
	/**
	 * Always dirty, as a dynamic item is: the menu manager keeps the widgets of a clean item and
	 * takes them for one, so the items of the entries after the first were taken for the next
	 * contributions (Switch Workspace, Exit) and disposed on the next menu update.
	 */
	public boolean isDirty() {
		return true;
	}
	
}

package com.qualcomm.hexagon.ra.application;

import com.qualcomm.hexagon.ra.backend.core.AnalysisArchiveManager;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * This class manages the list of recently opened files for the user and
 * presents a drop down menu listing the recently opened files.
 */
public class RecentFilesMenu extends ContributionItem {
    /**
     * This class abstracts the concept of a recently visited file. It stores
     * the file name of the the recently visited file and manages the reading,
     * writing and display of this recently visited file from a preferences
     * storage.
     */
    private static class RecentFile implements SelectionListener {
        /**
         * The key for storing the file when writing recently opened file
         * information into a preference store.
         */
        private static final String KEY_RAP_FILE_TAG = "rapfile";

        /**
         * The name of the file opened previously.
         */
        String mFile = null;

        /**
         * The associated menu item that is bound to the recently opened file.
         * This menu item should be placed inside the menu popup when it is
         * being filled.
         */
        MenuItem mMenuItem = null;

        /**
         * Restores a recently opened file from a preference storage.
         * 
         * @param memento
         *            The reference to the preference store.
         */
        RecentFile(IMemento memento) {
            // A missing attribute leaves mFile null. Such an entry is kept, but fill creates no
            // menu item for it.
            mFile = memento.getString(KEY_RAP_FILE_TAG);
        }

        /**
         * Creates a recently opened file.
         * 
         * @param file
         *            The name of the file to be entered in a recently opened
         *            files list.
         * 
         **/
        RecentFile(String file) {
            mFile = file;
        }

        /**
         * Function to write the recently opened file into a preference store.
         * 
         * @param memento
         *            The reference to the preference store.
         */
        void write(IMemento memento) {
            if (memento != null) {
                memento.putString(KEY_RAP_FILE_TAG, mFile);
            }
        }

        /**
         * Function to fill the menu with the recently opened file.
         * 
         * @param menu
         *            The reference to the drop down menu box.
         * @param index
         *            The relative index in the menu describing the position in
         *            the menu.
         */
        void fill(Menu menu, int index) {
            // Detaches the previous item so it no longer opens this file once a new item is
            // created.
            if (mMenuItem != null) {
                mMenuItem.removeSelectionListener(this);
            }
            if (mFile != null) {
                mMenuItem = new MenuItem(menu, SWT.PUSH, index);
                mMenuItem.setText(mFile);
                mMenuItem.addSelectionListener(this);
            }
        }

        /**
         * Callback function invoked when the recently opened file menu item is
         * selected.
         * 
         * @param event
         *            The event from which this callback originates.
         */
        public void widgetSelected(SelectionEvent event) {
            AnalysisArchiveManager.openArchive(mFile, true);
        }

        /**
         * Callback function invoked when the recently opened file menu item is
         * selected using the default button. Does nothing.
         * 
         * @param e
         *            The event from which this callback originates.
         */
        public void widgetDefaultSelected(SelectionEvent e) {
        }
    }

    /**
     * This class abstracts the concept of a list of recently opened files. It
     * also stores the file name of the the recently visited file and manages
     * the reading, writing and display of these the recently visited file from
     * a preferences storage.
     */
    static class RecentFiles {
        /**
         * The maximum number of files to be kept track of.
         */
        private static final int MAX_RECENT_FILE_COUNT = 4;

        /**
         * The key for storing the list of recently opened files to a
         * preference store.
         */
        private static final String KEY_RECENT_FILES_TAG = "recentfiles";

        /**
         * The key for storing a recently opened file information into a
         * preference store.
         */
        private static final String KEY_RECENT_FILE_TAG = "recentfile";

        /**
         * The list of recently opened files. This list stores the name of the
         * file and the reference to a menu item that is placed inside a pop
         * up menu box at the time of filling the menu box.
         */
        ArrayList<RecentFile> mRecentFiles = new ArrayList<RecentFile>();

        /**
         * Replaces the list of recently used files with the entries read from
         * the given XML data.
         * 
         * @param data
         *            The stored XML data of the recently opened files.
         */
        void update(String data) {
            // The list is always cleared first, so data that fails to parse leaves it empty. The
            // parse error is swallowed.
            mRecentFiles.clear();
            if (data != null) {
                try {
                    StringReader reader = new StringReader(data);
                    XMLMemento root = XMLMemento.createReadRoot(reader);
                    if (root != null) {
                        IMemento[] children = root
                                .getChildren(KEY_RECENT_FILE_TAG);
                        if (children.length > 0) {
                            for (int i = 0; i < children.length; i++) {
                                mRecentFiles.add(new RecentFile(children[i]));
                            }
                        }
                    }
                } catch (WorkbenchException ex) {
                }

            }
        }

        /**
         * Adds the file name to the list of recently opened files. This
         * function first checks for any duplicate entries in this list and
         * removes such entries if they already exist. Finally the list is
         * regenerated with the most recently opened file at the head of
         * the list and the oldest at the end of the list. Additionally, this
         * method notifies the <code>RecentFilesMenu</code> class that the
         * class is dirty by setting the flag <code>sMenuIsDirty</code> to
         * true.
         * 
         * @param fileName
         *            Adds the file name to the list of recently visited files.
         */
        void add(String fileName) {
            // Precondition: fileName must not be null while a non-null entry exists, because
            // compareTo would throw. The match is exact and case-sensitive, and only the first
            // match is removed.
            int i;

            /*
             * Remove any duplicate entry from the recently opened file list
             * and add this to the head of the list.
             */
            for (i = 0; i < mRecentFiles.size(); i++) {
                String str = mRecentFiles.get(i).mFile;
                if (str != null && str.compareTo(fileName) == 0) {
                    mRecentFiles.remove(i);
                    break;
                }
            }
            // The newest entry always goes to index 0, so the oldest is at the end.
            mRecentFiles.add(0, new RecentFile(fileName));

            /* Truncate the list at the end */
            if (mRecentFiles.size() > RecentFiles.MAX_RECENT_FILE_COUNT) {
                // Removing index 4 drops the oldest: four stored entries plus the new head become
                // four again.
                mRecentFiles.remove(RecentFiles.MAX_RECENT_FILE_COUNT);
            }
            // Marks the menu for rebuilding the next time it is shown.
            sMenuIsDirty = true;
        }

        /**
         * Returns a string containing all stored recently opened file
         * information.
         * 
         * @return Stored list of files in the <code>mRecentFiles</code> list.
         */
        String getValue() {
            // An empty list is stored as an empty string, not as an XML root. Otherwise the data
            // has the form <recentfiles><recentfile rapfile="a.rap"/>...</recentfiles>.
            String data = "";
            if (mRecentFiles.size() > 0) {
                try {
                    XMLMemento root = XMLMemento
                            .createWriteRoot(KEY_RECENT_FILES_TAG);
                    for (int i = 0; i < mRecentFiles.size(); i++) {
                        IMemento recentFile = root
                                .createChild(KEY_RECENT_FILE_TAG);
                        mRecentFiles.get(i).write(recentFile);
                    }
                    StringWriter writer = new StringWriter();
                    root.save(writer);
                    data = writer.toString();
                } catch (IOException ex) {
                }
            }
            return data;
        }

        /**
         * Function to fill the menu with the recently opened files.
         * 
         * @param menu
         *            The reference to the drop down menu box.
         * @param index
         *            The relative index in the menu describing the position
         *            in the menu.
         */
        void fill(Menu menu, int index) {
            int i;
            // Items are placed one after another from index. The separator comes after the last
            // one.
            for (i = 0; i < mRecentFiles.size(); i++) {
                mRecentFiles.get(i).fill(menu, index + i);
            }
            // The separator is only added when at least one entry exists.
            if (mRecentFiles.size() > 0) {
                new MenuItem(menu, SWT.SEPARATOR, index + i);
            }
        }
    }

    /**
     * Stores the list of recently opened files from the instance of
     * <code>RecentFiles</code>.
     */
    static RecentFiles sRecentFiles = new RecentFiles();

    /**
     * Flag used to set and clear the "dirty" bit for the drop down menu.
     */
    private static boolean sMenuIsDirty = true;

    /**
     * Saves the name of the recently opened file to the most recent file
     * position and then pushes all the remaining file entries positions back
     * in the preference store.
     * 
     * @param fileName
     *            The name of the most recently opened file to be added to the
     *            preference store.
     */
    static void saveToRecentFiles(String fileName) {
        // The stored list is reloaded first so the push starts from the persisted data. If the
        // flush fails, the change lives only in memory.
        try {
            Preferences preferences;
            // Configuration scope is shared by every workspace of the installation.
            preferences = ConfigurationScope.INSTANCE
                    .getNode("com.qualcomm.hexagon.ra.application");
            Preferences recentFiles = preferences.node("recentfiles");
            updateRecentFiles(recentFiles);
            sRecentFiles.add(fileName);
            recentFiles.put("data", sRecentFiles.getValue());
            preferences.flush();
        } catch (BackingStoreException ex) {
        }
    }

    /**
     * Updates the list of files stored in the list of recently opened files.
     * 
     * @param recentFiles
     *            Contains information on the recently opened files.
     */
    private static void updateRecentFiles(Preferences recentFiles) {
        // With no stored data, the in-memory list is left as it is.
        String data = recentFiles.get("data", null);
        if (data != null) {
            sRecentFiles.update(data);
        }
    }

    /**
     * The default constructor for this class.
     */
    public RecentFilesMenu() {
    }

    /**
     * The constructor for this class. Sets the menu item's unique identifier for
     * the item.
     *
     * @param id The identifier for the current menu item.
     */
    public RecentFilesMenu(String id) {
        super(id);
    }

    /**
     * Procedure to fill the menu with files opened recently by the user.
     * 
     * @param menu
     *            The reference to the drop down drop down menu box.
     * @param index
     *            The relative index in the menu describing the position
     *            in the menu.
     */
    @Override
    public void fill(Menu menu, int index) {
        // The list is reread on every fill so the menu reflects the store.
        Preferences preferences = ConfigurationScope.INSTANCE
                .getNode("com.qualcomm.hexagon.ra.application");
        Preferences recentFiles = preferences.node("recentfiles");
        updateRecentFiles(recentFiles);
        sRecentFiles.fill(menu, index);
        super.fill(menu, index);
        sMenuIsDirty = false;
    }

    /**
     * Indicates whether this is a dynamic menu containing a list of recently opened files,
     * i.e. a menu that should be re-populated before the menu is shown to the
     * user.
     *
     * @return True if the RecentFilesMenu is a dynamic menu item for the drop down list.
     */
    @Override
    public boolean isDynamic() {
        // A dynamic item has fill called again whenever its menu is rebuilt.
        return true;
    }

    /**
     * Indicates whether the RecentFilesMenu is dirty and has to be filled again.
     *
     * @return Always true, as for a dynamic item: the menu manager keeps the widgets of a clean
     *         item and takes them for one, so the items after the newest file were disposed on
     *         the next menu update.
     */
    @Override
    public boolean isDirty() {
        return true;
    }
}

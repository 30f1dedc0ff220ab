package com.qualcomm.hexagon.ra.backend.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerActivation;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * The <code>CopySelectionAdapter</code> class serves as a
 * reusable adapter class for responding to copy events in the
 * UI.  Triggering a copy on a table or tree causes the contents
 * of the selected rows to be copied to the system clipboard.
 */

public class CopySelectionAdapter extends SelectionAdapter {
    /**
     * Each constructor sets only one of these; every helper checks the tree first.
     */
    Tree mTree = null;
    Table mTable = null;
    AbstractHandler mCtrlCHandler;
    IHandlerActivation mCtrlCHandlerActivation;

    /**
     * Returns null when the target is neither a Table nor a Tree.
     */
    public static Action createCopyMenuItem (Composite target) {
        CopySelectionAdapter adapter = null;
        if (target instanceof Table) {
            adapter = CopySelectionAdapter.createAdapter((Table)target);
        } else if (target instanceof Tree) {
            adapter = CopySelectionAdapter.createAdapter((Tree)target);
        }
        
        Action action = null;
        if (adapter != null) {
            // A final local lets the anonymous Action capture the adapter.
            final CopySelectionAdapter a = adapter;
            action = new Action(){
                public void run () {
                    a.doCopy();
                }
            };
            action.setText("Copy");
            action.setAccelerator(SWT.CTRL | 'C');
        }
        
        return action;        
    }
    
    /**
     * Static utility method that returns a copy menu item
     * already initialized to the correct table or tree.
     *
     * @param parent parent menu for the copy menu item
     * @param target table or tree whose selection is copied
     * @return if the composite is a table or tree, return a menu item
     * that already listens for the copy events, null otherwise.
     */
    public static MenuItem createCopyMenuItem (Menu parent, Composite target) {
        MenuItem menuItem = null;
        CopySelectionAdapter adapter = null;
        if (target instanceof Table) {
            adapter = CopySelectionAdapter.createAdapter((Table)target);
        } else if (target instanceof Tree) {
            adapter = CopySelectionAdapter.createAdapter((Tree)target);
        }

        if (adapter != null) {
            menuItem = new MenuItem(parent, SWT.NONE);
            menuItem.setText ("Copy");
            menuItem.setAccelerator(SWT.CTRL | 'C');
            menuItem.addSelectionListener(adapter);
        }

        return menuItem;
    }

    private static CopySelectionAdapter createAdapter(Tree tree) {
        return new CopySelectionAdapter(tree);
    }

    private static CopySelectionAdapter createAdapter(Table table) {
        return new CopySelectionAdapter(table);
    }

    /**
     * Construct a new copy behavior for a <code>Tree</code>.
     *
     * @param tree the <code>Tree</code> to which the behavior will be attached
     */
    public CopySelectionAdapter(Tree tree) {
        mTree = tree;
        initCopyHandler (tree);
    }

    /**
     * Construct a new copy behavior for a <code>Table</code>.
     *
     * @param table the <code>Table</code> to which the behavior will be attached
     */

    public CopySelectionAdapter(Table table) {
        mTable = table;
        initCopyHandler (table);
    }

    private void initCopyHandler (Composite widget) {
        // The same handler is bound to the workbench copy command on every focus gain and released
        // on focus loss, so that command copies from this widget only while it holds focus.
        mCtrlCHandler = new AbstractHandler() {
            @Override
            public Object execute(ExecutionEvent event)
            throws ExecutionException {
                doCopy();
                return null;
            }
            
        };

        if (widget != null) {
            widget.addFocusListener(new FocusListener() {
                public void focusLost(FocusEvent e) {
                    // Guards a focus loss that arrives before any focus gain.
                    if (mCtrlCHandlerActivation != null) {
                        IHandlerService serv =
                            PlatformUI.getWorkbench().getActiveWorkbenchWindow().
                            getService(IHandlerService.class);
                        serv.deactivateHandler(mCtrlCHandlerActivation);                        
                    }
                }

                public void focusGained(FocusEvent e) {
                    IHandlerService serv =
                        PlatformUI.getWorkbench().getActiveWorkbenchWindow().
                        getService(IHandlerService.class);
                    // Each gain replaces the stored activation; the focus loss that follows
                    // deactivates it.
                    mCtrlCHandlerActivation = 
                        serv.activateHandler("org.eclipse.ui.edit.copy", mCtrlCHandler);
                }
            });
        }
    }
    
    private int getSelectionCount() {
        int count = 0;

        if (mTree != null) {
            count = mTree.getSelectionCount();
        } else if (mTable != null) {
            count = mTable.getSelectionCount();
        }
        
        return count;
    }

    private int getColumnCount() {
        int count = 0;

        if (mTree != null) {
            count = mTree.getColumnCount();
        } else if (mTable != null) {
            count = mTable.getColumnCount();
        }

        return count;
    }

    private Item[] getSelection() {
        Object[] selected = null;

        if (mTree != null) {
            selected = mTree.getSelection();
        } else if (mTable != null) {
            selected = mTable.getSelection();
        }

        // The cast holds because the widgets return TreeItem[] or TableItem[]. The value is null
        // when neither widget is set, but doCopy calls this only after a non-zero selection count.
        return (Item[])selected;
    }

    private String getItemText(Item item, int column) {
        String result = "";

        if (mTree != null) {
            result = ((TreeItem)item).getText(column);
        } else if (mTable != null) {
            result = ((TableItem)item).getText(column);
        }

        return result;       
    }

    /**
     * Menu item selection and the copy command both end in doCopy.
     */
    public void widgetSelected(SelectionEvent event) {
        doCopy();
    }

    /**
     * Writes each selected row as quoted cells, each cell followed by a comma, one row per line.
     * Example: rows (a, b) and (c, d) give "a","b", and "c","d", each ending in a newline. A
     * widget with no columns yields blank lines.
     */
    private void doCopy () {
        if (getSelectionCount() > 0) {
            /* Accumulate text */
            String textToCopy = new String();
            Item[] array = getSelection();
            for (Item item : array) {
                for (int column = 0; column < getColumnCount() ; column++) {
                    textToCopy += "\"" + getItemText(item, column) + "\"" + ",";
                }
                textToCopy += "\n";
            }
            if (textToCopy.length() > 0) {
                TextTransfer textTransfer = TextTransfer.getInstance();
                Clipboard cb = new Clipboard(Display.getDefault());
                // Plain text only; the clipboard contents are replaced by this text.
                cb.setContents (new Object[]{textToCopy}, new Transfer[]{textTransfer});
                cb.dispose();
            }
        }
    }
}

/*
 * Shows memory-list entries in a virtual SWT table inside an Eclipse view and keeps it in step
 * with OSGi events. createPartControl builds the table, registers for events and posts a request
 * for data. When the parse-finished event arrives, its list becomes parsemlm, goes to the filter,
 * and is sorted by size before the row count is set. The table holds no row text of its own: the
 * SetData listener fills each visible row from parsemlm by index. Every sort, including those
 * triggered through MemoryListSort by header clicks, works in place on that list and then calls
 * buildListFromClass.
 */
package com.qualcomm.hexagon.ra.memorylist.views;

import com.qualcomm.hexagon.comparator.MemoryListCompareSize;
import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;
import com.qualcomm.hexagon.ra.backend.find.FindResult;
import com.qualcomm.hexagon.ra.backend.parser.MemoryListFilter;
import com.qualcomm.hexagon.ra.backend.parser.MemoryListModel;
import com.qualcomm.hexagon.ra.backend.parser.ParseException;
import com.qualcomm.hexagon.ra.backend.views.RAViewPart;
import com.qualcomm.hexagon.ra.memorylist.ui.IMemoryListSort;
import com.qualcomm.hexagon.ra.memorylist.ui.MemoryListSort;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class ApplicationMemoryList extends RAViewPart<MemoryListModel> implements IMemoryListSort, ISelectionProvider {

	/**
	 * Live instance, set in createPartControl, cleared in dispose and returned by getSelf. Because
	 * it is static, only one instance is tracked at a time.
	 */
	private static ApplicationMemoryList sSelf = null;
	public static final String ID = "com.qualcomm.hexagon.ra.memorylist.views.MemoryListView";
	private MemoryListSort tableSort;
	private MemoryListFilter tableFilter = new MemoryListFilter(this);
	private Table memoryTable;
	private Image localIcon;
	private Image globalIcon;
	/**
	 * The single list shared by the filter, the sorters and the SetData listener; table row i is
	 * drawn from element i.
	 */
	private ArrayList<MemoryListModel> parsemlm;
	
	@Override
	protected String getId() {
		return ID;
	}
	
	@Override
	protected String getSourceName() {
		return "memory_list";
	}

	@Override
	protected Item[] getSelectedItems() {
        return memoryTable.getSelection();
	}
	
	@Override
	protected void reset() {
		// Empties the list in place rather than nulling it, so buildListFromClass sets the row
		// count to zero before the base reset runs.
		if (parsemlm != null) {
			parsemlm.clear();
		}
		
		setFilterParams(parsemlm, "", false, false);
		buildListFromClass();
		super.reset();
	}
	
	@Override	
	public void dispose() {	
		sSelf = null;
		super.dispose();	
		// These images hold native resources the view created itself, so it disposes them. The
		// isDisposed check skips any already released.
		if (globalIcon != null && !globalIcon.isDisposed()) {
			globalIcon.dispose();
		}
		if (localIcon != null && !localIcon.isDisposed()) {
			localIcon.dispose();
		}
	}	
	
	@Override
	protected RAViewPart<MemoryListModel> getSelf() {
		return sSelf;
	}
	
	private void registerOSGiEvents(final Composite parent) {
		final EventHandler handler = new EventHandler() {

			public void handleEvent(final Event event) {
				// The handler can be called off the UI thread. syncExec runs the body on the
				// display thread and waits for it, because the body touches widgets.
				parent.getDisplay().syncExec(new Runnable() {

					public void run() {
						if (event.getTopic().equals("wizard/parsefinished/memorylist")) {
							parsemlm = (ArrayList<MemoryListModel>)event.getProperty("MEMORY_LIST");
							Boolean hasAiding = (Boolean)event.getProperty("HAS_AIDING_ENTRIES");

							setHasAidingEntries(hasAiding == null ? false : hasAiding);
							
							setFilterParams(parsemlm, null, null, hasAidingEntries());
							parseMemoryList();
						} else if (event.getTopic().equals("model/reset")) {
							reset();
						} else if (event.getTopic().equals("findresult/selected/memory_list")) {
							FindResult result = (FindResult)event.getProperty("RESULT_SELECTED");
							if (result != null) {
								Object obj = result.getProvider();
								if (obj instanceof MemoryListModel) {
									select((MemoryListModel)obj);
								}
							}
						} else if (event.getTopic().equals("findresult/search/memory_list")) {
							handleSearchEvent(event);
						}
					}});
				}};
				
		// The find-result subscriptions use wildcards, but run acts only on the memory_list
		// topics; other matching topics fall through and are ignored.
		String[] events = {"wizard/parsefinished/memorylist", "model/reset", "findresult/selected/*", "findresult/search/*"};
		registerOSGiEvents(handler, events);
	}	
	
	private void select(MemoryListModel selected) {
		ArrayList<MemoryListModel> list = getActiveList();
		if (list == null || list.size() == 0) {
			return;
		}
		
		// setSelection replaces the selection, so when several entries are equal the last one
		// wins. The index is valid because rows map one-to-one onto the list.
		int i = 0;
		for (MemoryListModel ti : list) {
			if (selected.equals(ti)) {
				memoryTable.setSelection(i);
			}
			i++;
		}
	}
	
	private ArrayList<MemoryListModel> getActiveList() {
		return parsemlm;
	}
	
	private static Image loadIcon(Display display, String path) {
		InputStream in = ApplicationMemoryList.class.getResourceAsStream(path);
		// The stream is closed whether the Image is built or its constructor throws. A failed
		// close is ignored because decoding has already finished.
		try {
			return new Image(display, in);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing more to release
				}
			}
		}
	}
	
	/**
	 * Each null argument leaves that filter setting unchanged. The filter runs only when the view
	 * is active or force is true; otherwise only the settings and the wait cursor change.
	 */
	protected void setFilterParams(ArrayList<MemoryListModel> list, String match, Boolean showAiding, Boolean hasAiding, boolean force) {
		if (list != null) {
			tableFilter.setDefaultList(list);
		}
		if (match != null) {
			tableFilter.setMatch(match);
		}
		if (showAiding != null) {
			tableFilter.setShowAiding(showAiding);
		}
		if (hasAiding != null) {
			tableFilter.setHasAiding(hasAiding);
		}
		setCursor(SWT.CURSOR_WAIT);
		
		if (isActive() || force) {
			tableFilter.run();
		}
	}
	
	/**
	 * Create the part.
	 */
	public void createPartControl(Composite parent) {
		sSelf = this;
		registerOSGiEvents(parent);
	    
	    Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		
		registerPartListener();

		// Must exist before the columns below, because each column registers this object as its
		// selection listener.
		tableSort = new MemoryListSort(this);
		
		Display display = Display.getDefault();
        globalIcon = loadIcon(display, "/com/qualcomm/hexagon/ra/memorylist/ui/images/global_memory_16x16.png");
        localIcon = loadIcon(display, "/com/qualcomm/hexagon/ra/memorylist/ui/images/local_memory_16x16.png");

        container.setLayout(new GridLayout(1, false));
	    
        Composite hbox = new Composite(container, SWT.NONE);
        hbox.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
        hbox.setLayout(new RowLayout(SWT.HORIZONTAL));
		    
	    createAidingWidget(hbox);
		createSearchWidgets(hbox);
		    
		Composite form = new Composite(container, SWT.NONE);
	    form.setLayout(new GridLayout(1, false));
	    form.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		    
	    // VIRTUAL leaves rows empty until shown; SWT then raises SetData for each one, handled
	    // just below.
	    memoryTable = new Table(form, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL);
	    memoryTable.addListener(SWT.SetData, new Listener() {
	        public void handleEvent(org.eclipse.swt.widgets.Event event) {
	            ArrayList<MemoryListModel> list = getActiveList();
	            if (list != null) {
	                    TableItem item = (TableItem)event.item;
	                    int tableIndex = memoryTable.indexOf(item);
	                    // Skips rows whose index lies past the list's end, which can happen if the
	                    // list changed after the item count was set.
	                    if (tableIndex >= 0 && tableIndex < list.size()) {
	                        	setTableItem(list.get(tableIndex), item);
	                    }
	            }
	        }
	      });
	      
	      memoryTable.addSelectionListener(new SelectionAdapter() {
	    	@Override
	  		public void widgetSelected(SelectionEvent e) {
	    		if (memoryTable.getSelectionCount() > 0) {
		    		TableItem[] array = memoryTable.getSelection();
		    		updateBottomPanel(array);
	    		}
	    	}
	      });
	      
	      GridData gd_memoryTable = new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1);
	      gd_memoryTable.grabExcessVerticalSpace = true;
	      gd_memoryTable.heightHint = 1000;
	      memoryTable.setLayoutData(gd_memoryTable);
	      memoryTable.setHeaderVisible(true);
	      memoryTable.setLinesVisible(true);
	     
	      // Only the first column gets an initial width
	      TableColumn cName = new TableColumn(memoryTable, SWT.LEFT);
	      cName.setWidth(200);
	      // Column order here fixes the indexes used by MemoryListSort (0 name, 1 size, 2 scope, 3
	      // path, 4 mangled name) and by setTableItem, so reordering columns means changing both.
	      cName.setText("Object Name");
	      cName.addSelectionListener(tableSort);
	      
	      TableColumn cSize = new TableColumn(memoryTable, SWT.LEFT);
	      cSize.setText("Size");
	      cSize.addSelectionListener(tableSort);
	      
	      TableColumn cScope = new TableColumn(memoryTable, SWT.LEFT);
	      cScope.setText("Scope");
	      cScope.addSelectionListener(tableSort);
	      
	      TableColumn cPath = new TableColumn(memoryTable, SWT.LEFT);
	      cPath.setText("File Path");
	      cPath.addSelectionListener(tableSort);
	      
	      TableColumn cMangled = new TableColumn(memoryTable, SWT.LEFT);
	      cMangled.setText("Mangled Name");
	      cMangled.addSelectionListener(tableSort);
	      
	      Map<String, Object> prop = new HashMap<String, Object>();
		  Event osgiEvent = new Event("parser/request/memorylist",prop);
		  // Requests the memory list; the table fills only when a parse-finished event delivers it
		  // to the handler above.
		  postEvent(osgiEvent);
      
	      createContextMenu(form, memoryTable, this);
	}
	
	protected void setCaseSensitive(boolean enabled) {
		tableFilter.setCaseSensitive(enabled);
	}
	
	protected void setMatchWholeWord(boolean enabled) {
		tableFilter.setMatchWholeWord(enabled);
	}
	
	public void parseMemoryList() {
		try {
			setCursor(SWT.CURSOR_WAIT);
			// Redraw is off while sorting and packing so the table repaints once. Both the normal
			// path and the ParseException path turn it back on.
			memoryTable.setRedraw(false);
		
			// Set the default sort on the Size column (Index 1)
			if (parsemlm != null) {
				// With SWT.UP, MemoryListCompareSize negates its numeric result, so this initial
				// order is largest size first.
				Collections.sort(parsemlm, new MemoryListCompareSize(SWT.UP));
			}

			memoryTable.setSortColumn(memoryTable.getColumn(1));
			memoryTable.setSortDirection(SWT.UP);
			
			buildListFromClass();
	      
			// Packing fits each column to its widest content. Only the name column is then capped,
			// at the table width times MAX_AUTO_COLUMN_WIDTH_FACTOR.
			TableColumn[] columns = memoryTable.getColumns();
			for (int i = 0; i < columns.length; i++) {
				columns[i].pack();
			}
			
			Rectangle rect = memoryTable.getBounds();
			if (columns[0].getWidth() > (rect.width * HexagonConstants.MAX_AUTO_COLUMN_WIDTH_FACTOR)) {
				columns[0].setWidth((int)(rect.width * HexagonConstants.MAX_AUTO_COLUMN_WIDTH_FACTOR));
			}
			memoryTable.setRedraw(true);
		} catch (ParseException pe) {
			memoryTable.setRedraw(true);
			pe.printStackTrace();
		} finally {
			setCursor(SWT.CURSOR_ARROW);
		}
	}
	
	@Override
	public void buildListFromClass(Comparator<MemoryListModel> comp) {
      ArrayList<MemoryListModel> list = getActiveList();
      if (list != null) {
    	  // Sorts the shared list in place, so later SetData requests read the new order; a null
    	  // list leaves the table unchanged.
    	  Collections.sort(list, comp);
    	  buildListFromClass();
      }
	}
	
	public void buildListFromClass() {
	      // clearAll drops every row's cached text so the virtual table asks for each row again
	      // through SetData. Without it, rows already shown would keep their old contents after a
	      // sort.
	      memoryTable.clearAll();

	      ArrayList<MemoryListModel> list = getActiveList();
	      int itemCount = 0;
	      if (list != null) {
	    	  itemCount = list.size();
	      }
	      
	      memoryTable.setItemCount(itemCount);
	}
	
	private void setTableItem(MemoryListModel ftm, TableItem ti) {
		Image img = localIcon;	
		
		ti.setText(0, ftm.getName());
		
		// scope 1 is global
		if (ftm.getScopeInt() == HexagonConstants.SCOPE_GLOBAL) {
			img = globalIcon;
		}
		ti.setImage(0, img);

		if (ftm.getSize().equals("0")) {
			ti.setForeground(2, SWTResourceManager.getColor(SWT.COLOR_GRAY));
		}
		// Cells 1 to 4 take size, scope, path and mangled name, in the same order as the columns.
		ti.setText(1, ftm.getSize());
		ti.setText(2, ftm.getScope());
		ti.setText(3, ftm.getPath());
		ti.setText(4, ftm.getMangledName());
	}

	private void updateBottomPanel(TableItem[] tiList) {	
	}
}

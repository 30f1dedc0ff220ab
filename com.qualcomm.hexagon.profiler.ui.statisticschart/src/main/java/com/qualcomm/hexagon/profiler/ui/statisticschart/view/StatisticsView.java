package com.qualcomm.hexagon.profiler.ui.statisticschart.view;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.dialog.FilterViewAction;
import com.qualcomm.hexagon.profiler.core.export.TableExporter;
import com.qualcomm.hexagon.profiler.core.model.EventInfo;
import com.qualcomm.hexagon.profiler.core.model.StatisticsModel;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.ui.statisticschart.StatisticsComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

public class StatisticsView extends ViewPart {
	
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.statisticschart.view.StatisticsView";
	
	private Table table;
	
	/**
	 * Column indices shared with StatisticsComparator's switch: HWT-n sits at index n+1, so thread
	 * 0 is column 1.
	 */
	public static final int COL_EVENT_TYPE = 0;
	public static final int COL_HW_THREAD_0 = 1;
	public static final int COL_HW_THREAD_1 = 2;
	public static final int COL_HW_THREAD_2 = 3;
	public static final int COL_HW_THREAD_3 = 4;
	public static final int COL_HW_THREAD_4 = 5;
	public static final int COL_HW_THREAD_5 = 6;
	public static final int COL_TOTAL = 7;
	public static final int MAX_COLS = COL_TOTAL + 2;		// leave room for table cols
	
	private StatisticsModel model;
	private StatisticsComparator comparator = new StatisticsComparator ();
	
	/**
	 * When false, a fixed set of event ids is left out of the table, and the id text is not
	 * written into rows.
	 */
	protected boolean showAllEventData = false;
	
	/**
	 * Sized by MAX_HW_THREADS, but only the first NUM_ACTUAL_HW_THREADS entries are reset and
	 * summed.
	 */
	private long[] hw_total_events = new long[Utils.MAX_HW_THREADS];
	private long grand_total_events;
	private int valueFormat = Utils.FORMAT_DECIMAL_COMMA;
	
	// OSGi services
	private ServiceRegistration<EventHandler> service;
	
	// Actions
	private FilterViewAction filterAction;
	
	/**
	 * The constructor.
	 */
	public StatisticsView() {
	}

	// Called when the part is disposed
	public void dispose() {
		// Unregistering first stops further events from reaching a handler that would touch the
		// table being disposed.
		service . unregister ();
		super.dispose ();
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) {
		final Composite container = new Composite(parent, SWT.NULL);
		container .setLayout(new GridLayout(1, false));
		
		table = new Table (container, SWT.BORDER | SWT.FULL_SELECTION);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		createTableColumns ();

		// The handler is registered before the model is requested. The table is filled only from
		// the handler, which receives the model through the event.
		registerOSGiEvents (parent);
		
		// load model 
		ProfilerDataFactory.getInstance (). getStatisticsModel ();
		
		// Create actions for the view
		createActions();
		
		// Initialize the toolbar
		initializeToolBar();
		
		// Initialize the menu
		initializeMenu();
	}

	/**
	 * Also called from the event handler whenever the dataset's thread count differs from the
	 * current column layout.
	 */
	public void createTableColumns () {
		
		int numColumns = table.getColumnCount ();
		
		// Delete all columns
		while (numColumns > 0 ) {
			// Always disposes column 0 and rereads the count, because each disposal shifts the
			// remaining columns down.
			table.getColumn (0).dispose ();
			numColumns = table.getColumnCount ();
		}
		
		// Indexed by column constant. Slots past the created columns stay null, which is why the
		// pack loop checks for null.
		final TableColumn[] col = new TableColumn [MAX_COLS];

		// create Column Headers
		col [COL_EVENT_TYPE] = new TableColumn (table, SWT.LEFT);
		col [COL_EVENT_TYPE].setText ("Event Type");
		col [COL_EVENT_TYPE].setToolTipText ("Click to sort up/down");
		col [COL_EVENT_TYPE].addSelectionListener (new SelectionAdapter (){
			  public void widgetSelected(SelectionEvent event) {
				  // setColumn must run before getDirection so that the indicator shows the
				  // direction after any toggle.
				  comparator.setColumn (COL_EVENT_TYPE);
				  table.setSortColumn(col[COL_EVENT_TYPE]);
				  table.setSortDirection(comparator.getDirection());		  
				  loadData ();
			  }
		});
		
		// Fill in HW Thread Headers
		for (int i = 0; i < Utils.NUM_ACTUAL_HW_THREADS; i++) {
			// Copied into a final local so that each listener captures its own column number, not
			// the loop variable.
			final int index = i+1;
			col [index] = new TableColumn (table, SWT.RIGHT);
			col [index].setText ("HWT-" + i);
			col [index].setToolTipText ("Event activity on HW Thread-" + i + "\nClick to sort up/down");
			col [index].addSelectionListener (new SelectionAdapter (){
				  public void widgetSelected(SelectionEvent event) {
					  comparator.setColumn (index);
					  table.setSortColumn(col[index]);
					  table.setSortDirection(comparator.getDirection());		  
					  loadData ();
				  }
			});
		}
		
		// create the Total column
		col [COL_TOTAL] = new TableColumn (table, SWT.RIGHT);
		col [COL_TOTAL].setText ("Total");
		col [COL_TOTAL].setToolTipText ("Total event activity across all HW Threads\nClick to sort up/down");
		col [COL_TOTAL].addSelectionListener (new SelectionAdapter (){
			  public void widgetSelected(SelectionEvent event) {
				  comparator.setColumn (COL_TOTAL);
				  table.setSortColumn(col[COL_TOTAL]);
				  table.setSortDirection(comparator.getDirection());		  
				  loadData ();
			  }
		});

		// Set sort indicator on first column
		table.setSortColumn(col[COL_EVENT_TYPE]);
		table.setSortDirection(comparator.getDirection());

		// Redraw is suspended so that packing every column repaints once.
		table.setRedraw(false);
		table.clearAll();
		
		// Auto size the columns
		for (int i = col.length - 1; i >= 0; i--) {
			if (col [i] != null) {
				col [i] . pack ();
			}
		}
		
		// Set after pack, so it replaces the packed width for this column only.
		col[COL_EVENT_TYPE].setWidth (250);						// make Event column wide
		
		table.setRedraw (true);
		
	}
	
	/**
	 * With no model, the table is left empty. Otherwise the model's list is sorted and redrawn
	 * with the totals, a blank row and the cycle count.
	 */
	private void loadData () {
		
		table.setRedraw (false);
		table.removeAll ();
		table.getColumns ();

		if (model == null) {
			table.setRedraw (true);
			return;
		}
		
		int colnum;
		
		ArrayList<EventInfo> eventInfo = model.getEventInfo ();
		
		// Sort the results
		if (eventInfo.size () > 1) {
			// Sorts the model's own list in place, so the new order stays in the model between
			// loads.
			Collections.sort (eventInfo, comparator);
		}
		
		// The totals must restart at zero on every load, because addTableItem adds into them.
		// Without this, each header click would inflate the Totals row.
		for (int i = 0; i < Utils.NUM_ACTUAL_HW_THREADS; i++) {
			hw_total_events [i] = 0;
		}
		grand_total_events = 0;
		
		Iterator<EventInfo> itr = eventInfo.iterator();
		TableItem ti;
		
		// Insert data into table
		while (itr.hasNext()) {
			
			EventInfo info = itr.next ();
			
			// If showing all events or useable events
			if (showAllEventData || ! (info.getId() == 1 || info.getId() == 2 ||
					info.getId() == 8 || info.getId() == 15 || 
					info.getId() == 16 || info.getId() == 19 ||
					info.getId() == 20 || info.getId() == 21 ||
					info.getId() == 22 || info.getId() == 26 ||
					info.getId() == 27 || info.getId() == 28)) {
				// Only rows that pass the filter reach addTableItem, so the totals cover only the
				// displayed events.
				addTableItem (info.getName(), Utils.formatValue(info.getId(), valueFormat), info.isbTotalOnly(), info.getHwThreadCount(), info.getTotalCount ());
			}
		}
		
		// Display Grand Total line at bottom of table
		addTableItem ("Totals", "", false, hw_total_events, grand_total_events);
		
		// Insert blank line
		ti = new TableItem (table, SWT.NONE);
		
		// The item created just above stays empty as a spacer. This second item holds the cycle
		// count.
		ti = new TableItem (table, SWT.NONE);
		
		// Display Cycle Count
		colnum = 0;
		// Label, "=" and value fill columns 0, 1 and 2, so the value appears under the HWT-0
		// heading.
		ti.setText (colnum++, "Cycle Count");
		ti.setText (colnum++, "=");
		ti.setText (colnum++, Utils.formatValue (model.getCycleCount(), valueFormat));

		table.setRedraw (true);
	}
	
	/**
	 * Writes the name, one cell per thread and the total, and adds the counts into hw_total_events
	 * and grand_total_events as a side effect.
	 */
	private void addTableItem (String name, String id, boolean b_total_only, long[] hw_thread_count, long total_count) {
		int col = 0;
		
		TableItem ti = new TableItem (table, SWT.NONE);
		ti.setText (col++, name);
		for (int n = 0; n < Utils.NUM_ACTUAL_HW_THREADS; n++) {
			if (hw_thread_count [n] == 0) {
				// The gray foreground is applied to the thread cell about to be written, marking a
				// zero count.
				ti.setForeground (col, Display.getCurrent().getSystemColor (SWT.COLOR_GRAY));
			} 
			// Total-only events show "-" in every thread cell and add nothing to the thread
			// totals, yet their total_count still reaches grand_total_events. For example, a
			// total-only row with total 500 raises the grand total by 500 but no HWT total.
			if (b_total_only) {
				ti.setText (col++, "-");
			}
			else {
				ti.setText (col++, Utils.formatValue (hw_thread_count [n], valueFormat));
				hw_total_events [n] += hw_thread_count [n];
			}
		}
		ti.setText (col++, Utils.formatValue (total_count, valueFormat));
		if (showAllEventData) {
			ti.setText (col++, id);
		}
		grand_total_events += total_count;

	}
	
	/**
	 * Create the actions.
	 */
	private void createActions() {
		filterAction = new FilterViewAction ();
		// The filter action is added to the toolbar in a disabled state.
		filterAction.setEnabled (false);
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
		toolbarManager.add (filterAction);
	}

	/**
	 * Initialize the menu.
	 */
	private void initializeMenu() {
		IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
		
	    Action export = new Action("Export Table", IAction.AS_PUSH_BUTTON) {
	    	public void run() {
	    		
	    		// Exports the table's current rows, including the summary rows added by loadData.
	    		TableExporter.getInstance ().exportTable (table);
	    	}
	    };
		menuManager.add (export);

	}

	public void setFocus() {
		
	}
	
	
	/**
	 * Resets the view
	 */
	public void resetView () {
		// A null model makes loadData clear the table and return early.
		this.setModel (null);
		loadData ();
	}
	
	private void registerOSGiEvents (final Composite parent) {
		
		// Get a context for registering the OSGi service
		final BundleContext ctx =
			FrameworkUtil . getBundle (StatisticsView.class).getBundleContext();
		
		// define the handler
		EventHandler handler = new EventHandler () {
			public void handleEvent(final Event event) {
				// Use the sync exec method in order to use the display thread to update the GUI
				parent.getDisplay ().syncExec (new Runnable () {
					@Override
					public void run() {
						if (event.getTopic().equals ("model/reset")) {
							resetView ();
						}
						else if (event.getTopic().equals ("model/ready/stats")) {
							setModel ((StatisticsModel)event.getProperty ("DATA"));
							// The dataset's thread count is known now: one HWT-n column per thread.
							if (table.getColumnCount () != Utils.NUM_ACTUAL_HW_THREADS + 2) createTableColumns ();
							loadData ();
						}
					}
				});
			}
		};
		
		// register the service
		Dictionary<String, String> properties = new Hashtable<String, String> ();
		// The wildcard subscribes to both "model/reset" and "model/ready/stats".
		properties.put (EventConstants.EVENT_TOPIC, "model/*");
		service = ctx.registerService (EventHandler.class, handler, properties);
	}

	 // synchronized to prevent access to the model from multiple threads concurrently
	private synchronized void setModel(StatisticsModel m) {
		this.model = m;
	}
}

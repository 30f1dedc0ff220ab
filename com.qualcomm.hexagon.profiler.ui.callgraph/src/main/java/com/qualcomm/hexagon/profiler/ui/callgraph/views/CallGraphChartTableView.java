/*
 * Shows profiled call-graph functions in an Eclipse view, with a search field and a measure
 * selector above three stacked tables of functions, callers and callees. Data reaches the view
 * through OSGi events: a callgraph-ready event stores the delivered list and sorts it by total
 * cycles, a reset event empties it, and function-name events from elsewhere move the selection.
 * Header clicks set the column on a shared comparator, sort the stored list in place, and rebuild
 * the rows through loadFcnData, which applies the search text and the chosen number format.
 * Selecting a function fills the two lower tables from its caller and callee lists and broadcasts
 * its name to other listeners.
 */
package com.qualcomm.hexagon.profiler.ui.callgraph.views;

import com.qualcomm.hexagon.profiler.core.Broadcast;
import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.dialog.FilterViewAction;
import com.qualcomm.hexagon.profiler.core.export.TableExporter;
import com.qualcomm.hexagon.profiler.core.filter.Filter;
import com.qualcomm.hexagon.profiler.core.filter.FilterFactory;
import com.qualcomm.hexagon.profiler.core.model.CallGraphData;
import com.qualcomm.hexagon.profiler.core.model.CallModel;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.ui.callgraph.CallModelComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

public class CallGraphChartTableView extends ViewPart {

	/**
	 * Orders functions by the column held in its own state, which header clicks and the measure
	 * combo set; one instance is reused for every sort, so its direction persists from one click
	 * to the next.
	 */
	class FunctionComparator implements Comparator<CallGraphData> {
		/**
		 * Returns -1, 0 or 1 by comparing rather than subtracting, so two longs far apart, such as
		 * a large positive and a large negative value, cannot overflow into a wrong sign.
		 */
		public int compareNumbers(long val1, long val2) {
			int rc = 0;

			if (val1 < val2) {
				rc = -1;
			} else if (val1 > val2) {
				rc = 1;
			}
			return rc;
		}

		@Override
		public int compare(CallGraphData func1, CallGraphData func2) {
			int rc = 0;

			// Keys 0 to 3 match table columns, while 4 to 14 are measures that can fill the single
			// value column; any other key gives 0, and because Collections.sort is stable the rows
			// then keep their current order.
			switch (column) {

			case COL_FCN_NAME: {
				// Names compare case-insensitively, so "Foo" and "foo" tie and keep their relative
				// order.
				rc = (func1.getName().toLowerCase()).compareTo(func2
						.getName().toLowerCase());
			}
				break;

			case COL_FCN_START_ADDR:
				rc = compareNumbers(func1.getStartAddr(), func2.getStartAddr());
				break;

			case COL_FCN_END_ADDR:
				rc = compareNumbers(func1.getEndAddr(), func2.getEndAddr());
				break;

			case COL_FCN_CALLED:
				rc = compareNumbers(func1.getCallCount(), func2.getCallCount());
				break;

			case COL_FCN_TOTAL_CYCLES:
				// Total cycles are not stored but summed here; for self 300 and child 700 the key
				// is 1000, the same sum loadFcnData prints in the value column.
				rc = compareNumbers(func1.getSelfCycles()
						+ func1.getChildCycles(), func2.getSelfCycles()
						+ func2.getChildCycles());
				break;

			case COL_FCN_SELF_CYCLES:
				rc = compareNumbers(func1.getSelfCycles(),
						func2.getSelfCycles());
				break;

			case COL_FCN_CALLEE_CYCLES:
				rc = compareNumbers(func1.getChildCycles(),
						func2.getChildCycles());
				break;

			case COL_FCN_BUS_READS:
				rc = compareNumbers(func1.getBusReads(), func2.getBusReads());
				break;
			case COL_FCN_BUS_WRITES:
				rc = compareNumbers(func1.getBusWrites(), func2.getBusWrites());
				break;
			case COL_FCN_MIN_SELF_CYCLES:
				rc = compareNumbers(func1.getMinSelfCycles(),
						func2.getMinSelfCycles());
				break;
			case COL_FCN_MAX_SELF_CYCLES:
				rc = compareNumbers(func1.getMaxSelfCycles(),
						func2.getMaxSelfCycles());
				break;
			case COL_FCN_AVG_SELF_CYCLES:
				rc = compareNumbers(func1.getAvgSelfCycles(),
						func2.getAvgSelfCycles());
				break;
			case COL_FCN_MIN_CALLEE_CYCLES:
				rc = compareNumbers(func1.getMinChildCycles(),
						func2.getMinChildCycles());
				break;
			case COL_FCN_MAX_CALLEE_CYCLES:
				rc = compareNumbers(func1.getMaxChildCycles(),
						func2.getMaxChildCycles());
				break;
			case COL_FCN_AVG_CALLEE_CYCLES:
				rc = compareNumbers(func1.getAvgChildCycles(),
						func2.getAvgChildCycles());
				break;
			default:
				rc = 0;
				break;
			}

			// Descending order comes from negating the ascending result once after the switch, so
			// each case only needs its ascending form.
			if (direction == SWT.DOWN) {
				rc = -rc;
			}

			return rc;
		}

		/**
		 * Choosing the column already sorted flips the direction, while a new column keeps the
		 * current direction; for example Name ascending, then Name again gives Name descending,
		 * and then Called stays descending.
		 */
		public void setColumn(int value) {
			if (last_column == value) {
				reverseDirection();
			}

			// last_column moves with column, so the next call compares against this choice.
			column = value;
			last_column = column;
		}

		public void setDirection(int direction) {
			this.direction = direction;
		}

		/**
		 * Toggles between SWT.UP and SWT.DOWN; callers copy this field to the table header after
		 * each change so the arrow and the sort agree.
		 */
		public void reverseDirection() {
			direction = (direction == SWT.UP) ? SWT.DOWN : SWT.UP;
		}

		/**
		 * The start state is Name ascending, matching the sort arrow that createContents puts on
		 * the name column.
		 */
		private int column = COL_FCN_NAME;
		private int last_column = COL_FCN_NAME;
		private int direction = SWT.UP;
	}

	/**
	 * Labels of the measure combo; loadFcnData, the combo listener and the value-column listener
	 * match these exact strings, so renaming one here means renaming it in all three places.
	 */
	private String[] options = { "Total Cycles", "Self Cycles",
			"Callee Cycles", "Bus Reads", "Bus Writes", "Min Self Cycles",
			"Max Self Cycles", "Min Callee Cycles", "Max Callee Cycles",
			"Avg Callee Cycles" };

	private Color bgColor = null;

	private Composite chartComposite = null;
	private Table tableFunctions = null;
	private TableColumn[] fcnsCol = null;
	private Table tableCallers = null;
	private TableColumn[] callersCol = null;
	private Table tableCallees = null;
	private TableColumn[] calleesCol = null;
	/**
	 * When true, the next loadFcnData resizes the columns once and then clears the flag.
	 */
	private boolean adjustColumnWidths = false;
	/**
	 * Widest name and largest counts, read only by adjustColumnWidths to size columns;
	 * createPartControl starts them at empty and zero.
	 */
	private String max_fcn_name;
	private long max_called;
	private long max_self_cycles;
	private long max_child_cycles;

	/**
	 * Radio items are kept as fields so updateValueFormat can move the check mark when the format
	 * is changed by a call rather than a click.
	 */
	private MenuItem menuDecimalComma = null;
	private MenuItem menuDecimal = null;
	private MenuItem menuHexadecimal = null;

	/**
	 * The list delivered by the callgraph-ready event, held by reference; header sorts reorder it
	 * in place, and null means no model, which leaves the function table empty.
	 */
	private ArrayList<CallGraphData> callGraphData;
	/**
	 * The lists last shown in the lower tables, kept so a header click there can re-sort and
	 * redraw them without a new selection.
	 */
	private ArrayList<CallModel> currentCallerModel;
	private ArrayList<CallModel> currentCalleeModel;
	private FilterViewAction filterAction;
	private ServiceRegistration<EventHandler> service;
	private ServiceRegistration<EventHandler> selectionService;

	public static final int COL_FCN_NAME = 0;
	public static final int COL_FCN_START_ADDR = 1;
	public static final int COL_FCN_END_ADDR = 2;
	public static final int COL_FCN_CALLED = 3;
	/**
	 * One table column is shared by every measure, so COL_VALUE and COL_FCN_TOTAL_CYCLES both
	 * equal 4 and fcnsCol[COL_FCN_TOTAL_CYCLES] is that same column; the constants above 4 are
	 * comparator keys, not table columns.
	 */
	public static final int COL_VALUE = 4;
	public static final int COL_FCN_TOTAL_CYCLES = 4;
	public static final int COL_FCN_SELF_CYCLES = 5;
	public static final int COL_FCN_CALLEE_CYCLES = 6;
	public static final int COL_FCN_BUS_READS = 7;
	public static final int COL_FCN_BUS_WRITES = 8;
	public static final int COL_FCN_MIN_SELF_CYCLES = 9;
	public static final int COL_FCN_MAX_SELF_CYCLES = 10;
	public static final int COL_FCN_AVG_SELF_CYCLES = 11;
	public static final int COL_FCN_MIN_CALLEE_CYCLES = 12;
	public static final int COL_FCN_MAX_CALLEE_CYCLES = 13;
	public static final int COL_FCN_AVG_CALLEE_CYCLES = 14;


	/**
	 * Five table columns: name, start address, end address, called and the value column.
	 */
	public static final int MAX_FCN_COLS = COL_VALUE + 1;

	public static final int SORT_ASCENDING = 0;
	public static final int SORT_DESCENDING = 1;

	private int dataSelection = 0;
	/**
	 * Starts as comma-separated decimal, matching the radio item that createContextMenu selects
	 * first.
	 */
	private int valueFormat = Utils.FORMAT_DECIMAL_COMMA;

	/**
	 * callComparator serves both the callers and the callees tables, so a sort chosen in one also
	 * applies to the other the next time it is loaded.
	 */
	private FunctionComparator fcnComparator = new FunctionComparator();
	private CallModelComparator callComparator = new CallModelComparator();
	private Combo tableValueCombo;

	public CallGraphChartTableView() {

	}

	/**
	 * createContents must run before the event handlers are registered and before the context menu
	 * is built, since both reach the tables and chartComposite that it creates.
	 */
	public void createPartControl(final Composite parent) {
		createContents(parent);

		registerOSGiEvents(parent);
		registerSelectOSGiEvents(parent);
		createContextMenu();

		max_fcn_name = "";
		max_called = 0;
		max_self_cycles = 0;
		max_child_cycles = 0;

		// The result is not kept; the function table is filled when a callgraph-ready event
		// delivers a list.
		ProfilerDataFactory.getInstance().getCallGraphModel();

		// The filter action must exist before initializeToolBar adds it to the toolbar.
		createActions();
		initializeToolBar();
		initializeMenu();
	}

	private void initializeMenu() {
		IMenuManager menuManager = getViewSite().getActionBars()
				.getMenuManager();

		// Only the function table widget is handed to the exporter; the callers and callees tables
		// are not passed.
		Action export = new Action("Export Table", IAction.AS_PUSH_BUTTON) {
			public void run() {
				TableExporter.getInstance().exportTable(tableFunctions);
			}
		};
		menuManager.add(export);
	}


	private void createActions() {
		filterAction = new FilterViewAction();
		filterAction.setEnabled(false);
	}

	private void initializeToolBar() {
		IToolBarManager toolbarManager = getViewSite().getActionBars()
				.getToolBarManager();
		toolbarManager.add(filterAction);
	}

	/**
	 * Both event registrations are removed before the part is disposed, so no later event runs a
	 * handler against disposed tables.
	 */
	public void dispose() {
		service.unregister();
		selectionService.unregister();

		super.dispose();
	}

	private void registerOSGiEvents(final Composite parent) {

		BundleContext ctx = FrameworkUtil.getBundle(CallGraphChartTableView.class)
				.getBundleContext();
		EventHandler handler = new EventHandler() {
			public void handleEvent(final Event event) {
				// Events may arrive on a non-UI thread, so the work is moved to the display thread
				// with syncExec, which blocks the sending thread until the tables are updated.
				parent.getDisplay().syncExec(new Runnable() {
					public void run() {

						if (event.getTopic().equals("model/reset")) {
							resetView();
						} else if (event.getTopic().equals(
								"model/ready/callgraph")) {
							// loadData needs the DATA property to be a non-null list, since it
							// calls size() on it.
							setModel((ArrayList<CallGraphData>) event
									.getProperty("DATA"));
							loadData();
						}
					}
				});

			}
		};
		Dictionary<String, String> properties = new Hashtable<String, String>();
		properties.put(EventConstants.EVENT_TOPIC, "model/*");
		service = ctx.registerService(EventHandler.class, handler, properties);
	}

	public void resetView() {
		// The model is dropped before the table is reloaded. Afterwards callGraphData is null, and
		// loadFcnData leaves the function table empty until a new callgraph model arrives.
		setModel(null);
		loadFcnData();
	}

	private void registerSelectOSGiEvents(final Composite parent) {
		BundleContext ctx = FrameworkUtil.getBundle(CallGraphChartTableView.class)
				.getBundleContext();
		EventHandler handler = new EventHandler() {
			public void handleEvent(final Event event) {
				parent.getDisplay().syncExec(new Runnable() {
					public void run() {
						// Topics containing event/functionname come from function-name broadcasts;
						// the /table topic is the one this view sends on its own row selection, so
						// skipping it stops the view from reacting to itself.
						if (event.getTopic().contains("event/functionname")) {
							if (!event.getTopic().equals(
									"event/functionname/table")) {
								String newFunction = (String) event
										.getProperty("EVENT_DATA");
								System.out
										.println("callgraph notice of function name change: "
												+ newFunction);
								// Double-clicks in the callers and callees tables broadcast on
								// /fromcaller and /fromcallee, topics this check lets through.
								changeToFunction(newFunction);
							}
						}
					}
				});

			}
		};
		Dictionary<String, String> properties = new Hashtable<String, String>();
		properties.put(EventConstants.EVENT_TOPIC, "event/*");
		selectionService = ctx.registerService(EventHandler.class, handler,
				properties);
	}

	/**
	 * Stores the reference, not a copy, so a later sort reorders the same list the event carried.
	 */
	private synchronized void setModel(ArrayList<CallGraphData> list) {
		callGraphData = list;
	}

	public void changeToFunction(String newFunction) {
		// Searches only the rows currently shown, so a function hidden by the search text is not
		// found and the call changes nothing; the match on column 0 is exact and case-sensitive.
		TableItem[] ti = tableFunctions.getItems();
		for (int i = 0; i < ti.length; i++) {
			if (ti[i].getText(0).equals(newFunction)) {
				// A programmatic setSelection fires no SWT selection event, so the caller and
				// callee tables are loaded here directly and no name is broadcast back.
				tableFunctions.setSelection(i);
				tableFunctions.showSelection();
				CallGraphData info = (CallGraphData) ti[i].getData();
				loadCallerData(info.getCallers());
				loadCalleeData(info.getCallees());
				return;
			}
		}
	}

	public void createContents(final Composite parent) {

		parent.setLayout(new GridLayout(1, false));

		Composite composite = new Composite(parent, SWT.NONE);
		// Two grid columns: the first holds the label, the second the search field and, on the
		// next row, the combo.
		composite.setLayout(new GridLayout(2, false));
		GridData gd_composite = new GridData(SWT.FILL, SWT.CENTER, true, false,
				1, 1);
		composite.setLayoutData(gd_composite);

		Label lblSearch = new Label(composite, SWT.NONE);
		GridData gd_lblSearch = new GridData(SWT.RIGHT, SWT.CENTER, false,
				false, 1, 1);
		lblSearch.setLayoutData(gd_lblSearch);
		lblSearch.setText("Search");

		Composite compositeSearch = new Composite(composite, SWT.NONE);
		GridData gd_compositeSearch = new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1);
		compositeSearch.setLayoutData(gd_compositeSearch);
		compositeSearch.setBounds(0, 0, 64, 64);
		compositeSearch.setLayout(new GridLayout(2, false));

		// Set here, before any loadFcnData call can happen, because loadFcnData reads this field's
		// text on every reload.
		txtSearch = new Text(compositeSearch, SWT.BORDER);
		txtSearch.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				loadFcnData();
			}
		});
		txtSearch.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Button btnResetSearch = new Button(compositeSearch, SWT.NONE);
		btnResetSearch.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				txtSearch.setText("");
				loadFcnData();
			}
		});
		btnResetSearch.setText("Reset");

		// An empty label fills the first cell of the second grid row so the combo lines up under
		// the search field.
		new Label(composite, SWT.NONE);
		tableValueCombo = new Combo(composite, SWT.READ_ONLY);

		tableValueCombo.setItems(options);
		// Selected before the modify listener is added, so this first choice triggers no sort or
		// reload.
		tableValueCombo.select(0);

		// The value column shows whichever measure is chosen in the combo
		tableValueCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Re-sorts only when the value column is the current sort column; otherwise the
				// rows keep their order and just show the new measure.
				if (tableFunctions.getSortColumn() == tableFunctions
						.getColumn(COL_VALUE)) {
					if (tableValueCombo.getText().equals("Total Cycles")) {
						fcnComparator.setColumn(COL_FCN_TOTAL_CYCLES);
					} else if (tableValueCombo.getText().equals("Self Cycles")) {
						fcnComparator.setColumn(COL_FCN_SELF_CYCLES);
					} else if (tableValueCombo.getText()
							.equals("Callee Cycles")) {
						fcnComparator.setColumn(COL_FCN_CALLEE_CYCLES);
					} else if (tableValueCombo.getText().equals("Bus Reads")) {
						fcnComparator.setColumn(COL_FCN_BUS_READS);
					} else if (tableValueCombo.getText().equals("Bus Writes")) {
						fcnComparator.setColumn(COL_FCN_BUS_WRITES);
					} else if (tableValueCombo.getText().equals(
							"Min Self Cycles")) {
						fcnComparator.setColumn(COL_FCN_MIN_SELF_CYCLES);
					} else if (tableValueCombo.getText().equals(
							"Max Self Cycles")) {
						fcnComparator.setColumn(COL_FCN_MAX_SELF_CYCLES);
					} else if (tableValueCombo.getText().equals(
							"Avg Self Cycles")) {
						fcnComparator.setColumn(COL_FCN_AVG_SELF_CYCLES);
					} else if (tableValueCombo.getText().equals(
							"Min Callee Cycles")) {
						fcnComparator.setColumn(COL_FCN_MIN_CALLEE_CYCLES);
					} else if (tableValueCombo.getText().equals(
							"Max Callee Cycles")) {
						fcnComparator.setColumn(COL_FCN_MAX_CALLEE_CYCLES);
					} else if (tableValueCombo.getText().equals(
							"Avg Callee Cycles")) {
						fcnComparator.setColumn(COL_FCN_AVG_CALLEE_CYCLES);
					}
					// A null list means no model yet, and fewer than two rows need no sort.
					if (callGraphData != null && callGraphData.size() > 1) {
						Collections.sort(callGraphData, fcnComparator);
					}
				}
				tableFunctions.getColumn(COL_VALUE).setText(
						tableValueCombo.getText());

				loadFcnData();
				Utils.fieldFilter(tableValueCombo.getText());

			}
		});


		tableValueCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));

		// The three tables share one vertical sash inside chartComposite, which loadData makes
		// visible.
		chartComposite = new Composite(parent, SWT.NO_BACKGROUND);
		chartComposite
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,
						1));
		FillLayout layout = new FillLayout();
		chartComposite.setLayout(layout);
		final SashForm chartSashForm = new SashForm(chartComposite, SWT.VERTICAL);

		tableFunctions = new Table(chartSashForm, SWT.BORDER
				| SWT.FULL_SELECTION);
		tableFunctions.setHeaderVisible(true);
		tableFunctions.setLinesVisible(true);
		// Row data is the CallGraphData set by loadFcnData; the name goes out on the /table topic,
		// which this view's own handler skips.
		tableFunctions.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				TableItem item = (TableItem) event.item;
				Broadcast.getInstance().broadcastFunctionName(
						"event/functionname/table",
						((CallGraphData) item.getData()).getName());

				loadCallerData(((CallGraphData) item.getData()).getCallers());
				loadCalleeData(((CallGraphData) item.getData()).getCallees());
			}
		});

		fcnsCol = new TableColumn[MAX_FCN_COLS];
		fcnsCol[COL_FCN_NAME] = new TableColumn(tableFunctions, SWT.LEFT);
		fcnsCol[COL_FCN_NAME].setText("Function");
		fcnsCol[COL_FCN_NAME].setToolTipText("Function name"
				+ "\nClick to sort up/down");
		// Each header listener follows the same order: set the comparator column, which may flip
		// the direction, copy the direction to the header arrow, sort the stored list, then
		// rebuild the rows.
		fcnsCol[COL_FCN_NAME].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				fcnComparator.setColumn(COL_FCN_NAME);
				tableFunctions.setSortColumn(fcnsCol[COL_FCN_NAME]);
				tableFunctions.setSortDirection(fcnComparator.direction);

				if (callGraphData != null && callGraphData.size() > 1) {
					Collections.sort(callGraphData, fcnComparator);
				}
				loadFcnData();
			}
		});

		fcnsCol[COL_FCN_START_ADDR] = new TableColumn(tableFunctions, SWT.RIGHT);
		fcnsCol[COL_FCN_START_ADDR].setText("Start Addr");
		fcnsCol[COL_FCN_START_ADDR].setToolTipText("Start address of function"
				+ "\nClick to sort up/down");
		fcnsCol[COL_FCN_START_ADDR]
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent event) {
						fcnComparator.setColumn(COL_FCN_START_ADDR);
						tableFunctions
								.setSortColumn(fcnsCol[COL_FCN_START_ADDR]);
						tableFunctions.setSortDirection(fcnComparator.direction);

						if (callGraphData != null && callGraphData.size() > 1) {
							Collections.sort(callGraphData, fcnComparator);
						}
						loadFcnData();
					}
				});

		fcnsCol[COL_FCN_END_ADDR] = new TableColumn(tableFunctions, SWT.RIGHT);
		fcnsCol[COL_FCN_END_ADDR].setText("End Addr");
		fcnsCol[COL_FCN_END_ADDR]
				.setToolTipText("End address of function"
						+ "\nClick to sort up/down");
		fcnsCol[COL_FCN_END_ADDR].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				fcnComparator.setColumn(COL_FCN_END_ADDR);
				tableFunctions.setSortColumn(fcnsCol[COL_FCN_END_ADDR]);
				tableFunctions.setSortDirection(fcnComparator.direction);

				if (callGraphData != null && callGraphData.size() > 1) {
					Collections.sort(callGraphData, fcnComparator);
				}
				loadFcnData();
			}
		});

		fcnsCol[COL_FCN_CALLED] = new TableColumn(tableFunctions, SWT.RIGHT);
		fcnsCol[COL_FCN_CALLED].setText("Called");
		fcnsCol[COL_FCN_CALLED].setToolTipText("Number of times function was "
				+ "called" + "\nClick to sort up/down");
		fcnsCol[COL_FCN_CALLED].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				fcnComparator.setColumn(COL_FCN_CALLED);
				tableFunctions.setSortColumn(fcnsCol[COL_FCN_CALLED]);
				tableFunctions.setSortDirection(fcnComparator.direction);

				if (callGraphData != null && callGraphData.size() > 1) {
					Collections.sort(callGraphData, fcnComparator);
				}
				loadFcnData();
			}
		});

		fcnsCol[COL_VALUE] = new TableColumn(tableFunctions, SWT.RIGHT);

		// Header text follows the combo, which already holds its first entry because select(0) ran
		// above.
		fcnsCol[COL_VALUE].setText(tableValueCombo.getText());
		fcnsCol[COL_VALUE]
				.setToolTipText("This displays the value selected in the drop down box."
						+ "\nClick to sort up/down");


		fcnsCol[COL_VALUE].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// The combo label picks the comparator key; a label not in this chain leaves the
				// previous key in place.
				if (tableValueCombo.getText().equals("Total Cycles")) {
					fcnComparator.setColumn(COL_FCN_TOTAL_CYCLES);
				} else if (tableValueCombo.getText().equals("Self Cycles")) {
					fcnComparator.setColumn(COL_FCN_SELF_CYCLES);
				} else if (tableValueCombo.getText().equals("Callee Cycles")) {
					fcnComparator.setColumn(COL_FCN_CALLEE_CYCLES);
				} else if (tableValueCombo.getText().equals("Bus Reads")) {
					fcnComparator.setColumn(COL_FCN_BUS_READS);
				} else if (tableValueCombo.getText().equals("Bus Writes")) {
					fcnComparator.setColumn(COL_FCN_BUS_WRITES);
				} else if (tableValueCombo.getText().equals("Min Self Cycles")) {
					fcnComparator.setColumn(COL_FCN_MIN_SELF_CYCLES);
				} else if (tableValueCombo.getText().equals("Max Self Cycles")) {
					fcnComparator.setColumn(COL_FCN_MAX_SELF_CYCLES);
				} else if (tableValueCombo.getText().equals("Avg Self Cycles")) {
					fcnComparator.setColumn(COL_FCN_AVG_SELF_CYCLES);
				} else if (tableValueCombo.getText().equals("Min Callee Cycles")) {
					fcnComparator.setColumn(COL_FCN_MIN_CALLEE_CYCLES);
				} else if (tableValueCombo.getText().equals("Max Callee Cycles")) {
					fcnComparator.setColumn(COL_FCN_MAX_CALLEE_CYCLES);
				} else if (tableValueCombo.getText().equals("Avg Callee Cycles")) {
					fcnComparator.setColumn(COL_FCN_AVG_CALLEE_CYCLES);
				}

				tableFunctions.setSortColumn(fcnsCol[COL_VALUE]);
				tableFunctions.setSortDirection(fcnComparator.direction);

				if (callGraphData != null && callGraphData.size() > 1) {
					Collections.sort(callGraphData, fcnComparator);
				}
				loadFcnData();
			}
		});


		// The first arrow goes on the name column, ascending, matching the comparator's start
		// state.
		tableFunctions.setSortColumn(fcnsCol[COL_FCN_NAME]);
		tableFunctions.setSortDirection(fcnComparator.direction);

		// Redraw is turned off while the columns are packed so the table repaints once.
		tableFunctions.setRedraw(false);
		for (int i = 0; i < fcnsCol.length; i++) {
			fcnsCol[i].pack();
		}
		tableFunctions.setRedraw(true);

		tableCallers = new Table(chartSashForm, SWT.BORDER
				| SWT.FULL_SELECTION);
		tableCallers.setHeaderVisible(true);
		tableCallers.setLinesVisible(true);
		tableCallers.addMouseListener(new MouseListener() {
			public void mouseUp(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {
			}

			// Item data in this table is set from CallModel.getFunction in loadCallerData and cast
			// to CallGraphData here; a double-click on empty space finds no item and does nothing.
			public void mouseDoubleClick(MouseEvent event) {
				Point pt = new Point(event.x, event.y);
				TableItem item = tableCallers.getItem(pt);
				if (item != null) {
					Broadcast.getInstance().broadcastFunctionName(
							"event/functionname/fromcaller",
							((CallGraphData) item.getData()).getName());
				}
			}
		});

		callersCol = new TableColumn[2];
		callersCol[0] = new TableColumn(tableCallers, SWT.LEFT);
		callersCol[0].setText("Callers");
		callersCol[0].setToolTipText("Caller function name"
				+ "\nClick to sort up/down");
		callersCol[0].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Re-sorts and redraws the caller list last loaded; how the column change affects
				// direction is decided inside CallModelComparator.
				callComparator.setColumn(CallModelComparator.COL_CALL_NAME);
				tableCallers.setSortColumn(callersCol[0]);
				tableCallers.setSortDirection(callComparator.direction);

				loadCallerData(currentCallerModel);
			}
		});

		callersCol[1] = new TableColumn(tableCallers, SWT.RIGHT);
		callersCol[1].setText("Called");
		callersCol[1]
				.setToolTipText("Number of times caller called"
						+ "\nClick to sort up/down");
		callersCol[1].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				callComparator.setColumn(CallModelComparator.COL_CALL_CALLED);
				tableCallers.setSortColumn(callersCol[1]);
				tableCallers.setSortDirection(callComparator.direction);

				loadCallerData(currentCallerModel);
			}
		});

		tableCallers.setSortColumn(callersCol[0]);
		tableCallers.setSortDirection(callComparator.direction);

		tableCallers.setRedraw(false);
		for (int i = 0; i < callersCol.length; i++) {
			callersCol[i].pack();
		}
		tableCallers.setRedraw(true);

		tableCallees = new Table(chartSashForm, SWT.BORDER
				| SWT.FULL_SELECTION);
		tableCallees.setHeaderVisible(true);
		tableCallees.setLinesVisible(true);
		tableCallees.addMouseListener(new MouseListener() {
			public void mouseUp(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {
			}

			public void mouseDoubleClick(MouseEvent event) {
				Point pt = new Point(event.x, event.y);
				TableItem item = tableCallees.getItem(pt);
				if (item != null) {
					Broadcast.getInstance().broadcastFunctionName(
							"event/functionname/fromcallee",
							((CallGraphData) item.getData()).getName());
				}
			}
		});


		// Callees have a third, cycles column that the callers table lacks.
		calleesCol = new TableColumn[3];

		calleesCol[0] = new TableColumn(tableCallees, SWT.LEFT);
		calleesCol[0].setText("Callees");
		calleesCol[0].setToolTipText("Callee function name"
				+ "\nClick to sort up/down");
		calleesCol[0].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				callComparator.setColumn(CallModelComparator.COL_CALL_NAME);
				tableCallees.setSortColumn(calleesCol[0]);
				tableCallees.setSortDirection(callComparator.direction);

				loadCalleeData(currentCalleeModel);
			}
		});

		calleesCol[1] = new TableColumn(tableCallees, SWT.RIGHT);
		calleesCol[1].setText("Called");
		calleesCol[1]
				.setToolTipText("Number of times callee was called"
						+ "\nClick to sort up/down");
		calleesCol[1].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				callComparator.setColumn(CallModelComparator.COL_CALL_CALLED);
				tableCallees.setSortColumn(calleesCol[1]);
				tableCallees.setSortDirection(callComparator.direction);

				loadCalleeData(currentCalleeModel);
			}
		});

		calleesCol[2] = new TableColumn(tableCallees, SWT.RIGHT);
		calleesCol[2].setText("Cycles");
		calleesCol[2]
				.setToolTipText("Number of cycles spent in callee and its children"
						+ "\nClick to sort up/down");
		calleesCol[2].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				callComparator.setColumn(CallModelComparator.COL_CALL_CYCLES);
				tableCallees.setSortColumn(calleesCol[2]);
				tableCallees.setSortDirection(callComparator.direction);

				loadCalleeData(currentCalleeModel);
			}
		});

		tableCallees.setSortColumn(calleesCol[0]);
		tableCallees.setSortDirection(callComparator.direction);

		tableCallees.setRedraw(false);
		for (int i = 0; i < calleesCol.length; i++) {
			calleesCol[i].pack();
		}
		tableCallees.setRedraw(true);

		// The function table gets three fifths of the height and each lower table one fifth.
		chartSashForm.setWeights(new int[] { 3, 1, 1 });

	}

	public void createContextMenu() {
		// One menu is shared by all three tables, so a format chosen in any of them applies to the
		// view as a whole.
		Menu menu = new Menu(chartComposite);

		menuDecimalComma = new MenuItem(menu, SWT.RADIO);
		menuDecimalComma.setText("Decimal - commas");
		menuDecimalComma.setSelection(true);
		menuDecimalComma.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				updateValueFormat(Utils.FORMAT_DECIMAL_COMMA);
			}
		});

		menuDecimal = new MenuItem(menu, SWT.RADIO);
		menuDecimal.setText("Decimal - no commas");
		menuDecimal.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				updateValueFormat(Utils.FORMAT_DECIMAL);
			}
		});

		menuHexadecimal = new MenuItem(menu, SWT.RADIO);
		menuHexadecimal.setText("Hexadecimal");
		menuHexadecimal.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				updateValueFormat(Utils.FORMAT_HEX);
			}
		});

		tableFunctions.setMenu(menu);
		tableCallers.setMenu(menu);
		tableCallees.setMenu(menu);

	}

	/**
	 * Does nothing when the index is unchanged; otherwise empties all three tables and refills
	 * only the function table, so callers and callees stay empty until a row is selected.
	 */
	public void changeData(int comboSelectedIndex) {
		if (comboSelectedIndex != dataSelection) {
			dataSelection = comboSelectedIndex;

			tableFunctions.removeAll();
			tableCallers.removeAll();
			tableCallees.removeAll();

			queryData();
		}
	}

	/**
	 * All radio items are cleared and the matching one set; a format other than these three leaves
	 * none selected.
	 */
	public void updateValueFormat(int newValueFormat) {
		if (newValueFormat != valueFormat) {
			valueFormat = newValueFormat;

			menuDecimalComma.setSelection(false);
			menuDecimal.setSelection(false);
			menuHexadecimal.setSelection(false);

			if (valueFormat == Utils.FORMAT_DECIMAL_COMMA) {
				menuDecimalComma.setSelection(true);
			} else if (valueFormat == Utils.FORMAT_DECIMAL) {
				menuDecimal.setSelection(true);
			} else if (valueFormat == Utils.FORMAT_HEX) {
				menuHexadecimal.setSelection(true);
			}

			// Only the function table is rebuilt; caller and callee rows keep the old format until
			// they are next loaded.
			loadFcnData();
		}
	}


	/**
	 * Clears and rebuilds every row from callGraphData, so filter, sort and format changes all end
	 * here.
	 */
	private void loadFcnData() {
		tableFunctions.setRedraw(false);
		tableFunctions.removeAll();
		// The early return must turn redraw back on, or the emptied table would stop repainting.
		if (callGraphData == null) {
			tableFunctions.setRedraw(true);
			return;
		}
		for (CallGraphData info : callGraphData) {
			boolean draw = true;
			// An empty search shows every row; otherwise a row is kept when its name contains the
			// text, ignoring case, so "mem" matches "Memcpy".
			if (!txtSearch.getText().isEmpty()) {
				if (info.getName().toLowerCase()
						.contains(txtSearch.getText().toLowerCase())) {
					draw = true;
				} else {
					draw = false;
				}
			}

			if (draw) {
				TableItem ti = new TableItem(tableFunctions, SWT.NONE);
				int col = 0;
				// Functions with zero self cycles are drawn grey.
				if (info.getSelfCycles() == 0)
					ti.setForeground(SWTResourceManager
							.getColor(SWT.COLOR_GRAY));

				ti.setData(info);
				ti.setText(col++, info.getName());
				// Addresses are always hex, whatever valueFormat is; only counts and measures
				// follow the context menu.
				ti.setText(col++, Utils.formatValue(info.getStartAddr(), Utils.FORMAT_HEX));
				ti.setText(col++, Utils.formatValue(info.getEndAddr(), Utils.FORMAT_HEX));
				ti.setText(col++, Utils.formatValue(info.getCallCount(),
						valueFormat));

				// Each combo label matches exactly one of these checks, so col reaches 4 and fills
				// the value column once.
				if (tableValueCombo.getText().equals("Total Cycles")) {
					// The same self-plus-child sum the comparator uses, so the sort and the shown
					// value agree.
					ti.setText(col++, Utils.formatValue(
							info.getSelfCycles() + info.getChildCycles(),
							valueFormat));
				}
				if (tableValueCombo.getText().equals("Self Cycles")) {
					ti.setText(
							col++,
							Utils.formatValue(info.getSelfCycles(),
									valueFormat));
				}
				if (tableValueCombo.getText().equals("Callee Cycles")) {
					ti.setText(
							col++,
							Utils.formatValue(info.getChildCycles(),
									valueFormat));
				}
				if (tableValueCombo.getText().equals("Bus Reads")) {
					ti.setText(col++, Utils.formatValue(info.getBusReads(),
							valueFormat));
				}
				if (tableValueCombo.getText().equals("Bus Writes")) {
					ti.setText(col++, Utils.formatValue(info.getBusWrites(),
							valueFormat));
				}
				if (tableValueCombo.getText().equals("Min Self Cycles")) {
					ti.setText(
							col++,
							Utils.formatValue(info.getMinSelfCycles(),
									valueFormat));
				}
				if (tableValueCombo.getText().equals("Max Self Cycles")) {
					ti.setText(
							col++,
							Utils.formatValue(info.getMaxSelfCycles(),
									valueFormat));
				}
				if (tableValueCombo.getText().equals("Avg Self Cycles")) {
					ti.setText(
							col++,
							Utils.formatValue(info.getAvgSelfCycles(),
									valueFormat));
				}
				if (tableValueCombo.getText().equals("Min Callee Cycles")) {
					ti.setText(
							col++,
							Utils.formatValue(info.getMinChildCycles(),
									valueFormat));
				}
				if (tableValueCombo.getText().equals("Max Callee Cycles")) {
					ti.setText(
							col++,
							Utils.formatValue(info.getMaxChildCycles(),
									valueFormat));
				}
				if (tableValueCombo.getText().equals("Avg Callee Cycles")) {
					ti.setText(
							col++,
							Utils.formatValue(info.getAvgChildCycles(),
									valueFormat));
				}
			}
		}

		// Resizing happens after the rows are added and before redraw is turned back on, so the
		// new widths appear in the same repaint.
		if (adjustColumnWidths == true) {
			adjustColumnWidths();

			adjustColumnWidths = false;
		}


		tableFunctions.setRedraw(true);
	}

	/**
	 * Sizes each column as the wider of its header plus room for the sort arrow and its widest
	 * expected value plus cell padding, measured in the function table's font.
	 */
	void adjustColumnWidths() {

		int sortIndicatorWidth = 42;
		int cellWidth = 12;
		GC gc = new GC(PlatformUI.getWorkbench().getDisplay());
		gc.setFont(tableFunctions.getFont());

		// For a header of 50 pixels and a widest name of 300, width starts at 92, the value needs
		// 312 and the cap gives 250; a name narrower than the header leaves 92.
		int width = gc.stringExtent("Function").x + sortIndicatorWidth;
		int val_width = gc.stringExtent(max_fcn_name).x + cellWidth;
		if (val_width > width) {
			width = (val_width < 250) ? val_width : 250;
		}

		fcnsCol[COL_FCN_NAME].setWidth(width);
		// The name columns of all three tables get one width so names line up across the sash.
		callersCol[0].setWidth(width);
		calleesCol[0].setWidth(width);

		width = gc.stringExtent("Start Addr").x + sortIndicatorWidth;
		// Address widths are measured on a fixed ten-character sample rather than on real
		// addresses.
		val_width = gc.stringExtent("0x12345678").x + cellWidth;
		if (val_width > width)
			width = val_width;
		fcnsCol[COL_FCN_START_ADDR].setWidth(width);

		width = gc.stringExtent("End Addr").x + sortIndicatorWidth;
		val_width = gc.stringExtent("0x12345678").x + cellWidth;
		if (val_width > width)
			width = val_width;
		fcnsCol[COL_FCN_END_ADDR].setWidth(width);

		width = gc.stringExtent("Called").x + sortIndicatorWidth;
		// Counts are measured in comma format whatever valueFormat is, so widths do not change
		// with the menu.
		val_width = gc.stringExtent(Utils.formatValue(max_called, Utils.FORMAT_DECIMAL_COMMA)).x
				+ cellWidth;
		if (val_width > width)
			width = val_width;
		fcnsCol[COL_FCN_CALLED].setWidth(width);
		callersCol[1].setWidth(width);
		calleesCol[1].setWidth(width);

		width = gc.stringExtent("Total Cycles").x + sortIndicatorWidth;
		val_width = gc.stringExtent(Utils.formatValue(max_self_cycles
				+ max_child_cycles, Utils.FORMAT_DECIMAL_COMMA)).x
				+ cellWidth;
		if (val_width > width)
			width = val_width;
		// fcnsCol[COL_FCN_TOTAL_CYCLES] is the shared value column, so it is sized for totals
		// whatever measure is shown.
		fcnsCol[COL_FCN_TOTAL_CYCLES].setWidth(width);
		calleesCol[2].setWidth(width);

		width = gc.stringExtent("Self Cycles").x + sortIndicatorWidth;
		val_width = gc.stringExtent(Utils.formatValue(max_self_cycles, Utils.FORMAT_DECIMAL_COMMA)).x
				+ cellWidth;
		if (val_width > width)
			width = val_width;

		fcnsCol[COL_FCN_SELF_CYCLES].setWidth(width);

		width = gc.stringExtent("Callee Cycles").x + sortIndicatorWidth;
		val_width = gc.stringExtent(Utils.formatValue(max_child_cycles, Utils.FORMAT_DECIMAL_COMMA)).x
				+ cellWidth;
		if (val_width > width)
			width = val_width;

		fcnsCol[COL_FCN_CALLEE_CYCLES].setWidth(width);
	}

	/**
	 * Remembers the list for header re-sorts, sorts it in place with the shared call comparator,
	 * then fills one row per call; a null list just clears the table.
	 */
	private void loadCallerData(ArrayList<CallModel> list) {
		currentCallerModel = list;
		tableCallers.setRedraw(false);
		tableCallers.removeAll();

		if (list == null) {
			tableCallers.setRedraw(true);
			return;
		}

		if (list.size() > 1) {
			Collections.sort(list, callComparator);
		}

		for (CallModel info : list) {
			TableItem ti = new TableItem(tableCallers, SWT.NONE);
			int col = 0;
			ti.setText(col++, info.getFunction().getName());
			ti.setText(col++,
					Utils.formatValue(info.getCount(), valueFormat));
			// Row data is the calling function, which the double-click handler reads back for its
			// name.
			ti.setData(info.getFunction());
		}
		tableCallers.setRedraw(true);
	}

	/**
	 * Works like loadCallerData, with a third cycles column formatted in the current value format.
	 */
	private void loadCalleeData(ArrayList<CallModel> callees) {
		currentCalleeModel = callees;
		tableCallees.setRedraw(false);
		tableCallees.removeAll();

		if (callees == null) {
			tableCallees.setRedraw(true);
			return;
		}

		if (callees.size() > 1) {
			Collections.sort(callees, callComparator);
		}

		for (CallModel info : callees) {
			TableItem ti = new TableItem(tableCallees, SWT.NONE);
			int col = 0;
			ti.setText(col++, info.getFunction().getName());
			ti.setText(col++,
					Utils.formatValue(info.getCount(), valueFormat));
			ti.setText(col++,
					Utils.formatValue(info.getCycles(), valueFormat));
			ti.setData(info.getFunction());
		}

		tableCallees.setRedraw(true);
	}

	/**
	 * Reloads the function table from the model already held; nothing new is fetched.
	 */
	private void queryData() {
		loadFcnData();
	}

	private Display getDisplay() {
		return PlatformUI.getWorkbench().getDisplay();
	}

	/**
	 * The given colour is kept in bgColor but applied only while the filter factory reports a
	 * filter in use; otherwise all three tables turn white.
	 */
	public void setBgColor(Color newBgColor) {
		bgColor = newBgColor;
		if (FilterFactory.getInstance().isUseFilter()) {
			tableCallers.setBackground(bgColor);
			tableCallees.setBackground(bgColor);
			tableFunctions.setBackground(bgColor);
		}
		else {
			tableCallers.setBackground(getDisplay().getSystemColor(
					SWT.COLOR_WHITE));
			tableCallees.setBackground(getDisplay().getSystemColor(
					SWT.COLOR_WHITE));
			tableFunctions.setBackground(getDisplay().getSystemColor(
					SWT.COLOR_WHITE));
		}
	}

	public void setFilter(Filter filter) {
	}

	public void setFocus() {

	}

	/**
	 * Runs after a new model is stored: shows the chart area and sorts by total cycles with a
	 * reversed direction. From the start state Name ascending, setColumn keeps UP and
	 * reverseDirection makes it DOWN, so the first load lists the largest totals first.
	 */
	public void loadData() {
		chartComposite.setVisible(true);
		fcnComparator.setColumn(COL_FCN_TOTAL_CYCLES);
		tableFunctions.setSortColumn(fcnsCol[COL_FCN_TOTAL_CYCLES]);
		fcnComparator.reverseDirection();
		tableFunctions.setSortDirection(fcnComparator.direction);
		// size() is called here with no null check, so callGraphData must already hold a list.
		if (callGraphData.size() > 1) {
			Collections.sort(callGraphData, fcnComparator);
		}
		loadFcnData();


	}

	/**
	 * Search field created in createContents and read on every loadFcnData.
	 */
	private Text txtSearch;

}

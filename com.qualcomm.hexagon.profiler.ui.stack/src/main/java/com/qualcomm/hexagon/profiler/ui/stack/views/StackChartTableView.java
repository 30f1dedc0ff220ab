package com.qualcomm.hexagon.profiler.ui.stack.views;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.dialog.FilterViewAction;
import com.qualcomm.hexagon.profiler.core.export.TableExporter;
import com.qualcomm.hexagon.profiler.core.filter.FilterFactory;
import com.qualcomm.hexagon.profiler.core.model.SWThreadModel;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.commands.QuerySwThreadStackSummaryCommand;
import com.qualcomm.hexagon.profiler.ui.stack.ThreadStackComparator;
import com.qualcomm.hexagon.profiler.ui.stack.ThreadStackInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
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

public class StackChartTableView extends ViewPart {

	/**
	 * Unregisters the handler that createPartControl registered, so model events stop reaching
	 * this view's widgets once the part closes.
	 */
	@Override
	public void dispose() {
		service.unregister();
		super.dispose();
	}

	
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.stack.views.StackChartTableView";

	private Table table;

	/**
	 * Thread models from the last ready event, used only to map thread numbers to names; null
	 * until the first event and again after a reset.
	 */
	private ArrayList<SWThreadModel> threadInfo;
	private ServiceRegistration<EventHandler> service;
	/**
	 * One comparator for the view's lifetime, so the chosen column and direction persist across
	 * reloads and searches.
	 */
	private ThreadStackComparator comparator = new ThreadStackComparator();
	/**
	 * Parsed rows from the latest query response; kept unfiltered and sorted in place on every
	 * table rebuild.
	 */
	private ArrayList<ThreadStackInfo> threadStackInfo = null;
	/**
	 * Format for count-like columns; address columns always use FORMAT_HEX and the percent column
	 * uses FORMAT_DECIMAL.
	 */
	private int valueFormat = Utils.FORMAT_DECIMAL_COMMA;
	private Text textSearch;
	private Button btnResetSearch;
	private FilterViewAction filterAction;

	/**
	 * Create contents of the view part.
	 * 
	 * @param parent
	 */
	@Override
	public void createPartControl(Composite parent) {
		
		
		final Composite container = new Composite(parent, SWT.NONE);

		// The handler captures parent so it can reach its Display for syncExec.
		registerOSGiEvents(parent);
		container.setLayout(new GridLayout(1, false));
		
		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, true, false, 1, 1));
		
		Label lblSearch = new Label(composite, SWT.NONE);
		lblSearch.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblSearch.setText("Search: ");
		
		textSearch = new Text(composite, SWT.BORDER);
		textSearch.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Re-filters on every keystroke; the reset button is enabled only while there is
				// search text.
				btnResetSearch.setEnabled(!textSearch.getText().isEmpty());
				loadDataToTable();
			}
		});
		GridData gd_textSearch = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_textSearch.widthHint = 205;
		textSearch.setLayoutData(gd_textSearch);
		
		btnResetSearch = new Button(composite, SWT.NONE);
		btnResetSearch.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// setText("") also fires the modify listener above, which reloads the table too.
				textSearch.setText("");
				btnResetSearch.setEnabled(false);
				loadDataToTable();
			}
		});
		btnResetSearch.setText("Reset Search");

		// The order in which columns are created fixes the cell order written by the col++
		// sequence in loadDataToTable, so the two must change together.
		table = new Table(container, SWT.BORDER | SWT.FULL_SELECTION);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		TableColumn tblclmnThreadNum = new TableColumn(table, SWT.RIGHT);
		tblclmnThreadNum.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// setColumn reverses the direction when this header was also the last one clicked;
				// the header arrow is then synced from the comparator and the rows rebuilt. Every
				// header below follows the same three steps.
				comparator.setColumn(ThreadStackComparator.COL_THREAD_NUM);
				table.setSortColumn(tblclmnThreadNum);
				table.setSortDirection(comparator.getDirection());
				loadDataToTable();
				
				
			}
		});
		tblclmnThreadNum.setWidth(100);
		tblclmnThreadNum.setText("Thread Num");

		TableColumn tblclmnName = new TableColumn(table, SWT.LEFT);
		tblclmnName.setWidth(100);
		tblclmnName.setText("Name");
		tblclmnName.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				comparator.setColumn(ThreadStackComparator.COL_THREAD_NAME);
				table.setSortColumn(tblclmnName);
				table.setSortDirection(comparator.getDirection());
				loadDataToTable();
				
			}
		});

		TableColumn tblclmnCreateCycle = new TableColumn(table, SWT.RIGHT);
		tblclmnCreateCycle.setWidth(100);
		tblclmnCreateCycle.setText("Create Cycle");
		tblclmnCreateCycle.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				comparator.setColumn(ThreadStackComparator.COL_CREATE_CYCLE);
				table.setSortColumn(tblclmnCreateCycle);
				table.setSortDirection(comparator.getDirection());
				loadDataToTable();
				
				
			}
		});

		TableColumn tblclmnDestroyCycle = new TableColumn(table, SWT.RIGHT);
		tblclmnDestroyCycle.setWidth(100);
		tblclmnDestroyCycle.setText("Destroy Cycle");
		tblclmnDestroyCycle.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				comparator.setColumn(ThreadStackComparator.COL_DESTROY_CYCLE);
				table.setSortColumn(tblclmnDestroyCycle);
				table.setSortDirection(comparator.getDirection());
				loadDataToTable();
				
				
			}
		});

		TableColumn tblclmnStackAddress = new TableColumn(table, SWT.RIGHT);
		tblclmnStackAddress.setWidth(100);
		tblclmnStackAddress.setText("Stack Base");
		tblclmnStackAddress.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				comparator.setColumn(ThreadStackComparator.COL_STACK_START_ADDR);
				table.setSortColumn(tblclmnStackAddress);
				table.setSortDirection(comparator.getDirection());
				loadDataToTable();
				
				
			}
		});

		TableColumn tblclmnSize = new TableColumn(table, SWT.RIGHT);
		tblclmnSize.setWidth(100);
		tblclmnSize.setText("Size");
		tblclmnSize.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				comparator.setColumn(ThreadStackComparator.COL_STACK_SIZE);
				table.setSortColumn(tblclmnSize);
				table.setSortDirection(comparator.getDirection());
				loadDataToTable();
				
				
			}
		});

		TableColumn tblclmnMinStackAddress = new TableColumn(table, SWT.RIGHT);
		tblclmnMinStackAddress.setWidth(100);
		tblclmnMinStackAddress.setText("Min Stack Address");

		tblclmnMinStackAddress.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// Sort keys are independent of table position: this seventh column uses
				// COL_MIN_SP_ADDR (7), while the eighth, Max Stack Address, uses COL_MAX_SP_ADDR
				// (6).
				comparator.setColumn(ThreadStackComparator.COL_MIN_SP_ADDR);
				table.setSortColumn(tblclmnMinStackAddress);
				table.setSortDirection(comparator.getDirection());
				loadDataToTable();
			}
		});
		
		TableColumn tblclmnMaxStackAddress = new TableColumn(table, SWT.RIGHT);
		tblclmnMaxStackAddress.setWidth(100);
		tblclmnMaxStackAddress.setText("Max Stack Address");
		tblclmnMaxStackAddress.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				comparator.setColumn(ThreadStackComparator.COL_MAX_SP_ADDR);
				table.setSortColumn(tblclmnMaxStackAddress);
				table.setSortDirection(comparator.getDirection());
				loadDataToTable();
			}
		});

		
		TableColumn tblclmnMaxDepth = new TableColumn(table, SWT.RIGHT);
		tblclmnMaxDepth.setWidth(100);
		tblclmnMaxDepth.setText("Max Depth");
		tblclmnMaxDepth.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				comparator.setColumn(ThreadStackComparator.COL_STACK_DEPTH);
				table.setSortColumn(tblclmnMaxDepth);
				table.setSortDirection(comparator.getDirection());
				loadDataToTable();
			}
		});

		

		TableColumn tblclmnPercentUsed = new TableColumn(table, SWT.RIGHT);
		tblclmnPercentUsed.setWidth(100);
		tblclmnPercentUsed.setText("% Stack Used");
		tblclmnPercentUsed.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				comparator.setColumn(ThreadStackComparator.COL_STACK_PERCENT_USED);
				table.setSortColumn(tblclmnPercentUsed);
				table.setSortDirection(comparator.getDirection());
				loadDataToTable();
			}
		});

		createActions();
		initializeToolBar();
		initializeMenu();
		ProfilerDataFactory.getInstance().getThreadViewModel();
	}

	
	
	private void registerOSGiEvents(final Composite parent) {
		
		BundleContext ctx = FrameworkUtil.getBundle(
				StackChartTableView.class).getBundleContext();
		EventHandler handler = new EventHandler() {
			@Override
			public void handleEvent(final Event event) {

				// syncExec runs the body on the UI thread and blocks the delivering thread until
				// it finishes, since the body touches widgets and view state.
				parent.getDisplay().syncExec(new Runnable() {
					@Override
					public void run() {
						if (event.getTopic().equals("model/reset")) {
							resetView();
						} else if (event.getTopic().equals(
								"model/ready/threadviewtable")) {
							// DATA must be an ArrayList of SWThreadModel; the cast does not check
							// the element type.
							setThreadInfo((ArrayList<SWThreadModel>) event
									.getProperty("DATA"));
							loadData();
						}
					}
				});
			}
		};
		
		Dictionary<String, String> properties = new Hashtable<String, String>();
		properties.put(EventConstants.EVENT_TOPIC, "model/*");
		
				service = ctx.registerService(EventHandler.class, handler,
						properties);
	}

	/**
	 * With threadInfo cleared, loadData returns before querying, so no new response arrives until
	 * the next ready event.
	 */
	private void resetView() {
		setThreadInfo(null);
		loadData();
	}

	
	private synchronized void setThreadInfo(ArrayList<SWThreadModel> property) {
		threadInfo = property;	
	}
	
	public void loadData(){
		// No query is sent until a ready event has supplied the thread list.
		if (threadInfo == null) {
			return;
		}
	//get data from the model
	final QuerySwThreadStackSummaryCommand qrySwThreadStackSummaryCmd = new QuerySwThreadStackSummaryCommand(FilterFactory.getInstance().isUseFilter());
	qrySwThreadStackSummaryCmd.setResponseHandler(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getDisplay(),
					new Runnable() {
						@Override
						public void run() {
							// Called once we have data from the model;
							// we now can parse and populate.
							processQuerySwThreadStackSummaryData(qrySwThreadStackSummaryCmd.getResponseData());
						}
					});
	// Rows change only when the response Runnable above calls
	// processQuerySwThreadStackSummaryData.
	QueryFactory.getInstance().addCommand(qrySwThreadStackSummaryCmd);
	}
	
	
	public void processQuerySwThreadStackSummaryData(byte[] data) {

	int index;
	int length = 0;
	int numDataRecords;

	index = 0;
	// The first 4-byte int is the total response length, including itself, so it must equal
	// data.length.
	length =  Utils.readIntValue(data ,index);
	index = index + 4;

	if (length != data.length) {
		MessageBox msgbox = new MessageBox(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				SWT.ICON_ERROR | SWT.OK);
		msgbox.setText("Query SW Thread Stack Summary Error");
		msgbox.setMessage("Query response length error.");
		msgbox.open();
		return;
	}

	// get number of record samples
	numDataRecords = (length - 4) / (8 + 8 + (4 * 5));

	// Each record is 36 bytes: two 8-byte cycle counts, then five 4-byte ints. A length of 76
	// gives (76-4)/36 = 2 records and passes. A length of 80 also gives 2 records, but 4 + 72 is
	// not 80, so it is rejected.
	if ((4 + (numDataRecords * (8 + 8 + (4 * 5)))) != length) {
		MessageBox msgbox = new MessageBox(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				SWT.ICON_ERROR | SWT.OK);
		msgbox.setText("Query SW Thread Stack Summary Error");
		msgbox.setMessage("numDataRecords error.");
		msgbox.open();
		return;
	}
	// The new list replaces the old rows only after both checks pass, so a rejected response
	// leaves the previous rows displayed.
	threadStackInfo = new ArrayList<ThreadStackInfo>();
	if (numDataRecords > 0) {
		for (int i = 0; i < numDataRecords; i++) {
			ThreadStackInfo info = new ThreadStackInfo();
			// Fields are read in record order: create cycle, destroy cycle, thread number, start
			// address, size, min address, max address; index advances 36 bytes per record.
			info.setCreateCycle(Utils.readLongValue(data, index));
			index = index + 8;
			info.setDestroyCycle(Utils.readLongValue(data, index));
			index = index + 8;
			info.setThreadNum(Utils.readIntValue(data ,index));
			index = index + 4;
			info.setStartAddr(Utils.readIntValue(data ,index));
			index = index + 4;
			info.setSize(Utils.readIntValue(data ,index));
			index = index + 4;
			info.setMinAddr(Utils.readIntValue(data ,index));
			index = index + 4;
			info.setMaxAddr(Utils.readIntValue(data ,index));
			index = index + 4;
			// Names are resolved when the response is parsed, so a thread list that arrives later
			// does not rename these rows until the next response.
			info.setName(getSWThreadNameFromID(info.getThreadNum()));
			threadStackInfo.add(info);
		}
	}

	loadDataToTable();
}
	private void loadDataToTable(){
		// nothing to show until the first query response arrives
		if (threadStackInfo == null || table.isDisposed())
			return;
		// Redraw is suspended while every item is removed and recreated, then resumed at the end.
		table.setRedraw(false);
		table.removeAll();
		// The sort reorders threadStackInfo itself, so the list keeps the order of the last sort.
		if (threadStackInfo.size()>1)
			Collections.sort(threadStackInfo, comparator);
		for (ThreadStackInfo info : threadStackInfo) {
			boolean draw = true;
			// Case-insensitive substring match on the name; rows that are filtered out stay in
			// threadStackInfo and come back when the text changes.
			if (!textSearch.getText().isEmpty()) {
				if (!info.getName().toLowerCase().contains(textSearch.getText().toLowerCase())) {
					draw = false;
				}
			}
			if (draw) {
			final TableItem ti = new TableItem(table, SWT.NONE);
			int col = 0;
			
			 // Depth and size are rendered as plain decimal text and parsed back to float; a row
			 // turns red when the depth exceeds a nonzero allocated size, for example size 4096
			 // with depth 5000.
			 float usedSize = new Float(Utils.formatValue(info.getMinAddr() == 0 ? 0 : info.getStartAddr() - info.getMinAddr(), Utils.FORMAT_DECIMAL));
			 float allocSize = new Float(Utils.formatValue(info.getSize(), Utils.FORMAT_DECIMAL));
			 if (usedSize > allocSize & allocSize != 0) {
				ti.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
			}
			
				// check to see if it's a HW thread, if so showing "HW Thread-x"
				int threadNum = info.getThreadNum();
				// For threadNum 0x77777773 the mask matches and the low four bits give "HW
				// Thread-3"; other numbers are formatted with valueFormat.
				if ((threadNum & 0x77777770) == 0x77777770) {
					ti.setText(col++, "HW Thread-"+(threadNum & 0xf));
				} else {
					ti.setText(col++,
							Utils.formatValue(threadNum, valueFormat));
				}
			ti.setText(col++, info.getName());
			ti.setText(col++, Utils.formatValue(info.getCreateCycle(), valueFormat));
			ti.setText(col++, Utils.formatValue(info.getDestroyCycle(), valueFormat));
			ti.setText(col++, Utils.formatValue(info.getStartAddr(), Utils.FORMAT_HEX));
			int stackSize = info.getSize();
			ti.setText(col++, Utils.formatValue(stackSize, valueFormat));
			ti.setText(col++, Utils.formatValue(info.getMinAddr(), Utils.FORMAT_HEX));
			ti.setText(col++, Utils.formatValue(info.getMaxAddr(), Utils.FORMAT_HEX));
			// Same rule as the comparator's stackDepth, so the displayed depth matches the sort
			// key.
			int maxDepth = info.getMinAddr() == 0 ? 0 : info.getStartAddr() - info.getMinAddr();
			ti.setText(col++, Utils.formatValue(maxDepth, valueFormat));
			// The percentage is truncated: depth 1536 of size 4096 gives 37.5, shown as 37%; a
			// size of 0 shows 0%.
			ti.setText(col++, Utils.formatValue(stackSize == 0 ? 0 : (int)(((float)maxDepth/(float)stackSize)*100.0f), Utils.FORMAT_DECIMAL) + "%");
			}
		}
		table.setRedraw(true);
		
	}
	
	/**
	 * Scans the thread list for the first matching number and falls back to the number as decimal
	 * text when the list is null or has no match; the search filter then matches against that
	 * text.
	 */
	private String getSWThreadNameFromID(int threadNum){
		if (threadInfo == null) {
			return Integer.toString(threadNum);
		}
		for (SWThreadModel i : threadInfo) {
			if ((i.getThreadNum()) == (threadNum)) {
				return i.getName();
			}
		}
		return Integer.toString(threadNum) ;
	}

	/**
	 * Create the actions.
	 */
	private void createActions() {
		// The filter toolbar button is added in a disabled state.
		filterAction = new FilterViewAction();
		filterAction.setEnabled(false);
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
		toolbarManager.add(filterAction);
	}

	/**
	 * Initialize the menu.
	 */
	private void initializeMenu() {
		IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
		// export action
		Action export = new Action("Export Table", Action.AS_PUSH_BUTTON) {
			@Override
			public void run() {
				TableExporter.getInstance().exportTable(table);
			}
		}; 
		menuManager.add(export);
	}

	
	
	@Override
	public void setFocus() {
	}
}

/*
 * Shows the profiler's symbol map as a sortable table and narrows it either by a case-insensitive
 * name search or by an address range received over OSGi EventAdmin. createPartControl builds the
 * search bar, the reset button, the range label and seven columns, then loads the records from
 * QueryFactory and fills the table. Every change of filter or sort updates the shared fields
 * (searchText, the address bounds, comp, isUp) and then calls fillTable, which rebuilds all rows
 * from symbolList. The event handler is registered once the table exists and is withdrawn in
 * dispose. The view menu offers a table export.
 */
package com.qualcomm.hexagon.profiler.ui.quickviews.views;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.export.TableExporter;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.symbolmap.SymbolMapRecord;
import com.qualcomm.hexagon.profiler.core.symbolmap.SymbolMapRecordComparator;

import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

public class SymbolView extends ViewPart {
	public SymbolView() {
	}
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.quickviews.views.SymbolView";
	
	private Table symbolTable;
	/**
	 * A single comparator is used by fillTable; each column header changes its compare type and
	 * direction before refilling the table.
	 */
	private SymbolMapRecordComparator comp;
	/**
	 * Loaded once in createPartControl; fillTable sorts this list in place on every call and picks
	 * the rows to show from it.
	 */
	private Vector<SymbolMapRecord> symbolList;
	/**
	 * All columns share this one toggle, so a click on any header flips the direction left by the
	 * previous click, whichever column that was.
	 */
	private boolean isUp = false;
	private Text textSearch;
	/**
	 * A null value means there is no name filter. searchSymbol and the address event handler each
	 * switch off the other kind of filter when they set their own.
	 */
	private String searchText = null;
	private ServiceRegistration<EventHandler> selectionService;
	private Long searchStartAddress = null;
	private Long searchEndAddress = null;
	/**
	 * Bounds used by fillTable to highlight rows in yellow; both must be non-null for any row to
	 * be highlighted.
	 */
	private Long searchMouseStartAddress = null;
	private Long searchMouseEndAddress = null;
	private Label lblShowing;
	private Button btnResetSearch;

	
	@Override
	public void dispose() {
		// Stops further event deliveries, whose handler would otherwise call fillTable on a
		// disposed table; this assumes createPartControl has run.
		selectionService.unregister();
		super.dispose();
	}
	
	@Override
	public void createPartControl(final Composite parent) {
		// The comparator must exist before the first fillTable call near the end of this method.
		comp = new SymbolMapRecordComparator();	
		comp.setCompareType(0);
		
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		
		Composite composite = new Composite(container, SWT.NONE);
		GridData gd_composite = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
		gd_composite.widthHint = 491;
		composite.setLayoutData(gd_composite);
		composite.setLayout(new GridLayout(2, false));
		
		Composite symbolContainer = new Composite(composite, SWT.NONE);
		symbolContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		symbolContainer.setLayout(new GridLayout(2, false));
		
		Label lblSymbolName = new Label(symbolContainer, SWT.NONE);
		lblSymbolName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lblSymbolName.setText("Search");
		
		textSearch = new Text(symbolContainer, SWT.BORDER);
		textSearch.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textSearch.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Emptying the box drops only the name filter and then redraws; any address range
				// that is still set keeps filtering the rows.
				if (textSearch.getText().length() == 0) {
					btnResetSearch.setEnabled(false);
					searchText = null;
					fillTable();
				}
				else {
					btnResetSearch.setEnabled(true);
					// Non-empty text goes through searchSymbol, which replaces any address range
					// with the name filter, so every keystroke refilters the table.
					searchSymbol();
				}
			}
		});
		textSearch.setBounds(0, 0, 76, 21);
		
		Composite resetContainer = new Composite(composite, SWT.NONE);
		resetContainer.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
		resetContainer.setLayout(new RowLayout(SWT.HORIZONTAL));
		
		btnResetSearch = new Button(resetContainer, SWT.NONE);
		btnResetSearch.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// setText fires the modify listener, which refills the table once while the old
				// address range is still set; the address fields are cleared afterwards and
				// fillTable runs again to give the unfiltered result.
				textSearch.setText("");
				btnResetSearch.setEnabled(false);
				lblShowing.setVisible(false);
				searchText = null;
				searchStartAddress = null;
				searchEndAddress = null;

				fillTable();
			}
		});
		btnResetSearch.setText("Reset Search");
		
		lblShowing = new Label(container, SWT.NONE);
		lblShowing.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		// This is placeholder text only; the label stays hidden until an address event sets the
		// real range.
		lblShowing.setText("Showing 0xfffffffff to 0xffffffff");
		lblShowing.setVisible(false);
		
		symbolTable = new Table(container, SWT.BORDER | SWT.FULL_SELECTION);
		symbolTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		symbolTable.setHeaderVisible(true);
		symbolTable.setLinesVisible(true);
		
		TableColumn tblclmnSymbolName = new TableColumn(symbolTable, SWT.NONE);
		tblclmnSymbolName.setWidth(100);
		tblclmnSymbolName.setText("Symbol Name");
		tblclmnSymbolName.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Every header listener follows the same steps: flip isUp, set the comparator's
				// compare type and direction, mark this header as the sort column with its arrow,
				// then rebuild the rows.
				isUp = !isUp;
				comp.setCompareType(2);
				comp.setSortDirection(isUp? SWT.DOWN : SWT.UP);
				symbolTable.setSortColumn(tblclmnSymbolName);
				symbolTable.setSortDirection(isUp ? SWT.DOWN : SWT.UP);
				fillTable();
			}
		});
		
		final TableColumn tblclmnAddress = new TableColumn(symbolTable, SWT.NONE);
		tblclmnAddress.setWidth(100);
		tblclmnAddress.setText("Start Address");
		tblclmnAddress.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				isUp = !isUp;
				comp.setCompareType(0);
				comp.setSortDirection(isUp? SWT.UP : SWT.DOWN);
				symbolTable.setSortColumn(tblclmnAddress);
				symbolTable.setSortDirection(isUp ? SWT.UP : SWT.DOWN);
				fillTable();
			}
		});		
		// Start Address is marked as the initial sort column; because isUp starts false, the arrow
		// starts as SWT.DOWN.
		symbolTable.setSortColumn(tblclmnAddress);
		symbolTable.setSortDirection(isUp ? SWT.UP : SWT.DOWN);

		
		TableColumn tblclmnEndAddress = new TableColumn(symbolTable, SWT.NONE);
		tblclmnEndAddress.setWidth(100);
		tblclmnEndAddress.setText("End Address");
		tblclmnEndAddress.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				isUp = !isUp;
				comp.setCompareType(1);
				comp.setSortDirection(isUp? SWT.UP : SWT.DOWN);
				symbolTable.setSortColumn(tblclmnEndAddress);
				symbolTable.setSortDirection(isUp ? SWT.UP : SWT.DOWN);
				fillTable();
			}
		});		
		symbolTable.setSortColumn(tblclmnAddress);
		symbolTable.setSortDirection(isUp ? SWT.UP : SWT.DOWN);

		TableColumn tblclmnSize = new TableColumn(symbolTable, SWT.NONE);
		tblclmnSize.setWidth(100);
		tblclmnSize.setText("Size");
		tblclmnSize.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				isUp = !isUp;
				comp.setCompareType(5);
				comp.setSortDirection(isUp? SWT.UP : SWT.DOWN);
				symbolTable.setSortColumn(tblclmnSize);
				symbolTable.setSortDirection(isUp ? SWT.UP : SWT.DOWN);
				fillTable();
			}
		});		
		

		TableColumn tblclmnType = new TableColumn(symbolTable, SWT.NONE);
		tblclmnType.setWidth(100);
		tblclmnType.setText("Type");
		tblclmnType.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				isUp = !isUp;
				comp.setCompareType(3);
				comp.setSortDirection(isUp? SWT.UP : SWT.DOWN);
				symbolTable.setSortColumn(tblclmnType);
				symbolTable.setSortDirection(isUp ? SWT.UP : SWT.DOWN);
				fillTable();
			}
		});
		
		TableColumn tblclmnScope = new TableColumn(symbolTable, SWT.NONE);
		tblclmnScope.setWidth(100);
		tblclmnScope.setText("Scope");
		tblclmnScope.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				isUp = !isUp;
				comp.setCompareType(6);
				comp.setSortDirection(isUp? SWT.UP : SWT.DOWN);
				symbolTable.setSortColumn(tblclmnScope);
				symbolTable.setSortDirection(isUp ? SWT.UP : SWT.DOWN);
				fillTable();
			}
		});		

		TableColumn tblclmnFilePath = new TableColumn(symbolTable, SWT.NONE);
		tblclmnFilePath.setWidth(100);
		tblclmnFilePath.setText("File Path");
		tblclmnFilePath.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				isUp = !isUp;
				comp.setCompareType(4);
				comp.setSortDirection(isUp? SWT.UP : SWT.DOWN);
				symbolTable.setSortColumn(tblclmnFilePath);
				symbolTable.setSortDirection(isUp ? SWT.UP : SWT.DOWN);
				fillTable();
			}
		});
		// Must be loaded before fillTable, which sorts this list and iterates over it.
		symbolList = QueryFactory.getInstance().getSymbolMapArray();

		fillTable();
		
		// Registered after the table and the range label exist, because the handler touches both.
		registerSelectOSGiEvents(parent);
		
		createActions();
		initializeToolBar();
		initializeMenu();
	}
	
	private void registerSelectOSGiEvents(final Composite parent) {
		BundleContext ctx = FrameworkUtil.getBundle(SymbolView.class).getBundleContext();
		
		EventHandler handler = new EventHandler() {

			@Override
			public void handleEvent(final Event event) {
				// EventAdmin may deliver on a non-UI thread; syncExec moves the update onto the
				// SWT thread and waits for it to finish.
				parent.getDisplay().syncExec(new Runnable() {
					@Override
					public void run() {
						// Accepts any topic containing event/address except the exact topic
						// event/address/symboltable.
						if (event.getTopic().contains("event/address") && (!event.getTopic().equals("event/address/symboltable"))) {
							searchStartAddress = (Long)event.getProperty("START");
							searchEndAddress = (Long)event.getProperty("END");
							// An incoming address range replaces the name filter, although the
							// search box keeps its text.
							searchText = null;
							lblShowing.setText("Showing addresses from " + Utils.formatValue(searchStartAddress, Utils.FORMAT_HEX, 8) + " to " + Utils.formatValue(searchEndAddress, Utils.FORMAT_HEX, 8));
							lblShowing.setVisible(true);

							fillTable();
						}				
					}
				});

			}
		};

		Dictionary<String, String> properties = new Hashtable<String, String>();
		// Subscribes to every topic under event/; the topic test inside the handler does the
		// narrowing.
		properties.put(EventConstants.EVENT_TOPIC, "event/*");
		
		selectionService = ctx.registerService(EventHandler.class, handler, properties);

	}

	
	private void searchSymbol() {
		// Empty text does nothing here; the modify listener handles that case itself.
		if (textSearch.getText().length() > 0) {
			searchStartAddress = null;
			searchEndAddress = null;
			lblShowing.setVisible(false);
			btnResetSearch.setEnabled(true);
			searchText = textSearch.getText();
			fillTable();
		} 
	}
	
	public void fillTable() {
		
		// Repaints are suspended while every row is rebuilt and are turned back on at the end of
		// the method.
		symbolTable.setRedraw(false);

		// Each existing item is disposed, so the table is rebuilt from scratch rather than edited
		// in place.
		TableItem[] tableArray = symbolTable.getItems();
		if ((tableArray != null) && (tableArray.length > 0)) {
			for (int i = 0; i < tableArray.length; i++) {
				tableArray[i].dispose();
			}
		}
		symbolTable.clearAll();

		// The whole list is sorted before filtering, so the rows that are kept come out in
		// comparator order.
		Collections.sort(symbolList, comp);

		for (SymbolMapRecord record : symbolList) {
			boolean draw = false;
			boolean selected = false;
			
			// With no name filter and no address filter every record is drawn; otherwise a record
			// is drawn when any active filter matches it.
			if ((searchText == null) && (searchStartAddress == null) && (searchEndAddress == null))  {
				draw = true;
			}
			
			// The match is a case-insensitive substring test; for example, the search text init
			// keeps a symbol named Sys_Init_Task.
			if ((searchText != null) && record.getSymbol().toLowerCase().contains(searchText.toLowerCase())) {
				draw = true;
			} 
			
			if ((searchStartAddress != null) && (searchEndAddress != null)) {
				// With a range of 0x1000 to 0x2000, a record from 0x0F00 to 0x1100 passes, because
				// its end is at least 0x1000 and its start is at most 0x2000. A record from 0x3000
				// to 0x3100 fails, because neither of its addresses is at most 0x2000.
				if (((record.getAddr() >= searchStartAddress) || (record.getEndAddr() >= searchStartAddress)) &&
					((record.getAddr() <= searchEndAddress) || (record.getEndAddr() <= searchEndAddress))) {
					draw = true;
				}
			}
			
			if ((searchMouseStartAddress != null) && (searchMouseEndAddress != null)) {
				if (((record.getAddr() >= searchMouseStartAddress) || (record.getEndAddr() >= searchMouseStartAddress)) &&
					((record.getAddr() <= searchMouseEndAddress) || (record.getEndAddr() <= searchMouseEndAddress))) {
					selected = true;
				}
			}
			
			if (draw) {
				TableItem ti = new TableItem(symbolTable, SWT.NONE);
				ti.setText(0, record.getSymbol());
				ti.setText(1, Utils.formatValue(record.getAddr(), Utils.FORMAT_HEX, 8));
				ti.setText(2, Utils.formatValue(record.getEndAddr(), Utils.FORMAT_HEX, 8));
				ti.setText(3, Utils.formatValue(record.getSize(), Utils.FORMAT_DECIMAL));
				// Records whose start equals their end get grey end-address and size cells.
				if (record.getAddr() == record.getEndAddr()) {
					ti.setForeground(2, Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
					ti.setForeground(3, Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
				}
				
				ti.setText(4, record.getTypeLong());
				ti.setText(5, record.getTypeScope());
				ti.setText(6, record.getFileLocation());	
				
				if (selected) {
					// The highlight only decorates rows that the filters have already kept; it
					// never adds a row.
					ti.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW));
				}
			}
		}
		
		TableColumn[] tc = symbolTable.getColumns();
		// Packing each column after all rows are in place sizes it to the new content.
		for(int i=0; i<tc.length;i++){
			tc[i].pack();
		}
		symbolTable.setRedraw(true);
	}

	/**
	 * Create the actions.
	 */
	private void createActions() {
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		@SuppressWarnings("unused")
		IToolBarManager toolbarManager = getViewSite().getActionBars()
				.getToolBarManager();
	}

	/**
	 * Initialize the menu.
	 */
	private void initializeMenu() {
		IMenuManager menuManager = getViewSite().getActionBars()
				.getMenuManager();
		
		Action export = new Action("Export Table", IAction.AS_PUSH_BUTTON) {
			@Override
			public void run() {
				// Passes the live table widget, whose rows at that moment reflect the current
				// filter and sort order.
				TableExporter.getInstance().exportTable(symbolTable);
			}
		};
		// The export action appears in the view's drop-down menu; the toolbar is left empty.
		menuManager.add(export);
	}

	@Override
	public void setFocus() {
	}
}

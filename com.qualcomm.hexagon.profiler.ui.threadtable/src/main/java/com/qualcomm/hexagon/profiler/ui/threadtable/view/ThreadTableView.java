package com.qualcomm.hexagon.profiler.ui.threadtable.view;

import static com.qualcomm.hexagon.profiler.ui.threadtable.ThreadConstants.*;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.export.TableExporter;
import com.qualcomm.hexagon.profiler.core.model.SWThreadModel;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.ui.threadtable.ThreadComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

public class ThreadTableView extends ViewPart
{
    public static final String ID = "com.qualcomm.hexagon.profiler.ui.threadtable.view.ThreadTableView";

    private Table table;
    /**
     * Indexed by ThreadConstants values; slots for hardware-thread columns at or beyond
     * Utils.NUM_ACTUAL_HW_THREADS are never created and stay null, which is why the packing and
     * width code check for null.
     */
    private TableColumn[] col = null;
    /**
     * Stays true until the first load with data sizes the columns; later loads keep whatever
     * widths the columns have.
     */
    private boolean adjustColumnWidths = true;
    /**
     * Applies only to cell text; adjustColumnWidths always measures with FORMAT_DECIMAL_COMMA.
     */
    private int valueFormat = Utils.FORMAT_DECIMAL_COMMA;
    private ThreadComparator comparator = new ThreadComparator();
    /**
     * The list delivered by the latest ready event, kept as is and sorted in place by loadData;
     * null means no data, as after a reset.
     */
    private ArrayList<SWThreadModel> threadInfo;
    /**
     * Kept so that dispose can unregister the handler.
     */
    private ServiceRegistration<EventHandler> service;

    @Override
    public void createPartControl(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new FillLayout(SWT.HORIZONTAL));

        table = new Table(container, SWT.FULL_SELECTION | SWT.BORDER);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        createTableColumns();
        registerOSGiEvents(parent);
        // The returned model is discarded; the table fills only when the ready event arrives at
        // the handler registered just above.
        ProfilerDataFactory.getInstance().getThreadViewModel();
        createActions();
        initializeToolBar();
        initializeMenu();
    }

    @Override
    public void dispose()
    {
        // Unregistering first stops the handler from reaching the parent composite's display while
        // super.dispose tears the part down.
        this.service.unregister();
        super.dispose();
    }

    private void registerOSGiEvents(final Composite parent)
    {
        final BundleContext ctx = FrameworkUtil.getBundle(ThreadTableView.class).getBundleContext();
        EventHandler handler = new EventHandler()
        {
            @Override
            public void handleEvent(final Event event)
            {

                // SWT widgets may only be touched on the UI thread; syncExec runs the update there
                // and blocks the event-delivering thread until it finishes.
                parent.getDisplay().syncExec(new Runnable() {
                    @Override
                    public void run() {
                        // Any other topic under "model/" that matches neither string is ignored.
                        if (event.getTopic().equals("model/reset"))
                        {
                            ThreadTableView.this.resetView();
                        }
                        else
                        {
                            if (event.getTopic().equals("model/ready/threadviewtable"))
                            {
                                // The DATA property is cast unchecked; if it is missing, the null
                                // that results empties the table just as a reset does.
                                ThreadTableView.this.setThreadInfo((ArrayList<SWThreadModel>) event.getProperty("DATA"));
                                ThreadTableView.this.loadData();
                            }
                        }
                    }
                });
            }
        };

        Dictionary<String, String> properties = new Hashtable<String, String>();
        // The trailing wildcard subscribes to every topic below "model/", including both topics
        // tested above.
        properties.put(EventConstants.EVENT_TOPIC, "model/*");
        this.service = ctx.registerService(EventHandler.class, handler, properties);
    }

    private void resetView()
    {
        // With threadInfo null, loadData removes every row, including the Totals row, and adds
        // none.
        setThreadInfo(null);
        loadData();
    }

    private synchronized void setThreadInfo(ArrayList<SWThreadModel> property)
    {
        this.threadInfo = property;
    }

    public void createTableColumns()
    {
        int n = table.getColumnCount();
        if (n > 0)
        {
            // The count is re-read after each dispose, since disposing column 0 shifts the rest
            // down; this lets the method rebuild the columns on a table that already has some.
            for (; n > 0; n = table.getColumnCount())
            {
                TableColumn column = table.getColumn(0);
                column.dispose();
            }
        }
        //
        //	Create columns and set the attributes
        //
        col = new TableColumn[MAX_COLS];

        //	Column 0 - LHS
        //
        col[COL_THREAD_NAME] = new TableColumn(table, SWT.LEFT);
        col[COL_THREAD_NAME].setText("SWT Name");
        col[COL_THREAD_NAME].setToolTipText("Software thread name\nClick to sort up/down");
        // Every header listener works the same way: setColumn flips the direction when the same
        // header is clicked again, the table shows the matching sort indicator, and loadData
        // re-sorts and rebuilds the rows.
        col[COL_THREAD_NAME].addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                comparator.setColumn(COL_THREAD_NAME);
                table.setSortColumn(col[COL_THREAD_NAME]);
                table.setSortDirection(comparator.getDirection());
                loadData();
            }
        });

        col[COL_THREAD_NUM] = new TableColumn(table, SWT.RIGHT);
        col[COL_THREAD_NUM].setText("SWT Num");
        col[COL_THREAD_NUM].setToolTipText("Unique software thread number\nClick to sort up/down");
        col[COL_THREAD_NUM].addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                comparator.setColumn(COL_THREAD_NUM);
                table.setSortColumn(col[COL_THREAD_NUM]);
                table.setSortDirection(comparator.getDirection());
                loadData();
            }
        });

        col[COL_ASID] = new TableColumn(table, SWT.RIGHT);
        col[COL_ASID].setText("ASID");
        col[COL_ASID].setToolTipText("Address space ID\nClick to sort up/down");
        col[COL_ASID].addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                comparator.setColumn(COL_ASID);
                table.setSortColumn(col[COL_ASID]);
                table.setSortDirection(comparator.getDirection());
                loadData();
            }
        });


        col[COL_SWITCHES] = new TableColumn(table, SWT.RIGHT);
        col[COL_SWITCHES].setText("Switches");
        col[COL_SWITCHES].setToolTipText("Number of times SWT was scheduled\nClick to sort up/down");
        col[COL_SWITCHES].addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                comparator.setColumn(COL_SWITCHES);
                table.setSortColumn(col[COL_SWITCHES]);
                table.setSortDirection(comparator.getDirection());
                loadData();
            }
        });

        // Each pass captures its own final k, so each listener sorts its own column; for example,
        // j = 2 gives k = 6 and the header "HWT-2".
        for (int j = 0; j < Utils.NUM_ACTUAL_HW_THREADS; j++)
        {
            final int i = j;
            final int k = j + COL_HW_THREAD_0;
            col[k] = new TableColumn(table, SWT.RIGHT);
            col[k].setText("HWT-" + i);
            col[k].setToolTipText("Cycles executed on HW Thread-" + i + "\nClick to sort up/down");
            col[k].addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    comparator.setColumn(k);
                    table.setSortColumn(col[k]);
                    table.setSortDirection(comparator.getDirection());
                    loadData();
                }
            });
        }

        col[COL_TOTAL] = new TableColumn(table, SWT.RIGHT);
        col[COL_TOTAL].setText("Total");
        col[COL_TOTAL].setToolTipText("Total cycles executed across all HW Threads\nClick to sort up/down");
        col[COL_TOTAL].addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                comparator.setColumn(COL_TOTAL);
                table.setSortColumn(col[COL_TOTAL]);
                table.setSortDirection(comparator.getDirection());
                loadData();
            }
        });

        // Matches the comparator's starting state, column 0 and UP; rows are not sorted until the
        // first loadData.
        table.setSortColumn(col[COL_THREAD_NAME]);
        table.setSortDirection(comparator.getDirection());
        // Redraw is turned off while the table is cleared and the headers are packed, and is
        // turned on again afterwards.
        table.setRedraw(false);
        table.clearAll();
        //	pack empty headers to get them square
        for (int i = col.length - 1; i >= 0; i--)
        {
            if (col[i] != null)
            {
                col[i].pack();
            }
        }
        table.setRedraw(true);
    }

	private void loadData() {
		this.table.setRedraw(false);
		this.table.removeAll();

		// Returns before the Totals row is built and before columns are sized, so
		// adjustColumnWidths stays pending for the next load that has data.
		if( threadInfo == null ) {
			this.table.setRedraw(true);
			return;
		}
		
		// Sorting reorders the list received from the event itself.
		if (this.threadInfo.size() > 1)
		{
			Collections.sort(threadInfo, comparator);
		}
		long total_switches = 0;
		// Sized by MAX_HW_THREADS, but only the first NUM_ACTUAL_HW_THREADS entries are summed;
		// adjustColumnWidths later reads all of them.
		long[] total_hw_thread_cycles = new long[Utils.MAX_HW_THREADS];
		for (int n = 0; n < Utils.MAX_HW_THREADS; n++)
		{
			total_hw_thread_cycles[n] = 0;
		}
		long total_cycles = 0;
		for (SWThreadModel info : threadInfo)
		{
			TableItem ti = new TableItem(table, SWT.NONE);
			// The cell index advances in the same order the columns were created: name, number,
			// ASID, switches, one cell per hardware thread, then total.
			int col = 0;
			ti.setText(col++, info.getName());
			ti.setText(col++, Utils.formatValue(info.getThreadNum(), valueFormat));
			ti.setText(col++, Utils.formatValue(info.getAsid(), valueFormat));
			ti.setText(col++, Utils.formatValue(info.getNumSwitches(), valueFormat));
			total_switches += info.getNumSwitches();
			for (int n = 0; n < Utils.NUM_ACTUAL_HW_THREADS; n++)
			{
				ti.setText(col++, Utils.formatValue(info.getHwThreadCycles()[n], valueFormat));
				total_hw_thread_cycles[n] += info.getHwThreadCycles()[n];
			}
			ti.setText(col++, Utils.formatValue(info.getTotalThreadCycles(), valueFormat));
			total_cycles += info.getTotalThreadCycles();
		}
		// The Totals row is not part of threadInfo, so it is always appended last, whatever the
		// sort column or direction.
		TableItem ti = new TableItem(table, SWT.NONE);
		int col = 0;
		ti.setText(col++, "Totals");
		// Thread number and ASID have no meaningful sum, so these cells are left empty.
		ti.setText(col++, "");
		ti.setText(col++, "");
		ti.setText(col++, Utils.formatValue(total_switches, valueFormat));
		for (int n = 0; n < Utils.NUM_ACTUAL_HW_THREADS; n++)
		{
			ti.setText(col++, Utils.formatValue(total_hw_thread_cycles[n], valueFormat));
		}
		// total_cycles is used only for sizing the Total column; this row's Total cell stays
		// empty.
		ti.setText(col++, "");
		if (this.adjustColumnWidths)
		{
			adjustColumnWidths(total_switches, total_hw_thread_cycles, total_cycles);
			this.adjustColumnWidths = false;
		}

		this.table.setRedraw(true);

	}

    void adjustColumnWidths(long total_switches, long[] total_hw_thread_cycles, long total_cycles)
    {
        // Pixel padding: a header gets 42 extra to leave room for the sort arrow, and a value gets
        // 12 extra for cell margins.
        int sortIndicatorWidth = 42;
        int cellWidth = 12;
        // A GC set to the table's font gives text extents in the pixels the table will draw; it is
        // disposed at the end to release its native resources.
        GC gc = new GC(PlatformUI.getWorkbench().getDisplay());
        gc.setFont(table.getFont());

        // The width is the larger of the header plus 42 and the widest name plus 12; for example,
        // a 50-pixel header gives 92, and a 100-pixel name raises it to 112.
        int width = gc.stringExtent("SWT Name").x + sortIndicatorWidth;
        for (SWThreadModel info : this.threadInfo)
        {
            int val_width = gc.stringExtent(info.getName()).x + cellWidth;
            if (val_width > width)
            {
                width = val_width;
            }
        }
        col[COL_THREAD_NAME].setWidth(width);

        width = gc.stringExtent("SWT Num").x + sortIndicatorWidth;
        for (SWThreadModel info : this.threadInfo)
        {
            // Width is measured with FORMAT_DECIMAL_COMMA, whatever valueFormat the cells use.
            int val_width = gc.stringExtent(Utils.formatValue(info.getThreadNum(), Utils.FORMAT_DECIMAL_COMMA)).x + cellWidth;
            if (val_width > width)
            {
                width = val_width;
            }
        }
        col[COL_THREAD_NUM].setWidth(width);

        width = gc.stringExtent("ASID").x + sortIndicatorWidth;
        for (SWThreadModel info : this.threadInfo)
        {
            int val_width = gc.stringExtent(Utils.formatValue(info.getAsid(), Utils.FORMAT_DECIMAL_COMMA)).x + cellWidth;
            if (val_width > width)
            {
                width = val_width;
            }
        }
        col[COL_ASID].setWidth(width);

        // This column and the ones after it are sized only from their Totals-row values, not from
        // each thread's row.
        width = gc.stringExtent("Switches").x + sortIndicatorWidth;
        int val_width = gc.stringExtent(Utils.formatValue(total_switches, Utils.FORMAT_DECIMAL_COMMA)).x + cellWidth;
        if (val_width > width)
        {
            width = val_width;
        }
        col[COL_SWITCHES].setWidth(width);

        // Every hardware-thread header is measured as "HWT-0", and slots for columns that were
        // never created are skipped.
        for (int n = 0; n < Utils.MAX_HW_THREADS; n++)
        {
            width = gc.stringExtent("HWT-0").x + sortIndicatorWidth;
            val_width = gc.stringExtent(Utils.formatValue(total_hw_thread_cycles[n], Utils.FORMAT_DECIMAL_COMMA)).x + cellWidth;
            if (val_width > width)
            {
                width = val_width;
            }
            if (col[COL_HW_THREAD_0 + n] != null)
            {
                col[COL_HW_THREAD_0 + n].setWidth(width);
            }
        }

        width = gc.stringExtent("Total").x + sortIndicatorWidth;
        val_width = gc.stringExtent(Utils.formatValue(total_cycles, Utils.FORMAT_DECIMAL_COMMA)).x + cellWidth;
        if (val_width > width)
        {
            width = val_width;
        }
        col[COL_TOTAL].setWidth(width);
        gc.dispose();

    }

    private void createActions()
    {
    }

    /**
     * Initialize the toolbar.
     */
    private void initializeToolBar()
    {
        IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
    }

    /**
     * Initialize the menu.
     */
    private void initializeMenu()
    {
        IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
        // The Export Table entry on the view menu hands the live table widget to TableExporter, so
        // whatever rows are currently shown, in their current order, are passed along.
        Action export = new Action("Export Table", Action.AS_PUSH_BUTTON)
        {
            @Override
            public void run()
            {
                TableExporter.getInstance().exportTable(table);
            }
        };
        menuManager.add(export);
    }

    @Override
    public void setFocus()
    {
    }
}

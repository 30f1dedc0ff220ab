package com.qualcomm.hexagon.profiler.ui.cachechart;

import com.qualcomm.hexagon.profiler.core.Broadcast;
import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.filter.Filter;
import com.qualcomm.hexagon.profiler.core.model.StatisticsModel;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryDcacheHitBucketCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryDcacheMissBucketCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryIcacheHitBucketCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryIcacheMissBucketCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryL2cacheAccessBucketCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryL2cacheMissBucketCommand;
import com.qualcomm.hexagon.profiler.xycharting.MyXYChart;
import com.qualcomm.hexagon.profiler.xycharting.MyXYDataSet;
import com.qualcomm.hexagon.profiler.xycharting.MyXYSeries;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * The x axis is in byte addresses and the y axis in counts, or in percent for the second series in
 * percent mode; each x step spans buckets_per_pixel * 32 bytes.
 */
public class CacheChartAddrView extends MyXYChart {

    /**
     * Null until a "model/ready/stats" event arrives and again after "model/reset"; queryData does
     * nothing while it is null.
     */
    private StatisticsModel statsModel;
    /**
     * Kept so that dispose can unregister the event handler.
     */
    private ServiceRegistration<EventHandler> service;

    /**
     * Set to false in the constructor and passed unchanged to every bucket query command.
     */
    private boolean useFilter = false;
    /**
     * Rebuilt on each reply; the miss series is overwritten with percentages in percent mode.
     */
    private MyXYDataSet xyDataSet = null;
    private MyXYSeries xyHitSeries = null;
    private MyXYSeries xyMissSeries = null;
    /**
     * Totals read by loadData; zero hits forces misses-only display, and zero for both means no
     * queries are sent.
     */
    private long hits = 0L;
    private long misses = 0L;
    /**
     * Number of 32-byte buckets per x-pixel; set by updateViewSettings and overwritten by each
     * parsed reply.
     */
    private long buckets_per_pixel;
    /**
     * Copied from max_y_value right after each parse, because the next parse overwrites that
     * shared field.
     */
    private long max_hits_y_value;
    private long max_misses_y_value;
    /**
     * Written by every parseQryData call, and in combined modes set to the larger of the hit and
     * miss maxima.
     */
    private long max_y_value;
    private long pixel_width = 1L;  //number of x-pixels per address bucket
    private static final long MAX_PIXEL_WIDTH = 16; //maximum number of x-pixels per address bucket
    /**
     * These values serve both as data_display and as the radio item index passed to changeData.
     */
    public static final byte DISPLAY_HITS_ONLY = 0;
    public static final byte DISPLAY_MISSES_ONLY = 1;
    public static final byte DISPLAY_HITS_AND_MISSES_OVERLAY = 2;
    public static final byte DISPLAY_HITS_AND_MISSES_PERCENT = 3;
    private int data_display = DISPLAY_HITS_ONLY;
    /**
     * Out is the range allowed for the x axis and Cur is the visible part; both start as the whole
     * 32-bit address space.
     */
    private long viewXZoomOutMin = 0L;
    private long viewXZoomOutMax = 0x100000000L;
    private long viewXZoomCurMin = 0L;
    private long viewXZoomCurMax = 0x100000000L;
    /**
     * The default top, 0x3FFFFFFF, equals the scroll-bar limit used in the scroll settings
     * methods.
     */
    private long viewYZoomOutMin = 0L;
    private long viewYZoomOutMax = 0x3FFFFFFFL;
    private long viewYZoomCurMin = 0L;
    private long viewYZoomCurMax = 0x3FFFFFFFL;
    /**
     * When true, each reply sets the y range to 0..max+1 and y zooming is turned off.
     */
    private boolean autoZoomY = true;
    /**
     * One of "I-Cache", "D-Cache" or "L2-Cache"; selects the query commands, broadcast topics and
     * label text.
     */
    private String cacheType;
    private String accessesOrHits;

    /**
     * An unknown cache type only brings up a message box; construction goes on, but such a view
     * matches no query branch and therefore never requests data.
     */
    public CacheChartAddrView(Composite parent, String cacheType) {
        super(parent, SWT.NO_BACKGROUND, null);
        useFilter = false;
        if ((cacheType.equals("I-Cache") == false && cacheType.equals("D-Cache") == false && cacheType.equals("L2-Cache") == false)) {
            MessageBox msgbox = new MessageBox(parent.getShell(), SWT.ICON_INFORMATION | SWT.OK);
            msgbox.setText("CacheChartAddrView Fatal Error");
            msgbox.setMessage("cacheType must be 'I-Cache', 'D-Cache' or 'L2-Cache'");
            msgbox.open();
        }
        this.cacheType = cacheType;
        // The L2 cache counts accesses instead of hits, so every label for that series uses
        // "Accesses".
        this.accessesOrHits = (cacheType.equals("L2-Cache")) ? "Accesses" : "Hits";
        registerOSGiEvents(parent);
        // The menu items must exist before changeData calls updateDataMenu.
        createContextMenu();
    }
    
    /**
     * Unregisters the event handler before disposing, so that model events stop reaching this
     * widget.
     */
    @Override
    public void dispose() {
        service.unregister();
        super.dispose();
    }
    
    /**
     * The handler runs its work synchronously on the parent's display thread through syncExec, so
     * all fields are touched on that thread.
     */
    private void registerOSGiEvents(final Composite parent) {
        final BundleContext ctx = FrameworkUtil.getBundle(CacheChartAddrView.class).getBundleContext();
        
        EventHandler handler = new EventHandler() {
            @Override
            public void handleEvent(final Event event) {
                parent.getDisplay().syncExec(new Runnable() {
                    @Override
                    public void run() {
                        // A reset clears the model, so the loadData check below does nothing for
                        // that event.
                        if (event.getTopic().equals("model/reset"))        resetView();
                        else if (event.getTopic().equals("model/ready/stats")) {
                            // Only the first stats model is kept; repeated ready events do not
                            // replace it until a reset clears it.
                            if (CacheChartAddrView.this.statsModel != null)
                                return;
                            
                            setStatsModel((StatisticsModel)event.getProperty("DATA"));
                        }
                        
                        if (CacheChartAddrView.this.statsModel != null)
                            loadData();
                    }
                });
            }
        };
        
        Dictionary<String, String> properties = new Hashtable<String, String>();
        // The wildcard subscribes the handler to every topic under "model/".
        properties.put(EventConstants.EVENT_TOPIC, "model/*");
        this.service = ctx.registerService(EventHandler.class, handler, properties);
    }
    
    /**
     * Drops the model and the dataset and shows a message; the totals and zoom fields keep their
     * values until the next loadData.
     */
    private void resetView() {
        setStatsModel(null);
        setDataset(null);
        setNullDatasetMsg("Chart not available.");
        redraw();
    }
    
    /**
     * Synchronized so that the model reference is written under this view's lock.
     */
    private synchronized void setStatsModel(StatisticsModel model) {
        this.statsModel = model;
    }

    /**
     * Appends to the inherited menu an auto zoom check item, a separator and one radio item for
     * each of the four DISPLAY_* modes.
     */
    public void createContextMenu() {
        Menu menu = this.getMenu();

        // create auto zoom check item
        this.menu_auto_zoom_y = new MenuItem(menu, SWT.CHECK);
        this.menu_auto_zoom_y.setText("Auto Zoom Y-Axis");
        // Checked at start to match autoZoomY, which defaults to true.
        this.menu_auto_zoom_y.setSelection(true);
        this.menu_auto_zoom_y.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // Turning auto zoom off resets y to 0..0x3FFFFFFF before updateViewSettings clamps
                // it; queryData then fetches again so that the reply sets the y range.
                autoZoomY = CacheChartAddrView.this.menu_auto_zoom_y.getSelection();
                if (autoZoomY == false)
                    zoomViewOutFullY();
                updateYZoomTools();
                updateViewSettings();
                queryData();
            }
        });

        // create separator line
        new MenuItem(menu, SWT.SEPARATOR);

        // create menu item for each value display option
        this.menu_hits_only = new MenuItem(menu, SWT.RADIO);
        this.menu_hits_only.setText(cacheType + " " + accessesOrHits + " Only");
        this.menu_hits_only.setSelection(true);
        // Each radio item goes through mapDataDisplayToComboIndex and changeData, so a profile
        // without hits falls back to misses-only whatever item is picked.
        this.menu_hits_only.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                int selection = mapDataDisplayToComboIndex(DISPLAY_HITS_ONLY);
                changeData(selection);
            }
        });

        this.menu_misses_only = new MenuItem(menu, SWT.RADIO);
        this.menu_misses_only.setText(cacheType + " Misses Only");
        this.menu_misses_only.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                int selection = mapDataDisplayToComboIndex(DISPLAY_MISSES_ONLY);
                changeData(selection);
            }
        });

        this.menu_hits_and_misses_overylay = new MenuItem(menu, SWT.RADIO);
        this.menu_hits_and_misses_overylay.setText(cacheType + " " + accessesOrHits + " and Misses Overlay");
        this.menu_hits_and_misses_overylay.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                int selection = mapDataDisplayToComboIndex(DISPLAY_HITS_AND_MISSES_OVERLAY);
                changeData(selection);
            }
        });

        this.menu_hits_and_misses_percent = new MenuItem(menu, SWT.RADIO);
        this.menu_hits_and_misses_percent.setText(cacheType + " " + accessesOrHits + " and Misses Percent");
        this.menu_hits_and_misses_percent.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                int selection = mapDataDisplayToComboIndex(DISPLAY_HITS_AND_MISSES_PERCENT);
                changeData(selection);
            }
        });
    }

    /**
     * Does nothing when the mapped mode equals the current one. Otherwise it shows or hides the
     * second y axis, syncs the radio items and the key, lays out again, recomputes the ranges and
     * queries new data.
     */
    public void changeData(int selectionIndex) {
        int new_data_display = this.mapComboIndexToDataDisplay(selectionIndex);

        // check if data display is actually changing
        if (new_data_display != this.data_display) {
            this.data_display = new_data_display;

            // check if displaying hits and misses as a percentage, and show or hide the second y axis accordingly
            if (this.data_display == DISPLAY_HITS_AND_MISSES_PERCENT) {
                this.setYLabel2IsVisible(true);
                this.setYTick2IsVisible(true);
                this.setYValue2IsVisible(true);
            } else {
                this.setYLabel2IsVisible(false);
                this.setYTick2IsVisible(false);
                this.setYValue2IsVisible(false);
            }

            this.updateDataMenu();
            this.updateChartKey();
            this.calculateLayout();
            this.updateViewSettings();
            this.queryData();  //get new data and redraw chart
        }
    }

    /**
     * Blue and red match the series colours (0,0,224) and (224,0,0) set in the process methods.
     */
    public void updateChartKey() {
        chartKey.clear();
        if (this.data_display == DISPLAY_HITS_ONLY) {
            chartKey.add(this.cacheType + " " + this.accessesOrHits, this.getDisplay().getSystemColor(SWT.COLOR_BLUE));
        } else if (this.data_display == DISPLAY_MISSES_ONLY) {
            chartKey.add(this.cacheType + " Misses", this.getDisplay().getSystemColor(SWT.COLOR_RED));
        } else if (this.data_display == DISPLAY_HITS_AND_MISSES_OVERLAY) {
            chartKey.add(this.cacheType + " " + this.accessesOrHits, this.getDisplay().getSystemColor(SWT.COLOR_BLUE));
            chartKey.add(this.cacheType + " Misses", this.getDisplay().getSystemColor(SWT.COLOR_RED));
        } else if (this.data_display == DISPLAY_HITS_AND_MISSES_PERCENT) {
            chartKey.add(this.cacheType + " " + this.accessesOrHits, this.getDisplay().getSystemColor(SWT.COLOR_BLUE));
            chartKey.add(this.cacheType + " Miss Percentage", this.getDisplay().getSystemColor(SWT.COLOR_RED));
        }
        this.setKeyIsVisible(true);
    }

    /**
     * Builds the hover text for one series index; each point covers buckets_per_pixel * 32 bytes.
     * For example, x = 0x1000 with 4 buckets per pixel gives "0x1000 to 0x107f".
     */
    public String getDataDescription(int index) {
        String desc = "";

        if (this.data_display == DISPLAY_HITS_ONLY) {
            if (this.xyHitSeries != null) {
                desc = "Addr Range:\n  0x" + Long.toHexString(this.xyHitSeries.getX(index))
                        + " to\n  0x" + Long.toHexString(this.xyHitSeries.getX(index) + (this.buckets_per_pixel * 32L) - 1L) + "\n"
                        + this.cacheType + " Line " + this.accessesOrHits + ":\n  " + this.xyHitSeries.getY(index);
            }
        } else if (this.data_display == DISPLAY_MISSES_ONLY) {
            if (this.xyMissSeries != null) {
                desc = "Addr Range:\n  0x" + Long.toHexString(this.xyMissSeries.getX(index))
                        + " to\n  0x" + Long.toHexString(this.xyMissSeries.getX(index) + (this.buckets_per_pixel * 32L) - 1L) + "\n"
                        + this.cacheType + " Line misses:\n  " + this.xyMissSeries.getY(index);
            }
        } else if (this.data_display == DISPLAY_HITS_AND_MISSES_OVERLAY) {
            if (this.xyHitSeries != null) {
                desc = "Addr Range:\n  0x" + Long.toHexString(this.xyHitSeries.getX(index))
                        + " to\n  0x" + Long.toHexString(this.xyHitSeries.getX(index) + (this.buckets_per_pixel * 32L) - 1L) + "\n"
                        + this.cacheType + " Line " + this.accessesOrHits + ":\n  " + this.xyHitSeries.getY(index);
            }
            if (this.xyMissSeries != null)
                desc += "\n" + this.cacheType + " Line misses:\n  " + this.xyMissSeries.getY(index);
            // The miss percentage is shown only when both series exist, and as 0% when hits are
            // zero, to avoid dividing by zero.
            if (this.xyHitSeries != null && this.xyMissSeries != null) {
                long hits = this.xyHitSeries.getY(index);
                long misses = this.xyMissSeries.getY(index);
                if (hits > 0L) {
                    // For example, 30 misses against 400 hits gives 7.5 before formatting.
                    float pct = misses * 100.0F / hits;
                    String strpct = Utils.formatFloatValue(pct, 2);
                    desc += "\n" + this.cacheType + " Line miss pct:\n  " + strpct + "%";
                } else {
                    desc += "\n" + this.cacheType + " Line miss pct:\n  0%";
                }
            }
        } else if (this.data_display == DISPLAY_HITS_AND_MISSES_PERCENT) {
            // In percent mode the miss series already holds integer percentages from
            // processQueryMissData, so its y value is printed with a "%".
            if (this.xyHitSeries != null) {
                desc = "Addr Range:\n  0x" + Long.toHexString(this.xyHitSeries.getX(index))
                        + " to\n  0x" + Long.toHexString(this.xyHitSeries.getX(index) + (this.buckets_per_pixel * 32L) - 1L) + "\n"
                        + this.cacheType + " Line " + this.accessesOrHits + ":\n  " + this.xyHitSeries.getY(index);
            }
            if (this.xyMissSeries != null)
                desc += "\n" + this.cacheType + " Line miss pct:\n  " + this.xyMissSeries.getY(index) + "%";
        }
        
        // Broadcasts the hovered range only when the inherited fakeMouse flag is false, and only
        // in hits-only or misses-only mode, on a topic chosen by cache type.
        if (!fakeMouse) {
            String eventID = null;
            if (cacheType.equals("D-Cache"))
                eventID = "event/address/dcache";
            else if (cacheType.equals("I-Cache"))
                eventID = "event/address/icache";
            else if (cacheType.equals("L2-Cache"))
                eventID = "event/address/l2cache";
            else return desc;
            
            if (this.data_display == DISPLAY_HITS_ONLY && this.xyHitSeries != null) {
                Broadcast.getInstance().broadcastAddressRange(eventID, this.xyHitSeries.getX(index), this.xyHitSeries.getX(index) + (this.buckets_per_pixel * 32) - 1);
            } else if (this.data_display == DISPLAY_MISSES_ONLY && this.xyMissSeries != null) {
                Broadcast.getInstance().broadcastAddressRange(eventID, this.xyMissSeries.getX(index), this.xyMissSeries.getX(index) + (this.buckets_per_pixel * 32) - 1);
            }
        }

        return desc;
    }

    /**
     * Returns text with the same line layout as getDataDescription, but with fixed 8-digit sample
     * addresses and empty values, whatever the arguments.
     */
    public String getDataDescriptionSize(long xValue, long yValue) {
        String desc = "";

        desc = "Addr Range:\n  0x01234567\n" + "  0x01234567\n";

        if (this.data_display == DISPLAY_HITS_ONLY) {
            desc += this.cacheType + " Line " + this.accessesOrHits + ":\n  ";
        } else if (this.data_display == DISPLAY_MISSES_ONLY) {
            desc += this.cacheType + " Line misses:\n  ";
        } else if (this.data_display == DISPLAY_HITS_AND_MISSES_OVERLAY) {
            desc += this.cacheType + " Line " + this.accessesOrHits + ":\n  \n" + this.cacheType + " Line misses:\n  \n" + this.cacheType + " Line miss pct:\n  ";
        } else if (this.data_display == DISPLAY_HITS_AND_MISSES_PERCENT) {
            desc += this.cacheType + " Line " + this.accessesOrHits + ":\n  \n" + this.cacheType + " Line miss pct:\n  ";
        }

        return desc;
    }

    /**
     * Passes the index through unchanged unless there are no hits; then it always gives
     * misses-only.
     */
    public int mapComboIndexToDataDisplay(int index) {
        int new_data_display = index;
        if (this.hits == 0L)
            new_data_display = DISPLAY_MISSES_ONLY;   //no hits, display misses only
        return new_data_display;
    }

    /**
     * Without hits every choice maps to index 0, which mapComboIndexToDataDisplay then turns into
     * misses-only; for example, picking overlay with 0 hits ends in misses-only.
     */
    public int mapDataDisplayToComboIndex(int new_data_display) {
        //without hits the combo box always stays on hits only
        if (this.hits > 0L)
            return new_data_display;   //normal case
        else
            return DISPLAY_HITS_ONLY;
    }

    /**
     * Reply layout: a 4-byte total length, then start address, buckets per pixel, x-pixel count,
     * pixel width and max y, each 4 bytes, followed by 4-byte counts. It sets buckets_per_pixel,
     * pixel_width, max_y_value and the current x range as side effects. On a bad reply it shows an
     * error and returns null.
     */
    public MyXYSeries parseQryData(byte[] qryData) {
        int index = 0;

        int length = Utils.readIntValue(qryData, index);
        index += 4;

        // The length prefix must equal the array length.
        if (length != qryData.length) {
            MessageBox msgbox = new MessageBox(this.getShell(), SWT.ICON_INFORMATION | SWT.OK);
            msgbox.setText("Query " + this.cacheType + " Bucket Error");
            msgbox.setMessage("Query response length error.");
            msgbox.open();
            return null;
        }

        long start_addr = Utils.read4ByteLongValue(qryData, index);
        index += 4;
        this.buckets_per_pixel = Utils.read4ByteLongValue(qryData, index);
        index += 4;
        long num_x_pixels = Utils.read4ByteLongValue(qryData, index);
        index += 4;
        this.pixel_width = Utils.read4ByteLongValue(qryData, index);
        index += 4;
        this.max_y_value = Utils.read4ByteLongValue(qryData, index);
        index += 4;

        // The header is 24 bytes, so a reply of length 64 holds (64 - 24) / 4 = 10 counts.
        int num_records = (length - index) / 4;
        if (num_records > num_x_pixels) {
            MessageBox msgbox = new MessageBox(this.getShell(), SWT.ICON_INFORMATION | SWT.OK);
            msgbox.setText("Query " + this.cacheType + " Bucket Error");
            msgbox.setMessage("(num_records > num_x_pixels) error.");
            msgbox.open();
            return null;
        }

        MyXYSeries xySeries = new MyXYSeries(num_records);
        long x = start_addr;
        // pixel_width counts share one x before x moves on by one pixel's bytes. With start
        // 0x1000, width 2, 1 bucket and 4 counts, the points are 0x1000 twice, then 0x1020 twice.
        while (index < length) {
            for (int i = 0; index < length && i < this.pixel_width; ++i) {
                long y = Utils.read4ByteLongValue(qryData, index);
                index += 4;
                xySeries.add(x, y);
            }
            // x is not advanced after the last group, so end_addr is the start of the last group;
            // in the example above it is 0x1020.
            if (index < length)
                x += this.buckets_per_pixel * 32;
        }
        long end_addr = x;

        // The visible x range is taken from the reply, not from viewXZoomCurMin/Max.
        this.setXZoomCurRange(start_addr, end_addr);

        return xySeries;
    }

    /**
     * Stores the hit series and, in hits-only mode, sets the y range and installs a one-series
     * dataset.
     */
    public void processQueryHitData(byte[] qryData) {
        this.xyHitSeries = this.parseQryData(qryData);
        // parseQryData has shown its error already when it returns null.
        if (this.xyHitSeries == null)
            return;
        this.xyHitSeries.setColor(0, 0, 224);
        this.max_hits_y_value = this.max_y_value;
        // In overlay and percent modes the hit series is only stored here; the miss reply builds
        // the two-series dataset.
        if (this.data_display == DISPLAY_HITS_ONLY) {
            if (this.autoZoomY) {
                this.viewYZoomOutMin = 0L;
                // Adding 1 keeps the range non-empty when every count is zero: a maximum of 0
                // gives 0..1.
                this.viewYZoomOutMax = this.xyHitSeries.getMaxY() + 1L;
                this.setYZoomFullOutRange(0L, this.viewYZoomOutMax);
                this.viewYZoomCurMin = 0L;
                this.viewYZoomCurMax = this.xyHitSeries.getMaxY() + 1L;
                this.setYZoomCurRange(0L, this.viewYZoomCurMax);
            } else {
                this.updateYZoomSettings(this.max_hits_y_value);
            }
            this.xyDataSet = new MyXYDataSet(1);
            this.xyDataSet.addSeries(this.xyHitSeries);
            this.updateVscrollSettings();
            this.setDataset(this.xyDataSet);
            this.redraw();
        }
    }

    /**
     * In the combined modes a miss reply arriving with no hit series yet is dropped.
     */
    public void processQueryMissData(byte[] qryData) {
        this.xyMissSeries = this.parseQryData(qryData);
        // parseQryData has shown its error already when it returns null. The modes that combine
        // both series need the hit series as well.
        if (this.xyMissSeries == null || this.xyHitSeries == null && this.data_display != DISPLAY_MISSES_ONLY)
            return;
        this.xyMissSeries.setColor(224, 0, 0);
        this.max_misses_y_value = this.max_y_value;
        if (this.data_display == DISPLAY_MISSES_ONLY) {
            if (this.autoZoomY) {
                this.viewYZoomOutMin = 0L;
                this.viewYZoomOutMax = this.xyMissSeries.getMaxY() + 1L;
                this.setYZoomFullOutRange(0L, this.viewYZoomOutMax);
                this.viewYZoomCurMin = 0L;
                this.viewYZoomCurMax = this.xyMissSeries.getMaxY() + 1L;
                this.setYZoomCurRange(0L, this.viewYZoomCurMax);
            } else {
                this.updateYZoomSettings(this.max_misses_y_value);
            }
            this.xyDataSet = new MyXYDataSet(1);
            this.xyDataSet.addSeries(this.xyMissSeries);
        } else {
            // With auto zoom off, the y range is clamped to the larger of the two replies' maxima.
            if (this.max_hits_y_value > this.max_misses_y_value)
                this.max_y_value = this.max_hits_y_value;
            else
                this.max_y_value = this.max_misses_y_value;
            if (this.autoZoomY) {
                // With auto zoom on, the top is the larger series maximum plus 1.
                if (this.xyHitSeries.getMaxY() > this.xyMissSeries.getMaxY()) {
                    this.viewYZoomOutMin = 0L;
                    this.viewYZoomOutMax = this.xyHitSeries.getMaxY() + 1L;
                    this.setYZoomFullOutRange(0L, this.viewYZoomOutMax);
                    this.viewYZoomCurMin = 0L;
                    this.viewYZoomCurMax = this.xyHitSeries.getMaxY() + 1L;
                    this.setYZoomCurRange(0L, this.viewYZoomCurMax);
                } else {
                    this.viewYZoomOutMin = 0L;
                    this.viewYZoomOutMax = this.xyMissSeries.getMaxY() + 1L;
                    this.setYZoomFullOutRange(0L, this.viewYZoomOutMax);
                    this.viewYZoomCurMin = 0L;
                    this.viewYZoomCurMax = this.xyMissSeries.getMaxY() + 1L;
                    this.setYZoomCurRange(0L, this.viewYZoomCurMax);
                }
            } else {
                this.updateYZoomSettings(this.max_y_value);
            }
            this.xyDataSet = new MyXYDataSet(2);
            this.xyDataSet.addSeries(this.xyHitSeries);
            // Rewrites each miss value in place as integer misses*100/hits, looking up each hit
            // series index in the miss series. For example, 30 misses against 250 hits gives
            // 3000/250 = 12, and 0 hits gives 0.
            if (this.data_display == DISPLAY_HITS_AND_MISSES_PERCENT) {
                // change misses chart data into percentage of hits versus misses
                for (int i = 0; i < this.xyHitSeries.getNumItems(); ++i) {
                    long hitval = this.xyHitSeries.getY(i);
                    long missval = this.xyMissSeries.getY(i);
                    if (hitval != 0L)
                        this.xyMissSeries.setY(i, (missval * 100) / hitval);
                    else
                        this.xyMissSeries.setY(i, 0);
                }
                // Marks the series as percentage data for the inherited chart.
                this.xyMissSeries.setIsPercentData(true);
            }
            this.xyDataSet.addSeries(this.xyMissSeries);
        }
        this.updateVscrollSettings();
        this.setDataset(this.xyDataSet);
        this.redraw();
    }

    /**
     * Sets the full y range to 0..maxYvalue and clamps the current range into it. For example, max
     * 500 with current 0..0x3FFFFFFF gives 0..500, and a current minimum of 600 becomes 499.
     */
    void updateYZoomSettings(long maxYvalue) {
        // validate input
        if (maxYvalue <= 0L) {
            MessageBox msgbox = new MessageBox(this.getShell(), SWT.ICON_INFORMATION | SWT.OK);
            msgbox.setText("Fatal Error");
            msgbox.setMessage("CacheChartAddrView:updateYZoomSettings() Invalid maxYvalue\n\nThe application must exit.");
            msgbox.open();
            this.getShell().close();
        }
        if (this.viewYZoomCurMax < 1L) {
            MessageBox msgbox = new MessageBox(this.getShell(), SWT.ICON_INFORMATION | SWT.OK);
            msgbox.setText("Fatal Error");
            msgbox.setMessage("CacheChartAddrView:updateYZoomSettings() Invalid addrViewYZoomCurMax\n\nThe application must exit.");
            msgbox.open();
            this.getShell().close();
        }

        // validate zoom settings
        this.viewYZoomOutMin = 0;
        this.viewYZoomOutMax = maxYvalue;
        this.setYZoomFullOutRange(0, maxYvalue);
        if (this.viewYZoomCurMin < 0L) this.viewYZoomCurMin = 0L;
        if (this.viewYZoomCurMax > maxYvalue) this.viewYZoomCurMax = maxYvalue;
        if (this.viewYZoomCurMin >= this.viewYZoomCurMax)
            this.viewYZoomCurMin = this.viewYZoomCurMax - 1L;
        this.setYZoomCurRange(this.viewYZoomCurMin, this.viewYZoomCurMax);
    }

    /**
     * Each request carries the current minimum address, buckets per pixel, chart width and pixel
     * width. Its reply handler passes the response bytes to the matching process method, and the
     * command is queued on the QueryFactory instance.
     */
    public void queryData() {
        if(statsModel == null) return;

        // With no hits and no misses nothing is requested.
        if (this.hits > 0L || this.misses > 0L) {
            int num_x_pixels = this.getChartAreaSize().width;
            // Hit data is needed for hits-only, overlay and percent modes.
            if (this.data_display == DISPLAY_HITS_ONLY || this.data_display == DISPLAY_HITS_AND_MISSES_OVERLAY || this.data_display == DISPLAY_HITS_AND_MISSES_PERCENT) {
                if (cacheType.equals("I-Cache")) {
                    final QueryIcacheHitBucketCommand cmd = new QueryIcacheHitBucketCommand(this.useFilter, (int) this.viewXZoomCurMin, (int) this.buckets_per_pixel, num_x_pixels, (int) this.pixel_width);
                    cmd.setResponseHandler(getDisplay(), new Runnable() {
                        @Override
                        public void run() {
                            processQueryHitData(cmd.getResponseData());
                        }
                    });
                    QueryFactory.getInstance().addCommand(cmd);
                }
                if (cacheType.equals("D-Cache")) {
                    final QueryDcacheHitBucketCommand cmd = new QueryDcacheHitBucketCommand(this.useFilter, (int) this.viewXZoomCurMin, (int) this.buckets_per_pixel, num_x_pixels, (int) this.pixel_width);
                    cmd.setResponseHandler(getDisplay(), new Runnable() {
                        @Override
                        public void run() {
                            processQueryHitData(cmd.getResponseData());
                        }
                    });
                    QueryFactory.getInstance().addCommand(cmd);
                }
                if (cacheType.equals("L2-Cache")) {
                    final QueryL2cacheAccessBucketCommand cmd = new QueryL2cacheAccessBucketCommand(this.useFilter, (int) this.viewXZoomCurMin, (int) this.buckets_per_pixel, num_x_pixels, (int) this.pixel_width);
                    cmd.setResponseHandler(getDisplay(), new Runnable() {
                        @Override
                        public void run() {
                            processQueryHitData(cmd.getResponseData());
                        }
                    });
                    QueryFactory.getInstance().addCommand(cmd);
                }
            }
            // Miss data is needed for misses-only, overlay and percent modes.
            if (this.data_display == DISPLAY_MISSES_ONLY || this.data_display == DISPLAY_HITS_AND_MISSES_OVERLAY || this.data_display == DISPLAY_HITS_AND_MISSES_PERCENT) {
                if (cacheType.equals("I-Cache")) {
                    final QueryIcacheMissBucketCommand cmd = new QueryIcacheMissBucketCommand(this.useFilter, (int) this.viewXZoomCurMin, (int) this.buckets_per_pixel, num_x_pixels, (int) this.pixel_width);
                    cmd.setResponseHandler(getDisplay(), new Runnable() {
                        @Override
                        public void run() {
                            processQueryMissData(cmd.getResponseData());
                        }
                    });
                    QueryFactory.getInstance().addCommand(cmd);
                }
                if (cacheType.equals("D-Cache")) {
                    final QueryDcacheMissBucketCommand cmd = new QueryDcacheMissBucketCommand(this.useFilter, (int) this.viewXZoomCurMin, (int) this.buckets_per_pixel, num_x_pixels, (int) this.pixel_width);
                    cmd.setResponseHandler(getDisplay(), new Runnable() {
                        @Override
                        public void run() {
                            processQueryMissData(cmd.getResponseData());
                        }
                    });
                    QueryFactory.getInstance().addCommand(cmd);
                }
                if (cacheType.equals("L2-Cache")) {
                    final QueryL2cacheMissBucketCommand cmd = new QueryL2cacheMissBucketCommand(this.useFilter, (int) this.viewXZoomCurMin, (int) this.buckets_per_pixel, num_x_pixels, (int) this.pixel_width);
                    cmd.setResponseHandler(getDisplay(), new Runnable() {
                        @Override
                        public void run() {
                            processQueryMissData(cmd.getResponseData());
                        }
                    });
                    QueryFactory.getInstance().addCommand(cmd);
                }
            }
        }
    }

    /**
     * Reruns the key, layout, range and query sequence only when the widget meets the inherited
     * minimum size.
     */
    public void resizeChart() {
        Rectangle bounds = this.getBounds();
        if (bounds.width >= MIN_W_BOUNDS && bounds.height >= MIN_H_BOUNDS) {
            this.updateChartKey();
            this.calculateLayout();
            this.updateViewSettings();
            this.queryData(); //get new data and redraw chart
        }
    }

    /**
     * Recomputes the x sampling, pushes the axis settings to the chart, clamps y and broadcasts
     * the visible address range.
     */
    public void updateViewSettings() {
        // validate zoom settings
        if (this.viewXZoomCurMin == this.viewXZoomOutMin && this.viewXZoomCurMax == this.viewXZoomOutMax) {
            this.viewXZoomOutMin = 0L;
            this.viewXZoomCurMin = 0L;
            this.buckets_per_pixel = 0x100000000L / (this.getChartAreaSize().width * 32) + 1L;
            this.pixel_width = 1L;
            this.viewXZoomCurMax = (this.buckets_per_pixel * this.getChartAreaSize().width * 32);
            this.viewXZoomOutMax = this.viewXZoomCurMax;
        } else {
            // When zoomed in, the current range is clamped into 0..2^32 and kept at least 1 byte
            // wide.
            this.viewXZoomOutMin = 0L;
            this.viewXZoomOutMax = 0x100000000L;
            if (this.viewXZoomCurMin < this.viewXZoomOutMin)
                this.viewXZoomCurMin = this.viewXZoomOutMin;
            if (this.viewXZoomCurMax > this.viewXZoomOutMax)
                this.viewXZoomCurMax = this.viewXZoomOutMax;
            if (this.viewXZoomCurMin >= this.viewXZoomCurMax)
                this.viewXZoomCurMin = this.viewXZoomCurMax - 1L;
            this.pixel_width = 1L;
            // Integer division narrows the view to whole buckets. For example, width 1000 and
            // range 1048576 give 32 buckets, and the top below becomes min + 32 * 32000 = min +
            // 1024000.
            this.buckets_per_pixel = (this.viewXZoomCurMax - this.viewXZoomCurMin) / (this.getChartAreaSize().width * 32);
            // Picks the pixel width, 1 to 16, whose span width*32/i is closest to the wanted
            // range. Width 1000 and range 4000 bytes give i = 8, since 32000/8 = 4000 exactly.
            if (this.buckets_per_pixel == 0L) { // view range is less than one 32-byte bucket per x-pixel, need to use multiple x-pixels per address bucket
                long delta = Long.MAX_VALUE;
                for (int i = 1; i <= MAX_PIXEL_WIDTH; ++i) {
                    long xMax = this.viewXZoomCurMin + ((this.getChartAreaSize().width * 32) / i);
                    long newDelta = Math.abs(this.viewXZoomCurMax - xMax);
                    if (newDelta < delta) {
                        this.pixel_width = i;
                        delta = newDelta;
                    }
                }
                this.buckets_per_pixel = 1L;
            }
            this.viewXZoomCurMax = this.viewXZoomCurMin + (this.buckets_per_pixel * this.getChartAreaSize().width * 32 / this.pixel_width);
            // A view that would run past the end is shifted left to keep its width.
            if (this.viewXZoomCurMax > this.viewXZoomOutMax) {
                this.viewXZoomCurMax = this.viewXZoomOutMax;
                this.viewXZoomCurMin = this.viewXZoomOutMax
                        - (this.buckets_per_pixel * this.getChartAreaSize().width * 32 / this.pixel_width);
            }
        }

        this.setXZoomIsAllowed(true);
        this.setXZoomFullOutRange(this.viewXZoomOutMin, this.viewXZoomOutMax);
        this.setXZoomCurRange(this.viewXZoomCurMin, this.viewXZoomCurMax);
        this.setXValueFormat(VALUE_FORMAT_HEXADDR);
        this.setXValueMax("AAAAAAAA"); // sample string for the widest x value
        this.setXValueOrientation(ORIENTATION_HORIZONTAL);

        // Y zoom is allowed only while auto zoom is off.
        this.setYZoomIsAllowed(this.autoZoomY == false);
        // Keeps the current y range inside 0..viewYZoomOutMax.
        this.updateYZoomSettings(this.viewYZoomOutMax);
        this.setYValueFormat(VALUE_FORMAT_DECIMAL);
        this.setYValueMax("123456789"); // sample string for the widest y value
        
        this.updateTitle();
        this.updateXLabel();
        this.updateYLabel();
        this.updateYLabel2();
        this.updateHscrollSettings();
        this.updateVscrollSettings();

        // Other views receive the visible range on a topic chosen by cache type; an unknown type
        // broadcasts nothing.
        String eventID;
        if (cacheType.equals("D-Cache"))
            eventID = "event/zaddress/dcache";
        else if (cacheType.equals("I-Cache"))
            eventID = "event/zaddress/icache";
        else if (cacheType.equals("L2-Cache"))
            eventID = "event/zaddress/l2cache";
        else return;
        
        Broadcast.getInstance().broadcastZoomAddressRange(eventID, this.viewXZoomCurMin, this.viewXZoomCurMax);
    }

    public void saveChartImage(String filename) {
        this.writePngFile(filename);
    }

    public void saveChartData(String filename) {
    }

    /**
     * Moves the window to the scroll position, keeping its width. The mask clears the low 5 bits,
     * so 0x1234 becomes 0x1220.
     */
    public void scrollX(long selection) {
        // X axis zoom level remains the same
        selection &= ~0x1F; //round off selection to 32 byte address multiple
        long range = this.viewXZoomCurMax - this.viewXZoomCurMin;
        this.viewXZoomCurMin = selection;
        this.viewXZoomCurMax = selection + range;
        // Removes queued commands of this cache's two bucket types, so that the queue holds only
        // the requests for the new position.
        if (cacheType.equals("I-Cache")) { // dequeue old cancelled query commands
            QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_ICACHE_HIT_BUCKET_CMD);
            QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_ICACHE_MISS_BUCKET_CMD);
        }
        if (cacheType.equals("D-Cache")) { // dequeue old cancelled query commands
            QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_DCACHE_HIT_BUCKET_CMD);
            QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_DCACHE_MISS_BUCKET_CMD);
        }
        if (cacheType.equals("L2-Cache")) { // dequeue old cancelled query commands
            QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_L2CACHE_ACCESS_BUCKET_CMD);
            QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_L2CACHE_MISS_BUCKET_CMD);
        }
        this.updateViewSettings();
        this.queryData();
    }

    /**
     * The selection counts from the top: out max 1000, range 100 and selection 300 give 600..700.
     * An impossible range shows a fatal message and closes the shell.
     */
    public void scrollY(long selection) {
        // Y axis zoom level remains the same
        long range = this.viewYZoomCurMax - this.viewYZoomCurMin;
        this.viewYZoomCurMax = this.viewYZoomOutMax - selection;
        this.viewYZoomCurMin = this.viewYZoomCurMax - range;
        if (this.viewYZoomCurMin < 0 || this.viewYZoomCurMin >= this.viewYZoomCurMax) {
            MessageBox msgbox = new MessageBox(this.getShell(), SWT.ICON_ERROR | SWT.OK);
            msgbox.setText("Fatal Error");
            msgbox.setMessage("CacheChartAddrView.scrollY() Invalid selection.\n\nThe application must exit.");
            msgbox.open();
            this.getShell().close();
        }
        this.setYZoomCurRange(this.viewYZoomCurMin, this.viewYZoomCurMax);
        this.redraw();
    }

    public void setBgColor(Color bgColor) {
        this.setChartBgColor(bgColor);
    }

    public void setFilter(Filter filter) {
    }

    /**
     * Reads the totals for this cache type from the model, forces misses-only when there are only
     * misses, and shows a message when there is no data at all. It then recomputes the ranges and
     * queries.
     */
    public void loadData() {
        this.misses = 0L;
        this.hits = 0L;

        if (this.cacheType.equals("D-Cache")) {
            this.hits = statsModel.getDcacheHitEventsTotal();
            this.misses = statsModel.getDcacheMissEventsTotal();
        } else if (this.cacheType.equals("I-Cache")) {
            this.hits = statsModel.getIcacheHitEventsTotal();
            this.misses = statsModel.getIcacheMissEventsTotal();
        } else if (this.cacheType.equals("L2-Cache")) {
            this.hits = statsModel.getL2cacheAccessEventsTotal();
            this.misses = statsModel.getL2cacheMissEventsTotal();
        }

        if (this.hits == 0L && this.misses > 0L) { //force miss only display if no hits data
            this.data_display = DISPLAY_MISSES_ONLY;
        }

        if (this.hits == 0L && this.misses == 0L) {
            this.setDataset(null);
            this.setNullDatasetMsg("Chart not available - No " + cacheType + " Data in Qprof File");
            this.redraw();
        }

        // This runs even with no data, so the axes are set and the range is broadcast; queryData
        // itself sends nothing then.
        this.updateViewSettings();
        this.queryData();
    }

    /**
     * Clears every radio item and selects the one matching data_display, because the mode can
     * differ from the clicked item when there are no hits.
     */
    private void updateDataMenu() {
        this.menu_hits_only.setSelection(false);
        this.menu_misses_only.setSelection(false);
        this.menu_hits_and_misses_overylay.setSelection(false);
        this.menu_hits_and_misses_percent.setSelection(false);

        if (this.data_display == DISPLAY_HITS_ONLY) {
            this.menu_hits_only.setSelection(true);
        } else if (this.data_display == DISPLAY_MISSES_ONLY) {
            this.menu_misses_only.setSelection(true);
        } else if (this.data_display == DISPLAY_HITS_AND_MISSES_OVERLAY) {
            this.menu_hits_and_misses_overylay.setSelection(true);
        } else if (this.data_display == DISPLAY_HITS_AND_MISSES_PERCENT) {
            this.menu_hits_and_misses_percent.setSelection(true);
        }
    }

    /**
     * Disables the scroll bar when the whole range is visible. Otherwise the values are scaled
     * into int when the range exceeds 0x3FFFFFFF: for a 2^32 range the scale is just under 0.25,
     * so a view of 0x40000000..0x80000000 gives a selection and thumb of about 0x10000000.
     */
    public void updateHscrollSettings() {
        long xZoomOutMin = this.viewXZoomOutMin;
        long xZoomOutMax = this.viewXZoomOutMax;
        long xZoomCurMin = this.viewXZoomCurMin;
        long xZoomCurMax = this.viewXZoomCurMax;

        // check if horizontal scroll bar required
        if (xZoomCurMin == xZoomOutMin && xZoomCurMax >= xZoomOutMax) {
            this.getHorizontalBar().setEnabled(false);
        } else {
            long fullRange = xZoomOutMax - xZoomOutMin;
            long zoomRange = xZoomCurMax - xZoomCurMin;
            long scrollRange = 0x3FFFFFFFL; // scroll bar values must fit in an int

            // check if scroll range larger than the scroll bar range
            int selection;
            int minimum;
            int maximum;
            int thumb;
            int increment;
            int pageIncrement;
            if (fullRange > scrollRange) {
                // scale scrollbar values to the scroll bar range
                double scaleFactor = (double) scrollRange / (double) fullRange;
                selection = (int) (xZoomCurMin * scaleFactor);
                minimum = (int) (xZoomOutMin * scaleFactor);
                maximum = (int) (xZoomOutMax * scaleFactor);
                thumb = (int) (zoomRange * scaleFactor);
                increment = (int) ((zoomRange * scaleFactor) / 10.0);
                pageIncrement = (int) (zoomRange * scaleFactor);
            } else {
                selection = (int) xZoomCurMin;
                minimum = (int) xZoomOutMin;
                maximum = (int) xZoomOutMax;
                thumb = (int) zoomRange;
                // Without scaling, one step is 1/20 of the visible width and one page is the width
                // minus one step.
                increment = ((int) zoomRange / 20);
                pageIncrement = ((int) zoomRange - increment);
            }

            // configure scrollbar range and enable scrollbar
            this.getHorizontalBar().setValues(selection, minimum, maximum, thumb, increment, pageIncrement);
            this.getHorizontalBar().setEnabled(true);
        }
    }

    /**
     * Same scheme as the horizontal bar, but without scaling the selection is measured from the
     * top (out max minus current max), as scrollY expects. For example, out 1000 with current
     * 600..700 gives a selection of 300.
     */
    public void updateVscrollSettings() {
        long yZoomOutMin = this.viewYZoomOutMin;
        long yZoomOutMax = this.viewYZoomOutMax;
        long yZoomCurMin = this.viewYZoomCurMin;
        long yZoomCurMax = this.viewYZoomCurMax;

        // check if vertical scroll bar required
        if (yZoomCurMin == yZoomOutMin && yZoomCurMax >= yZoomOutMax) {
            this.getVerticalBar().setEnabled(false);
        } else {
            long fullRange = yZoomOutMax - yZoomOutMin;
            long zoomRange = yZoomCurMax - yZoomCurMin;
            long scrollRange = 0x3FFFFFFFL; // scroll bar values must fit in an int

            // check if scroll range larger than the scroll bar range
            int selection;
            int minimum;
            int maximum;
            int thumb;
            int increment;
            int pageIncrement;
            if (fullRange > scrollRange) {
                // scale scrollbar values to the scroll bar range
                double scaleFactor = (double) scrollRange / (double) fullRange;
                selection = (int) (yZoomCurMin * scaleFactor);
                minimum = (int) (yZoomOutMin * scaleFactor);
                maximum = (int) (yZoomOutMax * scaleFactor);
                thumb = (int) (zoomRange * scaleFactor);
                increment = (int) ((zoomRange * scaleFactor) / 10.0);
                pageIncrement = (int) (zoomRange * scaleFactor);
            } else {
                selection = (int) (yZoomOutMax - yZoomCurMax);
                minimum = (int) yZoomOutMin;
                maximum = (int) yZoomOutMax;
                thumb = (int) zoomRange;
                increment = (int) zoomRange / 20;
                // A visible range under 20 would give a zero step, so the step is at least 1.
                if (increment == 0)
                    increment = 1;
                pageIncrement = (int) zoomRange;
            }

            // configure scrollbar range and enable scrollbar

            this.getVerticalBar().setValues(selection, minimum, maximum, thumb, increment, pageIncrement);
            this.getVerticalBar().setEnabled(true);
        }
    }

    /**
     * Percent mode has no branch here, so the previous title stays.
     */
    public void updateTitle() {
        if (this.data_display == DISPLAY_HITS_ONLY) {
            this.setTitle(this.cacheType + " Line " + this.accessesOrHits + " Histogram");
        } else if (this.data_display == DISPLAY_MISSES_ONLY) {
            this.setTitle(this.cacheType + " Line Misses Histogram");
        } else if (this.data_display == DISPLAY_HITS_AND_MISSES_OVERLAY) {
            this.setTitle(this.cacheType + " Line " + this.accessesOrHits + "/Misses Histogram");
        }
    }

    public void updateXLabel() {
        this.setXLabel("Address (in hex)");
    }

    public void updateYLabel() {
        if (this.data_display == DISPLAY_HITS_ONLY) {
            this.setYLabel(this.cacheType + " Line " + this.accessesOrHits);
        } else if (this.data_display == DISPLAY_MISSES_ONLY) {
            this.setYLabel(this.cacheType + " Line Misses");
        } else if (this.data_display == DISPLAY_HITS_AND_MISSES_OVERLAY) {
            this.setYLabel(this.cacheType + " Line " + this.accessesOrHits + "/Misses");
        } else if (this.data_display == DISPLAY_HITS_AND_MISSES_PERCENT) {
            this.setYLabel(this.cacheType + " Line " + this.accessesOrHits);
        }
    }

    /**
     * The "???" labels belong to modes in which changeData hides the second axis.
     */
    public void updateYLabel2() {
        if (this.data_display == DISPLAY_HITS_ONLY) {
            this.setYLabel2("???");
        } else if (this.data_display == DISPLAY_MISSES_ONLY) {
            this.setYLabel2("???");
        } else if (this.data_display == DISPLAY_HITS_AND_MISSES_OVERLAY) {
            this.setYLabel2("???");
        } else if (this.data_display == DISPLAY_HITS_AND_MISSES_PERCENT) {
            this.setYLabel2(this.cacheType + " Line Miss Percentage");
        }
    }
    
    private void updateYZoomTools() {
    }

    /**
     * Halves the visible width while keeping the left edge, so 0x1000..0x3000 becomes
     * 0x1000..0x2000. It beeps at the limit of one bucket spread over 16 pixels.
     */
    public void zoomInX() {
        if (this.buckets_per_pixel == 1L && this.pixel_width == MAX_PIXEL_WIDTH) {
            this.getDisplay().beep();
        } else {
            this.viewXZoomCurMax = this.viewXZoomCurMin + ((this.viewXZoomCurMax - this.viewXZoomCurMin) / 2L);
            this.viewYZoomCurMin = 0L;
            this.updateViewSettings();
            this.queryData();
        }
    }

    /**
     * Both bounds are rounded down to 32 bytes; updateViewSettings may then move the top to fit
     * whole buckets.
     */
    public void zoomInX(long xMin, long xMax) {
        if (this.buckets_per_pixel == 1L && this.pixel_width == MAX_PIXEL_WIDTH) {
            this.getDisplay().beep();
        } else {
            this.viewXZoomCurMin = xMin & (~0x1F);  // round off to 32 byte address boundary
            this.viewXZoomCurMax = xMax & (~0x1F);  // round off to 32 byte address boundary
            this.viewYZoomCurMin = 0L;
            this.updateViewSettings();
            this.queryData();
        }
    }

    /**
     * Halves the y range from the bottom and beeps once the top is 1; only a redraw follows,
     * because the data stays the same.
     */
    public void zoomInY() {
        if (this.viewYZoomCurMax == 1L) {
            this.getDisplay().beep();
        } else {
            this.viewYZoomCurMax = (this.viewYZoomCurMin + ((this.viewYZoomCurMax - this.viewYZoomCurMin) / 2));
            this.updateViewSettings();
            this.redraw();
        }
    }

    /**
     * Only narrows the range: each bound is used only if it lies inside the current range, and the
     * call is ignored when yMin >= yMax.
     */
    public void zoomInY(long yMin, long yMax) {
        if (this.viewYZoomCurMax == 1L) {
            this.getDisplay().beep();
        } else {
            if (yMin < yMax) {
                if (yMin >= this.viewYZoomCurMin) {
                    this.viewYZoomCurMin = yMin;
                }
                if (yMax <= this.viewYZoomCurMax) {
                    this.viewYZoomCurMax = yMax;
                }
                this.updateViewSettings();
                this.redraw();
            }
        }
    }

    /**
     * isFullXZoom and isFullYZoom are inherited; beeps when there is nothing to zoom out.
     */
    public void zoomOutFull() {
        if (this.isFullXZoom() && this.isFullYZoom()) {
            this.getDisplay().beep();
        } else {
            this.zoomViewOutFullX();
            this.zoomViewOutFullY();
            this.updateViewSettings();
            this.queryData();
        }
    }

    public void zoomOutFullX() {
        if (this.isFullXZoom()) {
            this.getDisplay().beep();
        } else {
            this.zoomViewOutFullX();
            this.updateViewSettings();
            this.queryData();
        }
    }

    /**
     * Setting current equal to out makes updateViewSettings take its full-zoom branch.
     */
    private void zoomViewOutFullX() {
        this.viewXZoomOutMin = 0L;
        this.viewXZoomCurMin = 0L;
        this.viewXZoomOutMax = 0x100000000L;
        this.viewXZoomCurMax = 0x100000000L;
    }

    public void zoomOutFullY() {
        if (this.isFullYZoom()) {
            this.getDisplay().beep();
        } else {
            this.zoomViewOutFullY();
            this.updateViewSettings();
            this.queryData();
        }
    }

    /**
     * The y range returns to the 0x3FFFFFFF default; a later reply or updateYZoomSettings clamps
     * it.
     */
    private void zoomViewOutFullY() {
        this.viewYZoomOutMin = 0L;
        this.viewYZoomCurMin = 0L;
        this.viewYZoomOutMax = 0x3FFFFFFFL;
        this.viewYZoomCurMax = this.viewYZoomOutMax;
    }

    /**
     * Doubles the width from the left edge and shifts left if the top passes out max:
     * 0xFD000000..0xFF000000 becomes 0xFC000000..0x100000000.
     */
    public void zoomOutX() {
        if (this.isFullXZoom()) {
            this.getDisplay().beep();
        } else {
            long newXrange = 2L * (this.viewXZoomCurMax - this.viewXZoomCurMin);
            this.viewXZoomCurMax = this.viewXZoomCurMin + newXrange;
            if (this.viewXZoomCurMax > this.viewXZoomOutMax) {
                this.viewXZoomCurMax = this.viewXZoomOutMax;
                this.viewXZoomCurMin = this.viewXZoomCurMax - newXrange;
                if (this.viewXZoomCurMin < 0) {
                    this.viewXZoomCurMin = 0;
                }
            }
            this.updateViewSettings();
            this.queryData();
        }
    }

    public String getCacheType() {
        return cacheType;
    }

    /**
     * Does not recompute accessesOrHits or the menu labels built in the constructor.
     */
    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }

    public String getAccessesOrHits() {
        return accessesOrHits;
    }

    public void setAccessesOrHits(String accessesOrHits) {
        this.accessesOrHits = accessesOrHits;
    }

    /**
     * Same doubling as zoomOutX but for y, and only a redraw follows, since the y range needs no
     * new query.
     */
    public void zoomOutY() {
        if (this.isFullYZoom()) {
            this.getDisplay().beep();
        } else {
            long newYrange = 2L * (this.viewYZoomCurMax - this.viewYZoomCurMin);
            this.viewYZoomCurMax = this.viewYZoomCurMin + newYrange;
            if (this.viewYZoomCurMax > this.viewYZoomOutMax) {
                this.viewYZoomCurMax = this.viewYZoomOutMax;
                this.viewYZoomCurMin = this.viewYZoomCurMax - newYrange;
                if (this.viewYZoomCurMin < 0) {
                    this.viewYZoomCurMin = 0;
                }
            }
            this.updateViewSettings();
            this.redraw();
        }
    }   

    /**
     * Created in createContextMenu; updateDataMenu keeps the radio selection in step with
     * data_display.
     */
    private MenuItem menu_auto_zoom_y;
    private MenuItem menu_hits_only;
    private MenuItem menu_misses_only;
    private MenuItem menu_hits_and_misses_overylay;
    private MenuItem menu_hits_and_misses_percent;
}

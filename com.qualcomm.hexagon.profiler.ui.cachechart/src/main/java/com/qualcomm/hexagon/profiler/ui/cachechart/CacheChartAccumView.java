/*
 * Draws a histogram of accumulated per-line counts for one of three caches: hits (accesses for L2)
 * or misses, on top of the MyXYChart base. An OSGi "model/ready/stats" event supplies a
 * StatisticsModel. loadData then reads the totals, sets up the view and queues bucket-count
 * queries, while queryData queues accumulated-bucket queries whose byte responses are parsed into
 * a series and a dataset. Zoom, scroll, resize and menu actions first change the viewX/viewY
 * fields. updateViewSettings then derives buckets_per_pixel and pixel_width and pushes ranges,
 * labels and scrollbars to the base chart, before a new query or a redraw. cacheType and
 * data_display together pick the query command, colours and texts.
 */
package com.qualcomm.hexagon.profiler.ui.cachechart;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.filter.Filter;
import com.qualcomm.hexagon.profiler.core.model.StatisticsModel;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryDcacheAccumulatedHitBucketCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryDcacheAccumulatedMissBucketCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryDcacheHitBucketCountCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryDcacheMissBucketCountCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryIcacheAccumulatedHitBucketCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryIcacheAccumulatedMissBucketCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryIcacheHitBucketCountCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryIcacheMissBucketCountCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryL2cacheAccessBucketCountCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryL2cacheAccumulatedAccessBucketCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryL2cacheAccumulatedMissBucketCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryL2cacheMissBucketCountCommand;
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

public class CacheChartAccumView extends MyXYChart
{
	// Service for OSGi events
	private ServiceRegistration<EventHandler> service;
	/**
	 * Changed only through setStatsModel. It is null until the first "model/ready/stats" event and
	 * null again after "model/reset"; queryData does nothing while it is null.
	 */
	private StatisticsModel statsModel;
	
	private String cacheType;					// "I-Cache", "D-Cache" or "L2-Cache"
	/**
	 * Holds "Accesses" for L2-Cache and "Hits" for the other two types, and is spliced into the
	 * menu, key, title, label and tooltip texts.
	 */
	private String accessesOrHits;
	
	/**
	 * Passed to every query command built here; setFilter leaves it unchanged.
	 */
	private boolean useFilter = false;

	// DATA STUFF
	private MyXYDataSet xyDataSet = null;		// Dataset containing the traces
	/**
	 * X values are bucket numbers and Y values are accumulated counts. A new series replaces this
	 * one on each hit response, and getDataDescription reads Y by index.
	 */
	private MyXYSeries xyHitSeries = null;		// Series contains the chart data
	private MyXYSeries xyMissSeries = null;		// Series contains the chart data
	
	/**
	 * Filled in the same record order as the plotted series, pairing each record's 4-byte leading
	 * field with its count.
	 */
	private MyXYSeries xyHitSeriesDesc = null;
	private MyXYSeries xyMissSeriesDesc = null;

	// Stats stuff
	private long hits = 0;
	/**
	 * Totals copied from statsModel in loadData. When both are zero, queryData sends nothing; when
	 * hits is zero, the display is forced to misses.
	 */
	private long misses = 0;
	/**
	 * Buckets covered by one x step. It is set by updateViewSettings and then overwritten from
	 * each response header.
	 */
	private long buckets_per_pixel;				// Number of buckets per pixel
	/**
	 * Bucket counts reported by the count queries; updateViewSettings uses count + 1 as the full X
	 * range of the shown mode.
	 */
	private int max_hit_buckets = 0;
	private int max_miss_buckets = 0;
	
	/**
	 * Screen pixels per bucket when zoomed in below one bucket per pixel; updateViewSettings keeps
	 * it between 1 and MAX_PIXEL_WIDTH.
	 */
	private long pixel_width = 1;				// width of each bucket
	static private final long MAX_PIXEL_WIDTH = 16;
	
	// Context menu stuff
	private static final byte DISPLAY_HITS_ONLY = 0;
	private static final byte DISPLAY_MISSES_ONLY = 1;
	/**
	 * Selects the query kind, series colour, key, title and Y label. Only the two constants above
	 * are ever stored here.
	 */
	private int data_display = DISPLAY_HITS_ONLY;

	// X & Y view zoom settings
	private long viewXZoomOutMin = 0;			// Bucket number
	/**
	 * X ranges are in bucket numbers. The initial Cur values equal the Out values, so the first
	 * updateViewSettings takes its zoomed-out branch and replaces 2^32 with a range derived from
	 * the bucket count.
	 */
	private long viewXZoomOutMax = 0x100000000L;
	private long viewXZoomCurMin = 0;			// Bucket number
	private long viewXZoomCurMax = 0x100000000L;
	/**
	 * Y ranges are in count units; viewYZoomOutMax is the limit that updateViewSettings passes on
	 * to updateYZoomSettings.
	 */
	private long viewYZoomOutMin = 0;
	private long viewYZoomOutMax = 0x100000000L;
	private long viewYZoomCurMin = 0;
	private long viewYZoomCurMax = 0x100000000L;
	
	/**
	 * While true, each response resets the Y range to 0..maxY+1 of the new data and the user may
	 * not zoom Y. The check menu item mirrors it.
	 */
	private boolean autoZoomY = true; 
	
	// Context menu
	private MenuItem menu_auto_zoom_y;
	private MenuItem menu_hits_only;
	private MenuItem menu_misses_only;
	
	//-------------------------------------------------------------------------
	public CacheChartAccumView(Composite parent, String cacheType)
	{
		super(parent, SWT.NO_BACKGROUND, null);
		useFilter = false;

		// Any other string only triggers the dialog; construction goes on with it, and no
		// cacheType branch in loadData or queryData will match.
		if ( !cacheType.equals("I-Cache") && !cacheType.equals("D-Cache") && !cacheType.equals("L2-Cache") )
		{
			MessageBox msgbox = new MessageBox(parent.getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("CacheChartAccumView Fatal Error");
			msgbox.setMessage("cacheType must be 'I-Cache', 'D-Cache' or 'L2-Cache'");
			msgbox.open();
		}
		this.cacheType = cacheType; 
		// This is different context specific string
		accessesOrHits = cacheType.equals("L2-Cache") ? "Accesses" : "Hits"; 
		
		// The handler can fire as soon as it is registered, and it reaches loadData only after a
		// model has arrived.
		registerOSGiEvents(parent);

		// The menu texts are built from cacheType and accessesOrHits, so this must follow their
		// assignment above.
		createContextMenu();
	}
	
	//-------------------------------------------------------------------------
	@Override
	public void dispose()
	{
		// Unregistering first stops further events from running code against a disposed widget.
		service.unregister();
		super.dispose();
	}

	//-------------------------------------------------------------------------
	private void registerOSGiEvents(final Composite parent)
	{
		// Uses the bundle that contains the CacheChartAddrView class to obtain the context for the
		// service registration.
		BundleContext ctx = FrameworkUtil.getBundle(CacheChartAddrView.class).getBundleContext();
		EventHandler handler = new EventHandler()
		{
			public void handleEvent(final Event event)
			{
				// OSGi event delivery may arrive off the SWT UI thread. syncExec runs the body on
				// the display thread and blocks the sender until it finishes.
				parent.getDisplay().syncExec(new Runnable()
				{
					public void run()
					{
						// On reset the model is cleared, so the loadData check below is skipped.
						// The first ready event installs the model and loads it; later ready
						// events return early. Any other "model/..." topic reloads if a model is
						// present.
						if (event.getTopic().equals("model/reset"))
						{
							resetView();
						}
						else if (event.getTopic().equals("model/ready/stats"))
						{
							if ( statsModel != null )
							{
								return;			// Only try once to auto load data
							}
							setStatsModel((StatisticsModel) event.getProperty("DATA"));
						}
						
						if ( statsModel != null )
						{
							loadData();
						}
					}
				});
			}
		};
		Dictionary<String, String> properties = new Hashtable<String, String>();
		// The wildcard subscribes to every "model/" topic; the handler itself decides which topics
		// matter.
		properties.put(EventConstants.EVENT_TOPIC, "model/*"); //$NON-NLS-1$
		service = ctx.registerService(EventHandler.class, handler, properties);
	}
	
	//-------------------------------------------------------------------------
	private void resetView()
	{
		// Clearing the model lets the next "model/ready/stats" event be accepted as a fresh load.
		setStatsModel(null);

		setDataset(null);
		setNullDatasetMsg("Chart not available.");
		redraw();
	}
	
	//-------------------------------------------------------------------------
	private synchronized void setStatsModel(StatisticsModel model)
	{
		// This is the single place where the model reference is replaced.
		statsModel = model;
	}
	
	//-------------------------------------------------------------------------
	public void createContextMenu()
	{
		// The new items are appended after the base chart's own entries in its existing menu.
		Menu menu = getMenu(); // a default context menu is already attached
		
		// Auto-Zoom Y-Axis
		menu_auto_zoom_y = new MenuItem(menu, SWT.CHECK);
		menu_auto_zoom_y.setText("Auto Zoom Y-Axis");
		// Starts checked to match the initial autoZoomY value of true.
		menu_auto_zoom_y.setSelection(true);
		menu_auto_zoom_y.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				// When turned off, Y is reset to the full 0..2^32 range. The next response's
				// header maximum is then passed to updateYZoomSettings, which clamps the current
				// top down to that value.
				autoZoomY = menu_auto_zoom_y.getSelection();
				if ( !autoZoomY )
				{
					zoomViewOutFullY();
				}
				updateYZoomTools();
				updateViewSettings();
				queryData();
			}
		});
		
		// Separator
		new MenuItem(menu, SWT.SEPARATOR);
		
		// Hits only
		menu_hits_only = new MenuItem(menu, SWT.RADIO);
		menu_hits_only.setText(cacheType + " " + accessesOrHits + " Only");
		// Starts selected to match the initial DISPLAY_HITS_ONLY.
		menu_hits_only.setSelection(true);
		menu_hits_only.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				// This round-trips through both mapping methods. When hits is zero,
				// mapDataDisplayToComboIndex returns 0 and mapComboIndexToDataDisplay turns that
				// into DISPLAY_MISSES_ONLY, so either item ends up showing misses.
				int selection = mapDataDisplayToComboIndex(DISPLAY_HITS_ONLY);
				changeData(selection);
			}
		});
		
		// Misses only
		menu_misses_only = new MenuItem(menu, SWT.RADIO);
		menu_misses_only.setText(cacheType + " Misses Only");
		menu_misses_only.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				int selection = mapDataDisplayToComboIndex(DISPLAY_MISSES_ONLY);
				changeData(selection);
			}
		});
	}

	//-------------------------------------------------------------------------
	public void changeData(int selectionIndex)
	{
		// Nothing is redone when the mode is unchanged. Otherwise the menu, key, layout and texts
		// are refreshed before the new query, and the query's response then replaces the dataset.
		int new_data_display = mapComboIndexToDataDisplay(selectionIndex);
		if (new_data_display != data_display)
		{
			data_display = new_data_display;
			updateDataMenu();
			updateChartKey();
			calculateLayout();
			updateXLabel();
			updateYLabel();
			updateTitle();
			queryData();
		}
	}
	
	//-------------------------------------------------------------------------
	public void updateChartKey()
	{
		// chartKey comes from the base class. The one entry uses blue for hits and red for misses,
		// matching the series colours set in the two response parsers.
		chartKey.clear();
		if (data_display == DISPLAY_HITS_ONLY)
		{
			chartKey.add(cacheType + " " + accessesOrHits, getDisplay().getSystemColor(SWT.COLOR_BLUE));
		}
		else if (data_display == DISPLAY_MISSES_ONLY)
		{
			chartKey.add(cacheType + " Misses", getDisplay().getSystemColor(SWT.COLOR_RED));
		}
		// Display the key regardless
		setKeyIsVisible(true);
	}
	
	//-------------------------------------------------------------------------
	public String getDataDescription(int index)
	{
		// Builds tooltip text for the series entry at index. The line number is viewXZoomCurMin +
		// index*buckets_per_pixel/pixel_width + 1, using integer maths. For example, CurMin 100, 1
		// bucket per pixel, pixel_width 4 and index 10 give 100 + 10/4 + 1 = 103. The percentage
		// is appended only when the model total is above zero.
		String desc = "";
		if (data_display == DISPLAY_HITS_ONLY)
		{
			if ( xyHitSeries != null )
			{
				desc = cacheType + " Lines:\n" +
					  "  "+ (viewXZoomCurMin + index * buckets_per_pixel / pixel_width + 1) + "\n" +
					  "Accumulated " + accessesOrHits + ":\n  " + xyHitSeries.getY(index) + "\n" +
					  "Percentage of total " + accessesOrHits + ":\n   ";
						
				long totalHits = 0;
				if ( cacheType.equals("I-Cache") )
				{
					totalHits = statsModel.getIcacheHitEventsTotal();
				}
				if ( cacheType.equals("D-Cache") )
				{
					totalHits = statsModel.getDcacheHitEventsTotal();
				}
				if ( cacheType.equals("L2-Cache") )
				{
					totalHits = statsModel.getL2cacheAccessEventsTotal();
				}
				if ( totalHits > 0 )
				{						
					// Float maths to two decimals; for example, a count of 250 against a total of
					// 1000 gives 25.00.
					float pct = ((float)xyHitSeries.getY(index) * (float)100) / totalHits;
					desc += Utils.formatFloatValue(pct,2);
				} 
			}
		}
		if (data_display == DISPLAY_MISSES_ONLY)
		{
			if ( xyMissSeries != null )
			{
				desc = cacheType + " Lines:\n" +
					   "  "+ (viewXZoomCurMin + index * buckets_per_pixel / pixel_width + 1) + "\n" +					   
					   "Accumulated misses:\n  " + xyMissSeries.getY(index) + "\n" + 
					   "Percentage of total misses:\n   ";
					   
				long totalMisses = 0;
				if ( cacheType.equals("I-Cache") )
				{
					totalMisses = statsModel.getIcacheMissEventsTotal();
				}
				if ( cacheType.equals("D-Cache") )
				{
					totalMisses = statsModel.getDcacheMissEventsTotal();
				}
				if ( cacheType.equals("L2-Cache") )
				{
					totalMisses = statsModel.getL2cacheMissEventsTotal();
				}
				if ( totalMisses > 0 )
				{						
					float pct = ((float)xyMissSeries.getY(index) * (float)100) / totalMisses;
					desc += Utils.formatFloatValue(pct,2);
				}
			}
		}
		return desc;
	}
	
	//-------------------------------------------------------------------------
	public String getDataDescriptionSize(long xValue, long yValue)
	{
		// The text depends only on cacheType, accessesOrHits and data_display: access or hit
		// wording in hits mode, miss wording in misses mode.
		String desc = "";
		desc = cacheType + " Lines:\n  ";

		if (data_display == DISPLAY_HITS_ONLY)
		{
			desc += "\n" + cacheType + " Line " + accessesOrHits + ":\n  " +
					"\nPercentage of total " + accessesOrHits + "\n  ";
		}
		else if (data_display == DISPLAY_MISSES_ONLY)
		{
			desc += "\n" + cacheType + " Line misses:\n  " +
					"\nPercentage of total missess\n  ";
		}
		return desc;
	}

	//-------------------------------------------------------------------------
	public int mapComboIndexToDataDisplay(int index)
	{
		// Identity mapping, except that a cache with no hits is always shown in miss mode.
		int new_data_display = index;
		if (hits == 0)
		{
			new_data_display = DISPLAY_MISSES_ONLY;
		}
		return new_data_display;
	}
	
	//-------------------------------------------------------------------------
	public int mapDataDisplayToComboIndex(int new_data_display)
	{
		// With hits present this is the identity; without hits it returns index 0, which the
		// reverse mapping above turns into misses.
		if (hits > 0)
		{
			return new_data_display;
		}
		else
		{
			return DISPLAY_HITS_ONLY;
		}				
	}

	//-------------------------------------------------------------------------
	public void processQueryAccumulatedHitData(byte[] qryData)
	{
		// The response has a 28-byte header: total length (4), start bucket (4), buckets per pixel
		// (4), pixel count (4), pixel width (4) and max Y (8). It is followed by 12-byte records,
		// each a 4-byte field and an 8-byte count. For example, a length of 64 holds 3 records.
		int index = 0;
		int length = Utils.readIntValue(qryData,index);		
		index += 4;		
		// A declared length that differs from the received array rejects the whole response,
		// leaving the previous dataset in place.
		if (length != qryData.length)
		{
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("Query "+ cacheType +" Accumulated Hit Bucket Error");
			msgbox.setMessage("Query response length error.");
			msgbox.open();
			return;
		}
		long start_bucket = Utils.read4ByteLongValue(qryData,index);		
		index += 4;
		// The header values overwrite the view's own buckets_per_pixel and pixel_width, so
		// tooltips match the data actually returned.
		buckets_per_pixel = Utils.read4ByteLongValue(qryData,index);
		index += 4;
		long num_x_pixels = Utils.read4ByteLongValue(qryData,index);
		index += 4;
		pixel_width = Utils.read4ByteLongValue(qryData,index);
		index += 4;
		long max_y_value = Utils.readLongValue(qryData,index);		
		index += 8;

		// More records than pixels is also rejected before any series is built.
		int num_records = (length - index) / 12;
		if (num_records > num_x_pixels)
		{
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("Query "+ cacheType +" Accumulated Hit Bucket Error");
			msgbox.setMessage("(num_records > num_x_pixels) error.");
			msgbox.open();
			return;
		}

		// xyHitSeriesDesc holds the address and count of each record
		xyHitSeriesDesc = new MyXYSeries(num_records);
		xyHitSeries = new MyXYSeries(num_records);
		xyHitSeries.setColor(0x00, 0x00, 0xE0);
		
		// Each group of pixel_width records shares one x, which then advances by
		// buckets_per_pixel. For example, start 10, 1 bucket per pixel, width 2 and 4 records give
		// x = 10, 10, 11, 11.
		long x = start_bucket;
		while (index < length)
		{
			for (int i = 0;i < pixel_width;i++)
			{
				// Stops a group that the records end part-way through; the outer loop then ends as
				// well.
				if ( index >= length ) break;
				long addr = Utils.read4ByteLongValue(qryData, index);
				index += 4;
				long count = Utils.readLongValue(qryData, index);
				index += 8;
				xyHitSeries.add(x, count);
				xyHitSeriesDesc.add(addr, count);
			}
			x += buckets_per_pixel;
		}

		// The +1 keeps the Y range non-empty when every count is zero (0..1). Without auto zoom,
		// the header's max_y_value bounds the user's current Y zoom instead.
		if ( autoZoomY )
		{
			viewYZoomOutMin = 0;
			viewYZoomOutMax = xyHitSeries.getMaxY() + 1;
			setYZoomFullOutRange(0, viewYZoomOutMax);

			viewYZoomCurMin = 0;
			viewYZoomCurMax = xyHitSeries.getMaxY() + 1;
			setYZoomCurRange(0, viewYZoomCurMax);
 		}
		else
		{
			updateYZoomSettings(max_y_value);			
		}

		// Create the dataset and put all the series's into it
		xyDataSet = new MyXYDataSet(1);
		xyDataSet.addSeries(xyHitSeries);
		setDataset(xyDataSet);

		redraw();
	}

	//-------------------------------------------------------------------------
	public void processQueryAccumulatedMissData(byte[] qryData)
	{
		// Same byte layout and steps as processQueryAccumulatedHitData, but this fills the red
		// miss series.
		int index = 0;
		int length = Utils.readIntValue(qryData,index);		
		index += 4;		
		if (length != qryData.length)
		{
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("Query "+ cacheType +" Accumulated Miss Bucket Error");
			msgbox.setMessage("Query response length error.");
			msgbox.open();
			return;
		}
		long start_bucket = Utils.read4ByteLongValue(qryData,index);		
		index += 4;
		buckets_per_pixel = Utils.read4ByteLongValue(qryData,index);
		index += 4;
		long num_x_pixels = Utils.read4ByteLongValue(qryData,index);
		index += 4;
		pixel_width = Utils.read4ByteLongValue(qryData,index);
		index += 4;
		long max_y_value = Utils.readLongValue(qryData,index);		
		index += 8;

		int num_records = (length - index) / 12;
		if (num_records > num_x_pixels)
		{
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("Query "+ cacheType +" Accumulated Miss Bucket Error");
			msgbox.setMessage("(num_records > num_x_pixels) error.");
			msgbox.open();
			return;
		}

		// xyMissSeriesDesc holds the address and count of each record
		xyMissSeriesDesc = new MyXYSeries(num_records);
		xyMissSeries = new MyXYSeries(num_records);
		xyMissSeries.setColor(0xE0, 0x00, 0x00);
		
		long x = start_bucket;
		while (index < length)
		{
			for (int i = 0;i < pixel_width;i++)
			{
				if ( index >= length ) break;
				long addr = Utils.read4ByteLongValue(qryData, index);
				index += 4;
				long count = Utils.readLongValue(qryData, index);
				index += 8;
				xyMissSeries.add(x, count);
				xyMissSeriesDesc.add(addr, count);
			}
			x += buckets_per_pixel;
		}
		
		if ( autoZoomY )
		{
			viewYZoomOutMin = 0;
			viewYZoomOutMax = xyMissSeries.getMaxY() + 1;
			setYZoomFullOutRange(0, viewYZoomOutMax);

			viewYZoomCurMin = 0;
			viewYZoomCurMax = xyMissSeries.getMaxY() + 1;
			setYZoomCurRange(0, viewYZoomCurMax);
 		}
		else
		{
			updateYZoomSettings(max_y_value);			
		}

		// Create the dataset and put all the series's into it
		xyDataSet = new MyXYDataSet(1);
		xyDataSet.addSeries(xyMissSeries);
		setDataset(xyDataSet);

		redraw();
	}
	
	//-------------------------------------------------------------------------
	public void processQueryHitBucketCountData(byte[] qryData)
	{
		// The reply must be exactly 8 bytes: a length int of 8 followed by the bucket count.
		int length = Utils.readIntValue(qryData,0);		
		if (length != qryData.length || length != 8 )
		{
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("Query "+ cacheType +" Hit Bucket Count Error");
			msgbox.setMessage("Query response length error.");
			msgbox.open();
			return;
		}
		// Only stored; it takes effect the next time updateViewSettings computes the X full range.
		max_hit_buckets = Utils.readIntValue(qryData,4);
	}
	
	//-------------------------------------------------------------------------
	public void processQueryMissBucketCountData(byte[] qryData)
	{
		int length = Utils.readIntValue(qryData,0);		
		if (length != qryData.length || length != 8 )
		{
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("Query "+ cacheType +" Miss Bucket Count Error");
			msgbox.setMessage("Query response length error.");
			msgbox.open();
			return;
		}
		// Only stored; it is read by updateViewSettings when in miss mode.
		max_miss_buckets = Utils.readIntValue(qryData,4);
	}

	//-------------------------------------------------------------------------
	void updateYZoomSettings(long maxYvalue)
	{
		// A non-positive maximum or a current top below 1 opens a dialog and closes the shell; the
		// clamping steps below still run afterwards.
		if ( maxYvalue <= 0 )
		{
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("Fatal Error");					
			msgbox.setMessage("CacheChartAccumView:updateYZoomSettings() Invalid maxYvalue\n\n"+
							  "The application must exit.");
			msgbox.open();					
			getShell().close();
		}
		if ( viewYZoomCurMax < 1 )
		{
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("Fatal Error");					
			msgbox.setMessage("CacheChartAccumView:updateYZoomSettings() Invalid viewYZoomCurMax\n\n"+
							  "The application must exit.");
			msgbox.open();					
			getShell().close();
		}
		viewYZoomOutMin = 0;
		viewYZoomOutMax = maxYvalue;
		setYZoomFullOutRange(0, maxYvalue);

		// For example, max 50 with current 0..100 becomes 0..50. If the current minimum was 60, it
		// drops to 49 so the range keeps at least one unit.
		if ( viewYZoomCurMin < 0 ) viewYZoomCurMin = 0;
		if ( viewYZoomCurMax > maxYvalue ) viewYZoomCurMax = maxYvalue;
		if ( viewYZoomCurMin >= viewYZoomCurMax ) viewYZoomCurMin = viewYZoomCurMax - 1;
		setYZoomCurRange(viewYZoomCurMin, viewYZoomCurMax);
	}
	
	//-------------------------------------------------------------------------
	public void queryData()
	{
		// A single command matching cacheType and data_display is queued. The chart's pixel width
		// becomes the pixel count, and the long zoom fields are cast to int for the command.
		if ( statsModel == null )
		{
    		return;
    	}
		if ( hits > 0 || misses > 0 )
		{
			int num_x_pixels = getChartAreaSize().width;
			
			if (data_display == DISPLAY_HITS_ONLY)
			{
				if ( cacheType.equals("I-Cache"))
				{
					final QueryIcacheAccumulatedHitBucketCommand cmd = new QueryIcacheAccumulatedHitBucketCommand(useFilter,
							(int) viewXZoomCurMin, (int) buckets_per_pixel, num_x_pixels, (int) pixel_width);
					// The response handler is registered with this widget's display, and it parses
					// the reply into the hit series.
					cmd.setResponseHandler(getDisplay(), new Runnable()
					{
						public void run()
						{
							processQueryAccumulatedHitData(cmd.getResponseData());
						}
					});
					QueryFactory.getInstance().addCommand(cmd);
				}
				if ( cacheType.equals("D-Cache"))
				{
					final QueryDcacheAccumulatedHitBucketCommand cmd = new QueryDcacheAccumulatedHitBucketCommand(useFilter,
							(int) viewXZoomCurMin, (int) buckets_per_pixel, num_x_pixels, (int) pixel_width);
					cmd.setResponseHandler(getDisplay(), new Runnable()
					{
						public void run()
						{
							processQueryAccumulatedHitData(cmd.getResponseData());
						}
					});
					QueryFactory.getInstance().addCommand(cmd);
				}
				if ( cacheType.equals("L2-Cache"))
				{
					final QueryL2cacheAccumulatedAccessBucketCommand cmd = new QueryL2cacheAccumulatedAccessBucketCommand(useFilter,
							(int) viewXZoomCurMin, (int) buckets_per_pixel, num_x_pixels, (int) pixel_width);
					cmd.setResponseHandler(getDisplay(), new Runnable()
					{
						public void run()
						{
							processQueryAccumulatedHitData(cmd.getResponseData());
						}
					});
					QueryFactory.getInstance().addCommand(cmd);
				}
			}

			if (data_display == DISPLAY_MISSES_ONLY)
			{
				if ( cacheType.equals("I-Cache"))
				{
					final QueryIcacheAccumulatedMissBucketCommand cmd = new QueryIcacheAccumulatedMissBucketCommand(useFilter,
							(int) viewXZoomCurMin, (int) buckets_per_pixel, num_x_pixels, (int) pixel_width);
					cmd.setResponseHandler(getDisplay(), new Runnable()
					{
						public void run()
						{
							processQueryAccumulatedMissData(cmd.getResponseData());
						}
					});
					QueryFactory.getInstance().addCommand(cmd);
				}
				if ( cacheType.equals("D-Cache"))
				{
					final QueryDcacheAccumulatedMissBucketCommand cmd = new QueryDcacheAccumulatedMissBucketCommand(useFilter,
							(int) viewXZoomCurMin, (int) buckets_per_pixel, num_x_pixels, (int) pixel_width);
					cmd.setResponseHandler(getDisplay(), new Runnable()
					{
						public void run()
						{
							processQueryAccumulatedMissData(cmd.getResponseData());
						}
					});
					QueryFactory.getInstance().addCommand(cmd);
				}
				if ( cacheType.equals("L2-Cache"))
				{
					final QueryL2cacheAccumulatedMissBucketCommand cmd = new QueryL2cacheAccumulatedMissBucketCommand(useFilter,
							(int) viewXZoomCurMin, (int) buckets_per_pixel, num_x_pixels, (int) pixel_width);
					cmd.setResponseHandler(getDisplay(), new Runnable()
					{
						public void run()
						{
							processQueryAccumulatedMissData(cmd.getResponseData());
						}
					});
					QueryFactory.getInstance().addCommand(cmd);
				}
			}
		}
	}

	//-------------------------------------------------------------------------
	public void resizeChart()
	{
		// Below the minimum size nothing is recomputed. Otherwise key, layout and view settings
		// are refreshed before querying, because buckets_per_pixel depends on the chart width.
		Rectangle bounds = getBounds();
		if (bounds.width < MIN_W_BOUNDS || bounds.height < MIN_H_BOUNDS)
		{
			return;
		}
		updateChartKey();
		calculateLayout();
		updateViewSettings();
		queryData();
	}
	
	//-------------------------------------------------------------------------
	// Set Chart parameters - but DON'T call queryData()
	//-------------------------------------------------------------------------
	public void updateViewSettings()
	{
		// Zoomed out: the whole data range is fitted with whole buckets per pixel, rounded up. For
		// example, 999 hit buckets and width 400 give OutMax 1000, buckets_per_pixel 1000/400 + 1
		// = 3, and then OutMax = CurMax = 1200.
		if ( viewXZoomCurMin == viewXZoomOutMin && viewXZoomCurMax == viewXZoomOutMax )
		{
			// We're zoomed OUT
			viewXZoomOutMin = 0;
			if ( data_display == DISPLAY_MISSES_ONLY )
			{
				viewXZoomOutMax = max_miss_buckets + 1;
			}
			else
			{
				viewXZoomOutMax = max_hit_buckets + 1;
			}
			buckets_per_pixel = (viewXZoomOutMax / getChartAreaSize().width) + 1;			
			pixel_width = 1;
			viewXZoomCurMax =  viewXZoomOutMax = getChartAreaSize().width * buckets_per_pixel;
		}
		else
		{
			viewXZoomOutMin = 0;
			if ( data_display == DISPLAY_MISSES_ONLY )
			{
				viewXZoomOutMax = max_miss_buckets + 1;
			}
			else
			{
				viewXZoomOutMax = max_hit_buckets + 1;
			}
			
			// Clamps the current range into the full range, keeping at least one bucket.
			if ( viewXZoomCurMax > viewXZoomOutMax ) viewXZoomCurMax = viewXZoomOutMax;
			if ( viewXZoomCurMin >= viewXZoomCurMax ) viewXZoomCurMin = viewXZoomCurMax - 1;

			pixel_width = 1;
			// Integer division snaps the range to whole buckets per pixel. For example, 0..1000 on
			// width 400 gives 2, and CurMax is later reset to 0 + 2*400 = 800.
			buckets_per_pixel = (viewXZoomCurMax - viewXZoomCurMin) / getChartAreaSize().width;
			
			if ( buckets_per_pixel == 0 )
			{
				// NOTE: buckets_per_pixel == 0 => buckets_per_pixel == 1
				long delta = Long.MAX_VALUE;
				// Fewer buckets than pixels: try widths 1 to 16 and keep the one whose span
				// width/i is closest to the requested range. For example, 0..100 on width 400
				// picks i = 4, since 400/4 = 100 exactly.
				for ( int i = 1; i <= MAX_PIXEL_WIDTH; i++ )
				{
					long xMax = viewXZoomCurMin + getChartAreaSize().width / i;
					long newDelta = Math.abs(viewXZoomCurMax - xMax); 
				    if ( newDelta < delta )
				    {
				       pixel_width = i; 
				       delta = newDelta;
				    }
				}
				buckets_per_pixel = 1;
			}

			viewXZoomCurMax = viewXZoomCurMin + (buckets_per_pixel * getChartAreaSize().width / pixel_width);
			// When the snapped window runs past the end, it is shifted left. If that shift would
			// start below bucket 0, it is anchored at 0 and the full range is widened to cover it.
			if ( viewXZoomCurMax > viewXZoomOutMax )
			{
	  			viewXZoomCurMax = viewXZoomOutMax;
	  			viewXZoomCurMin = viewXZoomOutMax - (buckets_per_pixel * getChartAreaSize().width / pixel_width);
				if ( viewXZoomCurMin < 0 ) 
				{
					viewXZoomCurMin = 0;
					viewXZoomCurMax = viewXZoomCurMin + (buckets_per_pixel * getChartAreaSize().width / pixel_width);
					if ( viewXZoomCurMax > viewXZoomOutMax ) viewXZoomOutMax = viewXZoomCurMax;
				}
			}			
		}

		setXZoomIsAllowed(true);
		setXZoomFullOutRange(viewXZoomOutMin, viewXZoomOutMax);
		setXZoomCurRange(viewXZoomCurMin,viewXZoomCurMax);
		setXValueFormat(VALUE_FORMAT_DECIMAL);
		setXValueMax("1234567");
		setXValueOrientation(ORIENTATION_HORIZONTAL);

		// The user may zoom Y only while auto zoom is off. The Y clamping is re-applied with the
		// current full maximum.
		setYZoomIsAllowed(!autoZoomY);
		updateYZoomSettings(viewYZoomOutMax);
		setYValueFormat(VALUE_FORMAT_DECIMAL);
		setYValueMax("123456789");
		
		updateTitle();
		updateXLabel();
		updateYLabel();
		updateHscrollSettings();
		updateVscrollSettings();
	}

	//-------------------------------------------------------------------------
	public void saveChartImage(String filename)					// Save chart photo (PNG) to a filename
	{
		writePngFile(filename);
	}
	
	//-------------------------------------------------------------------------
	public void saveChartData(String filename)
	{
		// Not implemented
	}

	//-------------------------------------------------------------------------
	public void scrollX(long selection)
	{
		// Keeps the current width and moves the left edge to the scrollbar value. For example,
		// 100..500 with selection 300 becomes 300..700, which updateViewSettings then clamps and
		// snaps.
		long range = viewXZoomCurMax - viewXZoomCurMin;
		viewXZoomCurMin = selection;
		viewXZoomCurMax = selection + range;

		// Drop pending accumulated bucket queries for this cache type
		if ( cacheType.equals("I-Cache") )
		{
			QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_ICACHE_ACCUMULATED_HIT_BUCKET_CMD);
			QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_ICACHE_ACCUMULATED_MISS_BUCKET_CMD);
		}
		if ( cacheType.equals("D-Cache") )
		{
			QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_DCACHE_ACCUMULATED_HIT_BUCKET_CMD);
			QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_DCACHE_ACCUMULATED_MISS_BUCKET_CMD);
		}
		if ( cacheType.equals("L2-Cache") )
		{
			QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_L2CACHE_ACCUMULATED_ACCESS_BUCKET_CMD);
			QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_L2CACHE_ACCUMULATED_MISS_BUCKET_CMD);
		}
		updateViewSettings();
		queryData();
	}

	//-------------------------------------------------------------------------
	// NOTE: The Y scroll selection is INVERTED here.
	//-------------------------------------------------------------------------
	public void scrollY(long selection)
	{
		// The scrollbar runs top-down. For example, OutMax 1000, range 200 and selection 100 give
		// 700..900, the inverse of the selection set in updateVscrollSettings.
		long range = viewYZoomCurMax - viewYZoomCurMin;
		viewYZoomCurMax = viewYZoomOutMax - selection;
		viewYZoomCurMin = viewYZoomCurMax - range;

		if ( viewYZoomCurMin < 0 || viewYZoomCurMin >= viewYZoomCurMax ) 
		{
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
			msgbox.setText("Fatal Error");					
			msgbox.setMessage("CacheChartSortView.scrollY() Invalid selection.\n\n"+
							  "The application must exit.");
			msgbox.open();					
			getShell().close();
		}
		setYZoomCurRange(viewYZoomCurMin, viewYZoomCurMax);
		redraw();
	}
	
	//-------------------------------------------------------------------------
	public void setBgColor(Color bgColor)
	{
		setChartBgColor(bgColor);
	}
	
	//-------------------------------------------------------------------------
	// NOTE: Cache charts do not use the filter mechanism.
	//-------------------------------------------------------------------------
	public void setFilter(Filter filter)
	{
	}
	
	/**
	 * Copies the totals for this cacheType from the model and picks miss mode when there are
	 * misses but no hits. With neither, it shows a message and stops. Otherwise it sets up the
	 * view, then queues the two bucket-count queries, whose handlers only store their counts.
	 */
	public void loadData()
	{
		if ( cacheType.equals("D-Cache") )
		{
			hits = statsModel.getDcacheHitEventsTotal();
			misses = statsModel.getDcacheMissEventsTotal();
		}
		if ( cacheType.equals("I-Cache") )
		{
			hits = statsModel.getIcacheHitEventsTotal();
			misses = statsModel.getIcacheMissEventsTotal();
		}
		if ( cacheType.equals("L2-Cache") )
		{
			hits = statsModel.getL2cacheAccessEventsTotal();
			misses = statsModel.getL2cacheMissEventsTotal();
		}
		
		if (hits == 0 && misses > 0)
		{
			data_display = CacheChartAccumView.DISPLAY_MISSES_ONLY;
		}
		if (hits == 0 && misses == 0)
		{
			setDataset(null);
			setNullDatasetMsg("Chart not available - No "+ cacheType + " Data in Qprof File");
			redraw();
			return;
		}
		
		// This runs before the count replies arrive, so it uses whatever max_*_buckets already
		// holds; the initial 0 gives a full X range of 1.
		updateViewSettings();

		if ( cacheType.equals("I-Cache") )
		{
			final QueryIcacheHitBucketCountCommand hcmd = new QueryIcacheHitBucketCountCommand(useFilter);
			hcmd.setResponseHandler(getDisplay(), new Runnable()
			{
				public void run()
				{
					processQueryHitBucketCountData(hcmd.getResponseData());
				}
			});
			QueryFactory.getInstance().addCommand(hcmd);
	
			final QueryIcacheMissBucketCountCommand mcmd = new QueryIcacheMissBucketCountCommand(useFilter);
			mcmd.setResponseHandler(getDisplay(), new Runnable()
			{
				public void run()
				{
					processQueryMissBucketCountData(mcmd.getResponseData());
				}
			});
			QueryFactory.getInstance().addCommand(mcmd);
		}
		
		if ( cacheType.equals("D-Cache") )
		{
			final QueryDcacheHitBucketCountCommand hcmd = new QueryDcacheHitBucketCountCommand(useFilter);
			hcmd.setResponseHandler(getDisplay(), new Runnable()
			{
				public void run()
				{
					processQueryHitBucketCountData(hcmd.getResponseData());
				}
			});
			QueryFactory.getInstance().addCommand(hcmd);
	
			final QueryDcacheMissBucketCountCommand mcmd = new QueryDcacheMissBucketCountCommand(useFilter);
			mcmd.setResponseHandler(getDisplay(), new Runnable()
			{
				public void run()
				{
					processQueryMissBucketCountData(mcmd.getResponseData());
				}
			});
			QueryFactory.getInstance().addCommand(mcmd);
		}
		if ( cacheType.equals("L2-Cache") )
		{
			final QueryL2cacheAccessBucketCountCommand hcmd = new QueryL2cacheAccessBucketCountCommand(useFilter);
			hcmd.setResponseHandler(getDisplay(), new Runnable()
			{
				public void run()
				{
					processQueryHitBucketCountData(hcmd.getResponseData());
				}
			});
			QueryFactory.getInstance().addCommand(hcmd);
	
			final QueryL2cacheMissBucketCountCommand mcmd = new QueryL2cacheMissBucketCountCommand(useFilter);
			mcmd.setResponseHandler(getDisplay(), new Runnable()
			{
				public void run()
				{
					processQueryMissBucketCountData(mcmd.getResponseData());
				}
			});
			QueryFactory.getInstance().addCommand(mcmd);
		}
	}
	
	private void updateDataMenu()
	{
		// Both radio items are cleared first because data_display can differ from the item the
		// user clicked, as in the no-hits case.
		menu_hits_only.setSelection(false);
		menu_misses_only.setSelection(false);
		
		if (data_display == CacheChartAccumView.DISPLAY_HITS_ONLY)
		{
			menu_hits_only.setSelection(true);
		}
		else if (data_display == CacheChartAccumView.DISPLAY_MISSES_ONLY)
		{
			menu_misses_only.setSelection(true);
		}
	}

	//-------------------------------------------------------------------------
	// Update custom HORIZONTAL scrollbar settings using...
	//   v, m, M, s, i, p
	//-------------------------------------------------------------------------
	public void updateHscrollSettings()
	{
		// The scrollbar is disabled when the whole X range is in view. Otherwise the values go to
		// the SWT ScrollBar setValues as selection, minimum, maximum, thumb, increment and page
		// increment.
		long xZoomOutMin = viewXZoomOutMin;
		long xZoomOutMax = viewXZoomOutMax;
		long xZoomCurMin = viewXZoomCurMin;
		long xZoomCurMax = viewXZoomCurMax;
		
		if (xZoomCurMin == xZoomOutMin  && xZoomCurMax >= xZoomOutMax)
		{
			getHorizontalBar().setEnabled(false);
		}
		else
		{
			long fullRange = xZoomOutMax - xZoomOutMin;
			long zoomRange = xZoomCurMax - xZoomCurMin;
			
			long scrollRange = 0x3FFFFFFF;		// 2^30 - 1
			
			// Ranges wider than 2^30-1 are scaled down to fit int scrollbar values. For example,
			// the full 2^32 range scales by about 0.25.
			if (fullRange > scrollRange)
			{
				double scaleFactor = (double) scrollRange / fullRange;
				
				// v int selection - position of the thumb
				// v int minimum - minimum range value
				// v int maximum - maximum range value
				// v int thumb - size of the thumb
				// v int increment - minimum step (arrow)
				// v int pageIncrement - maximum step (page)

				int selection = (int) (xZoomCurMin * scaleFactor);
				int minimum = (int) (xZoomOutMin * scaleFactor); 
				int maximum = (int) (xZoomOutMax * scaleFactor);
				int thumb = (int) (zoomRange * scaleFactor);
				int increment = (int) ((zoomRange * scaleFactor) / 10);
				int pageIncrement = (int) (zoomRange * scaleFactor);
				getHorizontalBar().setValues(selection, minimum, maximum, thumb, increment, pageIncrement);
			}
			else
			{
				int selection = (int) xZoomCurMin;
				int minimum = (int) xZoomOutMin;
				int maximum = (int) xZoomOutMax;
				int thumb = (int) zoomRange;
				// The arrow step is one twentieth of the view, at least 1, and the page step is
				// the view width minus that step.
				int increment = (int) zoomRange / 20;
				if ( increment == 0 ) increment = 1;
				int pageIncrement = ((int) zoomRange) - increment;
				getHorizontalBar().setValues(selection, minimum, maximum, thumb, increment, pageIncrement);
			}
			getHorizontalBar().setEnabled(true);
		}
	}
	
	//-------------------------------------------------------------------------
	// Update custom VERTICAL scrollbar settings using...
	//   v, m, M, s, i, p
	//-------------------------------------------------------------------------
	public void updateVscrollSettings()
	{
		long yZoomOutMin = viewYZoomOutMin;
		long yZoomOutMax = viewYZoomOutMax;
		long yZoomCurMin = viewYZoomCurMin;
		long yZoomCurMax = viewYZoomCurMax;		
		// The vertical scrollbar is disabled when the full Y range is visible.
		if (yZoomCurMin == yZoomOutMin && yZoomCurMax >= yZoomOutMax)
		{
			getVerticalBar().setEnabled(false);
		}
		else
		{
			long fullRange = yZoomOutMax - yZoomOutMin;
			long zoomRange = yZoomCurMax - yZoomCurMin;

			long scrollRange = 0x3FFFFFFF;		// 2^30 - 1
			
			if (fullRange > scrollRange)
			{
				double scaleFactor = (double) scrollRange / fullRange;
				
				int selection = (int) (yZoomCurMin * scaleFactor);
				int minimum = (int) (yZoomOutMin * scaleFactor); 
				int maximum = (int) (yZoomOutMax * scaleFactor);
				int thumb = (int) (zoomRange * scaleFactor);
				int increment = (int) ((zoomRange * scaleFactor) / 10);
				int pageIncrement = (int) (zoomRange * scaleFactor);
				getVerticalBar().setValues(selection, minimum, maximum, thumb, increment, pageIncrement);
			}
			else
			{	
				// INVERT for Y-Axis
				int selection =  (int)(yZoomOutMax - yZoomCurMax);
				int minimum = (int) yZoomOutMin;
				int maximum = (int) yZoomOutMax;
				int thumb = (int) zoomRange;
				int increment = (int) zoomRange / 20;
				if ( increment == 0 ) increment = 1;
				int pageIncrement = (int) zoomRange;
				getVerticalBar().setValues(selection, minimum, maximum, thumb, increment, pageIncrement);
			}
			getVerticalBar().setEnabled(true);
		}
	}
	
	//-------------------------------------------------------------------------
	public void updateTitle()
	{
		if (data_display == DISPLAY_HITS_ONLY)
		{
			setTitle(cacheType + " Line Accumulated " + accessesOrHits + " Histogram");
		}
		else if (data_display == DISPLAY_MISSES_ONLY)
		{
			setTitle(cacheType + " Line Accumulated Misses Histogram");
		}
	}

	//-------------------------------------------------------------------------
	public void updateXLabel()
	{
		// The X axis label does not depend on the display mode.
		setXLabel(cacheType + " Line Count");
	}

	//-------------------------------------------------------------------------
	public void updateYLabel()
	{
		if (data_display == DISPLAY_HITS_ONLY)
		{
			setYLabel(cacheType + " Line "+ accessesOrHits);
		}
		else if (data_display == DISPLAY_MISSES_ONLY)
		{
			setYLabel(cacheType + " Line Misses");
		}
	}

	//-------------------------------------------------------------------------
	private void updateYZoomTools()
	{
	}
	
	//-------------------------------------------------------------------------
	public void zoomInX()
	{
		// Can't zoom in past 1 bucket per pixel at the maximum pixel width
		if ( buckets_per_pixel == 1 && pixel_width == MAX_PIXEL_WIDTH )
		{
			getDisplay().beep();
			return;
		}
		// Halves the X range while keeping its left edge, for example 0..800 to 0..400, and resets
		// the Y minimum. updateViewSettings then snaps the result.
		viewXZoomCurMax = viewXZoomCurMin + (viewXZoomCurMax - viewXZoomCurMin)/2;
		viewYZoomCurMin = 0;
		updateViewSettings();
		queryData();
	}

	//-------------------------------------------------------------------------
	public void zoomInX(long xMin, long xMax)
	{
		// Can't zoom in past 1 bucket per pixel at the maximum pixel width
		if ( buckets_per_pixel == 1 && pixel_width == MAX_PIXEL_WIDTH )
		{
			getDisplay().beep();
			return;
		}
		// The requested range is taken as given; updateViewSettings then snaps and clamps it.
		viewXZoomCurMin = xMin;
		viewXZoomCurMax = xMax;
		viewYZoomCurMin = 0;
		updateViewSettings();
		queryData();
	}
	
	//-------------------------------------------------------------------------
	public void zoomInY()
	{
		// Stops at a top of 1. Otherwise it halves the Y range while keeping the bottom; only a
		// redraw follows, because Y zoom does not change the queried data.
		if ( viewYZoomCurMax == 1 )
		{
			getDisplay().beep();
			return;
		}
		viewYZoomCurMax = viewYZoomCurMin + (viewYZoomCurMax - viewYZoomCurMin)/2;
		updateViewSettings();
		redraw();
	}
	
	//-------------------------------------------------------------------------
	public void zoomInY(long yMin, long yMax)
	{
		if ( viewYZoomCurMax == 1 )
		{
			getDisplay().beep();
			return;
		}
		// Can only narrow the view: each bound is replaced only if it lies inside the current
		// range.
		if ( yMin < yMax )
		{
			if ( yMin >= viewYZoomCurMin ) viewYZoomCurMin = yMin;
			if ( yMax <= viewYZoomCurMax ) viewYZoomCurMax = yMax;
			updateViewSettings();
			redraw();
		}		
	}
		
	//-------------------------------------------------------------------------	
	public void zoomOutFull()
	{
		if ( isFullXZoom() && isFullYZoom() )
		{
			getDisplay().beep();
			return;
		}

		// After both resets, Cur equals Out on X, so updateViewSettings takes its zoomed-out
		// branch and rebuilds the X range from the bucket count.
		zoomViewOutFullX();
		zoomViewOutFullY();
		updateViewSettings();
		queryData();
	}
	
	//-------------------------------------------------------------------------	
	public void zoomOutFullX()
	{
		if ( isFullXZoom() )
		{
			getDisplay().beep();
			return;
		}

		zoomViewOutFullX();
		updateViewSettings();
		queryData();
	}

	//-------------------------------------------------------------------------
	private void zoomViewOutFullX()
	{
		// Setting Cur equal to Out is what makes updateViewSettings treat the view as zoomed out.
		viewXZoomOutMin = 0;
		viewXZoomCurMin = 0;
		viewXZoomOutMax = 0x100000000L;
		viewXZoomCurMax = 0x100000000L;
	}
	
	//-------------------------------------------------------------------------	
	public void zoomOutFullY()
	{
		if ( isFullYZoom() )
		{
			getDisplay().beep();
			return;
		}

		zoomViewOutFullY();
		updateViewSettings();
		queryData();
	}

	//-------------------------------------------------------------------------
	private void zoomViewOutFullY()
	{
		viewYZoomOutMin = 0;
		viewYZoomCurMin = 0;
		viewYZoomOutMax = 0x100000000L;
		viewYZoomCurMax = 0x100000000L;
	}
	
	//-------------------------------------------------------------------------	
	public void zoomOutX()
	{
		if ( isFullXZoom() )
		{
			getDisplay().beep();
			return;
		}

		// Doubles the X range while keeping the left edge. If that passes the end, it is
		// right-aligned instead; for example, 600..800 with OutMax 1000 becomes 600..1000.
		long newXrange = 2 * (viewXZoomCurMax - viewXZoomCurMin);
		viewXZoomCurMax = viewXZoomCurMin + newXrange;
		if ( viewXZoomCurMax > viewXZoomOutMax )
		{
			viewXZoomCurMax = viewXZoomOutMax;
			viewXZoomCurMin = viewXZoomCurMax - newXrange;
			if ( viewXZoomCurMin < 0 ) viewXZoomCurMin = 0;
		}
		updateViewSettings();
		queryData();
	}

	//-------------------------------------------------------------------------	
	public void zoomOutY()
	{
		if ( isFullYZoom() )
		{
			getDisplay().beep();
			return;
		}

		// Same doubling as zoomOutX, but on Y, followed only by a redraw.
		long newYrange = 2 * (viewYZoomCurMax - viewYZoomCurMin);
		viewYZoomCurMax = viewYZoomCurMin + newYrange;		
		if ( viewYZoomCurMax > viewYZoomOutMax )
		{
			viewYZoomCurMax = viewYZoomOutMax;
			viewYZoomCurMin = viewYZoomCurMax - newYrange;
			if ( viewYZoomCurMin < 0 ) viewYZoomCurMin = 0;
		}
		updateViewSettings();
		redraw();
	}

	//-------------------------------------------------------------------------
	public String getCacheType()
	{
		return cacheType;
	}

	//-------------------------------------------------------------------------
	public void setCacheType(String cacheType)
	{
		// Queries, totals and texts chosen after this call follow the new value; menu texts built
		// in the constructor stay as they were.
		this.cacheType = cacheType;
	}
	
	public String getAccessesOrHits()
	{
		return accessesOrHits;
	}

	public void setAccessesOrHits(String accessesOrHits)
	{
		this.accessesOrHits = accessesOrHits;
	}
	
}

/*
 * Draws a time chart of bus read and write access counts over cycle ranges, fed by a
 * bus-access-times query and kept in step with other charts through OSGi events. When a statistics
 * model arrives on the model/ready/stats topic, loadData sets the cycle bounds and
 * updateViewSettings fits the x-range to a whole number of cycles per pixel, then configures the
 * base chart and scrollbars. queryData then queues a QueryBusAccessTimesCommand whose response
 * runs processQueryBusAccessTimesData on the display thread; that parser sums per-thread counts
 * into red and blue series, sets the y-range and hands the dataset to the base chart. Zoom,
 * scroll, resize and menu actions change the shared view range fields, then call
 * updateViewSettings again and, when the x-range or display mode changes, queryData.
 */
package com.qualcomm.hexagon.profiler.ui.buschart;

import com.qualcomm.hexagon.profiler.core.Broadcast;
import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.filter.FilterFactory;
import com.qualcomm.hexagon.profiler.core.model.StatisticsModel;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryBusAccessTimesCommand;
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

public class BusAccessChartTimeView extends MyXYChart {
	
	/**
	 * Set from the model/ready/stats event and cleared by resetView; queryData and loadData do
	 * nothing while it is null.
	 */
	private StatisticsModel 		statsModel;
	private ServiceRegistration<EventHandler> service;	
	private ServiceRegistration<EventHandler> chartService;	

	/**
	 * Registers both OSGi handlers before the menu is built, so events can arrive as soon as the
	 * constructor has run; data appears only once a stats model is delivered.
	 */
	public BusAccessChartTimeView(Composite parent) {
		super(parent, SWT.NO_BACKGROUND, null);
		registerOSGiEvents(parent);
		registerChartCycleService(parent);
		createContextMenu();
		
		// Trigger singleton loading
		ProfilerDataFactory.getInstance().getStatisticsModel();
	}
	
	/**
	 * Both registrations are removed before the widget is disposed, so the event admin stops
	 * handing events to handlers that would call redraw on a disposed chart.
	 */
	@Override
	public void dispose() {
		service.unregister();
		chartService.unregister();
		super.dispose();
	}
	
	/**
	 * Follows cycle changes broadcast by other charts and moves this chart's tracking cursor to
	 * the matching pixel column.
	 */
	private void registerChartCycleService(final Composite parent) {
		BundleContext ctx = FrameworkUtil.getBundle(BusAccessChartTimeView.class).getBundleContext();
		EventHandler globalChartChanges = new EventHandler() {
			public void handleEvent(final Event event) {
				// syncExec runs the update on the SWT UI thread and blocks the event-delivery
				// thread until it finishes, because the handler touches widget state.
				parent.getDisplay().syncExec(new Runnable() {
					@Override
					public void run() {
						// Do nothing if this change for buschart
						if(event.getTopic().contains("event/cyclechange/buschart")) {
							return;
						}

						if(event.getTopic().contains("event/cyclechange")) {
							// Marks the cursor as synthetic so getDataDescription does not
							// broadcast the position back out.
							fakeMouse = true;
							long value = (Long)event.getProperty("EVENT_DATA");
							// Converts the cycle to a pixel column: with viewXZoomCurMin 1000,
							// cycles_per_pixel 10, value 1250 and chart area x 50, newX is 25 + 50
							// = 75. A cycle outside the visible range hides the cursor by moving
							// it to 0,0.
							if( (value >= viewXZoomCurMin) && (value <= viewXZoomCurMax) ) {
								int newX = (int)((value-viewXZoomCurMin)/cycles_per_pixel) + chartAreaSize.x;
								// Returning when the column is unchanged avoids a redraw for
								// cycles that fall in the same pixel.
								if(newX == mouseMove.x) {
									return;
								}
								mouseMove.x = newX;
								mouseMove.y = chartAreaSize.height / 2;
								redraw();
							} else if(mouseMove.x != 0){
								mouseMove.x = 0;
								mouseMove.y = 0;
								redraw();
							}
						}
					}
				});
			}
		};
		Dictionary<String, String> changeProperties = new Hashtable<String, String>();
		changeProperties.put(EventConstants.EVENT_TOPIC, "event/*");
		chartService = ctx.registerService(EventHandler.class, globalChartChanges, changeProperties);
	}

	
	private void registerOSGiEvents(final Composite parent) {
		BundleContext ctx = FrameworkUtil.getBundle(BusAccessChartTimeView.class).getBundleContext();
		EventHandler handler = new EventHandler() {
			public void handleEvent(final Event event) {
				parent.getDisplay().syncExec(new Runnable() {
					@Override
					public void run() {
						if(event.getTopic().equals("model/reset")) {
							resetView();
						}
						else if(event.getTopic().equals("model/ready/stats")) {
							// The model is read from the event's DATA property; a null value
							// leaves the chart unloaded.
							setStatsModel((StatisticsModel)event.getProperty("DATA"));
							if(statsModel != null) {
								loadData();
							}
						}
					}
				});
			}
		};
		Dictionary<String, String> properties = new Hashtable<String, String>();
		properties.put(EventConstants.EVENT_TOPIC, "model/*");
		service = ctx.registerService(EventHandler.class, handler, properties);
	}
	
	/**
	 * Clears the model and dataset and restores the cycle bounds to 0..1, so later zoom-out calls
	 * have a non-empty range to fall back on.
	 */
	private void resetView() {
		this.setStatsModel(null);
		this.setDataset(null);
		cycleCountMin = 0;
		cycleCountMax = 1;
		setNullDatasetMsg("Chart not available.");
		redraw();
	}
	
	/**
	 * Synchronized because the model is set from the event handler; reads of statsModel elsewhere
	 * in this class are not synchronized.
	 */
	private synchronized void setStatsModel(StatisticsModel model) {
		statsModel = model;
	}
	
	/*
	*************************************************************************************
	*  Context Menu
	*************************************************************************************
	 */	
	public void createContextMenu() {
		// Adds items to the base chart's existing context menu: an auto-zoom check item, three
		// radio items choosing which accesses are shown, and two marker items.
		Menu menu = getMenu();
		
		// Auto Zoom Y
		menu_auto_zoom_y = new MenuItem(menu, SWT.CHECK);
		menu_auto_zoom_y.setText("Auto Zoom Y-Axis");
		menu_auto_zoom_y.setSelection(true);
		menu_auto_zoom_y.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Turning auto zoom off resets the y-range to 0..1; the next query response then
				// sets the full y-range through updateYZoomSettings and clamps the current window
				// into it.
				autoZoomY = menu_auto_zoom_y.getSelection();
				if (!autoZoomY)	{
					zoomViewOutFullY();
				}
				updateYZoomTools();
				updateViewSettings();
				// A new query is needed because the y-range is only recomputed when a response is
				// parsed.
				queryData();
	  		}
		});
		
		new MenuItem(menu, SWT.SEPARATOR);


		// Display all data
		menu_show_all_data = new MenuItem(menu, SWT.RADIO);
		menu_show_all_data.setText("Show all accesses");
		menu_show_all_data.setSelection(true);
		menu_show_all_data.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				changeData(DISPLAY_ALL_DATA);
	  		}
		});
		
		// Display reads only
		menu_reads_only = new MenuItem(menu, SWT.RADIO);
		menu_reads_only.setText("Read accesses only");
		menu_reads_only.setSelection(false);
		menu_reads_only.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				changeData(DISPLAY_READS_ONLY);
	  		}
		});

		// Display writes only
		menu_writes_only = new MenuItem(menu, SWT.RADIO);
		menu_writes_only.setText("Write accesses only");
		menu_writes_only.setSelection(false);
		menu_writes_only.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				changeData(DISPLAY_WRITES_ONLY);
	  		}
		});

		new MenuItem(menu, SWT.SEPARATOR);

		// Set cycle marker
		MenuItem menuItem = new MenuItem(menu, SWT.NONE);
		menuItem.setText("Set marker");
		menuItem.setSelection(true);
		menuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// trackingCycle holds the start cycle of the column last described by
				// getDataDescription, so the marker lands where the cursor last hovered.
				setMarker(trackingCycle);
				redraw();
	  		}
		});

		// Clear cycle marker
		menuItem = new MenuItem(menu, SWT.NONE);
		menuItem.setText("Clear marker");
		menuItem.setSelection(true);
		menuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// -1 is passed to remove the marker.
				setMarker(-1L);
				redraw();
	  		}
		});


	}
	
	// Context Menu selection triggered action
	public void changeData(int selectionIndex) {
		// Selecting the mode already in use does nothing, which avoids a redundant query.
		if(selectionIndex == data_display)
			return;
		data_display = selectionIndex;
		// The series are built from data_display when a response is parsed, so a mode change must
		// re-query rather than just redraw.
		calculateLayout();
		updateViewSettings();
		queryData();
	}
	
    /**
     * Rebuilds the legend to match the series the current mode adds; the else branch covers
     * DISPLAY_WRITES_ONLY.
     */
    public void updateDataDisplay() {
		chartKey.clear();
		if (data_display == DISPLAY_ALL_DATA) {
			chartKey.add("Bus writes", getDisplay().getSystemColor(SWT.COLOR_BLUE));
			chartKey.add("Bus reads", getDisplay().getSystemColor(SWT.COLOR_RED));
		} else if (data_display == DISPLAY_READS_ONLY) {
			chartKey.add("Bus reads", getDisplay().getSystemColor(SWT.COLOR_RED));
		} else {
            chartKey.add("Bus writes", getDisplay().getSystemColor(SWT.COLOR_BLUE));
        }
        setKeyIsVisible(true);
	}
	
    /**
     * Builds the hover text for one pixel column and records its cycle as trackingCycle; the
     * series index meaning depends on the mode because processQueryBusAccessTimesData adds the red
     * series first and skips one series in single-type modes.
     */
    public String getDataDescription(int index)
    {
    	String desc = "";
		if(xyDataSet != null) {
			// The column covers cycles_per_pixel cycles: with x 1010 and 10 cycles per pixel the
			// text reads 1010 to 1019.
			desc = "Cycles:\n" +
			       "  " + xyDataSet.getSeries(0).getX(index) + " to\n" + 
				   "  " + (xyDataSet.getSeries(0).getX(index) + cycles_per_pixel-1) + "\n";
			if(data_display == DISPLAY_READS_ONLY) {  // series index 0 is reads
				desc += "Read Accesses:\n" +
				        "  " + xyDataSet.getSeries(0).getY(index);
			}
			if(data_display == DISPLAY_WRITES_ONLY) {  // series index 0 is writes 
				desc += "Write Accesses:\n" +
				        "  " + xyDataSet.getSeries(0).getY(index);
			}
			// In this mode the red series holds reads plus writes, so reads are recovered by
			// subtracting the write series: 30 combined and 12 writes give 18 reads.
			if(data_display == DISPLAY_ALL_DATA) {  // series index 0 is reads plus writes, 1 is writes
				desc += "Read Accesses:\n" +
				        "  " + (xyDataSet.getSeries(0).getY(index)-xyDataSet.getSeries(1).getY(index)) + "\n" +
				        "Write Accesses:\n" +
				        "  " + xyDataSet.getSeries(1).getY(index);
			}
			// Broadcast cycle range
			trackingCycle = xyDataSet.getSeries(0).getX(index);
			// Only real mouse hovers are broadcast; positions set from another chart's event are
			// not echoed back.
			if(!fakeMouse) {
				Broadcast.getInstance().broadcastCycleChange("event/cyclechange/buschart", trackingCycle);
			}
		}
		return desc;
    }

    /**
     * Returns fixed placeholder digits laid out like getDataDescription for the current mode; left
     * and right are not used.
     */
    public String getDataDescriptionSize(long left, long right)
    {
		String desc = "Cycles:\n" +
		      "  111,222,333,444 to\n" +  
			  "  111,222,333,444\n";
		if(data_display == DISPLAY_READS_ONLY) { // series index 0 is reads
			desc += "Read Accesses:\n" +
		            "  111,222,333,444";
		}
		else if(data_display == DISPLAY_WRITES_ONLY) { // series index 0 is writes
			desc += "Write Accesses:\n" +
		            "  111,222,333,444";
		}
		else if(data_display == DISPLAY_ALL_DATA) {
			desc += "Read Accesses:\n" +
				    "  111,222,333,444\n" +
			        "Write Accesses:\n" +
				    "  111,222,333,444";
		}
		return desc;
    }

	
    /*
    *************************************************************************************
    *  Query
    *************************************************************************************
     */	
	public void processQueryBusAccessTimesData(byte[] data) {
		// Parses a response laid out as a 4-byte total length, 8-byte start cycle, 4-byte cycles
		// per pixel and 4-byte pixel count, followed by each hardware thread's block. Any mismatch
		// shows a message box and returns, leaving the previous dataset in place.
		int index = 0;
		int length;
		
		length = Utils.readIntValue(data, index);
		index += 4;

		// The first field must equal the buffer length, so a truncated or padded response is
		// rejected before any further reads.
		if(length != data.length) {
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("Query Bus Access Time Error");
			msgbox.setMessage("Query response length error.");
			msgbox.open();
			return;
		} 
		
		long startCycle = Utils.readLongValue(data, index);
		index += 8;

		// Read the pixel settings
		cycles_per_pixel = Utils.readIntValue(data, index);
		index += 4;

		long numPixels = Utils.read4ByteLongValue(data, index);
		index += 4;
		
		// The pixel settings from the response replace the requested ones: start 1000, 10 cycles
		// per pixel and 3 pixels give an x-range of 1000 to 1030.
		long endCycle = startCycle + numPixels*cycles_per_pixel;
		this.setXZoomCurRange(startCycle, endCycle);

		// After the header: a 4-byte thread number per hw thread (24 bytes),
		// then 16 bytes per hw thread for each data record (96 bytes per record)
		int numHWthreads = Utils.MAX_HW_THREADS;
		// The 44 bytes subtracted are the 20-byte header plus the thread-number fields; with one
		// record the length is 44 + 96 = 140, giving 1. A count that differs from the pixel count
		// in the header rejects the response.
		int numDataRecords = (length - 4 - 8 - 4 - 4 - 24) / (96);
		if(numDataRecords != numPixels)
		{
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("Query Bus Access Time Error");
			msgbox.setMessage("numDataRecords != numPixels error.");
			msgbox.open();
			return;
		}
		
		busAccessInfo = new BusAccessInfo[numHWthreads];
		// Data is thread-major: each thread's number is followed by all of its records, each
		// holding read accesses, read bytes, write accesses and write bytes as 4-byte values.
		for(int hwThreadNum=0; hwThreadNum<numHWthreads; hwThreadNum++)
		{
			int threadNum = Utils.readIntValue(data, index);
			index += 4;
			// Thread blocks must arrive in order 0, 1, 2 and so on; any other order rejects the
			// response.
			if(threadNum != hwThreadNum)
			{
				MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
				msgbox.setText("Query Bus Access Time Error");
				msgbox.setMessage("threadNum != hwThreadNum error.");
				msgbox.open();
				return;
			}
			
			// Construct new BusAccessInfo Object
			busAccessInfo[hwThreadNum] = new BusAccessInfo(numDataRecords);
			for(int n=0; n<numDataRecords; n++)
			{
				busAccessInfo[hwThreadNum].numReadAccesses[n] = Utils.readIntValue(data, index);
				index += 4;
				busAccessInfo[hwThreadNum].numReadBytes[n] = Utils.readIntValue(data, index);
				index += 4;
				busAccessInfo[hwThreadNum].numWriteAccesses[n] = Utils.readIntValue(data, index);
				index += 4;
				busAccessInfo[hwThreadNum].numWriteBytes[n] = Utils.readIntValue(data, index);
				index += 4;
			}
		}

	    // Construct the XY chart to display
		xyDataSet = new MyXYDataSet(2);

		// Write accesses series
		MyXYSeries xySeriesW = new MyXYSeries(numDataRecords);
		xySeriesW.setColor(0, 0, 255);		// Blue
		xySeriesW.setIsBusAccessWriteData(true);
		// X values step by cycles_per_pixel from the start cycle, one point per record, and each y
		// is the write count summed over every hardware thread.
		long x = startCycle;
		for(int n=0; n<numDataRecords; n++)
		{
			long y = 0;
			for(int hwThreadNum=0; hwThreadNum<numHWthreads; hwThreadNum++) 
			{
				y += busAccessInfo[hwThreadNum].numWriteAccesses[n];
			}
			xySeriesW.add(x, y);
			x = x + cycles_per_pixel;
		}
		
		// Read accesses series (includes writes when all data is shown)
		MyXYSeries xySeriesR = new MyXYSeries(numDataRecords);
		xySeriesR.setColor(255, 0, 0);		// Red
		xySeriesR.setIsBusAccessReadData(true);
		x = startCycle;
		for(int n=0; n<numDataRecords; n++)
		{
			long y = 0;
			for(int hwThreadNum=0; hwThreadNum<numHWthreads; hwThreadNum++) 
			{
				y += busAccessInfo[hwThreadNum].numReadAccesses[n];
				// In all-data mode the red series is stacked as reads plus writes, which is why
				// getDataDescription subtracts the blue series to recover reads.
				if(data_display == DISPLAY_ALL_DATA) {
					y += busAccessInfo[hwThreadNum].numWriteAccesses[n];
				}
			}
			xySeriesR.add(x, y);
			x = x + cycles_per_pixel;
		}

		// Add data series to data set
		if(data_display != DISPLAY_WRITES_ONLY)
			xyDataSet.addSeries(xySeriesR);
		if(data_display != DISPLAY_READS_ONLY)
			xyDataSet.addSeries(xySeriesW);

		// With auto zoom the y-range is reset to 0 through the plotted maximum plus 1, so an
		// all-zero column still gives a non-empty range.
		if(autoZoomY) {

			if(data_display == DISPLAY_WRITES_ONLY) {
			    viewYZoomOutMin = 0;
			    viewYZoomOutMax = xySeriesW.getMaxY();
			    viewYZoomOutMax += 1;
			    setYZoomFullOutRange(viewYZoomOutMin, viewYZoomOutMax);
			    viewYZoomCurMin = 0;
			    viewYZoomCurMax = xySeriesW.getMaxY();
			    viewYZoomCurMax += 1;
			    setYZoomCurRange(viewYZoomCurMin, viewYZoomCurMax);
			}
			else {
			    viewYZoomOutMin = 0;
			    viewYZoomOutMax = xySeriesR.getMaxY();
			    viewYZoomOutMax += 1;
			    setYZoomFullOutRange(viewYZoomOutMin, viewYZoomOutMax);
			    viewYZoomCurMin = 0;
			    viewYZoomCurMax = xySeriesR.getMaxY();
			    viewYZoomCurMax += 1;  // to make sure the min does not equal the max
			    setYZoomCurRange(viewYZoomCurMin, viewYZoomCurMax);
			}
		}
		else {
			// Without auto zoom only the full y-range is updated; the user's current y window is
			// kept and clamped inside it.
			updateYZoomSettings((data_display == DISPLAY_WRITES_ONLY ? xySeriesW.getMaxY() : xySeriesR.getMaxY()) + 1);
		}
		
		updateDataDisplay();
		setDataset(xyDataSet);
		redraw();
	}

	/**
	 * Sets the full y-range to 0..maxYvalue and clamps the current y window into it: a window of
	 * 5..50 with maximum 30 becomes 5..30, and 40..50 becomes 29..30 so that min stays below max.
	 */
	void updateYZoomSettings(long maxYvalue) {

		// Check for errors
		if(maxYvalue <= 0) {
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("Fatal Error");
			msgbox.setMessage("BusAccessChartTimeView:updateYZoomSettings() Invalid maxYvalue\n\nThe application must exit.");
			msgbox.open();
			getShell().close();
		}

		// Current y max must be at least 1
		if(viewYZoomCurMax < 1) {
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("Fatal Error");
			msgbox.setMessage("BusAccessChartTimeView:updateYZoomSettings() Invalid addrViewYZoomCurMax\n\nThe application must exit.");
			msgbox.open();
			getShell().close();
		}

		// Set the full y-range
		viewYZoomOutMin = 0;
	    viewYZoomOutMax = maxYvalue;
	    setYZoomFullOutRange(viewYZoomOutMin, viewYZoomOutMax);
		
		// Adjust the requested y-block settings
		if(viewYZoomCurMin < 0) {
			viewYZoomCurMin = 0;
		}
		if(viewYZoomCurMax > maxYvalue) {
			viewYZoomCurMax = maxYvalue;
		}
		if(viewYZoomCurMin >= viewYZoomCurMax) {
			viewYZoomCurMin = viewYZoomCurMax - 1;
		}

		// Now, pass the requested y-block settings to the MyXYchart class
		setYZoomCurRange(viewYZoomCurMin, viewYZoomCurMax);
	}
	
	/**
	 * Requests counts for one pixel column per chart-area pixel, starting at viewXZoomCurMin with
	 * the current cycles_per_pixel; nothing is queued without a model or when the model has no bus
	 * access events.
	 */
	public void queryData() {
		// Check if model loaded 
		if(statsModel == null) {
			return;
		}

		// Stats but no events?
		if(statsModel.getBusAccessEventsTotal() == 0) {
		} else {
			// Ok to query
			int num_x_pixels = getChartAreaSize().width;
			final QueryBusAccessTimesCommand cmd = new QueryBusAccessTimesCommand(
					FilterFactory.getInstance().isUseFilter(),
					viewXZoomCurMin,
					(int)cycles_per_pixel,
					num_x_pixels);
			// The response handler is registered with the display, so parsing and drawing in
			// processQueryBusAccessTimesData run on the UI thread.
			cmd.setResponseHandler(getDisplay(), new Runnable() {
				@Override
				public void run() {
					processQueryBusAccessTimesData(cmd.getResponseData());
				}
			});
			QueryFactory.getInstance().addCommand(cmd);
		}
	}

	/**
	 * Resizes smaller than the MIN_W_BOUNDS by MIN_H_BOUNDS limits are ignored; otherwise the
	 * layout, pixel scale and data are recomputed for the new width.
	 */
	public void resizeChart() {
		final Rectangle bounds = getBounds();
		if ( (bounds.width < MIN_W_BOUNDS) || (bounds.height < MIN_H_BOUNDS) ) {
			return;
		} 
		calculateLayout();
		updateViewSettings();
		queryData();
	}

	public void saveChartImage(String fileName) {
	    writePngFile(fileName);	
	}

	public void saveChartData(String fileName) {
	}

	/**
	 * Moves the x window to start at the scrollbar selection while keeping its width, then
	 * re-queries.
	 */
	public void scrollX(long selection) {
		long xZoomCurMin;
		long xZoomCurMax;
		long range;

		range = viewXZoomCurMax - viewXZoomCurMin;
		xZoomCurMin = selection;
		xZoomCurMax = selection + range;
		viewXZoomCurMin = xZoomCurMin; 
		viewXZoomCurMax = xZoomCurMax; 
		// Queued bus-access-time commands are removed before the new query is added.
		QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_BUS_ACCESS_TIMES_CMD);
		updateViewSettings();
		queryData();
	}

	/**
	 * The vertical scrollbar counts down from the top, so the selection is measured from
	 * viewYZoomOutMax: with a full maximum of 100, a window of 20 and selection 30, the window
	 * becomes 50..70.
	 */
	public void scrollY(long selection) {

		long range = viewYZoomCurMax - viewYZoomCurMin;  // y-axis is upside down
		viewYZoomCurMax = viewYZoomOutMax - selection;
		viewYZoomCurMin = viewYZoomCurMax - range;

		// Sanity check
		if( (viewYZoomCurMin < 0) || (viewYZoomCurMin >= viewYZoomCurMax) ) {
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
			msgbox.setText("Fatal Error");
			msgbox.setMessage("BusAccessChartTimeView.scrollY() Invalid selection.\n\nThe application must exit.");
			msgbox.open();
			getShell().close();
		}

		setYZoomCurRange(viewYZoomCurMin, viewYZoomCurMax);
		redraw();
	}

	public void setBgColor(Color bgColor) {
		this.setChartBgColor(bgColor);
	}

	/*************************************************************************************
	*  Update View Settings
	*************************************************************************************/	
	public void loadData() {
		// With no events the chart shows a message and keeps the 0..1 cycle bounds; otherwise the
		// bounds come from the model's cycle count or, when the filter and its cycle range are
		// both enabled, from the filter's start and end cycles.
		if(statsModel == null) {
			return;
		}
		if(statsModel.getBusAccessEventsTotal() == 0) {
			this.setDataset(null);
			cycleCountMin = 0;
			cycleCountMax = 1;
			setNullDatasetMsg("Chart not available - No Bus Access Data Found.");
			redraw();
		} else {
			cycleCountMin = 0;
			cycleCountMax = statsModel.getCycleCount();
			// Make sure min/max are in filter
			if(FilterFactory.getInstance().isUseFilter() && FilterFactory.getInstance().cycleRangeEnable) {
				cycleCountMin = FilterFactory.getInstance().startCycle;
				cycleCountMax = FilterFactory.getInstance().endCycle;
			}
			updateViewSettings();
			queryData();
		}
	}

	/**
	 * Computes cycles_per_pixel and the x window so that the window covers exactly chart-width
	 * times cycles_per_pixel cycles, then pushes the x and y settings, labels and formats to the
	 * base chart and updates both scrollbars.
	 */
	public void updateViewSettings() {
		// Reassign xout variables if view is fully zoomed out or data not big enough
		if( ((viewXZoomCurMin == viewXZoomOutMin) && (viewXZoomCurMax == viewXZoomOutMax)) ||
			(cycleCountMax-cycleCountMin) < getChartAreaSize().width) {
			
			// Cycle range will be as big as the filter settings
			viewXZoomCurMin = viewXZoomOutMin = cycleCountMin;
			long cycleRange = cycleCountMax-cycleCountMin;
			
			// Check if cycle range big enough for 1 cycle/pixel
			if(cycleRange < getChartAreaSize().width) {
				cycleRange = getChartAreaSize().width;
			}
			
			// Calculate cycles/pixel
			if( (cycleRange % getChartAreaSize().width) == 0) {
				cycles_per_pixel = (cycleRange) / getChartAreaSize().width;
			} else {
				cycles_per_pixel = (cycleRange) / getChartAreaSize().width + 1;
			}

			// Safety check
			if(cycles_per_pixel == 0) {
				cycles_per_pixel = 1;
			}
			viewXZoomCurMax = viewXZoomOutMax = cycleCountMin + getChartAreaSize().width*cycles_per_pixel;

		} else {

			// In the zoomed branch the window is clamped into the cycle bounds; a window that
			// becomes empty closes the shell after a message box.
			viewXZoomOutMin = cycleCountMin;
			viewXZoomOutMax = cycleCountMax;

			// Check current x range settings
			if(viewXZoomCurMin < viewXZoomOutMin)
				viewXZoomCurMin = viewXZoomOutMin;
			if(viewXZoomCurMax > viewXZoomOutMax)
				viewXZoomCurMax = viewXZoomOutMax;
			if(viewXZoomCurMin >= viewXZoomCurMax) {
				MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
				msgbox.setText("Fatal Error - BusAccessChartTimeView.updateViewSettings()");
				msgbox.setMessage("viewXZoomCurMin >= viewXZoomCurMax\n\nThe application must exit.");
				msgbox.open();
				getShell().close();
			}

			// Cycles per pixel is rounded down here and the window's end is trimmed to match: a
			// window of 200..1250 on 100 pixels gives 10 and ends at 1200.
			cycles_per_pixel = (viewXZoomCurMax - viewXZoomCurMin) / getChartAreaSize().width;
			// Safety check
			if(cycles_per_pixel == 0) {
				cycles_per_pixel = 1;
			}

			viewXZoomCurMax = viewXZoomCurMin + getChartAreaSize().width*cycles_per_pixel;
			if(viewXZoomCurMax > viewXZoomOutMax) {
				MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
				msgbox.setText("Fatal Error - BusAccessChartTimeView.updateViewSettings()");
				msgbox.setMessage("viewXZoomCurMax > viewXZoomOutMax\n\nThe application must exit.");
				msgbox.open();
				getShell().close();
			}
		}

		this.setXZoomIsAllowed(true);
		this.setXZoomFullOutRange(viewXZoomOutMin, viewXZoomOutMax);
		this.setXZoomCurRange(viewXZoomCurMin,  viewXZoomCurMax);
		this.setXValueFormat(VALUE_FORMAT_DECIMAL);
		this.setXValueMax("123,123,123,12");
		this.setXValueOrientation(ORIENTATION_HORIZONTAL);
		this.setYZoomIsAllowed(!autoZoomY);
		// Re-applies the current full y maximum so the current y window is clamped into it on
		// every view update.
		this.updateYZoomSettings(viewYZoomOutMax);
		this.setYValueFormat(VALUE_FORMAT_DECIMAL);
		this.setYValueMax("123456789");
		this.setTitle("Bus Accesses");
		this.setXLabel("Cycles");
		this.setYLabel("Number of Bus Accesses");
		this.setYLabelOrientation(ORIENTATION_VERTICAL);
		
		updateHscrollSettings();
		updateVscrollSettings();
	}
	
	/**
	 * Disables the horizontal bar when the whole range is visible; otherwise maps cycles onto SWT
	 * scrollbar values, which are ints.
	 */
	public void updateHscrollSettings() {
		long xZoomOutMin = viewXZoomOutMin;
		long xZoomOutMax = viewXZoomOutMax;
		long xZoomCurMin = viewXZoomCurMin;
		long xZoomCurMax = viewXZoomCurMax;
       	long range;
       	double scaleFactor;
       	
       	if( (xZoomCurMin == xZoomOutMin) && (xZoomCurMax >= xZoomOutMax) ) {
           	getHorizontalBar().setEnabled(false);
    	} else {
    		range = xZoomOutMax - xZoomOutMin;
    		long xZoomRange = xZoomCurMax - xZoomCurMin;
    		// Max scrollbar range is limited
    		long maxRange = (1L<<30)-1;
    		// Ranges above 2^30 - 1 are scaled down so every scrollbar value fits in an int; a
    		// range of 2^31 scales all positions by about one half.
    		if(range > maxRange) {
    			scaleFactor = (double)maxRange/range;
    			getHorizontalBar().setValues((int)(xZoomCurMin*scaleFactor), 
    					                     (int)(xZoomOutMin*scaleFactor), 
    					                     (int)(xZoomOutMax*scaleFactor), 
    					                     (int)(xZoomRange*scaleFactor), 
                                             (int)((xZoomRange*scaleFactor)/10),
                                             (int)(xZoomRange*scaleFactor) );
    		} else {
    			// Unscaled, the thumb equals the visible window, the step is a twentieth of it and
    			// the page step is the window less one step.
    			getHorizontalBar().setValues((int)xZoomCurMin,
    					                     (int)xZoomOutMin,
    					                     (int)xZoomOutMax,
                                             (int)xZoomRange,
                                             (int)xZoomRange/20,
                                             (int)xZoomRange-((int)xZoomRange/20) );
    		}
    		getHorizontalBar().setEnabled(true);
    	}
	}
	
	/**
	 * Mirrors updateHscrollSettings for y, except that the unscaled selection is measured down
	 * from the top, matching the arithmetic in scrollY.
	 */
	public void updateVscrollSettings() {
		long yZoomOutMin = viewYZoomOutMin;
		long yZoomOutMax = viewYZoomOutMax;
		long yZoomCurMin = viewYZoomCurMin;
		long yZoomCurMax = viewYZoomCurMax;
       	long range;
       	
       	if( (yZoomCurMin == yZoomOutMin) && (yZoomCurMax >= yZoomOutMax) ) {
           	getVerticalBar().setEnabled(false);
    	} else {
    		range = yZoomOutMax - yZoomOutMin;
    		long yZoomRange = yZoomCurMax - yZoomCurMin;
    		// Max scrollbar range is limited
    		long maxRange = (1L<<30)-1;
			double scaleFactor;
    		if(range > maxRange) {
    			scaleFactor = (double)maxRange/range;
    			getVerticalBar().setValues((int)(yZoomCurMin*scaleFactor), 
                                           (int)(yZoomOutMin*scaleFactor), 
                                           (int)(yZoomOutMax*scaleFactor), 
                                           (int)(yZoomRange*scaleFactor), 
                                           (int)((yZoomRange*scaleFactor)/10),
                                           (int)(yZoomRange*scaleFactor) );
    		} else {
    			// The step has a floor of 1, since windows shorter than 20 would otherwise give a
    			// step of 0.
    			int increment = (int)yZoomRange/20;
   	            if( increment == 0 ) {
   	            	increment = 1;
   	            }
    			getVerticalBar().setValues((int)(yZoomOutMax-yZoomCurMax), 
                                           (int)yZoomOutMin, 
                                           (int)yZoomOutMax,
                                           (int)yZoomRange,
                                           increment,
                                           (int)(yZoomRange) );
    		}
    		getVerticalBar().setEnabled(true);
    	}
	}

	private void updateYZoomTools() {
	}

	/*
	*************************************************************************************
	*  Zoom Support
	*************************************************************************************
	 */
	public void zoomInX() {
		// Beeps instead of zooming once a pixel is already one cycle; otherwise the window is
		// halved from its left edge and updateViewSettings recomputes the pixel scale.
		if(cycles_per_pixel == 1) {
			getDisplay().beep();
			return;
			}
		viewXZoomCurMax = viewXZoomCurMin + (viewXZoomCurMax - viewXZoomCurMin)/2;
		updateViewSettings();
		queryData();
	}

	/**
	 * Zooms to the given cycle range; updateViewSettings then clamps it to the cycle bounds and
	 * trims it to whole pixels.
	 */
	public void zoomInX(long xMin, long xMax) {
		if(cycles_per_pixel == 1) {
			getDisplay().beep();
			return;
			}
	   	viewXZoomCurMin = xMin;
	   	viewXZoomCurMax = xMax;
		updateViewSettings();
		queryData();
	}

	/**
	 * Halves the y window from its bottom; y zoom only redraws, because the dataset already holds
	 * every column's value.
	 */
	public void zoomInY() {
		if(viewYZoomCurMax == 1) {
			getDisplay().beep();
				return;
				}
		viewYZoomCurMax = viewYZoomCurMin + (viewYZoomCurMax - viewYZoomCurMin)/2;
		updateViewSettings();
		redraw();
	}

	/**
	 * The requested bounds are accepted only where they fall inside the current window, so this
	 * can only narrow it, and inverted bounds are ignored.
	 */
	public void zoomInY(long yMin, long yMax) {
		if(viewYZoomCurMax == 1) {
			getDisplay().beep();
				return;
				}

		if(yMin < yMax)	 {
			if(yMin >= viewYZoomCurMin) {
				viewYZoomCurMin = yMin;
			}
			if(yMax <= viewYZoomCurMax) {
				viewYZoomCurMax = yMax;
			}
			updateViewSettings();
			redraw();
		}
	}

	/**
	 * Beeps when already fully zoomed out on both axes; otherwise resets both ranges and
	 * re-queries.
	 */
	public void zoomOutFull() {
		if(isFullXZoom() && isFullYZoom()) {
			getDisplay().beep();
			return;
		}
		zoomViewOutFullX();
		zoomViewOutFullY();
		updateViewSettings();
		queryData();
	}

	public void zoomOutFullX() {
		if(isFullXZoom()) {
			getDisplay().beep();
			return;
		}
			zoomViewOutFullX();
		updateViewSettings();
		queryData();
	}

	public void zoomOutFullY() {
		if(isFullYZoom()) {
			getDisplay().beep();
			return;
		}
		zoomViewOutFullY();
		updateViewSettings();
		queryData();
	}

	/**
	 * Doubles the window from its left edge and shifts it back when it runs past the end: with
	 * full range 0..1000 and window 800..1000 the new window is 600..1000.
	 */
	public void zoomOutX() {
		if(isFullXZoom()) {
			getDisplay().beep();
			return;
		}
		long newXrange = (viewXZoomCurMax - viewXZoomCurMin)*2;
		viewXZoomCurMax = viewXZoomCurMin + newXrange;
		if(viewXZoomCurMax > viewXZoomOutMax) {
			viewXZoomCurMax = viewXZoomOutMax;
			viewXZoomCurMin = viewXZoomCurMax - newXrange;
			if(viewXZoomCurMin < viewXZoomOutMin) {
				viewXZoomCurMin = viewXZoomOutMin;
			}
		}
		updateViewSettings();
		queryData();
	}

	/**
	 * Same doubling as zoomOutX applied to y, clamped at 0, without a new query.
	 */
	public void zoomOutY() {
		if(isFullYZoom()) {
			getDisplay().beep();
			return;
		}
		long newYrange = (viewYZoomCurMax - viewYZoomCurMin)*2;
		viewYZoomCurMax = viewYZoomCurMin + newYrange;
		if(viewYZoomCurMax > viewYZoomOutMax) {
			viewYZoomCurMax = viewYZoomOutMax;
			viewYZoomCurMin = viewYZoomCurMax - newYrange;
			if(viewYZoomCurMin < 0) {
				viewYZoomCurMin = 0;
			}
		}
		updateViewSettings();
		redraw();
	}

	/**
	 * Resets both x ranges to the cycle bounds; the next updateViewSettings then takes its
	 * full-range branch.
	 */
	private void zoomViewOutFullX() {
    	viewXZoomCurMin = viewXZoomOutMin = cycleCountMin;
    	viewXZoomCurMax = viewXZoomOutMax = cycleCountMax;
	}
	
	/**
	 * Resets the y-ranges to 0..1; a query response or updateYZoomSettings sets the real maximum
	 * afterwards.
	 */
	private void zoomViewOutFullY() {
    	viewYZoomCurMin = viewYZoomOutMin = 0;
    	viewYZoomCurMax = viewYZoomOutMax = 1;
	}
	
	/**
	 * Holds the series built by the last accepted response; getDataDescription reads it for hover
	 * text.
	 */
	private MyXYDataSet 	xyDataSet = null;
	
    /*
	*************************************************************************************
	*  BusAccessInfo Class
	*************************************************************************************
	 */
	class BusAccessInfo {
		/**
		 * Holds one thread's counts, with one array slot per data record in the response.
		 */
		BusAccessInfo(int numRecords) {
			this.numReadAccesses = new int[numRecords];
			this.numReadBytes = new int[numRecords];
			this.numWriteAccesses = new int[numRecords];
			this.numWriteBytes = new int[numRecords];
		}
		
	    // Bus Access info
	    private int[] 	numReadAccesses 	= null;			// one for each data record; 4 bytes each
	    private int[] 	numReadBytes 		= null;			// one for each data record; 4 bytes each
	    private int[] 	numWriteAccesses 	= null;			// one for each data record; 4 bytes each
	    private int[] 	numWriteBytes 		= null;			// one for each data record; 4 bytes each
	}
	
	/**
	 * One entry per hardware thread, replaced on every parsed response.
	 */
	private BusAccessInfo[]     busAccessInfo = null;

	/*
	*************************************************************************************
	*  Initialization
	*************************************************************************************
	 */	
	private long 				cycles_per_pixel = 1;
	/**
	 * Cycle bounds of the loaded data or filter; the 0..1 default gives resetView and
	 * zoomViewOutFullX a non-empty range.
	 */
	private long				cycleCountMin = 0;
	private long				cycleCountMax = 1;
	/**
	 * Start cycle of the last hovered column, used by the Set marker item.
	 */
	private long				trackingCycle = 0;
	
	// Data Display constants
	static private final byte	DISPLAY_ALL_DATA	= 0;
	/**
	 * data_display selects which series are built and shown, using these three values.
	 */
	static private final byte	DISPLAY_READS_ONLY  = 1;
	static private final byte	DISPLAY_WRITES_ONLY = 2;
	private int data_display	= DISPLAY_ALL_DATA;

	// x-range and scrollbar settings - MUST be long
	private long viewXZoomOutMin	= 0x00000000L;
	/**
	 * Full and current x-ranges in cycles; cycle counts can exceed the int range, so they are held
	 * as long.
	 */
	private long viewXZoomOutMax	= 0x100000000L;
	private long viewXZoomCurMin	= 0x00000000L;
	private long viewXZoomCurMax	= 0x100000000L;
	// y-range
	private long viewYZoomOutMin	= 0;
	/**
	 * The y-ranges are counts of accesses, with 0..1 as the default so the window is never empty.
	 */
	private long viewYZoomOutMax	= 1;
	private long viewYZoomCurMin	= 0;
	private long viewYZoomCurMax	= 1;
	
	/**
	 * When true, each response resets the y-range to fit the data and user y zoom is disabled.
	 */
	private boolean autoZoomY		= true;
	
	// Context Menu
	private MenuItem menu_auto_zoom_y;
	private MenuItem menu_show_all_data;
	private MenuItem menu_reads_only;
	private MenuItem menu_writes_only;

}

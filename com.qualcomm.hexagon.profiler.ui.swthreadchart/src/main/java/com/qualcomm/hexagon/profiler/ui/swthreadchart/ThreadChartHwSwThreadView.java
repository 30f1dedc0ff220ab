/*
 * Draws, for each hardware thread, the number of software thread switches per pixel column across
 * a cycle range, and labels each column with the last software thread's name. Construction
 * registers two OSGi handlers. Once both the statistics and thread-table payloads have arrived,
 * loadData sets the cycle range, updateViewSettings derives cycles_per_pixel and the visible
 * window, and queryData queues a QueryHwSwThreadSwitchesCommand. Its response is parsed on the
 * display thread into a MyXYDataSet. Scroll, zoom and resize handlers each adjust the viewXZoom
 * fields, then repeat updateViewSettings followed by queryData, while a second handler moves a
 * crosshair when other charts broadcast cycle changes.
 */
package com.qualcomm.hexagon.profiler.ui.swthreadchart;

import com.qualcomm.hexagon.profiler.core.Broadcast;
import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.filter.Filter;
import com.qualcomm.hexagon.profiler.core.model.SWThreadModel;
import com.qualcomm.hexagon.profiler.core.model.StatisticsModel;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryHwSwThreadSwitchesCommand;
import com.qualcomm.hexagon.profiler.xycharting.MyXYChart;
import com.qualcomm.hexagon.profiler.xycharting.MyXYDataSet;
import com.qualcomm.hexagon.profiler.xycharting.MyXYSeries;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

public class ThreadChartHwSwThreadView extends MyXYChart {
	private ServiceRegistration<EventHandler> service;
	/**
	 * Null until a "model/ready/threadviewtable" event delivers it; together with statsModel it
	 * gates loadData and queryData.
	 */
	private ArrayList<SWThreadModel> threadInfo;
	private StatisticsModel statsModel;
	private ServiceRegistration<EventHandler> chartService;

	public ThreadChartHwSwThreadView(Composite parent) {
		super(parent, SWT.NO_BACKGROUND, null);
		
		// With useFilter false, loadData never applies the filter's cycle range and queries are
		// built unfiltered.
		useFilter = false;
		registerOSGiEvents(parent);
		registerChartCycleService(parent);
		
		// Return values are ignored; the handler registered above takes the models only from the
		// "model/ready" event payloads.
		ProfilerDataFactory.getInstance().getStatisticsModel();
		ProfilerDataFactory.getInstance().getThreadViewModel();
	}

	/**
	 * Both registrations are removed before the widget is disposed, so no handler calls syncExec
	 * against a disposed parent afterwards.
	 */
	public void dispose(){
		service.unregister();
		chartService.unregister();
		super.dispose();
	}
	
	private void registerOSGiEvents(final Composite parent) {
		BundleContext ctx = FrameworkUtil.getBundle(ThreadChartSwThreadView.class).getBundleContext();
		
		EventHandler handler = new EventHandler() {
			// syncExec blocks the delivering thread until run finishes on the UI thread, so events
			// are applied to the fields one at a time.
			public void handleEvent(final Event event) {
				// every call needs to be done in the display thread of the UI
				parent.getDisplay().syncExec(new Runnable() {

					public void run() {
						// A reset falls through both ready branches below, and since resetView
						// nulls both models, loadData is skipped.
						if (event.getTopic().equals("model/reset")) {
							resetView();
						}
						if (event.getTopic().equals("model/ready/threadviewtable")) {
							// Only the first payload is kept; repeats are ignored until a reset
							// clears the field, and the early return also skips the load check.
							if (threadInfo != null) {
								return;
							}
							setThreadInfo((ArrayList<SWThreadModel>) event.getProperty("DATA"));
						} else if (event.getTopic().equals("model/ready/stats")) {
							if (statsModel != null) {
								return;
							}
							setStatsModel((StatisticsModel) event.getProperty("DATA"));
						}

						// Loading waits for both models in either order, e.g. stats first does
						// nothing, then the thread table triggers loadData.
						if (statsModel != null && threadInfo != null) {
							loadData();
						}
					}
				});
			}
		};
		
		Dictionary<String, String> properties = new Hashtable<String, String>();
		// The wildcard subscribes to every topic under "model/", including "model/reset".
		properties.put(EventConstants.EVENT_TOPIC, "model/*");
		
		// register our event handler with OSGi
		this.service = ctx.registerService(EventHandler.class, handler, properties);
	}
	
	/**
	 * Reset the view when the model is reset.
	 * Set the initial state for all members.
	 */
	private void resetView(){
		// Besides clearing the models and dataset, setting cycleCountMax to 1 and calling
		// zoomViewOutFullX leaves both windows at 0..1 until the next loadData.
		setThreadInfo(null);
		setStatsModel(null);
		setDataset(null);
		
		cycleCountMin = 0;
		cycleCountMax = 1;
		zoomViewOutFullX();

		setNullDatasetMsg("Chart not available.");
		redraw();
	}

	private void registerChartCycleService(final Composite parent) {
		BundleContext ctx = FrameworkUtil.getBundle(ThreadChartSwThreadView.class).getBundleContext();
		
		// Listening to cycle change events of the other charts
		EventHandler 	globalChartChanges = new EventHandler() {
			public void handleEvent(final Event event) {
				// every call needs to be done in the display thread of the UI
				parent.getDisplay().syncExec(new Runnable() {
					public void run() {
						// This chart's own broadcast topic is ignored, so hovering here does not
						// echo back into the cursor.
						if (event.getTopic().contains("event/cyclechange/hwswchart")) {
								return;
						}
						if(!event.getTopic().contains("event/cyclechange")){
							return;
						}						
						// Marks the cursor as externally driven so getDataDescription does not
						// rebroadcast the cycle.
						fakeMouse=true;
						long value = (Long)event.getProperty("EVENT_DATA");
						// Translate the cycle value to a pixel position in this chart.
						if(value>=viewXZoomCurMin&&value<=viewXZoomCurMax){
							// Example: viewXZoomCurMin 1,000, cycles_per_pixel 10, value 1,250
							// gives 25 pixels right of chartAreaSize.x.
							int newX = (int)((value - viewXZoomCurMin)/cycles_per_pixel) + chartAreaSize.x;
							// Dont update, when it has not changed.
							if(newX == mouseMove.x) return;
							mouseMove.x = newX;
							mouseMove.y = chartAreaSize.height /2;
							redraw();
						}
						else{
							// event is out of range, dont show it.
							if(mouseMove.x!=0){
								// An x of 0 means "no cursor"; redraw only when one was shown.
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
	
	/**
	 * Synchronized, though all callers run inside syncExec on the display thread.
	 */
	private synchronized void setThreadInfo(ArrayList<SWThreadModel> property) {
		threadInfo = property;
	}

	private synchronized void setStatsModel(StatisticsModel model) {
		statsModel = model;
	}
	
	//--------------------------------------------------------------------------------------------
	
	public String getSwThreadName(int sw_thread_num) {
		// Linear search through threadInfo, which must be non-null; returns "?" when no entry has
		// the number.
		String name = "?";
		for(SWThreadModel info : threadInfo) {
			if(info.getThreadNum() == sw_thread_num) {
				name = info.getName();
				break;
			}
		}
		return name;							
	}

	@Override
	public void changeData(int selectionIndex) {
		// Only a real change acts, and it toggles idle-data display on the existing series and
		// redraws without a new query.
		if(selectionIndex != data_display) {
			data_display = selectionIndex;
			
			if(xyDataSet != null) {	
				// set each series showIdleData to true/false
				boolean showIdleData = (data_display == DISPLAY_ALL_DATA);
				for(int i = 0; i < Utils.MAX_HW_THREADS; i++) {  // always 6
					xyDataSet.getSeries(i).setShowIdleData(showIdleData);
				}
			}
			
			redraw(); // draw the chart (without going to the model for more data)
		}		
	}

	@Override
	public String getDataDescription(int index) {
		String desc = "";
		if(xyDataSet != null) { 
			// index is a pixel column; series 0 supplies its start cycle, and the shown range is
			// inclusive, e.g. start 5,000 with 100 cycles per pixel reads "5000 to 5099".
			long startCycle = xyDataSet.getSeries(0).getX(index);
			desc = "Cycles:\n" +
				   "  " + (startCycle) + " to\n" +
				   "  " + (startCycle + cycles_per_pixel - 1) + "\n" +
				   "Switches & SW Thread Name:";
	
			for(int i = 0; i < Utils.NUM_ACTUAL_HW_THREADS; i++) {
				// Math.abs shows the count positive even where processQueryHwSwThreadSwitchesData
				// stored it negated.
				desc += "\n" + 
			   	    	"  T" + i + ": " + Math.abs(xyDataSet.getSeries(i).getY(index)) + "  " +
				   	    getSwThreadName(swThreadInfo[i].last_sw_thread_num[index]);
			}
			
			// Only a real mouse hover broadcasts; cursor positions set from other charts' events
			// leave fakeMouse true and stay silent.
			if(!fakeMouse) Broadcast.getInstance().broadcastCycleChange("event/cyclechange/hwswchart", startCycle);	
		}
		return desc;
	}

	@Override
	public String getDataDescriptionSize(long maxNumSwitches, long maxSwitchSwThreadNum) {
		// Returns fixed sample text with the same layout as getDataDescription, with one T line
		// per actual HW thread from three up to six.
		String desc =	"Cycles:\n" +
						"  111,222,333,444 to\n"+
						"  111,222,333,444\n" +
						"Switches / SW Thread Name:\n" +
						"  T0: 1111 00000000001111111111222222222333\n" + 
						"  T1: 1111 12345678901234567890123456789012\n" +
						"  T2: 1111";
		
		if(Utils.NUM_ACTUAL_HW_THREADS > 3) {
			desc += "\n" + "  T3: 1111";
		}
		if(Utils.NUM_ACTUAL_HW_THREADS > 4) {
			desc += "\n" + "  T4: 1111";
		}
		if(Utils.NUM_ACTUAL_HW_THREADS > 5) {
			desc += "\n" + "  T5: 1111";
		}
		return desc;
	}

	//--------------------------------------------------------------------------------------------
	
	public void processQueryHwSwThreadSwitchesData(byte[] data) {
		// The response layout is a 4-byte total length, 8-byte start cycle, 4-byte cycles per
		// pixel and 4-byte pixel count, then one block per HW thread.
		int index = 0;

		// 4 : total len
		int len = Utils.readIntValue(data, index); index+=4;
		// On a length mismatch the message is shown and the previous dataset stays in place.
		if(len != data.length) {
		    MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
		    msgbox.setText("Query HW/SW Thread Switches Error");
		    msgbox.setMessage("Query response length error.");
		    msgbox.open();	
		    return;
		}

		// 8 : start cycle
		long startCycle = Utils.readLongValue(data, index); index+=8; 
				
		// 4 : cycles_per_pixel
		cycles_per_pixel = Utils.readIntValue(data, index); index+=4; 

		// 4: num x pixels 
		long numPixels = Utils.read4ByteLongValue(data, index); index += 4;

		// Example: start 1,000, 500 pixels at 20 cycles each gives end 11,000.
		long endCycle = startCycle + (numPixels * cycles_per_pixel);
		
		// The zoom range is applied before the record count is checked, so it changes even when
		// the check below rejects the data.
		setXZoomCurRange(startCycle, endCycle);

		// 6 HW threads with a 10 byte header each, then 8 bytes per record and HW thread
		int numDataRecords = (len - 4 - 8 - 4 - 4 - (6*10)) / 8 / 6;   // should be equal to numPixels

		// Example: 500 pixels gives len = 80 + 500 × 48 = 24,080, and (24,080 − 80) / 8 / 6 = 500,
		// which passes.
		if(numDataRecords != numPixels) {
		    MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
		    msgbox.setText("Query HW/SW Thread Switches Error");
		    msgbox.setMessage("numDataRecords != numPixels error.");
		    msgbox.open();	
		    return;
		}
		
		// Space for all six threads is allocated, because each block must be read to keep index
		// aligned with the next.
		xyDataSet = new MyXYDataSet(Utils.MAX_HW_THREADS); // always 6
		swThreadInfo = new SwThreadInfo[Utils.MAX_HW_THREADS];
		
		// Each thread block is a 10-byte header followed by numDataRecords 8-byte records, with
		// blocks back to back.
		for(int hw_thread_num = 0; hw_thread_num < Utils.MAX_HW_THREADS; hw_thread_num++) { // always 6
			// 1: sw switch data - Top flag
			byte top = Utils.readByteValue(data, index); index+=1;
			// 1: sw switch data - Color
			byte color = Utils.readByteValue(data, index); index+=1;
			// 4: sw switch data - Prev Sw Switches
			int prev_switches = Utils.readIntValue(data, index); index+=4;
			// 4: sw switch data - Last Switch SW thread num
			int last_switch_sw_thread_num = Utils.readIntValue(data, index); index+=4;

			MyXYSeries xySeries = new MyXYSeries(numDataRecords);
			xySeries.setColor(0, 0, 255);
			xySeries.setIsSwSwitchData(true);
			xySeries.setShowIdleData(data_display == DISPLAY_ALL_DATA);
			xySeries.setSwSwitchTop(top == 1);
			xySeries.setSwSwitchColor(color); 
			xySeries.setPrevSwSwitches(prev_switches);
			xySeries.setLastSwitchSwThreadNum(last_switch_sw_thread_num);

			// Raw counts and last thread numbers are kept per pixel so getDataDescription can name
			// each column's software thread.
			swThreadInfo[hw_thread_num] = new SwThreadInfo(numDataRecords);

			// x advances by cycles_per_pixel, so record n sits at startCycle + n ×
			// cycles_per_pixel.
			long x = startCycle;
			for(int n=0; n < numDataRecords; n++) {	
				// 4: sw switch data - Num Switches
				long num_switches = Utils.read4ByteLongValue(data, index); index+=4;
				// 4: sw switch data - Last SW thread num
				int sw_thread_num = Utils.readIntValue(data, index); index+=4;
				
				swThreadInfo[hw_thread_num].num_switches[n] = num_switches;
				swThreadInfo[hw_thread_num].last_sw_thread_num[n] = sw_thread_num;
				
				// the special SW thread numbers 0x77777770..0x77777775 are stored as negative switch counts
				if(sw_thread_num >= 2004318064 && sw_thread_num <= 2004318069)
					xySeries.add(x, -num_switches);
				else
					xySeries.add(x, num_switches);
				
				x += cycles_per_pixel;
			}

			// Threads at or beyond NUM_ACTUAL_HW_THREADS are parsed but not added to the dataset.
			if (hw_thread_num < Utils.NUM_ACTUAL_HW_THREADS) {       // only display actual implemented HW threads
				xyDataSet.addSeries(xySeries);
			}
		}
		
		setDataset(xyDataSet);		
		redraw();
	}
	
	//--------------------------------------------------------------------------------------------
	
	@Override
	public void queryData() {
		// With a model missing, the model is requested and no query is sent; the ready event later
		// drives loadData, which calls back here.
		if(statsModel == null) {
			ProfilerDataFactory.getInstance().getStatisticsModel();
			return;
		}
		if(threadInfo == null) {
			ProfilerDataFactory.getInstance().getThreadViewModel();
			return;
		}

		// With no thread switch events in the statistics, no query is queued and the current
		// dataset stays.
		if(statsModel.getThreadSwitchEventsTotal() != 0) { // HW/SW thread switches total
			int num_x_pixels = getChartAreaSize().width;
			
			// One data point per chart pixel is requested, starting at the visible window's
			// minimum with the current cycles_per_pixel.
			final QueryHwSwThreadSwitchesCommand cmd = 
				new QueryHwSwThreadSwitchesCommand(useFilter, viewXZoomCurMin, (int)cycles_per_pixel, num_x_pixels);
	
			// The handler runs on the given display, so parsing may create MessageBoxes and
			// replace the dataset directly.
			cmd.setResponseHandler(getDisplay(),    
				    new Runnable() {
					        public void run() {
						processQueryHwSwThreadSwitchesData(cmd.getResponseData());
					    }
				    }
			);
			
			QueryFactory.getInstance().addCommand(cmd);
		}
	}
	
	@Override
	public void resizeChart() {
		Rectangle bounds = getBounds();
		// Below the minimum size the layout, view settings and query are all skipped.
		if(bounds.width < MIN_W_BOUNDS || bounds.height < MIN_H_BOUNDS) {
			return;
		}

		calculateLayout();
		
		updateViewSettings();
		queryData(); // scrollX(), scrollY(), zoomInX(), zoomInY(), zoom out full,
					 // resizeChart, loadData() all use this method
	}

	//--------------------------------------------------------------------------------------------
	@Override
	public void saveChartData(String filename) {
	}
	
	@Override
	public void saveChartImage(String filename) {
		writePngFile(filename);
	}

	//--------------------------------------------------------------------------------------------
	
	@Override
	public void scrollX(long selection) {
		// The window keeps its width and its left edge moves to the scrollbar selection, e.g.
		// range 20,000 at selection 50,000 gives 50,000..70,000.
		long range = viewXZoomCurMax - viewXZoomCurMin;
		viewXZoomCurMin = selection;
		viewXZoomCurMax = viewXZoomCurMin + range;
		System.out.println("s" + selection + " " + range + " " + viewXZoomCurMin + " " + viewXZoomCurMax);
		
		// Queued switch queries of this type are dropped before the one for the new window is
		// queued.
		QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_HWSW_THREAD_SWITCHES_CMD);
		
		updateViewSettings();
		queryData();
	}

	@Override
	public void scrollY(long selection) {
		// no Y data to scroll
	}
	
	//--------------------------------------------------------------------------------------------
	
	@Override
	public void setBgColor(Color bgColor) {
		setChartBgColor(bgColor);
		// The Y label color copies the background's RGB.
		setYLabelColor(new RGB(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue()));
	}

	//--------------------------------------------------------------------------------------------
	@Override
	public void setFilter(Filter _filter) {
		filter = _filter;
	}
	
	//--------------------------------------------------------------------------------------------
	
	@Override
	public void loadData() {
		// Requires statsModel to be set; the ready handler only calls this once both models are
		// present.
		if(statsModel.getThreadSwitchEventsTotal() == 0) {
			setDataset(null);

			cycleCountMin = 0;
			cycleCountMax = 1;

			setNullDatasetMsg("Chart not available - No SW Thread Switch Data in Qprof File");
			redraw();				
			return;
		}
				
		cycleCountMin = 0;
		// The full range runs from cycle 0 to the total cycle count reported by the statistics.
		cycleCountMax = statsModel.getCycleCount();

		// Applies only when useFilter is true and the filter has its cycle range enabled; filter
		// must then be non-null.
		if(useFilter && filter.cycleRangeEnable) {
			cycleCountMin = filter.startCycle;
			cycleCountMax = filter.endCycle;
		}
		
		updateViewSettings();
		queryData();
	}
	
	//--------------------------------------------------------------------------------------------
	
	public void updateViewSettings() {
		// update the data view min,max ranges
		if( (viewXZoomCurMin == viewXZoomOutMin &&                         // full x zoom out
			 viewXZoomCurMax == viewXZoomOutMax) ||
			((cycleCountMax - cycleCountMin) < getChartAreaSize().width))  // query range less than chart width
		{
			// Full zoom-out, or a range narrower than the chart, resets the window to the whole
			// range. Example: range 10,000 over 300 pixels leaves remainder 100, so
			// cycles_per_pixel is 34 and the max becomes min + 10,200.
			viewXZoomCurMin = viewXZoomOutMin = cycleCountMin;
			
			long cycleRange = cycleCountMax - cycleCountMin;
			
			// A short range is widened to the chart width, e.g. 100 cycles over 300 pixels becomes
			// 300, giving 1 cycle per pixel.
			if(cycleRange < getChartAreaSize().width) {
				cycleRange = getChartAreaSize().width;
			}
			
			// when needed, round up for the last pixel
			// Note: that the last pixel might get fewer cycles, BUT, at least it is on the chart
			if( (cycleRange % getChartAreaSize().width) == 0) {
				cycles_per_pixel = cycleRange / getChartAreaSize().width;
			}
			else {
				cycles_per_pixel = (cycleRange / getChartAreaSize().width) + 1;
			}
			
			if(cycles_per_pixel == 0) cycles_per_pixel = 1; // protect in case of rounding error

			viewXZoomCurMax = viewXZoomOutMax = cycleCountMin + (getChartAreaSize().width * cycles_per_pixel);
		}
		else {  // partial zoom out or partial zoom in of existing data
			// For a partial window, cycles_per_pixel is truncated and the max is pulled back to
			// whole pixels, e.g. 0..10,050 over 300 pixels gives 33 and a max of 9,900.
			viewXZoomOutMin = cycleCountMin;
			viewXZoomOutMax = cycleCountMax;
			
			// sanity check
			if(viewXZoomCurMin < viewXZoomOutMin) {
				viewXZoomCurMin = viewXZoomOutMin;
			}
			if(viewXZoomCurMax > viewXZoomOutMax) {
				viewXZoomCurMax = viewXZoomOutMax;
			}
			// An empty or inverted window shows the error and closes the shell.
			if(viewXZoomCurMin >= viewXZoomCurMax) {
				MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
				msgbox.setText("Fatal Error - ThreadChartSwThreadView.updateViewSettings()");
				msgbox.setMessage("viewXZoomCurMin >= viewXZoomCurMax\n\n" +
								  "The application must exit.");
				msgbox.open();
				getShell().close();
			}

			cycles_per_pixel = (viewXZoomCurMax - viewXZoomCurMin) / getChartAreaSize().width;
			
			if(cycles_per_pixel == 0) cycles_per_pixel = 1; // protect in case of rounding error
			
			viewXZoomCurMax = viewXZoomCurMin + (getChartAreaSize().width * cycles_per_pixel);

			// sanity check
			if(viewXZoomCurMax > viewXZoomOutMax) {
				MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
				msgbox.setText("Fatal Error - ThreadChartSwThreadView.updateViewSettings()");
				msgbox.setMessage("viewXZoomCurMax > viewXZoomOutMax\n\n" +
								  "The application must exit.");
				msgbox.open();
				getShell().close();
			}
		}
		
		// Both computed windows are then pushed into the base chart, with Y zoom disabled.
		setXZoomIsAllowed(true);
		setXZoomFullOutRange(viewXZoomOutMin, viewXZoomOutMax);
		setXZoomCurRange(viewXZoomCurMin, viewXZoomCurMax);
		setXValueFormat(VALUE_FORMAT_DECIMAL);
		setXValueMax("123,123,123,12");
		setXValueOrientation(ORIENTATION_HORIZONTAL);
	
		setYZoomIsAllowed(false);
		setYZoomFullOutRange(viewYZoomOutMin, viewYZoomOutMax);
		setYZoomCurRange(viewYZoomCurMin, viewYZoomCurMax);
		setYValueFormat(VALUE_FORMAT_DECIMAL);
		setYValueMax("HW Thread - 1");
		setYValueIsVisible(true);
		setYTickIsVisible(false);

		setTitle("HW/SW Thread Switch Activity");
		setXLabel("Cycles");
		setYLabel("???"); 
		setYLabelOrientation(ORIENTATION_HORIZONTAL);
		setYLabelIsVisible(false);

		updateHscrollSettings();
		updateVscrollSettings();	
	}
	
	public void updateHscrollSettings() {
		long xZoomOutMin = viewXZoomOutMin;
		long xZoomOutMax = viewXZoomOutMax;
		long xZoomCurMin = viewXZoomCurMin;
		long xZoomCurMax = viewXZoomCurMax;
		
		// At full zoom-out the scrollbar is disabled, since there is nothing to scroll.
		if( (xZoomCurMin == xZoomOutMin)   &&  // 0 == 0
			(xZoomCurMax >= xZoomOutMax) )     // MAX >= MAX 
		{
			getHorizontalBar().setEnabled(false);
		}
		else {
			long fullRange = xZoomOutMax - xZoomOutMin;
			long zoomRange = xZoomCurMax - xZoomCurMin;
			long scrollRange = Integer.MAX_VALUE/2;
			
			// Cycle values are scaled to fit int scrollbar values. Example: a full range of
			// 4,000,000,000 exceeds 1,073,741,823, giving a factor of about 0.268.
			if(fullRange > scrollRange) {
				double scaleFactor = ((double)scrollRange) / fullRange;
				int selection  = (int)(xZoomCurMin       * scaleFactor);
				int minimum    = (int)(xZoomOutMin       * scaleFactor);
				int maximum    = (int)(xZoomOutMax       * scaleFactor);
				int thumb      = (int)(zoomRange         * scaleFactor);
				int increment  = (int)(zoomRange * scaleFactor / 10.0);
				int pageIncrement = (int)(zoomRange      * scaleFactor);

				getHorizontalBar().setValues(selection, minimum, maximum, thumb, increment, pageIncrement);
			}
			else {
				int selection = (int)xZoomCurMin;
				int minimum   = (int)xZoomOutMin;
				int maximum   = (int)xZoomOutMax;
				int thumb     = (int)(zoomRange);
				// Arrow steps move 1/20 of the window, and a page moves the rest of the window.
				int increment = (int)zoomRange / 20;
				int pageIncrement = (int)(zoomRange) - increment;

				getHorizontalBar().setValues(selection, minimum, maximum, thumb, increment, pageIncrement);
			}

			getHorizontalBar().setEnabled(true);
		}
	}

	public void updateVscrollSettings() {
		// The Y axis has no scroll range, so the vertical bar stays hidden.
		getVerticalBar().setEnabled(false);
		getVerticalBar().setVisible(false);
	}

	@Override
	public void zoomInX() {
		// At one cycle per pixel the finest resolution is reached, so the request is refused with
		// a beep.
		if(cycles_per_pixel == 1) {
			getDisplay().beep();  // no more zoom in is allowed
			return;
		}
		
		// The window is halved keeping its left edge, e.g. 0..60,000 at 200 cycles per pixel
		// becomes 0..30,000, and updateViewSettings recomputes 100.
		viewXZoomCurMax = viewXZoomCurMin + ((viewXZoomCurMax - viewXZoomCurMin) / 2);
		
		updateViewSettings();
		queryData();
	}

	@Override
	public void zoomInX(long xMin, long xMax) {
		if(cycles_per_pixel == 1) {
			getDisplay().beep();  // no more zoom in is allowed
			return;
		}
		
		// The window is taken as given; updateViewSettings clamps it to the full range and rounds
		// it to whole pixels.
		viewXZoomCurMin = xMin;
		viewXZoomCurMax = xMax;
		
		updateViewSettings();
		queryData();
	}

	@Override
	public void zoomInY() {
		// no Y axis to zoom
	}

	@Override
	public void zoomInY(long min, long max) {
		// no Y axis to zoom
	}

	@Override
	public void zoomOutFull() {
		// Beeps only when both axes are already fully zoomed out.
		if(isFullXZoom() && isFullYZoom()) {
			getDisplay().beep();  // already full zoom
			return;
		}
		
		zoomViewOutFullX();
		zoomViewOutFullY();
		
		updateViewSettings();
		queryData();
	}

	@Override
	public void zoomOutFullX() {
		if(isFullXZoom()) {
			getDisplay().beep();  // already full zoom
			return;
		}
		
		zoomViewOutFullX();
		updateViewSettings();
		queryData();
	}

	@Override
	public void zoomOutFullY() {
		// no Y axis to zoom
	}

	@Override
	public void zoomOutX() {
		if(isFullXZoom()) {
			getDisplay().beep();  // already full zoom
			return;
		}
		
		// The window doubles to the right; at the end it shifts left. Example: full 0..100,000 and
		// window 70,000..90,000 gives max 110,000, clamped to 100,000, so min becomes 60,000.
		long newXrange = 2 * (viewXZoomCurMax - viewXZoomCurMin);
		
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
	
	@Override
	public void zoomOutY() {
		// no Y axis to zoom
	}

	//--------------------------------------------------------------------------------------------
	
	private void zoomViewOutFullX() {
		// Both the visible and the full window are set to the whole cycle range, which
		// updateViewSettings treats as full zoom-out.
		viewXZoomCurMin = viewXZoomOutMin = cycleCountMin;
		viewXZoomCurMax = viewXZoomOutMax = cycleCountMax;
	}

	private void zoomViewOutFullY() {
		// the Y axis always spans 0..1
		viewYZoomOutMin = 0;
		viewYZoomCurMin = 0;
		
		viewYZoomOutMax = 1;
		viewYZoomCurMax = 1;
	}
	
	//--------------------------------------------------------------------------------------------
	
	private MyXYDataSet xyDataSet = null;
	
	/**
	 * Parallel arrays indexed by pixel column, holding the switch count and last software thread
	 * number for one HW thread.
	 */
	class SwThreadInfo {
		SwThreadInfo(int num_records) {
			num_switches = new long[num_records];	
			last_sw_thread_num = new int[num_records];
		}
		
		private long[]  num_switches = null;
		private int[] last_sw_thread_num = null;
	}
	/**
	 * One entry per HW thread, rebuilt by each parsed response.
	 */
	private SwThreadInfo[] swThreadInfo = null;

	private boolean useFilter = false;	
	private Filter filter = null;
	
	/**
	 * Set by updateViewSettings for the query and then replaced by the value in each response.
	 */
	private long cycles_per_pixel = 1;
	/**
	 * The full data range; resetView and loadData set it, and updateViewSettings derives the
	 * windows from it.
	 */
	private long cycleCountMin = 0;
	private long cycleCountMax = 1;
	
	//--------------------------------------------------------------------------------------------
	
	private static final byte DISPLAY_ALL_DATA = 0;
	/**
	 * DISPLAY_ALL_DATA turns on idle data in every series; changeData switches it.
	 */
	private int data_display = DISPLAY_ALL_DATA;
	/**
	 * The Out fields hold the full zoomable range and the Cur fields the visible window.
	 */
	private long viewXZoomOutMin = 0;
	private long viewXZoomOutMax = 0x100000000L; // full unsigned 32-bit range
	private long viewXZoomCurMin = 0;
	private long viewXZoomCurMax = 0x100000000L; // full unsigned 32-bit range
	/**
	 * The Y axis spans 0..1.
	 */
	private long viewYZoomOutMin = 0;
	private long viewYZoomOutMax = 1;
	private long viewYZoomCurMin = 0;
	private long viewYZoomCurMax = 1;
	
}

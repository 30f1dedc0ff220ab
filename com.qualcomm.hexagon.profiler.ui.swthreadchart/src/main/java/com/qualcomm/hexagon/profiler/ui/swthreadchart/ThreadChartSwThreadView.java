package com.qualcomm.hexagon.profiler.ui.swthreadchart;

import com.qualcomm.hexagon.profiler.core.Broadcast;
import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.filter.Filter;
import com.qualcomm.hexagon.profiler.core.filter.FilterFactory;
import com.qualcomm.hexagon.profiler.core.model.SWThreadModel;
import com.qualcomm.hexagon.profiler.core.model.StatisticsModel;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.commands.QuerySwThreadActivityCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QuerySwThreadInfoCommand;
import com.qualcomm.hexagon.profiler.xycharting.MyXYChart;
import com.qualcomm.hexagon.profiler.xycharting.MyXYDataSet;
import com.qualcomm.hexagon.profiler.xycharting.MyXYSeries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ScrollBar;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * Fields the handlers use but this class does not declare (fakeMouse, mouseMove, chartAreaSize)
 * are inherited from the chart base class.
 */
@SuppressWarnings("restriction")
public class ThreadChartSwThreadView extends MyXYChart {
	
	public ThreadChartSwThreadView(Composite parent) {
		// NO_BACKGROUND leaves all background painting to the chart's own drawing.
		super(parent, SWT.NO_BACKGROUND, null);
		// doQuery makes the first thread-info response queue an activity query and reset vertical
		// scrolling.
		doQuery = true;
		registerOSGiEvents(parent);
		registerChartCycleService(parent);
		// Both models are requested only after the two handlers are registered, so any ready event
		// produced in response already has a listener.
		ProfilerDataFactory.getInstance().getStatisticsModel();
		ProfilerDataFactory.getInstance().getThreadViewModel();
	}
	
	@Override
	public void dispose() {
		// Both OSGi registrations are removed before the widget is disposed, so no handler can
		// call syncExec on a disposed display afterwards.
		chartService.unregister();
		service.unregister();
		super.dispose();
	}
	private void registerOSGiEvents(Composite parent) {
		BundleContext ctx = FrameworkUtil.getBundle(ThreadChartSwThreadView.class).getBundleContext();
		EventHandler handler = new EventHandler() { 
			public void handleEvent(final Event event) {
				// syncExec blocks the event-delivery thread until the UI thread has run the body,
				// so every field below is read and written on the UI thread.
				parent.getDisplay().syncExec(new Runnable() {
						@Override
						public void run() {
							if (event.getTopic().equals("model/reset")) {
								resetView();							
							}		
							if (event.getTopic().equals("model/ready/threadviewtable")) { 
								// A thread list is accepted only once; repeats are ignored until
								// model/reset clears it.
								if (threadInfo!=null) {
									// Multiple times
									return;
								}
								// The cast assumes the "DATA" property of this topic holds a list
								// of SWThreadModel.
								setThreadInfo((ArrayList<SWThreadModel>) event.getProperty("DATA"));
							} else if (event.getTopic().equals("model/ready/stats")) {
								if (statsModel!=null) {
									// Multiple times
									return;
								}
								setStatsModel((StatisticsModel) event.getProperty("DATA"));
							}
							// Loading starts on whichever of the two ready events arrives second,
							// whatever their order.
							if ((statsModel!=null) && (threadInfo!=null)) {
								loadData();
							}
						}
					});	
			}
		};
		Dictionary<String, String> properties = new Hashtable<String, String>(); 
		// The wildcard subscribes to every topic under "model/", including model/reset.
		properties.put(EventConstants.EVENT_TOPIC, "model/*"); 
		service = ctx.registerService(EventHandler.class, handler, properties);
	}
	/**
	 * Returns the chart to its empty state and asks for both models again, so a fresh pair of
	 * ready events reloads it through the handler above.
	 */
	private void resetView() {
		setThreadInfo(null);
		setStatsModel(null);
		setDataset(null);
		cycleCountMin = 0;
		// A range of 0..1 keeps updateViewSettings free of zero-width cycle ranges until real
		// statistics arrive.
		cycleCountMax = 1;
		zoomViewOutFullX();
		setNullDatasetMsg("Chart not available.");
		redraw();
		// The next thread-info response will again reset vertical scrolling and queue an activity
		// query.
		doQuery = true;
		ProfilerDataFactory.getInstance().getThreadViewModel();
		ProfilerDataFactory.getInstance().getStatisticsModel();
	}
	
	private void registerChartCycleService(Composite parent) {
		BundleContext ctx = FrameworkUtil.getBundle(ThreadChartSwThreadView.class).getBundleContext();
		EventHandler globalChartChanges = new EventHandler() { 
			public void handleEvent(final Event event) {
				parent.getDisplay().syncExec(new Runnable() {
					@Override
					public void run() {
						// If my model sent this data then don't process it.
						if (event.getTopic().contains("event/cyclechange/swchart")) {
							return;
						}
						// Got a event (cycle change) from another source so process it.
						if (event.getTopic().contains("event/cyclechange")) {
							long value;
							int newX;
							// Marks the marker as set programmatically, so getDataDescription does
							// not rebroadcast the cycle and start an echo between charts.
							fakeMouse = true;
							value =  (Long)event.getProperty("EVENT_DATA");
							if ((value>=viewXZoomCurMin)&&(value<=viewXZoomCurMax)) {
								// Cycle to pixel: with curMin 1000, cycles_per_pixel 10, value
								// 1550 and a chart area starting at x 50, newX = 55 + 50 = 105.
								newX = (int)((value-viewXZoomCurMin) / cycles_per_pixel) + chartAreaSize.x;
								// Skipping an unchanged position avoids a redraw for every event
								// that maps to the same column.
								if (newX==mouseMove.x) {
									return;
								}
								mouseMove.x = newX;
								mouseMove.y = chartAreaSize.height/2;
								redraw();
							} else {
								// Cycle is outside the view, so clear the marker.
								if (mouseMove.x==0) {
									// already reset or never set.
									return;
								}
								// x 0 is the "no marker" state the check above relies on.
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
	 * Both setters are synchronized, although every caller shown runs on the UI thread through
	 * syncExec.
	 */
	private synchronized void setThreadInfo(ArrayList<SWThreadModel> property) {
		threadInfo = property;		
	}
	private synchronized void setStatsModel(StatisticsModel model) {
		statsModel = model;		
	}		
	/**
	 * Returns "?" when no model entry has the id or threadInfo is not loaded.
	 */
	public String getSwThreadName(int id) {
		// The search is linear and returns the name of the first model entry whose thread number
		// matches.
		String name = "?";
		if (threadInfo == null) {
			return name;
		}
		Iterator<SWThreadModel> itr = threadInfo.iterator();
		SWThreadModel info;
		while (itr.hasNext()) {
			info = itr.next();
			if (info.getThreadNum()==id) {
				name = info.getName();
				break;
			}
		}
		return name;
	}
	/**
	 * Sets the cycle range and queues the thread-info query; the activity query follows from
	 * processQuerySwThreadInfoData once the response arrives.
	 */
	public void loadData() {
		numSwThreads = 0;
		cycleCountMin = 0;
		cycleCountMax = statsModel.getCycleCount();
		// An enabled filter with an active cycle range replaces the full 0..cycleCount span with
		// its own start and end cycles.
		if ((FilterFactory.getInstance().isUseFilter())&&(FilterFactory.getInstance().cycleRangeEnable)) {
			cycleCountMin = FilterFactory.getInstance().startCycle;
			cycleCountMax = FilterFactory.getInstance().endCycle;
		}
		QuerySwThreadInfoCommand qrySwThreadInfoCmd = new QuerySwThreadInfoCommand();
		// The response handler runs on this widget's display, so parsing and drawing happen on the
		// UI thread.
		qrySwThreadInfoCmd.setResponseHandler(getDisplay(), 
			new Runnable() {	
				@Override
				public void run() {
					processQuerySwThreadInfoData(qrySwThreadInfoCmd.getResponseData());
				}
			});
		QueryFactory.getInstance().addCommand(qrySwThreadInfoCmd);		
	}
	/**
	 * selectionIndex uses the DISPLAY_* values: 0 shows all hardware threads, and k+1 shows only
	 * hardware thread k.
	 */
	public void changeData(int selectionIndex) {
		if (selectionIndex!=data_display) {
			data_display = selectionIndex;
			updateDataDisplay();
			redraw();			
		}
	}
	
	/**
	 * Turns data_display into a bit mask of hardware threads, pushes it to every series and
	 * rebuilds the key to list only those threads; nothing happens before a dataset exists.
	 */
	public void updateDataDisplay() {
		if (xyDataSet != null) {
			int mask = 0;
			if (data_display==DISPLAY_ALL_DATA) {
				// With NUM_ACTUAL_HW_THREADS of 4 this gives 0b1111, one bit per real hardware
				// thread.
				mask = (1 << Utils.NUM_ACTUAL_HW_THREADS)-1;
			} else if (data_display==DISPLAY_HW_THREAD_0_ONLY_DATA) {
				// Each single-thread constant is k+1, so (1 << (k+1)) >> 1 equals 1 << k; for
				// thread 2, (1 << 3) >> 1 = 4, which is bit 2.
				mask = (1 << DISPLAY_HW_THREAD_0_ONLY_DATA) >> 1;
			} else if (data_display==DISPLAY_HW_THREAD_1_ONLY_DATA) {
				mask = (1 << DISPLAY_HW_THREAD_1_ONLY_DATA) >> 1;
			} else if (data_display==DISPLAY_HW_THREAD_2_ONLY_DATA) {
				mask = (1 << DISPLAY_HW_THREAD_2_ONLY_DATA) >> 1;
			} else if (data_display==DISPLAY_HW_THREAD_3_ONLY_DATA) {
				mask = (1 << DISPLAY_HW_THREAD_3_ONLY_DATA) >> 1;
			} else if (data_display==DISPLAY_HW_THREAD_4_ONLY_DATA) {
				mask = (1 << DISPLAY_HW_THREAD_4_ONLY_DATA) >> 1;
			} else if (data_display==DISPLAY_HW_THREAD_5_ONLY_DATA) {
				mask = (1 << DISPLAY_HW_THREAD_5_ONLY_DATA) >> 1;
			}
			for (int series=0; series< xyDataSet.getNumSeries(); series++) {
				// Every slot up to MAX_HW_THREADS is written, so bits outside the mask are
				// switched off explicitly.
				for (int i=0; i<Utils.MAX_HW_THREADS; i++) {			
					xyDataSet.getSeries(series).setShowHwThreadData(i, (mask & (1 << i)) != 0);			
				}
			}	
			chartKey.clear();
			if ((mask & (1 << 0)) == (1 << 0)) {
				chartKey.add("HW Thread-0", colorHw[0]);			
			}
			if ((mask & (1 << 1)) == (1 << 1)) {
				chartKey.add("HW Thread-1", colorHw[1]);			
			}
			if ((mask & (1 << 2)) == (1 << 2)) {
				chartKey.add("HW Thread-2", colorHw[2]);			
			}
			if ((mask & (1 << 3)) == (1 << 3)) {
				chartKey.add("HW Thread-3", colorHw[3]);			
			}
			if ((mask & (1 << 4)) == (1 << 4)) {
				chartKey.add("HW Thread-4", colorHw[4]);			
			}
			if ((mask & (1 << 5)) == (1 << 5)) {
				chartKey.add("HW Thread-5", colorHw[5]);			
			}
		}		
	}
	
	/**
	 * Builds the hover text for the column at xPixelOffset, records that column's first cycle as
	 * trackingCycle and broadcasts it to the other charts unless the position came from their
	 * event.
	 */
	public String getDataDescription(int xPixelOffset) {
		String desc = "";
		if (xyDataSet != null) {
			long startCycle = xyDataSet.getSeries(0).getX(xPixelOffset);
			desc =  "Cycles:\n  " + 
					startCycle + " to\n" + "  " + 
					(xyDataSet.getSeries(0).getX(xPixelOffset) + cycles_per_pixel - 1) + "\n";
			trackingCycle = startCycle;
			if (fakeMouse==false) {
				Broadcast.getInstance().broadcastCycleChange("event/cyclechange/swchart", startCycle);
			}
		}
		return desc;
	}
	/**
	 * Ignores its arguments and returns a fixed sample laid out like the getDataDescription text.
	 */
	public String getDataDescriptionSize(long xcur, long ycur) {
		return "Cycles:\n  111,222,333,444 to\n  111,222,333,444";
	}
	/**
	 * Parses the activity response: a 4-byte total length, an 8-byte start cycle, 4-byte cycles
	 * per pixel, a 4-byte pixel count and a 4-byte thread count, followed by a block per thread
	 * that holds a 4-byte thread id and then one byte per pixel.
	 */
	public void processQuerySwThreadActivityData(byte[] data) {
		int idx=0;
		int length = Utils.readIntValue(data,idx); idx+=4;
		// The length in the first field must equal the whole buffer; if it does not, the user sees
		// a dialog and the current dataset stays unchanged.
		if (length != data.length) {
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION| SWT.OK);
			msgbox.setText("Query SW Thread Activity Error");
			msgbox.setMessage("Query response length error.");
			msgbox.open();
			return;
		}
		long startCycle = Utils.readLongValue(data,idx); idx+= 8;
		// The server's cycles per pixel replaces the local value, so x positions and hover ranges
		// match the returned data.
		cycles_per_pixel = Utils.readIntValue(data,idx); idx+=4;
		long numPixels = Utils.read4ByteLongValue(data,idx); idx+=4;
		int num_sw_threads = Utils.readIntValue(data,idx); idx+=4;
		
		// After the 24 header bytes and one 4-byte id per thread, the remainder splits evenly
		// between threads; with 2 threads, 100 pixels and length 232, (232 - 24 - 8) / 2 = 100.
		int numDataRecords = (length-idx-(num_sw_threads*4))/num_sw_threads;
		if (numDataRecords != numPixels) {
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION| SWT.OK);
			msgbox.setText("Query SW Thread Activity Error");
			msgbox.setMessage("numDataRecords != numPixels error.");
			msgbox.open();
			return;
		}
		 
		xyDataSet = new MyXYDataSet (num_sw_threads);
		for (int i=0; i<num_sw_threads; i++) {
			int sw_thread_num = Utils.readIntValue(data,idx); idx+=4;
			MyXYSeries xySeries = new MyXYSeries(numDataRecords);
			xySeries.setColor(0, 255, 0);

			xySeries.setIsSwThreadActivityData(true);
			
			xySeries.setSwThreadName(getSwThreadName(sw_thread_num));
			
			// Sample n sits at startCycle + n * cycles_per_pixel, which is the first cycle of that
			// pixel column.
			long x = startCycle;
			long y = 0;
			for (int n=0; n<numDataRecords; n++) {
				// Each activity value is a single byte per column.
				y = Utils.readByteValue(data,idx); idx++;
				xySeries.add(x, y);
				x += cycles_per_pixel;			
			}
			xyDataSet.addSeries(xySeries);  
		}
		// set show/no show flags
		updateDataDisplay();
		setDataset(xyDataSet);
		redraw();		
	}	
	/**
	 * One parsed thread-info record: its display name, its thread number, and the cycle value used
	 * when sorting by cycle.
	 */
	private class SwThreadInfo {
		SwThreadInfo(String _name, int _id, long _sortCycle) {
			name = _name;
			id = _id;
			sortCycle = _sortCycle;
		}
		public String name = "";
		public int id = 0;
		public long sortCycle = 0;	
	};
	
	/**
	 * Orders thread records by name, the default mode, or by ascending sortCycle, where equal
	 * cycles compare as 0.
	 */
	class SwThreadInfoComparator implements Comparator<SwThreadInfo> {
		public static final int SWTHREAD_COMPARE_BY_NAME = 0;
		public static final int SWTHREAD_COMPARE_BY_SORTCYCLE = 1;
		
		public int compare(SwThreadInfo info1, SwThreadInfo info2) {

			if (mode==SWTHREAD_COMPARE_BY_NAME) {
				return info1.name.compareTo(info2.name);
			} 
			if (info1.sortCycle < info2.sortCycle) {
				return -1;
			} else if (info1.sortCycle > info2.sortCycle) {
				return 1;
			}
			return 0;
		}
		public void setCompareByName() {
			mode = SWTHREAD_COMPARE_BY_NAME;
		}
		public void setCompareBySortCycle() {
			mode = SWTHREAD_COMPARE_BY_SORTCYCLE;
		}
		
		private int mode = SWTHREAD_COMPARE_BY_NAME;
	}

	/**
	 * Parses the thread-info response, which is a 4-byte length followed by 48-byte records. Each
	 * record holds a 4-byte thread number, 4 skipped bytes, an 8-byte sort cycle and
	 * MAX_SW_THREAD_NAME_LEN name bytes.
	 */
	public void processQuerySwThreadInfoData(byte[] data) {
		int idx=0;
		int length = Utils.readIntValue(data,idx); idx+=4;
		if (length != data.length) {
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION| SWT.OK);
			msgbox.setText("ThreadChartSwThreadView Query SW Thread Info Error");
			msgbox.setMessage("Query response length error.");
			msgbox.open();
			return;
		}
		int i;
		// With a length of 100, (100 - 4) / 48 gives 2 records and leaves 0 bytes over; any
		// remainder rejects the whole response.
		int numDataRecords = (length-idx) / 48;
		int remainingBytes = (length-idx) % 48;
		if (remainingBytes!=0) {
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION| SWT.OK);
			msgbox.setText("ThreadChartSwThreadView Query SW Thread Info Error");
			msgbox.setMessage("Partial records detected (remainingBytes != 0).");
			msgbox.open();
			return;			
		}
		// The list is replaced on every response, so rows always reflect the latest filter.
		swThreadInfo = new ArrayList<SwThreadInfo>();
		for (i=0; i<numDataRecords; i++) {
			int threadNum = Utils.readIntValue(data,idx); idx+=4;
			idx += 4;
			long  sortCycle = Utils.readLongValue(data,idx); idx+=8;
			String name = "";
			char ch;
			// Zero bytes are skipped, not treated as a terminator, so any non-zero bytes after a
			// NUL are still appended to the name.
			for (int n=0; n<Utils.MAX_SW_THREAD_NAME_LEN; n++) {
				ch = (char)Utils.readByteValue(data,idx); idx++;
				if (ch != 0) {
					name += ch;
				}				
			}
			// Names containing "QQ" get the thread number appended
			if (name.contains("QQ")) {
				// The suffix makes names that contain "QQ" distinct per thread, for example
				// "xQQy_7" for thread 7.
				name += "_" + Integer.toString(threadNum);				
			}			
			boolean add = false;
			// With filtering on and thread selection enabled, a thread is kept only if its number
			// appears in the include list or in its subset; in every other case all threads are
			// kept.
			if (FilterFactory.getInstance().isUseFilter()) {
				if (FilterFactory.getInstance().swThreadEnable) {
					for (int n=0; n<FilterFactory.getInstance().swThreadIncInfo.size(); n++) {
						Filter.SwThreadInfo info = FilterFactory.getInstance().swThreadIncInfo.get(n);
						if (threadNum==info.threadNum) {
							add = true;
							break;
						}
					}
					for (int n=0; n<FilterFactory.getInstance().swThreadIncInfoSubset.size(); n++) {
						Filter.SwThreadInfo info = FilterFactory.getInstance().swThreadIncInfoSubset.get(n);
						if (threadNum==info.threadNum) {
							add = true;
							break;
						}						
					}
				} else {
					add = true;
				}
			} else {
				add = true;
			}
			if (add) {
				// filter out any other ones.
				swThreadInfo.add(new SwThreadInfo(name, threadNum, sortCycle));
			}
		}
		// The comparator's default mode sorts the rows alphabetically by name.
		Collections.sort(swThreadInfo, swThreadComparator);
		
		// numSwThreads is the row count that the scroll and query arithmetic relies on.
		numSwThreads = swThreadInfo.size();

		// Find widest thread name for chart display.
		GC gc = new GC(getDisplay());
		final Font font = gc.getFont();	
		// Measures names in the same font as the axis values, so the widest name sizes the label
		// area through setYValueMax.
		gc.setFont(getValueFont(gc));
		Point pt;
		String name;
		int maxNameWidth =0;
		SwThreadInfo threadInfo;
		for (i=0; i<numSwThreads; i++) {
			threadInfo = swThreadInfo.get(i);
			name=threadInfo.name;
			pt = gc.stringExtent(name);
			if (pt.x > maxNameWidth) {
				maxNameWidth = pt.x;
				// If no thread is kept, the previous widest name stays in place.
				maxWidthSwThreadName = name;
			}
		}
		// Need to clean up 
		gc.getFont().dispose();
		gc.setFont(font);
		gc.dispose();
		
		// The constructor and resetView set doQuery, so the first info response after either resets
		// scrolling and starts the activity query.
		if (doQuery==true) {
			ScrollBar verticalBar = getVerticalBar();

			vScrollPos = 0;
			verticalBar.setSelection(vScrollPos);
			updateViewSettings();
			queryData();
			doQuery=false;
		}
	}

	/**
	 * Queries activity for the visible rows only. If either model is missing, it asks for that
	 * model and returns instead.
	 */
	public void queryData() {
		if (statsModel==null) {
			ProfilerDataFactory.getInstance().getStatisticsModel();
			return;
		}
		if (threadInfo==null) {
			ProfilerDataFactory.getInstance().getThreadViewModel();
			return;
		}
		int num_x_pixels = getChartAreaSize().width;
		// The extra row covers a partly visible row at the bottom; a height of 200 gives 200 / 16
		// + 1 = 13 rows.
		int numQrySwThreads = getChartAreaSize().height / SW_THREAD_DISPLAY_HEIGHT + 1;
		// The count is clipped to the threads that remain below the scroll position; with 15
		// threads and vScrollPos 10, only 5 are queried.
		if (vScrollPos+numQrySwThreads>numSwThreads) {
			numQrySwThreads = numSwThreads-vScrollPos;
		}
		if (numQrySwThreads == 0) {
			return;
		}
		int qrySwThreadIDs[] = new int[numQrySwThreads];
		for (int i=0; i<numQrySwThreads; i++) {
			qrySwThreadIDs[i] = swThreadInfo.get(vScrollPos+i).id;
		}
		
		// The query uses the current left edge, cycles per pixel and chart width, so the reply
		// returns exactly one sample per visible column.
		final QuerySwThreadActivityCommand  cmd   = new QuerySwThreadActivityCommand(FilterFactory.getInstance().isUseFilter(), viewXZoomCurMin, (int) cycles_per_pixel, num_x_pixels, qrySwThreadIDs);

		cmd.setResponseHandler(getDisplay(), new Runnable() {
			@Override
			public void run() {
				processQuerySwThreadActivityData(cmd.getResponseData());
			}
		});
		QueryFactory.getInstance().addCommand(cmd);
	}

	/**
	 * Does nothing below the minimum bounds. Otherwise it runs layout and view settings twice, so
	 * the second pass sees the axis values and scroll bars applied by the first, and then queries
	 * data.
	 */
	public void resizeChart() {
		Rectangle bounds = getBounds();

		if ((bounds.width < MIN_W_BOUNDS) || (bounds.height < MIN_H_BOUNDS)) {
			return;
		}	
		calculateLayout();
		updateViewSettings();
		calculateLayout();
		updateViewSettings();
		queryData();
	}
	public void saveChartData(String filename) {}
	
	public void saveChartImage(String filename) {
		writePngFile(filename);
	}	
	/**
	 * Moves the window to start at selection while keeping its width, and drops activity queries
	 * that have not run yet so a stale reply cannot overwrite the new position.
	 */
	public void scrollX(long selection) {	
			long range = viewXZoomCurMax-viewXZoomCurMin;
				
			viewXZoomCurMin = selection;
			viewXZoomCurMax = selection + range;
							
			QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_SW_THREAD_ACTIVITY_CMD);
				
			updateViewSettings();
			queryData();
	}
	public void scrollY(long selection) {
		// An unchanged position skips the requery.
		if ((int)selection == vScrollPos) {
			return;
		}
		// remove if not executing yet
		QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_SW_THREAD_ACTIVITY_CMD);

		vScrollPos = (int)selection;
		queryData();
	}
	public void setBgColor(Color bgColor) {
		setChartBgColor(bgColor);		
	}	
	/**
	 * Queues a fresh thread-info query without touching cycleCountMax or the filter range;
	 * activity is queried afterwards only if doQuery is still set.
	 */
	public void draw() {
		numSwThreads = 0;
		cycleCountMin = 0;
			
		final QuerySwThreadInfoCommand qrySwThreadInfoCmd = new QuerySwThreadInfoCommand();
		qrySwThreadInfoCmd.setResponseHandler(getDisplay(), 
			new Runnable() {		
				@Override
				public void run() {
					processQuerySwThreadInfoData(qrySwThreadInfoCmd.getResponseData());
				}
			});
		QueryFactory.getInstance().addCommand(qrySwThreadInfoCmd);		
	}	
	/**
	 * Recomputes the x window and cycles per pixel, then pushes the axis ranges, labels and scroll
	 * bars to the chart.
	 */
	public void updateViewSettings() {
		if ((viewXZoomCurMin==viewXZoomOutMin)&&(viewXZoomCurMax==viewXZoomOutMax) ||
			(cycleCountMax-cycleCountMin < getChartAreaSize().width)) {
			viewXZoomCurMin=viewXZoomOutMin=cycleCountMin;
			long cycleRange = (cycleCountMax - cycleCountMin);
			if (cycleRange < getChartAreaSize().width) {
				cycleRange = (long)getChartAreaSize().width;
			}
			if ((cycleRange%getChartAreaSize().width) == 0) {
				cycles_per_pixel = cycleRange / getChartAreaSize().width;
			} else {
				// Rounds up so the whole range fits; with range 1,000,000 and width 300, 1,000,000
				// / 300 = 3333 remainder 100, giving 3334.
				cycles_per_pixel = (cycleRange / getChartAreaSize().width) + 1;
			}
			if (cycles_per_pixel == 0) {
				cycles_per_pixel = 1;
			}
			// The right edge becomes min + width * cycles_per_pixel, which is 1,000,200 in the
			// example, so every column covers the same number of cycles.
			viewXZoomCurMax=viewXZoomOutMax=cycleCountMin+(getChartAreaSize().width*cycles_per_pixel);
		} else {
			viewXZoomOutMin=cycleCountMin;
			viewXZoomOutMax=cycleCountMax;

			// While zoomed in, the current window is first clamped into the full range.
			if (viewXZoomCurMin < viewXZoomOutMin) {
				viewXZoomCurMin = viewXZoomOutMin;
			}
			if (viewXZoomCurMax > viewXZoomOutMax) {
				viewXZoomCurMax = viewXZoomOutMax;
			}
			if (viewXZoomCurMin >= viewXZoomCurMax) { 
				MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_ERROR| SWT.OK);
				msgbox.setText("Fatal Error - ThreadChartSwThreadView.updateViewSettings()");
				msgbox.setMessage("viewXZoomCurMin >= viewXZoomCurMax\n\nThe application must exit.");
				msgbox.open(); 
				getShell().close();
			}		
			// Rounds down, and the right edge is then pulled in to a whole number of columns; a
			// window of 0..1000 on 300 pixels gives 3 cycles per pixel and a right edge of 900.
			cycles_per_pixel = (viewXZoomCurMax - viewXZoomCurMin) / getChartAreaSize().width;
			if (cycles_per_pixel == 0) {
				cycles_per_pixel = 1;
			}
			viewXZoomCurMax = viewXZoomCurMin + (getChartAreaSize().width*cycles_per_pixel);
			if (viewXZoomCurMax > viewXZoomOutMax) {
				MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_ERROR| SWT.OK);
				msgbox.setText("Fatal Error - ThreadChartSwThreadView.updateViewSettings()");
				msgbox.setMessage("viewXZoomCurMax > viewXZoomOutMax\n\nThe application must exit.");
				msgbox.open(); 
				getShell().close();
			}
		}
		setXZoomIsAllowed(true);
		setXZoomFullOutRange(viewXZoomOutMin, viewXZoomOutMax);
		setXZoomCurRange(viewXZoomCurMin, viewXZoomCurMax);
		setXValueFormat(VALUE_FORMAT_DECIMAL);
		setXValueMax("123,123,123,12");
		setXValueOrientation(ORIENTATION_HORIZONTAL);
					
		setYZoomIsAllowed(false);
		setYZoomFullOutRange(viewYZoomOutMin, viewYZoomOutMax);
		setYZoomCurRange(viewYZoomCurMin, viewYZoomCurMax);
		// Each software thread takes one unit of y range.
		if (numSwThreads>0) {
			viewYZoomCurMin = viewYZoomOutMin = 0;
			viewYZoomCurMax = viewYZoomOutMax = numSwThreads;
			setYZoomFullOutRange(viewYZoomOutMin, viewYZoomOutMax);
			setYZoomCurRange(viewYZoomCurMin, viewYZoomCurMax);
		}
		setYValueFormat(VALUE_FORMAT_DECIMAL);
		// The widest thread name reserves the width of the y value labels.
		setYValueMax(maxWidthSwThreadName);
		setYValueIsVisible(true);
		setYTickIsVisible(false);

		setTitle("SW Thread Activity");
		setXLabel("Cycles");
		setYLabel("???");
		setYLabelOrientation(ORIENTATION_HORIZONTAL);
		setYLabelIsVisible(false);
		setKeyIsVisible(true);

		updateHscrollSettings();
		updateVscrollSettings();
	}
	
	/**
	 * SWT scroll bars hold int values, so cycle positions are mapped into that range; the bar is
	 * disabled while the whole range is visible.
	 */
	public void updateHscrollSettings() {
		// HScrollBar 
		long xZoomOutMin = viewXZoomOutMin;
		long xZoomOutMax = viewXZoomOutMax;
		long xZoomCurMin = viewXZoomCurMin;
		long xZoomCurMax = viewXZoomCurMax;
		
		if ((xZoomCurMin==xZoomOutMin) && (xZoomCurMax >= xZoomOutMax)) {
			getHorizontalBar().setEnabled(false);
		} else {
			long fullRange = (xZoomOutMax-xZoomOutMin);
			long zoomRange = (xZoomCurMax-xZoomCurMin);
			
			int selection;
			int minimum;
			int maximum;
			int thumb;
			int increment;
			int pageIncrement;

			long scrollRange = Integer.MAX_VALUE/2;
			// Above Integer.MAX_VALUE / 2 every value is scaled by the same factor; a full range
			// of 2^32 gives a factor of about 0.25, so cycle 1,000,000,000 maps to about
			// 250,000,000.
			if (fullRange > scrollRange) {
				double scaleFactor = (double)scrollRange/(double)fullRange;
				selection = (int)(xZoomCurMin * scaleFactor);
				minimum = (int)(xZoomOutMin * scaleFactor);
				maximum = (int)(xZoomOutMax * scaleFactor);
				thumb = (int)(zoomRange * scaleFactor);
				increment = (int)((zoomRange * scaleFactor) / 10.0);
				pageIncrement = (int)(zoomRange * scaleFactor);
				getHorizontalBar().setValues(selection,
						minimum, maximum, thumb,
						increment, pageIncrement);
			} else {
				selection = (int)(xZoomCurMin);
				minimum = (int)(xZoomOutMin);
				maximum = (int)(xZoomOutMax);
				thumb = (int)(zoomRange);
				// Arrow steps move a twentieth of the visible window, and a page moves the rest of
				// it.
				increment = (int)(zoomRange) / 20;
				pageIncrement = (int)(zoomRange) - increment;
				getHorizontalBar().setValues(selection,
						minimum, maximum, thumb,
						increment, pageIncrement);
			}
			// don't forget to enable it.
			getHorizontalBar().setEnabled(true);
		}
	}	
	/**
	 * The vertical bar counts rows rather than pixels. With 40 threads and a height of 200, the
	 * thumb is 12 rows, a page is 11 rows and the maximum is 40.
	 */
	public void updateVscrollSettings() {
		// VScrollBar
		if ((numSwThreads*SW_THREAD_DISPLAY_HEIGHT) > getChartAreaSize().height) {
			int selection = vScrollPos;
			int minimum   = 0; 
			int maximum   = numSwThreads;
			int thumb 	  = getChartAreaSize().height/SW_THREAD_DISPLAY_HEIGHT;		
			int increment 	= 1;
			int pageIncrement = thumb-1;
			getVerticalBar().setValues(selection,
					minimum, maximum, thumb,
					increment, pageIncrement);
			getVerticalBar().setEnabled(true);			
		} else {
			// All SW threads can be show so disable and set to top.
			vScrollPos = 0;
			getVerticalBar().setEnabled(false);
		}
	}	
	/**
	 * Halves the window and keeps its left edge, or beeps when a column already covers a single
	 * cycle.
	 */
	public void zoomInX() {
		if (cycles_per_pixel==1) {
			getDisplay().beep();
			return;
		}
		viewXZoomCurMax = viewXZoomCurMin + ((viewXZoomCurMax-viewXZoomCurMin)/2);
		updateViewSettings();
		queryData();
	}
	/**
	 * The new window is clamped and snapped to whole columns by updateViewSettings.
	 */
	public void zoomInX(long xMin, long xMax) {
		if (cycles_per_pixel==1) {
			getDisplay().beep();
			return;
		}
		viewXZoomCurMin = xMin;
		viewXZoomCurMax = xMax;
		updateViewSettings();
		queryData();
	}
	public void zoomInY() {}
	public void zoomInY(long min, long max) {}
	public void zoomOutFull() {
		if ((isFullXZoom()) && (isFullYZoom())) {
			getDisplay().beep();
			return;
		}
		zoomViewOutFullX();
		zoomViewOutFullY();
		updateViewSettings();
		queryData();	
	}
	public void zoomOutFullX() {
		if (isFullXZoom()) {
			getDisplay().beep();
			return;			
		}
		zoomViewOutFullX();
		updateViewSettings();
		queryData();
	}
	public void zoomOutFullY() {}		
	/**
	 * Doubles the window from its left edge. If that passes the full maximum, the window is
	 * anchored at the maximum and shifted left: full 0..1000 with current 700..900 becomes
	 * 600..1000.
	 */
	public void zoomOutX() {
		if (isFullXZoom()) {
			getDisplay().beep();
			return;
		}
		long newXrange = (viewXZoomCurMax-viewXZoomCurMin)*2;
		viewXZoomCurMax = viewXZoomCurMin + newXrange;
		if (viewXZoomCurMax > viewXZoomOutMax) {
			viewXZoomCurMax = viewXZoomOutMax;
			viewXZoomCurMin = viewXZoomCurMax - newXrange;
			if (viewXZoomCurMin < viewXZoomOutMin) {
				viewXZoomCurMin = viewXZoomOutMin;
			}
		}
		updateViewSettings();
		queryData();
	}
	public void zoomOutY() {}	
	/**
	 * Shows the whole cycle range; updateViewSettings then aligns the right edge to whole pixel
	 * columns.
	 */
	private void zoomViewOutFullX() {
		viewXZoomCurMin=viewXZoomOutMin=cycleCountMin;
		viewXZoomCurMax=viewXZoomOutMax=cycleCountMax;
	}
	private void zoomViewOutFullY() {
		viewYZoomCurMin=viewYZoomOutMin=0;
		viewYZoomCurMax=viewYZoomOutMax=1;
	}

	private MyXYDataSet xyDataSet = null;
	/**
	 * A placeholder that sizes the y labels until a thread-info response supplies real names.
	 */
	private String maxWidthSwThreadName = "012345789";
	private boolean doQuery = false;

	/**
	 * Never left at 0 by updateViewSettings, because several computations divide by it.
	 */
	private long cycles_per_pixel = 1;	
	private long cycleCountMin = 0;
	private long cycleCountMax = 10000000;
	private long trackingCycle = 0;
	
	private int numSwThreads = 0;
	private List<SwThreadInfo> swThreadInfo = null;
	SwThreadInfoComparator swThreadComparator = new SwThreadInfoComparator();

	/**
	 * Single-thread modes are numbered k+1 for hardware thread k, and updateDataDisplay relies on
	 * that numbering for its shift.
	 */
	private static final byte   	DISPLAY_ALL_DATA                  = 0;
	private static final byte  	DISPLAY_HW_THREAD_0_ONLY_DATA     = 1;
	private static final byte	DISPLAY_HW_THREAD_1_ONLY_DATA     = 2;
	private static final byte	DISPLAY_HW_THREAD_2_ONLY_DATA     = 3;
	private static final byte	DISPLAY_HW_THREAD_3_ONLY_DATA     = 4;
	private static final byte	DISPLAY_HW_THREAD_4_ONLY_DATA     = 5;
	private static final byte	DISPLAY_HW_THREAD_5_ONLY_DATA     = 6;
	private int data_display = DISPLAY_ALL_DATA;


	// View parameters
	private long viewXZoomOutMin = 0;
	/**
	 * The defaults span 2^32 cycles until statistics set the real range.
	 */
	private long viewXZoomOutMax = 1L << 32; // 4294967296
	private long viewXZoomCurMin = 0;
	private long viewXZoomCurMax = 1L << 32; // 4294967296

	private long viewYZoomOutMin = 0;
	private long viewYZoomOutMax = 1;
	private long viewYZoomCurMin = 0;
	private long viewYZoomCurMax = 1;
	
	private int vScrollPos = 0;
	/**
	 * Row height in pixels; the row count, the scroll bar and the query size all use it.
	 */
	private final int SW_THREAD_DISPLAY_HEIGHT = 16;
	/**
	 * Both models stay null until their ready events arrive and again after model/reset; queryData
	 * requires both.
	 */
	private StatisticsModel statsModel;
	private ArrayList<SWThreadModel> threadInfo;
	private ServiceRegistration<EventHandler> service;
	private ServiceRegistration<EventHandler> chartService;
}

/*
 * Charts, for each function the backend lists, the hardware threads running it across a cycle
 * window. The chart subscribes to model and cycle-change events when built and asks for the
 * statistics model. When the statistics arrive, it asks for the function list, then filters and
 * sorts it by name, lays out and asks for execution samples for the visible rows. Each answer
 * becomes a dataset with one series per function and one sample per pixel. The zoom window,
 * cycles_per_pixel, vScrollPos and fcnInfo are shared by every method, so zooming or scrolling
 * only updates them, recomputes the view settings and queries again.
 */
package com.qualcomm.hexagon.profiler.ui.executionchart.views;

import com.qualcomm.hexagon.profiler.core.Broadcast;
import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.filter.Filter;
import com.qualcomm.hexagon.profiler.core.filter.FilterFactory;
import com.qualcomm.hexagon.profiler.core.model.StatisticsModel;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryFunctionExecutionCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryFunctionInfoCommand;
import com.qualcomm.hexagon.profiler.xycharting.MyXYChart;
import com.qualcomm.hexagon.profiler.xycharting.MyXYDataSet;
import com.qualcomm.hexagon.profiler.xycharting.MyXYSeries;
import com.qualcomm.hexagon.profiler.xycharting.ZoomInHorizAction;
import com.qualcomm.hexagon.profiler.xycharting.ZoomOutFullAction;
import com.qualcomm.hexagon.profiler.xycharting.ZoomOutHorizAction;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * Workbench view "Execution per Cycle": one row per function of the dataset (the backend's function
 * list, QueryFunctionInfoCommand, with the names of the session's symbol map), marked at the cycles
 * in which the function runs on any HW thread (QueryFunctionExecutionCommand). Built as the SW thread
 * chart is (SWThreadChartView over ThreadChartSwThreadView): the same chart base, horizontal zoom
 * buttons, the shared cycle marker and a reload on model/reset (new filter, new dataset).
 */
public class ExecutionChartView extends ViewPart {
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.executionchart.views.ExecutionChartView"; //$NON-NLS-1$
	private ExecutionChart view;

	/**
	 * Each toolbar action only calls back into the chart, so all zoom state stays inside
	 * ExecutionChart.
	 */
	@Override
	public void createPartControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new FillLayout(SWT.HORIZONTAL));
		view = new ExecutionChart(container);
		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
		toolbarManager.add(new ZoomOutFullAction(() -> view.zoomOutFull()));
		toolbarManager.add(new ZoomInHorizAction(() -> view.zoomInX()));
		toolbarManager.add(new ZoomOutHorizAction(() -> view.zoomOutX()));
	}

	@Override
	public void dispose() {
		// The chart is disposed before the part so that its two event handler registrations are
		// dropped while the part is still alive.
		view.dispose();
		super.dispose();
	}

	@Override
	public void setFocus() {
	}

	/** The chart: rows as the SW thread chart's, a function per row. */
	static class ExecutionChart extends MyXYChart {

		ExecutionChart(Composite parent) {
			super(parent, SWT.NO_BACKGROUND, null);
			// This is set so that the first loadData resets the scroll position and runs
			// resizeChart, which sends the first execution query.
			doQuery = true;
			registerOSGiEvents(parent);
			registerChartCycleService(parent);
			// The data factory is asked for the statistics model, and the handler below starts
			// loading once a model/ready/stats event delivers it.
			ProfilerDataFactory.getInstance().getStatisticsModel();
		}

		@Override
		public void dispose() {
			chartService.unregister();
			service.unregister();
			super.dispose();
		}

		private void registerOSGiEvents(Composite parent) {
			BundleContext ctx = FrameworkUtil.getBundle(ExecutionChartView.class).getBundleContext();
			// Handlers run through syncExec because they touch widget state from the event thread.
			// A stats event is used only while statsModel is null, so loading happens once per
			// reset.
			EventHandler handler = event -> parent.getDisplay().syncExec(() -> {
				if (event.getTopic().equals("model/reset")) {
					resetView();
				} else if (event.getTopic().equals("model/ready/stats") && statsModel == null) {
					statsModel = (StatisticsModel) event.getProperty("DATA");
					loadData();
				}
			});
			Dictionary<String, String> properties = new Hashtable<String, String>();
			properties.put(EventConstants.EVENT_TOPIC, "model/*");
			service = ctx.registerService(EventHandler.class, handler, properties);
		}

		/**
		 * The state goes back to its unloaded values and statistics are requested again. doQuery
		 * is set so that the next load relays out and resets scrolling.
		 */
		private void resetView() {
			statsModel = null;
			setDataset(null);
			cycleCountMin = 0;
			cycleCountMax = 1;
			viewXZoomCurMin = viewXZoomOutMin;
			viewXZoomCurMax = viewXZoomOutMax;
			setNullDatasetMsg("Chart not available.");
			redraw();
			doQuery = true;
			ProfilerDataFactory.getInstance().getStatisticsModel();
		}

		/** Moves the marker to the cycle another chart points at. */
		private void registerChartCycleService(Composite parent) {
			BundleContext ctx = FrameworkUtil.getBundle(ExecutionChartView.class).getBundleContext();
			EventHandler globalChartChanges = event -> parent.getDisplay().syncExec(() -> {
				// Events with this chart's own topic are skipped so that a cycle change it
				// broadcast is not applied back to itself.
				if (event.getTopic().contains("event/cyclechange/executionchart") || !event.getTopic().contains("event/cyclechange")) {
					return;
				}
				// This marks the mouse position as synthetic, so getDataDescription does not
				// broadcast it again.
				fakeMouse = true;
				long value = (Long) event.getProperty("EVENT_DATA");
				if ((value >= viewXZoomCurMin) && (value <= viewXZoomCurMax)) {
					// The marker's pixel is the cycle's offset divided by cycles per pixel, plus
					// the chart area's left edge. For example, a window starting at 0 with 10
					// cycles per pixel, value 500 and area x 60 gives pixel 110. Cycles outside
					// the window park the marker at 0,0.
					mouseMove.x = (int) ((value - viewXZoomCurMin) / cycles_per_pixel) + chartAreaSize.x;
					mouseMove.y = chartAreaSize.height / 2;
				} else {
					mouseMove.x = 0;
					mouseMove.y = 0;
				}
				redraw();
			});
			Dictionary<String, String> changeProperties = new Hashtable<String, String>();
			changeProperties.put(EventConstants.EVENT_TOPIC, "event/*");
			chartService = ctx.registerService(EventHandler.class, globalChartChanges, changeProperties);
		}

		@Override
		public void loadData() {
			numFcns = 0;
			cycleCountMin = 0;
			cycleCountMax = statsModel.getCycleCount();
			// The filter's cycle range replaces the whole dataset range only when filtering is on
			// and the range option is enabled.
			if ((FilterFactory.getInstance().isUseFilter()) && (FilterFactory.getInstance().cycleRangeEnable)) {
				cycleCountMin = FilterFactory.getInstance().startCycle;
				cycleCountMax = FilterFactory.getInstance().endCycle;
			}
			QueryFunctionInfoCommand cmd = new QueryFunctionInfoCommand();
			cmd.setResponseHandler(getDisplay(), () -> processQueryFunctionInfoData(cmd.getResponseData()));
			QueryFactory.getInstance().addCommand(cmd);
		}

		/**
		 * Records as Filter.processQueryFunctionInfoData reads them: id, name length, name, start and
		 * end address, sort cycle; with the filter's function list on, only the functions it includes.
		 */
		void processQueryFunctionInfoData(byte[] data) {
			// The first four bytes hold the total length, and a mismatch means a truncated or
			// malformed answer, so nothing is built. Records start after an 8-byte header.
			int length = Utils.readIntValue(data, 0);
			if (length != data.length) {
				error("Query Function Info Error", "Query response length error.");
				return;
			}
			Filter filter = FilterFactory.getInstance();
			fcnInfo = new ArrayList<FcnInfo>();
			for (int idx = 8; idx < length;) {
				FcnInfo info = new FcnInfo();
				info.id = Utils.readIntValue(data, idx); idx += 4;
				int nameLength = Utils.readShortValue(data, idx); idx += 2;
				info.name = new String(data, idx, nameLength, StandardCharsets.ISO_8859_1); idx += nameLength;
				// The 4 bytes right after the name, the start address, are passed with the raw
				// name to get the display name. The skip of 16 then passes the address and cycle
				// fields.
				info.name = QueryFactory.getInstance().getDemangledSymbol(Utils.read4ByteLongValue(data, idx), info.name);
				idx += 16;
				// With function filtering off, every function is added. Otherwise a function is
				// kept only if its id appears in either inclusion list.
				boolean add = !(filter.isUseFilter() && filter.fcnEnable);
				if (!add) {
					for (Filter.FunctionInfo inc : filter.fcnIncInfo) {
						add |= inc.id == info.id;
					}
					for (Filter.FunctionInfo inc : filter.fcnIncInfoSubset) {
						add |= inc.id == info.id;
					}
				}
				if (add) {
					fcnInfo.add(info);
				}
			}
			fcnInfo.sort((a, b) -> a.name.compareTo(b.name));
			numFcns = fcnInfo.size();

			// Widest function name for the row labels.
			GC gc = new GC(getDisplay());
			Font font = gc.getFont();
			gc.setFont(getValueFont(gc));
			int maxNameWidth = 0;
			for (FcnInfo info : fcnInfo) {
				int width = gc.stringExtent(info.name).x;
				if (width > maxNameWidth) {
					maxNameWidth = width;
					maxWidthFcnName = info.name;
				}
			}
			gc.getFont().dispose();
			gc.setFont(font);
			gc.dispose();

			// doQuery is true only after construction or a reset, so the scroll reset and relayout
			// happen once per dataset load.
			if (doQuery) {
				vScrollPos = 0;
				getVerticalBar().setSelection(vScrollPos);
				// Lays the chart out again for the new row labels before asking for its pixels.
				resizeChart();
				doQuery = false;
			}
		}

		/** Asks for the rows in view, at one value per pixel of the chart's width. */
		@Override
		public void queryData() {
			if (statsModel == null) {
				ProfilerDataFactory.getInstance().getStatisticsModel();
				return;
			}
			// Rows that fit the area, plus one partly visible row, capped by the rows left below
			// the scroll position. For example, a height of 300 gives 300/16+1 = 19, but with 10
			// functions and vScrollPos 0 only 10 ids are asked for.
			int numQryFcns = Math.min(getChartAreaSize().height / FCN_DISPLAY_HEIGHT + 1, numFcns - vScrollPos);
			if (numQryFcns <= 0) {
				return;
			}
			int[] ids = new int[numQryFcns];
			for (int i = 0; i < numQryFcns; i++) {
				ids[i] = fcnInfo.get(vScrollPos + i).id;
			}
			QueryFunctionExecutionCommand cmd = new QueryFunctionExecutionCommand(FilterFactory.getInstance().isUseFilter(),
					viewXZoomCurMin, (int) cycles_per_pixel, getChartAreaSize().width, ids);
			cmd.setResponseHandler(getDisplay(), () -> processQueryFunctionExecutionData(cmd.getResponseData()));
			QueryFactory.getInstance().addCommand(cmd);
		}

		/**
		 * The answer is laid out as the SW thread activity's: length, start cycle, cycles per pixel,
		 * pixel count, function count, then per function its id and a byte of HW threads per pixel.
		 */
		void processQueryFunctionExecutionData(byte[] data) {
			int idx = 0;
			int length = Utils.readIntValue(data, idx); idx += 4;
			if (length != data.length) {
				error("Query Function Execution Error", "Query response length error.");
				return;
			}
			long startCycle = Utils.readLongValue(data, idx); idx += 8;
			cycles_per_pixel = Utils.readIntValue(data, idx); idx += 4;
			long numPixels = Utils.read4ByteLongValue(data, idx); idx += 4;
			int num = Utils.readIntValue(data, idx); idx += 4;
			// Each function block is a 4-byte id plus one byte per pixel after a 24-byte header.
			// For example, 2 functions and 800 pixels need 24+8+1600 = 1632 bytes, and
			// (1632-24-8)/2 = 800. Checking num first avoids dividing by zero.
			if (num == 0 || (length - idx - num * 4) / num != numPixels) {
				error("Query Function Execution Error", "numDataRecords != numPixels error.");
				return;
			}
			MyXYDataSet xyDataSet = new MyXYDataSet(num);
			for (int i = 0; i < num; i++) {
				int id = Utils.readIntValue(data, idx); idx += 4;
				MyXYSeries xySeries = new MyXYSeries((int) numPixels);
				xySeries.setColor(0, 0, 255);
				xySeries.setIsFcnExecData(true);
				for (FcnInfo info : fcnInfo) {
					if (info.id == id) {
						xySeries.setFcnName(info.name);
					}
				}
				// Sample x values start at the answered start cycle and step by the answered
				// cycles_per_pixel, which was already stored above.
				long x = startCycle;
				for (int n = 0; n < numPixels; n++) {
					xySeries.add(x, Utils.readByteValue(data, idx)); idx++;
					x += cycles_per_pixel;
				}
				xyDataSet.addSeries(xySeries);
			}
			setDataset(xyDataSet);
			redraw();
		}

		private void error(String title, String message) {
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText(title);
			msgbox.setMessage(message);
			msgbox.open();
		}

		@Override
		public String getDataDescription(int xPixelOffset) {
			String desc = "";
			if (getDataset() != null) {
				long startCycle = getDataset().getSeries(0).getX(xPixelOffset);
				// A pixel spans cycles_per_pixel cycles. For example, start 1000 at 25 cycles per
				// pixel reads "1000 to 1024".
				desc = "Cycles:\n  " + startCycle + " to\n  " + (startCycle + cycles_per_pixel - 1) + "\n";
				if (fakeMouse == false) {
					Broadcast.getInstance().broadcastCycleChange("event/cyclechange/executionchart", startCycle);
				}
			}
			return desc;
		}

		@Override
		public String getDataDescriptionSize(long xcur, long ycur) {
			// This is a fixed sample string, presumably used to size the description box for the
			// widest expected text.
			return "Cycles:\n  111,222,333,444 to\n  111,222,333,444";
		}

		@Override
		public void resizeChart() {
			Rectangle bounds = getBounds();
			if ((bounds.width < MIN_W_BOUNDS) || (bounds.height < MIN_H_BOUNDS)) {
				return;
			}
			// updateViewSettings reads the chart area width that calculateLayout sets, and it sets
			// the labels and ranges that the layout uses. Running the pair twice lets each step
			// use the other's latest result before querying.
			calculateLayout();
			updateViewSettings();
			calculateLayout();
			updateViewSettings();
			queryData();
		}

		/** As ThreadChartSwThreadView.updateViewSettings, with one Y unit per function. */
		void updateViewSettings() {
			int width = getChartAreaSize().width;
			// The whole range is refitted when the view is fully zoomed out or the dataset is
			// narrower than the chart. For example, 10,000 cycles on 800 pixels gives
			// (10000+799)/800 = 13 cycles per pixel and a window end of 10,400. For 70 cycles, the
			// range is widened to 800, giving 1 cycle per pixel.
			if ((viewXZoomCurMin == viewXZoomOutMin) && (viewXZoomCurMax == viewXZoomOutMax)
					|| (cycleCountMax - cycleCountMin < width)) {
				viewXZoomCurMin = viewXZoomOutMin = cycleCountMin;
				long cycleRange = Math.max(cycleCountMax - cycleCountMin, width);
				cycles_per_pixel = Math.max(1, (cycleRange + width - 1) / width);
				viewXZoomCurMax = viewXZoomOutMax = cycleCountMin + width * cycles_per_pixel;
			} else {
				viewXZoomOutMin = cycleCountMin;
				viewXZoomOutMax = cycleCountMax;
				// A zoomed window is clamped into the dataset and rounded down to whole cycles per
				// pixel. For example, 50,000 to 60,000 on 800 pixels gives 12 cycles per pixel and
				// an end of 59,600.
				viewXZoomCurMin = Math.max(viewXZoomCurMin, viewXZoomOutMin);
				viewXZoomCurMax = Math.min(viewXZoomCurMax, viewXZoomOutMax);
				cycles_per_pixel = Math.max(1, (viewXZoomCurMax - viewXZoomCurMin) / width);
				viewXZoomCurMax = viewXZoomCurMin + width * cycles_per_pixel;
			}
			setXZoomIsAllowed(true);
			setXZoomFullOutRange(viewXZoomOutMin, viewXZoomOutMax);
			setXZoomCurRange(viewXZoomCurMin, viewXZoomCurMax);
			setXValueFormat(VALUE_FORMAT_DECIMAL);
			setXValueMax("123,123,123,12");
			setXValueOrientation(ORIENTATION_HORIZONTAL);
			setYZoomIsAllowed(false);
			// The Y axis has one unit per function, with at least 1 so that an empty list still
			// has a valid range.
			setYZoomFullOutRange(0, Math.max(1, numFcns));
			setYZoomCurRange(0, Math.max(1, numFcns));
			setYValueFormat(VALUE_FORMAT_DECIMAL);
			setYValueMax(maxWidthFcnName);
			setYValueIsVisible(true);
			setYTickIsVisible(false);
			setTitle("Function Execution");
			setXLabel("Cycles");
			setYLabelIsVisible(false);
			updateHscrollSettings();
			updateVscrollSettings();
		}

		/** As ThreadChartSwThreadView.updateHscrollSettings: ranges beyond an int are scaled. */
		private void updateHscrollSettings() {
			if ((viewXZoomCurMin == viewXZoomOutMin) && (viewXZoomCurMax >= viewXZoomOutMax)) {
				getHorizontalBar().setEnabled(false);
				return;
			}
			long fullRange = viewXZoomOutMax - viewXZoomOutMin;
			long zoomRange = viewXZoomCurMax - viewXZoomCurMin;
			// Ranges above Integer.MAX_VALUE/2 are scaled down to fit the scrollbar's int values.
			// For example, a full range of 2^32 gives a scale of about 0.25.
			double scale = fullRange > Integer.MAX_VALUE / 2 ? (double) (Integer.MAX_VALUE / 2) / fullRange : 1;
			int thumb = (int) (zoomRange * scale);
			getHorizontalBar().setValues((int) (viewXZoomCurMin * scale), (int) (viewXZoomOutMin * scale),
					(int) (viewXZoomOutMax * scale), thumb, Math.max(1, thumb / 20), thumb);
			getHorizontalBar().setEnabled(true);
		}

		private void updateVscrollSettings() {
			// The bar is enabled only when the rows overflow the area. For example, a height of
			// 300 shows 18 rows, and the page increment is 17. When all rows fit, the scroll
			// position is forced back to the top.
			if ((numFcns * FCN_DISPLAY_HEIGHT) > getChartAreaSize().height) {
				int thumb = getChartAreaSize().height / FCN_DISPLAY_HEIGHT;
				getVerticalBar().setValues(vScrollPos, 0, numFcns, thumb, 1, thumb - 1);
				getVerticalBar().setEnabled(true);
			} else {
				vScrollPos = 0;
				getVerticalBar().setEnabled(false);
			}
		}

		/** Keeps the current width and moves the window to start at the scrollbar's cycle. */
		@Override
		public void scrollX(long selection) {
			long range = viewXZoomCurMax - viewXZoomCurMin;
			viewXZoomCurMin = selection;
			viewXZoomCurMax = selection + range;
			// Queued execution queries for the old window are dropped before the new window is
			// queried.
			QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_FUNCTION_EXECUTION_CMD);
			updateViewSettings();
			queryData();
		}

		@Override
		public void scrollY(long selection) {
			// An unchanged selection sends no query.
			if ((int) selection == vScrollPos) {
				return;
			}
			QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_FUNCTION_EXECUTION_CMD);
			vScrollPos = (int) selection;
			queryData();
		}

		@Override
		public void zoomInX() {
			// At one cycle per pixel there is nothing finer to show. Otherwise, the window halves
			// and keeps its left edge.
			if (cycles_per_pixel == 1) {
				getDisplay().beep();
				return;
			}
			viewXZoomCurMax = viewXZoomCurMin + ((viewXZoomCurMax - viewXZoomCurMin) / 2);
			updateViewSettings();
			queryData();
		}

		@Override
		public void zoomInX(long xMin, long xMax) {
			if (cycles_per_pixel == 1) {
				getDisplay().beep();
				return;
			}
			viewXZoomCurMin = xMin;
			viewXZoomCurMax = xMax;
			updateViewSettings();
			queryData();
		}

		@Override
		public void zoomOutX() {
			if (isFullXZoom()) {
				getDisplay().beep();
				return;
			}
			// The window doubles from its left edge. If that passes the dataset end, it is pinned
			// to the end and shifted left. For example, 50,000 to 59,600 with the end at 64,000
			// becomes 44,800 to 64,000.
			long newXrange = (viewXZoomCurMax - viewXZoomCurMin) * 2;
			viewXZoomCurMax = viewXZoomCurMin + newXrange;
			if (viewXZoomCurMax > viewXZoomOutMax) {
				viewXZoomCurMax = viewXZoomOutMax;
				viewXZoomCurMin = Math.max(viewXZoomCurMax - newXrange, viewXZoomOutMin);
			}
			updateViewSettings();
			queryData();
		}

		@Override
		public void zoomOutFull() {
			zoomOutFullX();
		}

		@Override
		public void zoomOutFullX() {
			if (isFullXZoom()) {
				getDisplay().beep();
				return;
			}
			// Because the current window equals the full window, updateViewSettings takes its
			// refit branch.
			viewXZoomCurMin = viewXZoomOutMin = cycleCountMin;
			viewXZoomCurMax = viewXZoomOutMax = cycleCountMax;
			updateViewSettings();
			queryData();
		}

		/**
		 * The Y axis does not zoom, so these overrides and the data hooks below do nothing.
		 */
		@Override
		public void zoomInY() {
		}

		@Override
		public void zoomInY(long min, long max) {
		}

		@Override
		public void zoomOutY() {
		}

		@Override
		public void zoomOutFullY() {
		}

		@Override
		public void changeData(int selectionIndex) {
		}

		@Override
		public void saveChartData(String filename) {
		}

		@Override
		public void saveChartImage(String filename) {
			writePngFile(filename);
		}

		@Override
		public void setBgColor(Color bgColor) {
			setChartBgColor(bgColor);
		}

		private static class FcnInfo {
			int id;
			String name;
		}

		/**
		 * Pixel height of one function row, which sets how many rows fit and the vertical page
		 * size.
		 */
		private static final int FCN_DISPLAY_HEIGHT = 16;
		private boolean doQuery = false;
		private StatisticsModel statsModel;
		private List<FcnInfo> fcnInfo = new ArrayList<FcnInfo>();
		private int numFcns = 0;
		/**
		 * A sample label that sizes the Y labels until a load finds the widest real name.
		 */
		private String maxWidthFcnName = "012345789";
		private int vScrollPos = 0;
		private long cycles_per_pixel = 1;
		private long cycleCountMin = 0;
		private long cycleCountMax = 10000000;
		private long viewXZoomOutMin = 0;
		private long viewXZoomOutMax = 1L << 32;
		private long viewXZoomCurMin = 0;
		private long viewXZoomCurMax = 1L << 32;
		private ServiceRegistration<EventHandler> service;
		private ServiceRegistration<EventHandler> chartService;
	}
}

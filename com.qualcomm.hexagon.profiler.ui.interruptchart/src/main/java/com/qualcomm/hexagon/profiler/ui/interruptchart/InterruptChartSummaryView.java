/*
 * Draws a summary chart of interrupt-taken activity, with one row per interrupt number and one
 * point per horizontal pixel, each point covering cycles_per_pixel cycles. A "model/ready/stats"
 * OSGi event stores the statistics model and calls loadData. loadData sets cycle bounds in
 * queryData, fixes the zoom window and cycles_per_pixel in updateViewSettings, then queues a
 * QueryIntTakenActivityCommand. Its reply is parsed on the display thread into xyFullDataSet,
 * filtered by the HW-thread mask in updateDataDisplay, and windowed by scrollY. Zoom and scroll
 * methods change the viewXZoomCur fields and must call updateViewSettings before loadData, because
 * the query reads the recomputed values. Cycle-change events from other views move the marker.
 */
package com.qualcomm.hexagon.profiler.ui.interruptchart;

import com.qualcomm.hexagon.profiler.core.Broadcast;
import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.filter.FilterFactory;
import com.qualcomm.hexagon.profiler.core.model.StatisticsModel;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryIntTakenActivityCommand;
import com.qualcomm.hexagon.profiler.xycharting.MyXYChart;
import com.qualcomm.hexagon.profiler.xycharting.MyXYDataSet;
import com.qualcomm.hexagon.profiler.xycharting.MyXYSeries;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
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

/***
 * Summary chart display for interrupts taken activity.
 */
public class InterruptChartSummaryView extends MyXYChart
{
	/**
	 * Null until a "model/ready/stats" event arrives; while null, loadData and queryData return
	 * without doing anything.
	 */
	private StatisticsModel statsModel;
	/**
	 * Registrations for the two event handlers; both are unregistered in dispose.
	 */
	private ServiceRegistration<EventHandler> service;
	private ServiceRegistration<EventHandler> chartService;

	/**
	 * Both handlers are registered before the first updateViewSettings call, which runs on the
	 * field defaults, so the first call takes the full-zoom-out branch.
	 */
	public InterruptChartSummaryView(Composite parent)
	{
		super(parent, SWT.NO_BACKGROUND, null);

		registerOSGiEvents(parent);
		registerChartCycleService(parent);
		createContextMenu();
		updateViewSettings();
		
		ProfilerDataFactory.getInstance().getStatisticsModel();
	}

	@Override
	public void dispose()
	{
		// Unregistering before super.dispose stops event delivery to handlers that would otherwise
		// redraw this widget.
		service.unregister();
		chartService.unregister();
		super.dispose();
	}

	private void registerOSGiEvents(final Composite parent)
	{
		final BundleContext ctx = FrameworkUtil.getBundle(InterruptChartSummaryView.class).getBundleContext();
		final EventHandler handler = new EventHandler() {
			@Override
			public void handleEvent(final Event event) {
				// syncExec runs the body on the UI thread and blocks the delivering thread until
				// it finishes; the body touches SWT state.
				parent.getDisplay().syncExec(new Runnable() {
					@Override
					public void run()
					{
						// Only these two exact topics are acted on; other topics under "model/"
						// are ignored.
						if (event.getTopic().equals("model/reset"))
						{
							resetView();
						}
						else if (event.getTopic().equals("model/ready/stats"))
						{
							// The model is stored first because loadData returns at once while
							// statsModel is null.
							setStatsModel( (StatisticsModel)event.getProperty("DATA"));
							loadData();
						}
					}
				});
			}
		};
		final Dictionary<String, String> properties = new Hashtable<String, String>();
		// The wildcard subscribes this handler to every topic under "model/".
		properties.put(EventConstants.EVENT_TOPIC, "model/*");
		service = ctx.registerService(EventHandler.class, handler, properties);
	}

	private void registerChartCycleService(final Composite parent)
	{
		final BundleContext ctx = FrameworkUtil.getBundle(InterruptChartSummaryView.class).getBundleContext();

		final EventHandler globalChartChanges = new EventHandler() {
			@Override
			public void handleEvent(final Event event) {
				parent.getDisplay().syncExec(new Runnable() {
					@Override
					public void run()
					{
						// getDataDescription broadcasts on this topic, so this check drops this
						// view's own hover events instead of moving its marker again.
						if (event.getTopic().contains("event/cyclechange/interrupt"))
						{
							// Ignore our own events...
							return; 
						}
						
						if (event.getTopic().contains("event/cyclechange"))
						{
							// Marks the marker as driven from outside, so getDataDescription does
							// not broadcast the cycle back out.
							fakeMouse = true;
							// The property must be a Long; a missing value fails on unboxing.
							long cycleNumber = (Long)event.getProperty("EVENT_DATA");
							if (cycleNumber >= viewXZoomCurMin && cycleNumber <= viewXZoomCurMax)
							{
								// Maps a cycle to a pixel column: with viewXZoomCurMin 1000,
								// cycles_per_pixel 10, cycle 1250 and chartAreaSize.x 50, newX =
								// 50 + 25 = 75.
								int newX = chartAreaSize.x + (int)((cycleNumber - viewXZoomCurMin) / cycles_per_pixel);
								// Skips the redraw when the marker would stay in the same column.
								if (newX == mouseMove.x)
								{
									return;
								}
								
								mouseMove.x = newX;
								mouseMove.y = chartAreaSize.height / 2;
								redraw();
							}
							else
							{
								// Remove the marker if it is shown...
								if (mouseMove.x != 0)
								{
									// An x of 0 means no marker is shown, which is what the check
									// above tests.
									mouseMove.x = 0;
									mouseMove.y = 0;
									redraw();
								}
							}
						}
					}
				});
			}
		};

		Dictionary<String,String> changeProperties = new Hashtable<String,String>();
		// Subscribes to every "event/" topic; the handler then narrows to cycle-change topics.
		changeProperties.put(EventConstants.EVENT_TOPIC, "event/*");
		chartService = ctx.registerService(EventHandler.class, globalChartChanges, changeProperties);
	}

	private void resetView()
	{
		// Set initial state.
		setDataset(null);
		// These are the same bounds as the field defaults, so a later updateViewSettings falls
		// back to a one-cycle range.
		cycleCountMin = 0;
		cycleCountMax = 1;
		setNullDatasetMsg("Chart not available.");

		redraw();
	}

	synchronized private void setStatsModel(StatisticsModel model)
	{
		statsModel = model;
	}

	/**
	 * Appends the marker items to the menu the chart already owns.
	 */
	public void createContextMenu()
	{
		Menu menu = getMenu();

		// Separator before the marker items
		new MenuItem(menu, SWT.SEPARATOR);

		MenuItem menuItem = new MenuItem(menu, SWT.NONE);
		menuItem.setText("Set marker");
		menuItem.setSelection(true);
		menuItem.addSelectionListener(new SelectionAdapter () {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// trackingCycle holds the cycle last hovered, as set in getDataDescription.
				setMarker(trackingCycle);
				redraw();
			}
		});

		menuItem = new MenuItem(menu, SWT.NONE);
		menuItem.setText("Clear marker");
		menuItem.setSelection(true);
		menuItem.addSelectionListener(new SelectionAdapter () {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// A marker of -1 clears it.
				setMarker((long)-1);
				redraw();
			}
		});
	}

	/**
	 * selectionIndex is one of the DISPLAY_* values 0 to 6; selecting the current value does
	 * nothing.
	 */
	public void changeData(int selectionIndex)
	{
		// Change the displayed data...
		if (selectionIndex != data_display)
		{
			data_display = selectionIndex;
			updateDataDisplay();
			redraw();
		}
	}

	public void updateDataDisplay()
	{
		if (xyFullDataSet == null)
			return;

		// Builds a bit mask with bit h meaning HW thread h is shown. For example,
		// DISPLAY_HW_THREAD_2_ONLY_DATA (3) gives mask 4. An index outside the seven constants
		// leaves mask at 0, which hides every thread and empties the key.
		int mask = 0;
		if (data_display == DISPLAY_ALL_DATA)
			mask = ((1 << Utils.NUM_ACTUAL_HW_THREADS) - 1);
		else if (data_display == DISPLAY_HW_THREAD_0_ONLY_DATA)
			mask = 1;
		else if (data_display == DISPLAY_HW_THREAD_1_ONLY_DATA)
			mask = 2;
		else if (data_display == DISPLAY_HW_THREAD_2_ONLY_DATA)
			mask = 4;
		else if (data_display == DISPLAY_HW_THREAD_3_ONLY_DATA)
			mask = 8;
		else if (data_display == DISPLAY_HW_THREAD_4_ONLY_DATA)
			mask = 16;
		else if (data_display == DISPLAY_HW_THREAD_5_ONLY_DATA)
			mask = 32;

		for (int i = 0; i < xyFullDataSet.getNumSeries(); i++)
		{
			for (int j = 0; j < Utils.NUM_ACTUAL_HW_THREADS; j++)
			{
				// Every interrupt series gets the same per-thread flags, for threads below
				// NUM_ACTUAL_HW_THREADS.
				xyFullDataSet.getSeries(i).setShowHwThreadData(j, ((mask & (1 << j)) != 0));
			}
		}

		//
		// Update chart key
		//
		chartKey.clear();
		// Key entries are added only for threads whose bit is set, in thread order.
		if ((mask & 1) == 1)
		{
			chartKey.add("HW Thread-0", colorHw[0]);
		}

		if ((mask & 2) == 2)
		{
			chartKey.add("HW Thread-1", colorHw[1]);
		}

		if ((mask & 4) == 4)
		{
			chartKey.add("HW Thread-2", colorHw[2]);
		}

		if ((mask & 8) == 8)
		{
			chartKey.add("HW Thread-3", colorHw[3]);
		}

		if ((mask & 16) == 16)
		{
			chartKey.add("HW Thread-4", colorHw[4]);
		}

		if ((mask & 32) == 32)
		{
			chartKey.add("HW Thread-5", colorHw[5]);
		}
	}

	public String getDataDescription(int index)
	{
		String desc = "";

		if (xyFullDataSet != null)
		{
			desc = "Cycles:\n";
			// Each point covers cycles_per_pixel cycles, so a point at x 1000 with 10 cycles per
			// pixel reads "1000 to 1009". Series 0 supplies the x values because every series
			// shares the same x steps.
			desc += "  " + String.valueOf(xyFullDataSet.getSeries(0).getX(index));
			desc += " to\n";
			desc += "  " + String.valueOf(xyFullDataSet.getSeries(0).getX(index) + cycles_per_pixel - 1);
			desc += "\n";
			trackingCycle = xyFullDataSet.getSeries(0).getX(index);
			
			// Only real mouse hovers are broadcast to other views; a marker placed by an incoming
			// event is not sent back.
			if (! fakeMouse )
			{
				Broadcast.getInstance().broadcastCycleChange("event/cyclechange/interrupt", trackingCycle);
			}
		}

		return desc;
	}

	public String getDataDescriptionSize(long startCycle, long endCycle)
	{
		String desc = "Cycles:\n";

		desc += "  " + "111,222,333,444";
		desc += " to\n";
		desc += "  " + "111,222,333,444";
		desc += "\n";

		return desc;
	}

	/**
	 * Reads a reply laid out as a 4-byte total length, an 8-byte startCycle, a 4-byte
	 * cycles_per_pixel and a 4-byte numPixels, followed by 4-byte counts. The counts are nested by
	 * interrupt, then pixel, then HW thread, following the loop order below.
	 */
	public void processQueryIntTakenActivityData(byte[] data)
	{
		int index = 0;
		int length = Utils.readIntValue(data, index);
		index += 4;

		//
		// Response length error check
		//
		if (length != data.length)
		{
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("Query Interrupt Taken Activity Error");
			msgbox.setMessage("Query response length error.");
			msgbox.open();
			return;
		}

		long startCycle = Utils.readLongValue(data, index);
		index += 8;

		// The reply's value replaces the locally computed cycles_per_pixel, so later x steps and
		// descriptions use what the query returned.
		cycles_per_pixel = Utils.readIntValue(data, index);
		index += 4;

		long numPixels = Utils.read4ByteLongValue(data, index);
		index += 4;

		// For example, startCycle 1000, numPixels 500 and 4 cycles per pixel give endCycle 3000.
		long endCycle = startCycle + (numPixels * cycles_per_pixel);

		setXZoomCurRange(startCycle, endCycle);

		//
		// Calculate number of data records
		//
		int numDataRecords = (length -
	 			4 /* length */ -
				8 /* startCycle */ -
				4 /* cycles_per_pixel */ -
				4 /* numPixels */
				) / ( 4 /* value size */ * Utils.MAX_HW_THREADS * Utils.MAX_INTERRUPTS);

		if (numDataRecords != numPixels)
		{
			MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
			msgbox.setText("Query Interrupt Taken Activity Error");
			msgbox.setMessage("numDataRecords != numPixels error.");
			msgbox.open();
			return;
		}

		//
		// Process/translate data
		//
		xyFullDataSet = new MyXYDataSet(Utils.MAX_INTERRUPTS);
      intTakenInfo = new IntTakenInfo[Utils.MAX_INTERRUPTS];

		for (int int_num = 0; int_num < Utils.MAX_INTERRUPTS; int_num++)
		{
			MyXYSeries xySeries = new MyXYSeries(numDataRecords);
			xySeries.setColor(0,0,255);

			xySeries.setIsIntData(true);
			xySeries.setIntName("Interrupt-" + int_num);

			intTakenInfo[int_num] = new IntTakenInfo(numDataRecords);

			long x = startCycle;
			long y = 0;
			int val = 0;

			for (int n = 0; n < numDataRecords; n++)
			{
				// y is a bit mask of HW threads that took this interrupt in this pixel: counts 0,
				// 3, 0, 1 for threads 0 to 3 give y = 0b1010 = 10.
				y = 0;

				for (int h = 0; h < Utils.MAX_HW_THREADS; h++)
				{
					//
					// Number of interrupt switches for this interrupt number and HW thread number.
					//
					val = Utils.readIntValue(data, index);
					index += 4;
					// Raw counts are kept per pixel and thread; the series keeps only the bit
					// mask.
					intTakenInfo[int_num].num_switches[n][h] = val;

 					if (val > 0)
 						y |= (1 << h);
				}

				xySeries.add(x, y);
				x += cycles_per_pixel;
			}

			xyFullDataSet.addSeries(xySeries);
		}

		// Applies the current thread filter to the new series; scrollY then rebuilds the visible
		// rows at the current scroll position.
		updateDataDisplay();

		// Make current scroll position and range the same.
		scrollY(vScrollPos);
		redraw();
	}

	/**
	 * queryData runs before updateViewSettings because the zoom computation reads the
	 * cycleCountMin and cycleCountMax it sets.
	 */
	public void loadData()
	{
		if (statsModel == null)
			return;

		queryData();
		updateViewSettings();

		if (statsModel.getIntTakenEventsTotal() != 0)
		{
			//
			// Query chart data.
			//
			int num_x_pixels = getChartAreaSize().width;

			// Query interrupt taken information... For the number of x pixels displayed.
			QueryIntTakenActivityCommand cmd
			= new QueryIntTakenActivityCommand(FilterFactory.getInstance().isUseFilter(),
					/*inStartCycle*/ viewXZoomCurMin,
					/*inCyclesPerPixel*/ (int)cycles_per_pixel,
					/*inNumPixels*/ num_x_pixels);

			// The handler runs on this widget's display, so processQueryIntTakenActivityData can
			// touch SWT state.
			cmd.setResponseHandler(getDisplay(), new Runnable() {
				@Override public void run() {
					processQueryIntTakenActivityData(cmd.getResponseData());
				}
			} );

			QueryFactory.getInstance().addCommand(cmd);
		}
	}

	public void resizeChart()
	{
		if ((getBounds().width < MIN_W_BOUNDS)	|| (getBounds().height < MIN_H_BOUNDS))
			return; // Not enough room to display chart...

		// Layout and settings run twice because updateViewSettings reads getChartAreaSize(), which
		// calculateLayout sets, and it also sets axis text that the layout measures; the second
		// pass uses the first pass's results.
		calculateLayout();
		updateViewSettings();
		calculateLayout();
		updateViewSettings();

		loadData();
	}

	public void saveChartData(String filename)
	{
	}

	public void saveChartImage(String filename)
	{
		writePngFile(filename);
	}

	/**
	 * Keeps the current range width: with a range of 5000 and selection 20000, the view becomes
	 * 20000 to 25000.
	 */
	public void scrollX(long selection)
	{
		// Scroll display along x.

		// Update the view...
		long range = viewXZoomCurMax - viewXZoomCurMin;
		viewXZoomCurMin = selection;
		viewXZoomCurMax = selection + range;

		// Remove previously queued query commands of this type, if any
		QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_INT_TAKEN_ACTIVITY_CMD);

		updateViewSettings();
		loadData();
	}

	public void scrollY(long selection)
	{
		// Scroll display along y.
		if (xyFullDataSet != null)
		{
			MyXYDataSet xyDataSet = new MyXYDataSet(Utils.MAX_INTERRUPTS);

			vScrollPos = (int)selection;
			// Rows are added while their top edge fits and interrupts remain. A chart 100 pixels
			// high shows 7 rows (tops at 0, 16, … 96), starting at interrupt vScrollPos.
			for (int n = 0; 
				(vScrollPos + n) < Utils.MAX_INTERRUPTS &&
				(n * INTERRUPT_DISPLAY_HEIGHT) < getChartAreaSize().height;
			n++)
			{
				xyDataSet.addSeries(xyFullDataSet.getSeries(vScrollPos + n));
			}
			setDataset(xyDataSet);

			redraw();
		}
	}

	public void setBgColor(Color bgColor)
	{
		setChartBgColor(bgColor);
		setYLabelColor(new RGB(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue()));
	}

	public void queryData()
	{ 
		if (statsModel == null)
			return;
		
		// With no interrupt events, the chart shows the message and loadData sends no query.
		if (statsModel.getIntTakenEventsTotal() == 0)
		{
			setDataset(null);
			cycleCountMin = 0;
			cycleCountMax = 1;
			setNullDatasetMsg("Chart not available - No Interrupt Taken Data in Qprof File");
			redraw();
		}
		else
		{
			cycleCountMin = 0;
			cycleCountMax = statsModel.getCycleCount();

			// An active filter with a cycle range enabled narrows the bounds to that range.
			if (FilterFactory.getInstance().isUseFilter() 
					&& FilterFactory.getInstance().cycleRangeEnable)
			{
				cycleCountMin = FilterFactory.getInstance().startCycle;
				cycleCountMax = FilterFactory.getInstance().endCycle;
			}
		}
	}

	public void updateViewSettings()
	{
		//
		// When querying data...
		//   The requested x axis range displayed is viewXZoomCurMin to viewXZoomCurMax.
		//   The data returned consists of numPixels worth of data.
		//
		// For example...
		//   The HW Thread Switch View displays the x axis range as viewXZoomMin to viewXZoomMax.
		//   Each horizontal pixel represents time.
		//   We execute the following command to obtain the HW Threads + Interrupt information.
		//      startCycle    = viewXZoomMin
		//      cycles_paxel  = 1
		//      numPixels     = Number of horizontal pixels in chart area.
		//   We would receive in response...
		//      startCycle    = startCycle of data.  (Same as X Axis Min value hopefully!)
		//      cycles_paxel  = 1
		//      numPixels     = Number of pixels.  (Same as what was requested in numPixels)
		//

		if ((viewXZoomCurMin == viewXZoomOutMin && viewXZoomCurMax == viewXZoomOutMax) 
				|| ((cycleCountMax - cycleCountMin) < getChartAreaSize().width))
		{
			//
			// We're at full zoom out!
			//
			viewXZoomCurMin = viewXZoomOutMin = cycleCountMin;

			// Determine 'cycles per pixel'.  This should be an integral value!
			long cycleRange = cycleCountMax - cycleCountMin;
			if (cycleRange < getChartAreaSize().width)
				cycleRange = getChartAreaSize().width;

			// cycles_per_pixel is rounded up so width × cycles_per_pixel covers the range. A range
			// of 10000 over 300 pixels gives 34, and the maximum becomes 10200, past
			// cycleCountMax. A range of 100 is raised to 300, giving 1.
			if ((cycleRange % getChartAreaSize().width) == 0)
			{
				cycles_per_pixel = cycleRange / getChartAreaSize().width;
			}
			else
			{
				cycles_per_pixel = (cycleRange / getChartAreaSize().width) + 1;
			}

			if (cycles_per_pixel == 0)
				cycles_per_pixel = 1;

			viewXZoomCurMax = viewXZoomOutMax = cycleCountMin + (getChartAreaSize().width * cycles_per_pixel);
		}
		else
		{
			// Outside full zoom, the zoom-out range is the plain cycle bounds, without the
			// rounding used above.
			viewXZoomOutMin = cycleCountMin;
			viewXZoomOutMax = cycleCountMax;

			// Validate xzoom range...
			if (viewXZoomCurMin < viewXZoomOutMin)
			{
				viewXZoomCurMin = viewXZoomOutMin;
			}
			if (viewXZoomCurMax > viewXZoomOutMax)
			{
				viewXZoomCurMax = viewXZoomOutMax;
			}
			if (viewXZoomCurMin >= viewXZoomCurMax)
			{
				MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
				msgbox.setText("Fatal Error - InterruptChartSummaryView.updateViewSettings()");
				msgbox.setMessage("viewXZoomCurMin >= viewXZoomCurMax" + "\n\n" +
						"The application must exit.");
				msgbox.open();
				getShell().close();
			}

			// Determine 'cycles per pixel'.  This should be an integral value!
			cycles_per_pixel = (viewXZoomCurMax - viewXZoomCurMin) / getChartAreaSize().width;

			if (cycles_per_pixel == 0)
				cycles_per_pixel = 1;

			viewXZoomCurMax = viewXZoomCurMin + (getChartAreaSize().width * cycles_per_pixel);

			// This can only trigger after cycles_per_pixel was raised from 0 to 1, when the span
			// is narrower than the chart.
			if (viewXZoomCurMax > viewXZoomOutMax)
			{
				MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
				msgbox.setText("Fatal Error - InterruptChartSummaryView.updateViewSettings()");
				msgbox.setMessage("viewXZoomCurMax > viewXZoomOutMax" + "\n\n" +
						"The application must exit.");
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
		// The y range is fixed at 0 to 32 and y zoom is disabled.
		setYZoomFullOutRange(0L, 32L);
		setYZoomCurRange(0L, 32L);

		setYValueFormat(VALUE_FORMAT_DECIMAL);
		setYValueMax("HW Thread - 1");
		setYValueIsVisible(false);
		setYTickIsVisible(false);
		setTitle("Interrupts Taken Summary");
		setXLabel("Cycles");
		setYLabel("Interrupt");
		setYLabelOrientation(ORIENTATION_HORIZONTAL);
		setKeyIsVisible(true);

		updateHscrollSettings();
		updateVscrollSettings();
	}

	public void updateHscrollSettings()
	{
		long xzoom_out_min = viewXZoomOutMin;
		long xzoom_out_max = viewXZoomOutMax;
		long xzoom_cur_min = viewXZoomCurMin;
		long xzoom_cur_max = viewXZoomCurMax;

		// With the whole range in view, horizontal scrolling is disabled.
		if (xzoom_cur_min == xzoom_out_min && xzoom_cur_max >= xzoom_out_max)
			getHorizontalBar().setEnabled(false);
		else
		{
			long fullRange = xzoom_out_max - xzoom_out_min;
			long zoomRange = xzoom_cur_max - xzoom_cur_min;
			// SWT scroll bar values are ints; 1073741823 is 2^30 − 1, and larger ranges are scaled
			// down by scrollRange / fullRange.
			long scrollRange = 1073741823L;

			int selection;
			int minimum;
			int maximum;
			int thumb;
			int increment;
			int pageIncrement;

			if (fullRange > scrollRange)
			{
				double scaleFactor = (double)scrollRange / (double)fullRange;

				selection = (int)((double)xzoom_cur_min * scaleFactor);
				minimum = (int)((double)xzoom_out_min * scaleFactor);
				maximum = (int)((double)xzoom_out_max * scaleFactor);
				thumb = (int)((double)zoomRange * scaleFactor);
				increment = (int)((double)zoomRange * scaleFactor / 10.0);
				pageIncrement = (int)((double)zoomRange * scaleFactor);

				getHorizontalBar().setValues(
						selection, minimum, maximum, thumb, increment, pageIncrement);
			}
			else
			{
				selection = (int)xzoom_cur_min;
				minimum = (int)xzoom_out_min;
				maximum = (int)xzoom_out_max;
				thumb = (int)zoomRange;
				// The arrow step is 1/20 of the visible range, and a page is the rest: a range of
				// 1000 gives 50 and 950.
				increment = (int)zoomRange / 20;
				pageIncrement = (int)zoomRange - increment;

				getHorizontalBar().setValues(
						selection, minimum, maximum, thumb, increment, pageIncrement);
			}

			getHorizontalBar().setEnabled(true);
		}
	}

	public void updateVscrollSettings()
	{
		// Setup vertical scrolling by interrupt value.
		if ((Utils.MAX_INTERRUPTS * INTERRUPT_DISPLAY_HEIGHT) > getChartAreaSize().height)
		{
			int selection = vScrollPos;
			int minimum = 0;
			int maximum = Utils.MAX_INTERRUPTS;
			// The thumb is the number of visible rows: a height of 200 gives 12 rows and a page
			// step of 11.
			int thumb = getChartAreaSize().height / INTERRUPT_DISPLAY_HEIGHT;
			int increment = 1;
			int pageIncrement = thumb - 1;

			getVerticalBar().setValues(
					selection, minimum, maximum, thumb, increment, pageIncrement);

			getVerticalBar().setEnabled(true);
		}
		else
		{
			// When every row fits, the view returns to the first interrupt.
			vScrollPos = 0;
			getVerticalBar().setEnabled(false);
		}
	}

	public void zoomInX()
	{
	 	// At one cycle per pixel no further x zoom is possible, so the view beeps instead.
	 	if (cycles_per_pixel == 1)
		{
	 		getDisplay().beep();
			return;
		}

		// Halves the range and keeps the left edge: 0 to 10000 becomes 0 to 5000.
		viewXZoomCurMax = viewXZoomCurMin + ((viewXZoomCurMax - viewXZoomCurMin) / 2);

		updateViewSettings();
		loadData();
	}

   public void zoomInX(long xMin, long xMax)
	{
	 	if (cycles_per_pixel == 1)
		{
	 		getDisplay().beep();
			return;
		}

		// updateViewSettings clamps this range to the zoom-out bounds and snaps its end to whole
		// pixels.
		viewXZoomCurMin = xMin;
		viewXZoomCurMax = xMax;

		updateViewSettings();
		loadData();
	}

	public void zoomInY() 
	{
	}

	public void zoomInY(long min, long max) 
	{
	}

	public void zoomOutFull()
	{
		if (isFullXZoom() && isFullYZoom())
		{
			getDisplay().beep();
			return;
		}

		zoomViewOutFullX();
		zoomViewOutFullY();

		updateViewSettings();
		loadData();
	}

	public void zoomOutFullX()
	{
		if (isFullXZoom())
		{
			getDisplay().beep();
			return;
		}

		zoomViewOutFullX();

		updateViewSettings();
		loadData();
	}

	public void zoomOutFullY() 
	{
	}

	public void zoomOutX()
	{
		if (isFullXZoom())
		{
			getDisplay().beep();
			return;
		}

		// Doubles the range from the left edge; if that passes the zoom-out maximum, the view is
		// shifted to end there. For example, with bounds 0 to 10000, a view of 6000 to 9000
		// becomes 4000 to 10000.
		long newXrange = ((viewXZoomCurMax - viewXZoomCurMin) * 2);
		viewXZoomCurMax = viewXZoomCurMin + newXrange;

		if (viewXZoomCurMax > viewXZoomOutMax)
		{
			viewXZoomCurMax = viewXZoomOutMax;
			viewXZoomCurMin = viewXZoomCurMax - newXrange;
			if (viewXZoomCurMin < viewXZoomOutMin)
			{
				viewXZoomCurMin = viewXZoomOutMin;
			}
		}

		updateViewSettings();
		loadData();
	}

	public void zoomOutY()
	{
	}

	private void zoomViewOutFullX()
	{
		// Making the current range equal the zoom-out range sends updateViewSettings into its
		// full-zoom branch.
		viewXZoomCurMin = viewXZoomOutMin = cycleCountMin;
		viewXZoomCurMax = viewXZoomOutMax = cycleCountMax;
	}

	private void zoomViewOutFullY() 
	{
	}

	// For individual interrupt selection.
	private MyXYDataSet xyFullDataSet = null;  // Contains data for all interrupts.

	// For individual HW thread information for the interrupt.
	class IntTakenInfo
	{
		IntTakenInfo(int num_records)
		{
			num_switches = new int[num_records][Utils.MAX_HW_THREADS];
		}

		private int num_switches[][] = null;
	}
	/**
	 * Indexed by interrupt number and rebuilt on each query reply.
	 */
	private IntTakenInfo[] intTakenInfo = null;

	/**
	 * At least 1 after updateViewSettings; a query reply also overwrites it.
	 */
	private long cycles_per_pixel = 1;
	private long cycleCountMin = 0;
	private long cycleCountMax = 1;
	/**
	 * The cycle under the mouse, used by "Set marker" and broadcast to other views.
	 */
	private long trackingCycle = 0;

	/**
	 * Values accepted by changeData; each single-thread entry maps to a one-bit mask in
	 * updateDataDisplay.
	 */
	private static final byte DISPLAY_ALL_DATA = 0;
	private static final byte DISPLAY_HW_THREAD_0_ONLY_DATA = 1;
	private static final byte DISPLAY_HW_THREAD_1_ONLY_DATA = 2;
	private static final byte DISPLAY_HW_THREAD_2_ONLY_DATA = 3;
	private static final byte DISPLAY_HW_THREAD_3_ONLY_DATA = 4;
	private static final byte DISPLAY_HW_THREAD_4_ONLY_DATA = 5;
	private static final byte DISPLAY_HW_THREAD_5_ONLY_DATA = 6;
	private int data_display = DISPLAY_ALL_DATA;

	private long viewXZoomOutMin = 0;
	/**
	 * Out and current ranges start equal, so the first updateViewSettings takes the full-zoom
	 * branch.
	 */
	private long viewXZoomOutMax = 0x100000000L;  // 2^32 = 4294967296.
	private long viewXZoomCurMin = 0;
	private long viewXZoomCurMax = 0x100000000L;  // 2^32 = 4294967296.

	/**
	 * Index of the interrupt shown in the top row.
	 */
	private int vScrollPos = 0;
	/**
	 * Height in pixels of one interrupt row, used for both vertical scrolling and row fitting.
	 */
	private final int INTERRUPT_DISPLAY_HEIGHT = 16;
}

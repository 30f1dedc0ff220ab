package com.qualcomm.hexagon.profiler.ui.swthreadchart;

import com.qualcomm.hexagon.profiler.core.Broadcast;
import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.filter.Filter;
import com.qualcomm.hexagon.profiler.core.model.StatisticsModel;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryHwThreadActivityCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryHwThreadStallsCommand;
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

//******************************************************************************
// Class:  ThreadChartHwThreadView
//
//******************************************************************************
public class ThreadChartHwThreadView extends MyXYChart {
    // class variables ================================================
    
    private ServiceRegistration<EventHandler> service;
    private StatisticsModel statsModel;
    private ServiceRegistration<EventHandler> chartService;

    // constructors =====================================================
    public ThreadChartHwThreadView(Composite parent) {
        super(parent, SWT.NO_BACKGROUND, null);

        // the filter is not applied to this chart
        useFilter = false;

        registerOSGiEvents(parent);
        registerChartCycleService(parent);
        createContextMenu();
    }

    @Override
    public void dispose() {
        // Both OSGi handlers are unregistered before the widget is disposed, so no later event
        // runs against a disposed chart.
        service.unregister();
        chartService.unregister();
        super.dispose();
    }

    private void registerOSGiEvents(final Composite parent) {
        // Get the bundle context
        BundleContext ctx = FrameworkUtil.getBundle(ThreadChartSwThreadView.class)
                .getBundleContext();
        
        EventHandler handler =  new EventHandler() {
            public void handleEvent(Event event) {
                parent.getDisplay().syncExec(new Runnable() {
                    public void run() {
                        // All topics are handled on the UI thread through syncExec. After a reset,
                        // statsModel is null, so the check at the end does not reload.
                        if(event.getTopic().equals("model/reset")){
                            resetView();
                        }
                        if(event.getTopic().equals("model/ready/stats")){
                            // Only the first stats model is kept; later ready events are ignored
                            // until a model/reset clears it.
                            if(statsModel != null)
                                return;
                            setStatsModel((StatisticsModel)event.getProperty("DATA"));
                        }
                        if(statsModel != null)
                            loadData();
                    }
                });
            }
        };
        // register event handlers
        Dictionary<String, String> properties = new Hashtable<String, String>();
        properties.put(EventConstants.EVENT_TOPIC, "model/*");

        service = ctx.registerService(EventHandler.class, handler, properties);

    }
    
    private void resetView(){
        // The cycle range resets to 0..1 so it stays positive while no data is loaded.
        setStatsModel(null);
        setDataset(null);
        cycleCountMin     = 0;
        cycleCountMax     = 1;
        zoomViewOutFullX();
        setNullDatasetMsg("Chart not available.");
        redraw();
    }
    
    private void registerChartCycleService(final Composite parent){
        BundleContext ctx = FrameworkUtil.getBundle(ThreadChartSwThreadView.class).getBundleContext();
        EventHandler globalChartChanges = new EventHandler() {
            public void handleEvent(final Event event) {
                parent.getDisplay().syncExec(new Runnable() {
                    public void run() {
                        // This view broadcasts its own cursor moves under
                        // event/cyclechange/hwchart. Ignoring that topic stops a move from echoing
                        // back into this chart.
                        if(event.getTopic().contains("event/cyclechange/hwchart"))
                            return;
                        if(event.getTopic().contains("event/cyclechange")){
                            // fakeMouse marks the cursor as driven by another chart, so
                            // getDataDescription() does not rebroadcast the cycle and start a loop
                            // between charts.
                            fakeMouse = true;
                            // EVENT_DATA must be a Long. A missing property would fail when it is
                            // unboxed.
                            long value = (Long) event.getProperty("EVENT_DATA");
                            // When the cycle is outside the visible window, the cursor is parked
                            // at x = 0. It is redrawn only if it was not already there.
                            if (value < viewXZoomCurMin || value > viewXZoomCurMax) {
                                if (mouseMove.x != 0) {
                                    mouseMove.x = 0;
                                    mouseMove.y = 0;
                                    redraw();
                                }
                                return;
                            }
                            // The cycle is mapped to a pixel inside the chart area. For example,
                            // with viewXZoomCurMin = 1000, cycles_per_pixel = 10 and value = 1500,
                            // offset 50 is added to chartAreaSize.x. If the chart area starts at x
                            // = 40, newX = 90.
                            int newX = (int) ((value - viewXZoomCurMin) / cycles_per_pixel) + chartAreaSize.x;
                            if (newX == mouseMove.x)
                                return;
                            mouseMove.x = newX;
                            mouseMove.y = chartAreaSize.height / 2;
                            redraw();
                        }
                    }
                });
            }
        };
        Dictionary<String, String> properties1 = new Hashtable<String, String>();
        properties1.put(EventConstants.EVENT_TOPIC, "event/*");
        chartService = ctx.registerService(EventHandler.class, globalChartChanges, properties1);
    }
    
    /**
     * Synchronized because the model is written from the event handler and from resetView().
     */
    private synchronized void setStatsModel(StatisticsModel model){
        statsModel = model;
    }

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.createContextMenu()
 *
 ****************************************************************************/
// @formatter:on
public void createContextMenu()
{
   // The items are appended after a separator to the menu the base chart already owns.
   Menu menu = getMenu();

   new MenuItem(menu, SWT.SEPARATOR);

   MenuItem menuItem = new MenuItem(menu, SWT.NONE);
   menuItem.setText("Set marker");
   menuItem.setSelection(true);
   menuItem.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent event) {
         // The marker is placed at the cycle of the last sample described under the mouse.
         setMarker(trackingCycle);
         redraw();
      }
   });

   menuItem = new MenuItem(menu, SWT.NONE);
   menuItem.setText("Clear marker");
   menuItem.setSelection(true);
   menuItem.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent event) {
         // A marker of -1 clears the marker.
         setMarker(-1);
         redraw();
      }
   });
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.changeData()
 *
 *    The "Data Display" option combo has been changed.
 *
 * @param  index - The index of the selected data display type.
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void changeData(int index)
{
   // Choosing the mode already shown does nothing.
   if (index != data_display) {
      data_display = index;
      updateDataDisplay();
   }
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.updateDataDisplay()
 *
 *    Update the data display based on the full zoom-out range.
 *
 * @return void
 ****************************************************************************/
// @formatter:on
public void updateDataDisplay()
{
   if (xyDataSet == null)
      return;

   boolean show_run_data  = false;
   boolean show_stall_data = false;
   boolean show_wait_data = false;
   boolean show_stop_data = false;

   // Stall data is shown only in modes that also show run data. The default case leaves every
   // state hidden.
   switch (data_display) {
      case DISPLAY_ALL_DATA:
         show_run_data = true;
         show_stall_data = true;
         show_wait_data = true;
         show_stop_data = true;
         break;
      case DISPLAY_RUN_ONLY_DATA:
         show_run_data  = true;
         show_stall_data = true;
         break;
      case DISPLAY_WAIT_ONLY_DATA:
         show_wait_data = true;
         break;
      case DISPLAY_STOP_ONLY_DATA:
         show_stop_data = true;
         break;
      case DISPLAY_RUN_AND_WAIT_DATA:
         show_run_data  = true;
         show_stall_data = true;
         show_wait_data = true;
         break;
      case DISPLAY_RUN_AND_STOP_DATA:
         show_run_data  = true;
         show_stall_data = true;
         show_stop_data = true;
         break;
      case DISPLAY_WAIT_AND_STOP_DATA:
         show_wait_data = true;
         show_stop_data = true;
         break;
      default:
         break;
   }

   // The show flags are set on all six series slots of the dataset.
   for (int i = 0; i < Utils.MAX_HW_THREADS; i++) {
      xyDataSet.getSeries(i).setShowRunData(show_run_data);
      xyDataSet.getSeries(i).setShowStallData(show_stall_data);
      xyDataSet.getSeries(i).setShowWaitData(show_wait_data);
      xyDataSet.getSeries(i).setShowStopData(show_stop_data);
   }

   // update keys
   chartKey.clear();
   if (show_run_data)
     {
       chartKey.add("Run", colorPalate[0]);
     }

   // The Stall key appears only when the file has stall events. statsModel is null when a
   // response arrives after a model reset.
   if (show_stall_data && statsModel != null && statsModel.getHwThreadStallEventsTotal() != 0)
      chartKey.add("Stall", getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
   
   if (show_wait_data)
      chartKey.add("Wait", getDisplay().getSystemColor(SWT.COLOR_GRAY));

   if (show_stop_data)
       chartKey.add("Stop", colorPalate[1]);
     

   // redraw the Chart
   redraw();
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.getDataDescription()
 *
 *    This method is called when the mouse selects a sample in the chart.
 *
 * @param index - The index of the sample selected.
 *
 * @return String - Returns the actual description strings
 ****************************************************************************/
// @formatter:on
@Override
public String getDataDescription(int index)
{
   String desc = "";

   if (xyDataSet == null)
      return desc;

   desc  = "Cycles:\n";
   desc += "  " + xyDataSet.getSeries(0).getX(index) + " to\n";
   // A sample spans one pixel's cycles. For example, X = 1000 with 10 cycles per pixel is shown as
   // 1000 to 1009.
   desc += "  " + (xyDataSet.getSeries(0).getX(index) + cycles_per_pixel - 1) + "\n";

   for (int i = 0; i < Utils.NUM_ACTUAL_HW_THREADS; i++) {
      long offCycles   = hwThreadInfo[i].offCycles[index];
      long waitCycles = hwThreadInfo[i].waitCycles[index];
      long runCycles  = hwThreadInfo[i].runCycles[index];

      // Percentages are shares of this pixel's total. For example, off 25, wait 25 and run 50 give
      // Stop:25%, Wait:25% and Run:50%. Threads with no cycles in the pixel are left out.
      long totalCycles = offCycles + waitCycles + runCycles;

       if (totalCycles > 0) {
          double offPct   = offCycles  * 100.0 / totalCycles;
          double waitPct = waitCycles * 100.0 / totalCycles;
          double runPct  = runCycles * 100.0 / totalCycles;

          desc += "HWT-" + i + ":";
          if (runPct > 0)
             desc += " Run:" + Utils.formatFloatValue((float) runPct, 1) + "%";

          if (waitPct > 0)
             desc += " Wait:" + Utils.formatFloatValue((float) waitPct, 1) + "%";

          // Stop is listed only when run or wait is zero, so a line never holds all three states.
          if ((offPct > 0) && ((runPct == 0) || (waitPct == 0)))
             desc += " Stop:" + Utils.formatFloatValue((float) offPct, 1) + "%";

          desc += "\n";
      }
   }
   // trackingCycle remembers the last described sample so "Set marker" can place the marker there.
   trackingCycle = xyDataSet.getSeries(0).getX(index);
   if(!fakeMouse)
       Broadcast.getInstance().broadcastCycleChange("event/cyclechange/hwchart", trackingCycle);
   return desc;
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.getDataDescriptionSize()
 *
 *    This method is called when the mouse selects a sample in the chart.
 *    This method determines the size of the label that this description will
 *    be displayed in.  This method should return the longest number of 
 *    lines and longest line of strings that this method could return.
 *
 * @return label - The label to create so the size info can be obtained.
 ****************************************************************************/
// @formatter:on
@Override
public String getDataDescriptionSize(long minCycle, long maxCycle)
{
   // This is a worst-case template used only to size the label; the cycle arguments are not used.
   // Three thread lines are always present, and one more is added for each actual thread beyond
   // three, up to six.
   String desc = "Cycles:\n  111,222,333,444 to\n  111,222,333,444\nHWT-0: Stop:50.0% Wait:50.0%\nHWT-1: Stop:50% Wait:50%\nHWT-2: Stop:50% Wait:50%";
   
   if (Utils.NUM_ACTUAL_HW_THREADS > 3)
      desc += "\nHWT-3: Stop:50% Wait:50%";
   
   if (Utils.NUM_ACTUAL_HW_THREADS > 4)
      desc += "\nHWT-4: Stop:50% Wait:50%";
   
   if (Utils.NUM_ACTUAL_HW_THREADS > 5)
      desc += "\nHWT-5: Stop:50% Wait:50%";

   return desc;
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.processQueryHwThreadStallsData()
 *
 * @param  data - The byte array contains the query response data.
 *
 * @return void
 ****************************************************************************/
// @formatter:on
public void processQueryHwThreadStallsData(byte[] data)
{
   int   index    = 0;

   // read the number of bytes of data being sent (4-bytes)
   int  length = Utils.readIntValue(data, index);
   index += 4;

   // Since, we have all the data in our buffer, data length should equal data.length
   if (length != data.length) {
      MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
      msgbox.setText("Query HW Thread Stalls Error");
      msgbox.setMessage("Query response length error.");
      msgbox.open();
      return;
   }

   // read the start cycle for the query response (8-bytes)
   long startCycle = Utils.readLongValue(data, index);
   index += 8;

   // read the cycles per pixel for the query response (4-bytes)
   cycles_per_pixel = Utils.readIntValue(data, index);
   index += 4;

   // read the number of X pixels for the query response (4-bytes)
   long numPixels = Utils.read4ByteLongValue(data, index);
   index += 4;

   // so, end cycle is:
   long endCycle = startCycle + numPixels * cycles_per_pixel;

   // update the X-Zoom Current Min and Max
   setXZoomCurRange(startCycle, endCycle);

   // So, num_datarecords is:
   int numDataRecords = (length - 4 - 8 - 4 - 4 - 24) / 4 / 6;

   if (numDataRecords != numPixels) {
      MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
      msgbox.setText("Query HW Thread Stalls Error");
      msgbox.setMessage("numDataRecords != numPixels error.");
      msgbox.open();
      return;
   }

   // alloc a new dataset
   hwThreadStalls = new HwThreadStalls[Utils.MAX_HW_THREADS];

   // @formatter:off
// Need to read in the following data for each of the following structs

// struct HW_THREAD_STALL_STRUCT
// {
//    long    stall_cycles;           // length = 4 bytes
// } hw_thread_stall[6];

   for (int hw_thread_num = 0; hw_thread_num < Utils.MAX_HW_THREADS; hw_thread_num++) {
      hwThreadStalls[hw_thread_num] = new HwThreadStalls(numDataRecords);

      // pass the hw_thread_num
      index += 4;

      for (int n = 0; n < numDataRecords; n++) {
         // read in the data
         long stallCycles =  Utils.read4ByteLongValue(data, index);
         index += 4;

         hwThreadStalls[hw_thread_num].stallCycles[n] = stallCycles;
      }
   }
   // @formatter:on
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.processQueryHwThreadActivityData()
 *
 * @param  data - The byte array contains the query response data.
 *
 * @return void
 ****************************************************************************/
// @formatter:on
public void processQueryHwThreadActivityData(byte[] data)
{
   int   index    = 0;

   // read the number of bytes of data being sent (4-bytes)
   int length = Utils.readIntValue(data, index);
   index += 4;

   // Since, we have all the data in our buffer, data length should equal data.length
   if (length != data.length) {
      MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
      msgbox.setText("Query HW Thread Activity Error");
      msgbox.setMessage("Query response length error.");
      msgbox.open();
      return;
   }

   // read the start cycle for the query response (8-bytes)
   long startCycle = Utils.readLongValue(data, index);
   index += 8;

   // read the cycles per pixel for the query response (4-bytes)
   cycles_per_pixel = Utils.readIntValue(data, index);
   index += 4;

   // read the number of X pixels for the query response (4-bytes)
   long numPixels = Utils.read4ByteLongValue(data, index);
   index += 4;

   // so, end cycle is:
   long endCycle = startCycle + numPixels * cycles_per_pixel;

   // update the X-Zoom Current Min and Max
   setXZoomCurRange(startCycle, endCycle);

   // So, num_datarecords is:
   int numDataRecords = (length - 4 - 8 - 4 - 4 - 12) / 29 / 6;

   if (numDataRecords != numPixels) {
      MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
      msgbox.setText("Query HW Thread Activity Error");
      msgbox.setMessage("numDataRecords != numPixels error.");
      msgbox.open();
      return;
   }

   // alloc a new dataset
   xyDataSet = new MyXYDataSet(Utils.MAX_HW_THREADS);

   // set up the hwThreadInfo
   hwThreadInfo = new HwThreadInfo[Utils.MAX_HW_THREADS];

   // @formatter:off
// Need to read in the following data for each of the following structs

// struct GUI_HW_THREAD_ACTIVITY_STRUCT
// {
//    int            num_switches;           // length = 4 bytes
//    byte           last_hw_thread_state;     // length = 1 byte
//    long           off_clocks;             // length = 8 bytes
//    long           wait_clocks;           // length = 8 bytes
//    long           run_clocks;            // length = 8 bytes
// } hw_thread_info[6];

   for (int hw_thread_num = 0; hw_thread_num < Utils.MAX_HW_THREADS; hw_thread_num++) {
      MyXYSeries xySeries = new MyXYSeries(numDataRecords);
      xySeries.setColor(0, 0, 255);    // blue
      xySeries.setIsHwSwitchData(true);
      hwThreadInfo[hw_thread_num] = new HwThreadInfo(numDataRecords);

      // Each record covers cycles_per_pixel cycles, so sample n is plotted at startCycle + n *
      // cycles_per_pixel.
      long x = startCycle;
      long y = 0;

      for (int n = 0; n < numDataRecords; n++) {

         // read in the data
         int num_switches = Utils.readIntValue(data, index);
         index += 4;

         byte last_hw_thread_state = Utils.readByteValue(data, index);
         index += 1;

         long offCycles   = Utils.readLongValue(data, index);
         index += 8;

         long waitCycles = Utils.readLongValue(data, index);
         index += 8;

         long runCycles  = Utils.readLongValue(data, index);
         index += 8;

         // set the save off activity
         hwThreadInfo[hw_thread_num].num_switches[n]           = num_switches;
         hwThreadInfo[hw_thread_num].last_hw_thread_state[n]    = last_hw_thread_state;
         hwThreadInfo[hw_thread_num].offCycles[n]   = offCycles;
         hwThreadInfo[hw_thread_num].waitCycles[n] = waitCycles;
         hwThreadInfo[hw_thread_num].runCycles[n]  = runCycles;

         // set the chart y value
         y = 0;
         if (offCycles > 0)
            y |= 0x01;

         if (waitCycles > 0)
            y |= 0x02;

         if (runCycles > 0)
            y |= 0x04;

         // Stall bit 0x08 is set only when stall data for this same pixel index has already been
         // parsed into hwThreadStalls. The stall query is queued before the activity query in
         // queryData().
         if (   (hwThreadStalls           != null)
                && (hwThreadStalls[hw_thread_num]  != null) 
                && (hwThreadStalls[hw_thread_num].stallCycles[n]  > 0)) 
            y |= 0x08;

         xySeries.add(x, y);
         x += cycles_per_pixel;
      }
      // add the series to our dataset
      if (hw_thread_num < Utils.NUM_ACTUAL_HW_THREADS)
         xyDataSet.addSeries(xySeries);
   }
   // updateDataDisplay() reads the xyDataSet field, which was already replaced above, so the show
   // flags apply to the new series before the dataset is handed to the chart.
   updateDataDisplay();
   setDataset(xyDataSet);
   redraw();
   // @formatter:on
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.queryData()
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void queryData()
{
   // Without a model, the factory is asked for the statistics model and nothing is queried. The
   // model reaches this view through the model/ready/stats event, which then calls loadData().
   if(statsModel == null){
      ProfilerDataFactory.getInstance().getStatisticsModel();
      return;
   }

   if (statsModel.getHwThreadStateChgEventsTotal() != 0) {
      // One response record is requested per pixel of chart width. The processors check this count
      // against numPixels.
      int numXPixels = getChartAreaSize().width;

      // QUERY_ID_QUERY_HW_THREAD_STALL
      if (statsModel.getHwThreadStallEventsTotal() != 0) {
         // The stall query is queued before the activity query so stall data can be present when
         // activity records are turned into chart values.
         final QueryHwThreadStallsCommand cmd = new QueryHwThreadStallsCommand(useFilter, viewXZoomCurMin, (int) cycles_per_pixel,
               numXPixels);
         cmd.setResponseHandler(getDisplay(), new Runnable() {
            @Override
            public void run()
            {
               processQueryHwThreadStallsData(cmd.getResponseData());
            }
         });
         QueryFactory.getInstance().addCommand(cmd);
      }

      // QUERY_ID_QUERY_HW_THREAD_ACTIVITY
      final QueryHwThreadActivityCommand cmd = new QueryHwThreadActivityCommand(useFilter, viewXZoomCurMin,
            (int) cycles_per_pixel, numXPixels);

      cmd.setResponseHandler(getDisplay(), new Runnable() {
         @Override
         public void run()
         {
            processQueryHwThreadActivityData(cmd.getResponseData());
         }
      });
      QueryFactory.getInstance().addCommand(cmd);
   }
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.resizeChart()
 *
 * @return void
 ****************************************************************************/
// @formatter:on
public void resizeChart()
{
   Rectangle bounds = getBounds();

   // ignore sizes too small to draw the chart in
   if (bounds.width >= MIN_W_BOUNDS && bounds.height >= MIN_H_BOUNDS) {
      calculateLayout();
      updateViewSettings();
      queryData();
   }
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.saveChartData()
 *
 * @param filename
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void saveChartData(String filename)
{
   // TODO - ThreadChartHwThreadView.saveChartData()
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.saveChartImage()
 *
 * @param filename
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void saveChartImage(String filename)
{
   // write the chart image to the PNG file
   writePngFile(filename);
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.scrollX()
 *
 * @param selection
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void scrollX(long selection)
{
   // calculate the range
   long range = viewXZoomCurMax - viewXZoomCurMin;

   // update the current viewable range
   viewXZoomCurMin = selection;
   viewXZoomCurMax = selection + range;

   // remove any pending queries
   QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_HW_THREAD_STALLS_CMD);
   QueryFactory.getInstance().removeCommandType(QueryConstants.QUERY_HW_THREAD_ACTIVITY_CMD);

   // update the view settings
   updateViewSettings();

   // now that we have moving the X-zoom window, let's re-query the stats data
   queryData();
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.scrollY()
 *
 * @param selection
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void scrollY(long selection)
{
   // vertical scroll view is disabled for this chart view
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.setBgColor()
 *
 * @param bgColor
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void setBgColor(Color bgColor)
{
   // set the background color
   setChartBgColor(bgColor);

   // set the Y-axis label color based on background color
   setYLabelColor(new RGB(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue()));
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.setFilter()
 *
 * @param _filter
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void setFilter(Filter _filter)
{
   filter = _filter;
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.loadData()
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void loadData()
{
   // The caller must ensure statsModel is non-null. With no HW thread state change events, the
   // chart shows a message instead of querying.
   if (statsModel.getHwThreadStateChgEventsTotal() == 0) {
      // disable graph and display some kind of warning
      setDataset(null);
      cycleCountMin = 0;
      cycleCountMax = 1;
      setNullDatasetMsg("Chart not available - No HW Thread State Change Data in Qprof File");
      redraw();

   } else {
      // set cycle count min and Max
      cycleCountMin     = 0;
      cycleCountMax     = statsModel.getCycleCount();

      // The filter range is applied only when useFilter is set. The constructor sets it to false.
      if (useFilter && filter.cycleRangeEnable) {
         cycleCountMin = filter.startCycle;
         cycleCountMax = filter.endCycle;
      }

      // update the view settings
      updateViewSettings();

      queryData();
   }
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.updateViewSettings()
 *
 * @return void
 ****************************************************************************/
// @formatter:on
public void updateViewSettings()
{
   // X-axis - cycle count - If the view is at full zoom-out
   if (   ((viewXZoomCurMin == viewXZoomOutMin) && (viewXZoomCurMax == viewXZoomOutMax))
          || ((cycleCountMax - cycleCountMin) < getChartAreaSize().width)) {
      viewXZoomOutMin = cycleCountMin;
      viewXZoomCurMin = cycleCountMin;

      long cycle_range = cycleCountMax - cycleCountMin;
      // A range narrower than the chart is widened to one cycle per pixel. For example, a range of
      // 500 in an 800-pixel chart gives 1 cycle per pixel and an 800-cycle axis.
      if (cycle_range < getChartAreaSize().width)
         cycle_range = getChartAreaSize().width;

      // This is ceiling division, so the whole cycle range fits in the chart width. For example, a
      // range of 10,000 over 800 pixels is 12 remainder 400, giving 13 cycles per pixel. The
      // zoom-out max then becomes min + 10,400, a little past cycleCountMax.
      if ((cycle_range % getChartAreaSize().width) == 0)
         cycles_per_pixel = cycle_range / getChartAreaSize().width;
      else
         cycles_per_pixel = (cycle_range / getChartAreaSize().width) + 1;

      if (cycles_per_pixel == 0)
         cycles_per_pixel = 1;

      viewXZoomOutMax = viewXZoomCurMin + (cycles_per_pixel * getChartAreaSize().width);
      viewXZoomCurMax = viewXZoomOutMax;
   } else {
      // set the full zoom-out range to the current cycleCountMin/Max
      viewXZoomOutMin = cycleCountMin;
      viewXZoomOutMax = cycleCountMax;

      // set the zoom-in-current range.
      if (viewXZoomCurMin < viewXZoomOutMin) {
         viewXZoomCurMin = viewXZoomOutMin;
      }

      if (viewXZoomCurMax > viewXZoomOutMax) {
         viewXZoomCurMax = viewXZoomOutMax;
      }

      // An empty or inverted window cannot be drawn, so the dialog is followed by closing the
      // shell.
      if (viewXZoomCurMin >= viewXZoomCurMax) {
         MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
         msgbox.setText("Fatal Error - ThreadChartHwThreadView.updateViewSettings()");
         msgbox.setMessage("viewXZoomCurMin >= viewXZoomCurMax\n\nThe application must exit.");
         msgbox.open();
         getShell().close();
      }

      // now calculate how many cycles per pixel we must use. If they
      // did a full X zoom-in with the mouse, then this could be 1 cycle
      // per x-pixel, which we want to enforced.
      cycles_per_pixel = (viewXZoomCurMax - viewXZoomCurMin) / getChartAreaSize().width;
      if (cycles_per_pixel == 0)
         cycles_per_pixel = 1;

      // adjust the current MAX X so that it ends exactly at the end of the last X-pixel
      viewXZoomCurMax = viewXZoomCurMin + (cycles_per_pixel * getChartAreaSize().width);

      // After snapping, the window must still lie inside the zoom-out range. Otherwise the shell
      // is closed.
      if (viewXZoomCurMax > viewXZoomOutMax) {
         MessageBox msgbox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
         msgbox.setText("Fatal Error - ThreadChartHwThreadView.updateViewSettings()");
         msgbox.setMessage("viewXZoomCurMax > viewXZoomOutMax\n\nThe application must exit.");
         msgbox.open();
         getShell().close();
      }
   }

   // X Data Series Settings:
   setXZoomIsAllowed(true);                              // true | false
   setXZoomFullOutRange(viewXZoomOutMin, viewXZoomOutMax);  // minX,    maxX
   setXZoomCurRange(viewXZoomCurMin, viewXZoomCurMax);      // currentZoomInMinX, currentZoomInMaxX
   setXValueFormat(VALUE_FORMAT_DECIMAL);
   // This string sets the width reserved for X axis values.
   setXValueMax("123,123,123,12");                       // "max value/string for display calculations"
   setXValueOrientation(ORIENTATION_HORIZONTAL);

   // Y Data Series Settings:
   setYZoomIsAllowed(false);                             // true | false
   setYZoomFullOutRange(viewYZoomOutMin, viewYZoomOutMax);  // minY,    maxY
   setYZoomCurRange(viewYZoomCurMin, viewYZoomCurMax);      // currentZoomInMinY, currentZoomInMaxY
   setYValueFormat(VALUE_FORMAT_DECIMAL);
   // This string sets the width reserved for Y values.
   setYValueMax("HW Thread - 1");                               // "max value/string for display calculations"
   setYValueIsVisible(true);                           // false | true
   setYTickIsVisible(false);                           // false | true

   // Annotation Settings:
   setTitle("HW Thread State Changes");
   setXLabel("Cycles");
   setYLabel("HW Thread");
   setYLabelOrientation(ORIENTATION_HORIZONTAL);
   setYLabelIsVisible(false);
   setKeyIsVisible(true);

   // set the scroll bars
   updateHscrollSettings();
   updateVscrollSettings();
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.updateHscrollSettings()
 *
 * @return void
 ****************************************************************************/
// @formatter:on
public void updateHscrollSettings()
{
   long   xZoomOutMin   = viewXZoomOutMin;
   long   xZoomOutMax   = viewXZoomOutMax;
   long   xZoomCurMin   = viewXZoomCurMin;
   long   xZoomCurMax  = viewXZoomCurMax;

   // The bar is disabled when the whole range is already visible.
   if ((xZoomCurMin == xZoomOutMin) && (xZoomCurMax >=  xZoomOutMax)) {
      getHorizontalBar().setEnabled(false);
   } else {
      // the actual full zoom range
      long   fullRange    = (xZoomOutMax - xZoomOutMin);

      // the thumb size in true range
      long   zoomRange   = (xZoomCurMax - xZoomCurMin);

      // what is the (potential) scroll range
      long scrollRange   = 1073741823L;

      // adjust the scroll range based on the data range to fit within maximum tick range
      if (fullRange > scrollRange) {
         // For example, a full range of 2^32 cycles gives a scale factor of about 0.25, so every
         // value passed to setValues is about a quarter of its cycle value.
         double scaleFactor   = (double) scrollRange / (double) (fullRange);

         // setting the initial values selection, minimum, maximum, thumb, increment, pageIncrement
         int     selection       = (int) (xZoomCurMin * scaleFactor);
         int     minimum          = (int) (xZoomOutMin * scaleFactor);
         int     maximum        = (int) (xZoomOutMax * scaleFactor);
         int      thumb             = (int) (zoomRange * scaleFactor);
         int     increment       = (int) ((zoomRange * scaleFactor) / 10);
         int      pageIncrement = (int) ((zoomRange * scaleFactor));

         getHorizontalBar().setValues(selection, minimum, maximum, thumb, increment, pageIncrement);
      } else {
         // setting the initial values selection, minimum, maximum, thumb, increment, pageIncrement
         int     selection       = (int) (xZoomCurMin);
         int     minimum         = (int) (xZoomOutMin);
         int     maximum         = (int) (xZoomOutMax);
         int     thumb             = (int) (zoomRange);
         // Without scaling, the arrow step is 1/20 of the visible range, and a page step is the
         // visible range minus one arrow step.
         int     increment       = (int) (zoomRange / 20);
         int      pageIncrement  = (int) (zoomRange - increment);

         getHorizontalBar().setValues(selection, minimum, maximum, thumb, increment, pageIncrement);
      }

      // enable the bar
      getHorizontalBar().setEnabled(true);
   }
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.updateVscrollSettings()
 *
 * @return void
 ****************************************************************************/
// @formatter:on
public void updateVscrollSettings()
{
   // disable & hide the vertical scroll bar
   getVerticalBar().setEnabled(false);
   getVerticalBar().setVisible(false);
   setVscrollVisible(false);
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.zoomInX()
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void zoomInX()
{
   // check if we can't zoom any further than this
   if (cycles_per_pixel == 1) {
      getDisplay().beep();
      return;
   }

   // halve the current X range
   viewXZoomCurMax = viewXZoomCurMin + ((viewXZoomCurMax - viewXZoomCurMin) / 2);

   updateViewSettings();

   queryData();
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.zoomInX()
 *
 * @param minX
 * @param maxX
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void zoomInX(long minX, long maxX)
{
   // check if we can't zoom any further than this
   if (cycles_per_pixel == 1) {
      getDisplay().beep();
      return;
   }

   viewXZoomCurMin = minX;
   viewXZoomCurMax = maxX;

   updateViewSettings();

   queryData();
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.zoomInY()
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void zoomInY()
{
   // Y-zoom is disabled for this chart view
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.zoomInY()
 *
 * @param minY
 * @param maxY
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void zoomInY(long minY, long maxY)
{
   // Y-zoom is disabled for this chart view
}

// @formatter:off
/****************************************************************************
 * zoomOutFull()
 *
 * Resets the X+Y Zoom to its full out state
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void zoomOutFull()
{
   // check if we are allowed to zoom-out any further
   if (isFullXZoom() && isFullYZoom()) {
      getDisplay().beep();
      return;
   }

   // set X + Y to Zoom-Out-Max
   zoomViewOutFullX();
   zoomViewOutFullY();

   updateViewSettings();

   queryData();
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.zoomOutFullX()
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void zoomOutFullX()
{
   // check if we can't zoom any further than this
   if (isFullXZoom()) {
      getDisplay().beep();
      return;
   }

   zoomViewOutFullX();

   updateViewSettings();

   queryData();
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.zoomOutFullY()
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void zoomOutFullY()
{
   // Y-zoom is disabled for this chart view
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.zoomOutX()
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void zoomOutX()
{
   // check if we can't zoom any further than this
   if (isFullXZoom()) {
      getDisplay().beep();
      return;
   }

   // adjust the max range first
   long newXrange = ((viewXZoomCurMax - viewXZoomCurMin) * 2);
   viewXZoomCurMax = (viewXZoomCurMin + newXrange);

   // make sure we didn't go past the full range
   if (viewXZoomCurMax > viewXZoomOutMax) {
      viewXZoomCurMax  = viewXZoomOutMax;
      viewXZoomCurMin = (viewXZoomCurMax - newXrange);

      // make sure our new current min didn't go past our full range
      if (viewXZoomCurMin < viewXZoomOutMin) {
         viewXZoomCurMin = viewXZoomOutMin;
      }
   }

   updateViewSettings();

   queryData();
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.zoomOutY()
 *
 * @return void
 ****************************************************************************/
// @formatter:on
@Override
public void zoomOutY()
{
   // zoom-out-Y is disabled for this view
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.zoomViewOutFullX()
 *
 * @return void
 ****************************************************************************/
// @formatter:on
private void zoomViewOutFullX()
{
   // Both the current and zoom-out windows are set to the cycle bounds, so updateViewSettings()
   // takes its full-zoom branch and recomputes cycles_per_pixel.
   viewXZoomCurMin  = viewXZoomOutMin = cycleCountMin;
   viewXZoomCurMax = viewXZoomOutMax = cycleCountMax;
}

// @formatter:off
/****************************************************************************
 * Method:  ThreadChartHwThreadView.zoomViewOutFullY()
 *
 * @return void
 ****************************************************************************/
// @formatter:on
private void zoomViewOutFullY()
{
   viewYZoomCurMin  = viewYZoomOutMin = 0;
   viewYZoomCurMax = viewYZoomOutMax = 1;
}

// class variables ================================================
   private MyXYDataSet                               xyDataSet = null;

   // HW_THREAD_ACTIVITY
   class HwThreadInfo {
     /**
      * These are parallel arrays with one entry per pixel record, filled in the order the activity
      * response is read.
      */
     HwThreadInfo(int num_records) {
       num_switches         = new int[num_records];
       last_hw_thread_state  = new byte[num_records];
       offCycles = new long[num_records];
       waitCycles = new long[num_records];
       runCycles = new long[num_records];
     }
      private int[]    num_switches       = null;   // length = 4 bytes
      private byte[]   last_hw_thread_state  = null;   // length = 1 byte
      private long[]   offCycles = null;   // length = 8 bytes
      private long[]   waitCycles = null;   // length = 8 bytes
      private long[]   runCycles = null;   // length = 8 bytes
   }

   private HwThreadInfo[] hwThreadInfo = null; // length = 6

   // HW_THREAD_STALL
   class HwThreadStalls {
     /**
      * Stall cycles are read as 4 bytes on the wire and widened to long, one per pixel record.
      */
     HwThreadStalls(int num_records) {
       this.stallCycles = new long[num_records];
     }
      private long[]   stallCycles = null;   // length = 4 bytes
   }

   private HwThreadStalls[] hwThreadStalls = null; // length = 6

// X-Axis - CPU cycles based
   private boolean  useFilter          = false;
   private Filter   filter             = null;

   // Used for query results
   private long    cycles_per_pixel  = 1;      
   private long    cycleCountMin     = 0;
   private long    cycleCountMax     = 1;

   // Used when the user click the mouse on the graph
   private long    trackingCycle = 0;

   private static final byte DISPLAY_ALL_DATA            = 0;
   private static final byte DISPLAY_RUN_ONLY_DATA       = 1;
   private static final byte DISPLAY_WAIT_ONLY_DATA     = 2;
   private static final byte DISPLAY_STOP_ONLY_DATA    = 3;
   private static final byte DISPLAY_RUN_AND_WAIT_DATA  = 4;
   private static final byte DISPLAY_RUN_AND_STOP_DATA = 5;
   private static final byte DISPLAY_WAIT_AND_STOP_DATA = 6;

   // data_display menu settings
   private int data_display = DISPLAY_ALL_DATA;

// zoom-out full range (never changes, until a new query or we collapse to less than full to zoom-out)
   private long viewXZoomOutMin   = 0L;
   /**
    * The window spans 2^32 cycles until loadData() sets the real bounds from the model.
    */
   private long viewXZoomOutMax   = (long) Math.pow(2, 32);

// current/previous zoom-in settings - between min+max zoom-out range (can change with each zoom/scroll action)
   private long viewXZoomCurMin = 0L;
   private long viewXZoomCurMax = (long) Math.pow(2, 32);

// zoom-out full range - for Y-Axis (never changes, until a new query or we collapse to less than full to zoom-out)
   private long viewYZoomOutMin   = 0L;
   private long viewYZoomOutMax   = 1L;

// current/previous zoom-in settings - for Y-Axis - between min+max zoom-out range (can change with each zoom/scroll action)
   private long viewYZoomCurMin  = 0L;
   private long viewYZoomCurMax  = 1L;

   // HW Thread States
   public static final byte     HW_THREAD_STATE_OFF    = 0;
   public static final byte       HW_THREAD_STATE_RUN     = 1;
   public static final byte       HW_THREAD_STATE_DEBUG   = 2;
   public static final byte       HW_THREAD_STATE_WAIT    = 3;
}

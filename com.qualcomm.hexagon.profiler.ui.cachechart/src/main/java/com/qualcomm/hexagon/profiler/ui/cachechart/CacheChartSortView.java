/*
 * Draws a histogram of per-line counts for one cache, either hits (accesses for L2) or misses,
 * sorted by count and bucketed into chart pixels. An OSGi handler for model events passes the
 * statistics model to loadData(). loadData() reads the event totals, picks the display mode, and
 * queues two bucket-count queries plus a notifier. When the notifier runs, updateViewSettings()
 * turns the counts and the chart width into an X window, buckets_per_pixel and pixel_width.
 * queryData() then sends those values in a sorted-bucket query, and its reply is parsed into the
 * series that is drawn. Zoom, scroll, resize and the context menu change the same view fields and
 * re-run updateViewSettings() and queryData().
 */
package com.qualcomm.hexagon.profiler.ui.cachechart;

import com.qualcomm.hexagon.profiler.core.Utils;
import com.qualcomm.hexagon.profiler.core.filter.Filter;
import com.qualcomm.hexagon.profiler.core.model.StatisticsModel;
import com.qualcomm.hexagon.profiler.core.query.QueryConstants;
import com.qualcomm.hexagon.profiler.core.query.QueryFactory;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryCommandNotifier;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryDcacheHitBucketCountCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryDcacheMissBucketCountCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryDcacheSortedHitBucketCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryDcacheSortedMissBucketCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryIcacheHitBucketCountCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryIcacheMissBucketCountCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryIcacheSortedHitBucketCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryIcacheSortedMissBucketCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryL2cacheAccessBucketCountCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryL2cacheMissBucketCountCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryL2cacheSortedAccessBucketCommand;
import com.qualcomm.hexagon.profiler.core.query.commands.QueryL2cacheSortedMissBucketCommand;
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

public class CacheChartSortView extends MyXYChart
{    
   // 
   // Private Members
   //
   private boolean useFilter = false;
   //
   private MyXYDataSet xyDataSet = null;
   /**
    * Series that is drawn: its X is the bucket position and its Y is the count; it is rebuilt on
    * each sorted-data reply.
    */
   private MyXYSeries xyHitSeries = null;
   private MyXYSeries xyMissSeries = null;
   private MyXYSeries xyHitSeriesDesc = null; // bar chart descriptor series
   private MyXYSeries xyMissSeriesDesc = null; // bar chart descriptor series
   //
   private long hits = 0;
   /**
    * hits and misses are event totals copied from the statistics model by loadData(). Zero in both
    * means no chart; zero hits forces the misses mode in the combo-index mapping methods.
    */
   private long misses = 0;
   //
   private long buckets_per_pixel;
   /**
    * Null until processQueryHitBucketCountData() accepts a reply; the canary in loadData() checks
    * this for null before it sets up the view.
    */
   private Integer max_hit_buckets = null;
   private Integer max_miss_buckets = null;
   //
   private long pixel_width = 1; // bar width in pixels
   /**
    * Upper bound tried by the bar-width search in updateViewSettings(). zoomInX() refuses to zoom
    * once buckets_per_pixel is 1 and the bar width has reached this value.
    */
   private static final long   MAX_PIXEL_WIDTH = 16;
   //
   private static final byte DISPLAY_HITS_ONLY   = 0;
   /**
    * The two modes are also the indexes of the combo-box mapping methods, so hits-only must stay 0
    * and misses-only 1.
    */
   private static final byte DISPLAY_MISSES_ONLY = 1;

   /**
    * Read by the key, labels, title, descriptions and query choice. It is written by changeData()
    * and by loadData().
    */
   private int data_display = DISPLAY_HITS_ONLY;

   //
   private long viewXZoomOutMin = 0;
   /**
    * Out and Cur start equal, so the first updateViewSettings() call takes its full-zoom branch
    * and rebuilds the range from the bucket counts. zoomViewOutFullX() restores these same values
    * to force that branch again.
    */
   private long viewXZoomOutMax = 0x100000000L;
   private long viewXZoomCurMin = 0;
   private long viewXZoomCurMax = 0x100000000L;
   //
   private long viewYZoomOutMin = 0;
   /**
    * The Y range starts at the same constant; updateYZoomSettings() and the auto-zoom code in the
    * reply parsers replace it once data arrives.
    */
   private long viewYZoomOutMax = 0x100000000L;
   private long viewYZoomCurMin = 0;
   private long viewYZoomCurMax = 0x100000000L;
   //
   private boolean autoZoomY = true;
   //
   private MenuItem  menu_auto_zoom_y;
   private MenuItem  menu_hits_only;
   private MenuItem  menu_misses_only;
   
   // 
   // OSGi event handling
   //
   private ServiceRegistration<EventHandler> service;

   //
   // ctor / dtor
   //
   public CacheChartSortView(Composite parent, String cacheType)
   {
      // No background style and a null third argument are handed to the base chart; the dataset is
      // set later, after the first query reply.
      super(parent, SWT.NO_BACKGROUND, null);
      
      useFilter = false;
      
      // Any other string gets a message box, but construction goes on, and the later cache-type
      // branches then match nothing.
      if ( !(cacheType.equals("I-Cache") || cacheType.equals("D-Cache") || cacheType.equals("L2-Cache")) )
      {
          MessageBox msgbox = new MessageBox( parent.getShell(), SWT.OK | SWT.ICON_INFORMATION );
          msgbox.setText("CacheChartSortView Fatal Error");
          msgbox.setMessage("cacheType must be 'I-Cache', 'D-Cache' or 'L2-Cache'");
          msgbox.open();
      }
      
      // cacheType and accessesOrHits must be set before createContextMenu(), because the menu
      // labels are built from them.
      this.cacheType     = cacheType; // I-Cache, D-Cache or L2-Cache
      // Only L2 counts accesses. This string is used in the menu, key, title, Y label and
      // descriptions for the first mode.
      this.accessesOrHits = this.cacheType.equals("L2-Cache") ? "Accesses" : "Hits";
      
      // The handler is registered before any model has arrived, so the chart stays empty until a
      // "model/ready/stats" event.
      this.registerOSGiEvents(parent);
      
      // create the context menu
      createContextMenu();
   }

   /**
    * Unregistering first stops the event admin from delivering model events to a chart whose
    * widgets are being disposed.
    */
   public void dispose()
   {
      service.unregister();
      
      super.dispose();
   }
   
   //
   // Event handling
   //
   private void registerOSGiEvents(final Composite parent)
   {
      // The bundle context comes from the bundle that holds CacheChartAddrView; it is used only to
      // register the handler.
      BundleContext    ctx      = FrameworkUtil.getBundle( CacheChartAddrView.class ).getBundleContext();
      
      // Events can arrive on any thread, so the handler does all its work inside syncExec on the
      // widget's display thread, and the event thread waits until it is done.
      EventHandler handler = new EventHandler()
      {
    	 public void handleEvent(final Event event)
         {
            parent.getDisplay().syncExec( new Runnable()
            {
               public void run()
               {
            	  // A reset clears the model, so the null check below skips loadData() and the
            	  // chart keeps the "not available" message.
            	  if ( event.getTopic().equals("model/reset") )
                  {
            		  resetView();
                  }
                  else if ( event.getTopic().equals("model/ready/stats") )
                  {
                	  if (statsModel != null) return;
                	  setStatsModel( (StatisticsModel) event.getProperty("DATA") );
                  }
                  
                  // A topic that matches neither branch also reloads, provided a model was set
                  // earlier.
                  if ( statsModel != null ) loadData();
               }
            });
         }
      };
      
      Dictionary<String, String> properties;
      
      properties = new Hashtable<String, String>();
      // The wildcard subscribes to every topic under "model/", including reset and stats-ready.
      properties.put( EventConstants.EVENT_TOPIC, "model/*" );
      
      // The registration is kept so that dispose() can remove it.
      service = ctx.registerService( EventHandler.class, handler, properties );
   }
   
   /**
    * Called on reset. It drops the model and dataset, so queryData() returns early until a new
    * model arrives.
    */
   private void resetView()
   {
     setStatsModel(null);
     setDataset(null);
     setNullDatasetMsg("Chart not available.");
     
     redraw();
   }
   
   //
   // Set data model
   //
   private String	cacheType;    // I-Cache, D-Cache or L2-Cache
   private String	accessesOrHits;

   private StatisticsModel statsModel;
   
   /**
    * Synchronized because the model can be replaced by the event path; queryData() and the handler
    * read the field directly.
    */
   private synchronized void setStatsModel(StatisticsModel model)
   {
      statsModel = model;
   }
   
   //
   // Context-Menu
   //
   public void createContextMenu()
   {      
	  // Items are added to the menu the base chart already owns, after any entries it placed
	  // there.
	  Menu menu = getMenu();

	  // The check item mirrors autoZoomY. Turning auto zoom off resets Y to the full constant
	  // range before new data is queried, and the next reply then narrows Y through
	  // updateYZoomSettings(max_y_value).
	  menu_auto_zoom_y = new MenuItem(menu, SWT.CHECK);
	  menu_auto_zoom_y.setText("Auto Zoom Y-Axis");
	  menu_auto_zoom_y.setSelection(autoZoomY);
	  menu_auto_zoom_y.addSelectionListener(new SelectionAdapter()
	  {
         public void widgetSelected(SelectionEvent e)
         {
        	// When auto zoom is on, the reply parsers set Y from the series maximum instead of the
        	// reply's max value.
        	autoZoomY = menu_auto_zoom_y.getSelection();
	        if (!autoZoomY) zoomViewOutFullY();
	        updateYZoomTools();
	        updateViewSettings();
    	    queryData();
         }
      });
      
      // Separator
      new MenuItem(menu, SWT.SEPARATOR);
      
      // Show cache hits only
      menu_hits_only = new MenuItem(menu, SWT.RADIO);
      // The radio items go through the same combo-index mapping as a combo box would. When hits is
      // 0, both items end up asking for the misses mode.
      menu_hits_only.setText(cacheType + " " + accessesOrHits + " Only");
      menu_hits_only.setSelection(true);
      menu_hits_only.addSelectionListener(
         new SelectionAdapter()
         { 
            public void widgetSelected(SelectionEvent e)
            {
               int  selection;
               // With hits 0, DISPLAY_HITS_ONLY maps to index 0, and mapComboIndexToDataDisplay(0)
               // then returns DISPLAY_MISSES_ONLY.
               selection = mapDataDisplayToComboIndex(DISPLAY_HITS_ONLY);
               changeData(selection);
            }
         }
      );
      
      // Show cache misses only
      menu_misses_only = new MenuItem(menu, SWT.RADIO);
      menu_misses_only.setText(cacheType + " Misses Only");
      menu_misses_only.addSelectionListener(
         new SelectionAdapter()
         { 
            public void widgetSelected(SelectionEvent e)
            {
               int selection;
               selection = mapDataDisplayToComboIndex(DISPLAY_MISSES_ONLY);
               changeData(selection);
            }
         }
      );
   }
      
   /**
    * Does nothing if the mapped mode equals the current one. Otherwise it refreshes the menu, key,
    * layout, labels and title, then queries again with the current X window and scale; it does not
    * call updateViewSettings().
    */
   public void changeData(int selectionIndex)
   {
      int new_data_display = mapComboIndexToDataDisplay(selectionIndex);
      
      if ( new_data_display != data_display )
      {
         data_display = new_data_display;
         
         // Needed because the mapping can pick a mode other than the item the user clicked.
         updateDataMenu();
         updateChartKey();
         calculateLayout();
         updateXLabel();
         updateYLabel();
         updateTitle();
         
         // The query reply will replace the dataset; until then the old series stays on screen
         // under the new labels.
         queryData();
      }
   }
   
   //
   // Chart Key
   //
   public void updateChartKey()
   {
	  // Rebuilt from scratch so only the entry for the current mode shows: blue for hits or
	  // accesses, red for misses.
	  chartKey.clear();
	   
	  if ( data_display == DISPLAY_HITS_ONLY )
         chartKey.add(cacheType +" "+ accessesOrHits, getDisplay().getSystemColor(SWT.COLOR_BLUE) );
      else if ( data_display == DISPLAY_MISSES_ONLY )
         chartKey.add(cacheType + " Misses", getDisplay().getSystemColor(SWT.COLOR_RED) );
      
      setKeyIsVisible(true);
   }
   
   //
   // Descriptions
   //
   public String getDataDescription( int index )
   {
      // Returns an empty string when the current mode's series has not been built yet.
      String desc = "";
      
      if ( data_display == DISPLAY_HITS_ONLY )
      {
         if ( xyHitSeries != null )
         {
            // With one bucket per bar, each bar is a single line. pixel_width records share one X,
            // so the line number is derived from the index. For example, curMin 100, pixel_width 4
            // and index 6 give 100 + 6/4 + 1 = 102.
            if ( buckets_per_pixel == 1 )
            {
               // The address comes from the descriptor series at the same index. The range printed
               // runs from that address to the address plus 31.
               desc = cacheType + " Line: \n"
                    + "  " + (viewXZoomCurMin + ((index * buckets_per_pixel)/pixel_width) + 1) + "\n"
                    + "Addr Range:\n"
                    + "  0x" + Long.toHexString(xyHitSeriesDesc.getX(index)) + " to\n"
                    + "  0x" + Long.toHexString(xyHitSeriesDesc.getX(index)+31);
            }
            else
            {
               desc = cacheType + " Lines: \n"
                    + "  " + (viewXZoomCurMin + (index * buckets_per_pixel) + 1) + " to "
                    + (viewXZoomCurMin + ((index + 1) * buckets_per_pixel));
            }
            
            desc += "\n" + cacheType +" Line "+ accessesOrHits +":\n"
                  + "  " + xyHitSeries.getY(index);
         }
      }
      else if ( data_display == DISPLAY_MISSES_ONLY )
      {
         if ( xyMissSeries != null )
         {
            if ( buckets_per_pixel == 1 )
            {
               desc = cacheType + " Line: \n"
                    + "  " + (viewXZoomCurMin + ((index * buckets_per_pixel)/pixel_width) + 1) + "\n"
                    + "Addr Range:\n"
                    + "  0x" + Long.toHexString(xyMissSeriesDesc.getX(index)) + " to\n"
                    + "  0x" + Long.toHexString(xyMissSeriesDesc.getX(index)+31);
            }
            else
            {
               desc = cacheType + " Lines: \n"
                    + "  " + (viewXZoomCurMin + (index * buckets_per_pixel) + 1) + " to "
                    + (viewXZoomCurMin + ((index + 1) * buckets_per_pixel));
            }

            desc += "\n" + cacheType + " Line misses:\n"
                  + "  " + xyMissSeries.getY(index);
         }
      }
      
      return desc;
   }
   
   /**
    * Returns text with the same line layout as getDataDescription() for the current mode and
    * scale, with fixed digits where the per-bar values go. The two arguments are not used.
    */
   public String getDataDescriptionSize(long xValue, long yValue)
   {
      String desc = "";

      if ( buckets_per_pixel == 1 )
      {
         desc = cacheType + " Line:"  
              + "\n  " + "\n"
              + "Addr Range:"
              + "\n  " + "0x01234567 to"
              + "\n  " + "0x01234567";
      }
      else
      {
         desc = cacheType + " Lines:"
              + "\n  ";
      }
      
      if ( data_display == DISPLAY_HITS_ONLY )
         desc += "\n" + cacheType +" Line "+ accessesOrHits +":\n  ";
      else if ( data_display == DISPLAY_MISSES_ONLY )
         desc += "\n" + cacheType + " Line misses:\n  ";
      
      return desc;      
   }

   /**
    * Turns a menu or combo index into a display mode. The index is used as-is unless there are no
    * hits, in which case only misses can be shown.
    */
   public int mapComboIndexToDataDisplay(int index)
   {
      // Without hits only the misses can be displayed.
      int new_data_display = index;
      
      if (hits == 0)
         new_data_display = DISPLAY_MISSES_ONLY;
      
      return new_data_display;
   }
   
   /**
    * Inverse of the mapping above for the menu. When there are no hits it always returns index 0
    * (hits-only), whatever mode is passed.
    */
   public int mapDataDisplayToComboIndex(int new_data_display)
   {
      // Conditionally map index back to combo box.
      if (hits > 0)
         return new_data_display;
      else
         return DISPLAY_HITS_ONLY;
   }
   
   // 
   // Data query functions
   //
   public void processQuerySortedHitData(byte[] qryData)
   {
     // Reply layout: int total length, then four 4-byte fields (start bucket, buckets per pixel,
     // pixel count, pixel width) and an 8-byte max Y. That makes a 28-byte header, followed by
     // 12-byte records.
     int index = 0;
     
     // The declared length must equal the array size, otherwise the reply is rejected with a
     // message and the current chart is kept.
     int length = Utils.readIntValue( qryData, index );
     index += 4;
     
     if ( length != qryData.length )
     {
         MessageBox msgbox = new MessageBox( getShell(), SWT.OK | SWT.ICON_INFORMATION );
         msgbox.setText( "Query " + cacheType + " Sorted Hit Bucket Error" );
         msgbox.setMessage( "Query response length error." );
         msgbox.open();
         return;
     }
     
     // The X of the first bar; each later bar is buckets_per_pixel further on.
     long       start_bucket = Utils.read4ByteLongValue( qryData, index );
     index += 4;
     
     // These values replace the fields sent with the query, so later descriptions and zoom steps
     // use the scale this reply was built with.
     buckets_per_pixel = Utils.read4ByteLongValue( qryData, index );
     index += 4;
     
     long num_x_pixels = Utils.read4ByteLongValue( qryData, index );
     index += 4;
     
     // Number of consecutive records that are drawn at the same X.
     pixel_width = Utils.read4ByteLongValue( qryData, index );
     index += 4;
     
     // Used only when auto Y zoom is off.
     long max_y_value = Utils.readLongValue( qryData, index );
     index += 8;
     
     // each record is a 4-byte address followed by an 8-byte count
     int num_records = (length - index) / (4 + 8);
     
     // Any bytes after the header are counted in whole records. For example, length 64 gives (64 -
     // 28) / 12 = 3 records; a reply with more records than pixels is rejected.
     if ( num_records > num_x_pixels )
     {
        MessageBox msgbox = new MessageBox( getShell(), SWT.OK | SWT.ICON_INFORMATION );
        msgbox.setText( "Query " + cacheType + " Sorted Hit Bucket Error" );
        msgbox.setMessage( "(num_records > num_x_pixels) error." );
        msgbox.open();
        return;
     }
     
     long addr;
     long count;
     
     // prep the series and add values
     xyHitSeriesDesc = new MyXYSeries(num_records);
	 // The descriptor series keeps each record's address and count for getDataDescription(), index
	 // for index with the drawn series.
	 xyHitSeries = new MyXYSeries(num_records);
	 xyHitSeries.setColor( 0, 0, 224 );
	 // Trace with start 10, buckets_per_pixel 1, pixel_width 2 and three records: the records are
	 // placed at X 10, 10 and 11.
	 long x = start_bucket;
	 
     while ( index < length )
     {
    	// The inner loop stops at the end of data, so a last group may hold fewer than pixel_width
    	// records.
    	for (int i=0; i<pixel_width && index < length; i++)
    	{
	        addr = Utils.read4ByteLongValue( qryData, index );
	        index += 4;
	        count = Utils.readLongValue( qryData, index );
	        index += 8;
	        
	        // xyHitSeries is displayed, xyHitSeriesDesc is for descriptions only
	        xyHitSeries.add(x, count);
	        xyHitSeriesDesc.add(addr, count);
    	}
    	x += buckets_per_pixel;
     }
     
     if ( autoZoomY ) // if auto-zooming, don't bother with the max_y_value
     {
         viewYZoomCurMin = viewYZoomOutMin = 0;
         // The top of the range is the largest count plus 1, so the tallest bar stays inside the
         // visible range.
         viewYZoomCurMax = viewYZoomOutMax = xyHitSeries.getMaxY() + 1;
         setYZoomFullOutRange(viewYZoomOutMin, viewYZoomOutMax);
         setYZoomCurRange(viewYZoomCurMin, viewYZoomCurMax);
     }
     else
    	 // update all Y settings
    	 updateYZoomSettings( max_y_value );

     // A new one-series dataset replaces the old one, which drops any series of the other mode.
     xyDataSet = new MyXYDataSet(1);
     xyDataSet.addSeries(xyHitSeries);
     setDataset(xyDataSet);
  
     redraw();
   }
   
   /**
    * Same reply layout, checks and grouping as processQuerySortedHitData(); only the target
    * series, colour and error titles differ.
    */
   public void processQuerySortedMissData(byte[] qryData)
   {
     int index = 0;
     
     int length = Utils.readIntValue( qryData, index );
     index += 4;
     
     if ( length != qryData.length )
     {
         MessageBox msgbox = new MessageBox( getShell(), SWT.OK | SWT.ICON_INFORMATION );
         msgbox.setText( "Query " + cacheType + " Sorted Miss Bucket Error" );
         msgbox.setMessage("Query response length error.");
         msgbox.open();
         return;
     }
     
     long start_bucket = Utils.read4ByteLongValue( qryData, index );
     index += 4;

     buckets_per_pixel = Utils.read4ByteLongValue( qryData, index );
     index += 4;
     
     long num_x_pixels = Utils.read4ByteLongValue( qryData, index );
     index += 4;
     
     pixel_width = Utils.read4ByteLongValue( qryData, index );
     index += 4;
     
     long max_y_value = Utils.readLongValue( qryData, index );
     index += 8;
     
     // each record is a 4-byte address followed by an 8-byte count
     int num_records = (length - index) / (4 + 8);
     
     if ( num_records > num_x_pixels )
     {
        MessageBox msgbox = new MessageBox( getShell(), SWT.OK | SWT.ICON_INFORMATION );
        msgbox.setText( "Query " + cacheType + " Sorted Miss Bucket Error" );
        msgbox.setMessage( "(num_records > num_x_pixels) error." );
        msgbox.open();
        return;
     }
     
     
     long    addr;
     long    count;
     
     // prep the series and add values
     xyMissSeriesDesc = new MyXYSeries(num_records);
	 xyMissSeries = new MyXYSeries(num_records);
	 xyMissSeries.setColor( 224, 0, 0 );
	 // X starts at the reply's start bucket and grows by buckets_per_pixel for each group of
	 // pixel_width records.
	 long x = start_bucket;
	 
     while ( index < length )
     {
    	for (int i=0; i<pixel_width && index < length; i++)
    	{
	        addr = Utils.read4ByteLongValue( qryData, index );
	        index += 4;
	        count = Utils.readLongValue( qryData, index );
	        index += 8;
	        
	        xyMissSeries.add(x, count);
	        xyMissSeriesDesc.add(addr, count);
    	}
    	x += buckets_per_pixel;
     }
     
     // The same auto-zoom rule as for hits, taken from the miss series maximum.
     if ( autoZoomY ) // if auto-zooming, don't bother with the max_y_value
     {
         viewYZoomCurMin = viewYZoomOutMin = 0;
         viewYZoomCurMax = viewYZoomOutMax = xyMissSeries.getMaxY() + 1;
         setYZoomFullOutRange(viewYZoomOutMin, viewYZoomOutMax);
         setYZoomCurRange(viewYZoomCurMin, viewYZoomCurMax);
     }
     else
    	 // update all Y settings
    	 updateYZoomSettings( max_y_value );

     xyDataSet = new MyXYDataSet(1);
     xyDataSet.addSeries(xyMissSeries);
     setDataset(xyDataSet);
  
     redraw();
   }
   
   /**
    * The reply must be exactly 8 bytes, a 4-byte length followed by a 4-byte count. For example, a
    * 12-byte reply is rejected and leaves max_hit_buckets unchanged.
    */
   public void processQueryHitBucketCountData(byte[] qryData)
   {      
       int length = Utils.readIntValue( qryData, 0 );
       
       if ( length != qryData.length || length != 8 )
       {
           MessageBox msgbox = new MessageBox( getShell(), SWT.OK | SWT.ICON_INFORMATION );
           msgbox.setText( "Query " + cacheType + " Hit Bucket Count Error" );
           msgbox.setMessage("Query response length error.");
           msgbox.open();
           return;
       }
       
       // Until this is set, updateViewSettings() returns early if the other count is also null,
       // and the canary in loadData() goes no further.
       max_hit_buckets = new Integer(Utils.readIntValue( qryData, 4 ));
   }

   /**
    * Same 8-byte format as the hit count. It sets the largest bucket index used for the misses X
    * range.
    */
   public void processQueryMissBucketCountData(byte[] qryData)
   {      
       int length = Utils.readIntValue( qryData, 0 );
       
       if ( length != qryData.length || length != 8 )
       {
           MessageBox msgbox = new MessageBox( getShell(), SWT.OK | SWT.ICON_INFORMATION );
           msgbox.setText( "Query " + cacheType + " Miss Bucket Count Error" );
           msgbox.setMessage("Query response length error.");
           msgbox.open();
           return;
       }
       
       max_miss_buckets = new Integer(Utils.readIntValue( qryData, 4 ));
   }
   
   /**
    * Sets the full Y range to 0..maxYvalue and pulls the visible range inside it. maxYvalue must
    * be positive and viewYZoomCurMax at least 1; otherwise the user is told and the shell is
    * closed.
    */
   void updateYZoomSettings(long maxYvalue)
   {
       // update all Y settings

	   // Precond
       if (maxYvalue <= 0)
       {
           MessageBox msgbox = new MessageBox( getShell(), SWT.OK | SWT.ICON_INFORMATION );
           msgbox.setText( "Fatal Error" );
           msgbox.setMessage( "CacheChartSortView:updateYZoomSettings() Invalid maxYvalue\n\nThe application must exit.");
           msgbox.open();
           getShell().close();
       }
       
       if (viewYZoomCurMax < 1)
	   {
           MessageBox msgbox = new MessageBox( getShell(), SWT.OK | SWT.ICON_INFORMATION );
           msgbox.setText( "Fatal Error" );
           msgbox.setMessage( "CacheChartSortView:updateYZoomSettings() Invalid viewYZoomCurMax\n\nThe application must exit.");
           msgbox.open();
           getShell().close();
       }
       
       // Set the outer range
       viewYZoomOutMin = 0;
       // The full range always starts at 0, whatever the previous minimum was.
       viewYZoomOutMax = maxYvalue;
       setYZoomFullOutRange(viewYZoomOutMin, maxYvalue);
       
       // Update the current range
       if (viewYZoomCurMin < 0) viewYZoomCurMin = 0;
       // For example, a visible range of 0..500 with maxYvalue 300 becomes 0..300.
       if (viewYZoomCurMax > maxYvalue) viewYZoomCurMax = maxYvalue;
       // Keeps the range at least one unit wide. For example, 300..300 becomes 299..300.
       if (viewYZoomCurMin >= viewYZoomCurMax) viewYZoomCurMin = viewYZoomCurMax-1;

       setYZoomCurRange(viewYZoomCurMin, viewYZoomCurMax);
   }
   
   /**
    * Does nothing without a model, and sends nothing when both totals are zero. The query uses the
    * X start, scale and bar width worked out by updateViewSettings() and the current chart width.
    */
   public void queryData()
   {   
      if( statsModel == null )
         return;
      
      // The chart area width is the pixel count the server fills; each reply is checked against
      // it.
      int num_x_pixels = getChartAreaSize().width;
         
      if (hits > 0 || misses > 0 )
      {
    	 if (data_display == DISPLAY_HITS_ONLY)
         {
	    	 if (cacheType.equals("I-Cache"))
	    	 {
                // The long view fields are cast to int for the command. The reply handler runs on
                // this display and parses the bytes into the hit series.
                QueryIcacheSortedHitBucketCommand cmd = new QueryIcacheSortedHitBucketCommand( 
                								useFilter, (int)viewXZoomCurMin, (int)buckets_per_pixel,
                								num_x_pixels, (int) pixel_width );
								
                // The reply handler is bound to this display, so the parser can touch widgets
                // directly.
                cmd.setResponseHandler( getDisplay(), new Runnable() {
                    public void run() {
                    	processQuerySortedHitData( cmd.getResponseData() );
                    }
                });
                QueryFactory.getInstance().addCommand( cmd );
	    	 }
	    	 else if (cacheType.equals("D-Cache"))
             {
	             QueryDcacheSortedHitBucketCommand cmd = new QueryDcacheSortedHitBucketCommand( 
	                				useFilter, (int)viewXZoomCurMin, (int)buckets_per_pixel, 
	                                num_x_pixels, (int) pixel_width );
                                
	             cmd.setResponseHandler( getDisplay(), new Runnable() {
	                 public void run() {
	                	 processQuerySortedHitData( cmd.getResponseData() );
	                   }
	             });
	             QueryFactory.getInstance().addCommand( cmd );
	    	 }
	    	 else if (cacheType.equals("L2-Cache"))
             {
	             QueryL2cacheSortedAccessBucketCommand cmd = new QueryL2cacheSortedAccessBucketCommand(
	                                                                    useFilter, (int)viewXZoomCurMin, (int)buckets_per_pixel, 
	                                                                    num_x_pixels, (int) pixel_width );
			
	             cmd.setResponseHandler( getDisplay(), new Runnable() {
	                public void run() {
	                   processQuerySortedHitData( cmd.getResponseData() );
	                }
	             });
	             QueryFactory.getInstance().addCommand( cmd );
	    	 }
         }
         else if (data_display == DISPLAY_MISSES_ONLY)
         {
	    	 if (cacheType.equals("I-Cache"))
             {
	             QueryIcacheSortedMissBucketCommand cmd = new QueryIcacheSortedMissBucketCommand(
	                                                                    useFilter, (int)viewXZoomCurMin, (int)buckets_per_pixel, 
	                                                                    num_x_pixels, (int) pixel_width );
			
	             cmd.setResponseHandler( getDisplay(), new Runnable() {
	                public void run() {
	                   processQuerySortedMissData( cmd.getResponseData() );
	                }
	             });
	             QueryFactory.getInstance().addCommand( cmd );
	        	
	    	 }
	    	 else if (cacheType.equals("D-Cache"))
             {
	             QueryDcacheSortedMissBucketCommand cmd = new QueryDcacheSortedMissBucketCommand(
	            		 useFilter, (int)viewXZoomCurMin, (int)buckets_per_pixel, 
	                     num_x_pixels, (int) pixel_width );
                                
	             cmd.setResponseHandler( getDisplay(), new Runnable() {
	                 public void run() {
	                	 processQuerySortedMissData( cmd.getResponseData() );
	                   }
	             });
	             QueryFactory.getInstance().addCommand( cmd );
	    	 }
	    	 else if (cacheType.equals("L2-Cache"))
	    	 {
	             QueryL2cacheSortedMissBucketCommand cmd = new QueryL2cacheSortedMissBucketCommand(
	            		 useFilter, (int)viewXZoomCurMin, (int)buckets_per_pixel, 
	            		 num_x_pixels, (int) pixel_width );
			
	             cmd.setResponseHandler( getDisplay(), new Runnable() {
	                public void run() {
	                   processQuerySortedMissData( cmd.getResponseData() );
	                }
	             });
	             QueryFactory.getInstance().addCommand( cmd );
	    	 }
         }
      }
   }
   
	/**
	 * Too small a chart is skipped, and nothing is recomputed until a resize makes it large
	 * enough.
	 */
	public void resizeChart()
	{
	   Rectangle bounds;
	   bounds   = this.getBounds();
	
	   // The minimum sizes come from the base chart.
	   if ( bounds.width < super.MIN_W_BOUNDS || bounds.height < super.MIN_H_BOUNDS )
	   {
	      return;
	   }
	   
	   updateChartKey();
	   calculateLayout();
	   
	   updateViewSettings();
	   queryData();
	}
  
   /**
    * Turns the bucket counts, zoom fields and chart width into a consistent X window,
    * buckets_per_pixel and pixel_width. It then pushes the X and Y ranges, formats, labels and
    * scroll bars to the base chart. It returns early while neither count has arrived.
    */
   public void updateViewSettings()
   {
	   if (max_miss_buckets == null && max_hit_buckets==null )
	   {
		   return;
	   }
		   
	   // At full zoom, the range is rebuilt from the count. For example, width 500 and a count of
	   // 1234 give an out max of 1235 and 1235/500 + 1 = 3 buckets per pixel. Both maxima then
	   // become 1500, so the range covers whole pixels.
	   if (viewXZoomCurMin == viewXZoomOutMin && viewXZoomCurMax == viewXZoomOutMax)
	   {
		   viewXZoomOutMin = 0;
	       if (data_display == DISPLAY_MISSES_ONLY)
		       viewXZoomOutMax = max_miss_buckets.intValue()+1;
	       else
	    	   viewXZoomOutMax = max_hit_buckets.intValue()+1;

	       // Adding 1 ensures buckets_per_pixel is at least 1 and that width times
	       // buckets_per_pixel covers the whole count.
	       buckets_per_pixel = (viewXZoomOutMax / getChartAreaSize().width)+1;
	       pixel_width = 1;
	       viewXZoomCurMax = viewXZoomOutMax = getChartAreaSize().width*buckets_per_pixel;
	   }
	   else
	   {   
	       // When zoomed in, the visible range is first clamped to the count, then the scale is
	       // taken from its width. For example, 0..10000 on 500 pixels gives 20 buckets per pixel
	       // and a max of 10000.
	       viewXZoomOutMin = 0;
	       if (data_display == DISPLAY_MISSES_ONLY)
	           viewXZoomOutMax = max_miss_buckets.intValue()+1;
	       else
	    	   viewXZoomOutMax = max_hit_buckets.intValue()+1;
	       
	       if (viewXZoomCurMax > viewXZoomOutMax)
	    	   viewXZoomCurMax = viewXZoomOutMax;

	       if (viewXZoomCurMin >= viewXZoomCurMax)
	    	   viewXZoomCurMin = viewXZoomCurMax - 1;
	    	   
	       pixel_width = 1;
		   // Integer division: a range narrower than the chart gives 0, which leads to the
		   // bar-width search below.
		   buckets_per_pixel = (viewXZoomCurMax-viewXZoomCurMin) / getChartAreaSize().width;
	           
		   if (buckets_per_pixel == 0)
		   {
			   // fewer buckets than pixels: pick the bar width that best fits the range
			   long delta  = Long.MAX_VALUE;

			   // Tries each bar width from 1 to 16 and keeps the one whose window end is closest
			   // to the requested one. For example, curMin 0, curMax 120 and width 500 give a
			   // width of 4, since 500/4 = 125 is 5 away.
			   for (int i=1; i <= MAX_PIXEL_WIDTH; i++)
		       {
				   long xMax = viewXZoomCurMin + getChartAreaSize().width / i;

				   long newDelta = java.lang.Math.abs(viewXZoomCurMax - xMax);

				   if (newDelta < delta)
				   {
					   pixel_width = i;
					   delta       = newDelta;
				   }
		       }
	           
	           buckets_per_pixel = 1;
		   }
		   
	       // Snaps the window to whole bars. With 1 bucket per pixel and a width of 4 on 500
	       // pixels, the window becomes 125 buckets wide.
	       viewXZoomCurMax = viewXZoomCurMin + buckets_per_pixel*getChartAreaSize().width/pixel_width;
	           
	       // A window past the end is moved back so it ends at the out max. If that makes it start
	       // below 0, it starts at 0 and the out max is raised to fit. For example, out max 121
	       // and window 125 give 0..125 and an out max of 125.
	       if (viewXZoomCurMax > viewXZoomOutMax)
	       {
	    	   viewXZoomCurMax = viewXZoomOutMax;
	    	   viewXZoomCurMin = viewXZoomOutMax - buckets_per_pixel*getChartAreaSize().width/pixel_width;
	           
	    	   if (viewXZoomCurMin < 0)
	    	   {
	    		   viewXZoomCurMin = 0;
	    		   viewXZoomCurMax = viewXZoomCurMin + buckets_per_pixel*getChartAreaSize().width/pixel_width;
	    		   if (viewXZoomCurMax > viewXZoomOutMax) viewXZoomOutMax = viewXZoomCurMax;
	    	   }
	       }
	   }

	   // update all X settings
	   setXZoomIsAllowed(true);
	   // The X range is always sent here, after all clamping, so the base chart and the scroll bar
	   // see the same values.
	   setXZoomFullOutRange(viewXZoomOutMin, viewXZoomOutMax);
	   setXZoomCurRange(viewXZoomCurMin, viewXZoomCurMax);
	   setXValueFormat(VALUE_FORMAT_DECIMAL);
	   setXValueMax("1234567");
	   setXValueOrientation(ORIENTATION_HORIZONTAL);
	       
	   // Update all Y settings
	   setYZoomIsAllowed(autoZoomY == false);
	   // Re-applies the current full Y range, so the visible Y range is clamped again after any
	   // zoom step.
	   updateYZoomSettings(viewYZoomOutMax);
	   setYValueFormat(VALUE_FORMAT_DECIMAL);
	   setYValueMax("123456789");
	   
	   updateTitle();
	   updateXLabel();
	   updateYLabel();

	   // Scroll bars are updated last because they read the final view fields.
	   updateHscrollSettings();
	   updateVscrollSettings();
   }
   
   /**
    * Delegates to the base chart's PNG writer.
    */
   public void saveChartImage(String filename)
   {
	   writePngFile(filename);
   }
   
   public void saveChartData(String filename)
   {  
   }

   /**
    * Moves the window to start at selection while keeping its width; updateViewSettings() then
    * clamps it to the data.
    */
   public void scrollX(long selection)
   {
       // Get the current zoom range
       long range = viewXZoomCurMax - viewXZoomCurMin;

       // Set new X range
       viewXZoomCurMin = selection;
       // Pending sorted queries for this cache type are removed before the new one is sent, so
       // replies for ranges already scrolled past are not parsed.
       viewXZoomCurMax = selection + range;
      
       // Flush any pending queries of this type. No reason to issue a 
       // query for a range that we've already scrolled past
       if (cacheType.equals("I-Cache"))
	   {
      	   QueryFactory.getInstance().removeCommandType( QueryConstants.QUERY_ICACHE_SORTED_HIT_BUCKET_CMD );
      	   QueryFactory.getInstance().removeCommandType( QueryConstants.QUERY_ICACHE_SORTED_MISS_BUCKET_CMD );
	   }

       if (cacheType.equals("D-Cache"))
       {
           QueryFactory.getInstance().removeCommandType( QueryConstants.QUERY_DCACHE_SORTED_HIT_BUCKET_CMD );
           QueryFactory.getInstance().removeCommandType( QueryConstants.QUERY_DCACHE_SORTED_MISS_BUCKET_CMD );
       }

       if (cacheType.equals("L2-Cache"))
       {
           QueryFactory.getInstance().removeCommandType( QueryConstants.QUERY_L2CACHE_SORTED_ACCESS_BUCKET_CMD );
           QueryFactory.getInstance().removeCommandType( QueryConstants.QUERY_L2CACHE_SORTED_MISS_BUCKET_CMD );
       }

       updateViewSettings();
       queryData();
    }

    /**
     * Y scroll positions count down from the top. For example, out max 1000 and a window of
     * 200..400 come from selection 600, the value updateVscrollSettings() sets when it does not
     * scale.
     */
    public void scrollY(long selection)
    {
       // Get the current zoom range
       long range    = viewYZoomCurMax - viewYZoomCurMin;
       
       // The window width is kept, and the window is placed so that it ends selection units below
       // the full maximum.
       viewYZoomCurMax = viewYZoomOutMax - selection;
       viewYZoomCurMin = viewYZoomCurMax - range;
       
       // A selection that pushes the window below 0 or collapses it gets a message and closes the
       // shell.
       if (viewYZoomCurMin < 0 || viewYZoomCurMin >= viewYZoomCurMax)
       {
           MessageBox msgbox = new MessageBox( getShell(), SWT.OK | SWT.ICON_ERROR );
           msgbox.setText( "Fatal Error" );
           msgbox.setMessage( "CacheChartSortView.scrollY() Invalid selection.\n\nThe application must exit.");
           msgbox.open();
           getShell().close();
       }
       
       // Only the visible Y range changes, so the chart is redrawn without a new query.
       setYZoomCurRange(viewYZoomCurMin, viewYZoomCurMax);
              
       redraw();
    }

	public void setBgColor(Color bgColor)
	{
	      setChartBgColor(bgColor);
	}
	
	public void setFilter( Filter filter)
	{
	}
	
	/**
	 * Must be called with statsModel set; the event handler checks this. It reloads totals, picks
	 * the mode, and starts the count queries that lead to the sorted query.
	 */
	public void loadData()
	{
	   // L2 uses access totals where the other caches use hit totals; both go into hits.
	   if( this.cacheType.equals("D-Cache") )
	   {
	      hits   = statsModel.getDcacheHitEventsTotal();
	      misses = statsModel.getDcacheMissEventsTotal();
	   }
	   else if ( this.cacheType.equals("I-Cache") )
	   {
	      hits   = statsModel.getIcacheHitEventsTotal();
	      misses = statsModel.getIcacheMissEventsTotal();
	   }
	   else if ( this.cacheType.equals("L2-Cache") )
	   {
	      hits   = statsModel.getL2cacheAccessEventsTotal();
	      misses = statsModel.getL2cacheMissEventsTotal();
	   }
	   
       // update the current data display option selection
	   if (hits == 0 && misses > 0)
	   {
	      // Misses are shown only when there are no hits but there are misses. In every other case
	      // the hits mode is chosen.
	      data_display = DISPLAY_MISSES_ONLY;
	   }
	   else /* default to hits */
	   {
	      data_display = DISPLAY_HITS_ONLY;
	   }
   
	   // No data to display
	   if (hits == 0 && misses == 0)
	   {
	      // With no events of either kind, the chart shows a message naming the cache type and no
	      // query is sent.
	      setDataset(null);
	      setNullDatasetMsg("Chart not available - No " + cacheType + " Data in Qprof File");
	      
	      redraw();
	      
  	      return;
	   }

	   // Both bucket counts are queried, so either display can be shown once they are in.
	   if (this.cacheType.equals("I-Cache") )
	   {
	      {
	         // The hit and miss counts are queried every time, so a later mode change can use the
	         // other count without a new round trip.
	         QueryIcacheHitBucketCountCommand hcmd = new QueryIcacheHitBucketCountCommand( useFilter );
	         hcmd.setResponseHandler(getDisplay(), new Runnable() {
	            public void run() {
	            	processQueryHitBucketCountData( hcmd.getResponseData() );
	            }
	         });
	         QueryFactory.getInstance().addCommand( hcmd );
	      }
	      {		 
	         QueryIcacheMissBucketCountCommand mcmd = new QueryIcacheMissBucketCountCommand( useFilter );
	         mcmd.setResponseHandler(getDisplay(), new Runnable() {
	            public void run() {
	            	processQueryMissBucketCountData( mcmd.getResponseData() );
	            }
	         });
	         QueryFactory.getInstance().addCommand( mcmd );
	      }
	   }
	   else if (this.cacheType.equals("D-Cache"))
	   {
	      {
	          QueryDcacheHitBucketCountCommand hcmd = new QueryDcacheHitBucketCountCommand( useFilter );
	          hcmd.setResponseHandler(getDisplay(), new Runnable() {
	             public void run() {
	            	 processQueryHitBucketCountData( hcmd.getResponseData() );
	             }
	          });
	          QueryFactory.getInstance().addCommand( hcmd );
	       }
	       {		 
	          QueryDcacheMissBucketCountCommand mcmd = new QueryDcacheMissBucketCountCommand( useFilter );
	          mcmd.setResponseHandler(getDisplay(), new Runnable() {
	             public void run() {
	            	 processQueryMissBucketCountData( mcmd.getResponseData() );
	             }
	          });
	          QueryFactory.getInstance().addCommand( mcmd );
	       }
	   }
	   else if (this.cacheType.equals("L2-Cache"))
	   {
	       {
	          QueryL2cacheAccessBucketCountCommand hcmd = new QueryL2cacheAccessBucketCountCommand( useFilter );
	          hcmd.setResponseHandler(getDisplay(), new Runnable() {
	             public void run() {
	            	 processQueryHitBucketCountData( hcmd.getResponseData() );
	             }
	          });
	          QueryFactory.getInstance().addCommand( hcmd );
	       }
	       {		 
	          QueryL2cacheMissBucketCountCommand mcmd = new QueryL2cacheMissBucketCountCommand( useFilter );
	          mcmd.setResponseHandler(getDisplay(), new Runnable() {
	             public void run() {
	            	 processQueryMissBucketCountData( mcmd.getResponseData() );
	             }
	          });
	          QueryFactory.getInstance().addCommand( mcmd );
	       }
	   }
	   
	   // The canary runs after the bucket count queries, and on the same display as their
	   // handlers, so the counts are in; it then updates the view and queries the sorted data.
	   QueryCommandNotifier canary = new QueryCommandNotifier();
       // A count that its handler rejected leaves the matching max_*_buckets field null, and
       // nothing more is done, so updateViewSettings() never builds the sorted query without it.
       canary.setResponseHandler(getDisplay(), new Runnable() {
          public void run() {
	         // The mode is read when the notifier runs, so a mode change made while the counts
	         // were pending is honoured.
	         if (data_display == DISPLAY_MISSES_ONLY)
	         {
		        if (max_miss_buckets == null) // 'processQueryMissBucketCountData()' rejected the reply
                {
                    return;
                }
		        updateViewSettings(); // update all View settings
		        queryData(); // call processQuerySortedMissData() when done
	         }
	         else if (data_display == DISPLAY_HITS_ONLY)
	         {
	        	 if (max_hit_buckets == null) // 'processQueryHitBucketCountData()' rejected the reply
	        	 {
	        		 return;
	        	 }
		         updateViewSettings(); // update all View settings
		         queryData(); // call processQuerySortedHitData() when done
	         }
          }
       });
       // Queued after the count commands, which the existing comment above relies on for the
       // counts to be in place.
       QueryFactory.getInstance().addCommand( canary );
    }
    
    /**
     * Clears both radio items and then selects the one for data_display. This keeps the menu in
     * step when the mode differs from the item that was clicked.
     */
    private void updateDataMenu()
    {
        // set selection and clear others
        menu_hits_only.setSelection(false);
        // Both are cleared first so that an unknown mode leaves no item selected.
        menu_misses_only.setSelection(false);
        
        // Update menu selection
        if (data_display == DISPLAY_HITS_ONLY)
        {
           menu_hits_only.setSelection(true);
        }
        else if (data_display == DISPLAY_MISSES_ONLY)
        {
           menu_misses_only.setSelection(true);
        }
    }
    
    /**
     * Maps the long X window onto the int-valued horizontal scroll bar and disables the bar when
     * the whole range is visible.
     */
    public void updateHscrollSettings()
    {
  	  /*
  	   * Toolbar scroll bars can only scroll an "int" data type range.
  	   * Zoom and scroll in MyXYChart use & expect a "long" data type range...
  	   * work out the range and scale based on that...
  	   */
  
  	  /*
  	   * If visible range is the same as full range,
  	   * disable the scrollbar to make it insensitive.
  	   */
  	  long xZoomOutMin = viewXZoomOutMin;
  	  long xZoomOutMax = viewXZoomOutMax;
  	  long xZoomCurMin = viewXZoomCurMin;
  	  long xZoomCurMax = viewXZoomCurMax;
  	  
  	  // Full zoom means the window starts at the out min and reaches at least the out max.
  	  if (xZoomCurMin == xZoomOutMin && (xZoomCurMax >= xZoomOutMax))
  	     getHorizontalBar().setEnabled(false);
  	  else
  	  {
  		  int selection,minimum,maximum,thumb,increment,pageIncrement;
  		  /*
  		   * Ranges above 2^30 - 1 are scaled down to fit the int scroll bar values.
  		   */
          long fullRange   = xZoomOutMax - xZoomOutMin;
  		  long zoomRange   = xZoomCurMax - xZoomCurMin;
          long scrollRange = 1073741823;
  		  // Above 2^30 - 1, every value is multiplied by the same factor. For example, a full
  		  // range of 2^32 gives a factor just under 0.25, so a start of 400000000 maps to about
  		  // 100000000.
  		  if ( fullRange > scrollRange )
  		  {
  			 double scaleFactor = (double)scrollRange / (double)fullRange;
  			 selection     = (int)( xZoomCurMin        * scaleFactor );
              minimum       = (int)( xZoomOutMin        * scaleFactor );
              maximum       = (int)( xZoomOutMax        * scaleFactor );
              thumb         = (int)( zoomRange          * scaleFactor );
              increment     = (int)( zoomRange          * scaleFactor / 10 );
              pageIncrement = (int)( zoomRange          * scaleFactor );
           
              getHorizontalBar().setValues( 
              		selection,
      			    minimum,
      			    maximum,
      			    thumb,
      			    increment,
      			    pageIncrement
              );
  		  }
  		  else
  		  {
              // Without scaling the values are used directly. For a window of 1000, the increment
              // is 1000/20 = 50 and the page increment is 950.
              selection     = (int) xZoomCurMin;
              minimum     	= (int) xZoomOutMin;
              maximum     	= (int) xZoomOutMax;
              thumb         = (int) zoomRange;
              // The increment is kept at 1 or more; a window under 20 would otherwise give 0.
              increment     = (int) zoomRange / 20;
              if (increment == 0) increment = 1;
              pageIncrement = (int) zoomRange - increment;
           
              getHorizontalBar().setValues( 
                  		selection,
                        minimum,
                        maximum,
                        thumb,
                        increment,
                        pageIncrement
              );
  		  }
  
              getHorizontalBar().setEnabled(true);
  	  }
    }
  
  	/**
  	 * Same scheme as the horizontal bar, applied to the Y window.
  	 */
  	public void updateVscrollSettings()
  	{
  		/*
  		 * Toolbar scroll bars can only scroll an "int" data type range.
  		 * Zoom and scroll in MyXYChart use & expect a "long" data type range...
  		 * work out the range and scale based on that...
  		 */
  
  		/*
  		 * If visible range is the same as full range,
  		 * disable the scrollbar to make it insensitive.
  		 */
  		long yZoomOutMin = viewYZoomOutMin;
  		long yZoomOutMax = viewYZoomOutMax;
  		long yZoomCurMin = viewYZoomCurMin;
  		long yZoomCurMax = viewYZoomCurMax;
  
  		// When the whole Y range is visible the bar is disabled.
  		if (yZoomCurMin == yZoomOutMin && (yZoomCurMax >= yZoomOutMax))
  		   getVerticalBar().setEnabled(false);
  		else
  		{
  		   int selection, minimum, maximum, thumb, increment, pageIncrement;
  		        
  		   /*
  		    * Ranges above 2^30 - 1 are scaled down to fit the int scroll bar values.
  		    */
  		   long fullRange   = yZoomOutMax - yZoomOutMin;
  		   long zoomRange   = yZoomCurMax - yZoomCurMin;
  		   long scrollRange = 1073741823;
  		   if ( fullRange > scrollRange )
  		   {
  		      double scaleFactor = (double)scrollRange / (double)fullRange;
  		      selection     = (int)( yZoomCurMin        * scaleFactor );
  		      minimum       = (int)( yZoomOutMin        * scaleFactor );
               maximum       = (int)( yZoomOutMax        * scaleFactor );
               thumb         = (int)( zoomRange          * scaleFactor );
               increment     = (int)( zoomRange          * scaleFactor / 10 );
               pageIncrement = (int)( zoomRange          * scaleFactor );
	           
               getVerticalBar().setValues( 
               		selection,
               		minimum,
               		maximum,
               		thumb,
               		increment,
               		pageIncrement
               );
		   }
		   else
		   {
			   // Unscaled selections are measured from the top, which matches scrollY(). For
			   // example, out max 1000 and window 200..400 give 600.
			   selection = (int)(yZoomOutMax - yZoomCurMax); // Swap scroll dir.
               minimum     	= (int) yZoomOutMin;
               maximum     	= (int) yZoomOutMax;
               thumb         = (int) zoomRange;
               increment     = (int) zoomRange / 20;
	           
               if (increment == 0) increment = 1;
               
               // Unlike the horizontal bar, a page step here is the full window height.
               pageIncrement = (int) zoomRange;

               getVerticalBar().setValues( 
               		selection,
               		minimum,
               		maximum,
               		thumb,
               		increment,
               		pageIncrement
               );
		   }
	           
               getVerticalBar().setEnabled(true);
  		}
  	}
  
    /**
     * Title text follows the mode; L2 says "Accesses" through accessesOrHits.
     */
    public void updateTitle()
    {
       if (data_display == DISPLAY_HITS_ONLY)
           setTitle(cacheType+" Line Sorted "+accessesOrHits+" Histogram");
       else if (data_display == DISPLAY_MISSES_ONLY)
           setTitle(cacheType+" Line Sorted Misses Histogram");
    }
    
    /**
     * The X axis counts cache lines in the same way for both modes.
     */
    public void updateXLabel()
    {
        setXLabel(cacheType+" Line Count");
    }

    public void updateYLabel()
    {
        if (data_display == DISPLAY_HITS_ONLY)
           setYLabel(cacheType+" Line "+accessesOrHits);
        else if (data_display == DISPLAY_MISSES_ONLY)
           setYLabel(cacheType+" Line Misses");
    }
    
    private void updateYZoomTools() {}

    /**
     * Halves the X window, keeping its start. For example, 0..1500 becomes 0..750;
     * updateViewSettings() then snaps it to whole bars and queries again.
     */
    public void zoomInX()
    {
       // The limit is one bucket per bar at the widest bar, since the bar-width search cannot go
       // past MAX_PIXEL_WIDTH.
       if (buckets_per_pixel == 1 && pixel_width == MAX_PIXEL_WIDTH)
       {
          getDisplay().beep();
          return;
       }
       
       viewXZoomCurMax = viewXZoomCurMin + ((viewXZoomCurMax-viewXZoomCurMin)/2);
       // The Y window start is reset, so the new data is seen from 0.
       viewYZoomCurMin = 0; 
      
       updateViewSettings();

       queryData();
    }
    
    /**
     * Uses the given window as-is; updateViewSettings() clamps and snaps it before the query.
     */
    public void zoomInX(long xMin, long xMax)
    {
        if (buckets_per_pixel == 1 && pixel_width == MAX_PIXEL_WIDTH)
        {
           getDisplay().beep();
           return;
        }

        viewXZoomCurMin = xMin; 
        viewXZoomCurMax = xMax; 
        viewYZoomCurMin = 0;
      
        updateViewSettings();
      
        queryData();
    }

    /**
     * Halves the Y window, keeping its bottom. Nothing is queried again, because the Y range is
     * not part of any query.
     */
    public void zoomInY()
    {
        // A window ending at 1 cannot be narrowed further.
        if (viewYZoomCurMax == 1)
        {
           getDisplay().beep();
           return;
        }

        viewYZoomCurMax = viewYZoomCurMin + ((viewYZoomCurMax-viewYZoomCurMin)/2);
        
        updateViewSettings();
  
        redraw();
     }
    
    /**
     * Only narrows. Each bound is taken only if it lies inside the current window, and an empty or
     * inverted request is ignored.
     */
    public void zoomInY(long yMin, long yMax)
    {
        if (viewYZoomCurMax == 1)
        {
           getDisplay().beep();
           return;
        }

        if (yMin < yMax)
        {
           if (yMin >= viewYZoomCurMin) viewYZoomCurMin = yMin;
           if (yMax <= viewYZoomCurMax) viewYZoomCurMax = yMax;

           updateViewSettings();
     
           redraw();
        }
     }

    /**
     * Beeps when both axes already show their full range, as the base chart reports.
     */
    public void zoomOutFull()
    {
       if (isFullXZoom() && isFullYZoom())
       {
          getDisplay().beep();
          return;
       }
       // Resetting both axes to the constants makes updateViewSettings() take its full-zoom branch
       // and rebuild X from the bucket count.
       zoomViewOutFullX();
       zoomViewOutFullY();
       
       updateViewSettings();
       
       queryData();
    }

    /**
     * Resets only X, then rebuilds the window and queries again.
     */
    public void zoomOutFullX()
    {
       if (isFullXZoom())
       {
          getDisplay().beep();
          return;
       }
       zoomViewOutFullX();
       
       updateViewSettings();
       
       queryData();
    }
    
    /**
     * The same constants as the field initializers. Because Out and Cur become equal, the next
     * updateViewSettings() call rebuilds the window from the counts.
     */
    private void zoomViewOutFullX()
    {
       viewXZoomOutMin = 0;
       viewXZoomCurMin = 0;
       
       viewXZoomOutMax = 0x100000000L;
       viewXZoomCurMax = 0x100000000L;
    }

    /**
     * The new Y range stays until updateYZoomSettings() clamps it, or a reply resets it when auto
     * zoom is on.
     */
    public void zoomOutFullY()
    {
       if (isFullYZoom())
       {
          getDisplay().beep();
          return;
       }
       zoomViewOutFullY();
       
       updateViewSettings();
       queryData();
    }
    
    /**
     * Both Y ends are set to the constants, so the visible range equals the full range again.
     */
    private void zoomViewOutFullY()
    {
   	   viewYZoomOutMin = 0;
       viewYZoomCurMin = 0;
   
       viewYZoomOutMax = 0x100000000L;
       viewYZoomCurMax = 0x100000000L;
    }

    /**
     * Doubles the X window from its start. If that passes the out max, it ends at the out max
     * instead. For example, 900..1100 with an out max of 1200 becomes 800..1200.
     */
    public void zoomOutX()
    {
       if (isFullXZoom())
       {
          getDisplay().beep();
          return;
       }
       long newXrange = 2*(viewXZoomCurMax-viewXZoomCurMin);
       viewXZoomCurMax = viewXZoomCurMin + newXrange;
       if (viewXZoomCurMax > viewXZoomOutMax)
       {          
          viewXZoomCurMax = viewXZoomOutMax;
          viewXZoomCurMin = viewXZoomCurMax - newXrange;
          if (viewXZoomCurMin < 0) viewXZoomCurMin = 0;
       }

       updateViewSettings();
       
       queryData();
    }

    /**
     * Same doubling rule on Y, followed only by a redraw, since Y does not change the query.
     */
    public void zoomOutY()
    {
       if (isFullYZoom())
       {
          getDisplay().beep();
          return;
       }
       // A doubled window that starts below 0 after being moved back is pinned to 0.
       long newYrange = 2*(viewYZoomCurMax-viewYZoomCurMin);
       viewYZoomCurMax = viewYZoomCurMin + newYrange;
       if (viewYZoomCurMax > viewYZoomOutMax)
       {          
          viewYZoomCurMax = viewYZoomOutMax;
          viewYZoomCurMin = viewYZoomCurMax - newYrange;
          if (viewYZoomCurMin < 0) viewYZoomCurMin = 0;
       }
       
       updateViewSettings();
       
       redraw();
    }

	/**
	 * Returns the cache type string given at construction or set later.
	 */
	public String getCacheType()
	{
		return cacheType;
	}

	/**
	 * Only the field changes; accessesOrHits is set separately through setAccessesOrHits().
	 */
	public void setCacheType( String cacheType )
	{
		this.cacheType = cacheType;
	}
	public String getAccessesOrHits()
	{
		return accessesOrHits;
	}
	/**
	 * Replaces the word used for the first mode in the key, labels, title and descriptions drawn
	 * from now on.
	 */
	public void setAccessesOrHits( String accessesOrHits )
	{
		this.accessesOrHits = accessesOrHits;
	}
}

/*
 * Shows profiler call-graph records as a zoomable Draw2d diagram of function boxes joined by
 * arrows, and lets the user grow, shrink and walk that graph. OSGi events drive it: a
 * model/ready/callgraph event stores the records, loadData fills the shared FunctionGraph with
 * start functions and maxima, and addRootsToLayout draws the start functions. Expanding a figure
 * adds its callers or callees as a new FunctionLayout group, placed by estimateLocation and
 * findSpace so it does not overlap any group in layoutList. Figures are tracked by function name
 * in functionMap and edges by caller and callee name in connectionMap, and every expand, collapse
 * and selection step reads or updates both. Loading waits for the first resize of the parent,
 * because placement and centering use the parent's bounds.
 */
package com.qualcomm.hexagon.profiler.ui.callgraph.views;

import com.qualcomm.hexagon.profiler.core.Broadcast;
import com.qualcomm.hexagon.profiler.core.dialog.FilterViewAction;
import com.qualcomm.hexagon.profiler.core.model.CallGraphData;
import com.qualcomm.hexagon.profiler.core.model.CallModel;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.ui.callgraph.FunctionFigure;
import com.qualcomm.hexagon.profiler.ui.callgraph.FunctionGraph;
import com.qualcomm.hexagon.profiler.ui.callgraph.FunctionLayout;
import com.qualcomm.hexagon.profiler.xycharting.ZoomInHorizAction;
import com.qualcomm.hexagon.profiler.xycharting.ZoomOutFullAction;
import com.qualcomm.hexagon.profiler.xycharting.ZoomOutHorizAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.FreeformViewport;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.ScalableFreeformLayeredPane;
import org.eclipse.draw2d.ShortestPathConnectionRouter;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * View showing the profiler data in the
 * callgraph format.  The code provides
 * navigation of the callgraph.
 *
 */
public class CallGraphDraw2d extends ViewPart implements ControlListener, MouseWheelListener, MouseListener, MouseMoveListener{

	public static final String ID = "com.qualcomm.hexagon.profiler.ui.callgraph.views.CallGraphDraw2d"; //$NON-NLS-1$
	/**
	 * Scalable root pane holding the three layers; its scale is the zoom level, changed by the
	 * toolbar actions, the mouse wheel and double click.
	 */
	private ScalableFreeformLayeredPane root;
	/**
	 * Holds every drawn PolylineConnection; each one has a matching ConnectionMap entry in
	 * connectionMap, and both are cleared together in reset and setModel.
	 */
	private ConnectionLayer connectionLayer;
	private ServiceRegistration<EventHandler> service;
	/**
	 * Per-function records from the last model/ready/callgraph event; set to null on a model
	 * reset, which makes reset() skip reloading and changeToFunction return early.
	 */
	private ArrayList<CallGraphData> callGraphData;
	private FreeformLayer primary;
	private Composite parent;
	/**
	 * Created in createPartControl and disposed in dispose(); changeSelection uses it to dim every
	 * connection while a figure is selected.
	 */
	public Color superLightGray;
	//viewable chart scale
	private float currentChartScale = 1f;
	/**
	 * Every placed group of figures; their view bounds are the occupied regions that
	 * checkForCollision tests new placements against, and estimateLocation uses them to find the
	 * group a figure sits in.
	 */
	private ArrayList<FunctionLayout> layoutList = new ArrayList<FunctionLayout>();
	/**
	 * Drawn edges identified by caller and callee function names; findConnection, hasConnections,
	 * findSources and findDestination all scan this list linearly.
	 */
	private ArrayList<ConnectionMap> connectionMap = new ArrayList<ConnectionMap>();
	/**
	 * Record of one drawn edge: the caller name in source, the callee name in dest, the caller's
	 * call entries toward dest in models, and whether a user action created it, which
	 * removeConnection checks before removing the edge during a user collapse.
	 */
	private class ConnectionMap
	{
		public boolean userCreated = false;
		public String source;
		public String dest;
		public ArrayList<CallModel> models;
		public PolylineConnection connection;
	};
	/**
	 * Set by the first resize of the parent; until then loadData only records in needsLayout that
	 * work is pending, since placement and centering depend on the parent's bounds.
	 */
	private boolean layoutFinished = false;
	private boolean needsLayout = false;
	/**
	 * Name of the function last chosen by event or click; kept so that a look value change can
	 * rebuild the graph around the same function.
	 */
	private String selectedFunction;
	private FunctionFigure selectedFunctionFigure;
	/**
	 * One figure per function name; a name present here means the function is drawn, which is how
	 * the expand methods avoid drawing a function twice.
	 */
	private HashMap<String,FunctionFigure> functionMap = new HashMap<String,FunctionFigure>();
	/**
	 * Debug layer with one green rounded rectangle per layout showing its view bounds; hidden
	 * until the Showing menu action runs.
	 */
	private FreeformLayer layoutbounds;
	private FigureCanvas canvas;
	private ServiceRegistration<EventHandler> selectionService;
	private FilterViewAction filterAction;
	/**
	 * Name of the metric currently being viewed, exposed through getLookValue and replaced on an
	 * event/lookvaluechange event.
	 */
	private String lookValue = "Total Cycles";

	private FreeformViewport viewport;
	private ZoomInHorizAction zoomInAction;
	private ZoomOutHorizAction zoomOutAction;
	/**
	 * Default Constructor
	 */
	public CallGraphDraw2d() {
		// Loads the icons into the static EXPAND and COLLAPSE fields on every construction,
		// looking the resources up relative to the FunctionFigure class.
		EXPAND = SWTResourceManager.getImage(FunctionFigure.class, "/com/qualcomm/hexagon/profiler/ui/callgraph/expand.png");
		COLLAPSE = SWTResourceManager.getImage(FunctionFigure.class, "/com/qualcomm/hexagon/profiler/ui/callgraph/collapse.png");
	}

	/**
	 * Simple reset of the view
	 * This is called when the model is reset
	 */
	public void resetView()
	{
		//without modifying the model, reseting should be effectively the same
		//as resetting the model
		setModel(null);
	}
	/**
	 * Simple reset of the view.
	 * This is public so code outside of this class can tell us to rebuild our data
	 */
	public void reset()
	{
		// Clears the bookkeeping and all three layers but keeps callGraphData; reloading refills
		// FunctionGraph but adds no figures, so callers such as changeToFunction or the Reset
		// action place figures afterward.
		connectionMap.clear();
		layoutList.clear();
		functionMap.clear();
		primary.removeAll();
		connectionLayer.removeAll();
		layoutbounds.removeAll();
		if(callGraphData != null)
			loadData();
	}

	/**
	 * This is the main ui creation entry point for the plugin
	 * @param parent the parent composite
	 */
	@Override
	public void createPartControl(final Composite parent) {
		// The parent is kept because its bounds are used to center layouts and scroll the
		// viewport; the control listener is what sets layoutFinished on the first resize.
		this.parent = parent;
		parent.addControlListener(this);
		superLightGray = new Color(parent.getDisplay(), new RGB(230, 230, 230));
		GridLayout gl_parent = new GridLayout(1, false);
		gl_parent.horizontalSpacing = 0;
		gl_parent.marginWidth = 0;
		gl_parent.verticalSpacing = 0;
		gl_parent.marginHeight = 0;
		parent.setLayout(gl_parent);

		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gl_container = new GridLayout(1, false);
		gl_container.verticalSpacing = 0;
		gl_container.marginWidth = 0;
		gl_container.marginHeight = 0;
		container.setLayout(gl_container);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// Events arrive on OSGi threads; both handlers pass their work to the display thread with
		// syncExec before touching figures.
		registerOSGiEvents(parent);

		      canvas = createDiagram(container);

		      canvas.setLayoutData(new GridData(GridData.FILL_BOTH));
		      canvas.addMouseWheelListener(this);
		      canvas.addMouseListener(this);
		      canvas.addMouseMoveListener(this);

		      createActions();
		      initializeToolBar();
		      initializeMenu();

		registerSelectOSGiEvents(parent);
		// Asks the data factory for the call-graph model; the return value is discarded, and this
		// view gets the data through the model/ready/callgraph event.
		ProfilerDataFactory.getInstance().getCallGraphModel();
	}


		/**
		 * Dispose of events and resources if this plugin is destroyed
		 */
		@Override
		public void dispose() {
			// Both OSGi handlers are unregistered so events stop reaching a disposed view, and the
			// Color created in createPartControl is released here.
			service.unregister();
			selectionService.unregister();
			superLightGray.dispose();
			super.dispose();
		}


		/**
		 * This sets us up to listen for new events
		 * @param parent the parent composite
		 */
		private void registerSelectOSGiEvents(final Composite parent) {

			// The handler is registered in the bundle that contains CallGraphChartTableView.
			BundleContext ctx = FrameworkUtil.getBundle(CallGraphChartTableView.class).getBundleContext();
			EventHandler handler = new EventHandler() {
				@Override
				public void handleEvent(final Event event) {
					parent.getDisplay().syncExec(new Runnable() {
						@Override
						public void run() {
							// Function-name topics move the graph to the named function, except
							// this view's own event/functionname/graph topic, so the broadcast
							// sent from changeSelection does not rebuild the graph it came from.
							if(event.getTopic().contains("event/functionname") && !event.getTopic().equals("event/functionname/graph")) //$NON-NLS-1$
							{
								String newFunction = (String)event.getProperty("EVENT_DATA");
								System.out.println("callgraph notice of function name change: "+newFunction);
								changeToFunction(newFunction);
							}
							else if(event.getTopic().equals("event/lookvaluechange"))
							{
								String newValue = (String)event.getProperty("DATA");
								changeLookValue(newValue);
							}
						}
					});
				}
			};
			Dictionary<String, String> properties = new Hashtable<String, String>();
			// Subscribes to every topic under event/; the handler picks out the two topics it
			// uses.
			properties.put(EventConstants.EVENT_TOPIC, "event/*");
			selectionService = ctx.registerService(EventHandler.class, handler, properties);
		}

		/**
		 * Rebuilds the graph around the current function so that the figures are created again
		 * under the new look value.
		 */
		private void changeLookValue(String newValue) {
			setLookValue(newValue);
			changeToFunction(selectedFunction);
		}

		/**
		 * Rebuilds the graph around one function: clears it, draws the function with its callers
		 * and callees, selects it and scrolls it to the middle. Returns without change when no
		 * data is loaded, when no record has that name, or when the function has zero self cycles;
		 * if several records share the name, the last one is used.
		 */
		private void changeToFunction(final String newFunction) {
			selectedFunction = newFunction;
			if(callGraphData == null)
				return;
			CallGraphData item = null;
			for(CallGraphData i:callGraphData)
			{
				if(i.getName().equals(newFunction))
					item = i;
			}
			if(item == null)
				return;
			//if there are no cycles, there's no data to represent
			if(item.getSelfCycles() == 0l)
				return;
			// Everything drawn before is removed, so the new graph starts from this function
			// alone.
			reset();
			try {
				expandFunctionsInList(item);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			/**
			 * It is important to draw everything first before you
			 * set the state for the figure.
			 * Otherwise, nothing will exist or be drawn and we will
			 * not be able to select the figure as everything is null...
			 */
			FunctionFigure fig = functionMap.get(newFunction);
			// The figure is looked up only after expandFunctionsInList has created it and added it
			// to functionMap.
			fig.updateSelection(true);
			//assuming we don't modify the layout, the bounds should be ok here...
			Rectangle bounds = fig.getBounds();
			selectedFunctionFigure = fig;
			canvas.redraw(bounds.x,bounds.y,bounds.width,bounds.height,true);
			viewport.getUpdateManager().performUpdate();
			org.eclipse.swt.graphics.Rectangle pbounds= parent.getBounds();
			// Puts the figure's center at the parent's center: with figure bounds
			// (1000,500,100,40) and a parent 800 by 600, the view location is (1050-400, 520-300)
			// = (650,220).
			Point translatedCenter = new Point(bounds.x+bounds.width/2-pbounds.width/2,bounds.y+bounds.height/2-pbounds.height/2);
			viewport.setViewLocation(translatedCenter);
		}

		/**
		 * Draws rootData in its own group unless it is already drawn, then adds its callers and
		 * its callees as two further groups.
		 */
		private void expandFunctionsInList(CallGraphData rootData) throws IllegalStateException  {

			if(!functionMap.containsKey(rootData.getName()))
			{
				FunctionLayout layout = new FunctionLayout();
				layoutList.add(layout);
				FunctionFigure figure = new FunctionFigure(rootData,parent.getShell(),this);
				functionMap.put(rootData.getName(),figure);
				layout.add(figure);
				layout.findLayouts();

				Dimension box = layout.getPreferredSize();
				org.eclipse.swt.graphics.Rectangle d = parent.getBounds();
				// A layout is centered only when it fits inside the parent in both directions; for
				// example, a 200 by 100 box in an 800 by 600 parent gets center point (300,250),
				// while a larger box keeps the layout's own origin.
				if(box.width < d.width && box.height < d.height)
				{
					Point centerPoint = new Point(d.width/2-box.width/2,d.height/2 -box.height/2);
					System.out.println("center point "+centerPoint);
					layout.rebase(centerPoint);
				}
				createLayoutDebugBox(layout);
				// The figure is added at the bounds its layout computed.
				primary.add(figure,figure.getLayoutBounds());
			}
			FunctionFigure rootFig = functionMap.get(rootData.getName());
			// Callers are laid out before callees, so the callee search for free space already
			// sees the caller group in layoutList.
			this.expandCallers(rootFig,false);
			this.expandCallees(rootFig);
		}

		/**
		 * This sets us up to listen for new events
		 * @param parent the parent composite
		 */
		private void registerOSGiEvents(final Composite parent) {
			BundleContext ctx = FrameworkUtil.getBundle(CallGraphChartTableView.class).getBundleContext();
			EventHandler handler = new EventHandler() {
				@Override
				public void handleEvent(final Event event) {
					parent.getDisplay().syncExec(new Runnable() {
						@Override
						public void run() {
							// A reset drops the data, and the ready event stores, loads and draws
							// it. If the parent has not been resized yet, loadData only sets
							// needsLayout, and controlResized later runs loadData and
							// addRootsToLayout again.
							if(event.getTopic().equals("model/reset")){
								resetView();
							}
							else if(event.getTopic().equals("model/ready/callgraph")) {
								setModel((ArrayList<CallGraphData>)event.getProperty("DATA"));
								loadData();
								addRootsToLayout();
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
		 * Clears all figures, edges and layouts and swaps in the new list, which may be null; the
		 * FunctionGraph contents are left for loadData to refill.
		 */
		private synchronized void setModel(ArrayList<CallGraphData> list)
		{
			connectionMap.clear();
			layoutList.clear();
			functionMap.clear();
			primary.removeAll();
			connectionLayer.removeAll();
			layoutbounds.removeAll();
			callGraphData = list;
		}


		/**
		 * Draws the start functions that loadData put into FunctionGraph in one shared layout, so
		 * loadData has to run first; the layout is centered in the parent when it fits.
		 */
		private void addRootsToLayout()  {
			FunctionLayout layout = new FunctionLayout();
			layoutList.add(layout);
			ArrayList<CallGraphData> drawList = FunctionGraph.getInstance().getStartFunctions();
			for(CallGraphData m : drawList)
			{
					IFigure figure = new FunctionFigure(m,parent.getShell(),this);
					functionMap.put(m.getName(),(FunctionFigure)figure);
					layout.add(figure);
			}
			layout.findLayouts();
			Dimension box = layout.getPreferredSize();
			org.eclipse.swt.graphics.Rectangle d = parent.getBounds();
			System.out.println("width"+d);
			System.out.println("box"+box);
			if(box.width < d.width && box.height < d.height)
			{
				Point centerPoint = new Point(d.width/2-box.width/2,d.height/2 -box.height/2);
				System.out.println("center point "+centerPoint);
				layout.rebase(centerPoint);
			}
			// The debug box is built from the layout's bounds after rebasing, so it marks the
			// final position.
			createLayoutDebugBox(layout);

			ArrayList<IFigure> list = layout.getItems();
			for(IFigure f: list)
			{
				if(f instanceof FunctionFigure)
				{
					FunctionFigure ff = (FunctionFigure)f;
					primary.add(f,ff.getLayoutBounds());
				}
			}

		}

		/**
		 * Refills FunctionGraph from callGraphData and hands it the maxima and averages over
		 * functions with non-zero self cycles; it does nothing except set needsLayout until the
		 * parent has been resized.
		 */
		public void loadData() {
			if(!layoutFinished)
			{
				needsLayout = true;
				return;
			}
			needsLayout = false;
			// FunctionGraph is reset here before being refilled from the current records.
			FunctionGraph.getInstance().reset();
			long max_cycles = 0l;
			long max_read_bus = 0l;
			long max_write_bus = 0l;

			long cycles_sum = 0l;
			long bus_read_sum = 0;
			long bus_write_sum = 0;
			ArrayList<Long> values = new ArrayList<Long>();
			int items = 0;
			System.out.println(parent.getClientArea());
			viewport.getUpdateManager().performUpdate();

			for(CallGraphData data:callGraphData)
			{
				// Only functions with non-zero self cycles count toward the maxima and averages;
				// for example, self cycles of 10, 0 and 30 give items 2, cycles_sum 40, an average
				// of 20.0 and a maximum of 30.
				if(data.getSelfCycles()!=0l) {
					
					cycles_sum += data.getSelfCycles();
					bus_write_sum += data.getBusWrites();
					bus_read_sum += data.getBusReads();
					max_cycles = data.getSelfCycles()>max_cycles?data.getSelfCycles():max_cycles;
					values.add(new Long(data.getSelfCycles()));
					max_read_bus = data.getBusReads()>max_read_bus?data.getBusReads():max_read_bus;
					max_write_bus = data.getBusWrites()>max_write_bus?data.getBusWrites():max_write_bus;
					items++;
				}

				/**
				 * After the above we know what the maximum values are in the data...
				 */

				if(data.isStartFunction())
				{
					// Start functions go into both the start list and the name map; other
					// functions enter the name map only if they ran.
					FunctionGraph.getInstance().getStartFunctions().add(data);
					FunctionGraph.getInstance().getFunctionMap().put(data.getName(), data);
				}
				else if(!data.isFunctionNotRun()){
					FunctionGraph.getInstance().getFunctionMap().put(data.getName(), data);
				}
			}
			Collections.sort(values);
			// Averages use float division of each sum by the number of counted functions.
			FunctionGraph.getInstance().setMaxAvgValues(max_cycles,max_read_bus,max_write_bus,(float)cycles_sum/items,(float)bus_read_sum/items,(float)bus_write_sum/items);

		}

		/**
		 * Adds a hidden-by-default marker showing a layout's view bounds to the debug layer, which
		 * is how the Showing menu action makes placement visible.
		 */
		private void createLayoutDebugBox(FunctionLayout fl)
		{
			IFigure f = new RoundedRectangle();
			StackLayout l = new StackLayout();
			f.setLayoutManager(l);
			f.setBackgroundColor(ColorConstants.lightGreen);
			layoutbounds.add(f,fl.getViewBounds());

		}

		/**
	     * Create the diagram
	     */
	    private FigureCanvas createDiagram(Composite parent)
	    {
	    	root = new ScalableFreeformLayeredPane();
	    	root.setFont(parent.getFont());

	        /**
	         * This is where all functions show layout (the boxes)
	         */
	    	layoutbounds = new FreeformLayer();
	    	layoutbounds.setLayoutManager(new FreeformLayout());
	        // Layers are added bottom first: debug boxes, then function figures, then connections
	        // on top.
	        root.add(layoutbounds, "Debug Layout Bounds"); //$NON-NLS-1$
	        layoutbounds.setVisible(false);

			primary = new FreeformLayer();
			primary.setLayoutManager(new FreeformLayout());
			root.add(primary, "Primary Layer"); //$NON-NLS-1$

			connectionLayer = new ConnectionLayer();
			// The router is given the primary layer so that connections are steered around the
			// function figures.
			connectionLayer.setConnectionRouter(new ShortestPathConnectionRouter(primary));
			root.add(connectionLayer, "Connections"); //$NON-NLS-1$

			viewport = new FreeformViewport();
			// Double buffering is requested for the canvas so redraws during drag and zoom are
			// painted off screen first.
			FigureCanvas canvas = new FigureCanvas(parent,SWT.DOUBLE_BUFFERED);
			canvas.setViewport(viewport);
			canvas.setBackground(ColorConstants.white);

			canvas.setContents(root);

	        return canvas;
	    }

	    private void createActions() {
	    	filterAction = new FilterViewAction();
	    	filterAction.setEnabled(false);

	    	zoomOutAction = new ZoomOutHorizAction(new Runnable(){ public void run(){
				// Steps down by 0.25 and stops at 0.25: from 0.5 the scale becomes 0.25, and at
				// 0.25 the action returns without change.
				if(currentChartScale <= .25) {
					return;
				}
				currentChartScale -= .25;
				root.setScale(currentChartScale);
			}});

	    	zoomInAction = new ZoomInHorizAction(new Runnable(){ public void run(){
				// Steps up by 0.25 while the scale is at most 5, so 5.0 becomes 5.25 and no
				// further step is taken from there.
				if(currentChartScale > 5f) {
					return;
				}
				currentChartScale += .25;
				root.setScale(currentChartScale);
			}});
	    	// Returns to scale 1 regardless of the current zoom.
	    	zoomOutFull = new ZoomOutFullAction(new Runnable(){ public void run(){
				currentChartScale = 1f;
				root.setScale(currentChartScale);
			}});
	    }
	    private ZoomOutFullAction zoomOutFull;


		/**
		 * Initialize the toolbar
		 */
	    private void initializeToolBar() {
    		// The filter action is placed on the toolbar but was disabled in createActions.
    		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
    		toolbarManager.add(filterAction);
    		toolbarManager.add(zoomOutFull);
    		toolbarManager.add(zoomInAction);
    		toolbarManager.add(zoomOutAction);
    	}
	    /**
	     * Initialize the menu
	     */
	    private void initializeMenu() {
	    	 IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
	    	 // Hides the debug layer of layout boxes.
	    	 IAction hideLayoutBoundsAction = new Action("Invisible",16){
	    		 @Override
	    		public void run() {
	    			layoutbounds.setVisible(false);
	    		}
	    	 };
	    	 IAction showLayoutBoundsAction = new Action("Showing",16){
	    		 @Override
	    		public void run() {
	    			layoutbounds.setVisible(true);
	    		}
	    	 };

	    	 // Scrolls the viewport so the selected figure is centered in the parent, using the
	    	 // same centering sum as changeToFunction; does nothing if no figure has been
	    	 // selected.
	    	 IAction findSelectedAction = new Action("Find Selected",16){
	    		 @Override
	    		public void run() {
	    			if(selectedFunctionFigure == null)
	    				return;
	    			Rectangle bounds = selectedFunctionFigure.getBounds();
	    			org.eclipse.swt.graphics.Rectangle pbounds= parent.getBounds();
	    			Point translatedCenter = new Point(bounds.x+bounds.width/2-pbounds.width/2,bounds.y+bounds.height/2-pbounds.height/2);
	    			viewport.setViewLocation(translatedCenter);
	    		}
	    	 };


	    	 // Clears the figures and redraws only the start functions, provided data is loaded
	    	 // and the parent has been sized.
	    	 IAction reset = new Action("Reset",IAction.AS_UNSPECIFIED){

				@Override
				public void run() {
					CallGraphDraw2d.this.reset();
					if(callGraphData != null && layoutFinished)
						addRootsToLayout();

				}};

	    	 menuManager.add(hideLayoutBoundsAction);
	    	 menuManager.add(showLayoutBoundsAction);
	    	 menuManager.add(findSelectedAction);
	    	 menuManager.add(reset);
	    }





	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	@Override
	public void setFocus() {
	}
	/**
	 * Picks a position for a new group next to the group that holds fig. The last group in
	 * layoutList whose view bounds contain fig's location decides; if none does, the result is
	 * null.
	 */
	private Point estimateLocation(FunctionLayout layout, FunctionFigure fig, boolean isCaller)
	{
		Point want = null;
		for(FunctionLayout item:layoutList)
		{
			// The figure's top-left location is what is tested against each group's bounds.
			Point tt = fig.getLocation();
			//is the figure within this layout box?
			if(item.getViewBounds().contains(tt))
			{
				Rectangle r = item.getViewBounds();
				boolean isTop = false;
				boolean isLeft = false;
				// Which corner fig is nearest sets the preferred side; the caller and callee tests
				// are mirrored, so callers and callees of the same figure tend to go to opposite
				// sides.
				if(isCaller)
				{
					if(r.getBottomLeft().getDistance(tt)>r.getTopLeft().getDistance(tt))
						isTop = true;
					if(r.getTopLeft().getDistance(tt) < r.getTopRight().getDistance(tt))
						isLeft = true;
				}
				else
				{
					if(r.getBottomLeft().getDistance(tt)<r.getTopLeft().getDistance(tt))
						isTop = true;
					if(r.getTopLeft().getDistance(tt)>r.getTopRight().getDistance(tt))
						isLeft = true;
				}

				Dimension needed = layout.getPreferredSize();

				// Candidate origins around group r; for r = (100,100,200,100) and a needed size of
				// 80 by 60 they are topLeft (120,40), leftAlign (20,100), topRight (200,40),
				// rightAlign (300,100), bottomLeft (120,200) and bottomRight (200,200).
				Point topLeft = new Point();
				Point topRight = new Point();
				Point bottomLeft = new Point();
				Point bottomRight = new Point();
				Point leftAlign = new Point();
				Point rightAlign = new Point();

				//schedule to place our layout here
				//    x x
				//  x     x
				//    x x
				topLeft.x = (r.getTopLeft().x+r.width/2)-needed.width;
				topLeft.y = r.getTopLeft().y-needed.height;
				leftAlign.x = r.getTopLeft().x-needed.width;
				leftAlign.y = r.getTopLeft().y;
				topRight.x = r.getTopRight().x-r.width/2;
				topRight.y = r.getTopLeft().y-needed.height;
				rightAlign.x = r.getTopRight().x;
				rightAlign.y = r.getTopRight().y;
				bottomLeft.x = r.getBottomLeft().x+r.width/2-needed.width;
				bottomLeft.y = r.getBottomLeft().y;
				bottomRight.x = r.getBottomRight().x-r.width/2;
				bottomRight.y = r.getBottomLeft().y;

				// The nearest corner's candidate is tried first, then the others, and the fallback
				// search steps diagonally outward from that same corner.
				if(isTop&&isLeft)  {
					want = findSpace(new Point[]{topLeft,leftAlign,bottomLeft,bottomRight,rightAlign,topRight},needed.width,needed.height,new Point(-10,-10));
				}
				else if(isTop&&!isLeft) {
					want = findSpace(new Point[]{topRight,rightAlign,bottomRight,bottomLeft,leftAlign,topLeft},needed.width,needed.height, new Point(10, -10));
				}
				else if(!isTop&&isLeft) {
					want = findSpace(new Point[]{bottomLeft,leftAlign,bottomRight,rightAlign,topLeft,topRight},needed.width,needed.height, new Point(-10, 10));
				}

				else {
					want = findSpace(new Point[]{bottomRight,rightAlign,topRight,topLeft,leftAlign,bottomLeft},needed.width,needed.height,new Point(10,10));
				}

			}
		}
		return want;
	}
	/**
	 * Draws fig's callers that are not yet drawn as a new group beside fig, connects every drawn
	 * caller to fig and marks fig expanded; returns if fig or its caller list is null.
	 */
	public void expandCallers(FunctionFigure fig, boolean userInitiated)
	{
		if(fig == null)
			return;
		ArrayList<CallModel> callers = fig.getModel().getCallers();
		if(callers == null)
			return;
		//layoutbounds is a Layer().
		//This may be a problem that I have to revisit the logic for
		FunctionLayout layout = new FunctionLayout();

		for(CallModel caller:callers)
		{
			// Callers already drawn elsewhere get no new figure but still receive an edge from
			// drawConnectionsToFigure.
			if(!functionMap.containsKey(caller.getFunction().getName()))
			{
				FunctionFigure figure = new FunctionFigure(caller.getFunction(),parent.getShell(),this);
				functionMap.put(caller.getFunction().getName(),figure);
				layout.add(figure);
			}
		}

		//now that the layout has been established, market out the real figures
		layout.findLayouts();
		ArrayList<IFigure> list = layout.getItems();
		for(IFigure f: list)
		{
			if(f instanceof FunctionFigure)
			{
				FunctionFigure ff = (FunctionFigure)f;
				primary.add(f,ff.getLayoutBounds());
			}
		}
		// The new group is moved next to fig's group only after findLayouts, because its preferred
		// size decides where it fits.
		layout.rebase(estimateLocation(layout, fig, true));

		createLayoutDebugBox(layout);
		// Added to layoutList after placement, so the collision search never tests the new group
		// against itself.
		layoutList.add(layout);
		//As of yet we haven't drawn the connections at all
		drawConnectionsToFigure(fig,userInitiated);
		fig.setExpanded(true);

	}
	public void expandCallees(FunctionFigure fig) {
		expandCallees(fig, false);
	}
	/**
	 * Callee counterpart of expandCallers; when user initiated, it also selects fig and scrolls to
	 * the first callee.
	 */
	public void expandCallees(FunctionFigure fig,boolean userInitiated) {
		if(fig == null)
			return;
		FunctionLayout layout = new FunctionLayout();
		ArrayList<CallModel> drawList = fig.getModel().getCallees();
		if(drawList==null)
			return;
		for(CallModel m : drawList)
		{
			if(!functionMap.containsKey(m.getFunction().getName()))
			{
				IFigure figure = new FunctionFigure(m.getFunction(),parent.getShell(),this);
				functionMap.put(m.getFunction().getName(),(FunctionFigure)figure);
				layout.add(figure);
			}
		}
		layout.findLayouts();
		ArrayList<IFigure> list = layout.getItems();
		for(IFigure f: list)
		{
			if(f instanceof FunctionFigure)
			{
				FunctionFigure ff = (FunctionFigure)f;
				primary.add(f,ff.getLayoutBounds());
			}
		}
		layout.rebase(estimateLocation(layout, fig,false));
		createLayoutDebugBox(layout);
		layoutList.add(layout);
		//As of yet we haven't drawn the connections at all
		drawConnectionsFromFigure(fig,userInitiated,false);
		// On a user expand the view is centered on the first callee in the model's list, which is
		// in functionMap because it was either drawn before or drawn just now.
		if(userInitiated)
		{
			fig.updateSelection(true);
			viewport.getUpdateManager().performUpdate();
			Rectangle bounds = functionMap.get(drawList.get(0).getFunction().getName()).getBounds();
			org.eclipse.swt.graphics.Rectangle pbounds= parent.getBounds();
			Point translatedCenter = new Point(bounds.x+bounds.width/2-pbounds.width/2,bounds.y+bounds.height/2-pbounds.height/2);
			viewport.setViewLocation(translatedCenter);
		}

		fig.setExpanded(true);
	}

	/**
	 * Collapse the connections of a figure, removing the figures that are no longer connected.
	 * @param fig
	 */
	public void collapseConnections( FunctionFigure fig, boolean userInitiated) {
		//can produce one or more empty layouts if the entire grouping is being removed - remove layout when done
		if(fig == null || functionMap.get(fig.getModel().getName()) == null) {
			return;
		}
		// Removes fig's edges to drawn callees and from drawn callers; any neighbour left with no
		// edges is removed from its layouts, the figure layer and functionMap, and is then
		// collapsed the same way recursively.
		ArrayList<CallModel> callees = fig.getModel().getCallees();
		ArrayList<CallModel> callers = fig.getModel().getCallers();
		if(callees == null)
			callees = new ArrayList<CallModel>();

		//find the callees that are drawn, remove the connections and collapse those layouts
		//((they shouldn't be expanded))...
		ArrayList<FunctionLayout>  emptyLayouts = new ArrayList<FunctionLayout>();;

		for(CallModel m : callees){
			String calleeName = m.getFunction().getName();
			FunctionFigure calleeFigure = functionMap.get(calleeName);
			//sanity check
			if(calleeFigure != null && calleeFigure != fig) {
				// removeConnection returns false when the callee no longer takes part in any edge,
				// which is the signal to remove it.
				if( ! removeConnection(fig, calleeFigure, userInitiated, false)) {
					//recurse on collapseConnections will remove the figure and any
					//connections by definition
					for(FunctionLayout item:layoutList)
					{
						if(item.remove(calleeFigure)) {
							if(item.isEmpty()){
								emptyLayouts.add(item);
							}
						};
					}
					// The figure is removed from functionMap before the recursive call, so later
					// lookups of that name treat it as no longer drawn.
					primary.remove(calleeFigure);
					functionMap.remove(calleeName);
					collapseConnections( calleeFigure, userInitiated);
				}
			}
		}
		//do the same for callers
		if(callers != null) {
			for(CallModel m : callers){
				String callerName = m.getFunction().getName();
				FunctionFigure callerFigure = functionMap.get(callerName);
				if(callerFigure != null && callerFigure != fig) {
					// Arguments are in caller-to-callee order, and the caller flag makes
					// removeConnection report on the caller's remaining edges.
					if( ! removeConnection(callerFigure, fig, userInitiated, true)) {
						//recurse on collapseConnections will remove the figure and any
						//connections by definition
						for(FunctionLayout item:layoutList)
						{
							if(item.remove(callerFigure)) {
								if(item.isEmpty()){
									emptyLayouts.add(item);
								}
							}
						}
						primary.remove(callerFigure);
						functionMap.remove(callerName);
						collapseConnections(callerFigure, userInitiated);
					}
				}
			}
		}

		//remove any empty layouts
		layoutList.removeAll(emptyLayouts);

		// The recursion can remove fig itself when it is reached again through a cycle; then there
		// is nothing left to select or mark.
		if ( functionMap.get(fig.getModel().getName()) == null) {
			return;
		}

		if(userInitiated)
		{
			fig.updateSelection(true);
			viewport.getUpdateManager().performUpdate();
			Rectangle bounds = functionMap.get(fig.getModel().getName()).getBounds();
			org.eclipse.swt.graphics.Rectangle pbounds= parent.getBounds();
			Point translatedCenter = new Point(bounds.x+bounds.width/2-pbounds.width/2,bounds.y+bounds.height/2-pbounds.height/2);
			viewport.setViewLocation(translatedCenter);
		}

		// fig is marked collapsed even when a kept user-created edge leaves some neighbours drawn.
		fig.setExpanded(false);
	}

	/**
	 * Returns the first candidate whose width by height rectangle hits no existing group; if all
	 * collide, it moves the first candidate by searchPattern, for example (10,-10), step after
	 * step until a free spot is found, changing that point in place.
	 */
	private Point findSpace(Point[] tryList, int width,int height,Point searchPattern) {
		for(int i = 0; i < tryList.length;i++)
		{
			if(!checkForCollision(new Rectangle(tryList[i].x, tryList[i].y, width, height))) {
				return tryList[i];
			}
		}
		Point want = tryList[0];
		do {
			want.x += searchPattern.x;
			want.y += searchPattern.y;
		}
		while(checkForCollision(new Rectangle(want.x, want.y, width, height)))
			;
		return want;
	}

	/**
	 * Tests a rectangle against the view bounds of every group in layoutList; function figures are
	 * not tested one by one.
	 */
	private boolean checkForCollision(Rectangle want)
	{
		for(FunctionLayout item:layoutList)
		{
			Rectangle taken = item.getViewBounds();
			if(taken.intersects(want))
				return true;
		}
		return false;
	}
	/**
	 * @param f
	 */
	public void changeSelection(FunctionFigure f) {
		// Makes f the only selected figure, dims everything, broadcasts its name, then colours
		// incoming edges blue up the chain of callers and outgoing edges red; a deselected f
		// instead brings every figure and edge back to normal.
		selectedFunction = f.getModel().getName();
		Collection<FunctionFigure> drawnFigures = functionMap.values();
		Iterator<FunctionFigure> i = drawnFigures.iterator();
		while(i.hasNext())
		{
			FunctionFigure fig = i.next();
			if(fig.isSelected() && fig != f)
				fig.setSelected(false);
		}
		// isSelected is read here after the caller has already changed the state, so false means
		// the click turned selection off.
		if(f.isSelected() == false)
		{
			i = drawnFigures.iterator();
			while(i.hasNext())
			{
				i.next().setInBackground(false);
			}
			for(ConnectionMap connection:connectionMap)
			{
				connection.connection.setForegroundColor(ColorConstants.black);
			}
			return;
		}
		else
		{
			i = drawnFigures.iterator();
			while(i.hasNext())
			{
				i.next().setInBackground(true);
			}
			for(ConnectionMap source:connectionMap)
			{
				source.connection.setForegroundColor(superLightGray);
			}
		}

		// Sent on the view's own topic, which the event handler skips, so other views follow while
		// this graph stays as it is.
		Broadcast.getInstance().broadcastFunctionName("event/functionname/graph", f.getModel().getName());

		ArrayList<String> cycle = new ArrayList<String>();

		// Walks incoming edges before f's own colours are set, so f's colours are not changed by
		// the walk.
		setSourceRecursive(f,cycle);

		f.setForegroundColor(ColorConstants.black);
		f.setBackgroundColor(ColorConstants.yellow);
		this.selectedFunctionFigure = f;
		if(f.getModel().getCallees()==null)
			return;

		// Outgoing edges are red and their callees come to the foreground, but unlike callers this
		// goes only one level deep.
		ArrayList<ConnectionMap> sources = findSources(f);
		for(ConnectionMap source:sources)
		{
			functionMap.get(source.dest).setInBackground(false);
			source.connection.setForegroundColor(ColorConstants.red);
		}

	}
	public void setSourceRecursive(FunctionFigure f,ArrayList<String> cycle)
	{
		//First time we must start with the origin to avoid self loops
		cycle.add(f.getModel().getName());

		// Every edge into f turns blue and each new caller is brought forward and followed; cycle
		// holds the names already visited, so loops in the call graph end.
		Color c = ColorConstants.blue;
		ArrayList<ConnectionMap> sources = findDestination(f);
		for(ConnectionMap source:sources)
		{
			source.connection.setForegroundColor(c);
			// The name check means a caller reached twice still gets its edge coloured, but its
			// own callers are walked only once.
			if(!cycle.contains(source.source)) {
				//bring the calling figure to the foreground and follow its callers
				functionMap.get(source.source).setInBackground(false);
				this.setSourceRecursive(functionMap.get(source.source), cycle);
			}
		}
	}
	/**
	 * draw a connection from f1 corresponding to call caller to f2
	 * @param f1
	 * @param f2
	 * @param m
	 */
	private void drawConnection(FunctionFigure f1, FunctionFigure f2,CallModel m,ArrayList<CallModel> callList,boolean userCreated) {
		if(f1.getModel().getName().equals(f2.getModel().getName()))
			return;
		//don't draw two connections from one source to the same destination
		if(findConnection(f1,f2)!=null)
			return;

		// Edges start light gray with a triangle tip at the callee end, anchored to the box
		// outlines of both figures.
		PolylineConnection connection = new PolylineConnection();
		PolylineDecoration dec = new PolylineDecoration();
		dec.setTemplate(PolylineDecoration.TRIANGLE_TIP);
		connection.setForegroundColor(ColorConstants.lightGray);
		connection.setSourceAnchor(new ChopboxAnchor(f1));
		connection.setTargetAnchor(new ChopboxAnchor(f2));
		connection.setTargetDecoration(dec);
		connectionLayer.add(connection);

		ConnectionMap map = new ConnectionMap();
		map.userCreated  = userCreated;
		map.source = f1.getModel().getName();
		map.dest = f2.getModel().getName();
		map.models = new ArrayList<CallModel>();
		// Only the call entries aimed at f2 are kept; passing the caller's callee list gives the
		// calls from f1 to f2.
		if(callList!=null)
		{
			for(CallModel m2:callList)
			{
				if(m2.getFunction().getName().equals(f2.getModel().getName()))
					map.models.add(m2);
			}
		}
		map.connection = connection;
		connectionMap.add(map);
	}
	/**
	 * Find the connection
	 * @param f1
	 * @param f2
	 * @return the connection from f1 to f2, or null if there is none
	 */
	private ConnectionMap findConnection(FunctionFigure f1, FunctionFigure f2) {
		// Edges are matched by function names in the given direction, so a reverse edge from f2 to
		// f1 is a different entry.
		if(f1 == null || f2 == null)
			return null;
		Iterator<ConnectionMap> i = this.connectionMap.iterator();
		while(i.hasNext())
		{
			ConnectionMap item = i.next();
			if(item.source.equals(f1.getModel().getName()) && item.dest.equals(f2.getModel().getName()))
			{
				return item;
			}
		}
		return null;
	}
	//is this figure connected to anything else?
	private boolean hasConnections(FunctionFigure fig)
	{
		if(fig == null)
			return false;
		// True if the figure's name is either end of any drawn edge.
		String figName = fig.getModel().getName();
		Iterator<ConnectionMap> i = this.connectionMap.iterator();
		while(i.hasNext())
		{
			ConnectionMap item = i.next();
			if(item.dest.equals(figName)||item.source.equals(figName))
			{
				return true;
			}
		}
		return false;
	}
	private boolean removeConnection(FunctionFigure f1, FunctionFigure f2, boolean userInitiated, boolean caller) {
		// Removes the edge from f1 to f2 and reports whether the far end (f1 when caller is true,
		// otherwise f2) still takes part in any edge.
		ConnectionMap connection = findConnection(f1, f2);
		// With no connection between the two nothing is removed, and the answer is still whether
		// the far end has any connection.
		if(connection == null)
			return this.hasConnections(caller ? f1 : f2);

		// During a user collapse, an edge not created by the user is kept; automatic collapses
		// remove either kind.
		if(userInitiated && userInitiated != connection.userCreated)
			;
		else
		{
			connectionMap.remove(connection);
			connectionLayer.remove(connection.connection);
			f1.setExpanded(false);
			f2.setExpanded(false);
		}

		// The answer is computed after removal, so an end whose only edge was just removed reports
		// false.
		if(caller)
			return this.hasConnections(f1);

		return this.hasConnections(f2);

	}

	/**
	 * Edges leaving f1, meaning calls made by f1.
	 */
	private ArrayList<ConnectionMap> findSources(FunctionFigure f1){
		ArrayList<ConnectionMap> results = new ArrayList<ConnectionMap>();
		for(ConnectionMap item:connectionMap)
		{
			if(item.source.equals(f1.getModel().getName()))
				results.add(item);
		}
		return results;
	}


	/**
	 * Edges entering f1, meaning calls into f1.
	 */
	private ArrayList<ConnectionMap> findDestination(FunctionFigure f1){
		ArrayList<ConnectionMap> results = new ArrayList<ConnectionMap>();
		for(ConnectionMap item:connectionMap)
		{
			if(item.dest.equals(f1.getModel().getName()))
				results.add(item);
		}
		return results;
	}
	/**
	 * @param fig
	 */
	public void drawConnectionsToFigure(FunctionFigure fig, boolean userCreated) {
		// Connects each already drawn caller to fig; callers that are not drawn are skipped, not
		// created.
		ArrayList<CallModel> drawList = fig.getModel().getCallers();
		if(drawList==null)
			return;
		for(CallModel m : drawList)
		{
			if(functionMap.containsKey(m.getFunction().getName()))
			{
				FunctionFigure toFig = functionMap.get(m.getFunction().getName());
				// The caller's callee list is passed so that the edge records the caller's call
				// entries toward fig.
				drawConnection(toFig,fig,m,toFig.getModel().getCallees(),userCreated);
			}
		}
	}
	/**
	 * @param fig
	 */
	public void drawConnectionsFromFigure(FunctionFigure fig, boolean userCreated, boolean updateExpandState) {
		// Connects fig to each already drawn callee and, when updateExpandState is set, marks fig
		// expanded only if every callee and every caller is drawn.
		ArrayList<CallModel> drawList = fig.getModel().getCallees();
		if(drawList==null)
			return;

		boolean foundall = true;
		for(CallModel m : drawList)
		{
			if(functionMap.containsKey(m.getFunction().getName()))
			{
				drawConnection(fig,functionMap.get(m.getFunction().getName()),m,drawList,userCreated);
			}
			else{
				foundall = false;
			}
		}
		// foundall stays true only if no callee was missing, and the caller check below can still
		// clear it.
		if(foundall&&updateExpandState)
		{
			//check for a caller that is not drawn
			ArrayList<CallModel> callers = fig.getModel().getCallers();
			if(callers!=null)
			for(CallModel m:callers)
			{
				if(!functionMap.containsKey(m.getFunction().getName()))
				{
					foundall = false;
					break;
				}
			}
			//only mark as expanded when all callees and callers are drawn
			if(foundall)
				fig.setExpanded(true);
		}
	}

	public String getLookValue() {
		return lookValue;
	}

	public void setLookValue(String lookValue) {
		this.lookValue = lookValue;
	}

	public void controlMoved(ControlEvent e) {
	}

	/**
	 * The first resize means parent bounds are known; any load deferred by loadData is run now,
	 * and the start functions are drawn.
	 */
	public void controlResized(ControlEvent e) {
		layoutFinished = true;
		if(needsLayout) {
			this.loadData();
			addRootsToLayout();
		}
	}
	/**
	 * Each wheel event changes the scale by 0.01 times e.count; for example, a count of 3 adds
	 * 0.03. At the bounds the value is clamped and the method returns before setScale, so the pane
	 * keeps its previous scale for that event.
	 */
	public void mouseScrolled(MouseEvent e) {
		currentChartScale += (.01*e.count);
		if(currentChartScale <= 0.1f) {
			currentChartScale = 0.1f;
			return;
		}
		if(currentChartScale > 5f) {
			currentChartScale = 5f;
			return;
		}
		root.setScale(currentChartScale);
	}

	/**
	 * Resets zoom to 1 and forces a layout update before reading the figure's bounds, so the
	 * centering sum uses unscaled coordinates.
	 */
	public void doDoubleClick(FunctionFigure functionFigure) {
		currentChartScale = 1f;
		root.setScale(currentChartScale);
		viewport.getUpdateManager().performUpdate();
		Rectangle bounds = functionFigure.getBounds();
		org.eclipse.swt.graphics.Rectangle pbounds= parent.getBounds();
		Point translatedCenter = new Point(bounds.x+bounds.width/2-pbounds.width/2,bounds.y+bounds.height/2-pbounds.height/2);
		viewport.setViewLocation(translatedCenter);
	}
	public void mouseDoubleClick(MouseEvent e) {
	}
	/**
	 * Starts a drag: the press position is stored for mouseMove to measure against.
	 */
	public void mouseDown(MouseEvent e) {
		mouseDown = true;
		mX = e.x;
		mY = e.y;
	}
	private boolean mouseDown = false;
	private int mX = 0;
	private int mY = 0;;

	public void mouseUp(MouseEvent e) {
		mouseDown = false;
	}
	/**
	 * Scrolls by the movement since the last event, in the opposite direction: dragging 10 pixels
	 * right moves the view location 10 left, so the content follows the cursor.
	 */
	public void mouseMove(MouseEvent e) {
		if(!mouseDown)
			return;
		int diffX = mX - e.x;
		int diffY = mY - e.y;

		Point p = viewport.getViewLocation();
		viewport.setViewLocation(p.x+diffX, p.y+diffY);

		mX = e.x;
		mY = e.y;
	}
	/**
	 * The icon for expand
	 */
	public static Image EXPAND;
	/**
	 * Collapse icon, loaded together with EXPAND in the constructor.
	 */
	public static Image COLLAPSE;
}

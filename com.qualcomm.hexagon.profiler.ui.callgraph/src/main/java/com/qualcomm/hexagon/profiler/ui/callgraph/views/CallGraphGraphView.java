/*
 * Shows profiler call-graph data as a zoomable Zest graph inside an Eclipse view. On creation the
 * view registers an OSGi event handler for the "model/ready/callgraph" topic, builds the graph
 * viewer and the toolbar and menu zoom controls, then asks the profiler data factory for the
 * call-graph model. When an event arrives, its "DATA" list is stored and loaded into the shared
 * FunctionGraph singleton, which is reset, refilled and set as the viewer input before the layout
 * is reapplied. The event registration is held until dispose, which unregisters it.
 */
package com.qualcomm.hexagon.profiler.ui.callgraph.views;

import com.qualcomm.hexagon.profiler.core.dialog.FilterViewAction;
import com.qualcomm.hexagon.profiler.core.model.CallGraphData;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.ui.callgraph.FunctionGraph;
import com.qualcomm.hexagon.profiler.ui.callgraph.FunctionItemSelected;
import com.qualcomm.hexagon.profiler.ui.callgraph.ZestFunctionContentProvider;
import com.qualcomm.hexagon.profiler.ui.callgraph.ZestPresentation;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.zest.core.viewers.AbstractZoomableViewer;
import org.eclipse.zest.core.viewers.GraphViewer;
import org.eclipse.zest.core.viewers.IZoomableWorkbenchPart;
import org.eclipse.zest.core.viewers.ZoomContributionViewItem;
import org.eclipse.zest.core.viewers.internal.ZoomManager;
import org.eclipse.zest.layouts.LayoutAlgorithm;
import org.eclipse.zest.layouts.algorithms.CompositeLayoutAlgorithm;
import org.eclipse.zest.layouts.algorithms.HorizontalShift;
import org.eclipse.zest.layouts.algorithms.RadialLayoutAlgorithm;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * Workbench view that shows the call graph as a zoomable Zest graph. The graph
 * is rebuilt whenever a "model/ready/callgraph" event delivers new data.
 */
public class CallGraphGraphView extends ViewPart implements IZoomableWorkbenchPart{

	/**
	 * The ID of the view as specified by the extension.
	 */
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.callgraph.views.CallGraphGraphView";
	
	/**
	 * Registration of the event handler, kept so dispose can unregister it.
	 */
	private ServiceRegistration<EventHandler> service;
	/**
	 * Most recent list received with a model event; loadData walks it.
	 */
	private ArrayList<CallGraphData> callGraphData;
	private GraphViewer viewer;
	private Action filterAction;
	
	/**
	 * Supplies the viewer to the zoom menu item created in initializeMenu.
	 */
	@Override
	public AbstractZoomableViewer getZoomableViewer() {
		return viewer;
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		
		// The handler is registered before the model is requested on the last line, so an event
		// published in response to that request finds this view listening.
		registerOSGiEvents(parent);
		
		Control control = createDiagram(container);
		control.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		createActions();

		initializeToolBar();

		initializeMenu();
		
		ProfilerDataFactory.getInstance().getCallGraphModel();
	}

	private Control createDiagram(Composite parent) {
		viewer = new GraphViewer(parent, SWT.NONE);		
		viewer.setContentProvider(new ZestFunctionContentProvider());
		viewer.setLabelProvider(new ZestPresentation(viewer));
		int style = 65808;
		// Radial placement runs first and the horizontal shift then runs on its result; both
		// layouts share the same style flags.
		viewer.setLayoutAlgorithm(new CompositeLayoutAlgorithm(style, new LayoutAlgorithm[]{new RadialLayoutAlgorithm(style), new HorizontalShift(style)}));
		// The instance is not stored; only the viewer is handed to it.
		new FunctionItemSelected(viewer);
		return viewer.getControl();
	}

	@Override
	public void dispose() {
		// Unregisters the handler so no further events reach a disposed view.
		service.unregister();
		super.dispose();
	}
	private void registerOSGiEvents(Composite parent) {
		BundleContext ctx= FrameworkUtil.getBundle(CallGraphChartTableView.class).getBundleContext();
		EventHandler handler = new EventHandler() {
	        public void handleEvent(final Event event) {
	        	// Events may arrive on a non-UI thread; syncExec runs the model update and viewer
	        	// refresh on the display thread and blocks the caller until they finish.
	        	parent.getDisplay().syncExec(new Runnable() {
					
					public void run() {
			        	// The "DATA" property is cast unchecked to a list of CallGraphData;
			        	// setModel must run before loadData so loading sees the new list.
			        	setModel((ArrayList<CallGraphData>) event.getProperty("DATA"));
			        	loadData();
					}
				});
	        }

	    };
		Dictionary<String, String> properties = new Hashtable<String, String>();
        properties.put(EventConstants.EVENT_TOPIC, "model/ready/callgraph");
        
        service = ctx.registerService(EventHandler.class, handler, properties);
	}
	private synchronized void setModel(ArrayList<CallGraphData> list) {
		this.callGraphData = list;
	}
	
	private void loadData() {
		// The graph is a shared singleton, so it is cleared first; otherwise functions from an
		// earlier load would remain beside the new ones.
		FunctionGraph.getInstance().reset();
		for(CallGraphData cData : callGraphData){
			// Functions with neither callers nor callees are left out entirely. Example: a
			// function with callees but no callers goes into both the start list and the map, one
			// with callers only goes into the map, and an isolated one into neither.
			if(cData.getCallers() == null && cData.getCallees() == null)
				;
			else if(cData.getCallees() != null && cData.getCallers() == null) {
				FunctionGraph.getInstance().getStartFunctions().add(cData);
				FunctionGraph.getInstance().getFunctionMap().put(cData.getName(), cData);
			} else {
				FunctionGraph.getInstance().getFunctionMap().put(cData.getName(), cData);				
			}
			
		}
		viewer.setInput(FunctionGraph.getInstance());
		// Reapplying the layout after new input positions the rebuilt nodes.
		viewer.applyLayout();
	}

	private void createActions() {
		filterAction = new FilterViewAction();
		// The filter action starts disabled.
		filterAction.setEnabled(false);
	}
	private void initializeToolBar() {
		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
		toolbarManager.add(filterAction);
		Action zoomAction = new Action("Zoom") {
			
			@Override
			public void run() {
				// Each click builds a new zoom manager over the graph's root layer and viewport
				// and sets a fixed 500% zoom.
				ZoomManager zm = new ZoomManager(viewer.getGraphControl().getRootLayer(), viewer.getGraphControl().getViewport());
				zm.setZoomAsText("500%");
			}
		};
			
		toolbarManager.add(zoomAction);
	
		
	}

	private void initializeMenu() {
		// The menu item zooms through getZoomableViewer, which returns this view's graph viewer.
		ZoomContributionViewItem zoomContributionViewItem = new ZoomContributionViewItem(this);
		IActionBars bars = this.getViewSite().getActionBars();
		bars.getMenuManager().add(zoomContributionViewItem);
	
	}

	public void setFocus() {
		
	}
}

/*
 * An Eclipse view part that places a ThreadChartSwThreadView over its whole area and fills the
 * toolbar with a Debug button and three zoom buttons. createPartControl builds the container, then
 * the chart, then the actions, then the toolbar. The zoom actions each wrap a Runnable that calls
 * one zoom method of the chart. The Debug action is built inside initializeToolBar with an icon
 * from another plug-in. dispose frees the chart before the part.
 */
package com.qualcomm.hexagon.profiler.ui.swthreadchart.views;

import com.qualcomm.hexagon.profiler.ui.swthreadchart.ThreadChartSwThreadView;
import com.qualcomm.hexagon.profiler.xycharting.ZoomInHorizAction;
import com.qualcomm.hexagon.profiler.xycharting.ZoomOutFullAction;
import com.qualcomm.hexagon.profiler.xycharting.ZoomOutHorizAction;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.wb.swt.ResourceManager;

public class SWThreadChartView extends ViewPart {
	/**
	 * Matches this class's fully qualified name.
	 */
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.swthreadchart.views.SWThreadChartView"; //$NON-NLS-1$
	private ThreadChartSwThreadView view;
	private Composite container;

	/**
	 * @wbp.parser.constructor
	 */
	public SWThreadChartView() {
	}

	/**
	 * Create contents of the view part.
	 * 
	 * @param parent
	 */
	@Override
	public void createPartControl(Composite parent) {
		container = new Composite(parent, SWT.NONE);
		// A horizontal FillLayout gives the single chart child the container's full size.
		FillLayout fillLayout = new FillLayout(SWT.HORIZONTAL);
		container.setLayout(fillLayout);
		view = new ThreadChartSwThreadView(container);
		// Ordered before initializeToolBar because the toolbar adds the zoom action fields set
		// here.
		createActions();
		initializeToolBar();
		initializeMenu();
	}

	@Override
	public void dispose() {
		// Needs view from createPartControl. The chart is freed ahead of the ViewPart cleanup.
		view.dispose();
		super.dispose();
	}
	/**
	 * Create the actions.
	 */
	private void createActions() {
		// Create the actions
		zoomInHorizAction = new ZoomInHorizAction(new Runnable() {
			@Override
			public void run() {
				// view is read at run time, so this reaches the chart built in createPartControl.
				view.zoomInX();
			}
		});
		zoomOutHorizAction = new ZoomOutHorizAction(new Runnable() {
			@Override
			public void run() {
				view.zoomOutX();
			}
		});
		zoomOutFull = new ZoomOutFullAction(new Runnable() {
			@Override
			public void run() {
				view.zoomOutFull();
			}
		});
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
		// The icon is looked up by plug-in id and path through ResourceManager.
		Action debugAction = new Action("Debug",ResourceManager.getPluginImageDescriptor("com.qualcomm.hexagon.profiler.core", "icons/look.gif")) {
			public void run() {
				// Pressing Debug only writes this line to standard output; it does not touch the
				// chart.
				System.out.println("Run button");
			}
		};
		// Added first, so Debug sits left of the zoom buttons, which follow in the order full
		// zoom-out, zoom in, zoom out.
		toolbarManager.add(debugAction);
		toolbarManager.add(zoomOutFull);
		toolbarManager.add(zoomInHorizAction);
		toolbarManager.add(zoomOutHorizAction);
	}

	/**
	 * Initialize the menu.
	 */
	private void initializeMenu() {
		IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
	}

	@Override
	public void setFocus() {
	}
	/**
	 * Set in createActions and then added to the toolbar.
	 */
	private ZoomInHorizAction zoomInHorizAction;
	private ZoomOutHorizAction zoomOutHorizAction;
	private ZoomOutFullAction zoomOutFull;
}

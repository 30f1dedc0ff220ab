/*
 * Shows a bus-access time chart inside an Eclipse view and puts filter and zoom buttons on the
 * view's toolbar. createPartControl builds the chart first, then the actions, then the toolbar.
 * The zoom actions call the chart's zoom methods through the shared view field, and dispose
 * releases the chart before the part itself.
 */
package com.qualcomm.hexagon.profiler.ui.buschart.views;

import com.qualcomm.hexagon.profiler.core.dialog.FilterViewAction;
import com.qualcomm.hexagon.profiler.ui.buschart.BusAccessChartTimeView;
import com.qualcomm.hexagon.profiler.xycharting.ZoomInHorizAction;
import com.qualcomm.hexagon.profiler.xycharting.ZoomOutFullAction;
import com.qualcomm.hexagon.profiler.xycharting.ZoomOutHorizAction;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class BusAccessView extends ViewPart {
	
	public static final String	ID	= "com.qualcomm.hexagon.profiler.ui.buschart.views.BusAccessView";
	private BusAccessChartTimeView	view;

	
	protected ZoomOutFullAction			zoomOutFull;
	protected ZoomOutHorizAction		zoomOutHorizAction;
	protected ZoomInHorizAction			zoomInHorizAction;
	
	private FilterViewAction filterAction;
	/**
	 * The constructor.
	 */
	public BusAccessView() { }

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		Composite container=new Composite(parent, SWT.NONE);
		// A horizontal FillLayout makes the single chart child fill the whole container.
		FillLayout layout=new FillLayout(SWT.HORIZONTAL);		
		container.setLayout(layout);
		view = new BusAccessChartTimeView(container);
		// Must run before initializeToolBar, which adds these action fields to the toolbar.
		createActions();
		initializeToolBar();
		initializeMenu();
	}

	
	public void dispose() {
		view.dispose();
		super.dispose();
	}
	
	
	
	public void setFocus() {}

	private void createActions() {
		// Each zoom action wraps a Runnable that reads the view field when the action fires, so
		// the chart must already be created by then.
		zoomInHorizAction = new ZoomInHorizAction(new Runnable() {
			public void run() {
				view.zoomInX();
			}
		});
		zoomOutHorizAction = new ZoomOutHorizAction(new Runnable() {
			public void run() {
				view.zoomOutX();
			}
		});
		
		zoomOutFull = new ZoomOutFullAction(new Runnable() {
			public void run() {
				view.zoomOutFull();
			}
		});
		
		filterAction=new FilterViewAction();
		
		filterAction.setEnabled(true);		
	}	
	
	private void initializeToolBar() {
		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
		// Toolbar order follows the add order: filter, full zoom-out, zoom in, zoom out.
		toolbarManager.add(filterAction);
		toolbarManager.add(zoomOutFull);
		toolbarManager.add(zoomInHorizAction);
		toolbarManager.add(zoomOutHorizAction);
		
	}

	private void initializeMenu() {
		getViewSite().getActionBars().getMenuManager();
	}
}

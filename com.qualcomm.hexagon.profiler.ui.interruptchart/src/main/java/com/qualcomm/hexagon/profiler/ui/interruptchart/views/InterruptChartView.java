/*
 * Shows an interrupt chart summary inside an Eclipse view and adds toolbar actions for filtering
 * and horizontal zoom. createPartControl builds the chart first, then the actions, then the
 * toolbar. The zoom actions call into the chart only when clicked. dispose releases the chart
 * before the view part itself.
 */
package com.qualcomm.hexagon.profiler.ui.interruptchart.views;

import com.qualcomm.hexagon.profiler.core.dialog.FilterViewAction;
import com.qualcomm.hexagon.profiler.ui.interruptchart.InterruptChartSummaryView;
import com.qualcomm.hexagon.profiler.xycharting.ZoomInHorizAction;
import com.qualcomm.hexagon.profiler.xycharting.ZoomOutFullAction;
import com.qualcomm.hexagon.profiler.xycharting.ZoomOutHorizAction;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class InterruptChartView extends ViewPart {
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.interruptchart.views.InterruptChartView";

	private InterruptChartSummaryView view;
	private ZoomOutFullAction zoomOutFull;
	private ZoomOutHorizAction zoomOutHorizAction;
	private ZoomInHorizAction zoomInHorizAction;
	private FilterViewAction filterAction;

	@Override
	public void createPartControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		// FillLayout stretches the single chart child over the whole view area.
		container.setLayout(new FillLayout(SWT.HORIZONTAL));
		view = new InterruptChartSummaryView(container);

		// Actions must exist before initializeToolBar adds them.
		createActions();
		initializeToolBar();
		initializeMenu();
	}

	@Override
	public void dispose() {
		// Relies on createPartControl having already set view.
		view.dispose();
		super.dispose();
	}

	@Override
	public void setFocus() {
	}

	private void createActions() {
		// Each Runnable reads the view field when the action fires, not when it is built.
		zoomInHorizAction = new ZoomInHorizAction(new Runnable() {
			@Override
			public void run() {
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
		filterAction = new FilterViewAction();
		filterAction.setEnabled(true);
	}

	private void initializeToolBar() {
		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
		// Items appear on the toolbar in the order they are added.
		toolbarManager.add(filterAction);
		toolbarManager.add(zoomOutFull);
		toolbarManager.add(zoomInHorizAction);
		toolbarManager.add(zoomOutHorizAction);
	}

	private void initializeMenu() {
		getViewSite().getActionBars().getMenuManager();
	}
}

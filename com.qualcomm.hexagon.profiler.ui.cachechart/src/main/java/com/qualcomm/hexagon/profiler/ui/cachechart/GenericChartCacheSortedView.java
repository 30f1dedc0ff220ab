package com.qualcomm.hexagon.profiler.ui.cachechart;

import com.qualcomm.hexagon.profiler.core.dialog.FilterViewAction;
import com.qualcomm.hexagon.profiler.core.parser.ProfilerDataFactory;
import com.qualcomm.hexagon.profiler.xycharting.ZoomInHorizAction;
import com.qualcomm.hexagon.profiler.xycharting.ZoomOutFullAction;
import com.qualcomm.hexagon.profiler.xycharting.ZoomOutHorizAction;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

/**
 * This is a class contains the set of actions and menus on a sorted cache
 * chart. Extended by the I-, D- and L2-Cache sorted views.
 */

public abstract class GenericChartCacheSortedView extends ViewPart
{
	/*#### View, ToolBar and Action #### */
	/** Chart display Component */
	protected CacheChartSortView view;

	/**
	 * Each concrete subclass sets this in its constructor. It must be set before
	 * createPartControl, which passes it to the chart.
	 */
	protected String cacheType;

	// Toolbar items
	protected ZoomOutFullAction zoomOutFull;
	protected ZoomOutHorizAction zoomOutHorizAction;
	protected ZoomInHorizAction zoomInHorizAction;
	private FilterViewAction filterAction;

	protected GenericChartCacheSortedView()
	{
	}

	/**
	 * Creates the stat display part with appropriate toolbar items and menu
	 * items
	 */
	@Override
	public void createPartControl(Composite parent)
	{
		//Create one parent composite that fill the parent space.
		Composite childComposite = new Composite(parent, SWT.NONE);
		// A horizontal fill layout lets the single chart take up the whole part area.
		childComposite.setLayout(new FillLayout(SWT.HORIZONTAL));
		//Create the chart for the current document
		view = new CacheChartSortView(childComposite, cacheType);

		ProfilerDataFactory.getInstance().getStatisticsModel();
		// Actions, toolbar and menu are built only after the chart exists, because initializeMenu
		// reads the chart at once.
		createActions();
		initializeToolBar();
		initializeMenu();
	}

	@Override
	public void dispose()
	{
		// This assumes createPartControl has run; if the part was never created, view is still
		// null here. The chart is released before the part itself.
		view.dispose();
		super.dispose();
	}

	/**
	 * Creates the zoom actions and the (disabled) {@link FilterViewAction}
	 */
	protected void createActions()
	{
		// Each runnable reads the view field when it runs, so it always targets the current chart.
		zoomInHorizAction = new ZoomInHorizAction(new Runnable()
		{
			@Override
			public void run()
			{
				view.zoomInX();
			}
		});
		zoomOutHorizAction = new ZoomOutHorizAction(new Runnable()
		{
			@Override
			public void run()
			{
				view.zoomOutX();
			}
		});
		zoomOutFull = new ZoomOutFullAction(new Runnable()
		{
			@Override
			public void run()
			{
				view.zoomOutFull();
			}
		});

		filterAction = new FilterViewAction();
		// The filter action appears on the toolbar but cannot be triggered.
		filterAction.setEnabled(false);
	}

	/**
	 * Initialize shell toolbar that contains the relevant actions
	 */
	protected void initializeToolBar()
	{
		IActionBars actions = getViewSite().getActionBars();
		IToolBarManager toolbar = actions.getToolBarManager();
		// Toolbar buttons appear in add order: filter, full zoom-out, zoom in, zoom out.
		toolbar.add(filterAction);
		toolbar.add(zoomOutFull);
		toolbar.add(zoomInHorizAction);
		toolbar.add(zoomOutHorizAction);
	}

	/**
	 * Initialize shell menu that contains the relevant actions
	 */
	protected void initializeMenu()
	{
		IActionBars actions = getViewSite().getActionBars();
		IMenuManager menuManager = actions.getMenuManager();

		// Labels are built once here, so later changes to the chart's wording do not rename the
		// entries.
		Action ch1 = new Action(view.getCacheType() + " " + view.getAccessesOrHits() + " Only", Action.AS_RADIO_BUTTON)
		{
			@Override
			public void run()
			{
				// The argument is this entry's position in the menu (0 or 1). It is mapped to the
				// chart's data index.
				int selectedDataType = view.mapDataDisplayToComboIndex(0);
				view.changeData(selectedDataType);

			}
		};
		Action ch2 = new Action(view.getCacheType() + " Misses Only", Action.AS_RADIO_BUTTON)
		{
			@Override
			public void run()
			{
				int selectedDataType = view.mapDataDisplayToComboIndex(1);
				view.changeData(selectedDataType);

			}
		};
		// Adjacent radio entries form one group, so choosing one clears the other.
		menuManager.add(ch1);
		menuManager.add(ch2);
	}


	/**
	 * Focus is not passed on to any control
	 */
	@Override
	public void setFocus()
	{
	}

}

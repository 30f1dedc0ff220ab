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
 * This is a class contains the set of actions and menus on a cache
 * address chart. Extended by the I-, D- and L2-Cache address views.
 */

public abstract class GenericChartCacheAddrView extends ViewPart
{
	/*#### View, ToolBar and Action #### */
	/** Chart display Component */
	protected CacheChartAddrView view;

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

	protected GenericChartCacheAddrView()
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
		view = new CacheChartAddrView(childComposite, cacheType);

		// The chart must exist before this point, because initializeMenu reads it at once to build
		// the entry labels.
		createActions();
		initializeToolBar();
		initializeMenu();

		ProfilerDataFactory.getInstance().getStatisticsModel();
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
		// Each runnable reads the view field when it runs, not when it is created, so it always
		// targets the current chart.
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

		// Labels are built once here. Later changes to the chart's cache type or wording do not
		// rename the entries.
		Action ch1 = new Action(view.getCacheType() + " " + view.getAccessesOrHits() + " Only", Action.AS_RADIO_BUTTON)
		{
			@Override
			public void run()
			{
				// The argument is this entry's position in the menu, from 0 to 3. It is mapped to
				// the chart's data index, so reordering the entries requires updating these
				// numbers.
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
		// The address chart offers two extra modes beyond the accumulation and sorted views: an
		// overlay (index 2) and a percent view (index 3).
		Action ch3 = new Action(view.getCacheType() + " " + view.getAccessesOrHits() + " and Misses Overlay", Action.AS_RADIO_BUTTON)
		{
			@Override
			public void run()
			{
				int selectedDataType = view.mapDataDisplayToComboIndex(2);
				view.changeData(selectedDataType);

			}
		};
		Action ch4 = new Action(view.getCacheType() + " " + view.getAccessesOrHits() + " and Misses Percent", Action.AS_RADIO_BUTTON)
		{
			@Override
			public void run()
			{
				int selectedDataType = view.mapDataDisplayToComboIndex(3);
				view.changeData(selectedDataType);

			}
		};
		// The four adjacent radio entries form one group, so choosing one clears the others.
		menuManager.add(ch1);
		menuManager.add(ch2);
		menuManager.add(ch3);
		menuManager.add(ch4);
	}


	/**
	 * Focus is not passed on to any control
	 */
	@Override
	public void setFocus()
	{
	}

}

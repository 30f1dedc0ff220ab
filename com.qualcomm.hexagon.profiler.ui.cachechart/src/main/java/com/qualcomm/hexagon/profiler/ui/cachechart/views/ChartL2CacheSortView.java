package com.qualcomm.hexagon.profiler.ui.cachechart.views;

import com.qualcomm.hexagon.profiler.ui.cachechart.CacheConstants;
import com.qualcomm.hexagon.profiler.ui.cachechart.GenericChartCacheSortedView;

/**
 * This is a concrete class of GenericChartCacheSortedView contains the L2-Sort Chart.
 */

public class ChartL2CacheSortView extends GenericChartCacheSortedView
{
	/** The view unique id */
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartL2CacheSortView";

	/**
	 * This sets the cache type before the workbench calls createPartControl, which hands it to the
	 * chart.
	 */
	public ChartL2CacheSortView()
	{
		cacheType = CacheConstants.L2CACHE;
	}
}

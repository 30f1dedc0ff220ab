package com.qualcomm.hexagon.profiler.ui.cachechart.views;

import com.qualcomm.hexagon.profiler.ui.cachechart.CacheConstants;
import com.qualcomm.hexagon.profiler.ui.cachechart.GenericChartCacheAccumView;

/**
 * This is a concrete class of GenericChartCacheAccumView contains the L2-Accum Chart.
 */

public class ChartL2CacheAccumView extends GenericChartCacheAccumView
{
	/** The view unique id */
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartL2CacheAccumView";

	/**
	 * This sets the cache type before the workbench calls createPartControl, which hands it to the
	 * chart.
	 */
	public ChartL2CacheAccumView()
	{
		cacheType = CacheConstants.L2CACHE;
	}
}

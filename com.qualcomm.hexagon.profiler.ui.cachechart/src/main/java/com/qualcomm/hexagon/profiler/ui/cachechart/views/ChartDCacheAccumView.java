package com.qualcomm.hexagon.profiler.ui.cachechart.views;

import com.qualcomm.hexagon.profiler.ui.cachechart.CacheConstants;
import com.qualcomm.hexagon.profiler.ui.cachechart.GenericChartCacheAccumView;

/**
 * This is a concrete class of GenericChartCacheAccumView contains the D-Accum Chart.
 */

public class ChartDCacheAccumView extends GenericChartCacheAccumView
{
	/** The view unique id */
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartDCacheAccumView";

	/**
	 * This sets the cache type before the workbench calls createPartControl, which hands it to the
	 * chart.
	 */
	public ChartDCacheAccumView()
	{
		cacheType = CacheConstants.DCACHE;
	}
}

package com.qualcomm.hexagon.profiler.ui.cachechart.views;

import com.qualcomm.hexagon.profiler.ui.cachechart.CacheConstants;
import com.qualcomm.hexagon.profiler.ui.cachechart.GenericChartCacheAccumView;

/**
 * This is a concrete class of GenericChartCacheAccumView contains the I-Accum Chart.
 */

public class ChartICacheAccumView extends GenericChartCacheAccumView
{
	/** The view unique id */
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartICacheAccumView";

	/**
	 * This sets the cache type before the workbench calls createPartControl, which hands it to the
	 * chart.
	 */
	public ChartICacheAccumView()
	{
		cacheType = CacheConstants.ICACHE;
	}
}

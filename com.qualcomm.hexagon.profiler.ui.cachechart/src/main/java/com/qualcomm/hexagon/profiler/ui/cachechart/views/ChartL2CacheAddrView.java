package com.qualcomm.hexagon.profiler.ui.cachechart.views;

import com.qualcomm.hexagon.profiler.ui.cachechart.CacheConstants;
import com.qualcomm.hexagon.profiler.ui.cachechart.GenericChartCacheAddrView;

/**
 * This is a concrete class of GenericChartCacheAddrView contains the L2-Addr Chart.
 */

public class ChartL2CacheAddrView extends GenericChartCacheAddrView
{
	/** The view unique id */
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartL2CacheAddrView";

	/**
	 * This sets the cache type before the workbench calls createPartControl, which hands it to the
	 * chart.
	 */
	public ChartL2CacheAddrView()
	{
		cacheType = CacheConstants.L2CACHE;
	}
}

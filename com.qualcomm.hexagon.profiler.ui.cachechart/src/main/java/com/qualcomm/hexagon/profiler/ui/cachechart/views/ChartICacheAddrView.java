package com.qualcomm.hexagon.profiler.ui.cachechart.views;

import com.qualcomm.hexagon.profiler.ui.cachechart.CacheConstants;
import com.qualcomm.hexagon.profiler.ui.cachechart.GenericChartCacheAddrView;

/**
 * This is a concrete class of GenericChartCacheAddrView contains the I-Addr Chart.
 */

public class ChartICacheAddrView extends GenericChartCacheAddrView
{
	/** The view unique id */
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartICacheAddrView";

	/**
	 * This sets the cache type before the workbench calls createPartControl, which hands it to the
	 * chart.
	 */
	public ChartICacheAddrView()
	{
		cacheType = CacheConstants.ICACHE;
	}
}

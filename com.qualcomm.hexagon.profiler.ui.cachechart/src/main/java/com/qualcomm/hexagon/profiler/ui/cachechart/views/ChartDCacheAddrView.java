package com.qualcomm.hexagon.profiler.ui.cachechart.views;

import com.qualcomm.hexagon.profiler.ui.cachechart.CacheConstants;
import com.qualcomm.hexagon.profiler.ui.cachechart.GenericChartCacheAddrView;

/**
 * This is a concrete class of GenericChartCacheAddrView contains the D-Addr Chart.
 */

public class ChartDCacheAddrView extends GenericChartCacheAddrView
{
	/** The view unique id */
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartDCacheAddrView";

	/**
	 * This sets the cache type before the workbench calls createPartControl, which hands it to the
	 * chart.
	 */
	public ChartDCacheAddrView()
	{
		cacheType = CacheConstants.DCACHE;
	}
}

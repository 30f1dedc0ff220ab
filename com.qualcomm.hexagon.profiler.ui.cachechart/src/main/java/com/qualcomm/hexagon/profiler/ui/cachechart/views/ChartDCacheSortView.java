package com.qualcomm.hexagon.profiler.ui.cachechart.views;

import com.qualcomm.hexagon.profiler.ui.cachechart.CacheConstants;
import com.qualcomm.hexagon.profiler.ui.cachechart.GenericChartCacheSortedView;

/**
 * This is a concrete class of GenericChartCacheSortedView contains the D-Sort Chart.
 */

public class ChartDCacheSortView extends GenericChartCacheSortedView
{
	/** The view unique id */
	public static final String ID = "com.qualcomm.hexagon.profiler.ui.cachechart.views.ChartDCacheSortView";

	/**
	 * This sets the cache type before the workbench calls createPartControl, which hands it to the
	 * chart.
	 */
	public ChartDCacheSortView()
	{
		cacheType = CacheConstants.DCACHE;
	}
}

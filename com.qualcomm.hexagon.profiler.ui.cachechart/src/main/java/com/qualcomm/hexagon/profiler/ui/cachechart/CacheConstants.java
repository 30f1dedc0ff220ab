package com.qualcomm.hexagon.profiler.ui.cachechart;

/**
 * This class defines all internal value for the package cachechart
 */

public abstract class CacheConstants
{
	/**
	 * These strings are passed to the chart views as their cacheType by the concrete view
	 * constructors.
	 */
	public static final String ICACHE = "I-Cache";
	public static final String DCACHE = "D-Cache";
	public static final String L2CACHE = "L2-Cache";
}

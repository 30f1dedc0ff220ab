package com.qualcomm.hexagon.sdk.minidm;

/**
 * Values for MiniDM's current and previous context. MINIDM_STOP (0) is the default and means no
 * launch has happened yet.
 */
public interface IMiniDMContext {

	/**
	 * MiniDM Stop
	 */
	public static final int MINIDM_STOP = 0;
	
	/**
	 * MiniDM
	 */
	public static final int MINIDM = 1;
	
	/**
	 * PerfMon Task Profiling
	 */
	public static final int PERFMON_TASKPROFILE = 2;
	
	/**
	 * PerfMon Perfmeter Capture
	 */
	public static final int PERFMON_PERFMETER = 3;
	
}

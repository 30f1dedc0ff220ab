package com.qualcomm.hexagon.profiler.core;

/**
 * Told by a parser or a query when the data it was asked for is ready.
 */
public interface IDataLoaded {

	/**
	 * @param eventID the id the loader was created with, e.g. "model/ready/stats"
	 */
	public void eventDataLoaded(String eventID);
}

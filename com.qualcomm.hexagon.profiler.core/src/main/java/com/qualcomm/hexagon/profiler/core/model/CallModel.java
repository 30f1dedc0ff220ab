package com.qualcomm.hexagon.profiler.core.model;

/**
 * Class that represents callees and callers of a Function
 */
public class CallModel {
	
	/** The id of this function */
	private int id;
	
	/** The number of cycles spent in this function by this caller */
	private long cycles;
	
	/** The number of calls made to this function by this caller */
	private int count;
	
	/** The callee or caller function */
	private CallGraphData function;
	
	/**
	 * Get ID
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Set ID
	 * @param id the id to set
	 */
	public void setId(int id) {
		// This id is kept apart from the id of the CallGraphData returned by getFunction; nothing
		// here keeps the two equal.
		this.id = id;
	}

	/**
	 * Get Cycles
	 * @return the cycles
	 */
	public long getCycles() {
		// Cycles and count belong to this one caller–callee pair, not to the whole function.
		return cycles;
	}

	/**
	 * Set Cycles
	 * @param cycles the cycles to set
	 */
	public void setCycles(long cycles) {
		this.cycles = cycles;
	}

	/**
	 *  Get count
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Set count
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * Get CallGraphData
	 * @return the function
	 */
	public CallGraphData getFunction() {
		// The other end of the call: the callee in a callees list, the caller in a callers list.
		// CallGraphData compares it by identity to find self calls.
		return function;
	}
	
	/**
	 * Set CallGraphData
	 * @param function the function to set
	 */
	public void setFunction(CallGraphData function) {
		this.function = function;
	}
}

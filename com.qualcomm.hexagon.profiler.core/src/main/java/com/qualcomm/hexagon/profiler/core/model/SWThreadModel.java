/*
 * Holds the profiling figures for one software thread as plain mutable state: identifiers, a
 * switch count, the span of cycles in which it was active, per-hardware-thread cycle counts in a
 * six-slot array, a running total and a name. Every numeric field starts at zero and the name at
 * empty. Nothing here keeps the total in step with the per-hardware-thread array.
 */
package com.qualcomm.hexagon.profiler.core.model;

/**
 * SWThreadModel class manages the software thread specific information
 *
 */
public class SWThreadModel {
	
	/**
	 * SW Thread Num 
	 */
	private int threadNum = 0;
	
	/**
	 * ASID
	 */
	private int asid = 0;
	
	/**
	 * nSwitches
	 */
	private int numSwitches = 0;
	
	/**
	 * First active cycle
	 */
	private long firstActiveCycle = 0;
	
	/**
	 * last active cycle
	 */
	private long lastActiveCycle = 0;
	
	/**
	 * hwthreadcycles
	 */
	private long[] hwThreadCycles = new long[6];
	
	/**
	 * Total thread cycles
	 */
	private long totalThreadCycles = 0;
	
	/**
	 * Name of the thread
	 */
	private String name = "";
		
	public int getThreadNum() {
		return threadNum;
	}

	public void setThreadNum(int threadNum) {
		this.threadNum = threadNum;
	}

	public int getAsid() {
		return asid;
	}

	public void setAsid(int asid) {
		this.asid = asid;
	}

	public int getNumSwitches() {
		return numSwitches;
	}

	public void setNumSwitches(int numSwitches) {
		this.numSwitches = numSwitches;
	}

	public long getFirstActiveCycle() {
		return firstActiveCycle;
	}

	public void setFirstActiveCycle(long firstActiveCycle) {
		this.firstActiveCycle = firstActiveCycle;
	}

	public long getLastActiveCycle() {
		return lastActiveCycle;
	}

	public void setLastActiveCycle(long lastActiveCycle) {
		this.lastActiveCycle = lastActiveCycle;
	}

	/**
	 * Returns the array itself, so a caller's writes change this model's counts.
	 */
	public long[] getHwThreadCycles() {
		return hwThreadCycles;
	}

	/**
	 * Keeps the given array reference in place of the default six slots, without checking its
	 * length.
	 */
	public void setHwThreadCycles(long[] hwThreadCycles) {
		this.hwThreadCycles = hwThreadCycles;
	}

	public long getTotalThreadCycles() {
		return totalThreadCycles;
	}

	public void setTotalThreadCycles(long totalThreadCycles) {
		this.totalThreadCycles = totalThreadCycles;
	}
	
	/**
	 * Adds to the total rather than replacing it; a total of 100 plus 25 gives 125.
	 */
	public void addTotalThreadCycles(long l) {
		this.totalThreadCycles+=l;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}

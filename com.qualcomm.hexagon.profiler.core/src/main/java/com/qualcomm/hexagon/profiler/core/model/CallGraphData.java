package com.qualcomm.hexagon.profiler.core.model;

import java.util.ArrayList;

/**
 * Holds the data for a function
 */
public class CallGraphData {
	
	/** The name of the function */
	private String name;
	
	/** Function start address */
	private long startAddr;
	
	/** Function end address */
	private long endAddr;
	
	/** Function self cycles (cumulative) */
	private long selfCycles;
	
	/** Function min self cycles */
	private long minSelfCycles;
	
	/** Function max self cycles */
	private long maxSelfCycles;
	
	/** Function child cycles (cumulative) */
	private long childCycles;
	
	/** Function min child cycles */
	private long minChildCycles;
	
	/** Function max child cycles */
	private long maxChildCycles;
	
	/** Function bus reads */
	private long busReads;
	
	/** Function bus writes */
	private long busWrites;
	
	/** The id of the function */
	private int id;
	
	/** Function call count  */
	private int callCount;
	
	/** Function children */
	private ArrayList<CallModel> callees;
	
	/** Function parents */
	private ArrayList<CallModel> callers;
	
	/** Used by the treeviewer to know which functions have been expanded */
	private boolean isExpanded;
	
	/** Used to mark selected functions */
	private boolean isSelected;
	
	/**
	 * Get number of callees - removes self recursion
	 * if there is any
	 * @return the number of callees, not counting this function itself
	 */
	public int getNonRecursiveCallCount(){
		// A null callee list counts as no callees.
		if(callees == null)
		    return 0;
		
		// Stops at the first self call, so only one entry is subtracted; e.g. callees [this, f, g]
		// gives 2.
		for (CallModel callee : callees) 
			if (callee.getFunction() == this)
				return callees.size()-1;

		return callees.size();
	}
	
	/**
	 * Determines if the function is a start function in the call graph.
	 * A start function is a function that has no parents.
	 * @return True if the function is a start function
	 */
	public boolean isStartFunction() {
		
		// Checked first, so a function with neither callers nor callees is never a start function.
		if (this.isFunctionNotRun()) {
			// This function did not run, it is not a start function
			return false;
		}
		
		// Reached only when callees is non-null, so the function ran but nothing called it.
		if (this.callers == null) {
			// This function has no parent, it must be a start function
			return true;
		}
		
		//Ignore recurse calls
		for (CallModel caller : callers) {
			// Any caller other than the function itself means it is not a start function. A list
			// that is empty or holds only self calls falls through to true.
			if (caller.getFunction() == this) {
				continue;
			} else {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Returns true if the function was never run
	 * @return True if the function was not run, false otherwise
	 */
	public boolean isFunctionNotRun() {
		// Only null lists count here. The empty lists created by getCallersNotNull or
		// getCalleesNotNull make the function count as run.
		if (this.callers == null && this.callees == null) {
			//This function did not run if it did not have any callers or any callees
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Provides the function name for use w/treeviewer
	 */
	@Override
	public String toString() {
		return this.getName();
	}
	
	/** 
	 * isExpanded
	 * @return isExpanded
	 */
	public boolean isExpanded() {
		return isExpanded;
	}

	/**
	 * @param isExpanded the isExpanded to set
	 */
	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the startAddr
	 */
	public long getStartAddr() {
		return startAddr;
	}

	/**
	 * @param startAddr the startAddr to set
	 */
	public void setStartAddr(long startAddr) {
		this.startAddr = startAddr;
	}

	/**
	 * @return the endAddr
	 */
	public long getEndAddr() {
		return endAddr;
	}

	/**
	 * @param endAddr the endAddr to set
	 */
	public void setEndAddr(long endAddr) {
		this.endAddr = endAddr;
	}

	/**
	 * @return the selfCycles
	 */
	public long getSelfCycles() {
		return selfCycles;
	}

	/**
	 * @param selfCycles the selfCycles to set
	 */
	public void setSelfCycles(long selfCycles) {
		this.selfCycles = selfCycles;
	}
	
	/**
	 * @return the minSelfCycles
	 */
	public long getMinSelfCycles() {
		return minSelfCycles;
	}

	/**
	 * @param minSelfCycles the minSelfCycles to set
	 */
	public void setMinSelfCycles(long minSelfCycles) {
		this.minSelfCycles = minSelfCycles;
	}
	
	/**
	 * @return the maxSelfCycles
	 */
	public long getMaxSelfCycles() {
		return maxSelfCycles;
	}

	/**
	 * @param maxSelfCycles the maxSelfCycles to set
	 */
	public void setMaxSelfCycles(long maxSelfCycles) {
		this.maxSelfCycles = maxSelfCycles;
	}

	/**
	 * @return the childCycles
	 */
	public long getChildCycles() {
		return childCycles;
	}

	/**
	 * @param childCycles the childCycles to set
	 */
	public void setChildCycles(long childCycles) {
		this.childCycles = childCycles;
	}

	/**
	 * @return the minChildCycles
	 */
	public long getMinChildCycles() {
		return minChildCycles;
	}

	/**
	 * @param minChildCycles the minChildCycles to set
	 */
	public void setMinChildCycles(long minChildCycles) {
		this.minChildCycles = minChildCycles;
	}

	/**
	 * @return the maxChildCycles
	 */
	public long getMaxChildCycles() {
		return maxChildCycles;
	}

	/**
	 * @param maxChildCycles the maxChildCycles to set
	 */
	public void setMaxChildCycles(long maxChildCycles) {
		this.maxChildCycles = maxChildCycles;
	}

	/**
	 * @return the busReads
	 */
	public long getBusReads() {
		return busReads;
	}

	/**
	 * @param busReads the busReads to set
	 */
	public void setBusReads(long busReads) {
		this.busReads = busReads;
	}

	/**
	 * @return the busWrites
	 */
	public long getBusWrites() {
		return busWrites;
	}

	/**
	 * @param busWrites the busWrites to set
	 */
	public void setBusWrites(long busWrites) {
		this.busWrites = busWrites;
	}
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Return average self cycles
	 * @return average self cycles
	 */
	public int getAvgSelfCycles(){
		// A zero or negative call count returns 0 instead of dividing.
		if (this.getCallCount() > 0 ){
		    // Long division truncates before the cast; e.g. 10 self cycles over 3 calls gives 3.
		    return (int)(this.getSelfCycles()/this.getCallCount());
		}
		return 0;
	}
	
	/**
	 * Return average child cycles
	 * @return average child cycles
	 */
	public int getAvgChildCycles(){
		if (this.getCallCount() > 0 ){
		    // Same rule as the self average; e.g. 7 child cycles over 2 calls gives 3.
		    return (int)(this.getChildCycles()/this.getCallCount());
		}
		return 0;
	}
	
	/**
	 * @return the callCount
	 */
	public int getCallCount() {
		return callCount;
	}

	/**
	 * @param callCount the callCount to set
	 */
	public void setCallCount(int callCount) {
		this.callCount = callCount;
	}

	/**
	 * callees
	 * @return the callees
	 */
	public ArrayList<CallModel> getCallees() {
		// May return null; getCalleesNotNull returns a list that can be added to.
		return callees;
	}
	
	/**
	 * callees, created empty if not set yet
	 * @return the callees
	 */
	public ArrayList<CallModel> getCalleesNotNull() {
		// Creating the list here makes isFunctionNotRun return false from then on, even if nothing
		// is ever added.
		if (callees == null) {
			callees = new ArrayList<CallModel>();
		}
		return callees;
	}

	/**
	 * @return the callers
	 */
	public ArrayList<CallModel> getCallers() {
		return callers;
	}
	
	/**
	 * callers, created empty if not set yet
	 * @return the callers
	 */
	public ArrayList<CallModel> getCallersNotNull() {
		// As with callees, the empty list alone marks the function as run and can change
		// isStartFunction.
		if (callers == null) {
			callers = new ArrayList<CallModel>();
		}
		return callers;
	}

	/**
	 * @param callees the callees to set
	 */
	public void setCallees(ArrayList<CallModel> callees) {
		// Keeps the passed list itself, so later changes to it are seen here.
		this.callees = callees;
	}

	/**
	 * @param callers the callers to set
	 */
	public void setCallers(ArrayList<CallModel> callers) {
		this.callers = callers;
	}
	
	/**
	 * @return the isSelected
	 */
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * @param isSelected the isSelected to set
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}

/*
 * Holds one shared call graph for the view: functions in a map keyed by string, a list of start
 * functions, and maximum and average values for cycles and bus reads and writes. The first call to
 * getInstance creates the instance, and later calls return that same object.
 * ZestFunctionContentProvider reads the map through getArray to build graph nodes.
 */
package com.qualcomm.hexagon.profiler.ui.callgraph;

import com.qualcomm.hexagon.profiler.core.model.CallGraphData;

import java.util.ArrayList;
import java.util.HashMap;

public class FunctionGraph {

	private static FunctionGraph self; // singleton pattern

	public static FunctionGraph getInstance() {
		if (self == null) {
			self= new FunctionGraph();
		}
		return self;
	}

	/**
	 * getStartFunctions hands out this list itself, so callers fill it in place; reset empties it.
	 */
	private ArrayList<CallGraphData> startItems= new ArrayList<CallGraphData>();

	private HashMap<String, CallGraphData> functionMap= new HashMap<String, CallGraphData>();

	private long max_cycles;

	private long max_write_bus;

	private long max_read_bus;

	private float avg_cycles;

	private float avg_read_bus;

	private float avg_write_bus;

	public long getMaxCycles() {
		return max_cycles;
	}

	public void setMaxCycles(final long max_cycles) {
		this.max_cycles= max_cycles;
	}

	public float getAvgCycles() {
		return avg_cycles;
	}

	public void setAvgCycles(final float avg_cycles) {
		this.avg_cycles= avg_cycles;
	}

	/**
	 * Clears only the list and the map. The max and average values keep their last settings until
	 * setMaxAvgValues or the setters replace them.
	 */
	public void reset() {
		startItems.clear();
		functionMap.clear();
	}

	public HashMap<String, CallGraphData> getFunctionMap() {
		return functionMap;
	}

	/**
	 * Replaces the map object itself, so a later reset clears the new map.
	 */
	public void setFunctionMap(final HashMap<String, CallGraphData> functionMap) {
		this.functionMap= functionMap;
	}

	public ArrayList<CallGraphData> getStartFunctions() {
		return startItems;
	}

	/**
	 * A snapshot array of the map's values in map iteration order, used as the viewer's node
	 * elements.
	 */
	public Object[] getArray() {
		return functionMap.values().toArray();
	}

	public void setMaxAvgValues(final long max_cycles, final long max_read_bus, final long max_write_bus, final float avg_cycles, final float avg_read_bus, final float avg_write_bus) {
		this.max_cycles= max_cycles;
		this.max_read_bus= max_read_bus;
		this.max_write_bus= max_write_bus;
		this.avg_cycles= avg_cycles;
		this.avg_read_bus= avg_read_bus;
		this.avg_write_bus= avg_write_bus;
	}

	public long getMax_write_bus() {
		return max_write_bus;
	}

	public void setMax_write_bus(final long max_write_bus) {
		this.max_write_bus= max_write_bus;
	}

	public long getMax_read_bus() {
		return max_read_bus;
	}

	public void setMax_read_bus(final long max_read_bus) {
		this.max_read_bus= max_read_bus;
	}

	public float getAvg_read_bus() {
		return avg_read_bus;
	}

	public void setAvg_read_bus(final float avg_read_bus) {
		this.avg_read_bus= avg_read_bus;
	}

	public float getAvg_write_bus() {
		return avg_write_bus;
	}

	public void setAvg_write_bus(final float avg_write_bus) {
		this.avg_write_bus= avg_write_bus;
	}
}

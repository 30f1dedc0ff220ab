package com.qualcomm.hexagon.profiler.xycharting;

import org.eclipse.swt.graphics.RGB;

/**
 * Fixed-capacity list of x-y points that keeps a running min and max. It also holds flags and
 * names telling the chart which kind of profile data the series carries and which parts to show.
 */
public class MyXYSeries {

	/** Color of this series */
	private RGB color = null;

	private long [] xdata;		// x-axis data
	private long [] ydata;		// y-axis data
	private long minX = 0;		// min of x-axis data
	private long maxX = 0;		// max of x-axis data
	private long minY = 0;		// min of y-axis data
	private long maxY = 0;		// max of y-axis data
	/**
	 * Also the index the next add writes to.
	 */
	private int numItems = 0;	// number of data items in this dataset
	/**
	 * Set once in the constructor. The arrays never grow.
	 */
	private int size = 0;		// capacity of this series
	private String xLabel = "";	// optional x-axis label
	private String yLabel = "";	// optional y-axis label

	private boolean isPercentData = false;	// is this a percent data set
	private boolean isSwSwitchData = false;	// is this a SW thread switch in data set

	private boolean showIdleData = true;		// show idle data in percent series

	/**
	 * Drawing state for SW switch series. This class only stores these values and never reads or
	 * changes them itself.
	 */
	private boolean sw_switch_top = true;
	private int sw_switch_color = 1;
	private int prev_sw_switches = 0;
	private int last_switch_sw_thread_num = 0;

	private boolean isHwSwitchData = false;  // is this a HW thread switch in data set

	public void setIsHwSwitchData(boolean isHwSwitchData) {
		this.isHwSwitchData = isHwSwitchData;
	}

	public boolean isHwSwitchData() {
		return this.isHwSwitchData;
	}

	private boolean showRunData = true;
	public void setShowRunData(boolean showRunData) {
		this.showRunData = showRunData;
	}
	public boolean isRunDataVisible() {
		return this.showRunData;
	}

	private boolean showStallData = true;
	public void setShowStallData(boolean showStallData) {
		this.showStallData = showStallData;
	}
	public boolean isStallDataVisible() {
		return this.showStallData;
	}

	private boolean showWaitData = true;
	public void setShowWaitData(boolean showWaitData) {
		this.showWaitData = showWaitData;
	}
	public boolean isWaitDataVisible() {
		return this.showWaitData;
	}

	private boolean showStopData = true;
	public void setShowStopData(boolean showStopData) {
		this.showStopData = showStopData;
	}
	public boolean isStopDataVisible() {
		return this.showStopData;
	}



	/** is data in this series of type Software thread activity */
	private boolean isSwThreadActivityData = false;
	/** set whether data in this series is of type Software thread activity */
	public void setIsSwThreadActivityData(boolean isSwThreadActivityData) {
		this.isSwThreadActivityData = isSwThreadActivityData;
	}
	/** is data in this series of type Software thread activity
	 * @return true if data of Software thread activity, otherwise false */
	public boolean isSwThreadActivityData() {
		return isSwThreadActivityData;
	}

	/** SW thread name if data is of SW thread activity type, else "" */
	private String swThreadName = "";
	/** set the SW thread name if data is of SW thread activity type, else "" */
	public void setSwThreadName(String swThreadName) {
		this.swThreadName = swThreadName;
	}
	/** get the SW thread name if data is of SW thread activity type, else ""
	 * @return SW thread name, or "" if data not of SW thread activity type */
	public String getSwThreadName() {
		return swThreadName;
	}



	/**
	 * Six entries, so hw_thread_num must be 0 to 5, or ArrayIndexOutOfBoundsException is thrown.
	 * Entries start false, so every HW thread is hidden until it is set.
	 */
	private boolean[]showHwThreadData = new boolean[6];
	public void setShowHwThreadData(int hw_thread_num, boolean showHwThreadData) {
		this.showHwThreadData[hw_thread_num] = showHwThreadData;
	}
	public boolean isHwThreadDataVisible(int hw_thread_num) {
		return this.showHwThreadData[hw_thread_num];
	}



	/** is data in this series of type Global interrupt */
	private boolean isIntData = false;
	/** set whether data in this series is of type Global interrupt */
	public void setIsIntData(boolean isIntData) {
		this.isIntData = isIntData;
	}
	/** is data in this series of type Global interrupt
	 * @return true if data of Global interrupt type, otherwise false */
	public boolean isIntData() {
		return isIntData;
	}

	/** Global interrupt name if data is of Global interrupt type, else "" */
	private String intName = "";
	/** set the Global interrupt name if data is of Global interrupt type, else "" */
	public void setIntName(String intName) {
		this.intName = intName;
	}
	/** get the Global interrupt name if data is of Global interrupt type, else ""
	 * @return name of Global interrupt, or "" if data not of Global interrupt type */
	public String getIntName() {
		return intName;
	}

	/** is data in this series of function execution */
	private boolean isFcnExecData = false;
	/** set whether data in this series is of function execution type */
	public void setIsFcnExecData(boolean isFcnExecData) {
		this.isFcnExecData = isFcnExecData;
	}
	/** is data in this series of function execution type
	 * @return true if data of function execution type, otherwise false */
	public boolean isFcnExecData() {
		return isFcnExecData;
	}

	/** Function name if data is of function execution type, else "" */
	private String fcnName = "";
	/** set the Function name if data is of function execution type, else "" */
	public void setFcnName(String fcnName) {
		this.fcnName = fcnName;
	}
	/** get the Function name if data is of function execution type, else ""
	 * @return name of Function, or "" if data not of function execution type */
	public String getFcnName() {
		return fcnName;
	}



	/** is data in this series of Bus access Read Count type */
	private boolean isBusAccessReadData = false;
	/** set whether data in this series is of Bus access Read Count type */
	public void setIsBusAccessReadData(boolean isBusAccessReadData) {
		this.isBusAccessReadData = isBusAccessReadData;
	}
	/** is data in this series of Bus access Read Count type
	 * @return true if data of Bus access Read Count type, otherwise false */
	public boolean isBusAccessReadData() {
		return isBusAccessReadData;
	}

	/** is data in this series of Bus access Write Count type */
	private boolean isBusAccessWriteData = false;
	/** set whether data in this series is of Bus access Write Count type */
	public void setIsBusAccessWriteData(boolean isBusAccessWriteData) {
		this.isBusAccessWriteData = isBusAccessWriteData;
	}
	/** is data in this series of Bus access Write Count type
	 * @return true if data of Bus access Write Count type, otherwise false */
	public boolean isBusAccessWriteData() {
		return isBusAccessWriteData;
	}


	/** is data in this series of stack depth type */
	private boolean isStackDepthData = false;
	/** set whether data in this series is of stack depth type */
	public void setIsStackDepthData(boolean isStackDepthData) {
		this.isStackDepthData = isStackDepthData;
	}
	/** is data in this series of stack depth type
	 * @return true if data of stack depth type, otherwise false */
	public boolean isStackDepthData() {
		return isStackDepthData;
	}

	/** is data in this series of stack address type */
	private boolean isStackAddrData = false;
	/** set whether data in this series is of stack address type */
	public void setIsStackAddrData(boolean isStackAddrData) {
		this.isStackAddrData = isStackAddrData;
	}
	/** is data in this series of stack address type
	 * @return true if data of stack address type, otherwise false */
	public boolean isStackAddrData() {
		return isStackAddrData;
	}

	/**
	 * Stays 0 unless setStackAddr is called.
	 */
	private long stackAddr = 0;
	/** set the stack address for series of type stack address, else 0 */
	public void setStackAddr(long stackAddr) {
		this.stackAddr = stackAddr;
	}
	/** get the stack address for series of type stack address, else 0
	 * @return stack address, or 0 if data not of stack address type */
	public long getStackAddr() {
		return stackAddr;
	}


	/**
	 * Class constructor
	 * @param size is the maximum number of X-Y data points that this series can contain.
	 */
	public MyXYSeries(int size) {

		// Capacity is fixed here. A size of 0 makes every add throw
		// ArrayIndexOutOfBoundsException, and a negative size throws NegativeArraySizeException.
		xdata = new long [size];
		ydata = new long [size];
		this.size = size;

	}

	/**
	 * Add an x-y value to this series
	 * @param nx is the x-axis value
	 * @param ny is the y-axis value
	 */
	public void add(long nx, long ny) {
		// Precondition: fewer than size points added so far. Adding past capacity throws
		// ArrayIndexOutOfBoundsException before numItems or the extremes change.
		xdata [numItems] = nx;
		ydata [numItems] = ny;
		// The first point seeds min and max, so the initial 0 values never count. E.g. adding (10,
		// -2) and then (4, 5) gives minX 4, maxX 10, minY -2 and maxY 5.
		if (numItems == 0) {
			maxX = minX = nx;
			maxY = minY = ny;
		} else {
			if (nx < minX) minX = nx;
			if (nx > maxX) maxX = nx;
			if (ny < minY) minY = ny;
			if (ny > maxY) maxY = ny;
		}
		numItems++;
	}


	/**
	 * Get the maximum value in the x-axis dataset
	 * @return maximum x value in the series
	 */
	public long getMaxX() {
		// With no points added, all four extremes stay 0.
		return maxX;
	}

	/**
	 * Get the maximum value in the y-axis dataset
	 * @return maximum y value in the series
	 */
	public long getMaxY() {
		return maxY;
	}

	/**
	 * Get the minimum value in the x-axis dataset
	 * @return minimum x value in the series
	 */
	public long getMinX() {
		return minX;
	}

	/**
	 * Get the minimum value in the y-axis dataset
	 * @return minimum y value in the series
	 */
	public long getMinY() {
		return minY;
	}

	/**
	 * Get the number of items in the list.
	 * @return current number of data points in the series
	 */
	public int getNumItems() {
		return numItems;
	}

	/**
	 * Get axis value at specified index.  If the specified index is not less than the number of
	 * data points 0 is returned.
	 * @param index is the index of the x-axis value to return
	 * @return x value
	 */
	public long getX(int index) {
		// Slots past numItems read as 0 even when the array has room for them.
		if (index < numItems)
			return xdata[index];
		else return 0;
	}

	/**
	 * Set X value at specified index.  If the specified index is not less than the number of
	 * data points the value is ignored.
	 * @param index is the index of the x-axis value to set
	 * @param value is the x-axis value to set at index
	 */
	public void setX(int index, long value) {
		// Changing a value here leaves minX and maxX alone; they still reflect only the points
		// passed to add.
		if (index < numItems)
			xdata[index] = value;
	}

	/**
	 * Get y-axis value at specified index.  If the specified index is not less than the number of
	 * data points 0 is returned.
	 * @param index is the index of the y-axis value to return
	 * @return y value
	 */
	public long getY(int index) {
		if (index < numItems)
			return ydata[index];
		else return 0;
	}

	public void setY(int index, long value) {
		// Indexes at or past numItems are ignored, and minY and maxY are not updated.
		if (index < numItems) {
			if (value != 0)
				ydata[index] = value;
			else
				ydata[index] = 0;
		}
	}

	/**
	 * Gets the maximum size (number of data points) of this series
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Gets the optional x-axis label
	 */
	public String getXLabel() {
		return xLabel;
	}

	/**
	 * Gets the optional y-axis label
	 */
	public String getYLabel() {
		return yLabel;
	}

	/**
	 * Return the Color object
	 * @return Color of the series
	 */
	public RGB getColor() {
		// Null until setColor is called.
		return this.color;
	}

	/**
	 * Set the Color to be used when drawing this series
	 * @param r is the red component of the series color
	 * @param g is the green component of the series color
	 * @param b is the blue component of the series color
	 */
	public void setColor(int r, int g, int b) {
		// Each call replaces the color with a new RGB built from the given components.
		this.color = new RGB(r, g, b);
	}

	/**
	 * Optionally set the x-axis label
	 * @param xLabel
	 */
	public void setXLabel(String xLabel) {
		this.xLabel = xLabel;

	}

	/**
	 * Optionally set the y-axis label
	 * @param yLabel
	 */
	public void setYLabel(String yLabel) {
		this.yLabel = yLabel;

	}

	/**
	 * Is this a percent data set.
	 * 
	 * @return true if data is percent, else false (default)
	 */
	public boolean isPercentData() {
		return isPercentData;
	}

	/**
	 * Set that this is a percent data set.
	 * 
	 * @param isPercentData should be true if data is percent, else false (default)
	 */
	public void setIsPercentData(boolean isPercentData) {
		this.isPercentData = isPercentData;
	}


	/**
	 * Is this a SW thread switch in data set.
	 * 
	 * @return true if data is SW thread switch in type, else false (default)
	 */
	public boolean isSwSwitchData() {
		return isSwSwitchData;
	}

	/**
	 * Set that this is a SW thread switch in data set.
	 * 
	 * @param isSwSwitchData should be true if data is SW thread switch in type, else false (default)
	 */
	public void setIsSwSwitchData(boolean isSwSwitchData) {
		this.isSwSwitchData = isSwSwitchData;
	}

	public boolean isIdleDataVisible() {
		return this.showIdleData;
	}

	public void setShowIdleData(boolean showIdleData) {
		this.showIdleData = showIdleData;
	}



	/**
	 * Plain stored state read and written by the chart drawing code; nothing in this class uses
	 * it.
	 */
	public boolean getSwSwitchTop() { return this.sw_switch_top; }
	public void setSwSwitchTop(boolean sw_switch_top) { this.sw_switch_top = sw_switch_top; }
	public int getSwSwitchColor() { return this.sw_switch_color; }
	public void setSwSwitchColor(int sw_switch_color) { this.sw_switch_color = sw_switch_color; }
	public int getPrevSwSwitches() { return this.prev_sw_switches; }
	public void setPrevSwSwitches(int prev_sw_switches) { this.prev_sw_switches = prev_sw_switches; }
	public int getLastSwitchSwThreadNum() { return this.last_switch_sw_thread_num; }
	public void setLastSwitchSwThreadNum(int last_switch_sw_thread_num) { this.last_switch_sw_thread_num = last_switch_sw_thread_num; }

}

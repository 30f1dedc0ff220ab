/*
 * Holds one thread's stack summary row. The view fills it from one parsed query record, the
 * comparator reads it to sort, and the table reads it to build its cells. Addresses and sizes are
 * ints, and its readers treat a minAddr of 0 as no recorded stack pointer, which gives a depth of
 * 0.
 */
package com.qualcomm.hexagon.profiler.ui.stack;

/**
 *   this is not a member of any model
 *   class used for internal table population
 */
public class ThreadStackInfo {

	private int threadNum;
	private long createCycle;
	private long destroyCycle;
	private int startAddr;
	private int size;
	private int minAddr;
	private int maxAddr;
	/**
	 * Set from the thread model list when a matching thread number exists; otherwise it holds the
	 * number as decimal text.
	 */
	private String name;
	
	public int getThreadNum() {
		return threadNum;
	}
	public void setThreadNum(int threadNum) {
		this.threadNum = threadNum;
	}
	public long getCreateCycle() {
		return createCycle;
	}
	public void setCreateCycle(long createCycle) {
		this.createCycle = createCycle;
	}
	public long getDestroyCycle() {
		return destroyCycle;
	}
	public void setDestroyCycle(long destroyCycle) {
		this.destroyCycle = destroyCycle;
	}
	public int getStartAddr() {
		return startAddr;
	}
	public void setStartAddr(int startAddr) {
		this.startAddr = startAddr;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public int getMinAddr() {
		return minAddr;
	}
	public void setMinAddr(int minAddr) {
		this.minAddr = minAddr;
	}
	public int getMaxAddr() {
		return maxAddr;
	}
	public void setMaxAddr(int maxAddr) {
		this.maxAddr = maxAddr;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
}

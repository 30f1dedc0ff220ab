/*
 * Orders ThreadStackInfo rows for a sortable table. The chosen column key picks which field
 * compare reads, and the direction field flips the sign of the result. Callers pick a column with
 * setColumn, which reverses the direction when the same column is picked twice in a row, and then
 * hand the comparator to a sort. Column and direction persist between sorts. Depth and percent
 * used are derived from the start address, lowest recorded address and size rather than read from
 * a stored field.
 */
package com.qualcomm.hexagon.profiler.ui.stack;

import java.util.Comparator;

import org.eclipse.swt.SWT;

public class ThreadStackComparator implements Comparator<ThreadStackInfo> {
	
	/**
	 * These constants are sort keys that select a case in compare, not positions in a table.
	 */
	public static final int COL_THREAD_NAME = 0;
	
	public static final int COL_THREAD_NUM = 1;
	
	public static final int COL_CREATE_CYCLE = 2;
	
	public static final int COL_DESTROY_CYCLE = 3;
	
	public static final int COL_STACK_START_ADDR = 4;
	
	public static final int COL_STACK_SIZE = 5;
	
	public static final int COL_MAX_SP_ADDR = 6;
	
	public static final int COL_MIN_SP_ADDR = 7;
	
	public static final int COL_STACK_DEPTH = 8;
	
	public static final int COL_STACK_PERCENT_USED = 9;
	
	public static final int COL_STACK_DUMMY = 10;
	
	public static final int COL_TOTAL = 11;

	/**
	 * Sorting starts by thread number ascending; because last_column already equals column, the
	 * first setColumn(COL_THREAD_NUM) flips the direction to SWT.DOWN.
	 */
	private int column = COL_THREAD_NUM;
	private int last_column = COL_THREAD_NUM;
	private int direction = SWT.UP;
	
	public int compareBooleans(boolean b1, boolean b2) {
		int rc = 0;
		// False orders before true; equal values give 0.
		if (!b1 && b2) {
			rc = -1;
		} else if (b1 && !b2) {
			rc = 1;
		}
		return rc;
	}
	
	public int compareString(String n1, String n2){
		return n1.compareTo(n2);
	}
	
	/**
	 * Shared by the depth and percent-used keys so both sort on the same value; for example start
	 * 0x2000 and min 0x1C00 give 1024.
	 */
	private int stackDepth(ThreadStackInfo info) {
		return info.getMinAddr() == 0 ? 0 : info.getStartAddr() - info.getMinAddr();
	}
	
	/**
	 * Returns only -1, 0 or 1 rather than a difference, so negating it for SWT.DOWN cannot
	 * overflow.
	 */
	public int compareNumbers(long n1,long n2){
		int rc = 0;
		if (n1 < n2) {
			rc = -1;
		} else if (n1 > n2) {
			rc = 1;
		}
		return rc;
	}

	@Override
	public int compare(ThreadStackInfo i1, ThreadStackInfo i2) {
		int rc = 0;
		
		int stackSize1 = 0;
		int stackSize2 = 0;
		int maxDepth1 = 0;
		int maxDepth2 = 0;
		float percent1 = 0;
		float percent2 = 0;
		
		
		// A column key with no case, such as COL_STACK_DUMMY or COL_TOTAL, leaves rc at 0, so
		// every pair compares equal and the stable Collections.sort keeps the existing order.
		switch(column){
		case  COL_THREAD_NAME:
			rc = compareString(i1.getName(),i2.getName());
			break;
		case  COL_THREAD_NUM:
			rc = compareNumbers(i1.getThreadNum(),i2.getThreadNum());
			break;
		case  COL_CREATE_CYCLE:
			rc = compareNumbers(i1.getCreateCycle(),i2.getCreateCycle());
			break;
		case  COL_DESTROY_CYCLE:
			rc = compareNumbers(i1.getDestroyCycle(),i2.getDestroyCycle());
			break;
		case  COL_STACK_START_ADDR:
			rc = compareNumbers(i1.getStartAddr(),i2.getStartAddr());
			break;
		case  COL_STACK_SIZE:
			rc = compareNumbers(i1.getSize(),i2.getSize());
			break;
		case  COL_MAX_SP_ADDR:
			rc = compareNumbers(i1.getMaxAddr(),i2.getMaxAddr());
			break;
		case  COL_MIN_SP_ADDR:
			rc = compareNumbers(i1.getMinAddr(),i2.getMinAddr());
			break;
		case COL_STACK_DEPTH:
			// Depth is start address minus lowest recorded SP address, so a stack that grows
			// downward gives a positive depth. With no recorded SP address the depth is 0.
			rc = compareNumbers(stackDepth(i1),stackDepth(i2));
			break;
		case COL_STACK_PERCENT_USED:
			 stackSize1 = i1.getSize();
			 stackSize2 = i2.getSize();
			 maxDepth1 = stackDepth(i1);
			 maxDepth2 = stackDepth(i2);
			
			// A size of zero or less leaves the percentage at 0 instead of dividing by it.
			if(stackSize1 > 0) {
				percent1 = ((float)maxDepth1 / (float)stackSize1) * 100;
			}
			if(stackSize2 > 0) {
				percent2 = ((float)maxDepth2 / (float)stackSize2) * 100;
			}
			// Truncating to long makes 33.9% and 33.1% both 33, so those two rows compare equal.
			rc = compareNumbers((long)percent1,(long)percent2);
			break;
			
		case COL_STACK_DUMMY:
			
		}
		// Any direction other than SWT.DOWN sorts ascending.
		if (direction == SWT.DOWN) {
		    rc = -rc;
		}
		return rc;
	}

	/**
	 * Picking a different column keeps the current direction rather than resetting it to SWT.UP.
	 */
	public void setColumn(int column)
	{
		if (this.last_column==column)
			reverseDirection(); // same column selected again: reverse the direction
		this.column=column;
		this.last_column=column;
	}
	
	public int getDirection()
	{
		return this.direction;
	}
	
	public void setDirection(int direction)
	{
		this.direction=direction;
	}
	
	public void reverseDirection()
	{
		if (this.direction==SWT.UP) 
			this.direction=SWT.DOWN;
		else
			this.direction=SWT.UP;
	}
	
}

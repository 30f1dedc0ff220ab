/*
 * Orders EventInfo rows for the statistics table by one selected column: the event name or one
 * count (per hardware thread, or the total), in ascending or descending order. The column and
 * direction are mutable state shared with the view's header listeners, which call setColumn and
 * then read getDirection for the sort indicator.
 */
package com.qualcomm.hexagon.profiler.ui.statisticschart;

import com.qualcomm.hexagon.profiler.core.model.EventInfo;
import com.qualcomm.hexagon.profiler.ui.statisticschart.view.StatisticsView;

import java.util.Comparator;

import org.eclipse.swt.SWT;

public class StatisticsComparator implements Comparator<EventInfo> {
	
	/**
	 * SWT sort constants are used so that getDirection can be handed straight to
	 * Table.setSortDirection.
	 */
	private static final int ASCENDING = SWT.UP;
	private static final int DESCENDING = SWT.DOWN;
	
	private int column = StatisticsView.COL_EVENT_TYPE;
	/**
	 * Starts equal to column, so the first click on Event Type reverses the initial ascending
	 * order.
	 */
	private int last_column = StatisticsView.COL_EVENT_TYPE;
	private int direction = ASCENDING;
		
	public StatisticsComparator () {
	
	}

	/**
	 * Comparing rather than subtracting keeps the result correct for any pair of longs, since a
	 * difference could overflow an int.
	 */
	public int compareNumbers (long n1, long n2) {
		
		int rc = 0;
		
		if (n1 < n2) {
			rc = -1;
		}
		else if (n1 > n2) {
			rc = 1;
		}
		
		return rc;
	}
	
	@Override
	public int compare(EventInfo i1, EventInfo i2) {

		int rc = 0;
		
		// A column value with no case leaves rc at 0, so every pair compares equal.
		switch (column) {
		case StatisticsView.COL_EVENT_TYPE:
			rc = i1.getName().compareTo(i2.getName());
			break;
		case StatisticsView.COL_HW_THREAD_0:
			// Each thread case indexes the count array directly, so that array needs at least
			// index+1 entries.
			rc = compareNumbers (i1.getHwThreadCount()[0], i2.getHwThreadCount()[0]);
			break;
		case StatisticsView.COL_HW_THREAD_1:
			rc = compareNumbers (i1.getHwThreadCount()[1], i2.getHwThreadCount()[1]);
			break;
		case StatisticsView.COL_HW_THREAD_2:
			rc = compareNumbers (i1.getHwThreadCount()[2], i2.getHwThreadCount()[2]);
			break;
		case StatisticsView.COL_HW_THREAD_3:
			rc = compareNumbers (i1.getHwThreadCount()[3], i2.getHwThreadCount()[3]);
			break;
		case StatisticsView.COL_HW_THREAD_4:
			rc = compareNumbers (i1.getHwThreadCount()[4], i2.getHwThreadCount()[4]);
			break;
		case StatisticsView.COL_HW_THREAD_5:
			rc = compareNumbers (i1.getHwThreadCount()[5], i2.getHwThreadCount()[5]);
			break;
		case StatisticsView.COL_TOTAL:
			rc = compareNumbers (i1.getTotalCount(), i2.getTotalCount());
			break;
		}
		
		if (direction == DESCENDING) {
			rc = -rc;
		}
		
		return rc;
	}
	
	/**
	 * Clicking the same header twice toggles the direction: Total then Total gives descending.
	 * Switching to a new column keeps the current direction.
	 */
	public void setColumn(int column) {
		if (last_column == column) {
			this.reverseDirection();
		}
		this.column = column;
		last_column = column;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	public int getDirection() {
		return direction;
	}
	
	public void reverseDirection() {
		
		if (direction == ASCENDING) {
			direction = DESCENDING;
		}
		else {
			direction = ASCENDING;
		}
	}
	
}

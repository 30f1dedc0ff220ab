/*
 * Orders CallModel rows by one of three columns (function name, call count or cycles) and by an
 * SWT.UP or SWT.DOWN direction. Callers pick the column through setColumn. Picking the same column
 * twice flips the direction, so repeated picks of one header alternate between ascending and
 * descending order.
 */
package com.qualcomm.hexagon.profiler.ui.callgraph;

import com.qualcomm.hexagon.profiler.core.model.CallModel;

import java.util.Comparator;

import org.eclipse.swt.SWT;

public class CallModelComparator implements Comparator<CallModel> {
	// comparator for sorting the call list by the selected column

	public static final int COL_CALL_NAME= 0;

	public static final int COL_CALL_CALLED= 1;

	public static final int COL_CALL_CYCLES= 2;

	public CallModelComparator() {
		super();
	}

	/**
	 * Returns -1, 0 or 1 by direct comparison rather than by subtracting, so a large difference
	 * between two longs cannot overflow an int; for example, 5 against 9 gives -1.
	 */
	public int compareNumbers(final long val1, final long val2) {
		int rc= 0;

		if (val1 < val2)
			rc= -1;
		else if (val1 > val2)
			rc= 1;

		return rc;
	}

	@Override
	public int compare(final CallModel item1, final CallModel item2) {
		int rc= 0;

		switch (column) {
		case COL_CALL_NAME:
			rc= item1.getFunction().getName().compareTo(item2.getFunction().getName());
			break;
		case COL_CALL_CALLED:
			rc= compareNumbers(item1.getCount(), item2.getCount());
			break;
		case COL_CALL_CYCLES:
			rc= compareNumbers(item1.getCycles(), item2.getCycles());
			break;
		// An unknown column leaves rc at 0, so every pair compares as equal.
		default:
			break;
		}
		// Negating reverses the order for SWT.DOWN; any other direction value keeps ascending
		// order.
		if (direction == SWT.DOWN) {
			rc= -rc;
		}
		return rc;
	}

	public void setColumn(final int column) {
		if (last_column == column) {
			// If the column index is unchanged, reverse the sort direction.
			reverseDirection();
		}
		this.column= column;
		last_column= column;
	}

	/**
	 * Set the comparator sort order
	 * @param direction of compare ascending or descending
	 */

	public void setDirection(final int direction) {
		this.direction= direction;
	}

	public void reverseDirection() {
		if (direction == SWT.UP) {
			direction= SWT.DOWN;
		} else {
			direction= SWT.UP;
		}
	}

	private int column= COL_CALL_NAME;

	/**
	 * Starts at the name column, so a first setColumn(COL_CALL_NAME) already counts as a repeat
	 * and turns the initial UP into DOWN.
	 */
	private int last_column= COL_CALL_NAME;

	public int direction= SWT.UP;
}

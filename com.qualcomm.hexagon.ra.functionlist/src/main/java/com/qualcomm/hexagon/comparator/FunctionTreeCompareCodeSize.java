package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;

import java.util.Comparator;

import org.eclipse.swt.SWT;

/**
 * @brief Table sort for Trees of Functions (FunctionTree)
 *
 * Sorts on code size. Sort numerically, not stringwise.
 */
public class FunctionTreeCompareCodeSize implements Comparator<FunctionTree> {
	private int direction;

	public FunctionTreeCompareCodeSize(int direction) {
		super();
		this.direction = direction;
	}

	@Override
	public int compare(FunctionTree o1, FunctionTree o2) {

		Integer size1 = new Integer(o1.getSelf().getCodeSize());
		Integer size2 = new Integer(o2.getSelf().getCodeSize());
		int retval = size1.compareTo(size2);
		// SWT.DOWN gives ascending numeric order and any other direction reverses it. Negating is
		// exact because compareTo returns only -1, 0 or 1.
		return (this.direction == SWT.DOWN) ? retval : retval * (-1);
	}

}

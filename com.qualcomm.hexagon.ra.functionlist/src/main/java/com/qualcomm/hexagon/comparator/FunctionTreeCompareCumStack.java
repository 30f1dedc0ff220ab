package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;

import java.util.Comparator;

import org.eclipse.swt.SWT;

/**
 * @brief Table sort for Trees of Functions (FunctionTree)
 *
 * Sorts on cumulative stack value. Sort numerically, not stringwise.
 */
public class FunctionTreeCompareCumStack implements Comparator<FunctionTree> {
	private int direction;

	public FunctionTreeCompareCumStack(int direction) {
		super();
		this.direction = direction;
	}

	@Override
	public int compare(FunctionTree o1, FunctionTree o2) {

		Integer stack1 = new Integer(o1.getSelf().getCumStack());
		Integer stack2 = new Integer(o2.getSelf().getCumStack());
		int retval = stack1.compareTo(stack2);
		// Numeric, not stringwise, so 9 sorts before 10. SWT.DOWN gives ascending order and any
		// other direction value reverses it.
		return (this.direction == SWT.DOWN) ? retval : retval * (-1);
	}

}

package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTreeModel;

import java.util.Comparator;

import org.eclipse.swt.SWT;

/**
 * @brief Table sort for Flat list of functions (FunctionTreeModel)
 *
 * Sorts on stack value. Sort numerically, not stringwise.
 */
public class FunctionListCompareStack implements Comparator<FunctionTreeModel> {
	private int direction;

	public FunctionListCompareStack(int direction) {
		super();
		this.direction = direction;
	}

	@Override
	public int compare(FunctionTreeModel o1, FunctionTreeModel o2) {

		Integer stack1 = new Integer(o1.getStack());
		Integer stack2 = new Integer(o2.getStack());
		int retval = stack1.compareTo(stack2);
		// SWT.DOWN gives ascending numeric order and any other direction reverses it. Negating is
		// exact because compareTo returns only -1, 0 or 1.
		return (this.direction == SWT.DOWN) ? retval : retval * (-1);
	}

}

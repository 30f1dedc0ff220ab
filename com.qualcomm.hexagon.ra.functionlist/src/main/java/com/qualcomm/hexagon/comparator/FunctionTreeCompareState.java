package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;

import java.util.Comparator;

import org.eclipse.swt.SWT;

/**
 * @brief Sorts the tree in the UI by branch
 *
 * Compares two functions by 'branch'
 */
public class FunctionTreeCompareState implements Comparator<FunctionTree> {
	private int direction;
	public FunctionTreeCompareState(int direction) {
		super();
		this.direction = direction;
	}

	@Override
	public int compare(FunctionTree o1, FunctionTree o2) {
	    int retval = o1.getSelf().getBranch().compareToIgnoreCase(o2.getSelf().getBranch());
		// SWT.UP keeps the case-insensitive ascending order of the self node's branch; any other
		// direction negates it. A null branch throws.
		return (this.direction == SWT.UP) ? retval:retval*(-1);
	}

}

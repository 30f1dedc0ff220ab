package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;

import java.util.Comparator;

import org.eclipse.swt.SWT;

/**
 * @brief Sorts the tree in the UI by scope
 *
 * Compares two functions by scope
 */
public class FunctionTreeCompareScope implements Comparator<FunctionTree> {
	private int direction;
	public FunctionTreeCompareScope(int direction) {
		super();
		this.direction = direction;
	}

	@Override
	public int compare(FunctionTree o1, FunctionTree o2) {
	    int retval = o1.getSelf().getScope().compareToIgnoreCase(o2.getSelf().getScope());
		// SWT.UP keeps the case-insensitive ascending order of the self node's scope; any other
		// direction negates it. A null scope throws.
		return (this.direction == SWT.UP) ? retval:retval*(-1);
	}

}

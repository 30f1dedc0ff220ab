package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;

import java.util.Comparator;

import org.eclipse.swt.SWT;

/**
 * @brief Sorts the tree in the UI by path
 *
 * Compares two functions by path
 */
public class FunctionTreeComparePath implements Comparator<FunctionTree> {
	private int direction;
	public FunctionTreeComparePath(int direction) {
		super();
		this.direction = direction;
	}

	@Override
	public int compare(FunctionTree o1, FunctionTree o2) {
	    int retval = o1.getSelf().getPath().compareToIgnoreCase(o2.getSelf().getPath());
		// SWT.UP keeps the case-insensitive ascending order of the self node's path; any other
		// direction negates it. A null path throws.
		return (this.direction == SWT.UP) ? retval:retval*(-1);
	}

}

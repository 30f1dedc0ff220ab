package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;

import java.util.Comparator;

import org.eclipse.swt.SWT;

/**
 * @brief Sorts the tree in the UI by key
 *
 * Compares two functions by key
 */
public class FunctionTreeCompareKey implements Comparator<FunctionTree> {
	private int direction;
	public FunctionTreeCompareKey(int direction) {
		super();
		this.direction = direction;
	}

	@Override
	public int compare(FunctionTree o1, FunctionTree o2) {
	    int retval = o1.getSelf().getKey().compareToIgnoreCase(o2.getSelf().getKey());
		// SWT.UP keeps the case-insensitive ascending order of the self node's key; any other
		// direction negates it. A null key throws.
		return (this.direction == SWT.UP) ? retval:retval*(-1);
		
	}

}

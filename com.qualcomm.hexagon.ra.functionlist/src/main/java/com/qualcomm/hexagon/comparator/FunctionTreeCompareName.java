package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;

import java.util.Comparator;

import org.eclipse.swt.SWT;

/**
 * @brief Sorts the tree in the UI by name
 *
 * Compares two functions by name
 */
public class FunctionTreeCompareName implements Comparator<FunctionTree> {
	private int direction;
	public FunctionTreeCompareName(int direction) {
		super();
		this.direction = direction;
	}

	@Override
	public int compare(FunctionTree o1, FunctionTree o2) {
	    int retval = o1.getSelf().getName().compareToIgnoreCase(o2.getSelf().getName());
		// SWT.UP keeps the case-insensitive ascending order of the self node's name; any other
		// direction negates it. A null name throws.
		return (direction==SWT.UP) ? retval:retval*(-1);	
	}

}

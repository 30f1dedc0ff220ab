package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTreeModel;

import java.util.Comparator;

import org.eclipse.swt.SWT;

/**
 * @brief Sorts flat list tree objects in the UI by path
 *
 * Compares two functions by path
 */
public class FunctionListComparePath implements Comparator<FunctionTreeModel> {
	private int direction;
	public FunctionListComparePath(int direction) {
		super();
		this.direction = direction;
	}

	@Override
	public int compare(FunctionTreeModel o1, FunctionTreeModel o2) {
	    int retval = o1.getPath().compareToIgnoreCase(o2.getPath());
		// SWT.UP keeps the case-insensitive ascending order of paths; any other direction negates
		// it. A null path throws NullPointerException.
		return (this.direction == SWT.UP) ? retval:retval*(-1);
	}

}

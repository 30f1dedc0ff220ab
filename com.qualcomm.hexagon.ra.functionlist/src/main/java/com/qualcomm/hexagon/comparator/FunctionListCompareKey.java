package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTreeModel;

import java.util.Comparator;

import org.eclipse.swt.SWT;

/**
 * @brief Sorts flat list tree objects in the UI by key
 *
 * Compares two functions by key
 */
public class FunctionListCompareKey implements Comparator<FunctionTreeModel> {
	private int direction;
	public FunctionListCompareKey(int direction) {
		super();
		this.direction = direction;
	}

	@Override
	public int compare(FunctionTreeModel o1, FunctionTreeModel o2) {
	    int retval = o1.getKey().compareToIgnoreCase(o2.getKey());
		// SWT.UP keeps the case-insensitive ascending order of keys; any other direction negates
		// it. A null key throws NullPointerException.
		return (this.direction == SWT.UP) ? retval:retval*(-1);
	}

}

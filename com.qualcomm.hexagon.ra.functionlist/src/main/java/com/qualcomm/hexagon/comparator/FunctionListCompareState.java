package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTreeModel;

import java.util.Comparator;

import org.eclipse.swt.SWT;

/**
 * @brief Sorts flat list tree objects in the UI by state
 *
 * Compares two functions by 'state' (branch)
 */
public class FunctionListCompareState implements Comparator<FunctionTreeModel> {
	private int direction;
	public FunctionListCompareState(int direction) {
		super();
		this.direction = direction;
	}

	@Override
	public int compare(FunctionTreeModel o1, FunctionTreeModel o2) {
	    int retval = o1.getBranch().compareToIgnoreCase(o2.getBranch());
		// SWT.UP keeps the case-insensitive ascending order of branches; any other direction value
		// negates it. A null branch throws NullPointerException.
		return (this.direction == SWT.UP) ? retval:retval*(-1);
	}

}

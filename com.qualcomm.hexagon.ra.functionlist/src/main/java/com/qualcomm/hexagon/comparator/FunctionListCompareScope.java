package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTreeModel;

import java.util.Comparator;

import org.eclipse.swt.SWT;

/**
 * @brief Sorts flat list tree objects in the UI by scope
 *
 * Compares two functions by scope
 */
public class FunctionListCompareScope implements Comparator<FunctionTreeModel> {
	private int direction;
	public FunctionListCompareScope(int direction) {
		super();
		this.direction = direction;
	}

	@Override
	public int compare(FunctionTreeModel o1, FunctionTreeModel o2) {
	    int retval = o1.getScope().compareToIgnoreCase(o2.getScope());
		// SWT.UP keeps the case-insensitive ascending order of scopes; any other direction value
		// negates it. A null scope throws NullPointerException.
		return (this.direction == SWT.UP) ? retval:retval*(-1);
	}

}

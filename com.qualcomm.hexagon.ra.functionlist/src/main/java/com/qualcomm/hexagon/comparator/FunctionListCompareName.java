package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTreeModel;

import java.util.Comparator;

import org.eclipse.swt.SWT;

/**
 * @brief Sorts flat list tree objects in the UI by name
 *
 * Compares two functions by name
 */
public class FunctionListCompareName implements Comparator<FunctionTreeModel> {
	private int direction;
	public FunctionListCompareName(int direction) {
		super();
		this.direction = direction;
	}

	@Override
	public int compare(FunctionTreeModel o1, FunctionTreeModel o2) {
	    int retval = o1.getName().compareToIgnoreCase(o2.getName());
		// SWT.UP keeps the case-insensitive ascending order of names; any other direction negates
		// it. A null name throws NullPointerException.
		return (direction==SWT.UP) ? retval:retval*(-1);	
	}

}

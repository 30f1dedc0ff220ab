package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTreeModel;

import java.util.Comparator;

import org.eclipse.swt.SWT;

/**
 * @brief Sorts flat list tree objects in the UI by code size
 *
 * Compares two functions by 'code size'. Sort numerically, not stringwise.
 */
public class FunctionListCompareSize implements Comparator<FunctionTreeModel> {
	private int direction;
	public FunctionListCompareSize(int direction) {
		super();
		this.direction = direction;
	}

	@Override
	public int compare(FunctionTreeModel o1, FunctionTreeModel o2) {

	    Integer stack1 = new Integer(o1.getCodeSize());
	    Integer stack2 = new Integer(o2.getCodeSize());
	    int retval = stack1.compareTo(stack2);
		// Unlike the string comparators, SWT.DOWN gives ascending numeric order here, and any
		// other value reverses it. Integer.compareTo returns only -1, 0 or 1.
		return (this.direction == SWT.DOWN) ? retval:retval*(-1);
	}

}

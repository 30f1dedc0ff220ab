/*
 * Orders memory-list entries by size as numbers: each size string is parsed to an Integer, so "9"
 * sorts before "10". SWT.DOWN gives ascending order and any other direction gives descending
 * order.
 */
package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.MemoryListModel;

import java.util.Comparator;

import org.eclipse.swt.SWT;

public class MemoryListCompareSize implements Comparator<MemoryListModel> {
	    private int direction;

	    public MemoryListCompareSize(int direction) {
	        this.direction = direction;
	    }

	    @Override
	    public int compare(MemoryListModel ft1, MemoryListModel ft2) {
	        int r = new Integer(ft1.getSize()).compareTo(new Integer(ft2.getSize()));
	        return (direction == SWT.DOWN) ? r : r * -1;
	    }
}

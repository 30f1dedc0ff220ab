/*
 * Orders memory-list entries by name with a case-insensitive comparison. The direction given at
 * construction gives ascending order for SWT.UP, and every other value negates the result to
 * descend.
 */
package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.MemoryListModel;

import java.util.Comparator;

import org.eclipse.swt.SWT;

public class MemoryListCompareName implements Comparator<MemoryListModel> {
    private int direction;

    public MemoryListCompareName(int direction) {
        this.direction = direction;
    }

    @Override
    public int compare(MemoryListModel ft1, MemoryListModel ft2) {
        int r = ft1.getName().compareToIgnoreCase(ft2.getName());
        return (direction == SWT.UP) ? r : r * -1;
    }
}

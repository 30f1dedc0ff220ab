/*
 * Sorts memory-list entries by file path, ignoring case, as the comparator for table column 3.
 * SWT.UP gives ascending order and other directions flip the sign.
 */
package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.MemoryListModel;

import java.util.Comparator;

import org.eclipse.swt.SWT;

public class MemoryListComparePath implements Comparator<MemoryListModel> {
    private int direction;

    public MemoryListComparePath(int direction) {
        this.direction = direction;
    }

    @Override
    public int compare(MemoryListModel ft1, MemoryListModel ft2) {
        int r = ft1.getPath().compareToIgnoreCase(ft2.getPath());
        return (direction == SWT.UP) ? r : r * -1;
    }
}

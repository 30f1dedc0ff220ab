/*
 * Orders memory-list entries by mangled name, ignoring case. SWT.UP keeps the ascending result and
 * any other direction negates it, so "abc" sorts before "ABD" when ascending.
 */
package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.MemoryListModel;

import java.util.Comparator;

import org.eclipse.swt.SWT;

public class MemoryListCompareKey implements Comparator<MemoryListModel> {
    private int direction;

    public MemoryListCompareKey(int direction) {
        this.direction = direction;
    }

    @Override
    public int compare(MemoryListModel ft1, MemoryListModel ft2) {
        int r = ft1.getMangledName().compareToIgnoreCase(ft2.getMangledName());
        return (direction == SWT.UP) ? r : r * -1;
    }
}

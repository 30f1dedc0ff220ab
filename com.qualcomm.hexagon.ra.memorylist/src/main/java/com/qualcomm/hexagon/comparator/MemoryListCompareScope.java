/*
 * Compares memory-list entries by their scope text without regard to case. The stored direction
 * keeps the result for SWT.UP and negates it otherwise, which reverses the order.
 */
package com.qualcomm.hexagon.comparator;

import com.qualcomm.hexagon.ra.backend.parser.MemoryListModel;

import java.util.Comparator;

import org.eclipse.swt.SWT;

public class MemoryListCompareScope implements Comparator<MemoryListModel> {
    private int direction;

    public MemoryListCompareScope(int direction) {
        this.direction = direction;
    }

    @Override
    public int compare(MemoryListModel ft1, MemoryListModel ft2) {
        int r = ft1.getScope().compareToIgnoreCase(ft2.getScope());
        return (direction == SWT.UP) ? r : r * -1;
    }
}

/*
 * Orders files by name, ignoring case. It is ascending when built with SWT.UP and descending for
 * any other direction value, by negating the comparison.
 */
package com.qualcomm.hexagon.comparator;

import java.io.File;
import java.util.Comparator;

import org.eclipse.swt.SWT;

public class FileCompareName implements Comparator<File> {
    private int direction;

    public FileCompareName(int direction) {
        this.direction = direction;
    }

    @Override
    public int compare(File ft1, File ft2) {
        int r = ft1.getName().compareToIgnoreCase(ft2.getName());
        return (direction == SWT.UP) ? r : r * -1;
    }
}

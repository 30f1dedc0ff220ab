/*
 * Turns clicks on a table column header into a re-sort of the memory list. The clicked column's
 * position picks one of five comparators. The direction starts at SWT.UP for a newly clicked
 * column and flips when the same column is clicked again. The chosen comparator goes to the
 * IMemoryListSort callback, which does the actual sorting and refresh.
 */
package com.qualcomm.hexagon.ra.memorylist.ui;

import com.qualcomm.hexagon.comparator.MemoryListCompareKey;
import com.qualcomm.hexagon.comparator.MemoryListCompareName;
import com.qualcomm.hexagon.comparator.MemoryListComparePath;
import com.qualcomm.hexagon.comparator.MemoryListCompareScope;
import com.qualcomm.hexagon.comparator.MemoryListCompareSize;
import com.qualcomm.hexagon.ra.backend.parser.MemoryListModel;

import java.util.Comparator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class MemoryListSort implements SelectionListener {
    /**
     * Position of the column sorted last. The value -1 means no click yet, so the first click on
     * any column counts as new and sorts SWT.UP.
     */
    private int lastColumnSorted = -1;

    private int defaultDirection;
    private IMemoryListSort mApp;

    public MemoryListSort(IMemoryListSort app) {
        defaultDirection = SWT.UP;
        mApp = app;
    }

    public void widgetDefaultSelected(SelectionEvent se) {
    }

    public void widgetSelected(SelectionEvent se) {
        tableSort(se);
    }

    private void tableSort(SelectionEvent se) {
        TableColumn column = (TableColumn) se.widget;
        Table table = column.getParent();
        table.setSortColumn(column);

        // which column has been pressed
        int index = 0;
        // The switch below depends on this position, so column creation order must match its
        // cases. If the column is not found, index stays 0 and the name sort is used.
        TableColumn[] columns = table.getColumns();
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equals(column)) {
                index = i;
                break;
            }
        }

        // determine the sort direction
        int direction = defaultDirection;
        if (lastColumnSorted != index) {
            lastColumnSorted = index;
        } else {
            // Flipping reads the table's current direction, so a sort direction set elsewhere on
            // the table also feeds into the next toggle.
            direction = table.getSortDirection();
            direction = (direction == SWT.UP) ? SWT.DOWN : SWT.UP;
        }
        table.setSortDirection(direction);

        Comparator<MemoryListModel> comp;
        switch (index) {
            case 0:
                comp = new MemoryListCompareName(direction);
                break;
            case 1:
                comp = new MemoryListCompareSize(direction);
                break;
            case 2:
                comp = new MemoryListCompareScope(direction);
                break;
            case 3:
                comp = new MemoryListComparePath(direction);
                break;
            case 4:
                comp = new MemoryListCompareKey(direction);
                break;
            default:
                throw new RuntimeException("Index sort out of bounds");
        }
        mApp.buildListFromClass(comp);
    }
}

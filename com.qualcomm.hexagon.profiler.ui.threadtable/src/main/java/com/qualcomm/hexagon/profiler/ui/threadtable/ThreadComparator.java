/*
 * Orders software-thread models by whichever thread-table column is selected, for use with
 * Collections.sort in the table view. compare picks the field for the current column, compares
 * numbers through compareNumbers, then negates the result when the direction is SWT.DOWN. The
 * column and direction fields hold the sort state: choosing the same column twice in a row flips
 * the direction, and the view reads the direction back with getDirection to set the header sort
 * indicator.
 */
package com.qualcomm.hexagon.profiler.ui.threadtable;

import static com.qualcomm.hexagon.profiler.ui.threadtable.ThreadConstants.*;

import com.qualcomm.hexagon.profiler.core.model.SWThreadModel;

import java.util.Comparator;

import org.eclipse.swt.SWT;

public class ThreadComparator implements Comparator<SWThreadModel>
{
    /**
     * A ThreadConstants column index; a value that matches no case leaves every pair equal, so the
     * stable Collections.sort keeps the existing order.
     */
    private int column = 0;
    /**
     * Starts equal to COL_THREAD_NAME, so even the first setColumn(COL_THREAD_NAME) reverses the
     * default UP direction to DOWN.
     */
    private int last_column = 0;
    private int direction = SWT.UP;

    /**
     * Returns -1, 0 or 1 by comparing rather than subtracting, so far-apart values such as
     * Long.MIN_VALUE and 1 cannot overflow into the wrong sign.
     */
    public int compareNumbers(long n1, long n2)
    {
        int rc = 0;
        if (n1 < n2)
        {
            rc = -1;
        }
        else
        {
            if (n1 > n2)
            {
                rc = 1;
            }
        }
        return rc;

    }

    @Override
    public int compare(SWThreadModel thread1, SWThreadModel thread2)
    {
        int rc = 0;
        long[] thread1_hw_thread_cycles = thread1.getHwThreadCycles();
        long[] thread2_hw_thread_cycles = thread2.getHwThreadCycles();
        switch (column)
        {
            case COL_THREAD_NAME:
                // String.compareTo orders names by UTF-16 code unit, so upper-case names sort
                // before lower-case ones.
                rc = thread1.getName().compareTo(thread2.getName());
                break;
            case COL_THREAD_NUM:
                rc = compareNumbers(thread1.getThreadNum(), thread2.getThreadNum());
                break;
            case COL_ASID:
                rc = compareNumbers(thread1.getAsid(), thread2.getAsid());
                break;
            case COL_SWITCHES:
                rc = compareNumbers(thread1.getNumSwitches(), thread2.getNumSwitches());
                break;
            case COL_HW_THREAD_0:
                rc = compareNumbers(thread1_hw_thread_cycles[0], thread2_hw_thread_cycles[0]);
                break;
            case COL_HW_THREAD_1:
                rc = compareNumbers(thread1_hw_thread_cycles[1], thread2_hw_thread_cycles[1]);
                break;
            case COL_HW_THREAD_2:
                rc = compareNumbers(thread1_hw_thread_cycles[2], thread2_hw_thread_cycles[2]);
                break;
            case COL_HW_THREAD_3:
                rc = compareNumbers(thread1_hw_thread_cycles[3], thread2_hw_thread_cycles[3]);
                break;
            case COL_HW_THREAD_4:
                rc = compareNumbers(thread1_hw_thread_cycles[4], thread2_hw_thread_cycles[4]);
                break;
            case COL_HW_THREAD_5:
                rc = compareNumbers(thread1_hw_thread_cycles[5], thread2_hw_thread_cycles[5]);
                break;
            case COL_TOTAL:
                rc = compareNumbers(thread1.getTotalThreadCycles(), thread2.getTotalThreadCycles());
                break;
        }
        if (direction == SWT.DOWN)
        {
            rc = -rc;
        }
        return rc;
    }

    /**
     * Switching to a different column keeps the current direction: after a column has been sorted
     * DOWN, picking another column sorts that one DOWN as well.
     */
    public void setColumn(int column)
    {
        if (last_column == column)
        {
            reverseDirection();
        }
        this.column = column;
        last_column = column;
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    public void reverseDirection()
    {
        this.direction = (this.direction == SWT.UP) ? SWT.DOWN : SWT.UP;
    }

    public int getDirection()
    {
        return this.direction;
    }
}

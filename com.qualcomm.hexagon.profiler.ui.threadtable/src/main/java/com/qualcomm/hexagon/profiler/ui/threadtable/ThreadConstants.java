/*
 * Column indices for the thread table, each one above the last, so they run from 0 for the name to
 * 10 for the total in display order. MAX_COLS, which is 11, sizes the view's column array, and
 * ThreadComparator switches on the same values.
 */
package com.qualcomm.hexagon.profiler.ui.threadtable;

public abstract class ThreadConstants {
    public static final int COL_THREAD_NAME = 0;
    public static final int COL_THREAD_NUM  = COL_THREAD_NAME + 1;
    public static final int COL_ASID = COL_THREAD_NUM + 1;
    public static final int COL_SWITCHES = COL_ASID + 1;
    public static final int COL_HW_THREAD_0 = COL_SWITCHES + 1;
    public static final int COL_HW_THREAD_1 = COL_HW_THREAD_0 + 1;
    public static final int COL_HW_THREAD_2 = COL_HW_THREAD_1 + 1;
    public static final int COL_HW_THREAD_3 = COL_HW_THREAD_2 + 1;
    public static final int COL_HW_THREAD_4 = COL_HW_THREAD_3 + 1;
    public static final int COL_HW_THREAD_5 = COL_HW_THREAD_4 + 1;
    public static final int COL_TOTAL = COL_HW_THREAD_5 + 1;
    public static final int MAX_COLS = COL_TOTAL + 1;
}

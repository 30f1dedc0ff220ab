/*
 * Callback through which a column sorter hands back a comparator for re-sorting the list.
 */
package com.qualcomm.hexagon.ra.memorylist.ui;

import com.qualcomm.hexagon.ra.backend.parser.MemoryListModel;

import java.util.Comparator;

public interface IMemoryListSort {
    void buildListFromClass(Comparator<MemoryListModel> comp);
}

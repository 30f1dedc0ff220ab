/*
 * Adapts the generic list filter to memory entries by giving the base class each entry's aid flag
 * and symbol name.
 */
package com.qualcomm.hexagon.ra.backend.parser;

import com.qualcomm.hexagon.ra.backend.core.IRAListFilterListener;
import com.qualcomm.hexagon.ra.backend.core.RAListFilter;

public class MemoryListFilter extends RAListFilter<MemoryListModel> {
	public MemoryListFilter(IRAListFilterListener<MemoryListModel> callback) {
		super(callback);
	}

	@Override
	protected boolean isAidingEntry(MemoryListModel item) {
		// True when the entry's IsAid text contained a 1 during parsing.
		return item.isAidEntry();
	}

	@Override
	protected String getName(MemoryListModel item) {
		return item.getName();
	}

}

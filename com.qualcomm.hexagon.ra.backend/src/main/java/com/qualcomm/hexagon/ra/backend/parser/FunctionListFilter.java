/*
 * Adapts the generic RAListFilter to FunctionTree nodes by answering its aiding-entry and name
 * questions from each node's underlying FunctionTreeModel.
 */
package com.qualcomm.hexagon.ra.backend.parser;

import com.qualcomm.hexagon.ra.backend.core.IRAListFilterListener;
import com.qualcomm.hexagon.ra.backend.core.RAListFilter;

public class FunctionListFilter extends RAListFilter<FunctionTree> {

    public FunctionListFilter(IRAListFilterListener<FunctionTree> callback) {
        super(callback);
    }

    @Override
    protected boolean isAidingEntry(FunctionTree item) {
        return item.getSelf().isAidEntry();
    }

    @Override
    protected String getName(FunctionTree item) {
        return item.getSelf().getName();
    }

    
}

/*
 * Callback through which a column-sort click hands its comparator to the view that owns the list.
 */
package com.qualcomm.hexagon.ra.functionlist.ui;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;

import java.util.Comparator;

public interface IFunctionListSort {
  void buildListFromClass( Comparator<FunctionTree> comp );
}

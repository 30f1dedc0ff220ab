package com.qualcomm.hexagon.ra.functiontree.ui;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;

import java.util.ArrayList;

/*
 * @brief Interface to provide callbacks to the Tree Filter
 */

public interface ITreeFilter {
	/**
	 * @brief Filtering is complete
	 * 
	 * @param sort Ordered list of roots according to filter
	 * @param hasChanged True if sort is different than previous filter
	 */
	public void filterFinished(ArrayList<FunctionTree> sort, boolean hasChanged);

}

package com.qualcomm.hexagon.ra.functiontree.ui;

import com.qualcomm.hexagon.ra.backend.parser.FunctionTree;

import java.util.Comparator;

/*
 * @brief Interface to provide callbacks to the Sort
 */

public interface ITreeSort {

	/**
	 * @brief Construct tree according to sort condition
	 * 
	 * @param comp The comparator object
	 */
	public void buildTreeFromClass(Comparator<FunctionTree> comp);

}

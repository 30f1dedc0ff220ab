/*
 * Holds the tree-view preferences: a maximum tree depth, an expand depth and a sort method name,
 * each stored and returned as given through plain getters and setters.
 */
package com.qualcomm.hexagon.ra.backend.settings;

import com.qualcomm.hexagon.ra.backend.core.HexagonConstants;

public class ApplicationSettings {
	private int maxTreeDepth;
	private int expandDepth;
	/**
	 * The sort method is a display label such as "Cumulative Stack", not an enum, so callers must
	 * match the exact text.
	 */
	private String sortMethod;
	/**
	 * Defaults are a maximum tree depth of 10, an expand depth of 4 and sorting by cumulative
	 * stack.
	 */
	public ApplicationSettings() {
		setMaxTreeDepth(HexagonConstants.DEFAULT_DEPTH);
		setExpandDepth(HexagonConstants.DEFAULT_EXPAND_DEFAULT);
		setSortMethod("Cumulative Stack");
	}
	public int getMaxTreeDepth() {
		return maxTreeDepth;
	}
	/**
	 * No range check is made, so zero or negative depths are stored unchanged.
	 */
	public void setMaxTreeDepth(int maxTreeDepth) {
		this.maxTreeDepth = maxTreeDepth;
	}
	public int getExpandDepth() {
		return expandDepth;
	}

	public void setExpandDepth(int expandDepth) {
		this.expandDepth = expandDepth;
	}

	public String getSortMethod() {
		return sortMethod;
	}
	public void setSortMethod(String sortMethod) {
		this.sortMethod = sortMethod;
	}
	
	
}

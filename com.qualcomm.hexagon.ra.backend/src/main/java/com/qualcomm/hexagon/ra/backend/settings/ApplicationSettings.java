package com.qualcomm.hexagon.ra.backend.settings;

public class ApplicationSettings {
	private int maxTreeDepth;
	private int expandDepth;
	private String sortMethod;
	/**
	 * Defaults are a maximum tree depth of 10, an expand depth of 4 and sorting by cumulative
	 * stack.
	 */
	public ApplicationSettings() {
		setMaxTreeDepth(10);
		setExpandDepth(4);
		setSortMethod("Cumulative Stack");
	}
	public int getMaxTreeDepth() {
		return maxTreeDepth;
	}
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

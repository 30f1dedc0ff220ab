/*
 * Stand-in for GEF Zest's LayoutAlgorithm (not served by any registry): places the nodes of a graph.
 */
package org.eclipse.zest.layouts;

public interface LayoutAlgorithm {
	/**
	 * Moves the nodes: each is {x, y, width, height} and the algorithm sets x and y; each edge is {source,
	 * target}, indexes into nodes; the area to use is (x, y, width, height).
	 */
	void applyLayout(double[][] nodes, int[][] edges, double x, double y, double width, double height);
}

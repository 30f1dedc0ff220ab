/*
 * Stand-in for GEF Zest's CompositeLayoutAlgorithm (not served by any registry): runs several layout
 * algorithms one after the other on the same nodes. The style flags are not read.
 */
package org.eclipse.zest.layouts.algorithms;

import org.eclipse.zest.layouts.LayoutAlgorithm;

public class CompositeLayoutAlgorithm implements LayoutAlgorithm {
	private final LayoutAlgorithm[] algorithms;

	public CompositeLayoutAlgorithm(int style, LayoutAlgorithm[] algorithms) {
		this.algorithms = algorithms;
	}

	@Override
	public void applyLayout(double[][] nodes, int[][] edges, double x, double y, double width, double height) {
		for (LayoutAlgorithm algorithm : algorithms) {
			algorithm.applyLayout(nodes, edges, x, y, width, height);
		}
	}
}

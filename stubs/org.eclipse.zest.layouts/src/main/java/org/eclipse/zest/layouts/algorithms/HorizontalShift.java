/*
 * Stand-in for GEF Zest's HorizontalShift (not served by any registry): moves overlapping nodes to the right,
 * taking them from left to right, until none overlaps another. The style flags are not read.
 */
package org.eclipse.zest.layouts.algorithms;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.zest.layouts.LayoutAlgorithm;

public class HorizontalShift implements LayoutAlgorithm {
	private static final double GAP = 10;

	public HorizontalShift(int style) {
	}

	@Override
	public void applyLayout(double[][] nodes, int[][] edges, double x, double y, double width, double height) {
		double[][] order = nodes.clone();
		Arrays.sort(order, Comparator.comparingDouble(n -> n[0]));
		for (int i = 1; i < order.length; i++) {
			double[] n = order[i];
			for (int j = 0; j < i; j++) {
				double[] m = order[j];
				if (n[0] < m[0] + m[2] && m[0] < n[0] + n[2] && n[1] < m[1] + m[3] && m[1] < n[1] + n[3]) {
					n[0] = m[0] + m[2] + GAP;
					j = -1;
				}
			}
		}
	}
}

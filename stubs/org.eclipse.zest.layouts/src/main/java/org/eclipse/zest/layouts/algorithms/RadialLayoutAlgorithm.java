/*
 * Stand-in for GEF Zest's RadialLayoutAlgorithm (not served by any registry): a tree of the graph drawn
 * outward from its root in rings. The roots are the nodes nothing points at (and, for what they do not
 * reach, any other node); one root sits in the centre, several share the first ring. Each node gets a share
 * of its parent's angle as large as its count of leaves; the rings fill the area given. The style flags are
 * not read.
 */
package org.eclipse.zest.layouts.algorithms;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.zest.layouts.LayoutAlgorithm;

public class RadialLayoutAlgorithm implements LayoutAlgorithm {
	public RadialLayoutAlgorithm(int style) {
	}

	@Override
	public void applyLayout(double[][] nodes, int[][] edges, double x, double y, double width, double height) {
		int n = nodes.length;
		if (n == 0) {
			return;
		}
		List<List<Integer>> out = new ArrayList<List<Integer>>();
		List<List<Integer>> children = new ArrayList<List<Integer>>();
		boolean[] pointedAt = new boolean[n];
		for (int i = 0; i < n; i++) {
			out.add(new ArrayList<Integer>());
			children.add(new ArrayList<Integer>());
		}
		for (int[] e : edges) {
			if (e[0] != e[1]) {
				out.get(e[0]).add(e[1]);
				pointedAt[e[1]] = true;
			}
		}
		// breadth first from each root: order lists every node after its parent
		int[] depth = new int[n];
		boolean[] seen = new boolean[n];
		List<Integer> roots = new ArrayList<Integer>();
		List<Integer> order = new ArrayList<Integer>();
		for (int pass = 0; pass < 2; pass++) {
			for (int r = 0; r < n; r++) {
				if (seen[r] || (pass == 0 && pointedAt[r])) {
					continue;
				}
				roots.add(r);
				seen[r] = true;
				int from = order.size();
				order.add(r);
				for (int k = from; k < order.size(); k++) {
					int p = order.get(k);
					for (int c : out.get(p)) {
						if (!seen[c]) {
							seen[c] = true;
							depth[c] = depth[p] + 1;
							children.get(p).add(c);
							order.add(c);
						}
					}
				}
			}
		}
		double[] leaves = new double[n];
		int rings = 0;
		double maxWidth = 0;
		double maxHeight = 0;
		for (int k = n - 1; k >= 0; k--) {
			int p = order.get(k);
			for (int c : children.get(p)) {
				leaves[p] += leaves[c];
			}
			leaves[p] = Math.max(1, leaves[p]);
			rings = Math.max(rings, depth[p] + (roots.size() > 1 ? 1 : 0));
			maxWidth = Math.max(maxWidth, nodes[p][2]);
			maxHeight = Math.max(maxHeight, nodes[p][3]);
		}
		double[] start = new double[n];
		double[] share = new double[n];
		double total = 0;
		for (int r : roots) {
			total += leaves[r];
		}
		double angle = 0;
		for (int r : roots) {
			start[r] = angle;
			share[r] = 2 * Math.PI * leaves[r] / total;
			angle += share[r];
		}
		double stepX = Math.max(maxWidth / 2, (width - maxWidth) / 2 / Math.max(1, rings));
		double stepY = Math.max(maxHeight, (height - maxHeight) / 2 / Math.max(1, rings));
		for (int p : order) {
			double a = start[p];
			for (int c : children.get(p)) {
				start[c] = a;
				share[c] = share[p] * leaves[c] / leaves[p];
				a += share[c];
			}
			int ring = depth[p] + (roots.size() > 1 ? 1 : 0);
			double middle = start[p] + share[p] / 2;
			nodes[p][0] = x + width / 2 + ring * stepX * Math.cos(middle) - nodes[p][2] / 2;
			nodes[p][1] = y + height / 2 + ring * stepY * Math.sin(middle) - nodes[p][3] / 2;
		}
	}
}

/*
 * Stand-in for GEF draw2d's ShortestPathConnectionRouter (not served by any registry): lays out a
 * connection's path: straight, unless it would cross a figure of the container; then it bends once round the
 * corner of the first such figure that makes the shortest way.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class ShortestPathConnectionRouter {
	private static final int GAP = 6;
	private final Figure container;

	public ShortestPathConnectionRouter(IFigure container) {
		this.container = (Figure) container;
	}

	int[] route(Point start, Point end, Figure from, Figure to) {
		for (Figure f : container.children) {
			Rectangle r = f.getBounds();
			if (f == from || f == to || !f.isVisible() || !crosses(start.x, start.y, end.x, end.y, r)) {
				continue;
			}
			int[] best = null;
			double shortest = Double.MAX_VALUE;
			for (int[] c : new int[][] { { r.x - GAP, r.y - GAP }, { r.x + r.width + GAP, r.y - GAP },
					{ r.x - GAP, r.y + r.height + GAP }, { r.x + r.width + GAP, r.y + r.height + GAP } }) {
				double length = Math.hypot(c[0] - start.x, c[1] - start.y) + Math.hypot(end.x - c[0], end.y - c[1]);
				if (length < shortest && !crosses(start.x, start.y, c[0], c[1], r) && !crosses(c[0], c[1], end.x, end.y, r)) {
					shortest = length;
					best = c;
				}
			}
			if (best != null) {
				return new int[] { start.x, start.y, best[0], best[1], end.x, end.y };
			}
		}
		return new int[] { start.x, start.y, end.x, end.y };
	}

	/** Whether the segment passes through the inside of r (clipped against r's four sides). */
	private static boolean crosses(double x0, double y0, double x1, double y1, Rectangle r) {
		double[] p = { x0 - x1, x1 - x0, y0 - y1, y1 - y0 };
		double[] q = { x0 - r.x, r.x + r.width - x0, y0 - r.y, r.y + r.height - y0 };
		double t0 = 0;
		double t1 = 1;
		for (int i = 0; i < 4; i++) {
			if (p[i] == 0) {
				if (q[i] <= 0) {
					return false;
				}
			} else if (p[i] < 0) {
				t0 = Math.max(t0, q[i] / p[i]);
			} else {
				t1 = Math.min(t1, q[i] / p[i]);
			}
		}
		return t0 < t1;
	}
}

/*
 * Stand-in for GEF draw2d's geometry Point (not served by any registry): an integer point with the distance
 * the project measures between points.
 */
package org.eclipse.draw2d.geometry;

public class Point {
	public int x;
	public int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public double getDistance(Point p) {
		return Math.hypot(p.x - x, p.y - y);
	}

	@Override
	public String toString() {
		return "Point(" + x + ", " + y + ")";
	}
}

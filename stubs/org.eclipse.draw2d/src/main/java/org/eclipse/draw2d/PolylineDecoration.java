/*
 * Stand-in for GEF draw2d's PolylineDecoration (not served by any registry): open lines at a connection's
 * end, drawn from a template of (x, y) pairs in which the tip is (0, 0), x runs along the connection towards
 * the tip and one unit is SCALE pixels.
 */
package org.eclipse.draw2d;

public class PolylineDecoration {
	public static final int[] TRIANGLE_TIP = { -1, 1, 0, 0, -1, -1 };
	private static final int LENGTH = 9;
	private static final int WIDTH = 4;
	private int[] template = TRIANGLE_TIP;

	public void setTemplate(int[] template) {
		this.template = template;
	}

	/** The decoration's points for a tip at (x, y) on a line coming in along the unit vector (ux, uy). */
	int[] points(int x, int y, double ux, double uy) {
		int[] p = new int[template.length];
		for (int i = 0; i + 1 < template.length; i += 2) {
			double a = template[i] * LENGTH;
			double b = template[i + 1] * WIDTH;
			p[i] = (int) Math.round(x + a * ux - b * uy);
			p[i + 1] = (int) Math.round(y + a * uy + b * ux);
		}
		return p;
	}
}

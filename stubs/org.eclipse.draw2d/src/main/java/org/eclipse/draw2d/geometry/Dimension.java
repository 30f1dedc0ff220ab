/*
 * Stand-in for GEF draw2d's geometry Dimension (not served by any registry): a width and a height.
 */
package org.eclipse.draw2d.geometry;

public class Dimension {
	public int width;
	public int height;

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return "Dimension(" + width + ", " + height + ")";
	}
}

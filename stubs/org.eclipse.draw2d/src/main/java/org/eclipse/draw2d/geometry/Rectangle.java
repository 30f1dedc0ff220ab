/*
 * Stand-in for GEF draw2d's geometry Rectangle (not served by any registry): an integer rectangle with its
 * corners, point containment and overlap.
 */
package org.eclipse.draw2d.geometry;

public class Rectangle {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean contains(Point p) {
		return p.x >= x && p.y >= y && p.x < x + width && p.y < y + height;
	}

	/** Whether the two share some area; an empty rectangle shares none. */
	public boolean intersects(Rectangle r) {
		return width > 0 && height > 0 && r.width > 0 && r.height > 0 && r.x < x + width && x < r.x + r.width
				&& r.y < y + height && y < r.y + r.height;
	}

	public Point getTopLeft() {
		return new Point(x, y);
	}

	public Point getTopRight() {
		return new Point(x + width, y);
	}

	public Point getBottomLeft() {
		return new Point(x, y + height);
	}

	public Point getBottomRight() {
		return new Point(x + width, y + height);
	}

	@Override
	public String toString() {
		return "Rectangle(" + x + ", " + y + ", " + width + ", " + height + ")";
	}
}

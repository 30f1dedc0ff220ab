/*
 * Stand-in for GEF draw2d's ChopboxAnchor (not served by any registry): where a connection meets a figure:
 * the point of the figure's box edge on the line from its centre towards a reference point.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class ChopboxAnchor {
	final Figure owner;

	public ChopboxAnchor(IFigure owner) {
		this.owner = (Figure) owner;
	}

	Point getReferencePoint() {
		Rectangle r = owner.getBounds();
		return new Point(r.x + r.width / 2, r.y + r.height / 2);
	}

	Point getLocation(Point reference) {
		Rectangle r = owner.getBounds();
		Point c = getReferencePoint();
		double dx = reference.x - c.x;
		double dy = reference.y - c.y;
		if ((dx == 0 && dy == 0) || r.width <= 0 || r.height <= 0) {
			return c;
		}
		double f = 0.5 / Math.max(Math.abs(dx) / r.width, Math.abs(dy) / r.height);
		return new Point((int) Math.round(c.x + dx * f), (int) Math.round(c.y + dy * f));
	}
}

/*
 * Stand-in for GEF draw2d's RoundedRectangle (not served by any registry): a rectangle with rounded corners,
 * filled with the background color and outlined with the foreground color.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;

public class RoundedRectangle extends Figure {
	private static final int ARC = 8;

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle r = getBounds();
		graphics.gc.fillRoundRectangle(r.x, r.y, r.width, r.height, ARC, ARC);
		graphics.gc.drawRoundRectangle(r.x, r.y, r.width - 1, r.height - 1, ARC, ARC);
	}
}

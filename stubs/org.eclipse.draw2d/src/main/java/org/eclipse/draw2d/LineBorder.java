/*
 * Stand-in for GEF draw2d's LineBorder (not served by any registry): a line of the given width along the
 * figure's edge, in the figure's foreground color.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;

public class LineBorder extends Border {
	public LineBorder(int width) {
		super(width, width, width, width);
	}

	@Override
	void paint(GC gc, Rectangle r) {
		gc.setLineWidth(top);
		gc.drawRectangle(r.x + top / 2, r.y + top / 2, r.width - top, r.height - top);
	}
}

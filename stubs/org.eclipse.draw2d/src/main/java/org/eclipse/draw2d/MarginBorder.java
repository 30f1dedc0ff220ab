/*
 * Stand-in for GEF draw2d's MarginBorder (not served by any registry): empty space around the children.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;

public class MarginBorder extends Border {
	public MarginBorder(int top, int left, int bottom, int right) {
		super(top, left, bottom, right);
	}

	@Override
	void paint(GC gc, Rectangle r) {
	}
}

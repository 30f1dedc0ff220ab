/*
 * Stand-in for GEF draw2d's Border (not served by any registry): the space a border takes on each side of a
 * figure and how it paints there.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;

public abstract class Border {
	final int top;
	final int left;
	final int bottom;
	final int right;

	Border(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	/** Paints inside r, the figure's bounds, in the GC's foreground color (the figure's). */
	abstract void paint(GC gc, Rectangle r);
}

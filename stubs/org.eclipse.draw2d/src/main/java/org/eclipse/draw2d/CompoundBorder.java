/*
 * Stand-in for GEF draw2d's CompoundBorder (not served by any registry): an outer border with an inner one
 * inside it.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;

public class CompoundBorder extends Border {
	private final Border outer;
	private final Border inner;

	public CompoundBorder(Border outer, Border inner) {
		super(outer.top + inner.top, outer.left + inner.left, outer.bottom + inner.bottom, outer.right + inner.right);
		this.outer = outer;
		this.inner = inner;
	}

	@Override
	void paint(GC gc, Rectangle r) {
		outer.paint(gc, r);
		inner.paint(gc, new Rectangle(r.x + outer.left, r.y + outer.top, r.width - outer.left - outer.right,
				r.height - outer.top - outer.bottom));
	}
}

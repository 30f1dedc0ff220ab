/*
 * Stand-in for GEF draw2d's FreeformLayout (not served by any registry): each child where its Rectangle
 * constraint says, anywhere (negative coordinates too); a negative width or height means the preferred one.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

public class FreeformLayout extends LayoutManager {
	@Override
	void layout(Figure container) {
		for (Figure child : container.children) {
			if (child.constraint instanceof Rectangle) {
				Rectangle c = (Rectangle) child.constraint;
				Dimension d = c.width < 0 || c.height < 0 ? child.getPreferredSize() : null;
				child.setBounds(new Rectangle(c.x, c.y, c.width < 0 ? d.width : c.width, c.height < 0 ? d.height : c.height));
			}
		}
	}

	@Override
	Dimension getPreferredSize(Figure container) {
		return new Dimension(0, 0);
	}
}

/*
 * Stand-in for GEF draw2d's FlowLayout (not served by any registry): children at their preferred sizes in a
 * row (or, not horizontal, a column), starting a new row or column when the container's room runs out.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

public class FlowLayout extends LayoutManager {
	private static final int SPACING = 3;
	private final boolean horizontal;

	public FlowLayout() {
		this(true);
	}

	public FlowLayout(boolean horizontal) {
		this.horizontal = horizontal;
	}

	@Override
	void layout(Figure container) {
		Rectangle area = container.getClientArea();
		int room = horizontal ? area.width : area.height;
		int along = 0;
		int across = 0;
		int line = 0;
		for (Figure child : container.children) {
			Dimension d = child.getPreferredSize();
			int a = horizontal ? d.width : d.height;
			int b = horizontal ? d.height : d.width;
			if (along > 0 && along + a > room) {
				along = 0;
				across += line + SPACING;
				line = 0;
			}
			child.setBounds(horizontal ? new Rectangle(area.x + along, area.y + across, a, b)
					: new Rectangle(area.x + across, area.y + along, b, a));
			along += a + SPACING;
			line = Math.max(line, b);
		}
	}

	/** All children in one row (or column). */
	@Override
	Dimension getPreferredSize(Figure container) {
		int along = 0;
		int across = 0;
		for (Figure child : container.children) {
			Dimension d = child.getPreferredSize();
			along += (along > 0 ? SPACING : 0) + (horizontal ? d.width : d.height);
			across = Math.max(across, horizontal ? d.height : d.width);
		}
		return horizontal ? new Dimension(along, across) : new Dimension(across, along);
	}
}

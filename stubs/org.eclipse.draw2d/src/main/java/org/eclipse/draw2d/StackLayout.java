/*
 * Stand-in for GEF draw2d's StackLayout (not served by any registry): every child fills the container.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;

public class StackLayout extends LayoutManager {
	@Override
	void layout(Figure container) {
		for (Figure child : container.children) {
			child.setBounds(container.getClientArea());
		}
	}

	@Override
	Dimension getPreferredSize(Figure container) {
		Dimension size = new Dimension(0, 0);
		for (Figure child : container.children) {
			Dimension d = child.getPreferredSize();
			size.width = Math.max(size.width, d.width);
			size.height = Math.max(size.height, d.height);
		}
		return size;
	}
}

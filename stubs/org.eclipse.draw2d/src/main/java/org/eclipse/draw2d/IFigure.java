/*
 * Stand-in for GEF draw2d's IFigure (not served by any registry): what the project calls on a figure it
 * holds by this type. Figure is the one implementation.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Color;

public interface IFigure {
	void addMouseListener(MouseListener listener);

	Dimension getPreferredSize();

	void setBackgroundColor(Color color);

	void setLayoutManager(LayoutManager manager);
}

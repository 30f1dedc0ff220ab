/*
 * Stand-in for GEF Zest's IEntityConnectionStyleProvider (not served by any registry): what a label provider
 * says about the connection between two elements. GraphViewer asks for the style (Graph.DIRECTED draws an
 * arrow head) and the color, then lets the provider style the connection itself.
 */
package org.eclipse.zest.core.viewers;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.graphics.Color;
import org.eclipse.zest.core.widgets.GraphConnection;

public interface IEntityConnectionStyleProvider {
	int getConnectionStyle(Object src, Object dest);

	Color getColor(Object src, Object dest);

	Color getHighlightColor(Object src, Object dest);

	int getLineWidth(Object src, Object dest);

	IFigure getTooltip(Object entity);

	void selfStyleConnection(Object element, GraphConnection connection);
}

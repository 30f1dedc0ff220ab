/*
 * Stand-in for GEF Zest's internal ZoomManager (not served by any registry): sets the scale of a layered pane
 * from a text such as "150%", keeping the contents point in the middle of the viewport in place.
 */
package org.eclipse.zest.core.viewers.internal;

import org.eclipse.draw2d.FreeformViewport;
import org.eclipse.draw2d.ScalableFreeformLayeredPane;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

public class ZoomManager {
	private final ScalableFreeformLayeredPane pane;
	private final FreeformViewport viewport;

	public ZoomManager(ScalableFreeformLayeredPane pane, FreeformViewport viewport) {
		this.pane = pane;
		this.viewport = viewport;
	}

	public double getZoom() {
		return pane.getScale();
	}

	public void setZoomAsText(String text) {
		double zoom = Double.parseDouble(text.replace("%", "").trim()) / 100;
		if (zoom <= 0) {
			return;
		}
		Point p = viewport.getViewLocation();
		Dimension size = viewport.getSize();
		double ratio = zoom / pane.getScale();
		pane.setScale(zoom);
		viewport.setViewLocation((int) Math.round((p.x + size.width / 2.0) * ratio - size.width / 2.0),
				(int) Math.round((p.y + size.height / 2.0) * ratio - size.height / 2.0));
	}
}

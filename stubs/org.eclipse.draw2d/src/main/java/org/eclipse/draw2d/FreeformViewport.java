/*
 * Stand-in for GEF draw2d's FreeformViewport (not served by any registry): which part of the (scaled)
 * contents a FigureCanvas shows: the view location is the contents point at the canvas's top left corner.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

public class FreeformViewport {
	FigureCanvas canvas;
	int x;
	int y;
	private final UpdateManager updateManager = new UpdateManager(this);

	public UpdateManager getUpdateManager() {
		return updateManager;
	}

	/** The size of the canvas area showing the contents. */
	public Dimension getSize() {
		if (canvas == null || canvas.isDisposed()) {
			return new Dimension(0, 0);
		}
		org.eclipse.swt.graphics.Rectangle area = canvas.getClientArea();
		return new Dimension(area.width, area.height);
	}

	public Point getViewLocation() {
		return new Point(x, y);
	}

	public void setViewLocation(Point p) {
		setViewLocation(p.x, p.y);
	}

	public void setViewLocation(int x, int y) {
		this.x = x;
		this.y = y;
		if (canvas != null && !canvas.isDisposed()) {
			canvas.contentsChanged();
		}
	}
}

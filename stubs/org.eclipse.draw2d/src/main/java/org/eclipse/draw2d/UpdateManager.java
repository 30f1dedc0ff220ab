/*
 * Stand-in for GEF draw2d's UpdateManager (not served by any registry): brings the figures' layout up to
 * date at once and has the canvas repaint.
 */
package org.eclipse.draw2d;

public class UpdateManager {
	private final FreeformViewport viewport;

	UpdateManager(FreeformViewport viewport) {
		this.viewport = viewport;
	}

	public void performUpdate() {
		FigureCanvas canvas = viewport.canvas;
		if (canvas != null && !canvas.isDisposed() && canvas.contents != null) {
			canvas.contents.validate();
			canvas.contentsChanged();
		}
	}
}

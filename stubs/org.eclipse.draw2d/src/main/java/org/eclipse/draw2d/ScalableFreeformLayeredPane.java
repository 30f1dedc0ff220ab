/*
 * Stand-in for GEF draw2d's ScalableFreeformLayeredPane (not served by any registry): layers painted in the
 * order added (the first lowest), all drawn at one scale.
 */
package org.eclipse.draw2d;

public class ScalableFreeformLayeredPane extends FreeformLayer {
	private double scale = 1;

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
		if (canvas != null && !canvas.isDisposed()) {
			canvas.contentsChanged();
		}
	}
}

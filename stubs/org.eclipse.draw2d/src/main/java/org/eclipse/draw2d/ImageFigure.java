/*
 * Stand-in for GEF draw2d's ImageFigure (not served by any registry): an image, sized to it and drawn in the
 * middle of the figure.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class ImageFigure extends Figure {
	private Image image;

	public ImageFigure(Image image) {
		this.image = image;
	}

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		if (image == null || image.isDisposed()) {
			return new Dimension(0, 0);
		}
		org.eclipse.swt.graphics.Rectangle b = image.getBounds();
		return new Dimension(b.width, b.height);
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		if (image != null && !image.isDisposed()) {
			Rectangle r = getBounds();
			Dimension d = getPreferredSize();
			graphics.gc.drawImage(image, r.x + (r.width - d.width) / 2, r.y + (r.height - d.height) / 2);
		}
	}
}

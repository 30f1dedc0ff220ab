/*
 * Stand-in for GEF draw2d's Graphics (not served by any registry): the SWT GC a FigureCanvas paints its
 * figures with, in content coordinates (the canvas sets the GC's transform for scrolling and zoom).
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Pattern;

public class Graphics {
	final GC gc;

	Graphics(GC gc) {
		this.gc = gc;
	}

	public void fillRectangle(Rectangle r) {
		gc.fillRectangle(r.x, r.y, r.width, r.height);
	}

	public void setBackgroundPattern(Pattern pattern) {
		gc.setBackgroundPattern(pattern);
	}

	/** Sets the GC to the figure's colors and font, with no pattern and a thin line. */
	void prepare(Figure figure) {
		Color fg = figure.getForegroundColor();
		Color bg = figure.getBackgroundColor();
		gc.setBackgroundPattern(null);
		gc.setForeground(fg != null ? fg : gc.getDevice().getSystemColor(SWT.COLOR_BLACK));
		gc.setBackground(bg != null ? bg : gc.getDevice().getSystemColor(SWT.COLOR_WHITE));
		if (figure.getFont() != null) {
			gc.setFont(figure.getFont());
		}
		gc.setLineWidth(1);
	}
}

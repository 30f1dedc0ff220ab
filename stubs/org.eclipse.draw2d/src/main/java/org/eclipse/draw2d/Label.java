/*
 * Stand-in for GEF draw2d's Label (not served by any registry): one line of text in the figure's font and
 * foreground color, sized to the text.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class Label extends Figure {
	private final String text;
	private Dimension size;
	private Font measuredFont;

	public Label(String text) {
		this.text = text == null ? "" : text;
	}

	/** The text's extent in the label's font, measured on a scratch image. */
	@Override
	public Dimension getPreferredSize() {
		if (size != null && measuredFont == getFont()) {
			return new Dimension(size.width, size.height);
		}
		Image scratch = new Image(Display.getCurrent(), 1, 1);
		GC gc = new GC(scratch);
		try {
			if (getFont() != null) {
				gc.setFont(getFont());
			}
			org.eclipse.swt.graphics.Point p = gc.textExtent(text);
			size = new Dimension(p.x, p.y);
			measuredFont = getFont();
			return new Dimension(p.x, p.y);
		} finally {
			gc.dispose();
			scratch.dispose();
		}
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle r = getBounds();
		org.eclipse.swt.graphics.Point p = graphics.gc.textExtent(text);
		graphics.gc.drawText(text, r.x + (r.width - p.x) / 2, r.y + (r.height - p.y) / 2, true);
	}
}

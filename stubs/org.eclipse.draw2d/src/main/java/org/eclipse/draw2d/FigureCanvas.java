/*
 * Stand-in for GEF draw2d's FigureCanvas (not served by any registry): an SWT canvas that lays out and paints
 * a figure tree through its viewport (scroll bars follow the contents' extent) at the contents' scale, and
 * hands presses, releases and double clicks to the topmost figure under the pointer that listens.
 */
package org.eclipse.draw2d;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

public class FigureCanvas extends Canvas {
	Figure contents;
	private FreeformViewport viewport = new FreeformViewport();
	/** Where the scroll bars' zero lies, in scaled contents coordinates. */
	private int originX;
	private int originY;

	public FigureCanvas(Composite parent, int style) {
		super(parent, style | SWT.H_SCROLL | SWT.V_SCROLL);
		viewport.canvas = this;
		addPaintListener(e -> paint(e.gc));
		addListener(SWT.Resize, e -> updateScrollBars());
		getHorizontalBar().addListener(SWT.Selection, e -> viewport.setViewLocation(originX + getHorizontalBar().getSelection(), viewport.y));
		getVerticalBar().addListener(SWT.Selection, e -> viewport.setViewLocation(viewport.x, originY + getVerticalBar().getSelection()));
		// Only presses, releases and double clicks reach figures in this stub; draw2d's
		// FigureCanvas also passes pointer moves, drags, hovers and enter/exit events to the
		// figures' MouseMotionListeners.
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(org.eclipse.swt.events.MouseEvent e) {
				dispatch(e, 0);
			}

			@Override
			public void mouseUp(org.eclipse.swt.events.MouseEvent e) {
				dispatch(e, 1);
			}

			@Override
			public void mouseDoubleClick(org.eclipse.swt.events.MouseEvent e) {
				dispatch(e, 2);
			}
		});
	}

	public FreeformViewport getViewport() {
		return viewport;
	}

	public void setViewport(FreeformViewport viewport) {
		this.viewport = viewport;
		viewport.canvas = this;
		contentsChanged();
	}

	public void setContents(IFigure figure) {
		if (contents != null) {
			contents.canvas = null;
		}
		contents = (Figure) figure;
		contents.canvas = this;
		contentsChanged();
	}

	private double scale() {
		return contents instanceof ScalableFreeformLayeredPane ? ((ScalableFreeformLayeredPane) contents).getScale() : 1;
	}

	void contentsChanged() {
		updateScrollBars();
		redraw();
	}

	private void paint(GC gc) {
		if (contents == null) {
			return;
		}
		contents.validate();
		updateScrollBars();
		Transform t = new Transform(getDisplay());
		t.translate(-viewport.x, -viewport.y);
		t.scale((float) scale(), (float) scale());
		gc.setAntialias(SWT.ON);
		gc.setTransform(t);
		contents.paint(new Graphics(gc));
		gc.setTransform(null);
		t.dispose();
	}

	/** The scroll bars span the contents and the view. */
	private void updateScrollBars() {
		org.eclipse.swt.graphics.Rectangle area = getClientArea();
		int[] e = { viewport.x, viewport.y, viewport.x + area.width, viewport.y + area.height };
		if (contents != null) {
			int[] c = { Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE };
			contents.addExtent(c);
			if (c[0] <= c[2]) {
				double s = scale();
				e[0] = Math.min(e[0], (int) Math.floor(c[0] * s));
				e[1] = Math.min(e[1], (int) Math.floor(c[1] * s));
				e[2] = Math.max(e[2], (int) Math.ceil(c[2] * s));
				e[3] = Math.max(e[3], (int) Math.ceil(c[3] * s));
			}
		}
		originX = e[0];
		originY = e[1];
		setBar(getHorizontalBar(), viewport.x - e[0], e[2] - e[0], area.width);
		setBar(getVerticalBar(), viewport.y - e[1], e[3] - e[1], area.height);
	}

	private static void setBar(ScrollBar bar, int selection, int maximum, int thumb) {
		thumb = Math.max(1, Math.min(thumb, maximum));
		if (bar.getSelection() != selection || bar.getMaximum() != maximum || bar.getThumb() != thumb) {
			bar.setValues(selection, 0, Math.max(1, maximum), thumb, 10, thumb);
		}
	}

	private void dispatch(org.eclipse.swt.events.MouseEvent e, int kind) {
		if (contents == null) {
			return;
		}
		contents.validate();
		int x = (int) Math.floor((e.x + viewport.x) / scale());
		int y = (int) Math.floor((e.y + viewport.y) / scale());
		Figure target = contents.findMouseTarget(x, y);
		if (target == null) {
			return;
		}
		MouseEvent me = new MouseEvent(x, y, e.button);
		for (MouseListener l : new ArrayList<MouseListener>(target.mouseListeners)) {
			if (me.consumed) {
				break;
			}
			if (kind == 0) {
				l.mousePressed(me);
			} else if (kind == 1) {
				l.mouseReleased(me);
			} else {
				l.mouseDoubleClicked(me);
			}
		}
	}
}

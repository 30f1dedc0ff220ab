/*
 * Stand-in for GEF draw2d's Figure (not served by any registry): a rectangle in the canvas's content
 * coordinates with children, a border, a layout manager, colors and a font (both taken from the parent when
 * unset), a preferred size, visibility and mouse listeners. A FigureCanvas lays the tree out and paints it.
 */
package org.eclipse.draw2d;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class Figure implements IFigure {
	Figure parent;
	final List<Figure> children = new ArrayList<Figure>();
	/** What the parent's layout manager places this figure by. */
	Object constraint;
	final List<MouseListener> mouseListeners = new ArrayList<MouseListener>();
	/** Set on the contents of a FigureCanvas. */
	FigureCanvas canvas;
	private final Rectangle bounds = new Rectangle();
	private Border border;
	private LayoutManager layoutManager;
	private Color background;
	private Color foreground;
	private Font font;
	private Dimension preferredSize;
	private boolean visible = true;

	public void add(IFigure figure) {
		add(figure, null);
	}

	public void add(IFigure figure, Object constraint) {
		Figure child = (Figure) figure;
		if (child.parent != null) {
			child.parent.children.remove(child);
		}
		child.parent = this;
		child.constraint = constraint;
		children.add(child);
		repaint();
	}

	public void remove(IFigure figure) {
		if (children.remove(figure)) {
			((Figure) figure).parent = null;
		}
		repaint();
	}

	public void removeAll() {
		for (Figure child : children) {
			child.parent = null;
		}
		children.clear();
		repaint();
	}

	@Override
	public void addMouseListener(MouseListener listener) {
		mouseListeners.add(listener);
	}

	public void setBorder(Border border) {
		this.border = border;
		repaint();
	}

	@Override
	public void setLayoutManager(LayoutManager manager) {
		layoutManager = manager;
		repaint();
	}

	public Color getBackgroundColor() {
		return background == null && parent != null ? parent.getBackgroundColor() : background;
	}

	@Override
	public void setBackgroundColor(Color color) {
		background = color;
		repaint();
	}

	public Color getForegroundColor() {
		return foreground == null && parent != null ? parent.getForegroundColor() : foreground;
	}

	public void setForegroundColor(Color color) {
		foreground = color;
		repaint();
	}

	public Font getFont() {
		return font == null && parent != null ? parent.getFont() : font;
	}

	public void setFont(Font font) {
		this.font = font;
		repaint();
	}

	/** The live bounds: a layout pass moves them in place. */
	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle r) {
		if (r.x == bounds.x && r.y == bounds.y && r.width == bounds.width && r.height == bounds.height) {
			return;
		}
		bounds.x = r.x;
		bounds.y = r.y;
		bounds.width = r.width;
		bounds.height = r.height;
		repaint();
	}

	public Point getLocation() {
		return new Point(bounds.x, bounds.y);
	}

	/** The size set, else what the layout manager needs for the children, plus the border. */
	@Override
	public Dimension getPreferredSize() {
		if (preferredSize != null) {
			return new Dimension(preferredSize.width, preferredSize.height);
		}
		Dimension d = layoutManager == null ? new Dimension(0, 0) : layoutManager.getPreferredSize(this);
		if (border != null) {
			d.width += border.left + border.right;
			d.height += border.top + border.bottom;
		}
		return d;
	}

	public void setPreferredSize(int width, int height) {
		preferredSize = new Dimension(width, height);
		repaint();
	}

	boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		repaint();
	}

	/** Paints what lies under the children; plain figures paint nothing. */
	protected void paintFigure(Graphics graphics) {
	}

	/** The bounds less the border. */
	Rectangle getClientArea() {
		Rectangle r = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
		if (border != null) {
			r.x += border.left;
			r.y += border.top;
			r.width -= border.left + border.right;
			r.height -= border.top + border.bottom;
		}
		return r;
	}

	/** Lays out this figure's children, then theirs. */
	void validate() {
		if (layoutManager != null) {
			layoutManager.layout(this);
		}
		for (Figure child : children) {
			child.validate();
		}
	}

	void paint(Graphics graphics) {
		if (!visible) {
			return;
		}
		graphics.prepare(this);
		paintFigure(graphics);
		for (Figure child : new ArrayList<Figure>(children)) {
			child.paint(graphics);
		}
		if (border != null) {
			graphics.prepare(this);
			border.paint(graphics.gc, bounds);
		}
	}

	/** The topmost visible figure at (x, y) that has mouse listeners, or null. */
	Figure findMouseTarget(int x, int y) {
		if (!visible) {
			return null;
		}
		for (int i = children.size() - 1; i >= 0; i--) {
			Figure target = children.get(i).findMouseTarget(x, y);
			if (target != null) {
				return target;
			}
		}
		return !mouseListeners.isEmpty() && bounds.contains(new Point(x, y)) ? this : null;
	}

	/** Adds the area this figure covers to extent (x1, y1, x2, y2); layers add their children instead. */
	void addExtent(int[] extent) {
		if (visible && bounds.width > 0 && bounds.height > 0) {
			extent[0] = Math.min(extent[0], bounds.x);
			extent[1] = Math.min(extent[1], bounds.y);
			extent[2] = Math.max(extent[2], bounds.x + bounds.width);
			extent[3] = Math.max(extent[3], bounds.y + bounds.height);
		}
	}

	/** Asks the canvas showing this figure, if any, to paint again. */
	void repaint() {
		Figure f = this;
		while (f.parent != null) {
			f = f.parent;
		}
		if (f.canvas != null && !f.canvas.isDisposed()) {
			f.canvas.redraw();
		}
	}
}

package com.qualcomm.hexagon.profiler.ui.callgraph;

import java.util.ArrayList;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Places figures in rows of three, left to right, starting at PADDING and with MARGIN between
 * them.
 */
public class FunctionLayout {
	Rectangle viewBounds;

	ArrayList<IFigure> items;

	public ArrayList<IFigure> getItems() {
		return items;
	}

	public void setItems(final ArrayList<IFigure> items) {
		this.items= items;
	}

	private int MARGIN= 50;

	private int PADDING= 15;

	public FunctionLayout() {
		viewBounds= new Rectangle(0, 0, 0, 0);
		items= new ArrayList<IFigure>();
	}

	public void add(final IFigure figure) {
		items.add(figure);
	}

	public boolean remove(final IFigure figure) {
		return items.remove(figure);
	}

	public boolean isEmpty() {
		if (items.size() == 0) {
			return true;
		}
		return false;
	}

	public Dimension getPreferredSize() {
		// Get Calculated View Bounds
		return new Dimension(viewBounds.width, viewBounds.height);
	}

	public Rectangle getViewBounds() {
		return viewBounds;
	}

	public void findLayouts() {
		// Assign each component its location
		int max_width= 0;
		int cur_x= PADDING;
		int cur_y= PADDING;
		int last_y= 0;
		int row_height= 0;

		for (int i= 0; i < items.size(); i++) {
			// X: width of container
			// Y: height per row
			IFigure f= items.get(i);
			final Dimension xy= f.getPreferredSize();

			// Every third item starts a new row. The row advance uses the height of the tallest item
			// in the previous row. With 40-pixel-high items the second row starts at 15 + 40 + 50 = 105.
			if (((i % 3)) == 0) {
				// Reached Wrapping Point (3 items)
				cur_x= PADDING; // reset
				if (i != 0) {
					cur_y += row_height; // Advance y in new row
					cur_y += MARGIN;
				}
				row_height= 0;
			}
			((FunctionFigure)f).setLayoutBounds(new Rectangle(cur_x, cur_y, xy.width, xy.height));
			// cur_x always carries a trailing MARGIN, which the width calculation below subtracts.
			cur_x= cur_x + xy.width + MARGIN;

			if (cur_x > max_width) {
				max_width= cur_x;
			}
			if (xy.height > row_height) {
				row_height= xy.height;
			}
			if (xy.height + cur_y > last_y) {
				last_y= xy.height + cur_y;
			}
		}

		if (cur_x > max_width) {
			max_width= cur_x;
		}

		// Last Values
		viewBounds.width= (max_width - MARGIN) + PADDING;
		// Uses the lowest bottom edge of all items placed.
		viewBounds.height= last_y + PADDING;
	}

	/**
	 * Shifts in place, so calling it twice shifts twice. A null point changes nothing.
	 */
	public void rebase(final Point centerPoint) {
		if (centerPoint == null) {
			return;
		}
		// Offsets the view bounds and all item positions by centerPoint
		viewBounds.x= viewBounds.x + centerPoint.x;
		viewBounds.y= viewBounds.y + centerPoint.y;
		for (final IFigure figure : items) {
			// findLayouts must run first; otherwise every figure keeps the empty rectangle set in
			// its constructor.
			final Rectangle rect= ((FunctionFigure)figure).getLayoutBounds();
			rect.x= centerPoint.x + rect.x;
			rect.y= centerPoint.y + rect.y;
			((FunctionFigure)figure).setBounds(rect);
		}
	}
}

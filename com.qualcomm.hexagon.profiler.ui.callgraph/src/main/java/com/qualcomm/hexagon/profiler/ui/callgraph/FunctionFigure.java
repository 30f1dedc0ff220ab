/*
 * Draws one call-graph function as a bordered box: an optional expand/collapse icon beside a
 * column holding the function name and one statistic chosen by the drawing's look value. The box
 * sizes itself from the preferred sizes of its children and paints a gradient from white to its
 * background color. Expanding, collapsing, selection changes and double clicks are passed on to
 * the owning CallGraphDraw2d. The constructor attaches a FigureMover, which toggles selection when
 * the box is pressed. A layout pass stores a target rectangle through setLayoutBounds, kept apart
 * from the figure's own bounds.
 */
package com.qualcomm.hexagon.profiler.ui.callgraph;

import com.qualcomm.hexagon.profiler.core.model.CallGraphData;
import com.qualcomm.hexagon.profiler.ui.callgraph.views.CallGraphDraw2d;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class FunctionFigure extends Figure {
	private CallGraphData model;

	private CallGraphDraw2d draw;

	private Rectangle bounds;

	private boolean isSelected= false;
	private boolean isExpanded= false;
	private ImageFigure ifg;

	public Rectangle getLayoutBounds() {
		return bounds;
	}

	public void setLayoutBounds(final Rectangle bounds) {
		this.bounds= bounds;
	}

	public CallGraphData getModel() {
		return model;
	}

	public static final Color START_COLOR= ColorConstants.lightGray;

	public FunctionFigure(final CallGraphData model, final Shell shell, final CallGraphDraw2d draw) {
		this.model= model;
		this.draw= draw;
		final FunctionFigure fig= this;

		setBorder(new CompoundBorder(new LineBorder(1), new MarginBorder(2, 2,
				2, 2)));
		setLayoutManager(new FlowLayout());

		// Size starts at 25x25 and grows. Height is the largest of 25, the icon and the name, plus
		// the stat line. Width is 25 plus the icon plus the wider label. Example: a 16x16 icon, an
		// 80x15 name and a 120x15 stat give 25+16+120 = 161 wide and max(25,16,15)+15 = 40 high.
		int width= 25;
		int height= 25;

		// Only functions with non-recursive calls get the icon. Other functions leave ifg null,
		// which setExpanded checks before it touches the icon.
		if (this.model.getNonRecursiveCallCount() > 0) {
			ifg= new ImageFigure(CallGraphDraw2d.EXPAND);
			add(ifg);
			width += ifg.getPreferredSize().width;
			height=
					ifg.getPreferredSize().height > height ? ifg.getPreferredSize().height
							: height;

			ifg.addMouseListener(new MouseListener() {

				@Override
				public void mouseDoubleClicked(final MouseEvent me) {
				}

				@Override
				public void mouseReleased(final MouseEvent me) {
				}

				@Override
				public void mousePressed(final MouseEvent me) {
					// When not yet expanded, one press shows both callees and callers. When
					// already expanded, the press collapses the connections. The event is consumed
					// either way.
					if (!fig.isExpanded()) {
						draw.expandCallees(fig, true);
						draw.expandCallers(fig, true);
					} else {
						draw.collapseConnections(fig, true);
					}
					me.consume();
				}
			});

		}

		bounds= new Rectangle();

		Figure container= new Figure();
		container.setLayoutManager(new FlowLayout(false));
		final org.eclipse.draw2d.Label l= new org.eclipse.draw2d.Label(this.model.getName());
		l.setFont(shell.getFont());
		height=
				l.getPreferredSize().height > height ? l.getPreferredSize().height
						: height;

		// Default Case

		final String lookValue= draw.getLookValue();
		// Defaults to total cycles, self plus callee, when the look value matches none of the
		// names below; each match replaces it with that one statistic. Example: self 100 and
		// callee 50 with an unmatched look value show "150".
		String value= this.model.getSelfCycles() + getModel().getChildCycles() + "";
		if (lookValue.equals("Self Cycles")) {
			value= this.model.getSelfCycles() + "";
		} else if (lookValue.equals("Callee Cycles")) {
			value= this.model.getChildCycles() + "";
		} else if (lookValue.equals("Bus Reads")) {
			value= this.model.getBusReads() + "";
		} else if (lookValue.equals("Bus Writes")) {
			value= this.model.getBusWrites() + "";
		} else if (lookValue.equals("Min Self Cycles")) {
			value= this.model.getMinSelfCycles() + "";
		} else if (lookValue.equals("Max Self Cycles")) {
			value= this.model.getMaxSelfCycles() + "";
		} else if (lookValue.equals("Avg Self Cycles")) {
			value= this.model.getAvgSelfCycles() + "";
		} else if (lookValue.equals("Min Callee Cycles")) {
			value= this.model.getMinChildCycles() + "";
		} else if (lookValue.equals("Max Callee Cycles")) {
			value= this.model.getMaxChildCycles() + "";
		} else if (lookValue.equals("Avg Callee Cycles")) {
			value= this.model.getAvgChildCycles() + "";
		}
		final org.eclipse.draw2d.Label stat= new org.eclipse.draw2d.Label(lookValue + ": " + value);
		stat.setFont(shell.getFont());

		height += stat.getPreferredSize().height;
		width= l.getPreferredSize().width > stat.getPreferredSize().width ? width + l.getPreferredSize().width
				: width + stat.getPreferredSize().width;

		container.add(l);
		container.add(stat);

		setPreferredSize(width, height);
		// Every figure starts with the normal gray background and black text.
		setInBackground(false);
		add(container);
		new FigureMover(this);
	}

	/**
	 * true dims the figure with the drawing's lighter gray and gray text; false restores the start
	 * colors.
	 */
	public void setInBackground(final boolean value) {
		if (value) {
			setBackgroundColor(draw.superLightGray);
			setForegroundColor(ColorConstants.lightGray);
		} else {
			setBackgroundColor(START_COLOR);
			setForegroundColor(ColorConstants.black);
		}
	}

	@Override
	public void paintFigure(final Graphics graphics) {
		final Rectangle r= getBounds();
		// The gradient runs from white at the top-left corner to the current background at the
		// bottom-right, so the yellow of a selection and the gray of dimming both show through it.
		final Pattern pattern= new Pattern(Display.getCurrent(), r.x,
				r.y, r.x + r.width, r.y + r.height, ColorConstants.white, getBackgroundColor());
		try {
			graphics.setBackgroundPattern(pattern);
			graphics.fillRectangle(r);
			// The pattern is removed from graphics before the finally block disposes it, so it is
			// released even if filling fails.
			graphics.setBackgroundPattern(null);
		} finally {
			pattern.dispose();
		}
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void updateExpanded() {
	}

	/**
	 * Unlike setSelected, this also tells the drawing about the change.
	 */
	public void updateSelection(final boolean isSelected) {
		setSelected(isSelected);
		draw.changeSelection(this);
	}

	/**
	 * Only recolors the background, yellow when selected; the drawing is not notified.
	 */
	public void setSelected(final boolean isSelected) {
		this.isSelected= isSelected;
		if (isSelected) {
			setBackgroundColor(ColorConstants.yellow);
		} else {
			setBackgroundColor(START_COLOR);
		}
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	/**
	 * Shows COLLAPSE when expanded and EXPAND otherwise; a figure without an icon only records the
	 * flag.
	 */
	public void setExpanded(final boolean isExpanded) {
		if (ifg != null) {
			if (isExpanded) {
				ifg.setImage(CallGraphDraw2d.COLLAPSE);
			} else {
				ifg.setImage(CallGraphDraw2d.EXPAND);
			}
		}
		this.isExpanded= isExpanded;
	}

	public void doDoubleClick() {
		draw.doDoubleClick(this);
	}

}

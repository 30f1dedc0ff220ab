package com.qualcomm.hexagon.profiler.ui.callgraph;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Point;

/**
 * FigureMover toggles the selection of a FunctionFigure on mouse press and
 * forwards double clicks to it.
 *
 */
public class FigureMover implements MouseListener, MouseMotionListener {
	/**
	 * The constructor registers this object only as a mouse listener, not as a motion listener.
	 */
	private final IFigure figure;

	private Point location;

	/**
	 * Constructs a new object which is bound to a figure and listens to its
	 * mouse events.
	 *
	 * @param figure
	 *            the figure
	 */
	public FigureMover(final IFigure figure) {
		this.figure= figure;
		figure.addMouseListener(this);
	}

	/**
	 * The figure must be a FunctionFigure, or the cast throws ClassCastException.
	 */
	@Override
	public void mouseDoubleClicked(final MouseEvent me) {
		((FunctionFigure)figure).doDoubleClick();
		me.consume();
	}

	@Override
	public void mouseEntered(final MouseEvent me) {
	}

	@Override
	public void mouseExited(final MouseEvent me) {
	}

	@Override
	public void mousePressed(final MouseEvent me) {
		// Each press toggles selection, and updateSelection also notifies the drawing.
		if (((FunctionFigure)figure).isSelected()) {
			((FunctionFigure)figure).updateSelection(false);
		} else {
			((FunctionFigure)figure).updateSelection(true);
		}
		// Marks the press as handled.
		me.consume();
	}

	@Override
	public void mouseReleased(final MouseEvent me) {
	}

	@Override
	public void mouseDragged(final MouseEvent me) {
	}

	@Override
	public void mouseHover(final MouseEvent me) {
	}

	@Override
	public void mouseMoved(final MouseEvent me) {
	}

}

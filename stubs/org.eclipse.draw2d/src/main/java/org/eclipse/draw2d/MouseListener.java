/*
 * Stand-in for GEF draw2d's MouseListener (not served by any registry): presses, releases and double clicks
 * on a figure.
 */
package org.eclipse.draw2d;

public interface MouseListener {
	void mousePressed(MouseEvent me);

	void mouseReleased(MouseEvent me);

	void mouseDoubleClicked(MouseEvent me);
}

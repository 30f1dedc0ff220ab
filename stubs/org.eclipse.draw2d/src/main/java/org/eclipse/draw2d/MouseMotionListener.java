/*
 * Stand-in for GEF draw2d's MouseMotionListener (not served by any registry): the pointer's moves over a
 * figure. The project implements it but registers no figure for it, so nothing sends these.
 */
package org.eclipse.draw2d;

public interface MouseMotionListener {
	void mouseDragged(MouseEvent me);

	void mouseEntered(MouseEvent me);

	void mouseExited(MouseEvent me);

	void mouseHover(MouseEvent me);

	void mouseMoved(MouseEvent me);
}

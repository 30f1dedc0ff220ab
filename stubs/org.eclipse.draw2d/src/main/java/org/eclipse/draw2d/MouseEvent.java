/*
 * Stand-in for GEF draw2d's MouseEvent (not served by any registry): a mouse event on a figure, at (x, y) in
 * content coordinates; a listener that consumes it keeps it from the figure's later listeners.
 */
package org.eclipse.draw2d;

public class MouseEvent {
	public final int x;
	public final int y;
	public final int button;
	boolean consumed;

	MouseEvent(int x, int y, int button) {
		this.x = x;
		this.y = y;
		this.button = button;
	}

	public void consume() {
		consumed = true;
	}
}

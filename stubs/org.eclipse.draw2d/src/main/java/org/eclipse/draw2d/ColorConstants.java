/*
 * Stand-in for GEF draw2d's ColorConstants (not served by any registry): the named colors the project uses.
 */
package org.eclipse.draw2d;

import org.eclipse.swt.graphics.Color;

public interface ColorConstants {
	Color black = new Color(0, 0, 0);
	Color white = new Color(255, 255, 255);
	Color lightGray = new Color(192, 192, 192);
	Color red = new Color(255, 0, 0);
	Color yellow = new Color(255, 255, 0);
	Color blue = new Color(0, 0, 255);
	Color lightGreen = new Color(96, 255, 96);
}

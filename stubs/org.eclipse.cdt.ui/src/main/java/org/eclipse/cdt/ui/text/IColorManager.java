/*
 * Stand-in for CDT UI's org.eclipse.cdt.ui.text.IColorManager: colors of the source editors by preference key,
 * each key bound to an RGB.
 */
package org.eclipse.cdt.ui.text;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public interface IColorManager {

	/** The color bound to the key, or null. */
	Color getColor(String key);

	/** Binds the key to the RGB unless it is bound already. */
	void bindColor(String key, RGB rgb);

	void unbindColor(String key);
}

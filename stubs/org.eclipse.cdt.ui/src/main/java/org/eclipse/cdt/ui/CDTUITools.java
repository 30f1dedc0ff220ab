/*
 * Stand-in for CDT UI's org.eclipse.cdt.ui.CDTUITools: the color manager shared by the source editors.
 */
package org.eclipse.cdt.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.ui.text.IColorManager;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public final class CDTUITools {

	private static IColorManager colorManager;

	private CDTUITools() {
	}

	public static synchronized IColorManager getColorManager() {
		if (colorManager == null)
			colorManager = new IColorManager() {
				private final Map<String, RGB> keys = new HashMap<>();
				private final Map<RGB, Color> colors = new HashMap<>();

				@Override
				public Color getColor(String key) {
					RGB rgb = keys.get(key);
					return rgb == null ? null : colors.computeIfAbsent(rgb, Color::new);
				}

				@Override
				public void bindColor(String key, RGB rgb) {
					// An already bound key silently keeps its first RGB here, unlike CDT, which
					// throws UnsupportedOperationException.
					keys.putIfAbsent(key, rgb);
				}

				@Override
				public void unbindColor(String key) {
					keys.remove(key);
				}
			};
		return colorManager;
	}
}

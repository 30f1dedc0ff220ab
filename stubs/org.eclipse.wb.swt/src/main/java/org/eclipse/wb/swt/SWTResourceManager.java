/*
 * Stand-in for WindowBuilder's generated helper org.eclipse.wb.swt.SWTResourceManager (not served by any
 * registry). Only the members the project calls: cached colors, fonts and class-path images.
 */
package org.eclipse.wb.swt;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {

	private static final Map<RGB, Color> colors = new HashMap<RGB, Color>();
	private static final Map<String, Font> fonts = new HashMap<String, Font>();
	private static final Map<String, Image> images = new HashMap<String, Image>();

	/** A system color (one of the SWT.COLOR_* constants). */
	public static Color getColor(int systemColorID) {
		return Display.getCurrent().getSystemColor(systemColorID);
	}

	public static Color getColor(int r, int g, int b) {
		RGB rgb = new RGB(r, g, b);
		Color color = colors.get(rgb);
		if (color == null) {
			color = new Color(Display.getCurrent(), rgb);
			colors.put(rgb, color);
		}
		return color;
	}

	public static Font getFont(String name, int height, int style) {
		String key = name + '|' + height + '|' + style;
		Font font = fonts.get(key);
		if (font == null) {
			font = new Font(Display.getCurrent(), new FontData(name, height, style));
			fonts.put(key, font);
		}
		return font;
	}

	/** An image read from the class path, relative to the given class; null when it is not there. */
	public static Image getImage(Class<?> clazz, String path) {
		String key = clazz.getName() + '|' + path;
		Image image = images.get(key);
		if (image == null) {
			try (InputStream in = clazz.getResourceAsStream(path)) {
				if (in == null) {
					return null;
				}
				image = new Image(Display.getCurrent(), in);
				images.put(key, image);
			} catch (Exception e) {
				return null;
			}
		}
		return image;
	}
}

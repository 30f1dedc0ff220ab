package com.qualcomm.hexagon.profiler.xycharting;

import java.awt.image.BufferedImage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Image helpers for the charts: vertical axis text and export of a chart image to AWT.
 */
public class GraphicsUtils {

	/**
	 * Draws text in the given font and colors and turns it a quarter: SWT.UP reads bottom to top,
	 * SWT.DOWN top to bottom. The caller disposes the image.
	 */
	public static Image createRotatedText(String text, Font font, Color foreground, Color background, int style) {
		Display display = Display.getCurrent();
		GC gc = new GC(display);
		gc.setFont(font);
		Point pt = gc.textExtent(text);
		gc.dispose();

		Image textImage = new Image(display, Math.max(pt.x, 1), Math.max(pt.y, 1));
		gc = new GC(textImage);
		gc.setFont(font);
		gc.setForeground(foreground);
		gc.setBackground(background);
		gc.fillRectangle(textImage.getBounds());
		gc.drawText(text, 0, 0);
		gc.dispose();
		ImageData src = textImage.getImageData();
		textImage.dispose();

		ImageData dst = new ImageData(src.height, src.width, src.depth, src.palette);
		for (int y = 0; y < src.height; y++) {
			for (int x = 0; x < src.width; x++) {
				if (style == SWT.UP)
					dst.setPixel(y, src.width - 1 - x, src.getPixel(x, y));
				else
					dst.setPixel(src.height - 1 - y, x, src.getPixel(x, y));
			}
		}
		return new Image(display, dst);
	}

	/**
	 * Copies the pixels into an RGB BufferedImage, e.g. for ImageIO.
	 */
	public static BufferedImage convertToAWT(ImageData data) {
		BufferedImage image = new BufferedImage(data.width, data.height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < data.height; y++) {
			for (int x = 0; x < data.width; x++) {
				RGB rgb = data.palette.getRGB(data.getPixel(x, y));
				image.setRGB(x, y, (rgb.red << 16) | (rgb.green << 8) | rgb.blue);
			}
		}
		return image;
	}
}

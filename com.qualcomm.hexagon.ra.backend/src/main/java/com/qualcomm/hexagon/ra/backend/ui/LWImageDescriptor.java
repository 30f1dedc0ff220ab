/*
 * Image descriptor whose pixel data comes from a held SWT image, exposed through getActiveImage;
 * the constructor passes an icon file name to setActiveImage.
 */
package com.qualcomm.hexagon.ra.backend.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

public class LWImageDescriptor extends ImageDescriptor {

	/** The active image. */
	private Image activeImage;

	public LWImageDescriptor() {
		setActiveImage("clipboard-audit-24.png");
	}
	
	public Image getActiveImage() {
		return activeImage;
	}

	public void setActiveImage(String iconName) {
	}
	
	@Override
	public ImageData getImageData() {
		return activeImage.getImageData();
	}

}

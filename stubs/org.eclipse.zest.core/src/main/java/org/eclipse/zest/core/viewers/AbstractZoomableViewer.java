/*
 * Stand-in for GEF Zest's AbstractZoomableViewer (not served by any registry): a viewer whose drawing can be
 * zoomed through its ZoomManager.
 */
package org.eclipse.zest.core.viewers;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.zest.core.viewers.internal.ZoomManager;

public abstract class AbstractZoomableViewer extends ContentViewer {
	public abstract ZoomManager getZoomManager();
}

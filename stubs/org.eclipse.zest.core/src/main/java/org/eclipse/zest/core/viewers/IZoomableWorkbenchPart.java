/*
 * Stand-in for GEF Zest's IZoomableWorkbenchPart (not served by any registry): a part that hands out the
 * viewer a ZoomContributionViewItem zooms.
 */
package org.eclipse.zest.core.viewers;

public interface IZoomableWorkbenchPart {
	AbstractZoomableViewer getZoomableViewer();
}

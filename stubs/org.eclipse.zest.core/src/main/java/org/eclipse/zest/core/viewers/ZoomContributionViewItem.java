/*
 * Stand-in for GEF Zest's ZoomContributionViewItem (not served by any registry): a "Zoom" submenu of zoom
 * levels for the viewer of an IZoomableWorkbenchPart; the current level is checked.
 */
package org.eclipse.zest.core.viewers;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.zest.core.viewers.internal.ZoomManager;

/**
 * Offers a fixed list of eight levels, where Zest's item asks the viewer's ZoomManager for its
 * levels as text.
 */
public class ZoomContributionViewItem extends ContributionItem {
	private static final String[] LEVELS = { "25%", "50%", "75%", "100%", "150%", "200%", "300%", "500%" };
	private final IZoomableWorkbenchPart part;

	public ZoomContributionViewItem(IZoomableWorkbenchPart part) {
		this.part = part;
	}

	@Override
	public void fill(Menu parent, int index) {
		MenuItem zoom = index < 0 ? new MenuItem(parent, SWT.CASCADE) : new MenuItem(parent, SWT.CASCADE, index);
		zoom.setText("Zoom");
		Menu levels = new Menu(zoom);
		zoom.setMenu(levels);
		levels.addListener(SWT.Show, e -> {
			ZoomManager manager = part.getZoomableViewer().getZoomManager();
			for (MenuItem item : levels.getItems()) {
				item.setSelection(item.getText().equals(Math.round(manager.getZoom() * 100) + "%"));
			}
		});
		for (String level : LEVELS) {
			MenuItem item = new MenuItem(levels, SWT.RADIO);
			item.setText(level);
			item.addListener(SWT.Selection, e -> {
				if (item.getSelection()) {
					part.getZoomableViewer().getZoomManager().setZoomAsText(level);
				}
			});
		}
	}
}

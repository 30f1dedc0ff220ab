/*
 * Fills a menu with one radio item per registered perspective, sorted by PerspectiveComparator,
 * and checks the active perspective. Choosing an item switches the active page to that
 * perspective. Because isDynamic returns true, fill rebuilds the items each time the menu is
 * shown.
 */
package com.qualcomm.hexagon.profiler.rcp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * The file implements the Perspective menu items.
 */
public class DynamicPerspectiveItems extends ContributionItem {

	public DynamicPerspectiveItems() {
	}

	public DynamicPerspectiveItems(String id) {
		super(id);
	}

	public final boolean isDynamic() {
		return true;
	}

	@Override
	public void fill(Menu menu, int index) {
		String activeID = "";
		try{
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// A missing window, page or perspective raises the NullPointerException caught below.
			// activeID then stays empty, so no item is checked.
			activeID = page.getPerspective().getId();
		}catch(NullPointerException npe)
		{
			npe.printStackTrace();
		}

		IPerspectiveDescriptor perps[] = PlatformUI.getWorkbench().getPerspectiveRegistry().getPerspectives();
		ArrayList<IPerspectiveDescriptor> pList = new ArrayList<IPerspectiveDescriptor>(	Arrays.asList(perps) );
		Comparator<IPerspectiveDescriptor> comparator = new PerspectiveComparator();
		Collections.sort(pList, comparator);
		
		int i = 0;
		for(final IPerspectiveDescriptor ip : pList)
		{
			MenuItem item = new MenuItem(menu, SWT.RADIO, i++);
			// The descriptor is stored on the item so the listener can recover it from the event's
			// widget.
			item.setData("perspective_change", ip);	
			item.setText(ip.getLabel());
			// Each item owns a new Image created from the descriptor. The dispose listener frees
			// it along with the item, so rebuilt menus do not pile up images.
			final Image image = ip.getImageDescriptor().createImage();
			item.setImage(image);
			
			if ( activeID.equals( ip.getId() ) )
				item.setSelection(true);
			
			item.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					image.dispose();
				}
			});
			
			item.addSelectionListener(new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					MenuItem item = (MenuItem)e.widget;
					// SWT sends a selection event to both the item being unchecked and the item
					// being checked. Only the newly checked item switches the perspective.
					if ( item.getSelection() )
					{
						IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();						
						if ( page != null )
						{
							IPerspectiveDescriptor descriptor = (IPerspectiveDescriptor)item.getData("perspective_change");
							page.setPerspective(descriptor);
						}
					}					
				}
				
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				
			});		
		}		
	}
}

package com.qualcomm.hexagon.profiler.core;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * Cool bar button that shows one perspective. Utils.resetViews disables the buttons while no data
 * is loaded; the statistics model being ready ("model/ready/stats") enables them again.
 */
public class PerspectiveAction extends Action {

	private final String perspectiveId;

	public PerspectiveAction(String perspectiveId, String label, ImageDescriptor image) {
		super(label, image);
		this.perspectiveId = perspectiveId;
		setToolTipText(label);
		registerOSGiEvents();
	}

	@Override
	public void run() {
		IPerspectiveDescriptor descriptor = PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(perspectiveId);
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if (descriptor != null && page != null)
			page.setPerspective(descriptor);
	}

	private void registerOSGiEvents() {
		BundleContext ctx = FrameworkUtil.getBundle(PerspectiveAction.class).getBundleContext();
		EventHandler handler = new EventHandler() {
			public void handleEvent(Event event) {
				// the event comes from a parser thread; the button is updated on the UI thread
				PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
					public void run() {
						setEnabled(true);
					}
				});
			}
		};
		Dictionary<String, String> properties = new Hashtable<String, String>();
		properties.put(EventConstants.EVENT_TOPIC, "model/ready/stats");
		ctx.registerService(EventHandler.class, handler, properties);
	}
}

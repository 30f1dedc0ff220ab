package com.qualcomm.hexagon.profiler.core;

import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

/**
 * Tells the other views what a chart or table points at: a cycle ("EVENT_DATA", Long), an address
 * range ("START" and "END", Long) or a function name ("EVENT_DATA", String). The topic names the
 * sender, e.g. "event/cyclechange/buschart", so its own handler can skip it.
 */
public class Broadcast {

	private static Broadcast instance;

	public static synchronized Broadcast getInstance() {
		if (instance == null)
			instance = new Broadcast();
		return instance;
	}

	public void broadcastCycleChange(String eventID, long cycle) {
		Map<String, Object> prop = new HashMap<String, Object>();
		prop.put("EVENT_DATA", Long.valueOf(cycle));
		post(eventID, prop);
	}

	public void broadcastAddressRange(String eventID, long start, long end) {
		Map<String, Object> prop = new HashMap<String, Object>();
		prop.put("START", Long.valueOf(start));
		prop.put("END", Long.valueOf(end));
		post(eventID, prop);
	}

	/**
	 * Same properties as an address range; the "event/zaddress/*" topics say the chart zoomed to it.
	 */
	public void broadcastZoomAddressRange(String eventID, long start, long end) {
		broadcastAddressRange(eventID, start, end);
	}

	public void broadcastFunctionName(String eventID, String name) {
		Map<String, Object> prop = new HashMap<String, Object>();
		prop.put("EVENT_DATA", name);
		post(eventID, prop);
	}

	private void post(String eventID, Map<String, Object> prop) {
		BundleContext ctx = FrameworkUtil.getBundle(Broadcast.class).getBundleContext();
		ServiceReference<EventAdmin> ref = ctx.getServiceReference(EventAdmin.class);
		EventAdmin eventAdmin = ctx.getService(ref);
		try {
			eventAdmin.postEvent(new Event(eventID, prop));
		} finally {
			ctx.ungetService(ref);
		}
	}
}

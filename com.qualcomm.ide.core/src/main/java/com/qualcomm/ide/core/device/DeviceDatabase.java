package com.qualcomm.ide.core.device;

import com.qualcomm.ide.core.IDECorePlugin;
import com.qualcomm.ide.core.exceptions.CoreException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * The devices the contributed device finders see, after the simulator, which is always there. A
 * daemon thread asks the finders every few seconds, keeps the device list and tells the listeners
 * which devices were added, removed or came online. Valid devices are the online ones.
 */
public class DeviceDatabase {

	public static final int DEVICE_REMOVED = 1;
	public static final int DEVICE_ADDED = 2;
	public static final int DEVICE_ONLINE = 4;

	private static final int STATE_ONLINE = 1;

	private static DeviceDatabase database;

	private final List<IDeviceListener> listeners = new CopyOnWriteArrayList<IDeviceListener>();
	private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private List<IDeviceFinder> finders;
	private volatile int sleepSeconds = 1;

	private DeviceDatabase() {
		Device simulator = new Device("simulator"); //$NON-NLS-1$
		simulator.deviceType = 2;
		simulator.state = STATE_ONLINE;
		devices.put(simulator.getName(), simulator);
	}

	public static synchronized DeviceDatabase getDefault() {
		if (database == null) {
			database = new DeviceDatabase();
			Thread refresher = new Thread(database::refreshLoop, "Device database refresh"); //$NON-NLS-1$
			refresher.setDaemon(true);
			refresher.start();
		}
		return database;
	}

	/** Seconds between two refreshes (at least 1). */
	public void setDeviceDatabaseThreadSleep(int seconds) {
		sleepSeconds = Math.max(1, seconds);
	}

	public void addListener(IDeviceListener listener) throws CoreException {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(IDeviceListener listener) throws CoreException {
		listeners.remove(listener);
	}

	public Device[] getValidDevices() throws CoreException {
		List<Device> valid = new ArrayList<Device>();
		synchronized (devices) {
			for (Device d : devices.values()) {
				if (d.state == STATE_ONLINE)
					valid.add(d);
			}
		}
		return valid.toArray(new Device[valid.size()]);
	}

	/** The valid device connected last: a hardware device when one is online, else the simulator. */
	public Device getCurrentDevice() throws CoreException {
		Device[] valid = getValidDevices();
		return valid.length > 0 ? valid[valid.length - 1] : null;
	}

	private void refreshLoop() {
		while (true) {
			refresh();
			try {
				Thread.sleep(sleepSeconds * 1000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void refresh() {
		List<Object[]> events = new ArrayList<Object[]>();
		synchronized (devices) {
			for (IDeviceFinder finder : getFinders()) {
				if (!finder.canFindDevices())
					continue;
				HashMap<String, String> connected;
				try {
					connected = finder.getConnectedDevices();
				} catch (CoreException e) {
					continue;
				}
				for (String name : connected.keySet()) {
					Device d = devices.get(name);
					try {
						if (d == null) {
							d = new Device(name);
							d.finder = finder;
							d.setHLOS(finder.getHLOS());
							d.deviceType = finder.getDeviceType(name);
							devices.put(name, d);
							events.add(new Object[] { d, DEVICE_ADDED });
						}
						int state = finder.getDeviceState(name);
						if (state == STATE_ONLINE && d.state != STATE_ONLINE) {
							identify(finder, d);
							events.add(new Object[] { d, DEVICE_ONLINE });
						}
						d.state = state;
					} catch (CoreException e) {
						IDECorePlugin.log(e);
					}
				}
				for (Device d : new ArrayList<Device>(devices.values())) {
					if (d.finder == finder && !connected.containsKey(d.getName())) {
						devices.remove(d.getName());
						events.add(new Object[] { d, DEVICE_REMOVED });
					}
				}
			}
		}
		// Listeners run outside the lock: they may read the database from another thread.
		for (Object[] event : events) {
			for (IDeviceListener listener : listeners) {
				int kind = (Integer) event[1];
				if ((listener.getType() & kind) != 0) {
					try {
						listener.handleEvent((Device) event[0], kind);
					} catch (RuntimeException e) {
						IDECorePlugin.log(e);
					}
				}
			}
		}
	}

	/** The device's id and information; left unset when the finder cannot give them yet. */
	private static void identify(IDeviceFinder finder, Device d) {
		try {
			if (d.id == null)
				d.id = finder.getDeviceId(d.getName());
			if (d.otherInfo == null || !d.otherInfo.isValid())
				d.otherInfo = finder.getDeviceInfo(d.getName(), d.id);
		} catch (CoreException e) {
			// e.g. no SDK configured yet: the device is usable without them
		}
	}

	private List<IDeviceFinder> getFinders() {
		if (finders == null) {
			finders = new ArrayList<IDeviceFinder>();
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			if (registry != null) {
				for (IConfigurationElement element : registry.getConfigurationElementsFor(IDECorePlugin.PLUGIN_ID,
						"deviceFinders")) { //$NON-NLS-1$
					try {
						IDeviceFinder finder = (IDeviceFinder) element.createExecutableExtension("class"); //$NON-NLS-1$
						finder.Init();
						finders.add(finder);
					} catch (org.eclipse.core.runtime.CoreException e) {
						IDECorePlugin.log(e);
					}
				}
			}
		}
		return finders;
	}
}

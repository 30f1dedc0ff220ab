package com.qualcomm.ide.core.device;

import com.qualcomm.ide.core.exceptions.CoreException;

/**
 * A device known to the {@link DeviceDatabase}: its name, type (1 hardware, 2 simulator), id, the
 * HLOS it is reached through (null for a simulator) and what its finder learnt about it.
 */
public class Device {

	private final String name;
	private Object hlos;
	int deviceType;
	String id;
	IDeviceInfo otherInfo;
	int state;
	IDeviceFinder finder;

	public Device(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Object getHLOS() {
		return hlos;
	}

	public void setHLOS(Object hlos) {
		this.hlos = hlos;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public String getId() {
		return id;
	}

	/**
	 * What the device's finder learnt about it (the test signature of an Android device). When the database
	 * could not get it as the device came online (e.g. no SDK set yet), the finder is asked again, and its
	 * reason comes as the exception. Null for the simulator, which no finder reports.
	 */
	public IDeviceInfo getOtherInfo() throws CoreException {
		if (otherInfo == null && finder != null) {
			if (id == null)
				id = finder.getDeviceId(name);
			otherInfo = finder.getDeviceInfo(name, id);
		}
		return otherInfo;
	}
}

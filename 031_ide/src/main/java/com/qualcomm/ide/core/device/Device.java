package com.qualcomm.ide.core.device;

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

	public IDeviceInfo getOtherInfo() {
		return otherInfo;
	}
}
